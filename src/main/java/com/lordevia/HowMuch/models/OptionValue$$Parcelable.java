/*
 * Lets an OptionValue travel in an Android Parcel. writeToParcel and CREATOR each start a fresh
 * IdentityCollection, while the static write and read take one from outside so an enclosing object
 * can share it. Each instance goes out as an identity key then its fields, or as the key alone if
 * the same instance was already written with that map.
 */
package com.lordevia.HowMuch.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel form of OptionValue, in the order write() emits and read() consumes: id, name,
 * optionTypeId, optionTypeName.
 */
public class OptionValue$$Parcelable
    implements Parcelable, ParcelWrapper<OptionValue>
{

  private OptionValue optionValue$$0;

  public static final Parcelable.Creator<OptionValue$$Parcelable> CREATOR = new Parcelable.Creator<OptionValue$$Parcelable>() {


    @Override
    public OptionValue$$Parcelable[] newArray(int size) {
      return new OptionValue$$Parcelable[size];
    }

    @Override
    public OptionValue$$Parcelable createFromParcel(Parcel parcel$$0) {
      return new OptionValue$$Parcelable(read(parcel$$0, new IdentityCollection()));
    }
  }
  ;

  public OptionValue$$Parcelable(OptionValue optionValue$$2) {
    optionValue$$0 = optionValue$$2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$2, int flags) {
    write(optionValue$$0, parcel$$2, flags, new IdentityCollection());
  }

  public static void write(OptionValue optionValue$$1, Parcel parcel$$3, int flags, IdentityCollection identityMap$$2) {
    // getKey gives -1 for an instance this map has not seen. A repeat instance costs one int, and
    // read hands back the object stored for that key.
    int key$$1 = identityMap$$2.getKey(optionValue$$1);
    if (key$$1 != -1) {
      parcel$$3 .writeInt(key$$1);
      return;
    }
    parcel$$3 .writeInt(identityMap$$2.put(optionValue$$1));
    parcel$$3 .writeInt(optionValue$$1 .getId());
    parcel$$3 .writeString(optionValue$$1 .getName());
    parcel$$3 .writeInt(optionValue$$1 .getOptionTypeId());
    parcel$$3 .writeString(optionValue$$1 .getOptionTypeName());
  }

  @Override
  public OptionValue getParcel() {
    return optionValue$$0;
  }

  public static OptionValue read(Parcel parcel$$5, IdentityCollection identityMap$$3) {
    int id$$2 = parcel$$5 .readInt();
    int key$$3 = id$$2;
    if (identityMap$$3.containsKey(key$$3)) {
      // A key still marked reserved belongs to an instance whose read has not finished, so the
      // collection refuses to return it and reading stops with this exception.
      if (identityMap$$3.isReserved(key$$3)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((OptionValue) identityMap$$3.get(key$$3));
    }
    int key$$1 = identityMap$$3.reserve();
    OptionValue optionValue$$3 = new OptionValue();
    // Registered before any field is read, then again under the key from the parcel once complete.
    identityMap$$3.put(key$$1, optionValue$$3);
    // Reads must match write's order and types exactly; one misplaced int or string shifts every
    // value after it.
    optionValue$$3 .setId(parcel$$5 .readInt());
    optionValue$$3 .setName(parcel$$5 .readString());
    optionValue$$3 .setOptionTypeId(parcel$$5 .readInt());
    optionValue$$3 .setOptionTypeName(parcel$$5 .readString());
    OptionValue optionValue$$2 = optionValue$$3;
    identityMap$$3.put(id$$2, optionValue$$2);
    return optionValue$$2;
  }

}

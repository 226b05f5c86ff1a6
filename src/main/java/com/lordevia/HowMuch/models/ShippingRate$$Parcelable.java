/*
 * Carries a ShippingRate through an Android Parcel as an identity key, an int id, a string name
 * and a double cost, and rebuilds it by calling the setters in that order. writeToParcel and
 * CREATOR start with a fresh IdentityCollection; nested callers such as Shipment$$Parcelable pass
 * theirs in.
 */
package com.lordevia.HowMuch.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel form of ShippingRate, in the order write() emits and read() consumes: id, name, cost.
 */
public class ShippingRate$$Parcelable
    implements Parcelable, ParcelWrapper<ShippingRate>
{

  private ShippingRate shippingRate$$0;

  public static final Parcelable.Creator<ShippingRate$$Parcelable> CREATOR = new Parcelable.Creator<ShippingRate$$Parcelable>() {


    @Override
    public ShippingRate$$Parcelable[] newArray(int size) {
      return new ShippingRate$$Parcelable[size];
    }

    @Override
    public ShippingRate$$Parcelable createFromParcel(Parcel parcel$$0) {
      return new ShippingRate$$Parcelable(read(parcel$$0, new IdentityCollection()));
    }
  }
  ;

  public ShippingRate$$Parcelable(ShippingRate shippingRate$$2) {
    shippingRate$$0 = shippingRate$$2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$2, int flags) {
    write(shippingRate$$0, parcel$$2, flags, new IdentityCollection());
  }

  public static void write(ShippingRate shippingRate$$1, Parcel parcel$$3, int flags, IdentityCollection identityMap$$2) {
    int key$$1 = identityMap$$2.getKey(shippingRate$$1);
    // An instance this map already holds is written as its key alone, and read returns that same
    // object.
    if (key$$1 != -1) {
      parcel$$3 .writeInt(key$$1);
      return;
    }
    parcel$$3 .writeInt(identityMap$$2.put(shippingRate$$1));
    parcel$$3 .writeInt(shippingRate$$1 .getId());
    parcel$$3 .writeString(shippingRate$$1 .getName());
    // writeDouble keeps all 64 bits, so the cost read back equals the cost written, fractions
    // included.
    parcel$$3 .writeDouble(shippingRate$$1 .getCost());
  }

  @Override
  public ShippingRate getParcel() {
    return shippingRate$$0;
  }

  public static ShippingRate read(Parcel parcel$$5, IdentityCollection identityMap$$3) {
    int id$$2 = parcel$$5 .readInt();
    int key$$3 = id$$2;
    if (identityMap$$3.containsKey(key$$3)) {
      if (identityMap$$3.isReserved(key$$3)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((ShippingRate) identityMap$$3.get(key$$3));
    }
    // The object is filed under a reserved key before its fields are read; a key still reserved
    // when read again makes this method throw.
    int key$$1 = identityMap$$3.reserve();
    ShippingRate shippingRate$$3 = new ShippingRate();
    identityMap$$3.put(key$$1, shippingRate$$3);
    shippingRate$$3 .setId(parcel$$5 .readInt());
    shippingRate$$3 .setName(parcel$$5 .readString());
    // This is the last value of the record; the next read belongs to whatever the caller wrote
    // after the rate.
    shippingRate$$3 .setCost(parcel$$5 .readDouble());
    ShippingRate shippingRate$$2 = shippingRate$$3;
    identityMap$$3.put(id$$2, shippingRate$$2);
    return shippingRate$$2;
  }

}

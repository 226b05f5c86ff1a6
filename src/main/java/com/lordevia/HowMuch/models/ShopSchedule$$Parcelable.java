/*
 * Carries a ShopSchedule across an Android Parcel. writeToParcel and CREATOR each start a fresh
 * IdentityCollection and then hand off to the static write and read methods. Other wrappers can
 * call those methods with a shared collection, so a schedule met twice in one object graph is
 * written once and read back as the same instance. Field order in write must match read exactly.
 */
package com.lordevia.HowMuch.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel form of ShopSchedule, in the order write() emits and read() consumes: dayOfWeek,
 * startTime, endTime.
 */
public class ShopSchedule$$Parcelable
    implements Parcelable, ParcelWrapper<ShopSchedule>
{

  /**
   * The wrapped schedule, returned unchanged by getParcel.
   */
  private ShopSchedule shopSchedule$$0;

  public static final Parcelable.Creator<ShopSchedule$$Parcelable> CREATOR = new Parcelable.Creator<ShopSchedule$$Parcelable>() {


    @Override
    public ShopSchedule$$Parcelable[] newArray(int size) {
      return new ShopSchedule$$Parcelable[size];
    }

    @Override
    public ShopSchedule$$Parcelable createFromParcel(Parcel parcel$$0) {
      // Each top-level unparcel gets its own identity map, so ids never carry over between
      // separate parcels.
      return new ShopSchedule$$Parcelable(read(parcel$$0, new IdentityCollection()));
    }
  }
  ;

  public ShopSchedule$$Parcelable(ShopSchedule shopSchedule$$2) {
    shopSchedule$$0 = shopSchedule$$2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$2, int flags) {
    write(shopSchedule$$0, parcel$$2, flags, new IdentityCollection());
  }

  public static void write(ShopSchedule shopSchedule$$1, Parcel parcel$$3, int flags, IdentityCollection identityMap$$2) {
    // A result of -1 means this instance has not yet been written in the current pass.
    int key$$1 = identityMap$$2.getKey(shopSchedule$$1);
    if (key$$1 != -1) {
      // A repeat is written as its id alone, with no fields; read resolves it from its own map.
      parcel$$3 .writeInt(key$$1);
      return;
    }
    // The new id goes in before the fields, because read consumes an int first to decide between a
    // back-reference and a full record.
    parcel$$3 .writeInt(identityMap$$2.put(shopSchedule$$1));
    parcel$$3 .writeInt(shopSchedule$$1 .getDayOfWeek());
    parcel$$3 .writeString(shopSchedule$$1 .getStartTime());
    parcel$$3 .writeString(shopSchedule$$1 .getEndTime());
  }

  @Override
  public ShopSchedule getParcel() {
    return shopSchedule$$0;
  }

  /**
   * Mirrors write: it reads the leading int, then either returns a known instance or reads the
   * three fields in the same order write put them.
   */
  public static ShopSchedule read(Parcel parcel$$5, IdentityCollection identityMap$$3) {
    int id$$2 = parcel$$5 .readInt();
    int key$$3 = id$$2;
    if (identityMap$$3.containsKey(key$$3)) {
      // A key that is reserved but not yet filled means this record refers to itself while still
      // being built, and reading cannot continue.
      if (identityMap$$3.isReserved(key$$3)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((ShopSchedule) identityMap$$3.get(key$$3));
    }
    // The new object is registered under a reserved key before its fields are read. It is then
    // stored again under the id from the stream, so later back-references to that id return this
    // instance.
    int key$$1 = identityMap$$3.reserve();
    ShopSchedule shopSchedule$$3 = new ShopSchedule();
    identityMap$$3.put(key$$1, shopSchedule$$3);
    shopSchedule$$3 .setDayOfWeek(parcel$$5 .readInt());
    shopSchedule$$3 .setStartTime(parcel$$5 .readString());
    shopSchedule$$3 .setEndTime(parcel$$5 .readString());
    ShopSchedule shopSchedule$$2 = shopSchedule$$3;
    identityMap$$3.put(id$$2, shopSchedule$$2);
    return shopSchedule$$2;
  }

}

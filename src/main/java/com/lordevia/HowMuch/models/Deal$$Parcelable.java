/*
 * Writes a Deal and its Shop into one Android Parcel and reads them back, sharing a single
 * IdentityCollection so each object is written once and met again later by key. CREATOR and
 * writeToParcel start a fresh map per parcel, and the static write and read do the work.
 */
package com.lordevia.HowMuch.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel form of Deal, in the order write() emits and read() consumes: dealMassage, shop.
 */
public class Deal$$Parcelable
    implements Parcelable, ParcelWrapper<Deal>
{

  private Deal deal$$0;

  public static final Parcelable.Creator<Deal$$Parcelable> CREATOR = new Parcelable.Creator<Deal$$Parcelable>() {


    @Override
    public Deal$$Parcelable[] newArray(int size) {
      return new Deal$$Parcelable[size];
    }

    @Override
    public Deal$$Parcelable createFromParcel(Parcel parcel$$0) {
      return new Deal$$Parcelable(read(parcel$$0, new IdentityCollection()));
    }
  }
  ;

  public Deal$$Parcelable(Deal deal$$2) {
    deal$$0 = deal$$2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$2, int flags) {
    write(deal$$0, parcel$$2, flags, new IdentityCollection());
  }

  public static void write(Deal deal$$1, Parcel parcel$$3, int flags, IdentityCollection identityMap$$2) {
    // An instance already in the map is written as its key alone.
    int key$$1 = identityMap$$2.getKey(deal$$1);
    if (key$$1 != -1) {
      parcel$$3 .writeInt(key$$1);
      return;
    }
    parcel$$3 .writeInt(identityMap$$2.put(deal$$1));
    parcel$$3 .writeString(deal$$1 .getDealMassage());
    // The nested shop uses the same map and parcel position, so its data sits right after the
    // message.
    Shop$$Parcelable.write(deal$$1 .getShop(), parcel$$3, flags, identityMap$$2);
  }

  @Override
  public Deal getParcel() {
    return deal$$0;
  }

  public static Deal read(Parcel parcel$$5, IdentityCollection identityMap$$3) {
    int id$$2 = parcel$$5 .readInt();
    int key$$3 = id$$2;
    if (identityMap$$3.containsKey(key$$3)) {
      if (identityMap$$3.isReserved(key$$3)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((Deal) identityMap$$3.get(key$$3));
    }
    // Reserving and then putting registers the empty Deal before the nested Shop is read, so a
    // reference back to this key during that read finds this instance.
    int key$$1 = identityMap$$3.reserve();
    Deal deal$$3 = new Deal();
    identityMap$$3.put(key$$1, deal$$3);
    deal$$3 .setDealMassage(parcel$$5 .readString());
    // This must come after the message string, mirroring the order write() uses.
    Shop shop$$0 = Shop$$Parcelable.read(parcel$$5, identityMap$$3);
    deal$$3 .setShop(shop$$0);
    Deal deal$$2 = deal$$3;
    // Also maps the parcel's own key to the finished deal.
    identityMap$$3.put(id$$2, deal$$2);
    return deal$$2;
  }

}

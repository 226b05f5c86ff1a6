/*
 * Carries a Promotion through an Android Parcel as an identity key, three strings and its shop
 * list, and rebuilds it field by field in the same order. The shops are handed to Shop$$Parcelable
 * with the same IdentityCollection, so a shop already written elsewhere in the graph costs only
 * its key and comes back as the instance read before.
 */
package com.lordevia.HowMuch.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel form of Promotion, in the order write() emits and read() consumes: name, description,
 * code, shop.
 */
public class Promotion$$Parcelable
    implements Parcelable, ParcelWrapper<Promotion>
{

  private Promotion promotion$$0;

  public static final Parcelable.Creator<Promotion$$Parcelable> CREATOR = new Parcelable.Creator<Promotion$$Parcelable>() {


    @Override
    public Promotion$$Parcelable[] newArray(int size) {
      return new Promotion$$Parcelable[size];
    }

    @Override
    public Promotion$$Parcelable createFromParcel(Parcel parcel$$0) {
      return new Promotion$$Parcelable(read(parcel$$0, new IdentityCollection()));
    }
  }
  ;

  public Promotion$$Parcelable(Promotion promotion$$2) {
    promotion$$0 = promotion$$2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$2, int flags) {
    write(promotion$$0, parcel$$2, flags, new IdentityCollection());
  }

  public static void write(Promotion promotion$$1, Parcel parcel$$3, int flags, IdentityCollection identityMap$$2) {
    int key$$1 = identityMap$$2.getKey(promotion$$1);
    if (key$$1 != -1) {
      parcel$$3 .writeInt(key$$1);
      return;
    }
    parcel$$3 .writeInt(identityMap$$2.put(promotion$$1));
    parcel$$3 .writeString(promotion$$1 .getName());
    parcel$$3 .writeString(promotion$$1 .getDescription());
    parcel$$3 .writeString(promotion$$1 .getCode());
    // A null list is marked by -1 and any other list by its size, so read can tell null from
    // empty. Null writes -1, an empty list writes 0, and two shops write 2 followed by both shops.
    if (promotion$$1 .getShop() == null) {
      parcel$$3 .writeInt(-1);
    } else {
      parcel$$3 .writeInt(promotion$$1 .getShop().size());
      for (Shop shop$$0 : promotion$$1 .getShop()) {
        Shop$$Parcelable.write(shop$$0, parcel$$3, flags, identityMap$$2);
      }
    }
  }

  @Override
  public Promotion getParcel() {
    return promotion$$0;
  }

  public static Promotion read(Parcel parcel$$5, IdentityCollection identityMap$$3) {
    int id$$2 = parcel$$5 .readInt();
    int key$$3 = id$$2;
    if (identityMap$$3.containsKey(key$$3)) {
      if (identityMap$$3.isReserved(key$$3)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((Promotion) identityMap$$3.get(key$$3));
    }
    // Stored under a reserved key before the shops are read; if a nested read meets this key while
    // it is still reserved, read throws as above.
    int key$$1 = identityMap$$3.reserve();
    Promotion promotion$$3 = new Promotion();
    identityMap$$3.put(key$$1, promotion$$3);
    promotion$$3 .setName(parcel$$5 .readString());
    promotion$$3 .setDescription(parcel$$5 .readString());
    promotion$$3 .setCode(parcel$$5 .readString());
    // The count that write emitted; a negative value means the list was null.
    int int$$0 = parcel$$5 .readInt();
    // For -1 the list stays null and the loop below runs zero times, since 0 < -1 is false.
    // Otherwise the capacity is the exact count.
    java.util.ArrayList<Shop> list$$0 = (int$$0 < 0 ? null : new ArrayList<Shop>(int$$0));
    for (int int$$1 = 0; (int$$1 < int$$0); int$$1 ++) {
      // Each shop is read with the shared map, so a shop key seen earlier returns that Shop rather
      // than a copy.
      Shop shop$$0 = Shop$$Parcelable.read(parcel$$5, identityMap$$3);
      list$$0 .add(shop$$0);
    }
    promotion$$3 .setShop(list$$0);
    Promotion promotion$$2 = promotion$$3;
    identityMap$$3.put(id$$2, promotion$$2);
    return promotion$$2;
  }

}

/*
 * Moves a Shop, with its schedules, deals, promotions and new address, through an Android Parcel
 * and back. write emits an identity key then each field, and read consumes them in exactly that
 * order, so any change to one method must be made to the other at the same place. Nested objects
 * go to their own write and read with the caller's IdentityCollection, and writeToParcel and
 * CREATOR each begin with a new one.
 */
package com.lordevia.HowMuch.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel form of Shop, in the order write() emits and read() consumes: id, slug, name,
 * description, address, email, domain, phoneNumber, banner, logo, logoLarge, latitude, longitude,
 * likes, liked, rating, shopType, minimumDelivery, maxDistance, containsDeliveryPolygon,
 * deliveryOption, weeklySchedules, deals, promotions, newAddress, variantPrice.
 * Carries every Shop property that has a getter and a setter. Its schedules, deals, promotions and
 * new address go through their own generated classes with the same IdentityCollection, so a deal's
 * shop that is this shop comes back as this same instance.
 */
public class Shop$$Parcelable
    implements Parcelable, ParcelWrapper<Shop>
{

  private Shop shop$$0;

  public static final Parcelable.Creator<Shop$$Parcelable> CREATOR = new Parcelable.Creator<Shop$$Parcelable>() {


    @Override
    public Shop$$Parcelable[] newArray(int size) {
      return new Shop$$Parcelable[size];
    }

    @Override
    public Shop$$Parcelable createFromParcel(Parcel parcel$$0) {
      return new Shop$$Parcelable(read(parcel$$0, new IdentityCollection()));
    }
  }
  ;

  public Shop$$Parcelable(Shop shop$$2) {
    shop$$0 = shop$$2;
  }

  @Override
  public int describeContents() {
    // 0 declares no file descriptors in the written data.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$2, int flags) {
    write(shop$$0, parcel$$2, flags, new IdentityCollection());
  }

  public static void write(Shop shop$$1, Parcel parcel$$3, int flags, IdentityCollection identityMap$$2) {
    int key$$1 = identityMap$$2.getKey(shop$$1);
    // A Shop this map has already written, for example one reached again through its deals, is
    // written as its key alone.
    if (key$$1 != -1) {
      parcel$$3 .writeInt(key$$1);
      return;
    }
    parcel$$3 .writeInt(identityMap$$2.put(shop$$1));
    parcel$$3 .writeInt(shop$$1 .getId());
    parcel$$3 .writeString(shop$$1 .getSlug());
    parcel$$3 .writeString(shop$$1 .getName());
    parcel$$3 .writeString(shop$$1 .getDescription());
    parcel$$3 .writeString(shop$$1 .getAddress());
    parcel$$3 .writeString(shop$$1 .getEmail());
    parcel$$3 .writeString(shop$$1 .getDomain());
    parcel$$3 .writeString(shop$$1 .getPhoneNumber());
    parcel$$3 .writeString(shop$$1 .getBanner());
    parcel$$3 .writeString(shop$$1 .getLogo());
    parcel$$3 .writeString(shop$$1 .getLogoLarge());
    parcel$$3 .writeDouble(shop$$1 .getLatitude());
    parcel$$3 .writeDouble(shop$$1 .getLongitude());
    parcel$$3 .writeInt(shop$$1 .getLikes());
    // Booleans travel as ints, 1 for true and 0 for false; read treats only 1 as true.
    parcel$$3 .writeInt(shop$$1 .isLiked() ? 1 : 0);
    parcel$$3 .writeDouble(shop$$1 .getRating());
    parcel$$3 .writeInt(shop$$1 .getShopType());
    // The boxed Integer gets a marker first: -1 for null, or 1 followed by the value. So null
    // writes -1 alone, and 250 writes 1 then 250.
    if (shop$$1 .getMinimumDelivery() == null) {
      parcel$$3 .writeInt(-1);
    } else {
      parcel$$3 .writeInt(1);
      parcel$$3 .writeInt(shop$$1 .getMinimumDelivery());
    }
    // The nullable maxDistance uses the same marker scheme, with the value as a double.
    if (shop$$1 .getMaxDistance() == null) {
      parcel$$3 .writeInt(-1);
    } else {
      parcel$$3 .writeInt(1);
      parcel$$3 .writeDouble(shop$$1 .getMaxDistance());
    }
    parcel$$3 .writeInt(shop$$1 .isContainsDeliveryPolygon() ? 1 : 0);
    parcel$$3 .writeInt(shop$$1 .isDeliveryOption() ? 1 : 0);
    // Each list is written as -1 when null, or as its size followed by its items, so null and
    // empty stay different.
    if (shop$$1 .getWeeklySchedules() == null) {
      parcel$$3 .writeInt(-1);
    } else {
      parcel$$3 .writeInt(shop$$1 .getWeeklySchedules().size());
      for (ShopSchedule shopSchedule$$0 : shop$$1 .getWeeklySchedules()) {
        ShopSchedule$$Parcelable.write(shopSchedule$$0, parcel$$3, flags, identityMap$$2);
      }
    }
    if (shop$$1 .getDeals() == null) {
      parcel$$3 .writeInt(-1);
    } else {
      parcel$$3 .writeInt(shop$$1 .getDeals().size());
      for (Deal deal$$0 : shop$$1 .getDeals()) {
        Deal$$Parcelable.write(deal$$0, parcel$$3, flags, identityMap$$2);
      }
    }
    if (shop$$1 .getPromotions() == null) {
      parcel$$3 .writeInt(-1);
    } else {
      parcel$$3 .writeInt(shop$$1 .getPromotions().size());
      for (Promotion promotion$$0 : shop$$1 .getPromotions()) {
        Promotion$$Parcelable.write(promotion$$0, parcel$$3, flags, identityMap$$2);
      }
    }
    // Written through Address$$Parcelable with the same map; its output sits between the
    // promotions and variantPrice.
    Address$$Parcelable.write(shop$$1 .getNewAddress(), parcel$$3, flags, identityMap$$2);
    // Last field: read consumes it after the address and before the shop is filed under its parcel
    // key.
    parcel$$3 .writeDouble(shop$$1 .getVariantPrice());
  }

  @Override
  public Shop getParcel() {
    return shop$$0;
  }

  public static Shop read(Parcel parcel$$5, IdentityCollection identityMap$$3) {
    int id$$2 = parcel$$5 .readInt();
    int key$$3 = id$$2;
    if (identityMap$$3.containsKey(key$$3)) {
      if (identityMap$$3.isReserved(key$$3)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((Shop) identityMap$$3.get(key$$3));
    }
    // Stored under a reserved key before any field is read. The deals and promotions read below
    // pass the same map, and a key still reserved when met again makes read throw.
    int key$$1 = identityMap$$3.reserve();
    Shop shop$$3 = new Shop();
    identityMap$$3.put(key$$1, shop$$3);
    shop$$3 .setId(parcel$$5 .readInt());
    shop$$3 .setSlug(parcel$$5 .readString());
    shop$$3 .setName(parcel$$5 .readString());
    shop$$3 .setDescription(parcel$$5 .readString());
    shop$$3 .setAddress(parcel$$5 .readString());
    shop$$3 .setEmail(parcel$$5 .readString());
    shop$$3 .setDomain(parcel$$5 .readString());
    shop$$3 .setPhoneNumber(parcel$$5 .readString());
    shop$$3 .setBanner(parcel$$5 .readString());
    shop$$3 .setLogo(parcel$$5 .readString());
    shop$$3 .setLogoLarge(parcel$$5 .readString());
    shop$$3 .setLatitude(parcel$$5 .readDouble());
    shop$$3 .setLongitude(parcel$$5 .readDouble());
    shop$$3 .setLikes(parcel$$5 .readInt());
    // Any int other than 1 reads as false.
    shop$$3 .setLiked((parcel$$5 .readInt() == 1));
    shop$$3 .setRating(parcel$$5 .readDouble());
    shop$$3 .setShopType(parcel$$5 .readInt());
    int int$$0 = parcel$$5 .readInt();
    // Marker then value: -1 leaves minimumDelivery null and skips the value, so for a null the
    // next int read is maxDistance's marker.
    shop$$3 .setMinimumDelivery(int$$0 < 0 ? null : parcel$$5 .readInt());
    int int$$1 = parcel$$5 .readInt();
    // The marker decides whether a double follows; a negative marker sets null and reads nothing
    // more.
    shop$$3 .setMaxDistance(int$$1 < 0 ? null : parcel$$5 .readDouble());
    shop$$3 .setContainsDeliveryPolygon((parcel$$5 .readInt() == 1));
    shop$$3 .setDeliveryOption((parcel$$5 .readInt() == 1));
    int int$$2 = parcel$$5 .readInt();
    // A negative count gives a null list and the loop runs no times; otherwise the list is sized
    // to the count.
    java.util.ArrayList<ShopSchedule> list$$0 = (int$$2 < 0 ? null : new ArrayList<ShopSchedule>(int$$2));
    for (int int$$3 = 0; (int$$3 < int$$2); int$$3 ++) {
      ShopSchedule shopSchedule$$0 = ShopSchedule$$Parcelable.read(parcel$$5, identityMap$$3);
      list$$0 .add(shopSchedule$$0);
    }
    shop$$3 .setWeeklySchedules(list$$0);
    int int$$4 = parcel$$5 .readInt();
    java.util.ArrayList<Deal> list$$1 = (int$$4 < 0 ? null : new ArrayList<Deal>(int$$4));
    for (int int$$5 = 0; (int$$5 < int$$4); int$$5 ++) {
      // Read with the shared map, so a deal key seen earlier returns that Deal instead of a copy.
      Deal deal$$0 = Deal$$Parcelable.read(parcel$$5, identityMap$$3);
      list$$1 .add(deal$$0);
    }
    shop$$3 .setDeals(list$$1);
    int int$$6 = parcel$$5 .readInt();
    java.util.ArrayList<Promotion> list$$2 = (int$$6 < 0 ? null : new ArrayList<Promotion>(int$$6));
    for (int int$$7 = 0; (int$$7 < int$$6); int$$7 ++) {
      Promotion promotion$$0 = Promotion$$Parcelable.read(parcel$$5, identityMap$$3);
      list$$2 .add(promotion$$0);
    }
    shop$$3 .setPromotions(list$$2);
    // Read with no marker of its own here, matching write, which also wrote it directly.
    Address address$$0 = Address$$Parcelable.read(parcel$$5, identityMap$$3);
    shop$$3 .setNewAddress(address$$0);
    shop$$3 .setVariantPrice(parcel$$5 .readDouble());
    Shop shop$$2 = shop$$3;
    // Filed under the key from the parcel so later references to this shop resolve to this object.
    identityMap$$3.put(id$$2, shop$$2);
    return shop$$2;
  }

}

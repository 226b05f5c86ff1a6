/*
 * Carries a ShopVariantPrice across an Android Parcel with the same identity scheme as the other
 * wrappers. The instance gets an id, and a repeat is written as that id alone. The images list is
 * written as a length followed by one VariantImage record per element. The static write and read
 * share one IdentityCollection with VariantImage$$Parcelable, so an image that appears twice in
 * the graph comes back as one object.
 */
package com.lordevia.HowMuch.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel form of ShopVariantPrice, in the order write() emits and read() consumes: shopId, price,
 * inStock, images.
 */
public class ShopVariantPrice$$Parcelable
    implements Parcelable, ParcelWrapper<ShopVariantPrice>
{

  /**
   * The wrapped price, returned unchanged by getParcel.
   */
  private ShopVariantPrice shopVariantPrice$$0;

  public static final Parcelable.Creator<ShopVariantPrice$$Parcelable> CREATOR = new Parcelable.Creator<ShopVariantPrice$$Parcelable>() {


    @Override
    public ShopVariantPrice$$Parcelable[] newArray(int size) {
      return new ShopVariantPrice$$Parcelable[size];
    }

    @Override
    public ShopVariantPrice$$Parcelable createFromParcel(Parcel parcel$$0) {
      // A fresh identity map per top-level read keeps ids from different parcels apart.
      return new ShopVariantPrice$$Parcelable(read(parcel$$0, new IdentityCollection()));
    }
  }
  ;

  public ShopVariantPrice$$Parcelable(ShopVariantPrice shopVariantPrice$$2) {
    shopVariantPrice$$0 = shopVariantPrice$$2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$2, int flags) {
    write(shopVariantPrice$$0, parcel$$2, flags, new IdentityCollection());
  }

  public static void write(ShopVariantPrice shopVariantPrice$$1, Parcel parcel$$3, int flags, IdentityCollection identityMap$$2) {
    // A result of -1 means the instance is new to this pass; any other value is its id from
    // earlier.
    int key$$1 = identityMap$$2.getKey(shopVariantPrice$$1);
    if (key$$1 != -1) {
      // Back-reference only: no fields follow, and read returns the earlier instance.
      parcel$$3 .writeInt(key$$1);
      return;
    }
    parcel$$3 .writeInt(identityMap$$2.put(shopVariantPrice$$1));
    parcel$$3 .writeInt(shopVariantPrice$$1 .getShopId());
    parcel$$3 .writeDouble(shopVariantPrice$$1 .getPrice());
    // The boolean travels as an int, 1 for true and 0 for false; read treats only 1 as true.
    parcel$$3 .writeInt(shopVariantPrice$$1 .isInStock() ? 1 : 0);
    if (shopVariantPrice$$1 .getImages() == null) {
      // -1 marks a null list so that read can tell it apart from an empty one, which is written as
      // 0.
      parcel$$3 .writeInt(-1);
    } else {
      parcel$$3 .writeInt(shopVariantPrice$$1 .getImages().size());
      // Each image goes through the same identity map, so an image already written elsewhere in
      // this pass becomes a single id.
      for (VariantImage variantImage$$0 : shopVariantPrice$$1 .getImages()) {
        VariantImage$$Parcelable.write(variantImage$$0, parcel$$3, flags, identityMap$$2);
      }
    }
  }

  @Override
  public ShopVariantPrice getParcel() {
    return shopVariantPrice$$0;
  }

  public static ShopVariantPrice read(Parcel parcel$$5, IdentityCollection identityMap$$3) {
    int id$$2 = parcel$$5 .readInt();
    int key$$3 = id$$2;
    if (identityMap$$3.containsKey(key$$3)) {
      // Reserved but unfilled means a record refers to itself mid-build, and reading stops with an
      // exception.
      if (identityMap$$3.isReserved(key$$3)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((ShopVariantPrice) identityMap$$3.get(key$$3));
    }
    // Registered under a reserved key before any field is read, then stored again under the stream
    // id once complete.
    int key$$1 = identityMap$$3.reserve();
    ShopVariantPrice shopVariantPrice$$3 = new ShopVariantPrice();
    identityMap$$3.put(key$$1, shopVariantPrice$$3);
    shopVariantPrice$$3 .setShopId(parcel$$5 .readInt());
    shopVariantPrice$$3 .setPrice(parcel$$5 .readDouble());
    shopVariantPrice$$3 .setInStock((parcel$$5 .readInt() == 1));
    // A length of 2 reads two VariantImage records, 0 gives an empty list, and -1 gives null,
    // matching what write emitted.
    int int$$0 = parcel$$5 .readInt();
    // Any negative length leaves the list null, and the loop below then runs zero times.
    java.util.ArrayList<VariantImage> list$$0 = (int$$0 < 0 ? null : new ArrayList<VariantImage>(int$$0));
    for (int int$$1 = 0; (int$$1 < int$$0); int$$1 ++) {
      VariantImage variantImage$$0 = VariantImage$$Parcelable.read(parcel$$5, identityMap$$3);
      list$$0 .add(variantImage$$0);
    }
    shopVariantPrice$$3 .setImages(list$$0);
    ShopVariantPrice shopVariantPrice$$2 = shopVariantPrice$$3;
    identityMap$$3.put(id$$2, shopVariantPrice$$2);
    return shopVariantPrice$$2;
  }

}

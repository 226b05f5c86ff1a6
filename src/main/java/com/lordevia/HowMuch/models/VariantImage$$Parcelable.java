/*
 * Carries a VariantImage across an Android Parcel. The instance's identity id comes first, then
 * the three URL strings. A repeat within the same IdentityCollection is written as its id alone,
 * and read returns the earlier instance. This lets a list wrapper such as ShopVariantPrice's pass
 * its map through.
 */
package com.lordevia.HowMuch.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel form of VariantImage, in the order write() emits and read() consumes: smallUrl,
 * productUrl, largeUrl.
 */
public class VariantImage$$Parcelable
    implements Parcelable, ParcelWrapper<VariantImage>
{

  /**
   * The wrapped image, returned unchanged by getParcel.
   */
  private VariantImage variantImage$$0;

  public static final Parcelable.Creator<VariantImage$$Parcelable> CREATOR = new Parcelable.Creator<VariantImage$$Parcelable>() {


    @Override
    public VariantImage$$Parcelable[] newArray(int size) {
      return new VariantImage$$Parcelable[size];
    }

    @Override
    public VariantImage$$Parcelable createFromParcel(Parcel parcel$$0) {
      // Top-level reads start a fresh identity map; nested reads use the caller's.
      return new VariantImage$$Parcelable(read(parcel$$0, new IdentityCollection()));
    }
  }
  ;

  public VariantImage$$Parcelable(VariantImage variantImage$$2) {
    variantImage$$0 = variantImage$$2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$2, int flags) {
    write(variantImage$$0, parcel$$2, flags, new IdentityCollection());
  }

  public static void write(VariantImage variantImage$$1, Parcel parcel$$3, int flags, IdentityCollection identityMap$$2) {
    // A result of -1 means the image has not yet been written in this pass.
    int key$$1 = identityMap$$2.getKey(variantImage$$1);
    if (key$$1 != -1) {
      // Back-reference: the id alone, with no URLs after it.
      parcel$$3 .writeInt(key$$1);
      return;
    }
    // The id comes before the strings because read takes an int first to decide what follows.
    parcel$$3 .writeInt(identityMap$$2.put(variantImage$$1));
    // writeString accepts null, and readString gives null back, so a missing URL survives the
    // trip.
    parcel$$3 .writeString(variantImage$$1 .getSmallUrl());
    parcel$$3 .writeString(variantImage$$1 .getProductUrl());
    parcel$$3 .writeString(variantImage$$1 .getLargeUrl());
  }

  @Override
  public VariantImage getParcel() {
    return variantImage$$0;
  }

  public static VariantImage read(Parcel parcel$$5, IdentityCollection identityMap$$3) {
    int id$$2 = parcel$$5 .readInt();
    int key$$3 = id$$2;
    if (identityMap$$3.containsKey(key$$3)) {
      // A reserved but unfilled key signals a record referring to itself mid-build, so reading
      // stops.
      if (identityMap$$3.isReserved(key$$3)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((VariantImage) identityMap$$3.get(key$$3));
    }
    // Registered under a reserved key first, then under the stream id, so later references to that
    // id get this instance.
    int key$$1 = identityMap$$3.reserve();
    VariantImage variantImage$$3 = new VariantImage();
    identityMap$$3.put(key$$1, variantImage$$3);
    variantImage$$3 .setSmallUrl(parcel$$5 .readString());
    variantImage$$3 .setProductUrl(parcel$$5 .readString());
    variantImage$$3 .setLargeUrl(parcel$$5 .readString());
    VariantImage variantImage$$2 = variantImage$$3;
    identityMap$$3.put(id$$2, variantImage$$2);
    return variantImage$$2;
  }

}

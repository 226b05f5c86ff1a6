/*
 * Carries a ProductProperty through an Android Parcel as a single int, its identity key in the
 * IdentityCollection in use, and rebuilds it as a new empty ProductProperty. Sharing that map with
 * a caller keeps two references to the same ProductProperty as one instance after reading.
 */
package com.lordevia.HowMuch.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel form of ProductProperty, in the order write() emits and read() consumes: its identity key
 * alone.
 * ProductProperty has no properties, so only its identity key is written.
 */
public class ProductProperty$$Parcelable
    implements Parcelable, ParcelWrapper<ProductProperty>
{

  private ProductProperty productProperty$$0;

  public static final Parcelable.Creator<ProductProperty$$Parcelable> CREATOR = new Parcelable.Creator<ProductProperty$$Parcelable>() {


    @Override
    public ProductProperty$$Parcelable[] newArray(int size) {
      return new ProductProperty$$Parcelable[size];
    }

    @Override
    public ProductProperty$$Parcelable createFromParcel(Parcel parcel$$0) {
      return new ProductProperty$$Parcelable(read(parcel$$0, new IdentityCollection()));
    }
  }
  ;

  public ProductProperty$$Parcelable(ProductProperty productProperty$$2) {
    productProperty$$0 = productProperty$$2;
  }

  @Override
  public int describeContents() {
    // 0 declares no file descriptors in the parcel.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$2, int flags) {
    write(productProperty$$0, parcel$$2, flags, new IdentityCollection());
  }

  public static void write(ProductProperty productProperty$$1, Parcel parcel$$3, int flags, IdentityCollection identityMap$$2) {
    // -1 from getKey means first sight, and the key that put returns is written. Otherwise the
    // earlier key is written, and read returns the object already built for it.
    int key$$1 = identityMap$$2.getKey(productProperty$$1);
    if (key$$1 != -1) {
      parcel$$3 .writeInt(key$$1);
      return;
    }
    parcel$$3 .writeInt(identityMap$$2.put(productProperty$$1));
  }

  @Override
  public ProductProperty getParcel() {
    return productProperty$$0;
  }

  public static ProductProperty read(Parcel parcel$$5, IdentityCollection identityMap$$3) {
    int id$$2 = parcel$$5 .readInt();
    int key$$3 = id$$2;
    if (identityMap$$3.containsKey(key$$3)) {
      if (identityMap$$3.isReserved(key$$3)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((ProductProperty) identityMap$$3.get(key$$3));
    }
    int key$$1 = identityMap$$3.reserve();
    // No fields follow the key, so building it needs nothing more than the default constructor.
    ProductProperty productProperty$$3 = new ProductProperty();
    identityMap$$3.put(key$$1, productProperty$$3);
    ProductProperty productProperty$$2 = productProperty$$3;
    // Stored under the parcel's key so a later occurrence of that key returns this same object.
    identityMap$$3.put(id$$2, productProperty$$2);
    return productProperty$$2;
  }

}

/*
 * Turns a Product into an Android Parcel and back through Parceler's ParcelWrapper contract, so a
 * Product can be put into an Intent or Bundle. writeToParcel and CREATOR each start a fresh
 * IdentityCollection and hand off to the static write and read. Those methods pass the same
 * collection on to the VariantImage, ProductProperty, Variant and Shop wrappers. Each object is
 * written first as an identity number; an object already seen in the same parcel is written as
 * that number alone, so repeated references come back as one instance. read must consume the
 * fields in exactly the order write emits them.
 */
package com.lordevia.HowMuch.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class Product$$Parcelable
    implements Parcelable, ParcelWrapper<Product>
{

  private Product product$$0;
  /**
   * CREATOR is the static field Android looks up to rebuild the wrapper; each parcel it reads gets
   * its own identity map.
   */
  public final static Parcelable.Creator<Product$$Parcelable> CREATOR = new Creator<Product$$Parcelable>() {


    public Product$$Parcelable createFromParcel(Parcel parcel$$2) {
      // A new IdentityCollection per parcel keeps identity numbers from one parcel from resolving
      // against objects of another.
      return new Product$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

    public Product$$Parcelable[] newArray(int size) {
      return new Product$$Parcelable[size] ;
    }

  }
  ;

  public Product$$Parcelable(Product product$$2) {
    product$$0 = product$$2;
  }

  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(product$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(Product product$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
    // getKey gives -1 for an object not yet written in this parcel; any other value is the number
    // it was written under earlier.
    int identity$$1 = identityMap$$0 .getKey(product$$1);
    if (identity$$1 != -1) {
      parcel$$1 .writeInt(identity$$1);
    } else {
      // put registers the product and returns its new number, which goes ahead of the fields so
      // read can recognise it.
      parcel$$1 .writeInt(identityMap$$0 .put(product$$1));
      // From here the field order is the wire format: cart count, images, properties, description,
      // variants, product images, taxon ids, name, shops, stock flag, id, master variant, slug;
      // read follows the same sequence.
      parcel$$1 .writeDouble(product$$1 .getProductCartCount());
      // A null list is written as count -1 and an empty one as 0, so read can tell the two apart
      // and restore null.
      if (product$$1 .getImages() == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(product$$1 .getImages().size());
        for (VariantImage variantImage$$0 : product$$1 .getImages()) {
          com.lordevia.HowMuch.models.VariantImage$$Parcelable.write(variantImage$$0, parcel$$1, flags, identityMap$$0);
        }
      }
      if (product$$1 .getProductProperties() == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(product$$1 .getProductProperties().size());
        for (ProductProperty productProperty$$0 : product$$1 .getProductProperties()) {
          com.lordevia.HowMuch.models.ProductProperty$$Parcelable.write(productProperty$$0, parcel$$1, flags, identityMap$$0);
        }
      }
      parcel$$1 .writeString(product$$1 .getDescription());
      // getVariants replaces an empty list with one holding the master variant, so an empty
      // variants list goes out as a list of one.
      if (product$$1 .getVariants() == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(product$$1 .getVariants().size());
        for (Variant variant$$0 : product$$1 .getVariants()) {
          com.lordevia.HowMuch.models.Variant$$Parcelable.write(variant$$0, parcel$$1, flags, identityMap$$0);
        }
      }
      // getProductImages builds its list on the first call from images, variants and shop prices,
      // so this call may compute that list before writing it.
      if (product$$1 .getProductImages() == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(product$$1 .getProductImages().size());
        for (VariantImage variantImage$$1 : product$$1 .getProductImages()) {
          com.lordevia.HowMuch.models.VariantImage$$Parcelable.write(variantImage$$1, parcel$$1, flags, identityMap$$0);
        }
      }
      if (product$$1 .getTaxonIds() == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(product$$1 .getTaxonIds().size());
        for (Integer integer$$0 : product$$1 .getTaxonIds()) {
          // Each id carries a marker first, -1 for a null element or 1 followed by the value; for
          // ids [5, null] the stream holds 2, 1, 5, -1.
          if (integer$$0 == null) {
            parcel$$1 .writeInt(-1);
          } else {
            parcel$$1 .writeInt(1);
            parcel$$1 .writeInt(integer$$0);
          }
        }
      }
      parcel$$1 .writeString(product$$1 .getName());
      if (product$$1 .getShops() == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(product$$1 .getShops().size());
        for (Shop shop$$0 : product$$1 .getShops()) {
          com.lordevia.HowMuch.models.Shop$$Parcelable.write(shop$$0, parcel$$1, flags, identityMap$$0);
        }
      }
      // The boolean is written as an int, 1 for true and 0 for false.
      parcel$$1 .writeInt(product$$1 .isInStock() ? 1 : 0);
      parcel$$1 .writeInt(product$$1 .getId());
      // The master variant has no count or null marker here; Variant's own write handles it with
      // the shared identity map.
      com.lordevia.HowMuch.models.Variant$$Parcelable.write(product$$1 .getMasterVariant(), parcel$$1, flags, identityMap$$0);
      parcel$$1 .writeString(product$$1 .getSlug());
    }
  }

  /**
   * Returns 0 because the parcel holds no file descriptors.
   */
  public int describeContents() {
    return  0;
  }

  public Product getParcel() {
    return product$$0;
  }

  public static Product read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
    // The first int is the identity number that write put ahead of the fields.
    int identity$$0 = parcel$$3 .readInt();
    if (identityMap$$1 .containsKey(identity$$0)) {
      // A number that is known but still marked reserved stops the read with
      // ParcelerRuntimeException.
      if (identityMap$$1 .isReserved(identity$$0)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      // A number seen before returns the instance already built for it, so shared references stay
      // shared.
      return ((Product) identityMap$$1 .get(identity$$0));
    } else {
      // The empty Product is stored under a freshly reserved key before any field is read; the
      // entry for the parcel's own identity number is set only at the end.
      int key$$0 = identityMap$$1 .reserve();
      Product product$$3 = new Product();
      identityMap$$1 .put(key$$0, product$$3);
      product$$3 .setProductCartCount(parcel$$3 .readDouble());
      int count$$0 = parcel$$3 .readInt();
      ArrayList<VariantImage> list$$0;
      // A negative count means null was written, so the setter gets null rather than an empty
      // list.
      if (count$$0 < 0) {
        list$$0 = null;
      } else {
        list$$0 = new ArrayList<VariantImage>(count$$0);
        for (int i$$0 = 0; (i$$0 <count$$0); i$$0++) {
          com.lordevia.HowMuch.models.VariantImage variantImage$$2 = com.lordevia.HowMuch.models.VariantImage$$Parcelable.read(parcel$$3, identityMap$$1);
          list$$0 .add(variantImage$$2);
        }
      }
      product$$3 .setImages(list$$0);
      int count$$1 = parcel$$3 .readInt();
      ArrayList<ProductProperty> list$$1;
      if (count$$1 < 0) {
        list$$1 = null;
      } else {
        list$$1 = new ArrayList<ProductProperty>(count$$1);
        for (int i$$1 = 0; (i$$1 <count$$1); i$$1++) {
          com.lordevia.HowMuch.models.ProductProperty productProperty$$2 = com.lordevia.HowMuch.models.ProductProperty$$Parcelable.read(parcel$$3, identityMap$$1);
          list$$1 .add(productProperty$$2);
        }
      }
      product$$3 .setProductProperties(list$$1);
      product$$3 .setDescription(parcel$$3 .readString());
      int count$$2 = parcel$$3 .readInt();
      ArrayList<Variant> list$$2;
      if (count$$2 < 0) {
        list$$2 = null;
      } else {
        list$$2 = new ArrayList<Variant>(count$$2);
        for (int i$$2 = 0; (i$$2 <count$$2); i$$2++) {
          com.lordevia.HowMuch.models.Variant variant$$2 = com.lordevia.HowMuch.models.Variant$$Parcelable.read(parcel$$3, identityMap$$1);
          list$$2 .add(variant$$2);
        }
      }
      product$$3 .setVariants(list$$2);
      int count$$3 = parcel$$3 .readInt();
      ArrayList<VariantImage> list$$3;
      if (count$$3 < 0) {
        list$$3 = null;
      } else {
        list$$3 = new ArrayList<VariantImage>(count$$3);
        for (int i$$3 = 0; (i$$3 <count$$3); i$$3++) {
          com.lordevia.HowMuch.models.VariantImage variantImage$$3 = com.lordevia.HowMuch.models.VariantImage$$Parcelable.read(parcel$$3, identityMap$$1);
          list$$3 .add(variantImage$$3);
        }
      }
      product$$3 .setProductImages(list$$3);
      int count$$4 = parcel$$3 .readInt();
      ArrayList<Integer> list$$4;
      if (count$$4 < 0) {
        list$$4 = null;
      } else {
        list$$4 = new ArrayList<Integer>(count$$4);
        for (int i$$4 = 0; (i$$4 <count$$4); i$$4++) {
          Integer integer$$1;
          // Each element starts with its marker; a negative marker yields null and no value int
          // follows it.
          if (parcel$$3 .readInt() < 0) {
            integer$$1 = null;
          } else {
            integer$$1 = parcel$$3 .readInt();
          }
          list$$4 .add(integer$$1);
        }
      }
      product$$3 .setTaxonIds(list$$4);
      product$$3 .setName(parcel$$3 .readString());
      int count$$5 = parcel$$3 .readInt();
      ArrayList<Shop> list$$5;
      if (count$$5 < 0) {
        list$$5 = null;
      } else {
        list$$5 = new ArrayList<Shop>(count$$5);
        for (int i$$5 = 0; (i$$5 <count$$5); i$$5++) {
          com.lordevia.HowMuch.models.Shop shop$$2 = com.lordevia.HowMuch.models.Shop$$Parcelable.read(parcel$$3, identityMap$$1);
          list$$5 .add(shop$$2);
        }
      }
      product$$3 .setShops(list$$5);
      // Only 1 maps to true; any other stored int reads as false.
      product$$3 .setInStock(parcel$$3 .readInt() == 1);
      product$$3 .setId(parcel$$3 .readInt());
      product$$3 .setMasterVariant(com.lordevia.HowMuch.models.Variant$$Parcelable.read(parcel$$3, identityMap$$1));
      product$$3 .setSlug(parcel$$3 .readString());
      Product product$$2 = product$$3;
      // The finished product is recorded under the parcel's identity number, so later references
      // to that number in this parcel return this instance.
      identityMap$$1 .put(identity$$0, product$$2);
      return product$$2;
    }
  }

}

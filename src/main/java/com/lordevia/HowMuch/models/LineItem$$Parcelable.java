/*
 * Writes a LineItem to an Android Parcel and reads it back for Parceler; the nested images and the
 * variant go through their own wrappers with the same IdentityCollection. writeToParcel and
 * CREATOR each begin a new collection. The static write and read can also be called with an
 * existing collection, so that an object met twice is stored once and read back as the same
 * instance. The field order in write and read must stay identical, since a parcel carries only a
 * sequence of values and no names.
 */
package com.lordevia.HowMuch.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class LineItem$$Parcelable
    implements Parcelable, ParcelWrapper<com.lordevia.HowMuch.models.LineItem>
{

    private com.lordevia.HowMuch.models.LineItem lineItem$$0;
    /**
     * Android looks up this static field by the name CREATOR to rebuild the wrapper from a parcel.
     */
    @SuppressWarnings("UnusedDeclaration")
    public final static Parcelable.Creator<LineItem$$Parcelable> CREATOR = new Parcelable.Creator<LineItem$$Parcelable>() {


        public LineItem$$Parcelable createFromParcel(Parcel parcel$$6) {
            return new LineItem$$Parcelable(LineItem$$Parcelable.read(parcel$$6, new IdentityCollection()));
        }

        public LineItem$$Parcelable[] newArray(int size) {
            return new LineItem$$Parcelable[size] ;
        }

    }
    ;

    public LineItem$$Parcelable(com.lordevia.HowMuch.models.LineItem lineItem$$2) {
        lineItem$$0 = lineItem$$2;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel$$2, int flags) {
        write(lineItem$$0, parcel$$2, flags, new IdentityCollection());
    }

    /**
     * Writes only the identity key when lineItem was already written with this collection.
     * Otherwise it writes a new key and then the fields in a fixed order: weightedQuantity,
     * displayAmount, total, images, orderNumber, price, variant, displayOrderTotal, variantId, id,
     * singleDisplayAmount, displayItemTotal.
     */
    public static void write(com.lordevia.HowMuch.models.LineItem lineItem$$1, Parcel parcel$$3, int flags, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(lineItem$$1);
        if (identity$$0 != -1) {
            parcel$$3 .writeInt(identity$$0);
        } else {
            parcel$$3 .writeInt(identityMap$$0 .put(lineItem$$1));
            parcel$$3 .writeDouble(lineItem$$1.getWeightedQuantity());
            parcel$$3 .writeString(lineItem$$1.getDisplayAmount());
            parcel$$3 .writeDouble(lineItem$$1.getTotal());
            // Images go as a count followed by each image record, or -1 for null; a list of 2
            // writes 2 and then two image records.
            if (lineItem$$1.getImages() == null) {
                parcel$$3 .writeInt(-1);
            } else {
                parcel$$3 .writeInt(lineItem$$1.getImages().size());
                for (com.lordevia.HowMuch.models.VariantImage variantImage$$0: lineItem$$1.getImages()) {
                    VariantImage$$Parcelable.write(variantImage$$0, parcel$$3, flags, identityMap$$0);
                }
            }
            parcel$$3 .writeString(lineItem$$1.getOrderNumber());
            parcel$$3 .writeDouble(lineItem$$1.getPrice());
            // The variant shares identityMap, so a variant already written in this parcel is
            // stored as its key only.
            Variant$$Parcelable.write(lineItem$$1.getVariant(), parcel$$3, flags, identityMap$$0);
            parcel$$3 .writeString(lineItem$$1.getDisplayOrderTotal());
            parcel$$3 .writeInt(lineItem$$1.getVariantId());
            parcel$$3 .writeInt(lineItem$$1.getId());
            parcel$$3 .writeString(lineItem$$1.getSingleDisplayAmount());
            parcel$$3 .writeString(lineItem$$1.getDisplayItemTotal());
        }
    }

    public com.lordevia.HowMuch.models.LineItem getParcel() {
        return lineItem$$0;
    }

    public static com.lordevia.HowMuch.models.LineItem read(Parcel parcel$$4, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$4 .readInt();
        com.lordevia.HowMuch.models.LineItem lineItem$$6;
        // A known key gives back the instance already read. A reserved key means an instance loop,
        // and reading stops with ParcelerRuntimeException.
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            lineItem$$6 = ((com.lordevia.HowMuch.models.LineItem) identityMap$$1 .get(identity$$1));
        } else {
            // The empty item is stored under a reserved key before its fields are read, so nested
            // reads can reach it. Afterwards it is stored under the key read from the parcel.
            int key$$0 = identityMap$$1 .reserve();
            com.lordevia.HowMuch.models.LineItem lineItem$$5 = new com.lordevia.HowMuch.models.LineItem();
            identityMap$$1 .put(key$$0, lineItem$$5);
            lineItem$$5.setWeightedQuantity(parcel$$4 .readDouble());
            lineItem$$5.setDisplayAmount(parcel$$4 .readString());
            lineItem$$5.setTotal(parcel$$4 .readDouble());
            int int$$0 = parcel$$4 .readInt();
            java.util.ArrayList<com.lordevia.HowMuch.models.VariantImage> list$$0;
            // A negative count restores null rather than an empty list.
            if (int$$0 < 0) {
                list$$0 = null;
            } else {
                list$$0 = new java.util.ArrayList<com.lordevia.HowMuch.models.VariantImage>(int$$0);
                for (int int$$1 = 0; int$$1 < int$$0; int$$1++) {
                    com.lordevia.HowMuch.models.VariantImage variantImage$$1;
                    variantImage$$1 = VariantImage$$Parcelable.read(parcel$$4, identityMap$$1);
                    list$$0 .add(variantImage$$1);
                }
            }
            lineItem$$5.setImages(list$$0);
            lineItem$$5.setOrderNumber(parcel$$4 .readString());
            lineItem$$5.setPrice(parcel$$4 .readDouble());
            com.lordevia.HowMuch.models.Variant variant$$1;
            variant$$1 = Variant$$Parcelable.read(parcel$$4, identityMap$$1);
            lineItem$$5.setVariant(variant$$1);
            lineItem$$5.setDisplayOrderTotal(parcel$$4 .readString());
            lineItem$$5.setVariantId(parcel$$4 .readInt());
            lineItem$$5.setId(parcel$$4 .readInt());
            lineItem$$5.setSingleDisplayAmount(parcel$$4 .readString());
            lineItem$$5.setDisplayItemTotal(parcel$$4 .readString());
            lineItem$$6 = lineItem$$5;
            identityMap$$1 .put(identity$$1, lineItem$$6);
        }
        return lineItem$$6;
    }

}

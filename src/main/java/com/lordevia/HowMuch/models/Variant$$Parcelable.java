/*
 * Flattens a Variant into an Android Parcel and rebuilds it, one property at a time. write emits
 * an identity key and then every property in a fixed sequence, with booleans as ints 1 or 0 and
 * each of the three lists as a size (or -1 for null) followed by elements handed to
 * ShopVariantPrice$$Parcelable, VariantImage$$Parcelable and OptionValue$$Parcelable. read
 * consumes exactly that sequence through the Variant setters. The two share one IdentityCollection
 * per top-level call, so an object reached twice is written once and referenced by key afterwards.
 */
package com.lordevia.HowMuch.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Variant$$Parcelable
    implements Parcelable, ParcelWrapper<com.lordevia.HowMuch.models.Variant>
{

    /**
     * A fresh IdentityCollection per unparcel means keys written by another parcel never resolve
     * here.
     */
    public static final Parcelable.Creator<Variant$$Parcelable> CREATOR =
        new Parcelable.Creator<Variant$$Parcelable>() {

            public Variant$$Parcelable createFromParcel(Parcel parcel) {
                return new Variant$$Parcelable(Variant$$Parcelable.read(parcel, new IdentityCollection()));
            }

            public Variant$$Parcelable[] newArray(int size) {
                return new Variant$$Parcelable[size];
            }
        };
    private com.lordevia.HowMuch.models.Variant variant$$0;

    public Variant$$Parcelable(com.lordevia.HowMuch.models.Variant variant) {
        variant$$0 = variant;
    }

    public static com.lordevia.HowMuch.models.Variant read(Parcel parcel, IdentityCollection identityCollection) {
        com.lordevia.HowMuch.models.Variant variant;
        int reservation;
        int identity = parcel.readInt();
        // When the key is already known, no property data follows it in the parcel; returning the
        // cached instance keeps shared references shared.
        if ((identityCollection.containsKey(identity))) {
            // A reserved key means this Variant is still being filled further up the call stack,
            // so it cannot be returned yet.
            if (identityCollection.isReserved(identity)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            variant = (com.lordevia.HowMuch.models.Variant) identityCollection.get(identity);
            return variant;
        }
        // The blank Variant sits in a reserved slot while its properties and nested lists are
        // read; it is stored under its identity key only at the end.
        reservation = identityCollection.reserve();
        variant = new com.lordevia.HowMuch.models.Variant();
        identityCollection.put(reservation, variant);
        // The reads below must follow write's order exactly: parcel values carry no names, so one
        // read out of place shifts every later value into the wrong setter, for example an int
        // landing where a string was written.
        variant.setVotable_id(parcel.readInt());
        variant.setOptionsText(parcel.readString());
        variant.setDescription(parcel.readString());
        // Only a stored 1 gives true; any other int reads as false, and write stores only 1 or 0.
        variant.setLiked(((1 == parcel.readInt()) ? true : false));
        variant.setDisplayPrice(parcel.readString());
        variant.setPrice(parcel.readDouble());
        variant.setInStock(((1 == parcel.readInt()) ? true : false));
        variant.setId(parcel.readInt());
        variant.setSku(parcel.readString());
        // A size of -1 is write's marker for a null list; 0 rebuilds an empty list.
        int pricesSize = parcel.readInt();
        ArrayList arraylist;
        if ((pricesSize < 0)) {
            arraylist = null;
        } else {
            arraylist = new ArrayList(pricesSize);
            for (int index = 0; index < pricesSize; index++) {
                // Nested elements use the same IdentityCollection, so a price object shared within
                // this parcel comes back as one instance.
                ShopVariantPrice shopVariantPrice = ShopVariantPrice$$Parcelable.read(parcel, identityCollection);
                arraylist.add(shopVariantPrice);
            }

        }
        variant.setShopVariantPrices(arraylist);
        variant.setSlug(parcel.readString());
        variant.setHeight(parcel.readFloat());
        int imagesSize = parcel.readInt();
        ArrayList arraylist1;
        if ((imagesSize < 0)) {
            arraylist1 = null;
        } else {
            arraylist1 = new ArrayList(imagesSize);
            for (int index = 0; index < imagesSize; index++) {
                VariantImage variantImage = VariantImage$$Parcelable.read(parcel, identityCollection);
                arraylist1.add(variantImage);
            }

        }
        variant.setImages(arraylist1);
        variant.setGtin(parcel.readString());
        variant.setProductId(parcel.readInt());
        variant.setWeight(parcel.readFloat());
        variant.setUpc(parcel.readString());
        variant.setBackorderable(((1 == parcel.readInt()) ? true : false));
        // setMaster sets the same field as setIsMaster.
        variant.setMaster(((1 == parcel.readInt()) ? true : false));
        variant.setLikes_count(parcel.readInt());
        variant.setDestroyed(((1 == parcel.readInt()) ? true : false));
        variant.setDepth(parcel.readFloat());
        variant.setWidth(parcel.readFloat());
        variant.setName(parcel.readString());
        int optionsSize = parcel.readInt();
        ArrayList arraylist2;
        if ((optionsSize < 0)) {
            arraylist2 = null;
        } else {
            arraylist2 = new ArrayList(optionsSize);
            for (int index = 0; index < optionsSize; index++) {
                OptionValue optionValue = OptionValue$$Parcelable.read(parcel, identityCollection);
                arraylist2.add(optionValue);
            }

        }
        variant.setOptionValues(arraylist2);
        variant.setTotalOnHand(parcel.readInt());
        // Only now does the finished Variant become available under the key read at the start, the
        // key that later back-references in this parcel use.
        identityCollection.put(identity, variant);
        return variant;
    }

    public static void write(com.lordevia.HowMuch.models.Variant variant, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // getKey returns -1 for a Variant not yet written in this call; any other value is written
        // alone as a back-reference.
        int identity = identityCollection.getKey(variant);
        if ((identity != -1)) {
            parcel.writeInt(identity);
            return;
        }
        // put records the Variant and returns the key that read consumes first; recording it
        // before the nested lists lets their writes refer back to it.
        parcel.writeInt(identityCollection.put(variant));
        parcel.writeInt(variant.getVotable_id());
        // getOptionsText substitutes a price label when the stored text is null or empty, so the
        // value written is never null and read restores that label. Example: price 3.0 with no
        // text writes "Price: 3.0".
        parcel.writeString(variant.getOptionsText());
        parcel.writeString(variant.getDescription());
        parcel.writeInt(((variant.getLiked()) ? 1 : 0));
        parcel.writeString(variant.getDisplayPrice());
        parcel.writeDouble(variant.getPrice());
        parcel.writeInt(((variant.isInStock()) ? 1 : 0));
        parcel.writeInt(variant.getId());
        parcel.writeString(variant.getSku());
        // getShopVariantPrices sorts the Variant's own list by ascending price before returning
        // it, so writing reorders the source object's list and the parcel carries the prices
        // cheapest first.
        ArrayList arraylist = variant.getShopVariantPrices();
        if ((arraylist == null))
            parcel.writeInt(-1);
        else
        {
            parcel.writeInt(arraylist.size());
            Iterator iterator = arraylist.iterator();
            while ((iterator.hasNext()))
            {
                ShopVariantPrice shopVariantPrice = (com.lordevia.HowMuch.models.ShopVariantPrice)iterator.next();
                ShopVariantPrice$$Parcelable.write(shopVariantPrice, parcel, flags, identityCollection);
            }

        }
        parcel.writeString(variant.getSlug());
        parcel.writeFloat(variant.getHeight());
        ArrayList arraylist1 = variant.getImages();
        // Example: two images write 2 followed by both images' data; a null images list writes
        // only -1.
        if ((arraylist1 == null))
            parcel.writeInt(-1);
        else
        {
            parcel.writeInt(arraylist1.size());
            Iterator iterator1 = arraylist1.iterator();
            while ((iterator1.hasNext()))
            {
                VariantImage variantImage = (com.lordevia.HowMuch.models.VariantImage)iterator1.next();
                VariantImage$$Parcelable.write(variantImage, parcel, flags, identityCollection);
            }

        }
        parcel.writeString(variant.getGtin());
        parcel.writeInt(variant.getProductId());
        parcel.writeFloat(variant.getWeight());
        parcel.writeString(variant.getUpc());
        parcel.writeInt(((variant.isBackorderable()) ? 1 : 0));
        parcel.writeInt(((variant.isMaster()) ? 1 : 0));
        parcel.writeInt(variant.getLikes_count());
        parcel.writeInt(((variant.isDestroyed()) ? 1 : 0));
        parcel.writeFloat(variant.getDepth());
        parcel.writeFloat(variant.getWidth());
        parcel.writeString(variant.getName());
        ArrayList arraylist2 = variant.getOptionValues();
        if ((arraylist2 == null))
            parcel.writeInt(-1);
        else
        {
            parcel.writeInt(arraylist2.size());
            Iterator iterator2 = arraylist2.iterator();
            while ((iterator2.hasNext()))
            {
                OptionValue optionValue = (com.lordevia.HowMuch.models.OptionValue)iterator2.next();
                OptionValue$$Parcelable.write(optionValue, parcel, flags, identityCollection);
            }

        }
        parcel.writeInt(variant.getTotalOnHand());
    }

    public int describeContents() {
        return 0;
    }

    public com.lordevia.HowMuch.models.Variant getParcel() {
        return variant$$0;
    }

    /**
     * Starting from a new IdentityCollection matches the fresh one CREATOR uses on the reading
     * side.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        write(variant$$0, parcel, flags, new IdentityCollection());
    }
}

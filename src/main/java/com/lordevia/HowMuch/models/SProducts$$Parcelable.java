/*
 * Carries an SProducts and its product list across Android Parcels. write emits an identity key,
 * then either -1 for a null list or the list size followed by each Product through
 * Product$$Parcelable. read consumes the same values in the same order and rebuilds the object.
 * Both directions share one IdentityCollection per top-level call, so an object met twice is
 * written once and afterwards only referenced by its key.
 */
package com.lordevia.HowMuch.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SProducts$$Parcelable
    implements Parcelable, ParcelWrapper<com.lordevia.HowMuch.models.SProducts>
{

    /**
     * Each unparcel starts with an empty IdentityCollection, so key sharing spans only the objects
     * written by a single writeToParcel call.
     */
    public static final Parcelable.Creator<SProducts$$Parcelable> CREATOR =
        new Parcelable.Creator<SProducts$$Parcelable>() {

            public SProducts$$Parcelable createFromParcel(Parcel parcel) {
                return new SProducts$$Parcelable(SProducts$$Parcelable.read(parcel, new IdentityCollection()));
            }

            public SProducts$$Parcelable[] newArray(int size) {
                return new SProducts$$Parcelable[size];
            }
        };
    private com.lordevia.HowMuch.models.SProducts sProducts;

    public SProducts$$Parcelable(com.lordevia.HowMuch.models.SProducts products) {
        sProducts = products;
    }

    public static com.lordevia.HowMuch.models.SProducts read(Parcel parcel, IdentityCollection identityCollection) {
        com.lordevia.HowMuch.models.SProducts products;
        int reservation;
        // The first int is always an identity key; object data follows it only when that key has
        // not yet been seen in this read.
        int identity = parcel.readInt();
        if ((identityCollection.containsKey(identity))) {
            // A reserved key means the object is still being filled further up the call stack, so
            // returning it would hand out a half-built instance.
            if (identityCollection.isReserved(identity)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            products = (com.lordevia.HowMuch.models.SProducts) identityCollection.get(identity);
            return products;
        }
        // The empty instance is held in a reserved slot while its products are read, and is stored
        // under its identity key only at the end, once the list is set.
        reservation = identityCollection.reserve();
        products = new com.lordevia.HowMuch.models.SProducts();
        identityCollection.put(reservation, products);
        int size = parcel.readInt();
        ArrayList arraylist;
        // A negative size is the marker write uses for a null list, so null and empty (size 0)
        // lists come back as distinct values.
        if (size < 0){
        	arraylist = null;
        }else
        {
            arraylist = new ArrayList(size);
            for (int index = 0; index < size; index++) {
                // Products share this IdentityCollection, so a Product written twice in the list
                // is read once and both entries are the same instance.
                Product product = Product$$Parcelable.read(parcel, identityCollection);
                arraylist.add(product);
            }

        }
        products.setProductsArray(arraylist);
        identityCollection.put(identity, products);
        return products;
    }

    public static void write(com.lordevia.HowMuch.models.SProducts products, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // getKey returns -1 for an object not yet written in this call; any other value means only
        // a back-reference is written.
        int identity = identityCollection.getKey(products);
        if ((identity != -1)) {
            parcel.writeInt(identity);
            return;
        }
        // put records the object and returns its new key, which read meets first; recording it
        // before the list lets nested writes refer back to it.
        parcel.writeInt(identityCollection.put(products));
        ArrayList arraylist = products.getProductsArray();
        // Example: a list of two products writes the key, then 2, then the two products' data; a
        // null list writes the key and then -1.
        if ((arraylist == null))
            parcel.writeInt(-1);
        else
        {
            parcel.writeInt(arraylist.size());
            Iterator iterator = arraylist.iterator();
            while ((iterator.hasNext()))
            {
                Product product = (com.lordevia.HowMuch.models.Product)iterator.next();
                Product$$Parcelable.write(product, parcel, flags, identityCollection);
            }

        }
    }

    public int describeContents() {
        return 0;
    }

    public com.lordevia.HowMuch.models.SProducts getParcel() {
        return sProducts;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(sProducts, parcel, flags, new IdentityCollection());
    }
}

/*
 * Turns an OrderResendLineItem into Android Parcel data and back, using Parceler's
 * IdentityCollection so an item met twice in one pass is written once and read back as the same
 * object. writeToParcel and CREATOR each start a fresh collection, while the static write and read
 * take the caller's. A record is a key, then weightedQuantity as a double, then variantId as an
 * int, and read must take them in that same order.
 */
package com.lordevia.HowMuch.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class OrderResendLineItem$$Parcelable
    implements Parcelable, ParcelWrapper<com.lordevia.HowMuch.models.OrderResendLineItem>
{

    private OrderResendLineItem orderResendLineItem$$0;

    public OrderResendLineItem$$Parcelable(OrderResendLineItem orderResendLineItem$$2) {
        orderResendLineItem$$0 = orderResendLineItem$$2;
    }

    public int describeContents() {
        return  0;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        OrderResendLineItem$$Parcelable.write(orderResendLineItem$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.lordevia.HowMuch.models.OrderResendLineItem orderResendLineItem$$1, Parcel parcel$$1, int flags, IdentityCollection identityCollection$$0) {
        // getKey gives -1 for an item this collection has not recorded; otherwise only that
        // earlier key goes out, with no fields after it.
        int int$$0 = identityCollection$$0 .getKey(orderResendLineItem$$1);
        if (int$$0 != -1) {
            parcel$$1 .writeInt(int$$0);
        } else {
            parcel$$1 .writeInt(identityCollection$$0 .put(orderResendLineItem$$1));
            parcel$$1 .writeDouble(orderResendLineItem$$1 .getWeightedQuantity());
            parcel$$1 .writeInt(orderResendLineItem$$1 .getVariantId());
        }
    }

    public com.lordevia.HowMuch.models.OrderResendLineItem getParcel() {
        return orderResendLineItem$$0;
    }

    public static final Parcelable.Creator<com.lordevia.HowMuch.models.OrderResendLineItem$$Parcelable> CREATOR = new Parcelable.Creator<com.lordevia.HowMuch.models.OrderResendLineItem$$Parcelable>() {


        public com.lordevia.HowMuch.models.OrderResendLineItem$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new OrderResendLineItem$$Parcelable(OrderResendLineItem$$Parcelable.read(parcel$$2, new IdentityCollection()));
        }


        public com.lordevia.HowMuch.models.OrderResendLineItem$$Parcelable[] newArray(int size) {
            return new OrderResendLineItem$$Parcelable[size];
        }

    };

    public static com.lordevia.HowMuch.models.OrderResendLineItem read(Parcel parcel$$3, IdentityCollection identityCollection$$1) {
        com.lordevia.HowMuch.models.OrderResendLineItem orderResendLineItem$$4;
        int int$$1 = parcel$$3 .readInt();
        // A known key points to an item already read in this pass; a reserved one means that item
        // is still being built, so the read stops with an exception rather than return a half-made
        // object.
        if (identityCollection$$1 .containsKey(int$$1)) {
            if (identityCollection$$1 .isReserved(int$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.lordevia.HowMuch.models.OrderResendLineItem) identityCollection$$1 .get(int$$1));
        } else {
            // The empty instance is stored under a reserved slot before its fields are read, then
            // also under the key taken from the parcel, which is what later references look up.
            int int$$2 = identityCollection$$1 .reserve();
            OrderResendLineItem orderResendLineItem$$5;
            orderResendLineItem$$5 = new OrderResendLineItem();
            identityCollection$$1 .put(int$$2, orderResendLineItem$$5);
            orderResendLineItem$$5 .setWeightedQuantity(parcel$$3 .readDouble());
            orderResendLineItem$$5 .setVariantId(parcel$$3 .readInt());
            orderResendLineItem$$4 = orderResendLineItem$$5;
            identityCollection$$1 .put(int$$1, orderResendLineItem$$4);
        }
        return orderResendLineItem$$4;
    }

}

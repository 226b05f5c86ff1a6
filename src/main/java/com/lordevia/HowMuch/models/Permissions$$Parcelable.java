/*
 * Writes a Permissions object into an Android Parcel and rebuilds it, using Parceler's
 * IdentityCollection so an instance met again in the same pass goes out as its key alone and comes
 * back as the same object. Each record is a key followed by canUpdate stored as an int.
 */
package com.lordevia.HowMuch.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Permissions$$Parcelable
    implements Parcelable, ParcelWrapper<com.lordevia.HowMuch.models.Permissions>
{

    private Permissions permissions$$0;

    public Permissions$$Parcelable(Permissions permissions$$2) {
        permissions$$0 = permissions$$2;
    }

    public int describeContents() {
        return  0;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        Permissions$$Parcelable.write(permissions$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.lordevia.HowMuch.models.Permissions permissions$$1, Parcel parcel$$1, int flags, IdentityCollection identityCollection$$0) {
        // -1 means this collection has not seen the object yet; any other key is a back reference
        // and nothing else is written for it.
        int int$$0 = identityCollection$$0 .getKey(permissions$$1);
        if (int$$0 != -1) {
            parcel$$1 .writeInt(int$$0);
        } else {
            parcel$$1 .writeInt(identityCollection$$0 .put(permissions$$1));
            // Parcel has no boolean write here, so the flag goes out as an int, 1 for true and 0
            // for false.
            parcel$$1 .writeInt(permissions$$1 .getCanUpdate()? 1: 0);
        }
    }

    public com.lordevia.HowMuch.models.Permissions getParcel() {
        return permissions$$0;
    }

    public static final Parcelable.Creator<com.lordevia.HowMuch.models.Permissions$$Parcelable> CREATOR = new Parcelable.Creator<com.lordevia.HowMuch.models.Permissions$$Parcelable>() {


        public com.lordevia.HowMuch.models.Permissions$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new Permissions$$Parcelable(Permissions$$Parcelable.read(parcel$$2, new IdentityCollection()));
        }


        public com.lordevia.HowMuch.models.Permissions$$Parcelable[] newArray(int size) {
            return new Permissions$$Parcelable[size];
        }

    };

    public static com.lordevia.HowMuch.models.Permissions read(Parcel parcel$$3, IdentityCollection identityCollection$$1) {
        com.lordevia.HowMuch.models.Permissions permissions$$4;
        int int$$1 = parcel$$3 .readInt();
        // A reserved key marks an object still being built, so a reference to it is refused with
        // an exception rather than returning an unfinished instance.
        if (identityCollection$$1 .containsKey(int$$1)) {
            if (identityCollection$$1 .isReserved(int$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.lordevia.HowMuch.models.Permissions) identityCollection$$1 .get(int$$1));
        } else {
            int int$$2 = identityCollection$$1 .reserve();
            Permissions permissions$$5;
            permissions$$5 = new Permissions();
            identityCollection$$1 .put(int$$2, permissions$$5);
            // Only 1 counts as true; 0 or any other int read here gives false.
            permissions$$5 .setCanUpdate(parcel$$3 .readInt() == 1);
            permissions$$4 = permissions$$5;
            identityCollection$$1 .put(int$$1, permissions$$4);
        }
        return permissions$$4;
    }

}

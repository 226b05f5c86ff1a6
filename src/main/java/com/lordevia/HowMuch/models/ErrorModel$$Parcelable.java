/*
 * Moves an ErrorModel in and out of an Android Parcel under Parceler's wrapper contract.
 * writeToParcel and CREATOR each start a fresh IdentityCollection and hand it to the static write
 * and read. Other wrappers can call write and read with their own collection, so that an instance
 * met twice is stored once. read must take values in exactly the order write puts them: the
 * identity key, then the errors list, then the email list.
 */
package com.lordevia.HowMuch.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ErrorModel$$Parcelable
    implements Parcelable, ParcelWrapper<com.lordevia.HowMuch.models.ErrorModel>
{

    private com.lordevia.HowMuch.models.ErrorModel errorModel$$0;
    /**
     * Android looks up this static field by the name CREATOR to rebuild the wrapper from a parcel.
     */
    @SuppressWarnings("UnusedDeclaration")
    public final static Parcelable.Creator<ErrorModel$$Parcelable> CREATOR = new Parcelable.Creator<ErrorModel$$Parcelable>() {


        public ErrorModel$$Parcelable createFromParcel(Parcel parcel$$3) {
            return new ErrorModel$$Parcelable(ErrorModel$$Parcelable.read(parcel$$3, new IdentityCollection()));
        }

        public ErrorModel$$Parcelable[] newArray(int size) {
            return new ErrorModel$$Parcelable[size] ;
        }

    }
    ;

    public ErrorModel$$Parcelable(com.lordevia.HowMuch.models.ErrorModel errorModel$$2) {
        errorModel$$0 = errorModel$$2;
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(errorModel$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * An object already in identityMap is written as its key alone. Otherwise a new key is
     * written, followed by each list as a count and its strings, with -1 standing for null. For
     * example, errors ["x"] and no email write the key, 1, "x", -1.
     */
    public static void write(com.lordevia.HowMuch.models.ErrorModel errorModel$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(errorModel$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            parcel$$1 .writeInt(identityMap$$0 .put(errorModel$$1));
            if (errorModel$$1.getErrors() == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(errorModel$$1.getErrors().size());
                for (java.lang.String string$$0: errorModel$$1.getErrors()) {
                    parcel$$1 .writeString(string$$0);
                }
            }
            if (errorModel$$1.getEmail() == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(errorModel$$1.getEmail().size());
                for (java.lang.String string$$1: errorModel$$1.getEmail()) {
                    parcel$$1 .writeString(string$$1);
                }
            }
        }
    }

    public com.lordevia.HowMuch.models.ErrorModel getParcel() {
        return errorModel$$0;
    }

    public static com.lordevia.HowMuch.models.ErrorModel read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$2 .readInt();
        com.lordevia.HowMuch.models.ErrorModel errorModel$$6;
        // A known key returns the instance already built, so shared references stay shared. A key
        // that is still reserved belongs to an object being built further up the chain, and
        // reading stops with an exception.
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            errorModel$$6 = ((com.lordevia.HowMuch.models.ErrorModel) identityMap$$1 .get(identity$$1));
        } else {
            // The empty instance is stored before its fields are read, so a nested reference back
            // to it can be resolved.
            int key$$0 = identityMap$$1 .reserve();
            com.lordevia.HowMuch.models.ErrorModel errorModel$$5 = new com.lordevia.HowMuch.models.ErrorModel();
            identityMap$$1 .put(key$$0, errorModel$$5);
            int int$$0 = parcel$$2 .readInt();
            java.util.ArrayList<java.lang.String> list$$0;
            // A negative count reads back as null, which keeps null and empty lists apart.
            if (int$$0 < 0) {
                list$$0 = null;
            } else {
                list$$0 = new java.util.ArrayList<java.lang.String>(int$$0);
                for (int int$$1 = 0; int$$1 < int$$0; int$$1++) {
                    list$$0 .add(parcel$$2 .readString());
                }
            }
            errorModel$$5.setErrors(list$$0);
            int int$$2 = parcel$$2 .readInt();
            java.util.ArrayList<java.lang.String> list$$1;
            if (int$$2 < 0) {
                list$$1 = null;
            } else {
                list$$1 = new java.util.ArrayList<java.lang.String>(int$$2);
                for (int int$$3 = 0; int$$3 < int$$2; int$$3++) {
                    list$$1 .add(parcel$$2 .readString());
                }
            }
            errorModel$$5.setEmail(list$$1);
            errorModel$$6 = errorModel$$5;
            identityMap$$1 .put(identity$$1, errorModel$$6);
        }
        return errorModel$$6;
    }

}

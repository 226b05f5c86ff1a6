/*
 * Moves a PaymentMethod through an Android Parcel as an identity key and three fields. It uses a
 * fresh IdentityCollection for each writeToParcel or createFromParcel call, and the caller's map
 * when write and read are called directly. A PaymentMethod met twice in one map is written once;
 * the second time only its key goes out, and read returns the first instance.
 */
package com.lordevia.HowMuch.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel form of PaymentMethod, in the order write() emits and read() consumes: paymentId, name,
 * paymentUrl.
 */
public class PaymentMethod$$Parcelable
    implements Parcelable, ParcelWrapper<PaymentMethod>
{

  private PaymentMethod paymentMethod$$0;

  public static final Parcelable.Creator<PaymentMethod$$Parcelable> CREATOR = new Parcelable.Creator<PaymentMethod$$Parcelable>() {


    @Override
    public PaymentMethod$$Parcelable[] newArray(int size) {
      return new PaymentMethod$$Parcelable[size];
    }

    @Override
    public PaymentMethod$$Parcelable createFromParcel(Parcel parcel$$0) {
      return new PaymentMethod$$Parcelable(read(parcel$$0, new IdentityCollection()));
    }
  }
  ;

  public PaymentMethod$$Parcelable(PaymentMethod paymentMethod$$2) {
    paymentMethod$$0 = paymentMethod$$2;
  }

  @Override
  public int describeContents() {
    // 0 declares no file descriptors among the written values.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$2, int flags) {
    write(paymentMethod$$0, parcel$$2, flags, new IdentityCollection());
  }

  public static void write(PaymentMethod paymentMethod$$1, Parcel parcel$$3, int flags, IdentityCollection identityMap$$2) {
    int key$$1 = identityMap$$2.getKey(paymentMethod$$1);
    if (key$$1 != -1) {
      // Only the key: no fields follow, and read must not read any for it.
      parcel$$3 .writeInt(key$$1);
      return;
    }
    parcel$$3 .writeInt(identityMap$$2.put(paymentMethod$$1));
    parcel$$3 .writeInt(paymentMethod$$1 .getPaymentId());
    parcel$$3 .writeString(paymentMethod$$1 .getName());
    // writeString accepts null and readString returns it, so a null paymentUrl comes back null and
    // the no-card-page case survives the round trip.
    parcel$$3 .writeString(paymentMethod$$1 .getPaymentUrl());
  }

  @Override
  public PaymentMethod getParcel() {
    return paymentMethod$$0;
  }

  public static PaymentMethod read(Parcel parcel$$5, IdentityCollection identityMap$$3) {
    int id$$2 = parcel$$5 .readInt();
    int key$$3 = id$$2;
    if (identityMap$$3.containsKey(key$$3)) {
      if (identityMap$$3.isReserved(key$$3)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((PaymentMethod) identityMap$$3.get(key$$3));
    }
    // The new object is stored under a reserved key before its fields are read. A key still
    // reserved when met again makes read throw rather than return a half-filled object.
    int key$$1 = identityMap$$3.reserve();
    PaymentMethod paymentMethod$$3 = new PaymentMethod();
    identityMap$$3.put(key$$1, paymentMethod$$3);
    paymentMethod$$3 .setPaymentId(parcel$$5 .readInt());
    paymentMethod$$3 .setName(parcel$$5 .readString());
    paymentMethod$$3 .setPaymentUrl(parcel$$5 .readString());
    PaymentMethod paymentMethod$$2 = paymentMethod$$3;
    identityMap$$3.put(id$$2, paymentMethod$$2);
    return paymentMethod$$2;
  }

}

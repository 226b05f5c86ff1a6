/*
 * Carries a Shipment through an Android Parcel as an identity key followed by its shipping rates,
 * and reads it back in that order. Each rate is passed to ShippingRate$$Parcelable with the same
 * IdentityCollection, so one rate object listed twice is written once and read back as one
 * instance.
 */
package com.lordevia.HowMuch.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel form of Shipment, in the order write() emits and read() consumes: shippingRates.
 */
public class Shipment$$Parcelable
    implements Parcelable, ParcelWrapper<Shipment>
{

  private Shipment shipment$$0;

  public static final Parcelable.Creator<Shipment$$Parcelable> CREATOR = new Parcelable.Creator<Shipment$$Parcelable>() {


    @Override
    public Shipment$$Parcelable[] newArray(int size) {
      return new Shipment$$Parcelable[size];
    }

    @Override
    public Shipment$$Parcelable createFromParcel(Parcel parcel$$0) {
      return new Shipment$$Parcelable(read(parcel$$0, new IdentityCollection()));
    }
  }
  ;

  public Shipment$$Parcelable(Shipment shipment$$2) {
    shipment$$0 = shipment$$2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$2, int flags) {
    write(shipment$$0, parcel$$2, flags, new IdentityCollection());
  }

  public static void write(Shipment shipment$$1, Parcel parcel$$3, int flags, IdentityCollection identityMap$$2) {
    int key$$1 = identityMap$$2.getKey(shipment$$1);
    if (key$$1 != -1) {
      parcel$$3 .writeInt(key$$1);
      return;
    }
    parcel$$3 .writeInt(identityMap$$2.put(shipment$$1));
    // -1 stands for a null list and any other count for the list's size, so with three rates the
    // parcel holds 3 and then each rate in list order.
    if (shipment$$1 .getShippingRates() == null) {
      parcel$$3 .writeInt(-1);
    } else {
      parcel$$3 .writeInt(shipment$$1 .getShippingRates().size());
      for (ShippingRate shippingRate$$0 : shipment$$1 .getShippingRates()) {
        ShippingRate$$Parcelable.write(shippingRate$$0, parcel$$3, flags, identityMap$$2);
      }
    }
  }

  @Override
  public Shipment getParcel() {
    return shipment$$0;
  }

  public static Shipment read(Parcel parcel$$5, IdentityCollection identityMap$$3) {
    int id$$2 = parcel$$5 .readInt();
    int key$$3 = id$$2;
    if (identityMap$$3.containsKey(key$$3)) {
      if (identityMap$$3.isReserved(key$$3)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((Shipment) identityMap$$3.get(key$$3));
    }
    // Registered under a reserved key before the rates are read; a reserved key met again makes
    // read throw.
    int key$$1 = identityMap$$3.reserve();
    Shipment shipment$$3 = new Shipment();
    identityMap$$3.put(key$$1, shipment$$3);
    // A negative count gives a null list, and the loop then runs no times; otherwise read takes
    // exactly that many rates.
    int int$$0 = parcel$$5 .readInt();
    java.util.ArrayList<ShippingRate> list$$0 = (int$$0 < 0 ? null : new ArrayList<ShippingRate>(int$$0));
    for (int int$$1 = 0; (int$$1 < int$$0); int$$1 ++) {
      // Because of the shared map, a rate key met earlier returns that ShippingRate instead of
      // reading fields again.
      ShippingRate shippingRate$$0 = ShippingRate$$Parcelable.read(parcel$$5, identityMap$$3);
      list$$0 .add(shippingRate$$0);
    }
    shipment$$3 .setShippingRates(list$$0);
    Shipment shipment$$2 = shipment$$3;
    // Stored under the key from the parcel so later references to it resolve to this object.
    identityMap$$3.put(id$$2, shipment$$2);
    return shipment$$2;
  }

}

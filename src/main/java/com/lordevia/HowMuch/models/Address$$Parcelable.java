/*
 * Packs an Address into an Android Parcel and rebuilds it, as the Parcelable wrapper Parceler
 * uses. writeToParcel and CREATOR each start a fresh IdentityCollection and call the static write
 * or read. Those static methods take the map as a parameter, so a caller can share it across
 * nested objects and keep a repeated instance as one.
 */
package com.lordevia.HowMuch.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel form of Address, in the order write() emits and read() consumes: id, firstName, lastName,
 * address1, address2, city, zipCode, phone, email, stateId, countryId.
 * Carries the Address properties that have a getter and a setter. State, country, latitude,
 * longitude and the geo-coordinates flag have no such pair and are not carried.
 */
public class Address$$Parcelable
    implements Parcelable, ParcelWrapper<Address>
{

  private Address address$$0;

  public static final Parcelable.Creator<Address$$Parcelable> CREATOR = new Parcelable.Creator<Address$$Parcelable>() {


    @Override
    public Address$$Parcelable[] newArray(int size) {
      return new Address$$Parcelable[size];
    }

    @Override
    public Address$$Parcelable createFromParcel(Parcel parcel$$0) {
      return new Address$$Parcelable(read(parcel$$0, new IdentityCollection()));
    }
  }
  ;

  public Address$$Parcelable(Address address$$2) {
    address$$0 = address$$2;
  }

  @Override
  public int describeContents() {
    // 0: the parcel holds no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$2, int flags) {
    write(address$$0, parcel$$2, flags, new IdentityCollection());
  }

  public static void write(Address address$$1, Parcel parcel$$3, int flags, IdentityCollection identityMap$$2) {
    // -1 means this instance has not yet been written into this parcel; otherwise only its key is
    // written and the fields are skipped.
    int key$$1 = identityMap$$2.getKey(address$$1);
    if (key$$1 != -1) {
      parcel$$3 .writeInt(key$$1);
      return;
    }
    // Writes the new key ahead of the fields; read() takes this same int first to recognise
    // repeats.
    parcel$$3 .writeInt(identityMap$$2.put(address$$1));
    // A presence marker precedes the boxed id: -1 for null, else 1 and then the value, e.g. id 42
    // writes 1 then 42.
    if (address$$1 .getId() == null) {
      parcel$$3 .writeInt(-1);
    } else {
      parcel$$3 .writeInt(1);
      parcel$$3 .writeInt(address$$1 .getId());
    }
    parcel$$3 .writeString(address$$1 .getFirstName());
    parcel$$3 .writeString(address$$1 .getLastName());
    parcel$$3 .writeString(address$$1 .getAddress1());
    parcel$$3 .writeString(address$$1 .getAddress2());
    parcel$$3 .writeString(address$$1 .getCity());
    parcel$$3 .writeString(address$$1 .getZipCode());
    parcel$$3 .writeString(address$$1 .getPhone());
    parcel$$3 .writeString(address$$1 .getEmail());
    // stateId and countryId are primitives, so 0 is written when they were never set.
    parcel$$3 .writeInt(address$$1 .getStateId());
    parcel$$3 .writeInt(address$$1 .getCountryId());
  }

  @Override
  public Address getParcel() {
    return address$$0;
  }

  public static Address read(Parcel parcel$$5, IdentityCollection identityMap$$3) {
    int id$$2 = parcel$$5 .readInt();
    int key$$3 = id$$2;
    // A known key returns the instance already built, so one Address referenced twice comes back
    // as one object; a reserved key is one still under construction.
    if (identityMap$$3.containsKey(key$$3)) {
      if (identityMap$$3.isReserved(key$$3)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((Address) identityMap$$3.get(key$$3));
    }
    int key$$1 = identityMap$$3.reserve();
    Address address$$3 = new Address();
    // The empty instance is registered before its fields are read.
    identityMap$$3.put(key$$1, address$$3);
    int int$$0 = parcel$$5 .readInt();
    // A negative marker means null and no id int follows, matching the -1 written above.
    address$$3 .setId(int$$0 < 0 ? null : parcel$$5 .readInt());
    address$$3 .setFirstName(parcel$$5 .readString());
    address$$3 .setLastName(parcel$$5 .readString());
    address$$3 .setAddress1(parcel$$5 .readString());
    address$$3 .setAddress2(parcel$$5 .readString());
    address$$3 .setCity(parcel$$5 .readString());
    address$$3 .setZipCode(parcel$$5 .readString());
    address$$3 .setPhone(parcel$$5 .readString());
    address$$3 .setEmail(parcel$$5 .readString());
    address$$3 .setStateId(parcel$$5 .readInt());
    address$$3 .setCountryId(parcel$$5 .readInt());
    Address address$$2 = address$$3;
    // Also stores the instance under the key read from the parcel, so later references to that key
    // resolve to it.
    identityMap$$3.put(id$$2, address$$2);
    return address$$2;
  }

}

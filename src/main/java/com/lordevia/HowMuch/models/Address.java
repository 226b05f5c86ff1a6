/*
 * Holds one address for two channels. In JSON, Gson fills and emits the private fields by their
 * SerializedName keys; in parcels, Address$$Parcelable copies it through the getter and setter
 * pairs. No setter checks its input, so nulls and empty strings are stored as given.
 */
package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * A ship or bill address, with Spree's keys. Parceler's BEAN mode carries the properties that have
 * both a getter and a setter (see Address$$Parcelable); state, country, latitude, longitude and
 * the geo flag are sent to the server only.
 */
@Parcel(analyze = Address.class, value = Parcel.Serialization.BEAN)
public class Address {

    /**
     * Boxed: a new address has no id, and default Gson then sends no "id" key.
     */
    @SerializedName("id")
    private Integer id;

    @SerializedName("firstname")
    private String firstName;

    @SerializedName("lastname")
    private String lastName;

    @SerializedName("address1")
    private String address1;

    @SerializedName("address2")
    private String address2;

    @SerializedName("city")
    private String city;

    @SerializedName("zipcode")
    private String zipCode;

    @SerializedName("phone")
    private String phone;

    @SerializedName("email")
    private String email;

    /**
     * Primitive: a reply without state_id leaves 0, and Gson always sends the key, 0 included.
     */
    @SerializedName("state_id")
    private int stateId;

    /**
     * Same as stateId: 0 when absent or unset.
     */
    @SerializedName("country_id")
    private int countryId;

    /**
     * Set-only here: other code can fill state and country but cannot read them back from this
     * class.
     */
    @SerializedName("state")
    private State state;

    @SerializedName("country")
    private Country country;

    /**
     * Coordinates are held as text, not numbers, and like state they are set-only.
     */
    @SerializedName("latitude")
    private String latitude;

    @SerializedName("longitude")
    private String longitude;

    /**
     * In a server reply: this address needs coordinates it lacks. The app sends it set.
     */
    @SerializedName("is_required_geo_coordinates")
    private boolean requiredGeoCoordinates;

    /**
     * The parcel form keeps null distinct from 0 with a marker int.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Each string getter returns what Gson or a setter stored, null included; none trims or
     * supplies a default.
     */
    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Never null; an address read without state_id returns 0 here.
     */
    public int getStateId() {
        return stateId;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public void setState(State state) {
        this.state = state;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * False unless a reply set it or setRequire_geo_coordinates was called; the parcel form does
     * not carry it, so it reads false after unparceling.
     */
    public boolean isRequiredGeoCoordinates() {
        return requiredGeoCoordinates;
    }

    public void setRequire_geo_coordinates(boolean requiredGeoCoordinates) {
        this.requiredGeoCoordinates = requiredGeoCoordinates;
    }
}

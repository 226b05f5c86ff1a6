/*
 * Gson model of the user. Identity and name fields only have getters once parsed. Id, login
 * channel, phone numbers, both addresses and the API key also have setters, so a held User can be
 * updated in place before it is stored again.
 */
package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The signed-in user, as the server returns it and as SessionManager keeps it (Gson JSON in Prefs
 * "User"). A guest is a User with id 0.
 */
public class User {

    @SerializedName("id")
    private int id;

    @SerializedName("email")
    private String email;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("profile_pic_medium")
    private String profilePicMedium;

    /**
     * How the user signed in; 1 = Facebook.
     */
    @SerializedName("login_chanel")
    private int loginChanel;

    /**
     * Null when the key is absent; the getter returns this list itself, so edits through it change
     * the held User.
     */
    @SerializedName("phone_numbers")
    private ArrayList<Phone> phoneNumbers;

    /**
     * Shipping and billing addresses are separate objects and either may be null.
     */
    @SerializedName("ship_address")
    private Address shipAddress;

    @SerializedName("bill_address")
    private Address billAddress;

    /**
     * Not transient, so Gson writes it out along with every other field whenever the User is
     * serialized.
     */
    @SerializedName("spree_api_key")
    private String spreeApiKey;

    public int getId() {
        return id;
    }

    /**
     * The only setter on an identity field; email and names cannot be changed after parsing.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getProfilePicMedium() {
        return profilePicMedium;
    }

    public int getLoginChanel() {
        return loginChanel;
    }

    /**
     * Takes any int; only 1 has a meaning given here.
     */
    public void setLoginChanel(int loginChanel) {
        this.loginChanel = loginChanel;
    }

    public ArrayList<Phone> getPhoneNumbers() {
        return phoneNumbers;
    }

    public void setPhoneNumbers(ArrayList<Phone> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public Address getShipAddress() {
        return shipAddress;
    }

    public void setShipAddress(Address shipAddress) {
        this.shipAddress = shipAddress;
    }

    public Address getBillAddress() {
        return billAddress;
    }

    public void setBillAddress(Address billAddress) {
        this.billAddress = billAddress;
    }

    public String getSpreeApiKey() {
        return spreeApiKey;
    }

    public void setSpreeApiKey(String spreeApiKey) {
        this.spreeApiKey = spreeApiKey;
    }
}

/*
 * Write-only request body: callers fill just the fields being changed through the setters, and
 * Gson serializes the object. Only address has a getter, and it returns the held object itself, so
 * it can be edited after it is set.
 */
package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "user" object of a profile or password update (ParamsContainer). Default Gson leaves out the
 * fields that were not set.
 */
public class UserParams {

    /**
     * An empty string is not null, so Gson still writes it as a value.
     */
    @SerializedName("email")
    private String email;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    /**
     * The three password fields go out together only if each is set; any left null is not sent.
     */
    @SerializedName("password")
    private String password;

    @SerializedName("password_confirmation")
    private String passwordConfirmation;

    @SerializedName("password_old")
    private String passwordOld;

    /**
     * A Phone with _destroy 1 asks the server to remove that number.
     */
    @SerializedName("phone_numbers")
    private List<Phone> phoneNumbers;

    /**
     * Sent under the key "address", whereas User reads the shipping address from "ship_address".
     */
    @SerializedName("address")
    private Address address;

    @SerializedName("bill_address")
    private Address billAddress;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPasswordConfirmation(String passwordConfirmation) {
        this.passwordConfirmation = passwordConfirmation;
    }

    public void setPasswordOld(String passwordOld) {
        this.passwordOld = passwordOld;
    }

    public void setPhoneNumbers(List<Phone> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    /**
     * Returns the same reference passed to setAddress, or null if none was set.
     */
    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setBillAddress(Address billAddress) {
        this.billAddress = billAddress;
    }
}

/*
 * Maps one phone record, with its number, owner id and type, verification token, flags and
 * network, to the snake_case keys Gson reads and writes.
 */
package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

public class Phone {

    /**
     * Boxed, so a new Phone has a null id and Gson leaves "id" out of the JSON until setId gives
     * it a value.
     */
    @SerializedName("id")
    private Integer id;

    @SerializedName("phone_number")
    private String phoneNumber;

    /**
     * Boxed so it can be left null; under Gson's default settings a null _destroy is left out of
     * the JSON, while a set value is sent as that number.
     */
    @SerializedName("_destroy")
    private Integer destroy;

    @SerializedName("phoneable_id")
    private String phoneAbleId;

    @SerializedName("phoneable_type")
    private String phoneAbleType;

    @SerializedName("verification_token")
    private String verificationToken;

    /**
     * Unlike the boxed fields, this primitive flag and is_default are always written, as false
     * when never set.
     */
    @SerializedName("is_verified")
    private boolean isVerified;

    @SerializedName("is_default")
    private boolean isDefault;

    @SerializedName("network")
    private String network;

    public Phone() {
    }

    public int getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getDestroy() {
        return destroy;
    }

    public void setDestroy(Integer destroy) {
        this.destroy = destroy;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneAbleId() {
        return phoneAbleId;
    }

    public void setPhoneAbleId(String phoneAbleId) {
        this.phoneAbleId = phoneAbleId;
    }

    public String getPhoneAbleType() {
        return phoneAbleType;
    }

    public void setPhoneAbleType(String phoneAbleType) {
        this.phoneAbleType = phoneAbleType;
    }

    public String getVerificationToken() {
        return verificationToken;
    }

    public void setVerificationToken(String verificationToken) {
        this.verificationToken = verificationToken;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public void setVerified(boolean verified) {
        isVerified = verified;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }
}

/*
 * Gson fills it from JSON by the serialized names, and Parceler's BEAN mode sends it through a
 * Parcel with its getter and setter pairs, which Promotion$$Parcelable calls in a fixed order.
 */
package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.parceler.Parcel;

/**
 * A promotion with its coupon code. "shop" is a list: the shops it runs in.
 */
@Parcel(analyze = Promotion.class, value = Parcel.Serialization.BEAN)
public class Promotion {

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("code")
    private String code;

    /**
     * Null when the JSON has no shop key; the parcel form keeps null apart from an empty list.
     */
    @SerializedName("shop")
    private ArrayList<Shop> shop;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ArrayList<Shop> getShop() {
        return shop;
    }

    public void setShop(ArrayList<Shop> shop) {
        this.shop = shop;
    }
}

package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * A shop's deal. Carried inside Shop's Parcel, so its properties have setters too.
 */
@Parcel(analyze = Deal.class, value = Parcel.Serialization.BEAN)
public class Deal {

    // (sic) The getter is getDealMassage, and the key follows it.
    @SerializedName("deal_massage")
    private String dealMassage;

    @SerializedName("shop")
    private Shop shop;

    public String getDealMassage() {
        return dealMassage;
    }

    public void setDealMassage(String dealMassage) {
        this.dealMassage = dealMassage;
    }

    public Shop getShop() {
        return shop;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }
}

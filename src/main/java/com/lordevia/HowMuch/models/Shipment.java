package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.parceler.Parcel;

/**
 * A shipment of an order; the app reads only the rates it can be shipped at.
 */
@Parcel(analyze = Shipment.class, value = Parcel.Serialization.BEAN)
public class Shipment {

    @SerializedName("shipping_rates")
    private ArrayList<ShippingRate> shippingRates;

    public ArrayList<ShippingRate> getShippingRates() {
        return shippingRates;
    }

    public void setShippingRates(ArrayList<ShippingRate> shippingRates) {
        this.shippingRates = shippingRates;
    }
}

package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * One way a shipment can be delivered, with its cost. Its id is what checkout sends back.
 */
@Parcel(analyze = ShippingRate.class, value = Parcel.Serialization.BEAN)
public class ShippingRate {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("cost")
    private double cost;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }
}

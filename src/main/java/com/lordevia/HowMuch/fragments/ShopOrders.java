/*
 * Holds a list of orders that Gson fills from the JSON key "orders". Parceler carries it through
 * its getter and setter, which ShopOrders$$Parcelable calls.
 */
package com.lordevia.HowMuch.fragments;

import com.lordevia.HowMuch.models.Order;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel(analyze = ShopOrders.class, value = Parcel.Serialization.BEAN)
public class ShopOrders {
    @SerializedName("orders")
    private ArrayList<Order> OrdersArray;

    public ArrayList<Order> getOrdersArray() {
        return OrdersArray;
    }

    public void setOrdersArray(ArrayList<Order> ordersArray) {
        OrdersArray = ordersArray;
    }
}

/*
 * Gson and Parceler model of one shop's offer for a variant: its price, whether it is in stock,
 * and its images. The getter and setter pairs are the properties the Parcel wrapper carries.
 */
package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.parceler.Parcel;

/**
 * A variant's price, stock and images in one shop.
 */
@Parcel(analyze = ShopVariantPrice.class, value = Parcel.Serialization.BEAN)
public class ShopVariantPrice {

    @SerializedName("shop_id")
    private int shopId;

    @SerializedName("price")
    private double price;

    /**
     * False when the key is absent, the same as out of stock.
     */
    @SerializedName("in_stock")
    private boolean inStock;

    /**
     * Null when the key is absent; the Parcel form keeps null distinct from an empty list.
     */
    @SerializedName("images")
    private ArrayList<VariantImage> images;

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public boolean isInStock() {
        return inStock;
    }

    public void setInStock(boolean inStock) {
        this.inStock = inStock;
    }

    public ArrayList<VariantImage> getImages() {
        return images;
    }

    public void setImages(ArrayList<VariantImage> images) {
        this.images = images;
    }
}

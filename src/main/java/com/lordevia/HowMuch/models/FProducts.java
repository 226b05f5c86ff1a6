/*
 * Holds the product list that Gson reads from the JSON key "products"; it stays null when that key
 * is absent.
 */
package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FProducts {
    @SerializedName("products")
    private ArrayList<Product> Products;

    public ArrayList<Product> getProducts() {
        return Products;
    }

    public void setProducts(ArrayList<Product> products) {
        Products = products;
    }
}

/*
 * Carries a rating, review text and price that Gson writes under "rating", "comment" and "price";
 * only the constructor sets them.
 */
package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

public class OrderComplete {

    @SerializedName("rating")
    private double rating;

    @SerializedName("comment")
    private String orderReview;

    @SerializedName("price")
    private double price;

    public OrderComplete(double rating, String orderReview, double price) {
        this.rating = rating;
        this.orderReview = orderReview;
        this.price = price;
    }
}

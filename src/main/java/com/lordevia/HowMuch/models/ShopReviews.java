/*
 * Gson target for one page of a shop's reviews and the ReviewDescription that comes with it; both
 * stay null when their keys are absent.
 */
package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of a shop's reviews.
 */
public class ShopReviews {

    @SerializedName("reviews")
    private ArrayList<Review> reviews;

    @SerializedName("review_description")
    private ReviewDescription reviewDescription;

    public ArrayList<Review> getReviews() {
        return reviews;
    }

    public ReviewDescription getReviewDescription() {
        return reviewDescription;
    }
}

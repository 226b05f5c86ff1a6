package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of a review's comments, with the review's total, under the keys Review uses for them.
 */
public class ReviewComments {

    @SerializedName("comments_on_reviews")
    private ArrayList<ReviewComment> reviewComments;

    @SerializedName("total_comments_on_reviews")
    private int totalComments;

    public ArrayList<ReviewComment> getReviewComments() {
        return reviewComments;
    }

    public int getTotalComments() {
        return totalComments;
    }
}

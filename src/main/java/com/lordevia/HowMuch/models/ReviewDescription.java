package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

/**
 * The header line of a shop's reviews page: a review text and its reviewer's picture.
 */
public class ReviewDescription {

    @SerializedName("review")
    private String review;

    @SerializedName("reviewer_pic")
    private String reviewerPic;

    public String getReview() {
        return review;
    }

    public String getReviewerPic() {
        return reviewerPic;
    }
}

/*
 * Holds one review of an order as Gson reads it from JSON: the author's name and image, the order
 * comment and its ids, vote data, edit permissions for the review and the rating, the user's shop
 * stars, and the comments posted on the review. Each field binds to a JSON key through
 * @SerializedName, so renaming a Java field leaves the keys it reads unchanged. The class only
 * stores and returns values and performs no checks.
 */
package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Review {
    @SerializedName("review_author_image")
    private String authorImage;

    @SerializedName("order_comment")
    private String orderComment;

    @SerializedName("order_comment_id")
    private int orderCommentId;

    @SerializedName("order_id")
    private int orderId;

    @SerializedName("review_author_name")
    private String authorName;

    /**
     * The vote flag and the vote count come from separate keys, and nothing in this class ties
     * them together.
     */
    @SerializedName("voted_up_on_order")
    private boolean votedUpOnOrder;

    @SerializedName("votes_on_order")
    private int votesOnOrder;

    @SerializedName("can_edit_review")
    private boolean canEditReview;

    /**
     * Stars are a float, so a half-star value such as 3.5 is kept as is.
     */
    @SerializedName("user_shop_stars")
    private float userShopStars;

    @SerializedName("can_edit_rate")
    private boolean canEditRate;

    /**
     * Has no initializer, so Gson leaves it null when the JSON lacks this key; code that loops
     * over it must allow for null.
     */
    @SerializedName("comments_on_reviews")
    private ArrayList<ReviewComment> commentsOnReviews;

    @SerializedName("user_shop_stars_id")
    private int userShopStarsId;

    /**
     * Read from its own key and not derived from commentsOnReviews.size(); nothing here keeps the
     * two in step.
     */
    @SerializedName("total_comments_on_reviews")
    private int totalComments;


    public String getAuthorImage() {
        return authorImage;
    }

    public void setAuthorImage(String authorImage) {
        this.authorImage = authorImage;
    }

    public String getOrderComment() {
        return orderComment;
    }

    public void setOrderComment(String orderComment) {
        this.orderComment = orderComment;
    }

    public int getOrderCommentId() {
        return orderCommentId;
    }

    public void setOrderCommentId(int orderCommentId) {
        this.orderCommentId = orderCommentId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public boolean isVotedUpOnOrder() {
        return votedUpOnOrder;
    }

    public void setVotedUpOnOrder(boolean votedUpOnOrder) {
        this.votedUpOnOrder = votedUpOnOrder;
    }

    public int getVotesOnOrder() {
        return votesOnOrder;
    }

    public void setVotesOnOrder(int votesOnOrder) {
        this.votesOnOrder = votesOnOrder;
    }

    public boolean isCanEditReview() {
        return canEditReview;
    }

    public void setCanEditReview(boolean canEditReview) {
        this.canEditReview = canEditReview;
    }

    public float getUserShopStars() {
        return userShopStars;
    }

    public void setUserShopStars(float userShopStars) {
        this.userShopStars = userShopStars;
    }

    public boolean isCanEditRate() {
        return canEditRate;
    }

    public void setCanEditRate(boolean canEditRate) {
        this.canEditRate = canEditRate;
    }

    public ArrayList<ReviewComment> getCommentsOnReviews() {
        return commentsOnReviews;
    }

    public void setCommentsOnReviews(ArrayList<ReviewComment> commentsOnReviews) {
        this.commentsOnReviews = commentsOnReviews;
    }

    public int getUserShopStarsId() {
        return userShopStarsId;
    }

    public void setUserShopStarsId(int userShopStarsId) {
        this.userShopStarsId = userShopStarsId;
    }

    public int getTotalComments() {
        return totalComments;
    }

    public void setTotalComments(int totalComments) {
        this.totalComments = totalComments;
    }
}

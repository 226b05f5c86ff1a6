/*
 * Carries one comment on a review as Gson reads it from JSON: the comment id and text, its
 * author's name and image, whether the comment can be edited, and the user's shop star rating with
 * its id and edit flag. Each field maps to a JSON key through @SerializedName, so changing an
 * annotation value changes which key is read.
 */
package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

public class ReviewEdit {

    @SerializedName("comment_id")
    private int commentId;

    /**
     * The text comes from the comment_of_review key, not from a key named comment.
     */
    @SerializedName("comment_of_review")
    private String comment;

    @SerializedName("comment_author_name")
    private String authorName;

    @SerializedName("comment_author_image")
    private String authorImage;

    @SerializedName("can_edit_comment")
    private boolean canEditComment;

    /**
     * A float, so fractional star values from the JSON are kept.
     */
    @SerializedName("user_shop_stars")
    private float userShopStars;

    @SerializedName("user_shop_stars_id")
    private int userShopStarsId;

    @SerializedName("can_edit_rate")
    private boolean canEditRate;


    public String getAuthorImage() {
        return authorImage;
    }

    public void setAuthorImage(String authorImage) {
        this.authorImage = authorImage;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public boolean isCanEditComment() {
        return canEditComment;
    }

    public void setCanEditComment(boolean canEditComment) {
        this.canEditComment = canEditComment;
    }

    public float getUserShopStars() {
        return userShopStars;
    }

    public void setUserShopStars(float userShopStars) {
        this.userShopStars = userShopStars;
    }

    public int getUserShopStarsId() {
        return userShopStarsId;
    }

    public void setUserShopStarsId(int userShopStarsId) {
        this.userShopStarsId = userShopStarsId;
    }

    public boolean isCanEditRate() {
        return canEditRate;
    }

    public void setCanEditRate(boolean canEditRate) {
        this.canEditRate = canEditRate;
    }
}

/*
 * Holds a like flag, an up-vote count and an order id, each mapped by Gson to its snake_case JSON
 * key; fields missing from the JSON keep false or 0.
 */
package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

public class OrderLike {

    @SerializedName("liked")
    private boolean liked;

    @SerializedName("votes_up")
    private  int votesUp;

    @SerializedName("order_id")
    private int orderId;

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public int getVotesUp() {
        return votesUp;
    }

    public void setVotesUp(int votesUp) {
        this.votesUp = votesUp;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}

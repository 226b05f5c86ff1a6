package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

/**
 * One shop the user likes (GET /api/v2/shops/user_likes.json): a like, as OrderLike, of a shop.
 */
public class ShopLike extends OrderLike {

    @SerializedName("shop_id")
    private int shopId;

    public int getShopId() {
        return shopId;
    }
}

/*
 * Gson fills every field by its serialized name. A key absent from the data leaves an int at 0 and
 * a slug at null, so an id of 0 and a missing id look the same.
 */
package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

/**
 * The "data" JSON of a push notification: type 0 opens a shop, 2 a product's variant in a shop.
 */
public class GenericJson {

    /**
     * Nothing here checks the value; the caller branches on it.
     */
    @SerializedName("type")
    private int type;

    @SerializedName("shop_id")
    private int shopId;

    @SerializedName("shop_slug")
    private String shopSlug;

    @SerializedName("product_id")
    private int productId;

    @SerializedName("product_slug")
    private String productSlug;

    @SerializedName("variant_id")
    private int variantId;

    public int getType() {
        return type;
    }

    public int getShopId() {
        return shopId;
    }

    public String getShopSlug() {
        return shopSlug;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductSlug() {
        return productSlug;
    }

    public int getVariantId() {
        return variantId;
    }
}

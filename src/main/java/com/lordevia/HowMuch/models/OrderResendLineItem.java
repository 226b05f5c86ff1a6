/*
 * Describes one line item to resend as a weighted quantity and a variant id; Gson maps them to
 * snake_case keys and Parceler, in bean mode, copies them through the getters and setters.
 */
package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel(analyze = OrderResendLineItem.class, value = Parcel.Serialization.BEAN)
public class OrderResendLineItem {

    @SerializedName("weighted_quantity")
    private double weightedQuantity;

    @SerializedName("variant_id")
    private int variantId;

    public int getVariantId() {
        return variantId;
    }

    public void setVariantId(int variantId) {
        this.variantId = variantId;
    }

    public double getWeightedQuantity() {
        return weightedQuantity;
    }

    public void setWeightedQuantity(double weightedQuantity) {
        this.weightedQuantity = weightedQuantity;
    }
}

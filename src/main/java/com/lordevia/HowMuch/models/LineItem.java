/*
 * Models one line of an order as parsed by Gson from JSON: the variant, prices, display strings
 * and images. Parceler copies it through LineItem$$Parcelable by way of the getters and setters.
 * equals and hashCode use the variant id alone, so collections treat two lines for the same
 * variant as one.
 */
package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.parceler.Parcel;

/**
 * In BEAN mode the parcel wrapper reads and writes through these getters and setters, so each
 * copied field needs both.
 */
@Parcel(value = Parcel.Serialization.BEAN, analyze = { LineItem.class })
public class LineItem {
    @SerializedName("variant_id")
    private int variantId;
    @SerializedName("order_number")
    private String orderNumber;
    @SerializedName("display_amount")
    private String displayAmount;
    // The line's own id takes no part in equality: two lines with different ids but the same
    // variant id are equal.
    @SerializedName("id")
    private int id;
    @SerializedName("price")
    private double price;
    @SerializedName("single_display_amount")
    private String singleDisplayAmount;
    @SerializedName("total")
    private double total;
    @SerializedName("variant")
    private Variant variant;
    @SerializedName("display_item_total")
    private String displayItemTotal;

    @SerializedName("display_order_total")
    private String displayOrderTotal;

    @SerializedName("weighted_quantity")
    private double weightedQuantity;

    // Without @SerializedName, Gson matches the JSON key "images" by the field name.
    private ArrayList<VariantImage> images;

    public int getVariantId() {
        return variantId;
    }

    public void setVariantId(int variantId) {
        this.variantId = variantId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getDisplayAmount() {
        return displayAmount;
    }

    public void setDisplayAmount(String displayAmount) {
        this.displayAmount = displayAmount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getSingleDisplayAmount() {
        return singleDisplayAmount;
    }

    public void setSingleDisplayAmount(String singleDisplayAmount) {
        this.singleDisplayAmount = singleDisplayAmount;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public Variant getVariant() {
        return variant;
    }

    public void setVariant(Variant variant) {
        this.variant = variant;
    }

// Two items are equal when their variant ids match, whatever their id, price or totals. A null
// argument, or an argument of any other type, is not equal.
@Override
    public boolean equals(Object o) {
        if (!(o instanceof LineItem)) {
            return false;
        }
        LineItem  li = (LineItem) o;
    return this.variantId == li.getVariantId();
    }

    // Returns variantId, so equal items share a hash. Two items with variant id 42 both hash to
    // 42, and a HashSet keeps only the first one added.
    @Override
    public int hashCode() {
        return variantId;
    }

    public String getDisplayItemTotal() {
        return displayItemTotal;
    }

    public void setDisplayItemTotal(String displayItemTotal) {
        this.displayItemTotal = displayItemTotal;
    }

    public String getDisplayOrderTotal() {
        return displayOrderTotal;
    }

    public void setDisplayOrderTotal(String displayOrderTotal) {
        this.displayOrderTotal = displayOrderTotal;
    }

    public ArrayList<VariantImage> getImages() {
        return images;
    }

    public void setImages(ArrayList<VariantImage> images) {
        this.images = images;
    }

    public double getWeightedQuantity() {
        return weightedQuantity;
    }

    public void setWeightedQuantity(double weightedQuantity) {
        this.weightedQuantity = weightedQuantity;
    }
}

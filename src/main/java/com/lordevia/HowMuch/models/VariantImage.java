/*
 * Gson and Parceler model of one image's URLs in the sizes the app shows. Each URL is null when
 * its key is absent, and the setters are what the Parcel read uses to rebuild it.
 */
package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * One image of a variant, product or line item, in the sizes the app shows.
 */
@Parcel(analyze = VariantImage.class, value = Parcel.Serialization.BEAN)
public class VariantImage {

    @SerializedName("small_url")
    private String smallUrl;

    @SerializedName("product_url")
    private String productUrl;

    @SerializedName("large_url")
    private String largeUrl;

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public String getLargeUrl() {
        return largeUrl;
    }

    public void setLargeUrl(String largeUrl) {
        this.largeUrl = largeUrl;
    }
}

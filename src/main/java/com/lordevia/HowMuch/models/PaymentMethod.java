package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * A payment method offered for an order. A null paymentUrl means it is paid without a card page
 * (e.g. cash on delivery); otherwise the card page at that address takes the payment.
 */
@Parcel(analyze = PaymentMethod.class, value = Parcel.Serialization.BEAN)
public class PaymentMethod {

    @SerializedName("payment_id")
    private int paymentId;

    @SerializedName("name")
    private String name;

    @SerializedName("payment_url")
    private String paymentUrl;

    public int getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(int paymentId) {
        this.paymentId = paymentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public void setPaymentUrl(String paymentUrl) {
        this.paymentUrl = paymentUrl;
    }
}

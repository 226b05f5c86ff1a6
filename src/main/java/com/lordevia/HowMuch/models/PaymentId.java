/*
 * Carries one payment method id under the JSON key "payment_method_id"; when it is never set, Gson
 * sends 0.
 */
package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

public class PaymentId {
    @SerializedName("payment_method_id")
    private int payment_method_id;

    public PaymentId() {
    }

    public int getPayment_method_id() {
        return payment_method_id;
    }

    public void setPayment_method_id(int payment_method_id) {
        this.payment_method_id = payment_method_id;
    }
}

/*
 * Wraps resend parameters under the JSON key "order", so Gson nests the line item list as
 * {"order": {"line_items": [...]}}.
 */
package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

public class OrderResendContainer {

    @SerializedName("order")
    private OrderResendParams orderResendParams;

    public OrderResendParams getOrderResendParams() {
        return orderResendParams;
    }

    public void setOrderResendParams(OrderResendParams orderResendParams) {
        this.orderResendParams = orderResendParams;
    }
}

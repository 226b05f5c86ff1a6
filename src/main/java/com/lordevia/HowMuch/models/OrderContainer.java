/*
 * Wraps OrderParams so that Gson nests it under the JSON key "order", as in {"order": {...}}.
 */
package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

public class OrderContainer {

    @SerializedName("order")
    private OrderParams orderParams;

    public OrderParams getOrderParams() {
        return orderParams;
    }

    public void setOrderParams(OrderParams orderParams) {
        this.orderParams = orderParams;
    }
}

/*
 * Top-level request body with optional line item, order, user and address sections, each under its
 * own JSON key. Under Gson's default settings any section left null is dropped, so setting only
 * the address yields {"address": {...}} and the other three keys are absent.
 */
package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

public class ParamsContainer {

    @SerializedName("line_item")
    private LineItem lineItem;

    @SerializedName("order")
    private OrderParams orderParams;

    @SerializedName("user")
    private UserParams userParams;

    @SerializedName("address")
    private Address address;

    public LineItem getLineItem() {
        return lineItem;
    }

    public void setLineItem(LineItem lineItem) {
        this.lineItem = lineItem;
    }

    public OrderParams getOrderParams() {
        return orderParams;
    }

    public void setOrderParams(OrderParams orderParams) {
        this.orderParams = orderParams;
    }

    public UserParams getUserParams() {
        return userParams;
    }

    public void setUserParams(UserParams userParams) {
        this.userParams = userParams;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}

/*
 * Holds the list of line items to resend, which Gson writes as a JSON array under "line_items".
 */
package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OrderResendParams {

    @SerializedName("line_items")
    private ArrayList<OrderResendLineItem> lineItem;

    public ArrayList<OrderResendLineItem> getLineItem() {
        return lineItem;
    }

    public void setLineItem(ArrayList<OrderResendLineItem> lineItem) {
        this.lineItem = lineItem;
    }
}

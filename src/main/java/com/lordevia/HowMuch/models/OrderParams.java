/*
 * Gathers an email, billing and shipping addresses and a map of line items under the JSON keys an
 * order payload uses, for Gson to read or write.
 */
package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class OrderParams {

    @SerializedName("email")
    private String email;

    @SerializedName("bill_address_attributes")
    private Address billAddressAttributes;

    @SerializedName("ship_address_attributes")
    private Address shipAddressAttributes;

    /**
     * Gson writes this map as a JSON object whose keys are the integer keys turned to strings, so
     * entries 0 and 1 become "0" and "1"; a null map is left out under Gson's default settings.
     */
    @SerializedName("line_items_attributes")
    private HashMap<Integer,LineItem> lineItemsAttributes;


    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Address getBillAddressAttributes() {
        return billAddressAttributes;
    }

    public void setBillAddressAttributes(Address billAddressAttributes) {
        this.billAddressAttributes = billAddressAttributes;
    }

    public Address getShipAddressAttributes() {
        return shipAddressAttributes;
    }

    public void setShipAddressAttributes(Address shipAddressAttributes) {
        this.shipAddressAttributes = shipAddressAttributes;
    }

    public HashMap<Integer, LineItem> getLineItemsAttributes() {
        return lineItemsAttributes;
    }

    public void setLineItemsAttributes(HashMap<Integer, LineItem> lineItemsAttributes) {
        this.lineItemsAttributes = lineItemsAttributes;
    }
}

/*
 * Wraps ShipmentIdParams so that Gson maps it to and from a JSON object under the key "order".
 */
package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

public class ShipmentIdContainer {

    @SerializedName("order")
    private ShipmentIdParams shipmentIdParams;

    public ShipmentIdParams getShipmentIdParams() {
        return shipmentIdParams;
    }

    public void setShipmentIdParams(ShipmentIdParams shipmentIdParams) {
        this.shipmentIdParams = shipmentIdParams;
    }
}

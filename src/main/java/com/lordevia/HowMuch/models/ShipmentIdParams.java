/*
 * Holds a list of PaymentId entries that Gson maps to the JSON field "payments_attributes", with a
 * plain getter and setter.
 */
package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ShipmentIdParams {
	@SerializedName("payments_attributes")
	private ArrayList<PaymentId> payments_attributes;

	public ArrayList<PaymentId> getPayments_attributes() {
		return payments_attributes;
	}

	public void setPayments_attributes(ArrayList<PaymentId> payments_attributes) {
		this.payments_attributes = payments_attributes;
	}

}

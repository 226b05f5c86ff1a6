/*
 * Holds the product list that Gson maps from the JSON field "product", marked for Parceler
 * bean-style parceling through its getter and setter.
 */
package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel (value = Parcel.Serialization.BEAN,analyze = {SProducts.class})
public class SProducts {
	public ArrayList<Product> getProductsArray() {
		return ProductsArray;
	}

	public void setProductsArray(ArrayList<Product> productsArray) {
		ProductsArray = productsArray;
	}

	@SerializedName("product")
	private ArrayList<Product> ProductsArray;
}

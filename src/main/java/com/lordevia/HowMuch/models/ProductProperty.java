package com.lordevia.HowMuch.models;

import org.parceler.Parcel;

/**
 * An entry of a product's "product_properties". The app reads none of its keys.
 */
@Parcel(analyze = ProductProperty.class, value = Parcel.Serialization.BEAN)
public class ProductProperty {
}

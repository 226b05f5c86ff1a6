/*
 * Gson target for a reply whose countries key holds the list; getCountries returns null if the key
 * is missing.
 */
package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of GET /api/v2/countries.
 */
public class Countries {

    @SerializedName("countries")
    private ArrayList<Country> countries;

    public ArrayList<Country> getCountries() {
        return countries;
    }
}

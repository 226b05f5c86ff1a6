package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

/**
 * A taxon, e.g. a brand of taxonomy 24.
 */
public class Taxon {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

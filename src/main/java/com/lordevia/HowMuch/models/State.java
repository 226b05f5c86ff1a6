/*
 * Read-only Gson record of a state's id and name; absent keys leave 0 and null.
 */
package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

public class State {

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

/*
 * A country as Gson reads it from a reply: read-only fields filled by key, with id left at 0 and
 * the strings null when their keys are absent.
 */
package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

public class Country {

    @SerializedName("id")
    private int id;

    @SerializedName("iso")
    private String iso;

    @SerializedName("name")
    private String name;

    @SerializedName("currency_symbol")
    private String currency_symbol;

    public int getId() {
        return id;
    }

    public String getIso() {
        return iso;
    }

    public String getName() {
        return name;
    }

    public String getCurrency_symbol() {
        return currency_symbol;
    }
}

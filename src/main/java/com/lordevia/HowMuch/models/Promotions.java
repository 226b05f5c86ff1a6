/*
 * Gson fills the list from the reply's promotions key; getPromotions returns that list itself, or
 * null when the key is absent.
 */
package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of GET /api/v2/promotions.json.
 */
public class Promotions {

    @SerializedName("promotions")
    private ArrayList<Promotion> promotions;

    public ArrayList<Promotion> getPromotions() {
        return promotions;
    }
}

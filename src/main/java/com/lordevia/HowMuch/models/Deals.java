package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of GET /api/v2/deals.json. The app reads nothing from it yet.
 */
public class Deals {

    @SerializedName("deals")
    private ArrayList<Deal> deals;
}

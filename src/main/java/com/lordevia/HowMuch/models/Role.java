/*
 * Holds a role's name and its scan limit, which Gson reads from the name and scan_limit keys, and
 * exposes them through plain getters and setters.
 */
package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

public class Role {

    @SerializedName("name")
    private String name;

    @SerializedName("scan_limit")
    private int scanLimit;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getScanLimit() {
        return scanLimit;
    }

    public void setScanLimit(int scanLimit) {
        this.scanLimit = scanLimit;
    }
}

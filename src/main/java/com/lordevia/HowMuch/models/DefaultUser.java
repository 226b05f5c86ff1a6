package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

/**
 * The guest's token from GET /api/v2/users/default. The getter names are the JSON keys.
 */
public class DefaultUser {

    @SerializedName("access_token")
    private String access_token;

    @SerializedName("require_phone_verification")
    private boolean require_phone_verification;

    public String getAccess_token() {
        return access_token;
    }

    public boolean getRequire_phone_verification() {
        return require_phone_verification;
    }
}

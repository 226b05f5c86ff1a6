package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

/**
 * The "spree_user" object of the JSON login (SpreeModel): the same email and password the form
 * login sends as spree_user[email] and spree_user[password]. Nothing in the app builds one yet.
 */
public class LoginParams {

    @SerializedName("email")
    private String email;

    @SerializedName("password")
    private String password;
}

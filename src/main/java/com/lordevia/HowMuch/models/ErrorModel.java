/*
 * Holds the error lists from a JSON error response and merges them into one message; Parceler
 * copies it through the getters and setters.
 */
package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel(value = Parcel.Serialization.BEAN, analyze = { ErrorModel.class })
public class ErrorModel {

    @SerializedName("base")
    private ArrayList<String> errors;

    @SerializedName("email")
    private ArrayList<String> email;

    public ArrayList<String> getErrors() {
        return errors;
    }

    public void setErrors(ArrayList<String> errors) {
        this.errors = errors;
    }

    public ArrayList<String> getEmail() {
        return email;
    }

    public void setEmail(ArrayList<String> email) {
        this.email = email;
    }

    // Uses only the first entry of each list. Email ["is taken"] alone gives "Email is taken".
    // Adding errors ["Bad"] gives "Email is taken ,Bad". When both lists are null or empty the
    // result is " ,".
    public String getErrorMessage() {
        String email = "";
        String errors = "";
        if (getEmail() != null && !getEmail().isEmpty()) {
            email = "Email " + getEmail().get(0);
        }
        if (getErrors() != null && !getErrors().isEmpty()) {
            errors = getErrors().get(0);
        }
        if (!email.isEmpty() && errors.isEmpty()) {
            return email;
        } else if (email.isEmpty() && !errors.isEmpty()) {
            return errors;
        } else {
            return email + " ," + errors;
        }
    }
}

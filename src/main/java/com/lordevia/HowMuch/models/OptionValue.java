/*
 * Gson fills the four fields by their serialized names, and Parceler's BEAN mode carries them
 * through a Parcel by the getter and setter pairs, which OptionValue$$Parcelable calls in a fixed
 * order.
 */
package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * One option value of a variant (e.g. "Red" of option type "Colour"). Not the filter item
 * OptionValues.
 */
@Parcel(analyze = OptionValue.class, value = Parcel.Serialization.BEAN)
public class OptionValue {

    /**
     * The ids are primitives, so a missing JSON key reads as 0 rather than null.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("option_type_id")
    private int optionTypeId;

    @SerializedName("option_type_name")
    private String optionTypeName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOptionTypeId() {
        return optionTypeId;
    }

    public void setOptionTypeId(int optionTypeId) {
        this.optionTypeId = optionTypeId;
    }

    public String getOptionTypeName() {
        return optionTypeName;
    }

    public void setOptionTypeName(String optionTypeName) {
        this.optionTypeName = optionTypeName;
    }
}

/*
 * Holds one can_update flag; @Expose only matters to a Gson built to exclude unannotated fields,
 * and Parceler copies the flag through getCanUpdate and setCanUpdate.
 */
package com.lordevia.HowMuch.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel(analyze = Permissions.class, value = Parcel.Serialization.BEAN)
public class Permissions {

    @SerializedName("can_update")
    @Expose
    private boolean canUpdate;

    public boolean getCanUpdate() {
        return canUpdate;
    }

    public void setCanUpdate(boolean canUpdate) {
        this.canUpdate = canUpdate;
    }
}

package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * One day of a shop's weekly opening hours. dayOfWeek uses Calendar numbering (1 = Sunday through
 * 7 = Saturday), the number Shop.getDayOfWeekSchedule is asked with. The times are server date
 * strings (NetworkHelper.dateFormat) of which only the time of day counts.
 */
@Parcel(analyze = ShopSchedule.class, value = Parcel.Serialization.BEAN)
public class ShopSchedule {

    @SerializedName("day_of_week")
    private int dayOfWeek;

    @SerializedName("start_time")
    private String startTime;

    @SerializedName("end_time")
    private String endTime;

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}

/*
 * Holds one shop as Gson decodes it from the server's JSON, with every property reachable through
 * a getter and setter pair. Two derived methods sit on top of the plain data: getDayOfWeekSchedule
 * scans weeklySchedules for one day's entry, and getDayOfWeekScheduleString turns that entry into
 * display text. It does this by parsing the entry's times with the shared NetworkHelper.dateFormat
 * and reformatting them with a format the caller supplies. The list getters return the held lists
 * themselves, so any change a caller makes to them shows up in this shop.
 */
package com.lordevia.HowMuch.models;

import com.lordevia.HowMuch.network.NetworkHelper;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.parceler.Parcel;

/**
 * Gson model of a shop. Parceler's BEAN mode carries the properties that have both a getter and a
 * setter; Shop$$Parcelable lists them.
 */
@Parcel(analyze = Shop.class, value = Parcel.Serialization.BEAN)
public class Shop {

    @SerializedName("id")
    private int id;

    @SerializedName("slug")
    private String slug;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("address")
    private String address;

    @SerializedName("email")
    private String email;

    @SerializedName("domain")
    private String domain;

    @SerializedName("phone_number")
    private String phoneNumber;

    @SerializedName("banner")
    private String banner;

    @SerializedName("logo")
    private String logo;

    @SerializedName("logo_large")
    private String logoLarge;

    /**
     * Primitive, so JSON without coordinates leaves 0.0, 0.0 rather than null, and a missing
     * position reads the same as one at that point.
     */
    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    /**
     * Stays 0 when the key is absent; setLikes and setLiked let the count and the flag be changed
     * on this copy without a new response.
     */
    @SerializedName("likes")
    private int likes;

    @SerializedName("liked")
    private boolean liked;

    /**
     * 0.0 when the key is absent, the same value as a shop rated zero.
     */
    @SerializedName("rating")
    private double rating;

    /**
     * 0 grocery, 1 medical.
     */
    @SerializedName("shop_type")
    private int shopType;

    /**
     * Null when the shop sets no minimum for delivery.
     */
    @SerializedName("minimum_delivery")
    private Integer minimumDelivery;

    /**
     * Delivery radius in km; null when the shop sets none.
     */
    @SerializedName("max_distance")
    private Double maxDistance;

    /**
     * Both delivery flags read false when their keys are absent.
     */
    @SerializedName("contains_delivery_polygon")
    private boolean containsDeliveryPolygon;

    @SerializedName("delivery_option")
    private boolean deliveryOption;

    /**
     * Null, not empty, when the response has no weekly_schedules key; getDayOfWeekSchedule checks
     * for that before looping.
     */
    @SerializedName("weekly_schedules")
    private ArrayList<ShopSchedule> weeklySchedules;

    /**
     * Like promotions below, null when the key is absent, so callers must check before iterating.
     */
    @SerializedName("deals")
    private ArrayList<Deal> deals;

    @SerializedName("promotions")
    private ArrayList<Promotion> promotions;

    /**
     * A structured Address, kept apart from the plain address string above; null when the key is
     * absent.
     */
    @SerializedName("new_address")
    private Address newAddress;

    // No JSON key: the price of one variant in this shop, set by Variant.getShops.
    private double variantPrice;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogoLarge() {
        return logoLarge;
    }

    public void setLogoLarge(String logoLarge) {
        this.logoLarge = logoLarge;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public int getShopType() {
        return shopType;
    }

    public void setShopType(int shopType) {
        this.shopType = shopType;
    }

    public Integer getMinimumDelivery() {
        return minimumDelivery;
    }

    public void setMinimumDelivery(Integer minimumDelivery) {
        this.minimumDelivery = minimumDelivery;
    }

    public Double getMaxDistance() {
        return maxDistance;
    }

    public void setMaxDistance(Double maxDistance) {
        this.maxDistance = maxDistance;
    }

    public boolean isContainsDeliveryPolygon() {
        return containsDeliveryPolygon;
    }

    public void setContainsDeliveryPolygon(boolean containsDeliveryPolygon) {
        this.containsDeliveryPolygon = containsDeliveryPolygon;
    }

    public boolean isDeliveryOption() {
        return deliveryOption;
    }

    public void setDeliveryOption(boolean deliveryOption) {
        this.deliveryOption = deliveryOption;
    }

    public ArrayList<ShopSchedule> getWeeklySchedules() {
        return weeklySchedules;
    }

    public void setWeeklySchedules(ArrayList<ShopSchedule> weeklySchedules) {
        this.weeklySchedules = weeklySchedules;
    }

    public ArrayList<Deal> getDeals() {
        return deals;
    }

    public void setDeals(ArrayList<Deal> deals) {
        this.deals = deals;
    }

    public ArrayList<Promotion> getPromotions() {
        return promotions;
    }

    public void setPromotions(ArrayList<Promotion> promotions) {
        this.promotions = promotions;
    }

    public Address getNewAddress() {
        return newAddress;
    }

    public void setNewAddress(Address newAddress) {
        this.newAddress = newAddress;
    }

    /**
     * Reads 0.0 until setVariantPrice is called, because no JSON value ever fills it.
     */
    public double getVariantPrice() {
        return variantPrice;
    }

    public void setVariantPrice(double variantPrice) {
        this.variantPrice = variantPrice;
    }

    /**
     * The first schedule for the given day (Calendar numbering, 1 = Sunday), or null when the shop
     * has none that day.
     */
    public ShopSchedule getDayOfWeekSchedule(int dayOfWeek) {
        // Without this guard, a shop parsed without schedules would throw a NullPointerException
        // in the loop.
        if (weeklySchedules != null) {
            // Scans in list order and returns at the first match, so if two entries share a day,
            // for example two with day 2, the later one is never returned.
            for (ShopSchedule schedule : weeklySchedules) {
                // The day is compared as is, with no conversion, so asking for 1 matches only an
                // entry whose day_of_week is 1.
                if (schedule.getDayOfWeek() == dayOfWeek) {
                    return schedule;
                }
            }
        }
        // Reached both when the list is null and when no entry has the asked day.
        return null;
    }

    /**
     * That day's opening and closing times in timeFormat, put into rangeFormat (e.g. "%1$s to
     * %2$s"); "Closed" when the shop has no schedule that day. Times the server format cannot
     * parse (or null) are shown as sent.
     */
    public String getDayOfWeekScheduleString(int dayOfWeek, SimpleDateFormat timeFormat, String rangeFormat) {
        // A null schedule here covers both a missing list and a day with no entry.
        ShopSchedule schedule = getDayOfWeekSchedule(dayOfWeek);
        if (schedule == null) {
            // Returned as a literal and not passed through rangeFormat, so it is not localised or
            // wrapped like an opening range.
            return "Closed";
        }
        // The raw strings are read first so that the catch block can fall back to them.
        String start = schedule.getStartTime();
        String end = schedule.getEndTime();
        try {
            // Each time goes from server string to Date to caller format; a start that parses as
            // 09:00, shown with a timeFormat of "h:mm a", becomes "9:00 AM".
            start = timeFormat.format(NetworkHelper.dateFormat.parse(start));
            end = timeFormat.format(NetworkHelper.dateFormat.parse(end));
        } catch (ParseException | NullPointerException e) {
            start = schedule.getStartTime();
            end = schedule.getEndTime();
        }
        // With both times formatted as 9:00 AM and 6:00 PM and the range "%1$s to %2$s", this
        // yields "9:00 AM to 6:00 PM"; a raw null time prints as "null".
        return String.format(rangeFormat, start, end);
    }
}

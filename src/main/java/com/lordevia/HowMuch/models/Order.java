/*
 * Holds one order as a plain bean. Gson fills it from JSON using the keys given in the
 * @SerializedName annotations. The @Parcel BEAN setting makes Order$$Parcelable copy it through
 * the getter and setter pairs rather than the fields directly. Almost every accessor stores and
 * returns its value unchanged. The exception is totalQuantity, which is kept as a Double but read
 * and written as an int. subTotal, cartCount and lineItemHashMap carry no @SerializedName.
 */
package com.lordevia.HowMuch.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

import org.parceler.Parcel;

/**
 * Order is a POJO (Plain Old Java Object) class used in GSON library.
 */
@Parcel(analyze = Order.class, value = Parcel.Serialization.BEAN)
public class Order {

    /**
     * The JSON key differs from the field name, and Gson matches on the key. The field is boxed so
     * that an absent or null value stays null, and Order$$Parcelable keeps that null with its -1
     * marker.
     */
    @SerializedName("is_required_geo_coordinates_invalid_only")
    private Boolean isRequiredGeoCoordinates;

    private int subTotal;

    public double getAdjustmentTotal() {
        return adjustmentTotal;
    }

    public void setAdjustmentTotal(double adjustmentTotal) {
        this.adjustmentTotal = adjustmentTotal;
    }

    /**
     * A primitive double, so a key missing from the JSON leaves it at 0.0.
     */
    @SerializedName("adjustment_total")
    private double adjustmentTotal;

    public String getDisplayAdditionalTaxTotal() {
        return displayAdditionalTaxTotal;
    }

    public void setDisplayAdditionalTaxTotal(String displayAdditionalTaxTotal) {
        this.displayAdditionalTaxTotal = displayAdditionalTaxTotal;
    }

    public int getCartCount() {
        return cartCount;
    }

    public void setCartCount(int cartCount) {
        this.cartCount = cartCount;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @SerializedName("display_additional_tax_total")
    private String displayAdditionalTaxTotal;

    /**
     * The map starts empty rather than null. An Order built with the default constructor therefore
     * parcels this map as size 0. setLineItemHashMap can still replace it with null, which the
     * parcel code writes as -1.
     */
    private HashMap<Integer, LineItem> lineItemHashMap = new HashMap<>();

    private int cartCount;

    /**
     * A primitive int, so an order whose JSON lacks an id reads as 0.
     */
    @SerializedName("id")
    private int id;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @SerializedName("number")
    private String number;

    @SerializedName("item_total")
    private double itemTotal;

    @SerializedName("total")
    private double total;

    @SerializedName("ship_total")
    private double shipTotal;

    @SerializedName("state")
    private String state;

    @SerializedName("user_id")
    private int userId;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("updated_at")
    private String updatedAt;

    @SerializedName("completed_at")
    private String completedAt;

    @SerializedName("payment_total")
    private double paymentTotal;

    @SerializedName("shipment_state")
    private String shipmentState;

    @SerializedName("payment_state")
    private String paymentState;

    @SerializedName("email")
    private String email;

    @SerializedName("special_instructions")
    private String specialInstructions;

    @SerializedName("channel")
    private String channel;

    @SerializedName("included_tax_total")
    private double includedTaxTotal;

    @SerializedName("additional_tax_total")
    private double additionalTaxTotal;

    @SerializedName("display_included_tax_total")
    private String displayIncludedTaxTotal;

    @SerializedName("tax_total")
    private String taxTotal;

    @SerializedName("currency")
    private String currency;

    @SerializedName("display_item_total")
    private String displayItemTotal;

    /**
     * Kept as a boxed Double so that a JSON number such as 3.0, or a missing value, can be stored.
     * The int getter and setter do the conversion.
     */
    @SerializedName("total_quantity")
    private Double totalQuantity;

    @SerializedName("display_total")
    private String displayTotal;

    @SerializedName("display_ship_total")
    private String displayShipTotal;

    @SerializedName("display_tax_total")
    private String displayTaxTotal;

    @SerializedName("token")
    private String token;

    /**
     * Null when the key is absent. The parcel code keeps null distinct from an empty list.
     */
    @SerializedName("checkout_steps")
    private ArrayList<String> checkoutSteps;

    @SerializedName("bill_address")
    private Address billAddress;

    @SerializedName("ship_address")
    private Address shipAddress;

    @SerializedName("shop")
    private Shop shop;

    public boolean isDeliveryOption() {
        return deliveryOption;
    }

    public void setDeliveryOption(boolean deliveryOption) {
        this.deliveryOption = deliveryOption;
    }

    public boolean isPayOffline() {
        return payOffline;
    }

    public void setPayOffline(boolean payOffline) {
        this.payOffline = payOffline;
    }

    /**
     * Unlike most other keys here, these JSON keys are camelCase. Both fields are primitive, so a
     * missing key leaves them false.
     */
    @SerializedName("deliveryOption")
    private boolean deliveryOption;

    @SerializedName("payOffline")
    private boolean payOffline;

    @SerializedName("shipments")
    private ArrayList<Shipment> shipments;

    @SerializedName("payment_methods")
    private ArrayList<PaymentMethod> payments;

    @SerializedName("errors")
    private ErrorModel errorModel;

    @SerializedName("permissions")
    private Permissions permissions;

    @SerializedName("line_items")
    private ArrayList<LineItem> lineItems;

    /**
     * Boxed so that a missing value stays null instead of becoming false. Callers must allow for
     * null before unboxing.
     */
    @SerializedName("feedback")
    private Boolean feedback;

    public Permissions getPermissions() {
        return permissions;
    }

    public void setPermissions(Permissions permissions) {
        this.permissions = permissions;
    }

    public ArrayList<LineItem> getLineItems() {
        return lineItems;
    }

    public void setLineItems(ArrayList<LineItem> lineItems) {
        this.lineItems = lineItems;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getItemTotal() {
        return itemTotal;
    }

    public void setItemTotal(double itemTotal) {
        this.itemTotal = itemTotal;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getShipTotal() {
        return shipTotal;
    }

    public void setShipTotal(double shipTotal) {
        this.shipTotal = shipTotal;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getCompletedAt() {
        return completedAt;
    }

    public void setCompletedAt(String completedAt) {
        this.completedAt = completedAt;
    }

    public double getPaymentTotal() {
        return paymentTotal;
    }

    public void setPaymentTotal(double paymentTotal) {
        this.paymentTotal = paymentTotal;
    }

    public String getShipmentState() {
        return shipmentState;
    }

    public void setShipmentState(String shipmentState) {
        this.shipmentState = shipmentState;
    }

    public String getPaymentState() {
        return paymentState;
    }

    public void setPaymentState(String paymentState) {
        this.paymentState = paymentState;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSpecialInstructions() {
        return specialInstructions;
    }

    public void setSpecialInstructions(String specialInstructions) {
        this.specialInstructions = specialInstructions;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public double getIncludedTaxTotal() {
        return includedTaxTotal;
    }

    public void setIncludedTaxTotal(double includedTaxTotal) {
        this.includedTaxTotal = includedTaxTotal;
    }

    public double getAdditionalTaxTotal() {
        return additionalTaxTotal;
    }

    public void setAdditionalTaxTotal(double additionalTaxTotal) {
        this.additionalTaxTotal = additionalTaxTotal;
    }

    public String getDisplayIncludedTaxTotal() {
        return displayIncludedTaxTotal;
    }

    public void setDisplayIncludedTaxTotal(String displayIncludedTaxTotal) {
        this.displayIncludedTaxTotal = displayIncludedTaxTotal;
    }

    public String getTaxTotal() {
        return taxTotal;
    }

    public void setTaxTotal(String taxTotal) {
        this.taxTotal = taxTotal;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDisplayItemTotal() {
        return displayItemTotal;
    }

    public void setDisplayItemTotal(String displayItemTotal) {
        this.displayItemTotal = displayItemTotal;
    }

    /**
     * intValue truncates toward zero, so 2.9 gives 2 and -1.5 gives -1. A null field gives 0.
     */
    public int getTotalQuantity() {
        return totalQuantity == null ? 0 : totalQuantity.intValue();
    }

    /**
     * Widens the int to a Double, so getTotalQuantity returns exactly the same int afterwards.
     */
    public void setTotalQuantity(int totalQuantity) {
        this.totalQuantity = Double.valueOf(totalQuantity);
    }

    public String getDisplayTotal() {
        return displayTotal;
    }

    public void setDisplayTotal(String displayTotal) {
        this.displayTotal = displayTotal;
    }

    public String getDisplayShipTotal() {
        return displayShipTotal;
    }

    public void setDisplayShipTotal(String displayShipTotal) {
        this.displayShipTotal = displayShipTotal;
    }

    public String getDisplayTaxTotal() {
        return displayTaxTotal;
    }

    public void setDisplayTaxTotal(String displayTaxTotal) {
        this.displayTaxTotal = displayTaxTotal;
    }

    public ArrayList<String> getCheckoutSteps() {
        return checkoutSteps;
    }

    public void setCheckoutSteps(ArrayList<String> checkoutSteps) {
        this.checkoutSteps = checkoutSteps;
    }

    public Address getBillAddress() {
        return billAddress;
    }

    public void setBillAddress(Address billAddress) {
        this.billAddress = billAddress;
    }

    public Address getShipAddress() {
        return shipAddress;
    }

    public void setShipAddress(Address shipAddress) {
        this.shipAddress = shipAddress;
    }

    public Shop getShop() {
        return shop;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public ArrayList<Shipment> getShipments() {
        return shipments;
    }

    public void setShipments(ArrayList<Shipment> shipments) {
        this.shipments = shipments;
    }

    public ArrayList<PaymentMethod> getPayments() {
        return payments;
    }

    public void setPayments(ArrayList<PaymentMethod> payments) {
        this.payments = payments;
    }

    public int getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(int subTotal) {
        this.subTotal = subTotal;
    }


    public Boolean getFeedback() {
        return feedback;
    }

    public void setFeedback(Boolean feedback) {
        this.feedback = feedback;
    }


    /**
     * The accessor pair drops the field's "is" prefix. Order$$Parcelable reads and writes the
     * field through these two methods.
     */
    public Boolean getRequiredGeoCoordinates() {
        return isRequiredGeoCoordinates;
    }

    public void setRequiredGeoCoordinates(Boolean requiredGeoCoordinates) {
        isRequiredGeoCoordinates = requiredGeoCoordinates;
    }


    public ErrorModel getErrorModel() {
        return errorModel;
    }

    /**
     * Delegates to the ErrorModel, so errorModel must be set first, either from an "errors" object
     * in the JSON or through setErrorModel.
     */
    public String getErrorMessage() {
        return getErrorModel().getErrorMessage();
    }

    public void setErrorModel(ErrorModel errorModel) {
        this.errorModel = errorModel;
    }


    /**
     * Returns the live map rather than a copy, so changes made by callers go straight into this
     * order.
     */
    public HashMap<Integer, LineItem> getLineItemHashMap() {
        return lineItemHashMap;
    }

    public void setLineItemHashMap(HashMap<Integer, LineItem> lineItemHashMap) {
        this.lineItemHashMap = lineItemHashMap;
    }
}

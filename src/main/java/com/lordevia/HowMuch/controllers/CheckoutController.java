/*
 * Runs the checkout screen for one order. It shows the item total and any discount, and lets the
 * user pick pickup with pay at shop or delivery with cash on delivery. It collects a delivery
 * address from AddressDialogActivity and then moves the order through server states (address,
 * delivery, payment, complete) one request at a time. Between steps it builds radio lists of
 * shipping rates and payment methods. Each successful response replaces mOrder and may refill the
 * shipments and payments lists. The selected indexes and the two "IsSet" flags decide what the
 * place-order button does next.
 */
package com.lordevia.HowMuch.controllers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.lordevia.HowMuch.Keys;
import com.lordevia.HowMuch.Navigation;
import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.activity.AddressDialogActivity;
import com.lordevia.HowMuch.activity.BaseActivity;
import com.lordevia.HowMuch.activity.CreditCardActivity;
import com.lordevia.HowMuch.application.HowmuchApplication;
import com.lordevia.HowMuch.databinding.ControllerCheckoutBinding;
import com.lordevia.HowMuch.models.Address;
import com.lordevia.HowMuch.models.Order;
import com.lordevia.HowMuch.models.OrderContainer;
import com.lordevia.HowMuch.models.OrderParams;
import com.lordevia.HowMuch.models.PaymentId;
import com.lordevia.HowMuch.models.PaymentMethod;
import com.lordevia.HowMuch.models.Shipment;
import com.lordevia.HowMuch.models.ShipmentIdContainer;
import com.lordevia.HowMuch.models.ShipmentIdParams;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.models.User;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.presenters.CheckoutPresenter;
import com.lordevia.HowMuch.util.SessionManager;
import com.lordevia.HowMuch.util.Utils;
import com.lordevia.HowMuch.views.CheckoutView;
import com.bluelinelabs.conductor.RouterTransaction;
import com.pixplicity.easyprefs.library.Prefs;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The LCE base and the CheckoutView contract are inherited, but the data hooks are empty. Content
 * is shown at once in onAttach, and all progress is driven by click listeners and network
 * callbacks in this class.
 */
public class CheckoutController extends BaseLceController<RecyclerView, Order, CheckoutView, CheckoutPresenter> implements CheckoutView, View.OnClickListener {
    /**
     * Bundle keys written by newInstance and read back by the constructor. Both sides must use the
     * same strings, including the literal "Shop" key, or unwrapping yields null.
     */
    private static final String KEY_ORDER = "Order";
    private static final String KEY_TOTAL_AMOUNT = "TotalAmount";
    /**
     * Delivery mode values sent to updateOrderDeliveryOption: placePickupOrder sends the first,
     * and placeDeliveryOrder sends the second when the order's mode must change.
     */
    private static final String DELIVERY_MODE_PICK_UP="pickup";
    private static final String DELIVERY_MODE_DELIVERY="delivery";
    /**
     * Becomes true in onCashOnDelivery and false in onPayAtShop. onClick reads it to choose
     * between the pickup path and the delivery path, which needs an address.
     */
    private boolean deliveryOption;
    ControllerCheckoutBinding mBinding;
    private User mUser;
    /**
     * Stays null until a logged-in user's saved shipping address is copied in onAttach or
     * AddressDialogActivity returns one through onActivityResult. A non-null value is required
     * before a delivery order can go forward.
     */
    private Address address = null;
    private final int CODE_UNPROCESSABLE = 422;
    /**
     * Request code for every AddressDialogActivity launch. onActivityResult matches it together
     * with RESULT_OK before unwrapping the returned "Address" extra.
     */
    private final int RC_ADDRESS = 100;
    /**
     * State names compared with Order.getState() after each server transition to decide whether to
     * show shipping rates, send the address, list payments or open the success screen.
     */
    private final String STATE_COMPLETE = "complete";
    private final String STATE_ADDRESS = "address";
    private final String STATE_DELIVERY = "delivery";
    private final String STATE_PAYMENT = "payment";
    private final String STATE_CART = "cart";
    /**
     * Filled from the latest order response. Only the first shipment's shipping rates are read,
     * and both selected-index fields index into these lists.
     */
    private ArrayList<Shipment> shipments;
    private ArrayList<PaymentMethod> payments;
    /**
     * The shipping rate index last returned with result code 1 for request 23 in onActivityResult.
     */
    private int position;
    /**
     * Both payment-mode handlers set this to true.
     */
    private boolean payOffline = true;
    private boolean isDeliveryEnabled = false;
    /**
     * False when the session user has id 0, which the screen treats as a guest. A guest must type
     * a valid email, and that email is copied into the order and into the requests that move it
     * forward.
     */
    private boolean isUserLogged;
    /**
     * Both indexes start at -1 and become 0 when their radio list is built, then follow the tapped
     * row. The flags turn true with the lists and are cleared whenever the mode or address
     * changes, so a later place-order press restarts the flow.
     */
    int paymantMethodId = -1;
    int shipmentMethodId = -1;
    boolean paymentMethodIsSet = false;
    boolean shipmentMethodIsSet = false;
    /**
     * True only when onAttach parsed a discounted total that is positive and below the subtotal.
     * Every total shown on screen then uses discountTotal instead of itemsTotalAmount.
     */
    private boolean discountEnable = false;
    /**
     * Set by newInstance right after construction, not from the bundle. A controller rebuilt from
     * its bundle alone keeps the default 0 here.
     */
    private double itemsTotalAmount;
    private double subTotal = 0;             //this double variable will contain the total before the discount.
    private double discountTotal = 0;       //this double variable will contain item total after discount.
    private Order mOrder;
    private Shop mShop;
    /**
     * The amount formatted with two decimals by newInstance and read back from the bundle in the
     * constructor.
     */
    private final String totalAmount;

    static {
        // Lets vector drawables referenced from resources load through AppCompat on older platform
        // versions. It runs once when the class is loaded.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Parceler wraps the order and shop so they fit into the Bundle. The total is stored as a
     * two-decimal string, for example 1234.5 becomes "1234.50" in the default locale, and is also
     * passed as a double through the setter.
     */
    public static CheckoutController newInstance(Shop shop, Order order, double totalAmount) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_ORDER, Parcels.wrap(order));
        bundle.putParcelable("Shop", Parcels.wrap(shop));
        bundle.putString(KEY_TOTAL_AMOUNT, String.format("%.2f", totalAmount));
        CheckoutController checkoutController = new CheckoutController(bundle);
        checkoutController.setItemsTotalAmount(totalAmount);
        return checkoutController;
    }

    /**
     * Conductor rebuilds controllers through this Bundle constructor, so every bundle-backed field
     * (order, shop, total string) must be restored here and not in newInstance.
     */
    public CheckoutController(Bundle args) {
        mOrder = Parcels.unwrap(args.getParcelable(KEY_ORDER));
        mShop = Parcels.unwrap(args.getParcelable("Shop"));
        totalAmount = args.getString(KEY_TOTAL_AMOUNT);
    }

    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        // Inflates through data binding without attaching to the container, because Conductor adds
        // the returned root view itself. mBinding must exist before onAttach touches any view.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.controller_checkout, container, false);
        return mBinding.getRoot();
    }

    @Override
    protected void onAttach(@NonNull View view) {
        // Runs on every attach, so all listeners are wired again and the default payment mode is
        // clicked again. That click clears any shipping or payment rows built during an earlier
        // attach.
        super.onAttach(view);
        showContent();
        mUser = SessionManager.getInstance(getActivity()).getCurrentUser();
        // A session user with id 0 gets the email box and no address card. Any other user gets the
        // address card, prefilled from the saved shipping address when there is one.
        if (mUser.getId()==0) {
            mBinding.emailBox.setVisibility(View.VISIBLE);
            mBinding.cvAddress.setVisibility(View.GONE);
            isUserLogged = false;
        } else {
            mBinding.cvAddress.setVisibility(View.VISIBLE);
            mBinding.emailBox.setVisibility(View.GONE);
            if (mUser != null && mUser.getShipAddress() != null) {
                address = mUser.getShipAddress();
            }

            // Fills the address card from the saved address before the mode handlers below decide
            // whether the card stays visible.
            updateUI();
            isUserLogged = true;
        }
        mBinding.labelShopName.setText(mShop.getName());
        mBinding.addAddress.setOnClickListener(this);
        mBinding.btnPlaceOrder.setOnClickListener(this);
        mBinding.btnPlaceOrderCancel.setOnClickListener(this);

        // When the "Country" preference (defaulting to "PK") equals "PK", each label shows the
        // "currency" preference (default "Rs") plus a space; otherwise it shows "ZK ". The same
        // choice is repeated for the three currency labels.
        mBinding.labelCurrency.setText(Prefs.getString("Country", "PK").equals("PK") ? Prefs.getString("currency", "Rs") + " " : "ZK ");
        mBinding.shippmentCurrency.setText(Prefs.getString("Country", "PK").equals("PK") ? Prefs.getString("currency", "Rs") + " " : "ZK ");
        mBinding.orderTotalCurrency.setText(Prefs.getString("Country", "PK").equals("PK") ? Prefs.getString("currency", "Rs") + " " : "ZK ");

        // Each mode button checks itself and unchecks the other before applying its mode, so
        // exactly one of the two shows as checked after a click. The performClick calls later in
        // onAttach go through these same listeners.
        mBinding.cashOnDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBinding.cashOnDelivery.setChecked(true);
                mBinding.payAtShop.setChecked(false);
                cashOnDeliveryClick();
            }
        });

        mBinding.payAtShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBinding.payAtShop.setChecked(true);
                mBinding.cashOnDelivery.setChecked(false);
                payAtShopClick();
            }
        });

        String orignalPrice;
        String discountedPrice;
        // Extracts the numeric part of the display strings. If they contain "₨", the text after
        // its first occurrence is kept; otherwise "Rs" is removed and the rest trimmed. For
        // example, "Rs 1,250.00" becomes "1,250.00".
        if (mOrder.getDisplayItemTotal().contains("₨")) {
            orignalPrice = mOrder.getDisplayItemTotal().substring(mOrder.getDisplayItemTotal().indexOf("₨") + 1, mOrder.getDisplayItemTotal().length());
            discountedPrice = mOrder.getDisplayTotal().substring(mOrder.getDisplayTotal().indexOf("₨") + 1, mOrder.getDisplayTotal().length());
        } else {
            orignalPrice = mOrder.getDisplayItemTotal().replace("Rs", "").trim();
            discountedPrice = mOrder.getDisplayTotal().replace("Rs", "").trim();
        }

        try {
            // The English number format accepts grouping commas, so "1,250.00" parses to 1250.0.
            // If either parse fails, the exception is only printed, and the field keeps its
            // previous value, 0 on the first attach.
            discountTotal = NumberFormat.getNumberInstance(Locale.ENGLISH).parse(discountedPrice).doubleValue();
            subTotal = NumberFormat.getNumberInstance(Locale.ENGLISH).parse(orignalPrice).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Example: a subtotal of 1250 with a display total of 1000 shows 1250.00 struck through
        // next to 1000.00, and the order total becomes 1000.00. A total equal to the subtotal, or
        // 0 after a failed parse, takes the no-discount branch.
        if ((discountTotal > 0) && (discountTotal < subTotal)) {
            discountEnable = true;
            mBinding.labelAmount.setText(String.format("%.2f", subTotal));
            mBinding.labelDiscountAmount.setText(String.format("%.2f", discountTotal));
            mBinding.orderTotalAmount.setText(String.format("%.2f", discountTotal));

            mBinding.labelDiscountAmount.setVisibility(View.VISIBLE);
            mBinding.labelAmount.setPaintFlags(mBinding.labelAmount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mBinding.labelAmount.setTextColor(Color.BLACK);

        } else {
            mBinding.labelDiscountAmount.setVisibility(View.GONE);
            mBinding.labelAmount.setText(String.format("%.2f", subTotal));
            mBinding.orderTotalAmount.setText(String.format("%.2f", subTotal));
            // Clears the strike-through bit with AND NOT rather than resetting all paint flags.
            // This keeps the label's other flags and undoes a strike set during an earlier attach.
            mBinding.labelAmount.setPaintFlags(mBinding.labelAmount.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            mBinding.labelAmount.setTextColor(Color.parseColor("#40c596"));
            discountEnable = false;
        }

        Toolbar toolbar = mBinding.toolbar;
        if (toolbar != null) {
            // The toolbar becomes the hosting activity's action bar. Its account button checks the
            // session again at click time, so a sign-in made after attach is picked up.
            mNavbarActivity.setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_action_menu);
            accountRightOption = (ImageView) toolbar.findViewById(R.id.account_button);
            accountRightOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-zero user id opens the profile content; id 0 goes to the sign-in
                    // activity.
                    if (SessionManager.getInstance(getActivity()).getCurrentUser().getId()!=0)
                        Utils.openUserProfileContent(Keys.CONTENT_PROFILE, getApplicationContext());
                    else
                        Navigation.startSignInActivity(getApplicationContext());
                }
            });

        }

        // For payment Option Toggle
        mBinding.paymentMethodHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses or expands the payment list and turns the header arrow 180 degrees
                // while the list is open. The shipment header below uses the same scheme.
                if (mBinding.paymentMethodBody.getVisibility() == View.GONE) {
                    mBinding.paymentMethodBody.setVisibility(View.VISIBLE);
                    mBinding.btnPayMethod.setRotation(180.0f);
                } else {
                    mBinding.paymentMethodBody.setVisibility(View.GONE);
                    mBinding.btnPayMethod.setRotation(0.0f);
                }
            }
        });

        mBinding.deliverMethodHeader.setOnClickListener(new View.OnClickListener() {
            // Taps on the delivery method header are consumed without any effect.
            @Override
            public void onClick(View v) {
            }
        });

        // For Shipment Option Toggle
        mBinding.shipmentMethodHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows or hides the shipping rate rows and points the arrow to match. It does not
                // touch the rows, so a selection made earlier stays.
                if (mBinding.shipmentMethodBody.getVisibility() == View.GONE) {
                    mBinding.shipmentMethodBody.setVisibility(View.VISIBLE);
                    mBinding.btnShipmentMethod.setRotation(180.0f);
                } else {
                    mBinding.shipmentMethodBody.setVisibility(View.GONE);
                    mBinding.btnShipmentMethod.setRotation(0.0f);
                }
            }
        });

        // Applies the minimum-order rule before a mode is clicked below. The mode handlers run it
        // again once a button is checked.
        checkForMinimumTotal();

        float[] results = new float[2];
        // When a last known location exists, results[0] receives the distance in meters to the
        // shop's coordinates. Otherwise the array stays at zeros.
        if (BaseActivity.lastKnownLocation != null) {
            Location.distanceBetween(
                    BaseActivity.lastKnownLocation.getLatitude(),
                    BaseActivity.lastKnownLocation.getLongitude(),
                    mShop.getLatitude(),
                    mShop.getLongitude(),
                    results
            );
        }

        // Delivery is offered only when the shop has a minimum delivery amount and its delivery
        // option is on; otherwise the cash-on-delivery button is hidden and pickup is selected.
        // Because cashOnDeliveryClick clears shipmentMethodIsSet, shipping shows "N/A" right after
        // this click.
        if ((mShop.getMinimumDelivery() != null) && (mShop.isDeliveryOption())) {
            mBinding.cashOnDelivery.performClick();
            if (shipmentMethodIsSet) {
                mBinding.shippingAmount.setText(String.format("%.2f", shipments.get(0).getShippingRates().get(shipmentMethodId).getCost()));
                mBinding.orderTotalAmount.setText(String.format("%.2f", shipments.get(0).getShippingRates().get(shipmentMethodId).getCost() + (discountEnable ? discountTotal : itemsTotalAmount)));
            } else {
                mBinding.shippingAmount.setText("N/A");
            }
        } else {

            mBinding.cashOnDelivery.setVisibility(View.GONE);
            mBinding.payAtShop.performClick();
            mBinding.shippingAmount.setText("N/A");
            // In pickup mode no shipping is added, so the total is the discounted total when a
            // discount applies, otherwise the item total.
            mBinding.orderTotalAmount.setText(String.format("%.2f", (discountEnable ? discountTotal : itemsTotalAmount)));

        }
        mBinding.btnApplyCoupen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank codes are rejected locally. Otherwise the session key, order number, order
                // token and code go to applyCoupon, with the loading view shown until either
                // callback hides it. On success only the coupon box is hidden, and the totals on
                // screen are left as they are.
                String couponCode = mBinding.tvCoupenCode.getText().toString();
                if (couponCode.isEmpty()) {
                    Utils.showInfoDialog(getActivity(), "Please enter the coupon code");
                    return;
                } else {
                    String orderToken = mOrder.getToken();
                    String authToken = SessionManager.getSpreeKey();
                    String orderNumber = mOrder.getNumber();
                    mBinding.loadingView.setVisibility(View.VISIBLE);
                    NetworkHelper.getServices().applyCoupon(authToken, orderNumber, orderToken, couponCode).enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            mBinding.loadingView.setVisibility(View.GONE);
                            if (response.isSuccessful()) {
                                Utils.showInfoDialog(getActivity(), "Coupen Applied");
                                mBinding.llCoupenContainer.setVisibility(View.GONE);
                            } else {
                                // For a non-2xx reply, NetworkHelper turns the error body into a
                                // message for the dialog.
                                String error = NetworkHelper.parseError(response).getErrorMessage();
                                Utils.showErrorDialog(getActivity(),error);
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            mBinding.loadingView.setVisibility(View.GONE);
                            Utils.showErrorDialog(getActivity(), "Error");
                        }
                    });
                }
            }
        });
    }

    /**
     * Does nothing while address is null. Each address line is shown only when non-empty, and the
     * name comes from the user's first name when that is set, otherwise from the address's first
     * name.
     */
    private void updateUI() {

        if (address != null) {

            if (!address.getAddress1().isEmpty()) {
                mBinding.userAddress.setVisibility(View.VISIBLE);
                mBinding.userAddress.setText(address.getAddress1());

            } else {
                mBinding.userAddress.setVisibility(View.GONE);
            }

            if (!address.getAddress2().isEmpty()) {
                mBinding.userAddressTwo.setVisibility(View.VISIBLE);
                mBinding.userAddressTwo.setText(address.getAddress2());
            } else {
                mBinding.userAddressTwo.setVisibility(View.GONE);
            }

            mBinding.userPhone.setText(address.getPhone());
            mBinding.rbtnName.setText((mUser.getFirstName() != null && (!mUser.getFirstName().isEmpty())) ? mUser.getFirstName() : address.getFirstName());
        }
    }

    /**
     * Gives the drawable lookups and Intent constructors the hosting activity as their context.
     */
    Context getContext() {
        return getActivity();
    }

    /**
     * Styles pay-at-shop as selected, applies the minimum rule and the pickup flags, then throws
     * away any shipping or payment rows from an earlier flow. It also resets both flags, so the
     * next place-order press takes the pickup path from the start.
     */
    private void payAtShopClick() {

        mBinding.cashOnDelivery.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rectangle_white));
        mBinding.cashOnDelivery.setTextColor(Color.BLACK);
        mBinding.payAtShop.bringToFront();
        mBinding.payAtShop.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rectangle_oragne));
        mBinding.payAtShop.setTextColor(Color.WHITE);
        checkForMinimumTotal();
        onPayAtShop();
        mBinding.shippingAmount.setText("N/A");
        mBinding.paymentMethodBody.removeAllViews();
        mBinding.shipmentMethodBody.removeAllViews();
        mBinding.paymentMethodBody.invalidate();
        mBinding.shipmentMethodBody.invalidate();
        mBinding.shipmentMethodBody.requestLayout();
        mBinding.paymentMethodBody.requestLayout();
        shipmentMethodIsSet = false;
        paymentMethodIsSet = false;
        // With the rows gone, the total falls back to the discounted or item total without
        // shipping, and the button goes back to "Next".
        mBinding.orderTotalAmount.setText(String.format("%.2f", (discountEnable ? discountTotal : itemsTotalAmount)));
        mBinding.btnPlaceOrder.setText("Next");
        mBinding.btnShipmentMethod.setVisibility(View.INVISIBLE);
        mBinding.btnDeliveryMethod.setVisibility(View.INVISIBLE);
        mBinding.btnPayMethod.setVisibility(View.INVISIBLE);
        mBinding.llCoupenContainer.setVisibility(View.GONE);
        // The relayout is posted so it runs after this click finishes. By then the removed rows
        // and the bringToFront call are included in the container's next measure and draw.
        mBinding.checkoutController.post(new Runnable() {
            @Override
            public void run() {
                mBinding.checkoutController.invalidate();
                mBinding.checkoutController.requestLayout();

            }
        });
    }

    /**
     * Styles cash on delivery as selected, applies the minimum rule and sets the delivery flags.
     * It then clears any earlier shipping and payment rows, and the reset below leaves shipping at
     * "N/A" with the total without shipping.
     */
    private void cashOnDeliveryClick() {

        mBinding.cashOnDelivery.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rectangle_oragne));
        mBinding.cashOnDelivery.setTextColor(Color.WHITE);
        mBinding.payAtShop.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rectangle_white));
        mBinding.payAtShop.setTextColor(Color.BLACK);
        checkForMinimumTotal();
        onCashOnDelivery();
        if (shipmentMethodIsSet) {
            mBinding.shippingAmount.setText(String.format("%.2f", shipments.get(0).getShippingRates().get(shipmentMethodId).getCost()));
        } else {
            mBinding.shippingAmount.setText("N/A");
            mBinding.orderTotalAmount.setText(String.format("%.2f", (discountEnable ? discountTotal : itemsTotalAmount)));
        }
        mBinding.btnPlaceOrder.setText("Next");
        mBinding.shippingAmount.setText("N/A");
        mBinding.paymentMethodBody.removeAllViews();
        mBinding.shipmentMethodBody.removeAllViews();
        mBinding.paymentMethodBody.invalidate();
        mBinding.shipmentMethodBody.invalidate();
        mBinding.shipmentMethodBody.requestLayout();
        mBinding.paymentMethodBody.requestLayout();
        shipmentMethodIsSet = false;
        paymentMethodIsSet = false;
        mBinding.orderTotalAmount.setText(String.format("%.2f", (discountEnable ? discountTotal : itemsTotalAmount)));
        mBinding.btnPlaceOrder.setText("Next");
        mBinding.btnShipmentMethod.setVisibility(View.INVISIBLE);
        mBinding.btnDeliveryMethod.setVisibility(View.INVISIBLE);
        mBinding.btnPayMethod.setVisibility(View.INVISIBLE);
        mBinding.llCoupenContainer.setVisibility(View.GONE);
    }

    /**
     * A null minimum means no limit. Example: with a minimum of 500 and an order total of 320, the
     * layout switches to pickup and cash on delivery is hidden. If pay at shop was not checked, a
     * message naming "Rs 500" (with the stored currency) appears and the place-order button is
     * hidden.
     */
    private void checkForMinimumTotal() {
        Integer minimumDelivery = mShop.getMinimumDelivery();
        if (minimumDelivery != null && minimumDelivery > mOrder.getTotal()) {
            if (mBinding.payAtShop.isChecked())
                uiStatePickup();
            else {
                uiStatePickup();
                mBinding.textMessageMinimumDelivery.setVisibility(View.VISIBLE);
                mBinding.textMessageMinimumDelivery.setText("Order total is less than the minimum amount for Delivery - " + Prefs.getString("currency", "Rs") + " " + minimumDelivery);
                mBinding.btnPlaceOrder.setVisibility(View.GONE);
            }
            mBinding.cashOnDelivery.setVisibility(View.GONE);
        } else {
            // At or above the minimum, the layout follows the checked button, and the message from
            // a previous check is hidden.
            if (mBinding.payAtShop.isChecked())
                uiStatePickup();
            else
                uiStateDelivery();
            mBinding.textMessageMinimumDelivery.setVisibility(View.GONE);
        }
    }

    /**
     * Pickup needs no address, so the address card and its add button are hidden while the
     * place-order button stays visible.
     */
    private void uiStatePickup() {
        mBinding.cvAddress.setVisibility(View.GONE);
        mBinding.btnPlaceOrder.setVisibility(View.VISIBLE);
        mBinding.addAddress.setVisibility(View.GONE);
    }

    /**
     * Delivery shows the address card and the add-address button so an address can be entered
     * before the order moves on.
     */
    private void uiStateDelivery() {
        mBinding.cashOnDelivery.bringToFront();
        mBinding.cvAddress.setVisibility(View.VISIBLE);
        mBinding.btnPlaceOrder.setVisibility(View.VISIBLE);
        mBinding.addAddress.setVisibility(View.VISIBLE);
    }

    /**
     * Only sets the flags. onClick and placeDeliveryOrder read deliveryOption later to choose the
     * server path.
     */
    public void onCashOnDelivery() {
        deliveryOption = true;
        payOffline = true;
    }

    public void onPayAtShop() {
        deliveryOption = false;
        payOffline = true;
    }

    @Override
    public void onClick(View v) {
        // All listeners registered with this controller as the OnClickListener land here and are
        // told apart by view id.
        switch (v.getId()) {
            case R.id.add_address:
                // Opens the address dialog for this order, passing the current address and the
                // shop when present so the dialog can prefill. A guest is stopped until the typed
                // email passes isEmailValid, and that email is sent as the "email" extra.
                Intent addAddressIntent = new Intent(getContext(), AddressDialogActivity.class);
                addAddressIntent.putExtra("OrderNumber", mOrder.getNumber());
                addAddressIntent.putExtra("OrderId", mOrder.getId());
                if (isUserLogged) {
                    if (address != null) {
                        addAddressIntent.putExtra("Address", Parcels.wrap(address));
                    }
                    if (mShop != null) {
                        addAddressIntent.putExtra("Shop", Parcels.wrap(mShop));
                    }
                    startActivityForResult(addAddressIntent, RC_ADDRESS);
                } else {
                    String userEmail = mBinding.emailTxt.getText().toString();
                    if (userEmail.isEmpty() || !isEmailValid(userEmail)) {
                        Utils.showInfoDialog(getActivity(), "Please enter valid email!");
                        break;
                    }
                    addAddressIntent.putExtra("email", userEmail);
                    if (address != null) {
                        addAddressIntent.putExtra("Address", Parcels.wrap(address));
                    }
                    if (mShop != null) {
                        addAddressIntent.putExtra("Shop", Parcels.wrap(mShop));
                    }
                    startActivityForResult(addAddressIntent, RC_ADDRESS);
                }
                break;
            case R.id.btn_place_order_cancel:
                getRouter().popCurrentController();
                break;
            // A guest's email is checked first. Once a payment list exists, the selected method is
            // submitted directly, or through CreditCardActivity (request 25) when it has a payment
            // URL. Otherwise delivery with an address or pickup moves the order on, and delivery
            // without an address opens the address dialog.
            case R.id.btn_place_order:
                if (!isUserLogged && (mBinding.emailTxt.getText().toString().isEmpty() || !isEmailValid(mBinding.emailTxt.getText().toString()))) {
                    Utils.showInfoDialog(getActivity(), "Please enter valid email!");
                    break;
                }
                if (paymentMethodIsSet) {
                    // A method without a payment URL is confirmed right away with its payment id.
                    // With a URL, the card page opens, and onActivityResult completes the payment
                    // when it returns result 3.
                    if (payments.get(paymantMethodId).getPaymentUrl() == null) {
                        turnOnLoading();
                     proceedToNextStateWithPaymentId(payments.get(paymantMethodId).getPaymentId());
                    } else {
                        String url = payments.get(paymantMethodId).getPaymentUrl();
                        Intent i = new Intent(getActivity(), CreditCardActivity.class);
                        i.putExtra("url", url);
                        turnOffLoading();
                        startActivityForResult(i, 25);
                    }
                } else if (deliveryOption && address != null) {
                    placeDeliveryOrder();
                } else if (!deliveryOption) {
                    placePickupOrder();
                } else {
                    // Reached only in delivery mode with no address. The address dialog opens with
                    // the order, email and shop, and its result comes back through RC_ADDRESS.
                    Utils.showShortToast(getActivity(), "Please add address to place order!");
                    String userEmail = mBinding.emailTxt.getText().toString();
                    if (!isUserLogged && (userEmail.isEmpty() || !isEmailValid(userEmail))) {
                        Utils.showInfoDialog(getActivity(), "Please enter valid email!");
                        break;
                    }
                    Intent addressIntent = new Intent(getContext(), AddressDialogActivity.class);
                    addressIntent.putExtra("OrderNumber", mOrder.getNumber());
                    addressIntent.putExtra("OrderId", mOrder.getId());
                    addressIntent.putExtra("email", userEmail);
                    if (address != null) {
                        addressIntent.putExtra("Address", Parcels.wrap(address));
                    }
                    if (mShop != null) {
                        addressIntent.putExtra("Shop", Parcels.wrap(mShop));
                    }
                    startActivityForResult(addressIntent, RC_ADDRESS);
                }
                break;
            case R.id.action_edit_address:
                // Opens the address dialog with only the order number and id, without a current
                // address, shop or email.
                Intent updateAddressIntent = new Intent(getContext(), AddressDialogActivity.class);
                updateAddressIntent.putExtra("OrderNumber", mOrder.getNumber());
                updateAddressIntent.putExtra("OrderId", mOrder.getId());
                startActivityForResult(updateAddressIntent, RC_ADDRESS);
                break;
        }
    }

    /**
     * Pickup always sends the pickup delivery mode to the server before moving the order to its
     * next state.
     */
    private void placePickupOrder() {
          updateOrderDeliveryAndProceedToNext(deliveryOption,DELIVERY_MODE_PICK_UP);
    }

    /**
     * Skips the delivery-mode request when the order's stored delivery option already matches the
     * selected mode and goes straight to proceedToNextState. Otherwise the server is asked to
     * switch the order to delivery first.
     */
    private void placeDeliveryOrder() {
        if (address == null && (mOrder.isDeliveryOption() != deliveryOption)) {
            Utils.showInfoDialog(getActivity(), "Please add address");
        } else if(mOrder.isDeliveryOption() == deliveryOption) {
            proceedToNextState();
        }  else {
            updateOrderDeliveryAndProceedToNext(deliveryOption, DELIVERY_MODE_DELIVERY);
        }
    }

    public void turnOffLoading() {
        mBinding.loadingView.setVisibility(View.GONE);
    }

    public void turnOnLoading() {
        mBinding.loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows loading, copies a guest's email into the local order, and asks the server to set the
     * delivery mode. Success continues with proceedToNextState. A 401 or 403 logs the session out;
     * any other error or failure shows a dialog and hides loading.
     */
    private void updateOrderDeliveryAndProceedToNext(boolean deliveryOption, String deliveryMode) {
        turnOnLoading();
        if (!isUserLogged) {
            mOrder.setEmail(mBinding.emailTxt.getText().toString());
        }
        Utils.makeServerRequest(getActivity(), NetworkHelper.getServices().updateOrderDeliveryOption(SessionManager.getSpreeKey(),mOrder.getNumber(), deliveryMode), new Callback<Order>() {

            @Override
            public void onResponse(Call<Order> call, Response<Order> response) {
                if(response.isSuccessful()) {
                    proceedToNextState();
                } else {
                    if (response.code() == 401 || response.code() == 403) {
                        SessionManager.getInstance(getActivity()).logout();
                    } else {
                        String error = NetworkHelper.parseError(response).getErrorMessage();
                        Utils.showErrorDialog(getActivity(), error);
                        turnOffLoading();
                    }
                }
            }

            @Override
            public void onFailure(Call<Order> call, Throwable t) {
                Utils.showErrorDialog(getActivity(), "Error");
                turnOffLoading();
            }
        });
    }

    /**
     * Guests send their email in an OrderParams body through updateWithEmail; logged-in users call
     * moveOrderToNextState with no body. Both callbacks handle the reply the same way: they
     * replace mOrder, open the success screen on complete, and then branch on delivery, address or
     * payment.
     */
    private void proceedToNextState() {
        if (!isUserLogged) {
            OrderContainer orderContainer = new OrderContainer();
            OrderParams orderParams = new OrderParams();
            orderParams.setEmail(mBinding.emailTxt.getText().toString());
            orderContainer.setOrderParams(orderParams);
            Utils.makeServerRequest(getActivity(), NetworkHelper.getServices().updateWithEmail(SessionManager.getSpreeKey(), mOrder.getNumber(), orderContainer), new Callback<Order>() {
                @Override
                public void onResponse(Call<Order> call, Response<Order> response) {
                    if (response.isSuccessful()) {
                        mOrder = response.body();
                        if (!isUserLogged) {
                            mOrder.setEmail(mBinding.emailTxt.getText().toString());
                        }
                        // The complete check is separate from the if/else chain below, so the
                        // success controller is pushed even though the state checks still run on
                        // the same order.
                        if (response.body().getState().equals(STATE_COMPLETE)) {
                            getRouter().pushController(RouterTransaction.with(OrderSuccessController.newInstance(mShop, response.body().getNumber(), response.body().getToken())));
                        }
                        if (mOrder.getState().equals(STATE_DELIVERY)) {
                            if (mOrder.getShipments() != null) {
                                shipments = mOrder.getShipments();
                                ArrayList<String> shippingRates = new ArrayList<>();
                                // Builds one label per rate of the first shipment, for example a
                                // rate named "Standard" costing 150 gives "Standard Rs 150.00"
                                // with the stored currency.
                                for (int i = 0; i < shipments.get(0).getShippingRates().size(); i++) {
                                    shippingRates.add(shipments.get(0).getShippingRates().get(i).getName() + " " + Prefs.getString("currency", "Rs") + " " + String.format("%.2f", shipments.get(0).getShippingRates().get(i).getCost()));
                                }
                                addShippingMethodView(shippingRates);
                            }
                        } else if (mOrder.getState().equals(STATE_ADDRESS)) {
                            // While the order is still waiting for an address, the current address
                            // is sent as both billing and shipping address.
                            proceedToNextStateWithAddress();
                        } else if (mOrder.getState().equals(STATE_PAYMENT)) {
                            // Payment method names are listed in the same order as payments, so a
                            // row's tag is an index into that list.
                            payments = response.body().getPayments();
                            ArrayList<String> paymentEntries = new ArrayList<>();
                            for (int index = 0; index < payments.size(); index++) {
                                paymentEntries.add(payments.get(index).getName());
                            }
                            addPaymentMethodView(paymentEntries);
                            turnOffLoading();
                        }
                    } else {
                        // A 401 or 403 logs out without hiding the loading view; other errors show
                        // the parsed message and hide it.
                        if (response.code() == 401 || response.code() == 403) {
                            SessionManager.getInstance(getActivity()).logout();
                        } else {
                            String error = NetworkHelper.parseError(response).getErrorMessage();
                            Utils.showErrorDialog(getActivity(), error);
                            turnOffLoading();
                        }
                    }

                }

                @Override
                public void onFailure(Call<Order> call, Throwable t) {
                    Utils.showErrorDialog(getActivity(), "Error");
                    turnOffLoading();
                }
            });
        } else {
            Utils.makeServerRequest(getActivity(), NetworkHelper.getServices().moveOrderToNextState(SessionManager.getSpreeKey(), mOrder.getNumber()), new Callback<Order>() {
                @Override
                public void onResponse(Call<Order> call, Response<Order> response) {
                    if (response.isSuccessful()) {
                        mOrder = response.body();
                        if (!isUserLogged) {
                            mOrder.setEmail(mBinding.emailTxt.getText().toString());
                        }
                        if (response.body().getState().equals(STATE_COMPLETE)) {
                            getRouter().pushController(RouterTransaction.with(OrderSuccessController.newInstance(mShop, response.body().getNumber(), response.body().getToken())));
                        }
                        if (mOrder.getState().equals(STATE_DELIVERY)) {
                            if (mOrder.getShipments() != null) {
                                shipments = mOrder.getShipments();
                                ArrayList<String> shippingRates = new ArrayList<>();
                                for (int i = 0; i < shipments.get(0).getShippingRates().size(); i++) {
                                    shippingRates.add(shipments.get(0).getShippingRates().get(i).getName() + " " + Prefs.getString("currency", "Rs") + " " + String.format("%.2f", shipments.get(0).getShippingRates().get(i).getCost()));
                                }
                                addShippingMethodView(shippingRates);
                            }
                        } else if (mOrder.getState().equals(STATE_ADDRESS)) {
                            proceedToNextStateWithAddress();
                        } else if (mOrder.getState().equals(STATE_PAYMENT)) {
                            payments = response.body().getPayments();
                            ArrayList<String> paymentEntries = new ArrayList<>();
                            for (int index = 0; index < payments.size(); index++) {
                                paymentEntries.add(payments.get(index).getName());
                            }
                            addPaymentMethodView(paymentEntries);
                            turnOffLoading();
                        }
                    } else {
                        if (response.code() == 401 || response.code() == 403) {
                            SessionManager.getInstance(getActivity()).logout();
                        } else {
                            String error = NetworkHelper.parseError(response).getErrorMessage();
                            Utils.showErrorDialog(getActivity(), error);
                            turnOffLoading();
                        }
                    }

                }

                @Override
                public void onFailure(Call<Order> call, Throwable t) {
                    Utils.showErrorDialog(getActivity(), "Error");
                    turnOffLoading();
                }
            });
        }
    }

    /**
     * Sends the current address as both billing and shipping attributes, plus the email for a
     * guest. On success in the delivery state, the first shipment's rates are shown, and
     * addShippingMethodView then submits the first one.
     */
    private void proceedToNextStateWithAddress() {
        OrderContainer orderContainer = new OrderContainer();
        OrderParams orderParams = new OrderParams();
        orderParams.setBillAddressAttributes(address);
        orderParams.setShipAddressAttributes(address);
        if (!isUserLogged) {
            orderParams.setEmail(mBinding.emailTxt.getText().toString());
        }
        orderContainer.setOrderParams(orderParams);

        Utils.makeServerRequest(getActivity(), NetworkHelper.getServices().moveOrderToNextState(SessionManager.getSpreeKey(), mOrder.getNumber(), orderContainer), new Callback<Order>() {

            @Override
            public void onResponse(Call<Order> call, Response<Order> response) {
                if (response.isSuccessful()) {
                    Order order = response.body();
                    if (order != null && order.getShipments() != null) {
                        shipments = order.getShipments();
                        if (order.getState().equals(STATE_DELIVERY)) {
                            final ArrayList<String> shipmentList = new ArrayList<>();
                            for (int i = 0; i < shipments.get(0).getShippingRates().size(); i++) {
                                shipmentList.add(shipments.get(0).getShippingRates().get(i).getName() + " " + Prefs.getString("currency", "Rs") + " " + String.format("%.2f", shipments.get(0).getShippingRates().get(i).getCost()));
                            }
                            addShippingMethodView(shipmentList);
                        }
                    }
                } else if(response.code()==422){
                    // A 422 reply carries an order-shaped JSON body. The error body can only be
                    // read once, so it is parsed into JSONObject here and then mapped to Order
                    // through Gson.
                    JSONObject jObjError = null;
                    try {
                        jObjError = new JSONObject(response.errorBody().string());
                        if(jObjError!=null){
                            Order order1 = HowmuchApplication.getGson().fromJson(jObjError.toString(), Order.class);
                            // When the server marks the shipping address as needing geo
                            // coordinates, the error is shown as a toast and the address dialog
                            // reopens with the current address so it can be corrected. Other 422
                            // errors show the model's message, or else the raw "error" field.
                            if(order1.getShipAddress()!=null && order1.getShipAddress().isRequiredGeoCoordinates()) {
                                turnOffLoading();
                                Toast.makeText(getApplicationContext(),order1.getErrorMessage(),Toast.LENGTH_SHORT).show();
                                String userEmail = mBinding.emailTxt.getText().toString();
                                Intent addressIntent = new Intent(getContext(), AddressDialogActivity.class);
                                addressIntent.putExtra("OrderNumber", mOrder.getNumber());
                                addressIntent.putExtra("OrderId", mOrder.getId());
                                addressIntent.putExtra("email", userEmail);
                                if (address != null) {
                                    addressIntent.putExtra("Address", Parcels.wrap(address));
                                }
                                if (mShop != null) {
                                    addressIntent.putExtra("Shop", Parcels.wrap(mShop));
                                }
                                startActivityForResult(addressIntent, RC_ADDRESS);
                            } else {
                                turnOffLoading();
                                Utils.showErrorDialog(getActivity(), order1.getErrorModel() != null ? order1.getErrorMessage() : jObjError.optString("error"));
                            }
                        } else {
                            String error = NetworkHelper.parseError(response).getErrorMessage();
                            Utils.showErrorDialog(getActivity(), error);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other non-2xx code shows the parsed error message and hides the loading
                    // view.
                    String error = NetworkHelper.parseError(response).getErrorMessage();
                    Utils.showErrorDialog(getActivity(), error);
                    turnOffLoading();
                }
            }

            @Override
            public void onFailure(Call<Order> call, Throwable t) {
                // A transport failure only hides the loading view, without a message.
                turnOffLoading();
            }
        });

    }

    /**
     * Every caller passes a shipping rate id. The id is placed as payment_method_id inside a
     * one-item payments_attributes list and posted through moveOrderToNextState. A complete reply
     * opens the success screen, and a payment reply builds the payment method list; errors and
     * failures only hide loading.
     */
    private void proceedToNextStateWithShipmentId(int id) {
        PaymentId paymentId = new PaymentId();
        paymentId.setPayment_method_id(id);
        ArrayList<PaymentId> paymentIdArrayList = new ArrayList<>();
        paymentIdArrayList.add(paymentId);

        ShipmentIdContainer shipmentIdContainer = new ShipmentIdContainer();
        ShipmentIdParams shipmentIdParams = new ShipmentIdParams();
        shipmentIdParams.setPayments_attributes(paymentIdArrayList);
        shipmentIdContainer.setShipmentIdParams(shipmentIdParams);

        Utils.makeServerRequest(getActivity(), NetworkHelper.getServices().moveOrderToNextState(SessionManager.getSpreeKey(), mOrder.getNumber(), shipmentIdContainer), new Callback<Order>() {
            @Override
            public void onResponse(Call<Order> call, Response<Order> response) {

                if (response.isSuccessful()) {
                    turnOffLoading();
                    mOrder = response.body();
                    if (response.body().getState().equals(STATE_COMPLETE)) {
                        getRouter().pushController(RouterTransaction.with(OrderSuccessController.newInstance(mShop, response.body().getNumber(), response.body().getToken())));
                    } else if (response.body().getState().equals(STATE_PAYMENT)) {
                        payments = response.body().getPayments();
                        ArrayList<String> paymentEntries = new ArrayList<>();
                        for (int index = 0; index < payments.size(); index++) {
                            paymentEntries.add(payments.get(index).getName());
                        }
                        addPaymentMethodView(paymentEntries);
                        turnOffLoading();
                    }
                } else {
                    turnOffLoading();
                }
            }

            @Override
            public void onFailure(Call<Order> call, Throwable t) {
                turnOffLoading();
            }
        });

    }

    /**
     * Sends the chosen method id in the same payments_attributes body through
     * updateOrderWithPaymentMethod. Loading is hidden first on every reply, and only a reply whose
     * state is complete moves on to the success screen.
     */
    private void proceedToNextStateWithPaymentId(int id) {
        PaymentId paymentId = new PaymentId();
        paymentId.setPayment_method_id(id);
        ArrayList<PaymentId> paymentIdArrayList = new ArrayList<>();
        paymentIdArrayList.add(paymentId);

        ShipmentIdContainer shipmentIdContainer = new ShipmentIdContainer();
        ShipmentIdParams shipmentIdParams = new ShipmentIdParams();
        shipmentIdParams.setPayments_attributes(paymentIdArrayList);
        shipmentIdContainer.setShipmentIdParams(shipmentIdParams);
        Utils.makeServerRequest(getActivity(), NetworkHelper.getServices().updateOrderWithPaymentMethod(SessionManager.getSpreeKey(), mOrder.getNumber(), shipmentIdContainer), new Callback<Order>() {
            @Override
            public void onResponse(Call<Order> call, Response<Order> response) {
                turnOffLoading();
                if (response.isSuccessful()) {
                    mOrder = response.body();
                    if (response.body() != null && response.body().getState() != null && mOrder.getState().equals(STATE_COMPLETE)) {
                        getRouter().pushController(RouterTransaction.with(OrderSuccessController.newInstance(mShop, response.body().getNumber(),
                                response.body().getToken())));
                    }
                } else {
                    // Non-2xx replies show the parsed error on the navbar activity and leave the
                    // order on this screen.
                    String error = NetworkHelper.parseError(response).getErrorMessage();
                    Utils.showErrorDialog(mNavbarActivity, error);
                }
            }

            @Override
            public void onFailure(Call<Order> call, Throwable t) {
                Utils.showErrorDialog(mNavbarActivity, "Something went wrong");
                turnOffLoading();
            }
        });

    }

    /**
     * An OK address result stores the returned address, refreshes the card and clears the shipping
     * and payment rows and flags, so the next place-order press re-runs the flow. Results 1 and 2
     * for requests 23 and 24 carry a row "position" extra, defaulting to 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == RC_ADDRESS) {
            // Assumes the dialog always returns an "Address" extra with an OK result; updateUI
            // skips a null address.
            address = Parcels.unwrap(data.getParcelableExtra("Address"));
            updateUI();
            mBinding.loadingView.setVisibility(View.GONE);
            mBinding.shippingAmount.setText("N/A");
            mBinding.paymentMethodBody.removeAllViews();
            mBinding.shipmentMethodBody.removeAllViews();
            mBinding.paymentMethodBody.invalidate();
            mBinding.shipmentMethodBody.invalidate();
            mBinding.shipmentMethodBody.requestLayout();
            mBinding.paymentMethodBody.requestLayout();
            shipmentMethodIsSet = false;
            paymentMethodIsSet = false;
            mBinding.orderTotalAmount.setText(String.format("%.2f", (discountEnable ? discountTotal : itemsTotalAmount)));
            mBinding.btnPlaceOrder.setText("Next");
            mBinding.btnShipmentMethod.setVisibility(View.INVISIBLE);
            mBinding.btnDeliveryMethod.setVisibility(View.INVISIBLE);
            mBinding.btnPayMethod.setVisibility(View.INVISIBLE);
            mBinding.llCoupenContainer.setVisibility(View.GONE);
        } else if (data != null) {
            if (resultCode == 1 && requestCode == 23) {
                mBinding.loadingView.setVisibility(View.VISIBLE);
                position = data.getIntExtra("position", 0);
                if (shipments != null) {
                    turnOnLoading();
                    // Submits the rate at the returned position of the first shipment.
                    proceedToNextStateWithShipmentId(shipments.get(0).getShippingRates().get(position).getId());
                } else {
                    turnOffLoading();
                }
            } else if (resultCode == 2 && requestCode == 24) {
                mBinding.loadingView.setVisibility(View.VISIBLE);
                int position = data.getIntExtra("position", 0);
                if (payments != null) {
                    // Applies the same URL rule as the place-order button, but uses the position
                    // from the result instead of paymantMethodId.
                    if (payments.get(position).getPaymentUrl() == null) {

                        turnOnLoading();

                        proceedToNextStateWithPaymentId(payments.get(position).getPaymentId());

                    } else {
                        String url = payments.get(position).getPaymentUrl();
                        Intent i = new Intent(getActivity(), CreditCardActivity.class);
                        i.putExtra("url", url);
                        turnOffLoading();
                        startActivityForResult(i, 25);
                    }
                } else {
                    turnOffLoading();
                }
            }
        }
        // Confirms the chosen payment method (the card one) once the card page reports success.
        if (resultCode == 3 && requestCode == 25) {
            turnOnLoading();
            // Reads paymantMethodId, the row selected before the card page opened, so payments
            // must still hold the list from the last payment-state reply.
            proceedToNextStateWithPaymentId(payments.get(paymantMethodId).getPaymentId());
        } else {
            // Any other request/result combination ends by hiding the loading view.
            turnOffLoading();
        }
    }

    @NonNull
    @Override
    public CheckoutPresenter createPresenter() {
        // The presenter receives the hosting activity. The checkout calls in this class go to
        // NetworkHelper directly, not through it.
        return new CheckoutPresenter(getActivity());
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        // Returns null for every error.
        return null;
    }

    @Override
    public void setData(Order data) {

    }

    @Override
    public void loadData(boolean pullToRefresh) {

    }

    /**
     * Back navigation is left entirely to the base controller.
     */
    @Override
    public boolean handleBack() {
        return super.handleBack();
    }


    /**
     * An empty label list does nothing. Otherwise the first rate is marked selected, its cost and
     * the resulting total are shown, and its id is sent to the server at once. Example: a cost of
     * 150 with a discounted total of 1000 shows 1150.00. Labels and rates must line up by index.
     */
    private void addShippingMethodView(ArrayList<String> shippingRates) {

        if (!shippingRates.isEmpty()) {
            mBinding.shipmentMethodBody.removeAllViews();
            mBinding.btnShipmentMethod.setVisibility(View.VISIBLE);
            mBinding.btnDeliveryMethod.setVisibility(View.VISIBLE);
            mBinding.btnPayMethod.setVisibility(View.VISIBLE);
            mBinding.shipmentMethodBody.setVisibility(View.VISIBLE);
            shipmentMethodIsSet = true;
            // index of the selected rate, the first one by default
            shipmentMethodId = 0;
            mBinding.shippingAmount.setText(String.format("%.2f", shipments.get(0).getShippingRates().get(0).getCost()));
            mBinding.orderTotalAmount.setText(String.format("%.2f", shipments.get(0).getShippingRates().get(0).getCost() + (discountEnable ? discountTotal : itemsTotalAmount)));
            turnOnLoading();
            proceedToNextStateWithShipmentId(shipments.get(0).getShippingRates().get(0).getId());
            for (int i = 0; i < shippingRates.size(); i++) {
                // Row ids are R.id.radio_index plus the row index, and the tag holds that index.
                // The click handler uses both to find and uncheck the other rows, because the rows
                // are not in one RadioGroup.
                View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_shipping_methods, null);
                mBinding.shipmentMethodBody.addView(view);
                final RadioButton shippingMethodRadio = (RadioButton) view.findViewById(R.id.shipping_method_name);
                // unique id per row so the other radios can be unchecked later
                shippingMethodRadio.setId(R.id.radio_index + i);
                shippingMethodRadio.setText("  " + shippingRates.get(i));
                shippingMethodRadio.setTag(i);
                if (i == 0) {
                    shippingMethodRadio.setChecked(true);
                }
                shippingMethodRadio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap marks the row selected and shows its cost. It unchecks every other
                        // rate row, submits the rate id and updates the total to cost plus the
                        // discounted or item total.
                        RadioButton button = (RadioButton) v;
                        button.setChecked(true);
                        turnOnLoading();
                        if (shipments != null) {
                            turnOnLoading();
                            int position = (int) v.getTag();
                            shipmentMethodIsSet = true;
                            shipmentMethodId = position;
                            mBinding.shippingAmount.setText(String.format("%.2f", shipments.get(0).getShippingRates().get(position).getCost()));
                            for (int j = 0; j < shipments.get(0).getShippingRates().size(); j++) {
                                if (j != position) {
                                    RadioButton radioButton = (RadioButton) mBinding.shipmentMethodBody.findViewById(R.id.radio_index + j);
                                    radioButton.setChecked(false);
                                }
                            }
                            proceedToNextStateWithShipmentId(shipments.get(0).getShippingRates().get(position).getId());
                            mBinding.orderTotalAmount.setText("" + String.format("%.2f", shipments.get(0).getShippingRates().get(position).getCost() + (discountEnable ? discountTotal : itemsTotalAmount)));
                        } else {
                            turnOffLoading();
                        }


                    }
                });
            }
        }
    }

    /**
     * An empty list does nothing. Otherwise one radio row is added per method name with the first
     * selected, the button becomes "PLACE ORDER" and the coupon box appears. Nothing is sent to
     * the server here; the selection is submitted when the place-order button is pressed.
     */
    private void addPaymentMethodView(ArrayList<String> paymentEntries) {
        if (!paymentEntries.isEmpty()) {
            mBinding.paymentMethodBody.removeAllViews();
            mBinding.btnShipmentMethod.setVisibility(View.VISIBLE);
            mBinding.btnDeliveryMethod.setVisibility(View.VISIBLE);
            mBinding.btnPayMethod.setVisibility(View.VISIBLE);
            mBinding.paymentMethodBody.setVisibility(View.VISIBLE);
            mBinding.btnPlaceOrder.setText("PLACE ORDER");
            paymentMethodIsSet = true;
            paymantMethodId = 0;
            for (int i = 0; i < paymentEntries.size(); i++) {

                View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_payment_methods, null);
                mBinding.paymentMethodBody.addView(view);
                final RadioButton paymentMethodRadio = (RadioButton) view.findViewById(R.id.payment_method_name);
                // The ids are R.id.position plus the index, and the tags hold the index. The tap
                // handler below finds the other rows by these ids to uncheck them.
                paymentMethodRadio.setId(R.id.position + i);
                paymentMethodRadio.setText("  " + paymentEntries.get(i));
                paymentMethodRadio.setTag(i);
                if (i == 0) {
                    paymentMethodRadio.setChecked(true);
                }
                paymentMethodRadio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap only records the index in paymantMethodId and unchecks the other
                        // rows. onClick and the card-page result both read that index later.
                        RadioButton button = (RadioButton) v;
                        button.setChecked(true);
                        if (payments != null) {
                            int position = (int) v.getTag();
                            paymentMethodIsSet = true;
                            paymantMethodId = position;
                            for (int j = 0; j < payments.size(); j++) {
                                if (j != position) {
                                    RadioButton radioButton = (RadioButton) mBinding.paymentMethodBody.findViewById(R.id.position + j);
                                    radioButton.setChecked(false);
                                }
                            }
                        }
                    }
                });
            }
            mBinding.llCoupenContainer.setVisibility(View.VISIBLE);
        }
    }

    public double getItemsTotalAmount() {
        return itemsTotalAmount;
    }

    /**
     * newInstance calls this right after construction, because the amount is not restored from the
     * bundle as a double.
     */
    public void setItemsTotalAmount(double itemsTotalAmount) {
        this.itemsTotalAmount = itemsTotalAmount;
    }

    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }
}

/*
 * Drives the cart screen: it fetches an order, turns its display price strings into numbers, and
 * keeps a running total, a discount total, an item count and a cache of line items by id that
 * every step reads and writes. getCart loads either a known order or a shop's current cart.
 * plusItem and minusItem change one quantity and the local totals, then updateItemRequest sends
 * all lines and rebuilds state from the reply. deleteEvent removes a line on the server, and
 * deleteItem then adjusts the totals from the cache, so a load must come first. checkout refreshes
 * a user with a nonzero id, then proceed either sends the final order update and hands totals to
 * the view, or opens the profile screen for phone setup. Responses with 401 or 403 log the session
 * out in the order and delete handlers.
 */
package com.lordevia.HowMuch.presenters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.lordevia.HowMuch.Keys;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.application.HowmuchApplication;
import com.lordevia.HowMuch.models.LineItem;
import com.lordevia.HowMuch.models.Order;
import com.lordevia.HowMuch.models.OrderParams;
import com.lordevia.HowMuch.models.ParamsContainer;
import com.lordevia.HowMuch.models.Phone;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.models.User;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.util.SessionManager;
import com.lordevia.HowMuch.util.Utils;
import com.lordevia.HowMuch.views.CartView;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.pixplicity.easyprefs.library.Prefs;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartPresenter extends MvpBasePresenter<CartView> {
    /**
     * Kept for requests, Toasts, error dialogs, session access and starting NavbarActivity from
     * callbacks.
     */
    private Context mContext;
    private final int RC_UPDATE_PROFILE = 100;
    /**
     * Running cart state, set from each parsed order response, changed locally by plusItem,
     * minusItem and deleteItem, and passed to view.checkout by both proceed methods.
     */
    private int cartCount;
    private double subTotal, discountTotal;
    /**
     * Line items by id, filled on every successful order response and read by deleteItem for the
     * price and quantity of a deleted line. Entries leave only through deleteItem, and an empty
     * map after a delete sends the view back.
     */
    private HashMap<Integer, LineItem> lineItemHashMap;


    public CartPresenter(Context mContxt) {
        this.mContext = mContxt;
        lineItemHashMap = new HashMap<>();
    }

    /**
     * With no shop it fetches a known order by number and token; otherwise it fetches the shop's
     * current cart, and orderNumber and orderToken are not used. Both paths share one response
     * handler that resets the running totals.
     */
    public void getCart(final Shop shop, String orderNumber, String orderToken) {
        CartView view = getView();
        if (view != null) {
            view.showLoading(false);
        }
        if (shop == null) {
            Call<Order> call = NetworkHelper.getServices().getOrderDetail(SessionManager.getSpreeKey(), orderNumber, orderToken);
            Utils.makeServerRequest(mContext, call, getOrderDetailCallback());
        } else {
            // The current-cart request also sends the stored country code, or "178" when none is
            // saved, and the device token.
            Call<Order> call = NetworkHelper.getServices().getCurrentCart(shop.getSlug(), SessionManager.getSpreeKey(),
                    Prefs.getString("CountryCode", "178"), NavbarActivity.getDeviceToken(mContext));
            Utils.makeServerRequest(mContext, call, getOrderDetailCallback());
        }

    }

    @NonNull
    private Callback<Order> getOrderDetailCallback() {
        // Each call returns a new callback, but all of them write the presenter's shared fields,
        // so the last response to arrive sets the totals.
        return new Callback<Order>() {
            @Override
            public void onResponse(Call<Order> call, Response<Order> response) {
                CartView view = getView();
                if (view != null) {
                    if (response.isSuccessful()) {
                        Order order = response.body();
                        String originalPriceString;
                        String discountedPriceString;
                        // The display strings carry a currency mark, and the number after it is
                        // kept. Example: for "Rs1,250.00", indexOf gives 0, plus 2, leaving
                        // "1,250.00".
                        if (order.getDisplayItemTotal().contains("₨")) {
                            originalPriceString = order.getDisplayItemTotal().substring((order.getDisplayItemTotal().indexOf("₨") + 1), order.getDisplayItemTotal().length());
                            discountedPriceString = order.getDisplayTotal().substring((order.getDisplayTotal().indexOf("₨") + 1), order.getDisplayTotal().length());

                        } else {
                            originalPriceString = order.getDisplayItemTotal().substring((order.getDisplayItemTotal().indexOf("Rs") + 2), order.getDisplayItemTotal().length());
                            discountedPriceString = order.getDisplayTotal().substring((order.getDisplayTotal().indexOf("Rs") + 2), order.getDisplayTotal().length());

                        }
                        try {
                            // Locale.ENGLISH treats commas as grouping, so "1,250.00" parses to
                            // 1250.0. If a parse throws, the later assignments in this block are
                            // skipped and the old totals and count are kept.
                            discountTotal = NumberFormat.getNumberInstance(Locale.ENGLISH).parse(discountedPriceString).doubleValue();
                            subTotal = NumberFormat.getNumberInstance(Locale.ENGLISH).parse(originalPriceString).doubleValue();
                            cartCount = order.getTotalQuantity();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Entries are put by id, so a reload overwrites lines already cached; ids
                        // that are absent from this order stay in the map.
                        for (int i = 0; i < order.getLineItems().size(); i++) {
                            lineItemHashMap.put(order.getLineItems().get(i).getId(), order.getLineItems().get(i));
                        }

                        view.setData(order);
                        // The order's display total goes in as the discounted figure and its item
                        // total as the subtotal.
                        view.updatedPrice(discountTotal, subTotal, cartCount);
                        view.showContent();
                    } else if (response.code() == 401 || response.code() == 403) {
                        SessionManager.getInstance(mContext).logout();
                    } else {
                        view.showError(new Exception("Oops! Something went wrong!"), true);
                    }
                }
            }

            @Override
            public void onFailure(Call<Order> call, Throwable t) {
                CartView view = getView();
                if (view != null) {
                    view.showError(new Exception("Unable to connect... Please try again!"), true);
                }
            }
        };
    }

    public void deleteEvent(final int deleteId, final Order order, LineItem lineItem) {
        CartView view = getView();
        if (view != null) {
            view.showProgress(true);
        }
        Call<LineItem> deleteItemCall = NetworkHelper.getServices().deleteLineItem(order.getNumber(),
                lineItem.getId(), SessionManager.getSpreeKey(), NavbarActivity.getDeviceToken(mContext));
        Utils.makeServerRequest(mContext, deleteItemCall, new Callback<LineItem>() {
            @Override
            public void onResponse(Call<LineItem> call, Response<LineItem> response) {
                if (response.isSuccessful()) {
                    // deleteItem is given the id and display totals from the response body, not
                    // from the lineItem passed in.
                    deleteItem(response.body().getId(), response.body(), getView(), order);
                    // Progress is turned off in every outcome, and no error is shown for a failed
                    // delete.
                    view.showProgress(false);
                } else if (response.code() == 401 || response.code() == 403) {
                    SessionManager.getInstance(mContext).logout();
                    view.showProgress(false);
                } else {
                    view.showProgress(false);
                }
            }

            @Override
            public void onFailure(Call<LineItem> call, Throwable t) {
                view.showProgress(false);
            }
        });

    }

    /**
     * A quantity of 1 or less is left alone, so this never takes a line to zero. Otherwise one
     * unit comes off the line and its unit price comes off the local total, then the whole order
     * is synced.
     */
    public void minusItem(Order order, LineItem lineItem) {
        if (lineItem.getWeightedQuantity() > 1) {
            ArrayList<LineItem> items = order.getLineItems();
            for (int i = 0; i < items.size(); i++) {
                if (lineItem.getId() == items.get(i).getId()) {
                    // The new quantity is computed from the lineItem argument, not from the list
                    // entry it matches by id.
                    items.get(i).setWeightedQuantity(lineItem.getWeightedQuantity() - 1);
                    break;
                }
            }
            order.setLineItems(items);
            // Example: a subtotal of 900, a unit price of 150 and a quantity of 3 give a subtotal
            // of 750, a quantity of 2 and one fewer in cartCount. The server response later
            // replaces these figures.
            subTotal = subTotal - lineItem.getPrice();
            cartCount--;
            order.setTotalQuantity(cartCount);
            order.setTotal(subTotal);
            updateItemRequest(order);
        }
    }

    /**
     * Applies a confirmed deletion to local state and the view. The parsing mirrors the order
     * handler, but reads the line item's display item total and display order total.
     */
    private void deleteItem(int id, LineItem lineItem, CartView view, Order order) {
        String originalPriceString, discountedPriceString;
        if (lineItem.getDisplayItemTotal().contains("₨")) {
            originalPriceString = lineItem.getDisplayItemTotal().substring((lineItem.getDisplayItemTotal().indexOf("₨") + 1), lineItem.getDisplayItemTotal().length());
            discountedPriceString = lineItem.getDisplayOrderTotal().substring((lineItem.getDisplayOrderTotal().indexOf("₨") + 1), lineItem.getDisplayOrderTotal().length());
        } else {
            originalPriceString = lineItem.getDisplayItemTotal().substring((lineItem.getDisplayItemTotal().indexOf("Rs") + 2), lineItem.getDisplayItemTotal().length());
            discountedPriceString = lineItem.getDisplayOrderTotal().substring((lineItem.getDisplayOrderTotal().indexOf("Rs") + 2), lineItem.getDisplayOrderTotal().length());

        }
        try {
            discountTotal = NumberFormat.getNumberInstance(Locale.ENGLISH).parse(discountedPriceString).doubleValue();
            subTotal = NumberFormat.getNumberInstance(Locale.ENGLISH).parse(originalPriceString).doubleValue();
            // The response here is the deleted line item, whose item total is the order's before
            // the deletion; the deleted line is taken off it below, and the count adjusted locally.
            cartCount -= lineItem.getWeightedQuantity();
            // The id has to be cached from an earlier load, since the cached price and quantity
            // come from here.
            double eachitemPrice = lineItemHashMap.get(id).getPrice();
            double eachItemQuantity = lineItemHashMap.get(id).getWeightedQuantity();
            order.setTotalQuantity(cartCount);
            // Example: a parsed item total of 1,000 with a cached price of 150 and quantity 2
            // gives an order total of 1,000 - 300 = 700, which checkout is handed too.
            subTotal -= eachitemPrice * eachItemQuantity;
            order.setTotal(subTotal);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The entry is dropped even when parsing failed.
        lineItemHashMap.remove(id);
        // With no view attached the totals still change, but nothing is shown.
        if (view == null) {
            return;
        }
        view.updateDeletedItems(lineItemHashMap, order);
        view.updatedPrice(discountTotal, order.getTotal(), cartCount);
        // An empty map means the last cached line is gone, so the view is told to leave the cart.
        if (lineItemHashMap.size() == 0) {
            view.emptyCartGoBack();
        }


    }


    /**
     * Adds one unit to the matching line, using the argument's quantity plus one, adds its unit
     * price to the subtotal and bumps the count, then syncs the whole order; there is no upper
     * limit here. Example: a subtotal of 300 and a price of 150 give 450.
     */
    public void plusItem(Order order, LineItem lineItem) {
        ArrayList<LineItem> items = order.getLineItems();
        for (int i = 0; i < items.size(); i++) {
            if (lineItem.getId() == items.get(i).getId()) {
                items.get(i).setWeightedQuantity(lineItem.getWeightedQuantity() + 1);
                break;
            }
        }
        order.setLineItems(items);
        subTotal = subTotal + lineItem.getPrice();
        cartCount++;
        order.setTotalQuantity(cartCount);
        order.setTotal(subTotal);
        updateItemRequest(order);
    }

    /**
     * It checks the current state of user and performs further navigation accordingly.
     */
    public void checkout(Order order, boolean option) {
        final User user = SessionManager.getInstance(mContext).getCurrentUser();
        CartView view = getView();
        if (view != null) {
            view.showProgress(true);
        }
        if (user.getId() == 0) {/**User doesn't exist in the system, just proceed with the local data based selected option.*/
            // When option is true the phone checks in proceed(User, Order) are skipped and the
            // order update is sent directly.
            if (option) {
                proceed(order);
            } else {
                proceed(user, order);
            }
        } else {/**User must exist in the system, check whether the mobile numbers are verified or not. */


            // The user is fetched again so that the phone check uses the server's current verified
            // state. This call is queued directly rather than through Utils.makeServerRequest.
            Call<User> userCall = NetworkHelper.getServices().getUserDetail(SessionManager.getSpreeKey(), user.getId(), NavbarActivity.getDeviceToken(mContext), false);
            userCall.enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    if (response.isSuccessful()) {
                        User user = response.body();
                        // The fresh user is saved as JSON under the "User" preference key, using
                        // the application's Gson.
                        Prefs.putString("User", HowmuchApplication.getGson().toJson(user));
                        CartView view = getView();
                        if (view != null) {
                            view.showLoading(false);
                            view.showProgress(false);
                        }
                        if (option) {
                            proceed(order);
                        } else {
                            proceed(user, order);
                        }

                    } else {
                        // Any non-2xx response, including 401 and 403, only shows an error dialog
                        // here, and the session is kept.
                        CartView view = getView();
                        if (view != null) {
                            view.showProgress(false);
                            Utils.showErrorDialog(mContext, "Oops! Something went wrong!");
                        }
                    }
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    CartView view = getView();
                    if (view != null) {
                        view.showProgress(false);
                        Utils.showErrorDialog(mContext, "Unable to connect... Please try again!");
                    }
                }
            });
        }
    }

    private void proceed(User user, Order order) {
        // Counts verified numbers; a null or empty list counts as having no phones.
        ArrayList<Phone> phones = user.getPhoneNumbers();
        int count = 0;
        if (phones != null) {
            for (Phone phone : phones) {
                if (phone.isVerified()) {
                    count++;
                }
            }
        }
        boolean noPhones = phones == null || phones.isEmpty();

        // The user goes to the profile screen when there are no phones, or when there are phones,
        // none of them verified, and the "PIN_CODE_FLAG" preference is true, which is its default.
        // Example: two unverified phones with the flag set to false still go on to the order
        // update.
        if ((!noPhones && count == 0 && Prefs.getBoolean("PIN_CODE_FLAG", true)) || noPhones) {
            if (Prefs.getBoolean("PIN_CODE_FLAG", true) && count == 0 && !noPhones) {
                Toast.makeText(mContext, "Please verify your mobile number!", Toast.LENGTH_SHORT).show();
            } else if (noPhones) {
                Toast.makeText(mContext, "Please add your mobile number!", Toast.LENGTH_SHORT).show();
            }

            // SINGLE_TOP with CLEAR_TOP reuses an existing NavbarActivity on the back stack and
            // clears what is above it, then opens the profile content.
            Intent intent = new Intent(mContext, NavbarActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(Keys.KEY_CONTENT_TYPE, Keys.CONTENT_PROFILE);
            mContext.startActivity(intent);
        } else {

            // The attributes map is keyed by list position 0..n-1, not by line item id, and
            // carries every line of the order.
            HashMap<Integer, LineItem> temp = new HashMap<>();
            for (int i = 0; i < order.getLineItems().size(); i++) {
                temp.put(i, order.getLineItems().get(i));
            }
            OrderParams orderParams = new OrderParams();
            orderParams.setLineItemsAttributes(temp);
            ParamsContainer container = new ParamsContainer();
            container.setOrderParams(orderParams);
            SessionManager sessionManager = SessionManager.getInstance(mContext);

            CartView view = getView();
            if (view != null) {
                view.showLoading(false);
            }
            // The order token comes from the session, not from the order object.
            Call<Order> updateCall = NetworkHelper.getServices().updateOrder(SessionManager.getSpreeKey(),
                    order.getNumber(), sessionManager.getOrderToken(), container);
            Utils.makeServerRequest(mContext, updateCall, new Callback<Order>() {
                @Override
                public void onResponse(Call<Order> call, Response<Order> response) {
                    if (response.isSuccessful()) {
                        CartView view = getView();
                        if (view != null) {
                            // The view receives the locally held subtotal and count along with the
                            // server's updated order.
                            view.checkout(subTotal, cartCount, response.body());
                        }

                    } else if (response.code() == 401 || response.code() == 403) {
                        SessionManager.getInstance(mContext).logout();
                    } else {
                        String errorMessage = NetworkHelper.parseError(response).getErrorMessage();
                        Utils.showErrorDialog(mContext, errorMessage);
                    }
                }

                @Override
                public void onFailure(Call<Order> call, Throwable t) {
                    t.printStackTrace();
                    CartView view = getView();
                    if (view != null) {
                        view.showProgress(false);
                        Utils.showErrorDialog(mContext, "Unable to connect... Please try again!");
                    }
                }
            });
        }

    }

    /**
     * Does the same order update and checkout hand-off as the other proceed overload, without any
     * user or phone checks.
     */
    private void proceed(Order order) {

        HashMap<Integer, LineItem> temp = new HashMap<>();
        for (int i = 0; i < order.getLineItems().size(); i++) {
            temp.put(i, order.getLineItems().get(i));
        }
        OrderParams orderParams = new OrderParams();
        orderParams.setLineItemsAttributes(temp);
        ParamsContainer container = new ParamsContainer();
        container.setOrderParams(orderParams);
        SessionManager sessionManager = SessionManager.getInstance(mContext);
        CartView view = getView();
        if (view != null) {
            view.showLoading(false);
        }
        Call<Order> updateCall = NetworkHelper.getServices().updateOrder(SessionManager.getSpreeKey(),
                order.getNumber(), sessionManager.getOrderToken(), container);
        Utils.makeServerRequest(mContext, updateCall, new Callback<Order>() {
            @Override
            public void onResponse(Call<Order> call, Response<Order> response) {
                if (response.isSuccessful()) {
                    CartView view = getView();
                    if (view != null) {
                        view.checkout(subTotal, cartCount, response.body());
                    }
                } else if (response.code() == 401 || response.code() == 403) {
                    SessionManager.getInstance(mContext).logout();
                } else {
                    String errorMessage = NetworkHelper.parseError(response).getErrorMessage();
                    Utils.showErrorDialog(mContext, errorMessage);
                }
            }

            @Override
            public void onFailure(Call<Order> call, Throwable t) {
                t.printStackTrace();
                CartView view = getView();
                if (view != null) {
                    view.showProgress(false);
                    Utils.showErrorDialog(mContext, "Unable to connect... Please try again!");
                }
            }
        });
    }

    /**
     * Sends every line with its current quantity in one update, then rebuilds the totals, the
     * count and the cache from the returned order, the same way a load does.
     */
    private void updateItemRequest(Order order) {

        HashMap<Integer, LineItem> temp = new HashMap<>();
        for (int i = 0; i < order.getLineItems().size(); i++) {
            temp.put(i, order.getLineItems().get(i));
        }
        OrderParams orderParams = new OrderParams();
        orderParams.setLineItemsAttributes(temp);
        ParamsContainer container = new ParamsContainer();
        container.setOrderParams(orderParams);
        SessionManager sessionManager = SessionManager.getInstance(mContext);
        Call<Order> updateCall = NetworkHelper.getServices().updateOrder(SessionManager.getSpreeKey(),
                order.getNumber(), sessionManager.getOrderToken(), container);
        CartView view = getView();
        if (view != null) {
            view.showProgress(true);
        }
        Utils.makeServerRequest(mContext, updateCall, new Callback<Order>() {
            @Override
            public void onResponse(Call<Order> call, Response<Order> response) {
                if (response.isSuccessful()) {
                    String originalPriceString;
                    String discountedPriceString;
                    CartView view = getView();
                    if (view != null) {
                        view.showProgress(false);
                        Order order = response.body();
                        // The mark may be "₨" (one char) or "Rs" (two chars); everything up to
                        // and including it is cut off before parsing.
                        if (order.getDisplayItemTotal().contains("₨")) {
                            originalPriceString = order.getDisplayItemTotal().substring((order.getDisplayItemTotal().indexOf("₨") + 1), order.getDisplayItemTotal().length());
                            discountedPriceString = order.getDisplayTotal().substring((order.getDisplayTotal().indexOf("₨") + 1), order.getDisplayTotal().length());
                        } else {
                            originalPriceString = order.getDisplayItemTotal().substring((order.getDisplayItemTotal().indexOf("Rs") + 2), order.getDisplayItemTotal().length());
                            discountedPriceString = order.getDisplayTotal().substring((order.getDisplayTotal().indexOf("Rs") + 2), order.getDisplayTotal().length());
                        }
                        try {
                            discountTotal = NumberFormat.getNumberInstance(Locale.ENGLISH).parse(discountedPriceString).doubleValue();
                            subTotal = NumberFormat.getNumberInstance(Locale.ENGLISH).parse(originalPriceString).doubleValue();
                            cartCount = order.getTotalQuantity();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        for (int i = 0; i < order.getLineItems().size(); i++) {
                            lineItemHashMap.put(order.getLineItems().get(i).getId(), order.getLineItems().get(i));
                        }
                        view.setData(order);
                        view.updatedPrice(discountTotal, subTotal, cartCount);
                        view.showContent();
                    }

                } else if (response.code() == 401 || response.code() == 403) {
                    SessionManager.getInstance(mContext).logout();
                } else {
                    String errorMessage = NetworkHelper.parseError(response).getErrorMessage();
                    Utils.showErrorDialog(mContext, errorMessage);
                }
            }

            @Override
            public void onFailure(Call<Order> call, Throwable t) {
                t.printStackTrace();
                CartView view = getView();
                if (view != null) {
                    view.showProgress(false);
                    Utils.showErrorDialog(mContext, "Unable to connect... Please try again!");
                    // After a connection failure the order is reloaded by number and session
                    // token, so the view is rebuilt from the server's copy instead of the
                    // quantities changed locally. This happens only while a view is attached.
                    getCart(null, order.getNumber(), sessionManager.getOrderToken());
                }
            }
        });
    }

    /**
     * It just makes the API call to empty the cart and lets the view know about the completion of requested
     * operation.
     */
    public void emptyCart(String orderNumber) {
        // Nothing is sent when no view is attached. Both callbacks use this captured cartView
        // rather than calling getView again.
        CartView cartView = getView();
        if (cartView != null) {
            cartView.showProgressDialog();
            Call<Void> emptyCart = NetworkHelper.getServices().emptyCart(SessionManager.getSpreeKey(), orderNumber);
            emptyCart.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    cartView.hideProgressDialog();
                    // On success the user is told with a long Toast and the view leaves the cart;
                    // the local totals and cache are not touched.
                    if (response.isSuccessful()) {
                        Toast.makeText(mContext, "Your cart is empty now",
                                Toast.LENGTH_LONG).show();
                        cartView.emptyCartGoBack();
                    } else {
                        // Error responses, including 401 and 403, show the server's parsed error
                        // message.
                        String errorMessage = NetworkHelper.parseError(response).getErrorMessage();
                        Utils.showErrorDialog(mContext, errorMessage);
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    // A connection failure only hides the dialog.
                    cartView.hideProgressDialog();
                }
            });
        }
    }
}

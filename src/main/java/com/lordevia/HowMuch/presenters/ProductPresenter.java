/*
 * Runs the cart actions of the product detail screen: loading the shopper's current cart for a
 * shop, adding one unit of a chosen variant, and sending the whole line-item list back as an order
 * update. The load and add methods build a Retrofit call through NetworkHelper with the session
 * key, the stored country code and the device token, then pass it to Utils.makeServerRequest with
 * a callback. Each callback fetches the view again because it may have detached while the request
 * ran. A 401 or 403 answer logs the session out and is not reported to the view. The add methods
 * change the caller's Order in place, so its line items and total count stay current after a
 * successful add.
 */
package com.lordevia.HowMuch.presenters;

import android.content.Context;

import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.models.LineItem;
import com.lordevia.HowMuch.models.Order;
import com.lordevia.HowMuch.models.OrderParams;
import com.lordevia.HowMuch.models.ParamsContainer;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.models.Variant;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.util.SessionManager;
import com.lordevia.HowMuch.util.Utils;
import com.lordevia.HowMuch.views.ProductDetailView;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Mosby presenter whose view is a ProductDetailView; getView() returns null when no view is
 * attached, so every view call is guarded.
 */
public class ProductPresenter extends MvpBasePresenter<ProductDetailView> {

    /**
     * Used to get the device token, the SessionManager instance and the dialogs, and kept for as
     * long as the presenter lives.
     */
    private final Context mContext;

    public ProductPresenter(Context activity) {
        this.mContext = activity;
    }

    /**
     * Shows the overlay and requests the cart for the shop's slug. On success it hands the Order
     * to the view and hides the overlay. Other failures go to showError with true, while the add
     * methods pass false.
     */
    public void getCurrentCart(Shop shop) {
        ProductDetailView view = getView();
        if (view != null)
            view.showDarkOverlay();
        // The country code comes from Prefs under "CountryCode" and falls back to "178" when none
        // is stored.
        Call<Order> call = NetworkHelper.getServices().getCurrentCart(shop.getSlug(),
                SessionManager.getSpreeKey(), Prefs.getString("CountryCode", "178"), NavbarActivity.getDeviceToken(mContext));
        Utils.makeServerRequest(mContext, call, new Callback<Order>() {
            @Override
            public void onResponse(Call<Order> call, Response<Order> response) {
                ProductDetailView view = getView();
                if (view != null) {
                    if (response.isSuccessful()) {
                        view.setData(response.body());
                        view.hideDarkOverlay();
                    } else if (response.code() == 401 || response.code() == 403) {
                        SessionManager.getInstance(mContext).logout();
                    } else {
                        view.showError(new Exception("Something went wrong"), true);
                    }
                }
            }

            @Override
            public void onFailure(Call<Order> call, Throwable t) {
                ProductDetailView view = getView();
                if (view != null)
                    view.showError(t, true);
            }
        });
    }

    /**
     * Adds one unit of the selected variant. A probe LineItem with quantity 1.0 is built first. If
     * the order's list already holds an item equal to it under LineItem's equals, that stored item
     * is incremented and sent as an update by its id. Otherwise the probe is posted as a new line
     * item.
     */
    public void addItemToCart(final Order order, Variant selectedVariant) {
        ProductDetailView view = getView();
        if (view != null)
            view.showDarkOverlay();
        ParamsContainer paramsContainer = new ParamsContainer();
        final LineItem lineItem = new LineItem();
        lineItem.setOrderNumber(order.getNumber());
        lineItem.setVariantId(selectedVariant.getId());
        lineItem.setWeightedQuantity(1.0);
        paramsContainer.setLineItem(lineItem);
        int index = 0;
        Timber.e("addItemToCart : " + Prefs.getString("CountryCode", "178"));
        Call<LineItem> call;
        // existingItem and the li read below come from the same indexOf lookup on the same list,
        // so they are one object, and the callbacks undo the increment on it when the request does
        // not succeed.
        final LineItem existingItem = order.getLineItems().contains(lineItem)
                ? order.getLineItems().get(order.getLineItems().indexOf(lineItem)) : null;
        if (order.getLineItems().contains(lineItem)) {
            // item is present in order
            index = order.getLineItems().indexOf(lineItem);
            LineItem li = order.getLineItems().get(index);
            // The increment happens before the request, so the update carries the new absolute
            // quantity and not a delta; for example 2.0 becomes 3.0 and 3.0 is sent.
            li.setWeightedQuantity(li.getWeightedQuantity() + 1);
            paramsContainer.setLineItem(li);
            call = NetworkHelper.getServices().updateLineItemToCart(order.getNumber(), li.getId(), SessionManager.getSpreeKey(), paramsContainer
                    , Prefs.getString("CountryCode", "178"), NavbarActivity.getDeviceToken(mContext));
        } else {
            //add new item to cart
            call = NetworkHelper.getServices().addLineItemToCart(lineItem.getOrderNumber(),
                    SessionManager.getSpreeKey(), paramsContainer, Prefs.getString("CountryCode", "178"), NavbarActivity.getDeviceToken(mContext));
        }

        Utils.makeServerRequest(mContext, call, new Callback<LineItem>() {
            @Override
            public void onResponse(Call<LineItem> call, Response<LineItem> response) {
                ProductDetailView view = getView();
                if (response.isSuccessful()) {
                    // On success the server's LineItem takes the old item's position, or is
                    // appended for a new variant, so later contains and indexOf checks work on the
                    // server's values.
                    if (existingItem != null)
                        order.getLineItems().set(order.getLineItems().indexOf(existingItem), response.body());
                    else
                        order.getLineItems().add(response.body());
                    // The total goes up by one unit per successful add, whether a row was updated
                    // or created; for example a total of 4 becomes 5 and the cart badge shows 5.
                    order.setTotalQuantity(order.getTotalQuantity() + 1);
                    if (view != null) {
                        view.updateCartCount(order.getTotalQuantity());
                        view.hideDarkOverlay();
                    }
                    Utils.showInfoDialog(mContext, "Item added to cart successfully!");
                } else if (response.code() == 401 || response.code() == 403) {
                    // Sets the local quantity back, for example 3.0 to 2.0, before the session is
                    // logged out.
                    if (existingItem != null) existingItem.setWeightedQuantity(existingItem.getWeightedQuantity() - 1);
                    SessionManager.getInstance(mContext).logout();
                } else {
                    // For any other error response the increment is reverted the same way, so the
                    // local order again matches what the server holds.
                    if (existingItem != null) existingItem.setWeightedQuantity(existingItem.getWeightedQuantity() - 1);
                    if (view != null) {
                        view.hideDarkOverlay();
                    }
                    // NetworkHelper turns the error body into a message, and the dialog is shown
                    // through the Context even when no view is attached.
                    String errorMessage = NetworkHelper.parseError(response).getErrorMessage();
                    Utils.showErrorDialog(mContext, errorMessage);
                }

            }

            @Override
            public void onFailure(Call<LineItem> call, Throwable t) {
                ProductDetailView view = getView();
                // A transport failure also reverts the increment and then reports the throwable to
                // the view with false.
                if (existingItem != null) existingItem.setWeightedQuantity(existingItem.getWeightedQuantity() - 1);
                if (view != null) {
                    view.showError(t, false);
                    view.hideDarkOverlay();
                }
            }
        });

    }

    /**
     * Follows the same steps as addItemToCart, including the optimistic increment and its
     * rollback, and in addition opens the cart after a successful add. When changing how the
     * request is built or rolled back, update both methods together.
     */
    public void addItemToCartAndMove(final Order order, Variant selectedVariant) {
        ProductDetailView view = getView();
        if (view != null)
            view.showDarkOverlay();
        ParamsContainer paramsContainer = new ParamsContainer();
        final LineItem lineItem = new LineItem();
        lineItem.setOrderNumber(order.getNumber());
        lineItem.setVariantId(selectedVariant.getId());
        lineItem.setWeightedQuantity(1.0);
        paramsContainer.setLineItem(lineItem);
        int index = 0;
        Timber.e("addItemToCart : " + Prefs.getString("CountryCode", "178"));
        Call<LineItem> call;
        final LineItem existingItem = order.getLineItems().contains(lineItem)
                ? order.getLineItems().get(order.getLineItems().indexOf(lineItem)) : null;
        if (order.getLineItems().contains(lineItem)) {
            // item is present in order
            index = order.getLineItems().indexOf(lineItem);
            LineItem li = order.getLineItems().get(index);
            li.setWeightedQuantity(li.getWeightedQuantity() + 1);
            paramsContainer.setLineItem(li);
            call = NetworkHelper.getServices().updateLineItemToCart(order.getNumber(), li.getId(), SessionManager.getSpreeKey(), paramsContainer
                    , Prefs.getString("CountryCode", "178"), NavbarActivity.getDeviceToken(mContext));
        } else {
            //add new item to cart
            call = NetworkHelper.getServices().addLineItemToCart(lineItem.getOrderNumber(),
                    SessionManager.getSpreeKey(), paramsContainer, Prefs.getString("CountryCode", "178"), NavbarActivity.getDeviceToken(mContext));
        }

        Utils.makeServerRequest(mContext, call, new Callback<LineItem>() {
            @Override
            public void onResponse(Call<LineItem> call, Response<LineItem> response) {
                ProductDetailView view = getView();
                if (response.isSuccessful()) {
                    if (existingItem != null)
                        order.getLineItems().set(order.getLineItems().indexOf(existingItem), response.body());
                    else
                        order.getLineItems().add(response.body());
                    order.setTotalQuantity(order.getTotalQuantity() + 1);
                    if (view != null) {
                        view.updateCartCount(order.getTotalQuantity());
                        // moveToCart runs only while a view is attached, but the success dialog
                        // below appears through the Context in either case.
                        view.moveToCart();
                        view.hideDarkOverlay();
                    }
                    Utils.showInfoDialog(mContext, "Item added to cart successfully!");
                } else if (response.code() == 401 || response.code() == 403) {
                    if (existingItem != null) existingItem.setWeightedQuantity(existingItem.getWeightedQuantity() - 1);
                    SessionManager.getInstance(mContext).logout();
                } else {
                    if (existingItem != null) existingItem.setWeightedQuantity(existingItem.getWeightedQuantity() - 1);
                    if (view != null) {
                        view.hideDarkOverlay();
                    }
                    String errorMessage = NetworkHelper.parseError(response).getErrorMessage();
                    Utils.showErrorDialog(mContext, errorMessage);
                }

            }

            @Override
            public void onFailure(Call<LineItem> call, Throwable t) {
                ProductDetailView view = getView();
                if (existingItem != null) existingItem.setWeightedQuantity(existingItem.getWeightedQuantity() - 1);
                if (view != null) {
                    view.showError(t, false);
                    view.hideDarkOverlay();
                }
            }
        });

    }

    /**
     * Sends every line item of the order back in one update request. It does not show the overlay
     * itself, and hides it on success and on errors other than 401/403.
     */
    public void updateCurrentCart(final Order order) {
        // The map keys are list positions, so three line items become entries 0, 1 and 2, and an
        // empty list sends an empty map.
        HashMap<Integer, LineItem> lineItemHashMap = new HashMap<>();
        for (int i = 0; i < order.getLineItems().size(); i++) {
            lineItemHashMap.put(i, order.getLineItems().get(i));
        }
        OrderParams orderParams = new OrderParams();
        orderParams.setLineItemsAttributes(lineItemHashMap);
        ParamsContainer paramsContainer = new ParamsContainer();
        paramsContainer.setOrderParams(orderParams);
        SessionManager sessionManager = SessionManager.getInstance(mContext);
        // This call uses the order token from the SessionManager instance and, unlike the other
        // requests, sends no country code or device token.
        Call<Order> call = NetworkHelper.getServices().updateOrder(SessionManager.getSpreeKey(), order.getNumber(),
                sessionManager.getOrderToken(), paramsContainer);
        Utils.makeServerRequest(mContext, call, new Callback<Order>() {
            @Override
            public void onResponse(Call<Order> call, Response<Order> response) {
                if (response.isSuccessful()) {
                    ProductDetailView view = getView();
                    if (view != null) {
                        // The server's Order replaces the one the view holds, so quantities it
                        // changed while updating reach the screen.
                        view.setData(response.body());
                        view.hideDarkOverlay();
                    }
                } else if (response.code() == 401 || response.code() == 403) {
                    // Auth failures log out without hiding the overlay or calling the view.
                    SessionManager.getInstance(mContext).logout();
                } else {
                    ProductDetailView view = getView();
                    if (view != null) {
                        view.showError(new Exception("Something went wrong"), false);
                        view.hideDarkOverlay();
                    }
                }
            }

            // Failures are reported to the view and the overlay is hidden.
            @Override
            public void onFailure(Call<Order> call, Throwable t) {
                ProductDetailView view = getView();
                if (view != null) {
                    view.showError(t, false);
                    view.hideDarkOverlay();
                }
            }
        });
    }

}

/*
 * Loads one order for the order success screen and hands it to OrderSuccessView. Two overloads
 * pick the source: one looks an order up by number and token, the other reads a shop's current
 * cart by its slug. Both show loading first, then call setData and showContent for a 2xx response
 * with a body, and showError otherwise. Each callback checks getView again, so results that arrive
 * after the view detaches are dropped.
 */
package com.lordevia.HowMuch.presenters;

import android.content.Context;

import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.models.Order;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.util.SessionManager;
import com.lordevia.HowMuch.util.Utils;
import com.lordevia.HowMuch.views.OrderSuccessView;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.pixplicity.easyprefs.library.Prefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderSuccessPresenter extends MvpBasePresenter<OrderSuccessView> {
    private Context mContext;

    public OrderSuccessPresenter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The number and token are passed unchanged to getOrderDetail, and loading is shown before the
     * request is queued.
     */
    public void getOrderDetails(String orderNumber, String orderToken) {
        OrderSuccessView view = getView();
        if (view != null) {
            view.showLoading(false);
        }
        Call<Order> call = NetworkHelper.getServices().getOrderDetail(SessionManager.getSpreeKey(), orderNumber, orderToken);
        Utils.makeServerRequest(mContext, call, new Callback<Order>() {
            @Override
            public void onResponse(Call<Order> call, Response<Order> response) {
                OrderSuccessView view = getView();
                if (view != null) {
                    // Only 2xx responses reach the view as data; for others
                    // Retrofit's body() is null.
                    if (response.isSuccessful() && response.body() != null) {
                        view.setData(response.body());
                        view.showContent();
                    } else {
                        // A non-2xx result becomes an Exception whose message is only the status,
                        // such as "HTTP 404", so the server's error body is not shown.
                        view.showError(new Exception("HTTP " + response.code()), false);
                    }
                }
            }

            @Override
            public void onFailure(Call<Order> call, Throwable t) {
                OrderSuccessView view = getView();
                if (view != null) {
                    // Transport failures pass the original Throwable through unchanged.
                    view.showError(t, false);
                }
            }
        });

    }

    /**
     * Same flow as the overload above, but it reads the current cart for the shop slug.
     */
    public void getOrderDetails(String shopSlug) {
        OrderSuccessView view = getView();
        if (view != null) {
            view.showLoading(false);
        }
        // Sends the stored country code, or "178" when none is saved, along with the device token.
        Call<Order> call = NetworkHelper.getServices().getCurrentCart(shopSlug, SessionManager.getSpreeKey(), Prefs.getString("CountryCode", "178"), NavbarActivity.getDeviceToken(mContext));
        Utils.makeServerRequest(mContext, call, new Callback<Order>() {
            @Override
            public void onResponse(Call<Order> call, Response<Order> response) {
                OrderSuccessView view = getView();
                if (view != null) {
                    if (response.isSuccessful() && response.body() != null) {
                        view.setData(response.body());
                        view.showContent();
                    } else {
                        view.showError(new Exception("HTTP " + response.code()), false);
                    }
                }
            }

            @Override
            public void onFailure(Call<Order> call, Throwable t) {
                OrderSuccessView view = getView();
                if (view != null) {
                    view.showError(t, false);
                }
            }
        });
    }
}

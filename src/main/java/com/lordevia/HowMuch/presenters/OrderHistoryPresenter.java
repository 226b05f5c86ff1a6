/*
 * Presenter for the order history view that holds a Context; loadHistory has an empty body, so
 * calling it sends no request and changes nothing.
 */
package com.lordevia.HowMuch.presenters;

import android.content.Context;

import com.lordevia.HowMuch.views.OrderHistoryView;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

public class OrderHistoryPresenter extends MvpBasePresenter<OrderHistoryView> {
    private final Context mContext;

    public OrderHistoryPresenter(Context context) {
        mContext = context;
    }

    public void loadHistory() {
    }
}

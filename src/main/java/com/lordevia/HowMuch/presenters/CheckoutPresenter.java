/*
 * Presenter for the checkout view that only stores the Context it is given, adding nothing beyond
 * MvpBasePresenter.
 */
package com.lordevia.HowMuch.presenters;

import android.content.Context;

import com.lordevia.HowMuch.views.CheckoutView;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

public class CheckoutPresenter extends MvpBasePresenter<CheckoutView> {
    private Context mContext;

    public CheckoutPresenter(Context context) {
        this.mContext = context;
    }
}

/*
 * Builds the account screen: two swipeable tabs, a profile page and an order history page, hosted
 * in the view pager of the inflated home layout. onCreateView reports a screen view to Google
 * Analytics through the application's shared tracker and inflates the binding. onAttach then
 * connects the pager adapter, so the binding has to exist before the controller is attached.
 */
package com.lordevia.HowMuch.controllers;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.application.HowmuchApplication;
import com.lordevia.HowMuch.databinding.ControllerHomeBinding;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.support.ControllerPagerAdapter;
import com.google.android.gms.analytics.HitBuilders;

public class AccountController extends BaseController {

    ControllerHomeBinding mControllerHomeBinding;

    /**
     * The true argument makes the adapter save each page controller's state when that page is
     * removed.
     */
    ControllerPagerAdapter mControllerPagerAdapter = new ControllerPagerAdapter(this, true) {
        @Override
        public Controller getItem(int position) {
            Controller controller = null;
            // Only positions 0 and 1 give a controller, and getCount keeps the pager to those two.
            // Any other position would return null.
            switch (position) {
                case 0:
                    controller = ProfileController.getInstance();
                    break;
                case 1:
                    controller = OrderHistoryController.getInstance();
                    break;
            }
            return controller;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            switch (position) {
                case 0:
                    title = "Profile";
                    break;
                case 1:
                    title = "Order History";
                    break;
            }
            return title;
        }

        @Override
        public int getCount() {
            // Set the number of pages
            return 2;
        }
    };

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        HowmuchApplication application = (HowmuchApplication)getActivity().getApplication();

        // Writes the shared static field. getDefaultTracker returns the same instance it created
        // on first use.
        HowmuchApplication.mTracker = application.getDefaultTracker();
        Log.i("Google Analytics","Setting screen name: account");
        HowmuchApplication.mTracker.setScreenName("Account Screen");
        HowmuchApplication.mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        mControllerHomeBinding = DataBindingUtil.inflate(inflater, R.layout.controller_home,
                container, false);
        return mControllerHomeBinding.getRoot();
    }

    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);

        // The adapter is set again on every attach, after onCreateView has filled
        // mControllerHomeBinding.
        mControllerHomeBinding.vpTabs.setAdapter(mControllerPagerAdapter);
    }
}

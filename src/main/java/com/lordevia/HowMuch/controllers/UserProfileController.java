/*
 * Shows a two-page ViewPager of child controllers, with Profile at position 0 and Order History at
 * position 1, and a TabLayout bound to it. The pager adapter gives the order history page a
 * reference to this controller through userProfileController, which onCreateView assigns before
 * attaching the adapter. showProfileTab and showOrderHistoryTab select those same positions, and
 * startCart pushes a cart screen for a shop onto this controller's router.
 */
package com.lordevia.HowMuch.controllers;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatDelegate;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.databinding.ControllerUserProfileBinding;
import com.lordevia.HowMuch.models.Shop;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.support.ControllerPagerAdapter;

public class UserProfileController extends BaseController {

    ControllerUserProfileBinding mBinding;
    private UserProfileController userProfileController;
    /**
     * getCount is fixed at 2, so only positions 0 and 1 are requested; any other position would
     * return a null controller and an empty title.
     */
    ControllerPagerAdapter mControllerPagerAdapter = new ControllerPagerAdapter(this, true) {
        @Override
        public Controller getItem(int position) {
            Controller controller = null;
            switch (position) {
                case 0:
                    controller = ProfileController.getInstance();
                    break;
                case 1:
                    // Passes the reference set in onCreateView, so the order history page receives
                    // this controller rather than null.
                    controller = OrderHistoryController.getInstance(userProfileController);
                    break;
            }
            return controller;
        }

        @Override
        public int getCount() {
            return 2;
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

    };


    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public UserProfileController() {
    }

    @Override
    @NonNull
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.controller_user_profile, container, false);
        // Must come before setAdapter, because the pager may build page 1 as soon as the adapter
        // is attached.
        userProfileController = this;
        mBinding.vpTabs.setAdapter(mControllerPagerAdapter);
        mBinding.userProfileAppBar.tabanimTabs.setupWithViewPager(mBinding.vpTabs);
        // Selecting a tab also moves the pager to that tab's position.
        mBinding.userProfileAppBar.tabanimTabs.addOnTabSelectedListener(tabSelectedListener);
        mBinding.userProfileAppBar.homeToolBar.appNameLabel.setText("Howmuch Shopping");
        return mBinding.getRoot();
    }

    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {

            mBinding.vpTabs.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);
    }

    @Override
    protected void onDestroyView(@NonNull View view) {
        // The adapter is detached before the base class tears the view down.
        mBinding.vpTabs.setAdapter(null);
        super.onDestroyView(view);
    }

    public void showProfileTab() {
        mBinding.vpTabs.setCurrentItem(0);
    }

    public void showOrderHistoryTab() {
        mBinding.vpTabs.setCurrentItem(1);
    }

    /**
     * The cart is pushed onto this controller's own router, not inside the pager.
     */
    public void startCart(Shop shop) {
        getRouter().pushController(RouterTransaction.with(CartController.newInstace(shop)));
    }
}

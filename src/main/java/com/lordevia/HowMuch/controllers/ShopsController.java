/*
 * Shows a list of shops in a pull-to-refresh RecyclerView, laid out as a grid or a single column,
 * and opens a shop's detail screen on click. The presenter delivers lists through setData,
 * setShops and setSortedShops. Each of these makes shopData the new list, builds a fresh
 * ShopAdapter over it and installs a layout manager that matches showGrid. When the network is
 * available, onAttach clears the cache, builds the first adapter, loads shops when the list is
 * empty and registers the presenter's scroll listener. Search methods add the cached city and area
 * to the query before passing it to the presenter.
 */
package com.lordevia.HowMuch.controllers;

import android.databinding.DataBindingUtil;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.activity.BaseActivity;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.adapters.ShopAdapter;
import com.lordevia.HowMuch.application.HowmuchApplication;
import com.lordevia.HowMuch.databinding.ControllerShopsBinding;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.models.ShopLike;
import com.lordevia.HowMuch.presenters.ShopsPresenter;
import com.lordevia.HowMuch.util.CacheManager;
import com.lordevia.HowMuch.util.Utils;
import com.lordevia.HowMuch.views.ShopsView;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.parceler.Parcels;

/**
 * Adapter held by this controller and released with its view; onAttach builds one only while it
 * is still null, and each later data or mode change replaces it.
 */
public class ShopsController extends BaseLceController<SwipeRefreshLayout, List<Shop>, ShopsView, ShopsPresenter> implements ShopsView, SwipeRefreshLayout.OnRefreshListener {

    private ShopAdapter shopAdapter;
    /**
     * The current list is held by reference, not copied. setShop therefore edits the same list
     * object that the last data callback passed in.
     */
    private List<Shop> shopData;
    /**
     * Starts true, so the first adapter and layout are a grid until changeView(false) is called.
     */
    private boolean showGrid = true;

    private ControllerShopsBinding mBinding;

    static {
        // Runs once, when the class loads, before any instance inflates layouts that use vector
        // drawables.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public static ShopsController newInstance() {
        return new ShopsController();
    }

    @Override
    @NonNull
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        // Starts with a linear layout. onAttach switches to a grid, in grid mode, each time it
        // creates the adapter.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.controller_shops, container, false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mBinding.shopRecyclerView.setLayoutManager(linearLayoutManager);
        mBinding.shopRecyclerView.setHasFixedSize(true);
        // Retry button: it starts a plain load with no search argument, hides itself and shows the
        // loading view until the presenter reports back.
        mBinding.tapShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadShops(null);
                showTapButton(false);
                loadingView(true);
            }
        });
        mBinding.contentView.setEnabled(true);

        // The tracker is kept in a static field on the application. A "Shops Screen" view hit is
        // sent every time this view is created.
        HowmuchApplication application = (HowmuchApplication) getActivity().getApplication();
        HowmuchApplication.mTracker = application.getDefaultTracker();
        Log.i("Google Analytics", "Setting screen name: Shops");
        HowmuchApplication.mTracker.setScreenName("Shops Screen");
        HowmuchApplication.mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // The list is reset on each view creation, so the following onAttach sees it empty and
        // starts a load.
        shopData = new ArrayList<>();
        return mBinding.getRoot();
    }

    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);
        // When offline, the whole block is skipped: no adapter, no initial load and no scroll
        // listener are set up.
        if (Utils.isNetworkAvailable(getActivity())) {
            CacheManager.getInstance().clearAll();
            // Null on the first attach and after onDestroyView, so a new view always gets a new
            // adapter. Later attaches of the same view keep the existing one.
            if (shopAdapter == null) {
                shopAdapter = new ShopAdapter(getApplicationContext(), shopData, this, showGrid);
                // Grid width is 2 columns on phones and 4 when the tablet resource flag is set.
                int columns = 2;
                if (getResources().getBoolean(R.bool.tablet)) {
                    columns = 4;
                }
                mBinding.shopRecyclerView.setAdapter(shopAdapter);

                final GridLayoutManager gridLayoutManager
                        = new GridLayoutManager(getActivity(), columns);

                mBinding.shopRecyclerView.setLayoutManager(showGrid ? gridLayoutManager : new LinearLayoutManager(getActivity()));

                contentView.setOnRefreshListener(this);
            }
            // Loads only when nothing is held yet, so re-attaching with data already present does
            // not fetch again.
            if (shopData.isEmpty()) {
                loadData(false);
            }
            // Removing before adding keeps repeated attaches from registering the same listener
            // twice.
            mBinding.shopRecyclerView.removeOnScrollListener(presenter.mRecyclerViewScrollListener);
            mBinding.shopRecyclerView.addOnScrollListener(presenter.mRecyclerViewScrollListener);
        }
    }

    @Override
    protected void onDestroyView(@NonNull View view) {
        super.onDestroyView(view);
        // Clearing this makes the next onAttach build an adapter for the newly inflated
        // RecyclerView.
        shopAdapter = null;
    }

    @Override
    @NonNull
    public ShopsPresenter createPresenter() {
        return new ShopsPresenter(getActivity());
    }

    @Override
    public void setData(List<Shop> data) {
        shopData = data;
        // Builds a fresh adapter, because the mode flag is fixed when the adapter is created. This
        // path uses a grid only while showGrid is set.
        shopAdapter = new ShopAdapter(getApplicationContext(), data, this, showGrid);
        int columns = 2;
        if (getResources().getBoolean(R.bool.tablet)) {
            columns = 4;
        }
        mBinding.shopRecyclerView.setAdapter(shopAdapter);

        final GridLayoutManager gridLayoutManager
                = new GridLayoutManager(getActivity(), columns);

        mBinding.shopRecyclerView.setLayoutManager(showGrid ? gridLayoutManager : new LinearLayoutManager(getActivity()));
    }

    /**
     * Wraps the shop with Parceler under the key "Shop". It pushes the detail controller onto the
     * parent controller's router with fade transitions both ways. The host activity must be a
     * NavbarActivity.
     */
    public void itemClick(Shop item) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("Shop", Parcels.wrap(item));
        getParentController().getRouter().pushController(RouterTransaction.with(
                ((NavbarActivity) getActivity()).getShopDetailController(bundle))
                .pushChangeHandler(new FadeChangeHandler())
                .popChangeHandler(new FadeChangeHandler()));
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        presenter.loadShops(null);
    }

    public void loadShops(double latitude, double longitude) {
        presenter.loadShops(latitude, longitude);
        showLoading(true);
    }

    /**
     * Stores the keywords, then appends city and area, with null turned into an empty string. For
     * example, "tea" with no city or area becomes "tea" followed by two spaces.
     */
    public void search(String queryString) {
        CacheManager.getInstance().cacheKeywords(queryString);
        String city = CacheManager.getInstance().getCity() == null ? "" : CacheManager.getInstance().getCity();
        String area = CacheManager.getInstance().getArea() == null ? "" : CacheManager.getInstance().getArea();
        presenter.searchForShops(queryString + " " + city + " " + area, shopAdapter);
        showLoading(true);
    }

    /**
     * Builds the query the same way as search, but sends it to the presenter's search without
     * location.
     */
    public void searchWithOutLocaton(String queryString) {
        CacheManager.getInstance().cacheKeywords(queryString);
        String city = CacheManager.getInstance().getCity() == null ? "" : CacheManager.getInstance().getCity();
        String area = CacheManager.getInstance().getArea() == null ? "" : CacheManager.getInstance().getArea();
        presenter.searchForShopsWithOutLocation(queryString + " " + city + " " + area, shopAdapter);
        showLoading(true);
    }

    @Override
    public void onRefresh() {
        presenter.loadShops(null);
    }

    @Override
    public void showContent() {
        super.showContent();
        // Stops the pull-to-refresh spinner once content is shown.
        contentView.setRefreshing(false);
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        super.showError(e, pullToRefresh);
        // Keeps the list container visible after an error and stops its spinner.
        contentView.setVisibility(View.VISIBLE);
        contentView.setRefreshing(false);
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return e.getMessage();
    }

    /**
     * Stores the mode, so later data callbacks rebuild in the same layout, and rebuilds the
     * adapter over the current list.
     */
    public void changeView(boolean isGrid) {
        showGrid = isGrid;
        shopAdapter = new ShopAdapter(getApplicationContext(), shopData, this, isGrid);
        if (isGrid) {

            int columns = 2;
            if (getResources().getBoolean(R.bool.tablet)) {

                columns = 4;
            }
            mBinding.shopRecyclerView.setAdapter(shopAdapter);

            final GridLayoutManager gridLayoutManager
                    = new GridLayoutManager(getActivity(), columns);

            mBinding.shopRecyclerView.setLayoutManager(gridLayoutManager);
            mBinding.shopRecyclerView.setHasFixedSize(true);
        } else {

            mBinding.shopRecyclerView.setAdapter(shopAdapter);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            mBinding.shopRecyclerView.setLayoutManager(linearLayoutManager);
            mBinding.shopRecyclerView.setHasFixedSize(true);
        }
    }


    @Override
    public void likeUnLikeToggle(List<ShopLike> body) {
    }

    public int getShop() {
        // Returns the number of shops held, or 0 when the list is null.
        return shopData != null ? shopData.size() : 0;
    }

    @Override
    public void setSortedShops(List<Shop> sortedShops) {
        // Filled by Location.distanceBetween; index 0 receives the distance in meters.
        float[] results = new float[2];
        // With no last known location, the list is shown in the order the presenter gave.
        if (BaseActivity.lastKnownLocation != null) {
            double[] distance = new double[sortedShops.size()];
            for (int i = 0; i < sortedShops.size(); i++) {
                Location.distanceBetween(BaseActivity.lastKnownLocation.getLatitude(), BaseActivity.lastKnownLocation.getLongitude()
                        , sortedShops.get(i).getLatitude(), sortedShops.get(i).getLongitude(), results);


                distance[i] = results[0];
            }

            // Bubble sort the shops by distance from the last known location
            for (int j = 0; j < sortedShops.size(); j++) {
                // Each pass swaps neighbours that are out of order, and the shops are swapped in
                // step so that distance[i] stays paired with shop i. For example, distances 300,
                // 100, 200 become 100, 200, 300 after one pass.
                for (int i = 0; i < sortedShops.size() - 1; i++) {
                    if (distance[i] > distance[i + 1]) {
                        double temp = distance[i + 1];

                        distance[i + 1] = distance[i];
                        distance[i] = temp;
                        // Sorts the caller's list in place rather than a copy.
                        Collections.swap(sortedShops, i, i + 1);
                    }
                }
            }
        }

        // The sorted list becomes the shown list, and a new adapter and layout are built in the
        // current mode.
        shopData = sortedShops;
        shopAdapter = new ShopAdapter(getApplicationContext(), sortedShops, this, showGrid);


        if (showGrid) {
            int columns = 2;
            if (getResources().getBoolean(R.bool.tablet)) {
                columns = 4;
            }
            mBinding.shopRecyclerView.setAdapter(shopAdapter);

            final GridLayoutManager gridLayoutManager
                    = new GridLayoutManager(getActivity(), columns);

            mBinding.shopRecyclerView.setLayoutManager(gridLayoutManager);
            mBinding.shopRecyclerView.setHasFixedSize(true);
        } else {

            mBinding.shopRecyclerView.setAdapter(shopAdapter);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            mBinding.shopRecyclerView.setLayoutManager(linearLayoutManager);
            mBinding.shopRecyclerView.setHasFixedSize(true);
        }
    }

    @Override
    public void setShops(List<Shop> shops) {

        // Same rebuild as setSortedShops, without reordering.
        shopData = shops;
        shopAdapter = new ShopAdapter(getApplicationContext(), shops, this, showGrid);


        if (showGrid) {
            int columns = 2;
            if (getResources().getBoolean(R.bool.tablet)) {
                columns = 4;
            }
            mBinding.shopRecyclerView.setAdapter(shopAdapter);

            final GridLayoutManager gridLayoutManager
                    = new GridLayoutManager(getActivity(), columns);

            mBinding.shopRecyclerView.setLayoutManager(gridLayoutManager);
            mBinding.shopRecyclerView.setHasFixedSize(true);
        } else {

            mBinding.shopRecyclerView.setAdapter(shopAdapter);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            mBinding.shopRecyclerView.setLayoutManager(linearLayoutManager);
            mBinding.shopRecyclerView.setHasFixedSize(true);
        }
    }

    @Override
    public List<Shop> getShoplist() {
        return shopData;
    }

    @Override
    public void showTapButton(boolean isShow) {
        mBinding.tapShop.setVisibility(isShow == true ? View.VISIBLE : View.GONE);
    }

    @Override
    public void loadingView(boolean isRefreshing) {
        mBinding.loadingView.setVisibility(isRefreshing == true ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNoResultFound(boolean isShow) {
        mBinding.noResultFoundTv.setVisibility(isShow == true ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces the first shop whose id matches and hands the updated list to the existing adapter.
     * If no id matches, nothing changes.
     */
    public void setShop(Shop shop) {
        for (int i = 0; i < shopData.size(); i++) {
            if (shop.getId() == shopData.get(i).getId()) {
                shopData.set(i, shop);
                shopAdapter.setShops(shopData);
                break;
            }
        }
    }

    public boolean getGridFlag() {
        return showGrid;
    }
}

/*
 * Hosts a single-activity UI: a Conductor router inside a data-bound layout, with a left menu
 * drawer and a right drawer that switches between an account panel and a filters fragment. Startup
 * runs onCreate → initializeShopDetailScreen, which fetches a default-user token when nobody is
 * signed in. Then commonShopDetailInitialization loads the shop, makes it the router root, wires
 * the right-drawer buttons and drawer listeners, and sets the currency through loadCountry. Later
 * navigation arrives through onNewIntent content types, local openShopProduct broadcasts,
 * launch-intent extras and barcode scan results, and each of these pushes controllers onto the
 * shared router. The filterInterfaceEnabled flag is shared state: onFilterClick sets it, drawer
 * closing and the settings content type clear it, and the slide listeners read it to decide
 * whether the content container moves.
 */
package com.lordevia.HowMuch.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordevia.HowMuch.Intefaces.filterClickListener;
import com.lordevia.HowMuch.Keys;
import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.adapters.MenuAdapter;
import com.lordevia.HowMuch.controllers.AllCartController;
import com.lordevia.HowMuch.controllers.AppAboutUsController;
import com.lordevia.HowMuch.controllers.DealsController;
import com.lordevia.HowMuch.controllers.GeneralFavoriteController;
import com.lordevia.HowMuch.controllers.HomeController;
import com.lordevia.HowMuch.controllers.ProductDetailsController;
import com.lordevia.HowMuch.controllers.ShopDetailsController;
import com.lordevia.HowMuch.controllers.ShopProductController;
import com.lordevia.HowMuch.controllers.UserProfileController;
import com.lordevia.HowMuch.controllers.filtersFragment;
import com.lordevia.HowMuch.databinding.ActivityNavbarContainerBinding;
import com.lordevia.HowMuch.models.Countries;
import com.lordevia.HowMuch.models.Country;
import com.lordevia.HowMuch.models.DefaultUser;
import com.lordevia.HowMuch.models.GenericJson;
import com.lordevia.HowMuch.models.Product;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.models.User;
import com.lordevia.HowMuch.models.Variant;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.util.Constants;
import com.lordevia.HowMuch.util.SessionManager;
import com.lordevia.HowMuch.util.Utils;
import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.pixplicity.easyprefs.library.Prefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Response;

import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * Every ShopDetailsController built here gets this activity as its filter click listener, so those
 * controllers open the right-drawer filter panel through onFilterClick.
 */
public class NavbarActivity extends AppCompatActivity implements filterClickListener {
    /**
     * Attached in onCreate to the binding's container. Every screen is a controller on its
     * backstack, and several handlers read the last backstack entry directly, which assumes the
     * backstack is not empty.
     */
    private Router router;
    /**
     * Assigned only inside the two common initialization methods and the feedback handlers.
     * onFilterClick, the account buttons and openCloseDrawer use it without a null check, so they
     * depend on that setup having run.
     */
    DrawerLayout drawer;
    /**
     * Created on first use and reused afterwards, so each later push of that screen uses the same
     * instance.
     */
    private GeneralFavoriteController generalFavoriteController;
    private AllCartController allCartController;

    private HomeController mHomeController;
    private ShopDetailsController mShopDetailController;
    private DealsController dealsController;
    private UserProfileController mUserProfileController;
    private AppAboutUsController appAboutUsController;
    private NavbarActivity navbarActivity;
    /**
     * Placed in the right drawer's filter container at the end of onCreate. onFilterClick gives it
     * a new intent and group id on each call.
     */
    private filtersFragment Fragment;
    private TextView textView;
    private ImageView logoImage;
    private Button tapToReload;
    /**
     * Percentage of the left drawer's slide beyond the first 10 percent, recomputed on every slide
     * event of that drawer.
     */
    private int offSet;
    /**
     * True while the right drawer shows the filter panel instead of the account panel. While it is
     * true, the slide listeners keep the content container in place instead of pushing it aside.
     */
    private boolean filterInterfaceEnabled = false;


    public boolean isFilterInterfaceEnabled() {
        return filterInterfaceEnabled;
    }

    public void setFilterInterfaceEnabled(boolean filterInterfaceEnabled) {
        this.filterInterfaceEnabled = filterInterfaceEnabled;
    }

    /**
     * Returns the activity itself. Anonymous callbacks use it where a bare this would refer to the
     * callback object.
     */
    public NavbarActivity getNavbarActivity() {
        return NavbarActivity.this;
    }
    /**
     * The first call of a filter session swaps the right drawer to the filter panel. Each call
     * then hands the fragment the caller's intent and group id, replaces the fragment's listener
     * and opens the right drawer. Repeated calls while the panel is already showing skip the
     * visibility swap but still reload data. The drawer-closed listener clears the flag, so the
     * next session swaps again.
     */
    @Override
    public void onFilterClick(Intent intent, String groupId) {
        if(!isFilterInterfaceEnabled()) {
            setFilterInterfaceEnabled(true);
            mBinding.navigationViewRight.navViewRightFilter.setVisibility(View.VISIBLE);
            mBinding.navigationViewRight.navViewRightAccount.setVisibility(View.GONE);
        }
        Fragment.setIntent(intent);
        Fragment.loadAllData(groupId);
        // A new listener replaces any earlier one on each call. Both callbacks act only while the
        // right drawer is open and the filter panel is visible, so a callback that arrives after
        // the drawer closed or switched back to the account panel does nothing.
        Fragment.setOnFilterListener(new filtersFragment.filterListener() {
            @Override
            public void onFilterClose() {
                if (drawer.isDrawerOpen(GravityCompat.END)) {
                    if(mBinding.navigationViewRight.navViewRightFilter.getVisibility() == View.VISIBLE) {
                        drawer.closeDrawer(GravityCompat.END);
                    }
                }
            }

            @Override
            public void onActionDone() {
                if (drawer.isDrawerOpen(GravityCompat.END)) {
                    if(mBinding.navigationViewRight.navViewRightFilter.getVisibility() == View.VISIBLE) {
                        // Needs setOnChangesImpactListener to have been called first, because the
                        // field is not null-checked here. The listener hears onApply before the
                        // drawer starts closing.
                        changesImpactListener.onApply();
                        drawer.closeDrawer(GravityCompat.END);
                    }
                }
            }
        });
        drawer.openDrawer(GravityCompat.END);
    }

    private CompositeSubscription subscriptions;
    private ActivityNavbarContainerBinding mBinding;
    private AdRequest adRequest;
    private AdView adView;

    /**
     * Receives onApply when the filter panel's done action fires. It is set from outside through
     * setOnChangesImpactListener.
     */
    private ChangesImpactListener changesImpactListener;
    /**
     * Shared by every call to run, so its connection pool is reused across requests.
     */
    OkHttpClient client = new OkHttpClient();

    public void setOnChangesImpactListener(NavbarActivity.ChangesImpactListener changesImpactListener) {
        this.changesImpactListener = changesImpactListener;
    }

    public void updateShops(Shop mShop) {

    }

    /**
     * Lets the screen that owns the filtered content react to the filter panel. Within this class,
     * only onApply is called, from the filter done action.
     */
    public interface ChangesImpactListener {
        void onApply();

        void onClearAll();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Fetches the URL synchronously with the shared client and returns the whole body as a string.
     * execute blocks the calling thread, so on Android this must be called off the main thread. An
     * IOException yields the exception message in place of a body, so callers receive text either
     * way and cannot tell an error from content by type.
     */
    public String run(String url) {
        String response;
        Request request = new Request.Builder()
                .url(url)
                .build();

        try {
            okhttp3.Response response1 = client.newCall(request).execute();
            // string() reads the entire response body into memory at once.
            response = response1.body().string();
        } catch (IOException e) {
            response = e.getMessage();
        }
        return response;
    }

    static {
        // Runs once when the class loads, before any instance inflates its layout, so AppCompat
        // can resolve vector drawables referenced from resources. onCreate repeats the same call.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Sets the stored currency symbol. On first run, when no CountryCode is stored, it stores the
     * default country PK with its code and asks the server for the country list. It then copies
     * the currency symbol of the entry whose ISO matches the stored country; an error response or
     * a failed call falls back to Rs. When a CountryCode is already stored, it sets Rs directly
     * without a request.
     */
    public void loadCountry() {
        if (Prefs.getString("CountryCode", "").equals("")) {
            // Written before the request so the match in onResponse compares against this value.
            // The request is asynchronous, so currency is set only when a callback fires.
            Prefs.putString("Country", "PK");
            Prefs.putString("CountryCode", String.valueOf("178"));
            NetworkHelper.getServices().getHowMuchCountries().enqueue(new retrofit2.Callback<Countries>() {
                @Override
                public void onResponse(Call<Countries> call, Response<Countries> response) {
                    if (response.isSuccessful()) {
                        Countries countries = response.body();
                        // If several entries share the ISO code, the last one wins. If none match,
                        // currency keeps whatever value it already had.
                        for (Country country : countries.getCountries()) {
                            if (country.getIso().equals(Prefs.getString("Country", "PK"))) {
                                Prefs.putString("currency", country.getCurrency_symbol());
                            }
                        }

                    } else {
                        Prefs.putString("currency", "Rs");
                    }
                }

                @Override
                public void onFailure(Call<Countries> call, Throwable t) {
                    Prefs.putString("currency", "Rs");
                }
            });
        } else {
            Timber.e("loadCountry : " + Prefs.getString("CountryCode", ""));
            Prefs.putString("currency", "Rs");
        }

    }

    private void loadHomeScreen(Bundle bundle) {
    }

    /**
     * Makes a shop screen built from the bundle the router root; setRoot discards the existing
     * backstack. RETAIN_DETACH keeps the controller's view while it is detached, so going back to
     * it does not rebuild the view.
     */
    private void loadShopScreen(Bundle bundle) {
        mShopDetailController = new ShopDetailsController(bundle);
        mShopDetailController.setOnFilterClickListener(this);
        mShopDetailController.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
        router.setRoot(RouterTransaction.with(mShopDetailController));

    }
    /**
     * Same as the bundle version, but with no shop data. initializeShopDetailScreen calls it
     * synchronously, so this empty screen is the root until the shop request succeeds and
     * commonShopDetailInitialization replaces it.
     */
    private void loadShopScreen() {
        mShopDetailController = new ShopDetailsController();
        mShopDetailController.setOnFilterClickListener(this);
        mShopDetailController.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
        router.setRoot(RouterTransaction.with(mShopDetailController));
    }


    /**
     * Binds the layout, initializes the ad SDK, networking and the router, shows the loading
     * indicator and starts the shop-detail initialization; the filters fragment is attached last.
     * NetworkHelper.init must run before initializeShopDetailScreen, because that method uses
     * NetworkHelper.getServices() right away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navbarActivity = this;
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_navbar_container);
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        NetworkHelper.init(getApplicationContext());

        // Built once and reused by both common initialization methods when they load the banner.
        adRequest = new AdRequest.Builder()
                .addKeyword("products")
                .addKeyword("grocery")
                .build();

        adView = mBinding.adView;

        logoImage = (ImageView) mBinding.navigationView.navigationView.findViewById(R.id.imageView2);

        // attachRouter binds the router to the container and restores its backstack from
        // savedInstanceState when one is present.
        if (router == null) {
            router = Conductor.attachRouter(this, mBinding.container, savedInstanceState);
        }

        mBinding.pageLoadIndicator.setVisibility(View.VISIBLE);
        logoImage.setImageResource(R.drawable.islamabad_logo);

        textView = (TextView) mBinding.navigationView.navigationView.findViewById(R.id.label_email);
        textView.setText("");
        // Starts the asynchronous startup chain. The reload button below reruns the same method
        // with the same saved state.
        initializeShopDetailScreen(savedInstanceState);

        // Hides the reload and no-internet views and shows the indicator before retrying, so the
        // views from a failed attempt do not stay up while the new attempt runs.
        mBinding.tapToReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBinding.pageLoadIndicator.setVisibility(View.VISIBLE);
                mBinding.tapToReload.setVisibility(View.GONE);
                mBinding.tvNoInternet.setVisibility(View.GONE);
                initializeShopDetailScreen(savedInstanceState);
            }
        });

        // Created with an empty intent; onFilterClick supplies the real one later. commit is
        // asynchronous, so the fragment is attached after onCreate returns.
        Fragment = filtersFragment.newInstance(new Intent());
        getSupportFragmentManager().beginTransaction().replace(mBinding.navigationViewRight.navViewRightFilter.getId(), Fragment).commit();
    }

    /**
     * Routes a launch intent's extras by their type key. Type 0 opens a shop by shop_id, and any
     * value other than 0 or 1 opens a product variant in a shop. Values are read with toString and
     * then parsed, so extras sent as strings or as numbers both work; a non-numeric value throws
     * NumberFormatException. With no extras or no type key, nothing happens.
     */
    public void handleIntent(Intent i) {
        Bundle data = i.getExtras();
        if (data != null) {
            if (data.containsKey("type")) {
                if (Integer.parseInt(data.get("type").toString()) == 0) {
                    int shopId = Integer.parseInt(data.get("shop_id").toString());
                    openShopWithId(shopId);

                } else if (Integer.parseInt(data.get("type").toString()) == 1) {
                    int productId = Integer.parseInt(data.get("product_id").toString());
                    String productSlug = data.get("product_slug").toString();

                } else {
                    int productId = Integer.parseInt(data.get("product_id").toString());
                    int variantId = Integer.parseInt(data.get("variant_id").toString());
                    int shopId = Integer.parseInt(data.get("shop_id").toString());
                    String productSlug = data.get("product_slug").toString();
                    String shopSlug = data.get("shop_slug").toString();
                    openProductWithVariant(productId, variantId, shopId, productSlug, shopSlug);

                }
            }
        }
    }

    /**
     * Wires the right-drawer buttons, the menu list, the banner and the drawer listeners for the
     * home layout, then loads the currency. Each call adds drawer listeners without removing
     * earlier ones, so it is meant to run once per activity.
     */
    public void commonHomeInitialization(Bundle savedInstanceState, final User user) {
        loadHomeScreen(savedInstanceState);

        // Each account-panel button toggles the right drawer first and then performs its own
        // action.
        mBinding.navigationViewRight.myAccountNavButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawer.isDrawerOpen(GravityCompat.END)) {
                    drawer.closeDrawer(GravityCompat.END);
                } else {
                    drawer.openDrawer(GravityCompat.END);
                }
                // Passes 2 as the type. launchUserProfileController shows the profile tab only
                // when the type equals Keys.CONTENT_PROFILE, and the order-history tab for any
                // other type.
                launchUserProfileController(getTopController(), 2);
            }
        });

        mBinding.navigationViewRight.myCartNavButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawer.isDrawerOpen(GravityCompat.END)) {
                    drawer.closeDrawer(GravityCompat.END);
                } else {
                    drawer.openDrawer(GravityCompat.END);
                }
                // The cart controller is created once, and the same instance is pushed on every
                // tap.
                if (allCartController == null) {
                    allCartController = AllCartController.newInstance();
                }
                router.pushController(RouterTransaction.with(allCartController));
            }
        });
        mBinding.navigationViewRight.shopNavButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the last backstack entry directly, so this assumes the backstack is not
                // empty. When the top is not the home screen, everything above the root is popped
                // first.
                if (!(router.getBackstack().get(router.getBackstack().size() - 1).controller() instanceof HomeController)) {
                    router.popToRoot();
                }

                if (drawer.isDrawerOpen(GravityCompat.END)) {
                    drawer.closeDrawer(GravityCompat.END);
                } else {
                    drawer.openDrawer(GravityCompat.END);
                }
                mHomeController.showStoresTab();
            }
        });
        mBinding.navigationViewRight.productsNavButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!(router.getBackstack().get(router.getBackstack().size() - 1).controller() instanceof HomeController)) {
                    router.popToRoot();
                }

                if (drawer.isDrawerOpen(GravityCompat.END)) {
                    drawer.closeDrawer(GravityCompat.END);
                } else {
                    drawer.openDrawer(GravityCompat.END);
                }
                mHomeController.showProductsTab();
            }
        });

        mBinding.navigationViewRight.appFeedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks the drawer up again by id before using it, so this handler does not depend
                // on the field having been assigned.
                drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                if (drawer.isDrawerOpen(GravityCompat.END)) {
                    drawer.closeDrawer(GravityCompat.END);
                } else {
                    drawer.openDrawer(GravityCompat.END);
                }
                Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.example.store&hl=en"));
                // If no app can handle the store URL, startActivity throws
                // ActivityNotFoundException, which becomes a short toast.
                try {
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), " Sorry, Not able to open!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mBinding.navigationViewRight.logoutNavButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawer.isDrawerOpen(GravityCompat.END)) {
                    drawer.closeDrawer(GravityCompat.END);
                } else {
                    drawer.openDrawer(GravityCompat.END);
                }
                // Locks the right drawer closed before the session is cleared, so it cannot be
                // swiped open again. This activity is not finished and stays in the task below
                // Login.
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
                SessionManager.getInstance(NavbarActivity.this).logout();
                Intent intent = new Intent(getApplicationContext(), Login.class);
                startActivity(intent);
            }
        });

        mBinding.adView.loadAd(adRequest);
        mBinding.navigationView.rvMenu.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mBinding.navigationView.rvMenu.setAdapter(new MenuAdapter(getApplicationContext(), Utils.getMenuItems(), mBinding.drawerLayout));
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // A user id of 0 is treated throughout as no signed-in user. The account drawer is locked
        // closed for such a user and unlocked otherwise, while the profile picture gets the same
        // circle crop in both cases.
        if (user.getId() == 0) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
            Glide.with(getApplicationContext()).load(user.getProfilePicMedium()).placeholder(R.drawable.user).bitmapTransform(new CropCircleTransformation(getApplicationContext())).into(mBinding.navigationViewRight.sidebarProfilepic);
        } else {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.END);
            Glide.with(getApplicationContext()).load(user.getProfilePicMedium()).placeholder(R.drawable.user).bitmapTransform(new CropCircleTransformation(getApplicationContext())).into(mBinding.navigationViewRight.sidebarProfilepic);
        }

        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The cast assumes every drawer in this layout is a NavigationView; any other view
                // type would throw ClassCastException here.
                NavigationView draw = (NavigationView) drawerView;
                // For the right drawer, the container slides left by the drawer's visible width
                // unless the filter panel is shown, in which case it stays at 0. For any other
                // drawer it slides right. Example: a 300 px drawer at slideOffset 0.5 moves the
                // container 150 px. For the left drawer, offSet is the percent beyond 10, so 0.35
                // gives 25 and 0.05 gives 0.
                if (draw.getId() == R.id.navigation_view_right) {
                    if (!isFilterInterfaceEnabled()) {
                        mBinding.navigationViewRight.navViewRightAccount.setVisibility(View.VISIBLE);
                        mBinding.container.setTranslationX(-(drawerView.getWidth() * slideOffset));
                        // bringChildToFront followed by requestLayout keeps the sliding drawer
                        // drawn above the translated container.
                        drawer.bringChildToFront(drawerView);
                        drawer.requestLayout();

                    } else {
                        mBinding.container.setTranslationX(0);
                        drawer.bringChildToFront(drawerView);
                        drawer.requestLayout();
                    }
                } else {
                    // offset in percent beyond the first 10 percent
                    if ((slideOffset * 100) > 10)
                        offSet = (int) ((100 * slideOffset) - 10);
                    else offSet = 0;
                    Log.v("drawer", "" + (100 * slideOffset));
                    //offset the view
                    mBinding.container.setTranslationX(drawerView.getWidth() * slideOffset);
                    drawer.bringChildToFront(drawerView);
                    drawer.requestLayout();

                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                User user = SessionManager.getInstance(NavbarActivity.this).getCurrentUser();
                if (user.getId() != 0) {
                    String firstName = user.getFirstName();
                    String lastName = user.getLastName();
                    String email = user.getEmail();

                    int shopCount = mHomeController.getShopCount();
                    int productCount = mHomeController.getProductCount();

                    mBinding.navigationViewRight.shopCount.setText(shopCount + " ");
                    mBinding.navigationViewRight.productCount.setText("" + productCount);

                    mBinding.navigationViewRight.sidebarFirstname.setText(firstName);
                    mBinding.navigationViewRight.sidebarLasttname.setText(lastName);
                    mBinding.navigationViewRight.sidebarEmail.setText(email);
                    Glide.with(getApplicationContext()).load(user.getProfilePicMedium()).placeholder(R.drawable.user).into(mBinding.navigationViewRight.sidebarProfilepic);
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.END);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing a drawer ends the filter session: the flag is reset and the account
                // panel is shown again, so the next opening starts in account mode.
                if (isFilterInterfaceEnabled()) {
                    setFilterInterfaceEnabled(false);
                    mBinding.navigationViewRight.navViewRightFilter.setVisibility(View.GONE);
                    mBinding.navigationViewRight.navViewRightAccount.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        // A second listener, on the binding's drawer layout, applies the right-drawer slide rule
        // without checking which drawer moved.
        mBinding.drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                if (!isFilterInterfaceEnabled()) {
                    mBinding.navigationViewRight.navViewRightAccount.setVisibility(View.VISIBLE);
                    mBinding.container.setTranslationX(-(drawerView.getWidth() * slideOffset));
                    drawer.bringChildToFront(drawerView);
                    drawer.requestLayout();

                } else {
                    mBinding.container.setTranslationX(0);
                    drawer.bringChildToFront(drawerView);
                    drawer.requestLayout();
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        // The composite is created here, and onPause unsubscribes it.
        subscriptions = new CompositeSubscription();
        loadCountry();
    }

    public void commonShopDetailInitialization(Bundle savedInstanceState, final User user) {
        // Fetches the shop identified by Constants.shopID. A successful response with a body
        // becomes the router root and then triggers launch-intent handling, button wiring, the
        // banner, the drawer listeners and currency loading. A successful response without a body,
        // a 401 or a failed call shows the reload button. Any other error code only hides the
        // loading indicator.
        NetworkHelper.getServices().getShopDetailWithId(SessionManager.getSpreeKey(), Constants.shopID).enqueue(new retrofit2.Callback<Shop>() {
            @Override
            public void onResponse(Call<Shop> call, Response<Shop> response) {
                mBinding.pageLoadIndicator.setVisibility(View.GONE);
                if (response.isSuccessful()) {

                if (response.body() != null) {
                    Shop mShop = response.body();
                    Bundle data = new Bundle();

                    // Parcels.wrap turns the Shop model into a Parcelable, so the controller can
                    // read it from the bundle under the key Shop.
                    data.putParcelable("Shop", Parcels.wrap(mShop));
                    loadShopScreen(data);
                    // The launch intent is handled once the shop is root (setRoot clears the
                    // backstack), so a shop or product opened from the intent is pushed above it.
                    handleIntent(getIntent());

                    mBinding.navigationViewRight.myAccountNavButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (drawer.isDrawerOpen(GravityCompat.END)) {
                                drawer.closeDrawer(GravityCompat.END);
                            } else {
                                drawer.openDrawer(GravityCompat.END);
                            }
                            launchUserProfileController(getTopController(), 2);
                        }
                    });

                    mBinding.navigationViewRight.myCartNavButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (drawer.isDrawerOpen(GravityCompat.END)) {
                                drawer.closeDrawer(GravityCompat.END);
                            } else {
                                drawer.openDrawer(GravityCompat.END);
                            }
                            if (allCartController == null) {
                                allCartController = AllCartController.newInstance();
                            }
                            router.pushController(RouterTransaction.with(allCartController));
                        }
                    });
                    // Here the root is the shop screen set by loadShopScreen. The shop and
                    // products buttons both pop back to it, unless a shop screen is already on
                    // top.
                    mBinding.navigationViewRight.shopNavButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!(router.getBackstack().get(router.getBackstack().size() - 1).controller() instanceof ShopDetailsController)) {
                                router.popToRoot();
                            }

                            if (drawer.isDrawerOpen(GravityCompat.END)) {
                                drawer.closeDrawer(GravityCompat.END);
                            } else {
                                drawer.openDrawer(GravityCompat.END);
                            }
                        }
                    });
                    mBinding.navigationViewRight.productsNavButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!(router.getBackstack().get(router.getBackstack().size() - 1).controller() instanceof ShopDetailsController)) {
                                router.popToRoot();
                            }

                            if (drawer.isDrawerOpen(GravityCompat.END)) {
                                drawer.closeDrawer(GravityCompat.END);
                            } else {
                                drawer.openDrawer(GravityCompat.END);
                            }
                        }
                    });

                    mBinding.navigationViewRight.appFeedbackButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                            if (drawer.isDrawerOpen(GravityCompat.END)) {
                                drawer.closeDrawer(GravityCompat.END);
                            } else {
                                drawer.openDrawer(GravityCompat.END);
                            }
                            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.store&hl=en"));
                            try {
                                startActivity(rateIntent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getApplicationContext(), " Sorry, Not able to open!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    mBinding.navigationViewRight.logoutNavButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (drawer.isDrawerOpen(GravityCompat.END)) {
                                drawer.closeDrawer(GravityCompat.END);
                            } else {
                                drawer.openDrawer(GravityCompat.END);
                            }
                            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
                            SessionManager.getInstance(NavbarActivity.this).logout();
                            Intent intent = new Intent(getApplicationContext(), Login.class);
                            startActivity(intent);
                        }
                    });

                    mBinding.adView.loadAd(adRequest);
                    mBinding.navigationView.rvMenu.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    mBinding.navigationView.rvMenu.setAdapter(new MenuAdapter(getApplicationContext(), Utils.getMenuItems(), mBinding.drawerLayout));
                    drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

                    if (user.getId() == 0) {
                        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
                        Glide.with(getApplicationContext()).load(user.getProfilePicMedium()).placeholder(R.drawable.user).bitmapTransform(new CropCircleTransformation(getApplicationContext())).into(mBinding.navigationViewRight.sidebarProfilepic);
                    } else {
                        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.END);
                        Glide.with(getApplicationContext()).load(user.getProfilePicMedium()).placeholder(R.drawable.user).bitmapTransform(new CropCircleTransformation(getApplicationContext())).into(mBinding.navigationViewRight.sidebarProfilepic);
                    }

                    drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
                        @Override
                        public void onDrawerSlide(View drawerView, float slideOffset) {
                            NavigationView draw = (NavigationView) drawerView;
                            if (draw.getId() == R.id.navigation_view_right) {
                                if (!isFilterInterfaceEnabled()) {
                                    mBinding.navigationViewRight.navViewRightAccount.setVisibility(View.VISIBLE);
                                    mBinding.container.setTranslationX(-(drawerView.getWidth() * slideOffset));
                                    drawer.bringChildToFront(drawerView);
                                    drawer.requestLayout();

                                } else {
                                    mBinding.container.setTranslationX(0);
                                    drawer.bringChildToFront(drawerView);
                                    drawer.requestLayout();
                                }
                            } else {
                                // offset in percent beyond the first 10 percent
                                if ((slideOffset * 100) > 10)
                                    offSet = (int) ((100 * slideOffset) - 10);
                                else offSet = 0;
                                Log.v("drawer", "" + (100 * slideOffset));
                                //offset the view
                                mBinding.container.setTranslationX(drawerView.getWidth() * slideOffset);
                                drawer.bringChildToFront(drawerView);
                                drawer.requestLayout();

                            }
                        }

                        // Unlike the home-layout listener, this one refreshes only the name, email
                        // and picture; no shop or product counts are read.
                        @Override
                        public void onDrawerOpened(View drawerView) {
                            User user = SessionManager.getInstance(NavbarActivity.this).getCurrentUser();
                            if (user.getId() != 0) {
                                String firstName = user.getFirstName();
                                String lastName = user.getLastName();
                                String email = user.getEmail();

                                mBinding.navigationViewRight.sidebarFirstname.setText(firstName);
                                mBinding.navigationViewRight.sidebarLasttname.setText(lastName);
                                mBinding.navigationViewRight.sidebarEmail.setText(email);
                                Glide.with(getApplicationContext()).load(user.getProfilePicMedium()).placeholder(R.drawable.user).into(mBinding.navigationViewRight.sidebarProfilepic);
                                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.END);
                            }
                        }

                        @Override
                        public void onDrawerClosed(View drawerView) {
                            if (isFilterInterfaceEnabled()) {
                                setFilterInterfaceEnabled(false);
                                mBinding.navigationViewRight.navViewRightFilter.setVisibility(View.GONE);
                                mBinding.navigationViewRight.navViewRightAccount.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onDrawerStateChanged(int newState) {

                        }
                    });
                    mBinding.drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
                        @Override
                        public void onDrawerSlide(View drawerView, float slideOffset) {
                            // Only the right drawer moves the container in this listener.
                            // Left-drawer slides are handled only by the listener added above.
                            if (drawerView.getId() != R.id.navigation_view_right) return;
                            if (!isFilterInterfaceEnabled()) {
                                mBinding.navigationViewRight.navViewRightAccount.setVisibility(View.VISIBLE);
                                mBinding.container.setTranslationX(-(drawerView.getWidth() * slideOffset));
                                drawer.bringChildToFront(drawerView);
                                drawer.requestLayout();

                            } else {
                                mBinding.container.setTranslationX(0);
                                drawer.bringChildToFront(drawerView);
                                drawer.requestLayout();
                            }
                        }

                        @Override
                        public void onDrawerOpened(View drawerView) {
                        }

                        @Override
                        public void onDrawerClosed(View drawerView) {
                        }

                        @Override
                        public void onDrawerStateChanged(int newState) {
                        }
                    });

                    subscriptions = new CompositeSubscription();
                    loadCountry();
                } else {
                    mBinding.pageLoadIndicator.setVisibility(View.GONE);
                    mBinding.tapToReload.setVisibility(View.VISIBLE);
                }
               }
                // Checked outside the success block because a 401 response is never isSuccessful.
                // It gets the reload button, just as a missing body does.
                if(response.code() == 401)  // unauthorized
                {
                    mBinding.pageLoadIndicator.setVisibility(View.GONE);
                    mBinding.tapToReload.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<Shop> call, Throwable t) {
                mBinding.pageLoadIndicator.setVisibility(View.GONE);
                mBinding.tapToReload.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Home-layout counterpart of initializeShopDetailScreen. A guest (id 0) with a network first
     * fetches a default user, and commonHomeInitialization runs only after its token is stored.
     * Offline shows the no-internet views, and a signed-in user initializes at once.
     */
    public void initializeHomeScreen(final Bundle savedInstanceState) {
        final User user = SessionManager.getInstance(this).getCurrentUser();

        if (user.getId() == 0) {
            //For Getting Default User
            if (isNetworkConnected()) {
                Utils.makeServerRequest(getApplicationContext(), NetworkHelper.getServices().getDefaultUser(), new retrofit2.Callback<DefaultUser>() {
                    @Override
                    public void onResponse(Call<DefaultUser> call, Response<DefaultUser> response) {
                        mBinding.pageLoadIndicator.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            // Stored in HomeController's static token field before the home setup
                            // runs.
                            HomeController.token = response.body().getAccess_token();
                            Log.v("DefaultToken: ", "received");
                            // Passes the session user captured before the request, which is still
                            // the guest with id 0, so the account drawer stays locked.
                            commonHomeInitialization(savedInstanceState, user);
                        } else {
                            if (response.code() == 401) {
                                // On 401 the stored session pieces are cleared (the cookie store,
                                // the Cookies preference and the stored User), so the next attempt
                                // starts without them.
                                NetworkHelper.getCookieStore().removeAll();
                                SessionManager.getInstance(NavbarActivity.this).getSharedPreferences().edit().putString("Cookies", null).commit();
                                Prefs.remove("User");
                            }
                            mBinding.pageLoadIndicator.setVisibility(View.GONE);
                            mBinding.tapToReload.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<DefaultUser> call, Throwable t) {
                        mBinding.pageLoadIndicator.setVisibility(View.GONE);
                        mBinding.tapToReload.setVisibility(View.VISIBLE);

                    }
                });
            } else {
                loadHomeScreen(savedInstanceState);
                mBinding.pageLoadIndicator.setVisibility(View.VISIBLE);
                mBinding.tapToReload.setVisibility(View.VISIBLE);
                mBinding.tvNoInternet.setVisibility(View.VISIBLE);
            }
        } else {
            mBinding.pageLoadIndicator.setVisibility(View.GONE);
            commonHomeInitialization(savedInstanceState, user);
        }

    }
    /**
     * Startup path used by onCreate and the reload button. A guest with a network fetches the
     * default-user token first and, only after rechecking connectivity, requests the shop. A
     * signed-in user requests the shop directly, and offline shows a toast with the no-internet
     * views. In every branch loadShopScreen() then runs synchronously, so an empty shop screen is
     * the root until the shop response replaces it.
     */
    public void initializeShopDetailScreen(final Bundle savedInstanceState) {
        final User user = SessionManager.getInstance(this).getCurrentUser();

        if (user.getId() == 0) {
            if (isNetworkConnected()) {
                Utils.makeServerRequest(getApplicationContext(), NetworkHelper.getServices().getDefaultUser(), new retrofit2.Callback<DefaultUser>() {
                    @Override
                    public void onResponse(Call<DefaultUser> call, Response<DefaultUser> response) {
                        if (response.isSuccessful()) {
                            // The token is stored before the shop request is made.
                            HomeController.token = response.body().getAccess_token();
                            mBinding.pageLoadIndicator.setVisibility(View.VISIBLE);
                            // Connectivity is checked again because the network may have dropped
                            // while the token request was in flight.
                            if (isNetworkConnected())
                            commonShopDetailInitialization(savedInstanceState,user);
                            else
                            {
                                mBinding.pageLoadIndicator.setVisibility(View.VISIBLE);
                                mBinding.tapToReload.setVisibility(View.VISIBLE);
                                mBinding.tvNoInternet.setVisibility(View.VISIBLE);
                            }

                        } else {
                            mBinding.pageLoadIndicator.setVisibility(View.GONE);
                            mBinding.tapToReload.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<DefaultUser> call, Throwable t) {
                        mBinding.pageLoadIndicator.setVisibility(View.GONE);
                        mBinding.tapToReload.setVisibility(View.VISIBLE);

                    }
                });
            } else {
                Toast.makeText(getApplicationContext(), "No Internet Connection!", Toast.LENGTH_SHORT).show();
                // The indicator stays visible next to the reload button while offline. Tapping
                // reload hides the extra views and retries.
                mBinding.pageLoadIndicator.setVisibility(View.VISIBLE);
                mBinding.tapToReload.setVisibility(View.VISIBLE);
                mBinding.tvNoInternet.setVisibility(View.VISIBLE);
            }
        } else {
            // The indicator is shown rather than hidden because commonShopDetailInitialization
            // hides it when its response arrives.
            mBinding.pageLoadIndicator.setVisibility(View.VISIBLE);
            commonShopDetailInitialization(savedInstanceState,user);
        }
        loadShopScreen();

    }

    @Override
    public void onPause() {
        if (mBinding.adView != null) {
            mBinding.adView.pause();
        }
        if (subscriptions != null) subscriptions.unsubscribe();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(notificationReceiver);

        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mBinding.adView != null) {
            mBinding.adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Handles navigation requests delivered to the running activity. The action Root pops to the
     * root screen; otherwise the content-type extra, defaulting to Keys.CONTENT_STORES, picks the
     * target. Profile, order history, favorites and settings require a signed-in user (id not 0)
     * and show a Please Login toast otherwise.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            if("Root".equals(intent.getAction())) {
                router.popToRoot();
            }
            else{
                // Read before any push so launchUserProfileController can tell whether the profile
                // screen is already on top.
                Controller mController = getTopController();
                int type = intent.getIntExtra(Keys.KEY_CONTENT_TYPE, Keys.CONTENT_STORES);
                switch (type) {
                    // No break: stores falls through to products, and both only pop to the root
                    // through launchHomeController.
                    case Keys.CONTENT_STORES:

                    case Keys.CONTENT_PRODUCTS:
                        launchHomeController(mController, type);
                        break;
                    case Keys.CONTENT_PROFILE:
                        if (SessionManager.getInstance(this).getCurrentUser().getId() != 0) {
                            launchUserProfileController(mController, type);
                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(),"Please Login",Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case Keys.CONTENT_ORDER_HISTORY:
                        if (SessionManager.getInstance(this).getCurrentUser().getId() != 0) {
                            launchUserProfileController(mController, type);
                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(),"Please Login",Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case Keys.CONTENT_F_PRODUCT:
                        if (SessionManager.getInstance(this).getCurrentUser().getId() != 0) {
                            if (generalFavoriteController == null) {
                                generalFavoriteController = new GeneralFavoriteController();
                                generalFavoriteController.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
                            }
                            // A shop screen on top is passed to the favorites controller through
                            // setUpdateProductLikes before the push; no other top screen is
                            // passed.
                            if (getTopController() instanceof ShopDetailsController) {
                                ShopDetailsController shopDetailsController = (ShopDetailsController) getTopController();
                                generalFavoriteController.setUpdateProductLikes(shopDetailsController);
                            }
                            router.pushController(RouterTransaction.with(generalFavoriteController));
                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(),"Please Login",Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case Keys.CONTENT_All_CARTS:
                        if (allCartController == null) {
                            allCartController = AllCartController.newInstance();
                        }
                        router.pushController(RouterTransaction.with(allCartController));

                        break;
                    case Keys.CONTENT_SETTINGS:
                        // Leaves filter mode first, so the right drawer shows the account panel
                        // filled with fresh user details. A second settings request while the
                        // drawer is open closes it instead.
                        if (filterInterfaceEnabled) {
                            setFilterInterfaceEnabled(false);
                            mBinding.navigationViewRight.navViewRightFilter.setVisibility(View.GONE);
                            mBinding.navigationViewRight.navViewRightAccount.setVisibility(View.VISIBLE);
                        }
                        User user = SessionManager.getInstance(this).getCurrentUser();
                        if (user.getId() != 0) {
                            String firstName = user.getFirstName();
                            String lastName = user.getLastName();
                            String email = user.getEmail();

                            // "Sample Store" does not contain "howmuch", so this block is skipped
                            // and the count views keep their previous text.
                            if ("Sample Store".contains("howmuch")) {
                                int shopCount = mHomeController.getShopCount();
                                int productCount = mHomeController.getProductCount();

                                mBinding.navigationViewRight.shopCount.setText(shopCount + " ");
                                mBinding.navigationViewRight.productCount.setText("" + productCount);
                            }
                            mBinding.navigationViewRight.sidebarFirstname.setText(firstName);
                            mBinding.navigationViewRight.sidebarLasttname.setText(lastName);
                            mBinding.navigationViewRight.sidebarEmail.setText(email);
                            Glide.with(getApplicationContext()).load(user.getProfilePicMedium()).placeholder(R.drawable.user).into(mBinding.navigationViewRight.sidebarProfilepic);
                            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.END);
                            if (drawer.isDrawerOpen(GravityCompat.END)) {
                                drawer.closeDrawer(GravityCompat.END);
                            } else {
                                drawer.openDrawer(GravityCompat.END);
                            }
                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(),"Please Login",Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case Keys.CONTENT_ABOUT_US:
                        if (appAboutUsController == null) {
                            new AppAboutUsController();
                            appAboutUsController = AppAboutUsController.newInstance();
                        }
                        router.pushController(RouterTransaction.with(appAboutUsController));
                        break;
                    case Keys.CONTENT_DEALS:
                        if (dealsController == null) {
                            dealsController = new DealsController();
                            dealsController.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
                        }
                        router.pushController(RouterTransaction.with(dealsController));
                        break;
                    case Keys.CONTENT_SHARE:
                        Intent i = new Intent(Intent.ACTION_SEND);
                        // These flags go on the inner send intent that the chosen app receives.
                        // The chooser itself is started from this activity.
                        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_SUBJECT, "Howmuch Shopping");
                        String sAux = "\nHowmuch Shopping Grocery Shopping Deals is an online grocery shopping app aimed at connecting millions of buyers and sellers specifically in Pakistan to facilitate both to get them the best deals. \n\n";
                        sAux = sAux + "https://play.google.com/store/apps/details?id=com.example.store&hl=en\n\n";
                        i.putExtra(Intent.EXTRA_TEXT, sAux);
                        startActivity(Intent.createChooser(i, "Share Application Link With"));
                        break;
                    case Keys.CONTENT_FORGET_PASSWORD:
                        // When the profile screen is on top, it is popped before ForgotPassword
                        // opens, so returning lands on the root screen.
                        if(mController instanceof UserProfileController) {
                            router.popToRoot();
                        }
                        Intent intentForgetPassword = new Intent(getApplicationContext(), ForgotPassword.class);
                        startActivity(intentForgetPassword);
                        break;
                    case Keys.CONTENT_CHAT:
                        startActivity(new Intent(getApplicationContext(), ChatActivity.class));
                        break;
                }

            }
        }

    }

    /**
     * Ignores both arguments and pops back to the root controller, which is where the stores and
     * products content types lead.
     */
    private void launchHomeController(Controller mController, int type) {

        router.popToRoot();
    }

    /**
     * Pushes the cached profile controller unless it is the controller passed in, then selects its
     * tab. Keys.CONTENT_PROFILE shows the profile tab, and any other type shows order history.
     */
    public void launchUserProfileController(Controller mController, int type) {
        if (mUserProfileController == null) {
            mUserProfileController = new UserProfileController();
            mUserProfileController.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
        }
        // Compared by reference, so the push is skipped only when the profile controller itself is
        // the current top.
        if (mUserProfileController != mController) {
            // "Sample Store" does not contain "howmuch", so the negated test is true and the push
            // goes to this activity's own router.
            if(!"Sample Store".contains("howmuch")) {
                router.pushController(RouterTransaction.with(mUserProfileController));
            }
            else
            {
                mHomeController.getRouter().pushController(RouterTransaction.with(mUserProfileController));

            }
        }
        if (type == Keys.CONTENT_PROFILE) {
            mUserProfileController.showProfileTab();
        } else {
            mUserProfileController.showOrderHistoryTab();
        }
    }


    /**
     * Returns the controller of the last backstack entry, or null when the backstack is empty.
     */
    public Controller getTopController() {
        List<RouterTransaction> backstack = router.getBackstack();
        Controller mController = null;
        if (!backstack.isEmpty()) {
            mController = backstack.get(backstack.size() - 1).controller();
        }
        return mController;
    }

    /**
     * Back closes an open left drawer first, then an open right drawer, then lets the router pop a
     * controller. Only when the router has nothing left to pop does the activity's default back
     * handling run.
     */
    @Override
    public void onBackPressed() {
        if (drawer != null && drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (drawer != null && drawer != null && drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else if (router != null) {
            if (!router.handleBack()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The toolbar home button opens the left menu drawer; all other items go to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean handled;
        switch (id) {
            case android.R.id.home:
                mBinding.drawerLayout.openDrawer(GravityCompat.START);
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Builds a shop controller from the bundle, already wired to this activity's filter callback,
     * without pushing it; the caller decides where it goes.
     */
    public ShopDetailsController getShopDetailController(Bundle bundle) {
        ShopDetailsController shopDetailsController = new ShopDetailsController(bundle);
        shopDetailsController.setOnFilterClickListener(this);
        return shopDetailsController;

    }


    /**
     * Registers the openShopProduct receiver and resumes the banner. The lock-mode call without a
     * gravity unlocks every drawer, so the right drawer locked for a guest during initialization
     * is unlocked again each time the activity resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver,
                new IntentFilter("openShopProduct"));
        if (mBinding.adView != null) {
            mBinding.adView.resume();
        }
        mBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Handles local openShopProduct broadcasts whose data extra holds JSON. Gson maps the JSON to
     * GenericJson; type 0 opens a shop and type 2 opens a product variant in a shop.
     */
    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("openShopProduct".equals(intent.getAction())) {
                Bundle data = intent.getExtras();
                if (data.containsKey("data")) {
                    Gson gson = new Gson();
                    GenericJson jsonObject = gson.fromJson(data.getString("data"), GenericJson.class);
                    if (jsonObject.getType() == 0) {
                        int shopId = jsonObject.getShopId();
                        openShopWithId(shopId);

                    } else if (jsonObject.getType() == 1) {
                        int productId = jsonObject.getProductId();
                        String shopSlug = jsonObject.getShopSlug();
                        String productSlug = jsonObject.getProductSlug();
                    } else if (jsonObject.getType() == 2) {
                        int productId = jsonObject.getProductId();
                        int variantId = jsonObject.getVariantId();
                        int shopId = jsonObject.getShopId();

                        String shopSlug = jsonObject.getShopSlug();
                        String productSlug = jsonObject.getProductSlug();

                        openProductWithVariant(productId, variantId, shopId, productSlug, shopSlug);
                    }
                }
            }
        }
    };

    /**
     * Shows the indicator, fetches the shop by id and pushes a new shop screen with fade
     * transitions in both directions. Unsuccessful or empty responses and failed calls only hide
     * the indicator, leaving the current screen unchanged.
     */
    public void openShopWithId(int id) {
        mBinding.pageLoadIndicator.setVisibility(View.VISIBLE);

        NetworkHelper.getServices().getShopDetailWithId(SessionManager.getSpreeKey(), id).enqueue(new retrofit2.Callback<Shop>() {
            @Override
            public void onResponse(Call<Shop> call, Response<Shop> response) {
                mBinding.pageLoadIndicator.setVisibility(View.GONE);

                if (response.isSuccessful() && response.body() != null) {
                    Shop mShop = response.body();
                    Bundle data = new Bundle();
                    data.putParcelable("Shop", Parcels.wrap(mShop));
                    ShopDetailsController shopDetailsController = new ShopDetailsController(data);
                    // getNavbarActivity is used because a bare this here would be the Retrofit
                    // callback.
                    shopDetailsController.setOnFilterClickListener(getNavbarActivity());
                    router.pushController(RouterTransaction.with(shopDetailsController).pushChangeHandler(new FadeChangeHandler()).popChangeHandler(new FadeChangeHandler()));
                }
            }

            @Override
            public void onFailure(Call<Shop> call, Throwable t) {
                mBinding.pageLoadIndicator.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Fetches a product by its slug, sending the stored device token, and pushes the product's
     * detail screen. An error response shows Product Not Found, and a failed call shows Unable to
     * connect.
     */
    public void openProduct(int productId, String productSlug) {
        mBinding.pageLoadIndicator.setVisibility(View.VISIBLE);
        NetworkHelper.getServices().getProductDetail(SessionManager.getSpreeKey(), productSlug, getDeviceToken(getApplicationContext())).enqueue(new retrofit2.Callback<Product>() {
            @Override
            public void onResponse(Call<Product> call, Response<Product> response) {
                mBinding.pageLoadIndicator.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    Product product = response.body();
                    Bundle data = new Bundle();
                    data.putParcelable("Product", Parcels.wrap(product));
                    router.pushController(RouterTransaction.with(new ProductDetailsController(data)));

                } else {
                    Toast.makeText(getApplicationContext(), "Product Not Found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Product> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Unable to connect", Toast.LENGTH_SHORT).show();
                mBinding.pageLoadIndicator.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Fetches the product by slug, then looks among its shops for the one with shopId and, for
     * that shop, for the variant with variantId. On a match, the product's variant list is cut
     * down to that one variant and a ShopProductController for the product and that shop is
     * pushed. If the shop or the variant is not found, nothing is pushed and no message is shown.
     */
    public void openProductWithVariant(int productId, final int variantId, final int shopId, String productSlug, String shopSlug) {
        mBinding.pageLoadIndicator.setVisibility(View.VISIBLE);
        NetworkHelper.getServices().getProductDetail(SessionManager.getSpreeKey(), productSlug, getDeviceToken(getApplicationContext())).enqueue(new retrofit2.Callback<Product>() {
            @Override
            public void onResponse(Call<Product> call, Response<Product> response) {
                mBinding.pageLoadIndicator.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    Product product = response.body();
                    Bundle data = new Bundle();
                    data.putParcelable("Product", Parcels.wrap(product));
                    for (int i = 0; i < product.getShops().size(); i++) {
                        if (shopId == product.getShops().get(i).getId()) {
                            ArrayList<Variant> variants = product.getVariants();
                            if (variants != null && !variants.isEmpty()) {
                                for (int j = 0; j < variants.size(); j++) {
                                    if (variantId == variants.get(j).getId()) {
                                        // The variant is saved before clear empties the list.
                                        // Example: variant ids [11, 12, 13] with variantId 12
                                        // leave the product holding only [12].
                                        Variant variant = variants.get(j);
                                        variants.clear();
                                        variants.add(variant);
                                        product.setVariants(variants);
                                        router.pushController(RouterTransaction.with(ShopProductController.newInstance(product, product.getShops().get(i))));
                                        // break leaves only the variant loop; the shop loop keeps
                                        // scanning.
                                        break;
                                    }
                                }
                            }

                        }
                    }


                } else {
                    Toast.makeText(getApplicationContext(), "Product Not Found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Product> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Unable to connect", Toast.LENGTH_SHORT).show();
                mBinding.pageLoadIndicator.setVisibility(View.GONE);

            }
        });

    }

    /**
     * ZXing's parseActivityResult returns null for results that do not come from a scan; those go
     * to the superclass and are logged. Null scan contents mean the user cancelled the scan.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //retrieve result of scanning
        final IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        //check we have a valid result
        if (scanningResult != null) {

            if (scanningResult.getContents() == null) {
                Toast.makeText(getApplicationContext(), "Cancelled", Toast.LENGTH_LONG).show();

            } else {
                // Looks the scanned contents up on the server. A null body, which is also what an
                // error response produces, shows No Product Found, and a failed call is ignored.
                Utils.makeServerRequest(NavbarActivity.this, NetworkHelper.getServices().getScannedProduct(SessionManager.getSpreeKey(), scanningResult.getContents(), getDeviceToken(getApplicationContext())), new retrofit2.Callback<Product>() {
                    @Override
                    public void onResponse(Call<Product> call, Response<Product> response) {
                        Product productModel = response.body();
                        if (productModel != null) {
                            Toast.makeText(getApplicationContext(), productModel.getName(), Toast.LENGTH_SHORT).show();

                            Bundle bundle = new Bundle();
                            bundle.putParcelable("Product", Parcels.wrap(productModel));
                            // The scanned product is pushed on this activity's router.
                            router.pushController(RouterTransaction.with(new ProductDetailsController(bundle, true)));
                        } else {
                            Toast.makeText(getApplicationContext(), "No Product Found", Toast.LENGTH_SHORT).show();

                        }

                    }

                    @Override
                    public void onFailure(Call<Product> call, Throwable t) {

                    }
                });

                // Runs right after the request is enqueued, so the Scanned toast appears before
                // the lookup result arrives.
                Toast.makeText(getApplicationContext(), "Scanned: " + scanningResult.getContents(), Toast.LENGTH_LONG).show();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            Timber.e("onActivityResult:" + requestCode + ":" + resultCode + ":" + data);
        }
    }

    /**
     * Returns the stored DeviceToken preference, or an empty string when none has been stored.
     */
    public static String getDeviceToken(Context context) {
        return Prefs.getString("DeviceToken", "");
    }


    /**
     * Nothing is added to outState and the superclass is not called, so this activity contributes
     * no saved state when it is stopped.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Counts the device as online whenever ConnectivityManager reports any active network; it does
     * not check whether that network has finished connecting.
     */
    private boolean isNetworkConnected() {
        boolean isConnected = false;
        if (getApplicationContext() != null) {
            ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm.getActiveNetworkInfo() != null) isConnected = true;
        }
        return isConnected;
    }

    /**
     * Toggles the left menu drawer. Requires drawer to have been assigned by one of the
     * initialization methods.
     */
    public void openCloseDrawer() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            drawer.openDrawer(GravityCompat.START);
        }
    }

    /**
     * The field starts as the binding's ad view. The lifecycle methods pause, resume and destroy
     * mBinding.adView directly, so setAdView does not change which view they manage.
     */
    public AdView getAdView() {
        return adView;
    }

    public void setAdView(AdView adView) {
        this.adView = adView;
    }

}

/*
 * Runs the home screen as a Conductor controller. It shows a three-page pager (shops, products,
 * scanner) under a toolbar with search, filter, view-toggle, cart and account buttons, plus a
 * location panel and a draggable cart bubble. onCreateView wires the toolbar and pager and, when a
 * network is present, rebuilds the shared GoogleApiClient. That client's onConnected callback
 * starts a chain through permission check, last-known location, settings check and one-shot
 * location updates, which ends in setupViewPager and, once a fix exists,
 * getAddressFromCoordinates. onAttach sets up the city spinner, place autocomplete, search box,
 * tab listener and cart count. Search text, filter results and tab changes are all sent to the
 * child controller on the current page.
 */
package com.lordevia.HowMuch.controllers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordevia.HowMuch.Intefaces.filterClickListener;
import com.lordevia.HowMuch.Keys;
import com.lordevia.HowMuch.Navigation;
import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.activity.BaseActivity;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.adapters.CityAdapter;
import com.lordevia.HowMuch.adapters.PlaceAutoCompleteArrayAdapter;
import com.lordevia.HowMuch.databinding.ControllerHomeBinding;
import com.lordevia.HowMuch.fragments.ShopOrders;
import com.lordevia.HowMuch.models.DefaultUser;
import com.lordevia.HowMuch.models.Order;
import com.lordevia.HowMuch.models.Product;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.models.Variant;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.network.PagedResponse;
import com.lordevia.HowMuch.util.CacheManager;
import com.lordevia.HowMuch.util.SessionManager;
import com.lordevia.HowMuch.util.Utils;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler;
import com.bluelinelabs.conductor.support.ControllerPagerAdapter;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.pixplicity.easyprefs.library.Prefs;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.functions.Action1;

import timber.log.Timber;

/**
 * Listens to the city spinner and to place-suggestion clicks; both hooks are registered in
 * onAttach.
 */
public class HomeController extends BaseController implements
        AdapterView.OnItemSelectedListener,
        PlaceAutoCompleteArrayAdapter.PlaceAutoCompleteInterface {

    /**
     * Second argument to filterClickListener.onFilterClick. It tells the receiver whether the
     * filter screen was opened from the shops page (0) or the products page (1).
     */
    public static final String FLAG_SHOP_FILTER = "shop";
    public static final String FLAG_PRODUCT_FILTER = "product";

    /**
     * Static so the static populateCartHolder can update the floating cart bubble and the toolbar
     * badge. onCreateView points them at the current view's widgets, so populateCartHolder needs a
     * view to have been created first.
     */
    public static FrameLayout homeCartParent;
    public static TextView homeCartCount;
    public static TextView homeLabelCartCount;

    /**
     * KEY_CONTENT_TYPE is an int extra on the activity intent that picks the starting page in
     * setupViewPager. SEARCH_QUERY is a Prefs key that is removed on view creation and on destroy.
     */
    private static final String KEY_CONTENT_TYPE = "ContentType";
    private static final String SEARCH_QUERY = "HomeActivitySearchQuery";

    static {
        // Runs once when the class loads, before any layout of this controller is inflated, so
        // vector drawables referenced from resources can be used on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * One client shared through a static field. initGoogleApiClient replaces it, onDetach
     * disconnects it, and the autocomplete adapter built in onAttach captures whichever instance
     * is here at that moment.
     */
    public static GoogleApiClient googleApiClient;

    /**
     * Request codes. RC_FILTERS and RC_LOCATION_SETTINGS are matched in onActivityResult,
     * RP_ACCESS_FINE_LOCATION in onRequestPermissionsResult. RC_LOCATION_SETTINGS is also the code
     * handed to startResolutionForResult.
     */
    private final int RC_FILTERS= 101;
    private final int RP_ACCESS_FINE_LOCATION = 101;
    private final int RC_LOCATION_SETTINGS = 102;

    public static String token;

    private ControllerHomeBinding mBinding;
    private ControllerPagerAdapter mControllerPagerAdapter;
    /**
     * Built once in the constructor and kept for this controller's life. The pager adapter hands
     * back these same objects, so calls made through these fields and through getItem reach the
     * live page controllers.
     */
    private ProductsController mProductsController;
    private ShopsController mShopsController;
    private AllCartController allCartController;
    private CityAdapter cityAdapter;
    private PlaceAutoCompleteArrayAdapter mAdapter;
    /**
     * Coordinates for the location submit button. placeSelected comes from an autocomplete pick
     * and wins when set. selectedPlaceLatLng comes from reverse geocoding the device location, and
     * only if nothing was set before.
     */
    private Place placeSelected;
    private LatLng selectedPlaceLatLng;
    /**
     * City chosen in the spinner. It is passed to the autocomplete adapter before each filter run
     * and is an empty string while the blank first entry is selected.
     */
    private String cityName;
    /**
     * Tells a tap on the cart bubble apart from a drag; see SingleTapConfirm.
     */
    private GestureDetector gestureDetector;
    /**
     * Offset between the finger and the bubble's left/top margins, taken on ACTION_DOWN. Each move
     * then subtracts it, so the bubble keeps its position relative to the finger instead of
     * jumping its corner under it.
     */
    private int _xDelta;
    private int _yDelta;
    private ScannerController mScannerController;
    private filtersFragment filtersFragment;

    int width;
    int height;
    /**
     * Height of the activity's ad view, measured in the delayed layout runnable. It sets the
     * bubble's start position and the margin of the drag bounds, and stays 0 until that runnable
     * has run.
     */
    int adViewY;
    /**
     * Screen size in pixels, used as the outer limit when dragging the bubble.
     */
    int windowwidth;
    int windowheight;
    /**
     * Must be set through setOnFilterClickListener before the filter button is tapped on page 0 or
     * 1, because that handler calls it without a null check.
     */
    private filterClickListener clickListener;
    private int _xLastPostion;
    private int _yLastPosition;
    private int lastAction;
    boolean isFirstSelect = true;

    /**
     * Creates the three page controllers and the cart controller up front, so the adapter below
     * can return fixed instances.
     */
    public HomeController() {

        mProductsController = ProductsController.newInstance(null,this);
        mShopsController = ShopsController.newInstance();
        mScannerController = new ScannerController();
        allCartController = AllCartController.newInstance();

        mControllerPagerAdapter = new ControllerPagerAdapter(this, true) {
            @Override
            public Controller getItem(int position) {
                // Maps page index to a prebuilt controller: 0 shops, 1 products, 2 scanner. Any
                // other index gives null, but getCount keeps the pager to 0 through 2.
                Controller item = null;
                switch (position) {
                    case 0:
                        item = mShopsController;
                        break;
                    case 1:
                        item = mProductsController;
                        break;
                    case 2:
                        item = mScannerController;
                        break;
                }
                return item;
            }

            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // These titles become the tab labels once setupViewPager calls setupWithViewPager.
                String title = "";
                switch (position) {
                    case 0:
                        title = "Shops";
                        break;
                    case 1:
                        title = "Products";
                        break;

                    case 2:
                        title = "Scanner";
                        break;
                }
                return title;
            }
        };
    }

    public void setOnFilterClickListener(filterClickListener listener){
        this.clickListener=listener;
    }

    public ShopsController getShopsController(){
        return mShopsController;
    }

    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        // Makes the search field single-line with a search IME action, so the keyboard's action
        // key fires editorActionListener (attached in onAttach) instead of inserting a newline.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.controller_home, container, false);
        mBinding.homeAppBar.inputSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mBinding.homeAppBar.inputSearch.setSingleLine(true);
        // Switches the toolbar into search mode by showing the search container and hiding the
        // logo, cart, account, location and badge views, then forces the keyboard open. If no view
        // has focus, a new View supplies the token for the call. actionClear reverses these steps.
        mBinding.homeAppBar.searchBarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBinding.homeAppBar.searchContainer.requestFocus();
                mBinding.homeAppBar.searchContainer.setVisibility(View.VISIBLE);
                mBinding.homeAppBar.searchBarButton.setVisibility(View.GONE);
                mBinding.homeAppBar.howmuchLogo.setVisibility(View.GONE);
                mBinding.homeAppBar.cartBarButton.setVisibility(View.GONE);
                mBinding.homeAppBar.accountButton.setVisibility(View.GONE);
                mBinding.homeAppBar.locationButton.setVisibility(View.GONE);
                mBinding.homeAppBar.labelCartCount.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = getActivity().getCurrentFocus();
                if (view == null) {
                    view = new View(getActivity());
                }
                imm.toggleSoftInputFromWindow(view.getApplicationWindowToken(),InputMethodManager.SHOW_FORCED,0);
            }
        });

        // Hides the location panel; the toolbar location button shows it again.
        mBinding.locationHolderExitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBinding.locationHolder.setVisibility(View.GONE);
            }
        });

        // Points the static cart references at this view's widgets so populateCartHolder can show
        // or hide them and set the count.
        gestureDetector = new GestureDetector(getActivity(), new SingleTapConfirm());
        homeCartParent = mBinding.moveableCartHolder;
        homeCartCount = mBinding.movableCartCount;
        homeLabelCartCount = mBinding.homeAppBar.labelCartCount;
        // The bubble's click and the toolbar cart button both push the same AllCartController
        // instance created in the constructor.
        mBinding.moveableCartHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRouter().pushController(RouterTransaction.with(allCartController));
            }
        });

        mBinding.homeAppBar.cartBarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRouter().pushController(RouterTransaction.with(allCartController));
            }
        });
        // Toggles between list and grid for the current page. A tag of "h" means list is shown:
        // tapping calls changeView(true), sets "v" and shows the list icon for the way back. "v"
        // does the reverse. Page 2 has no branch, and the button is hidden there. equals is called
        // on the tag, so the button needs a non-null tag before its first tap.
        mBinding.homeAppBar.viewchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag().equals("h")) {
                    if (mBinding.vpTabs.getCurrentItem()==0) {
                        mBinding.homeAppBar.viewchangeButton.setImageResource(R.drawable.listview_icon);
                        mShopsController.changeView(true);
                        mBinding.homeAppBar.viewchangeButton.setTag("v");
                    }else if(mBinding.vpTabs.getCurrentItem()==1){
                        mBinding.homeAppBar.viewchangeButton.setImageResource(R.drawable.listview_icon);
                        mProductsController.changeView(true);
                        mBinding.homeAppBar.viewchangeButton.setTag("v");
                    }
                }else {
                    if (mBinding.vpTabs.getCurrentItem()==0) {
                        mBinding.homeAppBar.viewchangeButton.setImageResource(R.drawable.gridview_icon);
                        mShopsController.changeView(false);
                        mBinding.homeAppBar.viewchangeButton.setTag("h");
                    }else if(mBinding.vpTabs.getCurrentItem()==1){
                        mBinding.homeAppBar.viewchangeButton.setImageResource(R.drawable.gridview_icon);
                        mProductsController.changeView(false);
                        mBinding.homeAppBar.viewchangeButton.setTag("h");
                    }
                }
            }
        });

        // Removes any search query stored under SEARCH_QUERY each time the view is built.
        Prefs.remove(SEARCH_QUERY);
        // RETAIN_DETACH keeps each page's view when it detaches, so paging away and back reuses
        // the view instead of inflating it again.
        mShopsController.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
        mProductsController.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
        mScannerController.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Only shows the location panel; hiding it is done by locationHolderExitButton.
        mBinding.homeAppBar.locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mBinding.locationHolder.getVisibility()==View.GONE){
                    mBinding.locationHolder.setVisibility(View.VISIBLE);
                }
            }
        });

        // Two-step clear. If the field has text, a tap only empties it; setText("") fires the
        // search watcher, but length 0 is not above 4, so no search runs. A tap on an already
        // empty field resets the current page's search to "" and restores the normal toolbar. The
        // badge comes back only when the bubble is visible, which keeps the two in step with
        // populateCartHolder.
        mBinding.homeAppBar.actionClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mBinding.homeAppBar.inputSearch.getText().toString().isEmpty()) {
                    Controller selectedController = mControllerPagerAdapter.getItem(mBinding.vpTabs.getCurrentItem());
                    mBinding.homeAppBar.inputSearch.setText("");
                    if (selectedController instanceof ProductsController) {
                    }
                    else if (selectedController instanceof ShopsController){

                    }
                } else {
                    Controller selectedController = mControllerPagerAdapter.getItem(mBinding.vpTabs.getCurrentItem());
                    if(selectedController instanceof ProductsController){
                        ((ProductsController) selectedController).search("");
                    }else if(selectedController instanceof ShopsController){
                        ((ShopsController) selectedController).search("");
                    }
                    mBinding.homeAppBar.searchContainer.setVisibility(View.GONE);
                    mBinding.homeAppBar.searchBarButton.setVisibility(View.VISIBLE);
                    mBinding.homeAppBar.howmuchLogo.setVisibility(View.VISIBLE);
                    mBinding.homeAppBar.cartBarButton.setVisibility(View.VISIBLE);
                    mBinding.homeAppBar.accountButton.setVisibility(View.VISIBLE);
                    mBinding.homeAppBar.locationButton.setVisibility(View.VISIBLE);
                    if(mBinding.moveableCartHolder.getVisibility()==View.VISIBLE)
                     mBinding.homeAppBar.labelCartCount.setVisibility(View.VISIBLE);
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    View view = getActivity().getCurrentFocus();
                    if (view == null) {
                        view = new View(getActivity());
                    }
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });

        // Opens filters through clickListener. The shops page hides the shop, other and city-area
        // options; the products page shows them. On page 2 nothing opens, but the apply listener
        // below is still registered.
        mBinding.homeAppBar.actionFilter.setVisibility(View.VISIBLE);
        mBinding.homeAppBar.actionFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                if (mBinding.vpTabs.getCurrentItem()==0) {
                    intent.putExtra("showHasShopOption",false);
                    intent.putExtra("showOtherOptions",false);
                    intent.putExtra("showCityArea",false);
                    clickListener.onFilterClick(intent,FLAG_SHOP_FILTER);
                }else if (mBinding.vpTabs.getCurrentItem()==1){
                    intent.putExtra("showHasShopOption",true);
                    intent.putExtra("showOtherOptions",true);
                    intent.putExtra("showCityArea",true);
                    clickListener.onFilterClick(intent,FLAG_PRODUCT_FILTER);
                }
                ((NavbarActivity)getActivity()).setOnChangesImpactListener(new NavbarActivity.ChangesImpactListener() {
                    @Override
                    public void onApply() {
                        if(CacheManager.getInstance().isDirty()){
                            Controller selectedController = mControllerPagerAdapter.getItem(mBinding.vpTabs.getCurrentItem());
                            String searchTerm = CacheManager.getInstance().getCachedKeywords();
                            mBinding.homeAppBar.inputSearch.setText(searchTerm);

                        if (selectedController instanceof ProductsController){
                            ((ProductsController) selectedController).search(searchTerm);
                            ((ProductsController) selectedController).changeView(((ProductsController) selectedController).getGridFlag());
                        }
                        else if (selectedController instanceof ShopsController){
                            ((ShopsController) selectedController).search(searchTerm);
                        }
                        }
                    }

                    @Override
                    public void onClearAll() {

                    }
                });
            }
        });

        // Only when a network is present, a connected client left from an earlier view is released
        // from auto-manage and disconnected before a new one is built. This keeps the new client's
        // enableAutoManage on the same activity from clashing with the old one. Offline, the
        // static field keeps whatever it held before, possibly null.
        if (isNetworkConnected()) {
            if (googleApiClient != null && googleApiClient.isConnected()) {
                googleApiClient.stopAutoManage((FragmentActivity) getActivity());
                googleApiClient.disconnect();
            }
            initGoogleApiClient();
        }

        // Called right away so the pages appear without waiting for location. The adapter-null
        // guard inside makes later calls from the location callbacks do nothing for this view.
        setupViewPager();

        // Added on each view creation. Whenever a router change completes with a HomeController as
        // the destination, for example after popping the cart screen, the products page reloads
        // through onRefreshWithOutUIChange.
        getRouter().addChangeListener(new ControllerChangeHandler.ControllerChangeListener() {

            @Override
            public void onChangeStarted(@Nullable Controller to, @Nullable Controller from, boolean isPush, @NonNull ViewGroup container, @NonNull ControllerChangeHandler handler) {

            }

            @Override
            public void onChangeCompleted(@Nullable Controller to, @Nullable Controller from, boolean isPush, @NonNull ViewGroup container, @NonNull ControllerChangeHandler handler) {
                if(to instanceof HomeController) {
                    mProductsController.onRefreshWithOutUIChange();
                }
            }
        });

        windowwidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        windowheight = getActivity().getWindowManager().getDefaultDisplay().getHeight();

        // Delayed 500 ms so the container and ad view have been laid out and measured. The bubble
        // starts near the bottom right: for a 1080x1700 container and a 150 px ad, topMargin =
        // 1700-150-100 = 1450 and leftMargin = 1080-300 = 780.
        mBinding.moveableCartHolder.postDelayed(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mBinding.moveableCartHolder.getLayoutParams();
                Rect rec=new Rect();
                mBinding.homeController.getGlobalVisibleRect(rec);
                int x = rec.width();
                int y = rec.height();

                //get ad height
                Rect adrec=new Rect();
                ((NavbarActivity)getActivity()).getAdView().getGlobalVisibleRect(adrec);
                adrec.width();
                adViewY = adrec.height();
                layoutParams.topMargin = y - adViewY - 100;
                layoutParams.leftMargin = x - adViewY*2;

                mBinding.moveableCartHolder.setLayoutParams(layoutParams);
            }
        },500);

        // Raw screen coordinates are used so the math does not depend on the bubble's own moving
        // position. A confirmed single tap opens the cart and returns false. Any other event is
        // treated as a drag and returns true, so the rest of the gesture keeps arriving here.
        mBinding.moveableCartHolder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int X = (int) event.getRawX();
                int Y = (int) event.getRawY();
                if(gestureDetector.onTouchEvent(event)) {
                    getRouter().pushController(RouterTransaction.with(allCartController));
                return false;
                } else {

                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mBinding.moveableCartHolder.getLayoutParams();
                    switch (event.getAction()) {
                        // ACTION_DOWN reaches this switch because SimpleOnGestureListener's onDown
                        // returns false, so the detector does not report the down as handled.
                        case MotionEvent.ACTION_DOWN:
                            FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) mBinding.moveableCartHolder.getLayoutParams();
                            _xDelta = X - lParams.leftMargin;
                            _yDelta = Y - lParams.topMargin;

                            break;
                        // With a 150 px ad on a 1080x1920 screen, moves are applied only while X
                        // is between 150 and 930 and Y is between 250 and 1670. Events outside
                        // that band are ignored, so the bubble stays at its last in-band position.
                        case MotionEvent.ACTION_MOVE:
                            // only move while the holder stays clear of the ad bar and screen edges
                            if (X > adViewY && Y > (adViewY+100) && X < (windowwidth-adViewY) && Y < windowheight-(adViewY+100)){
                                layoutParams.leftMargin = X - _xDelta;
                                layoutParams.topMargin = Y - _yDelta;
                                mBinding.moveableCartHolder.setLayoutParams(layoutParams);
                            }
                            break;
                    }
                    mBinding.homeController.invalidate();
                    return true;
                }
            }
        });


        return mBinding.getRoot();
    }

    /**
     * Posts the current and previous device tokens from Prefs (each "" when missing) with fixed
     * app and platform strings under the session key. The response is only logged.
     */
    void getUserDevices (){
        Log.v("postUserDevices", "start getting user devices");
        NetworkHelper.getServices().postUserDevices(SessionManager.getSpreeKey(),
                Prefs.getString("DeviceToken", ""),
                Prefs.getString("DeviceToken_Old", ""),
                "howmuch",
                "android")
                .enqueue(new Callback<PagedResponse>() {
                    @Override
                    public void onResponse(Call<PagedResponse> call, Response<PagedResponse> response) {
                        Log.v("postUserDevices", "susccess");
                    }

                    @Override
                    public void onFailure(Call<PagedResponse> call, Throwable t) {
                        Log.v("postUserDevices", "failure");

                    }
                });
    }

    /**
     * Runs on each attach, including when this controller comes back to the top of the router. So
     * everything below is set up again each time: adapters, listeners, the cities request and the
     * cart count.
     */
    @Override
        protected void onAttach(@NonNull View view) {
        super.onAttach(view);
        Timber.e("onAttach : ");

        // Saves the server's phone-verification requirement under PIN_CODE_FLAG. On failure or an
        // unsuccessful response, the stored flag keeps its earlier value.
        NetworkHelper.getServices().getDefaultUser().enqueue(new Callback<DefaultUser>() {
            @Override
            public void onResponse(Call<DefaultUser> call, Response<DefaultUser> response) {
                if(response.isSuccessful()){
                    Prefs.putBoolean("PIN_CODE_FLAG",response.body().getRequire_phone_verification());
                }
            }
            @Override
            public void onFailure(Call<DefaultUser> call, Throwable t) {
            }
        });

        // Makes this view's toolbar the activity's action bar and wires the account button. A
        // current user id of 0 means no one is signed in, so sign-in opens instead of the profile.
        Toolbar toolbar = mBinding.homeAppBar.toolbar;
        if (toolbar != null) {
            mNavbarActivity.setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_action_menu);
            accountRightOption = (ImageView) toolbar.findViewById(R.id.account_button);
            accountRightOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SessionManager.getInstance(getActivity()).getCurrentUser().getId() != 0) {
                        Utils.openUserProfileContent(Keys.CONTENT_PROFILE, getApplicationContext());
                    } else {
                        Navigation.startSignInActivity(getApplicationContext());
                    }
                }
            });
        }

        // Starts empty; the getCities response below fills it.
        cityAdapter = new CityAdapter(getApplicationContext(), new ArrayList<String>());
        mBinding.spnrCities.setAdapter(cityAdapter);
        mBinding.spnrCities.setOnItemSelectedListener(this);
        // Empties the place field and the suggestion list. mAdapter can be null on the first
        // attach because it is assigned a few lines below.
        mBinding.clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBinding.placeEditText.setText("");
                if (mAdapter != null)
                    mAdapter.clearList();
            }
        });

        // Limits autocomplete to the country code passed to setCountry. The adapter is given the
        // client held in the static field at this moment; it stays null when onCreateView ran
        // offline and no earlier client existed.
        AutocompleteFilter autocompleteFilter = new AutocompleteFilter.Builder()
                .setCountry("PK")
                .build();
        mAdapter = new PlaceAutoCompleteArrayAdapter(this, getApplicationContext(), R.layout.view_placesearch,
                googleApiClient, null, autocompleteFilter);

        // AutoCompleteTextView treats a threshold at or below 0 as 1, so suggestions can start
        // after one character.
        mBinding.placeEditText.setThreshold(0);
        mBinding.placeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // count is the number of characters this edit inserted, not the field length. A
                // deletion (count 0) hides the clear button, and the adapter is attached lazily on
                // the first insertion.
                if(count > 0){
                    mBinding.clear.setVisibility(View.VISIBLE);
                    if(mAdapter != null){
                        mBinding.placeEditText.setAdapter(mAdapter);
                    }
                }else {
                    mBinding.clear.setVisibility(View.GONE);
                }
                // connect() is asynchronous, so the keystroke that starts a reconnect does not
                // filter. Suggestions resume on a later keystroke once the client is connected.
                // The client is null when the view was created without a network.
                if (googleApiClient != null && !googleApiClient.isConnected()) {
                    googleApiClient.connect();
                }
                // Runs only for non-empty text on a connected client. setCity runs first so each
                // filter pass uses the latest spinner choice.
                if (!charSequence.toString().equals("") && googleApiClient != null && googleApiClient.isConnected()) {
                    mAdapter.setCity(cityName);
                    mAdapter.getFilter().filter(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Loads the city list and inserts an empty string at index 0. The spinner's first,
        // auto-selected entry is therefore blank and cityName starts as "". A failed request
        // leaves the spinner empty.
        NetworkHelper.getServices().getCities("pk").enqueue(new Callback<ArrayList<String>>() {
            @Override
            public void onResponse(Call<ArrayList<String>> call, Response<ArrayList<String>> response) {
                if (response.isSuccessful()) {
                    cityAdapter.clear();
                    ArrayList<String> cities = response.body();
                    cities.add(0, "");
                    cityAdapter.addAll(cities);
                    mBinding.spnrCities.setAdapter(cityAdapter);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<String>> call, Throwable t) {

            }
        });



        // Loads shops at the chosen coordinates. An autocomplete pick wins over the geocoded
        // device location; with neither, the tap does nothing. The keyboard is hidden after the
        // load starts.
        mBinding.locationSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(placeSelected != null){
                    LatLng latLng = placeSelected.getLatLng();
                    double lat = latLng.latitude;
                    double lng = latLng.longitude;

                    if (mShopsController != null)
                        mShopsController.loadShops(lat, lng);

                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    View view1 = getActivity().getCurrentFocus();
                    if (view1 == null) {
                        view1 = new View(getActivity());
                    }
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }else if(selectedPlaceLatLng != null){
                    double lat = selectedPlaceLatLng.latitude;
                    double lng = selectedPlaceLatLng.longitude;

                    if (mShopsController != null)
                        mShopsController.loadShops(lat, lng);

                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    View view1 = getActivity().getCurrentFocus();
                    if (view1 == null) {
                        view1 = new View(getActivity());
                    }
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
            }
        });

        // Hooks the keyboard's search action to searchFromHome; see editorActionListener.
        mBinding.homeAppBar.inputSearch.setOnEditorActionListener(editorActionListener);

        // Works alongside the listener added in setupViewPager. On the shops and products pages it
        // clears the filter cache and the search text, and shows the view toggle. On the scanner
        // page it makes the toggle INVISIBLE, which keeps its space in the toolbar.
        mBinding.vpTabs.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(position == 0 || position == 1){
                    CacheManager.getInstance().clearAll();
                    mBinding.homeAppBar.inputSearch.setText("");
                    mBinding.homeAppBar.viewchangeButton.setVisibility(View.VISIBLE);
                }else{
                    mBinding.homeAppBar.viewchangeButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Refreshes the cart bubble and badge on every attach.
        populateCartHolder(getApplicationContext());

        mBinding.homeAppBar.inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Searches live only above 4 characters. "milk" (4) waits for the IME search
                // action, while "milks" (5) searches on that keystroke and on every later one.
                if (s.length() > 4)
                    searchFromHome();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the stored query on destroy, matching the removal in onCreateView.
        Prefs.remove(SEARCH_QUERY);
    }

    /**
     * Puts the menu icon back on the toolbar when a user is logged in, and fetches the
     * phone-verification flag again, as onAttach does.
     */
    @Override
    protected void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        if(SessionManager.getInstance(getActivity()).isLogin()){
            mBinding.homeAppBar.toolbar.setNavigationIcon(R.drawable.ic_action_menu);
        }


        NetworkHelper.getServices().getDefaultUser().enqueue(new Callback<DefaultUser>() {
            @Override
            public void onResponse(Call<DefaultUser> call, Response<DefaultUser> response) {
                if(response.isSuccessful()){
                    Prefs.putBoolean("PIN_CODE_FLAG",response.body().getRequire_phone_verification());
                }
            }
            @Override
            public void onFailure(Call<DefaultUser> call, Throwable t) {
            }
        });
    }

    /**
     * Builds the client with the location and places APIs, auto-managed by the host activity,
     * which must be an AppCompatActivity for the cast. A connection failure or suspension still
     * sets up the pager so the screen works without location. Only a successful connection starts
     * the location chain.
     */
    private void initGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .enableAutoManage((AppCompatActivity) getActivity(),
                        new GoogleApiClient.OnConnectionFailedListener() {
                            @Override
                            public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

                                setupViewPager();
                            }
                        })
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {
                        setupViewPager();
                        setLocationIfPermitted();
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        setupViewPager();
                    }
                })
                .addApi(LocationServices.API)
                .addApi(Places.GEO_DATA_API)
                .build();

        googleApiClient.connect();
    }

    /**
     * Releases the client from auto-manage and disconnects it whenever the view detaches. onAttach
     * does not rebuild it; the place field's watcher reconnects it when the user types.
     */
    @Override
    protected void onDetach(@NonNull View view) {
        super.onDetach(view);
        if (googleApiClient != null) {
            googleApiClient.stopAutoManage((FragmentActivity) getActivity());
            googleApiClient.disconnect();
        }
    }

    /**
     * If permission is granted, reads the location right away. If the platform says a rationale
     * should be shown, it only toasts and sets up the pager without asking. Otherwise it asks
     * through RxPermissions: a grant reads the location and a denial sets up the pager.
     */
    private void setLocationIfPermitted() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            setLastKnownLocation();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                Utils.showShortToast(getActivity(), "We need your location to show near by shops");
                setupViewPager();
            } else {
                RxPermissions.getInstance(getActivity()).request(Manifest.permission.ACCESS_FINE_LOCATION)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean) {
                                    setLastKnownLocation();
                                } else {
                                    setupViewPager();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Checks the permission again because it is also reached from permission callbacks; without
     * it, the method does nothing. The fix is kept in the shared BaseActivity.lastKnownLocation.
     */
    private void setLastKnownLocation() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            BaseActivity.lastKnownLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            if (BaseActivity.lastKnownLocation != null) {
                int LAST_LOCATION_EXPIRY_TIME = 5;
                // A fix counts as fresh for 5 minutes. One taken 3 minutes ago (180000 < 300000
                // ms) is geocoded right away; one from 7 minutes ago (420000 ms) or a missing fix
                // leads to updateLocation.
                if ((System.currentTimeMillis() - BaseActivity.lastKnownLocation.getTime()) < TimeUnit.MINUTES.toMillis(LAST_LOCATION_EXPIRY_TIME)) {
                    getAddressFromCoordinates();
                    setupViewPager();
                } else {
                    updateLocation();
                }
            } else {
                updateLocation();
            }
        }
    }

    /**
     * Checks that device location settings meet a high-accuracy request. setAlwaysShow(true) asks
     * for the resolution dialog without a "never" option.
     */
    private void updateLocation() {
        final LocationRequest locationRequest = createLocationRequest();
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
                final Status status = locationSettingsResult.getStatus();
                // SUCCESS starts updates. RESOLUTION_REQUIRED shows the system dialog, whose
                // answer comes back to onActivityResult under RC_LOCATION_SETTINGS. Every other
                // outcome, or a failure to launch the dialog, just sets up the pager.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        startLocationUpdates(locationRequest);
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location Settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(
                                    getActivity(),
                                    RC_LOCATION_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            setupViewPager();
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        setupViewPager();
                        break;
                    default:
                        setupViewPager();
                        break;
                }
            }
        });
    }

    /**
     * Zero intervals ask for fixes as fast as they arrive. startLocationUpdates unregisters after
     * the first fix, so in effect this is a one-shot request.
     */
    @NonNull
    private LocationRequest createLocationRequest() {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(0);
        locationRequest.setFastestInterval(0);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return locationRequest;
    }

    private void startLocationUpdates(LocationRequest locationRequest) {
        // Accepts either fine or coarse permission. With neither, no updates are requested and
        // nothing else happens here.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient,
                    locationRequest, new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {

                            // On the first fix: store it in the shared field, set up the pager,
                            // reverse geocode it, then unregister this listener so no further
                            // fixes are handled.
                            BaseActivity.lastKnownLocation = location;
                            setupViewPager();
                            getAddressFromCoordinates();
                            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
                        }
                    });
        }
    }

    /**
     * Does its work once per view: the adapter-null check skips everything after the adapter is
     * set. The offscreen limit of 3 covers all three pages, so none of them is torn down while
     * paging.
     */
    private void setupViewPager() {

        if (mBinding.vpTabs.getAdapter() == null) {

            mBinding.vpTabs.setOffscreenPageLimit(3);
            mBinding.vpTabs.setAdapter(mControllerPagerAdapter);
            mBinding.vpTabs.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Every page change clears the filter cache and syncs the toggle's tag and
                    // icon with the new page's grid flag. Page 2 falls into the else branch and
                    // reads the shops flag, but the toggle is hidden there.
                    CacheManager.getInstance().clearAll();
                    if (position == 1) {
                        boolean isGrid = mProductsController.getGridFlag();
                        mBinding.homeAppBar.viewchangeButton.setTag(isGrid ? "v" : "h");
                        mBinding.homeAppBar.viewchangeButton.setImageResource(isGrid ? R.drawable.listview_icon : R.drawable.gridview_icon);
                    } else {
                        boolean isGrid = mShopsController.getGridFlag();
                        mBinding.homeAppBar.viewchangeButton.setTag(isGrid ? "v" : "h");
                        mBinding.homeAppBar.viewchangeButton.setImageResource(isGrid ? R.drawable.listview_icon : R.drawable.gridview_icon);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // setupWithViewPager makes the tabs follow swipes and takes labels from getPageTitle.
            // tabSelectedListener makes tab taps move the pager.
            TabLayout tabLayout = mBinding.homeAppBar.tabanimTabs;
            tabLayout.setupWithViewPager(mBinding.vpTabs);
            tabLayout.setOnTabSelectedListener(tabSelectedListener);

            // Opens on the page index given by the activity intent's KEY_CONTENT_TYPE extra,
            // falling back to 0 when the extra exists without an int value.
            if (getActivity().getIntent().hasExtra(KEY_CONTENT_TYPE)) {
                int content = getActivity().getIntent().getIntExtra(KEY_CONTENT_TYPE, 0);
              mBinding.vpTabs.setCurrentItem(content);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A grant under RP_ACCESS_FINE_LOCATION reads the location; a denial under that code does
        // nothing. Any other request code only makes sure the pager is set up.
        switch (requestCode) {
            case RP_ACCESS_FINE_LOCATION: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setLastKnownLocation();
                }
            }
            break;
            default:
                setupViewPager();
        }
    }

    /**
     * When home is on top and not showing the shops page, back returns to page 0 and is consumed.
     * From the scanner page, one back press shows shops and the next goes to the default handling.
     */
    @Override
    public boolean handleBack() {
        boolean result;
        if ((mNavbarActivity.getTopController() instanceof HomeController)
                && mBinding.vpTabs.getCurrentItem() != 0) {
            mBinding.vpTabs.setCurrentItem(0);
            result = true;
        } else {
            result = super.handleBack();
        }
        return result;
    }

    /**
     * Only results from the two known requests are acted on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The user accepted the settings dialog, so updates start with a new request.
                case RC_LOCATION_SETTINGS: {
                    LocationRequest locationRequest = createLocationRequest();
                    startLocationUpdates(locationRequest);
                }
                break;

                // Same path as onApply in the filter button's listener: when the cache is dirty,
                // the cached keywords are copied into the search box and searched on the current
                // page.
                case RC_FILTERS :{
                    if(CacheManager.getInstance().isDirty()){
                        Controller selectedController = mControllerPagerAdapter.getItem(mBinding.vpTabs.getCurrentItem());
                        String searchTerm = CacheManager.getInstance().getCachedKeywords();
                        mBinding.homeAppBar.inputSearch.setText(searchTerm);
                        if (selectedController instanceof ProductsController) {
                            ((ProductsController) selectedController).search(searchTerm);
                            ((ProductsController) selectedController).changeView(((ProductsController) selectedController).getGridFlag());
                        }
                        else if (selectedController instanceof ShopsController)
                            ((ShopsController) selectedController).search(searchTerm);
                    }

                }
                break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED && requestCode == RC_LOCATION_SETTINGS) {
            setupViewPager();
        }
    }

    /**
     * Sends the search box text to the controller on the current page; the scanner page matches
     * neither type and is skipped. Always returns true.
     */
    public boolean searchFromHome() {
        Controller selectedController = mControllerPagerAdapter.getItem(mBinding.vpTabs.getCurrentItem());
        String searchTerm = mBinding.homeAppBar.inputSearch.getText().toString();

       if (selectedController instanceof ProductsController)
            ((ProductsController) selectedController).search(searchTerm);
        else if (selectedController instanceof ShopsController) {
            ((ShopsController) selectedController).search(searchTerm);
        }

        return true;
    }

    public void showPageIndicator(){
        mBinding.pageLoadIndicator.setVisibility(View.VISIBLE);
    }

    public void hidePageIndicator(){
        mBinding.pageLoadIndicator.setVisibility(View.GONE);
    }

    /**
     * Expects a page index from 0 to 2, in the adapter's order.
     */
    public void setTab(int tab) {
        mBinding.vpTabs.setCurrentItem(tab);
    }

    public void showStoresTab(){
        mBinding.vpTabs.setCurrentItem(0);
    }

    public void showProductsTab(){
        mBinding.vpTabs.setCurrentItem(1);
    }

    /**
     * Clears the search on both lists; shops reload through searchWithOutLocaton rather than by
     * coordinates.
     */
    public void refreshHomePage(){
        mShopsController.searchWithOutLocaton("");
        mProductsController.search("");
    }

    /**
     * Both counts come straight from the page controllers.
     */
    public int getShopCount(){
        return mShopsController.getShop();
    }

    public int getProductCount(){
        return mProductsController.getProducts();
    }

    /**
     * Hides the keyboard and searches on the IME search action. Returns false, leaving the event
     * unconsumed for any default handling.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Utils.hideKeyboard(getActivity());
                searchFromHome();
            }
            return false;
        }
    };

    /**
     * Only selection matters here; reselecting the current tab does nothing.
     */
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

    /**
     * Fetches all carts for the session key and device token and counts those that have line
     * items. A cart whose line item list is null is kept; only empty lists are dropped. Needs the
     * static views from onCreateView. An unsuccessful response leaves them unchanged, while a
     * network failure hides them.
     */
    public static void populateCartHolder(Context context) {
        NetworkHelper.getServices().getAllCarts(SessionManager.getSpreeKey(), NavbarActivity.getDeviceToken(context)).enqueue(new Callback<ShopOrders>() {
            @Override
            public void onResponse(Call<ShopOrders> call, Response<ShopOrders> response) {
                if (response.isSuccessful()) {
                    final ArrayList<Order> objects = response.body().getOrdersArray();
                    // drop carts that have no line items
                    for (int i = 0; i < objects.size(); i++) {
                        if (objects.get(i).getLineItems() != null) {
                            if (objects.get(i).getLineItems().isEmpty()) {
                                objects.remove(i);
                                i--;
                            }
                        }
                    }

                    // The count goes to both the bubble and the toolbar badge, and they are shown
                    // or hidden together.
                    if(!objects.isEmpty()){
                        homeCartParent.setVisibility(View.VISIBLE);
                        homeLabelCartCount.setVisibility(View.VISIBLE);
                        homeCartCount.setText("" + (objects.size()));
                        homeLabelCartCount.setText("" + (objects.size()));
                    }else{
                        homeCartParent.setVisibility(View.GONE);
                        homeLabelCartCount.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<ShopOrders> call, Throwable t) {
                homeCartParent.setVisibility(View.GONE);
                homeLabelCartCount.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 0 is the blank entry added after loading, so choosing it sets cityName to "".
        cityName = cityAdapter.getItem(i);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Resolves the clicked suggestion's place id through the Places API. When exactly one place
     * returns, it becomes placeSelected even before the ids are compared. Only a matching id then
     * fills the field, closes the dropdown and hides the keyboard. Any other count shows a toast.
     * Exceptions thrown while starting the request are dropped.
     */
    @Override
    public void onPlaceClick(final ArrayList<PlaceAutoCompleteArrayAdapter.PlaceAutocomplete> mResultList, final int position) {
        if (mResultList != null) {
            try {
                final String placeId = String.valueOf(mResultList.get(position).placeId);
                PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi
                        .getPlaceById(googleApiClient, placeId);
                placeResult.setResultCallback(new ResultCallback<PlaceBuffer>() {
                    @Override
                    public void onResult(PlaceBuffer places) {
                        if (places.getCount() == 1) {

                            placeSelected = places.get(0);
                            if (mResultList.get(position).placeId
                                    .equals(placeSelected.getId())) {

                                String str = mResultList.get(position).description.toString();
                                // Shows only the text before the first comma, so "Main Street,
                                // Springfield, State" becomes "Main Street". The cursor is then
                                // moved to the end.
                                if (str.contains(",")) {
                                    mBinding.placeEditText.setText(str.substring(0, str.indexOf(",")));
                                }else {
                                    mBinding.placeEditText.setText(str);
                                }
                                mBinding.placeEditText.setSelection(mBinding.placeEditText.getText().length());
                                mBinding.placeEditText.dismissDropDown();

                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                View view = getActivity().getCurrentFocus();
                                if (view == null) {
                                    view = new View(getActivity());
                                }
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Hands the shop to the shops page controller.
     */
    public void updateShops(Shop mShop) {
        if (mShopsController != null) {
            mShopsController.setShop(mShop);
        }
    }

    /**
     * Reverse geocodes BaseActivity.lastKnownLocation on the calling thread, asking for one
     * result. It is only called after that field is set, since it reads it without a null check.
     * An IOException, for example when no geocoding service is reachable, is printed and the
     * screen is left unchanged.
     */
    @SuppressLint("MissingPermission")
    public void getAddressFromCoordinates(){
        Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
        List<Address> addresses;

        try {
            addresses = geocoder.getFromLocation(BaseActivity.lastKnownLocation.getLatitude(), BaseActivity.lastKnownLocation.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return;
            }
            String address = addresses.get(0).getAddressLine(0);
            String city = addresses.get(0).getLocality();

            if(address != null && !address.isEmpty()){
                // Uses the geocoded coordinates for the submit button only when neither an
                // autocomplete pick nor earlier coordinates exist.
                if(placeSelected == null && selectedPlaceLatLng == null){
                    selectedPlaceLatLng = new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
                }
                // Like onPlaceClick, shows only the part of the address before the first comma.
                if (address.contains(",")) {
                    mBinding.placeEditText.setText(address.substring(0, address.indexOf(",")));
                }else {
                    mBinding.placeEditText.setText(address);
                }
                mBinding.placeEditText.setSelection(mBinding.placeEditText.length());
                // Selects the matching spinner city only after the cities have loaded.
                // getObjectIndex returns -1 when the locality is not in the list, and then the
                // selection is left as it is.
                if(city != null && !city.isEmpty() && cityAdapter != null && !cityAdapter.isEmpty()){
                    int index = cityAdapter.getObjectIndex(city);
                    if(index != -1){
                        mBinding.spnrCities.setSelection(index);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading indicator, fetches the shop by id and pushes its detail controller with a
     * fade on both push and pop. The indicator is hidden on every outcome; an unsuccessful
     * response or empty body shows no message.
     */
    public void openShopWithId(int id){
        mBinding.pageLoadIndicator.setVisibility(View.VISIBLE);
        NetworkHelper.getServices().getShopDetailWithId(SessionManager.getSpreeKey(), id).enqueue(new Callback<Shop>() {
            @Override
            public void onResponse(Call<Shop> call, Response<Shop> response) {
                mBinding.pageLoadIndicator.setVisibility(View.GONE);
                if(response.isSuccessful() && response.body() != null){
                    Shop shop = response.body();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("Shop", Parcels.wrap(shop));
                    getRouter()
                            .pushController(
                                    RouterTransaction
                                            .with(((NavbarActivity) getActivity()).getShopDetailController(bundle))
                                            .pushChangeHandler(new FadeChangeHandler())
                                            .popChangeHandler(new FadeChangeHandler()));
                }
            }

            @Override
            public void onFailure(Call<Shop> call, Throwable t) {
                mBinding.pageLoadIndicator.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the product by slug with the device token and pushes its details. A non-successful
     * response shows a not-found dialog, a network failure an error dialog. The indicator is
     * hidden in all cases.
     */
    public void openProduct(final int productId, String productSlug){

        mBinding.pageLoadIndicator.setVisibility(View.VISIBLE);
        NetworkHelper.getServices().getProductDetail(SessionManager.getSpreeKey(), productSlug,NavbarActivity.getDeviceToken(getApplicationContext())).enqueue(new Callback<Product>() {
            @Override
            public void onResponse(Call<Product> call, Response<Product> response) {
                mBinding.pageLoadIndicator.setVisibility(View.GONE);
                if(response.isSuccessful()){
                    Product product = response.body();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("Product", Parcels.wrap(product));
                    getRouter().pushController(RouterTransaction.with(new ProductDetailsController(bundle)));
                }else{
                    Utils.showInfoDialog(getActivity(), "Product not found!");
                }
            }

            @Override
            public void onFailure(Call<Product> call, Throwable t) {
                Utils.showErrorDialog(getActivity(), "Error");
                mBinding.pageLoadIndicator.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Opens a product as sold by one shop with one variant. It looks up the shop by id among the
     * product's shops and the variant by id among its variants. If either is missing, nothing is
     * pushed and no message appears.
     */
    public void openProductWithVariant(final int productId, final int variantId, final int shopId, String productSlug, String shopSlug){
        mBinding.pageLoadIndicator.setVisibility(View.VISIBLE);
        NetworkHelper.getServices().getProductDetail(SessionManager.getSpreeKey(), productSlug,NavbarActivity.getDeviceToken(getApplicationContext())).enqueue(new Callback<Product>() {
            @Override
            public void onResponse(Call<Product> call, Response<Product> response) {
                mBinding.pageLoadIndicator.setVisibility(View.GONE);
                if(response.isSuccessful()){
                    Product product = response.body();
                    Bundle bundle = new Bundle();

                    bundle.putParcelable("Product", Parcels.wrap(product));

                    for(int i = 0; i < product.getShops().size(); i ++){
                        if(shopId == product.getShops().get(i).getId()){
                            ArrayList<Variant> variants = product.getVariants();
                            if(variants != null && variants.isEmpty() == false){
                                for(int j = 0; j < variants.size(); j++){
                                    if(variantId == variants.get(j).getId()){
                                        // keep only the requested variant
                                        Variant variant = variants.get(j);
                                        variants.clear();
                                        variants.add(variant);
                                        product.setVariants(variants);

                                        getRouter().pushController(RouterTransaction.with(ShopProductController.newInstance(product, product.getShops().get(i))));
                                        break;
                                    }
                                }
                            }
                        }
                    }

                }else{
                    Utils.showInfoDialog(getActivity(), "Product not found!");
                }
            }

            @Override
            public void onFailure(Call<Product> call, Throwable t) {
                Utils.showErrorDialog(getActivity(), "Error");
                mBinding.pageLoadIndicator.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Counts any active network as connected, without checking that it reaches the internet.
     * Returns false when there is no application context.
     */
    private boolean isNetworkConnected() {
        boolean connected = false;
        if (getApplicationContext() != null) {
            ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm.getActiveNetworkInfo() != null) {
                connected = true;
            } else {
                connected = false;
            }
        }
        return connected;
    }

    /**
     * Returning true from onSingleTapUp makes the detector's onTouchEvent return true on the up
     * event of a tap, which the bubble's touch listener treats as a click. Drags produce no single
     * tap-up, so they go to the drag code.
     */
    private class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return true;
        }
    }
}

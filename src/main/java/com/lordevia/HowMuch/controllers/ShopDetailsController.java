/*
 * Shows one shop's detail screen as a Conductor controller. The screen has a header with the
 * shop's name, address, distance, today's hours, banner, like count and a deal or promotion line,
 * above a five-page ViewPager of child controllers. The shop comes in through the Bundle
 * constructor. onCreateView caches the shop, builds the child controllers and sets up a draggable
 * floating cart button; onAttach then wires the toolbar, search, filter, like and tab listeners
 * and loads the cart. The cart order comes from the server through getCurrentCart or
 * updateCurrentCart and is copied into mOrder, the static shopOrder and ProductsController, while
 * its quantity drives the toolbar badge and the floating button. Local broadcasts and an RxBus
 * subscription, set up in onAttach and released in onDestroy, let other code request refreshes or
 * hand over an updated order, which is sent to the server on the next attach.
 */
package com.lordevia.HowMuch.controllers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.lordevia.HowMuch.Intefaces.filterClickListener;
import com.lordevia.HowMuch.Keys;
import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.ShopReviews.ShopReviewController;
import com.lordevia.HowMuch.activity.BaseActivity;
import com.lordevia.HowMuch.activity.Login;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.application.HowmuchApplication;
import com.lordevia.HowMuch.databinding.ControllerShopDetailsBinding;
import com.lordevia.HowMuch.fragments.CartDialogFragment;
import com.lordevia.HowMuch.models.Deal;
import com.lordevia.HowMuch.models.LineItem;
import com.lordevia.HowMuch.models.Order;
import com.lordevia.HowMuch.models.OrderParams;
import com.lordevia.HowMuch.models.ParamsContainer;
import com.lordevia.HowMuch.models.Promotion;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.models.ShopLike;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.util.CacheManager;
import com.lordevia.HowMuch.util.OrderUpdateEvent;
import com.lordevia.HowMuch.util.SessionManager;
import com.lordevia.HowMuch.util.Utils;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.support.ControllerPagerAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pixplicity.easyprefs.library.Prefs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscription;
import rx.functions.Action1;

import timber.log.Timber;

/**
 * Implements both favorite-tab callback interfaces, so a favorite controller holding this instance
 * can make the Products tab refresh its likes, change one product, or reload everything.
 */
public class ShopDetailsController extends Controller implements FavoriteController.UpdateProductLikes
        , GeneralFavoriteController.UpdateProductLikes {
    /**
     * Passed with the filter intent to clickListener.onFilterClick as the flag identifying this
     * screen as the caller.
     */
    private static final String FLAG_SHOP_DETAIL_FILTER = "other";
    /**
     * Static cart views and order, reachable by other classes without a reference to this
     * controller; onCreateView overwrites the three views each time it runs with a non-null shop,
     * so they refer to the most recently built shop screen.
     */
    public static TextView shopCartCount;
    public static TextView shopLabelCartCount;
    /**
     * Set by getCurrentCart and by the RxBus order handler; the floating cart button and the
     * toolbar cart action open CartController for this order's shop.
     */
    public static Order shopOrder;
    public static FrameLayout shopCartParent;
    /**
     * Request codes matched in onActivityResult; the account button launches Login with the
     * literal 103, which equals RC_LOGIN, so a successful login refreshes the tabs and the cart.
     */
    private final int RC_FILTERS = 102;
    private final int RC_CART_COUNT = 101;
    private final int RC_LOGIN = 103;
    /**
     * Order received over the RxBus; the next onAttach sends it to the server through
     * updateCurrentCart and then clears it, otherwise onAttach fetches the cart instead.
     */
    Order newOrder = null;
    /**
     * Height of the host activity's ad view, measured when the cart button is placed; it serves as
     * the margin unit for placing the button and as the edge inset for dragging it.
     */
    int adViewY;
    /**
     * Display size in pixels, captured in onCreateView and used as the outer bound for dragging
     * the cart button.
     */
    int windowwidth;
    int windowheight;
    /**
     * Incremented on every showDialog call and passed to CartDialogFragment.
     */
    int mStackLevel;
    /**
     * Pages 0 to 4 return the child controllers held in fields, so the pager always shows the same
     * instances that onCreateView created; the default null case is only reachable for a position
     * outside the count of 5.
     */
    ControllerPagerAdapter mAdapter = new ControllerPagerAdapter(this, true) {
        @Override
        public Controller getItem(int pos) {
            Controller controller;
            switch (pos) {
                case 0:
                    controller = mProductsController;
                    break;
                case 1:
                    controller = mFavoriteController;
                    break;
                case 2:
                    controller = mOrderHistoryController;
                    break;
                case 3:
                    controller = mAboutUsController;
                    break;
                case 4:
                    controller = mShopReviewController;
                    break;
                default:
                    controller = null;
            }
            return controller;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            switch (position) {
                case 0:
                    title = "Products";
                    break;
                case 1:
                    title = "Favorite";
                    break;
                case 2:
                    title = "Order History";
                    break;
                case 3:
                    title = "About Us";
                    break;
                case 4:
                    title = "Reviews";
                    break;
            }
            return title;
        }

        @Override
        public int getCount() {
            // Must match the number of getItem cases; onAttach also keeps five pages offscreen, so
            // every tab stays alive.
            return 5;
        }
    };
    ControllerShopDetailsBinding mBinding;
    Order mOrder;
    Shop mShop;
    NavbarActivity mNavbarActivity;
    private AboutUsController mAboutUsController;
    private ProductsController mProductsController;
    private FavoriteController mFavoriteController;
    private ShopReviewController mShopReviewController;
    private OrderHistoryController mOrderHistoryController;
    /**
     * Set through setOnFilterClickListener; the filter button calls it directly, so it has to be
     * set before that button is tapped.
     */
    private filterClickListener clickListener;
    /**
     * Formats opening times such as 9:05PM; it uses the default locale because no locale is
     * passed.
     */
    private SimpleDateFormat shopTimingFormat;
    /**
     * Built in onAttach with SingleTapConfirm; the cart button's touch listener asks it whether a
     * touch sequence was a tap or a drag.
     */
    private GestureDetector gestureDetector;
    /**
     * A search key press hides the keyboard and runs the in-shop search; returning false lets the
     * text view continue its own handling.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Utils.hideKeyboard(getActivity());
                searchFromInsideShop();
            }
            return false;
        }
    };
    /**
     * A REFRESH_DATA broadcast reloads reviews, order history and favorites and refetches the
     * cart, which is the same work as a successful login result.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("REFRESH_DATA")) {
                mShopReviewController.refreshData();
                mOrderHistoryController.refreshData();
                mFavoriteController.refreshData();
                getCurrentCart();
            }

        }
    };
    private BroadcastReceiver mProductFavoriteUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("REFRESH_PRODUCT_FAVORITE")) {
                mProductsController.onRefresh();
            }

        }
    };
    /**
     * A REFRESH_PRODUCT broadcast carries a product id and the checked and increment flags, which
     * are passed unchanged to ProductsController.setProduct to update that one item.
     */
    private BroadcastReceiver mProductUpdateReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("REFRESH_PRODUCT")) {
                Bundle bundle = intent.getExtras();
                int pid = bundle.getInt("id");
                boolean checked = bundle.getBoolean("checked");
                boolean increment = bundle.getBoolean("increment");
                mProductsController.setProduct(pid, checked, increment);
            }
        }
    };
    /**
     * Offset between the finger's raw position and the button's margins, taken on ACTION_DOWN, so
     * the button follows the finger without jumping to it.
     */
    private int _xDelta;
    private int _yDelta;
    /**
     * Holds this instance so it can be handed to OrderHistoryController.getInstance.
     */
    private ShopDetailsController shopDetailsController;
    /**
     * Bus subscription for order updates; listenForOrderUpdateEvent replaces it and onDestroy
     * releases it.
     */
    private Subscription mOrderUpdateSubscription;

    /**
     * Leaves mShop null, so onCreateView returns the bare layout and onAttach skips all shop
     * setup.
     */
    public ShopDetailsController() {
        mStackLevel = 0;
        shopTimingFormat = new SimpleDateFormat("h:mma");
    }

    /**
     * Expects a Parceler-wrapped Shop under the key "Shop".
     */
    public ShopDetailsController(Bundle bundle) {
        mStackLevel = 0;
        mShop = Parcels.unwrap(bundle.getParcelable("Shop"));
        shopTimingFormat = new SimpleDateFormat("h:mma");
    }

    static {
        // Runs once when the class loads and turns on AppCompat's process-wide support for vector
        // drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public void setOnFilterClickListener(filterClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    @NonNull
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {

        mBinding = DataBindingUtil.inflate(inflater, R.layout.controller_shop_details, container, false);
        // Without a shop, the unfilled layout is returned before any child controller, static view
        // or cart listener is set up.
        if (mShop == null) {
            return mBinding.getRoot();

        }
        // Publishes the shop and the show-all flag to the CacheManager singleton before the child
        // controllers are created.
        CacheManager.getInstance().setShop(mShop);
        CacheManager.getInstance().cacheShowAllOptions(true);
        shopDetailsController = this;
        // With ADJUST_NOTHING the window is neither resized nor panned when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        // Each child is created only when its field is null, so recreating the view reuses the
        // same child controllers that the adapter hands out.
        if (mShopReviewController == null) {
            mShopReviewController = ShopReviewController.newInstance(mShop);
        }
        if (mFavoriteController == null) {
            mFavoriteController = FavoriteController.newInstance(mShop, this);
        }
        if (mProductsController == null) {
            mProductsController = ProductsController.newInstance(mShop, null);
            // The Products tab gets the favorite controller built just above, which is why
            // favorites are created first.
            mProductsController.setFavoriteController(mFavoriteController);
        }
        if (mAboutUsController == null) {
            mAboutUsController = AboutUsController.newInstance(mShop);
        }
        if (mOrderHistoryController == null) {
            mOrderHistoryController = OrderHistoryController.getInstance(mShop, shopDetailsController);
        }
        shopCartParent = mBinding.moveableCartHolder;
        shopCartCount = mBinding.movableCartCount;
        shopLabelCartCount = mBinding.labelCartCount;

        // A click opens the cart for shopOrder's shop, which is only set once a cart response or
        // an order event has arrived.
        shopCartParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRouter().pushController(RouterTransaction.with(CartController.newInstace(shopOrder.getShop())));
            }
        });
        setHasOptionsMenu(true);


        // Raw display size in pixels, read through the Display getters.
        windowwidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        windowheight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        // Delayed by 500 ms so layout has run before visible rects are read. Placement example: a
        // visible container of 1080 by 1800 and an ad height of 150 give topMargin 1800 - 150 -
        // 150 = 1500 and leftMargin 1080 - 300 = 780, near the bottom right. resetCartPosition
        // repeats the same arithmetic.
        mBinding.moveableCartHolder.postDelayed(new Runnable() {
            @Override
            public void run() {
                LayoutParams layoutParams = (LayoutParams) mBinding.moveableCartHolder.getLayoutParams();
                Rect viewRec = new Rect();
                mBinding.shopDetailController.getGlobalVisibleRect(viewRec);
                int x = viewRec.width();
                int y = viewRec.height();
                Rect adBarRec = new Rect();
                ((NavbarActivity) getActivity()).getAdView().getGlobalVisibleRect(adBarRec);
                int width = adBarRec.width();
                adViewY = adBarRec.height();
                // resetting the image from top left corner of parent view
                layoutParams.topMargin = (y - adViewY) - 150;
                layoutParams.leftMargin = (x) - adViewY * 2;

                mBinding.moveableCartHolder.setLayoutParams(layoutParams);
                mBinding.shopDetailController.invalidate();
            }
        }, 500);
        // Each event first goes to the gesture detector: a confirmed single tap opens the cart
        // dialog and snaps the button back to its home position. Any other event is treated as
        // part of a drag.
        mBinding.moveableCartHolder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector.onTouchEvent(event)) {
                    showDialog();

                    resetCartPosition();
                    return false;
                }
                final int X = (int) event.getRawX();
                final int Y = (int) event.getRawY();

                LayoutParams layoutParams = (LayoutParams) mBinding.moveableCartHolder.getLayoutParams();
                switch (event.getAction()) {
                    // Records where inside the button the finger landed, in margin terms, for the
                    // move events that follow.
                    case MotionEvent.ACTION_DOWN:
                        LayoutParams lParams = (LayoutParams) mBinding.moveableCartHolder.getLayoutParams();
                        _xDelta = X - lParams.leftMargin;
                        _yDelta = Y - lParams.topMargin;
                        break;
                    // Moves are applied only while the finger is inside the inset window. With
                    // adViewY 150 on a 1080 by 1920 display, X must be between 150 and 930 and Y
                    // between 250 and 1670; outside that, the button stays where it last was.
                    case MotionEvent.ACTION_MOVE:
                        //Limit of Image moving to be inside the top of window and until bottom of the window
                        if (X > adViewY && Y > (adViewY + 100) && (X < windowwidth - adViewY && Y < windowheight - (adViewY + 100))) {
                            //Changing the LeftMargin and TopMargin of the image to move it
                            layoutParams.leftMargin = X - _xDelta;
                            layoutParams.topMargin = Y - _yDelta;
                            //refreshing the view
                            mBinding.moveableCartHolder.setLayoutParams(layoutParams);
                        }
                        break;
                }
                //INVALIDATE
                mBinding.shopDetailController.invalidate();
                // Returning true consumes the stream, so the later move events of the same gesture
                // keep arriving here.
                return true;
            }
        });


        return mBinding.getRoot();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the three receivers registered in onAttach and drops the order subscription,
        // so no callback reaches this controller after it is destroyed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mProductUpdateReciever);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mProductFavoriteUpdateReceiver);
        if (mOrderUpdateSubscription != null) {
            mOrderUpdateSubscription.unsubscribe();
            mOrderUpdateSubscription = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
    }

    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);

        // The host must be a NavbarActivity; the cast is used for the action bar, the drawer, the
        // filter listener and the ad view.
        mNavbarActivity = ((NavbarActivity) getActivity());
        Toolbar toolbar = mBinding.toolbar;

        if (toolbar != null) {
            mNavbarActivity.setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_action_menu);
            mBinding.accountButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A current user id of 0 is treated as logged out, and the login screen is
                    // then started for a result.
                    if (SessionManager.getInstance(getActivity()).getCurrentUser().getId() != 0) {
                        Utils.openUserProfileContent(Keys.CONTENT_PROFILE, getApplicationContext());
                    } else {
                        Intent intent = new Intent(getApplicationContext(), Login.class);
                        startActivityForResult(intent, 103);
                    }
                }
            });
            toolbar.setNavigationOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNavbarActivity.openCloseDrawer();
                }
            });

        }
        // All shop-specific wiring below needs mShop, so a shop-less instance only gets the
        // toolbar.
        if (mShop != null) {
            gestureDetector = new GestureDetector(getActivity(), new SingleTapConfirm());

            // Opens the filter screen through the listener with in-shop options, then registers an
            // apply callback on the activity that reruns the product search with the cached
            // keywords, the same steps as the RC_FILTERS result.
            mBinding.actionFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                    intent.putExtra("showHasShopOption", false);
                    intent.putExtra("showOtherOptions", true);
                    intent.putExtra("showCityArea", true);
                    clickListener.onFilterClick(intent, FLAG_SHOP_DETAIL_FILTER);
                    ((NavbarActivity) getActivity()).setOnChangesImpactListener(new NavbarActivity.ChangesImpactListener() {
                        @Override
                        public void onApply() {
                            String searchTerm = CacheManager.getInstance().getCachedKeywords();
                            mProductsController.changeView(mProductsController.getGridFlag());
                            mProductsController.search(searchTerm, mShop);
                        }

                        @Override
                        public void onClearAll() {

                        }
                    });
                }
            });
            // Single-line input with the search IME action lets the keyboard's search key reach
            // editorActionListener.
            mBinding.inputSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            mBinding.inputSearch.setSingleLine(true);
            // Switches the header into search mode: the field is prefilled from the cached
            // keywords, the name, cart, account and badge views are hidden, and the keyboard is
            // forced open, using a new View when nothing has focus.
            mBinding.searchBarButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mBinding.inputSearch.requestFocus();
                    mBinding.searchContainer.setVisibility(View.VISIBLE);
                    mBinding.inputSearch.setText(CacheManager.getInstance().getCachedKeywords());
                    mBinding.searchBarButton.setVisibility(View.GONE);
                    mBinding.labelShopName.setVisibility(View.GONE);
                    mBinding.cartBarButton.setVisibility(View.GONE);
                    mBinding.accountButton.setVisibility(View.GONE);
                    mBinding.labelCartCount.setVisibility(View.GONE);
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    View currentFocusedView = getActivity().getCurrentFocus();
                    if (currentFocusedView == null)
                        currentFocusedView = new View(getActivity());
                    inputMethodManager.toggleSoftInputFromWindow(currentFocusedView.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                }
            });
            // Two steps: if the field has text, the first tap only empties it, and because a
            // zero-length change does not trigger a search, results are kept. A tap on the empty
            // field clears the search, restores the header and hides the keyboard.
            mBinding.actionClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!mBinding.inputSearch.getText().toString().isEmpty()) {
                        mBinding.inputSearch.setText("");
                    } else {
                        mProductsController.search("", mShop);
                        mBinding.searchContainer.setVisibility(View.GONE);
                        mBinding.searchBarButton.setVisibility(View.VISIBLE);
                        mBinding.labelShopName.setVisibility(View.VISIBLE);
                        mBinding.cartBarButton.setVisibility(View.VISIBLE);
                        mBinding.accountButton.setVisibility(View.VISIBLE);
                        // The badge comes back only if it still holds a number; passing that
                        // number to updateCartCount hides it again when it is zero.
                        if (!mBinding.labelCartCount.getText().toString().isEmpty()) {
                            mBinding.labelCartCount.setVisibility(View.VISIBLE);
                            updateCartCount(Integer.parseInt(mBinding.labelCartCount.getText().toString()));
                        }
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        View view1 = getActivity().getCurrentFocus();
                        if (view1 == null)
                            view1 = new View(getActivity());
                        imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                    }
                }
            });
            // Set Action on view change butoon here
            mBinding.viewchangeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (view.getTag().equals("v")) {
                        if (mBinding.vpTabs.getCurrentItem() == 0) {
                            mBinding.viewchangeButton.setImageResource(R.drawable.listview_icon);
                            mProductsController.changeView(true);
                            mBinding.viewchangeButton.setTag("h");
                        }
                    } else {
                        if (mBinding.vpTabs.getCurrentItem() == 0) {
                            mBinding.viewchangeButton.setImageResource(R.drawable.gridview_icon);
                            mProductsController.changeView(false);
                            mBinding.viewchangeButton.setTag("v");
                        }
                    }
                }
            });
            if (mShop.isLiked()) {
                mBinding.shopLikeHeart.setImageResource(R.drawable.ic_favorite_green);
            } else {
                mBinding.shopLikeHeart.setImageResource(R.drawable.likes);
            }
            mBinding.labelShopLikes.setText(mShop.getLikes() + "");
            // Liking requires a session. A successful likeShop response replaces mShop, and the
            // user's shop likes are then fetched to set the liked flag before the heart, the count
            // and the activity's copy of the shop are updated.
            mBinding.shopLikeHeart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SessionManager.getInstance(getActivity()).isLogin()) {
                        Utils.showShortToast(getApplicationContext(), "Please wait...");
                        Call<Shop> addLike = NetworkHelper.getServices().likeShop(mShop.getId(),
                                SessionManager.getSpreeKey(), NavbarActivity.getDeviceToken(getApplicationContext()));
                        Utils.makeServerRequest(getApplicationContext(), addLike, new Callback<Shop>() {
                            @Override
                            public void onResponse(Call<Shop> call, Response<Shop> response) {
                                if (response.isSuccessful()) {
                                    mShop = response.body();
                                    Call<List<ShopLike>> likes = NetworkHelper.getServices()
                                            .getShopLikes(SessionManager.getSpreeKey(), NavbarActivity.getDeviceToken(getApplicationContext()));
                                    Utils.makeServerRequest(getApplicationContext(), likes, new Callback<List<ShopLike>>() {
                                        @Override
                                        public void onResponse(Call<List<ShopLike>> call, Response<List<ShopLike>> response) {
                                            if (response.isSuccessful()) {
                                                List<ShopLike> shopLikes = response.body();
                                                // The loop only ever sets liked to true; when this
                                                // shop is missing from the list, the flag from the
                                                // likeShop response stands.
                                                for (int i = 0; i < shopLikes.size(); i++) {
                                                    if (shopLikes.get(i).getShopId() == mShop.getId()) {
                                                        mShop.setLiked(true);
                                                        break;
                                                    }
                                                }
                                                if (mShop.isLiked()) {
                                                    mBinding.shopLikeHeart.setImageResource(R.drawable.ic_favorite_green);
                                                } else {
                                                    mBinding.shopLikeHeart.setImageResource(R.drawable.likes);
                                                }
                                                mBinding.labelShopLikes.setText(mShop.getLikes() + "");
                                                mNavbarActivity.updateShops(mShop);
                                            } else if (response.code() == 401 || response.code() == 403) {
                                                SessionManager.getInstance(getActivity()).logout();
                                            } else {
                                                Timber.e("onResponse : " + "error");
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<List<ShopLike>> call, Throwable t) {
                                            Timber.e("onFailure : " + t.getMessage());
                                        }
                                    });
                                } else if (response.code() == 401 || response.code() == 403) {
                                    SessionManager.getInstance(getActivity()).logout();
                                } else {
                                    Utils.showShortToast(getApplicationContext(), "Oops! Unable to connect!");
                                }
                            }

                            @Override
                            public void onFailure(Call<Shop> call, Throwable t) {
                                Utils.showShortToast(getApplicationContext(), "Oops! Unable to connect!");
                            }
                        });
                    } else {
                        Toast.makeText(getApplicationContext(), "Please login to like/unlike shop...", Toast.LENGTH_SHORT).show();
                    }
                }
            });


            mBinding.setVariable(1, mShop);

            mBinding.labelShopName.setText(mShop.getName());
            mBinding.labelShopAddress.setText(mShop.getAddress());
            // Shop type 1 shows the medical icon; any other value shows the grocery icon.
            mBinding.shopType.setImageResource(mShop.getShopType() == 1 ? R.drawable.medical_icon : R.drawable.grocery_icon);
            mBinding.inputSearch.setOnEditorActionListener(editorActionListener);
            mBinding.inputSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Searches live once the text is longer than two characters, so typing "mil"
                    // triggers a search while "mi" does not; deleting back to two characters does
                    // not search again.
                    if (charSequence.length() > 2) {
                        searchFromInsideShop();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // The distance row appears only when BaseActivity has a last known location; otherwise
            // it is hidden.
            if (BaseActivity.lastKnownLocation != null) {
                mBinding.locationHolder.setVisibility(View.VISIBLE);
                Location shopLocation = new Location("");
                shopLocation.setLatitude(mShop.getLatitude());
                // distanceTo returns meters, so dividing by 1000 gives kilometers, printed with
                // two decimals: 2345.6 m becomes "2.35 KM".
                shopLocation.setLongitude(mShop.getLongitude());
                mBinding.labelShopDistance.setText(BaseActivity.lastKnownLocation == null ? "" :
                        String.valueOf(String.format(Locale.getDefault(), "%.2f KM", (shopLocation.distanceTo(BaseActivity.lastKnownLocation) / 1000))));
            } else {
                mBinding.locationHolder.setVisibility(View.GONE);
            }

            // The adapter is attached only once, so reattaching does not add a second page
            // listener or re-link the tabs.
            if (mBinding.vpTabs.getAdapter() == null) {
                mBinding.vpTabs.setAdapter(mAdapter);
                mBinding.vpTabs.setOffscreenPageLimit(5);
                mBinding.vpTabs.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The view toggle and filter apply only to products, so they are visible
                        // on page 0 and made invisible on every other page.
                        if (position == 0) {
                            mBinding.viewchangeButton.setVisibility(View.VISIBLE);
                            mBinding.actionFilter.setVisibility(View.VISIBLE);
                        } else {
                            mBinding.viewchangeButton.setVisibility(View.INVISIBLE);
                            mBinding.actionFilter.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                mBinding.tabanimTabs.setupWithViewPager(mBinding.vpTabs);
            }
            //Set Shop Timing According to user's current date
            final int DAY_OF_WEEK = Calendar.getInstance(Locale.getDefault()).get(Calendar.DAY_OF_WEEK);
            // Calendar numbers days from 1 for Sunday to 7 for Saturday; that value picks today's
            // schedule, formatted with shopTimingFormat and the format_str_to_str pattern.
            if (mShop.getWeeklySchedules() != null) {
                mBinding.labelShopTiming.setText(mShop.getDayOfWeekScheduleString(DAY_OF_WEEK, shopTimingFormat,
                        getActivity().getString(R.string.format_str_to_str)));
            }
            // The loading view is hidden on both success and failure; returning false leaves Glide
            // to set the image or its error handling as usual.
            Glide.with(getApplicationContext()).load(mShop.getBanner()).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    mBinding.loadingView.setVisibility(View.INVISIBLE);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable glideDrawable, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    mBinding.loadingView.setVisibility(View.INVISIBLE);
                    return false;
                }
            }).into(mBinding.ivShopImage);
            Log.v("banner", mShop.getBanner());
            // The order subscription is renewed on every attach with a shop;
            // listenForOrderUpdateEvent drops any earlier one.
            listenForOrderUpdateEvent();

            // A pending order from the bus takes priority and is pushed to the server; only
            // without one is the current cart fetched.
            if (newOrder != null) {
                updateCurrentCart(newOrder);
                newOrder = null;
            } else {
                getCurrentCart();
            }
            // The last deal in the list is shown; only when there are no deals is the first
            // promotion shown. With neither, the deals row keeps its layout visibility.
            if (mShop.getDeals() != null && !mShop.getDeals().isEmpty()) {
                //Only show recent deal that is added
                Deal latestDeal = mShop.getDeals().get(mShop.getDeals().size() - 1);
                mBinding.shopDealsParent.setVisibility(View.VISIBLE);
                mBinding.shopDealPercent.setText(latestDeal.getDealMassage());
            } else if (mShop.getPromotions() != null && !mShop.getPromotions().isEmpty()) {
                Promotion shopPromotion = mShop.getPromotions().get(0);
                mBinding.shopDealsParent.setVisibility(View.VISIBLE);
                mBinding.shopDealPercent.setText(shopPromotion.getDescription());
            }
            // Unregistering before registering keeps repeated attaches from registering a receiver
            // twice; LocalBroadcastManager ignores a receiver it does not hold.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mProductUpdateReciever);
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mProductFavoriteUpdateReceiver);
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, new IntentFilter("REFRESH_DATA"));
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mProductUpdateReciever, new IntentFilter("REFRESH_PRODUCT"));
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mProductFavoriteUpdateReceiver, new IntentFilter("REFRESH_PRODUCT_FAVORITE"));

        }

    }

    /**
     * Releases any earlier subscription, then listens on the application's RxBus. Only
     * OrderUpdateEvent objects are used: their order becomes shopOrder at once and is stored in
     * newOrder for the next onAttach to send; any other event is ignored.
     */
    private void listenForOrderUpdateEvent() {
        if (mOrderUpdateSubscription != null) {
            mOrderUpdateSubscription.unsubscribe();
        }
        mOrderUpdateSubscription = ((HowmuchApplication) getActivity().getApplication()).getRxBus().toObserverable().
                subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof OrderUpdateEvent) {
                            Timber.e("call : " + ((OrderUpdateEvent) o).getOrder().getTotalQuantity());
                            newOrder = ((OrderUpdateEvent) o).getOrder();
                            shopOrder = newOrder;
                        }
                    }
                });
    }

    /**
     * Fetches the open cart by shop slug, API key, the stored country code (with its default) and
     * device token. On success it stores the order and its token, updates shopOrder, the badge and
     * the Products tab, and points the cart action at CartController. A 401 or 403 logs out; other
     * errors and failures change nothing.
     */
    public void getCurrentCart() {
        String apiKey = SessionManager.getSpreeKey();
        Call<Order> orders = NetworkHelper.getServices().getCurrentCart(mShop.getSlug(), apiKey,
                Prefs.getString("CountryCode", "178"), NavbarActivity.getDeviceToken(getApplicationContext()));
        Utils.makeServerRequest(getActivity(), orders, new Callback<Order>() {
            @Override
            public void onResponse(Call<Order> call, Response<Order> response) {
                if (response.isSuccessful()) {
                    mOrder = response.body();
                    SessionManager.getInstance(getActivity()).saveOrderToken(mOrder.getToken());
                    int cartCount = mOrder.getTotalQuantity();
                    shopOrder = mOrder;
                    updateCartCount(cartCount);
                    mProductsController.setOrder(mOrder);
                    mBinding.actionCart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            getRouter().pushController(RouterTransaction.with(CartController.newInstace(shopOrder.getShop())));
                        }
                    });
                } else if (response.code() == 401 || response.code() == 403) {
                    SessionManager.getInstance(getActivity()).logout();
                }
            }

            @Override
            public void onFailure(Call<Order> call, Throwable t) {

            }
        });
    }

    /**
     * A positive count shows the toolbar badge and the floating button with that number, so 3 puts
     * "3" in both. Zero or less hides both without changing their text.
     */
    private void updateCartCount(int cartCount) {

        if (cartCount > 0) {
            mBinding.moveableCartHolder.setVisibility(View.VISIBLE);
            mBinding.labelCartCount.setVisibility(View.VISIBLE);
            mBinding.labelCartCount.setText(String.valueOf(cartCount));
            mBinding.movableCartCount.setText(String.valueOf(cartCount));

        } else {
            mBinding.labelCartCount.setVisibility(View.GONE);
            mBinding.moveableCartHolder.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; for RC_CART_COUNT a missing "CartCount" extra reads
        // as 0, which hides the cart.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RC_CART_COUNT:
                    int cartCount = data.getIntExtra("CartCount", 0);
                    updateCartCount(cartCount);
                    break;
                case RC_LOGIN:
                    //refresh page after login
                    mShopReviewController.refreshData();
                    mOrderHistoryController.refreshData();
                    mFavoriteController.refreshData();
                    getCurrentCart();
                    break;
                case RC_FILTERS:
                    String searchTerm = CacheManager.getInstance().getCachedKeywords();
                    mProductsController.changeView(mProductsController.getGridFlag());
                    mProductsController.search(searchTerm, mShop);
                    break;
            }
        }
    }

    /**
     * Sends an order's line items back to the server, keyed by list index, so two items become {0:
     * first, 1: second}. The order number and the saved order token identify the cart. A success
     * updates mOrder, the token, the badge and the Products tab like getCurrentCart, but leaves
     * shopOrder unchanged and points the cart action at mShop.
     */
    public void updateCurrentCart(Order order) {
        HashMap<Integer, LineItem> lineItemHashMap = new HashMap<>();
        for (int i = 0; i < order.getLineItems().size(); i += 1) {
            lineItemHashMap.put(i, order.getLineItems().get(i));
        }
        OrderParams orderParams = new OrderParams();
        orderParams.setLineItemsAttributes(lineItemHashMap);
        ParamsContainer paramsContainer = new ParamsContainer();
        paramsContainer.setOrderParams(orderParams);

        SessionManager sessionManager = SessionManager.getInstance(getActivity());
        String apiKey = SessionManager.getSpreeKey();
        String orderToken = sessionManager.getOrderToken();
        Call<Order> updateOrderCall = NetworkHelper.getServices()
                .updateOrder(apiKey, order.getNumber(), orderToken, paramsContainer);
        Utils.makeServerRequest(getActivity(), updateOrderCall, new Callback<Order>() {
            @Override
            public void onResponse(Call<Order> call, Response<Order> response) {
                if (response.isSuccessful()) {
                    mOrder = response.body();
                    SessionManager.getInstance(getActivity()).saveOrderToken(mOrder.getToken());
                    int cartCount = mOrder.getTotalQuantity();
                    updateCartCount(cartCount);
                    mProductsController.setOrder(mOrder);
                    mBinding.actionCart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            getRouter().pushController(RouterTransaction.with(CartController.newInstace(mShop)));
                        }
                    });

                } else if (response.code() == 401 || response.code() == 403) {
                    SessionManager.getInstance(getActivity()).logout();
                }
            }

            @Override
            public void onFailure(Call<Order> call, Throwable t) {

            }
        });

    }

    /**
     * Searches only while the Products tab is showing, and only if its controller is attached;
     * otherwise the user is asked to refresh. It returns true in every case.
     */
    public boolean searchFromInsideShop() {
        if (mBinding.vpTabs.getCurrentItem() == 0) {
            ProductsController view = mProductsController;
            if (view.isAttached()) {
                String searchTerm = mBinding.inputSearch.getText().toString();
                mProductsController.search(searchTerm, mShop);
            } else {
                Toast.makeText(getApplicationContext(), "Please refresh products by swiping down!", Toast.LENGTH_SHORT).show();
            }
        }
        return true;
    }

    /**
     * Opens the cart for any given shop on this controller's router.
     */
    public void startCart(Shop shop) {

        getRouter().pushController(RouterTransaction.with(CartController.newInstace(shop)));
    }

    /**
     * When this screen is the activity's top controller and another tab is showing, back returns
     * to the Products tab and is consumed; otherwise the default back handling runs.
     */
    @Override
    public boolean handleBack() {
        boolean handled = false;
        if (mNavbarActivity.getTopController() instanceof ShopDetailsController) {
            if (mBinding.vpTabs.getCurrentItem() != 0) {
                mBinding.vpTabs.setCurrentItem(0);
                handled = true;
            }
        }
        if (!handled) {
            handled = super.handleBack();
        }

        return handled;
    }

    @Override
    public void updateProductLike() {
        //refresh likes in Product tab
        mProductsController.refreshProductsLike();
    }

    @Override
    public void updateProductLike(int pId, boolean liked, boolean increment) {
        ///Refresh Product tab liked item
        mProductsController.setProduct(pId, liked, increment);

    }

    @Override
    public void refreshProducts() {
        ///Refresh Product tab
        mProductsController.onRefresh();
    }

    /**
     * Each call raises mStackLevel and shows a new CartDialogFragment under the "dialog" tag,
     * given the floating cart view and the window height. Any existing "dialog" fragment is
     * removed in the same transaction, and the transaction goes on the back stack so back can undo
     * it.
     */
    public void showDialog() {
        mStackLevel++;
        // DialogFragment.show() will take care of adding the fragment
        // in a transaction.  We also want to remove any currently showing
        // dialog, so make our own transaction and take care of that here.
        NavbarActivity activity = (NavbarActivity) getActivity();
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        CartDialogFragment.newInstance(mStackLevel, this, mShop, getActivity(), mBinding.moveableCartHolder, windowheight)
                .show(ft, "dialog");
    }

    /**
     * Puts the floating cart back at its home position with the same arithmetic as the delayed
     * placement in onCreateView; it also refreshes adViewY, which sets the drag bounds.
     */
    public void resetCartPosition() {
        LayoutParams layoutParams = (LayoutParams) mBinding.moveableCartHolder.getLayoutParams();
        Rect viewRec = new Rect();
        mBinding.shopDetailController.getGlobalVisibleRect(viewRec);
        int x = viewRec.width();
        int y = viewRec.height();
        Rect adBarRec = new Rect();
        ((NavbarActivity) getActivity()).getAdView().getGlobalVisibleRect(adBarRec);
        int width = adBarRec.width();
        adViewY = adBarRec.height();
        // resetting the image from top left corner of parent view
        layoutParams.topMargin = (y - adViewY) - 150;
        layoutParams.leftMargin = (x) - adViewY * 2;

        mBinding.moveableCartHolder.setLayoutParams(layoutParams);
        mBinding.shopDetailController.invalidate();
    }

    /**
     * Returning true from onSingleTapUp makes GestureDetector.onTouchEvent return true for the
     * event that ends a tap; a drag past the touch slop produces no single tap, so it stays a
     * drag.
     */
    private class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent event) {

            return true;
        }
    }
}

/*
 * Shows one product as one shop sells it. The screen has an image slider, the name, description
 * and price, a like button, the shop's name, distance and banner, variant radio buttons driven by
 * option spinners, a draggable floating cart badge and a horizontal row of suggested products. The
 * constructor unwraps product, shop and list from the Bundle. onCreateView inflates and wires the
 * cart badge, and onAttach sets up the toolbar, gesture detector and inflater before requesting
 * the product detail. Whatever that request returns, doEverythingElse fills the views, asks the
 * presenter for the cart, builds variants, subscribes to order updates and fetches suggestions.
 * The presenter returns the Order through setData, which publishes this view's cart widgets and
 * the order in static fields shared with other code.
 */
package com.lordevia.HowMuch.controllers;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lordevia.HowMuch.Keys;
import com.lordevia.HowMuch.Navigation;
import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.activity.BaseActivity;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.adapters.OptionsValueSpinnerAdapter;
import com.lordevia.HowMuch.adapters.ProductAdapter;
import com.lordevia.HowMuch.application.HowmuchApplication;
import com.lordevia.HowMuch.databinding.ControllerShopProductBinding;
import com.lordevia.HowMuch.models.Order;
import com.lordevia.HowMuch.models.Product;
import com.lordevia.HowMuch.models.ProductLike;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.models.ShopVariantPrice;
import com.lordevia.HowMuch.models.Variant;
import com.lordevia.HowMuch.models.VariantImage;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.network.PagedResponse;
import com.lordevia.HowMuch.presenters.ProductPresenter;
import com.lordevia.HowMuch.util.OrderUpdateEvent;
import com.lordevia.HowMuch.util.SessionManager;
import com.lordevia.HowMuch.util.Utils;
import com.lordevia.HowMuch.views.ProductDetailView;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bumptech.glide.Glide;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.jakewharton.rxbinding.view.RxView;
import com.pixplicity.easyprefs.library.Prefs;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscription;
import rx.functions.Action1;

import timber.log.Timber;

public class ShopProductController extends BaseLceController<SwipeRefreshLayout, Order, ProductDetailView, ProductPresenter>
        implements ProductDetailView, CompoundButton.OnCheckedChangeListener, View.OnClickListener {


    /**
     * Screen size in pixels, read in onCreateView and used as the outer bounds when the cart badge
     * is dragged.
     */
    int windowwidth;
    int windowheight;
    private final int RC_CART_COUNT = 100;
    private ControllerShopProductBinding mBinding;
    private LayoutInflater inflater;
    private Order mOrder;
    /**
     * These statics point at this screen's cart widgets once setData runs. onDestroyView clears
     * them only while they still point at this instance's holder, so a newer screen's registration
     * is not wiped.
     */
    public static TextView shopProductLabelCartCount;
    public static TextView shopProductCartCount;
    public static FrameLayout shopProductCartParent;
    /**
     * Set only by onCheckedChanged. It stays null until a variant radio is checked, and the
     * add-to-cart and buy-now handlers show a dialog while it is null.
     */
    private Variant selectedVariant;
    private GestureDetector gestureDetector;
    private Product mProduct;
    private ProductAdapter mAdapter;

    private ArrayList<Product> mProducts;
    /**
     * Makes sure the suggestions are appended to the adapter at most once, even if
     * doEverythingElse runs again for a re-attached view.
     */
    private boolean mSuggestionsAdded;
    /**
     * Subscription to the application-wide bus. Each listenForOrderUpdateEvent call replaces it,
     * and onDestroy releases it.
     */
    private Subscription mOrderUpdateSubscription;
    /**
     * Whether the current variant is liked. It starts from the first variant in doEverythingElse
     * and is then set from the server's answer to a like request.
     */
    private boolean likeFlag = false;
    /**
     * Variant id that like requests and the REFRESH_PRODUCT broadcast refer to. It is the first
     * variant's id after loading and then the id of whichever radio is checked.
     */
    private int varientId = 0;
    private Shop mShop;

    /**
     * Latest order, shared by every instance. setData and the bus listener write it, and the cart
     * click handlers and moveToCart read it, so it must be set before the cart is opened.
     */
    public static Order shopProductOrder;

    static {
        // Runs once when the class loads, so AppCompat can load vector drawables from resources
        // for every instance's icons.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Wraps each argument with Parceler under the keys the constructor reads back. The list
     * supplies the "you may like" row and is passed on when a suggestion is opened.
     */
    public static ShopProductController newInstance(Product product, Shop shop, ArrayList<Product> products) {
        Bundle args = new Bundle();
        args.putParcelable("Shop", Parcels.wrap(shop));
        args.putParcelable("Product", Parcels.wrap(product));
        args.putParcelable("ProductsYouMayLike", Parcels.wrap(products));
        return new ShopProductController(args);
    }

    /**
     * Keys must match those written by newInstance. The two-argument factory never writes the list
     * key, and onCreateView treats a null list as no suggestions row.
     */
    public ShopProductController(Bundle args) {
        mProduct = Parcels.unwrap(args.getParcelable("Product"));
        mShop = Parcels.unwrap(args.getParcelable("Shop"));
        mProducts = Parcels.unwrap(args.getParcelable("ProductsYouMayLike"));
    }

    /**
     * Variant without a suggestions list, so the suggestions row gets no adapter and fetched
     * suggestions are dropped.
     */
    public static ShopProductController newInstance(Product product, Shop shop) {
        Bundle args = new Bundle();
        args.putParcelable("Shop", Parcels.wrap(shop));
        args.putParcelable("Product", Parcels.wrap(product));
        return new ShopProductController(args);
    }

    /**
     * Offset between the touch point and the badge's margins, taken on ACTION_DOWN, so that during
     * a move the badge keeps the grabbed point under the finger.
     */
    private int _xDelta;
    private int _yDelta;


    @Override
    @NonNull
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        // Inflated without attaching to the container; the returned root is handed back to the
        // router to attach.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.controller_shop_product, container,
                false);
        mBinding.favItemImage.setOnClickListener(this);

        // A horizontal linear list despite the variable's name; suggestions scroll sideways.
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getActivity());
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mBinding.productYouMayLike.setLayoutManager(gridLayoutManager);

        // The suggestions adapter exists only when a product list was passed in. It gets its own
        // copy, as the suggestions are added to it and the list is the caller's.
        if (mProducts != null) {
            mBinding.productYouMayLike.setVisibility(View.VISIBLE);
            mAdapter = new ProductAdapter(getActivity(), new ArrayList<>(mProducts), this, true, true, mShop, null, null);
            mSuggestionsAdded = false;
            mAdapter.setInsideShop(true);
            mBinding.productYouMayLike.setAdapter(mAdapter);
            mBinding.productYouMayLike.setHasFixedSize(true);
        }

        // Opens the cart for the shop of the shared order. setData later replaces this listener
        // with one that uses mShop.
        mBinding.moveableCartHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRouter().pushController(RouterTransaction.with(CartController.newInstace(shopProductOrder.getShop())));
            }
        });

        // Read once per view creation from the default display; later rotation or resizing does
        // not update them.
        windowwidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        windowheight = getActivity().getWindowManager().getDefaultDisplay().getHeight();

        // Place the floating cart above the ad bar once the layout has been measured
        mBinding.moveableCartHolder.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs half a second later so the root and the ad bar have been laid out and their
                // visible rectangles are non-empty.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
                        mBinding.moveableCartHolder.getLayoutParams();
                Rect viewRec = new Rect();
                mBinding.shopProductController.getGlobalVisibleRect(viewRec);
                int x = viewRec.width();
                int y = viewRec.height();
                Rect adBarRec = new Rect();
                ((NavbarActivity)getActivity()).getAdView().getGlobalVisibleRect(adBarRec);
                int ax = adBarRec.width();
                // Stored in a field because the drag bounds check below reuses the ad bar height
                // as its edge margin.
                adViewY = adBarRec.height();
                // Example: with a visible root of 1080 by 1600 and an ad bar 100 high, topMargin =
                // 1600 - 250 = 1350 and leftMargin = 1080 - 200 = 880, which puts the badge near
                // the bottom right.
                layoutParams.topMargin = y - (adViewY+150);
                layoutParams.leftMargin = x - (adViewY*2);
                mBinding.moveableCartHolder.setLayoutParams(layoutParams);
                mBinding.shopProductController.invalidate();
            }
        }, 500);


        // The gesture detector decides between a tap and a drag. A tap opens the cart and returns
        // false. Any other event moves the badge and returns true, so the rest of the gesture
        // keeps arriving here.
        mBinding.moveableCartHolder.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                boolean result;
                // gestureDetector is created in onAttach, so this listener relies on the view
                // being attached before it is touched.
                if (gestureDetector.onTouchEvent(event)) {
                    // Single tap opens the cart
                    getRouter().pushController(RouterTransaction.with(CartController.newInstace(shopProductOrder.getShop())));
                    result = false;
                } else {
                    // Drag the cart around
                    final int X = (int) event.getRawX();
                    final int Y = (int) event.getRawY();

                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mBinding.moveableCartHolder.getLayoutParams();
                    // Only DOWN and MOVE change anything; the other listed actions fall through
                    // without effect.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams)
                                    mBinding.moveableCartHolder.getLayoutParams();
                            _xDelta = X - lParams.leftMargin;
                            _yDelta = Y - lParams.topMargin;
                            break;
                        case MotionEvent.ACTION_UP:
                            break;
                        case MotionEvent.ACTION_POINTER_DOWN:
                            break;
                        case MotionEvent.ACTION_POINTER_UP:
                            break;
                        case MotionEvent.ACTION_MOVE:
                            //Check if view is inside window
                            if (X > adViewY && Y > adViewY + 100 && X < windowwidth - (adViewY) && Y < (windowheight) - (adViewY + 100)) {
                                // A move is applied only while the raw touch point stays inside
                                // the screen, inset by adViewY on the left and right and by
                                // adViewY + 100 at the top and bottom. Example: with adViewY = 100
                                // and a width of 1080, X must lie strictly between 100 and 980,
                                // otherwise the badge stays where it is.
                                layoutParams.leftMargin = X - _xDelta;
                                layoutParams.topMargin = Y - _yDelta;

                                mBinding.moveableCartHolder.setLayoutParams(layoutParams);
                            }
                            break;
                    }
                    // Invalidating the root after each event redraws it with the new margins.
                    mBinding.shopProductController.invalidate();
                    result = true;
                }
                return result;
            }
        });

        return mBinding.getRoot();
    }

    /**
     * Returning true from onSingleTapUp makes GestureDetector.onTouchEvent return true for a tap's
     * up event, which is how the touch listener tells a tap from a drag.
     */
    private class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return true;
        }
    }

    /**
     * Ad bar height from the delayed layout runnable. It is zero until that runs, so an early drag
     * is bounded only by the screen edges and a 100 pixel vertical inset.
     */
    int adViewY;

    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);
        // The toolbar becomes the host activity's action bar, and its account button goes to the
        // profile or to sign-in.
        Toolbar toolbar = mBinding.toolbar;
        if (toolbar != null) {
            mNavbarActivity.setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_action_menu);

            accountRightOption = (ImageView) toolbar.findViewById(R.id.account_button);
            accountRightOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A current user id of 0 is treated as signed out, which sends the user to
                    // sign-in instead of the profile.
                    if (SessionManager.getInstance(getActivity()).getCurrentUser().getId() != 0) {
                        Utils.openUserProfileContent(Keys.CONTENT_PROFILE, getApplicationContext());
                    } else {
                        Navigation.startSignInActivity(getApplicationContext());
                    }
                }
            });
        }

        // Both are created here, not in onCreateView. initVariants inflates with this inflater and
        // the touch listener uses the detector, so both depend on onAttach having run.
        gestureDetector = new GestureDetector(getActivity(), new SingleTapConfirm());
        inflater = LayoutInflater.from(getActivity());

        // The overlay covers the screen until the detail request returns either way.
        mBinding.loadingView.setVisibility(View.VISIBLE);
        final Shop shop = mShop;

        // Fetches the full product for this shop by slug, shop id and device token. The version
        // passed in may lack drop-down data.
        Call<Product> productCall = NetworkHelper.getServices().getProductDetail(SessionManager.getSpreeKey(), mProduct.getSlug(),
                shop.getId(), NavbarActivity.getDeviceToken(getApplicationContext()));
        productCall.enqueue(new Callback<Product>() {
            @Override
            public void onResponse(Call<Product> call, Response<Product> response) {
                mBinding.loadingView.setVisibility(View.GONE);
                // On success the server body replaces mProduct, and its drop-down map is built
                // before the spinners are added. On an error or a failure the product passed in is
                // shown as-is and no spinners are added.
                if (response.isSuccessful()) {
                    mProduct = response.body();
                    mProduct.initializeDropDownValues();
                    addDropDowns();
                    doEverythingElse();
                } else {
                    doEverythingElse();
                }
            }

            @Override
            public void onFailure(Call<Product> call, Throwable t) {
                mBinding.loadingView.setVisibility(View.GONE);
                doEverythingElse();
            }
        });
    }

    public void doEverythingElse() {
        // Each product image becomes one slider page, scaled to fit inside. With no images, a
        // not-available image is shown instead.
        if (mProduct.getProductImages().size() > 0) {
            mBinding.slider.removeAllSliders();
            for (VariantImage vi : mProduct.getProductImages()) {
                TextSliderView textSliderView = new TextSliderView(getActivity());
                textSliderView
                        .image(vi.getProductUrl())
                        .setScaleType(BaseSliderView.ScaleType.CenterInside);
                mBinding.slider.addSlider(textSliderView);
            }
            mBinding.slider.setPresetTransformer(SliderLayout.Transformer.Accordion);
            mBinding.slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            // The slider is kept on manual paging; auto-cycle is stopped here and again when the
            // activity stops.
            mBinding.slider.stopAutoCycle();
        } else {
            mBinding.imageViewNotAvailable.setVisibility(View.VISIBLE);
        }

        mBinding.labelProductName.setText(mProduct.getName());
        // A null description shows a fixed message; otherwise the description is rendered as HTML.
        mBinding.productDetails.setText(mProduct.getDescription() == null ? "No details available" :
                Html.fromHtml(mProduct.getDescription()));

        // The like button is shown only to logged-in users; onClick still checks login before
        // sending.
        boolean likeVisibility = SessionManager.getInstance(getActivity()).isLogin();
        if (!likeVisibility) {
            mBinding.favItemImage.setVisibility(View.GONE);
        } else {
            mBinding.favItemImage.setVisibility(View.VISIBLE);
        }
        // Price, like state and varientId come from the first variant until the user picks
        // another. Example: a price of 250.5 with no stored currency shows "Rs 250.50".
        if (mProduct.getVariants().size() > 0) {
            mBinding.labelProductPrice.setText(Prefs.getString("currency", "Rs") + " " + String.format("%.2f", mProduct.getVariants().get(0).getPrice()));
            varientId = mProduct.getVariants().get(0).getId();
            if (mProduct.getVariants().get(0).getLiked()) {
                mBinding.favItemImage.setImageResource(R.drawable.favh_icon);
                likeFlag = true;
            } else {
                mBinding.favItemImage.setImageResource(R.drawable.fav_icon);
                likeFlag = false;
            }
        }

        mBinding.labelShopName.setText(mShop.getName());
        // A Location with an empty provider name, built only to be a target for distanceTo.
        Location shopLocation = new Location("");
        shopLocation.setLatitude(mShop.getLatitude());
        shopLocation.setLongitude(mShop.getLongitude());

        // distanceTo returns metres, and dividing by 1000 gives kilometres as a float. Example:
        // 2500 m shows "(2.5 Km)". With no known location, the label is left empty.
        if (BaseActivity.lastKnownLocation == null) {
            mBinding.labelShopDistance.setText("");
        } else if (BaseActivity.lastKnownLocation != null) {
            mBinding.labelShopDistance.setText(
                    "(" + String.valueOf(BaseActivity.lastKnownLocation.distanceTo(shopLocation) / 1000) + " Km)");
        }

        mBinding.labelShopNameDistance.setText(mShop.getName());

        Glide.with(getActivity())
                .load(mShop.getBanner())
                .placeholder(R.drawable.lordevia_logo)
                .into(mBinding.ivShopImage);


        // Cart first, then variants, then the bus subscription. The cart load goes to the
        // presenter, which answers through setData.
        loadData(true);
        initVariants(mProduct.getVariants());
        listenForOrderUpdateEvent();

        // Suggested products for this shop. They fill the "you may like" row independently of the
        // product detail.
        Utils.makeServerRequest(getActivity(), NetworkHelper.getServices().getSuggestedVariantProducts(SessionManager.getSpreeKey(), mShop.getId(),
                NavbarActivity.getDeviceToken(getApplicationContext())), new Callback<PagedResponse>() {
            @Override
            public void onResponse(Call<PagedResponse> call, Response<PagedResponse> response) {
                if (response.isSuccessful()) {
                    // Opened without suggestions (two-argument newInstance) the row has no adapter.
                    if (mAdapter != null && !mSuggestionsAdded) {
                        // Added at most once. When the two-argument factory was used there is no
                        // adapter, and the result is dropped.
                        mAdapter.addAll(response.body().getProducts());
                        mSuggestionsAdded = true;
                    }
                    mBinding.youmaylikeloadingView.setVisibility(View.GONE);
                } else {
                    // A 401 or 403 is treated as an expired session and logs the user out; other
                    // error codes are ignored here.
                    if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED ||
                            response.code() == HttpURLConnection.HTTP_FORBIDDEN) {
                        SessionManager.getInstance(getActivity()).logout();
                    }
                }
            }

            @Override
            public void onFailure(Call<PagedResponse> call, Throwable t) {
                mBinding.youmaylikeloadingView.setVisibility(View.GONE);
                Utils.showErrorDialog(getActivity(), "Error");
            }
        });

    }

    /**
     * An order received from the bus since the last loadData. loadData hands it to the presenter
     * once and then clears it.
     */
    Order newOrder = null;

    /**
     * Unsubscribes any earlier subscription first, so each instance holds one subscription. Events
     * that are not OrderUpdateEvent are ignored.
     */
    private void listenForOrderUpdateEvent() {
        if (mOrderUpdateSubscription != null) {
            mOrderUpdateSubscription.unsubscribe();
        }
        mOrderUpdateSubscription = ((HowmuchApplication) getActivity().getApplication()).getRxBus().toObserverable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof OrderUpdateEvent) {
                    Timber.e("call : " + ((OrderUpdateEvent) o).getOrder().getTotalQuantity());
                    // Stored twice: locally for the next loadData, and in the shared static that
                    // the cart buttons read.
                    newOrder = ((OrderUpdateEvent) o).getOrder();
                    shopProductOrder = ((OrderUpdateEvent) o).getOrder();
                }
            }
        });
    }

    @Override
    protected void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        // Keeps the slider from cycling while the activity is in the background.
        mBinding.slider.stopAutoCycle();
    }

    @Override
    protected void onDestroyView(@NonNull View view) {
        super.onDestroyView(view);
        // Compares by identity with this view's holder, so only this instance's own registration
        // in the statics is removed.
        if (shopProductCartParent == mBinding.moveableCartHolder) {
            shopProductCartParent = null;
            shopProductCartCount = null;
            shopProductLabelCartCount = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bus subscription lives until the controller is destroyed, not just until its view is
        // gone.
        if (mOrderUpdateSubscription != null) {
            mOrderUpdateSubscription.unsubscribe();
            mOrderUpdateSubscription = null;
        }
    }


    /**
     * Radio ids are the variant indexes set in initVariants, so the id selects the variant
     * directly. Only a check, not an uncheck, changes anything.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            selectedVariant = mProduct.getVariants().get(buttonView.getId());

            // The first shop price entry decides stock. In stock shows the buy actions; out of
            // stock hides them and shows the notice.
            if (selectedVariant.getShopVariantPrices().get(0).isInStock()) {
                mBinding.btnAddToCart.setVisibility(View.VISIBLE);
                mBinding.btnBuyNow.setVisibility(View.VISIBLE);
                mBinding.containerActions.setVisibility(View.VISIBLE);
                mBinding.outOfStockText.setVisibility(View.GONE);
            } else {
                mBinding.btnAddToCart.setVisibility(View.GONE);
                mBinding.btnBuyNow.setVisibility(View.GONE);
                mBinding.containerActions.setVisibility(View.GONE);
                mBinding.outOfStockText.setVisibility(View.VISIBLE);
            }
            // The price and varientId follow the checked variant, so later like requests target
            // it.
            mBinding.labelProductPrice.setText(Prefs.getString("currency", "Rs") + " " + String.format("%.2f", selectedVariant.getPrice()));
            varientId = selectedVariant.getId();
        }
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        // The raw throwable message is used as the error text for the content view.
        return e.getMessage();
    }

    @NonNull
    @Override
    public ProductPresenter createPresenter() {
        // The presenter gets the host activity for its own use; it calls back through the
        // ProductDetailView methods below.
        return new ProductPresenter(getActivity());
    }

    @Override
    public void setData(final Order order) {
        mOrder = order;
        shopProductOrder = mOrder;
        SessionManager.getInstance(getActivity()).saveOrderToken(order.getToken());
        updateCartCount(order.getTotalQuantity());
        shopProductCartParent = mBinding.moveableCartHolder;
        shopProductCartCount = mBinding.movableCartCount;
        shopProductLabelCartCount = mBinding.labelCartCount;
        // Replaces the listener set in onCreateView, so cart clicks now open the cart for mShop.
        shopProductCartParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getRouter().pushController(
                        RouterTransaction.with(CartController.newInstace(mShop)));
            }
        });

        // The click handlers capture the order passed to this call, and a variant must be checked
        // before anything is sent to the presenter.
        RxView.clicks(mBinding.btnAddToCart).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (selectedVariant == null) {
                    Utils.showInfoDialog(getActivity(), "Please select product variant");
                } else {
                    presenter.addItemToCart(order, selectedVariant);
                }
            }
        });

        RxView.clicks(mBinding.btnBuyNow).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (selectedVariant == null) {
                    Utils.showInfoDialog(getActivity(), "Please select product variant");
                } else {
                    // Same check as add-to-cart, but the presenter also moves on to the cart; see
                    // moveToCart.
                    presenter.addItemToCartAndMove(order, selectedVariant);
                }
            }
        });

        mBinding.cartBarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cart bar opens the cart for the shop of the shared order, not mShop.
                getRouter().pushController(RouterTransaction
                        .with(CartController.newInstace(shopProductOrder.getShop())));
            }
        });

    }


    /**
     * Each radio gets its variant index as its id, which onCheckedChanged and the spinner handler
     * rely on. The radios are hidden, so selection comes only from the spinners calling check.
     * Empty option text shows "N/A", and with no variants only the out-of-stock notice is shown.
     */
    private void initVariants(List<Variant> variants) {
        mBinding.containerVariants.removeAllViews();
        if (!variants.isEmpty()) {
            for (int i = 0; i < variants.size(); i++) {
                RadioButton button = (RadioButton) inflater.inflate(R.layout.item_variant,
                        mBinding.containerVariants, false);
                button.setId(i);
                button.setVisibility(View.GONE);
                String optionText = variants.get(i).getOptionsText().isEmpty() ?
                        "N/A" : variants.get(i).getOptionsText();
                button.setText(optionText);
                button.setOnCheckedChangeListener(this);
                mBinding.containerVariants.addView(button);
            }
        } else {
            mBinding.outOfStockText.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void updateCartCount(int qty) {
        if (qty > 0) {
            mBinding.moveableCartHolder.setVisibility(View.VISIBLE);
            mBinding.labelCartCount.setVisibility(View.VISIBLE);
            mBinding.labelCartCount.setText(String.valueOf(qty));
            mBinding.movableCartCount.setText(String.valueOf(qty));
        } else {
            mBinding.labelCartCount.setVisibility(View.GONE);
            mBinding.moveableCartHolder.setVisibility(View.GONE);
        }
    }

    @Override
    public void moveToCart() {
        if (shopProductOrder != null && shopProductOrder.getLineItems() != null && !shopProductOrder.getLineItems().isEmpty()) {
            getRouter().pushController(RouterTransaction.with(CartController.newInstace(mShop)));
        } else {
            Utils.showInfoDialog(getActivity(), "Your cart is empty");
        }

    }

    @Override
    public void hideDarkOverlay() {
        // The same loading overlay that covers the product detail request also serves the
        // presenter's requests.
        mBinding.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showDarkOverlay() {
        mBinding.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        if (newOrder != null) {
            presenter.updateCurrentCart(newOrder);
            newOrder = null;
        } else {
            presenter.getCurrentCart(mShop);
        }
    }

    @Override
    public void onClick(View v) {
        // Besides the like button, this listener is passed to the suggestions adapter, so any
        // other view id is treated as a suggestion item.
        if (v.getId() == R.id.fav_item_image) {
            // The flag is flipped before the request so the toast reflects the intended state. The
            // response handler then sets the icon, the flag and its toast from the server's answer.
            if (likeFlag) {
                // The flag is flipped right away, and the server's reply in onResponse then sets
                // the icon, the flag and a second toast.
                Toast.makeText(getApplicationContext(), "Removing from favorites", Toast.LENGTH_LONG).show();
                likeFlag = false;
            } else {
                likeFlag = true;
                Toast.makeText(getApplicationContext(), "Adding to favorites", Toast.LENGTH_LONG).show();
            }

            if (SessionManager.getInstance(getActivity()).isLogin()) {

                // Toggles the like for varientId on the server. The response says whether the item
                // is now liked.
                Utils.makeServerRequest(getActivity(), NetworkHelper.getServices().updateLike(
                        SessionManager.getSpreeKey(), varientId, NavbarActivity.getDeviceToken(getApplicationContext())),
                        new Callback<ProductLike>() {

                            @Override
                            public void onResponse(Call<ProductLike> call, Response<ProductLike> response) {
                                if (response.isSuccessful()) {
                                    ProductLike like = response.body();

                                    if (like.isLiked()) {
                                        mBinding.favItemImage.setImageResource(R.drawable.favh_icon);
                                        likeFlag = true;
                                        Toast.makeText(getApplicationContext(), "Added to favorite",
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        mBinding.favItemImage.setImageResource(R.drawable.fav_icon);
                                        likeFlag = false;
                                        Toast.makeText(getApplicationContext(), "Removed from favorite",
                                                Toast.LENGTH_SHORT).show();
                                    }

                                    // Tells other screens which variant changed and its new like
                                    // state through a local broadcast.
                                    Intent intent = new Intent("REFRESH_PRODUCT");
                                    intent.putExtra("id", varientId);
                                    intent.putExtra("checked", likeFlag);
                                    intent.putExtra("increment", true);
                                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                                } else {
                                    // Error occured
                                    if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED ||
                                            response.code() == HttpURLConnection.HTTP_FORBIDDEN) {
                                        // A 401 or 403 logs out; other failures show the parsed
                                        // server error message.
                                        SessionManager.getInstance(getActivity()).logout();
                                    } else {
                                        String errorMessage = NetworkHelper.parseError(response).getErrorMessage();
                                        Utils.showErrorDialog(getActivity(), errorMessage);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ProductLike> call, Throwable t) {
                                Utils.showErrorDialog(getActivity(), "Error");
                            }
                        });
            } else {
                Utils.showInfoDialog(getActivity(), "Please login to use this feature!");
            }
        } else {
            // The clicked view is a child of the suggestions list; its layout position selects the
            // product in the adapter.
            int itemPosition = mBinding.productYouMayLike.getChildLayoutPosition(v);
            Product product = mAdapter.getObject(itemPosition);

            // Without a shop, the generic product details screen opens. With a shop, another
            // instance of this screen opens with the same suggestions list.
            if (mShop == null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("Product", Parcels.wrap(product));
                getRouter().pushController(RouterTransaction.with(new ProductDetailsController(bundle)));
            } else {
                getRouter().pushController(RouterTransaction.with(
                        ShopProductController.newInstance(product, mShop, mProducts)));
            }
        }
    }

    @Override
    public boolean handleBack() {

        // No extra handling; back navigation is left to the base controller.
        return super.handleBack();
    }


    /**
     * Fills one pre-existing row of spinnersRoot per drop-down key, in the order of the map's
     * keys. Each row's first child is the label and its second child is the spinner, so the layout
     * must hold at least as many rows as the map has entries.
     */
    public void addDropDowns() {
        if (mProduct.getDropDownMap().size() > 0) {
            LinearLayout spinnersRoot = mBinding.spinnersRoot;
            ArrayList<Spinner> spinners = new ArrayList<>();
            ArrayList<TextView> textViews = new ArrayList<>();
            // Copied into a list so each key can be matched by index with row i of spinnersRoot.
            ArrayList<Integer> keys = new ArrayList<>(mProduct.getDropDownMap().keySet());
            ArrayList<Integer> primaryKeys = new ArrayList<>(mProduct.getDropDownMap().size());
            for (int i = 0; i < mProduct.getDropDownMap().size(); i++) {
                Integer key = keys.get(i);
                HashMap<Integer, String> dropMap = mProduct.getDropDownMap().get(key);
                // values and keySet of the same unmodified HashMap iterate in the same order, so
                // the adapter's labels and keys stay parallel.
                ArrayList<String> values = new ArrayList<>(dropMap.values());
                ArrayList<Integer> valuesKeys = new ArrayList<>(dropMap.keySet());
                Map.Entry<Integer, String> Entry1 = dropMap.entrySet().iterator().next();
                // The row label comes from getOptionValues, looked up with the key of the map's
                // first entry.
                String text1 = mProduct.getOptionValues().get(Entry1.getKey());

                LinearLayout less = (LinearLayout) spinnersRoot.getChildAt(i);
                less.setVisibility(View.VISIBLE);
                TextView textView = (TextView) less.getChildAt(0);
                textView.setText(text1);
                textViews.add(textView);
                Spinner spinner = (Spinner) less.getChildAt(1);
                spinners.add(spinner);
                OptionsValueSpinnerAdapter adapter = new OptionsValueSpinnerAdapter(getActivity(), values, valuesKeys);
                spinner.setAdapter(adapter);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Acts only once every row's spinner is in the list, so the keys passed on
                        // cover every option.
                        if (spinners.size() == mProduct.getDropDownMap().size()) {
                            int variantPosition = mProduct.getVariantPositionFromOptionKey(
                                    getKeysFromSpinner(spinners));
                            // No variant matches the combination, so radio 0 is checked first. Its
                            // onCheckedChanged may show the actions and set the price, which the
                            // next two lines override by hiding the actions and showing "NONE".
                            if (variantPosition == -1) {
                                Utils.showInfoDialog(mNavbarActivity, "No product found for current selection");
                                variantPosition = 0;
                                mBinding.containerVariants.check(variantPosition);
                                mBinding.containerActions.setVisibility(View.GONE);
                                mBinding.labelProductPrice.setText("NONE");
                            } else {
                                mBinding.containerActions.setVisibility(View.VISIBLE);
                                // Because radio ids equal variant indexes, checking here fires
                                // onCheckedChanged, which updates stock state, price and
                                // varientId.
                                mBinding.containerVariants.check(variantPosition);
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        }
    }

    /**
     * Returns one option value key per spinner, in spinner order, by mapping each selected
     * position to its key through the spinner's adapter.
     */
    public ArrayList<Integer> getKeysFromSpinner(ArrayList<Spinner> spinners) {
        ArrayList<Integer> keys = new ArrayList<>();
        int key, position;
        for (int i = 0; i < spinners.size(); i++) {
            position = spinners.get(i).getSelectedItemPosition();
            //get HashMap<Integer(Key),String(Value)> for i'th optionKey and then get optionValue key from adapter
            OptionsValueSpinnerAdapter adapter = (OptionsValueSpinnerAdapter) spinners.get(i).getAdapter();
            key = adapter.getKeyFromIndex(position);
            keys.add(key);
        }
        return keys;
    }
}

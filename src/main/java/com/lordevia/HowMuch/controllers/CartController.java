/*
 * Shows a shop's cart as a list of line items with totals, and lets the user change quantities,
 * delete items, empty the cart and go on to checkout. The controller is the view for
 * CartPresenter. onAttach builds the list, wires the clicks and asks the presenter for the cart.
 * The presenter then calls back setData, updatedPrice, itemDeleted, updateDeletedItems, checkout
 * and the progress methods. mOrder, set in setData, is the state that every click handler passes
 * back to the presenter. Checkout fetches the shop again, so the minimum-delivery rule uses fresh
 * values before CheckoutController is pushed.
 */
package com.lordevia.HowMuch.controllers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lordevia.HowMuch.Keys;
import com.lordevia.HowMuch.Navigation;
import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.activity.Login;
import com.lordevia.HowMuch.application.HowmuchApplication;
import com.lordevia.HowMuch.databinding.ControllerCartBinding;
import com.lordevia.HowMuch.databinding.ItemCartBinding;
import com.lordevia.HowMuch.models.LineItem;
import com.lordevia.HowMuch.models.Order;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.models.VariantImage;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.presenters.CartPresenter;
import com.lordevia.HowMuch.util.OrderUpdateEvent;
import com.lordevia.HowMuch.util.SessionManager;
import com.lordevia.HowMuch.util.Utils;
import com.lordevia.HowMuch.views.CartView;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.HitBuilders;
import com.jakewharton.rxbinding.view.RxView;
import com.minimize.android.rxrecycleradapter.RxDataSource;
import com.minimize.android.rxrecycleradapter.SimpleViewHolder;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.functions.Action1;

import timber.log.Timber;

public class CartController extends BaseLceController<SwipeRefreshLayout, Order, CartView, CartPresenter> implements CartView, SwipeRefreshLayout.OnRefreshListener {

    private Shop mShop;
    private Order mOrder;
    private ControllerCartBinding mBinding;
    /**
     * Also acts as a set-up flag: onAttach runs its one-time set-up only while this is null, and
     * initRecyclerView assigns it.
     */
    private RxDataSource<LineItem> mRxDataSource;
    Animation animShow, animHide;
    private ProgressDialog progressDialog;
    /**
     * Both come from the constructor bundle and go unchanged to presenter.getCart; newInstace puts
     * neither key, and Bundle.getString returns null for an absent key.
     */
    private String mOrderNumber, mOrderToken;

    static {
        // Runs once when the class loads, before any view of this controller is inflated, so
        // vector drawables can be used from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public CartController(Bundle bundle) {
        this.mShop = Parcels.unwrap(bundle.getParcelable("Shop"));
        this.mOrderNumber = bundle.getString("Order_Number");
        this.mOrderToken = bundle.getString("Order_Token");
    }

    public static CartController newInstace(Shop shop) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("Shop", Parcels.wrap(shop));
        CartController controller = new CartController(bundle);
        // RETAIN_DETACH keeps the inflated view across detach, so the bindings made on the first
        // attach stay attached to the view that comes back.
        controller.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
        return controller;
    }

    @Override
    @NonNull
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        HowmuchApplication application = (HowmuchApplication) getActivity().getApplication();

        // Stores the application's default tracker in the shared static field, then records one
        // screen view each time the view is created.
        HowmuchApplication.mTracker = application.getDefaultTracker();
        Log.i("Google Analytics", "Setting screen name: Cart");
        HowmuchApplication.mTracker.setScreenName("Cart Screen");
        HowmuchApplication.mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        mBinding = DataBindingUtil.inflate(inflater, R.layout.controller_cart, container, false);
        // The loading view starts hidden; showProgress, checkout and updatedPrice switch it later.
        mBinding.loadingView.setVisibility(View.GONE);
        return mBinding.getRoot();
    }

    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);
        // One-time set-up. Later attaches reuse the list, the click subscriptions and the toolbar
        // wiring made here.
        if (mRxDataSource == null) {
            Timber.e("onAttach : ");
            initShopRelatedViews();
            initAnimation();

            RxView.clicks(mBinding.actionCheckOut).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    // Checkout needs a loaded order with at least one line item; a null order,
                    // null items or zero items only show the empty-cart dialog.
                    if (mOrder != null && mOrder.getLineItems() != null && mOrder.getLineItems().size() != 0) {
                        // Guests are asked first. "Yes" checks out as a guest (flag true). "No"
                        // opens Login for a result with request code 12, which onActivityResult
                        // handles.
                        if (!SessionManager.getInstance(getActivity()).isLogin()) {
                            AlertDialog.Builder builder;
                            // On API 21 and up the dialog uses the Material light theme; older
                            // versions use the default builder theme.
                            if (Build.VERSION.SDK_INT >= 21) {
                                builder = new AlertDialog.Builder(CartController.this.getActivity(), android.R.style.Theme_Material_Light_Dialog_NoActionBar);
                            } else {
                                builder = new AlertDialog.Builder(CartController.this.getActivity());
                            }
                            builder.setMessage(R.string.guest_checkout).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    ((CartPresenter) CartController.this.presenter).checkout(CartController.this.mOrder, true);
                                }
                            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    CartController.this.startActivityForResult(new Intent(CartController.this.getApplicationContext(), Login.class), 12);
                                }
                            }).setIcon(android.R.drawable.ic_dialog_alert).show();
                        } else {
                            ((CartPresenter) CartController.this.presenter).checkout(CartController.this.mOrder, false);
                        }
                    } else {
                        Utils.showInfoDialog(CartController.this.getActivity(), "Your cart is empty");
                    }
                }
            });

            initRecyclerView();
            // The pull-to-refresh flag is ignored by loadData, which always asks the presenter for
            // the cart of mShop with the stored number and token.
            loadData(true);

            Toolbar toolbar = mBinding.toolbar;
            mBinding.contentView.setEnabled(false);
            if (toolbar != null) {
                mNavbarActivity.setSupportActionBar(toolbar);
                toolbar.setNavigationIcon(R.drawable.ic_action_menu);
                accountRightOption = (ImageView) toolbar.findViewById(R.id.account_button);
                accountRightOption.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // A current user id of 0 counts as signed out, so sign-in opens instead of
                        // the profile.
                        if (SessionManager.getInstance(CartController.this.getActivity()).getCurrentUser().getId() != 0) {
                            Utils.openUserProfileContent(Keys.CONTENT_PROFILE, CartController.this.getApplicationContext());
                        } else {
                            Navigation.startSignInActivity(CartController.this.getApplicationContext());
                        }
                    }
                });
            }
            // When the "Country" preference is "PK" (also the default when unset), the stored
            // "currency" prefix is shown, defaulting to "Rs". Any other country shows "ZK ". Item
            // rows and updatedPrice apply the same rule.
            if (Prefs.getString("Country", "PK").equals("PK")) {
                this.mBinding.labelCurrency.setText(Prefs.getString("currency", "Rs") + " ");
            } else {
                this.mBinding.labelCurrency.setText("ZK ");
            }
        }

        // Set on every attach, outside the one-time block, replacing any earlier listener. The
        // cart is emptied only once an order has loaded, using its number.
        mBinding.actionEmptyCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CartController.this.mOrder != null) {
                    ((CartPresenter) CartController.this.presenter).emptyCart(CartController.this.mOrder.getNumber());
                }
            }
        });

    }

    private void initRecyclerView() {
        // hold list data
        ArrayList<LineItem> mDataSet = new ArrayList<>();
        // This empty list is only the adapter's starting data; setData replaces it through
        // updateDataSet.
        mRxDataSource = new RxDataSource<>(mDataSet);

        mBinding.rvLineItems.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // Each emission is one row being bound. The block fills the row's texts and subscribes its
        // delete, plus and minus buttons to presenter calls that pass the current mOrder.
        mRxDataSource.bindRecyclerView(mBinding.rvLineItems, R.layout.item_cart)
                .subscribe(new Action1<SimpleViewHolder<LineItem, ItemCartBinding>>() {
                               @Override
                               public void call(final SimpleViewHolder<LineItem, ItemCartBinding> adapter) {
                                   final LineItem item = adapter.getItem();
                                   ItemCartBinding mBinding = adapter.getViewDataBinding();

                                   mBinding.labelCurrency.setText(Prefs.getString("Country", "PK").equals("PK")
                                           ? Prefs.getString("currency", "Rs") + " " : "ZK ");
                                   // Row price is unit price times weighted quantity, with two
                                   // decimals. For example, price 120.5 and weighted quantity 2
                                   // show "241.00".
                                   mBinding.labelProductPrice.setText(String.format("%.2f", item.getPrice() * item.getWeightedQuantity()));
                                   mBinding.labelProductName.setText(item.getVariant().getName());
                                   mBinding.quantity.setText(String.valueOf(item.getWeightedQuantity()));
                                   RxView.clicks(mBinding.ivDelete).subscribe(new Action1<Void>() {
                                       public void call(Void aVoid) {
                                           ((CartPresenter) CartController.this.presenter).deleteEvent(item.getId(), CartController.this.mOrder, item);
                                       }
                                   });
                                   RxView.clicks(mBinding.plus).subscribe(new Action1<Void>() {
                                       public void call(Void aVoid) {
                                           ((CartPresenter) CartController.this.presenter).plusItem(CartController.this.mOrder, item);
                                       }
                                   });
                                   RxView.clicks(mBinding.minus).subscribe(new Action1<Void>() {
                                       public void call(Void aVoid) {
                                           ((CartPresenter) CartController.this.presenter).minusItem(CartController.this.mOrder, item);
                                       }
                                   });

                                   // With at least one image, the first image's large URL loads
                                   // through Glide; with a null or empty list, the not_available
                                   // drawable is shown.
                                   ArrayList<VariantImage> lineItemImages = item.getImages();
                                   String imageUrl;
                                   if (lineItemImages != null && item.getImages().size() > 0) {
                                       imageUrl = (item.getImages().get(0).getLargeUrl());
                                       Glide.with(CartController.this.getApplicationContext()).load(imageUrl).into(mBinding.ivProductImage);
                                   } else if (lineItemImages != null && lineItemImages.size() > 0) {
                                       imageUrl = (lineItemImages.get(0).getSmallUrl());
                                       Glide.with(CartController.this.getActivity()).load(imageUrl).into(mBinding.ivProductImage);
                                   } else {
                                       mBinding.ivProductImage.setImageResource(R.drawable.not_available);
                                   }
                               }
                           }

                );

    }

    private void initAnimation() {
        // Both animations load only when an application context exists; otherwise animShow and
        // animHide stay null.
        if (this.getApplicationContext() != null) {
            animShow = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.view_show);
            animHide = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.view_hide);
        }
    }

    private void initShopRelatedViews() {
        if (mShop != null) {
            mBinding.labelShopName.setText(mShop.getName());
        }
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        // Returns null for every error and refresh mode.
        return null;
    }

    @Override
    @NonNull
    public CartPresenter createPresenter() {
        return new CartPresenter(getActivity());
    }

    @Override
    public void setData(Order data) {
        // Keeps the order for the click handlers and swaps the adapter contents for its line
        // items. mRxDataSource must already exist, so this relies on initRecyclerView having run
        // in onAttach.
        mOrder = data;
        mRxDataSource.getRxAdapter().updateDataSet(data.getLineItems());
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // Load cart
        presenter.getCart(mShop, mOrderNumber, mOrderToken);
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    /**
     * This two-argument form leaves the screen unchanged; only the three-argument form updates the
     * totals.
     */
    @Override
    public void updatedPrice(double total, double cartCount) {

    }

    @Override
    public void updatedPrice(double discount, double total, double cartCount) {

        if (Prefs.getString("Country", "PK").equals("PK")) {
            this.mBinding.labelCurrency.setText(Prefs.getString("currency", "Rs") + " ");
        } else {
            this.mBinding.labelCurrency.setText("ZK ");
        }

        // A discount shows only when it is positive and below the total. The total is then struck
        // through in black, and the discount value becomes the subtotal. For example, total 500
        // and discount 450 show "Rs 500.00" struck, "Rs 450.00" and a subtotal of "450.00".
        if (discount > 0 && discount < total) {
            mBinding.textViewTotal.setText(Prefs.getString("currency", "Rs") + " " + String.format("%.2f", total));
            mBinding.textViewDiscount.setText(Prefs.getString("currency", "Rs") + " " + String.format("%.2f", discount));

            mBinding.textViewDiscount.setVisibility(View.VISIBLE);

            mBinding.textViewTotal.setPaintFlags(mBinding.textViewTotal.getPaintFlags() |
                    Paint.STRIKE_THRU_TEXT_FLAG);
            mBinding.textViewTotal.setTextColor(Color.BLACK);

            mBinding.labelSubTotalValue.setText(String.format("%.2f", discount));
        } else {
            // Without a discount the discount text is made INVISIBLE, which keeps its space. The
            // strike flag is cleared with & ~, so a view that showed a discount before returns to
            // normal.
            mBinding.textViewDiscount.setVisibility(View.INVISIBLE);
            mBinding.textViewTotal.setText(Prefs.getString("currency", "Rs") + " " + String.format("%.2f", total));
            mBinding.labelSubTotalValue.setText(String.format("%.2f", total));
            mBinding.textViewTotal.setPaintFlags(mBinding.textViewTotal.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            mBinding.textViewTotal.setTextColor(Color.parseColor("#40c596"));
        }

        // Minimum delivery: null hides the spend hint, and a positive value shows its integer
        // part. Zero or less only logs and leaves the hint as it was.
        if (mShop.getMinimumDelivery() == null) {
            Timber.e("updatedPrice : Delivery not available");
            mBinding.textViewSpend.setVisibility(View.GONE);
        } else if (mShop.getMinimumDelivery().intValue() > 0) {
            mBinding.textViewSpend.setText("Spend minimum " + Prefs.getString("currency", "Rs") + " "
                    + mShop.getMinimumDelivery().intValue() + " for Delivery");
        } else {
            Timber.e("updatedPrice : Delivery free");
        }

        // The distance rows show only when the shop has a maximum distance and does not use a
        // delivery polygon.
        if (mShop.getMaxDistance() != null && !mShop.isContainsDeliveryPolygon()) {

            mBinding.textViewDeliveryDistance.setVisibility(View.VISIBLE);
            mBinding.textViewDeliveryMaxDistance.setVisibility(View.VISIBLE);
            mBinding.textViewDeliveryDistance.setText(mShop.getMaxDistance() + " km");
        } else {
            mBinding.textViewDeliveryDistance.setVisibility(View.GONE);
            mBinding.textViewDeliveryMaxDistance.setVisibility(View.GONE);
        }

        mBinding.loadingView.setVisibility(View.GONE);
        // Rebinds every row, so row prices and currency labels follow the new totals.
        mRxDataSource.getRxAdapter().notifyDataSetChanged();
    }

    @Override
    public void itemDeleted(int deletePosition) {
        // Removes the row at the given position from the adapter's data set and redraws. With an
        // empty data set nothing happens.
        if (mRxDataSource.getRxAdapter().getDataSet().size() > 0) {
            mRxDataSource.getRxAdapter().getDataSet().remove(deletePosition);
            mRxDataSource.getRxAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void checkout(final double subTotal, int cartCount, final Order mOrder) {
        mBinding.loadingView.setVisibility(View.GONE);
        mBinding.loadingView.setVisibility(View.VISIBLE);
        // Fetches the shop again by id with the session key, so the minimum-delivery check below
        // uses current shop data.
        NetworkHelper.getServices().getShopDetailWithId(SessionManager.getSpreeKey(), mShop.getId()).enqueue(new Callback<Shop>() {


            @Override
            public void onResponse(Call<Shop> call, Response<Shop> response) {
                // Hidden first, so the loading view ends hidden whatever the response is.
                mBinding.loadingView.setVisibility(View.GONE);
                // An unsuccessful response leaves the loading view hidden, navigates nowhere and
                // shows an info dialog.
                if (response.isSuccessful()) {
                    // Replaces mShop with the fetched copy, so later updatedPrice calls read its
                    // values too.
                    mShop = response.body();
                    // Delivery is offered when the subtotal reaches the minimum's integer part.
                    // With a minimum of 500, a subtotal of 499.99 gives false and 500 gives true;
                    // a null minimum gives false. Both branches push CheckoutController with the
                    // shop, order and subtotal.
                    if (mShop.getMinimumDelivery() != null && subTotal >= mShop.getMinimumDelivery().intValue()) {
                        mShop.setDeliveryOption(true);
                        getRouter().pushController(RouterTransaction.with(CheckoutController.newInstance(mShop, mOrder, subTotal)));
                    } else { //order is below minimum delivery amount, so delivery is not offered
                        mShop.setDeliveryOption(false);
                        getRouter().pushController(RouterTransaction.with(CheckoutController.newInstance(mShop, mOrder, subTotal)));
                    }
                } else if (getActivity() != null) {
                    Utils.showInfoDialog(getActivity(), "Unable to proceed to checkout. Please try again.");
                }
            }

            @Override
            public void onFailure(Call<Shop> call, Throwable t) {
                // On a network failure it logs the error and shows the dialog, but only while the
                // controller still has an activity.
                mBinding.loadingView.setVisibility(View.GONE);
                Timber.e(t, "checkout : shop detail request failed");
                if (getActivity() != null) {
                    Utils.showInfoDialog(getActivity(), "Unable to proceed to checkout. Please try again.");
                }
            }
        });


    }

    @Override
    public void showProgress(boolean show) {
        mBinding.loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void emptyCartGoBack() {
        // Pops this controller, returning to the screen below it.
        getRouter().popController(CartController.this);
    }

    @Override
    public void updateDeletedItems(HashMap<Integer, LineItem> lineItemHashMap, Order order) {
        // The line items are rebuilt from the map's values, so their order follows the HashMap's
        // iteration order, not the earlier row order.
        Collection<LineItem> lineItems = lineItemHashMap.values();
        ArrayList<LineItem> itemsArrayList = new ArrayList<>(lineItems);
        order.setLineItems(itemsArrayList);
        setData(order);
    }

    @Override
    public boolean handleBack() {
        // When an order has loaded, an OrderUpdateEvent carrying it goes out on the application's
        // RxBus before the default back handling.
        if (mOrder != null) {
            ((HowmuchApplication) getActivity().getApplication()).getRxBus().send(new OrderUpdateEvent(mOrder));
        }
        return super.handleBack();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.e("onActivityResult : " + requestCode);
        // Only request code 12 (the guest prompt's login) with RESULT_OK is handled. It re-sets
        // the toolbar as the action bar and picks the menu icon when logged in, or the person icon
        // otherwise.
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            Utils.hideKeyboard(getActivity());
            mNavbarActivity.setSupportActionBar(mBinding.toolbar);
            if (SessionManager.getInstance(getActivity()).isLogin()) {
                mBinding.toolbar.setNavigationIcon(R.drawable.ic_action_menu);
            } else {
                mBinding.toolbar.setNavigationIcon(R.drawable.ic_person_24dp);
            }
        }
    }

    public void startProfileController() {
        // Pushes a new ProfileController onto this router.
        getRouter().pushController(RouterTransaction.with(new ProfileController()));
    }

    @Override
    public void showProgressDialog() {
        try {
            // The dialog is created once and reused. It can't be cancelled, so it stays until
            // hideProgressDialog dismisses it.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getActivity(), R.style.HowMuchDialog);
                progressDialog.setMessage("Please Wait...");
                progressDialog.setCancelable(false);
            }
            progressDialog.show();
        } catch (IllegalArgumentException e) {
            Timber.e("showProgressDialog : not attached");
        } catch (WindowManager.BadTokenException e) {
            Timber.e("showProgressDialog : window not available");
        }
    }

    @Override
    public void hideProgressDialog() {
        // Does nothing if showProgressDialog never created the dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}

/*
 * Shows the confirmation screen for a placed order and fills it once the order arrives. The
 * constructor reads an order number, token and shop from a Bundle. onCreateView reports a screen
 * view to Analytics, inflates the binding and sets the header texts. onAttach then asks the
 * presenter for the order, by number and token when a number was given and by shop slug otherwise.
 * The presenter delivers the Order through setData, which binds the line items to the RecyclerView
 * and derives the subtotal, discount and total from the order's display strings. onCreateView must
 * run before onAttach and setData, since both use mBinding.
 */
package com.lordevia.HowMuch.controllers;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lordevia.HowMuch.Keys;
import com.lordevia.HowMuch.Navigation;
import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.application.HowmuchApplication;
import com.lordevia.HowMuch.databinding.ControllerOrderSuccessBinding;
import com.lordevia.HowMuch.databinding.ItemOrderDetailBinding;
import com.lordevia.HowMuch.models.LineItem;
import com.lordevia.HowMuch.models.Order;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.presenters.OrderSuccessPresenter;
import com.lordevia.HowMuch.util.SessionManager;
import com.lordevia.HowMuch.util.Utils;
import com.lordevia.HowMuch.views.OrderSuccessView;
import com.google.android.gms.analytics.HitBuilders;
import com.minimize.android.rxrecycleradapter.RxDataSource;
import com.minimize.android.rxrecycleradapter.SimpleViewHolder;
import com.pixplicity.easyprefs.library.Prefs;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import org.parceler.Parcels;

import rx.functions.Action1;

import timber.log.Timber;

public class OrderSuccessController extends BaseLceController<RecyclerView, Order, OrderSuccessView, OrderSuccessPresenter> implements OrderSuccessView, View.OnClickListener {
    ControllerOrderSuccessBinding mBinding;
    /**
     * Null when the controller was built with the shop-only newInstance, since getString returns
     * null for an absent key; onAttach uses this to pick the fetch path.
     */
    String mOrderNumber;
    String mOrderToken;
    /**
     * Replaced with a new source on each setData call.
     */
    RxDataSource<LineItem> mRxDataSource;
    Shop mShop;

    static {
        // Runs once when the class loads and turns on vector drawables from resources for the
        // whole process.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * The Bundle keys here must match those written by both newInstance factories.
     */
    public OrderSuccessController(Bundle args) {
        this.mOrderNumber = args.getString("Order_Number");
        this.mOrderToken = args.getString("Order_Token");
        this.mShop = (Shop) Parcels.unwrap(args.getParcelable("Shop"));
    }

    public static OrderSuccessController newInstance(Shop shop, String orderNumber, String orderToken) {
        Bundle args = new Bundle();
        args.putString("Order_Number", orderNumber);
        args.putString("Order_Token", orderToken);
        args.putParcelable("Shop", Parcels.wrap(shop));
        return new OrderSuccessController(args);
    }

    /**
     * Leaves the order number and token out of the Bundle, so the order is later looked up by the
     * shop's slug alone.
     */
    public static OrderSuccessController newInstance(Shop shop) {
        Bundle args = new Bundle();
        args.putParcelable("Shop", Parcels.wrap(shop));
        return new OrderSuccessController(args);
    }

    @Override
    @NonNull
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {


        // Obtain the shared Tracker instance.
        HowmuchApplication application = (HowmuchApplication) getActivity().getApplication();
        // The tracker is kept in a static field on the application class, so other screens see the
        // same instance.
        HowmuchApplication.mTracker = application.getDefaultTracker();
        Log.i("Google Analytics", "Setting screen name: " + "checkout successful");
        HowmuchApplication.mTracker.setScreenName("CheckoutSuccessfull Screen");
        HowmuchApplication.mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // attachToParent is false because the controller returns the root view itself.
        this.mBinding = (ControllerOrderSuccessBinding) DataBindingUtil.inflate(inflater, R.layout.controller_order_success, container, false);
        this.mBinding.ordernumber.setText("ORDER: " + mOrderNumber + " CONFIRMATION");
        // mShop must be non-null here.
        this.mBinding.labelShopName.setText(this.mShop.getName());
        return this.mBinding.getRoot();
    }

    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);
        this.mBinding.actionBackToMain.setOnClickListener(this);


        if (this.mOrderNumber != null) {
            // With an order number present, the order is fetched by number and token. The result comes back
            // through setData.
            this.presenter.getOrderDetails(this.mOrderNumber, this.mOrderToken);
        } else {
            // Logged at error level even though this is the normal path when no order number was
            // given.
            Timber.e("onActivityCreated : " + mShop.getSlug());
            this.presenter.getOrderDetails(this.mShop.getSlug());
        }
        // Country defaults to "PK". Only then is the stored currency used, with "Rs" as its
        // default; any other country shows "ZK". setData and the per-item binder repeat the same
        // rule.
        if (Prefs.getString("Country", "PK").equals("PK")) {
            this.mBinding.labelCurrency.setText(Prefs.getString("currency", "Rs") + " ");
        } else {
            this.mBinding.labelCurrency.setText("ZK ");
        }
        if (Prefs.getString("Country", "PK").equals("PK")) {
            this.mBinding.deliveryLabelCurrency.setText(Prefs.getString("currency", "Rs") + " ");
        } else {
            this.mBinding.deliveryLabelCurrency.setText("ZK ");
        }
        Toolbar toolbar = this.mBinding.toolbar;
        // The toolbar's account button opens the profile when a user is signed in and the sign-in
        // screen otherwise.
        if (toolbar != null) {
            mNavbarActivity.setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_action_menu);
            this.accountRightOption = (ImageView) toolbar.findViewById(R.id.account_button);
            this.accountRightOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A current user id of 0 counts as not signed in.
                    if (SessionManager.getInstance(OrderSuccessController.this.getActivity()).getCurrentUser().getId() != 0) {
                        Utils.openUserProfileContent(Keys.CONTENT_PROFILE, OrderSuccessController.this.getApplicationContext());
                        return;
                    }
                    Navigation.startSignInActivity(OrderSuccessController.this.getApplicationContext());
                }
            });
        }
    }

    @Override
    @NonNull
    public OrderSuccessPresenter createPresenter() {
        // The presenter is built with the hosting activity.
        return new OrderSuccessPresenter(getActivity());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back_to_main:
                backToMain();
                return;
            default:
                return;
        }
    }

    /**
     * Starts NavbarActivity with action "Root" and the same two flag values that handleBack uses,
     * so the button and the back key lead to the same place.
     */
    public void backToMain() {
        Intent intent = new Intent(getActivity(), NavbarActivity.class);
        intent.setAction("Root");
        intent.setFlags(536870912);
        intent.addFlags(67108864);
        startActivity(intent);
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        // The exception's own message is shown to the user as is.
        return e.getMessage();
    }

    @Override
    public void setData(Order data) {
        if (data != null) {
            // A null order leaves the screen unchanged.
            this.mRxDataSource = new RxDataSource<>(data.getLineItems());
            this.mBinding.contentView.setLayoutManager(new LinearLayoutManager(getActivity()));
            this.mRxDataSource.bindRecyclerView(this.mBinding.contentView, R.layout.item_order_detail).subscribe(new Action1<SimpleViewHolder<LineItem, ItemOrderDetailBinding>>() {
                @Override
                public void call(SimpleViewHolder<LineItem, ItemOrderDetailBinding> itemView) {
                    LineItem model = itemView.getItem();
                    ItemOrderDetailBinding binding = (ItemOrderDetailBinding) itemView.getViewDataBinding();
                    // The line price is the unit price times the weighted quantity, formatted with
                    // two decimals in the default locale. For example, 120.5 × 2 becomes "241.00".
                    binding.labelProductPrice.setText(String.format("%.2f", new Object[]{Double.valueOf(model.getPrice() * model.getWeightedQuantity())}));
                    binding.labelName.setText(model.getVariant().getName());
                    binding.labelQuantity.setText(String.valueOf(model.getWeightedQuantity()));
                    if (Prefs.getString("Country", "PK").equals("PK")) {
                        binding.labelCurrency.setText(Prefs.getString("currency", "Rs") + " ");
                    } else {
                        binding.labelCurrency.setText("ZK ");
                    }
                }
            });
            if (Prefs.getString("Country", "PK").equals("PK")) {
                this.mBinding.labelCurrency.setText(Prefs.getString("currency", "Rs") + " ");
            } else {
                this.mBinding.labelCurrency.setText("ZK ");
            }
            if (Prefs.getString("Country", "PK").equals("PK")) {
                this.mBinding.deliveryLabelCurrency.setText(Prefs.getString("currency", "Rs") + " ");
            } else {
                this.mBinding.deliveryLabelCurrency.setText("ZK ");
            }
            if (Prefs.getString("Country", "PK").equals("PK")) {
                this.mBinding.labelTotalCurrency.setText(Prefs.getString("currency", "Rs") + " ");
            } else {
                this.mBinding.labelTotalCurrency.setText("ZK ");
            }
            // The delivery amount is shown as the server's display string and is never parsed.
            this.mBinding.deliveryValue.setText(data.getDisplayShipTotal());

            String itemTotalAmount;
            String totalAmount;

            // Strips the currency symbol so the rest can be parsed. If "₨" is present, everything
            // after its first occurrence is kept, so "₨1,250.00" becomes "1,250.00". The same cut
            // is applied to the total only when the item total contains "₨".
            if (data.getDisplayItemTotal().contains("₨")) {
                itemTotalAmount = data.getDisplayItemTotal().substring(data.getDisplayItemTotal().indexOf("₨")+1,data.getDisplayItemTotal().length());
                totalAmount = data.getDisplayTotal().substring(data.getDisplayTotal().indexOf("₨")+1, data.getDisplayTotal().length());
            } else {
                // Skip the whole two-letter "Rs" prefix when it is present
                int itemSymbolIndex = data.getDisplayItemTotal().indexOf("Rs");
                // If neither string contains "Rs", the whole string is parsed as is.
                int totalSymbolIndex = data.getDisplayTotal().indexOf("Rs");
                itemTotalAmount = data.getDisplayItemTotal().substring(itemSymbolIndex < 0 ? 0 : itemSymbolIndex + 2, data.getDisplayItemTotal().length());
                totalAmount = data.getDisplayTotal().substring(totalSymbolIndex < 0 ? 0 : totalSymbolIndex + 2, data.getDisplayTotal().length());
            }
            try {
                // The English locale makes the comma a grouping separator, so "1,250.00" parses to
                // 1250.0. parse reads from the start of the string and ignores any text after the
                // number.
                double discountedPriceInNumber = NumberFormat.getNumberInstance(Locale.ENGLISH).parse(totalAmount).doubleValue();
                double itemPriceInNumber = NumberFormat.getNumberInstance(Locale.ENGLISH).parse(itemTotalAmount).doubleValue();
                // A discount is shown when the order total is below the item total. For example,
                // item total 1250, total 1000 and shipping 150 give a struck-through subtotal of
                // "1250.00", a discount of "1000.00" and a total of "1150.00".
                if (discountedPriceInNumber < itemPriceInNumber) {
                    mBinding.textViewDiscount.setVisibility(View.VISIBLE);
                    mBinding.labelSubTotalValue.setPaintFlags(mBinding.labelSubTotalValue.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    mBinding.labelSubTotalValue.setTextColor(Color.BLACK);
                    mBinding.textViewDiscount.setText(String.format("%.2f", discountedPriceInNumber));
                    mBinding.labelSubTotalValue.setText(String.format("%.2f", itemPriceInNumber));
                    mBinding.labelTotalValue.setText(String.format("%.2f", discountedPriceInNumber + data.getShipTotal()));
                } else {
                    // Otherwise the total is the item total plus shipping. For example, 1250 + 150
                    // gives "1400.00".
                    mBinding.textViewDiscount.setVisibility(View.GONE);
                    mBinding.labelSubTotalValue.setText(String.format("%.2f", itemPriceInNumber));
                    // Clears the strike-through flag, since the view may still carry it from an
                    // earlier setData that showed a discount.
                    mBinding.labelSubTotalValue.setPaintFlags(mBinding.labelSubTotalValue.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    mBinding.labelSubTotalValue.setText(String.format("%.2f", itemPriceInNumber));
                    mBinding.labelTotalValue.setText(String.format("%.2f", itemPriceInNumber + data.getShipTotal()));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void loadData(boolean pullToRefresh) {
    }

    @Override
    public boolean handleBack() {
        Intent intent = new Intent(getActivity(), NavbarActivity.class);
        intent.setAction("Root");
        intent.setFlags(536870912);
        intent.addFlags(67108864);
        startActivity(intent);
        return true;
    }
}

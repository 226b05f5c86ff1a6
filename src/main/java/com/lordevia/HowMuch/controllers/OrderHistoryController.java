/*
 * Shows a list of orders, either the signed-in user's or one shop's, and lets the user open an
 * order's line items, mark the order complete with a rating, comment and price, or send its items
 * again as a new order. The mode is fixed at construction: a non-null myshop selects the shop's
 * orders, and allcarts makes a tap open the shop's cart instead of the details. onCreateView and
 * refreshData fetch orders from the server and cache the response body in orders or shopOrders.
 * The same RecyclerView switches between an OrderHistoryAdapter built from that cache and an
 * OrderDetailAdapter for selectedOrder, and isInDetailMode records which one is showing.
 * handleBack leaves detail mode before the router may pop the controller, and every method that
 * touches mBinding needs onCreateView to have run first.
 */
package com.lordevia.HowMuch.controllers;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.adapters.OrderDetailAdapter;
import com.lordevia.HowMuch.adapters.OrderHistoryAdapter;
import com.lordevia.HowMuch.databinding.ControllerOrderHistoryBinding;
import com.lordevia.HowMuch.fragments.ShopOrders;
import com.lordevia.HowMuch.models.LineItem;
import com.lordevia.HowMuch.models.Order;
import com.lordevia.HowMuch.models.OrderComplete;
import com.lordevia.HowMuch.models.OrderResendContainer;
import com.lordevia.HowMuch.models.OrderResendLineItem;
import com.lordevia.HowMuch.models.OrderResendParams;
import com.lordevia.HowMuch.models.Orders;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.models.User;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.presenters.OrderHistoryPresenter;
import com.lordevia.HowMuch.util.SessionManager;
import com.lordevia.HowMuch.util.Utils;
import com.lordevia.HowMuch.views.OrderHistoryView;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.RouterTransaction;
import com.pixplicity.easyprefs.library.Prefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * The Order, OrderHistoryView and presenter generics come from the LCE base, but setData, loadData
 * and getErrorMessage are left empty here. Loading runs through populateHistory and refreshData,
 * which call the network services directly and toggle the binding's views themselves.
 */
public class OrderHistoryController extends BaseLceController<SwipeRefreshLayout, Order,
        OrderHistoryView, OrderHistoryPresenter> implements OrderHistoryView, View.OnClickListener {

    /**
     * Assigned in onCreateView. The click listeners, network callbacks, onBackPressed and
     * refreshData all dereference it.
     */
    ControllerOrderHistoryBinding mBinding;
    /**
     * Holds the body of the last successful user-history response. onBackPressed and the feedback
     * callback read it when myshop is null.
     */
    private Orders orders;
    /**
     * Holds the body of the last successful shop-orders response. It is read in place of orders
     * when myshop is non-null.
     */
    private ShopOrders shopOrders;
    private boolean allcarts = false;
    /**
     * True while the RecyclerView shows selectedOrder's line items. Only onBackPressed resets it
     * to false.
     */
    private boolean isInDetailMode;
    private OrderHistoryPresenter orderHistoryPresenter;
    private OrderHistoryAdapter orderHistoryAdapter;
    private OrderDetailAdapter orderDetailAdapter;
    /**
     * Null means user history. It is set only by the Bundle constructor, so the choice cannot
     * change after construction.
     */
    private Shop myshop = null;
    private User user;
    /**
     * Set on every row tap. The resend handler builds its request from this order's shop and line
     * items.
     */
    private Order selectedOrder;
    /**
     * The factory methods set at most one of these two fields. After a successful resend,
     * startCart is called on whichever one matches the current mode.
     */
    private UserProfileController userProfileController;
    private ShopDetailsController shopDetailsController;
    private View.OnClickListener historyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Maps the tapped row view to its adapter position, which indexes the list the current
            // OrderHistoryAdapter was built from.
            int position = mBinding.rvOrderContent.getChildLayoutPosition(v);
            selectedOrder = orderHistoryAdapter.getObject(position);
            // In all-carts mode a tap opens the shop's cart instead of the order details
            if (allcarts) {
                Shop cartShop = selectedOrder.getShop();
                getRouter().pushController(RouterTransaction.with(CartController.newInstace(cartShop)));
            } else {
                showOrderDetail(selectedOrder);
                isInDetailMode = true;
            }
        }
    };
    SimpleDateFormat mDateFormat;

    static {
        // Runs once when the class loads. It lets AppCompat inflate vector drawables from
        // resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Leaves myshop null, so onCreateView loads the current user's history.
     */
    public OrderHistoryController() {
        myshop = null;
    }

    /**
     * Reads the Parceler-wrapped Shop stored under "Shop" by getInstance(Shop,
     * ShopDetailsController). A null Bundle leaves myshop null, which falls back to user-history
     * mode.
     */
    public OrderHistoryController(Bundle args) {
        if (args != null)
            myshop = Parcels.unwrap(args.getParcelable("Shop"));
    }

    /**
     * Starts in list mode, so the first back press is left to the router and pops the controller.
     */
    public OrderHistoryController(boolean showAllCarts) {
        allcarts = showAllCarts;
        isInDetailMode = false;
    }

    @Override
    @NonNull
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        // The resend and edit buttons both go to this controller's onClick, whose switch acts only
        // on the action_resend id.
        mBinding = DataBindingUtil.inflate(inflater,
                R.layout.controller_order_history, container, false);
        mDateFormat = new SimpleDateFormat("M/dd/yyyy");
        mBinding.actionResend.setOnClickListener(this);
        mBinding.ivEdit.setOnClickListener(this);
        mBinding.rvOrderContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The user is re-read from the session each time the view is built. An id of 0 is treated
        // as not logged in by both populateHistory overloads.
        user = SessionManager.getInstance(getActivity()).getCurrentUser();
        if (myshop == null)
            populateHistory(user);
        else
            populateHistory(myshop, user);

        // The toolbar and the all-carts label are hidden in every mode.
        mBinding.toolbar.setVisibility(View.GONE);
        mBinding.allCartText.setVisibility(View.GONE);
        return mBinding.getRoot();
    }

    /**
     * Requests the user's orders with the session key and the "CountryCode" preference, defaulting
     * to "PK". A non-empty result shows the list. An empty result, a failure or a 401/403 shows
     * the empty-history text, and a 401/403 also logs out. Any other error code only hides the
     * spinner.
     */
    private void populateHistory(User user) {
        // When this guard fails, for example a logged-out user with id 0, no request is sent and
        // the empty text is shown at once.
        if (myshop == null && user.getId() != 0) {
            mBinding.loadingView.setVisibility(View.VISIBLE);
            NetworkHelper
                    .getServices()
                    .getUserOrderHistory(SessionManager.getSpreeKey(), Prefs.getString("CountryCode", "PK")).enqueue(new Callback<Orders>() {
                @Override
                public void onResponse(Call<Orders> call, Response<Orders> response) {
                    if (response.isSuccessful()) {
                        orders = response.body();
                        if (!orders.getOrders().isEmpty()) {
                            // Each successful load, also from refreshData, builds a new adapter
                            // holding the new orders.
                            orderHistoryAdapter = new OrderHistoryAdapter(getApplicationContext(), orders.getOrders(),
                                    historyClickListener);
                            mBinding.rvOrderContent.setAdapter(orderHistoryAdapter);
                            mBinding.orderHistoryText.setVisibility(View.GONE);
                            mBinding.orderHistoryMain.setVisibility(View.VISIBLE);

                        } else {
                            mBinding.orderHistoryText.setVisibility(View.VISIBLE);
                            mBinding.orderHistoryMain.setVisibility(View.GONE);
                        }
                    } else if (response.code() == 401 || response.code() == 403) {
                        SessionManager.getInstance(getActivity()).logout();
                        mBinding.orderHistoryText.setVisibility(View.VISIBLE);
                        mBinding.orderHistoryMain.setVisibility(View.GONE);
                    }
                    // This runs after every branch of onResponse, so the spinner never stays up
                    // once a response arrives.
                    mBinding.loadingView.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<Orders> call, Throwable t) {
                    mBinding.loadingView.setVisibility(View.GONE);
                    mBinding.orderHistoryText.setVisibility(View.VISIBLE);
                    mBinding.orderHistoryMain.setVisibility(View.GONE);
                }
            });
        } else {
            mBinding.orderHistoryText.setVisibility(View.VISIBLE);
            mBinding.loadingView.setVisibility(View.GONE);
            mBinding.orderHistoryMain.setVisibility(View.GONE);
        }
    }

    /**
     * The guard tests the myshop field, but the request uses the mshop parameter. Every call shown
     * here passes myshop, so both refer to the same shop. The request goes through
     * Utils.makeServerRequest and carries the device token.
     */
    private void populateHistory(Shop mshop, User user) {
        if (myshop != null && user.getId() != 0) {
            mBinding.loadingView.setVisibility(View.VISIBLE);
            Utils.makeServerRequest(getApplicationContext(), NetworkHelper
                    .getServices().getShopOrders(SessionManager.getSpreeKey(), mshop.getId(), NavbarActivity.getDeviceToken(getApplicationContext())), new Callback<ShopOrders>() {
                @Override
                public void onResponse(Call<ShopOrders> call, Response<ShopOrders> response) {
                    if (response.isSuccessful()) {
                        shopOrders = response.body();
                        if (!shopOrders.getOrdersArray().isEmpty()) {
                            orderHistoryAdapter = new OrderHistoryAdapter(getApplicationContext(), shopOrders.getOrdersArray(),
                                    historyClickListener);
                            mBinding.rvOrderContent.setAdapter(orderHistoryAdapter);
                            mBinding.orderHistoryText.setVisibility(View.GONE);
                            mBinding.orderHistoryMain.setVisibility(View.VISIBLE);

                        } else {
                            mBinding.orderHistoryText.setVisibility(View.VISIBLE);
                            mBinding.orderHistoryMain.setVisibility(View.GONE);
                        }
                    } else if (response.code() == 401 || response.code() == 403) {
                        SessionManager.getInstance(getActivity()).logout();
                        mBinding.orderHistoryText.setVisibility(View.VISIBLE);
                        mBinding.orderHistoryMain.setVisibility(View.GONE);
                    }
                    mBinding.loadingView.setVisibility(View.GONE);

                }

                @Override
                public void onFailure(Call<ShopOrders> call, Throwable t) {
                    mBinding.loadingView.setVisibility(View.GONE);
                    mBinding.orderHistoryText.setVisibility(View.VISIBLE);
                    mBinding.orderHistoryMain.setVisibility(View.GONE);
                }
            });
        } else {
            // setText changes orderHistoryText permanently. Later empty or failed loads on the
            // same view reuse this message.
            mBinding.orderHistoryText.setText("Please login to see order history!");
            mBinding.loadingView.setVisibility(View.GONE);
            mBinding.orderHistoryText.setVisibility(View.VISIBLE);
            mBinding.orderHistoryMain.setVisibility(View.GONE);

        }
    }

    /**
     * Switches the screen into detail mode by swapping the headers, showing the footer and the
     * resend button, and replacing the list adapter with the order's line items. The caller sets
     * isInDetailMode.
     */
    private void showOrderDetail(final Order order) {
        mBinding.headerOrderHistoryDetail.setVisibility(View.VISIBLE);
        mBinding.headerOrderHistory.setVisibility(View.GONE);
        mBinding.footerOrderDetail.setVisibility(View.VISIBLE);
        mBinding.actionResend.setVisibility(View.VISIBLE);
        // The complete button appears only for orders without feedback. Each tap inflates a new
        // dialog, so the fields start fresh every time.
        if (!order.getFeedback()) {
            mBinding.actionOrderComplete.setVisibility(View.VISIBLE);
            mBinding.actionOrderComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder;
                    // Lollipop and later get the Material light dialog theme without an action
                    // bar. Older devices use the default dialog theme.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_NoActionBar);
                    } else {
                        builder = new AlertDialog.Builder(getActivity());
                    }
                    View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.order_feedback_dialog, null);
                    final EditText commentEditText = dialogView.findViewById(R.id.order_view_comment_et);
                    TextView shopName = dialogView.findViewById(R.id.order_shop_name);
                    shopName.setText(order.getShop().getName());
                    final EditText orderPrice = dialogView.findViewById(R.id.order_price_review);
                    // The cast truncates rather than rounds: a total of 149.99 prefills "149".
                    // setSelection then puts the cursor after the last digit.
                    String orderPriceText = "" + (int) (order.getTotal());
                    orderPrice.setText(orderPriceText);
                    orderPrice.setSelection(orderPriceText.length());
                    final Button commentSubmitButton = dialogView.findViewById(R.id.order_review_submit_btn);
                    final ProgressBar progressBar = dialogView.findViewById(R.id.order_review_submit_pb);
                    final RatingBar ratingBar = dialogView.findViewById(R.id.edit_order_review_rating_rb);
                    builder.setView(dialogView);
                    final AlertDialog alertDialog = builder.create();
                    commentSubmitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String comment = commentEditText.getText().toString();
                            // Because the checks short-circuit, parseInt runs only on non-empty
                            // text. A comment with price "0" is rejected, and so is a blank
                            // comment with price "25".
                            if (comment.isEmpty() || orderPrice.getText().toString().isEmpty() || Integer.parseInt(orderPrice.getText().toString()) <= 0) {
                                Utils.showInfoDialog(getActivity(), "Please enter comment and valid price.");
                            } else {
                                progressBar.setVisibility(View.VISIBLE);
                                // The button stays disabled while the request is in flight so
                                // repeated taps cannot send duplicate completions. Both callbacks
                                // enable it again.
                                commentSubmitButton.setEnabled(false);
                                OrderComplete orderComplete = new OrderComplete(ratingBar.getRating(), comment, Integer.parseInt(orderPrice.getText().toString()));
                                // The server call identifies the order by its number, not its id,
                                // and sends the rating, comment and price in the body.
                                NetworkHelper.getServices().markOrderComplete(SessionManager.getSpreeKey(), orderComplete, order.getNumber()).enqueue(new Callback<Order>() {
                                    @Override
                                    public void onResponse(Call<Order> call, Response<Order> response) {
                                        if (response.isSuccessful()) {
                                            // A 2xx reply counts as done only if the returned
                                            // order has feedback set. Otherwise the error message
                                            // parsed from the response is shown, and the dialog
                                            // stays open.
                                            if (response.body().getFeedback()) {
                                                // This shadows the outer order parameter and refers
                                                // to the server's updated copy.
                                                Order order = response.body();
                                                // Replaces the cached order with the same id,
                                                // stopping at the first match. onBackPressed
                                                // rebuilds the list from this cache, so the updated
                                                // feedback flag is what the list shows next.
                                                if (myshop == null) {
                                                    List<Order> orderList = orders.getOrders();
                                                    for (int i = 0; i < orderList.size(); i++) {
                                                        if (order.getId() == orderList.get(i).getId()) {
                                                            orderList.set(i, order);
                                                            orders.setOrders(orderList);
                                                            break;
                                                        }
                                                    }

                                                } else {
                                                    ArrayList<Order> orders = shopOrders.getOrdersArray();
                                                    for (int i = 0; i < orders.size(); i++) {
                                                        if (order.getId() == orders.get(i).getId()) {
                                                            orders.set(i, order);
                                                            shopOrders.setOrdersArray(orders);
                                                            break;
                                                        }
                                                    }
                                                }
                                                mBinding.actionOrderComplete.setVisibility(View.GONE);
                                                InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                                // getCurrentFocus can return null. A new View then
                                                // stands in so hideSoftInputFromWindow still
                                                // receives a view.
                                                View view = getActivity().getCurrentFocus();
                                                if (view == null)
                                                    view = new View(getActivity());
                                                im.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                                alertDialog.dismiss();
                                            } else {
                                                String error = NetworkHelper.parseError(response).getErrorMessage();
                                                Utils.showErrorDialog(getActivity(), error);
                                            }

                                        }
                                        // These lines run for every response. For a non-2xx reply
                                        // they are the only lines that run, so the dialog stays
                                        // open for another attempt.
                                        progressBar.setVisibility(View.INVISIBLE);
                                        commentSubmitButton.setEnabled(true);

                                    }

                                    @Override
                                    public void onFailure(Call<Order> call, Throwable t) {
                                        Utils.showErrorDialog(getActivity(), "Error");
                                        mBinding.actionOrderComplete.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.INVISIBLE);
                                        commentSubmitButton.setEnabled(true);

                                    }
                                });
                            }

                        }
                    });
                    // Opens the dialog with the keyboard already shown for typing the comment.
                    alertDialog.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    alertDialog.show();
                }
            });

        }
        // The detail adapter takes the list adapter's place in the same RecyclerView.
        // onBackPressed swaps the list adapter back in.
        orderDetailAdapter = new OrderDetailAdapter(getActivity(), order.getLineItems());
        mBinding.rvOrderContent.setAdapter(orderDetailAdapter);
        mBinding.labelShopName.setText(order.getShop().getName());
        try {
            // createdAt is parsed and reformatted with the same NetworkHelper format. If parsing
            // fails, the label is cleared.
            mBinding.labelDate.setText(
                    NetworkHelper.dateFormat.format(
                            NetworkHelper.dateFormat.parse(
                                    order.getCreatedAt()
                            )
                    )
            );
        } catch (ParseException e) {
            e.printStackTrace();
            mBinding.labelDate.setText("");
        }
        // Formats the total with two decimals, so 149.5 becomes "149.50". String.format uses the
        // default locale, so the decimal separator follows the device.
        mBinding.labelSubTotalValue.setText(String.format("%.2f", order.getTotal()));
    }

    /**
     * Returns true only when it consumed the press by leaving detail mode. A false result lets the
     * router pop the controller. The list adapter is rebuilt from the cached orders or shopOrders,
     * so any feedback applied in detail mode shows up.
     */
    public boolean onBackPressed() {
        boolean canHandle = false;
        if (isInDetailMode) {
            mBinding.headerOrderHistoryDetail.setVisibility(View.GONE);
            mBinding.headerOrderHistory.setVisibility(View.VISIBLE);
            mBinding.footerOrderDetail.setVisibility(View.GONE);
            mBinding.actionResend.setVisibility(View.GONE);
            mBinding.actionOrderComplete.setVisibility(View.GONE);
            // In all-carts mode, taps never enter detail mode, so no list adapter is rebuilt here.
            if (!allcarts) {
                if (myshop == null) {
                    orderHistoryAdapter = new OrderHistoryAdapter(getApplicationContext(), orders.getOrders(),
                            historyClickListener);
                    mBinding.rvOrderContent.setAdapter(orderHistoryAdapter);
                } else {
                    orderHistoryAdapter = new OrderHistoryAdapter(getApplicationContext(), shopOrders.getOrdersArray(),
                            historyClickListener);
                    mBinding.rvOrderContent.setAdapter(orderHistoryAdapter);
                }
            }
            isInDetailMode = false;
            canHandle = true;
        }
        return canHandle;
    }

    @Override
    public boolean handleBack() {
        return onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_resend:
                // Captured as a final local so the callback can open this shop's cart after the
                // request returns.
                final Shop cartShop = selectedOrder.getShop();
                OrderResendContainer orderResendContainer = new OrderResendContainer();
                OrderResendParams orderResendParams = new OrderResendParams();
                ArrayList<OrderResendLineItem> orderResendLineItemArrayList = new ArrayList<>();
                ArrayList<LineItem> orderLineItems = selectedOrder.getLineItems();
                OrderResendLineItem orderResendLineItem;
                LineItem lineItem;
                // Copies only each line item's weighted quantity and variant id into the resend
                // payload. An order with no line items sends an empty list.
                for (int i = 0; i < orderLineItems.size(); i++) {
                    lineItem = orderLineItems.get(i);
                    orderResendLineItem = new OrderResendLineItem();
                    orderResendLineItem.setWeightedQuantity(lineItem.getWeightedQuantity());
                    orderResendLineItem.setVariantId(lineItem.getVariantId());
                    orderResendLineItemArrayList.add(orderResendLineItem);
                }
                orderResendParams.setLineItem(orderResendLineItemArrayList);
                orderResendContainer.setOrderResendParams(orderResendParams);
                mBinding.loadingView.setVisibility(View.VISIBLE);
                // Creates a new order at the selected order's shop, passing the "CountryCode"
                // preference (default "178") and the device token through Utils.makeServerRequest.
                Utils.makeServerRequest(getActivity(), NetworkHelper.getServices().createOrder(SessionManager.getSpreeKey(), selectedOrder.getShop().getId(),
                        orderResendContainer, Prefs.getString("CountryCode", "178"), NavbarActivity.getDeviceToken(getApplicationContext())), new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        Timber.e("onResponse : ");
                        if (response.isSuccessful()) {
                            Utils.showShortToast(getActivity(), "Order resent successfully");
                            // In user mode the profile controller opens the cart, and in shop mode
                            // the shop-details controller does. If the matching parent was never
                            // set, only the toast appears.
                            if (myshop == null && userProfileController != null)
                                userProfileController.startCart(cartShop);
                            else if (myshop != null && shopDetailsController != null)
                                shopDetailsController.startCart(cartShop);

                        } else if (response.code() == 401 || response.code() == 403) {
                            SessionManager.getInstance(getActivity()).logout();
                        } else {
                            String error = NetworkHelper.parseError(response).getErrorMessage();
                            Utils.showErrorDialog(getActivity(), error);
                        }
                        mBinding.loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        t.printStackTrace();
                        Utils.showShortToast(getActivity(), "Order resend failed");
                        mBinding.loadingView.setVisibility(View.GONE);

                    }
                });
                break;
        }
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return null;
    }

    @Override
    public void setData(Order data) {

    }

    @Override
    public void loadData(boolean pullToRefresh) {

    }

    @NonNull
    @Override
    public OrderHistoryPresenter createPresenter() {
        // The presenter is also kept in a field, but the loading paths shown here do not go
        // through it.
        orderHistoryPresenter = new OrderHistoryPresenter(getActivity());
        return orderHistoryPresenter;
    }

    /**
     * Plain user-history instance, with no parent controller to open a cart after a resend.
     */
    public static OrderHistoryController getInstance() {
        return new OrderHistoryController();
    }

    public static OrderHistoryController getInstance(ShopDetailsController shopDetailsController) {
        final OrderHistoryController controller = new OrderHistoryController();
        controller.setShopDetailsController(shopDetailsController);
        return controller;
    }

    public static OrderHistoryController getInstance(UserProfileController userProfileController) {
        final OrderHistoryController controller = new OrderHistoryController();
        controller.setUserProfileController(userProfileController);
        return controller;
    }

    /**
     * Passes the shop through a Bundle so it is read in the Bundle constructor. RETAIN_DETACH
     * keeps the view and its adapters when another controller is pushed on top.
     */
    public static OrderHistoryController getInstance(Shop shop, ShopDetailsController shopDetailsController) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("Shop", Parcels.wrap(shop));
        final OrderHistoryController controller = new OrderHistoryController(bundle);
        controller.setShopDetailsController(shopDetailsController);
        controller.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
        return controller;
    }

    /**
     * All-carts instance, which loads the user's orders but routes each tap to CartController for
     * the order's shop.
     */
    public static OrderHistoryController getInstance(boolean showAllCarts) {
        final OrderHistoryController controller = new OrderHistoryController(showAllCarts);
        controller.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
        return controller;
    }

    public void setUserProfileController(UserProfileController userProfileController) {
        this.userProfileController = userProfileController;
    }

    public void setShopDetailsController(ShopDetailsController shopDetailsController) {
        this.shopDetailsController = shopDetailsController;
    }

    /**
     * Reloads after a session change. A user with id 0 gets an empty adapter and the empty text.
     * Otherwise the load for the current mode runs again, and each success builds a new adapter.
     */
    public void refreshData() {
        user = SessionManager.getInstance(getActivity()).getCurrentUser();
        if (user.getId() == 0) {
            orderHistoryAdapter = new OrderHistoryAdapter(getApplicationContext(), new ArrayList<Order>(),
                    historyClickListener);
            mBinding.rvOrderContent.setAdapter(orderHistoryAdapter);
            mBinding.orderHistoryText.setVisibility(View.VISIBLE);
            mBinding.orderHistoryMain.setVisibility(View.GONE);
        } else if (myshop == null) {
            populateHistory(user);
        } else
            populateHistory(myshop, user);
    }
}

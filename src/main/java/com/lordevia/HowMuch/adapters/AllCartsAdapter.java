/*
 * Shows one collapsible card per shop order in the cart, each holding a nested list of that
 * order's line items, and runs the cart actions for those cards through server calls. Binding
 * parses each order's display totals into numbers and shows either a plain total or a
 * struck-through original total beside a lower discounted one, plus a minimum-spend note. Plus and
 * minus change a quantity and the order total locally, then send all line items to the server; the
 * returned order replaces the list entry and the price labels are redrawn. Delete and empty-cart
 * remove items or whole orders from the shared orders list, and when none are left the Cart
 * callback is told. Checkout handles guests and phone verification, updates the order, fetches the
 * shop, then pushes the checkout screen with delivery chosen by minimum spend.
 */
package com.lordevia.HowMuch.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordevia.HowMuch.Keys;
import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.activity.NavbarActivity;
import com.lordevia.HowMuch.controllers.AllCartController;
import com.lordevia.HowMuch.controllers.CheckoutController;
import com.lordevia.HowMuch.databinding.ItemCartBinding;
import com.lordevia.HowMuch.models.LineItem;
import com.lordevia.HowMuch.models.Order;
import com.lordevia.HowMuch.models.OrderParams;
import com.lordevia.HowMuch.models.ParamsContainer;
import com.lordevia.HowMuch.models.Phone;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.models.User;
import com.lordevia.HowMuch.models.VariantImage;
import com.lordevia.HowMuch.network.NetworkHelper;
import com.lordevia.HowMuch.util.SessionManager;
import com.lordevia.HowMuch.util.Utils;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding.view.RxView;
import com.minimize.android.rxrecycleradapter.RxDataSource;
import com.minimize.android.rxrecycleradapter.SimpleViewHolder;
import com.pixplicity.easyprefs.library.Prefs;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.functions.Action1;

import timber.log.Timber;

/**
 * @.helper A class which is helper in displaying list of all shops cart
 * with the help of RecyclerView
 */

public class AllCartsAdapter extends RecyclerView.Adapter<AllCartsAdapter.ItemRowHolder> implements View.OnClickListener {
    private Context mContext;
    /**
     * The caller's list object itself, not a copy; removals and replacements made here change what
     * the caller sees, and positions index into it.
     */
    private ArrayList<Order> orders;
    private RecyclerView recyclerView;
    /**
     * Created the first time showProgressDialog runs and reused after that; it stays null until
     * then, so hideProgressDialog checks for null.
     */
    private ProgressDialog progressDialog;
    /**
     * Loaded once in initAnimation and played when a card body is expanded or collapsed; they stay
     * null if the adapter is built with a null context.
     */
    Animation animShow,animHide;
    private AllCartController allCartController;
    /**
     * Told with true once the last order has been removed from orders, either by emptying a cart
     * or by deleting its last item.
     */
    private Cart cart;
    public AllCartsAdapter(Context context, ArrayList<Order> orders, AllCartController allCartController,Cart cart) {
        this.orders = orders;
        this.mContext = context;
        this.allCartController=allCartController;
        this.cart=cart;
        // Runs after mContext is assigned, because the animations need a context to load.
        initAnimation();

    }
    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cart_list_item, null);

        ItemRowHolder mh = new ItemRowHolder(v);

        return mh;
    }

    @Override
    public void onBindViewHolder(final ItemRowHolder itemRowHolder, final int position) {
        // The order is read fresh on every bind, so after removals the same position can refer to
        // a different order.
        final Order order = orders.get(position);
        // Rebuilds the id-keyed map from the current line item list; deleteItem later removes an
        // entry by line item id and rebuilds the list from this map.
        order.setLineItemHashMap(initializeHashMap(order));
        itemRowHolder.shopCartName.setText(order.getShop().getName());
        if(!"Example Shop".equals("howmuch"))
            itemRowHolder.cartViewBody.setVisibility(View.VISIBLE);

        // setup list view of inner line items
        RecyclerView.LayoutManager lineItemVericalRecyclerLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        itemRowHolder.recycler_view_list.setLayoutManager(lineItemVericalRecyclerLayoutManager);
        itemRowHolder.recycler_view_list.setHasFixedSize(true);
        // Holders are recycled, so the flag keeps each inner RecyclerView from collecting another
        // touch listener on every bind.
        if (!itemRowHolder.touchListenerAdded) {
            itemRowHolder.touchListenerAdded = true;
            itemRowHolder.recycler_view_list.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    //Touch intercept code
                    int action = e.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_MOVE:
                            // During a drag, asks the outer list not to steal the gesture so the
                            // nested line item list can scroll on its own.
                            rv.getParent().requestDisallowInterceptTouchEvent(true);
                            break;
                    }
                    // Returning false lets the inner list keep handling the event normally; the
                    // listener only changes the parent's interception.
                    return false;
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                    //Nothing here...
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }
            });
        }
        /** Rx Java Code **/
        final RxDataSource<LineItem> mRxDataSource = new RxDataSource<>(new ArrayList<LineItem>());
        mRxDataSource.updateDataSet(order.getLineItems());
        mRxDataSource.bindRecyclerView(itemRowHolder.recycler_view_list, R.layout.item_cart)
                .subscribe(new Action1<SimpleViewHolder<LineItem, ItemCartBinding>>() {
                    @Override
                    public void call(SimpleViewHolder<LineItem, ItemCartBinding> viewHolder) {
                        final LineItem item = viewHolder.getItem();
                        final ItemCartBinding viewDataBinding = viewHolder.getViewDataBinding();

                        // When the stored country is anything but the default "PK", a fixed prefix
                        // is shown; otherwise the stored currency, defaulting to "Rs", plus a
                        // space.
                        viewDataBinding.labelCurrency.setText(!Prefs.getString("Country", "PK").equals("PK") ? "ZK " : Prefs.getString("currency", "Rs") + " ");
                        // The row price is unit price times weighted quantity at two decimals,
                        // e.g. 120 × 3 shows "360.00".
                        viewDataBinding.labelProductPrice.setText(String.format("%.2f", (item.getPrice() * item.getWeightedQuantity())));
                        viewDataBinding.labelProductName.setText(item.getVariant().getName());
                        viewDataBinding.quantity.setText(String.valueOf(item.getWeightedQuantity()));

                        RxView
                                .clicks(viewDataBinding.ivDelete)
                                .subscribe(new Action1<Void>() {
                                    @Override
                                    public void call(Void aVoid) {
                                        // The inner row's adapter position is read at click time,
                                        // not bind time, so it matches the row clicked even after
                                        // earlier removals.
                                        deleteEvent(mRxDataSource, itemRowHolder, viewHolder.getAdapterPosition(), order, item, position);
                                    }
                                });
                        RxView
                                .clicks(viewDataBinding.plus)
                                .subscribe(new Action1<Void>() {
                                    @Override
                                    public void call(Void aVoid) {
                                        // Each button click runs through RxBinding; the handlers
                                        // get the outer position captured at bind time to update
                                        // the right orders entry.
                                        plusItem(mRxDataSource, itemRowHolder, order, item, position);
                                    }
                                });
                        RxView
                                .clicks(viewDataBinding.minus)
                                .subscribe(new Action1<Void>() {
                                    @Override
                                    public void call(Void aVoid) {
                                        minusItem(mRxDataSource, itemRowHolder, order, item, position);

                                    }
                                });
                        // When the item has at least one image, the first image's large URL is
                        // loaded into the row.
                        if (item != null && item.getImages() != null && item.getImages().size() >0){
                            Glide.with(mContext)
                                    .load(item.getImages().get(0).getLargeUrl())
                                    .into(viewDataBinding.ivProductImage);
                        }else {
                            ArrayList<VariantImage> lineItemImages = item.getImages();
                            if (lineItemImages != null && lineItemImages.size() > 0) {
                                Glide.with(mContext)
                                        .load(lineItemImages.get(0).getSmallUrl())
                                        .into(viewDataBinding.ivProductImage);
                            } else {
                                // Placeholder shown when the item has no images.
                                viewDataBinding.ivProductImage.setImageResource(R.drawable.not_available);
                            }

                        }


                    }
                });

        // The position is stored on the button so the listener finds the order at click time
        // through the tag.
        itemRowHolder.actionButton.setTag(position);
        itemRowHolder.actionButton.setOnClickListener(getCheckoutListener(itemRowHolder));

        // Get formatted prices from the order first
        String orignalPrice, discountedPrice;
        // Keeps only the text after the sign, e.g. "₨1,250.00" becomes "1,250.00" for the parser.
        if (order.getDisplayItemTotal().contains("₨")) {
            orignalPrice = order.getDisplayItemTotal().substring(order.getDisplayItemTotal().indexOf("₨") + 1, order.getDisplayItemTotal().length());
            discountedPrice = order.getDisplayTotal().substring(order.getDisplayTotal().indexOf("₨") + 1, order.getDisplayTotal().length());
        } else {
            // The "Rs" prefix is cut off; without a marker the whole text goes to the parser.
            orignalPrice = Utils.stripCurrency(order.getDisplayItemTotal());
            discountedPrice = Utils.stripCurrency(order.getDisplayTotal());
        }
        double orignalPriceValue, discountedPriceValue;
        // English locale makes the comma a grouping mark and the dot a decimal point, so
        // "1,250.00" parses to 1250.0.
        NumberFormat format = NumberFormat.getNumberInstance(Locale.ENGLISH);
        Number number;
        try {
            number = format.parse(discountedPrice);
            discountedPriceValue = number.doubleValue();
            number = format.parse(orignalPrice);
            orignalPriceValue = number.doubleValue();

            // A discounted total below the original gets the strike-through layout, e.g. 1000
            // against 1250 shows "Rs 1250.00" struck out and "Rs 1000.00" beside it.
            if((discountedPriceValue < orignalPriceValue )) {
                itemRowHolder.textViewTotal.setText(Prefs.getString("currency", "Rs") + " " + String.format("%.2f", orignalPriceValue));
                itemRowHolder.textViewDiscount.setText(Prefs.getString("currency","Rs") + " " + String.format("%.2f",discountedPriceValue));
                itemRowHolder.textViewDiscount.setVisibility(View.VISIBLE);
                itemRowHolder.textViewTotal.setPaintFlags(itemRowHolder.textViewTotal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                itemRowHolder.textViewTotal.setTextColor(Color.BLACK);
                itemRowHolder.labelSubTotalValue.setText(String.format("%.2f",discountedPriceValue));
            }else {

                // Equal or higher discounted totals hide the discount text and clear the
                // strike-through that a recycled holder may still carry.
                itemRowHolder.textViewDiscount.setVisibility(View.INVISIBLE);
                itemRowHolder.textViewTotal.setText(Prefs.getString("currency", "Rs") + " " + String.format("%.2f", orignalPriceValue));
                itemRowHolder.labelSubTotalValue.setText(String.format("%.2f", orignalPriceValue));
                itemRowHolder.textViewTotal.setPaintFlags(itemRowHolder.textViewTotal.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                itemRowHolder.textViewTotal.setTextColor(Color.parseColor("#40c596"));
            }
        } catch (ParseException e) {
            // If either total fails to parse, the price labels keep whatever they showed before.
            e.printStackTrace();
        }

        // A null minimum hides the spend line; a positive one shows it; zero or below leaves its
        // visibility as it already was.
        if(order.getShop().getMinimumDelivery() == null){
            Timber.e("updatedPrice : Delivery not available");
            itemRowHolder.textViewSpend.setVisibility(View.GONE);
        }
        else if(order.getShop().getMinimumDelivery()> 0){
            itemRowHolder.textViewSpend.setVisibility(View.VISIBLE);
            itemRowHolder.textViewSpend.setText("Spend minimum " + Prefs.getString("currency", "Rs") + " " + order.getShop().getMinimumDelivery() + " for Delivery");
        }


        // Header clicks go to this adapter's onClick, which toggles the card body.
        itemRowHolder.header.setOnClickListener(this);
        itemRowHolder.header.setTag(position);

        itemRowHolder.actionEmptyCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position captured at bind time decides which order is emptied.
                emptyCart(position);
            }
        });

    }

    /**
     * Shows a blocking dialog, asks the server to empty this order's cart by its number, and on
     * success drops the order from orders and redraws the whole list.
     */
    public void emptyCart(final int position) {
        final Order order = orders.get(position);

        showProgressDialog();
        Call<Void> emptyCartCall = NetworkHelper.getServices().emptyCart(SessionManager.getSpreeKey(), order.getNumber());
        emptyCartCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                hideProgressDialog();
                if (response.isSuccessful()) {
                    Toast.makeText(mContext, order.getShop().getName() + " cart is empty now!", Toast.LENGTH_LONG).show();
                    // Removing by index shifts later orders down, which is why the full list is
                    // rebound rather than a single row.
                    orders.remove(position);
                    notifyDataSetChanged();
                    // Telling the host only when nothing is left lets it switch to its empty-cart
                    // state.
                    if (orders.size() == 0)
                        cart.emptyCart(true);
                } else {
                    String message = NetworkHelper.parseError(response).getErrorMessage();
                    Utils.showErrorDialog(mContext, message);

                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // A network failure only hides the dialog; the order stays in the list.
                hideProgressDialog();

            }
        });
    }

    /**
     * The listener reads the position from the clicked view's tag rather than the holder, so it
     * uses the tag set on the most recent bind.
     */
    public View.OnClickListener getCheckoutListener(final ItemRowHolder itemRowHolder) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                Order order = orders.get(position);
                checkout(order, itemRowHolder);
            }
        };
    }

    /**
     * A user id of 0 is treated as a guest, who must accept the guest-checkout prompt first; any
     * other user goes straight to proceed.
     */
    public void checkout(Order order, ItemRowHolder itemRowHolder) {
        final User currentUser = SessionManager.getInstance(mContext).getCurrentUser();
        if (currentUser.getId() == 0) {
            AlertDialog.Builder builder;
            // From Lollipop on, the dialog uses a light material theme without an action bar;
            // older versions use the default theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(allCartController.getActivity(), android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            } else {
                builder = new AlertDialog.Builder(allCartController.getActivity());
            }
            builder.setMessage(R.string.guest_checkout)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Accepting continues as a guest, which skips the phone check in
                            // proceed.
                            proceed(currentUser, order, itemRowHolder, true);
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Utils.showInfoDialog(mContext, "Please login to access this feature.");
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();

        } else {
            proceed(currentUser, order, itemRowHolder, false);
        }
    }


    /**
     * Non-guests must have a phone number and, unless the PIN_CODE_FLAG preference is false, at
     * least one verified one; then, as for guests, the order is updated, the shop is fetched and
     * the checkout screen is opened.
     */
    private void proceed(User currentUser, final Order order, final ItemRowHolder itemRowHolder, boolean isGuest) {
        if (!isGuest) {
            // Check if mobile number is verified.
            ArrayList<Phone> phoneNumbers = currentUser.getPhoneNumbers();
            // A null phone list becomes empty so the checks below can call isEmpty.
            if (phoneNumbers == null) phoneNumbers = new ArrayList<>();
            int count = 0;
            if (phoneNumbers != null) {
                for (Phone p : phoneNumbers) {
                    if (p.isVerified()) {
                        count++;
                    }
                }
            }
            // E.g. two numbers, none verified, flag unset (default true) sends the user to the
            // profile; any verified number, or the flag set false, lets checkout go on.
            if ((!phoneNumbers.isEmpty() && count == 0 && Prefs.getBoolean("PIN_CODE_FLAG", true)) || phoneNumbers.isEmpty()) {

                if (Prefs.getBoolean("PIN_CODE_FLAG", true) && count == 0 && !phoneNumbers.isEmpty())
                    Toast.makeText(mContext, "Please verify your mobile number!", Toast.LENGTH_SHORT).show();
                else if (phoneNumbers.isEmpty())
                    Toast.makeText(mContext, "Please add your mobile number!", Toast.LENGTH_SHORT).show();

                // NEW_TASK is added because the start comes from the adapter's context, which need
                // not be an activity.
                Intent intent = new Intent(mContext, NavbarActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Keys.KEY_CONTENT_TYPE, Keys.CONTENT_PROFILE);
                mContext.startActivity(intent);
            } else {
                // Line items are keyed by list index 0..n-1 to form the attributes map sent with
                // the order update.
                HashMap<Integer, LineItem> lineItemHashMap = new HashMap<>();

                for (int i = 0; i < order.getLineItems().size(); i++) {
                    lineItemHashMap.put(i, order.getLineItems().get(i));
                }


                OrderParams orderParams = new OrderParams();
                orderParams.setLineItemsAttributes(lineItemHashMap);

                ParamsContainer paramsContainer = new ParamsContainer();
                paramsContainer.setOrderParams(orderParams);
                SessionManager sessionManager = SessionManager.getInstance(mContext);

                // The update carries the session key, the order number and the stored order token.
                Call<Order> updateOrderCall = NetworkHelper.getServices().updateOrder(SessionManager.getSpreeKey(), order.getNumber(), sessionManager.getOrderToken(), paramsContainer);
                itemRowHolder.progressBar.setVisibility(View.VISIBLE);
                Utils.makeServerRequest(mContext, updateOrderCall, new Callback<Order>() {
                    @Override
                    public void onResponse(Call<Order> call, Response<Order> response) {
                        itemRowHolder.progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            final Order updatedOrder = response.body();

                            // The spinner is shown again for the second call, the shop detail
                            // fetch, which must finish before checkout can open.
                            itemRowHolder.progressBar.setVisibility(View.VISIBLE);

                            NetworkHelper.getServices().getShopDetailWithId(SessionManager.getSpreeKey(), order.getShop().getId()).enqueue(new Callback<Shop>() {
                                @Override
                                public void onResponse(Call<Shop> call, Response<Shop> response) {
                                    itemRowHolder.progressBar.setVisibility(View.GONE);
                                    if (response.isSuccessful()) {
                                        Shop shop = response.body();
                                        // The updated order's total decides delivery, while the
                                        // cart count comes from the local order.
                                        checkout(shop, updatedOrder, updatedOrder.getTotal(), order.getCartCount());

                                    } else {
                                        String message = NetworkHelper.parseError(response).getErrorMessage();
                                        Utils.showErrorDialog(mContext, message);
                                    }
                                }

                                @Override
                                public void onFailure(Call<Shop> call, Throwable t) {
                                    itemRowHolder.progressBar.setVisibility(View.GONE);
                                }
                            });

                        } else if (response.code() == 401 || response.code() == 403) {
                            // This will automatically logout
                            SessionManager.getInstance(mContext).logout();
                        } else {
                            String message = NetworkHelper.parseError(response).getErrorMessage();
                            Utils.showErrorDialog(mContext, message);

                        }
                    }

                    @Override
                    public void onFailure(Call<Order> call, Throwable t) {
                        itemRowHolder.progressBar.setVisibility(View.GONE);
                        // Failures only hide the spinner and print the trace; no message is shown
                        // to the user.
                        t.printStackTrace();
                    }
                });
            }
        } else {
            // Guest path: the same update, shop fetch and checkout steps as above, without the
            // phone checks.
            HashMap<Integer, LineItem> lineItemHashMap = new HashMap<>();

            for (int i = 0; i < order.getLineItems().size(); i++) {
                lineItemHashMap.put(i, order.getLineItems().get(i));
            }


            OrderParams orderParams = new OrderParams();
            orderParams.setLineItemsAttributes(lineItemHashMap);

            ParamsContainer paramsContainer = new ParamsContainer();
            paramsContainer.setOrderParams(orderParams);
            SessionManager sessionManager = SessionManager.getInstance(mContext);

            // Built the same way as the non-guest call, with the session key, order number, order
            // token and index-keyed line items.
            Call<Order> updateOrderCall = NetworkHelper.getServices().updateOrder(SessionManager.getSpreeKey(), order.getNumber(), sessionManager.getOrderToken(), paramsContainer);
            itemRowHolder.progressBar.setVisibility(View.VISIBLE);
            Utils.makeServerRequest(mContext, updateOrderCall, new Callback<Order>() {
                @Override
                public void onResponse(Call<Order> call, Response<Order> response) {
                    itemRowHolder.progressBar.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        final Order updatedOrder = response.body();
                        itemRowHolder.progressBar.setVisibility(View.VISIBLE);
                        // The shop is fetched with the id of the local order's shop, since the
                        // checkout screen needs the full shop object.
                        NetworkHelper.getServices().getShopDetailWithId(SessionManager.getSpreeKey(), order.getShop().getId()).enqueue(new Callback<Shop>() {
                            @Override
                            public void onResponse(Call<Shop> call, Response<Shop> response) {
                                itemRowHolder.progressBar.setVisibility(View.GONE);
                                if (response.isSuccessful()) {
                                    Shop shop = response.body();
                                    // As in the non-guest path, the server's total is passed on
                                    // together with the local cart count.
                                    checkout(shop, updatedOrder, updatedOrder.getTotal(), order.getCartCount());


                                } else {
                                    String message = NetworkHelper.parseError(response).getErrorMessage();
                                    Utils.showErrorDialog(mContext, message);
                                }
                            }

                            @Override
                            public void onFailure(Call<Shop> call, Throwable t) {
                                itemRowHolder.progressBar.setVisibility(View.GONE);
                            }
                        });

                    } else if (response.code() == 401 || response.code() == 403) {
                        // This will automatically logout
                        SessionManager.getInstance(mContext).logout();
                    } else {
                        String message = NetworkHelper.parseError(response).getErrorMessage();
                        Utils.showErrorDialog(mContext, message);

                    }
                }

                @Override
                public void onFailure(Call<Order> call, Throwable t) {
                    itemRowHolder.progressBar.setVisibility(View.GONE);
                    t.printStackTrace();
                }
            });
        }
    }

    /**
     * Delivery is offered only when the shop has a minimum and the total reaches it, e.g. minimum
     * 500 with total 620 gives true, 450 gives false, and a null minimum gives false.
     */
    public void checkout(Shop shop, Order order, double total,int cartCount) {
        if (shop.getMinimumDelivery() != null && total >= shop.getMinimumDelivery()) {
                shop.setDeliveryOption(true);
                // Both branches push the same checkout controller; only the delivery flag set on
                // the shop before it differs.
                allCartController.getRouter().pushController(RouterTransaction.with(CheckoutController.newInstance(shop, order, total)));

        } else {
            shop.setDeliveryOption(false);
            allCartController.getRouter().pushController(RouterTransaction.with(CheckoutController.newInstance(shop, order, total)));

        }
    }

    @Override
    public int getItemCount() {
        // A null orders list counts as zero rows.
        return (null != orders ? orders.size() : 0);
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        // Assumes the header sits directly inside a LinearLayout; the body and arrow are looked up
        // in that parent, not through the holder.
        LinearLayout linearLayout = (LinearLayout) v.getParent();
        LinearLayout cartBody = (LinearLayout) linearLayout.findViewById(R.id.cart_body);
        ImageView cataero = (ImageView) linearLayout.findViewById(R.id.cart_aero);
        // Toggles on the body's current visibility, e.g. GONE becomes VISIBLE with the show
        // animation and the arrow turned 180 degrees.
        if (cartBody.getVisibility() == View.GONE) {
            cartBody.setVisibility(View.VISIBLE);
            cartBody.startAnimation(animShow);
            cataero.setRotation(180);
        } else {
            cartBody.setVisibility(View.GONE);
            cartBody.startAnimation(animHide);
            cataero.setRotation(0);
        }

    }

    /**
     * Holds the views of one shop card, looked up once when the holder is made and reused across
     * binds.
     */
    public class ItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView shopCartName;
        protected RecyclerView recycler_view_list;
        protected RelativeLayout header;
        protected ImageView cartArrow;
        protected Button actionButton;
        protected Button actionEmptyCartButton;
        protected LinearLayout cartViewBody;
        protected TextView textViewTotal, textViewDiscount, labelSubTotalValue,textViewSpend;
        protected ProgressBar progressBar;
        /**
         * Starts false for each new holder and is set once the inner touch listener has been
         * added.
         */
        protected boolean touchListenerAdded;

        public ItemRowHolder(View view) {
            super(view);
            this.shopCartName = (TextView) view.findViewById(R.id.shopC_cart_name);
            this.recycler_view_list = (RecyclerView) view.findViewById(R.id.rv_line_items);
            this.header = (RelativeLayout) view.findViewById(R.id.header);
            this.cartArrow = (ImageView) view.findViewById(R.id.cart_aero);
            this.actionButton = (Button) view.findViewById(R.id.action_check_out);
            this.actionEmptyCartButton = (Button) view.findViewById(R.id.action_empty_cart);
            this.cartViewBody = (LinearLayout) view.findViewById(R.id.cart_body);
            this.textViewTotal = (TextView) view.findViewById(R.id.textViewTotal);
            this.textViewDiscount = (TextView) view.findViewById(R.id.textViewDiscount);
            this.labelSubTotalValue = (TextView) view.findViewById(R.id.label_sub_total_value);
            this.progressBar = (ProgressBar) view.findViewById(R.id.cartLoadingView);
            this.textViewSpend = (TextView) view.findViewById(R.id.textViewSpend);
        }

    }

    /**
     * deletePosition is the row's place in the inner list at click time; position is the order's
     * place in orders captured at bind time.
     */
    public void deleteEvent(final RxDataSource<LineItem> mRxDataSource, final ItemRowHolder itemRowHolder, final int deletePosition, final Order order, final LineItem item, final int position) {
        itemRowHolder.progressBar.setVisibility(View.VISIBLE);
        // Deletes by order number and line item id, sending the session key and the device token.
        Call<LineItem> deleteItemCall = NetworkHelper.getServices().deleteLineItem(order.getNumber(),item.getId(), SessionManager.getSpreeKey(), NavbarActivity.getDeviceToken(mContext));
        Utils.makeServerRequest(mContext, deleteItemCall, new Callback<LineItem>() {
            @Override
            public void onResponse(Call<LineItem> call, Response<LineItem> response) {
                if (response.isSuccessful()) {
                    itemRowHolder.progressBar.setVisibility(View.GONE);
                    // The deleted line item from the response body supplies the display totals
                    // used to redraw the card.
                    deleteItem(order, mRxDataSource, itemRowHolder, deletePosition, response.body(), position);

                } else if (response.code() == 401 || response.code() == 403) {
                    itemRowHolder.progressBar.setVisibility(View.GONE);
                    // This will automatically logout
                    SessionManager.getInstance(mContext).logout();
                } else {
                    itemRowHolder.progressBar.setVisibility(View.GONE);
                    String message = NetworkHelper.parseError(response).getErrorMessage();
                    Utils.showErrorDialog(mContext, message);
                }
            }

            @Override
            public void onFailure(Call<LineItem> call, Throwable t) {
                // On failure the item stays in both the inner list and the order.
                itemRowHolder.progressBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Works only while the quantity is above 1, e.g. 2 becomes 1 and the total drops by one unit
     * price; at 1 nothing happens, so removing an item is left to delete.
     */
    public void minusItem(final RxDataSource<LineItem> mRxDataSource, ItemRowHolder itemRowHolder, final Order order, final LineItem item, int position) {
        if (item.getWeightedQuantity() > 1) {
            item.setWeightedQuantity(item.getWeightedQuantity() - 1);
            double subTotal = order.getTotal();
            subTotal = subTotal - item.getPrice();
            int cartCount = order.getTotalQuantity();
            // The new count comes from the total quantity and is written to both the cart count
            // and the total quantity.
            cartCount = cartCount - 1;
            order.setCartCount(cartCount);
            order.setTotalQuantity(cartCount);
            order.setTotal(subTotal);
            // The local changes are sent at once; the server's order then replaces this one.
            updateItemRequest(order, mRxDataSource, itemRowHolder, position);
        }

    }

    /**
     * Redraws the card's price labels with the same rules as binding, but also requires a
     * discounted value above zero before the strike-through layout is used.
     */
    public void updatedPrice(RxDataSource<LineItem> mRxDataSource, double discountedPriceValue, ItemRowHolder itemRowHolder, double orignalPriceValue, double cartCount) {

        if ((discountedPriceValue > 0.0 && (discountedPriceValue < orignalPriceValue ))) {
            itemRowHolder.textViewTotal.setText(Prefs.getString("currency", "Rs") + " " + String.format("%.2f", orignalPriceValue));
            itemRowHolder.textViewDiscount.setText(Prefs.getString("currency","Rs") + " " + String.format("%.2f",discountedPriceValue));
            itemRowHolder.textViewDiscount.setVisibility(View.VISIBLE);
            itemRowHolder.textViewTotal.setPaintFlags(itemRowHolder.textViewTotal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            itemRowHolder.textViewTotal.setTextColor(Color.BLACK);
            itemRowHolder.labelSubTotalValue.setText(String.format("%.2f",discountedPriceValue));
        }else {

            itemRowHolder.textViewDiscount.setVisibility(View.INVISIBLE);
            itemRowHolder.textViewTotal.setText(Prefs.getString("currency", "Rs") + " " + String.format("%.2f", orignalPriceValue));
            itemRowHolder.labelSubTotalValue.setText(String.format("%.2f", orignalPriceValue));
            itemRowHolder.textViewTotal.setPaintFlags(itemRowHolder.textViewTotal.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            itemRowHolder.textViewTotal.setTextColor(Color.parseColor("#40c596"));
        }

        // Rebinds the card's inner line item rows after the labels change.
        mRxDataSource.getRxAdapter().notifyDataSetChanged();
    }

    /**
     * Parses the deleted item's display totals, lowers the order's quantity and total, removes the
     * item by id, and drops the whole order when it was the last item.
     */
    private void deleteItem(Order order, final RxDataSource<LineItem> mRxDataSource,final ItemRowHolder itemRowHolder, final int deletePosition, LineItem lineItem, int position){
        String orignalPrice, discountedPrice;
        int cartCount = order.getTotalQuantity();
        // Same sign handling as in binding: text after the sign, or the currency-stripped text
        // otherwise.
        if (lineItem.getDisplayItemTotal().contains("₨")) {
            orignalPrice = lineItem.getDisplayItemTotal().substring(lineItem.getDisplayItemTotal().indexOf("₨") + 1, lineItem.getDisplayItemTotal().length());
            discountedPrice = lineItem.getDisplayOrderTotal().substring(lineItem.getDisplayOrderTotal().indexOf("₨") + 1, lineItem.getDisplayOrderTotal().length());
        } else {
            orignalPrice = Utils.stripCurrency(lineItem.getDisplayItemTotal());
            discountedPrice = Utils.stripCurrency(lineItem.getDisplayOrderTotal());
        }
        double orignalPriceValue, discountedPriceValue;
        NumberFormat format = NumberFormat.getNumberInstance(Locale.ENGLISH);
        Number number;
        try {
            number = format.parse(discountedPrice);
            discountedPriceValue = number.doubleValue();
            number = format.parse(orignalPrice);
            orignalPriceValue = number.doubleValue();
            // E.g. a total quantity of 5 minus a weighted quantity of 2 leaves 3; the cast drops
            // any fraction.
            cartCount = (int) (cartCount - lineItem.getWeightedQuantity());
            double perItemPrice = lineItem.getPrice();
            double perItemQuantity = lineItem.getWeightedQuantity();
            order.setTotalQuantity(cartCount);
            // The new total is the parsed original minus this line's cost, e.g. 1250 − 100 × 2 =
            // 1050.
            order.setTotal(orignalPriceValue - (perItemPrice * perItemQuantity));
            updatedPrice(mRxDataSource, discountedPriceValue, itemRowHolder, order.getTotal(), cartCount);
            // The map is keyed by line item id (built in initializeHashMap), so removing by the
            // response's id finds the entry.
            order.getLineItemHashMap().remove(lineItem.getId());
            // The rebuilt list follows the HashMap's iteration order, which may differ from the
            // order the items were shown in.
            order.setLineItems(getListFromHashMap(order));
            mRxDataSource.getRxAdapter().updateDataSet(getListFromHashMap(order));
            // An empty map means the shop has no items left, so its whole order is removed and the
            // outer list redrawn.
            if(order.getLineItemHashMap().size() == 0){
                orders.remove(position);
                notifyDataSetChanged();
                if(orders.size() == 0)
                    cart.emptyCart(true);
            }
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Removes a row from the inner list by index and, if that empties it, removes the order at
     * position when that index is still in range.
     */
    public void itemDeleted(RxDataSource<LineItem> mRxDataSource, int deletePosition, int position){
        mRxDataSource.getRxAdapter().getDataSet().remove(deletePosition);
        mRxDataSource.getRxAdapter().notifyDataSetChanged();
        if(mRxDataSource.getRxAdapter().getDataSet().size() == 0) {
            if(position < orders.size())
                orders.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Adds one unit price to the total and one to the count, e.g. total 500 with price 120 gives
     * 620, and raises the matching line item's quantity by one.
     */
    public void plusItem(RxDataSource<LineItem> mRxDataSource, ItemRowHolder itemRowHolder, Order order, LineItem item, int position) {
        double subTotal = order.getTotal();
        subTotal = subTotal + item.getPrice();
        int cartCount = order.getTotalQuantity();
        cartCount = cartCount + 1;
        ArrayList<LineItem> lineItems = order.getLineItems();
        for (int i = 0; i < lineItems.size(); i++) {
            // Matches by line item id and stops at the first match.
            if (item.getId() == lineItems.get(i).getId()) {
                lineItems.get(i).setWeightedQuantity(item.getWeightedQuantity() + 1);
                break;
            }
        }
        order.setLineItems(lineItems);
        order.setCartCount(cartCount);
        order.setTotalQuantity(cartCount);
        order.setTotal(subTotal);
        // The incremented list is sent to the server; the response then replaces this order in
        // orders.
        updateItemRequest(order, mRxDataSource, itemRowHolder, position);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Sends every line item of the order keyed by index 0..n-1; on success the server's order
     * replaces orders at index and the card's totals are redrawn from it.
     */
    private void updateItemRequest(final Order order, final RxDataSource<LineItem> mRxDataSource, final ItemRowHolder itemRowHolder, final int index) {
        HashMap<Integer, LineItem> lineItemHashMap = new HashMap<>();

        for (int i = 0; i < order.getLineItems().size(); i++) {
            lineItemHashMap.put(i, order.getLineItems().get(i));
        }
        OrderParams orderParams = new OrderParams();
        orderParams.setLineItemsAttributes(lineItemHashMap);

        ParamsContainer paramsContainer = new ParamsContainer();
        paramsContainer.setOrderParams(orderParams);
        SessionManager sessionManager = SessionManager.getInstance(mContext);

        Call<Order> updateOrderCall = NetworkHelper.getServices().updateOrder(SessionManager.getSpreeKey(), order.getNumber(), sessionManager.getOrderToken(), paramsContainer);
        itemRowHolder.progressBar.setVisibility(View.VISIBLE);
        Utils.makeServerRequest(mContext, updateOrderCall, new Callback<Order>() {
            @Override
            public void onResponse(Call<Order> call, Response<Order> response) {
                if (response.isSuccessful()) {
                    itemRowHolder.progressBar.setVisibility(View.GONE);
                    Order newOrder = response.body();
                    // The '₨' sign or the 'Rs' prefix is stripped here. If neither is present,
                    // the whole text is parsed.
                    String orignalPrice = Utils.stripCurrency(newOrder.getDisplayItemTotal());
                    String discountedPrice = Utils.stripCurrency(newOrder.getDisplayTotal());
                    try {
                        // The server's order replaces the local entry before parsing, so it is in
                        // place even when a total fails to parse.
                        orders.set(index, response.body());
                        double discountedPriceValue = NumberFormat.getNumberInstance(Locale.ENGLISH).parse(discountedPrice).doubleValue();
                        double orignalPriceValue = NumberFormat.getNumberInstance(Locale.ENGLISH).parse(orignalPrice).doubleValue();
                        double cartCount = newOrder.getTotalQuantity();
                        // The outer list is rebound so the card reflects the server's line items
                        // and quantities.
                        notifyDataSetChanged();
                        updatedPrice(mRxDataSource,discountedPriceValue,itemRowHolder, orignalPriceValue, cartCount);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (response.code() == 401 || response.code() == 403) {
                    // This will automatically logout
                    SessionManager.getInstance(mContext).logout();
                    // Unlike the success path, the spinner is hidden after logout here.
                    itemRowHolder.progressBar.setVisibility(View.GONE);
                } else {
                    String message = NetworkHelper.parseError(response).getErrorMessage();
                    Utils.showErrorDialog(mContext, message);
                    itemRowHolder.progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<Order> call, Throwable t) {
                t.printStackTrace();
                itemRowHolder.progressBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Both animations load only when a context exists.
     */
    private void initAnimation() {
        if(mContext != null) {
            animShow = AnimationUtils.loadAnimation(mContext,
                    R.anim.view_show);
            animHide = AnimationUtils.loadAnimation(mContext,
                    R.anim.view_hide);
        }
    }

    /**
     * The dialog cannot be cancelled by the user, and only hideProgressDialog closes it.
     */
    public void showProgressDialog() {
        try {
            if (this.progressDialog == null) {
                this.progressDialog = new ProgressDialog(mContext, R.style.HowMuchDialog);
                this.progressDialog.setMessage("Please Wait...");
                this.progressDialog.setCancelable(false);
            }
            this.progressDialog.show();
        }catch (IllegalArgumentException e){
            Timber.e("showProgressDialog : not attached");
        }catch (WindowManager.BadTokenException e){
            Timber.e("showProgressDialog : window not available");
        }

    }

    public void hideProgressDialog() {
        // Safe to call before any dialog exists, because a null dialog is skipped.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Keys each line item by its own id, so a later item with a duplicate id overwrites the
     * earlier one.
     */
    private HashMap<Integer, LineItem> initializeHashMap(Order order) {
        HashMap<Integer, LineItem> hashMap = new HashMap<>();
        for (int i = 0; i < order.getLineItems().size(); i++) {
            hashMap.put(order.getLineItems().get(i).getId(), order.getLineItems().get(i));
        }


        return hashMap;
    }

    private ArrayList<LineItem> getListFromHashMap(Order order) {
        // Copies the map's values into a new list, so changes to the returned list do not touch
        // the map.
        Collection<LineItem> lineItems = order.getLineItemHashMap().values();
        ArrayList<LineItem> itemsArrayList = new ArrayList<LineItem>(lineItems);
        return itemsArrayList;
    }

    /**
     * Implemented by the host screen, which is called with true once the last shop order has been
     * removed.
     */
    public interface Cart {
        public void emptyCart(boolean flag);
    }

}

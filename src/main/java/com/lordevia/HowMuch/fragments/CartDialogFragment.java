/*
 * Shows a shop's cart as a styled dialog placed over the shop screen, listing line items with
 * delete, plus and minus controls, totals, and a checkout button. newInstance hands in a
 * ShopDetailsController, a context, an anchor view and a window height. The fragment passes itself
 * to a CartFragmentPresenter as its CartFragmentView, calls the presenter to load, change, empty
 * or check out the cart, and the view methods below update the list, totals, loading state and
 * navigation. The order kept in mOrder is shared by every click handler, so each acts on whatever
 * order setData last stored. Closing the dialog normally ends in dismissFragment, which makes the
 * shop controller reload its cart.
 */
package com.lordevia.HowMuch.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.activity.Login;
import com.lordevia.HowMuch.controllers.CheckoutController;
import com.lordevia.HowMuch.controllers.ShopDetailsController;
import com.lordevia.HowMuch.controllers.UserProfileController;
import com.lordevia.HowMuch.databinding.CartDialogFragmentBinding;
import com.lordevia.HowMuch.databinding.ItemCartBinding;
import com.lordevia.HowMuch.models.LineItem;
import com.lordevia.HowMuch.models.Order;
import com.lordevia.HowMuch.models.Shop;
import com.lordevia.HowMuch.models.VariantImage;
import com.lordevia.HowMuch.presenters.CartFragmentPresenter;
import com.lordevia.HowMuch.util.SessionManager;
import com.lordevia.HowMuch.util.Utils;
import com.lordevia.HowMuch.views.CartFragmentView;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding.view.RxView;
import com.minimize.android.rxrecycleradapter.RxDataSource;
import com.minimize.android.rxrecycleradapter.SimpleViewHolder;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.parceler.Parcels;

import rx.functions.Action1;

import timber.log.Timber;

public class CartDialogFragment extends DialogFragment implements CartFragmentView {
    int mNum;
    private Shop mShop;
    /**
     * Backs the line item list and is created once in initRecyclerView; while it is null,
     * onCreateView treats the view as being created for the first time.
     */
    private RxDataSource<LineItem> mRxDataSource;
    private CartDialogFragmentBinding mBinding;
    /**
     * Latest order from setData, read by the checkout, empty cart, delete, plus and minus
     * handlers; it stays null until the first cart load arrives.
     */
    private Order mOrder;

    private CartFragmentPresenter presenter;
    /**
     * Set through setContext and returned by the overridden getContext, so inflation, toasts,
     * Glide and the presenter use it rather than the host's context.
     */
    private Context context;
    private ShopDetailsController shopDetailsController;
    private ProgressDialog progressDialog;
    /**
     * Anchor view; setDialogPosition places the window only when this is set.
     */
    private FrameLayout source;
    private String mOrderToken;
    private String mOrderNumber;
    /**
     * Height in pixels from which the dialog height is derived in setDialogPosition.
     */
    private int windowHeight;

    Animation animShow,  animHide;

    /**
     * Create a new instance of CartDialogFragment, providing "num"
     * as an argument.
     */
    public static CartDialogFragment newInstance(int num, ShopDetailsController shopDetailsController, Shop mShop, Context context, FrameLayout source, int windowHeight) {
        // Only the shop (wrapped with Parceler) and num go into the arguments bundle. The
        // controller, context, anchor and height are plain fields set here, so they live on this
        // instance only and cannot be restored from arguments.
        CartDialogFragment f = new CartDialogFragment();
        f.setShopDetailsController(shopDetailsController);
        f.setWindowHeight(windowHeight);
        f.setSource(source);
        f.setContext(context);
        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putParcelable("Shop", Parcels.wrap(mShop));
        args.putInt("num", num);
        f.setArguments(args);


        return f;
    }

    /**
     * When creating, retrieve this instance's number from its arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNum = getArguments().getInt("num");
        mShop = Parcels.unwrap(getArguments().getParcelable("Shop"));
        // newInstance does not put these keys, and getString returns null for an absent key, so
        // loadData then sends a null order number and token.
        mOrderNumber = getArguments().getString("Order_Number");
        mOrderToken = getArguments().getString("Order_Token");
        // setStyle takes effect only before the dialog is created, which is why the theme is
        // applied here in onCreate.
        int theme = R.style.DialogStyle;
        setStyle(DialogFragment.STYLE_NORMAL, theme);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Every dismissal while the fragment is attached and not being recreated passes through
        // here, including dismiss() after checkout or launchUserController, so the shop controller
        // reloads its cart each time. The second dismiss() inside dismissFragment returns early
        // because the fragment is already dismissed.
        if (getActivity() != null && !getActivity().isChangingConfigurations()) {
            dismissFragment();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, so the window is
        // positioned only for a real dialog, and this happens again on every start.
        if (getDialog() != null) {
            setDialogPosition();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // LayoutInflater.from uses the injected context returned by getContext, not the
        // container's.
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.cart_dialog_fragment, container, false);
        // A new presenter is built for each view and holds this fragment as its view.
        presenter = new CartFragmentPresenter(context, this);

        // The setup below runs only on the first view creation for this instance, while no data
        // source exists yet.
        if (mRxDataSource == null) {
            Timber.e("onAttach : ");
            initShopRelatedViews();
            initAnimation();

            RxView.clicks(mBinding.actionCheckOut)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                             // Checkout proceeds only for an order with at least one line item;
                             // otherwise an info dialog reports the cart as empty.
                             if (mOrder != null && mOrder.getLineItems() != null && mOrder.getLineItems().size() != 0) {
                                if (!SessionManager.getInstance(context).isLogin()) {
                                    AlertDialog.Builder builder;
                                    // On API 21 and above the alert uses the light Material dialog
                                    // theme without an action bar.
                                    if (android.os.Build.VERSION.SDK_INT >= 21) {
                                        builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_NoActionBar);
                                    } else {
                                        builder = new AlertDialog.Builder(getActivity());
                                    }
                                    // A signed-out user picks between guest checkout (Yes, passing
                                    // true to the presenter) and signing in (No). Signing in
                                    // starts Login with request code 12, which onActivityResult
                                    // matches.
                                    builder.setMessage(R.string.guest_checkout)
                                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    presenter.checkout(mOrder, true);
                                                }
                                            })
                                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    startActivityForResult(new Intent(context, Login.class), 12);
                                                }
                                            }).setIcon(android.R.drawable.ic_dialog_alert).show();
                                } else {
                                    // A signed-in user checks out directly, with the guest flag
                                    // false.
                                    presenter.checkout(mOrder, false);
                                }
                            } else {
                                Utils.showInfoDialog(context, "Your cart is empty.");
                            }
                        }
                    });
            initRecyclerView();
            loadData(true);
            mBinding.contentView.setEnabled(false);
            // Country defaults to PK. PK shows the stored currency symbol (default Rs), and every
            // other country shows ZK. Each row and updatedPrice apply the same rule.
            if (Prefs.getString("Country", "PK").equals("PK")) {
                mBinding.labelCurrency.setText(Prefs.getString("currency", "Rs") + " ");
            } else {
                mBinding.labelCurrency.setText("ZK ");
            }
        }
        // Attached outside the first-time guard, so every newly inflated binding gets the
        // listener; it does nothing before an order has loaded.
        mBinding.actionEmptyCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrder!=null) {
                    presenter.emptyCart(mOrder.getNumber());
                }
            }
        });

        return mBinding.getRoot();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    private void initRecyclerView() {
        // Starts with an empty list; setData later replaces it with the order's line items.
        mRxDataSource = new RxDataSource<>(new ArrayList<LineItem>());
        mBinding.rvLineItems.setLayoutManager(new LinearLayoutManager(context));
        mRxDataSource.bindRecyclerView(mBinding.rvLineItems, R.layout.item_cart)
                .subscribe(new Action1<SimpleViewHolder<LineItem, ItemCartBinding>>() {
                    @Override
                    public void call(final SimpleViewHolder<LineItem, ItemCartBinding> viewHolder) {
                        // Runs for every bound row. The handlers capture this row's item, while
                        // mOrder is read only when a click happens.
                        final LineItem item = viewHolder.getItem();
                        final ItemCartBinding viewDataBinding = viewHolder.getViewDataBinding();

                        viewDataBinding.labelCurrency.setText(Prefs.getString("Country", "PK").equals("PK") ? Prefs.getString("currency", "Rs") + " " : "ZK ");

                        // Row price is unit price times weighted quantity, with two decimals; for
                        // example 150.0 × 2 gives "300.00".
                        viewDataBinding.labelProductPrice.setText(String.format("%.2f", item.getPrice() * item.getWeightedQuantity()));
                        viewDataBinding.labelProductName.setText(item.getVariant().getName());
                        viewDataBinding.quantity.setText(String.valueOf(item.getWeightedQuantity()));


                        // Delete reads the holder's adapter position at click time, so it matches
                        // the row's current place after earlier removals.
                        RxView.clicks(viewDataBinding.ivDelete)
                                .subscribe(new Action1<Void>() {
                                    @Override
                                    public void call(Void aVoid) {
                                        // delete product
                                        presenter.deleteEvent(viewHolder.getAdapterPosition(), mOrder, item);
                                    }
                                });

                        //calling plus Event
                        RxView.clicks(viewDataBinding.plus)
                                .subscribe(new Action1<Void>() {
                                    @Override
                                    public void call(Void aVoid) {
                                        // Plus and minus hand the current order and this row's
                                        // item to the presenter.
                                        presenter.plusItem(mOrder, item);
                                    }
                                });

                        //calling minus
                        RxView.clicks(viewDataBinding.minus)
                                .subscribe(new Action1<Void>() {
                                    @Override
                                    public void call(Void aVoid) {
                                        presenter.minusItem(mOrder, item);
                                    }
                                });


                        //initializing image
                        ArrayList<VariantImage> lineItemImages = item.getImages();
                        // When the item has any images, the first image's large URL is loaded;
                        // items without images show the not_available drawable.
                        if (lineItemImages != null && item.getImages().size() > 0) {
                            Glide.with(context)
                                    .load(item.getImages().get(0).getLargeUrl())
                                    .into(viewDataBinding.ivProductImage);
                        } else if (lineItemImages != null && lineItemImages.size() > 0) {
                             Glide.with(getActivity())
                                    .load(lineItemImages.get(0).getSmallUrl())
                                    .into(viewDataBinding.ivProductImage);

                        } else {
                            viewDataBinding.ivProductImage.setImageResource(R.drawable.not_available);
                        }

                    }
                });
    }

    private void initAnimation() {
        // Animations load only when a context was injected; otherwise both stay null.
        if(context!=null) {
            animShow = AnimationUtils.loadAnimation(context, R.anim.view_show);
            animHide = AnimationUtils.loadAnimation(context, R.anim.view_hide);
        }
    }

    private void initShopRelatedViews() {
        // Without a shop, the name label keeps its layout text.
        if (mShop != null) {
            mBinding.labelShopName.setText(mShop.getName());
        }
    }


    @Override
    public void setData(Order orders) {
        // Stores the order for the click handlers and swaps the adapter's data for its line items.
        // This needs the data source built in onCreateView, so it cannot run before the view
        // exists.
        this.mOrder = orders;
        mRxDataSource.getRxAdapter().updateDataSet(orders.getLineItems());
    }


    @Override
    public void launchUserController() {
        // Shows a prompt, then pushes the profile controller onto the shop controller's router.
        // RETAIN_DETACH keeps that controller's view while it is detached. Finally the dialog is
        // closed.
        Toast.makeText(context, "Please Add/Verify your Mobile Number!", Toast.LENGTH_SHORT).show();
        UserProfileController mUserProfileController = new UserProfileController();
        mUserProfileController.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
        shopDetailsController.getRouter().pushController(RouterTransaction.with(mUserProfileController));
        dismiss();
    }

    public void loadData(boolean pullToRefresh) {
        // The order number and token are the values read from the arguments in onCreate.
        presenter.getCart(mShop, mOrderNumber, mOrderToken);
    }

    @Override
    public void updatedPrice(double totalValue, double cartCount) {

    }

    @Override
    public void updatedPrice(double actualValue, double totalValue, double cartCount) {

        if (Prefs.getString("Country", "PK").equals("PK")) {
            mBinding.labelCurrency.setText(Prefs.getString("currency", "Rs") + " ");
        } else {
            mBinding.labelCurrency.setText("ZK ");
        }
        // The discount case needs a positive actual value below the total. For example, actual 80
        // and total 100 shows "Rs 100.00" struck through in black, "Rs 80.00" as the discount and
        // 80.00 as the subtotal. Otherwise the total is shown plain in green and also serves as
        // the subtotal.
        if (actualValue> 0 && actualValue < totalValue) {
            mBinding.textViewTotal.setText(Prefs.getString("currency", "Rs") + " " + String.format("%.2f", totalValue));
            mBinding.textViewDiscount.setText(Prefs.getString("currency", "Rs") + " " + String.format("%.2f", actualValue));

            mBinding.textViewDiscount.setVisibility(View.VISIBLE);
            mBinding.textViewTotal.setPaintFlags(mBinding.textViewTotal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            mBinding.textViewTotal.setTextColor(Color.BLACK);
            mBinding.labelSubTotalValue.setText(String.format("%.2f", actualValue));

        } else {
            mBinding.textViewDiscount.setVisibility(View.INVISIBLE);
            mBinding.textViewTotal.setText(Prefs.getString("currency", "Rs") + " " + String.format("%.2f", totalValue));
            mBinding.labelSubTotalValue.setText(String.format("%.2f", totalValue));
            // ANDing with the complement clears any strike left by an earlier discounted update on
            // the same view.
            mBinding.textViewTotal.setPaintFlags(mBinding.textViewTotal.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            mBinding.textViewTotal.setTextColor(Color.parseColor("#40c596"));
        }


        // A missing minimum hides the spend hint. A positive minimum shows its whole-number part,
        // for example "Spend minimum Rs 500 for Delivery". Zero or less leaves the hint as it was.
        if (mShop.getMinimumDelivery() == null) {
            Timber.e("updatedPrice : Delivery not available");
            mBinding.textViewSpend.setVisibility(View.GONE);
        } else if (mShop.getMinimumDelivery().intValue() > 0) {
            mBinding.textViewSpend.setText("Spend minimum " + Prefs.getString("currency", "Rs") + " " + mShop.getMinimumDelivery().intValue() + " for Delivery");
        } else {
            Timber.e("updatedPrice : Delivery free");
        }
        // The distance rows appear only when the shop has a max distance and no delivery polygon.
        if (mShop.getMaxDistance() != null && !mShop.isContainsDeliveryPolygon()) {
            mBinding.textViewDeliveryDistance.setVisibility(View.VISIBLE);
            mBinding.textViewDeliveryMaxDistance.setVisibility(View.VISIBLE);
            mBinding.textViewDeliveryDistance.setText(mShop.getMaxDistance() + " km");

        } else {
            mBinding.textViewDeliveryDistance.setVisibility(View.GONE);
            mBinding.textViewDeliveryMaxDistance.setVisibility(View.GONE);
        }


        // Hides the loading overlay and rebinds every row so prices and quantities reflect the
        // current data.
        mBinding.loadingView.setVisibility(View.GONE);
        mRxDataSource.getRxAdapter().notifyDataSetChanged();

    }

    @Override
    public void itemDeleted(int deletePosition) {
        // Removal happens only while the list has entries, and deletePosition must be a valid
        // index. Emptying the list closes the dialog through dismissFragment.
        if (mRxDataSource.getRxAdapter().getDataSet().size() > 0) {
            mRxDataSource.getRxAdapter().getDataSet().remove(deletePosition);
            mRxDataSource.getRxAdapter().notifyDataSetChanged();
            if (mRxDataSource.getRxAdapter().getDataSet().size() == 0) {
                dismissFragment();
            }
        }

    }


    @Override
    public void checkout(double subTotal, int cartCount, Order mOrder) {
        mBinding.loadingView.setVisibility(View.GONE);
        // Delivery is offered only when the shop has a minimum and the subtotal reaches its
        // whole-number part. For example, a minimum of 500 with a subtotal of 499.99 gives false.
        // Both branches push the same CheckoutController.
        if (mShop.getMinimumDelivery() != null && subTotal >= mShop.getMinimumDelivery().intValue()) {
            mShop.setDeliveryOption(true);
            shopDetailsController.getRouter().pushController(RouterTransaction.with(CheckoutController.newInstance(mShop, mOrder, subTotal)));

        } else {
            mShop.setDeliveryOption(false);
            shopDetailsController.getRouter().pushController(RouterTransaction.with(CheckoutController.newInstance(mShop, mOrder, subTotal)));

        }


        // Closing after the push also triggers onDismiss, which reloads the shop's cart.
        dismiss();

    }

    @Override
    public void showProgress(boolean show) {
        mBinding.loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoading(boolean show) {
        mBinding.loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(Exception e, boolean pullToRefresh) {

    }

    @Override
    public void showContent() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.e("onActivityResult : " + requestCode);
        // Only a successful result from the Login started with code 12 hides the keyboard and
        // confirms sign-in; checkout is not restarted here.
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            Utils.hideKeyboard(getActivity());
            Toast.makeText(context, "You are Logged In", Toast.LENGTH_SHORT).show();
        }
    }

    public ShopDetailsController getShopDetailsController() {
        return shopDetailsController;
    }

    public void setShopDetailsController(ShopDetailsController shopDetailsController) {
        this.shopDetailsController = shopDetailsController;
    }

    @Override
    public Context getContext() {
        // Returns the injected context even when the fragment is detached, and null if setContext
        // was never called.
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private void setDialogPosition() {
        if (source != null) {
            int location[] = new int[2];
            source.getLocationOnScreen(location);

            final int locationX = location[0];
            final int locationY = location[1];
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Dims the content behind the dialog to 20%.
            params.dimAmount = 0.2f;
            // Height is the window height minus a quarter of it, using integer division; for
            // example, 1920 gives 1920 - 480 = 1440 pixels. The y value moves the window up by 133
            // dp from its gravity position, and x is 0.
            params.height=(windowHeight-(windowHeight / 4));
            params.x=0;
            params.y= -dpToPx(133);
            window.setAttributes((android.view.WindowManager.LayoutParams) params);


        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog= super.onCreateDialog(savedInstanceState);
        // requestFeature must come before the dialog's content is set, so the title is removed
        // here, while the dialog is being created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public int dpToPx(float valueInDp) {
        // Uses the host activity's display density, so it needs an attached activity. For example,
        // 133 dp at density 2.0 is 266 px, and the cast drops any fraction.
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }


    public void setSource(FrameLayout source) {
        this.source = source;
    }


    public int getWindowHeight() {
        return windowHeight;
    }

    public void setWindowHeight(int windowHeight) {
        this.windowHeight = windowHeight;
    }

    public void dismissFragment() {
        // Asks the shop controller to reload its cart, then closes the dialog.
        shopDetailsController.getCurrentCart();
        dismiss();
    }

    @Override
    public void showProgressDialog() {
        try {
            // The dialog is created once and reused. Because it is not cancelable, only
            // hideProgressDialog closes it. If the host window is gone, show throws and the
            // exception is logged instead of propagating.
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
        // Does nothing when no progress dialog was ever created.
        if (progressDialog != null)
                progressDialog.dismiss();
    }

    @Override
    public void emptyCartGoBack() {
        // Emptying the cart closes the dialog and reloads the shop's cart.
        dismissFragment();
    }

    @Override
    public void updateDeletedItems(HashMap<Integer, LineItem> mLineItemsDeleted, Order order) {
        // Rebuilds the order's lines from the map's values, in HashMap iteration order, which is
        // not tied to insertion order; setData then shows the result.
        Collection<LineItem> lineItems=mLineItemsDeleted.values();
        ArrayList<LineItem> itemsArrayList =new ArrayList<>(lineItems);
        order.setLineItems(itemsArrayList);
        setData(order);
    }
}

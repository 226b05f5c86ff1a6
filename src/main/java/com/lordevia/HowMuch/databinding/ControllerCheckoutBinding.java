/*
 * Holds typed references to every view with an id in the controller_checkout layout, so callers
 * can reach them without searching the tree themselves. The static table maps each layout id to a
 * slot index. The constructor hands that table to mapBindings, which fills a 42-slot array from
 * the inflated tree, and then casts each slot into its public field. The inflate overloads either
 * go through DataBindingUtil or inflate directly and then call bind, which checks the root tag
 * before constructing. No variables or observable fields are bound, so the dirty flags only record
 * whether a rebind has been requested and carried out.
 */
package com.lordevia.HowMuch.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lordevia.HowMuch.R;

public class ControllerCheckoutBinding extends ViewDataBinding {
    /**
     * The layout has no included layouts, so null is passed to mapBindings in place of an include
     * table.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view's resource id to its slot in the array returned by mapBindings. These slot
     * numbers are the exact indexes the constructor casts from, so moving an id here needs the
     * matching change there. Slot 0 is the layout root and is not listed.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView accountButton;
    public final ImageView addAddress;
    public final LinearLayout addressContainer;
    public final Button btnApplyCoupen;
    public final ImageView btnDeliveryMethod;
    public final ImageView btnPayMethod;
    public final Button btnPlaceOrder;
    public final Button btnPlaceOrderCancel;
    public final ImageView btnShipmentMethod;
    public final RadioButton cashOnDelivery;
    public final FrameLayout checkoutController;
    public final FrameLayout containerAddress;
    public final RecyclerView contentView;
    public final CardView cvAddress;
    public final LinearLayout deliverMethodBody;
    public final FrameLayout deliverMethodHeader;
    public final LinearLayout emailBox;
    public final EditText emailTxt;
    public final TextView errorView;
    public final TextView labelAmount;
    public final TextView labelCurrency;
    public final TextView labelDiscountAmount;
    public final TextView labelShopName;
    public final LinearLayout llCoupenContainer;
    public final ProgressBar loadingView;
    public final TextView orderTotalAmount;
    public final TextView orderTotalCurrency;
    public final RadioButton payAtShop;
    public final CardView paymentDetail;
    public final LinearLayout paymentMethodBody;
    public final FrameLayout paymentMethodHeader;
    public final TextView rbtnName;
    public final LinearLayout shipmentMethodBody;
    public final FrameLayout shipmentMethodHeader;
    public final TextView shippingAmount;
    public final TextView shippmentCurrency;
    public final TextView textMessageMinimumDelivery;
    public final Toolbar toolbar;
    public final EditText tvCoupenCode;
    public final TextView userAddress;
    public final TextView userAddressTwo;
    public final TextView userPhone;
    /**
     * Bit set of pending changes, guarded by synchronizing on this. It starts at -1 (all bits
     * set), so a fresh binding reports pending work until executeBindings clears it.
     */
    private long mDirtyFlags = -1;

    static {
        // Slots run from 1 to 41 with no gaps, which is why the constructor asks mapBindings for
        // 42 slots: these 41 plus the root at 0.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.labelShopName, 2);
        sViewsWithIds.put(R.id.account_button, 3);
        sViewsWithIds.put(R.id.deliver_method_header, 4);
        sViewsWithIds.put(R.id.btn_delivery_method, 5);
        sViewsWithIds.put(R.id.deliver_method_body, 6);
        sViewsWithIds.put(R.id.payment_detail, 7);
        sViewsWithIds.put(R.id.label_currency, 8);
        sViewsWithIds.put(R.id.label_discount_amount, 9);
        sViewsWithIds.put(R.id.label_amount, 10);
        sViewsWithIds.put(R.id.shippment_currency, 11);
        sViewsWithIds.put(R.id.shipping_amount, 12);
        sViewsWithIds.put(R.id.email_box, 13);
        sViewsWithIds.put(R.id.email_txt, 14);
        sViewsWithIds.put(R.id.order_total_currency, 15);
        sViewsWithIds.put(R.id.order_total_amount, 16);
        sViewsWithIds.put(R.id.ll_coupen_container, 17);
        sViewsWithIds.put(R.id.tv_coupen_code, 18);
        sViewsWithIds.put(R.id.btn_apply_coupen, 19);
        sViewsWithIds.put(R.id.cash_on_delivery, 20);
        sViewsWithIds.put(R.id.pay_at_shop, 21);
        sViewsWithIds.put(R.id.text_message_minimum_delivery, 22);
        sViewsWithIds.put(R.id.container_address, 23);
        sViewsWithIds.put(R.id.cv_address, 24);
        sViewsWithIds.put(R.id.address_container, 25);
        sViewsWithIds.put(R.id.rbtn_name, 26);
        sViewsWithIds.put(R.id.user_address, 27);
        sViewsWithIds.put(R.id.user_address_two, 28);
        sViewsWithIds.put(R.id.user_phone, 29);
        sViewsWithIds.put(R.id.add_address, 30);
        sViewsWithIds.put(R.id.shipment_method_header, 31);
        sViewsWithIds.put(R.id.btn_shipment_method, 32);
        sViewsWithIds.put(R.id.shipment_method_body, 33);
        sViewsWithIds.put(R.id.payment_method_header, 34);
        sViewsWithIds.put(R.id.btn_pay_method, 35);
        sViewsWithIds.put(R.id.payment_method_body, 36);
        sViewsWithIds.put(R.id.contentView, 37);
        sViewsWithIds.put(R.id.errorView, 38);
        sViewsWithIds.put(R.id.btn_place_order_cancel, 39);
        sViewsWithIds.put(R.id.btn_place_order, 40);
        sViewsWithIds.put(R.id.loadingView, 41);
    }

    public ControllerCheckoutBinding(DataBindingComponent bindingComponent, View root) {
        // The third argument is the number of observable local fields. It is zero here because
        // nothing is observed, which matches onFieldChange returning false.
        super(bindingComponent, root, 0);
        // The slot count must be at least one more than the highest index in sViewsWithIds. Here
        // that is 41 + 1 = 42.
        final Object[] bindings = mapBindings(
                bindingComponent,
                root,
                42,
                sIncludes,
                sViewsWithIds
        );
        this.accountButton = (ImageView) bindings[3];
        this.addAddress = (ImageView) bindings[30];
        this.addressContainer = (LinearLayout) bindings[25];
        this.btnApplyCoupen = (Button) bindings[19];
        this.btnDeliveryMethod = (ImageView) bindings[5];
        this.btnPayMethod = (ImageView) bindings[35];
        this.btnPlaceOrder = (Button) bindings[40];
        this.btnPlaceOrderCancel = (Button) bindings[39];
        this.btnShipmentMethod = (ImageView) bindings[32];
        this.cashOnDelivery = (RadioButton) bindings[20];
        // Index 0 is the root. Clearing its plain tag means a later bind on this same view sees
        // null instead of the layout tag and throws.
        this.checkoutController = (FrameLayout) bindings[0];
        this.checkoutController.setTag(null);
        this.containerAddress = (FrameLayout) bindings[23];
        this.contentView = (RecyclerView) bindings[37];
        this.cvAddress = (CardView) bindings[24];
        this.deliverMethodBody = (LinearLayout) bindings[6];
        this.deliverMethodHeader = (FrameLayout) bindings[4];
        this.emailBox = (LinearLayout) bindings[13];
        this.emailTxt = (EditText) bindings[14];
        this.errorView = (TextView) bindings[38];
        this.labelAmount = (TextView) bindings[10];
        this.labelCurrency = (TextView) bindings[8];
        this.labelDiscountAmount = (TextView) bindings[9];
        this.labelShopName = (TextView) bindings[2];
        this.llCoupenContainer = (LinearLayout) bindings[17];
        this.loadingView = (ProgressBar) bindings[41];
        this.orderTotalAmount = (TextView) bindings[16];
        this.orderTotalCurrency = (TextView) bindings[15];
        this.payAtShop = (RadioButton) bindings[21];
        this.paymentDetail = (CardView) bindings[7];
        this.paymentMethodBody = (LinearLayout) bindings[36];
        this.paymentMethodHeader = (FrameLayout) bindings[34];
        this.rbtnName = (TextView) bindings[26];
        this.shipmentMethodBody = (LinearLayout) bindings[33];
        this.shipmentMethodHeader = (FrameLayout) bindings[31];
        this.shippingAmount = (TextView) bindings[12];
        this.shippmentCurrency = (TextView) bindings[11];
        this.textMessageMinimumDelivery = (TextView) bindings[22];
        this.toolbar = (Toolbar) bindings[1];
        this.tvCoupenCode = (EditText) bindings[18];
        this.userAddress = (TextView) bindings[27];
        this.userAddressTwo = (TextView) bindings[28];
        this.userPhone = (TextView) bindings[29];
        // Records this binding on the root so DataBindingUtil can look it up from the view later.
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind, so the first executeBindings pass runs
        // and clears the flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the initial -1 with 0x1. The value is still non-zero, so hasPendingBindings
        // stays true until executeBindings resets it.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the initial -1 and the 0x1 from
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every variableId is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registered zero local fields, so no change notification is ever handled
        // here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The read and the reset happen under one lock, so an invalidateAll running
            // concurrently cannot be lost between them. The copied value is not used further
            // because no expressions are bound.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ControllerCheckoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ControllerCheckoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and creates this binding class for it. The cast
        // matches the layout resource passed in.
        return (ControllerCheckoutBinding)DataBindingUtil.<ControllerCheckoutBinding>inflate(inflater, com.lordevia.HowMuch.R.layout.controller_checkout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ControllerCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ControllerCheckoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so that the root-tag check also covers
        // views created here.
        return bind(inflater.inflate(com.lordevia.HowMuch.R.layout.controller_checkout, null, false), bindingComponent);
    }

    @NonNull
    public static ControllerCheckoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ControllerCheckoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/controller_checkout_0". Any other value throws a
        // RuntimeException before any view lookup is done. That includes null, which is what a
        // view already bound by the constructor carries.
        if (!"layout/controller_checkout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ControllerCheckoutBinding(bindingComponent, view);
    }
}

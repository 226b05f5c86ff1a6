/*
 * Exposes the views of the fragment_checkout layout: fifteen id-bearing views under a
 * RelativeLayout root, including cards, radio buttons, text views, a floating action button and a
 * button. The constructor maps them once through the static id table into public final fields,
 * which the screen's code reads and configures directly, because no values are bound from data.
 * Building goes through the static inflate and bind methods, and bind rejects a view lacking the
 * layout tag. A single dirty bit, guarded by the instance lock, tracks whether a rebind is owed;
 * invalidateAll sets it and executeBindings clears it.
 */
package com.lordevia.HowMuch.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordevia.HowMuch.R;

public class FragmentCheckoutBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView actionEditAddress;
    public final FloatingActionButton addAddress;
    public final LinearLayout addressContainer;
    public final Button btnPlaceOrder;
    public final RadioButton cashOnDelivery;
    public final FrameLayout containerAddress;
    public final CardView cvAddress;
    public final TextView labelAmount;
    private long mDirtyFlags;
    private final RelativeLayout mboundView0;
    public final RadioButton payAtShop;
    public final CardView paymentDetail;
    public final RadioButton rbtnName;
    public final TextView textMessageMinimumDelivery;
    public final TextView title;
    public final TextView userAddress;
    public final TextView userPhone;

    static {
        // No other layouts are included, so no binding is nested here.
        sIncludes = (IncludedLayouts) null;
        // Slot numbers follow this table, not the order of the fields: R.id.title is slot 1 and
        // R.id.btn_place_order is slot 15, with slot 0 for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.payment_detail, 2);
        sViewsWithIds.put(R.id.label_amount, 3);
        sViewsWithIds.put(R.id.cash_on_delivery, 4);
        sViewsWithIds.put(R.id.pay_at_shop, 5);
        sViewsWithIds.put(R.id.text_message_minimum_delivery, 6);
        sViewsWithIds.put(R.id.container_address, 7);
        sViewsWithIds.put(R.id.cv_address, 8);
        sViewsWithIds.put(R.id.address_container, 9);
        sViewsWithIds.put(R.id.action_edit_address, 10);
        sViewsWithIds.put(R.id.rbtn_name, 11);
        sViewsWithIds.put(R.id.user_address, 12);
        sViewsWithIds.put(R.id.user_phone, 13);
        sViewsWithIds.put(R.id.add_address, 14);
        sViewsWithIds.put(R.id.btn_place_order, 15);
    }

    public FragmentCheckoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // -1 sets every bit of the long; invalidateAll below replaces it with 1 before the
        // constructor returns.
        this.mDirtyFlags = -1;
        // 16 covers slot 0 for the root and the 15 table entries. For example,
        // R.id.cash_on_delivery maps to slot 4 and is cast to RadioButton below.
        Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        // Each cast must match the view type at that slot in the layout; a mismatch surfaces here
        // as a ClassCastException while binding.
        this.actionEditAddress = (ImageView) bindings[10];
        this.addAddress = (FloatingActionButton) bindings[14];
        this.addressContainer = (LinearLayout) bindings[9];
        this.btnPlaceOrder = (Button) bindings[15];
        this.cashOnDelivery = (RadioButton) bindings[4];
        this.containerAddress = (FrameLayout) bindings[7];
        this.cvAddress = (CardView) bindings[8];
        this.labelAmount = (TextView) bindings[3];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Removes the layout tag from the root now that bind has matched it and mapping is done.
        this.mboundView0.setTag((Object) null);
        this.payAtShop = (RadioButton) bindings[5];
        this.paymentDetail = (CardView) bindings[2];
        this.rbtnName = (RadioButton) bindings[11];
        this.textMessageMinimumDelivery = (TextView) bindings[6];
        this.title = (TextView) bindings[1];
        this.userAddress = (TextView) bindings[12];
        this.userPhone = (TextView) bindings[13];
        // Attaches this binding to the root view, so the library can later hand back this same
        // binding for that view.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // requestRebind schedules executeBindings instead of running it immediately.
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * The layout declares no variables this binding accepts, so every id is rejected with false.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Zero local fields were registered in the constructor, so no field change ever marks this
     * binding dirty.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Swaps the flags to zero under the lock. Nothing in this layout is bound from data, so a pass
     * only ends the pending state.
     */
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static FragmentCheckoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * A parent supplies layout params for the inflated root. With attachToRoot true, the view is
     * also added to that parent.
     */
    public static FragmentCheckoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentCheckoutBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_checkout, root, attachToRoot, bindingComponent);
    }

    public static FragmentCheckoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCheckoutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_checkout, null, false), bindingComponent);
    }

    public static FragmentCheckoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Only a root carrying this layout's tag is accepted; any other tag, null included, throws
     * with the tag in the message.
     */
    public static FragmentCheckoutBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/fragment_checkout_0".equals(view.getTag())) {
            return new FragmentCheckoutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}

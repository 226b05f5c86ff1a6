/*
 * Binds the cart_dialog_fragment layout to typed references for its views: the shop name label,
 * line-item list, spend, discount, total and delivery distance texts, subtotal and currency
 * labels, error and loading views, and the empty-cart and check-out buttons. The static id table
 * tells the base class which slot each view with an id goes into. The constructor casts each slot
 * to a public field, and every inflate and bind factory ends in that constructor. No binding
 * variables exist, so a rebind only clears the dirty flag and changes no view.
 */
package com.lordevia.HowMuch.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordevia.HowMuch.R;

public class CartDialogFragmentBinding extends ViewDataBinding {
    /**
     * Stays null because this layout has no include tags, so mapBindings creates no nested
     * bindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the array that mapBindings returns; slot 0 is kept for the
     * root, which needs no entry here.
     */
    private static final SparseIntArray sViewsWithIds;
    public final Button actionCheckOut;
    public final Button actionEmptyCart;
    public final FrameLayout cartBar;
    public final LinearLayout cartBody;
    public final FrameLayout cartController;
    public final SwipeRefreshLayout contentView;
    public final TextView errorView;
    public final TextView labelCurrency;
    public final TextView labelShopName;
    public final TextView labelSubTotalValue;
    public final ProgressBar loadingView;
    /**
     * Pending-rebind bits: 1 means a rebind is owed and 0 means up to date; every read and write
     * happens under synchronized(this).
     */
    private long mDirtyFlags;
    public final RecyclerView rvLineItems;
    public final TextView textView;
    public final TextView textViewDeliveryDistance;
    public final TextView textViewDeliveryMaxDistance;
    public final TextView textViewDiscount;
    public final TextView textViewSpend;
    public final TextView textViewTotal;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Example: R.id.cart_bar goes to slot 1, so the constructor reads bindings[1] as the
        // FrameLayout cartBar; moving a slot here needs the matching index and cast changed too.
        sViewsWithIds.put(R.id.cart_bar, 1);
        sViewsWithIds.put(R.id.label_shop_name, 2);
        sViewsWithIds.put(R.id.cart_body, 3);
        sViewsWithIds.put(R.id.contentView, 4);
        sViewsWithIds.put(R.id.rv_line_items, 5);
        sViewsWithIds.put(R.id.textView, 6);
        sViewsWithIds.put(R.id.textViewDeliveryMaxDistance, 7);
        sViewsWithIds.put(R.id.textViewSpend, 8);
        sViewsWithIds.put(R.id.textViewDiscount, 9);
        sViewsWithIds.put(R.id.textViewTotal, 10);
        sViewsWithIds.put(R.id.textViewDeliveryDistance, 11);
        sViewsWithIds.put(R.id.label_sub_total_value, 12);
        sViewsWithIds.put(R.id.label_currency, 13);
        sViewsWithIds.put(R.id.errorView, 14);
        sViewsWithIds.put(R.id.action_empty_cart, 15);
        sViewsWithIds.put(R.id.action_check_out, 16);
        sViewsWithIds.put(R.id.loadingView, 17);
    }

    public CartDialogFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // 18 slots cover the root at index 0 plus the 17 ids mapped above; the count must be one
        // more than the largest slot in the table.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.actionCheckOut = (Button) bindings[16];
        this.actionEmptyCart = (Button) bindings[15];
        this.cartBar = (FrameLayout) bindings[1];
        this.cartBody = (LinearLayout) bindings[3];
        // The root is slot 0 even though it is not in the id table; its tag still holds the layout
        // marker checked in bind, which the next line clears.
        this.cartController = (FrameLayout) bindings[0];
        this.cartController.setTag(null);
        this.contentView = (SwipeRefreshLayout) bindings[4];
        this.errorView = (TextView) bindings[14];
        this.labelCurrency = (TextView) bindings[13];
        this.labelShopName = (TextView) bindings[2];
        this.labelSubTotalValue = (TextView) bindings[12];
        this.loadingView = (ProgressBar) bindings[17];
        this.rvLineItems = (RecyclerView) bindings[5];
        this.textView = (TextView) bindings[6];
        this.textViewDeliveryDistance = (TextView) bindings[11];
        this.textViewDeliveryMaxDistance = (TextView) bindings[7];
        this.textViewDiscount = (TextView) bindings[9];
        this.textViewSpend = (TextView) bindings[8];
        this.textViewTotal = (TextView) bindings[10];
        // Stores this binding on the root view so the data binding library can find it from the
        // view later.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces the whole value with 1, since this layout uses only one flag bit.
            this.mDirtyFlags = 1;
        }
        // Schedules executeBindings through the base class rather than running it here.
        requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        boolean pending;
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                pending = true;
            } else {
                pending = false;
            }
        }
        return pending;
    }

    @Override // android.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // No layout variables exist, so every variable id is reported as not handled.
        return false;
    }

    @Override // android.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is bound, so a change notification never marks this binding dirty.
        return false;
    }

    @Override // android.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        // Reads and clears the flags together under one lock, so an invalidateAll running at the
        // same time is not lost between the two steps; with no expressions to evaluate, nothing
        // else happens.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static CartDialogFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component when the caller supplies none.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static CartDialogFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaches it to root only when attachToRoot is true,
        // and returns the binding class for this resource.
        return (CartDialogFragmentBinding) DataBindingUtil.inflate(inflater, R.layout.cart_dialog_fragment, root, attachToRoot, bindingComponent);
    }

    public static CartDialogFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static CartDialogFragmentBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params are applied, then binds the detached
        // view.
        return bind(inflater.inflate(R.layout.cart_dialog_fragment, null, false), bindingComponent);
    }

    public static CartDialogFragmentBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CartDialogFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view whose tag is this layout's marker is accepted; any other tag, including
        // null, throws with that tag in the message.
        if ("layout/cart_dialog_fragment_0".equals(view.getTag())) {
            return new CartDialogFragmentBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}

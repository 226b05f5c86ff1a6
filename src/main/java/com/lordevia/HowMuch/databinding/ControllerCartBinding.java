/*
 * Binds the controller_cart layout to typed references for its views: a toolbar, an account
 * button, the shop name label, an image view, the line-item list and its refresh container, spend,
 * discount, total and delivery distance texts, subtotal and currency labels, error and loading
 * views, and the empty-cart and check-out buttons. The id table gives each view a slot, and the
 * constructor casts every slot to a public field after mapBindings walks the view tree. Every
 * inflate and bind path ends in that constructor. With no variables or observed fields, a rebind
 * only resets the dirty flag.
 */
package com.lordevia.HowMuch.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordevia.HowMuch.R;

/**
 * Holds direct references to the views of the layout so callers avoid findViewById lookups.
 */
public class ControllerCartBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView accountButton;
    public final Button actionCheckOut;
    public final Button actionEmptyCart;
    public final FrameLayout cartBar;
    public final LinearLayout cartBody;
    public final FrameLayout cartController;
    public final SwipeRefreshLayout contentView;
    public final TextView errorView;
    public final ImageView inCartAero;
    public final TextView labelCurrency;
    public final TextView labelShopName;
    public final TextView labelSubTotalValue;
    public final ProgressBar loadingView;
    private long mDirtyFlags;
    public final RecyclerView rvLineItems;
    public final TextView textView;
    public final TextView textViewDeliveryDistance;
    public final TextView textViewDeliveryMaxDistance;
    public final TextView textViewDiscount;
    public final TextView textViewSpend;
    public final TextView textViewTotal;
    public final Toolbar toolbar;

    static {
        // No include tags exist in this layout, so no nested bindings are created.
        sIncludes = null;
        // Slots 1 to 20 are assigned here; slot 0 is the root FrameLayout, which needs no entry.
        sViewsWithIds = new SparseIntArray();
        // Example: R.id.toolbar maps to 1, so bindings[1] is cast to Toolbar for the toolbar
        // field; the casts in the constructor must match the view types at these slots, or
        // construction fails with a ClassCastException.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.account_button, 2);
        sViewsWithIds.put(R.id.cart_bar, 3);
        sViewsWithIds.put(R.id.label_shop_name, 4);
        sViewsWithIds.put(R.id.in_cart_aero, 5);
        sViewsWithIds.put(R.id.cart_body, 6);
        sViewsWithIds.put(R.id.contentView, 7);
        sViewsWithIds.put(R.id.rv_line_items, 8);
        sViewsWithIds.put(R.id.textView, 9);
        sViewsWithIds.put(R.id.textViewDeliveryMaxDistance, 10);
        sViewsWithIds.put(R.id.textViewSpend, 11);
        sViewsWithIds.put(R.id.textViewDiscount, 12);
        sViewsWithIds.put(R.id.textViewTotal, 13);
        sViewsWithIds.put(R.id.textViewDeliveryDistance, 14);
        sViewsWithIds.put(R.id.label_sub_total_value, 15);
        sViewsWithIds.put(R.id.label_currency, 16);
        sViewsWithIds.put(R.id.errorView, 17);
        sViewsWithIds.put(R.id.action_empty_cart, 18);
        sViewsWithIds.put(R.id.action_check_out, 19);
        sViewsWithIds.put(R.id.loadingView, 20);
    }

    public ControllerCartBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Starts with every bit set until invalidateAll replaces the value with 1 at the end of
        // the constructor.
        this.mDirtyFlags = -1;
        // 21 slots cover the root plus the 20 mapped ids; the count must be one more than the
        // largest slot above.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.accountButton = (ImageView) bindings[2];
        this.actionCheckOut = (Button) bindings[19];
        this.actionEmptyCart = (Button) bindings[18];
        this.cartBar = (FrameLayout) bindings[3];
        this.cartBody = (LinearLayout) bindings[6];
        // Slot 0 is the root view passed in.
        this.cartController = (FrameLayout) bindings[0];
        // Drops the layout marker tag after bind has checked it.
        this.cartController.setTag(null);
        this.contentView = (SwipeRefreshLayout) bindings[7];
        this.errorView = (TextView) bindings[17];
        this.inCartAero = (ImageView) bindings[5];
        this.labelCurrency = (TextView) bindings[16];
        this.labelShopName = (TextView) bindings[4];
        this.labelSubTotalValue = (TextView) bindings[15];
        this.loadingView = (ProgressBar) bindings[20];
        this.rvLineItems = (RecyclerView) bindings[8];
        this.textView = (TextView) bindings[9];
        this.textViewDeliveryDistance = (TextView) bindings[14];
        this.textViewDeliveryMaxDistance = (TextView) bindings[10];
        this.textViewDiscount = (TextView) bindings[12];
        this.textViewSpend = (TextView) bindings[11];
        this.textViewTotal = (TextView) bindings[13];
        this.toolbar = (Toolbar) bindings[1];
        // Links this binding to the root view so the library can look it up from the view.
        setRootTag(root);
        // Flags a full rebind and requests it; no view values change when it runs.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Only one flag bit is in use, so the whole value is replaced.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        boolean pending;
        synchronized (this) {
            // Any nonzero bit means a rebind is still due.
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
        // Returns false for every id, since no variables are declared for this layout.
        return false;
    }

    @Override // android.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false, so field changes never mark anything dirty.
        return false;
    }

    @Override // android.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        // The snapshot and reset happen under one lock, so an invalidation that races with this
        // pass either is cleared here or sets the flag again for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static ControllerCartBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Falls back to the default component set on DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ControllerCartBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaches it to root only when attachToRoot is true,
        // and returns the binding registered for this layout resource.
        return (ControllerCartBinding) DataBindingUtil.inflate(inflater, R.layout.controller_cart, root, attachToRoot, bindingComponent);
    }

    public static ControllerCartBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ControllerCartBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached, with no parent, and binds the result.
        return bind(inflater.inflate(R.layout.controller_cart, null, false), bindingComponent);
    }

    public static ControllerCartBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ControllerCartBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only views tagged with this layout's marker; a view from another layout, or one
        // with a null tag, gets a RuntimeException naming the tag.
        if ("layout/controller_cart_0".equals(view.getTag())) {
            return new ControllerCartBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}

/*
 * Gives typed access to the order-success screen's root LinearLayout and its seventeen views that
 * have ids. A static table maps each view id to a slot in the array that mapBindings fills from
 * the inflated tree. The constructor then casts each slot to its public field. The inflate
 * overloads either go through DataBindingUtil or inflate a detached view and pass it to bind,
 * which accepts only a root carrying this layout's tag. No layout variables or observed fields
 * exist, so setVariable and onFieldChange decline every id, and a rebind only clears the dirty
 * flags.
 */
package com.lordevia.HowMuch.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordevia.HowMuch.R;

public class ControllerOrderSuccessBinding extends ViewDataBinding {
    /**
     * There are no included layouts, so null is handed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot in the bindings array; it is filled once by the static block and
     * only read afterwards.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView accountButton;
    public final Button actionBackToMain;
    public final RecyclerView contentView;
    public final TextView deliveryLabelCurrency;
    public final TextView deliveryValue;
    public final RelativeLayout deliveryView;
    public final TextView errorView;
    public final ImageView ivShopImage;
    public final TextView labelCurrency;
    public final TextView labelShopName;
    public final TextView labelSubTotalValue;
    public final TextView labelTotalCurrency;
    public final TextView labelTotalValue;
    public final ProgressBar loadingView;
    public final LinearLayout orderSuccesController;
    public final TextView ordernumber;
    public final TextView textViewDiscount;
    public final Toolbar toolbar;
    /**
     * Bit set of pending rebind work; it starts with every bit set (-1), and the constructor's
     * invalidateAll narrows it to 1 before any rebind runs.
     */
    private long mDirtyFlags = -1L;

    public ControllerOrderSuccessBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 18 slots: slot 0 holds the root, found by its layout tag, and slots 1 to 17 come from
        // sViewsWithIds. For example, R.id.action_back_to_main is entered as 17, so bindings[17]
        // becomes actionBackToMain.
        Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.accountButton = (ImageView) bindings[4];
        this.actionBackToMain = (Button) bindings[17];
        this.contentView = (RecyclerView) bindings[6];
        this.deliveryLabelCurrency = (TextView) bindings[9];
        this.deliveryValue = (TextView) bindings[8];
        this.deliveryView = (RelativeLayout) bindings[7];
        this.errorView = (TextView) bindings[15];
        this.ivShopImage = (ImageView) bindings[1];
        this.labelCurrency = (TextView) bindings[10];
        this.labelShopName = (TextView) bindings[3];
        this.labelSubTotalValue = (TextView) bindings[12];
        this.labelTotalCurrency = (TextView) bindings[13];
        this.labelTotalValue = (TextView) bindings[14];
        this.loadingView = (ProgressBar) bindings[16];
        this.orderSuccesController = (LinearLayout) bindings[0];
        // Clears the root's layout tag once mapBindings has read it.
        this.orderSuccesController.setTag(null);
        this.ordernumber = (TextView) bindings[5];
        this.textViewDiscount = (TextView) bindings[11];
        this.toolbar = (Toolbar) bindings[2];
        // Attaches this binding to the root view so DataBindingUtil.getBinding can return it for
        // that view later.
        setRootTag(root);
        // Marks everything dirty and schedules the first pass of executeBindings.
        invalidateAll();
    }

    static {
        sViewsWithIds.put(R.id.iv_shop_image, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.labelShopName, 3);
        sViewsWithIds.put(R.id.account_button, 4);
        sViewsWithIds.put(R.id.ordernumber, 5);
        sViewsWithIds.put(R.id.contentView, 6);
        sViewsWithIds.put(R.id.delivery_view, 7);
        sViewsWithIds.put(R.id.delivery_value, 8);
        sViewsWithIds.put(R.id.delivery_label_currency, 9);
        sViewsWithIds.put(R.id.label_currency, 10);
        sViewsWithIds.put(R.id.textViewDiscount, 11);
        sViewsWithIds.put(R.id.label_sub_total_value, 12);
        sViewsWithIds.put(R.id.label_total_currency, 13);
        sViewsWithIds.put(R.id.label_total_value, 14);
        sViewsWithIds.put(R.id.errorView, 15);
        sViewsWithIds.put(R.id.loadingView, 16);
        sViewsWithIds.put(R.id.action_back_to_main, 17);
    }

    /**
     * Sets the single dirty bit under the lock shared with hasPendingBindings and executeBindings,
     * then asks the base class to schedule executeBindings.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Reports true after construction or any invalidateAll, until executeBindings resets the flags
     * to zero.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }

            return false;
        }
    }

    /**
     * No layout variables are declared, so every id falls to the default and false tells the
     * caller the variable was not taken.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean consumed;
        switch(variableId) {
        default:
            consumed = false;
        }

        return consumed;
    }

    public static ControllerOrderSuccessBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil builds the binding registered for R.layout.controller_order_success; the
     * cast holds only because that layout maps to this class.
     */
    public static ControllerOrderSuccessBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ControllerOrderSuccessBinding)DataBindingUtil.inflate(inflater, R.layout.controller_order_success, root, attachToRoot, bindingComponent);
    }

    public static ControllerOrderSuccessBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and without attaching, then checks the root's tag through bind.
     */
    public static ControllerOrderSuccessBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.controller_order_success, (ViewGroup)null, false), bindingComponent);
    }

    public static ControllerOrderSuccessBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Accepts only a view whose tag equals this layout's root marker; any other tag, null
     * included, throws a RuntimeException naming the tag.
     */
    public static ControllerOrderSuccessBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/controller_order_success_0".equals(view.getTag())) {
            return new ControllerOrderSuccessBinding(bindingComponent, view);
        } else {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
    }

    /**
     * No observable fields are watched, so every change notice is reported as unhandled.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean handled;
        switch(localFieldId) {
        default:
            handled = false;
        }

        return handled;
    }

    /**
     * Takes and zeroes the dirty flags under the lock; with no bound expressions, no view is
     * written here.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }
}

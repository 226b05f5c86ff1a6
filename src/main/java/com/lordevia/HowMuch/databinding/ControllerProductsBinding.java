/*
 * Gives typed access to the products layout: a SwipeRefreshLayout, a RecyclerView, loading and
 * error views, a no-results label and a button, under a LinearLayout root. The constructor fills
 * seven slots through mapBindings using the static id table and casts each slot to its field.
 * Instances come from inflate or from bind, which rejects a view without this layout's root tag.
 * Nothing is bound from data, so a rebind only clears the dirty flags.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordevia.HowMuch.R;

public class ControllerProductsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final SwipeRefreshLayout contentView;
    public final TextView errorView;
    public final ProgressBar loadingView;
    public final TextView noResultFoundTv;
    public final RecyclerView productRecyclerView;
    public final Button tapProduct;
    /**
     * Root from slot 0; kept private and reachable through getRoot.
     */
    private final LinearLayout mboundView0;
    /**
     * Starts at -1; the constructor's invalidateAll sets it to 1, and executeBindings zeroes it.
     */
    private long mDirtyFlags = -1L;

    public ControllerProductsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 7 slots: the root at 0 plus six ids. For example, R.id.tap_product is entered as 6, so
        // bindings[6] becomes tapProduct.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.contentView = (SwipeRefreshLayout) bindings[1];
        this.errorView = (TextView) bindings[4];
        this.loadingView = (ProgressBar) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout tag once mapping has read it.
        this.mboundView0.setTag(null);
        this.noResultFoundTv = (TextView) bindings[5];
        this.productRecyclerView = (RecyclerView) bindings[2];
        this.tapProduct = (Button) bindings[6];
        // Lets DataBindingUtil.getBinding find this binding from the root view.
        setRootTag(root);
        invalidateAll();
    }

    static {
        sViewsWithIds.put(R.id.contentView, 1);
        sViewsWithIds.put(R.id.product_recyclerView, 2);
        sViewsWithIds.put(R.id.loadingView, 3);
        sViewsWithIds.put(R.id.errorView, 4);
        sViewsWithIds.put(R.id.no_result_found_tv, 5);
        sViewsWithIds.put(R.id.tap_product, 6);
    }

    /**
     * Sets the dirty bit under the lock shared with hasPendingBindings and executeBindings, then
     * schedules a rebind.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }

            return false;
        }
    }

    /**
     * No variables exist in this layout, so every id returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean consumed;
        switch(variableId) {
        default:
            consumed = false;
        }

        return consumed;
    }

    public static ControllerProductsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast relies on DataBindingUtil creating this class for R.layout.controller_products.
     */
    public static ControllerProductsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ControllerProductsBinding)DataBindingUtil.inflate(inflater, R.layout.controller_products, root, attachToRoot, bindingComponent);
    }

    public static ControllerProductsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates detached and then checks the root tag in bind.
     */
    public static ControllerProductsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.controller_products, (ViewGroup)null, false), bindingComponent);
    }

    public static ControllerProductsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * A null or mismatched tag throws a RuntimeException that names the tag.
     */
    public static ControllerProductsBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/controller_products_0".equals(view.getTag())) {
            return new ControllerProductsBinding(bindingComponent, view);
        } else {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
    }

    /**
     * No fields are observed, so every notice is reported as unhandled.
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
     * Clears the flags under the lock without touching any view.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }
}

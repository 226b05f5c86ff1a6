/*
 * Holds the views of the controller_shops layout: six id-bearing views under a LinearLayout root,
 * mapped into final fields when the binding is built. The inflate overloads either let
 * DataBindingUtil build the binding or inflate without a parent and pass through bind, which
 * insists on the layout tag before calling the constructor. Pending-work state is one bit, set by
 * invalidateAll, reported by hasPendingBindings and cleared by executeBindings. The binding has no
 * variables and observes no fields.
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

public class ControllerShopsBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final SwipeRefreshLayout contentView;
    public final TextView errorView;
    public final ProgressBar loadingView;
    private long mDirtyFlags;
    private final LinearLayout mboundView0;
    public final TextView noResultFoundTv;
    public final RecyclerView shopRecyclerView;
    public final Button tapShop;

    static {
        sIncludes = (IncludedLayouts) null;
        // Slot numbers come from this table. R.id.contentView is 1 and R.id.tap_shop is 6, after
        // slot 0 for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.contentView, 1);
        sViewsWithIds.put(R.id.shop_recyclerView, 2);
        sViewsWithIds.put(R.id.loadingView, 3);
        sViewsWithIds.put(R.id.errorView, 4);
        sViewsWithIds.put(R.id.no_result_found_tv, 5);
        sViewsWithIds.put(R.id.tap_shop, 6);
    }

    public ControllerShopsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Seven slots: the root LinearLayout at 0 and slots 1 to 6 from the table, so
        // R.id.tap_shop resolves to bindings[6] below.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.contentView = (SwipeRefreshLayout) bindings[1];
        this.errorView = (TextView) bindings[4];
        this.loadingView = (ProgressBar) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.noResultFoundTv = (TextView) bindings[5];
        this.shopRecyclerView = (RecyclerView) bindings[2];
        this.tapShop = (Button) bindings[6];
        // Attaches this binding to the root view, so the library can later return it for that
        // view.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the one dirty bit and asks for executeBindings to be scheduled. The constructor calls
     * this, so the first pass is pending from the start.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        // The flag check shares the instance lock with the writers, so it sees either the state
        // before a rebind or the state after it.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * No variable id is accepted; every call returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * The constructor registers no local fields, so this is never expected to report a change.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static ControllerShopsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ControllerShopsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ControllerShopsBinding) DataBindingUtil.inflate(inflater, R.layout.controller_shops, root, attachToRoot, bindingComponent);
    }

    public static ControllerShopsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ControllerShopsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind, so this path is
        // also subject to the tag check.
        return bind(inflater.inflate(R.layout.controller_shops, null, false), bindingComponent);
    }

    public static ControllerShopsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ControllerShopsBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/controller_shops_0".equals(view.getTag())) {
            return new ControllerShopsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}

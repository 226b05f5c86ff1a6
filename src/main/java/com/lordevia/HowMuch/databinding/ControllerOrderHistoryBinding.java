/*
 * Exposes typed references to the views in the controller_order_history layout. The static table
 * registers 18 ids at slots 1 to 18. The constructor asks mapBindings for a 19-slot array and
 * casts each slot into a field, and keeps the root FrameLayout at slot 0 private. The inflate
 * overloads all end in DataBindingUtil or in bind, and bind checks the root tag before
 * constructing. There are no variables, includes or observed fields, so the dirty flags only
 * record that a rebind was requested and later executed.
 */
package com.lordevia.HowMuch.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordevia.HowMuch.R;

public class ControllerOrderHistoryBinding extends ViewDataBinding{
    /**
     * The layout root from slot 0, kept private. Its plain tag is cleared in the constructor, so
     * calling bind on it again throws.
     */
    private final FrameLayout mboundView0;
    /**
     * The layout has no included layouts, so null is passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to the slot index the constructor reads. An id's number here and the index
     * used in its cast must stay equal.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.order_history_main, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.all_cart_text, 3);
        sViewsWithIds.put(R.id.header_order_history_detail, 4);
        sViewsWithIds.put(R.id.iv_edit, 5);
        sViewsWithIds.put(R.id.label_shop_name, 6);
        sViewsWithIds.put(R.id.label_date, 7);
        sViewsWithIds.put(R.id.header_order_history, 8);
        sViewsWithIds.put(R.id.label_serial_number, 9);
        sViewsWithIds.put(R.id.rv_order_content, 10);
        sViewsWithIds.put(R.id.loadingView, 11);
        sViewsWithIds.put(R.id.footer_order_detail, 12);
        sViewsWithIds.put(R.id.label_sub_total_value, 13);
        sViewsWithIds.put(R.id.action_order_complete, 14);
        sViewsWithIds.put(R.id.action_resend, 15);
        sViewsWithIds.put(R.id.contentView, 16);
        sViewsWithIds.put(R.id.errorView, 17);
        sViewsWithIds.put(R.id.order_history_text, 18);
    }
    // views
    public final Button actionOrderComplete;
    public final Button actionResend;
    public final TextView allCartText;
    public final SwipeRefreshLayout contentView;
    public final TextView errorView;
    public final RelativeLayout footerOrderDetail;
    public final LinearLayout headerOrderHistory;
    public final RelativeLayout headerOrderHistoryDetail;
    public final ImageView ivEdit;
    public final TextView labelDate;
    public final TextView labelSerialNumber;
    public final TextView labelShopName;
    public final TextView labelSubTotalValue;
    public final ProgressBar loadingView;
    public final LinearLayout orderHistoryMain;
    public final TextView orderHistoryText;
    public final RecyclerView rvOrderContent;
    public final Toolbar toolbar;
    /**
     * Starts with all bits set, so a new binding reports pending work until executeBindings clears
     * it. It is guarded by synchronizing on this.
     */
    private long mDirtyFlags = -1l;
    public ControllerOrderHistoryBinding(DataBindingComponent bindingComponent, View root){
        // Zero observable local fields are registered, which matches onFieldChange returning
        // false.
        super(bindingComponent, root, 0);
        // 19 slots: the root at 0 plus the 18 ids listed in the static block.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.actionOrderComplete = (Button) bindings[14];
        this.actionResend = (Button) bindings[15];
        this.allCartText = (TextView) bindings[3];
        this.contentView = (SwipeRefreshLayout) bindings[16];
        this.errorView = (TextView) bindings[17];
        this.footerOrderDetail = (RelativeLayout) bindings[12];
        this.headerOrderHistory = (LinearLayout) bindings[8];
        this.headerOrderHistoryDetail = (RelativeLayout) bindings[4];
        this.ivEdit = (ImageView) bindings[5];
        this.labelDate = (TextView) bindings[7];
        this.labelSerialNumber = (TextView) bindings[9];
        this.labelShopName = (TextView) bindings[6];
        this.labelSubTotalValue = (TextView) bindings[13];
        this.loadingView = (ProgressBar) bindings[11];
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.orderHistoryMain = (LinearLayout) bindings[1];
        this.orderHistoryText = (TextView) bindings[18];
        this.rvOrderContent = (RecyclerView) bindings[10];
        this.toolbar = (Toolbar) bindings[2];
        setRootTag(root);
        // Sets the flags to 0x1 and requests a rebind, so the first binding pass resets them to
        // zero.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1l;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value counts as pending, whether the initial -1 or the 0x1 set by
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No layout variables exist, so every variableId is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change notification affects the flags.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under one lock, so an invalidateAll made in between
            // is not lost. The copy drives nothing because no expressions are bound.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static ControllerOrderHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ControllerOrderHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ControllerOrderHistoryBinding)DataBindingUtil.<ControllerOrderHistoryBinding>inflate(inflater, R.layout.controller_order_history, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ControllerOrderHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ControllerOrderHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, so the root-tag check also applies
        // here.
        return bind(inflater.inflate(R.layout.controller_order_history, null, false), bindingComponent);
    }
    @NonNull
    public static ControllerOrderHistoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ControllerOrderHistoryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/controller_order_history_0". A different tag, or
        // null on an already-bound root, throws a RuntimeException.
        if (!"layout/controller_order_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ControllerOrderHistoryBinding(bindingComponent, view);
    }
}

/*
 * Maps the views of the fragment_order_history layout into public final fields: ten id-bearing
 * views under a LinearLayout root, among them a RecyclerView, several text labels, an edit image
 * and a button. They are resolved once in the constructor from the static id-to-slot table, so
 * other code uses the fields instead of looking views up. The static inflate methods and bind all
 * produce instances through the constructor, and bind checks the root's layout tag first.
 * Rebinding state is one dirty bit under the instance lock, with no variables or observed fields
 * to apply.
 */
package com.lordevia.HowMuch.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordevia.HowMuch.R;

public class FragmentOrderHistoryBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final Button actionResend;
    public final RelativeLayout footerOrderDetail;
    public final LinearLayout headerOrderHistory;
    public final RelativeLayout headerOrderHistoryDetail;
    public final ImageView ivEdit;
    public final TextView labelDate;
    public final TextView labelSerialNumber;
    public final TextView labelShopName;
    public final TextView labelSubTotalValue;
    private long mDirtyFlags;
    private final LinearLayout mboundView0;
    public final RecyclerView rvOrderContent;

    static {
        // Null means nothing is included, so every slot is a plain view.
        sIncludes = (IncludedLayouts) null;
        // Slots run in table order from 1 to 10 after the root at 0.
        // R.id.header_order_history_detail is 1 and R.id.action_resend is 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_order_history_detail, 1);
        sViewsWithIds.put(R.id.iv_edit, 2);
        sViewsWithIds.put(R.id.label_shop_name, 3);
        sViewsWithIds.put(R.id.label_date, 4);
        sViewsWithIds.put(R.id.header_order_history, 5);
        sViewsWithIds.put(R.id.label_serial_number, 6);
        sViewsWithIds.put(R.id.rv_order_content, 7);
        sViewsWithIds.put(R.id.footer_order_detail, 8);
        sViewsWithIds.put(R.id.label_sub_total_value, 9);
        sViewsWithIds.put(R.id.action_resend, 10);
    }

    public FragmentOrderHistoryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // All bits set until invalidateAll at the end of the constructor narrows the flags to 1.
        this.mDirtyFlags = -1;
        // 11 slots: the root and ten table entries. For example, R.id.rv_order_content sits at
        // slot 7 and becomes rvOrderContent below.
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.actionResend = (Button) bindings[10];
        this.footerOrderDetail = (RelativeLayout) bindings[8];
        this.headerOrderHistory = (LinearLayout) bindings[5];
        this.headerOrderHistoryDetail = (RelativeLayout) bindings[1];
        this.ivEdit = (ImageView) bindings[2];
        this.labelDate = (TextView) bindings[4];
        this.labelSerialNumber = (TextView) bindings[6];
        this.labelShopName = (TextView) bindings[3];
        this.labelSubTotalValue = (TextView) bindings[9];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout tag that bind checked, once mapping has used it.
        this.mboundView0.setTag((Object) null);
        this.rvOrderContent = (RecyclerView) bindings[7];
        // Attaches this binding to the root view, so the library can return the same binding for
        // it later.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Marks the binding dirty and schedules a rebind. It is also called from the constructor, so a
     * fresh binding starts with work pending.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that invalidateAll and executeBindings use to write
        // them.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Accepts no variable id; the false result tells the caller the variable was not set.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * No fields are observed, because the constructor passes 0 to the superclass, so no change is
     * reported.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes and zeroes the flags under the lock. No view here is set from data, so the pass only
     * clears the pending state.
     */
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static FragmentOrderHistoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentOrderHistoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentOrderHistoryBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_order_history, root, attachToRoot, bindingComponent);
    }

    public static FragmentOrderHistoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentOrderHistoryBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached from any parent and then passes the view through bind, so the layout
        // tag check applies here too.
        return bind(inflater.inflate(R.layout.fragment_order_history, null, false), bindingComponent);
    }

    public static FragmentOrderHistoryBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentOrderHistoryBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root without this exact layout tag, or with a null tag, is rejected with a
        // RuntimeException naming the tag.
        if ("layout/fragment_order_history_0".equals(view.getTag())) {
            return new FragmentOrderHistoryBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}

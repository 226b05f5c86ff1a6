/*
 * Exposes the four text views of an order line (name, quantity, currency and price) as typed
 * fields over the item_order_detail layout. The static methods inflate or bind, and the
 * constructor maps the views, stores the binding on the root and requests a rebind. That rebind
 * only clears the single dirty flag: no text is written here, since the layout declares no
 * variables.
 */
package com.lordevia.HowMuch.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordevia.HowMuch.R;

/**
 * Binding for item_order_detail, one line item of an order. It declares no variables.
 */
public class ItemOrderDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 4 come from this table and slot 0 is the root, found by its tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.label_name, 1);
        sViewsWithIds.put(R.id.label_quantity, 2);
        sViewsWithIds.put(R.id.label_currency, 3);
        sViewsWithIds.put(R.id.label_product_price, 4);
    }

    public final TextView labelCurrency;
    public final TextView labelName;
    public final TextView labelProductPrice;
    public final TextView labelQuantity;
    private final LinearLayout mboundView0;
    /**
     * -1 until the constructor's invalidateAll sets the one flag 0x1; 0 means nothing is pending.
     */
    private long mDirtyFlags = -1;

    public ItemOrderDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 5 slots: the root in 0, then label_name 1, label_quantity 2, label_currency 3 and
        // label_product_price 4, matching the casts below.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.labelCurrency = (TextView) bindings[3];
        this.labelName = (TextView) bindings[1];
        this.labelProductPrice = (TextView) bindings[4];
        this.labelQuantity = (TextView) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Drops the root's layout tag after mapping; a later bind() call on the same root
        // therefore throws.
        this.mboundView0.setTag(null);
        // Attaches this binding to the root so DataBindingUtil can return it from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the same lock that invalidateAll and executeBindings use to write
        // it.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, as no variables exist to receive a value.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Swaps the flags to 0 under the lock; there are no bindings to run, so this only ends the
        // pending state.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemOrderDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemOrderDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot false, root only supplies layout params and the view is returned
        // unattached.
        return (ItemOrderDetailBinding)DataBindingUtil.<ItemOrderDetailBinding>inflate(inflater, R.layout.item_order_detail, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemOrderDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_order_detail, null, false), bindingComponent);
    }
    @NonNull
    public static ItemOrderDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemOrderDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Guards against binding a view of another layout, or a root already bound, whose tag no
        // longer matches.
        if (!"layout/item_order_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemOrderDetailBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

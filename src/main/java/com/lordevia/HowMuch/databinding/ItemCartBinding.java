/*
 * Gives a cart row layout typed view fields: product image, divider, info block, delete icon,
 * name, price and currency labels, and minus and plus controls around a quantity label. The root
 * LinearLayout is public as cartItem. Static factories inflate the row or check an existing view's
 * layout tag, then the constructor reads each view from the mapBindings array by slot. No
 * variables or expressions exist, so the flag methods only track whether a rebind is pending.
 * Callers fill the row by writing to these fields.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordevia.HowMuch.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ItemCartBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ten ids in slots 1 to 10, plus the root at slot 0, give the 11 entries requested in the
     * constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_product_image, 1);
        sViewsWithIds.put(R.id.image_vertical_divider, 2);
        sViewsWithIds.put(R.id.rl_info, 3);
        sViewsWithIds.put(R.id.iv_delete, 4);
        sViewsWithIds.put(R.id.label_product_name, 5);
        sViewsWithIds.put(R.id.minus, 6);
        sViewsWithIds.put(R.id.quantity, 7);
        sViewsWithIds.put(R.id.plus, 8);
        sViewsWithIds.put(R.id.label_product_price, 9);
        sViewsWithIds.put(R.id.label_currency, 10);
    }

    public final LinearLayout cartItem;
    public final View imageVerticalDivider;
    public final ImageView ivDelete;
    public final CircleImageView ivProductImage;
    public final TextView labelCurrency;
    public final TextView labelProductName;
    public final TextView labelProductPrice;
    public final LinearLayout minus;
    public final LinearLayout plus;
    public final TextView quantity;
    public final RelativeLayout rlInfo;
    /**
     * Begins with all bits set, so the row reports pending bindings until its first
     * executeBindings pass.
     */
    private long mDirtyFlags = -1;

    public ItemCartBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Each cast below depends on the slot a view has in sViewsWithIds and on its type in the
        // layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        // Unlike the other bindings, which keep their root private, this one exposes the root
        // publicly as cartItem.
        this.cartItem = (LinearLayout) bindings[0];
        // Drops the layout marker that bind checked, so the root's plain tag is empty afterwards.
        this.cartItem.setTag(null);
        this.imageVerticalDivider = (View) bindings[2];
        this.ivDelete = (ImageView) bindings[4];
        this.ivProductImage = (CircleImageView) bindings[1];
        this.labelCurrency = (TextView) bindings[10];
        this.labelProductName = (TextView) bindings[5];
        this.labelProductPrice = (TextView) bindings[9];
        this.minus = (LinearLayout) bindings[6];
        this.plus = (LinearLayout) bindings[8];
        this.quantity = (TextView) bindings[7];
        this.rlInfo = (RelativeLayout) bindings[3];
        // Attaches this binding to the root so it can be found from the view.
        setRootTag(root);
        // Marks the one flag dirty and asks for a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 covers the whole layout. There is no variable flag.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag means executeBindings has not yet run since the last invalidation.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is refused, so callers get false.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so nothing here triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flags under the lock, because no view takes a bound value.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemCartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, null unless one was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemCartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_cart into the given parent and builds this binding,
        // attaching to the parent only when attachToRoot is true.
        return (ItemCartBinding)DataBindingUtil.<ItemCartBinding>inflate(inflater, R.layout.item_cart, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemCartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemCartBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then relies on bind for the tag check.
        return bind(inflater.inflate(R.layout.item_cart, null, false), bindingComponent);
    }
    @NonNull
    public static ItemCartBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemCartBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws for a root from another layout, or for one already bound, whose tag the
        // constructor set to null.
        if (!"layout/item_cart_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCartBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

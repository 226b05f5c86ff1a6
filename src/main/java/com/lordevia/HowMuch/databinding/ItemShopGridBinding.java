/*
 * Binds the item_shop_grid layout to a Shop. The constructor pulls the views of an inflated tree
 * into typed public fields, and the only data-driven step passes the Shop to
 * BindingAdapters.setShopTimings for labelShopTiming. setShop and invalidateAll set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * object's lock and runs the adapter if either bit is set. The static inflate and bind overloads
 * are the entry points, and bind accepts only a root carrying this layout's tag.
 */
package com.lordevia.HowMuch.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.models.Shop;

public class ItemShopGridBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers in the array mapBindings fills, for views that have an id but no binding
     * expression. Slots 0 and 1 belong to the root and the timing label, which are tagged for
     * binding, so these numbers start at 2.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.shop_parent, 2);
        sViewsWithIds.put(R.id.shop_rating, 3);
        sViewsWithIds.put(R.id.shop_status, 4);
        sViewsWithIds.put(R.id.shop_status_color, 5);
        sViewsWithIds.put(R.id.iv_shop_image, 6);
        sViewsWithIds.put(R.id.loadingView, 7);
        sViewsWithIds.put(R.id.label_shop_name, 8);
        sViewsWithIds.put(R.id.label_shop_address, 9);
        sViewsWithIds.put(R.id.shop_type, 10);
        sViewsWithIds.put(R.id.shop_type_name, 11);
        sViewsWithIds.put(R.id.shop_like_parent, 12);
        sViewsWithIds.put(R.id.like, 13);
        sViewsWithIds.put(R.id.shop_like_heart, 14);
        sViewsWithIds.put(R.id.shop_likes_count, 15);
        sViewsWithIds.put(R.id.location_box, 16);
        sViewsWithIds.put(R.id.label_shop_distance, 17);
        sViewsWithIds.put(R.id.deals_parent, 18);
        sViewsWithIds.put(R.id.imageView14, 19);
        sViewsWithIds.put(R.id.deal_percent, 20);
    }
    // views
    public final TextView dealPercent;
    public final FrameLayout dealsParent;
    public final ImageView imageView14;
    public final ImageView ivShopImage;
    public final TextView labelShopAddress;
    public final TextView labelShopDistance;
    public final TextView labelShopName;
    public final TextView labelShopTiming;
    public final LinearLayout like;
    public final ProgressBar loadingView;
    public final LinearLayout locationBox;
    private final LinearLayout mboundView0;
    public final ImageView shopLikeHeart;
    public final FrameLayout shopLikeParent;
    public final TextView shopLikesCount;
    public final LinearLayout shopParent;
    public final TextView shopRating;
    public final TextView shopStatus;
    public final ImageView shopStatusColor;
    public final ImageView shopType;
    public final TextView shopTypeName;
    // variables
    private Shop mShop;

    public ItemShopGridBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 21 is one past the highest slot (deal_percent at 20), so every index read below fits. A
        // new view needs an entry in the static map, a larger size here and a matching field
        // assignment.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.dealPercent = (TextView) bindings[20];
        this.dealsParent = (FrameLayout) bindings[18];
        this.imageView14 = (ImageView) bindings[19];
        this.ivShopImage = (ImageView) bindings[6];
        this.labelShopAddress = (TextView) bindings[9];
        this.labelShopDistance = (TextView) bindings[17];
        this.labelShopName = (TextView) bindings[8];
        this.labelShopTiming = (TextView) bindings[1];
        this.labelShopTiming.setTag(null);
        this.like = (LinearLayout) bindings[13];
        this.loadingView = (ProgressBar) bindings[7];
        this.locationBox = (LinearLayout) bindings[16];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.shopLikeHeart = (ImageView) bindings[14];
        this.shopLikeParent = (FrameLayout) bindings[12];
        this.shopLikesCount = (TextView) bindings[15];
        this.shopParent = (LinearLayout) bindings[2];
        this.shopRating = (TextView) bindings[3];
        this.shopStatus = (TextView) bindings[4];
        this.shopStatusColor = (ImageView) bindings[5];
        this.shopType = (ImageView) bindings[10];
        this.shopTypeName = (TextView) bindings[11];
        setRootTag(root);
        // Flag 0x2 makes the first binding pass fill the timing label even if setShop is never
        // called, in which case the adapter receives a null shop.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending 0x1 is dropped. Nothing is lost,
                // because executeBindings tests both bits with one mask and always reads the
                // current mShop.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Id 1 is the same id setShop reports through notifyPropertyChanged. Other ids return
        // false and change nothing, and a non-Shop value for id 1 fails the cast with
        // ClassCastException.
        boolean variableSet = true;
        switch (variableId) {
            case 1 :
                setShop((Shop) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setShop(Shop Shop) {
        this.mShop = Shop;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public Shop getShop() {
        return mShop;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super constructor is given 0 local observables, so no field change is routed here
        // and every id returns false.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing in one locked step means a setShop that lands during this pass
            // sets a fresh bit and gets its own pass, instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lordevia.HowMuch.models.Shop shop = mShop;
        // Example: after construction dirtyFlags is 0x2, and after setShop it holds 0x1. Since 0x2
        // & 0x3 = 2 and 0x1 & 0x3 = 1 are both non-zero, the adapter runs either way and is
        // skipped only when no bit is set.
        if ((dirtyFlags & 0x3L) != 0) {
            com.lordevia.HowMuch.adapters.BindingAdapters.setShopTimings(this.labelShopTiming, shop);
        }
    }

    public static ItemShopGridBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemShopGridBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (ItemShopGridBinding) DataBindingUtil.inflate(inflater, R.layout.item_shop_grid, root, attachToRoot,
                bindingComponent);
    }

    public static ItemShopGridBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemShopGridBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated with no parent and not attached, then handed to bind for the tag check.
        return bind(inflater.inflate(R.layout.item_shop_grid, null, false), bindingComponent);
    }

    public static ItemShopGridBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemShopGridBinding bind(View view, DataBindingComponent bindingComponent) {
        // Data-binding layout processing writes this tag on the layout's root. A root from any
        // other layout is rejected here, before the constructor's casts could fail on it.
        if (!"layout/item_shop_grid_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemShopGridBinding(bindingComponent, view);
    }

    // dirty flag
    private   long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): shop
        flag 1 (0x2L): null
    flag mapping end*/
}

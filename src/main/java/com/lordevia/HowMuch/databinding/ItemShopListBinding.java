/*
 * Binds the item_shop_list layout, a shop row rooted in a FrameLayout, to a Shop. The constructor
 * casts the mapped views into public fields, and the one bound value is the shop passed to
 * BindingAdapters.setShopTimings for labelShopTiming. Changes flow as dirty bits: setShop sets
 * 0x1, invalidateAll sets 0x2, both request a rebind, and executeBindings clears the bits under
 * the lock and applies the adapter when either was set. Instances come from the static inflate and
 * bind methods, and bind checks the root's layout tag first.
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

public class ItemShopListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Index table for views reached by id alone. 0 is the FrameLayout root and 1 the timing
        // label, both located through binding tags, so ids take 2 through 21 in this order.
        sViewsWithIds.put(R.id.shop_parent, 2);
        sViewsWithIds.put(R.id.iv_shop_image, 3);
        sViewsWithIds.put(R.id.loadingView, 4);
        sViewsWithIds.put(R.id.shop_status, 5);
        sViewsWithIds.put(R.id.shop_status_color, 6);
        sViewsWithIds.put(R.id.label_shop_name, 7);
        sViewsWithIds.put(R.id.label_shop_address, 8);
        sViewsWithIds.put(R.id.shop_rating, 9);
        sViewsWithIds.put(R.id.shop_type, 10);
        sViewsWithIds.put(R.id.shop_type_name, 11);
        sViewsWithIds.put(R.id.shop_like_parent, 12);
        sViewsWithIds.put(R.id.like, 13);
        sViewsWithIds.put(R.id.shop_like_heart, 14);
        sViewsWithIds.put(R.id.shop_likes_count, 15);
        sViewsWithIds.put(R.id.location_box, 16);
        sViewsWithIds.put(R.id.imageView9, 17);
        sViewsWithIds.put(R.id.label_shop_distance, 18);
        sViewsWithIds.put(R.id.deals_parent, 19);
        sViewsWithIds.put(R.id.imageView14, 20);
        sViewsWithIds.put(R.id.deal_percent, 21);
    }
    // views
    public final TextView dealPercent;
    public final FrameLayout dealsParent;
    public final ImageView imageView14;
    public final ImageView imageView9;
    public final ImageView ivShopImage;
    public final TextView labelShopAddress;
    public final TextView labelShopDistance;
    public final TextView labelShopName;
    public final TextView labelShopTiming;
    public final LinearLayout like;
    public final ProgressBar loadingView;
    public final LinearLayout locationBox;
    private final FrameLayout mboundView0;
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

    public ItemShopListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 22 slots cover indices 0–21, with deal_percent at 21 the largest. Table, size and the
        // casts below must change together, or a cast reads the wrong view or an index runs past
        // the array.
        final Object[] bindings = mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds);
        this.dealPercent = (TextView) bindings[21];
        this.dealsParent = (FrameLayout) bindings[19];
        this.imageView14 = (ImageView) bindings[20];
        this.imageView9 = (ImageView) bindings[17];
        this.ivShopImage = (ImageView) bindings[3];
        this.labelShopAddress = (TextView) bindings[8];
        this.labelShopDistance = (TextView) bindings[18];
        this.labelShopName = (TextView) bindings[7];
        this.labelShopTiming = (TextView) bindings[1];
        this.labelShopTiming.setTag(null);
        this.like = (LinearLayout) bindings[13];
        this.loadingView = (ProgressBar) bindings[4];
        this.locationBox = (LinearLayout) bindings[16];
        // Unlike the grid layouts, this root is a FrameLayout, so the cast type here must match
        // the layout's root element.
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.shopLikeHeart = (ImageView) bindings[14];
        this.shopLikeParent = (FrameLayout) bindings[12];
        this.shopLikesCount = (TextView) bindings[15];
        this.shopParent = (LinearLayout) bindings[2];
        this.shopRating = (TextView) bindings[9];
        this.shopStatus = (TextView) bindings[5];
        this.shopStatusColor = (ImageView) bindings[6];
        this.shopType = (ImageView) bindings[10];
        this.shopTypeName = (TextView) bindings[11];
        setRootTag(root);
        // The 0x2 set here guarantees an initial pass that formats the timing label, with a null
        // Shop if setShop has not yet been called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags outright; a pending 0x1 does not matter, since the pass tests
                // 0x3 and reads whatever mShop holds.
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
        // Routes id 1, the id setShop announces through notifyPropertyChanged, to setShop. The
        // method returns false for every other id, and a wrong value type for id 1 raises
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
        // Written outside the lock, while the flag is set inside it. executeBindings reads mShop
        // only after taking its snapshot, so it sees this value once the bit is visible.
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
        // No observable fields were registered, because super received 0, so there is nothing to
        // dispatch and the answer is always false.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags together means bits set during the pass survive for a
            // following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lordevia.HowMuch.models.Shop shop = mShop;
        // Example: 0x2 from construction or 0x1 from setShop, ANDed with 0x3, gives 2 or 1. Either
        // is non-zero and triggers setShopTimings; 0 skips it.
        if ((dirtyFlags & 0x3L) != 0) {
            com.lordevia.HowMuch.adapters.BindingAdapters.setShopTimings(this.labelShopTiming, shop);
        }
    }

    public static ItemShopListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemShopListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (ItemShopListBinding) DataBindingUtil.inflate(inflater, R.layout.item_shop_list, root, attachToRoot,
                bindingComponent);
    }

    public static ItemShopListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemShopListBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_shop_list, null, false), bindingComponent);
    }

    public static ItemShopListBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemShopListBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag that data binding writes for this layout. Any other root is
        // rejected before the constructor's casts run.
        if (!"layout/item_shop_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemShopListBinding(bindingComponent, view);
    }

    // dirty flag
    private   long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): shop
        flag 1 (0x2L): null
    flag mapping end*/
}

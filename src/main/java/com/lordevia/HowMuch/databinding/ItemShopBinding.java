/*
 * Binds one Shop to a shop card layout. setShop stores the shop, sets its dirty bit and requests a
 * rebind. executeBindings then reads the name, like state, like count and logo, and pushes them
 * and the shop itself into seven views through TextViewBindingAdapter and the app's
 * BindingAdapters. The like container and tag container are exposed as plain fields with no bound
 * values. Static inflate and bind methods create or check the layout before the constructor takes
 * the views from the mapBindings array. Two flags exist, one for the shop and one for the whole
 * layout, and either one causes a full rebind.
 */
package com.lordevia.HowMuch.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.models.Shop;

public class ItemShopBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the two views without bound values are listed here, in slots 7 and 8. Slots 1 to 6 and
     * the root at 0 are the views whose tags the constructor clears, which gives 9 entries.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.like, 7);
        sViewsWithIds.put(R.id.container_tags, 8);
    }

    public final RelativeLayout containerTags;
    public final ImageView ivShopImage;
    public final TextView labelShopDistance;
    public final TextView labelShopLikes;
    public final TextView labelShopName;
    public final TextView labelShopTiming;
    public final LinearLayout like;
    /**
     * The root card and the like icon at slot 2 are kept private because only executeBindings
     * writes to them.
     */
    private final CardView mboundView0;
    private final ImageView mboundView2;
    /**
     * All bits set until invalidateAll narrows this to 0x2.
     */
    private long mDirtyFlags = -1;
    /**
     * Starts null. executeBindings then shows defaults until setShop supplies a shop.
     */
    private Shop mShop;

    public ItemShopBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.containerTags = (RelativeLayout) bindings[8];
        this.ivShopImage = (ImageView) bindings[1];
        // Each bound view's tag is cleared here. like and containerTags keep theirs.
        this.ivShopImage.setTag(null);
        this.labelShopDistance = (TextView) bindings[4];
        this.labelShopDistance.setTag(null);
        this.labelShopLikes = (TextView) bindings[3];
        this.labelShopLikes.setTag(null);
        this.labelShopName = (TextView) bindings[5];
        this.labelShopName.setTag(null);
        this.labelShopTiming = (TextView) bindings[6];
        this.labelShopTiming.setTag(null);
        this.like = (LinearLayout) bindings[7];
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the layout flag 0x2. executeBindings tests 0x3, so this alone still
            // rebinds every bound view.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            // Id 1 is the shop variable, the same id setShop passes to notifyPropertyChanged. Any
            // other id leaves variableSet false.
            case 1:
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
            // Flag 0x1 marks the shop as changed. After construction the flags are 0x2, so this
            // makes them 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that property 1, the shop, has changed.
        notifyPropertyChanged(1);
        // Schedules executeBindings. Several setShop calls before it runs lead to one pass using
        // the last shop.
        super.requestRebind();
    }
    public Shop getShop() {
        return mShop;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing under the lock means a setShop arriving during this pass sets
            // 0x1 again and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what a null shop produces: null name and logo, zero likes and not
        // liked.
        java.lang.String shopLikesAndroidStringValueOfStringInt = null;
        boolean shopIsLiked = false;
        java.lang.String shopName = null;
        int shopLikes = 0;
        java.lang.String shopLogo = null;
        // Read once into a local, so every view in this pass sees the same shop.
        com.lordevia.HowMuch.models.Shop shop = mShop;

        // Example: flags 0x3 after construction and setShop, 0x3 & 0x3 is nonzero, so the values
        // are read and all views are set.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null shop the reads are skipped, and the like count still becomes the
                // text "0" from String.valueOf(0).
                if (shop != null) {
                    // read shop.name
                    shopName = shop.getName();
                    // read shop.isLiked
                    shopIsLiked = shop.isLiked();
                    // read shop.likes
                    shopLikes = shop.getLikes();
                    // read shop.logo
                    shopLogo = shop.getLogo();
                }


                // read String.valueOf(shop.likes)
                shopLikesAndroidStringValueOfStringInt = java.lang.String.valueOf(shopLikes);
        }
        // Uses the same mask as the read block, so views are only written when their values were
        // just computed.
        if ((dirtyFlags & 0x3L) != 0) {

            // Receives the logo string, which is null when there is no shop.
            com.lordevia.HowMuch.adapters.BindingAdapters.loadImage(this.ivShopImage, shopLogo);
            // The distance and timing adapters take the whole shop, possibly null, rather than
            // single fields.
            com.lordevia.HowMuch.adapters.BindingAdapters.setShopDistance(this.labelShopDistance, shop);
            // Shows the like count as text, for example 12 becomes "12".
            android.databinding.adapters.TextViewBindingAdapter.setText(this.labelShopLikes, shopLikesAndroidStringValueOfStringInt);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.labelShopName, shopName);
            com.lordevia.HowMuch.adapters.BindingAdapters.setShopTimings(this.labelShopTiming, shop);
            // Passes the liked state to the private like icon at slot 2.
            com.lordevia.HowMuch.adapters.BindingAdapters.isLiked(this.mboundView2, shopIsLiked);
        }
    }

    @NonNull
    public static ItemShopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemShopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemShopBinding)DataBindingUtil.<ItemShopBinding>inflate(inflater, R.layout.item_shop, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemShopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemShopBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_shop, null, false), bindingComponent);
    }
    @NonNull
    public static ItemShopBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemShopBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root from another layout fails this check, and so does one bound before, because the
        // constructor cleared its tag.
        if (!"layout/item_shop_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemShopBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): shop
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Binds the item_shop_grid_promotion layout, a grid shop cell with promotion message, code and
 * text views, to a Shop. Construction collects its views into typed public fields, but only
 * labelShopTiming is driven by data, through BindingAdapters.setShopTimings. setShop and
 * invalidateAll record work in mDirtyFlags and request a rebind, and executeBindings consumes
 * those flags under the instance lock before calling the adapter. Callers obtain instances through
 * the static inflate or bind overloads, and bind refuses a root whose tag does not name this
 * layout.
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

public class ItemShopGridPromotionBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Assigns each id-only view its index in the array mapBindings returns. Indices 0 and 1
        // are reserved for the tagged root and timing label, so this table runs from 2 to 22 with
        // no gaps.
        sViewsWithIds.put(R.id.shop_parent, 2);
        sViewsWithIds.put(R.id.shop_rating, 3);
        sViewsWithIds.put(R.id.shop_status, 4);
        sViewsWithIds.put(R.id.shop_status_color, 5);
        sViewsWithIds.put(R.id.iv_shop_image, 6);
        sViewsWithIds.put(R.id.loadingView, 7);
        sViewsWithIds.put(R.id.label_shop_name, 8);
        sViewsWithIds.put(R.id.label_shop_address, 9);
        sViewsWithIds.put(R.id.promotion_message, 10);
        sViewsWithIds.put(R.id.promotion_code, 11);
        sViewsWithIds.put(R.id.shop_type, 12);
        sViewsWithIds.put(R.id.shop_type_name, 13);
        sViewsWithIds.put(R.id.shop_like_parent, 14);
        sViewsWithIds.put(R.id.like, 15);
        sViewsWithIds.put(R.id.shop_like_heart, 16);
        sViewsWithIds.put(R.id.shop_likes_count, 17);
        sViewsWithIds.put(R.id.location_box, 18);
        sViewsWithIds.put(R.id.label_shop_distance, 19);
        sViewsWithIds.put(R.id.promotion_parent, 20);
        sViewsWithIds.put(R.id.imageView14, 21);
        sViewsWithIds.put(R.id.promotion_text, 22);
    }
    // views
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
    public final TextView promotionCode;
    public final TextView promotionMessage;
    public final FrameLayout promotionParent;
    public final TextView promotionText;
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

    public ItemShopGridPromotionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The size 23 is the highest index (promotion_text at 22) plus one. Adding a view to the
        // layout means extending the table above, raising this count and reading the new index
        // below.
        final Object[] bindings = mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds);
        this.imageView14 = (ImageView) bindings[21];
        this.ivShopImage = (ImageView) bindings[6];
        this.labelShopAddress = (TextView) bindings[9];
        this.labelShopDistance = (TextView) bindings[19];
        this.labelShopName = (TextView) bindings[8];
        this.labelShopTiming = (TextView) bindings[1];
        // The binding tag is only needed while mapBindings locates the label, so it is cleared
        // once the view is held in a field. The root gets the same treatment below.
        this.labelShopTiming.setTag(null);
        this.like = (LinearLayout) bindings[15];
        this.loadingView = (ProgressBar) bindings[7];
        this.locationBox = (LinearLayout) bindings[18];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.promotionCode = (TextView) bindings[11];
        this.promotionMessage = (TextView) bindings[10];
        this.promotionParent = (FrameLayout) bindings[20];
        this.promotionText = (TextView) bindings[22];
        this.shopLikeHeart = (ImageView) bindings[16];
        this.shopLikeParent = (FrameLayout) bindings[14];
        this.shopLikesCount = (TextView) bindings[17];
        this.shopParent = (LinearLayout) bindings[2];
        this.shopRating = (TextView) bindings[3];
        this.shopStatus = (TextView) bindings[4];
        this.shopStatusColor = (ImageView) bindings[5];
        this.shopType = (ImageView) bindings[12];
        this.shopTypeName = (TextView) bindings[13];
        setRootTag(root);
        // Sets flag 0x2 so the timing label is filled on the first pass. If no Shop has been set
        // by then, null reaches the adapter.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment wipes any pending 0x1. The pending shop is still bound, because
                // the executeBindings mask 0x3 covers 0x2 too and the pass reads mShop itself.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // Any set bit means executeBindings has not run since the last change. The initial
                // all-ones value is replaced by 0x2 in the constructor.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Only id 1, the id that setShop also passes to notifyPropertyChanged, is handled. Any
        // other id yields false, and a value of the wrong type throws from the cast.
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
        // Null is accepted and later passed to the adapter unchanged. The dirty bit set under the
        // lock is what makes the next pass refresh the label.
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
        // With zero observables registered in the super call, this switch has only a default
        // branch and never reports a change.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset share one lock so that a concurrent setShop either lands before
            // the snapshot or leaves a bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lordevia.HowMuch.models.Shop shop = mShop;
        // Worked case: a fresh binding has dirtyFlags 0x2, and a later setShop sets 0x1. Masking
        // with 0x3 keeps either bit (2 or 1), so the adapter runs. Only 0, meaning nothing
        // pending, skips it.
        if ((dirtyFlags & 0x3L) != 0) {
            com.lordevia.HowMuch.adapters.BindingAdapters.setShopTimings(this.labelShopTiming, shop);
        }
    }

    public static ItemShopGridPromotionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemShopGridPromotionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (ItemShopGridPromotionBinding) DataBindingUtil.inflate(inflater, R.layout.item_shop_grid_promotion, root,
                attachToRoot, bindingComponent);
    }

    public static ItemShopGridPromotionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemShopGridPromotionBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // No parent is used, so no parent layout params are applied. The result goes through bind,
        // which checks the root tag.
        return bind(inflater.inflate(R.layout.item_shop_grid_promotion, null, false), bindingComponent);
    }

    public static ItemShopGridPromotionBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemShopGridPromotionBinding bind(View view, DataBindingComponent bindingComponent) {
        // The layout's root must carry this data-binding tag. Any other root is rejected with the
        // tag shown in the message, instead of failing later on a cast.
        if (!"layout/item_shop_grid_promotion_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemShopGridPromotionBinding(bindingComponent, view);
    }

    // dirty flag
    private   long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): shop
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Holds typed references to the views of a shop list item layout with a promotion, and keeps one
 * of them, the timing label, in step with a bound Shop. A static table maps view ids to slots of
 * the array that mapBindings fills, and the constructor casts each slot into a field. Changes are
 * recorded as bits in mDirtyFlags under the instance lock. setShop and invalidateAll set bits and
 * ask for a rebind, and executeBindings later takes and clears those bits and calls
 * BindingAdapters.setShopTimings. The static inflate and bind overloads are how an instance is
 * made for a new or existing view tree.
 */
package com.lordevia.HowMuch.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.adapters.BindingAdapters;
import com.lordevia.HowMuch.models.Shop;

public class ItemShopListPromotionBinding extends ViewDataBinding {
        /**
         * The layout has no included layouts, so mapBindings is given null for them.
         */
        private static final ViewDataBinding.IncludedLayouts sIncludes = null;
        /**
         * Slot index for each view found by id; slots 0 and 1 have no entry because they hold the
         * root FrameLayout and the timing label, the two views whose tags are cleared in the
         * constructor.
         */
        private static final SparseIntArray sViewsWithIds = new SparseIntArray();
        static {
            sViewsWithIds.put(R.id.shop_parent, 2);
            sViewsWithIds.put(R.id.iv_shop_image, 3);
            sViewsWithIds.put(R.id.loadingView, 4);
            sViewsWithIds.put(R.id.shop_status, 5);
            sViewsWithIds.put(R.id.shop_status_color, 6);
            sViewsWithIds.put(R.id.label_shop_name, 7);
            sViewsWithIds.put(R.id.label_shop_address, 8);
            sViewsWithIds.put(R.id.shop_rating, 9);
            sViewsWithIds.put(R.id.promotion_message, 10);
            sViewsWithIds.put(R.id.promotion_code, 11);
            sViewsWithIds.put(R.id.shop_type, 12);
            sViewsWithIds.put(R.id.shop_type_name, 13);
            sViewsWithIds.put(R.id.shop_like_parent, 14);
            sViewsWithIds.put(R.id.like, 15);
            sViewsWithIds.put(R.id.shop_like_heart, 16);
            sViewsWithIds.put(R.id.shop_likes_count, 17);
            sViewsWithIds.put(R.id.location_box, 18);
            sViewsWithIds.put(R.id.imageView9, 19);
            sViewsWithIds.put(R.id.label_shop_distance, 20);
            sViewsWithIds.put(R.id.promotion_parent, 21);
            sViewsWithIds.put(R.id.imageView14, 22);
            sViewsWithIds.put(R.id.promotion_text, 23);
        }
        // views
        public final android.widget.ImageView imageView14;
        public final android.widget.ImageView imageView9;
        public final android.widget.ImageView ivShopImage;
        public final android.widget.TextView labelShopAddress;
        public final android.widget.TextView labelShopDistance;
        public final android.widget.TextView labelShopName;
        public final android.widget.TextView labelShopTiming;
        public final android.widget.LinearLayout like;
        public final android.widget.ProgressBar loadingView;
        public final android.widget.LinearLayout locationBox;
        public final android.widget.TextView promotionCode;
        public final android.widget.TextView promotionMessage;
        public final android.widget.FrameLayout promotionParent;
        public final android.widget.TextView promotionText;
        public final android.widget.ImageView shopLikeHeart;
        public final android.widget.FrameLayout shopLikeParent;
        public final android.widget.TextView shopLikesCount;
        public final android.widget.LinearLayout shopParent;
        public final android.widget.TextView shopRating;
        public final android.widget.TextView shopStatus;
        public final android.widget.ImageView shopStatusColor;
        public final android.widget.ImageView shopType;
        public final android.widget.TextView shopTypeName;
        // variables
        private Shop mShop;
        /**
         * Bit 0 (0x1) marks a new shop and bit 1 (0x2) a full refresh; the all-ones start is
         * replaced by the invalidateAll call in the constructor.
         */
        private long mDirtyFlags = 0xffffffffffffffffL;
        /**
         * Private because only the constructor uses it, to clear its tag.
         */
        private android.widget.FrameLayout rootLayout;

        public ItemShopListPromotionBinding(DataBindingComponent bindingComponent, View root) {
            // The 0 is the count of observed local fields, so onFieldChange never has a change to
            // handle.
            super(bindingComponent, root, 0);
            // 24 slots cover indexes 0 to 23, the highest index in the id table being 23.
            Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
            this.imageView14 = (android.widget.ImageView) bindings[22];
            this.imageView9 = (android.widget.ImageView) bindings[19];
            this.ivShopImage = (android.widget.ImageView) bindings[3];
            this.labelShopAddress = (android.widget.TextView) bindings[8];
            this.labelShopDistance = (android.widget.TextView) bindings[20];
            this.labelShopName = (android.widget.TextView) bindings[7];
            this.labelShopTiming = (android.widget.TextView) bindings[1];
            // The root and timing label are not reached through the id table; their tags are
            // cleared once they are cast.
            this.labelShopTiming.setTag(null);
            this.like = (android.widget.LinearLayout) bindings[15];
            this.loadingView = (android.widget.ProgressBar) bindings[4];
            this.locationBox = (android.widget.LinearLayout) bindings[18];
            this.rootLayout = (android.widget.FrameLayout) bindings[0];
            this.rootLayout.setTag(null);
            this.promotionCode = (android.widget.TextView) bindings[11];
            this.promotionMessage = (android.widget.TextView) bindings[10];
            this.promotionParent = (android.widget.FrameLayout) bindings[21];
            this.promotionText = (android.widget.TextView) bindings[23];
            this.shopLikeHeart = (android.widget.ImageView) bindings[16];
            this.shopLikeParent = (android.widget.FrameLayout) bindings[14];
            this.shopLikesCount = (android.widget.TextView) bindings[17];
            this.shopParent = (android.widget.LinearLayout) bindings[2];
            this.shopRating = (android.widget.TextView) bindings[9];
            this.shopStatus = (android.widget.TextView) bindings[5];
            this.shopStatusColor = (android.widget.ImageView) bindings[6];
            this.shopType = (android.widget.ImageView) bindings[12];
            this.shopTypeName = (android.widget.TextView) bindings[13];
            // Records this binding on the root view before invalidateAll queues the first pass.
            setRootTag(root);
            invalidateAll();
        }

        @Override
        public void invalidateAll() {
            synchronized(this) {
                    // Assigns rather than ORs: bit 1 alone suffices, since the 0x3 mask in
                    // executeBindings treats it like a shop change.
                    mDirtyFlags = 0x2L;
            }
            requestRebind();
        }

        @Override
        public boolean hasPendingBindings() {
            synchronized(this) {
                // Any set bit, new shop or full refresh, means executeBindings still has work to
                // do.
                if (mDirtyFlags != 0) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean setVariable(int variableId, Object variable) {
                // Id 1 is the only variable accepted, the same id setShop passes to
                // notifyPropertyChanged; a non-null value that is not a Shop fails the cast with
                // ClassCastException, and any other id returns false.
                switch (variableId) {
                    case 1 :
                        setShop((Shop) variable);
                        return true;
                }
            return false;
        }

        public void setShop(Shop Shop) {
            // The field is written before the bit is set, so a pass that sees the bit also sees
            // the new shop.
            this.mShop = Shop;
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            // Listeners hear of property 1 and a rebind is scheduled; the label itself changes
            // only later, in executeBindings.
            notifyPropertyChanged(1);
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
            // Bits are read and cleared in one locked step, so a setShop arriving during a pass
            // sets a fresh bit and causes another pass instead of being lost.
            synchronized(this) {
                dirtyFlags = mDirtyFlags;
                mDirtyFlags = 0;
            }
            // variable references
            com.lordevia.HowMuch.models.Shop shop = mShop;

            // Example: right after construction the flags are 0x2, 0x2 & 0x3 is 2, so the label is
            // bound even though no shop has been set and shop is still null.
            if ((dirtyFlags & 0x3L) != 0) {
                BindingAdapters.setShopTimings(this.labelShopTiming, shop);
            }
        }
        /* flag mapping
            flag 0 (0x1L): shop
            flag 1 (0x2L): null
        flag mapping end*/
        public static ItemShopListPromotionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
            // Uses the default DataBindingComponent; the four-argument overload lets a caller pass
            // its own.
            return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
        }
        public static ItemShopListPromotionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
            // DataBindingUtil inflates the layout under root, attaching it only when attachToRoot
            // is true, and builds the binding.
            return (ItemShopListPromotionBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_shop_list_promotion, root, attachToRoot, bindingComponent);
        }
        public static ItemShopListPromotionBinding inflate(LayoutInflater inflater) {
            return inflate(inflater, DataBindingUtil.getDefaultComponent());
        }
        public static ItemShopListPromotionBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
            // Inflates with no parent and unattached, so the caller must add the root view to a
            // hierarchy itself.
            return bind(inflater.inflate(R.layout.item_shop_list_promotion, null, false), bindingComponent);
        }
        public static ItemShopListPromotionBinding bind(View view) {
            return bind(view, DataBindingUtil.getDefaultComponent());
        }
        public static ItemShopListPromotionBinding bind(View view, DataBindingComponent bindingComponent) {
            // The root must carry this layout's tag; any other tag, or none, throws
            // RuntimeException rather than casting slots to the wrong view types.
            if (!"layout/item_shop_list_promotion_0".equals(view.getTag())) {
                throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
            }
            return new ItemShopListPromotionBinding(bindingComponent, view);
        }
}

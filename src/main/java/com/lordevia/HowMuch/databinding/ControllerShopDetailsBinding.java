/*
 * Holds typed references to the views of the controller_shop_details layout, so callers can reach
 * each view without searching for it. The static inflate and bind methods either inflate that
 * layout or take a root that is already inflated, and every path ends in the constructor. The
 * constructor walks the view tree once into an array of 32 slots and copies each slot into a final
 * field. sViewsWithIds decides the slot for each view id, and the root takes slot 0. One
 * dirty-flag word, locked on the binding, tracks pending work: invalidateAll sets it and asks for
 * a rebind, and executeBindings reads and clears it.
 */
package com.lordevia.HowMuch.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.models.Shop;

public class ControllerShopDetailsBinding extends ViewDataBinding {
    /**
     * The layout has no included sub-layouts, so mapBindings receives null for the include table.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view resource id to its slot in the array that mapBindings returns. It is filled
     * once, in the static block below.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView accountButton;
    @NonNull
    public final FrameLayout actionCart;
    @NonNull
    public final ImageView actionClear;
    @NonNull
    public final ImageView actionFilter;
    @NonNull
    public final ImageView cartBarButton;
    @NonNull
    public final ImageView imageView11;
    @NonNull
    public final ImageView imageView14;
    @NonNull
    public final EditText inputSearch;
    @NonNull
    public final ImageView ivShopImage;
    @NonNull
    public final TextView labelCartCount;
    @NonNull
    public final TextView labelShopAddress;
    @NonNull
    public final TextView labelShopDistance;
    @NonNull
    public final TextView labelShopLikes;
    @NonNull
    public final TextView labelShopName;
    @NonNull
    public final TextView labelShopTiming;
    @NonNull
    public final ProgressBar loadingView;
    @NonNull
    public final LinearLayout locationHolder;
    @NonNull
    public final TextView movableCartCount;
    @NonNull
    public final ImageView moveableCart;
    @NonNull
    public final FrameLayout moveableCartHolder;
    @NonNull
    public final ProgressBar pageLoadIndicator;
    @NonNull
    public final ImageView searchBarButton;
    @NonNull
    public final FrameLayout searchContainer;
    @NonNull
    public final TextView shopDealPercent;
    @NonNull
    public final FrameLayout shopDealsParent;
    @NonNull
    public final FrameLayout shopDetailController;
    @NonNull
    public final ImageView shopLikeHeart;
    @NonNull
    public final ImageView shopType;
    @NonNull
    public final TabLayout tabanimTabs;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ImageView viewchangeButton;
    @NonNull
    public final ViewPager vpTabs;

    static {
        // Slots run from 1 to 31 with no gaps or repeats, because slot 0 belongs to the root; this
        // is why the constructor asks for 32 slots. If a number here changes, the matching
        // bindings index in the constructor must change too, or its cast will pick up the wrong
        // view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loadingView, 1);
        sViewsWithIds.put(R.id.iv_shop_image, 2);
        sViewsWithIds.put(R.id.imageView11, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.labelShopName, 5);
        sViewsWithIds.put(R.id.search_container, 6);
        sViewsWithIds.put(R.id.input_search, 7);
        sViewsWithIds.put(R.id.action_clear, 8);
        sViewsWithIds.put(R.id.account_button, 9);
        sViewsWithIds.put(R.id.action_cart, 10);
        sViewsWithIds.put(R.id.cart_bar_button, 11);
        sViewsWithIds.put(R.id.label_cart_count, 12);
        sViewsWithIds.put(R.id.search_bar_button, 13);
        sViewsWithIds.put(R.id.shop_deals_parent, 14);
        sViewsWithIds.put(R.id.imageView14, 15);
        sViewsWithIds.put(R.id.shop_deal_percent, 16);
        sViewsWithIds.put(R.id.label_shop_address, 17);
        sViewsWithIds.put(R.id.shop_type, 18);
        sViewsWithIds.put(R.id.shop_like_heart, 19);
        sViewsWithIds.put(R.id.label_shop_likes, 20);
        sViewsWithIds.put(R.id.label_shop_timing, 21);
        sViewsWithIds.put(R.id.location_holder, 22);
        sViewsWithIds.put(R.id.label_shop_distance, 23);
        sViewsWithIds.put(R.id.tabanim_tabs, 24);
        sViewsWithIds.put(R.id.viewchange_button, 25);
        sViewsWithIds.put(R.id.action_filter, 26);
        sViewsWithIds.put(R.id.page_load_indicator, 27);
        sViewsWithIds.put(R.id.vp_tabs, 28);
        sViewsWithIds.put(R.id.moveable_cart_holder, 29);
        sViewsWithIds.put(R.id.moveable_cart, 30);
        sViewsWithIds.put(R.id.movable_cart_count, 31);
    }

    /**
     * Starts with every bit set, but the constructor's call to invalidateAll replaces this with
     * 0x2 before any binding runs. It is read and written only inside synchronized (this).
     */
    private long mDirtyFlags = -1;

    public void setShop(@Nullable Shop Shop) {
    }


    @Nullable
    public Shop getShop() {
        return null;
    }


    /**
     * The root must carry the layout tag that bind checks. The 0 passed to super means no
     * observable fields are tracked, which agrees with onFieldChange always returning false.
     */
    public ControllerShopDetailsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Walks the tree under root once and returns an array in which each slot holds the view
        // registered for it in sViewsWithIds. For example, the view with id input_search comes
        // back at index 7, so the field below reads bindings[7].
        final Object[] bindings = mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds);
        this.accountButton = (ImageView) bindings[9];
        this.actionCart = (FrameLayout) bindings[10];
        this.actionClear = (ImageView) bindings[8];
        this.actionFilter = (ImageView) bindings[26];
        this.cartBarButton = (ImageView) bindings[11];
        this.imageView11 = (ImageView) bindings[3];
        this.imageView14 = (ImageView) bindings[15];
        this.inputSearch = (EditText) bindings[7];
        this.ivShopImage = (ImageView) bindings[2];
        this.labelCartCount = (TextView) bindings[12];
        this.labelShopAddress = (TextView) bindings[17];
        this.labelShopDistance = (TextView) bindings[23];
        this.labelShopLikes = (TextView) bindings[20];
        this.labelShopName = (TextView) bindings[5];
        this.labelShopTiming = (TextView) bindings[21];
        this.loadingView = (ProgressBar) bindings[1];
        this.locationHolder = (LinearLayout) bindings[22];
        this.movableCartCount = (TextView) bindings[31];
        this.moveableCart = (ImageView) bindings[30];
        this.moveableCartHolder = (FrameLayout) bindings[29];
        this.pageLoadIndicator = (ProgressBar) bindings[27];
        this.searchBarButton = (ImageView) bindings[13];
        this.searchContainer = (FrameLayout) bindings[6];
        this.shopDealPercent = (TextView) bindings[16];
        this.shopDealsParent = (FrameLayout) bindings[14];
        // Slot 0 is always the root view itself, here a FrameLayout.
        this.shopDetailController = (FrameLayout) bindings[0];
        // Clears the layout tag from the root once mapping is done. setRootTag then attaches this
        // binding to root, so the binding can later be found from the view.
        this.shopDetailController.setTag(null);
        this.shopLikeHeart = (ImageView) bindings[19];
        this.shopType = (ImageView) bindings[18];
        this.tabanimTabs = (TabLayout) bindings[24];
        this.toolbar = (Toolbar) bindings[4];
        this.viewchangeButton = (ImageView) bindings[25];
        this.vpTabs = (ViewPager) bindings[28];
        setRootTag(root);
        // Marks the binding dirty, so hasPendingBindings reports true until executeBindings runs
        // for the first time.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locks on the binding, so this write cannot interleave with the read-and-clear in
        // executeBindings.
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // Asks the base class to schedule executeBindings instead of running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero flag word counts as pending. It holds 0x2 right after invalidateAll and 0
        // once executeBindings has reset it.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 1:
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ControllerShopDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ControllerShopDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates controller_shop_details into the given parent and returns the
        // binding it finds for the layout's root.
        return (ControllerShopDetailsBinding) DataBindingUtil.<ControllerShopDetailsBinding>inflate(inflater, R.layout.controller_shop_details, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ControllerShopDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ControllerShopDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With a null parent and attachToRoot false, inflate returns the layout's own root view,
        // which bind then checks and wraps.
        return bind(inflater.inflate(R.layout.controller_shop_details, null, false), bindingComponent);
    }

    @NonNull
    public static ControllerShopDetailsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ControllerShopDetailsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/controller_shop_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ControllerShopDetailsBinding(bindingComponent, view);
    }
}

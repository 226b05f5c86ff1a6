/*
 * Gives typed access to the product-detail screen's views: a toolbar with cart count, an image
 * slider, name, price and variant container, a shop list, a details text, a movable cart and two
 * progress bars. mapBindings walks the inflated tree into 24 slots. Slot 0 is the FrameLayout
 * root, found by its tag, and slots 1 to 23 are placed through the static id table. The
 * constructor casts each slot to its field. Instances come from inflate or bind, and bind refuses
 * any view lacking this layout's root tag. No variables or observed fields exist, so a rebind only
 * clears dirty flags.
 */
package com.lordevia.HowMuch.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import com.lordevia.HowMuch.views.PredicateLayout;
import com.daimajia.slider.library.SliderLayout;

public class ControllerProductDetailBinding extends ViewDataBinding {
    /**
     * No included layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * View id to slot index, written once in the static block; a slot number here must match the
     * index the constructor reads.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView accountButton;
    public final FrameLayout actionCart;
    public final ImageView cartBarButton;
    /**
     * Holds the variant options; typed as the app's own PredicateLayout, so the view under
     * R.id.container_variants must be that class.
     */
    public final PredicateLayout containerVariants;
    public final CardView cvProductDetail;
    public final CardView cvProductsContainer;
    public final ProgressBar globalLoadingView;
    public final ImageView imageViewNotAvailable;
    public final TextView labelAvailableOptions;
    public final TextView labelCartCount;
    public final TextView labelProductDetails;
    public final TextView labelProductName;
    public final TextView labelProductPrice;
    public final TextView labelShopName;
    public final ProgressBar loadingView;
    public final TextView movableCartCount;
    public final ImageView moveableCart;
    public final FrameLayout moveableCartHolder;
    public final TextView productDetails;
    public final RecyclerView rvShops;
    /**
     * Image slider from the daimajia slider library, taken from slot 7.
     */
    public final SliderLayout slider;
    public final LinearLayout spinnerRootLayout;
    public final Toolbar toolbar;
    /**
     * Root container from slot 0; it is private because it has no entry in the id table, and
     * callers reach it through getRoot.
     */
    private final FrameLayout mboundView0;
    /**
     * Pending-rebind bits; -1 at start, then set to 1 by the constructor's invalidateAll and
     * cleared by executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ControllerProductDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 24 = root slot 0 plus 23 id slots. For example, R.id.globalLoadingView is entered as 23,
        // so bindings[23] is cast to ProgressBar for globalLoadingView. If the view at a slot is
        // of another type, the cast throws ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        this.accountButton = (ImageView) bindings[3];
        this.actionCart = (FrameLayout) bindings[4];
        this.cartBarButton = (ImageView) bindings[5];
        this.containerVariants = (PredicateLayout) bindings[13];
        this.cvProductDetail = (CardView) bindings[17];
        this.cvProductsContainer = (CardView) bindings[15];
        this.globalLoadingView = (ProgressBar) bindings[23];
        this.imageViewNotAvailable = (ImageView) bindings[9];
        this.labelAvailableOptions = (TextView) bindings[11];
        this.labelCartCount = (TextView) bindings[6];
        this.labelProductDetails = (TextView) bindings[18];
        this.labelProductName = (TextView) bindings[10];
        this.labelProductPrice = (TextView) bindings[12];
        this.labelShopName = (TextView) bindings[2];
        this.loadingView = (ProgressBar) bindings[8];
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the root's layout tag once mapBindings has read it.
        this.mboundView0.setTag(null);
        this.movableCartCount = (TextView) bindings[22];
        this.moveableCart = (ImageView) bindings[21];
        this.moveableCartHolder = (FrameLayout) bindings[20];
        this.productDetails = (TextView) bindings[19];
        this.rvShops = (RecyclerView) bindings[16];
        this.slider = (SliderLayout) bindings[7];
        this.spinnerRootLayout = (LinearLayout) bindings[14];
        this.toolbar = (Toolbar) bindings[1];
        // Registers this binding on the root so DataBindingUtil.getBinding can find it from that
        // view.
        setRootTag(root);
        // Sets the dirty bit and schedules the first executeBindings.
        invalidateAll();
    }

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.labelShopName, 2);
        sViewsWithIds.put(R.id.account_button, 3);
        sViewsWithIds.put(R.id.action_cart, 4);
        sViewsWithIds.put(R.id.cart_bar_button, 5);
        sViewsWithIds.put(R.id.label_cart_count, 6);
        sViewsWithIds.put(R.id.slider, 7);
        sViewsWithIds.put(R.id.loadingView, 8);
        sViewsWithIds.put(R.id.imageViewNotAvailable, 9);
        sViewsWithIds.put(R.id.label_product_name, 10);
        sViewsWithIds.put(R.id.label_available_options, 11);
        sViewsWithIds.put(R.id.label_product_price, 12);
        sViewsWithIds.put(R.id.container_variants, 13);
        sViewsWithIds.put(R.id.spinner_root_layout, 14);
        sViewsWithIds.put(R.id.cv_products_container, 15);
        sViewsWithIds.put(R.id.rv_shops, 16);
        sViewsWithIds.put(R.id.cv_product_detail, 17);
        sViewsWithIds.put(R.id.label_product_details, 18);
        sViewsWithIds.put(R.id.productDetails, 19);
        sViewsWithIds.put(R.id.moveable_cart_holder, 20);
        sViewsWithIds.put(R.id.moveable_cart, 21);
        sViewsWithIds.put(R.id.movable_cart_count, 22);
        sViewsWithIds.put(R.id.globalLoadingView, 23);
    }

    /**
     * Writes the dirty bit under the same lock that hasPendingBindings and executeBindings use,
     * then requests a rebind from the base class.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * True until executeBindings has zeroed the flags after the latest invalidateAll.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }

            return false;
        }
    }

    /**
     * This layout declares no variables, so every id is refused with false.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean consumed;
        switch(variableId) {
        default:
            consumed = false;
        }

        return consumed;
    }

    public static ControllerProductDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast is valid because DataBindingUtil creates the binding class tied to
     * R.layout.controller_product_detail.
     */
    public static ControllerProductDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ControllerProductDetailBinding)DataBindingUtil.inflate(inflater, R.layout.controller_product_detail, root, attachToRoot, bindingComponent);
    }

    public static ControllerProductDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates detached (null parent, no attach) and routes the root through bind's tag check.
     */
    public static ControllerProductDetailBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.controller_product_detail, (ViewGroup)null, false), bindingComponent);
    }

    public static ControllerProductDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Only a root tagged with this layout's marker is accepted; a null or different tag throws a
     * RuntimeException naming the tag.
     */
    public static ControllerProductDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/controller_product_detail_0".equals(view.getTag())) {
            return new ControllerProductDetailBinding(bindingComponent, view);
        } else {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
    }

    /**
     * No observable fields are registered, so every change notice returns false.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean handled;
        switch(localFieldId) {
        default:
            handled = false;
        }

        return handled;
    }

    /**
     * Resets the dirty flags under the lock; no view is written, since the layout has no bound
     * expressions.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }
}

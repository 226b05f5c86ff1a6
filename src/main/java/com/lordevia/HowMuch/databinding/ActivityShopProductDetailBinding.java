/*
 * Binds the shop product detail layout to typed fields. The layout is a DrawerLayout holding a
 * toolbar with a cart badge, an image slider, a product info card, buy and add-to-cart buttons,
 * and a PredicateLayout for variants, plus one included navigation_view layout kept as a child
 * binding. mapBindings fills a 21-slot array: sIncludes supplies the child binding in slot 1 and
 * sViewsWithIds places the views in slots 2 to 20. The constructor then casts each slot into a
 * field. invalidateAll, hasPendingBindings and executeBindings all forward to the child, so it
 * rebinds together with this binding. No variables or observables are tracked, so the single dirty
 * bit only records that a pass is due.
 */
package com.lordevia.HowMuch.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.views.PredicateLayout;
import com.daimajia.slider.library.SliderLayout;

public class ActivityShopProductDetailBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Sized for all 21 slots. Only the root, slot 0, has an include, and it puts
        // navigation_view at index 1.
        sIncludes = new IncludedLayouts(21);
        sIncludes.setIncludes(0,
                new String[] {"navigation_view"},
                new int[] {1},
                new int[] {R.layout.navigation_view});
        // View ids take slots 2 to 20, after the include slot, so no index collides with the child
        // binding.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_shop_image, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.label_shop_name, 4);
        sViewsWithIds.put(R.id.action_cart, 5);
        sViewsWithIds.put(R.id.label_cart_count, 6);
        sViewsWithIds.put(R.id.slider, 7);
        sViewsWithIds.put(R.id.cv_info, 8);
        sViewsWithIds.put(R.id.label_product_name, 9);
        sViewsWithIds.put(R.id.label_seller_note, 10);
        sViewsWithIds.put(R.id.label_shop_distance, 11);
        sViewsWithIds.put(R.id.label_rs, 12);
        sViewsWithIds.put(R.id.label_product_price, 13);
        sViewsWithIds.put(R.id.label_shop_name_distance, 14);
        sViewsWithIds.put(R.id.label_seller, 15);
        sViewsWithIds.put(R.id.container_actions, 16);
        sViewsWithIds.put(R.id.btn_buy_now, 17);
        sViewsWithIds.put(R.id.btn_add_to_cart, 18);
        sViewsWithIds.put(R.id.label_available_options, 19);
        sViewsWithIds.put(R.id.container_variants, 20);
    }

    // views
    @NonNull
    public final FrameLayout actionCart;
    @NonNull
    public final Button btnAddToCart;
    @NonNull
    public final Button btnBuyNow;
    @NonNull
    public final LinearLayout containerActions;
    @NonNull
    public final PredicateLayout containerVariants;
    @NonNull
    public final CardView cvInfo;
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final ImageView ivShopImage;
    @NonNull
    public final TextView labelAvailableOptions;
    @NonNull
    public final TextView labelCartCount;
    @NonNull
    public final TextView labelProductName;
    @NonNull
    public final TextView labelProductPrice;
    @NonNull
    public final TextView labelRs;
    @NonNull
    public final TextView labelSeller;
    @NonNull
    public final TextView labelSellerNote;
    @NonNull
    public final TextView labelShopDistance;
    @NonNull
    public final TextView labelShopName;
    @NonNull
    public final TextView labelShopNameDistance;
    /**
     * The included navigation_view binding stays private. Outside code affects it only through
     * this binding's invalidate, pending and execute calls.
     */
    @NonNull
    private final NavigationViewBinding mboundView0;
    @NonNull
    public final SliderLayout slider;
    @NonNull
    public final Toolbar toolbar;

    /**
     * Starts with every bit set, so the binding is pending until the first executeBindings runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityShopProductDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 tells the base class there are no local observables, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0);
        // The count 21 is the highest index in sViewsWithIds (20) plus one.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.actionCart = (FrameLayout) bindings[5];
        this.btnAddToCart = (Button) bindings[18];
        this.btnBuyNow = (Button) bindings[17];
        this.containerActions = (LinearLayout) bindings[16];
        this.containerVariants = (PredicateLayout) bindings[20];
        this.cvInfo = (CardView) bindings[8];
        this.drawerLayout = (DrawerLayout) bindings[0];
        // Clears the root tag that bind checked, before setRootTag records this binding on the
        // root.
        this.drawerLayout.setTag(null);
        this.ivShopImage = (ImageView) bindings[2];
        this.labelAvailableOptions = (TextView) bindings[19];
        this.labelCartCount = (TextView) bindings[6];
        this.labelProductName = (TextView) bindings[9];
        this.labelProductPrice = (TextView) bindings[13];
        this.labelRs = (TextView) bindings[12];
        this.labelSeller = (TextView) bindings[15];
        this.labelSellerNote = (TextView) bindings[10];
        this.labelShopDistance = (TextView) bindings[11];
        this.labelShopName = (TextView) bindings[4];
        this.labelShopNameDistance = (TextView) bindings[14];
        // Slot 1 holds a child binding object rather than a View, because mapBindings builds
        // include slots from sIncludes.
        this.mboundView0 = (NavigationViewBinding) bindings[1];
        this.slider = (SliderLayout) bindings[7];
        this.toolbar = (Toolbar) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag bit this binding uses, so setting it marks everything stale.
            mDirtyFlags = 0x1L;
        }
        // The child is invalidated before requestRebind, so its pass is already pending when this
        // binding executes.
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending when this binding's own bit is set or when the child still has
        // unexecuted bindings.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Returns false for every id, which tells the caller this layout has no variable with that id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // unused
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so a change is never reported and never schedules a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reads and clears the flag in one locked step, so hasPendingBindings sees zero unless
            // the child is still pending.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the child in the same pass, so the navigation drawer is current when this call
        // returns.
        mboundView0.executePendingBindings();
    }
    @NonNull
    public static ActivityShopProductDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityShopProductDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns its binding. When attachToRoot is true,
        // the inflated view is added to root.
        return DataBindingUtil.<ActivityShopProductDetailBinding>inflate(inflater, R.layout.activity_shop_product_detail, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityShopProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityShopProductDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, then bind checks the root tag.
        return bind(inflater.inflate(R.layout.activity_shop_product_detail, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityShopProductDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityShopProductDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must be tagged layout/activity_shop_product_detail_0. A view from any other
        // layout, or one with no tag, throws a RuntimeException that shows the tag it found.
        if (!"layout/activity_shop_product_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityShopProductDetailBinding(bindingComponent, view);
    }
}

/*
 * Holds typed references to the views of the controller_shop_product layout, so callers can reach
 * each view directly. Every inflate and bind path ends in the constructor. The constructor asks
 * mapBindings for a 54-slot array over the inflated tree, with the root in slot 0 and the other 53
 * views placed by the ids in sViewsWithIds, and then copies each slot into its field. No layout
 * variable or observable field is wired up, so the only binding state is one dirty-flag word,
 * locked on the binding. invalidateAll sets that word and requests a rebind, and executeBindings
 * takes it and resets it to zero.
 */
package com.lordevia.HowMuch.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.lordevia.HowMuch.R;
import com.lordevia.HowMuch.views.PredicateLayout;
import com.daimajia.slider.library.SliderLayout;

public class ControllerShopProductBinding extends ViewDataBinding {
    /**
     * The layout includes no sub-layouts, so the include table passed to mapBindings is null.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view resource id to the slot the constructor reads it from. It is built once, in
     * the static block.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView accountButton;
    @NonNull
    public final FrameLayout actionCart;
    @NonNull
    public final CardView availbleOptions;
    @NonNull
    public final Button btnAddToCart;
    @NonNull
    public final Button btnBuyNow;
    @NonNull
    public final ImageView cartBarButton;
    @NonNull
    public final LinearLayout containerActions;
    @NonNull
    public final PredicateLayout containerVariants;
    @NonNull
    public final SwipeRefreshLayout contentView;
    @NonNull
    public final CardView cvInfo;
    @NonNull
    public final CardView cvProductDetail;
    @NonNull
    public final TextView errorView;
    @NonNull
    public final ImageView favItemImage;
    @NonNull
    public final ImageView imageViewNotAvailable;
    @NonNull
    public final ImageView ivShopImage;
    @NonNull
    public final TextView labelAvailableOptions;
    @NonNull
    public final TextView labelCartCount;
    @NonNull
    public final TextView labelProductDetails;
    @NonNull
    public final TextView labelProductName;
    @NonNull
    public final TextView labelProductPrice;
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
    @NonNull
    public final ProgressBar loadingView;
    /**
     * Unlike the other view fields, the root FrameLayout is private. Callers reach it through the
     * binding's root, not through a field.
     */
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    public final TextView movableCartCount;
    @NonNull
    public final ImageView moveableCart;
    @NonNull
    public final FrameLayout moveableCartHolder;
    @NonNull
    public final TextView outOfStockText;
    @NonNull
    public final TextView productDetails;
    @NonNull
    public final RecyclerView productYouMayLike;
    @NonNull
    public final LinearLayout shopProductController;
    @NonNull
    public final SliderLayout slider;
    @NonNull
    public final Spinner spinner1;
    @NonNull
    public final Spinner spinner2;
    @NonNull
    public final Spinner spinner3;
    @NonNull
    public final Spinner spinner4;
    @NonNull
    public final Spinner spinner5;
    @NonNull
    public final LinearLayout spinnerRootLayout;
    @NonNull
    public final LinearLayout spinnerRootLayout1;
    @NonNull
    public final LinearLayout spinnerRootLayout2;
    @NonNull
    public final LinearLayout spinnerRootLayout3;
    @NonNull
    public final LinearLayout spinnerRootLayout4;
    @NonNull
    public final LinearLayout spinnerRootLayout5;
    @NonNull
    public final TextView spinnerText1;
    @NonNull
    public final TextView spinnerText2;
    @NonNull
    public final TextView spinnerText3;
    @NonNull
    public final TextView spinnerText4;
    @NonNull
    public final TextView spinnerText5;
    @NonNull
    public final LinearLayout spinnersRoot;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ProgressBar youmaylikeloadingView;

    static {
        // Slots 1 to 53 are each used once, and slot 0 is left for the root, which is why the
        // constructor requests 54 slots. Each of the five option rows takes three slots in a row:
        // layout, label, spinner. Row 1 takes 22, 23 and 24, and row 5 takes 34, 35 and 36. A
        // number changed here must also change in the constructor's matching bindings index.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.shop_product_controller, 1);
        sViewsWithIds.put(R.id.iv_shop_image, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.labelShopName, 4);
        sViewsWithIds.put(R.id.account_button, 5);
        sViewsWithIds.put(R.id.action_cart, 6);
        sViewsWithIds.put(R.id.cart_bar_button, 7);
        sViewsWithIds.put(R.id.label_cart_count, 8);
        sViewsWithIds.put(R.id.slider, 9);
        sViewsWithIds.put(R.id.imageViewNotAvailable, 10);
        sViewsWithIds.put(R.id.fav_item_image, 11);
        sViewsWithIds.put(R.id.cv_info, 12);
        sViewsWithIds.put(R.id.label_product_name, 13);
        sViewsWithIds.put(R.id.label_seller_note, 14);
        sViewsWithIds.put(R.id.label_shop_distance, 15);
        sViewsWithIds.put(R.id.label_product_price, 16);
        sViewsWithIds.put(R.id.label_shop_name_distance, 17);
        sViewsWithIds.put(R.id.label_seller, 18);
        sViewsWithIds.put(R.id.availble_options, 19);
        sViewsWithIds.put(R.id.label_available_options, 20);
        sViewsWithIds.put(R.id.spinners_root, 21);
        sViewsWithIds.put(R.id.spinner_root_layout1, 22);
        sViewsWithIds.put(R.id.spinner_text1, 23);
        sViewsWithIds.put(R.id.spinner1, 24);
        sViewsWithIds.put(R.id.spinner_root_layout2, 25);
        sViewsWithIds.put(R.id.spinner_text2, 26);
        sViewsWithIds.put(R.id.spinner2, 27);
        sViewsWithIds.put(R.id.spinner_root_layout3, 28);
        sViewsWithIds.put(R.id.spinner_text3, 29);
        sViewsWithIds.put(R.id.spinner3, 30);
        sViewsWithIds.put(R.id.spinner_root_layout4, 31);
        sViewsWithIds.put(R.id.spinner_text4, 32);
        sViewsWithIds.put(R.id.spinner4, 33);
        sViewsWithIds.put(R.id.spinner_root_layout5, 34);
        sViewsWithIds.put(R.id.spinner_text5, 35);
        sViewsWithIds.put(R.id.spinner5, 36);
        sViewsWithIds.put(R.id.container_variants, 37);
        sViewsWithIds.put(R.id.cv_product_detail, 38);
        sViewsWithIds.put(R.id.spinner_root_layout, 39);
        sViewsWithIds.put(R.id.label_product_details, 40);
        sViewsWithIds.put(R.id.productDetails, 41);
        sViewsWithIds.put(R.id.contentView, 42);
        sViewsWithIds.put(R.id.errorView, 43);
        sViewsWithIds.put(R.id.product_you_may_like, 44);
        sViewsWithIds.put(R.id.youmaylikeloadingView, 45);
        sViewsWithIds.put(R.id.container_actions, 46);
        sViewsWithIds.put(R.id.btn_buy_now, 47);
        sViewsWithIds.put(R.id.btn_add_to_cart, 48);
        sViewsWithIds.put(R.id.out_of_stock_text, 49);
        sViewsWithIds.put(R.id.loadingView, 50);
        sViewsWithIds.put(R.id.moveable_cart_holder, 51);
        sViewsWithIds.put(R.id.moveable_cart, 52);
        sViewsWithIds.put(R.id.movable_cart_count, 53);
    }

    /**
     * Every bit is set at first, and the constructor's invalidateAll then sets the word to 0x1. It
     * is touched only inside synchronized (this).
     */
    private long mDirtyFlags = -1;


    /**
     * The root view must carry this layout's root tag. The super argument 0 means no observable
     * fields are tracked, which is why onFieldChange always returns false.
     */
    public ControllerShopProductBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // One pass over the tree under root fills the array. For example, btn_buy_now is
        // registered as 47 in sViewsWithIds, so btnBuyNow reads bindings[47]. A view that is not
        // found leaves its slot null, and the matching field would then be null despite its
        // annotation.
        final Object[] bindings = mapBindings(bindingComponent, root, 54, sIncludes, sViewsWithIds);
        this.accountButton = (ImageView) bindings[5];
        this.actionCart = (FrameLayout) bindings[6];
        this.availbleOptions = (CardView) bindings[19];
        this.btnAddToCart = (Button) bindings[48];
        this.btnBuyNow = (Button) bindings[47];
        this.cartBarButton = (ImageView) bindings[7];
        this.containerActions = (LinearLayout) bindings[46];
        this.containerVariants = (PredicateLayout) bindings[37];
        this.contentView = (SwipeRefreshLayout) bindings[42];
        this.cvInfo = (CardView) bindings[12];
        this.cvProductDetail = (CardView) bindings[38];
        this.errorView = (TextView) bindings[43];
        this.favItemImage = (ImageView) bindings[11];
        this.imageViewNotAvailable = (ImageView) bindings[10];
        this.ivShopImage = (ImageView) bindings[2];
        this.labelAvailableOptions = (TextView) bindings[20];
        this.labelCartCount = (TextView) bindings[8];
        this.labelProductDetails = (TextView) bindings[40];
        this.labelProductName = (TextView) bindings[13];
        this.labelProductPrice = (TextView) bindings[16];
        this.labelSeller = (TextView) bindings[18];
        this.labelSellerNote = (TextView) bindings[14];
        this.labelShopDistance = (TextView) bindings[15];
        this.labelShopName = (TextView) bindings[4];
        this.labelShopNameDistance = (TextView) bindings[17];
        this.loadingView = (ProgressBar) bindings[50];
        // Slot 0 is the root of the inflated layout, a FrameLayout. Slot 1 holds
        // shopProductController, the first view registered by id.
        this.rootLayout = (FrameLayout) bindings[0];
        // Removes the layout tag that marked the root during mapping. setRootTag then stores this
        // binding on root, so the binding can be looked up from the view.
        this.rootLayout.setTag(null);
        this.movableCartCount = (TextView) bindings[53];
        this.moveableCart = (ImageView) bindings[52];
        this.moveableCartHolder = (FrameLayout) bindings[51];
        this.outOfStockText = (TextView) bindings[49];
        this.productDetails = (TextView) bindings[41];
        this.productYouMayLike = (RecyclerView) bindings[44];
        // The LinearLayout in slot 1 is separate from the FrameLayout in slot 0.
        this.shopProductController = (LinearLayout) bindings[1];
        this.slider = (SliderLayout) bindings[9];
        this.spinner1 = (Spinner) bindings[24];
        this.spinner2 = (Spinner) bindings[27];
        this.spinner3 = (Spinner) bindings[30];
        this.spinner4 = (Spinner) bindings[33];
        this.spinner5 = (Spinner) bindings[36];
        // spinnerRootLayout sits at slot 39 inside the product-detail card, not among the five
        // numbered rows, whose layouts are at 22, 25, 28, 31 and 34.
        this.spinnerRootLayout = (LinearLayout) bindings[39];
        this.spinnerRootLayout1 = (LinearLayout) bindings[22];
        this.spinnerRootLayout2 = (LinearLayout) bindings[25];
        this.spinnerRootLayout3 = (LinearLayout) bindings[28];
        this.spinnerRootLayout4 = (LinearLayout) bindings[31];
        this.spinnerRootLayout5 = (LinearLayout) bindings[34];
        this.spinnerText1 = (TextView) bindings[23];
        this.spinnerText2 = (TextView) bindings[26];
        this.spinnerText3 = (TextView) bindings[29];
        this.spinnerText4 = (TextView) bindings[32];
        this.spinnerText5 = (TextView) bindings[35];
        this.spinnersRoot = (LinearLayout) bindings[21];
        this.toolbar = (Toolbar) bindings[3];
        this.youmaylikeloadingView = (ProgressBar) bindings[45];
        setRootTag(root);
        // Leaves the binding dirty, so hasPendingBindings is true until the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write from interleaving with the read-and-clear in executeBindings.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Hands scheduling of executeBindings to the base class; nothing is bound here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero word means a rebind is pending. The word is 0x1 after invalidateAll and 0
        // after executeBindings.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The switch has only a default branch, so every variable id is rejected and false is
        // returned.
        boolean variableSet = true;
        switch (variableId) {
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
    public static ControllerShopProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ControllerShopProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates controller_shop_product into the parent and returns the binding
        // for the layout's root.
        return (ControllerShopProductBinding) DataBindingUtil.<ControllerShopProductBinding>inflate(inflater, R.layout.controller_shop_product, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ControllerShopProductBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ControllerShopProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflating with a null parent and attachToRoot false yields the layout's own root, which
        // bind validates before building the binding.
        return bind(inflater.inflate(R.layout.controller_shop_product, null, false), bindingComponent);
    }

    @NonNull
    public static ControllerShopProductBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ControllerShopProductBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/controller_shop_product_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ControllerShopProductBinding(bindingComponent, view);
    }
}

/*
 * Holds typed references to the views of controller_home and to the binding of an included
 * home_app_bar layout, and passes invalidate, pending-check and execute calls on to that child
 * binding. The static block registers the include at slot 2 inside the view at slot 1, and the
 * plain ids at slots 3 to 17. The constructor passes both tables to mapBindings, fills an 18-slot
 * array and casts each slot into a field. A change reported by the child sets bit 0x1 of the
 * shared dirty flags, and invalidateAll sets 0x2. executeBindings clears the flags and then runs
 * the child's pending bindings.
 */
package com.lordevia.HowMuch.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.lordevia.HowMuch.R;

public class ControllerHomeBinding extends ViewDataBinding {
    /**
     * Sized 18 to match the slot array. Only one include is registered, and it sits within the
     * view at slot 1.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(18);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView clear;
    public final HomeAppBarBinding homeAppBar;
    public final LinearLayout homeController;
    public final FrameLayout homeControllerBody;
    public final LinearLayout locationHolder;
    public final ImageView locationHolderExitButton;
    public final ImageView locationIcon;
    public final Button locationSubmitButton;
    public final TextView movableCartCount;
    public final ImageView moveableCart;
    public final FrameLayout moveableCartHolder;
    public final ProgressBar pageLoadIndicator;
    public final AutoCompleteTextView placeEditText;
    public final FrameLayout searchContainer;
    public final Spinner spnrCities;
    public final TextView textView12;
    public final ViewPager vpTabs;
    private final FrameLayout mboundView0;
    /**
     * Starts as -1 (all bits set), so hasPendingBindings is true before the first executeBindings.
     * It is guarded by synchronizing on this.
     */
    private long mDirtyFlags = -1;

    static {
        // Registers home_app_bar as an include inside the view at index 1 (homeController). Its
        // binding object is placed in slot 2, which the constructor casts to HomeAppBarBinding.
        sIncludes.setIncludes(
                1,
                new String[]{"home_app_bar"},
                new int[]{2},
                new int[]{R.layout.home_app_bar}
        );
        sViewsWithIds.put(R.id.location_holder, 3);
        sViewsWithIds.put(R.id.location_icon, 4);
        sViewsWithIds.put(R.id.textView12, 5);
        sViewsWithIds.put(R.id.location_holder_exit_button, 6);
        sViewsWithIds.put(R.id.search_container, 7);
        sViewsWithIds.put(R.id.place_edit_text, 8);
        sViewsWithIds.put(R.id.clear, 9);
        sViewsWithIds.put(R.id.spnr_cities, 10);
        sViewsWithIds.put(R.id.location_submit_button, 11);
        sViewsWithIds.put(R.id.home_controller_body, 12);
        sViewsWithIds.put(R.id.page_load_indicator, 13);
        sViewsWithIds.put(R.id.vp_tabs, 14);
        sViewsWithIds.put(R.id.moveable_cart_holder, 15);
        sViewsWithIds.put(R.id.moveable_cart, 16);
        sViewsWithIds.put(R.id.movable_cart_count, 17);
    }

    public ControllerHomeBinding(DataBindingComponent bindingComponent, View root) {
        // One local field is tracked: the included binding, numbered 0, which onFieldChange routes
        // to onChangeHomeAppBar.
        super(bindingComponent, root, 1);
        // 18 slots: the root at 0, homeController at 1, the include at 2 and the plain ids at 3
        // through 17.
        final Object[] bindings = mapBindings(
                bindingComponent,
                root,
                18,
                sIncludes,
                sViewsWithIds
        );
        this.clear = (ImageView) bindings[9];
        // Slot 2 holds a binding object rather than a view because it was registered through
        // sIncludes.
        this.homeAppBar = (HomeAppBarBinding) bindings[2];
        this.homeController = (LinearLayout) bindings[1];
        // Both homeController and the root at slot 0 have their plain tags cleared. As a result, a
        // later bind on the root sees null and throws.
        this.homeController.setTag(null);
        this.homeControllerBody = (FrameLayout) bindings[12];
        this.locationHolder = (LinearLayout) bindings[3];
        this.locationHolderExitButton = (ImageView) bindings[6];
        this.locationIcon = (ImageView) bindings[4];
        this.locationSubmitButton = (Button) bindings[11];
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.movableCartCount = (TextView) bindings[17];
        this.moveableCart = (ImageView) bindings[16];
        this.moveableCartHolder = (FrameLayout) bindings[15];
        this.pageLoadIndicator = (ProgressBar) bindings[13];
        this.placeEditText = (AutoCompleteTextView) bindings[8];
        this.searchContainer = (FrameLayout) bindings[7];
        this.spnrCities = (Spinner) bindings[10];
        this.textView12 = (TextView) bindings[5];
        this.vpTabs = (ViewPager) bindings[14];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 marks a full invalidation and is separate from the 0x1 set when the app bar
            // binding changes. The child is invalidated as well, so both sides rebind.
            mDirtyFlags = 0x2L;
        }
        homeAppBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the included binding counts as pending for this binding too, even when
        // this binding's own flags are zero.
        if (homeAppBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included app bar binding. Any other id is not observed and returns
        // false.
        switch (localFieldId) {
            case 0:
                return onChangeHomeAppBar((HomeAppBarBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeHomeAppBar(HomeAppBarBinding homeAppBar, int fieldId) {
        switch (fieldId) {
            // Only field id 0 sets bit 0x1 and reports a change; other field ids leave the flags
            // untouched.
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // This binding's own flags drive no expressions. Running the child here keeps the app bar
        // current in the same pass as its parent.
        homeAppBar.executePendingBindings();
    }

    @NonNull
    public static ControllerHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ControllerHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ControllerHomeBinding)DataBindingUtil.<ControllerHomeBinding>inflate(inflater, com.lordevia.HowMuch.R.layout.controller_home, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ControllerHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ControllerHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.lordevia.HowMuch.R.layout.controller_home, null, false), bindingComponent);
    }

    @NonNull
    public static ControllerHomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ControllerHomeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/controller_home_0". Otherwise a RuntimeException is
        // thrown before the constructor runs.
        if (!"layout/controller_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ControllerHomeBinding(bindingComponent, view);
    }
}

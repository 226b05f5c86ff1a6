/*
 * Binds the navbar container layout to typed fields: a DrawerLayout root, a content container, a
 * reload button, a progress bar, a no-connection label and an AdView. Two included navigation
 * layouts become child bindings. mapBindings fills an 8-slot array, building the child bindings
 * for slots 1 and 2 from sIncludes and placing the plain views from sViewsWithIds in slots 3 to 7.
 * invalidateAll, hasPendingBindings and executeBindings each forward to both children, so
 * rebinding this binding also rebinds the drawers. onFieldChange turns change reports from the
 * children into bits 0x1 and 0x2 of mDirtyFlags. Full invalidation sets 0x4.
 */
package com.lordevia.HowMuch.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordevia.HowMuch.R;
import com.google.android.gms.ads.AdView;

public class ActivityNavbarContainerBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Sized for all 8 slots. Only the root, slot 0, has includes: it places navigation_view at
        // index 1 and navigation_view_right at index 2.
        sIncludes = new IncludedLayouts(8);
        sIncludes.setIncludes(0,
                new String[] {"navigation_view", "navigation_view_right"},
                new int[] {1, 2},
                new int[] {R.layout.navigation_view, R.layout.navigation_view_right});
        // The plain views with ids take slots 3 to 7, after the two include slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 3);
        sViewsWithIds.put(R.id.tap_to_reload, 4);
        sViewsWithIds.put(R.id.page_load_indicator, 5);
        sViewsWithIds.put(R.id.tv_no_internet, 6);
        sViewsWithIds.put(R.id.adView, 7);
    }

    // views
    @NonNull
    public final AdView adView;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final NavigationViewBinding navigationView;
    @NonNull
    public final NavigationViewRightBinding navigationViewRight;
    @NonNull
    public final ProgressBar pageLoadIndicator;
    @NonNull
    public final Button tapToReload;
    @NonNull
    public final TextView tvNoInternet;

    /**
     * Starts with every bit set, so the binding is pending until the first executeBindings runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityNavbarContainerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 tells the base class that this binding tracks two local observables, which
        // onFieldChange sees as localFieldId 0 and 1.
        super(bindingComponent, root, 2);
        // The count 8 is the highest slot index (7) plus one.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.adView = (AdView) bindings[7];
        this.container = (LinearLayout) bindings[3];
        this.drawerLayout = (DrawerLayout) bindings[0];
        // Clears the root tag that bind checked, before setRootTag records this binding on the
        // root.
        this.drawerLayout.setTag(null);
        this.navigationView = (NavigationViewBinding) bindings[1];
        this.navigationViewRight = (NavigationViewRightBinding) bindings[2];
        this.pageLoadIndicator = (ProgressBar) bindings[5];
        this.tapToReload = (Button) bindings[4];
        this.tvNoInternet = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the bit above the two child-change bits 0x1 and 0x2. Setting it alone marks
            // the whole binding stale.
            mDirtyFlags = 0x4L;
        }
        // Both children are invalidated before requestRebind, so their own passes are pending when
        // this binding executes.
        navigationView.invalidateAll();
        navigationViewRight.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending when this binding's flags are non-zero or when either child still has
        // work. For example, a clean parent with a dirty right drawer returns true.
        if (navigationView.hasPendingBindings()) {
            return true;
        }
        if (navigationViewRight.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // unused
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the right navigation binding and 1 is the left one. Any other id falls
        // through and returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeNavigationVi((NavigationViewRightBinding) object, fieldId);
            case 1 :
                return onChangeNavigationVi1((NavigationViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNavigationVi(NavigationViewRightBinding NavigationViewRight, int fieldId) {
        // Only fieldId 0 from the right navigation binding sets bit 0x1 and returns true, which
        // asks the base class for a rebind. Every other fieldId returns false and leaves the flags
        // alone.
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeNavigationVi1(NavigationViewBinding NavigationView, int fieldId) {
        // Same rule for the left navigation binding, but it records the change in bit 0x2.
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reads and clears the flags in one locked step, so a change that arrives during this
            // pass sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs both children in the same pass, so the drawers' views are current when this call
        // returns.
        navigationView.executePendingBindings();
        navigationViewRight.executePendingBindings();
    }
    @NonNull
    public static ActivityNavbarContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityNavbarContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns its binding. When attachToRoot is true,
        // the inflated view is added to root.
        return DataBindingUtil.<ActivityNavbarContainerBinding>inflate(inflater, R.layout.activity_navbar_container, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityNavbarContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityNavbarContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then bind checks the root tag before building the binding.
        return bind(inflater.inflate(R.layout.activity_navbar_container, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityNavbarContainerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityNavbarContainerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must be tagged layout/activity_navbar_container_0. Any other tag, or no tag,
        // throws a RuntimeException.
        if (!"layout/activity_navbar_container_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityNavbarContainerBinding(bindingComponent, view);
    }
}

/*
 * Exposes the views of the home app bar layout as typed fields, rooted in an AppBarLayout. The
 * fields include the toolbar and logo, a search field with a clear action, the account, cart and
 * location buttons, a cart-count label, tabs, and view-change and filter buttons. The inflate
 * overloads either hand the work to DataBindingUtil or inflate without a parent and go through
 * bind. bind checks the root's layout tag before the constructor casts each slot that mapBindings
 * fills. No data is bound, so invalidateAll and executeBindings only set and clear one dirty flag,
 * and callers drive the views directly.
 */
package com.lordevia.HowMuch.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordevia.HowMuch.R;

public class HomeAppBarBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists 14 view ids in slots 1 to 14. The root takes slot 0, which is why the constructor asks
     * mapBindings for 15 entries. Adding an id means adding a slot and raising that count.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.howmuch_logo, 2);
        sViewsWithIds.put(R.id.search_container, 3);
        sViewsWithIds.put(R.id.input_search, 4);
        sViewsWithIds.put(R.id.action_clear, 5);
        sViewsWithIds.put(R.id.account_button, 6);
        sViewsWithIds.put(R.id.action_cart, 7);
        sViewsWithIds.put(R.id.cart_bar_button, 8);
        sViewsWithIds.put(R.id.label_cart_count, 9);
        sViewsWithIds.put(R.id.search_bar_button, 10);
        sViewsWithIds.put(R.id.location_button, 11);
        sViewsWithIds.put(R.id.tabanim_tabs, 12);
        sViewsWithIds.put(R.id.viewchange_button, 13);
        sViewsWithIds.put(R.id.action_filter, 14);
    }

    public final ImageView accountButton;
    public final FrameLayout actionCart;
    public final ImageView actionClear;
    public final ImageView actionFilter;
    public final ImageView cartBarButton;
    public final ImageView howmuchLogo;
    public final EditText inputSearch;
    public final TextView labelCartCount;
    public final ImageView locationButton;
    public final ImageView searchBarButton;
    public final FrameLayout searchContainer;
    public final TabLayout tabanimTabs;
    public final Toolbar toolbar;
    public final ImageView viewchangeButton;
    /**
     * All bits are set at construction, so a pending rebind is reported until the first
     * executeBindings pass clears them.
     */
    private long mDirtyFlags = -1;
    private final AppBarLayout mboundView0;

    public HomeAppBarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The returned array is indexed by the slot numbers above. Each cast below must match that
        // view's type in the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.accountButton = (ImageView) bindings[6];
        this.actionCart = (FrameLayout) bindings[7];
        this.actionClear = (ImageView) bindings[5];
        this.actionFilter = (ImageView) bindings[14];
        this.cartBarButton = (ImageView) bindings[8];
        this.howmuchLogo = (ImageView) bindings[2];
        this.inputSearch = (EditText) bindings[4];
        this.labelCartCount = (TextView) bindings[9];
        this.locationButton = (ImageView) bindings[11];
        // The root is kept privately as an AppBarLayout. If the layout's root element changes
        // type, this cast fails.
        this.mboundView0 = (AppBarLayout) bindings[0];
        // Removes the layout marker string that bind matched, leaving the root's plain tag empty.
        this.mboundView0.setTag(null);
        this.searchBarButton = (ImageView) bindings[10];
        this.searchContainer = (FrameLayout) bindings[3];
        this.tabanimTabs = (TabLayout) bindings[12];
        this.toolbar = (Toolbar) bindings[1];
        this.viewchangeButton = (ImageView) bindings[13];
        // Records this binding on the root so it can later be fetched from the view.
        setRootTag(root);
        // Sets the single dirty flag and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is this layout's only flag, and the flag mapping lists no variable for it.
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until executeBindings has cleared the flags, including straight after
            // construction.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There are no variables to set, so any id gives false.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed inside the lock, and that is all this pass does because
        // no views are bound to values.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static HomeAppBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to DataBindingUtil's default component, null if none was registered.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeAppBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HomeAppBarBinding)DataBindingUtil.<HomeAppBarBinding>inflate(inflater, R.layout.home_app_bar, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HomeAppBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeAppBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent or attachment, so the result must be added to a container by
        // the caller.
        return bind(inflater.inflate(R.layout.home_app_bar, null, false), bindingComponent);
    }
    @NonNull
    public static HomeAppBarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeAppBarBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any root whose tag is not this layout's marker. A view already bound also fails,
        // since its tag was set to null in the constructor.
        if (!"layout/home_app_bar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeAppBarBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

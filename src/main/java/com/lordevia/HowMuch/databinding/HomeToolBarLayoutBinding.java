/*
 * Gives typed access to the Toolbar root and the app name label of home_tool_bar_layout. Every
 * inflate and bind path ends in the constructor, which maps both views, hands the root to the base
 * class and requests a first rebind. With no variables or observed fields, the binding cycle only
 * sets and clears one dirty bit.
 */
package com.lordevia.HowMuch.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordevia.HowMuch.R;

/**
 * Binding for home_tool_bar_layout, included by user_profile_app_bar. It declares no variables.
 */
public class HomeToolBarLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 1 comes from this table and slot 0 is the root, found by its tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.app_name_label, 1);
    }

    public final TextView appNameLabel;
    private final Toolbar mboundView0;
    /**
     * Starts with all bits set; the constructor's invalidateAll narrows it to 0x1 at once.
     */
    private long mDirtyFlags = -1;

    public HomeToolBarLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 2 slots: slot 0 is the Toolbar root and slot 1 the label; a missing label leaves
        // appNameLabel null.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.appNameLabel = (TextView) bindings[1];
        this.mboundView0 = (Toolbar) bindings[0];
        // Clearing the root's layout tag makes a repeated bind() on this same Toolbar throw.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind through the base class.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until the first executeBindings has run.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (field count 0 in the constructor), so nothing here
        // ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Only the flag reset happens here; the layout has no expressions to evaluate.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static HomeToolBarLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeToolBarLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil, which inflates the layout into root if attachToRoot is
        // true and returns its binding.
        return (HomeToolBarLayoutBinding)DataBindingUtil.<HomeToolBarLayoutBinding>inflate(inflater, R.layout.home_tool_bar_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HomeToolBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeToolBarLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.home_tool_bar_layout, null, false), bindingComponent);
    }
    @NonNull
    public static HomeToolBarLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeToolBarLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag must read layout/home_tool_bar_layout_0; any other view, or a root whose tag the
        // constructor already cleared, fails here.
        if (!"layout/home_tool_bar_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeToolBarLayoutBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

/*
 * Binds the controller_account layout, whose LinearLayout root holds an included
 * user_profile_app_bar layout and a ViewPager for tabs. The include has its own binding, held
 * privately. Invalidation, the pending check and execution are each passed on to that nested
 * binding. No variables are declared, so a rebind changes no view of this layout itself.
 */
package com.lordevia.HowMuch.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lordevia.HowMuch.R;

public class ControllerAccountBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    private final UserProfileAppBarBinding mboundView0;
    private final LinearLayout mboundView01;
    public final ViewPager vpTabs;

    static {
        // Sized for the 3 binding slots; entry 0 says the view in slot 0 holds one include of
        // user_profile_app_bar, whose binding goes in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"user_profile_app_bar"}, new int[]{1}, new int[]{R.layout.user_profile_app_bar});
        sViewsWithIds = new SparseIntArray();
        // The ViewPager takes slot 2, after the root and the include.
        sViewsWithIds.put(R.id.vp_tabs, 2);
    }

    public ControllerAccountBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // Slot 1 holds a binding object rather than a view, because mapBindings builds the nested
        // binding for the include.
        this.mboundView0 = (UserProfileAppBarBinding) bindings[1];
        this.mboundView01 = (LinearLayout) bindings[0];
        // Clears the layout marker from the root now that bind has checked it.
        this.mboundView01.setTag(null);
        this.vpTabs = (ViewPager) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Cascades so the included app bar is also rebound on the next pass.
        this.mboundView0.invalidateAll();
        requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        // Own flags are checked first; if they are clean, the include can still report pending
        // work, so both must be clean to return false.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.mboundView0.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override // android.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override // android.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // android.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Runs the include's pending bindings right away within this pass instead of waiting for a
        // separately scheduled rebind.
        this.mboundView0.executePendingBindings();
    }

    public static ControllerAccountBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ControllerAccountBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ControllerAccountBinding) DataBindingUtil.inflate(inflater, R.layout.controller_account, root, attachToRoot, bindingComponent);
    }

    public static ControllerAccountBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ControllerAccountBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.controller_account, null, false), bindingComponent);
    }

    public static ControllerAccountBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ControllerAccountBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's marker tag; otherwise a RuntimeException names the tag
        // that was found.
        if ("layout/controller_account_0".equals(view.getTag())) {
            return new ControllerAccountBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}

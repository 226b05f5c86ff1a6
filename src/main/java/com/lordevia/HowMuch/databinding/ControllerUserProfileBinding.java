/*
 * Binds controller_user_profile, whose root includes user_profile_app_bar as a nested binding
 * alongside two id-bearing views. The constructor fills four slots: the root, the included binding
 * at slot 1 taken from the include table, and the two views. Dirty state uses two bits and also
 * covers the child: invalidateAll and hasPendingBindings also consult userProfileAppBar. A change
 * the child reports through onFieldChange marks bit 0, and executeBindings clears its own flags
 * and then runs the child's pending bindings.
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

public class ControllerUserProfileBinding extends ViewDataBinding {
    /**
     * Four slots: the root, one include and two views found by id.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(4);
    private static final SparseIntArray sViewsWithIds;
    public final LinearLayout containerContent;
    private long mDirtyFlags;
    private final LinearLayout mboundView0;
    public final UserProfileAppBarBinding userProfileAppBar;
    public final ViewPager vpTabs;

    static {
        // Declares that slot 0, the root, includes user_profile_app_bar, and that its binding goes
        // in slot 1 of the mapped array.
        sIncludes.setIncludes(0, new String[]{"user_profile_app_bar"}, new int[]{1}, new int[]{R.layout.user_profile_app_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container_content, 2);
        sViewsWithIds.put(R.id.vp_tabs, 3);
    }

    public ControllerUserProfileBinding(DataBindingComponent bindingComponent, View root) {
        // One observed local field, the included binding, which is watched as local field 0.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.containerContent = (LinearLayout) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        // Slot 1 holds the nested binding object rather than a View, as the include table set up.
        this.userProfileAppBar = (UserProfileAppBarBinding) bindings[1];
        this.vpTabs = (ViewPager) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 2 is bit 1, the invalidate-all bit. Bit 0 is left for changes the included binding
            // reports.
            this.mDirtyFlags = 2;
        }
        // The child is invalidated as well, so a full rebind also reaches the app bar's views.
        this.userProfileAppBar.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Own flags are checked first, under the lock. The child is asked only when they are
        // clear, and outside the lock.
        if (this.userProfileAppBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included app bar binding; any other id is ignored.
        switch (localFieldId) {
            case 0:
                return onChangeUserProfileA((UserProfileAppBarBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeUserProfileA(UserProfileAppBarBinding userProfileAppBarBinding, int fieldId) {
        switch (fieldId) {
            // Field id 0 from the child sets bit 0, so flags of 0 become 1. Returning true tells
            // the caller that a rebind is needed; other field ids change nothing.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // No view of this layout takes data, so a pass consists of running the app bar binding's
        // pending work.
        this.userProfileAppBar.executePendingBindings();
    }

    public static ControllerUserProfileBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ControllerUserProfileBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ControllerUserProfileBinding) DataBindingUtil.inflate(inflater, R.layout.controller_user_profile, root, attachToRoot, bindingComponent);
    }

    public static ControllerUserProfileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ControllerUserProfileBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.controller_user_profile, null, false), bindingComponent);
    }

    public static ControllerUserProfileBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ControllerUserProfileBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/controller_user_profile_0".equals(view.getTag())) {
            return new ControllerUserProfileBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}

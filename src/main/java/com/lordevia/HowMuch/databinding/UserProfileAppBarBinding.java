/*
 * Binds an app bar layout that includes a separate toolbar layout. It exposes the included
 * layout's own binding as homeToolBar and the tab strip as tabanimTabs. The included binding is
 * the one observed local field, and a change it reports sets a dirty bit here. invalidateAll,
 * hasPendingBindings and executeBindings each forward to it, so the toolbar is refreshed and
 * checked along with this binding.
 */
package com.lordevia.HowMuch.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordevia.HowMuch.R;

public class UserProfileAppBarBinding extends ViewDataBinding {
        /**
         * 3 is the slot count. The entry for slot 0, the root, declares one include named
         * home_tool_bar_layout, placed in slot 1 with layout R.layout.home_tool_bar_layout, so
         * mapBindings puts that layout's binding there instead of a plain view.
         */
        private static final ViewDataBinding.IncludedLayouts sIncludes =
                new ViewDataBinding.IncludedLayouts(3);
        static {
            sIncludes.setIncludes(0,
                new String[]{"home_tool_bar_layout"},
                new int[]{1},
                new int[]{R.layout.home_tool_bar_layout});
        }
        private static final SparseIntArray sViewsWithIds;
        static {
            sViewsWithIds = new SparseIntArray();
            // Only the tab strip is found by id; slot 0 is the root and slot 1 the include.
            sViewsWithIds.put(R.id.tabanim_tabs, 2);
        }
        // views
        public final HomeToolBarLayoutBinding homeToolBar;
        private final android.support.design.widget.AppBarLayout appBarLayout;
        public final android.support.design.widget.TabLayout tabanimTabs;
        /**
         * Bit 0 (0x1) is a change reported by homeToolBar, and bit 1 (0x2) is a full refresh.
         */
        private long mDirtyFlags = 0xffffffffffffffffL;

        public UserProfileAppBarBinding(DataBindingComponent bindingComponent, View root) {
            // One observed local field, the included binding, which reaches onFieldChange as local
            // field id 0.
            super(bindingComponent, root, 1);
            Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
            this.homeToolBar = (HomeToolBarLayoutBinding) bindings[1];
            this.appBarLayout = (android.support.design.widget.AppBarLayout) bindings[0];
            this.appBarLayout.setTag(null);
            this.tabanimTabs = (android.support.design.widget.TabLayout) bindings[2];
            setRootTag(root);
            invalidateAll();
        }

        @Override
        public void invalidateAll() {
            synchronized(this) {
                    mDirtyFlags = 0x2L;
            }
            // The toolbar is invalidated too, so a full refresh reaches the included views, which
            // this class never writes itself.
            homeToolBar.invalidateAll();
            requestRebind();
        }

        @Override
        public boolean hasPendingBindings() {
            synchronized(this) {
                if (mDirtyFlags != 0) {
                    return true;
                }
            }
            // Pending work in the toolbar counts as pending here even when this binding's own
            // flags are clear.
            if (homeToolBar.hasPendingBindings()) {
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
            switch (localFieldId) {
                case 0 :
                    return onChangeHomeToolBar((HomeToolBarLayoutBinding) object, fieldId);
        }
        return false;
        }

        private boolean onChangeHomeToolBar(HomeToolBarLayoutBinding homeToolBar, int fieldId) {
            switch (fieldId) {
                // Only field id 0 sets bit 0x1 and is accepted; every other field id returns
                // false.
                case 0 : {
                    synchronized(this) {
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
            }
            return false;
        }

        @Override
        protected void executeBindings() {
            long dirtyFlags = 0;
            synchronized(this) {
                dirtyFlags = mDirtyFlags;
                mDirtyFlags = 0;
            }
        // Neither bit is read, so whichever was set, the pass consists of running the toolbar's
        // pending bindings.
        homeToolBar.executePendingBindings();
        }
        /* flag mapping
            flag 0 (0x1L): homeToolBar
            flag 1 (0x2L): null
        flag mapping end*/
        public static UserProfileAppBarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
            return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
        }
        public static UserProfileAppBarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
            return (UserProfileAppBarBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.user_profile_app_bar, root, attachToRoot, bindingComponent);
        }
        public static UserProfileAppBarBinding inflate(LayoutInflater inflater) {
            return inflate(inflater, DataBindingUtil.getDefaultComponent());
        }
        public static UserProfileAppBarBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
            return bind(inflater.inflate(R.layout.user_profile_app_bar, null, false), bindingComponent);
        }
        public static UserProfileAppBarBinding bind(View view) {
            return bind(view, DataBindingUtil.getDefaultComponent());
        }
        public static UserProfileAppBarBinding bind(View view, DataBindingComponent bindingComponent) {
            // The root must carry this layout's tag; any other tag, or none, throws
            // RuntimeException rather than casting slots to the wrong types.
            if (!"layout/user_profile_app_bar_0".equals(view.getTag())) {
                throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
            }
            return new UserProfileAppBarBinding(bindingComponent, view);
        }
}

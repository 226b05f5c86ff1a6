/*
 * Holds typed references to the 21 views of a drawer layout rooted at a NavigationView. No data
 * variable is declared, so the views are looked up once in the constructor and nothing is written
 * to them afterwards. The dirty-flag methods still meet the superclass contract: invalidateAll
 * sets the single flag and executeBindings only clears it. Instances come from the static inflate
 * overloads, or from bind on a view tree whose root carries this layout's tag.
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

public class NavigationViewRightBinding extends ViewDataBinding {
        private static final ViewDataBinding.IncludedLayouts sIncludes = null;
        /**
         * Slot index for the 20 views found by id; slot 0, the root NavigationView, is not listed.
         */
        private static final SparseIntArray sViewsWithIds = new SparseIntArray();
        static {
            sViewsWithIds.put(R.id.navViewRight_account, 1);
            sViewsWithIds.put(R.id.sidebar_profilepic, 2);
            sViewsWithIds.put(R.id.sidebar_firstname, 3);
            sViewsWithIds.put(R.id.sidebar_lasttname, 4);
            sViewsWithIds.put(R.id.sidebar_email, 5);
            sViewsWithIds.put(R.id.my_account_nav_button, 6);
            sViewsWithIds.put(R.id.imageView3, 7);
            sViewsWithIds.put(R.id.textView13, 8);
            sViewsWithIds.put(R.id.my_cart_nav_button, 9);
            sViewsWithIds.put(R.id.imageView4, 10);
            sViewsWithIds.put(R.id.shop_nav_button, 11);
            sViewsWithIds.put(R.id.imageView5, 12);
            sViewsWithIds.put(R.id.shop_count, 13);
            sViewsWithIds.put(R.id.products_nav_button, 14);
            sViewsWithIds.put(R.id.imageView6, 15);
            sViewsWithIds.put(R.id.product_count, 16);
            sViewsWithIds.put(R.id.app_feedback_button, 17);
            sViewsWithIds.put(R.id.imageView7, 18);
            sViewsWithIds.put(R.id.logout_nav_button, 19);
            sViewsWithIds.put(R.id.navViewRight_filter, 20);
        }
        // views
        public final android.widget.LinearLayout appFeedbackButton;
        public final android.widget.ImageView imageView3;
        public final android.widget.ImageView imageView4;
        public final android.widget.ImageView imageView5;
        public final android.widget.ImageView imageView6;
        public final android.widget.ImageView imageView7;
        public final android.widget.LinearLayout logoutNavButton;
        public final android.widget.LinearLayout myAccountNavButton;
        public final android.widget.LinearLayout myCartNavButton;
        public final android.widget.LinearLayout navViewRightAccount;
        public final android.widget.FrameLayout navViewRightFilter;
        public final android.support.design.widget.NavigationView navigationView;
        public final android.widget.TextView productCount;
        public final android.widget.LinearLayout productsNavButton;
        public final android.widget.TextView shopCount;
        public final android.widget.LinearLayout shopNavButton;
        public final android.widget.TextView sidebarEmail;
        public final android.widget.TextView sidebarFirstname;
        public final android.widget.TextView sidebarLasttname;
        public final android.widget.ImageView sidebarProfilepic;
        public final android.widget.TextView textView13;
        /**
         * Only bit 0 (0x1), a full refresh, is ever set; the all-ones start is replaced by the
         * invalidateAll call in the constructor.
         */
        private long mDirtyFlags = 0xffffffffffffffffL;

        public NavigationViewRightBinding(DataBindingComponent bindingComponent, View root) {
            // The 0 is the count of observed local fields, so onFieldChange has nothing to report.
            super(bindingComponent, root, 0);
            // 21 slots: the 20 ids in the table at indexes 1 to 20, plus the root at index 0.
            Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
            this.appFeedbackButton = (android.widget.LinearLayout) bindings[17];
            this.imageView3 = (android.widget.ImageView) bindings[7];
            this.imageView4 = (android.widget.ImageView) bindings[10];
            this.imageView5 = (android.widget.ImageView) bindings[12];
            this.imageView6 = (android.widget.ImageView) bindings[15];
            this.imageView7 = (android.widget.ImageView) bindings[18];
            this.logoutNavButton = (android.widget.LinearLayout) bindings[19];
            this.myAccountNavButton = (android.widget.LinearLayout) bindings[6];
            this.myCartNavButton = (android.widget.LinearLayout) bindings[9];
            this.navViewRightAccount = (android.widget.LinearLayout) bindings[1];
            this.navViewRightFilter = (android.widget.FrameLayout) bindings[20];
            this.navigationView = (android.support.design.widget.NavigationView) bindings[0];
            // The root is not reached through the id table; its tag is cleared once it is cast.
            this.navigationView.setTag(null);
            this.productCount = (android.widget.TextView) bindings[16];
            this.productsNavButton = (android.widget.LinearLayout) bindings[14];
            this.shopCount = (android.widget.TextView) bindings[13];
            this.shopNavButton = (android.widget.LinearLayout) bindings[11];
            this.sidebarEmail = (android.widget.TextView) bindings[5];
            this.sidebarFirstname = (android.widget.TextView) bindings[3];
            this.sidebarLasttname = (android.widget.TextView) bindings[4];
            this.sidebarProfilepic = (android.widget.ImageView) bindings[2];
            this.textView13 = (android.widget.TextView) bindings[8];
            // Records this binding on the root view, then invalidateAll queues a first pass that
            // has nothing to write.
            setRootTag(root);
            invalidateAll();
        }

        @Override
        public void invalidateAll() {
            synchronized(this) {
                    // The single flag makes hasPendingBindings report true until executeBindings
                    // clears it.
                    mDirtyFlags = 0x1L;
            }
            requestRebind();
        }

        @Override
        public boolean hasPendingBindings() {
            synchronized(this) {
                // With no variables, this only turns true between invalidateAll and the next
                // executeBindings.
                if (mDirtyFlags != 0) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean setVariable(int variableId, Object variable) {
                    // With no declared variables, every id is refused with false and the value is
                    // ignored, so a caller cannot push data into this layout.
                    return false;
        }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, so no change is ever accepted.
        return false;
        }

        @Override
        protected void executeBindings() {
            long dirtyFlags = 0;
            // Clearing the flag under the lock is the whole pass, since no view here depends on
            // data.
            synchronized(this) {
                dirtyFlags = mDirtyFlags;
                mDirtyFlags = 0;
            }
        }
        /* flag mapping
            flag 0 (0x1L): null
        flag mapping end*/
        public static NavigationViewRightBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
            // Uses the default DataBindingComponent; the four-argument overload lets a caller pass
            // its own.
            return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
        }
        public static NavigationViewRightBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
            // DataBindingUtil inflates the layout under root, attaching it only when attachToRoot
            // is true, and builds the binding.
            return (NavigationViewRightBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.navigation_view_right, root, attachToRoot, bindingComponent);
        }
        public static NavigationViewRightBinding inflate(LayoutInflater inflater) {
            return inflate(inflater, DataBindingUtil.getDefaultComponent());
        }
        public static NavigationViewRightBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
            // Inflates with no parent and unattached, so the caller must add the root view to a
            // hierarchy itself.
            return bind(inflater.inflate(R.layout.navigation_view_right, null, false), bindingComponent);
        }
        public static NavigationViewRightBinding bind(View view) {
            return bind(view, DataBindingUtil.getDefaultComponent());
        }
        public static NavigationViewRightBinding bind(View view, DataBindingComponent bindingComponent) {
            // The root must carry this layout's tag; any other tag, or none, throws
            // RuntimeException rather than casting slots to the wrong view types.
            if (!"layout/navigation_view_right_0".equals(view.getTag())) {
                throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
            }
            return new NavigationViewRightBinding(bindingComponent, view);
        }
}

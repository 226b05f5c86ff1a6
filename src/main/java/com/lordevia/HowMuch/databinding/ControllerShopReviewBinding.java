/*
 * Wraps an inflated controller_shop_review layout and exposes its seven id-bearing views as final
 * fields, which the constructor resolves once from the static id-to-slot table. Every static
 * inflate overload ends in the constructor, and the no-parent ones reach it through bind, which
 * first checks the root's layout tag. One dirty bit drives the rebind cycle: invalidateAll sets it
 * and schedules a rebind, hasPendingBindings reports it, and executeBindings clears it. There are
 * no variables or observed fields to apply.
 */
package com.lordevia.HowMuch.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordevia.HowMuch.R;

public class ControllerShopReviewBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is kept for the
     * root, so the ids fill slots 1 to 7.
     */
    private static final SparseIntArray sViewsWithIds;
    public final ProgressBar loadingMainView;
    public final ProgressBar loadingView;
    /**
     * Bit set of pending work; any nonzero value means a rebind is still owed. It is read and
     * written only while holding this instance's lock.
     */
    private long mDirtyFlags;
    private final FrameLayout mboundView0;
    public final TextView noReviewTv;
    public final ImageView reviewAuthorImage;
    public final TextView reviewAuthorLineTv;
    public final RecyclerView reviewRv;
    public final LinearLayout shopReviewMain;

    static {
        sIncludes = (IncludedLayouts) null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.shop_review_main, 1);
        sViewsWithIds.put(R.id.review_author_image, 2);
        sViewsWithIds.put(R.id.loadingView, 3);
        sViewsWithIds.put(R.id.review_author_line_tv, 4);
        sViewsWithIds.put(R.id.review_rv, 5);
        sViewsWithIds.put(R.id.no_review_tv, 6);
        sViewsWithIds.put(R.id.loading_main_view, 7);
    }

    public ControllerShopReviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Starts with every bit of the long set; invalidateAll below replaces this with the single
        // bit this binding uses.
        this.mDirtyFlags = -1;
        // Size 8 is the root plus the seven table entries. For example, R.id.review_rv lands in
        // slot 5 and is cast to RecyclerView below.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.loadingMainView = (ProgressBar) bindings[7];
        this.loadingView = (ProgressBar) bindings[3];
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the plain tag on the root, the one bind matched on, once the views have been
        // mapped.
        this.mboundView0.setTag((Object) null);
        this.noReviewTv = (TextView) bindings[6];
        this.reviewAuthorImage = (ImageView) bindings[2];
        this.reviewAuthorLineTv = (TextView) bindings[4];
        this.reviewRv = (RecyclerView) bindings[5];
        this.shopReviewMain = (LinearLayout) bindings[1];
        setRootTag(root);
        // Leaves a rebind pending from the start, so hasPendingBindings is true until the first
        // executeBindings.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes and resets the flags under the lock. No view in this layout is set from data, so a
     * pass only clears the pending state.
     */
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static ControllerShopReviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ControllerShopReviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ControllerShopReviewBinding) DataBindingUtil.inflate(inflater, R.layout.controller_shop_review, root, attachToRoot, bindingComponent);
    }

    public static ControllerShopReviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ControllerShopReviewBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.controller_shop_review, null, false), bindingComponent);
    }

    public static ControllerShopReviewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ControllerShopReviewBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view without the expected tag fails here with its tag in the message, instead of being
        // cast. A null tag also fails, because equals(null) is false.
        if ("layout/controller_shop_review_0".equals(view.getTag())) {
            return new ControllerShopReviewBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}

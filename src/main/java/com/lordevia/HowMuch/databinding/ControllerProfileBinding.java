/*
 * Gives typed access to the profile screen's views: a card with settings icon, user name, email,
 * addresses and a phone-number container, a button panel, a profile image, loading and error
 * views, all under a ScrollView root. mapBindings fills 16 slots from the inflated tree, using the
 * static id table for slots 1 to 15. The constructor casts each slot to its field. Instances come
 * from inflate or bind, with bind checking the root's layout tag. No variables or observed fields
 * exist, so rebinds only reset the dirty flags.
 */
package com.lordevia.HowMuch.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordevia.HowMuch.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ControllerProfileBinding extends ViewDataBinding {
    /**
     * The layout includes no other layouts, so null goes to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * View id to slot index; each slot number here must match the index the constructor casts.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final Button btnChangePassword;
    public final Button btnProfileUpdate;
    public final LinearLayout buttonPanel;
    public final LinearLayout containerPhoneNumbers;
    /**
     * Typed as plain View, so the cast accepts any view carrying R.id.contentView, and callers get
     * only View methods.
     */
    public final View contentView;
    public final CardView cvProfileInfo;
    public final View divider;
    public final TextView errorView;
    /**
     * Round image view from the hdodenhof circleimageview library, read from slot 14.
     */
    public final CircleImageView ivProfile;
    public final ImageView ivSettings;
    public final TextView labelAddress;
    public final TextView labelAddressTwo;
    public final TextView labelEmail;
    public final TextView labelUserName;
    public final ProgressBar loadingView;
    /**
     * Root from slot 0; private, reached through getRoot.
     */
    private final ScrollView mboundView0;
    /**
     * All bits set at start; invalidateAll sets it to 1 and executeBindings zeroes it.
     */
    private long mDirtyFlags = -1L;

    public ControllerProfileBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 16 slots: the ScrollView root at 0 plus 15 ids. For example, R.id.iv_profile is entered
        // as 14, so bindings[14] is cast to CircleImageView for ivProfile, and a view of another
        // class there throws ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.btnChangePassword = (Button) bindings[13];
        this.btnProfileUpdate = (Button) bindings[12];
        this.buttonPanel = (LinearLayout) bindings[11];
        this.containerPhoneNumbers = (LinearLayout) bindings[10];
        this.contentView = (View) bindings[15];
        this.cvProfileInfo = (CardView) bindings[1];
        this.divider = (View) bindings[7];
        this.errorView = (TextView) bindings[5];
        this.ivProfile = (CircleImageView) bindings[14];
        this.ivSettings = (ImageView) bindings[2];
        this.labelAddress = (TextView) bindings[8];
        this.labelAddressTwo = (TextView) bindings[9];
        this.labelEmail = (TextView) bindings[6];
        this.labelUserName = (TextView) bindings[3];
        this.loadingView = (ProgressBar) bindings[4];
        this.mboundView0 = (ScrollView) bindings[0];
        // Clears the root's layout tag once mapBindings has read it.
        this.mboundView0.setTag(null);
        // Stores this binding on the root so DataBindingUtil.getBinding can return it later.
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings.
        invalidateAll();
    }

    static {
        sViewsWithIds.put(R.id.cv_profile_info, 1);
        sViewsWithIds.put(R.id.iv_settings, 2);
        sViewsWithIds.put(R.id.label_user_name, 3);
        sViewsWithIds.put(R.id.loadingView, 4);
        sViewsWithIds.put(R.id.errorView, 5);
        sViewsWithIds.put(R.id.label_email, 6);
        sViewsWithIds.put(R.id.divider, 7);
        sViewsWithIds.put(R.id.label_address, 8);
        sViewsWithIds.put(R.id.label_address_two, 9);
        sViewsWithIds.put(R.id.container_phone_numbers, 10);
        sViewsWithIds.put(R.id.buttonPanel, 11);
        sViewsWithIds.put(R.id.btn_profile_update, 12);
        sViewsWithIds.put(R.id.btn_change_password, 13);
        sViewsWithIds.put(R.id.iv_profile, 14);
        sViewsWithIds.put(R.id.contentView, 15);
    }

    /**
     * Sets the dirty bit under the lock that hasPendingBindings and executeBindings share, then
     * requests a rebind.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Reports pending work while any dirty bit remains, which holds from construction until
     * executeBindings runs.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }

            return false;
        }
    }

    /**
     * No variables are declared, so each id is refused with false.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean consumed;
        switch(variableId) {
        default:
            consumed = false;
        }

        return consumed;
    }

    public static ControllerProfileBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast holds because DataBindingUtil builds this class for R.layout.controller_profile.
     */
    public static ControllerProfileBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ControllerProfileBinding)DataBindingUtil.inflate(inflater, R.layout.controller_profile, root, attachToRoot, bindingComponent);
    }

    public static ControllerProfileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent or attaching, then validates through bind.
     */
    public static ControllerProfileBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.controller_profile, (ViewGroup)null, false), bindingComponent);
    }

    public static ControllerProfileBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Rejects a view whose tag is null or differs from the layout's root marker, throwing a
     * RuntimeException that includes the tag.
     */
    public static ControllerProfileBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/controller_profile_0".equals(view.getTag())) {
            return new ControllerProfileBinding(bindingComponent, view);
        } else {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
    }

    /**
     * No observable fields are tracked, so every change notice is unhandled.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean handled;
        switch(localFieldId) {
        default:
            handled = false;
        }

        return handled;
    }

    /**
     * Zeroes the dirty flags under the lock; no view is written, as nothing in the layout is bound
     * to data.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }
}

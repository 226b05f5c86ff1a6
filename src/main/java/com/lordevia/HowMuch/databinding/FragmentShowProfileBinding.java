/*
 * Holds typed references to the views of the profile screen layout: a card with user name, email
 * and address labels, a phone-number container, a profile image, a settings icon and two buttons.
 * The static inflate and bind methods create or check the layout, and the constructor takes each
 * view from the array that mapBindings fills using the id-to-slot table. The dirty-flag methods
 * plug into the ViewDataBinding rebind cycle. Nothing is bound to expressions, so a rebind only
 * clears the pending flag, and callers set view contents themselves through the public fields.
 */
package com.lordevia.HowMuch.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordevia.HowMuch.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FragmentShowProfileBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root, so
     * the ids use slots 1 to 11 and the array needs 12 entries, the count the constructor passes.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.cv_profile_info, 1);
        sViewsWithIds.put(R.id.iv_settings, 2);
        sViewsWithIds.put(R.id.label_user_name, 3);
        sViewsWithIds.put(R.id.label_email, 4);
        sViewsWithIds.put(R.id.divider, 5);
        sViewsWithIds.put(R.id.label_address, 6);
        sViewsWithIds.put(R.id.container_phone_numbers, 7);
        sViewsWithIds.put(R.id.buttonPanel, 8);
        sViewsWithIds.put(R.id.btn_profile_update, 9);
        sViewsWithIds.put(R.id.btn_change_password, 10);
        sViewsWithIds.put(R.id.iv_profile, 11);
    }

    public final Button btnChangePassword;
    public final Button btnProfileUpdate;
    public final LinearLayout buttonPanel;
    public final LinearLayout containerPhoneNumbers;
    public final CardView cvProfileInfo;
    public final View divider;
    public final CircleImageView ivProfile;
    public final ImageView ivSettings;
    public final TextView labelAddress;
    public final TextView labelEmail;
    public final TextView labelUserName;
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll narrows this to the single layout flag.
     */
    private long mDirtyFlags = -1;
    private final LinearLayout mboundView0;

    public FragmentShowProfileBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The casts below rely on the slot numbers in sViewsWithIds. If a view's type changes in
        // the layout, the matching cast throws ClassCastException here.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.btnChangePassword = (Button) bindings[10];
        this.btnProfileUpdate = (Button) bindings[9];
        this.buttonPanel = (LinearLayout) bindings[8];
        this.containerPhoneNumbers = (LinearLayout) bindings[7];
        this.cvProfileInfo = (CardView) bindings[1];
        this.divider = (View) bindings[5];
        this.ivProfile = (CircleImageView) bindings[11];
        this.ivSettings = (ImageView) bindings[2];
        this.labelAddress = (TextView) bindings[6];
        this.labelEmail = (TextView) bindings[4];
        this.labelUserName = (TextView) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's plain tag, which held the layout marker that bind checked.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so the library can find it from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag here. It stands for the whole layout, not for a variable.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No id is accepted, so every call reports false and the variable is not applied.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so only invalidateAll marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under the lock means a flag set while this pass runs stays set for
        // the next pass. With nothing bound, clearing the flags is the whole effect.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentShowProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes along DataBindingUtil's default component, which is null unless one was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentShowProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentShowProfileBinding)DataBindingUtil.<FragmentShowProfileBinding>inflate(inflater, R.layout.fragment_show_profile, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentShowProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentShowProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params apply, then runs the tag check in
        // bind.
        return bind(inflater.inflate(R.layout.fragment_show_profile, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentShowProfileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentShowProfileBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted. A view from another layout fails here,
        // and so does a view already bound once, because the constructor cleared its tag.
        if (!"layout/fragment_show_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentShowProfileBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

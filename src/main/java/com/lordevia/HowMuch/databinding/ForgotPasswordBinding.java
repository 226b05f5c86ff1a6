/*
 * Holds typed references to the views of the forgot_password layout, so callers reach them without
 * findViewById. Every static inflate and bind path ends in the constructor, which maps views into
 * numbered slots, records the binding on the root and marks it dirty. The layout has no variables
 * or expressions, so the cycle of invalidateAll, hasPendingBindings and executeBindings only sets
 * and clears one bit.
 */
package com.lordevia.HowMuch.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lordevia.HowMuch.R;

/**
 * Binding for forgot_password. It declares no variables; the fields are typed references to the
 * email field, the reset button and the loading indicator.
 */
public class ForgotPasswordBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 3 come from this table and slot 0 is the root, found by its tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.user_email, 1);
        sViewsWithIds.put(R.id.reset_password, 2);
        sViewsWithIds.put(R.id.loadingView, 3);
    }

    public final ProgressBar loadingView;
    private final FrameLayout mboundView0;
    public final Button resetPassword;
    public final EditText userEmail;
    /**
     * Starts with every bit set; invalidateAll narrows it to the single flag 0x1 and
     * executeBindings clears it to 0.
     */
    private long mDirtyFlags = -1;

    public ForgotPasswordBinding(DataBindingComponent bindingComponent, View root) {
        // 0 is the count of observed local fields, matching onFieldChange, which never reports a
        // change.
        super(bindingComponent, root, 0);
        // 4 is the slot count, one more than the table's three ids; a view missing from the layout
        // leaves its slot, and so its field, null.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.loadingView = (ProgressBar) bindings[3];
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the layout tag that bind() checked, so a second bind() on this same root view
        // throws.
        this.mboundView0.setTag(null);
        this.resetPassword = (Button) bindings[2];
        this.userEmail = (EditText) bindings[1];
        // Stores this binding on the root view, where DataBindingUtil can look it up again.
        setRootTag(root);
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
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is reported as not set.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags under the lock means a concurrent invalidateAll is either
        // seen now or left for the next pass; there is no expression to evaluate.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ForgotPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ForgotPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ForgotPasswordBinding)DataBindingUtil.<ForgotPasswordBinding>inflate(inflater, R.layout.forgot_password, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ForgotPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent and goes through bind(), so the root tag check applies
        // here.
        return bind(inflater.inflate(R.layout.forgot_password, null, false), bindingComponent);
    }
    @NonNull
    public static ForgotPasswordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ForgotPasswordBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from another layout, or a root whose tag the constructor already cleared, fails
        // here with a RuntimeException naming the tag found.
        if (!"layout/forgot_password_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ForgotPasswordBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

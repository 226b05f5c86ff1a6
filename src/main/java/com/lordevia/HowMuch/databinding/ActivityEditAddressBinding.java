/*
 * Binds the views of the activity_edit_address form to typed fields, so callers reach its text
 * inputs, spinners and buttons without looking them up by id. Every static inflate or bind
 * overload ends in the constructor, either directly or through DataBindingUtil. The constructor
 * has mapBindings walk the root view and fill a 17-slot array using the id-to-slot table, then
 * casts each slot into its field. The layout declares no variables or observables, so the
 * dirty-flag cycle has nothing to push into the views: invalidateAll sets the flag and
 * executeBindings clears it.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lordevia.HowMuch.R;

public class ActivityEditAddressBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so the
        // indices run from 1 to 16.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.action_map, 1);
        sViewsWithIds.put(R.id.action_close, 2);
        sViewsWithIds.put(R.id.action_done, 3);
        sViewsWithIds.put(R.id.input_first_name, 4);
        sViewsWithIds.put(R.id.input_last_name, 5);
        sViewsWithIds.put(R.id.input_email, 6);
        sViewsWithIds.put(R.id.input_address_1, 7);
        sViewsWithIds.put(R.id.input_address_2, 8);
        sViewsWithIds.put(R.id.phone_con, 9);
        sViewsWithIds.put(R.id.spnr_phone, 10);
        sViewsWithIds.put(R.id.phn_txt, 11);
        sViewsWithIds.put(R.id.spnr_cities, 12);
        sViewsWithIds.put(R.id.spnr_states, 13);
        sViewsWithIds.put(R.id.spnr_countries, 14);
        sViewsWithIds.put(R.id.input_zip_code, 15);
        sViewsWithIds.put(R.id.btn_save, 16);
    }

    // views
    @NonNull
    public final ImageView actionClose;
    @NonNull
    public final TextView actionDone;
    @NonNull
    public final TextView actionMap;
    @NonNull
    public final Button btnSave;
    @NonNull
    public final EditText inputAddress1;
    @NonNull
    public final EditText inputAddress2;
    @NonNull
    public final EditText inputEmail;
    @NonNull
    public final EditText inputFirstName;
    @NonNull
    public final EditText inputLastName;
    @NonNull
    public final EditText inputZipCode;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final EditText phnTxt;
    @NonNull
    public final LinearLayout phoneCon;
    @NonNull
    public final Spinner spnrCities;
    @NonNull
    public final Spinner spnrCountries;
    @NonNull
    public final Spinner spnrPhone;
    @NonNull
    public final Spinner spnrStates;

    /**
     * Starts with every bit set, so the binding counts as pending even before the constructor
     * calls invalidateAll, which narrows the flag to 0x1.
     */
    private long mDirtyFlags = -1L;

    public ActivityEditAddressBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 17 must be one more than the highest index in sViewsWithIds (16), or
        // mapBindings has no slot for that view. sIncludes is null because this layout has no
        // included layouts.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.actionClose = (ImageView) bindings[2];
        this.actionDone = (TextView) bindings[3];
        this.actionMap = (TextView) bindings[1];
        this.btnSave = (Button) bindings[16];
        this.inputAddress1 = (EditText) bindings[7];
        this.inputAddress2 = (EditText) bindings[8];
        this.inputEmail = (EditText) bindings[6];
        this.inputFirstName = (EditText) bindings[4];
        this.inputLastName = (EditText) bindings[5];
        this.inputZipCode = (EditText) bindings[15];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root tag that bind checked against the layout name, before setRootTag records
        // this binding on the root.
        this.mboundView0.setTag(null);
        this.phnTxt = (EditText) bindings[11];
        this.phoneCon = (LinearLayout) bindings[9];
        this.spnrCities = (Spinner) bindings[12];
        this.spnrCountries = (Spinner) bindings[14];
        this.spnrPhone = (Spinner) bindings[10];
        this.spnrStates = (Spinner) bindings[13];
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so executeBindings runs once for the
        // first frame.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is only read or written while holding the lock on this, so invalidateAll,
        // hasPendingBindings and executeBindings never see a half-updated value.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a rebind is still owed. Only executeBindings resets the flag to
            // zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for every id, which tells the caller this layout has no variable with that id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // unused
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers no observables (it passes 0 to super), so no change is ever
        // reported here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reads and clears the flags in one locked step, so hasPendingBindings returns false
            // once this has run.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static ActivityEditAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default component when the caller gives none.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityEditAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityEditAddressBinding>inflate(inflater, R.layout.activity_edit_address, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityEditAddressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityEditAddressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the returned root is not yet attached
        // to any view group.
        return bind(inflater.inflate(R.layout.activity_edit_address, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityEditAddressBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityEditAddressBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/activity_edit_address_0. Any other view throws a
        // RuntimeException, including one with a null tag, because equals on a null argument is
        // false.
        if (!"layout/activity_edit_address_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityEditAddressBinding(bindingComponent, view);
    }
}

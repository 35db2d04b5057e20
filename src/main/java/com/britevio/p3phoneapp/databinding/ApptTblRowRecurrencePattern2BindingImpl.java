/*
 * Builds the appt_tbl_row_recurrence_pattern_2 binding. mapBindings walks the tree into a
 * nine-slot array, with the root LinearLayout in slot 0 and the eight id-mapped views in slots 1
 * to 8. The private constructor casts those slots and passes them to the parent in order. A dirty
 * bit guarded by the instance lock is set by invalidateAll, read by hasPendingBindings and cleared
 * by executeBindings.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.britevio.p3phoneapp.R;

/**
 * Concrete binding for appt_tbl_row_recurrence_pattern_2; it has no variables, so a bind only
 * clears the dirty flag.
 */
public class ApptTblRowRecurrencePattern2BindingImpl extends ApptTblRowRecurrencePattern2Binding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots follow the id names in order: cbFriday 1, cbMonday 2 and so on, up to cbWednDay 7,
        // with etDay at 8. They do not follow the days of the week.
        sViewsWithIds.put(R.id.cbFriday, 1);
        sViewsWithIds.put(R.id.cbMonday, 2);
        sViewsWithIds.put(R.id.cbSaturday, 3);
        sViewsWithIds.put(R.id.cbSunday, 4);
        sViewsWithIds.put(R.id.cbThursday, 5);
        sViewsWithIds.put(R.id.cbTuesday, 6);
        sViewsWithIds.put(R.id.cbWednDay, 7);
        sViewsWithIds.put(R.id.etDay, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ApptTblRowRecurrencePattern2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size of 9 is the root in slot 0 plus the eight ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ApptTblRowRecurrencePattern2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 7 go to the CheckBox parameters in the same name order the parent declares,
        // and slot 8 goes to the EditText.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.CheckBox) bindings[2]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.CheckBox) bindings[6]
            , (android.widget.CheckBox) bindings[7]
            , (android.widget.EditText) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's inflation tag before setRootTag records this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing under the lock pairs with the locked write in invalidateAll, so the two
            // never interleave on the long.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

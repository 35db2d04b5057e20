/*
 * Builds the binding for the default yearly recurrence row. mapBindings walks the inflated tree
 * and fills a nine-slot array, using the static id table for the eight named views and slot 0 for
 * the root. The private constructor casts those slots into the parent's fields, then marks the
 * binding dirty and schedules a rebind. From then on the dirty flag alone drives invalidateAll,
 * hasPendingBindings and executeBindings.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.britevio.p3phoneapp.R;

/**
 * Concrete binding for appt_tbl_row_recurrence_pattern_4; it has no variables, so a bind only
 * clears the dirty flag.
 */
public class ApptTblRowRecurrencePattern4BindingImpl extends ApptTblRowRecurrencePattern4Binding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers must match the casts in the private constructor: etYear is slot 8 although
        // it is the third view passed, and slot 0 has no entry because it is kept for the root
        // LinearLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.etDay, 1);
        sViewsWithIds.put(R.id.etMonth, 2);
        sViewsWithIds.put(R.id.radioGroupYearly, 3);
        sViewsWithIds.put(R.id.rb1, 4);
        sViewsWithIds.put(R.id.tvFirst, 5);
        sViewsWithIds.put(R.id.tvMonth, 6);
        sViewsWithIds.put(R.id.tvWeek, 7);
        sViewsWithIds.put(R.id.etYear, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ApptTblRowRecurrencePattern4BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the array size: the root plus the eight views listed in the static table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ApptTblRowRecurrencePattern4BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[8]
            , (android.widget.RadioGroup) bindings[3]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's layout tag has served mapBindings; clearing it and calling setRootTag leaves
        // this binding as the tag the library reads back from root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with the one flag set and a rebind requested, so the first pending-bindings pass
        // runs executeBindings once.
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
        // No variables are declared, so every id is reported as accepted and the value is dropped;
        // a caller never sees false.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so nothing is observed and no field change ever forces a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is pushed into the views; clearing the flag is what makes hasPendingBindings
            // report false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

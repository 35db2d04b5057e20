/*
 * Builds the recurring-call screen's binding by mapping an inflated view tree into 31 slots and
 * handing 30 of its views to FragmentRecurringGenericCallBinding in the order its constructor
 * expects. Slot 1 is a LinearLayout that hosts an included recurrence pattern row, and that row's
 * binding is kept privately as mboundView01. The binding has no variables and observes no fields,
 * so invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings mostly delegate to
 * mboundView01. A rebind clears mDirtyFlags and then runs the nested binding.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.britevio.p3phoneapp.R;

public class FragmentRecurringGenericCallBindingImpl extends FragmentRecurringGenericCallBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 31 slots: 0 is the root, 1 the pattern container, 3 the included binding, and 2 and 4
        // through 30 are views found by id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(31);
        // The view in slot 1 includes appt_tbl_row_recurrence_pattern_2, and that include's
        // binding object is stored in slot 3 rather than a View.
        sIncludes.setIncludes(1, 
            new String[] {"appt_tbl_row_recurrence_pattern_2"},
            new int[] {3},
            new int[] {R.layout.appt_tbl_row_recurrence_pattern_2});
        sViewsWithIds = new android.util.SparseIntArray();
        // Each put maps a view id to its slot. include2 gets slot 2 as a plain View, so it has no
        // binding of its own here.
        sViewsWithIds.put(R.id.include2, 2);
        sViewsWithIds.put(R.id.container, 4);
        sViewsWithIds.put(R.id.tv1, 5);
        sViewsWithIds.put(R.id.tv2, 6);
        sViewsWithIds.put(R.id.glChips, 7);
        sViewsWithIds.put(R.id.tv3, 8);
        sViewsWithIds.put(R.id.tv4, 9);
        sViewsWithIds.put(R.id.tvStartHour, 10);
        sViewsWithIds.put(R.id.tv5, 11);
        sViewsWithIds.put(R.id.tvStartMin, 12);
        sViewsWithIds.put(R.id.tvAmPm, 13);
        sViewsWithIds.put(R.id.tv6, 14);
        sViewsWithIds.put(R.id.tvDurationHour, 15);
        sViewsWithIds.put(R.id.tv7, 16);
        sViewsWithIds.put(R.id.tvDurationMin, 17);
        sViewsWithIds.put(R.id.textView8, 18);
        sViewsWithIds.put(R.id.tv9, 19);
        sViewsWithIds.put(R.id.tv10, 20);
        sViewsWithIds.put(R.id.tvPattern, 21);
        sViewsWithIds.put(R.id.tv11, 22);
        sViewsWithIds.put(R.id.tv12, 23);
        sViewsWithIds.put(R.id.tvStartDate, 24);
        sViewsWithIds.put(R.id.tv13, 25);
        sViewsWithIds.put(R.id.tvEndType, 26);
        sViewsWithIds.put(R.id.tvEndLimit, 27);
        sViewsWithIds.put(R.id.etEndLimit, 28);
        sViewsWithIds.put(R.id.tv14, 29);
        // btnSave takes slot 30, the highest index, which the 31 in the IncludedLayouts size and
        // the mapBindings call must cover.
        sViewsWithIds.put(R.id.btnSave, 30);
    }
    /**
     * The nested binding for the recurrence pattern row, reachable only inside this class.
     */
    @NonNull
    private final com.britevio.p3phoneapp.databinding.ApptTblRowRecurrencePattern2Binding mboundView01;

    public FragmentRecurringGenericCallBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and returns the slot array, which the private constructor
        // casts by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private FragmentRecurringGenericCallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local observable fields, which matches the empty switch in onFieldChange. Each cast
        // pairs a slot with a superclass parameter, for example bindings[30] to btnSave and
        // bindings[0] to clMain.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[30]
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.EditText) bindings[28]
            , (android.widget.GridLayout) bindings[7]
            , (android.view.View) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            );
        // Clears the marker tags mapBindings used to find these two views; the root gets this
        // binding instead through setRootTag.
        this.clMain.setTag(null);
        this.llPatternContainer.setTag(null);
        this.mboundView01 = (com.britevio.p3phoneapp.databinding.ApptTblRowRecurrencePattern2Binding) bindings[3];
        // Registers the nested row binding as a child of this one.
        setContainedBinding(this.mboundView01);
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with 0x1 and schedules the first
        // bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0 (0x1) is the only flag and stands for a full rebind.
                mDirtyFlags = 0x1L;
        }
        // The nested binding is invalidated too, so the row rebinds along with this screen.
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work counts if either this binding's flags or the nested row has something left
        // to bind.
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any id and value and stores nothing, so no variable reaches executeBindings.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that the nested row observes with the same owner as this binding.
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no local fields registered, every change report is ignored and returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is this binding's only own work; the view updates happen in the
            // nested row.
            mDirtyFlags = 0;
        }
        // Runs the nested row's pending bindings, if it has any.
        executeBindingsOn(mboundView01);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

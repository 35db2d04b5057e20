/*
 * Creates the binding for the schedule details layout from an inflated tree. mapBindings collects
 * the root and twenty-two views with ids into an array, using the slot numbers in sViewsWithIds.
 * The private constructor casts each slot to its field type and passes them upward. It then stores
 * this binding on the root and schedules a first pass. A single dirty bit, guarded by the instance
 * lock, records whether a pass is pending. The pass only clears that bit, because the layout
 * declares no variables and no observed fields.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.britevio.p3phoneapp.R;

/**
 * Concrete binding for fragment_schedule_details; it has no variables, so a bind only clears the
 * dirty flag.
 */
public class FragmentScheduleDetailsBindingImpl extends FragmentScheduleDetailsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers start at 1 because slot 0 holds the root. Each number here must equal the
        // index that the private constructor casts for the same field.
        sViewsWithIds.put(R.id.btnCreateDiagnostics, 1);
        sViewsWithIds.put(R.id.btnCreateInvoice, 2);
        sViewsWithIds.put(R.id.btnStatus, 3);
        sViewsWithIds.put(R.id.glTags, 4);
        sViewsWithIds.put(R.id.ivAddTag, 5);
        sViewsWithIds.put(R.id.ivExpPreQuest, 6);
        sViewsWithIds.put(R.id.ivOptionsEdit, 7);
        sViewsWithIds.put(R.id.ivScheduleOptions, 8);
        sViewsWithIds.put(R.id.llPreQuestContainer, 9);
        sViewsWithIds.put(R.id.llRecentHistory, 10);
        sViewsWithIds.put(R.id.llScheduleActions, 11);
        sViewsWithIds.put(R.id.llTags, 12);
        sViewsWithIds.put(R.id.rlPreQuest, 13);
        // For example, R.id.rvPreSurvey goes to slot 14, and bindings[14] is cast to RecyclerView
        // to become rvPreSurvey.
        sViewsWithIds.put(R.id.rvPreSurvey, 14);
        sViewsWithIds.put(R.id.tv5, 15);
        sViewsWithIds.put(R.id.tvAddress, 16);
        sViewsWithIds.put(R.id.tvArrivalWindow, 17);
        sViewsWithIds.put(R.id.tvCustPhone, 18);
        sViewsWithIds.put(R.id.tvCustomerName, 19);
        sViewsWithIds.put(R.id.tvDescription, 20);
        sViewsWithIds.put(R.id.tvServiceCallType, 21);
        sViewsWithIds.put(R.id.tvTechNotes, 22);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentScheduleDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 23 is the twenty-two views with ids plus the root. It must stay one more
        // than the highest slot in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private FragmentScheduleDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 for local fields, which is consistent with onFieldChange returning false for
        // everything.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.GridLayout) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            );
        // Slot 0 is the layout's root, which the binding keeps privately rather than as a public
        // field.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first bind pass. Until executeBindings runs, hasPendingBindings reports
        // true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 exists in this binding's flag mapping, so setting 0x1 marks
                // everything dirty.
                mDirtyFlags = 0x1L;
        }
        // Asks the base class to schedule a rebind, which ends in executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value means a pass is pending. The lock keeps this read consistent with
            // writes from invalidateAll and executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is accepted and reported as set, yet nothing is stored, because the
        // class has no variable fields.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so a change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The pass writes no views. Resetting the flag is its only effect.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

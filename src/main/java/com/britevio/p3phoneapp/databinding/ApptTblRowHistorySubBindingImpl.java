/*
 * Concrete binding for the history-sub row layout. Its constructor walks the inflated tree once
 * and places each view that has an id into a slot array, following the index table built in the
 * static block. It then hands those slots to the parent's fields. The layout declares no variables
 * or observable fields, so the binding cycle tracks a single dirty flag: invalidateAll sets it and
 * asks for a rebind, executeBindings clears it, and hasPendingBindings reports whether it is still
 * set.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public class ApptTblRowHistorySubBindingImpl extends ApptTblRowHistorySubBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array; slot 0 is kept for the root view.
        // Example: R.id.tvCallType is put at 2, so bindings[2] becomes the tvCallType argument of
        // the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.llServiceCall, 1);
        sViewsWithIds.put(R.id.tvCallType, 2);
        sViewsWithIds.put(R.id.tvCallStatus, 3);
        sViewsWithIds.put(R.id.tvCallDate, 4);
        sViewsWithIds.put(R.id.ivServCallArrow, 5);
        sViewsWithIds.put(R.id.llCallDetails, 6);
        sViewsWithIds.put(R.id.tvCallLabel, 7);
        sViewsWithIds.put(R.id.tvCalltype, 8);
        sViewsWithIds.put(R.id.tvTecLabel, 9);
        sViewsWithIds.put(R.id.tvTecName, 10);
        sViewsWithIds.put(R.id.tvInvLabel, 11);
        sViewsWithIds.put(R.id.tvInvoiceNo, 12);
        sViewsWithIds.put(R.id.tvInvStatus, 13);
        sViewsWithIds.put(R.id.tvDiagLabel, 14);
        sViewsWithIds.put(R.id.tvDiagNo, 15);
        sViewsWithIds.put(R.id.tvGreen, 16);
        sViewsWithIds.put(R.id.tvYellow, 17);
        sViewsWithIds.put(R.id.tvRed, 18);
        sViewsWithIds.put(R.id.tvGrey, 19);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ApptTblRowHistorySubBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 20 slots are the root plus the 19 ids registered above. The size must exceed the
        // highest index in sViewsWithIds, here 19.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ApptTblRowHistorySubBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent constructor's parameter order, not the slot numbers. For
        // instance, ivServCallArrow comes first but reads bindings[5], and tvCalltype reads
        // bindings[8]. Reordering these casts would put the wrong view in a field or fail the
        // cast.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[17]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // mapBindings uses the root's tag to recognise slot 0, and the tag is cleared once that
        // view is taken. setRootTag then records this binding on the root view, so it can be found
        // from that view later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty during construction, so the first rebind pass runs
        // executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with a single set bit; any nonzero value
                // counts as pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flag under the same lock that invalidateAll and executeBindings use when
            // they write it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // The layout declares no variables, so any id is accepted and the value is ignored.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, nothing is observed here, so no change is ever reported
        // and no rebind is triggered from this path.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flag. There are no expressions to evaluate, so view contents stay
            // exactly as other code set them.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Connects the views of one inflated layout to typed fields. A static table gives each view id a
 * slot from 1 to 30, the inherited mapBindings walks the hierarchy under root and fills a 31-slot
 * array, and the private constructor casts those slots into the superclass fields. The layout has
 * no variables or observed fields, so the rebind cycle only moves mDirtyFlags: invalidateAll sets
 * it and calls requestRebind, executeBindings clears it, and hasPendingBindings reports whether it
 * is set.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.britevio.p3phoneapp.R;

public class LayoutCustomerAddEditPart2BindingImpl extends LayoutCustomerAddEditPart2Binding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers are array indexes for mapBindings. Slot 0 is kept for the root view, so
        // numbering starts at 1 and the array size passed below is one more than the highest slot.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvPhone, 1);
        sViewsWithIds.put(R.id.tv2, 2);
        sViewsWithIds.put(R.id.tvPrimaryType, 3);
        sViewsWithIds.put(R.id.etPrimaryPhone, 4);
        sViewsWithIds.put(R.id.etPrimaryLabel, 5);
        sViewsWithIds.put(R.id.tv3, 6);
        sViewsWithIds.put(R.id.tvSecondaryType, 7);
        sViewsWithIds.put(R.id.etSecondaryPhone, 8);
        sViewsWithIds.put(R.id.etSecondaryLabel, 9);
        sViewsWithIds.put(R.id.tv4, 10);
        sViewsWithIds.put(R.id.tvAlternativeType, 11);
        sViewsWithIds.put(R.id.etAlternativePhone, 12);
        sViewsWithIds.put(R.id.etAlternativeLabel, 13);
        sViewsWithIds.put(R.id.tv5, 14);
        sViewsWithIds.put(R.id.tvOtherType, 15);
        sViewsWithIds.put(R.id.etOtherPhone, 16);
        sViewsWithIds.put(R.id.etOtherLabel, 17);
        sViewsWithIds.put(R.id.tvEmail, 18);
        sViewsWithIds.put(R.id.tv7, 19);
        sViewsWithIds.put(R.id.tvPrimaryEmailType, 20);
        sViewsWithIds.put(R.id.etPrimaryEmail, 21);
        sViewsWithIds.put(R.id.tv8, 22);
        sViewsWithIds.put(R.id.tvSecondaryEmailType, 23);
        sViewsWithIds.put(R.id.etSecondaryEmail, 24);
        sViewsWithIds.put(R.id.tv9, 25);
        sViewsWithIds.put(R.id.rgCommPref, 26);
        sViewsWithIds.put(R.id.rbEmail, 27);
        sViewsWithIds.put(R.id.rbSms, 28);
        sViewsWithIds.put(R.id.rbBoth, 29);
        sViewsWithIds.put(R.id.rbNone, 30);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutCustomerAddEditPart2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 31 is 30 mapped ids plus slot 0 for the root. A view whose id is not in sViewsWithIds
        // gets no slot, and a listed id absent from the layout leaves its slot null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private LayoutCustomerAddEditPart2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means no observable fields are registered. Each argument is the slot
        // that sViewsWithIds gave its id: bindings[13] is the view with R.id.etAlternativeLabel
        // and bindings[4] the one with R.id.etPrimaryPhone. Changing a slot number in the table
        // needs the matching cast here changed too.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[13]
            , (android.widget.EditText) bindings[12]
            , (android.widget.EditText) bindings[17]
            , (android.widget.EditText) bindings[16]
            , (android.widget.EditText) bindings[21]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[24]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[8]
            , (android.widget.RadioButton) bindings[29]
            , (android.widget.RadioButton) bindings[27]
            , (android.widget.RadioButton) bindings[30]
            , (android.widget.RadioButton) bindings[28]
            , (android.widget.RadioGroup) bindings[26]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[7]
            );
        // Slot 0 holds the root view, which the table does not list. The cast requires the
        // layout's root to be a ConstraintLayout.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to root so that later bind calls on the same view can find it.
        setRootTag(root);
        // Sets the flag and schedules the first pass. Without this call the all-ones initial value
        // would still report pending, but no pass would ever be scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Guarded by this because requestRebind can run executeBindings later on the UI thread
        // while invalidateAll is called again.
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

    /**
     * No variables are declared for this layout, so the id and value are ignored and true is
     * returned for every call.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * With nothing to push into views, a pass only clears the flags, so hasPendingBindings returns
     * false until the next invalidateAll.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

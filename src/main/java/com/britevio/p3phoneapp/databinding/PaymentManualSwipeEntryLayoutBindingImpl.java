/*
 * Holds typed references to the views of a manual card entry form and runs the data-binding
 * lifecycle for a layout that has no variables or expressions. The static table maps each view id
 * to a slot in the array that mapBindings fills from the inflated tree. The private constructor
 * casts those slots into the parent's fields, tags the root and marks everything dirty. A single
 * long of dirty flags, read and written only while synchronized on the instance, is the only
 * mutable state, and executeBindings just clears it.
 */
package com.britevio.p3phoneapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public class PaymentManualSwipeEntryLayoutBindingImpl extends PaymentManualSwipeEntryLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included sub-layouts, so mapBindings is given null for this argument.
        sIncludes = null;
        // Slots start at 1 because slot 0 of the bindings array holds the root view. The largest
        // slot is 23, which is why 24 is passed to mapBindings below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textViewCCNameHeader, 1);
        sViewsWithIds.put(R.id.editTextCCName, 2);
        sViewsWithIds.put(R.id.textViewCCNumHeader, 3);
        sViewsWithIds.put(R.id.editTextCCNum, 4);
        sViewsWithIds.put(R.id.textViewExpHeader, 5);
        sViewsWithIds.put(R.id.editTextExpMonth, 6);
        sViewsWithIds.put(R.id.editTextExpYear, 7);
        sViewsWithIds.put(R.id.textViewCVVNumHeader, 8);
        sViewsWithIds.put(R.id.editTextCVVNum, 9);
        sViewsWithIds.put(R.id.textViewZipHeader, 10);
        sViewsWithIds.put(R.id.editTextZipCode, 11);
        sViewsWithIds.put(R.id.textViewStreetHeader, 12);
        sViewsWithIds.put(R.id.editTextStreet, 13);
        sViewsWithIds.put(R.id.textViewCheckAmount, 14);
        sViewsWithIds.put(R.id.editTextCCAmount, 15);
        sViewsWithIds.put(R.id.llTermsAndCondn, 16);
        sViewsWithIds.put(R.id.tvCCAuthorize, 17);
        sViewsWithIds.put(R.id.tvCCTermsAndCondition, 18);
        sViewsWithIds.put(R.id.textViewCCSign, 19);
        sViewsWithIds.put(R.id.imageViewCCSign, 20);
        sViewsWithIds.put(R.id.buttonCCPayment, 21);
        sViewsWithIds.put(R.id.imageViewInfoCvv, 22);
        sViewsWithIds.put(R.id.textViewErrorCcPayment, 23);
    }

    public PaymentManualSwipeEntryLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private PaymentManualSwipeEntryLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match the parent constructor. For example, buttonCCPayment was
        // put at slot 21 above, so bindings[21] is cast to AppCompatButton, and the root is
        // bindings[0]. The 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.EditText) bindings[15]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[13]
            , (android.widget.EditText) bindings[11]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            );
        // Clears the root's plain tag, which mapBindings read, and then setRootTag attaches this
        // binding to the root view.
        this.cLCCManuelOrSwipe.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used here; any nonzero value makes hasPendingBindings report true
                // until executeBindings runs.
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
        // No observable fields are registered, so a field change never schedules a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to apply, so a bind pass only resets the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Finds the eighteen views of an inflated payment_cc_other_entry_layout tree and hands them to
 * PaymentCcOtherEntryLayoutBinding. The public constructor runs mapBindings, which fills an
 * 18-slot array with the root ConstraintLayout at slot 0 and each id-bearing child at the slot
 * from sViewsWithIds. The private constructor casts those slots into the parent's fields, tags the
 * root with this binding and marks it dirty. No variables exist, so the rebind cycle only switches
 * mDirtyFlags between 1 and 0.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public class PaymentCcOtherEntryLayoutBindingImpl extends PaymentCcOtherEntryLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 17 go to the child views in this table, and slot 0 is the root, so
        // mapBindings is asked for 18 slots. Adding a view id here without raising that count
        // would place its slot outside the array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvWarning, 1);
        sViewsWithIds.put(R.id.textViewCardTypeHeader, 2);
        sViewsWithIds.put(R.id.textViewCardType, 3);
        sViewsWithIds.put(R.id.textViewCCOtherNumHeader, 4);
        sViewsWithIds.put(R.id.textViewCCNumSubHeader, 5);
        sViewsWithIds.put(R.id.editTextCCOtherNum, 6);
        sViewsWithIds.put(R.id.textViewAuthCodeHeader, 7);
        sViewsWithIds.put(R.id.editTextAuthCode, 8);
        sViewsWithIds.put(R.id.textViewExpHeaderCCOther, 9);
        sViewsWithIds.put(R.id.editTextCCOtherExpMonth, 10);
        sViewsWithIds.put(R.id.editTextCCOtherExpYear, 11);
        sViewsWithIds.put(R.id.textViewCCOtherCVVNumHeader, 12);
        sViewsWithIds.put(R.id.editTextCCOtherCVVNum, 13);
        sViewsWithIds.put(R.id.textViewCCOtherAmount, 14);
        sViewsWithIds.put(R.id.editTextCCOtherAmount, 15);
        sViewsWithIds.put(R.id.buttonCCOtherPayment, 16);
        sViewsWithIds.put(R.id.imageViewInfoCvvCCOther, 17);
    }

    public PaymentCcOtherEntryLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private PaymentCcOtherEntryLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read in the parent's parameter order. The first argument, the payment button,
        // is slot 16, and the second, the container, is slot 0, the root.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[15]
            , (android.widget.EditText) bindings[13]
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[11]
            , (android.widget.EditText) bindings[6]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[1]
            );
        // The root is the container field itself, so its tag is cleared through that field before
        // setRootTag stores this binding on the root view.
        this.cLCCOther.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets one bit rather than all bits. Any nonzero value makes hasPendingBindings true, and
     * requestRebind then schedules executeBindings.
     */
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

    /**
     * The local field count passed to the parent is 0, so no observable is registered and no
     * change ever needs a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the flag. With no expressions there are no view updates to apply.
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

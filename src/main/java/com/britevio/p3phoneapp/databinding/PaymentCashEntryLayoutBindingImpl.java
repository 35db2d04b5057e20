/*
 * Wires the views of the cash-payment entry layout into the typed fields of
 * PaymentCashEntryLayoutBinding and runs the data-binding dirty-flag cycle for a layout that has
 * nothing to bind. The public constructor lets mapBindings walk the root view into an eight-slot
 * array. The private constructor hands those slots to the superclass, and invalidateAll then
 * schedules one rebind. The only state is mDirtyFlags: the constructor moves it from all ones to
 * 0x1, and executeBindings sets it to zero.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.britevio.p3phoneapp.R;

/**
 * Concrete binding for payment_cash_entry_layout; it has no variables, so a bind only clears the
 * dirty flag.
 */
public class PaymentCashEntryLayoutBindingImpl extends PaymentCashEntryLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is reserved for the root, so
        // ids start at 1, and the size 8 given to mapBindings is the root plus these seven.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.buttonCashPayment, 1);
        sViewsWithIds.put(R.id.editTextCashAmount, 2);
        sViewsWithIds.put(R.id.editTextCashComments, 3);
        sViewsWithIds.put(R.id.editTextCashDate, 4);
        sViewsWithIds.put(R.id.textViewCashAmount, 5);
        sViewsWithIds.put(R.id.textViewCashCommentsHeader, 6);
        sViewsWithIds.put(R.id.textViewCashDateHeader, 7);
    }

    public PaymentCashEntryLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PaymentCashEntryLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order and the constructor parameter order differ: the root in slot 0 is the
        // second argument. A slot renumbered here without the same change in sViewsWithIds either
        // fails a cast or wires a field to the wrong view.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        // Resets the root's tag to null before setRootTag stores this binding on the root view.
        this.cLCash.setTag(null);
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
            // There is nothing to write to the views, so a rebind only clears the flags, under the
            // same lock that invalidateAll uses.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

/*
 * Binds the invoice amount breakdown view, a ConstraintLayout holding a Guideline and fourteen
 * TextViews. The static id table gives each view a slot in the array that mapBindings builds. The
 * private constructor casts slots 1 to 15 into the superclass fields and keeps the root from slot
 * 0. executeBindings writes no view values; a pass only clears the single dirty bit that
 * invalidateAll sets, so any content in these views comes from elsewhere.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.britevio.p3phoneapp.R;

/**
 * Concrete binding for phone_app_invoice_amount_breakup_view; it has no variables, so a bind only
 * clears the dirty flag.
 */
public class PhoneAppInvoiceAmountBreakupViewBindingImpl extends PhoneAppInvoiceAmountBreakupViewBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Fifteen ids occupy slots 1 through 15, and slot 0 stays for the root, which gives the 16
        // used in the public constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guideline7, 1);
        sViewsWithIds.put(R.id.textViewAmtOwed, 2);
        sViewsWithIds.put(R.id.textViewAmtOwedValue, 3);
        sViewsWithIds.put(R.id.textViewAmtRecieved, 4);
        sViewsWithIds.put(R.id.textViewAmtRecievedValue, 5);
        sViewsWithIds.put(R.id.textViewFinanceProgram, 6);
        sViewsWithIds.put(R.id.textViewMissedSav, 7);
        sViewsWithIds.put(R.id.textViewSubTotal, 8);
        sViewsWithIds.put(R.id.textViewSubTotalValue, 9);
        sViewsWithIds.put(R.id.textViewTax, 10);
        sViewsWithIds.put(R.id.textViewTaxValue, 11);
        sViewsWithIds.put(R.id.textViewTaxableSubTotValue, 12);
        sViewsWithIds.put(R.id.textViewTaxableTot, 13);
        sViewsWithIds.put(R.id.textViewTotal, 14);
        sViewsWithIds.put(R.id.textViewTotalValue, 15);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public PhoneAppInvoiceAmountBreakupViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private PhoneAppInvoiceAmountBreakupViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows slot order, so adding or reordering an id in the table above
        // means reordering these casts to match the superclass constructor.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is cleared once mapBindings has located it, and setRootTag then records
        // this binding on the root view.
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
        // Ignores both the id and the value and reports true for any call, as there is no variable
        // to store.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered (local field count 0), so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

/*
 * Connects the check payment entry layout to typed view fields and tracks whether a rebind is
 * pending. The public constructor lets mapBindings fill a 12-slot array. Slot 0 holds the root
 * ConstraintLayout and slots 1 to 11 come from sViewsWithIds. The private constructor hands those
 * views to the superclass and then calls invalidateAll to mark the binding dirty and request a
 * rebind. executeBindings only clears that mark.
 */
package com.britevio.p3phoneapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public class PaymentCheckEntryLayoutBindingImpl extends PaymentCheckEntryLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id's number is its slot in the bindings array. For example, R.id.editTextCheckNum
        // maps to 4, so bindings[4] becomes the seventh view passed to the superclass.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textViewCheckBankNameHeader, 1);
        sViewsWithIds.put(R.id.editTextCheckBankName, 2);
        sViewsWithIds.put(R.id.textViewCheckNumHeader, 3);
        sViewsWithIds.put(R.id.editTextCheckNum, 4);
        sViewsWithIds.put(R.id.textViewCheckDateHeader, 5);
        sViewsWithIds.put(R.id.editTextCheckDate, 6);
        sViewsWithIds.put(R.id.textViewCheckCommentsHeader, 7);
        sViewsWithIds.put(R.id.editTextCheckComments, 8);
        sViewsWithIds.put(R.id.textViewCheckAmount, 9);
        sViewsWithIds.put(R.id.editTextCheckAmount, 10);
        sViewsWithIds.put(R.id.buttonCheckPayment, 11);
    }
    /**
     * Starts at -1 so the binding counts as dirty until the first executeBindings sets it to 0.
     */
    private long mDirtyFlags = -1L;

    public PaymentCheckEntryLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private PaymentCheckEntryLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The views are listed in the superclass constructor's parameter order, not in slot order.
        // The 0 means no observable fields are tracked, which matches onFieldChange returning
        // false.
        super(bindingComponent, root, 0
            , (AppCompatButton) bindings[11]
            , (ConstraintLayout) bindings[0]
            , (EditText) bindings[10]
            , (EditText) bindings[2]
            , (EditText) bindings[8]
            , (TextView) bindings[6]
            , (EditText) bindings[4]
            , (TextView) bindings[9]
            , (TextView) bindings[1]
            , (TextView) bindings[7]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            );
        // Clears the root view's tag before setRootTag stores this binding on it.
        this.cLCheck.setTag(null);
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
        // Reports success for every variable id and stores nothing.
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
            mDirtyFlags = 0;
        }
    }
}

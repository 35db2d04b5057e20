/*
 * Builds the Genius payment entry binding. It maps the root and the layout's nine views with ids
 * into a ten-slot array and passes each slot, cast to its widget type, to
 * PaymentGeniusEntryLayoutBinding. After construction the only moving part is mDirtyFlags.
 * invalidateAll sets its single bit and asks for a rebind, hasPendingBindings reports true while
 * the bit is set, and executeBindings clears it without touching any view.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.britevio.p3phoneapp.R;

/**
 * Concrete binding for payment_genius_entry_layout; it has no variables, so a bind only clears the
 * dirty flag.
 */
public class PaymentGeniusEntryLayoutBindingImpl extends PaymentGeniusEntryLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Index values are slots in the array that mapBindings fills. They run from 1 to 9 because
        // the root takes slot 0, which is why 10 is passed below.
        sViewsWithIds.put(R.id.buttonGeniusPayment, 1);
        sViewsWithIds.put(R.id.editTextGeniusAmount, 2);
        sViewsWithIds.put(R.id.imageViewWaSignGenius, 3);
        sViewsWithIds.put(R.id.llTermsAndCondnGenius, 4);
        sViewsWithIds.put(R.id.textViewCCSignGenius, 5);
        sViewsWithIds.put(R.id.textViewErrorGeniusPayment, 6);
        sViewsWithIds.put(R.id.textViewGeniusAmount, 7);
        sViewsWithIds.put(R.id.tvCCAuthorizeGenius, 8);
        sViewsWithIds.put(R.id.tvCCTermsAndCondition, 9);
    }

    public PaymentGeniusEntryLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private PaymentGeniusEntryLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no local fields are observed, which matches onFieldChange always returning
        // false. The ConstraintLayout comes from slot 0, the root, and the other slots follow
        // sViewsWithIds.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.EditText) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
        this.cLGenius.setTag(null);
        setRootTag(root);
        // Marks the single flag dirty and schedules a rebind, so hasPendingBindings returns true
        // until executeBindings runs.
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
        // Any id and any value, null included, get true back, and nothing is stored.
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

/*
 * Connects the R.layout.payment_ecrypt_layout views to the typed fields declared by its
 * superclass, and keeps a single dirty flag. mapBindings fills a 20-slot array: slot 0 holds the
 * root ConstraintLayout and slots 1 to 19 come from the ids in sViewsWithIds. The private
 * constructor passes those views up and then calls invalidateAll to request a rebind.
 * executeBindings has nothing to apply, so it only clears the flag that hasPendingBindings reads.
 */
package com.britevio.p3phoneapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public class PaymentEcryptLayoutBindingImpl extends PaymentEcryptLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id's number is its slot in the bindings array. For example, R.id.imageViewInfoCvv
        // maps to 18, so bindings[18] is passed as the tenth view argument.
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
        sViewsWithIds.put(R.id.textViewCheckAmount, 10);
        sViewsWithIds.put(R.id.editTextCCAmount, 11);
        sViewsWithIds.put(R.id.llTermsAndCondn, 12);
        sViewsWithIds.put(R.id.tvCCAuthorize, 13);
        sViewsWithIds.put(R.id.tvCCTermsAndCondition, 14);
        sViewsWithIds.put(R.id.textViewCCSign, 15);
        sViewsWithIds.put(R.id.imageViewEcryptSign, 16);
        sViewsWithIds.put(R.id.buttonCCEcryptPayment, 17);
        sViewsWithIds.put(R.id.imageViewInfoCvv, 18);
        sViewsWithIds.put(R.id.textViewErrorCcPayment, 19);
    }
    /**
     * -1 marks the binding dirty from creation until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    public PaymentEcryptLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Passing 20 leaves room for slot 0 plus the highest id slot, 19.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private PaymentEcryptLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order. The 0 says this binding tracks no
        // observable fields.
        super(bindingComponent, root, 0
            , (AppCompatButton) bindings[17]
            , (ConstraintLayout) bindings[0]
            , (EditText) bindings[11]
            , (EditText) bindings[2]
            , (EditText) bindings[4]
            , (EditText) bindings[9]
            , (EditText) bindings[6]
            , (EditText) bindings[7]
            , (ImageView) bindings[16]
            , (ImageView) bindings[18]
            , (LinearLayout) bindings[12]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[15]
            , (TextView) bindings[8]
            , (TextView) bindings[10]
            , (TextView) bindings[19]
            , (TextView) bindings[5]
            , (TextView) bindings[13]
            , (TextView) bindings[14]
            );
        // Clears the root's tag before setRootTag records this binding on the root view.
        this.cLCCManuelOrSwipe.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value counts as pending, and this layout only needs one bit.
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
        // Returns true for any variable id without storing anything.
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

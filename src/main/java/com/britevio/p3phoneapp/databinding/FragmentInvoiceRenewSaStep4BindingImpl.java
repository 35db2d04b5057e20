/*
 * Provides the concrete step-4 binding, which turns one walk of the inflated tree into 24 public
 * views plus the root FrameLayout. sViewsWithIds gives each view id a slot, mapBindings fills a
 * 25-entry array from it, and the private constructor casts each slot into the matching base
 * parameter. The dirty flag only records that a pass is due, because executeBindings has nothing
 * to write to the views.
 */
package com.britevio.p3phoneapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public class FragmentInvoiceRenewSaStep4BindingImpl extends FragmentInvoiceRenewSaStep4Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids map to slots 1 through 24. R.id.ll_occurance and R.id.et_occurrence use underscores
        // while their fields, llOccurance and etOccurrence, do not, so search for both forms when
        // tracing one of these views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layoutMain, 1);
        sViewsWithIds.put(R.id.gradient, 2);
        sViewsWithIds.put(R.id.ivBack, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.cLInvoicePoMain, 5);
        sViewsWithIds.put(R.id.stepLL, 6);
        sViewsWithIds.put(R.id.btnOne, 7);
        sViewsWithIds.put(R.id.btnTwo, 8);
        sViewsWithIds.put(R.id.btnThree, 9);
        sViewsWithIds.put(R.id.btnFour, 10);
        sViewsWithIds.put(R.id.btnFive, 11);
        sViewsWithIds.put(R.id.btnSix, 12);
        sViewsWithIds.put(R.id.textViewServiceAddress, 13);
        sViewsWithIds.put(R.id.view, 14);
        sViewsWithIds.put(R.id.textViewSaDesc, 15);
        sViewsWithIds.put(R.id.LL, 16);
        sViewsWithIds.put(R.id.billCyctv, 17);
        sViewsWithIds.put(R.id.billCycleDropDown, 18);
        sViewsWithIds.put(R.id.amountTv, 19);
        sViewsWithIds.put(R.id.totalAmountTv, 20);
        sViewsWithIds.put(R.id.ll_occurance, 21);
        sViewsWithIds.put(R.id.et_occurrence, 22);
        sViewsWithIds.put(R.id.btnBack, 23);
        sViewsWithIds.put(R.id.btnNext, 24);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentInvoiceRenewSaStep4BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 covers slot 0 for the root and the highest mapped slot, 24; a slot added above 24
        // needs this count raised.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private FragmentInvoiceRenewSaStep4BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Worked pairing: the first parameter, LL, reads slot 16, and etOccurrence reads slot 22,
        // matching R.id.LL and R.id.et_occurrence in the table. Any cast whose slot holds a view
        // of another class throws ClassCastException here. The 0 declares no observable fields.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[16]
            , (com.britevio.view.customviews.TextViewDrawer) bindings[19]
            , (com.britevio.view.customviews.TextViewDrawer) bindings[18]
            , (com.britevio.view.customviews.TextViewDrawer) bindings[17]
            , (androidx.appcompat.widget.AppCompatButton) bindings[23]
            , (androidx.appcompat.widget.AppCompatButton) bindings[11]
            , (androidx.appcompat.widget.AppCompatButton) bindings[10]
            , (androidx.appcompat.widget.AppCompatButton) bindings[24]
            , (androidx.appcompat.widget.AppCompatButton) bindings[7]
            , (androidx.appcompat.widget.AppCompatButton) bindings[12]
            , (androidx.appcompat.widget.AppCompatButton) bindings[9]
            , (androidx.appcompat.widget.AppCompatButton) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.EditText) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (com.britevio.view.customviews.TextViewDrawer) bindings[20]
            , (android.view.View) bindings[14]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The root's tag is emptied before setRootTag stores this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, because nothing in this class owns a separate bit.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero from construction until the scheduled pass clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and ignores the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // This reset under the lock is the whole pass, because the method has nothing to apply
            // to the views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

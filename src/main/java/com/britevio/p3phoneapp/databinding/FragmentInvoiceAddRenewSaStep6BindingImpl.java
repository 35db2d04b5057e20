/*
 * Concrete binding for the step-six layout. It finds the layout's 38 identified views plus the
 * root once, hands them to the abstract parent, and runs a rebind cycle with nothing to apply. A
 * static id-to-slot table drives mapBindings, and the private constructor casts each slot,
 * including the custom TextViewDrawer views. The dirty flag ties the methods together:
 * invalidateAll sets it and requests a rebind, executeBindings clears it, and hasPendingBindings
 * reports whether it is set. The layout binds no variables or observables, so setVariable and
 * onFieldChange keep no state.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.britevio.p3phoneapp.R;

public class FragmentInvoiceAddRenewSaStep6BindingImpl extends FragmentInvoiceAddRenewSaStep6Binding {

    /**
     * Null means the layout includes no nested layouts, so mapBindings creates no child bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its index in the bindings array. Index 0 is kept for the root, so
        // the ids take indices 1 through 38.
        sViewsWithIds = new android.util.SparseIntArray();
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
        sViewsWithIds.put(R.id.titleSAHead, 16);
        sViewsWithIds.put(R.id.sa5LL, 17);
        sViewsWithIds.put(R.id.view1, 18);
        sViewsWithIds.put(R.id.view2, 19);
        sViewsWithIds.put(R.id.tvDescription, 20);
        sViewsWithIds.put(R.id.tvNoOfTuneUps, 21);
        sViewsWithIds.put(R.id.tvNoOfYears, 22);
        sViewsWithIds.put(R.id.tvDiscount, 23);
        sViewsWithIds.put(R.id.view3, 24);
        sViewsWithIds.put(R.id.date5LL, 25);
        sViewsWithIds.put(R.id.tvDate, 26);
        sViewsWithIds.put(R.id.sysTitle, 27);
        sViewsWithIds.put(R.id.llsys, 28);
        sViewsWithIds.put(R.id.tvSystems, 29);
        sViewsWithIds.put(R.id.billCycTitle, 30);
        sViewsWithIds.put(R.id.billCycLL, 31);
        sViewsWithIds.put(R.id.billingCycleTv, 32);
        sViewsWithIds.put(R.id.billingCyclePriceTv, 33);
        sViewsWithIds.put(R.id.tuneUpTitle, 34);
        sViewsWithIds.put(R.id.tuneUpsLL, 35);
        // The only id with underscores; its slot 36 feeds the tuneUpDesc field.
        sViewsWithIds.put(R.id.tune_up_desc, 36);
        sViewsWithIds.put(R.id.btnBack, 37);
        sViewsWithIds.put(R.id.btnNext, 38);
    }
    /**
     * The root FrameLayout, which mapBindings places at index 0 instead of looking it up by id.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentInvoiceAddRenewSaStep6BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Allocates 39 slots: one for the root plus the 38 ids above. Adding a view id to the
        // table without raising this count would make mapBindings write past the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
    }
    private FragmentInvoiceAddRenewSaStep6BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts each slot to its view type and passes them in the parent's alphabetical order, not
        // slot order. For example, billCycLL is the first argument but comes from slot 31, while
        // layoutMain, listed seventeenth, comes from slot 1. The 0 means no observable fields are
        // tracked.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[31]
            , (com.britevio.view.customviews.TextViewDrawer) bindings[30]
            , (com.britevio.view.customviews.TextViewDrawer) bindings[33]
            , (com.britevio.view.customviews.TextViewDrawer) bindings[32]
            , (androidx.appcompat.widget.AppCompatButton) bindings[37]
            , (androidx.appcompat.widget.AppCompatButton) bindings[11]
            , (androidx.appcompat.widget.AppCompatButton) bindings[10]
            , (androidx.appcompat.widget.AppCompatButton) bindings[38]
            , (androidx.appcompat.widget.AppCompatButton) bindings[7]
            , (androidx.appcompat.widget.AppCompatButton) bindings[12]
            , (androidx.appcompat.widget.AppCompatButton) bindings[9]
            , (androidx.appcompat.widget.AppCompatButton) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[6]
            , (com.britevio.view.customviews.TextViewDrawer) bindings[27]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (com.britevio.view.customviews.TextViewDrawer) bindings[16]
            , (com.britevio.view.customviews.TextViewDrawer) bindings[36]
            , (com.britevio.view.customviews.TextViewDrawer) bindings[34]
            , (android.widget.LinearLayout) bindings[35]
            , (com.britevio.view.customviews.TextViewDrawer) bindings[26]
            , (com.britevio.view.customviews.TextViewDrawer) bindings[20]
            , (com.britevio.view.customviews.TextViewDrawer) bindings[23]
            , (com.britevio.view.customviews.TextViewDrawer) bindings[21]
            , (com.britevio.view.customviews.TextViewDrawer) bindings[22]
            , (com.britevio.view.customviews.TextViewDrawer) bindings[29]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[24]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the layout marker tag that mapBindings read; setRootTag then stores this binding
        // on the root for later lookups.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that executeBindings runs once before the first draw.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag, and any nonzero value means a rebind is pending.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings through ViewDataBinding rather than running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock that executeBindings uses to clear the flags, so the check
            // and the clear do not interleave.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Accepts any id and stores nothing, because the layout declares no variables.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the pending mark, since there are no expressions to evaluate. The field
            // below starts with every bit set, so the binding reads as pending until the first
            // rebind clears it.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

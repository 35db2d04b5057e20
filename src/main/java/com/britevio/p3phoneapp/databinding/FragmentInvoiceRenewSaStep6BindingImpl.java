/*
 * Fills the fragment_invoice_renew_sa_step6 binding by mapping 38 view IDs to slots and passing
 * the matched views to the superclass constructor. No variables or expressions are bound. As a
 * result, invalidateAll and executeBindings only set and clear one dirty flag, and
 * hasPendingBindings reads that flag.
 */
package com.britevio.p3phoneapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public class FragmentInvoiceRenewSaStep6BindingImpl extends FragmentInvoiceRenewSaStep6Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots start at 1 because slot 0 holds the root FrameLayout. The highest slot is 38, so
        // the array passed to mapBindings has 39 entries.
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
        // The resource ID tune_up_desc fills the field tuneUpDesc, through slot 36.
        sViewsWithIds.put(R.id.tune_up_desc, 36);
        sViewsWithIds.put(R.id.btnBack, 37);
        sViewsWithIds.put(R.id.btnNext, 38);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentInvoiceRenewSaStep6BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings searches the tree under root and stores each view whose ID is listed above
        // in its slot; sIncludes is null because no included layouts are declared.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
    }
    private FragmentInvoiceRenewSaStep6BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed in the superclass's alphabetical parameter order, so slot numbers jump
        // around. For example, billCycLL comes first from slot 31, and btnBack is fifth from slot
        // 37. Any change to the table must keep the slot, the cast and the argument position in
        // step.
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
        // The tag that marked the root for mapping is removed, and setRootTag then ties this
        // binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This schedules the first rebind, so the binding counts as pending until executeBindings
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flag starts with every bit set and is reset here to one bit; either way it
                // is nonzero, so hasPendingBindings returns true.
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
        // No variables are declared for this layout, so nothing is stored and every id returns
        // true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The only work in a rebind is clearing the flag, because no view properties are
            // bound.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

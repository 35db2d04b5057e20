/*
 * Builds the binding for step 2 of the service-agreement renewal screen. The public constructor
 * has mapBindings fill a 25-slot array: the root in slot 0 and the 24 views with ids in slots 1 to
 * 24. The private constructor passes all 25 views, root included, to the base class, so this class
 * keeps no separate root field. A single dirty flag under the instance lock connects
 * invalidateAll, hasPendingBindings and executeBindings.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.britevio.p3phoneapp.R;

/**
 * Concrete binding for fragment_invoice_add_renew_sa_step2; it has no variables, so a bind only
 * clears the dirty flag.
 */
public class FragmentInvoiceAddRenewSaStep2BindingImpl extends FragmentInvoiceAddRenewSaStep2Binding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers follow the put order from 1: btnBack is slot 1, cLInvoicePoMain 9,
        // selectSysTv 13 and view 24.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btnBack, 1);
        sViewsWithIds.put(R.id.btnFive, 2);
        sViewsWithIds.put(R.id.btnFour, 3);
        sViewsWithIds.put(R.id.btnNext, 4);
        sViewsWithIds.put(R.id.btnOne, 5);
        sViewsWithIds.put(R.id.btnSix, 6);
        sViewsWithIds.put(R.id.btnThree, 7);
        sViewsWithIds.put(R.id.btnTwo, 8);
        sViewsWithIds.put(R.id.cLInvoicePoMain, 9);
        sViewsWithIds.put(R.id.gradient, 10);
        sViewsWithIds.put(R.id.ivBack, 11);
        sViewsWithIds.put(R.id.llSystems, 12);
        sViewsWithIds.put(R.id.selectSysTv, 13);
        sViewsWithIds.put(R.id.selectSystemsDropDown, 14);
        sViewsWithIds.put(R.id.stepLL, 15);
        sViewsWithIds.put(R.id.svSys, 16);
        sViewsWithIds.put(R.id.systemContainer, 17);
        sViewsWithIds.put(R.id.textViewSaDateHeader, 18);
        sViewsWithIds.put(R.id.textViewSaDesc, 19);
        sViewsWithIds.put(R.id.textViewServiceAddress, 20);
        sViewsWithIds.put(R.id.title, 21);
        sViewsWithIds.put(R.id.titleSA, 22);
        sViewsWithIds.put(R.id.tvStartDate, 23);
        sViewsWithIds.put(R.id.view, 24);
    }

    public FragmentInvoiceAddRenewSaStep2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 slots: 24 views with ids plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private FragmentInvoiceAddRenewSaStep2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments mostly run in slot order, but the root from slot 0 goes in twelfth, between
        // ivBack in slot 11 and llSystems in slot 12. Slots 13, 14 and 22 are cast to
        // TextViewDrawer, so those views must be of that type or the cast fails.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            , (androidx.appcompat.widget.AppCompatButton) bindings[3]
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (androidx.appcompat.widget.AppCompatButton) bindings[7]
            , (androidx.appcompat.widget.AppCompatButton) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[12]
            , (com.britevio.view.customviews.TextViewDrawer) bindings[13]
            , (com.britevio.view.customviews.TextViewDrawer) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.ScrollView) bindings[16]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (com.britevio.view.customviews.TextViewDrawer) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.view.View) bindings[24]
            );
        // Clears the layout tag on layoutMain, a field of the base class, before setRootTag marks
        // the root as owned by this binding.
        this.layoutMain.setTag(null);
        setRootTag(root);
        // Placed after the super call and the tag clearing so the first rebind sees every field
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x1L sets the only flag this binding defines.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value means a rebind is due, including the all-bits value set at
            // construction.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Accepts any id and value, keeps neither and returns true.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed (local field count 0), so this always answers false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // A rebind has no views to update and only sets the flag back to 0.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

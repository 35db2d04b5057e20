/*
 * Builds the concrete binding for the bundle invoice layout. It locates fourteen slots of the
 * inflated tree in one mapBindings pass and casts them into the parent's fields. With no included
 * layouts, no observed fields and no stored variables, it keeps just one dirty bit. invalidateAll
 * sets that bit and executeBindings clears it; no view values are written in between.
 */
package com.britevio.p3phoneapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentInvoiceViewBundleBindingImpl extends FragmentInvoiceViewBundleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings gets null for them and every slot comes from the id
        // table or from the root.
        sIncludes = null;
        // Ids map to slots 1 to 13; slot 0 is the root ConstraintLayout, which has no id entry and
        // is detagged in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.britevio.p3phoneapp.R.id.topBarInclude, 1);
        sViewsWithIds.put(com.britevio.p3phoneapp.R.id.view1, 2);
        sViewsWithIds.put(com.britevio.p3phoneapp.R.id.header, 3);
        sViewsWithIds.put(com.britevio.p3phoneapp.R.id.tvTaskID, 4);
        sViewsWithIds.put(com.britevio.p3phoneapp.R.id.tvRepairName, 5);
        sViewsWithIds.put(com.britevio.p3phoneapp.R.id.tvSystem, 6);
        sViewsWithIds.put(com.britevio.p3phoneapp.R.id.tvQty, 7);
        sViewsWithIds.put(com.britevio.p3phoneapp.R.id.tvAmount, 8);
        sViewsWithIds.put(com.britevio.p3phoneapp.R.id.view2, 9);
        sViewsWithIds.put(com.britevio.p3phoneapp.R.id.llBundleCart, 10);
        sViewsWithIds.put(com.britevio.p3phoneapp.R.id.btmTotal, 11);
        sViewsWithIds.put(com.britevio.p3phoneapp.R.id.tvTotalAmount, 12);
        sViewsWithIds.put(com.britevio.p3phoneapp.R.id.tvNoResults, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    public FragmentInvoiceViewBundleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the slot count, one above the highest index, 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentInvoiceViewBundleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields, which matches onFieldChange always returning false. Each cast
        // must match its slot: for example, slot 11 is btmTotal as a LinearLayout and slot 3 is
        // the header ConstraintLayout.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[10]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[9]
            );
        this.rootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        // Stores this binding on the root view, so lookups on that view return this instance.
        setRootTag(root);
        // Replaces the all-ones starting value with the single bit 0x1 and schedules the first
        // pass.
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
            // True until executeBindings clears the bit; there are no nested bindings to check.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and returns true for any variable id.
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
            // Clearing the flag is the whole pass; nothing else runs here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

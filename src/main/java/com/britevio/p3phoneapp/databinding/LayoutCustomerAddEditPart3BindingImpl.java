/*
 * Fills the fields of LayoutCustomerAddEditPart3Binding from an inflated view tree. The static id
 * table gives 24 views slots 1 to 24, mapBindings collects them with the root LinearLayout in slot
 * 0, and the private constructor hands each slot to the matching superclass parameter. The layout
 * binds no variables, so invalidateAll, executeBindings and hasPendingBindings only set, clear and
 * test mDirtyFlags.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.britevio.p3phoneapp.R;

public class LayoutCustomerAddEditPart3BindingImpl extends LayoutCustomerAddEditPart3Binding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // SparseIntArray lookups ignore insertion order; only each id's slot number matters, and
        // each slot must be unique within 1 to 24.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.etLocationName, 1);
        sViewsWithIds.put(R.id.tvBillingStreet1, 2);
        sViewsWithIds.put(R.id.etStreetAddress1, 3);
        sViewsWithIds.put(R.id.etStreetAddress2, 4);
        sViewsWithIds.put(R.id.tvBillingCity, 5);
        sViewsWithIds.put(R.id.etCity, 6);
        sViewsWithIds.put(R.id.tvBillingState, 7);
        sViewsWithIds.put(R.id.etState, 8);
        sViewsWithIds.put(R.id.tvBillingZip, 9);
        sViewsWithIds.put(R.id.etZip, 10);
        sViewsWithIds.put(R.id.cbSameAsBilling, 11);
        sViewsWithIds.put(R.id.tvPrimaryLocationName, 12);
        sViewsWithIds.put(R.id.etPrimaryLocationName, 13);
        sViewsWithIds.put(R.id.tvStreet1, 14);
        sViewsWithIds.put(R.id.etPrimaryStreetAddress1, 15);
        sViewsWithIds.put(R.id.etPrimaryStreetAddress2, 16);
        sViewsWithIds.put(R.id.tvCity, 17);
        sViewsWithIds.put(R.id.etPrimaryCity, 18);
        sViewsWithIds.put(R.id.tvState, 19);
        sViewsWithIds.put(R.id.etPrimaryState, 20);
        sViewsWithIds.put(R.id.tvZip, 21);
        sViewsWithIds.put(R.id.etPrimaryZip, 22);
        sViewsWithIds.put(R.id.tvSalesTaxLbl, 23);
        sViewsWithIds.put(R.id.tvSalesTax, 24);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutCustomerAddEditPart3BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 is slot 0 for the root plus 24 mapped views. Raising a slot number past 24 would need
        // this size raised too.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private LayoutCustomerAddEditPart3BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the superclass parameters. cbSameAsBilling comes first and gets
        // bindings[11], the slot the table gave R.id.cbSameAsBilling. Next, etCity gets
        // bindings[6], and so on. A cast that meets a different widget type throws
        // ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[11]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[18]
            , (android.widget.EditText) bindings[13]
            , (android.widget.EditText) bindings[20]
            , (android.widget.EditText) bindings[15]
            , (android.widget.EditText) bindings[16]
            , (android.widget.EditText) bindings[22]
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[21]
            );
        // The layout's root must be a LinearLayout for this cast to succeed.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass with flag 0x1 set.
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

    /**
     * Ignores both arguments because the layout declares no variables, and reports true whatever
     * id is given.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered (count 0), so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing to 0 ends the pending state set by invalidateAll or by the initial all-ones
            // value.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

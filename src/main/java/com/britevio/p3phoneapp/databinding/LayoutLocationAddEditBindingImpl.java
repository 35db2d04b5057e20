/*
 * Fills the fields of LayoutLocationAddEditBinding from an inflated tree. The static table gives
 * 12 view ids slots 1 to 12, mapBindings fills a 13-slot array with the root LinearLayout at slot
 * 0, and the private constructor casts each slot into its superclass parameter. No variables or
 * observed fields exist, so the rebind methods only set, clear and test mDirtyFlags.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.britevio.p3phoneapp.R;

public class LayoutLocationAddEditBindingImpl extends LayoutLocationAddEditBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each id's number is its slot in the array mapBindings returns; slot 0 is left for the
        // root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.etLocationName, 1);
        sViewsWithIds.put(R.id.etStreet1, 2);
        sViewsWithIds.put(R.id.tvStreet2, 3);
        sViewsWithIds.put(R.id.etStreet2, 4);
        sViewsWithIds.put(R.id.tvLocationCity, 5);
        sViewsWithIds.put(R.id.etCity, 6);
        sViewsWithIds.put(R.id.tvLocationState, 7);
        sViewsWithIds.put(R.id.etState, 8);
        sViewsWithIds.put(R.id.tvsLocationState, 9);
        sViewsWithIds.put(R.id.tvLocationZip, 10);
        sViewsWithIds.put(R.id.etZip, 11);
        sViewsWithIds.put(R.id.tvSalesTax, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutLocationAddEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the 12 mapped ids plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private LayoutLocationAddEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast reads the slot its id was given. etCity, the first parameter, takes
        // bindings[6], and etLocationName takes bindings[1]. Editing a slot in the table requires
        // the matching index here to change.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            );
        // The layout's root must be a LinearLayout, or this cast throws.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets flag 0x1 and schedules the first pass, replacing the all-ones initial value.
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
     * No variables exist in this layout, so both arguments are ignored and true is returned.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The pass has no views to update and only clears the flags, so hasPendingBindings turns
     * false.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

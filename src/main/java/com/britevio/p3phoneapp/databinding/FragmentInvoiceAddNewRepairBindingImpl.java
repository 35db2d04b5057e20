/*
 * Concrete binding for fragment_invoice_add_new_repair: it finds the layout's views once, passes
 * them to the parent's fields, keeps the root LinearLayout privately, and runs a rebind cycle with
 * no expressions. Construction maps view ids to slots, casts each slot into the parent
 * constructor, tags the root and marks the binding dirty. executeBindings then only clears the
 * dirty flag. The methods read and write mDirtyFlags only inside synchronized(this).
 */
package com.britevio.p3phoneapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public class FragmentInvoiceAddNewRepairBindingImpl extends FragmentInvoiceAddNewRepairBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layout gets a nested binding. topBarInclude is reached as a plain View
        // through its id.
        sIncludes = null;
        // Maps each of the 24 ids to a slot from 1 to 24. Slot 0 is the root, so mapBindings below
        // is asked for 25 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topBarInclude, 1);
        sViewsWithIds.put(R.id.textViewServiceLocHeader, 2);
        sViewsWithIds.put(R.id.textViewServiceLoc, 3);
        sViewsWithIds.put(R.id.textViewSystemHeader, 4);
        sViewsWithIds.put(R.id.ivSystemAdd, 5);
        sViewsWithIds.put(R.id.textViewSelectSystem, 6);
        sViewsWithIds.put(R.id.textViewTaskId, 7);
        sViewsWithIds.put(R.id.etTaskID, 8);
        sViewsWithIds.put(R.id.textViewDesc, 9);
        sViewsWithIds.put(R.id.etCustomerDesc, 10);
        sViewsWithIds.put(R.id.textViewPriceMethod, 11);
        sViewsWithIds.put(R.id.tbPriceMethod, 12);
        sViewsWithIds.put(R.id.textViewTaxable, 13);
        sViewsWithIds.put(R.id.tbTaxable, 14);
        sViewsWithIds.put(R.id.textViewSaPrice, 15);
        sViewsWithIds.put(R.id.view, 16);
        sViewsWithIds.put(R.id.tvSAdoller, 17);
        sViewsWithIds.put(R.id.etServAgrprice, 18);
        sViewsWithIds.put(R.id.textViewRegPrice, 19);
        sViewsWithIds.put(R.id.tvRegulardoller, 20);
        sViewsWithIds.put(R.id.etRegularPrice, 21);
        sViewsWithIds.put(R.id.textViewQuantity, 22);
        sViewsWithIds.put(R.id.etQuantity, 23);
        sViewsWithIds.put(R.id.btnSubmit, 24);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public FragmentInvoiceAddNewRepairBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and fills every slot before the private constructor
        // casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private FragmentInvoiceAddNewRepairBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order. For example,
        // R.id.btnSubmit maps to 24, so bindings[24] is passed first as btnSubmit, and
        // R.id.etCustomerDesc maps to 10, so bindings[10] comes second. The 0 means no observable
        // fields are tracked.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[24]
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[23]
            , (android.widget.EditText) bindings[21]
            , (android.widget.EditText) bindings[18]
            , (android.widget.EditText) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ToggleButton) bindings[12]
            , (android.widget.ToggleButton) bindings[14]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[17]
            , (android.view.View) bindings[16]
            );
        // Slot 0 is the root view. The parent has no field for it, so this class holds it as
        // mboundView0.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on root, so a later bind on
        // that view can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty at once, so executeBindings runs at least once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag used here. Setting it and calling requestRebind schedules
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction or invalidateAll until executeBindings resets the flags
            // to 0.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Both arguments are ignored and nothing is stored; every id is reported as set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change can call for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to evaluate, so a rebind only clears the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

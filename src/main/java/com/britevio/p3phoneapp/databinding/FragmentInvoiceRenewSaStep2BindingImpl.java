/*
 * Finds the thirteen id-bearing views of fragment_invoice_renew_sa_step2 and passes them, cast to
 * their types, to the abstract binding. The public constructor calls mapBindings, which walks the
 * root into a 14-slot array. Slot 0 holds the root, and slots 1 to 13 hold the views assigned by
 * sViewsWithIds. The private constructor then reorders those slots to match the parent's parameter
 * list. A single dirty flag, guarded by this object's lock, records whether a binding pass is
 * pending.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.britevio.p3phoneapp.R;

/**
 * Concrete binding for fragment_invoice_renew_sa_step2; it has no variables, so a bind only clears
 * the dirty flag.
 */
public class FragmentInvoiceRenewSaStep2BindingImpl extends FragmentInvoiceRenewSaStep2Binding  {

    /**
     * Null because nothing in this layout is an include that needs its own nested binding.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. Slot numbers must stay below the 14
     * given to mapBindings, and a view absent from the layout leaves its slot null.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivBack, 1);
        sViewsWithIds.put(R.id.btnOne, 2);
        sViewsWithIds.put(R.id.btnTwo, 3);
        sViewsWithIds.put(R.id.btnThree, 4);
        sViewsWithIds.put(R.id.btnFour, 5);
        sViewsWithIds.put(R.id.btnFive, 6);
        sViewsWithIds.put(R.id.btnSix, 7);
        sViewsWithIds.put(R.id.textViewServiceAddress, 8);
        sViewsWithIds.put(R.id.tvStartDate, 9);
        sViewsWithIds.put(R.id.lvSA, 10);
        sViewsWithIds.put(R.id.tvEmptyContainer, 11);
        sViewsWithIds.put(R.id.btnBack, 12);
        sViewsWithIds.put(R.id.btnNext, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentInvoiceRenewSaStep2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 14 is the root's slot 0 plus the 13 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentInvoiceRenewSaStep2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 0 means no observables are tracked. The casts follow the
        // parent's parameter order, not slot order. For example, btnBack comes first in the
        // parent's list, but R.id.btnBack maps to slot 12, so bindings[12] is passed first.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[12]
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            , (androidx.appcompat.widget.AppCompatButton) bindings[13]
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            , (androidx.appcompat.widget.AppCompatButton) bindings[7]
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (androidx.appcompat.widget.AppCompatButton) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ListView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            );
        // Slot 0 is always the root view; if the layout's root stops being a LinearLayout, this
        // cast throws ClassCastException.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's inflation-time tag. setRootTag then records this binding on the root,
        // so that a later bind(view) can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starting dirty ensures that one binding pass is scheduled as soon as the binding is
        // built.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the only flag in use, so any nonzero value means a rebind is pending.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings for a later frame rather than running it in the current call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This reads under the same lock that the writers use, so it sees their latest value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every variable id and stores nothing, returning true whatever id or value is
        // passed.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so change notifications never mark this binding
        // dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to push into the views, so a pass only resets the flag, and
            // hasPendingBindings then returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

/*
 * Binds the customer add/edit screen. Its container view holds four included sub-layouts, each
 * with its own child binding, plus a submit button and a progress bar. The static tables tell the
 * mapping step which slot each view or included binding goes into, and the constructor hands those
 * slots to the parent class. This binding has no variables of its own. Its job is to keep the four
 * children in step by passing invalidation, pending-state checks, lifecycle owner changes and
 * rebinds down to them. A dirty-flag word, guarded by the instance lock, records which children
 * reported a change since the last bind.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.britevio.p3phoneapp.BR;
import com.britevio.p3phoneapp.R;

/**
 * Concrete binding for fragment_customer_add_edit; it has no variables and forwards rebinds to its
 * included layouts.
 */
public class FragmentCustomerAddEditBindingImpl extends FragmentCustomerAddEditBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are eight slots in all: 0 is the root, 1 the container holding the includes, 2 the
        // submit button, 3 to 6 the included bindings and 7 the progress bar.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        // The includes are declared under the view in slot 1, so their child bindings are placed
        // in slots 3 to 6 in the same order the layout names are listed.
        sIncludes.setIncludes(1, 
            new String[] {"layout_customer_add_edit_part1", "layout_customer_add_edit_part2", "layout_customer_add_edit_part3", "layout_customer_add_edit_part4"},
            new int[] {3, 4, 5, 6},
            new int[] {R.layout.layout_customer_add_edit_part1,
                R.layout.layout_customer_add_edit_part2,
                R.layout.layout_customer_add_edit_part3,
                R.layout.layout_customer_add_edit_part4});
        // The values put here are the slots the constructor reads back for the button (2) and the
        // progress bar (7).
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btnSubmit, 2);
        sViewsWithIds.put(R.id.progressBar, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentCustomerAddEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 8 matches the IncludedLayouts size, and every slot index read in the private
        // constructor, 0 to 7, lies inside it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentCustomerAddEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the local field count, one for each included binding, matching the ids 0 to 3
        // that onFieldChange handles.
        super(bindingComponent, root, 4
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (com.britevio.p3phoneapp.databinding.LayoutCustomerAddEditPart1Binding) bindings[3]
            , (com.britevio.p3phoneapp.databinding.LayoutCustomerAddEditPart2Binding) bindings[4]
            , (com.britevio.p3phoneapp.databinding.LayoutCustomerAddEditPart3Binding) bindings[5]
            , (com.britevio.p3phoneapp.databinding.LayoutCustomerAddEditPart4Binding) bindings[6]
            , (android.widget.ProgressBar) bindings[7]
            );
        // Slot 0 is the root LinearLayout, kept in a private field rather than exposed by the
        // parent class.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.layout.setTag(null);
        // Marks each child as contained by this binding, so a rebind the child requests is routed
        // through this one.
        setContainedBinding(this.layout1);
        setContainedBinding(this.layout2);
        setContainedBinding(this.layout3);
        setContainedBinding(this.layout4);
        setRootTag(root);
        // This runs last, after the children are assigned, because invalidateAll reaches into
        // layout1 to layout4 and they must already be set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 4 (0x10) marks a full rebind of this binding; the children are invalidated
                // separately below. Assigning rather than ORing drops any child bits, which does
                // no harm since executeBindings rebinds every child anyway. Worked values: the
                // field starts as all ones, becomes 0x10 here, and is 0 again after
                // executeBindings.
                mDirtyFlags = 0x10L;
        }
        layout1.invalidateAll();
        layout2.invalidateAll();
        layout3.invalidateAll();
        layout4.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Its own flags are read under the lock. The children are then asked outside it, and
            // the first one with pending work makes the result true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layout1.hasPendingBindings()) {
            return true;
        }
        if (layout2.hasPendingBindings()) {
            return true;
        }
        if (layout3.hasPendingBindings()) {
            return true;
        }
        if (layout4.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This layout declares no variables, so every id is reported as accepted and nothing is
        // stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the same owner to all four children so they follow the same lifecycle as this
        // binding.
        super.setLifecycleOwner(lifecycleOwner);
        layout1.setLifecycleOwner(lifecycleOwner);
        layout2.setLifecycleOwner(lifecycleOwner);
        layout3.setLifecycleOwner(lifecycleOwner);
        layout4.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids 0 to 3 name the four included bindings; any other id is ignored and reported
        // as no change.
        switch (localFieldId) {
            case 0 :
                return onChangeLayout1((com.britevio.p3phoneapp.databinding.LayoutCustomerAddEditPart1Binding) object, fieldId);
            case 1 :
                return onChangeLayout2((com.britevio.p3phoneapp.databinding.LayoutCustomerAddEditPart2Binding) object, fieldId);
            case 2 :
                return onChangeLayout3((com.britevio.p3phoneapp.databinding.LayoutCustomerAddEditPart3Binding) object, fieldId);
            case 3 :
                return onChangeLayout4((com.britevio.p3phoneapp.databinding.LayoutCustomerAddEditPart4Binding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayout1(com.britevio.p3phoneapp.databinding.LayoutCustomerAddEditPart1Binding Layout1, int fieldId) {
        // Only a whole-binding change (BR._all) marks the child dirty. For example, a change on
        // layout3 ORs in 0x4, turning 0x10 into 0x14. Other field ids return false, so no rebind
        // is requested.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeLayout2(com.britevio.p3phoneapp.databinding.LayoutCustomerAddEditPart2Binding Layout2, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeLayout3(com.britevio.p3phoneapp.databinding.LayoutCustomerAddEditPart3Binding Layout3, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeLayout4(com.britevio.p3phoneapp.databinding.LayoutCustomerAddEditPart4Binding Layout4, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared before the children run, so a change reported during their
            // binds sets a fresh bit instead of being wiped by a later clear.
            mDirtyFlags = 0;
        }
        // Every child is rebound on each pass, whatever bits were set, in order from layout1 to
        // layout4.
        executeBindingsOn(layout1);
        executeBindingsOn(layout2);
        executeBindingsOn(layout3);
        executeBindingsOn(layout4);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layout1
        flag 1 (0x2L): layout2
        flag 2 (0x4L): layout3
        flag 3 (0x8L): layout4
        flag 4 (0x10L): null
    flag mapping end*/
}

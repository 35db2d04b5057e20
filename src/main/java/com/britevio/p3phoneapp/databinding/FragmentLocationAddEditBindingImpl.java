/*
 * Builds the location add/edit screen's binding from an inflated view tree. It finds the root
 * ConstraintLayout, a LinearLayout, a submit button and a nested LayoutLocationAddEditBinding
 * (layout1), and hands them to FragmentLocationAddEditBinding. It declares no variables of its
 * own, so all rebinding work goes to layout1. invalidateAll marks mDirtyFlags and asks for a
 * rebind, and executeBindings clears the flags and then runs the nested binding.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.britevio.p3phoneapp.R;

public class FragmentLocationAddEditBindingImpl extends FragmentLocationAddEditBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are four binding slots: 0 is the root, 1 is the LinearLayout, 2 is the included
        // binding and 3 is the button.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        // The view in slot 1 hosts an include of layout_location_add_edit, and that include's
        // binding object goes into slot 2, so bindings[2] holds a binding rather than a View.
        sIncludes.setIncludes(1, 
            new String[] {"layout_location_add_edit"},
            new int[] {2},
            new int[] {R.layout.layout_location_add_edit});
        sViewsWithIds = new android.util.SparseIntArray();
        // btnSubmit is found by its id and stored in slot 3; a view listed neither here nor as an
        // include is not captured.
        sViewsWithIds.put(R.id.btnSubmit, 3);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout clRoot;

    public FragmentLocationAddEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and returns the filled slot array, which the private
        // constructor then reads by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentLocationAddEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of local observable fields; local field 0 is the nested binding
        // handled in onFieldChange. The casts must follow the superclass parameter order.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatButton) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (com.britevio.p3phoneapp.databinding.LayoutLocationAddEditBinding) bindings[2]
            );
        this.layout.setTag(null);
        // Registers layout1 as a child binding of this one.
        setContainedBinding(this.layout1);
        this.clRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.clRoot.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with 0x2 and schedules the first
        // bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 (0x2) marks a full rebind, separate from flag 0 (0x1), which only records
                // a change reported by layout1.
                mDirtyFlags = 0x2L;
        }
        layout1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layout1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any id and value and stores nothing, so no variable feeds executeBindings.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that the nested layout observes with the same owner as this binding.
        layout1.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutLocationAddEdit((com.britevio.p3phoneapp.databinding.LayoutLocationAddEditBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutLocationAddEdit(com.britevio.p3phoneapp.databinding.LayoutLocationAddEditBinding LayoutLocationAddEdit, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Field id 0 sets flag 0; any other id returns false and leaves the flags
                        // as they were.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared before the child runs, so a change reported while the child
            // rebinds sets a new flag rather than being wiped by this reset.
            mDirtyFlags = 0;
        }
        executeBindingsOn(layout1);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layout1
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Concrete binding for fragment_add_system. mapBindings scans the tree once into a nine-slot
 * array, with the root in slot 0 and the eight id views in slots 1 to 8, and the constructor
 * passes those slots to the parent in parameter order. The parent has no field for the root, so it
 * is kept here as mboundView0. With no variables or observed fields, the lifecycle methods only
 * set, read and clear a dirty flag under synchronized(this).
 */
package com.britevio.p3phoneapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public class FragmentAddSystemBindingImpl extends FragmentAddSystemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null, so topBarInclude is collected as a plain view rather than as a nested binding.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Example: topBarInclude fills bindings[1] and is passed as the topBarInclude argument.
        sViewsWithIds.put(R.id.topBarInclude, 1);
        sViewsWithIds.put(R.id.textView1, 2);
        sViewsWithIds.put(R.id.etSystemName, 3);
        sViewsWithIds.put(R.id.locationTV, 4);
        sViewsWithIds.put(R.id.tvLocation, 5);
        sViewsWithIds.put(R.id.textView2, 6);
        sViewsWithIds.put(R.id.etDescription, 7);
        // btnSubmit at 8 is the highest slot, so the array passed to mapBindings below has 9
        // entries.
        sViewsWithIds.put(R.id.btnSubmit, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentAddSystemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentAddSystemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The first parameter, btnSubmit, reads bindings[8], and etSystemName reads bindings[3],
        // as set in sViewsWithIds. Each index must match its parameter's position, or the cast
        // fails or wires the wrong view.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[8]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[5]
            );
        // Slot 0 holds the root, and this cast requires the root to be a ConstraintLayout.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the mapping tag the library placed on the root.
        this.mboundView0.setTag(null);
        // Lets DataBindingUtil.getBinding(root) find this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value marks a pending pass; the single bit stands for the whole
                // binding.
                mDirtyFlags = 0x1L;
        }
        // Schedules executePendingBindings for later instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag starts with all 64 bits set, so this is true until the first pass clears
            // it.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so every id is accepted and the value is ignored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so no change can trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The only work in a pass is clearing the flag under the lock.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

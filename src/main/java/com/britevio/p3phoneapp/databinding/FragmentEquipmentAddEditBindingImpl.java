/*
 * Binds the equipment add/edit layout, which declares no data variables. Its work is to find the
 * fifteen widgets that have ids, plus the root, exactly once, and then keep a trivial dirty state.
 * The static id table drives mapBindings, and the private constructor casts the resulting array
 * slots into the base class fields. invalidateAll, hasPendingBindings and executeBindings all
 * share one long of flags, guarded by the instance lock.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.britevio.p3phoneapp.R;

/**
 * Concrete binding for fragment_equipment_add_edit; it has no variables, so a bind only clears the
 * dirty flag.
 */
public class FragmentEquipmentAddEditBindingImpl extends FragmentEquipmentAddEditBinding  {

    /**
     * No included layouts are declared, so mapBindings relies on the id table alone.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is reserved for the root, so
        // ids start at 1. For example, R.id.etSerialNo goes to slot 5, which the constructor casts
        // to EditText and stores as etSerialNo.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btnSubmit, 1);
        sViewsWithIds.put(R.id.etDescription, 2);
        sViewsWithIds.put(R.id.etMake, 3);
        sViewsWithIds.put(R.id.etModel, 4);
        sViewsWithIds.put(R.id.etSerialNo, 5);
        sViewsWithIds.put(R.id.etWarrantyDescription, 6);
        sViewsWithIds.put(R.id.glTags, 7);
        sViewsWithIds.put(R.id.ivAddTag, 8);
        sViewsWithIds.put(R.id.llTags, 9);
        sViewsWithIds.put(R.id.progressBar, 10);
        sViewsWithIds.put(R.id.rvEqImagesList, 11);
        sViewsWithIds.put(R.id.tvEqType, 12);
        sViewsWithIds.put(R.id.tvInstallationDate, 13);
        sViewsWithIds.put(R.id.tvTags, 14);
        sViewsWithIds.put(R.id.tvWarrantyDate, 15);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentEquipmentAddEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array holds 16 slots: fifteen widgets with ids plus the root at slot 0. The size
        // must exceed the highest slot in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentEquipmentAddEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must agree with the widget class the layout uses for that id. A mismatch
        // throws ClassCastException while the binding is being constructed.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[6]
            , (android.widget.GridLayout) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ProgressBar) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag after mapping, so any tag set on the root in XML is gone once the
        // binding exists.
        this.mboundView0.setTag(null);
        // Records this binding on the root view, so a later lookup from that view returns this
        // instance instead of building another.
        setRootTag(root);
        // Marks the binding dirty and schedules the first bind pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, because no variables exist to need more bits.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads happen under the same lock as writes, because a long is not written atomically
            // without it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Nothing is stored; every variableId, known or not, gets true back.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed fields, no change notification ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the entire bind pass; no view property is written.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

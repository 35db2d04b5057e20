/*
 * Finds nineteen id-bearing views of fragment_repair_task_add_to_cart, including a save button,
 * quantity and comment EditTexts, two add ImageViews, a ScrollView and many TextViews, and passes
 * them to the abstract parent. Unlike the sibling bindings, this one keeps no private root field.
 * The root from slot 0 is handed to the parent as one of its view parameters and reached afterward
 * through layoutMain. As in the other bindings, the layout binds no data, so the only state is one
 * dirty flag guarded by this object's lock.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.britevio.p3phoneapp.R;

/**
 * Concrete binding for fragment_repair_task_add_to_cart; it has no variables, so a bind only clears
 * the dirty flag.
 */
public class FragmentRepairTaskAddToCartBindingImpl extends FragmentRepairTaskAddToCartBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Assigns the nineteen ids to slots 1 to 19 in alphabetical order, from btnSave at slot 1 to
     * tvRepairTaskID at slot 19. Slot 0 stays free for the root.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btnSave, 1);
        sViewsWithIds.put(R.id.cLInvoicePoMain, 2);
        sViewsWithIds.put(R.id.etCommentNotes, 3);
        sViewsWithIds.put(R.id.etQuantity, 4);
        sViewsWithIds.put(R.id.ivBundleAdd, 5);
        sViewsWithIds.put(R.id.ivSystemAdd, 6);
        sViewsWithIds.put(R.id.scrollView, 7);
        sViewsWithIds.put(R.id.textViewBundleHeader, 8);
        sViewsWithIds.put(R.id.textViewComments, 9);
        sViewsWithIds.put(R.id.textViewQuantity, 10);
        sViewsWithIds.put(R.id.textViewSelectBundle, 11);
        sViewsWithIds.put(R.id.textViewSelectSystem, 12);
        sViewsWithIds.put(R.id.textViewServiceLoc, 13);
        sViewsWithIds.put(R.id.textViewServiceLocHeader, 14);
        sViewsWithIds.put(R.id.textViewSystemHeader, 15);
        sViewsWithIds.put(R.id.tv1, 16);
        sViewsWithIds.put(R.id.tv2, 17);
        sViewsWithIds.put(R.id.tvDescription, 18);
        sViewsWithIds.put(R.id.tvRepairTaskID, 19);
    }

    public FragmentRepairTaskAddToCartBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 20 is the root plus nineteen mapped views; adding an id to the map
        // means raising this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FragmentRepairTaskAddToCartBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0], the root, is passed as the seventh argument and cast to LinearLayout, so
        // the parent stores the root in one of its own fields. The other arguments go through
        // slots 1 to 19 in order, except that the seventh position is filled from slot 0.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ScrollView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            );
        // layoutMain is the parent field that received slot 0 above, so this clears the root's
        // inflation-time tag just as the other bindings do through mboundView0.
        this.layoutMain.setTag(null);
        // Records this binding on the root, so a later bind(view) call returns this instance.
        setRootTag(root);
        // Leaves the binding dirty, so one pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is defined, so this single value marks a pending pass.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Returns true for every id or value, although nothing is stored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The pass only clears the flag, because no expressions feed these nineteen views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

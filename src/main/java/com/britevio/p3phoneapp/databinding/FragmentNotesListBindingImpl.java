/*
 * Finds the nine id-bearing views of fragment_notes_list, including a header ConstraintLayout and
 * a RecyclerView, and passes them to the abstract parent. The binding carries no variables, so its
 * rebind cycle only toggles one lock-guarded dirty flag. The view references stay fixed for the
 * binding's life; the list content must be supplied by whoever holds the binding.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.britevio.p3phoneapp.R;

/**
 * Concrete binding for fragment_notes_list; it has no variables, so a bind only clears the dirty
 * flag.
 */
public class FragmentNotesListBindingImpl extends FragmentNotesListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * The ids take slots 1 to 9 in the same order as the parent's constructor parameters. This
     * keeps the cast list below a straight run.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // header gets slot 1, and the rest follow, ending with view2 at slot 9.
        sViewsWithIds.put(R.id.header, 1);
        sViewsWithIds.put(R.id.rvNotesList, 2);
        sViewsWithIds.put(R.id.topBarInclude, 3);
        sViewsWithIds.put(R.id.tvNoResults, 4);
        sViewsWithIds.put(R.id.tvNote, 5);
        sViewsWithIds.put(R.id.tvNotesDate, 6);
        sViewsWithIds.put(R.id.tvUser, 7);
        sViewsWithIds.put(R.id.view1, 8);
        sViewsWithIds.put(R.id.view2, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentNotesListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 10 is slot 0 for the root plus nine mapped views. Adding an id means
        // raising this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentNotesListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // topBarInclude, view1 and view2 are passed as plain View objects, so the parent exposes
        // no nested binding for the top bar.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[9]
            );
        // A ClassCastException is thrown here if the layout's root is no longer a LinearLayout.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so a later bind(view) returns the same instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 0 exists, so this value alone means work is pending.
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
            // Accepts any id without storing the value.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this never reports a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resets the pending state; there are no view updates to perform.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

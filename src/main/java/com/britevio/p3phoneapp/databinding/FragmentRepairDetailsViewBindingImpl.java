/*
 * Connects a fragment_repair_details_view tree to FragmentRepairDetailsViewBinding by finding each
 * view that has an id once and handing the results to the parent constructor. The static
 * sViewsWithIds table maps each view id to a slot in the array that mapBindings fills, and slot 0
 * is kept for the root ConstraintLayout. The layout has no variables or observed fields. Its
 * dirty-flag cycle still runs (invalidateAll sets a bit, requestRebind schedules executeBindings,
 * which clears the bit), but it updates no views.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public class FragmentRepairDetailsViewBindingImpl extends FragmentRepairDetailsViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots run from 1 to 12 with no gaps. A new view id needs the next free slot, 13, and the
        // array size passed to mapBindings must rise to match.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivRepairImage, 1);
        sViewsWithIds.put(R.id.ivPreventableImage, 2);
        sViewsWithIds.put(R.id.llSupportMaterialsContainer, 3);
        sViewsWithIds.put(R.id.llRepairDetailsContainer, 4);
        sViewsWithIds.put(R.id.view, 5);
        sViewsWithIds.put(R.id.lltaskHeader, 6);
        sViewsWithIds.put(R.id.tvRepairTitle, 7);
        sViewsWithIds.put(R.id.tvRepairPriceTitle, 8);
        sViewsWithIds.put(R.id.ivDummy, 9);
        sViewsWithIds.put(R.id.view1, 10);
        sViewsWithIds.put(R.id.rvRepairTask, 11);
        sViewsWithIds.put(R.id.tvFooterText, 12);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentRepairDetailsViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the array length: the root at index 0 plus the twelve mapped slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentRepairDetailsViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's field order, not slot order. R.id.ivDummy was put in slot
        // 9, so bindings[9] becomes ivDummy, while slot 1 (ivRepairImage) is the third argument.
        // The 0 means there are no observable local fields.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[10]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag the root carried from the layout file. setRootTag then records this
        // binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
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
            // Any nonzero value counts as pending work, so both the all-ones start value and 0x1
            // report true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flags, because no variables have values to push into the views.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts at all ones (-1L, which is nonzero), so hasPendingBindings reports true before
     * invalidateAll runs. invalidateAll then narrows it to 0x1, and executeBindings resets it to
     * 0. Every later read and write happens inside synchronized(this).
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

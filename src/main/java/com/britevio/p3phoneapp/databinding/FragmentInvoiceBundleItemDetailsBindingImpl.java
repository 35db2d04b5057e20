/*
 * Builds the bundle item details binding: mapBindings fills a 13-slot array from the root and
 * twelve view ids, and the private constructor casts slots 1 to 12 into the parent's fields. Slots
 * 1 and 2 are LinearLayout rows (llPremiumRow, llVipRow), and the rest are TextViews. The layout
 * has no binding variables, so the only state is mDirtyFlags. The constructor sets it through
 * invalidateAll, hasPendingBindings reads it, and executeBindings resets it to zero, always under
 * synchronized(this).
 */
package com.britevio.p3phoneapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.britevio.p3phoneapp.R;

/**
 * Concrete binding for fragment_invoice_bundle_item_details; it has no variables, so a bind only
 * clears the dirty flag.
 */
public class FragmentInvoiceBundleItemDetailsBindingImpl extends FragmentInvoiceBundleItemDetailsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each id to its array slot. Reordering entries without changing the constructor casts
     * would hand a view to the wrong field. For example, R.id.tvTax at slot 12 must stay the last
     * TextView argument.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts are listed, so none of these ids gets a nested binding.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.llPremiumRow, 1);
        sViewsWithIds.put(R.id.llVipRow, 2);
        sViewsWithIds.put(R.id.tvAmount, 3);
        sViewsWithIds.put(R.id.tvAmountPq, 4);
        sViewsWithIds.put(R.id.tvDescription, 5);
        sViewsWithIds.put(R.id.tvPrefPricePq, 6);
        sViewsWithIds.put(R.id.tvPrefPriceTotal, 7);
        sViewsWithIds.put(R.id.tvQty, 8);
        sViewsWithIds.put(R.id.tvRepairName, 9);
        sViewsWithIds.put(R.id.tvSystem, 10);
        sViewsWithIds.put(R.id.tvTaskID, 11);
        sViewsWithIds.put(R.id.tvTax, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentInvoiceBundleItemDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 = slot 0 for the root LinearLayout plus the twelve slots 1 to 12 in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentInvoiceBundleItemDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the local field count, since nothing observable is bound. Slots 1 and 2 must
        // be cast to LinearLayout and slots 3 to 12 to TextView, matching the view types in the
        // layout.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            );
        // The root is stored privately. Only the views with ids are exposed through the parent's
        // public fields.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared after mapping, and setRootTag on the next line ties this
        // binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Moves the flag from the initializer's all-ones value to 0x1 and requests the first
        // rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is ever used, because no variables need their own bits.
                mDirtyFlags = 0x1L;
        }
        // The rebind is requested after leaving the lock, so the monitor is not held during the
        // request.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // Pending means any nonzero flag. Only executeBindings sets it back to zero.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every id is reported as accepted and nothing is stored, because there are no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this always returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The bind writes nothing to the twelve views. It only clears the flag, so
            // hasPendingBindings turns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

/*
 * Concrete binding for the add-to-cart layout. A static table assigns each id a slot from 1 to 15,
 * and mapBindings fills a 16-slot array from the inflated tree, with the root in slot 0. The
 * private constructor casts each slot into the superclass fields. No variables or observed fields
 * exist, so rebinding only clears a one-bit dirty flag set by invalidateAll.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.britevio.p3phoneapp.R;

public class FragmentInvoiceAddToCartBindingImpl extends FragmentInvoiceAddToCartBinding {

    /**
     * Null because this layout binds no included layout separately.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is reserved for the root LinearLayout, so ids start at 1.
        sViewsWithIds.put(R.id.scrollView, 1);
        sViewsWithIds.put(R.id.cLInvoicePoMain, 2);
        sViewsWithIds.put(R.id.textViewServiceLocHeader, 3);
        sViewsWithIds.put(R.id.textViewServiceLoc, 4);
        sViewsWithIds.put(R.id.textViewSystemHeader, 5);
        sViewsWithIds.put(R.id.ivSystemAdd, 6);
        sViewsWithIds.put(R.id.textViewSelectSystem, 7);
        sViewsWithIds.put(R.id.textViewQuantity, 8);
        sViewsWithIds.put(R.id.etQuantity, 9);
        sViewsWithIds.put(R.id.textViewBundleHeader, 10);
        sViewsWithIds.put(R.id.ivBundleAdd, 11);
        sViewsWithIds.put(R.id.textViewSelectBundle, 12);
        sViewsWithIds.put(R.id.textViewComments, 13);
        sViewsWithIds.put(R.id.etCommentNotes, 14);
        sViewsWithIds.put(R.id.btnAddtoCart, 15);
    }

    public FragmentInvoiceAddToCartBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is one past the highest slot used, which is 15 for btnAddtoCart.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentInvoiceAddToCartBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, R.id.etQuantity was put at 9, so bindings[9] is cast to EditText and
        // becomes etQuantity.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.EditText) bindings[14]
            , (android.widget.EditText) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ScrollView) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        // layoutMain is the root itself. Clearing its tag removes the tag used to locate it, and
        // setRootTag then records this binding on it.
        this.layoutMain.setTag(null);
        setRootTag(root);
        // Must follow field assignment, because it requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks the initial pass as pending; hasPendingBindings reports true until
                // executeBindings runs.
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

    /**
     * Stores nothing, because the layout has no variables, and reports true for every id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * No fields are observed, so changes never request a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the flag, since there are no expressions to apply.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * All bits are set until invalidateAll in the constructor replaces the value with 0x1.
     */
    private  long mDirtyFlags = -1L;
}

/*
 * Supplies the concrete binding for invoice_detail_layout_phone, which has no variables or
 * expressions. The static table maps each view id to a slot in the array that mapBindings fills by
 * walking the view tree. The private constructor then casts each slot into the matching superclass
 * field. The dirty flag is the only mutable state, guarded by synchronizing on this. invalidateAll
 * sets the flag and requests a rebind, and executeBindings only clears it.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public class InvoiceDetailLayoutPhoneBindingImpl extends InvoiceDetailLayoutPhoneBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings has no nested bindings to build.
        sIncludes = null;
        // The slot numbers start at 1 because slot 0 holds the root ConstraintLayout; for example
        // R.id.textViewDate maps to 2, so bindings[2] becomes the textViewDate argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.textViewDateHeader, 1);
        sViewsWithIds.put(R.id.textViewDate, 2);
        sViewsWithIds.put(R.id.textViewPO, 3);
        sViewsWithIds.put(R.id.textViewPOHeader, 4);
        sViewsWithIds.put(R.id.textViewDiagRef, 5);
        sViewsWithIds.put(R.id.textViewDiagRefHeader, 6);
        sViewsWithIds.put(R.id.textViewBillingTerms, 7);
        sViewsWithIds.put(R.id.tvTags, 8);
        sViewsWithIds.put(R.id.llTags, 9);
        sViewsWithIds.put(R.id.glTags, 10);
        sViewsWithIds.put(R.id.textViewBillingTermsHeader, 11);
        sViewsWithIds.put(R.id.textViewBillingAddHeader, 12);
        sViewsWithIds.put(R.id.textViewServiceAddHeader, 13);
        sViewsWithIds.put(R.id.textViewBillingAddress, 14);
        sViewsWithIds.put(R.id.textViewServiceAddress, 15);
        sViewsWithIds.put(R.id.guideline9, 16);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public InvoiceDetailLayoutPhoneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Allocates 17 slots: 16 id-mapped views plus the root, which is why the highest index
        // used is 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private InvoiceDetailLayoutPhoneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes a local field count of 0 because nothing observable is bound; each cast must
        // agree with the view type in the layout or a ClassCastException is thrown here.
        super(bindingComponent, root, 0
            , (android.widget.GridLayout) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[16]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's layout tag once it has been consumed during mapping.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so a later bind call on the same view can find it.
        setRootTag(root);
        // Runs after the field initializer has set every flag bit, and narrows the flags to a
        // single bit before scheduling the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag this binding uses, so setting it marks the whole binding
                // as needing a rebind.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it at once, so repeated invalidations
        // before the next frame cause a single pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, because the constructor
            // always sets bit 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every variable id and stores nothing, since the layout declares no variables to
        // receive a value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no change is ever reported, so no rebind is requested from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is written to the views, so clearing the flags is all a binding pass does.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

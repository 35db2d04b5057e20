/*
 * Concrete binding for fragment_invoice_add_renew_sa_step1. It locates its views once through
 * mapBindings and passes seventeen of them to the parent constructor. The top FrameLayout stays a
 * private field. A dirty flag is set by invalidateAll, checked by hasPendingBindings and cleared
 * by executeBindings. With no variables or observed fields, a pass does nothing beyond resetting
 * that flag.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.britevio.p3phoneapp.R;

public class FragmentInvoiceAddRenewSaStep1BindingImpl extends FragmentInvoiceAddRenewSaStep1Binding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 has no id entry, because mapBindings finds the top FrameLayout by its tag.
        // layoutMain is the child at slot 1.
        sViewsWithIds.put(R.id.layoutMain, 1);
        sViewsWithIds.put(R.id.gradient, 2);
        sViewsWithIds.put(R.id.ivBack, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.cLInvoicePoMain, 5);
        sViewsWithIds.put(R.id.stepLL, 6);
        sViewsWithIds.put(R.id.btnOne, 7);
        sViewsWithIds.put(R.id.btnTwo, 8);
        sViewsWithIds.put(R.id.btnThree, 9);
        sViewsWithIds.put(R.id.btnFour, 10);
        sViewsWithIds.put(R.id.btnFive, 11);
        sViewsWithIds.put(R.id.btnSix, 12);
        sViewsWithIds.put(R.id.textViewServiceAddress, 13);
        sViewsWithIds.put(R.id.view, 14);
        sViewsWithIds.put(R.id.textViewSaDesc, 15);
        sViewsWithIds.put(R.id.btnCreate, 16);
        sViewsWithIds.put(R.id.btnRenew, 17);
        sViewsWithIds.put(R.id.buttonSave, 18);
    }
    /**
     * The top view of the layout. No public field exposes it, so callers reach it only through
     * getRoot().
     */
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentInvoiceAddRenewSaStep1BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots cover indices 0 through 18, one more than the number of public view fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentInvoiceAddRenewSaStep1BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A count of 0 observable fields is passed. The casts fail with ClassCastException if a
        // view type in the layout no longer matches.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[16]
            , (androidx.appcompat.widget.AppCompatButton) bindings[11]
            , (androidx.appcompat.widget.AppCompatButton) bindings[10]
            , (androidx.appcompat.widget.AppCompatButton) bindings[7]
            , (androidx.appcompat.widget.AppCompatButton) bindings[17]
            , (androidx.appcompat.widget.AppCompatButton) bindings[12]
            , (androidx.appcompat.widget.AppCompatButton) bindings[9]
            , (androidx.appcompat.widget.AppCompatButton) bindings[8]
            , (androidx.appcompat.widget.AppCompatButton) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[14]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The top view's binding tag is removed once the view is stored.
        this.mboundView0.setTag(null);
        // Attaches this binding to root so that later lookups on that view find this instance.
        setRootTag(root);
        // The field initializer has already run, so the all-ones start value is overwritten here
        // with 0x1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Setting the flag first means any scheduled executeBindings observes pending work.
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
        // Any id is reported as set, though nothing is stored.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed field can trigger a rebind, because this always returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing is the whole pass, so hasPendingBindings stays false until the next
            // invalidateAll.
            mDirtyFlags = 0;
        }
    }

    /**
     * Only read or written while holding this instance's monitor.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

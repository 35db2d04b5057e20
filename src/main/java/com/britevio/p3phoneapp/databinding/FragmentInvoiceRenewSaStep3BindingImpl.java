/*
 * Provides the concrete step-3 binding: it walks the inflated tree once, collects 26 views by slot
 * index, and passes 25 of them to the base constructor in field order. The static id-to-slot table
 * drives that walk, mboundView0 keeps the root FrameLayout from slot 0, and mDirtyFlags records
 * whether a binding pass is due. The class has no variables and observes no fields, so a binding
 * pass only clears the flag.
 */
package com.britevio.p3phoneapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public class FragmentInvoiceRenewSaStep3BindingImpl extends FragmentInvoiceRenewSaStep3Binding {

    /**
     * Null, so mapBindings is given no included layouts to resolve while it walks the tree.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are slots in the bindings array. Slot 0 is kept for the
        // root, so the table uses 1 through 25, which fits the 26 slots requested from
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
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
        sViewsWithIds.put(R.id.warning, 15);
        sViewsWithIds.put(R.id.hint, 16);
        sViewsWithIds.put(R.id.textViewSaDesc, 17);
        sViewsWithIds.put(R.id.textViewSaHeader, 18);
        sViewsWithIds.put(R.id.saLL, 19);
        sViewsWithIds.put(R.id.view1, 20);
        sViewsWithIds.put(R.id.view2, 21);
        sViewsWithIds.put(R.id.lvSA, 22);
        sViewsWithIds.put(R.id.tvEmptyContainer, 23);
        sViewsWithIds.put(R.id.btnBack, 24);
        sViewsWithIds.put(R.id.btnNext, 25);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentInvoiceRenewSaStep3BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 is the array length: slot 0 plus the highest slot, 25, used in sViewsWithIds. Any new
        // slot above 25 needs this count raised as well.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private FragmentInvoiceRenewSaStep3BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast pairs a slot with a constructor parameter. For example, the first argument,
        // btnBack, reads slot 24 because R.id.btnBack maps to 24 above. If the layout holds a view
        // of another class at a slot, that cast throws ClassCastException during construction. The
        // leading 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[24]
            , (androidx.appcompat.widget.AppCompatButton) bindings[11]
            , (androidx.appcompat.widget.AppCompatButton) bindings[10]
            , (androidx.appcompat.widget.AppCompatButton) bindings[25]
            , (androidx.appcompat.widget.AppCompatButton) bindings[7]
            , (androidx.appcompat.widget.AppCompatButton) bindings[12]
            , (androidx.appcompat.widget.AppCompatButton) bindings[9]
            , (androidx.appcompat.widget.AppCompatButton) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.britevio.view.customviews.TextViewDrawer) bindings[16]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ListView) bindings[22]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (com.britevio.view.customviews.TextViewDrawer) bindings[23]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[20]
            , (android.view.View) bindings[21]
            , (android.widget.LinearLayout) bindings[15]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The root's tag is cleared first, and setRootTag then records this binding on root, so a
        // later lookup on the same view can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps writes to mDirtyFlags consistent with the reads in hasPendingBindings and
        // the reset in executeBindings.
        synchronized(this) {
                // One bit is enough because no variable or field has a bit of its own.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true from construction until the scheduled pass runs executeBindings and
            // resets the flag to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id without keeping the value, since this class has no variable
        // fields.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 nothing is observed, so a field change never calls for a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing under the lock means an invalidateAll that comes later still leaves its 0x1 set
        // and a rebind requested.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

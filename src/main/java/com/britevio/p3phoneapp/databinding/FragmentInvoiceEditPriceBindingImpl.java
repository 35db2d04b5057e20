/*
 * Concrete binding for fragment_invoice_edit_price. Construction walks the inflated tree once,
 * collecting 51 views into an array indexed by the slot numbers in sViewsWithIds, then unpacks
 * that array into the parent's typed fields. The class holds no variables and tracks no observable
 * fields, so setVariable stores nothing, onFieldChange never reports a change and executeBindings
 * only clears mDirtyFlags. invalidateAll marks the binding dirty and requests a rebind, and
 * hasPendingBindings stays true until that rebind has run. Every read and write of mDirtyFlags
 * takes the instance lock.
 */
package com.britevio.p3phoneapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public class FragmentInvoiceEditPriceBindingImpl extends FragmentInvoiceEditPriceBinding  {

    /**
     * A null value tells mapBindings that there are no included layouts to bind separately.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. Slots 2 to 50 come from here; slot 0,
     * the root FrameLayout, and slot 1, layoutMain, are not listed and are found through their
     * tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrollView, 2);
        sViewsWithIds.put(R.id.cLInvoicePoMain, 3);
        sViewsWithIds.put(R.id.textViewQuantity, 4);
        sViewsWithIds.put(R.id.etQuantity, 5);
        sViewsWithIds.put(R.id.textViewTaxable, 6);
        sViewsWithIds.put(R.id.tbIsTaxable, 7);
        sViewsWithIds.put(R.id.textViewEditPrice, 8);
        sViewsWithIds.put(R.id.rlEditPrice, 9);
        sViewsWithIds.put(R.id.tvSelectPrice, 10);
        // Each row group takes eight consecutive slots in the same view order: row 1 uses 11 to
        // 18, row 2 uses 19 to 26 and row 3 uses 27 to 34. lvPriceList follows at 35.
        sViewsWithIds.put(R.id.lytRow1, 11);
        sViewsWithIds.put(R.id.tvDoller, 12);
        sViewsWithIds.put(R.id.edEditAmountChangeRow1, 13);
        sViewsWithIds.put(R.id.textViewPriceRow1, 14);
        sViewsWithIds.put(R.id.imgEditAmountTickRow1, 15);
        sViewsWithIds.put(R.id.imgEditAmountRow1, 16);
        sViewsWithIds.put(R.id.imgEditAmountSaveRow1, 17);
        sViewsWithIds.put(R.id.imgEditAmountCancelRow1, 18);
        sViewsWithIds.put(R.id.lytRow2, 19);
        sViewsWithIds.put(R.id.tvDoller1, 20);
        sViewsWithIds.put(R.id.edEditAmountChangeRow2, 21);
        sViewsWithIds.put(R.id.textViewPriceRow2, 22);
        sViewsWithIds.put(R.id.imgEditAmountTickRow2, 23);
        sViewsWithIds.put(R.id.imgEditAmountRow2, 24);
        sViewsWithIds.put(R.id.imgEditAmountSaveRow2, 25);
        sViewsWithIds.put(R.id.imgEditAmountCancelRow2, 26);
        sViewsWithIds.put(R.id.lytRow3, 27);
        sViewsWithIds.put(R.id.tvDoller2, 28);
        sViewsWithIds.put(R.id.edEditAmountChangeRow3, 29);
        sViewsWithIds.put(R.id.textViewPriceRow3, 30);
        sViewsWithIds.put(R.id.imgEditAmountTickRow3, 31);
        sViewsWithIds.put(R.id.imgEditAmountRow3, 32);
        sViewsWithIds.put(R.id.imgEditAmountSaveRow3, 33);
        sViewsWithIds.put(R.id.imgEditAmountCancelRow3, 34);
        sViewsWithIds.put(R.id.lvPriceList, 35);
        sViewsWithIds.put(R.id.tvProvideNewPrice, 36);
        sViewsWithIds.put(R.id.etNewPrice, 37);
        sViewsWithIds.put(R.id.textViewPriceMethod, 38);
        sViewsWithIds.put(R.id.tbPriceMethod, 39);
        sViewsWithIds.put(R.id.textViewComments, 40);
        sViewsWithIds.put(R.id.etCommentNotes, 41);
        sViewsWithIds.put(R.id.llOtf, 42);
        sViewsWithIds.put(R.id.tvCustomerDesc, 43);
        sViewsWithIds.put(R.id.etCustomerDesc, 44);
        sViewsWithIds.put(R.id.tvHours, 45);
        sViewsWithIds.put(R.id.etHours, 46);
        sViewsWithIds.put(R.id.tvTotalPartCost, 47);
        sViewsWithIds.put(R.id.tvSAdoller, 48);
        sViewsWithIds.put(R.id.etTotalPartCost, 49);
        // buttonSave holds the highest slot, 50, so mapBindings is asked for 51 slots (indices 0
        // to 50).
        sViewsWithIds.put(R.id.buttonSave, 50);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // all bits set: everything needs a rebind
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Public entry point for an already inflated root. mapBindings fills the 51-slot array from
     * tags and sViewsWithIds, and the private constructor unpacks it.
     */
    public FragmentInvoiceEditPriceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 51, sIncludes, sViewsWithIds));
    }
    /**
     * The 0 passed as the local field count matches onFieldChange, which never has a field to
     * react to. Each slot is cast to the declared view type, so if a view at a listed id has a
     * different class, construction throws ClassCastException here.
     */
    private FragmentInvoiceEditPriceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[50]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.EditText) bindings[13]
            , (android.widget.EditText) bindings[21]
            , (android.widget.EditText) bindings[29]
            , (android.widget.EditText) bindings[41]
            , (android.widget.EditText) bindings[44]
            , (android.widget.EditText) bindings[46]
            , (android.widget.EditText) bindings[37]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[49]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[42]
            , (android.widget.ListView) bindings[35]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[27]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.ScrollView) bindings[2]
            , (android.widget.ToggleButton) bindings[7]
            , (android.widget.ToggleButton) bindings[39]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[47]
            );
        // layoutMain (slot 1) has no entry in sViewsWithIds, so mapBindings found it by its tag;
        // the tag is reset to null once the view is captured, as for the root below.
        this.layoutMain.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the root view to this binding so that a later lookup of the binding from that root
        // can find it.
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings, so hasPendingBindings
        // returns true straight after construction.
        invalidateAll();
    }

    /**
     * Replaces the all-ones start value with bit 0 alone. Any nonzero value is enough, because
     * hasPendingBindings only compares against zero and executeBindings reads no bits. The flag is
     * written under the lock, while requestRebind runs outside it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reads mDirtyFlags under the same lock its writers use. Returns true from construction or any
     * invalidateAll until executeBindings resets the flags to 0.
     */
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
     * This binding has no variable fields, so nothing is stored and every variableId gets true.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * The local field count is 0, so no observable is ever registered and there is never a change
     * to report.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * There are no expressions to evaluate; the only work is resetting mDirtyFlags to 0, which
     * ends the pending state that invalidateAll set.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}

/*
 * Concrete binding for fragment_invoice_edit_recurring. The constructor maps the inflated tree
 * into 16 slots, passes them to the parent constructor and schedules a first rebind. The class
 * holds no variables or observed fields, so the rebind only clears mDirtyFlags. hasPendingBindings
 * checks that flag under the instance lock.
 */
package com.britevio.p3phoneapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public class FragmentInvoiceEditRecurringBindingImpl extends FragmentInvoiceEditRecurringBinding  {

    /**
     * A null value tells mapBindings that there are no included layouts to handle.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Here layoutMain is listed at slot 1, so only the root FrameLayout at slot 0 is left to
        // be found by its tag.
        sViewsWithIds.put(R.id.layoutMain, 1);
        sViewsWithIds.put(R.id.gradient, 2);
        sViewsWithIds.put(R.id.ivBack, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.cLInvoiceBillingTermMain, 5);
        sViewsWithIds.put(R.id.textView37, 6);
        sViewsWithIds.put(R.id.etDescription, 7);
        sViewsWithIds.put(R.id.textView38, 8);
        sViewsWithIds.put(R.id.textView42, 9);
        sViewsWithIds.put(R.id.etDuration, 10);
        sViewsWithIds.put(R.id.frequencyDropDown, 11);
        sViewsWithIds.put(R.id.endDateHeader, 12);
        sViewsWithIds.put(R.id.tbEndDate, 13);
        sViewsWithIds.put(R.id.tvEndDate, 14);
        // buttonSave at slot 15 is the highest index, so mapBindings is asked for 16 slots.
        sViewsWithIds.put(R.id.buttonSave, 15);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // all bits set: everything needs a rebind
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentInvoiceEditRecurringBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    /**
     * Slot 14 is cast to TextViewDrawer. If the view with that id is of another class,
     * construction throws ClassCastException.
     */
    private FragmentInvoiceEditRecurringBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.TextView) bindings[12]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ToggleButton) bindings[13]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (com.britevio.view.customviews.TextViewDrawer) bindings[14]
            );
        // Only the root's tag is reset, because layoutMain is matched by id and needs no tag
        // cleared.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves the binding dirty with a rebind requested, so hasPendingBindings is true right
        // after construction.
        invalidateAll();
    }

    /**
     * Any nonzero value marks the binding dirty; bit 0 is the one set, under the lock, before
     * requestRebind is called outside it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true from construction or any invalidateAll until executeBindings clears the flags.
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
     * No variable fields exist here, so nothing is stored and every variableId gets true.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * The local field count passed up is 0, so no observable ever triggers this and it always
     * returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Nothing to evaluate; resetting mDirtyFlags to 0 is the whole rebind and makes
     * hasPendingBindings false.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}

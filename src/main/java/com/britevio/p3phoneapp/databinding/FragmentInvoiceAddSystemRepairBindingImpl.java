/*
 * Concrete binding for the add-system-repair layout. A static table maps each view id to a slot,
 * mapBindings walks the inflated tree once to fill a 20-slot array, and the private constructor
 * casts each slot into the matching superclass field. The layout declares no variables or
 * observable fields, so the dirty flag only records that an initial pass is pending. invalidateAll
 * sets the flag, requestRebind schedules executeBindings, and that method clears the flag without
 * touching any view; hasPendingBindings reads the same flag under the same lock.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.britevio.p3phoneapp.R;

public class FragmentInvoiceAddSystemRepairBindingImpl extends FragmentInvoiceAddSystemRepairBinding {

    /**
     * Null because no included layout is bound as its own binding; the header include is reached
     * as a plain View.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids take slots 3 to 19. Slots 0 to 2 hold the root frame, layoutMain and
        // llRepairTaskList, which are located through tags in the layout that the constructor
        // later clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.includeHeader, 3);
        sViewsWithIds.put(R.id.scrollView, 4);
        sViewsWithIds.put(R.id.cLInvoicePoMain, 5);
        sViewsWithIds.put(R.id.tvHead_addRepair, 6);
        sViewsWithIds.put(R.id.etSearch, 7);
        sViewsWithIds.put(R.id.btnSearchCloud, 8);
        sViewsWithIds.put(R.id.textViewRepairResultHeader, 9);
        sViewsWithIds.put(R.id.view1, 10);
        sViewsWithIds.put(R.id.llTaskHeader, 11);
        sViewsWithIds.put(R.id.tvTaskIdHeader, 12);
        sViewsWithIds.put(R.id.tvPrefPriceHeader, 13);
        sViewsWithIds.put(R.id.tvRegularPriceHeader, 14);
        sViewsWithIds.put(R.id.view2, 15);
        sViewsWithIds.put(R.id.rlPagination, 16);
        sViewsWithIds.put(R.id.btnPrevious, 17);
        sViewsWithIds.put(R.id.btnNext, 18);
        sViewsWithIds.put(R.id.tvPages, 19);
    }
    /**
     * Root FrameLayout taken from slot 0; it is kept so its locating tag can be cleared.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentInvoiceAddSystemRepairBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is one past the highest slot used, which is 19 for tvPages.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FragmentInvoiceAddSystemRepairBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is cast from the slot the id table assigned. For example, R.id.btnNext was
        // put at 18, so bindings[18] is cast to ImageView and becomes btnNext.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.EditText) bindings[7]
            , (android.view.View) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.ScrollView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[15]
            );
        // Clears the tags used to locate these views so they do not linger as ordinary view tags.
        this.layoutMain.setTag(null);
        this.llRepairTaskList.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view so later bind or lookup calls for the same view
        // can find it.
        setRootTag(root);
        // Runs last so every field is assigned before the first rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks work as pending; 0x1 is the single bit this binding
                // uses.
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
     * This layout has no variables, so nothing is stored, and the method reports true for every
     * id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * With a local field count of 0 nothing is observed, so no field change requests a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the flag, since there are no expressions to apply to views.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all bits set until the constructor's invalidateAll replaces the value with 0x1.
     */
    private  long mDirtyFlags = -1L;
}

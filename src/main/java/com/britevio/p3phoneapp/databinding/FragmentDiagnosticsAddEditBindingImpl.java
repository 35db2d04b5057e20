/*
 * Concrete binding for the diagnostics add/edit layout. A static table gives each of 44 view ids a
 * slot, and mapBindings walks the root once to fill a 45-element array by those slots. The private
 * constructor casts each slot to its widget type and passes it to the parent class in that class's
 * parameter order, with the root ConstraintLayout in slot 0. No variables or observed fields are
 * declared, so the dirty flag only records that a rebind is pending, and executeBindings just
 * clears it.
 */
package com.britevio.p3phoneapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public class FragmentDiagnosticsAddEditBindingImpl extends FragmentDiagnosticsAddEditBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layout is bound as a nested binding, so topBarInclude is mapped like any
        // other id and reaches the parent as a plain View.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots follow this table's order, while the parent constructor takes views
        // alphabetically. Each index here must therefore match the one read for that field below.
        // Slot 0 is left for the root.
        sViewsWithIds.put(R.id.topBarInclude, 1);
        sViewsWithIds.put(R.id.progressBar, 2);
        sViewsWithIds.put(R.id.ivOption, 3);
        sViewsWithIds.put(R.id.llHolder, 4);
        sViewsWithIds.put(R.id.vpImageHolder, 5);
        sViewsWithIds.put(R.id.ivEquipmentImage, 6);
        sViewsWithIds.put(R.id.guideline, 7);
        sViewsWithIds.put(R.id.guideline2, 8);
        sViewsWithIds.put(R.id.tvCustomerNameLbl, 9);
        sViewsWithIds.put(R.id.tvSystemNameLbl, 10);
        sViewsWithIds.put(R.id.tvEquipmentTypeNameLbl, 11);
        sViewsWithIds.put(R.id.tvEquipmentMakeLbl, 12);
        sViewsWithIds.put(R.id.tvEquipmentModelLbl, 13);
        sViewsWithIds.put(R.id.tvEquipmentSerialLbl, 14);
        sViewsWithIds.put(R.id.tvEquipmentDescLbl, 15);
        sViewsWithIds.put(R.id.tvEquipmentInstallDateLbl, 16);
        sViewsWithIds.put(R.id.tvEquipmentExpDateLbl, 17);
        sViewsWithIds.put(R.id.tvCustomerName, 18);
        sViewsWithIds.put(R.id.tvSystemName, 19);
        sViewsWithIds.put(R.id.tvEquipmentTypeName, 20);
        sViewsWithIds.put(R.id.tvEquipmentMake, 21);
        sViewsWithIds.put(R.id.tvEquipmentModel, 22);
        sViewsWithIds.put(R.id.tvEquipmentSerial, 23);
        sViewsWithIds.put(R.id.tvEquipmentDesc, 24);
        sViewsWithIds.put(R.id.tvEquipmentInstallDate, 25);
        sViewsWithIds.put(R.id.tvEquipmentExpDate, 26);
        sViewsWithIds.put(R.id.barrier, 27);
        sViewsWithIds.put(R.id.view1, 28);
        sViewsWithIds.put(R.id.llHeader, 29);
        sViewsWithIds.put(R.id.view2, 30);
        sViewsWithIds.put(R.id.llComponents, 31);
        sViewsWithIds.put(R.id.statusLayout, 32);
        sViewsWithIds.put(R.id.view7, 33);
        sViewsWithIds.put(R.id.noteTitle, 34);
        sViewsWithIds.put(R.id.etNotes, 35);
        sViewsWithIds.put(R.id.view8, 36);
        sViewsWithIds.put(R.id.photosTitle, 37);
        sViewsWithIds.put(R.id.ivOptionPhoto, 38);
        sViewsWithIds.put(R.id.view3, 39);
        sViewsWithIds.put(R.id.llImages, 40);
        sViewsWithIds.put(R.id.llSignature, 41);
        sViewsWithIds.put(R.id.ivRemoveSignature, 42);
        sViewsWithIds.put(R.id.ivSignatureImage, 43);
        // The last slot is 44, which fixes the array size passed to mapBindings.
        sViewsWithIds.put(R.id.view4, 44);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentDiagnosticsAddEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 45 slots: the root in slot 0 plus ids 1 to 44.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 45, sIncludes, sViewsWithIds));
    }
    private FragmentDiagnosticsAddEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Worked example: the parent's first view parameter is barrier, so bindings[27] comes
        // first, then etNotes from bindings[35]. A local field count of 0 means nothing is
        // observed. A wrong widget type in the layout throws ClassCastException here.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[27]
            , (android.widget.TextView) bindings[35]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.ImageView) bindings[43]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[40]
            , (android.widget.ImageView) bindings[41]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[37]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.LinearLayout) bindings[32]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[10]
            , (android.view.View) bindings[28]
            , (android.view.View) bindings[30]
            , (android.view.View) bindings[39]
            , (android.view.View) bindings[44]
            , (android.view.View) bindings[33]
            , (android.view.View) bindings[36]
            , (com.britevio.photo.HackyViewPager) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the root's tag stops it from being read as a layout tag later. setRootTag then
        // stores this binding on root so it can be found from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty and requests the first rebind before the constructor returns.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, and hasPendingBindings reports any non-zero value as
                // pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The field starts with all 64 bits set, so this is true from construction until
            // executeBindings first clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id is reported as set, and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flag is reset under the lock. No view is written, because no binding
            // expression exists.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

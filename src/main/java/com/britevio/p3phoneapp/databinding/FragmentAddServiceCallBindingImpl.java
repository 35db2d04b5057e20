/*
 * Concrete binding for fragment_add_service_call. It scans the inflated tree once, putting each
 * view listed in sViewsWithIds into an array slot, then passes those slots to the parent
 * constructor in parameter order. There are no variables or observed fields, so the lifecycle
 * methods only manage a dirty flag: invalidateAll sets it and schedules a pass, executeBindings
 * clears it, and hasPendingBindings reports whether it is non-zero. Every read and write of the
 * flag happens inside synchronized(this).
 */
package com.britevio.p3phoneapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public class FragmentAddServiceCallBindingImpl extends FragmentAddServiceCallBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view's resource id to the slot it fills in the array from mapBindings. Slot 0 is
     * kept for the root, so the numbering starts at 1.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null, so no included layout becomes a nested binding, and include2 is collected as an
        // ordinary view.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Example: the view with id include2 lands in bindings[1], which the constructor passes as
        // the include2 argument.
        sViewsWithIds.put(R.id.include2, 1);
        sViewsWithIds.put(R.id.tv1, 2);
        sViewsWithIds.put(R.id.tvScDate, 3);
        sViewsWithIds.put(R.id.tv2, 4);
        sViewsWithIds.put(R.id.etCustomer, 5);
        sViewsWithIds.put(R.id.btnSearch, 6);
        sViewsWithIds.put(R.id.tv3, 7);
        sViewsWithIds.put(R.id.tvScLocation, 8);
        sViewsWithIds.put(R.id.tvSctLbl, 9);
        sViewsWithIds.put(R.id.tvScType, 10);
        sViewsWithIds.put(R.id.tvHour, 11);
        sViewsWithIds.put(R.id.tv5, 12);
        sViewsWithIds.put(R.id.tvMinutes, 13);
        sViewsWithIds.put(R.id.textView13, 14);
        sViewsWithIds.put(R.id.tvAwLbl, 15);
        sViewsWithIds.put(R.id.tvScArrivalW, 16);
        sViewsWithIds.put(R.id.tvTSLbl, 17);
        sViewsWithIds.put(R.id.tvScTimeSlot, 18);
        sViewsWithIds.put(R.id.tvDfLbl, 19);
        sViewsWithIds.put(R.id.tvScDiagFee, 20);
        sViewsWithIds.put(R.id.tvStLbl, 21);
        sViewsWithIds.put(R.id.tvScStatus, 22);
        sViewsWithIds.put(R.id.tvTagLbl, 23);
        sViewsWithIds.put(R.id.llTags, 24);
        sViewsWithIds.put(R.id.glTags, 25);
        sViewsWithIds.put(R.id.ivAddTag, 26);
        sViewsWithIds.put(R.id.tvLsLbl, 27);
        sViewsWithIds.put(R.id.tvScLeadSc, 28);
        sViewsWithIds.put(R.id.tvPoLabel, 29);
        sViewsWithIds.put(R.id.etScPoNum, 30);
        sViewsWithIds.put(R.id.tvDescLbl, 31);
        sViewsWithIds.put(R.id.etScDesc, 32);
        sViewsWithIds.put(R.id.tv12, 33);
        sViewsWithIds.put(R.id.etScNotes, 34);
        sViewsWithIds.put(R.id.rlPreQuest, 35);
        sViewsWithIds.put(R.id.tvPreLbl, 36);
        sViewsWithIds.put(R.id.ivExpPreQuest, 37);
        sViewsWithIds.put(R.id.llPreQuestContainer, 38);
        sViewsWithIds.put(R.id.rvPreSurvey, 39);
        sViewsWithIds.put(R.id.rlUnfinished, 40);
        sViewsWithIds.put(R.id.tvUnfBuisLbl, 41);
        sViewsWithIds.put(R.id.ivExpUnfinish, 42);
        sViewsWithIds.put(R.id.llUnfinishedContainer, 43);
        sViewsWithIds.put(R.id.v1, 44);
        sViewsWithIds.put(R.id.rvOpenInvoice, 45);
        sViewsWithIds.put(R.id.v2, 46);
        sViewsWithIds.put(R.id.v3, 47);
        sViewsWithIds.put(R.id.rvOpenServiceCall, 48);
        sViewsWithIds.put(R.id.rlRecommend, 49);
        sViewsWithIds.put(R.id.tvReccomdLbl, 50);
        sViewsWithIds.put(R.id.ivExpRecommend, 51);
        sViewsWithIds.put(R.id.llRecommendContainer, 52);
        sViewsWithIds.put(R.id.rvRecommend, 53);
        sViewsWithIds.put(R.id.rlHistory, 54);
        sViewsWithIds.put(R.id.tvHistoryLbl, 55);
        sViewsWithIds.put(R.id.ivExpHistory, 56);
        sViewsWithIds.put(R.id.llHistoryContainer, 57);
        sViewsWithIds.put(R.id.rvApptHistory, 58);
        sViewsWithIds.put(R.id.v4, 59);
        sViewsWithIds.put(R.id.v5, 60);
        sViewsWithIds.put(R.id.rvCompletedInv, 61);
        // 62 is the highest slot, so the array needs 63 entries (slots 0 to 62). That is the count
        // passed to mapBindings below.
        sViewsWithIds.put(R.id.btnSave, 62);
    }

    /**
     * mapBindings walks the tree under root once and fills a 63-entry array, with the root in slot
     * 0 and the id views in the slots given by sViewsWithIds.
     */
    public FragmentAddServiceCallBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 63, sIncludes, sViewsWithIds));
    }
    /**
     * Private, so the array can only come from the public constructor's mapBindings call, which
     * uses the matching table and size.
     */
    private FragmentAddServiceCallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast reads the slot for the parameter in that position. The first parameter,
        // btnSave, takes bindings[62] because btnSave was put at 62, and clMain takes bindings[0],
        // the root. A wrong index casts the wrong view: it either throws ClassCastException or
        // quietly wires the wrong widget.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[62]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[32]
            , (android.widget.EditText) bindings[34]
            , (android.widget.EditText) bindings[30]
            , (android.widget.GridLayout) bindings[25]
            , (android.view.View) bindings[1]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[56]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[51]
            , (android.widget.ImageView) bindings[42]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[57]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.LinearLayout) bindings[52]
            , (android.widget.LinearLayout) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[43]
            , (android.widget.RelativeLayout) bindings[54]
            , (android.widget.RelativeLayout) bindings[35]
            , (android.widget.RelativeLayout) bindings[49]
            , (android.widget.RelativeLayout) bindings[40]
            , (androidx.recyclerview.widget.RecyclerView) bindings[58]
            , (androidx.recyclerview.widget.RecyclerView) bindings[61]
            , (androidx.recyclerview.widget.RecyclerView) bindings[45]
            , (androidx.recyclerview.widget.RecyclerView) bindings[48]
            , (androidx.recyclerview.widget.RecyclerView) bindings[39]
            , (androidx.recyclerview.widget.RecyclerView) bindings[53]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[44]
            , (android.view.View) bindings[46]
            , (android.widget.TextView) bindings[47]
            , (android.view.View) bindings[59]
            , (android.widget.TextView) bindings[60]
            );
        // Clears the tag on the root that the library uses to recognise it while mapping.
        this.clMain.setTag(null);
        // Stores this binding on the root, so DataBindingUtil.getBinding(root) can return it
        // later.
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass. On this class, that pass only
        // clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because one flag covers the whole binding; any non-zero value
                // means a pass is pending.
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executePendingBindings for later instead of running it at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the writers use. The flag starts with all 64 bits set, so this
        // returns true even before the constructor calls invalidateAll.
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This binding has no variable ids, so the value is ignored and true is returned for any
        // id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, so no field change ever schedules a rebind; with zero local fields there
        // is nothing to observe.
        return false;
    }

    @Override
    protected void executeBindings() {
        // No expressions are bound, so the pass only clears the flag, after which
        // hasPendingBindings returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

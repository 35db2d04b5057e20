/*
 * Connects the add-service-call layout to the 65 view fields of its base binding. The public
 * constructor collects the root and every view with an id into a 66-slot array, using
 * sViewsWithIds to place each view. The private constructor then casts every slot to the type its
 * base field expects and flags the binding dirty. There is no data to bind, so the dirty flag only
 * reports and clears a pending rebind.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.britevio.p3phoneapp.R;

/**
 * Concrete binding for add_service_call; it has no variables, so a bind only clears the dirty flag.
 */
public class AddServiceCallBindingImpl extends AddServiceCallBinding  {

    /**
     * No included layouts carry bindings of their own.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array; the slots follow the ids in string
     * order.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 3 are the back, save and search buttons.
        sViewsWithIds.put(R.id.btnBack, 1);
        sViewsWithIds.put(R.id.btnSave, 2);
        sViewsWithIds.put(R.id.btnSearch, 3);
        // Slot 4 is a ConstraintLayout and slot 5 a LinearLayout; the constructor's casts depend
        // on these types.
        sViewsWithIds.put(R.id.container, 4);
        sViewsWithIds.put(R.id.containerOutside, 5);
        // Slots 6 to 9 hold the four EditText fields, etCustomer through etScPoNum.
        sViewsWithIds.put(R.id.etCustomer, 6);
        sViewsWithIds.put(R.id.etScDesc, 7);
        sViewsWithIds.put(R.id.etScNotes, 8);
        sViewsWithIds.put(R.id.etScPoNum, 9);
        // glTags in slot 10 is cast to GridLayout.
        sViewsWithIds.put(R.id.glTags, 10);
        // Slots 11 to 16 are ImageViews.
        sViewsWithIds.put(R.id.ivAddTag, 11);
        sViewsWithIds.put(R.id.ivClose, 12);
        sViewsWithIds.put(R.id.ivExpHistory, 13);
        sViewsWithIds.put(R.id.ivExpPreQuest, 14);
        sViewsWithIds.put(R.id.ivExpRecommend, 15);
        sViewsWithIds.put(R.id.ivExpUnfinish, 16);
        // Slots 17 to 21 mix types: 17 and 21 are ConstraintLayouts, 18 to 20 LinearLayouts.
        sViewsWithIds.put(R.id.llHistoryContainer, 17);
        sViewsWithIds.put(R.id.llPreQuestContainer, 18);
        sViewsWithIds.put(R.id.llRecommendContainer, 19);
        sViewsWithIds.put(R.id.llTags, 20);
        sViewsWithIds.put(R.id.llUnfinishedContainer, 21);
        // Slots 22 to 26 are RelativeLayouts.
        sViewsWithIds.put(R.id.relativeLayout1, 22);
        sViewsWithIds.put(R.id.rlHistory, 23);
        sViewsWithIds.put(R.id.rlPreQuest, 24);
        sViewsWithIds.put(R.id.rlRecommend, 25);
        sViewsWithIds.put(R.id.rlUnfinished, 26);
        // Slots 27 to 32 are RecyclerViews.
        sViewsWithIds.put(R.id.rvApptHistory, 27);
        sViewsWithIds.put(R.id.rvCompletedInv, 28);
        sViewsWithIds.put(R.id.rvOpenInvoice, 29);
        sViewsWithIds.put(R.id.rvOpenServiceCall, 30);
        sViewsWithIds.put(R.id.rvPreSurvey, 31);
        sViewsWithIds.put(R.id.rvRecommend, 32);
        // Slots 33 to 60 are TextViews; the ids sort as strings, so tv12 comes before tv2.
        sViewsWithIds.put(R.id.textView13, 33);
        sViewsWithIds.put(R.id.tv1, 34);
        sViewsWithIds.put(R.id.tv12, 35);
        sViewsWithIds.put(R.id.tv2, 36);
        sViewsWithIds.put(R.id.tv3, 37);
        sViewsWithIds.put(R.id.tv5, 38);
        sViewsWithIds.put(R.id.tvAwLbl, 39);
        sViewsWithIds.put(R.id.tvDescLbl, 40);
        sViewsWithIds.put(R.id.tvDfLbl, 41);
        sViewsWithIds.put(R.id.tvHistoryLbl, 42);
        sViewsWithIds.put(R.id.tvHour, 43);
        sViewsWithIds.put(R.id.tvLsLbl, 44);
        sViewsWithIds.put(R.id.tvMinutes, 45);
        sViewsWithIds.put(R.id.tvPoLabel, 46);
        sViewsWithIds.put(R.id.tvPreLbl, 47);
        sViewsWithIds.put(R.id.tvReccomdLbl, 48);
        sViewsWithIds.put(R.id.tvScArrivalW, 49);
        sViewsWithIds.put(R.id.tvScDate, 50);
        sViewsWithIds.put(R.id.tvScDiagFee, 51);
        sViewsWithIds.put(R.id.tvScLeadSc, 52);
        sViewsWithIds.put(R.id.tvScLocation, 53);
        sViewsWithIds.put(R.id.tvScStatus, 54);
        sViewsWithIds.put(R.id.tvScType, 55);
        sViewsWithIds.put(R.id.tvSctLbl, 56);
        sViewsWithIds.put(R.id.tvStLbl, 57);
        sViewsWithIds.put(R.id.tvTagLbl, 58);
        sViewsWithIds.put(R.id.tvTitle, 59);
        sViewsWithIds.put(R.id.tvUnfBuisLbl, 60);
        // In slots 61 to 65, v1, v3 and v5 are TextViews, while v2 and v4 are plain Views.
        sViewsWithIds.put(R.id.v1, 61);
        sViewsWithIds.put(R.id.v2, 62);
        sViewsWithIds.put(R.id.v3, 63);
        sViewsWithIds.put(R.id.v4, 64);
        sViewsWithIds.put(R.id.v5, 65);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public AddServiceCallBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 66 slots: the root at 0 plus the 65 ids above; the size must reach the highest slot, 65.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 66, sIncludes, sViewsWithIds));
    }
    private AddServiceCallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable local fields. Each cast must match both the base constructor's parameter
        // type and the view in the layout; a mismatch throws ClassCastException when the binding
        // is built.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[9]
            , (android.widget.GridLayout) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.RelativeLayout) bindings[26]
            , (androidx.recyclerview.widget.RecyclerView) bindings[27]
            , (androidx.recyclerview.widget.RecyclerView) bindings[28]
            , (androidx.recyclerview.widget.RecyclerView) bindings[29]
            , (androidx.recyclerview.widget.RecyclerView) bindings[30]
            , (androidx.recyclerview.widget.RecyclerView) bindings[31]
            , (androidx.recyclerview.widget.RecyclerView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[56]
            , (android.widget.TextView) bindings[57]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[59]
            , (android.widget.TextView) bindings[60]
            , (android.widget.TextView) bindings[61]
            , (android.view.View) bindings[62]
            , (android.widget.TextView) bindings[63]
            , (android.view.View) bindings[64]
            , (android.widget.TextView) bindings[65]
            );
        // Slot 0 is the root LinearLayout, held here rather than passed to the base class.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and asks for a rebind; the rebind only clears the flag again.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, since the flag starts fully
            // set and invalidateAll sets it again.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and stores nothing, as the layout has no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing under the lock keeps hasPendingBindings consistent with a concurrent
            // invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

/*
 * Concrete binding for the activity_view_appmt_calender layout. A static table gives each view id
 * a slot number. The public constructor has ViewDataBinding.mapBindings walk the inflated tree and
 * fill a 65-slot array using that table. The private constructor casts each slot into the matching
 * parameter of the abstract parent. Slot 0 holds the root ScrollView. The layout has no variables
 * or binding expressions. The dirty-flag methods therefore only record that a rebind is due, and
 * executeBindings just clears that record.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public class ActivityViewAppmtCalenderBindingImpl extends ActivityViewAppmtCalenderBinding {

    /**
     * Null means the layout has no included layouts that need their own bindings, so mapBindings
     * creates no child binding objects.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view's resource id to its slot in the bindings array. For example R.id.btnStatus maps
     * to 20, so mapBindings stores the Button at bindings[20]. The private constructor then reads
     * it back from there as the first view argument.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is never listed here because mapBindings uses it for the root view itself.
        // Numbering therefore starts at 1.
        sViewsWithIds.put(R.id.containerOutside, 1);
        sViewsWithIds.put(R.id.tvTechnicianName, 2);
        sViewsWithIds.put(R.id.tv1, 3);
        sViewsWithIds.put(R.id.tvScType, 4);
        sViewsWithIds.put(R.id.tv2, 5);
        sViewsWithIds.put(R.id.tvScheduled, 6);
        sViewsWithIds.put(R.id.tvCustName, 7);
        sViewsWithIds.put(R.id.tvCustAddrs, 8);
        sViewsWithIds.put(R.id.tvCustContInfo, 9);
        sViewsWithIds.put(R.id.tvCustPhone, 10);
        sViewsWithIds.put(R.id.tv3, 11);
        sViewsWithIds.put(R.id.tvScDesc, 12);
        sViewsWithIds.put(R.id.tv4, 13);
        sViewsWithIds.put(R.id.tvTecNotes, 14);
        sViewsWithIds.put(R.id.tv5, 15);
        sViewsWithIds.put(R.id.llTags, 16);
        sViewsWithIds.put(R.id.glTags, 17);
        sViewsWithIds.put(R.id.ivAddTag, 18);
        sViewsWithIds.put(R.id.ivClose, 19);
        sViewsWithIds.put(R.id.btnStatus, 20);
        sViewsWithIds.put(R.id.ivCreateESM, 21);
        sViewsWithIds.put(R.id.ivStartDiagnostic, 22);
        sViewsWithIds.put(R.id.ivStartInvoice, 23);
        sViewsWithIds.put(R.id.ivViewCustomer, 24);
        sViewsWithIds.put(R.id.ivEditNotes, 25);
        sViewsWithIds.put(R.id.rlPreQuest, 26);
        sViewsWithIds.put(R.id.tvPreLbl, 27);
        sViewsWithIds.put(R.id.ivExpPreQuest, 28);
        sViewsWithIds.put(R.id.llPreQuestContainer, 29);
        sViewsWithIds.put(R.id.rvPreSurvey, 30);
        sViewsWithIds.put(R.id.rlSyncStatus, 31);
        sViewsWithIds.put(R.id.tvSyncLbl, 32);
        sViewsWithIds.put(R.id.ivSyncStatus, 33);
        sViewsWithIds.put(R.id.llSyncContainer, 34);
        sViewsWithIds.put(R.id.tvCustomerSync, 35);
        sViewsWithIds.put(R.id.tvEquipmentSync, 36);
        sViewsWithIds.put(R.id.tvServAgrSync, 37);
        sViewsWithIds.put(R.id.tvInvSync, 38);
        sViewsWithIds.put(R.id.tvDiagSync, 39);
        sViewsWithIds.put(R.id.tvCusNotesSync, 40);
        sViewsWithIds.put(R.id.tvApptSync, 41);
        sViewsWithIds.put(R.id.tvCusInfoSync, 42);
        sViewsWithIds.put(R.id.rlUnfinished, 43);
        sViewsWithIds.put(R.id.tvUnfBuisLbl, 44);
        sViewsWithIds.put(R.id.ivExpUnfinish, 45);
        sViewsWithIds.put(R.id.llUnfinishedContainer, 46);
        sViewsWithIds.put(R.id.v1, 47);
        sViewsWithIds.put(R.id.rvOpenInvoice, 48);
        sViewsWithIds.put(R.id.v2, 49);
        sViewsWithIds.put(R.id.v3, 50);
        sViewsWithIds.put(R.id.rvOpenServiceCall, 51);
        sViewsWithIds.put(R.id.rlRecommend, 52);
        sViewsWithIds.put(R.id.tvReccomdLbl, 53);
        sViewsWithIds.put(R.id.ivExpRecommend, 54);
        sViewsWithIds.put(R.id.llRecommendContainer, 55);
        sViewsWithIds.put(R.id.rvRecommend, 56);
        sViewsWithIds.put(R.id.rlHistory, 57);
        sViewsWithIds.put(R.id.tvHistoryLbl, 58);
        sViewsWithIds.put(R.id.ivExpHistory, 59);
        sViewsWithIds.put(R.id.llHistoryContainer, 60);
        sViewsWithIds.put(R.id.rvApptHistory, 61);
        sViewsWithIds.put(R.id.v4, 62);
        sViewsWithIds.put(R.id.v5, 63);
        // 64 is the highest slot in use, which is why the array size passed to mapBindings is 65.
        // A new view id needs the next free slot and a matching increase of that size.
        sViewsWithIds.put(R.id.rvCompletedInv, 64);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public ActivityViewAppmtCalenderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns an Object array of 65 entries, filled by the table above. The
        // chained constructor then reads each entry out of that array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 65, sIncludes, sViewsWithIds));
    }
    private ActivityViewAppmtCalenderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order, so each cast
        // picks its slot by id. For example the second argument, containerOutside, comes from slot
        // 1 and the third, glTags, from slot 17. The 0 says this binding tracks no observable
        // local fields.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[20]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.GridLayout) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[59]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[54]
            , (android.widget.ImageView) bindings[45]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[60]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[55]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[46]
            , (android.widget.RelativeLayout) bindings[57]
            , (android.widget.RelativeLayout) bindings[26]
            , (android.widget.RelativeLayout) bindings[52]
            , (android.widget.RelativeLayout) bindings[31]
            , (android.widget.RelativeLayout) bindings[43]
            , (androidx.recyclerview.widget.RecyclerView) bindings[61]
            , (androidx.recyclerview.widget.RecyclerView) bindings[64]
            , (androidx.recyclerview.widget.RecyclerView) bindings[48]
            , (androidx.recyclerview.widget.RecyclerView) bindings[51]
            , (androidx.recyclerview.widget.RecyclerView) bindings[30]
            , (androidx.recyclerview.widget.RecyclerView) bindings[56]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[47]
            , (android.view.View) bindings[49]
            , (android.widget.TextView) bindings[50]
            , (android.view.View) bindings[62]
            , (android.widget.TextView) bindings[63]
            );
        // The root is kept separately because it has no field in the parent class; the cast relies
        // on the layout's top element being a ScrollView.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the plain tag on the root once mapping is finished with it.
        this.mboundView0.setTag(null);
        // Records this binding on the root view, so a later bind or DataBindingUtil lookup on the
        // same view returns this instance instead of mapping the tree again.
        setRootTag(root);
        // Marks the binding dirty so the first scheduled pass runs executeBindings even though
        // nothing has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is read and written under the same lock in hasPendingBindings and
        // executeBindings, because invalidation may happen on a different thread from the pass
        // that clears it.
        synchronized(this) {
                // A single bit is enough because the layout has no variables whose changes would
                // need separate bits.
                mDirtyFlags = 0x1L;
        }
        // Asks the library to schedule executeBindings for a later frame instead of running it
        // immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any non-zero flag value, including the all-ones starting value, counts as pending; the
        // flag returns to zero only in executeBindings.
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
            return variableSet;
    }

    /**
     * Returns false in every case, so a field change never marks this binding dirty or triggers a
     * rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The only work is resetting the flag, so no view gets any value from here; all content in
     * these views is set by caller code through the public fields.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Binds the ESM proposal view layout, which has no data variables and a large view tree.
 * Thirty-nine widgets with ids are found once by mapBindings and passed, in slot order, to the
 * base class constructor. That tree includes ImageViews, a CircularImageView, LinearLayouts, a
 * RelativeLayout, a TableLayout and many TextViews. After that, the binding only tracks a single
 * dirty flag: invalidateAll sets it, hasPendingBindings reads it, and executeBindings clears it.
 * All three hold the instance lock.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.britevio.p3phoneapp.R;

/**
 * Concrete binding for fragment_esm_proposal_view; it has no variables, so a bind only clears the
 * dirty flag.
 */
public class FragmentEsmProposalViewBindingImpl extends FragmentEsmProposalViewBinding  {

    /**
     * No include entries are registered, so topBarInclude is found by id like any other view and
     * typed as a plain View.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Builds the id-to-slot table used by mapBindings. Slot 0 stays free for the root
        // LinearLayout, so numbering starts at 1 and runs to 39.
        sViewsWithIds = new android.util.SparseIntArray();
        // Ids are placed in ascending slot order. Adding a view means giving it the next slot,
        // raising the array size, and adding a matching cast at that position in the constructor.
        sViewsWithIds.put(R.id.btn_company_brochure_esm_invoice, 1);
        sViewsWithIds.put(R.id.edtNotesInvoiceEsm, 2);
        sViewsWithIds.put(R.id.imgExpncddIcon, 3);
        sViewsWithIds.put(R.id.imgExpndIcon, 4);
        sViewsWithIds.put(R.id.imgExpndIcon1, 5);
        sViewsWithIds.put(R.id.iv_cus_footer_proposal_invoice, 6);
        sViewsWithIds.put(R.id.ll_container_whatsnext, 7);
        sViewsWithIds.put(R.id.llContainerWhyus, 8);
        sViewsWithIds.put(R.id.ll_equipment_proposal_invoice_esm_container, 9);
        sViewsWithIds.put(R.id.llTechnicianDetails, 10);
        sViewsWithIds.put(R.id.progressBar, 11);
        sViewsWithIds.put(R.id.rlNotesInvoice, 12);
        sViewsWithIds.put(R.id.tbll_equipmentsummary_invoice_esm, 13);
        sViewsWithIds.put(R.id.tbll_price_container_proposal_invoice_esm, 14);
        sViewsWithIds.put(R.id.topBarInclude, 15);
        sViewsWithIds.put(R.id.tv_address_footer_proposal_invoice, 16);
        sViewsWithIds.put(R.id.tv_address_proposal_invoice_esm, 17);
        sViewsWithIds.put(R.id.tvBrand, 18);
        sViewsWithIds.put(R.id.tv_cus_name_footer_proposal_invoice, 19);
        sViewsWithIds.put(R.id.tv_customer_proposal_invoice_esm, 20);
        sViewsWithIds.put(R.id.tv_date_proposal_invoice_esm, 21);
        sViewsWithIds.put(R.id.tv_disclaimer_invoice_esm, 22);
        sViewsWithIds.put(R.id.tv_email_footer_proposal_invoice, 23);
        sViewsWithIds.put(R.id.tv_email_proposal_invoice_esm, 24);
        sViewsWithIds.put(R.id.tv_emi_proposal_invoice_esm, 25);
        sViewsWithIds.put(R.id.tv_exp_date_proposal_invoice_esm, 26);
        sViewsWithIds.put(R.id.tvExpLabel, 27);
        sViewsWithIds.put(R.id.tvExpandTitle, 28);
        sViewsWithIds.put(R.id.tvExpandTitle1, 29);
        sViewsWithIds.put(R.id.tvExpansdTitle, 30);
        sViewsWithIds.put(R.id.tv_finance_desc_invoice_proposal_esm, 31);
        sViewsWithIds.put(R.id.tvNotesInvoiceEsm, 32);
        sViewsWithIds.put(R.id.tv_optionname_proposal_invoice, 33);
        sViewsWithIds.put(R.id.tv_phone_footer_proposal_invoice, 34);
        sViewsWithIds.put(R.id.tv_phone_proposal_invoice_esm, 35);
        sViewsWithIds.put(R.id.tv_pronum_proposal_invoice_esm, 36);
        sViewsWithIds.put(R.id.tv_seervalue_proposal_invoice, 37);
        sViewsWithIds.put(R.id.tv_whyus_proposal_invoice, 38);
        // view1 takes the last slot, 39, and is cast only to View, so the base class sees it
        // without any widget-specific type.
        sViewsWithIds.put(R.id.view1, 39);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentEsmProposalViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array holds 40 slots: thirty-nine widgets with ids plus the root at index 0. The
        // size must exceed the highest slot in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    private FragmentEsmProposalViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the class the base constructor expects at that position. For
        // example, R.id.tvBrand maps to slot 18, so bindings[18] is cast to TextView and becomes
        // the eighteenth view argument. A layout that uses a different class for that id throws
        // ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (com.britevio.view.customviews.CircularImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ProgressBar) bindings[11]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TableLayout) bindings[14]
            , (android.view.View) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[38]
            , (android.view.View) bindings[39]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the root's tag once mapping is finished; a tag placed on the root in XML is
        // therefore lost.
        this.mboundView0.setTag(null);
        // Records this binding on the root view, so a later lookup from that view returns this
        // instance.
        setRootTag(root);
        // Sets the dirty flag and asks for the first bind pass. Because the field initializer set
        // every bit before this body ran, the flag is nonzero either way.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is defined, because the layout declares no variables.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Guarded by the same lock as the writes, since a long assignment is not atomic
            // without it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Nothing is stored: every variableId, including ones this layout does not know,
            // returns true.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, change callbacks never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flags is the entire bind pass. No text or visibility is set on any of
            // the thirty-nine views here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

/*
 * Builds the concrete binding for the invoice screen. It locates the 23 tracked slots of the
 * inflated tree in one pass and hands them to the parent constructor. It then keeps seven nested
 * bindings for included layouts in step with itself. A single long of dirty bits records which
 * nested bindings reported a change; invalidateAll, the onChange helpers and executeBindings set
 * and clear it under the object's lock. Refresh requests, the lifecycle owner and pending checks
 * are forwarded to the nested bindings in one fixed order. No variable is stored, so running the
 * bindings only means running the nested ones.
 */
package com.britevio.p3phoneapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.BR;

public class FragmentInvoiceViewBindingImpl extends FragmentInvoiceViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The size 23 matches the slot count given to mapBindings. The seven included layouts sit
        // inside the view at slot 1, and their bindings fill slots 5 to 11 in list order: for
        // example, invoice_detail_layout_phone goes to slot 5 and phone_app_sa_signature to slot
        // 11.
        sIncludes = new ViewDataBinding.IncludedLayouts(23);
        sIncludes.setIncludes(1, 
            new String[] {"invoice_detail_layout_phone", "phone_app_diagnostic_list_item", "phone_app_coupon_item", "phone_app_invoice_amount_breakup_view", "phone_app_work_auth_signature", "phone_app_work_comp_signature", "phone_app_sa_signature"},
            new int[] {5, 6, 7, 8, 9, 10, 11},
            new int[] {com.britevio.p3phoneapp.R.layout.invoice_detail_layout_phone,
                com.britevio.p3phoneapp.R.layout.phone_app_diagnostic_list_item,
                com.britevio.p3phoneapp.R.layout.phone_app_coupon_item,
                com.britevio.p3phoneapp.R.layout.phone_app_invoice_amount_breakup_view,
                com.britevio.p3phoneapp.R.layout.phone_app_work_auth_signature,
                com.britevio.p3phoneapp.R.layout.phone_app_work_comp_signature,
                com.britevio.p3phoneapp.R.layout.phone_app_sa_signature});
        // Maps view ids to slots 3, 4 and 12 to 22. Slots 0, 1 and 2 have no entry here, which is
        // why those three views have their tags cleared in the constructor after mapping.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.britevio.p3phoneapp.R.id.includeHeader, 3);
        sViewsWithIds.put(com.britevio.p3phoneapp.R.id.includeCartItem, 4);
        sViewsWithIds.put(com.britevio.p3phoneapp.R.id.layoutMain, 12);
        sViewsWithIds.put(com.britevio.p3phoneapp.R.id.gradient, 13);
        sViewsWithIds.put(com.britevio.p3phoneapp.R.id.ivBack, 14);
        sViewsWithIds.put(com.britevio.p3phoneapp.R.id.title, 15);
        sViewsWithIds.put(com.britevio.p3phoneapp.R.id.optionInvoice, 16);
        sViewsWithIds.put(com.britevio.p3phoneapp.R.id.scrollView, 17);
        sViewsWithIds.put(com.britevio.p3phoneapp.R.id.textViewInvStatus, 18);
        sViewsWithIds.put(com.britevio.p3phoneapp.R.id.textViewInvNo, 19);
        sViewsWithIds.put(com.britevio.p3phoneapp.R.id.imageViewInvOption2, 20);
        sViewsWithIds.put(com.britevio.p3phoneapp.R.id.textViewCustNotesHeading, 21);
        sViewsWithIds.put(com.britevio.p3phoneapp.R.id.textViewCustomerNotes, 22);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootView;

    public FragmentInvoiceViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree once and returns an array indexed by slot; the private
        // constructor reads it using the same slot numbers as the static tables above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private FragmentInvoiceViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 7 as the local field count, one observed slot per nested binding, matching cases
        // 0 to 6 in onFieldChange. Each cast must match the view type at its slot: for example,
        // slot 1 is the ConstraintLayout for dataMainLayout and slot 2 is the LinearLayout for
        // llCart.
        super(bindingComponent, root, 7
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.ImageView) bindings[20]
            , (android.view.View) bindings[4]
            , (com.britevio.p3phoneapp.databinding.PhoneAppCouponItemBinding) bindings[7]
            , (com.britevio.p3phoneapp.databinding.PhoneAppDiagnosticListItemBinding) bindings[6]
            , (android.view.View) bindings[3]
            , (com.britevio.p3phoneapp.databinding.InvoiceDetailLayoutPhoneBinding) bindings[5]
            , (com.britevio.p3phoneapp.databinding.PhoneAppInvoiceAmountBreakupViewBinding) bindings[8]
            , (com.britevio.p3phoneapp.databinding.PhoneAppSaSignatureBinding) bindings[11]
            , (com.britevio.p3phoneapp.databinding.PhoneAppWorkAuthSignatureBinding) bindings[9]
            , (com.britevio.p3phoneapp.databinding.PhoneAppWorkCompSignatureBinding) bindings[10]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ScrollView) bindings[17]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[15]
            );
        // Clears the tag that located this view during mapping, so it does not stay on the live
        // view; llCart and rootView get the same treatment below.
        this.dataMainLayout.setTag(null);
        // Links each nested binding to this one as its container, so a rebind requested by a
        // nested binding is routed through this binding.
        setContainedBinding(this.includeCouponListItem);
        setContainedBinding(this.includeDiagListItem);
        setContainedBinding(this.includeInvoiceDetail);
        setContainedBinding(this.includeInvoiceamtbreakup);
        setContainedBinding(this.includeSaSign);
        setContainedBinding(this.includeWaSign);
        setContainedBinding(this.includeWcSign);
        this.llCart.setTag(null);
        // Slot 0 is the layout's top view, cast to FrameLayout; this cast fails if the layout's
        // root type ever changes.
        this.rootView = (android.widget.FrameLayout) bindings[0];
        this.rootView.setTag(null);
        // Stores this binding on the root view, so later lookups on that view return this instance
        // instead of building a new one.
        setRootTag(root);
        // Runs last, after every field and link is in place, and schedules the first bind pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any per-include bits are replaced by bit 0x80, which
                // belongs to no include. The nested bindings are then invalidated one by one, and
                // a single rebind is requested for the whole tree.
                mDirtyFlags = 0x80L;
        }
        includeInvoiceDetail.invalidateAll();
        includeDiagListItem.invalidateAll();
        includeCouponListItem.invalidateAll();
        includeInvoiceamtbreakup.invalidateAll();
        includeWaSign.invalidateAll();
        includeWcSign.invalidateAll();
        includeSaSign.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true as soon as this binding's own bits are nonzero or any nested binding
        // reports pending work, checking in the same order as invalidateAll; it returns false only
        // when all eight sources are clear.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeInvoiceDetail.hasPendingBindings()) {
            return true;
        }
        if (includeDiagListItem.hasPendingBindings()) {
            return true;
        }
        if (includeCouponListItem.hasPendingBindings()) {
            return true;
        }
        if (includeInvoiceamtbreakup.hasPendingBindings()) {
            return true;
        }
        if (includeWaSign.hasPendingBindings()) {
            return true;
        }
        if (includeWcSign.hasPendingBindings()) {
            return true;
        }
        if (includeSaSign.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Calls the base class first, then pushes the same owner to each nested binding, so every
        // included layout shares one lifecycle owner with this screen.
        super.setLifecycleOwner(lifecycleOwner);
        includeInvoiceDetail.setLifecycleOwner(lifecycleOwner);
        includeDiagListItem.setLifecycleOwner(lifecycleOwner);
        includeCouponListItem.setLifecycleOwner(lifecycleOwner);
        includeInvoiceamtbreakup.setLifecycleOwner(lifecycleOwner);
        includeWaSign.setLifecycleOwner(lifecycleOwner);
        includeWcSign.setLifecycleOwner(lifecycleOwner);
        includeSaSign.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the observed slot from 0 to 6 reserved by the field count of 7. Each
        // case casts object to the nested binding type tied to that slot here; any other id
        // returns false and no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeWaSign((com.britevio.p3phoneapp.databinding.PhoneAppWorkAuthSignatureBinding) object, fieldId);
            case 1 :
                return onChangeIncludeInvoiceDetail((com.britevio.p3phoneapp.databinding.InvoiceDetailLayoutPhoneBinding) object, fieldId);
            case 2 :
                return onChangeIncludeSaSign((com.britevio.p3phoneapp.databinding.PhoneAppSaSignatureBinding) object, fieldId);
            case 3 :
                return onChangeIncludeInvoiceamtbreakup((com.britevio.p3phoneapp.databinding.PhoneAppInvoiceAmountBreakupViewBinding) object, fieldId);
            case 4 :
                return onChangeIncludeDiagListItem((com.britevio.p3phoneapp.databinding.PhoneAppDiagnosticListItemBinding) object, fieldId);
            case 5 :
                return onChangeIncludeWcSign((com.britevio.p3phoneapp.databinding.PhoneAppWorkCompSignatureBinding) object, fieldId);
            case 6 :
                return onChangeIncludeCouponListItem((com.britevio.p3phoneapp.databinding.PhoneAppCouponItemBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeWaSign(com.britevio.p3phoneapp.databinding.PhoneAppWorkAuthSignatureBinding IncludeWaSign, int fieldId) {
        // Sets bit 0x1 only when the nested binding reports that all its fields changed (BR._all).
        // A change to a single field id returns false and leaves the flags alone. The six helpers
        // below follow the same pattern, each with its own bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeInvoiceDetail(com.britevio.p3phoneapp.databinding.InvoiceDetailLayoutPhoneBinding IncludeInvoiceDetail, int fieldId) {
        // Bit 0x2 marks the invoice detail include; the flag-mapping table at the end of the class
        // lists every bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeSaSign(com.britevio.p3phoneapp.databinding.PhoneAppSaSignatureBinding IncludeSaSign, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeInvoiceamtbreakup(com.britevio.p3phoneapp.databinding.PhoneAppInvoiceAmountBreakupViewBinding IncludeInvoiceamtbreakup, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeDiagListItem(com.britevio.p3phoneapp.databinding.PhoneAppDiagnosticListItemBinding IncludeDiagListItem, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeWcSign(com.britevio.p3phoneapp.databinding.PhoneAppWorkCompSignatureBinding IncludeWcSign, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeCouponListItem(com.britevio.p3phoneapp.databinding.PhoneAppCouponItemBinding IncludeCouponListItem, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x40 is the highest per-include bit; 0x80 above it is set only by
                    // invalidateAll.
                    mDirtyFlags |= 0x40L;
                }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears every dirty bit under the lock before running the nested bindings, so a
            // change reported during that run sets a fresh bit that is kept rather than wiped
            // afterwards.
            mDirtyFlags = 0;
        }
        // Runs each nested binding's pending work in the same order used by invalidateAll and
        // hasPendingBindings; this class writes no view values itself.
        executeBindingsOn(includeInvoiceDetail);
        executeBindingsOn(includeDiagListItem);
        executeBindingsOn(includeCouponListItem);
        executeBindingsOn(includeInvoiceamtbreakup);
        executeBindingsOn(includeWaSign);
        executeBindingsOn(includeWcSign);
        executeBindingsOn(includeSaSign);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeWaSign
        flag 1 (0x2L): includeInvoiceDetail
        flag 2 (0x4L): includeSaSign
        flag 3 (0x8L): includeInvoiceamtbreakup
        flag 4 (0x10L): includeDiagListItem
        flag 5 (0x20L): includeWcSign
        flag 6 (0x40L): includeCouponListItem
        flag 7 (0x80L): null
    flag mapping end*/
}

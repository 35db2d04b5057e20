/*
 * Binds fragment_invoice_payment and its ten included layouts as one rebind unit. During
 * construction, mapBindings fills a sixteen-slot array: sIncludes tells it which slots hold a
 * binding for an included layout's view, and sViewsWithIds places the other views. The private
 * constructor passes the slots to the parent and registers each include as a contained binding.
 * After that, invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings fan out to
 * every include in the same fixed order. onFieldChange turns a report that one include changed as
 * a whole into that include's bit in mDirtyFlags.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.britevio.p3phoneapp.BR;
import com.britevio.p3phoneapp.R;

/**
 * Concrete binding for fragment_invoice_payment; it has no variables and forwards rebinds to its
 * included layouts.
 */
public class FragmentInvoicePaymentBindingImpl extends FragmentInvoicePaymentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized to the bindings array so any slot could list includes; only slot 0, the root, does
        // here.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(16);
        // The three arrays are parallel: the nth layout name is bound into the nth slot index with
        // the nth layout id, so the cc-other form lands in slot 2 and the other-payment form in
        // slot 11. Adding or reordering an include means changing all three arrays together, along
        // with the casts in the private constructor.
        sIncludes.setIncludes(0, 
            new String[] {"payment_cc_other_entry_layout", "payment_cash_entry_layout", "payment_check_entry_layout", "payment_ecrypt_layout", "payment_ecrypt_reader_layout", "payment_genius_entry_layout", "payment_genius_mini_entry_layout", "payment_invoice_detail_layout", "payment_manual_swipe_entry_layout", "payment_other_entry_layout"},
            new int[] {2, 3, 4, 5, 6, 7, 8, 9, 10, 11},
            new int[] {R.layout.payment_cc_other_entry_layout,
                R.layout.payment_cash_entry_layout,
                R.layout.payment_check_entry_layout,
                R.layout.payment_ecrypt_layout,
                R.layout.payment_ecrypt_reader_layout,
                R.layout.payment_genius_entry_layout,
                R.layout.payment_genius_mini_entry_layout,
                R.layout.payment_invoice_detail_layout,
                R.layout.payment_manual_swipe_entry_layout,
                R.layout.payment_other_entry_layout});
        // Slot 1 holds imageViewSettings and slots 12 to 15 hold the remaining views, so the id'd
        // views sit on both sides of the include block at 2 to 11.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imageViewSettings, 1);
        sViewsWithIds.put(R.id.ivBack, 12);
        sViewsWithIds.put(R.id.optionInvoicePayment, 13);
        sViewsWithIds.put(R.id.textViewPaymentMethodHeader, 14);
        sViewsWithIds.put(R.id.textViewSwipeReaderWarning, 15);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentInvoicePaymentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 16 counts the root at slot 0, the settings image at 1, ten includes at 2 to 11
        // and four views at 12 to 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentInvoicePaymentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 10 is the local field count, one observable slot per include, matching the
        // localFieldId values 0 to 9 that onFieldChange switches on.
        super(bindingComponent, root, 10
            , (android.widget.ImageView) bindings[1]
            , (com.britevio.p3phoneapp.databinding.PaymentCcOtherEntryLayoutBinding) bindings[2]
            , (com.britevio.p3phoneapp.databinding.PaymentCashEntryLayoutBinding) bindings[3]
            , (com.britevio.p3phoneapp.databinding.PaymentCheckEntryLayoutBinding) bindings[4]
            , (com.britevio.p3phoneapp.databinding.PaymentEcryptLayoutBinding) bindings[5]
            , (com.britevio.p3phoneapp.databinding.PaymentEcryptReaderLayoutBinding) bindings[6]
            , (com.britevio.p3phoneapp.databinding.PaymentGeniusEntryLayoutBinding) bindings[7]
            , (com.britevio.p3phoneapp.databinding.PaymentGeniusMiniEntryLayoutBinding) bindings[8]
            , (com.britevio.p3phoneapp.databinding.PaymentInvoiceDetailLayoutBinding) bindings[9]
            , (com.britevio.p3phoneapp.databinding.PaymentManualSwipeEntryLayoutBinding) bindings[10]
            , (com.britevio.p3phoneapp.databinding.PaymentOtherEntryLayoutBinding) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes this binding the container of each include, so an include's own rebind request is
        // passed up and served by this binding's executeBindings rather than scheduled on its own.
        setContainedBinding(this.includeCCOtherForm);
        setContainedBinding(this.includeCashForm);
        setContainedBinding(this.includeCheckForm);
        setContainedBinding(this.includeEcryptForm);
        setContainedBinding(this.includeEcryptReaderForm);
        setContainedBinding(this.includeGeniusForm);
        setContainedBinding(this.includeGeniusMiniForm);
        setContainedBinding(this.includeInvoiceDetail);
        setContainedBinding(this.includeManualSwipeForm);
        setContainedBinding(this.includePaymentOtherForm);
        setRootTag(root);
        // This runs after the field initializer and after the includes are contained. It can
        // therefore invalidate each include and cut the all-ones start value of mDirtyFlags down
        // to bit 10 before asking for the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 10, the flag for this binding as a whole, is set; the include bits 0 to
                // 9 stay clear because each include marks itself in its own invalidateAll. The
                // plain assignment also drops any include bits already set, which has no effect,
                // since executeBindings does not read single bits.
                mDirtyFlags = 0x400L;
        }
        // Each include's invalidateAll marks it dirty and, because the include is contained, sends
        // its rebind request up to this binding.
        includeCCOtherForm.invalidateAll();
        includeCashForm.invalidateAll();
        includeCheckForm.invalidateAll();
        includeEcryptForm.invalidateAll();
        includeEcryptReaderForm.invalidateAll();
        includeGeniusForm.invalidateAll();
        includeGeniusMiniForm.invalidateAll();
        includeInvoiceDetail.invalidateAll();
        includeManualSwipeForm.invalidateAll();
        includePaymentOtherForm.invalidateAll();
        // One request here schedules the pass that runs executeBindings, which in turn executes
        // all ten includes.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks this binding's own bits first under the lock. Then it asks each include in
            // field order and stops at the first with pending work; the includes are queried
            // outside the lock.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeCCOtherForm.hasPendingBindings()) {
            return true;
        }
        if (includeCashForm.hasPendingBindings()) {
            return true;
        }
        if (includeCheckForm.hasPendingBindings()) {
            return true;
        }
        if (includeEcryptForm.hasPendingBindings()) {
            return true;
        }
        if (includeEcryptReaderForm.hasPendingBindings()) {
            return true;
        }
        if (includeGeniusForm.hasPendingBindings()) {
            return true;
        }
        if (includeGeniusMiniForm.hasPendingBindings()) {
            return true;
        }
        if (includeInvoiceDetail.hasPendingBindings()) {
            return true;
        }
        if (includeManualSwipeForm.hasPendingBindings()) {
            return true;
        }
        if (includePaymentOtherForm.hasPendingBindings()) {
            return true;
        }
        // Returns false only when this binding and all ten includes are clean.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and reports every id as accepted; this class has no field to hold a
        // variable.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The base class takes the owner first; then every include gets the same owner, so
        // lifecycle-aware observation inside them follows this binding's owner.
        super.setLifecycleOwner(lifecycleOwner);
        includeCCOtherForm.setLifecycleOwner(lifecycleOwner);
        includeCashForm.setLifecycleOwner(lifecycleOwner);
        includeCheckForm.setLifecycleOwner(lifecycleOwner);
        includeEcryptForm.setLifecycleOwner(lifecycleOwner);
        includeEcryptReaderForm.setLifecycleOwner(lifecycleOwner);
        includeGeniusForm.setLifecycleOwner(lifecycleOwner);
        includeGeniusMiniForm.setLifecycleOwner(lifecycleOwner);
        includeInvoiceDetail.setLifecycleOwner(lifecycleOwner);
        includeManualSwipeForm.setLifecycleOwner(lifecycleOwner);
        includePaymentOtherForm.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each localFieldId from 0 to 9 stands for one include, in the same order as the include
        // fields and dirty bits 0 to 9; the object is cast to that include's binding type.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeCCOtherForm((com.britevio.p3phoneapp.databinding.PaymentCcOtherEntryLayoutBinding) object, fieldId);
            case 1 :
                return onChangeIncludeCashForm((com.britevio.p3phoneapp.databinding.PaymentCashEntryLayoutBinding) object, fieldId);
            case 2 :
                return onChangeIncludeCheckForm((com.britevio.p3phoneapp.databinding.PaymentCheckEntryLayoutBinding) object, fieldId);
            case 3 :
                return onChangeIncludeEcryptForm((com.britevio.p3phoneapp.databinding.PaymentEcryptLayoutBinding) object, fieldId);
            case 4 :
                return onChangeIncludeEcryptReaderForm((com.britevio.p3phoneapp.databinding.PaymentEcryptReaderLayoutBinding) object, fieldId);
            case 5 :
                return onChangeIncludeGeniusForm((com.britevio.p3phoneapp.databinding.PaymentGeniusEntryLayoutBinding) object, fieldId);
            case 6 :
                return onChangeIncludeGeniusMiniForm((com.britevio.p3phoneapp.databinding.PaymentGeniusMiniEntryLayoutBinding) object, fieldId);
            case 7 :
                return onChangeIncludeInvoiceDetail((com.britevio.p3phoneapp.databinding.PaymentInvoiceDetailLayoutBinding) object, fieldId);
            case 8 :
                return onChangeIncludeManualSwipeForm((com.britevio.p3phoneapp.databinding.PaymentManualSwipeEntryLayoutBinding) object, fieldId);
            case 9 :
                return onChangeIncludePaymentOtherForm((com.britevio.p3phoneapp.databinding.PaymentOtherEntryLayoutBinding) object, fieldId);
        }
        // An id outside 0 to 9 is not handled here, so it returns false and no rebind follows.
        return false;
    }
    private boolean onChangeIncludeCCOtherForm(com.britevio.p3phoneapp.databinding.PaymentCcOtherEntryLayoutBinding IncludeCCOtherForm, int fieldId) {
        // Only a whole-binding change (BR._all) marks the include dirty; a report for a single
        // property returns false and leaves the flags alone. For example, localFieldId 0 with
        // BR._all on a clean binding leaves mDirtyFlags at 0x1 and returns true, which makes the
        // base class request a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeCashForm(com.britevio.p3phoneapp.databinding.PaymentCashEntryLayoutBinding IncludeCashForm, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeCheckForm(com.britevio.p3phoneapp.databinding.PaymentCheckEntryLayoutBinding IncludeCheckForm, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeEcryptForm(com.britevio.p3phoneapp.databinding.PaymentEcryptLayoutBinding IncludeEcryptForm, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeEcryptReaderForm(com.britevio.p3phoneapp.databinding.PaymentEcryptReaderLayoutBinding IncludeEcryptReaderForm, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 4 (0x10) belongs to includeEcryptReaderForm; ORing keeps bits already
                    // set by other includes, so 0x2 followed by 0x10 gives 0x12.
                    mDirtyFlags |= 0x10L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeGeniusForm(com.britevio.p3phoneapp.databinding.PaymentGeniusEntryLayoutBinding IncludeGeniusForm, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeGeniusMiniForm(com.britevio.p3phoneapp.databinding.PaymentGeniusMiniEntryLayoutBinding IncludeGeniusMiniForm, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeInvoiceDetail(com.britevio.p3phoneapp.databinding.PaymentInvoiceDetailLayoutBinding IncludeInvoiceDetail, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeManualSwipeForm(com.britevio.p3phoneapp.databinding.PaymentManualSwipeEntryLayoutBinding IncludeManualSwipeForm, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludePaymentOtherForm(com.britevio.p3phoneapp.databinding.PaymentOtherEntryLayoutBinding IncludePaymentOtherForm, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 9 (0x200) is the last include bit; bit 10 (0x400) stays reserved for
                    // invalidateAll.
                    mDirtyFlags |= 0x200L;
                }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears all bits before running the includes, so a change reported while they execute
            // sets its bit again and leads to a later pass instead of being lost.
            mDirtyFlags = 0;
        }
        // The includes run in field order with no dirty bit tested, so every pass here reaches all
        // ten, and each include's own pending state decides what work it does.
        executeBindingsOn(includeCCOtherForm);
        executeBindingsOn(includeCashForm);
        executeBindingsOn(includeCheckForm);
        executeBindingsOn(includeEcryptForm);
        executeBindingsOn(includeEcryptReaderForm);
        executeBindingsOn(includeGeniusForm);
        executeBindingsOn(includeGeniusMiniForm);
        executeBindingsOn(includeInvoiceDetail);
        executeBindingsOn(includeManualSwipeForm);
        executeBindingsOn(includePaymentOtherForm);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeCCOtherForm
        flag 1 (0x2L): includeCashForm
        flag 2 (0x4L): includeCheckForm
        flag 3 (0x8L): includeEcryptForm
        flag 4 (0x10L): includeEcryptReaderForm
        flag 5 (0x20L): includeGeniusForm
        flag 6 (0x40L): includeGeniusMiniForm
        flag 7 (0x80L): includeInvoiceDetail
        flag 8 (0x100L): includeManualSwipeForm
        flag 9 (0x200L): includePaymentOtherForm
        flag 10 (0x400L): null
    flag mapping end*/
}

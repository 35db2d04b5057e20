/*
 * Wires the 76 id-bearing views of the customer info layout into the fields of its parent class by
 * slot number. Almost all are text views, plus a GridLayout, an ImageView, a LinearLayout and six
 * plain Views. There are no variables, included layouts or observed fields, so the binding's only
 * state is one dirty bit. invalidateAll sets it, hasPendingBindings reports it, and
 * executeBindings clears it without touching any view. Any text the views show comes from the
 * layout itself or from code that writes to the view fields directly.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.britevio.p3phoneapp.R;

/**
 * Concrete binding for fragment_customer_info; it has no variables, so a bind only clears the dirty
 * flag.
 */
public class FragmentCustomerInfoBindingImpl extends FragmentCustomerInfoBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Nothing is included, so every slot holds a plain view.
        sIncludes = null;
        // Slots follow the ids in text order, not numeric order. For example, tv1 is 31, then
        // tv10, tv11 and tv12 take 32 to 34 before tv2 at 35. This table, the count of 77 and the
        // casts in the constructor must agree slot for slot.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.billingCity, 1);
        sViewsWithIds.put(R.id.billingCityHeader, 2);
        sViewsWithIds.put(R.id.billingState, 3);
        sViewsWithIds.put(R.id.billingStateHeader, 4);
        sViewsWithIds.put(R.id.billingStreet1, 5);
        sViewsWithIds.put(R.id.billingStreet1Header, 6);
        sViewsWithIds.put(R.id.billingStreet2, 7);
        sViewsWithIds.put(R.id.billingStreet2Header, 8);
        sViewsWithIds.put(R.id.billingZip, 9);
        sViewsWithIds.put(R.id.billingZipHeader, 10);
        // Slot 11 is the only GridLayout, slots 12 and 13 are an ImageView and a LinearLayout, and
        // the rest up to 70 are TextViews.
        sViewsWithIds.put(R.id.glTags, 11);
        sViewsWithIds.put(R.id.ivActiveSA, 12);
        sViewsWithIds.put(R.id.llTags, 13);
        sViewsWithIds.put(R.id.serviceCity, 14);
        sViewsWithIds.put(R.id.serviceCityHeader, 15);
        sViewsWithIds.put(R.id.serviceLocationName, 16);
        sViewsWithIds.put(R.id.serviceLocationNameHeader, 17);
        sViewsWithIds.put(R.id.serviceState, 18);
        sViewsWithIds.put(R.id.serviceStateHeader, 19);
        sViewsWithIds.put(R.id.serviceStreet1, 20);
        sViewsWithIds.put(R.id.serviceStreet1Header, 21);
        sViewsWithIds.put(R.id.serviceStreet2, 22);
        sViewsWithIds.put(R.id.serviceStreet2Header, 23);
        sViewsWithIds.put(R.id.serviceZip, 24);
        sViewsWithIds.put(R.id.serviceZipHeader, 25);
        sViewsWithIds.put(R.id.textViewBillingAddHeader, 26);
        sViewsWithIds.put(R.id.textViewEmail, 27);
        sViewsWithIds.put(R.id.textViewGeneralInfoHeader, 28);
        sViewsWithIds.put(R.id.textViewPhone, 29);
        sViewsWithIds.put(R.id.textViewServiceAddHeader, 30);
        sViewsWithIds.put(R.id.tv1, 31);
        sViewsWithIds.put(R.id.tv10, 32);
        sViewsWithIds.put(R.id.tv11, 33);
        sViewsWithIds.put(R.id.tv12, 34);
        sViewsWithIds.put(R.id.tv2, 35);
        sViewsWithIds.put(R.id.tv3, 36);
        sViewsWithIds.put(R.id.tv4, 37);
        sViewsWithIds.put(R.id.tv5, 38);
        sViewsWithIds.put(R.id.tv6, 39);
        sViewsWithIds.put(R.id.tv7, 40);
        sViewsWithIds.put(R.id.tv77, 41);
        sViewsWithIds.put(R.id.tv8, 42);
        sViewsWithIds.put(R.id.tv9, 43);
        sViewsWithIds.put(R.id.tvBillingTerms, 44);
        sViewsWithIds.put(R.id.tvBillingTermsHeader, 45);
        sViewsWithIds.put(R.id.tvCommPref, 46);
        sViewsWithIds.put(R.id.tvCommPrefHeader, 47);
        sViewsWithIds.put(R.id.tvComments, 48);
        sViewsWithIds.put(R.id.tvCompany, 49);
        sViewsWithIds.put(R.id.tvCreatedDate, 50);
        sViewsWithIds.put(R.id.tvCreatedDateHeader, 51);
        sViewsWithIds.put(R.id.tvCusNum, 52);
        sViewsWithIds.put(R.id.tvCustAlternativePhone, 53);
        sViewsWithIds.put(R.id.tvCustOtherPhone, 54);
        sViewsWithIds.put(R.id.tvCustPrimaryEmail, 55);
        sViewsWithIds.put(R.id.tvCustPrimaryPhone, 56);
        sViewsWithIds.put(R.id.tvCustSecondaryEmail, 57);
        sViewsWithIds.put(R.id.tvCustSecondaryPhone, 58);
        sViewsWithIds.put(R.id.tvCustomerName, 59);
        sViewsWithIds.put(R.id.tvCustomerNameHeader, 60);
        sViewsWithIds.put(R.id.tvCustomerType, 61);
        sViewsWithIds.put(R.id.tvDNS, 62);
        sViewsWithIds.put(R.id.tvDNSHeader, 63);
        sViewsWithIds.put(R.id.tvFirstName, 64);
        sViewsWithIds.put(R.id.tvFirstNameHeader, 65);
        sViewsWithIds.put(R.id.tvInvTemplate, 66);
        sViewsWithIds.put(R.id.tvInvTemplateHeader, 67);
        sViewsWithIds.put(R.id.tvLastName, 68);
        sViewsWithIds.put(R.id.tvLastNameHeader, 69);
        sViewsWithIds.put(R.id.tvLeadSource, 70);
        // Slots 71 to 76 are cast only to View, so they may be any view type in the layout.
        sViewsWithIds.put(R.id.view1, 71);
        sViewsWithIds.put(R.id.view2, 72);
        sViewsWithIds.put(R.id.view3, 73);
        sViewsWithIds.put(R.id.view4, 74);
        sViewsWithIds.put(R.id.view5, 75);
        sViewsWithIds.put(R.id.view6, 76);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentCustomerInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 77 is one more than the highest slot, 76, with slot 0 taken by the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 77, sIncludes, sViewsWithIds));
    }
    private FragmentCustomerInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields. The 76 views are passed by position, so bindings[k] lands in the k-th
        // view parameter of the parent constructor; for example, tvCustomerName maps to slot 59
        // and is the 59th view argument. A cast that does not match the view's real type throws
        // ClassCastException here, during construction.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.GridLayout) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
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
            , (android.widget.TextView) bindings[62]
            , (android.widget.TextView) bindings[63]
            , (android.widget.TextView) bindings[64]
            , (android.widget.TextView) bindings[65]
            , (android.widget.TextView) bindings[66]
            , (android.widget.TextView) bindings[67]
            , (android.widget.TextView) bindings[68]
            , (android.widget.TextView) bindings[69]
            , (android.widget.TextView) bindings[70]
            , (android.view.View) bindings[71]
            , (android.view.View) bindings[72]
            , (android.view.View) bindings[73]
            , (android.view.View) bindings[74]
            , (android.view.View) bindings[75]
            , (android.view.View) bindings[76]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag once the mapping step has read it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last so the new binding begins with its one flag set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Writes 0x1 outright, replacing the all-ones value the field received after the
                // parent constructor returned.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock that invalidateAll and executeBindings use, so it sees
            // either the set or the cleared flag and never a torn long.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is reported as set even though nothing is kept, since the layout
        // declares none.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered under any local id, so every change notice is answered false
        // and triggers no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // This is the whole bind: the flag is reset and no view is touched, so
            // hasPendingBindings stays false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

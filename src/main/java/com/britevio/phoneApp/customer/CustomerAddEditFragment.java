/*
 * Builds the form in a fixed order: initUi assigns the four sub-bindings and hides what an edit
 * does not change, AddressFormat reads the dealer settings, and registerUi wires the listeners.
 * Only then is the form filled with defaults or with the stored customer. Dropdown choices live as
 * JSON items in the tags of their TextViews; setChoice writes them from the popup or the load, and
 * validate and save read them back. save checks the form against the dealer's format and sales tax
 * rule. It then inserts a customer with billing and service locations, or updates the customer and
 * its billing rows.
 */
package com.britevio.phoneApp.customer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.p3phoneapp.CustomerAdd;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentCustomerAddEditBinding;
import com.britevio.p3phoneapp.databinding.LayoutCustomerAddEditPart1Binding;
import com.britevio.p3phoneapp.databinding.LayoutCustomerAddEditPart2Binding;
import com.britevio.p3phoneapp.databinding.LayoutCustomerAddEditPart3Binding;
import com.britevio.p3phoneapp.databinding.LayoutCustomerAddEditPart4Binding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.model.singleton.Dealer;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a customer with its billing address and primary service location ("customerAdd"), or edits
 * a customer and its billing address ("customerEdit" with CustomerID). The rows are written as
 * CustomerAdd writes them on the tablet, with WebSynchFlag 0 for the next customer sync; saving
 * goes back to the calling screen, which reloads the customer from the database.
 */
public class CustomerAddEditFragment extends BaseFragment implements View.OnClickListener {

    FragmentCustomerAddEditBinding binding;
    LayoutCustomerAddEditPart1Binding bindingName;
    LayoutCustomerAddEditPart2Binding bindingContact;
    LayoutCustomerAddEditPart3Binding bindingAddress;
    LayoutCustomerAddEditPart4Binding bindingOther;

    /**
     * False when the fragment has no arguments, so the screen then edits the customer whose ID is
     * the empty string.
     */
    boolean isInsert;
    String CustomerID = "";
    /**
     * Both keep these defaults (US labels and checks, no sales tax requirement) when the dealer
     * table has no row.
     */
    boolean isCanadian = false;
    int IsSalesTaxRequired = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The "customerAdd" flag picks the mode; CustomerID defaults to empty and is replaced
            // by the new ID when an insert saves.
            isInsert = getArguments().getBoolean("customerAdd", false);
            CustomerID = getArguments().getString("CustomerID", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_customer_add_edit, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUi must come first: every later step uses the sub-bindings it assigns and would
        // otherwise hit null.
        initUi();
        AddressFormat();
        registerUi();
        if (isInsert) {
            setDefaultTemplate();
        } else {
            setDataForUpdate();
        }
    }

    private void initUi() {
        bindingName = binding.layout1;
        bindingContact = binding.layout2;
        bindingAddress = binding.layout3;
        bindingOther = binding.layout4;
        if (isInsert) {
            setTitle("Add Customer");
        } else {
            setTitle("Edit Customer");
            // An edit changes the customer and its billing address; service locations are edited
            // in LocationAddEditFragment.
            hideView(bindingAddress.cbSameAsBilling, bindingAddress.tvPrimaryLocationName, bindingAddress.etPrimaryLocationName,
                    bindingAddress.tvSalesTaxLbl, bindingAddress.tvSalesTax);
            // The service address fields are the same group that the same-as-billing checkbox
            // toggles.
            hideView(getServiceAddressViews());
        }
    }

    /**
     * Returns a new array on each call, listing the labels and boxes of the service address, which
     * edit mode and the same-as-billing checkbox hide or show as one group.
     */
    private View[] getServiceAddressViews() {
        return new View[]{bindingAddress.tvStreet1, bindingAddress.etPrimaryStreetAddress1, bindingAddress.etPrimaryStreetAddress2,
                bindingAddress.tvCity, bindingAddress.etPrimaryCity, bindingAddress.tvState, bindingAddress.etPrimaryState,
                bindingAddress.tvZip, bindingAddress.etPrimaryZip};
    }

    /**
     * Reads the first dealer row as LocationAddEditFragment does: a "CANADA" format relabels the
     * address fields and switches the postal code check; IsSalesTaxRequired makes the service
     * location's sales tax mandatory.
     */
    private void AddressFormat() {
        // Only the first row is read; a null AddressFormat fails the equalsIgnoreCase test and
        // leaves the US format.
        Cursor cursor = getDataBase().rawQuery("SELECT AddressFormat,IsSalesTaxRequired FROM dealer", null);
        if (cursor.moveToNext()) {
            String addressFormat = cursor.getString(cursor.getColumnIndex("AddressFormat"));
            IsSalesTaxRequired = cursor.getInt(cursor.getColumnIndex("IsSalesTaxRequired"));
            if ("CANADA".equalsIgnoreCase(addressFormat)) {
                bindingAddress.tvBillingCity.setText("Municipality");
                bindingAddress.tvBillingState.setText("Province");
                bindingAddress.tvBillingZip.setText("Postal Code");
                bindingAddress.tvCity.setText("Municipality");
                bindingAddress.tvState.setText("Province");
                bindingAddress.tvZip.setText("Postal Code");
                isCanadian = true;
            }
        }
        cursor.close();
    }

    private void registerUi() {
        initBackButton();
        binding.btnSubmit.setOnClickListener(this);
        // Every dropdown field and the submit button share onClick, which tells them apart by view
        // ID.
        bindingOther.tvCustomerType.setOnClickListener(this);
        bindingOther.tvLeadSource.setOnClickListener(this);
        bindingOther.tvBillingTerms.setOnClickListener(this);
        bindingOther.tvInvTemplate.setOnClickListener(this);
        bindingAddress.tvSalesTax.setOnClickListener(this);
        // With "same as billing" the service location takes the billing address.
        bindingAddress.cbSameAsBilling.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Hiding does not clear the service boxes; while the box is checked, validate skips
            // them and save builds the service location from the billing boxes instead.
            if (isChecked) {
                hideView(getServiceAddressViews());
            } else {
                showView(getServiceAddressViews());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                save();
                break;
            case R.id.tvCustomerType:
                // Each list is queried again on every tap. Billing terms come in table order,
                // while the other lists are sorted ignoring case.
                showPopup(bindingOther.tvCustomerType, getList("SELECT ID, CustomerType FROM hvac_customer_type WHERE Active = 1 ORDER BY CustomerType COLLATE NOCASE"));
                break;
            case R.id.tvLeadSource:
                showPopup(bindingOther.tvLeadSource, getList("SELECT LeadSourceID, LeadSourceName FROM hvac_inv_lead_source ORDER BY LeadSourceName COLLATE NOCASE"));
                break;
            case R.id.tvBillingTerms:
                showPopup(bindingOther.tvBillingTerms, getList("SELECT BillingTermID, BillingTermName FROM hvac_inv_billing_terms WHERE IsActive = 1"));
                break;
            case R.id.tvInvTemplate:
                showPopup(bindingOther.tvInvTemplate, getTemplates());
                break;
            case R.id.tvSalesTax:
                // The tax items come from LocationAddEditFragment.getTax; validate and save read
                // their SalesTaxCode key, which yields an empty string when absent.
                showPopup(bindingAddress.tvSalesTax, LocationAddEditFragment.getTax(getContext()));
                break;
        }
    }

    /**
     * Rows of an ID and a name column as dropdown items with "ID" and "DisplayName".
     */
    private ArrayList<JSONObject> getList(String query) {
        // Takes column 0 as the ID and column 1 as the name whatever they are called, both read as
        // strings.
        ArrayList<JSONObject> list = new ArrayList<>();
        Cursor cursor = getDataBase().rawQuery(query, null);
        while (cursor.moveToNext()) {
            list.add(item(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        return list;
    }

    private JSONObject item(String id, String displayName) {
        JSONObject object = new JSONObject();
        try {
            // A null id or name leaves that key out, since JSONObject.put removes the mapping for
            // null, so optString later reads an empty string.
            object.put("ID", id);
            object.put("DisplayName", displayName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * The invoice templates by the TemplateType value and the text CustomerInfoFragment shows for
     * it.
     */
    private ArrayList<JSONObject> getTemplates() {
        // The IDs are the values saved as TemplateType; the display texts only label them.
        ArrayList<JSONObject> list = new ArrayList<>();
        list.add(item("Single", "1 Column - Amount Only"));
        list.add(item("Double", "2 Columns - Amount and Service Agreement"));
        return list;
    }

    private void setDefaultTemplate() {
        String defaultTemplate = Dealer.getInstance(getContext()).getDefaultInvoiceTemplate();
        for (JSONObject template : getTemplates()) {
            // Matched ignoring case; if the dealer default matches neither ID, the template stays
            // unset and an insert saves no TemplateType.
            if (template.optString("ID").equalsIgnoreCase(defaultTemplate)) {
                setChoice(bindingOther.tvInvTemplate, template);
            }
        }
    }

    /**
     * The chosen item is kept in the view's tag; save() reads its value from there.
     */
    private void setChoice(TextView textView, JSONObject object) {
        textView.setText(object.optString("DisplayName"));
        textView.setTag(object);
    }

    private String getChoice(TextView textView, String key) {
        // An empty string when nothing has been chosen or the chosen item lacks the key.
        return textView.getTag() != null ? ((JSONObject) textView.getTag()).optString(key) : "";
    }

    /**
     * The dropdown of the phone screens (popup_layout_esm with DropDownAdapter), as
     * LocationAddEditFragment shows the sales tax list. An empty list opens nothing.
     */
    private void showPopup(final TextView textview, ArrayList<JSONObject> items) {
        if (items.size() > 0) {
            // The arrow turns up while the list is open, and the dismiss listener turns it back
            // down after a pick or an outside touch.
            textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);
            final PopupWindow popup = new PopupWindow(getContext());
            LinearLayout viewGroup = (LinearLayout) requireActivity().findViewById(R.id.popup);
            LayoutInflater layoutInflater = (LayoutInflater) requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = layoutInflater.inflate(R.layout.popup_layout_esm, viewGroup);
            final ListView dropdown = (ListView) layout.findViewById(R.id.list);
            DropDownAdapter adapter = new DropDownAdapter(getContext(), items);
            dropdown.setAdapter(adapter);
            dropdown.setOnItemClickListener((parent, view, position, id) -> {
                // Picking stores the item through setChoice, replacing any earlier choice, and
                // closes the popup.
                setChoice(textview, adapter.getItem(position));
                popup.dismiss();
            });
            popup.setContentView(layout);
            // As wide as the field and a fixed height; it is focusable with a background set, so
            // the list takes touches and a touch outside closes it.
            popup.setWidth(textview.getWidth());
            popup.setHeight(getResources().getDimensionPixelSize(R.dimen._150dp));
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.showAsDropDown(textview);
            popup.setOnDismissListener(() ->
                    textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0));
        }
    }

    /**
     * Fills the form from the customer row and its billing location.
     */
    private void setDataForUpdate() {
        // Left joins let the customer still load when its type or billing term row is missing;
        // those two choices are restored only when the joined name is not null.
        Cursor c = getDataBase().rawQuery("SELECT customer.*, type.CustomerType, terms.BillingTermName FROM hvac_customer AS customer " +
                "LEFT JOIN hvac_customer_type AS type ON customer.CustomerTypeID = type.ID " +
                "LEFT JOIN hvac_inv_billing_terms AS terms ON customer.BillingTermID = terms.BillingTermID WHERE CustomerID = ?", new String[]{CustomerID});
        if (c.moveToFirst()) {
            // getString gives null for a NULL column, which setText shows as an empty box.
            bindingName.etFirstName.setText(c.getString(c.getColumnIndex("FirstName")));
            bindingName.etLastName.setText(c.getString(c.getColumnIndex("LastName")));
            bindingName.etCompanyName.setText(c.getString(c.getColumnIndex("CompanyName")));
            bindingContact.etPrimaryPhone.setText(c.getString(c.getColumnIndex("PhoneCell")));
            bindingContact.etSecondaryPhone.setText(c.getString(c.getColumnIndex("PhoneHome")));
            bindingContact.etAlternativePhone.setText(c.getString(c.getColumnIndex("PhoneWork")));
            bindingContact.etOtherPhone.setText(c.getString(c.getColumnIndex("PhoneOther")));
            bindingContact.etPrimaryLabel.setText(c.getString(c.getColumnIndex("PrimaryPhoneLabel")));
            bindingContact.etSecondaryLabel.setText(c.getString(c.getColumnIndex("SecondaryPhoneLabel")));
            bindingContact.etAlternativeLabel.setText(c.getString(c.getColumnIndex("AlternativePhoneLabel")));
            bindingContact.etOtherLabel.setText(c.getString(c.getColumnIndex("OtherPhoneLabel")));
            bindingContact.tvPrimaryType.setText(c.getString(c.getColumnIndex("PrimaryPhoneType")));
            bindingContact.tvSecondaryType.setText(c.getString(c.getColumnIndex("SecondaryPhoneType")));
            bindingContact.tvAlternativeType.setText(c.getString(c.getColumnIndex("AlternativePhoneType")));
            bindingContact.tvOtherType.setText(c.getString(c.getColumnIndex("OtherPhoneType")));
            bindingContact.etPrimaryEmail.setText(c.getString(c.getColumnIndex("EmailPersonal")));
            bindingContact.etSecondaryEmail.setText(c.getString(c.getColumnIndex("EmailWork")));
            bindingContact.tvPrimaryEmailType.setText(c.getString(c.getColumnIndex("PrimaryEmailType")));
            bindingContact.tvSecondaryEmailType.setText(c.getString(c.getColumnIndex("SecondaryEmailType")));
            // DoNotEmail holds the communication preference: 1 Email, 2 SMS, 3 Both, else None.
            int doNotEmail = c.getInt(c.getColumnIndex("DoNotEmail"));
            // getCommPref maps back the same way, so a stored value outside 1 to 3, say 5, shows
            // as None and is saved as 0.
            if (doNotEmail == 1) bindingContact.rgCommPref.check(R.id.rbEmail);
            else if (doNotEmail == 2) bindingContact.rgCommPref.check(R.id.rbSms);
            else if (doNotEmail == 3) bindingContact.rgCommPref.check(R.id.rbBoth);
            else bindingContact.rgCommPref.check(R.id.rbNone);
            bindingOther.etComments.setText(c.getString(c.getColumnIndex("Comments")));
            // CustomerTypeID is read only when the joined type name exists, so an ID without a
            // matching type row leaves the choice unset and an update keeps the stored ID.
            if (!c.isNull(c.getColumnIndex("CustomerType"))) {
                setChoice(bindingOther.tvCustomerType, item(c.getString(c.getColumnIndex("CustomerTypeID")), c.getString(c.getColumnIndex("CustomerType"))));
            }
            // The lead source name comes from the customer row itself, where save stores it beside
            // the ID.
            if (!c.isNull(c.getColumnIndex("LeadSourceName"))) {
                setChoice(bindingOther.tvLeadSource, item(c.getString(c.getColumnIndex("LeadSourceID")), c.getString(c.getColumnIndex("LeadSourceName"))));
            }
            if (!c.isNull(c.getColumnIndex("BillingTermName"))) {
                setChoice(bindingOther.tvBillingTerms, item(c.getString(c.getColumnIndex("BillingTermID")), c.getString(c.getColumnIndex("BillingTermName"))));
            }
            // Matched exactly, unlike the case-insensitive default in setDefaultTemplate; a value
            // that matches neither ID leaves the template unset.
            String templateType = c.getString(c.getColumnIndex("TemplateType"));
            for (JSONObject template : getTemplates()) {
                if (template.optString("ID").equals(templateType)) {
                    setChoice(bindingOther.tvInvTemplate, template);
                }
            }
        }
        c.close();
        // Takes the first billing row not marked deleted; with none, the billing boxes stay empty
        // and validate asks for them.
        Cursor l = getDataBase().rawQuery("SELECT LocationName, Street1, Street2, City, State, Zip FROM hvac_customer_location WHERE isDelete = 0 AND IsBilling = 1 AND CustomerID = ?",
                new String[]{CustomerID});
        if (l.moveToFirst()) {
            bindingAddress.etLocationName.setText(l.getString(0));
            bindingAddress.etStreetAddress1.setText(l.getString(1));
            bindingAddress.etStreetAddress2.setText(l.getString(2));
            bindingAddress.etCity.setText(l.getString(3));
            bindingAddress.etState.setText(l.getString(4));
            bindingAddress.etZip.setText(l.getString(5));
        }
        l.close();
    }

    private String text(EditText et) {
        return et.getText().toString().trim();
    }

    /**
     * The checks of LocationAddEditFragment for one address, in field order; the first failure is
     * told and focused.
     */
    private boolean isValidAddress(EditText street1, EditText city, EditText state, EditText zip) {
        // Example: street filled and city empty alerts for City (Municipality in Canadian format),
        // focuses the city box and returns false without looking at state or zip.
        String zipCode = text(zip);
        String zipMessage = isCanadian
                ? "the postal code in the following format - ANA NAN - where A is a letter and N a number . Please include a space in between the first and second sets of three characters."
                : "5 or 9 digit Zip Code. There must be space between the first set of five characters and the second four.";
        if (text(street1).isEmpty()) {
            alertEmpty("Street Address 1");
            street1.requestFocus();
        } else if (text(city).isEmpty()) {
            alertEmpty(isCanadian ? "Municipality" : "City");
            city.requestFocus();
        } else if (text(state).isEmpty()) {
            alertEmpty(isCanadian ? "Province" : "State");
            state.requestFocus();
        } else if (zipCode.isEmpty() || !LocationAddEditFragment.isValidZip(isCanadian, zipCode)) {
            // Reached both for an empty zip and for one that LocationAddEditFragment.isValidZip
            // rejects; the same format message covers both.
            alertEmpty(zipMessage);
            zip.requestFocus();
        } else {
            return true;
        }
        return false;
    }

    private boolean validate() {
        String primaryEmail = text(bindingContact.etPrimaryEmail);
        String secondaryEmail = text(bindingContact.etSecondaryEmail);
        // Needs both first and last name, or a company name: Ann with no last name and no company
        // fails, while Ann with company Acme passes.
        if ((text(bindingName.etFirstName).isEmpty() || text(bindingName.etLastName).isEmpty()) && text(bindingName.etCompanyName).isEmpty()) {
            alertEmpty("First and Last Name, or Company Name");
            bindingName.etFirstName.requestFocus();
            return false;
        }
        // Emails are optional; each is checked only when filled in.
        if (!primaryEmail.isEmpty() && !Utls.isEmailValid(primaryEmail)) {
            alertEmpty("valid Email Address");
            bindingContact.etPrimaryEmail.requestFocus();
            return false;
        }
        if (!secondaryEmail.isEmpty() && !Utls.isEmailValid(secondaryEmail)) {
            alertEmpty("valid Email Address");
            bindingContact.etSecondaryEmail.requestFocus();
            return false;
        }
        // The billing address is checked on add and on edit alike.
        if (!isValidAddress(bindingAddress.etStreetAddress1, bindingAddress.etCity, bindingAddress.etState, bindingAddress.etZip)) {
            return false;
        }
        // The service address and sales tax are checked only on add, since an edit hides those
        // fields.
        if (isInsert) {
            if (!bindingAddress.cbSameAsBilling.isChecked()
                    && !isValidAddress(bindingAddress.etPrimaryStreetAddress1, bindingAddress.etPrimaryCity, bindingAddress.etPrimaryState, bindingAddress.etPrimaryZip)) {
                return false;
            }
            // getChoice gives an empty code when nothing was picked, so a required sales tax
            // blocks the insert until one is chosen.
            if (IsSalesTaxRequired == 1 && getChoice(bindingAddress.tvSalesTax, "SalesTaxCode").isEmpty()) {
                alertEmpty("Sales Tax");
                bindingAddress.tvSalesTax.requestFocus();
                return false;
            }
        }
        return true;
    }

    private int getCommPref() {
        int checked = bindingContact.rgCommPref.getCheckedRadioButtonId();
        // No button checked gives 0, the same as None.
        if (checked == R.id.rbEmail) return 1;
        if (checked == R.id.rbSms) return 2;
        if (checked == R.id.rbBoth) return 3;
        return 0;
    }

    private void save() {
        if (!validate()) {
            return;
        }
        SQLiteDatabase db = getDataBase();
        String date = InvoiceUtls.getCurrentDateTime();
        String firstName = text(bindingName.etFirstName), lastName = text(bindingName.etLastName), companyName = text(bindingName.etCompanyName);
        // Example: first name Ann with no last name gives "Ann"; both names empty give an empty
        // string, so FullName falls back to the company name.
        String fullName = (firstName + " " + lastName).trim();

        ContentValues cv = new ContentValues();
        cv.put("FirstName", firstName);
        cv.put("LastName", lastName);
        cv.put("CompanyName", companyName);
        cv.put("FullName", fullName.isEmpty() ? companyName : fullName);
        cv.put("PhoneCell", text(bindingContact.etPrimaryPhone));
        cv.put("PhoneHome", text(bindingContact.etSecondaryPhone));
        cv.put("PhoneWork", text(bindingContact.etAlternativePhone));
        cv.put("PhoneOther", text(bindingContact.etOtherPhone));
        cv.put("PrimaryPhoneLabel", text(bindingContact.etPrimaryLabel));
        cv.put("SecondaryPhoneLabel", text(bindingContact.etSecondaryLabel));
        cv.put("AlternativePhoneLabel", text(bindingContact.etAlternativeLabel));
        cv.put("OtherPhoneLabel", text(bindingContact.etOtherLabel));
        cv.put("EmailPersonal", text(bindingContact.etPrimaryEmail));
        cv.put("EmailWork", text(bindingContact.etSecondaryEmail));
        cv.put("DoNotEmail", getCommPref());
        cv.put("Comments", text(bindingOther.etComments));
        // A dropdown with no choice is left out of the values, so an update keeps that stored
        // column unchanged.
        if (bindingOther.tvCustomerType.getTag() != null) {
            cv.put("CustomerTypeID", getChoice(bindingOther.tvCustomerType, "ID"));
        }
        if (bindingOther.tvLeadSource.getTag() != null) {
            cv.put("LeadSourceID", getChoice(bindingOther.tvLeadSource, "ID"));
            cv.put("LeadSourceName", getChoice(bindingOther.tvLeadSource, "DisplayName"));
        }
        if (bindingOther.tvBillingTerms.getTag() != null) {
            cv.put("BillingTermID", getChoice(bindingOther.tvBillingTerms, "ID"));
        }
        if (bindingOther.tvInvTemplate.getTag() != null) {
            cv.put("TemplateType", getChoice(bindingOther.tvInvTemplate, "ID"));
        }
        // EditedDate takes the same timestamp that is given to every location row written in this
        // save.
        cv.put("EditedDate", date);
        cv.put("WebSynchFlag", 0);

        // Built once from the billing boxes and used for either the insert or the update; the
        // location name is passed as text and the address boxes as views.
        ContentValues billing = CustomerAdd.locationValues(getContext(), text(bindingAddress.etLocationName), bindingAddress.etStreetAddress1,
                bindingAddress.etStreetAddress2, bindingAddress.etCity, bindingAddress.etState, bindingAddress.etZip, date);
        if (isInsert) {
            // The ID returned for the new customer links both location rows inserted below.
            CustomerID = CustomerAdd.insertCustomer(getContext(), db, cv, date);
            // On insert the billing row is never primary; the service row below is.
            billing.put("IsBilling", 1);
            billing.put("IsPrimary", 0);
            CustomerAdd.insertLocation(getContext(), db, CustomerID, billing, date);
            // With same as billing, the service row copies the billing address boxes but keeps its
            // own location name from the primary name box.
            ContentValues service = bindingAddress.cbSameAsBilling.isChecked()
                    ? CustomerAdd.locationValues(getContext(), text(bindingAddress.etPrimaryLocationName), bindingAddress.etStreetAddress1,
                    bindingAddress.etStreetAddress2, bindingAddress.etCity, bindingAddress.etState, bindingAddress.etZip, date)
                    : CustomerAdd.locationValues(getContext(), text(bindingAddress.etPrimaryLocationName), bindingAddress.etPrimaryStreetAddress1,
                    bindingAddress.etPrimaryStreetAddress2, bindingAddress.etPrimaryCity, bindingAddress.etPrimaryState, bindingAddress.etPrimaryZip, date);
            service.put("IsBilling", 0);
            service.put("IsPrimary", 1);
            // An empty string when no sales tax was chosen, which validate allows only when the
            // dealer does not require one.
            service.put("SalesTaxCode", getChoice(bindingAddress.tvSalesTax, "SalesTaxCode"));
            String LocationID = CustomerAdd.insertLocation(getContext(), db, CustomerID, service, date);
            // Passes the new customer and its service location, not the billing one, to
            // setActiveCustomer.
            setActiveCustomer(CustomerID, LocationID);
        } else {
            // Updates the customer row and every billing row of the customer; unlike the load,
            // this where clause does not filter on isDelete.
            db.update("Hvac_customer", cv, "CustomerID = ?", new String[]{CustomerID});
            db.update("hvac_customer_location", billing, "CustomerID = ? AND IsBilling = 1", new String[]{CustomerID});
        }
        // Reached only after the rows are written; a failed validate returns earlier and leaves
        // the screen open.
        dismiss();
    }
}

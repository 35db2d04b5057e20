/*
 * Lets the user pick or type a billing address for an invoice and writes it to the local "hvac"
 * SQLite database. onCreate takes the customer, location and invoice ids from the arguments, and
 * initUi lists that customer's stored locations with the current location checked. The save button
 * in onClick either copies the checked location or validates the typed fields, then writes the
 * same address to the customer's billing location rows and to the invoice master row. The items
 * and locations lists are filled in step, so a list position indexes both.
 */
package com.britevio.phoneApp.invoice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import androidx.databinding.DataBindingUtil;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceEditBillingAddressBinding;
import com.britevio.phoneApp.BaseFragment;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InvoiceEditBillingAddressFragment extends BaseFragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    FragmentInvoiceEditBillingAddressBinding binding;

    String customerId, locationId, invoiceId;

    ArrayAdapter<String> adapter;
    ImageView ivSave;
    /**
     * pos is the list row checked when the screen opens: the constructor sets 0 and initUi
     * replaces it with the row whose LocationID equals locationId, so with no match the first row
     * stays checked.
     */
    int popUpWidth = 200,  pos;
    Point p;
    PopupWindow popup;
    Bundle bundle;
    ScrollView scrollView;

    /**
     * items holds the display text and locations the matching field bundle for the same row, so
     * onClick can turn the checked list position straight into locations.get(position).
     */
    ArrayList<String> items = new ArrayList<>();
    ArrayList<Bundle> locations = new ArrayList<>();
    /**
     * isCanadian selects the Canadian prompt texts and the postal-code pattern in isValidZip;
     * while it is false, State is read from editTextState on each save.
     */
    Boolean isCanadian = false;
    /**
     * State is a field, not a local, because a save with isCanadian true does not read
     * editTextState, and the value already held is then used by the empty checks and the save.
     */
    String State="";
    /**
     * Set to true only on a successful save, just before dismiss; the back path leaves it false.
     */
    boolean isDone=false;



    public InvoiceEditBillingAddressFragment() {
        pos = 0;
    }


    public static InvoiceEditBillingAddressFragment newInstance(String param1, String param2) {
        InvoiceEditBillingAddressFragment fragment = new InvoiceEditBillingAddressFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ids come from the keys CustomerID, LocationID and InvoiceID, and the queries in
        // initUi and onClick use them as string literals.
        if (getArguments() != null) {
            customerId = getArguments().getString("CustomerID");
            locationId = getArguments().getString("LocationID");
            invoiceId = getArguments().getString("InvoiceID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invoice_edit_billing_address, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi();
    }

    private void initUi() {

        setTitle("Billing Address");
        initBackButton();

        // The same database is reopened and closed separately by initUi, onClick and AddressFormat
        // instead of sharing one handle.
        SQLiteDatabase db1 = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        // Get all location list
        Cursor cursor1 = db1.rawQuery("SELECT LocationID,LocationName,Street1,Street2,City,State,Zip FROM hvac_customer_location" +
                " WHERE CustomerID = '" + customerId + "' ORDER BY LocationName,Street1", null);

        // The do-while reads the current row before moving, so it may run only after moveToFirst
        // has landed on a row; with no rows both lists stay empty.
        if (cursor1.getCount() != 0) {
            cursor1.moveToFirst();

            do {
                String locationID = cursor1.getString((cursor1.getColumnIndex("LocationID")));
                String locationName = cursor1.getString((cursor1.getColumnIndex("LocationName")));
                String street1 = cursor1.getString((cursor1.getColumnIndex("Street1")));
                String street2 = cursor1.getString((cursor1.getColumnIndex("Street2")));
                String city = cursor1.getString((cursor1.getColumnIndex("City")));
                String state = cursor1.getString((cursor1.getColumnIndex("State")));
                String zip = cursor1.getString((cursor1.getColumnIndex("Zip")));


                Bundle bundle = new Bundle();
                bundle.putString("LocationID", locationID);
                bundle.putString("LocationName", locationName);
                bundle.putString("Street1", street1);
                bundle.putString("Street2", street2);
                bundle.putString("City", city);
                bundle.putString("State", state);
                bundle.putString("Zip", zip);

                // Builds the row text as "name, street1, [street2,] city, state zip", e.g. name
                // "Main", street1 "1 Elm", street2 "  ", city "Troy", state "NY", zip "12180"
                // gives "Main, 1 Elm, Troy, NY 12180".
                String locationDetail = "";
                if (locationName != null && !locationName.equals("")) {
                    locationDetail = locationName + ", ";
                }
                // A null street2, or one that is blank after trimming, is left out, so no empty ",
                // ," segment appears.
                if (street2 != null) {
                    String s = street2.trim();
                    if (!s.equals("")) {
                        locationDetail = locationDetail + street1 + ", " + s + ", " + city + ", " + state +
                                " " + zip;
                    } else {
                        locationDetail = locationDetail + street1 + ", " + city + ", " + state +
                                " " + zip;
                    }
                } else {
                    locationDetail = locationDetail + street1 + ", " + city + ", " + state +
                            " " + zip;
                }
                items.add(locationDetail);
                locations.add(bundle);
                // Set billing address
                if (locationID.equals(locationId)) {
                    pos = cursor1.getPosition();
                }
            } while (cursor1.moveToNext());

        }
        cursor1.close();
        db1.close();

        adapter = new ArrayAdapter<>(getContext(), R.layout.dialog_cart_tv, items);
        binding.lvBillingLocation.setAdapter(adapter);
        // Single-row check used later by getCheckedItemPosition in onClick when every text field
        // is left empty.
        binding.lvBillingLocation.setItemChecked(pos, true);

        // The same input filter is applied to street, city and state; the zip field gets none and
        // is checked only by isValidZip on save.
        binding.editTextStrret1.setFilters(new InputFilter[]{Utls.FILTER});
        binding.editTextStreet2.setFilters(new InputFilter[]{Utls.FILTER});
        binding.editTextCity.setFilters(new InputFilter[]{Utls.FILTER});
        binding.editTextState.setFilters(new InputFilter[]{Utls.FILTER});

        binding.buttonSaveDiagRefNo.setOnClickListener(this);
        // Runs after the list is built; it changes only the city, state and zip labels.
        AddressFormat();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonSaveDiagRefNo:
                String street1 = binding.editTextStrret1.getText().toString();
                String street2 = binding.editTextStreet2.getText().toString();
                String city = binding.editTextCity.getText().toString();
                if(!isCanadian) {
                    State = binding.editTextState.getText().toString();
                }
                String zip = binding.editTextZip.getText().toString();

                String editedDate = InvoiceUtls.getCurrentDateTime();

                ContentValues values = new ContentValues();

                // Add new custom address

                //  if user change nothing than our billing address is same as customer billing address
                if(street1.equals("") && street2.equals("") && city.equals("") && State.equals("") && zip.equals("")) {
                    int position = binding.lvBillingLocation.getCheckedItemPosition();
                    bundle = locations.get(position);
                    // This writes into the bundle stored in locations, replacing that row's own
                    // LocationID with the invoice's locationId.
                    bundle.putString("LocationID", locationId);

                }
                else {
                    // Fields are checked in order (street 1, city, state, zip, zip format) and the
                    // first failure shows an alert and returns before anything is written.
                    if (street1.equals("")) {
                        Utls.alertEmpty(getContext(), "Please provide Street Address 1");
                        return;
                    } else if (city.equals("")) {
                        if(isCanadian){
                            Utls.alertEmpty(getContext(), "Please provide Municipality");
                        }
                        else{
                            Utls.alertEmpty(getContext(), "Please provide City");
                        }
                        return;
                    } else if (State.equals("")) {
                        if(isCanadian){
                            Utls.alertEmpty(getContext(), "Please provide Province");
                        }
                        else{
                            Utls.alertEmpty(getContext(), "Please provide State");
                        }
                        return;
                    } else if (zip.equals("")) {
                        if(isCanadian) {
                            Utls.alertEmpty(getContext(), "Please provide the postal code in the following format - ANA NAN - where A is a letter and N a number . Please include a space in between the first and second sets of three characters.");
                        }

                        else{
                            Utls.alertEmpty(getContext(), "Please provide 5 or 9 digit Zip Code. There must be space between the first set of five characters and the second four.");
                        }
                        return;
                    }

                    else if (!isValidZip(zip)) {
                        if (isCanadian) {
                            Utls.alertEmpty(getContext(), "Please provide the postal code in the following format - ANA NAN - where A is a letter and N a number . Please include a space in between the first and second sets of three characters.");
                        }

                        else{
                            Utls.alertEmpty(getContext(), "Please provide 5 or 9 digit Zip Code. There must be space between the first set of five characters and the second four.");
                        }
                        return;
                    }

                    // A fresh bundle with the same keys the list bundles use, so the write steps
                    // below read either source the same way.
                    bundle = new Bundle();
                    bundle.putString("LocationID", locationId);
                    bundle.putString("Street1", street1);
                    bundle.putString("Street2", street2);
                    bundle.putString("City", city);
                    bundle.putString("State", State);
                    bundle.putString("Zip", zip);
                }
                // IsDelete and IsPrimary are always written as 0 together with the address fields.
                values.put("Street1", bundle.getString("Street1"));
                values.put("Street2", bundle.getString("Street2"));
                values.put("City", bundle.getString("City"));
                values.put("State", bundle.getString("State"));
                values.put("Zip", bundle.getString("Zip"));
                values.put("EditedDate",editedDate);
                values.put("IsDelete", 0);
                values.put("IsPrimary", 0);

                SQLiteDatabase db2 = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
                // Updates every location row of this customer marked IsBilling '1', not only the
                // row picked in the list.
                db2.update("hvac_customer_location", values, "CustomerID = '" + customerId + "' AND IsBilling = '1'", null);
                // Clearing WebSynchFlag on the customer and, below, on the invoice marks both rows
                // as changed locally.
                db2.execSQL("UPDATE Hvac_customer SET WebSynchFlag = 0 WHERE CustomerID = '"+customerId+"'");

                // Update to Invoice Master
                values.clear();

                // The values are cleared and refilled because the invoice master row takes the
                // address and WebSynchFlag but not IsDelete or IsPrimary.
                values.put("Street1", bundle.getString("Street1"));
                values.put("Street2", bundle.getString("Street2"));
                values.put("City", bundle.getString("City"));
                values.put("State", bundle.getString("State"));
                values.put("Zip", bundle.getString("Zip"));
                values.put("EditedDate",editedDate);
                values.put("WebSynchFlag", 0);

                db2.update("hvac_inv_invoice_master", values, "InvoiceID = '"+invoiceId+"'", null);
                db2.close();

                // Call dismiss dialog
                isDone = true;
                dismiss();

                break;

            case R.id.ivBack:
                dismiss();
                break;

        }
    }

    /**
     * Reads only the first dealer row; when its AddressFormat equals "CANADA", ignoring case, the
     * labels change to Municipality, Province and Postal Code. A missing dealer row leaves the
     * labels as they are.
     */
    private void AddressFormat() {
        SQLiteDatabase database = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cr = database.rawQuery("SELECT AddressFormat FROM dealer", null);
        if (cr.moveToNext()) {
            String addressFormat = cr.getString(cr.getColumnIndex("AddressFormat"));
            if (addressFormat.equalsIgnoreCase("CANADA")) {
                binding.textView39.setText("Municipality");
                binding.textView40.setText("Province");
                binding.textView41.setText("Postal Code");
            }
        }
        cr.close();
        database.close();
    }
    /**
     * Canadian input must match letter-digit-letter, one space, digit-letter-digit, e.g. "A1B 2C3"
     * passes and "A1B2C3" fails.
     */
    private boolean isValidZip(String input) {
        Pattern pattern;
        Matcher matcher;
        if(isCanadian){
            String ZIP_PATTERN = "^[a-zA-Z][0-9][a-zA-Z][ ][0-9][a-zA-Z][0-9]$";
            pattern = Pattern.compile(ZIP_PATTERN);
            matcher = pattern.matcher(input);
            if(matcher.matches()){
                return true;
            }
            else{
                return false;
            }

        }
        else {
            // Other input is checked by length alone: "12345" (5) and "12345 6789" (10) pass, and
            // "1234" fails; the characters themselves are not checked.
            if ((input.length() == 5) || (input.length() == 10)) {
                return true;
            }

            else
                return false;
        }
    }
}

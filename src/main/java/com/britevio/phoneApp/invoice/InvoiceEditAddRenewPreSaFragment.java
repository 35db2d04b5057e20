/*
 * Lets the user pick a service location, a system, a service agreement plan and a start date, then
 * records that agreement for an invoice in the local SQLite database "hvac". initUi wires the
 * views and initData fills in today's date and the current location. Each dropdown stores its
 * chosen row as a JSONObject in the TextView's tag, and those tags, together with systemId and
 * locationId, are the state that the save path reads. The plan list depends on the selected
 * system, and the end date is always derived from the start date plus the plan's Years. On save,
 * addToCart writes a cart row, a customer agreement row and yearly tune-up rows, and the screen
 * then moves to the tune-up screen if any tune-ups were written.
 */
package com.britevio.phoneApp.invoice;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.model.structure.SaTuneUpDates;
import com.britevio.p3phoneapp.DateFormattingTextWatcher;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceEditAddRenewPreSaBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles all clicks itself and receives date-typing events from DateFormattingTextWatcher through
 * the Callback interface.
 */
public class InvoiceEditAddRenewPreSaFragment extends BaseFragment implements View.OnClickListener, DateFormattingTextWatcher.Callback , View.OnFocusChangeListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Set in onCreateView; every UI method below reads views through it, so none of them may run
     * before the view exists.
     */
    FragmentInvoiceEditAddRenewPreSaBinding binding;


    private String mParam1;
    private String mParam2;
    /**
     * Both are bound as query parameters; locationId starts from the arguments and is replaced
     * when another service location is picked.
     */
    String customerId;
    String locationId;
    /**
     * invoiceId is compared with "", so an empty string means no existing invoice and it must not
     * be null when saving or listing plans. tdayDate is the "yyyy-MM-dd HH:mm:ss" timestamp from
     * initData, used as "now" in plan queries and as the created/edited date of tune-up rows.
     */
    String invoiceId,tdayDate;
    /**
     * Set when a system is picked; while empty, hasServiceAgreement is false and plans are chosen
     * by range count.
     */
    String systemId = "";
    /**
     * Only carried through to the tune-up screen; they default to 0 when the arguments lack them.
     */
    int customerPId, locationPId ;
    int doNotEmailFlag;

    /**
     * Packs the two strings into a new fragment's arguments under the ARG_PARAM keys.
     */
    public static InvoiceEditAddRenewPreSaFragment newInstance(String param1, String param2) {
        InvoiceEditAddRenewPreSaFragment fragment = new InvoiceEditAddRenewPreSaFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the ids stay null and the ints stay 0.
        if (getArguments() != null) {
            customerId = getArguments().getString("CustomerID");
            locationId = getArguments().getString("LocationID");
            invoiceId = getArguments().getString("InvoiceID");
            customerPId = getArguments().getInt("CustomerPID", 0);
            locationPId = getArguments().getInt("LocationPID", 0);
            // getInt without a default yields 0 when the key is absent.
            doNotEmailFlag = getArguments().getInt("DoNotEmailFlag");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host adds the returned root view itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invoice_edit_add_renew_pre_sa, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUi runs first so the date watcher is already attached when initData writes the start
        // date, and that text then passes through the watcher.
        initUi();
        initData();
    }

    private void initUi() {
        // Every listed view routes to onClick, which switches on the view id.
        binding.textViewSelectSystem.setOnClickListener(this);
        binding.textViewServiceLoc.setOnClickListener(this);
        binding.buttonSave.setOnClickListener(this);
        binding.textViewPriceDetails.setOnClickListener(this);
        binding.textViewStartDate.setOnClickListener(this);
        binding.textViewEndDate.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);

        // Formats typed start-date input as MM/DD/YYYY with '/' separators and reports progress
        // back through onChange and onDateEnd.
        binding.textViewStartDate.addTextChangedListener(new DateFormattingTextWatcher(binding.textViewStartDate, DateFormattingTextWatcher.DateFormat.MM_DD_YYYY,'/',this));
    }

    private void initData() {

        // Uses the same layout SQLite's Datetime() produces, so tdayDate can be compared with
        // stored PeriodTo values.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c1 = Calendar.getInstance();
        tdayDate = sdf1.format(c1.getTime());

        // Calendar.MONTH is zero-based, hence +1; on March 5, 2024 the field becomes "03/05/2024".
        int month = c1.get(Calendar.MONTH) + 1;
        int day = c1.get(Calendar.DAY_OF_MONTH);
        int year = c1.get(Calendar.YEAR);

        binding.textViewStartDate.setText(String.format("%02d", month) + "/" + String.format("%02d", day) + "/" + String.format("%04d", year));

        // With showDefault true, the query is restricted to the incoming locationId and presets
        // the location field's text and tag; the returned list is not needed here.
        getLocationList(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textViewSelectSystem:
                // Systems are filtered by the current customerId and locationId, so the location
                // must be settled before this list is meaningful. Flags 0, 1 and 2 pick the branch
                // taken in showDropdown.
                showDropdown(binding.textViewSelectSystem, getSystemList(), 0);
                break;

            case R.id.textViewServiceLoc:
                showDropdown(binding.textViewServiceLoc, getLocationList(false), 1);
                break;
            case R.id.textViewPriceDetails:
                // The plan list depends on systemId, so it changes once a system has been picked.
                showDropdown(binding.textViewPriceDetails, getServiceAgreementList(), 2);
                break;
            case R.id.textViewEndDate:
                // Tapping the end date opens the same plan dropdown anchored on the price field,
                // so choosing an option there refreshes the end date through setEndDate.
                showDropdown(binding.textViewPriceDetails, getServiceAgreementList(), 2);
                break;

            case R.id.textViewStartDate: {
                // The picker always opens on today's date, whatever the field holds, and its
                // result goes to onStartDateSetListener.
                final Calendar c = Calendar.getInstance();

                DatePickerDialog dialog = new DatePickerDialog(getContext(), R.style.datePickerStyle,
                        onStartDateSetListener,
                        c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH));
                dialog.show();
                break;
            }

            case R.id.buttonSave:
                // A null tag means nothing was picked. Choosing a new location clears the system
                // tag, so the system must be picked again after a location change.
                if (binding.textViewSelectSystem.getTag() == null) {
                    Utls.alertEmpty(getContext(), "Please select System");
                    break;
                }
                if (binding.textViewPriceDetails.getTag() == null) {
                    Utls.alertEmpty(getContext(), "Please select Service Agreement");
                    break;
                }

                // Anything shorter than 10 characters is not a full MM/DD/YYYY date, and addToCart
                // reads the date by fixed substring positions.
                if (binding.textViewStartDate.getText().toString().length() < 10) {
                    Utls.alertEmpty(getContext(), "Please provide Start Date");
                    break;
                }

                // Applies only to an existing invoice: a second undeclined Service Agreement for
                // the same system in this invoice's cart is refused.
                if (!invoiceId.equals("")) {
                    JSONObject systemObj = (JSONObject)binding.textViewSelectSystem.getTag();
                    String systemsId = "";
                    try {
                        systemsId = systemObj.getString("SystemID");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Cursor c = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null)
                            .rawQuery("SELECT SystemID FROM hvac_inv_invoice_cart WHERE InvoiceID = ? " +
                                    "AND SystemID = ? AND ItemType = 'Service Agreement' " +
                                    "AND IsDeclined = 0", new String[]{invoiceId, systemsId});
                    if (c != null && c.getCount() > 0) {
                        Utls.alertEmpty(getContext(), "Service Agreement for this system already added in cart.");
                        break;
                    }
                    c.close();
                }

               // The button's tag is passed as the type; "renew" (any case) makes addToCart link
               // the new agreement to the system's latest one. The returned CartID also keys the
               // tune-up rows.
               String cartId = addToCart((String)v.getTag());

                // addToCart writes tune-ups with ServAgrID set to the CartID, so a non-zero count
                // means tune-ups exist; with none, the user stays on this screen.
                Cursor c = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null)
                        .rawQuery("SELECT TuneUpID FROM hvac_inv_customer_service_agreement_tuneup " +
                                "WHERE ServAgrID = ?", new String[]{cartId});

                if (c.getCount() != 0) {
                    // Forwards the same keys onCreate reads, plus the new agreement id, so the
                    // tune-up screen sees the same customer, location and invoice.
                    Bundle bundle = new Bundle();
                    bundle.putString("ServiceAgreementID", cartId);
                    bundle.putString("CustomerID", customerId);
                    bundle.putString("LocationID", locationId);
                    bundle.putString("InvoiceID", invoiceId);
                    bundle.putInt("CustomerPID", customerPId);
                    bundle.putInt("LocationPID", locationPId);
                    bundle.putInt("DoNotEmailFlag", doNotEmailFlag);
                    Navigation.findNavController(requireView()).navigate(R.id.action_invoiceEditAddRenewPreSaFragment_to_invoiceSaTuneUpFragment, bundle);
                }
                c.close();
                break;

            case R.id.ivBack:
                dismiss();
                break;
        }
    }


    /**
     * Shows the list in a popup under the TextView with the same width; an empty list shows
     * nothing. A tapped row puts its DisplayName in the TextView and the whole row in the tag,
     * then applies the flag-specific follow-up.
     */
    private void showDropdown(final TextView textview, final ArrayList<JSONObject> jsonObjectArray, final int flag) {
        if (jsonObjectArray.size() > 0) {
            textview.setFocusable(true);
            int popupWidth = textview.getWidth();
            // The arrow points up while the popup is open; the dismiss listener set at the end
            // restores the down arrow.
            textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);
            PopupWindow popupWindow = new PopupWindow(getActivity());
            LinearLayout viewGroup = getActivity().findViewById(R.id.popup);
            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = layoutInflater.inflate(R.layout.popup_layout_esm, viewGroup);
            ListView listView = (ListView) layout.findViewById(R.id.list);
            DropDownAdapter dropDownAdapter = new DropDownAdapter(getActivity(), jsonObjectArray);
            listView.setAdapter(dropDownAdapter);
            listView.setOnItemClickListener((parent, view, position, id) -> {
                JSONObject item = dropDownAdapter.getItem(position);
                try {
                    textview.setText(item.get("DisplayName").toString());
                    textview.setTag(item);
                    // Flag 0 records the system so later plan queries use it.
                    if (flag == 0) {
                        systemId = item.get("SystemID").toString();
                    } else if (flag == 1) {
                        // Flag 1 switches location, and the system picked for the old location no
                        // longer applies, so its text and tag are cleared.
                        locationId = item.get("LocationID").toString();
                        binding.textViewSelectSystem.setText("");
                        binding.textViewSelectSystem.setTag(null);
                    } else if (flag == 2) { /*Service Agr. Add*/
                        // Flag 2 recomputes the end date from the start date and the newly chosen
                        // plan's Years.
                        setEndDate();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Dismissing here also fires the dismiss listener, which resets the arrow icon.
                popupWindow.dismiss();
            });

            popupWindow.setContentView(layout);
            popupWindow.setWidth(popupWidth);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A focusable popup takes touches, so tapping outside closes it.
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.showAsDropDown(textview);
            popupWindow.setOnDismissListener(() -> textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0));
        }
    }

    /**
     * Turns each system row into a JSONObject keyed by column name, with SystemName aliased to
     * DisplayName for the dropdown and nulls stored as "". Rows are sorted by name, ignoring case.
     */
    public ArrayList<JSONObject> getSystemList() {
        SQLiteDatabase mydatabase = getDataBase();
        ArrayList<JSONObject> jsonObjectArray = new ArrayList<>();
        String query = "SELECT SystemID, SystemName AS DisplayName FROM hvac_diag_system WHERE CustomerID = ? AND LocationID = ?";
        String orderby = " ORDER BY SystemName COLLATE NOCASE";
        String queryclause = query + orderby;
        Cursor cursor = mydatabase.rawQuery(queryclause, new String[]{customerId, locationId});
        int cols = cursor.getColumnCount();
        while (cursor.moveToNext()) {
            JSONObject jsonRow = new JSONObject();
            for (int i = 0; i < cols; i++) {
                try {
                    String rowValue = cursor.getString(i);
                    if (rowValue == null) {
                        rowValue = "";
                    }

                    jsonRow.put(cursor.getColumnName(i), rowValue);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
            jsonObjectArray.add(jsonRow);
        }
        cursor.close();
        return jsonObjectArray;
    }

    /**
     * Builds DisplayName by joining whichever of name, street 1, street 2, city and state are
     * non-empty with ", " and appending the zip. For example, "Home", "1 Main St", null,
     * "Springfield", "IL", "62701" gives "Home, 1 Main St, Springfield, IL, 62701". Billing
     * locations are excluded.
     */
    public ArrayList<JSONObject> getLocationList(final boolean showDefault) {
        SQLiteDatabase mydatabase = getDataBase();
        ArrayList<JSONObject> jsonObjectArray = new ArrayList<>();
        String query = "SELECT LocationID,(IFNULL(LocationName,'') ||" +
                "(CASE WHEN (LocationName IS NULL OR LocationName ='')THEN '' ELSE ', ' END) || " +
                "IFNULL(Street1,'') || (CASE WHEN (Street1 IS NULL OR Street1 ='')THEN '' ELSE ', ' END ) || " +
                "IFNULL(Street2,'') ||  (CASE WHEN (Street2 IS NULL OR  Street2 = '') THEN '' ELSE ', '  END) ||  " +
                "IFNULL(City,'')|| (CASE WHEN (City IS NULL OR  City = '') THEN '' ELSE ', '  END) ||  " +
                "IFNULL(State,'') ||(CASE WHEN (State IS NULL OR  State = '') THEN '' ELSE ', '  END) || IFNULL(Zip,'')) AS DisplayName " +
                "FROM hvac_customer_location WHERE CustomerID = ? AND IsBilling =0";
        ArrayList<String> queryArgs = new ArrayList<>();
        queryArgs.add(customerId);
        // The argument list grows in step with the placeholders, so the extra "?" is bound to
        // locationId only in default mode.
        if (showDefault) {
            query += " AND LocationID = ?";
            queryArgs.add(locationId);
        }
        String orderby = " ORDER BY LocationName,Street1";
        query += orderby;
        Cursor cursor = mydatabase.rawQuery(query, queryArgs.toArray(new String[0]));
        int cols = cursor.getColumnCount();
        while (cursor.moveToNext()) {
            JSONObject jsonRow = new JSONObject();
            for (int i = 0; i < cols; i++) {
                try {
                    String rowValue = cursor.getString(i);
                    if (rowValue == null) {
                        rowValue = "";
                    }

                    jsonRow.put(cursor.getColumnName(i), rowValue);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
            jsonObjectArray.add(jsonRow);
            // In default mode each row overwrites the location field, so the last row returned is
            // the one left selected.
            if (showDefault) {
                binding.textViewServiceLoc.setText(cursor.getString(cursor.getColumnIndex("DisplayName")));
                binding.textViewServiceLoc.setTag(jsonRow);
            }
        }
        cursor.close();
        return jsonObjectArray;
    }

    /**
     * Works out which plans may be offered. It counts the customer's active agreements plus active
     * ones already in this invoice's cart, adds one to get the new agreement's position, caps that
     * at the highest RangeEnd, and lists the plans whose range covers it. If the system already
     * has a current agreement whose plan is still available, only that plan is listed.
     */
    public ArrayList<JSONObject> getServiceAgreementList() {
        SQLiteDatabase mydatabase = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        ArrayList<JSONObject> jsonObjectArray = new ArrayList<>();
        Cursor c = null;
        String query;
        String[] queryArgs;
        int count = 0;
        // True when the system has an agreement whose PeriodTo is now or later and which is
        // neither cancelled nor deleted.
        if (hasServiceAgreement(systemId)) {
            getServiceAgreementID(systemId);
            String maxdate = "";
            // The system's latest agreement creation time becomes the upper bound, so only
            // agreements that started before it and are still running today are counted.
            c = mydatabase.rawQuery("SELECT MAX(" +
                    "CreatedDate) FROM hvac_inv_customer_service_agreement WHERE SystemID = ?", new String[]{systemId});
            if (c != null && c.moveToFirst()) {
                maxdate = c.getString(0);
            }
            c.close();
            query = "SELECT (SELECT " +
                    "COUNT(*) FROM hvac_inv_customer_service_agreement WHERE CustomerID = ?" +
                    " AND PeriodTo >= Datetime(?) AND PeriodFrom < Datetime(?)" +
                    " AND isRenewed = '0' AND IsCancelled = 0 AND IsDeleted = 0) + " +
                    "(SELECT COUNT(*) FROM hvac_inv_invoice_cart WHERE InvoiceID = ?" +
                    " AND PeriodTo >= Datetime(?) " +
                    "AND ItemType = 'Service Agreement' AND IsDeclined = 0 " +
                    "AND PeriodFrom < Datetime(?)) AS Count";
            // The values follow the placeholder order: customer, today and max date for the
            // agreement count, then invoice, today and max date for the cart count.
            queryArgs = new String[]{customerId, tdayDate, String.valueOf(maxdate), invoiceId, tdayDate, String.valueOf(maxdate)};
        } else {
            if (!invoiceId.equals("")) {
                // For an existing invoice: unrenewed active agreements plus undeclined Service
                // Agreement cart rows of this invoice that run to today or later.
                query = "SELECT (SELECT COUNT(*) FROM hvac_inv_customer_service_agreement WHERE CustomerID = ? AND PeriodTo >= Datetime(?) AND isRenewed = '0' AND IsCancelled = 0 AND IsDeleted = 0) + (SELECT COUNT(*) FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND PeriodTo >= Datetime(?) AND ItemType = 'Service Agreement' AND IsDeclined = 0) AS Count";
                queryArgs = new String[]{customerId, tdayDate, invoiceId, tdayDate};
            } else {
                // Without an invoice there is no cart to count, so only stored agreements ending
                // today or later are counted.
                query = "SELECT (SELECT COUNT(*) FROM hvac_inv_customer_service_agreement WHERE CustomerID = ? AND PeriodTo >= ? AND IsCancelled = 0 AND IsDeleted = 0) AS Count";
                queryArgs = new String[]{customerId, tdayDate};
                InvoiceUtls.getDefaultAddressDetails(getContext());
            }
        }

        c = mydatabase.rawQuery(query, queryArgs);
        if (c != null && c.moveToFirst()) {
            count = c.getInt(c.getColumnIndex("Count"));
        }
        c.close();
        // Moves from "already held" to the new agreement's position: 2 stored plus 1 in the cart
        // gives 3, so the new one is number 4.
        count = count + 1;

        c = mydatabase.rawQuery("SELECT MAX(RangeEnd) AS MaxRange FROM hvac_inv_service_agreement", null);

        if (c != null && c.moveToFirst()) {
            int range = c.getInt(c.getColumnIndex("MaxRange"));
            // Caps the position at the highest RangeEnd; if ranges stop at 3, a position of 4
            // becomes 3 so the top tier still matches.
            if (count > range) {
                count = range;
            }
        }
        c.close();

        // Renewal path: the system's newest current agreement has a non-zero plan id, and
        // hasServiceAgreementId confirms that plan is still Status=1 within the version limit.
        if (hasServiceAgreement(systemId) && getServiceAgreementPID(systemId) != 0 && hasServiceAgreementId()) {
            query = "SELECT ServiceAgreementID, Price, Years, Description" +
                    " FROM hvac_inv_service_agreement WHERE ServiceAgreementID = "+getServiceAgreementPID(systemId)
                    +"  AND Status=1 AND VersionNum<=8.03 ORDER BY Description COLLATE NOCASE";
        } else {
            // Otherwise, any active plan whose RangeStart to RangeEnd includes the capped position
            // qualifies.
            query = "SELECT ServiceAgreementID, Price, Years, Description" +
                    " FROM hvac_inv_service_agreement WHERE RangeStart <= '" + count + "' AND RangeEnd >= '" + count + "' AND Status=1 AND VersionNum<=8.03 ORDER BY Description COLLATE NOCASE";
        }
        c = mydatabase.rawQuery(query, null);
        int cols = c.getColumnCount();
        // Each plan becomes a JSONObject with its columns plus a DisplayName such as "$199 -
        // Gold(2 Year(s))" for Price 199, Description Gold and Years 2.
        if (c.getCount() != 0) {
            c.moveToFirst();
            do {
                String amount = c.getString(c.getColumnIndex("Price"));
                String year = c.getString(c.getColumnIndex("Years"));
                String desc = c.getString(c.getColumnIndex("Description"));
                String agreementID = c.getString(c.getColumnIndex("ServiceAgreementID"));

                Bundle args = new Bundle();
                args.putString("Price", amount);
                args.putString("Years", year);
                args.putString("Description", desc);
                args.putString("ItemServiceAgreementID", agreementID);
                args.putInt("Count", count);

                JSONObject jsonRow = new JSONObject();

                for (int i = 0; i < cols; i++) {
                    try {
                        String rowValue = c.getString(i);
                        if (rowValue == null) {
                            rowValue = "";
                        }

                        jsonRow.put(c.getColumnName(i), rowValue);
                        jsonRow.put("DisplayName", "$" + amount + " - " + desc + "(" + year + " Year(s))");
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
                jsonObjectArray.add(jsonRow);
            }
            while (c.moveToNext());
        }
        c.close();
        return jsonObjectArray;
    }

    /**
     * True only for a non-null, non-empty id from getServiceAgreementID.
     */
    public boolean hasServiceAgreement(String SystemID) {
        String ServiceAgreementID = getServiceAgreementID(SystemID);
        return ServiceAgreementID != null && !ServiceAgreementID.equals("");
    }

    /**
     * Returns the id of a current agreement for the system (PeriodTo now or later, not cancelled
     * or deleted), taking the first row in no set order. Returns null without querying when the
     * system id is null or blank.
     */
    public String getServiceAgreementID(String SystemID) {
        SQLiteDatabase mydatabase;
        Cursor c;
        String ServiceAgreementID = null;
        String CurrentDate = InvoiceUtls.getCurrentDateTime();

        if (SystemID != null && !SystemID.trim().isEmpty()) {
            mydatabase = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

            c = mydatabase.rawQuery("SELECT ServiceAgreementID FROM hvac_inv_customer_service_agreement WHERE PeriodTo >= Datetime(?) AND SystemID = ? AND IsCancelled = 0 AND IsDeleted = 0", new String[]{CurrentDate, SystemID});

            if (c != null && c.moveToFirst()) {
                ServiceAgreementID = c.getString(c.getColumnIndex("ServiceAgreementID"));
            }

            c.close();
            mydatabase.close();
        }

        return ServiceAgreementID;
    }

    /**
     * Returns the plan id of the system's most recently created current agreement, or 0 when there
     * is none or the system id is null or blank.
     */
    public int getServiceAgreementPID(String SystemID) {
        SQLiteDatabase mydatabase;
        Cursor c;
        int ServiceAgreementPID = 0;
        String CurrentDate = InvoiceUtls.getCurrentDateTime();

        if (SystemID != null && !SystemID.trim().isEmpty()) {
            mydatabase = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

            c = mydatabase.rawQuery("SELECT ServAgrMasterPID FROM hvac_inv_customer_service_agreement WHERE PeriodTo >= Datetime(?) AND SystemID = ? AND IsCancelled = 0 AND IsDeleted = 0 ORDER BY CreatedDate DESC", new String[]{CurrentDate, SystemID});

            if (c != null && c.moveToFirst()) {
                ServiceAgreementPID = c.getInt(c.getColumnIndex("ServAgrMasterPID"));
            }

            c.close();
            mydatabase.close();
        }
        return ServiceAgreementPID;
    }

    /**
     * Reports whether the plan behind the selected system's current agreement is still Status=1
     * and within the version limit; it reads the systemId field, not a parameter.
     */
    public boolean hasServiceAgreementId() {
        SQLiteDatabase mydatabase;
        Cursor c;
        mydatabase = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String query = "SELECT ServiceAgreementID, Price, Years, Description" +
                " FROM hvac_inv_service_agreement WHERE ServiceAgreementID = "+getServiceAgreementPID(systemId)
                +"  AND Status=1 AND VersionNum<=8.03 ";
        c = mydatabase.rawQuery(query, null);
        boolean hasID = c != null && c.moveToFirst();
        c.close();
        return hasID;

    }

    /**
     * Writes a new agreement for the selected system and plan. It inserts a cart row, copies it
     * into the customer agreement table, marks the renewed parent, updates the invoice, generates
     * tune-up rows per year and runs a discount-dependent callback. Returns the new CartID, or
     * null when the start date is empty.
     */
    public String addToCart(String type) {
        // Both tags are set by the dropdowns; onClick has already checked they are non-null.
        JSONObject systemObj = (JSONObject) binding.textViewSelectSystem.getTag();
        JSONObject saTypeObj = (JSONObject) binding.textViewPriceDetails.getTag();

        String BundleID = "0";
        String SystemID = "";
        String SystemName = "";

        try {
            SystemID = systemObj.getString("SystemID");
            SystemName = systemObj.getString("DisplayName");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // A fresh UUID, stored as both CartID and ServiceAgreementID in the cart row; it is copied
        // into the agreement row and used as ServAgrID of the tune-ups.
        String CartID = UUID.randomUUID().toString();

        // Both fields hold MM/DD/YYYY text; the end date comes from setEndDate or onDateEnd.
        String PeriodFrom = binding.textViewStartDate.getText().toString();
        String PeriodTo = binding.textViewEndDate.getText().toString();

        if (PeriodFrom.equals("")) {
            return null;
        }

        String ServiceAgreementID = "";
        String PeriodYears = "";
        String Amount = "";
        String Description = "";

        // Reading stops at the first missing field; the remaining values stay empty.
        try {
            PeriodYears = saTypeObj.getString("Years");
            Amount = saTypeObj.getString("Price");
            Description = saTypeObj.getString("Description");
            ServiceAgreementID = saTypeObj.getString("ServiceAgreementID");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String CreatedDate = InvoiceUtls.getCurrentDateTime();
        Calendar calendar = Calendar.getInstance();

        Calendar ServiceAgreementFromDate = Calendar.getInstance();
        // Positions 0-2, 3-5 and 6-10 of MM/DD/YYYY are month, day and year. "03/15/2024" at
        // 14:07:09 becomes "2024-03-15 14:07:09", keeping the current time of day, and the month
        // is zero-based in set(), hence month - 1.
        int day = Integer.parseInt(PeriodFrom.substring(3, 5));
        int month = Integer.parseInt(PeriodFrom.substring(0, 2));
        int year = Integer.parseInt(PeriodFrom.substring(6, 10));
        ServiceAgreementFromDate.set(year, month - 1, day, ServiceAgreementFromDate.get(Calendar.HOUR_OF_DAY), ServiceAgreementFromDate.get(Calendar.MINUTE), ServiceAgreementFromDate.get(Calendar.SECOND));
        PeriodFrom = formatter.format(ServiceAgreementFromDate.getTime());

        Calendar ServiceAgreementToDate = Calendar.getInstance();
        Log.d("PeriodTo", PeriodTo);
        // The end date must also be a full MM/DD/YYYY string, since substring throws on shorter
        // text.
        day = Integer.parseInt(PeriodTo.substring(3, 5));
        month = Integer.parseInt(PeriodTo.substring(0, 2));
        year = Integer.parseInt(PeriodTo.substring(6, 10));
        ServiceAgreementToDate.set(year, month - 1, day, ServiceAgreementToDate.get(Calendar.HOUR_OF_DAY), ServiceAgreementToDate.get(Calendar.MINUTE), ServiceAgreementToDate.get(Calendar.SECOND));
        PeriodTo = formatter.format(ServiceAgreementToDate.getTime());

        // The range row linked to the chosen plan, or "0" when the plan has none.
        String serviceAgreeRangeID = getRangePID(getContext(), ServiceAgreementID);

        String comments = "";
        try {
            // English month names give text such as "Coverage Start: March 15, 2024 - Coverage
            // End: March 15, 2026".
            SimpleDateFormat format = new SimpleDateFormat("MMMM d, yyyy", Locale.US);
            String FromDate = format.format(ServiceAgreementFromDate.getTime());
            String ToDate = format.format(ServiceAgreementToDate.getTime());

            comments = "Coverage Start: " + FromDate + " - Coverage End: " + ToDate;

        } catch (Exception e) {
            e.printStackTrace();
        }

        ContentValues values = new ContentValues();
        values.put("CartID", CartID);
        values.put("ServiceAgreementID", CartID);
        values.put("InvoiceID", invoiceId);
        values.put("BundleID", BundleID);
        values.put("SystemID", SystemID);
        values.put("SystemName", SystemName);
        values.put("PeriodFrom", PeriodFrom);
        values.put("PeriodTo", PeriodTo);
        values.put("Years", PeriodYears);
        values.put("PreferredPrice", Amount);
        // One plan price fills every price column of the cart row.
        values.put("RegularPrice", Amount);
        values.put("PremiumPrice", Amount);
        values.put("Price", Amount);
        values.put("Description", Description);
        values.put("ItemType", "Service Agreement");
        values.put("CreatedDate", CreatedDate);
        values.put("ServAgrMasterPID", ServiceAgreementID);
        values.put("SARangePID", serviceAgreeRangeID);
        values.put("SAType", "Annual");
        values.put("AddByID", Technician.getInstance(getContext()).getID());
        values.put("AddByUName", Technician.getInstance(getContext()).getName());
        values.put("EditByID", Technician.getInstance(getContext()).getID());
        values.put("EditByUName", Technician.getInstance(getContext()).getName());
        // Places the new item after the invoice's current highest list order.
        values.put("CartListOrder", (InvoiceUtls.getMaxCartListOrder(getContext(), invoiceId) + 1));
        values.put("Comments", comments);

        SQLiteDatabase mydatabase = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        mydatabase.insert("hvac_inv_invoice_cart", null, values);

        Cursor c;
        int ParentID = 0;
        String parentServiceAgreementId = "";

        // Reads the system's newest agreement, by CreatedDate and regardless of status, before the
        // insert below; afterwards the new row, created now, would be the newest. A renew
        // therefore expects at least one agreement for the system.
        if (type.equalsIgnoreCase("renew")) {
            c = mydatabase.rawQuery("SELECT ID, ServiceAgreementID FROM hvac_inv_customer_service_agreement WHERE " +
                    "SystemID = ? " +
                    " ORDER BY CreatedDate DESC LIMIT 1", new String[]{SystemID});
            c.moveToFirst();

            ParentID = c.getInt(0);
            parentServiceAgreementId = c.getString(1);
            c.close();
        }

        // execSQL returns nothing, so row counts before and after show whether the INSERT ...
        // SELECT copied a row.
        c = mydatabase.rawQuery("SELECT COUNT(*) FROM hvac_inv_customer_service_agreement", new String[0]);
        c.moveToFirst();
        int countBi = c.getInt(0);
        c.close();

        // Copies the new cart row into the customer agreement table, taking DiscPerc from the plan
        // and RangeStart/RangeEnd from the range row, or 0 when missing. A row is copied only if
        // the cart row joins an invoice master row whose status is not 'Not Authorized'. ParentID
        // stays 0 unless this is a renewal.
        mydatabase.execSQL("INSERT INTO hvac_inv_customer_service_agreement (ServiceAgreementID,CustomerID,SystemID,InvoiceID,Years,PeriodFrom,PeriodTo," +
                "Amount,EditedDate,CreatedDate,ServAgrMasterPID,RenewalParentPID," +
                "Description,AddByID,AddByUName,EditByID,EditByUName,DiscPerc,SARangePID,RangeStart,RangeEnd,SAType,SATypePrice) " +
                " SELECT tb1.ServiceAgreementID,?,tb1.SystemID,tb1.InvoiceID," +
                "tb1.Years,tb1.PeriodFrom,tb1.PeriodTo," +
                "tb1.Price,tb1.CreatedDate,tb1.CreatedDate,tb1.ServAgrMasterPID,?,tb1.Description ," +
                Technician.getInstance(getContext()).getID() + ", '" + Technician.getInstance(getContext()).getName().replace("'", "''") + "' ," +
                Technician.getInstance(getContext()).getID() + ", '" + Technician.getInstance(getContext())
                .getName().replace("'", "''") + "',(SELECT DiscPerc From hvac_inv_service_agreement where ServiceAgreementID = " +
                "tb1.ServAgrMasterPID) as DiscPerc," +
                "tb1.SARangePID as SARangePID," +
                "CASE WHEN (SELECT RangeStart From hvac_inv_service_agreement_range where ID = tb1.SARangePID) IS NULL THEN  0 ELSE (SELECT RangeStart From hvac_inv_service_agreement_range where ID = tb1.SARangePID) END as RangeStart," +
                "CASE WHEN (SELECT RangeEnd From hvac_inv_service_agreement_range where ID = tb1.SARangePID) IS NULL THEN  0 ELSE (SELECT RangeEnd From hvac_inv_service_agreement_range where ID = tb1.SARangePID) END  as RangeEnd," +
                "tb1.SAType as SAType,tb1.Price as SATypePrice " +
                " FROM hvac_inv_invoice_cart AS tb1 " +
                "INNER JOIN hvac_inv_invoice_master AS tb2 ON tb1.InvoiceID = tb2.InvoiceID " +
                "WHERE ItemType = 'Service Agreement' AND CartID = ?" +
                "	AND IsDeclined = 0 AND InvoiceStatus != 'Not Authorized'",
                new Object[]{customerId, String.valueOf(ParentID), CartID});

        c = mydatabase.rawQuery("SELECT COUNT(*) FROM hvac_inv_customer_service_agreement", new String[0]);

        c.moveToFirst();
        int countAfter = c.getInt(0);
        c.close();

        // The parent is flagged as renewed and queued for sync only when the new agreement row was
        // actually created.
        if (countAfter > countBi) {
            mydatabase.execSQL("UPDATE hvac_inv_customer_service_agreement SET isRenewed = 1,WebSynchFlag = 0  WHERE ServiceAgreementID = ?",
                    new Object[]{parentServiceAgreementId});
        }
        // Runs whether or not an agreement row was copied, so the invoice is marked edited and
        // unsynced either way.
        mydatabase.execSQL("UPDATE hvac_inv_invoice_master SET EditedDate = ?, WebSynchFlag = 0 WHERE InvoiceID = ?",
                new Object[]{CreatedDate, invoiceId});

        // Reparses the start date into yyyy-MM-dd so it can be used as SQLite DATE() input below.
        String strCurrentDate = binding.textViewStartDate.getText().toString();
        SimpleDateFormat curFormater = new SimpleDateFormat("MM/dd/yyyy");
        String StartDateTuneup = null;
        Date dateObj = null;

        try {
            dateObj = curFormater.parse(String.valueOf(strCurrentDate));
            System.out.println(dateObj);
            SimpleDateFormat postFormater = new SimpleDateFormat("yyyy-MM-dd");
            StartDateTuneup = postFormater.format(dateObj);
            System.out.println(StartDateTuneup);
        } catch (ParseException ex) {
            System.out.println(ex.toString());
        }

        // For each tune-up template of the plan: Fixed types use the stored TuneUpDate; other
        // types add FlexibleDateNum to the start date, with the unit 'months' when the pattern is
        // month in any case. A null result becomes ''. Start 2024-03-15 with 6 months gives
        // 2024-09-15.
        c = mydatabase.rawQuery("SELECT agreement.DateType, " +
                "(CASE WHEN (CASE WHEN " +
                "agreement.DateType = 'Fixed' THEN " +
                "dates.TuneUpDate ELSE " +
                "DATE(?, \"+\" || dates.FlexibleDateNum || \" \" ||" +
                " (CASE WHEN dates.FlexibleDateRecurPattern = 'month' COLLATE NOCASE THEN 'months' ELSE '' END)) " +
                "END) IS NULL " +
                "THEN '' ELSE (CASE WHEN agreement.DateType = 'Fixed' THEN dates.TuneUpDate ELSE " +
                "DATE(?, \"+\" || dates.FlexibleDateNum || \" \" || " +
                "(CASE WHEN dates.FlexibleDateRecurPattern = 'month' COLLATE NOCASE THEN 'months' ELSE '' END)) " +
                "END) END) AS TuneUpDate,dates.TuneUpLabel" +
                " FROM hvac_inv_service_agreement_tuneup_dates AS dates " +
                "INNER JOIN hvac_inv_service_agreement AS agreement ON dates.ServiceAgreementID = agreement.ServiceAgreementID WHERE dates.ServiceAgreementID = ?",
                new String[]{String.valueOf(StartDateTuneup), String.valueOf(StartDateTuneup), ServiceAgreementID});

        ArrayList<SaTuneUpDates> list = new ArrayList<SaTuneUpDates>();
        // The start date's day, month and year again come from fixed MM/DD/YYYY positions.
        int gmDay = Integer.parseInt(strCurrentDate.subSequence(3, 5).toString());
        int gmMonth = Integer.parseInt(strCurrentDate.subSequence(0, 2).toString());
        int gmYear = Integer.parseInt(strCurrentDate.subSequence(6, 10).toString());
        SimpleDateFormat sdflabel = new SimpleDateFormat("yyyy-MM-dd");

        while (c.moveToNext()) {
            SaTuneUpDates saTuneUpDates = new SaTuneUpDates();
            String TuneUpDatePre90 = c.getString(c.getColumnIndex("TuneUpDate"));

            String TuneUpLabel = c.getString(c.getColumnIndex("TuneUpLabel"));

            saTuneUpDates.setDatePre90(TuneUpDatePre90);
            saTuneUpDates.setTuneUpLabel(TuneUpLabel);

            list.add(saTuneUpDates);
        }
        c.close();

        // One tune-up per template for each year of the plan; Years 2 means two rows per template.
        int loop = Integer.parseInt(PeriodYears);

        for (SaTuneUpDates std : list) {
            String TuneUpDatePre90 = std.getDatePre90();
            String TuneUpLabel = std.getTuneUpLabel();


            // Templates whose date resolved to '' produce no rows.
            if (TuneUpDatePre90.trim().isEmpty() == false) {

                String strFlexibleDate = "";

                // Month and day come from yyyy-MM-dd positions 5-7 and 8-10.
                String mDay = TuneUpDatePre90.subSequence(8, 10).toString();
                String mMonth = TuneUpDatePre90.subSequence(5, 7).toString();

                // Moves the template's month and day into the start year: "2019-10-01" with a 2024
                // start becomes "2024-10-01".
                strFlexibleDate = gmYear + TuneUpDatePre90.substring(4);

                Date flexibleDate = null;
                try {
                    flexibleDate = sdflabel.parse(strFlexibleDate);
                    // A tune-up date before the start date in the start year begins the following year.
                    if (flexibleDate.before(sdflabel.parse(gmYear + "-" + gmMonth + "-" + gmDay))) {
                        // Start 03/15/2024 with template 01-10 and Years 2 gives g = 1 and 2, so
                        // 2025-01-10 and 2026-01-10.
                        for (int g = 1; g <= Integer.parseInt(PeriodYears); g++) {
                            int tuneUpYear = gmYear + g;
                            String currentdate;
                            // In years not divisible by 4, a February 29 template becomes March 1,
                            // e.g. "2025-03-01"; other dates are used unchanged.
                            if (tuneUpYear % 4 == 0) {
                                currentdate = tuneUpYear + "-" + mMonth + "-" + mDay;
                            } else {
                                if (mDay.equals("29") && (mMonth.equals("02") || mMonth.equals("2"))) {
                                    currentdate = tuneUpYear + "-03-01";
                                } else {
                                    currentdate = tuneUpYear + "-" + mMonth + "-" + mDay;
                                }
                            }

                            String iD = "";
                            iD = UUID.randomUUID().toString();
                            // Each row gets its own UUID and uses CartID as ServAgrID, which is
                            // the key onClick later checks.
                            mydatabase.execSQL("INSERT INTO `hvac_inv_customer_service_agreement_tuneup` (`TuneUpID`, `ServAgrID`, `TuneupDate`,`CreatedDate`,`EditedDate`,`TuneUpLabel` ) VALUES (?,?,?,?,?,?)",
                                    new Object[]{iD, CartID, currentdate, tdayDate, tdayDate, TuneUpLabel});
                        }
                    } else {
                        // Here the template date falls on or after the start date, so years start
                        // at the start year: template 10-01, start 2024, Years 2 gives 2024-10-01
                        // and 2025-10-01.
                        for (int g = 0; g < loop; g++) {
                            int tuneUpYear = gmYear + g;
                            String currentdate;
                            if (tuneUpYear % 4 == 0) {
                                currentdate = tuneUpYear + "-" + mMonth + "-" + mDay;
                            } else {
                                if (mDay.equals("29") && (mMonth.equals("02") || mMonth.equals("2"))) {
                                    currentdate = tuneUpYear + "-03-01";
                                } else {
                                    currentdate = tuneUpYear + "-" + mMonth + "-" + mDay;
                                }
                            }

                            String iD = "";
                            iD = UUID.randomUUID().toString();

                            mydatabase.execSQL("INSERT INTO `hvac_inv_customer_service_agreement_tuneup` (`TuneUpID`, `ServAgrID`, `TuneupDate`,`CreatedDate`,`EditedDate`,`TuneUpLabel` ) VALUES (?,?,?,?,?,?)",
                                    new Object[]{iD, CartID, currentdate, tdayDate, tdayDate, TuneUpLabel});

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The callback runs only when today lies within the coverage period. Which one runs
        // depends on whether the agreement's discount percent differs from the dealer's discount
        // rate.
        if (ServiceAgreementFromDate.getTimeInMillis() <= calendar.getTimeInMillis() &&
                ServiceAgreementToDate.getTimeInMillis() >= calendar.getTimeInMillis()) {
            if (InvoiceUtls.getDiscountPerc(CartID, getContext()) != Float.valueOf(Dealer.getInstance(getContext()).getDiscountRate())) {
                InvoiceUtls.serviceAgreementCreateCallbacknew(getContext(), invoiceId, CartID, SystemID);
            } else {
                InvoiceUtls.serviceAgreementCreateCallback(getContext(), invoiceId, CartID, SystemID);
            }
        }

        return CartID;
    }

    /**
     * Returns the ID of the first range row whose ServAgrPID matches the plan id, or "0" when none
     * matches.
     */
    private String getRangePID(Context context, String ItemServiceAgreementID) {
        String RangePID = "0";
        String query = "select * from hvac_inv_service_agreement_range where  ServAgrPID = ?";
        Cursor cursor;
        SQLiteDatabase mydatabase = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        cursor = mydatabase.rawQuery(query, new String[]{ItemServiceAgreementID});
        if (cursor.moveToNext() && cursor.getCount() > 0) {
            RangePID = cursor.getString(cursor.getColumnIndex("ID"));
        }
        cursor.close();
        return RangePID;
    }

    /**
     * Sets the end date to the start date plus the selected plan's Years, keeping month and day:
     * 03/15/2024 with 2 years gives 03/15/2026. Calendar.add pins February 29 to 28 in a non-leap
     * target year, so 02/29/2024 plus 1 gives 02/28/2025. It does nothing when the start date is
     * incomplete or no plan is chosen, and parse errors are caught.
     */
    public void setEndDate() {
        try {
            String endDate = binding.textViewStartDate.getText().toString();
            if (endDate.length() < 10) {
                return;
            }
            int day = Integer.parseInt(endDate.subSequence(3, 5).toString());
            int month = Integer.parseInt(endDate.subSequence(0, 2).toString());
            int year = Integer.parseInt(endDate.subSequence(6, 10).toString());
            String strYears = "0";

            if (binding.textViewPriceDetails.getTag() != null) {
                JSONObject saTypeObj = (JSONObject) binding.textViewPriceDetails.getTag();
                try {
                    strYears = saTypeObj.getString("Years");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Calendar cal = Calendar.getInstance();
                // set() changes only the date fields; the time of day is left as is but never read
                // back.
                cal.set(year, month - 1, day);
                cal.add(Calendar.YEAR, Integer.parseInt(strYears));

                int nextMonth = cal.get(Calendar.MONTH) + 1;
                int nextDay = cal.get(Calendar.DAY_OF_MONTH);
                int nextYear = cal.get(Calendar.YEAR);

                binding.textViewEndDate.setText(String.format("%02d", nextMonth) + "/" + String.format("%02d", nextDay) + "/" + String.format("%04d", nextYear));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The picker's month is zero-based, and single digits are zero-padded: year 2024, month 2, day
     * 5 becomes "03/05/2024". setText runs the TextWatcher attached in initUi, just like typed
     * input.
     */
    DatePickerDialog.OnDateSetListener onStartDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            int month = monthOfYear + 1;
            String formattedMonth = "" + month;
            String formattedDayOfMonth = "" + dayOfMonth;

            if (month < 10) {

                formattedMonth = "0" + month;
            }
            if (dayOfMonth < 10) {

                formattedDayOfMonth = "0" + dayOfMonth;
            }

            binding.textViewStartDate.setText(formattedMonth + "/" + formattedDayOfMonth + "/" + year);
        }
    };

    @Override
    public void onDateEnd(String text, int Date, int month, int year) {

       JSONObject  saTypeObj = (JSONObject) binding.textViewPriceDetails.getTag();
        if (saTypeObj != null) {
            String strYears = "0";
            try {
                strYears = saTypeObj.getString("Years");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Calendar cal = Calendar.getInstance();
            cal.set(year, month - 1, Date);
            cal.add(Calendar.YEAR, Integer.parseInt(strYears));

            int nextMonth = cal.get(Calendar.MONTH) + 1;
            int nextDay = cal.get(Calendar.DAY_OF_MONTH);
            int nextYear = cal.get(Calendar.YEAR);

            binding.textViewEndDate.setText(String.format("%02d", nextMonth) + "/" + String.format("%02d", nextDay) + "/" + String.format("%04d", nextYear));
        }
    }

    @Override
    public void onChange(boolean isComplete, String text, int day, int month, int year) {
        if (!isComplete){
            binding.textViewEndDate.setText("");
        }
    }

    @Override
    public void onDayEnd(int day) {

    }

    @Override
    public void onMonthEnd(int month) {

    }

    @Override
    public void onYearEnd(int year) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }
}

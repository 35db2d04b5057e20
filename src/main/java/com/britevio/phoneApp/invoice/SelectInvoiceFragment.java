/*
 * Shows one customer location's open invoices from the local "hvac" SQLite database and lets the
 * user either reuse one or create a new one, then passes the chosen invoice on by navigation or by
 * dismiss(bundle), as the IsFrom argument decides. Fragment arguments read in onCreate supply the
 * customer and location keys and the flags that shape both the list query and the hand-off.
 * Picking a row whose DataStatus is not 1 edits local tables directly: it reopens the invoice,
 * links diagnostics, reconciles service-agreement pricing and stores the choice in shared
 * preferences. A row with DataStatus 1 is first fetched from the server through Retrofit and
 * RxJava and written locally, possibly followed by a file download, and is then reopened through
 * the local path with DataStatus 2. The progress dialog field is shared between the place that
 * starts a download and every place that ends it.
 */
package com.britevio.phoneApp.invoice;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.control.util.DealerPriority;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentSelectInvoiceBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.DataBaseService.CustomerListDataInsert;
import com.britevio.ppp.Webservices.DownloadFiles;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.CustomerDetailsDownloadData.DownloadDataResponse;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Handles clicks for the create button and, through the ivBack case, the back button; the fragment
 * also passes itself to DownloadFiles as its callback, and simpleCallBack reads the third argument
 * as the invoice ID to open.
 */
public class SelectInvoiceFragment extends BaseFragment implements View.OnClickListener, SimpleCallback<Integer, String, Object> {

    /**
     * Set in onCreateView and read by initUi and setData, so neither may run before the view
     * exists.
     */
    FragmentSelectInvoiceBinding binding;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Filled from the fragment arguments in onCreate; both keys are bound into the list query and
     * copied into every outgoing bundle.
     */
    String customerID, locationID;
    /**
     * customerPID, locationPID and IsPrimary are only passed along to bundles and the download
     * request, while isFrom chooses where a picked or created invoice goes.
     */
    int customerPID, locationPID, IsPrimary, isFrom;
    /**
     * Written only in openSelectedInvoice, just before dismiss(bundle), so it holds the reused
     * invoice's ID when the fragment closes that way; createInvoice uses a local variable of the
     * same name and leaves this field as it was.
     */
    public String invoiceID = "";
    /**
     * Created in createRetrofitDownloadData and dismissed in onError, in
     * processDownloadDataResponse when the response has no files, or in simpleCallBack; every
     * dismissal checks for null because the dialog exists only after a download has started.
     */
    ProgressDialog pDialog;
    /**
     * When IsDowlinvAppmtSync is 0, setData hides DataStatus 1 rows, the ones that need a download
     * before use. ScheduleID goes to InvoiceUtls.createInvoice for new invoices and is written
     * into the master row of a reused one.
     */
    int IsDowlinvAppmtSync = 0, ScheduleID = 0;
    /**
     * Only copied from the arguments into the outgoing bundles.
     */
    int DoNotEmailFlag = 0;

    public SelectInvoiceFragment() {

    }

    public static SelectInvoiceFragment newInstance(String param1, String param2) {
        SelectInvoiceFragment fragment = new SelectInvoiceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each key falls back to "" or 0 when missing; with no arguments at all the fields keep
        // Java defaults, so customerID and locationID stay null.
        if (getArguments() != null) {
            customerID = getArguments().getString("CustomerID", "");
            locationID = getArguments().getString("LocationID", "");
            customerPID = getArguments().getInt("CustomerPID", 0);
            locationPID = getArguments().getInt("LocationPID", 0);
            // createInvoice navigates for any non-zero isFrom, while openSelectedInvoice navigates
            // only for 1 or 2 and otherwise dismisses; the value 2 also skips the schedule and
            // diagnostic update on a reused invoice.
            isFrom = getArguments().getInt("IsFrom", 0);
            IsPrimary = getArguments().getInt("IsPrimary", 0);
            ScheduleID = getArguments().getInt("ScheduleID", 0);
            DoNotEmailFlag = getArguments().getInt("DoNotEmailFlag", 0);
            IsDowlinvAppmtSync = getArguments().getInt("IsDowlinvAppmtSync", 0);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_select_invoice, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUi runs before setData so the title and click listener are set whether or not the
        // query finds rows.
        initUi();
        setData();
    }


    private void initUi() {
        initBackButton();
        // The title is the customer name that DealerPriority picks for customerID.
        setTitle(new DealerPriority(getContext()).getCustomerNamePriorityOrder(customerID));
        binding.buttonCreate.setOnClickListener(SelectInvoiceFragment.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                dismiss();
                break;
            case R.id.buttonCreate:
                createInvoice();
                break;
        }
    }

    /**
     * Saves CustomerID and LocationID and applies them before InvoiceUtls.createInvoice runs, then
     * reuses the same editor to add the new InvoiceID and applies again, so the preferences end up
     * holding all three keys.
     */
    private void createInvoice() {
        SharedPreferences pref = getContext().getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("CustomerID", customerID);
        editor.putString("LocationID", locationID);
        editor.apply();
        // The arguments 0, "NEXT" and the schedule from the fragment arguments are passed as
        // given; the returned ID is what both the bundle and the preferences carry.
        String invoiceID = InvoiceUtls.createInvoice(getContext(), 0, "NEXT", ScheduleID);
        editor.putString("InvoiceID", invoiceID);
        editor.apply();

        Bundle bundle = new Bundle();
        bundle.putBoolean("FromSelectInvoice", true);
        bundle.putString("CustomerID", customerID);
        bundle.putString("LocationID", locationID);
        bundle.putString("InvoiceID", invoiceID);
        bundle.putInt("CustomerPID", customerPID);
        bundle.putInt("LocationPID", locationPID);
        bundle.putInt("IsPrimary", IsPrimary);
        bundle.putInt("DoNotEmailFlag", DoNotEmailFlag);
        // A non-zero isFrom opens the invoice view through the navigation controller; zero returns
        // the bundle through dismiss.
        if (isFrom != 0) {
            Navigation.findNavController(requireView()).navigate(R.id.action_selectInvoiceFragment_to_invoiceViewFragment, bundle);
        } else {
            dismiss(bundle);
        }
    }


    /**
     * Customer and location are bound parameters, and invoices whose status is 'Complete & Paid'
     * are always left out; the clauses below are added only when their conditions hold.
     */
    private void setData() {
        //Open Database
        SQLiteDatabase db;
        db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        //Retrieve fields for this customer
        String query = "SELECT InvoiceID,InvoiceNo,Amount,CreatedDate,DataStatus, ID,LastSyncDate FROM hvac_inv_invoice_master Where CustomerID = ? AND ServiceLocationID = ? AND InvoiceStatus != 'Complete & Paid' ";
        // With the flag at 0 only local rows show; with it set, server-only rows with DataStatus 1
        // appear too, and openSelectedInvoice downloads them when picked.
        if (IsDowlinvAppmtSync == 0) {
            query += " AND DataStatus != 1 ";
        }

        // When the dealer forbids past invoices, SQLite's date text of CreatedDate must be on or
        // after the string InvoiceUtls.getCurrentDate returns, so older invoices drop out of the
        // list.
        if (Dealer.getInstance(getContext()).getAllowTechToPastInvoice() == 0) {
            query += " AND Date(CreatedDate) >= '" + InvoiceUtls.getCurrentDate() + "'";
        }

        // Newest first, so position 0 in the list is the most recent invoice.
        query += " ORDER BY CreatedDate DESC";

        // The two placeholders take customerID and locationID in that order. The cursor is handed
        // to the adapter, which keeps reading it for as long as the list shows.
        final Cursor c = db.rawQuery(query, new String[]{customerID, locationID});

        // With no rows no adapter is attached, so the list keeps whatever it showed before.
        if (c.getCount() > 0) {
            InvoiceAdapter adapter = new InvoiceAdapter(c);
            DividerItemDecoration itemDecor = new DividerItemDecoration(binding.rvInvoiceList.getContext(), DividerItemDecoration.HORIZONTAL);
            binding.rvInvoiceList.addItemDecoration(itemDecor);
            binding.rvInvoiceList.setAdapter(adapter);
        }
    }

    /**
     * Receives results from the DownloadFiles object this fragment passes itself to. A non-null
     * third argument is turned into text and, when not empty, the dialog closes and that invoice
     * opens through the local route with DataStatus 2. A null value closes the dialog and reloads
     * the list. A non-null value whose text is empty does neither, and the dialog stays up.
     */
    @Override
    public void simpleCallBack(Integer invoiceCount, String locationID, Object successAppmtInvoiceList) {
        if (successAppmtInvoiceList != null) {
            String invoiceId = successAppmtInvoiceList.toString();
            if (!invoiceId.isEmpty()) {
                if (pDialog != null)
                    pDialog.dismiss();
                if (!invoiceId.equals("")) {
                    openSelectedInvoice(invoiceId, 2, "", "");

                }
            }
        } else {
            if (pDialog != null)
                pDialog.dismiss();
            setData();
        }
    }

    /**
     * Serves rows straight from the query cursor, one item per row in query order, so adapter
     * position n is cursor row n.
     */
    public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.ViewHolder> {

        Cursor c;

        InvoiceAdapter(Cursor cur) {
            c = cur;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


            View view = LayoutInflater.from(getContext()).inflate(R.layout.select_invoice_list_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            // Moves the cursor only when it is not already on the wanted row, and every column is
            // read by name, so the column order in the SELECT does not matter.
            if (c.getPosition() != position)
                c.moveToPosition(position);

            holder.invoiceNo.setText(c.getString(c.getColumnIndex("InvoiceNo")));
            // Amount is read as a float and shown through formatAmount as US currency.
            holder.invAmount.setText(formatAmount(c.getFloat(c.getColumnIndex("Amount"))));
            holder.invDate.setText(getFormatedDate(c.getString(c.getColumnIndex("CreatedDate"))));
            // InvoiceID rides on the button's tag and the other three values are captured in
            // finals now, because the shared cursor will have moved to other rows by the time the
            // button is tapped.
            holder.buttonUseSelected.setTag(c.getString(c.getColumnIndex("InvoiceID")));
            final int DataStatus = c.getInt(c.getColumnIndex("DataStatus"));
            final String ID = c.getString(c.getColumnIndex("ID"));
            final String LastSyncDate = c.getString(c.getColumnIndex("LastSyncDate"));
            holder.buttonUseSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openSelectedInvoice(view.getTag().toString(), DataStatus, ID, LastSyncDate);
                }
            });

        }

        /**
         * Fixed at the cursor's row count; the list changes only when a later setData call
         * attaches a new adapter.
         */
        @Override
        public int getItemCount() {
            return c.getCount();
        }

        /**
         * Looks up the four views once per inflated row so binding only sets text, tags and
         * listeners.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView invoiceNo, invAmount, invDate;
            Button buttonUseSelected;

            public ViewHolder(View v) {
                super(v);
                buttonUseSelected = (Button) v.findViewById(R.id.buttonUseSelected);
                invoiceNo = (TextView) v.findViewById(R.id.invoiceNo);
                invAmount = (TextView) v.findViewById(R.id.invAmount);
                invDate = (TextView) v.findViewById(R.id.invDate);

            }
        }
    }

    /**
     * Parses text stored as "yyyy-MM-dd HH:mm:ss" and rewrites it as an abbreviated US English
     * month name, the day without a leading zero, a comma and the four-digit year. If parsing
     * throws ParseException, the stack trace is logged and the original text is returned
     * unchanged.
     */
    private String getFormatedDate(String tempDate) {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date date;
        String str = tempDate;
        try {
            date = sdf.parse(tempDate);
            SimpleDateFormat newFormat = new SimpleDateFormat("MMM d, yyyy", Locale.US);
            str = newFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * Rounds in two stages before formatting. For 12.345f, multiplying by 10^3 gives about
     * 12345.0003, Math.round makes 12345 and dividing by 10 gives 1234.5; Math.round then gives
     * 1235 and dividing by 10^2 gives 12.35, which the US currency formatter prints as $12.35.
     */
    private String formatAmount(Float amount) {
        int places = 2;
        double cURFormatAmount = (double) Math.round(amount * Math.pow(10, places + 1)) / 10;
        cURFormatAmount = (double) Math.round(cURFormatAmount) / Math.pow(10, places);
        NumberFormat formatter = NumberFormat.getCurrencyInstance(Locale.US);
        String moneyString = formatter.format(cURFormatAmount);
        return moneyString;
    }

    /**
     * Takes one of two routes by DataStatus. Any value other than 1 means the invoice is already
     * local and is edited in place; 1 means it must be downloaded first, after which
     * processDownloadDataResponse or simpleCallBack calls back here with DataStatus 2 and empty ID
     * and LastSyncDate, which the local route never reads.
     */
    private void openSelectedInvoice(String readInvoiceID, int DataStatus, String ID, String LastSyncDate) {
        if (DataStatus != 1) {

            // These three values are read before anything below changes them. ReadInvoiceID comes
            // from InvoiceUtls.getInvoiceID and is a different variable from the readInvoiceID
            // parameter; it is used only in the first UPDATE below.
            SQLiteDatabase db = Utls.getDbObject(getContext());
            float savings_amount = InvoiceUtls.getSavingsAmount(getContext());
            float lstTotal_amount = InvoiceUtls.getTotalAmount(getContext());
            String ReadInvoiceID = InvoiceUtls.getInvoiceID(getContext());
            // With isFrom 2 this schedule and diagnostic step is skipped, and only the reopening,
            // pricing and hand-off run.
            if (isFrom != 2) {
                try {
                    ContentValues values = new ContentValues();
                    values.put("ScheduleID", ScheduleID);
                    // ScheduleID is always written, but IsPastInvoiceSynch is set to 1 only for a
                    // non-zero schedule.
                    if (ScheduleID != 0) {
                        values.put("IsPastInvoiceSynch", 1);
                    }
                    // Merges reference numbers into the invoice's existing comma list with a
                    // substring test. Starting from "A1,B2", a report with "B2" adds nothing and
                    // one with "C3" gives "A1,B2,C3"; starting from "", "C3" gets no leading
                    // comma. A blank or missing number is always contained, so it is never
                    // appended.
                    StringBuilder diagnosticRefNo = new StringBuilder(InvoiceUtls.getDiagnosticRefNoInvoice(getContext(), db, readInvoiceID));
                    // Reports are fetched by customer and location, not by invoice, so every
                    // diagnostic for this place is considered for linking.
                    ArrayList<Bundle> reportDetails = InvoiceUtls.getDiagnosticsRelatedToInvoice(getContext(), customerID, locationID);
                    int report_count = reportDetails.size();
                    Log.i("diagnosticRefNo-count", report_count + "");
                    for (int i = 0; i < report_count; i++) {
                        Bundle repport_bundle = reportDetails.get(i);
                        String diagnosticID = repport_bundle.getString("ReportID") == null ? "" : repport_bundle.getString("ReportID").trim();
                        String diagnosticRefNo_str = repport_bundle.getString("DiagnosticRefNo") == null ? "" : repport_bundle.getString("DiagnosticRefNo").trim();

                        if (!diagnosticRefNo.toString().contains(diagnosticRefNo_str)) {
                            diagnosticRefNo.append(diagnosticRefNo.toString().equals("") ? "" : ",").append(diagnosticRefNo_str);
                        }

                        if (!diagnosticID.isEmpty()) {
                            // A relation row is inserted only for a non-blank ReportID that
                            // checkDiagRefInvExists does not already find for this invoice, so
                            // picking the same invoice again adds no duplicate link; each new row
                            // is keyed by a fresh random UUID.
                            if (!InvoiceUtls.checkDiagRefInvExists(getContext(), db, readInvoiceID, diagnosticID)) {

                                ContentValues values1 = new ContentValues();

                                String UUID_string = UUID.randomUUID().toString();

                                values1.put("DiagInvRelationID", UUID_string);
                                values1.put("InvoiceID", readInvoiceID);
                                values1.put("DiagnosticID", diagnosticID);


                                db.insert("hvac_diag_invoice_relation", null, values1);
                            }
                        }


                    }
                    values.put("DiagnosticRefNo", diagnosticRefNo.toString());

                    // One UPDATE writes ScheduleID, the optional flag and the merged list to the
                    // chosen invoice. Any exception in this block is logged and swallowed, so a
                    // failure can skip this update while the steps below still run.
                    db.update("hvac_inv_invoice_master", values, "InvoiceID=?", new String[]{readInvoiceID});
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
            // Closes the invoice from InvoiceUtls.getInvoiceID for this customer, storing the
            // total and savings read above, but only if it is still open; the next statement then
            // opens the chosen invoice. The order matters: when both IDs are the same, the first
            // statement sets IsComplete to 1 and the second puts it back to 0, so the chosen
            // invoice ends open.
            db.execSQL("UPDATE hvac_inv_invoice_master SET IsComplete = 1, Amount = '" + lstTotal_amount + "', Savings = '" + savings_amount + "' " +
                    "WHERE CustomerID = ? AND InvoiceID = ? AND IsComplete = 0", new Object[]{customerID, ReadInvoiceID});
            db.execSQL("UPDATE hvac_inv_invoice_master SET IsComplete = 0 WHERE InvoiceID = ?", new Object[]{readInvoiceID});

            //BELOW IS TO CHECK SERVICE AGREEMENT CASE!!!!

            String systmID = InvoiceUtls.getSystemID(getContext(), readInvoiceID);
            // Reconciles cart pricing with the agreement found for the invoice's system. An
            // agreement on the system with the invoice not yet flagged applies it; a flagged
            // invoice whose system has no agreement has it removed and its lines reset to
            // RegularPrice; when flag and agreement match, nothing changes.
            String serviceAgreementID = InvoiceUtls.getServiceAgreementID(getContext(), systmID);
            boolean getisServiceAgreement = InvoiceUtls.getisServiceAgreement(getContext(), readInvoiceID);
            if (getisServiceAgreement == false && !serviceAgreementID.equals("")) {

                float agreed_discount = InvoiceUtls.getDiscountPerc(serviceAgreementID, getContext());
                float default_discount = Float.valueOf(Dealer.getInstance(getContext()).getDiscountRate());

                //Update Items in Invoice Items
                if (agreed_discount != default_discount) {
                    // An agreement discount that differs from the dealer default selects
                    // SA_PreferredPrice, while equal discounts select PreferredPrice. Either way
                    // every non-agreement cart line of this system and invoice gets the agreement
                    // ID and WebSynchFlag 0.
                    String query = "UPDATE hvac_inv_invoice_cart SET Price = SA_PreferredPrice, ServiceAgreementID = ?,WebSynchFlag = 0 WHERE ItemType != 'Service Agreement' AND  SystemID = ? AND InvoiceID = ?";
                    db.execSQL(query, new Object[]{serviceAgreementID, systmID, readInvoiceID});
                } else {
                    String query = "UPDATE hvac_inv_invoice_cart SET Price = PreferredPrice, ServiceAgreementID = ?,WebSynchFlag = 0 WHERE ItemType != 'Service Agreement' AND  SystemID = ? AND InvoiceID = ?";
                    db.execSQL(query, new Object[]{serviceAgreementID, systmID, readInvoiceID});
                }

                //Update Service Agreement Applied Flag in Invoice Master
                db.execSQL("UPDATE hvac_inv_invoice_master SET EditedDate = '" + InvoiceUtls.getCurrentDateTime() + "',WebSynchFlag = 0, IsServiceAgreement = '1' WHERE InvoiceID = ?", new Object[]{readInvoiceID});

            } else if (getisServiceAgreement == true && serviceAgreementID.equals("")) {
                //Update Items in Invoice Items
                db.execSQL("UPDATE hvac_inv_invoice_cart SET Price = RegularPrice, ServiceAgreementID = '0',WebSynchFlag = 0 WHERE ItemType != 'Service Agreement' AND  SystemID = ? AND InvoiceID = ? AND ServiceAgreementID != '0' AND ServiceAgreementID != ?", new Object[]{systmID, readInvoiceID, serviceAgreementID});

                //Update Service Agreement Applied Flag in Invoice Master
                db.execSQL("UPDATE hvac_inv_invoice_master SET EditedDate = '" + InvoiceUtls.getCurrentDateTime() + "',WebSynchFlag = 0, IsServiceAgreement = '0' WHERE InvoiceID = ?", new Object[]{readInvoiceID});

            }
            // Preferences get CustomerID and the chosen InvoiceID; LocationID is left as stored
            // earlier, unlike createInvoice which rewrites it.
            SharedPreferences pref = getContext().getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("CustomerID", customerID);
            editor.putString("InvoiceID", readInvoiceID);
            editor.apply();

            Bundle bundle = new Bundle();
            bundle.putBoolean("FromSelectInvoice", true);
            bundle.putString("CustomerID", customerID);
            bundle.putString("LocationID", locationID);
            bundle.putInt("CustomerPID", customerPID);
            bundle.putInt("LocationPID", locationPID);
            bundle.putInt("IsPrimary", IsPrimary);
            bundle.putString("InvoiceID", readInvoiceID);
            bundle.putInt("DoNotEmailFlag", DoNotEmailFlag);
            // isInvoiceEdit marks this bundle as a reused invoice; the bundle from createInvoice
            // does not carry it.
            bundle.putBoolean("isInvoiceEdit", true);
            // Only 1 and 2 navigate; 0 and any other value store the ID in the invoiceID field and
            // return the bundle through dismiss.
            if (isFrom == 1 || isFrom == 2) {
                Navigation.findNavController(requireView()).navigate(R.id.action_selectInvoiceFragment_to_invoiceViewFragment, bundle);
            } else {
                invoiceID = readInvoiceID;
                dismiss(bundle);
            }


        } else {
            // Builds the sync state sent with the download request, shaped as {"invoice":
            // LastSyncDate, "system_equipment": [system date, equipment date],
            // "service_agreement": agreement date}. Each location row overwrites the same keys, so
            // the last row wins; with no row the text is "{}".
            JSONArray system_equip = new JSONArray();
            JSONObject object = new JSONObject();
            String sa_sql = "SELECT SystemLastSyncDate,EquipmentLastSyncDate,SALastSyncDate FROM hvac_customer_location  WHERE LocationID = ?";
            Cursor historySA_Cursr = Utls.getDbObject(getContext()).rawQuery(sa_sql, new String[]{locationID});
            while (historySA_Cursr.moveToNext()) {
                try {
                    system_equip.put(0, historySA_Cursr.getString(historySA_Cursr.getColumnIndex("SystemLastSyncDate")));
                    system_equip.put(1, historySA_Cursr.getString(historySA_Cursr.getColumnIndex("EquipmentLastSyncDate")));

                    object.put("invoice", LastSyncDate);
                    object.put("system_equipment", system_equip);
                    object.put("service_agreement", historySA_Cursr.getString(historySA_Cursr.getColumnIndex("SALastSyncDate")));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            historySA_Cursr.close();
            // The invoice ID goes as the report ID with type "invoice", and the row ID and the
            // JSON text fill the ID and LastSyncDate slots.
            createRetrofitDownloadData(readInvoiceID, "invoice", ID, object.toString());

        }
    }

    /**
     * Shows the progress dialog, then requests the record from the server; the dialog stays up
     * until a callback or the response handler closes it.
     */
    public void createRetrofitDownloadData(final String ReportId, final String Reporttype, final String ID, final String LastSyncDate) {

        pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Downloading Invoice. Please Wait...");
        pDialog.show();


        Date dt = new Date();
        String formatedCurrentDate = new SimpleDateFormat("yyyy-MM-dd ", Locale.US).format(dt);

        String fromDateTime = formatedCurrentDate + "00:00:00";
        String toDateTime = formatedCurrentDate + "23:59:59";

        // The device's default time zone ID is sent with the request.
        String device_time_zone = TimeZone.getDefault().getID();

        // Creating an HTTP call
        okhttp3.logging.HttpLoggingInterceptor interceptor = new okhttp3.logging.HttpLoggingInterceptor();
        interceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);
        // Body-level logging and 15-minute read, write and connect timeouts.
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient.Builder().readTimeout(15, TimeUnit.MINUTES)
                .writeTimeout(15, TimeUnit.MINUTES)
                .connectTimeout(15, TimeUnit.MINUTES)
                .addInterceptor(interceptor)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        RetroAPIService downloadData = retrofit.create(RetroAPIService.class);
        // Arguments are positional and must follow the order RetroAPIService.getDownloadData
        // declares: dealer and technician IDs from their singletons, the fragment's customer and
        // location keys, then the row ID, report ID and type, sync state, time zone and the fixed
        // "android".
        Observable<DownloadDataResponse> observable = downloadData.getDownloadData(Dealer.getInstance(getContext()).getID(),
                Technician.getInstance(getContext()).getID(), customerID, locationID, customerPID, locationPID, IsPrimary, ID, ReportId, Reporttype, LastSyncDate, device_time_zone, "android");


        // The call runs on the IO scheduler and results arrive on the main thread, so onNext can
        // write the database and touch the UI directly. onError only logs and closes the dialog,
        // leaving the list as it was.
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new rx.Subscriber<DownloadDataResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        e.printStackTrace();
                        if (pDialog != null)
                            pDialog.dismiss();
                    }

                    @Override
                    public void onNext(DownloadDataResponse downloadDataResponse) {

                        processDownloadDataResponse(downloadDataResponse, Reporttype, false, ReportId);

                    }
                });


    }

    /**
     * Stores the response and decides what comes next. For the "invoice" type the invoice data is
     * inserted and, when the response carries report counts, the location's InvoiceCloudCount is
     * updated.
     */
    public void processDownloadDataResponse(DownloadDataResponse response, String Reporttype, boolean IsDownloadRefresh, String ReportId) {

        CustomerListDataInsert dataInsert = new CustomerListDataInsert(getContext(), response);
        SQLiteDatabase db = Utls.getDbObject(getContext());
        if (Reporttype.equalsIgnoreCase("invoice")) {
            dataInsert.insertInvoiceData();


            if (response.getReportCount() != null) {
                updateCloudCount(response, "InvoiceCloudCount", response.getReportCount().getInvoiceCloudCount());
            }
            // Runs only when IsDownloadRefresh is true, and the call in createRetrofitDownloadData
            // passes false. Each sync date on the location becomes the newest LastSyncDate among
            // its rows with DataStatus other than 0, and the CASE keeps the old value when no such
            // row exists.
            if (IsDownloadRefresh) {
                db.execSQL("UPDATE hvac_customer_location SET InvoiceLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.InvoiceLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_inv_invoice_master " +
                        "WHERE ServiceLocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?", new Object[]{locationID, locationID});


                // Agreement, equipment and system dates are refreshed only when the response
                // actually contains rows of that kind.
                if (response.getServiceAgreement() != null && !response.getServiceAgreement().isEmpty()) {

                    db.execSQL("UPDATE hvac_customer_location SET SALastSyncDate = (SELECT CASE WHEN MAX(tb1.LastSyncDate) IS NULL THEN hvac_customer_location.SALastSyncDate " +
                            "ELSE MAX(tb1.LastSyncDate) END FROM hvac_inv_customer_service_agreement AS tb1 LEFT JOIN hvac_diag_system AS tb2 ON tb1.SystemID = tb2.SystemID " +
                            "WHERE tb2.LocationID = ? AND tb1.DataStatus != 0 ) WHERE LocationID = ?", new Object[]{locationID, locationID});

                }
                if (response.getEquipment() != null && !response.getEquipment().isEmpty()) {

                    db.execSQL("UPDATE hvac_customer_location SET EquipmentLastSyncDate = (SELECT CASE WHEN MAX(tb2.LastSyncDate) IS NULL THEN hvac_customer_location.EquipmentLastSyncDate " +
                            "ELSE MAX(tb2.LastSyncDate) END FROM hvac_diag_system AS tb1 LEFT JOIN hvac_diag_equipment AS tb2 ON tb2.SystemID = tb1.SystemID " +
                            "WHERE tb1.LocationID = ? AND tb2.DataStatus != 0) WHERE LocationID = ?", new Object[]{locationID, locationID});

                }

                if (response.getSystem() != null && !response.getSystem().isEmpty()) {

                    db.execSQL("UPDATE hvac_customer_location SET SystemLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.SystemLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_diag_system " +
                            "WHERE LocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?", new Object[]{locationID, locationID});

                }

            }
        }
        // With files, DownloadFiles is created with this fragment as its callback plus the type
        // and report ID. Without files the dialog closes here and the invoice reopens through the
        // local route with DataStatus 2, or the list reloads when ReportId is empty.
        if (response.getFiles() != null) {
            DownloadFiles downloadFiles = new DownloadFiles(getContext(), response.getFiles(), this, Reporttype, ReportId);
            downloadFiles.downloadFiles();
        } else {
            if (pDialog != null)
                pDialog.dismiss();
            if (!ReportId.equals("")) {
                openSelectedInvoice(ReportId, 2, "", "");
            }else {
                setData();
            }
        }

    }

    /**
     * Updates one count column on the location row named in the response's report counts, not on
     * this fragment's locationID. The column name is joined into the SQL while the values are
     * bound; LocationID is set to the same ID it matches, so the key is unchanged. The single
     * statement runs inside a transaction marked successful before endTransaction commits it.
     */
    private void updateCloudCount(DownloadDataResponse response, String columnName, int cloudCount) {

        SQLiteDatabase db = Utls.getDbObject(getContext());
        SQLiteStatement insert = null;
        String sql_update;

        sql_update = "UPDATE hvac_customer_location SET LocationID=?," + columnName + " = ? WHERE LocationID=?";
        insert = db.compileStatement(sql_update);

        db.beginTransaction();

        insert.clearBindings();

        insert.bindString(1, response.getReportCount().getLocationID());
        insert.bindLong(2, cloudCount);
        insert.bindString(3, response.getReportCount().getLocationID());

        insert.executeUpdateDelete();

        db.setTransactionSuccessful();
        db.endTransaction();
    }


}

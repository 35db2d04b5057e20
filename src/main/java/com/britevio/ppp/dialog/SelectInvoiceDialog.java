/*
 * Shows a dialog that lists a customer's open invoices at one service location from the local
 * SQLite "hvac" database and lets the technician start a new invoice or reuse a listed one.
 * Reusing an invoice held locally links pending diagnostic reports to it. It then marks the
 * customer's current invoice complete, reopens the chosen one, re-prices its cart against any
 * service agreement and records it in the "sharedPreferenceCustomer" preferences. Choosing an
 * invoice whose DataStatus is 1 instead sends the location's last-sync dates to a web service and
 * stores the downloaded data. After any attached files finish through simpleCallBack, it calls
 * openSelectedInvoice again with status 2 so the local path runs. When isFrom is neither 1 nor 2,
 * no activity is started and the outcome is left in the public fields isDone and invoiceID.
 */
package com.britevio.ppp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.ViewCart;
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
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements SimpleCallback so that DownloadFiles, which is handed this dialog as its callback,
 * can resume the invoice switch once downloaded files are saved.
 */
public class SelectInvoiceDialog extends Dialog implements View.OnClickListener, SimpleCallback<Integer, String, Object>{
    Context context1;
    Activity activity;
    RecyclerView rvInvoiceList;
    /**
     * Set to true after the create button is pressed, or after an invoice is reused while isFrom
     * is neither 1 nor 2.
     */
    public boolean isDone = false;
    /**
     * Holds the id of the invoice just created, or of the invoice just reused on the path that
     * starts no activity.
     */
    public String invoiceID = "", customerID, locationID;
    /**
     * Created only by createRetrofitDownloadData, so every dismissal is null-checked: on the local
     * path it is never created.
     */
    ProgressDialog pDialog;
    /**
     * The two PIDs are resolved once in the constructor and only sent with the download request;
     * IsPrimary is always 1 here. isFrom 1 or 2 opens ViewCart after a choice, and isFrom 2 also
     * skips the diagnostic-linking step.
     */
    int customerPID, locationPID, IsPrimary, isFrom;
    /**
     * ScheduleID is written onto a reused invoice, and a non-zero value also sets
     * IsPastInvoiceSynch. IsDowlinvAppmtSync 0 hides invoices with DataStatus 1, so the download
     * path can only be reached when it is non-zero.
     */
    int ScheduleID = 0, IsDowlinvAppmtSync =0;
    String lastUploadedDate = "";

    public SelectInvoiceDialog(Context context, Activity activity, String CustomerID, String LocationID, int isFrom, int ScheduleID, int IsDowlinvAppmtSync) {
        super(context);
        // Android requires window features to be requested before setContentView, so this call
        // must stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select_invoice_dialog);
        this.context1 = context;
        this.activity = activity;
        this.IsDowlinvAppmtSync = IsDowlinvAppmtSync;
        customerID = CustomerID;
        locationID = LocationID;
        this.ScheduleID = ScheduleID;
        this.isFrom = isFrom;
        // Both PIDs are looked up from the string IDs before any network call needs them.
        customerPID = InvoiceUtls.getCustomerPID(context, CustomerID);
        locationPID = InvoiceUtls.getLocationPID(context, LocationID);
        IsPrimary = 1;

        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.buttonCreate).setOnClickListener(this);
        rvInvoiceList = (RecyclerView) findViewById(R.id.rvInvoiceList);
        // rvInvoiceList must already be bound above, because setData attaches the adapter to it
        // straight away.
        setData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // isDone is set after createNewInvoice returns, so it is true even when that call has
        // already started ViewCart.
        if (id == R.id.buttonCreate){
            createNewInvoice();
            isDone = true;
            dismiss();
        }else if (id == R.id.iv_close){
            dismiss();
        }
    }

    /**
     * Marks the customer active and saves the location to preferences first, so both are in place
     * by the time InvoiceUtls.createInvoice runs in newInvoice.
     */
    private void createNewInvoice() {
        Utls.setActiveCustomer(context1, customerID, false);
        SharedPreferences pref = context1.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("LocationID", locationID);
        editor.apply();

        newInvoice(customerID);
    }

    private void newInvoice(String CustomerID) {
        SharedPreferences pref1 = activity.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        SharedPreferences.Editor pref_editor = pref1.edit();
        SQLiteDatabase mydatabase = context1.openOrCreateDatabase("hvac",
                Context.MODE_PRIVATE, null);

        // The new id is kept both in the field and in preferences under "InvoiceID", next to the
        // customer id.
        invoiceID = InvoiceUtls.createInvoice(activity, 0,"NEXT", 0);
        pref_editor.putString("CustomerID", CustomerID);
        pref_editor.putString("InvoiceID", invoiceID);
        pref_editor.apply();

        if (isFrom == 1 || isFrom == 2) {
            Intent intent = new Intent(activity, ViewCart.class);
            // FLAG_ACTIVITY_NEW_TASK is set only on this path; the reuse path starts ViewCart
            // without it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * Lists invoices that are not 'Complete & Paid' for this customer and location, newest first.
     * It also drops rows with DataStatus 1 unless IsDowlinvAppmtSync is non-zero, and drops
     * invoices created before today when the dealer disallows past invoices.
     */
    private void setData() {
        SQLiteDatabase mydatabase = context1.openOrCreateDatabase("hvac",
                Context.MODE_PRIVATE, null);

        String strQuery = "SELECT InvoiceID,InvoiceNo,Amount,CreatedDate,DataStatus, ID,LastSyncDate FROM hvac_inv_invoice_master Where CustomerID = ? " +
                "AND ServiceLocationID = ? " +
                "AND InvoiceStatus != 'Complete & Paid' ";
        if(IsDowlinvAppmtSync == 0){
            strQuery += " AND DataStatus != 1 ";
        }
        if(Dealer.getInstance(context1).getAllowTechToPastInvoice() == 0){
            // Date(CreatedDate) yields a yyyy-MM-dd string and the comparison is textual, so this
            // relies on InvoiceUtls.getCurrentDate returning the same form.
            strQuery += " AND Date(CreatedDate) >= '"+InvoiceUtls.getCurrentDate()+"'";
        }
        strQuery += " ORDER BY CreatedDate DESC";

        // The two arguments fill the only two placeholders, customer then location; the appended
        // filters add none.
        Cursor c =  mydatabase.rawQuery(strQuery, new String[]{customerID, locationID});

        // With zero rows no adapter is set, so the list keeps whatever it showed before.
        if(c.getCount() > 0){
            // The adapter keeps reading this cursor for as long as it is attached, so the cursor
            // stays open here.
            InvoiceAdapter invoiceAdapter = new InvoiceAdapter(c);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rvInvoiceList.getContext(),
                    DividerItemDecoration.HORIZONTAL);
            rvInvoiceList.addItemDecoration(dividerItemDecoration);
            rvInvoiceList.setAdapter(invoiceAdapter);
        }

    }

    /**
     * Called when file downloads end. A non-null object is the report id: the progress dialog is
     * closed and the invoice is reopened with status 2, which takes the local branch of
     * openSelectedInvoice. A null object closes the dialog and reloads the list. A non-null object
     * whose text is empty matches neither branch and leaves the progress dialog showing.
     */
    public void simpleCallBack(Integer code, String type, Object object) {
        if (object != null){
            String reportId = object.toString();
            if (!reportId.isEmpty()){
                if(pDialog != null){
                    pDialog.dismiss();
                }
                if (!reportId.equals("")){
                    openSelectedInvoice(reportId, 2,"","");
                }
            }
        }else {
            if(pDialog != null){
                pDialog.dismiss();
            }
            setData();
        }

    }
    /**
     * Binds each cursor row to one list item by position; the cursor is positioned only in
     * onBindViewHolder.
     */
    public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.ViewHolder> {
        Cursor c;
        InvoiceAdapter(Cursor cursor){
            this.c = cursor;

        }
        public class  ViewHolder extends RecyclerView.ViewHolder{
            Button buttonUseSelected;
            TextView invoiceNo, invAmount, invDate;
            public ViewHolder(View convertView) {
                super(convertView);
                buttonUseSelected = (Button)convertView.findViewById(R.id.buttonUseSelected);
                invoiceNo = (TextView)convertView.findViewById(R.id.invoiceNo);
                invAmount = (TextView)convertView.findViewById(R.id.invAmount);
                invDate = (TextView)convertView.findViewById(R.id.invDate);
            }
        }
        @NonNull
        @Override
        public SelectInvoiceDialog.InvoiceAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            LayoutInflater layoutInflater = LayoutInflater.from(context1);
            View view = layoutInflater.inflate(R.layout.select_invoice_list_item, viewGroup, false);
            return new SelectInvoiceDialog.InvoiceAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SelectInvoiceDialog.InvoiceAdapter.ViewHolder viewHolder, final int i) {
            // Moves the cursor to row i only when it is elsewhere; every read below takes its
            // value from that row.
            if(c.getPosition() != i){
                c.moveToPosition(i);
            }
            viewHolder.invoiceNo.setText(c.getString(c.getColumnIndex("InvoiceNo")));
            viewHolder.invAmount.setText(formatAmount(c.getFloat(c.getColumnIndex("Amount"))));
            viewHolder.invDate.setText(getFormatedDate(c.getString(c.getColumnIndex("CreatedDate"))));
            // The invoice id is stored in the button tag and read back on click. DataStatus, ID
            // and LastSyncDate are copied into finals now, because later binds move the shared
            // cursor.
            viewHolder.buttonUseSelected.setTag(c.getString(c.getColumnIndex("InvoiceID")));
            final int DataStatus = c.getInt(c.getColumnIndex("DataStatus"));
            final String ID = c.getString(c.getColumnIndex("ID"));
            final String LastSyncDate = c.getString(c.getColumnIndex("LastSyncDate"));
            viewHolder.buttonUseSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String invoiceID = v.getTag().toString();
                    openSelectedInvoice(invoiceID, DataStatus, ID, LastSyncDate);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Item count is the row count of the query result, which setData guarantees is at
            // least one.
            return c.getCount();
        }
    }

    /**
     * Converts a stored "yyyy-MM-dd HH:mm:ss" timestamp to the "MMM d, yyyy" display form; if
     * parsing fails, the input string is returned unchanged.
     */
    private String getFormatedDate(String date) {
        SimpleDateFormat crunchifyFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date date1 = null;
        try {
            date1 = crunchifyFormat.parse(date);
            SimpleDateFormat postFormater = new SimpleDateFormat("MMM d, yyyy", Locale.US);
            String newDateStr = postFormater.format(date1);
            date = newDateStr;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
    private String formatAmount(Float price) {
        // Rounds in two steps to two decimals. For example, 12.3456 becomes 12345.6 after
        // multiplying by 1000, rounds to 12346, becomes 1234.6 after dividing by 10, rounds to
        // 1235, and becomes 12.35 after dividing by 100. That value is shown in US currency form
        // as $12.35.
        double tempPrice = Math.round(Math.round(price * (Math.pow(10, 3)))/(Math.pow(10, 1)) )/Math.pow(10,2);
        return NumberFormat.getCurrencyInstance(Locale.US).format(tempPrice);
    }

    /**
     * DataStatus 1 means the invoice must be downloaded first; any other value, including the 2
     * passed after a download, switches to it locally. ID and LastSyncDate are only read on the
     * download branch.
     */
    private void openSelectedInvoice(String invoiceID, int DataStatus, String ID, String LastSyncDate) {
        if (DataStatus != 1){
            SQLiteDatabase mydatabase = Utls.getDbObject(activity);
            // Totals and id are read before any update below, so they describe the invoice that
            // was active before the switch and are used to close it.
            float SavingsAmount = InvoiceUtls.getSavingsAmount(activity);
            float amount = InvoiceUtls.getTotalAmount(activity);
            String invID = InvoiceUtls.getInvoiceID(activity);
            // Linking diagnostics and stamping ScheduleID are skipped when isFrom is 2.
            if(isFrom != 2){
                try {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("ScheduleID", ScheduleID);
                    if(ScheduleID != 0)
                        contentValues.put("IsPastInvoiceSynch", 1);

                    // Starts from the invoice's existing comma-separated reference list and
                    // appends references from the customer's diagnostics at this location.
                    String DiagnosticRefStr = InvoiceUtls.getDiagnosticRefNoInvoice(activity, mydatabase, invoiceID);
                    ArrayList<Bundle> bundle = InvoiceUtls.getDiagnosticsRelatedToInvoice(activity, customerID, locationID);
                    StringBuilder sb = new StringBuilder(DiagnosticRefStr);
                    int count = bundle.size();

                    Log.i("diagnosticRefNo-count", ""+count);
                    for (int j = 0; j < count; j++) {
                        Bundle bundle1 = bundle.get(j);
                        String ReportID = bundle1.getString("ReportID") != null ? bundle1.getString("ReportID").trim() : "";
                        String diagnosticRefNo = bundle1.getString("DiagnosticRefNo") != null ? bundle1.getString("DiagnosticRefNo").trim() : "";

                        // A reference is appended only when its text is not already part of the
                        // list, and the first entry gets no leading comma. Because any string
                        // contains "", empty references are never appended.
                        if (!sb.toString().contains(diagnosticRefNo)){
                            String comma = sb.toString().equals("") ? "" : ",";
                            sb.append(comma).append(diagnosticRefNo);
                        }

                        // A relation row with a fresh UUID key is inserted only for a non-empty
                        // report id that is not yet linked to this invoice, so repeated selection
                        // adds no duplicates.
                        if (!ReportID.isEmpty()){
                            if(!InvoiceUtls.checkDiagRefInvExists(activity, mydatabase, invoiceID, ReportID)){
                                String DiagInvRelationID = UUID.randomUUID().toString();
                                ContentValues diagnosticInvoiceValues = new ContentValues();
                                diagnosticInvoiceValues.put("DiagInvRelationID", DiagInvRelationID);
                                diagnosticInvoiceValues.put("InvoiceID", invoiceID);
                                diagnosticInvoiceValues.put("DiagnosticID", ReportID);
                                mydatabase.insert("hvac_diag_invoice_relation", null, diagnosticInvoiceValues);
                            }
                        }
                    }
                    contentValues.put("DiagnosticRefNo", sb.toString());

                    // One update writes ScheduleID, the optional IsPastInvoiceSynch flag and the
                    // merged reference list together.
                    mydatabase.update("hvac_inv_invoice_master", contentValues, "InvoiceID=?", new String[]{invoiceID});
                }catch (Exception exception){
                    exception.printStackTrace();
                }
            }

            // Close the customer's currently open invoice and reopen the selected one
            mydatabase.execSQL("UPDATE hvac_inv_invoice_master SET IsComplete = 1, Amount = ?, Savings = ? WHERE CustomerID = ? AND InvoiceID = ? AND IsComplete = 0",
                    new Object[]{String.valueOf(amount), String.valueOf(SavingsAmount), customerID, invID});
            // The order matters: if the chosen invoice is also the current one, the first
            // statement marks it complete and this one reopens it.
            mydatabase.execSQL("UPDATE hvac_inv_invoice_master SET IsComplete = 0 WHERE InvoiceID = ?", new Object[]{invoiceID});

            String systemID = InvoiceUtls.getSystemID(activity, invoiceID);
            String serviceAgreementID = InvoiceUtls.getServiceAgreementID(activity, systemID);
            boolean isServiceAgreement = InvoiceUtls.getisServiceAgreement(activity, invoiceID);
            // The cart is re-priced only when the invoice flag and the system's agreement
            // disagree. An agreement with no flag applies agreement pricing, and a flag with no
            // agreement reverts to RegularPrice. The other two combinations leave prices
            // untouched.
            if (!isServiceAgreement && !serviceAgreementID.equals("") ){
                float Discount = InvoiceUtls.getDiscountPerc(serviceAgreementID, activity);
                float defaultDiscount = Float.valueOf(Dealer.getInstance(activity).getDiscountRate());
                // A discount that differs from the dealer's default rate uses SA_PreferredPrice; a
                // matching one uses PreferredPrice.
                if(Discount != defaultDiscount){
                    // Lines of type 'Service Agreement' keep their price. Each changed line gets
                    // WebSynchFlag 0, and the invoice header below is flagged the same way.
                    mydatabase.execSQL("UPDATE hvac_inv_invoice_cart SET Price = SA_PreferredPrice, ServiceAgreementID = ?, WebSynchFlag = 0 WHERE ItemType != 'Service Agreement' AND  SystemID = ? AND InvoiceID = ?",
                            new Object[]{serviceAgreementID, systemID, invoiceID});
                }else {
                    mydatabase.execSQL("UPDATE hvac_inv_invoice_cart SET Price = PreferredPrice, ServiceAgreementID = ?, WebSynchFlag = 0 WHERE ItemType != 'Service Agreement' AND  SystemID = ? AND InvoiceID = ?",
                            new Object[]{serviceAgreementID, systemID, invoiceID});
                }
                mydatabase.execSQL("UPDATE hvac_inv_invoice_master SET EditedDate = ?, WebSynchFlag = 0" +
                        ", IsServiceAgreement = '1' WHERE InvoiceID = ?", new Object[]{InvoiceUtls.getCurrentDateTime(), invoiceID});
            }else if (isServiceAgreement && serviceAgreementID.equals("")){
                String query = "UPDATE hvac_inv_invoice_cart SET Price = RegularPrice, ServiceAgreementID = '0', WebSynchFlag = 0 WHERE ItemType != 'Service Agreement' AND  SystemID = ?" +
                 " AND InvoiceID = ?";
                mydatabase.execSQL(query, new Object[]{systemID, invoiceID});
                mydatabase.execSQL("UPDATE hvac_inv_invoice_master SET EditedDate = ?, WebSynchFlag = 0" +
                        ", IsServiceAgreement = '0' WHERE InvoiceID = ?", new Object[]{InvoiceUtls.getCurrentDateTime(), invoiceID});
            }



            SharedPreferences pref1 = activity.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
            SharedPreferences.Editor pref_editor = pref1.edit();
            pref_editor.putString("CustomerID", customerID);
            pref_editor.putString("InvoiceID", invoiceID);
            pref_editor.apply();
            // Types 1 and 2 go straight to the cart. Any other type hands the result back through
            // isDone and this.invoiceID, set before dismiss.
            if(isFrom ==1 || isFrom ==2 ){
                Intent intent = new Intent(activity, ViewCart.class);
                activity.startActivity(intent);
                dismiss();
            }else {
                isDone = true;
                this.invoiceID = invoiceID;
                dismiss();
            }
        }else {
            // Builds a payload of the form {"invoice": LastSyncDate, "system_equipment": [system
            // date, equipment date], "service_agreement": SA date}. With no location row it stays
            // "{}", and with several rows the last row's values win.
            JSONArray arrData = new JSONArray();
            JSONObject objData = new JSONObject();
            String query = "SELECT SystemLastSyncDate,EquipmentLastSyncDate,SALastSyncDate FROM hvac_customer_location  WHERE LocationID = ?";
            SQLiteDatabase mydatabase = Utls.getDbObject(context1);
            Cursor c = mydatabase.rawQuery(query, new String[]{locationID});
            while (c.moveToNext()){
                try {
                    arrData.put(0, c.getString(c.getColumnIndex("SystemLastSyncDate")));
                    arrData.put(1, c.getString(c.getColumnIndex("EquipmentLastSyncDate")));
                    objData.put("invoice", LastSyncDate);
                    objData.put("system_equipment",arrData);
                    objData.put("service_agreement",c.getString(c.getColumnIndex("SALastSyncDate")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            c.close();
            // The JSON text travels in the request's last-sync-date argument, with "invoice" as
            // the report type and ID as the row key.
            createRetrofitDownloadData(invoiceID, "invoice", ID, objData.toString());
        }
    }
    /**
     * Shows a progress dialog and requests the invoice's data from the web service. The response
     * is handed to processDownloadDataResponse with refresh disabled, and an error only logs and
     * closes the dialog.
     */
    public void createRetrofitDownloadData(final String ReportId, final String Reporttype, final String ID,
                                            final String LastSyncDate)
    {
        pDialog = new ProgressDialog(context1);
        pDialog.setMessage("Downloading Invoice. Please Wait...");
        pDialog.show();

        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd ", Locale.US);
        String formattedDate = df.format(c);
        final String requiredStartTime = formattedDate + "00:00:00";
        final String requiredEndTime = formattedDate + "23:59:59";
        // The device's time-zone id, for example "America/Chicago", is sent with the request.
        String strtimezon = TimeZone.getDefault().getID();

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY level logs complete request and response bodies.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // All three timeouts are 15 minutes, so a stalled request keeps the progress dialog up for
        // that long before onError runs.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(15, TimeUnit.MINUTES)// socket timeout
                .writeTimeout(15, TimeUnit.MINUTES)
                .connectTimeout(15, TimeUnit.MINUTES)
                .addInterceptor(interceptor)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/p3-app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create()).client(client).build();

        RetroAPIService service = retrofit.create(RetroAPIService.class);

        service.getDownloadData(Dealer.getInstance(context1).getID(), Technician.getInstance(context1).getID(),
                customerID, locationID, customerPID,locationPID, IsPrimary,ID,
                ReportId,Reporttype,LastSyncDate,strtimezon,"android")
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<DownloadDataResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if(pDialog != null){
                    pDialog.dismiss();
                }
            }

            @Override
            public void onNext(com.britevio.ppp.model.CustomerDetailsDownloadData.DownloadDataResponse mResponse) {
                // isDownloadRefresh is false here, so the block that recomputes location last-sync
                // dates is skipped on this path.
                processDownloadDataResponse(mResponse,Reporttype,false,ReportId);
            }
        });
    }

    /**
     * For invoice data, it stores the rows and the cloud count and, on a refresh, recomputes the
     * location's last-sync dates. It then either hands files to DownloadFiles, which continues in
     * simpleCallBack, or finishes directly.
     */
    public void processDownloadDataResponse(com.britevio.ppp.model.CustomerDetailsDownloadData.DownloadDataResponse
                                                    mResponse, String Reporttype, boolean isDownloadRefresh, String reportId) {

        CustomerListDataInsert customerListDataInsert = new CustomerListDataInsert(context1, mResponse);
        SQLiteDatabase mydatabase = Utls.getDbObject(context1);
        if (Reporttype.equalsIgnoreCase("invoice"))
        {
            customerListDataInsert.insertInvoiceData();

            // updateCloudCount reads getReportCount itself, so it must only be called when that is
            // non-null.
            if (mResponse.getReportCount() != null)
                updateCloudCount(mResponse,"InvoiceCloudCount",mResponse.getReportCount().getInvoiceCloudCount());

            if (isDownloadRefresh)
            {
                // MAX over no matching rows is NULL, and the CASE then keeps the location's
                // existing date instead of clearing it. The same pattern is used for the three
                // dates below.
                String query1 = "UPDATE hvac_customer_location SET InvoiceLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.InvoiceLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_inv_invoice_master WHERE ServiceLocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?";
                mydatabase.execSQL(query1, new Object[]{locationID, locationID});

                if (mResponse.getServiceAgreement() != null && !mResponse.getServiceAgreement().isEmpty()){
                    // Agreements reach the location through their system, hence the join on
                    // SystemID filtered by the system's LocationID.
                    String query2 = "UPDATE hvac_customer_location SET SALastSyncDate = (SELECT CASE WHEN MAX(tb1.LastSyncDate) IS NULL THEN hvac_customer_location.SALastSyncDate ELSE MAX(tb1.LastSyncDate) END FROM " +
                            "hvac_inv_customer_service_agreement AS tb1 " +
                            "LEFT JOIN hvac_diag_system AS tb2 " +
                            "ON tb1.SystemID = tb2.SystemID " +
                            "WHERE tb2.LocationID = ? AND tb1.DataStatus != 0 ) " +
                            "WHERE LocationID = ?";
                    mydatabase.execSQL(query2, new Object[]{locationID, locationID});
                }

                if (mResponse.getEquipment() != null && !mResponse.getEquipment().isEmpty()){
                    String query3 = "UPDATE hvac_customer_location SET EquipmentLastSyncDate = (SELECT CASE WHEN MAX(tb2.LastSyncDate) IS NULL THEN hvac_customer_location.EquipmentLastSyncDate ELSE MAX(tb2.LastSyncDate) END FROM " +
                            "hvac_diag_system AS tb1 " +
                            "LEFT JOIN hvac_diag_equipment AS tb2 " +
                            "ON tb2.SystemID = tb1.SystemID " +
                            "WHERE tb1.LocationID = ? AND tb2.DataStatus != 0) WHERE LocationID = ?";

                    mydatabase.execSQL(query3, new Object[]{locationID, locationID});
                }

                if (mResponse.getSystem() != null && !mResponse.getSystem().isEmpty()){
                    String query4 = "UPDATE hvac_customer_location SET SystemLastSyncDate = ( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.SystemLastSyncDate ELSE MAX(LastSyncDate) END FROM " +
                            "hvac_diag_system WHERE LocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?";

                    mydatabase.execSQL(query4, new Object[]{locationID, locationID});
                }
            }
        }
        // With files present, the invoice reopen or list refresh is deferred until DownloadFiles
        // reports back through simpleCallBack.
        if(mResponse.getFiles() != null){
            new DownloadFiles(context1, mResponse.getFiles(), this, Reporttype, reportId).downloadFiles();
        }else {
            if(pDialog != null){
                pDialog.dismiss();
            }

            if (!reportId.equals("")){
                // Status 2 sends openSelectedInvoice down its local branch, which ignores the
                // empty ID and LastSyncDate.
                openSelectedInvoice(reportId, 2,"","");
            }else {
                setData();
            }

        }
    }

    /**
     * Writes a count into the named column of the location row whose id the response reports,
     * inside a transaction. The column name is spliced into the SQL, and the only caller passes
     * the fixed "InvoiceCloudCount".
     */
    private void updateCloudCount(com.britevio.ppp.model.CustomerDetailsDownloadData.DownloadDataResponse mResponse, String whichCount, int lastcount)
    {
        SQLiteDatabase mydatabase = Utls.getDbObject(context1);
        String query = "UPDATE hvac_customer_location SET LocationID=?,"+whichCount+" = ? WHERE LocationID=?";
        SQLiteStatement updateQry = mydatabase.compileStatement(query);
        mydatabase.beginTransaction();
        // Bindings are cleared before binding, since a compiled statement keeps earlier values
        // until cleared.
        updateQry.clearBindings();
        updateQry.bindString(1, mResponse.getReportCount().getLocationID());
        updateQry.bindLong(2, lastcount);
        updateQry.bindString(3, mResponse.getReportCount().getLocationID());
        updateQry.executeUpdateDelete();
        mydatabase.setTransactionSuccessful();
        mydatabase.endTransaction();
    }

}

/*
 * Runs a dialog that attaches a customer, a service location and a desired installation date to
 * the current proposal row in esm_proposal_master. The user searches either the local "hvac"
 * SQLite database or a cloud endpoint, and the matches fill a list backed by
 * ESMCustomerSearchAdapter. Picking a row comes back through ShareClicked; cloud rows are first
 * downloaded into the local tables, then setSearchData loads the customer and its primary
 * location. The selection is carried between steps in view tags: the search box tag holds the
 * CustomerID and the location label tag holds the LocationID. The Next button reads those tags in
 * updateProposalMaster and, on success, reports back through the SimpleCallback.
 */
package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.CustomerAdd;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.DataBaseService.CustomerListDataInsert;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.CustomerDetailsDownloadData.DownloadDataResponse;
import com.britevio.ppp.model.custimerList.CustomerMetaDataSyncResponse;
import com.britevio.ppp.model.custimerList.CustomerSearchResponse;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.adapter.ESMCustomerSearchAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the click listener for every view it wires and as the adapter's row-pick listener, so
 * button presses and list choices all end up in onClick or ShareClicked.
 */
public class SelectCustomerDialog extends Dialog implements View.OnClickListener, ESMCustomerSearchAdapter.OnShareClickedListener {
    /**
     * Replaced with a new adapter on every search that returns at least one row.
     */
    ESMCustomerSearchAdapter csAdapter;
    Context dialogContext;
    /**
     * Receives (1, "CustomerSelect", null) after the proposal has been updated successfully.
     */
    SimpleCallback<Integer, String, Object> simpleCallback;
    /**
     * Used for launching CustomerAdd, for the dealer and technician singletons, and for the
     * ESMUtils database helpers.
     */
    Activity activity;
    private ImageView iv_close;
    LinearLayout rlsearchresults;
    /**
     * Besides showing the typed phrase or the chosen name, its tag holds the selected CustomerID
     * that the location popup and updateProposalMaster read.
     */
    EditText editTextSearch;
    /**
     * Shows the chosen location's address, and its tag holds that location's LocationID.
     */
    TextView tvSelectLocation;
    TextView tvDesiredInstDate;
    /**
     * Holds the date text in MM/dd/yyyy form written by dateSetListener, which
     * updateProposalMaster parses.
     */
    TextView etDesiredInstDate;
    TextView tvHeaderSelectLocation;
    ListView lvsearchResults;
    private Button btLocalSearch;
    private Button btCloudSearch;
    private Button buttonNext;
    private Button buttonBack;
    private Button btAddCustomer;
    /**
     * An empty value means no proposal exists yet, and updateProposalMaster then creates one and
     * keeps its ID here.
     */
    private String proposalID;

    public SelectCustomerDialog(Context context, Activity activity, SimpleCallback<Integer, String, Object> simpleCallback) {
        super(context);
        // The title feature has to be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select_customer_dialog);
        this.dialogContext = context;
        this.activity = activity;
        this.simpleCallback = simpleCallback;
        // Read once when the dialog is built, so a proposal created later by another screen is not
        // seen by this instance.
        proposalID = ESMUtils.getProposalID(activity);

        editTextSearch = (EditText) findViewById(R.id.editText);
        btLocalSearch = (Button) findViewById(R.id.button9);
        btLocalSearch.setOnClickListener(this);
        btCloudSearch = (Button) findViewById(R.id.button10);
        btCloudSearch.setOnClickListener(this);
        // The cloud search button is removed from the layout when the dealer's cloud-search flag
        // is 0, which leaves only local search.
        if (Dealer.getInstance(dialogContext).getIsAllowCloudSearch() == 0) {
            btCloudSearch.setVisibility(View.GONE);
        }
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        rlsearchresults = (LinearLayout) findViewById(R.id.rlsearchresults);
        tvSelectLocation = (TextView) findViewById(R.id.textView25);
        tvSelectLocation.setOnClickListener(this);
        tvDesiredInstDate = (TextView) findViewById(R.id.tvDesiredInstDate);
        tvDesiredInstDate.setOnClickListener(this);
        etDesiredInstDate = (TextView) findViewById(R.id.etDesiredInstDate);
        etDesiredInstDate.setOnClickListener(this);
        tvHeaderSelectLocation = (TextView) findViewById(R.id.textView27);
        lvsearchResults = (ListView) findViewById(R.id.lvsearchResults);

        buttonNext = (Button) findViewById(R.id.buttonNext);
        buttonNext.setOnClickListener(this);

        buttonBack = (Button) findViewById(R.id.buttonBack);
        buttonBack.setOnClickListener(this);

        btAddCustomer = (Button) findViewById(R.id.button11);
        btAddCustomer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button11:
                // Opens the add-customer screen flagged as coming from this flow with request code
                // 100, so the hosting activity gets the result; this dialog closes right away.
                Intent intent = new Intent(activity, CustomerAdd.class);
                intent.putExtra("IsFromESM", true);
                activity.startActivityForResult(intent, 100);
                dismiss();
                break;
            case R.id.buttonNext:
                // The dialog stays open when updateProposalMaster returns false, either after a
                // validation toast or when no proposal row was changed.
                if (updateProposalMaster()) {
                    ESMUtils.Toaster(dialogContext, "Customer Added Successfully");
                    simpleCallback.simpleCallBack(1, "CustomerSelect", null);
                    dismiss();
                }
                break;
            case R.id.buttonBack:
                dismiss();
                break;
            case R.id.etDesiredInstDate:
                // The picker starts on today's date; Calendar months are 0-based, which
                // dateSetListener corrects by adding 1.
                Calendar calendar = Calendar.getInstance();
                new DatePickerDialog(dialogContext, R.style.datePickerStyle, dateSetListener, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.button9:
                // Local search has no minimum length; an empty phrase turns every LIKE into '%%',
                // which matches any customer with a non-null value in a searched column.
                String searchItemLocal = "";
                searchItemLocal = editTextSearch.getText().toString();
                searchCustomer(searchItemLocal);
                break;
            case R.id.button10:
                // The cloud search runs only when ESMUtils.hideKeyBoard returns false for this
                // button press.
                if (!ESMUtils.hideKeyBoard(activity, v)) {
                    String searchCloud = editTextSearch.getText().toString().trim();
                    // The phrase is trimmed before the length check, so " abc " counts as 3
                    // characters and is rejected, while "abcd" is accepted.
                    if (searchCloud != null && searchCloud.length() >= 4) {
                        try {
                            // The network check comes before the request so that an offline device
                            // gets a toast instead of a failed call.
                            if (Utls.hasNetwork(this.activity)) {
                                createRetrofitCutsomerSearchCloud(searchCloud);
                            } else {
                                Toast.makeText(this.activity, "Something went wrong. Please check your network connection", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(this.activity, "The search phrase needs to contain at least 4 characters.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.textView25:
                // The popup lists the locations of the customer whose ID setSearchData stored in
                // the search box tag, so it reflects the customer picked last.
                showPopup(dialogContext, tvSelectLocation, getLocationArray(editTextSearch.getTag().toString()));
                break;
            default:
                break;
        }
    }

    @Override
    public void ShareClicked(String customerID, int customerPID, boolean isFromCloudSearch) {
        // A cloud row has to be pulled into the local tables first, because setSearchData and
        // updateProposalMaster read only the local database; a local row can be loaded at once.
        if (isFromCloudSearch) {
            createRetrofitDownloadESMCustomer(customerPID, customerID);
        } else {
            setSearchData(customerID);
        }
    }

    ////////////////////local search for esm dialog

    private void searchCustomer(String Customersearch) {

        // Opens the app's "hvac" database directly instead of going through the ESMUtils or Utls
        // helpers used elsewhere in this class.
        SQLiteDatabase db = dialogContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        // Doubling each single quote keeps the phrase inside the quoted SQL literals below, for
        // example O'Neil becomes O''Neil; a null phrase is passed on unchanged.
        Customersearch = Customersearch == null ? Customersearch : Customersearch.replace("'", "''");
        // Joins customers to their locations and keeps customers whose name, number or phones, or
        // any location name, street, city, state or zip, contain the phrase. GROUP BY cust.ID
        // gives one row per customer. The CASE expressions turn NULL columns into ''. Customers
        // whose CustomerID is '0' and customers flagged IsDelete are left out.
        String query = "SELECT Distinct cust.ID,cust.DoNotService,cust.CustomerID , CASE WHEN( cust.FirstName IS NULL) THEN '' ELSE cust.FirstName END AS FirstName ," +
                "CASE WHEN( cust.LastName IS NULL) THEN '' ELSE cust.LastName END AS LastName , " +
                "CASE WHEN (cust.FullName IS NULL) THEN '' ELSE cust.FullName END AS FullName, " +
                "CASE WHEN (cust.PhoneWork IS NULL) THEN '' ELSE cust.PhoneWork END AS PhoneWork, " +
                "CASE WHEN (cust.PhoneHome IS NULL) THEN '' ELSE cust.PhoneHome END AS PhoneHome, " +
                "CASE WHEN (cust.PhoneHome IS NULL) THEN '' ELSE cust.PhoneHome END AS PhoneHome, " +
                "CASE WHEN (cust.PhoneCell IS NULL ) THEN '' ELSE cust.PhoneCell END AS PhoneCell, " +
                "CASE WHEN (cust.EmailWork IS NULL) THEN '' ELSE cust.EmailWork END AS EmailWork, " +
                "CASE WHEN (cust.EmailPersonal IS NULL ) THEN '' ELSE cust.EmailPersonal END AS EmailPersonal, " +
                "(SELECT CASE WHEN GROUP_CONCAT(address,',') IS NULL THEN '' ELSE GROUP_CONCAT(address,', ') END AS address   FROM " +
                "(SELECT loc.Street1 AS address UNION ALL SELECT loc.Street2 AS address UNION ALL SELECT loc.City AS address UNION ALL" +
                " SELECT loc.State AS address UNION ALL SELECT loc.Zip AS address) " +
                "WHERE address IS NOT NULL AND address != '' ) AS Address from hvac_customer cust " +


                "inner join hvac_customer_location AS loc " +
                "ON cust.CustomerID=loc.CustomerID where (cust.FullName like '%" + Customersearch + "%' " +
                "or cust.CustomerNum like '%" + Customersearch + "%' " +
                "or cust.FirstName like '%" + Customersearch + "%' " +
                "or cust.LastName like '%" + Customersearch + "%' " +
                "or cust.PhoneCell like '%" + Customersearch + "%' " +
                "or cust.PhoneWork like '%" + Customersearch + "%' " +
                "or cust.PhoneHome like '%" + Customersearch + "%' " +
                "or loc.LocationName like '%" + Customersearch + "%'  " +
                "or loc.Street1 like '%" + Customersearch + "%'  " +
                "or loc.Street2 like '%" + Customersearch + "%'  " +
                "or loc.City like '%" + Customersearch + "%'  " +
                "or loc.State like '%" + Customersearch + "%'  " +
                "or loc.Zip like '%" + Customersearch + "%') " +
                "AND cust.CustomerID != '0' AND cust.IsDelete = 0 group by cust.ID  ";

        Cursor cur = db.rawQuery(query, null);
        ArrayList<CustomerSearchResponse> customerSearchModels = new ArrayList<>();
        while (cur.moveToNext()) {
            try {

                CustomerSearchResponse wrap = new CustomerSearchResponse();
                // Column lookups are by name, so the duplicated PhoneHome alias in the query still
                // resolves to a PhoneHome column.
                String customerId = cur.getString(cur.getColumnIndex("CustomerID"));
                String doNotService = cur.getString(cur.getColumnIndex("DoNotService"));

                int customerPid = cur.getInt(cur.getColumnIndex("ID"));

                String firstname = cur.getString(cur.getColumnIndex("FirstName"));
                String lastname = cur.getString(cur.getColumnIndex("LastName"));
                String fullname = cur.getString(cur.getColumnIndex("FullName"));
                String phoneWork = cur.getString(cur.getColumnIndex("PhoneWork"));
                String phoneHome = cur.getString(cur.getColumnIndex("PhoneHome"));
                String phoneCell = cur.getString(cur.getColumnIndex("PhoneCell"));
                String emailWork = cur.getString(cur.getColumnIndex("EmailWork"));
                String emailPersonal = cur.getString(cur.getColumnIndex("EmailPersonal"));
                String location = "";
                // The address shown in the list comes from the first non-billing, non-deleted
                // location and is joined with bare commas, for example "1 Main
                // St,Springfield,IL,62701"; Street2 is added only when it is non-empty.
                Cursor curlocation = db.rawQuery("select  Street1, Street2, City, State, Zip from hvac_customer_location where CustomerID=? AND IsBilling = 0 AND IsDelete = 0", new String[]{customerId});
                if (curlocation.moveToFirst()) {

                    String street1 = curlocation.getString(curlocation.getColumnIndex("Street1"));
                    String street2 = curlocation.getString(curlocation.getColumnIndex("Street2"));
                    String city = curlocation.getString(curlocation.getColumnIndex("City"));
                    String zip = curlocation.getString(curlocation.getColumnIndex("Zip"));
                    String state = curlocation.getString(curlocation.getColumnIndex("State"));
                    if (street2 != null && !street2.isEmpty())
                        location = street1 + "," + street2 + "," + city + "," + state + "," + zip;
                    else
                        location = street1 + "," + city + "," + state + "," + zip;

                    curlocation.close();
                }
                // A stored text value of "null" is treated the same as a real NULL and cleared.
                if (firstname == null || firstname.equals("null"))
                    firstname = "";
                if (lastname == null || lastname.equals("null"))
                    lastname = "";
                if (fullname == null || fullname.equals("null"))
                    fullname = "";
                if (phoneWork == null || phoneWork.equals("null"))
                    phoneWork = "";
                if (phoneHome == null || phoneHome.equals("null"))
                    phoneHome = "";
                if (phoneCell == null || phoneCell.equals("null"))
                    phoneCell = "";
                if (location == null || location.equals("null"))
                    location = "";
                // With no full name, the name is built as first + " " + last, so a customer with
                // neither shows as a single space.
                if (fullname.equals("")) {
                    fullname = firstname + " " + lastname;
                }
                wrap.setCustomerID(customerId);
                wrap.setCustomerName(fullname);
                wrap.setFirstName(firstname);
                wrap.setLastName(lastname);
                wrap.setAddress(location);
                wrap.setDoNotService(doNotService);

                // The SQL CASE has already turned NULL emails into '', so the work email is used
                // whenever it is non-empty and the personal one otherwise.
                if (!emailWork.isEmpty()) {
                    wrap.setEmailID(emailWork);
                } else {
                    wrap.setEmailID(emailPersonal);
                }
                wrap.setID(customerPid);
                // The phone is chosen in the order home, work, cell; when all three are empty, no
                // phone is set on the row.
                if (!phoneHome.isEmpty()) {
                    wrap.setPhone(phoneHome);
                } else if (!phoneWork.isEmpty()) {
                    wrap.setPhone(phoneWork);
                } else if (!phoneCell.isEmpty()) {
                    wrap.setPhone(phoneCell);
                }

                // An exception while reading one row is logged and only that customer is dropped
                // from the results.
                customerSearchModels.add(wrap);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        cur.close();
        // Showing results also hides the location and date fields, so choosing again starts from
        // the list and not from the earlier selection's fields.
        if (customerSearchModels.size() > 0) {
            buttonNext.setVisibility(View.VISIBLE);
            buttonBack.setVisibility(View.VISIBLE);
            rlsearchresults.setVisibility(View.VISIBLE);
            tvSelectLocation.setVisibility(View.GONE);
            tvHeaderSelectLocation.setVisibility(View.GONE);
            etDesiredInstDate.setVisibility(View.GONE);
            tvDesiredInstDate.setVisibility(View.GONE);
            // The third argument is false here and true in the cloud search, matching the
            // isFromCloudSearch flag that comes back through ShareClicked.
            csAdapter = new ESMCustomerSearchAdapter(activity, customerSearchModels, false);
            csAdapter.setOnShareClickedListener(this);
            lvsearchResults.setAdapter(csAdapter);
        } else {
            tvSelectLocation.setVisibility(View.GONE);
            tvHeaderSelectLocation.setVisibility(View.GONE);
            etDesiredInstDate.setVisibility(View.GONE);
            tvDesiredInstDate.setVisibility(View.GONE);
            Toast.makeText(dialogContext, "No search result found.", Toast.LENGTH_SHORT).show();
        }
    }

    public void createRetrofitCutsomerSearchCloud(String searchString) {
        // The non-cancelable progress dialog is closed in onError or onNext; onCompleted does not
        // touch it.
        final ProgressDialog pdialog = new ProgressDialog(dialogContext);
        pdialog.setMessage("Please wait...");
        pdialog.show();
        pdialog.setCancelable(false);
        // The Retrofit instance uses RxJava call adapters so the call returns an Observable, Gson
        // to parse the JSON, and the shared HTTP client from Util.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();

        RetroAPIService apiService = retrofit.create(RetroAPIService.class);
        // Sends the dealer ID, the technician ID as a string, the trimmed phrase, the platform
        // "android" and the device time zone.
        Observable<List<CustomerSearchResponse>> custObs = apiService.
                performCustomerSearchCloud(Dealer.getInstance(activity).getID(), "" + Technician.getInstance(activity).getID(), searchString, "android", Util.getTimeZone());
        // subscribeOn(io) runs the request off the main thread, and observeOn(mainThread) delivers
        // the results where the views below can be changed.
        custObs.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<CustomerSearchResponse>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only closes the progress dialog and logs the error; no
                        // toast is shown and the list keeps its previous contents.
                        e.printStackTrace();
                        if (pdialog != null)
                            pdialog.dismiss();
                    }

                    @Override
                    public void onNext(List<CustomerSearchResponse> customerSearchResponses) {
                        if (pdialog != null)
                            pdialog.dismiss();
                        // An empty cloud result is handled like an empty local search: the fields
                        // are hidden and a "No search result found." toast is shown.
                        if (customerSearchResponses.size() == 0) {
                            tvSelectLocation.setVisibility(View.GONE);
                            tvHeaderSelectLocation.setVisibility(View.GONE);
                            etDesiredInstDate.setVisibility(View.GONE);
                            tvDesiredInstDate.setVisibility(View.GONE);
                            Toast.makeText(activity, "No search result found.", Toast.LENGTH_SHORT).show();
                        } else {
                            buttonNext.setVisibility(View.VISIBLE);
                            buttonBack.setVisibility(View.VISIBLE);
                            rlsearchresults.setVisibility(View.VISIBLE);
                            tvSelectLocation.setVisibility(View.GONE);
                            tvHeaderSelectLocation.setVisibility(View.GONE);
                            etDesiredInstDate.setVisibility(View.GONE);
                            tvDesiredInstDate.setVisibility(View.GONE);
                            // true marks these rows as cloud results, so picking one goes through
                            // createRetrofitDownloadESMCustomer.
                            csAdapter = new ESMCustomerSearchAdapter(activity, customerSearchResponses, true);
                            csAdapter.setOnShareClickedListener(SelectCustomerDialog.this);
                            lvsearchResults.setAdapter(csAdapter);
                        }
                    }
                });
    }

    public void createRetrofitDownloadESMCustomer(final int CustomerPID, final String CustomerID) {
        // Built on the activity rather than on the dialog's context, unlike the progress dialog of
        // the cloud search.
        final ProgressDialog pdialog = new ProgressDialog(activity);
        pdialog.setMessage("Synchronizing Customer...");
        pdialog.show();
        pdialog.setCancelable(false);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();

        RetroAPIService apiService = retrofit.create(RetroAPIService.class);
        // Asks for the customer's metadata by its numeric PID, together with the dealer and
        // technician IDs, platform, time zone and the "cloudsync" mode value.
        Observable<CustomerMetaDataSyncResponse> syncObs = apiService.
                getCustomerMetaData(Dealer.getInstance(activity).getID(),
                        Technician.getInstance(activity).getID(), CustomerPID, "android", Util.getTimeZone(), "cloudsync");

        syncObs.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CustomerMetaDataSyncResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (pdialog != null) {
                            pdialog.dismiss();

                        }
                    }

                    @Override
                    public void onNext(CustomerMetaDataSyncResponse customerMetaDataSyncResponse) {
                        if (pdialog != null) {
                            pdialog.dismiss();

                        }
                        // The progress dialog is closed before the local insert runs, so the
                        // database writes and the switch to the selected-customer view happen
                        // after it is gone.
                        SelectCustomerDialog.this.processResponseCustomerSyncMetaData(customerMetaDataSyncResponse);
                    }
                });
    }

    /**
     * Process the resposne from the retrofit
     *
     * @param arrcus
     */
    private void processResponseCustomerSyncMetaData(CustomerMetaDataSyncResponse arrcus) {

        // Writes the downloaded customer into the local tables, marks its primary location with
        // DataStatus 2, records the sync date and then selects the customer. Each step takes the
        // ID of the first customer in the response, so the response has to contain at least one
        // customer.
        CustomerListDataInsert customerListDataInsert = new CustomerListDataInsert(activity, arrcus);
        customerListDataInsert.insertCustomerMetaData();
        Utls.getDbObject(activity).execSQL("UPDATE hvac_customer_location SET DataStatus = 2 WHERE IsPrimary = 1 AND CustomerID = ?", new Object[]{arrcus.getCustomer().get(0).getCustomerID()});
        try {
            // A failure while recording the last sync date is logged and does not stop the
            // customer from being selected.
            customerListDataInsert.updateLastSyncDate("", arrcus.getCustomer().get(0).getCustomerID());
        } catch (Exception e) {

            e.printStackTrace();

        }
        setSearchData(arrcus.getCustomer().get(0).getCustomerID());


    }

    private void setSearchData(String customerID) {
        // Only the first row of the customer joined with its IsPrimary location is used; a
        // customer without a primary location leaves the dialog unchanged.
        Cursor cur = ESMUtils.getDB(activity).rawQuery("select * From Hvac_customer as customer join hvac_customer_location as loc ON customer.CustomerID = loc.CustomerID  where loc.IsPrimary =1 AND customer.CustomerID = ?", new String[]{customerID});
        if (cur.moveToNext()) {
            int customerPid = cur.getInt(cur.getColumnIndex("ID"));
            String fullname = cur.getString(cur.getColumnIndex("FullName"));
            String firstname = cur.getString(cur.getColumnIndex("FirstName"));
            String lastname = cur.getString(cur.getColumnIndex("LastName"));
            String phoneCell = cur.getString(cur.getColumnIndex("PhoneCell"));
            String phoneWork = cur.getString(cur.getColumnIndex("PhoneWork"));
            String phoneHome = cur.getString(cur.getColumnIndex("PhoneHome"));
            String emailWork = cur.getString(cur.getColumnIndex("EmailWork"));
            String emailPersonal = cur.getString(cur.getColumnIndex("EmailPersonal"));
            String locationName = cur.getString(cur.getColumnIndex("LocationName"));
            String street1 = cur.getString(cur.getColumnIndex("Street1"));
            String street2 = cur.getString(cur.getColumnIndex("Street2"));
            String city = cur.getString(cur.getColumnIndex("City"));
            String zip = cur.getString(cur.getColumnIndex("Zip"));
            String state = cur.getString(cur.getColumnIndex("State"));
            String locationId = cur.getString(cur.getColumnIndex("LocationID"));

            // This address format has spaces and puts the zip after the state, for example "1 Main
            // St, Springfield, IL 62701", unlike the comma-only format in the search list.
            String location = "";
            if (street2 == null || street2.isEmpty())
                location = street1 + ", " + city + ", " + state + " " + zip;
            else
                location = street1 + ", " + street2 + ", " + city + ", " + state + " " + zip;


            location = Utls.method(location.trim());

            // Here an empty string, the text "null" or NULL all fall back to first plus last name,
            // and each missing part becomes "".
            if (fullname == null || fullname.equals("null") || fullname.isEmpty())
                fullname = (firstname == null ? "" : firstname) + " " + (lastname == null ? "" : lastname);
            // Putting the cursor at the end lets the user keep typing after the chosen name, and
            // the tag records the customer for later steps.
            editTextSearch.setText(fullname);
            editTextSearch.setSelection(fullname.length());
            editTextSearch.setTag(customerID);
            // Switches from the result list to the location and date fields for the chosen
            // customer.
            tvSelectLocation.setVisibility(View.VISIBLE);
            tvHeaderSelectLocation.setVisibility(View.VISIBLE);
            etDesiredInstDate.setVisibility(View.VISIBLE);
            tvDesiredInstDate.setVisibility(View.VISIBLE);
            rlsearchresults.setVisibility(View.GONE);
            tvSelectLocation.setText(location);
            // Defaults the selection to the primary location until the user picks another one from
            // the popup.
            tvSelectLocation.setTag(locationId);
        }
        cur.close();
    }

    private void showPopup(final Context context, final TextView textview, ArrayList<JSONObject> timeZoneArray) {
        // The popup takes the label's current width, so it lines up under the label as a dropdown.
        int width = textview.getWidth();
        // The arrow points up while the list is open, and the dismiss listener turns it back down.
        textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);
        final PopupWindow popup = new PopupWindow(context);
        // The cast needs the context to be an Activity; the view found there is passed as the
        // parent when the popup layout is inflated.
        LinearLayout viewGroup = (LinearLayout) ((Activity) context).findViewById(R.id.popup);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popup_layout_esm, viewGroup);
        ListView lv = (ListView) layout.findViewById(R.id.list);


        // The list items are the {ID, DisplayName} objects built by getLocationArray.
        final DropDownAdapter adapter = new DropDownAdapter(dialogContext, timeZoneArray);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject item = adapter.getItem(position);
                try {
                    // The label shows the chosen address and its tag takes the LocationID, which
                    // replaces the primary location set by setSearchData.
                    textview.setText(item.get("DisplayName").toString());
                    textview.setTag(item.get("ID").toString());
                    // Every pick from the list starts a refresh download for that location, even
                    // if it is the one already shown.
                    SelectCustomerDialog.this.createRetrofitDownloadRefreshData(item.get("ID").toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                popup.dismiss();
            }
        });

        // set the inflated view as what we want to display
        popup.setContentView(layout);
        // set height and width of our popup window
        popup.setWidth(width);
        // The height wraps the list, so a customer with few locations gets a short popup.
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // make pop up window focusable
        popup.setFocusable(true);
        // set the background drawable
        popup.setBackgroundDrawable(new ColorDrawable(0));
        // show the popup below the text view
        popup.showAsDropDown(textview);

        // The listener is attached after showAsDropDown; it only restores the down arrow on the
        // label.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0);
            }
        });
    }

    private ArrayList<JSONObject> getLocationArray(String customerID) {
        // Builds one JSON item for each location of the customer with IsBilling = 0, in cursor
        // order, each holding the LocationID as "ID" and the address as "DisplayName".
        ArrayList<JSONObject> arrayList = new ArrayList<>();
        Cursor cur = ESMUtils.getDB(activity).rawQuery("select * From hvac_customer_location as loc join Hvac_customer as customer ON customer.CustomerID = loc.CustomerID  where loc.IsBilling = 0 AND customer.CustomerID = ?", new String[]{customerID});
        while (cur.moveToNext()) {

            String street1 = cur.getString(cur.getColumnIndex("Street1"));
            String street2 = cur.getString(cur.getColumnIndex("Street2"));
            String city = cur.getString(cur.getColumnIndex("City"));
            String zip = cur.getString(cur.getColumnIndex("Zip"));
            String state = cur.getString(cur.getColumnIndex("State"));
            String locationId = cur.getString(cur.getColumnIndex("LocationID"));

            String location = "";
            if (street2 == null || street2.isEmpty())
                location = street1 + ", " + city + ", " + state + " " + zip;
            else
                location = street1 + ", " + street2 + ", " + city + ", " + state + " " + zip;
            try {
                JSONObject item = new JSONObject();
                item.put("ID", locationId);
                item.put("DisplayName", location);
                arrayList.add(item);
            } catch (JSONException e) {
            }
        }
        cur.close();
        return arrayList;
    }

    /**
     * update the proposal master
     */
    private boolean updateProposalMaster() {
        // Holds the row count of the last update done inside the loop, which decides the return
        // value.
        long retVal = 0;
        String desiredInstDate = etDesiredInstDate.getText().toString();
        if (editTextSearch.getTag() != null || tvSelectLocation.getTag() != null) {
            // With a customer tag or location tag present, the installation date is required next;
            // an empty date shows a toast and returns false.
            if (!desiredInstDate.isEmpty()) {
                // A new proposal is created with argument 0 and its ID is kept in the field, so
                // later calls update that row instead of creating another.
                if (proposalID.isEmpty()) {
                    proposalID = ESMUtils.createProposalMaster(activity, 0);
                }
                SQLiteDatabase dbObj = dialogContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
                // The customer ID and location ID are taken from the tags stored by setSearchData
                // and the location popup.
                String customerID = editTextSearch.getTag().toString();
                String locationID = tvSelectLocation.getTag().toString();
                // Returns the chosen service location plus every billing location of the customer,
                // and each row is written to the proposal according to its IsBilling flag.
                Cursor cur = ESMUtils.getDB(activity).rawQuery("select * From Hvac_customer as customer join hvac_customer_location as loc ON customer.CustomerID = loc.CustomerID  where (loc.LocationID = ? OR loc.IsBilling = 1) AND customer.CustomerID = ?", new String[]{locationID, customerID});

                while (cur.moveToNext()) {
                    ContentValues values = new ContentValues();
                    // Billing rows fill only the Billing* columns, so the billing and service
                    // addresses can differ on the same proposal.
                    if (cur.getInt(cur.getColumnIndex("IsBilling")) == 1) {
                        values.put("BillingLocationID", cur.getString(cur.getColumnIndex("LocationID")));
                        values.put("BillingLocName", cur.getString(cur.getColumnIndex("LocationName")));
                        values.put("BillingAddress1", cur.getString(cur.getColumnIndex("Street1")));
                        values.put("BillingAddress2", cur.getString(cur.getColumnIndex("Street2")));
                        values.put("BillingCity", cur.getString(cur.getColumnIndex("City")));
                        values.put("BillingState", cur.getString(cur.getColumnIndex("State")));
                        values.put("BillingZip", cur.getString(cur.getColumnIndex("Zip")));

                        // Each row triggers its own update of the proposal row, and each one
                        // overwrites retVal.
                        retVal = dbObj.update("esm_proposal_master", values, "ProposalID = ?", new String[]{proposalID});
                    } else {
                        // The service row sets the customer, the service address and SynchStatus
                        // 0. The phone is taken only from PhoneCell and the email only from
                        // EmailPersonal.
                        values.put("CustomerID", cur.getString(cur.getColumnIndex("CustomerID")));
                        values.put("CustomerName", cur.getString(cur.getColumnIndex("FullName")));
                        String locationMasterID = cur.getString(cur.getColumnIndex("LocationID"));
                        values.put("ServiceLocationID", locationMasterID);
                        values.put("CusPhoneNo", cur.getString(cur.getColumnIndex("PhoneCell")));
                        values.put("CusEmailAddress", cur.getString(cur.getColumnIndex("EmailPersonal")));
                        values.put("ServiceLocName", cur.getString(cur.getColumnIndex("LocationName")));
                        values.put("ServiceAddress1", cur.getString(cur.getColumnIndex("Street1")));
                        values.put("ServiceAddress2", cur.getString(cur.getColumnIndex("Street2")));
                        values.put("ServiceCity", cur.getString(cur.getColumnIndex("City")));
                        values.put("ServiceState", cur.getString(cur.getColumnIndex("State")));
                        values.put("ServiceZip", cur.getString(cur.getColumnIndex("Zip")));
                        values.put("SynchStatus", 0);
                        try {

                            // Sales tax is copied from the service location only when the proposal
                            // applies tax and the dealer's ESM sales tax priority is 1, and only
                            // when the returned tax ID is non-zero; any exception is logged and
                            // the service update still runs.
                            if (ESMUtils.IsApplyTaxESM(dialogContext, proposalID) == 1 && Dealer.getInstance(dialogContext).getESMSalesTaxPriority() == 1){
                                //SalesTax from Location table
                                Bundle taxData = InvoiceUtls.getSalesTaxFromLocation(dialogContext, locationMasterID);
                                if (taxData != null)
                                    if (taxData.getInt("ID") != 0) {
                                        values.put("SalesTaxPID", taxData.getInt("ID"));
                                        values.put("SalesTaxCode", taxData.getString("TaxCode"));
                                        values.put("SalesTaxDesc", taxData.getString("TaxDescription"));
                                        values.put("SalesTaxRate", taxData.getFloat("TaxRate"));
                                    }
                            }
                        } catch (Exception e) {

                            e.printStackTrace();

                        }
                        // The service columns and any tax columns go in as one update keyed by the
                        // proposal ID.
                        retVal = dbObj.update("esm_proposal_master", values, "ProposalID = ?", new String[]{proposalID});
                    }
                }
                cur.close();
                String dateTem2 = "";
                // The picker's MM/dd/yyyy text is stored in yyyy-MM-dd form with a " 00:00:00"
                // time appended.
                SimpleDateFormat format1 = new SimpleDateFormat("MM/dd/yyyy");
                try {
                    Date dt1 = format1.parse(desiredInstDate);

                    DateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");

                    dateTem2 = format2.format(dt1) + " 00:00:00";
                } catch (ParseException e) {

                    e.printStackTrace();

                }

                ContentValues contentValuesInstall = new ContentValues();
                contentValuesInstall.put("DesiredInstDate", dateTem2);
                // The date update does not change retVal, so the method's result comes from the
                // customer and location updates alone.
                dbObj.update("esm_proposal_master", contentValuesInstall, "ProposalID = ?", new String[]{proposalID});
                cur.close();

            } else {
                Toast.makeText(dialogContext, "Please Select Installation Date", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            Toast.makeText(dialogContext, "Please Select a Customer", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Returns true only if the last update in the loop changed a row; when the query matched
        // no rows, retVal stays 0 and the method returns false with no toast.
        return retVal > 0;
    }

    /**
     * Turns the picker's values into the zero-padded MM/dd/yyyy text that updateProposalMaster
     * parses.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // DatePicker months are 0-based, so index 2 becomes 3 and is padded to "03"; a day of
            // 5 likewise becomes "05".
            monthOfYear += 1;
            String month;
            if (monthOfYear < 10) {
                month = "0" + monthOfYear;
            } else {
                month = monthOfYear + "";
            }
            String day;
            if (dayOfMonth < 10) {
                day = "0" + dayOfMonth;
            } else {
                day = new StringBuilder().append(dayOfMonth).append("").toString();
            }
            etDesiredInstDate.setText(month + "/" + day + "/" + year);

        }
    };

    public void createRetrofitDownloadRefreshData(String locationID) {
        // The progress dialog stays up until the refresh either fails or has been written to the
        // local database.
        final ProgressDialog pdialog = new ProgressDialog(activity);
        pdialog.setMessage("Synchronizing Location...");
        pdialog.show();
        pdialog.setCancelable(false);
        int locationMasterID = 0;
        String customerID = "";
        String lastSyncDateMetaData = "";
        try {
            // The request body records the last sync times as {"service_agreement":
            // SALastSyncDate, "system_equipment": [SystemLastSyncDate, EquipmentLastSyncDate]}.
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            Cursor cur = ESMUtils.getDB(activity).rawQuery("select * From hvac_customer_location Where LocationID = ?", new String[]{locationID});
            // If more than one row shares the LocationID, the values from the last row win,
            // because each pass overwrites the same keys and array slots.
            while (cur.moveToNext()) {

                locationMasterID = cur.getInt(cur.getColumnIndex("ID"));
                customerID = cur.getString(cur.getColumnIndex("CustomerID"));
                jsonObject.put("service_agreement", cur.getString(cur.getColumnIndex("SALastSyncDate")));
                jsonArray.put(0, cur.getString(cur.getColumnIndex("SystemLastSyncDate")));
                jsonArray.put(1, cur.getString(cur.getColumnIndex("EquipmentLastSyncDate")));
                jsonObject.put("system_equipment", jsonArray);
            }
            cur.close();
            // A JSONException leaves lastSyncDateMetaData as "" and locationMasterID and
            // customerID at whatever values had been read so far, and the request is still sent.
            lastSyncDateMetaData = jsonObject.toString();
        } catch (JSONException e) {

            e.printStackTrace();

        }

        Date systemCurrentDate = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd ", Locale.US);
        String currentDate = formatter.format(systemCurrentDate);
        String startDate = currentDate.concat("00:00:00");
        String endDate = currentDate.concat("23:59:59");

        //here we are getting timezone
        String tempID = TimeZone.getDefault().getID();
        // BODY level logs the full request and response bodies of this call.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        // This call uses its own client with 15-minute connect, read and write timeouts instead of
        // the shared client from Util.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(15, TimeUnit.MINUTES)
                .writeTimeout(15, TimeUnit.MINUTES)
                .connectTimeout(15, TimeUnit.MINUTES)
                .addInterceptor(logging)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        RetroAPIService apiService = retrofit.create(RetroAPIService.class);
        // Sends the customer ID, the location ID, the customer's numeric PID from InvoiceUtls, the
        // location row's ID, the sync-date JSON and the device time zone ID, asking for service
        // agreement data.
        Observable<DownloadDataResponse> custObs = apiService.
                getDownloadRefreshData(Dealer.getInstance(activity).getID(), Technician.getInstance(activity).getID(),
                        customerID, locationID, 0, InvoiceUtls.getCustomerPID(dialogContext, customerID), locationMasterID,
                        "service_agreement", lastSyncDateMetaData, tempID, "android", "", "", "");

        custObs.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())// this makes it asynch
                .subscribe(new Subscriber<DownloadDataResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (pdialog != null)
                            pdialog.dismiss();
                    }

                    @Override
                    public void onNext(DownloadDataResponse response) {
                        // The downloaded service agreement data is written before the progress
                        // dialog closes, so the user waits until the local insert has finished.
                        CustomerListDataInsert customerListDataInsert = new CustomerListDataInsert(activity, response);
                        customerListDataInsert.insertServiceAgreementDownloadData();
                        if (pdialog != null)
                            pdialog.dismiss();
                    }
                });
    }
}

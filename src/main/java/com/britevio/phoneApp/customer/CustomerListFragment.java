/*
 * Shows the customers stored on the device as a paged list read from the local SQLite customer
 * table, filtered live as the user types, and can also show results from a cloud search. From here
 * the user can open a customer's details, edit or delete a customer, or upload pending data. Local
 * rows come from performSearch and cloud rows from displaySearchResponse; both share mPage,
 * rowcount, the pager buttons and llCustomer, and the field active tells the Next/Previous handler
 * which of the two to redraw. The bulk download first uploads the delete log, then fetches
 * customer pages by offset until a short page arrives, then redraws the list. The per-customer and
 * all-customer uploads first queue every location with pending changes on an IO thread, then post
 * one location at a time, and each reply starts the next.
 */
package com.britevio.phoneApp.customer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;

import com.britevio.control.util.DealerPriority;
import com.britevio.control.util.ESMUtils;
import com.britevio.model.Interface.CustomerCloudSearch;
import com.britevio.p3phoneapp.CustomerAdd;
import com.britevio.p3phoneapp.CustomerDeleteConfirmationDialog;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.LogUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.SessionHandler;
import com.britevio.p3phoneapp.SynchUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentCustomerListBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.DataBaseService.CustomerDataResponseUpdate;
import com.britevio.ppp.DataBaseService.CustomerListDataInsert;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.Webservices.DeleteLogSync;
import com.britevio.ppp.Webservices.DownloadFiles;
import com.britevio.ppp.Webservices.NotifyDownloadStatus;
import com.britevio.ppp.dialog.CustDeleteConfirmationDialog;
import com.britevio.ppp.dialog.DataSyncDialog;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.GetModelClass;
import com.britevio.ppp.model.GetZipFiles;
import com.britevio.ppp.model.common.Customer;
import com.britevio.ppp.model.custimerList.CustomerListDataResponse;
import com.britevio.ppp.model.custimerList.CustomerMetaDataSyncResponse;
import com.britevio.ppp.model.custimerList.CustomerSearchResponse;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.activity.CustomerDetailsNew;
import com.britevio.view.customviews.TextViewDrawer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the click listener for its own pager, cloud and focus views, as the SimpleCallback that
 * drives the bulk download chain, and as the CustomerCloudSearch listener whose
 * onDownloadCompleted redraws the cloud table from arr_jobj.
 */
public class CustomerListFragment extends BaseFragment implements View.OnClickListener, SimpleCallback<Integer, String, Object>, CustomerCloudSearch {

    /**
     * Keys under which newInstance stores its two strings in the argument bundle; onCreate reads
     * them back with the same keys.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Assigned in onCreateView; initializeUI and syncAllCustomer read views through it, so they
     * must only run once the view has been created.
     */
    FragmentCustomerListBinding binding;
    String Tag = "CustomerList";
    EditText search;
    LinearLayout focus, llCustomer;
    SharedPreferences sharedPreferenceCustomer;
    /**
     * Customer objects drawn by performSearchCloud; the field is kept so onDownloadCompleted can
     * draw the same list again.
     */
    ArrayList<Customer> arr_jobj = null;
    RelativeLayout rlPagination;
    ImageView btnNext;
    ImageView btnPrevious;
    TextView tvPages;
    /**
     * Zero-based page index shared by the local and cloud listings; a new search key press, each
     * text change and each new cloud result reset it to 0, and the pager buttons move it by one.
     */
    int mPage = 0;
    /**
     * Rows per page for the local SQL query; the cloud listings and the rowcount steps in onClick
     * use the literal 20, which equals this value.
     */
    final int NUMBER_RECORDS_IN_PAGE = 20;
    /**
     * Offset sent with each customer list download request; set to 0 before every bulk download or
     * retry and advanced by the server's page limit in checkLimitOfResponse.
     */
    int customerLimitStart;
    /**
     * Holds the last cloud search result so that Next and Previous can draw another page of it
     * without a new request.
     */
    ArrayList<CustomerSearchResponse> array_search;
    /**
     * Either "local" or "cloud"; performSearch sets "local", the cloud button sets "cloud", and
     * onClick reads it to decide whether paging re-queries the database or redraws array_search.
     */
    String active = "local";
    private String mParam1;
    private String mParam2;
    /**
     * Latest trimmed text from the search box; it is reused when paging through local results and
     * is the phrase sent to the cloud search, which needs at least 4 characters.
     */
    String mSearchText = null;
    ImageView btn_search_cloud;
    /**
     * Dealer setting read in initializeUI; only the value 1 makes the cloud search button visible.
     */
    int IsAllowCloudSearch = 0;
    /**
     * Token read from the "appSettingsPreferences" store in initializeUI and sent with the
     * customer list download and the download status notification.
     */
    String apiToken = "";
    /**
     * Number of rows performSearchCloud draws for the current page: 20 on a full page, the
     * remainder on the last page, or the whole list when it fits on one page.
     */
    int count = 0;
    /**
     * Index in the cloud result list of the first row on the current page; onClick moves it by 20
     * together with mPage, so a result shown from page 0 and moved forward twice starts at index
     * 40.
     */
    int rowcount = 0;
    int modeof = 0;

    public CustomerListFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the two strings into the argument bundle, which the framework keeps across recreation,
     * so onCreate can read them back later.
     */
    public static CustomerListFragment newInstance(String param1, String param2) {
        CustomerListFragment fragment = new CustomerListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no argument bundle, for example when the fragment is built through the empty
        // constructor, both parameters stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflates through data binding without attaching to the container; the framework attaches
        // the returned root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_customer_list, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The title and the option menu view come from BaseFragment; tapping the option view opens
        // the popup built in showOptions.
        setTitle("Customer List");
        initOptionMenu()
                .setOnClickListener(view1 -> showOptions(view1));

        // Runs after the super call, by which time the binding from onCreateView is available.
        initializeUI();
    }

    /**
     * Wires the search box, cloud button, pager and focus views, reads the API token and dealer
     * flags, and draws the unfiltered list once before attaching the text listeners.
     */
    void initializeUI() {
        // Runs the daily login check and clears the stored active customer page before the list is
        // shown.
        Utls.checkTodayLogin(getActivity());
        Utls.clearCustomerActivePage(requireContext());

        // Keeps the soft keyboard closed when the screen opens, so the search field does not raise
        // it on entry.
        getActivity().getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        sharedPreferenceCustomer = getActivity().getApplicationContext().getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);

        search = binding.search;
        // The search field's background is cast to GradientDrawable, so the layout must give it a
        // shape drawable; any other drawable type makes this line throw ClassCastException.
        GradientDrawable sdQ = (GradientDrawable) binding.search.getBackground();
        sdQ.setColor(Color.parseColor("#FFFFFF"));

        focus = binding.focus;
        llCustomer = binding.llCustomer;
        btn_search_cloud = binding.btnSearchCloud;


        SessionHandler sessionHandler = new SessionHandler(requireContext(), "appSettingsPreferences");
        apiToken = sessionHandler.readString("apiToken");

        // Any dealer value other than 1 hides the cloud button, so onClick's cloud case cannot be
        // reached by tapping it.
        IsAllowCloudSearch = Dealer.getInstance(getActivity()).getIsAllowCloudSearch();
        if (IsAllowCloudSearch == 1)
            btn_search_cloud.setVisibility(View.VISIBLE);
        else btn_search_cloud.setVisibility(View.GONE);
        btn_search_cloud.setOnClickListener(this);
        focus.setOnClickListener(this);


        rlPagination = binding.rlPagination;
        btnNext = binding.btnNext;
        btnPrevious = binding.btnPrevious;
        tvPages = binding.tvPages;

        btnNext.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);

        // A null phrase skips the LIKE filter entirely, so the first draw lists every non-deleted
        // customer whose ID is not 0.
        performSearch(null);


        // Handles the keyboard's search key: it hides the keyboard, stores the trimmed phrase,
        // returns to page 0 and redraws.
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                // Only the search action is handled; for any other action the listener returns
                // false so the default editor behaviour still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
                    String searchText = search.getText().toString().trim();

                    // Resetting mPage here makes the new result start at page 1 even if the user
                    // had paged forward under the previous phrase.
                    mSearchText = searchText;
                    mPage = 0;

                    if (searchText.equals("") || searchText == null) {

                        // With an empty phrase, focus is moved to the focus container before the
                        // list is redrawn.
                        focus.requestFocus();

                        performSearch(searchText);

                    } else {
                        performSearch(searchText);
                    }

                    handled = true;
                }
                return handled;
            }

        });
        // Redraws on every keystroke, so each character typed runs the count query, the page query
        // and one location query per shown row.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Trimmed text is passed even when empty; an empty string is not null, so it still
                // adds the LIKE filter with the pattern '%%', which matches any row where at least
                // one of the searched columns is non-null.
                mPage = 0;
                mSearchText = s.toString().trim();
                performSearch(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Builds a WHERE clause from the phrase, counts the matches, sets up the pager, loads one page
     * of customers and inflates a row per customer, looking up each customer's locations to choose
     * the address shown and the location passed on. Each row's tap opens the details screen and
     * its option icon opens the customer popup.
     */
    private void performSearch(String searchValue) {
        SynchUtls.isAllowCustomerSynch(getActivity());
        Bundle arguments = InvoiceUtls.isDisplayLatestApptOnly(getActivity());


        arguments.getBoolean("isDisplayLatestApptOnly");
        arguments.getInt("DisplayNoOfApts");

        llCustomer.removeAllViews();
        // Marks the list as local so that Next and Previous come back here instead of redrawing
        // cloud results.
        active = "local";
        String sql_select = "";
        String sql_where = "";
        String sql_count = "";
        // This handle is closed at the end of the method, so each call opens its own.
        SQLiteDatabase myDatabase = Utls.getDbObject(getActivity());
        int customerCount = 0;

        // The base filter leaves out customer ID 0 and soft-deleted rows, with or without a
        // phrase.
        String sqlWhere = " WHERE CustomerID != 0 AND IsDelete !=1 ";
        if (searchValue != null) {

            // Doubles single quotes so the phrase stays inside the quoted LIKE literal; a phrase
            // such as it's becomes it''s.
            searchValue = searchValue.replace("'", "''");
            llCustomer.removeAllViews();
            sqlWhere = " WHERE CustomerID != 0 AND IsDelete !=1 ";

            // The last term is left open after the phrase, as in EmailPersonal LIKE '%value; the
            // branch below closes the literal and the parenthesis.
            sqlWhere += " AND (FullName LIKE '%" + searchValue + "%'" +
                    " OR CompanyName LIKE '%" + searchValue + "%'" +
                    " OR FirstName LIKE '%" + searchValue + "%'" +
                    " OR LastName LIKE '%" + searchValue + "%'" +
                    " OR PhoneCell LIKE '%" + searchValue + "%'" +
                    " OR PhoneHome LIKE '%" + searchValue + "%'" +
                    " OR PhoneWork LIKE '%" + searchValue + "%'" +
                    " OR EmailWork LIKE '%" + searchValue + "%'" +
                    " OR EmailPersonal LIKE '%" + searchValue;
            // The customer number column is searched only when the dealer flag is 1. For the
            // phrase 55, the clause then ends with EmailPersonal LIKE '%55%' OR CustomerNum LIKE
            // '%55%'); otherwise it ends with EmailPersonal LIKE '%55%').
            if(Dealer.getInstance(getActivity()).getIsCustNumField() == 1)
            {
                sqlWhere += "%'" +
                        " OR CustomerNum LIKE '%" + searchValue + "%')";
            }
            else  {
                sqlWhere += "%')";
            }
        }
        sql_where = sqlWhere;


        // The ORDER BY is appended to the shared where string, so it is carried by the COUNT query
        // as well as by the page query built from it.
        String sqlOrderBy = " ORDER BY FirstName ASC";
        sql_where += sqlOrderBy;

        String sqlCount = "SELECT COUNT(*) AS Count FROM Hvac_customer" + sql_where;
        sql_count = sqlCount;
        String sqlSelect = "SELECT ID,CustomerID,FullName,FirstName,LastName,CompanyName,PhoneCell,PhoneHome," +
                "PhoneWork,EmailWork,EmailPersonal,DoNotService,DoNotEmail FROM Hvac_customer";
        sql_select = sqlSelect;
        String rawQuery = sql_select + sql_where;
        Log.d("sqlCount", sql_count);
        // If the count cursor has no first row, customerCount stays 0 and the pager is hidden.
        Cursor c = myDatabase.rawQuery(sql_count, null);
        if (c != null && c.moveToFirst()) {
            customerCount = c.getInt(c.getColumnIndex("Count"));
        }
        c.close();

        Log.d("customerCount", customerCount + "");

        // The pager shows only when the matches exceed one page. With 45 matches on page index 2,
        // the LIMIT is 40, 20, returning matches 41 to 45, and totalPage is 45 / 20 = 2 plus 1 for
        // the remainder, so the label reads 3/3.
        if (customerCount > NUMBER_RECORDS_IN_PAGE) {
            int startIndex = mPage * NUMBER_RECORDS_IN_PAGE;
            String limitValue = " LIMIT " + startIndex + ", " + NUMBER_RECORDS_IN_PAGE;
            rawQuery += limitValue;
            int totalPage = customerCount / NUMBER_RECORDS_IN_PAGE;
            if (customerCount % NUMBER_RECORDS_IN_PAGE != 0) {
                totalPage += 1;
            }

            tvPages.setText((mPage + 1) + "/" + totalPage);
            rlPagination.setVisibility(View.VISIBLE);
            // On the last page the Next icon turns inactive and the button stops taking clicks;
            // any other page re-enables it.
            if (totalPage == (mPage + 1)) {

                btnNext.setImageResource(R.drawable.ic_navigate_next_24_inactive);
                btnNext.setClickable(false);
            } else {
                btnNext.setImageResource(R.drawable.ic_navigate_next_active_24);
                btnNext.setClickable(true);
            }
            // Previous is disabled only on the first page, index 0.
            if (mPage == 0) {

                btnPrevious.setImageResource(R.drawable.ic_navigate_before_24_inactive);
                btnPrevious.setClickable(false);
            } else {
                btnPrevious.setImageResource(R.drawable.ic_navigate_before_active);
                btnPrevious.setClickable(true);
            }
        } else {
            // With 20 or fewer matches no LIMIT is added, so every match is drawn and the pager is
            // hidden.
            rlPagination.setVisibility(View.GONE);
        }
        getResources().getDimensionPixelSize(R.dimen.customer_list_padding);


        Log.d("sqlSelect", rawQuery);
        Cursor cPrimary = myDatabase.rawQuery(rawQuery, null);
        // With no rows the list stays empty, since it was cleared at the start of the method.
        if (cPrimary.getCount() != 0) {

            cPrimary.moveToFirst();
            do {
                final int CustomerPID = cPrimary.getInt(cPrimary.getColumnIndex("ID"));
                final String CustomerID = cPrimary.getString(cPrimary.getColumnIndex("CustomerID"));
                final String CustomerName = cPrimary.getString(cPrimary.getColumnIndex("FullName"));
                String CustomerFN = cPrimary.getString(cPrimary.getColumnIndex("FirstName"));
                String CustomerLN = cPrimary.getString(cPrimary.getColumnIndex("LastName"));
                String CustomerCN = cPrimary.getString(cPrimary.getColumnIndex("CompanyName"));
                Log.i("log", "CN-" + CustomerName + " FN-" + CustomerFN + " LN-" + CustomerLN + " CMN-" + CustomerCN);
                String PhoneC = cPrimary.getString(cPrimary.getColumnIndex("PhoneCell"));
                String PhoneH = cPrimary.getString(cPrimary.getColumnIndex("PhoneHome"));
                String PhoneW = cPrimary.getString(cPrimary.getColumnIndex("PhoneWork"));
                final int doNotService = cPrimary.getInt(cPrimary.getColumnIndex("DoNotService"));
                final int doNotEmail = cPrimary.getInt(cPrimary.getColumnIndex("DoNotEmail"));
                // Picks the first non-blank phone number in the order cell, home, work; blank
                // means null or whitespace only.
                String PhoneCust = "";
                if (!(PhoneC == null || PhoneC.trim().equals(""))) {
                    PhoneCust = PhoneC;
                } else if (!(PhoneH == null || PhoneH.trim().equals(""))) {
                    PhoneCust = PhoneH;
                } else if (!(PhoneW == null || PhoneW.trim().equals(""))) {
                    PhoneCust = PhoneW;
                }

                // Picks the work email when it is non-blank, otherwise the personal one, otherwise
                // an empty string.
                String EmailCust = "";
                String EmailW = cPrimary.getString(cPrimary.getColumnIndex("EmailWork"));
                String EmailP = cPrimary.getString(cPrimary.getColumnIndex("EmailPersonal"));
                if (!(EmailW == null || EmailW.trim().equals(""))) {
                    EmailCust = EmailW;
                } else if (!(EmailP == null || EmailP.trim().equals(""))) {
                    EmailCust = EmailP;
                }
                // Reads the customer's non-billing, non-deleted locations with the primary one
                // first; the ID is trimmed before being bound as the parameter.
                Cursor cLocation = myDatabase.rawQuery("SELECT LocationID,LocationName,Street1,Street2,City," +
                        "State,Zip FROM hvac_customer_location WHERE IsBilling = 0 " +
                        "AND isDelete = 0  AND CustomerID = ? " +
                        "ORDER BY IsPrimary DESC", new String[]{CustomerID.trim()});
                String LocationID = "";
                String address = "";
                // The location ID is passed on only when the customer has exactly one location;
                // with two or more it stays empty and only the count goes into the bundle.
                int locationCount = cLocation.getCount();
                if (cLocation.getCount() != 0) {
                    cLocation.moveToFirst();
                    if (locationCount == 1) {
                        LocationID = cLocation.getString(cLocation.getColumnIndex("LocationID"));
                    }
                    // The address shown is Street1 of the first row, which is the primary location
                    // because of the ORDER BY IsPrimary DESC; a customer without locations shows
                    // an empty address.
                    address = cLocation.getString(cLocation.getColumnIndex("Street1"));
                    String address2 = cLocation.getString(cLocation.getColumnIndex("Street2"));
                    String city = cLocation.getString(cLocation.getColumnIndex("City"));
                    String state = cLocation.getString(cLocation.getColumnIndex("State"));
                    String zip = cLocation.getString(cLocation.getColumnIndex("Zip"));
                    if (CustomerID.equals("0")) {
                        address = "";
                    }
                }
                cLocation.close();

                LayoutInflater infl = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
                final View tblRow1 = infl.inflate(R.layout.customer_list_tbl_row, null);
                TextView tvCustName = ((TextView) tblRow1.findViewById(R.id.tvCustName));

                // The label is the customer's name in the dealer's chosen name order from
                // DealerPriority, then " - " and the street.
                tvCustName.setText(new DealerPriority(getActivity()).getCustomerNamePriorityOrder(CustomerID) + " - " + address);
                ImageView ivOption = ((ImageView) tblRow1.findViewById(R.id.ivOption));
                final ImageView ivSyncStatus = ((ImageView) tblRow1.findViewById(R.id.ivSyncStatus));
                ConstraintLayout tableRow1 = (ConstraintLayout) tblRow1.findViewById(R.id.TableRow1);
                // The red icon marks a customer with items not yet uploaded and the green icon one
                // without; the same flag goes into the option popup's bundle, where it decides
                // whether Sync is offered.
                final boolean hasNonSynchItems = InvoiceUtls.hasNonSynchItems(getActivity(), CustomerID);
                if (hasNonSynchItems) {
                    ivSyncStatus.setImageResource(R.drawable.icon_customer_detail_tblsync_red_unique);
                } else {
                    ivSyncStatus.setImageResource(R.drawable.icon_customer_detail_tblsync_green_unique);
                }
                // Copies the loop values into final locals so the row's click lambda can capture
                // them.
                final int finalLocationCount = locationCount;
                final String finalLocationID = LocationID;
                // The customer's IDs, name and pending flag travel to showCustomerOptionPopup as
                // the tag of the tapped icon, which that method reads back from its anchor view.
                ivOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("customerId", CustomerID);
                        bundle.putInt("CustomerPID", CustomerPID);
                        bundle.putString("customerName", CustomerName);
                        bundle.putBoolean("hasNonSynchItems", hasNonSynchItems);
                        view.setTag(bundle);
                        showCustomerOptionPopup(getActivity(), view);
                    }
                });
                // Customers flagged do-not-service get a distinct row background.
                if (doNotService == 1)
                    tableRow1.setBackgroundColor(getResources().getColor(R.color.do_not_service));
                // Makes this the active customer and removes the remembered invoice and location
                // from the preferences, so that the details screen does not pick up another
                // customer's selection, then navigates with the customer's data.
                tblRow1.setOnClickListener(v -> {
                    Utls.setActiveCustomer(getContext(), CustomerID, false);

                    SharedPreferences.Editor editor = sharedPreferenceCustomer.edit();
                    editor.putString("InvoiceID", null);
                    editor.putString("LocationID", null);
                    editor.apply();

                    Bundle bundle = new Bundle();
                    bundle.putString("CustomerID", CustomerID);
                    bundle.putInt("CustomerPID", CustomerPID);
                    bundle.putString("CustomerName", CustomerName);
                    bundle.putInt("DoNotEmailFlag", doNotEmail);
                    bundle.putInt("locationCount", finalLocationCount);
                    bundle.putString("LocationID", finalLocationID);

                    gotoCustomerDetails(bundle);
                });
                llCustomer.addView(tblRow1);
            } while (cPrimary.moveToNext());
        }
        // Both the page cursor and the database handle are closed here; each inner location cursor
        // was closed inside the loop.
        cPrimary.close();
        myDatabase.close();

    }

    /**
     * Navigates through the navigation graph action; requireView throws IllegalStateException if
     * the fragment no longer has a view.
     */
    private void gotoCustomerDetails(Bundle bundle) {
        Navigation.findNavController(requireView())
                .navigate(R.id.action_customer_to_customer_details, bundle);
    }

    /**
     * Routes clicks for the views registered in initializeUI plus the add id; the pager cases
     * branch on active so that one pair of buttons serves both listings.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case androidx.appcompat.R.id.add:
                startActivity(new Intent(getActivity(), CustomerAdd.class));
                break;

            // The mode switches to cloud before the length check, and the request goes out only
            // when a connection check passes. A 3-character phrase such as abc gets the toast,
            // while abcd is sent.
            case R.id.btn_search_cloud:
                active = "cloud";

                String searching = mSearchText;
                if (searching == null || searching.length() < 4) {

                    Toast.makeText(getActivity(), "The search phrase needs to contain at least 4 characters.", Toast.LENGTH_SHORT).show();
                } else
                    try {
                        if (Util.checkInternetConnection(getActivity()))
                            createRetrofitCutsomerSearchCloud(mSearchText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                break;

            // In local mode the next page is re-queried from the database; in cloud mode rowcount
            // and mPage move together, so from page 0 the redraw shows result indices 20 to 39.
            case R.id.btnNext:
                if (active.equals("local")) {
                    rowcount = rowcount + 20;
                    mPage++;
                    performSearch(mSearchText);
                } else
                    try {
                        rowcount = rowcount + 20;
                        mPage++;

                        displaySearchResponse(array_search);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                break;

            // The mirror of Next: local mode re-queries the previous page, and cloud mode steps
            // rowcount back by 20 with mPage before redrawing.
            case R.id.btnPrevious:
                if (active.equals("local")) {
                    rowcount = rowcount - 20;
                    mPage--;
                    performSearch(mSearchText);
                } else
                    try {
                        rowcount = rowcount - 20;
                        mPage--;

                        displaySearchResponse(array_search);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                break;

            // Requesting focus on this container draws focus away from the search field.
            case R.id.focus:
                focus.requestFocus();
                break;
        }
    }

    /**
     * Builds the option popup in code: Create Customer, Sync All, and Download Customers when the
     * dealer flag is the string "1". Each item dismisses the popup before starting its action.
     */
    private void showOptions(View v) {

        v.setFocusable(true);
        PopupWindow popupWindow = new PopupWindow(getActivity());
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(10, 10, 20, 10);
        linearLayout.setBackgroundResource(R.drawable.popup_layout_shade);
        // One LayoutParams instance with 10-pixel margins is shared by every item in the popup.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        params.setMargins(10, 10, 10, 10);
        TextView createCustomer = new TextView(getActivity());
        setRegularFont(createCustomer);
        createCustomer.setTextSize(16);
        createCustomer.setText("Create Customer");
        createCustomer.setLayoutParams(params);
        createCustomer.setOnClickListener(view -> {
            popupWindow.dismiss();
            createCustomer();
        });

        linearLayout.addView(createCustomer);

        TextView syncAll = new TextView(getActivity());
        setRegularFont(syncAll);
        syncAll.setTextSize(16);
        syncAll.setText("Sync All");
        syncAll.setLayoutParams(params);
        linearLayout.addView(syncAll);
        syncAll.setOnClickListener(view -> {

            popupWindow.dismiss();
            SyncAllCustomerData();
        });

        // Only offered when the dealer allows customer sync
        if (Dealer.getInstance(getActivity()).getIsAllowCustomerSynch().equals("1")) {
            TextView downloadCustomer = new TextView(getActivity());
            setRegularFont(downloadCustomer);
            downloadCustomer.setTextSize(16);
            downloadCustomer.setText("Download Customers");
            downloadCustomer.setLayoutParams(params);
            linearLayout.addView(downloadCustomer);
            downloadCustomer.setOnClickListener(view -> {

                popupWindow.dismiss();
                SyncAllData();
            });
        }


        popupWindow.setContentView(linearLayout);
        popupWindow.setWidth(FrameLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        // A focusable popup with a background drawable set is dismissed by a touch outside it or
        // by the back key.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The negative x offset of 175 pixels moves the popup to the left of the option icon.
        popupWindow.showAsDropDown(v,-175,0, Gravity.CENTER);
        popupWindow.setElevation(10f);
    }

    /**
     * Opens the add/edit screen in add mode; the edit path in showCustomerOptionPopup uses the
     * same action with customerEdit and the customer's IDs.
     */
    private void createCustomer() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("customerAdd", true);
        Navigation.findNavController(requireView())
                .navigate(R.id.action_customer_to_customerAddEditFragment, bundle);
    }


    /**
     * Starts the bulk download behind a non-cancelable dialog. DeleteLogSync reports back with
     * request code "deleteLogUploadSync", then simpleCallBack calls createRetrofitDataDownload,
     * and each page goes through processResponseDownloadData and checkLimitOfResponse until a
     * short page arrives.
     */
    private void SyncAllData() {

        final DataSyncDialog dialog = new DataSyncDialog(getActivity());

        dialog.show();
        dialog.setCancelable(false);
        dialog.hideSecondTickAndText();
        dialog.setDynamicTextViewForCustList_Cust_Download(true);
        TextViewDrawer btnRetryCustList = dialog.findViewById(R.id.btnRetry);
        dialog.setDialogHeader("Downloading All Customer Info");
        // Retry resets the dialog and restarts the whole chain from offset 0, beginning again with
        // the delete log upload.
        btnRetryCustList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.setDynamicTextViewForCustList_Cust_Download(true);
                customerLimitStart = 0;
                dialog.showRetryButton(false);
                dialog.showDoneButton(false);
                dialog.showFinalMessage(false);
                new DeleteLogSync(getActivity(), CustomerListFragment.this, "deleteLogUploadSync", dialog)
                        .createJSONObjectAndStartSync();
            }
        });


        // The offset must be 0 before the first page request, because createRetrofitDataDownload
        // reads this field each time it is called.
        customerLimitStart = 0;
        new DeleteLogSync(getActivity(), this, "deleteLogUploadSync", dialog)
                .createJSONObjectAndStartSync();
    }


    /**
     * Drops trailing commas and spaces, so "a, b, ," becomes "a, b" and ",, " becomes the empty
     * string; characters inside the text are kept, and a null argument throws NullPointerException
     * at length().
     */
    public String method(String str) {
        while (str.length() > 0 && (str.charAt(str.length() - 1) == ',' || str.charAt(str.length() - 1) == ' ')) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * Receives results from the delete log and file download helpers. The responseObject is cast
     * to DataSyncDialog, so callers must pass the dialog they were given. Both delete log codes
     * tick the first step only on status 1, but go on to the download whatever the status.
     */
    @Override
    public void simpleCallBack(Integer status, String requestCode, Object responseObject) {
        if (requestCode.equalsIgnoreCase("deleteLog")) {
            if (status == 1) {
                ((DataSyncDialog) responseObject).setFirstTickGreen();

            }
            createRetrofitDataDownload(((DataSyncDialog) responseObject));
        } else if (requestCode.equalsIgnoreCase("downloadfiles")) {
            if (status == 1) {
                DataSyncDialog dialog = ((DataSyncDialog) responseObject);

                dialog.setThirdTickGreen();
                dialog.setDynamicTextViewForCustList_CusSpecific(false);
                dialog.showDoneButton(true);

                performSearch(null);
            }
        } else if (requestCode.equalsIgnoreCase("deleteLogUploadSync")) {
            if (status == 1) {
                ((DataSyncDialog) responseObject).setFirstTickGreen();
            }
            createRetrofitDataDownload((DataSyncDialog) responseObject);
        }
    }

    /**
     * Redraws the cloud table from arr_jobj; a JSONException from drawing is only logged.
     */
    @Override
    public void onDownloadCompleted() {
        try {
            performSearchCloud(arr_jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same flow as SyncAllData, but the delete log upload reports with request code "deleteLog";
     * simpleCallBack handles both codes by starting the customer download.
     */
    public void SyncData() {


        final DataSyncDialog dialog = new DataSyncDialog(getActivity());

        dialog.show();
        dialog.setCancelable(false);
        dialog.hideSecondTickAndText();
        dialog.setDynamicTextViewForCustList_Cust_Download(true);
        TextViewDrawer btnRetryCustList = dialog.findViewById(R.id.btnRetry);
        dialog.setDialogHeader("Downloading All Customer Info");
        btnRetryCustList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.setDynamicTextViewForCustList_Cust_Download(true);
                customerLimitStart = 0;
                dialog.showRetryButton(false);
                dialog.showDoneButton(false);
                dialog.showFinalMessage(false);
                new DeleteLogSync(getActivity(), CustomerListFragment.this, "deleteLog", dialog)
                        .createJSONObjectAndStartSync();
            }
        });


        customerLimitStart = 0;
        new DeleteLogSync(getActivity(), this, "deleteLog", dialog)
                .createJSONObjectAndStartSync();

    }


    /**
     * Uploads the device data built by GetModelClass with no customer, and then downloads whether
     * or not the upload succeeded. The scalars converter is registered first so that the String
     * reply is passed on as raw text.
     */
    public void createRetrofitDataUpload(final DataSyncDialog dialog) {
        GetModelClass gmc = new GetModelClass(getActivity(), null);

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("https://api.example/p3-app-api/api/v16.1Ph/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject());

        Retrofit retrofit = builder.build();

        RetroAPIService api = retrofit.create(RetroAPIService.class);
        api.postCustomerListData(
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gmc.getPPP_ESMObject().toString().toString()))

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    // An upload failure is logged and the download still starts, so the dialog
                    // continues to the next step.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        createRetrofitDataDownload(dialog);

                    }

                    // Parsing or database errors while applying the reply are logged, and the
                    // download still starts afterwards.
                    @Override
                    public void onNext(String result) {
                        try {
                            processResponseDataUpload(result, dialog);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        createRetrofitDataDownload(dialog);
                    }

                });


    }

    /**
     * Parses the reply, applies it to the PPP and ESM tables through CustomerDataResponseUpdate,
     * and ticks the second step; a JSONException skips both the updates and the tick.
     */
    private void processResponseDataUpload(String result, DataSyncDialog dialog) {
        try {
            JSONObject _jsonObj = new JSONObject(result);
            CustomerDataResponseUpdate obj = new CustomerDataResponseUpdate(_jsonObj, getActivity());
            obj.updatePPP();
            obj.updateESM();
            dialog.setSecondTickGreen();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one page of the customer list for this dealer and technician, starting at
     * customerLimitStart. A failure ends the dialog with the Done button and the retry message; a
     * success goes to processResponseDownloadData.
     */
    public void createRetrofitDataDownload(final DataSyncDialog dialog) {

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("https://api.example/p3-app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject());

        Retrofit retrofit = builder.build();

        RetroAPIService api = retrofit.create(RetroAPIService.class);
        // The offset is read when the request is built, so checkLimitOfResponse must advance
        // customerLimitStart before calling this method again.
        api.getCustomerListData(Dealer.getInstance(getActivity()).getID(), Technician.getInstance(getActivity()).getID(), "android", Util.getTimeZone(), customerLimitStart, apiToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CustomerListDataResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        dialog.showDoneButton(true);
                        dialog.setTextFinalMessage("Unable to sync data. Please try again.", R.color.light_green);
                    }

                    @Override
                    public void onNext(CustomerListDataResponse result) {
                        processResponseDownloadData(result, dialog);
                    }

                });


    }

    /**
     * Writes the page to the database on an IO thread, then runs checkLimitOfResponse on the main
     * thread so that it can touch the dialog and the list.
     */
    private void processResponseDownloadData(final CustomerListDataResponse response, DataSyncDialog dialog) {
        try {
            Observable.create(subscriber -> {
                try {
                    subscriber.onNext(insertData(response));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(intValue -> checkLimitOfResponse(dialog, response));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the server's customer sync flag in the local dealer table first. A flag of 0 deletes
     * the local customer data and returns 0 without inserting; otherwise it inserts customers and
     * locations and returns 1, also when an exception was caught and logged.
     */
    private Integer insertData(CustomerListDataResponse response) {
        try {
            updateIsAllowCustomerSyncIndealer(response.getIsAllowCustomerSynch());
            if (response.getIsAllowCustomerSynch() == 0) {
                SynchUtls.deleteCustomerData(getActivity());
                return 0;
            }
            CustomerListDataInsert obj = new CustomerListDataInsert(getActivity(), response);
            obj.insertCustomerAndLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * A page at least as large as the server's limit may be followed by more, so the offset grows
     * by the limit and the next page is fetched. With a limit of 500, a 500-row page moves the
     * offset to 500; a later page of 120 rows ends the loop, and so does an empty page that
     * follows an exactly full one.
     */
    private void checkLimitOfResponse(DataSyncDialog dialog, CustomerListDataResponse response) {
        if (response.getCustomer().size() >= response.getCustomerLimit()) {
            customerLimitStart = customerLimitStart + response.getCustomerLimit();
            createRetrofitDataDownload(dialog);
        } else {
            // Finishing reports the server's sync date field and time back through
            // NotifyDownloadStatus, completes the dialog and redraws the unfiltered list.
            NotifyDownloadStatus notifyStatus = new NotifyDownloadStatus();
            notifyStatus.createRetrofitNotifyApiStatus(Dealer.getInstance(getActivity()).getID(), "" + Technician.getInstance(getActivity()).getID(), response.getSyncDateFieldName(), response.getSyncDateTime(), apiToken);
            dialog.setThirdTickGreen();
            dialog.setDynamicTextViewForCustList_Cust_Download(false);
            dialog.showDoneButton(true);
            dialog.setTextFinalMessage("Successfully sync all data.", R.color.light_green);
            performSearch(null);
        }
    }


    /**
     * Hides the keyboard, shows a blocking progress dialog and sends the phrase to the cloud
     * search for this dealer and technician; the dialog is dismissed on success and on error.
     */
    public void createRetrofitCutsomerSearchCloud(String searchSTR) {

        ESMUtils.hideKeyBoard(getActivity(), search);
        final ProgressDialog pdialog = new ProgressDialog(getActivity());
        pdialog.setMessage("Please wait...");
        pdialog.show();
        pdialog.setCancelable(false);

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("https://api.example/p3-app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject());

        Retrofit retrofit = builder.build();

        RetroAPIService api = retrofit.create(RetroAPIService.class);
        api.performCustomerSearchCloud(Dealer.getInstance(getActivity()).getID(), "" + Technician.getInstance(getActivity()).getID(), searchSTR, "android_phone", Util.getTimeZone())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<CustomerSearchResponse>>() {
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
                    public void onNext(List<CustomerSearchResponse> customerSearchResponses) {
                        processResponseCustomerSearch(customerSearchResponses);
                        if (pdialog != null)
                            pdialog.dismiss();
                    }

                });
    }

    /**
     * An empty result only shows a toast and leaves the current list on screen. Otherwise paging
     * restarts at the first row and page 0 before drawing. The cast needs the converter to return
     * an ArrayList, which Gson does for a List by default; a ClassCastException would be caught
     * and logged.
     */
    private void processResponseCustomerSearch(List<CustomerSearchResponse> customerSearchResponses) {
        try {

            if (customerSearchResponses.size() == 0) {
                Toast.makeText(getActivity(), "I'm sorry but we did not find any customers matching that search criteria. Please change the search and try again.", Toast.LENGTH_LONG).show();
            } else {
                rowcount = 0;
                mPage = 0;
                displaySearchResponse((ArrayList<CustomerSearchResponse>) customerSearchResponses);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the customer download screen for a customer that exists only in the cloud, passing its
     * ID, name and address.
     */
    public void downloadCustomerLocationdata(int customerPID, String customerName, String customerAddress) {

        Bundle bundle = new Bundle();
        bundle.putInt("CustomerPID", customerPID);
        bundle.putString("CustomerName", customerName);
        bundle.putString("CustomerAddress", customerAddress);

        Navigation.findNavController(requireView())
                .navigate(R.id.action_customer_to_customerDownloadFragment, bundle);
    }

    /**
     * Fetches one customer's cloud data with the "cloudsync" mode. A failure shows the dialog's
     * Retry button. A success ticks the first step and stores the data, then either downloads the
     * attached files through DownloadFiles, which reports back to this fragment, or completes the
     * dialog at once and redraws the list.
     */
    public void createRetrofitCustomerSyncMetaData(int customerpid, final DataSyncDialog dialog1) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("https://api.example/p3-app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject());
        Retrofit retrofit = builder.build();
        RetroAPIService api = retrofit.create(RetroAPIService.class);
        api.getCustomerMetaData(Dealer.getInstance(getActivity()).getID(),
                Technician.getInstance(getActivity()).getID(), customerpid,
                "android", Util.getTimeZone(), "cloudsync")

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CustomerMetaDataSyncResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        dialog1.showRetryButton(true);
                    }

                    @Override
                    public void onNext(CustomerMetaDataSyncResponse customerMetaDataSyncResponse) {
                        dialog1.setFirstTickGreen();
                        processResponseCustomerSyncMetaData(customerMetaDataSyncResponse);
                        if (customerMetaDataSyncResponse.getFiles() != null) {
                            DownloadFiles files = new DownloadFiles(getActivity(), customerMetaDataSyncResponse.getFiles(), CustomerListFragment.this, dialog1);

                            files.downloadFiles();
                        } else {
                            dialog1.setThirdTickGreen();
                            dialog1.setDynamicTextViewForCustList_CusSpecific(false);
                            dialog1.showDoneButton(true);
                            performSearch(null);
                        }
                    }

                });

    }

    /**
     * Inserts the customer's data, sets DataStatus to 2 on its primary location, then records the
     * last sync date. It reads the first customer in the reply, so an empty customer list throws
     * from get(0) before the update.
     */
    private void processResponseCustomerSyncMetaData(CustomerMetaDataSyncResponse customerMetaDataSyncResponse) {

        CustomerListDataInsert obj = new CustomerListDataInsert(getActivity(), customerMetaDataSyncResponse);
        obj.insertCustomerMetaData();

        SQLiteDatabase db = Utls.getDbObject(getActivity());
        db.execSQL("UPDATE hvac_customer_location SET DataStatus = 2 WHERE IsPrimary = 1 AND CustomerID = ?",
                new Object[]{String.valueOf(customerMetaDataSyncResponse.getCustomer().get(0).getCustomerID())});
        try {
            obj.updateLastSyncDate("", customerMetaDataSyncResponse.getCustomer().get(0).getCustomerID());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Required by CustomerCloudSearch; results delivered through this callback are not acted on
     * here.
     */
    @Override
    public void onSearchCompleted(ArrayList<JSONObject> arr_jobj, String status) {

    }

    /**
     * Draws one page of cloud search results. For each result it checks the local database to
     * choose between the option icon and the download icon and to decide whether tapping the row
     * opens the details screen.
     */
    private void displaySearchResponse(ArrayList<CustomerSearchResponse> customerSearchResponses) {
        array_search = customerSearchResponses;
        llCustomer.removeAllViews();


        // Opens the "hvac" database by name for the per-row lookups; it is closed at the end of
        // the method.
        SQLiteDatabase mydatabase = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        int no_of_row = array_search.size();

        int len = no_of_row;

        Log.i("mode", "90/20 - 90%204--10");
        // More than 20 results turn on the pager; 45 results give 45 / 20 = 2 pages plus one for
        // the remainder, so the label runs from 1/3 to 3/3.
        if (array_search.size() > 20) {
            Log.i("mode", "90/20 - 90%204--10");
            len = 20;
            int totalPage = no_of_row / 20;
            if (no_of_row % 20 != 0) {
                totalPage += 1;
            }

            tvPages.setText((mPage + 1) + "/" + totalPage);
            rlPagination.setVisibility(View.VISIBLE);
            if (totalPage == (mPage + 1)) {

                // On the last page, len is the rows left after the earlier pages. With 45 results
                // the last page shows 45 - 40 = 5 rows. If the count is an exact multiple of 20,
                // for example 40, the last page shows a full 20 rows.
                len = no_of_row - mPage * 20;
                btnNext.setImageResource(R.drawable.ic_navigate_next_24_inactive);
                btnNext.setClickable(false);
            } else {
                // Every page before the last shows a full 20 rows and keeps Next active.
                len = 20;
                btnNext.setImageResource(R.drawable.ic_navigate_next_active_24);
                btnNext.setClickable(true);
            }
            if (mPage == 0) {
                btnPrevious.setImageResource(R.drawable.ic_navigate_before_24_inactive);
                btnPrevious.setClickable(false);
            } else {
                btnPrevious.setImageResource(R.drawable.ic_navigate_before_active);
                btnPrevious.setClickable(true);
            }

        } else {
            // With 20 or fewer results the loop draws them all and the pager is hidden.
            rlPagination.setVisibility(View.GONE);
        }

        getResources().getDimensionPixelSize(R.dimen.customer_list_padding);

        if (no_of_row != 0) {
            for (int i = 0; i < len; i++) {
                // Rows are read from rowcount onward, so rowcount must equal mPage * 20 for this
                // result set; on page index 1 of 45 results, i runs 0 to 19 and reads indices 20
                // to 39.
                CustomerSearchResponse searchResponse = array_search.get(rowcount + i);

                String CustomerID = searchResponse.getCustomerID();
                String customerName = searchResponse.getCustomerName();
                String doNotService = searchResponse.getDoNotService();
                int CustPID = searchResponse.getID();
                String custAddress = searchResponse.getAddress();

                LayoutInflater infl = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
                final View tblRow1 = infl.inflate(R.layout.customer_list_tbl_row, null);

                // A do-not-service value of "1", in any letter case, tints the row.
                if (doNotService.equalsIgnoreCase("1"))
                    tblRow1.findViewById(R.id.TableRow1).setBackgroundResource(R.color.do_not_service);


                ((TextView) tblRow1.findViewById(R.id.tvCustName)).setText(customerName + " - " + custAddress);
                ImageView ivSync = ((ImageView) tblRow1.findViewById(R.id.ivOption));
                ImageView ivDownload = ((ImageView) tblRow1.findViewById(R.id.ivDownload));

                String LocationID = "";
                int custlocCount = 0;
                int doNotEmail = 0;
                // COUNT with no GROUP BY always returns exactly one row; when the customer has no
                // local, non-deleted location the bare LocationID column is null and LocCount is
                // 0.
                Cursor cPrimCheck = mydatabase.rawQuery("SELECT tb1.CustomerID, tb2.LocationID,COUNT(tb2.LocationID) as LocCount,tb1.DoNotEmail as DoNotEmail FROM Hvac_customer tb1 JOIN hvac_customer_location tb2 ON tb1.CustomerID=tb2.CustomerID WHERE tb2.IsDelete!=1 AND tb1.IsDelete!=1 AND tb1.CustomerID=?", new String[]{String.valueOf(CustomerID)});
                while (cPrimCheck.moveToNext()) {
                    LocationID = cPrimCheck.getString(cPrimCheck.getColumnIndexOrThrow("LocationID"));
                    custlocCount = cPrimCheck.getInt(cPrimCheck.getColumnIndexOrThrow("LocCount"));
                    doNotEmail = cPrimCheck.getInt(cPrimCheck.getColumnIndexOrThrow("DoNotEmail"));
                }
                // A non-null location ID means the customer is already stored locally with a
                // location, so the option icon is shown; otherwise only the download icon is
                // shown.
                if (LocationID != null) {
                    ivSync.setVisibility(View.VISIBLE);
                    ivDownload.setVisibility(View.GONE);
                } else {
                    ivSync.setVisibility(View.GONE);
                    ivDownload.setVisibility(View.VISIBLE);
                }
                cPrimCheck.close();

                // Puts the customer's ID, PID and name in the icon's tag for
                // showCustomerOptionPopup; the pending-sync flag is not set, so the popup hides
                // its Sync item for these rows.
                ivSync.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("customerId", CustomerID);
                        bundle.putInt("CustomerPID", CustPID);
                        bundle.putString("customerName", customerName);
                        view.setTag(bundle);
                        showCustomerOptionPopup(getActivity(), view);
                    }
                });


                // Without an active network, getActiveNetworkInfo returns null and an alert asks
                // the user to connect; otherwise the download screen opens for this customer.
                ivDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

                        if (activeNetwork == null) {
                            final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                            alertDialog.setMessage("Please connect to internet in order to synchronize with server.");
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.show();
                        } else {
                            Log.i("ivsync", "ivsync-clicked");

                            downloadCustomerLocationdata(CustPID, customerName, custAddress);
                        }
                    }
                });

                // Only customers already stored locally get a row tap that opens the details
                // screen; cloud-only rows respond only through the download icon.
                if (LocationID != null) {
                    final String finalLocationID = LocationID;
                    final int finalLocCount = custlocCount;
                    final int finalDoNotEmail = doNotEmail;
                    // Same steps as a local row tap: set the active customer, remove the
                    // remembered invoice and location, then navigate with the local location ID,
                    // location count and do-not-email flag.
                    tblRow1.setOnClickListener(clickedView -> {
                        Utls.setActiveCustomer(getContext(), CustomerID, false);

                        SharedPreferences.Editor editor = sharedPreferenceCustomer.edit();
                        editor.putString("InvoiceID", null);
                        editor.putString("LocationID", null);
                        editor.apply();

                        Bundle bundle = new Bundle();
                        bundle.putString("CustomerID", CustomerID);
                        bundle.putInt("CustomerPID", CustPID);
                        bundle.putString("CustomerName", customerName);
                        bundle.putInt("DoNotEmailFlag", finalDoNotEmail);
                        bundle.putInt("locationCount", finalLocCount);
                        bundle.putString("LocationID", finalLocationID);


                        gotoCustomerDetails(bundle);
                    });
                }
                llCustomer.addView(tblRow1);

            }
        }

        // Closes the database opened at the top of this method.
        mydatabase.close();
    }

    /**
     * Draws a table with a header row and one row per customer from arr_jobj, showing name, phone,
     * email status and action icons. The icons depend on whether the customer is stored locally
     * with a location whose IsPrimary is 2.
     */
    private void performSearchCloud(ArrayList<Customer> customers) throws JSONException {
        arr_jobj = customers;
        Log.i(Tag, "count-" + arr_jobj.size());
        llCustomer.removeAllViews();

        SQLiteDatabase mydatabase = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        int no_of_row = arr_jobj.size();

        Log.i("mode", "90/20 - 90%204--10");
        if (arr_jobj.size() > 20) {
            Log.i("mode", "90/20 - 90%204--10");
            int totalPage = no_of_row / 20;
            if (no_of_row % 20 != 0) {
                totalPage += 1;
            }

            tvPages.setText((mPage + 1) + "/" + totalPage);
            rlPagination.setVisibility(View.VISIBLE);
            if (totalPage == (mPage + 1)) {

                // On the last page only the remainder is drawn; with 45 customers the third page
                // draws 45 % 20 = 5 rows.
                count = (no_of_row % 20);
                btnNext.setImageResource(R.drawable.ic_navigate_next_24_inactive);
                btnNext.setEnabled(false);
            } else {
                count = 20;
                btnNext.setImageResource(R.drawable.ic_navigate_next_active_24);
                btnNext.setEnabled(true);
            }
            if (mPage == 0) {
                btnPrevious.setImageResource(R.drawable.ic_navigate_before_24_inactive);
                btnPrevious.setEnabled(false);
            } else {
                btnPrevious.setImageResource(R.drawable.ic_navigate_before_active);
                btnPrevious.setEnabled(true);
            }

        } else {
            // With 20 or fewer customers the whole list is drawn and the pager is hidden.
            count = no_of_row;
            rlPagination.setVisibility(View.GONE);
        }

        // The padding dimension is read in pixels and applied to most cells of both the header and
        // the data rows.
        float scale1 = getResources().getDimensionPixelSize(R.dimen.customer_list_padding);
        TableRow tableRow = new TableRow(getActivity());
        tableRow.setBackgroundColor(Color.parseColor("#0371ba"));
        TextView tv0 = new TextView(getActivity());
        tv0.setPadding((int) scale1, (int) scale1, (int) scale1, (int) scale1);
        tv0.setText("Name");
        tv0.setTextColor(Color.WHITE);
        tv0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.customer_list_tv_fielditem_text));
        tv0.setTypeface(null, Typeface.BOLD);
        tableRow.addView(tv0);

        TextView tv1 = new TextView(getActivity());
        tv1.setPadding((int) scale1, (int) scale1, (int) scale1, (int) scale1);
        tv1.setText("Phone #");
        tv1.setTextColor(Color.WHITE);
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.customer_list_tv_fielditem_text));
        tv1.setTypeface(null, Typeface.BOLD);
        tableRow.addView(tv1);


        TextView tv2 = new TextView(getActivity());
        tv2.setPadding(12, 12, 12, 12);
        tv2.setText("Email");
        tv2.setTextColor(Color.WHITE);
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.customer_list_tv_fielditem_text));
        tv2.setTypeface(null, Typeface.BOLD);
        tableRow.addView(tv2);

        TextView tv3 = new TextView(getActivity());
        tv3.setPadding((int) scale1, (int) scale1, (int) scale1, (int) scale1);
        tv3.setText("Address");
        tv3.setTextColor(Color.WHITE);
        tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.customer_list_tv_fielditem_text));
        tv3.setTypeface(null, Typeface.BOLD);
        tableRow.addView(tv3);

        llCustomer.addView(tableRow);

        if (no_of_row != 0) {
            for (int i = 0; i < count; i++) {
                // Rows are read from rowcount onward in the same way as displaySearchResponse, so
                // rowcount must match the current page.
                Customer obj = arr_jobj.get((rowcount + i));
                String cusID = "";
                String fullname = "";
                String FN = "";
                String LN = "";
                String CN = "";

                cusID = obj.getCustomerID();
                fullname = obj.getFullName();
                FN = obj.getFirstName();
                LN = obj.getLastName();
                CN = obj.getCompanyName();
                Log.i("log", "CN-" + fullname + " FN-" + FN + " LN-" + LN + " CMN-" + CN);
                String PhoneCell = obj.getPhoneCell();
                String PhoneH = obj.getPhoneHome();
                String PhoneW = obj.getPhoneWork();

                String PhoneCust = "";
                // Uses the same phone preference as the local list: cell, then home, then work,
                // skipping blank values.
                if (!(PhoneCell == null || PhoneCell.trim().equals(""))) {
                    PhoneCust = PhoneCell;
                } else if (!(PhoneH == null || PhoneH.trim().equals(""))) {
                    PhoneCust = PhoneH;
                } else if (!(PhoneW == null || PhoneW.trim().equals(""))) {
                    PhoneCust = PhoneW;
                }
                String EmailW = obj.getEmailWork();
                String EmailP = obj.getEmailPersonal();
                TableRow tableRow1 = new TableRow(getActivity());
                TableLayout.LayoutParams lp = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 1, 0, 0);
                tableRow1.setLayoutParams(lp);
                tableRow1.setBackgroundColor(Color.WHITE);

                TextView tv = new TextView(getActivity());
                // The same three name values are stored under two sets of keys, and DealerPriority
                // uses the map to build the name in the dealer's chosen order.
                HashMap<String, String> hmQuestion = new HashMap<String, String>();
                hmQuestion.put("CustomerName", fullname);
                hmQuestion.put("CompanyName", CN);
                hmQuestion.put("FirstLastName", (FN + " " + LN));

                hmQuestion.put("Customer", fullname);
                hmQuestion.put("Company", CN);
                hmQuestion.put("FirstLast", (FN + " " + LN));
                tv.setPadding((int) scale1, (int) scale1, (int) scale1, (int) scale1);
                tv.setText(new DealerPriority(getActivity()).getCloudCustomerNamePriorityOrder(hmQuestion));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.customer_list_customtv_fielditem_text));
                tableRow1.addView(tv);
                tv.setWidth(getResources().getDimensionPixelSize(R.dimen.customer_list_fielditemtext_width));

                TextView tv1_ = new TextView(getActivity());
                tv1_.setPadding((int) scale1, (int) scale1, (int) scale1, (int) scale1);
                tv1_.setText(PhoneCust);
                tv1_.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.customer_list_customtv_fielditem_text));
                tableRow1.addView(tv1_);


                ImageView iv = new ImageView(getActivity());
                iv.setPadding((int) scale1, (int) scale1, (int) scale1, (int) scale1);
                // The email icon is active when either address is non-blank after trimming; two
                // nulls or two blank values give the inactive icon.
                if (EmailW == null && EmailP == null) {
                    iv.setImageResource(R.drawable.inactive);
                } else {
                    EmailW = EmailW == null ? "" : EmailW.trim();
                    EmailP = EmailP == null ? "" : EmailP.trim();
                    if (EmailW.equals("")
                            && EmailP.equals("")) {
                        iv.setImageResource(R.drawable.inactive);
                    } else {
                        iv.setImageResource(R.drawable.active);
                    }
                }
                TableRow.LayoutParams params1 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                params1.gravity = Gravity.LEFT;
                iv.setLayoutParams(params1);

                tableRow1.addView(iv);

                TextView tv2_ = new TextView(getActivity());
                tv2_.setPadding((int) scale1, (int) scale1, (int) scale1, (int) scale1);
                // The Address column is filled with an empty cell so that the icon group lines up
                // under the header.
                tv2_.setText("");
                tv2_.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.customer_list_customtv_fielditem_text));
                tableRow1.addView(tv2_);


                LinearLayout imageLay = new LinearLayout(getActivity());
                imageLay.setPadding(0, 0, 10, 0);
                TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);

                params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                imageLay.setLayoutParams(params);

                // A match here means the customer exists locally with a location whose IsPrimary
                // is 2; the sync, view and delete icons are then shown, and otherwise only the
                // cloud icon.
                Cursor cPrim = mydatabase.rawQuery("SELECT tb1.CustomerID, tb2.LocationID FROM Hvac_customer tb1 JOIN hvac_customer_location tb2 ON tb1.CustomerID=tb2.CustomerID WHERE tb2.IsPrimary=2 AND tb1.CustomerID=?", new String[]{String.valueOf(cusID)});

                ImageView iv_sync = new ImageView(getActivity());
                iv_sync.setPadding(10, 3, 10, 3);
                //Not Synch
                if (InvoiceUtls.hasNonSynchItems(getActivity(), cusID)) {
                    iv_sync.setImageResource(R.drawable.icon_customerlist_sync_red);
                }
                //Synch
                else {
                    iv_sync.setImageResource(R.drawable.icon_customerlist_sync_green);
                }

                ImageView iv6 = new ImageView(getActivity());
                iv6.setImageResource(R.drawable.icon_customerlist_delete_unique);
                iv6.setPadding(10, 3, 10, 3);

                ImageView iv4 = new ImageView(getActivity());
                iv4.setPadding(10, 3, 10, 3);
                iv4.setImageResource(R.drawable.icon_customerlist_view_unique);

                ImageView iv3 = new ImageView(getActivity());
                iv3.setImageResource(R.drawable.icon_customerlist_cloud);

                if (cPrim.getCount() != 0) {
                    //Already saved in local
                    imageLay.addView(iv_sync);
                    imageLay.addView(iv4);
                    imageLay.addView(iv6);
                } else {
                    //Not available in local
                    imageLay.addView(iv3);
                }
                cPrim.close();

                tableRow1.addView(imageLay);

                final String cusID1 = cusID;
                final String customerName = fullname;
                llCustomer.addView(tableRow1);

                final String finalCusID = cusID;
                // Logs the tap for the technician. When this is not already the active customer it
                // switches to it and removes the stored invoice and location with commit, so they
                // are gone before the read below; the LocationID extra is then empty, while
                // re-opening the active customer passes its stored location.
                iv4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        LogUtils.saveTechnicianLog(getActivity(), "CustomerList", "Click-View", "CustomerID", finalCusID, "Hvac_customer");
                        if (finalCusID.equals(sharedPreferenceCustomer.getString("CustomerID", ""))) {
                        } else {
                            //Set customerID
                            Utls.setActiveCustomer(getActivity(), finalCusID, false);

                            SharedPreferences.Editor editor = sharedPreferenceCustomer.edit();
                            editor.putString("InvoiceID", null);
                            editor.putString("LocationID", null);
                            editor.commit();
                        }
                        Intent intent = new Intent(getActivity(), CustomerDetailsNew.class);
                        intent.putExtra("CustomerID", finalCusID);

                        String locatioID = sharedPreferenceCustomer.getString("LocationID", "");
                        intent.putExtra("LocationID", locatioID);
                        startActivity(intent);
                    }
                });

                // Opens the delete confirmation activity with the customer's ID and the name in
                // the dealer's chosen order.
                iv6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e(Tag, "view_customer id: " + cusID1);
                        Intent intent = new Intent(getActivity(), CustomerDeleteConfirmationDialog.class);
                        intent.putExtra("CustomerID", cusID1);

                        intent.putExtra("CustomerName", new DealerPriority(getActivity()).getCustomerNamePriorityOrder(cusID1));
                        startActivity(intent);
                    }
                });

                // Shows the connect-to-internet alert when there is no active network.
                iv3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

                        if (activeNetwork == null) {
                            final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                            alertDialog.setMessage("Please connect to internet in order to synchronize with server.");
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.show();
                        } else {
                            Log.i("ivsync", "ivsync-clicked");
                        }
                    }
                });
                iv4.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
                iv3.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
            }

        }
        // Closes the database opened at the start of this method.
        mydatabase.close();
    }

    /**
     * The update has no WHERE clause, so it sets the flag on every row of the dealer table.
     */
    private void updateIsAllowCustomerSyncIndealer(int IsAllowCustomerSynch) {
        SQLiteDatabase db = Utls.getDbObject(getActivity());
        db.execSQL("update dealer set IsAllowCustomerSynch = " + IsAllowCustomerSynch);
    }


    /**
     * FIFO of bundles holding CustomerID, CustomerPID and LocationID that syncAllCustomer drains
     * one at a time. Both collector methods replace it with a new queue, so starting a sync drops
     * anything left from an earlier one.
     */
    Queue<Bundle> queueCustomerSyncAll;

    /**
     * Runs on an IO thread and queues one bundle per distinct location of this customer that has
     * pending changes in any synced table; UNION removes duplicates. The returned 1 only tells the
     * subscriber that collection finished. A null location ID from any table throws at isEmpty,
     * and the subscriber's error handler then dismisses the dialog.
     */
    private int getNoNSyncedLocation(String customerID, int customerPID) {
        String sql = "";
        SQLiteDatabase mydatabase = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        queueCustomerSyncAll = new LinkedList<>();
        // In the signature checks, an absent signature counts as synced (1) and a present one uses
        // its own sync status. An invoice with WebSynchFlag 1, empty Initials and an
        // authentication signature with status 0 evaluates to 0, so its location is queued.
        sql = "SELECT LocationID FROM hvac_customer_filter_size WHERE WebSynchFlag = 0 AND CustomerID = ? " +
                " UNION " +
                " SELECT LocationID FROM hvac_diag_system WHERE WebSynchFlag = 0 AND CustomerID = ? " +
                "UNION SELECT sys.LocationID FROM hvac_diag_equipment eq JOIN hvac_diag_system sys ON eq.SystemID = sys.SystemID " +
                "WHERE eq.WebSynchFlag = 0 AND sys.CustomerID = ? " +
                "UNION SELECT sys.LocationID FROM hvac_inv_customer_service_agreement as SA JOIN hvac_diag_system as sys ON SA.SystemID = sys.SystemID " +
                "WHERE SA.WebSynchFlag = 0 AND sys.CustomerID = ?  " +
                " UNION SELECT LocationID FROM hvac_diag_report WHERE WebSynchFlag = 0 AND CustomerID = ? " +
                "UNION SELECT LocationID FROM hvac_diag_report as ReportTbl " +
                "left join hvac_diag_image as DiagImgTbl on DiagImgTbl.ReportID = ReportTbl.ReportID " +
                "  WHERE ((CASE WHEN (ReportTbl.SignaturImgName IS NULL OR ReportTbl.SignaturImgName = '') THEN 1 ELSE ReportTbl.SignaturImgNameSyncStatus END) AND (CASE WHEN (DiagImgTbl.ReportID IS NULL ) THEN 1 ELSE DiagImgTbl.WebSynchFlag END) AND ReportTbl.WebSynchFlag) = 0  AND ReportTbl.CustomerID = ? " +
                " UNION " +
                " SELECT LocationID FROM hvac_customer_notes WHERE WebSynchFlag = 0 AND CustomerID = ? " +
                " UNION SELECT LocationID FROM hvac_customer_image WHERE WebSynchFlag = 0 AND CustomerID = ? " +
                " UNION SELECT ServiceLocationID FROM esm_proposal_master WHERE ((CASE WHEN (ProposalSignature IS NULL OR ProposalSignature = '') THEN 1 ELSE ProposalSignatureSyncStatus END) AND SynchStatus) = 0 AND CustomerID = ? " +
                " UNION SELECT ServiceLocationID FROM hvac_inv_invoice_master WHERE ((CASE WHEN (SatisfactorySignature IS NULL OR SatisfactorySignature = '') THEN 1 ELSE  SatisfactorySignatureSyncStatus END) AND (CASE WHEN (AuthenticationSignature IS NULL OR AuthenticationSignature = '') THEN 1 ELSE  AuthenticationSignatureSyncStatus END) AND (CASE WHEN (ServiceAgreementSignature IS NULL OR ServiceAgreementSignature = '') THEN 1 ELSE  ServiceAgreementSignatureSyncStatus END) AND (CASE WHEN (Initials IS NULL OR Initials = '') THEN 1 ELSE  InitialsSyncStatus END) AND WebSynchFlag) = 0 AND CustomerID = ?";

        // There are ten placeholders, all bound to the customer ID.
        Cursor c = mydatabase.rawQuery(sql, new String[]{customerID, customerID, customerID,
                customerID, customerID, customerID,
                customerID, customerID, customerID, customerID});
        while (c.moveToNext()) {
            String LocationID = c.getString(c.getColumnIndex("LocationID"));

            if (!LocationID.isEmpty()) {

                Bundle bundle = new Bundle();
                bundle.putString("CustomerID", customerID);
                bundle.putInt("CustomerPID", customerPID);
                bundle.putString("LocationID", LocationID);

                queueCustomerSyncAll.add(bundle);

            }
        }

        c.close();
        return 1;
    }

    /**
     * Shows the progress dialog, collects this customer's pending locations off the main thread,
     * then starts the delete log upload that leads into the queue; a failure while collecting only
     * dismisses the dialog.
     */
    private void SyncCustomerData(String customerID, int CustomerPID) {
        setDialog();

        rowSync("Synchronizing");
        Observable.create(subscriber -> {
            try {
                subscriber.onNext(getNoNSyncedLocation(customerID, CustomerPID));
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
            }


        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(intObj -> {
                    // The delete log is uploaded first; its callback() then works through the
                    // queue with syncAllCustomer.
                    new CustomerListDeleteLogSyncOne(CustomerListFragment.this, getContext(), CustomerListFragment.this, "DeleteLogTest")
                            .createJSONObjectAndStartSync();
                }, throwable -> dismissDialog());
    }

    /**
     * Same flow as SyncCustomerData, but it collects pending locations for every customer and uses
     * the second delete log helper.
     */
    private void SyncAllCustomerData() {
        setDialog();

        rowSync("Synchronizing");
        Observable.create(subscriber -> {
            try {
                subscriber.onNext(getNoNSyncedCustomerData());
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
            }


        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(intObj -> {
                    new CustomerListDeleteLogSyncTwo(CustomerListFragment.this, getContext(), CustomerListFragment.this, "DeleteLogTest")
                            .createJSONObjectAndStartSync();
                }, throwable -> dismissDialog());
    }

    /**
     * First finds every customer with pending data in any table, including the customer row
     * itself, then queues each such customer's pending locations, looking up the customer PID for
     * each bundle. A customer whose only pending change is the customer row puts nothing in the
     * queue.
     */
    private int getNoNSyncedCustomerData() {
        String sql = "";
        SQLiteDatabase mydatabase = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        queueCustomerSyncAll = new LinkedList<>();

        sql = "SELECT CustomerID FROM hvac_customer WHERE WebSynchFlag = 0  AND IsDelete = 0 AND CustomerID != 0 " +
                "UNION SELECT CustomerID FROM hvac_customer_filter_size WHERE WebSynchFlag = 0  " +
                "UNION  " +
                "SELECT CustomerID FROM hvac_diag_system WHERE WebSynchFlag = 0 " +
                "UNION SELECT sys.CustomerID FROM hvac_diag_equipment eq JOIN hvac_diag_system sys ON eq.SystemID = sys.SystemID " +
                "WHERE eq.WebSynchFlag = 0 " +
                "UNION SELECT sys.CustomerID FROM hvac_inv_customer_service_agreement as SA JOIN hvac_diag_system as sys ON SA.SystemID = sys.SystemID " +
                "WHERE SA.WebSynchFlag = 0  " +
                "UNION SELECT CustomerID FROM hvac_diag_report WHERE WebSynchFlag = 0 " +
                "UNION SELECT CustomerID FROM hvac_diag_report as ReportTbl " +
                "left join hvac_diag_image as DiagImgTbl on DiagImgTbl.ReportID = ReportTbl.ReportID " +
                "WHERE ((CASE WHEN (ReportTbl.SignaturImgName IS NULL OR ReportTbl.SignaturImgName = '') THEN 1 ELSE ReportTbl.SignaturImgNameSyncStatus END) AND (CASE WHEN (DiagImgTbl.ReportID IS NULL ) THEN 1 ELSE DiagImgTbl.WebSynchFlag END) AND ReportTbl.WebSynchFlag) = 0 " +
                "UNION SELECT CustomerID FROM hvac_customer_notes WHERE WebSynchFlag = 0  " +
                "UNION SELECT CustomerID FROM hvac_customer_image WHERE WebSynchFlag = 0 " +
                "UNION SELECT CustomerID FROM esm_proposal_master WHERE ((CASE WHEN (ProposalSignature IS NULL OR ProposalSignature = '') THEN 1 ELSE ProposalSignatureSyncStatus END) AND SynchStatus) = 0  " +
                "UNION SELECT CustomerID FROM hvac_inv_invoice_master WHERE ((CASE WHEN (SatisfactorySignature IS NULL OR SatisfactorySignature = '') THEN 1 ELSE  SatisfactorySignatureSyncStatus END) AND (CASE WHEN (AuthenticationSignature IS NULL OR AuthenticationSignature = '') THEN 1 ELSE  AuthenticationSignatureSyncStatus END) AND (CASE WHEN (ServiceAgreementSignature IS NULL OR ServiceAgreementSignature = '') THEN 1 ELSE  ServiceAgreementSignatureSyncStatus END) AND (CASE WHEN (Initials IS NULL OR Initials = '') THEN 1 ELSE  InitialsSyncStatus END) AND WebSynchFlag) = 0";

        Cursor ce = mydatabase.rawQuery(sql, null);

        while (ce.moveToNext()) {
            String CustomerID = ce.getString(ce.getColumnIndex("CustomerID"));

            // Empty customer IDs are skipped; a null ID would throw at isEmpty.
            if (CustomerID.isEmpty()) {
                continue;
            }

            sql = "SELECT LocationID FROM hvac_customer_filter_size WHERE WebSynchFlag = 0 AND CustomerID = ? " +
                    " UNION " +
                    " SELECT LocationID FROM hvac_diag_system WHERE WebSynchFlag = 0 AND CustomerID = ? " +
                    "UNION SELECT sys.LocationID FROM hvac_diag_equipment eq JOIN hvac_diag_system sys ON eq.SystemID = sys.SystemID " +
                    "WHERE eq.WebSynchFlag = 0 AND sys.CustomerID = ? " +
                    "UNION SELECT sys.LocationID FROM hvac_inv_customer_service_agreement as SA JOIN hvac_diag_system as sys ON SA.SystemID = sys.SystemID " +
                    "WHERE SA.WebSynchFlag = 0 AND sys.CustomerID = ?  " +
                    " UNION SELECT LocationID FROM hvac_diag_report WHERE WebSynchFlag = 0 AND CustomerID = ? " +
                    "UNION SELECT LocationID FROM hvac_diag_report as ReportTbl " +
                    "left join hvac_diag_image as DiagImgTbl on DiagImgTbl.ReportID = ReportTbl.ReportID " +
                    "  WHERE ((CASE WHEN (ReportTbl.SignaturImgName IS NULL OR ReportTbl.SignaturImgName = '') THEN 1 ELSE ReportTbl.SignaturImgNameSyncStatus END) AND (CASE WHEN (DiagImgTbl.ReportID IS NULL ) THEN 1 ELSE DiagImgTbl.WebSynchFlag END) AND ReportTbl.WebSynchFlag) = 0  AND ReportTbl.CustomerID = ? " +
                    " UNION " +
                    " SELECT LocationID FROM hvac_customer_notes WHERE WebSynchFlag = 0 AND CustomerID = ? " +
                    " UNION SELECT LocationID FROM hvac_customer_image WHERE WebSynchFlag = 0 AND CustomerID = ? " +
                    " UNION SELECT ServiceLocationID FROM esm_proposal_master WHERE ((CASE WHEN (ProposalSignature IS NULL OR ProposalSignature = '') THEN 1 ELSE ProposalSignatureSyncStatus END) AND SynchStatus) = 0 AND CustomerID = ? " +
                    " UNION SELECT ServiceLocationID FROM hvac_inv_invoice_master WHERE ((CASE WHEN (SatisfactorySignature IS NULL OR SatisfactorySignature = '') THEN 1 ELSE  SatisfactorySignatureSyncStatus END) AND (CASE WHEN (AuthenticationSignature IS NULL OR AuthenticationSignature = '') THEN 1 ELSE  AuthenticationSignatureSyncStatus END) AND (CASE WHEN (ServiceAgreementSignature IS NULL OR ServiceAgreementSignature = '') THEN 1 ELSE  ServiceAgreementSignatureSyncStatus END) AND (CASE WHEN (Initials IS NULL OR Initials = '') THEN 1 ELSE  InitialsSyncStatus END) AND WebSynchFlag) = 0 AND CustomerID = ?";


            // Get Customer Location IDs
            Cursor c = mydatabase.rawQuery(sql, new String[]{CustomerID, CustomerID, CustomerID,
                    CustomerID, CustomerID, CustomerID,
                    CustomerID, CustomerID, CustomerID, CustomerID});

            while (c.moveToNext()) {


                String LocationID = c.getString(c.getColumnIndex("LocationID"));

                // Empty location IDs are not queued, so they are never uploaded as a location.
                if (!LocationID.isEmpty()) {

                    Bundle bundle = new Bundle();
                    bundle.putString("CustomerID", CustomerID);
                    bundle.putInt("CustomerPID", InvoiceUtls.getCustomerPID(getContext(), CustomerID));
                    bundle.putString("LocationID", LocationID);

                    queueCustomerSyncAll.add(bundle);

                }
            }
        }

        ce.close();
        return 1;
    }

    /**
     * Takes the next queued location and uploads it; each successful upload calls this again, so
     * locations go up one after another in insertion order. An empty queue redraws the list with
     * the current search text and closes the dialog.
     */
    final void syncAllCustomer() {

        if (queueCustomerSyncAll == null || queueCustomerSyncAll.isEmpty()) {
            performSearch(binding.search.getText().toString());
            dismissDialog();
        } else {
            Bundle remove = queueCustomerSyncAll.remove();
            if (remove != null) {

                String customerID = remove.getString("CustomerID");
                int customerPID = remove.getInt("CustomerPID");
                String LocationID = remove.getString("LocationID");
                createRetrofitDataUploadForCustomerSync(customerID, LocationID, customerPID);
            }
        }
    }

    /**
     * Resolves the location's PID and the customer's billing location, then posts that location's
     * data. A success uploads the location's zip, applies the reply and moves to the next queued
     * location; a failure shows Done and Retry, and the queue waits until a retry succeeds.
     */
    public void createRetrofitDataUploadForCustomerSync(String CustomerID, String LocationID, int CustomerPID) {
        int LocationPID = InvoiceUtls.getLocationPID(getContext(), LocationID);
        String BillingLocationID = InvoiceUtls.getBillingLocationId(getContext(), CustomerID);

        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client1 = new OkHttpClient.Builder()
                .addInterceptor(logInterceptor)
                .build();

        OkHttpClient client2 = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.MINUTES)
                .writeTimeout(30, TimeUnit.MINUTES)
                .connectTimeout(30, TimeUnit.MINUTES)
                .addNetworkInterceptor(logInterceptor)
                .build();

        // Retrofit keeps the last client given, so the second call replaces the first and requests
        // use the 30-minute timeouts with the network logging interceptor.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("https://api.example/p3-app-api/api/v16.1Ph/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client1)
                .client(client2);

        Retrofit retrofit = builder.build();
        GetModelClass gmc;

        RetroAPIService api = retrofit.create(RetroAPIService.class);
        Observable<String> response;
        gmc = new GetModelClass(getContext(), CustomerID, LocationID, CustomerPID, LocationPID, BillingLocationID);

        Log.v("TAG", "OBJECT::" + gmc.getPPP_ESMObject().toString());
        response = api.postCustomerListData(
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gmc.getPPP_ESMObject().toString()));
        response.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        btnDone.setVisibility(View.VISIBLE);
                        btnRetry.setVisibility(View.VISIBLE);
                        btnRetry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry re-posts the same location and hides both buttons until
                                // the next result.
                                createRetrofitDataUploadForCustomerSync(CustomerID, LocationID, CustomerPID);
                                btnDone.setVisibility(View.INVISIBLE);
                                btnRetry.setVisibility(View.INVISIBLE);
                            }
                        });
                    }

                    @Override
                    public void onNext(String result) {
                        try {

                            // The zip is tagged "Location_Specific_Sync" with sync type 0; any
                            // exception in the zip step or in applying the reply is logged, and
                            // the next location still starts because syncAllCustomer runs after
                            // the try.
                            GetZipFiles gzf = constructZip("Location_Specific_Sync", null, null, LocationID);
                            gzf.createDataArrayForZip();
                            Bundle bundle = createBundleForUpload(0,
                                    "Location_Specific_Sync",
                                    null, null, null, null, null, null);
                            gzf.setCallbackData(bundle);
                            gzf.uploadZip();
                            processResponseDataUpload(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        syncAllCustomer();
                    }
                });
    }

    /**
     * Same as the dialog overload, but with no progress tick; a JSONException skips both table
     * updates.
     */
    private void processResponseDataUpload(String result) {
        try {
            JSONObject _jsonObj = new JSONObject(result);
            CustomerDataResponseUpdate obj = new CustomerDataResponseUpdate(_jsonObj, getContext());
            obj.updatePPP();
            obj.updateESM();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the zip helper for the given location with this fragment as its callback and builds
     * its data array before returning it.
     */
    private GetZipFiles constructZip(String downloadRefresh_specific_sync, String reportType, String reportID, String locationID) {
        GetZipFiles gzf = new GetZipFiles(getContext(), downloadRefresh_specific_sync, locationID,
                reportType, reportID, this);
        gzf.createDataArrayForZip();
        return gzf;
    }


    /**
     * Packs the upload settings under the keys the zip helper reads; null arguments are stored as
     * null values.
     */
    private Bundle createBundleForUpload(int syncType, String downloadRefresh_specific_sync,
                                        String reportID, String reportType, String lastSyncDate, String ID,
                                        String fullDataIDs, String scheduleID) {
        Bundle bundle = new Bundle();
        bundle.putInt("syncType", syncType);
        bundle.putString("from", downloadRefresh_specific_sync);
        bundle.putString("reportID", reportID);
        bundle.putString("reportType", reportType);
        bundle.putString("lastSyncDate", lastSyncDate);
        bundle.putString("ID", ID);
        bundle.putString("fullDataIDs", fullDataIDs);
        bundle.putString("scheduleID", scheduleID);
        return bundle;
    }

    /**
     * Reads the customer bundle set as the anchor's tag and shows a popup with Edit, Sync and
     * Remove. Inflating with a non-null root attaches the layout to the activity's popup container
     * and returns that container; when the activity has no such view the inflated layout itself is
     * used.
     */
    private void showCustomerOptionPopup(final Context mContext, final View mAnchorView) {
        Bundle customerObj = (Bundle) mAnchorView.getTag();

        mAnchorView.setFocusable(true);
        PopupWindow popupWindow = new PopupWindow(mContext);
        LinearLayout linearLayout = (LinearLayout) getActivity().findViewById(R.id
                .popup);
        View view = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.customer_list_option_popup, linearLayout);
        popupWindow.setContentView(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(mAnchorView,-375,0, Gravity.CENTER);
        popupWindow.setElevation(10f);

        // A missing key reads as false, so Sync is offered only for rows whose bundle says the
        // customer has pending items.
        boolean hasNonSynchItems = customerObj.getBoolean("hasNonSynchItems", false);
        if (!hasNonSynchItems) {
            view.findViewById(R.id.llSync).setVisibility(View.GONE);
        }
        // Opens the add/edit screen in edit mode for this customer, using the lowercase customerId
        // key from the tag.
        view.findViewById(R.id.llEdit).setOnClickListener(clicked -> {
            popupWindow.dismiss();

            Bundle bundle = new Bundle();
            bundle.putBoolean("customerEdit", true);
            bundle.putString("CustomerID", customerObj.getString("customerId"));
            bundle.putInt("CustomerPID", customerObj.getInt("CustomerPID"));
            Navigation.findNavController(requireView())
                    .navigate(R.id.action_customer_to_customerAddEditFragment, bundle);

        });

        // Starts the single-customer upload, which queues only this customer's pending locations.
        view.findViewById(R.id.llSync).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SyncCustomerData(customerObj.getString("customerId"), customerObj.getInt("CustomerPID"));
                popupWindow.dismiss();
            }
        });

        // Closes the popup and hands the customer ID to deleteCustomer, which picks the dialog to
        // show.
        view.findViewById(R.id.llRemove).setOnClickListener(clicked -> {
            popupWindow.dismiss();
            deleteCustomer(customerObj.getString("customerId"));
        });
    }

    /**
     * With pending items the dialog only warns and sets no dismiss action; otherwise it asks to
     * remove the customer from the device, cannot be cancelled by back or outside touch, and
     * redraws the unfiltered list when it closes.
     */
    private void deleteCustomer(String customerID) {
        if (InvoiceUtls.hasNonSynchItems(getActivity(), customerID)) {
            CustDeleteConfirmationDialog dialog1 = new CustDeleteConfirmationDialog(getActivity(), customerID,
                    "You have some pending data to sync. Please return to the Customer Details " +
                            "screen and click the Sync button to save your work and transfer to the web.",
                    "WARNING!", false,
                    true);
            dialog1.show();
        } else {
            CustDeleteConfirmationDialog dialog1 = new CustDeleteConfirmationDialog(getActivity(), customerID,
                    "This action will only remove the customer record from your device. All new data " +
                            "associated with the customer record has been stored safely in the cloud.\n\n" +
                            "Would you like to remove the customer from your device?", "Confirmation", true,
                    true);
            dialog1.setOnDismissListener(di -> {
                performSearch(null);
            });
            dialog1.setCancelable(false);
            dialog1.show();
        }
    }

}

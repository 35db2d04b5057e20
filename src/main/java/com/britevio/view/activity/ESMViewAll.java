/*
 * Shows the proposals stored in the local "hvac" SQLite database as a paged list of ten rows,
 * either unfiltered or filtered by a term, and runs a full two-way sync with the server. onResume
 * finds the views and counts the matching rows into TOTAL_COUNT and PAGE_COUNT, then loads the
 * page at CURRENT_OFFSET. The paging and search handlers share those fields and searchTerm to
 * decide which query to rebuild. A sync runs in a fixed order: the delete-log sync, the JSON
 * upload, an optional zip upload that reports back through simpleCallBack, then a download that
 * inserts server data and refreshes the list. A wake lock and a progress dialog are held from the
 * start of a sync until finishSync.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.SessionHandler;
import com.britevio.p3phoneapp.TabUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.DataBaseService.CustomerDataResponseUpdate;
import com.britevio.ppp.DataBaseService.CustomerListDataInsert;
import com.britevio.ppp.Webservices.DeleteLogSync;
import com.britevio.ppp.Webservices.NotifyDownloadStatus;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.CustomerDetailsDownloadData.DownloadDataResponse;
import com.britevio.ppp.model.GetModelClass;
import com.britevio.ppp.model.GetZipFiles;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.adapter.ESMViewClosedListAdapter;
import com.britevio.view.customviews.TextViewDrawer;

import java.util.ArrayList;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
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
 * Implements OnClickListener for the next, previous and search buttons. It is also handed to the
 * list adapter and to GetZipFiles as the callback target, so their results arrive in
 * simpleCallBack.
 */
public class ESMViewAll extends Activity implements View.OnClickListener, SimpleCallback<Integer, String, Object>{

    ListView lvEsmViewClosed;
    EditText edt_search;
    ImageView iv_search,btn_next,btn_previous;
    TextView tv_page;
    /**
     * Rows per page. It is used as the SQL LIMIT, as the multiplier that turns the page index into
     * a row offset, and as the divisor for the page count.
     */
    private int MAX_VIEWABLE_COUNT = 10;
    /**
     * Number of rows counted by the last getCount or getCountSearch.
     */
    private int TOTAL_COUNT = 0;
    /**
     * Ceiling of TOTAL_COUNT / MAX_VIEWABLE_COUNT. For example, 23 rows give 23/10 = 2, and the
     * remainder of 3 raises it to 3 pages.
     */
    private int PAGE_COUNT = 0;
    /**
     * Zero-based page index, not a row offset. Page index 2 becomes SQL OFFSET 20.
     */
    private int CURRENT_OFFSET = 0;
    /**
     * Null means the unfiltered list is showing. The search button sets it and getCount clears it.
     * Next and previous use it to choose between getQuery and getSearchQuery.
     */
    private String searchTerm = null;
    ESMViewClosedListAdapter adapter;
    PowerManager pm;
    /**
     * Replaced with a new wake lock on every sync, and released in finishSync.
     */
    PowerManager.WakeLock wl;
    /**
     * Progress dialog shown for the duration of a sync and dismissed in finishSync.
     */
    ProgressDialog pdialog = null;
    Button btn_sync_all;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the layout, tab bar and title are set up here. View lookups, listeners and the data
        // load happen in onResume, so they run again whenever the screen returns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esm_view_closed);
        TabUtls tc = new TabUtls(this);
        tc.setGradient(0xff7F7F7F, 0xff3F3F3F);
        tc.setTabs(R.id.welcome_tab6);
        tc.setDrawer1(false);
        TextViewDrawer title = (TextViewDrawer) findViewById(R.id.title);
        title.setText("View All List");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs the login check each time the activity comes back from being stopped. onResume
        // follows and reloads the list.
        Utls.checkTodayLogin(this);
    }

    @Override
    protected void onResume() {
        // initUi must run first because registerUIEvents and setCurrentPage use the views it
        // finds. getCount clears searchTerm, so every resume shows the unfiltered list at the
        // current page index.
        super.onResume();
        initUi();
        registerUIEvents();
        getCount();
        setAdapter(getQuery());
    }

    private void getCount(){
        // Leaving search mode here makes the next and previous buttons page with getQuery
        // afterwards.
        searchTerm = null;
        String sqlQuery = "";
        SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // When the view-all flag is 0, only proposals whose TechnicianID equals the ID in the
        // technician table are counted. Otherwise every non-temporary proposal is counted.
        if (Technician.getInstance(this).getIsViewAllProposal()==0){
            sqlQuery = "SELECT COUNT(*) AS Count FROM esm_proposal_master AS master WHERE master.IsTemporaryProposal=0 AND master.IsPropOrTemp=0"+ " AND master.TechnicianID = (SELECT ID FROM technician)";
        } else {
            sqlQuery = "SELECT COUNT(*) AS Count FROM esm_proposal_master AS master WHERE master.IsTemporaryProposal=0 AND master.IsPropOrTemp=0";
        }
        Cursor cursor = db.rawQuery(sqlQuery, null);
        // COUNT(*) always yields exactly one row, so getInt(0) reads the total even when nothing
        // matches, giving 0.
        cursor.moveToFirst();
        TOTAL_COUNT = cursor.getInt(0);
        cursor.close();
        // Integer division rounds down; the remainder check below turns it into a ceiling. For
        // example, 20 rows give exactly 2 pages, while 21 rows give 3.
        PAGE_COUNT = TOTAL_COUNT/MAX_VIEWABLE_COUNT;
        if (TOTAL_COUNT%MAX_VIEWABLE_COUNT!=0) {
            PAGE_COUNT++;
        }
        // Refreshes the page label and the button states from the new counts.
        setCurrentPage();
    }

    private void getCountSearch(String str){
        // Counts the rows that getSearchQuery can return, so PAGE_COUNT fits the search. Callers
        // run resetValues first, so if anything here throws, the counts stay at 0, the label shows
        // 0/0 and the pagination row is hidden.
        try {
            // escape quotes so the term stays inside the LIKE literal
            str = str.replace("'", "''");
            String sqlQuery = "";
            SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
            // The term is wrapped in % on both sides, so it matches anywhere in the proposal
            // number, customer name or customer e-mail. For example, "ab" matches "Cab Co".
            // SQLite's LIKE ignores case for ASCII letters.
            sqlQuery = "SELECT COUNT(*) AS Count FROM esm_proposal_master AS master  WHERE  master.IsTemporaryProposal=0 AND master.IsPropOrTemp=0 AND (master.ProposalNumber LIKE '%" + str + "%' OR master.CustomerName LIKE '%" + str + "%' OR master.CusEmailAddress LIKE '%" + str + "%')";
            if (Technician.getInstance(this).getIsViewAllProposal() == 0) {
                // Appended after the parenthesised OR group, so the technician restriction applies
                // to the whole row and not just to the last LIKE.
                sqlQuery = sqlQuery + " AND master.TechnicianID = (SELECT ID FROM technician)";
            }
            Cursor cursor = db.rawQuery(sqlQuery, null);
            cursor.moveToFirst();
            TOTAL_COUNT = cursor.getInt(0);
            cursor.close();
            PAGE_COUNT = TOTAL_COUNT / MAX_VIEWABLE_COUNT;
            if (TOTAL_COUNT % MAX_VIEWABLE_COUNT != 0) {
                PAGE_COUNT++;
            }
        }catch (Exception e){}
        setCurrentPage();
    }

    private void setCurrentPage(){
        // With no rows, the label reads "0/0" rather than "1/0". Otherwise it shows the page
        // 1-based: index 0 of 3 pages reads "1/3".
        if (TOTAL_COUNT==0){
            tv_page.setText(CURRENT_OFFSET+"/"+PAGE_COUNT);
        } else {
            tv_page.setText((CURRENT_OFFSET+1)+"/"+PAGE_COUNT);
        }
        if (PAGE_COUNT==0){
            // PAGE_COUNT is 0 only when TOTAL_COUNT is 0, so the pagination row is hidden exactly
            // when the list is empty.
            findViewById(R.id.rlPagination).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.rlPagination).setVisibility(View.VISIBLE);
        }
        // for next btn
        if (CURRENT_OFFSET<PAGE_COUNT-1){
            // Reached only when a later page exists. With 3 pages, indexes 0 and 1 enable next and
            // index 2 disables it. With 0 pages the check is 0 < -1, so next stays disabled.
            btn_next.setImageResource(R.drawable.ic_navigate_next_active_24);
            btn_next.setEnabled(true);
        } else {
            btn_next.setImageResource(R.drawable.ic_navigate_next_24_inactive);
            btn_next.setEnabled(false);
        }
        // for previous btn
        if (CURRENT_OFFSET>0){
            // Previous is enabled on every page after the first.
            btn_previous.setImageResource(R.drawable.ic_navigate_before_active);
            btn_previous.setEnabled(true);
        } else {
            btn_previous.setImageResource(R.drawable.ic_navigate_before_24_inactive);
            btn_previous.setEnabled(false);
        }
    }

    private void resetValues(){
        // Returns paging to the first page before a fresh count. searchTerm is left alone; callers
        // set or clear it themselves.
        TOTAL_COUNT = 0;
        PAGE_COUNT = 0;
        CURRENT_OFFSET = 0;
    }

    private void initUi(){
        // Runs on every resume, so the view references and the sync and back listeners are looked
        // up and attached again each time.
        btn_next = (ImageView) findViewById(R.id.btnNext_closed_list);
        btn_previous = (ImageView) findViewById(R.id.btnPrevious_closed_list);
        tv_page = (TextView) findViewById(R.id.tvPages_closed_list);
        lvEsmViewClosed = (ListView) findViewById(R.id.lvEsmViewClosed);
        edt_search = (EditText) findViewById(R.id.edt_search_actionbar);
        iv_search =(ImageView) findViewById(R.id.btnSearch);
        btn_sync_all =(Button) findViewById(R.id.btnSynchAll);
        btn_sync_all.setVisibility(View.VISIBLE);
        btn_sync_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the whole upload-then-download sync chain.
                syncProposal();
            }
        });
        Button btn_back =(Button) findViewById(R.id.btnBack);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ESMViewAll.this.finish();
            }
        });
    }

    private void registerUIEvents(){
        // Next, previous and search all go to the activity's own onClick, which tells them apart
        // by view ID.
        btn_next.setOnClickListener(this);
        btn_previous.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable edt) {
                // Clearing the search box returns to the unfiltered first page. Next and Previous
                // page with the last searched term until the unfiltered list is loaded again.
                if (edt.toString().length()==0){
                    // Same steps as the unfiltered part of onResume: the first page, a fresh count
                    // with searchTerm cleared, then the list.
                    resetValues();
                    getCount();
                    setAdapter(getQuery());
                }
            }
        });
    }

    private String getQuery(){
        // For example, page index 2 with 10 rows per page skips 20 rows and shows rows 21 to 30.
        int OFFSET = CURRENT_OFFSET * MAX_VIEWABLE_COUNT;
        // The LEFT JOIN keeps proposals that have no selected option; the CASE turns their null
        // OptionID into ''. The computed SynchStatus is 1 only if the proposal is synced and, when
        // a signature exists, its signature is synced too. For example, a signature with
        // ProposalSignatureSyncStatus 0 and SynchStatus 1 gives 0. Rows with ProposalCurrentStep
        // -1 are left out.
        String str = "SELECT master.ProposalID,master.PropPID, master.ProposalCurrentStep, master.CustomerName,master.CustomerID,master.CusPID,master.ServiceLocationID,master.ServLocPID, " +
                "master.IsSysOrEquipment, master.NextFollowupDate, master.ProposalAmount, " +
                "master.ProposalDate, master.ProposalStatus, master.ProposalNumber, " +
                "master.TechnicianName, CASE WHEN options.OptionID IS NULL THEN '' ELSE options.OptionID END AS OptionID, " +
                "options.SysOrEquipmentTypeName AS EquipmentTypeName," +
                "master.IsCustomProposal as IsCustomProposal,master.IsNewWayProposal as IsNewWayProposal,((CASE WHEN (master.ProposalSignature IS NULL OR master.ProposalSignature = '') THEN 1 ELSE master.ProposalSignatureSyncStatus END) AND master.SynchStatus) AS SynchStatus," +
                "master.DataStatus,master.LastSyncDate FROM esm_proposal_master AS master " +
                "LEFT JOIN esm_proposal_options AS options ON options.ProposalID = master.ProposalID AND options.IsSelected = '1' " +
                "WHERE master.ProposalCurrentStep != '-1'  " +
                "AND master.IsTemporaryProposal=0 AND master.IsPropOrTemp=0 ";
        if (Technician.getInstance(this).getIsViewAllProposal() == 0 ) {
            // Matches the technician restriction in getCount, so both use the same set of
            // proposals.
            str = str + " AND master.TechnicianID = (SELECT ID FROM technician)";
        }
        // Newest proposals come first; LIMIT and OFFSET pick the page at CURRENT_OFFSET.
        str = str + " ORDER BY master.createdDate DESC LIMIT " + MAX_VIEWABLE_COUNT + " OFFSET " + OFFSET;
        return str;
    }

    /**
     * This must be used together with getCountSearch and the same term, so the page count matches.
     * The count query does not check ProposalCurrentStep, though, so the two can differ.
     */
    private String getSearchQuery(String str){
        // escape quotes so the term stays inside the LIKE literals
        str = str.replace("'", "''");
        // Uses the same page index arithmetic as getQuery, so a page of search results skips
        // CURRENT_OFFSET * 10 matches.
        int OFFSET = CURRENT_OFFSET * MAX_VIEWABLE_COUNT;
        String searchQuery = "SELECT master.ProposalID,master.PropPID, master.ProposalCurrentStep, master.CustomerName,master.CustomerID,master.CusPID,master.ServiceLocationID,master.ServLocPID, " +
                "master.IsSysOrEquipment, master.NextFollowupDate, master.ProposalAmount, " +
                "master.ProposalDate, master.ProposalStatus, master.ProposalNumber, " +
                "master.TechnicianName, CASE WHEN options.OptionID IS NULL THEN '' ELSE options.OptionID END AS OptionID, " +
                "options.SysOrEquipmentTypeName AS EquipmentTypeName," +
                "master.IsCustomProposal as IsCustomProposal,master.IsNewWayProposal as IsNewWayProposal,((CASE WHEN (master.ProposalSignature IS NULL OR master.ProposalSignature = '') THEN 1 ELSE master.ProposalSignatureSyncStatus END) AND master.SynchStatus) AS SynchStatus," +
                "master.DataStatus,master.LastSyncDate FROM esm_proposal_master AS master " +
                "LEFT JOIN esm_proposal_options AS options ON options.ProposalID = master.ProposalID AND options.IsSelected = '1' " +
                "WHERE master.ProposalCurrentStep != '-1'  " +
                "AND master.IsTemporaryProposal=0 AND master.IsPropOrTemp=0 ";
        if (Technician.getInstance(this).getIsViewAllProposal() == 0) {
            // Both branches end with "AND ", so the LIKE group below always joins the WHERE clause
            // correctly. The restricted branch also inserts the technician clause before it.
            searchQuery = searchQuery + "AND ";
            searchQuery = searchQuery + " master.TechnicianID = (SELECT ID FROM technician) AND ";
        } else {
            searchQuery = searchQuery + "AND ";
        }
        // Searches the same three columns with the same % wrapping as getCountSearch.
        searchQuery = searchQuery + "(master.ProposalNumber LIKE '%" + str + "%' OR master.CustomerName LIKE '%" + str + "%' OR master.CusEmailAddress LIKE '%" + str + "%')" ;
        searchQuery = searchQuery + " ORDER BY master.createdDate DESC LIMIT " + MAX_VIEWABLE_COUNT + " OFFSET " + OFFSET;
        return searchQuery;
    }

    private void setAdapter(String query){
        // Turns each result row into a JSONObject with the keys the adapter reads. Each field sits
        // in its own try, so a missing column or a failed conversion drops only that key, not the
        // row. An empty result produces an empty list and an empty adapter.
        SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery(query, null);
        ArrayList<JSONObject> al = new ArrayList<JSONObject>();
        while (cursor.moveToNext()){
            JSONObject jobj = new JSONObject();
            try {
                jobj.put("ProposalID", cursor.getString(cursor.getColumnIndex("ProposalID")));
            }catch (Exception e){}try {
                jobj.put("CustomerName", cursor.getString(cursor.getColumnIndex("CustomerName")));
            }catch (Exception e){}try {
                jobj.put("CustomerID", cursor.getString(cursor.getColumnIndex("CustomerID")));
            }catch (Exception e){}try {
                jobj.put("CusPID", cursor.getString(cursor.getColumnIndex("CusPID")));
            }catch (Exception e){}try {
                jobj.put("ServiceLocationID", cursor.getString(cursor.getColumnIndex("ServiceLocationID")));
            }catch (Exception e){}try {
                jobj.put("ServLocPID", cursor.getString(cursor.getColumnIndex("ServLocPID")));
            }catch (Exception e){}try {
                jobj.put("TechnicianName", cursor.getString(cursor.getColumnIndex("TechnicianName")));
            }catch (Exception e){}try {
                // The query aliases this column as EquipmentTypeName, but it is stored under the
                // key EquipmentType.
                jobj.put("EquipmentType", cursor.getString(cursor.getColumnIndex("EquipmentTypeName")));
            }catch (Exception e){}try {
                // OptionID is never null here because the query's CASE maps null to ''. A
                // non-empty ID triggers a lookup of the option's proposal number.
                String optID = cursor.getString(cursor.getColumnIndex("OptionID"));
                String propNumber = "";
                if(!optID.isEmpty()) {
                    if(!ESMUtils.getProposalNumberFromOption(this, optID).isEmpty()) {
                        // The lookup's number is shown only when non-empty; otherwise the stored
                        // ProposalNumber is kept.
                        propNumber = ESMUtils.getProposalNumberFromOption(this, optID);
                    }
                }
                if(!propNumber.isEmpty()) {
                    jobj.put("ProposalNumber", propNumber);
                } else {
                    jobj.put("ProposalNumber", cursor.getString(cursor.getColumnIndex("ProposalNumber")));
                }
            }catch (Exception e){}try {
                jobj.put("ProposalDate", cursor.getString(cursor.getColumnIndex("ProposalDate")));
            }catch (Exception e){}try {
                jobj.put("NextFollowupDate", cursor.getString(cursor.getColumnIndex("NextFollowupDate")));
            }catch (Exception e){}try {
                // The amount is read as a float and stored as its string form. For example, a
                // stored 1250 becomes "1250.0".
                jobj.put("ProposalAmount", cursor.getFloat(cursor.getColumnIndex("ProposalAmount")) + "");
            }catch (Exception e){}try {
                jobj.put("ProposalStatus", cursor.getString(cursor.getColumnIndex("ProposalStatus")));
            }catch (Exception e){}try {
                jobj.put("OptionID", cursor.getString(cursor.getColumnIndex("OptionID")));
            }catch (Exception e){}try {
                jobj.put("DataStatus", cursor.getInt(cursor.getColumnIndex("DataStatus")));
            }catch (Exception e){}try {
                // This is the computed SynchStatus from the query, which combines row and
                // signature sync state, not the raw column.
                jobj.put("SynchStatus", cursor.getInt(cursor.getColumnIndex("SynchStatus")));
            }catch (Exception e){}try {
                jobj.put("PropPID", cursor.getInt(cursor.getColumnIndex("PropPID")));
            }catch (Exception e){}try {
                jobj.put("LastSyncDate", cursor.getInt(cursor.getColumnIndex("LastSyncDate")));
            }catch (Exception e){}try {
                Log.w("jaba",cursor.getString(cursor.getColumnIndex("ProposalCurrentStep")));
                jobj.put("ProposalCurrentStep", cursor.getString(cursor.getColumnIndex("ProposalCurrentStep")));
            }catch (Exception e){e.printStackTrace();}
            try {
                Log.w("IsCustomProposal",cursor.getString(cursor.getColumnIndex("IsCustomProposal"))+"");
                jobj.put("IsCustomProposal",cursor.getInt(cursor.getColumnIndex("IsCustomProposal")));
            }catch (Exception e){e.printStackTrace();}
            try {
                jobj.put("IsNewWayProposal",cursor.getInt(cursor.getColumnIndex("IsNewWayProposal")));
            }catch (Exception e){e.printStackTrace();}

            try {
                // A row is added even if some of its keys failed to load.
                al.add(jobj);
            }catch (Exception e){e.printStackTrace();}
        }
        cursor.close();
        // A new adapter is built for every page load. The activity is passed so the adapter can
        // report back through simpleCallBack.
        adapter = new ESMViewClosedListAdapter(this,al,this);
        lvEsmViewClosed.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnNext_closed_list : {
                // Repeats the range check that setCurrentPage applies to the button state, so the
                // index never goes past the last page.
                if (CURRENT_OFFSET<PAGE_COUNT-1){
                    CURRENT_OFFSET++;
                    setCurrentPage();
                    // Stays in the current mode: search results keep paging with the stored term,
                    // otherwise the unfiltered list is used.
                    setAdapter(searchTerm == null ? getQuery() : getSearchQuery(searchTerm));
                }
                break;
            }
            case R.id.btnPrevious_closed_list : {
                if (CURRENT_OFFSET>0){
                    CURRENT_OFFSET--;
                    setCurrentPage();
                    setAdapter(searchTerm == null ? getQuery() : getSearchQuery(searchTerm));
                }
                break;
            }
            case R.id.btnSearch : {
                // An empty box does nothing here; clearing the text is handled by the TextWatcher.
                // A non-empty term restarts at page 1, is stored in searchTerm, counted, then
                // loaded.
                if (edt_search.getText().toString().length()>0){
                    resetValues();
                    searchTerm = edt_search.getText().toString();
                    getCountSearch(edt_search.getText().toString());
                    setAdapter(getSearchQuery(edt_search.getText().toString()));
                }
                break;
            }
        }
    }

    public void createRetrofitDownloadData(){
        // The device's zone ID, such as "America/New_York", is sent with the request.
        String getTimeZone = TimeZone.getDefault().getID() ;
        SessionHandler session = new SessionHandler(this, "appSettingsPreferences");
        // The API token is read from the "appSettingsPreferences" store and sent with the request.
        String token = session.readString("apiToken");
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Level NONE means the interceptor logs nothing.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://service.example/p3-app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        RetroAPIService apiService = retrofit.create(RetroAPIService.class);
        // Sends the dealer ID, the technician ID, the time zone, the PropPIDs from getFullDataIDs,
        // the platform string and the token.
        Observable<DownloadDataResponse> responseObject = apiService.getAllESMData(Dealer.getInstance(this).getID(), Technician.getInstance(this).getID(), getTimeZone,getFullDataIDs(),"android",token);
        // The request runs on an IO thread, and the result is delivered on the main thread so the
        // database insert and list refresh happen there. Every path through onError or onNext ends
        // in finishSync.
        responseObject.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<DownloadDataResponse>() {
            @Override
            public void onCompleted() {}
            @Override
            public void onError(Throwable throwable) {
                finishSync();
            }
            @Override
            public void onNext(DownloadDataResponse dwnRes) {
                Log.v("tt","res:"+dwnRes);
                CustomerListDataInsert cl=new CustomerListDataInsert(ESMViewAll.this,dwnRes);
                // The record count and the list are only refreshed, and the server only notified,
                // when the local insert succeeds. If the insert fails, finishSync still closes
                // the dialog.
                if(cl.insertProposalAllData()){
                    NotifyDownloadStatus nTS = new NotifyDownloadStatus();
                    nTS.createRetrofitNotifyApiStatus(Dealer.getInstance(ESMViewAll.this).getID(), Technician.getInstance(ESMViewAll.this).getID() + "", dwnRes.getSyncDateFieldName(), dwnRes.getSyncDateTime(),token);
                    // The list reloads unfiltered even if a search was active before the sync.
                    getCount();
                    setAdapter(getQuery());
                    finishSync();
                } else {
                    finishSync();
                }
            }
        });
    }

    @Override
    public void simpleCallBack(Integer status, String requestCode, Object data) {
        Log.e("TESTLOG", requestCode);
        // Request code "123" reloads the unfiltered list at the current page index.
        if(requestCode.equalsIgnoreCase("123")){
            setAdapter(getQuery());
        }else if(requestCode.equalsIgnoreCase("uploadZip")) {
            // Zip upload statuses 1 and 3 continue the chain to the download. Any other status
            // ends the sync and closes the dialog. Other request codes are ignored.
            if(status == 1 || status == 3){
                createRetrofitDownloadData();
            }else{
                finishSync();
            }
        }
    }

    private void syncProposal() {
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Without an active network, no sync starts. Pressing OK closes both the dialog and the
        // activity.
        if(activeNetwork == null){
            AlertDialog alert = new AlertDialog.Builder(this).create();
            alert.setMessage("Proposal Saved. Please connect to internet in order to synchronize invoice to web.");
            alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ESMViewAll.this.finish();
                }
            });
            alert.show();
        }else{
            pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
            // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on during the sync. ON_AFTER_RELEASE keeps
            // it lit a little longer after release.
            wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |PowerManager.ON_AFTER_RELEASE, "My Tag");
            wl.acquire();
            Log.i("is_calles","onPreExecute");
            pdialog = new ProgressDialog(this);
            pdialog.setMessage("Proposal Synchronizing. Please wait...");
            pdialog.show();
            // The dialog cannot be cancelled, so it stays up until finishSync dismisses it.
            pdialog.setCancelable(false);
            createRetrofitDataUploadTableSync();
        }
    }
    private void finishSync(){
        // Both release and dismiss sit in one try, so an exception from release skips the dismiss
        // and is only printed. If no sync started, wl is null and the exception is caught the same
        // way.
        try {
            wl.release();
            pdialog.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void createRetrofitDataUploadTableSync(){
        // The delete-log sync runs first. This overridden callback runs after it and does the JSON
        // upload, then moves on to the zip upload or the download.
        DeleteLogSync deleteCall=new DeleteLogSync(ESMViewAll.this,ESMViewAll.this,"DeleteLog"){
            @Override
            public void callback() {
                super.callback();
                GetModelClass gm = new GetModelClass(ESMViewAll.this,"","",0,0,null,"");
                String jsonObp = "";
                GetZipFiles zipfiles = null;
                try {
                    // The zip object is assigned before its data array is built. If only the build
                    // or the JSON step throws, finalZip is still non-null and a zip upload is
                    // attempted. If the constructor throws, finalZip is null and the flow goes
                    // straight to the download.
                    zipfiles = new GetZipFiles(ESMViewAll.this,"ESMSyncAll","","proposal","",ESMViewAll.this);
                    zipfiles.createDataArrayForZip();
                    jsonObp = gm.getSyncAllESMObject().toString();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
                OkHttpClient client = new OkHttpClient.Builder()
                        .addInterceptor(interceptor)
                        .build();
                // This client allows 30 minutes for connect, read and write. Because Retrofit's
                // client() is called twice below, this last client is the one used.
                OkHttpClient result = new OkHttpClient.Builder()
                        .readTimeout(30, TimeUnit.MINUTES).writeTimeout(30, TimeUnit.MINUTES).connectTimeout(30, TimeUnit.MINUTES).addNetworkInterceptor(interceptor).build();

                final GetZipFiles finalZip = zipfiles;
                // The scalars converter is registered before Gson, so the String response is
                // returned as raw text and parsed by hand in processResponseDataUpload.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://service.example/p3-app-api/api/v16.1Ph/")
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(client)
                        .client(result)
                        .build();
                RetroAPIService apiService = retrofit.create(RetroAPIService.class);
                // The body is sent as JSON even when building it failed and jsonObp is still "".
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObp);
                Observable<String> responseObject = apiService.postCustomerListData(body);
                responseObject.observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<String>() {
                            @Override
                            public void onCompleted() {}

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                finishSync();
                            }

                            @Override
                            public void onNext(String response) {
                                try {
                                    processResponseDataUpload(response);
                                    // When a zip object exists, the download is not started here;
                                    // simpleCallBack starts it on upload status 1 or 3. Any
                                    // exception in this block ends the sync.
                                    if(finalZip != null) {
                                        finalZip.setCallbackData(null);
                                        finalZip.uploadZip();
                                    }else{
                                        createRetrofitDownloadData();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    finishSync();
                                }
                            }
                        });
            }
        };
        // Starts the delete-log sync. The callback overridden above continues the chain from
        // there.
        deleteCall.createJSONObjectAndStartSync();
    }
    private void processResponseDataUpload(String response){
        // Applies the server's reply with updatePPP, then updateESM. Malformed JSON is only
        // printed and not rethrown, so the caller still moves on to the zip upload or the
        // download.
        try {
            JSONObject jsonObject = new JSONObject(response);
            CustomerDataResponseUpdate cD = new CustomerDataResponseUpdate(jsonObject, ESMViewAll.this);
            cD.updatePPP();
            cD.updateESM();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private String getFullDataIDs() {
        // Builds a JSON array of the PropPID of every proposal with DataStatus 2, such as
        // ["12","15"]. It returns "[]" when no row matches. The result is sent as a parameter of
        // the download request.
        JSONArray proposalIds = new JSONArray();
        SQLiteDatabase db = Utls.getDbObject(this);
        String query = "SELECT PropPID FROM esm_proposal_master WHERE DataStatus = 2 ";
        Cursor c1 = db.rawQuery(query, null);
        if(c1 !=null && c1.moveToFirst()){
            do {
                proposalIds.put(c1.getString(c1.getColumnIndex("PropPID")));
            }while( c1.moveToNext());
        }
        c1.close();
        return proposalIds.toString();
    }
}

/*
 * Shows a paginated list of the current technician's proposals from the local SQLite database
 * "hvac". Only proposals created from midnight 30 days ago up to the last second of today, and
 * matching a status filter, are shown; a search term can narrow them further. onResume binds the
 * views, counts the matching rows and loads the first page. The count methods set TOTAL_COUNT and
 * PAGE_COUNT and refresh the pager. The query builders turn CURRENT_OFFSET into LIMIT/OFFSET, and
 * setAdapter converts the rows to JSONObjects for ESMViewClosedListAdapter. activeSearch decides
 * whether paging uses the search query or the plain one, so the count and the page query always
 * use the same filter.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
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
import com.britevio.p3phoneapp.TabUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.adapter.ESMViewClosedListAdapter;
import com.britevio.view.customviews.TextViewDrawer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * Also acts as the SimpleCallback that the list adapter receives, so rows can ask this screen to
 * reload.
 */
public class ESMViewMonthlySales extends Activity implements View.OnClickListener, SimpleCallback<Integer, String, Object> {

    ListView lvEsmViewClosed; // List view
    ImageView btn_next, btn_previous, iv_search; // Pagination
    /**
     * Page size, used both as the SQL LIMIT and as the divisor when turning the row count into a
     * page count.
     */
    private int MAX_VIEWABLE_COUNT = 15;
    private int TOTAL_COUNT = 0;
    private int PAGE_COUNT = 0;
    /**
     * Zero-based page index, not a row offset; the row offset is this value times
     * MAX_VIEWABLE_COUNT.
     */
    private int CURRENT_OFFSET = 0;

    EditText edt_search;
    /**
     * An empty value means no search is in effect, and paging then uses getQuery instead of
     * getSearchQuery.
     */
    private String activeSearch = "";

    /**
     * Default status filter that keeps Closed, Lost and Won proposals regardless of case; onResume
     * replaces it with the intent's "search" extra, and it is pasted into every WHERE clause as
     * raw SQL.
     */
    private String SEARCH_CRITERIA = "(master.ProposalStatus='Closed' COLLATE NOCASE" +
            " OR master.ProposalStatus='Lost' COLLATE NOCASE OR master.ProposalStatus='Won' COLLATE NOCASE)";

    ESMViewClosedListAdapter adapter;

    TextView tv_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esm_view_closed);
        TabUtls tabUtls = new TabUtls(ESMViewMonthlySales.this);
        tabUtls.setGradient(0xFF7f7f7f, 0xFF3f3f3f);
        tabUtls.setTabs(R.id.welcome_tab6);
        tabUtls.setDrawer1(false);
        TextViewDrawer textDrawer = (TextViewDrawer) findViewById(androidx.media.R.id.title);
        textDrawer.setText("Monthly Sales Summary List");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // setIntent is needed because onResume reads the filter from getIntent(), and onResume
            // runs after this method.
            setIntent(intent);
            SEARCH_CRITERIA = getIntent().getStringExtra("search");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Utls.checkTodayLogin(ESMViewMonthlySales.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            SEARCH_CRITERIA = getIntent().getStringExtra("search");
        } catch (Exception e) {
            e.printStackTrace();

        }

        // initUi must run before getCount, because getCount calls setCurrentPage, which writes to
        // tv_page and the pager buttons.
        initUi();
        registerUIEvents();

        //Get Required Data
        activeSearch = "";
        getCount();
        setAdapter(getQuery());
    }

    private void getCount() {
        SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        String query = "SELECT COUNT(*) AS Count FROM esm_proposal_master AS master WHERE "
                + SEARCH_CRITERIA + "" +
                " AND master.TechnicianID = (SELECT ID FROM technician) AND master.CreatedDate <= '" + ESMUtils.getCurrentDateLastSecond() + "'" +
                " AND master.CreatedDate >= '" + getDayBefore(-30) + "'";
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        TOTAL_COUNT = cursor.getInt(0);
        cursor.close();
        // Round the page count up for a partially filled last page
        PAGE_COUNT = TOTAL_COUNT / MAX_VIEWABLE_COUNT;
        // Worked example: 31 rows / 15 gives 2, and 31 % 15 is 1, so PAGE_COUNT becomes 3. Exactly
        // 30 rows gives 2 pages, and 0 rows gives 0 pages.
        PAGE_COUNT = (TOTAL_COUNT % MAX_VIEWABLE_COUNT == 0) ? PAGE_COUNT : PAGE_COUNT + 1;
        setCurrentPage(); // Set Pagination
    }

    private void getCountSearch(String searchTerm) {
        try {
            // Doubling each single quote keeps the term inside the SQL string literal; for
            // example, O'Neil becomes O''Neil.
            String safeTerm = searchTerm.replace("'", "''");
            SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
            // The filter must match getSearchQuery's WHERE clause exactly, or the page count would
            // not match the pages that can be loaded.
            String query = "SELECT COUNT(*) AS Count FROM esm_proposal_master AS master WHERE "
                    + SEARCH_CRITERIA +
                    " AND master.TechnicianID = (SELECT ID FROM technician) " +
                    "AND (master.ProposalNumber LIKE '%" + safeTerm + "%' OR master.CustomerName LIKE '%" + safeTerm + "%' OR master.CusEmailAddress LIKE '%" + safeTerm + "%')" +
                    " AND master.CreatedDate <= '" + ESMUtils.getCurrentDateLastSecond() + "'" +
                    " AND master.CreatedDate >= '" + getDayBefore(-30) + "'";
            Cursor cursor = db.rawQuery(query, null);
            cursor.moveToFirst();
            TOTAL_COUNT = cursor.getInt(0);
            cursor.close();
            // For example, 16 matches gives 16 / 15 = 1 plus one for the remainder, so 2 pages. If
            // the query throws, the empty catch leaves both counts as they were, which is zero
            // when reached from the search button after resetValues.
            PAGE_COUNT = TOTAL_COUNT / MAX_VIEWABLE_COUNT;
            PAGE_COUNT = (TOTAL_COUNT % MAX_VIEWABLE_COUNT == 0) ? PAGE_COUNT : PAGE_COUNT + 1;
        } catch (Exception e) {

        }
        setCurrentPage(); // Set Pagination
    }

    private void setCurrentPage() {
        // With no rows the label reads "0/0" instead of "1/0"; otherwise it shows the one-based
        // page, for example "1/3" for offset 0.
        if (TOTAL_COUNT == 0)
            tv_page.setText((CURRENT_OFFSET) + "/" + PAGE_COUNT);
        else
            tv_page.setText((CURRENT_OFFSET + 1) + "/" + PAGE_COUNT);

        // Next is enabled only below the last index; with 3 pages it is disabled at offset 2.
        // onClick uses the same test so a stale enabled state cannot step past the end.
        if (CURRENT_OFFSET < (PAGE_COUNT - 1)) {
            btn_next.setImageResource(R.drawable.ic_navigate_next_active_24);
            btn_next.setEnabled(true);
        } else {
            btn_next.setImageResource(R.drawable.ic_navigate_next_24_inactive);
            btn_next.setEnabled(false);
        }
        if (CURRENT_OFFSET > 0) {
            btn_previous.setImageResource(R.drawable.ic_navigate_before_active);
            btn_previous.setEnabled(true);
        } else {
            btn_previous.setImageResource(R.drawable.ic_navigate_before_24_inactive);
            btn_previous.setEnabled(false);
        }
    }

    /**
     * Called before a new count so that a new filter always starts from page one.
     */
    private void resetValues() {
        TOTAL_COUNT = 0;
        PAGE_COUNT = 0;
        CURRENT_OFFSET = 0;
    }

    private void initUi() {
        btn_next = (ImageView) findViewById(R.id.btnNext_closed_list);
        btn_previous = (ImageView) findViewById(R.id.btnPrevious_closed_list);
        tv_page = (TextView) findViewById(R.id.tvPages_closed_list);
        lvEsmViewClosed = (ListView) findViewById(R.id.lvEsmViewClosed);
        edt_search = (EditText) findViewById(R.id.edt_search_actionbar);
        iv_search = (ImageView) findViewById(R.id.btnSearch);
        Button btnBack = (Button) findViewById(R.id.btnBack);
        // The back button only closes this activity, and it is wired here instead of in onClick.
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void registerUIEvents() {
        btn_next.setOnClickListener(this);
        btn_previous.setOnClickListener(this);
        iv_search.setOnClickListener(this);

        // Only afterTextChanged matters: clearing the field drops the search and reloads the
        // unfiltered list from page one. Typing does not search until the search icon is pressed.
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 0) {
                    resetValues();
                    activeSearch = "";
                    getCount();
                    setAdapter(getQuery());
                }
            }
        });
    }


    /**
     * Constructs and returns the SELECT Query for the current page of the monthly sales list.
     *
     * @return monthly sales list SELECT Query.
     */
    private String getQuery() {
        // SQL Query to get Data from respective Tables.
        int currentIndex = 0;
        // Example: CURRENT_OFFSET 2 with 15 per page gives OFFSET 30, which means rows 31 to 45 of
        // the result.
        currentIndex = CURRENT_OFFSET * MAX_VIEWABLE_COUNT;
        // The LEFT JOIN keeps proposals with no selected option, and OptionID is then null.
        // SynchStatus counts a proposal without a signature as signature-synced (CASE yields 1),
        // so the result then depends on master.SynchStatus alone; otherwise both flags must be
        // truthy.
        String query = "SELECT master.ProposalID,master.PropPID, master.ProposalCurrentStep,master.IsNewWayProposal as IsNewWayProposal, master.CustomerName,master.CustomerID,master.CusPID,master.ServiceLocationID,master.ServLocPID, " +
                "master.IsSysOrEquipment, master.NextFollowupDate, master.ProposalAmount, " +
                "master.ProposalDate, master.ProposalStatus, master.ProposalNumber, master.TechnicianName, " +
                "options.OptionID, options.SysOrEquipmentTypeName AS EquipmentTypeName,((CASE WHEN (master.ProposalSignature IS NULL OR master.ProposalSignature = '') THEN 1 ELSE master.ProposalSignatureSyncStatus END) AND master.SynchStatus) AS SynchStatus,master.DataStatus,master.LastSyncDate " +
                "FROM esm_proposal_master AS master " +
                "LEFT JOIN esm_proposal_options AS options " +
                "ON options.ProposalID = master.ProposalID AND options.IsSelected = '1' " +
                "WHERE " + SEARCH_CRITERIA + "" +
                "  AND master.TechnicianID = (SELECT ID FROM technician) AND master.CreatedDate <= '" + ESMUtils.getCurrentDateLastSecond() + "'" +
                " AND master.CreatedDate >= '" + getDayBefore(-30) + "'" +
                " LIMIT " + MAX_VIEWABLE_COUNT + " OFFSET " + currentIndex;
        return query;
    }

    /**
     * Same SELECT as getQuery, with an extra OR-match of the term against the proposal number,
     * customer name and customer e-mail; it pairs with getCountSearch for paging.
     */
    private String getSearchQuery(String searchTerm) {
        // SQL Query to get Data from respective Tables.
        String safeTerm = searchTerm.replace("'", "''");
        int currentIndex = 0;
        currentIndex = CURRENT_OFFSET * MAX_VIEWABLE_COUNT;
        String query = "SELECT master.ProposalID,master.PropPID, master.ProposalCurrentStep,master.IsNewWayProposal as IsNewWayProposal, master.CustomerName,master.CustomerID,master.CusPID,master.ServiceLocationID,master.ServLocPID, " +
                "master.IsSysOrEquipment, master.NextFollowupDate, master.ProposalAmount, " +
                "master.ProposalDate, master.ProposalStatus, master.ProposalNumber, master.TechnicianName, " +
                "options.OptionID, options.SysOrEquipmentTypeName AS EquipmentTypeName,((CASE WHEN (master.ProposalSignature IS NULL OR master.ProposalSignature = '') THEN 1 ELSE master.ProposalSignatureSyncStatus END) AND master.SynchStatus) AS SynchStatus,master.DataStatus,master.LastSyncDate " +
                "FROM esm_proposal_master AS master " +
                "LEFT JOIN esm_proposal_options AS options " +
                "ON options.ProposalID = master.ProposalID AND options.IsSelected = '1'   WHERE  "
                + SEARCH_CRITERIA + "" +
                " AND master.TechnicianID = (SELECT ID FROM technician) " +
                "AND (master.ProposalNumber LIKE '%" + safeTerm + "%' OR master.CustomerName LIKE '%" + safeTerm + "%' OR master.CusEmailAddress LIKE '%" + safeTerm + "%')" +
                " AND master.CreatedDate <= '" + ESMUtils.getCurrentDateLastSecond() + "'" +
                " AND master.CreatedDate >= '" + getDayBefore(-30) + "'" +
                " LIMIT " + MAX_VIEWABLE_COUNT + " OFFSET " + currentIndex;
        return query;
    }

    /**
     * Invokes the ESMViewClosedListAdapter and sets it to the monthly sales list.
     *
     * @param query, which fetches the proposals to display in the monthly sales list
     */
    private void setAdapter(String query) {
        // Each call builds a new adapter from only the current page's rows and replaces the
        // previous one in the list view.
        SQLiteDatabase database = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        Cursor cursor = database.rawQuery(query, null);
        ArrayList<JSONObject> items = new ArrayList<JSONObject>();
        while (cursor.moveToNext()) {
            JSONObject object = new JSONObject();
            // Every column is read in its own try block, so a column that cannot be read leaves
            // only its own key out of the object and does not skip the row.
            try {
                object.put("ProposalID", cursor.getString(cursor.getColumnIndex("ProposalID")));
            } catch (Exception e) {
            }
            try {
                object.put("CustomerName", cursor.getString(cursor.getColumnIndex("CustomerName")));
            } catch (Exception e) {
            }
            try {
                object.put("CustomerID", cursor.getString(cursor.getColumnIndex("CustomerID")));
            } catch (Exception e) {
            }
            try {
                object.put("CusPID", cursor.getString(cursor.getColumnIndex("CusPID")));
            } catch (Exception e) {
            }
            try {
                object.put("ServiceLocationID", cursor.getString(cursor.getColumnIndex("ServiceLocationID")));
            } catch (Exception e) {
            }
            try {
                object.put("ServLocPID", cursor.getString(cursor.getColumnIndex("ServLocPID")));
            } catch (Exception e) {
            }
            try {
                object.put("TechnicianName", cursor.getString(cursor.getColumnIndex("TechnicianName")));
            } catch (Exception e) {
            }
            try {
                object.put("EquipmentType", cursor.getString(cursor.getColumnIndex("EquipmentTypeName")));
            } catch (Exception e) {
            }
            try {
                String optionID = cursor.getString(cursor.getColumnIndex("OptionID"));

                // Prefer the proposal number of the selected option, fall back to the master one
                String proposalPID = "";
                // An option's proposal number is used only when the row has an option and ESMUtils
                // returns a non-empty number for it; otherwise the master ProposalNumber column is
                // used.
                if (optionID != null && !optionID.isEmpty() && !ESMUtils.getProposalNumberFromOption(this, optionID).isEmpty()) {
                    proposalPID = ESMUtils.getProposalNumberFromOption(this, optionID);
                }

                if (!proposalPID.isEmpty()) {
                    object.put("ProposalNumber", proposalPID);
                } else {
                    object.put("ProposalNumber", cursor.getString(cursor.getColumnIndex("ProposalNumber")));
                }
            } catch (Exception e) {

            }

            try {
                object.put("ProposalDate", cursor.getString(cursor.getColumnIndex("ProposalDate")));
            } catch (Exception e) {
            }

            try {
                object.put("NextFollowupDate", cursor.getString(cursor.getColumnIndex("NextFollowupDate")));
            } catch (Exception e) {
            }
            try {
                // The amount is read as a float and stored as its string form, for example
                // "1250.0".
                object.put("ProposalAmount", "" + cursor.getFloat(cursor.getColumnIndex("ProposalAmount")));
            } catch (Exception e) {
            }
            try {
                object.put("ProposalStatus", cursor.getString(cursor.getColumnIndex("ProposalStatus")));
            } catch (Exception e) {
            }
            try {
                object.put("OptionID", cursor.getString(cursor.getColumnIndex("OptionID")));
            } catch (Exception e) {
            }
            try {
                object.put("ProposalCurrentStep", cursor.getString(cursor.getColumnIndex("ProposalCurrentStep")));
            } catch (Exception e) {
            }
            try {
                object.put("DataStatus", cursor.getInt(cursor.getColumnIndex("DataStatus")));
            } catch (Exception e) {
            }
            try {
                object.put("SynchStatus", cursor.getInt(cursor.getColumnIndex("SynchStatus")));
            } catch (Exception e) {
            }
            try {
                object.put("PropPID", cursor.getInt(cursor.getColumnIndex("PropPID")));
            } catch (Exception e) {
            }
            try {
                object.put("LastSyncDate", cursor.getInt(cursor.getColumnIndex("LastSyncDate")));
            } catch (Exception e) {
            }
            try {
                object.put("IsNewWayProposal", cursor.getInt(cursor.getColumnIndex("IsNewWayProposal")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                items.add(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        // Passing this as the callback lets the adapter call simpleCallBack to trigger a reload.
        adapter = new ESMViewClosedListAdapter(this, items, this);
        lvEsmViewClosed.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Next and previous only move CURRENT_OFFSET and re-query; they keep the totals from the
        // last count and the current filter mode.
        if (id == R.id.btnNext_closed_list) {
            if (CURRENT_OFFSET < (PAGE_COUNT - 1)) {
                CURRENT_OFFSET += 1;
                setCurrentPage();
                setAdapter(activeSearch.length() > 0 ? getSearchQuery(activeSearch) : getQuery());
            }
        } else if (id == R.id.btnPrevious_closed_list) {
            if (CURRENT_OFFSET > 0) {
                CURRENT_OFFSET -= 1;
                setCurrentPage();
                setAdapter(activeSearch.length() > 0 ? getSearchQuery(activeSearch) : getQuery());
            }
        } else if (id == R.id.btnSearch) {
            // An empty field is ignored here; clearing the search is handled by the text watcher.
            if (edt_search.getText().toString().length() > 0) {
                resetValues();
                activeSearch = edt_search.getText().toString();
                // The count runs before the page load so the pager label and buttons reflect the
                // new filter. Both calls use the same term as activeSearch.
                getCountSearch(edt_search.getText().toString());
                setAdapter(getSearchQuery(edt_search.getText().toString()));
            }
        }
    }

    // Get previous date according to days before
    private String getDayBefore(int days) {
        // The time part is a literal "00:00:00" in the pattern, so the result is always midnight
        // of the target day.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        Calendar calender = Calendar.getInstance();
        calender.setTime(new Date());
        // A negative value moves back in time; Calendar rolls across month and year boundaries.
        calender.add(Calendar.DATE, days);
        return dateFormat.format(calender.getTime());
    }

    @Override
    public void simpleCallBack(Integer selectedPosition, String weArecalledBecause, Object mSelectedData) {
        Log.e("TESTLOG", weArecalledBecause);
        // Only the reason "123" triggers a reload. It reloads the current page with the unfiltered
        // getQuery and does not recount the rows.
        if (weArecalledBecause.equalsIgnoreCase("123")) {
            setAdapter(getQuery());
        }
    }
}

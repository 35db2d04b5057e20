/*
 * Lists the current technician's overdue proposals from the local "hvac" SQLite database in pages
 * of ten. A proposal is overdue when its next follow-up date is before today, its status is draft,
 * open or presented (any letter case), and its current step is not '-1'. onResume looks up the
 * views, wires the listeners, clears any search, counts the matching rows and loads the page at
 * the current index. The shared fields TOTAL_COUNT, PAGE_COUNT, CURRENT_OFFSET and activeSearch
 * carry paging and search state between the count methods, the query builders and the click
 * handlers. The list adapter can also call back into the activity to reload the list.
 */
package com.britevio.view.activity;

import android.app.Activity;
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

import java.util.ArrayList;

import org.json.JSONObject;

public class ESMViewOverDueProposal extends Activity implements View.OnClickListener, SimpleCallback<Integer, String, Object> {

    /**
     * Page size, used both as the SQL LIMIT and as the divisor when computing PAGE_COUNT.
     */
    private int MAX_VIEWABLE_COUNT = 10;
    /**
     * Number of rows matching the current filter, set by getCount or getCountSearch.
     */
    private int TOTAL_COUNT = 0;
    private int PAGE_COUNT = 0;
    /**
     * Zero-based page index, not a row offset: the query builders multiply it by the page size, so
     * index 2 becomes OFFSET 20.
     */
    private int CURRENT_OFFSET = 0;
    /**
     * Null means the unfiltered list; when set, Next and Previous page through the search results
     * using this term.
     */
    private String activeSearch = null;
    ImageView btn_next, btn_previous, iv_search;
    ListView lvEsmViewClosed;
    TextView tv_page;

    /*Actionbar Search Widget*/
    EditText edt_search;

    ESMViewClosedListAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esm_view_closed);

        TabUtls tu1 = new TabUtls(this);
        tu1.setGradient(0xFF7F7F7F, 0xFF3F3F3F);// 1st color, 2nd color
        tu1.setTabs(R.id.welcome_tab6);
        tu1.setDrawer1(false);
        ((TextViewDrawer) findViewById(R.id.title)).setText("OverDue List");


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs Utls.checkTodayLogin each time the activity comes back from the stopped state.
        Utls.checkTodayLogin(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Views are looked up here, before getCount, because setCurrentPage writes to tv_page and
        // the navigation buttons. CURRENT_OFFSET is not reset, so returning to the activity
        // reloads the same page index without the search filter.
        initUi();
        registerUIEvents();
        activeSearch = null;
        getCount();
        setAdapter(getQuery());
    }

    private void getCount() {
        // Uses the same WHERE clause as getQuery so the page count matches the rows listed.
        // NextFollowupDate is compared as text with ESMUtils.getCurrentDate(), keeping rows
        // strictly before it, and the technician comes from the technician table.
        String COUNT_QUERY = "SELECT COUNT(" + "*" + ") AS Count FROM esm_proposal_master AS master WHERE  NextFollowupDate  <  " + "'" + ESMUtils.getCurrentDate() + "'" + " AND (ProposalStatus = 'draft' COLLATE NOCASE OR ProposalStatus= 'Open' COLLATE NOCASE OR ProposalStatus= 'presented' COLLATE NOCASE)  AND master.TechnicianID = (SELECT ID FROM technician)  AND master.ProposalCurrentStep!=" + "'-1'";
        SQLiteDatabase database = openOrCreateDatabase("hvac",
                MODE_PRIVATE, null);
        Cursor cursor = database.rawQuery(COUNT_QUERY, null);
        // COUNT(*) always yields exactly one row, so moveToFirst succeeds even when nothing
        // matches and getInt(0) returns 0.
        cursor.moveToFirst();
        TOTAL_COUNT = cursor.getInt(0);
        cursor.close();

        // Ceiling division: 23 rows gives 2 with remainder 3, so 3 pages; 20 rows gives exactly 2;
        // 0 rows gives 0 pages.
        PAGE_COUNT = TOTAL_COUNT / MAX_VIEWABLE_COUNT;
        if (TOTAL_COUNT % MAX_VIEWABLE_COUNT != 0)
            PAGE_COUNT++;
        setCurrentPage();
    }

    private void getCountSearch(String search_key) {
        // If anything in the block throws, the counts keep their previous values, which are zero
        // when called from the search button because resetValues runs first. setCurrentPage still
        // runs after the catch.
        try {
            // escape quotes so the term stays inside the SQL literal
            search_key = search_key.replace("'", "''");
            // Adds a substring match on proposal number, customer name or customer email, the same
            // filter getSearchQuery applies, so the count lines up with the rows shown.
            String COUNT_QUERY = "SELECT COUNT(" + "*" + ") AS Count FROM esm_proposal_master AS master  " +
                    "WHERE NextFollowupDate  <  " + "'" + ESMUtils.getCurrentDate() + "'" +
                    " AND (ProposalStatus = 'draft' COLLATE NOCASE OR ProposalStatus= 'Open' COLLATE NOCASE OR ProposalStatus= 'presented' COLLATE NOCASE)  " +
                    "AND master.TechnicianID = (SELECT ID FROM technician)  AND master.ProposalCurrentStep!=" + "'-1'" +
                    " AND (master.ProposalNumber LIKE '%" + search_key + "%' OR master.CustomerName LIKE '%" + search_key + "%' OR master.CusEmailAddress LIKE '%" + search_key + "%')";
            SQLiteDatabase database = openOrCreateDatabase("hvac",
                    MODE_PRIVATE, null);
            Cursor cursor = database.rawQuery(COUNT_QUERY, null);
            cursor.moveToFirst();
            TOTAL_COUNT = cursor.getInt(0);
            cursor.close();

            PAGE_COUNT = TOTAL_COUNT / MAX_VIEWABLE_COUNT;
            if (TOTAL_COUNT % MAX_VIEWABLE_COUNT != 0)
                PAGE_COUNT++;
        } catch (Exception e) {
        }
        setCurrentPage();
    }

    private void setCurrentPage() {

        // The label shows a one-based page number over PAGE_COUNT, for example "1/3" at index 0.
        // With no rows the index stays 0, so the label reads "0/0" rather than "1/0".
        if (TOTAL_COUNT == 0) {
            tv_page.setText(CURRENT_OFFSET + "/" + PAGE_COUNT);
        } else {
            tv_page.setText((CURRENT_OFFSET + 1) + "/" + PAGE_COUNT);
        }

        // Next is enabled only before the last page: with 3 pages, index 2 disables it. With 0
        // pages both buttons end up disabled.
        if (CURRENT_OFFSET < PAGE_COUNT - 1) {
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
     * Clears paging and search before a new search, or when the search field is emptied, so the
     * new count and the query start from page index 0.
     */
    private void resetValues() {
        TOTAL_COUNT = 0;
        PAGE_COUNT = 0;
        CURRENT_OFFSET = 0;
        activeSearch = null;
    }

    private void initUi() {

        btn_next = (ImageView) findViewById(R.id.btnNext_closed_list);
        btn_previous = (ImageView) findViewById(R.id.btnPrevious_closed_list);
        tv_page = (TextView) findViewById(R.id.tvPages_closed_list);
        lvEsmViewClosed = (ListView) findViewById(R.id.lvEsmViewClosed);

        edt_search = (EditText) findViewById(R.id.edt_search_actionbar);
        iv_search = (ImageView) findViewById(R.id.btnSearch);

        // The back button only finishes this activity.
        Button btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

    }

    private void registerUIEvents() {
        btn_next.setOnClickListener(this);
        btn_previous.setOnClickListener(this);
        iv_search.setOnClickListener(this);

        // Typing alone runs no search; searching happens only through the search button. When the
        // field becomes empty, the list returns to the unfiltered first page with fresh counts.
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
                    getCount();
                    setAdapter(getQuery());
                }
            }
        });
    }

    private String getQuery() {
        // Converts the page index to a row offset, for example index 1 with page size 10 gives
        // OFFSET 10.
        int offset = CURRENT_OFFSET * MAX_VIEWABLE_COUNT;

        // The LEFT JOIN brings in the option marked IsSelected='1' while keeping proposals that
        // have none, in which case OptionID and EquipmentTypeName are null. In the SynchStatus
        // expression, a missing or empty signature counts as synced (1), so the result equals
        // master.SynchStatus. Otherwise the result is the AND of both flags: a signature sync
        // status of 0 with SynchStatus 1 gives 0.
        return "SELECT " +
                "master.ProposalID," +
                "master.PropPID," +
                "master.IsNewWayProposal as IsNewWayProposal," +
                "master.ProposalCurrentStep, " +
                "master.CustomerName," +
                "master.CustomerID," +
                "master.CusPID," +
                "master.ServiceLocationID," +
                "master.ServLocPID, " +
                "master.IsSysOrEquipment, " +
                "master.NextFollowupDate, " +
                "master.ProposalAmount, " +
                "master.ProposalDate, " +
                "master.ProposalStatus, " +
                "master.ProposalNumber, " +
                "master.TechnicianName, " +
                "options.OptionID, " +
                "options.SysOrEquipmentTypeName AS EquipmentTypeName," +
                "((CASE WHEN (master.ProposalSignature IS NULL OR master.ProposalSignature = '') THEN 1 ELSE master.ProposalSignatureSyncStatus END) AND master.SynchStatus) AS SynchStatus," +
                "master.DataStatus," +
                "master.LastSyncDate " +
                "FROM esm_proposal_master AS master " +
                "LEFT JOIN esm_proposal_options AS options ON options.ProposalID=master.ProposalID AND options.IsSelected='1'  " +
                "WHERE NextFollowupDate  <  " + "'" + ESMUtils.getCurrentDate() + "'" + " AND (ProposalStatus = 'draft' COLLATE NOCASE OR ProposalStatus= 'Open' COLLATE NOCASE OR ProposalStatus= 'presented' COLLATE NOCASE)  AND master.TechnicianID = (SELECT ID FROM technician) " +
                " AND master.ProposalCurrentStep!=" + "'-1'" + " ORDER BY master.NextFollowupDate " + " LIMIT " + MAX_VIEWABLE_COUNT + " OFFSET " + offset;

    }

    /**
     * Same columns, join and ordering as getQuery plus the LIKE filter. It reads CURRENT_OFFSET,
     * so Next and Previous can page through search results.
     */
    private String getSearchQuery(String searchKey) {
        int offset = CURRENT_OFFSET * MAX_VIEWABLE_COUNT;
        // escape quotes so the term stays inside the SQL literal
        searchKey = searchKey.replace("'", "''");
        return "SELECT " +
                "master.ProposalID," +
                "master.PropPID," +
                "master.IsNewWayProposal as IsNewWayProposal, " +
                "master.ProposalCurrentStep," +
                "master.CustomerName," +
                "master.CustomerID," +
                "master.CusPID," +
                "master.ServiceLocationID," +
                "master.ServLocPID, " +
                "master.IsSysOrEquipment, " +
                "master.NextFollowupDate, " +
                "master.ProposalAmount, " +
                "master.ProposalDate, " +
                "master.ProposalStatus, " +
                "master.ProposalNumber, " +
                "master.TechnicianName, " +
                "options.OptionID," +
                "options.SysOrEquipmentTypeName AS EquipmentTypeName," +
                "((CASE WHEN (master.ProposalSignature IS NULL OR master.ProposalSignature = '') THEN 1 ELSE master.ProposalSignatureSyncStatus END) AND master.SynchStatus) AS SynchStatus," +
                "master.DataStatus," +
                "master.LastSyncDate " +
                "FROM esm_proposal_master AS master " +
                "LEFT JOIN esm_proposal_options AS options ON options.ProposalID=master.ProposalID AND options.IsSelected='1'  " +
                "WHERE NextFollowupDate  <  " + "'" + ESMUtils.getCurrentDate() + "'" + " AND (ProposalStatus = 'draft' COLLATE NOCASE OR ProposalStatus= 'Open' COLLATE NOCASE OR ProposalStatus= 'presented' COLLATE NOCASE) AND master.TechnicianID = (SELECT ID FROM technician) " +
                " AND master.ProposalCurrentStep!=" + "'-1'" + " AND (master.ProposalNumber LIKE '%" + searchKey + "%' OR master.CustomerName LIKE '%" + searchKey + "%' OR master.CusEmailAddress LIKE '%" + searchKey + "%') ORDER BY master.NextFollowupDate" + " LIMIT " + MAX_VIEWABLE_COUNT + " OFFSET " + offset;
    }

    /**
     * Runs the given query and turns each row into a JSONObject. The list goes to
     * ESMViewClosedListAdapter, with this activity as its SimpleCallback. Each column is read in
     * its own try block, so a missing or failing column leaves only that key out of the row's
     * object.
     */
    private void setAdapter(String QUERY) {
        SQLiteDatabase database = openOrCreateDatabase("hvac",
                MODE_PRIVATE, null);
        Cursor cursor = database.rawQuery(QUERY, null);

        JSONObject object;
        ArrayList<JSONObject> list = new ArrayList<JSONObject>();
        while (cursor.moveToNext()) {
            object = new JSONObject();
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
                // The query aliases this column as EquipmentTypeName, but it is stored under the
                // key "EquipmentType".
                object.put("EquipmentType", cursor.getString(cursor.getColumnIndex("EquipmentTypeName")));
            } catch (Exception e) {
            }

            // ProposalNumber prefers the number that ESMUtils.getProposalNumberFromOption returns
            // for the selected option. A null or empty OptionID, or an empty lookup result, falls
            // back to the master row's ProposalNumber.
            try {
                String optionId = cursor.getString(cursor.getColumnIndex("OptionID"));
                if (optionId != null && !optionId.isEmpty() && !ESMUtils.getProposalNumberFromOption(this, optionId).isEmpty()) {
                    optionId = ESMUtils.getProposalNumberFromOption(this, optionId);
                } else {
                    optionId = "";
                }
                if (!optionId.isEmpty()) {
                    object.put("ProposalNumber", optionId);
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
                // The amount is read as a float and stored as a string, so 1250 becomes "1250.0".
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
                // DataStatus, SynchStatus, PropPID, LastSyncDate and IsNewWayProposal are stored
                // as ints rather than strings.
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
                list.add(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The cursor is closed once every row is copied, before the adapter is built from the
        // list.
        cursor.close();

        // A new adapter is created on every load and replaces the previous one on the ListView.
        adapter = new ESMViewClosedListAdapter(this, list, this);
        lvEsmViewClosed.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNext_closed_list:
                // Each button moves the index only within bounds. It refreshes the label and
                // buttons first, then reloads the page with the search query if activeSearch is
                // set, or the unfiltered query otherwise.
                if (CURRENT_OFFSET < PAGE_COUNT - 1) {
                    CURRENT_OFFSET++;
                    setCurrentPage();
                    setAdapter(activeSearch == null ? getQuery() : getSearchQuery(activeSearch));
                }

                break;
            case R.id.btnPrevious_closed_list:
                if (CURRENT_OFFSET > 0) {
                    CURRENT_OFFSET--;
                    setCurrentPage();
                    setAdapter(activeSearch == null ? getQuery() : getSearchQuery(activeSearch));
                }
                break;

            case R.id.btnSearch:

                // An empty field is ignored. Otherwise paging is reset, the term is stored for
                // later page turns, the matches are counted and the first page of results is
                // loaded.
                if (edt_search.getText().toString().length() > 0) {
                    resetValues();
                    activeSearch = edt_search.getText().toString();
                    getCountSearch(edt_search.getText().toString());
                    setAdapter(getSearchQuery(edt_search.getText().toString()));
                }
                break;
        }
    }

    @Override
    public void simpleCallBack(Integer code, String key, Object value) {
        // Logs the key, then reloads only for the key "123". That reload uses the unfiltered query
        // at the current page index, even if a search is active, and does not recount pages.
        Log.e("TESTLOG", key);
        if (key.equalsIgnoreCase("123")) {
            setAdapter(getQuery());
        }
    }


}

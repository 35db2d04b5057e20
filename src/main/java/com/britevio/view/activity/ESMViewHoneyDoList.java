/*
 * Shows the current technician's proposals whose next follow-up date is today or later and whose
 * current step is not '-1', read from the local "hvac" SQLite database ten rows per page. onResume
 * clears the search, counts the matching rows to set the page total and indicator, then loads one
 * page. Next and Previous move CURRENT_OFFSET and rerun whichever query currentSearch selects,
 * while the search button counts and loads filtered rows. Each row becomes a JSONObject handed to
 * ESMViewClosedListAdapter, and simpleCallBack reloads the unfiltered page when it receives
 * request id "123".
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

/**
 * Implements OnClickListener so the paging and search buttons share one onClick, and
 * SimpleCallback so the adapter, which is given this activity, can call back into it.
 */
public class ESMViewHoneyDoList extends Activity implements View.OnClickListener, SimpleCallback<Integer, String, Object> {
    /**
     * Rows per page, used both as the SQL LIMIT and as the divisor for PAGE_COUNT.
     */
    private int MAX_VIEWABLE_COUNT = 10;
    /**
     * Number of matching rows from the most recent count query, either unfiltered or searched.
     */
    private int TOTAL_COUNT = 0;
    /**
     * Ceiling of TOTAL_COUNT / MAX_VIEWABLE_COUNT, for example 23 rows gives 3 pages; 0 when
     * nothing matches.
     */
    private int PAGE_COUNT = 0;
    /**
     * Zero-based page index, not a row offset; the queries multiply it by MAX_VIEWABLE_COUNT to
     * get the rows to skip.
     */
    private int CURRENT_OFFSET = 0;
    /**
     * Search text last applied with the search button; empty means the unfiltered list. Typing
     * alone does not change it, so paging keeps using the last applied filter.
     */
    private String currentSearch = "";
    ImageView btn_next;
    ImageView btn_previous;
    TextView tv_page;
    ListView lvEsmViewClosed;
    ESMViewClosedListAdapter adapter;
    EditText edt_search;
    ImageView iv_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esm_view_closed);
        TabUtls tabUtls = new TabUtls(this);
        tabUtls.setGradient(-8421505, -12632257);
        tabUtls.setTabs(R.id.welcome_tab6);
        tabUtls.setDrawer1(false);
        TextViewDrawer textViewDrawer = (TextViewDrawer) findViewById(androidx.media.R.id.title);
        textViewDrawer.setText("Honey Do List");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Utls.checkTodayLogin(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initUi();
        registerUIEvents();
        currentSearch = "";
        getCount();
        setAdapter(getQuery());
    }

    /**
     * Counts rows with the same WHERE clause as getQuery, so the page total matches what paging
     * can reach. It then refreshes the indicator and the button states.
     */
    private void getCount() {
        SQLiteDatabase sqLiteDatabase = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        // The follow-up date is compared as text against ESMUtils.getCurrentDate(), so rows
        // qualify by string order against today's value.
        String get_count_query = "SELECT COUNT(*) AS Count FROM esm_proposal_master AS master WHERE master.NextFollowupDate >= '" + ESMUtils.getCurrentDate() + "' AND  ProposalCurrentStep != '-1' AND master.TechnicianID = (SELECT ID FROM technician)";
        Cursor cursor = sqLiteDatabase.rawQuery(get_count_query, null);
        // COUNT(*) returns exactly one row, so the first column can be read right after
        // moveToFirst without a check.
        cursor.moveToFirst();
        TOTAL_COUNT = cursor.getInt(0);
        cursor.close();
        // Integer division plus one for any remainder gives the ceiling: 23 / 10 = 2, the
        // remainder 3 adds a page, giving 3; 20 rows give exactly 2.
        PAGE_COUNT = TOTAL_COUNT / MAX_VIEWABLE_COUNT;
        if (TOTAL_COUNT % MAX_VIEWABLE_COUNT != 0) {
            PAGE_COUNT++;
        }
        setCurrentPage();
    }

    /**
     * Counts with the same LIKE filter as getSearchQuery. If anything throws, TOTAL_COUNT and
     * PAGE_COUNT keep the zeros that resetValues set before the call from onClick.
     */
    private void getCountSearch(String search) {

        try {
            // escape quotes so the search text stays inside the SQL literal
            String escaped = search.replace("'", "''");
            SQLiteDatabase sqLiteDatabase = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
            // The count filters on CustomerName, as getSearchQuery() does, so the two report the
            // same total for the same text.
            String get_count_query = "SELECT COUNT(*) AS Count FROM esm_proposal_master AS master WHERE master.NextFollowupDate >= '" + ESMUtils.getCurrentDate() + "' AND  ProposalCurrentStep != '-1' AND (master.ProposalNumber LIKE '%" + escaped + "%' OR master.CustomerName LIKE '%" + escaped + "%')  AND master.TechnicianID = (SELECT ID FROM technician)";
            Cursor cursor = sqLiteDatabase.rawQuery(get_count_query, null);
            cursor.moveToFirst();
            TOTAL_COUNT = cursor.getInt(0);
            cursor.close();
            PAGE_COUNT = TOTAL_COUNT / MAX_VIEWABLE_COUNT;
            if (TOTAL_COUNT % MAX_VIEWABLE_COUNT != 0) {
                PAGE_COUNT++;
            }
        } catch (Exception e) {

        }


        // Outside the try, so the indicator and the buttons are refreshed even when the count
        // fails.
        setCurrentPage();
    }

    /**
     * Shows a one-based "page/total" label: offset 1 of 3 pages shows "2/3". With no rows the
     * offset is not incremented, so the label reads "0/0".
     */
    private void setCurrentPage() {
        int b = CURRENT_OFFSET;
        if (TOTAL_COUNT != 0) {
            b++;
        }
        String page = "" + b + "/" + PAGE_COUNT;
        tv_page.setText(page);

        // Next is enabled only while a later page exists. Offset 2 of 3 pages disables it, and
        // with PAGE_COUNT 0 the test 0 < -1 fails, so both buttons are disabled.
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
     * Returns to the first page with empty totals before a fresh count. Used when a new search is
     * applied and when the search field is cleared.
     */
    private void resetValues() {
        TOTAL_COUNT = 0;
        PAGE_COUNT = 0;
        CURRENT_OFFSET = 0;
    }

    /**
     * Rebinds the views on every onResume; the back button simply finishes the activity.
     */
    private void initUi() {
        btn_next = (ImageView) findViewById(R.id.btnNext_closed_list);
        btn_previous = (ImageView) findViewById(R.id.btnPrevious_closed_list);
        tv_page = (TextView) findViewById(R.id.tvPages_closed_list);
        lvEsmViewClosed = (ListView) findViewById(R.id.lvEsmViewClosed);
        edt_search = (EditText) findViewById(R.id.edt_search_actionbar);
        iv_search = (ImageView)findViewById(R.id.btnSearch);

        Button btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The buttons route to this activity's onClick. The text watcher acts only on
     * afterTextChanged; the other two callbacks are empty.
     */
    private void registerUIEvents() {
        btn_next.setOnClickListener(this);
        btn_previous.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field restores the unfiltered list from the first page. Non-empty
                // text is applied only through the search button.
                if (s.toString().length() == 0) {
                    currentSearch = "";
                    resetValues();
                    getCount();
                    setAdapter(getQuery());
                }
            }
        });
    }

    /**
     * Builds one page of the unfiltered list, ordered by NextFollowupDate so the earliest
     * follow-up comes first; offset 2 gives OFFSET 20. The LEFT JOIN keeps proposals with no
     * selected option, leaving OptionID and EquipmentTypeName null. In SynchStatus, an empty or
     * null signature counts as synced (1), so the result follows master.SynchStatus alone.
     * Otherwise both flags must be non-zero: a signature with ProposalSignatureSyncStatus 0 yields
     * 0.
     */
    private String getQuery() {
        int skip = MAX_VIEWABLE_COUNT * CURRENT_OFFSET;
        return "SELECT master.ProposalID,master.PropPID,master.ProposalCurrentStep,master.IsNewWayProposal as IsNewWayProposal, master.CustomerName,master.CustomerID,master.CusPID,master.ServiceLocationID,master.ServLocPID, master.IsSysOrEquipment, master.NextFollowupDate, master.ProposalAmount, master.ProposalDate, master.ProposalStatus, master.ProposalNumber, master.TechnicianName, options.OptionID, options.SysOrEquipmentTypeName AS EquipmentTypeName,((CASE WHEN (master.ProposalSignature IS NULL OR master.ProposalSignature = '') THEN 1 ELSE master.ProposalSignatureSyncStatus END) AND master.SynchStatus) AS SynchStatus,master.DataStatus,master.LastSyncDate FROM esm_proposal_master AS master LEFT JOIN esm_proposal_options AS options ON options.ProposalID=master.ProposalID AND options.IsSelected='1' WHERE master.NextFollowupDate >= '"+ ESMUtils.getCurrentDate() +"' AND  ProposalCurrentStep != '-1'  AND master.TechnicianID = (SELECT ID FROM technician) ORDER BY master.NextFollowupDate LIMIT " + MAX_VIEWABLE_COUNT + " OFFSET " + skip;
    }

    /**
     * Same columns, join, order and paging as getQuery, plus a filter on ProposalNumber or
     * CustomerName. The surrounding % makes it a substring match, so "12" matches "P-1234".
     */
    private String getSearchQuery(String search) {
        int skip = MAX_VIEWABLE_COUNT * CURRENT_OFFSET;
        // escape quotes so the search text stays inside the SQL literal
        String escaped = search.replace("'", "''");
        return "SELECT master.ProposalID,master.PropPID,master.ProposalCurrentStep,master.IsNewWayProposal as IsNewWayProposal, master.CustomerName,master.CustomerID,master.CusPID,master.ServiceLocationID,master.ServLocPID, master.IsSysOrEquipment, master.NextFollowupDate, master.ProposalAmount, master.ProposalDate, master.ProposalStatus, master.ProposalNumber, master.TechnicianName, options.OptionID,options.SysOrEquipmentTypeName AS EquipmentTypeName,((CASE WHEN (master.ProposalSignature IS NULL OR master.ProposalSignature = '') THEN 1 ELSE master.ProposalSignatureSyncStatus END) AND master.SynchStatus) AS SynchStatus,master.DataStatus,master.LastSyncDate FROM esm_proposal_master AS master LEFT JOIN esm_proposal_options AS options ON options.ProposalID=master.ProposalID AND options.IsSelected='1' WHERE master.NextFollowupDate >= '"+ ESMUtils.getCurrentDate() +"' AND  ProposalCurrentStep != '-1'  AND master.TechnicianID = (SELECT ID FROM technician) AND (master.ProposalNumber LIKE '%"+escaped+"%' OR master.CustomerName LIKE '%"+escaped+"%')  ORDER BY master.NextFollowupDate LIMIT " + MAX_VIEWABLE_COUNT + " OFFSET " + skip;
    }

    /**
     * Runs the given page query and turns each row into a JSONObject for the adapter. Each field
     * sits in its own try, so a column that cannot be read leaves out only that key and the rest
     * of the row is kept. A new adapter replaces the previous one on every call.
     */
    private void setAdapter(String query) {
        SQLiteDatabase sqLiteDatabase = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        ArrayList<JSONObject> jsonObjectArrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ProposalID", cursor.getString(cursor.getColumnIndex("ProposalID")));
            } catch (Exception e) {
            }
            try {
                jsonObject.put("CustomerName", cursor.getString(cursor.getColumnIndex("CustomerName")));
            } catch (Exception e) {
            }
            try {
                jsonObject.put("CustomerID", cursor.getString(cursor.getColumnIndex("CustomerID")));
            } catch (Exception e) {
            }
            try {
                jsonObject.put("CusPID", cursor.getString(cursor.getColumnIndex("CusPID")));
            } catch (Exception e) {
            }
            try {
                jsonObject.put("ServiceLocationID", cursor.getString(cursor.getColumnIndex("ServiceLocationID")));
            } catch (Exception e) {
            }
            try {
                jsonObject.put("ServLocPID", cursor.getString(cursor.getColumnIndex("ServLocPID")));
            } catch (Exception e) {
            }
            try {
                jsonObject.put("TechnicianName", cursor.getString(cursor.getColumnIndex("TechnicianName")));
            } catch (Exception e) {
            }
            try {
                // The SQL alias EquipmentTypeName is stored under the key "EquipmentType".
                jsonObject.put("EquipmentType", cursor.getString(cursor.getColumnIndex("EquipmentTypeName")));
            } catch (Exception e) {
            }
            try {

                String proposal_No = "";
                String optionId = cursor.getString(cursor.getColumnIndex("OptionID"));

                // A proposal number found through the selected option takes precedence over the
                // master row's number. Because of the LEFT JOIN, OptionID is null when no option
                // is selected, and the master row's number is used then.
                if (optionId != null && !optionId.isEmpty() && !ESMUtils.getProposalNumberFromOption(this, optionId).isEmpty()) {
                    // The option lookup runs a second time here to take the value that the
                    // condition above already checked as non-empty.
                    proposal_No = ESMUtils.getProposalNumberFromOption(this, optionId);
                }

                if (!proposal_No.isEmpty()) {
                    jsonObject.put("ProposalNumber", proposal_No);
                } else {
                    jsonObject.put("ProposalNumber", cursor.getString(cursor.getColumnIndex("ProposalNumber")));
                }


            } catch (Exception e) {
            }
            try {
                jsonObject.put("ProposalDate", cursor.getString(cursor.getColumnIndex("ProposalDate")));
            } catch (Exception e) {
            }
            try {
                jsonObject.put("NextFollowupDate", cursor.getString(cursor.getColumnIndex("NextFollowupDate")));
            } catch (Exception e) {
            }
            try {
                // The amount is read as a float and turned into text, so 150 is stored as "150.0".
                jsonObject.put("ProposalAmount", "" + cursor.getFloat(cursor.getColumnIndex("ProposalAmount")));
            } catch (Exception e) {
            }
            try {
                jsonObject.put("ProposalStatus", cursor.getString(cursor.getColumnIndex("ProposalStatus")));
            } catch (Exception e) {
            }
            try {
                jsonObject.put("OptionID", cursor.getString(cursor.getColumnIndex("OptionID")));
            } catch (Exception e) {
            }
            try {
                jsonObject.put("ProposalCurrentStep", cursor.getString(cursor.getColumnIndex("ProposalCurrentStep")));
            } catch (Exception e) {
            }
            try {
                // These fields are stored as ints, unlike the string fields above, and
                // LastSyncDate is also read with getInt.
                jsonObject.put("DataStatus", cursor.getInt(cursor.getColumnIndex("DataStatus")));
            } catch (Exception e) {
            }

            try {
                jsonObject.put("SynchStatus", cursor.getInt(cursor.getColumnIndex("SynchStatus")));
            } catch (Exception e) {
            }

            try {
                jsonObject.put("PropPID", cursor.getInt(cursor.getColumnIndex("PropPID")));
            } catch (Exception e) {
            }

            try {
                jsonObject.put("LastSyncDate", cursor.getInt(cursor.getColumnIndex("LastSyncDate")));
            } catch (Exception e) {
            }


            try {
                jsonObject.put("IsNewWayProposal", cursor.getInt(cursor.getColumnIndex("IsNewWayProposal")));
            } catch (Exception e) {

                e.printStackTrace();
            }

            try {
                jsonObjectArrayList.add(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        cursor.close();
        // The activity is passed as the adapter's SimpleCallback, which is how simpleCallBack can
        // be reached.
        adapter = new ESMViewClosedListAdapter(this, jsonObjectArrayList, this);

        lvEsmViewClosed.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // One handler covers Next, Previous and Search, told apart by view id.
        int id = v.getId();
        if (id == R.id.btnNext_closed_list) {
            // Next and Previous reload the list last shown, the applied search or the unfiltered
            // list; only the page number moves, by one, kept within 0 to PAGE_COUNT - 1.
            if (CURRENT_OFFSET < PAGE_COUNT - 1) {
                CURRENT_OFFSET++;
                setCurrentPage();
                setAdapter(currentSearch.isEmpty() ? getQuery() : getSearchQuery(currentSearch));
            }
        } else if (id == R.id.btnPrevious_closed_list) {
            if (CURRENT_OFFSET > 0) {
                CURRENT_OFFSET--;
                setCurrentPage();
                setAdapter(currentSearch.isEmpty() ? getQuery() : getSearchQuery(currentSearch));
            }
        } else if (id == R.id.btnSearch) {
            // An empty field is ignored. A new search returns to the first page and stores the
            // text so paging keeps the filter; it counts first so the indicator is right, then
            // loads the rows.
            if (edt_search.getText().toString().length() > 0) {
                resetValues();
                currentSearch = edt_search.getText().toString();
                getCountSearch(edt_search.getText().toString());
                setAdapter(getSearchQuery(edt_search.getText().toString()));
            }
        }

    }

    @Override
    public void simpleCallBack(Integer responseCode, String requestId, Object response) {
        Log.e("TESTLOG", requestId);
        if (requestId.equalsIgnoreCase("123")) {
            setAdapter(getQuery());
        }
    }

}

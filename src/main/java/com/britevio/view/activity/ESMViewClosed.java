/*
 * Lists proposals whose status is Closed, Lost or Won from the local SQLite database "hvac", ten
 * rows per page, with an optional text search. onResume wires the views, counts matching rows and
 * loads the current page; the count methods set TOTAL_COUNT and PAGE_COUNT and refresh the pager,
 * while the query builders add LIMIT and OFFSET derived from CURRENT_OFFSET. setAdapter runs the
 * chosen SQL and turns each row into a JSONObject for the list adapter. The fields CURRENT_OFFSET
 * and activeSearch are shared by all paging paths, and a non-empty activeSearch makes paging use
 * the search query. When the technician's IsViewAllProposal is 0, every query is limited to rows
 * whose TechnicianID equals the ID in the technician table.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.content.Context;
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
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.adapter.ESMViewClosedListAdapter;
import com.britevio.view.customviews.TextViewDrawer;

import java.util.ArrayList;

import org.json.JSONObject;

public class ESMViewClosed extends Activity implements View.OnClickListener, SimpleCallback<Integer, String, Object> {

    ImageView btn_next, btn_previous, iv_search;
    EditText edt_search;
    TextView tv_page;
    ListView lvEsmViewClosed;
    private int MAX_VIEWABLE_COUNT = 10; //SET MAX ROW COUNT
    private int TOTAL_COUNT = 0; //INITIALIZE  TOTAL NUMBER OF ITEMS IN DATABASE
    private int PAGE_COUNT = 0; //INITIALIZE PAGE COUNT
    /**
     * Holds a zero-based page index rather than a row offset; the query builders multiply it by
     * MAX_VIEWABLE_COUNT to get the SQL OFFSET.
     */
    private int CURRENT_OFFSET = 0;    //SET INITIAL OFFSET VALUE
    /**
     * A non-empty value means Next and Previous re-run getSearchQuery with this text instead of
     * getQuery.
     */
    private String activeSearch = "";

    ESMViewClosedListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esm_view_closed);
        TabUtls tabUtls=new TabUtls(this);
        tabUtls.setGradient(0xff7f7f7f, 0xff3f3f3f);
        tabUtls.setTabs(R.id.welcome_tab6);
        tabUtls.setDrawer1(false);
        TextViewDrawer view_all_esm=findViewById(androidx.media.R.id.title);
        view_all_esm.setText("View Closed List");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Utls.checkTodayLogin(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // initUi must run before getCount, because getCount ends in setCurrentPage, which writes
        // to tv_page and the nav buttons found here.
        initUi();
        registerUIEvents();

        // Resuming always drops any search, but CURRENT_OFFSET is not reset here, so the page
        // index held before is reused with the unfiltered query.
        activeSearch = "";
        getCount();     //RETRIEVE TOTAL NUMBER OF ITEMS IN THE DATABASE
        setAdapter(getQuery());     //SET INITIAL ADAPTER OBJECT
    }


    private void getCount() {
    String countQuery = "SELECT COUNT(*) AS Count FROM esm_proposal_master AS master WHERE (master.ProposalStatus='Closed' COLLATE NOCASE OR master.ProposalStatus='Lost' COLLATE NOCASE OR master.ProposalStatus='Won' COLLATE NOCASE) ";

    // The technician filter is appended with a leading AND because the base query ends after its
    // closing parenthesis.
    String countSelectQuery = (Technician.getInstance(this).getIsViewAllProposal()==0) ? (countQuery+" AND master.TechnicianID = (SELECT ID FROM technician)") : (countQuery);

    SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
    Cursor cursor = db.rawQuery(countSelectQuery, null);
        cursor.moveToFirst();
        TOTAL_COUNT = cursor.getInt(0);
        cursor.close();
        // Ceiling division: 23 rows gives 23 / 10 = 2 with remainder 3, so 3 pages; 20 rows gives
        // exactly 2; 0 rows gives 0 pages.
        PAGE_COUNT = TOTAL_COUNT / MAX_VIEWABLE_COUNT;
        if (TOTAL_COUNT % MAX_VIEWABLE_COUNT != 0)
            PAGE_COUNT++;
    setCurrentPage();

}



    private String getSearchQuery(String value) {
        // Page index 2 with ten rows per page skips the first 20 rows.
        int OFFSET = (CURRENT_OFFSET) * MAX_VIEWABLE_COUNT;
        // Doubling single quotes keeps the text inside the SQL string literal, so O'Neil becomes
        // O''Neil.
        String safeValue = value.replace("'", "''");

        // The base ends with "AND " so the technician clause, which itself ends with "AND ", or
        // the search clause can follow directly. The LEFT JOIN keeps proposals with no selected
        // option, giving them a null OptionID. SynchStatus is 1 when there is no signature,
        // otherwise the signature sync status, then combined by SQL AND with master.SynchStatus.
        String countQuery = "SELECT master.ProposalID,master.PropPID, master.ProposalCurrentStep, master.CustomerName,master.CustomerID,master.IsNewWayProposal as IsNewWayProposal,master.CusPID,master.ServiceLocationID,master.ServLocPID, master.IsSysOrEquipment, master.NextFollowupDate, master.ProposalAmount, master.ProposalDate, master.ProposalStatus, master.ProposalNumber, master.TechnicianName, options.OptionID, options.SysOrEquipmentTypeName AS EquipmentTypeName,((CASE WHEN (master.ProposalSignature IS NULL OR master.ProposalSignature = '') THEN 1 ELSE master.ProposalSignatureSyncStatus END) AND master.SynchStatus) AS SynchStatus,master.DataStatus,master.LastSyncDate FROM esm_proposal_master AS master LEFT JOIN esm_proposal_options AS options ON options.ProposalID = master.ProposalID AND options.IsSelected = '1'   WHERE  (master.ProposalStatus='Closed' COLLATE NOCASE OR master.ProposalStatus='Lost' COLLATE NOCASE OR master.ProposalStatus='Won' COLLATE NOCASE) AND ";

        String SelectQuery=(Technician.getInstance(this).getIsViewAllProposal()==0) ? (countQuery+" master.TechnicianID = (SELECT ID FROM technician) AND ") : (countQuery);

        // Matches the text as a substring of the proposal number, the customer name or the
        // customer email.
        String proposalNumber = "(master.ProposalNumber LIKE '%"+safeValue+"%' OR master.CustomerName LIKE '%"+safeValue+"%' OR master.CusEmailAddress LIKE '%"+safeValue+"%')";
        String OFFSET_STR = " LIMIT " + MAX_VIEWABLE_COUNT + " OFFSET " + OFFSET;
        return SelectQuery + proposalNumber + OFFSET_STR;
    }


    /**
     * Shows a one-based page number, except with zero rows, where it shows "0/0". With
     * CURRENT_OFFSET 0 and PAGE_COUNT 3 the label is "1/3", Next is enabled and Previous disabled;
     * at index 2, Next is disabled.
     */
    private void setCurrentPage() {
        if (TOTAL_COUNT == 0) {
            tv_page.setText(CURRENT_OFFSET + "/" + PAGE_COUNT);
        } else {
            tv_page.setText((CURRENT_OFFSET + 1) + "/" + PAGE_COUNT);
        }


        // PAGE_COUNT 0 gives -1 here, so Next is disabled when there are no rows.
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
     * Callers always recount right after this, so zeroed totals never stay on screen.
     */
    private void resetValues() {

        TOTAL_COUNT = 0;
        PAGE_COUNT = 0;
        CURRENT_OFFSET = 0;
    }

    private void initUi() {
        btn_next = findViewById(R.id.btnNext_closed_list);
        btn_previous = findViewById(R.id.btnPrevious_closed_list);
        tv_page = findViewById(R.id.tvPages_closed_list);
        lvEsmViewClosed = findViewById(R.id.lvEsmViewClosed);
        edt_search = findViewById(R.id.edt_search_actionbar);
        iv_search = findViewById(R.id.btnSearch);
        Button btnBack = findViewById(R.id.btnBack);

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
        // Typing does not search; only clearing the field acts, returning to the unfiltered list
        // from its first page. A search runs only from the search button.
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires for every edit that leaves the field empty, so deleting the last character
                // reloads the full list.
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
     * Opens the database on each call and builds a new adapter each time, replacing the old one.
     * Each field has its own try, so a column that is absent from the result, or a failed put,
     * skips only that key and the row is still added.
     */
    private void setAdapter(String query) {
        SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery(query, null);
        ArrayList<JSONObject> proposalList = new ArrayList<>();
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
                jsonObject.put("TechnicianName", cursor.getString(cursor.getColumnIndex("TechnicianName")));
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
                jsonObject.put("EquipmentType", cursor.getString(cursor.getColumnIndex("EquipmentTypeName")));
            } catch (Exception e) {
            }
            try {
                // Prefer the proposal number linked to the selected option, if any
                String optionId = cursor.getString(cursor.getColumnIndex("OptionID"));
                String proposalNumberFromOption = ((optionId != null && !optionId.isEmpty() && (!ESMUtils.getProposalNumberFromOption(this, optionId).isEmpty())) ? (ESMUtils.getProposalNumberFromOption(this, optionId)) : "");
                if (!proposalNumberFromOption.isEmpty()) {
                    jsonObject.put("ProposalNumber", proposalNumberFromOption);
                } else {
                    jsonObject.put("ProposalNumber", cursor.getString(cursor.getColumnIndex("ProposalNumber")));
                }
            }catch (Exception e){}

            try {
                jsonObject.put("ProposalDate", cursor.getString(cursor.getColumnIndex("ProposalDate")));
            } catch (Exception e) {
            }
            try {
                jsonObject.put("NextFollowupDate", cursor.getString(cursor.getColumnIndex("NextFollowupDate")));
            } catch (Exception e) {
            }
            try {
                // The float is turned into text, so an amount of 1250.5 is stored as "1250.5".
                jsonObject.put("ProposalAmount", cursor.getFloat(cursor.getColumnIndex("ProposalAmount")) + "");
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
                // DataStatus, SynchStatus, PropPID, LastSyncDate and IsNewWayProposal are read as
                // ints rather than strings.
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
                proposalList.add(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        // The activity is passed as the SimpleCallback, so the adapter can call simpleCallBack.
        adapter = new ESMViewClosedListAdapter(this, proposalList, ESMViewClosed.this);
        lvEsmViewClosed.setAdapter(adapter);
    }

    /**
     * Builds the unfiltered page query for the current CURRENT_OFFSET; the same status and
     * technician rules as getCount apply, so the page count matches these rows.
     */
    private String getQuery() {
        int OFFSET = (CURRENT_OFFSET) * MAX_VIEWABLE_COUNT;
        String countQuery = "SELECT master.ProposalID,master.PropPID, master.ProposalCurrentStep,master.IsNewWayProposal as IsNewWayProposal, master.CustomerName,master.CustomerID,master.CusPID,master.ServiceLocationID,master.ServLocPID, master.IsSysOrEquipment, master.NextFollowupDate, master.ProposalAmount, master.ProposalDate, master.ProposalStatus, master.ProposalNumber, master.TechnicianName, options.OptionID, options.SysOrEquipmentTypeName AS EquipmentTypeName,((CASE WHEN (master.ProposalSignature IS NULL OR master.ProposalSignature = '') THEN 1 ELSE master.ProposalSignatureSyncStatus END) AND master.SynchStatus) AS SynchStatus,master.DataStatus,master.LastSyncDate FROM esm_proposal_master AS master LEFT JOIN esm_proposal_options AS options ON options.ProposalID = master.ProposalID AND options.IsSelected = '1' WHERE (master.ProposalStatus = 'Closed' COLLATE NOCASE OR master.ProposalStatus = 'Lost' COLLATE NOCASE OR master.ProposalStatus = 'Won' COLLATE NOCASE)  ";

        String SelectQuery = (Technician.getInstance(this).getIsViewAllProposal()==0) ? (countQuery+" AND master.TechnicianID = (SELECT ID FROM technician)") : (countQuery);

        String OFFSET_STR = " LIMIT " + MAX_VIEWABLE_COUNT + " OFFSET " + OFFSET;
        return SelectQuery + OFFSET_STR;

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnNext_closed_list) {
            // These guards repeat the bounds that setCurrentPage uses to enable the buttons, so a
            // click cannot move past the first or last page.
            if (CURRENT_OFFSET < (PAGE_COUNT - 1)) {
                CURRENT_OFFSET++;
                setCurrentPage();
                // The search text saved in activeSearch keeps paging inside the filtered rows.
                setAdapter(activeSearch.length() > 0 ? getSearchQuery(activeSearch) : getQuery());
            }
        } else if (id == R.id.btnPrevious_closed_list) {
            if (CURRENT_OFFSET > 0) {
                CURRENT_OFFSET--;
                setCurrentPage();
                setAdapter(activeSearch.length() > 0 ? getSearchQuery(activeSearch) : getQuery());
            }
        } else if (id == R.id.btnSearch) {
            // An empty field is ignored; clearing is handled by the text watcher instead.
            if (edt_search.getText().toString().length() > 0) {
                // A new search starts again from page index 0 before counting, so the LIMIT and
                // OFFSET begin at the first match.
                resetValues();
                activeSearch = edt_search.getText().toString();
                getCountSearch(edt_search.getText().toString());
                setAdapter(getSearchQuery(edt_search.getText().toString()));
            }
        }

    }

    /**
     * Same count as getCount but with the search clause; the technician clause here comes after
     * the search clause, joined by AND.
     */
    private void getCountSearch(String value) {
        try {
            SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
            String safeValue = value.replace("'", "''");
            String countSelectQuery = "SELECT COUNT(*) AS Count FROM esm_proposal_master AS master WHERE (master.ProposalStatus='Closed' COLLATE NOCASE OR master.ProposalStatus='Lost' COLLATE NOCASE OR master.ProposalStatus='Won' COLLATE NOCASE)  AND (master.ProposalNumber LIKE '%" + safeValue + "%' OR master.CustomerName LIKE '%" + safeValue + "%' OR master.CusEmailAddress LIKE '%"+safeValue+"%')";
            String SelectQuery=(Technician.getInstance(this).getIsViewAllProposal()==0) ? (countSelectQuery+" AND master.TechnicianID = (SELECT ID FROM technician)") : (countSelectQuery);

            Cursor cursor = db.rawQuery(SelectQuery, null);
            cursor.moveToFirst();
            TOTAL_COUNT = cursor.getInt(0);
            cursor.close();
            PAGE_COUNT = TOTAL_COUNT / MAX_VIEWABLE_COUNT;
            if (TOTAL_COUNT % MAX_VIEWABLE_COUNT != 0)
                PAGE_COUNT++;
        } catch (Exception e) {
        }
        // Runs even after a failure, so the pager label and buttons are always refreshed.
        setCurrentPage();
    }

    @Override
    public void simpleCallBack(Integer value, String requestCode, Object data) {
        Log.e("TESTLOG", requestCode);
        if (requestCode.equalsIgnoreCase("123")) {
            setAdapter(getQuery());
        }
    }

}

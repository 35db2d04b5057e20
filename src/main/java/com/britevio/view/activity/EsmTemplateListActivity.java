/*
 * Shows a paged, searchable list of proposal templates read from the local SQLite database "hvac",
 * ten rows per page. A dealer setting read on each resume chooses whether rows come from
 * esm_template_master or from the esm_proposal_master rows flagged IsPropOrTemp = 1. Each load
 * first runs a count method, which sets the total, the page count and the pager labels. It then
 * builds a page query from the current offset and hands the rows to setAdapter as JSON objects.
 * Search typing, the next and previous buttons and the sync or clone callbacks all take this same
 * count-then-query path and share the pagination fields as state.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.TabUtls;
import com.britevio.ppp.Webservices.TemplateSync;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.view.customviews.TextViewDrawer;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Serves as its own click listener for the pager buttons and as the SimpleCallback given to
 * TemplateSync and to the list adapter, so reported results arrive in simpleCallBack.
 */
public class EsmTemplateListActivity extends Activity implements View.OnClickListener, SimpleCallback<Integer, String, Object> {

    //================================>
    // UI
    //================================>
    Button btnNext, btnPrevious;
    TextView tvPages, tvTotalCount;
    ListView lvEsmTemplate;
    EditText etSearch;

    //================================>
    // Pagination & List
    //================================>
    private int MAX_VIEWABLE_COUNT = 10;
    /**
     * Row count of the current source, filtered by the search text when one is entered; set only
     * by getCount or getCountSearch.
     */
    private int TOTAL_COUNT = 0;
    /**
     * Number of pages, rounded up, so 23 rows give 3 pages and 0 rows give 0 pages.
     */
    private int PAGE_COUNT = 0;
    /**
     * Zero-based page index; times MAX_VIEWABLE_COUNT it becomes the SQL OFFSET, and plus one it
     * is the page number shown.
     */
    private int CURRENT_OFFSET = 0;
    /**
     * One-based number of the first row on the current page (1, 11, 21 …), moved by 10 whenever
     * the page changes.
     */
    private int CURRENT_INDEX = 1;

    //Adapter
    EsmTemplateListAdapter adapter;

    /**
     * Zero selects esm_template_master; any other value selects the template rows of
     * esm_proposal_master. Both count and page queries branch on it, so they always read the same
     * table.
     */
    private int CreatePropIsNewWay = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esm_template_list);
        TabUtls tabUtls = new TabUtls(this);
        tabUtls.setGradient(0xff7f7f7f, 0xff3f3f3f);
        tabUtls.setTabs(R.id.welcome_tab6);
        tabUtls.setDrawer1(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //==============================================>
        // Local : Settings
        //==============================================>
        CreatePropIsNewWay = Dealer.getInstance(this).getCreatePropIsNewWay();
        //==============================================>
        // UI Init
        //==============================================>
        initViews();
        registerUIEvents();

        //===============================================
        // Load first page
        //===============================================

        getCount();
        // getCount has to run first so that PAGE_COUNT is already set when setAdapter decides
        // whether to show the pager.
        String query = getQuery();
        setAdapter(query);
    }

    private void initViews() {
        TextViewDrawer title = findViewById(androidx.media.R.id.title);
        title.setText("Proposal Templates");
        btnNext = findViewById(R.id.btnNext);
        btnPrevious = findViewById(R.id.btnPrevious);
        tvPages = findViewById(R.id.tvPages);
        tvTotalCount = findViewById(R.id.tvTotalCount);
        lvEsmTemplate = findViewById(R.id.lvEsmTemplate);
        etSearch = findViewById(R.id.etSearch);
        findViewById(R.id.tvSyncAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TemplateSync templateSync = new TemplateSync();
                // This activity is passed as both context and callback; simpleCallBack reloads the
                // list when a call reports status 1 with the id Sync.
                templateSync.templateUploadSync(EsmTemplateListActivity.this,EsmTemplateListActivity.this,null,null,1);
            }
        });
    }

    private void registerUIEvents() {
        btnNext.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);

        //==============================================>
        // Code for Client Side Live Search
        //==============================================>
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Either branch resets pagination first, so every edit of the search text starts
                // again at page 1. Clearing the box brings back the unfiltered list.
                if (editable.toString().length() == 0) {
                    resetValues();
                    getCount();
                    String query = getQuery();
                    setAdapter(query);

                } else {
                    resetValues();
                    getCountSearch(etSearch.getText().toString());
                    String query = getSearchQuery(etSearch.getText().toString());
                    setAdapter(query);
                }
            }
        });
    }

    private void setAdapter(String query) {
        // The database is opened by name on every load instead of being held in a field.
        SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor rs = db.rawQuery(query, null);
        ArrayList<JSONObject> list = new ArrayList<>();
        if (rs.getCount() > 0) {
            findViewById(R.id.tvBlank).setVisibility(View.GONE);
            // The pager is shown only when the count step found at least one page.
            if (PAGE_COUNT > 0) {
                findViewById(R.id.rlPagination).setVisibility(View.VISIBLE);
            }
            lvEsmTemplate.setVisibility(View.VISIBLE);
            // Each column is read inside its own try, so a column that cannot be read leaves only
            // that key out while the row is still added. TechnicianID and SynchStatus are stored
            // as ints, and the other fields as strings.
            while (rs.moveToNext()) {
                JSONObject j = new JSONObject();
                try {
                    j.put("TemplateID", rs.getString(rs.getColumnIndex("TemplateID")));
                } catch (Exception e) {
                }
                try {
                    j.put("TemplatePID", rs.getString(rs.getColumnIndex("TemplatePID")));
                } catch (Exception e) {
                }
                try {
                    j.put("TemplateName", rs.getString(rs.getColumnIndex("TemplateName")));
                } catch (Exception e) {
                }
                try {
                    j.put("TemplateDate", rs.getString(rs.getColumnIndex("TemplateDate")));
                } catch (Exception e) {
                }
                try {
                    j.put("TechnicianName", rs.getString(rs.getColumnIndex("TechnicianName")));
                } catch (Exception e) {
                }
                try {
                    j.put("TechnicianID", rs.getInt(rs.getColumnIndex("TechnicianID")));
                } catch (Exception e) {
                }
                try {
                    j.put("SynchStatus", rs.getInt(rs.getColumnIndex("SynchStatus")));
                } catch (Exception e) {
                }
                try {
                    list.add(j);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            findViewById(R.id.tvBlank).setVisibility(View.VISIBLE);
            // An empty result hides the list and the pager and shows the blank-state view in their
            // place.
            findViewById(R.id.rlPagination).setVisibility(View.INVISIBLE);
            lvEsmTemplate.setVisibility(View.GONE);
        }
        rs.close();
        // A new adapter is built on every load, even from an empty list, so rows from an earlier
        // page or search never stay on screen.
        adapter = new EsmTemplateListAdapter(EsmTemplateListActivity.this, EsmTemplateListActivity.this, EsmTemplateListActivity.this, list);
        lvEsmTemplate.setAdapter(adapter);
    }

    private String getQuery() {
        int values = MAX_VIEWABLE_COUNT;
        int offsets = CURRENT_OFFSET;
        // Rows to skip: on page 3 the offset is 2, so with 10 rows per page the query skips 20
        // rows.
        int mul = values * offsets;
        String s = "";
        if (CreatePropIsNewWay == 0) {
            // When AddByID is 0 the creator falls back to TechnicianID; otherwise AddByID is
            // reported as TechnicianID.
            s = "SELECT TemplateID,TempPID as TemplatePID,TemplateName,CreatedDate as TemplateDate,AddByUName AS TechnicianName,CASE WHEN AddByID is 0 THEN TechnicianID ELSE AddByID END AS TechnicianID,SynchStatus FROM esm_template_master ORDER BY TemplateName LIMIT " + MAX_VIEWABLE_COUNT + " OFFSET " + mul;
        } else {
            // The columns are aliased to the same names as the other branch, so setAdapter reads
            // both tables the same way.
            s = "SELECT ProposalID AS TemplateID,PropPID AS TemplatePID,TemplateName,CreatedDate AS TemplateDate,AddByUName AS TechnicianName,CASE WHEN AddByID is 0 THEN TechnicianID ELSE AddByID END AS TechnicianID,SynchStatus from esm_proposal_master Where IsPropOrTemp = 1 ORDER BY TemplateName LIMIT " + MAX_VIEWABLE_COUNT + " OFFSET " + mul;
        }
        return s;
    }

    /**
     * Back to the first page with no count; callers run a count method afterwards to fill
     * TOTAL_COUNT and PAGE_COUNT again.
     */
    private void resetValues() {
        TOTAL_COUNT = 0;
        PAGE_COUNT = 0;
        CURRENT_OFFSET = 0;
        CURRENT_INDEX = 1;
    }

    //==============================================>
    // Local : Database
    //==============================================>
    private void getCount() {
        SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor rs = null;
        if (CreatePropIsNewWay == 0) {
            rs = db.rawQuery("SELECT COUNT(*) AS Count FROM esm_template_master", null);
            rs.moveToFirst();
            TOTAL_COUNT = rs.getInt(0);
        } else {
            rs = db.rawQuery("SELECT COUNT(*) AS Count FROM esm_proposal_master WHERE IsPropOrTemp = 1 ", null);
            rs.moveToFirst();
            TOTAL_COUNT = rs.getInt(0);
        }
        // Ceiling division: 23 / 10 gives 2, and the remainder 3 adds one page, for 3 in total.
        PAGE_COUNT = TOTAL_COUNT / MAX_VIEWABLE_COUNT;
        if (TOTAL_COUNT % MAX_VIEWABLE_COUNT != 0) {
            PAGE_COUNT = PAGE_COUNT + 1;
        }
        setCurrentPage();
        rs.close();
    }

    /**
     * Worked case: with 23 rows on the last page (offset 2, index 21), the labels read "3/3" and
     * "Showing 21 to 23 of 23 entries". With 0 rows they read "0/0" and "Showing 1 to 0 of 0
     * entries".
     */
    private void setCurrentPage() {
        int add = 0;
        if (TOTAL_COUNT == 0) {
            tvPages.setText("" +CURRENT_OFFSET+ "/" + PAGE_COUNT );
        } else {
            tvPages.setText("" + (CURRENT_OFFSET + 1) + "/" + PAGE_COUNT);
        }
        // The end row is the page's last slot, capped at the total so a short last page shows its
        // real final row.
        add = (CURRENT_OFFSET + 1) * 10;
        if(add > TOTAL_COUNT){
            add = TOTAL_COUNT;
        }
        tvTotalCount.setText("Showing " + CURRENT_INDEX + " to " + add + " of " + TOTAL_COUNT + " entries");
        // With no pages the pager stays in the layout but becomes invisible.
        if (PAGE_COUNT == 0) {
            findViewById(R.id.rlPagination).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.rlPagination).setVisibility(View.VISIBLE);
        }
    }

    //==============================================>
    // User Actions
    //==============================================>
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnNext) {
            // Next moves only while the page is not the last one, and Previous only while it is
            // not the first. The offset and CURRENT_INDEX therefore stay in step and within range.
            if (CURRENT_OFFSET < PAGE_COUNT - 1) {
                CURRENT_OFFSET = CURRENT_OFFSET + 1;
                CURRENT_INDEX = CURRENT_INDEX + 10;
                setCurrentPage();
                // The search box decides the source, so paging keeps the current filter; an empty
                // box pages through the unfiltered list.
                String query = etSearch.getText().toString().length() == 0 ? getQuery() : getSearchQuery(etSearch.getText().toString());
                setAdapter(query);
            }
        } else if (id == R.id.btnPrevious) {
            if (CURRENT_OFFSET > 0) {
                CURRENT_OFFSET = CURRENT_OFFSET - 1;
                CURRENT_INDEX = CURRENT_INDEX - 10;
                setCurrentPage();
                String query = etSearch.getText().toString().length() == 0 ? getQuery() : getSearchQuery(etSearch.getText().toString());
                setAdapter(query);
            }
        }
    }

    //==============================================>
    // Local Database
    //==============================================>
    private void getCountSearch(String text) {
        // The count query is run once without arguments and then again with the search text bound
        // to its placeholder. The Count from the bound run is the value kept. Any exception leaves
        // the count as it stood, and the labels are still refreshed afterwards.
        SQLiteDatabase db = null;
        Cursor rs = null;
        String query = "";
        try {
            db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
            if (CreatePropIsNewWay == 0) {
                query = "SELECT COUNT(*) AS Count FROM esm_template_master WHERE TemplateName LIKE '%' || ? || '%'";
                rs = db.rawQuery(query, null);
                rs.moveToFirst();
                TOTAL_COUNT = rs.getInt(0);
            } else {
                query = "SELECT COUNT(*) AS Count FROM esm_proposal_master WHERE IsPropOrTemp = 1 AND  TemplateName LIKE '%' || ? || '%'";
                rs = db.rawQuery(query, null);
                rs.moveToFirst();
                TOTAL_COUNT = rs.getInt(0);
            }
            // The text is bound as a parameter here, so its characters are matched literally
            // inside the LIKE pattern built by the || concatenation.
            rs = db.rawQuery(query, new String[]{text});
            while (rs.moveToNext()) {
                TOTAL_COUNT = rs.getInt(rs.getColumnIndex("Count"));
            }
            // Same rounding up as getCount, applied to the filtered total.
            PAGE_COUNT = TOTAL_COUNT / MAX_VIEWABLE_COUNT;
            if (TOTAL_COUNT % MAX_VIEWABLE_COUNT != 0) {
                PAGE_COUNT = PAGE_COUNT + 1;
            }
            rs.close();
        } catch (Exception e) {
        }
        setCurrentPage();
    }

    private String getSearchQuery(String name) {

        if (name != null) {
            // Each single quote is doubled so the text stays inside the quoted LIKE literal, for
            // example O'Neil becomes O''Neil.
            name = name.replace("'", "''");
        }
        String query = "";

        int values = MAX_VIEWABLE_COUNT;
        int offsets = CURRENT_OFFSET;
        int mul = values * offsets;

        if (CreatePropIsNewWay == 0) {
            // The page query inserts the text directly into the SQL string, while the count in
            // getCountSearch binds it as a parameter. A null name is inserted as the word null.
            query = "SELECT TemplateID,TempPID as TemplatePID,TemplateName,CreatedDate as TemplateDate,AddByUName AS TechnicianName,CASE WHEN AddByID is 0 THEN TechnicianID ELSE AddByID END AS TechnicianID,SynchStatus FROM esm_template_master WHERE TemplateName LIKE '%" + name + "%' ORDER BY TemplateName LIMIT " + MAX_VIEWABLE_COUNT + " OFFSET " + mul;
        } else {
            query = "SELECT ProposalID AS TemplateID,PropPID AS TemplatePID,TemplateName,CreatedDate AS TemplateDate,AddByUName AS TechnicianName,CASE WHEN AddByID is 0 THEN TechnicianID ELSE AddByID END AS TechnicianID,SynchStatus from esm_proposal_master Where IsPropOrTemp = 1  AND TemplateName LIKE '%" + name + "%' ORDER BY TemplateName LIMIT " + MAX_VIEWABLE_COUNT + " OFFSET " + mul;
        }
        return query;
    }

    @Override
    public void simpleCallBack(Integer status, String callId, Object object) {
        // Only status 1 with the id Clone or Sync triggers a reload; any other status or id is
        // ignored. The reload recounts the unfiltered source and queries the page at the current
        // offset without resetting it, even while a search is entered.
        if(status == 1){
            if(callId.equalsIgnoreCase("Clone")){
                getCount();
                setAdapter(getQuery());
            }else if(callId.equalsIgnoreCase("Sync")){
                getCount();
                setAdapter(getQuery());
            }
        }
    }
}

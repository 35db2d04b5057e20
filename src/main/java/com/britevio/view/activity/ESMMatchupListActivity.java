/*
 * Shows a paged, searchable list of esm_proposal_master rows with IsPropOrTemp = 2, read from the
 * local "hvac" SQLite database. Each refresh runs a count query first (getCount or
 * getCountSearch), which sets the total, the page count and the pager labels. It then runs a page
 * query (getQuery or getSearchQuery), and setAdapter turns the returned rows into JSON objects for
 * the list. The paging fields are shared by all of these paths, and a change to the search text
 * resets them to the first page. A successful clone or sync callback reloads the unfiltered count
 * and list.
 */
package com.britevio.view.activity;

import android.app.Activity;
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
import com.britevio.view.customviews.TextViewDrawer;

import java.util.ArrayList;

import org.json.JSONObject;

public class ESMMatchupListActivity extends Activity implements View.OnClickListener, SimpleCallback<Integer, String, Object> {

    /**
     * Page size, used for the LIMIT, the OFFSET arithmetic and the page-count division.
     */
    private int MAX_VIEWABLE_COUNT = 10;
    private int TOTAL_COUNT = 0;
    /**
     * Ceiling of TOTAL_COUNT / MAX_VIEWABLE_COUNT, so 23 rows give 3 pages and 0 rows give 0
     * pages.
     */
    private int PAGE_COUNT = 0;
    /**
     * Zero-based page number, not a row offset; the queries multiply it by the page size.
     */
    private int CURRENT_OFFSET = 0;
    /**
     * One-based number of the first row on the current page, shown as the start of the "Showing X
     * to Y" label; paging moves it in steps of 10.
     */
    private int CURRENT_INDEX = 1;
    Button btnPrevious, btnNext;
    EditText etSearch;
    TextView tvPages, tvTotalCount, tvBlank, tableHeaderName;
    ListView lvEsmTemplate;
    EsmTemplateListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esm_template_list);
        TabUtls tabUtls = new TabUtls(this);
        tabUtls.setGradient(0xFF7F7F7F,0xFF3F3F3F);
        tabUtls.setTabs(R.id.welcome_tab6);
        tabUtls.setDrawer1(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initViews();
        registerUIEvents();
        // The count runs before the page query so that PAGE_COUNT is already set when setAdapter
        // decides whether to show the pager.
        getCount();
        setAdapter(getQuery());
    }

    private void initViews() {
        TextView title = (TextViewDrawer) findViewById(androidx.media.R.id.title);
        title.setText("Proposal Matchups");
        btnNext = (Button) findViewById(R.id.btnNext);
        btnPrevious = (Button) findViewById(R.id.btnPrevious);
        tvPages = (TextView) findViewById(R.id.tvPages);
        tvTotalCount = (TextView) findViewById(R.id.tvTotalCount);
        lvEsmTemplate = (ListView) findViewById(R.id.lvEsmTemplate);
        etSearch = (EditText) findViewById(R.id.etSearch);
        etSearch.setHint("Search by Matchup Name");
        tableHeaderName = (TextView) findViewById(R.id.tableHeaderName);
        tableHeaderName.setText("MATCHUP NAME");
        tvBlank = (TextView) findViewById(R.id.tvBlank);
        tvBlank.setText("No Matchup Availiable");
        findViewById(R.id.tvSyncAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TemplateSync templateSync = new TemplateSync();
                // This activity is passed as the callback, so the result of the upload arrives in
                // simpleCallBack.
                templateSync.templateUploadSync(ESMMatchupListActivity.this, ESMMatchupListActivity.this, null, null, 2);
            }
        });


    }

    private void registerUIEvents() {
        btnNext.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit returns to the first page, so the offset cannot point past the end of
                // a smaller result set; empty text restores the unfiltered list.
                if (editable.toString().length() == 0) {
                    resetValues();
                    getCount();
                    setAdapter(getQuery());
                } else {
                    resetValues();
                    getCountSearch(etSearch.getText().toString());
                    setAdapter(getSearchQuery(etSearch.getText().toString()));
                }
            }
        });
    }

    /**
     * Each column is read in its own try block, so a column missing from the query only leaves
     * that key out of the row's JSON object. An empty result shows tvBlank and hides both the
     * pager and the list.
     */
    private void setAdapter(String query) {
        SQLiteDatabase db = this.openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery(query, null);
        ArrayList<JSONObject> arrayList = new ArrayList<>();
        if (cursor.getCount() > 0) {
            findViewById(R.id.tvBlank).setVisibility(View.GONE);
            // Relies on PAGE_COUNT from the count query that ran just before.
            if (PAGE_COUNT > 0) {
                findViewById(R.id.rlPagination).setVisibility(View.VISIBLE);
            }
            lvEsmTemplate.setVisibility(View.VISIBLE);
            while (cursor.moveToNext()) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("TemplateID", (cursor.getString(cursor.getColumnIndex("TemplateID"))));
                } catch (Exception e) {
                }
                try {
                    jsonObject.put("TemplatePID", (cursor.getString(cursor.getColumnIndex("TemplatePID"))));
                } catch (Exception e) {

                }
                try {
                    jsonObject.put("TemplateName", (cursor.getString(cursor.getColumnIndex("TemplateName"))));
                } catch (Exception e) {
                }

                try {
                    jsonObject.put("TemplateDate", (cursor.getString(cursor.getColumnIndex("TemplateDate"))));
                } catch (Exception e) {
                }
                try {
                    jsonObject.put("TechnicianName", (cursor.getString(cursor.getColumnIndex("TechnicianName"))));
                } catch (Exception e) {
                }
                try {
                    // The query's CASE already substitutes AddByID when TechnicianID is 0.
                    jsonObject.put("TechnicianID", (cursor.getInt(cursor.getColumnIndex("TechnicianID"))));
                } catch (Exception e) {
                }
                try {
                    jsonObject.put("SynchStatus", (cursor.getInt(cursor.getColumnIndex("SynchStatus"))));
                } catch (Exception e) {
                }
                try {
                    arrayList.add(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            findViewById(R.id.tvBlank).setVisibility(View.VISIBLE);
            findViewById(R.id.rlPagination).setVisibility(View.INVISIBLE);
            lvEsmTemplate.setVisibility(View.GONE);
        }
        // Only the cursor is closed here; the database handle stays open.
        cursor.close();
        // A new adapter is built on every refresh and replaces the previous list contents.
        adapter = new EsmTemplateListAdapter(this, this, this, arrayList);
        lvEsmTemplate.setAdapter(adapter);
    }

    private String getQuery() {
        // For example, CURRENT_OFFSET 2 with 10 rows per page skips 20 rows, so the page shows
        // rows 21 to 30.
        int offset = CURRENT_OFFSET * MAX_VIEWABLE_COUNT;
        // The WHERE filter matches the one in getCount, so the page count agrees with the rows
        // that can be paged. Ordering by TemplateName keeps the page boundaries stable between
        // queries.
        String query = "SELECT ProposalID AS TemplateID,PropPID AS TemplatePID,TemplateName,CreatedDate AS TemplateDate,AddByUName AS TechnicianName,CASE WHEN TechnicianID is 0 THEN AddByID ELSE TechnicianID END AS TechnicianID,SynchStatus from esm_proposal_master Where IsPropOrTemp = 2  ORDER BY TemplateName LIMIT " + MAX_VIEWABLE_COUNT + " OFFSET " + offset;
        return query;
    }

    private void resetValues() {
        TOTAL_COUNT = 0;
        PAGE_COUNT = 0;
        CURRENT_OFFSET = 0;
        CURRENT_INDEX = 1;
    }

    private void getCount() {
        SQLiteDatabase db = this.openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("SELECT COUNT(*) AS Count FROM esm_proposal_master WHERE IsPropOrTemp = 2", null);
        // COUNT(*) always returns exactly one row, so column 0 always holds the total.
        cursor.moveToFirst();
        TOTAL_COUNT = cursor.getInt(0);
        // Integer division and then rounding up on a remainder: 23 / 10 gives 2, and the remainder
        // 3 raises it to 3.
        PAGE_COUNT = TOTAL_COUNT / MAX_VIEWABLE_COUNT;
        if ((TOTAL_COUNT % MAX_VIEWABLE_COUNT) != 0) {
            PAGE_COUNT++;
        }
        setCurrentPage();
        cursor.close();
    }

    private void setCurrentPage() {
        // With no rows the label reads "0/0" instead of "1/0".
        if (TOTAL_COUNT == 0) {
            tvPages.setText((CURRENT_OFFSET) + "/" + PAGE_COUNT);
        } else {
            tvPages.setText((CURRENT_OFFSET + 1) + "/" + PAGE_COUNT);
        }
        // End of the range shown on this page, using 10 per page. For example, page index 2 gives
        // 30, which is capped to 23 when there are 23 rows, so the label reads "Showing 21 to 23
        // of 23 entries".
        int end = 10 * (CURRENT_OFFSET + 1);
        end = end<=TOTAL_COUNT?end:TOTAL_COUNT;
        tvTotalCount.setText("Showing " + (CURRENT_INDEX) + " to " + end  + " of " + TOTAL_COUNT + " entries");

        if (PAGE_COUNT == 0)
            findViewById(R.id.rlPagination).setVisibility(View.INVISIBLE);
        else
            findViewById(R.id.rlPagination).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNext:
                // Next advances only while a later page exists; with PAGE_COUNT 3 the offset can
                // go from 0 up to 2. The labels are updated before the list is reloaded.
                if (CURRENT_OFFSET < PAGE_COUNT - 1) {
                    CURRENT_OFFSET = CURRENT_OFFSET + 1;
                    CURRENT_INDEX = CURRENT_INDEX + 10;
                    setCurrentPage();
                    // Next and Previous page through the search results while a search term is
                    // entered, and through the unfiltered list otherwise.
                    setAdapter(etSearch.getText().length() == 0 ? getQuery() : getSearchQuery(etSearch.getText().toString()));
                }
                break;
            case R.id.btnPrevious:
                // Previous stops at the first page, so CURRENT_INDEX never drops below 1.
                if (CURRENT_OFFSET > 0) {
                    CURRENT_OFFSET = CURRENT_OFFSET - 1;
                    CURRENT_INDEX = CURRENT_INDEX - 10;
                    setCurrentPage();
                    setAdapter(etSearch.getText().length() == 0 ? getQuery() : getSearchQuery(etSearch.getText().toString()));
                }
                break;
        }
    }

    private void getCountSearch(String name) {
        // If the query throws, TOTAL_COUNT and PAGE_COUNT keep their earlier values, which are
        // zeros because the text watcher resets them before this call.
        try {
            SQLiteDatabase db = this.openOrCreateDatabase("hvac", MODE_PRIVATE, null);
            // Quotes are doubled so the term stays inside the SQL string literal
            Cursor cursor = db.rawQuery("SELECT COUNT(*) AS Count FROM esm_proposal_master WHERE IsPropOrTemp=2 AND TemplateName LIKE '%" + name.replace("'", "''") + "%'", null);

            cursor.moveToFirst();
            TOTAL_COUNT = cursor.getInt(0);
            PAGE_COUNT = TOTAL_COUNT / MAX_VIEWABLE_COUNT;
            if ((TOTAL_COUNT % MAX_VIEWABLE_COUNT) != 0) {
                PAGE_COUNT++;
            }
            cursor.close();
        } catch (Exception ex) {

        }

        // Outside the try block, so the labels refresh even when the count query fails.
        setCurrentPage();
    }

    /**
     * Uses the same columns, order and paging as getQuery, plus a substring LIKE on TemplateName;
     * SQLite's LIKE ignores case for ASCII letters by default.
     */
    private String getSearchQuery(String name) {
        int offset = CURRENT_OFFSET * MAX_VIEWABLE_COUNT;
        // Quotes are doubled so the term stays inside the SQL string literal
        String query = " SELECT ProposalID AS TemplateID,PropPID AS TemplatePID,TemplateName,CreatedDate AS TemplateDate,AddByUName AS TechnicianName,CASE WHEN TechnicianID is 0 THEN AddByID ELSE TechnicianID END AS TechnicianID,SynchStatus from esm_proposal_master Where IsPropOrTemp = 2 AND TemplateName LIKE '%" + name.replace("'", "''") + "%'  ORDER BY TemplateName LIMIT " + MAX_VIEWABLE_COUNT + " OFFSET " + offset;
        return query;
    }


    @Override
    public void simpleCallBack(Integer resultCode, String requestCode, Object data) {
        // Only resultCode 1 triggers a reload, and "Clone" and "Sync" both reload the same way.
        // The reload keeps the current page offset and ignores any search text, so it shows
        // unfiltered rows.
        if (resultCode == 1) {

            if (requestCode.equalsIgnoreCase("Clone")) {
                getCount();
                setAdapter(getQuery());
            } else if (requestCode.equalsIgnoreCase("Sync")) {
                getCount();
                setAdapter(getQuery());
            }
        }
    }
}

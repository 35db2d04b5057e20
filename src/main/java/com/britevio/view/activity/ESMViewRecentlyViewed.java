/*
 * Shows a paged list of recently viewed proposals, read from the local "hvac" SQLite database by
 * joining esm_recently_viewed_proposal to esm_proposal_master, ten rows per page. On every resume
 * the views and listeners are bound again, the search is cleared, a count query sets the page
 * total and pager buttons, and the unfiltered query fills the list at the current page. Next and
 * previous move CURRENT_OFFSET and re-run the plain or search query depending on activeSearch,
 * while the search button restarts paging over matching proposals only. Emptying the search field
 * restores the unfiltered list, and the list adapter reports back through simpleCallBack.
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.content.Context;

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
 * Acts as click listener for the pager and search buttons, and as the SimpleCallback handed to the
 * list adapter.
 */
public class ESMViewRecentlyViewed extends Activity implements OnClickListener, SimpleCallback<Integer, String, Object> {

	ListView lvEsmViewClosed;
	ESMViewClosedListAdapter adapter;
	ImageView btn_next, btn_previous,iv_search;
	TextView tv_page;
	EditText edt_search;

	/**
	 * Page size, used both as the SQL LIMIT and as the divisor when working out PAGE_COUNT.
	 */
	private int MAX_VIEWABLE_COUNT = 10;
	private int TOTAL_COUNT = 0;
	private int PAGE_COUNT = 0;
	/**
	 * Zero-based page index, not a row offset; the query builders multiply it by
	 * MAX_VIEWABLE_COUNT.
	 */
	private int CURRENT_OFFSET = 0;
	/**
	 * Empty means the unfiltered list; otherwise it holds the term that next and previous reapply.
	 */
	private String activeSearch = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.esm_view_closed);
		TabUtls tabUtls = new TabUtls(this);
		tabUtls.setGradient(0xff7f7f7f, 0xff3f3f3f);
		tabUtls.setTabs(R.id.welcome_tab6);
		tabUtls.setDrawer1(false);
		TextViewDrawer tv = (TextViewDrawer) findViewById(androidx.media.R.id.title);
		tv.setText("Recently Viewed List");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Utls.checkTodayLogin(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Views must be bound before getCount, because getCount ends in setCurrentPage, which
		// writes to tv_page and the pager buttons.
		initUi();
		registerUIEvents();
		activeSearch = "";
		getCount();
		setAdapter(getQuery());
	}

	private void getCount() {
		SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		// Creating the table if missing lets the count query run before any proposal has been
		// viewed.
		db.execSQL("CREATE TABLE IF NOT EXISTS esm_recently_viewed_proposal(ProposalID TEXT, OptionID TEXT, ViewedDate DATETIME, ProposalAmount TEXT, EquipmentName TEXT, CustomerName TEXT)");
		// The count is taken over distinct proposals joined to the master table, matching the
		// join and grouping used by the list query.
		Cursor cursor = db.rawQuery("SELECT COUNT(DISTINCT master.ProposalID) AS Count FROM esm_recently_viewed_proposal AS recent " +
				"JOIN esm_proposal_master AS master ON master.ProposalID = recent.ProposalID", null);
		cursor.moveToFirst();
		TOTAL_COUNT = cursor.getInt(0);
		cursor.close();
		// Rounds up to whole pages: 23 rows give 23 / 10 = 2 plus one for the remainder 3, so 3
		// pages; 20 rows give exactly 2; 0 rows give 0.
		PAGE_COUNT = TOTAL_COUNT / MAX_VIEWABLE_COUNT;
		if (TOTAL_COUNT % MAX_VIEWABLE_COUNT != 0) {
			PAGE_COUNT = PAGE_COUNT + 1;
		}
		setCurrentPage();
	}

	private void getCountSearch(String strSearch) {
		// Any failure is swallowed, leaving TOTAL_COUNT and PAGE_COUNT as resetValues left them,
		// so the pager still refreshes and shows an empty result.
		try {
			// quotes are doubled so the term stays inside the SQL string literal
			String escaped = strSearch.replace("'", "''");
			SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
			Cursor cursor = db.rawQuery("SELECT COUNT(DISTINCT master.ProposalID) AS Count FROM esm_recently_viewed_proposal AS recent " +
					"JOIN esm_proposal_master AS master ON master.ProposalID = recent.ProposalID " +
					" WHERE (master.ProposalNumber LIKE '%" + escaped + "%' OR master.CustomerName LIKE '%" + escaped + "%' OR master.CusEmailAddress LIKE '%" + escaped + "%')", null);
			cursor.moveToFirst();
			TOTAL_COUNT = cursor.getInt(0);
			cursor.close();
			PAGE_COUNT = TOTAL_COUNT / MAX_VIEWABLE_COUNT;
			if (TOTAL_COUNT % MAX_VIEWABLE_COUNT != 0) {
				PAGE_COUNT = PAGE_COUNT + 1;
			}
		}
		catch (Exception ignored) {}
		setCurrentPage();
	}

	private void setCurrentPage() {
		// With no rows the label shows the raw index, e.g. "0/0" after a reset; otherwise the
		// index is shown one-based, so page 0 of 3 reads "1/3".
		if (TOTAL_COUNT == 0) {
			tv_page.setText("" + (CURRENT_OFFSET) + "/" + PAGE_COUNT);
		} else {
			tv_page.setText("" + (CURRENT_OFFSET + 1) + "/" + PAGE_COUNT);
		}
		// Next is enabled only while a later page exists; with PAGE_COUNT 0 the test is 0 < -1, so
		// it stays disabled.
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
	 * Called before a fresh count so a new search or a cleared search starts again from the first
	 * page.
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
		// The back button simply closes this screen.
		btnBack.setOnClickListener(new OnClickListener() {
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

		edt_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only an emptied field reloads; typing alone does not search, the search button
				// must be pressed.
				if (s.toString().length() == 0){
					resetValues();
					activeSearch = "";
					getCount();
					setAdapter(getQuery());
				}
			}
		});
	}

	private String getQuery() {
		// Converts the page index to a row offset, e.g. CURRENT_OFFSET 2 gives OFFSET 20 and rows
		// 21 to 30.
		int offset = CURRENT_OFFSET * MAX_VIEWABLE_COUNT;
		// GROUP BY collapses repeated views of one proposal into a single row, so the row total
		// matches the COUNT(DISTINCT) in getCount. The SynchStatus expression uses 1 for the
		// signature part when there is no signature, making the result depend on
		// master.SynchStatus alone; otherwise both the signature sync status and SynchStatus must
		// be nonzero.
		String Query = "SELECT recent.ProposalID,master.PropPID," +
				"master.IsNewWayProposal as IsNewWayProposal, " +
				"master.ProposalCurrentStep, " +
				"master.CustomerName," +
				"master.CustomerID," +
				"master.CusPID," +
				"master.ServiceLocationID," +
				"master.ServLocPID, " +
				"master.IsSysOrEquipment, " +
				" recent.OptionID," +
				"master.NextFollowupDate, " +
				"master.ProposalAmount, " +
				"master.ProposalDate, " +
				"master.ProposalStatus, " +
				"master.ProposalNumber, " +
				"master.TechnicianName, " +
				"recent.EquipmentName AS EquipmentTypeName," +
				"((CASE WHEN (master.ProposalSignature IS NULL OR master.ProposalSignature = '') THEN 1 ELSE master.ProposalSignatureSyncStatus END) AND master.SynchStatus) AS SynchStatus," +
				"master.DataStatus," +
				"master.LastSyncDate" +
				" FROM esm_recently_viewed_proposal AS recent JOIN esm_proposal_master AS master " +
				"ON master.ProposalID = recent.ProposalID   GROUP BY master.ProposalID LIMIT " + MAX_VIEWABLE_COUNT + " OFFSET " + offset;
		return Query;
	}

	private String getSearchQuery(String strSearch) {
		int offset = CURRENT_OFFSET * MAX_VIEWABLE_COUNT;
		// quotes are doubled so the term stays inside the SQL string literal
		String escaped = strSearch.replace("'", "''");
		// The search filter sits in the inner join's ON clause, which selects the same rows as the
		// WHERE clause in getCountSearch, so the page count and the pages agree.
		return "SELECT recent.ProposalID,master.PropPID," +
				"master.IsNewWayProposal as IsNewWayProposal, " +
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
				"recent.EquipmentName AS EquipmentTypeName," +
				"recent.OptionID," +
				"((CASE WHEN (master.ProposalSignature IS NULL OR master.ProposalSignature = '') THEN 1 ELSE master.ProposalSignatureSyncStatus END) AND master.SynchStatus) AS SynchStatus," +
				"master.DataStatus," +
				"master.LastSyncDate" +
				" FROM esm_recently_viewed_proposal AS recent JOIN esm_proposal_master AS master " +
				"ON master.ProposalID = recent.ProposalID  " +
				"AND (master.ProposalNumber LIKE '%" + escaped + "%' OR master.CustomerName LIKE '%" + escaped + "%' OR master.CusEmailAddress LIKE '%" + escaped + "%') " +
				" GROUP BY master.ProposalID LIMIT " + MAX_VIEWABLE_COUNT + " OFFSET " + offset;
	}

	/**
	 * Each result row becomes one JSONObject; every column is read in its own try block, so a
	 * column missing from the query or failing to read only leaves that key out.
	 */
	private void setAdapter(String query) {
		SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		Cursor cursor = db.rawQuery(query, null);
		ArrayList<JSONObject> jarray = new ArrayList<>();
		while (cursor.moveToNext()) {
			JSONObject jobj = new JSONObject();
			try {
				jobj.put("ProposalID", cursor.getString(cursor.getColumnIndex("ProposalID")));
			} catch (Exception e) {
			}
			try {
				jobj.put("CustomerName", cursor.getString(cursor.getColumnIndex("CustomerName")));
			} catch (Exception e) {
			}
			try {
				jobj.put("CustomerID", cursor.getString(cursor.getColumnIndex("CustomerID")));
			} catch (Exception e) {
			}
			try {
				jobj.put("CusPID", cursor.getString(cursor.getColumnIndex("CusPID")));
			} catch (Exception e) {
			}
			try {
				jobj.put("ServiceLocationID", cursor.getString(cursor.getColumnIndex("ServiceLocationID")));
			} catch (Exception e) {
			}
			try {
				jobj.put("ServLocPID", cursor.getString(cursor.getColumnIndex("ServLocPID")));
			} catch (Exception e) {
			}
			try {
				jobj.put("TechnicianName", cursor.getString(cursor.getColumnIndex("TechnicianName")));
			} catch (Exception e) {
			}
			try {
				jobj.put("EquipmentType", cursor.getString(cursor.getColumnIndex("EquipmentTypeName")));
			} catch (Exception e) {
			}
			try {
				String ProposalNumberFromOption = "";
				// The proposal number derived from OptionID is preferred when both the option id
				// and the lookup are non-empty; otherwise the master ProposalNumber is used. A
				// null OptionID throws inside this block, so no ProposalNumber key is put at all.
				if (!cursor.getString(cursor.getColumnIndex("OptionID")).isEmpty() && !ESMUtils.getProposalNumberFromOption(this, cursor.getString(cursor.getColumnIndex("OptionID"))).isEmpty()) {
					ProposalNumberFromOption = ESMUtils.getProposalNumberFromOption(this, cursor.getString(cursor.getColumnIndex("OptionID")));
				}
				if(!ProposalNumberFromOption.isEmpty()){
					jobj.put("ProposalNumber", ProposalNumberFromOption);
				}else {
					jobj.put("ProposalNumber", cursor.getString(cursor.getColumnIndex("ProposalNumber")));
				}
			} catch (Exception e) {
			}
			try {
				jobj.put("ProposalDate", cursor.getString(cursor.getColumnIndex("ProposalDate")));
			} catch (Exception e) {
			}
			try {
				jobj.put("NextFollowupDate", cursor.getString(cursor.getColumnIndex("NextFollowupDate")));
			} catch (Exception e) {
			}
			try {
				// The amount is read as a float and turned into text, so a stored "1250.50"
				// becomes "1250.5".
				jobj.put("ProposalAmount", "" + cursor.getFloat(cursor.getColumnIndex("ProposalAmount")));
			} catch (Exception e) {
			}
			try {
				jobj.put("ProposalStatus", cursor.getString(cursor.getColumnIndex("ProposalStatus")));
			} catch (Exception e) {
			}
			try {
				jobj.put("OptionID", cursor.getString(cursor.getColumnIndex("OptionID")));
			} catch (Exception e) {
			}
			try {
				Log.w("jaba",cursor.getString(cursor.getColumnIndex("ProposalCurrentStep")));
				jobj.put("ProposalCurrentStep", cursor.getString(cursor.getColumnIndex("ProposalCurrentStep")));
			} catch (Exception e) {e.printStackTrace();}
			try {
				jobj.put("DataStatus", cursor.getInt(cursor.getColumnIndex("DataStatus")));
			} catch (Exception e) {
			}
			try {
				jobj.put("SynchStatus", cursor.getInt(cursor.getColumnIndex("SynchStatus")));
			} catch (Exception e) {
			}

			try {
				jobj.put("PropPID", cursor.getInt(cursor.getColumnIndex("PropPID")));
			} catch (Exception e) {
			}
			try {
				jobj.put("LastSyncDate", cursor.getInt(cursor.getColumnIndex("LastSyncDate")));
			} catch (Exception e) {
			}
			try {
				jobj.put("IsNewWayProposal", cursor.getInt(cursor.getColumnIndex("IsNewWayProposal")));
			} catch (Exception e) {e.printStackTrace();}
			try {
				jarray.add(jobj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		cursor.close();
		// The activity is passed as the adapter's callback so the adapter can ask for a reload
		// through simpleCallBack.
		adapter = new ESMViewClosedListAdapter(this, jarray, this);
		lvEsmViewClosed.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.btnNext_closed_list:
				// Repeats the button-state check so the index never passes the last page.
				if (CURRENT_OFFSET < PAGE_COUNT - 1) {
					CURRENT_OFFSET = CURRENT_OFFSET + 1;
					setCurrentPage();
					// Choosing the query by activeSearch keeps paging inside the search results
					// once a search is active.
					setAdapter(activeSearch.isEmpty() ? getQuery() : getSearchQuery(activeSearch));
				}
				break;
			case R.id.btnPrevious_closed_list:
				if (CURRENT_OFFSET > 0) {
					CURRENT_OFFSET = CURRENT_OFFSET - 1;
					setCurrentPage();
					setAdapter(activeSearch.isEmpty() ? getQuery() : getSearchQuery(activeSearch));
				}
				break;
			case R.id.btnSearch:
				// An empty field is ignored. activeSearch is set before counting so that later
				// next and previous clicks reuse the same term.
				if(edt_search.getText().toString().length()>0){
					resetValues();
					activeSearch = edt_search.getText().toString();
					getCountSearch(edt_search.getText().toString());
					setAdapter(getSearchQuery(edt_search.getText().toString()));
				}
				break;
		}
	}

	@Override
	public void simpleCallBack(Integer status, String requestCode,Object response) {
		Log.e("TESTLOG", requestCode);
		// Only request code "123" reloads, and it re-runs the unfiltered query at the current
		// page; other codes are only logged.
		if(requestCode.equalsIgnoreCase("123")){
			setAdapter(getQuery());
		}
	}
}

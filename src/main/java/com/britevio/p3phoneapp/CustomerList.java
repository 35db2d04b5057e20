/*
 * Shows the technician's customers in a paged table, either from the local SQLite database
 * filtered by typed text or from a server-side cloud search, and runs the customer sync flows from
 * the same screen. performSearch queries local tables and rebuilds mainTable on every call. Cloud
 * results are kept in array_search and drawn by displaySearchResponse, and the shared mPage,
 * rowcount and active fields decide which renderer the paging buttons call. A sync starts with
 * DeleteLogSync, which reports back through simpleCallBack; that chains an optional upload, a
 * paged download driven by customerLimitStart and a final status notification, with each step
 * ticking a DataSyncDialog. Network calls run on the io scheduler and deliver to the main thread,
 * so their callbacks can touch views directly.
 */
package com.britevio.p3phoneapp;

import android.app.Activity;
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.util.TypedValue;

import com.britevio.control.util.DealerPriority;
import com.britevio.control.util.ESMUtils;
import com.britevio.model.Interface.CustomerCloudSearch;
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
import com.britevio.ppp.model.common.Customer;
import com.britevio.ppp.model.custimerList.CustomerListDataResponse;
import com.britevio.ppp.model.custimerList.CustomerMetaDataSyncResponse;
import com.britevio.ppp.model.custimerList.CustomerSearchResponse;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.activity.CustomerDetailsNew;
import com.britevio.view.customviews.TextViewDrawer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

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
 * The activity is its own click listener for the header buttons and the callback target for the
 * sync helpers (simpleCallBack) and for cloud download completion (onDownloadCompleted). All table
 * building happens on the main thread, because every network result is observed on
 * AndroidSchedulers.mainThread().
 */
public class CustomerList extends Activity implements OnClickListener, CustomerCloudSearch,
		SimpleCallback<Integer, String, Object> {
	String Tag = "CustomerList";
	EditText search;
	LinearLayout focus;
	ImageView add;
	TextView Synch;
	Button btn_search_cloud, btn_search_local;
	TextView tvSynchAll;
	TableLayout mainTable;
	/**
	 * List drawn by performSearchCloud, assigned only there from its argument; onDownloadCompleted
	 * draws it again at the current page.
	 */
	ArrayList<Customer> arr_jobj = null;
	/**
	 * Zero-based page index shared by all three renderers. Next and Previous move it by one, and
	 * each new search text or non-empty cloud result sets it back to 0.
	 */
	int mPage = 0;
	RelativeLayout rlPagination;
	ImageView btnNext, btnPrevious;
	TextView tvPages;
	/**
	 * Page size used by the renderers; onClick moves rowcount by a literal 20, so both values must
	 * change together.
	 */
	final int NUMBER_RECORDS_IN_PAGE = 20;
	/**
	 * Offset of the next customer page in the paged download. Each sync start and each retry sets
	 * it to 0, and checkLimitOfResponse advances it by the server's page limit.
	 */
	int customerLimitStart;
	SharedPreferences sharedPreferenceCustomer;
	/**
	 * Either "local" or "cloud"; Next and Previous rerun the SQL query in local mode and redraw
	 * array_search otherwise. It becomes "cloud" only after a non-empty cloud result.
	 */
	String active = "local";
	/**
	 * Last text typed in the search field. It stays null until the first edit, which means no
	 * filter, and is reused on resume, when paging and for the cloud search.
	 */
	String mSearchText = null;
	/**
	 * Read once in onCreate from the dealer table; 1 shows the cloud search button.
	 */
	int IsAllowCloudSearch = 0;
	/**
	 * Read in onCreate and passed to the download and notify requests.
	 */
	String apiToken = "";

	@Override
	protected void onRestart() {
		// Restarting keeps the last search text, and onResume below searches with it as well.
		// Both run on return to the screen, and onResume runs last.
		super.onRestart();
		Utls.checkTodayLogin(this);
		performSearch(mSearchText);
	}

	@Override
	protected void onDestroy() {
		Log.d("onDestroy", "Application destroyed..");
		Runtime.getRuntime().gc();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Searches with the stored text, and null shows every customer. mPage is not reset here,
		// so the page number carries over.
		performSearch(mSearchText);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_list);
		Utls.checkTodayLogin(this);
		//Screen Tab Setup
		TabUtls tabUtls = new TabUtls(this);
		tabUtls.setGradient(0xff7F7F7F, 0xff3F3F3F);
		tabUtls.setTabs(R.id.welcome_tab8);
		tabUtls.setDrawer1(true);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		//Screen Tab Setup end

		sharedPreferenceCustomer = getApplicationContext().getSharedPreferences(
				"sharedPreferenceCustomer", Context.MODE_PRIVATE);

		search = (EditText) findViewById(R.id.search);
		focus = (LinearLayout) findViewById(R.id.focus);
		add = (ImageView) findViewById(R.id.add);
		Synch = (TextView) findViewById(R.id.Synch);

		// The token comes from the "appSettingsPreferences" store through SessionHandler.
		apiToken = new SessionHandler(this, "appSettingsPreferences").readString("apiToken");
		tvSynchAll = (TextView) findViewById(R.id.tvSynchAll);

		// The full-sync button is shown only when the dealer flag is the string "1".
		if (Dealer.getInstance(CustomerList.this).getIsAllowCustomerSynch().equals("1")) {
			Synch.setVisibility(View.VISIBLE);

		} else {
			Synch.setVisibility(View.GONE);
		}

		btn_search_local = (Button) findViewById(R.id.btn_search_local);
		btn_search_cloud = (Button) findViewById(R.id.btn_search_cloud);

		// Only the first dealer row is read. When the table is empty, IsAllowCloudSearch stays 0,
		// so only local search is offered, with the full-width local icon.
		SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		Cursor cd = db.rawQuery("SELECT IsAllowCloudSearch FROM dealer", null);
		if (cd.moveToNext()) {
			IsAllowCloudSearch = cd.getInt(cd.getColumnIndex("IsAllowCloudSearch"));
		}
		cd.close();

		if (IsAllowCloudSearch == 1) {
			btn_search_cloud.setVisibility(View.VISIBLE);
		} else {
			btn_search_local.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.icon_search_local_active_full_white));
			btn_search_cloud.setVisibility(View.GONE);
		}


		mainTable = (TableLayout) findViewById(R.id.mainTable);

		btn_search_local.setOnClickListener(this);
		btn_search_cloud.setOnClickListener(this);
		add.setOnClickListener(this);
		focus.setOnClickListener(this);
		Synch.setOnClickListener(this);
		tvSynchAll.setOnClickListener(this);
		rlPagination = (RelativeLayout) findViewById(R.id.rlPagination);
		btnNext = (ImageView) findViewById(R.id.btnNext);
		btnPrevious = (ImageView) findViewById(R.id.btnPrevious);
		tvPages = (TextView) findViewById(R.id.tvPages);
		btnNext.setOnClickListener(this);
		btnPrevious.setOnClickListener(this);

		// The first draw is unfiltered because mSearchText is still null at this point.
		performSearch(null);

		// The keyboard search action hides the keyboard, stores the text, returns to page one and
		// searches. Empty text first moves focus to the focus layout and then still runs the
		// search with the empty string.
		search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
					String searchText = CustomerList.this.search.getText().toString();
					mSearchText = searchText;
					mPage = 0;
					rowcount = 0;
					if (!searchText.equals("") && searchText != null) {

						CustomerList.this.performSearch(searchText);
					} else {

						CustomerList.this.focus.requestFocus();
						CustomerList.this.performSearch(searchText);
					}
					handled = true;
				}
				return handled;
			}
		});
		// Every keystroke returns to page one and reruns the local query, so the table follows the
		// field live. active is not changed here.
		search.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mPage = 0;
				rowcount = 0;
				mSearchText = s.toString();
				performSearch(s.toString());
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {
			}

		});
	}

	/**
	 * Rebuilds mainTable from the local database: it counts the matching customers, sets up the
	 * pagination bar, adds a header row, and then adds one row per customer of the current page
	 * with name, phone, email flag, address and action icons. A null searchValue lists every
	 * customer whose CustomerID is not 0 and whose IsDelete is not 1. It opens its own database
	 * handle and closes it at the end. Lifecycle callbacks, the search listeners, paging, and the
	 * end of a sync or delete all call it.
	 */
	private void performSearch(String searchValue) {
		SQLiteDatabase myDbObj;
		String whereStatement;
		String orderBy;
		String sql;
		int count;
		SynchUtls.isAllowCustomerSynch(CustomerList.this);
		Bundle bundle = InvoiceUtls.isDisplayLatestApptOnly(CustomerList.this);
		bundle.getBoolean("isDisplayLatestApptOnly");
		bundle.getInt("DisplayNoOfApts");
		mainTable.removeAllViews();
		myDbObj = Utls.getDbObject(CustomerList.this);
		whereStatement = " WHERE customer.CustomerID != 0 AND customer.IsDelete !=1 ";
		if (searchValue != null) {
			// Single quotes are doubled so that text containing an apostrophe stays inside the SQL
			// string literal; one quote becomes two.
			searchValue = searchValue.replace("'", "''");
			mainTable.removeAllViews();
			// Each clause is LIKE '%text%', so a match can fall anywhere in a field. The last
			// pattern is left open: the branch below closes it, and first adds a CustomerNum
			// clause when the dealer enables the customer number field.
			whereStatement += " AND (customer.FullName LIKE '%"
					+ searchValue
					+ "%' OR customer.CompanyName LIKE '%"
					+ searchValue
					+ "%' OR customer.FirstName LIKE '%"
					+ searchValue
					+ "%' OR customer.LastName LIKE '%"
					+ searchValue
					+ "%' OR customer.PhoneCell LIKE '%"
					+ searchValue
					+ "%' OR customer.PhoneHome LIKE '%"
					+ searchValue
					+ "%' OR customer.PhoneWork LIKE '%"
					+ searchValue
					+ "%' OR customer.EmailWork LIKE '%"
					+ searchValue
					+ "%' OR customer.EmailPersonal LIKE '%"
					+ searchValue
					+ "%' OR location.Street1 LIKE '%"
					+ searchValue
					+ "%' OR location.Street2 LIKE '%"
					+ searchValue
					+ "%' OR location.City LIKE '%"
					+ searchValue
					+ "%' OR location.State LIKE '%"
					+ searchValue
					+ "%' OR location.Zip LIKE '%"
					+ searchValue
					+ "%' OR location.LocationName LIKE '%"
					+ searchValue;
			if (Dealer.getInstance(CustomerList.this).getIsCustNumField() == 1) {
				whereStatement += "%' OR customer.CustomerNum LIKE '%" + searchValue + "%')";
			} else {
				whereStatement += "%')";
			}
		}
		// Grouping by customer.ID folds the join rows of several matching locations into one row
		// per customer, so a customer with three matching locations appears once.
		orderBy = " group by customer.ID ORDER BY customer.FirstName ASC";

		String sqlCount = "SELECT COUNT(*) AS Count FROM Hvac_customer as customer inner join hvac_customer_location as location on customer.CustomerID = location.CustomerID"
				+ whereStatement + orderBy;

		sql = "SELECT customer.CustomerID,customer.FullName,customer.FirstName,customer.LastName,customer.CompanyName,customer.PhoneCell,customer.PhoneHome,customer.PhoneWork,customer.EmailWork,customer.EmailPersonal,customer.DoNotService FROM Hvac_customer as customer inner join hvac_customer_location as location on customer.CustomerID = location.CustomerID"
				+ whereStatement + orderBy;

		Log.d("sqlCount", sqlCount.toString());
		// grouped query: one row per customer, so the row count is the customer count
		Cursor sqlCountRows = myDbObj.rawQuery(sqlCount, null);
		count = sqlCountRows.getCount();
		sqlCountRows.close();
		Log.d("customerCount", count + "");
		// Paging applies only above 20 matches. With 45 matches, pageCount is 45/20 = 2, plus 1
		// for the remainder of 5, giving 3. On mPage 2 the query gets LIMIT 40, 20 and returns the
		// last 5 rows, and Next is disabled. At 20 or fewer no LIMIT is added, and any mPage value
		// is ignored.
		if (count > NUMBER_RECORDS_IN_PAGE) {
			sql += " LIMIT " + mPage * NUMBER_RECORDS_IN_PAGE + ", " + NUMBER_RECORDS_IN_PAGE;

			int pageCount = count / NUMBER_RECORDS_IN_PAGE;
			int mod = count % NUMBER_RECORDS_IN_PAGE;
			if (mod != 0) {
				pageCount++;
			}

			tvPages.setText(mPage + 1 + "/" + pageCount);
			rlPagination.setVisibility(View.VISIBLE);

			//Changing the pages.
			if (pageCount == mPage + 1) {//if its last page.

				btnNext.setImageResource(R.drawable.ic_navigate_next_24_inactive);
				btnNext.setEnabled(false);

			} else {
				btnNext.setImageResource(R.drawable.ic_navigate_next_active_24);
				btnNext.setEnabled(true);
			}

			if (mPage == 0) {//if its the first page

				btnPrevious.setImageResource(R.drawable.ic_navigate_before_24_inactive);
				btnPrevious.setEnabled(false);
			} else {
				btnPrevious.setImageResource(R.drawable.ic_navigate_before_active);
				btnPrevious.setEnabled(true);
			}

		} else {
			rlPagination.setVisibility(View.GONE);
		}

		int customerListPadding = getResources().getDimensionPixelSize(
				R.dimen.customer_list_padding);

		// The header is always the first child of mainTable and data rows follow it. The row
		// variable is reused for each data row below.
		TableRow row = new TableRow(this);
		row.setBackgroundColor(Color.parseColor("#0371ba"));
		TextView textCol1 = new TextView(this);
		textCol1.setPadding(customerListPadding, customerListPadding, customerListPadding,
				customerListPadding);
		textCol1.setText("Name");
		textCol1.setTextColor(Color.WHITE);
		textCol1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
				R.dimen.customer_list_tv_fielditem_text));
		textCol1.setTypeface(null, Typeface.BOLD);
		row.addView(textCol1);

		TextView textCol2 = new TextView(this);
		textCol2.setPadding(customerListPadding, customerListPadding, customerListPadding,
				customerListPadding);
		textCol2.setText("Phone #");
		textCol2.setTextColor(Color.WHITE);
		textCol2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
				R.dimen.customer_list_tv_fielditem_text));
		textCol2.setTypeface(null, Typeface.BOLD);
		row.addView(textCol2);

		TextView textCol3 = new TextView(this);
		textCol3.setPadding(12, 12, 12, 12);
		textCol3.setText("Email");
		textCol3.setTextColor(Color.WHITE);
		textCol3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
				R.dimen.customer_list_tv_fielditem_text));
		textCol3.setTypeface(null, Typeface.BOLD);
		row.addView(textCol3);

		TextView textCol4 = new TextView(this);
		textCol4.setPadding(customerListPadding, customerListPadding, customerListPadding,
				customerListPadding);
		textCol4.setText("Address");
		textCol4.setTextColor(Color.WHITE);
		textCol4.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
				R.dimen.customer_list_tv_fielditem_text));
		textCol4.setTypeface(null, Typeface.BOLD);
		row.addView(textCol4);

		mainTable.addView(row);
		Log.d("sqlSelect", sql.toString());
		Cursor sqlFetchRows = myDbObj.rawQuery(sql, null);

		// If any customer are present
		if (sqlFetchRows.getCount() != 0) {
			sqlFetchRows.moveToFirst();
			// Loop through the customers
			do {
				final String CustomerID = sqlFetchRows.getString(sqlFetchRows
						.getColumnIndex("CustomerID"));
				String temp = sqlFetchRows.getString(sqlFetchRows.getColumnIndex("FullName"));
				String FirstName = sqlFetchRows.getString(sqlFetchRows.getColumnIndex("FirstName"));
				String LastName = sqlFetchRows.getString(sqlFetchRows.getColumnIndex("LastName"));
				String CompanyName = sqlFetchRows.getString(sqlFetchRows
						.getColumnIndex("CompanyName"));
				Log.i("log", "CN-" + temp + " FN-" + FirstName + " LN-" + LastName + " CMN-"
						+ CompanyName);
				String phone = sqlFetchRows.getString(sqlFetchRows.getColumnIndex("PhoneCell"));
				String homePhone = sqlFetchRows.getString(sqlFetchRows.getColumnIndex("PhoneHome"));
				String workPhone = sqlFetchRows.getString(sqlFetchRows.getColumnIndex("PhoneWork"));
				int doNotService = sqlFetchRows.getInt(sqlFetchRows.getColumnIndex("DoNotService"));
				// Phone falls back from cell to home to work, skipping null or blank values. A
				// blank cell number with a filled home number shows the home number, and all three
				// empty gives an empty cell.
				if (phone == null || phone.trim().equals("")) {
					if (homePhone != null && (!homePhone.trim().equals(""))) {
						phone = homePhone;
					} else if (workPhone != null && (!workPhone.trim().equals(""))) {
						phone = workPhone;
					} else {
						phone = "";
					}
				}
				String workEmail = sqlFetchRows
						.getString(sqlFetchRows.getColumnIndex("EmailWork"));
				String personalEmail = sqlFetchRows.getString(sqlFetchRows
						.getColumnIndex("EmailPersonal"));
				String address = "";
				// The address comes from one location that is neither billing nor deleted, with
				// the highest IsPrimary first. When no such location exists the address stays
				// empty.
				Cursor sqlAddress = myDbObj
						.rawQuery(
								"SELECT LocationID,LocationName,Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE IsBilling = 0 AND isDelete = 0 AND CustomerID = ?"
										+ " ORDER BY IsPrimary DESC LIMIT 1",
								new String[]{CustomerID.trim()});
				if (sqlAddress.getCount() != 0) {
					sqlAddress.moveToFirst();
					String street1 = sqlAddress.getString(sqlAddress.getColumnIndex("Street1"));
					String street2 = sqlAddress.getString(sqlAddress.getColumnIndex("Street2"));
					String city = sqlAddress.getString(sqlAddress.getColumnIndex("City"));
					String state = sqlAddress.getString(sqlAddress.getColumnIndex("State"));
					String zip = sqlAddress.getString(sqlAddress.getColumnIndex("Zip"));
					// Street2 is included only when it is non-blank after trimming, giving
					// "street1, street2, city, state zip" rather than "street1, city, state zip".
					if (street2 != null) {
						street2 = street2.trim();
						if (!street2.equals("")) {
							address = street1 + ", " + street2 + ", " + city + ", " + state + " "
									+ zip;
						} else {
							address = street1 + ", " + city + ", " + state + " " + zip;
						}
					} else {
						address = street1 + ", " + city + ", " + state + " " + zip;
					}
					// A customer id of "0" shows no address even if a location was found.
					if (CustomerID.equals("0")) {
						address = "";
					}
				}
				sqlAddress.close();
				if (sqlFetchRows.isFirst()) {
					row.setBackgroundColor(Color.parseColor("#0371ba"));
				}

				TableLayout.LayoutParams Tablelp = new TableLayout.LayoutParams(
						TableLayout.LayoutParams.WRAP_CONTENT,
						TableLayout.LayoutParams.WRAP_CONTENT);
				Tablelp.setMargins(0, 1, 0, 0);
				row = new TableRow(this);
				row.setLayoutParams(Tablelp);
				row.setBackgroundColor(Color.WHITE);

				TextView Name = new TextView(this);
				Name.setPadding(customerListPadding, customerListPadding, customerListPadding,
						customerListPadding);
				// The name text comes from DealerPriority looked up by CustomerID, not from the
				// name columns read above, which are only logged.
				DealerPriority dealerPriority = new DealerPriority(getApplicationContext());
				Name.setText(dealerPriority.getCustomerNamePriorityOrder(CustomerID));
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, the same pixel unit the header sets by
                // name.
                Name.setTextSize(
                        0,
                        getResources().getDimensionPixelSize(
                                R.dimen.customer_list_customtv_fielditem_text));
				row.addView(Name);
				Name.setWidth(getResources().getDimensionPixelSize(
						R.dimen.customer_list_fielditemtext_width));

				TextView Phone = new TextView(this);
				Phone.setPadding(customerListPadding, customerListPadding, customerListPadding,
						customerListPadding);
				Phone.setText(phone);
                Phone.setTextSize(
                        0,
                        getResources().getDimensionPixelSize(
                                R.dimen.customer_list_customtv_fielditem_text));

				row.addView(Phone);

				ImageView email = new ImageView(this);
				email.setPadding(customerListPadding, customerListPadding, customerListPadding,
						customerListPadding);
				// The email icon is active when at least one address is non-blank after trimming;
				// both null or both blank gives the inactive icon.
				if (workEmail == null && personalEmail == null) {
					email.setImageResource(R.drawable.inactive);
				} else {
					workEmail = workEmail == null ? "" : workEmail.trim();
					personalEmail = personalEmail == null ? "" : personalEmail.trim();
					if (workEmail.equals("") && personalEmail.equals("")) {
						email.setImageResource(R.drawable.inactive);
					} else {
						email.setImageResource(R.drawable.active);
					}
				}
				TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
						TableRow.LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.LEFT;
				email.setLayoutParams(lp);
				row.addView(email);

				TextView Address = new TextView(this);
				Address.setPadding(customerListPadding, customerListPadding, customerListPadding,
						customerListPadding);
				Address.setText(address);
                Address.setTextSize(
                        0,
                        getResources().getDimensionPixelSize(
                                R.dimen.customer_list_customtv_fielditem_text));

				row.addView(Address);

				LinearLayout linearLayout = new LinearLayout(CustomerList.this);

				linearLayout.setPadding(0, 0, 10, 0);
				lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
						TableRow.LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
				linearLayout.setLayoutParams(lp);

				// One LayoutParams object is shared by the three action icons in the row, and its
				// 20 px left margin spaces them apart.
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp2.setMargins(20, 0, 0, 0);
				lp2.gravity = Gravity.CENTER;

				ImageView view = new ImageView(CustomerList.this);
				view.setPadding(10, 3, 10, 3);
				view.setLayoutParams(lp2);

				// The unsynced state is captured when the row is drawn, so the icon colour and the
				// click behaviour below reflect that moment, not any later change.
				final boolean hasNonSync = InvoiceUtls.hasNonSynchItems(this.getApplication(),
						CustomerID);
				if (hasNonSync) {
					view.setImageResource(R.drawable.icon_customer_detail_tblsync_red_unique);
				} else {
					view.setImageResource(R.drawable.icon_customer_detail_tblsync_green_unique);
				}

				// opens the customer at the location that still has unsynced data
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Clicks on the green icon do nothing. On red, the details screen opens at
						// the location returned by getNoNSyncedLocation, so the technician lands
						// where the unsynced data is.
						if (hasNonSync) {
							LogUtils.saveTechnicianLog(CustomerList.this, "CustomerList", "Click-View",
									"CustomerID", CustomerID, "Hvac_customer");
							if (!CustomerID.equals(sharedPreferenceCustomer.getString(
									"CustomerID", ""))) {
								// Only switching to a different customer resets the active
								// customer and clears the stored invoice and location; reopening
								// the same customer keeps them.
								Utls.setActiveCustomer(CustomerList.this, CustomerID, false);
								SharedPreferences.Editor editor = sharedPreferenceCustomer.edit();
								// Putting a null value removes the key in SharedPreferences, so a
								// later getString for it returns the given default.
								editor.putString("InvoiceID", null);
								editor.putString("LocationID", null);
								editor.commit();
							}
							Intent i = new Intent(getApplicationContext(), CustomerDetailsNew.class);
							i.putExtra("CustomerID", CustomerID);
							i.putExtra("LocationID", getNoNSyncedLocation(CustomerID));
							startActivity(i);
						}
					}
				});

				linearLayout.addView(view);
				ImageView icondotSynchPopup = new ImageView(this);
				icondotSynchPopup.setImageResource(R.drawable.icon_customerlist_view_unique);
				icondotSynchPopup.setPadding(10, 3, 10, 3);
				icondotSynchPopup.setLayoutParams(lp2);

				linearLayout.addView(icondotSynchPopup);

				ImageView btn_del = new ImageView(this);
				btn_del.setImageResource(R.drawable.icon_customerlist_delete_unique);
				btn_del.setPadding(10, 3, 10, 3);
				btn_del.setLayoutParams(lp2);

				linearLayout.addView(btn_del);

				row.addView(linearLayout);
				// A customer marked DoNotService = 1 gets the warning colour instead of white.
				if (doNotService == 1) {
					row.setBackgroundColor(getResources().getColor(R.color.do_not_service));
				}
				mainTable.addView(row);
				icondotSynchPopup.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.e("CustomerList", "view_customer id: " + CustomerID);
						LogUtils.saveTechnicianLog(CustomerList.this, "CustomerList", "Click-View",
								"CustomerID", CustomerID, "Hvac_customer");
						// The location passed on is the stored LocationID: "" right after
						// switching customers, because it was just removed, and otherwise whatever
						// was stored for this same customer.
						if (!CustomerID.equals(sharedPreferenceCustomer.getString("CustomerID", ""))) {
							Utls.setActiveCustomer(CustomerList.this, CustomerID, false);
							SharedPreferences.Editor editor = sharedPreferenceCustomer.edit();
							editor.putString("InvoiceID", null);
							editor.putString("LocationID", null);
							editor.commit();
						}
						Intent i = new Intent(getApplicationContext(), CustomerDetailsNew.class);
						i.putExtra("CustomerID", CustomerID);
						i.putExtra("LocationID",
								sharedPreferenceCustomer.getString("LocationID", ""));
						startActivity(i);
					}
				});
				btn_del.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.e("CustomerList", "view_customer id: " + CustomerID);
						// Pending data is checked again at click time instead of reusing the value
						// from drawing. Pending data gives a warning dialog with no refresh.
						// Otherwise the confirmation dialog's dismissal, by any button, reloads
						// the list with no filter; mSearchText is left as it was, so the next page
						// change filters again.
						if (InvoiceUtls.hasNonSynchItems(CustomerList.this.getApplication(), CustomerID)) {
							CustDeleteConfirmationDialog dialog = new CustDeleteConfirmationDialog(
									CustomerList.this,
									CustomerID,
									"You have some pending data to sync. Please return to the Customer Details screen and click the Sync button to save your work and transfer to the web.",
									"WARNING!", false, false);
							dialog.show();
						} else {
							CustDeleteConfirmationDialog dialog = new CustDeleteConfirmationDialog(
									CustomerList.this,
									CustomerID,
									"This action will only remove the customer record from your tablet. All new data associated with the customer record has been stored safely in the cloud.\n\n\nWould you like to remove the customer from your device?",
									"Confirmation", true, false);

							dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									performSearch(null);
								}
							});
							dialog.setCancelable(false);
							dialog.show();
						}
					}
				});
				// Set the touch listener for the button
				icondotSynchPopup.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);

			} while (sqlFetchRows.moveToNext());
		}

		// Both the result cursor and the database handle are closed once the table is built. The
		// per-row address cursors were closed inside the loop.
		sqlFetchRows.close();
		myDbObj.close();
	}

	/**
	 * Draws a given Customer list as one cloud-result page, starting at index rowcount, and stores
	 * the list in arr_jobj so onDownloadCompleted can draw it again. Rows show no address, and
	 * their icons depend on whether the customer already exists on the device.
	 */
	private void performSearchCloud(ArrayList<Customer> arr_jobj) throws JSONException {
		SQLiteDatabase db_obj;
		this.arr_jobj = arr_jobj;
		Log.i(Tag, "count-" + this.arr_jobj.size());

		mainTable.removeAllViews();
		db_obj = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

		// count ends as the number of rows to draw: the whole list when it holds 20 or fewer,
		// otherwise the size of this page. For 45 items on mPage 2 with rowcount 40, pageCount is
		// 3, mod is 5, count becomes 5, and items 40 to 44 are drawn. This depends on rowcount
		// equalling mPage times 20.
		count = this.arr_jobj.size();

		Log.i("mode", "90/20 - 90%204--10");
		if (this.arr_jobj.size() > NUMBER_RECORDS_IN_PAGE) {

			Log.i("mode", "90/20 - 90%204--10");

			int pageCount = count / NUMBER_RECORDS_IN_PAGE;
			int mod = count % NUMBER_RECORDS_IN_PAGE;

			if (mod != 0) {
				pageCount++;
			}

			tvPages.setText(mPage + 1 + "/" + pageCount);
			rlPagination.setVisibility(View.VISIBLE);

			//Changing the pages.
			if (pageCount == mPage + 1) {//if its last page.

				count = mod == 0 ? NUMBER_RECORDS_IN_PAGE : mod;
				btnNext.setImageResource(R.drawable.ic_navigate_next_24_inactive);
				btnNext.setEnabled(false);
			} else {
				count = NUMBER_RECORDS_IN_PAGE;
				btnNext.setImageResource(R.drawable.ic_navigate_next_active_24);
				btnNext.setEnabled(true);
			}

			if (mPage == 0) {//if its the first page

				btnPrevious.setImageResource(R.drawable.ic_navigate_before_24_inactive);
				btnPrevious.setEnabled(false);
			} else {
				btnPrevious.setImageResource(R.drawable.ic_navigate_before_active);
				btnPrevious.setEnabled(true);
			}

		} else {
			rlPagination.setVisibility(View.GONE);
		}

		int customerListPadding = getResources().getDimensionPixelSize(
				R.dimen.customer_list_padding);

		TableRow row = new TableRow(this);
		row.setBackgroundColor(Color.parseColor("#0371ba"));
		TextView textCol1 = new TextView(this);
		textCol1.setPadding(customerListPadding, customerListPadding, customerListPadding,
				customerListPadding);
		textCol1.setText("Name");
		textCol1.setTextColor(Color.WHITE);
		textCol1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
				R.dimen.customer_list_tv_fielditem_text));
		textCol1.setTypeface(null, Typeface.BOLD);
		row.addView(textCol1);

		TextView textCol2 = new TextView(this);
		textCol2.setPadding(customerListPadding, customerListPadding, customerListPadding,
				customerListPadding);
		textCol2.setText("Phone #");
		textCol2.setTextColor(Color.WHITE);
		textCol2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
				R.dimen.customer_list_tv_fielditem_text));
		textCol2.setTypeface(null, Typeface.BOLD);
		row.addView(textCol2);

		TextView textCol3 = new TextView(this);
		textCol3.setPadding(12, 12, 12, 12);
		textCol3.setText("Email");
		textCol3.setTextColor(Color.WHITE);
		textCol3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
				R.dimen.customer_list_tv_fielditem_text));
		textCol3.setTypeface(null, Typeface.BOLD);
		row.addView(textCol3);

		TextView textCol4 = new TextView(this);
		textCol4.setPadding(customerListPadding, customerListPadding, customerListPadding,
				customerListPadding);
		textCol4.setText("Address");
		textCol4.setTextColor(Color.WHITE);
		textCol4.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
				R.dimen.customer_list_tv_fielditem_text));
		textCol4.setTypeface(null, Typeface.BOLD);
		row.addView(textCol4);

		mainTable.addView(row);
		// If any customer are present
		if (count != 0) {

			for (int i = 0; i < count; i++) {
				Customer customer_obj = this.arr_jobj.get(rowcount + i);
				String CustomerID = customer_obj.getCustomerID();
				String temp = customer_obj.getFullName();
				String FirstName = customer_obj.getFirstName();
				String LastName = customer_obj.getLastName();
				String CompanyName = customer_obj.getCompanyName();
				Log.i("log", "CN-" + temp + " FN-" + FirstName + " LN-" + LastName + " CMN-"
						+ CompanyName);
				String phone = customer_obj.getPhoneCell();
				String homePhone = customer_obj.getPhoneHome();
				String workPhone = customer_obj.getPhoneWork();
				if (phone == null || phone.trim().equals("")) {
					if (homePhone != null && (!homePhone.trim().equals(""))) {
						phone = homePhone;
					} else if (workPhone != null && (!workPhone.trim().equals(""))) {
						phone = workPhone;
					} else {
						phone = "";
					}
				}
				String workEmail = customer_obj.getEmailWork();
				String personalEmail = customer_obj.getEmailPersonal();

				TableLayout.LayoutParams Tablelp = new TableLayout.LayoutParams(
						TableLayout.LayoutParams.WRAP_CONTENT,
						TableLayout.LayoutParams.WRAP_CONTENT);
				Tablelp.setMargins(0, 1, 0, 0);
				row = new TableRow(this);
				row.setLayoutParams(Tablelp);
				row.setBackgroundColor(Color.WHITE);

				TextView Name = new TextView(this);
				DealerPriority dealerPriority = new DealerPriority(CustomerList.this);
				// The map carries both sets of key names so that getCloudCustomerNamePriorityOrder
				// can look up whichever it uses. The first/last entry joins the two parts with a
				// space.
				HashMap<String, String> priorityText = new HashMap<String, String>();
				priorityText.put("CustomerName", temp);
				priorityText.put("CompanyName", CompanyName);
				priorityText.put("FirstLastName", FirstName + " " + LastName);

				priorityText.put("Customer", temp);
				priorityText.put("Company", CompanyName);
				priorityText.put("FirstLast", FirstName + " " + LastName);

				Name.setPadding(customerListPadding, customerListPadding, customerListPadding,
						customerListPadding);
				Name.setText(dealerPriority.getCloudCustomerNamePriorityOrder(priorityText));
                Name.setTextSize(
                        0,
                        getResources().getDimensionPixelSize(
                                R.dimen.customer_list_customtv_fielditem_text));
				row.addView(Name);
				Name.setWidth(getResources().getDimensionPixelSize(
						R.dimen.customer_list_fielditemtext_width));

				TextView Phone = new TextView(this);
				Phone.setPadding(customerListPadding, customerListPadding, customerListPadding,
						customerListPadding);
				Phone.setText(phone);
                Phone.setTextSize(
                        0,
                        getResources().getDimensionPixelSize(
                                R.dimen.customer_list_customtv_fielditem_text));

				row.addView(Phone);

				ImageView email = new ImageView(this);
				email.setPadding(customerListPadding, customerListPadding, customerListPadding,
						customerListPadding);
				if (workEmail == null && personalEmail == null) {
					email.setImageResource(R.drawable.inactive);
				} else {
					workEmail = workEmail == null ? "" : workEmail.trim();
					personalEmail = personalEmail == null ? "" : personalEmail.trim();
					if (workEmail.equals("") && personalEmail.equals("")) {
						email.setImageResource(R.drawable.inactive);
					} else {
						email.setImageResource(R.drawable.active);
					}
				}
				TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
						TableRow.LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.LEFT;
				email.setLayoutParams(lp);
				row.addView(email);

				TextView Address = new TextView(this);
				Address.setPadding(customerListPadding, customerListPadding, customerListPadding,
						customerListPadding);
				Address.setText("");
                Address.setTextSize(
                        0,
                        getResources().getDimensionPixelSize(
                                R.dimen.customer_list_customtv_fielditem_text));

				row.addView(Address);

				LinearLayout linearLayout = new LinearLayout(CustomerList.this);

				linearLayout.setPadding(0, 0, 10, 0);
				lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
						TableRow.LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
				linearLayout.setLayoutParams(lp);

				final String CustomerIDF = CustomerID;
				Cursor sqlCustomerDetail = null;
				// A customer counts as present on the device only when it has a location with
				// IsPrimary = 2. Present customers get the sync, view and delete icons; the rest
				// get only the grey cloud icon.
				sqlCustomerDetail = db_obj
						.rawQuery(
								"SELECT tb1.CustomerID, tb2.LocationID FROM Hvac_customer tb1 JOIN "
										+ "hvac_customer_location tb2 ON tb1.CustomerID=tb2.CustomerID WHERE tb2.IsPrimary=2 AND tb1.CustomerID=?",
								new String[]{String.valueOf(CustomerIDF)});

				ImageView view = new ImageView(CustomerList.this);
				view.setPadding(10, 3, 10, 3);

				// True means the customer has unsynced items, which shows the red sync icon.
				boolean isCustomExist = InvoiceUtls.hasNonSynchItems(this.getApplication(),
						CustomerIDF);
				if (isCustomExist) {
					view.setImageResource(R.drawable.icon_customerlist_sync_red);
				} else {
					view.setImageResource(R.drawable.icon_customerlist_sync_green);
				}

				ImageView btn_del = new ImageView(CustomerList.this);
				btn_del.setImageResource(R.drawable.icon_customerlist_delete_unique);
				btn_del.setPadding(10, 3, 10, 3);

				ImageView iconDot = new ImageView(CustomerList.this);
				iconDot.setPadding(10, 3, 10, 3);
				iconDot.setImageResource(R.drawable.icon_customerlist_view_unique);

				ImageView ivGrayCloud = new ImageView(CustomerList.this);
				ivGrayCloud.setImageResource(R.drawable.icon_customerlist_cloud);

				// customers already on the device get sync/view/delete, others only the cloud icon
				if (sqlCustomerDetail.getCount() != 0) {
					linearLayout.addView(view);
					linearLayout.addView(iconDot);
					linearLayout.addView(btn_del);
				} else {
					linearLayout.addView(ivGrayCloud);
				}

				sqlCustomerDetail.close();

				row.addView(linearLayout);

				mainTable.addView(row);
				iconDot.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						LogUtils.saveTechnicianLog(CustomerList.this, "CustomerList", "Click-View",
								"CustomerID", CustomerIDF, "Hvac_customer");
						if (!CustomerIDF.equals(sharedPreferenceCustomer.getString("CustomerID", ""))) {
							Utls.setActiveCustomer(CustomerList.this, CustomerIDF, false);
							SharedPreferences.Editor editor = sharedPreferenceCustomer.edit();
							editor.putString("InvoiceID", null);
							editor.putString("LocationID", null);
							editor.commit();
						}
						Intent i = new Intent(getApplicationContext(), CustomerDetailsNew.class);
						i.putExtra("CustomerID", CustomerIDF);
						i.putExtra("LocationID",
								sharedPreferenceCustomer.getString("LocationID", ""));
						startActivity(i);
					}
				});
				// Deletion here opens the CustomerDeleteConfirmationDialog activity with the
				// customer's name from DealerPriority, not the dialog used in the local list.
				// Coming back to this screen runs onRestart and onResume, which redraw the local
				// list.
				btn_del.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.e("CustomerList", "view_customer id: " + CustomerIDF);
						Intent intent = new Intent(getApplicationContext(),
								CustomerDeleteConfirmationDialog.class);
						intent.putExtra("CustomerID", CustomerIDF);
						DealerPriority dealerPriority = new DealerPriority(getApplicationContext());
						intent.putExtra("CustomerName",
								dealerPriority.getCustomerNamePriorityOrder(CustomerIDF));
						startActivity(intent);
					}
				});

				// Without an active network the grey cloud shows an alert; with one it only writes
				// a log line.
				ivGrayCloud.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
						if (activeNetworkInfo == null) {
							final AlertDialog alertDialog = new AlertDialog.Builder(
									CustomerList.this).create();
							alertDialog
									.setMessage("Please connect to internet in order to synchronize with server.");
							alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											alertDialog.dismiss();
										}
									});
							alertDialog.show();
						} else {
							Log.i("ivsync", "ivsync-clicked");
						}
					}
				});

				// Set the touch listener for the button
				ivGrayCloud.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);

				// Set the touch listener for the button
				iconDot.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);

			}

		}

		db_obj.close();

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.focus:
				focus.requestFocus();
				break;

			case R.id.add:
				Intent i_add = new Intent(getApplicationContext(), CustomerAdd.class);
				startActivity(i_add);
				break;

			case R.id.btnNext: //Next Button

				// Next advances rowcount and mPage together, so rowcount stays equal to mPage
				// times 20 for the cloud renderers. Next is disabled on the last page, which keeps
				// mPage in range.
				if (active.equals("local")) {
					rowcount += 20;
					mPage++;
					performSearch(mSearchText);
				} else {
					try {
						rowcount += 20;
						mPage++;
						displaySearchResponse(array_search);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			case R.id.btnPrevious: //Back Button

				//Here Decrease the rowcount by -20 because , if you click the Back Button it comes to previous page.

				if (active.equals("local")) {
					// Previous mirrors Next. It is disabled on page one, so mPage never goes below
					// 0 through this path.
					rowcount -= 20;
					mPage--;

					performSearch(mSearchText);

				} else {
					try {
						rowcount -= 20;
						mPage--;
						displaySearchResponse(array_search);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				break;

			case R.id.btn_search_local:
				// Local mode reruns the query with the last text. The icon pair depends on whether
				// cloud search is offered at all.
				active = "local";
				performSearch(mSearchText);
				if (IsAllowCloudSearch == 1) {
					btn_search_local.setBackgroundResource(R.drawable.icon_search_local_active);
					btn_search_cloud.setBackgroundResource(R.drawable.icon_search_cloud);
				} else {
					btn_search_local
							.setBackgroundResource(R.drawable.icon_search_local_active_gray_full);
				}
				break;
			case R.id.btn_search_cloud:
				// Cloud search needs at least 4 characters. Without a network connection nothing
				// is sent, but the cloud button images still switch. Cloud mode starts when
				// results arrive.
				if (mSearchText != null && mSearchText.length() >= 4) {
					try {

						if (Util.checkInternetConnection(this)) {
							createRetrofitCutsomerSearchCloud(mSearchText);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					btn_search_cloud.setBackgroundResource(R.drawable.icon_search_cloud_active);
					btn_search_local.setBackgroundResource(R.drawable.icon_search_local);
				} else {
					Toast.makeText(this,
							"The search phrase needs to contain at least 4 characters.",
							Toast.LENGTH_SHORT).show();
				}

				break;
			case R.id.Synch:

				// With no active network an alert is shown and nothing is sent. Otherwise SyncData
				// runs a download-only sync.
				ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
				if (activeNetworkInfo == null) {
					final AlertDialog alertDialog = new AlertDialog.Builder(CustomerList.this)
							.create();
					alertDialog
							.setMessage("Please connect to internet in order to synchronize with server.");
					alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									alertDialog.dismiss();
								}
							});
					alertDialog.show();
				} else {
					SyncData();
				}
				break;
			case R.id.tvSynchAll:

				// The same network check applies here, but this button starts SyncAllData, which
				// uploads local changes before downloading.
				ConnectivityManager connectivityManagerAll = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetworkInfoAll = connectivityManagerAll.getActiveNetworkInfo();
				if (activeNetworkInfoAll == null) {
					final AlertDialog alertDialog = new AlertDialog.Builder(CustomerList.this)
							.create();
					alertDialog
							.setMessage("Please connect to internet in order to synchronize with server.");
					alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									alertDialog.dismiss();
								}
							});
					alertDialog.show();
				} else {
					SyncAllData();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Opens a non-cancelable sync dialog and starts DeleteLogSync tagged "deleteLogUploadSync".
	 * simpleCallBack matches that tag, ticks the first step on code 1 and calls
	 * createRetrofitDataUpload, which always goes on to the download. The dialog's retry button
	 * restarts the whole chain from the first customer page.
	 */
	private void SyncAllData() {
		final DataSyncDialog dialog = new DataSyncDialog(this);
		dialog.show();
		dialog.setCancelable(false);

		dialog.hideSecondTickAndText();
		dialog.setDynamicTextViewForCustList_Cust_Download(true);
		TextViewDrawer tv = (TextViewDrawer) dialog.findViewById(R.id.btnRetry);
		dialog.setDialogHeader("Downloading All Customer Info");
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.setDynamicTextViewForCustList_Cust_Download(true);

				// Resetting the offset makes a retry download from the first page again, instead
				// of resuming where the failed run stopped.
				customerLimitStart = 0;

				dialog.showRetryButton(false);
				dialog.showDoneButton(false);
				dialog.showFinalMessage(false);

				new DeleteLogSync(CustomerList.this, CustomerList.this, "deleteLogUploadSync",
						dialog).createJSONObjectAndStartSync();
			}
		});
		customerLimitStart = 0;
		new DeleteLogSync(CustomerList.this, CustomerList.this, "deleteLogUploadSync", dialog)
				.createJSONObjectAndStartSync();
	}

	// strips all trailing commas and spaces
	public String method(String str) {
		// Trailing characters are removed one by one while they are commas or spaces: "a, b, ,"
		// becomes "a, b". An empty string comes back unchanged, and a null argument throws
		// NullPointerException.
		while (str.length() > 0 && (str.charAt(str.length() - 1) == ','
				|| str.charAt(str.length() - 1) == ' ')) {
			str = str.substring(0, str.length() - 1);
		}
		return str;
	}

	/**
	 * Routes sync progress by status tag, and proVal is cast to DataSyncDialog in every branch.
	 * For both delete-log tags, a code other than 1 only skips the green tick, and the chain still
	 * continues. For "downloadfiles", a code other than 1 does nothing and leaves the dialog open.
	 * Unknown tags are ignored.
	 */
	@Override
	public void simpleCallBack(Integer responseCode, String status, Object proVal) {
		if (status.equalsIgnoreCase("deleteLog")) {
			if (responseCode == 1) {
				((DataSyncDialog) proVal).setFirstTickGreen();
			}
			createRetrofitDataDownload((DataSyncDialog) proVal);
		} else if (status.equalsIgnoreCase("downloadfiles")) {
			if (responseCode == 1) {
				((DataSyncDialog) proVal).setThirdTickGreen();
				((DataSyncDialog) proVal).setDynamicTextViewForCustList_CusSpecific(false);
				((DataSyncDialog) proVal).showDoneButton(true);
				performSearch(null);
			}
		} else if (status.equalsIgnoreCase("deleteLogUploadSync")) {
			if (responseCode == 1) {
				((DataSyncDialog) proVal).setFirstTickGreen();
			}
			createRetrofitDataUpload((DataSyncDialog) proVal);
		}
	}

	// Update for Cloud Sync.
	@Override
	public void onDownloadCompleted() {
		// The stored cloud list is drawn again at the current page, so any icons that depend on
		// local data pick up the new state.
		try {
			performSearchCloud(arr_jobj);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// global variable
	int count, rowcount = 0;

	/**
	 * Works like SyncAllData, but the "deleteLog" tag makes simpleCallBack skip the upload and go
	 * straight to the paged download.
	 */
	public void SyncData() {
		final DataSyncDialog dialog = new DataSyncDialog(this);
		dialog.show();
		dialog.setCancelable(false);

		dialog.hideSecondTickAndText();
		dialog.setDynamicTextViewForCustList_Cust_Download(true);
		TextViewDrawer tv = (TextViewDrawer) dialog.findViewById(R.id.btnRetry);
		dialog.setDialogHeader("Downloading All Customer Info");
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.setDynamicTextViewForCustList_Cust_Download(true);

				customerLimitStart = 0;

				dialog.showRetryButton(false);
				dialog.showDoneButton(false);
				dialog.showFinalMessage(false);

				new DeleteLogSync(CustomerList.this, CustomerList.this, "deleteLog", dialog)
						.createJSONObjectAndStartSync();
			}
		});
		customerLimitStart = 0;
		new DeleteLogSync(CustomerList.this, CustomerList.this, "deleteLog", dialog)
				.createJSONObjectAndStartSync();
	}

	/**
	 * Posts the JSON from GetModelClass.getPPP_ESMObject to the server. The scalars converter is
	 * registered before Gson, so the String response arrives as raw text for
	 * processResponseDataUpload. The download follows both on success and on error, so a failed
	 * upload does not stop the download.
	 */
	public void createRetrofitDataUpload(final DataSyncDialog dialog) {
		GetModelClass gmc = new GetModelClass(CustomerList.this, null);

		Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.service.example/app-api/api/v16.1Ph/")
				.addConverterFactory(ScalarsConverterFactory.create())
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.addConverterFactory(GsonConverterFactory.create()).client(Util.getRetroObject())
				.build();
		RetroAPIService service = retrofit.create(RetroAPIService.class);
		MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
		String json = gmc.getPPP_ESMObject().toString().toString();

		RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, json);

		Observable<String> stringObservable = service.postCustomerListData(body);
		Subscriber<String> mListDataSubscriber = new Subscriber<String>() {

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				createRetrofitDataDownload(dialog);
			}

			@Override
			public void onNext(String response) {

				try {
					processResponseDataUpload(response, dialog);
				} catch (Exception e) {
					e.printStackTrace();
				}
				createRetrofitDataDownload(dialog);
			}
		};
		// The request runs on the io scheduler and the callbacks run on the main thread, because
		// they update the dialog and the views.
		stringObservable
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(mListDataSubscriber);
	}

	/**
	 * The PPP update runs before the ESM update, and only then is the second step ticked. A JSON
	 * parse failure leaves that tick unset, but the caller still starts the download.
	 */
	private void processResponseDataUpload(String response, DataSyncDialog dialog) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			CustomerDataResponseUpdate customerData = new CustomerDataResponseUpdate(jsonObject,
					CustomerList.this);
			customerData.updatePPP();
			customerData.updateESM();
			dialog.setSecondTickGreen();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests one page of customers starting at customerLimitStart. onNext processes the page,
	 * which may call this method again for the next page. onError ends the sync with a retry
	 * message and the Done button.
	 */
	public void createRetrofitDataDownload(final DataSyncDialog dialog) {
		Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.service.example/app-api/api/v16.1Ph/")
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.addConverterFactory(GsonConverterFactory.create()).client(Util.getRetroObject())
				.build();
		RetroAPIService service = retrofit.create(RetroAPIService.class);
		Observable<CustomerListDataResponse> stringObservable = service.getCustomerListData(
				Dealer.getInstance(CustomerList.this).getID(),
				Technician.getInstance(CustomerList.this).getID(), "android",
				Util.getTimeZone(), customerLimitStart, apiToken);
		Subscriber<CustomerListDataResponse> mListDataSubscriber
				= new Subscriber<CustomerListDataResponse>() {

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				dialog.showDoneButton(true);
				dialog.setTextFinalMessage("Unable to sync data. Please try again.",
						R.color.light_green);
			}

			@Override
			public void onNext(CustomerListDataResponse response) {
				processResponseDownloadData(response, dialog);
			}
		};

		stringObservable
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(mListDataSubscriber);
	}

	private void processResponseDownloadData(CustomerListDataResponse response,
											 DataSyncDialog dialog) {
		try {

			// The dealer flag is saved first. When it is 0, all local customer data is deleted
			// before this page is inserted. Any exception in these steps shows the failure message
			// instead of continuing.
			updateIsAllowCustomerSyncIndealer(response.getIsAllowCustomerSynch());
			if (response.getIsAllowCustomerSynch() == 0) {
				SynchUtls.deleteCustomerData(CustomerList.this);
			}

			CustomerListDataInsert customerInsert = new CustomerListDataInsert(CustomerList.this,
					response);
			customerInsert.insertCustomerAndLocation();
			checkLimitOfResponse(dialog, response);

		} catch (Exception e) {
			e.printStackTrace();
			dialog.showDoneButton(true);
			dialog.setTextFinalMessage("Unable to sync data. Please try again.",
					R.color.light_green);
		}
	}

	// a full page means more customers remain: fetch the next page, otherwise report completion
	private void checkLimitOfResponse(DataSyncDialog dialog,
									  CustomerListDataResponse response) {
		// With a limit of 100, a first page of 100 customers moves the start to 100 and fetches
		// again, and a second page of 37 finishes. A last page of exactly 100 triggers one more
		// request, and its smaller or empty result is what ends the loop.
		if (response.getCustomer().size() >= response.getCustomerLimit()) {
			customerLimitStart = customerLimitStart + response.getCustomerLimit();
			createRetrofitDataDownload(dialog);
		} else {
			NotifyDownloadStatus notifyDownloadStatus = new NotifyDownloadStatus();
			// The server is told the sync date field and time carried by the final page. The
			// dialog is then completed and the local list is redrawn without a filter.
			notifyDownloadStatus.createRetrofitNotifyApiStatus(Dealer.getInstance(
					CustomerList.this).getID(),
					Technician.getInstance(CustomerList.this).getID() + "",
					response.getSyncDateFieldName(), response.getSyncDateTime(), apiToken);
			dialog.setThirdTickGreen();
			dialog.setDynamicTextViewForCustList_Cust_Download(false);
			dialog.showDoneButton(true);
			dialog.setTextFinalMessage("Successfully sync all data.", R.color.light_green);
			performSearch(null);
		}
	}

	/**
	 * Hides the keyboard and shows a modal progress dialog before sending the search. The dialog
	 * is dismissed after the result has been processed, or on error, and an error leaves the table
	 * unchanged.
	 */
	public void createRetrofitCutsomerSearchCloud(String searchTerm) {
		ESMUtils.hideKeyBoard(this, search);
		final ProgressDialog pdialog = new ProgressDialog(this);
		pdialog.setMessage("Please wait...");
		pdialog.show();
		pdialog.setCancelable(false);

		Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.service.example/app-api/api/v16.1Ph/")
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.addConverterFactory(GsonConverterFactory.create()).client(Util.getRetroObject())
				.build();

		RetroAPIService service = retrofit.create(RetroAPIService.class);

		Observable<List<CustomerSearchResponse>> customerResponse = service
				.performCustomerSearchCloud(Dealer.getInstance(CustomerList.this).getID(),
						Technician.getInstance(CustomerList.this).getID() + "", searchTerm, "android", Util.getTimeZone());

		Subscriber<List<CustomerSearchResponse>> customerSubscriber = new Subscriber<List<CustomerSearchResponse>>() {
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
			public void onNext(List<CustomerSearchResponse> customerList) {
				processResponseCustomerSearch(customerList);
				if (pdialog != null) {
					pdialog.dismiss();
				}
			}
		};

		customerResponse.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(customerSubscriber);
	}

	private void processResponseCustomerSearch(List<CustomerSearchResponse> customerSearchResponsesList) {
		try {
			// An empty result only shows a toast, leaving the mode and the table as they were.
			// Otherwise the screen switches to cloud mode and page one, before drawing, because
			// displaySearchResponse reads mPage and rowcount.
			if (customerSearchResponsesList.size() == 0)
				Toast.makeText(this,
						"I'm sorry but we did not find any customers matching that search criteria. Please change the search and try again.",
						Toast.LENGTH_LONG).show();
			else {
				active = "cloud";
				mPage = 0;
				rowcount = 0;
				displaySearchResponse((ArrayList<CustomerSearchResponse>) customerSearchResponsesList);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Downloads one cloud customer into local storage. The dialog is cancelable and headed with
	 * the customer's address, and its retry button requests the metadata again.
	 */
	public void downloadCustomerLocationdata(final int customerPID, String custAddress) {
		final DataSyncDialog dialog = new DataSyncDialog(this);
		dialog.setCancelable(true);
		dialog.show();
		dialog.setDialogHeader("Synchronizing " + custAddress);
		dialog.hideSecondTickAndText();
		dialog.setDynamicTextViewForCustList_CusSpecific(true);
		TextViewDrawer tvBtnRetry = (TextViewDrawer) dialog.findViewById(R.id.btnRetry);
		tvBtnRetry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.setDynamicTextViewForCustList_CusSpecific(true);
				dialog.showRetryButton(false);
				dialog.showDoneButton(false);
				createRetrofitCustomerSyncMetaData(customerPID, dialog);
			}
		});
		createRetrofitCustomerSyncMetaData(customerPID, dialog);
	}

	/**
	 * Requests the customer's metadata with the "cloudsync" marker. On success it ticks the first
	 * step and stores the data. When files are listed, DownloadFiles receives this activity, whose
	 * simpleCallBack "downloadfiles" branch finishes the dialog; otherwise the dialog finishes
	 * here and the local list is redrawn. An error only shows the retry button.
	 */
	public void createRetrofitCustomerSyncMetaData(final int customerPID,
												   final DataSyncDialog dialog) {

		Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.service.example/app-api/api/v16.1Ph/")
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.addConverterFactory(GsonConverterFactory.create()).client(Util.getRetroObject())
				.build();

		RetroAPIService service = retrofit.create(RetroAPIService.class);

		Observable<CustomerMetaDataSyncResponse> customerMetaDataList = service
				.getCustomerMetaData(Dealer.getInstance(CustomerList.this).getID(),
						Technician.getInstance(CustomerList.this).getID(), customerPID,
						"android", Util.getTimeZone(), "cloudsync");

		Subscriber<CustomerMetaDataSyncResponse> customerMetaDataSyncSubscriber = new Subscriber<CustomerMetaDataSyncResponse>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				dialog.showRetryButton(true);
			}

			@Override
			public void onNext(CustomerMetaDataSyncResponse customerMetaDataSyncResponse) {
				dialog.setFirstTickGreen();
				processResponseCustomerSyncMetaData(customerMetaDataSyncResponse);
				if (customerMetaDataSyncResponse.getFiles() != null) {
					DownloadFiles downloadFile = new DownloadFiles(CustomerList.this,
							customerMetaDataSyncResponse.getFiles(), CustomerList.this, dialog);
					downloadFile.downloadFiles();
				} else {
					dialog.setThirdTickGreen();
					dialog.setDynamicTextViewForCustList_CusSpecific(false);
					dialog.showDoneButton(true);
					performSearch(null);
				}
			}
		};
		customerMetaDataList.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(customerMetaDataSyncSubscriber);
	}

	private void processResponseCustomerSyncMetaData(
			CustomerMetaDataSyncResponse customerMetaDataSyncResponse) {

		// Stores the metadata, then marks the primary location of the first customer in the
		// response with DataStatus 2 and records its last sync date. The response must hold at
		// least one customer. A failure while recording the sync date is only printed.
		CustomerListDataInsert customerInsert = new CustomerListDataInsert(CustomerList.this,
				customerMetaDataSyncResponse);
		customerInsert.insertCustomerMetaData();
		SQLiteDatabase db_obj = Utls.getDbObject(this);
		db_obj.execSQL("UPDATE hvac_customer_location SET DataStatus = 2 WHERE IsPrimary = 1 AND CustomerID = ?",
				new Object[]{customerMetaDataSyncResponse.getCustomer().get(0).getCustomerID()});
		try {
			customerInsert.updateLastSyncDate("", customerMetaDataSyncResponse.getCustomer().get(0).getCustomerID());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The cloud results are kept here so that Next and Previous can draw other pages without a new
	 * request.
	 */
	ArrayList<CustomerSearchResponse> array_search;

	/**
	 * Draws a page of cloud search results using the same paging arithmetic as performSearchCloud:
	 * count ends as the number of rows on this page, read from index rowcount. Name, phone and
	 * address come straight from the server response. Here a customer counts as present on the
	 * device when the customer and some location are not deleted, with no IsPrimary condition.
	 */
	private void displaySearchResponse(ArrayList<CustomerSearchResponse> array_search) {
		this.array_search = array_search;

		mainTable.removeAllViews();
		SQLiteDatabase db_obj = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

		count = this.array_search.size();

		Log.i("mode", "90/20 - 90%204--10");
		if (this.array_search.size() > NUMBER_RECORDS_IN_PAGE) {

			Log.i("mode", "90/20 - 90%204--10");

			int pageCount = count / NUMBER_RECORDS_IN_PAGE;
			int mod = count % NUMBER_RECORDS_IN_PAGE;

			if (mod != 0) {
				pageCount++;
			}

			tvPages.setText(mPage + 1 + "/" + pageCount);
			rlPagination.setVisibility(View.VISIBLE);

			//Changing the pages.
			if (pageCount == mPage + 1) {//if its last page.

				count = mod == 0 ? NUMBER_RECORDS_IN_PAGE : mod;
				btnNext.setImageResource(R.drawable.ic_navigate_next_24_inactive);
				btnNext.setEnabled(false);
			} else {
				count = NUMBER_RECORDS_IN_PAGE;
				btnNext.setImageResource(R.drawable.ic_navigate_next_active_24);
				btnNext.setEnabled(true);
			}

			if (mPage == 0) {//if its the first page

				btnPrevious.setImageResource(R.drawable.ic_navigate_before_24_inactive);
				btnPrevious.setEnabled(false);
			} else {
				btnPrevious.setImageResource(R.drawable.ic_navigate_before_active);
				btnPrevious.setEnabled(true);
			}

		} else {
			rlPagination.setVisibility(View.GONE);
		}

		int customerListPadding = getResources().getDimensionPixelSize(
				R.dimen.customer_list_padding);

		TableRow row = new TableRow(this);
		row.setBackgroundColor(Color.parseColor("#0371ba"));
		TextView textCol1 = new TextView(this);
		textCol1.setPadding(customerListPadding, customerListPadding, customerListPadding,
				customerListPadding);
		textCol1.setText("Name");
		textCol1.setTextColor(Color.WHITE);
		textCol1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
				R.dimen.customer_list_tv_fielditem_text));
		textCol1.setTypeface(null, Typeface.BOLD);
		row.addView(textCol1);

		TextView textCol2 = new TextView(this);
		textCol2.setPadding(customerListPadding, customerListPadding, customerListPadding,
				customerListPadding);
		textCol2.setText("Phone #");
		textCol2.setTextColor(Color.WHITE);
		textCol2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
				R.dimen.customer_list_tv_fielditem_text));
		textCol2.setTypeface(null, Typeface.BOLD);
		row.addView(textCol2);

		TextView textCol3 = new TextView(this);
		textCol3.setPadding(12, 12, 12, 12);
		textCol3.setText("Email");
		textCol3.setTextColor(Color.WHITE);
		textCol3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
				R.dimen.customer_list_tv_fielditem_text));
		textCol3.setTypeface(null, Typeface.BOLD);
		row.addView(textCol3);

		TextView textCol4 = new TextView(this);
		textCol4.setPadding(customerListPadding, customerListPadding, customerListPadding,
				customerListPadding);
		textCol4.setText("Address");
		textCol4.setTextColor(Color.WHITE);
		textCol4.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
				R.dimen.customer_list_tv_fielditem_text));
		textCol4.setTypeface(null, Typeface.BOLD);
		row.addView(textCol4);

		mainTable.addView(row);
		// If any customer are present
		if (count != 0) {

			for (int i = 0; i < count; i++) {
				CustomerSearchResponse customerSearchResponse = array_search
						.get(rowcount + i);
				String CustomerID = customerSearchResponse.getCustomerID();
				String strDonotService = customerSearchResponse.getDoNotService();
				int CustPID = customerSearchResponse.getID();
				final String custAddress = customerSearchResponse.getAddress();

				TableLayout.LayoutParams Tablelp = new TableLayout.LayoutParams(
						TableLayout.LayoutParams.WRAP_CONTENT,
						TableLayout.LayoutParams.WRAP_CONTENT);
				Tablelp.setMargins(0, 1, 0, 0);
				row = new TableRow(this);
				row.setLayoutParams(Tablelp);
				row.setBackgroundColor(Color.WHITE);
				// A DoNotService value of "1", in any letter case, gives the row the warning
				// colour.
				if (strDonotService.equalsIgnoreCase("1")) {
					row.setBackgroundResource(R.color.do_not_service);
				}
				TextView Name = new TextView(this);

				Name.setPadding(customerListPadding, customerListPadding, customerListPadding,
						customerListPadding);
				Name.setText(customerSearchResponse.getCustomerName());
                Name.setTextSize(
                        0,
                        getResources().getDimensionPixelSize(
                                R.dimen.customer_list_customtv_fielditem_text));
				row.addView(Name);
				Name.setWidth(getResources().getDimensionPixelSize(
						R.dimen.customer_list_fielditemtext_width));

				TextView Phone = new TextView(this);
				Phone.setPadding(customerListPadding, customerListPadding, customerListPadding,
						customerListPadding);
				Phone.setText(customerSearchResponse.getPhone());
                Phone.setTextSize(
                        0,
                        getResources().getDimensionPixelSize(
                                R.dimen.customer_list_customtv_fielditem_text));

				row.addView(Phone);

				ImageView email = new ImageView(this);
				email.setPadding(customerListPadding, customerListPadding, customerListPadding,
						customerListPadding);
				// Only the text "no", in any letter case, shows the inactive email icon; any other
				// value shows the active one.
				if (customerSearchResponse.getEmail().equalsIgnoreCase("no")) {
					email.setImageResource(R.drawable.inactive);
				} else {

					email.setImageResource(R.drawable.active);
				}
				TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
						TableRow.LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.LEFT;
				email.setLayoutParams(lp);
				row.addView(email);

				TextView Address = new TextView(this);
				Address.setPadding(customerListPadding, customerListPadding, customerListPadding,
						customerListPadding);
				Address.setText(customerSearchResponse.getAddress());
                Address.setTextSize(
                        0,
                        getResources().getDimensionPixelSize(
                                R.dimen.customer_list_customtv_fielditem_text));

				row.addView(Address);

				LinearLayout linearLayout = new LinearLayout(CustomerList.this);

				linearLayout.setPadding(0, 0, 10, 0);
				lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
						TableRow.LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
				linearLayout.setLayoutParams(lp);

				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp2.setMargins(20, 0, 0, 0);
				lp2.gravity = Gravity.CENTER;
				final String CustomerIDF = CustomerID;
				Cursor sqlCustomerDetail = null;
				// Present customers get the sync, view and delete icons, and the rest get only the
				// download icon.
				sqlCustomerDetail = db_obj
						.rawQuery(
								"SELECT tb1.CustomerID, tb2.LocationID FROM Hvac_customer tb1 JOIN "
										+ "hvac_customer_location tb2 ON tb1.CustomerID=tb2.CustomerID WHERE tb2.IsDelete!=1" +
										" AND tb1.IsDelete!=1 AND tb1.CustomerID=?",
								new String[]{String.valueOf(CustomerIDF)});

				ImageView view = new ImageView(CustomerList.this);
				view.setPadding(10, 3, 10, 3);
				view.setLayoutParams(lp2);

				boolean isCustomExist = InvoiceUtls.hasNonSynchItems(this.getApplication(),
						CustomerIDF);
				if (isCustomExist) {
					view.setImageResource(R.drawable.icon_customer_detail_tblsync_red_unique);
				} else {
					view.setImageResource(R.drawable.icon_customer_detail_tblsync_green_unique);
				}

				ImageView btn_del = new ImageView(CustomerList.this);
				btn_del.setImageResource(R.drawable.icon_customerlist_delete_unique);
				btn_del.setPadding(10, 3, 10, 3);
				btn_del.setLayoutParams(lp2);

				ImageView iconDot = new ImageView(CustomerList.this);
				iconDot.setPadding(10, 3, 10, 3);
				iconDot.setLayoutParams(lp2);
				iconDot.setImageResource(R.drawable.icon_customerlist_view_unique);

				ImageView ivDownloadIcon = new ImageView(CustomerList.this);
				ivDownloadIcon.setImageResource(R.drawable.icon_customer_details_row_download);
				ivDownloadIcon.setPadding(0, 0, 10, 0);

				// customers already on the device get sync/view/delete, others a download icon
				if (sqlCustomerDetail.getCount() != 0) {
					linearLayout.addView(view);
					linearLayout.addView(iconDot);
					linearLayout.addView(btn_del);
				} else {
					linearLayout.addView(ivDownloadIcon);

				}

				sqlCustomerDetail.close();

				row.addView(linearLayout);

				mainTable.addView(row);
				iconDot.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// This behaves like the view icon in the local list: the active customer
						// is switched only on a change, and the stored LocationID is passed on.
						if (!CustomerIDF.equals(sharedPreferenceCustomer.getString("CustomerID",
								""))) { /* set active customer */

							Utls.setActiveCustomer(CustomerList.this, CustomerIDF, false);
							SharedPreferences.Editor editor = sharedPreferenceCustomer.edit();
							editor.putString("InvoiceID", null);
							editor.putString("LocationID", null);
							editor.commit();
						}
						Intent i = new Intent(getApplicationContext(), CustomerDetailsNew.class);
						i.putExtra("CustomerID", CustomerIDF);
						i.putExtra("LocationID",
								sharedPreferenceCustomer.getString("LocationID", ""));
						startActivity(i);
					}
				});
				btn_del.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Unsynced data blocks the delete with a warning. Otherwise the
						// confirmation's dismissal redraws the local list, which replaces these
						// cloud rows although active stays "cloud".
						if (InvoiceUtls.hasNonSynchItems(CustomerList.this.getApplication(),
								CustomerIDF)) {
							CustDeleteConfirmationDialog dialog = new CustDeleteConfirmationDialog(
									CustomerList.this,
									CustomerIDF,
									"You have some pending data to sync. Please return to the Customer Details screen and click the Sync button to save your work and transfer to the web.",
									"WARNING!", false, false);
							dialog.show();
						} else {
							CustDeleteConfirmationDialog dialog = new CustDeleteConfirmationDialog(
									CustomerList.this,
									CustomerIDF,
									"This action will only remove the customer record from your tablet. All new data associated with the customer record has been stored safely in the cloud.\n\n\nWould you like to remove the customer from your device?",
									"Confirmation", true, false);

							dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									performSearch(null);
								}
							});
							dialog.setCancelable(false);
							dialog.show();
						}
					}
				});
				// The download needs an active network. It sends the response's ID value, not
				// CustomerID, and uses the address as the dialog header.
				ivDownloadIcon.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
						if (activeNetworkInfo == null) {
							final AlertDialog alertDialog = new AlertDialog.Builder(
									CustomerList.this).create();
							alertDialog
									.setMessage("Please connect to internet in order to synchronize with server.");
							alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											alertDialog.dismiss();
										}
									});
							alertDialog.show();
						} else {
							Log.i("ivsync", "ivsync-clicked");
							downloadCustomerLocationdata(CustPID, custAddress);
						}
					}
				});
				// Set the touch listener for the button
				ivDownloadIcon.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);

				// Set the touch listener for the button
				iconDot.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);

			}
		}

		db_obj.close();

	}

	private void updateIsAllowCustomerSyncIndealer(int isAllowCustomerSynch) {
		SQLiteDatabase dbObject = Utls.getDbObject(CustomerList.this);
		// The statement has no WHERE clause, so every row of the dealer table gets the new flag.
		dbObject.execSQL("update dealer set IsAllowCustomerSynch = " + isAllowCustomerSynch);
	}

	// returns the location of the first table found with unsynced data for the customer, or ""
	private String getNoNSyncedLocation(String CustomerID) {
		String unSyncedLocID = "";
		SQLiteDatabase db_obj = openOrCreateDatabase("hvac", Context.MODE_PRIVATE,
				null);

		// The nested CASE checks tables in a fixed order: filter sizes, systems, equipment and
		// service agreements (located through their system), reports, reports with unsynced
		// signatures or images, scorecard reports, cba reports, notes, images, proposals and
		// invoices. The first table with a count above 0 wins, and its subquery supplies the
		// LocationID of its first matching row. Its twelve CASE levels are closed by the twelve
		// END words at the end, so adding a table needs one more END.
		StringBuilder strSql = new StringBuilder();
		// For reports, proposals and invoices, a blank signature counts as 1, meaning synced. The
		// ANDed expression is 0, meaning unsynced, when any present signature's status flag or the
		// row's own sync flag is 0. Proposals and invoices give ServiceLocationID rather than
		// LocationID.
		strSql.append("SELECT (CASE WHEN (SELECT COUNT(*) FROM hvac_customer_filter_size WHERE WebSynchFlag = 0 AND CustomerID = ?"
				+ ") > 0 THEN (SELECT LocationID FROM hvac_customer_filter_size WHERE WebSynchFlag = 0 AND CustomerID = ?"
				+ ") ELSE "
				+ "CASE WHEN (SELECT COUNT(*) FROM hvac_diag_system WHERE WebSynchFlag = 0 AND CustomerID = ?"
				+ ") > 0 THEN (SELECT LocationID FROM hvac_diag_system WHERE WebSynchFlag = 0 AND CustomerID = ?"
				+ ") ELSE "
				+ "CASE WHEN (SELECT COUNT(eq.EquipmentID) FROM hvac_diag_equipment as eq JOIN hvac_diag_system as sys ON eq.SystemID = sys.SystemID WHERE eq.WebSynchFlag = 0 AND eq.CustomerID = ?"
				+ ") > 0 THEN (SELECT sys.LocationID FROM hvac_diag_equipment eq JOIN hvac_diag_system sys ON eq.SystemID = sys.SystemID WHERE eq.WebSynchFlag = 0 AND eq.CustomerID = ?"
				+ ") ELSE "

				+ "CASE WHEN (SELECT COUNT(SA.SystemID) FROM hvac_inv_customer_service_agreement  as SA JOIN hvac_diag_system as sys ON SA.SystemID = sys.SystemID WHERE SA.WebSynchFlag = 0 AND SA.CustomerID = ?"
				+ ") > 0 THEN (SELECT sys.LocationID FROM hvac_inv_customer_service_agreement as SA JOIN hvac_diag_system as sys ON SA.SystemID = sys.SystemID WHERE SA.WebSynchFlag = 0 AND SA.CustomerID = ?"
				+ ") ELSE "

				+ "CASE WHEN (SELECT COUNT(*) FROM hvac_diag_report WHERE WebSynchFlag = 0 AND CustomerID = ?"
				+ ") > 0 THEN (SELECT LocationID FROM hvac_diag_report WHERE WebSynchFlag = 0 AND CustomerID = ?"
				+ ") ELSE "

				+ "CASE WHEN (SELECT COUNT(*) FROM hvac_diag_report as ReportTbl left join hvac_diag_image as DiagImgTbl on DiagImgTbl.ReportID = ReportTbl.ReportID WHERE ((CASE WHEN (ReportTbl.SignaturImgName IS NULL OR ReportTbl.SignaturImgName = '') THEN 1 ELSE ReportTbl.SignaturImgNameSyncStatus END) AND (CASE WHEN (DiagImgTbl.ReportID IS NULL ) THEN 1 ELSE DiagImgTbl.WebSynchFlag END) AND ReportTbl.WebSynchFlag) = 0 AND ReportTbl.CustomerID = ?"
				+ ") > 0 THEN (SELECT LocationID FROM hvac_diag_report as ReportTbl left join hvac_diag_image as DiagImgTbl on DiagImgTbl.ReportID = ReportTbl.ReportID WHERE ((CASE WHEN (ReportTbl.SignaturImgName IS NULL OR ReportTbl.SignaturImgName = '') THEN 1 ELSE ReportTbl.SignaturImgNameSyncStatus END) AND (CASE WHEN (DiagImgTbl.ReportID IS NULL ) THEN 1 ELSE DiagImgTbl.WebSynchFlag END) AND ReportTbl.WebSynchFlag) = 0 AND ReportTbl.CustomerID = ?"
				+ ") ELSE "

				+ "CASE WHEN (SELECT COUNT(*) FROM hvac_rvsr_scorecard_report WHERE WebSynchFlag = 0 AND CustomerID = ?"
				+ ") > 0 THEN (SELECT LocationID FROM hvac_rvsr_scorecard_report WHERE WebSynchFlag = 0 AND CustomerID = ?"
				+ ") ELSE "
				+ "CASE WHEN (SELECT COUNT(*) FROM hvac_rvsr_cba_report WHERE WebSynchFlag = 0 AND CustomerID = ?"
				+ ") > 0 THEN (SELECT LocationID FROM hvac_rvsr_cba_report WHERE WebSynchFlag = 0 AND CustomerID = ?"
				+ ") ELSE ");

		// customer notes and images
		strSql.append("CASE WHEN (SELECT COUNT(*) FROM hvac_customer_notes WHERE WebSynchFlag = 0 AND CustomerID = ?"
				+ ")  > 0 THEN (SELECT LocationID FROM hvac_customer_notes WHERE WebSynchFlag = 0 AND CustomerID = ?"
				+ ") ELSE "
				+ "CASE WHEN (SELECT COUNT(*) FROM hvac_customer_image WHERE WebSynchFlag = 0 "
				+ "AND CustomerID = ?) > 0 "
				+ "then (SELECT LocationID FROM hvac_customer_image WHERE WebSynchFlag = 0 AND CustomerID = ?"
				+ ") ELSE ");

		// proposals
		strSql.append("CASE WHEN (SELECT COUNT(*) FROM esm_proposal_master WHERE ((CASE WHEN (ProposalSignature IS NULL OR ProposalSignature = '') THEN 1 ELSE ProposalSignatureSyncStatus END) AND SynchStatus) = 0 AND CustomerID = ?"
				+ ") > 0 THEN (SELECT ServiceLocationID FROM esm_proposal_master WHERE ((CASE WHEN (ProposalSignature IS NULL OR ProposalSignature = '') THEN 1 ELSE ProposalSignatureSyncStatus END) AND SynchStatus) = 0 AND CustomerID = ?) ELSE ");

		// invoices
		strSql.append("CASE WHEN (SELECT COUNT(*) FROM hvac_inv_invoice_master WHERE " +
				"((CASE WHEN (SatisfactorySignature IS NULL OR SatisfactorySignature = '') THEN 1 ELSE  SatisfactorySignatureSyncStatus END) " +
				"AND (CASE WHEN (AuthenticationSignature IS NULL OR AuthenticationSignature = '') THEN 1 ELSE  AuthenticationSignatureSyncStatus END)" +
				" AND (CASE WHEN (ServiceAgreementSignature IS NULL OR ServiceAgreementSignature = '') " +
				"THEN 1 ELSE  ServiceAgreementSignatureSyncStatus END) " +
				"AND (CASE WHEN (Initials IS NULL OR Initials = '') THEN 1 ELSE  InitialsSyncStatus END) " +
				"AND WebSynchFlag) = 0 AND CustomerID = ?) > 0 " +
				"THEN (SELECT ServiceLocationID FROM hvac_inv_invoice_master WHERE " +
				"((CASE WHEN (SatisfactorySignature IS NULL OR SatisfactorySignature = '') THEN 1 ELSE " +
				" SatisfactorySignatureSyncStatus END) " +
				"AND (CASE WHEN (AuthenticationSignature IS NULL OR AuthenticationSignature = '') THEN " +
				"1 ELSE  AuthenticationSignatureSyncStatus END) " +
				"AND (CASE WHEN (ServiceAgreementSignature IS NULL OR ServiceAgreementSignature = '') " +
				"THEN 1 ELSE  ServiceAgreementSignatureSyncStatus END) " +
				"AND (CASE WHEN (Initials IS NULL OR Initials = '') THEN 1 ELSE  InitialsSyncStatus END)" +
				" AND WebSynchFlag) = 0 AND CustomerID = ?) ELSE ''" +
				" END END END END END END END END END END END END)" +
				" AS LocationID");

		String sql = strSql.toString();
		// Every '?' is counted so that each placeholder is bound to the same CustomerID: twelve
		// branches with two placeholders each gives 24. Adding a branch needs no change here.
		int paramCount = 0;
		for (int i = 0; i < sql.length(); i++) {
			if (sql.charAt(i) == '?') {
				paramCount++;
			}
		}
		String[] args = new String[paramCount];
		Arrays.fill(args, CustomerID);

		Cursor check = db_obj.rawQuery(sql, args);
		// The query always returns one row. When no table matches, the ELSE '' branch makes the
		// result "", the same as the initial value.
		if (check.getCount() > 0 && check.moveToFirst()) {
			unSyncedLocID = check.getString(check.getColumnIndex("LocationID"));
		}
		check.close();
		return unSyncedLocID;
	}

	@Override
	public void onSearchCompleted(ArrayList<JSONObject> arr_jobj, String status) {
	}
}

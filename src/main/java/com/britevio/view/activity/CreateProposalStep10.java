/*
 * Keeps the chosen customer and location in customerID and locationID, which setNext requires
 * before it writes anything. setEditData fills the screen from the proposal master when it opens.
 * The local search runs a SQLite query and the cloud search runs a Retrofit call on RxJava; both
 * end in showResults, whose list taps lead to onCustomerPicked. A local customer is selected at
 * once. Any other customer goes through DownloadESMCustomer, whose onDownloadCompleted callback
 * selects it. Dates are shown as MM/dd/yyyy and stored as yyyy-MM-dd plus a midnight time.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.control.async.DownloadESMCustomer;
import com.britevio.control.util.ESMUtils;
import com.britevio.model.Interface.CustomerCloudSearch;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.model.custimerList.CustomerSearchResponse;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.adapter.DropDownAdapterCustomerSearch;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Step 10 of proposal creation (step 3 of a custom proposal, marked by the "IsFromCustomProposal"
 * extra): the customer. The technician searches the local customers, or the cloud when the dealer
 * allows it, picks one (a cloud-only customer is downloaded first), picks its service location and
 * the desired installation date, and these are written into the proposal master. Next goes to step
 * 11, or to step 12 for a custom proposal; Previous goes back to step 9 or to the custom equipment
 * step.
 */
public class CreateProposalStep10 extends Activity implements CustomerCloudSearch {

	/**
	 * Read once from the intent. It decides the step number shown, the step recorded, and which
	 * screens Next and Previous open.
	 */
	boolean isFromCustomProposal;
	String proposalID;
	EditText edSearchCustomer;
	TextView tvCustomerName, tvSelectLocation, tvDesiredInstDate;
	ListView lvCustomerSearch;
	/** The customer and service location chosen so far; null until picked. */
	String customerID, locationID;
	/** The cloud customer being downloaded, selected once the download completes. */
	String downloadingCustomerID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Step 11 reopens this step with "isEdit", which picks the backward animation.
		ESMUtils.setAnimation(getIntent(), this);
		setContentView(R.layout.activity_create_proposal_step10);

		isFromCustomProposal = getIntent().getBooleanExtra("IsFromCustomProposal", false);
		proposalID = ESMUtils.getProposalID(this);

		((TextView) findViewById(R.id.title)).setText("Create Proposal");
		setHeading();

		edSearchCustomer = (EditText) findViewById(R.id.edSearchCustomer);
		tvCustomerName = (TextView) findViewById(R.id.tvCustomerName);
		tvSelectLocation = (TextView) findViewById(R.id.tvSelectLocation);
		tvDesiredInstDate = (TextView) findViewById(R.id.tvDesiredInstDate);
		lvCustomerSearch = (ListView) findViewById(R.id.lvCustomerSearch);

		findViewById(R.id.btnLocalSearch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ESMUtils.hideKeyBoard(CreateProposalStep10.this, v);
				searchCustomer(edSearchCustomer.getText().toString().trim());
			}
		});
		View btnCloudSearch = findViewById(R.id.btnCloudSearch);
		// Only the button's visibility depends on the dealer flag; the listener is attached either
		// way.
		if (Dealer.getInstance(this).getIsAllowCloudSearch() == 0) {
			btnCloudSearch.setVisibility(View.GONE);
		}
		btnCloudSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ESMUtils.hideKeyBoard(CreateProposalStep10.this, v);
				String search = edSearchCustomer.getText().toString().trim();
				// The phrase is trimmed before the length test. "Smit" is searched, while "Smi" or
				// "  Smi  " only shows the toast.
				if (search.length() < 4) {
					Toast.makeText(CreateProposalStep10.this, "The search phrase needs to contain at least 4 characters.", Toast.LENGTH_SHORT).show();
				} else if (!Utls.hasNetwork(CreateProposalStep10.this)) {
					Toast.makeText(CreateProposalStep10.this, "Something went wrong. Please check your network connection", Toast.LENGTH_SHORT).show();
				} else {
					searchCustomerCloud(search);
				}
			}
		});
		lvCustomerSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows from both searches are CustomerSearchResponse objects, so one handler
				// serves both.
				onCustomerPicked((CustomerSearchResponse) parent.getItemAtPosition(position));
			}
		});
		tvSelectLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Locations are looked up by customerID, so there is nothing to list until a
				// customer is chosen.
				if (customerID == null) {
					Toast.makeText(CreateProposalStep10.this, "Please Select a Customer", Toast.LENGTH_SHORT).show();
				} else {
					showLocations();
				}
			}
		});
		tvDesiredInstDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePicker();
			}
		});

		// Runs after all views are bound, because it writes into them.
		setEditData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Utls.checkTodayLogin(this);
	}

	private void setHeading() {
		((TextView) findViewById(R.id.tvStepCount)).setText(isFromCustomProposal ? "3" : "10");
		((TextView) findViewById(R.id.tvStepHeading)).setText("Customer Information ");
		((ImageView) findViewById(R.id.imgStepHelp)).setVisibility(View.GONE);
	}

	/**
	 * Shows what the proposal already holds, so coming back to this step keeps the choice.
	 */
	private void setEditData() {
		Cursor cursor = ESMUtils.getDB(this).rawQuery("SELECT CustomerID, CustomerName, ServiceLocationID, ServiceAddress1, ServiceAddress2, ServiceCity, ServiceState, ServiceZip, DesiredInstDate FROM esm_proposal_master WHERE ProposalID = ?",
				new String[]{proposalID});
		// Only the first matching row is used.
		if (cursor.moveToNext()) {
			String cusID = cursor.getString(cursor.getColumnIndex("CustomerID"));
			// An empty or "0" CustomerID counts as no customer, and the stored location is then
			// not restored either. The date below is restored whether or not there is a customer.
			if (cusID != null && !cusID.isEmpty() && !cusID.equals("0")) {
				customerID = cusID;
				tvCustomerName.setText(cursor.getString(cursor.getColumnIndex("CustomerName")));
				String locID = cursor.getString(cursor.getColumnIndex("ServiceLocationID"));
				if (locID != null && !locID.isEmpty()) {
					locationID = locID;
					tvSelectLocation.setText(formatAddress(cursor.getString(cursor.getColumnIndex("ServiceAddress1")),
							cursor.getString(cursor.getColumnIndex("ServiceAddress2")), cursor.getString(cursor.getColumnIndex("ServiceCity")),
							cursor.getString(cursor.getColumnIndex("ServiceState")), cursor.getString(cursor.getColumnIndex("ServiceZip"))));
				}
			}
			// The stored value carries a time after the date. SimpleDateFormat.parse reads from
			// the start and ignores the trailing text. A null value throws, and parse turns that
			// into null.
			Date date = parse(cursor.getString(cursor.getColumnIndex("DesiredInstDate")), "yyyy-MM-dd");
			if (date != null)
				tvDesiredInstDate.setText(new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(date));
		}
		cursor.close();
	}

	/**
	 * Local search: one row per customer whose name, number, phone or location matches the text.
	 */
	private void searchCustomer(String search) {
		// The text is wrapped in % for a substring match. LIKE in SQLite ignores ASCII case, and a
		// typed % or _ acts as a wildcard.
		String like = "%" + search + "%";
		SQLiteDatabase db = ESMUtils.getDB(this);
		// The join gives one row per location. GROUP BY cust.ID collapses these to one row per
		// customer, and a customer with no location row is never found.
		Cursor cur = db.rawQuery("SELECT cust.ID, cust.CustomerID, cust.DoNotService, cust.FirstName, cust.LastName, cust.FullName "
						+ "FROM hvac_customer AS cust INNER JOIN hvac_customer_location AS loc ON cust.CustomerID = loc.CustomerID "
						+ "WHERE (cust.FullName LIKE ? OR cust.CustomerNum LIKE ? OR cust.FirstName LIKE ? OR cust.LastName LIKE ? "
						+ "OR cust.PhoneCell LIKE ? OR cust.PhoneWork LIKE ? OR cust.PhoneHome LIKE ? OR loc.LocationName LIKE ? "
						+ "OR loc.Street1 LIKE ? OR loc.Street2 LIKE ? OR loc.City LIKE ? OR loc.State LIKE ? OR loc.Zip LIKE ?) "
						+ "AND cust.CustomerID != '0' AND cust.IsDelete = 0 GROUP BY cust.ID",
				new String[]{like, like, like, like, like, like, like, like, like, like, like, like, like});
		ArrayList<CustomerSearchResponse> results = new ArrayList<>();
		while (cur.moveToNext()) {
			CustomerSearchResponse row = new CustomerSearchResponse();
			String cusID = cur.getString(cur.getColumnIndex("CustomerID"));
			String fullName = cur.getString(cur.getColumnIndex("FullName"));
			// The literal text "null" is treated like a missing name, and the name is built from
			// first and last name instead.
			if (fullName == null || fullName.isEmpty() || fullName.equals("null")) {
				fullName = nvl(cur.getString(cur.getColumnIndex("FirstName"))) + " " + nvl(cur.getString(cur.getColumnIndex("LastName")));
			}
			String address = "";
			// The address shown is the first non-billing, non-deleted location found. This is one
			// extra query per result row.
			Cursor curLocation = db.rawQuery("SELECT Street1, Street2, City, State, Zip FROM hvac_customer_location WHERE CustomerID = ? AND IsBilling = 0 AND IsDelete = 0",
					new String[]{cusID});
			if (curLocation.moveToFirst()) {
				address = formatAddress(curLocation.getString(0), curLocation.getString(1), curLocation.getString(2), curLocation.getString(3), curLocation.getString(4));
			}
			curLocation.close();
			row.setID(cur.getInt(cur.getColumnIndex("ID")));
			row.setCustomerID(cusID);
			row.setCustomerName(fullName);
			row.setAddress(address);
			row.setDoNotService(cur.getString(cur.getColumnIndex("DoNotService")));
			results.add(row);
		}
		cur.close();
		showResults(results);
	}

	public void searchCustomerCloud(String search) {
		// Not cancelable, so the screen stays blocked until onNext or onError dismisses the
		// dialog.
		final ProgressDialog pdialog = new ProgressDialog(this);
		pdialog.setMessage("Please wait...");
		pdialog.setCancelable(false);
		pdialog.show();
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl("https://api.example/app-api/api/v16.1Ph/")
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.addConverterFactory(GsonConverterFactory.create())
				.client(Util.getRetroObject())
				.build();
		Observable<List<CustomerSearchResponse>> custObs = retrofit.create(RetroAPIService.class)
				.performCustomerSearchCloud(Dealer.getInstance(this).getID(), "" + Technician.getInstance(this).getID(), search, "android", Util.getTimeZone());
		// subscribeOn(io) runs the network call off the main thread, and observeOn(mainThread)
		// lets onNext touch the views.
		custObs.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Subscriber<List<CustomerSearchResponse>>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						// On failure only the progress dialog closes; the list keeps its previous
						// results and no message is shown.
						e.printStackTrace();
						pdialog.dismiss();
					}

					@Override
					public void onNext(List<CustomerSearchResponse> customerSearchResponses) {
						pdialog.dismiss();
						// Copied into an ArrayList because showResults takes one.
						showResults(new ArrayList<>(customerSearchResponses));
					}
				});
	}

	private void showResults(ArrayList<CustomerSearchResponse> results) {
		// An empty result also hides any list left over from an earlier search.
		if (results.size() == 0) {
			lvCustomerSearch.setVisibility(View.GONE);
			Toast.makeText(this, "No search result found.", Toast.LENGTH_SHORT).show();
		} else {
			lvCustomerSearch.setAdapter(new DropDownAdapterCustomerSearch(this, results, this));
			lvCustomerSearch.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A customer not yet stored locally (the row shows the sync icon) is downloaded first and
	 * selected when the download reports back.
	 */
	private void onCustomerPicked(CustomerSearchResponse customer) {
		String cusID = customer.getCustomerID();
		if (isLocalCustomer(cusID)) {
			selectCustomer(cusID);
		} else {
			// Kept in a field because onDownloadCompleted receives no customer ID.
			downloadingCustomerID = cusID;
			new DownloadESMCustomer(this, cusID, this).execute();
		}
	}

	private boolean isLocalCustomer(String cusID) {
		Cursor cursor = ESMUtils.getDB(this).rawQuery("SELECT COUNT(CustomerID) FROM Hvac_customer WHERE CustomerID = ? AND IsDelete = 0",
				new String[]{cusID});
		// COUNT always returns one row, so the test is whether that count is non-zero.
		boolean local = cursor.moveToFirst() && cursor.getInt(0) != 0;
		cursor.close();
		return local;
	}

	private void selectCustomer(String cusID) {
		customerID = cusID;
		// A location belongs to the previous customer, so it is cleared before the new customer's
		// locations are considered.
		locationID = null;
		lvCustomerSearch.setVisibility(View.GONE);
		// This query does not filter on IsDelete, and an empty FullName falls back to first plus
		// last name.
		Cursor cursor = ESMUtils.getDB(this).rawQuery("SELECT FullName, FirstName, LastName FROM Hvac_customer WHERE CustomerID = ?", new String[]{cusID});
		if (cursor.moveToNext()) {
			String name = cursor.getString(0);
			if (name == null || name.isEmpty())
				name = nvl(cursor.getString(1)) + " " + nvl(cursor.getString(2));
			tvCustomerName.setText(name);
		}
		cursor.close();
		tvSelectLocation.setText("");
		// With a single service location there is nothing to choose.
		ArrayList<String[]> locations = getLocations();
		// With zero or several locations, locationID stays null, and setNext asks the user to
		// choose one.
		if (locations.size() == 1) {
			locationID = locations.get(0)[0];
			tvSelectLocation.setText(locations.get(0)[1]);
		}
	}

	/** The customer's service (non-billing) locations as {LocationID, address}. */
	private ArrayList<String[]> getLocations() {
		ArrayList<String[]> locations = new ArrayList<>();
		// Uses the same non-billing, non-deleted filter as the search's address line.
		Cursor cur = ESMUtils.getDB(this).rawQuery("SELECT LocationID, Street1, Street2, City, State, Zip FROM hvac_customer_location WHERE CustomerID = ? AND IsBilling = 0 AND IsDelete = 0",
				new String[]{customerID});
		while (cur.moveToNext()) {
			locations.add(new String[]{cur.getString(0), formatAddress(cur.getString(1), cur.getString(2), cur.getString(3), cur.getString(4), cur.getString(5))});
		}
		cur.close();
		return locations;
	}

	private void showLocations() {
		final ArrayList<String[]> locations = getLocations();
		String[] items = new String[locations.size()];
		for (int i = 0; i < items.length; i++)
			items[i] = locations.get(i)[1];
		new AlertDialog.Builder(this).setTitle("Select Location").setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the tapped item's index, and items was built in the same order as
				// locations.
				locationID = locations.get(which)[0];
				tvSelectLocation.setText(locations.get(which)[1]);
			}
		}).show();
	}

	private void showDatePicker() {
		// The picker always opens on today, not on the date already shown.
		Calendar calendar = Calendar.getInstance();
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				Calendar picked = Calendar.getInstance();
				// The picker's month is zero-based like Calendar's, so it is passed on without
				// adjustment.
				picked.set(year, month, dayOfMonth);
				tvDesiredInstDate.setText(new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(picked.getTime()));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * Stores the customer, its billing and service addresses and the installation date on the
	 * proposal, records the step, and opens the next one.
	 */
	public void setNext(View v) {
		if (customerID == null) {
			Toast.makeText(this, "Please Select a Customer", Toast.LENGTH_SHORT).show();
			return;
		}
		if (locationID == null) {
			Toast.makeText(this, "Please Select Location", Toast.LENGTH_SHORT).show();
			return;
		}
		// This call runs only after both checks pass, so the master never gets a customer without
		// a location.
		ESMUtils.updateCustomerDataInProposalMaster(this, proposalID, customerID, locationID);
		// The date is read back from the label. A blank label fails to parse, and DesiredInstDate
		// is then left unchanged.
		Date date = parse(tvDesiredInstDate.getText().toString(), "MM/dd/yyyy");
		if (date != null) {
			ContentValues values = new ContentValues();
			// MM/dd/yyyy text becomes yyyy-MM-dd followed by 00:00:00, the form setEditData parses
			// back.
			values.put("DesiredInstDate", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date) + " 00:00:00");
			ESMUtils.getDB(this).update("esm_proposal_master", values, "ProposalID = ?", new String[]{proposalID});
		}
		ESMUtils.updateSynchStatusMaster(this, proposalID);
		ESMUtils.setSharedPreferanceCustomer(this, customerID, locationID);

		// This step is finished before the next one starts, so the flow moves by opening screens
		// rather than through the back stack.
		finish();
		if (isFromCustomProposal) {
			// The recorded step number matches the heading: 3 in the custom flow, 10 otherwise.
			ESMUtils.updateCurrentStep(this, 3, proposalID);
			startActivity(new Intent(this, CreateProposalStep12.class));
		} else {
			ESMUtils.updateCurrentStep(this, 10, proposalID);
			startActivity(new Intent(this, CreateProposalStep11.class));
		}
	}

	public void setPrevious(View v) {
		onBackPressed();
	}

	/**
	 * Like the other steps, going back finishes this screen and reopens the previous step with
	 * "isEdit" for the backward animation.
	 */
	@Override
	public void onBackPressed() {
		finish();
		// The previous step follows the same flag that chose the next one.
		Intent previousIntent = new Intent(this, isFromCustomProposal
				? CreateCompleteSystemCustomProposalStep2.class : CreateProposalStep9.class);
		previousIntent.putExtra("isEdit", true);
		startActivity(previousIntent);
	}

	/** Search results come from the Retrofit search above, not from this callback. */
	@Override
	public void onSearchCompleted(ArrayList<JSONObject> mDBList, String TotalCount) {
	}

	/**
	 * DownloadESMCustomer has stored the cloud customer; it is selected when it is now local.
	 */
	@Override
	public void onDownloadCompleted() {
		// The customer is checked again locally, because the callback also arrives when nothing
		// was stored. The pending ID is cleared in both cases.
		if (downloadingCustomerID != null && isLocalCustomer(downloadingCustomerID)) {
			selectCustomer(downloadingCustomerID);
		} else {
			Toast.makeText(this, "Customer could not be downloaded", Toast.LENGTH_SHORT).show();
		}
		downloadingCustomerID = null;
	}

	private String formatAddress(String street1, String street2, String city, String state, String zip) {
		// The second street is left out when it is empty. "A", null, "C", "S", "Z" gives "A, C, S
		// Z".
		if (street2 == null || street2.isEmpty())
			return nvl(street1) + ", " + nvl(city) + ", " + nvl(state) + " " + nvl(zip);
		return nvl(street1) + ", " + street2 + ", " + nvl(city) + ", " + nvl(state) + " " + nvl(zip);
	}

	private String nvl(String value) {
		// Treats both a Java null and the text "null" as empty.
		return value == null || value.equals("null") ? "" : value;
	}

	private Date parse(String value, String format) {
		try {
			// Any failure, including a null or blank value, returns null, and callers then skip
			// the date.
			return new SimpleDateFormat(format, Locale.ENGLISH).parse(value);
		} catch (Exception e) {
			return null;
		}
	}
}

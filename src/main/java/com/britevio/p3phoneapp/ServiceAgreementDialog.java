/*
 * Lets the user pick a customer location, one of its systems and a priced service agreement plan
 * with a start date, then writes that choice into the invoice cart and the customer's agreement
 * table in the local "hvac" SQLite database. The constructor fills three lists in a fixed order:
 * locations, then the systems at the chosen LocationID, then the plans for the chosen SystemID.
 * Each loader reads the shared fields LocationID, SystemID, flagCount and flagIsNew that the
 * earlier steps set. Clicking a location or system reruns the later loaders, and choosing a plan
 * or editing the start date recomputes the end date as the start plus the plan's Years. The add
 * and renew buttons validate the selection, call addToCart (which also seeds tune-up rows) and
 * dismiss. getDismissViewID then tells the caller which control closed the dialog.
 */
package com.britevio.p3phoneapp;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.britevio.model.structure.SaTuneUpDates;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.dialog.AddSystemInvoiceDialogNew;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * One object serves as the listener for every view in the dialog, and for the date watcher's
 * callbacks, so each handler switches on the view or adapter id.
 */
class ServiceAgreementDialog extends Dialog implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, DateFormattingTextWatcher.Callback, View.OnFocusChangeListener {

	// Variables For Manage Page Layout Flow
	Context mContext;

	int resID = 0;
	ScrollView scrollView;
	/**
	 * These lists sit inside scrollView, and onTouch hands scrolling over to whichever list is
	 * touched.
	 */
	ListView lvServiceAgreementList, lvLocationList, lvSystemList;
	/**
	 * Display labels for the plan list, kept index-parallel with ServiceAgreements. Both are
	 * cleared and refilled together in setServiceAgreementList, so a checked list position indexes
	 * both of them.
	 */
	ArrayList<String> items = new ArrayList<String>();
	ArrayList<Bundle> ServiceAgreements = new ArrayList<Bundle>();
	ArrayAdapter<String> adapter;
	EditText etStartDate, etEndDate;
	/**
	 * True while no system counts as chosen, and onClick refuses to add or renew while it is set.
	 * It is cleared when a single system is picked automatically, when a new system is created, or
	 * when a system row is clicked. setSystemList sets it again unless exactly one row ends up
	 * checked.
	 */
	Boolean flagCount = true;
	/**
	 * Set after a system is created through the add-system dialog, so that setSystemList treats
	 * the selection as made even when several systems exist.
	 */
	Boolean flagIsNew = false;
	/**
	 * Holds the bundle of the plan row that setServiceAgreementList marks as selected.
	 */
	Bundle ServiceAgreement = null;
	TextView imgCreateNewSys;
	ImageView ivAddToCart, ivRenew;
	Button btnCancel;
	/**
	 * Records which control closed the dialog. It stays btnCancel unless an add or renew
	 * completes.
	 */
	int dismissViewID = R.id.btnCancel;

	// Variables For Getting Values From Other Activity
	String InvoiceID = "";
	/**
	 * The invoice ID is captured once here. An empty value makes setServiceAgreementList use the
	 * customer-only count query and makes onClick skip the duplicate-cart check.
	 */
	String LocationID = "";
	String SystemID = "";
	String Page = "";
	String CustomerID;
	/**
	 * The moment the dialog opened, in yyyy-MM-dd HH:mm:ss form. It serves as "now" in the count
	 * queries and as the created and edited time of tune-up rows.
	 */
	String tdayDate;

	// Other Variables
	SharedPreferences sharedPreferenceCustomer;

	/**
	 * An empty systemID or locationID means nothing is preselected. page is only stored.
	 */
	public ServiceAgreementDialog(Context context, String systemID, String page, String locationID) {
		super(context);
		this.mContext = context;
		this.SystemID = systemID;
		this.Page = page;

		this.CustomerID = InvoiceUtls.getCustomerID(context);
		this.InvoiceID = InvoiceUtls.getInvoiceID(mContext);
		this.LocationID = locationID;

		sharedPreferenceCustomer = mContext.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar c = Calendar.getInstance();
		tdayDate = sdf.format(c.getTime());

		setCanceledOnTouchOutside(false);
		getWindow().setBackgroundDrawableResource(R.drawable.border_button);
		// requestWindowFeature has to run before setContentView, because Android rejects feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dialog_add_service_agreement);
		Resources resources = mContext.getResources();
		int width = resources.getDimensionPixelSize(R.dimen._650dp);
		int height = resources.getDimensionPixelSize(R.dimen._400dp);
		WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
		// copyFrom keeps the current window attributes, so only width, height and dim amount are
		// overridden.
		mParams.copyFrom(getWindow().getAttributes());
		mParams.width = width;
		mParams.height = height;
		mParams.dimAmount = 0.80f;
		getWindow().setAttributes(mParams);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		scrollView = (ScrollView) findViewById(R.id.svDialog);
		scrollView.setOnTouchListener(this);

		lvServiceAgreementList = (ListView) findViewById(R.id.lvServiceAgreementList);
		lvServiceAgreementList.setOnItemClickListener(this);
		lvServiceAgreementList.setOnTouchListener(this);

		lvLocationList = (ListView) findViewById(R.id.lvLocationList);
		lvLocationList.setOnItemClickListener(this);
		lvLocationList.setOnTouchListener(this);

		lvSystemList = (ListView) findViewById(R.id.lvSystemList);
		lvSystemList.setOnItemClickListener(this);
		lvSystemList.setOnTouchListener(this);

		etEndDate = (EditText) findViewById(R.id.etEndDate);

		etStartDate = (EditText) findViewById(R.id.etStartDate);
		etStartDate.setOnClickListener(this);
		etStartDate.setOnFocusChangeListener(this);
		// The watcher shapes typed digits as MM/DD/YYYY with '/' separators and reports progress
		// through onChange and onDateEnd.
		etStartDate.addTextChangedListener(new DateFormattingTextWatcher(etStartDate, DateFormattingTextWatcher.DateFormat.MM_DD_YYYY, '/', this));

		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the +1, and each part is zero-padded, so month index
		// 2 and day 5 become "03/05/" followed by the four-digit year.
		etStartDate.setText(String.format("%02d", month) + "/" + String.format("%02d", day) + "/" + String.format("%04d", year));

		ivAddToCart = (ImageView) findViewById(R.id.ivAddToCart);
		ivAddToCart.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
		ivAddToCart.setOnClickListener(this);

		imgCreateNewSys = (TextView) findViewById(R.id.imgCreateNewSys);
		imgCreateNewSys.setOnClickListener(this);

		ivRenew = (ImageView) findViewById(R.id.ivRenew);
		ivRenew.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
		ivRenew.setOnClickListener(this);

		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setVisibility(View.VISIBLE);
		btnCancel.setOnClickListener(this);

		// The order matters. setSystemList reads the LocationID that setLocationList resolves, and
		// setServiceAgreementList reads the SystemID that setSystemList settles.
		setLocationList();
		setSystemList();
		setServiceAgreementList();
	}

	@SuppressWarnings("deprecation")
	public void setLocationList() {
		int selectedItem = 0;
		SQLiteDatabase db = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		String sqlQuery = "SELECT LocationID,(IFNULL(LocationName,'') ||(CASE WHEN (LocationName IS NULL OR LocationName ='')THEN '' ELSE ', ' END ) || IFNULL(Street1,'') || (CASE WHEN (Street1 IS NULL OR Street1 ='')THEN '' ELSE ', ' END ) ||  IFNULL(Street2,'') ||(CASE WHEN (Street2 IS NULL OR  Street2 = '') THEN '' ELSE ', '  END)||  \tIFNULL(City,'') ||  (CASE WHEN (City IS NULL OR  City = '') THEN '' ELSE ', '  END) ||   IFNULL(State,'') ||(CASE WHEN (State IS NULL OR  State = '') THEN '' ELSE ', '  END) ||  IFNULL(Zip,'')) \tAS Address FROM hvac_customer_location WHERE CustomerID = ? AND IsBilling =0";
		sqlQuery += " ORDER BY LocationName,Street1";
		Cursor crsrLocation = db.rawQuery(sqlQuery, new String[]{CustomerID});
		Adapter adapter = new Adapter(mContext, crsrLocation);
		lvLocationList.setAdapter(adapter);

		// A preselected LocationID is looked up in the adapter, and a result of -1 falls back to
		// row 0.
		if (!LocationID.equals("")) {
			selectedItem = adapter.getItemPosition(LocationID);
		}

		if (selectedItem != -1) {
			lvLocationList.setItemChecked(selectedItem, true);
		} else {
			lvLocationList.setItemChecked(0, true);
			selectedItem = 0;
		}
		lvLocationList.smoothScrollToPosition(selectedItem);
		// LocationID always ends as the ID of the checked row, which setSystemList then uses as
		// its filter.
		LocationID = adapter.getItemID(selectedItem);
		db.close();
	}

	public void setSystemList() {
		// Renew starts hidden, and the branches below decide between the renew and add-to-cart
		// buttons.
		showRenewButton(false);
		SQLiteDatabase db = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		String sqlQuery = "SELECT SystemID, SystemName" + " FROM hvac_diag_system" + " WHERE CustomerID = ?" + " AND LocationID = ?";
		sqlQuery += " ORDER BY SystemName";
		// The customer filter comes from the "CustomerID" preference rather than the CustomerID
		// field.
		Cursor crsrSystems = db.rawQuery(sqlQuery, new String[]{sharedPreferenceCustomer.getString("CustomerID", ""), LocationID});
		Adapter adapter = new Adapter(mContext, crsrSystems);
		lvSystemList.setAdapter(adapter);

		int noOfRows = crsrSystems.getCount();
		int selectedItem = -1;
		if (!SystemID.equals("")) {
			selectedItem = adapter.getItemPosition(SystemID);
		}

		if (selectedItem != -1) {
			// A selection is committed when there is only one system or a new system was just
			// created. With exactly one row, that row becomes SystemID and the plans are reloaded
			// for it. Add-to-cart shows only if the system has no active agreement; otherwise
			// Renew shows.
			if (noOfRows == 1 || flagIsNew) {
				if (selectedItem != -1) {
					lvSystemList.setItemChecked(selectedItem, true);
				}
				if (noOfRows == 1) {
					lvSystemList.setItemChecked(0, true);
					selectedItem = 0;
					flagCount = false;
					SystemID = adapter.getItemID(selectedItem);
					setServiceAgreementList();
					// An active agreement means Renew is shown and add-to-cart is hidden.
					Boolean showAddToCartBtn = hasServiceAgreement(SystemID) ? false : true;
					toggleButton(showAddToCartBtn);
				}
				if (flagIsNew) {
					flagCount = false;
				}
			}
			Boolean showAddToCartBtn = hasServiceAgreement(SystemID) ? false : true;
			toggleButton(showAddToCartBtn);
			lvLocationList.smoothScrollToPosition(selectedItem);
		} else {
			if (noOfRows == 1 || flagIsNew) {
				if (selectedItem != -1) {
					lvSystemList.setItemChecked(selectedItem, true);
				}
				if (noOfRows == 1) {
					lvSystemList.setItemChecked(0, true);
					selectedItem = 0;
					flagCount = false;
					SystemID = adapter.getItemID(selectedItem);
					setServiceAgreementList();
					Boolean showAddToCartBtn = hasServiceAgreement(SystemID) ? false : true;
					toggleButton(showAddToCartBtn);
				}
				if (flagIsNew) {
					flagCount = false;
				}
			} else {
				// With several systems and none preselected, add-to-cart is shown and the user
				// must still pick a row.
				toggleButton(true);
			}
			lvSystemList.smoothScrollToPosition(selectedItem);
		}

		// If a row was resolved but SystemID is still empty, the row's ID is adopted.
		if (selectedItem != -1 && this.SystemID == "") {
			this.SystemID = adapter.getItemID(selectedItem);
		}
		db.close();
		// Any state other than exactly one checked row blocks the add and renew buttons through
		// flagCount.
		if (lvSystemList.getCheckedItemCount() != 1) {
			flagCount = true;
		}

	}

	public void setServiceAgreementList() {
		// Counts the customer's current agreements to pick a pricing tier, loads the matching
		// plans, then sets the start and end dates. A system with an active agreement whose master
		// plan is still active lists only that plan. Otherwise the plans whose
		// RangeStart..RangeEnd covers the count are listed.
		int selectedPos = 0;
		items.clear();
		ServiceAgreements.clear();
		SQLiteDatabase db = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		String sqlRecntCntQuery = "";
		String[] recntCntArgs;
		Boolean SAStatus = hasServiceAgreement(this.SystemID);
		if (SAStatus) {
			// The returned ID is discarded here.
			getServiceAgreementID(this.SystemID); //To get active and not expired service agreement

			// The newest CreatedDate among this system's agreements becomes an upper bound on
			// PeriodFrom. Only agreements that started before the most recent one are then
			// counted.
			Cursor crsLastCreredSA = db.rawQuery("SELECT MAX(CreatedDate) FROM hvac_inv_customer_service_agreement WHERE SystemID = ?", new String[]{SystemID});
			String lastCreatedSADate = "";
			if (crsLastCreredSA != null) {
				if (crsLastCreredSA.moveToFirst()) {
					lastCreatedSADate = crsLastCreredSA.getString(0);
				}
			}
			crsLastCreredSA.close();
			//This query will pick active and not expired service agreement for any system 
			sqlRecntCntQuery = "SELECT (SELECT COUNT(*) FROM hvac_inv_customer_service_agreement WHERE CustomerID = ?" + " AND PeriodTo >= Datetime(?) AND PeriodFrom < Datetime(?)" + " AND isRenewed = '0' AND IsCancelled = 0 AND IsDeleted = 0) + (SELECT COUNT(*) FROM hvac_inv_invoice_cart WHERE InvoiceID = ?" + " AND PeriodTo >= Datetime(?) AND ItemType = 'Service Agreement' AND IsDeclined = 0 AND PeriodFrom < Datetime(?)) AS Count";
			recntCntArgs = new String[]{CustomerID, tdayDate, lastCreatedSADate, InvoiceID, tdayDate, lastCreatedSADate};

			if (LocationID.equals("")) LocationID = InvoiceUtls.getServiceLocationID(mContext, InvoiceID);
		} else {
			if (!InvoiceID.equals("")) {
				//To Get Active and not expired service agreement of any of system
				sqlRecntCntQuery = "SELECT (SELECT COUNT(*) FROM hvac_inv_customer_service_agreement WHERE CustomerID = ?" + " AND PeriodTo >= Datetime(?)" + " AND isRenewed = '0' AND IsCancelled = 0 AND IsDeleted = 0) + (SELECT COUNT(*) FROM hvac_inv_invoice_cart WHERE InvoiceID = ?" + " AND PeriodTo >= Datetime(?) AND ItemType = 'Service Agreement' AND IsDeclined = 0) AS Count";
				recntCntArgs = new String[]{CustomerID, tdayDate, InvoiceID, tdayDate};

				if (LocationID.equals("")) LocationID = InvoiceUtls.getServiceLocationID(mContext, InvoiceID);
			} else {
				//Get Recent Count
				sqlRecntCntQuery = "SELECT (SELECT COUNT(*) FROM hvac_inv_customer_service_agreement WHERE CustomerID = ?" + " AND PeriodTo >= ? AND IsCancelled = 0 AND IsDeleted = 0) AS Count";
				recntCntArgs = new String[]{CustomerID, tdayDate};
				if (LocationID.equals("")) LocationID = InvoiceUtls.getDefaultAddressDetails(mContext).getString("LocationID");
			}
		}
		//Get Recent Count
		Cursor crsSCArr = db.rawQuery(sqlRecntCntQuery, recntCntArgs);
		int Count = 0;
		if (crsSCArr != null) {
			if (crsSCArr.moveToFirst()) {
				Count = crsSCArr.getInt(crsSCArr.getColumnIndex("Count"));
			}
		}
		crsSCArr.close();
		// The +1 places the new agreement in the sequence. For example, two current agreements
		// give Count 3, so plans whose range includes 3 are offered.
		Count = Count + 1;
		//Limit the count to the highest range end
		Cursor crsSCRange = db.rawQuery("SELECT MAX(RangeEnd) AS MaxRange FROM hvac_inv_service_agreement", null);
		if (crsSCRange != null) {
			if (crsSCRange.moveToFirst()) {
				int maxRange = crsSCRange.getInt(crsSCRange.getColumnIndex("MaxRange"));
				if (Count > maxRange) {
					Count = maxRange;
				}
			}
		}
		crsSCRange.close();
		//Get SA with proper Price
		String sqlCustomerSA = "";
		// getServiceAgreementPID gives the master plan of the newest active agreement, and
		// hasServiceAgreementId checks that plan is still offered with Status 1. Only then is the
		// listing limited to that one plan.
		if (hasServiceAgreement(this.SystemID) && getServiceAgreementPID(this.SystemID) != 0 && hasServiceAgreementId()) {
			sqlCustomerSA = "SELECT ServiceAgreementID, Price, Years, Description FROM hvac_inv_service_agreement WHERE ServiceAgreementID = " + getServiceAgreementPID(this.SystemID) + "  AND Status=1 AND VersionNum<=8.03 ORDER BY Description COLLATE NOCASE";
		} else {
			sqlCustomerSA = "SELECT ServiceAgreementID, Price, Years, Description FROM hvac_inv_service_agreement WHERE RangeStart" + " <= '" + Count + "' AND RangeEnd >= '" + Count + "' AND Status=1 AND VersionNum<=8.03 ORDER BY Description COLLATE NOCASE";
		}
		Cursor crsServiceAgreement = db.rawQuery(sqlCustomerSA, null);
		// Each plan row becomes a Bundle plus a label such as "$199 - Gold(2 Year(s))".
		if (crsServiceAgreement.getCount() != 0) {
			crsServiceAgreement.moveToFirst();

			Boolean Found = false;

			do {
				{
					String price = crsServiceAgreement.getString(crsServiceAgreement.getColumnIndex("Price"));
					String years = crsServiceAgreement.getString(crsServiceAgreement.getColumnIndex("Years"));
					String description = crsServiceAgreement.getString(crsServiceAgreement.getColumnIndex("Description"));
					String itemSAID = crsServiceAgreement.getString(crsServiceAgreement.getColumnIndex("ServiceAgreementID"));

					Bundle bundle = new Bundle();
					bundle.putString("Price", price);
					bundle.putString("Years", years);
					bundle.putString("Description", description);
					bundle.putString("ItemServiceAgreementID", itemSAID);
					bundle.putInt("Count", Count);
					ServiceAgreements.add(bundle);

					items.add("$" + price + " - " + description + "(" + years + " Year(s))");

					// This test holds on the first row, so that row becomes the selection and
					// Found stops later rows from replacing it.
					if (SystemID.equals(SystemID) && Found == false) {
						selectedPos = crsServiceAgreement.getPosition();
						ServiceAgreement = bundle;
						Found = true;
					}
				}
			} while (crsServiceAgreement.moveToNext());
		}
		crsServiceAgreement.close();
		db.close();
		adapter = new ArrayAdapter<String>(mContext, R.layout.dialog_cart_tv, items);
		lvServiceAgreementList.setAdapter(adapter);
		lvServiceAgreementList.setItemChecked(selectedPos, true);

		//Get StartDate
		if (hasServiceAgreement(this.SystemID)) {
			setRenewalStartDate();
		} else {
			Calendar c = Calendar.getInstance();
			int month = c.get(Calendar.MONTH) + 1;
			int day = c.get(Calendar.DAY_OF_MONTH);
			int year = c.get(Calendar.YEAR);
			etStartDate.setText(String.format("%02d", month) + "/" + String.format("%02d", day) + "/" + String.format("%04d", year));
		}
		//Get EndDate
		setEndDate(selectedPos);
	}

	/**
	 * Uses the plan the user has checked. A position of -1 makes the lookup throw, which the catch
	 * absorbs.
	 */
	public void setEndDate() {
		setEndDate(lvServiceAgreementList.getCheckedItemPosition());
	}

	/**
	 * Reads the start text by fixed offsets (month at 0-2, day at 3-5, year at 6-10) and adds the
	 * plan's Years with Calendar.add. Start 06/30 of year Y with Years 3 gives 06/30 of year Y+3,
	 * and a 02/29 start lands on 02/28 in a non-leap target year. Text shorter than ten characters
	 * is ignored.
	 */
	public void setEndDate(int pos) {
		try {
			Editable sdate = etStartDate.getText();
			if (sdate.length() < 10) {
				return;
			}
			int day = Integer.parseInt(sdate.subSequence(3, 5).toString());
			int month = Integer.parseInt(sdate.subSequence(0, 2).toString());
			int year = Integer.parseInt(sdate.subSequence(6, 10).toString());
			// A non-numeric Years value or a bad position throws here and is only logged by the
			// catch.
			int noOfYear = Integer.parseInt(ServiceAgreements.get(pos).getString("Years"));

			Calendar c = Calendar.getInstance();
			c.set(year, month - 1, day);
			c.add(Calendar.YEAR, noOfYear);

			int edmonth = c.get(Calendar.MONTH) + 1;
			int edday = c.get(Calendar.DAY_OF_MONTH);
			int edyear = c.get(Calendar.YEAR);
			etEndDate.setText(String.format("%02d", edmonth) + "/" + String.format("%02d", edday) + "/" + String.format("%04d", edyear));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showRenewButton(boolean showRenewBtn) {
		if (showRenewBtn) {
			ivRenew.setVisibility(View.VISIBLE);
		} else {
			ivRenew.setVisibility(View.GONE);
		}
	}

	/**
	 * Exactly one of the add-to-cart and renew buttons is visible after this call.
	 */
	public void toggleButton(boolean showAddToCartBtn) {
		if (showAddToCartBtn) {
			ivAddToCart.setVisibility(View.VISIBLE);
			ivRenew.setVisibility(View.GONE);
		} else {
			ivAddToCart.setVisibility(View.GONE);
			ivRenew.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * True when getServiceAgreementID finds a non-empty agreement ID for the system.
	 */
	public boolean hasServiceAgreement(String systemID) {
		String result = getServiceAgreementID(systemID);
		if (result == null || result.equals("")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns the ServiceAgreementID of a row that is still running at the current time, belongs
	 * to the system and is neither cancelled nor deleted. The query has no ORDER BY, so the row
	 * taken is whichever SQLite returns first. Returns null for a null or blank systemID or when
	 * nothing matches. Each call opens and closes its own connection.
	 */
	public String getServiceAgreementID(String systemID) {
		String serAgrmID = null;
		String curDateTimeVal = InvoiceUtls.getCurrentDateTime();
		if (systemID != null && !systemID.trim().isEmpty()) {
			SQLiteDatabase db = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
			Cursor crsCheckSA = db.rawQuery("SELECT ServiceAgreementID FROM hvac_inv_customer_service_agreement WHERE PeriodTo >= Datetime(?) AND SystemID = ? AND IsCancelled = 0 AND IsDeleted = 0", new String[]{curDateTimeVal, systemID});
			if (crsCheckSA != null) {
				if (crsCheckSA.moveToFirst()) {
					serAgrmID = crsCheckSA.getString(crsCheckSA.getColumnIndex("ServiceAgreementID"));
				}
			}
			crsCheckSA.close();
			db.close();
		}
		return serAgrmID;
	}

	/**
	 * Uses the same filter as getServiceAgreementID but takes the newest row by CreatedDate and
	 * returns its ServAgrMasterPID, with 0 meaning none.
	 */
	public int getServiceAgreementPID(String systemID) {
		int serAgrmID = 0;
		String curDateTimeVal = InvoiceUtls.getCurrentDateTime();
		if (systemID != null && !systemID.trim().isEmpty()) {
			SQLiteDatabase db = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
			Cursor crsCheckSA = db.rawQuery("SELECT ServAgrMasterPID FROM hvac_inv_customer_service_agreement WHERE PeriodTo >= Datetime(?) AND SystemID = ? AND IsCancelled = 0 AND IsDeleted = 0 ORDER BY CreatedDate DESC", new String[]{curDateTimeVal, systemID});
			if (crsCheckSA != null) {
				if (crsCheckSA.moveToFirst()) {
					serAgrmID = crsCheckSA.getInt(crsCheckSA.getColumnIndex("ServAgrMasterPID"));
				}
			}
			crsCheckSA.close();
			db.close();
		}
		return serAgrmID;
	}

	/**
	 * Callers reach this only after hasServiceAgreement returned true, so a row exists. Its
	 * PeriodTo is read as yyyy-MM-dd... and rewritten as MM/DD/YYYY, which also fires the date
	 * watcher.
	 */
	private void setRenewalStartDate() {
		String curDateTimeVal = InvoiceUtls.getCurrentDateTime();
		SQLiteDatabase db = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		Cursor crsCheckSA = db.rawQuery("SELECT PeriodTo FROM hvac_inv_customer_service_agreement WHERE PeriodTo >= Datetime(?) AND SystemID = ? AND IsCancelled = 0 AND IsDeleted = 0 ORDER BY CreatedDate DESC", new String[]{curDateTimeVal, this.SystemID});
		String periodTo = "";
		if (crsCheckSA != null) {
			if (crsCheckSA.moveToFirst()) {
				periodTo = crsCheckSA.getString(crsCheckSA.getColumnIndex("PeriodTo"));
			}
		}
		crsCheckSA.close();

		int year = Integer.parseInt(periodTo.subSequence(0, 4).toString());
		int month = Integer.parseInt(periodTo.subSequence(5, 7).toString());
		int day = Integer.parseInt(periodTo.subSequence(8, 10).toString());
		String date = String.format("%02d", month) + "/" + String.format("%02d", day) + "/" + String.format("%04d", year);
		etStartDate.setText(date);

	}

	public boolean hasServiceAgreementId() {
		// Checks whether the catalogue still has an active (Status 1) plan row for the master plan
		// of the system's newest agreement.
		String sqlCustomerSA = "SELECT ServiceAgreementID, Price, Years, Description FROM hvac_inv_service_agreement WHERE ServiceAgreementID = " + getServiceAgreementPID(this.SystemID) + "  AND Status=1 AND VersionNum<=8.03 ";
		SQLiteDatabase db = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		Cursor cursor = db.rawQuery(sqlCustomerSA, null);
		boolean result = false;
		if (cursor != null) {
			result = cursor.moveToFirst();
		}
		cursor.close();
		return result;
	}

	/**
	 * Callers read this after dismissal to tell a completed add from a cancel.
	 */
	public int getDismissViewID() {
		return this.dismissViewID;
	}

	/**
	 * Returns the new CartID, or null when there are no plans or systems, no system is checked, or
	 * the start date is empty. It makes sure an invoice exists, then inserts the cart line and
	 * copies it into the customer agreement table. On renewal it marks the previous agreement as
	 * renewed. It then touches the invoice, writes one tune-up row per plan year for each tune-up
	 * template, and runs a callback when the coverage includes now.
	 */
	public String addToCart(String actionType) {
		if (lvServiceAgreementList.getCount() == 0) {
			return null;
		}
		if (lvSystemList.getCount() == 0) {
			return null;
		}

		int checkedItemPos = lvSystemList.getCheckedItemPosition();
		if (checkedItemPos == -1) {
			return null;
		}

		Adapter adapter = (Adapter) lvSystemList.getAdapter();
		String systemID = adapter.getItemID(checkedItemPos);
		String systemName = (String) adapter.getItem(checkedItemPos);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// Create Invoice If Not Already Created.
		String invoiceID = InvoiceUtls.getInvoiceID(mContext);
		// A fresh invoice is created and its ID is written under "InvoiceID" in the same
		// preferences file. The InvoiceID field is left as it was.
		if (invoiceID.equals("")) {
			invoiceID = InvoiceUtls.createInvoice(mContext, 2, "NEXT", 0);
			InvoiceUtls.updateDiagAndInvoiceCount(mContext);
			InvoiceUtls.updateInvoiceProposalCounter(mContext);

			SharedPreferences.Editor SICPreferenceEditor = mContext.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE).edit();
			SICPreferenceEditor.putString("InvoiceID", invoiceID); // Updating Invoice Id.
			SICPreferenceEditor.commit();
		}

		// The same CartID is used for the cart line's ServiceAgreementID, the customer agreement
		// row and each tune-up's ServAgrID, which ties the three together.
		String CartID = UUID.randomUUID().toString();

		//Get Date From Form
		String PeriodFrom = "";
		String PeriodTo = "";
		PeriodFrom = etStartDate.getText().toString(); // Start Date
		PeriodTo = etEndDate.getText().toString(); // End Date
		if (PeriodFrom.equals("")) {
			return null;
		}

		int serAgrPosition = lvServiceAgreementList.getCheckedItemPosition();
		Bundle bundle = ServiceAgreements.get(serAgrPosition);
		String years = bundle.getString("Years");
		String price = bundle.getString("Price");
		String description = bundle.getString("Description");
		bundle.getInt("Count");
		String itemSAID = bundle.getString("ItemServiceAgreementID");

		final String EDITED_DATE = InvoiceUtls.getCurrentDateTime();
		// One past the highest existing order places the line at the end of the cart.
		final int CART_LIST_ORDER = InvoiceUtls.getMaxCartListOrder(mContext, invoiceID) + 1;
		final int ADD_BY_ID = Technician.getInstance(mContext).getID();
		final String ADD_BY_NAME = Technician.getInstance(mContext).getName();
		final int EDIT_BY_ID = Technician.getInstance(mContext).getID();
		final String EDIT_BY_NAME = Technician.getInstance(mContext).getName();

		//Get Date From Form
		Calendar c = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		int day = Integer.parseInt(PeriodFrom.substring(3, 5));
		int month = Integer.parseInt(PeriodFrom.substring(0, 2));
		int year = Integer.parseInt(PeriodFrom.substring(6, 10));
		// The form date keeps the current time of day. For example, 03/10 of year Y at 14:05:09
		// becomes "Y-03-10 14:05:09".
		c2.set(year, month - 1, day, c2.get(Calendar.HOUR_OF_DAY), c2.get(Calendar.MINUTE), c2.get(Calendar.SECOND));
		PeriodFrom = sdf.format(c2.getTime());

		Calendar c3 = Calendar.getInstance();
		Log.d("PeriodTo", PeriodTo);
		day = Integer.parseInt(PeriodTo.substring(3, 5));
		month = Integer.parseInt(PeriodTo.substring(0, 2));
		year = Integer.parseInt(PeriodTo.substring(6, 10));
		c3.set(year, month - 1, day, c3.get(Calendar.HOUR_OF_DAY), c3.get(Calendar.MINUTE), c3.get(Calendar.SECOND));
		PeriodTo = sdf.format(c3.getTime());

		String SAType = "";
		SAType = "Annual";

		final String SARangePID = getRangePID(mContext, itemSAID);
		String Comments = "";
		try {
			// A fixed US locale gives English month names, such as "Coverage Start: March 10, Y -
			// Coverage End: March 10, Y+1".
			SimpleDateFormat displayFormat = new SimpleDateFormat("MMMM d, yyyy", Locale.US);
			String dateStr = displayFormat.format(c2.getTime());
			String enDate = displayFormat.format(c3.getTime());

			Comments = "Coverage Start: " + dateStr + " - Coverage End: " + enDate;
		} catch (Exception e) {
			e.printStackTrace();
		}

		ContentValues cvCart = new ContentValues();
		cvCart.put("CartID", CartID);
		cvCart.put("ServiceAgreementID", CartID);
		cvCart.put("InvoiceID", invoiceID);
		cvCart.put("BundleID", "0");
		cvCart.put("SystemID", systemID);
		cvCart.put("SystemName", systemName);
		cvCart.put("PeriodFrom", PeriodFrom);
		cvCart.put("PeriodTo", PeriodTo);
		cvCart.put("Years", years);
		cvCart.put("PreferredPrice", price);
		// All three price tiers receive the same plan price.
		cvCart.put("RegularPrice", price);
		cvCart.put("PremiumPrice", price);
		cvCart.put("Price", price);
		cvCart.put("Description", description);
		cvCart.put("ItemType", "Service Agreement");
		cvCart.put("CreatedDate", EDITED_DATE);
		cvCart.put("ServAgrMasterPID", itemSAID);
		cvCart.put("SARangePID", SARangePID);
		cvCart.put("SAType", SAType);
		cvCart.put("AddByID", ADD_BY_ID);
		cvCart.put("AddByUName", ADD_BY_NAME);
		cvCart.put("EditByID", EDIT_BY_ID);
		cvCart.put("EditByUName", EDIT_BY_NAME);
		cvCart.put("CartListOrder", CART_LIST_ORDER);
		cvCart.put("Comments", Comments);
		SQLiteDatabase db = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		db.insert("hvac_inv_invoice_cart", null, cvCart);

		int renewalIdPrPID = 0;
		String dltServAgrID = "";
		// Renewal takes the system's newest agreement of any status. Its ID becomes
		// RenewalParentPID, and its ServiceAgreementID is the one marked renewed afterwards. A
		// plain add leaves 0 and an empty ID.
		if (actionType.equalsIgnoreCase("renew")) {
			String readQuery = "SELECT ID, ServiceAgreementID FROM hvac_inv_customer_service_agreement WHERE SystemID = ? " + " ORDER BY CreatedDate DESC LIMIT 1";
			Cursor cursor = db.rawQuery(readQuery, new String[]{systemID});
			cursor.moveToFirst();
			renewalIdPrPID = cursor.getInt(0);
			dltServAgrID = cursor.getString(1);
			cursor.close();
		}
		// Row counts before and after are compared because execSQL does not report whether the
		// INSERT ... SELECT added anything.
		Cursor cur = db.rawQuery("SELECT COUNT(*) FROM hvac_inv_customer_service_agreement", new String[]{});
		cur.moveToFirst();
		int firstCount = cur.getInt(0);
		cur.close();

		// Copies the cart line selected by CartID into the customer agreement table and adds the
		// customer, renewal parent, technician IDs and names, the plan's DiscPerc, and
		// RangeStart/RangeEnd from the range row (0 when that row is missing). The inner join and
		// filters yield no row when the line is declined or the invoice status is 'Not
		// Authorized'.
		String sATable = "INSERT INTO hvac_inv_customer_service_agreement (ServiceAgreementID,CustomerID,SystemID,InvoiceID,Years,PeriodFrom,PeriodTo,Amount,EditedDate,CreatedDate,ServAgrMasterPID,RenewalParentPID,Description,AddByID,AddByUName,EditByID,EditByUName,DiscPerc,SARangePID,RangeStart,RangeEnd,SAType,SATypePrice) SELECT tb1.ServiceAgreementID,?,tb1.SystemID,tb1.InvoiceID,tb1.Years," + "tb1.PeriodFrom,tb1.PeriodTo,tb1.Price,tb1.CreatedDate,tb1.CreatedDate,tb1.ServAgrMasterPID,?,tb1.Description " + ",";
		sATable += Technician.getInstance(mContext).getID() + ", ? ," + Technician.getInstance(mContext).getID() + ", ?," + "(SELECT DiscPerc From hvac_inv_service_agreement where ServiceAgreementID = tb1.ServAgrMasterPID) as DiscPerc,tb1.SARangePID as SARangePID," + "CASE WHEN (SELECT RangeStart From hvac_inv_service_agreement_range where ID = tb1.SARangePID) IS NULL THEN  0 ELSE (SELECT RangeStart From hvac_inv_service_agreement_range where ID = tb1.SARangePID) END as RangeStart," + "CASE WHEN (SELECT RangeEnd From hvac_inv_service_agreement_range where ID = tb1.SARangePID) IS NULL THEN  0 ELSE (SELECT RangeEnd From hvac_inv_service_agreement_range where ID = tb1.SARangePID) END  as RangeEnd,tb1.SAType as SAType,tb1.Price as SATypePrice";
		sATable += "  FROM hvac_inv_invoice_cart AS tb1 INNER JOIN hvac_inv_invoice_master AS tb2 ON tb1.InvoiceID = tb2.InvoiceID WHERE ItemType = 'Service Agreement' AND CartID = ?" + "\tAND IsDeclined = 0 AND InvoiceStatus != 'Not Authorized'";
		// The bind order follows the placeholders: CustomerID, RenewalParentPID, AddByUName,
		// EditByUName, then CartID.
		db.execSQL(sATable, new Object[]{this.CustomerID, String.valueOf(renewalIdPrPID), Technician.getInstance(mContext).getName(), Technician.getInstance(mContext).getName(), CartID});

		cur = db.rawQuery("SELECT COUNT(*) FROM hvac_inv_customer_service_agreement", new String[]{});
		cur.moveToFirst();
		int secondCount = cur.getInt(0);
		cur.close();

		//If service agreement insert successfully then we will update the isRenewed flag only
		if (secondCount > firstCount) {
			//Mark the previous service agreement as renewed
			db.execSQL("UPDATE hvac_inv_customer_service_agreement SET isRenewed = 1,WebSynchFlag = 0" + "  WHERE ServiceAgreementID = ?", new Object[]{dltServAgrID});
		}

		// The invoice gets a new EditedDate and its WebSynchFlag is cleared to 0.
		db.execSQL("UPDATE hvac_inv_invoice_master SET EditedDate = ?, WebSynchFlag = 0 WHERE InvoiceID = ?", new Object[]{EDITED_DATE, invoiceID});
		Editable selectedDate = etStartDate.getText();

		// Reformats the start to yyyy-MM-dd for SQLite's DATE(). If parsing fails, formattedDate
		// stays null and is bound as the text "null".
		SimpleDateFormat obj = new SimpleDateFormat("MM/dd/yyyy");
		String formattedDate = null;
		Date date = null;
		try {
			date = obj.parse(String.valueOf(selectedDate));
			System.out.println(date);

			obj = new SimpleDateFormat("yyyy-MM-dd");

			formattedDate = obj.format(date);
			System.out.println(formattedDate);
		} catch (ParseException e) {
			System.out.println(e.toString());
		}
		//get tuneup dates that are selected during creation of SA
		String getTuneupDate = "SELECT agreement.DateType, " + "(CASE WHEN (CASE WHEN agreement.DateType = 'Fixed' THEN dates.TuneUpDate ELSE DATE(?1, \"+\" || dates.FlexibleDateNum || \" \" || (CASE WHEN dates.FlexibleDateRecurPattern = 'month' COLLATE NOCASE THEN 'months' ELSE '' END)" + ") END) IS NULL THEN '' ELSE " + "(CASE WHEN agreement.DateType = 'Fixed' THEN dates.TuneUpDate ELSE DATE(?1, \"+\" || dates.FlexibleDateNum || \" \" || (CASE WHEN dates.FlexibleDateRecurPattern = 'month' COLLATE NOCASE THEN 'months' ELSE '' END)" + ") END) END) AS TuneUpDate" + ",dates.TuneUpLabel" + " FROM hvac_inv_service_agreement_tuneup_dates AS dates INNER JOIN hvac_inv_service_agreement AS agreement ON dates.ServiceAgreementID = agreement.ServiceAgreementID WHERE dates.ServiceAgreementID = ?2";
		Cursor cursorTuneUpDate = db.rawQuery(getTuneupDate, new String[]{String.valueOf(formattedDate), itemSAID});
		int counterResult = 0;
		ArrayList<SaTuneUpDates> saTuneUpDatesArrayList = new ArrayList<SaTuneUpDates>();
		SaTuneUpDates saTuneUpDates;
		int months = 0, days = 0, year1 = 0;
		days = Integer.parseInt(selectedDate.subSequence(3, 5).toString());
		months = Integer.parseInt(selectedDate.subSequence(0, 2).toString());
		year1 = Integer.parseInt(selectedDate.subSequence(6, 10).toString());
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
		while (cursorTuneUpDate.moveToNext()) {

			saTuneUpDates = new SaTuneUpDates();
			saTuneUpDates.setDatePre90(cursorTuneUpDate.getString(cursorTuneUpDate.getColumnIndex("TuneUpDate")));
			saTuneUpDates.setTuneUpLabel(cursorTuneUpDate.getString(cursorTuneUpDate.getColumnIndex("TuneUpLabel")));

			saTuneUpDatesArrayList.add(saTuneUpDates);
		}
		cursorTuneUpDate.close();
		// One tune-up row is written per year of the plan for each template date.
		counterResult = Integer.parseInt(years);
		String tuneupLabel = "";
		for (SaTuneUpDates saTuneUpDate : saTuneUpDatesArrayList) {
			String preTuneUpDate = saTuneUpDate.getDatePre90();
			tuneupLabel = saTuneUpDate.getTuneUpLabel();
			if (!preTuneUpDate.trim().isEmpty()) {
				// substring(4) keeps "-MM-dd" from the template date, so defaultPreTuneUpDate
				// places the tune-up's month and day in the start year.
				String capturedmothAndDay = preTuneUpDate.substring(4);
				String tuneUpDay = preTuneUpDate.subSequence(8, 10).toString();
				String tuneUpMonth = preTuneUpDate.subSequence(5, 7).toString();
				String labelValue = String.valueOf(tuneupLabel);

				String defaultPreTuneUpDate = year1 + capturedmothAndDay;
				// Check whether the tune-up date falls before the start date in the start year
				try {
					// The start date is rebuilt without zero padding, which lenient
					// SimpleDateFormat parsing accepts. A tune-up that falls before the start
					// within the start year begins the following year. For example, with a start
					// of 06/01 of year Y and 2 years, a 03-15 template gives Y+1 and Y+2, while a
					// 09-15 template gives Y and Y+1.
					if (sdf1.parse(defaultPreTuneUpDate).before(sdf1.parse(year1 + "-" + months + "-" + days))) {
						for (int i = 1; i <= counterResult; i++) {
							int tuneUpYear = year1 + i;
							String tuneUpDate = "";
							// A 02-29 template date moves to 03-01 in years not divisible by 4.
							// Years divisible by 4 keep 02-29.
							if (tuneUpYear % 4 != 0) {
								if (tuneUpDay.equals("29") && (tuneUpMonth.equals("02") || tuneUpMonth.equals("2"))) {
									tuneUpDate = String.valueOf(tuneUpYear) + "-03-01";
								} else {
									tuneUpDate = String.valueOf(tuneUpYear) + "-" + tuneUpMonth + "-" + tuneUpDay;
								}
							} else {
								tuneUpDate = String.valueOf(tuneUpYear) + "-" + tuneUpMonth + "-" + tuneUpDay;
							}

							String tuneUpId = UUID.randomUUID().toString();
							db.execSQL("INSERT INTO `hvac_inv_customer_service_agreement_tuneup` (`TuneUpID`, `ServAgrID`, `TuneupDate`,`CreatedDate`,`EditedDate`,`TuneUpLabel` ) " + "VALUES (?,?,?,?,?,?)", new Object[]{tuneUpId, CartID, tuneUpDate, tdayDate, tdayDate, labelValue});
						}
					} else {
						for (int i = 0; i < counterResult; i++) {
							int tuneUpYear = year1 + i;
							String tuneUpDate = "";
							if (tuneUpYear % 4 != 0) {
								if (tuneUpDay.equals("29") && (tuneUpMonth.equals("02") || tuneUpMonth.equals("2"))) {
									tuneUpDate = String.valueOf(tuneUpYear) + "-03-01";
								} else {
									tuneUpDate = String.valueOf(tuneUpYear) + "-" + tuneUpMonth + "-" + tuneUpDay;
								}
							} else {
								tuneUpDate = String.valueOf(tuneUpYear) + "-" + tuneUpMonth + "-" + tuneUpDay;
							}

							String tuneUpId = UUID.randomUUID().toString();
							db.execSQL("INSERT INTO `hvac_inv_customer_service_agreement_tuneup` (`TuneUpID`, `ServAgrID`, `TuneupDate`,`CreatedDate`,`EditedDate`,`TuneUpLabel` ) " + "VALUES (?,?,?,?,?,?)", new Object[]{tuneUpId, CartID, tuneUpDate, tdayDate, tdayDate, labelValue});
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		db.close();
		// The callback runs only when now lies within the coverage window. The variant depends on
		// whether the cart line's discount differs from the dealer's discount rate.
		if (c2.getTimeInMillis() <= c.getTimeInMillis() && c3.getTimeInMillis() >= c.getTimeInMillis()) {
			if (InvoiceUtls.getDiscountPerc(CartID, mContext) != Float.valueOf(Dealer.getInstance(mContext).getDiscountRate())) {
				InvoiceUtls.serviceAgreementCreateCallbacknew(mContext, invoiceID, CartID, systemID);
			} else {
				InvoiceUtls.serviceAgreementCreateCallback(mContext, invoiceID, CartID, systemID);
			}
		}

		return CartID;
	}

	/**
	 * Returns the ID of the first range row whose ServAgrPID matches the plan, or "0" when none
	 * exists.
	 */
	private String getRangePID(Context mContext, String ItemServiceAgreementID) {
		String sarPid = "0";
		SQLiteDatabase db = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		// Query to get PID of range record
		String sqlRangeCheckQuery = "select * from hvac_inv_service_agreement_range where  ServAgrPID = ?";
		Cursor cursor = db.rawQuery(sqlRangeCheckQuery, new String[]{ItemServiceAgreementID});
		while (cursor.moveToNext()) {
			if (cursor.getCount() > 0) {
				String id = cursor.getString(cursor.getColumnIndex("ID"));
				sarPid = id;
				break;
			}
		}
		cursor.close();
		return sarPid;
	}

	@Override
	public boolean onTouch(View v, MotionEvent arg1) {
		switch (v.getId()) {
			case R.id.lvServiceAgreementList:
				scrollView.requestDisallowInterceptTouchEvent(true);
				break;
			case R.id.lvLocationList:
				scrollView.requestDisallowInterceptTouchEvent(true);
				break;
			case R.id.lvSystemList:
				scrollView.requestDisallowInterceptTouchEvent(true);
				break;
			case R.id.svDialog:
				scrollView.requestDisallowInterceptTouchEvent(false);
				break;
		}

		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnCancel:
				dismissViewID = R.id.btnCancel;
				dismiss();
				break;
			case R.id.etStartDate:
				Calendar calendar = Calendar.getInstance();
				// The picker always opens on today, whatever the field currently holds.
				DatePickerDialog dpd = new DatePickerDialog(mContext, R.style.datePickerStyle, onStartDateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
				dpd.show();
				break;
			case R.id.imgCreateNewSys: {
				// When the add-system dialog closes, SystemID is reread from the "SavedSystem"
				// preferences and both lists are reloaded. A completed add also sets flagIsNew and
				// clears flagCount.
				final AddSystemInvoiceDialogNew dialog = new AddSystemInvoiceDialogNew(mContext, LocationID, null);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog1) {
						if (dialog.isDone) {
							flagIsNew = true;
							flagCount = false;
							SystemID = getSelectedSystemFromDiagnostic();
						}

						SystemID = getSelectedSystemFromDiagnostic();
						setSystemList();
						setServiceAgreementList();
					}
				});
				dialog.show();
			}
			break;
			case R.id.ivAddToCart:
			// Both buttons share this validation. The view's tag is passed as actionType, and only
			// a tag equal to "renew" (ignoring case) takes the renewal path.
			case R.id.ivRenew:
				if (flagCount || SystemID.trim().isEmpty()) {
					Utls.alertEmpty(mContext, "Please select System");
					break;
				}
				if (lvSystemList.getCount() == 0) {
					Utls.alertEmpty(mContext, "Please select System");
					break;
				}
				int checkedItemPos = lvSystemList.getCheckedItemPosition();
				if (checkedItemPos == -1) {
					Utls.alertEmpty(mContext, "Please select System");
					break;
				}
				if (lvServiceAgreementList.getCount() == 0) {
					break;
				}
				int selectedServiceAgreementPosition = lvServiceAgreementList.getCheckedItemPosition();
				if (selectedServiceAgreementPosition == -1) {
					Utls.alertEmpty(mContext, "Please select Service Agreement");
					break;
				}
				String strPeriodFrom = etStartDate.getText().toString();
				// Fewer than ten characters means the MM/DD/YYYY start date is incomplete.
				if (strPeriodFrom.length() < 10) {
					Utls.alertEmpty(mContext, "Please provide Start Date");
					break;
				}
				// An invoice may hold only one non-declined service agreement line per system.
				// This check runs only when an invoice existed when the dialog opened.
				if (!InvoiceID.equals("")) {
					String systemIDCurrent = ((Adapter) lvSystemList.getAdapter()).getItemID(checkedItemPos);
					SQLiteDatabase db = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
					Cursor cartCRSR = db.rawQuery("SELECT SystemID FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND SystemID = ? AND ItemType = 'Service Agreement' AND IsDeclined = 0", new String[]{InvoiceID, systemIDCurrent});
					if (cartCRSR != null && cartCRSR.getCount() > 0) {
						Utls.alertEmpty(mContext, "Service Agreement for this system already added in cart.");
						break;
					}
					cartCRSR.close();
				}

				String actionType = (String) v.getTag();
				// If addToCart produced tune-up rows for this CartID, the tune-up dialog is opened
				// over them.
				String CartID = addToCart(actionType);

				SQLiteDatabase db1 = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
				String saNamelabel = "SELECT TuneUpID FROM hvac_inv_customer_service_agreement_tuneup WHERE ServAgrID = ?";
				Cursor cursorSA = db1.rawQuery(saNamelabel, new String[]{String.valueOf(CartID)});
				if (cursorSA.getCount() != 0) {
					ServiceAgreementTuneUp serviceAgreementTuneUp = new ServiceAgreementTuneUp(mContext, CartID);
					serviceAgreementTuneUp.show();
				}
				cursorSA.close();
				// Both buttons record ivAddToCart, so the caller sees a completed add for either
				// one.
				dismissViewID = R.id.ivAddToCart;
				dismiss();
				break;
		}
	}

	private String getSelectedSystemFromDiagnostic() {
		// Reads from the application-wide "SavedSystem" preferences and returns "" when nothing is
		// saved.
		return mContext.getApplicationContext().getSharedPreferences("SavedSystem", Context.MODE_PRIVATE).getString("SystemID", "");
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int pos, long arg3) {
		switch (adapter.getId()) {
			case R.id.lvServiceAgreementList:
				setEndDate(pos);
				break;
			case R.id.lvLocationList:
				// A location change reloads only the system list. The plan list is rebuilt once a
				// system is clicked.
				LocationID = ((Adapter) lvLocationList.getAdapter()).getItemID(pos);
				setSystemList();
				break;
			case R.id.lvSystemList:
				// Clicking a system sets SystemID and flagCount, switches the buttons according to
				// any active agreement, and reloads the plans.
				SystemID = ((Adapter) lvSystemList.getAdapter()).getItemID(pos);
				if (SystemID == "") {
					flagCount = true;
				} else {
					flagCount = false;
				}
				Boolean showAddToCartBtn = hasServiceAgreement(SystemID) ? false : true;
				toggleButton(showAddToCartBtn);

				setServiceAgreementList();
				break;
		}
	}

	/**
	 * The day, month and year callbacks of DateFormattingTextWatcher.Callback have nothing to do
	 * here.
	 */
	@Override
	public void onDayEnd(int day) {

	}

	@Override
	public void onMonthEnd(int month) {

	}

	@Override
	public void onYearEnd(int year) {

	}

	@Override
	public void onDateEnd(String date, int day, int month, int year) {
		int pos = lvServiceAgreementList.getCheckedItemPosition();
		if (!(-1 < pos && pos < lvServiceAgreementList.getCount())) {
			return;
		}
		int noOfYear = Integer.parseInt(ServiceAgreements.get(pos).getString("Years"));

		Calendar c = Calendar.getInstance();
		c.set(year, month - 1, day);
		c.add(Calendar.YEAR, noOfYear);

		int edmonth = c.get(Calendar.MONTH) + 1;
		int edday = c.get(Calendar.DAY_OF_MONTH);
		int edyear = c.get(Calendar.YEAR);
		etEndDate.setText(String.format("%02d", edmonth) + "/" + String.format("%02d", edday) + "/" + String.format("%04d", edyear));
	}

	@Override
	public void onChange(boolean isComplete, String date, int day, int month, int year) {
		if (!isComplete) {
			etEndDate.setText("");
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> adapter, View view, int pos, long id) {
		switch (adapter.getId()) {
			case R.id.lvServiceAgreementList:
				scrollView.requestDisallowInterceptTouchEvent(true);
				break;
			case R.id.lvLocationList:
				scrollView.requestDisallowInterceptTouchEvent(true);
				break;
			case R.id.lvSystemList:
				scrollView.requestDisallowInterceptTouchEvent(true);
				break;
			case R.id.svDialog:
				scrollView.requestDisallowInterceptTouchEvent(false);
				break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapter) {
		switch (adapter.getId()) {
			case R.id.lvServiceAgreementList:
				scrollView.requestDisallowInterceptTouchEvent(true);
				break;
			case R.id.lvLocationList:
				scrollView.requestDisallowInterceptTouchEvent(true);
				break;
			case R.id.lvSystemList:
				scrollView.requestDisallowInterceptTouchEvent(true);
				break;
			case R.id.svDialog:
				scrollView.requestDisallowInterceptTouchEvent(false);
				break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			return;
		}
		switch (v.getId()) {
			case R.id.etStartDate:
				Calendar calendar = Calendar.getInstance();
				DatePickerDialog dpd = new DatePickerDialog(mContext, R.style.datePickerStyle, onStartDateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
				dpd.show();
				break;
		}
	}

	/**
	 * monthOfYear is zero-based, so one is added and month and day are padded to two digits. The
	 * resulting text passes through the date watcher attached in the constructor.
	 */
	DatePickerDialog.OnDateSetListener onStartDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			String month = "";
			if (monthOfYear + 1 < 10) {
				month = "0" + (monthOfYear + 1);
			} else {
				month = (monthOfYear + 1) + "";
			}
			String day = "";
			if (dayOfMonth < 10) {
				day = "0" + dayOfMonth;
			} else {
				day = "" + dayOfMonth;
			}

			etStartDate.setText(month + "/" + day + "/" + year);
		}
	};
}

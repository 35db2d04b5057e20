/*
 * Lets the user pick a customer location, one of its systems and optionally an invoice bundle,
 * search active repair tasks, and add a chosen task to the current invoice's cart in the local
 * "hvac" SQLite database. The constructor fills the location, system and bundle lists in that
 * order, because the system query filters on the LocationID that the location list settles. Search
 * and paging call setTaskList, which rebuilds a table of matching tasks, each with a cart icon.
 * Tapping an icon calls addToCart, which prices the task, writes the cart row and dismisses the
 * dialog. The handlers share state through the fields SystemID, LocationID, InvoiceID, flagCount,
 * flagIsNew and mPage.
 */
package com.britevio.view.dialog;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.util.TypedValue;

import com.britevio.p3phoneapp.Adapter;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.LogUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.adapter.AddNewRepairInvoiceListAdapter;

import java.util.UUID;

/**
 * Modal dialog that handles its own clicks, touches, list item clicks and search-box text changes.
 * Most handlers only move IDs between the lists and the database helpers.
 */
public class AddNewRepairInvoice extends Dialog implements
		View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, TextWatcher {
	ScrollView scrollView;
	ListView lvLocationList, lvSystemList, lvBundleList;
	
	Button bttnSearch, bttnCancel;
	EditText edSearchBox, edNewBundle, edCommentNotes, edQuantity;
	/**
	 * An empty string means "nothing chosen" for each ID. The queries and the cart-button checks
	 * test for "" rather than null.
	 */
	String SystemID = "", InvoiceID = "", LocationID = "";
	Context tempContext;
	SharedPreferences sharedPreferenceCustomer;
	RelativeLayout rlPagination;
	TextView tvErrorMsg, tvPages, imgCreateNewSys;
	AddNewRepairInvoiceListAdapter adapter;
	/**
	 * flagCount true blocks the cart icons with a "Please select System" alert. flagIsNew is set
	 * only after the add-system dialog reports it is done, so setSystemList then treats the saved
	 * system as chosen.
	 */
	Boolean flagCount = true, flagIsNew = false;
	TableLayout table;	
	ListView repairTaskList;
	LinearLayout lytRepairTask;
	ImageView btnNext, btnPrevious;
	/**
	 * Zero-based page index into the search results, used as the LIMIT offset multiplier.
	 */
	int mPage = 0;
	/**
	 * Page size. With 20 rows per page, page 2 (mPage = 1) shows rows 21 to 40.
	 */
	final int NUMBER_RECORDS_IN_PAGE = 20;
	
	/**
	 * The title feature and content view are set before the window attributes are adjusted. The
	 * lists are filled only after the views are bound and the listeners registered, because each
	 * fill method uses those fields.
	 */
	public AddNewRepairInvoice(Context context, String locationID) {
		super(context);
		setCanceledOnTouchOutside(false);
		tempContext = context;
		getWindow().setBackgroundDrawableResource(R.drawable.border_button);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addnewrepairinvoice);
				
		//--- Set Width and Height of Dialog
		Resources resources = context.getResources();
		// Fixed pixel size from dimension resources. The attributes are copied from the window
		// first, so only width, height and dim amount change.
		int width = resources.getDimensionPixelSize(R.dimen.Add_Repair_Invoice_width);
		int height = resources.getDimensionPixelSize(R.dimen.Add_Repair_Invoice_height);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.copyFrom(getWindow().getAttributes());
		params.width = width;
		params.height = height;
		params.dimAmount=0.80f;
		getWindow().setAttributes(params);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
		// The customer ID stored in this preferences file scopes every location, system and
		// invoice query below.
		sharedPreferenceCustomer = tempContext.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
		InvoiceID = InvoiceUtls.getInvoiceID(tempContext);
		
		// A system remembered in "SavedSystem" preselects that system in the system list, unless
		// the location check below clears it.
		if(!getSelectedSystemFromDiagnostic().trim().isEmpty()) {
			SystemID = getSelectedSystemFromDiagnostic();
		}
		
		LocationID = locationID;
		
		// Without a location, the system is cleared too. setLocationList then falls back to its
		// first row, and the system list follows that location.
		if(LocationID == null || LocationID.equals("")){
			LocationID = "";
			SystemID = "";
		}
		
		setUI();
		setregisterUI();
		setLocationList();
		setSystemList();
		setBundleList();
	}
	
	/**
	 * Reads the system ID that other screens store under "SystemID" in the "SavedSystem" file,
	 * returning "" when absent. addToCart writes its system to the "sharedPreferenceCustomer" file
	 * instead, so adding to the cart does not change what this returns.
	 */
	private String getSelectedSystemFromDiagnostic(){
		SharedPreferences sharedPreferences = tempContext.getApplicationContext().getSharedPreferences("SavedSystem", Context.MODE_PRIVATE);
		return sharedPreferences.getString("SystemID", "");
	}
	
	/**
	 * All clicks go to onClick and all list item clicks go to onItemClick, both of which switch on
	 * view ID. The touch listeners on the lists let them scroll inside the outer ScrollView.
	 */
	private void setregisterUI() {
		bttnSearch.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		btnPrevious.setOnClickListener(this);
		imgCreateNewSys.setOnClickListener(this);
	
		lvLocationList.setOnTouchListener(this);
		lvLocationList.setOnItemClickListener(this);
		
		lvSystemList.setOnTouchListener(this);
		lvSystemList.setOnItemClickListener(this);

		bttnCancel.setOnClickListener(this);
		lvBundleList.setOnItemClickListener(this);
		lvBundleList.setOnTouchListener(this);
		scrollView.setOnTouchListener(this);
		edSearchBox.addTextChangedListener(this);
		
	}

	/**
	 * Must run before setregisterUI and the list fills, since those dereference these fields.
	 */
	private void setUI() {
		scrollView = (ScrollView) findViewById(R.id.svDialog_addrepair);
		bttnCancel = (Button) findViewById(R.id.btnCancel_addRepair);
		bttnSearch = (Button) findViewById(R.id.bttnSearch);
		edNewBundle = (EditText) findViewById(R.id.etNewBundle);
		edCommentNotes = (EditText) findViewById(R.id.etCommentNotes);
		edQuantity = (EditText) findViewById(R.id.etQuantity);
		tvErrorMsg = (TextView) findViewById(R.id.tvErrorMsg);
		tvPages = (TextView) findViewById(R.id.tvPages);
		btnNext = (ImageView) findViewById(R.id.btnNext);
		btnPrevious = (ImageView) findViewById(R.id.btnPrevious);
		rlPagination = (RelativeLayout)findViewById(R.id.rlPagination);
		imgCreateNewSys = (TextView) findViewById(R.id.imgCreateNewSys);
		repairTaskList = (ListView) findViewById(R.id.repairTaskList);
		lytRepairTask = (LinearLayout) findViewById(R.id.lytRepairTask);
		
		edSearchBox = (EditText) findViewById(R.id.edSearchBox);
		lvLocationList = (ListView) findViewById(R.id.lvLocationList);
		lvSystemList = (ListView) findViewById(R.id.lvSystemList);
		lvBundleList = (ListView) findViewById(R.id.lvBundleList);
		
		// Quantity accepts unsigned decimals with at most 5 digits before the point and 2 after.
		// The check treats new input as if it were appended to the end of the current text.
		edQuantity.setFilters(new InputFilter[]{
			    new DigitsKeyListener(Boolean.FALSE,Boolean.TRUE) {  
			        int beforeDecimal=5, afterDecimal=2;
			  
			        @Override
			        public CharSequence filter(CharSequence source, int start, int end,
			                Spanned dest, int dstart, int dend) {
			            // Examples: current "12345" plus "6" gives "123456", which is longer than
			            // 5 with no point, so the input is rejected by returning "". Current
			            // "1.23" plus "4" leaves "234" after the point, longer than 2, so it is
			            // also rejected.
			            String temp = edQuantity.getText() + source.toString();
			  
			            // A lone point typed into an empty field is replaced with "0.", so the
			            // value always starts with a digit.
			            if (temp.equals(".")) {
			            	return "0.";
			            }
			            else if (temp.toString().indexOf(".") == -1) {
			                // no decimal point placed yet
			            	if(temp.length() > beforeDecimal){
			            		return "";
			            	}
			            } else {
			                temp = temp.substring(temp.indexOf(".") + 1);
			                if (temp.length() > afterDecimal) {
			                    return "";
			                }
			            }
			  
			            // Input that passes the length checks still goes through
			            // DigitsKeyListener, which keeps only digits and a single decimal point.
			            return super.filter(source, start, end, dest, dstart, dend);
			        }
			  
			    }
			 });
		
	}

	
	/**
	 * Only the location and system lists change state here. Bundle taps fall through to default;
	 * addToCart later reads the bundle list's checked position directly.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View clickedView, int pos,
			long id) {
		switch (parent.getId()) {
		
		case R.id.lvLocationList:
			// A new location invalidates the system choice, so the system list is reloaded for
			// that location straight away.
			LocationID = ((Adapter) parent.getAdapter()).getItemID(pos);
			setSystemList();
			break;
		case R.id.lvSystemList:
			// The item's ID comes from the custom Adapter by position, not from the id argument.
			SystemID = ((Adapter) parent.getAdapter()).getItemID(pos);
			if(SystemID == "")
				flagCount = true;
			else
				flagCount = false;
			break;
		default:
			break;
		}
	}

	/**
	 * While a finger is on one of the inner lists, the outer ScrollView is told not to intercept,
	 * so the list scrolls instead of the page.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		super.onTouchEvent(event);
		switch (v.getId()) {
		case R.id.svDialog:
			scrollView.requestDisallowInterceptTouchEvent(false);
			break;
		case R.id.lvLocationList:
			scrollView.requestDisallowInterceptTouchEvent(true);
			break;
		case R.id.lvSystemList:
			scrollView.requestDisallowInterceptTouchEvent(true);
			break;
		case R.id.lvPriceList:
			scrollView.requestDisallowInterceptTouchEvent(true);
			break;
		case R.id.lvBundleList:
			scrollView.requestDisallowInterceptTouchEvent(true);
			break;
		}
		// Returning false leaves the event unconsumed, so list scrolling and item clicks still
		// work normally.
		return false;
	}

	@Override
	public void onClick(View v) {
		// Each click creates a fresh table. setTaskList fills this one and puts it in place of the
		// previous result table.
		table = new TableLayout(tempContext);
		
		switch (v.getId()) {
		
		// Next and previous only move the page index and rerun the current search text.
		// setTaskList then recalculates the page count and button states.
		case R.id.btnNext:
			mPage++;
			scrollView.fullScroll(ScrollView.FOCUS_UP);
			edSearchBox.requestFocus();
			setTaskList(edSearchBox.getText().toString());
			break;
		
		case R.id.btnPrevious:
			mPage--;
			scrollView.fullScroll(ScrollView.FOCUS_UP);
			edSearchBox.requestFocus();
			setTaskList(edSearchBox.getText().toString());
			break;
		
		case R.id.bttnSearch:
			// A search needs at least 3 characters. Otherwise the error text is shown, and
			// afterTextChanged hides it on the next edit.
			if(edSearchBox.getText().toString().equals("") || edSearchBox.getText().toString().equals(null) || edSearchBox.getText().length() < 3){
				tvErrorMsg.setVisibility(View.VISIBLE);
			} else{
				// A new search always starts from the first page.
				mPage = 0;
				setTaskList(edSearchBox.getText().toString());
			}
			break;
					
		case R.id.btnCancel_addRepair:
			this.dismiss();
			break;
			
		// Opens the add-system dialog for the current location. The system list is refreshed when
		// that dialog closes.
		case R.id.imgCreateNewSys:
			final AddSystemInvoiceDialogNew addEditSystemDialog = new AddSystemInvoiceDialogNew(tempContext, LocationID, null);
			addEditSystemDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface paramDialogInterface) {
					// Only a completed add marks the saved system as new and selectable. A
					// cancelled dialog still re-reads the saved system and refreshes the list.
					if(addEditSystemDialog.isDone) {
						flagIsNew = true;
						flagCount = false;
						SystemID = getSelectedSystemFromDiagnostic();
					}

					SystemID = getSelectedSystemFromDiagnostic();
					setSystemList();
				}
			});
			addEditSystemDialog.show();
			break;
		}
	}
	
	/**
	 * Returns the location of the given system, or "" when hvac_diag_system has no row for it.
	 */
	public String getLocationID(String SystemID) {
		SQLiteDatabase db = tempContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		String locationID = "";
		Cursor cursor = db.rawQuery("SELECT LocationID FROM hvac_diag_system WHERE SystemID = '" + SystemID + "'", null);
		if (cursor != null && cursor.moveToFirst()) {
			locationID = cursor.getString (cursor.getColumnIndex("LocationID"));
		}
		cursor.close ();
		db.close();
		return locationID;
	}

	public void setLocationList() {
		int position = 0;
		SQLiteDatabase db = tempContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

		// Builds one display string per location by joining the non-empty parts with ", ". For
		// example, name "Shop", empty streets, city "Town", empty state and zip "12345" give
		// "Shop, Town, 12345". Only this customer's non-billing locations are listed, sorted by
		// name and then street.
		String query = "SELECT LocationID,(IFNULL(LocationName,'') ||(" +
				"CASE WHEN (LocationName IS NULL OR LocationName ='')THEN '' ELSE ', ' END )" +
				" || IFNULL(Street1,'') || (CASE WHEN (Street1 IS NULL OR Street1 ='')THEN '' ELSE ', ' END )" +
				" ||  IFNULL(Street2,'') ||(CASE WHEN (Street2 IS NULL OR  Street2 = '') THEN '' ELSE ', '  END)|| " +
				" IFNULL(City,'') || (CASE WHEN (City IS NULL OR  City = '') THEN '' ELSE ', '  END) " +
				" ||   IFNULL(State,'') ||(CASE WHEN (State IS NULL OR  State = '') THEN '' ELSE ', '  END) " +
				" ||  IFNULL(Zip,'')) 	AS Address FROM hvac_customer_location" +
				" WHERE CustomerID = '" + sharedPreferenceCustomer.getString("CustomerID", "") + "' AND IsBilling =0"
				+ " ORDER BY LocationName,Street1";

		Cursor locationCursor = db.rawQuery(query, null);
		Adapter locationAdp = new Adapter(tempContext, locationCursor);
		lvLocationList.setAdapter(locationAdp);

		// position stays 0 when no location is known, so the first location becomes the default.
		if (!LocationID.equals("")) {
			position = locationAdp.getItemPosition(LocationID);
		}
		if (position != -1) {
			lvLocationList.setItemChecked(position, true);
			lvLocationList.smoothScrollToPosition(position);
		} else {
			lvLocationList.setItemChecked(position, true);
			lvLocationList.smoothScrollToPosition(position);
		}

		// LocationID is read back from the adapter at the checked position, so the following
		// setSystemList queries exactly the location shown as checked.
		LocationID = locationAdp.getItemID(position);

		db.close();
	}
	
	public void setSystemList() {
		int position = -1, systemCount = 0;
		SQLiteDatabase db = tempContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

		// Lists this customer's systems at the current location, sorted by name
		// case-insensitively.
		String query = "SELECT SystemID, SystemName FROM hvac_diag_system WHERE CustomerID = '"
				+ sharedPreferenceCustomer.getString("CustomerID", "") 
				+"' AND LocationID = '" + LocationID + "'";
		
		String finalQuery = query + " ORDER BY SystemName COLLATE NOCASE";
		Cursor systemCursor = db.rawQuery(finalQuery, null);

		final Adapter systemAdp = new Adapter(tempContext, systemCursor);
		lvSystemList.setAdapter(systemAdp);
		systemCount = systemCursor.getCount();
		
		// position stays -1 unless a known SystemID is found in the new list.
		if (!SystemID.equals("")) {
			position = systemAdp.getItemPosition(SystemID);
		}

		// A system is auto-checked only when the location has exactly one system or a system was
		// just created. For example, a location with a single system gets row 0 checked, and its
		// ID becomes SystemID with flagCount cleared.
		if (position != -1) {
			if(systemCount == 1 || flagIsNew){
				if(position != -1)
					lvSystemList.setItemChecked(position, true);

				if (systemCount == 1) {
					position = 0;
					lvSystemList.setItemChecked(position, true);
					flagCount = false;
					SystemID = systemAdp.getItemID(position);
				}
				
				if(flagIsNew){
					flagCount = false;
				}
			} 
			lvLocationList.smoothScrollToPosition(position);
		} else {
			if(systemCount == 1 || flagIsNew){
				if(position != -1)
					lvSystemList.setItemChecked(position, true);

				if (systemCount == 1) {
					position = 0;
					lvSystemList.setItemChecked(position, true);
					flagCount = false;
					SystemID = systemAdp.getItemID(position);
				}
				
				if(flagIsNew){
					flagCount = false;
				}
			}
			lvSystemList.smoothScrollToPosition(position);
		}
			
		// Fills SystemID from the adapter when a row was located but no ID is held yet.
		if(position != -1 && SystemID == "") {
			SystemID = systemAdp.getItemID(position);
		}

		db.close();
		
		// Unless exactly one system row ends up checked, flagCount is set so the cart icons ask
		// for a system. This holds even if SystemID still has a value.
		if (lvSystemList.getCheckedItemCount() != 1) {
			flagCount = true;
		}

	}
	
	/**
	 * Bundles are loaded only when the current InvoiceID exists in the invoice master for this
	 * customer. Otherwise the list gets no adapter, and addToCart files the task as a stand-alone
	 * item.
	 */
	public void setBundleList() {
		Cursor invoiceCursor;
		Cursor bundleCursor;
		Adapter bundleAdp;
		
		SQLiteDatabase db = tempContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		
		invoiceCursor = db.rawQuery("SELECT InvoiceID FROM hvac_inv_invoice_master "
				+ "WHERE CustomerID = '" + sharedPreferenceCustomer.getString("CustomerID", "")
				+ "' AND InvoiceID = '" + InvoiceID + "'", null);
		
		// The bundle query uses the InvoiceID just confirmed by the first query, so bundles of
		// another customer's invoice are never shown.
		if (invoiceCursor.moveToFirst()) {
			bundleCursor = db.rawQuery("SELECT BundleID, BundleName "
					+ "FROM hvac_inv_bundle "
					+ "WHERE InvoiceID = '" + invoiceCursor.getString(invoiceCursor.getColumnIndex("InvoiceID")) + "' "
					+ "ORDER BY BundleName", null);
		
			bundleAdp = new Adapter(tempContext, bundleCursor);
			lvBundleList.setAdapter(bundleAdp);
		}

		invoiceCursor.close();
		db.close();
	}
	
	/**
	 * Rebuilds the result table: a header row built from repair_task_heading, then one row per
	 * matching task. When there are more than 20 matches, only the current page is shown. The
	 * table must already be created by onClick.
	 */
	public void setTaskList(String mSearchQuery) {
		String searchQuery = mSearchQuery;
		
		// The results always live at child index 1 of lytRepairTask. The old table is removed
		// there and the new one is inserted at the same index.
		lytRepairTask.removeViewAt (1);
		table.setBackgroundColor(0xffdedede);
        table.setPadding (1, 1, 1, 1);
        // The price columns (2 to 5) may shrink and the description column (1) stretches to fill
        // the remaining width.
        table.setColumnShrinkable(5, true);
        table.setColumnShrinkable(4, true);
        table.setColumnShrinkable(3, true);
        table.setColumnShrinkable(2, true);
        table.setColumnStretchable(1, true);
		
        lytRepairTask.setVisibility (View.VISIBLE);
        lytRepairTask.addView (table, 1);
        lytRepairTask.setPadding(0, 0, 20, 0);
		
	    Log.i("setTaskList", "setTaskList");
	    String Customer_Description="", Task_ID="";
	    String preferredPrice="", regularPrice="", premiumPrice="", potentialSavings="", disAcessText="", disclaimerText="", salesTaxDisclaimerText="", isOptimizedTask ="";
	    int iDPKID, isP, isR, isPr;

		int textPadding = tempContext.getResources().getDimensionPixelSize(R.dimen._8dp);		
		
        SQLiteDatabase db = tempContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String invoiceID = InvoiceUtls.getInvoiceID(tempContext);
    	Cursor cursor;
    	table.removeAllViews();
    	
    	// This dealer setting picks the price that savings are measured from: premium when it is
    	// 0, regular otherwise.
    	int isCalcFlatRateSavings = Dealer.getInstance(tempContext).getIsCalcFlatRateSavings();
    	
    	//--- Column headings
    	cursor = db.rawQuery("SELECT Potential_Savings,IsDisplayOT,Preferred_Customer, Regular_Price,Premium_Price, Difficult_Access_Text, Disclaimer_Text, SalesTaxDisclaimerText FROM repair_task_heading", null);
    	// If several heading rows exist, the loop keeps the values of the last one.
    	if (cursor != null && cursor.moveToFirst()) {
    		do {
    			potentialSavings = cursor.getString(cursor.getColumnIndex("Potential_Savings"));
    			preferredPrice = cursor.getString(cursor.getColumnIndex("Preferred_Customer"));
    			regularPrice = cursor.getString(cursor.getColumnIndex("Regular_Price"));
    			premiumPrice = cursor.getString(cursor.getColumnIndex("Premium_Price"));
    			disAcessText = cursor.getString(cursor.getColumnIndex("Difficult_Access_Text"));
    			disclaimerText = cursor.getString(cursor.getColumnIndex("Disclaimer_Text"));
    			salesTaxDisclaimerText = cursor.getString(cursor.getColumnIndex("SalesTaxDisclaimerText"));
    			isOptimizedTask = cursor.getString(cursor.getColumnIndex("IsDisplayOT"));
    		} while (cursor.moveToNext());
    	} else {
    		// With no heading row, the header labels are null and the premium column is left out,
    		// because isOptimizedTask is null.
    		potentialSavings = null;
    		preferredPrice = null;
    		regularPrice = null;
    		premiumPrice = null;
    		isOptimizedTask = null;
    	}
    	cursor.close();
	
		// The grey table background shows through the 1-pixel bottom and right margins, which act
		// as grid lines between cells.
		TableRow theader = new TableRow(tempContext);
		theader.setBackgroundColor(0xffdedede);
		TableLayout.LayoutParams lp = new TableLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = 1;
		theader.setLayoutParams(lp);
		
		TableRow.LayoutParams rowlp = new TableRow.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		TextView taskId = new TextView(tempContext);
		taskId.setPadding(textPadding,textPadding,textPadding,textPadding);
		taskId.setTypeface(null,Typeface.BOLD);
		taskId.setTextColor(0xff333333);
		taskId.setTextSize(TypedValue.COMPLEX_UNIT_PX, tempContext.getResources().getDimensionPixelSize(R.dimen.repair_customer_view_tblcustomitem_tv_text));
		taskId.setText("TaskID");
		taskId.setLayoutParams(rowlp);
		taskId.setGravity(Gravity.CENTER_VERTICAL);
		theader.addView(taskId);	
		
		TextView description = new TextView(tempContext);
		description.setPadding(textPadding, textPadding, textPadding, textPadding);
		description.setTypeface(null,Typeface.BOLD);
		description.setTextSize(TypedValue.COMPLEX_UNIT_PX, tempContext.getResources().getDimensionPixelSize(R.dimen.repair_customer_view_tblcustomitem_tv_text));
		description.setText("Flat Rate Description\nWarranty Information");
		description.setLayoutParams(rowlp);
		description.setGravity(Gravity.CENTER_VERTICAL);
		description.setWidth(tempContext.getResources().getDimensionPixelSize(R.dimen._185dp));
		theader.addView(description);

		TextView potenSavings = new TextView(tempContext);
		potenSavings.setBackgroundColor(0xff1b7234);
		potenSavings.setPadding(textPadding, textPadding, textPadding, textPadding);
		potenSavings.setTextColor(Color.WHITE);
		potenSavings.setTypeface(null,Typeface.BOLD);
		potenSavings.setTextSize(TypedValue.COMPLEX_UNIT_PX, tempContext.getResources().getDimensionPixelSize(R.dimen.repair_customer_view_tblcustomitem_tv_text));
		potenSavings.setText(potentialSavings);
		potenSavings.setLayoutParams(rowlp);
		potenSavings.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		potenSavings.setWidth(tempContext.getResources().getDimensionPixelSize(R.dimen._100dp));
		theader.addView(potenSavings);
		
		TextView perfered = new TextView(tempContext);
		perfered.setBackgroundColor(0xffffff00);
		perfered.setPadding(textPadding, textPadding, textPadding, textPadding);
		perfered.setTextColor(0xff333333);
		perfered.setTypeface(null,Typeface.BOLD);
		perfered.setTextSize(TypedValue.COMPLEX_UNIT_PX, tempContext.getResources().getDimensionPixelSize(R.dimen.repair_customer_view_tblcustomitem_tv_text));
		perfered.setText(preferredPrice);
		perfered.setLayoutParams(rowlp);
		perfered.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		perfered.setWidth(tempContext.getResources().getDimensionPixelSize(R.dimen._100dp));
		theader.addView(perfered);
		
		TextView reg = new TextView(tempContext);
		reg.setPadding(textPadding,textPadding,textPadding,textPadding);
		reg.setTextColor(0xff333333);
		reg.setTypeface(null,Typeface.BOLD);
		reg.setTextSize(TypedValue.COMPLEX_UNIT_PX, tempContext.getResources().getDimensionPixelSize(R.dimen.repair_customer_view_tblcustomitem_tv_text));
		reg.setText(regularPrice);
		reg.setLayoutParams(rowlp);
		reg.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		reg.setWidth(tempContext.getResources().getDimensionPixelSize(R.dimen._100dp));
		theader.addView(reg);
		
		// The premium column appears only when IsDisplayOT is "1". The same test is repeated for
		// each data row so the columns stay aligned with the header.
		if("1".equals(isOptimizedTask)) {
			TextView pre = new TextView(tempContext);
			pre.setPadding(textPadding,textPadding,textPadding,textPadding);
			pre.setTextColor(0xff333333);
			pre.setTypeface(null,Typeface.BOLD);
			pre.setTextSize(TypedValue.COMPLEX_UNIT_PX, tempContext.getResources().getDimensionPixelSize(R.dimen.repair_customer_view_tblcustomitem_tv_text));
			pre.setText(premiumPrice);
			pre.setLayoutParams(rowlp);
			pre.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			pre.setWidth(tempContext.getResources().getDimensionPixelSize(R.dimen._100dp));
			theader.addView(pre);
		}
		
		TextView addToCart = new TextView(tempContext);
		addToCart.setPadding(textPadding,textPadding,textPadding,textPadding);
		addToCart.setTextColor(0xff333333);
		addToCart.setTypeface(null,Typeface.BOLD);
		addToCart.setText("");
		addToCart.setLayoutParams(rowlp);
		addToCart.setGravity(Gravity.CENTER_VERTICAL);
		theader.addView(addToCart);
		
		table.addView(theader);
					
		// Doubling single quotes keeps a search text such as "O'Neil" valid inside the quoted LIKE
		// patterns.
		if (mSearchQuery != null) {
			searchQuery = mSearchQuery.replace("'", "''");
		}
		// Matches the text anywhere in Task_ID, Name or Customer_Description, among tasks that are
		// both displayable and active. Results are ordered by Task_ID.
		String query = "SELECT ID, Task_ID, Name, Labor_Hours, Customer_Description, DealerSpecific_Preferred_Price, DealerSpecific_Regular_Price, DealerSpecific_Premium_Price FROM repair_task WHERE DealerSpecific_IsDisplay = 1 and Active = 1 and (Task_ID Like '%"+ searchQuery +"%' OR Name Like '%" + searchQuery + "%' OR Customer_Description Like '%" + searchQuery + "%') order by Task_ID";
		Log.d("SQL",query);
		int count=0;
		cursor = db.rawQuery(query,null);
		
		// This first run only counts matches, to decide on paging. The rows themselves come from
		// the second run below.
		count = cursor.getCount();

		// Example: 45 matches gives 45 / 20 = 2 with remainder 5, so 3 pages. On mPage 1 the query
		// gets "LIMIT 20,20" and the label reads "2/3".
		if (count > 20) {
			String paginationQuery = " LIMIT " + mPage * NUMBER_RECORDS_IN_PAGE + "," + NUMBER_RECORDS_IN_PAGE; 
			query = query + paginationQuery; 
			count = count / NUMBER_RECORDS_IN_PAGE;
			if(cursor.getCount() % NUMBER_RECORDS_IN_PAGE != 0){
				count = count + 1;
			}
			
			tvPages.setText((mPage + 1) + "/" + count);
			rlPagination.setVisibility(View.VISIBLE);
			
			//--- Set Pagination Buttons
			if(count == mPage + 1){
				// Next is disabled on the last page and previous on the first, which keeps mPage
				// within 0 and the page count minus 1.
				btnNext.setImageResource(R.drawable.ic_navigate_next_24_inactive);
				btnNext.setEnabled(false);
			} else{
				btnNext.setImageResource(R.drawable.ic_navigate_next_active_24);
				btnNext.setEnabled(true);
			}
			
			if(mPage == 0){
				btnPrevious.setImageResource(R.drawable.ic_navigate_before_24_inactive);
				btnPrevious.setEnabled(false);
			} else{
				btnPrevious.setImageResource(R.drawable.ic_navigate_before_active);
				btnPrevious.setEnabled(true);
			}
		} else {
			rlPagination.setVisibility(View.GONE);
		}
		
		cursor.close();
		// Reruns the query, now with the LIMIT clause when paging applies, so only the rows of the
		// current page are drawn.
		cursor = db.rawQuery(query,null);
		
		if (cursor != null && cursor.moveToFirst()) {
			do {
												
				iDPKID = cursor.getInt(cursor.getColumnIndex("ID"));
				Task_ID = cursor.getString(cursor.getColumnIndex("Task_ID"));
				Customer_Description = cursor.getString(cursor.getColumnIndex("Customer_Description"));
				// Prices are shown as stored text with a "$" prefix, without any formatting.
				preferredPrice = "$" + cursor.getString(cursor.getColumnIndex("DealerSpecific_Preferred_Price"));
				premiumPrice = "$" + cursor.getString(cursor.getColumnIndex("DealerSpecific_Premium_Price"));
				regularPrice = "$" + cursor.getString(cursor.getColumnIndex("DealerSpecific_Regular_Price"));


				// Savings are computed from the prices read as whole numbers with getInt. For
				// example, premium 150 and preferred 120 give "$30" when the dealer setting is 0.
				if(isCalcFlatRateSavings == 0) {
					isP = cursor.getInt(cursor.getColumnIndex("DealerSpecific_Premium_Price"));
					isPr = cursor.getInt(cursor.getColumnIndex("DealerSpecific_Preferred_Price"));
				} else {
					isP = cursor.getInt(cursor.getColumnIndex("DealerSpecific_Regular_Price"));
					isPr = cursor.getInt(cursor.getColumnIndex("DealerSpecific_Preferred_Price"));
				}

				isR = isP - (isPr);
				if((isR) != 0) {
					potentialSavings = "$"+(isR);
					
				}
				else{
					potentialSavings = "$"+(isR);
				}
				
				TableRow row = new TableRow(tempContext);
				row.setBackgroundColor(0x00ffffff);
				// Every row except the last gets a 1-pixel bottom margin, which forms the grey
				// divider line.
				if (!cursor.isLast()) {
					TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT);
					layoutParams.bottomMargin = 1;
					row.setLayoutParams(layoutParams);
				}
				
				TableRow.LayoutParams rowlayoutParams = new TableRow.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				rowlayoutParams.rightMargin = 1;
				
				TextView taskId1 = new TextView(tempContext);
				taskId1.setBackgroundColor(0xffffffff);
				taskId1.setPadding(textPadding,textPadding,textPadding,textPadding);
				taskId1.setTypeface(null,Typeface.NORMAL);
				taskId1.setTextColor(0xff333333);
				taskId1.setTextSize(TypedValue.COMPLEX_UNIT_PX, tempContext.getResources().getDimensionPixelSize(R.dimen.repair_customer_view_tblcustomitem_tv_text));
				taskId1.setText(Task_ID);
				taskId1.setLayoutParams(rowlayoutParams);
				taskId1.setGravity(Gravity.CENTER_VERTICAL);
				row.addView(taskId1);
				
				TextView description1 = new TextView(tempContext);
				description1.setBackgroundColor(0xffffffff);
				description1.setPadding(textPadding, textPadding, textPadding, textPadding);
				description1.setTypeface(null,Typeface.NORMAL);
				description1.setTextSize(TypedValue.COMPLEX_UNIT_PX, tempContext.getResources().getDimensionPixelSize(R.dimen.repair_customer_view_tblcustomitem_tv_text));
				description1.setText(Customer_Description);
				description1.setLayoutParams(rowlayoutParams);
				description1.setGravity(Gravity.CENTER_VERTICAL);
				description1.setWidth(tempContext.getResources().getDimensionPixelSize(R.dimen._185dp));
				row.addView(description1);
				
				TextView potenSavings1 = new TextView(tempContext);
				potenSavings1.setBackgroundColor(0xffffffff);
				potenSavings1.setPadding(textPadding, textPadding, textPadding, textPadding);
				potenSavings1.setTextColor(0xff1b7234);
				potenSavings1.setTypeface(null,Typeface.NORMAL);
				potenSavings1.setTextSize(TypedValue.COMPLEX_UNIT_PX, tempContext.getResources().getDimensionPixelSize(R.dimen.repair_customer_view_tblcustomitem_tv_text));
				potenSavings1.setText(potentialSavings);
				potenSavings1.setLayoutParams(rowlayoutParams);
				potenSavings1.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				potenSavings1.setWidth(tempContext.getResources().getDimensionPixelSize(R.dimen._100dp));
				row.addView(potenSavings1);
				
				TextView perfered1 = new TextView(tempContext);
				perfered1.setBackgroundColor(0xffffff00);
				perfered1.setPadding(textPadding, textPadding, textPadding, textPadding);
				perfered1.setTextColor(0xff333333);
				perfered1.setTypeface(null,Typeface.NORMAL);
				perfered1.setTextSize(TypedValue.COMPLEX_UNIT_PX, tempContext.getResources().getDimensionPixelSize(R.dimen.repair_customer_view_tblcustomitem_tv_text));
				perfered1.setText(preferredPrice);
				perfered1.setLayoutParams(rowlayoutParams);
				perfered1.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				perfered1.setWidth(tempContext.getResources().getDimensionPixelSize(R.dimen._100dp));
				row.addView(perfered1);
				
				TextView reg1 = new TextView(tempContext);
				reg1.setBackgroundColor(0xffffffff);
				reg1.setPadding(textPadding,textPadding,textPadding,textPadding);
				reg1.setTextColor(0xff333333);
				reg1.setTypeface(null,Typeface.NORMAL);
				reg1.setTextSize(TypedValue.COMPLEX_UNIT_PX, tempContext.getResources().getDimensionPixelSize(R.dimen.repair_customer_view_tblcustomitem_tv_text));
				reg1.setText(regularPrice);
				reg1.setLayoutParams(rowlayoutParams);
				reg1.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				reg1.setWidth(tempContext.getResources().getDimensionPixelSize(R.dimen._100dp));
				row.addView(reg1);
				
				if("1".equals(isOptimizedTask)) {
					TextView pre1 = new TextView(tempContext);
					pre1.setBackgroundColor(0xffffffff);
					pre1.setPadding(textPadding,textPadding,textPadding,textPadding);
					pre1.setTextColor(0xff333333);
					pre1.setTypeface(null,Typeface.NORMAL);
					pre1.setTextSize(TypedValue.COMPLEX_UNIT_PX, tempContext.getResources().getDimensionPixelSize(R.dimen.repair_customer_view_tblcustomitem_tv_text));
					pre1.setText(premiumPrice);
					pre1.setLayoutParams(rowlayoutParams);
					pre1.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
					pre1.setWidth(tempContext.getResources().getDimensionPixelSize(R.dimen._100dp));
					row.addView(pre1);
				}
				
				TableRow.LayoutParams videoLayoutParams = new TableRow.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				videoLayoutParams.rightMargin = 0;
				
				ImageView addToCart1=new ImageView(tempContext);
				addToCart1.setPadding(textPadding,textPadding,textPadding,textPadding);
				addToCart1.setBackgroundColor(0xffffffff);
				addToCart1.setLayoutParams(videoLayoutParams);
				addToCart1.setImageResource(R.drawable.repair_view_add_to_cart_22x22);
				
				// Final copies let each row's click listener add that row's task after the loop
				// variables have moved on.
				final int finalIDPKID = iDPKID;
				final String finalTask_ID = Task_ID;
				final String finalCustomer_Description = Customer_Description;
				
				addToCart1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Adding requires a system chosen by the list logic (flagCount false) and
						// a non-blank SystemID. Otherwise the user only gets an alert.
						if(flagCount){
							Utls.alertEmpty(tempContext, "Please select System");
						} else {
							if(SystemID.trim().isEmpty()){
								Utls.alertEmpty(tempContext, "Please select System");
							} else {
								// The dialog closes after addToCart returns, including when
								// addToCart wrote nothing because the quantity was 0.
								addToCart(finalIDPKID, finalTask_ID, finalCustomer_Description);
								dismiss();
							}
						}
					}
				});
				
				Cursor partCursor;
				// The cart icon turns green when this task already has a non-declined cart row on
				// the current invoice. Here invoiceID is read fresh from InvoiceUtls, not from the
				// field.
				partCursor = db.rawQuery("SELECT CartID "
						+ "From hvac_inv_invoice_cart "
						+ "WHERE InvoiceID = '" + invoiceID + "' "
						+ "AND TaskIDFK = '" + iDPKID + "' "
						+ "AND IsDeclined = 0", null);
				if (partCursor != null && partCursor.getCount() > 0) {
					addToCart1.setImageResource(R.drawable.repair_view_add_to_cart_22x22_green);
				}
				partCursor.close();
				
				
				row.addView(addToCart1);
				table.addView(row);
	
			} while (cursor.moveToNext());
		}

		// Zero rows on the page shows the no-task alert and hides the result area entirely.
		if(cursor.getCount() == 0){
			TempDialog dialog = new TempDialog();
			dialog.alertNoRepairTask (tempContext);
			table.removeAllViews();
			lytRepairTask.setVisibility (View.GONE);
		}
		cursor.close();
		db.close();
	}
		
	/**
	 * True when getServiceAgreementID finds any agreement for the system, that is, any non-empty
	 * ID.
	 */
	public boolean hasServiceAgreement(String SystemID) {
		String serviceAgreementID = getServiceAgreementID(SystemID);
		Log.d("ServiceAgreementID", serviceAgreementID + "---");
		return !serviceAgreementID.equals("");
	}
	
	/**
	 * Finds an agreement covering today for the system. It looks in two places: stored agreements
	 * that are neither cancelled nor deleted, and non-declined agreement items already in this
	 * invoice's cart. The first row returned wins, and "" means none.
	 */
	public String getServiceAgreementID(String SystemID) {
		String currentDate = InvoiceUtls.getCurrentDate();
		SQLiteDatabase db = tempContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		String serviceAgreementID = "";
		//--- Also checks service agreements already in the cart
		Cursor cursor = db.rawQuery("SELECT ServiceAgreementID "
				+ "FROM hvac_inv_customer_service_agreement "
				+ "WHERE Date(PeriodFrom) <= Date('" + currentDate + "') "
				+ "AND Date(PeriodTo) >= Date('" + currentDate + "') "
				+ "AND SystemID = '" + SystemID + "' "
				+ "AND IsCancelled = 0 "
				+ "AND IsDeleted = 0 "
						
				+ "UNION "
				
				+ "SELECT ServiceAgreementID "
				+ "FROM hvac_inv_invoice_cart "
				+ "WHERE Date(PeriodFrom) <= Date('" + currentDate + "') "
				+ "AND Date(PeriodTo) >= Date('" + currentDate + "') "
				+ "AND SystemID = '" + SystemID + "' "
				+ "AND ItemType = 'Service Agreement' "
				+ "AND IsDeclined = 0 "
				+ "AND InvoiceID = '" + InvoiceID + "'", null);
		
		// SQLite Date() normalises both the stored periods and today's date, so the inclusive
		// range check compares calendar dates.
		if (cursor.moveToFirst()) {
			serviceAgreementID = cursor.getString(cursor.getColumnIndex("ServiceAgreementID"));
		}
			
		cursor.close();
		db.close();
		return serviceAgreementID;
	}
	
	/**
	 * Adds the task as one cart row. In order, it reads prices, parses the quantity, ensures an
	 * invoice and bundle exist, picks the system and service-agreement price, logs, inserts, and
	 * then touches the invoice. Nothing is written when the quantity is empty or 0.
	 */
	public void addToCart(int ID, String taskID, String description) {
		SQLiteDatabase db = tempContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		String uniqueID = "", bundleID = "0", systemID = "", lastEdited = "", systemName = "", comments = "", periodFrom = "", periodTo = "", serviceAgreementID = "", taskDescription = "";
		Integer years = 0;
		float quantity = 0;
		String servAgrPID = "";
		int isTaxable = 1, IsCusFilterProgram = 0, resourceID = 0, isServiceAgreement = 0, checkPosition;
		boolean isNewItem = true;
		float preferredPrice = 0, regularPrice = 0, premiumPrice = 0, preferPartPrice = 0, regularPartPrice = 0, premiumPartPrice =0;
		float preferLaborPrice = 0, regularLaborPrice = 0, premiumLaborPrice = 0;
		float discPerc = 0, saPreferredPrice=0, price = 0;
		float preferPartMarkupPrice=0, regularPartMarkupPrice=0, premiumPartMarkupPrice=0, preferLaborMarkupPrice=0, regularLaborMarkupPrice=0, premiumLaborMarkupPrice=0;
		int boolDealerSpecificUseCalculatedPrice = 0;
		int isDiscApplied = 0;
		
		// The heading table is joined without a condition, so the task row repeats once per
		// heading row. Only the first row's part, labor and markup prices are read.
		String cartQuery = "SELECT tbl1.Preferred_Customer, tbl1.Regular_Price, tbl1.Premium_Price, tbl2.DealerSpecific_Preferred_Price, tbl2.DealerSpecific_Regular_Price, tbl2.DealerSpecific_Premium_Price, tbl2.DealerSpecific_UseCalculatedPrice, tbl2.Regular_PartPrice, tbl2.Premium_PartPrice, tbl2.Preferred_PartPrice, tbl2.Regular_PartMarkupPrice, tbl2.Premium_PartMarkupPrice, tbl2.Preferred_PartMarkupPrice, tbl2.Regular_LaborMarkupPrice, tbl2.Premium_LaborMarkupPrice, tbl2.Preferred_LaborMarkupPrice, tbl2.Regular_LaborPrice, tbl2.Premium_LaborPrice, tbl2.Preferred_LaborPrice FROM repair_task_heading AS tbl1, repair_task AS tbl2 " +
				            "WHERE tbl2.ID = '" + ID + "'";	
		
		Cursor cursor2 = db.rawQuery(cartQuery,null);
		
		if(cursor2.moveToFirst()){
			boolDealerSpecificUseCalculatedPrice = cursor2.getInt(cursor2.getColumnIndex("DealerSpecific_UseCalculatedPrice"));
			preferPartPrice = cursor2.getFloat(cursor2.getColumnIndex("Preferred_PartPrice"));
			regularPartPrice = cursor2.getFloat(cursor2.getColumnIndex("Regular_PartPrice"));
			premiumPartPrice = cursor2.getFloat(cursor2.getColumnIndex("Premium_PartPrice"));
			
			preferLaborPrice = cursor2.getFloat(cursor2.getColumnIndex("Preferred_LaborPrice"));
			regularLaborPrice = cursor2.getFloat(cursor2.getColumnIndex("Regular_LaborPrice"));
			premiumLaborPrice = cursor2.getFloat(cursor2.getColumnIndex("Premium_LaborPrice"));
			
			regularPartMarkupPrice = cursor2.getFloat(cursor2.getColumnIndex("Regular_PartMarkupPrice"));
			premiumPartMarkupPrice =cursor2.getFloat(cursor2.getColumnIndex("Premium_PartMarkupPrice"));			
			preferPartMarkupPrice =cursor2.getFloat(cursor2.getColumnIndex("Preferred_PartMarkupPrice"));			
			
			regularLaborMarkupPrice =cursor2.getFloat(cursor2.getColumnIndex("Regular_LaborMarkupPrice"));
			premiumLaborMarkupPrice =cursor2.getFloat(cursor2.getColumnIndex("Premium_LaborMarkupPrice"));			
			preferLaborMarkupPrice =cursor2.getFloat(cursor2.getColumnIndex("Preferred_LaborMarkupPrice"));				
			
		}
		cursor2.close();
		
		
		Log.i("taxAmounts3", boolDealerSpecificUseCalculatedPrice + "");
		
		lastEdited = InvoiceUtls.getCurrentDateTime();
		
		//--- Quantity is 0 when empty
		String quantityValue = edQuantity.getText().toString();
		// An empty quantity field counts as 0. The input filter ensures any other content parses
		// as a float.
		if(quantityValue == null || quantityValue.trim().equals("")){
			quantity = 0.0f;
		} else{
			quantity = Float.parseFloat(quantityValue);
		}
		
		//--- Nothing to add if quantity is 0
		if(quantity == 0.0f){
			// Returns before creating an invoice or bundle, so a zero quantity leaves the database
			// unchanged.
			return;
		}
		
		// This UUID is both the cart row's CartID and, when a new bundle is typed, the new
		// BundleID.
		uniqueID = UUID.randomUUID().toString();
		
		//--- Create a new invoice if there is none yet
		if (InvoiceID == null || InvoiceID.equals("")) {
			// An invoice is created lazily on the first add, and the stored InvoiceID field is
			// replaced with it. The counter updates are tied to that creation.
			InvoiceID = InvoiceUtls.createInvoice(tempContext, 1, "NEXT", 0);
			InvoiceUtls.updateDiagAndInvoiceCount(tempContext);
			InvoiceUtls.updateInvoiceProposalCounter(tempContext);
		}
		
		//--- Use the selected bundle or create a new one
		String newBundleStr = edNewBundle.getText().toString();
		// An empty bundle name means "use the checked existing bundle". Having no adapter or no
		// checked bundle gives "0", which marks a stand-alone item.
		if (newBundleStr.equals("")) {
			Adapter adapter = ((Adapter) lvBundleList.getAdapter());
			if (adapter != null) {
				bundleID = adapter.getItemID(lvBundleList.getCheckedItemPosition());
			}
			// isNewItem becomes false only for an existing bundle. The cart row then reuses that
			// bundle's list order instead of going to the end.
			if (bundleID.equals("")) {
				bundleID = "0";
			} else
				isNewItem = false;
		} else {
			// A typed bundle name always creates a new bundle row for the current invoice, marked
			// unsynced with WebSynchFlag 0.
			bundleID = uniqueID;
			ContentValues values = new ContentValues();
			values.put("BundleID", bundleID);
			values.put("InvoiceID", InvoiceID);
			values.put("BundleName", newBundleStr);
			values.put("EditedDate", lastEdited);
			values.put("CreatedDate", lastEdited);
			values.put("WebSynchFlag", 0);
			db.insert("hvac_inv_bundle", null, values);
		}

		// Re-reads the task together with its repair name. These values replace the taskID and
		// description arguments. When the task is missing, both become "".
		cursor2 = db.rawQuery("SELECT tbl1.ID, tbl1.Repair_ID, " +
				"tbl1.IsTaxable,tbl1.Labor_Hours, " +
				"tbl1.Task_ID, tbl1.Customer_Description, " +
				"tbl2.Name, tbl1.DealerSpecific_Preferred_Price, " +
				"tbl1.DealerSpecific_Regular_Price, tbl1.DealerSpecific_Premium_Price, tbl1.IsFilterProgram " +
				"FROM repair_task AS tbl1 INNER JOIN repair AS tbl2 " +
				"ON tbl1.Repair_ID = tbl2.ID " +
				"WHERE tbl1.ID = '" + ID + "'",null);
		
		if(cursor2.moveToFirst()) {
			taskID = cursor2.getString(cursor2.getColumnIndex("Task_ID"));
			resourceID = cursor2.getInt(cursor2.getColumnIndex("Repair_ID"));
			isTaxable = cursor2.getInt(cursor2.getColumnIndex("IsTaxable"));
			taskDescription = cursor2.getString(cursor2.getColumnIndex("Name"));
			description = cursor2.getString(cursor2.getColumnIndex("Customer_Description"));
			preferredPrice = cursor2.getFloat(cursor2.getColumnIndex("DealerSpecific_Preferred_Price"));
			regularPrice = cursor2.getFloat(cursor2.getColumnIndex("DealerSpecific_Regular_Price"));
			premiumPrice = cursor2.getFloat(cursor2.getColumnIndex("DealerSpecific_Premium_Price"));
			IsCusFilterProgram = cursor2.getInt(cursor2.getColumnIndex("IsFilterProgram"));
			Log.e("IsFilterProgram", "Value : "+IsCusFilterProgram);
		} else {
			taskID = "";
			description = "";
		}
		cursor2.close();
		
		// The system stored on the cart row comes from the checked list row, not from the SystemID
		// field. With nothing checked, it stays "".
		Adapter sysadapter = ((Adapter) lvSystemList.getAdapter());
				
		if (sysadapter != null && sysadapter.getCount() != 0) {
			checkPosition = lvSystemList.getCheckedItemPosition();
			if (checkPosition != ListView.INVALID_POSITION) {
				systemID = sysadapter.getItemID(checkPosition);
				systemName = (String) sysadapter.getItem(checkPosition);
			}
		}

		// Free-text notes are stored with the cart row as entered.
		comments = edCommentNotes.getText().toString();

		// Without an agreement, the charged price is the regular price and SA_PreferredPrice is
		// the preferred price, with no discount recorded.
		serviceAgreementID = getServiceAgreementID(systemID);
		if(serviceAgreementID.equals("")) {
			price = regularPrice;
			saPreferredPrice = preferredPrice;
			isServiceAgreement = 0;
			isDiscApplied = 0;
			discPerc = 0;
			servAgrPID = "0";
		}
		else {
			discPerc = InvoiceUtls.getDiscountPerc(serviceAgreementID, tempContext);
			servAgrPID = InvoiceUtls.getServiceAgreementPID(tempContext, serviceAgreementID);
			
			// With an agreement, the discount is computed only when its percent differs from the
			// dealer's default rate and either the task uses calculated prices or the dealer
			// applies the discount in that case. Otherwise the preferred price is charged. Both
			// paths record the discount as applied.
			if (discPerc != Float.valueOf(Dealer.getInstance(tempContext).getDiscountRate()) && (boolDealerSpecificUseCalculatedPrice == 1 || Dealer.getInstance(tempContext).getApplySADiscOnUseSysPriceNo() == 1)) {
				// Example: regular 200 with discPerc 10 gives a discount of 20, so price and
				// SA_PreferredPrice are both 180.
				float discAmount = (regularPrice * discPerc) / 100;
		        price = regularPrice - discAmount;
		        saPreferredPrice =  price;
		        isDiscApplied = 1;
			} else {
				price = preferredPrice;
				saPreferredPrice =  price;
				isDiscApplied = 1;
			}
			isServiceAgreement = 1;
		}
		ContentValues values;

		//--- Log for Add Repair Task to Cart
		String mLogID = UUID.randomUUID().toString();
		// All five log entries share mLogID, so the invoice, location, system, cart item and task
		// of one click can be grouped together.
		LogUtils.saveTechnicianLog(tempContext, "Repair", "Click-Cart-Invoice", "InvoiceID", InvoiceID, "hvac_inv_invoice_master", mLogID);
		LogUtils.saveTechnicianLog(tempContext, "Repair", "Click-Cart-Location", "LocationID", LocationID, "hvac_customer_location", mLogID);
		LogUtils.saveTechnicianLog(tempContext, "Repair", "Click-Cart-System", "SystemID", systemID, "hvac_diag_system", mLogID);
		LogUtils.saveTechnicianLog(tempContext, "Repair", "Click-Cart-CartItem", "CartID", uniqueID, "hvac_inv_invoice_cart", mLogID);
		LogUtils.saveTechnicianLog(tempContext, "Repair", "Click-Cart", "ID", ID + "", "hvac_repair_task", mLogID);

		//--- Insert New Repair Task in Cart
		values = new ContentValues();
		// CartID, InvoiceID and BundleID tie the row to the invoice and bundle prepared above.
		values.put("CartID", uniqueID);
		values.put("InvoiceID", InvoiceID);
		values.put("BundleID", bundleID);
		// BundleID "0" marks a stand-alone item; any other value makes the row part of a bundle.
		if(bundleID.equals("0")){
			values.put("ItemType", "Item");
		} else{
			values.put("ItemType", "Bundle");
		}
		values.put("TaskIDFK", ID);
		values.put("TaskID", taskID);
		values.put("RepairID", resourceID);
		values.put("IsTaxable", isTaxable);
		values.put("RepairName", taskDescription);
		values.put("Description", description);
		values.put("SystemID", systemID);
		values.put("SystemName", systemName);
		values.put("PreferredPrice", Utls.roundOffNumber(preferredPrice));
		values.put("RegularPrice", Utls.roundOffNumber(regularPrice));
		values.put("PremiumPrice", Utls.roundOffNumber(premiumPrice));
		
		values.put("Preferred_PartPrice", Utls.roundOffNumber(preferPartPrice));
		values.put("Regular_PartPrice", Utls.roundOffNumber(regularPartPrice));
		values.put("Premium_PartPrice", Utls.roundOffNumber(premiumPartPrice));

		values.put("Preferred_LaborPrice", Utls.roundOffNumber(preferLaborPrice));
		values.put("Regular_LaborPrice", Utls.roundOffNumber(regularLaborPrice));
		values.put("Premium_LaborPrice", Utls.roundOffNumber(premiumLaborPrice));

		values.put("Regular_PartMarkupPrice", Utls.roundOffNumber(regularPartMarkupPrice));
		values.put("Premium_PartMarkupPrice", Utls.roundOffNumber(premiumPartMarkupPrice));
		values.put("Preferred_PartMarkupPrice", Utls.roundOffNumber(preferPartMarkupPrice));
		
		values.put("Regular_LaborMarkupPrice", Utls.roundOffNumber(regularLaborMarkupPrice));
		values.put("Premium_LaborMarkupPrice", Utls.roundOffNumber(premiumLaborMarkupPrice));
		values.put("Preferred_LaborMarkupPrice", Utls.roundOffNumber(preferLaborMarkupPrice));
		
		// The flag is stored as a float, unlike the other integer flags on the row.
		values.put("DealerSpecific_UseCalculatedPrice", (float) boolDealerSpecificUseCalculatedPrice);
		Log.i("taxAmounts5.1", (float) boolDealerSpecificUseCalculatedPrice + "");
		
		values.put("Price", Utls.roundOffNumber(price));
		values.put("Comments", comments);
		values.put("IsDeclined", 0);
		values.put("DeclinedText", "");
		values.put("ServiceAgreementID", serviceAgreementID);
		values.put("PeriodFrom", periodFrom);
		values.put("PeriodTo", periodTo);
		values.put("Years", years);
		values.put("CreatedDate", lastEdited);
		values.put("Quantity", quantity);
		values.put("AFPStatus", IsCusFilterProgram);
		
		values.put("SA_PreferredPrice", Utls.roundOffNumber(saPreferredPrice));
		
		values.put("AddByID", Technician.getInstance(tempContext).getID());
		values.put("AddByUName", Technician.getInstance(tempContext).getName());
		values.put("EditByID", Technician.getInstance(tempContext).getID());
		values.put("EditByUName", Technician.getInstance(tempContext).getName());
		values.put("IsDiscApplied", isDiscApplied);
		values.put("DiscPerc", discPerc);
		values.put("ServAgrMasterPID", servAgrPID);
		
		// New items go after the highest existing list order on the invoice; bundle members take
		// their bundle's order.
		if(isNewItem){
			values.put("CartListOrder", InvoiceUtls.getMaxCartListOrder(tempContext, InvoiceID) + 1);
		} else {
			values.put("CartListOrder", InvoiceUtls.getBundleCartListOrder(tempContext, bundleID));
		}
		
		Log.d("AddToCart", values.toString());

		// The chosen system is remembered in the customer preferences file, separate from the
		// "SavedSystem" file that getSelectedSystemFromDiagnostic reads.
		SharedPreferences sharedPreferenceCustomer = tempContext.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferenceCustomer.edit();
		editor.putString("SystemID", systemID);
		editor.commit();

		// The insert runs after the preferences write, so the system is saved even if the insert
		// fails.
		db.insert("hvac_inv_invoice_cart", null, values);

		// Touching the invoice resets WebSynchFlag to 0 and sets IsServiceAgreement from this item
		// only, overwriting any earlier value.
		db.execSQL("UPDATE hvac_inv_invoice_master SET EditedDate = '" + lastEdited 
				+ "', WebSynchFlag = 0, "
				+ "IsServiceAgreement = '" +isServiceAgreement 
				+ "' WHERE InvoiceID = '" + InvoiceID + "'");

		
		// The invoice status helper runs only when the charged price is above zero.
		if(price > 0){
			InvoiceUtls.ChangeInvoiceStatusIfCompleteAndPaid(tempContext, InvoiceID);
		}
		
		db.close();
	}

	/**
	 * Any edit to the search box hides the "too short" error shown by the search button.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		tvErrorMsg.setVisibility(View.GONE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	/**
	 * Spinner-style selection callbacks are required by the interface but do nothing here; list
	 * choices are handled in onItemClick.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View clickedView, int pos, long id) {
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}

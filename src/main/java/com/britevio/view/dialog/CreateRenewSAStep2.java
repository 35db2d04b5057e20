/*
 * Runs one step of a multi-step service-agreement wizard as a dimmed, dialog-styled activity. It
 * lists active service agreements from the local "hvac" SQLite database and lets the user pick
 * one. It records the chosen agreement and wizard progress in the "SA" SharedPreferences file, and
 * opens the other step activities. onCreate reads the invoice, location and customer IDs, may
 * reset or advance the stored step, builds the views, colours the step buttons and loads the list.
 * Every forward move first runs setSAPref, which needs a selected row; the list adapter calls back
 * with the tag "step" to recolour the step buttons.
 */
package com.britevio.view.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.control.util.DealerPriority;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.adapter.ServiceAgreementListAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SimpleCallback so the list adapter, which receives this activity as its callback, can
 * ask it to refresh the step indicator.
 */
public class CreateRenewSAStep2 extends Activity implements View.OnClickListener, SimpleCallback<Integer, String, Object> {

	Button nextBtn, backBtn;
	TextView tvStartDate, tvEmptyContainer;

	/**
	 * Six step indicator buttons coloured by setStep; btnThree has a listener but no case in
	 * onClick, so a tap on it falls to the default branch.
	 */
	Button btnOne, btnTwo, btnThree, btnFour, btnFive, btnSix;
	
	ListView saList;
	
	Context context;
	String InvoiceID,LocationID,CustomerID;
	TextView saTitle,srtDtTitle;
	
	/**
	 * Holds the last value computed by getEndDate; if parsing fails there, the earlier value,
	 * initially empty, is returned again.
	 */
	String endDate = "";
	ArrayList<JSONObject> list;
	ServiceAgreementListAdapter serviceAgreementListAdapter;
	/**
	 * The "Back" extra this activity was started with, passed on unchanged by the indicator
	 * buttons.
	 */
	Boolean back;
	/**
	 * The "SA" preferences file, read and written here under the keys "Step" and "ID".
	 */
	SharedPreferences sharedPreferences;
	TextView saLocationTv;
	String tdayDate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(R.drawable.bg_white_dlg);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setFinishOnTouchOutside(false);
		setContentView(R.layout.dialog_create_sa_step1);

		back = getIntent().getBooleanExtra("Back", false);
		InvoiceID = InvoiceUtls.getInvoiceID(this);
		LocationID = InvoiceUtls.getServiceLocationID(this, InvoiceID);
		CustomerID = InvoiceUtls.getCustomerID(this);
		
		sharedPreferences = getSharedPreferences("SA", MODE_PRIVATE);
		// Clearing must come before setPreferences and setStep, so a start from an invoice drops
		// any earlier wizard state before the step is written and read.
		try{
			boolean isFromInvoice = getIntent().getBooleanExtra("FromInvoice", false);
			if(isFromInvoice){
				clearPreferences();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// initUI must run before setStep, which colours the buttons it finds, and before
		// setAdapter, which toggles tvEmptyContainer and saList; it also needs CustomerID, set
		// above.
		initUI();
		setPreferences();
		setStep();
		context = this;
		final Resources resources = getResources();
		int width = resources
				.getDimensionPixelSize(R.dimen.Add_Repair_Invoice_width);
		int height = resources
				.getDimensionPixelSize(R.dimen.Add_Repair_Invoice_height);

		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.copyFrom(getWindow().getAttributes());
		// The width is the dimension resource plus 10 pixels; in the next line height minus height
		// is 0, so the height is WRAP_CONTENT.
		layoutParams.width = width + 10;
		layoutParams.height = height - height + WindowManager.LayoutParams.WRAP_CONTENT;

		// Together with FLAG_DIM_BEHIND below, this darkens whatever is behind the window to 80
		// percent.
		layoutParams.dimAmount = 0.8f;
		
		getWindow().setAttributes(layoutParams);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		setAdapter();
	}
	
	
	/**
	 * Reads "Step" (default 1) and gives buttons one through that step the primary colour, the
	 * rest grey; for example, Step 3 colours the first three. A value outside 1 to 6 leaves the
	 * colours unchanged.
	 */
	public void setStep(){
		int step = sharedPreferences.getInt("Step", 1);
		switch (step) {
		case 1:
			btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
			btnTwo.setBackgroundResource(R.color.sa_step_grey);
			btnThree.setBackgroundResource(R.color.sa_step_grey);
			btnFour.setBackgroundResource(R.color.sa_step_grey);
			btnFive.setBackgroundResource(R.color.sa_step_grey);
			btnSix.setBackgroundResource(R.color.sa_step_grey);
			break;
			
		case 2:
			btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
			btnTwo.setBackgroundResource(R.color.diagnostic_primary_color);
			btnThree.setBackgroundResource(R.color.sa_step_grey);
			btnFour.setBackgroundResource(R.color.sa_step_grey);
			btnFive.setBackgroundResource(R.color.sa_step_grey);
			btnSix.setBackgroundResource(R.color.sa_step_grey);
			break;
			
		case 3:
			btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
			btnTwo.setBackgroundResource(R.color.diagnostic_primary_color);
			btnThree.setBackgroundResource(R.color.diagnostic_primary_color);
			btnFour.setBackgroundResource(R.color.sa_step_grey);
			btnFive.setBackgroundResource(R.color.sa_step_grey);
			btnSix.setBackgroundResource(R.color.sa_step_grey);
			break;
			
		case 4:
			btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
			btnTwo.setBackgroundResource(R.color.diagnostic_primary_color);
			btnThree.setBackgroundResource(R.color.diagnostic_primary_color);
			btnFour.setBackgroundResource(R.color.diagnostic_primary_color);
			btnFive.setBackgroundResource(R.color.sa_step_grey);
			btnSix.setBackgroundResource(R.color.sa_step_grey);
			break;
			
		case 5:
			btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
			btnTwo.setBackgroundResource(R.color.diagnostic_primary_color);
			btnThree.setBackgroundResource(R.color.diagnostic_primary_color);
			btnFour.setBackgroundResource(R.color.diagnostic_primary_color);
			btnFive.setBackgroundResource(R.color.diagnostic_primary_color);
			btnSix.setBackgroundResource(R.color.sa_step_grey);
			break;
			
		case 6:
			btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
			btnTwo.setBackgroundResource(R.color.diagnostic_primary_color);
			btnThree.setBackgroundResource(R.color.diagnostic_primary_color);
			btnFour.setBackgroundResource(R.color.diagnostic_primary_color);
			btnFive.setBackgroundResource(R.color.diagnostic_primary_color);
			btnSix.setBackgroundResource(R.color.diagnostic_primary_color);
			break;
		}
	}
	
	/**
	 * The defaults here differ from onCreate: a missing "FromInvoice" counts as true and a missing
	 * "Back" as true, so Step becomes 3 only when "Back" is explicitly false and "FromInvoice" is
	 * true or absent.
	 */
	private void setPreferences() {
		Boolean isFromInvoice = getIntent().getBooleanExtra("FromInvoice", true);
		
		if(isFromInvoice && !getIntent().getBooleanExtra("Back", true)) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("Step", 3);
			editor.commit();
		}
	}

	private void initUI() {
		btnOne = (Button) findViewById(R.id.btnOne);
		btnTwo = (Button) findViewById(R.id.btnTwo);
		btnThree = (Button) findViewById(R.id.btnThree);
		btnFour = (Button) findViewById(R.id.btnFour);
		btnFive = (Button) findViewById(R.id.btnFive);
		btnSix = (Button) findViewById(R.id.btnSix);
	
		btnSix.setOnClickListener(this);
		tvStartDate = (TextView) findViewById(R.id.tvStartDate);
		saList = (ListView)findViewById(R.id.lvSA);
		nextBtn = (Button) findViewById(R.id.nextBtn);
		backBtn = (Button) findViewById(R.id.backBtn);
		tvEmptyContainer = (TextView) findViewById(R.id.tvEmptyContainer);
		saLocationTv=(TextView) findViewById(R.id.saLocationTv);
		
		ImageView closeIv = (ImageView) findViewById(R.id.closeIv);
		closeIv.setOnClickListener(this);
		
		Bundle addressDetails = InvoiceUtls.getDefaultAddressDetails(this);
		DealerPriority dp = new DealerPriority(this);
		String custName = dp.getCustomerNamePriorityOrder(CustomerID);
		// Joins the customer name and five address fields with commas; a key missing from the
		// Bundle gives null, which the concatenation prints as "null".
		saLocationTv.setText(custName+","+addressDetails.getString("Street1")+","+addressDetails.getString("Street2")+","+addressDetails.getString("City")+","+addressDetails.getString("State")+","+addressDetails.getString("Zip"));
		
		btnOne.setOnClickListener(this);
		btnTwo.setOnClickListener(this);
		btnThree.setOnClickListener(this);
		btnFour.setOnClickListener(this);
		btnFive.setOnClickListener(this);
		
		tvStartDate.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		
		// Fills the start date with today in MM/dd/yyyy; Calendar.MONTH counts from 0, so January
		// (0) becomes "01". getEndDate depends on this exact layout.
		final Calendar calendarNow = Calendar.getInstance();
		int currentYear = calendarNow.get(Calendar.YEAR);
		int currentDay = calendarNow.get(Calendar.DATE);
		int currentMonth = calendarNow.get(Calendar.MONTH) + 1;
		tvStartDate.setText(String.format("%02d", currentMonth) + "/" + String.format("%02d", currentDay) + "/" + String.format("%04d", currentYear));
		
		saTitle = (TextView)findViewById(R.id.saProgtv);
		// Appends a red asterisk to mark the agreement list and the start date as required.
		saTitle.append(Html.fromHtml("<font color='red'>*</font> "));
		srtDtTitle = (TextView)findViewById(R.id.srtDtTv);
		srtDtTitle.append(Html.fromHtml("<font color='red'>*</font> "));
	}
	
	/**
	 * Loads the agreements into JSON objects, one per row, with all seven columns read as strings.
	 * Only rows with Status 1 and VersionNum above 8.03 are taken, sorted by Description ignoring
	 * case.
	 */
	private void setAdapter() {
		
		list = new ArrayList<JSONObject>();
		
		SQLiteDatabase database= openOrCreateDatabase("hvac",Context.MODE_PRIVATE,null);
		Cursor cursor=database.rawQuery("SELECT ServiceAgreementID,SAType,PricingTierBasedOn, DiscPerc, Years,NoOfTuneUp, Description FROM hvac_inv_service_agreement WHERE Status=1 AND VersionNum>8.03  ORDER BY Description COLLATE NOCASE", null);
		while (cursor.moveToNext()) {
			if(cursor.getCount()>0){
				String serviceAgreementID = cursor.getString(cursor.getColumnIndex("ServiceAgreementID"));
				String discPerc = cursor.getString(cursor.getColumnIndex("DiscPerc"));
				String years = cursor.getString(cursor.getColumnIndex("Years"));
				String description = cursor.getString(cursor.getColumnIndex("Description"));
				String noofTune=cursor.getString(cursor.getColumnIndex("NoOfTuneUp"));
				String priceTiedBasedOn = cursor.getString(cursor.getColumnIndex("PricingTierBasedOn"));
				String SAType = cursor.getString(cursor.getColumnIndex("SAType"));
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("ServiceAgreementID", serviceAgreementID);
					jsonObject.put("DiscPerc", discPerc);
					jsonObject.put("Years",years);
					jsonObject.put("Description",description);
					jsonObject.put("NoOfTuneUp", noofTune);
					jsonObject.put("PricingTierBasedOn", priceTiedBasedOn);
					jsonObject.put("SAType", SAType);
										
					list.add(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		cursor.close();
		
		// With no matching rows, the empty message replaces the list.
		if(list.size() == 0){
			tvEmptyContainer.setVisibility(View.VISIBLE);
			saList.setVisibility(View.GONE);
		}else{
			tvEmptyContainer.setVisibility(View.GONE);
			saList.setVisibility(View.VISIBLE);
		}
		
		 // The adapter tracks the selected row in its itemId field, which setSAPref treats as -1
		 // when nothing is chosen.
		 serviceAgreementListAdapter = new ServiceAgreementListAdapter(this, list,this);
		saList.setAdapter(serviceAgreementListAdapter);
		
	}
	
	DatePickerDialog.OnDateSetListener onStartDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear,int selectedMonth, int selectedDay) {
			String newMonth = "", newDay = "";
			int month = selectedMonth + 1;
			if (month < 10) {
				newMonth = "0" + month;
			} else {
				newMonth = month + "";
			}
			if (selectedDay < 10) {
				newDay = "0" + (selectedDay);
			} else {
				newDay = (selectedDay) + "";
			}
		}

	};

	@Override
	public void onClick(View view) {
		Intent i;
		switch (view.getId()) {
		
		case R.id.backBtn:
			// Going back skips setSAPref, so an unsaved selection is not stored, and it tells step
			// one that it was reached by going back.
			i = new Intent(this, CreateRenewSAStep1.class);
			i.putExtra("Back", true);
			startActivity(i);
			finish();
			break;
		
		case R.id.nextBtn: 
			if(setSAPref()){
				i = new Intent(this, CreateRenewSAStep3.class);
				i.putExtra("Back", false);
				startActivity(i);
				finish();
			}
			break;
			
		// An indicator button opens its step only when the stored Step is past the number in the
		// check; for example, btnFour needs Step 4 or more.
		case R.id.btnOne: if(setSAPref() && getStep() > 2){
			i = new Intent(this, CreateRenewSAStep1.class);
			i.putExtra("Back", back);
			startActivity(i);
			finish();
		} break;
			
		case R.id.btnFour: if(setSAPref() && getStep() > 3){
			i = new Intent(this, CreateRenewSAStep3.class);
			i.putExtra("Back", back);
			startActivity(i);
			finish();
		} break;
		
		case R.id.btnFive: if(setSAPref() && getStep() > 4){
			i = new Intent(this, CreateRenewSAStep4.class);
			i.putExtra("Back", back);
			startActivity(i);
			finish();
		} break;
		
		case R.id.btnSix: if(setSAPref() && getStep() > 5){
			i = new Intent(this, CreateRenewSAStep5.class);
			i.putExtra("Back", back);
			startActivity(i);
			finish();
		} break;
		
		// Closing wipes all "SA" preferences, so the next start shows Step 1 and no saved
		// agreement.
		case R.id.closeIv:
			clearPreferences();
			finish();
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Returns true whenever a row is selected, even if reading the JSON or saving throws; with no
	 * selection it shows a toast and returns false.
	 */
	private boolean setSAPref(){
		Boolean isSave = false;
		
		if (serviceAgreementListAdapter.itemId == -1) {
			Toast.makeText(this, "Please Select Service Agreement",
					Toast.LENGTH_SHORT).show();
		} else {
			// itemId doubles as the row position passed to getItem.
			JSONObject saObject = (JSONObject) serviceAgreementListAdapter.getItem(serviceAgreementListAdapter.itemId);
			try {
				String said = saObject.getString("ServiceAgreementID");
				// Years was stored as a string; JSONObject.getInt parses numeric strings, so "2"
				// reads as 2.
				int years = saObject.getInt("Years");				
				saveSaID(said);
				saveSA(years);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			isSave = true;
		}
		
		return isSave;
	}
	
	/**
	 * Reads the start date by fixed character positions of MM/dd/yyyy: 0-2 month, 3-5 day, 6-10
	 * year. It then adds the given years and formats the result the same way. For example, 01/15
	 * plus 2 years gives 01/15 two years later, and Calendar.add turns 29 February into 28
	 * February when the target year has no leap day.
	 */
	public String getEndDate(int years){
		
			try {
				String startDate = tvStartDate.getText().toString();
				
				int day = Integer.parseInt(startDate.subSequence(3, 5).toString());
				int month = Integer.parseInt(startDate.subSequence(0, 2).toString());
				int year = Integer.parseInt(startDate.subSequence(6, 10).toString());
				
				Calendar calendar = Calendar.getInstance();
				// Calendar months start at 0, hence month-1.
				calendar.set(year, month-1, day);
				calendar.add(Calendar.YEAR, years);
				
				int currentMonth = calendar.get(Calendar.MONTH) + 1;
				int currentDay = calendar.get(Calendar.DATE);
				int currentYear = calendar.get(Calendar.YEAR);
				
				endDate = String.format("%02d", currentMonth) + "/" + String.format("%02d", currentDay) + "/" + String.format("%04d", currentYear);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		return endDate;
	}
	
	/**
	 * When no invoice ID exists yet, creates one through InvoiceUtls with 2 and "NEXT", updates
	 * the counters, and stores the new ID under "InvoiceID" in "sharedPreferenceCustomer".
	 */
	private void saveSA(int years) {
		// This local hides the InvoiceID field read in onCreate and fetches the current value
		// again.
		String InvoiceID = InvoiceUtls.getInvoiceID(CreateRenewSAStep2.this);
		String serviceID = "";
		String invoiceDate = "";
		if(InvoiceID.equals("")){
			invoiceDate = "NEXT";
			serviceID = InvoiceUtls.createInvoice(CreateRenewSAStep2.this, 2,invoiceDate,0);
			InvoiceUtls.updateDiagAndInvoiceCount(CreateRenewSAStep2.this);
			InvoiceUtls.updateInvoiceProposalCounter(CreateRenewSAStep2.this);
			
			SharedPreferences sharedPreferencesCustomer = getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferencesCustomer.edit();
			editor.putString("InvoiceID", serviceID);
			editor.commit();
		}
		
		String said = UUID.randomUUID().toString();

		String strDt = tvStartDate.getText().toString();
		
		// Also updates the endDate field as a side effect of getEndDate.
		String ednDt = getEndDate(years);
	}
	
	/**
	 * Stores the chosen agreement's ID under "ID"; commit writes synchronously, so the value is on
	 * disk before the next step opens.
	 */
	private void saveSaID(String said) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("ID" ,said);
		editor.commit();
	}
	
	/**
	 * Removes every key in the "SA" file, including "Step" and "ID".
	 */
	private void clearPreferences(){
		sharedPreferences.edit().clear().commit();
	}
	
	/**
	 * Same default of 1 as setStep, so a cleared file blocks every indicator button check in
	 * onClick.
	 */
	private int getStep() {
		return sharedPreferences.getInt("Step", 1);
	}

	@Override
	public void simpleCallBack(Integer status, String responseTag,Object response) {
		if(responseTag.equalsIgnoreCase("step")){
			setStep();
		}
	}
}

/*
 * Runs one step of a multi-step service agreement renewal dialog, listing active agreements from
 * the local "hvac" SQLite database and letting the user pick one before going to step 4 or back to
 * step 1. Choices and the current step number are kept in the private "SA" preferences file, which
 * setStep reads to color six step buttons. onCreate must load the invoice and customer IDs before
 * initUI, build the views before setStep and setAdapter, and clear old preferences before
 * setPreferences writes Step. The list adapter reports back through simpleCallBack, and a "step"
 * request code repaints the step buttons.
 */
package com.britevio.view.dialog;

import android.app.Activity;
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

public class RenewSAStep3 extends Activity implements View.OnClickListener, SimpleCallback<Integer, String, Object> {

	Button nextBtn, backBtn, btnOne, btnTwo, btnThree, btnFour, btnFive, btnSix;
	TextView tvStartDate, tvEmptyContainer,saTitle,srtDtTitle;
	ListView saList;
	String InvoiceID, LocationID, CustomerID;
	Context context;
	ArrayList<JSONObject> list;
	ServiceAgreementListAdapter serviceAgreementListAdapter;
	/**
	 * The "SA" preferences file; setStep reads Step from it, and the save and clear methods write
	 * to it.
	 */
	SharedPreferences sharedPreferences;
	Boolean back;
	TextView saLocationTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setBackgroundDrawableResource(R.drawable.bg_white_dlg);
		// Android requires window features to be requested before setContentView, so this call has
		// to stay above it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Taps outside the dialog-styled window do not close it; only closeIv and the navigation
		// buttons leave.
		this.setFinishOnTouchOutside(false);
		setContentView(R.layout.activity_renew_sastep3);

		back = getIntent().getBooleanExtra("Back", false);

		InvoiceID = InvoiceUtls.getInvoiceID(this);
		LocationID = InvoiceUtls.getServiceLocationID(this, InvoiceID);
		CustomerID = InvoiceUtls.getCustomerID(this);

		sharedPreferences = getSharedPreferences("SA", Context.MODE_PRIVATE);

		try {
			boolean fromInvoice = getIntent().getBooleanExtra("FromInvoice", false);

			// Opening from an invoice wipes every key in "SA", so setPreferences below then starts
			// from an empty file.
			if (fromInvoice)
				clearPreferences();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// initUI reads CustomerID for the header, so the ID lookups above must run first.
		initUI();
		setPreferences();
		setStep();

		context = this;
		Resources resources = context.getResources();
		int width = resources.getDimensionPixelSize(R.dimen.Add_Repair_Invoice_width);
		int height = resources.getDimensionPixelSize(R.dimen.Add_Repair_Invoice_height);

		WindowManager.LayoutParams params = new WindowManager.LayoutParams();

		params.copyFrom(getWindow().getAttributes());
		// Width comes from a dimension resource plus 10 pixels, while height wraps the content.
		params.width = width + 10;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;

		params.dimAmount = 0.8f;
		getWindow().setAttributes(params);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		setAdapter();
	}

	public void setStep() {
		// Step n paints the first n buttons in the primary color and the rest grey; for example,
		// Step 3 colors buttons one to three. A missing key counts as 1, and values outside 1 to 6
		// leave the colors unchanged.
		switch (sharedPreferences.getInt("Step", 1)) {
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

	private void setPreferences() {

		// Both extras default to true, so Step is forced to 3 only when FromInvoice is true or
		// absent and Back is present and false, as with the false Back that nextBtn sends to step
		// 4.
		if (getIntent().getBooleanExtra("FromInvoice", true) && !getIntent().getBooleanExtra("Back", true)) {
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
		saList = (ListView) findViewById(R.id.lvSA);
		nextBtn = (Button) findViewById(R.id.nextBtn);
		backBtn = (Button) findViewById(R.id.backBtn);
		tvEmptyContainer = (TextView) findViewById(R.id.tvEmptyContainer);
		saLocationTv = (TextView) findViewById(R.id.saLocationTv);
		((ImageView) findViewById(R.id.closeIv)).setOnClickListener(this);

		Bundle defaultAddressBundle= InvoiceUtls.getDefaultAddressDetails(this);
		// CustomerID must already be set, since onCreate assigns it before calling initUI.
		String HeaderCustName = new DealerPriority(RenewSAStep3.this).getCustomerNamePriorityOrder(CustomerID);
		// Joins the name and five address fields with commas; a missing field is concatenated as
		// the text "null".
		saLocationTv.setText(HeaderCustName + "," + defaultAddressBundle.getString("Street1") + "," + defaultAddressBundle.getString("Street2") + "," + defaultAddressBundle.getString("City") + ","
				+ defaultAddressBundle.getString("State") + "," + defaultAddressBundle.getString("Zip"));
		btnOne.setOnClickListener(this);
		btnTwo.setOnClickListener(this);
		btnThree.setOnClickListener(this);
		btnFour.setOnClickListener(this);
		btnFive.setOnClickListener(this);
		tvStartDate.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);

		Calendar today = Calendar.getInstance();
		int month = today.get(Calendar.MONTH) + 1;
		int day = today.get(Calendar.DAY_OF_MONTH);
		int year = today.get(Calendar.YEAR);

		// Fills the default start date as zero-padded MM/dd/yyyy, so month 3 and day 5 give
		// "03/05/" followed by the four-digit year; getEndDate depends on these fixed positions.
		tvStartDate.setText(String.format("%02d", month) + "/" + String.format("%02d", day) + "/"
				+ String.format("%04d", year));

		saTitle=(TextView) findViewById(R.id.saProgtv);
		// Appends a red asterisk after the title text using HTML markup.
		saTitle.append(Html.fromHtml("<font color='red'>*</font> "));

		srtDtTitle=(TextView) findViewById(R.id.srtDtTv);
		srtDtTitle.append(Html.fromHtml("<font color='red'>*</font> "));

	}

	private void setAdapter() {
		list = new ArrayList<JSONObject>();

		SQLiteDatabase database = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		// Only rows with Status 1 and VersionNum above 8.03 are listed, sorted by Description
		// ignoring case.
		String saQuery = "SELECT ServiceAgreementID,SAType,PricingTierBasedOn, DiscPerc, Years,NoOfTuneUp, Description FROM hvac_inv_service_agreement WHERE Status=1 AND VersionNum>8.03  ORDER BY Description COLLATE NOCASE";
		Cursor cursor = database.rawQuery(saQuery, null);
		// On an empty result moveToNext returns false at once, so no rows are read.
		while (cursor.moveToNext() && cursor.getCount() > 0) {
			String id = cursor.getString(cursor.getColumnIndex("ServiceAgreementID"));
			String discount = cursor.getString(cursor.getColumnIndex("DiscPerc"));
			String years = cursor.getString(cursor.getColumnIndex("Years"));
			String description = cursor.getString(cursor.getColumnIndex("Description"));
			String noOfTuneUp = cursor.getString(cursor.getColumnIndex("NoOfTuneUp"));
			String PricingTierBasedOn = cursor.getString(cursor.getColumnIndex("PricingTierBasedOn"));
			String SAType = cursor.getString(cursor.getColumnIndex("SAType"));
			
			// Each row becomes a JSONObject of string values under the column names, which the
			// adapter and setSAPref read back.
			JSONObject rowObject = new JSONObject();
			try {
				rowObject.put("ServiceAgreementID", id);
				rowObject.put("DiscPerc", discount);
				rowObject.put("Years", years);
				rowObject.put("Description", description);
				rowObject.put("NoOfTuneUp", noOfTuneUp);
				rowObject.put("PricingTierBasedOn", PricingTierBasedOn);
				rowObject.put("SAType", SAType);
				list.add(rowObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		cursor.close();
		// Shows the empty-state text in place of the list when no agreement matched.
		if (list.size() == 0) {
			tvEmptyContainer.setVisibility(View.VISIBLE);
			saList.setVisibility(View.GONE);
		} else {
			tvEmptyContainer.setVisibility(View.GONE);
			saList.setVisibility(View.VISIBLE);
		}
		// Passing this as the callback lets the adapter trigger simpleCallBack.
		serviceAgreementListAdapter = new ServiceAgreementListAdapter(this, list, this);
		saList.setAdapter(serviceAgreementListAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nextBtn:
			// Moves on only when an agreement is selected, then finishes so this step does not
			// stay on the back stack.
			if (setSAPref()) {
				startActivity(new Intent(this, RenewSAStep4.class).putExtra("Back", false));
				this.finish();
			}
			break;

		case R.id.backBtn:
			startActivity(new Intent(this, RenewSAStep1.class).putExtra("Back", true));
			this.finish();
			break;
		case R.id.closeIv:
			// Closing wipes all "SA" keys, Step included, before leaving.
			clearPreferences();
			finish();
			break;

		}
	}

	private boolean setSAPref() {
		int position = serviceAgreementListAdapter.itemId;
		// An itemId of -1 means no row is selected, so a toast is shown and navigation is blocked.
		if (position == -1) {
			Toast.makeText(this, "Please Select Service Agreement", Toast.LENGTH_SHORT).show();
			return false;
		} else {
			JSONObject obj = (JSONObject) serviceAgreementListAdapter.getItem(serviceAgreementListAdapter.itemId);
			try {
				String serviceAgreementID = obj.getString("ServiceAgreementID");
				// getInt converts the stored Years string, for example "2" to 2; a non-numeric
				// value throws, is only logged, and true is still returned.
				int years = obj.getInt("Years");
				saveSaID(serviceAgreementID);
				saveSA(years);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	public String getEndDate(int years) {
		Calendar cal;
		int year, month, day;
		try {
			String sdate = tvStartDate.getText().toString();
			// Characters 0-2, 3-5 and 6-10 of the MM/dd/yyyy text give month, day and year.
			day = Integer.parseInt(sdate.subSequence(3, 5).toString());
			month = Integer.parseInt(sdate.subSequence(0, 2).toString());
			year = Integer.parseInt(sdate.subSequence(6, 10).toString());
			cal = Calendar.getInstance();
			cal.set(year, month - 1, day);
			// Calendar.add keeps the day valid, so 02/29 of a leap year plus 1 year gives 02/28 of
			// the next year.
			cal.add(Calendar.YEAR, years);
			month = cal.get(Calendar.MONTH) + 1;
			day = cal.get(Calendar.DAY_OF_MONTH);
			year = cal.get(Calendar.YEAR);

			endDate = String.format("%02d", month) + "/" + String.format("%02d", day) + "/"
					+ String.format("%04d", year);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When parsing fails the field keeps its earlier value, so the previous end date, or the
		// initial empty string, is returned.
		return endDate;
	}

	/**
	 * Holds the last end date computed by getEndDate; it is initialized at construction despite
	 * sitting below the method.
	 */
	String endDate = "";

	private void saveSA(int years) {

		String scol = InvoiceUtls.getInvoiceID(this);

		// An empty invoice ID makes this create an invoice, update both counters, and store the
		// new ID under "InvoiceID" in "sharedPreferenceCustomer".
		if (scol.equals("")) {
			SharedPreferences sp;
			SharedPreferences.Editor ed;
			scol = InvoiceUtls.createInvoice(this, 2, "NEXT", 0);
			InvoiceUtls.updateDiagAndInvoiceCount(RenewSAStep3.this);
			InvoiceUtls.updateInvoiceProposalCounter(RenewSAStep3.this);
			sp = getSharedPreferences("sharedPreferenceCustomer", MODE_PRIVATE);
			ed = sp.edit();
			ed.putString("InvoiceID", scol);
			ed.commit();
		}

		UUID.randomUUID().toString();
		tvStartDate.getText().toString();
		// The result is not used here; the call only refreshes the endDate field.
		getEndDate(years);

	}

	private void saveSaID(String saID) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("ServAgrMasterPID", saID);
		// Writing an empty string replaces any SARangePID value left from an earlier pass.
		editor.putString("SARangePID", "");
		editor.commit();

	}

	private void clearPreferences() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// commit writes synchronously, so the cleared state is on disk before the next read.
		editor.clear().commit();
	}

	private int getStep() {
		int step;
		// Falls back to 1 when Step has not been written, matching setStep.
		step = sharedPreferences.getInt("Step", 1);
		return step;
	}

	@Override
	public void simpleCallBack(Integer status, String requestCode, Object response) {
		// Only the "step" code, matched without regard to case, triggers a repaint; status and
		// response are ignored, and a null requestCode would throw.
		if (requestCode.equalsIgnoreCase("step")) {
			setStep();
		}

	}
}

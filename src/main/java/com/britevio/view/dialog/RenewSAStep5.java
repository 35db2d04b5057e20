/*
 * Drives step five of a six-step service agreement renewal wizard, shown as a dimmed dialog-style
 * activity. The wizard's state lives in the "SA" shared preferences: start date, master agreement
 * id, term in years, system ids and any tune-ups chosen earlier. getTuneUps reads the master
 * agreement's tune-up dates from the local "hvac" database and expands each into one date per year
 * of the term. It then adds a row per system with a checkbox for each date. On Next,
 * getSelectedTuneUps writes the checked keys back to "TuneUps" before step six opens; other
 * buttons jump between steps, and the close icon wipes the wizard state.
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevio.control.util.DealerPriority;
import com.britevio.model.structure.SaTuneUpDates;
import com.britevio.model.structure.ServAgr;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class RenewSAStep5 extends Activity implements View.OnClickListener {
	/**
	 * Assigned in onCreate after initUI, setPreferences and setStep have run; clearPreferences
	 * reads it, and it is only reached from a click, which comes later.
	 */
	Context context;
	Button backBtn,nextBtn, btnOne,btnTwo,btnThree,btnFour,btnFive,btnSix;
	Boolean back;
	/**
	 * "SA" holds the wizard state shared by the renewal steps; the customer file only supplies
	 * CustomerID.
	 */
	SharedPreferences sharedPreferences, sharedPreferenceCustomer;
	String CustomerID;
	TextView saLocationTv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(R.drawable.bg_white_dlg);
		// The no-title feature has to be requested before setContentView on the next lines, or
		// Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Tapping outside the window does not finish the activity, so the user leaves only through
		// the buttons or the close icon.
		setFinishOnTouchOutside(false);
		setContentView(R.layout.activity_renew_sastep5);
		back=getIntent().getBooleanExtra("Back", false);
		sharedPreferences = getSharedPreferences("SA", Context.MODE_PRIVATE);
		sharedPreferenceCustomer = getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
		// Read before initUI, which uses CustomerID to build the location line.
		CustomerID = sharedPreferenceCustomer.getString("CustomerID", "");
		// initUI must run before setStep, which colours the buttons initUI finds; setPreferences
		// runs first so that setStep already sees step 5 on a forward entry.
		initUI();
		setPreferences();
		setStep();
		context = this;
		Resources resources = context.getResources();
		int w = resources.getDimensionPixelSize(R.dimen.Add_Repair_Invoice_width);
		int h = resources.getDimensionPixelSize(R.dimen.Add_Repair_Invoice_height);
		// The width comes from a dimension resource, the height wraps the content, and the
		// activity behind is dimmed to 0.8.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.copyFrom(getWindow().getAttributes());
		params.width = w;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.dimAmount = 0.8f;
		getWindow().setAttributes(params);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getTuneUps();
	}
	
	private void getTuneUps() {
		ArrayList<String> TuneUps = new ArrayList<String>();
		// Saved selections have the form "sysId|yyyy-MM-dd#sysId|yyyy-MM-dd#"; split drops the
		// trailing empty piece, and an empty preference gives a single empty entry.
		String tuneups[] = sharedPreferences.getString("TuneUps", "").split("\\#");
		for (int i = 0; i < tuneups.length; i++) {
			TuneUps.add(tuneups[i]);
		}
		LinearLayout systemTuneUpLL = (LinearLayout) findViewById(R.id.systemTuneUpLL);
		systemTuneUpLL.removeAllViews();
		String SAStartDate = sharedPreferences.getString("Date", "");
		String MasterSAId = sharedPreferences.getString("ServAgrMasterPID","");
		// Converts the stored MM/dd/yyyy start date to the yyyy-MM-dd form that SQLite date
		// functions take, for example "03/15/2024" to "2024-03-15"; on a parse failure
		// outputDateStr stays null.
		SimpleDateFormat input = new SimpleDateFormat("MM/dd/yyyy");
		String outputDateStr = null;
		try {
			Date date = input.parse(String.valueOf(SAStartDate));
			System.out.println(date);
			SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd");
			outputDateStr = output.format(date);
			System.out.println(outputDateStr);
		} catch (ParseException e) {
			System.out.println(e.toString());
		}
		// For Fixed agreements the query returns the stored TuneUpDate; otherwise it offsets the
		// start date by FlexibleDateNum, in months when the pattern is month in any case. For
		// example, DATE('2024-03-15', '+6 months') gives '2024-09-15'. The outer CASE turns NULL
		// into '', which the empty check below depends on.
		SQLiteDatabase sqLiteDatabase = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
		String query="SELECT agreement.DateType, (CASE WHEN (CASE WHEN agreement.DateType = 'Fixed' THEN dates.TuneUpDate ELSE DATE(" +
				"'"+outputDateStr+"', " +
				"\"+\" || dates.FlexibleDateNum || \" \" || " +
				"(CASE WHEN dates.FlexibleDateRecurPattern = 'month' COLLATE NOCASE THEN 'months' ELSE ''" +
				" END)) END) IS NULL THEN '' ELSE " +
				"(CASE WHEN agreement.DateType = 'Fixed' THEN dates.TuneUpDate ELSE DATE('" +
				outputDateStr+"', \"+\" || dates.FlexibleDateNum || \" \" || " +
				"(CASE WHEN dates.FlexibleDateRecurPattern = 'month' COLLATE NOCASE THEN 'months' ELSE ''" +
				" END)) END) END) AS TuneUpDate,dates.FlexibleDateNum,dates.TuneUpLabel " +
				"FROM hvac_inv_service_agreement_tuneup_dates AS dates INNER JOIN " +
				"hvac_inv_service_agreement AS agreement ON dates.ServiceAgreementID = agreement.ServiceAgreementID" +
				" WHERE dates.ServiceAgreementID = " + MasterSAId;
		Cursor cursor = sqLiteDatabase.rawQuery(query,null);	
		ArrayList<ServAgr> servAgrArray = new ArrayList<ServAgr>();
		// Fixed offsets assume a two-digit MM/dd/yyyy string of at least ten characters;
		// "03/15/2024" gives day 15, month 3, year 2024.
		int day = Integer.parseInt(SAStartDate.subSequence(3, 5).toString());
		int month = Integer.parseInt(SAStartDate.subSequence(0, 2).toString());
		int year = Integer.parseInt(SAStartDate.subSequence(6, 10).toString());
		SimpleDateFormat systemDate = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat formatter = new SimpleDateFormat("MMM dd,yyyy");
		while (cursor.moveToNext()) {
			ServAgr servAgr = new ServAgr();
			servAgr.setDate(cursor.getString(cursor.getColumnIndex("TuneUpDate")));
			servAgr.setDateType(cursor.getString(cursor.getColumnIndex("DateType")));
			servAgr.setFlexibleDateNum(cursor.getInt(cursor.getColumnIndex("FlexibleDateNum")));
			servAgr.setTuneUpLabel(cursor.getString(cursor.getColumnIndex("TuneUpLabel")));
			servAgrArray.add(servAgr);
		}
		cursor.close();
		
		// "Years" must hold an integer, because an empty or non-numeric value throws here.
		int years = Integer.parseInt(sharedPreferences.getString("Years", ""));
		String systemId[] = sharedPreferences.getString("SysIds", "").split("\\|");
		ArrayList<SaTuneUpDates> tuneUpDatesList = new ArrayList<SaTuneUpDates>();
		for (ServAgr servAgrObj : servAgrArray) {
			String tempDate = servAgrObj.getDate();
			String dateType = servAgrObj.getDateType();
			int flexibleDateNumber = servAgrObj.getFlexibleDateNum();
			String tuneUpLabel = servAgrObj.getTuneUpLabel();
			SimpleDateFormat forDate = new SimpleDateFormat("yyyy-MM-dd");
			// Rows whose date came back empty add no tune-up dates at all.
			if (!tempDate.trim().isEmpty()) {
				// From "2023-01-10", newTempDate is "-01-10", the day is "10" and the month is
				// "01", so only month and day carry forward into the agreement years.
				String newTempDate = tempDate.substring(4);
				String tuneUpDay = tempDate.subSequence(8, 10).toString();
				String tuneUpMonth = tempDate.subSequence(5,7).toString();
				String finalDate = "";
				Date tuneUpDate = null, startDate = null;
				try {
					// Moves the tune-up's month and day into the start year so it can be compared
					// with the start date; the lenient parser accepts "2024-3-15".
					tuneUpDate = systemDate.parse(String.valueOf(String.valueOf(year) + newTempDate));
					startDate = systemDate.parse(String.valueOf(String.valueOf(year) + "-" + month + "-" + day));
					// A tune-up on or before the start day normally first falls a year later. With
					// start 2024-03-15, two years and a Fixed date of 01-10, this gives 2025-01-10
					// and 2026-01-10. A later tune-up such as 05-01 takes the else branch and
					// gives 2024-05-01 and 2025-05-01.
					if (tuneUpDate.before(startDate) || tuneUpDate.equals(startDate)) {
						int flexible = 0;
						for (int i = 1; i <= years; i++) {
							int currentYear = 0;
							// A Flexible row with offset 0 lands on the start date itself, so it
							// counts from the start year: 2024, then 2025. A non-Flexible date
							// exactly on the start day also starts in the start year.
							if (flexibleDateNumber == 0 && dateType.equalsIgnoreCase("Flexible")) {
								currentYear = year + flexible;
								flexible++;
							} else if (tuneUpDate.equals(startDate) && !dateType.equalsIgnoreCase("Flexible")) {
								currentYear = year + (i - 1);
							} else {
								currentYear = year + i;
							}
							// Only years divisible by four keep a February 29; in other years it
							// becomes March 1, for example 2025-03-01.
							if (currentYear % 4 == 0) {
								finalDate = String.valueOf(String.valueOf(currentYear) + "-"	+ tuneUpMonth + "-" + tuneUpDay);
							} else {
								// check for leap year day
								if (tuneUpDay.equals("29") && (tuneUpMonth.equals("02") || tuneUpMonth.equals("2"))) {
									finalDate = String.valueOf(String.valueOf(currentYear) + "-" + "03" + "-" + "01");
								} else {
									finalDate = String.valueOf(String.valueOf(currentYear) + "-" + tuneUpMonth + "-"	+ tuneUpDay);
								}
							}
							Date date = forDate.parse(finalDate);
							SaTuneUpDates saTuneUpDates = new SaTuneUpDates();
							saTuneUpDates.setDate(date);
							saTuneUpDates.setTuneUpLabel(tuneUpLabel);
							tuneUpDatesList.add(saTuneUpDates);
						}
					} else {
						for (int i = 0; i < years; i++) {
							int currentYear = year + i;
							if (currentYear % 4 == 0) {
								finalDate = String.valueOf(String.valueOf(currentYear) + "-" + tuneUpMonth + "-" + tuneUpDay);
							} else {
								// check for leap year day
								if (tuneUpDay.equals("29") && (tuneUpMonth.equals("02") || tuneUpMonth.equals("2"))) {
									finalDate = String.valueOf(String.valueOf(currentYear) + "-" + "03" + "-" + "01");
								} else {
									finalDate = String.valueOf(String.valueOf(currentYear) + "-" + tuneUpMonth + "-"+ tuneUpDay);
								}
							}
							Date date = forDate.parse(finalDate);
							SaTuneUpDates saTuneUpDates = new SaTuneUpDates();
							saTuneUpDates.setDate(date);
							saTuneUpDates.setTuneUpLabel(tuneUpLabel);
							tuneUpDatesList.add(saTuneUpDates);
						}
					}
					
				} catch (Exception ex) {
					// A failure here stops the remaining years for this agreement row only; dates
					// already added for it stay in the list.
					ex.printStackTrace();
				}
			}
			// The list is sorted again after each agreement row, so after the last row it is in
			// date order across all rows.
			Collections.sort(tuneUpDatesList, new InvoiceUtls.DateComparator());
			for (SaTuneUpDates saTuneUpDates : tuneUpDatesList)
				Log.wtf("SortedDates ", saTuneUpDates.toString());
		}
		
		// Each system id gets its own inflated row. Every row shows the same full list of dates,
		// and each checkbox is keyed by that system.
		for (int i = 0; i < systemId.length; i++) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.item_new_sa_tuneups, null);
			TextView systemNameTv = (TextView) view.findViewById(R.id.systemNameTv);
			systemNameTv.setTextAppearance(RenewSAStep5.this,
					androidx.appcompat.R.style.TextAppearance_AppCompat_Medium);
			systemNameTv.setTextColor(getResources().getColor(R.color.black));
			systemNameTv.setText(InvoiceUtls.getSystemName(RenewSAStep5.this,systemId[i]));
			systemNameTv.setPadding(0, 0, 3, 0);
			LinearLayout tuneUPContainer = (LinearLayout) view.findViewById(R.id.tuneUPContainer);
			tuneUPContainer.removeAllViews();
			
			int count = 1;
			CheckBox checkBox;
			// Numbering for unlabeled tune-ups restarts at 1 in every system row.
			for (SaTuneUpDates saTuneUpDates : tuneUpDatesList) {
				SimpleDateFormat forDateStr = new SimpleDateFormat("yyyy-MM-dd");
				String tuneUpdateStr = forDateStr.format(saTuneUpDates.getDate());
				String tempTuneUpLabel = saTuneUpDates.getTuneUpLabel().trim();
				checkBox = new CheckBox(RenewSAStep5.this);
				// Restores earlier choices when the user returns to this step, by matching the
				// same key that is set as the tag below.
				if(TuneUps.contains(systemId[i] + "|" + tuneUpdateStr) ){
					checkBox.setChecked(true);
				}
				SimpleDateFormat systemDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				String finalDateStr = "";
				try {
					// Reformats for display, so "2025-01-10" becomes "Jan 10,2025", with the month
					// name taken from the default locale.
					Date tempDate = systemDateFormat.parse(String.valueOf(tuneUpdateStr));
					System.out.println(tempDate);
					SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd,yyyy");
					finalDateStr = dateFormat.format(tempDate);
					System.out.println(finalDateStr);
				} catch (ParseException e) {
					System.out.println(e.toString());
				}

				// An unlabeled date shows as "Tune up#2 Jan 10,2025".
				if(!tempTuneUpLabel.isEmpty())
					checkBox.setText(tempTuneUpLabel + " " + finalDateStr);
				else
					checkBox.setText("Tune up" +"#"+ count + " " + finalDateStr);

				checkBox.setTextAppearance(RenewSAStep5.this,
						androidx.appcompat.R.style.TextAppearance_AppCompat_Medium);
				checkBox.setTextColor(getResources().getColor(R.color.black));
				// Measuring with unspecified sizes gives the checkbox's natural height. The system
				// name is set to that height so it lines up with one checkbox row.
				checkBox.measure(0, 0);
				systemNameTv.setHeight(checkBox.getMeasuredHeight());
				systemNameTv.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
				// getSelectedTuneUps reads this tag back, and the restore check above matches
				// against it.
				checkBox.setTag(systemId[i] + "|" + tuneUpdateStr);
				tuneUPContainer.addView(checkBox);
				count++;
			}
			systemTuneUpLL.addView(view);
		}
	}

	private void initUI() {
		btnOne=(Button)findViewById(R.id.btnOne);
		btnTwo=(Button)findViewById(R.id.btnTwo);
		btnThree=(Button)findViewById(R.id.btnThree);
		btnFour=(Button)findViewById(R.id.btnFour);
		btnFive=(Button)findViewById(R.id.btnFive);
		btnSix=(Button)findViewById(R.id.btnSix);
		btnSix.setOnClickListener(this);
		nextBtn=(Button)findViewById(R.id.nextBtn);
		backBtn=(Button)findViewById(R.id.backBtn);
		saLocationTv =(TextView)findViewById(R.id.saLocationTv);
		ImageView closeIv = (ImageView) findViewById(R.id.closeIv);
		closeIv.setOnClickListener(this);
		// The location line joins the customer name and the default address fields with commas, in
		// the fixed order street, street, city, state, zip.
		Bundle bundle = InvoiceUtls.getDefaultAddressDetails(this);
		DealerPriority dealerPriority = new DealerPriority(this);
		String defaultText = dealerPriority.getCustomerNamePriorityOrder(CustomerID) + "," 
								+ bundle.getString("Street1") +","
								+ bundle.getString("Street2") +","
								+ bundle.getString("City") +","
								+ bundle.getString("State") +","
								+ bundle.getString("Zip");
		saLocationTv.setText(defaultText);

		// btnOne, btnThree and btnFive get listeners, but onClick has no case for them, so taps on
		// them do nothing.
		btnOne.setOnClickListener(this);
		btnTwo.setOnClickListener(this);
		btnThree.setOnClickListener(this);
		btnFour.setOnClickListener(this);
		btnFive.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
	}
	/**
	 * Walks every system row and appends the tag of each checked box followed by "#", giving
	 * "12|2025-01-10#12|2026-01-10#". If nothing is checked it stores an empty string.
	 */
	private void getSelectedTuneUps(){
		LinearLayout systemTuneUpLL = (LinearLayout)findViewById(R.id.systemTuneUpLL);
		String tuneUps="";
		for(int i=0;i<systemTuneUpLL.getChildCount();i++){
			LinearLayout layout = (LinearLayout) systemTuneUpLL.getChildAt(i);
			for(int j=0;j<Math.min(1, layout.getChildCount());j++){
				// The inner loop runs at most once and reads the row's container, so each checked
				// tag is added once.
				LinearLayout tuneUPContainer = (LinearLayout)layout.findViewById(R.id.tuneUPContainer);
				for(int k=0 ;k<tuneUPContainer.getChildCount();k++){
					CheckBox checkBox = (CheckBox)tuneUPContainer.getChildAt(k);
					if(checkBox.isChecked()){
						if(checkBox.getTag()!=null)
							tuneUps=tuneUps + checkBox.getTag().toString() + "#" ;
					}
				}
			}
		}
		Log.wtf("TAG", "TuneUps"+tuneUps);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("TuneUps", tuneUps);
		// commit writes synchronously, so the selection is saved before nextBtn starts step six.
		editor.commit();
	}
	private void clearPreferences()
	{
		// Empties the whole "SA" file, discarding every step's saved answers and not just this
		// step's.
		context.getSharedPreferences("SA",Context.MODE_PRIVATE).edit().clear().commit();
	}
	private void setPreferences() {
		// The step is recorded only when the Back extra is present and false, as on a forward move
		// from step four; with no extra, the default true skips the write.
		if(!getIntent().getBooleanExtra("Back", true)){
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("Step", 5);
			editor.commit();	
		}
	}
	/**
	 * For a stored step n from 1 to 6, the first n buttons get the primary colour and the rest
	 * grey. Any other value leaves the backgrounds as they are, and a missing value counts as 1.
	 */
	private void setStep() {
		int step= sharedPreferences.getInt("Step", 1);
		switch(step){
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

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.closeIv:
			// Closing abandons the renewal and wipes its state before the activity ends.
			clearPreferences();
			finish();
			break;
		case R.id.btnSix:
			// Jumps to step six without saving the current checkboxes; only nextBtn stores them.
			Intent intent2=new Intent(RenewSAStep5.this,RenewSAStep6.class);
			intent2.putExtra("Back", true);
			startActivity(intent2);
			finish();
			break;
		case R.id.backBtn:
			Intent intent3=new Intent(RenewSAStep5.this,RenewSAStep4.class);
			intent3.putExtra("Back", false);
			startActivity(intent3);
			finish();
			break;
		case R.id.nextBtn:
			// Selections must be saved before step six starts, since the new activity reads the
			// same preferences.
			getSelectedTuneUps();
			Intent intent4=new Intent(RenewSAStep5.this,RenewSAStep6.class);
			intent4.putExtra("Back", false);
			startActivity(intent4);
			finish();
			break;
		case R.id.btnTwo:
			Intent intent5=new Intent(RenewSAStep5.this,RenewSAStep1.class);
			intent5.putExtra("FromInvoice", false);
			intent5.putExtra("Back", true);
			startActivity(intent5);
			finish();
			break;
		case R.id.btnFour:
			Intent intent6=new Intent(RenewSAStep5.this,RenewSAStep4.class);
			intent6.putExtra("Back", true);
			startActivity(intent6);
			finish();
			break;
		default:
			break;
		}
	}

	
}

/*
 * Shows step four of a six-step service-agreement wizard as a dimmed, fixed-width dialog activity.
 * It reads the wizard state from the "SA" preferences and the customer ID from a second
 * preferences file. When the first "|" segment of the billing cycle is Monthly, it only explains
 * when the first tune-up will be created. Otherwise getTuneUps queries the local "hvac" database
 * for the agreement's tune-up dates, projects them over the agreement's years and lists one
 * checkbox per date for each selected system. On Next, getSelectedTuneUps writes the checked boxes
 * back to "TuneUps" in the same "sysId|yyyy-MM-dd#" form that getTuneUps reads to restore the
 * checks, and the numbered buttons jump to other steps by starting that activity and finishing
 * this one.
 */
package com.britevio.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class CreateRenewSAStep4 extends Activity implements View.OnClickListener{

	TextView saLocationTv;
	Button btnOne, btnTwo, btnThree, btnFour, btnFive, btnSix, nextBtn, backBtn;
	SharedPreferences sharedPreferences,sharedPreferenceCustomer;
	Context context;
	/**
	 * SAType is the part of the BillingCycle preference before the first "|"; Monthly selects the
	 * explanatory text instead of the checkbox list.
	 */
	String SAType,CustomerID;
	/**
	 * Value of the "Back" extra, false when absent, passed on unchanged when the step buttons jump
	 * to steps 1, 2, 3 or 5.
	 */
	Boolean back;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(R.drawable.bg_white_dlg);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setFinishOnTouchOutside(false);
		setContentView(R.layout.dialog_create_sa_step4);
		back=getIntent().getBooleanExtra("Back", false);
		sharedPreferences = getSharedPreferences("SA", Context.MODE_PRIVATE); 
		sharedPreferenceCustomer = getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
		CustomerID = sharedPreferenceCustomer.getString("CustomerID","");
		SAType=sharedPreferences.getString("BillingCycle","").split("\\|")[0];
		initUI(); 
		// setPreferences must run before setStep, so that a forward arrival, which records Step 5,
		// already shows buttons one to five highlighted.
		setPreferences();
		setStep();
		context=CreateRenewSAStep4.this;
		int width = context.getResources().getDimensionPixelSize(R.dimen.Add_Repair_Invoice_width);
		int height = context.getResources().getDimensionPixelSize(R.dimen.Add_Repair_Invoice_height);
		android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();
		lp.copyFrom(getWindow().getAttributes());
		lp.width = width;
		// Only the width comes from resources; the height wraps the content, and the window dims
		// what lies behind it to 0.8.
		lp.height =  android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		lp.dimAmount=0.8f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		if(SAType.equalsIgnoreCase("Monthly")){
			setMonthlyTuneUpdetails();
		}
		else{
			getTuneUps();
		}

	}

	/**
	 * Builds the tune-up checkboxes. "Date" must hold a zero-padded MM/dd/yyyy start date, "Years"
	 * an integer and "ID" the agreement ID, or the substring and parseInt calls below throw.
	 */
	@SuppressWarnings("deprecation")
	private void getTuneUps() {
		ArrayList<String> selectedTuneUps = new ArrayList<String>();
		// Earlier choices saved by getSelectedTuneUps, each "sysId|yyyy-MM-dd"; split drops the
		// trailing empty entry after the last "#".
		String temp=sharedPreferences.getString("TuneUps","");
		String tuneUpTags[]=temp.split("\\#");
		for(int i=0;i<tuneUpTags.length;i++)
		{
			selectedTuneUps.add(tuneUpTags[i]);
			
		}
		LinearLayout systemTuneUpLL=(LinearLayout) findViewById(R.id.systemTuneUpLL);
		// Earlier rows are cleared so the list is rebuilt from scratch.
		systemTuneUpLL.removeAllViews();
		String date = sharedPreferences.getString("Date", "");
		String ID = sharedPreferences.getString("ID", "");
        // The start date is reformatted to yyyy-MM-dd so that SQLite's DATE() can add offsets to
        // it.
        String oldFormat = "MM/dd/yyyy"; 

        String newEndDate = null;
        SimpleDateFormat sdf = new SimpleDateFormat(oldFormat);
        try {
            Date d = sdf.parse(String.valueOf(date));   
            System.out.println(d);
            sdf.applyPattern("yyyy-MM-dd");
            newEndDate = sdf.format(d);
            System.out.println(newEndDate);
} catch(ParseException exp) {
	System.out.println(exp.toString());
}

SQLiteDatabase db = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
		// Fixed agreements use the stored TuneUpDate, while the others add FlexibleDateNum months
		// to the start date; for example, 2024-03-15 with 6 and pattern month gives 2024-09-15. A
		// NULL result comes back as an empty string, which the loop below skips.
		String tuneupDateQuery="SELECT agreement.DateType, (CASE WHEN ("		
                +"CASE WHEN agreement.DateType = 'Fixed' THEN dates.TuneUpDate "				
                +"ELSE DATE('"+newEndDate+"', " 
                +"\"+\" || dates.FlexibleDateNum || \" \" || " 
                +"(CASE WHEN dates.FlexibleDateRecurPattern = 'month' COLLATE NOCASE THEN 'months' " 
                +"ELSE '' END)) END) IS NULL "
                +"THEN '' " 
                +"ELSE "
                +"(CASE WHEN agreement.DateType = 'Fixed' THEN dates.TuneUpDate "  
                +"ELSE DATE('"+newEndDate+"', "  
                +"\"+\" || dates.FlexibleDateNum || \" \" || " 
                +"(CASE WHEN dates.FlexibleDateRecurPattern = 'month' COLLATE NOCASE THEN 'months' " 
                +"ELSE '' END)) END) END) AS TuneUpDate,"
                +"dates.FlexibleDateNum,"
                +"dates.TuneUpLabel "
                +"FROM hvac_inv_service_agreement_tuneup_dates AS dates INNER JOIN "  
                +"hvac_inv_service_agreement AS agreement ON " 
                +"dates.ServiceAgreementID = agreement.ServiceAgreementID "
                +"WHERE dates.ServiceAgreementID = "+ID; 
		Cursor cur=db.rawQuery(tuneupDateQuery,null);
		ArrayList<ServAgr> saList	= new  ArrayList<ServAgr>();
		// Day, month and year are cut from fixed positions of MM/dd/yyyy, for example 03/15/2024
		// gives 15, 3 and 2024.
		int day=Integer.parseInt(date.subSequence(3, 5).toString());
		int month=Integer.parseInt(date.subSequence(0, 2).toString());
		int yearr=Integer.parseInt(date.subSequence(6, 10).toString());
		while(cur.moveToNext())
		{
			ServAgr sa=new ServAgr();
			sa.setDate(cur.getString(cur.getColumnIndex("TuneUpDate")));
			sa.setDateType(cur.getString(cur.getColumnIndex("DateType")));
			sa.setFlexibleDateNum(cur.getInt(cur.getColumnIndex("FlexibleDateNum")));
			sa.setTuneUpLabel(cur.getString(cur.getColumnIndex("TuneUpLabel")));
			saList.add(sa);
		}
		cur.close();
		// numOfYears is how many dates each tune-up row produces.
		int numOfYears = Integer.parseInt((sharedPreferences.getString("Years", "")));
		String dateCode2="";
		String sysAppliId[]=sharedPreferences.getString("SysIds", "").split("\\|");
		ArrayList<SaTuneUpDates> saTuneupDatesList=new ArrayList<SaTuneUpDates>();
		// Only the month and day of each row's date are kept; the years come from the start year
		// and numOfYears.
		for(ServAgr ag:saList){
			String idate = ag.getDate();
			String idateType = ag.getDateType();
			int ipos = ag.getFlexibleDateNum();
			String ilabel= ag.getTuneUpLabel();
			String firstCode = "";
			SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
			if(!idate.trim().isEmpty())
			{
				dateCode2 = idate.substring(4);
				String dayCode = idate.subSequence(8, 10).toString();
				String monthCode = idate.subSequence(5, 7).toString();
				SimpleDateFormat dt1 = new SimpleDateFormat("yyyy-MM-dd");
				Date dd1;
				 // firstCode puts the tune-up's month and day into the start year so it can be
				 // compared with the start date.
				 firstCode = yearr+dateCode2;
				 try {
					Date InternalTuneUpDate=dt1.parse(firstCode);
	                Date monthlydt = dt1.parse(yearr+"-"+month+"-"+day);
	                // A tune-up on or before the start date in that year begins in the following
	                // year; for example, start 03/15/2024, tune-up 01-10 and 2 years gives
	                // 2025-01-10 and 2026-01-10. A flexible row with offset 0, and a fixed row
	                // exactly on the start date, begin in the start year instead.
	                if(InternalTuneUpDate.before(monthlydt)||InternalTuneUpDate.equals(monthlydt)){
	                	int count=0;
	                	for (int i = 1; i <= numOfYears; i++) 
						{   
	                	int nxtYear = 0;
							if(ipos==0&&idateType.equalsIgnoreCase("Flexible"))
								nxtYear = yearr+ count++;
	                		else if(InternalTuneUpDate.equals(monthlydt)&&  !(idateType.equalsIgnoreCase("Flexible")))
	                			nxtYear = i-1 + yearr;
	                		else	
	                			nxtYear = i + yearr;
	                		
						// Feb 29 becomes Mar 1 outside leap years
						String dateCode3;
						if(!(nxtYear % 4 == 0)) 
							if(dayCode.equals("29") && (monthCode.equals("02") || monthCode.equals("2")))
								dateCode3 = String.valueOf(nxtYear) + "-03" + "-01";
							else
								dateCode3 = String.valueOf(nxtYear) + "-" + monthCode + "-" + dayCode;
							else
							dateCode3 = String.valueOf(nxtYear) + "-" + monthCode + "-" + dayCode;

						dd1 = dt.parse(dateCode3);
						
						
						SaTuneUpDates sdates=new SaTuneUpDates();
			            sdates.setDate(dd1);
			            sdates.setTuneUpLabel(ilabel);
			            saTuneupDatesList.add(sdates);
						
						}	
						
	                	}else{
	                		// A tune-up after the start date in that year begins in the start
	                		// year; for example, start 03/15/2024, tune-up 06-01 and 2 years gives
	                		// 2024-06-01 and 2025-06-01.
	                		for (int i = 0; i < numOfYears; i++)
							{ 
										int nxtYear = yearr + i;
										String dateCode3;
										if(!(nxtYear % 4 == 0)) 
										if(dayCode.equals("29") && (monthCode.equals("02") || monthCode.equals("2")))
											dateCode3 = String.valueOf(nxtYear) + "-03" + "-01";
										else
											dateCode3 = String.valueOf(nxtYear) + "-" + monthCode + "-" + dayCode;
										else
										dateCode3 = String.valueOf(nxtYear) + "-" + monthCode + "-" + dayCode;
										dd1 = dt.parse(dateCode3);
										
										
										
										SaTuneUpDates sdates=new SaTuneUpDates();
								            sdates.setDate(dd1);
								            sdates.setTuneUpLabel(ilabel);
								            saTuneupDatesList.add(sdates);
								            
									}

	                	}	
                
				} catch (Exception e) {
					// A parse failure stops this row's projection, keeping the dates already
					// added, and the loop goes on with the next row.
					e.printStackTrace();
				}
			}
			// Sorting inside the row loop re-sorts the growing list on each pass, so after the
			// last row all dates are in date order.
			Collections.sort(saTuneupDatesList, new InvoiceUtls.DateComparator());
      	 
			for (SaTuneUpDates entry : saTuneupDatesList) {
	        	Log.wtf("SortedDates ", entry.toString());
			}
			
				 
		}

		
		// Every system gets the same list of dates; only the tag and the checked state depend on
		// the system ID.
		for (int k = 0; k < sysAppliId.length; k++) 
		{
			LayoutInflater inflater = (LayoutInflater) CreateRenewSAStep4.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View sysTuneUpsTV = inflater.inflate(R.layout.item_new_sa_tuneups, null);
			TextView systemNameTv = (TextView) sysTuneUpsTV.findViewById(R.id.systemNameTv);
			systemNameTv.setTextAppearance(CreateRenewSAStep4.this,
					androidx.appcompat.R.style.TextAppearance_AppCompat_Medium);

			systemNameTv.setTextColor(getResources().getColor(R.color.black));
			systemNameTv.setText(InvoiceUtls.getSystemName(this, String.valueOf(sysAppliId[k])));
			systemNameTv.setPadding(0, 0, 3, 0);
			LinearLayout tuneUPContainer = (LinearLayout) sysTuneUpsTV
					.findViewById(R.id.tuneUPContainer);
			tuneUPContainer.removeAllViews();
			int m=1;
			for (SaTuneUpDates  entry : saTuneupDatesList) {
				String labelname=entry.getTuneUpLabel().trim();

				String tuneUpDate = new SimpleDateFormat("yyyy-MM-dd").format(entry.getDate());
				CheckBox checkBox = new CheckBox(this);
				// A box is checked when its "sysId|date" key was saved earlier, which restores the
				// choices after returning to this step.
				if(selectedTuneUps.contains(sysAppliId[k]+"|"+tuneUpDate))
				   checkBox.setChecked(true);
				SimpleDateFormat labelFormat = new SimpleDateFormat("yyyy-MM-dd");
				String mystring1 = "";
		        try {
		            Date d = labelFormat.parse(String.valueOf(tuneUpDate));   
		            System.out.println(d);
		            labelFormat.applyPattern("MMM dd,yyyy");
		            mystring1  = labelFormat.format(d);
		            System.out.println(mystring1);
		} catch(ParseException exp) {
			System.out.println(exp.toString());
		}
			 	
				
				
				// Rows without a label get a running number within each system, for example "Tune
				// up#2 Jan 10,2025".
				if(!labelname.isEmpty())
				checkBox.setText(labelname+" "+mystring1);
				else
				checkBox.setText("Tune up#"+m+" "+ mystring1);
				checkBox.setTextAppearance(CreateRenewSAStep4.this,
						androidx.appcompat.R.style.TextAppearance_AppCompat_Medium);

				checkBox.setTextColor(getResources().getColor(R.color.black));
				// The system name gets the measured checkbox height so that it lines up with the
				// boxes.
				checkBox.measure(0, 0); 
				systemNameTv.setHeight(checkBox.getMeasuredHeight());
				systemNameTv.setGravity(Gravity.END|Gravity.CENTER_VERTICAL);
				// The tag is the key that getSelectedTuneUps saves and that the contains check
				// above looks for.
				checkBox.setTag(sysAppliId[k]+"|"+tuneUpDate);
				tuneUPContainer.addView(checkBox);
				m++;
			}
			// A system row is shown only when it has at least one date.
			if (tuneUPContainer.getChildCount() > 0){
				systemTuneUpLL.addView(sysTuneUpsTV);
			}
		}
	}
	
	/**
	 * Monthly agreements get no checkboxes: the list is hidden, and the title states after which
	 * monthly payment the first tune-up comes, using MonthlyTuneUpFreq, or 1 when no agreement row
	 * is found.
	 */
	private void setMonthlyTuneUpdetails() {
		int numOfRepIntoYear =0;
		TextView titleSA =(TextView) findViewById(R.id.titleSA);
		findViewById(R.id.svtuneUps).setVisibility(View.GONE);
		String ID=sharedPreferences.getString("ID","");
		SQLiteDatabase db = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);

		String reptQuery ="SELECT MonthlyTuneUpFreq From hvac_inv_service_agreement Where ServiceAgreementID = "+ID;
		Cursor cur = db.rawQuery(reptQuery, null);
		if(cur.moveToFirst())
		{
			numOfRepIntoYear = cur.getInt(cur.getColumnIndex("MonthlyTuneUpFreq"));
		}
		else
		{
			numOfRepIntoYear=1;
		}
		String text = "There are no initial Tune Ups with this Service Agreement."
				+ " The first Tune Up will be created after the "+numOfRepIntoYear+" monthly payment.";
		titleSA.setText(text);
		titleSA.setPadding(0, 0, 0, 32);
		cur.close();
	}

private void initUI() {
	btnOne = (Button) findViewById(R.id.btnOne);
	btnTwo = (Button) findViewById(R.id.btnTwo);
	btnThree = (Button) findViewById(R.id.btnThree);
	btnFour = (Button) findViewById(R.id.btnFour);
	btnFive = (Button) findViewById(R.id.btnFive);
	btnSix = (Button) findViewById(R.id.btnSix);
	btnSix.setOnClickListener(this);
	nextBtn = (Button) findViewById(R.id.nextBtn);
	backBtn = (Button) findViewById(R.id.backBtn);
	saLocationTv=(TextView) findViewById(R.id.saLocationTv);
	ImageView closeIv = (ImageView) findViewById(R.id.closeIv);
	closeIv.setOnClickListener(this);
	// The location line joins the customer name and the default address fields with commas.
	Bundle args= InvoiceUtls.getDefaultAddressDetails(this);
	DealerPriority dealerPriority=new DealerPriority(this); 
	saLocationTv.setText(dealerPriority.getCustomerNamePriorityOrder(CustomerID)+","
	        +args.getString("Street1")+","+args.getString("Street2")+","
	        +args.getString("City")+","+args.getString("State")+","+args.getString("Zip"));
	btnOne.setOnClickListener(this);
	btnTwo.setOnClickListener(this);
	btnThree.setOnClickListener(this);
	btnFour.setOnClickListener(this);
	btnFive.setOnClickListener(this);
	backBtn.setOnClickListener(this);
	nextBtn.setOnClickListener(this);
}

/**
 * Every navigation case starts the target step and then finishes this activity, and only Close
 * clears the "SA" preferences. btnOne and btnFive have listeners but no case, so they do nothing.
 */
@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.closeIv:
		clearPreferences();
		finish();
		break;

	case R.id.backBtn:
		Intent i=new Intent(CreateRenewSAStep4.this,CreateRenewSAStep3.class);
		i.putExtra("Back", true);
		startActivity(i);
		finish();
		break;

	case R.id.nextBtn:
		// Monthly agreements have no checkboxes, so their TuneUps value is left as it is.
		if(!SAType.equalsIgnoreCase("Monthly"))
		getSelectedTuneUps();
		i=new Intent(CreateRenewSAStep4.this,CreateRenewSAStep5.class).putExtra("Back", false);
		startActivity(i);
		finish();
		break;
	case R.id.btnTwo:
		i=new Intent(CreateRenewSAStep4.this,CreateRenewSAStep1.class);
		i.putExtra("FromInvoice", false).putExtra("Back", back);
		startActivity(i);
		finish();
		break;
	case R.id.btnThree:
		i=new Intent(CreateRenewSAStep4.this,CreateRenewSAStep2.class).putExtra("Back", back);
		startActivity(i);
		finish();
		break;
	case R.id.btnFour:
		i=new Intent(CreateRenewSAStep4.this,CreateRenewSAStep3.class).putExtra("Back", back);
		startActivity(i);
		finish();
		break;
	case R.id.btnSix:
		i=new Intent(CreateRenewSAStep4.this,CreateRenewSAStep5.class).putExtra("Back", back);
		startActivity(i);
		finish();
		break;
	default:
		break;
	}
}

/**
 * Joins the tags of the checked boxes as "sysId|date#" and stores them in "TuneUps", replacing the
 * earlier value; with nothing checked it stores an empty string.
 */
private void getSelectedTuneUps() {
	String tuneUps="";
	LinearLayout systemTuneUpLL=(LinearLayout) findViewById(R.id.systemTuneUpLL);
	for(int i=0;i<systemTuneUpLL.getChildCount();i++)
	{
		LinearLayout sysTuneUpsTV=(LinearLayout) systemTuneUpLL.getChildAt(i);
		// The inner loop runs at most once and reads the row's container, so each checked tag
		// is added once.
		for(int j=0;j<Math.min(1, sysTuneUpsTV.getChildCount());j++)
		{
			LinearLayout tuneUPContainer=(LinearLayout)sysTuneUpsTV.findViewById(R.id.tuneUPContainer);
			for(int k=0;k<tuneUPContainer.getChildCount();k++)
			{
				CheckBox cb=(CheckBox) tuneUPContainer.getChildAt(k);
				if(cb.isChecked())
				{
					if(cb.getTag()!=null)
						tuneUps=tuneUps+cb.getTag().toString()+"#";	
				}
			}
		}
	}
	Log.wtf("TAG", "TuneUps"+tuneUps);
	SharedPreferences.Editor editor=sharedPreferences.edit();
	editor.putString("TuneUps", tuneUps);
	// commit writes synchronously, so the value is stored before Step 5 starts.
	editor.commit();
}

/**
 * Uses the context field set in onCreate and removes every key of the wizard's "SA" preferences.
 */
private void clearPreferences() {
	SharedPreferences sharedPreferences=context.getSharedPreferences("SA", Context.MODE_PRIVATE);
	sharedPreferences.edit().clear().commit();

}

/**
 * Only an explicit Back=false records step 5; an absent extra counts as true here, so nothing is
 * written.
 */
private void setPreferences() {
	if(!getIntent().getBooleanExtra("Back", true))
	{
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putInt("Step", 5);
		editor.commit();
	}
}

/**
 * Highlights buttons one through the saved step in the primary colour and greys the rest; for
 * example, step 5 leaves only btnSix grey. A missing value means 1, and values outside 1 to 6
 * change nothing.
 */
private void setStep() {
	int step=sharedPreferences.getInt("Step", 1);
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

	default:
		break;
	}
}
}

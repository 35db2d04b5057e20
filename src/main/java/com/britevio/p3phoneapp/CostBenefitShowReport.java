/*
 * Loads one saved cost-benefit report row by the ReportID passed in the launching Intent,
 * recomputes the repair-versus-replace cost comparison from its stored inputs, and shows it
 * read-only with a recommendation. Info icons open dialogs whose text is built partly from the
 * loaded values, so those values are filled in onCreate before any click can arrive. The email
 * icon first checks the customer's DoNotEmail flag, then hands the report to MailClass.
 * emailAction runs the DownloadAsync task, which synchronises data and sends mail in the
 * background while a modal dialog shows each step's progress through the SynchUtls callback.
 */
package com.britevio.p3phoneapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevio.ppp.dialog.MailClass;
import com.britevio.view.dialog.TempDialog;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CostBenefitShowReport extends Activity  implements View.OnClickListener
{
	
	TextView title,tvCreatedDate;
	ImageView back,step5,email;
	ImageView ivDisc1,ivDisc2,ivDisc3,ivDisc4,ivDisc5,ivDisc6;
	Button reset,save;
	TextView result;
	TextView repair1,repair2,repair3,repair4,repair5,repair_total;
	TextView center3,center4,center_total;
	TextView replace1,replace2,replace3,replace4,replace5,replace_total;
	String RecommedFor;
	String CustomerID;
	/**
	 * total_repair is Double because its sum includes a Math.pow term; Savings holds the absolute
	 * difference between the two totals, whichever one is larger.
	 */
	Double total_repair,Savings;
	Float total_replace;
	
	String CreatedDate;
	/**
	 * Inputs read from the report row: the two percentages are stored as whole percents and
	 * divided by 100 where used, and CurrentSystemLife is a number of years used both as a
	 * multiplier and as an exponent.
	 */
	Float CurrentSystemLife,TodaysRepairCost,FutureRepairCost,CurrentAnnualEnergyCost,EstimatedCost,EstimatedEnergySavings,EstimatedInflationRate;
	
	TextView titleDialog,heading;
	
	
	SharedPreferences pref,sharedPreferenceCustomer;
	String Discription;
	Integer isSaved=0;
	String ReportID=null;
	
	@Override
	protected void onRestart() {
		// Login is re-checked on every return to the screen as well as on first creation.
		super.onRestart();
		Utls.checkTodayLogin(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cost_benefit_analysis_5);
		Utls.checkTodayLogin(this);	
		
		TabUtls tabUtls = new TabUtls(this);
		tabUtls.setGradient(-8421505, -12632257);
		tabUtls.setTabs(R.id.welcome_tab6);
		tabUtls.setDrawer1(true);
		
		title=(TextView)findViewById(R.id.title);
		step5=(ImageView)findViewById(R.id.step5);
		step5.setVisibility(View.GONE);
		
		ivDisc1=(ImageView)findViewById(R.id.ivDisc1);
		ivDisc2=(ImageView)findViewById(R.id.ivDisc2);
		ivDisc3=(ImageView)findViewById(R.id.ivDisc3);
		ivDisc4=(ImageView)findViewById(R.id.ivDisc4);
		ivDisc5=(ImageView)findViewById(R.id.ivDisc5);
		ivDisc6=(ImageView)findViewById(R.id.ivDisc6);	
		
		email=(ImageView)findViewById(R.id.email);	
		heading =(TextView)findViewById(R.id.heading);
			
		back=(ImageView)findViewById(R.id.back);	
		save=(Button)findViewById(R.id.save);	
		reset=(Button)findViewById(R.id.reset);	
		
		
		// Only the reset button stays visible, relabelled Back; its click just calls
		// onBackPressed, so this screen offers no editing or saving.
		back.setVisibility(View.INVISIBLE);
		save.setVisibility(View.INVISIBLE);
		reset.setText("Back");
		
		
		repair1=(TextView)findViewById(R.id.repair1);
		repair2=(TextView)findViewById(R.id.repair2);
		repair3=(TextView)findViewById(R.id.repair3);
		repair4=(TextView)findViewById(R.id.repair4);
		repair_total=(TextView)findViewById(R.id.repair_total);
		
		center3=(TextView)findViewById(R.id.center3);
		center4=(TextView)findViewById(R.id.center4);
		center_total=(TextView)findViewById(R.id.center_total);
		
		replace1=(TextView)findViewById(R.id.replace1);
		replace3=(TextView)findViewById(R.id.replace3);
		replace_total=(TextView)findViewById(R.id.replace_total);
		
			
		result=(TextView)findViewById(R.id.result);
		
		
		tvCreatedDate=(TextView)findViewById(R.id.tvCreatedDate);
		
		tvCreatedDate.setVisibility(View.VISIBLE);
		
		// The query below uses this extra as a bound parameter.
		ReportID = getIntent().getExtras().getString("ReportID");
		
		SQLiteDatabase myDb =openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);		
		
		
		Cursor myCursor = myDb.rawQuery("SELECT CustomerID,CreatedDate,CurrentSystemLife,TodaysRepairCost,FutureRepairCost," +
				"CurrentAnnualEnergyCost,EstimatedCost,EstimatedEnergySavings,EstimatedInflationRate " +
				"FROM hvac_rvsr_cba_report WHERE ReportID=?", new String[]{String.valueOf(ReportID)});
		Integer rowCount = Integer.valueOf(myCursor.getCount());		
		
		if(rowCount!=0)
		{
			// Only the first matching row is read, and columns are looked up by name, so their
			// order in the SELECT does not matter.
			myCursor.moveToFirst();
			CreatedDate = myCursor.getString(myCursor.getColumnIndex("CreatedDate"));
			CustomerID=myCursor.getString(myCursor.getColumnIndex("CustomerID"));
			CurrentSystemLife = myCursor.getFloat(myCursor.getColumnIndex("CurrentSystemLife"));
			TodaysRepairCost = myCursor.getFloat(myCursor.getColumnIndex("TodaysRepairCost"));
			FutureRepairCost = myCursor.getFloat(myCursor.getColumnIndex("FutureRepairCost"));
			CurrentAnnualEnergyCost = myCursor.getFloat(myCursor.getColumnIndex("CurrentAnnualEnergyCost"));
			EstimatedCost = myCursor.getFloat(myCursor.getColumnIndex("EstimatedCost"));
			EstimatedEnergySavings = myCursor.getFloat(myCursor.getColumnIndex("EstimatedEnergySavings"));
			EstimatedInflationRate = myCursor.getFloat(myCursor.getColumnIndex("EstimatedInflationRate"));
			
			
		}
		// The database is closed right after reading; everything later works only from the fields
		// copied out of the cursor.
		myDb.close();
		
		// The stored text is parsed in the database format and re-rendered as month name, day,
		// year and 12-hour time; if parsing fails the exception is only logged and the raw stored
		// string is shown unchanged.
		SimpleDateFormat dt = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss",Locale.US);
		
		Date fromDbDate;
		try {
			fromDbDate = dt.parse(CreatedDate);
			
			dt = new SimpleDateFormat("MMMM d, yyyy - h:mm a",Locale.US);
			CreatedDate = dt.format(fromDbDate);
			
		} 
		catch (ParseException e) 
		{
			
			e.printStackTrace();
		}
			
		tvCreatedDate.setText(Html.fromHtml("<b>Report Created Date: </b>"+CreatedDate));
		
		// Every amount is rounded to whole dollars and grouped with US separators, so for example
		// 14455.64 is shown as "$14,456".
		repair1.setText("$" + NumberFormat.getNumberInstance(Locale.US).format(Math.round(TodaysRepairCost)));
		replace1.setText("$" + NumberFormat.getNumberInstance(Locale.US).format(Math.round(EstimatedCost)));
		
		
		repair2.setText("$" + NumberFormat.getNumberInstance(Locale.US).format(Math.round(FutureRepairCost)));
		

		// The Repair column's energy cost is the annual cost times the years at the current rate,
		// while the Replace column applies the savings percentage: 1200 a year over 5 years with
		// 20% savings gives 6,000 versus 1200*0.8*5 = 4,800.
		repair3.setText("$" + NumberFormat.getNumberInstance(Locale.US).format(Math.round(CurrentAnnualEnergyCost*CurrentSystemLife)));
		center3.setText("Energy Cost to Operate for " + Math.round(CurrentSystemLife) + " Years");
		replace3.setText("$" + NumberFormat.getNumberInstance(Locale.US).format(Math.round(CurrentAnnualEnergyCost*(1-EstimatedEnergySavings/100)*CurrentSystemLife)));
		
		// Replacing later costs today's estimate grown by compound inflation over the remaining
		// life: 6000 at 3% for 5 years is 6000*1.03^5 ≈ 6955.64, shown as $6,956.
		repair4.setText("$" + NumberFormat.getNumberInstance(Locale.US).format(Math.round((EstimatedCost*Math.pow((1+(EstimatedInflationRate/100)),CurrentSystemLife)))));
		center4.setText("Cost to Replace the Unit in " + Math.round(CurrentSystemLife) + " Years");
		// The Repair total sums today's repair, future repairs, energy at the current rate and the
		// inflated later replacement, while the Replace total is today's equipment cost plus the
		// reduced energy cost. With 500 today, 1000 future and the figures above, that is
		// 500+1000+6000+6955.64 = 14455.64 against 6000+4800 = 10800.
		total_repair = TodaysRepairCost + FutureRepairCost + (CurrentAnnualEnergyCost * CurrentSystemLife) + 
		               (EstimatedCost*Math.pow((1+(EstimatedInflationRate/100)),CurrentSystemLife));
		total_replace = EstimatedCost+CurrentAnnualEnergyCost*(1-EstimatedEnergySavings/100)*CurrentSystemLife;
		
		repair_total.setText("$" + NumberFormat.getNumberInstance(Locale.US).format(Math.round(total_repair)));
		center_total.setText("Total Cost of Ownership for " + Math.round(CurrentSystemLife) + " Years");
		replace_total.setText("$" + NumberFormat.getNumberInstance(Locale.US).format(Math.round(total_replace)));
		
		
		// A tie counts as Replace. In the example, 14455.64 >= 10800, so the heading says Replace
		// and the saving shown is 3655.64, rounded to $3,656.
		if(total_repair >= total_replace)
		{
			Savings = total_repair - total_replace;
			RecommedFor="Replace";
			heading.setText(Html.fromHtml("<font face='arial'>Analysis Recommendation: </font><font face='arial' color='red'>Replace</font>"));
			result.setText("AMOUNT SAVED BY REPLACING TODAY $" + NumberFormat.getNumberInstance(Locale.US).format(Math.round(Savings)));
		}
		else
		{
			Savings = total_replace - total_repair;
			RecommedFor="Repair";
			heading.setText(Html.fromHtml("<font face='arial'>Analysis Recommendation: </font><font face='arial' color='#00FF44'>Repair</font>"));
			result.setText("AMOUNT SAVED BY REPAIRING TODAY $" + NumberFormat.getNumberInstance(Locale.US).format(Math.round(Savings)));
			
			
		}
		
		// All these views share this activity's onClick, which dispatches on the view id.
		email.setOnClickListener(this);
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		reset.setOnClickListener(this);
		ivDisc1.setOnClickListener(this);
		ivDisc2.setOnClickListener(this);
		ivDisc3.setOnClickListener(this);
		ivDisc4.setOnClickListener(this);
		ivDisc5.setOnClickListener(this);
		ivDisc6.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.email:
			
					// If the customer has no row, donotemail stays 0 and the alert is shown
					// instead of sending.
					int donotemail = 0;
					SQLiteDatabase myDb = openOrCreateDatabase("hvac",SQLiteDatabase.OPEN_READWRITE, null);
					Cursor myCursor = myDb.rawQuery("SELECT DoNotEmail FROM Hvac_customer WHERE CustomerID = ?", new String[]{String.valueOf(CustomerID)});
					if(myCursor.moveToNext())
					{
						donotemail = myCursor.getInt(myCursor.getColumnIndex("DoNotEmail"));
					}
					myCursor.close();
					myDb.close();
					
					// Only flag values 1 and 3 let mail be sent; any other value shows
					// TempDialog's alert.
					if(donotemail == 1 || donotemail == 3)
					{
						sendMail();
					}
					else
					{
						TempDialog td = new TempDialog();
						td.alertDoNotEmail(CostBenefitShowReport.this);
					}
				
			break;
			
		case R.id.reset:
			onBackPressed();
			break;			
			
		case R.id.ivDisc1:
			Discription="Compare the estimated repair cost to fix equipment problems today to the cost to replace " +
					"the system and without making the repairs.";
			showDiscription(Discription);
			break;
		case R.id.ivDisc2:
			// These texts embed CurrentSystemLife and EstimatedEnergySavings rounded to whole
			// numbers, so each explanation matches the loaded report.
			Discription="Compare the estimated future repair costs to the future repair costs on the new system for the next " +
					Math.round(CurrentSystemLife) + " years. "
					+ " Most new systems come with a 10 year parts and labor warranty which means "
					+ "there would be no out of pocket expense.";
			showDiscription(Discription);
			break;
		case R.id.ivDisc3:
			Discription="If the decision is to repair, then you can expect to pay the same in energy costs " +
					"for the next " + Math.round(CurrentSystemLife) + " years until your replace your equipment.  Alternatively, " +
					"if you replace your system and realize the "+Math.round(EstimatedEnergySavings)+"% efficiency gains, for the next " +
					 Math.round(CurrentSystemLife) + " years, the energy costs will be much less.";
			showDiscription(Discription);
			break;
		case R.id.ivDisc4:
			Discription="If the decision is to repair, then we take the same equipment cost from the Replace Today column for the " +
					"Today\ufffds Cost question and apply the rate of inflation for the next "+
					Math.round(CurrentSystemLife) + " years.  Alternatively, there is no " +
					"cost to replace the system in "+Math.round(CurrentSystemLife)+" years because it will be purchased today.";
			showDiscription(Discription);
			break;
			
			
		case R.id.ivDisc5:
			Discription="If the decision is to repair, then there are no additional comfort benefits outside of returning your system to normal operating condition.  However, " +
					"with new systems the technology has improved the performance to not only reduce energy consumption, but also reduce noise.  In addition, many systems allow " +
					"you to control operation via the Internet so controlling when to raise or lower the temperature is always at your finger tips.";
			showDiscription(Discription);
			break;
			
		case R.id.ivDisc6:
			Discription="Add the figures in the Repair Today column and compare it to the sum of the figures in the Replace Today column.  If the Repair Today column has a lower total, then " +
					"the numbers indicate the HVAC system should be repaired.  If the Repair Today column has a higher total, then the numbers indicate the HVAC system should be replaced. ";
			showDiscription(Discription);
			break;
					
		default:
			break;
			
		}
		
	}
	/**
	 * Gathers the report's keys and the matching local row ids, then passes them to MailClass with
	 * the report type "cba".
	 */
	private void sendMail() {
		int locID = 0;
		int custID = 0;
		
		// Reads the report's own row id, customer, location and last sync time; if there is no row
		// these stay empty strings, and the lookups below then leave the numeric ids at 0.
		Cursor c = Utls.getDbObject(CostBenefitShowReport.this).rawQuery("SELECT ID, CustomerID, LocationID, LastSyncDate FROM hvac_rvsr_cba_report WHERE ReportID =?", new String[]{ReportID});
		String customerID = "";
		String locationid = "";
		String lastSync = "";
		String ID = "";
		if(c.moveToNext())
		{
			customerID = c.getString(c.getColumnIndex("CustomerID"));
			locationid = c.getString(c.getColumnIndex("LocationID"));
			lastSync = c.getString(c.getColumnIndex("LastSyncDate"));
			ID = c.getString(c.getColumnIndex("ID"));
		}
		
		c.close();
		
		// Translates LocationID and CustomerID into the local ID columns of their tables, which
		// MailClass takes alongside the original keys.
		c = Utls.getDbObject(CostBenefitShowReport.this).rawQuery("select ID from hvac_customer_location where LocationID = ?", new String[]{locationid});
		if(c.moveToNext())
			locID = c.getInt(0);
		c.close();
		
		c = Utls.getDbObject(CostBenefitShowReport.this).rawQuery("select ID from hvac_customer where CustomerID = ?", new String[]{customerID});
		if(c.moveToNext())
			custID = c.getInt(0);
		c.close();
		
		MailClass mclass = new MailClass(CostBenefitShowReport.this, customerID, ReportID, false, "cba", lastSync, ID, locationid, custID, locID, null, null);
		mclass.SendMail(false,false);
	}
	
	public void emailAction(String Email) 
	{
        // Without an active network only an alert is shown; with one, the address goes to a fresh
        // DownloadAsync, which does the sync and send off the UI thread.
        ConnectivityManager conMgr = (ConnectivityManager)this.getSystemService(this.CONNECTIVITY_SERVICE);
        if(conMgr.getActiveNetworkInfo() == null)
        {
        	AlertDialog alertDialog;
    		alertDialog = new AlertDialog.Builder(this).create();
    		alertDialog.setMessage("Please connect to internet in order to send an email.");
    		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,  "OK", new DialogInterface.OnClickListener() 
    		{
    			public void onClick(DialogInterface dialog, int which) 
    			{
    				dialog.dismiss();
    			}
    		});
    			alertDialog.show();
        }
        else
        {
			new DownloadAsync().execute(Email);
		}      
	}
	
	private void showDiscription(String disc)
	{
		AlertDialog alertDialog;
		alertDialog = new AlertDialog.Builder(CostBenefitShowReport.this).create();
		alertDialog.setMessage(disc);
		// The listener is empty because an AlertDialog button already closes the dialog when
		// pressed.
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,  "OK", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
			}
		});
			alertDialog.show();
	}

	/**
	 * Runs the sync-and-mail steps in the background; SynchUtls reports each step's outcome
	 * through callback, which is recorded into type, status and success and reflected in the
	 * dialog's rows.
	 */
	private class DownloadAsync extends AsyncTask<String, String, String> implements SynchUtls.SynchCallback, View.OnClickListener 
	{
		
		Context mContext = CostBenefitShowReport.this;

	      Dialog dialog;
	      TextView TextView1,TextView2,TextView3 ,TextView4,TextView5,TextView6,TextView7;
	      Button btnDone,btnRetry;
	      /**
	       * type and status hold the latest callback values; success starts true for each task and
	       * is only ever set to false, by progressUpdate.
	       */
	      int type = 0,status = 0;
	      boolean success = true;
	      String mail;

	      @Override
	      protected void onPreExecute() 
	      {
	    	  	super.onPreExecute();
	    	  	
	        	// Back press is overridden to do nothing, and outside touches do not cancel, so
	        	// the dialog closes only through Done or Retry.
	        	dialog = new Dialog(mContext){
		        	@Override
		        	public void onBackPressed() {}
	        	};
	        	int widthDp = mContext.getResources().getDimensionPixelSize(R.dimen._500dp);
	      	  	int heightDp = mContext.getResources().getDimensionPixelSize(R.dimen._250dp);
	      	  	WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
	      	  	lp.copyFrom(dialog.getWindow().getAttributes());
	      	  	lp.width = widthDp;
	      	  	lp.height = heightDp;
	      	  	lp.dimAmount=0.8f;
	      	  	
	      	  	dialog.setCanceledOnTouchOutside(false);
	      	  	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	      	  	dialog.setContentView(R.layout.dialog_synch);
	      	  	dialog.getWindow().setBackgroundDrawableResource(R.drawable.border_button);
	      	  	dialog.getWindow().setAttributes(lp);
	      	  	dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	      	  	TextView1 = (TextView) dialog.findViewById(R.id.TextView1);
	      	  	TextView2 = (TextView) dialog.findViewById(R.id.TextView2);
	      	  	TextView3 = (TextView) dialog.findViewById(R.id.TextView3);
	      	  	TextView4 = (TextView) dialog.findViewById(R.id.TextView4);
	      	  	TextView5 = (TextView) dialog.findViewById(R.id.TextView5);
	      	  	TextView6 = (TextView) dialog.findViewById(R.id.TextView6);
	      	  	TextView7 = (TextView) dialog.findViewById(R.id.TextView7);
	      	  	
	      	  	// Only the first three rows are used, one per step run in doInBackground; rows 4
	      	  	// to 6 are hidden, and row 7 is made visible only on success in onPostExecute.
	      	  	TextView1.setText("Synchronizing web and device");
	      	  	TextView2.setText("Synchronizing customer data.");
	      	  	TextView3.setText("Sending mail.");
	      	  	TextView4.setVisibility(View.GONE);
	      	  	TextView5.setVisibility(View.GONE);
	      	  	TextView6.setVisibility(View.GONE);
	      	  	TextView7.setVisibility(View.GONE);
	      	  	
	      	  	btnDone = (Button)dialog.findViewById(R.id.btnDone);
	      	  	btnRetry = (Button)dialog.findViewById(R.id.btnRetry);
	      	  	
	      	  	btnDone.setOnClickListener(this);
	      	  	btnRetry.setOnClickListener(this);
	      	  	
	      	  	dialog.show();
	      }

	      protected String doInBackground(String... aurl) 
	      {
	    	  // The steps run strictly in sequence on the worker thread: clear the sync log, push
	    	  // this report's data, then send the mail to the given address.
	    	  mail = aurl[0];
	    	  SynchUtls synch = new SynchUtls(mContext, this);
	    	  synch.synchDeleteLog();
	    	  synch.synchReportParticularDataForMail(CustomerID, "cba", ReportID);
	    	  synch.sendMail2("cba", CustomerID, ReportID, mail);
	    	  
	          return null;

	      }

	      protected void onProgressUpdate(String... progress) 
	      {
	         
	      }

	      protected void onPostExecute(String unused) 
	      {
	    	  // Runs on the UI thread after all three steps, so success reflects every failure
	    	  // status reported before this point; any failure leaves Retry available next to
	    	  // Done.
	    	  if(success)
	    	  {
	    		  TextView7.setVisibility(View.VISIBLE);
	    		  btnDone.setVisibility(View.VISIBLE);
	    	  }
	    	  else
	    	  {
	    		  btnDone.setVisibility(View.VISIBLE);
	    		  btnRetry.setVisibility(View.VISIBLE);
	    	  }
	      }

		@Override
		public void onClick(View v) 
		{
			switch(v.getId())
			{
				case R.id.btnDone:
					dialog.dismiss();
					break;
					
				case R.id.btnRetry:
					
					 // Retry dismisses the current dialog either way; a new DownloadAsync is
					 // created because an AsyncTask instance can run only once, and the new one
					 // starts with success reset to true.
					 ConnectivityManager conMgr = (ConnectivityManager)CostBenefitShowReport.this.getSystemService(CostBenefitShowReport.this.CONNECTIVITY_SERVICE);
				        if(conMgr.getActiveNetworkInfo() == null)
				        {
				    		dialog.dismiss();
				    		AlertDialog alertDialog;
				    		alertDialog = new AlertDialog.Builder(mContext).create();
				    		alertDialog.setMessage("Please connect to internet in order to synchronize with server...");
				    		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,  "OK", new DialogInterface.OnClickListener() 
				    		{
				    			public void onClick(DialogInterface dialog, int which) 
				    			{
				    				dialog.dismiss();
				    			}
				    		});
			    			alertDialog.show();
				        }
				        else
				        {
				        	dialog.dismiss();
							new DownloadAsync().execute(mail);
						}      
					
					break;

				default:
					break;
			}
			
		}

		@Override
		public void callback(final int type, final int status, String text) 
		{
			
			// SynchUtls may call back from the worker thread, so the fields and views are updated
			// through runOnUiThread.
			CostBenefitShowReport.this.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					DownloadAsync.this.type = type;
					DownloadAsync.this.status = status;
					progressUpdate();
				}
			});
			
		}
		
		public void progressUpdate()
		{
			// Type 5 drives row 1, type 0 row 2 and type 6 row 3; for each, the listed failure
			// statuses clear success and the listed completion status adds a green check. For
			// example, type 6 with status 9 checks the mail row, while type 6 with status 10 marks
			// the run failed; other types or statuses change nothing.
			switch (type) {
			case 5:
				switch (status) {
				case 3:
				case 5:
					success = false;
					break;
				case 7:
					TextView1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_green_check_24x24, 0,0, 0);
					break;
				default:
					break;
				}
				break;
			case 0:
				switch (status) {
				case 3:
				case 5:
					success = false;
					break;
				case 7:
					TextView2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_green_check_24x24, 0,0, 0);
					break;
				default:
					break;
				}
				break;
				
			case 6:
				switch (status)
				{
				case 3:
				case 10:
					success = false;
					break;
				case 9: 
					TextView3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_green_check_24x24, 0,0, 0);
					break;
				default:
					break;
				}
				break;
			
			default:
					break;
			}
		}
	 
	}
	
	// Strips trailing commas and spaces
	public String method(String str) 
    {
        // Removes characters from the end one at a time while the last one is a comma or space, so
        // "a, b, ," becomes "a, b"; a string of only separators becomes "", and the length check
        // stops the loop before charAt can go out of range.
        while (str.length() > 0 && (str.charAt(str.length()-1)==','||str.charAt(str.length()-1)==' '))
        {
           str = str.substring(0, str.length()-1);
        }
        return str;
    }
	
}

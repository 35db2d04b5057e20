/*
 * An Activity that shows a customer's service agreements as a table and opens a dialog for
 * creating a new one. onCreate must set CustomerID before setServiceAgreementsStatus and
 * setServiceAgreementTable run, because both query by it. The table keeps its header row and
 * appends one row per agreement, with in-period agreements first. The status icon comes from the
 * static hasActiveServiceAgreementForCustomer, which compares whole days, while the table compares
 * full timestamps.
 */
package com.britevio.p3phoneapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.britevio.control.util.DealerPriority;
import com.britevio.control.util.Temp;
import com.britevio.ppp.activity.LoginActivity;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ServiceAgreement extends Activity implements View.OnClickListener
{
	public final String TAG = "ServiceAgreement";
	ImageView ivCreateNewServiceAgreement;
	TableLayout tableServiceAgreements;
	TextView tvActiveServiceAgreements;
	Button btnBack;
	TextView tvCustomerName, tvServiceAgreementsStatus;
	/**
	 * Empty until onCreate resolves it through InvoiceUtls, so the query methods must not run
	 * before that.
	 */
	String CustomerID = "";
	/**
	 * Copied from Temp.ActiveLocation once, at creation, and later passed to the create dialog.
	 */
	String LocationID = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.service_agreement);

		LocationID = Temp.ActiveLocation;
		
		// If this starts LoginActivity, this activity is not finished and goes on setting up its
		// views underneath.
		checkTodayLogin();

		TabUtls tabUtls=new TabUtls(this);
		
		tabUtls.setGradient(0xFF7F7F7F,0xFF3F3F3F);
		tabUtls.setTabs(R.id.welcome_tab8);
		
		// set the click listner
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		
		ivCreateNewServiceAgreement = (ImageView)findViewById(R.id.ivCreateNewServiceAgreement);
		tvServiceAgreementsStatus = (TextView)findViewById(R.id.tvServiceAgreementsStatus);
		
		tvActiveServiceAgreements = (TextView)findViewById(R.id.tvActiveServiceAgreements);
		tvCustomerName = (TextView)findViewById(R.id.tvCustomerName);
		tableServiceAgreements = (TableLayout)findViewById(R.id.tableServiceAgreements);
		
		ivCreateNewServiceAgreement.setOnClickListener(this);
		ivCreateNewServiceAgreement.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
		
		// Must come before the status and table calls below, which bind this value into their
		// queries.
		CustomerID = InvoiceUtls.getCustomerID(this);
		
		DealerPriority dealerPriority = new DealerPriority(getApplicationContext());
		tvCustomerName.setText(dealerPriority.getCustomerNamePriorityOrder(CustomerID));
		
		setServiceAgreementsStatus();
		setServiceAgreementTable();
	}
	private void checkTodayLogin() {
		TestAdapter mDbHelper = new TestAdapter(this);
        mDbHelper.createDatabase();
        mDbHelper.open();
        Cursor cursor = mDbHelper.getConfig();
        String LastLoginDate = cursor.getString(cursor.getColumnIndex("LastLoginDate"));
        mDbHelper.close();

        Calendar c = Calendar.getInstance(); 
        int year = c.get(Calendar.YEAR);
        
        // Calendar months start at zero, hence the +1. Neither month nor day is zero-padded, so
        // the stored LastLoginDate must use the same unpadded M/d/yyyy text to match.
        String dt = (c.get(Calendar.MONTH)+1)+"/"+
        				c.get(Calendar.DATE) +"/"+
        				year;
        
        // Any text mismatch, including a different day, opens the login screen.
        if(!LastLoginDate.equals(dt))
        {
        	Intent i = new Intent(getApplicationContext(), LoginActivity.class);
        	startActivity(i);
        }
	}
	public void setServiceAgreementsStatus()
	{
		// Setting the no-agreement icon first means every call ends in one of the two states, even
		// on repeat calls.
		tvServiceAgreementsStatus.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_no_service_agreement_20x20,0);
		
		if(hasActiveServiceAgreementForCustomer(ServiceAgreement.this,CustomerID))
		{
			tvServiceAgreementsStatus.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.customer_active_icon_25x25,0);
		}
	}
	
	public void setServiceAgreementTable()
	{
		SimpleDateFormat dateFormatPresentation = new SimpleDateFormat("MMMM d, yyyy",Locale.US);
		SimpleDateFormat dateFormatStorage = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);
	    
		// "yyyy-MM-dd HH:mm:ss" is fixed width with the largest unit first, so comparing these
		// strings as text in SQL orders them by time. The PeriodFrom and PeriodTo checks rely on
		// this.
		String currentDatetime = dateFormatStorage.format(Calendar.getInstance().getTime());
		
		// Remove all rows except first row
	    TableRow tr1 = (TableRow)tableServiceAgreements.getChildAt(0);
	    // Clearing and then reattaching the header lets this method run again without duplicating
	    // rows.
	    tableServiceAgreements.removeAllViews();
	    tableServiceAgreements.addView(tr1);
		
		ArrayList<Cursor> mCursorsArray=new ArrayList<Cursor>();
		mCursorsArray.clear();
		
		SQLiteDatabase database = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		Cursor cursorActiveServiceAgreements = database.rawQuery("SELECT ServiceAgreementID,"+
																		"ServAgrMasterPID,"+
																		"SystemID,"+
																		"InvoiceID,"+
																		"Years,"+
																		"PeriodFrom,"+
																		"PeriodTo,"+
																		"Amount,"+
																		"EditedDate,"+
																		"CreatedDate"+" FROM hvac_inv_customer_service_agreement WHERE CustomerID = ?  AND PeriodFrom <= ? AND PeriodTo >= ? AND IsCancelled = 0 AND IsDeleted = 0 ORDER BY PeriodFrom ASC",
																		new String[]{String.valueOf(CustomerID), currentDatetime, currentDatetime});
		mCursorsArray.add(cursorActiveServiceAgreements);
		
		// The complement of the first query: rows outside the current period, or cancelled or
		// deleted. Together they cover every agreement exactly once, active first.
		Cursor cursorInactiveServiceAgreements = database.rawQuery("SELECT ServiceAgreementID,"+
																		"ServAgrMasterPID,"+
																		"SystemID,"+
																		"InvoiceID,"+
																		"Years,"+
																		"PeriodFrom,"+
																		"PeriodTo,"+
																		"Amount,"+
																		"EditedDate,"+
																		"CreatedDate"+" FROM hvac_inv_customer_service_agreement WHERE CustomerID = ?  AND (PeriodFrom > ? OR PeriodTo < ? OR IsCancelled = 1 OR IsDeleted = 1) ORDER BY PeriodFrom ASC",
																		new String[]{String.valueOf(CustomerID), currentDatetime, currentDatetime});
		mCursorsArray.add(cursorInactiveServiceAgreements);
		
		int count = 0;
		for(Cursor c: mCursorsArray)
		{
			if(c!=null	&&	c.moveToFirst())
			{
				// count adds up both cursors' sizes, so inactive agreements alone still make the
				// table visible.
				count = count + c.getCount();
				Log.d("count",""+count);
				
				do
				{
					// This variable actually holds ServAgrMasterPID, not the ServiceAgreementID
					// column.
					String ServiceAgreementID=c.getString(c.getColumnIndex("ServAgrMasterPID"));
					Log.d(TAG,"ServAgrMasterPID = "+ServiceAgreementID);
	            	String SystemID=c.getString(c.getColumnIndex("SystemID"));
	            	String InvoiceID=c.getString(c.getColumnIndex("InvoiceID"));
	            	String PeriodFrom=c.getString(c.getColumnIndex("PeriodFrom"));
	            	String PeriodTo=c.getString(c.getColumnIndex("PeriodTo"));
	            	float Amount=c.getFloat(c.getColumnIndex("Amount"));
	            
	            	// Looked up once per row; a missing system leaves the name cell blank.
	            	Cursor cursorSystemName = database.rawQuery("SELECT SystemName FROM hvac_diag_system WHERE SystemID =  ?", new String[]{String.valueOf(SystemID)});
	            	String SystemName="";
	            	if (cursorSystemName != null && cursorSystemName.moveToFirst())
	            	{
	            		SystemName=cursorSystemName.getString(cursorSystemName.getColumnIndex("SystemName"));
	            	}
					
	            	
	            	// Looked up once per row; a missing invoice leaves the number cell blank.
	            	Cursor cursorInvoiceNo = database.rawQuery("SELECT InvoiceNo FROM hvac_inv_invoice_master WHERE InvoiceID =  ?", new String[]{String.valueOf(InvoiceID)});
	            	String InvoiceNo="";
	            	if (cursorInvoiceNo != null && cursorInvoiceNo.moveToFirst())
	            	{
	            		InvoiceNo=cursorInvoiceNo.getString(cursorInvoiceNo.getColumnIndex("InvoiceNo"));
	            	}
	            	
	            	
	            	Date dateFrom = null;
	            	
	            	try 
					{
						// On success, the stored text is replaced by the presentation form: full
						// month name, unpadded day and four-digit year. On a parse error, the raw
						// stored text is shown instead.
						dateFrom = dateFormatStorage.parse(PeriodFrom);
						PeriodFrom = dateFormatPresentation.format(dateFrom);
					} 
	            	catch (ParseException e1)
					{
						e1.printStackTrace();
					}
	            	
	            	Date dateTo = null;
	            	
	            	try 
					{
						dateTo = dateFormatStorage.parse(PeriodTo);
						PeriodTo = dateFormatPresentation.format(dateTo);
					} 
	            	catch (ParseException e1)
					{
						e1.printStackTrace();
					}

	            	// Recomputed in Java for rows of the first query; this ends up agreeing with the SQL
	            	// split. Rows of the second query are never active.
	            	boolean isActive = false;   //If Current Date time is between Period From & Period To
	            	
	            	Calendar now = Calendar.getInstance();

	            	Calendar fromDate = Calendar.getInstance();
	            	fromDate.setTime(dateFrom);
	            	
	            	Calendar toDate = Calendar.getInstance();
	            	toDate.setTime(dateTo);
	            	
	            	// c == cursorActiveServiceAgreements is a reference test; it works because the
	            	// loop walks the same Cursor objects that were added to mCursorsArray.
	            	if(c == cursorActiveServiceAgreements && fromDate.getTimeInMillis() <= now.getTimeInMillis() && toDate.getTimeInMillis() >= now.getTimeInMillis())
	            		isActive = true;
	            	
	            	int TEXT_SIZE = getResources().getDimensionPixelSize(R.dimen.service_agreement_customfielditem_tv_text);
					
	            	TableRow tr = new TableRow(this);
				    tr.setBackgroundColor(android.graphics.Color.WHITE);
				    TableLayout.LayoutParams trLayoutparam = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.WRAP_CONTENT);
				    // The one-pixel bottom margin leaves a gap between consecutive rows.
				    trLayoutparam.setMargins(0,0,0,1);
				    tr.setLayoutParams(trLayoutparam);
				    
	            	TextView tvSystemNameRow = new TextView(this);
				    tvSystemNameRow.setText(SystemName);
				    tvSystemNameRow.setTextSize(TEXT_SIZE);
				    tvSystemNameRow.setPadding(10,10,10,10);
				    tr.addView(tvSystemNameRow);
				    
				    TextView tvPeriodFromRow = new TextView(this);
				    tvPeriodFromRow.setText(PeriodFrom);
				    tvPeriodFromRow.setTextSize(TEXT_SIZE);
				    tvPeriodFromRow.setPadding(10,10,10,10);
				    tr.addView(tvPeriodFromRow);
				    
				    TextView tvPeriodToRow = new TextView(this);
				    tvPeriodToRow.setText(PeriodTo);
				    tvPeriodToRow.setTextSize(TEXT_SIZE);
				    tvPeriodToRow.setPadding(10,10,10,10);
				    tr.addView(tvPeriodToRow);
				    
				    TextView tvInvoiceNoRow = new TextView(this);
				    tvInvoiceNoRow.setText(InvoiceNo);
				    tvInvoiceNoRow.setTextSize(TEXT_SIZE);
				    tvInvoiceNoRow.setPadding(10,10,10,10);
				    tr.addView(tvInvoiceNoRow);
				    
				    ImageView ivActiveInactiveStatusRow = new ImageView(this);
				    // Starts with the inactive image and switches only for active rows, so every
				    // row shows one of the two images.
				    ivActiveInactiveStatusRow.setImageResource(R.drawable.inactive);
				    if (isActive)
				    {
				    	ivActiveInactiveStatusRow.setImageResource(R.drawable.active);
				    }
				    ivActiveInactiveStatusRow.setPadding(10,10,10,10);
				    tr.addView(ivActiveInactiveStatusRow);
				    
				    TextView tvAmountRow = new TextView(this);
				    // The US currency format rounds to cents and groups thousands, so an Amount of
				    // 1234.5 shows as $1,234.50.
				    tvAmountRow.setText(NumberFormat.getCurrencyInstance(Locale.US).format(Amount));
				    tvAmountRow.setTextSize(TEXT_SIZE);
				    tvAmountRow.setGravity(Gravity.RIGHT); 
				    tvAmountRow.setPadding(10,10,10,10);
				    tr.addView(tvAmountRow);

				    tableServiceAgreements.addView(tr);
				}
				while(c.moveToNext());
			}
		}
		// The "none" text appears only when both queries returned no rows; otherwise the heading
		// covers all the listed agreements, inactive ones included.
		if(count==0)
		{
			tvActiveServiceAgreements.setText("No Active Service Agreement");
			tableServiceAgreements.setVisibility(View.GONE);
		}
		else
		{
			tvActiveServiceAgreements.setText("Active Service Agreements");
			tableServiceAgreements.setVisibility(View.VISIBLE);
		}
		database.close();
	}
	
	/**
	 * Static, so other code can use it without this activity; it returns true when at least one
	 * matching row exists.
	 */
	public static boolean hasActiveServiceAgreementForCustomer(Context mContext,String CustomerID)
	{
		SQLiteDatabase database = Utls.getDbObject(mContext);
    	SimpleDateFormat dateFormatStorage = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);
	    
		Calendar mCalendar = Calendar.getInstance();
		
		String currentDate = InvoiceUtls.getCurrentDate();
    	
    	// SQLite's Date() drops the time of day, so an agreement counts for the whole of its first
    	// and last day, unlike the timestamp comparison used for the table.
    	Cursor cursorLabourFields = database.rawQuery("SELECT ServiceAgreementID FROM hvac_inv_customer_service_agreement WHERE CustomerID = ? AND Date(PeriodFrom) <= Date(?) AND Date(PeriodTo) >= Date(?) AND IsCancelled = 0 AND IsDeleted = 0",
    			new String[]{String.valueOf(CustomerID), String.valueOf(currentDate), String.valueOf(currentDate)});
    	
    	// moveToFirst returns false on an empty result, so this gives false without reading any
    	// column.
    	boolean hasServiceAgreement = cursorLabourFields.moveToFirst();
    	cursorLabourFields.close();
    	
    	return hasServiceAgreement;
	}
	
	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
			case R.id.btnBack:
				onBackPressed();
				break;
				
			case R.id.ivCreateNewServiceAgreement:
				// Passes the current system ID, the text "Customer Details" and the location
				// captured in onCreate to the creation dialog.
				ServiceAgreementDialog dialog = new ServiceAgreementDialog(ServiceAgreement.this, InvoiceUtls.getSystemID(getApplicationContext()), "Customer Details",LocationID);
  	      		dialog.show();
				break;
		}
	}
	
}

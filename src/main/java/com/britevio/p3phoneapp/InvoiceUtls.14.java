package com.britevio.p3phoneapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.format.DateUtils;
import com.britevio.model.structure.ServAgr;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class InvoiceUtls
{
	/*
	 * Description : Creating Service Agreement Tune Ups
	 */
	public static long createServiceAgreementTuneUps(Context context,Bundle bundle,ArrayList<String> matchDates)
	{
		SQLiteDatabase dB=Utls.getDbObject(context);
		String serviceAgreementId=bundle.getString("ServiceAgreementID");
                String servAgrMasterPid=bundle.getString("ServAgrMasterPID");
		String yearStr=bundle.getString("Years");
		String sysId=bundle.getString("SystemID");
		String periodFrom = bundle.getString("PeriodFrom");
		// For Fixed agreements the stored TuneUpDate is used. For Flexible ones the date is Period
		// From plus FlexibleDateNum, in months when the recur pattern is "month", otherwise in
		// days. For example, 2023-04-15 with 3 months gives 2023-07-15. A NULL result becomes an
		// empty string, and such rows are skipped below.
		Cursor c=dB.rawQuery("SELECT agreement.DateType, " +
				"(CASE WHEN " +
				"(CASE WHEN agreement.DateType = 'Fixed' THEN dates.TuneUpDate ELSE DATE(?,\"+\" || dates.FlexibleDateNum || \" \" || (CASE WHEN dates.FlexibleDateRecurPattern = 'month' COLLATE NOCASE THEN 'months' ELSE '' END)) END) " +
				"IS NULL THEN '' ELSE " +
				"(CASE WHEN agreement.DateType = 'Fixed' THEN dates.TuneUpDate ELSE DATE(?,\"+\" || dates.FlexibleDateNum || \" \" || (CASE WHEN dates.FlexibleDateRecurPattern = 'month' COLLATE NOCASE THEN 'months' ELSE '' END)) END) " +
				"END) "+
				"AS TuneUpDate ,dates.FlexibleDateNum,dates.TuneUpLabel FROM hvac_inv_service_agreement_tuneup_dates AS dates " +
				"INNER JOIN hvac_inv_service_agreement AS agreement " +
				"ON dates.ServiceAgreementID = agreement.ServiceAgreementID " +
				"WHERE dates.ServiceAgreementID = "+servAgrMasterPid, new String[]{periodFrom, periodFrom});
		ArrayList<ServAgr> arrLstServAgr=new ArrayList<ServAgr>();
		// Period From is read by fixed character positions, so it must be in yyyy-MM-dd form; for
		// example "2023-04-15" gives year 2023, month 4 and day 15.
		int day = Integer.parseInt(periodFrom.subSequence(8,10).toString());
		int month = Integer.parseInt(periodFrom.subSequence(5,7).toString());
		int year = Integer.parseInt(periodFrom.subSequence(0,4).toString());
		ServAgr tuneUp;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		while(c.moveToNext())
		{
			tuneUp = new ServAgr();
			tuneUp.setDate(c.getString(c.getColumnIndex("TuneUpDate")));
			tuneUp.setDateType(c.getString(c.getColumnIndex("DateType")));
			tuneUp.setFlexibleDateNum(c.getInt(c.getColumnIndex("FlexibleDateNum")));
			tuneUp.setTuneUpLabel(c.getString(c.getColumnIndex("TuneUpLabel")));
			arrLstServAgr.add(tuneUp);
		}
		c.close();
		 int year_diff = Integer.parseInt(yearStr);
		 
    	long rows=0;
    	for(ServAgr serv:arrLstServAgr)
    	{
    		String dateStr=serv.getDate();
    		String dateType=serv.getDateType();
    		int flexDatNum = serv.getFlexibleDateNum();
    		String tuneUpLabel = serv.getTuneUpLabel();
    		if(!dateStr.trim().isEmpty())
    		{
    			// true when the tune-up date falls after the Period From date within its year
    			boolean temp3 = false;
				int j = 0;
	    		// Keeps "-MM-dd" from the tune-up date so that the same month and day can be
	    		// placed into any year.
	    		String tempStrDate = dateStr.substring(4);

	    		String day_temp = dateStr.subSequence(8,10).toString();
	    		String mon_temp = dateStr.subSequence(5,7).toString();
	    		int days = 0;
	    		String new_date = "";
	    		try
	    		{
	    		String str = String.valueOf(year) + tempStrDate;
	
	    		//Comparing the tune-up date in the Period From year with the Period From Date
	    		Date d1 = formatter.parse(str);
				   	// Month and day are not zero-padded here, for example "2023-4-5"; the lenient
				   	// default parse still reads this as April 5.
				   	String str2 = String.valueOf(year) + "-" + month + "-" + day;
				   	Date d2 = formatter.parse(str2);
	
				   	// A tune-up falling on or before Period From has already passed in the first
				   	// year, so its first occurrence is taken one year later (days starts at 1).
				   	if(d1.before(d2) || d1.equals(d2))
					{
						days = 1;
						temp3= false;
					}
					else
					{
						days = 0;
						temp3 = true;
					}
	
					// With years = 2 and a tune-up after Period From, years year and year+1 are
					// generated; if it falls on or before Period From, year+1 and year+2 are
					// generated instead.
					while(temp3 ? days < year_diff : days <= year_diff) //Iterates till the no.of years instructs b/w Period form and Period to
					{
						int n = 0;
						// When the offset is zero, the j counter makes the years start at the
						// Period From year.
						if(!temp3 && flexDatNum==0 && dateType.equalsIgnoreCase("Flexible"))  // flexible tune-ups without an offset start in the Period From year
							{
								n= year + j;
								j++;
							}
						else if(d1.equals(d2) && !dateType.equalsIgnoreCase("Flexible"))
						{
							// An exact match on Period From counts back one year, so the first
							// tune-up falls on Period From itself.
							n= (year+days-1);
						}
						else
						{
							n= (year+days);
						}
						
						// Divisibility by 4 is the only leap test used. For example, a 02-29 date
						// becomes 03-01 in 2023, but stays 02-29 in 2024.
						if(n%4 != 0) //not a leap year
						{
							if(day_temp.equals("29") && (mon_temp.equals("02") || mon_temp.equals("2")))
							{
								new_date = String.valueOf(n) + "-03" + "-" + "01";
							}
							else
							new_date = String.valueOf(n) + "-" + mon_temp + "-" + day_temp;
						}
						else
						{
							new_date = String.valueOf(n) + "-" + mon_temp + "-" + day_temp;
						}
						// This key has the form "<SystemID>|yyyy-MM-dd" and is compared against
						// matchDates to mark the tune-up as already completed.
						String sysDateSvcAgr= sysId+"|"+new_date;
						//detect if already sync and tuneup is already exist.
						String tuneUpId =UUID.randomUUID().toString();
						// Checking for an existing row with the same agreement, date and label
						// stops a repeated run from inserting duplicates.
						if(!isTuneUpExists(dB, serviceAgreementId, new_date,tuneUpLabel))
						{
							ContentValues values=new ContentValues();
							values.put("TuneUpID", tuneUpId);
							values.put("ServAgrID",serviceAgreementId);
							values.put("TuneupDate",new_date);
							values.put("CreatedDate",getCurrentDateTime());
							values.put("EditedDate",getCurrentDateTime());
							if(matchDates!=null )
							{
								if(matchDates.contains(sysDateSvcAgr)){
									values.put("TuneupCompletedStatus", 1);
									values.put("TuneupCompletedDate",getCurrentDateTime());
								}
							}
							values.put("TuneUpLabel", tuneUpLabel);
							// insert returns the new row id, or -1 on failure, so rows holds the
							// sum of the row ids and not the number of rows inserted.
							rows +=dB.insert("hvac_inv_customer_service_agreement_tuneup", null, values);

						}
					
						days++;
					} }catch (Exception e) 
					{
						e.printStackTrace();
					}
    			        			
    		}
    	}
    	
    	// Updating Tunups Labels
    	String sql="SELECT * FROM hvac_inv_customer_service_agreement_tuneup WHERE ServAgrID=? ORDER BY TuneupDate";
    	int tuneUpCount=0;
    	Cursor cursor=dB.rawQuery(sql, new String[]{serviceAgreementId});
    	while(cursor.moveToNext())
    	{
    		tuneUpCount++;
    		String tuneUpID=cursor.getString(cursor.getColumnIndex("TuneUpID"));
    		String tuneUpLabel=cursor.getString(cursor.getColumnIndex("TuneUpLabel"));
    		if(tuneUpLabel.isEmpty())
    		{	
    			ContentValues values=new ContentValues();
    			values.put("TuneUpLabel", "Tune up#"+tuneUpCount);
    			dB.update("hvac_inv_customer_service_agreement_tuneup", values, "TuneUpID=?", new String[]{tuneUpID});    			
    		}
    		
    	}
    	cursor.close();
    		
	return rows;
	}
	
	/**
	 * Returns true when at least one row matches the agreement, the date string and the label
	 * exactly.
	 */
	public static boolean isTuneUpExists(SQLiteDatabase dB,String servAgreement, String date,String tuneUpLabel)
	{
		String selectSql="SELECT ServAgrID FROM hvac_inv_customer_service_agreement_tuneup WHERE ServAgrID = ? AND TuneupDate=? AND TuneUpLabel=?";
		Cursor cursor=dB.rawQuery(selectSql,new String[]{servAgreement,date,tuneUpLabel});
		boolean isExists=false;
		if(cursor.getCount()>0)
		{
			isExists=true;
		}
		cursor.close();
		return isExists;
	}

	/**
	 * Returns true if the selected day has a displayable schedule. Filtering is by all listed
	 * technicians or by the current technician, and it skips cancelled calls unless the dealer
	 * chooses to show them.
	 */
	public static boolean checkScheduleAvailable(Context con, Calendar selectedDate) {
		boolean isScheduleAvailable = false;
		SQLiteDatabase dB = Utls.getDbObject(con);
		String selectSQL="Select ScheduleID from hvac_inv_schedule where Date(ScheduleDate) = " +
				"'"+(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selectedDate.getTime()))+"' " +
				"AND DataStatus = 2 AND IsDispCal = 1 ";
		if(Technician.getInstance(con).getIsDisplayMultiTechCalendar() == 1 && InvoiceUtls.checkIsAllowMultiTech(con) == 1)
			selectSQL += " AND TechnicianID IN (SELECT ID from hvac_schedule_technician)";
		else
			selectSQL += " AND TechnicianID='"+Technician.getInstance(con).getID()+"'";
		if (Dealer.getInstance(con).getIsDispCancelCallsInCal() == 0) 
				selectSQL += " AND IsCancelled = 0";
		    
		Calendar calCurrentDate = Calendar.getInstance();
		// For past days other than today, a schedule older than the technician's past-day limit
		// does not count. Since ScheduleDate already equals the selected day, this makes such days
		// report no schedule.
		if (selectedDate.getTime().before(calCurrentDate.getTime())) {
			if(!DateUtils.isToday(selectedDate.getTimeInMillis()))
		    	selectSQL += " AND date (ScheduleDate) >= date(date('now'),'-"+Technician.getInstance(con).getAllCallPastDayNo()+" days')";
		} 
	
		Cursor c = dB.rawQuery(selectSQL, null);
		if (c.moveToFirst()) {
			isScheduleAvailable = true;
		}
		c.close();
		return isScheduleAvailable;
	}
	public static boolean checkScheduleAvailableForTec(Context context, Calendar calNow) {
	boolean isScheduleAvailable = false;
	// A null calNow means today.
	Calendar calToday=calNow;
	if(calNow==null)
		calToday = Calendar.getInstance();  
	String todayDate=(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calToday.getTime()));
	String selectSQL="Select ScheduleID from hvac_inv_schedule where Date(ScheduleDate) = ? AND DataStatus = 2 AND IsDispCal = 1 " +
					" AND TechnicianID ='"+Technician.getInstance(context).getID()+"'";
	if (Dealer.getInstance(context).getIsDispCancelCallsInCal() == 0) 
		selectSQL += " AND IsCancelled = 0";
		
	SQLiteDatabase dB = Utls.getDbObject(context);
	Cursor c = dB.rawQuery(selectSQL, new String[]{todayDate});
	if (c.getCount()>0) 
	{
		isScheduleAvailable = true;
	c.close();
	return isScheduleAvailable;
	}
	c.close();
return false;
}
	
	
	/*
	 * Description : Checks whether the proposal option contains equipment without an included repair task
	 */
	public static boolean checkIfEquipmentExistInOption(Context context, String optionID) {
		SQLiteDatabase dB = Utls.getDbObject(context);
		// The fallback opens the "hvac" database directly when the shared handle is missing or
		// closed.
		if(dB == null || !dB.isOpen())
		    dB = context.openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
		
		String selectSQL = "SELECT PropEqID FROM esm_proposal_equipment WHERE IsRepairTaskIncluded = 0 AND ProposalOptionID=?";
		Cursor c = dB.rawQuery(selectSQL, new String[]{String.valueOf(optionID)});
		// The loop body runs at most once; any matching row is enough.
		while(c.moveToNext()) {
			c.close();
			return true;
		}
		c.close();
		return false;
	}
	
	/**
	 * Description : Get The Technician Name from hvac_schedule_technician based on the techId and  returns the value.
	 */
	
	public static String getTechName(Context context,String tech_id)
	{
		String tech_Name="";
		SQLiteDatabase dB=Utls.getDbObject(context);
		String selectSQL="select Name from hvac_schedule_technician WHERE  ID=?";
		Cursor c=dB.rawQuery(selectSQL, new String[]{String.valueOf(tech_id)});
		// Returns the name from the first matching row, or "" when no row matches.
		while(c.moveToNext())
		{
			tech_Name=c.getString(c.getColumnIndex("Name"));
			c.close();
			return tech_Name;
		}
		c.close();
		return tech_Name;	
	}

	
	/**
	 * Desc: To check whether the Discount Percentage is need to display in btn labels in Invoice item
	 * @return 0 or 1
	 */
	public static int IsDisplaySADiscPercInv(Context con,String ServAgrID)
	{
		// Defaults to 1, meaning display, when the agreement row is not found.
		int IsDisplayDiscPerc = 1;
		SQLiteDatabase dB = Utls.getDbObject(con);
		Cursor c = dB.rawQuery("SELECT IsDisplayDiscPerc FROM hvac_inv_service_agreement WHERE ServiceAgreementID = ?", new String[]{ServAgrID});
		if(c.getCount() > 0)
		{
			if(c.moveToFirst())
				IsDisplayDiscPerc = c.getInt(c.getColumnIndex("IsDisplayDiscPerc"));
		}
		
		c.close();
		return IsDisplayDiscPerc;
	}

	/*
	Function: Save Delete Details
	Description: Logs the details of a deleted record in hvac_delete_details
	 */
	 	public static void saveDeleteDetails(Context con,Bundle bundle)
	{
		try {
			SQLiteDatabase dB = Utls.getDbObject(con);
			ContentValues values = new ContentValues();
			values.put("LogID", UUID.randomUUID().toString());
			values.put("DealerID", Dealer.getInstance(con).getID());
			values.put("MemberID", Technician.getInstance(con).getID());
			values.put("MemberName", Technician.getInstance(con).getName());
			values.put("DeleteDateTime", getCurrentDateTime());
			values.put("Category", bundle.getString("Category",""));
			values.put("DeletedPrimaryID", bundle.getString("DeletedPrimaryID","0"));
			values.put("DeletedDetails", bundle.getString("DeletedDetails", ""));
			values.put("WebSyncFlag", 0);
			dB.insert("hvac_delete_details", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 	
	 	/**
	 	 * Turns the placeholder words back into their characters. The form with a trailing space
	 	 * is replaced first, so that " replacebreak " does not leave a stray space behind.
	 	 */
	 	public String findAndReplace(String str)
	 	{
	 		String result="";
	 		result =str;
	 		if(result.isEmpty())
	 			return result;
	 		result = result.replace(" replacebreak ", "\r\n");
	 		result = result.replace(" replacebreak","\r\n");
	
	 		result = result.replace(" replaceforwardslash ", "/");
	 		result = result.replace(" replaceforwardslash", "/");
	
	 		result = result.replace(" replacesinglequote ", "'");
	 		result = result.replace(" replacesinglequote", "'");
	
	 		result = result.replace(" replaceambersand ", "&");
	 		result = result.replace(" replaceambersand", "&");
	
	 		return result;
	 	}
	 
	 	
	/**
	 * Returns the first billing location of the customer, or "" when there is none.
	 */
	public static String getBillingLocationId(Context context,String customerId)
	{
		String locId="";
		SQLiteDatabase dB=Utls.getDbObject(context);
		String selectSQL="select LocationID from hvac_customer_location WHERE  IsBilling = 1 AND CustomerID=?";
		Cursor c=dB.rawQuery(selectSQL, new String[]{String.valueOf(customerId)});
		while(c.moveToNext())
		{
			locId=c.getString(c.getColumnIndex("LocationID"));
			c.close();
			return locId;
		}
		c.close();
		return locId;	
	}
	/**
	 * Returns the custom name of an invoice status, or the given status when no custom name exists.
	 */
	public static String getInvoiceCustomStatus(Context context,String InvStatus)
	{
		String invoiceStatusNew="";
		SQLiteDatabase dB=Utls.getDbObject(context);
		String selectSQL="SELECT CustomStatusName FROM hvac_invoice_custom_status WHERE OriginalStatusName = ?";
		Cursor c=dB.rawQuery(selectSQL, new String[]{String.valueOf(InvStatus)});
		// When there is no custom mapping, the original status text is passed through unchanged.
		if(c.getCount()>0 && c.moveToNext()){
			invoiceStatusNew = c.getString(c.getColumnIndexOrThrow("CustomStatusName"));
		}else
			invoiceStatusNew = InvStatus;
		c.close();
		return invoiceStatusNew;
	}
	
	public static boolean hasActiveServiceAgreementForCustomer(Context con,String CustomerID)
	{
		SQLiteDatabase dB=Utls.getDbObject(con);
		// A period counts as active when today's date falls inclusively between PeriodFrom and
		// PeriodTo.
		String selectSQL="SELECT ServiceAgreementID FROM hvac_inv_customer_service_agreement" +
			 " WHERE CustomerID = ?" +
			" AND Date(PeriodFrom) <= Date('now') AND Date(PeriodTo) >= Date('now') AND IsCancelled = 0 AND IsDeleted = 0";
	    Cursor cursor=dB.rawQuery(selectSQL, new String[]{String.valueOf(CustomerID)});
		boolean isExists=cursor.moveToFirst();
		cursor.close();
		return isExists;
	}

	public static String getServiceAgreementIdIfExist(Context con,String sysID)
	{
		String ServiceAgreementID = "";
		String currentDate=getCurrentDate();
		SQLiteDatabase dB=Utls.getDbObject(con);
		// The date is checked against getCurrentDate() instead of SQLite's 'now'. If several
		// agreements match, the first row wins.
		String selectSQL="SELECT ServiceAgreementID FROM hvac_inv_customer_service_agreement" +
			 " WHERE Date(PeriodFrom) <= Date('"+ currentDate +
			"') AND Date(PeriodTo) >= Date('"+currentDate+"') AND SystemID = ?"+ 
				" AND IsCancelled = 0 AND IsDeleted = 0 ";
	    Cursor cursor=dB.rawQuery(selectSQL, new String[]{String.valueOf(sysID)});
	    if(cursor.moveToFirst()){
	    	ServiceAgreementID = cursor.getString(cursor.getColumnIndex("ServiceAgreementID")).trim();
		}
		cursor.close();
		return ServiceAgreementID;
	}


	/*
	 * Desc : Check if any repair task is selected in option
	 */
	public static boolean checkIfRepairTaskExistInOption(Context context, String optionID) {
		SQLiteDatabase dB = Utls.getDbObject(context);
		String selectSQL = "SELECT PropEqID FROM esm_proposal_equipment WHERE IsRepairTaskIncluded = 1 AND ProposalOptionID=?";
		Cursor c = dB.rawQuery(selectSQL, new String[]{String.valueOf(optionID)});
		while(c.moveToNext()) {
			c.close();
			return true;
		}
		c.close();
		return false;
	}
	/*
	* Desc: changes the invoice status to Complete & Not Paid if it is Complete & Paid.
	*/
	public static void ChangeInvoiceStatusIfCompleteAndPaid(Context con, String  invoiceId) {
		SQLiteDatabase db=Utls.getDbObject(con);
		 String  selectSql="SELECT ID FROM hvac_inv_invoice_master WHERE InvoiceStatus = 'Complete & Paid' AND InvoiceID=?";
		
		Cursor cursor=db.rawQuery(selectSql, new String[]{String.valueOf(invoiceId)});
		 // Only an invoice that is currently "Complete & Paid" is downgraded; any other status is
		 // left as it is.
		 if(cursor.moveToNext()){
			 String	invoiceUpdateSql="UPDATE hvac_inv_invoice_master SET InvoiceStatus = 'Complete & Not Paid' , IsComplete = '0' WHERE InvoiceID = ?";
		          db.execSQL(invoiceUpdateSql, new Object[]{String.valueOf(invoiceId)});
		          cursor.close();
		 	  	  }
		 
	cursor.close();
		
	}

    public static String getTechTagPermission(Context ctx) {
	SQLiteDatabase dB = Utls.getDbObject(ctx);
	String selectQuery = "Select Permission from hvac_tech_permission where Module='TAG_PERMISSION'";
	Cursor cursor = dB.rawQuery(selectQuery, null);
	String techTagPermission;
	// "0000" is the default permission string when the row or column is missing.
	if (cursor.moveToFirst()) {
	    try {
		techTagPermission = cursor.getString(cursor
			.getColumnIndexOrThrow("Permission"));
	    } catch (Exception e) {
		techTagPermission="0000";
		e.printStackTrace();
	    }
	}else
	    techTagPermission="0000";
	cursor.close();
	return techTagPermission;
    }
}

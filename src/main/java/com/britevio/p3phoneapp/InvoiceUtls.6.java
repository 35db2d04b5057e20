package com.britevio.p3phoneapp;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import com.britevio.ppp.Webservices.UpdateInvoiceProposalCount;

/**
 * Lookups for sales tax, dealer settings, billing terms and the unsynced-data checks, all read
 * from the local SQLite database.
 */
public class InvoiceUtls 
{
    /**
     * Returns the active tax row for the code. If there is none, it returns the dealer's default
     * rate instead, so callers always get "TaxRate" and "SalesTaxApplicableFor".
     */
    public static Bundle getSalesTaxDetails(Context ctxt,String salesTaxCode)
    {
    	Bundle bnd = new Bundle();
    	// The code is built into the SQL text, so single quotes are doubled to keep it one string
    	// literal; O'Neil becomes 'O''Neil'.
    	Cursor cursor = Utls.getDbObject(ctxt)
    			.rawQuery("SELECT ID, TaxCode, TaxDescription, " +
    					"TaxRate, TaxStatus, ApplicableOnly, SalesTaxApplicableFor FROM " +
    					"hvac_sales_tax_master WHERE " +
    					"TaxStatus = 1 AND TaxCode = '"+salesTaxCode.replace("'", "''")+"'", null);
    	if(cursor!=null && cursor.moveToFirst())
    	{
    		bnd.putInt("ID", cursor.getInt(cursor.getColumnIndex("ID")));
    		bnd.putString("TaxCode", cursor.getString(cursor.getColumnIndex("TaxCode")));
    		bnd.putString("TaxDescription", cursor.getString(cursor.getColumnIndex("TaxDescription")));
    		bnd.putFloat("TaxRate", cursor.getFloat(cursor.getColumnIndex("TaxRate")));
    		bnd.putString("ApplicableOnly", cursor.getString(cursor.getColumnIndex("ApplicableOnly")));
    		bnd.putString("SalesTaxApplicableFor", cursor.getString(cursor.getColumnIndex("SalesTaxApplicableFor")));
    		cursor.close();
    	}else{
    		// The fallback Bundle carries only "TaxRate" and "SalesTaxApplicableFor". "ID",
    		// "TaxCode", "TaxDescription" and "ApplicableOnly" are absent. If the dealer table is
    		// empty too, the rate reads as 0.0 and the applicable-for value as null.
    		Bundle salesTaxSettings = InvoiceUtls.getDealerSalesTaxSettings(ctxt);
    		bnd.putFloat("TaxRate", salesTaxSettings.getFloat("DefaultSalesTaxPercentage"));
    		bnd.putString("SalesTaxApplicableFor", salesTaxSettings.getString("SalesTaxApplicableFor"));
    	}
    	return bnd;
    }
    
    /**
     * Unlike getSalesTaxDetails, this has no dealer fallback. Callers must handle a null return.
     */
    public static Bundle getSalesTaxFromLocation(Context ctxt,String locid)
    {
    	Bundle bnd = new Bundle();
    	// The tax code comes from the customer location and is bound as a parameter, so no quoting
    	// is needed here.
    	final String salesTaxCode = getSalesTaxCodeFromCusLoc(ctxt,locid);
    	Cursor cursor = Utls.getDbObject(ctxt)
    			.rawQuery("SELECT ID, TaxCode, TaxDescription, " +
    					"TaxRate, TaxStatus, ApplicableOnly," +
    					" SalesTaxApplicableFor FROM hvac_sales_tax_master WHERE " +
    					"TaxStatus = 1 AND TaxCode = ?", new String[]{salesTaxCode});
    	if(cursor!=null && cursor.moveToFirst())
    	{
    		bnd.putInt("ID", cursor.getInt(cursor.getColumnIndex("ID")));
    		bnd.putString("TaxCode", cursor.getString(cursor.getColumnIndex("TaxCode")));
    		bnd.putString("TaxDescription", cursor.getString(cursor.getColumnIndex("TaxDescription")));
    		bnd.putFloat("TaxRate", cursor.getFloat(cursor.getColumnIndex("TaxRate")));
    		bnd.putString("ApplicableOnly", cursor.getString(cursor.getColumnIndex("ApplicableOnly")));
    		bnd.putString("SalesTaxApplicableFor", cursor.getString(cursor.getColumnIndex("SalesTaxApplicableFor")));
    		cursor.close();
    	}else
    	{
    		// Null, not an empty Bundle, signals that the location has no active tax code.
    		bnd = null;
    	}
    	return bnd;
    }
    
    /**
     * Reads only the first dealer row. With no rows, the Bundle is empty, so its getters return
     * false, 0.0 and null.
     */
    public static Bundle getDealerSalesTaxSettings(Context ctxt)
    {
    	Bundle bnd = new Bundle();
    	Cursor cursor = Utls.getDbObject(ctxt)
                .rawQuery("SELECT IsDisplaySalesTax, IsSalesTax, IsSalesTaxFixed, DefaultSalesTaxPercentage, " +
                		"SalesTaxApplicableFor FROM dealer", null);
    	if(cursor.moveToFirst())
    	{
    		// Only a stored 1 counts as true; any other value, including NULL read as 0, is false.
    		boolean isDisplaySalesTax = (cursor.getInt(cursor.getColumnIndex("IsDisplaySalesTax"))==1)?true:false;
    		boolean isSalesTax = (cursor.getInt(cursor.getColumnIndex("IsSalesTax"))==1)?true:false;
    		boolean isSalesTaxFixed = (cursor.getInt(cursor.getColumnIndex("IsSalesTaxFixed"))==1)?true:false;
    		float defaultSalesTaxPercentage = cursor.getFloat(cursor.getColumnIndex("DefaultSalesTaxPercentage"));
    		String salesTaxApplicableFor = cursor.getString(cursor.getColumnIndex("SalesTaxApplicableFor"));
    		
    		bnd.putBoolean("IsDisplaySalesTax", isDisplaySalesTax);
    		bnd.putBoolean("IsSalesTax", isSalesTax);
    		bnd.putBoolean("IsSalesTaxFixed", isSalesTaxFixed);
    		bnd.putFloat("DefaultSalesTaxPercentage", defaultSalesTaxPercentage);
    		bnd.putString("SalesTaxApplicableFor", salesTaxApplicableFor);
    		
    	}
    	cursor.close();
    	return bnd;
    }
    
    /**
     * True when the customer has a non-empty work or personal email. An unknown customer gives
     * false.
     */
    public static boolean hasEmailAddressForCustomer(Context ctx,String customerID)
    {
    	boolean hasEmail = false;
    	Cursor cursor = Utls.getDbObject(ctx)
                .rawQuery("SELECT EmailWork, EmailPersonal FROM Hvac_customer WHERE CustomerID = ?",
                		new String[]{String.valueOf(customerID)});
    	if(cursor!=null && cursor.moveToFirst())
    	{
    		String workEmail = cursor.getString(cursor.getColumnIndex("EmailWork"));
    		String personalEmail = cursor.getString(cursor.getColumnIndex("EmailPersonal"));
    		// An empty string is treated the same as NULL: no address.
    		if((workEmail!=null && !workEmail.equals("")) || (personalEmail!=null && !personalEmail.equals("")))
    		{
    			hasEmail = true;
    		}
    	}
    	cursor.close();
    	return hasEmail;
    }
    
	/**
	 * Returns the first row's label, or "" when repair_task_heading has no rows.
	 */
	public static String getPrefferredAmountLabel(Context ctx)
    {
    	String label = "";
    	Cursor cursor = Utls.getDbObject(ctx)
                .rawQuery("SELECT Preferred_Customer FROM repair_task_heading", null);
    	if(cursor.moveToFirst())
    	{
    		label = cursor.getString(cursor.getColumnIndex("Preferred_Customer"));
    	}
    	cursor.close();
    	return label;
    }
    
    /**
     * Only undeclined cart lines of type 'Service Agreement' count. The query checks existence
     * only, never the contents.
     */
    public static boolean hasServiceAgreementItemInInvoice(Context ctx,String invoiceID)
    {
    	boolean hasItems = false;
    	Cursor cursor = Utls.getDbObject(ctx)
                .rawQuery("SELECT CartID FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND " +
                		"ItemType = 'Service Agreement' AND IsDeclined = 0", new String[]{String.valueOf(invoiceID)});
    	if(cursor==null || cursor.getCount()==0)
    	{
    		
    	}else
    	{
    		hasItems = true;
    		cursor.close();
    	}
    	return hasItems;
    }

    public static void updateDiagAndInvoiceCount(Context context) 
    {
		 final ConnectivityManager connMgr = (ConnectivityManager) 
				 context.getSystemService(Context.CONNECTIVITY_SERVICE);
		 final NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
		 // This checks only that an active network entry exists, not that it is connected. The
		 // async update is skipped entirely when offline.
		 if(activeNetwork!=null)
		 {
			 new UpdateDaigAndInvCountAsync(context).execute();
		 }
	}
    
    public static void updateInvoiceProposalCounter(Context ctxt)
    {
    	final ConnectivityManager connMgr = (ConnectivityManager) 
   			 ctxt.getSystemService(Context.CONNECTIVITY_SERVICE);
    	final NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
    	// Same network gate as updateDiagAndInvoiceCount. The counter update is not queued for
    	// later when offline.
    	if(activeNetwork!=null)
    	{
    		new UpdateInvoiceProposalCount(ctxt).updateRefCount();
    	}
    }
    
    /**
     * Returns the customer's billing term. If the customer has none, or it matches no term, the
     * term with BillingTermID 1 is used. If even that is missing, the Bundle is empty.
     */
    public static Bundle getBillingTerm(Context ctxt,String CustomerID)
    {
    	Bundle bnd = new Bundle();
    	SQLiteDatabase db = Utls.getDbObject(ctxt);
    	// The CustomerID test sits in the ON clause. With an inner join this filters the same as a
    	// WHERE clause.
    	Cursor cursor = db.rawQuery("SELECT customer.BillingTermID, billingTerms.BillingTermName FROM "
    			+ "Hvac_customer AS customer JOIN hvac_inv_billing_terms AS billingTerms ON"
    			+ " customer.BillingTermID = billingTerms.BillingTermID AND "
    			+ "customer.CustomerID = ?", new String[]{String.valueOf(CustomerID)});
    	if(cursor.moveToFirst())
    	{
    		int BillingTermID = cursor.getInt(cursor.getColumnIndex("BillingTermID"));
    		String BillingTermName = cursor.getString(cursor.getColumnIndex("BillingTermName")).trim();
    		bnd = new Bundle();
    		bnd.putInt("BillingTermID", BillingTermID);
    		bnd.putString("BillingTermName", BillingTermName);
    	}else
    	{
    		// The first cursor is reassigned without being closed. Only this second cursor reaches
    		// the close below.
    		cursor = db.rawQuery("SELECT BillingTermID, BillingTermName FROM hvac_inv_billing_terms " +
    				"WHERE BillingTermID = '1'", null);
    		if(cursor.moveToFirst())
        	{
        		int BillingTermID = cursor.getInt(cursor.getColumnIndex("BillingTermID"));
        		String BillingTermName = cursor.getString(cursor.getColumnIndex("BillingTermName")).trim();
        		bnd = new Bundle();
        		bnd.putInt("BillingTermID", BillingTermID);
        		bnd.putString("BillingTermName", BillingTermName);
        	}
    	}
    	cursor.close();
    	return bnd;
    }
    
    public static boolean isAcceptDownPayment(Context ctxt)
    {
    	boolean isAcceptDownPayment = false;
    	Cursor cursor = Utls.getDbObject(ctxt)
                .rawQuery("SELECT IsAcceptDownPayment FROM dealer", null);
    	if(cursor.moveToFirst())
    	{
    		if(cursor.getInt(cursor.getColumnIndex("IsAcceptDownPayment"))==1)
    		{
    			isAcceptDownPayment = true;
    		}
    	}
    	cursor.close();
    	return isAcceptDownPayment;
    }

    /**
     * The result keys are "isDisplayLatestApptOnly", with a lowercase i, and "DisplayNoOfApts".
     * Both are absent when the dealer table is empty.
     */
    public static Bundle isDisplayLatestApptOnly(Context ctxt)
    {
        Bundle bnd = new Bundle();
    	Cursor cursor = Utls.getDbObject(ctxt)
                .rawQuery("SELECT IsDisplayLatestApptOnly,DisplayNoOfApts FROM dealer", null);
    	if(cursor.moveToFirst())
    	{
    		bnd.putBoolean("isDisplayLatestApptOnly", (cursor.getInt(cursor.getColumnIndex("IsDisplayLatestApptOnly"))==1));
            bnd.putInt("DisplayNoOfApts",cursor.getInt(cursor.getColumnIndex("DisplayNoOfApts")));
    	}
    	cursor.close();
    	return bnd;
    }

    /**
     * True when any table tied to the customer has at least one row not yet sent to the web. The
     * subquery counts are summed into one "Count" column.
     */
    public static boolean hasNonSynchItems(Context ctxt,String CustomerID)
    {
    	SQLiteDatabase db = Utls.getDbObject(ctxt);
    	// rawQuery cannot bind a null argument, so null becomes "". An empty ID matches no rows,
    	// so the result is false.
    	CustomerID = ((CustomerID==null)? "":CustomerID);
    	boolean hasNonSyncItems = false;
        // There are 14 placeholders, all bound to CustomerID. Adding or removing a subquery needs
        // a matching change to the argument array. In the CASE tests, a missing signature, image
        // or initials counts as synced (1), so only the owning row's flag decides. The AND chain
        // is 0 when any part is 0. The LEFT JOIN counts a report once per image row, but only
        // whether Count is above zero is used.
        Cursor cursor = db.rawQuery("SELECT ((SELECT COUNT(*) FROM hvac_customer WHERE WebSynchFlag = 0 AND CustomerID = ?)" +
        		"+ (SELECT COUNT(*) FROM hvac_diag_system WHERE WebSynchFlag = 0 AND CustomerID = ?)" +
        		" + (SELECT COUNT(*) FROM hvac_customer_filter_size WHERE WebSynchFlag = 0 AND CustomerID = ?)" +
        		" + (SELECT COUNT(*) FROM hvac_diag_equipment WHERE WebSynchFlag = 0 AND CustomerID = ?)" +
        		" + (SELECT COUNT(*) FROM hvac_diag_equipment_image WHERE WebSynchFlag = 0 AND EquipmentID IN (SELECT EquipmentID FROM hvac_diag_equipment WHERE CustomerID=?))" +
        		" + (SELECT COUNT(*) FROM hvac_inv_customer_service_agreement WHERE WebSynchFlag = 0 AND CustomerID = ?)" +
        		" + (SELECT COUNT(*) FROM hvac_diag_report AS ReportTbl LEFT JOIN hvac_diag_image AS DiagImgTbl ON DiagImgTbl.ReportID = ReportTbl.ReportID WHERE ((CASE WHEN (SignaturImgName IS NULL OR SignaturImgName = '') THEN 1 ELSE SignaturImgNameSyncStatus END) AND (CASE WHEN (DiagImgTbl.ReportID IS NULL OR DiagImgTbl.ReportID='') THEN 1 ELSE DiagImgTbl.WebSynchFlag END) AND ReportTbl.WebSynchFlag) = 0 AND ReportTbl.CustomerID = ?) " +
        		" + (SELECT COUNT(*) FROM hvac_rvsr_scorecard_report WHERE WebSynchFlag = 0 AND CustomerID = ?)" +
        		" + (SELECT COUNT(*) FROM hvac_rvsr_cba_report WHERE WebSynchFlag = 0 AND CustomerID = ?) "+
        		"+ (SELECT COUNT(*) FROM hvac_customer_notes WHERE WebSynchFlag = 0 AND CustomerID = ?) " +
        		"+ (SELECT COUNT(*) FROM esm_proposal_master WHERE ((CASE WHEN (ProposalSignature IS NULL OR ProposalSignature = '') THEN 1 ELSE ProposalSignatureSyncStatus END) AND SynchStatus) = 0 AND CustomerID = ?) " +
        		"+ (SELECT COUNT(*) FROM hvac_inv_invoice_master WHERE ((CASE WHEN (SatisfactorySignature IS NULL OR SatisfactorySignature = '') THEN 1 ELSE SatisfactorySignatureSyncStatus END) AND (CASE WHEN (AuthenticationSignature IS NULL OR AuthenticationSignature = '') THEN 1 ELSE AuthenticationSignatureSyncStatus END) AND (CASE WHEN (ServiceAgreementSignature IS NULL OR ServiceAgreementSignature = '') THEN 1 ELSE ServiceAgreementSignatureSyncStatus END) AND (CASE WHEN (Initials IS NULL OR Initials = '') THEN 1 ELSE InitialsSyncStatus END) AND WebSynchFlag) = 0 AND CustomerID = ?) " +
        		"+ (SELECT COUNT(*) FROM hvac_customer_image WHERE WebSynchFlag = 0 AND CustomerID = ?)+ " +
        		"(SELECT COUNT(*) FROM hvac_inv_schedule WHERE WebSynchFlag = 0 AND CustomerID = ?)"+
        		") AS Count"
        		, new String[]{
        		CustomerID,CustomerID,CustomerID,
        		CustomerID,CustomerID,CustomerID,
        		CustomerID,CustomerID,CustomerID,
        		CustomerID,CustomerID,CustomerID,
        		CustomerID,CustomerID
        });
        
        // A single aggregate row is always returned. Any positive sum means unsynced data.
        if(cursor.moveToFirst())
        {
        	final int Count = cursor.getInt(cursor.getColumnIndex("Count"));
        	if(Count>0)
        	{
        		hasNonSyncItems = true;
        	}
        }
        cursor.close();        
        return hasNonSyncItems;
    }
    
    /**
     * Same check scoped to a location. Equipment, equipment images and service agreements are
     * reached through the location's systems. Proposals and invoices match on ServiceLocationID.
     */
    public static boolean hasNonSyncItemsInLoc(Context ctxt,String LocationID)
    {
    	SQLiteDatabase db = Utls.getDbObject(ctxt);
    	LocationID = ((LocationID==null)? "":LocationID);
    	boolean hasNonSyncItems = false;
        // There are 11 placeholders, all bound to LocationID. Keep the argument count in step with
        // the subqueries.
        Cursor cursor = db.rawQuery("SELECT ((SELECT COUNT(*) FROM hvac_diag_system WHERE WebSynchFlag = 0 AND LocationID = ?)" +
        		" + (SELECT COUNT(*) FROM hvac_customer_filter_size WHERE WebSynchFlag = 0 AND LocationID = ?)" +
        		" + (SELECT COUNT(*) FROM hvac_diag_equipment WHERE WebSynchFlag = 0 AND SystemID IN (SELECT SystemID FROM hvac_diag_system WHERE LocationID = ?))" +
        		" + (SELECT COUNT(*) FROM hvac_diag_equipment_image WHERE WebSynchFlag = 0 AND EquipmentID IN (SELECT EquipmentID FROM hvac_diag_equipment WHERE SystemID IN (SELECT SystemID FROM hvac_diag_system WHERE LocationID = ?)))" +
        		" + (SELECT COUNT(*) FROM hvac_inv_customer_service_agreement WHERE WebSynchFlag = 0 AND SystemID IN (SELECT SystemID FROM hvac_diag_system WHERE LocationID = ?))" +
        		" + (SELECT COUNT(*) FROM hvac_diag_report AS ReportTbl LEFT JOIN hvac_diag_image AS DiagImgTbl ON DiagImgTbl.ReportID = ReportTbl.ReportID WHERE ((CASE WHEN (SignaturImgName IS NULL OR SignaturImgName = '') THEN 1 ELSE SignaturImgNameSyncStatus END) AND (CASE WHEN (DiagImgTbl.ReportID IS NULL OR DiagImgTbl.ReportID='') THEN 1 ELSE DiagImgTbl.WebSynchFlag END) AND ReportTbl.WebSynchFlag) = 0 AND ReportTbl.LocationID = ?) "+
        		"+ (SELECT COUNT(*) FROM hvac_customer_notes WHERE WebSynchFlag = 0 AND LocationID = ?) " +
        		"+ (SELECT COUNT(*) FROM esm_proposal_master WHERE ((CASE WHEN (ProposalSignature IS NULL OR ProposalSignature = '') THEN 1 ELSE ProposalSignatureSyncStatus END) AND SynchStatus) = 0 AND ServiceLocationID = ?) " +
        		"+ (SELECT COUNT(*) FROM hvac_inv_invoice_master WHERE ((CASE WHEN (SatisfactorySignature IS NULL OR SatisfactorySignature = '') THEN 1 ELSE SatisfactorySignatureSyncStatus END) AND (CASE WHEN (AuthenticationSignature IS NULL OR AuthenticationSignature = '') THEN 1 ELSE AuthenticationSignatureSyncStatus END) AND (CASE WHEN (ServiceAgreementSignature IS NULL OR ServiceAgreementSignature = '') THEN 1 ELSE ServiceAgreementSignatureSyncStatus END) AND (CASE WHEN (Initials IS NULL OR Initials = '') THEN 1 ELSE InitialsSyncStatus END) AND WebSynchFlag) = 0 AND ServiceLocationID = ?) " +
        		"+ (SELECT COUNT(*) FROM hvac_customer_image WHERE WebSynchFlag = 0 AND LocationID = ?)+ " +
        		"(SELECT COUNT(*) FROM hvac_inv_schedule WHERE WebSynchFlag = 0 AND LocationID = ?)"+
        		") AS Count"
        		, new String[]{
        		LocationID,LocationID,LocationID,
        		LocationID,LocationID,LocationID,
        		LocationID,LocationID,LocationID,
        		LocationID,LocationID
        });
        
        if(cursor.moveToFirst())
        {
        	final int Count = cursor.getInt(cursor.getColumnIndex("Count"));
        	if(Count>0)
        	{
        		hasNonSyncItems = true;
        	}
        }
        cursor.close();        
        return hasNonSyncItems;
    }

    /**
     * A narrower variant. It skips equipment images, diag images, filter sizes and schedules, and
     * its reports check only the signature and report flag. It has no null guard on CustomerID.
     */
    public static boolean hasNonSynchItems_new(Context ctxt,String CustomerID)
    {
    	SQLiteDatabase db = Utls.getDbObject(ctxt);
    	boolean hasNonSyncItems = false;
        // There are 11 placeholders, all bound to CustomerID.
        Cursor cursor = db.rawQuery("SELECT ((SELECT COUNT(*) FROM hvac_customer WHERE WebSynchFlag = 0 AND CustomerID = ?)" +
        		"+ (SELECT COUNT(*) FROM hvac_diag_system WHERE WebSynchFlag = 0 AND CustomerID = ?)" +
        						" + (SELECT COUNT(*) FROM hvac_diag_equipment WHERE WebSynchFlag = 0 AND CustomerID = ?)" +
        						" + (SELECT COUNT(*) FROM hvac_inv_customer_service_agreement WHERE WebSynchFlag = 0 AND CustomerID = ?)" +
        						" + (SELECT COUNT(*) FROM hvac_diag_report WHERE ((CASE WHEN (SignaturImgName IS NULL OR SignaturImgName = '') THEN 1 ELSE SignaturImgNameSyncStatus END) AND WebSynchFlag) = 0 AND CustomerID = ?) " +
        						" + (SELECT COUNT(*) FROM hvac_rvsr_scorecard_report WHERE WebSynchFlag = 0 AND CustomerID = ?)" +
        						" + (SELECT COUNT(*) FROM hvac_rvsr_cba_report WHERE WebSynchFlag = 0 AND CustomerID = ?) "+
        						"+ (SELECT COUNT(*) FROM hvac_customer_notes WHERE WebSynchFlag = 0 AND CustomerID = ?) " +
        						"+ (SELECT COUNT(*) FROM esm_proposal_master WHERE ((CASE WHEN (ProposalSignature IS NULL OR ProposalSignature = '') THEN 1 ELSE ProposalSignatureSyncStatus END) AND SynchStatus) = 0 AND CustomerID = ?) " +
        						"+ (SELECT COUNT(*) FROM hvac_inv_invoice_master WHERE ((CASE WHEN (SatisfactorySignature IS NULL OR SatisfactorySignature = '') THEN 1 ELSE SatisfactorySignatureSyncStatus END) AND (CASE WHEN (AuthenticationSignature IS NULL OR AuthenticationSignature = '') THEN 1 ELSE AuthenticationSignatureSyncStatus END) AND (CASE WHEN (ServiceAgreementSignature IS NULL OR ServiceAgreementSignature = '') THEN 1 ELSE ServiceAgreementSignatureSyncStatus END) AND (CASE WHEN (Initials IS NULL OR Initials = '') THEN 1 ELSE InitialsSyncStatus END) AND WebSynchFlag) = 0 AND CustomerID = ?) " +
        						"+ (SELECT COUNT(*) FROM hvac_customer_image WHERE WebSynchFlag = 0 AND CustomerID = ?)"+
        ") AS Count"
        , new String[]{
        		CustomerID,CustomerID,CustomerID,
        		CustomerID,CustomerID,CustomerID,
        		CustomerID,CustomerID,CustomerID,
        		CustomerID,CustomerID});
        
        if(cursor.moveToFirst())
        {
        	final int Count = cursor.getInt(cursor.getColumnIndex("Count"));
        	if(Count>0)
        	{
        		hasNonSyncItems = true;
        	}
        }
        cursor.close();        
        return hasNonSyncItems;
    }
    
    /**
     * For each accepted service agreement on the invoice, this ends any earlier overlapping
     * agreement on the same system so the periods do not overlap.
     */
    public static void updateCSA(Context ctxt, String InvoiceID)
	{
    	// PeriodTo is selected but never read; only SystemID and PeriodFrom drive the update.
    	final String CSA = "SELECT SystemID, PeriodFrom, PeriodTo FROM hvac_inv_invoice_cart "
    			+ "WHERE InvoiceID = ? AND ItemType = 'Service Agreement' AND IsDeclined = 0";
    	
    	SQLiteDatabase db = Utls.getDbObject(ctxt);
    	Cursor cursor = db.rawQuery(CSA, new String[]{String.valueOf(InvoiceID)});
    	if(cursor!=null && cursor.moveToFirst())
    	{
    		do 
    		{
    			final String SystemID = cursor.getString(cursor.getColumnIndex("SystemID"));
    			final String PeriodFrom = cursor.getString(cursor.getColumnIndex("PeriodFrom"));
    			
    			// This targets agreements that started before the new PeriodFrom and still run on
    			// or after it. Their PeriodTo becomes one day before the new start. Example: a new
    			// agreement starts on day D, and an old one runs from before D to after D. The old
    			// one now ends on D minus 1. WebSynchFlag is reset to '0' so the change is
    			// uploaded on the next sync.
    			db.execSQL("UPDATE hvac_inv_customer_service_agreement SET PeriodTo = datetime(?," +
    					" '-1 day'), WebSynchFlag = '0' WHERE SystemID = ?" +
    					" AND PeriodFrom < ? AND PeriodTo >= ?",
    					new Object[]{PeriodFrom, SystemID, PeriodFrom, PeriodFrom});
    		} while (cursor.moveToNext());
    	}
    	cursor.close();
	}
}

package com.britevio.p3phoneapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import com.britevio.control.util.DealerPriority;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Invoice helpers. createInvoice writes one hvac_inv_invoice_master row plus one
 * hvac_diag_invoice_relation row per related diagnostic that has a report id, using one database
 * handle for all these writes.
 */
public class InvoiceUtls {
    
    public static final int FROM_ADD_SEVICEAGRREMENT = 2;
    public static final int FROM_ADD_TO_CART = 1;
    public static final int FROM_VIEW_CART = 0;
    
	public static final String ITEM_TYPE_ITEM = "Item"; 						// value for item in item_type
	public static final String ITEM_TYPE_PART = "Part";							// value for part in item_type
    public static final String ITEM_TYPE_BUNDLE = "Bundle"; 					// value for bundle in item_type
    public static final String ITEM_TYPE_SERVICE_AGREEMENT = "Service Agreement";
    // redeeming type for components
    public static final String REDEEM_TYPE_MULTIPLE = "MULTIPLE";
    public static final String REDEEM_TYPE_SINGLE = "SINGLE";
    
    /**
     * Same value as the DiagnosticReportID written by createInvoice.
     */
    public static final String V55 = "55";
    public static final String ST_FOR_DF = "DIAGFEE";
    public static final String ST_FOR_SA = "SA";
    public static final String ST_FOR_BOTH = "BOTH";
    public static final String ST_FOR_NONE = "NONE";
    
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_BUNDLE = 1;
    public static final int TYPE_SERVICE_AGREEMENT = 2;
    public static final int TYPE_DIAGNOSTIC_FEE = 3;
    public static final int TYPE_SALES_TAX = 4;
    public static final int TYPE_TASK = 5;
    public static final int TYPE_PART = 6;
    
	// returns the invoice folder inside the app data directory, creating it when missing
	public static String getInvoiceFilePath(Context context) {
		File invoiceDir = new File("data/data/" + context.getPackageName() + "/Invoice/");
		if (!invoiceDir.exists()) {
			invoiceDir.mkdirs();
		}
		return "data/data/" + context.getPackageName() + "/Invoice/";
	}

	/**
	 * from is one of the FROM_ constants and picks the log action. invType "NEXT" or "LAST" picks
	 * how the invoice number is set. ScheduleID 0 means look it up. Returns the new InvoiceID even
	 * if the master insert failed, since s is only logged.
	 */
	public static String createInvoice(Context context, int from, String invType, int ScheduleID) {
        
		// getting technician id and name from Technician table
		TestAdapter mDbHelper = new TestAdapter(context);
		mDbHelper.open();
		Cursor tech = mDbHelper.getTechnician();
		// Reads the cursor without moving it, so getTechnician must return it already positioned
		// on a row.
		int technicianId = tech.getInt(tech.getColumnIndex("ID"));
		String technicianName = tech.getString(tech.getColumnIndex("Name"));
		mDbHelper.close();

		// getting database instance
		SQLiteDatabase db = Utls.getDbObject(context);

		// getting customer id from object
		String CustomerID = getCustomerID(context);
		// getting customer default address detail
		Bundle cusAddBundle = getDefaultAddressDetails(context);
		// getting customer billing address detail
		Bundle cusBillingBundle = getBillingAddressDetails(context);
		// getting customer details except billing address and default address
		Bundle cusDetBundle = getCustomerDetails(context, CustomerID);
		Bundle dealerBundle = getDealerDetails(context);
		
		// getBillingTerms1 runs twice, once for the terms text at index 0 and once for its id at
		// index 1.
		String BillingTerms = (String) getBillingTerms1(context, CustomerID).get(0);
		String BillingTermsID = (String) getBillingTerms1(context, CustomerID).get(1);
	        
		String InvoiceID = UUID.randomUUID().toString();
		Log.i("InvoiceID4","InvoiceID"+InvoiceID);
		Log.i("InvoiceID5","InvoiceID"+InvoiceID+":InvoiceNo");
		
		String PreferredColumnLabel = getPrefferredAmountLabel(context);
			
		// getting the schedule id of current schedule
		if(ScheduleID == 0) {
			// if scheduleId not passed from function,
			// get schedule id using customer id and service location id
			ScheduleID = getScheduleID(context, CustomerID, cusAddBundle.getString("LocationID"));
		}
		
		Bundle diagBundle = getDefaultDiagnosticFeeBundle(context, ScheduleID);
		float RegDiagFee 		  	= diagBundle.getFloat("RegDiagFee");
		float PrefDiagFee 		= diagBundle.getFloat("PrefDiagFee");
		String EstTime 		    = diagBundle.getString("EstTime");		
		String DiagnosticFeeID     = diagBundle.getString("DiagnosticFeeID");
		int IsDiagnosticFeeTaxable  = diagBundle.getInt("IsTaxable");
		
		//inserting invoice master table and index
		ContentValues initialValues;
		
		initialValues = new ContentValues();
		initialValues.put("InvoiceID",InvoiceID);
		initialValues.put("TechnicianID", technicianId);
		initialValues.put("TechnicianName", technicianName);
		initialValues.put("CustomerID",CustomerID);
		// Falls back to the customer bundle's name if DealerPriority throws for any reason, so a
		// failure there never blocks invoice creation.
		try {
			DealerPriority prio = new DealerPriority(context);
	        initialValues.put("CustomerName", prio.getCustomerNamePriorityOrder(CustomerID));
		} 
		catch (Exception e) {
			initialValues.put("CustomerName",cusDetBundle.getString("CustomerName"));
		}
		
		initialValues.put("Phone",cusDetBundle.getString("Phone"));
		initialValues.put("Email",cusDetBundle.getString("Email"));
		initialValues.put("LocationID", cusBillingBundle.getString("LocationID"));		
		initialValues.put("Street1", cusBillingBundle.getString("Street1"));
		initialValues.put("Street2",cusBillingBundle.getString("Street2"));
		initialValues.put("City",cusBillingBundle.getString("City"));
		initialValues.put("State",cusBillingBundle.getString("State"));
		initialValues.put("Zip",cusBillingBundle.getString("Zip"));
		initialValues.put("ServiceLocationID", cusAddBundle.getString("LocationID"));
		initialValues.put("ServiceAddrStreet1",cusAddBundle.getString("Street1"));
		initialValues.put("ServiceAddrStreet2",cusAddBundle.getString("Street2"));
		initialValues.put("ServiceAddrCity",cusAddBundle.getString("City"));
		initialValues.put("ServiceAddrState",cusAddBundle.getString("State"));
		initialValues.put("ServiceAddrZip",cusAddBundle.getString("Zip"));
		initialValues.put("LastSyncDate",cusAddBundle.getString("InvoiceLastSyncDate"));
		initialValues.put("ServiceAgreementName",dealerBundle.getString("Service_Agreement_Name"));
				
		initialValues.put("PreferredColumnLabel",PreferredColumnLabel);
		initialValues.put("DiagnoticFeeLabel",dealerBundle.getString("DiagnosticFeeLabel"));
		initialValues.put("DiagnosticFee",RegDiagFee);
		initialValues.put("IsDiagnosticFeeTaxable",IsDiagnosticFeeTaxable);
		// Only the preferred and regular copies are rounded. DiagnosticFee keeps the unrounded
		// regular fee.
		initialValues.put("PrefDiagFee",Utls.roundOffNumber(PrefDiagFee));
		initialValues.put("RegDiagFee",Utls.roundOffNumber(RegDiagFee));
		initialValues.put("InvoiceStatus","Not Authorized");
		initialValues.put("CreatedDate",getCurrentDateTime());
		initialValues.put("EditedDate",getCurrentDateTime());
		initialValues.put("CreatedAt",getCurrentDateTime());
		initialValues.put("ScheduleID", ScheduleID);
		// Only invoices tied to a schedule get IsPastInvoiceSynch, because a zero ScheduleID has
		// no service call to update later.
		if (ScheduleID != 0) {
			// this flag is used to update service call id for future invoices
			initialValues.put("IsPastInvoiceSynch", 1);
		}
		
		//getting sales tax code from service location default address details
		Bundle r = getSalesTaxDetails(context, cusAddBundle.getString("SalesTaxCode"));
		initialValues.put("SalesTaxID", r.getInt("ID"));
		initialValues.put("SalesTaxCode", r.getString("TaxCode"));
		initialValues.put("SalesTaxPercentage", r.getFloat("TaxRate"));
		initialValues.put("SalesTaxDescription", r.getString("TaxDescription"));
		initialValues.put("STApplicableOnly", r.getString("ApplicableOnly"));
		initialValues.put("SalesTaxApplicableFor", r.getString("SalesTaxApplicableFor"));
		
		// This overwrites nothing, but it is a fixed value equal to V55, not taken from the
		// related diagnostics. Their joined ids go only to the technician log below.
		initialValues.put("DiagnosticReportID","55");
		initialValues.put("BillingTerms",BillingTerms);
		initialValues.put("BillingTermsID",BillingTermsID);
		initialValues.put("TemplateType",cusDetBundle.getString("TemplateType"));
		initialValues.put("PONumberLabel",dealerBundle.getString("PONumberLabel"));
		
		ArrayList<Bundle> relatedDiagnostics = getDiagnosticsRelatedToInvoice(context, CustomerID,
				cusAddBundle.getString("LocationID"));
		int count_reference_no = relatedDiagnostics.size();
		Log.i("diagnosticRefNo-count", "" + count_reference_no);
		
		// comma separated reference numbers and report ids of the related diagnostics
		String diag_refno_number = "";
		String diagnosticReportIds = "";
		// Both lists are built with the same empty check, so a diagnostic with a blank reference
		// number adds nothing to the first list but still adds a comma once the list is non-empty.
		// For example, refs "A", "", "B" give "A,,B", so positions in the two lists stay aligned
		// unless the first entry is blank.
		for (int i = 0; i < count_reference_no; i++) {
			Bundle diag = relatedDiagnostics.get(i);
			String rawReportId = diag.getString("ReportID");
			String reportId;
			if (rawReportId == null) {
				reportId = "";
			} else {
				reportId = rawReportId.trim();
			}
			String rawRefNo = diag.getString("DiagnosticRefNo");
			String rno;
			if (rawRefNo == null) {
				rno = "";
			} else {
				rno = rawRefNo.trim();
			}
			diag_refno_number = diag_refno_number + (diag_refno_number.equals("") ? "" : ",") + rno;
			diagnosticReportIds = diagnosticReportIds + (diagnosticReportIds.equals("") ? "" : ",") + reportId;
			Log.i("diagnosticRefNo", "diagnosticRefNo-" + rno + "-DiagnosticReportID-" + diagnosticReportIds);
			
			// link the diagnostic report to the new invoice
			if (!reportId.isEmpty()) {
				String relationId = UUID.randomUUID().toString();
				ContentValues relationValues = new ContentValues();
				relationValues.put("DiagInvRelationID", relationId);
				relationValues.put("InvoiceID", InvoiceID);
				relationValues.put("DiagnosticID", reportId);
				db.insert("hvac_diag_invoice_relation", null, relationValues);
			}
		}
		
		initialValues.put("DiagnosticRefNo", diag_refno_number);
		
		String typeofLog;
		// Only "NEXT" assigns a fresh invoice number and increments InvoiceRefCount on every
		// technician row. getNewInvoiceNumber is read before the increment, so swapping the two
		// lines would skip a number. "LAST" reuses the previous number, and any other value leaves
		// InvoiceNo unset.
		if (invType.equals("NEXT")) {
			typeofLog = "";
			LogUtils.saveTechnicianLog(context, "Invoice", "Click-Invoice-New",
					"Use Last invoice No/Use Next Invoice NO/Cancel", "Use Next Invoice NO", "User selection");
			initialValues.put("InvoiceNo", getNewInvoiceNumber(context, technicianId));
			db.execSQL("UPDATE technician SET InvoiceRefCount = InvoiceRefCount + 1");
		} else {
			typeofLog = "";
			if (invType.equals("LAST")) {
				LogUtils.saveTechnicianLog(context, "Invoice", "Click-Invoice-New",
						"Use Last invoice No/Use Next Invoice NO/Cancel", "Use Last invoice No", "User selection");
				initialValues.put("InvoiceNo", getLastInvoiceNumber(context, technicianId));
			}
		}
						
			// ScheduleID is an int, so concatenating it into the quoted literal cannot inject SQL.
			// If several rows match, the last row read wins. If none match, ServiceCallTypeID is 0
			// and PONumber is "".
			String numberQuery = "SELECT ServiceCallTypeID,PONumber,PONumberLabel FROM hvac_inv_schedule where ScheduleID = '"+ScheduleID+"'";
			Cursor poNumberCursor = db.rawQuery(numberQuery, null);
			String PoNumber = "";
			String PoNumberLable = "";
			int svCallId = 0;
			while(poNumberCursor.moveToNext()){
				svCallId = poNumberCursor.getInt(poNumberCursor.getColumnIndex("ServiceCallTypeID"));
				PoNumber = poNumberCursor.getString(poNumberCursor.getColumnIndex("PONumber"));
				PoNumberLable = poNumberCursor.getString(poNumberCursor.getColumnIndex("PONumberLabel"));
			}
			poNumberCursor.close();
			initialValues.put("ServiceCallTypeID",svCallId);
			initialValues.put("PONumber",PoNumber);
			
			// The schedule's label replaces the dealer's PONumberLabel only when it is present and
			// not empty.
			if(PoNumberLable != null && !PoNumberLable.isEmpty()){
				initialValues.put("PONumberLabel",PoNumberLable);
			}
		
			// app version the invoice was created with
			initialValues.put("CreatedVersionNumber","9.05");
			
			initialValues.put("AddByID",Technician.getInstance(context).getID());
			initialValues.put("AddByUName",Technician.getInstance(context).getName());
			initialValues.put("EditByID",Technician.getInstance(context).getID());
			initialValues.put("EditByUName",Technician.getInstance(context).getName());
			
			initialValues.put("EstTime",EstTime);
			initialValues.put("DiagnosticFeeID",DiagnosticFeeID);
			
			// repair finance defaults
			if(Dealer.getInstance(context).getIsDisplayRepairFinancing()==1){
				
				Cursor esmFincialDet  = db.rawQuery("SELECT company.ID AS cID,company.CompanyName,program.ID AS pID,program.ProgramName,option.ID,option.CompID,option.ProgramID,option.OptionName,option.Term, "+
								"option.ProductCode,option.InterestRate,option.MthlyPaymtCalc,option.DealerCost "+
								"FROM esm_financing_option AS option "+
								"JOIN esm_financing_company AS company ON option.CompID = company.ID "+
								"JOIN esm_financing_program AS program ON option.ProgramID= program.ID "+
								"WHERE option.IsRepairFinanceDefault=1 AND company.IsRepairFinanceDefault=1",null);

				// Only the first matching default option is used. If no option and company are
				// both flagged as defaults, no finance columns are written, including
				// IsFinanceApplicable.
				if(esmFincialDet.moveToNext()) {
					initialValues.put("IsFinanceApplicable", Dealer.getInstance(context).getIsDisplayRepairFinancing());
					initialValues.put("RepairFinancingLabel", Dealer.getInstance(context).getRepairFinancingLabel());
			        initialValues.put("FinanceCompID", esmFincialDet.getString(esmFincialDet.getColumnIndex("cID")));
			        initialValues.put("FinanceCompName", esmFincialDet.getString(esmFincialDet.getColumnIndex("CompanyName")));
			        initialValues.put("FinanceProgID", esmFincialDet.getString(esmFincialDet.getColumnIndex("pID")));
			        initialValues.put("FinanceProgName", esmFincialDet.getString(esmFincialDet.getColumnIndex("ProgramName")));
			        initialValues.put("FinanceOptionID", esmFincialDet.getString(esmFincialDet.getColumnIndex("ID")));
			        initialValues.put("FinanceOptionName", esmFincialDet.getString(esmFincialDet.getColumnIndex("OptionName")));
			        initialValues.put("FinanceTerm", esmFincialDet.getString(esmFincialDet.getColumnIndex("Term")));
			        initialValues.put("FinanceProductCode", esmFincialDet.getString(esmFincialDet.getColumnIndex("ProductCode")));
			        initialValues.put("FinanceInterestRate", esmFincialDet.getString(esmFincialDet.getColumnIndex("InterestRate")));
			        initialValues.put("FinanceMthlyPaymtCalc", esmFincialDet.getString(esmFincialDet.getColumnIndex("MthlyPaymtCalc")));
			        initialValues.put("FinanceDealerCost", esmFincialDet.getString(esmFincialDet.getColumnIndex("DealerCost")));
	            }
	            
	            esmFincialDet.close();
			}
			
			 // New invoices start unsynced.
			 initialValues.put("WebSynchFlag", 0);
		
		long s = db.insert("hvac_inv_invoice_master", null, initialValues);
		Log.i("InvoiceNo", "s-"+s);
		
		// technician log for the created invoice
		String MasterLogID = UUID.randomUUID().toString();
		
		// For FROM_VIEW_CART, or any value other than 1 or 2, typeofLog stays "" from the invType
		// branch above.
		if (from == 1) {
			typeofLog = "Click-Cart-CreateInvoice";
		} else if (from == 2) {
			typeofLog = "Click-Service-Agreement-Add-CreateInvoice";
		}
		// All five log rows share MasterLogID so they can be grouped as one creation event.
		LogUtils.saveTechnicianLog(context, "Invoice", typeofLog,
				"InvoiceID", InvoiceID, "hvac_inv_invoice_master", MasterLogID);
		LogUtils.saveTechnicianLog(context, "Invoice", typeofLog,
				"CustomerID", CustomerID, "Hvac_customer", MasterLogID);
		LogUtils.saveTechnicianLog(context, "Invoice", typeofLog,
				"ServiceLocationID", cusAddBundle.getString("LocationID"),
				"hvac_customer_location", MasterLogID);
		LogUtils.saveTechnicianLog(context, "Invoice", typeofLog,
				"LocationID", cusBillingBundle.getString("LocationID"),
				"hvac_customer_location", MasterLogID);
		LogUtils.saveTechnicianLog(context, "Invoice", typeofLog,
				"DiagnosticReportID", diagnosticReportIds, "hvac_diag_report",
				MasterLogID);

		// The counters are updated only for a new invoice number, after the master row and logs
		// are written.
		if(invType.equals ("NEXT")){
				updateDiagAndInvoiceCount(context); //diag and invoice count
		        updateInvoiceProposalCounter(context);
			}
		return InvoiceID;
	}
    
}

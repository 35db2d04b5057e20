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
import com.britevio.control.util.ESMUtils;
import com.britevio.ppp.Temp.LicenceType;
import com.britevio.ppp.Webservices.UpdateInvoiceProposalCount;
import android.content.SharedPreferences;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Date;
import java.util.HashMap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.text.ParseException;
import org.json.JSONObject;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;
import java.util.List;
import okhttp3.HttpUrl;
import android.text.format.DateUtils;
import com.britevio.model.structure.ServAgr;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import com.britevio.model.structure.SaTuneUpDates;
import java.util.Comparator;

/**
 * Static utility holder; apart from findAndReplace and the nested DateComparator, every member is
 * static, so callers never create an instance to use the invoice helpers.
 */
public class InvoiceUtls {
    
    /**
     * Caller codes for the from argument of createInvoice and the invDetails argument of
     * createESMInvoice; those methods compare against the literals 1 and 2 to pick a log action,
     * and 0 leaves the action name empty.
     */
    public static final int FROM_ADD_SEVICEAGRREMENT = 2;
    public static final int FROM_ADD_TO_CART = 1;
    public static final int FROM_VIEW_CART = 0;
    
	/**
	 * These item-type strings are the same literals the SQL in this class compares ItemType
	 * against, such as ItemType = 'Service Agreement' or ItemType != 'Bundle', so changing one
	 * here would not change those queries.
	 */
	public static final String ITEM_TYPE_ITEM = "Item"; 						// value for item in item_type
	public static final String ITEM_TYPE_PART = "Part";							// value for part in item_type
    public static final String ITEM_TYPE_BUNDLE = "Bundle"; 					// value for bundle in item_type
    public static final String ITEM_TYPE_SERVICE_AGREEMENT = "Service Agreement";
    // redeeming type for components
    public static final String REDEEM_TYPE_MULTIPLE = "MULTIPLE";
    public static final String REDEEM_TYPE_SINGLE = "SINGLE";
    
    /**
     * Same text as the DiagnosticReportID literal that both invoice creators write into every new
     * master row.
     */
    public static final String V55 = "55";
    /**
     * Possible SalesTaxApplicableFor values: calculateSalesTax taxes service agreement lines for
     * "SA" or "BOTH" and the diagnostic fee for "DIAGFEE" or "BOTH"; "NONE", or any other text,
     * turns both off.
     */
    public static final String ST_FOR_DF = "DIAGFEE";
    public static final String ST_FOR_SA = "SA";
    public static final String ST_FOR_BOTH = "BOTH";
    public static final String ST_FOR_NONE = "NONE";
    
    /**
     * Numeric line categories; calculateSalesTax and setCartListOrder use the same numbers as
     * literals (2 agreement, 1 bundle, 0 item, 5 task, 6 part) when they classify cart rows.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_BUNDLE = 1;
    public static final int TYPE_SERVICE_AGREEMENT = 2;
    public static final int TYPE_DIAGNOSTIC_FEE = 3;
    public static final int TYPE_SALES_TAX = 4;
    public static final int TYPE_TASK = 5;
    public static final int TYPE_PART = 6;
    
	// returns the invoice folder inside the app data directory, creating it when missing
	public static String getInvoiceFilePath(Context context) {
		// The path is built from the package name, and the same string, with its trailing slash,
		// is returned so callers can append a file name directly; mkdirs also creates any missing
		// parent folders.
		File invoiceDir = new File("data/data/" + context.getPackageName() + "/Invoice/");
		if (!invoiceDir.exists()) {
			invoiceDir.mkdirs();
		}
		return "data/data/" + context.getPackageName() + "/Invoice/";
	}

	/**
	 * Inserts one invoice master row for the active customer and returns its new UUID. invType
	 * "NEXT" assigns a fresh number and increments the counter, "LAST" reuses the current number,
	 * and any other value leaves InvoiceNo unset. from selects the log action (1 cart, 2 service
	 * agreement), and a ScheduleID of 0 is resolved from the customer and service location.
	 */
	public static String createInvoice(Context context, int from, String invType, int ScheduleID) {
        
		// getting technician id and name from Technician table
		TestAdapter mDbHelper = new TestAdapter(context);
		// The technician ID and name are copied out before the adapter is closed, and the shared
		// database handle below is used for all later reads and writes.
		mDbHelper.open();
		Cursor tech = mDbHelper.getTechnician();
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
		
		// getBillingTerms1 always returns two entries, the term name at index 0 and its ID at
		// index 1, so both get calls are safe; the query simply runs twice.
		String BillingTerms = getBillingTerms1(context, CustomerID).get(0);
		String BillingTermsID = getBillingTerms1(context, CustomerID).get(1);
	        
		// The random UUID is the master row's key, the value stored in each diagnostic relation
		// row, and the method's return value.
		String InvoiceID = UUID.randomUUID().toString();
		Log.i("InvoiceID4","InvoiceID"+InvoiceID);
		Log.i("InvoiceID5","InvoiceID"+InvoiceID+":InvoiceNo");
		
		// Comes from the first repair_task_heading row, or "" when that table is empty.
		String PreferredColumnLabel = getPrefferredAmountLabel(context);
			
		// getting the schedule id of current schedule
		if(ScheduleID == 0) {
			// if scheduleId not passed from function,
			// get schedule id using customer id and service location id
			ScheduleID = getScheduleID(context, CustomerID, cusAddBundle.getString("LocationID"));
		}
		
		// When neither the schedule nor a default fee row exists, the bundle only holds
		// Description, so the float and int reads below yield 0 and EstTime and DiagnosticFeeID
		// yield null.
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
		try {
			// The customer name is taken from DealerPriority's ordering; if that throws for any
			// reason, the name built by getCustomerDetails is stored instead.
			DealerPriority prio = new DealerPriority(context);
	        initialValues.put("CustomerName", prio.getCustomerNamePriorityOrder(CustomerID));
		} 
		catch (Exception e) {
			initialValues.put("CustomerName",cusDetBundle.getString("CustomerName"));
		}
		
		// Phone and Email are the single values getCustomerDetails already chose (cell, then home,
		// then work; personal, then work email).
		initialValues.put("Phone",cusDetBundle.getString("Phone"));
		initialValues.put("Email",cusDetBundle.getString("Email"));
		// The invoice's LocationID and street fields describe the billing address, while the
		// ServiceAddr columns below hold the service location; callers such as
		// getServiceLocationID read the latter.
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
		// LastSyncDate is copied from the service location's InvoiceLastSyncDate column.
		initialValues.put("LastSyncDate",cusAddBundle.getString("InvoiceLastSyncDate"));
		initialValues.put("ServiceAgreementName",dealerBundle.getString("Service_Agreement_Name"));
				
		initialValues.put("PreferredColumnLabel",PreferredColumnLabel);
		initialValues.put("DiagnoticFeeLabel",dealerBundle.getString("DiagnosticFeeLabel"));
		// DiagnosticFee is stored as read, while PrefDiagFee and RegDiagFee go through
		// Utls.roundOffNumber.
		initialValues.put("DiagnosticFee",RegDiagFee);
		initialValues.put("IsDiagnosticFeeTaxable",IsDiagnosticFeeTaxable);
		initialValues.put("PrefDiagFee",Utls.roundOffNumber(PrefDiagFee));
		initialValues.put("RegDiagFee",Utls.roundOffNumber(RegDiagFee));
		// Every invoice made here starts as "Not Authorized"; createESMInvoice starts at "Work
		// Authorized".
		initialValues.put("InvoiceStatus","Not Authorized");
		// getCurrentDateTime is called three times, so CreatedDate, EditedDate and CreatedAt can
		// differ by a second when the calls straddle a clock tick.
		initialValues.put("CreatedDate",getCurrentDateTime());
		initialValues.put("EditedDate",getCurrentDateTime());
		initialValues.put("CreatedAt",getCurrentDateTime());
		initialValues.put("ScheduleID", ScheduleID);
		// The flag is only written when a schedule was found, so invoices without a schedule keep
		// the column default.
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
		
		initialValues.put("DiagnosticReportID","55");
		initialValues.put("BillingTerms",BillingTerms);
		initialValues.put("BillingTermsID",BillingTermsID);
		initialValues.put("TemplateType",cusDetBundle.getString("TemplateType"));
		initialValues.put("PONumberLabel",dealerBundle.getString("PONumberLabel"));
		
		// Only today's diagnostic reports by this technician for this customer and service
		// location are returned, with tempStatus 0 or 2, one per reference number.
		ArrayList<Bundle> relatedDiagnostics = getDiagnosticsRelatedToInvoice(context, CustomerID,
				cusAddBundle.getString("LocationID"));
		int count_reference_no = relatedDiagnostics.size();
		Log.i("diagnosticRefNo-count", "" + count_reference_no);
		
		// comma separated reference numbers and report ids of the related diagnostics
		String diag_refno_number = "";
		String diagnosticReportIds = "";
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
			// A separator is added only after the first entry; for reference numbers "R1" and " R2
			// " the result is "R1,R2", and a null reference still adds an empty slot, giving
			// "R1,".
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
		// The number is computed from InvoiceRefCount + 1 before the counter is incremented; with
		// a count of 41 and initial "JS" the invoice gets "JS0042" and the counter becomes 42, so
		// a later "LAST" also yields "JS0042".
		if (invType.equals("NEXT")) {
			typeofLog = "";
			LogUtils.saveTechnicianLog(context, "Invoice", "Click-Invoice-New",
					"Use Last invoice No/Use Next Invoice NO/Cancel", "Use Next Invoice NO", "User selection");
			initialValues.put("InvoiceNo", getNewInvoiceNumber(context, technicianId));
			// The UPDATE has no WHERE clause, so every row in the technician table is incremented.
			db.execSQL("UPDATE technician SET InvoiceRefCount = InvoiceRefCount + 1");
		} else {
			typeofLog = "";
			if (invType.equals("LAST")) {
				LogUtils.saveTechnicianLog(context, "Invoice", "Click-Invoice-New",
						"Use Last invoice No/Use Next Invoice NO/Cancel", "Use Last invoice No", "User selection");
				initialValues.put("InvoiceNo", getLastInvoiceNumber(context, technicianId));
			}
		}
						
			// The loop keeps the last matching schedule row; with no row, ServiceCallTypeID stays
			// 0 and PONumber "".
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
			
			// The schedule's PO label replaces the dealer label written earlier only when it is
			// non-empty.
			if(PoNumberLable != null && !PoNumberLable.isEmpty()){
				initialValues.put("PONumberLabel",PoNumberLable);
			}
		
			// app version the invoice was created with
			initialValues.put("CreatedVersionNumber","9.05");
			
			// Creator and editor are both the current technician singleton on a new invoice.
			initialValues.put("AddByID",Technician.getInstance(context).getID());
			initialValues.put("AddByUName",Technician.getInstance(context).getName());
			initialValues.put("EditByID",Technician.getInstance(context).getID());
			initialValues.put("EditByUName",Technician.getInstance(context).getName());
			
			initialValues.put("EstTime",EstTime);
			initialValues.put("DiagnosticFeeID",DiagnosticFeeID);
			
			// repair finance defaults
			if(Dealer.getInstance(context).getIsDisplayRepairFinancing()==1){
				
				// Only options flagged IsRepairFinanceDefault whose company is also a default are
				// considered; the program join supplies the program name.
				Cursor esmFincialDet  = db.rawQuery("SELECT company.ID AS cID,company.CompanyName,program.ID AS pID,program.ProgramName,option.ID,option.CompID,option.ProgramID,option.OptionName,option.Term, "+
								"option.ProductCode,option.InterestRate,option.MthlyPaymtCalc,option.DealerCost "+
								"FROM esm_financing_option AS option "+
								"JOIN esm_financing_company AS company ON option.CompID = company.ID "+
								"JOIN esm_financing_program AS program ON option.ProgramID= program.ID "+
								"WHERE option.IsRepairFinanceDefault=1 AND company.IsRepairFinanceDefault=1",null);

				// Only the first matching option is copied; if none matches, none of the finance
				// columns are written.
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
			
			 // 0 is the value the sync checks in this class treat as not yet sent.
			 initialValues.put("WebSynchFlag", 0);
		
		// insert returns the new row ID or -1 on failure; the value is only logged and the UUID is
		// returned either way.
		long s = db.insert("hvac_inv_invoice_master", null, initialValues);
		Log.i("InvoiceNo", "s-"+s);
		
		// technician log for the created invoice
		String MasterLogID = UUID.randomUUID().toString();
		
		// For any from value other than 1 or 2 the action name stays "", set in both branches of
		// the invoice number choice.
		if (from == 1) {
			typeofLog = "Click-Cart-CreateInvoice";
		} else if (from == 2) {
			typeofLog = "Click-Service-Agreement-Add-CreateInvoice";
		}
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
		// diagnosticReportIds is the comma-joined list built above, possibly empty when no reports
		// were found.
		LogUtils.saveTechnicianLog(context, "Invoice", typeofLog,
				"DiagnosticReportID", diagnosticReportIds, "hvac_diag_report",
				MasterLogID);

		// Both counters are only pushed when a network is active; each helper checks connectivity
		// itself.
		if(invType.equals ("NEXT")){
				updateDiagAndInvoiceCount(context); //diag and invoice count
		        updateInvoiceProposalCounter(context);
			}
		return InvoiceID;
	}

    /*
     * Creates a new invoice for the given customer and stores it in the invoice table.
     * @param ctx: Context of Activity, invDetails: caller of the action (1 = cart, 2 = service agreement),
     * invType: "NEXT" or "LAST" invoice number, customerID: current customer,
     * proposalID: proposal used when the customer is not available
     * @return InvoiceID of newly saved invoice 
     */
    public static String createESMInvoice(Context ctx, int invDetails, 
            String invType,String customerID, String proposalID) {
          
            SQLiteDatabase db = Utls.getDbObject(ctx);
            TestAdapter testadapter;
            testadapter = new TestAdapter(ctx);
            testadapter.open();
            // As in createInvoice, the technician ID and name are read first and the adapter is
            // closed before the shared handle is used.
            Cursor cursr2 = testadapter.getTechnician();
            int techID = cursr2.getInt(cursr2.getColumnIndex("ID"));
            String techNam = cursr2.getString(cursr2.getColumnIndex("Name"));
            testadapter.close();
            // The result is ignored, but the call still clears an invalid stored customer before
            // the address helpers read the preferences.
            getCustomerID(ctx);
            // addr2 is the service address and addr1 the billing address, matching the names used
            // in createInvoice's cusAddBundle and cusBillingBundle.
            Bundle addr2 = getDefaultAddressDetails(ctx);//Service Address
            Bundle addr1 = getBillingAddressDetails(ctx);//Billing Address
           Bundle esmCustDetails=getCustomerDetails(ctx,customerID);  
            Bundle dealerDetails=getDealerDetails(ctx);
            // The list always has two entries: the term name, then its ID.
            ArrayList<String> arrBillingTermes=getBillingTerms1(ctx,customerID);
            String billingTermsName = arrBillingTermes.get(0);
            String billingTermsID1 = getBillingTerms1(ctx,customerID).get(1);
            // Both fees stay 0, so ESM invoices are created without a diagnostic charge.
            int regularDiagFee = 0;
            int preferredDiagFee = 0;
            String invID = UUID.randomUUID().toString();

            Log.i("InvoiceID4", "InvoiceID" + invID);
            Log.i("InvoiceID5", "InvoiceID" + invID + ":InvoiceNo");

            String prefCol = getPrefferredAmountLabel(ctx);
            // The schedule is looked up with the passed customer ID, not the stored one, and is 0
            // when no open schedule matches.
            int ScheduleID = getScheduleID(ctx,customerID,addr2.getString("LocationID"));
            Bundle Diagnosticdata = getDefaultDiagnosticFeeBundle(ctx,ScheduleID);

            Diagnosticdata.getFloat("RegDiagFee");
            Diagnosticdata.getFloat("PrefDiagFee");

            ContentValues initialValues = new ContentValues();
            initialValues.put("InvoiceID", invID);//Primary Key GUID
            initialValues.put("TechnicianID", techID);
            initialValues.put("TechnicianName", techNam);//Name of technician from technician table

            initialValues.put("CustomerID", customerID);

            // isCustomerAvailable excludes rows with IsDelete = 1, so a deleted customer takes the
            // proposal branch.
            if (isCustomerAvailable(ctx, customerID)) {
                initialValues.put("CustomerName", esmCustDetails.getString("CustomerName"));
                initialValues.put("Phone", esmCustDetails.getString("Phone"));

                initialValues.put("Email", esmCustDetails.getString("Email"));

                    initialValues.put("LocationID", addr1.getString("LocationID"));

                initialValues.put("Street1", addr1.getString("Street1"));

                initialValues.put("Street2", addr1.getString("Street2"));

                initialValues.put("City", addr1.getString("City"));

                initialValues.put("State", addr1.getString("State"));

                initialValues.put("Zip", addr1.getString("Zip"));

                initialValues.put("ServiceLocationID", addr2.getString("LocationID"));
                initialValues.put("ServiceAddrStreet1", addr2.getString("Street1"));
                initialValues.put("ServiceAddrStreet2", addr2.getString("Street2"));
                initialValues.put("ServiceAddrCity", addr2.getString("City"));
                initialValues.put("ServiceAddrState", addr2.getString("State"));
                initialValues.put("ServiceAddrZip", addr2.getString("Zip"));

                // An ESM licence always gets the "Single" template; other licences keep the
                // customer's own template.
                if (Dealer.getInstance(ctx).getLicenceType() == LicenceType.ESM)
                    initialValues.put("TemplateType", "Single");
                else
                    initialValues.put("TemplateType", esmCustDetails.getString("TemplateType"));
            } else {
                //Customer not available: take customer and address details from the proposal
                Cursor proposalCursor = db.rawQuery("SELECT * FROM esm_proposal_master WHERE ProposalID = ?",
                        new String[]{String.valueOf(proposalID)});
                // Without a matching proposal row none of the name, contact or address columns are
                // written in this branch.
                if (proposalCursor.getCount() > 0 && proposalCursor.moveToFirst()) {
                    initialValues.put("CustomerName", proposalCursor.getString(proposalCursor.getColumnIndex("CustomerName")));
                    initialValues.put("Phone", proposalCursor.getString(proposalCursor.getColumnIndex("CusPhoneNo")));
                    initialValues.put("Email", proposalCursor.getString(proposalCursor.getColumnIndex("CusEmailAddress")));
                    initialValues.put("LocationID", proposalCursor.getString(proposalCursor.getColumnIndex("BillingLocationID")));
                    initialValues.put("Street1", proposalCursor.getString(proposalCursor.getColumnIndex("BillingAddress1")));
                    initialValues.put("Street2", proposalCursor.getString(proposalCursor.getColumnIndex("BillingAddress2")));
                    initialValues.put("City", proposalCursor.getString(proposalCursor.getColumnIndex("BillingCity")));
                    initialValues.put("State", proposalCursor.getString(proposalCursor.getColumnIndex("BillingState")));
                    initialValues.put("Zip", proposalCursor.getString(proposalCursor.getColumnIndex("BillingZip")));
                    initialValues.put("ServiceLocationID", proposalCursor.getString(proposalCursor.getColumnIndex("ServiceLocationID")));
                    initialValues.put("ServiceAddrStreet1", proposalCursor.getString(proposalCursor.getColumnIndex("ServiceAddress1")));
                    initialValues.put("ServiceAddrStreet2", proposalCursor.getString(proposalCursor.getColumnIndex("ServiceAddress2")));
                    initialValues.put("ServiceAddrCity", proposalCursor.getString(proposalCursor.getColumnIndex("ServiceCity")));
                    initialValues.put("ServiceAddrState", proposalCursor.getString(proposalCursor.getColumnIndex("ServiceState")));
                    initialValues.put("ServiceAddrZip", proposalCursor.getString(proposalCursor.getColumnIndex("ServiceZip")));
                }
                proposalCursor.close();
            }

      
        // LastSyncDate still comes from the service address bundle even when the address columns
        // came from the proposal.
        initialValues.put("LastSyncDate", addr2.getString("InvoiceLastSyncDate"));
        initialValues.put("ServiceAgreementName", dealerDetails.getString("Service_Agreement_Name"));
        initialValues.put("PreferredColumnLabel", prefCol);
        // The label is fixed text here instead of the dealer's DiagnosticFeeLabel.
        initialValues.put("DiagnoticFeeLabel", "No DiagnosticFee");
        initialValues.put("DiagnosticFee", regularDiagFee);
        initialValues.put("PrefDiagFee", preferredDiagFee);
        initialValues.put("RegDiagFee", regularDiagFee);

        initialValues.put("InvoiceStatus", "Work Authorized");//Every new invoice starts as "Work Authorized"


        String CurrentDateTime = getCurrentDateTime();
        initialValues.put("CreatedDate", CurrentDateTime);
        initialValues.put("ScheduleID", ScheduleID);
        
        // Tax columns are written only when the proposal has a sales tax ID; otherwise they stay
        // at the column defaults.
        Bundle prpsalSalesTax = ESMUtils.getProposalSalesTax(ctx, proposalID);
        if (prpsalSalesTax.getInt("SalesTaxPID") != 0) {
            initialValues.put("SalesTaxID", prpsalSalesTax.getInt("SalesTaxPID"));

            initialValues.put("SalesTaxCode", prpsalSalesTax.getString("SalesTaxCode"));

            initialValues.put("SalesTaxPercentage", prpsalSalesTax.getFloat("SalesTaxRate"));

            initialValues.put("SalesTaxDescription", prpsalSalesTax.getString("SalesTaxDesc"));

        }

        String diagReportID = "55";
        initialValues.put("DiagnosticReportID", diagReportID);
        
        initialValues.put("BillingTerms", billingTermsName);
        initialValues.put("BillingTermsID", billingTermsID1); 
        
        initialValues.put("PONumberLabel", dealerDetails.getString("PONumberLabel"));
        // Related diagnostics use the passed customer ID and the service location found above.
        ArrayList<Bundle> arrData = getDiagnosticsRelatedToInvoice(ctx, customerID, addr2.getString("LocationID"));
        String diagnosticRefNo = "", diagReportIDS = "";
        int count = arrData.size();
        Log.i("diagnosticRefNo-count", count + "");
        for (int i = 0; i < count; i++) {
            Bundle tmp = arrData.get(i);
            // Null IDs become "", and surrounding spaces are trimmed before joining.
            String repId = tmp.getString("ReportID") == null ? "" : tmp.getString("ReportID").trim();
            String refID = tmp.getString("DiagnosticRefNo") == null ? "" : tmp.getString("DiagnosticRefNo").trim();

            diagnosticRefNo += diagnosticRefNo.equals("") ? "" : ",";//Reference numbers concatenated with ","
            diagnosticRefNo += refID;
            diagReportIDS += diagReportIDS.equals("") ? "" : ",";//ReportId concatenated with ","
            diagReportIDS += repId;
            Log.i("diagnosticRefNo", "diagnosticRefNo-" + refID + "-DiagnosticReportID-" + diagReportIDS);
            // Blank report IDs are kept in the joined strings but skipped for the relation table.
            if (repId.isEmpty()) {
                continue;
            }
            String id = UUID.randomUUID().toString();//UUID for relation table
            ContentValues cv = new ContentValues();
            cv.put("DiagInvRelationID", id);
            cv.put("InvoiceID", invID);
            cv.put("DiagnosticID", repId);
            db.insert("hvac_diag_invoice_relation", null, cv);//Storing in Relation table
        }
        
        initialValues.put("DiagnosticRefNo", diagnosticRefNo);
            String invNum = "";
            // For "NEXT" the number is read before the counter update, the same order as in
            // createInvoice.
            if (invType.equals("NEXT")) {
                LogUtils.saveTechnicianLog(ctx, "Invoice", "Click-Invoice-New", "Use Last invoice No/Use Next Invoice NO/Cancel", "Use Next Invoice NO", "User selection");
                invNum = getNewInvoiceNumber(ctx, techID);
                initialValues.put("InvoiceNo", invNum);
                db.execSQL("UPDATE technician SET InvoiceRefCount = InvoiceRefCount + 1");
               
                // This update runs regardless of connectivity; updateInvoiceProposalCounter at the
                // end makes its own call only when a network is active.
                UpdateInvoiceProposalCount esm_invvProposlaCount=new UpdateInvoiceProposalCount(ctx);
                esm_invvProposlaCount.updateRefCount();

            } else if (invType.equals("LAST")) {
                LogUtils.saveTechnicianLog(ctx, "Invoice", "Click-Invoice-New", "Use Last invoice No/Use Next Invoice NO/Cancel", "Use Last invoice No", "User selection");
                invNum = getLastInvoiceNumber(ctx, techID);
                initialValues.put("InvoiceNo", invNum);
            }

        //Fetching PONumber,ServiceCallType and other details
            String poNum = "";
            String poNumberLbl = "";
            int serviceCallTypeId = 0;
            // The loop keeps the last matching schedule row; the defaults above apply when none
            // matches.
            Cursor cursor = db.rawQuery("SELECT ServiceCallTypeID,PONumber,PONumberLabel FROM hvac_inv_schedule where ScheduleID = '" + ScheduleID + "'", null);

            while (cursor.moveToNext()) {
                serviceCallTypeId = cursor.getInt(cursor.getColumnIndex("ServiceCallTypeID"));
                poNum = cursor.getString(cursor.getColumnIndex("PONumber"));
                poNumberLbl = cursor.getString(cursor.getColumnIndex("PONumberLabel"));
            }

            cursor.close();
        
        initialValues.put("ServiceCallTypeID", serviceCallTypeId);
        initialValues.put("PONumber", poNum);
        // A schedule PO label only overrides the dealer label when it is non-empty.
        if(poNumberLbl!=null && !poNumberLbl.isEmpty())
            initialValues.put("PONumberLabel", poNumberLbl);
        initialValues.put("CreatedVersionNumber", "9.05");
        initialValues.put("AddByID", Technician.getInstance(ctx).getID());
        initialValues.put("AddByUName", Technician.getInstance(ctx).getName());
        initialValues.put("EditByID", Technician.getInstance(ctx).getID());
        initialValues.put("EditByUName",Technician.getInstance(ctx).getName());
      // Default repair financing option
        if (Dealer.getInstance(ctx).getIsDisplayRepairFinancing() == 1) {
            // Same default-finance query as in createInvoice; only its first row is used.
            Cursor bundle = db.rawQuery("SELECT company.ID AS cID,company.CompanyName,program.ID AS pID,program.ProgramName,option.ID,option.CompID,option.ProgramID,option.OptionName,option.Term, option.ProductCode,option.InterestRate,option.MthlyPaymtCalc,option.DealerCost FROM esm_financing_option AS option JOIN esm_financing_company AS company ON option.CompID = company.ID JOIN esm_financing_program AS program ON option.ProgramID= program.ID WHERE option.IsRepairFinanceDefault=1 AND company.IsRepairFinanceDefault=1", null);
            if (bundle.moveToNext()) {
                initialValues.put("IsFinanceApplicable", Dealer.getInstance(ctx).getIsDisplayRepairFinancing());
                initialValues.put("RepairFinancingLabel", Dealer.getInstance(ctx).getRepairFinancingLabel());
                initialValues.put("FinanceCompID", bundle.getString(bundle.getColumnIndex("cID")));
                initialValues.put("FinanceCompName", bundle.getString(bundle.getColumnIndex("CompanyName")));
                initialValues.put("FinanceProgID", bundle.getString(bundle.getColumnIndex("pID")));
                initialValues.put("FinanceProgName", bundle.getString(bundle.getColumnIndex("ProgramName")));
                initialValues.put("FinanceOptionID", bundle.getString(bundle.getColumnIndex("ID")));
                initialValues.put("FinanceOptionName", bundle.getString(bundle.getColumnIndex("OptionName")));
                initialValues.put("FinanceTerm", bundle.getString(bundle.getColumnIndex("Term")));
                initialValues.put("FinanceProductCode", bundle.getString(bundle.getColumnIndex("ProductCode")));
                initialValues.put("FinanceInterestRate", bundle.getString(bundle.getColumnIndex("InterestRate")));
                initialValues.put("FinanceMthlyPaymtCalc", bundle.getString(bundle.getColumnIndex("MthlyPaymtCalc")));
                initialValues.put("FinanceDealerCost", bundle.getString(bundle.getColumnIndex("DealerCost")));
            }
            bundle.close();
        }

        // The insert result is only logged; the generated ID is returned even if the insert
        // failed.
        long s = db.insert("hvac_inv_invoice_master", null, initialValues);//Inserting into Invoice table
        Log.i("InvoiceNo", "s-" + s);
        // UUID5 groups the five log entries written below.
        String UUID5 = UUID.randomUUID().toString();
            String riID="";
            // Any invDetails other than 1 or 2 leaves the log action name "".
            if(invDetails==1){
                riID="Click-Cart-CreateInvoice";
            }else if(invDetails==2){
                riID="Click-Service-Agreement-Add-CreateInvoice";
            }
        LogUtils.saveTechnicianLog(ctx, "Invoice", riID, "InvoiceID", invID, "hvac_inv_invoice_master", UUID5);
        LogUtils.saveTechnicianLog(ctx, "Invoice", riID, "CustomerID", customerID, "Hvac_customer", UUID5);
        LogUtils.saveTechnicianLog(ctx, "Invoice", riID, "ServiceLocationID", addr2.getString("LocationID"), "hvac_customer_location", UUID5);
        LogUtils.saveTechnicianLog(ctx, "Invoice", riID, "LocationID", addr1.getString("LocationID"), "hvac_customer_location", UUID5);
        LogUtils.saveTechnicianLog(ctx, "Invoice", riID, "DiagnosticReportID", diagReportIDS, "hvac_diag_report", UUID5);
            
            // These counter pushes run only for "NEXT" and only when a network is active.
            if(invType.equals("NEXT")){
                updateDiagAndInvoiceCount(ctx);
                 updateInvoiceProposalCounter(ctx);
            }
        return invID;
    }
    
    
    /**
     * Builds the next invoice number from the first technician row without changing it: initial
     * plus InvoiceRefCount + 1, zero-padded to four digits. "JS" and 41 give "JS0042"; a null
     * initial gives "0042"; a count of 9999 gives "JS10000", since %04d only sets a minimum width.
     * With no technician row the result is "1000".
     */
    public static String getNewInvoiceNumber(Context ctx, int techID) {
        SQLiteDatabase db = Utls.getDbObject(ctx);
        String techInitial = "";
        String cnt = null;
        String invNo = techInitial + "" + 1000;
        String query = "SELECT TechInitial, InvoiceRefCount FROM technician";
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.getCount() != 0) {
            cursor.moveToFirst();

            techInitial = cursor.getString(cursor.getColumnIndex("TechInitial"));
            if (techInitial == null) {
                techInitial = "";
            }
            // %04d pads to at least four digits, so counts up to 9998 give a four-digit suffix.
            cnt = String.format("%04d", (cursor.getInt(cursor.getColumnIndex("InvoiceRefCount")) + 1));
            invNo = techInitial + cnt;
        }

        cursor.close();

        return invNo;
    }

    /**
     * Same lookup as getNewInvoiceNumber but without the + 1, so it returns the number last handed
     * out: "JS" and 41 give "JS0041", and an empty table gives "1000".
     */
    public static String getLastInvoiceNumber(Context ctx, int techID) {
        SQLiteDatabase db = Utls.getDbObject(ctx);
        String techInitial = "";
        String cnt = null;
        String invNo = techInitial + "" + 1000;
        String query = "SELECT TechInitial, InvoiceRefCount FROM technician";
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.getCount() != 0) {
            cursor.moveToFirst();

            techInitial = cursor.getString(cursor.getColumnIndex("TechInitial"));
            if (techInitial == null) {
                techInitial = "";
            }
            cnt = String.format("%04d", (cursor.getInt(cursor.getColumnIndex("InvoiceRefCount"))));
            invNo = techInitial + cnt;
        }

        cursor.close();

        return invNo;
    }

    // Returns billing term name and ID of the customer, falling back to "Due on Receipt"
     public static ArrayList<String> getBillingTerms1(Context ctx,String customerID) {
         // Three tiers, each adding exactly two entries: the customer's own term, then a term with
         // ID 1 or named "Due on Receipt" in any letter case, then the literal pair "Due on
         // Receipt" and "1".
         ArrayList<String> billingTerm= new ArrayList<String>() ;
        SQLiteDatabase db = Utls.getDbObject(ctx);
        
        String billingTermsQuery = " SELECT tb2.BillingTermName,tb1.CustomerID,tb1.BillingTermID  " +
                " FROM Hvac_customer as tb1  " +
                " INNER JOIN hvac_inv_billing_terms as tb2  " +
                " ON tb1.BillingTermID= tb2.BillingTermID  " +
                " WHERE CustomerID=?";
        Cursor cursor = db.rawQuery(billingTermsQuery, new String[]{String.valueOf(customerID)});

        if (cursor.moveToNext()) {
            
             // The comparison returns the stored name in both cases, so the list holds the table's
             // BillingTermName unchanged.
             billingTerm.add( "Due on Receipt".equals(cursor.getString(cursor.getColumnIndexOrThrow("BillingTermName")))?"Due on Receipt":cursor.getString(cursor.getColumnIndexOrThrow("BillingTermName")));
             billingTerm.add(cursor.getString(cursor.getColumnIndexOrThrow("BillingTermID")));

        }else{
            
        // The first cursor is closed before the variable is reused; the close at the end handles
        // whichever cursor is current.
        cursor.close();
        billingTermsQuery = " SELECT BillingTermName,BillingTermID  " +
                " FROM hvac_inv_billing_terms  " +
                " WHERE BillingTermID = 1 OR lower(BillingTermName) = lower('Due on Receipt')";
        cursor = db.rawQuery(billingTermsQuery, null);
        if (cursor.moveToNext()) {
             billingTerm.add("Due on Receipt".equals(cursor.getString(cursor.getColumnIndexOrThrow("BillingTermName")))?"Due on Receipt":cursor.getString(cursor.getColumnIndexOrThrow("BillingTermName")));
             billingTerm.add(cursor.getString(cursor.getColumnIndexOrThrow("BillingTermID")));
        }else{
            
            billingTerm.add("Due on Receipt");
            billingTerm.add("1");
        }
        
        }
        cursor.close();
        return billingTerm;
    }

    /**
     * Returns the invoice's service location, or "" for an empty ID or a missing invoice; the pair
     * is also recorded as crash-report keys so later crashes show which invoice was open.
     */
    public static String getServiceLocationID(Context context,String InvoiceID){
        SQLiteDatabase mydatabase = Utls.getDbObject(context);
        String locID = "";

        if(InvoiceID.equals(""))
            return "";

        String query="SELECT ServiceLocationID FROM hvac_inv_invoice_master WHERE InvoiceID = ?";
        Cursor mCursor= mydatabase.rawQuery(query, new String[]{InvoiceID});

        if (mCursor.moveToFirst()) {
            locID = mCursor.getString(mCursor.getColumnIndex("ServiceLocationID"));
        }
        mCursor.close();

        FirebaseCrashlytics.getInstance().setCustomKey("LocationID", locID);
        FirebaseCrashlytics.getInstance().setCustomKey("InvoiceID", InvoiceID);


        return  locID;

    }

    /**
     * Returns the fee linked to the schedule, otherwise the fee flagged IsDefault, otherwise 0.
     */
    public static float getDefaultDiagnosticFee(Context context, int scheduleID){
        SQLiteDatabase mydatabase = Utls.getDbObject(context);

        String query="SELECT tbl1.DiagnosticFee FROM hvac_inv_diagnostic_fee tbl1 JOIN hvac_inv_schedule tbl2 ON " +
                "tbl2.DiagnosticFeeID = tbl1.DiagnosticFeeID WHERE tbl2.ScheduleID = ?";
        Cursor mCursor= mydatabase.rawQuery(query, new String[]{String.valueOf(scheduleID)});

        if (mCursor.moveToFirst())
            return mCursor.getFloat(mCursor.getColumnIndex("DiagnosticFee"));

        // no fee linked to the schedule, fall back to the default fee
        query = "SELECT DiagnosticFee FROM hvac_inv_diagnostic_fee WHERE IsDefault = '1'";
        Cursor mCursor2= mydatabase.rawQuery(query, null);

        float diagPrice = 0;
        if (mCursor2.moveToFirst())
            diagPrice = mCursor2.getFloat(mCursor2.getColumnIndex("DiagnosticFee"));
        mCursor2.close();

        return diagPrice;
    }


    /**
     * Returns an empty Bundle when the customer row is missing; otherwise all name, phone and
     * email fields are trimmed and null becomes "", except TemplateType and EcryptCustomerID,
     * which are stored as read.
     */
    public static Bundle getCustomerDetails(Context context,String customerID){
        Bundle customerDetails=new Bundle();
        SQLiteDatabase mydatabase = Utls.getDbObject(context);


        String Firstname, Lastname, Companyname, Fullname, Phone, Email, PhoneCell, PhoneOther, PhoneHome, PhoneWork, EmailWork, EmailPersonal, EncryptedCustomerID, CustomerName;
        String templateType = "";
        String PrimaryPhoneType,SecondaryPhoneType,AlternativePhoneType,OtherPhoneType,PrimaryEmailType,SecondaryEmailType;
        String query="SELECT CustomerID,FirstName,LastName,FullName,CompanyName,PhoneCell,PhoneHome,PhoneWork,PhoneOther,EmailWork,EmailPersonal,TemplateType"+",PrimaryPhoneType,SecondaryPhoneType,AlternativePhoneType,OtherPhoneType,PrimaryEmailType,SecondaryEmailType,EcryptCustomerID FROM Hvac_customer WHERE CustomerID = ?";
        Cursor mCursor= mydatabase.rawQuery(query, new String[]{String.valueOf(customerID)});

        if (mCursor.getCount()!=0)

        {
            mCursor.moveToFirst();

            Firstname = mCursor.getString(mCursor.getColumnIndex("FirstName"));
            Lastname = mCursor.getString(mCursor.getColumnIndex("LastName"));
            Fullname = mCursor.getString(mCursor.getColumnIndex("FullName"));
            Companyname = mCursor.getString(mCursor.getColumnIndex("CompanyName"));
            PhoneCell = mCursor.getString(mCursor.getColumnIndex("PhoneCell"));
            PhoneHome = mCursor.getString(mCursor.getColumnIndex("PhoneHome"));
            PhoneWork = mCursor.getString(mCursor.getColumnIndex("PhoneWork"));
            PhoneOther = mCursor.getString(mCursor.getColumnIndex("PhoneOther"));
            EncryptedCustomerID = mCursor.getString(mCursor.getColumnIndexOrThrow("EcryptCustomerID"));
            PrimaryPhoneType = mCursor.getString(mCursor.getColumnIndex("PrimaryPhoneType"));
            SecondaryPhoneType= mCursor.getString(mCursor.getColumnIndex("SecondaryPhoneType"));
            AlternativePhoneType= mCursor.getString(mCursor.getColumnIndex("AlternativePhoneType"));
            OtherPhoneType= mCursor.getString(mCursor.getColumnIndex("OtherPhoneType"));
            PrimaryEmailType= mCursor.getString(mCursor.getColumnIndex("PrimaryEmailType"));
            SecondaryEmailType = mCursor.getString(mCursor.getColumnIndex("SecondaryEmailType"));
            EmailWork = mCursor.getString(mCursor.getColumnIndex("EmailWork"));
            EmailPersonal = mCursor.getString(mCursor.getColumnIndex("EmailPersonal"));
            templateType = mCursor.getString(mCursor.getColumnIndex("TemplateType"));


            Firstname = (Firstname==null)?"":Firstname.trim();
            Lastname = (Lastname==null)?"":Lastname.trim();
            Fullname = (Fullname==null)?"":Fullname.trim();
            Companyname = (Companyname==null)?"":Companyname.trim();
            PhoneCell = (PhoneCell==null)?"":PhoneCell.trim();
            PhoneHome = (PhoneHome==null)?"":PhoneHome.trim();
            PhoneWork = (PhoneWork==null)?"":PhoneWork.trim();
            PhoneOther = (PhoneOther==null)?"":PhoneOther.trim();
            PrimaryPhoneType = (PrimaryPhoneType==null)?"":PrimaryPhoneType.trim();
            SecondaryPhoneType = (SecondaryPhoneType==null)?"":SecondaryPhoneType.trim();
            AlternativePhoneType = (AlternativePhoneType==null)?"":AlternativePhoneType.trim();
            OtherPhoneType = (OtherPhoneType==null)?"":OtherPhoneType.trim();
            PrimaryEmailType = (PrimaryEmailType==null)?"":PrimaryEmailType.trim();
            SecondaryEmailType = (SecondaryEmailType==null)?"":SecondaryEmailType.trim();
            EmailPersonal = (EmailPersonal==null)?"":EmailPersonal.trim();
            EmailWork = (EmailWork==null)?"":EmailWork.trim();

            CustomerName = "";

            // The condition reduces to "first or last name is non-empty": "Ann" and "" give "Ann
            // ", and "" and "Lee" give " Lee", because the space is always inserted.
            if (!Firstname.trim().isEmpty() || (!Lastname.trim().isEmpty() && !Firstname.trim().equals("")) ||
                    !Lastname.trim().equals("") ||
                    !Firstname.trim().isEmpty()) {
                CustomerName = Firstname  + " " +Lastname ;
            } else if (!Fullname.trim().isEmpty() || !Fullname.trim().equals("")) {
                CustomerName = Fullname;
            } else if (!Companyname.trim().isEmpty() || !Companyname.trim().equals("")) {
                CustomerName = Companyname;
            }

            // Phone prefers cell, then home, then work, so an empty work phone leaves Phone as "".
            Phone = (!PhoneCell.trim().equals("") && !PhoneCell.trim().isEmpty()) ? PhoneCell.trim() : ((!PhoneHome.trim().equals("") && !PhoneHome.trim().isEmpty()) ? PhoneHome.trim() : PhoneWork.trim());
            // Email prefers the personal address and falls back to the work address, even when
            // that is empty.
            Email = (!EmailPersonal.trim().equals("") && !EmailPersonal.trim().isEmpty()) ? EmailPersonal.trim() : EmailWork.trim();

            customerDetails.putString("CustomerID",customerID);
            customerDetails.putString("FirstName",Firstname);
            customerDetails.putString("LastName",Lastname);
            customerDetails.putString("FullName",Fullname);
            customerDetails.putString("CompanyName",Companyname);
            customerDetails.putString("CustomerName",CustomerName);
            customerDetails.putString("PhoneCell",PhoneCell);
            customerDetails.putString("PhoneHome",PhoneHome);
            customerDetails.putString("PhoneWork",PhoneWork);
            customerDetails.putString("PhoneOther",PhoneOther);
            customerDetails.putString("EmailWork",EmailWork);
            customerDetails.putString("EmailPersonal",EmailPersonal);
            customerDetails.putString("Phone",Phone);
            customerDetails.putString("Email",Email);
            customerDetails.putString("TemplateType",templateType);
            customerDetails.putString("PrimaryPhoneType",PrimaryPhoneType);
            customerDetails.putString("SecondaryPhoneType",SecondaryPhoneType);
            customerDetails.putString("AlternativePhoneType",AlternativePhoneType);
            customerDetails.putString("OtherPhoneType",OtherPhoneType);
            customerDetails.putString("PrimaryEmailType",PrimaryEmailType);
            customerDetails.putString("SecondaryEmailType",SecondaryEmailType);
            customerDetails.putString("EcryptCustomerID",EncryptedCustomerID);
        }
        mCursor.close();

        return customerDetails;

    }

    /**
     * Reads the first dealer row into a Bundle; when the dealer table is empty the Bundle is
     * empty, so getString returns null and getInt returns 0 for callers.
     */
    public static Bundle getDealerDetails(Context context){
        SQLiteDatabase mydatabase=Utls.getDbObject(context);
        Bundle dealerDetails=new Bundle();

        String Query="SELECT ID, DiagnosticFeeLabel,IsDisplayQuickCartAmount,IsDisplayBundleAmount,IsProvideNewPrice, Service_Agreement_Name, PONumberLabel FROM dealer";
        Cursor mCursor= mydatabase.rawQuery(Query, null);
        if(mCursor.getCount()!=0)
        {
            mCursor.moveToFirst();

            int dealerID = mCursor.getInt(mCursor.getColumnIndex("ID"));
            String DiagnosticFeeLabel = mCursor.getString(mCursor.getColumnIndex("DiagnosticFeeLabel"));
            int IsDisplayQuickCartAmount = mCursor.getInt(mCursor.getColumnIndex("IsDisplayQuickCartAmount"));
            int IsDisplayBundleAmount = mCursor.getInt(mCursor.getColumnIndex("IsDisplayBundleAmount"));
            int IsProvideNewPrice = mCursor.getInt(mCursor.getColumnIndex("IsProvideNewPrice"));
            String SAName = mCursor.getString(mCursor.getColumnIndex("Service_Agreement_Name"));
            String PONumberLabel = mCursor.getString(mCursor.getColumnIndex("PONumberLabel"));

            dealerDetails.putInt("DealerID",dealerID);
            dealerDetails.putString("DiagnosticFeeLabel",DiagnosticFeeLabel);
            dealerDetails.putInt("IsDisplayQuickCartAmount",IsDisplayQuickCartAmount);
            dealerDetails.putInt("IsDisplayBundleAmount",IsDisplayBundleAmount);
            dealerDetails.putInt("IsProvideNewPrice",IsProvideNewPrice);
            dealerDetails.putString("Service_Agreement_Name",SAName);
            dealerDetails.putString("PONumberLabel",PONumberLabel);

        }
        mCursor.close();
        return dealerDetails;


    }

    /**
     * Finds the customer's most recent report created today; the LIKE pattern "yyyy-MM-dd%"
     * matches because getCurrentDate and CreatedDate share the ISO text layout.
     */
    public static Bundle getDiagnosticReport(Context context,String customerID){
        Bundle reportDetails=new Bundle();
        String currDate=getCurrentDate();
        SQLiteDatabase mydatabase=Utls.getDbObject(context);

        String query="SELECT ReportID,DiagnosticRefNo FROM hvac_diag_report WHERE CustomerID = ? AND CreatedDate LIKE ? ORDER BY CreatedDate DESC LIMIT 1";
        Cursor mCursor= mydatabase.rawQuery(query, new String[]{String.valueOf(customerID), currDate+"%"});
        if(mCursor!=null && mCursor.moveToFirst())
        {
            String reportID = mCursor.getString(mCursor.getColumnIndex("ReportID"));
            String refNo = mCursor.getString(mCursor.getColumnIndex("DiagnosticRefNo"));
            reportDetails.putString("ReportID",reportID);
            reportDetails.putString("DiagnosticRefNo",refNo);

        }
        mCursor.close();


        return reportDetails;


    }


    /**
     * Chooses the billing address in this order: a location flagged IsBilling, the stored
     * location, today's scheduled location, then the primary location; a chosen ID with no
     * matching row also falls back to the primary location, and the Bundle is empty when nothing
     * matches.
     */
    public static Bundle getBillingAddressDetails(Context context){
        Bundle addressDetails=new Bundle();
        // Called for its side effect of clearing an invalid stored customer before the preferences
        // are read below.
        getCustomerID(context);
        String currDate=getCurrentDate();
        String query="";

        SharedPreferences customerPrefs = context.getSharedPreferences("sharedPreferenceCustomer",
                Context.MODE_PRIVATE);
        String custID = customerPrefs.getString("CustomerID", "");
        String locID = customerPrefs.getString("LocationID", "");

        // checkAndResetLocation may set the stored LocationID to null, so the value is read again
        // afterwards and null becomes "".
        checkAndResetLocation(context,custID,locID==null?"":locID);

        locID = customerPrefs.getString("LocationID", "");
        locID = (locID==null)?"":locID;

        SQLiteDatabase mydatabase = Utls.getDbObject(context);
        String LocationID,Street1,Street2,City,State,Zip;

        // a dedicated billing location wins over the service location
        query="SELECT LocationID,Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE IsBilling = 1 AND CustomerID=?";
        Cursor mCursor= mydatabase.rawQuery(query, new String[]{String.valueOf(custID)});
        // A billing location returns at once, so the stored and scheduled locations are only
        // consulted when the customer has no location flagged IsBilling.
        if(mCursor.moveToFirst())
        {
            LocationID = mCursor.getString(mCursor.getColumnIndex("LocationID"));
            Street1 = mCursor.getString(mCursor.getColumnIndex("Street1"));
            Street2 = mCursor.getString(mCursor.getColumnIndex("Street2"));
            City = mCursor.getString(mCursor.getColumnIndex("City"));
            State = mCursor.getString(mCursor.getColumnIndex("State"));
            Zip = mCursor.getString(mCursor.getColumnIndex("Zip"));
            addressDetails.putString("LocationID",LocationID);
            addressDetails.putString("Street1",Street1);
            addressDetails.putString("Street2",Street2);
            addressDetails.putString("City",City);
            addressDetails.putString("State",State);
            addressDetails.putString("Zip",Zip);
            return addressDetails;
        }

        if (locID.equals("")) {

            // ScheduleDate LIKE "yyyy-MM-dd%" picks a schedule for today; the first matching row
            // supplies the location.
            query="SELECT LocationID FROM hvac_inv_schedule WHERE CustomerID = ? AND ScheduleDate LIKE ?";
            mCursor = mydatabase.rawQuery(query, new String[]{String.valueOf(custID), currDate+"%"});

            if (mCursor.moveToFirst()) {
                locID = mCursor.getString(mCursor.getColumnIndex("LocationID"));
            }


        }


        // The ID is trimmed so a value of spaces is treated as no location.
        locID = (locID==null)?"":locID.trim();

        String[] args;
        if (locID.equals("")) {
            query="SELECT LocationID,Street1,Street2,City,State,Zip FROM hvac_customer_location"+
                    " WHERE IsPrimary = 1 AND CustomerID=?";
            args=new String[]{String.valueOf(custID)};
        }else{
            query="SELECT LocationID,Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE LocationID = ?"
                    ;
            args=new String[]{locID};
        }


        mCursor= mydatabase.rawQuery(query, args);
        if(mCursor.moveToFirst())
        {
            LocationID = mCursor.getString(mCursor.getColumnIndex("LocationID"));
            Street1 = mCursor.getString(mCursor.getColumnIndex("Street1"));
            Street2 = mCursor.getString(mCursor.getColumnIndex("Street2"));
            City = mCursor.getString(mCursor.getColumnIndex("City"));
            State = mCursor.getString(mCursor.getColumnIndex("State"));
            Zip = mCursor.getString(mCursor.getColumnIndex("Zip"));
            addressDetails.putString("LocationID",LocationID);
            addressDetails.putString("Street1",Street1);
            addressDetails.putString("Street2",Street2);
            addressDetails.putString("City",City);
            addressDetails.putString("State",State);
            addressDetails.putString("Zip",Zip);
        }

        else{

            query="SELECT LocationID,Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE IsPrimary = 1 AND CustomerID=?";
            mCursor= mydatabase.rawQuery(query, new String[]{String.valueOf(custID)});

            if(mCursor.moveToFirst())
            {
                LocationID = mCursor.getString(mCursor.getColumnIndex("LocationID"));
                Street1 = mCursor.getString(mCursor.getColumnIndex("Street1"));
                Street2 = mCursor.getString(mCursor.getColumnIndex("Street2"));
                City = mCursor.getString(mCursor.getColumnIndex("City"));
                State = mCursor.getString(mCursor.getColumnIndex("State"));
                Zip = mCursor.getString(mCursor.getColumnIndex("Zip"));
                addressDetails.putString("LocationID",LocationID);
                addressDetails.putString("Street1",Street1);
                addressDetails.putString("Street2",Street2);
                addressDetails.putString("City",City);
                addressDetails.putString("State",State);
                addressDetails.putString("Zip",Zip);
            }

        }

        mCursor.close();

        return addressDetails;


    }
    /**
     * Chooses the service address: the stored location after validation, then today's scheduled
     * location, then the primary location, with a primary fallback when the chosen ID has no row;
     * the result also carries SalesTaxCode and InvoiceLastSyncDate, and is empty when nothing
     * matches.
     */
    public static Bundle getDefaultAddressDetails(Context context){

        Bundle addressDetails=new Bundle();
        String currDate=getCurrentDate();
        SharedPreferences customerPrefs = context.getSharedPreferences("sharedPreferenceCustomer",
                Context.MODE_PRIVATE);
        String custID = customerPrefs.getString("CustomerID", "");
        String locID= customerPrefs.getString("LocationID", "");

        // A stored location that does not belong to the stored customer is cleared here before it
        // is re-read on the next line.
        checkAndResetLocation(context,custID,locID==null?"":locID);
        locID= customerPrefs.getString("LocationID", "");
        locID = (locID==null)?"":locID;
        // The validated customer ID drives the queries below, while the raw preference value was
        // only used for the location check.
        String customerID=getCustomerID(context);
        SQLiteDatabase mydatabase = Utls.getDbObject(context);
        String query="";
        if(locID.equals("")) {

            query="SELECT LocationID FROM hvac_inv_schedule WHERE CustomerID = ? AND ScheduleDate LIKE ?";
            Cursor mCursor = mydatabase.rawQuery(query, new String[]{String.valueOf(customerID), currDate+"%"});

            if (mCursor.moveToFirst()) {
                locID = mCursor.getString(mCursor.getColumnIndex("LocationID"));

            }


        }

        locID = (locID==null)?"":locID.trim();

        String[] args;
        if (locID.equals("")) {
            query="SELECT LocationID,Street1,Street2,City,State,Zip,SalesTaxCode,"+
                    "InvoiceLastSyncDate FROM hvac_customer_location"+
                    " WHERE IsPrimary = 1 AND CustomerID=?";
            args=new String[]{String.valueOf(customerID)};
        }else{
            query="SELECT LocationID,Street1,Street2,City,State,Zip,SalesTaxCode,"+
                    "InvoiceLastSyncDate FROM hvac_customer_location"+
                    " WHERE LocationID = ?";
            args=new String[]{locID};
        }
        Cursor mCursor= mydatabase.rawQuery(query, args);
        // A missing stored or scheduled location row falls back to the customer's primary
        // location.
        if(mCursor==null || mCursor.getCount()==0)
        {
            query="SELECT LocationID,Street1,Street2,City,State,Zip,SalesTaxCode,"+
                    "InvoiceLastSyncDate FROM hvac_customer_location"+
                    " WHERE IsPrimary = 1 AND CustomerID=?";
            mCursor= mydatabase.rawQuery(query, new String[]{String.valueOf(customerID)});
        }



        if(mCursor.moveToFirst())
        {
            String LocationID = mCursor.getString(mCursor.getColumnIndex("LocationID"));

            String Street1 = mCursor.getString(mCursor.getColumnIndex("Street1"));
            String Street2 = mCursor.getString(mCursor.getColumnIndex("Street2"));
            String City = mCursor.getString(mCursor.getColumnIndex("City"));
            String State= mCursor.getString(mCursor.getColumnIndex("State"));
            String Zip = mCursor.getString(mCursor.getColumnIndex("Zip"));
            String taxID = mCursor.getString(mCursor.getColumnIndex("SalesTaxCode"));
            String lastSyncDate = mCursor.getString(mCursor.getColumnIndex("InvoiceLastSyncDate"));

            addressDetails.putString("LocationID",LocationID);
            addressDetails.putString("Street1",Street1);
            addressDetails.putString("Street2",Street2);
            addressDetails.putString("City",City);
            addressDetails.putString("State",State);
            addressDetails.putString("Zip",Zip);
            addressDetails.putString("SalesTaxCode",taxID);
            addressDetails.putString("InvoiceLastSyncDate",lastSyncDate);

        }
        mCursor.close();
        return addressDetails;
    }


    /**
     * Clears the stored LocationID when no location row matches both IDs, which includes an empty
     * location ID; commit writes synchronously, so the next preference read already sees null.
     */
    public static void checkAndResetLocation(Context context,String customerID,String locationID){

        SQLiteDatabase mydatabase = Utls.getDbObject(context);
        SharedPreferences customerPrefs = context.getSharedPreferences("sharedPreferenceCustomer",
                Context.MODE_PRIVATE);

        String query="SELECT LocationID FROM hvac_customer_location"+
                " WHERE LocationID = ? AND CustomerID = ?";
        Cursor mCursor= mydatabase.rawQuery(query, new String[]{String.valueOf(locationID), String.valueOf(customerID)});
        // the stored location does not belong to this customer any more
        if(mCursor==null || mCursor.getCount()==0) {
            SharedPreferences.Editor editor = customerPrefs.edit();
            editor.putString("LocationID", null);
            editor.commit();
        }

        mCursor.close();

    }


    /**
     * Returns the newest schedule at the location that is not complete, cancelled or rescheduled
     * and belongs to the technician in the technician table, or 0 when none matches.
     */
    public static int getScheduleID(Context context,String customerID,String locationID){
        SQLiteDatabase mydatabase = Utls.getDbObject(context);
        int scheduleID = 0;
        String query="SELECT ScheduleID FROM hvac_inv_schedule"
                +" WHERE LocationID = ? AND CustomerID = ? AND IsComplete = 0 " +
                "AND IsCancelled = 0 AND IsRescheduled = 0 AND TechnicianID=(SELECT ID from technician) ORDER BY ScheduleDate DESC LIMIT 1";
        Cursor mCursor = mydatabase.rawQuery(query, new String[]{String.valueOf(locationID), String.valueOf(customerID)});

            if (mCursor != null && mCursor.moveToFirst()) {
                scheduleID = mCursor.getInt(mCursor.getColumnIndex("ScheduleID"));
            }
            mCursor.close();

            return scheduleID;
    }

    /**
     * Returns the InvoiceID stored in the customer preferences, or "" when none is stored; when a
     * customer or invoice is present it also looks the pair up in hvac_inv_invoice_master and
     * records the ID as a crash-report key.
     */
    public static String getInvoiceID(Context context){
        SharedPreferences customerPrefs = context.getSharedPreferences("sharedPreferenceCustomer",
                Context.MODE_PRIVATE);
        String invoiceID = customerPrefs.getString("InvoiceID", "");
        String customerID=getCustomerID(context);

        if ((customerID != null && !customerID.trim().isEmpty()) || !invoiceID.equals("")) {
            SQLiteDatabase mydatabase = Utls.getDbObject(context);
            String query = "SELECT InvoiceID FROM hvac_inv_invoice_master WHERE CustomerID " +
                    "= ?"+" AND InvoiceID = ?";
            Cursor mCursor = mydatabase.rawQuery(query, new String[]{String.valueOf(customerID), String.valueOf(invoiceID)});

            if (mCursor.moveToFirst()) {
                invoiceID = mCursor.getString(mCursor.getColumnIndex("InvoiceID"));
            }
            mCursor.close();

            FirebaseCrashlytics.getInstance().setCustomKey("InvoiceID", invoiceID);

            return invoiceID;
        }

        return "";
    }
    /**
     * Returns the number of the customer's first invoice with IsComplete = 0, or "" when there is
     * no valid customer or no open invoice.
     */
    public static String getInvoiceNo (Context context){
        String customerID=getCustomerID(context);
        if(customerID.equals(""))
            return "";
        SQLiteDatabase mydatabase = Utls.getDbObject(context);
        String invoiceNo ="";
        String query="SELECT InvoiceNo FROM hvac_inv_invoice_master WHERE CustomerID = ? AND " +
                "IsComplete = 0";
        Cursor mCursor= mydatabase.rawQuery(query, new String[]{customerID});

        if (mCursor.moveToFirst()) {
            invoiceNo = mCursor.getString(mCursor.getColumnIndex("InvoiceNo"));
        }
        mCursor.close();

        return invoiceNo;
    }

    /**
     * Three tiers: the fee linked to the schedule, then the fee flagged IsDefault, then only the
     * dealer's label as Description; callers reading RegDiagFee or PrefDiagFee from the last tier
     * get 0 and a null DiagnosticFeeID.
     */
    public static Bundle getDefaultDiagnosticFeeBundle(Context context, int ScheduleID) {
        Bundle bundle = new Bundle();
        SQLiteDatabase db = Utls.getDbObject(context);
        Cursor cursorDFee = db.rawQuery("SELECT tbl1.DiagnosticFeeID ,tbl1.DiagnosticFee ,tbl1.PrefDiagFee ,tbl1.Description,tbl1.EstTime,tbl1.IsTaxable"
                        + " FROM hvac_inv_diagnostic_fee tbl1 JOIN hvac_inv_schedule tbl2 ON "
                        + "tbl2.DiagnosticFeeID = tbl1.DiagnosticFeeID"
                        + " WHERE tbl2.ScheduleID = '" + ScheduleID + "'"
                , null);

        if (cursorDFee.moveToFirst()) {
            float RegDiagFee = cursorDFee.getFloat(cursorDFee.getColumnIndex("DiagnosticFee"));
            float PrefDiagFee = cursorDFee.getFloat(cursorDFee.getColumnIndex("PrefDiagFee"));
            String Description = cursorDFee.getString(cursorDFee.getColumnIndex("Description"));
            String EstTime = cursorDFee.getString(cursorDFee.getColumnIndex("EstTime"));
            String DFID = cursorDFee.getString(cursorDFee.getColumnIndex("DiagnosticFeeID"));
            int IsTaxable = cursorDFee.getInt(cursorDFee.getColumnIndex("IsTaxable"));

            bundle.putFloat("RegDiagFee", RegDiagFee);
            bundle.putFloat("PrefDiagFee", PrefDiagFee);
            bundle.putString("Description", Description);
            bundle.putString("EstTime", EstTime);
            bundle.putString("DiagnosticFeeID", DFID);
            bundle.putInt("IsTaxable", IsTaxable);

            // Each tier closes its cursor before returning, so the early returns leave nothing
            // open.
            cursorDFee.close();
            return bundle;
        }
        cursorDFee.close();

        // No fee on the schedule: fall back to the default diagnostic fee
        cursorDFee = db.rawQuery("SELECT DiagnosticFeeID,DiagnosticFee,PrefDiagFee,Description,EstTime,IsTaxable"
                + " FROM hvac_inv_diagnostic_fee"
                + " WHERE IsDefault = '1'", null);

        if (cursorDFee.moveToFirst()) {
            float RegDiagFee = cursorDFee.getFloat(cursorDFee.getColumnIndex("DiagnosticFee"));
            float PrefDiagFee = cursorDFee.getFloat(cursorDFee.getColumnIndex("PrefDiagFee"));
            String Description = cursorDFee.getString(cursorDFee.getColumnIndex("Description"));
            String EstTime = cursorDFee.getString(cursorDFee.getColumnIndex("EstTime"));
            String DFID = cursorDFee.getString(cursorDFee.getColumnIndex("DiagnosticFeeID"));
            int IsTaxable = cursorDFee.getInt(cursorDFee.getColumnIndex("IsTaxable"));

            bundle.putFloat("RegDiagFee", RegDiagFee);
            bundle.putFloat("PrefDiagFee", PrefDiagFee);
            bundle.putString("Description", Description);
            bundle.putString("EstTime", EstTime);
            bundle.putString("DiagnosticFeeID", DFID);
            bundle.putInt("IsTaxable", IsTaxable);

            cursorDFee.close();
            return bundle;
        }
        cursorDFee.close();

        // Only the dealer's label is known
        cursorDFee = db.rawQuery("SELECT DiagnosticFeeLabel FROM dealer ", null);
        if (cursorDFee.moveToFirst()) {
            bundle.putString("Description", cursorDFee.getString(cursorDFee.getColumnIndex("DiagnosticFeeLabel")));
        }
        cursorDFee.close();

        return bundle;
    }

    /**
     * Turns the stored customer into a usable ID: null and "-1" mean no customer, and an ID that
     * is zero, missing or marked deleted is cleared through Utls.setActiveCustomer so later
     * lookups see no customer; the result is also recorded as a crash-report key.
     */
    public static String getCustomerID(Context context) {

        SharedPreferences sPref = context.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        String customerID = sPref.getString("CustomerID", "");

        if (customerID == null) {
            customerID = "";
        }

        if (customerID.equals("-1")) {
            customerID = "";
        }

        if (customerID.isEmpty()) {
            return customerID;
        }

        SQLiteDatabase db = Utls.getDbObject(context);
        Cursor cursorIFP = db.rawQuery("SELECT CustomerID FROM Hvac_customer"
                        + " WHERE CustomerID = ? AND CustomerID != 0 AND IsDelete != 1"
                , new String[]{customerID});

        if (cursorIFP == null || cursorIFP.getCount() == 0) {

            customerID = "";

            //clear other customer and location data
            Utls.setActiveCustomer(context, null, false);
        }

        if (cursorIFP != null) {
            cursorIFP.close();
        }

        FirebaseCrashlytics.getInstance().setCustomKey("CustomerID", customerID);

        return customerID;
    }

    /**
     * Returns the stored location only when a valid customer is active and the location belongs to
     * that customer; otherwise "" is returned, but unlike checkAndResetLocation the preference
     * itself is left unchanged.
     */
    public static String getLocationID(Context context) {

        String customerID = getCustomerID(context);

        if (customerID.isEmpty()) {
            return "";
        }
        SharedPreferences sPref = context.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        String locationID = sPref.getString("LocationID", "");

        if (locationID == null) {
            locationID = "";
        }

        if (locationID.isEmpty()) {
            return locationID;
        }

        SQLiteDatabase db = Utls.getDbObject(context);
        Cursor cursorIFP = db.rawQuery("SELECT LocationID,Street1,Street2,City,State,Zip,SalesTaxCode"
                        + " FROM hvac_customer_location"
                        + " WHERE LocationID = '" + locationID
                        + "' AND CustomerID='" + customerID + "'"
                , null);

        if (cursorIFP == null || cursorIFP.getCount() == 0) {
            locationID = "";
        }

        cursorIFP.close();
        return locationID;
    }


    /**
     * Returns "First Last" when either part is non-empty, otherwise FullName; "Ann" and "" give
     * "Ann ", and a missing row gives "".
     */
    public static String getCustomerName(Context context, String CustomerID) {
        String CustomerName = "";
        SQLiteDatabase db = Utls.getDbObject(context);

        Cursor cursorCustAdd = db.rawQuery("SELECT FirstName,LastName,FullName"
                        + " FROM Hvac_customer WHERE CustomerID = ?"
                , new String[]{CustomerID});

        if (cursorCustAdd.moveToFirst()) {
            String FirstName = cursorCustAdd.getString(cursorCustAdd.getColumnIndex("FirstName"));
            String LastName = cursorCustAdd.getString(cursorCustAdd.getColumnIndex("LastName"));

            CustomerName = cursorCustAdd.getString(cursorCustAdd.getColumnIndex("FullName"));

            String fullname = FirstName + " " + LastName;

            if (!FirstName.isEmpty() || !LastName.isEmpty()) {
                CustomerName = fullname;
            }
        }

        cursorCustAdd.close();
        return CustomerName;
    }

    /**
     * Joins the address as "Street1, Street2, City, State, Zip", leaving out Street2 when it is
     * empty; for example "1 Main St, Springfield, IL, 62701". A missing location gives "".
     */
    public static String getCustomerLocationNameJoin(Context context, String LocationID) {
        String Location = "";

        SQLiteDatabase db = Utls.getDbObject(context);
        Cursor cursorCustAdd = db.rawQuery("SELECT LocationID,Street1,Street2,City,State,Zip,SalesTaxCode,InvoiceLastSyncDate"
                        + " FROM hvac_customer_location WHERE LocationID = ?"
                , new String[]{LocationID});

        if (cursorCustAdd.moveToFirst()) {
            String Street1 = cursorCustAdd.getString(cursorCustAdd.getColumnIndex("Street1"));
            String Street2 = cursorCustAdd.getString(cursorCustAdd.getColumnIndex("Street2"));
            String City = cursorCustAdd.getString(cursorCustAdd.getColumnIndex("City"));
            String State = cursorCustAdd.getString(cursorCustAdd.getColumnIndex("State"));
            String Zip = cursorCustAdd.getString(cursorCustAdd.getColumnIndex("Zip"));


            Location = Street1 + ", ";
            if (!Street2.isEmpty()) {
                Location += Street2 + ", ";
            }

            Location += City + ", ";
            Location += State + ", ";
            Location += Zip;
        }

        cursorCustAdd.close();
        return Location;
    }

    /**
     * Locale.US keeps the digits ASCII, so these strings compare and match correctly in the SQL
     * LIKE and Date() filters used throughout; the device's default time zone is used.
     */
    public static String getCurrentDateTime() {
        //date output format
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Calendar cal = Calendar.getInstance();

        return dateFormat.format(cal.getTime());
    }

    public static String getCurrentDate() {
        //date output format
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar cal = Calendar.getInstance();

        return dateFormat.format(cal.getTime());
    }

    /**
     * Same as the two helpers above, but with a caller-supplied SimpleDateFormat pattern.
     */
    public static String getCurrentDateFormatted(String format) {
        //date output format
        DateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        Calendar cal = Calendar.getInstance();

        return dateFormat.format(cal.getTime());
    }

    /**
     * Full English month name and year, for example "March 2024".
     */
    public static String getCurrentMonthYear() {
        //date output format
        DateFormat dateFormat = new SimpleDateFormat("MMMM yyyy", Locale.US);
        Calendar cal = Calendar.getInstance();

        return dateFormat.format(cal.getTime());
    }

    /**
     * Counts lines as shown in the cart: each unbundled non-declined row counts once and each
     * bundle counts once however many rows it has. Three single items, one declined item and a
     * four-row bundle give 3 + 1 = 4.
     */
    public static int getCartItemCount(Context context, String InvoiceID) {
        int count = 0;
        SQLiteDatabase db = Utls.getDbObject(context);

        // Single items plus each bundle counted once
        String query = "SELECT (SELECT COUNT(*) FROM hvac_inv_invoice_cart"
                + " WHERE BundleID = 0 AND "
                + "IsDeclined = 0 AND "
                + "InvoiceID = '" + InvoiceID + "'"
                + ") + ( SELECT COUNT(DISTINCT BundleID"
                + ") FROM hvac_inv_invoice_cart WHERE BundleID != 0 AND "
                + "IsDeclined = 0 AND "
                + "InvoiceID = '" + InvoiceID + "'"
                + ") AS " + "Count";

        Cursor cursorItemCount = db.rawQuery(query, null);

        if (cursorItemCount.moveToFirst()) {
            count = cursorItemCount.getInt(cursorItemCount.getColumnIndex("Count"));
        }

        cursorItemCount.close();

        return count;
    }

    /**
     * Uses the active customer and invoice and excludes declined single items.
     */
    public static int getCartItemCount(Context context) {
        return getCartItemCount(context, true);
    }

    /**
     * Returns 0 when there is no active customer or invoice, or the invoice belongs to another
     * customer; with checkIsDeclined false, declined single items are also counted, while bundles
     * still count only non-declined rows.
     */
    public static int getCartItemCount(Context context, boolean checkIsDeclined) {
        int count = 0;
        String CustomerID = InvoiceUtls.getCustomerID(context);
        String InvoiceID = InvoiceUtls.getInvoiceID(context);

        if (CustomerID.equals("") || InvoiceID.equals("")) {
            return count;
        }

        SQLiteDatabase db = Utls.getDbObject(context);

        Cursor c1 = db.rawQuery("SELECT InvoiceID FROM hvac_inv_invoice_master"
                        + " WHERE CustomerID = '" + CustomerID + "' AND "
                        + "InvoiceID = '" + InvoiceID + "'"
                , null);

        if (c1.moveToFirst()) {
            String DBInvoiceID = c1.getString(c1.getColumnIndex("InvoiceID"));

            String query;

            if (checkIsDeclined) {
                query = "SELECT (SELECT COUNT(*) FROM hvac_inv_invoice_cart"
                        + " WHERE BundleID = 0 AND "
                        + "IsDeclined = 0 AND "
                        + "InvoiceID = '" + DBInvoiceID + "'"
                        + ") + ( SELECT COUNT(DISTINCT BundleID"
                        + ") FROM hvac_inv_invoice_cart WHERE BundleID != 0 AND "
                        + "IsDeclined = 0 AND "
                        + "InvoiceID = '" + DBInvoiceID + "'"
                        + ") AS " + "Count";
            } else {
                query = "SELECT (SELECT COUNT(*) FROM hvac_inv_invoice_cart"
                        + " WHERE BundleID = 0 AND "
                        + "InvoiceID = '" + DBInvoiceID + "'"
                        + ") + ( SELECT COUNT(DISTINCT BundleID"
                        + ") FROM hvac_inv_invoice_cart WHERE BundleID != 0 AND "
                        + "IsDeclined = 0 AND "
                        + "InvoiceID = '" + DBInvoiceID + "'"
                        + ") AS " + "Count";
            }

            Cursor cursorItemCount = db.rawQuery(query, null);

            if (cursorItemCount.moveToFirst()) {
                count = cursorItemCount.getInt(cursorItemCount.getColumnIndex("Count"));
            }

            cursorItemCount.close();
        }

        c1.close();
        return count;
    }

    /**
     * Returns the invoice's DownPayment, or 0 when the invoice row is missing.
     */
    public static float getDownPayment(Context context, String InvoiceID) {
        float DownPayment = 0;
        SQLiteDatabase db = Utls.getDbObject(context);
        String query = "SELECT DownPayment"
                + " FROM hvac_inv_invoice_master WHERE InvoiceID = '" + InvoiceID + "'";

        Cursor c1 = db.rawQuery(query, null);
        if (c1.moveToFirst()) {
            DownPayment = c1.getFloat(c1.getColumnIndex("DownPayment"));
        }

        c1.close();
        return DownPayment;
    }

    /**
     * Returns the schedule stored on the invoice, or 0 when the invoice is missing or has none.
     */
    public static int getScheduleID(Context context, String InvoiceID) {
        int ScheduleID = 0;
        SQLiteDatabase db = Utls.getDbObject(context);
        String query = "SELECT ScheduleID"
                + " FROM hvac_inv_invoice_master WHERE InvoiceID = '" + InvoiceID + "'";

        Cursor c1 = db.rawQuery(query, null);
        if (c1.moveToFirst()) {
            ScheduleID = c1.getInt(c1.getColumnIndex("ScheduleID"));
        }

        c1.close();
        return ScheduleID;
    }

    /**
     * Returns the schedule's PrimaryScheduleID, or -1 when the schedule row is missing.
     */
    public static int getPrimaryScheduleID(Context context, String ScheduleID) {
        SQLiteDatabase db = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String query = "SELECT PrimaryScheduleID"
                + " FROM hvac_inv_schedule WHERE ScheduleID = ?";

        int PrimaryScheduleID = -1;
        Cursor c1 = db.rawQuery(query, new String[]{ScheduleID});
        if (c1.moveToFirst()) {
            PrimaryScheduleID = c1.getInt(c1.getColumnIndexOrThrow("PrimaryScheduleID"));
        }

        c1.close();
        return PrimaryScheduleID;
    }

    public static float getDownPayment(Context context) {
        return getDownPayment(context, getInvoiceID(context));
    }

    /**
     * Total = non-declined cart sum of Price × Quantity + DiagnosticFee + SalesTaxPrice −
     * CouponReduction. For example 100 + 49.50 + 8.25 − 10 = 147.75, which becomes 148 when
     * PriceRoundOff is 1. An empty cart's NULL sum reads as 0, and a missing invoice gives 0.
     */
    public static float getTotalAmount(Context context, String InvoiceID) {
        float TotalAmount = 0;
        SQLiteDatabase db = Utls.getDbObject(context);

        String query = "SELECT InvoiceID, DiagnosticFee"
                + ", SalesTaxPercentage"
                + ", SalesTaxPrice"
                + ", CouponReduction"
                + ",PriceRoundOff"
                + " FROM hvac_inv_invoice_master"
                + " WHERE InvoiceID = '" + InvoiceID + "'";

        float DiagnosticFee;
        float SalesTaxPrice;
        float StartingDiscount;
        int PriceRoundOff = 0;
        Cursor c1 = db.rawQuery(query, null);

        if (c1.moveToFirst()) {
            DiagnosticFee = c1.getFloat(c1.getColumnIndex("DiagnosticFee"));
            SalesTaxPrice = c1.getFloat(c1.getColumnIndex("SalesTaxPrice"));
            StartingDiscount = c1.getFloat(c1.getColumnIndex("CouponReduction"));
            PriceRoundOff = c1.getInt(c1.getColumnIndex("PriceRoundOff"));


            String query1 = "SELECT SUM(Price*Quantity) AS Total"
                    + " FROM hvac_inv_invoice_cart"
                    + " WHERE IsDeclined = 0 AND "
                    + "InvoiceID = '" + InvoiceID + "'";

            Cursor c2 = db.rawQuery(query1, null);

            if (c2.moveToFirst()) {
                TotalAmount = c2.getFloat(c2.getColumnIndex("Total"));
            }
            c2.close();

            TotalAmount = TotalAmount + DiagnosticFee + SalesTaxPrice - StartingDiscount;
        }

        c1.close();

        try {
            // Rounding goes through Utls.roundOffNumberToFloat first; then Math.round drops the
            // cents when PriceRoundOff is 1, with halves rounding up.
            TotalAmount = Utls.roundOffNumberToFloat(TotalAmount);
            if (PriceRoundOff == 1) {
                TotalAmount = Math.round(TotalAmount);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return TotalAmount;
    }

    public static float getTotalAmount(Context context) {
        return getTotalAmount(context, getInvoiceID(context));
    }

    /**
     * Computes preferred, regular and charged totals the same way getTotalAmount does, each with
     * its own tax and coupon columns. When every system is covered by an agreement the savings are
     * regular minus charged, for example 200 − 170 = 30; otherwise charged minus preferred.
     * Negative results become 0.
     */
    public static float getSavingsAmount(Context context, String InvoiceID) {
        float SavingsAmount = 0;
        // Passing false means the check starts from "not covered" instead of looking for an active
        // agreement at the service location.
        boolean hasServiceAgreementForAllItems = InvoiceUtls.hasServiceAgreementForAllItems(context, InvoiceID, false);

        SQLiteDatabase db = Utls.getDbObject(context);
        String query = "SELECT InvoiceID, DiagnosticFee"
                + ", SalesTaxPercentage"
                + ", SalesTaxPreferredPrice"
                + ",SalesTaxRegularPrice"
                + ",SalesTaxPrice"
                + ",CouponReduction"
                + ",RegularCouponReduction"
                + ",PreferredCouponReduction"
                + " FROM hvac_inv_invoice_master WHERE InvoiceID = '" + InvoiceID + "'";

        float DiagnosticFee;
        float SalesTaxPreferredPrice;
        float SalesTaxRegularPrice;
        float SalesTaxPrice;
        float PreferredStartingDiscount;
        float RegularStartingDiscount;
        float StartingDiscount;
        float TotalPreferredPrice;
        float TotalRegularPrice;
        float TotalPrice;
        Cursor c1 = db.rawQuery(query, null);

        if (c1.moveToFirst()) {
            DiagnosticFee = c1.getFloat(c1.getColumnIndex("DiagnosticFee"));
            SalesTaxPreferredPrice = c1.getFloat(c1.getColumnIndex("SalesTaxPreferredPrice"));
            SalesTaxRegularPrice = c1.getFloat(c1.getColumnIndex("SalesTaxRegularPrice"));
            SalesTaxPrice = c1.getFloat(c1.getColumnIndex("SalesTaxPrice"));
            PreferredStartingDiscount = c1.getFloat(c1.getColumnIndex("PreferredCouponReduction"));
            RegularStartingDiscount = c1.getFloat(c1.getColumnIndex("RegularCouponReduction"));
            StartingDiscount = c1.getFloat(c1.getColumnIndex("CouponReduction"));


            String query1 = "SELECT SUM(Price*Quantity) AS TotalPrice"
                    + ", SUM(PreferredPrice*Quantity) AS TotalPreferredPrice"
                    + ", SUM(RegularPrice*Quantity) AS TotalRegularPrice"
                    + " FROM hvac_inv_invoice_cart"
                    + " WHERE IsDeclined = 0 AND "
                    + "InvoiceID = '" + InvoiceID + "'";

            Cursor c2 = db.rawQuery(query1, null);

            if (c2.moveToFirst()) {
                TotalPrice = c2.getFloat(c2.getColumnIndex("TotalPrice"));
                TotalRegularPrice = c2.getFloat(c2.getColumnIndex("TotalRegularPrice"));
                TotalPreferredPrice = c2.getFloat(c2.getColumnIndex("TotalPreferredPrice"));
            } else {
                TotalPrice = 0;
                TotalRegularPrice = 0;
                TotalPreferredPrice = 0;
            }
            c2.close();

            TotalPreferredPrice = TotalPreferredPrice + DiagnosticFee + SalesTaxPreferredPrice - PreferredStartingDiscount;
            TotalRegularPrice = TotalRegularPrice + DiagnosticFee + SalesTaxRegularPrice - RegularStartingDiscount;
            TotalPrice = TotalPrice + DiagnosticFee + SalesTaxPrice - StartingDiscount;

            if (hasServiceAgreementForAllItems) {
                // Savings: regular price total minus the charged total
                SavingsAmount = (TotalRegularPrice - TotalPrice);
            } else {
                // Savings: charged total minus the preferred price total
                SavingsAmount = (TotalPrice - TotalPreferredPrice);
            }

            if (SavingsAmount < 0) {
                SavingsAmount = 0;
            }
        }

        c1.close();
        return SavingsAmount;
    }

    public static float getSavingsAmount(Context context) {
        return getSavingsAmount(context, getInvoiceID(context));
    }

    /**
     * Switches every non-agreement line of the system to its PreferredPrice, tags it with the
     * agreement and its master ID, and marks it unsynced; setCartDiscountApplied then records the
     * discount percentage on the eligible rows.
     */
    public static void serviceAgreementCreateCallback(Context context, String InvoiceID, String ServiceAgreementID, String SystemID) {
        SQLiteDatabase db = Utls.getDbObject(context);
        db.execSQL("UPDATE hvac_inv_invoice_cart SET Price = PreferredPrice"
                + ", ServiceAgreementID = '" + ServiceAgreementID + "', WebSynchFlag = '0'"
                + ",ServAgrMasterPID ='" + InvoiceUtls.getServiceAgreementPID(context, ServiceAgreementID) + "'"
                + " WHERE ItemType != 'Service Agreement' AND "
                + " SystemID = '" + SystemID + "' AND "
                + "InvoiceID = '" + InvoiceID + "'");

        setCartDiscountApplied(context, InvoiceID, ServiceAgreementID, SystemID);
    }


    /**
     * Marks discount-eligible rows of one system on one invoice with the agreement's master ID and
     * discount percentage. The first update covers non-bundle, non-agreement, non-part rows that
     * are on the fly, not plain "Item" rows, or linked to a repair; the second covers bundle rows
     * linked to a repair.
     */
    public static void setCartDiscountApplied(Context context, String InvoiceID, String ServiceAgreementID, String SystemID) {
        SQLiteDatabase db = Utls.getDbObject(context);
        String AgreementPID = InvoiceUtls.getServiceAgreementPID(context, ServiceAgreementID);
        float DiscountPerc = InvoiceUtls.getDiscountPerc(ServiceAgreementID, context);

        db.execSQL("UPDATE hvac_inv_invoice_cart SET "
                + "IsDiscApplied = 1,"
                + "ServAgrMasterPID = ?,"
                + "DiscPerc = ?"

                + " WHERE "
                + "  SystemID = ? AND "
                + "InvoiceID = ? AND "
                + "ItemType != ? AND "
                + "ItemType != ? AND "
                + "ItemType != ? AND "
                + "("
                + "IsOnTheFly = 1 OR "
                + "(ItemType !=? OR "
                + "RepairID != 0) "
                + ")"
                , new String[]{
                        AgreementPID,
                        DiscountPerc + "",
                        SystemID,
                        InvoiceID,
                        "Bundle",
                        "Service Agreement",
                        "Part",
                        "Item"
                });

        db.execSQL("UPDATE hvac_inv_invoice_cart SET "
                + "IsDiscApplied = 1,"
                + "ServAgrMasterPID = ?,"
                + "DiscPerc = ?"

                + " WHERE "
                + "  SystemID = ? AND "
                + "InvoiceID = ? AND "
                + "ItemType = ? AND "
                + " RepairID != 0"
                , new String[]{
                        AgreementPID,
                        DiscountPerc + "",
                        SystemID,
                        InvoiceID,
                        "Bundle"
                });
    }



    /**
     * Prices each non-agreement line of the system under the new agreement. Catalog rows, meaning
     * RepairID 0 and not "On the Fly", take their stored PreferredPrice column through SQL; the
     * others get the possibly recomputed preferred price, rounded, plus the discount markers.
     */
    public static void serviceAgreementCreateCallbacknew(
            Context context, String InvoiceID, String ServiceAgreementID, String SystemID) {
        SQLiteDatabase db = Utls.getDbObject(context);

        String query = "Select RegularPrice,"
                + "CartID,"
                + "RepairID,"
                + "RepairName,"
                + "ItemType,"
                + "PreferredPrice,"
                + "DealerSpecific_UseCalculatedPrice"
                + " From hvac_inv_invoice_cart  WHERE "
                + "ItemType != 'Service Agreement' AND "
                + " SystemID = '" + SystemID + "' AND "
                + "InvoiceID = '" + InvoiceID + "'";

        Cursor cursorSAPrice = db.rawQuery(query, null);

        while (cursorSAPrice.moveToNext()) {
            String CartID = cursorSAPrice.getString(cursorSAPrice.getColumnIndex("CartID"));
            cursorSAPrice.getString(cursorSAPrice.getColumnIndex("ItemType"));
            float RegularPrice = cursorSAPrice.getFloat(cursorSAPrice.getColumnIndex("RegularPrice"));
            float PreferredPrice = cursorSAPrice.getFloat(cursorSAPrice.getColumnIndex("PreferredPrice"));
            int RepairID = cursorSAPrice.getInt(cursorSAPrice.getColumnIndex("RepairID"));
            String RepairName = cursorSAPrice.getString(cursorSAPrice.getColumnIndex("RepairName"));
            int UseCalulatedPrice = cursorSAPrice.getInt(cursorSAPrice.getColumnIndex("DealerSpecific_UseCalculatedPrice"));

            // The percentage and master ID are looked up again for every row; they depend only on
            // ServiceAgreementID, so each row gets the same values.
            float DiscountPerc = InvoiceUtls.getDiscountPerc(ServiceAgreementID, context);
            String AgreementPID = InvoiceUtls.getServiceAgreementPID(context, ServiceAgreementID);

            // Agreement discount differs from the dealer rate: recompute the preferred price from the regular price
            if (DiscountPerc != Float.valueOf(Dealer.getInstance(context).getDiscountRate()) && (UseCalulatedPrice == 1 || Dealer.getInstance(context).getApplySADiscOnUseSysPriceNo() == 1)) {
                PreferredPrice = RegularPrice - (RegularPrice * DiscountPerc) / 100;
            }
            if (RepairID == 0 && !RepairName.equalsIgnoreCase("On the Fly")) {
                db.execSQL("UPDATE hvac_inv_invoice_cart SET Price = PreferredPrice"
                        + ", ServiceAgreementID = '" + ServiceAgreementID + "', WebSynchFlag = '0'"
                        + " WHERE ItemType != 'Service Agreement' AND "
                        + " SystemID = '" + SystemID + "' AND "
                        + "CartID = '" + CartID + "'");
                continue;
            }
            ContentValues values9 = new ContentValues();
            values9.put("Price", Utls.roundOffNumber(PreferredPrice));
            values9.put("SA_PreferredPrice", Utls.roundOffNumber(PreferredPrice));
            values9.put("ServiceAgreementID", ServiceAgreementID);
            values9.put("WebSynchFlag", 0);
            values9.put("IsDiscApplied", 1);
            values9.put("DiscPerc", DiscountPerc);
            values9.put("ServAgrMasterPID", AgreementPID);
            int intRes9 = db.update("hvac_inv_invoice_cart", values9, "CartID = '" + CartID + "'", null);
            Log.v("msh", "" + intRes9);
        }

        cursorSAPrice.close();
    }

    /**
     * Restores regular prices on the system's lines after an agreement is removed, then re-prices
     * every non-declined agreement line in the cart by its position. Positions continue after the
     * customer's active agreements: with two active agreements the oldest cart agreement is number
     * 3 and takes the price tier whose range contains 3.
     */
    public static void serviceAgreementDeleteCallback(Context context, String InvoiceID, String ServiceAgreementID, String SystemID){
        try {
            SQLiteDatabase db =  Utls.getDbObject(context);
            String CustomerID = getCustomerID(context);
            String CurrentDate = getCurrentDate();
            db.execSQL("UPDATE hvac_inv_invoice_cart SET Price = RegularPrice, ServiceAgreementID = '0', WebSynchFlag = '0' WHERE ItemType != 'Service Agreement' AND  SystemID = ? AND InvoiceID = ?", new Object[]{SystemID, InvoiceID});

            int SerAgr = 0;
            // Active means PeriodTo on or after today and neither cancelled nor deleted;
            // PeriodFrom is not checked.
            Cursor SATBCursor = db.rawQuery("SELECT (SELECT COUNT(*) FROM hvac_inv_customer_service_agreement WHERE CustomerID = ? AND Date(PeriodTo) >= ? AND IsCancelled = 0 AND IsDeleted = 0) AS Count", new String[]{String.valueOf(CustomerID), String.valueOf(CurrentDate)});
            if(SATBCursor.moveToFirst()){
                SerAgr = SATBCursor.getInt(SATBCursor.getColumnIndex("Count"));
            }
            SATBCursor.close();

            // Each agreement in the cart is priced by its position after the customer's active agreements
            String whereClause = "ItemType = 'Service Agreement' AND InvoiceID = ? AND IsDeclined = 0";
            Cursor cursor= db.rawQuery("SELECT CartID, ServAgrMasterPID,SAType FROM hvac_inv_invoice_cart WHERE "+whereClause+" ORDER BY CreatedDate", new String[]{String.valueOf(InvoiceID)});
            if(cursor.moveToFirst()){
                do {
                    SerAgr = SerAgr + 1;

                    String cartId = cursor.getString(cursor.getColumnIndex("CartID"));
                    String servAgrPID = cursor.getString(cursor.getColumnIndex("ServAgrMasterPID"));
                    String rangeCount = String.valueOf(SerAgr);

                    // All four prices are set from the same tier; if no tier range covers the
                    // position, the subqueries return NULL.
                    db.execSQL("UPDATE hvac_inv_invoice_cart SET RegularPrice = (SELECT Price FROM hvac_inv_service_agreement WHERE ServiceAgreementID = ? AND RangeStart <= ? AND RangeEnd >= ?), PreferredPrice = (SELECT Price FROM hvac_inv_service_agreement WHERE ServiceAgreementID = ? AND RangeStart <= ? AND RangeEnd >= ?), PremiumPrice = (SELECT Price FROM hvac_inv_service_agreement WHERE ServiceAgreementID = ? AND RangeStart <= ? AND RangeEnd >= ?), Price = (SELECT Price FROM hvac_inv_service_agreement WHERE ServiceAgreementID = ? AND RangeStart <= ? AND RangeEnd >= ?), WebSynchFlag = '0' WHERE CartID = ?",
                            new Object[]{servAgrPID, rangeCount, rangeCount, servAgrPID, rangeCount, rangeCount, servAgrPID, rangeCount, rangeCount, servAgrPID, rangeCount, rangeCount, cartId});

                }while (cursor.moveToNext());
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Like serviceAgreementDeleteCallback, but the tiers come from
     * hvac_inv_service_agreement_range, and IsFromRecart true keeps the item prices and discount
     * markers untouched while only the agreement lines are re-priced.
     */
    public static void serviceAgreementNewDeleteCallback(Context context, String InvoiceID, String ServiceAgreementID, String SystemID, Boolean IsFromRecart){
        try {
            SQLiteDatabase db =  Utls.getDbObject(context);
            String CustomerID = getCustomerID(context);
            String CurrentDate = getCurrentDate();

            int SerAgr = 0;
            Cursor SATBCursor = db.rawQuery("SELECT (SELECT COUNT(*) FROM hvac_inv_customer_service_agreement WHERE CustomerID = ? AND Date(PeriodTo) >= ? AND IsCancelled = 0 AND IsDeleted = 0) AS Count", new String[]{String.valueOf(CustomerID), String.valueOf(CurrentDate)});
            if(SATBCursor.moveToFirst()){
                SerAgr = SATBCursor.getInt(SATBCursor.getColumnIndex("Count"));
            }
            SATBCursor.close();

            if(!IsFromRecart){
                // Besides restoring regular prices, the discount flag and master agreement link
                // are cleared so the discount passes no longer treat these rows as covered.
                db.execSQL("UPDATE hvac_inv_invoice_cart SET Price = RegularPrice, ServiceAgreementID = '0', WebSynchFlag = '0',IsDiscApplied = 0,ServAgrMasterPID = 0 WHERE ItemType != 'Service Agreement' AND  SystemID = ? AND InvoiceID = ?", new Object[]{SystemID, InvoiceID});
            }

            String sql = "SELECT CartID, ServAgrMasterPID,SAType FROM hvac_inv_invoice_cart WHERE ItemType = 'Service Agreement' AND InvoiceID = ? AND IsDeclined = 0 ORDER BY CreatedDate";
            Cursor cursor= db.rawQuery(sql, new String[]{String.valueOf(InvoiceID)});

            // Each agreement in the cart is priced from the range matching its position after the customer's active agreements
            if(cursor.getCount() > 0){
                while(cursor.moveToNext()){
                    String servAgrPID = cursor.getString(cursor.getColumnIndex("ServAgrMasterPID"));
                    String saType = cursor.getString(cursor.getColumnIndex("SAType"));
                    SerAgr = SerAgr + 1;
                    Double annualPrice = 0.0;
                    Double monthPrice = 0.0;
                    String saRangePID = "";

                    // Here the range end is exclusive, RangeStart <= n < RangeEnd, while
                    // serviceAgreementDeleteCallback uses an inclusive end.
                    Cursor rangeCursor = db.rawQuery("select * from hvac_inv_service_agreement_range where RangeStart <= "+SerAgr+" and RangeEnd > "+SerAgr+" and ServAgrPID = "+servAgrPID, null);
                    if(rangeCursor.moveToNext() && rangeCursor.getCount() > 0) {
                        saRangePID = rangeCursor.getString(rangeCursor.getColumnIndex("ID"));
                        annualPrice = rangeCursor.getDouble(rangeCursor.getColumnIndex("AnnualPrice"));
                        monthPrice = rangeCursor.getDouble(rangeCursor.getColumnIndex("MonthlyPrice"));
                    }
                    rangeCursor.close();

                    String price = "";

                    // "Annual" in any letter case takes the annual price; every other type takes
                    // the monthly price.
                    if(saType.equalsIgnoreCase("Annual")){
                        price = annualPrice+"";
                    }else {
                        price = monthPrice+"";
                    }

                    // The price and range ID are written into the SQL text itself; the prices come
                    // from Double.toString, for example "199.0".
                    String ssql = "UPDATE hvac_inv_invoice_cart SET " +
                            " RegularPrice = "+price+"," +
                            " PreferredPrice = "+price+"," +
                            " PremiumPrice = "+price+"," +
                            " Price = "+price+"," +
                            " SARangePID = "+saRangePID+"," +
                            " WebSynchFlag = '0'" +
                            " WHERE CartID = ?";
                    db.execSQL(ssql, new Object[]{cursor.getString(cursor.getColumnIndex("CartID"))});

                }
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Counts whole years between two dates: from 2020-06-15, the date 2023-06-14 gives 2 and
     * 2023-06-15 gives 3, because the year difference drops by one until the month and day are
     * reached.
     */
    public static int getDiffYears(Date first, Date last) {
        Calendar firstCal = getCalendar(first);
        Calendar lastCal = getCalendar(last);
        int diff = lastCal.get(Calendar.YEAR) - firstCal.get(Calendar.YEAR);
        if (firstCal.get(Calendar.MONTH) > lastCal.get(Calendar.MONTH) ||
                (firstCal.get(Calendar.MONTH) == lastCal.get(Calendar.MONTH) && firstCal.get(Calendar.DATE) > lastCal.get(Calendar.DATE))) {
            diff--;
        }
        return diff;
    }

    /**
     * Uses a Locale.US calendar in the default time zone.
     */
    public static Calendar getCalendar(Date date) {
        Calendar cal = Calendar.getInstance(Locale.US);
        cal.setTime(date);
        return cal;
    }

    /**
     * Returns the system of the first diagnostic report with tempStatus != 0 for the active
     * customer and location, or "".
     */
    public static String getSystemID(Context context) {
        String customerID = getCustomerID(context);
        String LocationID = getLocationID(context);
        String SystemID = "";

        SQLiteDatabase db = Utls.getDbObject(context);
        Cursor cursor = db.rawQuery("SELECT SystemID FROM hvac_diag_report WHERE CustomerID = ? AND "+
                "LocationID = ? AND tempStatus != 0", new String[]{String.valueOf(customerID), String.valueOf(LocationID)});

        if(cursor.moveToFirst()){
            SystemID = cursor.getString(cursor.getColumnIndex("SystemID"));
        }
        cursor.close();
        return SystemID;
    }

    /**
     * Maps each system on the invoice's non-declined lines to its name; if one ID appears with two
     * names, the last row read wins.
     */
    public static HashMap<String,String> getSystems(Context context, String InvoiceID){

        HashMap<String,String> map = new HashMap<String,String>();

        SQLiteDatabase db = Utls.getDbObject(context);

        Cursor cursor = db.rawQuery("SELECT DISTINCT SystemID, SystemName FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND IsDeclined = 0", new String[]{String.valueOf(InvoiceID)});

        if(cursor.moveToFirst()){
            do{
                String systemID = cursor.getString(cursor.getColumnIndex("SystemID"));
                String systemName = cursor.getString(cursor.getColumnIndex("SystemName"));
                map.put(systemID,systemName);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return map;
    }

    /**
     * Returns the first non-empty system ID on any invoice line, declined ones included, or "".
     */
    public static String getSystemID(Context context, String InvoiceID){

        String systemID = "";

        SQLiteDatabase db = Utls.getDbObject(context);
        String sql = "SELECT DISTINCT SystemID, SystemName FROM hvac_inv_invoice_cart WHERE SystemID != '' AND InvoiceID = ? AND SystemID NOT NULL";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(InvoiceID)});

        if(cursor.moveToFirst()){

            systemID = cursor.getString(cursor.getColumnIndex("SystemID"));

        }
        cursor.close();

        return systemID;
    }

    /**
     * Runs the check for the invoice stored in the preferences.
     */
    public static boolean hasServiceAgreementForAllItems(Context context, Boolean isForInvoiceCart){
        String invoiceID = getInvoiceID(context);
        return hasServiceAgreementForAllItems(context, invoiceID, isForInvoiceCart);
    }

    /**
     * True only when the cart and the diagnostic fee are both covered by agreements. With
     * isForInvoiceCart, an active agreement at the service location is the starting answer; a cart
     * with systems replaces the systems answer with "every system has an agreement"; a
     * DiagSystemID on the invoice replaces the fee answer, and an empty one returns the systems
     * answer directly. A cart with rows but an uncovered system makes the result false.
     */
    public static boolean hasServiceAgreementForAllItems(Context context, String InvoiceID, Boolean isForInvoiceCart){

        boolean executeForSystems;
        boolean executeForDiagFee;

        SQLiteDatabase db = Utls.getDbObject(context);

        // An active agreement at the invoice's service location is the starting answer for both checks
        if(isForInvoiceCart){
            String customerID = getCustomerID(context);
            String CurrentDate = getCurrentDate();
            String serviceLocationID = getServiceLocationID(context, InvoiceID);
            String tableFrom = "hvac_inv_customer_service_agreement as tbl1 JOIN hvac_diag_system as tbl2 ON tbl1.SystemID=tbl2.SystemID ";
            String condition = "tbl1.CustomerID =? AND Date(tbl1.PeriodFrom) <= ? AND Date(tbl1.PeriodTo) >= ? AND tbl2.LocationID = ? AND tbl1.IsCancelled = 0 AND tbl1.IsDeleted = 0";

            Cursor mainCursor = db.rawQuery("SELECT tbl1.ServiceAgreementID FROM "+tableFrom+" WHERE "+condition,
                    new String[]{String.valueOf(customerID), String.valueOf(CurrentDate), String.valueOf(CurrentDate), String.valueOf(serviceLocationID)});

            executeForSystems = mainCursor.getCount() > 0;
            executeForDiagFee = executeForSystems;

            mainCursor.close();
        } else {
            executeForSystems = false;
            executeForDiagFee = false;
        }

        // Declined lines are ignored, so a system whose only lines are declined does not need an
        // agreement.
        Cursor SIcursor = db.rawQuery("SELECT DISTINCT SystemID FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND IsDeclined = 0", new String[]{String.valueOf(InvoiceID)});
        if(SIcursor.moveToFirst()){
            executeForSystems = true;
            do{
                String systemID = SIcursor.getString(SIcursor.getColumnIndex("SystemID"));
                if(!hasServiceAgreement(context, systemID)) {
                    executeForSystems = false;
                    break;
                }
            }while(SIcursor.moveToNext());
        }
        SIcursor.close();

        Cursor dfcursor = db.rawQuery("SELECT DiagSystemID FROM hvac_inv_invoice_master WHERE InvoiceID=?", new String[]{String.valueOf(InvoiceID)});

        if(dfcursor.moveToNext())
        {
            String systemID = dfcursor.getString(dfcursor.getColumnIndex("DiagSystemID"));
            // Without a tested system for the diagnostic fee only the cart items decide
            if(systemID.equals("")){
                dfcursor.close();
                return executeForSystems;
            }
            executeForDiagFee = !getServiceAgreementID(context, systemID).isEmpty();
        }
        dfcursor.close();

        // Despite its name, isEmptyCart returns true when the invoice has at least one cart row,
        // declined ones included.
        boolean isConatainCartItems = isEmptyCart(InvoiceID,db);

        boolean systemsCovered = true;
        // With no cart rows, systemsCovered stays true and the diagnostic fee answer alone decides
        // the result.
        if(!executeForSystems && isConatainCartItems){
            systemsCovered = false;
        }

        return systemsCovered & executeForDiagFee;
    }

    // Returns true when the invoice has at least one cart row
    public  static boolean isEmptyCart(String InvoiceID,SQLiteDatabase dB){
        boolean isEmpty = false;

        // Declined rows are counted too.
        String sql = "select CartID from hvac_inv_invoice_cart where InvoiceID=?";

        Cursor cursor = dB.rawQuery(sql, new String[]{String.valueOf(InvoiceID)});

        if(cursor.moveToNext()){
            isEmpty = true;
        }

        cursor.close();

        return isEmpty;
    }

    /**
     * True when getServiceAgreementID finds an agreement covering today for the system, either on
     * the customer or in the active cart.
     */
    public static boolean hasServiceAgreement(Context context, String SystemID){
        boolean executeForSystems = false;

        String ServiceAgreementID = getServiceAgreementID(context, SystemID);
        Log.i("ServiceAgreementID","ServiceAgreementID-"+ServiceAgreementID);
        if(ServiceAgreementID.equals("")){
            executeForSystems = false;
        }else{
            executeForSystems = true;
        }
        return executeForSystems;
    }

    /**
     * Checks the diagnostic fee's system on the active invoice; with no invoice row the system ID
     * is "", which normally finds no agreement and gives false.
     */
    public static boolean diagFeeHasServiceAgreement(Context context){
        boolean executeForDiagFee = true;
        String InvoiceID = getInvoiceID(context);
        SQLiteDatabase db =  Utls.getDbObject(context);

        String DiagnosticFeeSystemId = "";
        Cursor dfcursor = db.rawQuery("SELECT DiagSystemID FROM hvac_inv_invoice_master WHERE InvoiceID=?", new String[]{String.valueOf(InvoiceID)});
        if(dfcursor.moveToNext()){
            DiagnosticFeeSystemId = dfcursor.getString(dfcursor.getColumnIndex("DiagSystemID"));
        }
        dfcursor.close();

        String ServiceAgreementID = getServiceAgreementID(context, DiagnosticFeeSystemId);
        if(ServiceAgreementID.equals("")) {
            executeForDiagFee = false;
        }
        return executeForDiagFee;
    }

    /**
     * Looks for an agreement covering today: the customer's active agreements on the system, plus
     * non-declined agreement lines for the system in the active invoice. UNION removes duplicates,
     * the first row is used, and "" means none.
     */
    public static String getServiceAgreementID(Context context, String SystemID){
        String ServiceAgreementID = "";
        String CurrentDate = getCurrentDate();
        String InvoiceID = getInvoiceID(context);
        SQLiteDatabase db =  Utls.getDbObject(context);

        String customerServiceAgreementTB = "SELECT ServiceAgreementID FROM hvac_inv_customer_service_agreement WHERE Date(PeriodFrom) <= Date(?) AND Date(PeriodTo) >= Date(?) AND " +
                    "SystemID = ? AND IsCancelled = 0 AND IsDeleted = 0 ";

        String invoiceCartTB = " UNION SELECT ServiceAgreementID FROM hvac_inv_invoice_cart WHERE Date(PeriodFrom) <= Date(?) AND Date(PeriodTo) >= Date(?) AND " +
                    "SystemID = ? AND ItemType = 'Service Agreement' AND InvoiceID = ? AND IsDeclined = 0";

        String query = customerServiceAgreementTB + invoiceCartTB;
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(CurrentDate), String.valueOf(CurrentDate), String.valueOf(SystemID),
                String.valueOf(CurrentDate), String.valueOf(CurrentDate), String.valueOf(SystemID), String.valueOf(InvoiceID)});
        if(cursor.moveToFirst())
            ServiceAgreementID = cursor.getString(cursor.getColumnIndex("ServiceAgreementID")).trim();
        cursor.close();
        return ServiceAgreementID;
    }

    /**
     * Keeps the given fee values when a fee row matches all three exactly (regular, preferred and
     * description); otherwise it applies the schedule's default fee to the active invoice and
     * returns those values. When the fee table is empty, the invoice fee is set to 0 with the
     * dealer's label and hasDiagnosticFee is false.
     */
    public static Bundle diagnosticFeeDetails(Context context, float DiagnosticFeeRegular, float DiagnosticFeePreferred, String diagnoticFeeLabel){
        Bundle mainBundle = new Bundle();
        String InvoiceID = getInvoiceID(context);
        SQLiteDatabase db =  Utls.getDbObject(context);

        Cursor dfcursor = db.rawQuery("SELECT DiagnosticFee,Description,PrefDiagFee FROM hvac_inv_diagnostic_fee", null);
        String description = "Default Diagnostic Fee";
        if(dfcursor.moveToFirst())
        {
            boolean flag = false;
            Log.i("diagnosticFeeDetails-","diagnosticFeeDetails-if");
            do {
                Log.i("diagnosticFeeDetails-","diagnosticFeeDetails-ifdiagnosticFee--"+DiagnosticFeeRegular+"--"+dfcursor.getFloat(dfcursor.getColumnIndex("DiagnosticFee"))+"PrefDiagFee--"+DiagnosticFeePreferred+"--"+dfcursor.getFloat(dfcursor.getColumnIndex("PrefDiagFee"))+"diagnoticFeeLabel--"+diagnoticFeeLabel+"--"+dfcursor.getString(dfcursor.getColumnIndex("Description")));
                Log.i("diagnosticFeeDetails-","diagnosticFeeDetails-do");
                // Floats are compared with ==, so the values must match the stored amounts
                // exactly; 49.5 matches 49.5 but not 49.49.
                if(dfcursor.getFloat(dfcursor.getColumnIndex("DiagnosticFee")) == DiagnosticFeeRegular && dfcursor.getFloat(dfcursor.getColumnIndex("PrefDiagFee")) == DiagnosticFeePreferred && dfcursor.getString(dfcursor.getColumnIndex("Description")).equals(diagnoticFeeLabel)){
                    Log.i("diagnosticFeeDetails-","diagnosticFeeDetails-do-if");
                    flag = true;
                    description = dfcursor.getString(dfcursor.getColumnIndex("Description"));
                    break;
                }
            }while(dfcursor.moveToNext());

            // No fee entry matches the given values, so the schedule's default fee is applied to the invoice
            if(!flag) {
                Log.i("diagnosticFeeDetails-","diagnosticFeeDetails-if(!flag)");
                // The default comes from the invoice's schedule through the same three-tier lookup
                // used when the invoice was created.
                mainBundle = getDefaultDiagnosticFeeBundle(context, getScheduleID(context, InvoiceID));
                DiagnosticFeePreferred = mainBundle.getFloat("PrefDiagFee");
                DiagnosticFeeRegular = mainBundle.getFloat("RegDiagFee");
                String estimatedWorkTime = mainBundle.getString("EstTime");
                String diagnosticFeeID = mainBundle.getString("DiagnosticFeeID");
                description = mainBundle.getString("Description");

                ContentValues Dfcv = new ContentValues();
                Dfcv.put("DiagnosticFeeID",diagnosticFeeID);
                Dfcv.put("DiagnosticFee", Utls.roundOffNumber(DiagnosticFeeRegular));
                Dfcv.put("RegDiagFee", Utls.roundOffNumber(DiagnosticFeeRegular));
                Dfcv.put("PrefDiagFee", Utls.roundOffNumber(DiagnosticFeePreferred));
                Dfcv.put("DiagnoticFeeLabel", description);
                Dfcv.put("DiagnosticFeeComments", "");
                Dfcv.put("EstTime", estimatedWorkTime);
                Dfcv.put("WebSynchFlag", "0");
                // The fee, label, comments and estimated time are rewritten on the active invoice
                // and the row is marked unsynced.
                db.update("hvac_inv_invoice_master", Dfcv, "InvoiceID=?", new String[]{String.valueOf(InvoiceID)});
            }

            mainBundle.putBoolean("hasDiagnosticFee",true);
            mainBundle.putFloat("diagnosticFee", DiagnosticFeeRegular);
            mainBundle.putFloat("RegDiagFee", DiagnosticFeeRegular);
            mainBundle.putFloat("PrefDiagFee", DiagnosticFeePreferred);
            mainBundle.putString("Description",description);
        }else{
            Log.i("diagnosticFeeDetails-","diagnosticFeeDetails-else");
            Cursor cursor = db.rawQuery("SELECT Diagnostic_Fee,DiagnosticFeeLabel FROM dealer", null);
            String lbl = description;
            if(cursor.moveToNext()){
                lbl = cursor.getString(cursor.getColumnIndex("DiagnosticFeeLabel"));
            }
            cursor.close();
            // With no fee rows the invoice's fees are zeroed and its label is set to the dealer
            // label, or "Default Diagnostic Fee" when there is no dealer row.
            String sqlString = "UPDATE hvac_inv_invoice_master SET DiagnosticFee = '0', PrefDiagFee='0', DiagnoticFeeLabel=?, DiagnosticFeeComments = '', WebSynchFlag = '0' WHERE InvoiceID = ?";
            db.execSQL(sqlString, new Object[]{lbl, InvoiceID});
            mainBundle.putBoolean("hasDiagnosticFee",false);
            mainBundle.putFloat("RegDiagFee", 0f);
            mainBundle.putFloat("PrefDiagFee", 0f);
            mainBundle.putString("Description",lbl);
        }
        dfcursor.close();
        return mainBundle;
    }
    /**
     * True only when the first dealer row has IsDisplayQuickCartAmount = 1; no dealer row gives
     * false.
     */
    public static boolean isDisplayQuickCartAmount(Context context) {
        boolean display = false;
        String selectQuery = "SELECT IsDisplayQuickCartAmount FROM dealer";
        SQLiteDatabase db = Utls.getDbObject(context);
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            if (cursor.getInt(cursor.getColumnIndex("IsDisplayQuickCartAmount")) == 1) {
                display = true;
            } else {
                display = false;
            }
        }
        cursor.close();
        return display;
    }

    /**
     * Returns the three merchant fields, or null when there is no dealer row or any field is null
     * or empty, so callers must check for null.
     */
    public static Bundle getMerchantDetails(Context context)
    {   Bundle bundle=new Bundle();
        SQLiteDatabase db = Utls.getDbObject(context);

        String merchantQuery = "SELECT MerchantName, MerchantSiteID, MerchantKey FROM dealer";
        Cursor cursor = db.rawQuery(merchantQuery,null);
        if(cursor.moveToFirst()){
            String MerchantName = cursor.getString(cursor.getColumnIndex("MerchantName"));
            String MerchantSiteID = cursor.getString(cursor.getColumnIndex("MerchantSiteID"));
            String MerchantKey = cursor.getString(cursor.getColumnIndex("MerchantKey"));
            if(MerchantName == null)
                MerchantName = "";
            if(MerchantSiteID == null)
                MerchantSiteID = "";
            if(MerchantKey == null)
                MerchantKey = "";
            if(MerchantName.equals("") || MerchantSiteID.equals("") || MerchantKey.equals("")) {
                bundle= null;
            }else {
                bundle.putString("MerchantName", MerchantName);
                bundle.putString("MerchantSiteID", MerchantSiteID);
                bundle.putString("MerchantKey", MerchantKey);
            }
        }else{
            bundle= null;
        }
        cursor.close();
        return bundle;
    }

    /**
     * True only when the first dealer row has IsDisplayBundleAmount = 1.
     */
    public static boolean isDisplayBundleAmount(Context context) {
        boolean display = false;
        String selectQuery = "SELECT IsDisplayBundleAmount FROM dealer";
        SQLiteDatabase db = Utls.getDbObject(context);
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            if (cursor.getInt(cursor.getColumnIndex("IsDisplayBundleAmount")) == 1) {
                display = true;
            } else {
                display = false;
            }
        }
        cursor.close();
        return display;
    }

    /**
     * True only when the first dealer row has IsProvideNewPrice = 1.
     */
    public static boolean isProvideNewPrice(Context context) {
        boolean display = false;
        String selectQuery = "SELECT IsProvideNewPrice FROM dealer";
        SQLiteDatabase db = Utls.getDbObject(context);
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            if (cursor.getInt(cursor.getColumnIndex("IsProvideNewPrice")) == 1) {
                display = true;
            } else {
                display = false;
            }
        }
        cursor.close();
        return display;
    }

    /**
     * Looks up an active tax row by code, doubling single quotes so the code can be placed inside
     * the quoted SQL literal. Without a match, only the dealer's default rate and
     * SalesTaxApplicableFor are returned, so ID reads as 0 and the code, description and
     * ApplicableOnly as null.
     */
    public static Bundle getSalesTaxDetails(Context ctxt,String salesTaxCode)
    {
    	Bundle bnd = new Bundle();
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
    		Bundle salesTaxSettings = InvoiceUtls.getDealerSalesTaxSettings(ctxt);
    		bnd.putFloat("TaxRate", salesTaxSettings.getFloat("DefaultSalesTaxPercentage"));
    		bnd.putString("SalesTaxApplicableFor", salesTaxSettings.getString("SalesTaxApplicableFor"));
    	}
    	return bnd;
    }
    
    /**
     * Unlike getSalesTaxDetails, this returns null when the location's code has no active tax row,
     * with no dealer fallback.
     */
    public static Bundle getSalesTaxFromLocation(Context ctxt,String locid)
    {
    	Bundle bnd = new Bundle();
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
    		bnd = null;
    	}
    	return bnd;
    }
    
    /**
     * Flags are true only for a stored value of 1; with no dealer row the Bundle is empty and
     * getBoolean calls fall back to false.
     */
    public static Bundle getDealerSalesTaxSettings(Context ctxt)
    {
    	Bundle bnd = new Bundle();
    	Cursor cursor = Utls.getDbObject(ctxt)
                .rawQuery("SELECT IsDisplaySalesTax, IsSalesTax, IsSalesTaxFixed, DefaultSalesTaxPercentage, " +
                		"SalesTaxApplicableFor FROM dealer", null);
    	if(cursor.moveToFirst())
    	{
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
     * True when the customer has a non-empty work or personal email.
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
    		if((workEmail!=null && !workEmail.equals("")) || (personalEmail!=null && !personalEmail.equals("")))
    		{
    			hasEmail = true;
    		}
    	}
    	cursor.close();
    	return hasEmail;
    }
    
	/**
	 * Reads the label from the first repair_task_heading row; "" when the table is empty.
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
     * True when the invoice has any non-declined service agreement line.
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

    /**
     * Starts the async count update only when the system reports an active network.
     */
    public static void updateDiagAndInvoiceCount(Context context) 
    {
		 final ConnectivityManager connMgr = (ConnectivityManager) 
				 context.getSystemService(Context.CONNECTIVITY_SERVICE);
		 final NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
		 if(activeNetwork!=null)
		 {
			 new UpdateDaigAndInvCountAsync(context).execute();
		 }
	}
    
    /**
     * Sends the proposal counter update only when an active network exists.
     */
    public static void updateInvoiceProposalCounter(Context ctxt)
    {
    	final ConnectivityManager connMgr = (ConnectivityManager) 
   			 ctxt.getSystemService(Context.CONNECTIVITY_SERVICE);
    	final NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
    	if(activeNetwork!=null)
    	{
    		new UpdateInvoiceProposalCount(ctxt).updateRefCount();
    	}
    }
    
    /**
     * Returns the customer's billing term ID and trimmed name, or the term with ID 1 when the
     * customer has none; an empty Bundle when neither exists.
     */
    public static Bundle getBillingTerm(Context ctxt,String CustomerID)
    {
    	Bundle bnd = new Bundle();
    	SQLiteDatabase db = Utls.getDbObject(ctxt);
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
    
    /**
     * True only when the first dealer row has IsAcceptDownPayment = 1.
     */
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
     * Returns the flag and the appointment count from the first dealer row; empty when there is no
     * dealer.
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
     * Sums unsynced rows across fourteen tables for one customer, each subquery binding the same
     * ID, so the argument array must keep fourteen entries in placeholder order. Reports,
     * proposals and invoices count as unsynced when any part is unsynced: the row flag, or a
     * signature that is present but has status 0. A null ID is bound as "".
     */
    public static boolean hasNonSynchItems(Context ctxt,String CustomerID)
    {
    	SQLiteDatabase db = Utls.getDbObject(ctxt);
    	CustomerID = ((CustomerID==null)? "":CustomerID);
    	boolean hasNonSyncItems = false;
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
     * Same idea per location across eleven subqueries; equipment, images and agreements reach the
     * location through the systems at that location, and proposals and invoices match on
     * ServiceLocationID.
     */
    public static boolean hasNonSyncItemsInLoc(Context ctxt,String LocationID)
    {
    	SQLiteDatabase db = Utls.getDbObject(ctxt);
    	LocationID = ((LocationID==null)? "":LocationID);
    	boolean hasNonSyncItems = false;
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
     * Narrower customer check over eleven tables; it leaves out filter sizes, equipment images,
     * customer-level diagnostic images and schedules, and a report counts only through its
     * signature and its own flag.
     */
    public static boolean hasNonSynchItems_new(Context ctxt,String CustomerID)
    {
    	SQLiteDatabase db = Utls.getDbObject(ctxt);
    	boolean hasNonSyncItems = false;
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
     * For each agreement line on the invoice, ends the system's existing agreements that overlap
     * its start the day before: an agreement running 2023-01-01 to 2023-12-31 and a new one from
     * 2023-07-01 gives PeriodTo "2023-06-30 00:00:00", since datetime() adds a time part.
     */
    public static void updateCSA(Context ctxt, String InvoiceID)
	{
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
    			
    			db.execSQL("UPDATE hvac_inv_customer_service_agreement SET PeriodTo = datetime(?," +
    					" '-1 day'), WebSynchFlag = '0' WHERE SystemID = ?" +
    					" AND PeriodFrom < ? AND PeriodTo >= ?",
    					new Object[]{PeriodFrom, SystemID, PeriodFrom, PeriodFrom});
    		} while (cursor.moveToNext());
    	}
    	cursor.close();
	}

	/**
	 * Links a diagnostic report to the invoice stored in the preferences, only when the report ID,
	 * a valid customer and a stored invoice are all present and no link exists yet.
	 */
	public static void insertDiagInvRelation(Context ctxt, String DiagnosticID,String ServiceLocationID){
		SharedPreferences preference = ctxt.getSharedPreferences(
				"sharedPreferenceCustomer",
				ctxt.MODE_PRIVATE);
		if(DiagnosticID != null&& !DiagnosticID.trim().isEmpty()){

			String CustomerID = getCustomerID(ctxt);

			if(CustomerID != null && !CustomerID.trim().isEmpty()){

				String InvoiceID = preference.getString("InvoiceID", "");

				SQLiteDatabase db = Utls.getDbObject(ctxt);
				Log.i("InvoiceID", InvoiceID);

				//Check Already Exists
				if(InvoiceID!=null && !InvoiceID.trim().isEmpty()){

					String sql = "SELECT DiagInvRelationID FROM hvac_diag_invoice_relation WHERE InvoiceID = ? AND DiagnosticID = ?";

					Cursor cur = db.rawQuery(sql, new String[]{InvoiceID, DiagnosticID});
					if(cur == null || cur.getCount() == 0){
						ContentValues cntvals = new ContentValues();
						String DiagInvRelationID =UUID.randomUUID().toString();
						cntvals.put("DiagInvRelationID",DiagInvRelationID);
						cntvals.put("InvoiceID", InvoiceID);
						cntvals.put("DiagnosticID", DiagnosticID);
						db.insert("hvac_diag_invoice_relation", null, cntvals);
					}
					
					cur.close();

				}

			}

		}

	}
	
	/**
	 * Rebuilds the invoice's reference list from its linked reports; with no links group_concat
	 * yields NULL, which is stored as is. The invoice is marked edited and unsynced either way.
	 */
	public static void updateDiagReferenceNo(Context ctxt,String InvoiceID)
	{
		if(InvoiceID==null || InvoiceID.isEmpty()){
			InvoiceID=InvoiceUtls.getInvoiceID(ctxt);
		}
		
		SQLiteDatabase db = Utls.getDbObject(ctxt);
		String DiagnosticRefNo="";
		
		// group_concat joins with commas by default and DISTINCT drops repeated reference numbers,
		// for example "R1,R2".
		String sql = "SELECT Group_Concat(DISTINCT  report.DiagnosticRefNo) AS DiagnosticRefNo FROM hvac_diag_invoice_relation AS reltn JOIN hvac_diag_report AS report ON reltn.DiagnosticID = report.ReportID "
				+ " WHERE reltn.InvoiceID = ?";
		Cursor cur = db.rawQuery(sql, new String[]{String.valueOf(InvoiceID)});
		if(cur != null && cur.moveToFirst()){
			DiagnosticRefNo=cur.getString(cur.getColumnIndex("DiagnosticRefNo"));
		}
		
		//Close the cursor.
		cur.close();

		//update the invoice with diagnostic ref no.

		ContentValues cnt = new ContentValues();
		String where = "InvoiceID = ?";
		cnt.put("DiagnosticRefNo", DiagnosticRefNo);
		cnt.put("EditedDate", InvoiceUtls.getCurrentDateTime());
		cnt.put("WebSynchFlag",0);
		db.update("hvac_inv_invoice_master", cnt, where, new String[]{String.valueOf(InvoiceID)});

	}
	/**
	 * Lists today's reports by the current technician for the customer and location with
	 * tempStatus 0 or 2, one per reference number; blank IDs give an empty list, and any exception
	 * yields whatever was collected.
	 */
	public static ArrayList<Bundle> getDiagnosticsRelatedToInvoice(Context context,String CustomerID,String LocationID)
	{
		ArrayList<Bundle> DiagnosticsRelatedToInvoice = new ArrayList<Bundle>();

		if(CustomerID != null && LocationID != null && !CustomerID.trim().isEmpty() && !LocationID.trim().isEmpty()){
			try{

				TestAdapter tadepter = new TestAdapter(context);
				tadepter.open();
				Cursor test_cur = tadepter.getTechnician();


				int TechnicianID = test_cur.getInt(test_cur.getColumnIndex("ID"));

				tadepter.close();

				String currentDate = getCurrentDate();

				SQLiteDatabase db = Utls.getDbObject(context);

				// Relation rows with a blank invoice or diagnostic ID are deleted first, a side
				// effect of every call.
				db.delete("hvac_diag_invoice_relation", "InvoiceID = '' OR DiagnosticID = ''", null);
				// The LEFT JOIN keeps reports with or without a link, and GROUP BY returns one
				// report per reference number.
				String sql = "SELECT ReportID,DiagnosticRefNo FROM hvac_diag_report diag " +
						"LEFT JOIN hvac_diag_invoice_relation relation ON relation.DiagnosticID = diag.ReportID " +
						"WHERE (diag.tempStatus = 0 OR diag.tempStatus=2)  AND diag.TechnicianID = ? " +
						"AND diag.CustomerID = ? AND diag.LocationID = ? AND diag.CreatedDate LIKE ? Group By DiagnosticRefNo ";

				Cursor cur = db.rawQuery(sql, new String[]{String.valueOf(TechnicianID), CustomerID, LocationID, currentDate + "%"});
				if(cur != null){
					while (cur.moveToNext()) {
						Bundle cart = new Bundle();
						cart.putString("ReportID",cur.getString(cur.getColumnIndex("ReportID")));
						cart.putString("DiagnosticRefNo",cur.getString(cur.getColumnIndex("DiagnosticRefNo")));
						DiagnosticsRelatedToInvoice.add(cart);
					}
				}
				if(cur != null){
					cur.close();
				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return DiagnosticsRelatedToInvoice;
	}
	
	/**
	 * Reads the invoice's tax columns when the dealer both displays and enables sales tax; a
	 * non-ESM invoice without a code takes its service location's code and catalog entry. For
	 * non-ESM invoices the values are then written back, which writes 0 and nulls when tax is off.
	 */
	public static Bundle checkSalesTaxInInvoice(Context context, String InvoiceID) {
		int SalesTaxID = 0;
		String SalesTaxCode = null;
		float SalesTaxPercentage = 0;
		String SalesTaxDescription = null;
		String STApplicableOnly = null;
		String SalesTaxApplicableFor = null;
		String ServiceLocationID = null;

		Bundle salesTaxSettings = getDealerSalesTaxSettings(context);

		SQLiteDatabase db = Utls.getDbObject(context);

		if (salesTaxSettings  != null && salesTaxSettings.getBoolean("IsDisplaySalesTax", false) && salesTaxSettings.getBoolean("IsSalesTax", false)) {
			Bundle salesTaxDetails = getInvoiceSalesTaxDetails(context, InvoiceID);
			SalesTaxCode = salesTaxDetails.getString("SalesTaxCode");
			SalesTaxID = salesTaxDetails.getInt("SalesTaxID");
			SalesTaxPercentage = salesTaxDetails.getFloat("SalesTaxPercentage");
			SalesTaxDescription = salesTaxDetails.getString("SalesTaxDescription");
			STApplicableOnly = salesTaxDetails.getString("STApplicableOnly");
			SalesTaxApplicableFor = salesTaxDetails.getString("SalesTaxApplicableFor");
			ServiceLocationID = salesTaxDetails.getString("ServiceLocationID");

			//Update SalesTax if proposal is not created from ESM
			boolean isProposalCreatedFromESM = IsInvoiceCreatedFromESMProposal(context, InvoiceID);
			//If the invoice has no sales tax code, take the details from the customer location and set them on the invoice.
			if(!isProposalCreatedFromESM && (SalesTaxCode == null || SalesTaxCode.trim().isEmpty()) ) {
				//Get SalesTaxCode from Customer Location
				String query = "SELECT SalesTaxCode FROM hvac_customer_location WHERE LocationID = ?";
				Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(ServiceLocationID)});

				if(cursor != null && cursor.moveToFirst()) {
					SalesTaxCode = cursor.getString(cursor.getColumnIndex("SalesTaxCode"));

					if(SalesTaxCode!=null && !SalesTaxCode.isEmpty()) {
						Bundle salesTaxDet = getSalesTaxDetails(context, SalesTaxCode);
						SalesTaxID = salesTaxDet.getInt("ID");
						SalesTaxCode = salesTaxDet.getString("TaxCode");
						SalesTaxPercentage = salesTaxDet.getFloat("TaxRate");
						SalesTaxDescription = salesTaxDet.getString("TaxDescription");
						STApplicableOnly = salesTaxDet.getString("ApplicableOnly");
						SalesTaxApplicableFor = salesTaxDet.getString("SalesTaxApplicableFor");

					}
				}
				cursor.close();
			}

		} 
		//Update SalesTax if proposal is not created from ESM
		if(!IsInvoiceCreatedFromESMProposal(context, InvoiceID)) {
			ContentValues cntvals = new ContentValues();
			cntvals.put("SalesTaxID", SalesTaxID);
			cntvals.put("SalesTaxCode", SalesTaxCode);
			cntvals.put("SalesTaxPercentage", SalesTaxPercentage);
			cntvals.put("SalesTaxDescription", SalesTaxDescription);
			cntvals.put("STApplicableOnly", STApplicableOnly);
			cntvals.put("SalesTaxApplicableFor", SalesTaxApplicableFor);
			db.update("hvac_inv_invoice_master", cntvals, "InvoiceID = ?", new String[]{String.valueOf(InvoiceID)});
		}
		Bundle SalesTaxDetails = new Bundle();
		SalesTaxDetails.putInt("SalesTaxID", SalesTaxID);
		SalesTaxDetails.putString("SalesTaxCode", SalesTaxCode);
		SalesTaxDetails.putFloat("SalesTaxPercentage", SalesTaxPercentage);
		SalesTaxDetails.putString("SalesTaxDescription", SalesTaxDescription);
		SalesTaxDetails.putString("STApplicableOnly", STApplicableOnly);
		SalesTaxDetails.putString("SalesTaxApplicableFor", SalesTaxApplicableFor);
		SalesTaxDetails.putString("ServiceLocationID", ServiceLocationID);

		return SalesTaxDetails;
	}

	/**
	 * Returns the invoice's tax columns and service location, or 0 and nulls when the invoice row
	 * is missing.
	 */
	public static Bundle getInvoiceSalesTaxDetails(Context context, String InvoiceID) {
		Bundle salesTaxDetails = new Bundle();
		SQLiteDatabase db = Utls.getDbObject(context);

		int SalesTaxID = 0;
		String SalesTaxCode = null;
		float SalesTaxPercentage = 0;
		String SalesTaxDescription = null;
		String STApplicableOnly = null;
		String SalesTaxApplicableFor = null;
		String ServiceLocationID = null;

		String query = "SELECT ServiceLocationID, InvoiceNo, SalesTaxID, SalesTaxCode, SalesTaxDescription, STApplicableOnly, SalesTaxPercentage, SalesTaxApplicableFor "
				+ "FROM hvac_inv_invoice_master WHERE InvoiceID = ?";
		Cursor cur = db.rawQuery(query, new String[]{String.valueOf(InvoiceID)});
		if(cur != null && cur.moveToFirst() && cur.getCount() > 0){
			SalesTaxID = cur.getInt(cur.getColumnIndex("SalesTaxID"));
			SalesTaxCode = cur.getString(cur.getColumnIndex("SalesTaxCode"));
			SalesTaxPercentage = cur.getFloat(cur.getColumnIndex("SalesTaxPercentage"));
			SalesTaxDescription = cur.getString(cur.getColumnIndex("SalesTaxDescription"));
			STApplicableOnly = cur.getString(cur.getColumnIndex("STApplicableOnly"));
			SalesTaxApplicableFor = cur.getString(cur.getColumnIndex("SalesTaxApplicableFor"));
			ServiceLocationID = cur.getString(cur.getColumnIndex("ServiceLocationID"));
		}

		cur.close();

		salesTaxDetails.putInt("SalesTaxID", SalesTaxID);
		salesTaxDetails.putString("SalesTaxCode", SalesTaxCode);
		salesTaxDetails.putFloat("SalesTaxPercentage", SalesTaxPercentage);
		salesTaxDetails.putString("SalesTaxDescription", SalesTaxDescription);
		salesTaxDetails.putString("STApplicableOnly", STApplicableOnly);
		salesTaxDetails.putString("SalesTaxApplicableFor", SalesTaxApplicableFor);
		salesTaxDetails.putString("ServiceLocationID", ServiceLocationID);

		return salesTaxDetails;
	}

	/**
	 * Returns the tax and taxable base at the charged, preferred and regular price levels. Lines
	 * are classed as agreement (2), item (0: on the fly or with a task) or task (5); agreements
	 * and items with a blank code or applicability, and tasks under a labour-including mode, are
	 * taxed on full prices, while items use the mode's part or labour columns. At 8 percent a 100
	 * line adds 8 tax and 100 base.
	 */
	public static Bundle calculateSalesTax(Context context, String InvoiceID) {
		Bundle salesTaxSettings = getDealerSalesTaxSettings(context);
		boolean isDisplaySalesTax = false;

		if (salesTaxSettings.getBoolean("IsDisplaySalesTax", false) && salesTaxSettings.getBoolean("IsSalesTax", false)) {
			isDisplaySalesTax = true;
		}

		if(!isDisplaySalesTax) {
			//Sales tax is off - return zero amounts
			Bundle salesTaxDetails = new Bundle();
			salesTaxDetails.putFloat("TaxPrice", 0);		
			salesTaxDetails.putFloat("TaxPreffered", 0);		
			salesTaxDetails.putFloat("TaxRegular", 0);	

			salesTaxDetails.putFloat("TaxablePrice", 0);		
			salesTaxDetails.putFloat("TaxablePrefferedPrice", 0);
			salesTaxDetails.putFloat("TaxableRegularPrice", 0);
			return salesTaxDetails;
		}
		Bundle saletaxMaster = checkSalesTaxInInvoice(context, InvoiceID);

		String SalesTaxCode = saletaxMaster.getString("SalesTaxCode");
		float SalesTaxPercentage = saletaxMaster.getFloat("SalesTaxPercentage");
		String STApplicableOnly = saletaxMaster.getString("STApplicableOnly");
		String SalesTaxApplicableFor = saletaxMaster.getString("SalesTaxApplicableFor");

		Log.d("calculateSalesTax", "SalesTaxCode = "+SalesTaxCode);
		Log.d("calculateSalesTax", "SalesTaxApplicableFor = "+SalesTaxApplicableFor);
		
		SalesTaxCode = (SalesTaxCode == null) ? "" : SalesTaxCode.trim();
		STApplicableOnly = (STApplicableOnly == null) ? "" : STApplicableOnly.trim();
		SalesTaxApplicableFor = (SalesTaxApplicableFor == null) ? "" : SalesTaxApplicableFor.trim();

		float taxPrice = 0, taxPreffered = 0, taxRegular = 0, taxableRegularPrice = 0;
		float taxablePrice = 0, taxablePrefferedPrice = 0;
		boolean isSalesTaxApplicable = (SalesTaxCode.isEmpty() || STApplicableOnly.isEmpty()) ? false : true;

		boolean isSalesTaxOnService = (SalesTaxApplicableFor.equals("BOTH") || SalesTaxApplicableFor.equals("SA")) ? true : false;

		boolean isSalesTaxOnDiagnostic = (SalesTaxApplicableFor.equals("BOTH") || SalesTaxApplicableFor.equals("DIAGFEE")) ? true : false;


		boolean isSalesTaxApplicableForLaborOnly = (STApplicableOnly.equals("Labor Only") || 
				(STApplicableOnly.equals("Labor After Markup Only")) || 
				(STApplicableOnly.equals("Labor and Part Cost Only")) ||
				(STApplicableOnly.equals("Labor and Part After Markup Only"))) ? true : false;

		SQLiteDatabase db = Utls.getDbObject(context);

		//Taxable, not declined cart items of the invoice
		String query = "SELECT IsTaxable,CartID,ItemType,TaskIDFK,BundleID,SystemID,Quantity,RepairName,CASE WHEN IsDeclined = 0 THEN PreferredPrice*Quantity ELSE 0 END AS PreferredPrice," +
				"CASE WHEN IsDeclined = 0 THEN RegularPrice*Quantity ELSE 0 END AS RegularPrice,CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END AS Price, " +
				"CASE WHEN IsDeclined = 0 THEN Preferred_PartPrice*Quantity ELSE 0 END AS Preferred_PartPrice," +
				"CASE WHEN IsDeclined = 0 THEN Regular_PartPrice*Quantity ELSE 0 END AS Regular_PartPrice, CASE WHEN IsDeclined = 0 THEN Preferred_LaborPrice*Quantity ELSE 0 END AS Preferred_LaborPrice," +
				"CASE WHEN IsDeclined = 0 THEN Regular_LaborPrice*Quantity ELSE 0 END AS Regular_LaborPrice," +
				" CASE WHEN IsDeclined = 0 THEN Preferred_PartMarkupPrice*Quantity ELSE 0 END AS Preferred_PartMarkupPrice,"
				+ "CASE WHEN IsDeclined = 0 THEN Regular_PartMarkupPrice*Quantity ELSE 0 END AS Regular_PartMarkupPrice,"
				+ " CASE WHEN IsDeclined = 0 THEN Preferred_LaborMarkupPrice*Quantity ELSE 0 END AS Preferred_LaborMarkupPrice,"
				+ "CASE WHEN IsDeclined = 0 THEN Regular_LaborMarkupPrice*Quantity ELSE 0 END AS Regular_LaborMarkupPrice, "
				+ "IsDeclined, DealerSpecific_UseCalculatedPrice FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND IsDeclined = 0 AND IsTaxable != 0";

		Cursor cur = db.rawQuery(query, new String[]{String.valueOf(InvoiceID)});
		while (cur.moveToNext()) {
			float itemOnTaxPrice=0,itemOnPreferedPrice=0,itemOnRegularPrice=0;
			float taxOnItemPrice=0,taxOnItemPrefered=0,taxOnItemRegular=0;

			int TaskIDFK = cur.getInt(cur.getColumnIndex("TaskIDFK"));
			String SystemID = cur.getString(cur.getColumnIndex("SystemID"));
			String RepairName = cur.getString(cur.getColumnIndex("RepairName"));
			// Agreement coverage decides below whether the charged price is taxed on the preferred
			// breakdown.
			boolean isServiceAgreementAdded  = hasServiceAgreement(context, SystemID);

			float RegularPrice = cur.getFloat(cur.getColumnIndex("RegularPrice"));
			float PreferredPrice = cur.getFloat(cur.getColumnIndex("PreferredPrice"));
			float Price = cur.getFloat(cur.getColumnIndex("Price"));

			float Preferred_PartPrice = cur.getFloat(cur.getColumnIndex("Preferred_PartPrice"));
			float Regular_PartPrice = cur.getFloat(cur.getColumnIndex("Regular_PartPrice"));
			float Preferred_LaborPrice = cur.getFloat(cur.getColumnIndex("Preferred_LaborPrice"));
			float Regular_LaborPrice = cur.getFloat(cur.getColumnIndex("Regular_LaborPrice"));
			float Preferred_PartMarkupPrice = cur.getFloat(cur.getColumnIndex("Preferred_PartMarkupPrice"));
			float Regular_PartMarkupPrice = cur.getFloat(cur.getColumnIndex("Regular_PartMarkupPrice"));
			float Preferred_LaborMarkupPrice = cur.getFloat(cur.getColumnIndex("Preferred_LaborMarkupPrice"));
			float Regular_LaborMarkupPrice = cur.getFloat(cur.getColumnIndex("Regular_LaborMarkupPrice"));

			String ItemTypeCode = cur.getString(cur.getColumnIndex("ItemType"));
			
			RepairName = (RepairName == null) ? "" : RepairName;
			int ItemType;
			if(ItemTypeCode.equals("Service Agreement")) {
				ItemType = 2;
			} else if(RepairName.equals("On the Fly") || TaskIDFK != 0) {
				ItemType = 0;
			} else {
				ItemType = 5;
			}
			int IsTaxableCart = cur.getInt(cur.getColumnIndex("IsTaxable"));
			if(ItemType == 2) {

				//Check IsDispSAPrefOnlyInv - If 1 then Regular Price = 0; Amount to be taxed - Price 
				RegularPrice = (Dealer.getInstance(context).getIsDispSAPrefOnlyInvoice() == 1) ? 0 : RegularPrice;

				//Calculate Tax on Item Level
				if((IsTaxableCart == -1 && isSalesTaxOnService) || (IsTaxableCart == 1 && isSalesTaxOnService)) {
					taxOnItemPrice = (Price*SalesTaxPercentage)/100;
					taxOnItemPrefered = (PreferredPrice* SalesTaxPercentage)/100;
					taxOnItemRegular = (RegularPrice* SalesTaxPercentage)/100;

					itemOnTaxPrice = Price;
					itemOnPreferedPrice = PreferredPrice;
					itemOnRegularPrice = RegularPrice;
				}

			} else if(!isSalesTaxApplicable || (ItemType == 5 && isSalesTaxApplicableForLaborOnly)) {
				//Tax the full item prices
				taxOnItemPrice = (Price*SalesTaxPercentage)/100;
				taxOnItemPrefered = (PreferredPrice* SalesTaxPercentage)/100;
				taxOnItemRegular = (RegularPrice* SalesTaxPercentage)/100;	

				itemOnTaxPrice = Price;
				itemOnPreferedPrice = PreferredPrice;
				itemOnRegularPrice = RegularPrice;

			} else if(ItemType == 0) {
				// Each branch fills only the preferred and regular levels from the part, labour
				// and markup columns; a mode matching none of them leaves both at 0.
				if(STApplicableOnly.equals("Part Cost Only") || STApplicableOnly.equals("Part Cost Only")) {
					//Parts only	
					//Preferred Price
					taxOnItemPrefered = (Preferred_PartPrice*SalesTaxPercentage)/100;
					//Regular Price
					taxOnItemRegular = (Regular_PartPrice*SalesTaxPercentage)/100;

					itemOnPreferedPrice = Preferred_PartPrice;
					itemOnRegularPrice = Regular_PartPrice;

				} else if(STApplicableOnly.equals("Labor Only")){
					//Labor tax only	
					//Preferred Price
					taxOnItemPrefered = (Preferred_LaborPrice*SalesTaxPercentage)/100;
					itemOnPreferedPrice = Preferred_LaborPrice;
					//Regular Price
					taxOnItemRegular = (Regular_LaborPrice*SalesTaxPercentage)/100;
					itemOnRegularPrice = Regular_LaborPrice;

				} else if(STApplicableOnly.equals("Part After Markup Only")){
					//Parts Only
					//Preferred Price
					taxOnItemPrefered = ((Preferred_PartPrice+Preferred_PartMarkupPrice)*SalesTaxPercentage)/100;
					itemOnPreferedPrice = (Preferred_PartPrice+Preferred_PartMarkupPrice);
					//Regular Price
					taxOnItemRegular = ((Regular_PartPrice+Regular_PartMarkupPrice)*SalesTaxPercentage)/100;
					itemOnRegularPrice = (Regular_PartPrice+Regular_PartMarkupPrice);

				} else if(STApplicableOnly.equals("Labor After Markup Only")){
					//Labor tax Only
					//Preferred Price
					taxOnItemPrefered = ((Preferred_LaborPrice+Preferred_LaborMarkupPrice)*SalesTaxPercentage)/100;
					itemOnPreferedPrice = (Preferred_LaborPrice+Preferred_LaborMarkupPrice);
					//Regular Price
					taxOnItemRegular = ((Regular_LaborPrice+Regular_LaborMarkupPrice)*SalesTaxPercentage)/100;
					itemOnRegularPrice = (Regular_LaborPrice+Regular_LaborMarkupPrice);

				} else if(STApplicableOnly.equals("Labor and Part Cost Only")){
					//Preferred Price
					taxOnItemPrefered= ((Preferred_PartPrice+Preferred_LaborPrice)*SalesTaxPercentage)/100;
					itemOnPreferedPrice = (Preferred_PartPrice+Preferred_LaborPrice);
					//Regular Price
					taxOnItemRegular = ((Regular_PartPrice+Regular_LaborPrice)*SalesTaxPercentage)/100;
					itemOnRegularPrice = (Regular_PartPrice+Regular_LaborPrice);

				} else if(STApplicableOnly.equals("Labor and Part After Markup Only")){

					//Preferred Price
					taxOnItemPrefered = (PreferredPrice*SalesTaxPercentage)/100;
					itemOnPreferedPrice = PreferredPrice;
					//Regular Price
					taxOnItemRegular = (RegularPrice*SalesTaxPercentage)/100;
					itemOnRegularPrice = RegularPrice;

				}

				//Calculate Tax on Item Level
				if(isServiceAgreementAdded && Price == PreferredPrice) {
					taxOnItemPrice = taxOnItemPrefered;
					itemOnTaxPrice = itemOnPreferedPrice;
				} else if(Price == RegularPrice) {
					taxOnItemPrice = taxOnItemRegular;
					itemOnTaxPrice = itemOnRegularPrice;
				} else {
					//Tax on the actual price
					taxOnItemPrice = (Price*SalesTaxPercentage)/100; 
					itemOnTaxPrice = Price;
				}
			}

			// Each level is summed only when its price is non-zero, so a zero-priced line never
			// adds a base.
			if(Price != 0)	{
				taxablePrice += itemOnTaxPrice;
				taxPrice += taxOnItemPrice;
			}
			if(PreferredPrice != 0) {
				taxablePrefferedPrice += itemOnPreferedPrice;
				taxPreffered += taxOnItemPrefered;
			}

			if(RegularPrice != 0) {

				taxableRegularPrice += itemOnRegularPrice;
				taxRegular += taxOnItemRegular;
			}

		}

		cur.close();
		Log.d("calculateSalesTax", "TaxPrice = "+taxPrice+"\n TaxPreffered = "+taxPreffered+"\n TaxRegular = "+taxRegular );
		//Calculate Sales Tax on Diagnostic Fee
		Bundle DiagnosticFee = getDiagnosticFee(context, InvoiceID);

		// The fee is taxed when fee tax applies and the invoice flag is -1 or 1; with flag 0 it is
		// never taxed.
		if( (isSalesTaxOnDiagnostic && IsDiagnosticTaxableOnInvoice(context, InvoiceID) == -1) || (IsDiagnosticTaxableOnInvoice(context, InvoiceID) == 1 && isSalesTaxOnDiagnostic)) {

			float taxDiagnosticFee = (DiagnosticFee.getFloat("DiagnosticFee")*SalesTaxPercentage)/100;
			float taxPreffDiagnosticFee = (DiagnosticFee.getFloat("PrefDiagFee")*SalesTaxPercentage)/100;
			float taxRegDiagnosticFee = (DiagnosticFee.getFloat("RegDiagFee")*SalesTaxPercentage)/100;

			Log.d("calculateSalesTax", "taxDiagnosticFee = "+taxDiagnosticFee );
			taxPrice += taxDiagnosticFee;
			taxPreffered += taxPreffDiagnosticFee;
			taxRegular += taxRegDiagnosticFee;

			taxablePrice += DiagnosticFee.getFloat("DiagnosticFee");
			taxablePrefferedPrice += DiagnosticFee.getFloat("PrefDiagFee");
			taxableRegularPrice += DiagnosticFee.getFloat("RegDiagFee");
		}

		Log.d("calculateSalesTax", "TaxPrice = "+taxPrice+"\n TaxPreffered = "+taxPreffered+"\n TaxRegular = "+taxRegular );

		Bundle salesTaxDetails = new Bundle();
		salesTaxDetails.putFloat("TaxPrice", taxPrice);		
		salesTaxDetails.putFloat("TaxPreffered", taxPreffered);		
		salesTaxDetails.putFloat("TaxRegular", taxRegular);	

		salesTaxDetails.putFloat("TaxablePrice", taxablePrice);		
		salesTaxDetails.putFloat("TaxablePrefferedPrice", taxablePrefferedPrice);
		salesTaxDetails.putFloat("TaxableRegularPrice", taxableRegularPrice);

		return salesTaxDetails;
	}

    /**
     * Returns the three fee columns, or an empty Bundle whose getFloat calls give 0 when the
     * invoice is missing.
     */
    public static Bundle getDiagnosticFee(Context context,String InvoiceID){
        Bundle bundle=new Bundle();
        String sql="SELECT DiagnosticFee,PrefDiagFee,RegDiagFee FROM hvac_inv_invoice_master WHERE InvoiceID = ?";
        SQLiteDatabase db= Utls.getDbObject(context);
        Cursor cur = db.rawQuery(sql,new String[]{String.valueOf(InvoiceID)});
        if(cur!=null && cur.moveToFirst()){
            bundle.putFloat("DiagnosticFee",cur.getFloat(cur.getColumnIndex("DiagnosticFee")));
            bundle.putFloat("PrefDiagFee",cur.getFloat(cur.getColumnIndex("PrefDiagFee")));
            bundle.putFloat("RegDiagFee",cur.getFloat(cur.getColumnIndex("RegDiagFee")));
        }
        cur.close();
        return bundle;
    }

    /**
     * Variant of calculateSalesTax that rounds each amount with Utls.roundOffNumberToFloat and
     * subtracts a coupon. Classification differs: an agreement is 2, a line without a task is 5,
     * and every other line is 0; agreement lines are taxed whenever agreements are taxable.
     */
    public static Bundle calculateSalesTax(Context context,String InvoiceID,String CouponAmountType,Bundle CouponAmountBundle,String CouponCode){

        Bundle dealerSalesTaxSettings=getDealerSalesTaxSettings(context);
        boolean isDisplaySalesTax = dealerSalesTaxSettings.getBoolean("IsDisplaySalesTax",false);
        boolean isSalesTax = dealerSalesTaxSettings.getBoolean("IsSalesTax",false);
        boolean showSaletax = (isDisplaySalesTax && isSalesTax);

        if (!showSaletax) {
            Bundle bundle = new Bundle();
            bundle.putFloat("TaxPrice", 0);
            bundle.putFloat("TaxPreffered", 0);
            bundle.putFloat("TaxRegular", 0);

            bundle.putFloat("TaxablePrice", 0);
            bundle.putFloat("TaxablePrefferedPrice", 0);
            bundle.putFloat("TaxableRegularPrice", 0);

            return bundle;
        }

        Bundle bundleTaxData=checkSalesTaxInInvoice(context,InvoiceID);

        String salesTaxCode=bundleTaxData.getString("SalesTaxCode");
        float salesTaxPercentage=bundleTaxData.getFloat("SalesTaxPercentage");

        String STApplicableOnly=bundleTaxData.getString("STApplicableOnly");
        String SalesTaxApplicableFor=bundleTaxData.getString("SalesTaxApplicableFor");

        Log.d("calculateSalesTax","SalesTaxCode = "+salesTaxCode);
        Log.d("calculateSalesTax","SalesTaxApplicableFor = "+SalesTaxApplicableFor);

        salesTaxCode = salesTaxCode == null ? "" : salesTaxCode.trim();

        STApplicableOnly = STApplicableOnly == null ? "" : STApplicableOnly.trim();

        SalesTaxApplicableFor = SalesTaxApplicableFor == null ? "" : SalesTaxApplicableFor.trim();


        // A blank code or applicability makes every non-agreement line taxed on its full prices.
        boolean isSalesTaxCodeOrApplicableForIsEmpty = (salesTaxCode.isEmpty() || STApplicableOnly.isEmpty());

        boolean isBoth= SalesTaxApplicableFor.equals("BOTH") || SalesTaxApplicableFor.equals("SA");
        boolean isObb= SalesTaxApplicableFor.equals("BOTH") || SalesTaxApplicableFor.equals("DIAGFEE");


        boolean isLaborOnly = false;
        if(
                STApplicableOnly.equals("Labor Only")
                        || STApplicableOnly.equals("Labor After Markup Only")
                        || STApplicableOnly.equals("Labor and Part Cost Only")
                        || STApplicableOnly.equals("Labor and Part After Markup Only")
        ){
            isLaborOnly = true;
        }


        String sql="SELECT CartID,ItemType,TaskIDFK,BundleID,SystemID,Quantity,CASE WHEN IsDeclined = 0 THEN PreferredPrice*Quantity ELSE 0 END AS PreferredPrice,"+
                "CASE WHEN IsDeclined = 0 THEN RegularPrice*Quantity ELSE 0 END AS RegularPrice,"+
                "CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END AS Price, "+
                "CASE WHEN IsDeclined = 0 THEN Preferred_PartPrice*Quantity ELSE 0 END AS Preferred_PartPrice,"+
                "CASE WHEN IsDeclined = 0 THEN Regular_PartPrice*Quantity ELSE 0 END AS Regular_PartPrice, "+
                "CASE WHEN IsDeclined = 0 THEN Preferred_LaborPrice*Quantity ELSE 0 END AS Preferred_LaborPrice,"+
                "CASE WHEN IsDeclined = 0 THEN Regular_LaborPrice*Quantity ELSE 0 END AS Regular_LaborPrice, "+
                "CASE WHEN IsDeclined = 0 THEN Preferred_PartMarkupPrice*Quantity ELSE 0 END AS Preferred_PartMarkupPrice,"+
                "CASE WHEN IsDeclined = 0 THEN Regular_PartMarkupPrice*Quantity ELSE 0 END AS Regular_PartMarkupPrice, "+
                "CASE WHEN IsDeclined = 0 THEN Preferred_LaborMarkupPrice*Quantity ELSE 0 END AS Preferred_LaborMarkupPrice,"+
                "CASE WHEN IsDeclined = 0 THEN Regular_LaborMarkupPrice*Quantity ELSE 0 END AS Regular_LaborMarkupPrice, "+
                "IsDeclined, DealerSpecific_UseCalculatedPrice FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND IsDeclined = 0 AND IsTaxable != 0";

        SQLiteDatabase db= Utls.getDbObject(context);
        Cursor cur = db.rawQuery(sql,new String[]{String.valueOf(InvoiceID)});

        float TaxPrice=0;
        float TaxPreffered=0;
        float TaxRegular=0;

        float TaxablePrice=0;
        float TaxablePrefferedPrice=0;
        float TaxableRegularPrice=0;

        while(cur.moveToNext()) {
            int TaskIDFK = cur.getInt(cur.getColumnIndex("TaskIDFK"));

            boolean isAlreadyApplied1Agreement=hasServiceAgreement(context,cur.getString(cur.getColumnIndex("SystemID")));

            // tax and taxable amount of the item for each price level
            float tax=0;
            float Price=0;
            float Part=0;

            float taxPreferred=0;
            float PreferredPrice=0;
            float PreferredPart=0;

            float taxRegular=0;
            float RegularPrice=0;
            float RegularPart=0;

            float Preferred_PartPrice=Utls.roundOffNumberToFloat(cur.getFloat(cur.getColumnIndex("Preferred_PartPrice")));
            float Regular_PartPrice=Utls.roundOffNumberToFloat(cur.getFloat(cur.getColumnIndex("Regular_PartPrice")));
            float Preferred_LaborPrice=Utls.roundOffNumberToFloat(cur.getFloat(cur.getColumnIndex("Preferred_LaborPrice")));
            float Regular_LaborPrice=Utls.roundOffNumberToFloat(cur.getFloat(cur.getColumnIndex("Regular_LaborPrice")));

            float Preferred_PartMarkupPrice=Utls.roundOffNumberToFloat(cur.getFloat(cur.getColumnIndex("Preferred_PartMarkupPrice")));
            float Regular_PartMarkupPrice=Utls.roundOffNumberToFloat(cur.getFloat(cur.getColumnIndex("Regular_PartMarkupPrice")));
            float Preferred_LaborMarkupPrice=Utls.roundOffNumberToFloat(cur.getFloat(cur.getColumnIndex("Preferred_LaborMarkupPrice")));
            float Regular_LaborMarkupPrice=Utls.roundOffNumberToFloat(cur.getFloat(cur.getColumnIndex("Regular_LaborMarkupPrice")));


            RegularPrice=Utls.roundOffNumberToFloat(cur.getFloat(cur.getColumnIndex("RegularPrice")));
            PreferredPrice=Utls.roundOffNumberToFloat(cur.getFloat(cur.getColumnIndex("PreferredPrice")));

            Price=Utls.roundOffNumberToFloat(cur.getFloat(cur.getColumnIndex("Price")));

            // As stays 0 for lines with a task, so the part and labour breakdowns below apply to
            // them.
            int As=0;
            String ItemType = cur.getString(cur.getColumnIndex("ItemType"));
            if(ItemType.equals("Service Agreement")){
                As=2;
            } else if (TaskIDFK == 0) {
                As=5;
            }

            if(As==2){
                //Service Agreement
                if(isBoth){
                    tax=Utls.roundOffNumberToFloat((Price*salesTaxPercentage)/100);

                    Part=Price;

                    taxPreferred = Utls.roundOffNumberToFloat((PreferredPrice*salesTaxPercentage)/100);

                    PreferredPart=PreferredPrice;

                    taxRegular = Utls.roundOffNumberToFloat((RegularPrice*salesTaxPercentage)/100);

                    RegularPart=RegularPrice;
                }
            } else {

                if (isSalesTaxCodeOrApplicableForIsEmpty || (As == 5 && isLaborOnly)) {

                    tax = Utls.roundOffNumberToFloat((Price * salesTaxPercentage) / 100);

                    Part = Price;

                    taxPreferred = Utls.roundOffNumberToFloat((PreferredPrice * salesTaxPercentage) / 100);

                    PreferredPart = PreferredPrice;

                    taxRegular = Utls.roundOffNumberToFloat((RegularPrice * salesTaxPercentage) / 100);

                    RegularPart = RegularPrice;
                } else if (As == 0 || As == 6) {

                    // Part and labour modes only fill the preferred and regular levels; the
                    // charged level is chosen afterwards.
                    if(STApplicableOnly.equals("Part Cost Only")){

                        taxPreferred = Utls.roundOffNumberToFloat((Preferred_PartPrice * salesTaxPercentage) / 100);
                        taxRegular = Utls.roundOffNumberToFloat((Regular_PartPrice * salesTaxPercentage) / 100);

                        PreferredPart=Preferred_PartPrice;
                        RegularPart=Regular_PartPrice;
                    } else
                    if(STApplicableOnly.equals("Part Cost Only")){

                        taxPreferred = Utls.roundOffNumberToFloat((Preferred_PartPrice * salesTaxPercentage) / 100);
                        taxRegular = Utls.roundOffNumberToFloat((Regular_PartPrice * salesTaxPercentage) / 100);

                        PreferredPart=Preferred_PartPrice;
                        RegularPart=Regular_PartPrice;
                    } else
                    if(STApplicableOnly.equals("Labor Only")){

                        taxPreferred = Utls.roundOffNumberToFloat((Preferred_LaborPrice * salesTaxPercentage) / 100);
                        taxRegular = Utls.roundOffNumberToFloat((Regular_LaborPrice * salesTaxPercentage) / 100);

                        PreferredPart=Preferred_LaborPrice;
                        RegularPart=Regular_LaborPrice;
                    } else
                    if(STApplicableOnly.equals("Part After Markup Only")){

                        Preferred_PartPrice = Preferred_PartPrice + Preferred_PartMarkupPrice;
                        taxPreferred = Utls.roundOffNumberToFloat((Preferred_PartPrice * salesTaxPercentage) / 100);

                        Regular_PartPrice = Regular_PartPrice + Regular_PartMarkupPrice;
                        taxRegular = Utls.roundOffNumberToFloat((Regular_PartPrice * salesTaxPercentage) / 100);

                        PreferredPart=Utls.roundOffNumberToFloat(Preferred_PartPrice);
                        RegularPart=Utls.roundOffNumberToFloat(Regular_PartPrice);

                    } else
                    if(STApplicableOnly.equals("Labor After Markup Only")){

                        Preferred_LaborPrice = Preferred_LaborPrice + Preferred_LaborMarkupPrice;
                        taxPreferred = Utls.roundOffNumberToFloat((Preferred_LaborPrice * salesTaxPercentage) / 100);

                        Regular_LaborPrice = Regular_LaborPrice + Regular_LaborMarkupPrice;
                        taxRegular = Utls.roundOffNumberToFloat((Regular_LaborPrice * salesTaxPercentage) / 100);

                        PreferredPart=Utls.roundOffNumberToFloat(Preferred_LaborPrice);
                        RegularPart=Utls.roundOffNumberToFloat(Regular_LaborPrice);
                    } else if(STApplicableOnly.equals("Labor and Part Cost Only")){

                        Preferred_LaborPrice = Preferred_LaborPrice + Preferred_PartPrice;
                        taxPreferred = Utls.roundOffNumberToFloat((Preferred_LaborPrice * salesTaxPercentage) / 100);

                        Regular_LaborPrice = Regular_LaborPrice + Regular_PartPrice;
                        taxRegular = Utls.roundOffNumberToFloat((Regular_LaborPrice * salesTaxPercentage) / 100);

                        PreferredPart=Utls.roundOffNumberToFloat(Preferred_LaborPrice);
                        RegularPart=Utls.roundOffNumberToFloat(Regular_LaborPrice);

                    } else if(STApplicableOnly.equals("Labor and Part After Markup Only")){

                        taxPreferred = Utls.roundOffNumberToFloat((PreferredPrice * salesTaxPercentage) / 100);
                        taxRegular = Utls.roundOffNumberToFloat((RegularPrice * salesTaxPercentage) / 100);

                        PreferredPart=PreferredPrice;
                        RegularPart=RegularPrice;
                    }

                    // tax and taxable amount for the item's own price
                    if(isAlreadyApplied1Agreement && Price == PreferredPrice){
                        tax=taxPreferred;
                        Part=PreferredPart;
                    } else if (Price == RegularPrice) {
                        tax = taxRegular;
                        Part=RegularPart;
                    } else {
                        tax=Utls.roundOffNumberToFloat((Price * salesTaxPercentage) / 100);
                        Part=Price;
                    }

                } else{
                    tax=0;
                    taxPreferred=0;
                    taxRegular=0;

                    Part=0;
                    PreferredPart=0;
                    RegularPart=0;

                }
            }
            if(Price != 0) {
                TaxablePrice += Part;
                TaxPrice += tax;
            }
            if(PreferredPrice != 0) {
                TaxPreffered += taxPreferred;
                TaxablePrefferedPrice += PreferredPart;
            }
            if(RegularPrice != 0) {
                TaxRegular += taxRegular;
                TaxableRegularPrice += RegularPart;
            }
        }
        cur.close();

        Log.d("calculateSalesTax","TaxPrice = "+TaxPrice+"\n TaxPreffered = "+TaxPreffered+"\n TaxRegular = "+TaxRegular);

        // A fixed coupon lowers every tax level by its own tax and every base by its amount: at 8
        // percent a 20 coupon takes 1.60 off each tax and 20 off each base.
        if (CouponAmountType.equals("Fixed")) {
            float CouponAmount = CouponAmountBundle.getFloat("CouponAmount");
            CouponAmount = (CouponAmount * salesTaxPercentage) / 100;
            TaxPrice = TaxPrice - Utls.roundOffNumberToFloat(CouponAmount);
            TaxPreffered = TaxPreffered - Utls.roundOffNumberToFloat(CouponAmount);
            TaxRegular = TaxRegular - Utls.roundOffNumberToFloat(CouponAmount);

            TaxablePrice = TaxablePrice - Utls.roundOffNumberToFloat(CouponAmountBundle.getFloat("CouponAmount"));
            TaxablePrefferedPrice = TaxablePrefferedPrice - Utls.roundOffNumberToFloat(CouponAmountBundle.getFloat("CouponAmount"));
            TaxableRegularPrice = TaxableRegularPrice - Utls.roundOffNumberToFloat(CouponAmountBundle.getFloat("CouponAmount"));

        } else {
            // Otherwise CouponAmount is a percentage of each total: 10 percent of a 300 preferred
            // total removes 30 from the base and 2.40 tax at 8 percent.
            float CouponTaxAmount = Utls.roundOffNumberToFloat(CouponAmountBundle.getFloat("CouponAmount"));
            float CouponTaxTotalPreferredPrice = Utls.roundOffNumberToFloat((CouponTaxAmount * CouponAmountBundle.getFloat("CouponTotalPreferredPrice")) / 100);
            float CouponTaxTotalRegularPrice = Utls.roundOffNumberToFloat((CouponTaxAmount * CouponAmountBundle.getFloat("CouponTotalRegularPrice")) / 100);
            float CouponTaxTotalPrice = Utls.roundOffNumberToFloat((CouponTaxAmount * CouponAmountBundle.getFloat("CouponTotalPrice")) / 100);

            CouponTaxAmount = (CouponTaxTotalPrice * salesTaxPercentage) / 100;
            float CouponTaxPreferred = (CouponTaxTotalPreferredPrice * salesTaxPercentage) / 100;
            float CouponTaxRegular = (CouponTaxTotalRegularPrice * salesTaxPercentage) / 100;

            TaxPrice = TaxPrice - Utls.roundOffNumberToFloat(CouponTaxAmount);
            TaxPreffered = TaxPreffered - Utls.roundOffNumberToFloat(CouponTaxPreferred);
            TaxRegular = TaxRegular - Utls.roundOffNumberToFloat(CouponTaxRegular);

            TaxablePrice = TaxablePrice - Utls.roundOffNumberToFloat(CouponTaxTotalPrice);
            TaxablePrefferedPrice = TaxablePrefferedPrice - Utls.roundOffNumberToFloat(CouponTaxTotalPreferredPrice);
            TaxableRegularPrice = TaxableRegularPrice - Utls.roundOffNumberToFloat(CouponTaxTotalRegularPrice);
        }

        Bundle dFee=getDiagnosticFee(context,InvoiceID);

        // Here flag 1 alone taxes the fee even when fee tax is not enabled, while -1 still needs
        // it.
        if (
                (isObb && IsDiagnosticTaxableOnInvoice(context, InvoiceID) == -1)
                        || IsDiagnosticTaxableOnInvoice(context, InvoiceID) == 1) {
            float taxDiagnosticFee = Utls.roundOffNumberToFloat((dFee.getFloat("DiagnosticFee") * salesTaxPercentage) / 100);
            float taxPrefDiagFee = Utls.roundOffNumberToFloat((dFee.getFloat("PrefDiagFee") * salesTaxPercentage) / 100);
            float taxRegDiagFee = Utls.roundOffNumberToFloat((dFee.getFloat("RegDiagFee") * salesTaxPercentage) / 100);

            Log.d("calculateSalesTax","taxDiagnosticFee = "+taxDiagnosticFee);

            TaxPrice = TaxPrice + taxDiagnosticFee;
            TaxPreffered = TaxPreffered +taxPrefDiagFee;
            TaxRegular =TaxRegular +taxRegDiagFee;

            TaxablePrice = TaxablePrice + Utls.roundOffNumberToFloat(dFee.getFloat("DiagnosticFee"));
            TaxablePrefferedPrice = TaxablePrefferedPrice + Utls.roundOffNumberToFloat(dFee.getFloat("PrefDiagFee"));
            TaxableRegularPrice = TaxableRegularPrice + Utls.roundOffNumberToFloat(dFee.getFloat("RegDiagFee"));
        }


        Log.d("calculateSalesTax","TaxPrice = "+TaxPrice+"\n TaxPreffered = "+TaxPreffered+"\n TaxRegular = "+TaxRegular);

        Bundle bundle=new Bundle();
        bundle.putFloat("TaxPrice",TaxPrice);
        bundle.putFloat("TaxPreffered",TaxPreffered);
        bundle.putFloat("TaxRegular",TaxRegular);

        bundle.putFloat("TaxablePrice",TaxablePrice);
        bundle.putFloat("TaxablePrefferedPrice",TaxablePrefferedPrice);
        bundle.putFloat("TaxableRegularPrice",TaxableRegularPrice);

        return bundle;
    }

	/**
	 * for inserting esm repair task and new equipments
	 * */

	
	public static  void insertESMInvoiceRepairTask(Context ctx, String ProposalID,String proposalNo, String invoiceID,
			float Cashprice, float Financeprice,  String customerID, String locationID,int isDisplayCashOrFinance,int isFinancing,String OptionID,int IsCustom,float subTotal,float cashDiscount, int IsApplyTaxESM, int paymentType) {
		String bundleID = "0";
		String desc = "Equipment installation per proposal #"+proposalNo+".  Please see the proposal for more details.";		
		String Task_ID = "NewEquip";
		String systemID = null;
		String systemName = null;
		String CartID = UUID.randomUUID().toString();
		Cursor c;
		Calendar cal = Calendar.getInstance();
		Integer quantity = 1;
		String CurrentYear = "" + cal.get(Calendar.YEAR);
		
		// A custom option with no plain equipment, only repair tasks, is described as a proposal
		// repair task.
		if(IsCustom == 1 && !checkIfEquipmentExistInOption(ctx,OptionID))
		{
			desc = "Repair Task for Proposal #"+proposalNo+".  Please see the proposal for more details.";
			Task_ID = "ProposalRepair";
		}
		
		SQLiteDatabase db =  ctx.openOrCreateDatabase("hvac", ctx.MODE_PRIVATE, null);
		ContentValues CartValues = new ContentValues();

		String selQry = "SELECT SystemID,SystemName  FROM hvac_diag_system where CustomerID = ? AND LocationID =? AND Status = 1 ORDER BY CreatedDate DESC Limit 1";
		c = db.rawQuery(selQry, new String[] { String.valueOf(customerID), String.valueOf(locationID) });
		if(c.moveToFirst()){
			systemID = c.getString(c.getColumnIndex("SystemID"));
			systemName = c.getString(c.getColumnIndex("SystemName"));
			CartValues.put("SystemID", systemID);
			CartValues.put("SystemName", systemName);
		}
		else{
			systemName = "New System "+CurrentYear;
			systemID = createNewSystem(ctx, systemName, locationID, customerID);
			CartValues.put("SystemID", systemID);
			CartValues.put("SystemName", systemName);
		}
		c.close();
		
		boolean isRepairTask = checkIfRepairTaskExistInOption(ctx,OptionID);
		
		if(isRepairTask)
		{
			selQry = "SELECT tbl1.SystemID,tbl1.SystemName FROM esm_proposal_equipment as tbl1 left join hvac_diag_system as tbl2  ON tbl1.SystemID = tbl2.SystemID where ProposalOptionID = ? AND IsRepairTaskIncluded = 1 ORDER BY tbl2.CreatedDate DESC Limit 1";
			c = db.rawQuery(selQry, new String[] { String.valueOf(OptionID) });
			Log.v("DDD",""+selQry);
			if(c.moveToFirst()){
				systemID = c.getString(c.getColumnIndex("SystemID"));
				systemName = c.getString(c.getColumnIndex("SystemName"));
				CartValues.put("SystemID", systemID);
				CartValues.put("SystemName", systemName);
			}
			c.close();
		}	
			
		CartValues.put("CartID", CartID);
		CartValues.put("InvoiceID", invoiceID);
		CartValues.put("BundleID", bundleID);
		CartValues.put("TaskID", Task_ID);
		CartValues.put("PeriodFrom", "");
		CartValues.put("PeriodTo", "");
		CartValues.put("RepairName", "");
		CartValues.put("Years", 0);
		
		// When tax applies to the option and its price was not overridden, every price column gets
		// the pre-tax subtotal.
		if(IsApplyTaxESM == 1 && !ESMUtils.isPriceOverridedInOption(ctx, OptionID)){
			CartValues.put("PreferredPrice", Utls.roundOffNumber(subTotal));
			CartValues.put("RegularPrice", Utls.roundOffNumber(subTotal));
			CartValues.put("PremiumPrice", Utls.roundOffNumber(subTotal));
			CartValues.put("SA_PreferredPrice", Utls.roundOffNumber(subTotal));
			CartValues.put("Price", Utls.roundOffNumber(subTotal));
		}
		else{
			
			// Otherwise display mode 0 uses the cash price and modes 1 and 2 the finance price,
			// and then financing off or paymentType 1 switches back to cash: cash 5000, finance
			// 5400, mode 1 and paymentType 1 give 5000.
			if(isDisplayCashOrFinance == 0)
			{
				CartValues.put("PreferredPrice", Utls.roundOffNumber(Cashprice));
				CartValues.put("RegularPrice", Utls.roundOffNumber(Cashprice));
				CartValues.put("PremiumPrice", Utls.roundOffNumber(Cashprice));
				CartValues.put("SA_PreferredPrice", Utls.roundOffNumber(Cashprice));
				CartValues.put("Price", Utls.roundOffNumber(Cashprice));
			}

			if(isDisplayCashOrFinance == 1)
			{
				CartValues.put("PreferredPrice", Utls.roundOffNumber(Financeprice));
				CartValues.put("RegularPrice", Utls.roundOffNumber(Financeprice));
				CartValues.put("PremiumPrice", Utls.roundOffNumber(Financeprice));
				CartValues.put("SA_PreferredPrice", Utls.roundOffNumber(Financeprice));
				CartValues.put("Price", Utls.roundOffNumber(Financeprice));
			}

			if(isDisplayCashOrFinance == 2)
			{
				CartValues.put("PreferredPrice", Utls.roundOffNumber(Financeprice));
				CartValues.put("RegularPrice", Utls.roundOffNumber(Financeprice));
				CartValues.put("PremiumPrice", Utls.roundOffNumber(Financeprice));
				CartValues.put("SA_PreferredPrice", Utls.roundOffNumber(Financeprice));
				CartValues.put("Price", Utls.roundOffNumber(Financeprice));
			}

			if(isFinancing == 0 || paymentType == 1)
			{
				CartValues.put("PreferredPrice", Utls.roundOffNumber(Cashprice));
				CartValues.put("RegularPrice", Utls.roundOffNumber(Cashprice));
				CartValues.put("PremiumPrice", Utls.roundOffNumber(Cashprice));
				CartValues.put("SA_PreferredPrice", Utls.roundOffNumber(Cashprice));
				CartValues.put("Price", Utls.roundOffNumber(Cashprice));
			}
		}			
		CartValues.put("Quantity", quantity);
		CartValues.put("Description", desc);
		CartValues.put("ItemType", "Item");
		CartValues.put("CreatedDate", getCurrentDateTime());
		CartValues.put("AddByID", Technician.getInstance(ctx).getID());
		CartValues.put("AddByUName", Technician.getInstance(ctx).getName());
		CartValues.put("EditByID", Technician.getInstance(ctx).getID());
		CartValues.put("EditByUName", Technician.getInstance(ctx).getName());
		CartValues.put("CartListOrder", quantity);

		
		// The line is taxable exactly when tax was applied in the option.
		if(IsApplyTaxESM == 0)
		{
			CartValues.put("IsTaxable", 0);
		}
		else
		{
			CartValues.put("IsTaxable", 1);
		}
		
		
		db.insert("hvac_inv_invoice_cart", null, CartValues);		
		
		// extra cart line for the cost of financing or the cash discount
		if(IsApplyTaxESM == 1 && !ESMUtils.isPriceOverridedInOption(ctx, OptionID))
		{
			// The follow-up lines reuse CartValues, so the system, invoice, quantity and item type
			// carry over and only the changed columns differ.
			if((isFinancing == 1) && (ESMUtils.getApplyDiscRebateTo(ctx, ProposalID) == 1) && (isDisplayCashOrFinance!=0) && paymentType != 1)
			{
				CartValues.put("CartID", UUID.randomUUID().toString());
				CartValues.put("CartListOrder",2);
				CartValues.put("Description","Cost of Financing");
				CartValues.put("PreferredPrice", Utls.roundOffNumber(cashDiscount));
				CartValues.put("RegularPrice", Utls.roundOffNumber(cashDiscount));
				CartValues.put("PremiumPrice", Utls.roundOffNumber(cashDiscount));
				CartValues.put("SA_PreferredPrice", Utls.roundOffNumber(cashDiscount));
				CartValues.put("Price", Utls.roundOffNumber(cashDiscount));				
				CartValues.put("IsTaxable", 0);
				CartValues.put("TaskID", "");

				db.insert("hvac_inv_invoice_cart", null, CartValues);
			}
			
			// The cash discount is stored as a negative price so it lowers the invoice total; its
			// label defaults to "Cash Discount".
			if((isFinancing == 1) && (ESMUtils.getApplyDiscRebateTo(ctx, ProposalID) == 0) && (isDisplayCashOrFinance==1) && paymentType == 1)
			{
				String cashDiscountLableName = null;
				cashDiscountLableName = ESMUtils.getProposalCustomLabels(ctx, ProposalID).getString("CashDiscountCustomLabel");
				if(cashDiscountLableName==null || cashDiscountLableName.equals(""))
				{
					cashDiscountLableName = "Cash Discount";
				}
				
				CartValues.put("CartID", UUID.randomUUID().toString());
				CartValues.put("CartListOrder",2);
				CartValues.put("Description",cashDiscountLableName);
				CartValues.put("PreferredPrice",Utls.roundOffNumber(-cashDiscount));
				CartValues.put("RegularPrice",Utls.roundOffNumber(-cashDiscount));
				CartValues.put("PremiumPrice",Utls.roundOffNumber(-cashDiscount));
				CartValues.put("SA_PreferredPrice",Utls.roundOffNumber(-cashDiscount));
				CartValues.put("Price",Utls.roundOffNumber(-cashDiscount));				
				CartValues.put("IsTaxable", 0);
				CartValues.put("TaskID", "");

				db.insert("hvac_inv_invoice_cart", null, CartValues);
			}
		}
		
		
		
		
		// Each non-declined rebate becomes a zero-priced note line placed after the current last
		// line, with text "Includes <amount> <name>".
		if(Dealer.getInstance(ctx).getIsRebateToInvoice()== 1)
		{
			Cursor rebateCursor = db.rawQuery("SELECT RebateName,RebateDiscAmount FROM esm_proposal_option_rebate WHERE  ProposalOptionID = ? AND IsDeclined = '0'", new String[] { String.valueOf(OptionID) });
			while(rebateCursor.moveToNext())
			{
				
				String rebateName = rebateCursor.getString(rebateCursor.getColumnIndex("RebateName"));
				float f=rebateCursor.getFloat(rebateCursor.getColumnIndex("RebateDiscAmount"));
				String rebateAmount = ESMUtils.formatPrice(""+f);				
				
				CartValues.put("CartID", UUID.randomUUID().toString());
				CartValues.put("CartListOrder",getMaxCartListOrder(ctx, invoiceID)+1);
				CartValues.put("Description","Includes "+rebateAmount+" "+rebateName);
				CartValues.put("PreferredPrice", 0);
				CartValues.put("RegularPrice", 0);
				CartValues.put("PremiumPrice", 0);
				CartValues.put("SA_PreferredPrice", 0);
				CartValues.put("Price", 0);				
				CartValues.put("IsTaxable", 0);
				CartValues.put("TaskID", "");
				db.insert("hvac_inv_invoice_cart", null, CartValues);
			}	
			
			rebateCursor.close();
			
						
		}
		
		
		boolean isSAAvailable = false;

		// The agreement check uses the chosen system and the invoice stored in the preferences for
		// its cart part.
		String saID = getServiceAgreementID(ctx, systemID);		
		
		if(!saID.isEmpty())
		{
			isSAAvailable = true;
		}
		else
		{
			isSAAvailable = false;
		}
		
		db.execSQL("UPDATE hvac_inv_invoice_master SET EditedDate = ?, WebSynchFlag = 0 , TaskIDCount = '0', IsServiceAgreement = " + (isSAAvailable?1:0) + " WHERE InvoiceID = ?", new Object[] { getCurrentDateTime(), String.valueOf(invoiceID) });
		// This handle was opened here with openOrCreateDatabase and is closed before returning.
		db.close();
	}
	
	
	/**
	 * for inserting esm new equipments
	 * */
	public static  void createSysEquipment(Context ctx, String ProposalID, String OptionID, String customerID, String locationID,int IsCustom) {
		SQLiteDatabase db =  ctx.openOrCreateDatabase("hvac", ctx.MODE_PRIVATE, null);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   	
    	Calendar c = Calendar.getInstance();    	
    	String DateTime  = sdf.format(c.getTime());
		Integer status = 1;
		Integer SyncStatus = 0;
		String systemID = null;
		String systemName = null;
		String CurrentYear = "" + c.get(Calendar.YEAR);
		Cursor cursor;
		String desiredInstDate = ESMUtils.getDesiredInstDate(ctx, ProposalID);
		
		String selQry = "SELECT SystemID,SystemName  FROM hvac_diag_system where CustomerID = ? AND LocationID =? AND Status = 1 ORDER BY CreatedDate DESC Limit 1";
		cursor = db.rawQuery(selQry, new String[] { String.valueOf(customerID), String.valueOf(locationID) });
		if(cursor.moveToFirst()){
			systemID = cursor.getString(cursor.getColumnIndex("SystemID"));
			
			boolean isRepairTask = checkIfRepairTaskExistInOption(ctx,OptionID);
			
			// an existing system may be replaced by the one of the option's repair task
			if(isRepairTask)
			{
				selQry = "SELECT tbl1.SystemID,tbl1.SystemName FROM esm_proposal_equipment as tbl1 left join hvac_diag_system as tbl2  ON tbl1.SystemID = tbl2.SystemID where ProposalOptionID = ? AND IsRepairTaskIncluded = 1 ORDER BY tbl2.CreatedDate DESC Limit 1";
				Cursor repairCursor = db.rawQuery(selQry, new String[] { String.valueOf(OptionID) });
				
				if(repairCursor.moveToFirst()){
					systemID = repairCursor.getString(repairCursor.getColumnIndex("SystemID"));
				}
				
				repairCursor.close();
			}
		}
		else{
			systemName = "New System "+CurrentYear;
			systemID = createNewSystem(ctx, systemName, locationID, customerID);
		}
		cursor.close();
				
		if(IsCustom == 0)
		{
			String QRY = "SELECT SysOrEquipmentTypeID,IsSysOrEquipment,CASE WHEN IsSysOrEquipment=1 THEN ModelNumber ELSE SysOrEquipmentName END As ModelNo,Warranty,BrandName,CASE WHEN IsSysOrEquipment=1 THEN ModelNameNew ELSE ModelNumber END As ProposalDesc,ModelNameNew,SysOrEquipmentTypeName FROM esm_proposal_options where OptionID = ?";
			cursor = db.rawQuery(QRY, new String[] { String.valueOf(OptionID) });
			if(cursor.getCount() > 0) 
			{ 
				if(cursor.moveToNext())
				{
					String EquipmentTypeName = cursor.getString(cursor.getColumnIndex("SysOrEquipmentTypeName"));
					String ModelNos = cursor.getString(cursor.getColumnIndex("ModelNo"));
					String ModelName = cursor.getString(cursor.getColumnIndex("ModelNameNew"));
					String IsSysOrEquipment = cursor.getString(cursor.getColumnIndex("IsSysOrEquipment"));
					String[] EQNames;
					
					if(IsSysOrEquipment.equals("0"))
					{
						// "A-B" splits into two names, so two equipment rows are written.
						EQNames = EquipmentTypeName.split("-");
					}
					else
					{
						 EQNames = new String[] {EquipmentTypeName}; 
					}
				
					
					// Model numbers split on "|" by position, "M1|M2" giving M1 to the first row
					// and M2 to the second; a row without a model number keeps Model unset, as the
					// catch only prints the error.
					String[] ModelNumbers = ModelNos.split("\\|");
					ModelName.split("\\|"); 
					// Warranty lines stored with "|" are shown one per line.
					String Warranty = cursor.getString(cursor.getColumnIndex("Warranty")).replace("|", "\n");
					String BrandName = cursor.getString(cursor.getColumnIndex("BrandName"));
					String ProposalDesc = cursor.getString(cursor.getColumnIndex("ProposalDesc"));
					String SysOrEquipmentTypeID = cursor.getString(cursor.getColumnIndex("SysOrEquipmentTypeID"));
					
					ArrayList<String> EQTID = new ArrayList<String>();
					
					if(IsSysOrEquipment.equals("0"))
					{
						EQTID = getEquipmentTypeID(ctx,SysOrEquipmentTypeID);
					}
					
					for(int i=0;i<EQNames.length;i++)
					{
						String EquipmentID = java.util.UUID.randomUUID().toString();
						ContentValues EquipmentValues = new ContentValues();
						EquipmentValues.put("CustomerID", customerID);
						EquipmentValues.put("SystemID", systemID);
						if(IsSysOrEquipment.equals("1"))
						{
							// The ESM type is mapped to its diagnostic equipment type when one
							// exists, and the table name column records which table the EQTypeID
							// refers to.
							int p3EquipmentTypeID = getP3EquipmentTypeID(ctx,SysOrEquipmentTypeID);
							if(p3EquipmentTypeID == 0)
							{
								EquipmentValues.put("EQTypeID", SysOrEquipmentTypeID);
								EquipmentValues.put("EQTypeTableName", "esm_equipment_type");
							}
							else
							{
								EquipmentValues.put("EQTypeID", p3EquipmentTypeID);
								EquipmentValues.put("EQTypeTableName", "hvac_diag_equipment_type");
							}
						}
						else
						{
							int p3EquipmentTypeID =	getP3EquipmentTypeID(ctx,EQTID.get(i));
							if(p3EquipmentTypeID == 0)
							{
								EquipmentValues.put("EQTypeID", EQTID.get(i));
								EquipmentValues.put("EQTypeTableName", "esm_equipment_type");
								
							}
							else
							{
								EquipmentValues.put("EQTypeID", p3EquipmentTypeID);
								EquipmentValues.put("EQTypeTableName", "hvac_diag_equipment_type");
							}
						}
						EquipmentValues.put("Make", BrandName);
					
						try
						{
							EquipmentValues.put("Model", ModelNumbers[i]);
							
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
							
						EquipmentValues.put("SerialNumber", "");
						EquipmentValues.put("Description", ProposalDesc);
						EquipmentValues.put("Status", status);
						EquipmentValues.put("SyncStatus", SyncStatus);
						EquipmentValues.put("InstallationDate", desiredInstDate);
						EquipmentValues.put("WarrantyExpirationDate", "");
						EquipmentValues.put("WarrantyDescription", Warranty);
						EquipmentValues.put("EditedDate",DateTime);
						EquipmentValues.put("WebSynchFlag",SyncStatus);
						EquipmentValues.put("EditByID", Technician.getInstance(ctx).getID());
						EquipmentValues.put("EditByUName", Technician.getInstance(ctx).getName());
						EquipmentValues.put("EquipmentID",EquipmentID);
						EquipmentValues.put("CreatedDate",DateTime);
						EquipmentValues.put("AddByID", Technician.getInstance(ctx).getID());
						EquipmentValues.put("AddByUName", Technician.getInstance(ctx).getName());
						EquipmentValues.put("EditByID", Technician.getInstance(ctx).getID());
						EquipmentValues.put("EditByUName", Technician.getInstance(ctx).getName());
					
						db.insert("hvac_diag_equipment", null, EquipmentValues);
					
					}
				}
				
			}
			
			cursor.close();
		}
		else
		{
			// Custom options take each equipment row of the option that has no included repair
			// task.
			String QRY = "SELECT EquipmentTypeID,IsSysOrEquipment,EquipmentTypeName,CASE WHEN IsSysOrEquipment=1 THEN SeriesName ELSE ModelName END as SeriesName,CASE WHEN IsSysOrEquipment=1 THEN ModelNumber ELSE SysOrEquipmentName END as ModelNo,Warranty,BrandName,SeriesName as EquipmentDesc FROM esm_proposal_equipment where ProposalOptionID = ? AND IsRepairTaskIncluded = 0";
					
			cursor = db.rawQuery(QRY, new String[] { String.valueOf(OptionID) });
			if(cursor.getCount() > 0) 
			{ 
		
			 while(cursor.moveToNext()){
				String EquipmentTypeName = cursor.getString(cursor.getColumnIndex("EquipmentTypeName"));
				String SeriesName = cursor.getString(cursor.getColumnIndex("SeriesName"));
				String ModelNos = cursor.getString(cursor.getColumnIndex("ModelNo"));
				
				String Warranty = cursor.getString(cursor.getColumnIndex("Warranty")).replace("|", "\n");
				String BrandName = cursor.getString(cursor.getColumnIndex("BrandName"));
				String EquipmentDesc = cursor.getString(cursor.getColumnIndex("EquipmentDesc"));
				
				String EquipmentTypeID = cursor.getString(cursor.getColumnIndex("EquipmentTypeID"));
				String IsSysOrEquipment = cursor.getString(cursor.getColumnIndex("IsSysOrEquipment"));
				
				
				ArrayList<String> EQTID = new ArrayList<String>();
				
				if(IsSysOrEquipment.equals("0"))
				{
					EQTID = getEquipmentTypeID(ctx,EquipmentTypeID);
				}
				
				String[] EQNames;
				
				if(IsSysOrEquipment.equals("0"))
				{
					EQNames = EquipmentTypeName.split("-");
				}
				else
				{
					EQNames = new String[] {EquipmentTypeName}; 
				}
				
				
				SeriesName.split("\\|");
				String[] ModelNumbers = ModelNos.split("\\|");
				for(int i=0;i<EQNames.length;i++){					
					String EquipmentID = java.util.UUID.randomUUID().toString();
					ContentValues EquipmentValues = new ContentValues();
					EquipmentValues.put("CustomerID", customerID);
					EquipmentValues.put("SystemID", systemID);
					
					if(IsSysOrEquipment.equals("1"))
					{
						int p3EquipmentTypeID = getP3EquipmentTypeID(ctx,EquipmentTypeID);
						if(p3EquipmentTypeID == 0)
						{
							EquipmentValues.put("EQTypeID", EquipmentTypeID);
							EquipmentValues.put("EQTypeTableName", "esm_equipment_type");
						}
						else
						{
							EquipmentValues.put("EQTypeID", p3EquipmentTypeID);
							EquipmentValues.put("EQTypeTableName", "hvac_diag_equipment_type");
						}
					}
					else
					{
						int p3EquipmentTypeID =	getP3EquipmentTypeID(ctx,EQTID.get(i));
						if(p3EquipmentTypeID == 0)
						{
							EquipmentValues.put("EQTypeID", EQTID.get(i));
							EquipmentValues.put("EQTypeTableName", "esm_equipment_type");
							
						}
						else
						{
							EquipmentValues.put("EQTypeID", p3EquipmentTypeID);
							EquipmentValues.put("EQTypeTableName", "hvac_diag_equipment_type");
						}
					}
					EquipmentValues.put("Make", BrandName);
				
					try
					{
						EquipmentValues.put("Model", ModelNumbers[i]);
						
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
						
					EquipmentValues.put("SerialNumber", "");
					EquipmentValues.put("Description", EquipmentDesc);
					EquipmentValues.put("Status", status);
					EquipmentValues.put("SyncStatus", SyncStatus);
					EquipmentValues.put("InstallationDate", desiredInstDate);
					EquipmentValues.put("WarrantyExpirationDate", "");
					EquipmentValues.put("WarrantyDescription", Warranty);
					EquipmentValues.put("EditedDate",DateTime);
					EquipmentValues.put("WebSynchFlag",SyncStatus);
					EquipmentValues.put("EditByID", Technician.getInstance(ctx).getID());
					EquipmentValues.put("EditByUName", Technician.getInstance(ctx).getName());
					EquipmentValues.put("EquipmentID",EquipmentID);
					EquipmentValues.put("CreatedDate",DateTime);
					EquipmentValues.put("AddByID", Technician.getInstance(ctx).getID());
					EquipmentValues.put("AddByUName", Technician.getInstance(ctx).getName());
					EquipmentValues.put("EditByID", Technician.getInstance(ctx).getID());
					EquipmentValues.put("EditByUName", Technician.getInstance(ctx).getName());
				
					db.insert("hvac_diag_equipment", null, EquipmentValues);
					
					
				}
			  
			
			 }
			 
			 
			}
			
			cursor.close();
		}

	}
	
	/**
	 * Returns the outdoor, indoor and furnace type IDs of a complete system type in that order, or
	 * an empty list when the type is unknown.
	 */
	private static ArrayList<String> getEquipmentTypeID(Context ctx,String eqTypeID) {

		ArrayList<String> EquipmentTypes = new ArrayList<String>();

		SQLiteDatabase db = ctx.openOrCreateDatabase("hvac",
				ctx.MODE_PRIVATE, null);

		Cursor cursor = db
				.rawQuery(
						"SELECT OutdoorModelTypeID,IndoorModelTypeID,FurnaceModelTypeID FROM esm_complete_system_type WHERE ID=?",
						new String[] { eqTypeID });

		if (cursor.getCount() > 0) {
			if (cursor.moveToNext()) {
				EquipmentTypes.add(cursor.getString(cursor
						.getColumnIndex("OutdoorModelTypeID")));
				EquipmentTypes.add(cursor.getString(cursor
						.getColumnIndex("IndoorModelTypeID")));
				EquipmentTypes.add(cursor.getString(cursor
						.getColumnIndex("FurnaceModelTypeID")));
			}
		}

		cursor.close();

		return EquipmentTypes;

	}

	/**
	 * Returns the mapped diagnostic equipment type, or 0 when there is no mapping or the value is
	 * null, which callers treat as "keep the ESM type".
	 */
	private static int getP3EquipmentTypeID(Context ctx,String eqTypeID) {

		int EquipmentTypeID = 0;

		SQLiteDatabase db = ctx.openOrCreateDatabase("hvac",
				ctx.MODE_PRIVATE, null);

		Cursor cursor = db.rawQuery(
				"SELECT P3EquipTypePID FROM esm_equipment_type WHERE ID=?",
				new String[] { eqTypeID });

		if (cursor.getCount() > 0) {
			if (cursor.moveToNext()) {
				EquipmentTypeID = cursor.getInt(cursor
						.getColumnIndex("P3EquipTypePID"));
			}
		}

		cursor.close();

		return EquipmentTypeID;

	}



    /**
     * Inserts an active, unsynced system for the customer's location under a new UUID and returns
     * that UUID.
     */
    public static String createNewSystem(Context ctx, String SystemName, String LocationID, String CustomerID) {

        SQLiteDatabase db = ctx.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        int tech_id=Technician.getInstance(ctx).getID();
        String tech_name=Technician.getInstance(ctx).getName();

        String DateTime = getCurrentDateTime();

        ContentValues values = new ContentValues();
        String SystemID = UUID.randomUUID().toString();

        values.put("LocationID",LocationID);
        values.put("CustomerID",CustomerID);
        values.put("SystemName",SystemName);
        values.put("Description","");
        values.put("Status",1);
        values.put("SyncStatus",0);
        values.put("WebSynchFlag",0);
        values.put("EditedDate",DateTime);
        values.put("CreatedDate",DateTime);
        values.put("SystemID",SystemID);
        values.put("AddByID", tech_id);
        values.put("AddByUName",tech_name);
        values.put("EditByID", tech_id);
        values.put("EditByUName",tech_name);

        db.insert("hvac_diag_system",null,values);

        // All three log entries share one group ID
        String LogGroupID = UUID.randomUUID().toString();

        LogUtils.saveTechnicianLog(ctx,"CustomerDetails","Click-System-Add","LocationID",LocationID,"hvac_customer_location",LogGroupID);
        LogUtils.saveTechnicianLog(ctx,"CustomerDetails","Click-System-Add","CustomerID",CustomerID,"Hvac_customer",LogGroupID);
        LogUtils.saveTechnicianLog(ctx,"CustomerDetails","Click-System-Add","SystemID",SystemID,"hvac_diag_system",LogGroupID);
        return SystemID;
    }

    /**
     * True when the invoice's ESMProposalID is non-empty; false when the invoice row is missing.
     */
    public static boolean IsInvoiceCreatedFromESMProposal(Context ctx,String InvoiceID){

        SQLiteDatabase db = Utls.getDbObject(ctx);

        boolean isCreatedFromESMProposal = false;

        String sql = "SELECT ESMProposalID FROM hvac_inv_invoice_master WHERE  InvoiceID = ?";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(InvoiceID)});

        // "moveToFirst" = "moveToNext" + "check for atleast one row exist and move control to first row"
        if (cursor == null || !cursor.moveToFirst()) {

            isCreatedFromESMProposal = false;

        }else {

            String Value = cursor.getString(cursor.getColumnIndex("ESMProposalID"));

            if (!Value.isEmpty()){
                isCreatedFromESMProposal = true;
            }
        }

        cursor.close();

        return isCreatedFromESMProposal;
    }

    /**
     * Returns the system's name, the last row read when several match, or "".
     */
    public static String getSystemName(Context context,String SystemID) {
        String SystemName = "";
        SQLiteDatabase db = Utls.getDbObject(context);
        Cursor cursor = db.rawQuery("SELECT SystemName FROM hvac_diag_system WHERE SystemID=?;",new String[]{String.valueOf(SystemID)});

        while(cursor.moveToNext()){
            if(cursor.getCount()>0){
                SystemName = cursor.getString(cursor.getColumnIndex("SystemName"));
            }
        }
        cursor.close();
        return SystemName;
    }

    /**
     * Saves a boarded card row for the customer and invoice; the Cvv column is only written when a
     * value is supplied, and the CusPID lookup opens and closes its own handle.
     */
    public static void saveBoardedCreditCardDetails(Context ctx, String customerID, String customerPID, String cardNo, String cayanRefId, String cvv, String InvoiceID, String ECryptCustomerID, String ECryptWalletID, int PaymentType) {
        SQLiteDatabase db = Utls.getDbObject(ctx);
        ContentValues values = new ContentValues();

        values.put("UUID", UUID.randomUUID().toString());
        values.put("DealerID", Utls.getDealerID(ctx));
        values.put("CustomerID", customerID);
        values.put("CusPID", getCustomerPID(ctx,customerID));
        values.put("InvoiceID",InvoiceID);
        values.put("CardNo", cardNo);
        if(cvv!=null)values.put("Cvv", cvv);
        values.put("CayanRefID",cayanRefId);
        values.put("LastTranDate", getCurrentDateTime());
        values.put("AddByID", Technician.getInstance(ctx).getID());
        values.put("AddByUName", Technician.getInstance(ctx).getName());
        values.put("EditByID", Technician.getInstance(ctx).getID());
        values.put("EditByUName", Technician.getInstance(ctx).getName());
        values.put("CreatedDate", getCurrentDateTime());
        values.put("EditedDate", getCurrentDateTime());
        values.put("ECryptCustomerID",ECryptCustomerID);
        values.put("ECryptWalletID",ECryptWalletID);
        values.put("PaymentType",PaymentType);
        values.put("WebSyncFlag",0);
        db.insert("hvac_cayan_cust_card",null,values);


    }



    /**
     * Shows a modal message with a single Ok button that dismisses it.
     */
    public static  void suppAppNotFoundAlertDialogue(Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("No supporting application available in your device.")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        try {
                            dialog.dismiss();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

        builder.show();
    }

    public static int equipmentImageDataStatus(Context context, String EquipmentID) {

        // 0 when the image file decodes or no image row exists, otherwise 1
        int Status = 1;

        SQLiteDatabase db = Utls.getDbObject(context);
        Cursor imageCursor = db.rawQuery("SELECT * FROM hvac_diag_equipment_image WHERE EquipmentID = ?" , new String[]{String.valueOf(EquipmentID)});
        if (imageCursor.getCount() > 0 && imageCursor.moveToFirst()){

            int imageDownloadStatus = imageCursor.getInt(imageCursor.getColumnIndex("ImageDownloadStatus"));
            String filePath = Utls.getEqpmntImgFilePath(context) + imageCursor.getString(imageCursor.getColumnIndex("ImageName"));

            // A download status of 2 keeps the status at 1 without trying to decode the file.
            if (imageDownloadStatus != 2) {

                BitmapFactory.Options optionsForFile = new BitmapFactory.Options();
                // inSampleSize 8 decodes at one eighth of the width and height, enough to prove
                // the file is readable while using little memory.
                optionsForFile.inSampleSize = 8;
                Bitmap image = BitmapFactory.decodeFile(filePath,optionsForFile);

                if (image != null){
                    Status = 0;
                }


            }
        } else {
            Status = 0;
        }

        imageCursor.close();

        return Status;
    }

    /**
     * Returns the first technician row's counter, or 0 when the table is empty.
     */
    public static int getInvoiceRefCount(Context context){
        SQLiteDatabase db = Utls.getDbObject(context);
        Cursor c=db.rawQuery("SELECT InvoiceRefCount FROM technician",null);
        int InvoiceRefCount=0;
        if(c.getCount()!=0)
        {
            c.moveToFirst();
            InvoiceRefCount=c.getInt(c.getColumnIndex("InvoiceRefCount"));
        }
        c.close();
        return InvoiceRefCount;
    }

    /**
     * Returns the discount percentage of the agreement's master record, found through the
     * customer's agreement or, failing that, the invoice agreement line; 0 when neither exists.
     */
    public static float getDiscountPerc(String ServiceAgreementID,Context ctx){
        float discount_perc=0;
        SQLiteDatabase db = ctx.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor c=db.rawQuery("SELECT sa.DiscPerc as DiscPerc FROM hvac_inv_customer_service_agreement as csa " +
                "join hvac_inv_service_agreement as sa ON csa.ServAgrMasterPID = sa.ServiceAgreementID  WHERE csa.ServiceAgreementID=?",new String[]{String.valueOf(ServiceAgreementID)});
        if(c.moveToNext() && c.getCount() > 0){
            discount_perc=c.getFloat(c.getColumnIndex("DiscPerc"));
        }else{
            Cursor c1=db.rawQuery("SELECT tbl2.DiscPerc FROM hvac_inv_invoice_cart AS tbl1 LEFT JOIN hvac_inv_service_agreement AS tbl2 "
                    + "ON tbl1.ServAgrMasterPID=tbl2.ServiceAgreementID WHERE tbl1.ServiceAgreementID=? AND tbl1.ItemType = 'Service Agreement'",new String[]{String.valueOf(ServiceAgreementID)});
            if(c1.moveToNext() && c1.getCount() > 0){
                discount_perc=c1.getFloat(c1.getColumnIndex("DiscPerc"));
            }
            c1.close();
        }
        c.close();
        return discount_perc;
    }

    /**
     * Returns the numeric ID for the customer's UUID, or 0; the handle opened here is closed
     * before returning.
     */
    public static int getCustomerPID(Context ctx, String CustomerID) {
        int ID = 0;
        SQLiteDatabase db = ctx.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("SELECT ID FROM hvac_customer WHERE CustomerID=?", new String[]{String.valueOf(CustomerID)});
        if(cursor.getCount() > 0){
            if(cursor.moveToFirst()) {
                ID = cursor.getInt(cursor.getColumnIndex("ID"));
            }
        }
        cursor.close();
        db.close();
        return ID;
    }

    /**
     * Returns the customer's LeadSourceID, or "" when the customer row is missing.
     */
    public static String getLeadSourceID(Context ctx, String CustomerID) {
        String leadSourceID = "";

        String query = "SELECT LeadSourceID FROM hvac_customer WHERE CustomerID = ?";
        String[] selectionArgs = {CustomerID};

        SQLiteDatabase database = ctx.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor = database.rawQuery(query, selectionArgs);
        if (cursor.moveToNext()) {
            leadSourceID = cursor.getString(cursor.getColumnIndexOrThrow("LeadSourceID"));
        }

        cursor.close();
        database.close();
        return leadSourceID;
    }

    /**
     * Returns the numeric ID of the location UUID, or 0.
     */
    public static int getLocationPID(Context ctx, String LocationID) {
        int locationPID = 0;

        String query = "SELECT ID FROM hvac_customer_location WHERE LocationID = ?";
        String[] selectionArgs = {LocationID};

        SQLiteDatabase database = ctx.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor = database.rawQuery(query, selectionArgs);

        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            locationPID = cursor.getInt(cursor.getColumnIndex("ID"));
        }

        cursor.close();
        database.close();
        return locationPID;
    }

    /**
     * Returns the StatusID of the first status row with that name, or 0.
     */
    public static int getScheduleStatusID(Context context,String ScheduleStatus){
        SQLiteDatabase db = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor1 = db.rawQuery("SELECT CustomStatusName,StatusID FROM hvac_inv_schedule_status WHERE ScheduleStatus=?",new String[]{String.valueOf(ScheduleStatus)});
        int StatusID = 0;
        if(cursor1.getCount() > 0){
            if(cursor1.moveToFirst()) {
                StatusID = cursor1.getInt(cursor1.getColumnIndex("StatusID"));
            }
        }
        cursor1.close();
        return StatusID;
    }


    /**
     * Same lookup as getLocationPID, but the handle is left open.
     */
    public static int getLocPID(Context ctx, String locationIDFK) {
        int locationPID = 0;

        SQLiteDatabase db = ctx.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor1 = db.rawQuery("SELECT ID FROM hvac_customer_location WHERE LocationID=?",new String[]{String.valueOf(locationIDFK)});
        if (cursor1.getCount() > 0){
            if (cursor1.moveToFirst()){
                locationPID = cursor1.getInt(cursor1.getColumnIndex("ID"));
            }
        }
        cursor1.close();
        return locationPID;
    }


    /**
     * Keeps the last eight characters, for example "JS00012345" becomes "00012345"; the input
     * needs at least eight characters, otherwise substring throws StringIndexOutOfBoundsException.
     */
    public static String trimInvoiceNoForCayan(String invoiceNo){

        int invoiceLength = invoiceNo.length();

        String lastEightDigitsOfInvoice = invoiceNo.substring(invoiceLength - 8,invoiceLength);

        return lastEightDigitsOfInvoice;

    }

    /**
     * MAX over no rows returns NULL, which getInt reads as 0, so an empty cart gives 0 and the
     * next line goes to position 1.
     */
    public static int getMaxCartListOrder(Context context,String invoiceID) {

        int maxCartListOrder = 0;

        SQLiteDatabase db = Utls.getDbObject(context);

        String sql = "SELECT MAX(CartListOrder) FROM hvac_inv_invoice_cart WHERE  InvoiceID = ?";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(invoiceID)});

        // "moveToFirst" = "moveToNext" + "check for atleast one row exist and move control to first row"
        if (cursor == null || !cursor.moveToFirst()) {

            maxCartListOrder = 0;

        }else {

            maxCartListOrder = cursor.getInt(0);
        }

        cursor.close();

        return maxCartListOrder;
    }


    /**
     * Returns the list position of the first cart row carrying the bundle, searched across all
     * invoices, or 0.
     */
    public static int getBundleCartListOrder(Context context,String bundleID) {

        int bundleCartListOrder = 0;

        SQLiteDatabase db = Utls.getDbObject(context);

        String sql = "SELECT CartListOrder FROM hvac_inv_invoice_cart WHERE  BundleID = ?";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(bundleID)});

        // "moveToFirst" = "moveToNext" + "check for atleast one row exist and move control to first row"
        if (cursor == null || !cursor.moveToFirst()) {

            bundleCartListOrder = 0;

        }else {
            bundleCartListOrder = cursor.getInt(cursor.getColumnIndex("CartListOrder"));
        }

        cursor.close();

        return bundleCartListOrder;
    }

    /**
     * True when no cart row in any invoice carries the bundle ID yet.
     */
    public static boolean isNewBundle(Context context,String bundleID) {

        SQLiteDatabase db = Utls.getDbObject(context);

        String sql = "SELECT * FROM hvac_inv_invoice_cart WHERE  BundleID = ?";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(bundleID)});

        // "moveToFirst" = "moveToNext" + "check for atleast one row exist and move control to first row"
        if (cursor != null && cursor.moveToFirst()) {

            cursor.close();
            return false;
        }

        cursor.close();
        return true;
    }


    /**
     * Closes the gap left by a deleted line: with position 3 deleted, lines at 4 and 5 move to 3
     * and 4 and are marked unsynced.
     */
    public static void changeCartOrderOnDelete(Context context,String invoiceID, int cartListOrder) {

        SQLiteDatabase db = Utls.getDbObject(context);

        String sql = "SELECT CartID,CartListOrder FROM hvac_inv_invoice_cart WHERE  InvoiceID = ?" + " AND CartListOrder >" + "'"+ cartListOrder + "'";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(invoiceID)});

        while (cursor.moveToNext()) {

            String cartID = cursor.getString(cursor.getColumnIndex("CartID"));
            int oldOrderValue = cursor.getInt(cursor.getColumnIndex("CartListOrder"));

            // Rows with an empty CartID are skipped instead of updated.
            if (cartID.isEmpty()){
                continue;
            }
            // Items after the deleted one move up by one; order 0 is left unchanged
            if (oldOrderValue != 0){

                ContentValues cv = new ContentValues();
                int Value = oldOrderValue -1;
                cv.put("CartListOrder", Value);
                cv.put("WebSynchFlag", 0);

                Utls.getDbObject(context).update("hvac_inv_invoice_cart", cv,
                        "CartID = ?", new String[]{cartID});

            }
        }

        cursor.close();
    }

    /**
     * True when the customer exists and is not marked IsDelete = 1.
     */
    public static boolean isCustomerAvailable(Context context,String customerID){

        SQLiteDatabase db = Utls.getDbObject(context);

        String sql = "SELECT * FROM Hvac_customer WHERE CustomerID = ?" +
                " AND IsDelete != 1";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(customerID)});

        int cursorCount = cursor.getCount();
        cursor.close();

        if(cursorCount > 0){
            return true;
        }

        return false;

    }



    /**
     * Renumbers all invoice lines from 1 in the order SystemName, then charged price descending,
     * with each bundle grouped into one entry. For a system with lines at 120 and 50 and a bundle
     * at 80, the order is 120, bundle, 50. A WebSynchFlag of 0 also marks each line and the
     * invoice unsynced; any other value changes only the order.
     */
    public static void setCartListOrder(Context ctx, String invoiceID, int WebSynchFlag) {
        SQLiteDatabase db = Utls.getDbObject(ctx);
        int displayOrder=1;

        Cursor crepair = db.rawQuery("SELECT CartListOrder,CartID,ItemType,BundleName AS TaskID,Group_Concat(DISTINCT TaskIDFK) AS TaskIDFK,Group_Concat(DISTINCT RepairID) AS RepairID,cart.BundleID AS BundleID,Group_Concat(DISTINCT  RepairName) AS Description, "
                + "SystemID, Group_Concat(DISTINCT  SystemName) AS SystemName, 1 AS Quantity,"
                + "SUM(PreferredPrice) AS PreferredUnitPrice,SUM(RegularPrice) AS RegularUnitPrice, "
                + "SUM(Price) AS UnitPrice,"
                + "SUM(CASE WHEN IsDeclined = 0 THEN PreferredPrice*Quantity ELSE 0 END) AS PreferredPrice,"
                + "SUM(CASE WHEN IsDeclined = 0 THEN RegularPrice*Quantity ELSE 0 END) AS RegularPrice, "
                + "SUM(CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END) AS Price, "
                + "CASE WHEN IsDeclined = 1 THEN SUM(Price*Quantity) END AS PriceForDeclined, "
                + "SUM(CASE WHEN IsDeclined = 0 THEN Preferred_PartPrice*Quantity ELSE 0 END) AS Preferred_PartPrice,"
                + "SUM(CASE WHEN IsDeclined = 0 THEN Regular_PartPrice*Quantity ELSE 0 END) AS Regular_PartPrice, "
                + "SUM(CASE WHEN IsDeclined = 0 THEN Preferred_LaborPrice*Quantity ELSE 0 END) AS Preferred_LaborPrice,"
                + "SUM(CASE WHEN IsDeclined = 0 THEN Regular_LaborPrice*Quantity ELSE 0 END) AS Regular_LaborPrice, "
                + "SUM(CASE WHEN IsDeclined = 0 THEN Preferred_PartMarkupPrice*Quantity ELSE 0 END) AS Preferred_PartMarkupPrice,"
                + "SUM(CASE WHEN IsDeclined = 0 THEN Regular_PartMarkupPrice*Quantity ELSE 0 END) AS Regular_PartMarkupPrice, "
                + "SUM(CASE WHEN IsDeclined = 0 THEN Preferred_LaborMarkupPrice*Quantity ELSE 0 END) AS Preferred_LaborMarkupPrice,"
                + "SUM(CASE WHEN IsDeclined = 0 THEN Regular_LaborMarkupPrice*Quantity ELSE 0 END) AS Regular_LaborMarkupPrice, "
                + "Group_Concat(DISTINCT  IsDeclined) AS IsDeclined, Group_Concat(DISTINCT  DeclinedText) AS DeclinedText, DealerSpecific_UseCalculatedPrice,cart.Comments as Comments "
                + "FROM hvac_inv_invoice_cart AS cart "
                + "JOIN hvac_inv_bundle AS bundle ON bundle.BundleID = cart.BundleID WHERE cart.InvoiceID=? AND cart.BundleID != 0 "
                + "GROUP BY cart.BundleID "
                + "UNION "
                + "SELECT CartListOrder,CartID,ItemType,TaskID,TaskIDFK,RepairID,BundleID,Description,SystemID,SystemName,Quantity,PreferredPrice AS PreferredUnitPrice,"
                + "RegularPrice AS RegularUnitPrice,Price AS UnitPrice,"
                + "CASE WHEN IsDeclined = 0 THEN PreferredPrice*Quantity ELSE 0 END AS PreferredPrice,CASE WHEN IsDeclined = 0 THEN RegularPrice*Quantity ELSE 0 END AS RegularPrice,"
                + "CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END AS Price, CASE WHEN IsDeclined = 1 THEN Price*Quantity END AS PriceForDeclined,"
                + "CASE WHEN IsDeclined = 0 THEN Preferred_PartPrice*Quantity ELSE 0 END AS Preferred_PartPrice,CASE WHEN IsDeclined = 0 THEN Regular_PartPrice*Quantity ELSE 0 END AS Regular_PartPrice, "
                + "CASE WHEN IsDeclined = 0 THEN Preferred_LaborPrice*Quantity ELSE 0 END AS Preferred_LaborPrice,CASE WHEN IsDeclined = 0 THEN Regular_LaborPrice*Quantity ELSE 0 END AS Regular_LaborPrice, "
                + "CASE WHEN IsDeclined = 0 THEN Preferred_PartMarkupPrice*Quantity ELSE 0 END AS Preferred_PartMarkupPrice,CASE WHEN IsDeclined = 0 THEN Regular_PartMarkupPrice*Quantity ELSE 0 END AS Regular_PartMarkupPrice, "
                + "CASE WHEN IsDeclined = 0 THEN Preferred_LaborMarkupPrice*Quantity ELSE 0 END AS Preferred_LaborMarkupPrice,CASE WHEN IsDeclined = 0 THEN Regular_LaborMarkupPrice*Quantity ELSE 0 END AS Regular_LaborMarkupPrice, "
                + "IsDeclined, DeclinedText, DealerSpecific_UseCalculatedPrice,Comments "
                + "FROM hvac_inv_invoice_cart WHERE InvoiceID =? AND BundleID = '0' ORDER BY SystemName,Price DESC",
                new String[]{String.valueOf(invoiceID), String.valueOf(invoiceID)});

        while(crepair.moveToNext()){

            String cartID=crepair.getString(crepair.getColumnIndex("CartID"));
            String itemType=crepair.getString(crepair.getColumnIndex("ItemType"));
            String bundleID=crepair.getString(crepair.getColumnIndex("BundleID"));
            String taskIDFK=crepair.getString(crepair.getColumnIndex("TaskIDFK"));

            int displayIn=0;
            // Agreements and bundles are classed first; for single lines TaskIDFK "0" means a task
            // line, and Part only when the line has a task.
            if(itemType.equals("Service Agreement")){
                displayIn=2;
            }else{
                if(!bundleID.equals("0")){
                    displayIn=1;
                }else if(taskIDFK.equals("0")){
                    displayIn=5;
                }else{
                    if(itemType.equals("Part")){
                        displayIn=6;
                    }

                }
            }

            ContentValues cv = new ContentValues();

            int updateDisplayOrder=displayOrder++;
            cv.put("CartListOrder",updateDisplayOrder);

            if(WebSynchFlag == 0){
                cv.put("WebSynchFlag", WebSynchFlag);

            }

            // Bundle items share one order value across all their cart rows
            if(displayIn==1){
                // All rows of a bundle get the same position, so the bundle stays together in the
                // cart.
                db.update("hvac_inv_invoice_cart", cv, "BundleID = ?", new String[]{bundleID});
            }else {
                db.update("hvac_inv_invoice_cart", cv, "CartID = ?", new String[]{cartID});
            }

            if(WebSynchFlag == 0) {

                // The invoice row is updated once per renumbered entry, each time with a fresh
                // EditedDate.
                String updateQuery = "UPDATE hvac_inv_invoice_master SET EditedDate = '" + getCurrentDateTime() + "', WebSynchFlag = 0, CreatedVersionNumber = 9.05 WHERE InvoiceID = ?";
                db.execSQL(updateQuery, new Object[]{String.valueOf(invoiceID)});
            }

        }

        crepair.close();
    }

    /**
     * Reads CreatedVersionNumber as a double, "9.05" becoming 9.05; 0.0 when the invoice is
     * missing.
     */
    public static Double getCreatedVersionNumber(Context ctx, String invoiceID) {
        SQLiteDatabase db = Utls.getDbObject(ctx);
        Cursor date = db.rawQuery("SELECT CreatedVersionNumber FROM hvac_inv_invoice_master WHERE InvoiceID = ?", new String[]{String.valueOf(invoiceID)});
        Double createdVersionNumber = 0.0;
        if (date.getCount() > 0){
            if (date.moveToFirst()){
                createdVersionNumber = date.getDouble(date.getColumnIndex("CreatedVersionNumber"));
            }
        }
        date.close();
        return createdVersionNumber;
    }

    /**
     * Returns the IsRecurring value as text, or ""; the handle is closed afterwards.
     */
    public static String getIsRecurring(Context ctx, String invoiceID) {
        SQLiteDatabase db = Utls.getDbObject(ctx);
        Cursor date = db.rawQuery("SELECT IsRecurring FROM hvac_inv_invoice_master WHERE InvoiceID = ?", new String[]{String.valueOf(invoiceID)});
        String isRecurring = "";
        if (date.getCount() > 0){
            if (date.moveToFirst()){
                isRecurring = date.getString(date.getColumnIndex("IsRecurring"));
            }
        }
        date.close();
        db.close();
        return isRecurring;
    }

    /**
     * Returns the call type name, or "".
     */
    public static String getServiceCallTypeName(Context ctx, String serviceCallTypeID) {
        SQLiteDatabase db = Utls.getDbObject(ctx);
        Cursor c = db.rawQuery("SELECT ServiceCallType FROM hvac_service_call_type WHERE ID = ?", new String[]{String.valueOf(serviceCallTypeID)});
        String serviceCallTypeName = "";
        if(c.getCount() > 0){
            if(c.moveToFirst()) {
                serviceCallTypeName = c.getString(c.getColumnIndex("ServiceCallType"));
            }
        }
        c.close();
        db.close();
        return serviceCallTypeName;
    }

    /**
     * Returns the dealer's pay methods text, or "" with no dealer row.
     */
    public static String getDealerPayMethods(Context ctx) {
        SQLiteDatabase db = Utls.getDbObject(ctx);
        Cursor c = db.rawQuery("SELECT DealerPayMethods FROM dealer", null);
        String dealerPayMethods = "";
        if(c.getCount() > 0){
            if(c.moveToFirst()) {
                dealerPayMethods = c.getString(c.getColumnIndex("DealerPayMethods"));
            }
        }
        c.close();
        db.close();
        return dealerPayMethods;
    }

    /**
     * Returns the dealer flag from that column, defaulting to 1 when the dealer table is empty,
     * and closes the handle.
     */
    public static int getIsCayanUsing(Context str) {
        SQLiteDatabase mydatabase = Utls.getDbObject(str);
        Cursor cursor = mydatabase.rawQuery("SELECT IsCayanUsing FROM dealer", null);
        int number = 1;
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                number = cursor.getInt(cursor.getColumnIndex("IsCayanUsing"));
            }
        }
        cursor.close();
        mydatabase.close();
        return number;
    }

    /**
     * Same as the method above for the other flag column, also defaulting to 1.
     */
    public static int getIsEcryptUsing(Context str) {
        SQLiteDatabase mydatabase = Utls.getDbObject(str);
        Cursor cursor = mydatabase.rawQuery("SELECT IsEcryptUsing FROM dealer", null);
        int number = 1;
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                number = cursor.getInt(cursor.getColumnIndexOrThrow("IsEcryptUsing"));
            }
        }
        cursor.close();
        mydatabase.close();
        return number;
    }

    /**
     * Parses "yyyy-MM-dd" and returns null when the text cannot be parsed; the formatter is
     * lenient, so "2023-02-30" becomes 2 March 2023.
     */
    public static Date getDate(String strDate) {


        Date convertedCurrentDate = null;

        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");

        try {
            convertedCurrentDate = dateFormat.parse(strDate);

        } catch (ParseException e) {

            e.printStackTrace();
        }

        return convertedCurrentDate;
    }

    /**
     * Formats the calendar as "yyyy-MM-dd", adding 1 to the zero-based month: March 5 gives
     * "2024-03-05".
     */
    public static String getFormatedDate(Calendar cal) {


        int mYear, mMonth, mDay;

        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH) + 1;
        mDay = cal.get(Calendar.DAY_OF_MONTH);


        String year = String.format("%04d", mYear);
        String month = String.format("%02d", mMonth);
        String day = String.format("%02d", mDay);
        String fromdate = year + "-" + month + "-" + day;

        return fromdate;
    }

    /**
     * Writes recurrence settings onto the invoice. Monthly recurrence ends Occurrence months after
     * fromDate (2024-01-15 plus 12 gives 2025-01-15); other types end at EffectiveTo, with "Annual
     * With Monthly" renamed "AnnualPayMonthly" for one year. An existing end date is only replaced
     * when it is not after the new one.
     */
    public static void setReccurringEndDate(Context str, String invoiceID, int isMonthlyOccurrence, String EffectiveTo,
                                            String fromDate, String SAType, String Desc, int isAutorenewSA,
                                            String SelectedYear) {

        SharedPreferences pref = str.getSharedPreferences("SA", Context.MODE_PRIVATE);
        // Occurrence comes from the "SA" preferences as text; a stored value that is not a whole
        // number makes parseInt throw.
        int Occurrence = Integer.parseInt(pref.getString("Occurrence", "0"));
        SQLiteDatabase mydatabase = str.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor = mydatabase.rawQuery("SELECT RecurrEndDate,CreatedAt From hvac_inv_invoice_master Where InvoiceID = ?",
                new String[]{invoiceID + ""});
        Date convertedCurrentDate = null;
        String RecurrEndDate = "";
        String CreatedAtDate = "";
        if (cursor.moveToFirst()) {
            CreatedAtDate = cursor.getString(cursor.getColumnIndex("CreatedAt"));
            RecurrEndDate = cursor.getString(cursor.getColumnIndex("RecurrEndDate"));
            if (RecurrEndDate != null && !RecurrEndDate.isEmpty())
                convertedCurrentDate = getDate(RecurrEndDate);
            getDate(CreatedAtDate);

        }
        cursor.close();

        if (isMonthlyOccurrence == 1) {
            Calendar cal = Calendar.getInstance();
            Date date = InvoiceUtls.getDate(fromDate);
            cal.setTime(date);
            cal.add(Calendar.MONTH, Occurrence);
            if (RecurrEndDate != null && !RecurrEndDate.isEmpty()) {
                if (!convertedCurrentDate.after(cal.getTime())) {
                    mydatabase.execSQL("UPDATE hvac_inv_invoice_master SET IsRecurring = 1,RecurrEndDate = ?"
                            + " ,RecurrFrequency = ?"
                            + "  ,RecurrDesc = ? WHERE InvoiceID = ?",
                            new Object[]{InvoiceUtls.getFormatedDate(cal), SAType, Desc, invoiceID});
                }
            } else {
                mydatabase.execSQL("UPDATE hvac_inv_invoice_master SET IsRecurring = 1,RecurrEndDate = ?"
                        + " ,RecurrFrequency = ?"
                        + "  ,RecurrDesc = ? WHERE InvoiceID = ?",
                        new Object[]{InvoiceUtls.getFormatedDate(cal), SAType, Desc, invoiceID});
            }

        } else {
            if (SAType.equalsIgnoreCase("Annual With Monthly")) {
                SAType = "AnnualPayMonthly";
                SelectedYear = "1";
            }
            String Duration = SelectedYear;
            if (SAType.equalsIgnoreCase("AnnualPayMonthly")) {
                Duration = "1";
            }

            // Auto-renewing annual agreements get the open-ended end value "0000-00-00".
            if (SAType.equalsIgnoreCase("Annual") && isAutorenewSA == 1) {
                EffectiveTo = "0000-00-00";
            }
            if (RecurrEndDate != null && !RecurrEndDate.isEmpty()) {
                if (!convertedCurrentDate.after(InvoiceUtls.getDate(EffectiveTo))) {
                    mydatabase.execSQL("UPDATE hvac_inv_invoice_master SET IsRecurring = 1,RecurrEndDate = ?"
                            + " ,RecurrFrequency = ?"
                            + "  ,RecurrDesc = ?,RecurrDuration=?"
                            + " WHERE InvoiceID = ?",
                            new Object[]{EffectiveTo, SAType, Desc, Duration, invoiceID});
                }
            } else {
                mydatabase.execSQL("UPDATE hvac_inv_invoice_master SET IsRecurring = 1,RecurrEndDate = ?"
                        + " ,RecurrFrequency = ?"
                        + "  ,RecurrDesc = ?,RecurrDuration=? WHERE InvoiceID = ?",
                        new Object[]{EffectiveTo, SAType, Desc, Duration, invoiceID});
            }
        }

        // A recurring annual agreement line in the cart then overrides the end date with
        // "0000-00-00" and takes the frequency and description from that line; its Years value is
        // written as duration only when it is not "0".
        Cursor sacart = mydatabase.rawQuery("SELECT Years,SAType,Description From hvac_inv_invoice_cart " +
                "Where IsRecurring = 1 AND IsDeclined != 1 AND ItemType = 'Service Agreement' " +
                "AND SAType='Annual' AND InvoiceID = ?", new String[]{invoiceID + ""});
        if (sacart.getCount() > 0) {
            if (sacart.moveToNext()) {
                String Desc1 = sacart.getString(sacart.getColumnIndex("Description"));
                String SAType1 = sacart.getString(sacart.getColumnIndex("SAType"));
                String Duration1 = sacart.getString(sacart.getColumnIndex("Years"));

                String sql = "UPDATE hvac_inv_invoice_master SET RecurrEndDate = '0000-00-00" + "' ,RecurrFrequency = ?"
                        + "  ,RecurrDesc = ?";
                Object[] args;
                if (!Duration1.equalsIgnoreCase("0")) {
                    sql += ", RecurrDuration=?";
                    args = new Object[]{SAType1, Desc1, Duration1, invoiceID};
                } else {
                    args = new Object[]{SAType1, Desc1, invoiceID};
                }
                sql += " WHERE InvoiceID = ?";
                mydatabase.execSQL(sql, args);
            }

        }

        sacart.close();
    }

    /**
     * Returns the agreement's IsAutoRenew, or 0.
     */
    public static int IsSaAutoRenew(Context str, String SAID) {
        SQLiteDatabase mydatabase = Utls.getDbObject(str);
        Cursor cursor = mydatabase.rawQuery("SELECT IsAutoRenew FROM hvac_inv_service_agreement WHERE ServiceAgreementID = ?",
                new String[]{SAID + ""});
        int number = 0;
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                number = cursor.getInt(cursor.getColumnIndex("IsAutoRenew"));
            }
        }
        cursor.close();
        return number;
    }

    /**
     * Returns the master agreement ID behind a customer agreement, or from cart lines that carry
     * one; "" when neither has it.
     */
    public static String getServiceAgreementPID(Context str, String ServiceAgreementID) {
        SQLiteDatabase mydatabase = Utls.getDbObject(str);
        String ServiceAgreementPID = "";
        String query = "SELECT sa.ServiceAgreementID as ServiceAgreementID FROM hvac_inv_customer_service_agreement as csa "
                + "join hvac_inv_service_agreement as sa ON csa.ServAgrMasterPID = sa.ServiceAgreementID "
                + " WHERE csa.ServiceAgreementID= ? "
                + "UNION "
                + "SELECT ServAgrMasterPID as ServiceAgreementID FROM hvac_inv_invoice_cart WHERE ServiceAgreementID = ? AND ServAgrMasterPID != 0 ";
        Cursor cursor = mydatabase.rawQuery(query, new String[]{ServiceAgreementID, ServiceAgreementID});
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                ServiceAgreementPID = cursor.getString(cursor.getColumnIndex("ServiceAgreementID"));
            }
        }
        cursor.close();
        return ServiceAgreementPID;
    }

    /**
     * Returns the agreement's Description, or "".
     */
    public static String getServiceAgreementName(Context str, String ServiceAgreementID) {
        SQLiteDatabase mydatabase = Utls.getDbObject(str);
        String Description = "";
        String query = "SELECT Description FROM hvac_inv_service_agreement WHERE ServiceAgreementID = ?";
        Cursor cursor = mydatabase.rawQuery(query, new String[]{ServiceAgreementID});
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                Description = cursor.getString(cursor.getColumnIndex("Description"));
            }
        }
        cursor.close();
        return Description;
    }

    /**
     * True only when IsRecurring is 1 or 2 and the status is "Complete & Paid" in any letter case;
     * a missing invoice gives false.
     */
    public static boolean isRecurringCompletedInv(Context str, String InvoiceID) {
        boolean number = true;
        SQLiteDatabase mydatabase = Utls.getDbObject(str);
        Cursor cursor = mydatabase.rawQuery("SELECT IsRecurring,InvoiceStatus FROM hvac_inv_invoice_master where InvoiceID=?", new String[]{InvoiceID});
        if (cursor.getCount() > 0 && cursor.moveToNext()) {
            int recurring = cursor.getInt(cursor.getColumnIndex("IsRecurring"));
            String status = cursor.getString(cursor.getColumnIndex("InvoiceStatus"));
            if (!((recurring == 1 || recurring == 2) && status.equalsIgnoreCase("Complete & Paid"))) {
                number = false;
            }
        } else {
            number = false;
        }
        cursor.close();
        return number;
    }

    /**
     * True when the status is "Complete & Paid", ignoring letter case.
     */
    public static boolean isCompletedInv(Context str, String InvoiceID) {
        boolean number = false;
        SQLiteDatabase mydatabase = Utls.getDbObject(str);
        Cursor cursor = mydatabase.rawQuery("SELECT InvoiceStatus FROM hvac_inv_invoice_master where InvoiceID=?", new String[]{InvoiceID});
        if (cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                String status = cursor.getString(cursor.getColumnIndexOrThrow("InvoiceStatus"));
                number = status.equalsIgnoreCase("Complete & Paid");
            }
        }
        cursor.close();
        return number;
    }

    /**
     * True when the invoice belongs to the given customer.
     */
    public static boolean isActiveCustomersInvoice(Context str, String InvoiceID, String CustomerID) {
        boolean number = false;
        SQLiteDatabase mydatabase = Utls.getDbObject(str);
        Cursor cursor = mydatabase.rawQuery("SELECT InvoiceID FROM hvac_inv_invoice_master where InvoiceID=? AND CustomerID =?",
                new String[]{InvoiceID, CustomerID});
        if (cursor.getCount() > 0) {
            number = true;
        }
        cursor.close();
        return number;
    }

    /**
     * Returns the invoice's IsDiagnosticFeeTaxable, or 0 when missing; calculateSalesTax treats -1
     * and 1 as taxable.
     */
    public static int IsDiagnosticTaxableOnInvoice(Context str, String InvID) {
        SQLiteDatabase mydatabase = Utls.getDbObject(str);
        Cursor cursor = mydatabase.rawQuery("SELECT IsDiagnosticFeeTaxable FROM hvac_inv_invoice_master WHERE InvoiceID = ?",
                new String[]{InvID + ""});
        int number = 0;
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                number = cursor.getInt(cursor.getColumnIndex("IsDiagnosticFeeTaxable"));
            }
        }
        cursor.close();
        return number;
    }

    /**
     * Returns the invoice's number, or "".
     */
    public static String getInvoiceNo(Context str, String InvID) {
        SQLiteDatabase mydatabase = Utls.getDbObject(str);
        Cursor cursor = mydatabase.rawQuery("SELECT InvoiceNo FROM hvac_inv_invoice_master WHERE InvoiceID = ?",
                new String[]{InvID + ""});
        String number = "";
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                number = cursor.getString(cursor.getColumnIndex("InvoiceNo"));
            }
        }
        cursor.close();
        return number;
    }

    /**
     * Formats the invoice's billing address as "Street1, Street2, City, State Zip", leaving out a
     * blank Street2; state and zip are separated by a space, unlike getCustomerLocationNameJoin.
     */
    public static String getInvoiceCustomerLoc(Context str, String InvoiceID) {
        SQLiteDatabase mydatabase = Utls.getDbObject(str);
        String Location = "";
        String Street1 = "";
        String Street2 = "";
        String City = "";
        String State = "";
        String Zip = "";
        String query = "SELECT Street1,Street2,City,State,Zip FROM hvac_inv_invoice_master WHERE InvoiceID = ?";
        Cursor cursor = mydatabase.rawQuery(query, new String[]{InvoiceID});
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                Street1 = cursor.getString(cursor.getColumnIndex("Street1"));
                Street2 = cursor.getString(cursor.getColumnIndex("Street2"));
                City = cursor.getString(cursor.getColumnIndex("City"));
                State = cursor.getString(cursor.getColumnIndex("State"));
                Zip = cursor.getString(cursor.getColumnIndex("Zip"));
            }
        }

        if (Street2 != null) {
            Street2 = Street2.trim();
            if (Street2.equals("")) {
                Location = Street1 + ", " + City + ", " + State + " " + Zip;
            } else {
                Location = Street1 + ", " + Street2 + ", " + City + ", " + State + " " + Zip;
            }
        } else {
            Location = Street1 + ", " + City + ", " + State + " " + Zip;
        }
        cursor.close();
        return Location;
    }

    /**
     * Returns the invoice's WebSynchFlag, or 0 when missing.
     */
    public static int getWebSynchFlag(Context str, String InvID) {
        SQLiteDatabase mydatabase = Utls.getDbObject(str);
        Cursor cursor = mydatabase.rawQuery("SELECT WebSynchFlag FROM hvac_inv_invoice_master WHERE InvoiceID = ?", new String[]{InvID});
        int number = 0;
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                number = cursor.getInt(cursor.getColumnIndex("WebSynchFlag"));
            }
        }
        cursor.close();
        return number;
    }

    /**
     * Returns the text setting for the current dealer, or "".
     */
    public static String getInvGenCommEmailToCust(Context str) {
        SQLiteDatabase mydatabase = Utls.getDbObject(str);
        Cursor cursor = mydatabase.rawQuery("SELECT InvGenCommEmailToCust FROM hvac_textsms_cms WHERE DealerID=?", new String[]{Dealer.getInstance(str).getID() + ""});
        String number = "";
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                number = cursor.getString(cursor.getColumnIndex("InvGenCommEmailToCust"));
            }
        }
        cursor.close();
        return number;
    }

    /**
     * Returns a list with the repair task UUID at index 0 and the cart UUID at index 1, or an
     * empty list when there is no relation or a query fails.
     */
    public static ArrayList getRepairTaskUUID_CartUUID(Context str, String RepairTaskPartUUID) {
        ArrayList arrlist = new ArrayList();
        try {
            SQLiteDatabase mydatabase = Utls.getDbObject(str);
            Cursor cur = mydatabase.rawQuery("SELECT RepairTaskUUID,CartUUID FROM hvac_repair_task_part_invoice_relation " +
                    "WHERE RepairPartUUID=?", new String[]{RepairTaskPartUUID + ""});
            if (cur.getCount() > 0) {
                if (cur.moveToFirst()) {
                    arrlist.add(0, cur.getString(cur.getColumnIndex("RepairTaskUUID")));
                    arrlist.add(1, cur.getString(cur.getColumnIndex("CartUUID")));
                }
            }
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return arrlist;
    }

    /**
     * Prices an "On the Fly" task from the JSON, where the ServiceAgreementPrice key holds labour
     * hours and RegularPrice the part cost, then writes the computed prices back under those keys.
     * With isSave 1 it also inserts or updates the repair_part and repair_task rows and returns
     * their UUIDs in the object; failures are printed and the object is returned as far as it was
     * filled.
     */
    public static JSONObject calculateOntheFlyRepairTask(Context context,JSONObject jObjTask, int isSave, boolean isEdit){
        SQLiteDatabase dB =  Utls.getDbObject(context);
        String currentdateTime = getCurrentDateTime();

        String TaskID ="";
        String Description ="";

        try {
            TaskID = jObjTask.getString("TaskID");
            Description = jObjTask.getString("Description");
        } catch(Exception E){
            E.printStackTrace();
        }

        try {
            double LaborHrs = Double.valueOf(jObjTask.getString("ServiceAgreementPrice"));
            double PartCost = Double.valueOf(jObjTask.getString("RegularPrice"));


            double Regular_LaborPrice ;
            double Premium_LaborPrice ;
            double Preferred_LaborPrice ;

            double Regular_PartMarkupPrice ;
            double Premium_PartMarkupPrice ;
            double Preferred_PartMarkupPrice ;

            double Regular_TotalPrice ;
            double Premium_TotalPrice;
            double Preferred_TotalPrice ;

            double Regular_PartPrice ;
            double Premium_PartPrice ;
            double Preferred_PartPrice ;

            double ccProcessingFee = Dealer.getInstance(context).getCreditCardRate();

            double discountRate  = Double.valueOf(Dealer.getInstance(context).getDiscountRate());

            double regularLabourRate = Double.valueOf(Dealer.getInstance(context).getRegularRate());

            double premiumLabourRate = Double.valueOf(Dealer.getInstance(context).getOvertimeRate());

            double customPartMarkup = Dealer.getInstance(context).getCustomPartMarkup();

            double dealerTaxRate = Dealer.getInstance(context).getTaxRate();

            double adjustAmount = Dealer.getInstance(context).getAdjustment();

            String adjustmentType = Dealer.getInstance(context).getAdjustmentType();

            double additionalCost = Dealer.getInstance(context).getAdditCostTime();

            String additionalCostType = Dealer.getInstance(context).getAdditCostTimeType();

            Cursor costCursor ;
            double PartCostPrice = 0;
            double PartCostWithTax = 0;
            if(PartCost != 0){
                PartCostPrice = PartCost;
            }

            double TaxAmount = 0;
            if (PartCost > 0){
                // The dealer tax rate is used as a fraction: a part of 50 at 0.07 gives 3.50 tax.
                TaxAmount = (PartCostPrice * dealerTaxRate);
            }

            double PartMarkupPrice = 0;
            double PartMarkUp = 0;
            if (PartCost != 0) {
                // The markup multiplier comes from the active tier with the highest High_Price
                // among those whose Low_Price is at or below the cost.
                costCursor = dB.rawQuery("SELECT Low_Price,High_Price,Multiplier FROM part_markup " +
                                "WHERE Active=? AND Low_Price<=? ORDER BY High_Price DESC",
                        new String[]{"1", "" + PartCostPrice});
                if (costCursor.getCount() > 0 && costCursor.moveToFirst()) {
                    PartMarkUp = costCursor.getDouble(costCursor.getColumnIndex("Multiplier"));
                }
                costCursor.close();
            }

            if (PartCost > 0 && PartMarkUp > 0) {

                // With part 50 and multiplier 2, PartMarkupPrice is 100 + 3.50 = 103.50 and
                // PartCostWithTax is 100.
                PartMarkupPrice = PartCostWithTax +(PartCost*PartMarkUp+TaxAmount);

                PartCostWithTax = PartCost*PartMarkUp;


            }




            Double DetailsLaborRate = regularLabourRate;

            Double DetailsPremiumRate = premiumLabourRate;



            // Two hours at a regular rate of 90 and part 103.50 give a regular total of 283.50;
            // premium uses the overtime rate.
            Regular_LaborPrice = DetailsLaborRate * LaborHrs;
            Regular_TotalPrice = Regular_LaborPrice + PartMarkupPrice;
            Premium_LaborPrice  =  DetailsPremiumRate * LaborHrs;
            Premium_TotalPrice = Premium_LaborPrice + PartMarkupPrice;


            Preferred_TotalPrice = Regular_TotalPrice - (Regular_TotalPrice * discountRate / 100);
            Preferred_LaborPrice = Regular_LaborPrice - (Regular_LaborPrice * discountRate / 100);

            // Additional cost is added only for a "FixedAmt" type or a non-zero "LaborHrs" amount;
            // hours are multiplied by the regular rate, or by the overtime rate for premium.
            if (!additionalCostType.equals("FixedAmt")&&!additionalCostType.equals("LaborHrs") ||(additionalCostType.equals("LaborHrs") && additionalCost==0)){



            } else {

                double additionalCost_regular = 0;
                double additionalCost_premium = 0;
                double additionalCost_preferred = 0;

                if (additionalCostType.equals("FixedAmt")) {
                    additionalCost_regular =  additionalCost ;
                    additionalCost_premium =  additionalCost ;
                    additionalCost_preferred =  additionalCost ;

                }

                if (additionalCostType.equals("LaborHrs")) {
                    additionalCost_regular =  additionalCost * regularLabourRate ;
                    additionalCost_premium =  additionalCost *  premiumLabourRate ;
                    additionalCost_preferred =  additionalCost *  regularLabourRate ;

                }





                Regular_LaborPrice = Regular_LaborPrice + additionalCost_regular;
                Premium_LaborPrice = Premium_LaborPrice + additionalCost_premium;
                Preferred_LaborPrice = Preferred_LaborPrice + additionalCost_preferred;

                Regular_TotalPrice = Regular_TotalPrice + additionalCost_regular;
                Premium_TotalPrice = Premium_TotalPrice + additionalCost_premium;
                Preferred_TotalPrice = Preferred_TotalPrice + additionalCost_preferred;


            }

            // A positive card rate divides the totals before rounding, so a rate of 0.97 turns 100
            // into 103.09 and then 103; without a rate the totals are just rounded.
            if (ccProcessingFee > 0) {
                Preferred_TotalPrice = Math.round(Preferred_TotalPrice / ccProcessingFee);
                Regular_TotalPrice = Math.round(Regular_TotalPrice / ccProcessingFee);
                Premium_TotalPrice = Math.round(Premium_TotalPrice / ccProcessingFee);

                Regular_LaborPrice = Math.round(Regular_LaborPrice);
                Premium_LaborPrice = Math.round(Premium_LaborPrice);
                Preferred_LaborPrice = Math.round(Preferred_LaborPrice);
            } else {
                Preferred_TotalPrice = Math.round(Preferred_TotalPrice);
                Regular_TotalPrice = Math.round(Regular_TotalPrice);
                Premium_TotalPrice = Math.round(Premium_TotalPrice);

            }

            // The stored markup is the marked-up cost minus the cost, 100 − 50 = 50 in the example
            // above; with no part cost every part and markup field is set to 0.
            Premium_PartMarkupPrice = PartCostWithTax - PartCostPrice;
            if (PartCostPrice <=0) {
                PartMarkUp = 0;
                PartCostPrice = 0;
                PartCostWithTax = 0;
                Regular_PartPrice = 0;
                Premium_PartPrice = 0;
                Preferred_PartPrice = 0;
                Regular_PartMarkupPrice = 0;
                Premium_PartMarkupPrice = 0;
                Preferred_PartMarkupPrice = 0;
            } else {
                Premium_PartPrice = PartCostPrice;
                Preferred_PartPrice = PartCostPrice;
                Regular_PartPrice = PartCostPrice;
                Preferred_PartMarkupPrice = Premium_PartMarkupPrice;
                Regular_PartMarkupPrice = Premium_PartMarkupPrice;
            }

            // service agreement price is the rounded regular total minus the discount
            Preferred_TotalPrice = Math.round(Regular_TotalPrice - (discountRate * Regular_TotalPrice / 100));

            String RepairTaskUUID = "";
            String RepairPartUUID = "";


            String repairID = "";
            String repairCatID = "";
            String repairName = "";

            // The task is attached to the repair named "On the Fly"; if that repair is missing,
            // the IDs stay "".
            Cursor cursor = dB.rawQuery("SELECT ID,Name,Repair_Category_ID,Description FROM repair WHERE Name=?",
                    new String[]{"On the Fly"});
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {

                repairID = cursor.getString(cursor.getColumnIndex("ID"));
                repairName = cursor.getString(cursor.getColumnIndex("Name"));
                repairCatID = cursor.getString(cursor.getColumnIndex("Repair_Category_ID"));
                String repairDes = cursor.getString(cursor.getColumnIndex("Description"));
            }
            cursor.close();
            //get repair category
            String catName = "";
            cursor = dB.rawQuery("SELECT Name FROM repair_category WHERE ID=?", new String[]{repairCatID});
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                catName = cursor.getString(cursor.getColumnIndex("Name"));
            }
            cursor.close();



            if (isSave == 1) {
                // When editing, the existing part and task UUIDs are read from the relation for
                // this cart line and invoice so those rows are updated instead of duplicated.
                if (isEdit) {
                    String InvoiceUUID = jObjTask.getString("InvoiceID");
                    Bundle bTaskPartRelation = getRepairTaskPartInvRelation(context, jObjTask.getString("CartID"), InvoiceUUID);
                    if (bTaskPartRelation != null) {
                        RepairPartUUID = bTaskPartRelation.getString("RepairPartUUID", "");
                        RepairTaskUUID = bTaskPartRelation.getString("RepairTaskUUID", "");
                    }
                }

                /******* save repair task parts ******/
                ContentValues contentValuesPart = new ContentValues();

                if (PartCost != 0) {



                    // The part row is priced again: part 50, tax 3.50 and multiplier 2 give
                    // marked-up price 100, cost with tax 103.50 and markup 53.50.
                    TaxAmount = 0;
                    if (PartCost > 0){
                        TaxAmount = (PartCost * dealerTaxRate);
                    }

                    PartCostPrice = PartCost+TaxAmount;
                    PartCostWithTax = PartCostPrice;
                    PartMarkupPrice = PartCostPrice;


                    PartMarkUp = 0;
                    costCursor = dB.rawQuery("SELECT Low_Price,High_Price,Multiplier FROM part_markup " +
                                    "WHERE Active=? AND Low_Price<=? ORDER BY High_Price DESC",
                            new String[]{"1", "" + PartCost});
                    if (costCursor.getCount() > 0 && costCursor.moveToFirst()) {
                        PartMarkUp = costCursor.getDouble(costCursor.getColumnIndex("Multiplier"));
                    }
                    costCursor.close();

                    if (PartCost > 0 && PartMarkUp > 0) {


                        PartMarkupPrice = PartCost*PartMarkUp;

                        PartCostWithTax = PartMarkupPrice+TaxAmount;
                    }




                    double PartCostMarkup = PartCostWithTax - PartCost;

                    contentValuesPart.clear();
                    contentValuesPart.put("PartName", Description);
                    contentValuesPart.put("PartDescription", Description);
                    contentValuesPart.put("Labor_Hours", 0);
                    contentValuesPart.put("Active", 1);
                    contentValuesPart.put("Actual_Labor_Hours", 0);


                    contentValuesPart.put("DealerSpecific_Preferred_Price", PartCostWithTax);
                    contentValuesPart.put("DealerSpecific_Regular_Price", PartCostWithTax);
                    contentValuesPart.put("DealerSpecific_Premium_Price", PartCostWithTax);
                    contentValuesPart.put("DealerSpecific_UseCalculatedPrice", 1);
                    contentValuesPart.put("WebEditedDate", currentdateTime);

                    contentValuesPart.put("Regular_PartPrice", PartCost);
                    contentValuesPart.put("Premium_PartPrice", PartCost);
                    contentValuesPart.put("Preferred_PartPrice", PartCost);

                    contentValuesPart.put("Regular_LaborPrice", 0d);
                    contentValuesPart.put("Premium_LaborPrice", 0d);
                    contentValuesPart.put("Preferred_LaborPrice", 0d);

                    contentValuesPart.put("Regular_PartMarkupPrice", PartCostMarkup);
                    contentValuesPart.put("Premium_PartMarkupPrice", PartCostMarkup);
                    contentValuesPart.put("Preferred_PartMarkupPrice", PartCostMarkup);
                    contentValuesPart.put("Regular_LaborMarkupPrice", 0d);
                    contentValuesPart.put("Premium_LaborMarkupPrice", 0d);
                    contentValuesPart.put("Preferred_LaborMarkupPrice", 0d);

                    contentValuesPart.put("SyncStatus", 0);


                    contentValuesPart.put("AdjustedCost", PartCost);
                    contentValuesPart.put("TaxAmount", TaxAmount);
                    contentValuesPart.put("AdjustedCostWithMarkup", PartMarkupPrice);


                    // A new part gets a fresh UUID and ID 0, and an edit with a known UUID updates
                    // that row.
                    if (isEdit && !RepairPartUUID.equals("")) {
                        dB.update("repair_part", contentValuesPart, "RepairPartUUID = ?", new String[]{RepairPartUUID});
                    } else {
                        RepairPartUUID = UUID.randomUUID().toString();
                        contentValuesPart.put("ID", 0);
                        contentValuesPart.put("RepairPartUUID", RepairPartUUID);
                        dB.insert("repair_part", "", contentValuesPart);
                    }
                }
                /******* save repair task parts ******/

                /******* save repair task ******/
                ContentValues contentValuesTask = new ContentValues();
                contentValuesTask.put("Repair_ID", repairID);
                contentValuesTask.put("Task_ID", TaskID);
                contentValuesTask.put("Name", TaskID);
                contentValuesTask.put("Labor_Hours", LaborHrs);
                contentValuesTask.put("Active", 1);
                contentValuesTask.put("Actual_Labor_Hours", "0");
                contentValuesTask.put("Customer_Description", Description);
                contentValuesTask.put("Technical_Description", "");

                contentValuesTask.put("DealerSpecific_Preferred_Price", Preferred_TotalPrice);
                contentValuesTask.put("DealerSpecific_Regular_Price", Regular_TotalPrice);
                contentValuesTask.put("DealerSpecific_Premium_Price", Premium_TotalPrice);
                contentValuesTask.put("DealerSpecific_IsDisplay", 1);
                contentValuesTask.put("DealerSpecific_UseCalculatedPrice", 1);
                contentValuesTask.put("WebEditedDate", currentdateTime);


                contentValuesTask.put("Regular_PartPrice", Regular_PartPrice);
                contentValuesTask.put("Premium_PartPrice", Premium_PartPrice);
                contentValuesTask.put("Preferred_PartPrice",Preferred_PartPrice);

                contentValuesTask.put("Regular_LaborPrice", Regular_LaborPrice);
                contentValuesTask.put("Premium_LaborPrice", Premium_LaborPrice);
                contentValuesTask.put("Preferred_LaborPrice", Preferred_LaborPrice);

                contentValuesTask.put("Regular_PartMarkupPrice", Regular_PartMarkupPrice);
                contentValuesTask.put("Premium_PartMarkupPrice", Premium_PartMarkupPrice);
                contentValuesTask.put("Preferred_PartMarkupPrice", Preferred_PartMarkupPrice);


                contentValuesTask.put("Regular_LaborMarkupPrice", 0d);
                contentValuesTask.put("Premium_LaborMarkupPrice", 0d);
                contentValuesTask.put("Preferred_LaborMarkupPrice", 0d);

                contentValuesTask.put("IsFilterProgram", 0);
                contentValuesTask.put("IsTaxable", 1d);
                contentValuesTask.put("SyncStatus", 0);

                // The task follows the same rule: update by known UUID when editing, otherwise
                // insert with a new UUID and ID 0.
                if (isEdit && !RepairTaskUUID.equals("")) {

                    dB.update("repair_task", contentValuesTask, "RepairTaskUUID=?", new String[]{RepairTaskUUID});

                } else {
                    RepairTaskUUID = UUID.randomUUID().toString();
                    contentValuesTask.put("ID", 0);
                    contentValuesTask.put("RepairTaskUUID", RepairTaskUUID);
                    dB.insert("repair_task", "", contentValuesTask);

                }

                jObjTask.put("RepairTaskUUID", RepairTaskUUID);
                jObjTask.put("RepairPartUUID", RepairPartUUID);
            }
            /****** save repair task ******/

            try {
                // The input keys are overwritten with the computed prices, so calling again with
                // the returned object would read prices as hours and cost.
                jObjTask.put("ServiceAgreementPrice", Preferred_TotalPrice);
                jObjTask.put("RegularPrice", Regular_TotalPrice);
                jObjTask.put("PremiumPrice", Premium_TotalPrice);
                jObjTask.put("UseCalculatedPrice", 1);
                jObjTask.put("LaborHrs", LaborHrs);
                jObjTask.put("PartCost", PartCost);
                jObjTask.put("TaskIDFK", "");

                jObjTask.put("RepairID", repairID);
                jObjTask.put("RepairName", "On the Fly");

                jObjTask.put("Regular_PartPrice", Regular_PartPrice);
                jObjTask.put("Premium_PartPrice", Premium_PartPrice);
                jObjTask.put("Preferred_PartPrice",Preferred_PartPrice);

                jObjTask.put("Regular_LaborPrice", Regular_LaborPrice);
                jObjTask.put("Premium _LaborPrice", Premium_LaborPrice);
                jObjTask.put("Preferred_LaborPrice", Preferred_LaborPrice);

                jObjTask.put("Regular_PartMarkupPrice", Regular_PartMarkupPrice);
                jObjTask.put("Premium_PartMarkupPrice", Premium_PartMarkupPrice);
                jObjTask.put("Preferred_PartMarkupPrice", Preferred_PartMarkupPrice);


                jObjTask.put("Regular_LaborMarkupPrice", 0.0);
                jObjTask.put("Premium_LaborMarkupPrice", 0.0);
                jObjTask.put("Preferred_LaborMarkupPrice", 0.0);
            } catch(Exception E){
                E.printStackTrace();
            }
        } catch(Exception E){
            E.printStackTrace();
        }



        return jObjTask;
    }

    /*** read repair task uuid and repair part uuid related to this cart uuid and invoice ***/
    private static Bundle getRepairTaskPartInvRelation(Context context, String CartID, String InvoiceID) {
        // Returns null when no relation exists, so callers must check before reading it.
        Bundle bResult = new Bundle();

        Cursor cursor = Utls.getDbObject(context).rawQuery("SELECT RepairTaskUUID, RepairPartUUID " +
                        "FROM hvac_repair_task_part_invoice_relation WHERE CartUUID = ? AND InvoiceUUID =?",
                new String[]{ CartID,InvoiceID });
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            bResult.putString("RepairTaskUUID", cursor.getString(cursor.getColumnIndex("RepairTaskUUID")));
            bResult.putString("RepairPartUUID", cursor.getString(cursor.getColumnIndex("RepairPartUUID")));
            cursor.close();

            return bResult;
        } else {
            cursor.close();
            return null;
        }
    }



    /**
     * Returns the hour of the dealer's work start time: "08:30:00" gives 8.0.
     */
    public static double getStartTime(Context ctx){
        double time = 0;

        Dealer dealer = Dealer.getInstance(ctx);
        String workStartTime;

        workStartTime = dealer.getWorkStartTime();

        time = Double.parseDouble(getFormatedDate(workStartTime,"HH:mm:ss","HH"));

        return  time;

    }

    /**
     * True only when the invoice's IsServiceAgreement is 1.
     */
    public static boolean getisServiceAgreement(Context ctx, String invID){
        SQLiteDatabase db = Utls.getDbObject(ctx);
        String query = "SELECT IsServiceAgreement FROM hvac_inv_invoice_master WHERE InvoiceID = ?";
        double isServiceAgreement = 0;
        Cursor cursor = db.rawQuery(query, new String[]{invID});

        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
             isServiceAgreement = cursor.getInt(cursor.getColumnIndex("IsServiceAgreement"));
        }

        cursor.close();

        if(isServiceAgreement == 1){
            return true;
        }

        return false;
    }

    /**
     * True when the customer has an open invoice at the service location. IsDowlinvAppmtSync 0
     * also excludes DataStatus 1, and a dealer without past-invoice permission only counts
     * invoices created today or later.
     */
    public static boolean IsInvoiceExistInLocation(Context ctx, String customerID, String locationID, int IsDowlinvAppmtSync) {
        boolean flag = false;
        SQLiteDatabase db = Utls.getDbObject(ctx);

        String query = "SELECT InvoiceID FROM hvac_inv_invoice_master Where CustomerID = ? AND ServiceLocationID = ? AND IsComplete = 0 ";

        if (IsDowlinvAppmtSync == 0) {
            query = "SELECT InvoiceID FROM hvac_inv_invoice_master Where CustomerID = ? AND ServiceLocationID = ? AND IsComplete = 0 "
                    + " AND DataStatus != 1 " ;
        }

        if (Dealer.getInstance(ctx).getAllowTechToPastInvoice() == 0) {
            query += " AND Date(CreatedDate) >= '" + getCurrentDate() + "'";
        }


        Cursor cursor = db.rawQuery(query, new String[]{customerID, locationID});

        if (cursor.getCount() > 0) {
            flag = true;
        }
        cursor.close();

        return flag;
    }

    /**
     * True when the invoice exists; IsDownloadedInvoice also excludes DataStatus 1.
     */
    public static boolean IsInvoiceExist(Context ctx,String invoiceID, boolean IsDownloadedInvoice ){
        boolean flag = false;
        SQLiteDatabase db = Utls.getDbObject(ctx);
        String sql = "SELECT InvoiceID FROM hvac_inv_invoice_master Where InvoiceID = ? ";

        if(IsDownloadedInvoice){
            sql += " AND DataStatus != 1 " ;
        }
        Cursor cursor = db.rawQuery(sql, new String[]{invoiceID});

        if (cursor.getCount() > 0 ){
            flag = true;
        }
        cursor.close();

        return flag;
    }

    /**
     * Stricter than isCustomerAvailable: the customer must have IsDelete exactly 0.
     */
    public static boolean IsCustomerExists(Context ctx, String customerID){
        boolean flag = false;
        SQLiteDatabase db = Utls.getDbObject(ctx);
        String sql = "SELECT CustomerID FROM Hvac_customer WHERE CustomerID = ? AND IsDelete = 0";

        Cursor cursor = db.rawQuery(sql, new String[]{customerID});

        if (cursor.getCount() > 0 ){
            flag = true;
        }
        cursor.close();

        return flag;
    }

    /**
     * Returns the customer's DoNotEmail value, or 0.
     */
    public static int getCustomerCommunicationPref(Context ctx, String customerID){
        int pref = 0;
        SQLiteDatabase db = Utls.getDbObject(ctx);
        String sql = "SELECT DoNotEmail FROM Hvac_customer WHERE CustomerID = ?";

        Cursor cursor = db.rawQuery(sql, new String[]{customerID});

        if (cursor.getCount() > 0 && cursor.moveToNext()){
            pref = cursor.getInt(0);
        }
        cursor.close();

        return pref;
    }


    /**
     * True when the report exists; the flag also excludes DataStatus 1.
     */
    public static boolean IsDiagnosticExist(Context ctx,String diagRefID, boolean IsDownloadedDiagnoist ){
        boolean flag = false;
        SQLiteDatabase db = Utls.getDbObject(ctx);
        String sql = "SELECT ReportID FROM hvac_diag_report Where ReportID = ? ";

        if(IsDownloadedDiagnoist){
            sql += " AND DataStatus != 1 " ;
        }
        Cursor cursor = db.rawQuery(sql, new String[]{diagRefID});

        if (cursor.getCount() > 0 ){
            flag = true;
        }
        cursor.close();

        return flag;
    }

    /**
     * True when the schedule exists; the flag also excludes DataStatus 1.
     */
    public static boolean IsScheduleExist(Context ctx, String scheduleID, boolean IsDowlinvAppmtSync ){
        boolean flag = false;
        SQLiteDatabase db = Utls.getDbObject(ctx);
        String query = "SELECT * FROM hvac_inv_schedule Where ScheduleID = ? ";

        if(IsDowlinvAppmtSync){
            query += " AND DataStatus != 1 " ;
        }
        Cursor cursor = db.rawQuery(query, new String[]{scheduleID});

        if (cursor.getCount() > 0 ){
            flag = true;
        }

        cursor.close();

        return flag;
    }


    /**
     * Turns "2024-03-05 14:20:00" into "Mar 5, 2024"; text that cannot be parsed is returned
     * unchanged.
     */
    public static String getFormatedDate(String date){

        String formattedDate = null;
        SimpleDateFormat dfCreat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        Date dCreatedDate = null;
        try {
            dCreatedDate = dfCreat.parse(date);
            SimpleDateFormat dfmmHH = new SimpleDateFormat("MMM d, yyyy", Locale.US);
            formattedDate = dfmmHH.format(dCreatedDate);
        } catch (ParseException e) {
            e.printStackTrace();
            formattedDate = date;
        }
        return formattedDate;
    }


    /**
     * Converts between two SimpleDateFormat patterns, with an empty input pattern meaning
     * "yyyy-MM-dd HH:mm:ss"; text that cannot be parsed is returned unchanged.
     */
    public static String getFormatedDate(String date,String iFormat, String oFormat){
        if(iFormat.isEmpty()){
            iFormat="yyyy-MM-dd HH:mm:ss";
        }
        String formattedDate = null;
        SimpleDateFormat dfCreat = new SimpleDateFormat(iFormat, Locale.US);

        Date dCreatedDate = null;
        try {
            dCreatedDate = dfCreat.parse(date);
            SimpleDateFormat dfmmHH = new SimpleDateFormat(oFormat, Locale.US);
            formattedDate = dfmmHH.format(dCreatedDate);
        } catch (ParseException e) {
            e.printStackTrace();
            formattedDate = date;
        }
        return formattedDate;
    }



    /**
     * True when the customer has a report at the location created today or later, excluding
     * DataStatus 1.
     */
    public static boolean IsDiagnosticExistInLocation(Context ctx, String customerID, String locationID) {
        boolean flag = false;
        SQLiteDatabase db = Utls.getDbObject(ctx);

        String query = "SELECT ReportID FROM hvac_diag_report Where CustomerID = ? AND LocationID = ? AND DataStatus != 1 AND DATE(CreatedDate) >= Date(?) ORDER BY CreatedDate DESC" ;

        Cursor cursor = db.rawQuery(query, new String[]{customerID, locationID,getCurrentDate()});
        if (cursor.getCount() > 0) {
            flag = true;
        }

        cursor.close();

        return flag;
    }

    /**
     *  get existing diagnostic ref no
     */
    public static String getDiagnosticRefNoInvoice(Context ctx, SQLiteDatabase dbOpen, String InvoiceID ){
        SQLiteDatabase db;
        if(dbOpen!=null){
            db = dbOpen;
        }else{
            db = Utls.getDbObject(ctx);
        }
        String sql = "SELECT DiagnosticRefNo FROM hvac_inv_invoice_master WHERE InvoiceID=? ";

        Cursor cursor = db.rawQuery(sql, new String[]{InvoiceID});
        String DiagnosticRefNo = "" ;
        if (cursor.getCount() > 0 && cursor.moveToFirst() ){
            DiagnosticRefNo = cursor.getString(cursor.getColumnIndex("DiagnosticRefNo"));
        }

        cursor.close();

        return DiagnosticRefNo;
    }

    /**
     * True when the invoice is already linked to the report; the handle rule matches
     * getDiagnosticRefNoInvoice.
     */
    public static boolean checkDiagRefInvExists(Context activity, SQLiteDatabase dbOpen, String invoiceID, String diagnosticReportID){

        SQLiteDatabase db;
        if(dbOpen!=null){
            db = dbOpen;
        }else{
            db = Utls.getDbObject(activity);
        }

        String invRefQuery = "SELECT DiagInvRelationID FROM hvac_diag_invoice_relation WHERE InvoiceID = ? AND DiagnosticID = ?";
        Cursor cursor = db.rawQuery(invRefQuery, new String[]{invoiceID, diagnosticReportID});

        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }


    /**
     * Appends the invoice's contact and address fields and the customer's first and last names as
     * query parameters to the given base URL and returns it; HttpUrl.Builder percent-encodes each
     * value.
     */
    public static String getFinanceDetails(Context context, String netPotential_FinanceDetails, String customerID, String invoiceID)
    {
        SQLiteDatabase db = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor c = db.rawQuery("SELECT InvoiceNo,Amount,Phone,Email,Street1 ,Street2,City ,State ,Zip FROM hvac_inv_invoice_master WHERE  InvoiceID = ?", new String[]{invoiceID});
        String invoiceNo = "", amount = "", firstname = "", lastname = "", phone = "", email = "", otherAddress = "", address = "", city = "", state = "", zip = "";
        if (c.moveToNext()) {
            invoiceNo = c.getString(c.getColumnIndex("InvoiceNo"));
            amount = c.getString(c.getColumnIndex("Amount"));
            email = c.getString(c.getColumnIndex("Email"));
            phone = c.getString(c.getColumnIndex("Phone"));
            address = c.getString(c.getColumnIndex("Street1"));
            otherAddress = c.getString(c.getColumnIndex("Street2"));
            city = c.getString(c.getColumnIndex("City"));
            state = c.getString(c.getColumnIndex("State"));
            zip = c.getString(c.getColumnIndex("Zip"));
            firstname = InvoiceUtls.getCustomerDetails(context, customerID).getString("FirstName");
            lastname = InvoiceUtls.getCustomerDetails(context, customerID).getString("LastName");
        }

        c.close();
        db.close();

        HttpUrl httpUrl = HttpUrl.parse(netPotential_FinanceDetails);
        HttpUrl.Builder finalUrlBuilder = httpUrl.newBuilder();
        finalUrlBuilder.addQueryParameter("firstname", firstname);
        finalUrlBuilder.addQueryParameter("lastname", lastname);
        finalUrlBuilder.addQueryParameter("streetaddress", address);
        finalUrlBuilder.addQueryParameter("city", city);
        finalUrlBuilder.addQueryParameter("state", state);
        finalUrlBuilder.addQueryParameter("zip", zip);
        finalUrlBuilder.addQueryParameter("phone", phone);
        finalUrlBuilder.addQueryParameter("email", email);
        finalUrlBuilder.addQueryParameter("otheraddress", otherAddress);
        finalUrlBuilder.addQueryParameter("orderId", invoiceNo);
        finalUrlBuilder.addQueryParameter("totalAmount", amount);

        Log.e("httpBuilder", finalUrlBuilder.toString());
        return finalUrlBuilder.toString();

    }

    /**
     * True only when every signature is absent or synced, the invoice has no unsynced cart or
     * payment rows, no linked report has a non-null WebSynchFlag, and the invoice flag is 1; a
     * missing invoice gives false.
     */
    public static boolean IsInvoiceSynched(Context context, String invoiceId) {

        SQLiteDatabase db = Utls.getDbObject(context);

        // Combines the sync state of the invoice with its signatures, cart items, payments and linked diagnostic reports
        String query = " SELECT ((CASE WHEN (SatisfactorySignature IS NULL OR SatisfactorySignature = '') THEN 1 ELSE SatisfactorySignatureSyncStatus END) AND " +
                "(CASE WHEN (AuthenticationSignature IS NULL OR AuthenticationSignature = '') THEN 1 ELSE AuthenticationSignatureSyncStatus END) AND " +
                "(CASE WHEN (ServiceAgreementSignature IS NULL OR ServiceAgreementSignature = '') THEN 1 ELSE ServiceAgreementSignatureSyncStatus END) AND " +
                "(CASE WHEN (Initials IS NULL OR Initials = '') THEN 1 ELSE InitialsSyncStatus END) AND " +
                "(CASE WHEN (SELECT COUNT(WebSynchFlag) FROM hvac_inv_invoice_cart Where InvoiceID = ? AND WebSynchFlag = 0) IS 0 THEN 1 ELSE 0 END) AND " +
                "(CASE WHEN (SELECT COUNT(WebSynchFlag) FROM hvac_inv_payment Where InvoiceID = ? AND WebSynchFlag = 0) IS 0 THEN 1 ELSE 0 END) AND " +
                "(CASE WHEN (SELECT COUNT(WebSynchFlag) FROM hvac_diag_report Where ReportID IN (SELECT DiagnosticID FROM hvac_diag_invoice_relation WHERE InvoiceID=?)) IS 0 THEN 1 ELSE 0 END) AND " +
                "WebSynchFlag ) AS WebSynchFlag " +
                " FROM hvac_inv_invoice_master WHERE InvoiceID=?";

        Cursor cursor = db.rawQuery(query, new String[]{invoiceId, invoiceId, invoiceId, invoiceId});

        boolean isSynced = false;

        if (cursor.moveToNext()) {
            isSynced = cursor.getInt(cursor.getColumnIndex("WebSynchFlag")) == 1 ? true : false;
        }

        Log.e("TAG Invoice", "IsSynced:" + isSynced + " " + query);

        cursor.close();
        db.close();

        return isSynced;
    }

    /**
     * Returns the term's name, or ""; the handle is closed afterwards.
     */
    public static String getBillingTermsName(Context context, String billingTermsId) {

        SQLiteDatabase db = Utls.getDbObject(context);

        Cursor cursor = db.rawQuery("SELECT  BillingTermName FROM hvac_inv_billing_terms Where BillingTermID = ?", new String[]{billingTermsId});
        String billingTermsName = "";
        if (cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                billingTermsName = cursor.getString(cursor.getColumnIndex("BillingTermName"));
            }
        }
        cursor.close();
        db.close();
        return billingTermsName;
    }

    // Get Repair Name
    public static String getRepairName(Context context, String id) {

        SQLiteDatabase db = Utls.getDbObject(context);

        Cursor cursor = db.rawQuery("SELECT  Name FROM repair_task Where ID = ?", new String[]{id});
        String billingTermsName = "";
        if (cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                billingTermsName = cursor.getString(cursor.getColumnIndex("Name"));
            }
        }
        cursor.close();
        db.close();
        return billingTermsName;
    }

    /**
     * Reads from esm_equipment_type when the table name matches that in any letter case, otherwise
     * from esm_complete_system_type; "" when not found.
     */
    public static String getEquipmentTypeName(Context context, String equipmentTypeTableName, String id) {

        SQLiteDatabase db = Utls.getDbObject(context);

        Cursor cursor = db.rawQuery(equipmentTypeTableName.equalsIgnoreCase("esm_equipment_type") ?
                "SELECT EqTypenName as Name FROM esm_equipment_type Where ID = ?" :
                "SELECT  CSTypeName as Name FROM esm_complete_system_type Where ID = ?", new String[]{id});
        String eqName = "";
        if (cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                eqName = cursor.getString(cursor.getColumnIndex("Name"));
            }
        }
        cursor.close();
        return eqName;
    }

    /**
     * True when the invoice has a linked report that is still unsynced.
     */
    public static boolean isDiagnosticLinkedToInvoice(Context context, String invoiceID) {

        SQLiteDatabase db = Utls.getDbObject(context);

        Cursor cursor = db.rawQuery("SELECT * FROM hvac_diag_invoice_relation AS tb1 JOIN hvac_diag_report AS tb2 ON tb1.DiagnosticID=tb2.ReportID WHERE InvoiceID=? AND tb2.WebSynchFlag=0", new String[]{String.valueOf(invoiceID)});
        int count = cursor.getCount();

        cursor.close();
        return count > 0;
    }

    // Gets the sales tax code of a customer location
    public static String getSalesTaxCodeFromCusLoc(Context context, String LocationID) {
        SQLiteDatabase db = Utls.getDbObject(context);

        String strQuery = "SELECT SalesTaxCode FROM hvac_customer_location WHERE LocationID = ?";

        Cursor cursor = db.rawQuery(strQuery, new String[]{LocationID});
        String salesTaxCode = "";
        if (cursor.moveToNext()) {
            salesTaxCode = cursor.getString(cursor.getColumnIndex("SalesTaxCode"));
        }
        // A NULL column becomes "" so callers can compare the code without a null check.
        if (salesTaxCode == null) {
            salesTaxCode = "";
        }
        cursor.close();
        return salesTaxCode;

    }

    /**
     * True when the customer has an invoice created before today, optionally limited to the
     * service location or, when a billing location is given, either location.
     */
    public static boolean isPastInvoiceExist(Context context, String customerId, String locationId, String billingLocationId) {

        SQLiteDatabase db = Utls.getDbObject(context);
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(customerId));
        String query = "SELECT InvoiceID FROM hvac_inv_invoice_master WHERE CustomerID=?";
        if (locationId != null && !locationId.isEmpty()) {
            if (billingLocationId == null) {
                query += " AND ServiceLocationID = ?";
                args.add(locationId);
            } else {
                query += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
                args.add(locationId);
                args.add(billingLocationId);
            }
        }

        // Date() keeps only the day, so invoices created earlier today do not count.
        query += " AND Date(CreatedDate) < '" + getCurrentDate() + "'";

        Cursor cursor = db.rawQuery(query, args.toArray(new String[0]));
        if (cursor.moveToNext()) {
            cursor.close();
            return true;
        }
        return false;
    }

    /**
     * Same test for customer notes, using NotesDate and the notes' LocationID.
     */
    public static boolean isPastCustomerNotesExist(Context context, String customerId, String locationId, String billingLocationId) {

        SQLiteDatabase db = Utls.getDbObject(context);
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(customerId));
        String query = "SELECT NotesID FROM hvac_customer_notes WHERE CustomerID = ?";

        if (locationId != null && !locationId.equals("")) {
            if (billingLocationId == null){
                query += " AND LocationID = ?";
                args.add(locationId);
            }else {
                query += " AND (LocationID = ? OR LocationID = ?)";
                args.add(locationId);
                args.add(billingLocationId);
            }
        }

        query += " AND Date(NotesDate) < '" + getCurrentDate() + "'";

        Cursor cursor = db.rawQuery(query, args.toArray(new String[0]));
        if (cursor.moveToNext()) {
            cursor.close();
            return true;
        }
        return false;
    }

    // Appends a red asterisk to each given label
    public static void setAsterisk(TextView... textViews) {
        // Html.fromHtml turns the font tag into a styled span, so only the asterisk shows in red.
        for (TextView view : textViews) {
            view.append(Html.fromHtml("<font color='red'>*</font> "));
        }
    }

    //To show tool tip on View
    public static void showToolTip(Context context, View anchor, int width, int height, int position, ArrowOrientation arrowOrientation, int bgColor, int textColor) {
        Balloon balloon = new Balloon.Builder(context)
                .setArrowSize(10)
                .setArrowOrientation(arrowOrientation)
                .setArrowPosition(0.5f)
                .setHeight(height)
                .setWidth(width)
                .setTextSize(14f)
                .setCornerRadius(4f)
                .setAlpha(0.9f)
                .setText(anchor.getTag().toString())
                .setTextColorResource(textColor)
                .setTextIsHtml(true)
                .setBackgroundColorResource(bgColor)
                .setPadding(4)
                .build();

        // 0 = top, 1 = right, 2 = bottom, 3 = left
        if (position == 0) {
            balloon.showAlignTop(anchor);
        } else if (position == 1) {
            balloon.showAlignRight(anchor);
        } else if (position == 2) {
            balloon.showAlignBottom(anchor);
        } else if (position == 3) {
            balloon.showAlignLeft(anchor);
        }
        balloon.dismissWithDelay(1000);
    }

    /**
     * The where clause must have exactly one placeholder, which id fills; returns the number of
     * updated rows.
     */
    public static int updateDb(Context context, String tableName, ContentValues cv, String where, String id) {
        SQLiteDatabase db = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        int update = db.update(tableName, cv, where, new String[]{id});
        return update;
    }

    /**
     * Returns the schedule's IsRecurAppt, or 0.
     */
    public static int checkIsRecurring(Context context, int scheduleId) {
        SQLiteDatabase db = Utls.getDbObject(context);
        int isRecurring = 0;
        Cursor cursor = db.rawQuery("Select IsRecurAppt from hvac_inv_schedule where ScheduleID='" + scheduleId + "'", null);
        if (cursor.moveToFirst()) {
            isRecurring = cursor.getInt(cursor.getColumnIndex("IsRecurAppt"));
        }
        cursor.close();
        return isRecurring;
    }

    /**
     * Permission strings hold one digit per flag; this reads index 3, so "1011" gives 1. A missing
     * row, a string that is too short or a non-digit keeps the default of 1.
     */
    public static int checkIsAllowTechScheduleAdd(Context context) {
        SQLiteDatabase db = Utls.getDbObject(context);
        int IsAllow = 1;
        Cursor cursor = db.rawQuery("Select Permission from hvac_tech_permission where Module='APP_APPOINTMENTS'", null);
        if (cursor.moveToFirst()) {
            try {
                IsAllow = Integer.parseInt(String.valueOf(cursor.getString(cursor.getColumnIndex("Permission")).charAt(3)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return IsAllow;
    }

    /**
     * Reads index 1 of the same permission, "1011" giving 0; defaults to 1.
     */
    public static int checkIsAllowTechScheduleEdit(Context context) {
        SQLiteDatabase db = Utls.getDbObject(context);
        int IsAllow = 1;
        Cursor cursor = db.rawQuery("Select Permission from hvac_tech_permission where Module='APP_APPOINTMENTS'", null);
        if (cursor.moveToFirst()) {
            try {
                IsAllow = Integer.parseInt(String.valueOf(cursor.getString(cursor.getColumnIndex("Permission")).charAt(1)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return IsAllow;
    }


    /**
     * Reads index 2 of the other-appointments permission; defaults to 0 when missing or
     * unreadable.
     */
    public static int checkIsAllowMultiTech(Context context) {
        SQLiteDatabase db = Utls.getDbObject(context);
        int IsAllow = 0;
        Cursor cursor = db.rawQuery("Select Permission from hvac_tech_permission where Module='APP_OTHER_APPOINTMENTS'", null);
        if (cursor.moveToFirst()) {
            try {
                IsAllow = Integer.parseInt(String.valueOf(cursor.getString(cursor.getColumnIndex("Permission")).charAt(2)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return IsAllow;
    }
    /**
     * Reads index 3 of the other-appointments permission; defaults to 0.
     */
    public static int checkIsAllowMultiTechScheduleAdd(Context context) {
        SQLiteDatabase db = Utls.getDbObject(context);
        int IsAllow = 0;
        Cursor cursor = db.rawQuery("Select Permission from hvac_tech_permission where Module='APP_OTHER_APPOINTMENTS'", null);
        if (cursor.moveToFirst()) {
            try {
                IsAllow = Integer.parseInt(String.valueOf(cursor.getString(cursor.getColumnIndex("Permission")).charAt(3)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return IsAllow;
    }

    /**
     * Reads index 1 of the other-appointments permission; defaults to 0.
     */
    public static int checkIsAllowMultiTechScheduleEdit(Context context) {
        SQLiteDatabase db = Utls.getDbObject(context);
        int IsAllow = 0;
        Cursor cursor = db.rawQuery("Select Permission from hvac_tech_permission where Module='APP_OTHER_APPOINTMENTS'", null);
        if (cursor.moveToFirst()) {
            try {
                IsAllow = Integer.parseInt(String.valueOf(cursor.getString(cursor.getColumnIndex("Permission")).charAt(1)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return IsAllow;
    }

    /**
     * Returns the schedule's IsGeneralAppt, or 0.
     */
    public static int checkIsGeneralAppointment(Context context, int scheduleId){
        SQLiteDatabase db = Utls.getDbObject(context);
        int isGeneralAppt = 0;
        Cursor cursor = db.rawQuery("Select IsGeneralAppt from hvac_inv_schedule where ScheduleID = '"+scheduleId+"'", null);
        if (cursor.moveToFirst()) {
            isGeneralAppt = cursor.getInt(cursor.getColumnIndex("IsGeneralAppt"));
        }
        cursor.close();
        return isGeneralAppt;
    }

    /**
     * True when the schedule's current status belongs to category 2; a missing schedule or status
     * gives false.
     */
    public static boolean checkIsGeneralAppointmentCompleted(Context context, int scheduleId){
        SQLiteDatabase db = Utls.getDbObject(context);
        int StatusCategoryID;
        Cursor cursor = db.rawQuery("Select schedule_status.StatusCategoryID from hvac_inv_schedule as schedule LEFT JOIN hvac_inv_schedule_status as schedule_status ON schedule.CurrentStatusID = schedule_status.StatusID  where  ScheduleID = '"+scheduleId+"'", null);
        if (cursor.moveToFirst()) {
            StatusCategoryID = cursor.getInt(cursor.getColumnIndex("StatusCategoryID"));
            if(StatusCategoryID == 2){
                return true;
            }
        }
        cursor.close();
        return false;
    }

    /**
     * Returns 2 when the local SMS count exceeds the subscription plus 20 (100 subscribed and 125
     * local gives 2), 1 when the location's cloud count is higher than the local count, otherwise
     * 0. At a primary location, logs without a location (ServLocPID 0) count too.
     */
    public static int getLoadType(Context context, String locationId, int customerPID, int locationPID, int subscribedSMS) {
        SQLiteDatabase db = Utls.getDbObject(context);
        Cursor cursor;
        int SMSCloud = 0;
        int isPrimary = 0;
        cursor = db.rawQuery("SELECT TextLogReportCloudCount,IsPrimary FROM hvac_customer_location WHERE LocationID = ?", new String[]{String.valueOf(locationId)});
        if (cursor != null && cursor.moveToFirst()) {
            SMSCloud = cursor.getInt(cursor.getColumnIndex("TextLogReportCloudCount"));
            isPrimary = cursor.getInt(cursor.getColumnIndex("IsPrimary"));
            cursor.close();
        }
        String query = "SELECT count(ID) FROM hvac_sms_log WHERE CusPID = '" + customerPID + "'";
        if (isPrimary == 1) {
            query += " AND (ServLocPID = '" + locationPID + "' OR ServLocPID='0')";
        } else if (locationPID != 0) {
            query += " AND ServLocPID = '" + locationPID + "'";
        }
        cursor = db.rawQuery(query, null);
        int SMSLocal = 0;
        if (cursor != null && cursor.moveToFirst()) {
            SMSLocal = cursor.getInt(0);
            cursor.close();
        }
        if (SMSLocal > (subscribedSMS + 20)) {
            return 2;
        } else if (SMSCloud > SMSLocal) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Same local count and threshold as getLoadType, taking the primary flag as an argument and
     * the caller's handle.
     */
    public static boolean isLocalCountGreaterThanLimit(SQLiteDatabase db, int customerPID, int locationPID, int subscribedSMS, int isPrimary) {
        Cursor cursor;
        String query = "SELECT count(ID) FROM hvac_sms_log WHERE CusPID = '" + customerPID + "'";
        if (isPrimary == 1) {
            query += " AND (ServLocPID = '" + locationPID + "' OR ServLocPID='0')";
        } else if (locationPID != 0) {
            query += " AND ServLocPID = '" + locationPID + "'";
        }
        cursor = db.rawQuery(query, null);
        int SMSLocal = 0;
        if (cursor != null && cursor.moveToFirst()) {
            SMSLocal = cursor.getInt(0);
            cursor.close();
            return SMSLocal > (subscribedSMS + 20);
        }
        return false;

    }
    /**
     * Checks for a system with the same name, ignoring letter case, at the customer's location; in
     * edit mode the system being edited is excluded. Any exception gives false.
     */
    public static boolean checkSystemNameExists(Context context, SQLiteDatabase db, Bundle data) {
        try {
            if(db==null) {
                db = Utls.getDbObject(context);
            }

            boolean editMode = data.getBoolean("editMode");
            Cursor cursor = db.rawQuery(editMode ?
                            "SELECT SystemID FROM hvac_diag_system WHERE LOWER(SystemName) = LOWER(?)" +
                                    " AND CustomerID =? AND LocationID = ? " +
                                    " AND SystemID != ?"
                            :
                            "SELECT SystemID FROM hvac_diag_system WHERE LOWER(SystemName) = LOWER(?)" +
                                    " AND CustomerID =? AND LocationID = ?" +
                                    " ",
                    editMode
                            ? new String[]{data.getString("SystemName"),data.getString("CustomerID"),data.getString("LocationID"),String.valueOf(data.getString("SystemID"))}
                            : new String[]{data.getString("SystemName"),data.getString("CustomerID"),data.getString("LocationID")});
            boolean b = false;
            if (cursor.getCount() > 0) {
                b = true;
            }
            cursor.close();
            return b;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return false;

    }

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
		// A flexible date becomes DATE(PeriodFrom, "+3 months"); when the pattern is not "month"
		// the unit is empty, DATE returns NULL, and the CASE turns that into "", which is skipped
		// later.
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
		// PeriodFrom must be "yyyy-MM-dd" text, since day, month and year are cut from fixed
		// positions.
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
	    		// The month-day part "-MM-dd" is moved into PeriodFrom's year to compare with the
	    		// start date.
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
				   	// The unpadded month and day, such as "2024-5-10", still parse because
				   	// SimpleDateFormat accepts single digits for numeric fields.
				   	String str2 = String.valueOf(year) + "-" + month + "-" + day;
				   	Date d2 = formatter.parse(str2);
	
				   	// A date on or before the start moves the first tune-up to next year; a later
				   	// date keeps it in the start year. PeriodFrom 2024-05-10 with two years gives
				   	// 2025-03-01 and 2026-03-01 for a March 1 tune-up, but 2024-09-01 and
				   	// 2025-09-01 for September 1.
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
	
					// Both loop bounds give Years tune-ups: days 0 to Years − 1 when starting this
					// year, and 1 to Years when starting next year.
					while(temp3 ? days < year_diff : days <= year_diff) //Iterates till the no.of years instructs b/w Period form and Period to
					{
						int n = 0;
						// A flexible tune-up without an offset starts in the start year and steps
						// one year at a time through j.
						if(!temp3 && flexDatNum==0 && dateType.equalsIgnoreCase("Flexible"))  // flexible tune-ups without an offset start in the Period From year
							{
								n= year + j;
								j++;
							}
						else if(d1.equals(d2) && !dateType.equalsIgnoreCase("Flexible"))
						{
							n= (year+days-1);
						}
						else
						{
							n= (year+days);
						}
						
						// A February 29 date in a year not divisible by four becomes March 1 of
						// that year.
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
						String sysDateSvcAgr= sysId+"|"+new_date;
						//detect if already sync and tuneup is already exist.
						String tuneUpId =UUID.randomUUID().toString();
						// Existence is checked by agreement, date and label, so running again for
						// the same agreement adds nothing twice.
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
	 * True when a tune-up with the same agreement, date and label exists.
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
	 * True when the day has a displayed schedule with DataStatus 2 for this technician, or for all
	 * schedule technicians when multi-tech display is on and allowed. Cancelled calls are excluded
	 * unless the dealer shows them, and a past day other than today must fall within the
	 * technician's past-day window.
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
	/**
	 * Same test for the technician's own schedules only, with no past-day window; null means
	 * today.
	 */
	public static boolean checkScheduleAvailableForTec(Context context, Calendar calNow) {
	boolean isScheduleAvailable = false;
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
		if(dB == null || !dB.isOpen())
		    dB = context.openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
		
		String selectSQL = "SELECT PropEqID FROM esm_proposal_equipment WHERE IsRepairTaskIncluded = 0 AND ProposalOptionID=?";
		Cursor c = dB.rawQuery(selectSQL, new String[]{String.valueOf(optionID)});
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
		// Writes an unsynced log row for the current dealer and technician; missing bundle keys
		// default to "" or "0", and any failure is printed and ignored.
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
	 	 * Turns placeholder words back into characters; the spaced form is replaced first so both
	 	 * surrounding spaces go: "it replacesinglequote s" becomes "it's" and "a replacebreak b"
	 	 * becomes "a\r\nb".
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
	 * Returns the customer's location flagged IsBilling, or "".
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
		if(c.getCount()>0 && c.moveToNext()){
			invoiceStatusNew = c.getString(c.getColumnIndexOrThrow("CustomStatusName"));
		}else
			invoiceStatusNew = InvStatus;
		c.close();
		return invoiceStatusNew;
	}
	
	/**
	 * True when the customer has an agreement covering today that is neither cancelled nor
	 * deleted; Date('now') is evaluated by SQLite in UTC.
	 */
	public static boolean hasActiveServiceAgreementForCustomer(Context con,String CustomerID)
	{
		SQLiteDatabase dB=Utls.getDbObject(con);
		String selectSQL="SELECT ServiceAgreementID FROM hvac_inv_customer_service_agreement" +
			 " WHERE CustomerID = ?" +
			" AND Date(PeriodFrom) <= Date('now') AND Date(PeriodTo) >= Date('now') AND IsCancelled = 0 AND IsDeleted = 0";
	    Cursor cursor=dB.rawQuery(selectSQL, new String[]{String.valueOf(CustomerID)});
		boolean isExists=cursor.moveToFirst();
		cursor.close();
		return isExists;
	}

	/**
	 * Like getServiceAgreementID, but it checks only customer agreements, not cart lines, using
	 * the device's local date.
	 */
	public static String getServiceAgreementIdIfExist(Context con,String sysID)
	{
		String ServiceAgreementID = "";
		String currentDate=getCurrentDate();
		SQLiteDatabase dB=Utls.getDbObject(con);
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
		 if(cursor.moveToNext()){
			 // Besides the status, IsComplete is reset to 0 so the invoice counts as open again in
			 // queries such as getInvoiceNo.
			 String	invoiceUpdateSql="UPDATE hvac_inv_invoice_master SET InvoiceStatus = 'Complete & Not Paid' , IsComplete = '0' WHERE InvoiceID = ?";
		          db.execSQL(invoiceUpdateSql, new Object[]{String.valueOf(invoiceId)});
		          cursor.close();
		 	  	  }
		 
	cursor.close();
		
	}

    /**
     * Returns the tag permission string, or "0000" when the row is missing or unreadable.
     */
    public static String getTechTagPermission(Context ctx) {
	SQLiteDatabase dB = Utls.getDbObject(ctx);
	String selectQuery = "Select Permission from hvac_tech_permission where Module='TAG_PERMISSION'";
	Cursor cursor = dB.rawQuery(selectQuery, null);
	String techTagPermission;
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

	// Stores the tag relation and its log entry in the local database.
	public static void addTagsToDB(Context mContext,JSONObject tagObject, String ModulePrimaryID, String ModulePrimaryUUID, String Module) {

		try {


			String TagRelationUUID = UUID.randomUUID().toString();
			ContentValues cv = new ContentValues();
			cv.put("ID", 0);
			cv.put("TagRelationID", TagRelationUUID);
			cv.put("Module", Module);

			cv.put("TagID", tagObject.getString("ID"));
			cv.put("ModulePrimaryID", ModulePrimaryID);
			cv.put("ModulePrimaryUUID", ModulePrimaryUUID);
			cv.put("DealerID", Dealer.getInstance(mContext).getID());
			cv.put("CreatedDate", getCurrentDateTime());
			cv.put("EditedDate", getCurrentDateTime());
			cv.put("AddByID", Technician.getInstance(mContext).getID());
			cv.put("AddByUName", Technician.getInstance(mContext).getName());
			cv.put("WebSyncFlag", 0);
			Utls.getDbObject(mContext).insert("hvac_tag_relation", "", cv);

			ContentValues cvLOg = new ContentValues();
			cvLOg.put("ID", 0);
			cvLOg.put("LogUUID", UUID.randomUUID().toString());
			cvLOg.put("DealerID", Dealer.getInstance(mContext).getID());
			cvLOg.put("TagID", tagObject.getString("ID"));
			cvLOg.put("Module", Module);
			cvLOg.put("ModulePrimaryID", ModulePrimaryID);
			cvLOg.put("ModulePrimaryUUID", ModulePrimaryUUID);
			cvLOg.put("LogComment", "");
			cvLOg.put("UserID", Technician.getInstance(mContext).getID());
			cvLOg.put("CreatedDate", getCurrentDateTime());
			cvLOg.put("EditedDate", getCurrentDateTime());
			cvLOg.put("WebSyncFlag", 0);

			Utls.getDbObject(mContext).insert("hvac_tag_relation_log", "", cvLOg);

		} catch (Exception e) {
			e.printStackTrace();
		}


}

	public static Bundle getDefaultDiagnosticDetails(Context mContext) {

		return null;
	}

 // Underlines every occurrence of strUnderline; the correction factors adjust the start index and span length.
 public static void setUnderLineText(TextView mText , String strUnderline, int correctionFactorText1, int correctionFactorText2) {
			// The first index is only a not-found guard; the loop searches again from the last
			// match plus one, so every occurrence is underlined, for example both copies of
			// "Terms" in "Terms and Terms" with corrections 0 and 0. Each span ends at index plus
			// textLength, which must stay within the text.
			String fullText = mText.getText().toString();
			int index = fullText.indexOf(strUnderline, 0) - correctionFactorText1;
			int textLength = strUnderline.length() + correctionFactorText2;

			final SpannableString mString = new SpannableString(mText.getText());

			int currParsePosition = 0;
			while (currParsePosition < fullText.length() && index != -1) {
				index = fullText.indexOf(strUnderline, currParsePosition);
				if (index == -1) {
					break;
				}

				UnderlineSpan mSpan = new UnderlineSpan();
				mString.setSpan(mSpan, index, index + textLength,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mText.setText(mString, TextView.BufferType.SPANNABLE);
				currParsePosition = index + 1;
			}
	
	}
 /**
  * Sorts tune-up dates in ascending order; equal dates, or a date that could not be read on the
  * left side, compare as 0.
  */
 public static class DateComparator implements Comparator<SaTuneUpDates>{

		@Override
		public int compare(SaTuneUpDates lhs, SaTuneUpDates rhs) {
			
			Date d1=null, d2=null;
			try
			{
			 d1= lhs.getDate();
			 d2=rhs.getDate();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			if(d1!=null && !(d1.before(d2)) && d1.after(d2))
			{
				return 1;
			}
			
			
			else if(d1!=null && !(d1.after(d2)) && d1.before(d2))
			{
				return -1;
			}
			return 0;
			
		}
	 
	 }
    
}

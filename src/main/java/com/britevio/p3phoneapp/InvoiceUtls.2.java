package com.britevio.p3phoneapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import com.britevio.control.util.ESMUtils;
import com.britevio.ppp.Temp.LicenceType;
import com.britevio.ppp.Webservices.UpdateInvoiceProposalCount;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import java.util.ArrayList;
import java.util.UUID;

public class InvoiceUtls {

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
            Cursor cursr2 = testadapter.getTechnician();
            // The cursor is read without moveTo, so this depends on getTechnician returning a
            // cursor already positioned on a row.
            int techID = cursr2.getInt(cursr2.getColumnIndex("ID"));
            String techNam = cursr2.getString(cursr2.getColumnIndex("Name"));
            testadapter.close();
            getCustomerID(ctx);
            Bundle addr2 = getDefaultAddressDetails(ctx);//Service Address
            Bundle addr1 = getBillingAddressDetails(ctx);//Billing Address
           Bundle esmCustDetails=getCustomerDetails(ctx,customerID);  
            Bundle dealerDetails=getDealerDetails(ctx);
            ArrayList<String> arrBillingTermes=getBillingTerms1(ctx,customerID);
            String billingTermsName = arrBillingTermes.get(0);
            // This runs the billing-terms lookup a second time; index 1 is the BillingTermID. Both
            // calls return a two-element list on every path, so get(0) and get(1) do not fail.
            String billingTermsID1 = getBillingTerms1(ctx,customerID).get(1);
            int regularDiagFee = 0;
            int preferredDiagFee = 0;
            String invID = UUID.randomUUID().toString();

            Log.i("InvoiceID4", "InvoiceID" + invID);
            Log.i("InvoiceID5", "InvoiceID" + invID + ":InvoiceNo");

            String prefCol = getPrefferredAmountLabel(ctx);
            int ScheduleID = getScheduleID(ctx,customerID,addr2.getString("LocationID"));
            Bundle Diagnosticdata = getDefaultDiagnosticFeeBundle(ctx,ScheduleID);

            Diagnosticdata.getFloat("RegDiagFee");
            Diagnosticdata.getFloat("PrefDiagFee");

            ContentValues initialValues = new ContentValues();
            initialValues.put("InvoiceID", invID);//Primary Key GUID
            initialValues.put("TechnicianID", techID);
            initialValues.put("TechnicianName", techNam);//Name of technician from technician table

            initialValues.put("CustomerID", customerID);

            if (isCustomerAvailable(ctx, customerID)) {
                initialValues.put("CustomerName", esmCustDetails.getString("CustomerName"));
                initialValues.put("Phone", esmCustDetails.getString("Phone"));

                initialValues.put("Email", esmCustDetails.getString("Email"));

                    // The billing address (addr1) fills the plain address columns, and the service
                    // address (addr2) fills the ServiceAddr* columns.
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

                // ESM licences always use the "Single" template. Other licences take the
                // customer's own template.
                if (Dealer.getInstance(ctx).getLicenceType() == LicenceType.ESM)
                    initialValues.put("TemplateType", "Single");
                else
                    initialValues.put("TemplateType", esmCustDetails.getString("TemplateType"));
            } else {
                //Customer not available: take customer and address details from the proposal
                Cursor proposalCursor = db.rawQuery("SELECT * FROM esm_proposal_master WHERE ProposalID = ?",
                        new String[]{String.valueOf(proposalID)});
                // If no proposal matches, the customer, billing and service address columns are
                // left out of the insert entirely.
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

      
        initialValues.put("LastSyncDate", addr2.getString("InvoiceLastSyncDate"));
        initialValues.put("ServiceAgreementName", dealerDetails.getString("Service_Agreement_Name"));
        initialValues.put("PreferredColumnLabel", prefCol);
        initialValues.put("DiagnoticFeeLabel", "No DiagnosticFee");
        // Both fees are still 0 at this point. The values read from Diagnosticdata above are
        // discarded, so every new invoice is saved with no diagnostic fee, which matches the "No
        // DiagnosticFee" label.
        initialValues.put("DiagnosticFee", regularDiagFee);
        initialValues.put("PrefDiagFee", preferredDiagFee);
        initialValues.put("RegDiagFee", regularDiagFee);

        initialValues.put("InvoiceStatus", "Work Authorized");//Every new invoice starts as "Work Authorized"


        String CurrentDateTime = getCurrentDateTime();
        initialValues.put("CreatedDate", CurrentDateTime);
        initialValues.put("ScheduleID", ScheduleID);
        
        Bundle prpsalSalesTax = ESMUtils.getProposalSalesTax(ctx, proposalID);
        // A SalesTaxPID of 0 means the proposal has no sales tax, so the tax columns are left out.
        if (prpsalSalesTax.getInt("SalesTaxPID") != 0) {
            initialValues.put("SalesTaxID", prpsalSalesTax.getInt("SalesTaxPID"));

            initialValues.put("SalesTaxCode", prpsalSalesTax.getString("SalesTaxCode"));

            initialValues.put("SalesTaxPercentage", prpsalSalesTax.getFloat("SalesTaxRate"));

            initialValues.put("SalesTaxDescription", prpsalSalesTax.getString("SalesTaxDesc"));

        }

        // This value is overwritten by nothing later. DiagnosticRefNo is built separately below,
        // while the report IDs go only to the relation table and the log.
        String diagReportID = "55";
        initialValues.put("DiagnosticReportID", diagReportID);
        
        initialValues.put("BillingTerms", billingTermsName);
        initialValues.put("BillingTermsID", billingTermsID1); 
        
        initialValues.put("PONumberLabel", dealerDetails.getString("PONumberLabel"));
        ArrayList<Bundle> arrData = getDiagnosticsRelatedToInvoice(ctx, customerID, addr2.getString("LocationID"));
        String diagnosticRefNo = "", diagReportIDS = "";
        int count = arrData.size();
        Log.i("diagnosticRefNo-count", count + "");
        for (int i = 0; i < count; i++) {
            Bundle tmp = arrData.get(i);
            String repId = tmp.getString("ReportID") == null ? "" : tmp.getString("ReportID").trim();
            String refID = tmp.getString("DiagnosticRefNo") == null ? "" : tmp.getString("DiagnosticRefNo").trim();

            // A separator is added only once the string is non-empty, so there is no leading
            // comma. For example, refs "A" and "B" give "A,B". An empty refID still adds a comma,
            // so "A", "", "B" gives "A,,B".
            diagnosticRefNo += diagnosticRefNo.equals("") ? "" : ",";//Reference numbers concatenated with ","
            diagnosticRefNo += refID;
            diagReportIDS += diagReportIDS.equals("") ? "" : ",";//ReportId concatenated with ","
            diagReportIDS += repId;
            Log.i("diagnosticRefNo", "diagnosticRefNo-" + refID + "-DiagnosticReportID-" + diagReportIDS);
            // Rows without a ReportID still take part in the joined strings, but they get no
            // relation row.
            if (repId.isEmpty()) {
                continue;
            }
            String id = UUID.randomUUID().toString();//UUID for relation table
            ContentValues cv = new ContentValues();
            cv.put("DiagInvRelationID", id);
            cv.put("InvoiceID", invID);
            cv.put("DiagnosticID", repId);
            // Relation rows are inserted before the invoice master row. If the master insert at
            // the end fails, these rows are left pointing at an InvoiceID that does not exist.
            db.insert("hvac_diag_invoice_relation", null, cv);//Storing in Relation table
        }
        
        initialValues.put("DiagnosticRefNo", diagnosticRefNo);
            String invNum = "";
            // For any invType other than NEXT or LAST, no InvoiceNo is stored and no counter is
            // changed.
            if (invType.equals("NEXT")) {
                LogUtils.saveTechnicianLog(ctx, "Invoice", "Click-Invoice-New", "Use Last invoice No/Use Next Invoice NO/Cancel", "Use Next Invoice NO", "User selection");
                invNum = getNewInvoiceNumber(ctx, techID);
                initialValues.put("InvoiceNo", invNum);
                // Runs only on the NEXT path, after getNewInvoiceNumber has read the old count, so
                // the number written to this invoice is the count plus one and the stored counter
                // now equals it. A later LAST call then returns this same number.
                db.execSQL("UPDATE technician SET InvoiceRefCount = InvoiceRefCount + 1");
               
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
            // If the schedule has several rows, the last row read wins. With no rows, the defaults
            // 0 and "" are stored.
            Cursor cursor = db.rawQuery("SELECT ServiceCallTypeID,PONumber,PONumberLabel FROM hvac_inv_schedule where ScheduleID = '" + ScheduleID + "'", null);

            while (cursor.moveToNext()) {
                serviceCallTypeId = cursor.getInt(cursor.getColumnIndex("ServiceCallTypeID"));
                poNum = cursor.getString(cursor.getColumnIndex("PONumber"));
                poNumberLbl = cursor.getString(cursor.getColumnIndex("PONumberLabel"));
            }

            cursor.close();
        
        initialValues.put("ServiceCallTypeID", serviceCallTypeId);
        initialValues.put("PONumber", poNum);
        // The schedule's label replaces the dealer's PONumberLabel only when it is non-empty.
        if(poNumberLbl!=null && !poNumberLbl.isEmpty())
            initialValues.put("PONumberLabel", poNumberLbl);
        initialValues.put("CreatedVersionNumber", "9.05");
        initialValues.put("AddByID", Technician.getInstance(ctx).getID());
        initialValues.put("AddByUName", Technician.getInstance(ctx).getName());
        initialValues.put("EditByID", Technician.getInstance(ctx).getID());
        initialValues.put("EditByUName",Technician.getInstance(ctx).getName());
      // Default repair financing option
        if (Dealer.getInstance(ctx).getIsDisplayRepairFinancing() == 1) {
            Cursor bundle = db.rawQuery("SELECT company.ID AS cID,company.CompanyName,program.ID AS pID,program.ProgramName,option.ID,option.CompID,option.ProgramID,option.OptionName,option.Term, option.ProductCode,option.InterestRate,option.MthlyPaymtCalc,option.DealerCost FROM esm_financing_option AS option JOIN esm_financing_company AS company ON option.CompID = company.ID JOIN esm_financing_program AS program ON option.ProgramID= program.ID WHERE option.IsRepairFinanceDefault=1 AND company.IsRepairFinanceDefault=1", null);
            // Only the first matching default option is used. If there is none, the financing
            // columns, including IsFinanceApplicable, are left unset.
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

        // insert returns -1 on failure. That result is only logged, and invID is returned anyway.
        long s = db.insert("hvac_inv_invoice_master", null, initialValues);//Inserting into Invoice table
        Log.i("InvoiceNo", "s-" + s);
        // All five log entries below share this one ID, so they can be grouped as a single create
        // action.
        String UUID5 = UUID.randomUUID().toString();
            String riID="";
            // For any other invDetails value, riID stays "".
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
            
            // The extra counter updates happen only when a new number was consumed. The LAST path
            // reuses a number and changes no counters.
            if(invType.equals("NEXT")){
                updateDiagAndInvoiceCount(ctx);
                 updateInvoiceProposalCounter(ctx);
            }
        return invID;
    }
    
    
    public static String getNewInvoiceNumber(Context ctx, int techID) {
        SQLiteDatabase db = Utls.getDbObject(ctx);
        String techInitial = "";
        String cnt = null;
        // Fallback when the technician table is empty. techInitial is still "" here, so the result
        // is "1000".
        String invNo = techInitial + "" + 1000;
        String query = "SELECT TechInitial, InvoiceRefCount FROM technician";
        Cursor cursor = db.rawQuery(query, null);

        // Only the first technician row is read, and techID is not used to pick it.
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();

            techInitial = cursor.getString(cursor.getColumnIndex("TechInitial"));
            // A null initial becomes "" so the number never starts with the text "null".
            if (techInitial == null) {
                techInitial = "";
            }
            // The stored count plus one, padded to at least four digits. For example,
            // InvoiceRefCount 41 and TechInitial "JS" give "JS0042", and a count of 12345 gives
            // "JS12346" with no truncation. The counter itself is only incremented by the caller.
            cnt = String.format("%04d", (cursor.getInt(cursor.getColumnIndex("InvoiceRefCount")) + 1));
            invNo = techInitial + cnt;
        }

        cursor.close();

        return invNo;
    }

    public static String getLastInvoiceNumber(Context ctx, int techID) {
        SQLiteDatabase db = Utls.getDbObject(ctx);
        String techInitial = "";
        String cnt = null;
        // Same fallback as getNewInvoiceNumber: "1000" when the technician table has no rows.
        String invNo = techInitial + "" + 1000;
        String query = "SELECT TechInitial, InvoiceRefCount FROM technician";
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.getCount() != 0) {
            cursor.moveToFirst();

            techInitial = cursor.getString(cursor.getColumnIndex("TechInitial"));
            if (techInitial == null) {
                techInitial = "";
            }
            // Unlike getNewInvoiceNumber there is no +1 here, so this returns the number most
            // recently handed out by NEXT. For example, an InvoiceRefCount of 41 with initial "JS"
            // gives "JS0041".
            cnt = String.format("%04d", (cursor.getInt(cursor.getColumnIndex("InvoiceRefCount"))));
            invNo = techInitial + cnt;
        }

        cursor.close();

        return invNo;
    }

    // Returns billing term name and ID of the customer, falling back to "Due on Receipt"
     public static ArrayList<String> getBillingTerms1(Context ctx,String customerID) {
         ArrayList<String> billingTerm= new ArrayList<String>() ;
        SQLiteDatabase db = Utls.getDbObject(ctx);
        
        String billingTermsQuery = " SELECT tb2.BillingTermName,tb1.CustomerID,tb1.BillingTermID  " +
                " FROM Hvac_customer as tb1  " +
                " INNER JOIN hvac_inv_billing_terms as tb2  " +
                " ON tb1.BillingTermID= tb2.BillingTermID  " +
                " WHERE CustomerID=?";
        Cursor cursor = db.rawQuery(billingTermsQuery, new String[]{String.valueOf(customerID)});

        if (cursor.moveToNext()) {
            
             // The ternary gives the same value either way, so the stored name is just
             // BillingTermName.
             billingTerm.add( "Due on Receipt".equals(cursor.getString(cursor.getColumnIndexOrThrow("BillingTermName")))?"Due on Receipt":cursor.getString(cursor.getColumnIndexOrThrow("BillingTermName")));
             billingTerm.add(cursor.getString(cursor.getColumnIndexOrThrow("BillingTermID")));

        }else{
            
        // The first cursor is closed here because it is about to be replaced. The cursor closed at
        // the end of the method is always the one still open.
        cursor.close();
        billingTermsQuery = " SELECT BillingTermName,BillingTermID  " +
                " FROM hvac_inv_billing_terms  " +
                " WHERE BillingTermID = 1 OR lower(BillingTermName) = lower('Due on Receipt')";
        cursor = db.rawQuery(billingTermsQuery, null);
        if (cursor.moveToNext()) {
             billingTerm.add("Due on Receipt".equals(cursor.getString(cursor.getColumnIndexOrThrow("BillingTermName")))?"Due on Receipt":cursor.getString(cursor.getColumnIndexOrThrow("BillingTermName")));
             billingTerm.add(cursor.getString(cursor.getColumnIndexOrThrow("BillingTermID")));
        }else{
            
            // This hard-coded pair is used when neither the customer's term nor a default term
            // exists in the table, so callers always get a name and an ID.
            billingTerm.add("Due on Receipt");
            billingTerm.add("1");
        }
        
        }
        cursor.close();
        return billingTerm;
    }
}

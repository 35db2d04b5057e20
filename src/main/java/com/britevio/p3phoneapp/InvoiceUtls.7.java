package com.britevio.p3phoneapp;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import com.britevio.ppp.model.singleton.Dealer;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Database helpers for invoices.
 */
public class InvoiceUtls {

	/**
	 * Links a diagnostic to the invoice ID held in preferences. It does nothing when the
	 * diagnostic, the customer or the stored invoice ID is blank.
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
					// The existence check keeps at most one relation row for each invoice and
					// diagnostic pair.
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
	 * Stores the comma-joined distinct reference numbers of all linked diagnostics on the invoice.
	 * It marks the invoice as edited and clears WebSynchFlag so that it is synced again.
	 */
	public static void updateDiagReferenceNo(Context ctxt,String InvoiceID)
	{
		// An empty ID falls back to the current invoice from getInvoiceID.
		if(InvoiceID==null || InvoiceID.isEmpty()){
			InvoiceID=InvoiceUtls.getInvoiceID(ctxt);
		}
		
		SQLiteDatabase db = Utls.getDbObject(ctxt);
		String DiagnosticRefNo="";
		
		String sql = "SELECT Group_Concat(DISTINCT  report.DiagnosticRefNo) AS DiagnosticRefNo FROM hvac_diag_invoice_relation AS reltn JOIN hvac_diag_report AS report ON reltn.DiagnosticID = report.ReportID "
				+ " WHERE reltn.InvoiceID = ?";
		Cursor cur = db.rawQuery(sql, new String[]{String.valueOf(InvoiceID)});
		if(cur != null && cur.moveToFirst()){
			// With no linked diagnostics, Group_Concat yields NULL, so NULL is stored.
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
	 * Lists today's diagnostics for this technician, customer and location with tempStatus 0 or 2,
	 * one row per reference number. Any failure is swallowed and yields the rows gathered so far.
	 */
	public static ArrayList<Bundle> getDiagnosticsRelatedToInvoice(Context context,String CustomerID,String LocationID)
	{
		ArrayList<Bundle> DiagnosticsRelatedToInvoice = new ArrayList<Bundle>();

		if(CustomerID != null && LocationID != null && !CustomerID.trim().isEmpty() && !LocationID.trim().isEmpty()){
			try{

				TestAdapter tadepter = new TestAdapter(context);
				tadepter.open();
				Cursor test_cur = tadepter.getTechnician();


				// This reads the technician cursor without moving it first.
				int TechnicianID = test_cur.getInt(test_cur.getColumnIndex("ID"));

				tadepter.close();

				String currentDate = getCurrentDate();

				SQLiteDatabase db = Utls.getDbObject(context);

				// Relation rows with an empty invoice or diagnostic ID are removed before the
				// join.
				db.delete("hvac_diag_invoice_relation", "InvoiceID = '' OR DiagnosticID = ''", null);
				String sql = "SELECT ReportID,DiagnosticRefNo FROM hvac_diag_report diag " +
						"LEFT JOIN hvac_diag_invoice_relation relation ON relation.DiagnosticID = diag.ReportID " +
						"WHERE (diag.tempStatus = 0 OR diag.tempStatus=2)  AND diag.TechnicianID = ? " +
						"AND diag.CustomerID = ? AND diag.LocationID = ? AND diag.CreatedDate LIKE ? Group By DiagnosticRefNo ";

				// CreatedDate is matched by prefix against the string from getCurrentDate.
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
	 * Resolves the invoice's sales tax. When tax is enabled and the invoice has no code, the code
	 * is taken from the service location. The result is written back unless the invoice came from
	 * an ESM proposal.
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
	 * Returns zero and null defaults when no invoice row matches. Callers get a Bundle in every
	 * case.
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
	 * Returns the tax and taxable totals for the charged, preferred and regular prices, as
	 * percentages of line totals. For example, a line total of 200 at 7.5% gives 15. All six
	 * values are 0 when the dealer has sales tax off.
	 */
	public static Bundle calculateSalesTax(Context context, String InvoiceID) {
		Bundle salesTaxSettings = getDealerSalesTaxSettings(context);
		boolean isDisplaySalesTax = false;

		// This throws if getDealerSalesTaxSettings returns null, unlike checkSalesTaxInInvoice,
		// which checks for null.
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
		// This call may also write the resolved sales tax back onto the invoice master.
		Bundle saletaxMaster = checkSalesTaxInInvoice(context, InvoiceID);

		String SalesTaxCode = saletaxMaster.getString("SalesTaxCode");
		float SalesTaxPercentage = saletaxMaster.getFloat("SalesTaxPercentage");
		String STApplicableOnly = saletaxMaster.getString("STApplicableOnly");
		String SalesTaxApplicableFor = saletaxMaster.getString("SalesTaxApplicableFor");

		Log.d("calculateSalesTax", "SalesTaxCode = "+SalesTaxCode);
		Log.d("calculateSalesTax", "SalesTaxApplicableFor = "+SalesTaxApplicableFor);
		
		// Nulls are turned into empty strings so the equals comparisons below cannot throw.
		SalesTaxCode = (SalesTaxCode == null) ? "" : SalesTaxCode.trim();
		STApplicableOnly = (STApplicableOnly == null) ? "" : STApplicableOnly.trim();
		SalesTaxApplicableFor = (SalesTaxApplicableFor == null) ? "" : SalesTaxApplicableFor.trim();

		float taxPrice = 0, taxPreffered = 0, taxRegular = 0, taxableRegularPrice = 0;
		float taxablePrice = 0, taxablePrefferedPrice = 0;
		// Tax applies selectively only when both the code and the applicable-only rule are
		// non-empty. Otherwise every taxable item is taxed at its full price.
		boolean isSalesTaxApplicable = (SalesTaxCode.isEmpty() || STApplicableOnly.isEmpty()) ? false : true;

		boolean isSalesTaxOnService = (SalesTaxApplicableFor.equals("BOTH") || SalesTaxApplicableFor.equals("SA")) ? true : false;

		boolean isSalesTaxOnDiagnostic = (SalesTaxApplicableFor.equals("BOTH") || SalesTaxApplicableFor.equals("DIAGFEE")) ? true : false;


		// These four rules include labor, so under them items of type 5 are taxed at their full
		// price.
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
			// The item type is derived in this order: "Service Agreement" gives 2, then "On the
			// Fly" or a nonzero TaskIDFK gives 0, and anything else gives 5. A null ItemType
			// column throws here.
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

			// Each total only takes the item when its own price column is nonzero. A declined item
			// reads 0 from the CASE columns, so it adds nothing even where a portion was computed.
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

		// The diagnostic fee is taxed when the dealer applies tax to DIAGFEE or BOTH and the
		// invoice flag is -1 or 1. The fee amounts are then added to both the tax and the taxable
		// totals.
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

}

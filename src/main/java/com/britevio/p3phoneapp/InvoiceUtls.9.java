package com.britevio.p3phoneapp;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.britevio.control.util.ESMUtils;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

public class InvoiceUtls {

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
		
		// A custom option that has no equipment is billed as a repair task instead of a
		// new-equipment install.
		if(IsCustom == 1 && !checkIfEquipmentExistInOption(ctx,OptionID))
		{
			desc = "Repair Task for Proposal #"+proposalNo+".  Please see the proposal for more details.";
			Task_ID = "ProposalRepair";
		}
		
		SQLiteDatabase db =  ctx.openOrCreateDatabase("hvac", ctx.MODE_PRIVATE, null);
		ContentValues CartValues = new ContentValues();

		// Uses the customer's most recently created active system at this location; if there is
		// none, a system named after the current year is created, e.g. "New System 2024" when run
		// in 2024.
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
		
		// When the option has a repair task, its equipment's system replaces the one found above.
		// If the join finds no row, the earlier system is kept.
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
		
		// With tax applied and no price override in the option, the line carries the subtotal; any
		// financing cost or cash discount goes on a separate cart line further down instead of
		// being folded into this price.
		if(IsApplyTaxESM == 1 && !ESMUtils.isPriceOverridedInOption(ctx, OptionID)){
			CartValues.put("PreferredPrice", Utls.roundOffNumber(subTotal));
			CartValues.put("RegularPrice", Utls.roundOffNumber(subTotal));
			CartValues.put("PremiumPrice", Utls.roundOffNumber(subTotal));
			CartValues.put("SA_PreferredPrice", Utls.roundOffNumber(subTotal));
			CartValues.put("Price", Utls.roundOffNumber(subTotal));
		}
		else{
			
			// Modes 1 and 2 both use the finance price; a mode other than 0, 1 or 2 leaves the
			// price columns unset unless the cash rule below applies.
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

			// Runs after the display-mode branches, so a cash-only proposal or a cash payment
			// (paymentType 1) overwrites any finance price set above; the cash price wins whatever
			// isDisplayCashOrFinance says.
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
		// quantity is always 1 here, so the main line is first in the list order.
		CartValues.put("CartListOrder", quantity);

		
		// Only the main line follows the ESM tax flag; every extra line below is forced
		// non-taxable.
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
			// Financing cost line: only for a financed proposal whose discount/rebate setting is
			// 1, shown in finance mode and not paid in cash. It reuses CartValues from the main
			// line, so system, invoice and audit columns carry over and only the listed fields
			// change.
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
			
			// Cash discount line: financed proposal, discount/rebate setting 0, display mode 1 and
			// a cash payment. The amount is negated so it lowers the invoice total, e.g. a
			// discount of 150.00 becomes a line of -150.00.
			if((isFinancing == 1) && (ESMUtils.getApplyDiscRebateTo(ctx, ProposalID) == 0) && (isDisplayCashOrFinance==1) && paymentType == 1)
			{
				String cashDiscountLableName = null;
				cashDiscountLableName = ESMUtils.getProposalCustomLabels(ctx, ProposalID).getString("CashDiscountCustomLabel");
				// A missing or empty custom label falls back to the default wording.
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
		
		
		
		
		if(Dealer.getInstance(ctx).getIsRebateToInvoice()== 1)
		{
			Cursor rebateCursor = db.rawQuery("SELECT RebateName,RebateDiscAmount FROM esm_proposal_option_rebate WHERE  ProposalOptionID = ? AND IsDeclined = '0'", new String[] { String.valueOf(OptionID) });
			while(rebateCursor.moveToNext())
			{
				
				String rebateName = rebateCursor.getString(rebateCursor.getColumnIndex("RebateName"));
				float f=rebateCursor.getFloat(rebateCursor.getColumnIndex("RebateDiscAmount"));
				String rebateAmount = ESMUtils.formatPrice(""+f);				
				
				CartValues.put("CartID", UUID.randomUUID().toString());
				// Each rebate line is ordered after whatever the invoice already holds, so the
				// order is read again for every row; the lines before it use the fixed orders 1
				// and 2.
				CartValues.put("CartListOrder",getMaxCartListOrder(ctx, invoiceID)+1);
				// Rebate lines are informational only: price 0 and not taxable, so they do not
				// change the total.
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

		String saID = getServiceAgreementID(ctx, systemID);		
		
		if(!saID.isEmpty())
		{
			isSAAvailable = true;
		}
		else
		{
			isSAAvailable = false;
		}
		
		// Clears WebSynchFlag so the invoice is picked up for the next sync, and sets
		// IsServiceAgreement from the system finally chosen, which may be the repair-task system
		// rather than the customer's latest one.
		db.execSQL("UPDATE hvac_inv_invoice_master SET EditedDate = ?, WebSynchFlag = 0 , TaskIDCount = '0', IsServiceAgreement = " + (isSAAvailable?1:0) + " WHERE InvoiceID = ?", new Object[] { getCurrentDateTime(), String.valueOf(invoiceID) });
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
			
			// The repair-task system is looked up only when an existing system was found; a newly
			// created system is always used as is.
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
					
					// A non-system equipment type name holds several parts joined by "-", and one
					// equipment row is made per part; a complete system gives a single row.
					if(IsSysOrEquipment.equals("0"))
					{
						EQNames = EquipmentTypeName.split("-");
					}
					else
					{
						 EQNames = new String[] {EquipmentTypeName}; 
					}
				
					
					// Model numbers are "|"-separated and matched to EQNames by position, e.g.
					// "A1|B2" with names "Outdoor-Indoor" gives Outdoor=A1 and Indoor=B2.
					String[] ModelNumbers = ModelNos.split("\\|");
					ModelName.split("\\|"); 
					// Warranty text is stored with line breaks in place of the "|" separators.
					String Warranty = cursor.getString(cursor.getColumnIndex("Warranty")).replace("|", "\n");
					String BrandName = cursor.getString(cursor.getColumnIndex("BrandName"));
					String ProposalDesc = cursor.getString(cursor.getColumnIndex("ProposalDesc"));
					String SysOrEquipmentTypeID = cursor.getString(cursor.getColumnIndex("SysOrEquipmentTypeID"));
					
					ArrayList<String> EQTID = new ArrayList<String>();
					
					if(IsSysOrEquipment.equals("0"))
					{
						// For non-system types the component type IDs come from the complete
						// system type, in outdoor, indoor, furnace order, and are indexed with the
						// same i as EQNames; this needs no more "-" parts than the IDs returned.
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
							// A mapped P3 equipment type is preferred; 0 means no mapping, so the
							// ESM type ID is stored and EQTypeTableName records which table the ID
							// belongs to.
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
					
						// When there are fewer model numbers than names, the out-of-range index is
						// caught and the row is inserted with no Model value.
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
			// Custom options take their equipment from the proposal equipment rows, leaving out
			// repair-task rows, and each row may add several equipment records.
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
	 * Returns the outdoor, indoor and furnace type IDs of a complete system type, in that order,
	 * or an empty list if the ID is unknown.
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
	 * Returns the P3 equipment type mapped to an ESM type, or 0 when the type is unknown or
	 * unmapped; callers treat 0 as "use the ESM type".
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
	
}

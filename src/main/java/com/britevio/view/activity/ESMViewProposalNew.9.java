package com.britevio.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.SynchUtls;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.view.customviews.TextViewDrawer;
import com.britevio.view.dialog.SignatureProposalInvoice;
import java.util.List;
import org.json.JSONObject;

public class ESMViewProposalNew extends Activity implements SynchUtls.SynchCallback,SimpleCallback<Integer,String,Object>
{
	
	ImageView  ivSASignature;
	
	private String PROPOSAL_ID;
	private String CUSTOMER_ID;
	String terms_and_condition;
	private JSONObject jobj_;
	private float list_price,sales_price;
	
	String equipmentDetails = "";
	String whatsIncludedDetails = "";
	float subTotal = 0f, taxAmount = 0f , costOfFinancing=0f;
	int IsApplyTaxESM = 0,IsRoundESMFinalPrice = 0;
	private String SERVICE_LOCATION_ID;
	float amountOwed;
	float proposal_amount;
	
	float cashPrice , financedPrice,financing_cost;
	int is_finance_applicable,financeType;
	
	String OptionID;
	
	/**
	 * Builds the price rows for the current option. With financing on, list_price is grossed up
	 * either by a flat amount (financeType 1) or as a percentage of the result. For example, 1000
	 * at a 5 percent cost gives 1000 / 0.95 = 1052.63. The stored ListPrice is then what the
	 * customer sees as the financed price.
	 */
	private void setOverridedPriceData(TableLayout tbl_price)
	{	
		

		Cursor cur = getDB().rawQuery("SELECT ListPrice,CashDiscount,CashPrice FROM esm_proposal_options WHERE OptionID =?", new String[]{OptionID});
		if(cur.moveToFirst())
		{
			 float listprice = cur.getFloat(cur.getColumnIndex("ListPrice"));
			 float cashdiscount = cur.getFloat(cur.getColumnIndex("CashDiscount"));

			 float cashPrice = cur.getFloat(cur.getColumnIndex("CashPrice"));
			 
			 int isDisplayCashDiscInProp =ESMUtils.checkIsDisplayCashDiscInProposal(ESMViewProposalNew.this, getProposalID());
			 float rebateMainTotal = getRebateDiscountTotal();
			 
			 if(is_finance_applicable == 1)
			 {
				 if(financeType == 1 )
				 {
					 list_price += financing_cost;
				 } 
				 else 
				 {
					 // Divides instead of multiplying so that the financing cost is 5 percent of
					 // the grossed-up price, not of the original.
					 list_price = list_price/(1-(financing_cost/100));
				 }
				 
				 list_price = ESMUtils.formatPriceRound(""+list_price);
				 
				 financedPrice = listprice;
				 sales_price = listprice;
				 this.cashPrice = cashPrice;
				 // Display mode 1 shows financed price, cash discount and cash price. Mode 2 shows
				 // only the financed price, and mode 0 only the cash price.
				 if(isDisplayCashDiscInProp == 1 || isDisplayCashDiscInProp == 2)
				 {
					 // With no rebates or discounts the financed row goes to the top of the table;
					 // otherwise it is appended after the rows already added.
					 if(rebateMainTotal == 0)
					 {
						 createTableRowPrice(tbl_price, 0, "Financed Price", ESMUtils.formatPrice(""+listprice),"");
					 }
					 else
					 {
						 createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Financed Price", ESMUtils.formatPrice(""+listprice),"");
					 }
				 }
				 if(isDisplayCashDiscInProp == 1)
				 {

					 createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Discount", "-"+ESMUtils.formatPrice(""+cashdiscount),"");
					 createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice(""+cashPrice),"");
				 }
				 else if(isDisplayCashDiscInProp == 0) 
				 {
					 createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice(""+cashPrice),"");
				 }
			 }
			 else
			 {
				 // Without financing, only the cash price is shown, inserted at the top of the
				 // table.
				 createTableRowPrice(tbl_price, 0, "Cash Price", ESMUtils.formatPrice(""+cashPrice),"");
				 this.cashPrice = cashPrice;
			 }
			 
			 setTvEmiValue();
		}
		cur.close();
		
	}
	
	/**
	 * Sum of all rebate amounts plus all discount amounts for this option. Declined ones are
	 * counted too, since IsDeclined is not filtered. Each CASE turns an empty sum into 0 so the
	 * addition never yields NULL. Any error returns 0.
	 */
	private float getRebateDiscountTotal()
	{
		float rebDisTot = 0f;
		try
		{
			Cursor cur = getDB().rawQuery(" SELECT (select CASE WHEN sum(rebate.RebateDiscAmount) IS NULL THEN 0 ELSE sum(rebate.RebateDiscAmount) END  AS REBATESUM from esm_proposal_option_rebate AS rebate WHERE rebate.ProposalOptionID = ? AND rebate.ProposalID=?) + (select CASE WHEN sum(discount.DiscAmount) IS NULL THEN 0 ELSE sum(discount.DiscAmount) END AS DISCOUNTSUM from esm_proposal_option_discount AS discount WHERE discount.OptionID=?) AS SUM", new String[]{getOptionID(),getProposalID(),getOptionID()});
			while(cur.moveToNext())
			{
				rebDisTot = cur.getFloat(0);
			}
			cur.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return rebDisTot;
	}
	
	/**
	 * Adds up rebates that are not declined. Declined ones are still shown, marked "[Declined]",
	 * when isDisplay is true. Rebates are read only when jobj_ has both RebateModelID and
	 * RebatePerflevel; otherwise the result is 0.
	 */
	private float getDataRebate(TableLayout tbl_price,boolean isDisplay)
	{
		float rebate = 0f;
		try
		{
			if(jobj_.has("RebateModelID") && jobj_.has("RebatePerflevel"))
			{
				Cursor cur = getDB().rawQuery("SELECT RebateName, CASE WHEN RebateDiscAmount IS NULL THEN 0 ELSE RebateDiscAmount END AS RebateDiscAmount,IsDeclined FROM esm_proposal_option_rebate WHERE ProposalOptionID=?", new String[]{getOptionID()});
				while(cur.moveToNext())
				{
					float temp = cur.getFloat(cur.getColumnIndex("RebateDiscAmount"));
					if(cur.getInt(cur.getColumnIndex("IsDeclined")) == 0)
					{
						rebate += temp;
						if(isDisplay)
							createTableRowPrice(tbl_price, tbl_price.getChildCount(), cur.getString(cur.getColumnIndex("RebateName")),"-"+ESMUtils.formatPrice(""+temp),"");
						
					}
					else
					{
						if(isDisplay)
							createTableRowPrice(tbl_price, tbl_price.getChildCount(), cur.getString(cur.getColumnIndex("RebateName")),"-"+ESMUtils.formatPrice(""+temp),"[Declined]");
					}
				}
				cur.close();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return rebate;
	}
	
	/**
	 * Inserts one label/value row at index rowAt. Default labels "Cash Price", "Financed Price"
	 * and "Cash Discount" inside tv1 are swapped for the proposal's custom labels when these are
	 * set. A blank declined text hides the marker view.
	 */
	private void createTableRowPrice(TableLayout tbl_l,int rowAt,String tv1,String tv2,String declined)
	{
		TableRow row = (TableRow)getInflater().inflate(com.britevio.p3phoneapp.R.layout.table_row_esm_invoice, null);
		
		TextViewDrawer tvLabel = (TextViewDrawer)row.getChildAt(0);
		
		LinearLayout llRight = (LinearLayout)row.getChildAt(1);
		TextViewDrawer tvText = (TextViewDrawer) llRight.getChildAt(0);
		
		TextViewDrawer tvDecline = (TextViewDrawer) llRight.getChildAt(1);
		
		Bundle bundle = ESMUtils.getProposalCustomLabels(ESMViewProposalNew.this,getProposalID());
		String cashPriceLabel = bundle.getString("CashPriceCustomLabel");
		String cashPriceText = (cashPriceLabel == null || cashPriceLabel.equals("")) ? "Cash Price" : cashPriceLabel;
		
		String financePriceLabel = bundle.getString("FinancePriceCustomLabel");
		String financePriceText = (financePriceLabel == null || financePriceLabel.equals("")) ? "Financed Price" : financePriceLabel;
		
		String cashdiscountLabel = bundle.getString("CashDiscountCustomLabel");
		String cashdiscountText = (cashdiscountLabel == null || cashdiscountLabel.equals("")) ? "Cash Discount" : cashdiscountLabel;
		
		String label = tv1.replace("Cash Price", cashPriceText).replace("Financed Price", financePriceText).replace("Cash Discount", cashdiscountText);
		
		tvLabel.setText(label+":");
		
		tv2 = doubleFormater(tv2);
		
		tvText.setText(tv2+" ");
		
		tvDecline.setText(declined);
		if(declined.trim().length() == 0)
		{
			tvDecline.setVisibility(View.GONE);
		}
		
		tbl_l.addView(row,rowAt);
	}
	
	// Pads the price to two decimals or cuts extra decimals off.
	private String doubleFormater(String price)
	{
		if(price.contains("."))
		{
			int sub = price.indexOf(".");
			String s1 = price.substring(sub, price.length());
			System.out.println("sub   "+s1);
			if(s1.length() == 0 )
			{
				price = price+".00";
			}
			else if(s1.length() == 1)
			{
				price = price+"00";
			}
			else if(s1.length() == 2)
			{
				price = price+"0";
			}
			else if(s1.length() > 2)
			{
				sub = sub+3;
				price = price.substring(0, sub);
				
			}
			System.out.println("final     "+price);
			
			
		}
		else
		{
			if(price.length() == 0)
			{
				price = "0.00";
			}
			else
			{
				price = price+".00";
			}
			System.out.println("addes    "+price);
		}
		
		return price;
	}
	
	/**
	 * Adds up discounts that are not declined. "fixed" rows use DiscAmount as money. Any other
	 * type treats it as a percent of subTotal or list_price. For example, 10 percent of 2000
	 * counts as 200. An exception stops the loop silently and returns the sum so far.
	 */
	private float getDataDiscount(TableLayout tbl_price,boolean isDisplay)
	{
		float discount = 0f;
		try 
		{
			Cursor cur = getDB().rawQuery("SELECT DiscType, DiscDesc, CASE WHEN DiscAmount IS NULL THEN 0 ELSE DiscAmount END AS DiscAmount,IsDeclined FROM esm_proposal_option_discount WHERE OptionID =?", new String[]{getOptionID()});
			while(cur.moveToNext())
			{
				float temp = 0f;
				// DiscType is compared without regard to case, so "Fixed" and "FIXED" both count
				// as fixed amounts.
				if(cur.getString(cur.getColumnIndex("DiscType")).equalsIgnoreCase("fixed"))
				{
					temp = cur.getFloat(cur.getColumnIndex("DiscAmount"));
					
					if(cur.getInt(cur.getColumnIndex("IsDeclined")) == 0)
					{
						discount += temp;
						if(isDisplay)
							createTableRowPrice(tbl_price, tbl_price.getChildCount(), cur.getString(cur.getColumnIndex("DiscDesc")),"-"+ESMUtils.formatPrice(""+temp),"");
					}
					else
					{
						if(isDisplay)
							createTableRowPrice(tbl_price, tbl_price.getChildCount(), cur.getString(cur.getColumnIndex("DiscDesc")),"-"+ESMUtils.formatPrice(""+temp),"[Declined]");
					}
				}
				else
				{
					float temp_percent = cur.getFloat(cur.getColumnIndex("DiscAmount"));
					Logger(temp_percent+"---"+sales_price);
					
					// subTotal is the base only on version 11 or later, when displaying and when
					// discounts apply to the subtotal (setting 1). In every other case list_price
					// is used, as already adjusted for financing.
					temp = (ESMUtils.IsVersion11OrAbove(ESMViewProposalNew.this, getProposalID()) && isDisplay && ESMUtils.getApplyDiscRebateTo(ESMViewProposalNew.this, getProposalID()) == 1) ? subTotal : list_price;
					
					temp = temp_percent/100*(temp);
					Logger(temp+"---"+sales_price);

					if(cur.getInt(cur.getColumnIndex("IsDeclined")) == 0)
					{
						
						discount += (temp);
						
						if(isDisplay)
							createTableRowPrice(tbl_price, tbl_price.getChildCount(), cur.getString(cur.getColumnIndex("DiscDesc")),"-"+ESMUtils.formatPrice(""+temp),"");
					}
					else
					{
						if(isDisplay)
							createTableRowPrice(tbl_price, tbl_price.getChildCount(), cur.getString(cur.getColumnIndex("DiscDesc")),"-"+ESMUtils.formatPrice(""+temp),"[Declined]");
						temp = 0f;
					}
				}
			}
			cur.close();
		} 
		catch (Exception e) 
		{
		}
		
		return discount;
	}
	
    
   
    
    
    /**
     * Tapping the signature opens the signing dialog only when the dealer allows changing the
     * acceptance status. After the dialog closes, the signature image and the screen refresh.
     */
    private void invokeSignature()
    {
    	ivSASignature.setOnClickListener(new View.OnClickListener() 
    	{	
			@Override
			public void onClick(View v) 
			{
				
				Logger(amountOwed+"-----"+proposal_amount);
				
				if(ESMUtils.getIsAllowChngPropAccptStatus(ESMViewProposalNew.this) == 1)
				{
					SignatureProposalInvoice sign = new SignatureProposalInvoice(ESMViewProposalNew.this, 0, getProposalID(), getSignatureName(),terms_and_condition,false,"",getOptionID());
					sign.show();
				
					sign.setOnDismissListener(new DialogInterface.OnDismissListener() 
					{	
						@Override
						public void onDismiss(DialogInterface dialog) 
						{
							setIvSignature();
							setEsmOnlyChanges();
						}
					});
				}
				else
				{
					AlertDialog.Builder alert = new AlertDialog.Builder(ESMViewProposalNew.this);
					alert.setTitle("Warning");
					alert.setMessage("You can't change the proposal status once proposal is accepted.");
					alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
					{
						
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							dialog.dismiss();
							
						}
					});
					alert.show();
				}

			}
		});
    	
    	
    }
   

   
    
	    
    /**
     * Keeps a single recently-viewed row per proposal by deleting any earlier row before
     * inserting. The LEFT JOIN still returns the master row when no option is selected, with a
     * null equipment name. If the proposal has no master row, reading the cursor throws and
     * nothing is recorded.
     */
    private void addToRecentlyViewed(String proposalId,String optionId)
	   {
		   try 
		   {
			   SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
				
				Cursor rs = db.rawQuery("SELECT master.CustomerName,master.ProposalAmount, options.SysOrEquipmentTypeName AS EquipmentTypeName FROM esm_proposal_master AS master LEFT JOIN esm_proposal_options As options ON options.ProposalID=master.ProposalID AND options.IsSelected='1'  WHERE master.ProposalID=?", new String[]{getProposalID()});
				rs.moveToFirst();
				
				String query = "CREATE TABLE IF NOT EXISTS esm_recently_viewed_proposal(ProposalID TEXT, OptionID TEXT, ViewedDate DATETIME, ProposalAmount TEXT, EquipmentName TEXT, CustomerName TEXT)";
				
				db.execSQL(query);
				
				 ContentValues cv=new ContentValues();
				 cv.put("ProposalID",proposalId);
				 cv.put("OptionID",optionId);
				 cv.put("ViewedDate", InvoiceUtls.getCurrentDateTime());
				 cv.put("CustomerName", rs.getString(0));
				 
				 cv.put("ProposalAmount", rs.getFloat(1));
				 cv.put("EquipmentName",rs.getString(2));
				 
				 db.delete("esm_recently_viewed_proposal", "ProposalID=?", new String[]{proposalId});
				 
				 long insStatus=db.insert("esm_recently_viewed_proposal", null, cv);
				
				 Logger("esm_recently_viewed_proposal    "+insStatus);
				
					
				 rs.close();
					db.close();
					
		   } 
		   catch (Exception e) 
		   {
			e.printStackTrace();
			
		} 

		   
	   }


	/**
	 * Runs on a sync thread, so UI work is posted to the main thread. Type 9 with status 7 is a
	 * finished proposal sync. The screen is then rebuilt in this order, with initUI before any of
	 * the data fills. Status 3 reports failure.
	 */
	@Override
	public void callback(final int type,final int status, final String message) {
		
		Log.w("status", type+"----"+status);
		
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(type == 9 && status == 7)
				{
					Toast.makeText(ESMViewProposalNew.this, "Proposal synchronized successfully", Toast.LENGTH_LONG).show();
					
					invokeSignature();
					
					initUI();
					
					
					getDelearData();
				
					addWhatsNextNew();
					
					getDataProposalMaster();
					
				
					setIvSignature();
					
					setTitleProposal();
					
					setEquipmentSummaryData();
					
					setEquipmentDetailData();
					
					getPriceDetails();
					
					addToRecentlyViewed(getProposalID(), getOptionID());
					
					setEsmOnlyChanges();
					
					try
					{
						// A failure updating the final step does not stop the payment history row
						// from being added.
						ESMUtils.updateCurrentStepFinal(ESMViewProposalNew.this, getProposalID());
					}
					catch (Exception e) {
					}
					
					addPaymentHistoryRow();
				}
				else if(type == 9 && status == 3)
				{
					Toast.makeText(ESMViewProposalNew.this, "Proposal synchronizaton failed", Toast.LENGTH_LONG).show();
				}
				else if(type == 0 && status == 3)
				{
					Toast.makeText(ESMViewProposalNew.this, "Proposal synchronizaton failed" + "\n Connection to server failed", Toast.LENGTH_LONG).show();
				}
			}
		});
		
	}
	
	
	/**
	 * Grants read and write access to the uri to every package that can handle the intent, so
	 * whichever app the user picks can open it.
	 */
	public void grandReadUriPermission(Intent intent,Uri uri)
	{
		List<ResolveInfo> resInfoList=getApplicationContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
	    for (ResolveInfo resolveInfo : resInfoList) {
	        String packageName = resolveInfo.activityInfo.packageName;
	        getApplicationContext().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	    }
	}
	

	/**
	 * True when the dealer table is empty or its flag is not 0. Only an existing row holding 0
	 * gives false.
	 */
	private boolean checkIsDisplayCashDiscInProposal()
	{
		SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
		
		Cursor cur = db.rawQuery("SELECT IsDisplayCashDiscInProposal FROM dealer",null);
		boolean isZero = cur.getCount()>0 && cur.moveToFirst() && cur.getInt(0)==0;
		boolean isDisplay = isZero ? false : true;
		cur.close();
		db.close();
		return isDisplay;
	}
	
	
	/**
	 * Runs only when the dealer creates invoices on acceptance. It creates an invoice and then
	 * sets its amount and note from the display mode and chosen price. In mode 1, any
	 * selectedPrice other than 1 is billed at the financed price. Equipment is added to the
	 * customer independently of the invoice setting.
	 */
	public void create_p3_invoice(int selectedPrice) //1-> Cash , 2-> Finance  
	{
		if (Dealer.getInstance(this).getCreateInvOnPropAccept() == 1) {

			String invoiceID = InvoiceUtls.createESMInvoice(this, 0, "NEXT", CUSTOMER_ID, PROPOSAL_ID);

			ContentValues cv = new ContentValues();

			int checkIsDisplayCashDiscInProposal = ESMUtils.checkIsDisplayCashDiscInProposal(ESMViewProposalNew.this, getProposalID());
			float amount = 0f;

			Bundle bundle = ESMUtils.getProposalCustomLabels(ESMViewProposalNew.this, getProposalID());
			String cashPriceLabel = bundle.getString("CashPriceCustomLabel");
			cashPriceLabel = (cashPriceLabel == null || cashPriceLabel.equals("")) ? "Cash Price" : cashPriceLabel;

			String financePriceLabel = bundle.getString("FinancePriceCustomLabel");
			financePriceLabel = (financePriceLabel == null || financePriceLabel.equals("")) ? "Financed Price" : financePriceLabel;

			String equpementTitle;
			if (!InvoiceUtls.checkIfEquipmentExistInOption(ESMViewProposalNew.this, getOptionID()))
				equpementTitle = "Repair:\n";
			else
				equpementTitle = "Equipment:\n";

			String cashOnlyNote = cashPriceLabel + " $" + cashPrice + "\n\n" +
					equpementTitle + equipmentDetails +
					"\nWhat's Included:" + whatsIncludedDetails;
			String finance_cashDiscNote = financePriceLabel + " $" + financedPrice + "\n\n" +
					cashPriceLabel + " $" + cashPrice + "\n\n" +
					equpementTitle + equipmentDetails +
					"\nWhat's Included:" + whatsIncludedDetails;
			String finance_onlyNote = financePriceLabel + " $" + financedPrice + "\n\n" +
					equpementTitle + equipmentDetails +
					"\nWhat's Included:" + whatsIncludedDetails;



			if (checkIsDisplayCashDiscInProposal == 0)
			{
				amount = cashPrice ;

				cv.put("Amount", amount);
				cv.put("TechnicianNote", cashOnlyNote);
			}

			if(checkIsDisplayCashDiscInProposal == 1)
			{

				//add only cash price if cash selected.
				//or add only finance price if finance selected.
				if(selectedPrice == 1)
				{
					amount = cashPrice;

					cv.put("Amount", amount);
					cv.put("TechnicianNote", cashOnlyNote);
				}
				else
				{
					amount = financedPrice;
					cv.put("Amount", amount);
					cv.put("TechnicianNote", finance_cashDiscNote);
				}

			}

			if (checkIsDisplayCashDiscInProposal == 2)
			{
				amount = financedPrice;
				cv.put("Amount", amount);
				cv.put("TechnicianNote", finance_onlyNote);

			}

			// Checked last, so a proposal without financing always bills the cash price, whatever
			// display mode was set above.
			if(is_finance_applicable == 0)
			{
				amount = cashPrice ;
				cv.put("Amount", amount);
				cv.put("TechnicianNote", cashOnlyNote);

			}

			cv.put("ESMProposalID", getProposalID());
			cv.put("SalesTaxPrice", taxAmount);
			cv.put("SalesTaxRegularPrice", taxAmount);
			cv.put("SalesTaxPreferredPrice", taxAmount);
			cv.put("PriceRoundOff", IsRoundESMFinalPrice);

			getDB().update("hvac_inv_invoice_master", cv, "InvoiceID = ?", new String[]{invoiceID});


			InvoiceUtls.insertESMInvoiceRepairTask(this, getProposalID(), ESMUtils.getProposalNumberFromOption(this,OptionID), invoiceID, cashPrice, financedPrice, CUSTOMER_ID, SERVICE_LOCATION_ID,checkIsDisplayCashDiscInProposal,is_finance_applicable,getOptionID(),1,subTotal,costOfFinancing,IsApplyTaxESM,selectedPrice);
			// Stores the chosen price and billed amount back on the proposal. The amount stays 0
			// when no branch above set it.
			getDB().execSQL("UPDATE esm_proposal_master SET PriceSelectOnAccept=? ,ProposalAmount=? WHERE ProposalID=?",new String[]{""+selectedPrice,""+amount,getProposalID()});
		}


		if(Dealer.getInstance(ESMViewProposalNew.this).getESMPropAddEuipToCust() == 1){

			try {
				InvoiceUtls.createSysEquipment(this, getProposalID(),getOptionID(),CUSTOMER_ID, SERVICE_LOCATION_ID,1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * True as soon as any payment row exists for the proposal.
	 */
	public boolean isPaymentDone() 
	{
		Cursor cursor = getDB().rawQuery("SELECT * FROM esm_proposal_payment WHERE ProposalID =?", new String[]{getProposalID()});

		boolean isDue = cursor.getCount() > 0 ? true : false;

		cursor.close();
		return isDue;
	}
	
	/**
	 * Returns the most recently created invoice for the proposal, or an empty string when none
	 * exists.
	 */
	public String getInvoiceID() 
	{
		String invoiceID = "";

		Cursor cursor = getDB().rawQuery("SELECT InvoiceID FROM hvac_inv_invoice_master WHERE ESMProposalID =? ORDER BY CreatedDate DESC", new String[]{getProposalID()});

		if(cursor.moveToFirst()) 
		{
			invoiceID = cursor.getString(cursor.getColumnIndex("InvoiceID"));
		}
		cursor.close();
		return invoiceID;
	}


	/**
	 * Maps the user's choice to create_p3_invoice: "finance" is 2, "cash" is 1 and "neither" is 0,
	 * ignoring case. Other codes and texts do nothing.
	 */
	@Override
	public void simpleCallBack(Integer statusCode, String statusString, Object obj) {
		if(statusCode == 1) {
			if(statusString.equalsIgnoreCase("finance")) {
				create_p3_invoice(2);
			}else if(statusString.equalsIgnoreCase("cash")){
				create_p3_invoice(1);
			}else if (statusString.equalsIgnoreCase("neither")){
				create_p3_invoice(0);
			}
		}
	}
}

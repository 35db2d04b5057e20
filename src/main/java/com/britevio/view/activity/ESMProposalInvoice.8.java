package com.britevio.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.Toast;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.SynchUtls;
import com.britevio.ppp.Webservices.SyncESMProposal;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ESMProposalInvoice extends Activity implements SynchUtls.SynchCallback,SimpleCallback<Integer, String,Object>

{

	private String PROPOSAL_ID,SERVICE_LOCATION_ID,CUSTOMER_ID;
	int is_finance_applicable;
	float cashPrice,financedPrice;
	String equipmentDetails = "";
	String whatsIncludedDetails = "";
	float subTotal=0.00f;
	float taxAmount = 0.00f, costOfFinancing = 0.00f;
	int IsApplyTaxESM=0,IsRoundESMFinalPrice = 0;

	private int width_table_column = 0;
	private void addWhatsNext() 
	{
		
		LinearLayout ll_container_outer = (LinearLayout)findViewById(R.id.ll_container_whatsnext);
		ll_container_outer.removeViews(1, ll_container_outer.getChildCount()-1);
		Cursor cur_file = getDB().rawQuery("SELECT GROUP_CONCAT(tblMaterialWithoutDuplicates.MaterialNames, '|') AS MaterialNames, GROUP_CONCAT(tblMaterialWithoutDuplicates.MaterialIDs, '|') AS MaterialIDs, MaterialGroupName, MaterialGroupID, GROUP_CONCAT(tblMaterialWithoutDuplicates.IsDeclined, '|') AS IsDeclined FROM ( SELECT CASE WHEN (SUM(Quantity) ) = 1 THEN MaterialName ELSE MaterialName || ' (' || (SUM(Quantity) ) || ')' END AS MaterialNames, MaterialID AS MaterialIDs, CASE WHEN IsAddedNew = 1 THEN 'Miscellaneous' ELSE MaterialGroupName END AS MaterialGroupName, MaterialGroupID, IsDeclined, CASE WHEN OrderNo = - 1 THEN 100 ELSE OrderNo END AS OrderNo FROM esm_proposal_materials WHERE ProposalOptionID = ? AND ProposalID = ? AND MaterialID NOT IN ( SELECT MaterialID FROM esm_proposal_add_ons WHERE ProposalID = ? AND IsDeclined = 0 ) GROUP BY MaterialGroupID, MaterialID, MaterialName ORDER BY MaterialName COLLATE NOCASE ) AS tblMaterialWithoutDuplicates GROUP BY MaterialGroupName ORDER BY OrderNo",new String[]{getOptionID(),getProposalID(),getProposalID()});
		int icount_=0;
		LinearLayout ll_li_whatsincluded = null;
		while (cur_file.moveToNext()) 
		{
			// A new row is started for every three material groups
			switch (icount_ % 3) {
				case 0:
					ll_li_whatsincluded = getLLContainerRowWhatsIncluded(ll_container_outer, ll_container_outer.getChildCount());
					break;

				default:
					break;
			}

			for (int i = 0; i < ll_li_whatsincluded.getChildCount(); i++) {
				Logger("" + ll_li_whatsincluded.getChildAt(i));
			}

			if (ll_li_whatsincluded != null) 
			{
				Logger("jabangi1\ti\t" + icount_);
				int gh = icount_;
				if (gh > 2) 
				{
					gh = icount_ % 3;
				}

				// Column position of the group inside the row
				switch (gh) 
				{
				case 0:
					break;

				case 1:
					gh = 2;
					break;

				default:
					gh = 4;
					break;
				}
				Logger("jabangi4\tgh=4\t" + gh);
				TableLayout tbl_row = gettbl_layout(ll_li_whatsincluded, gh);
				createTableRowBoldHeading(tbl_row, 0, cur_file.getString(cur_file.getColumnIndex("MaterialGroupName")));
				whatsIncludedDetails = whatsIncludedDetails  + "\n\n" + cur_file.getString(cur_file.getColumnIndex("MaterialGroupName")) + ":";
				
				String[] split_filemat = null;
				String[] split_mat = null;
				String[] split_isdecline  = null;


				try {

					if(cur_file.getString(cur_file.getColumnIndex("MaterialIDs"))!=null)
						split_filemat = cur_file.getString(cur_file.getColumnIndex("MaterialIDs")).split("\\|");
				} catch (Exception e) {

					e.printStackTrace();
				}
				try 
				{
					if (cur_file.getString(cur_file.getColumnIndex("MaterialNames")) != null )
						split_mat = cur_file.getString(cur_file.getColumnIndex("MaterialNames")).split("\\|");
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
				try {
					if (cur_file.getString(cur_file.getColumnIndex("IsDeclined")) != null )
						split_isdecline = cur_file.getString(cur_file.getColumnIndex("IsDeclined")).split("\\|");
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (split_mat != null || split_filemat != null)
				{
					for(int iii=0;iii<split_mat.length;iii++)
					{
						try 
						{
							String pid = split_filemat[iii];


							Cursor cur_file_li = getDB().rawQuery("SELECT GROUP_CONCAT(FileName, '|') as FilNames,GROUP_CONCAT(FileType,'|') as FileTypes,GROUP_CONCAT(CustomFileName, '|') AS CustomNames  FROM esm_attachment  WHERE PrimaryID = ? AND FileGroupName='materials' COLLATE NOCASE  GROUP BY PrimaryID", new String[] { pid });
							if (cur_file_li.getCount() > 0)
							{
								Logger("Inside 1");
								while (cur_file_li.moveToNext()) {
									Logger("Inside 2");
									for (int i = 0; i < cur_file_li.getColumnCount(); i++) {
										try {
											Logger(cur_file_li.getColumnName(i) + "--" + cur_file_li.getString(i));
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									createTableRowCategoryWithFile(tbl_row, tbl_row.getChildCount(), split_mat[iii], cur_file_li.getString(cur_file_li.getColumnIndex("FilNames")), cur_file_li.getString(cur_file_li.getColumnIndex("FileTypes")), cur_file_li.getString(cur_file_li.getColumnIndex("CustomNames")), split_isdecline[iii]);
									if (split_isdecline[iii] != null && split_isdecline[iii].equalsIgnoreCase("0")) 
									{
										whatsIncludedDetails = whatsIncludedDetails + "\n-" + split_mat[iii];
									}
								}
							} else {
								Logger("Inside 3");
								createTableRowCategoryWithOutFile(tbl_row, tbl_row.getChildCount(), split_mat[iii],split_isdecline[iii]);
								if (split_isdecline[iii] != null && split_isdecline[iii].equalsIgnoreCase("0"))
								{
									whatsIncludedDetails = whatsIncludedDetails  + "\n-" + split_mat[iii];
								}
							}
							cur_file_li.close();
						} 
						catch (Exception e) 
						{
							e.printStackTrace();
						}
					}
				}
			}
			icount_++;
		}
		cur_file.close();
	}


	private int getTvWidth() {
		if (width_table_column == 0) {
			int width = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
			Log.i("ESMClosedAdapter", "Width: " + width_table_column);
			width_table_column = (width - getResources().getDimensionPixelSize(R.dimen.m_20) * 4) / 3;
			width_table_column = width_table_column - 1;
			Log.i("ESMClosedAdapter", "tvWidth: " + width_table_column);
		}
		Logger("" + width_table_column);
		return width_table_column;
	}



	private void Logger(String string)
	{
		Log.w("jaba",string);		
	}
    
	private void Toaster(String string) 
	{
		Toast.makeText(ESMProposalInvoice.this,string,Toast.LENGTH_SHORT).show();
	}
	
	private void setUI() {
		
		
	}
	@SuppressWarnings("resource")
	public void saveDB()
	{
		try {
	         File sd = Environment.getExternalStorageDirectory();
	         File data = Environment.getDataDirectory();

	         if (sd.canWrite()) 
	         {
	             String currentDBPath = "//data//" + getPackageName() + "//databases//" + "hvac";
	             String backupDBPath = "temp/"+"hvac";
	             File currentDB = new File(data, currentDBPath);
	             File backupDB = new File(sd, backupDBPath);

	             FileChannel src = new FileInputStream(currentDB).getChannel();
	             FileChannel dst = new FileOutputStream(backupDB).getChannel();
	             dst.transferFrom(src, 0, src.size());
	             src.close();
	             dst.close();
	         }} catch (Exception e) {}
	        
   }

	private void updateProposalAmount(boolean finance,String finance_price) 
	{
		
		Log.w("jaba update1", finance_price);
		finance_price= ESMUtils.formatPriceWithoutDollar(finance_price);
		Log.w("jaba update2", finance_price);
		try 
		{
			ContentValues cv = new ContentValues();
			cv.put("ProposalAmount", finance_price);
			cv.put("SynchStatus", 0);
			cv.put("EditedDate",ESMUtils.getCurrentDate());
			getDB().update("esm_proposal_master", cv, "ProposalID=?", new String[] { getProposalID() });			
		} catch (Exception e) 
		{
			e.printStackTrace();
		} 
	
	}
	
	private void updateIsAccepted(int is_accepted) 
	{
		try 
		{
			ContentValues cv = new ContentValues();
			cv.put("IsAccept", is_accepted);
			
			if(is_accepted==0)
			{
				cv.put("AcceptedDate", "0000-00-00 00:00:00");
				updateProposalStatus("Open");
			}
			else
			{
				cv.put("AcceptedDate", InvoiceUtls.getCurrentDateTime());
				updateProposalStatus("Won");
			}
			cv.put("EditedDate",ESMUtils.getCurrentDate());
			getDB().update("esm_proposal_master", cv, "ProposalID=?", new String[] { getProposalID() });
			setComparisonButtonVisibility(is_accepted);
		} catch (Exception e) 
		{
		}
	}
	private void syncProposal() 
	{
		ConnectivityManager mgr =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = mgr.getActiveNetworkInfo();
		if (activeNetworkInfo == null) 
		{
			final AlertDialog alertDialog = new AlertDialog.Builder(ESMProposalInvoice.this).create();
			alertDialog.setMessage("Proposal Saved. Please connect to internet in order to synchronize invoice to web.");
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new AlertDialog.OnClickListener() {
			
			@Override
			public void onClick(final DialogInterface dialog,final int which) 
			{
					alertDialog.dismiss();
					finish();
				}
			});
			alertDialog.show();
		} 
		else 
		{
			
	        SyncESMProposal sync_install_data = new SyncESMProposal(this.getProposalID(),this, this);
			sync_install_data.createRetrofitDataUploadTableSync();
		}
	}
	
	@Override
	public void callback(final int type, final int status, String message) 
	{
		    
            Log.w("status",type+"----"+status);
			runOnUiThread(new Runnable() 
			{
				
				@Override
				public void run() 
				{
		            if(type == 9 && status == 7)
					{
						Toast.makeText(ESMProposalInvoice.this, "Proposal synchronized successfully",Toast.LENGTH_LONG).show();
						invokeSignature();
						initUI();
						setUI();
						getDelearData();
						getDataProposalMaster();
						getDataModelDetails();
						addWhatsNext();
						setIvSignature();
						addToRecentlyViewed( getProposalID(),getOptionID());
						setEsmOnlyChanges();
						try
						{
							ESMUtils.updateCurrentStepFinal(ESMProposalInvoice.this,getProposalID());
						} 
						catch (Exception e) 
						{
						}
						addPaymentHistoryRow();
					}
		            else if(type == 9 && status == 3)
					{
						Toast.makeText(ESMProposalInvoice.this, "Proposal synchronizaton failed",Toast.LENGTH_LONG).show();
					}
		            else if(type == 0 && status == 3)
					{
			           Toast.makeText(ESMProposalInvoice.this, "Proposal synchronizaton failed \n Connection to server failed",Toast.LENGTH_LONG).show();
					} 
				}
			});
						
	}
    
	public void grandReadUriPermission(Intent intent, Uri uri){

	     Context context = getApplicationContext();
	     List<ResolveInfo> resInfoList =
	         context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

	     for (ResolveInfo resolveInfo : resInfoList) {
	         String packageName = resolveInfo.activityInfo.packageName;
	         context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	     }
	 }
	
	public void create_p3_invoice(int type)
	{

		if (Dealer.getInstance(this).getCreateInvOnPropAccept() == 1)
		{
			String InvoiceID = InvoiceUtls.createESMInvoice(ESMProposalInvoice.this, 0, "NEXT",CUSTOMER_ID,PROPOSAL_ID);
			ContentValues cv = new ContentValues();
			int isdisplay_congiration = ESMUtils.checkIsDisplayCashDiscInProposal(this, getProposalID());
			Bundle splitfPrices = ESMUtils.getProposalCustomLabels(ESMProposalInvoice.this, getProposalID());
			String proposal_cash_custom_label = splitfPrices.getString("CashPriceCustomLabel");
			String proposal_finance_custom_label = splitfPrices.getString("FinancePriceCustomLabel");

			if (proposal_cash_custom_label == null || proposal_cash_custom_label.equals("")) {
				proposal_cash_custom_label = "Cash Price";
			}
			if (proposal_finance_custom_label == null || proposal_finance_custom_label.equals(""))
			{
				proposal_finance_custom_label = "Financed Price";
			}

			String regular_notes_str_only = proposal_cash_custom_label + " $" + cashPrice + "\n\n" + "Equipment:\n" + equipmentDetails + "\n" + "What's Included:" + whatsIncludedDetails;
			String required_notes_str_finance_only = proposal_finance_custom_label + " $" + financedPrice + "\n\n" + proposal_cash_custom_label + " $" + cashPrice + "\n\n" + "Equipment:\n" + equipmentDetails + "\n" + "What's Included:" + whatsIncludedDetails;
			String notes_str_for_details = proposal_finance_custom_label + " $" + financedPrice + "\n\n" + "Equipment:\n" + equipmentDetails + "\n" + "What's Included:" + whatsIncludedDetails;
			float ivoicePrice = 0.0f;

			if(isdisplay_congiration==0)
			{
				ivoicePrice = cashPrice;
				cv.put("Amount", ivoicePrice);
				cv.put("TechnicianNote", regular_notes_str_only);
			}

			if(isdisplay_congiration==1)
			{
				if ( type == 1)
				{
					ivoicePrice = (float)cashPrice;
					cv.put("Amount", ivoicePrice);

					cv.put("TechnicianNote", regular_notes_str_only);
				}
				else
				{
					ivoicePrice = (float)financedPrice;
					cv.put("Amount", ivoicePrice);

					cv.put("TechnicianNote", required_notes_str_finance_only);
				}
			}
			
			if(isdisplay_congiration==2)
			{
				ivoicePrice = (float)financedPrice;
				cv.put("Amount", ivoicePrice);
				cv.put("TechnicianNote", notes_str_for_details);
			}

			if (is_finance_applicable == 0)
			{
				ivoicePrice = cashPrice;
				cv.put("Amount", ivoicePrice);
				cv.put("TechnicianNote", regular_notes_str_only);
			}
			
			cv.put("ESMProposalID", getProposalID());
			cv.put("SalesTaxPrice", taxAmount);
			cv.put("SalesTaxRegularPrice", taxAmount);
			cv.put("SalesTaxPreferredPrice", taxAmount);
			cv.put("PriceRoundOff", IsRoundESMFinalPrice);
			// Update Pricing
			getDB().update("hvac_inv_invoice_master", cv, "InvoiceID = ?", new String[]{InvoiceID});
			
			String propNumber = ESMUtils.getProposalNumberFromOption(ESMProposalInvoice.this, getOptionID());
			InvoiceUtls.insertESMInvoiceRepairTask(this, getProposalID(), propNumber, InvoiceID, cashPrice, financedPrice,CUSTOMER_ID,SERVICE_LOCATION_ID,isdisplay_congiration,is_finance_applicable,getOptionID(),0,subTotal,costOfFinancing,IsApplyTaxESM,type);
			
			getDB().execSQL("UPDATE esm_proposal_master SET PriceSelectOnAccept=?,ProposalAmount=? WHERE ProposalID=?", new String[]{""+type,""+ivoicePrice,getProposalID()});

		}

		if (Dealer.getInstance(this).getESMPropAddEuipToCust() == 1)
		{
			try
			{
				InvoiceUtls.createSysEquipment(ESMProposalInvoice.this,getProposalID(),getOptionID(),CUSTOMER_ID,SERVICE_LOCATION_ID,0);
			} 	
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public boolean isPaymentDone()
	{
		Cursor cur_misc = getDB().rawQuery("SELECT * FROM esm_proposal_payment WHERE ProposalID =?",new String[] { getProposalID() });
		if (cur_misc.getCount() > 0)
		{
			cur_misc.close();
			return true;
		}
		cur_misc.close();
		return false;
	}
	
	@SuppressLint("DefaultLocale")
	private String formatDate(String date_str,String format) 
	{
		SimpleDateFormat defated_date_format=  new SimpleDateFormat("yyyy-MM-dd hh:mm:ss",Locale.ENGLISH);

		SimpleDateFormat req_fmt =  new SimpleDateFormat(format);
		Date convertedDate = null;

		try
		{
			convertedDate = defated_date_format.parse(date_str);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		String date_return_fmt = "";
		try
		{
			date_return_fmt = req_fmt.format(convertedDate);
		}
		catch (Exception e) 
		{

		}

		return date_return_fmt;
	}
	
	public String getInvoiceID()
	{
		Cursor cur_misc = getDB().rawQuery("SELECT InvoiceID FROM hvac_inv_invoice_master WHERE ESMProposalID =? ORDER BY CreatedDate DESC",new String[] { getProposalID() });
		String InvoiceID = "";
		if (cur_misc.moveToFirst())
		{
			InvoiceID = cur_misc.getString(cur_misc.getColumnIndex("InvoiceID"));
		}
		cur_misc.close();
		return InvoiceID;
	}




	@Override
	public void simpleCallBack(Integer code, String requestCode, Object object) {
		if(code==1){
			if(requestCode.equalsIgnoreCase("finance"))
			{
				create_p3_invoice(2);
			}else if(requestCode.equalsIgnoreCase("cash"))
			{
				create_p3_invoice(1);
			}else if(requestCode.equalsIgnoreCase("neither"))
			{
				create_p3_invoice(0);
			}


		}
	}
}

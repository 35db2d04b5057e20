/*
 * A dialog for picking an invoice's sales tax from the active rows of the local
 * hvac_sales_tax_master table and saving it on the invoice row. The constructor sizes the window,
 * wires Save and Cancel and calls setSalesTaxList, which loads each tax into a Bundle plus a
 * display string at the same position and pre-checks the row whose TaxCode equals the given code.
 * Save copies the checked Bundle's fields into hvac_inv_invoice_master for mInvoiceID, sets isDone
 * and dismisses. Callers check isDone after dismissal to know whether a tax was saved.
 */
package com.britevio.p3phoneapp;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

class EditSalesTaxDialog extends Dialog implements View.OnClickListener
{
	Context mContext;
	ImageView ivSave, ivCancel;
	ListView lvSalesTax;
	Button btnCancel;
	String mInvoiceID;
	int mSalesTaxID = 0;
	/**
	 * Tax code to pre-select; null leaves no row pre-checked.
	 */
	String mSalesTaxCode = null;
		
	/**
	 * Display strings kept at the same index as salesTaxes, so one checked position finds both.
	 */
	ArrayList<String> salesTaxeListItems = null;
	ArrayList<Bundle> salesTaxes = null;
	Bundle salesTaxDetails = null;

	ArrayAdapter<String> adapter;
	
	TextView tvLabel1, tvLabel2;
	EditText etEditText1, etEditText2;
	
	/**
	 * Set only on the Save path after the update runs.
	 */
	boolean isDone = false;
		
	public EditSalesTaxDialog(Context context, String InvoiceID, int salesTaxID, String salesTaxCode)
	{
		super(context);
		mContext = context;
		mInvoiceID = InvoiceID;
		mSalesTaxID = salesTaxID;
		mSalesTaxCode = salesTaxCode; 
		
		// Outside taps do not close the dialog, leaving Cancel, Save or the back key.
		setCanceledOnTouchOutside(false);
		getWindow().setBackgroundDrawableResource(R.drawable.border_button);
        // Window features have to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_edit_sales_tax);
        
        int dialogWidth = mContext.getResources().getDimensionPixelSize(R.dimen._450dp);
        int dialogHeight = mContext.getResources().getDimensionPixelSize(R.dimen._400dp);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		
		lp.copyFrom(getWindow().getAttributes());
		lp.width = dialogWidth;
		lp.height = dialogHeight;
		lp.dimAmount=0.8f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
		LinearLayout rlS = (LinearLayout) findViewById(R.id.rlS);
		// Padding is given in raw pixels, not density units.
		rlS.setPadding(50, 30, 50, 30);
							
		lvSalesTax = (ListView)findViewById(R.id.lvSalesTax);
		ivSave = (ImageView) findViewById(R.id.ivSave);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		
		ivSave.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
		ivSave.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				
		setSalesTaxList();
	}
	
	private void setSalesTaxList()
	{
		salesTaxeListItems = new ArrayList<String>();
		salesTaxes = new ArrayList<Bundle>();
		
		SQLiteDatabase db = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		
		// Only rows with TaxStatus 1 are listed, so a code whose row has another status finds no
		// match.
		String query = "SELECT ID, TaxCode, TaxDescription, TaxRate, TaxStatus, " +
				"ApplicableOnly, SalesTaxApplicableFor FROM hvac_sales_tax_master " +
				"WHERE TaxStatus = 1";
		
		Cursor c = db.rawQuery(query, null); 
		int selectedPos = -1;
		
		if(c!=null)
		{
			while(c.moveToNext())
			{
				Bundle extras = new Bundle();				
				extras.putInt("ID", c.getInt(c.getColumnIndex("ID")));
				extras.putString("TaxCode", c.getString(c.getColumnIndex("TaxCode")));
				extras.putString("TaxDescription", c.getString(c.getColumnIndex("TaxDescription")));
				extras.putFloat("TaxRate", c.getFloat(c.getColumnIndex("TaxRate")));
				extras.putString("ApplicableOnly", c.getString(c.getColumnIndex("ApplicableOnly")));
				extras.putString("SalesTaxApplicableFor", c.getString(c.getColumnIndex("SalesTaxApplicableFor")));
				
				salesTaxes.add(extras);
				
				// For TaxCode "CA" and rate 7.25 this shows "CA - 7.25%".
				String salesTaxRate = c.getString(c.getColumnIndex("TaxCode"))+" - "+
						c.getFloat(c.getColumnIndex("TaxRate"))+"%";
				salesTaxeListItems.add(salesTaxRate);
				
				String STCode = c.getString(c.getColumnIndex("TaxCode"));
				
				// Matching is exact and case-sensitive; if several rows share the code, the last
				// one wins.
				if(STCode != null && mSalesTaxCode != null)
				{
					if(STCode.equals(mSalesTaxCode))
					{
						// The cursor position equals the list index because each row is appended
						// once, in cursor order.
						selectedPos = c.getPosition();
						salesTaxDetails = extras;
					}
				}
			}
		}
		c.close();
				
		adapter = new ArrayAdapter<String>(mContext, R.layout.dialog_cart_tv, salesTaxeListItems);
		lvSalesTax.setAdapter(adapter);	
		
		// Pre-checking the current tax lets Save run without a new tap and keep it.
		lvSalesTax.setItemChecked(selectedPos, true);
	}
	
	public boolean isDone()
	{
		return isDone;
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		switch (id) 
		{
		case R.id.btnCancel:
			
			dismiss();
			break;
			
		case R.id.ivSave:
			// With nothing checked an alert shows and the dialog stays open.
			int selectedItem = lvSalesTax.getCheckedItemPosition();
			if(selectedItem == -1)
			{
				Utls.alertEmpty(mContext, "Select a Sales Tax");
			}
			else 
			{
				// Details are re-read for the checked row, replacing any Bundle stored during
				// pre-selection.
				salesTaxDetails = salesTaxes.get(selectedItem);
				SQLiteDatabase db = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
				ContentValues values = new ContentValues();
				values.put("SalesTaxID", salesTaxDetails.getInt("ID"));
				values.put("SalesTaxCode", salesTaxDetails.getString("TaxCode"));
				values.put("SalesTaxPercentage", salesTaxDetails.getFloat("TaxRate"));
				values.put("SalesTaxDescription", salesTaxDetails.getString("TaxDescription"));
				values.put("STApplicableOnly",salesTaxDetails.getString("ApplicableOnly"));
				values.put("SalesTaxApplicableFor", salesTaxDetails.getString("SalesTaxApplicableFor"));
				// The edit time and a zero WebSynchFlag are written together with the tax fields.
				values.put("EditedDate",InvoiceUtls.getCurrentDateTime());
				values.put("WebSynchFlag", 0);
    			
				// If no invoice row matches mInvoiceID, nothing changes, yet isDone is still set.
				db.update("hvac_inv_invoice_master", values, "InvoiceID = ?", new String[]{String.valueOf(mInvoiceID)});
    			db.close();
				isDone = true;
				dismiss();
			}
			break;
			
		default:
			break;
		}		
	}
}

/*
 * A modal dialog edits the sales tax code and percentage of one invoice. The constructor sizes and
 * dims the window and fills the two fields from the values passed in. Save validates the input,
 * writes both values to that invoice's row in the local hvac database, sets isEdited and
 * dismisses. Cancel only dismisses. Callers can read isEdited, value1 and value2 once the dialog
 * has closed.
 */
package com.britevio.p3phoneapp;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.NumberFormat;

class EditSalesTaxDialogOld extends Dialog implements View.OnClickListener {
	Context mContext;
	String mInvoiceID;
	ImageView ivSave;
	ImageView ivCancel;
	Button btnCancel;
	TextView tvLabel1, tvLabel2;
	EditText etEditText1, etEditText2;
	
	/**
	 * Stays false unless a Save passes every check and the UPDATE runs, so Cancel or any rejected
	 * Save leaves it false.
	 */
	boolean isEdited = false;
	/**
	 * value1 and value2 hold the trimmed field text from the latest Save click. They are set
	 * before validation, so they can also hold rejected input.
	 */
	public String value1 = "";
	public String value2 = "";
	
	public EditSalesTaxDialogOld(Context context,String InvoiceID, String salesTaxCode, float salesTax) {
		super(context);
        mContext=context;
        mInvoiceID = InvoiceID;
        setCanceledOnTouchOutside(false);
	    getWindow().setBackgroundDrawableResource(R.drawable.border_button);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_edit_sales_tax_old);
        
        // The fixed pixel size comes from dimension resources and is copied into a fresh
        // LayoutParams, so the window's other attributes are kept.
        int width = mContext.getResources().getDimensionPixelSize(R.dimen._450dp);
        int height = mContext.getResources().getDimensionPixelSize(R.dimen._350dp);

		WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
		wl.copyFrom(getWindow().getAttributes());
		wl.width = width;
		wl.height = height;
		wl.dimAmount=0.8f;
		getWindow().setAttributes(wl);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        
		((LinearLayout)findViewById(R.id.rlS)).setPadding(50, 30, 50, 30);
		ivSave = (ImageView)findViewById(R.id.ivSave);
		btnCancel = (Button)findViewById(R.id.btnCancel);
		tvLabel1 = (TextView)findViewById(R.id.tvLabel1);
		tvLabel2 = (TextView)findViewById(R.id.tvLabel2);
		tvLabel1.setText("Sales Tax Code");
		tvLabel2.setText("Sales Tax (%)");
		
		etEditText1 = (EditText)findViewById(R.id.etEditText1);
		etEditText2 = (EditText)findViewById(R.id.etEditText2);
		
		NumberFormat formatter = NumberFormat.getInstance();
		formatter.setMinimumIntegerDigits(2);
		formatter.setMinimumFractionDigits(5);
		formatter.setMaximumFractionDigits(5);
		
		etEditText1.setText(salesTaxCode);
		
		// Show whole percentages without a fractional part
		int SalesTax = (int)salesTax;
		// For 8.0f the cast gives 8 and the test holds, so "8" is shown. For 8.25f the cast also
		// gives 8, which differs, so "8.25" is shown.
		if(((float)SalesTax) == salesTax) {
			etEditText2.setText(""+SalesTax);
		}
		else {
			etEditText2.setText(""+salesTax);
		}
		
		ivSave.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
		ivSave.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		
		getWindow().setAttributes(wl);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	public boolean isEdited() {
		return isEdited;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancel:
			this.dismiss();
			break;
		case R.id.ivSave:
			value1 = etEditText1.getText().toString().trim();
			value2 = etEditText2.getText().toString().trim();
			// An empty rate stops the save with an alert, and the dialog stays open.
			if(value2.equals("")) {
				Utls.alertEmpty(mContext, "Please provide Sales Tax.");
				etEditText2.setFocusable(true);
			}
			else {
				// Non-numeric text such as "abc" stops the save with an alert; the dialog stays
				// open.
				float value2Float;
				try {
					value2Float = Float.parseFloat(value2);
				} catch (NumberFormatException e) {
					Utls.alertEmpty(mContext, "Please provide a valid Sales Tax.");
					etEditText2.setFocusable(true);
					break;
				}
				
				Bundle dealerInfo = InvoiceUtls.getDealerDetails(mContext);
		    	// An empty code is accepted only when the rate equals the dealer's
		    	// DefaultSalesTaxPercentage exactly as a float. With a default of 7.5, an empty
		    	// code with 7.5 saves, but an empty code with 8 is rejected.
		    	if(value1.equals("")) {
		    		if(value2Float != dealerInfo.getFloat("DefaultSalesTaxPercentage")) {
		    			Utls.alertEmpty(mContext, "Please provide Sales Tax Code.");
		    			etEditText1.setFocusable(true);
		    			break;
		    		}
		    	}
		    	// Negative rates are stored as zero, so "-2" saves as "0.0".
		    	if(value2Float < 0) {
		    		value2Float = 0;
		    	}
				SQLiteDatabase db = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
				// The bound values are the code, the rate as text, the current time and the
				// invoice ID. Every save sets WebSynchFlag back to 0.
				db.execSQL("UPDATE hvac_inv_invoice_master SET SalesTaxCode = ?,SalesTaxPercentage = ?, EditedDate = ?, WebSynchFlag = 0 WHERE InvoiceID = ?",
						new Object[]{value1, String.valueOf(value2Float), InvoiceUtls.getCurrentDateTime(), mInvoiceID});
				db.close();
				isEdited = true;
				this.dismiss();
			}
			break;
		}
	}

}

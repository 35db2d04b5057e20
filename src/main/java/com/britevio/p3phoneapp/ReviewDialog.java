/*
 * Shows a dialog that prefills an editable job description for an online review and sends it when
 * saved. The constructor looks up the invoice's customer, location and schedule IDs in the local
 * hvac database. It then reads that schedule's problem description into the text box. Saving needs
 * a network connection: the trimmed text is kept as value and handed, with the looked-up IDs, to
 * SendReviewData, while cancel just closes the dialog.
 */
package com.britevio.p3phoneapp;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

class ReviewDialog extends Dialog implements View.OnClickListener {

	Button btnEdit, btnCancel;
	ImageView ivSave, ivCancel;
	TextView dialogHeader, tvLabel;
	Context mContext;
	EditText etEditText;
	/**
	 * Only ScheduleID starts as an empty string; the other IDs start null and stay null if the
	 * invoice lookup finds no row.
	 */
	String InvoiceID, CustomerID, LocationID, ScheduleID = "";
	boolean isEdited = false;
	public static final int TYPE_INVOICE = 0;
	public static final int TYPE_APPOINTMENT = 1;
	public static final int TYPE_INV_GENERAL_NOTE = 2;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ivSave:
			value = etEditText.getText().toString().trim();
			Log.d("Notes", value);
			if (Utls.hasNetwork(mContext)) {

				// The dialog closes before the send starts; without a network it stays open, so
				// the typed text is not lost.
				this.dismiss();
				new SendReviewData(mContext, value, CustomerID, LocationID,
						ScheduleID).execute();
			} else {
				Utls.alertEmpty(
						mContext,
						"Please connect to internet in order to send an review.");
			}
			break;

		case R.id.btnCancel:
			this.dismiss();
			break;
		default:
			break;
		}

	}

	public ReviewDialog(Context context, String invoiceID) {
		super(context);
		mContext = context;
		InvoiceID = invoiceID;

		setCanceledOnTouchOutside(false);
		getWindow().setBackgroundDrawableResource(R.drawable.border_button);
		// Must run before setContentView, since Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_update_completed_repairs);

		int width = context.getResources().getDimensionPixelSize(
				R.dimen._600dp);
		int height = context.getResources().getDimensionPixelSize(
				R.dimen._400dp);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.copyFrom(getWindow().getAttributes());
		params.width = width;
		params.height = height;
		params.dimAmount = 0.80f;
		getWindow().setAttributes(params);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		ivSave = (ImageView) findViewById(R.id.ivSave);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnEdit = (Button) findViewById(R.id.btnEdit);
		btnEdit.setOnClickListener(this);
		dialogHeader = (TextView) findViewById(R.id.dialogHeader);
		tvLabel = (TextView) findViewById(R.id.tvLabel);
		etEditText = (EditText) findViewById(R.id.etNumberOfCompletedRepairs);
		etEditText.setSingleLine(false);
		etEditText.setHeight(200);
		etEditText.setText("");

		ivSave.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
		ivSave.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		getWindow().setAttributes(params);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		SQLiteDatabase db = mContext.openOrCreateDatabase("hvac",
				SQLiteDatabase.OPEN_READWRITE, null);
		dialogHeader.setText("");
		tvLabel.setText("Job Description for Online Review:");
		String description = "";
		String query = "SELECT CustomerID, LocationID, ScheduleID FROM hvac_inv_invoice_master WHERE InvoiceID = ?";
		Cursor cursor = db.rawQuery(query,
				new String[] { String.valueOf(InvoiceID) });
		if (cursor != null && cursor.moveToFirst()) {
			// A failed column read is swallowed, leaving any IDs not yet read at their earlier
			// values.
			try {
				CustomerID = cursor.getString(cursor
						.getColumnIndex("CustomerID"));
				LocationID = cursor.getString(cursor
						.getColumnIndex("LocationID"));
				ScheduleID = cursor.getString(cursor.getColumnIndex("ScheduleID"));
			} catch (Exception e) {
			}
		}
		cursor.close();
		// A missing or literal "null" schedule ID is reduced to an empty string, so the next query
		// always gets a non-null bind argument and simply finds no schedule.
		if (ScheduleID == null)
			ScheduleID = "";
		if (ScheduleID.trim().equalsIgnoreCase("null"))
			ScheduleID = "";
		query = "SELECT ProblemDescription FROM hvac_inv_schedule WHERE ScheduleID = ?";

		Cursor cursor11 = db.rawQuery(query, new String[] { ScheduleID });
		if (cursor11 != null && cursor11.moveToFirst()) {
			description = cursor11.getString(cursor11.getColumnIndex("ProblemDescription"));
			if(description == null)
				description = "";			
		}
		cursor11.close();
		etEditText.setText(description);
	}

	private String value = "";

	public boolean isEdited() {
		return isEdited;
	}

	public String getValue() {
		return value;
	}
}

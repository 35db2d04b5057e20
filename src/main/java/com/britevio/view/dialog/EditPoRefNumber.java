/*
 * Shows a modal dialog that prefills an edit box with a PO number and a caller-supplied label. On
 * save it writes the trimmed text to the PONumber column of the matching invoice row in the local
 * "hvac" database. After dismissal the caller reads isEdited() and getValue() to learn whether a
 * save happened and with what text. Cancel just dismisses, leaving isEdited false.
 */
package com.britevio.view.dialog;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;

public class EditPoRefNumber extends Dialog implements View.OnClickListener {

	ImageView ivSave;
	Button btnCancel;
	EditText etNumberOfCompletedRepairs;

	Context mContext;

	String mInvoiceID;
	/**
	 * Set from the edit box only when save is tapped, so it stays "" if the dialog is cancelled.
	 */
	private String value = "";

	TextView tvLabel;

	/**
	 * Becomes true only after the database update has run, never on cancel or on an empty save
	 * attempt.
	 */
	boolean isEdited = false;

	ImageView ivCancel;

	public EditPoRefNumber(Context context, String InvoiceID, String PoNumber,
			String PONumberLabel) {
		super(context);
		this.mContext = context;
		this.mInvoiceID = InvoiceID;
		// Touches outside the window do not close the dialog, so the buttons decide the outcome.
		this.setCanceledOnTouchOutside(false);
		getWindow().setBackgroundDrawableResource(R.drawable.border_button);
		// Android requires window features to be requested before content is added, so this must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_update_completed_repairs);

		int width = mContext.getResources().getDimensionPixelSize(
				R.dimen._500dp);
		int height = mContext.getResources().getDimensionPixelSize(
				R.dimen._250dp);

		// Copying the current attributes first means only width, height and dim strength are
		// overridden.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.copyFrom(getWindow().getAttributes());

		params.width = width;
		params.height = height;
		params.dimAmount = 0.8f;

		this.getWindow().setAttributes(params);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		ivSave = (ImageView) findViewById(R.id.ivSave);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		tvLabel = (TextView) findViewById(R.id.tvLabel);
		tvLabel.setText(PONumberLabel);
		etNumberOfCompletedRepairs = (EditText) findViewById(R.id.etNumberOfCompletedRepairs);
		etNumberOfCompletedRepairs.setText(PoNumber);

		ivSave.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
		ivSave.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		getWindow().setAttributes(params);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

	}

	public boolean isEdited() {
		return isEdited;
	}

	public String getValue() {
		return value;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ivSave:

			value = etNumberOfCompletedRepairs.getText().toString().trim();

			// Whitespace-only input trims to "" and is rejected with an alert while the dialog
			// stays open.
			if (value.equals("")) {

				Utls.alertEmpty(mContext, "Please provide Invoice Number.");

			} else {
				SQLiteDatabase databaseCommercial = mContext
						.openOrCreateDatabase("hvac", Context.MODE_PRIVATE,
								null);
				ContentValues values = new ContentValues();
				values.put("PONumber", value);
				values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
				// The edit time is stamped and WebSynchFlag reset to 0 together, the same way
				// EmailInvoiceDialog marks customer rows it changes.
				values.put("WebSynchFlag", 0);

				// If no row has this InvoiceID the update changes nothing, yet isEdited below
				// still becomes true.
				databaseCommercial.update("hvac_inv_invoice_master", values,
						"InvoiceID = ?", new String[] { mInvoiceID });

				databaseCommercial.close();

				// Set before dismiss() so anything reacting to the dismissal already sees true
				// from isEdited().
				isEdited = true;

				dismiss();
			}

			break;

		case R.id.btnCancel:

			dismiss();
			break;

		default:
			break;
		}

	}
}

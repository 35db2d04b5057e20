/*
 * Shows one note loaded from the hvac database and lets the user switch editing on and off and
 * save the note back. The constructor uses the type to pick the table and column (an invoice's or
 * schedule's technician note, or an invoice's general note), sets the header and fills the field.
 * An unknown type returns right after layout setup, leaving the field empty. Edit switches the
 * field between read-only and editable and shows or hides the save icon. Save rejects empty text,
 * updates the matching row and sets isEdited, so callers can read isEdited() and getValue() after
 * dismissal.
 */
package com.britevio.p3phoneapp;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewOrEditNotesDialog extends Dialog implements View.OnClickListener {
	/**
	 * The type constants select the table and column both when loading in the constructor and when
	 * saving in onClick.
	 */
	public static final int TYPE_INVOICE = 0;
	public static final int TYPE_APPOINTMENT = 1;
	public static final int TYPE_INV_GENERAL_NOTE = 2;

	ImageView ivCancel;
	TextView dialogHeader, tvLabel;
	EditText etEditText;
	Button btnCancel, btnEdit;
	ImageView ivSave;

	/**
	 * Starts false, so the first Edit press makes the field editable and shows the save icon.
	 */
	boolean editMode = false;

	public boolean isEdited = false;

	Context mContext;
	String ID;

	/**
	 * Holds the trimmed text from the last save attempt, or "" until a save is attempted.
	 */
	private String value = "";

	int type = 0;
	
	/**
	 * When this is "PastInvoiceTec", a TYPE_INVOICE save clears NoteEditedFlag instead of
	 * WebSynchFlag.
	 */
	String isFrom ="";

	public ViewOrEditNotesDialog(Context context, int type, String ID, boolean isDisabled, String isFrom) {
		super(context);
		this.mContext = context;
		this.ID = ID;
		this.type = type;
		this.isFrom=isFrom;

		setCanceledOnTouchOutside(false);

		getWindow().setBackgroundDrawableResource(R.drawable.border_button);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog_update_completed_repairs);

		int width = mContext.getResources().getDimensionPixelSize(R.dimen._600dp);
		int height = mContext.getResources().getDimensionPixelSize(R.dimen._400dp);
		WindowManager.LayoutParams WPManager = new WindowManager.LayoutParams();
		WPManager.copyFrom(getWindow().getAttributes());
		WPManager.width = width;
		WPManager.height = height;
		WPManager.dimAmount = 0.8f;
		getWindow().setAttributes(WPManager);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		this.ivSave = (ImageView) findViewById(R.id.ivSave);
		this.btnCancel = (Button) findViewById(R.id.btnCancel);
		this.btnEdit = (Button) findViewById(R.id.btnEdit);

		this.btnEdit.setOnClickListener(this);

		dialogHeader = (TextView) findViewById(R.id.dialogHeader);

		tvLabel = (TextView) findViewById(R.id.tvLabel);
		tvLabel.setText("Notes");
		etEditText = (EditText) findViewById(R.id.etNumberOfCompletedRepairs);
		etEditText.setFilters(new InputFilter[] { Utls.FILTER });

		// Disabled mode sets input type TYPE_NULL, so the keyboard cannot type into the field, and
		// hides the save icon.
		if (isDisabled) {
			etEditText.setInputType(InputType.TYPE_NULL);
			ivSave.setVisibility(View.GONE);
		}

		etEditText.setSingleLine(false);
		int height_formEbText=mContext.getResources().getDimensionPixelSize(R.dimen.dialog_customer_note_ed_height);
		etEditText.setHeight(height_formEbText);
		etEditText.setText("");

		this.ivSave.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);

		ivSave.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		getWindow().setAttributes(WPManager);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		String sql = "", header = "";

		SQLiteDatabase db = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

		// An unknown type closes the database and returns before any query runs, so the header and
		// field keep their defaults.
		switch (type) {
		case TYPE_INVOICE:
			sql = "SELECT TechnicianNote AS Note FROM hvac_inv_invoice_master WHERE InvoiceID = ?";
			header = "Private";
			break;

		case TYPE_APPOINTMENT:
			sql = "SELECT TechnicianNote AS Note FROM hvac_inv_schedule WHERE ScheduleID = ?";
			header = "Private";
			break;

		case TYPE_INV_GENERAL_NOTE:
			sql = "SELECT GeneralNote AS Note FROM hvac_inv_invoice_master WHERE InvoiceID = ?";
			header = "Public";
			break;

		default:
			db.close();
			return;
		}

		dialogHeader.setText(header);
		tvLabel.setText("Notes");

		// ID is passed as a bound parameter for the ? placeholder.
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(ID) });

		String TechnicianNote = "";

		// If no row is found, the note stays "" and the header keeps the short "Private" or
		// "Public" text, because the longer headers are set only here.
		if (cursor != null && cursor.moveToFirst()) {
			TechnicianNote = cursor.getString(cursor.getColumnIndex("Note"));

			TechnicianNote = TechnicianNote == null ? "" : TechnicianNote;

			// "Private" covers both TYPE_INVOICE and TYPE_APPOINTMENT, so both pass the same log
			// arguments.
			if (header.equals("Private")) {
				dialogHeader.setText("Private/Internal Technician Notes");
				LogUtils.saveTechnicianLog(mContext, "Invoice", "Click-Invoice-PrivateNotes", "TechnicianNote", TechnicianNote, "hvac_inv_invoice_master");
			}

			if (header.equals("Public")) {
				dialogHeader.setText("Public/Customer Notes");
				LogUtils.saveTechnicianLog(mContext, "Invoice", "Click-Invoice-PublicNotes", "GeneralNote", TechnicianNote, "hvac_inv_invoice_master");
			}
		}
		cursor.close();
		db.close();

		Log.d("Notes", TechnicianNote);
		// The loaded note goes through Utls.removeNotAllowedCharecters before it is shown. The
		// text is logged before and after that step.
		TechnicianNote = Utls.removeNotAllowedCharecters(TechnicianNote);
		Log.d("Notes", TechnicianNote);

		etEditText.setText(TechnicianNote);
	}
	

	public boolean isEdited() {
		return this.isEdited;
	}

	public String getValue() {
		return this.value;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancel:
			dismiss();
			break;
		case R.id.btnEdit:

			// Leaving edit mode sets TYPE_NULL and hides save. Entering it sets plain text input
			// and shows save. Both paths reset the field to multi-line at 200 pixels high.
			if (editMode == true) {
				etEditText.setInputType(InputType.TYPE_NULL);
				etEditText.setSingleLine(false);
				etEditText.setHeight(200);
				btnEdit.setText("Edit");
				editMode = false;
				ivSave.setVisibility(View.GONE);
			} else {
				etEditText.setInputType(InputType.TYPE_CLASS_TEXT);
				btnEdit.setText("Cancel edit");
				etEditText.setSingleLine(false);
				etEditText.setHeight(200);
				editMode = true;
				ivSave.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.ivSave:

			// The text is trimmed first, so whitespace-only input counts as empty. Empty input
			// raises an alert and leaves the dialog open.
			value = etEditText.getText().toString().trim();
			Log.d("Notes", value);

			if (value.equals("")) {
				Utls.alertEmpty(mContext, "Please provide Note.");
				return;
			}

			SQLiteDatabase db = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

			ContentValues cv = new ContentValues();

			// Each known type writes the note and EditedDate to its own row, clears the values and
			// sets isEdited.
			switch (type) {
			case TYPE_APPOINTMENT:
				cv.put("TechnicianNote", value);
				cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
				cv.put("WebSynchFlag", 0);
				db.update("hvac_inv_schedule", cv, "ScheduleID = ?", new String[] { String.valueOf(ID) });
				cv.clear();
				isEdited = true;
				break;

			case TYPE_INV_GENERAL_NOTE:
				cv.put("GeneralNote", value);
				cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
				cv.put("WebSynchFlag", 0);
				db.update("hvac_inv_invoice_master", cv, "InvoiceID = ?", new String[] { String.valueOf(ID) });
				cv.clear();
				isEdited = true;
				break;

			case TYPE_INVOICE:
				cv.put("TechnicianNote", value);
				cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
				if (isFrom.equals("PastInvoiceTec")) {
					cv.put("NoteEditedFlag", 0);
				} else {
					cv.put("WebSynchFlag", 0);
				}
				
				db.update("hvac_inv_invoice_master", cv, "InvoiceID = ?", new String[] { String.valueOf(ID) });
				cv.clear();
				isEdited = true;
				break;

			default:
				// An unknown type writes nothing and leaves isEdited false, but the dialog still
				// closes.
				isEdited = false;
				break;
			}

			db.close();

			// The dialog closes only after the database update and close, so a caller reading
			// getValue() afterwards sees the saved text.
			dismiss();
			break;
		}
	}

}

package com.britevio.p3phoneapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import com.britevio.control.util.Temp;
import com.britevio.view.dialog.EmailInvoiceDialog;
import com.britevio.view.dialog.TempDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class DiagAnalysisAndSummary extends Activity implements View.OnClickListener,
		View.OnFocusChangeListener, TabUtls.TabListener {

	// Hashmap session variables
	HashMap<String, String> ReportIDs;
	HashMap<String, Bundle> ReportDetails;
	ArrayList<String> SaveReportIDs;

	String CustomerName, CustomerID, LocationID, SystemID, SystemName,
			currentEquipmentID, EquipmentID, cReportID, SignaturImgName,
			isEditedReportID;

	int mSignatureImageWidth, mSignatureImageHeight, nextEquipmentPos,
			currentEquipmentPos;

	TextView tvSelectedEquipmentName, tvGeneralNotesDescription,
			tvGeneralNotesHeader;

	DrawingView dvCustomerSignature;

	LinearLayout llSignature, signatureSectionLL, outer;
	EditText etGeneralNotes;

	Button reset, btnDone, btnSave, btnSaveall, btnAddEquipment, btnReset;

	ImageView ivTakeDiagPhoto, btnEmailToCustomer;

	GridView gvDiagImages;

	TableLayout tableEquipment;

	boolean mSignatureFlag, mSave;

	ArrayList<Pair<Path, Paint>> mSignature;
	SharedPreferences sharedPreferenceCustomer;

	int currentEQTypeID, isEmailPlusSave;

	String notes_temp;

	DialogInterface.OnClickListener saveAlertClickListener;
	DialogInterface.OnClickListener resetAlertClickListener;

	public static String isEditedEquipmentID;
	public static boolean isFromEdit;

	@Override
    public boolean onTabClick(int index) {
        // Tab changes are refused while there are unsaved diagnostic edits; the return value tells
        // the tab bar whether the switch may proceed.
        if(mSave) {
            Utls.alertEmpty(this, "Please save Diagnostic before moving on to another tab");
        }
        return !mSave;
    }

	public void signatureDialog() {
		final Dialog signatureDialog = new Dialog(this);
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.copyFrom(signatureDialog.getWindow().getAttributes());
		int dialogWidth = this.getResources().getDimensionPixelSize(R.dimen._660dp);
		int dialogHeight = this.getResources().getDimensionPixelSize(R.dimen._400dp);
		layoutParams.width = dialogWidth;
		layoutParams.height = dialogHeight;
		signatureDialog.getWindow().setBackgroundDrawableResource(
				R.drawable.border_button);
		layoutParams.dimAmount = 0.8f;
		signatureDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		signatureDialog.setContentView(R.layout.diag_signature_dialog);

		RelativeLayout rl = (RelativeLayout) signatureDialog.findViewById(R.id.rlS);

		btnDone = (Button) signatureDialog.findViewById(R.id.btnDone);

		// remove the signature view from dialog
		DrawingView dv = (DrawingView) signatureDialog.findViewById(R.id.dvCustomerSignature);
		// The inflated DrawingView is swapped for one built in code so the field
		// dvCustomerSignature refers to the view that is actually shown.
		rl.removeView(dv);

		// add signature view into dialog
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		dvCustomerSignature = new DrawingView(
				getApplicationContext(), null);
		dvCustomerSignature.setLayoutParams(rp);
		
		dvCustomerSignature.clear();
		// check if the image name exists if yes then load the corresponding
		// signature content
		if (!SignaturImgName.isEmpty()) {
			mSignature = Temp.paths;
			dvCustomerSignature.paths = mSignature;
			dvCustomerSignature.invalidate();
			Log.i("mSignature", "NOT EMPO");
		} else {
			Log.i("mSignature", "empty");
		}
		rl.addView(dvCustomerSignature);

		ImageButton btnRefresh = (ImageButton) signatureDialog
				.findViewById(R.id.btnRefresh);
		btnRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dvCustomerSignature.clear();
			}
		});

		btnDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSignatureFlag = true;
				// The view's current size is captured before drawing; if the dialog has not been
				// laid out yet the size is 0 and createBitmap will throw.
				mSignatureImageWidth = dvCustomerSignature.getWidth();
				mSignatureImageHeight = dvCustomerSignature.getHeight();

				Bitmap b = Bitmap
						.createBitmap(dvCustomerSignature.getWidth(),
								dvCustomerSignature.getHeight(),
								Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(b);
				c.drawColor(Color.WHITE);
				mSignature = dvCustomerSignature.getPaths();
				// Temp.paths keeps the strokes after the dialog closes, so reopening the dialog
				// can redraw the same signature for editing.
				Temp.paths = mSignature;
				for (Pair<Path, Paint> pair : mSignature) {
					c.drawPath(pair.first, pair.second);
				}

				ImageView iv = new ImageView(DiagAnalysisAndSummary.this
						.getApplicationContext());
				iv.setImageBitmap(b);
				llSignature.removeAllViews();
				llSignature.addView(iv);

				// mSignatureFlag is always true here, so in practice only an empty path list takes
				// the else branch and blanks the image name.
				if (mSignatureFlag && !mSignature.isEmpty()) {
					Bitmap bitmap = Bitmap.createBitmap(mSignatureImageWidth,
							mSignatureImageHeight, Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(bitmap);
					canvas.drawColor(Color.WHITE);
					for (Pair<Path, Paint> pair : mSignature) {
						canvas.drawPath(pair.first, pair.second);
					}

					// target dimensions
					Bitmap resizeBitmap = getResizedBitmap(bitmap, 144, 300);

					String dirPath = "data/data/"
							+ getApplicationContext().getPackageName() + "/";
					File dir = new File(dirPath + "signature");
					dir.mkdirs();
					// A name shorter than four characters cannot hold even the ".jpg" suffix, so a
					// fresh random name is generated; an existing valid name is reused so that the
					// old file is overwritten in place.
					if (SignaturImgName == null || SignaturImgName.length() < 4)
						SignaturImgName = UUID.randomUUID() + ".jpg";
					File file = new File(dir, SignaturImgName);

					// The old file is deleted before writing so that a shorter JPEG never leaves
					// trailing bytes from the previous signature.
					if (file.exists()) {
						file.delete();
					}

					try {
						FileOutputStream fos = new FileOutputStream(file);

						resizeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.flush();
						fos.close();
					} catch (Exception e) {
						// On a write failure the name is blanked, so the reports below are updated
						// to point at no signature rather than at a partial file.
						SignaturImgName = "";
					}
				} else {
					SignaturImgName = "";
				}
				// Every equipment row gets the same signature name and WebSynchFlag 0, which marks
				// the rows for the next web sync; the update runs even when the signature was
				// cleared, so an empty signature clears the name on all reports.
				SQLiteDatabase db = openOrCreateDatabase("hvac", 0, null);
				ContentValues values = new ContentValues();
				values.put("SignaturImgName", SignaturImgName);
				values.put("WebSynchFlag", 0);
				// update all reports with the newly saved image names.

				for (int i = 1; i < tableEquipment.getChildCount(); i++) {
					Bundle bundle = (Bundle) tableEquipment.getChildAt(i)
							.getTag();
					db.update("hvac_diag_report", values,
							"ReportID = ?",
							new String[] { String.valueOf(bundle.getString("ReportID")) });
				}
				values.clear();
				db.close();
				signatureDialog.dismiss();
			}
		});
		signatureDialog.show();
		// Window attributes are applied after show(), because the size and dim amount set before
		// the window exists can be replaced when it is shown.
		signatureDialog.getWindow().setAttributes(layoutParams);
		signatureDialog.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btnEmailToCustomer:
			// Fewer than two children means only the header row exists, so there is no report to
			// email, save or reset against.
			if (tableEquipment.getChildCount() < 2)
				return;

			SQLiteDatabase dbb = openOrCreateDatabase("hvac", 0, null);

			String ReportID = ReportIDs.get(currentEquipmentID);
			int isDoNotEmail = 0;
			Cursor _cDoNotEmail = dbb
					.rawQuery(
							"SELECT DoNotEmail FROM Hvac_customer WHERE CustomerID = ?",
							new String[] { String.valueOf(CustomerID) });
			if (_cDoNotEmail.moveToNext()) {
				isDoNotEmail = _cDoNotEmail.getInt(_cDoNotEmail
						.getColumnIndex("DoNotEmail"));
			}
			_cDoNotEmail.close();
			dbb.close();

			// Only DoNotEmail values 1 and 3 allow emailing; any other value, including 0 when the
			// customer row is missing, shows the do-not-email alert.
			if (isDoNotEmail == 1 || isDoNotEmail == 3) {

				saveCommonAttachments();
				final EmailInvoiceDialog dialog = new EmailInvoiceDialog(this,
						CustomerID, ReportID, false, "DiagAnalysis");
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface arg0) {
						String emailTo = dialog.Email;
						// The email is sent when isCancel is true after dismissal; the flag is
						// read as the dialog sets it, not by its name.
						if (dialog.isCancel)
							emailToCustomerAction(emailTo);
					}
				});
				dialog.show();
			} else {

				TempDialog td = new TempDialog();
				td.alertDoNotEmail(this);

			}

			break;

		case R.id.llSignature:
			signatureDialog();
			break;

		case R.id.btnSave1:
			if (tableEquipment.getChildCount() < 2)
				return;
			// -1 means no equipment row is queued for selection after the save completes.
			nextEquipmentPos = -1;
			if (!SaveReportIDs.isEmpty()) {
				save();
				saveCommonAttachments();
			} else {
				alertEmpty("Select atleast one equipment.");
			}
			break;

		case R.id.btnSaveall:
			if (tableEquipment.getChildCount() < 2)
				return;
			nextEquipmentPos = -1;
			if (!SaveReportIDs.isEmpty()) {
				saveAll();
				saveCommonAttachments();
			} else {
				alertEmpty("Select atleast one equipment.");
			}
			break;

		case R.id.btnAddEquipment:
			Intent intent1 = new Intent(this, EquipmentAddEdit.class);
			notes_temp = etGeneralNotes.getText().toString();

			intent1.putExtra("CustomerID", CustomerID);
			intent1.putExtra("LocationID", LocationID);
			intent1.putExtra("EquipmentID", EquipmentID);
			intent1.putExtra("SystemID", SystemID);
			intent1.putExtra("SystemName", SystemName);
			intent1.putExtra("editMode", false);
			startActivityForResult(intent1, 4);
			break;

		case R.id.outer:
			outer.requestFocus();
			break;

		case R.id.btnReset:

			// Reset keeps the current row as the one to return to after the save or reset dialog
			// is answered.
			nextEquipmentPos = currentEquipmentPos;

			if (tableEquipment.getChildCount() < 2) {
				reset();
				return;
			}

			if (mSave) {
				isFromEdit = false;
				isEditedEquipmentID = "";
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(
						"Have you completed the diagnostic and would like to save report with "
								+ CustomerName + "?").setPositiveButton("Yes",
						saveAlertClickListener);
				builder.setNegativeButton("No", saveAlertClickListener);
				builder.setNeutralButton("Cancel", saveAlertClickListener);
				builder.show();
				break;
			} else {
				isFromEdit = false;
				isEditedEquipmentID = "";
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(
						"Do you want to start new diagnostic for "
								+ CustomerName + "?").setPositiveButton("Yes",
						resetAlertClickListener);
				builder.setNeutralButton("No", resetAlertClickListener);
				builder.show();
				break;
			}
		}
	}

	public void emailToCustomerAction(String email) {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() == null) {
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setMessage("Please connect to internet in order to send an email.");
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			alertDialog.show();
		} else {
			if (tableEquipment.getChildCount() < 2)
				return;

			// Unsaved changes are saved first and then emailed; isEmailPlusSave makes save()
			// cancel its toast so it does not overlap the email progress.
			if (mSave) {
				isEmailPlusSave = 1;
				nextEquipmentPos = -1;
				save();
				new DownloadAsync(this).execute(email);
			} else if (SaveReportIDs.isEmpty()) {
				alertEmpty("Select atleast one equipment.");
			} else {
				new DownloadAsync(this).execute(email);
			}
		}
	}

	public void selectEquipmentAt(int i) {
		String reportID = "";
		// The caller passes a zero-based equipment index; adding 1 skips the header row, so index
		// 0 maps to child 1.
		i += 1;
		Log.i("pos", i + "");
		int count = tableEquipment.getChildCount();
		// Only the header row exists, so the component list is cleared with EQTypeID -1 and no
		// report.
		if (count == 1) {
			listComponents(-1, "");
			return;
		}
		// An index outside the data rows hides the save, notes, photo, email and signature
		// controls instead of selecting anything.
		if (i < 1 || i >= count) {
			hideOrShowSaveNotesAndCapture(0);
			return;
		} else {
			hideOrShowSaveNotesAndCapture(1);
		}

		// Change the colour of previous selected one
		TableRow tr = null;

		// reset all
		for (int x = 1; x < count; x++) {
			TableRow tr_temp = (TableRow) tableEquipment.getChildAt(x);
			tr_temp.setBackgroundResource(R.drawable.border_costbenefit);
			ImageView image = (ImageView) tr_temp.getChildAt(1);
			image.setImageResource(R.drawable.hvac_arrow);
		}

		// set the selected one
		tr = (TableRow) tableEquipment.getChildAt(i);
		tr.setBackgroundColor(0xFF99CCFF);

		Bundle b = (Bundle) tr.getTag();
		currentEquipmentPos = b.getInt("EquipmentPos", 0);
		// Store the position for later use

		SharedPreferences.Editor edit = sharedPreferenceCustomer.edit();
		edit.putInt("EquipmentPos", currentEquipmentPos);
		edit.commit();

		currentEquipmentID = b.getString("EquipmentID");
		currentEquipmentID = currentEquipmentID == null ? "-1"
				: currentEquipmentID;

		String equipmentName = b.getString("EQTypeName");
		currentEquipmentID = currentEquipmentID == null ? "" : currentEquipmentID;
		currentEQTypeID = b.getInt("EQTypeID", 0);
		reportID = b.getString("ReportID");
		currentEquipmentID = currentEquipmentID == null ? "" : currentEquipmentID;
		cReportID = reportID;
		// Selecting a row adds its report to the save set; selections are never removed here, so
		// every viewed report is finalized on save.
		if (!SaveReportIDs.contains(cReportID)) {
			SaveReportIDs.add(cReportID);
		}

		Bundle bundle = ReportDetails.get(cReportID);
		// mSave is sticky: once true it stays true until a save. A report with no cached details,
		// or one still at tempStatus 1, marks the screen as having unsaved work.
		mSave = mSave || bundle == null || bundle.getInt("tempStatus") == 1 ? true
				: false;

		tvSelectedEquipmentName.setText(equipmentName);
		// change icon color
		ImageView image = (ImageView) tr.getChildAt(1);
		image.setImageResource(R.drawable.arrow_white);
		nextEquipmentPos = -1;
		listComponents(currentEQTypeID, reportID);

	}

	private void hideOrShowSaveNotesAndCapture(int type) {
		if (type == 0) {

			etGeneralNotes.setVisibility(View.GONE);
			btnSave.setVisibility(View.GONE);
			btnSaveall.setVisibility(View.GONE);

			ivTakeDiagPhoto.setVisibility(View.GONE);
			gvDiagImages.setVisibility(View.GONE);

			tvGeneralNotesHeader.setVisibility(View.GONE);
			btnEmailToCustomer.setVisibility(View.GONE);
			signatureSectionLL.setVisibility(View.GONE);
			tvGeneralNotesDescription.setVisibility(View.GONE);

		} else {

			etGeneralNotes.setVisibility(View.VISIBLE);
			btnSave.setVisibility(View.VISIBLE);
			btnSaveall.setVisibility(View.VISIBLE);

			ivTakeDiagPhoto.setVisibility(View.VISIBLE);
			gvDiagImages.setVisibility(View.VISIBLE);

			tvGeneralNotesHeader.setVisibility(View.VISIBLE);
			btnEmailToCustomer.setVisibility(View.VISIBLE);
			signatureSectionLL.setVisibility(View.VISIBLE);
			tvGeneralNotesDescription.setVisibility(View.VISIBLE);

			// When editing an existing report only single save is offered, so the save-all button
			// is hidden.
			if (isFromEdit)
				btnSaveall.setVisibility(View.GONE);

		}
	}

	/**
	 * Every row gets the shared general notes, but only reports in SaveReportIDs are moved to
	 * tempStatus 2 and flagged for sync; the other rows keep their status and are only linked to
	 * the invoice.
	 */
	private void save() {
		SQLiteDatabase db = openOrCreateDatabase("hvac", 0, null);
		for (int x = 1; x < tableEquipment.getChildCount(); x++) {
			TableRow row = (TableRow) tableEquipment.getChildAt(x);
			Bundle bundle = (Bundle) row.getTag();
			String ReportID = bundle.getString("ReportID");
			Log.i("ReportID", "ReportID:" + ReportID);
			ContentValues values = new ContentValues();
			values.put("GeneralNotes", etGeneralNotes.getText().toString());

			if (SaveReportIDs.contains(ReportID)) {
				values.put("tempStatus", 2);
				values.put("WebSynchFlag", 0);
				String where = "ReportID = ?";
				db.update("hvac_diag_report", values, where,
						new String[] { ReportID });
				InvoiceUtls.insertDiagInvRelation(this, ReportID, LocationID);

			} else {
				String where = "ReportID = ?";
				db.update("hvac_diag_report", values, where,
						new String[] { ReportID });
				InvoiceUtls.insertDiagInvRelation(this, ReportID, LocationID);
			}

		}
		db.close();
		// The reference number is updated once, after all rows are written and the database is
		// closed.
		InvoiceUtls.updateDiagReferenceNo(this, null);

		Toast toast = Toast.makeText(getApplicationContext(),
				"Data Saved Successfully", Toast.LENGTH_LONG);
		toast.show();
		if (isEmailPlusSave == 1) {
			isEmailPlusSave = 0;
			toast.cancel();

		}
		mSave = false;

	}

	/**
	 * Same row loop as save(), so saving all and saving the selection currently write the same
	 * data.
	 */
	private void saveAll() {

		SQLiteDatabase db = openOrCreateDatabase("hvac", 0, null);
		Log.i("currentEquipmentPos", "currentEquipmentPos:"
				+ currentEquipmentPos);
		Log.i("isFromEdit", "isFromEdit:" + isFromEdit);
		Log.i("isEditedEquipmentID", "isEditedEquipmentID:" + isEditedReportID);
		for (int x = 1; x < tableEquipment.getChildCount(); x++) {
			TableRow row = (TableRow) tableEquipment.getChildAt(x);
			Bundle bundle = (Bundle) row.getTag();
			String ReportID = bundle.getString("ReportID");
			Log.i("ReportID", "ReportID:" + ReportID);
			ContentValues values = new ContentValues();
			values.put("GeneralNotes", etGeneralNotes.getText().toString());

			if (SaveReportIDs.contains(ReportID)) {
				values.put("tempStatus", 2);
				values.put("WebSynchFlag", 0);
				String where = "ReportID = ?";
				db.update("hvac_diag_report", values, where,
						new String[] { ReportID });
				InvoiceUtls.insertDiagInvRelation(this, ReportID, LocationID);

			} else {
				String where = "ReportID = ?";
				db.update("hvac_diag_report", values, where,
						new String[] { ReportID });
				InvoiceUtls.insertDiagInvRelation(this, ReportID, LocationID);
			}
		}
		db.close();
		InvoiceUtls.updateDiagReferenceNo(this, null);
		Toast toast = Toast.makeText(getApplicationContext(),
				"Data Saved Successfully", Toast.LENGTH_LONG);
		toast.show();
		if (isEmailPlusSave == 1) {
			isEmailPlusSave = 0;
			toast.cancel();

		}
		mSave = false;
	}

}

package com.britevio.p3phoneapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class DiagAnalysisAndSummary extends Activity implements Button.OnClickListener, View.OnFocusChangeListener, TabUtls.TabListener {
	Button btnAddEquipment, btnDone, reset;
	public static boolean isFromEdit;
	public static String isEditedEquipmentID;
	EditText etGeneralNotes;
	String CustomerID, LocationID;
	LinearLayout currentLayout;
	TableLayout tableEquipment;
	View.OnClickListener picOnClickListener;
	View.OnLongClickListener picOnLongClickListener;
	String currentEquipmentID;
	LinearLayout llDiagImages;
	HashMap<String, String> ReportIDs;

	int TechnicianID;
	boolean IsNewDiagnostic;

	ArrayList<String> mImagePaths;

	private Uri fileUri;

	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
				matrix, false);
		return resizedBitmap;
	}

	public void setImages() {
		mImagePaths.clear();
		llDiagImages.removeAllViews();
		int count = 0;
		String root = Utls.getDiagFilePath(this);
		String strReportIDs = "";
		// Row 0 of tableEquipment is skipped; every later row must carry a Bundle tag holding
		// "ReportID", or the cast and lookup fail.
		for(int i=1; i<tableEquipment.getChildCount(); i++){
			String ReportID = ((Bundle)((TableRow)tableEquipment.getChildAt(i)).getTag()).getString("ReportID");
			// Each ReportID is quoted and its single quotes doubled so it can sit inside the SQL
			// literal list; a null ReportID becomes the text 'null'.
			strReportIDs += "'"+String.valueOf(ReportID).replace("'", "''")+"',";
		}
		// Drops the trailing comma. With no equipment rows the list stays empty and the query
		// reads "IN ()".
		if(strReportIDs.length()>1)
			strReportIDs = strReportIDs.substring(0, strReportIDs.length()-1);
		
		SQLiteDatabase sld = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
		String query = "SELECT DISTINCT ImageName FROM hvac_diag_image WHERE ReportID IN ("+strReportIDs+")";
		Log.d("query", query);
		Cursor cursor = sld.rawQuery(query, null);

		if (cursor != null && cursor.moveToFirst()) {
			Log.d("count", ""+cursor.getCount());
			do {
				String ImageName = cursor.getString(cursor
						.getColumnIndex("ImageName"));
				
				// Rows without a name, or whose file is no longer in the diagnostic folder, get no
				// thumbnail and do not advance count, so the three-per-row layout stays packed.
				if(ImageName!=null && !ImageName.equals("") && new File(root+ImageName).exists()){
					LinearLayout.LayoutParams paramsImg = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					paramsImg.leftMargin = 5;
					paramsImg.bottomMargin = 5;
					paramsImg.height = 90;
					paramsImg.width = 90;
					
					BitmapFactory.Options opt = new BitmapFactory.Options();
					// Decoding at 1/8 scale keeps memory low; a 1024x768 photo decodes to 128x96
					// before the view shows it at 90x90.
					opt.inSampleSize = 8;
					Bitmap bmp = BitmapFactory.decodeFile(root + ImageName, opt);
					
					mImagePaths.add(root + ImageName);
					
					Log.d("root+ImageName", root+ImageName);
					
					// three thumbnails per row
					if(count%3==0){
						currentLayout = new LinearLayout(this);
						currentLayout.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
						currentLayout.setOrientation(LinearLayout.HORIZONTAL);
						currentLayout.setGravity(Gravity.TOP | Gravity.LEFT);
						llDiagImages.addView(currentLayout);
						// The first thumbnail of each row gets no left margin so rows line up with
						// the container edge.
						paramsImg.leftMargin = 0;
					}
					
					ImageView iewImg = new ImageView(this);
					iewImg.setBackgroundResource(R.drawable.border_image);
					iewImg.setAdjustViewBounds(true);
					iewImg.setPadding(1, 1, 1, 1);
					iewImg.setImageBitmap(bmp);
					iewImg.setLayoutParams(paramsImg);
					// The view id is the cursor position, not the thumbnail index, so ids can skip
					// numbers when files are missing; the tag holds the bare image name.
					iewImg.setId(cursor.getPosition());
					iewImg.setTag(ImageName);
					iewImg.setOnClickListener(picOnClickListener);
					iewImg.setOnLongClickListener(picOnLongClickListener);
	
					currentLayout.addView(iewImg);
					
					count++;
				}
			} while (cursor.moveToNext());
		}

		sld.close();
	}

	/**
	 * Adds one hvac_diag_image row per equipment report for the same file, each with its own UUID,
	 * and clears WebSynchFlag on every touched report so it is sent again.
	 */
	public void saveToDB(String imageName) {
		String currentDate = InvoiceUtls.getCurrentDateTime();

		// Always stored as 0; the byte size is not measured here.
		Integer imageSize = 0;
		
		SQLiteDatabase sld = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
		
		for(int i=1; i<tableEquipment.getChildCount(); i++){
			String ReportID = ((Bundle)((TableRow)tableEquipment.getChildAt(i)).getTag()).getString("ReportID");
			String ImageID = UUID.randomUUID().toString();
			
			ContentValues values = new ContentValues();
			values.put("ImageID", ImageID);
			values.put("ReportID", ReportID);
			values.put("ImageName", imageName);
			values.put("ImageSize", imageSize);
			values.put("TechnicianID", TechnicianID);
			values.put("WebSynchFlag", 0);
			values.put("EditedDate", currentDate);
			values.put("CreatedDate", currentDate);
	
			sld.insert("hvac_diag_image", null, values);
			sld.execSQL("UPDATE hvac_diag_report SET WebSynchFlag = 0"
					+ " WHERE ReportID = '"
					+ String.valueOf(ReportID).replace("'", "''") + "'");
		}
		
		sld.close();
	}

	private void captureImage() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// The URI is kept in a field so onActivityResult can find the photo; onSaveInstanceState
		// keeps it if the activity is recreated while the camera is open.
		fileUri = getOutputMediaFileUri();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

		// Request code 10 marks the camera result.
		startActivityForResult(intent, 10);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("file_uri", fileUri);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		fileUri = savedInstanceState.getParcelable("file_uri");
	}

	/**
	 * Moves the captured photo into the diagnostic folder, rewrites it at a fixed size, records it
	 * against every report and redraws the thumbnails. A null fileUri or an undecodable file stops
	 * the chain at the NullPointerException catch, after the move may already have happened.
	 */
	private void previewCapturedImage() {
		try {
			Log.d("fileUri", fileUri.getPath());

			File file = new File(fileUri.getPath());
			String from = file.getParent();
			String to = Utls.getDiagFilePath(DiagAnalysisAndSummary.this);
			String fileName = file.getName();
			
			Log.d("moveFile", from+"\n"+to+"\n"+fileName);
			moveFile(from, to, fileName);

			Bitmap bitmap = BitmapFactory.decodeFile(to+fileName);
			// The arguments are height then width, so the saved image is always 1024 wide by 768
			// high; portrait shots are stretched to fit.
			bitmap = getResizedBitmap(bitmap, 768, 1024);

			Utls.createImage(bitmap, to, fileName);

			saveToDB(fileName);
			setImages();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	public Uri getOutputMediaFileUri() {
		return Uri.fromFile(getOutputMediaFile());
	}

	/**
	 * Returns null when the folder cannot be made; Uri.fromFile then throws, so captureImage fails
	 * before starting the camera.
	 */
	private File getOutputMediaFile() {
		File mediaStorageDir = new File(
				Environment.getExternalStorageDirectory(), "Diagnostic");

		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d("Diagnostic Image",
						"Oops! Failed create "
								+ "Diagnostic Image" + " directory");
				return null;
			}
		}

		// A random UUID name keeps captures from overwriting each other.
		String fileName = UUID.randomUUID().toString();

		File mediaFile = new File(mediaStorageDir.getPath() + File.separator
				+ fileName + ".jpg");

		return mediaFile;
	}

	/**
	 * Copies then deletes the source file. Always returns true, even when the copy throws, and the
	 * source is left in place in that case.
	 */
	private boolean moveFile(String inputPath, String outputPath,
			String fileName) {
		// Same folder on both sides means the file is already in place.
		if (inputPath.toString().equals(outputPath.toString())) {
			return true;
		}

		InputStream in = null;
		OutputStream out = null;

		try {
			in = new FileInputStream(inputPath + File.separator + fileName);
			out = new FileOutputStream(outputPath + File.separator + fileName);

			byte[] buffer = new byte[1024];
			int read;
			// A read of 0 or -1 ends the copy.
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
			in.close();
			in = null;

			out.close();
			out = null;

			new File(inputPath + File.separator + fileName).delete();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	public static boolean isIntentAvailable(Context context, String action) {
		final PackageManager packageManager = context.getPackageManager();
		final Intent intent = new Intent(action);
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}
	
	/**
	 * Buttons whose intent has no handling activity are made unclickable instead of crashing when
	 * tapped.
	 */
	private void setBtnListenerOrDisable(View btn,
			Button.OnClickListener onClickListener, String intentName) {
		if (isIntentAvailable(DiagAnalysisAndSummary.this, intentName)) {
			btn.setOnClickListener(onClickListener);
		} else {
			btn.setClickable(false);
		}
	}
	
	private void createNewDiagnostic(){
		isFromEdit = false;
		isEditedEquipmentID="";
		btnAddEquipment.setVisibility(View.VISIBLE);
		reset();
		// IsNewDiagnostic is cleared after reset() so the reset runs once per request.
		IsNewDiagnostic = false;
	}
	
	/**
	 * Syncs the current report and mails it while showing a progress spinner and a step list
	 * dialog. SynchUtls reports progress through callback; any failure status clears success.
	 */
	private class DownloadAsync extends AsyncTask<String, String, String>
			implements SynchUtls.SynchCallback, View.OnClickListener {
		Context mContext;
		ProgressDialog progressDialog = null;
		int type = 0;
		int status = 0;
		boolean success = true;

		public DownloadAsync(Context context) {
			super();
			mContext = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Back is swallowed so the dialog can only be closed with its buttons.
			dialog = new Dialog(mContext) {
				@Override
				public void onBackPressed() {

				}
			};
			
			int w = mContext.getResources().getDimensionPixelSize(R.dimen._500dp);
			int h = mContext.getResources().getDimensionPixelSize(R.dimen._250dp);
			WindowManager.LayoutParams wm = new WindowManager.LayoutParams();
			wm.copyFrom(dialog.getWindow().getAttributes());
			wm.width = w;
			wm.height = h;
			// Dims the screen behind the dialog; it has effect only together with FLAG_DIM_BEHIND
			// added below.
			wm.dimAmount = 0.8f;
			
			dialog.setCanceledOnTouchOutside(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_synch);
			dialog.getWindow().setBackgroundDrawableResource(
					R.drawable.border_button);
			dialog.getWindow().setAttributes(wm);
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			
			TextView1 = (TextView) dialog.findViewById(R.id.TextView1);
			TextView2 = (TextView) dialog.findViewById(R.id.TextView2);
			TextView3 = (TextView) dialog.findViewById(R.id.TextView3);
			TextView4 = (TextView) dialog.findViewById(R.id.TextView4);
			TextView5 = (TextView) dialog.findViewById(R.id.TextView5);
			TextView6 = (TextView) dialog.findViewById(R.id.TextView6);
			TextView7 = (TextView) dialog.findViewById(R.id.TextView7);

			TextView1.setText("Synchronizing web and device");
			TextView2.setText("Synchronizing customer data.");
			TextView3.setText("Sending mail.");

			TextView4.setVisibility(View.GONE);
			TextView5.setVisibility(View.GONE);
			TextView6.setVisibility(View.GONE);
			TextView7.setVisibility(View.GONE);

			btnDone = (Button) dialog.findViewById(R.id.btnDone);
			btnRetry = (Button) dialog.findViewById(R.id.btnRetry);

			btnDone.setOnClickListener(this);
			btnRetry.setOnClickListener(this);

			progressDialog = new ProgressDialog(DiagAnalysisAndSummary.this);
			progressDialog.setMessage("Sending Mail...");
			progressDialog.show();
		}


		@Override
		protected String doInBackground(String... array) {
			// Reads the ReportID of the equipment chosen when the task runs, not when it was
			// created.
			String ReportID = ReportIDs.get(currentEquipmentID);
			String mailId = array[0];
			// The address is kept so Retry can resend to the same recipient.
			reTry = mailId;
			
			Log.i("diag-Email", mailId);
			
			SynchUtls synchUtls = new SynchUtls(mContext, this, "Diagnostic");
			synchUtls.synchDeleteLog();
			synchUtls.synchReportParticularDataForMail(CustomerID, "diagnostic", ReportID);
			synchUtls.sendMail2("diagnostic", CustomerID, ReportID, mailId);
			
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			
		}

		@Override
		protected void onPostExecute(String result) {
			if(progressDialog!=null)
				progressDialog.dismiss();
			if (success) {
				Toast.makeText(DiagAnalysisAndSummary.this, "Email sent successfully", Toast.LENGTH_LONG).show();
				// The step dialog stays open on failure so the user can pick Retry or Done.
				dialog.dismiss();
			} else
				Toast.makeText(DiagAnalysisAndSummary.this, "Email sending failed", Toast.LENGTH_LONG).show();
		}

		Dialog dialog;
		TextView TextView1, TextView2, TextView3, TextView4, TextView5,
				TextView6, TextView7;
		Button btnDone, btnRetry;
		String reTry;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnDone:
				dialog.dismiss();
				break;

			case R.id.btnRetry:
				ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

				if (networkInfo == null) {
					dialog.dismiss();
					AlertDialog alert = new AlertDialog.Builder(mContext)
							.create();
					alert.setMessage("Please connect to internet in order to synchronize with server...");
					alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});

					alert.show();
				} else {
					dialog.dismiss();
					// An AsyncTask runs only once, so each retry starts a new task with the saved
					// address.
					new DownloadAsync(mContext).execute(reTry);
				}

				break;
			}
		}

		@Override
		public void callback(int type, int status, String Message) {
			this.type = type;
			this.status = status;
			// SynchUtls calls back from the worker thread; the views are only touched on the UI
			// thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressUpdate();

				}
			});
		}

		public void progressUpdate() {
			// Type 5 drives the first line, type 0 the second and type 6 the mail line. Statuses 3
			// and 5, or 3 and 10 for mail, mark failure; 7, or 9 for mail, tick the line.
			switch (type) {
			case 5:
				switch (status) {
				case 3:
					success = false;
					break;

				case 5:
					success = false;
					break;
				case 7:
					TextView1.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.icon_green_check_24x24,
							0, 0, 0);
					break;

				default:
					break;
				}
				
				break;

			case 6:
				switch (status) {
				case 3:
					success = false;
					break;

				case 10:
					success = false;
					break;
				case 9:
					TextView3.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.icon_green_check_24x24,
							0, 0, 0);
					break;

				default:
					break;
				}
				
				break;

			case 0:
				switch (status) {
				case 3:
					success = false;
					break;

				case 5:
					success = false;
					break;

				case 7:
					TextView2.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.icon_green_check_24x24,
							0, 0, 0);
					break;

				default:
					break;
				}

				break;
			}
		}
	}
	
	/**
	 * Makes all open reports (tempstatus 1 or 2) of this customer and location share one set of
	 * general notes, one signature and one set of images. Every error is swallowed, so a failure
	 * leaves the reports partly updated.
	 */
	private void saveCommonAttachments(){
		try {
			SQLiteDatabase sld = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
			
			sld.execSQL("update hvac_diag_report set GeneralNotes=? WHERE (tempstatus = 2 OR tempstatus = 1) AND CustomerID = ? AND LocationID = ?", new String[]{etGeneralNotes.getText().toString(), CustomerID, LocationID});
			// Only the most recently changed signature is copied, so the latest one wins across
			// all open reports.
			Cursor cSignature = sld.rawQuery("SELECT SignaturImgName, ReportID FROM hvac_diag_report WHERE CustomerID = ? AND LocationID = ? AND (tempstatus = 1 OR tempstatus = 2) AND SignaturImgName IS NOT NULL AND SignaturImgName != '' ORDER BY SignaturImgNameModifiedDate DESC LIMIT 1", new String[]{CustomerID, LocationID});
			while(cSignature.moveToNext())
				sld.execSQL("update hvac_diag_report set SignaturImgName = ? WHERE (tempstatus = 2 OR tempstatus = 1) AND CustomerID = ? AND LocationID = ?", new String[]{cSignature.getString(cSignature.getColumnIndex("SignaturImgName")), CustomerID, LocationID});

			// give every open report of this location a row for each image shared among them
			Cursor cchild = sld.rawQuery("SELECT image.ImageName AS ImageName, image.ImageSize AS ImageSize, image.TechnicianID AS TechnicianID, report.ReportID AS ReportID, image.CreatedDate AS CreatedDate, image.EditedDate AS EditedDate FROM hvac_diag_image AS image LEFT JOIN hvac_diag_report AS report ON image.ReportID = report.ReportID WHERE (report.tempstatus = 2 OR report.tempstatus = 1) AND report.CustomerID = ? AND report.LocationID = ? GROUP BY ImageName", new String[]{CustomerID, LocationID});
			// For every distinct image name, each open report that lacks a row for it gets a copy
			// with a new ImageID and WebSynchFlag 0. Running it again adds nothing, because
			// existing pairs are counted first.
			while (cchild.moveToNext()) {
				Cursor cch = sld.rawQuery("SELECT ReportID FROM hvac_diag_report WHERE (tempstatus = 2 OR tempstatus = 1) AND CustomerID = ? AND LocationID = ?", new String[]{CustomerID, LocationID});
				Log.w("jaba count", cch.getPosition() + "         "+ cch.getCount());
				while (cch.moveToNext()) {
					Log.w("jabaq", "" + cch.getPosition());
					Cursor c = sld.rawQuery("SELECT count(*) AS count FROM hvac_diag_image WHERE ImageName = ? AND ReportID = ? ", new String[]{cchild.getString(cchild.getColumnIndex("ImageName")), cch.getString(cch.getColumnIndex("ReportID"))});
					c.moveToFirst();
					Log.w("jabaq", "rr" + c.getCount() + "   " + c.getColumnCount());

					if(c!=null){
						try {
							// count(*) always returns one row, so the test rests on the count
							// value; 0 means this report has no row for the image yet.
							if(c.getCount()>0 && c.getInt(c.getColumnIndex("count"))==0){
								Log.w("jabaq", "" + cch.getPosition());
								// The copy keeps the size, technician and dates of the image row
								// the GROUP BY picked.
								sld.execSQL("INSERT INTO hvac_diag_image" +
										"(ImageID, ReportID, ImageName, ImageSize, TechnicianID, WebSynchFlag, EditedDate, CreatedDate)" +
										" VALUES(?, ?, ?, ?,?, 0, ?, ?)", 
										new String[]{UUID.randomUUID().toString(), cch.getString(cch.getColumnIndex("ReportID")), cchild.getString(cchild.getColumnIndex("ImageName")), cchild.getString(cchild.getColumnIndex("ImageSize")), cchild.getString(cchild.getColumnIndex("TechnicianID")), cchild.getString(cchild.getColumnIndex("EditedDate")), cchild.getString(cchild.getColumnIndex("CreatedDate"))});
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					Log.w("jabaq", cchild.getPosition() + "              "+ cch.getPosition());
				}
			}
		} catch (Exception e) {}
	}
}

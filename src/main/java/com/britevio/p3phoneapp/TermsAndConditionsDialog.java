/*
 * Shows a modal with the terms for one signature type above a drawing pad. On Done it renders the
 * pad to a JPEG and writes the file name, invoice status and related agreement and appointment
 * records into the local hvac database. The constructor loads the terms and any stored image, and
 * onClick runs saveSignature before dismissing. saveSignature may call updateSchedule, which calls
 * createRetrofitAppointmentUpload when online. Each step opens and closes its own database handle.
 * ivSignature stays null and the path list empty until Done, so callers read the results only
 * after the dialog closes.
 */
package com.britevio.p3phoneapp;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.UUID;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Tablet form of InvoiceSignatureFragment for the invoice cart's signature boxes: shows the terms
 * the customer signs under (work authorize, work completed or service agreement, as ViewInvoice
 * prints them, with $InvoiceAmount replaced by the invoice total) over a signature pad seeded from
 * the stored image. Done saves the image and its name on the invoice as the fragment does for the
 * same type. Callers read isDone(), isEmpty(), getFileName(), getSignaturePath() and
 * getImageView() after dismissal; a cancel leaves isDone() false.
 */
class TermsAndConditionsDialog extends Dialog implements View.OnClickListener {

	/**
	 * The constructor accepts any int, and setTermsAndConditions shows the work-completed terms
	 * for every value other than 0 and 3. saveSignature acts only on these three values.
	 */
	public static final int TYPE_WORK_AUTHORIZE_TERMS = 0;
	public static final int TYPE_WORK_COMPLETE_TERMS = 1;
	public static final int TYPE_SA_AUTHORIZE_TERMS = 3;

	Context mContext;
	int mType;
	String ID;
	String invoiceamt;
	/**
	 * Read once in the constructor. It becomes CustomerID of the agreements saveSignature inserts
	 * and names the customer in each delete record.
	 */
	String CustomerID = "";
	DrawingView dvSignature;
	TextView tvTermsAndConditions;
	ImageView ivRefresh;
	Button btnDone;
	/**
	 * Empty until Done, then replaced by the pad's own paths.
	 */
	ArrayList<Pair<Path, Paint>> mSignature = new ArrayList<Pair<Path, Paint>>();
	ImageView ivSignature = null;
	/**
	 * Bitmap built on Done: white background, then the stored image, then the strokes. ivSignature
	 * shows the same bitmap.
	 */
	Bitmap bmSignature = null;
	private boolean isDone = false;
	/**
	 * Copied from the pad on Done. True means the stored image was deleted and its column blanked
	 * instead of written.
	 */
	private boolean isEmpty = false;
	/**
	 * Holds the constructor's name until Done. Then it holds the invoice column's value for this
	 * type, or a new random .jpg name when that value was blank and the pad was signed.
	 */
	private String fileName = "";

	public ImageView getImageView() {
		return ivSignature;
	}

	public ArrayList<Pair<Path, Paint>> getSignaturePath() {
		return mSignature;
	}

	public boolean isDone() {
		return isDone;
	}

	public boolean isEmpty() {
		return isEmpty;
	}

	public String getFileName() {
		return fileName;
	}

	/**
	 * fileName is the stored signature image of this type; if it exists under the invoice path it
	 * is drawn on the pad.
	 */
	public TermsAndConditionsDialog(Context context, int type, String InvoiceID, String fileName, String invoiceamt) {
		super(context);
		mContext = context;
		mType = type;
		ID = InvoiceID;
		this.fileName = fileName;
		this.invoiceamt = invoiceamt;
		CustomerID = InvoiceUtls.getCustomerID(mContext);
		// An outside tap would cancel without saving, so only Done or back can close the dialog.
		setCanceledOnTouchOutside(false);
		getWindow().setBackgroundDrawableResource(R.drawable.border_button);
		// Android requires window features before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_terms_and_conditions);

		// Both sides use the same 500dp dimension, so the dialog is square. dimAmount 0.8 takes
		// effect only with the FLAG_DIM_BEHIND added below.
		int width = mContext.getResources().getDimensionPixelSize(R.dimen._500dp);
		int height = mContext.getResources().getDimensionPixelSize(R.dimen._500dp);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(getWindow().getAttributes());
		lp.width = width;
		lp.height = height;
		lp.dimAmount = 0.8f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		tvTermsAndConditions = (TextView) findViewById(R.id.tvTermsAndConditions);
		// Runs after the view lookup because it sets the text on tvTermsAndConditions directly.
		setTermsAndConditions();

		RelativeLayout rlS = (RelativeLayout) findViewById(R.id.rlS);
		dvSignature = new DrawingView(mContext, null);
		dvSignature.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The pad starts blank. The stored image for this type is then drawn on it only if that
		// file exists under the invoice path.
		dvSignature.clear();
		File imgFile = new File(InvoiceUtls.getInvoiceFilePath(mContext) + fileName);
		if (imgFile.isFile() && imgFile.exists()) {
			Log.d("path", InvoiceUtls.getInvoiceFilePath(mContext) + fileName);
			dvSignature.drawBitmap(BitmapFactory.decodeFile(InvoiceUtls.getInvoiceFilePath(mContext) + fileName));
			dvSignature.invalidate();
			// Marks the pad as holding a signature once the stored image is on it.
			dvSignature.isEmpty = false;
		}
		rlS.addView(dvSignature);

		ivRefresh = (ImageView) findViewById(R.id.ivRefresh);
		ivRefresh.setOnClickListener(this);
		ivRefresh.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
		btnDone = (Button) findViewById(R.id.btnDone);
		btnDone.setOnClickListener(this);
	}

	/**
	 * The dealer terms come from hvac_inv_cms (the highest DealerID row, blanks filled from the
	 * next row); the service agreement terms are the hvac_terms_and_conditions text of each
	 * service agreement in the cart that is not declined.
	 */
	private void setTermsAndConditions() {
		SQLiteDatabase db = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		String terms = "";
		// Each non-declined agreement is listed once, oldest cart entry first. A zero master ID is
		// skipped, and an agreement with no hvac_inv_service_agreement row looks up terms ID 0.
		if (mType == TYPE_SA_AUTHORIZE_TERMS) {
			Cursor cur = db.rawQuery("SELECT DISTINCT ServAgrMasterPID FROM hvac_inv_invoice_cart WHERE ItemType = 'Service Agreement' AND InvoiceID = ? AND IsDeclined = 0 ORDER BY CreatedDate", new String[]{String.valueOf(ID)});
			while (cur.moveToNext()) {
				int masterid = cur.getInt(cur.getColumnIndex("ServAgrMasterPID"));
				if (masterid != 0) {
					int termsid = 0;
					Cursor curTermsID = db.rawQuery("SELECT SerAgrTermsID FROM hvac_inv_service_agreement WHERE ServiceAgreementID = ?", new String[]{String.valueOf(masterid)});
					if (curTermsID.moveToFirst()) {
						termsid = curTermsID.getInt(curTermsID.getColumnIndex("SerAgrTermsID"));
					}
					curTermsID.close();
					Cursor curTermsData = db.rawQuery("SELECT TermsDescription,TermsText FROM hvac_terms_and_conditions WHERE ID = ?", new String[]{String.valueOf(termsid)});
					if (curTermsData.moveToFirst()) {
						// Example: agreements with terms A and B give
						// "<b>A</b><br/>textA<br/><br/><b>B</b><br/>textB<br/><br/>".
						terms = terms + "<b>" + curTermsData.getString(curTermsData.getColumnIndex("TermsDescription")) + "</b>"
								+ "<br/>" + curTermsData.getString(curTermsData.getColumnIndex("TermsText")) + "<br/><br/>";
					}
					curTermsData.close();
				}
			}
			cur.close();
		} else {
			// Rows come highest DealerID first, and the column is picked by type.
			String column = mType == TYPE_WORK_AUTHORIZE_TERMS ? "WorkAuthorizeTerms" : "WorkCompletedTerms";
			Cursor cur = db.rawQuery("SELECT DealerID, WorkAuthorizeTerms, WorkCompletedTerms FROM hvac_inv_cms ORDER BY DealerID DESC", null);
			if (cur.moveToFirst()) {
				terms = cur.getString(cur.getColumnIndex(column));
			}
			// fall back to the next row for blank terms
			if (cur.moveToNext() && (terms == null || terms.trim().isEmpty())) {
				// moveToNext runs before the blank test, so the fallback needs a second row. With
				// one row a blank value stays blank, and the second row's value may itself be
				// null.
				terms = cur.getString(cur.getColumnIndex(column));
			}
			cur.close();
			// A null column, or no row at all, leaves empty text so the replace below cannot fail.
			if (terms == null) terms = "";
		}
		db.close();

		// "$" is put before the amount only when the formatted total does not start with it.
		String amount = invoiceamt.trim().startsWith("$") ? invoiceamt : "$" + invoiceamt;
		// Example: "120.00" gives "$120.00" at every "$InvoiceAmount". A value of " $120.00" is
		// used as is, leading space included, because the trim serves only the check.
		terms = terms.replace("$InvoiceAmount", amount);
		// Only the agreement text carries markup. Html.fromHtml would fold raw newlines into
		// spaces, so they become <br/> first; the dealer terms are shown as plain text.
		if (mType == TYPE_SA_AUTHORIZE_TERMS) {
			tvTermsAndConditions.setText(Html.fromHtml(terms.replace("\n", "<br/>")));
		} else {
			tvTermsAndConditions.setText(terms);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnDone:
				// saveSignature runs first, so a dismiss listener already sees the final fileName
				// and image. isDone is set even when the image write failed.
				saveSignature();
				isDone = true;
				dismiss();
				break;
			case R.id.ivRefresh:
				// Only the pad is cleared; nothing is stored until Done.
				dvSignature.clear();
				break;
		}
	}

	/**
	 * Draws the pad (loaded image, then strokes) on white and stores it as a JPEG under the
	 * invoice path, keeping the stored name or making a new one. An empty pad deletes the stored
	 * image and blanks the column instead; fileName keeps the old name then. Work authorize and
	 * work completed also move the invoice status and the appointment (IsRepair / IsBilling).
	 */
	private void saveSignature() {
		SQLiteDatabase db = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		String mPath = InvoiceUtls.getInvoiceFilePath(mContext);
		String invoiceID = ID;
		String currentDatetime = InvoiceUtls.getCurrentDateTime();

		// Sized to the pad's current view. The white fill matters because JPEG keeps no
		// transparency, and the stored image is drawn before the new strokes so the strokes land
		// on top.
		Bitmap bmOverlay = Bitmap.createBitmap(dvSignature.getWidth(), dvSignature.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawColor(Color.WHITE);
		mSignature = dvSignature.getPaths();
		Paint paint = new Paint();
		if (dvSignature.bitmap != null) {
			canvas.drawBitmap(dvSignature.bitmap, 0, 0, paint);
		}
		for (Pair<Path, Paint> pp : mSignature) {
			canvas.drawPath(pp.first, pp.second);
		}
		bmSignature = bmOverlay;
		ivSignature = new ImageView(mContext);
		ivSignature.setImageBitmap(bmOverlay);
		// An empty pad still yields a white bitmap for ivSignature, though no file is written for
		// it.
		isEmpty = dvSignature.isEmpty();

		switch (mType) {
			case TYPE_WORK_AUTHORIZE_TERMS: {
				Cursor cur = db.rawQuery("SELECT SatisfactorySignature,AuthenticationSignature, ScheduleID FROM hvac_inv_invoice_master WHERE InvoiceID = ?", new String[]{String.valueOf(invoiceID)});
				if (cur.moveToFirst()) {
					// The invoice's stored name replaces the constructor's, so a re-signed image
					// overwrites the same file.
					fileName = cur.getString(cur.getColumnIndex("AuthenticationSignature"));
					int schID = cur.getInt(cur.getColumnIndex("ScheduleID"));
					// A null SatisfactorySignature becomes empty, so the length test below always
					// has a string.
					String SatisfactoryfileName = cur.getString(cur.getColumnIndex("SatisfactorySignature")) != null ? cur.getString(cur.getColumnIndex("SatisfactorySignature")) : "";
					if (isEmpty) {
						deleteImage(mPath + fileName);
						// Clearing the authorization returns the invoice to 'Not Authorized'
						// whatever its earlier status and flags it for sync.
						db.execSQL("UPDATE hvac_inv_invoice_master SET AuthenticationSignature = '',AuthenticationSignatureSyncStatus = 0, InvoiceStatus = 'Not Authorized', EditedDate = ?, WebSynchFlag = 0 WHERE InvoiceID = ?", new Object[]{currentDatetime, invoiceID});
						// Without the authorization the invoice's service agreements are no longer the
						// customer's.
						try {
							// The customer agreement update repeats per cart row with the same
							// InvoiceID filter. The tune-up update touches only that row's
							// ServiceAgreementID.
							Cursor curSA = db.rawQuery("SELECT ServiceAgreementID, Description, SystemName FROM hvac_inv_invoice_cart WHERE InvoiceID=? AND ItemType = 'Service Agreement'", new String[]{String.valueOf(invoiceID)});
							while (curSA.moveToNext()) {
								String sID = curSA.getString(curSA.getColumnIndexOrThrow("ServiceAgreementID"));
								String sName = curSA.getString(curSA.getColumnIndexOrThrow("Description"));
								String CName = curSA.getString(curSA.getColumnIndexOrThrow("SystemName"));

								ContentValues valuescsa = new ContentValues();
								valuescsa.put("IsDeleted", 1);
								valuescsa.put("EditedDate", currentDatetime);
								valuescsa.put("WebSynchFlag", 0);
								db.update("hvac_inv_customer_service_agreement", valuescsa, "InvoiceID=?", new String[]{invoiceID});
								db.update("hvac_inv_customer_service_agreement_tuneup", valuescsa, "ServAgrID=?", new String[]{sID});

								// A failure while building or saving one delete record is printed,
								// and the loop moves on to the next agreement.
								try {
									String details = "Deleted service agreement '" + sName + "(" + CName + ")" + "' <br> Customer : '" + InvoiceUtls.getCustomerName(mContext, CustomerID) + "' <br> Service Location : '" + InvoiceUtls.getInvoiceCustomerLoc(mContext, invoiceID) + "'";
									Bundle bDeleteDetails = new Bundle();
									bDeleteDetails.putString("Category", "hvac_inv_customer_service_agreement");
									bDeleteDetails.putString("DeletedPrimaryID", sID);
									bDeleteDetails.putString("DeletedDetails", details);
									InvoiceUtls.saveDeleteDetails(mContext, bDeleteDetails);
								} catch (Exception dele) {
									dele.printStackTrace();
								}
							}
							curSA.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// Names shorter than four characters count as no completion signature. An
						// empty SatisfactorySignature gives 'Work Authorized', and "abc.jpg" gives
						// 'Complete & Not Paid'.
						String invoiceStatus = SatisfactoryfileName.trim().length() < 4 ? "Work Authorized" : "Complete & Not Paid";
						if (fileName == null || fileName.trim().length() == 0) {
							// A random name is made only when the invoice has none. fileName keeps
							// it even if the write below fails.
							fileName = UUID.randomUUID().toString() + ".jpg";
						}
						// Every database change on this path waits for the JPEG to be written. On
						// failure the invoice and its agreements stay unchanged.
						if (createImage(bmSignature, mPath, fileName)) {
							db.execSQL("UPDATE hvac_inv_invoice_master SET AuthenticationSignature = ?, InvoiceStatus = ?,AuthenticationSignatureSyncStatus = 0, EditedDate = ?, WebSynchFlag = 0 WHERE InvoiceID = ?", new Object[]{fileName, invoiceStatus, currentDatetime, invoiceID});
							ContentValues csavalues = new ContentValues();
							csavalues.put("IsDeleted", 0);
							csavalues.put("EditedDate", currentDatetime);
							csavalues.put("WebSynchFlag", 0);
							// Agreements hidden by an earlier cleared authorization are shown
							// again before new ones are copied in.
							db.update("hvac_inv_customer_service_agreement", csavalues, "InvoiceID=?", new String[]{invoiceID});

							// The authorized invoice's service agreements become the customer's.
							int techID = Technician.getInstance(mContext).getID();
							String techName = Technician.getInstance(mContext).getName();
							// Copies each non-declined cart agreement of this invoice that is not
							// yet present by ServiceAgreementID, so re-signing adds no duplicates.
							// Cart Price fills Amount and SATypePrice, the cart CreatedDate fills
							// both dates, and missing range bounds become 0. RenewalParentPID is
							// '' when the system has no agreement, else the newest one neither
							// cancelled nor deleted. The seven parameters bind the customer, the
							// technician as adder and as editor, the dealer's renew price and the
							// invoice.
							db.execSQL("INSERT INTO hvac_inv_customer_service_agreement(ServiceAgreementID, ServAgrMasterPID, Description, CustomerID,SystemID,InvoiceID,Years,PeriodFrom,PeriodTo,Amount,EditedDate,CreatedDate,RenewalParentPID,DiscPerc,SARangePID,RangeStart,RangeEnd,SAType,SATypePrice,AddByID,AddByUName,EditByID,EditByUName,IsAutoRenew,SARenewPrice) " +
									"SELECT ServiceAgreementID, ServAgrMasterPID, Description, ?,SystemID,InvoiceID,Years,PeriodFrom,PeriodTo,Price,CreatedDate,CreatedDate," +
									"CASE WHEN (SELECT ID FROM hvac_inv_customer_service_agreement WHERE SystemID = cart.SystemID ORDER BY CreatedDate DESC LIMIT 1 ) IS NULL " +
									"THEN '' " +
									"ELSE (SELECT ID FROM hvac_inv_customer_service_agreement WHERE IsCancelled = 0 AND IsDeleted = 0 AND SystemID = cart.SystemID ORDER BY CreatedDate DESC LIMIT 1 ) " +
									"END," +
									"(SELECT DiscPerc From hvac_inv_service_agreement where ServiceAgreementID = cart.ServAgrMasterPID) as DiscPerc," +
									"cart.SARangePID as SARangePID," +
									"CASE WHEN (SELECT RangeStart From hvac_inv_service_agreement_range where ID = cart.SARangePID) IS NULL THEN  0 ELSE (SELECT RangeStart From hvac_inv_service_agreement_range where ID = cart.SARangePID) END as RangeStart," +
									"CASE WHEN (SELECT RangeEnd From hvac_inv_service_agreement_range where ID = cart.SARangePID) IS NULL THEN  0 ELSE (SELECT RangeEnd From hvac_inv_service_agreement_range where ID = cart.SARangePID) END  as RangeEnd,cart.SAType as SAType,cart.Price as SATypePrice, " +
									"?, ?, ?, ?,IsAutoRenew,? " +
									"FROM hvac_inv_invoice_cart as cart " +
									"WHERE ItemType = 'Service Agreement' " +
									"AND InvoiceID = ? " +
									"AND IsDeclined = 0 " +
									"AND cart.ServiceAgreementID " +
									"NOT IN (SELECT DISTINCT ServiceAgreementID FROM hvac_inv_customer_service_agreement)",
									new Object[]{CustomerID, techID, techName, techID, techName, Dealer.getInstance(mContext).getSARenewPrice(), invoiceID});

							// The agreement each new one replaces is marked renewed.
							Cursor curSA = db.rawQuery("SELECT SystemID, ServAgrMasterPID,ServiceAgreementID" +
									" FROM hvac_inv_customer_service_agreement" +
									" WHERE ServiceAgreementID IN (SELECT CartID FROM hvac_inv_invoice_cart WHERE ItemType = 'Service Agreement' AND InvoiceID = ? AND IsDeclined = 0)", new String[]{invoiceID});
							// The outer query yields customer agreements whose ServiceAgreementID
							// equals a CartID of this invoice's kept cart rows.
							while (curSA.moveToNext()) {
								String systemID = curSA.getString(0);
								String ServiceAgreementID = curSA.getString(2);
								// Picks the newest other active agreement on the same system.
								// LIMIT 1 means at most one is flagged per new agreement.
								Cursor curCAg = db.rawQuery("SELECT ServiceAgreementID FROM hvac_inv_customer_service_agreement WHERE IsCancelled = 0 AND IsDeleted = 0 AND SystemID = ? AND ServiceAgreementID != ? ORDER BY CreatedDate DESC LIMIT 1", new String[]{systemID, ServiceAgreementID});
								while (curCAg.moveToNext()) {
									db.execSQL("UPDATE hvac_inv_customer_service_agreement SET isRenewed = 1, WebSynchFlag = 0 WHERE ServiceAgreementID = ?", new String[]{curCAg.getString(0)});
								}
								curCAg.close();
								// Drops delete log rows keyed by this agreement's ID now that it
								// is active again.
								db.execSQL("DELETE FROM hvac_delete_tbl_log WHERE PrimaryID = ?", new Object[]{ServiceAgreementID});
							}
							curSA.close();

							// Reached only after a file was written, so clearing the authorization
							// never touches the appointment.
							updateSchedule(db, schID, "IsRepair", "RepairDate", currentDatetime);
						}
					}
				}
				cur.close();
			}
			break;
			case TYPE_WORK_COMPLETE_TERMS: {
				Cursor cur = db.rawQuery("SELECT SatisfactorySignature, AuthenticationSignature, ScheduleID FROM hvac_inv_invoice_master WHERE InvoiceID = ?", new String[]{String.valueOf(invoiceID)});
				if (cur.moveToFirst()) {
					// Same flow as work authorize, but on SatisfactorySignature.
					fileName = cur.getString(cur.getColumnIndex("SatisfactorySignature"));
					int schID = cur.getInt(cur.getColumnIndex("ScheduleID"));
					String AuthenticationfileName = cur.getString(cur.getColumnIndex("AuthenticationSignature"));
					if (AuthenticationfileName == null) {
						AuthenticationfileName = "";
					}
					// Example: no authorization name gives 'Not Authorized', and "abc.jpg" gives
					// 'Work Authorized'. Clearing the completion signature falls back to this
					// status.
					String invoiceStatus = AuthenticationfileName.trim().length() < 4 ? "Not Authorized" : "Work Authorized";
					if (isEmpty) {
						deleteImage(mPath + fileName);
						db.execSQL("UPDATE hvac_inv_invoice_master SET SatisfactorySignature = '',SatisfactorySignatureSyncStatus = 0, InvoiceStatus = ?, EditedDate = ?, WebSynchFlag = 0 WHERE InvoiceID = ?", new Object[]{invoiceStatus, currentDatetime, invoiceID});
					} else {
						if (fileName == null || fileName.trim().length() == 0) {
							fileName = UUID.randomUUID().toString() + ".jpg";
						}
						// With both signatures the invoice becomes 'Complete & Not Paid'. An
						// authorization name of exactly four characters passes neither test and
						// keeps 'Work Authorized'.
						if (AuthenticationfileName.trim().length() > 4) {
							invoiceStatus = "Complete & Not Paid";
						}
						if (createImage(bmSignature, mPath, fileName)) {
							db.execSQL("UPDATE hvac_inv_invoice_master SET SatisfactorySignature = ?, InvoiceStatus = ?,SatisfactorySignatureSyncStatus = 0, EditedDate = ?, WebSynchFlag = 0 WHERE InvoiceID = ?", new Object[]{fileName, invoiceStatus, currentDatetime, invoiceID});
							// Marks the appointment billed only after the completion image was
							// written.
							updateSchedule(db, schID, "IsBilling", "BillingDate", currentDatetime);
						}
					}
				}
				cur.close();
			}
			break;
			case TYPE_SA_AUTHORIZE_TERMS: {
				// The agreement signature moves only its own column and sync flags, never the
				// invoice status or the appointment.
				Cursor cur = db.rawQuery("SELECT ServiceAgreementSignature FROM hvac_inv_invoice_master WHERE InvoiceID = ?", new String[]{String.valueOf(invoiceID)});
				if (cur.moveToFirst()) {
					fileName = cur.getString(cur.getColumnIndex("ServiceAgreementSignature"));
					if (isEmpty) {
						deleteImage(mPath + fileName);
						db.execSQL("UPDATE hvac_inv_invoice_master SET ServiceAgreementSignature = '',ServiceAgreementSignatureSyncStatus = 0, EditedDate = ?, WebSynchFlag = 0 WHERE InvoiceID = ?", new Object[]{currentDatetime, invoiceID});
					} else {
						if (fileName == null || fileName.trim().length() == 0) {
							fileName = UUID.randomUUID().toString() + ".jpg";
						}
						if (createImage(bmSignature, mPath, fileName)) {
							db.execSQL("UPDATE hvac_inv_invoice_master SET ServiceAgreementSignature = ?, EditedDate = ?, ServiceAgreementSignatureSyncStatus = 0, WebSynchFlag = 0 WHERE InvoiceID = ?", new Object[]{fileName, currentDatetime, invoiceID});
						}
					}
				}
				cur.close();
			}
			break;
		}
		db.close();
	}

	/**
	 * Sets the appointment's status flag (IsRepair or IsBilling) with its date, and its current
	 * status unless the appointment's status category is 2. Only a change is sent to the server;
	 * offline the row is left for the sync.
	 */
	private void updateSchedule(SQLiteDatabase db, int schID, String fieldName, String dateFieldName, String currentDatetime) {
		ContentValues values = new ContentValues();
		values.put(fieldName, 1);
		values.put(dateFieldName, currentDatetime);
		values.put("EditedDate", currentDatetime);
		// With status category 2 the current status is left as is; only the flag and dates change.
		if (Utls.getScheduleStatusCategoryID(mContext, schID) != 2) {
			values.put("CurrentStatusID", InvoiceUtls.getScheduleStatusID(mContext, fieldName));
			values.put("CurrentStatusDateTime", InvoiceUtls.getCurrentDateTime());
		}
		// Matches only while the flag is still 0, so a second signature moves no date or status
		// and sends nothing. A nonzero count means this call set it.
		if (db.update("hvac_inv_schedule", values, "ScheduleID = ? AND " + fieldName + " = 0", new String[]{String.valueOf(schID)}) > 0) {
			if (Util.checkInternetConnectivity(mContext)) {
				// The upload's callbacks set WebSynchFlag from the outcome.
				createRetrofitAppointmentUpload(fieldName, 1, dateFieldName, schID);
			} else {
				ContentValues schValues = new ContentValues();
				schValues.put("WebSynchFlag", 0);
				db.update("hvac_inv_schedule", schValues, "ScheduleID = ?", new String[]{String.valueOf(schID)});
			}
		}
	}

	private void deleteImage(String path) {
		File file = new File(path);
		// A missing path is ignored, and delete's result is not checked.
		if (file.isFile() && file.exists()) {
			file.delete();
		}
	}

	public boolean createImage(Bitmap bm, String root, String Imagename) {
		File dir = new File(root);
		// Creates the invoice folder if needed and removes any old file of that name, so a
		// re-signed image replaces the previous one.
		dir.mkdirs();
		File file = new File(dir, Imagename);
		if (file.exists()) {
			file.delete();
		}
		try {
			FileOutputStream fos = new FileOutputStream(file);
			// Quality 100. Any exception returns false, which makes saveSignature skip its
			// database updates.
			bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Sends the appointment's new status; the row's WebSynchFlag records whether the server took
	 * it (status 1).
	 */
	public void createRetrofitAppointmentUpload(String fieldName, int fieldValue, String dateTimeFieldName, final int ScheduleID) {
		SessionHandler session = new SessionHandler(mContext, "appSettingsPreferences");
		String token = session.readString("apiToken");
		// Device time zone ID, such as "America/Chicago", sent with the local time string.
		final String timezone = TimeZone.getDefault().getID();
		SQLiteDatabase db = Utls.getDbObject(mContext);
		String tech_note = "";
		// Sent as stored: a missing row leaves an empty note, and a null column sends null.
		Cursor cur1 = db.rawQuery("SELECT TechnicianNote FROM hvac_inv_schedule WHERE ScheduleID = ?", new String[]{String.valueOf(ScheduleID)});
		try {
			if (cur1.moveToNext()) {
				tech_note = cur1.getString(cur1.getColumnIndex("TechnicianNote"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		cur1.close();
		// Scalars is registered before Gson so the String reply is the raw body, parsed by hand in
		// onNext. The call runs on the io scheduler, and its callbacks run on the main thread.
		new Retrofit.Builder().baseUrl(Util.BASE_URL_API)
				.addConverterFactory(ScalarsConverterFactory.create())
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.addConverterFactory(GsonConverterFactory.create())
				.client(Util.getRetroObject())
				.build()
				.create(RetroAPIService.class)
				.AppointmentStatusUpdate(
						Dealer.getInstance(mContext).getID(),
						Technician.getInstance(mContext).getID(),
						timezone,
						ScheduleID,
						fieldName,
						fieldValue,
						dateTimeFieldName,
						InvoiceUtls.getCurrentDateTime(),
						tech_note,
						"android",
						1,
						0,
						"",
						InvoiceUtls.getScheduleStatusID(mContext, fieldName),
						0, token)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Subscriber<String>() {
					// Any network or HTTP failure marks the appointment unsynced, through a
					// separate handle from Utls.getDbObject.
					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						ContentValues values = new ContentValues();
						values.put("WebSynchFlag", 0);
						Utls.getDbObject(mContext).update("hvac_inv_schedule", values, "ScheduleID = ?", new String[]{String.valueOf(ScheduleID)});
					}

					@Override
					public void onNext(String response) {
						try {
							JSONObject obj = new JSONObject(response);
							if (obj.has("status")) {
								ContentValues values = new ContentValues();
								// Status 1 marks the row synced, and any other value marks it
								// unsynced. A reply without status, or one that is not JSON,
								// leaves the flag as it was.
								values.put("WebSynchFlag", obj.getInt("status") == 1 ? 1 : 0);
								db.update("hvac_inv_schedule", values, "ScheduleID = ?", new String[]{String.valueOf(ScheduleID)});
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onCompleted() {
					}
				});
	}
}

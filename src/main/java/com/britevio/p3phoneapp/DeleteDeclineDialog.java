/*
 * Shows a modal dialog for deleting or declining an invoice cart entry, picked by an ID and a
 * numeric type, against the local "hvac" SQLite database. Delete removes cart rows and writes rows
 * to hvac_delete_tbl_log; for a service agreement it also soft-deletes the agreement and
 * recalculates the invoice's recurrence fields. Decline first requires initials on a drawing pad,
 * renders them to a JPEG and flags cart rows with IsDeclined and that image's name. Completed
 * database work ends by updating the invoice-master row's EditedDate and WebSynchFlag, and onClick
 * then sets mDone so the caller can read isDone() after dismissal.
 */
package com.britevio.p3phoneapp;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.britevio.ppp.model.singleton.Dealer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

/**
 * Acts as its own click listener, so onClick dispatches on the clicked view's ID for the cancel,
 * decline, delete and refresh buttons.
 */
class DeleteDeclineDialog extends Dialog implements android.view.View.OnClickListener {
	Context mContext;
	ImageView ivCancel , ivDecline, ivDelete;
	DrawingView dvSignature;
	/**
	 * Path/paint pairs taken from the drawing view when Decline is pressed; empty until then.
	 */
	ArrayList<Pair<Path,Paint>> mSignature;
	boolean mSignatureFlag = false;
	ImageView ivSignature = null;
	Bitmap bmSignature = null;
	/**
	 * Chooses the branch in delete() and decline(); code comments there label 1 a bundle, 2 a
	 * single service agreement, and other values cart line items in delete(), while decline()
	 * treats 0, 5 and 6 as line items and any other value except 2 as a bundle.
	 */
	int mType;
	/**
	 * Holds a BundleID when the chosen branch works on a bundle and a CartID otherwise; it is
	 * bound as the parameter of the cart statements.
	 */
	String mID = "";
	int mCartListOrder = 0;
	/**
	 * When true, delete() calls InvoiceUtls.changeCartOrderOnDelete with mCartListOrder after
	 * removing rows; decline() ignores it.
	 */
	boolean mIsBundleDelete = true;
	/**
	 * Set only after Decline or Delete is handled; Cancel leaves it false, so callers can tell a
	 * completed action from a plain dismissal via isDone().
	 */
	boolean mDone = false;
	RelativeLayout rlInitials;
	ImageView ivRefresh;
	/**
	 * Fetched once at construction and used only to look up the customer name for the
	 * delete-details text.
	 */
	String CustomerID = "";
	
	public DeleteDeclineDialog(Context context,int type, String ID, int cartListOrder, boolean isBundleDelete) {
		super(context);
		mSignature = new ArrayList<Pair<Path,Paint>>();
		mContext = context;
		mType = type;
		mID = ID;
		mCartListOrder = cartListOrder;
		mIsBundleDelete = isBundleDelete;
		CustomerID = InvoiceUtls.getCustomerID(mContext);
		setCanceledOnTouchOutside(false);
		getWindow().setBackgroundDrawableResource(R.drawable.border_button);
		// requestWindowFeature has to run before setContentView; Android throws once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_delete_decline);
		
		int width = mContext.getResources().getDimensionPixelSize(R.dimen._550dp);	
		int height = mContext.getResources().getDimensionPixelSize(R.dimen._450dp);
		
		// The dialog takes a fixed width from resources while its height wraps the content; a dim
		// amount of 0.8 with FLAG_DIM_BEHIND darkens the screen behind it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(getWindow().getAttributes());
		lp.width =  width;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.dimAmount=0.8f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
		ivCancel = (ImageView)findViewById(R.id.ivCancel);
		ivCancel.setOnClickListener(this);
		ivCancel.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
		
		ivDelete = (ImageView) findViewById(R.id.ivDelete);
		ivDelete.setOnClickListener(this);
		ivDelete.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
		
		ivDecline = (ImageView)findViewById(R.id.ivDecline);
		ivDecline.setOnClickListener(this);
		ivDecline.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
		
		rlInitials = (RelativeLayout)findViewById(R.id.rlInitials);
		
		// Replace the layout's drawing view with a fresh one
		DrawingView dvSignatureDelete = (DrawingView)findViewById(R.id.dvCustomerSignature);
		rlInitials.removeView(dvSignatureDelete);
		
		// The replacement fills rlInitials and is the instance onClick reads for emptiness, paths
		// and size.
		dvSignature = new DrawingView(context,null);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		dvSignature.setLayoutParams(p);
		dvSignature.clear();
		if(!mSignature.isEmpty()){
			dvSignature.paths = mSignature;
			dvSignature.invalidate();
		}
		rlInitials.addView(dvSignature);
		
		ivRefresh = (ImageView)findViewById(R.id.ivRefresh);
		// Refresh only gets a click listener, without the shared touch listener the other three
		// buttons use.
		ivRefresh.setOnClickListener(this);
	}
	
	/**
	 * Null until Decline is pressed with a non-empty pad; it is set in onClick before decline()
	 * runs, whether or not the image file is then written.
	 */
	public ImageView getImageView() {
		return ivSignature;
	}
	
	/**
	 * Returns the list the pad handed over on Decline; empty before that.
	 */
	public ArrayList<Pair<Path,Paint>> getSignaturePath() {
		return mSignature;
	}
	
	public Bitmap getBitmap() {
		return bmSignature;
	}
	public boolean isDone() {
		return mDone;
	}
	
	/**
	 * The parameter order is height before width. Each axis is scaled on its own, so aspect ratio
	 * is not kept: for a 200x100 bitmap with newHeight 50 and newWidth 400, scaleWidth is 400/200
	 * = 2.0, scaleHeight is 50/100 = 0.5 and the result is 400x50.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);


		// "RECREATE" THE NEW BITMAP
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
		return resizedBitmap;
	}
	
	/**
	 * Writes bm as a JPEG at quality 100 to sImageName inside root, creating the directory tree
	 * when needed and replacing any file of the same name; returns true only if compressing,
	 * flushing and closing finish without an exception.
	 */
	public boolean createImage(Bitmap bm,String root,String sImageName){
		File dir = new File(root);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File myImage = new File(dir, sImageName);

		if(myImage.exists())
			myImage.delete();

		try {
			FileOutputStream out = new FileOutputStream(myImage);

			bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			return true;

		} catch(Exception e){
			Log.e("Create File", e.getMessage());
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivCancel:
			dismiss();
			break;
			
		case R.id.ivDecline:
			// Decline needs initials: an empty pad shows an alert and returns without dismissing
			// or touching the database.
			if(dvSignature.isEmpty()) {
				Utls.alertEmpty(mContext, "Please provide Initials.");
				return;
			}
			
			// Paints the paths onto a white ARGB_8888 bitmap the size of the pad, so the JPEG
			// shows strokes on white rather than on transparent pixels.
			Bitmap bitmap = Bitmap.createBitmap(dvSignature.getWidth(), dvSignature.getHeight(), Bitmap.Config.ARGB_8888);
			 Canvas canvas = new Canvas(bitmap);  
			 canvas.drawColor(Color.WHITE);
			mSignature = dvSignature.getPaths();
			for(Pair<Path,Paint> pair : mSignature)
				canvas.drawPath(pair.first, pair.second);
			
			// bmSignature must be assigned before decline(), which reads it to write the image
			// file.
			bmSignature = bitmap;
			ivSignature = new ImageView(mContext);
			ivSignature.setImageBitmap(bitmap);
			
			decline();
			// mDone becomes true here whether or not decline() managed to store the image.
			mDone = true;
			dismiss();
			break;
		case R.id.ivDelete:
			// Delete needs no initials and goes straight to the database changes.
			delete();
			mDone = true;
			dismiss();
			break;
		case R.id.ivRefresh:
			// Clears only the pad; mSignature and any rendered bitmap are left as they are.
			dvSignature.clear();
			break;
		}
	}
	/**
	 * All branches share one modifiedDate and one generated deviceResponseID, and the
	 * invoice-master row is updated at the end whichever branch ran.
	 */
	public void delete() {
		String modifiedDate = InvoiceUtls.getCurrentDateTime();
		String deviceResponseID = UUID.randomUUID().toString();
		String InvoiceID = InvoiceUtls.getInvoiceID(mContext);
		SQLiteDatabase db = mContext.openOrCreateDatabase("hvac",Context.MODE_PRIVATE, null);
		
		int TaskIDCount = 0;
		String RecurrEndDate = "";
		// TaskIDCount is read before any change and written back unchanged in the final
		// invoice-master update; RecurrEndDate is handed to reCalcRecurEndDate. With no matching
		// invoice row they stay 0 and empty.
		Cursor cInvoiceInfo = db.rawQuery("SELECT TaskIDCount,RecurrEndDate FROM  hvac_inv_invoice_master  WHERE InvoiceID = ?",new String[] {InvoiceID});
		if(cInvoiceInfo.moveToFirst()){
			TaskIDCount = cInvoiceInfo.getInt(cInvoiceInfo.getColumnIndex("TaskIDCount"));
			RecurrEndDate = cInvoiceInfo.getString(cInvoiceInfo.getColumnIndex("RecurrEndDate"));
		}
		cInvoiceInfo.close();
		
		if(mType == 1) { // Delete Bundle
			// The bundle branch writes two log rows, so the second one gets its own ID dID while
			// the first uses deviceResponseID.
			String dID = UUID.randomUUID().toString();
			// Delete hvac_inv_invoice_cart where BundleID is mID
			db.execSQL("DELETE FROM hvac_inv_invoice_cart WHERE BundleID = ?", new Object[] {mID});
			// Delete bundle 
			db.execSQL("DELETE FROM hvac_inv_bundle WHERE BundleID = ?", new Object[] {mID});
			
			// Insert delete log
			// DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate
			db.execSQL("INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES "
			+"(?,'hvac_inv_invoice_cart','BundleID',?,?)", new Object[] {deviceResponseID, mID, modifiedDate});
			db.execSQL("INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES "
			+"(?,'hvac_inv_bundle','BundleID',?,?)", new Object[] {dID, mID, modifiedDate});		
		}
		else if(mType == 2) {
			// Delete Single Service Agreement
			Cursor cInvoice = db.rawQuery("SELECT CartID,InvoiceID,SystemID,ServiceAgreementID,IsDeclined,SAType,RecurOccur,ServAgrMasterPID,Description,SystemName FROM hvac_inv_invoice_cart WHERE CartID=?",new String[] {mID});
			// The cart row is read before deletion because its agreement ID, system, type and
			// description are needed afterwards; if no row matches mID, nothing in this branch is
			// deleted or logged.
			if(cInvoice.moveToFirst()) {
				String DInvoiceID = cInvoice.getString(cInvoice.getColumnIndex("InvoiceID"));
				String DSystemID = cInvoice.getString(cInvoice.getColumnIndex("SystemID"));
				String DServiceAgreementID = cInvoice.getString(cInvoice.getColumnIndex("ServiceAgreementID"));
				String DDescription = cInvoice.getString(cInvoice.getColumnIndex("Description"));
				String DSystemName = cInvoice.getString(cInvoice.getColumnIndex("SystemName"));
				int DIsDeclined = cInvoice.getInt(cInvoice.getColumnIndex("IsDeclined"));
				String DSAType = cInvoice.getString(cInvoice.getColumnIndex("SAType"));
				String serAgrMPID = cInvoice.getString(cInvoice.getColumnIndex("ServAgrMasterPID"));
				
				db.execSQL("DELETE FROM hvac_inv_invoice_cart WHERE CartID = ?", new Object[] {mID});
				
				// Insert delete log
				db.execSQL("INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES "
				+"(?,'hvac_inv_invoice_cart','CartID',?,?)", new Object[] {deviceResponseID, mID, modifiedDate});
				
				// Mark the customer service agreement and its tune-ups as deleted
				ContentValues values = new ContentValues();
				// IsDeleted = 1 with WebSynchFlag reset to 0 keeps the agreement and tune-up rows
				// in place instead of removing them.
				values.put("IsDeleted", 1);
				values.put("EditedDate", modifiedDate);
				values.put("WebSynchFlag", 0);
				db.update("hvac_inv_customer_service_agreement", values, "ServiceAgreementID=?", new String[] {DServiceAgreementID});
				db.update("hvac_inv_customer_service_agreement_tuneup", values, "ServAgrID=?", new String[] {DServiceAgreementID});   
				
				// Because && binds tighter than ||, the not-declined test applies only to Annual
				// With Monthly; Monthly items, or any whose ServAgrMasterPID makes
				// InvoiceUtls.IsSaAutoRenew return 1, recalculate either way. The cart row is
				// already deleted, so the recalculation no longer sees it.
				if(DIsDeclined == 0 && DSAType.equalsIgnoreCase("Annual With Monthly")
						|| DSAType.equalsIgnoreCase("Monthly") 
						|| InvoiceUtls.IsSaAutoRenew(mContext,serAgrMPID) == 1){
					reCalcRecurEndDate(mContext,DInvoiceID,mID,RecurrEndDate);		
				}
				
				// An item that was already declined skips the service-agreement callback; which
				// callback runs depends on the Dealer flag getIsNewSAActivated.
				if(DIsDeclined==0){
					if (Dealer.getInstance(mContext).getIsNewSAActivated() == 0) {
						InvoiceUtls.serviceAgreementDeleteCallback(mContext,
								DInvoiceID, DServiceAgreementID, DSystemID);
					} else {
						InvoiceUtls.serviceAgreementNewDeleteCallback(mContext,DInvoiceID, DServiceAgreementID, DSystemID, false);
					}
				}
				
				// Failures while building or saving the delete details are printed and swallowed,
				// so the rest of the delete still runs.
				try {
					String deldetails = "Deleted service agreement '"+DDescription+"("+DSystemName+")'"+" <br> Customer : '"+InvoiceUtls.getCustomerName(mContext,CustomerID)+"'"
							+" <br> Service Location : '"+InvoiceUtls.getInvoiceCustomerLoc(mContext,InvoiceID)+"'";
					
					Bundle bundle = new Bundle();
					bundle.putString("Category", "hvac_inv_customer_service_agreement");
					bundle.putString("DeletedPrimaryID", mID);
					bundle.putString("DeletedDetails", deldetails);
					
					InvoiceUtls.saveDeleteDetails(mContext,bundle);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			cInvoice.close();
		}
		else{
			
			// Delete Single Line Item 
			db.execSQL("DELETE FROM hvac_inv_invoice_cart WHERE CartID = ?", new Object[] {mID});
	
			//Insert delete log
			db.execSQL("INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES "
			+"(?,'hvac_inv_invoice_cart','CartID',?,?)", new Object[] {deviceResponseID, mID, modifiedDate});
			
			// Only the single line-item branch records a technician log entry.
			LogUtils.saveTechnicianLog(mContext,"Invoice","Click-Invoice-Delete-CartItem","CartID",mID, "hvac_inv_invoice_cart");
		}
		
		// Receives the invoice ID and this entry's mCartListOrder after the rows are gone.
		if(mIsBundleDelete)
			InvoiceUtls.changeCartOrderOnDelete(mContext, InvoiceID, mCartListOrder);
		// Runs for every branch, including the service-agreement case where no cart row was found.
		db.execSQL("UPDATE hvac_inv_invoice_master SET EditedDate = ?,"
				+" WebSynchFlag = 0,TaskIDCount = ? WHERE InvoiceID = ?",
				new Object[] {InvoiceUtls.getCurrentDateTime(), String.valueOf(TaskIDCount), InvoiceID});
		db.close();
	}

	/**
	 * Rewrites the invoice-master recurrence fields from the recurring, non-declined
	 * service-agreement cart rows still on the invoice: an Annual row takes priority, otherwise
	 * the row with the latest end date wins, and with none left recurrence is cleared.
	 */
	private void reCalcRecurEndDate(Context context,String invoiceID,String cartID,String RecurrEndDate ) {
		String RecurrFrequency = "";
		String RecurrDesc = "";
		String RecurrDur = "";
		Date EndDate = null;
		SQLiteDatabase db = context.openOrCreateDatabase("hvac",Context.MODE_PRIVATE, null);
		
		//IF IS-ANNUAL AFTER DELETE
		Cursor cAnnual = db.rawQuery("SELECT Years,SAType,Description From hvac_inv_invoice_cart "
									+ "Where IsRecurring = 1 AND IsDeclined != 1 AND ItemType = 'Service Agreement' AND SAType='"+ "Annual"+"'"
									+ " AND InvoiceID = ?",new String[] {invoiceID});
		// Only the first Annual row is used; its end date is stored as a fixed literal rather than
		// computed, while Years, SAType and Description fill RecurrDuration, RecurrFrequency and
		// RecurrDesc.
		if(cAnnual.getCount() > 0 && cAnnual.moveToNext()){
			RecurrDesc =  cAnnual.getString(cAnnual.getColumnIndex("Description"));
            RecurrDur =  cAnnual.getString(cAnnual.getColumnIndex("Years"));
            RecurrFrequency = cAnnual.getString(cAnnual.getColumnIndex("SAType"));

            String updRecurrEndDate = "UPDATE hvac_inv_invoice_master SET RecurrEndDate = '"+ "0000-00-00" +"' ,RecurrFrequency = ?"
            		+ "  ,RecurrDesc = ?";

            // If the duration is not zero
            if(!RecurrDur.equalsIgnoreCase("0"))
            	updRecurrEndDate += ", RecurrDuration=?";

            // The argument array must match the placeholders: three when RecurrDur is "0" and the
            // RecurrDuration clause is left out, four otherwise, with RecurrDur bound before
            // invoiceID.
            db.execSQL(updRecurrEndDate +" WHERE InvoiceID = ?", RecurrDur.equalsIgnoreCase("0")
            		? new Object[] {RecurrFrequency, RecurrDesc, invoiceID}
            		: new Object[] {RecurrFrequency, RecurrDesc, RecurrDur, invoiceID});
		}
		// END : IF IS-ANNUAL AFTER DELETE
		else {
			// IF NON-ANNUAL AFTER DELETE
			Cursor cMonthly = db.rawQuery("SELECT Years,PeriodFrom,PeriodTo,SAType,RecurOccur,Description From hvac_inv_invoice_cart "
					+ "Where IsRecurring = 1 AND IsDeclined != 1 AND ItemType = 'Service Agreement' AND InvoiceID = ?",new String[] {invoiceID});
			if(cMonthly.getCount() > 0){
				while(cMonthly.moveToNext()){
					int RecurOccur = 0;
					String PeriodFrom = cMonthly.getString(cMonthly.getColumnIndex("PeriodFrom"));
					String PeriodTo = cMonthly.getString(cMonthly.getColumnIndex("PeriodTo"));
					RecurOccur = cMonthly.getInt(cMonthly.getColumnIndex("RecurOccur"));
					Date fromDate = InvoiceUtls.getDate(PeriodFrom);
					Date toDate = InvoiceUtls.getDate(PeriodTo);
					String Type = cMonthly.getString(cMonthly.getColumnIndex("SAType"));
					
					// Monthly: end date is the start date plus the recurring months
					if(Type.equalsIgnoreCase("Monthly")){
						// For example, a row whose PeriodFrom falls in month M with RecurOccur 12
						// ends in month M+12; PeriodTo is not used for Monthly rows.
						Calendar c = Calendar.getInstance();
						c.setTime(fromDate); 
						c.add(Calendar.MONTH, RecurOccur);
						if(EndDate != null){
							// !EndDate.after(candidate) keeps the latest end seen, and on a tie
							// the later row replaces the earlier one; for ends in months 6, 12 and
							// 12, the third row supplies SAType, Description and Years.
							if(!EndDate.after(c.getTime())){
								EndDate = c.getTime();
								RecurrFrequency = cMonthly.getString(cMonthly.getColumnIndex("SAType"));
								RecurrDesc =  cMonthly.getString(cMonthly.getColumnIndex("Description"));
								RecurrDur = cMonthly.getString(cMonthly.getColumnIndex("Years")); 
							}
						}
						else{
							EndDate = c.getTime();
							RecurrFrequency = cMonthly.getString(cMonthly.getColumnIndex("SAType"));
							RecurrDesc =  cMonthly.getString(cMonthly.getColumnIndex("Description"));
							RecurrDur = cMonthly.getString(cMonthly.getColumnIndex("Years")); 
						}
					}
					else{//Non Monthly Logic
						// Other rows compete with their PeriodTo under the same latest-wins rule,
						// so monthly and non-monthly rows share one comparison.
						if(EndDate != null){
							if(!EndDate.after(toDate)) {
								EndDate = toDate;
								RecurrFrequency = cMonthly.getString(cMonthly.getColumnIndex("SAType"));
								RecurrDesc =  cMonthly.getString(cMonthly.getColumnIndex("Description"));
								RecurrDur = cMonthly.getString(cMonthly.getColumnIndex("Years"));
							}
						}
						else{
							EndDate = toDate;
							RecurrFrequency = cMonthly.getString(cMonthly.getColumnIndex("SAType"));
							RecurrDesc =  cMonthly.getString(cMonthly.getColumnIndex("Description"));
							RecurrDur = cMonthly.getString(cMonthly.getColumnIndex("Years"));
						}
						
						
					}
				}
				// AnnualPayMonthly forces a duration of 1 whatever Years held, which also keeps
				// the RecurrDuration clause in the update.
				if(RecurrFrequency.equalsIgnoreCase("AnnualPayMonthly"))
					RecurrDur = "1";
				Calendar c = Calendar.getInstance();
				c.setTime(EndDate);
				// The end date is formatted by InvoiceUtls.getFormatedDate and concatenated into
				// the SQL, while frequency, description and duration are bound as parameters.
				String updRecurrEndDate = "UPDATE hvac_inv_invoice_master SET RecurrEndDate = '"+InvoiceUtls.getFormatedDate(c) +"' ,RecurrFrequency = ?"
						+ "  ,RecurrDesc = ?";
	
				// If the duration is not zero
				if(!RecurrDur.equalsIgnoreCase("0"))
					updRecurrEndDate += ", RecurrDuration=?";
				
				db.execSQL(updRecurrEndDate +" WHERE InvoiceID = ?", RecurrDur.equalsIgnoreCase("0")
						? new Object[] {RecurrFrequency, RecurrDesc, invoiceID}
						: new Object[] {RecurrFrequency, RecurrDesc, RecurrDur, invoiceID});
			}
			else {
				// No recurring agreement remains: recurrence text and end date are emptied,
				// IsRecurring becomes 0 and RecurrDuration goes back to 1.
				db.execSQL("UPDATE hvac_inv_invoice_master SET RecurrDesc = '',"
						+ " RecurrFrequency = '',RecurrEndDate = '',IsRecurring = 0,RecurrDuration=1 WHERE InvoiceID = ?", new Object[] {invoiceID});
			}
			cMonthly.close();
			// END : IF NON-ANNUAL AFTER DELETE			
		}    
		// cMonthly exists only in the else branch and is closed there; cAnnual is closed here for
		// both branches.
		cAnnual.close();
	}
	
	/**
	 * Stores the initials image first and changes the database only if that succeeds; on failure
	 * it shows a Failed toast and leaves every row as it was. The random UUID file name is saved
	 * into DeclinedText.
	 */
	public void decline() {
		String ModifiedDate = InvoiceUtls.getCurrentDateTime();
		
		String triStorePath = InvoiceUtls.getInvoiceFilePath(mContext);
		String imageName = UUID.randomUUID().toString()+ ".jpg" ;
		boolean storeSuccess = createImage(bmSignature, triStorePath, imageName);
		
		if(storeSuccess) {
			String invoiceID = InvoiceUtls.getInvoiceID(mContext);
			SQLiteDatabase db = mContext.openOrCreateDatabase("hvac",Context.MODE_PRIVATE, null);
			
			String RecurrEndDate = "";
			// RecurrEndDate is read only to pass on to reCalcRecurEndDate in the service-agreement
			// branch.
			Cursor cInvoiceInfo = db.rawQuery("SELECT RecurrEndDate FROM  hvac_inv_invoice_master  WHERE InvoiceID = ?",new String[] {invoiceID});
			if(cInvoiceInfo.moveToFirst()){
				RecurrEndDate = cInvoiceInfo.getString(cInvoiceInfo.getColumnIndex("RecurrEndDate"));
				cInvoiceInfo.close();
			}
			Log.i("declineType",mType+"");
			
			// Types 0, 5 and 6 run the same single-row update and technician log; 2 handles a
			// service agreement, and any other value declines every cart row of the bundle.
			if(mType == 0) { // Line Item of PPP
				//Update IsDeclined flag as 1 - on hvac_inv_invoice_cart
				Log.i("mTypeif",mType+"");
				db.execSQL("UPDATE hvac_inv_invoice_cart SET IsDeclined = 1, DeclinedText = ?,"
					+" WebSynchFlag = '0' WHERE CartID = ?", new Object[] {imageName, mID});
	
				//Technician log
				LogUtils.saveTechnicianLog(mContext,"Invoice","Click-Invoice-Decline-CartItem","CartID",mID, "hvac_inv_invoice_cart");
				
			} else if(mType == 2) { // Single Service Agreement
				//Update IsDeclined flag as 1 - on hvac_inv_invoice_cart
				Log.i("mTypeelseif",mType+"");
				
				// Unlike delete(), the cart row is kept and flagged, while the agreement and
				// tune-ups are still marked deleted.
				Cursor cInvoice = db.rawQuery("SELECT CartID,InvoiceID,SystemID,ServiceAgreementID,SAType,RecurOccur,ServAgrMasterPID, Description, SystemName FROM hvac_inv_invoice_cart WHERE CartID=?",new String[] {mID});
				if(cInvoice.moveToFirst()) {
					String DInvoiceID = cInvoice.getString(cInvoice.getColumnIndex("InvoiceID"));
					String DSystemID = cInvoice.getString(cInvoice.getColumnIndex("SystemID"));
					String DServiceAgreementID = cInvoice.getString(cInvoice.getColumnIndex("ServiceAgreementID"));
					String DDescription = cInvoice.getString(cInvoice.getColumnIndex("Description"));
					String DSystemName = cInvoice.getString(cInvoice.getColumnIndex("SystemName"));
					String DSAType = cInvoice.getString(cInvoice.getColumnIndex("SAType"));
					String serAgrMPID = cInvoice.getString(cInvoice.getColumnIndex("ServAgrMasterPID"));
					
					// IsDeclined is set before reCalcRecurEndDate, whose queries filter IsDeclined
					// != 1, so this item drops out of the recalculated recurrence.
					db.execSQL("UPDATE hvac_inv_invoice_cart SET IsDeclined = 1, DeclinedText = ?,"
						+" WebSynchFlag = '0' WHERE CartID = ?", new Object[] {imageName, mID});
					
					// Mark the customer service agreement and its tune-ups as deleted
					ContentValues values = new ContentValues();
					values.put("IsDeleted", 1);
					values.put("EditedDate", ModifiedDate);
					values.put("WebSynchFlag", 0);
					db.update("hvac_inv_customer_service_agreement", values, "ServiceAgreementID=?", new String[] {DServiceAgreementID});
					db.update("hvac_inv_customer_service_agreement_tuneup", values, "ServAgrID=?", new String[] {DServiceAgreementID});

					// Unlike delete(), there is no IsDeclined test here, and the callback below
					// runs whenever the cart row exists.
					if(DSAType.equalsIgnoreCase("Annual With Monthly")
							|| DSAType.equalsIgnoreCase("Monthly") 
							|| InvoiceUtls.IsSaAutoRenew(mContext,serAgrMPID) == 1){
						reCalcRecurEndDate(mContext,DInvoiceID,mID,RecurrEndDate);		
					}
					
					if (Dealer.getInstance(mContext).getIsNewSAActivated() == 0) {
						InvoiceUtls.serviceAgreementDeleteCallback(mContext,
								DInvoiceID, DServiceAgreementID, DSystemID);
					} else {
						InvoiceUtls.serviceAgreementNewDeleteCallback(mContext,DInvoiceID, DServiceAgreementID, DSystemID, false);
					}
					
					try {
						// The text says Declined but is saved under the same Category and
						// DeletedPrimaryID keys a delete uses.
						String deldetails = 
								"Declined service agreement '"+DDescription+"("+DSystemName+")"+"' <br> Customer : '"+
										InvoiceUtls.getCustomerName(mContext,CustomerID)+"' <br> Service Location : '"+
									    InvoiceUtls.getInvoiceCustomerLoc(mContext,invoiceID)+"'";
						
						Bundle bundle = new Bundle();
						bundle.putString("Category", "hvac_inv_customer_service_agreement");
						bundle.putString("DeletedPrimaryID", mID);
						bundle.putString("DeletedDetails", deldetails);
						
						InvoiceUtls.saveDeleteDetails(mContext,bundle);
					}catch(Exception ex) {
						ex.printStackTrace();
					}
				}
				cInvoice.close();
				
			} else if(mType == 5) {
				//Update IsDeclined flag as 1 - on hvac_inv_invoice_cart
				db.execSQL("UPDATE hvac_inv_invoice_cart SET IsDeclined = 1, DeclinedText = ?,"
						+" WebSynchFlag = '0' WHERE CartID = ?", new Object[] {imageName, mID});
				
				//Technician log
				LogUtils.saveTechnicianLog(mContext,"Invoice","Click-Invoice-Decline-CartItem","CartID",mID, "hvac_inv_invoice_cart");
				
			} else if(mType == 6) {
				//Update IsDeclined flag as 1 - on hvac_inv_invoice_cart
				db.execSQL("UPDATE hvac_inv_invoice_cart SET IsDeclined = 1, DeclinedText = ?,"
						+" WebSynchFlag = '0' WHERE CartID = ?", new Object[] {imageName, mID});
				
				//Technician log
				LogUtils.saveTechnicianLog(mContext,"Invoice","Click-Invoice-Decline-CartItem","CartID",mID, "hvac_inv_invoice_cart");
				
			}else { // Bundle
				// Every cart row with BundleID mID is flagged and given the same image name;
				// bundles get no technician log entry.
				Log.i("mTypeelse",mType+"UPDATE hvac_inv_invoice_cart SET IsDeclined = 1, DeclinedText = '"+imageName+"',"
						+" WebSynchFlag = '0' WHERE BundleID = '"+mID+"'");
				//Update IsDeclined flag as 1 on hvac_inv_invoice_cart table for bundle items
				db.execSQL("UPDATE hvac_inv_invoice_cart SET IsDeclined = 1, DeclinedText = ?,"
						+" WebSynchFlag = '0' WHERE BundleID = ?", new Object[] {imageName, mID});
			}
			// Runs after every branch, including the service-agreement case where no cart row
			// matched.
			db.execSQL("UPDATE hvac_inv_invoice_master SET EditedDate = ?,"
					+" WebSynchFlag = 0 WHERE InvoiceID = ?", new Object[] {InvoiceUtls.getCurrentDateTime(), invoiceID});
			db.close();
		}
		else
			Toast.makeText(mContext, "Failed", Toast.LENGTH_LONG).show();
	}

	public void deleteDecline(boolean decline) {
	}
}

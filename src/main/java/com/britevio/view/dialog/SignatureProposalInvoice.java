/*
 * Collects a signature in a dialog, first painting any image already saved under the proposal
 * directory with the given name into a new drawing view. On Done it flattens that image and the
 * drawn strokes onto a white bitmap. It then either saves the result as a JPEG and records the
 * file name, or, when the signature was cleared, deletes the file and records an empty name,
 * unless an invoice for the proposal blocks that. The name goes to the esm_proposal_master row
 * whose ProposalID is ID, or to the ESM_Payment preferences when is_payment is set. Every Done
 * also appends one row to esm_user_activity_log and dismisses, after which callers read the
 * outcome through the getters.
 */
package com.britevio.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.DrawingView;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.customviews.TextViewDrawer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.UUID;

public class SignatureProposalInvoice extends Dialog implements
		View.OnClickListener {

	public static final int TYPE_WORK_AUTHORIZE_TERMS = 0;
	public static final int TYPE_WORK_COMPLETE_TERMS = 1;
	public static final int TYPE_CC_AUTHORIZE_TERMS = 2;
	public static final int TYPE_SA_AUTHORIZE_TERMS = 3;
	public static final int TYPE_CC1_AUTHORIZE_TERMS = 4;

	DrawingView dvSignature;
	ArrayList<Pair<Path, Paint>> mSignature = new ArrayList<Pair<Path, Paint>>();
	ImageView ivSignature = null;
	/**
	 * Flattened signature built on Done, on a white background; it stays null until Done is
	 * pressed.
	 */
	Bitmap bmSignature = null;
	ImageView ivRefresh;
	TextViewDrawer tvTermsAndConditions;
	Button btnDone;
	int mType;
	Context mContext;
	String CustomerID="";
	/**
	 * True when no saved image was found at construction, or after the refresh icon cleared the
	 * view; on Done it selects the branch that removes the stored signature.
	 */
	private boolean isEmpty=false;
	/**
	 * File name under root; if it is null or blank on Done, a random UUID plus ".jpg" is used and
	 * kept here, so the getter returns the generated name.
	 */
	private String fileName = ""; 
	private boolean isDone=false;
	String root,ID=null;
	private SQLiteDatabase database;
	String OptionID;

	/**
	 * When true, the saved name is written to shared preferences instead of the proposal table.
	 */
	boolean is_payment;
	String payment_id;


	public SignatureProposalInvoice(Context mContext, int mType, String ID,String Name,
			String termsConditions,boolean is_payment,String payment_id,String OptionID) {
		super(mContext);
		this.is_payment=is_payment;
		this.payment_id=payment_id;
		this.mType = mType;
		this.ID = ID;
		this.mContext = mContext;
		mSignature.clear();
		this.fileName=Name;
		this.root = Utls.getEsmProposalPath(mContext);
		this.OptionID=OptionID;
		isDone=false;
		CustomerID=InvoiceUtls.getCustomerID(mContext);
		this.setCanceledOnTouchOutside(false);
		this.getWindow().setBackgroundDrawableResource(R.drawable.border_button);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog_signature_invoice);

		// Both sides read the same dimension, so the window is a fixed square.
		int width = mContext.getResources().getDimensionPixelSize(R.dimen._500dp);
		int height = mContext.getResources().getDimensionPixelSize(R.dimen._500dp);
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.copyFrom(this.getWindow().getAttributes()); 
		layoutParams.width = width; 
		layoutParams.height = height;
		layoutParams.dimAmount=0.8f;
		getWindow().setAttributes(layoutParams);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
		
		// With null terms the layout's own text is left in place.
		if(termsConditions != null){
			tvTermsAndConditions = (TextViewDrawer) findViewById(R.id.tv_terms_and_condition_proposal_dialog_signature);
			tvTermsAndConditions.setText(termsConditions);

		}
		// Replace the layout's drawing view with a freshly created one
		RelativeLayout rlS = (RelativeLayout)findViewById(R.id.rlS);
		DrawingView dv= (DrawingView) findViewById(R.id.dvCustomerSignature);
		rlS.removeView(dv);


		RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dvSignature = new DrawingView(mContext, null);
		dvSignature.setLayoutParams(para);
		dvSignature.clear();

		if(!mSignature.isEmpty())
		{
			dvSignature.paths=mSignature;
			dvSignature.invalidate();
		}





		// The path is root and Name joined directly, with no separator inserted.
		File f=new File(root+Name);

		if(f.isFile() && f.exists())
		{
			Log.d("path",root+Name);
			Bitmap bitmap = BitmapFactory.decodeFile(root+Name);
			dvSignature.drawBitmap(bitmap);
			isEmpty=false;
			Log.w("sign 1","isempty -"+isEmpty+"        - path-"+dvSignature.paths.size()	);
			dvSignature.invalidate();
		}
		else
		{
			// No saved image means Done without new strokes takes the unaccept branch.
			isEmpty=true;
		}
		rlS.addView(dvSignature);


		ivRefresh = (ImageView) findViewById(R.id.ivRefresh);
		ivRefresh.setOnClickListener(this);

		btnDone = (Button) findViewById(R.id.btnDone);
		btnDone.setOnClickListener(this);

		this.getWindow().setAttributes(layoutParams);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
	}








	public ImageView getImageView(){
		return ivSignature;
	}

	public ArrayList<Pair<Path, Paint>> getSignaturePath(){
		return mSignature;
	}

	public Bitmap getBitmap(){
		return bmSignature;
	}


	public boolean isDone()
	{
		return isDone;
	}


	public boolean isEmpty() {
		return isEmpty;
	}

	public String getFileName() {
		return fileName;
	}






	/**
	 * Scales bm independently on each axis; note that height comes before width in the parameters.
	 * For a 200 by 100 bitmap with newHeight 50 and newWidth 100, both factors are 0.5, giving a
	 * 100 by 50 result.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// create a matrix for the manipulation
		Matrix matrix = new Matrix();
		// resize the bit map
		matrix.postScale(scaleWidth, scaleHeight);
		// recreate the new Bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
				matrix, false);
		return resizedBitmap;
	}
	/**
	 * Refresh only clears the view and flags it empty; nothing on disk or in the database changes
	 * until Done.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){

		case R.id.ivRefresh:
		{
			dvSignature.clear();
			isEmpty=true;


		}
		break;
		case R.id.btnDone:

			mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

			String strPath=root;
			String strCurrentDate=InvoiceUtls.getCurrentDateTime();
			String strUID = UUID.randomUUID().toString();
			Bitmap bitmap = Bitmap.createBitmap(dvSignature.getWidth(), dvSignature.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);

			// The white fill comes first so that the image and strokes land on an opaque
			// background, since JPEG keeps no alpha.
			canvas.drawColor(Color.WHITE);

			mSignature=dvSignature.getPaths();
			Paint paint = new Paint();
			// The preloaded image is drawn before the strokes so that new strokes appear on top of
			// it.
			if(dvSignature.bitmap != null)
				canvas.drawBitmap(dvSignature.bitmap, 0, 0,paint);

			for (Pair<Path, Paint> p : mSignature) {

				canvas.drawPath(p.first, p.second);
			}

			bmSignature = bitmap;


			ivSignature = new ImageView(mContext);
			ivSignature.setImageBitmap(bitmap);

			Log.w("sign ","isempty -"+isEmpty+"        - path-"+mSignature.size()	);
			// Three cases: new strokes save the composite; no strokes with isEmpty set unaccepts;
			// otherwise the preloaded image is written again under its current name.
			if(!dvSignature.isEmpty())
			{
				if(fileName==null)
				{
					fileName=strUID+".jpg";	 
				}
				else if(fileName.trim().length()==0)
				{
					fileName=strUID+".jpg";
				}

				// The name is recorded only when the JPEG was actually written.
				if(createImage(bmSignature, strPath, fileName))
					updateSignatureName(fileName);

			}
			else if(isEmpty)
			{
				// Clearing is refused while any invoice references the proposal: the alert is
				// shown and the stored file and name stay, though the log row and dismiss below
				// still run.
				if(isInvoiceExist())
				{
					showAlertDialog();

				}
				else
				{
					try {
						File file=new File(strPath+fileName);

						if(file.isFile() && file.exists())
						{
							file.delete();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// An empty name also sets IsAccept to 0 in the proposal branch.
					updateSignatureName("");

				}
			}
			else
			{
				// No new strokes, but a saved image was loaded and not cleared, so the same
				// picture is re-encoded over its file.
				if(fileName==null)
				{
					fileName=strUID+".jpg";	 
				}
				else if(fileName.trim().length()==0)
				{
					fileName=strUID+".jpg";
				}

				if(createImage(bmSignature, strPath, fileName))
					updateSignatureName(fileName);

			}
			// This runs on every Done path, including a refused unaccept.
			updateEsmLog();
			dismiss();
			break;
		}
	}






	/**
	 * Builds one activity row: LogType is Unaccepted only when the view has neither strokes nor a
	 * background bitmap, otherwise Accepted; the proposal number, amount and override flag come
	 * from ESMUtils lookups by OptionID and ID.
	 */
	private void updateEsmLog()
	{

		ContentValues contentValues = new ContentValues();
		contentValues.put("LogUUID", UUID.randomUUID().toString());
		if(dvSignature.isEmpty() && dvSignature.bitmap==null){
			contentValues.put("LogType", "Unaccepted");
		}
		else {
			contentValues.put("LogType", "Accepted");
		}
		contentValues.put("LogDateTime",InvoiceUtls.getCurrentDateTime());
		contentValues.put("UserType",2);
		contentValues.put("UserPID",Technician.getInstance(mContext).getID());
		contentValues.put("UserID",Technician.getInstance(mContext).getName());
		contentValues.put("DealerID",Dealer.getInstance(mContext).getID());
		contentValues.put("ProposalNo",ESMUtils.getProposalNumberFromOption(mContext,OptionID));	
		contentValues.put("ProposalUUID",ID);
		contentValues.put("SynchStatus",0);
		contentValues.put("EventSource","android");
		contentValues.put("UserName",Technician.getInstance(mContext).getName());
		contentValues.put("NewPrice",ESMUtils.getEsmProposalAmount(mContext, ID));
		// IsOverridedPrice is put only when the price was overridden; otherwise the column is left
		// out of the insert.
		if(ESMUtils.isPriceOverridedInOption(mContext, OptionID)){
			contentValues.put("IsOverridedPrice", 1);
		}
		contentValues.put("IsInternalLog",0);
		contentValues.put("VersionNumber","16.2");
		contentValues.put("CustomerID",CustomerID);
		contentValues.put("OptionUUID",OptionID);

		getDB().insert("esm_user_activity_log", "", contentValues);
		getDB().close();


	}

	/**
	 * The proposal branch stamps EditedDate and sets both sync columns to 0 on the row whose
	 * ProposalID equals ID; the payment branch stores Name under the key PaymentID.
	 */
	private void updateSignatureName(String Name)
	{


		if(!is_payment)
		{

			ContentValues con=new ContentValues();

			con.put("ProposalSignature",Name);
			if(Name.equalsIgnoreCase("")){
				con.put("IsAccept",0);
			}
			con.put("SynchStatus", 0);
			con.put("EditedDate", ESMUtils.getCurrentDate());	
			con.put("ProposalSignatureSyncStatus", 0);
			getDB().update("esm_proposal_master", con, "ProposalID = ?", new String[] { ID });
			getDB().close();

		}
		else
		{
			SharedPreferences sp=mContext.getSharedPreferences("ESM_Payment", Context.MODE_PRIVATE);
			SharedPreferences.Editor ed=sp.edit();
			ed.putString("PaymentID",Name);
			ed.commit();
		}
	}

	private SQLiteDatabase getDB(){
		return Utls.getDbObject(mContext);
	}



	/**
	 * Creates the directory if needed, removes any existing file of that name, then writes the
	 * bitmap as a JPEG at quality 100; any exception makes it return false.
	 */
	public boolean createImage(Bitmap bmpImage,String path,String name)
	{

		File f=new File(path);
		f.mkdirs();

		File wallpaperFile = new File(f,name);
		if(wallpaperFile.exists()){ 
			wallpaperFile.delete();
		}

		try {

			if (!f.isDirectory()) {
				f.mkdir();
			}

			if (!wallpaperFile.exists()) {
				wallpaperFile.createNewFile();
			}

			FileOutputStream fOut = new FileOutputStream(wallpaperFile);

			bmpImage.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
			fOut.close();
			return true;

		} catch (Exception e) {
			return false;
		}
	}








	private void showAlertDialog(){
		AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
		alertDialog.setMessage("In order to unaccept the proposal you need to delete the invoice first that is created as part of the proposal.");
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.show();
	}


	/**
	 * True when at least one invoice row has ESMProposalID equal to ID; the ORDER BY does not
	 * affect the result.
	 */
	private boolean isInvoiceExist(){
		boolean flag=false;
		Cursor c = getDB().rawQuery("SELECT InvoiceID FROM hvac_inv_invoice_master WHERE ESMProposalID =? ORDER BY CreatedDate DESC", new String[]{ID});

		if(c.moveToFirst()){
			flag=true;
		}
		c.close();

		return flag;
	}





}

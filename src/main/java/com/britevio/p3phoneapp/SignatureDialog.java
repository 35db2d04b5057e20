/*
 * Shows a modal signature pad for the current invoice, preloads any saved signature image as its
 * background, and on Done flattens the drawing into a white-backed bitmap saved as a JPEG in the
 * invoice folder. The constructor builds the window and swaps in a fresh DrawingView, and onClick
 * handles both saving and clearing. The image file name is kept in the Initials column of the
 * invoice row in the local "hvac" database. isDone, isEmpty, getBitmap, getImageView and
 * getFileName reflect a session only after Done has run.
 */
package com.britevio.p3phoneapp;

import android.app.Dialog;
import android.content.Context;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.UUID;

class SignatureDialog extends Dialog implements View.OnClickListener
{
	Context mContext;
	DrawingView dv ;
	Button btnDone;
	/**
	 * Set true at the end of Done even when no invoice row matched, so it tells callers the dialog
	 * closed through Done.
	 */
	private boolean isDone=false;
	private boolean isEmpty=false;
	ArrayList<Pair<Path, Paint>> mSignature=new ArrayList<Pair<Path,Paint>>();
	boolean mSignatureFlag=false;
	
	DrawingView dvSignature;
	ImageView ivRefresh,ivSignature=null;
	Bitmap bmSignature=null;
	/**
	 * After Done this holds the image name written for the invoice, or stays empty when the pad
	 * was left empty or no row matched.
	 */
	private String fileName="";
	
	public ImageView getImageView() {
		return ivSignature;
	}
	
	public ArrayList<Pair<Path, Paint>> getSignaturePath() {
		return mSignature;
	}
	
	public Bitmap getBitmap(){
		return bmSignature;
	}
	
	public boolean isDone()
	{
		return this.isDone;
	}	
	public boolean isEmpty()
	{
		return this.isEmpty;
	}
	
	public String getFileName()
	{
		return fileName;
	}

	
	public SignatureDialog(final Context context,ArrayList<Pair<Path, Paint>> sign,String fileName) 
	{
		super(context);			
		mContext=context;
		mSignature.clear();
		if(sign!=null)
		{
			this.mSignature=sign;
		}
		this.setCanceledOnTouchOutside(false);
		this.getWindow().setBackgroundDrawableResource(R.drawable.border_button);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog_signature);
		
		RelativeLayout rlSignature;
		int dialogWidth=mContext.getResources().getDimensionPixelSize(R.dimen._500dp);
		int dialogHeight=mContext.getResources().getDimensionPixelSize(R.dimen._300dp);
		WindowManager.LayoutParams lp=new WindowManager.LayoutParams();
		lp.copyFrom(getWindow().getAttributes());
		lp.width=dialogWidth;
		lp.height=dialogHeight;		
		lp.dimAmount=0.8f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		rlSignature = (RelativeLayout) findViewById(R.id.rlS);
		btnDone=(Button) findViewById(R.id.btnDone);
		
		dv=(DrawingView) findViewById(R.id.dvCustomerSignature);
		
		// Replace the layout's drawing view with a freshly created one
		rlSignature.removeView(dv);
		
		RelativeLayout.LayoutParams rlParam=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		
		dvSignature=new DrawingView(context, null);
		dvSignature.setLayoutParams(rlParam);
		
		dvSignature.clear();
		
		// The fileName argument is appended to the invoice folder path by plain concatenation;
		// only an existing regular file there is decoded and drawn onto the pad.
		File file = new File(InvoiceUtls.getInvoiceFilePath(mContext)+fileName);
		if(file.isFile() && file.exists())
    	{
			Log.d("path", InvoiceUtls.getInvoiceFilePath(mContext)+fileName);
			Bitmap bm = BitmapFactory.decodeFile(InvoiceUtls.getInvoiceFilePath(mContext)+fileName);
			dvSignature.drawBitmap(bm);
			dvSignature.invalidate();
    	}
		
		rlSignature.addView(dvSignature);
		
		ivRefresh=(ImageView) findViewById(R.id.ivRefresh);
		ivRefresh.setOnClickListener(this);
		ivRefresh.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
		btnDone.setOnClickListener(this);
		this.getWindow().setAttributes(lp);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
	
	/**
	 * Scales bm to newWidth by newHeight with independent factors, so aspect ratio is not kept;
	 * height comes first in the parameters. A 400x200 bitmap with newHeight 100 and newWidth 100
	 * gets scaleWidth 0.25 and scaleHeight 0.5, giving 100x100.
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
	 * Creates missing folders, deletes any existing file of that name, then writes bmp as a
	 * quality-100 JPEG; it returns false on any exception, which makes Done skip the database
	 * update.
	 */
	public boolean createImage(Bitmap bmp,String filePath,String fileName) 
	{
		File destDirectory=new File(filePath);
		destDirectory.mkdirs();
		File imageFile = new File(destDirectory, fileName);
		if(imageFile.exists())
    	{
    		imageFile.delete();
    	}
		try 
		{
			FileOutputStream fos = new FileOutputStream(imageFile);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			return true;
		}
		catch (Exception e1) 
		{
			return false;
		}		
		
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.btnDone:		
				SQLiteDatabase mDb =mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null); 
				String SignatureImageFilePath=InvoiceUtls.getInvoiceFilePath(mContext);
				String invId=InvoiceUtls.getInvoiceID(mContext);
				// The bitmap matches the pad's on-screen size. Drawing the white fill, then the
				// preloaded background, then each stroke with its own paint keeps strokes on top
				// and gives the alpha-less JPEG a white ground.
				Bitmap bitmap=Bitmap.createBitmap(dvSignature.getWidth(), dvSignature.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas=new Canvas(bitmap);
				canvas.drawColor(Color.WHITE);
				mSignature=dvSignature.getPaths();
				Paint paint = new Paint();
				
				if(dvSignature.bitmap!=null)
					canvas.drawBitmap(dvSignature.bitmap,0,0, paint);
				for (Pair<Path, Paint> iterator : mSignature) 
	            	canvas.drawPath(iterator.first, iterator.second); 
				bmSignature=bitmap;
				ivSignature=new ImageView(mContext);
				ivSignature.setImageBitmap(bmSignature);
				isEmpty=dvSignature.isEmpty() ;
				
				// Initials holds the signature file name; when no row matches the invoice ID,
				// nothing is deleted or written.
				Cursor cursor=mDb.rawQuery("SELECT Initials FROM hvac_inv_invoice_master WHERE InvoiceID = ?", new String[]{String.valueOf(invId)});		
				if(cursor.moveToFirst())
				{
					String name=cursor.getString(cursor.getColumnIndex("Initials"));
					fileName=name;
					
					// Empty pad: any previous file is removed and Initials is cleared, with
					// EditedDate refreshed and WebSynchFlag set to 0.
					if(this.isEmpty)
					{
						File imageFile = new File(SignatureImageFilePath+fileName);
						if(imageFile.isFile() && imageFile.exists())
				    	{
				    		imageFile.delete();
				    	}
						fileName="";
						mDb.execSQL("UPDATE hvac_inv_invoice_master SET Initials = ?, EditedDate = ?, WebSynchFlag = 0 WHERE InvoiceID = ?", new Object[]{fileName, InvoiceUtls.getCurrentDateTime(), String.valueOf(invId)});	
					}
					else
					{
						// A null or blank stored name gets a new random UUID plus .jpg; an
						// existing name is reused, so the new image replaces the old file.
						if(name==null)
						{
							fileName=UUID.randomUUID().toString()+".jpg";
						}
						else if(name.trim().length()==0)
						{
							fileName=UUID.randomUUID().toString()+".jpg";
						}
						// Initials changes only if the write succeeded, so a failed write leaves
						// the row on its previous value.
						if(createImage(bmSignature,SignatureImageFilePath,fileName))
						{
							
							mDb.execSQL("UPDATE hvac_inv_invoice_master SET Initials = ?, EditedDate = ?, WebSynchFlag = 0 WHERE InvoiceID = ?", new Object[]{fileName, InvoiceUtls.getCurrentDateTime(), String.valueOf(invId)});	
		
						}
					}
				}
				cursor.close();
				this.isDone=true;
				SignatureDialog.this.dismiss();
				break;
			case R.id.ivRefresh:	
				// Refresh only clears the pad; the file and the database change only through Done.
				dvSignature.clear(); 
				break;
			default:
				break;
		}
		
	}
	

	
}

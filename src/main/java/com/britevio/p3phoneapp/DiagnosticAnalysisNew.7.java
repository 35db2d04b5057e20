package com.britevio.p3phoneapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.britevio.control.util.Temp;
import com.britevio.model.Interface.DiagMultiSelectImageCallBack;
import com.britevio.p3phoneapp.model.Customer;
import com.britevio.p3phoneapp.model.DiagReport;
import com.britevio.p3phoneapp.model.Location;
import com.britevio.ppp.interfaces.SimpleCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Diagnostic report screen. Renders the saved diagnostic images and their notes,
 * deletes an image, captures and saves the customer signature, and copies signature files.
 */
public class DiagnosticAnalysisNew extends Activity implements SimpleCallback<Integer, String, Object>, DiagMultiSelectImageCallBack {

	LinearLayout diagImagesLL;
	LinearLayout signatureContainer;

	Customer mCustomerObj = null;
	Location mLocationObj = null;
	DiagReport mReportEquipmentObj = null;
	
	//////////////
	//used for signature
	ArrayList<Pair<Path, Paint>>  mSignature = new ArrayList<Pair<Path, Paint>> ();
	boolean mSignatureFlag = false;
	
	//used for signature image width and height
	int mSignatureImageWidth = 0;
	int mSignatureImageHeight = 0;
	
	////////////
	//image information
	ArrayList<String> mImagePaths;
	String SignaturImgName;
	private String imageId;
	private String imageName;
	private boolean isFromEdit ;
	View.OnClickListener picOnClickListener;


	public void setImages() {
		if(mReportEquipmentObj != null){

			TableLayout mDiagCustomerNotesTable = (TableLayout) findViewById(R.id.tblCustomerNotes);
			View sepBar1 = (View) findViewById(R.id.diag_img_notes_sep_bar2);
			View sepBar2 = (View) findViewById(R.id.diag_img_notes_sep_bar1);

			// The header row is saved before the table is cleared and added back, so calling this
			// method again rebuilds only the data rows.
			TableRow headerRow = (TableRow) mDiagCustomerNotesTable.getChildAt(0);
			mDiagCustomerNotesTable.removeAllViews();
			mDiagCustomerNotesTable.addView(headerRow);
			mImagePaths.clear();

			diagImagesLL.removeAllViews();

			String rootAct = Utls.getDiagFilePath(this);
			
			Boolean afterInitialSync = isCompletedDiagnosticFirstSync(mReportEquipmentObj.getReportID());
			
			/*Sort external images first*/
			String query = "Select tb1.*,  tb2.ImageNotes from hvac_diag_image tb1 left outer join hvac_diag_image_notes tb2 ON tb1.ImageID = tb2.ImageRepUUID WHERE ReportID=? ORDER BY tb1.IsImgExternal DESC";
			Log.d("query", query);
			Cursor cursor = Utls.getDbObject(this).rawQuery(query, new String[] { String.valueOf(mReportEquipmentObj.getReportID()) });
			if (cursor != null && cursor.moveToFirst()) {
				Log.d("count", cursor.getCount()+"");
				int i = 0;
				do {

					mDiagCustomerNotesTable.setVisibility(View.VISIBLE);
					sepBar1.setVisibility(View.VISIBLE);
					sepBar2.setVisibility(View.VISIBLE);

					String ImageNotes = cursor.getString(cursor.getColumnIndex("ImageNotes"));
					final String ImageName = cursor.getString(cursor.getColumnIndex("ImageName"));
					final int isImageInternal = cursor.getInt(cursor.getColumnIndex("IsImgExternal"));
					final String ImageId = cursor.getString(cursor.getColumnIndex("ImageID"));
					int syncStatus  = cursor.getInt(cursor.getColumnIndex("WebSynchFlag"));
					
					// Rows with no image name or no file on disk are skipped. Because continue
					// still reaches moveToNext(), the table and separator bars can be shown with
					// no rows in them.
					if (ImageName == null || ImageName.equals("") || !(new File(rootAct + ImageName).exists())) {
						continue;
					} else {
						
						LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen._100dp), (int) getResources().getDimension(R.dimen._100dp));
						imageParam.gravity = Gravity.CENTER;
						imageParam.rightMargin = 10;

						Bitmap bm;
						BitmapFactory.Options bo;
						bo = new BitmapFactory.Options();
						// Decodes at one eighth of the width and height, about 1/64 of the pixels,
						// which is enough for a 100dp thumbnail.
						bo.inSampleSize = 8;

						bm = BitmapFactory.decodeFile(rootAct + ImageName, bo);
						mImagePaths.add(rootAct + ImageName);
						 
						Log.d("root+ImageName", rootAct + ImageName);
						
						LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						TableRow imageNotesRow = null; 
						// The last-row layout is chosen from the cursor position, not from the
						// last row actually shown. If the final database row is skipped, no shown
						// row uses it.
						if(cursor.isLast()){
							imageNotesRow = (TableRow) inflater.inflate(R.layout.diagnostic_upload_image_notes_table_row_last, null);
						}
						else{
							imageNotesRow = (TableRow) inflater.inflate(R.layout.diagnostic_upload_image_notes_table_row, null);
						}
						
						final ImageView diagnosticPhotoImageViewTemp = (ImageView) imageNotesRow.findViewById(R.id.ImageViewDiagnosticPhoto);
						final TextView imageNotesTextView = (TextView) imageNotesRow.findViewById(R.id.TextViewNote);
						final String finalImageNotes = ImageNotes;
						final ImageView editImageView = (ImageView) imageNotesRow.findViewById(R.id.ImageViewEdit);
						final ImageView deleteImageView = (ImageView) imageNotesRow.findViewById(R.id.ImageViewDelete);
						final ImageView syncImageView = (ImageView) imageNotesRow.findViewById(R.id.ImageViewSync);
						final ImageView internalOrExternalImageView = (ImageView) imageNotesRow.findViewById(R.id.ImageViewInternalOrExternal);
						final TextView internalOrExternalTextView = (TextView) imageNotesRow.findViewById(R.id.textViewInternalOrExternal);

						diagnosticPhotoImageViewTemp.setAdjustViewBounds(true);
						diagnosticPhotoImageViewTemp.setPadding(10, 10, 10, 10);
						diagnosticPhotoImageViewTemp.setImageBitmap(bm);
						// The tag counts only the rows that were shown, so it matches the position
						// of that image's path in mImagePaths, which the shared click listener can
						// use to find it.
						diagnosticPhotoImageViewTemp.setTag(i++);
						diagnosticPhotoImageViewTemp.setOnClickListener(picOnClickListener);											
						imageNotesTextView.setText(ImageNotes);
						

						if(isImageInternal == 0){
							internalOrExternalImageView.setImageResource(R.drawable.internal);
							internalOrExternalTextView.setText("Internal");
						}
						else{
							internalOrExternalImageView.setImageResource(R.drawable.external);
							internalOrExternalTextView.setText("External");
						}
						
						// Sync icons are shown only once the report has completed its first sync.
						// Before that the icon is hidden.
						if(afterInitialSync){
							if (syncStatus == 1) {
								syncImageView.setImageResource(R.drawable.icon_customer_detail_tblsync_green);
							} else { // should be 0 but any cases will be handled by this else part
								syncImageView.setImageResource(R.drawable.icon_customer_detail_tblsync_red);
							}
						}
						else {
							syncImageView.setVisibility(View.GONE);
						}
						

						
						imageNotesTextView.post(new Runnable() {
						    @Override
						    public void run() {
						    	// notes longer than five lines are cut and get a "Read More" link
						    	if(imageNotesTextView.getLineCount()>5){

						            final String originalString = imageNotesTextView.getText().toString();

						            int number_line = 5;
						            // Index of the character just past the fifth visible line.
						            // Runs inside post() because getLayout() and getLineCount()
						            // are only filled in after the view has been laid out.
						            int text_length = imageNotesTextView.getLayout().getLineEnd(number_line-1);
						            if (text_length > 14) {

						                String originalString2 = imageNotesTextView.getText().toString().trim();
						                // Keeps the first text_length-14 characters of the trimmed
						                // notes, which leaves room on the fifth line for the
						                // 11-character "  Read More" link. With a fifth line
						                // ending at 120, the first 106 characters stay. Trimming
						                // before cutting shifts the cut point when the notes start
						                // with whitespace.
						                originalString2 = originalString2.substring(0, text_length-14);

						                SpannableStringBuilder spanstr = new SpannableStringBuilder();
						                spanstr.insert(0,originalString2 );
						                spanstr.insert(originalString2.length(), "  Read More");
						                spanstr.setSpan(new ClickableSpan() {

						                          @Override
						                          public void onClick(View widget) {
						                              imageNotesTextView.setText(originalString);
						                          }

						                          @Override
						                          public void updateDrawState(TextPaint ds) {
						                              super.updateDrawState(ds);
						                              ds.setUnderlineText(false);
						                          }
						                }, originalString2.length(), originalString2.length() + 11,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

						                spanstr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.customer_notes_save_button)),
						                                originalString2.length(), originalString2.length() + 11,0);
						                imageNotesTextView.setText(spanstr);
						                imageNotesTextView.setMovementMethod(LinkMovementMethod.getInstance());
						                } else {
						                	

						                String str = imageNotesTextView.getText().toString();
						                // keep the text up to the second line break
						                int matchStart = str.replaceFirst("\n", "[]").indexOf("\n");
						                str = str.substring(0, matchStart);

						                SpannableStringBuilder spanstr = new SpannableStringBuilder();
						                spanstr.insert(0, str);
						                spanstr.insert(str.length(), "  Read More");
						                spanstr.setSpan(new ClickableSpan() {
						                  	@Override
						                  	public void onClick(View widget) {
						                  		imageNotesTextView.setText(originalString);
						                  	}
						                public void updateDrawState(TextPaint ds) {
						                      super.updateDrawState(ds);
						                      ds.setUnderlineText(false);
						                  }
						            }, str.length(), str.length() + 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						                spanstr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.customer_notes_save_button)),
						                str.length(), str.length() + 11,0);

						                imageNotesTextView.setText(spanstr);
						                imageNotesTextView.setMovementMethod(LinkMovementMethod.getInstance());

						                }
						            }
						    }
						});
						
						editImageView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The clicked row's ID and name go into fields that deleteImage
								// and the notes dialog read later, so only the row clicked last is
								// acted on.
								imageId = ImageId;
								imageName = ImageName;
								isFromEdit = true;
								createDialogueForAddingImageNotes(isImageInternal, finalImageNotes, ImageName);
							}
						});
						
						deleteImageView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								imageId = ImageId;
								imageName = ImageName;
								deleteImage();
								
							}
						});
						
						syncImageView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View view) {
									customImageSync(ImageId);					
							}
						});
						
						mDiagCustomerNotesTable.addView(imageNotesRow);
					}
				} while (cursor.moveToNext());
			} else {
				mDiagCustomerNotesTable.setVisibility(View.GONE);
				sepBar1.setVisibility(View.GONE);
				sepBar2.setVisibility(View.GONE);
			}
			cursor.close();
		}
	}
	
	
	// method used to delete images
	private void deleteImage(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Do you want delete this photo?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {

					SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
					String statement = null;
		    	  	
		    	  	String imageIDToDelete = imageId;
		    	  	
		    	  	String diagonosticReportID = mReportEquipmentObj.getReportID();

		    	  	// The notes row is removed and the report is marked unsynced only when exactly
		    	  	// one image row was deleted. The delete-log row is written either way.
		    	  	int deleted = db.delete("hvac_diag_image", "ImageID = ?", new String[] { String.valueOf(imageIDToDelete) });
		    	  	if (deleted==1) {
						db.delete("hvac_diag_image_notes", "ImageRepUUID = ?", new String[] { String.valueOf(imageIDToDelete) });
						statement = "UPDATE hvac_diag_report SET WebSynchFlag = 0,EditedDate = ? " +
									"WHERE ReportID = ?";
						db.execSQL(statement, new Object[] { InvoiceUtls.getCurrentDateTime(), String.valueOf(diagonosticReportID) });
					}
		    	  	
		    	  	/****************Insert statement into delete log**************/
					
					String primaryID = UUID.randomUUID().toString();
					String dateTime = InvoiceUtls.getCurrentDateTime();
					
					statement = "INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName," +
								"FieldName,PrimaryID,DeletedDate) VALUES (?," +
								"'hvac_diag_image','ImageName',?,?)";
					db.execSQL(statement, new Object[] { primaryID, String.valueOf(imageName), dateTime });
					
					db.close();
					// Runs after the database is closed, so the table is rebuilt from the
					// committed state.
					setImages();
					
					
					// Failures while building the delete details, such as a null customer or
					// location, are caught so that the dialog still closes.
					try{
							String locationName,mStreetAdr1,mStreetAdr2,mCity,mState,mZip;
							mStreetAdr1 = mLocationObj.getStreet1();
							mStreetAdr2 = mLocationObj.getStreet2();
							mCity= mLocationObj.getCity();
							mState = mLocationObj.getState();
							mZip = mLocationObj.getZip();
							locationName = mStreetAdr1 + ", " + mStreetAdr2 + ", " +mCity + ", " + mState+ ", " + mZip;
							
						 String deletedDetails = "Deleted Diagnostic Image '"+imageName+"' <br> " +
								"Customer : '"+mCustomerObj.getFullName()+"' <br> " +
								"Location : '"+locationName+"'";
						
						Bundle deleteDetails = new Bundle();
						deleteDetails.putString("Category", "hvac_diag_image");
						deleteDetails.putString("DeletedPrimaryID", imageId);
						deleteDetails.putString("DeletedDetails", deletedDetails);
						
						InvoiceUtls.saveDeleteDetails(DiagnosticAnalysisNew.this, deleteDetails);	
					}
					catch(Exception e){
						e.printStackTrace();
					}

							dialogInterface.dismiss();
						}
				});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		});
		builder.show();
	}
	
	 public void signatureDialog() {
		  
		 final Dialog dialog = new Dialog(this);
		
		 final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();	
		 lp.copyFrom(dialog.getWindow().getAttributes());
		 int dialogWindowWidth = (int)getResources().getDimensionPixelSize(R.dimen._660dp); 
		 int dialogWindowHeight = (int)getResources().getDimensionPixelSize(R.dimen._400dp); 
		 // set the width and height of the dialog 
		 lp.width = dialogWindowWidth; 
		 lp.height = dialogWindowHeight;
		
		 dialog.getWindow().setBackgroundDrawableResource(R.drawable.border_button);
		
		 lp.dimAmount = 0.8f;
		 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 dialog.setContentView(R.layout.diag_signature_dialog);
		 RelativeLayout rl = (RelativeLayout ) dialog.findViewById(R.id.rlS);
		 Button btndone = (Button) dialog.findViewById(R.id.btnDone);
		 final RelativeLayout.LayoutParams params;
		 final DrawingView dv;
		 dv = (DrawingView) dialog.findViewById(R.id.dvCustomerSignature);
		 // The DrawingView from the layout is replaced by one created in code, with the window
		 // parameters applied to it.
		 rl.removeView(dv);
		 params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		 final DrawingView custdv = new DrawingView(this.getApplicationContext(), null);
		 custdv.setLayoutParams(lp);
		 custdv.clear();
		 
		 // SignaturImgName must not be null at this point, or isEmpty() throws.
		 if(!SignaturImgName.isEmpty()){
			 Log.i("mSignature", "NOT EMPO");
		 }else{
			 Log.i("mSignature", "empty");
		 }
		 String root = "data/data/"+ this.getApplicationContext().getPackageName() + "/signature/";
		 File file = new File(root+SignaturImgName);
		 // An existing signature file is loaded onto the canvas, so the customer edits over the
		 // previous signature.
		 if(file.isFile() && file.exists())
		 {
			 Log.d("path", root+SignaturImgName);
			 Bitmap bitmap=BitmapFactory.decodeFile(root+SignaturImgName);
			 custdv.drawBitmap(bitmap);
			 custdv.invalidate();
		 }
		 
		 rl.addView(custdv);
		 
		 ImageButton refreshclear = (ImageButton) dialog.findViewById(R.id.btnRefresh);
		 refreshclear.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v1) {
				 custdv.clear();
			 }
		 });
		 btndone.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View clicked) {
				
			     mSignatureFlag = true;
			     mSignatureImageWidth  = custdv.getWidth();
			     mSignatureImageHeight = custdv.getHeight();
			     // The white fill is needed because JPEG has no alpha channel and the untouched
			     // pixels would otherwise be transparent. The layers are drawn in order: white
			     // background, then the earlier signature bitmap, then the new strokes.
			     Bitmap returnedBitmap = Bitmap.createBitmap(custdv.getWidth(), custdv.getHeight(), Bitmap.Config.ARGB_8888);
			     Canvas canvas = new Canvas(returnedBitmap);
			     canvas.drawColor(Color.WHITE);
			     Paint paint = new Paint();
			     if(custdv.bitmap!=null){
				     canvas.drawBitmap(custdv.bitmap, 0, 0, paint);
			     }
			     ArrayList<Pair<Path, Paint>> temppaths = custdv.getPaths();
			     Temp.paths = temppaths;
			     mSignature = temppaths;
			    
			for (Pair<Path, Paint> p : temppaths) {	
			    canvas.drawPath(p.first, p.second);	    	
			    }
			ImageView v = new ImageView(getApplicationContext());
			v.setImageBitmap(returnedBitmap);
			
			signatureContainer.removeAllViews();
			signatureContainer.addView(v);
 ////////////////////////////////////////////////////
					
					if(mSignatureFlag && !mSignature.isEmpty())
					{
				    	 String root =  "data/data/"+ getApplicationContext().getPackageName() + "/";
				    	 String filename =   "signature";
				    	 File fl = new File(root + filename);
				    	 File file;
				    	 fl.mkdirs();

				    	 // A name shorter than four characters is treated as unset, and a new
				    	 // UUID-based .jpg name is created for it.
				    	 if (SignaturImgName==null || SignaturImgName.length()<4) {
				    	 	String imageName = UUID.randomUUID().toString();
				    	 	imageName = imageName +  ".jpg";
				    	 	SignaturImgName = imageName;
				    	 }


				    	 file = new File(fl, SignaturImgName);
				    	 //this check added to delete old file
				    	 if (file.exists()) {
				    		 file.delete();
				    	 }	
				    	 try {
				    		 FileOutputStream out = new FileOutputStream(file);
				    		 returnedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				    		 out.flush();
				    		 out.close();
				    		 } catch (Exception exception) {
				    		 // If the write fails, the name is cleared so that savesignature does
				    		 // not store a name for a file that doesn't exist.
				    		 SignaturImgName = "";
				    	 }
					}
				    
				     savesignature();
				     
								
				     dialog.dismiss();
			 	}
			 });
		 dialog.show();
		 // The layout parameters are applied after show(), once the dialog window exists, so the
		 // size and dim settings take effect.
		 dialog.getWindow().setAttributes(lp);
		 dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
	
	protected void savesignature() {
		// Returns without touching the database when there is no signature name. This includes a
		// failed write above. A null name throws here.
		if( SignaturImgName.equals("") ){
			 return;
		 }
				SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
				
				ContentValues cv = new ContentValues();
		
				cv.put("SignaturImgName", SignaturImgName);
				
				// Both sync flags are reset to 0 so that the report and its signature are uploaded
				// again.
				cv.put("WebSynchFlag", 0);
				cv.put("SignaturImgNameSyncStatus", 0);
				cv.put("EditByID", com.britevio.ppp.model.singleton.Technician.getInstance(this).getID());
				cv.put("EditByUName", com.britevio.ppp.model.singleton.Technician.getInstance(this).getName());
				
				db.update("hvac_diag_report", cv, "ReportID = ?", new String[] { String.valueOf(mReportEquipmentObj.getReportID()) });
				cv.clear();
				db.close();
	}

	private void duplicateSIgnature(File signatureSource,File signatureDestination) throws IOException {
		  InputStream input = new FileInputStream(signatureSource);
		  OutputStream output = new FileOutputStream(signatureDestination);
		  byte[] buf = new byte[1024];
		  int bytesRead;
		  // Copies in 1 KB chunks until read returns -1 at end of file. If an exception is thrown,
		  // the streams are not closed.
		  while ((bytesRead = input.read(buf)) > 0) {
		      output.write(buf, 0, bytesRead);
		  }	
		  input.close();
		  output.close();
	}
}

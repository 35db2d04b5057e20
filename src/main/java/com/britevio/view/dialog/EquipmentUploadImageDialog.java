/*
 * Builds a list of equipment images taken with the camera or picked from the gallery, then hands
 * that list to a listener. Both sources start an activity through the hosting EquipmentAddEdit, so
 * the results arrive at that activity and must be passed back into setActivityResultGallery or
 * setActivityResultCamera. Each image becomes a JSONObject with ImageName, ImageUri and ImageFrom
 * keys, appended to arrImages, which the list adapter reads directly. Save passes arrImages to the
 * listener and dismisses; Close dismisses without calling it.
 */
package com.britevio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.britevio.model.Interface.EquipmentUploadImageListener;
import com.britevio.p3phoneapp.EquipmentAddEdit;
import com.britevio.p3phoneapp.R;
import com.britevio.view.adapter.EquipmentUploadImageDlgAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONObject;

public class EquipmentUploadImageDialog extends Dialog implements android.view.View.OnClickListener {
	
	Context context;
	EquipmentUploadImageDlgAdapter adapter;
	
	ImageView 		imgEqpmntUpldImgClose,
					imgEqpmntImgUpldDlgTakePhoto,
					imgEqpmntImgUpldDlgImgFrmGallery,
					imgEqpmntImgUpldDlgSave;
	ListView 		lvEqpmntUpldImgDlg;
	/**
	 * The adapter holds this same list instance, so appending here and calling
	 * notifyDataSetChanged is enough to show a new row.
	 */
	ArrayList<JSONObject> arrImages;
	
	/**
	 * The host activity's onActivityResult receives this code, not the dialog, and must route the
	 * result to setActivityResultCamera.
	 */
	public static final int TAKE_PIC_REQUEST_CODE = 10;
	/**
	 * Request code for the gallery pick, to be routed to setActivityResultGallery.
	 */
	public static final int RESULT_LOAD_IMG = 11;
	/**
	 * The file: URI of the last planned camera output, kept between captureImage and
	 * setActivityResultCamera because the camera result carries no path.
	 */
	private Uri fileUri;
	
	EquipmentUploadImageListener equipmentUploadImageListener;

	public EquipmentUploadImageDialog(Context context,EquipmentUploadImageListener equipmentUploadImageListener) {
		super(context);
		this.context = context;
		this.equipmentUploadImageListener = equipmentUploadImageListener;
		// Back and outside touches do not dismiss the dialog, so only the Close and Save icons end
		// it.
		this.setCancelable(false);
		getWindow().setBackgroundDrawableResource(R.drawable.border_button);	
		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.equipment_upload_image_dialog);
		int width = context.getResources().getDimensionPixelSize(R.dimen.equipment_add_edit_image_upload_dlg_width);
		int height = context.getResources().getDimensionPixelSize(R.dimen.equipment_add_edit_image_upload_dlg_height);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
	    // Copies the current attributes so that only the size and dim amount change and the rest
	    // are kept.
	    params.copyFrom(getWindow().getAttributes());
	    params.width = width;
	    params.height = height;
	    params.dimAmount=0.8f;
	    getWindow().setAttributes(params);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		setUI();
	}
	 
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) 
		{
			case R.id.imgEqpmntImgUpldDlgImgFrmGallery:
				getImageFromGallery();
				break;
			
			case R.id.imgEqpmntImgUpldDlgSave:
				// Hands over the live list, not a copy, then closes the dialog.
				equipmentUploadImageListener.setEquipmentImages(arrImages);				
				dismiss();
				break;

			case R.id.imgEqpmntImgUpldDlgTakePhoto:
				captureImage();
				break;
				
			case R.id.imgEqpmntUpldImgClose:
				dismiss();
				break;

			default:
				break;
		}
	}
	private void setUI()
	{
		imgEqpmntUpldImgClose = (ImageView)findViewById(R.id.imgEqpmntUpldImgClose);
		lvEqpmntUpldImgDlg = (ListView)findViewById(R.id.lvEqpmntUpldImgDlg);
		imgEqpmntImgUpldDlgTakePhoto = (ImageView)findViewById(R.id.imgEqpmntImgUpldDlgTakePhoto);
		imgEqpmntImgUpldDlgImgFrmGallery = (ImageView)findViewById(R.id.imgEqpmntImgUpldDlgImgFrmGallery);
		imgEqpmntImgUpldDlgSave = (ImageView)findViewById(R.id.imgEqpmntImgUpldDlgSave);
		
		imgEqpmntUpldImgClose.setOnClickListener(this);
		imgEqpmntImgUpldDlgTakePhoto.setOnClickListener(this);
		imgEqpmntImgUpldDlgImgFrmGallery.setOnClickListener(this);
		imgEqpmntImgUpldDlgSave.setOnClickListener(this);
		
		arrImages = new ArrayList<JSONObject>();
		adapter = new EquipmentUploadImageDlgAdapter(context, arrImages);
		lvEqpmntUpldImgDlg.setAdapter(adapter);
	}
	
	private void getImageFromGallery() {
		// The context must be an EquipmentAddEdit activity, or this cast throws
		// ClassCastException.
		Intent i = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		((EquipmentAddEdit) context).startActivityForResult(i, RESULT_LOAD_IMG);
	}

	private void captureImage() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// If the directory cannot be created, getOutputMediaFile returns null and no capture is
		// started.
		Uri outputUri = getOutputMediaFileUri();
		if (outputUri == null) {
			return;
		}
		// Stored before the camera starts, because setActivityResultCamera reads it afterwards.
		fileUri = outputUri;
		// The camera gets a content URI for the file; a file URI would throw when the intent
		// leaves the app.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context,
				"com.britevio.p3phoneapp.fileprovider", new File(fileUri.getPath())));
		((EquipmentAddEdit) context).startActivityForResult(intent,
				TAKE_PIC_REQUEST_CODE);
	}

	/**
	 * Returns null when the directory cannot be made; otherwise a file: URI for a path that does
	 * not yet exist as a file.
	 */
	public Uri getOutputMediaFileUri() {
		File mediaFile = getOutputMediaFile();
		return mediaFile == null ? null : Uri.fromFile(mediaFile);
	}

	private File getOutputMediaFile() {
		File mediaStorageDir = new File(
				Environment.getExternalStorageDirectory(), "EquipmentImages");
		// mkdirs runs only when the folder is missing, so an existing folder is reused.
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d("Equipment Image",
						"Oops! Failed create Diagnostic Image directory");
				return null;
			}
		}
		// A random UUID gives each capture its own name, for example EquipmentImages/<uuid>.jpg,
		// so captures never overwrite each other.
		String UID = UUID.randomUUID().toString();
		File mediaFile;
		mediaFile = new File(mediaStorageDir.getPath() + File.separator + UID
				+ ".jpg");
		return mediaFile;
	}
	
	public void setActivityResultGallery(int requestCode, int resultCode,
			Intent data) {
		// data must be non-null; this line sits outside the try block, so a null data throws.
		Uri selectedImage = Uri.parse(data.getDataString());
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = ((EquipmentAddEdit) context).getContentResolver().query(
				selectedImage, filePathColumn, null, null, null);
		if (cursor == null)
			return;
		cursor.moveToFirst();
		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		// Falls back to null when the cursor has no row or no DATA column, and the method then
		// returns without adding anything.
		String picturePath = cursor.getCount() > 0 && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
		cursor.close();
		if (picturePath == null)
			return;
		File imageFile = new File(picturePath);

		// generate unique id for image name
		String uID = UUID.randomUUID().toString() + ".jpg";
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("ImageName", uID);
			jsonObj.put("ImageUri", picturePath);
			jsonObj.put("ImageFrom", "Document");
			arrImages.add(jsonObj);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}

	public void setActivityResultCamera(int requestCode, int resultCode,
			Intent data) {
		// If fileUri is null or a JSON put fails, the exception is swallowed and the list stays
		// unchanged.
		try {
			// get the actual file name
			File imgFile = new  File(fileUri.toString());
			String name = imgFile.getName();

			JSONObject jsonObj = new JSONObject();
			jsonObj.put("ImageName", name);
			jsonObj.put("ImageUri", fileUri.getPath());
			jsonObj.put("ImageFrom", "Document");
			arrImages.add(jsonObj);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}
	

}

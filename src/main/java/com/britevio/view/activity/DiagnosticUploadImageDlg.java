/*
 * Shows a dimmed floating dialog where the user collects images, either by taking a camera photo
 * into a new file or by picking one from the media gallery. Each image becomes a JSONObject in
 * arrImages, the list that backs the adapter. captureImage stores the target Uri in fileUri before
 * it launches the camera. onActivityResult then sends each result, by request code, to the camera
 * or gallery handler. Each handler reads an optional custom name from the list row at position
 * arrImages.size(), adds a record and refreshes the list. Save hands every record back as a JSON
 * string under "arrStrImages" with RESULT_OK, and close leaves through onBackPressed.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.model.DiagReport;
import com.britevio.view.adapter.DiagnosticUploadImageDlgAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONObject;

public class DiagnosticUploadImageDlg extends Activity implements
		View.OnClickListener {
	ImageView imgEqpmntUpldImgClose, imgEqpmntImgUpldDlgTakePhoto,
			imgEqpmntImgUpldDlgImgFrmGallery, imgEqpmntImgUpldDlgSave;
	ListView lvEqpmntUpldImgDlg;
	DiagnosticUploadImageDlgAdapter adapter;
	/**
	 * The adapter is built on this same list instance, so adding a record and then calling
	 * notifyDataSetChanged is enough to show it.
	 */
	ArrayList<JSONObject> arrImages;
	/**
	 * Reassigned on each camera or gallery result to the list child at position arrImages.size(),
	 * the row after the last image.
	 */
	EditText etCustImgName;
	int TechnicianID = -1;
	DiagReport mReportEquipmentObj = null;
	/**
	 * Set only by captureImage once a target path exists, and read back when the camera result
	 * arrives.
	 */
	private Uri fileUri; // file url to store image/video
	/**
	 * The two request codes must differ, because onActivityResult tells the camera and gallery
	 * results apart only by this value.
	 */
	public static final int TAKE_PIC_REQUEST_CODE = 10;
	public static final int RESULT_LOAD_IMG = 11;


	/**
	 * 
	 * This event called When activity created
	 * 
	 */

	protected void onCreate(Bundle savedInstanceState) {

		// FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the windows behind it, and
		// FLAG_WATCH_OUTSIDE_TOUCH still reports those touches to this window as outside events.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

		super.onCreate(savedInstanceState);

		getWindow().setBackgroundDrawableResource(R.drawable.border_button);
		// requestWindowFeature has to come before setContentView, because the platform throws once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.diagnostic_upload_image_dialog);

		// Sets dailog screen width and height
		int width = getResources().getDimensionPixelSize(
				R.dimen.equipment_add_edit_image_upload_dlg_width);
		int height = getResources().getDimensionPixelSize(
				R.dimen.equipment_add_edit_image_upload_dlg_height);
		// Copying the current attributes first means only the size and dim level change; dimAmount
		// 0.8 takes effect only because FLAG_DIM_BEHIND is added below.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.copyFrom(getWindow().getAttributes());
		params.width = width;
		params.height = height;
		params.dimAmount = 0.8f;

		getWindow().setAttributes(params);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		imgEqpmntUpldImgClose = (ImageView) findViewById(R.id.imgEqpmntUpldImgClose);
		lvEqpmntUpldImgDlg = (ListView) findViewById(R.id.lvEqpmntUpldImgDlg);
		imgEqpmntImgUpldDlgTakePhoto = (ImageView) findViewById(R.id.imgEqpmntImgUpldDlgTakePhoto);
		imgEqpmntImgUpldDlgImgFrmGallery = (ImageView) findViewById(R.id.imgEqpmntImgUpldDlgImgFrmGallery);
		imgEqpmntImgUpldDlgSave = (ImageView) findViewById(R.id.imgEqpmntImgUpldDlgSave);

		imgEqpmntUpldImgClose.setOnClickListener(this);
		imgEqpmntImgUpldDlgTakePhoto.setOnClickListener(this);
		imgEqpmntImgUpldDlgImgFrmGallery.setOnClickListener(this);
		imgEqpmntImgUpldDlgSave.setOnClickListener(this);

		arrImages = new ArrayList<JSONObject>();
		adapter = new DiagnosticUploadImageDlgAdapter(this, arrImages);
		lvEqpmntUpldImgDlg.setAdapter(adapter);

	}

	/**
	 * 
	 * This event Handles on Click events of the UI objects
	 * 
	 * 
	 */

	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.imgEqpmntUpldImgClose:
			onBackPressed();
			break;
		case R.id.imgEqpmntImgUpldDlgTakePhoto:
			captureImage();
			break;
		case R.id.imgEqpmntImgUpldDlgImgFrmGallery:
			getImageFromGallery();
			break;
		case R.id.imgEqpmntImgUpldDlgSave:

			// Records travel as JSON strings, one per image in list order; a caller can rebuild
			// them with convertJsonStringArrayToObjectArray.
			Intent intent = new Intent();
			intent.putStringArrayListExtra("arrStrImages",
					convertJsonObjArrayToStringArray(arrImages));

			setResult(RESULT_OK, intent);
			finish();

			break;
		}
	}

	/**
	 * 
	 * This function converts ArrayList into the String Array
	 * 
	 * @param arrImg
	 *            ArrayList<JSONObject> holds images informations
	 * 
	 * @return ArrayList<String> Images informations in String Array
	 * 
	 */

	public ArrayList<String> convertJsonObjArrayToStringArray(

	ArrayList<JSONObject> arrImg) {
		// Order is preserved, and an empty input gives an empty list; an exception ends the loop
		// and returns whatever was converted up to that point.
		ArrayList<String> arr = new ArrayList<String>();

		try {
			for (int i = 0; i < arrImg.size(); i++) {
				arr.add(arrImg.get(i).toString());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return arr;
	}

	/**
	 * 
	 * This function converts String Array into ArrayList
	 * 
	 * @param arrStrImages
	 * 
	 *            String Array holds images informations
	 * 
	 * @return ArrayList<JSONObject> Images informations in ArrayList
	 * 
	 */

	public ArrayList<JSONObject> convertJsonStringArrayToObjectArray(

	ArrayList<String> arrStrImages) {
		// Parsing stops at the first malformed string, so ["{...}", "bad", "{...}"] yields only
		// the first object, and the third is never read.
		ArrayList<JSONObject> arr = new ArrayList<JSONObject>();

		try {
			for (int i = 0; i < arrStrImages.size(); i++) {
				arr.add(new JSONObject(arrStrImages.get(i).toString()));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return arr;
	}

	/**
	 * 
	 * This function opens Gallery to select picture
	 * 
	 */

	private void getImageFromGallery() {
		// The picked item's content Uri comes back in the result Intent's data and is handled by
		// setActivityResultGallery.
		Intent i = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, RESULT_LOAD_IMG);
	}

	/**
	 * 
	 * This function opens camera to take picture
	 * 
	 */

	private void captureImage() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri outputUri = getOutputMediaFileUri(); // create a file to save the image
		// If the directory cannot be created there is no file and no capture is started.
		if (outputUri == null) {
			return;
		}
		fileUri = outputUri;
		// The camera gets a content URI for the file; a file URI would throw when the intent
		// leaves the app.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,
				"com.britevio.p3phoneapp.fileprovider", new File(fileUri.getPath())));
		// start the image capture Intent
		startActivityForResult(intent, TAKE_PIC_REQUEST_CODE);
	}

	/**
	 * 
	 * This function returns file path URI
	 * 
	 */

	public Uri getOutputMediaFileUri() {
		File mediaFile = getOutputMediaFile();
		// A null from getOutputMediaFile passes straight through, which is how captureImage knows
		// to stop.
		return mediaFile == null ? null : Uri.fromFile(mediaFile);
	}

	/**
	 * 
	 * This function gets the output image file to save
	 * 
	 */

	private File getOutputMediaFile() {

		// To be safe, you should check that the SDCard is mounted
		// using Environment.getExternalStorageState() before doing this.

		File mediaStorageDir = new File(
				Environment.getExternalStorageDirectory(), "EquipmentImages");

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			// mkdirs returns false when the EquipmentImages folder can't be made, and that null
			// propagates up to captureImage.
			if (!mediaStorageDir.mkdirs()) {
				Log.d("Equipment Image",
						"Oops! Failed create Diagnostic Image directory");
				return null;
			}
		}

		// Create a media file name
		String imgName = UUID.randomUUID().toString();
		File mediaFile;

		// A random UUID name gives every capture its own file under the EquipmentImages folder at
		// the external storage root.
		mediaFile = new File(mediaStorageDir.getPath() + File.separator
				+ imgName + ".jpg");

		return mediaFile;
	}

	/**
	 * This function gets the selected image from the gallery and add new
	 * ImageInformation to ArrayList arrImages
	 * 
	 * 
	 */

	public void setActivityResultGallery(int requestCode, int resultCode,
			Intent data) {
		// The content Uri is queried only for the DATA column, which holds the image's file system
		// path.
		Uri selectedImage = Uri.parse(data.getDataString());
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		// Get the cursor
		Cursor cursor = getContentResolver().query(selectedImage,
				filePathColumn, null, null, null);
		if (cursor == null)
			return;
		// Move to first row
		cursor.moveToFirst();

		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		// The path stays null when the query returns no rows or lacks the DATA column, and the
		// method then returns without adding anything.
		String imgDecodableString = cursor.getCount() > 0 && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
		cursor.close();
		if (imgDecodableString == null)
			return;

		File file = new File(imgDecodableString);

		// The division is integer division done before the float conversion, so 5,243,903 bytes
		// gives 5120 and passes the 5120 KB limit, while 5,243,904 bytes gives 5121 and is
		// rejected.
		float file_lengthKb = file.length() / 1024;

		// If file size is more than diff then don't allow to select it

		if (file_lengthKb > 5 * 1024) {
			Toast.makeText(this, "File must be less than 5MB size.",
					Toast.LENGTH_LONG).show();
			return;
		}

		String imgName = file.getName();

		// getChildAt returns null when no row exists at that position, which the check below
		// handles by keeping the file's own name.
		etCustImgName = (EditText) lvEqpmntUpldImgDlg.getChildAt(arrImages
				.size());

		if (etCustImgName != null && !etCustImgName.getText().toString().trim().equals("")) {

			// Typed name plus the lower-cased extension: "Roof" with "/x/IMG_1.JPG" becomes
			// "Roof.jpg", and the field is cleared for the next image.
			imgName = etCustImgName.getText().toString().trim()
					+ fileExt(file.getAbsolutePath());
			etCustImgName.setText("");

		}

		// The stored ImageName is always a fresh UUID with .jpg whatever the source type; only
		// CustomFileName carries the name the user sees.
		String imgName_new = UUID.randomUUID().toString() + ".jpg";

		try {

			JSONObject objImg = new JSONObject();
			objImg.put("ImageName", imgName_new);
			objImg.put("ImageUri", imgDecodableString);
			objImg.put("ImageFrom", "Document");
			objImg.put("CustomFileName", imgName);
			arrImages.add(objImg);

			adapter.notifyDataSetChanged();

		} catch (Exception ex) {

		}
	}

	/**
	 * 
	 * This function gets the lower-case extension of the file, or null if
	 * it has none
	 * 
	 */

	private String fileExt(String url) {
		// Drops any query part, takes the text from the last dot, then cuts at "%" or "/". For
		// example, "a/b.PNG?x=1" gives ".png" and "dir.v2/file" gives ".v2".
		if (url.indexOf("?") > -1) {
			url = url.substring(0, url.indexOf("?"));
		}
		if (url.lastIndexOf(".") == -1) {
			return null;
		} else {
			String ext = url.substring(url.lastIndexOf("."));
			if (ext.indexOf("%") > -1) {
				ext = ext.substring(0, ext.indexOf("%"));
			}
			if (ext.indexOf("/") > -1) {
				ext = ext.substring(0, ext.indexOf("/"));
			}
			return ext.toLowerCase();

		}
	}

	/**
	 * 
	 * This function gets the selected image from camera and add information
	 * ArrayList arrImages
	 * 
	 * 
	 */

	public void setActivityResultCamera(int requestCode, int resultCode,
			Intent data) {

		try {
		
			// Only getName is used from this File, which yields the last path segment, the UUID
			// .jpg name chosen in captureImage.
			File file = new File(fileUri.toString());
			String imgName = file.getName();
			etCustImgName = (EditText) lvEqpmntUpldImgDlg.getChildAt(arrImages
					.size());
			// Unlike the gallery handler, there is no null check here; any exception ends the
			// method in the empty catch before the record is added.
			if (!etCustImgName.getText().toString().trim().equals("")) {
				imgName = etCustImgName.getText().toString().trim()+ fileExt(file.getAbsolutePath());
			}
			etCustImgName.setText("");
			JSONObject objImg = new JSONObject();
			// ImageName and CustomFileName get the same value here, and ImageUri is the plain path
			// of the captured file.
			objImg.put("ImageName", imgName);
			objImg.put("ImageUri", fileUri.getPath());
			objImg.put("ImageFrom", "Document");
			objImg.put("CustomFileName", imgName);
			
			arrImages.add(objImg);
			adapter.notifyDataSetChanged();
			
		} catch (Exception ex) {
			
		}
	}

	/**
	 * Handles selected image from camera or gallery
	 * 
	 * @param requestCode
	 *            Integer, indicates to which operation image comes
	 * 
	 * @param resultCode
	 *            Integer, indicates success of the operation
	 * 
	 * @param data
	 *            Intent object
	 * 
	 */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK results are handled, so a cancelled camera or gallery leaves arrImages
		// unchanged; the camera handler never reads data.
		switch (requestCode) {

		case TAKE_PIC_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				setActivityResultCamera(requestCode, resultCode, data);
			}
			break;

		case RESULT_LOAD_IMG:
			if (resultCode == RESULT_OK) {
				setActivityResultGallery(requestCode, resultCode, data);
			}
			break;
		}

	}

	/**
	 * Called when activity is saving state before it was destroyed
	 * 
	 */

	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * Called when activity is restoring state before it was destroyed
	 * 
	 */

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

}

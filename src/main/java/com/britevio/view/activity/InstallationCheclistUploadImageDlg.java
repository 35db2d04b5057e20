/*
 * Shows a dimmed, fixed-size floating window where the user collects images from the camera or a
 * gallery picker and returns them to the caller on save. A click starts a camera or picker
 * activity. onActivityResult sends the result, by request code, to a handler that builds a JSON
 * record (ImageName, ImageUri, ImageFrom, CustomFileName), appends it to arrImages and refreshes
 * the list adapter. The camera path needs newFile and fileUri set before launch, and both are kept
 * across recreation through the saved instance state.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.britevio.p3phoneapp.R;
import com.britevio.view.adapter.InstallationChecklistUploadImageDlgAdapter;
import com.britevio.view.customviews.TextViewDrawer;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONObject;

public class InstallationCheclistUploadImageDlg extends Activity implements View.OnClickListener {

	/**
	 * Request codes that onActivityResult switches on; the gallery picker uses 11 and the camera
	 * uses 10.
	 */
	public static final int RESULT_LOAD_IMG = 11;
	public static final int TAKE_PIC_REQUEST_CODE = 10;
	ImageView imgEqpmntUpldImgClose;
	TextViewDrawer imgEqpmntImgUpldDlgTakePhoto, imgEqpmntImgUpldDlgImgFrmGallery;
	LinearLayout imgEqpmntImgUpldDlgSave;
	ListView lvEqpmntUpldImgDlg;
	/**
	 * The same list instance is passed to the adapter, so appending to it and calling
	 * notifyDataSetChanged is enough to show a new row.
	 */
	ArrayList<JSONObject> arrImages;
	InstallationChecklistUploadImageDlgAdapter adapter;
	private Uri fileUri; // content uri of the camera output file

	/**
	 * Set by getOutputMediaFile before a capture and read by setActivityResultCamera for the
	 * stored name and path.
	 */
	private File newFile;
	/**
	 * Taken as the list child at the position equal to the current image count; its text becomes
	 * the custom file name and is then cleared.
	 */
	EditText etCustImgName;
	private static final int PICTURE_GALLERY = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These flags are set before super.onCreate. Touches outside the window pass to windows
		// behind it, and the activity is told about outside touches.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(R.drawable.border_button);

		// Must run before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.installation_checklist_upload_image_dialog);

		int dialogWidth = getResources()
				.getDimensionPixelSize(R.dimen.equipment_add_edit_image_upload_dlg_width);
		int dialogHeight = getResources()
				.getDimensionPixelSize(R.dimen.equipment_add_edit_image_upload_dlg_height);

		// Copying the current attributes means only the size and dim amount change; the dim at 0.8
		// takes effect with FLAG_DIM_BEHIND below.
		WindowManager.LayoutParams _params = new WindowManager.LayoutParams();
		_params.copyFrom(this.getWindow().getAttributes());
		_params.width = dialogWidth;
		_params.height = dialogHeight;
		_params.dimAmount = 0.8f;

		getWindow().setAttributes(_params);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		imgEqpmntUpldImgClose = (ImageView) findViewById(R.id.imgEqpmntUpldImgClose);

		lvEqpmntUpldImgDlg = (ListView) findViewById(R.id.lvEqpmntUpldImgDlg);

		imgEqpmntImgUpldDlgTakePhoto = (TextViewDrawer) findViewById(R.id.imgEqpmntImgUpldDlgTakePhoto);
		imgEqpmntImgUpldDlgImgFrmGallery = (TextViewDrawer) findViewById(R.id.imgEqpmntImgUpldDlgImgFrmGallery);

		imgEqpmntImgUpldDlgSave = (LinearLayout) findViewById(R.id.imgEqpmntImgUpldDlgSave);

		imgEqpmntUpldImgClose.setOnClickListener(this);
		imgEqpmntImgUpldDlgTakePhoto.setOnClickListener(this);
		imgEqpmntImgUpldDlgImgFrmGallery.setOnClickListener(this);
		imgEqpmntImgUpldDlgSave.setOnClickListener(this);

		arrImages = new ArrayList<JSONObject>();
		adapter = new InstallationChecklistUploadImageDlgAdapter(this, arrImages);
		lvEqpmntUpldImgDlg.setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case RESULT_LOAD_IMG:
				if(resultCode == Activity.RESULT_OK) {
					setActivityResultGallery(requestCode, resultCode, data);
				}
				break;

			case TAKE_PIC_REQUEST_CODE:
				if (resultCode == Activity.RESULT_OK)
					setActivityResultCamera(requestCode, resultCode, data);
				break;
			case PICTURE_GALLERY:
				if (resultCode == Activity.RESULT_OK && data != null) {
					Uri selectedImageUri = data.getData();
					setActivityREsultNEw(selectedImageUri);
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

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
				// Each record goes back as its JSON string under "arrStrImages";
				// convertJsonStringArrayToObjectArray turns such a list back into objects.
				Intent returnIntent = new Intent();
				returnIntent.putStringArrayListExtra("arrStrImages", convertJsonObjArrayToStringArray(arrImages));
				setResult(Activity.RESULT_OK, returnIntent);
				finish();
				break;

		}
	}

	/**
	 * Any exception, including a null list, is caught and the strings built so far are returned;
	 * an empty list gives an empty result.
	 */
	public ArrayList<String> convertJsonObjArrayToStringArray(ArrayList<JSONObject> arrImg) {
		ArrayList<String> arrStrImg = new ArrayList<String>();
		try {
			for (int i = 0; i < arrImg.size(); i++) {
				arrStrImg.add(arrImg.get(i).toString());
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return arrStrImg;
	}

	/**
	 * A string that is not valid JSON throws and ends the loop, so earlier objects are kept and
	 * later ones are dropped.
	 */
	public ArrayList<JSONObject> convertJsonStringArrayToObjectArray(ArrayList<String> arrStrImages) {
		ArrayList<JSONObject> arrJsonObjectImages = new ArrayList<JSONObject>();
		try {
			for (int i = 0; i < arrStrImages.size(); i++) {
				JSONObject jsonObj = new JSONObject(arrStrImages.get(i).toString());
				arrJsonObjectImages.add(jsonObj);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return arrJsonObjectImages;

	}

	private void getImageFromGallery() {
		// The pick result comes back under RESULT_LOAD_IMG and is resolved to a file path in
		// setActivityResultGallery.
		Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(galleryIntent, RESULT_LOAD_IMG);
	}

	private void captureImage() {
		Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// The authority string has to match the provider declared for the app. getOutputMediaFile
		// also stores the new file in newFile, which the camera result later uses as the stored
		// path. If the folder cannot be made, no capture is started.
		if (getOutputMediaFile() == null)
			return;
		// The camera app writes the photo to this content uri, which points at newFile.
		fileUri = FileProvider.getUriForFile(this, "com.britevio.p3phoneapp.fileprovider", newFile);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		startActivityForResult(cameraIntent, TAKE_PIC_REQUEST_CODE);
	}


	/**
	 * Creating file uri to store an image
	 */
	public Uri getOutputMediaFileUri() {
		// Each call makes a new random file name and replaces newFile. Unlike captureImage, it
		// returns a file uri rather than a content uri.
		return Uri.fromFile(getOutputMediaFile());
	}

	/**
	 * returning a new image file in the app's external files directory
	 */
	private File getOutputMediaFile() {

		// An app-specific folder under the external files directory.
		File mediaStorageDir = new File(getExternalFilesDir(null), "EquipmentImages");

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d("Equipment Image", "Oops! Failed create " + "Diagnostic Image" + " directory");
				return null;
			}
		}

		// A random UUID name gives each capture its own file, so earlier photos are not
		// overwritten.
		String imageName = UUID.randomUUID().toString();

		newFile = new File(mediaStorageDir.getPath() + File.separator + imageName + ".jpg");

		return newFile;
	}


	public void setActivityResultGallery(int requestCode, int resultCode, Intent data) {

		Uri selectedImage = Uri.parse(data.getDataString());
		String[] filePathColumn = {MediaStore.Images.Media.DATA};

		// Asks the media provider for the DATA column to turn the picked uri into a file path.
		Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
		if (cursor == null) {
			return;
		}
		cursor.moveToFirst();

		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		// With no rows or no such column the path is null and nothing is added.
		String picturePath = cursor.getCount() > 0 && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
		cursor.close();
		if (picturePath == null) {
			return;
		}
		File file = new File(picturePath);
		long length = file.length();
		// Bytes are converted to KiB by integer division, and the limit is 5 × 1024 = 5120 KiB.
		// For example, 6,000,000 bytes is 5859 KiB and is rejected, while 5,243,903 bytes
		// truncates to 5120 and passes.
		length = length / 1024;
		if (length > 5 * 1024) {
			Toast toast = Toast.makeText(this, "File must be less than 5MB size.", Toast.LENGTH_LONG);
			toast.show();
			return;
		}

		etCustImgName = (EditText) lvEqpmntUpldImgDlg.getChildAt(arrImages.size());
		String customFileName = "";
		if (etCustImgName != null && !etCustImgName.getText().toString().trim().equals("")) {
			// Typed text plus the lowercased extension of the path, so "Roof" with "/x/IMG_1.JPG"
			// gives "Roof.jpg".
			customFileName = etCustImgName.getText().toString().trim() + fileExt(file.getAbsolutePath());
			etCustImgName.setText("");
		}

		// The stored name is always a random .jpg name, while ImageUri keeps the real path of the
		// picked file.
		String imageName = UUID.randomUUID().toString();
		imageName += ".jpg";

		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("ImageName", imageName);
			jsonObj.put("ImageUri", picturePath);
			jsonObj.put("ImageFrom", "Document");
			jsonObj.put("CustomFileName", customFileName);
			arrImages.add(jsonObj);
			adapter.notifyDataSetChanged();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drops any query, takes the text from the last dot, cuts it at "%" or "/", and lowercases it.
	 * So "a/b.PNG?x=1" gives ".png" and "dir.v2/file" gives ".v2". A path with no dot gives null.
	 */
	private String fileExt(String url) {
		if (url.indexOf("?") > -1) {
			url = url.substring(0, url.indexOf("?"));
		}
		if (url.lastIndexOf(".") == -1) {
			return null;
		}
		else {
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

	public void setActivityResultCamera(int requestCode, int resultCode, Intent data) {
		try {
			// Only the extension of the content uri string is used here.
			File file = new File(fileUri.toString());

			etCustImgName = (EditText) lvEqpmntUpldImgDlg.getChildAt(arrImages.size());

			String customFileName = "";
			if (etCustImgName != null && !etCustImgName.getText().toString().trim().equals("")) {
				// The fileUri string ends in the generated "<uuid>.jpg", so the extension added is
				// ".jpg".
				customFileName = etCustImgName.getText().toString().trim() + fileExt(file.getAbsolutePath());
			}
			if (etCustImgName != null) {
				etCustImgName.setText("");
			}

			JSONObject jsonObj = new JSONObject();
			// newFile comes from captureImage, or from onRestoreInstanceState if the activity was
			// recreated while the camera was open.
			jsonObj.put("ImageName", newFile.getName());
			jsonObj.put("ImageUri", newFile.getAbsolutePath());
			jsonObj.put("ImageFrom", "Document");
			jsonObj.put("CustomFileName", customFileName);
			arrImages.add(jsonObj);
			adapter.notifyDataSetChanged();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles request code 1. Unlike the other handlers, it uses fixed names and keeps the picked
	 * Uri itself.
	 */
	private void setActivityREsultNEw(Uri selectedImageUri) {
		try {
			Log.w("upload", selectedImageUri.toString());

			etCustImgName = (EditText) lvEqpmntUpldImgDlg.getChildAt(arrImages.size());
			if (etCustImgName != null) {
				etCustImgName.setText("");
			}

			JSONObject jsonObj = new JSONObject();
			jsonObj.put("ImageName", "Image");
			jsonObj.put("ImageUri", selectedImageUri.getPath());
			jsonObj.put("ImageFrom", "Document");
			jsonObj.put("CustomFileName", "Image");
			// The Uri is stored as an object; when the record is turned into a string, its
			// toString() value is written.
			jsonObj.put("URI", selectedImageUri);

			arrImages.add(jsonObj);
			adapter.notifyDataSetChanged();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so a camera result that arrives after the activity is recreated can still find the
		// output file and its uri.
		outState.putParcelable("fileUri", fileUri);
		if (newFile != null) {
			outState.putString("newFilePath", newFile.getAbsolutePath());
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the values written in onSaveInstanceState; newFile is restored only when a path
		// was saved.
		fileUri = savedInstanceState.getParcelable("fileUri");
		String newFilePath = savedInstanceState.getString("newFilePath");
		if (newFilePath != null) {
			newFile = new File(newFilePath);
		}
	}
}

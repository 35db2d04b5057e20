/*
 * Collects one or more customer images in a dimmed, dialog-styled activity and records them in the
 * local hvac database. Each image is either taken with the camera into app-specific storage or
 * picked from the gallery. The add button first requires a custom file name. It then starts the
 * camera, after a CAMERA permission check, or the gallery picker. onActivityResult routes each
 * result to a handler that builds a JSONObject entry in arrImages and refreshes the list adapter.
 * Save walks arrImages, copies and compresses each file into the customer image folder and writes
 * a hvac_customer_image row. newFile and fileUri hold the pending camera target between
 * captureImage and its result.
 */
package com.britevio.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.view.adapter.CustomerDetailsUploadFileDlgAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONObject;

public class CustomerImageUploadDlg extends Activity implements View.OnClickListener {
    ImageView imgCustUpldImgClose, imgCustImgUpldDlgAddFile, imgCustImgUpldDlgSave;
    EditText etCustImgName,etCustImgDesc;
    ListView lvCustUpldImgDlg;
    public CustomerDetailsUploadFileDlgAdapter adapter;
    String CustomerID, LocationID;
    public static final int REQUEST_CHOOSER = 1234;
    /**
     * Request codes that onActivityResult matches to tell a gallery pick from a camera capture.
     */
    public static final int RESULT_LOAD_IMG = 11;
    public static final int TAKE_PIC_REQUEST_CODE = 10;
    /**
     * Expected values of the uploadFrom extra; any value other than the camera one takes the
     * gallery path in onClick.
     */
    public static final String UPLOAD_FROM_GALLERY = "gallery";
    public static final String UPLOAD_FROM_CAMERA = "camera";
    /**
     * Read from the launch intent; onClick calls equals on it, so the launcher has to supply it.
     */
    public String uploadFrom;
    /**
     * Target file of the current camera capture, set by getOutputMediaFile and read when the
     * capture result arrives to build the list entry.
     */
    private File newFile;
    private Uri fileUri;
    /**
     * Pending images, one JSONObject each with keys ImageName, ImageUri, ImageFrom, CustomFileName
     * and PhotoDesc; the adapter shares this list, so every change is followed by
     * notifyDataSetChanged.
     */
    public ArrayList<JSONObject> arrImages;
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * When set, the capture reuses imageName for its file, and saveToDB updates the row with
     * imageId instead of inserting a new one.
     */
    boolean isFromRetake;
    String imageId,imageName,customFileName;


    /**
     * Makes the window a non-modal, dimmed, fixed-width dialog, reads the launch extras, restores
     * any pending camera target and wires the buttons and the image list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These flags let touches outside the window reach the windows behind it while still
        // reporting the outside touch.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.border_button);
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.customer_upload_file_dialog);
        int width = getResources().getDimensionPixelSize(R.dimen.equipment_add_edit_image_upload_dlg_width);
        int height = getResources().getDimensionPixelSize(R.dimen._500dp);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(this.getWindow().getAttributes());
        params.width = width;
        // Together with FLAG_DIM_BEHIND below, this darkens whatever lies behind the dialog to 80
        // percent.
        params.dimAmount = 0.80f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        CustomerID = getIntent().getStringExtra("CustomerID");
        LocationID = getIntent().getStringExtra("LocationID");
        uploadFrom = getIntent().getStringExtra("uploadFrom");
        isFromRetake = getIntent().getBooleanExtra("IsFromRetake", false);
        imageId = getIntent().getStringExtra("ImageID");
        imageName = getIntent().getStringExtra("ImageName");
        customFileName = getIntent().getStringExtra("CustomFileName");
        // The activity can be recreated while the camera app is in front; restoring the target
        // here keeps newFile and fileUri available for setActivityResultCamera.
        if (savedInstanceState != null && savedInstanceState.getString("newFilePath") != null) {
            newFile = new File(savedInstanceState.getString("newFilePath"));
            fileUri = savedInstanceState.getParcelable("fileUri");
        }

        imgCustUpldImgClose = (ImageView) findViewById(R.id.imgCustUpldImgClose);
        lvCustUpldImgDlg = (ListView) findViewById(R.id.lvCustUpldImgDlg);
        imgCustImgUpldDlgAddFile = (ImageView) findViewById(R.id.imgCustAddFile);
        imgCustImgUpldDlgSave = (ImageView) findViewById(R.id.imgCustImgUpldDlgSave);
        TextView tvCustFileName = (TextView) findViewById(R.id.tvCustFileName);
        // A red asterisk marks the name as required, which onClick enforces before any image is
        // picked.
        tvCustFileName.append(Html.fromHtml("<font color='red'>*</font>"));
        etCustImgName=(EditText)findViewById(R.id.etCustImgName);
        etCustImgDesc=(EditText)findViewById(R.id.etCustImgDesc);

        imgCustUpldImgClose.setOnClickListener(this);
        imgCustImgUpldDlgAddFile.setOnClickListener(this);
        imgCustImgUpldDlgSave.setOnClickListener(this);
        arrImages = new ArrayList<>();
        adapter = new CustomerDetailsUploadFileDlgAdapter(CustomerImageUploadDlg.this, arrImages);
        lvCustUpldImgDlg.setAdapter(adapter);
        // The list starts empty, so it is hidden until the first image is added.
        if (arrImages.size() == 0) {
            lvCustUpldImgDlg.setVisibility(View.GONE);
        } else {
            lvCustUpldImgDlg.setVisibility(View.VISIBLE);
        }

        // A retake pre-fills the name with the image's existing custom name, so the add button's
        // name check passes without typing.
        if (isFromRetake) {
            etCustImgName.setText(customFileName + "");
        }

    }

    /**
     * Keeps the pending capture path and URI for onCreate to restore; fileUri is stored even when
     * it is null.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (newFile != null) {
            outState.putString("newFilePath", newFile.getAbsolutePath());
        }
        outState.putParcelable("fileUri", fileUri);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgCustUpldImgClose:
                onBackPressed();
                break;
            case R.id.imgCustAddFile:
                // The name is checked untrimmed here, so a name of only spaces passes; an empty
                // field gets focus and an error instead.
                if (!etCustImgName.getText().toString().isEmpty()) {
                    if (uploadFrom.equals(UPLOAD_FROM_CAMERA)) {
                        // Without the permission, the request's answer arrives in
                        // onRequestPermissionsResult, which starts the capture if it was granted.
                        if (checkPermission()) {
                            captureImage();
                        } else {
                            requestPermission();
                        }
                    } else {
                        getImageFromGallery();
                    }
                } else {
                    etCustImgName.requestFocus();
                    etCustImgName.setError("Please Enter Custom File Name");
                }
                break;
            case R.id.imgCustImgUpldDlgSave:
                save();
                break;
        }
    }

    private void getImageFromGallery() {
        // The pick result comes back to onActivityResult under RESULT_LOAD_IMG.
        Intent in = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(in, RESULT_LOAD_IMG);
    }

    /**
     * Hands the camera app a content URI for a fresh file through EXTRA_OUTPUT, so the full-size
     * photo is written there rather than returned in the result intent.
     */
    private void captureImage() {
        Intent in = new Intent("android.media.action.IMAGE_CAPTURE");
        // The authority string must match the FileProvider declared for the app, or getUriForFile
        // throws. If the folder could not be made, no capture is started.
        File mediaFile = getOutputMediaFile();
        if (mediaFile == null)
            return;
        fileUri = FileProvider.getUriForFile(this, "com.britevio.p3phoneapp.fileprovider", mediaFile);
        in.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(in, TAKE_PIC_REQUEST_CODE);
    }

    /**
     * Builds a .jpg path under CustomerImages in the app's external files directory and also
     * stores it in newFile. A retake names the file after imageName, so it replaces the earlier
     * file; otherwise a random UUID gives a name like <uuid>.jpg.
     */
    private File getOutputMediaFile() {
        File mediaStorDir = new File(this.getExternalFilesDir(null), "CustomerImages");
        if (!mediaStorDir.exists()) {
            if (!mediaStorDir.mkdirs()) {
                Log.d("CustomerFiles", "Oops! Failed create "
                        + "Diagnostic Image" + " directory");
                return null;
            }
        }
        String uuid = UUID.randomUUID().toString();
        String imgname = isFromRetake ? imageName : uuid;
        newFile = new File(mediaStorDir.getPath() + File.separator + imgname + ".jpg");
        return newFile;

    }

    public Uri getOutputMediaFileUri() {
        return Uri.fromFile(getOutputMediaFile());
    }

    public void setActivityResultGallery(int requestCode, int resultCode, Intent data) {
        // Resolves the picked content URI to a filesystem path through the DATA column. With no
        // cursor, no row or no path there, the image is left out.
        Uri selectedImage = Uri.parse(data.getDataString());
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query( selectedImage,  filePathColumn, null,  null, null);
        if (cursor == null)
            return;
        cursor.moveToFirst(); int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String imgDecodableString = cursor.getCount() > 0 && columnIndex >= 0 ? cursor.getString( columnIndex) : null;
        cursor.close();
        if (imgDecodableString == null)
            return;
        File imgFile = new  File(imgDecodableString);
        // length is in bytes, so the division gives kilobytes compared against 5120 KB (5 MB); a
        // 6,000,000-byte file gives 5859 KB and is rejected with a toast.
        if ((imgFile.length() / 1024) > (float) (1024*5)) {
            Toast.makeText(CustomerImageUploadDlg.this, "File must be less than " + 5 + "MB size.", Toast.LENGTH_LONG).show();
        } else {
            String strImgName = imgFile.getName();
            String picDesc=etCustImgDesc.getText().toString().trim();
            // A typed name replaces the file's own name but keeps its extension: "roof" with
            // /sdcard/DCIM/a.JPG becomes "roof.jpg".
            if (!etCustImgName.getText().toString().trim().equals("")) {
                strImgName = etCustImgName.getText().toString().trim() + fileExt(imgFile.getAbsolutePath());
            }
            // Clearing both fields means the next add needs a new name to be typed.
            etCustImgName.setText("");
            etCustImgDesc.setText("");

            try {

                // The stored ImageName is a fresh UUID plus the extension; save uses it as the
                // destination file name, so each entry gets its own name there.
                String uuid = UUID.randomUUID().toString();
                String uuidName = uuid + fileExt(imgFile.getAbsolutePath());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ImageName", uuidName);
                // ImageUri holds a plain filesystem path here; save turns it back into that path
                // through Uri.parse and getPath.
                jsonObject.put("ImageUri", imgDecodableString);
                jsonObject.put("ImageFrom", "Document");
                jsonObject.put("CustomFileName", strImgName);
                jsonObject.put("PhotoDesc", picDesc);

                arrImages.add(jsonObject);
                adapter.notifyDataSetChanged();

                if (arrImages.size() == 0) {
                    lvCustUpldImgDlg.setVisibility(View.GONE);
                } else {
                    lvCustUpldImgDlg.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Returns the lower-cased extension with its dot, after dropping any query string and cutting
     * at a % or / after the last dot, or null when there is no dot; "/x/Photo.JPG?v=2" gives
     * ".jpg" and "/a.b/file" gives ".b".
     */
    private String fileExt(String url) {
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
     * Adds the photo that EXTRA_OUTPUT made the camera write to newFile, so data is not read; the
     * custom name takes its extension from the fileUri string, so "roof" with .../<uuid>.jpg gives
     * "roof.jpg".
     */
    public void setActivityResultCamera(int requestCode, int resultCode, Intent data) {
        try {
            File newImg = new File(fileUri.toString());
            String strImgName = newImg.getName();
            String picDesc=etCustImgDesc.getText().toString().trim();
            if (etCustImgName != null && !etCustImgName.getText().toString().trim().equals("")) {
                strImgName = etCustImgName.getText().toString().trim() + fileExt(newImg.getAbsolutePath());
            }
            etCustImgName.setText("");
            etCustImgDesc.setText("");

            JSONObject jsonObject = new JSONObject();
            // ImageName is newFile's own name, so the saved copy keeps the UUID or retake name;
            // ImageUri is its absolute path.
            jsonObject.put("ImageName", newFile.getName());
            jsonObject.put("ImageUri", newFile.getAbsolutePath());
            jsonObject.put("ImageFrom", "Document");
            jsonObject.put("CustomFileName", strImgName);
            jsonObject.put("PhotoDesc", picDesc);

            arrImages.add(jsonObject);
            adapter.notifyDataSetChanged();

            if (arrImages.size() == 0) {
                lvCustUpldImgDlg.setVisibility(View.GONE);
            } else {
                lvCustUpldImgDlg.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any failure here, such as fileUri or newFile being null, leaves the list unchanged
            // and shows a toast.
            e.printStackTrace();
            Toast.makeText(CustomerImageUploadDlg.this, "Unable to add the captured image.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles entries in list order, only those tagged Document, which covers every entry this
     * activity creates; a failing entry is logged and the loop moves on. saveToDB sets RESULT_OK
     * and calls finish for each row, but the loop keeps running over the remaining entries.
     */
    private void save() {
        for (int i = 0; i < arrImages.size(); i++) {
            try {
                if (arrImages.get(i).getString("ImageFrom").equals("Document")) {
                    saveCustomerImages(Uri.parse(arrImages.get(i).getString("ImageUri")), arrImages.get(i).getString("ImageName"), arrImages.get(i).getString("CustomFileName"), arrImages.get(i).getString("PhotoDesc"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the file into the customer image folder under imageName, decodes that copy and passes
     * it to Utls.compressImage, then records the row. Only a NullPointerException is caught here;
     * other exceptions reach the catch in save.
     */
    private void saveCustomerImages(Uri fileUri, String imageName, String CustomFileName,String PhotoDesc) {
        try {
            Log.d("fileUri", fileUri.getPath());
            File oldImg = new File(fileUri.getPath());
            String tempSrcPath = oldImg.getParent();
            String myDstPath = Utls.getCustomerImgFilePath(this);
            String oldImgName = oldImg.getName();
            Log.d("moveFile", tempSrcPath + "\n" + myDstPath + "\n src file name: " + oldImgName + "\n dest file name: " + imageName);
            moveFile(tempSrcPath, myDstPath, oldImgName, imageName);
            //Reduce image size
            Bitmap bitmap = BitmapFactory.decodeFile(myDstPath + imageName);
            Utls.compressImage(bitmap, myDstPath, imageName);

            saveToDB(imageName, CustomFileName,PhotoDesc);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the first technician row as the author, or ID 0 and an empty name if the table is
     * empty. A retake updates ImageName, CustomFileName and EditedDate on the row matching
     * imageId. Otherwise a new row is inserted with a fresh UUID, ImageSize 0 and both dates set
     * to the same time.
     */
    private void saveToDB(String imageName, String CustomFileName,String PhotoDesc) {
        String editedDate = InvoiceUtls.getCurrentDateTime();
        SQLiteDatabase db = this.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor c1 = db.rawQuery("SELECT ID, Name FROM technician", null);
        String TechnicianName = "";
        int TechnicianID = 0;
        if (c1.getCount() != 0) {
            c1.moveToFirst();
            TechnicianID = c1.getInt(c1.getColumnIndex("ID"));
            TechnicianName = c1.getString(c1.getColumnIndex("Name"));
        }
        c1.close();

        String uuid = UUID.randomUUID().toString();
        ContentValues values = new ContentValues();
        if (isFromRetake) {
            values.put("ImageName", imageName);
            values.put("CustomFileName", CustomFileName);
            values.put("EditedDate", editedDate);
            db.update("hvac_customer_image", values, "ImageID = ?", new String[]{String.valueOf(imageId)});
        } else {
            values.put("ImageID", uuid);
            values.put("CustomerID", CustomerID);
            values.put("ImageName", imageName);
            values.put("CustomFileName", CustomFileName);
            values.put("PhotoDesc", PhotoDesc);
            values.put("ImageSize", 0);
            values.put("TechnicianID", TechnicianID);
            // The UserID column receives the technician's name, not the numeric ID.
            values.put("UserID", TechnicianName);
            values.put("LocationID", LocationID);
            values.put("EditedDate", editedDate);
            values.put("CreatedDate", editedDate);
            db.insert("hvac_customer_image", null, values);
        }
        // The database is closed before the activity reports RESULT_OK and finishes.
        db.close();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Copies inputFile into outputPath as newFileName and leaves the source in place; equal
     * folders skip the copy entirely. It returns true in every case, and copy errors are only
     * logged.
     */
    private boolean moveFile(String inputPath, String outputPath, String inputFile, String newFileName) {
        if (inputPath.toString().equals(outputPath.toString()))
            return true;
        InputStream in = null;
        OutputStream out = null;
        try {

            in = new FileInputStream(inputPath + File.separator + inputFile);
            out = new FileOutputStream(outputPath + File.separator + newFileName);

            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at end of stream, so the > 0 test ends the loop there.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            in.close();
            in = null;

            // write the output file
            out.close();
            out = null;

        } catch (Exception e) {
            e.printStackTrace();

        }
        return true;
    }

    /**
     * A cancelled camera or gallery result adds no entry.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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

    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);

    }

    /**
     * Only the first grant result is checked, the CAMERA permission requested above; a denial does
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {

                    boolean StoragePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (StoragePermission) {
                        //permission Granted
                        captureImage();
                    }
                }
                break;
        }
    }
}

/*
 * Collects images for a customer and location, from the camera or the gallery, and saves them. It
 * copies them into the customer image folder and adds one row each to the local hvac database.
 * Camera and gallery activities are started through the hosting CustomerDetailsNew activity, so
 * the dialog's context must be that activity. The two public setActivityResult methods take the
 * returned results and append a JSON entry to arrImages, refreshing the adapter. Save walks
 * arrImages, copies each file under its entry's ImageName, and inserts a hvac_customer_image row
 * when the copy succeeds.
 */
package com.britevio.view.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.view.activity.CustomerDetailsNew;
import com.britevio.view.adapter.CustomerDetailsUploadFileDlgAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONObject;

public class CustomerUploadFileDialog extends Dialog implements View.OnClickListener {

    /**
     * uploadFrom is compared only against UPLOAD_FROM_CAMERA; any other value, gallery included,
     * opens the gallery picker.
     */
    public static final String UPLOAD_FROM_CAMERA = "camera";
    public static final String UPLOAD_FROM_GALLERY = "gallery";
    /**
     * Request codes passed to startActivityForResult so that results from the camera, the gallery
     * and the file chooser can be told apart.
     */
    static public final int TAKE_PIC_REQUEST_CODE = 10;
    static public final int RESULT_LOAD_IMG = 11;
    static public final int REQUEST_CHOOSER = 1234;

    Context context;
    ImageView imgCustUpldImgClose;
    ListView lvCustUpldImgDlg;
    ImageView imgCustImgUpldDlgAddFile, imgCustImgUpldDlgSave;
    /**
     * Pending images, each a JSONObject with ImageName, ImageUri (a file path) and ImageFrom. The
     * adapter is built on this same list, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    ArrayList<JSONObject> arrImages;
    CustomerDetailsUploadFileDlgAdapter adapter;
    String CustomerID, LocationID;
    String uploadFrom;

    private Uri fileUri;


    public CustomerUploadFileDialog(Context context, String uploadFrom, String customerID, String locationID) {
        super(context);

        this.context = context;
        this.CustomerID = customerID;
        this.LocationID = locationID;
        this.uploadFrom = uploadFrom;
        // With setCancelable(false) the back key does not dismiss; the close icon is the way out.
        setCancelable(false);
        getWindow().setBackgroundDrawableResource(R.drawable.border_button);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.customer_upload_file_dialog);
        int dialogWidth = context.getResources().getDimensionPixelSize(R.dimen.equipment_add_edit_image_upload_dlg_width);
        int dialogHeight = context.getResources().getDimensionPixelSize(R.dimen.equipment_add_edit_image_upload_dlg_height);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.width = dialogWidth;
        lp.height = dialogHeight;
        lp.dimAmount = 0.8f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        imgCustUpldImgClose = findViewById(R.id.imgCustUpldImgClose);
        lvCustUpldImgDlg = findViewById(R.id.lvCustUpldImgDlg);
        imgCustImgUpldDlgAddFile = findViewById(R.id.imgCustAddFile);
        imgCustImgUpldDlgSave = findViewById(R.id.imgCustImgUpldDlgSave);

        imgCustUpldImgClose.setOnClickListener(this);
        imgCustImgUpldDlgAddFile.setOnClickListener(this);
        imgCustImgUpldDlgSave.setOnClickListener(this);

        arrImages = new ArrayList<>();
        adapter = new CustomerDetailsUploadFileDlgAdapter(context, arrImages);
        lvCustUpldImgDlg.setAdapter(adapter);

    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.imgCustUpldImgClose) {
            dismiss();

        } else if (id == R.id.imgCustAddFile) {
            if (uploadFrom.equals(UPLOAD_FROM_CAMERA)) {
                captureImage();
            } else {
                getImageFromGallery();
            }

        } else if (id == R.id.imgCustImgUpldDlgSave) {
            save();
        }
    }

    private void uploadAnyFile() {
        // Asks for any openable content of any MIME type; the catch shows a toast when no app can
        // handle the request.
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            CustomerDetailsNew customerDetailsNew = (CustomerDetailsNew) context;
            customerDetailsNew.startActivityForResult(intent, REQUEST_CHOOSER);
        } catch (ActivityNotFoundException mActivityNotFoundException) {
            Toast.makeText(context, "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void getImageFromGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ((CustomerDetailsNew) context).startActivityForResult(galleryIntent, RESULT_LOAD_IMG);
    }

    /**
     * The output file gets its random name before the camera starts, so its path is already known.
     * If the folder cannot be made, a toast is shown and no camera is started.
     */
    private void captureImage() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        fileUri = getOutputMediaFileUri();
        if (fileUri == null) {
            Toast.makeText(context, "Unable to create image folder.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The camera gets a content URI for the file; a file URI would throw when the intent
        // leaves the app.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context,
                "com.britevio.p3phoneapp.fileprovider", new File(fileUri.getPath())));
        ((CustomerDetailsNew) context).startActivityForResult(takePictureIntent, TAKE_PIC_REQUEST_CODE);
    }

    // Create a file for saving an image
    private File getOutputMediaFile() {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "CustomerImages");
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("CustomerFiles", "Oops! Failed create Diagnostic Image directory");
                // When the folder cannot be created this returns null, which getOutputMediaFileUri
                // passes on as a null Uri.
                return null;
            }
        }
        // Create a media file name

        String sn = UUID.randomUUID().toString();
        // A random UUID name such as "<uuid>.jpg" keeps repeated captures from overwriting each
        // other in CustomerImages.
        return new File(mediaStorageDir.getPath() + File.separator + sn + ".jpg");
    }

    public Uri getOutputMediaFileUri() {
        File file = getOutputMediaFile();
        return file == null ? null : Uri.fromFile(file);
    }

    /**
     * The picked content URI is resolved to a file path through the MediaStore DATA column, and
     * that path is what gets copied later. The entry gets a fresh UUID .jpg name, which becomes
     * the copied file's name.
     */
    public void setActivityResultGallery(int requestCode, int resultCode, Intent data) {
        Uri selectedImageUri = Uri.parse(data.getDataString());
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = ((CustomerDetailsNew) context).getContentResolver().query(selectedImageUri, projection, null, null,
                null);
        cursor.moveToFirst();
        String selectedImagePath = cursor.getString(cursor.getColumnIndex(projection[0]));
        cursor.close();
        File file = new File(selectedImagePath);
        String imgname = UUID.randomUUID().toString() + ".jpg";

        try {
            JSONObject jobj = new JSONObject();
            jobj.put("ImageName", imgname);
            jobj.put("ImageUri", selectedImagePath);
            jobj.put("ImageFrom", "Document");

            arrImages.add(jobj);
            adapter.notifyDataSetChanged();

        } catch (Exception e) {
        }

    }

    /**
     * Uses no data from the result intent: the image is the file captureImage created, and its
     * UUID file name is reused as ImageName.
     */
    public void setActivityResultCamera(int requestCode, int resultCode, Intent data) {
        try {
            File file = new File(fileUri.toString());
            String imgname = file.getName();

            JSONObject jobj = new JSONObject();
            jobj.put("ImageName", imgname);
            jobj.put("ImageUri", fileUri.getPath());
            jobj.put("ImageFrom", "Document");

            arrImages.add(jobj);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }

    }

    /**
     * Only entries marked "Document" are copied, and both result methods set that value. An
     * exception in one entry is printed and the loop moves on to the next.
     */
    private void save() {
        for (int i = 0; i < arrImages.size(); i++) {
            try {
                String ImageFrom = arrImages.get(i).getString("ImageFrom");
                if (ImageFrom.equals("Document")) {
                    saveCustomerImages(Uri.parse(arrImages.get(i).getString("ImageUri")), arrImages.get(i).getString("ImageName"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void saveCustomerImages(Uri fileUri, String fileName) {
        try {
            //1. get the source file, get the directory, name of the source file
            Log.d("fileUri", fileUri.getPath());
            // Uri.parse of a plain path such as "/dir/a.jpg" gives that same path back from
            // getPath, so gallery and camera entries resolve the same way here.
            File srcFile = new File(fileUri.getPath());
            String srcDir = srcFile.getParent();
            //2. get the destination directory
            String dstDir = Utls.getCustomerImgFilePath(context);
            //3. get the source file name
            String str = srcFile.getName();
            Log.d("moveFile", srcDir + "\n" + dstDir + "\n src file name: " + str + "\n dest file name: " + fileName);
            //4. copy the file to the destination
            // The database row is written only when moveFile reports a successful copy.
            if (moveFile(srcDir, dstDir, str, fileName)) {
                saveToDB(fileName);
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    /**
     * The first row of the technician table supplies TechnicianID from ID and UserID from Name;
     * with no rows these stay 0 and "". ImageSize is always written as 0, and one timestamp fills
     * the date columns.
     */
    private void saveToDB(String fileName) {
        String data = InvoiceUtls.getCurrentDateTime();
        SQLiteDatabase db = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        String id = "";
        int user_id = 0;
        //get the technician id and name
        String queryusr = "SELECT ID, Name FROM technician";
        Cursor cursorusr = db.rawQuery(queryusr, null);
        if (cursorusr.getCount() != 0) {
            cursorusr.moveToFirst();
            user_id = cursorusr.getInt(cursorusr.getColumnIndex("ID"));
            id = cursorusr.getString(cursorusr.getColumnIndex("Name"));
        }
        cursorusr.close();

        ContentValues values = new ContentValues();
        UUID uuid = UUID.randomUUID();
        String ImageID = uuid.toString();

        values.put("ImageID", ImageID);
        values.put("CustomerID", CustomerID);
        values.put("ImageName", fileName);
        values.put("ImageSize", 0);


        values.put("TechnicianID", user_id);
        values.put("UserID", id);
        values.put("LocationID", LocationID);

        values.put("EditedDate", data);
        values.put("CreatedDate", data);
        values.put("CreatedDate", data);


        db.insert("hvac_customer_image", null, values);

        db.close();
        // Each successful save dismisses the dialog, but save's loop keeps running, so later
        // entries are still copied and inserted.
        dismiss();
    }

    /**
     * Copies the file in 1024-byte blocks and returns false when the copy fails.
     */
    private boolean moveFile(String sourcePath, String destinationPath, String fileName,String IMage_id) {
        // When the source and destination directories match, nothing is copied and true is
        // returned, so the database row is still written; the source file is never deleted.
        if (sourcePath.toString().equals(destinationPath.toString()))
            return true;

        InputStream in;
        OutputStream out;

        try {
            in = new FileInputStream(sourcePath + File.separator + fileName);
            out = new FileOutputStream(destinationPath + File.separator + IMage_id);
            byte[] buffer = new byte[1024];
            int read;
            // read() returns -1 at end of file, which ends the loop, and each pass writes only the
            // bytes actually read.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            in.close();
            in = null;
            out.close();
            out = null;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}

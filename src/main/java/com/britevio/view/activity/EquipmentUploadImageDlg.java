/*
 * Runs a dialog-styled activity that gathers equipment images from the camera or the gallery and
 * returns them to the caller as JSON strings. Each image is a JSONObject with ImageName, ImageUri,
 * ImageFrom and CustomFileName, held in arrImages, which also backs the list adapter. For the
 * camera, captureImage creates a file named with a UUID under the app's EquipmentImages folder and
 * passes its FileProvider URI to the camera app. onActivityResult then sends OK results to
 * setActivityResultCamera or setActivityResultGallery, which append an entry. The custom name is
 * read from the list view's last child as an EditText. Save may rename entries, then returns every
 * entry under "arrStrImages" with RESULT_OK.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.britevio.p3phoneapp.R;
import com.britevio.view.adapter.EquipmentUploadImageDlgAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONObject;

public class EquipmentUploadImageDlg extends Activity implements View.OnClickListener {

    //constant
    public static final int RESULT_LOAD_IMG = 11;
    public static final int TAKE_PIC_REQUEST_CODE = 10;

    //UI Components
    ImageView imgEqpmntUpldImgClose, imgEqpmntImgUpldDlgTakePhoto, imgEqpmntImgUpldDlgImgFrmGallery, imgEqpmntImgUpldDlgSave;
    ListView lvEqpmntUpldImgDlg;
    EditText etCustImgName;

    //Adapter
    EquipmentUploadImageDlgAdapter adapter;

    //other
    ArrayList<JSONObject> arrImages;

    /**
     * Set by getOutputMediaFile and read when the camera returns. It is kept in the instance state
     * because the activity may be recreated while the camera app is in front.
     */
    private File newFile;
    private Uri fileUri;

    private static final int PERMISSION_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawableResource(R.drawable.border_button);
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.equipment_upload_image_dialog);
        // Touching outside does not close the dialog. Only the close button, back or save end it.
        this.setFinishOnTouchOutside(false);

        int width = this.getResources().getDimensionPixelSize(R.dimen.equipment_add_edit_image_upload_dlg_width);
        int height = this.getResources().getDimensionPixelSize(R.dimen.equipment_add_edit_image_upload_dlg_height);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Copies the current attributes so that only the width, height and dim amount below
        // change.
        params.copyFrom(getWindow().getAttributes());
        params.width = width;
        params.height = height;
        params.dimAmount = (float) 0.8;
        this.getWindow().setAttributes(params);
        // dimAmount 0.8 takes effect only with FLAG_DIM_BEHIND set.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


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
        // The adapter shares arrImages, so each add below is followed by notifyDataSetChanged.
        adapter = new EquipmentUploadImageDlgAdapter(this, arrImages);
        lvEqpmntUpldImgDlg.setAdapter(adapter);


    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.imgEqpmntUpldImgClose:
                onBackPressed();
                break;

            case R.id.imgEqpmntImgUpldDlgTakePhoto:

                if (checkPermission()){
                    captureImage();
                }else {
                    // When the permission is missing, this click only asks for it, and no capture
                    // starts in the same call.
                    requestPermission();
                }
                break;

            case R.id.imgEqpmntImgUpldDlgImgFrmGallery:
                getImageFromGallery();
                break;

            case R.id.imgEqpmntImgUpldDlgSave:

                try
                {
                    if(!arrImages.isEmpty())
                    {
                        // Takes the name field to be the last visible child of the list. A child
                        // of another type throws ClassCastException, which the catch below
                        // absorbs, and the list is returned without renaming.
                        etCustImgName = (EditText) lvEqpmntUpldImgDlg.getChildAt(lvEqpmntUpldImgDlg.getChildCount()-1);

                        if (etCustImgName != null && !etCustImgName.getText().toString().trim().equals(""))
                        {
                            int count = 0;

                            for (int i = 0; i < arrImages.size(); i++)
                            {
                                String custFileName = "";

                                JSONObject obj = arrImages.get(i);

                                // Renames only entries whose CustomFileName still appears in their
                                // path, meaning they still carry the file's own name. For example,
                                // /x/abc.jpg named abc.jpg matches, while an entry already named
                                // Pump.jpg does not.
                                if (obj.getString("ImageUri").contains(obj.getString("CustomFileName")))
                                {
                                    File file = new File(obj.getString("ImageUri"));

                                    if (count == 0)
                                    {
                                        custFileName = etCustImgName.getText().toString().trim() + fileExt(file.getAbsolutePath());
                                    }
                                    else
                                    {
                                        // With the name Pump and two matching JPEG entries, the
                                        // results are Pump.jpg and then Pump - 1.jpg.
                                        custFileName = etCustImgName.getText().toString().trim() + " - " + count + fileExt(file.getAbsolutePath());
                                    }
                                    count++;

                                    if (!custFileName.isEmpty())
                                    {
                                        obj.put("CustomFileName", custFileName);
                                        // obj is the same instance already in the list, so the put
                                        // has already changed it. Removing and re-adding at index
                                        // i keeps its position.
                                        arrImages.remove(i);
                                        arrImages.add(i, obj);
                                    }
                                }

                            }

                        }

                    }
                }catch(Exception e)
                {
                    e.printStackTrace();
                }

                // Reached even when arrImages is empty or renaming threw, so the caller always
                // gets RESULT_OK and the list.
                Intent backToEquipment = new Intent();
                backToEquipment.putStringArrayListExtra("arrStrImages", convertJsonObjArrayToStringArray(arrImages));
                setResult(RESULT_OK, backToEquipment);
                finish();
                break;

        }

    }

    /**
     * Serializes each object with toString. convertJsonStringArrayToObjectArray turns these
     * strings back into objects.
     */
    public ArrayList<String> convertJsonObjArrayToStringArray(ArrayList<JSONObject> arrImg)
    {
        ArrayList<String> arrStrImages = new ArrayList<String>();

        try
        {

            for (int i = 0; i < arrImg.size(); i++)
            {
                JSONObject obj = arrImg.get(i);
                arrStrImages.add(obj.toString());
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return arrStrImages;
    }

    public ArrayList<JSONObject> convertJsonStringArrayToObjectArray(ArrayList<String> arrStrImages)
    {
        ArrayList<JSONObject> arrImg = new ArrayList<JSONObject>();

        try
        {
            for (int i = 0; i < arrStrImages.size(); i++)
            {
                String str = arrStrImages.get(i);

                // Malformed text throws JSONException and ends the loop, so the result holds only
                // the entries parsed before it.
                JSONObject obj = new JSONObject(str);
                arrImg.add(obj);
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return arrImg;
    }

    private void getImageFromGallery()
    {
        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, RESULT_LOAD_IMG);
    }

    private void captureImage()
    {

        Intent takePicIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority string must match the FileProvider declared for the app, or getUriForFile
        // throws. getOutputMediaFile returns null if the directory cannot be created, and then no
        // capture is started.
        File mediaFile = getOutputMediaFile();
        // A null file means the folder could not be created, so no capture starts.
        if (mediaFile == null)
            return;
        fileUri = FileProvider.getUriForFile(
                this,
                "com.britevio.p3phoneapp.fileprovider",
                mediaFile);
        takePicIntent.putExtra(MediaStore.EXTRA_OUTPUT,fileUri );

        startActivityForResult(takePicIntent, TAKE_PIC_REQUEST_CODE);
    }

    public Uri getOutputMediaFileUri() {
        return Uri.fromFile(getOutputMediaFile());
    }

    private File getOutputMediaFile()
    {
        File mediaStorageDir = new File(this.getExternalFilesDir(null), "EquipmentImages");

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("Equipment Image", "Oops! Failed create Diagnostic Image directory");
                return null;
            }
        }

        // A random UUID gives each capture its own file name, so earlier photos are not
        // overwritten.
        String randomUUID = UUID.randomUUID().toString();
        newFile = new File(mediaStorageDir.getPath() + File.separator
                + randomUUID + ".jpg");

        return newFile;
    }

    public void setActivityResultGallery(int requestCode, int resultCode, Intent data)
    {


        // Reads the file path through the MediaStore DATA column; a null cursor, a missing
        // column or a null path leaves the image unadded.
        Uri selectedImage = Uri.parse(data.getDataString());
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(selectedImage,filePathColumn,null,null,null);
        if (cursor == null) {
            return;
        }
        String picturePath = null;
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            if (columnIndex >= 0) {
                picturePath = cursor.getString(columnIndex);
            }
        }
        cursor.close();
        if (picturePath == null) {
            return;
        }
        File myFile = new File(picturePath);
        // length is in bytes, and integer division turns it into whole kilobytes before the 5120
        // KB limit. For example, 6,000,000 bytes gives 5859 KB and is rejected, while 5,243,903
        // bytes gives 5120 and is accepted.
        long startLength = myFile.length();
        long endLength = startLength / 1024;
        float fileSize = ((float) endLength);
        //must be at most 5 MB
        if (fileSize > 1024.0 * 5)
        {
            Toast.makeText(this, "File must be less than 5MB size.",Toast.LENGTH_LONG).show();
        }
        else
        {
            String strImageName = myFile.getName();
            try {
                etCustImgName = (EditText)lvEqpmntUpldImgDlg.getChildAt(lvEqpmntUpldImgDlg.getChildCount()-1);

                if(etCustImgName != null && !etCustImgName.getText().toString().trim().equals("")){
                    strImageName = etCustImgName.getText().toString().trim() + fileExt(myFile.getAbsolutePath());
                    // Clears the field after use, so the next image does not get the same name.
                    etCustImgName.setText("");
                }
            } catch (Exception e) {
               e.printStackTrace();
            }

            String uuid = UUID.randomUUID().toString();
            // The name used on the server is always a fresh UUID with .jpg, whatever the local
            // extension is. ImageUri keeps the local path.
            String strServerImageName = uuid + ".jpg";

            try
            {
                JSONObject obj = new JSONObject();
                obj.put("ImageName", strServerImageName);
                obj.put("ImageUri", picturePath);
                obj.put("ImageFrom","Document");
                obj.put("CustomFileName",strImageName);

                arrImages.add(obj);

                adapter.notifyDataSetChanged();

            }
            catch (Exception e)
            {
            }
        }

    }

    /**
     * Drops any query part, then takes the text from the last dot, cuts it at a % or / and
     * lowercases it. For example, /a/Photo.JPG?x=1 gives .jpg, and a path with no dot gives null.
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


    public void setActivityResultCamera(int requestCode, int resultCode, Intent data)
    {

        try {
        // The FileProvider URI's string is used only so that getName returns its last segment as
        // the default name.
        File myFile = new File(fileUri.toString());

        String strImageName = myFile.getName();


        // If there is no name field, the exception is caught and the photo is not added to the
        // list.
        etCustImgName = (EditText)lvEqpmntUpldImgDlg.getChildAt(lvEqpmntUpldImgDlg.getChildCount()-1);

            if(!etCustImgName.getText().toString().trim().equals("")){
                strImageName = etCustImgName.getText().toString().trim() + fileExt(myFile.getAbsolutePath());
            }

        etCustImgName.setText("");


        JSONObject obj = new JSONObject();
        // The stored name and path come from newFile, the file handed to the camera, not from
        // fileUri.
        obj.put("ImageName", newFile.getName());
        obj.put("ImageUri", newFile.getAbsolutePath());
        obj.put("ImageFrom","Document");
        obj.put("CustomFileName",strImageName);

        arrImages.add(obj);
        adapter.notifyDataSetChanged();

        }catch (Exception e){}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and unknown request codes add nothing.
        switch (requestCode)
        {
            case TAKE_PIC_REQUEST_CODE:
                if (resultCode == RESULT_OK)
                {
                    setActivityResultCamera(requestCode, resultCode, data);
                }
                break;

            case RESULT_LOAD_IMG:
                if (resultCode == RESULT_OK)
                {
                    setActivityResultGallery(requestCode, resultCode, data);
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // fileUri and newFile are both needed after the camera returns, so they are saved in case
        // the activity is recreated.
        outState.putParcelable("fileUri", fileUri);
        if (newFile != null) {
            outState.putString("newFile", newFile.getAbsolutePath());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        fileUri = savedInstanceState.getParcelable("fileUri");
        String newFilePath = savedInstanceState.getString("newFile");
        if (newFilePath != null) {
            newFile = new File(newFilePath);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    private boolean checkPermission() {

        // The camera is started only when this returns true.
        return ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

    }

    private void requestPermission() {

        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);

    }

}

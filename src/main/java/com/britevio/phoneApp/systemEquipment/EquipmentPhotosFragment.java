/*
 * Lets a user attach photos to one equipment record, either taken with the camera or picked from
 * the device gallery, and lists them with thumbnails plus delete and replace actions. Each
 * captured or picked file is copied under a fresh UUID name into the directory from
 * Utls.getEqpmntImgFilePath, rotated by its EXIF orientation, passed to Utls.compressImage, and
 * inserted as a row in hvac_diag_equipment_image with a new ImageID. The in-memory imageList
 * mirrors those rows and backs the RecyclerView adapter. Replace mode is shared state:
 * retakeOptions sets ImageName, ImageUri and imageIndex before launching a picker,
 * savePhoto(EquipmentImage) reads them to delete the old row and swap the list slot, and the
 * result handlers reset them. Gallery files over 5 MB wait in overSizedImageList until the user
 * answers a confirmation dialog.
 */
package com.britevio.phoneApp.systemEquipment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.model.structure.EquipmentImage;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentEquipmentPhotosBinding;
import com.britevio.p3phoneapp.databinding.ItemEquipmentPhotoBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.model.singleton.Technician;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

public class EquipmentPhotosFragment extends BaseFragment implements View.OnClickListener  {
    /**
     * Assigned in onCreateView; init, the result handlers and the adapter all read views through
     * it, so none of them may run before the view exists.
     */
    FragmentEquipmentPhotosBinding binding;
    RvAdapter adapter;
    /**
     * EquipmentID defaults to an empty string rather than null, and it is written into the
     * EquipmentID column of every inserted image row.
     */
    String EquipmentID = "", CustomerID, LocationID, billingLocationID;
    int CustomerPID = 0, LocationPID = 0, IsPrimary = 0;
    /**
     * Set as a side effect of getOutputMediaFile; the camera result handler takes the captured
     * file's absolute path from here, and the adapter's thumbnail fallback reads it for EXIF
     * rotation.
     */
    private File newFile;
    /**
     * getResizedBitmap receives these two sizes, but its output size depends only on the source
     * bitmap and the EXIF rotation.
     */
    public final int PHOTO_WIDTH = 1024;
    public final int PHOTO_HEIGHT = 768;
    /**
     * Content URI handed to the camera app as EXTRA_OUTPUT; setActivityResultCamera derives the
     * default display name from its last path segment.
     */
    private Uri fileUri;
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 1000;
    /**
     * A non-empty ImageName means replace mode: it becomes the new file and display name, and
     * imageIndex names the imageList slot to overwrite. Empty and -1 mean a plain add.
     */
    String ImageName = "", ImageUri = "";
    int imageIndex = -1;
    boolean isEdit = false;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; all
     * inputs arrive through the arguments bundle.
     */
    public EquipmentPhotosFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every ID stays at its field default. With arguments, a missing string
        // key yields null, except EquipmentID, which falls back to an empty string.
        if (getArguments() != null) {
            CustomerID = getArguments().getString("CustomerID");
            LocationID = getArguments().getString("LocationID");
            billingLocationID = getArguments().getString("billingLocationID");
            CustomerPID = getArguments().getInt("CustomerPID");
            LocationPID = getArguments().getInt("LocationPID");
            IsPrimary = getArguments().getInt("IsPrimary");
            EquipmentID = getArguments().getString("EquipmentID", "");
        }
        // Runs after the arguments are read, so it receives the IDs just loaded, or nulls and an
        // empty EquipmentID when there were no arguments.
        initialiseCrashlytics("EquipmentPhotosFragment",CustomerID,LocationID,EquipmentID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_equipment_photos, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    /**
     * Both buttons pass false, so a fresh add is refused until the description field has text;
     * only the replace path skips that check.
     */
    private void init() {
        setTitle("Upload a File");
        initBackButton();
        InvoiceUtls.setAsterisk(binding.tvImgDesc);
        binding.btnCamera.setOnClickListener(view -> showCamera(false));
        binding.btnGallery.setOnClickListener(view -> showFromGallery(false));
        adapter = new RvAdapter();
        binding.rvImageList.setAdapter(adapter);
        binding.rvImageList.setNestedScrollingEnabled(true);
        binding.rvImageList.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * isFromRetake is true only when called from retakeOptions, where the stored ImageName
     * supplies the name, so an empty description is accepted.
     */
    private void showCamera(boolean isFromRetake) {
        if (!isFromRetake && binding.etCustomFileName.getText().toString().trim().equals("")) {
            showToast("Please Enter Image Description");
            return;
        }
        showView(binding.rvImageList);
        // Without CAMERA permission the request is issued and nothing is launched; the camera
        // opens only on a later call once checkPermission passes.
        if (checkPermission()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // getOutputMediaFile also stores the target in newFile, which setActivityResultCamera
            // reads. The authority string has to match a FileProvider declared for the app, or
            // getUriForFile throws.
            fileUri = FileProvider.getUriForFile(getActivity(), "com.britevio.p3phoneapp.fileprovider", getOutputMediaFile());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            cameraResultLauncher.launch(intent);
        } else {
            requestPermission();
        }
    }

    /**
     * Registered as a field initializer because registerForActivityResult has to be called before
     * the fragment reaches the started state; registering from a click handler would throw.
     */
    ActivityResultLauncher<Intent> cameraResultLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            setActivityResultCamera();
                        } else {
                            // A cancelled or failed capture clears the replace state, so the next
                            // pick is treated as a plain add.
                            ImageName = "";
                            ImageUri = "";
                            imageIndex = -1;
                        }
                    });

    /**
     * Builds the display name, then saves and refreshes. Example: description "Boiler" and a
     * captured ".../abc.jpg" give the display name "Boiler.jpg" and a stored name like
     * "<uuid>.jpg". In replace mode both names become the stored ImageName, so the new copy is
     * written over the old file name.
     */
    private void setActivityResultCamera() {
        try {
            File f = new File(fileUri.toString());
            String s = f.getName();
            if (!binding.etCustomFileName.getText().toString().trim().equals("")) {
                s = binding.etCustomFileName.getText().toString().trim() + fileExt(f.getAbsolutePath());
            }
            String ImgName = UUID.randomUUID().toString() + ".jpg";
            if (!ImageName.isEmpty()) {
                s = ImageName;
                ImgName = s;
            }
            // Cleared so the next photo needs a new description; this happens before saving, so
            // the text is gone even if savePhoto fails.
            binding.etCustomFileName.setText("");
            EquipmentImage equipmentImage = new EquipmentImage();
            equipmentImage.setImageName(ImgName);
            equipmentImage.setImageUri(newFile.getAbsolutePath());
            equipmentImage.setImageFrom("Document");
            equipmentImage.setCustomFileName(s);
            savePhoto(equipmentImage);
            ImageName = "";
            ImageUri = "";
            imageIndex = -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try block, so the list refresh happens even when saving threw.
        displayImages();
    }

    /**
     * Returns the extension with its leading dot, lower-cased, after cutting any query string.
     * Example: "/dir/Photo.JPG?x=1" gives ".jpg". The last dot is searched across the whole path,
     * so "/dir.v2/file" gives ".v2/file", which the slash cut reduces to ".v2". With no dot it
     * returns null, and callers concatenating the result then append the text "null".
     */
    private String fileExt(String url) {
        if (url.indexOf("?") > -1)
            url = url.substring(0, url.indexOf("?"));
        if (url.lastIndexOf(".") == -1)
            return null;
        else {
            String ext = url.substring(url.lastIndexOf("."));
            if (ext.indexOf("%") > -1)
                ext = ext.substring(0, ext.indexOf("%"));
            if (ext.indexOf("/") > -1)
                ext = ext.substring(0, ext.indexOf("/"));
            return ext.toLowerCase();
        }
    }

    /**
     * Rotates only. createBitmap applies the EXIF angle through the matrix without filtering, so a
     * 1024x768 bitmap with a 90-degree tag comes back as 768x1024; newHeight and newWidth do not
     * enter the calculation.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth, String path) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(getAngleOfRotation(path));
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        return resizedBitmap;
    }

    // Reads the EXIF orientation and maps it to a rotation in degrees
    private int getAngleOfRotation(String inFile) {
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(inFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A missing tag reads as 0 (undefined) and yields no rotation; mirrored and transposed
        // orientations also fall through to 0.
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        int rotationAngle = 0;
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
            rotationAngle = 90;
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
            rotationAngle = 180;
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
            rotationAngle = 270;
        return rotationAngle;
    }

    /**
     * Builds a path in the app-specific external files directory under "EquipmentImages", creating
     * the folder on first use. Returns null if the folder cannot be made; otherwise a new UUID
     * .jpg path whose file is not created here, since the camera app writes it.
     */
    private File getOutputMediaFile() {
        File mediaStorageDir = new File(getActivity().getExternalFilesDir(null), "EquipmentImages");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("Equipment Image", "Oops! Failed create Diagnostic Image directory");
                return null;
            }
        }
        String mediaFileName = UUID.randomUUID().toString();
        File mediaFile;
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + mediaFileName + ".jpg");
        newFile = mediaFile;
        return mediaFile;
    }

    /**
     * Checks only CAMERA; saving to the app-specific external directory needs no storage
     * permission.
     */
    private boolean checkPermission() {
        int cameraPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        return cameraPermission == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // The request code is fixed at 1000; the answer arrives through the activity's permission
        // callback, not through this fragment's launchers.
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
    }

    /**
     * Same description gate as showCamera; in replace mode only one image may be picked, because
     * EXTRA_ALLOW_MULTIPLE is added only when ImageName is empty.
     */
    private void showFromGallery(boolean isFromRetake) {
        if (!isFromRetake && binding.etCustomFileName.getText().toString().trim().equals("")) {
            showToast("Please Enter Image Description");
            return;
        }
        showView(binding.rvImageList);
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (ImageName.isEmpty())
            photoPickerIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        galleryResultLauncher.launch(photoPickerIntent);
    }

    /**
     * Collects gallery picks larger than 5 MB across one result; only the dialog buttons in
     * setActivityResultGallery clear it.
     */
    ArrayList<EquipmentImage> overSizedImageList = new ArrayList<>();

    /**
     * The progress bar is shown before processing starts, and displayImages hides it at the end of
     * setActivityResultGallery.
     */
    ActivityResultLauncher<Intent> galleryResultLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            try {
                                showView(binding.progressBar);
                                Intent data = result.getData();
                                setActivityResultGallery(data);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Cancelling the picker leaves replace mode, as the camera handler
                            // does.
                            ImageName = "";
                            ImageUri = "";
                            imageIndex = -1;
                        }
                    });

    /**
     * Handles both result shapes: ClipData when several images were returned, otherwise the single
     * URI in getDataString. Each content URI is turned into a file path through the MediaStore
     * DATA column, then either saved at once or set aside as oversized; the dialog or
     * displayImages runs last.
     */
    public void setActivityResultGallery(Intent data) {
        if (data.getClipData() != null) {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            data.getClipData();
            int count = data.getClipData().getItemCount();
            for (int i = 0; i < count; i++) {
                Uri selectedImage = data.getClipData().getItemAt(i).getUri();
                Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                // An item whose query returns no row or no DATA value is skipped without a
                // message.
                if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(filePathColumn[0]) >= 0 && !cursor.isNull(cursor.getColumnIndex(filePathColumn[0]))) {
                    String picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                    cursor.close();
                    File f = new File(picturePath);
                    String s = f.getName();
                    try {
                        // The description is cleared after its first use, so in a multi-pick only
                        // the first image takes it. Example: description "Unit" with a.png and
                        // b.jpg picked gives "Unit.png" and "b.jpg".
                        if (!binding.etCustomFileName.getText().toString().trim().equals("")) {
                            s = binding.etCustomFileName.getText().toString().trim() + fileExt(f.getAbsolutePath());
                            binding.etCustomFileName.setText("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The stored name always ends in .jpg whatever the source format, while the
                    // display name keeps the source extension.
                    String ImgName = UUID.randomUUID().toString() + ".jpg";
                    if (!ImageName.isEmpty()) {
                        s = ImageName;
                        ImgName = s;
                    }
                    long oldLength = f.length();
                    // Compares whole kilobytes against 5120 using integer division. Example:
                    // 5,242,880 bytes gives 5120 and is saved directly, while 5,243,904 bytes
                    // gives 5121 and goes to overSizedImageList.
                    if (oldLength / 1024 > 1024 * 5) {
                        try {
                            EquipmentImage equipmentImage = new EquipmentImage();
                            equipmentImage.setImageName(ImgName);
                            equipmentImage.setImageUri(picturePath);
                            equipmentImage.setImageFrom("Document");
                            equipmentImage.setCustomFileName(s);
                            overSizedImageList.add(equipmentImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            EquipmentImage equipmentImage = new EquipmentImage();
                            equipmentImage.setImageName(ImgName);
                            equipmentImage.setImageUri(picturePath);
                            equipmentImage.setImageFrom("Document");
                            equipmentImage.setCustomFileName(s);
                            savePhoto(equipmentImage);
                            // Replace state is cleared right after the save, so any later item in
                            // the same pick is added rather than replaced.
                            ImageName = "";
                            ImageUri = "";
                            imageIndex = -1;
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } else {
            // Single-pick path; a null cursor or a null path ends the method before the dialog and
            // before displayImages, so the progress bar shown by the launcher is not hidden in
            // that case.
            Uri selectedImage = Uri.parse(data.getDataString());
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            if (cursor == null)
                return;
            cursor.moveToFirst();
            // The getCount check guards the moveToFirst above, whose return value is not tested.
            String picturePath = cursor.getCount() > 0 && cursor.getColumnIndex(filePathColumn[0]) >= 0 ? cursor.getString(cursor.getColumnIndex(filePathColumn[0])) : null;
            cursor.close();
            if (picturePath == null)
                return;
            File f = new File(picturePath);
            String s = f.getName();
            try {
                if (!binding.etCustomFileName.getText().toString().trim().equals("")) {
                    s = binding.etCustomFileName.getText().toString().trim() + fileExt(f.getAbsolutePath());
                    binding.etCustomFileName.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String ImgName = UUID.randomUUID().toString() + ".jpg";
            if (!ImageName.isEmpty()) {
                s = ImageName;
                ImgName = s;
            }
            long oldLength = f.length();
            // Same 5 MB rule and handling as the multi-pick branch.
            if (oldLength / 1024 > 1024 * 5) {
                try {
                    EquipmentImage equipmentImage = new EquipmentImage();
                    equipmentImage.setImageName(ImgName);
                    equipmentImage.setImageUri(picturePath);
                    equipmentImage.setImageFrom("Document");
                    equipmentImage.setCustomFileName(s);
                    overSizedImageList.add(equipmentImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    EquipmentImage equipmentImage = new EquipmentImage();
                    equipmentImage.setImageName(ImgName);
                    equipmentImage.setImageUri(picturePath);
                    equipmentImage.setImageFrom("Document");
                    equipmentImage.setCustomFileName(s);
                    savePhoto(equipmentImage);
                    ImageName = "";
                    ImageUri = "";
                    imageIndex = -1;
                } catch (Exception e) {
                }
            }
        }
        // Oversized picks are saved only on "Yes"; "No" drops them with nothing written to disk or
        // the database.
        if (overSizedImageList.size() > 0) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setMessage("Maximum allowed file size is 5Mb. Do you want to resize?");
            // On "Yes" every held image goes through the same copy, rotate and compress pipeline
            // as small files. Replace state is cleared only after the loop, so a held replacement
            // still reaches savePhoto in replace mode.
            alertDialog.setPositiveButton("Yes", (dialog, which) -> {
                dialog.dismiss();
                for (EquipmentImage equipmentImage : overSizedImageList) {
                    // In replace mode savePhoto swaps the slot itself after removing the old
                    // record.
                    if (imageIndex == -1) {
                        // savePhoto skips adding an item that imageList already contains, so
                        // adding it here does not cause a duplicate.
                        imageList.add(equipmentImage);
                    }
                    savePhoto(equipmentImage);
                }
                overSizedImageList.clear();
                ImageName = "";
                ImageUri = "";
                imageIndex = -1;
                displayImages();
            });
            alertDialog.setNegativeButton("No", (dialog, which) -> {
                overSizedImageList.clear();
                ImageName = "";
                ImageUri = "";
                imageIndex = -1;
                displayImages();
                dialog.dismiss();
            });
            alertDialog.show();
        } else
            displayImages();
    }

    /**
     * Does a full adapter refresh rather than a per-item update, and hides the progress bar shown
     * by the gallery launcher.
     */
    private void displayImages() {
        adapter.notifyDataSetChanged();
        hideView(binding.progressBar);
    }

    private boolean moveFile(String inputPath, String outputPath, String inputFile) {
        InputStream in = null;
        OutputStream out = null;
        if (inputPath.toString().equals(outputPath.toString())) {
            return true;
        }
        if (new File(outputPath + inputFile).exists())
            return true;
        try {
            if (inputPath.contains(inputFile)) {
                inputPath = inputPath.replace(File.separator + inputFile, "");
            }
            in = new FileInputStream(inputPath + File.separator + inputFile);
            out = new FileOutputStream(outputPath + File.separator + inputFile);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            in.close();
            in = null;
            out.close();
            out = null;
            new File(inputPath + inputFile).delete();
            return true;
        } catch (Exception e) {
            Log.v("Diag_Image_Exception", e.toString());
            e.printStackTrace();
        }
        return true;
    }

    // Copies the file to the output directory under a new name; the source is kept
    private boolean moveFile(String inputPath, String outputPath, String inputFile, String outPutFile) {
        InputStream in = null;
        OutputStream out = null;
        // Directories are compared as strings; when they are equal nothing is copied.
        if (inputPath.toString().equals(outputPath.toString())) {
            return true;
        }
        try {
            in = new FileInputStream(inputPath + File.separator + inputFile);
            // FileOutputStream truncates an existing file, so in replace mode, where outPutFile is
            // the old ImageName, the earlier stored image is overwritten.
            out = new FileOutputStream(outputPath + File.separator + outPutFile);

            byte[] buffer = new byte[1024];
            int read;
            // Copies in 1 KB chunks until read returns -1; every path, including a caught
            // exception, ends by returning true.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            in.close();
            in = null;
            out.close();
            out = null;
            return true;

        } catch (Exception e) {
            e.printStackTrace();    }
        return true;
    }


    /**
     * Shared between both savePhoto methods, deletePhoto and the adapter; a list index is the
     * adapter position, and each entry's ImageID ties it to its database row.
     */
    ArrayList<EquipmentImage> imageList = new ArrayList<>();


    @Override
    public void onClick(View view) {
        int id = view.getId();
    }

    /**
     * Batch variant. When the description field has text, each entry whose ImageUri still contains
     * its CustomFileName is renamed after the description, numbered in order: "Pump.jpg", then
     * "Pump - 1.jpg", "Pump - 2.jpg". It then runs the copy, rotate and compress pipeline and
     * inserts a new row for every entry in imageList, and finally calls dismiss() even if
     * something threw.
     */
    public void savePhoto() {
        try {
            if (!imageList.isEmpty() && !binding.etCustomFileName.getText().toString().trim().equals("")) {
                int count = 0;
                for (int i = 0; i < imageList.size(); i++) {
                    EquipmentImage equipmentImage = imageList.get(i);
                    if (equipmentImage.getImageUri().contains(equipmentImage.getCustomFileName())) {
                        File f = new File(equipmentImage.getImageUri());
                        String s;
                        if (count == 0) {
                            s = binding.etCustomFileName.getText().toString().trim() + fileExt(f.getAbsolutePath());
                        } else {
                            s = binding.etCustomFileName.getText().toString().trim() + " - " + count + fileExt(f.getAbsolutePath());
                        }
                        count = count + 1;
                        if (!s.isEmpty()) {
                            equipmentImage.setCustomFileName(s);
                            // Removing and re-adding at the same index keeps the entry's position
                            // while storing the renamed object.
                            imageList.remove(i);
                            imageList.add(i, equipmentImage);
                        }
                    }
                }
            }
            for (EquipmentImage thisImage : imageList) {
                ContentValues values = new ContentValues();
                File file = new File(thisImage.getImageUri());
                String InputPath = file.getParent();
                String OutPutPath = Utls.getEqpmntImgFilePath(getActivity());
                String InputFile = file.getName();
                String OutPutFile = thisImage.getImageName();
                Log.d("moveFile", InputPath + "\n" + OutPutPath + "\n src file name: " + InputFile + "\n dest file name: " + OutPutFile);
                moveFile(InputPath, OutPutPath, InputFile, OutPutFile);
                Bitmap resizedBitmap = getResizedBitmap(BitmapFactory.decodeFile(OutPutPath + OutPutFile), PHOTO_HEIGHT, PHOTO_WIDTH, OutPutPath + OutPutFile);
                Utls.compressImage(resizedBitmap, OutPutPath, OutPutFile);
                values.put("ImageID", UUID.randomUUID().toString());
                values.put("EquipmentID", EquipmentID);
                values.put("ImageName", thisImage.getImageName());
                values.put("CustomFileName", thisImage.getCustomFileName());
                values.put("ImageSize", 0);
                values.put("TechnicianID", Technician.getInstance(getActivity()).getID());
                values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                values.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                getDataBase().insert("hvac_diag_equipment_image", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismiss();
    }

    /**
     * Pipeline for one image: copy the source into the equipment image directory under ImageName,
     * decode that copy, rotate it by the copy's EXIF tag, hand it to Utls.compressImage under the
     * same name, then insert the row. The copy must come first because the decode and EXIF reads
     * use the destination path.
     */
    public void savePhoto(EquipmentImage thisImage) {
        try {
            ContentValues values = new ContentValues();
            File file = new File(thisImage.getImageUri());
            String InputPath = file.getParent();
            String OutPutPath = Utls.getEqpmntImgFilePath(getActivity());
            String InputFile = file.getName();
            String OutPutFile = thisImage.getImageName();
            Log.d("moveFile", InputPath + "\n" + OutPutPath + "\n src file name: " + InputFile + "\n dest file name: " + OutPutFile);
            moveFile(InputPath, OutPutPath, InputFile, OutPutFile);
            Bitmap resizedBitmap = getResizedBitmap(BitmapFactory.decodeFile(OutPutPath + OutPutFile), PHOTO_HEIGHT, PHOTO_WIDTH, OutPutPath + OutPutFile);
            Utls.compressImage(resizedBitmap, OutPutPath, OutPutFile);
            String ImageId = UUID.randomUUID().toString();
            values.put("ImageID", ImageId);
            values.put("EquipmentID", EquipmentID);
            values.put("ImageName", thisImage.getImageName());
            values.put("CustomFileName", thisImage.getCustomFileName());
            // ImageSize is always stored as 0, and both dates come from separate
            // getCurrentDateTime calls.
            values.put("ImageSize", 0);
            values.put("TechnicianID", Technician.getInstance(getActivity()).getID());
            values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            values.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            getDataBase().insert("hvac_diag_equipment_image", null, values);
            // The ImageID is set on the object only after the insert, so deletePhoto and a later
            // replacement can find this exact row.
            thisImage.setImageID(ImageId);
            if (ImageName.isEmpty()) {
                // The contains check lets the oversized "Yes" path add the item before calling
                // here without ending up with two entries.
                if (!imageList.contains(thisImage))
                    imageList.add(thisImage);
            } else {
                // Replacing an existing photo: drop the old record and put the new one in its place
                getDataBase().delete("hvac_diag_equipment_image", "ImageID=?", new String[]{imageList.get(imageIndex).getImageID()});
                // Requires imageIndex to be a valid position whenever ImageName is non-empty; an
                // out-of-range index throws and is caught below, after the new row was inserted
                // and the old one deleted.
                imageList.remove(imageIndex);
                imageList.add(imageIndex, thisImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a two-item popup in code. Each item stores the row's stored name, URI and position as
     * replace state and then opens the camera or gallery with isFromRetake true, which skips the
     * description check.
     */
    private void retakeOptions(View view, int position, final EquipmentImage equipmentImage) {
        try {
            String imgName = equipmentImage.getImageName();
            String imageUri = equipmentImage.getImageUri();
            view.setFocusable(true);
            final PopupWindow popup = new PopupWindow(requireContext());
            LinearLayout mainLayout = new LinearLayout(requireContext());
            mainLayout.setOrientation(LinearLayout.VERTICAL);
            mainLayout.setPadding(25, 10, 25, 10);
            mainLayout.setBackgroundResource(R.drawable.popup_layout_shade);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mainLayout.setLayoutParams(params);
            // params is the same object already passed to setLayoutParams, so the margins set
            // afterwards still take effect.
            params.setMargins(10, 10, 10, 10);
            LinearLayout.LayoutParams rprms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rprms.topMargin = 5;
            rprms.bottomMargin = 5;
            try {
                TextView retakeCamera = new TextView(requireContext());
                retakeCamera.setTextSize(16);
                retakeCamera.setText("Replace the Photo from Camera");
                retakeCamera.setLayoutParams(rprms);
                retakeCamera.setPadding(2, 5, 2, 5);
                mainLayout.addView(retakeCamera);
                retakeCamera.setOnClickListener(view1 -> {
                    ImageName = imgName;
                    ImageUri = imageUri;
                    imageIndex = position;
                    showCamera(true);
                    popup.dismiss();
                });
                TextView retakeFromGallery = new TextView(requireContext());
                retakeFromGallery.setTextSize(16);
                retakeFromGallery.setText("Replace the Photo from Gallery");
                retakeFromGallery.setPadding(2, 5, 2, 5);
                retakeFromGallery.setLayoutParams(rprms);
                mainLayout.addView(retakeFromGallery);
                retakeFromGallery.setOnClickListener(view1 -> {
                    ImageName = imgName;
                    ImageUri = imageUri;
                    imageIndex = position;
                    showFromGallery(true);
                    popup.dismiss();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            popup.setContentView(mainLayout);
            popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Anchored under the tapped icon and shifted 100 pixels left.
            popup.showAsDropDown(view, -100, 0, Gravity.CENTER);
            popup.setElevation(10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes by the ImageID of the entry at adapterPosition, then removes that entry and
     * refreshes the whole list.
     */
    private void deletePhoto(int adapterPosition, EquipmentImage equipmentImage) {
        try {
            getDataBase().delete("hvac_diag_equipment_image", "ImageID=?", new String[]{imageList.get(adapterPosition).getImageID()});
            imageList.remove(adapterPosition);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads imageList directly, so every change to that list has to be followed by a notify call,
     * as displayImages and deletePhoto do.
     */
    public class RvAdapter extends RecyclerView.Adapter<RvAdapter.MyViewHolder> {
        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemEquipmentPhotoBinding rowBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.item_equipment_photo, parent, false);
            return new MyViewHolder(rowBinding);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            try {
                // The display name falls back to the stored file name when the custom name is
                // empty; any exception while binding is caught, which leaves that row partly
                // bound.
                String cusfilename = imageList.get(holder.getAdapterPosition()).getCustomFileName();
                String name = imageList.get(holder.getAdapterPosition()).getImageName();
                if (cusfilename.isEmpty())
                    cusfilename = name;
                holder.binding.tvImageName.setText(cusfilename);
                File file = new File(imageList.get(holder.getAdapterPosition()).getImageUri());

                // Both listeners call getAdapterPosition when clicked, not when bound, so they act
                // on the row's current position after inserts or removals.
                holder.binding.ivDelete.setOnClickListener(view -> {
                    deletePhoto(holder.getAdapterPosition(), imageList.get(holder.getAdapterPosition()));
                });

                holder.binding.ivRetake.setOnClickListener(view -> {
                    retakeOptions(view, holder.getAdapterPosition(), imageList.get(holder.getAdapterPosition()));
                });
                // A thumbnail is loaded only when the stored path exists on disk.
                if (file.exists()) {
                    try {
                        // Picasso loads off the main thread and centre-crops to 64x64, using the
                        // same placeholder drawable while loading and on error.
                        Picasso.get().load(file).resize(64, 64).
                                centerCrop().placeholder(R.drawable.img_placeholder_eqimage).
                                error(R.drawable.img_placeholder_eqimage).
                                into(holder.binding.ivImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Fall back to decoding a downsampled bitmap directly
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        int scale = 1;
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(file.getPath(), options);
                        int imageHeight = options.outHeight;
                        int imageWidth = options.outWidth;
                        while (imageWidth / scale > 100 || imageHeight / scale > 100) {
                            scale *= 2;
                        }
                        options.inJustDecodeBounds = false;
                        options.inSampleSize = scale;
                        Bitmap bmp = BitmapFactory.decodeFile(file.getPath(), options);
                        // The rotation angle comes from the EXIF of newFile, not of this row's
                        // file, before the 64x64 thumbnail is extracted.
                        holder.binding.ivImage.setImageBitmap(ThumbnailUtils.extractThumbnail(getResizedBitmap(bmp, PHOTO_HEIGHT, PHOTO_WIDTH, newFile.getAbsolutePath()), 64, 64));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // The count follows imageList, so a later notify call is the only thing that brings
            // new entries onto the screen.
            return imageList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            /**
             * Keeps the row binding so onBindViewHolder can reach the name, thumbnail, delete and
             * retake views without calling findViewById.
             */
            ItemEquipmentPhotoBinding binding;

            public MyViewHolder(@NonNull ItemEquipmentPhotoBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}

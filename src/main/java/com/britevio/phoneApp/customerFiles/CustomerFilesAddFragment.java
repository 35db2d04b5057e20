/*
 * Collects photos from the camera or the gallery, each labelled with a custom file name and a
 * description, and shows them in a list. On submit it copies each photo into the app's customer
 * image folder and records it in the hvac_customer_image table. The options popup starts one of
 * two flows, and neither starts until a custom file name is typed. Each result becomes an
 * EquipmentImage appended to imageList, which the RecyclerView adapter reads directly. The camera
 * flow depends on getOutputMediaFile having set newFile and fileUri before launch, because the
 * result callback reads them back, while gallery picks over 5 MB wait in overSizedImageList until
 * the user answers a dialog.
 */
package com.britevio.phoneApp.customerFiles;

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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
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
import com.britevio.p3phoneapp.databinding.FragmentCustomerFilesAddBinding;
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

/**
 * Handles its own submit button through onClick. The adapter is an inner class, so it reads
 * imageList straight from this fragment.
 */
public class CustomerFilesAddFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code sent with the camera permission request. The request is made on the hosting
     * activity, so the grant result goes there.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 1000;
    /**
     * Both launchers are registered in the constructor because AndroidX requires result launchers
     * to be registered before the fragment is created. The click handlers can then launch them
     * later.
     */
    ActivityResultLauncher<Intent> cameraResultLauncher;
    ActivityResultLauncher<Intent> galleryResultLauncher;
    FragmentCustomerFilesAddBinding binding;
    RvAdapter adapter;
    /**
     * Content URI handed to the camera app as its output target. It is set again on each camera
     * launch.
     */
    private Uri fileUri;

    String EquipmentID = "", CustomerID, LocationID, billingLocationID;
    int CustomerPID = 0, LocationPID = 0, IsPrimary = 0;
    /**
     * File the camera writes into, set by getOutputMediaFile. The camera callback reads its
     * absolute path, so it must still be the file of the latest launch when the result arrives.
     */
    private File newFile;
    /**
     * Images shown in the list and written on submit. The adapter indexes this list directly, so
     * each change must be followed by displayImages.
     */
    ArrayList<EquipmentImage> imageList = new ArrayList<>();
    /**
     * Gallery picks larger than 5 MB, held until the user answers the resize dialog. The answer
     * either moves them all into imageList or drops them.
     */
    ArrayList<EquipmentImage> overSizedImageList = new ArrayList<>();

    /**
     * Passed to getResizedBitmap on save and in the list thumbnail fallback.
     */
    public final int PHOTO_WIDTH = 1024;
    public final int PHOTO_HEIGHT = 768;

    public CustomerFilesAddFragment() {
        //defaultconstructor
        cameraResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {

                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    setActivityResultCamera();
                }
            }
        });

        galleryResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {

                // Any failure while reading the picked image is printed and the pick is dropped,
                // leaving the list as it was.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    try {
                        Intent data = result.getData();
                        setActivityResultGallery(data);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Builds the fragment with an empty arguments bundle, so onCreate sets the ID strings to null
     * and the int fields to 0.
     */
    public static CustomerFilesAddFragment newInstance(String param1, String param2) {
        CustomerFilesAddFragment fragment = new CustomerFilesAddFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing string key yields null and a missing int key yields 0, so callers that need a
        // customer must pass these keys.
        if (getArguments() != null) {
            CustomerID = getArguments().getString("CustomerID");
            LocationID = getArguments().getString("LocationID");
            billingLocationID = getArguments().getString("billingLocationID");
            CustomerPID = getArguments().getInt("CustomerPID");
            LocationPID = getArguments().getInt("LocationPID");
            IsPrimary = getArguments().getInt("IsPrimary");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The binding is kept because the handlers read the text fields and the list through it.
        binding = (FragmentCustomerFilesAddBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_customer_files_add, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }


    private void initUI() {

        setTitle("Upload File");
        initBackButton();

        // The option menu view opens the camera/gallery popup anchored to itself.
        initOptionMenu().setOnClickListener(view -> showMainOptions(view));

        binding.btnSubmit.setOnClickListener(this);

        adapter = new RvAdapter();
        binding.rvImageList.setAdapter(adapter);
        binding.rvImageList.setLayoutManager(new LinearLayoutManager(getActivity()));
        InvoiceUtls.setAsterisk(binding.title1);
    }

    /**
     * Builds the popup in code as a vertical LinearLayout with two tappable TextViews. Each one
     * dismisses the popup before starting its flow, so the popup does not stay open behind the
     * camera or picker.
     */
    private void showMainOptions(View v) {
        v.setFocusable(true);
        final PopupWindow pw = new PopupWindow(getActivity());
        LinearLayout parent = new LinearLayout(getActivity());
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setPadding(25, 10, 25, 10);
        parent.setBackgroundResource(R.drawable.popup_layout_shade);

        LinearLayout.LayoutParams params = new
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        parent.setLayoutParams(params);
        params.setMargins(10, 10, 10, 10);
        // This second params object, full width with 5-pixel top and bottom margins, is shared by
        // both TextViews.
        params = new
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = 5;
        params.bottomMargin = 5;

        TextView tv = new TextView(getActivity());
        tv.setTextSize(16);
        tv.setText("Add Photo - From Camera");
        tv.setLayoutParams(params);
        tv.setPadding(2, 5, 2, 5);
        parent.addView(tv);

        tv.setOnClickListener(opv -> {
            pw.dismiss();
            showCamera();
        });

        tv = new TextView(getActivity());
        tv.setTextSize(16);
        tv.setText("Add Photo - From Gallery");
        tv.setPadding(2, 5, 2, 5);
        tv.setLayoutParams(params);
        parent.addView(tv);
        tv.setOnClickListener(opv -> {
            pw.dismiss();
            showFromGallery();
        });

        pw.setContentView(parent);

        pw.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setFocusable(true);
        pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Shown below the anchor view, shifted 100 pixels to the left.
        pw.showAsDropDown(v, -100, 0, Gravity.CENTER);
        pw.setElevation(10);
    }

    private void showCamera() {

        // Without a custom file name nothing is launched and a toast asks for one; showFromGallery
        // applies the same check.
        if (binding.etCustomFileName.getText().toString().trim().equals("")) {
            showToast("Please Enter Custom File Name");
            return;
        }
        // Swaps the single-image view for the list before the new photo arrives.
        showView(binding.rvImageList);
        hideView(binding.ivImage);

        if (checkPermission()) {

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // getOutputMediaFile also sets newFile, which setActivityResultCamera reads later. The
            // camera app writes the full-size photo to this URI, so the result intent carries no
            // image.
            fileUri = FileProvider.getUriForFile(getActivity(), "com.britevio.p3phoneapp.fileprovider", getOutputMediaFile());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

            cameraResultLauncher.launch(intent);

        } else {
            // Without the camera permission, the request is made and the camera is not launched in
            // this call.
            requestPermission();
        }

    }

    private void setActivityResultCamera() {
        try {
            // The URI string ends with the UUID name generated by getOutputMediaFile, so the file
            // name and extension taken here come from that name, such as ".jpg".
            File file = new File(fileUri.toString());

            String tempCustomFileName = "";
            String PhotoDesc = binding.etPhotoDesc.getText().toString().trim();
            tempCustomFileName = file.getName();

            if (!binding.etCustomFileName.getText().toString().trim().equals("")) {
                // For example, a custom name "Roof" and a path ending in "abc.jpg" give
                // "Roof.jpg".
                tempCustomFileName = binding.etCustomFileName.getText().toString().trim() + fileExt(file.getAbsolutePath());

            }
            //clear edit text
            binding.etCustomFileName.setText("");
            binding.etPhotoDesc.setText("");

            // The stored ImageName is a fresh UUID, separate from the camera file's own UUID name.
            // save copies the photo under this name.
            String tmpImageName = UUID.randomUUID().toString() + ".jpg";

            EquipmentImage equipmentImage = new EquipmentImage();
            equipmentImage.setImageName(tmpImageName);
            // ImageUri is the camera output file's plain path, which save and the adapter open as
            // a File.
            equipmentImage.setImageUri(newFile.getAbsolutePath());
            equipmentImage.setCustomFileName(tempCustomFileName);
            equipmentImage.setPhotoDesc(PhotoDesc);

            imageList.add(equipmentImage);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Refreshes the list even when building the entry failed.
        displayImages();

    }

    /**
     * Returns the extension from the last dot, with the dot included and lowercased, or null when
     * there is no dot. It first drops any query text after "?", then cuts anything after a "%" or
     * "/" inside the extension. For example, "/pics/img.JPG?x=1" becomes "/pics/img.JPG", then
     * ".JPG", and returns ".jpg"; "dir.v2/photo" gives ".v2".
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
     * Rotates the whole bitmap by the angle read from the photo's EXIF orientation and returns the
     * new bitmap, with no scaling. A 4000x3000 photo tagged 90 degrees comes back as 3000x4000.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth, String photoPath) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        int degree = getAngleOfRotation(photoPath);
        matrix.postRotate(degree);
        // RECREATE THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(
                bm, 0, 0, width, height, matrix, false);
        return resizedBitmap;
    }


    /**
     * Reads the EXIF orientation tag from the file at photoPath and maps it to degrees. Only the
     * three rotate values give a non-zero angle. Flips, transpose and any value not listed keep
     * the default 0, so mirrored images are left mirrored.
     */
    private int getAngleOfRotation(String photoPath) {

        ExifInterface ei = null;
        try {
            ei = new ExifInterface(photoPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int degree = 0;
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

        switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                degree = 0;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            case ExifInterface.ORIENTATION_UNDEFINED:
                degree = 0;
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                degree = 0;
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                degree = 0;
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                degree = 0;
                break;

        }
        return degree;

    }

    /**
     * Creates a CustomerImages folder under the app-specific external files directory if needed,
     * then picks a random UUID name ending in ".jpg" and records it in newFile. If the folder
     * cannot be created it returns null, and newFile keeps the file from the previous call.
     */
    private File getOutputMediaFile() {

        File mediaStorageDir = new File(getActivity().getExternalFilesDir(null), "CustomerImages");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("Equipment Image", "Oops! Failed create CustomerImages Image directory");
                return null;
            }
        }
        // Create a media file name
        String timeStamp = UUID.randomUUID().toString();
        newFile = new File(mediaStorageDir.getPath() + File.separator + timeStamp + ".jpg");
        return newFile;
    }

    /**
     * True only when the CAMERA runtime permission is already granted.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
    }

    /**
     * No permission check is made here. ACTION_PICK on the external images collection lets the
     * user choose one photo, which comes back through galleryResultLauncher.
     */
    private void showFromGallery() {

        if (binding.etCustomFileName.getText().toString().trim().equals("")) {
            showToast("Please Enter Custom File Name");
            return;
        }
        showView(binding.rvImageList);
        hideView(binding.ivImage);

        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryResultLauncher.launch(galleryIntent);
    }

    /**
     * Turns the picked content URI into a file path through the MediaStore DATA column, then
     * builds an EquipmentImage from it. It returns without adding anything when the query gives no
     * cursor, no rows or no DATA column.
     */
    public void setActivityResultGallery(Intent data) {

        Uri filePathUri = Uri.parse(data.getDataString());

        String[] filePath = {MediaStore.Images.Media.DATA};
        // Get the cursor
        Cursor cursor = getActivity().getContentResolver().query(filePathUri, filePath, null, null, null);
        if (cursor == null)
            return;
        // Move to first row
        cursor.moveToFirst();
        //Get the column index of MediaStore.Images.Media.DATA
        int columnIndex = cursor.getColumnIndex(filePath[0]);
        //Gets the String value in the column
        String imgDecodableString = cursor.getCount() > 0 && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
        cursor.close();
        if (imgDecodableString == null)
            return;

        File file = new File(imgDecodableString);
        // Falls back to the gallery file's own name when no custom name is set. The custom field
        // is cleared only when it was used, while the description is always cleared.
        String tempCustomFileName = file.getName();
        String PhotoDesc = binding.etPhotoDesc.getText().toString().trim();

        try {
            if (!binding.etCustomFileName.getText().toString().trim().equals("")) {
                tempCustomFileName = binding.etCustomFileName.getText().toString().trim() + fileExt(file.getAbsolutePath());
                //clear edit text
                binding.etCustomFileName.setText("");

            }
            //clear edit text

            binding.etPhotoDesc.setText("");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String str = tempCustomFileName;

        String tmpImageName = UUID.randomUUID().toString() + ".jpg";

        // file.length() / 1024 is integer division, so whole kilobytes are compared. A
        // 6,291,456-byte file gives 6144 KB, which is above the 5120 KB limit, so it goes to
        // overSizedImageList; a 5,242,880-byte file gives exactly 5120 and is accepted.
        float sizeKb = file.length() / 1024;

        try {
            if (sizeKb > (5 * 1024)) {

                EquipmentImage equipmentImage = new EquipmentImage();
                equipmentImage.setImageName(tmpImageName);
                // Unlike in the camera flow, ImageUri is the original gallery path; the image is
                // copied into the app folder only on save.
                equipmentImage.setImageUri(imgDecodableString);
                equipmentImage.setCustomFileName(str);
                equipmentImage.setPhotoDesc(PhotoDesc);
                overSizedImageList.add(equipmentImage);
            } else {

                EquipmentImage equipmentImage = new EquipmentImage();
                equipmentImage.setImageName(tmpImageName);
                equipmentImage.setImageUri(imgDecodableString);
                equipmentImage.setCustomFileName(str);
                equipmentImage.setPhotoDesc(PhotoDesc);
                imageList.add(equipmentImage);
            }

        } catch (Exception ex) {

        }

        // When oversized picks are pending, the dialog decides: Yes moves them all into imageList,
        // where save passes them to Utls.compressImage like the others, and No discards them. Both
        // answers refresh the list. With no oversized picks the list is refreshed at once.
        if (overSizedImageList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setMessage("Maximum allowed file size is 5Mb. Do you want to resize?");
            builder.setPositiveButton("Yes", (dialog, which) -> {
                imageList.addAll(overSizedImageList);
                overSizedImageList.clear();
                displayImages();
            });
            builder.setNegativeButton("No", (dialog, which) -> {
                overSizedImageList.clear();
                displayImages();
                dialog.dismiss();
            });

            builder.show();
        } else {
            displayImages();
        }

    }


    /**
     * A full refresh, because the adapter keeps no per-item state. Any change to imageList appears
     * only after this call.
     */
    private void displayImages() {

        adapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View view) {
        // The submit button is the only view registered with this listener.
        if (view.getId() == R.id.btnSubmit) {
            save();
        }
    }

    /**
     * Processes imageList in order. Each image is copied under its generated ImageName, decoded,
     * rotated by its EXIF orientation and handed to Utls.compressImage, then recorded as a new row
     * with a fresh ImageID. The screen is dismissed after the loop even when images were skipped,
     * and imageList is not cleared here.
     */
    private void save() {

        for (EquipmentImage image : imageList) {
            ContentValues values = new ContentValues();
            File file = new File(image.getImageUri());

            String srcFileDir = file.getParent();
            String dstFileDir = Utls.getCustomerImgFilePath(getActivity());
            String srcFileName = file.getName();
            String destFileName = image.getImageName();

            //changes for moving file to new location
            Log.d("moveFile", srcFileDir + "\n" + dstFileDir + "\n src file name: " + srcFileName + "\n dest file name: " + destFileName);
            // The copy is skipped when the source already sits in the destination folder. An image
            // whose copy fails gets no row.
            if (!this.moveFile(srcFileDir, dstFileDir, srcFileName, destFileName))
                continue;

            // Decodes the copy in the destination folder, so the rotation reads that copy's EXIF
            // data, which the byte-for-byte copy keeps.
            Bitmap bitmap = BitmapFactory.decodeFile(dstFileDir + destFileName);
            bitmap = getResizedBitmap(bitmap, PHOTO_HEIGHT, PHOTO_WIDTH, dstFileDir + destFileName);
            Utls.compressImage(bitmap, dstFileDir, destFileName);

            values.put("ImageID", UUID.randomUUID().toString());
            values.put("CustomerID", CustomerID);
            values.put("ImageName", image.getImageName());
            values.put("CustomFileName", image.getCustomFileName());
            values.put("PhotoDesc", image.getPhotoDesc());
            // ImageSize is always written as 0.
            values.put("ImageSize", 0);
            // TechnicianID and UserID both come from the Technician singleton, as its ID and its
            // name.
            values.put("TechnicianID", Technician.getInstance(getActivity()).getID());
            values.put("UserID", Technician.getInstance(getActivity()).getName());
            values.put("LocationID", LocationID);
            // Both dates are set to the current time, so a new row starts with equal created and
            // edited dates.
            values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            values.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            getDataBase().insert("hvac_customer_image", null, values);
        }
        dismiss();
    }

    /**
     * Copies the bytes rather than moving them, so the source file stays where it was. The
     * directories are compared as strings, and equal paths return true with no copy. Data goes
     * through a 1024-byte buffer until read returns nothing more; any exception is printed and
     * gives false.
     */
    private boolean moveFile(String inputPath, String outputPath, String FinputFileName, String FoutputFileName) {
        //changes for moving file to new location
        if (inputPath.toString().equals(outputPath.toString())) {
            return true;
        } else {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(inputPath + File.separator + FinputFileName);
                out = new FileOutputStream(outputPath + File.separator + FoutputFileName);
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                in.close();
                in = null;
                // Closing the output finishes the copy before it is reported as successful and
                // decoded in save.
                out.close();
                out = null;
                return true;
            } catch (Exception e) {

                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Adapter over the fragment's imageList. Each row shows the image's label and a 100x100
     * thumbnail.
     */
    public class RvAdapter extends RecyclerView.Adapter<RvAdapter.MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            ItemEquipmentPhotoBinding binding = (ItemEquipmentPhotoBinding) DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.item_equipment_photo, parent, false);

            return new MyViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            try {
                String imgName = "";
                // Rows are labelled with the custom file name, or with the generated ImageName
                // when the custom name is empty.
                String customFileName = imageList.get(holder.getAdapterPosition()).getCustomFileName();
                String imageName = imageList.get(holder.getAdapterPosition()).getImageName();


                if (customFileName.isEmpty()) {
                    imgName = imageName;
                } else {
                    imgName = customFileName;
                }

                holder.binding.tvImageName.setText(imgName);

                File file = new File(imageList.get(holder.getAdapterPosition()).getImageUri());

                try {
                    // Picasso loads the file, resizes it and center-crops it; the manual decode
                    // below runs only if this call throws.
                    Picasso.get().load(file).resize(100, 100).centerCrop().into(holder.binding.ivImage);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Bitmap ibitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    // The fallback decodes the full file, rotates it by the orientation read from
                    // newFile's path, and cuts a centered 100x100 thumbnail.
                    ibitmap = getResizedBitmap(ibitmap, PHOTO_HEIGHT, PHOTO_WIDTH, newFile.getAbsolutePath());
                    ibitmap = ThumbnailUtils.extractThumbnail(ibitmap, 100, 100);
                    holder.binding.ivImage.setImageBitmap(ibitmap);
                }

            } catch (Exception ex) {
                // Any failure while binding is printed, and the row keeps whatever it last showed.
                ex.printStackTrace();
            }


        }

        @Override
        public int getItemCount() {
            // The row count always follows imageList, so the list must be refreshed after each
            // change to it.
            return imageList.size();
        }

        /**
         * Holds the row binding so onBindViewHolder can reach the row's views without looking them
         * up.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            ItemEquipmentPhotoBinding binding;

            public MyViewHolder(ItemEquipmentPhotoBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }


    }

}

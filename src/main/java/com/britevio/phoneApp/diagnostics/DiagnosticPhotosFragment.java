/*
 * Lets a technician attach photos to a diagnostic report, taken with the camera or picked from the
 * gallery, each with a note and an internal/external flag, and stores them in local database
 * tables. Photos collect in diagnosticUploadMultipleImageDataList, which RvAdapter shows as a
 * horizontal strip of thumbnails. isSelected picks the entry whose note and radio choice the form
 * shows, and the text and radio listeners write edits back into that entry. Camera results reach
 * setActivityResultCamera and gallery results reach setActivityResultGallery; both copy files into
 * the Utls.getDiagFilePath folder with moveFile and finish with displayImages. In edit mode the
 * arguments describe one existing image, and savePhoto updates rows keyed by ImageID instead of
 * inserting new ones.
 */
package com.britevio.phoneApp.diagnostics;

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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.model.structure.DiagnosticUploadMultipleImageData;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentDiagnosticPhotosBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.model.singleton.Technician;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Implements View.OnClickListener only so the submit button can use the fragment as its listener,
 * which init registers.
 */
public class DiagnosticPhotosFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code passed with the camera permission request in requestPermission.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 1000;
    FragmentDiagnosticPhotosBinding binding;
    /**
     * Set by getOutputMediaFile each time the camera is launched. setActivityResultCamera reads it
     * after the camera returns, so it must still be the file whose URI went into EXTRA_OUTPUT.
     */
    private File newFile;
    /**
     * Content URI for newFile that is handed to the camera app; the capture is written there
     * rather than returned in the result Intent.
     */
    private Uri fileUri;
    RvAdapter adapter;
    /**
     * Working set of photos. Its order is the thumbnail order, and isSelected indexes into it.
     */
    private ArrayList<DiagnosticUploadMultipleImageData> diagnosticUploadMultipleImageDataList = new ArrayList<>();
    /**
     * Gallery picks above the 5 MB threshold, held here until the resize dialog is answered. Yes
     * moves them into the main list and No drops them; both answers clear this list.
     */
    private ArrayList<DiagnosticUploadMultipleImageData> overSizedDiagnosticUploadMultipleImageDataList = new ArrayList<>();
    private boolean isEdit = false;
    /**
     * Index of the highlighted thumbnail, starting at 0. Every read is guarded by size > 0 &&
     * isSelected + 1 <= size, which is the same as isSelected < size, so an empty list or a stale
     * index is skipped.
     */
    private int isSelected = 0;

    public final int PHOTO_WIDTH = 1024;
    public final int PHOTO_HEIGHT = 768;

    /**
     * Starts from the "IsImgExternal" argument and is overwritten by the radio listeners.
     * Edit-mode entries copy it.
     */
    Boolean IsImgExternal = false;

    /**
     * Report key from the arguments. savePhoto writes it as ReportID in hvac_diag_image, uses it
     * to find the row in hvac_diag_report and writes it as DiagRepUUID in hvac_diag_image_notes.
     */
    String ReportID = "";

    /**
     * when isEdit(Image)
     */
    String ImageID = "";
    String ImageName = "";
    /**
     * Has no initializer, so it stays null unless onCreate finds arguments. With arguments but no
     * "ImageNotes" key it becomes "".
     */
    String ImageNotes;
    /**
     * Path of the file that setEditData loads when the fragment opens in edit mode.
     */
    String AbsolutePath = "";

    /**
     * Registers both result launchers while the fragment is being constructed, which satisfies the
     * AndroidX rule that registerForActivityResult runs before the fragment is created. The camera
     * callback ignores the returned Intent because the photo was already written to fileUri. Only
     * RESULT_OK triggers processing, so a cancelled capture leaves the prepared file unused.
     */
    public DiagnosticPhotosFragment() {


        cameraResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            setActivityResultCamera();
                        }
                    }
                });

        galleryResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Any exception while handling a gallery result, such as a null Intent, is
                        // printed and swallowed, so nothing is added and the list is not
                        // refreshed.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            // There are no request codes
                            try {
                                Intent data = result.getData();
                                setActivityResultGallery(data);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

    }

    /**
     * param1 and param2 are ignored and the Bundle is empty. onCreate therefore finds non-null
     * arguments, and every field falls back to its default: ReportID "", isEdit false. A caller
     * that needs a report or edit mode must supply its own Bundle with the keys read in onCreate.
     */
    public static DiagnosticPhotosFragment newInstance(String param1, String param2) {
        DiagnosticPhotosFragment fragment = new DiagnosticPhotosFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edit mode needs ImageID, AbsolutePath, ImageNotes and IsImgExternal to describe the
        // existing image. New mode only needs ReportID.
        if (getArguments() != null) {
            ReportID = getArguments().getString("ReportID", "");
            ImageID = getArguments().getString("ImageID", "");
            ImageName = getArguments().getString("ImageName", "");
            IsImgExternal = getArguments().getBoolean("IsImgExternal", false);
            ImageNotes = getArguments().getString("ImageNotes", "");
            AbsolutePath = getArguments().getString("AbsolutePath", "");
            isEdit = getArguments().getBoolean("isEdit", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Every handler below reads binding, so none of them may run before onCreateView has
        // inflated the layout.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_diagnostic_photos, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        init();
    }

    /**
     * The listeners are attached before setEditData and initSelectedImagesChanges run. The setText
     * call in initSelectedImagesChanges therefore fires the watcher, which writes the same note
     * straight back into the selected entry.
     */
    private void init() {
        setTitle("Diagnostic Photo");
        initBackButton();

        initOptionMenu().setOnClickListener(view -> {
            showMainOptions(view);
        });

        binding.btnSubmit.setOnClickListener(this);

        adapter = new RvAdapter();
        binding.rvImageList.setAdapter(adapter);
        binding.rvImageList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));

        binding.etDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Copies the full text into the selected entry after every change, so no separate
                // save step is needed per photo. With an empty list, typed text is kept only in
                // the field.
                if (diagnosticUploadMultipleImageDataList.size() > 0 && isSelected + 1 <= diagnosticUploadMultipleImageDataList.size()) {
                    diagnosticUploadMultipleImageDataList.get(isSelected).setImageNote(editable + "");
                }
            }
        });

        // Only the radio that becomes checked acts (b is true). The unchecked side is ignored, so
        // one change writes the flag once, both to the selected entry and to IsImgExternal.
        binding.internal.setOnCheckedChangeListener((compoundButton, b) -> {
            if (diagnosticUploadMultipleImageDataList.size() > 0 && isSelected + 1 <= diagnosticUploadMultipleImageDataList.size()) {
                if (b) {
                    IsImgExternal = false;
                    diagnosticUploadMultipleImageDataList.get(isSelected).setExternal(false);
                }
            }
        });

        binding.external.setOnCheckedChangeListener((compoundButton, b) -> {
            if (diagnosticUploadMultipleImageDataList.size() > 0 && isSelected + 1 <= diagnosticUploadMultipleImageDataList.size()) {
                if (b) {
                    IsImgExternal = true;
                    diagnosticUploadMultipleImageDataList.get(isSelected).setExternal(true);
                }
            }

        });

        // Edit mode seeds the list with the existing image before the form is filled from it.
        if (isEdit) {
            setEditData();
        }

        initSelectedImagesChanges();
    }

    /**
     * Builds a single entry from the edit arguments. The thumbnail is a 100x100 centre crop that
     * ThumbnailUtils.extractThumbnail takes from the fully decoded file.
     */
    private void setEditData() {
        showView(binding.rvImageList);
        hideView(binding.ivImage);

        File file = new File(AbsolutePath);

        DiagnosticUploadMultipleImageData diagnosticUploadMultipleImageData = new DiagnosticUploadMultipleImageData();

        diagnosticUploadMultipleImageData.setFileName(file.getName());
        diagnosticUploadMultipleImageData.setFilePath(AbsolutePath);
        diagnosticUploadMultipleImageData.setImageNote(ImageNotes);
        diagnosticUploadMultipleImageData.setExternal(IsImgExternal);
        diagnosticUploadMultipleImageData.setThumpnail(ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file.getAbsolutePath()), 100, 100));

        diagnosticUploadMultipleImageDataList.add(diagnosticUploadMultipleImageData);
        adapter.notifyDataSetChanged();
    }

    /**
     * Loads the selected entry's note into the text field and places the cursor at its end. It
     * only ever checks the internal radio; for an external entry the radio group is left as it
     * was.
     */
    private void initSelectedImagesChanges() {
        if (diagnosticUploadMultipleImageDataList.size() > 0 && isSelected + 1 <= diagnosticUploadMultipleImageDataList.size()) {
            binding.etDescription.setText(diagnosticUploadMultipleImageDataList.get(isSelected).getImageNote());
            // getImageNote must not be null here. The entries built in this class set it either to
            // "" or to ImageNotes.
            binding.etDescription.setSelection(diagnosticUploadMultipleImageDataList.get(isSelected).getImageNote().length());
            if (!diagnosticUploadMultipleImageDataList.get(isSelected).getExternal()) {
                binding.rbType.check(com.britevio.p3phoneapp.R.id.internal);
            }
        }
    }

    /**
     * Builds the add-photo menu in code: a vertical layout with two text options, each of which
     * dismisses the popup before starting its flow.
     */
    private void showMainOptions(View view) {
        view.setFocusable(true);
        PopupWindow popupWindow = new PopupWindow(getActivity());
        LinearLayout actionsLayout = new LinearLayout(getActivity());
        actionsLayout.setOrientation(LinearLayout.VERTICAL);
        actionsLayout.setPadding(25, 10, 25, 10);
        actionsLayout.setBackgroundResource(R.drawable.popup_layout_shade);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        actionsLayout.setLayoutParams(layoutParams);
        layoutParams.setMargins(10, 10, 10, 10);

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.topMargin = 5;
        layoutParams2.bottomMargin = 5;

        TextView takePhotoOption = new TextView(getActivity());
        takePhotoOption.setTextSize(16);
        takePhotoOption.setText("Add Photo - From Camera");
        takePhotoOption.setLayoutParams(layoutParams2);
        takePhotoOption.setPadding(2, 5, 2, 5);
        actionsLayout.addView(takePhotoOption);
        takePhotoOption.setOnClickListener(v -> {
            popupWindow.dismiss();
            showCamera();
        });

        TextView addPhotoFromGalleryOption = new TextView(getActivity());
        addPhotoFromGalleryOption.setTextSize(16);
        addPhotoFromGalleryOption.setText("Add Photo - From Gallery");
        addPhotoFromGalleryOption.setPadding(2, 5, 2, 5);
        addPhotoFromGalleryOption.setLayoutParams(layoutParams2);
        actionsLayout.addView(addPhotoFromGalleryOption);
        addPhotoFromGalleryOption.setOnClickListener(v -> {
            popupWindow.dismiss();
            showFromGallery();
        });


        popupWindow.setContentView(actionsLayout);
        popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        ColorDrawable backgroundFilter = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(backgroundFilter);
        // The -100 x offset shifts the menu to the left of the options anchor.
        popupWindow.showAsDropDown(view, -100, 0, Gravity.CENTER);
        popupWindow.setElevation(10);
    }

    /**
     * Shows the thumbnail strip in place of the single image view. If the camera permission is
     * missing, it only requests it and does not launch the camera.
     */
    private void showCamera() {
        showView(binding.rvImageList);
        hideView(binding.ivImage);

        if (checkPermission()) {

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // getOutputMediaFile sets newFile as a side effect. The authority string must match a
            // FileProvider declared in the manifest, or getUriForFile throws.
            fileUri = FileProvider.getUriForFile(getActivity(), "com.britevio.p3phoneapp.fileprovider", getOutputMediaFile());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

            cameraResultLauncher.launch(intent);
        } else {
            requestPermission();
        }
    }

    ActivityResultLauncher<Intent> cameraResultLauncher, galleryResultLauncher;

    /**
     * Moves the capture from the app's Diagnostic folder into the Utls.getDiagFilePath folder. It
     * then decodes it there, rotates it upright from its EXIF tag and hands the result to
     * Utls.compressImage under the same directory and name. Paths built as toDirNew + fileNameNew
     * assume the directory string ends with a separator.
     */
    private void setActivityResultCamera() {
        try {

            File simpleImageFileNew = new File(newFile.getAbsolutePath());
            String fromDirNew = simpleImageFileNew.getParent();

            String toDirNew = Utls.getDiagFilePath(getActivity());
            String fileNameNew = simpleImageFileNew.getName();

            // moveFile returns at once when fromDirNew and toDirNew are the same string, so a
            // capture already in the target folder is left in place.
            boolean moveFileResult = moveFile(fromDirNew, toDirNew, fileNameNew);

            Bitmap camBitmapNew = BitmapFactory.decodeFile(toDirNew + fileNameNew);

            Utls.compressImage(getResizedBitmap(camBitmapNew, PHOTO_HEIGHT, PHOTO_WIDTH, toDirNew + fileNameNew), toDirNew, fileNameNew);

            // In edit mode the capture replaces the single entry and keeps the old note and flag.
            // In new mode it is appended with an empty note and marked external.
            if (isEdit) {

                diagnosticUploadMultipleImageDataList.clear();

                DiagnosticUploadMultipleImageData diagnosticUploadMultipleImageData = new DiagnosticUploadMultipleImageData();

                diagnosticUploadMultipleImageData.setFileName(simpleImageFileNew.getName());
                diagnosticUploadMultipleImageData.setFilePath(simpleImageFileNew.getAbsolutePath());
                diagnosticUploadMultipleImageData.setImageNote(ImageNotes);
                diagnosticUploadMultipleImageData.setExternal(IsImgExternal);
                diagnosticUploadMultipleImageData.setThumpnail(ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(toDirNew + fileNameNew), 100, 100));

                diagnosticUploadMultipleImageDataList.add(diagnosticUploadMultipleImageData);

            } else {
                DiagnosticUploadMultipleImageData diagnosticUploadMultipleImageData = new DiagnosticUploadMultipleImageData();

                diagnosticUploadMultipleImageData.setFileName(simpleImageFileNew.getName());
                diagnosticUploadMultipleImageData.setFilePath(newFile.getAbsolutePath());
                diagnosticUploadMultipleImageData.setImageNote("");
                diagnosticUploadMultipleImageData.setExternal(true);
                diagnosticUploadMultipleImageData.setThumpnail(ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(toDirNew + fileNameNew), 100, 100));

                diagnosticUploadMultipleImageDataList.add(diagnosticUploadMultipleImageData);
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        displayImages();
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees: ROTATE_90, ROTATE_180 and ROTATE_270
     * give 90, 180 and 270. Any other value, including normal, flipped or undefined, gives 0.
     */
    private int getAngleOfRotation(String photoPath) {
        ExifInterface ei = null;
        try {
            ei = new ExifInterface(photoPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED);
        int rotationAngle = 0;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotationAngle = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotationAngle = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotationAngle = 270;
                break;
        }
        return rotationAngle;
    }

    /**
     * Returns a copy of bm rotated by the EXIF angle at its original pixel size. For example, a
     * 4000x3000 bitmap tagged ROTATE_90 comes back as 3000x4000. With an angle of 0 the matrix is
     * the identity.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int maxHeight, int maxWidth, String path) {
        int width = bm.getWidth();
        int height = bm.getHeight();

        Matrix matrix = new Matrix();

        matrix.postRotate(getAngleOfRotation(path));
        // RECREATE THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);

        return resizedBitmap;
    }

    /**
     * Returns a new file under the app-specific external files directory in a "Diagnostic"
     * subfolder, named with a random UUID plus ".jpg". If the folder cannot be created it returns
     * null and newFile keeps its previous value.
     */
    private File getOutputMediaFile() {

        File mediaStorageDir = new File(getActivity().getExternalFilesDir(null), "Diagnostic");

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("Diagnostic Image", "Oops! Failed create Diagnostic Image directory");
                return null;
            }
        }

        String timeStamp = UUID.randomUUID().toString();

        newFile = new File(mediaStorageDir.getPath() + File.separator
                + timeStamp + ".jpg");

        return newFile;
    }

    /**
     * True only when the CAMERA permission is already granted.
     */
    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(getActivity(), new String[]{
                Manifest.permission.CAMERA
        }, CAMERA_PERMISSION_REQUEST_CODE);
    }

    /**
     * A non-static inner class, so it reads the fragment's list and isSelected directly, and any
     * change to them needs a notify call to show.
     */
    public class RvAdapter extends RecyclerView.Adapter<RvAdapter.MyViewHolder> {

        @Override
        public RvAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.diagnostic_add_multiple_image_list_item, parent, false);
            return new RvAdapter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RvAdapter.MyViewHolder holder, final int position) {

            // Uses getAdapterPosition rather than the position parameter, so the click handler
            // below reads the holder's current position instead of a value captured at bind time.
            holder.imageView.setImageBitmap(diagnosticUploadMultipleImageDataList.get(holder.getAdapterPosition()).getThumpnail());

            // The highlight comes from the frame's selected state, which its background can style.
            if (isSelected == holder.getAdapterPosition()) {
                holder.frame.setSelected(true);
            } else {
                holder.frame.setSelected(false);
            }

            holder.frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // isSelected is updated before setData. When setData's setText fires the text
                    // watcher, the watcher therefore writes into the newly selected entry and not
                    // the previous one.
                    isSelected = holder.getAdapterPosition();

                    setData(isSelected);

                    // Rebinds every item so the old highlight clears and the new one shows.
                    notifyDataSetChanged();
                }
            });

        }

        @Override
        public int getItemCount() {
            return diagnosticUploadMultipleImageDataList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public ImageView imageView;
            public ConstraintLayout frame;

            public MyViewHolder(View v) {
                super(v);
                imageView = v.findViewById(R.id.imageView17);
                frame = v.findViewById(R.id.frame);
            }
        }
    }

    /**
     * Opens a picker over external images. Multiple selection is requested only outside edit mode;
     * the extra key is the value of Intent.EXTRA_ALLOW_MULTIPLE.
     */
    private void showFromGallery() {
        showView(binding.rvImageList);
        hideView(binding.ivImage);

        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (!isEdit) {
            gallery.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
        }

        galleryResultLauncher.launch(gallery);
    }

    /**
     * Resolves each picked URI to a file path through the MediaStore DATA column and sorts the
     * files by size. Accepted files go into the main list, and those over 5 MB go into the
     * oversized list, which triggers the resize dialog. In the multi-pick branch the files are not
     * copied here; savePhoto moves them later.
     */
    public void setActivityResultGallery(Intent data) {

        String[] filePathColumn = {MediaStore.Images.Media.DATA};

        // The ClipData branch handles multi-selection, and only outside edit mode. Every other
        // result, including edit mode, goes through the single-URI branch.
        if (data.getClipData() != null && !isEdit) {
            data.getClipData();
            int count = data.getClipData().getItemCount();

            for (int i = 0; i < count; i++) {

                Uri imageUrisingle = data.getClipData().getItemAt(i).getUri();

                Cursor cursor = getActivity().getContentResolver().query(imageUrisingle, filePathColumn, null, null, null);
                // Rows whose DATA column is missing or null are skipped without a message.
                if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(filePathColumn[0]) >= 0 && !cursor.isNull(cursor.getColumnIndex(filePathColumn[0]))) {
                    int columnIndexData = cursor.getColumnIndex(filePathColumn[0]);
                    String absoluteFilePathGallery = cursor.getString(columnIndexData);
                    cursor.close();

                    File simpleImageFile = new File(absoluteFilePathGallery);

                    // Integer division happens before the float conversion, so sizes round down to
                    // whole KB. The limit is 5120 KB: 5,243,903 bytes gives 5120 and is accepted,
                    // while 6,000,000 bytes gives 5859 and is held as oversized.
                    float fileSizethenInKb = (simpleImageFile.length() / 1024); //Size in KB

                    //check file size > 5Mb then give an alert to compress/resize
                    if (fileSizethenInKb > (1024 * 5)) {

                        DiagnosticUploadMultipleImageData diagnosticUploadMultipleImageData = new DiagnosticUploadMultipleImageData();

                        diagnosticUploadMultipleImageData.setFileName(simpleImageFile.getName());
                        diagnosticUploadMultipleImageData.setFilePath(absoluteFilePathGallery);
                        diagnosticUploadMultipleImageData.setImageNote("");
                        diagnosticUploadMultipleImageData.setExternal(true);
                        diagnosticUploadMultipleImageData.setThumpnail(ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(simpleImageFile.getAbsolutePath()), 100, 100));

                        overSizedDiagnosticUploadMultipleImageDataList.add(diagnosticUploadMultipleImageData);

                    } else {

                        DiagnosticUploadMultipleImageData diagnosticUploadMultipleImageData = new DiagnosticUploadMultipleImageData();

                        diagnosticUploadMultipleImageData.setFileName(simpleImageFile.getName());
                        diagnosticUploadMultipleImageData.setFilePath(absoluteFilePathGallery);
                        diagnosticUploadMultipleImageData.setImageNote("");
                        diagnosticUploadMultipleImageData.setExternal(true);
                        diagnosticUploadMultipleImageData.setThumpnail(ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(simpleImageFile.getAbsolutePath()), 100, 100));

                        diagnosticUploadMultipleImageDataList.add(diagnosticUploadMultipleImageData);

                    }
                }
            }
        } else {
            // A null Intent makes this throw, and the launcher callback catches the exception.
            Uri selectedImage = Uri.parse(data.getDataString());
            String[] filePathColumn2 = {MediaStore.Images.Media.DATA};

            Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn2, null, null, null);
            // Both early returns skip displayImages, so nothing changes on screen.
            if (cursor == null)
                return;
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn2[0]);
            String filePath = cursor.getCount() > 0 && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
            cursor.close();
            if (filePath == null)
                return;

            File simpleImageFileSingle = new File(filePath);

            float fileSizethenInKb = (simpleImageFileSingle.length() / 1024); //Size in KB

            // Oversized single picks keep ImageNotes and IsImgExternal in either mode and wait for
            // the dialog below.
            if (fileSizethenInKb > (1024 * 5)) {
                DiagnosticUploadMultipleImageData diagnosticUploadMultipleImageData = new DiagnosticUploadMultipleImageData();

                diagnosticUploadMultipleImageData.setFileName(simpleImageFileSingle.getName());
                diagnosticUploadMultipleImageData.setFilePath(filePath);
                diagnosticUploadMultipleImageData.setImageNote(ImageNotes);
                diagnosticUploadMultipleImageData.setExternal(IsImgExternal);
                diagnosticUploadMultipleImageData.setThumpnail(ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(simpleImageFileSingle.getAbsolutePath()), 100, 100));

                overSizedDiagnosticUploadMultipleImageDataList.add(diagnosticUploadMultipleImageData);

            } else {

                // This is the full file path, not a directory. moveFile strips "/" plus the file
                // name from it to get the source folder.
                String fromDirSingle = simpleImageFileSingle.getPath();

                String toDirSingle = Utls.getDiagFilePath(getActivity());
                String fileNameSingle = simpleImageFileSingle.getName();

                // After the copy, the file is decoded from the target folder and passed to
                // Utls.compressImage under the same name there. The entry still records the
                // original gallery path.
                boolean moveFileResult = moveFile(fromDirSingle, toDirSingle, fileNameSingle);

                Bitmap selectedImageBitmap = BitmapFactory.decodeFile(toDirSingle + fileNameSingle);
                Utls.compressImage(selectedImageBitmap, toDirSingle, fileNameSingle);

                if (isEdit) {
                    diagnosticUploadMultipleImageDataList.clear();

                    DiagnosticUploadMultipleImageData diagnosticUploadMultipleImageData = new DiagnosticUploadMultipleImageData();

                    diagnosticUploadMultipleImageData.setFileName(simpleImageFileSingle.getName());
                    diagnosticUploadMultipleImageData.setFilePath(filePath);
                    diagnosticUploadMultipleImageData.setImageNote(ImageNotes);
                    diagnosticUploadMultipleImageData.setExternal(IsImgExternal);
                    diagnosticUploadMultipleImageData.setThumpnail(ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(simpleImageFileSingle.getAbsolutePath()), 100, 100));

                    diagnosticUploadMultipleImageDataList.add(diagnosticUploadMultipleImageData);

                } else {
                    DiagnosticUploadMultipleImageData diagnosticUploadMultipleImageData = new DiagnosticUploadMultipleImageData();

                    diagnosticUploadMultipleImageData.setFileName(simpleImageFileSingle.getName());
                    diagnosticUploadMultipleImageData.setFilePath(filePath);
                    diagnosticUploadMultipleImageData.setImageNote("");
                    diagnosticUploadMultipleImageData.setExternal(true);
                    diagnosticUploadMultipleImageData.setThumpnail(ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(simpleImageFileSingle.getAbsolutePath()), 100, 100));

                    diagnosticUploadMultipleImageDataList.add(diagnosticUploadMultipleImageData);
                }
            }
        }

        // The dialog shows only when at least one file exceeded the limit. Otherwise the list
        // refreshes immediately.
        if (overSizedDiagnosticUploadMultipleImageDataList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Maximum allowed file size is 5Mb. Do you want to resize?");
            builder.setPositiveButton("Yes", (dialog, which) -> {

                for (DiagnosticUploadMultipleImageData overSizedImageData : overSizedDiagnosticUploadMultipleImageDataList) {
                    // Each oversized file is copied into the diagnostic folder and compressed
                    // there, while its entry keeps the gallery path.
                    String toDirOverSized = Utls.getDiagFilePath(getActivity());
                    String fileNameOverSized = overSizedImageData.getFileName();

                    moveFile(overSizedImageData.getFilePath(), toDirOverSized, fileNameOverSized);

                    Bitmap overSizedBitmap = BitmapFactory.decodeFile(toDirOverSized + fileNameOverSized);
                    Utls.compressImage(overSizedBitmap, toDirOverSized, fileNameOverSized);
                }

                // Oversized entries are appended after the accepted ones, so they appear at the
                // end of the strip.
                diagnosticUploadMultipleImageDataList.addAll(overSizedDiagnosticUploadMultipleImageDataList);

                overSizedDiagnosticUploadMultipleImageDataList.clear();

                displayImages();

            });
            builder.setNegativeButton("No", (dialog, which) -> {

                overSizedDiagnosticUploadMultipleImageDataList.clear();

                displayImages();

                dialog.dismiss();

            });
            builder.show();
        } else {
            displayImages();
        }
    }

    /**
     * Refreshes the thumbnails first, then reloads the text and radio state from the selected
     * entry.
     */
    private void displayImages() {
        adapter.notifyDataSetChanged();

        initSelectedImagesChanges();
    }

    /**
     * Copies inputPath/fileName to outputPath/fileName in 1 KB chunks. It returns true on every
     * path, including after an exception, so callers get no success information from it.
     */
    private boolean moveFile(String inputPath, String outputPath, String fileName) {
        //if same path then dont copy just return true status only
        String soucePath = inputPath.toString();
        String targetPath = outputPath.toString();

        // Paths are compared as plain strings, so the same folder written with and without a
        // trailing separator counts as different.
        if (soucePath.toString().equals(targetPath.toString())) {
            return true;
        }

        // Nothing to do if the destination file already exists
        String targetFileName = outputPath + fileName;
        // outputPath + fileName with no separator names the target only when outputPath already
        // ends with one, for example "/x/Diag/" + "a.jpg".
        File file = new File(targetFileName);

        if (file.exists( )) {
            return true;
        }

        // Strip the file name from the source path so only the directory remains
        if (inputPath.contains(fileName)) {
            // Example: with inputPath "/s/Pictures/a.jpg" and fileName "a.jpg", this becomes
            // "/s/Pictures". Every occurrence of "/a.jpg" is removed.
            String pdfOldNEW = File.separator + fileName;
            inputPath = inputPath.replace(pdfOldNEW, "");
        }

        InputStream in = null;
        OutputStream out = null;

        try {

            in = new FileInputStream(inputPath + File.separator + fileName);
            out = new FileOutputStream(outputPath + File.separator + fileName);

            byte[] buffer = new byte[1024];
            int read;
            // Stops when read returns -1 at end of file; with a non-empty buffer, FileInputStream
            // does not return 0 before then.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            in.close();
            in = null;

            out.close();
            out = null;

            // delete the original file
            new File(inputPath + fileName).delete();


        } catch (Exception e) {
            // Failures are logged under this tag and swallowed; the method still returns true
            // below.
            Log.v("Diag_Image_Exception", e.toString());
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Only the submit button is routed here; the other views have their own listeners.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit) {
            savePhoto();
        }
    }

    /**
     * Uses one timestamp for every row written in this call. For each entry it moves the file into
     * the diagnostic folder, writes or updates its image row, updates the report's EditedDate and
     * writes its note row. It then calls dismiss once all entries are handled.
     */
    public void savePhoto() {
        String currentDateTime = InvoiceUtls.getCurrentDateTime();

        for (DiagnosticUploadMultipleImageData UploadMultipleImageData : diagnosticUploadMultipleImageDataList) {

            // getFilePath must not be null; every entry built in this class sets it.
            File simpleImageFile = new File(UploadMultipleImageData.getFilePath());

            String destFolderPhoto = Utls.getDiagFilePath(getActivity());

            boolean moveFileResult = moveFile(simpleImageFile.getPath(), destFolderPhoto, simpleImageFile.getName());

            ContentValues contentValues = new ContentValues();
            contentValues.put("ReportID", ReportID);
            contentValues.put("ImageName", UploadMultipleImageData.getFileName());
            contentValues.put("ImageSize", 0); //@TODO size of the image needs to set here
            contentValues.put("TechnicianID", Technician.getInstance(getActivity()).getID());
            contentValues.put("WebSynchFlag", 0);
            contentValues.put("EditedDate", currentDateTime);

            // New mode generates a fresh UUID for each entry and stores it in ImageID. The note
            // insert below then links to the image row just written.
            if (!isEdit) {
                if (UploadMultipleImageData.getExternal())
                    contentValues.put("IsImgExternal", 1);
                else
                    contentValues.put("IsImgExternal", 0);

                ImageID = UUID.randomUUID().toString();

                // set initial entry
                contentValues.put("ImageID", ImageID);
                contentValues.put("CreatedDate", currentDateTime);
                getDataBase().insert("hvac_diag_image", null, contentValues);

            } else {
                // Edit mode takes the flag from the radio button's current state rather than from
                // the entry, and updates the row matching the ImageID argument.
                contentValues.put("IsImgExternal", binding.external.isChecked());
                getDataBase().update("hvac_diag_image", contentValues, "ImageID=?", new String[]{ImageID});
            }

            ContentValues contentValuesReport = new ContentValues();
            contentValuesReport.put("EditedDate", currentDateTime);
            // The report row is updated once per entry, always with the same timestamp.
            getDataBase().update("hvac_diag_report", contentValuesReport, "ReportID=?", new String[]{ReportID});

            //Initialize Submit Note in "hvac_diag_image_notes"
            if (!isEdit) {
                // In new mode a note row is created only for a non-empty note; getImageNote must
                // not be null here.
                if (!UploadMultipleImageData.getImageNote().isEmpty()) {
                    ContentValues imageNoteCV = new ContentValues();
                    imageNoteCV.put("ImgNotePID", "");
                    imageNoteCV.put("DiagRepPID", 0);
                    imageNoteCV.put("DiagRepUUID", ReportID);
                    imageNoteCV.put("ImageRepPID", 0);
                    imageNoteCV.put("ImageRepUUID", ImageID);
                    imageNoteCV.put("ImageNotes", UploadMultipleImageData.getImageNote());
                    imageNoteCV.put("EditedDate", currentDateTime);
                    imageNoteCV.put("ImgNoteUUID", UUID.randomUUID().toString());
                    imageNoteCV.put("CreatedDate", currentDateTime);
                    getDataBase().insert("hvac_diag_image_notes", null, imageNoteCV);
                }
            } else {
                // Edit mode takes the note from the text field and updates any note rows for this
                // image. If none matched and the text is not empty, it inserts one. Example: an
                // image with no note where the user types "leak" gets 0 updated rows, so a new row
                // is inserted; cleared text with no existing row inserts nothing.
                ContentValues imageNoteCV = new ContentValues();
                imageNoteCV.put("ImgNotePID", "");
                imageNoteCV.put("DiagRepPID", 0);
                imageNoteCV.put("DiagRepUUID", ReportID);
                imageNoteCV.put("ImageRepPID", 0);
                imageNoteCV.put("ImageRepUUID", ImageID);
                imageNoteCV.put("EditedDate", currentDateTime);
                imageNoteCV.put("ImageNotes", binding.etDescription.getText().toString());

                int updatedRow = getDataBase().update("hvac_diag_image_notes", imageNoteCV, "ImageRepUUID = ?", new String[]{ImageID});
                if (updatedRow == 0 && !binding.etDescription.getText().toString().isEmpty()) {
                    imageNoteCV.put("ImgNoteUUID", UUID.randomUUID().toString());
                    imageNoteCV.put("CreatedDate", currentDateTime);
                    getDataBase().insert("hvac_diag_image_notes", null, imageNoteCV);
                }
            }


        }


        dismiss();

    }

    /**
     * Loads the entry at position into the form. clearCheck runs first so that the following check
     * fires the listener for the chosen radio even if it was already selected. That listener
     * writes the same flag back into the entry, because isSelected already points at it, and also
     * updates IsImgExternal.
     */
    public void setData(int position) {
        binding.etDescription.setText(diagnosticUploadMultipleImageDataList.get(position).getImageNote());
        binding.etDescription.setSelection(diagnosticUploadMultipleImageDataList.get(position).getImageNote().length());
        binding.rbType.clearCheck();
        if (diagnosticUploadMultipleImageDataList.get(position).getExternal()) {
            binding.rbType.check(R.id.external);
        } else {
            binding.rbType.check(R.id.internal);
        }
    }
}

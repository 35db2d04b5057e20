/*
 * Shows a five-column grid of thumbnails for image files in one of five app folders, chosen by the
 * int "type" extra and filtered to files whose modification time lies strictly between the
 * "startDate" and "endDate" extras. onCreate reads the extras, initUI sets the header, and
 * getImage fills imageList and the filePath field, which later delete and export calls put in
 * front of file names. Tapping the Select button switches onItemClick from opening one image in
 * PhotoViewShareDeleteDialog to toggling names in selectedImageList. Delete removes the selected
 * files and reloads the grid from disk, while export copies them under the external files
 * directory and shares the copies through a FileProvider.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.model.structure.GalleryImageModel;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.TabUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.photo.PhotoViewShareDeleteDialog;
import com.britevio.view.adapter.PhotoGalleryRVAdapter.MyRecyclerViewAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import org.apache.commons.io.FileUtils;

public class PhotoGalleryImagesActivity extends Activity implements MyRecyclerViewAdapter.ItemClickListener, View.OnClickListener {
    RecyclerView rvImages;
    TextView tvHeader;
    Button btnSelect;
    RelativeLayout relativeLayout3;
    LinearLayout llDelete, llExport, ll_back;
    MyRecyclerViewAdapter adapter;
    int type;
    /**
     * Values of the "type" extra; each one picks a header in initUI, a source folder in getImage
     * and a copy folder in getTempFilePath, and for any other value none of those branches runs.
     */
    final int diagnosticImage = 1;
    final int equipmentImage = 2;
    final int customerImage = 3;
    final int invoiceSignature = 4;
    final int diagnosticSignature = 5;

    /**
     * Exclusive bounds compared with File.lastModified, so they must be milliseconds since the
     * epoch.
     */
    long startDateTimeStamp, endDateTimeStamp;

    ArrayList<GalleryImageModel> imageList;
    /**
     * Holds file names only, without the folder; delete and export join each one to filePath.
     */
    ArrayList<String> selectedImageList;
    boolean isSelectionEnabled;

    /**
     * Source folder set by getImage; delete and export rely on it, so getImage must have run
     * before them, as it does in onCreate.
     */
    String filePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery_images);

        // Missing extras default to diagnostic photos with both bounds 0; then no file passes the
        // strict check in getImage, since nothing is both below 0 and above 0, and the grid is
        // empty.
        type = getIntent().getIntExtra("type", diagnosticImage);
        startDateTimeStamp = getIntent().getLongExtra("startDate", 0l);
        endDateTimeStamp = getIntent().getLongExtra("endDate", 0l);
        initUI();

        imageList = new ArrayList<>();
        selectedImageList = new ArrayList<>();
        int numberOfColumns = 5;
        rvImages.setLayoutManager(new GridLayoutManager(this, numberOfColumns));

        // The first adapter wraps the list getImage returns; after a delete, a new list and a new
        // adapter replace both.
        imageList = getImage(startDateTimeStamp, endDateTimeStamp);
        adapter = new MyRecyclerViewAdapter(this, imageList);
        adapter.setClickListener(this);
        rvImages.setAdapter(adapter);

    }

    private void initUI() {

        TabUtls utls = new TabUtls(this);
        utls.setGradient(0xff7f7f7f, 0xff3f3f3f);
        utls.setTabs(R.id.welcome_tab8);
        utls.setDrawer1(false);

        rvImages = findViewById(R.id.rvImages);
        btnSelect = findViewById(R.id.btnSelect);
        btnSelect.setTag("select");
        btnSelect.setOnClickListener(this);

        llDelete = findViewById(R.id.llDelete);
        llDelete.setOnClickListener(this);

        llExport = findViewById(R.id.llExport);
        llExport.setOnClickListener(this);

        relativeLayout3 = findViewById(R.id.relativeLayout3);

        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);

        tvHeader = findViewById(R.id.tvHeader);

        if (type == diagnosticImage) {
            tvHeader.setText("Diagnostic Photos");
        } else if (type == equipmentImage) {
            tvHeader.setText("Equipment Photos");
        } else if (type == customerImage) {
            tvHeader.setText("Customer Files");
        } else if (type == invoiceSignature) {
            tvHeader.setText("Invoice Signature");
        } else if (type == diagnosticSignature) {
            tvHeader.setText("Diagnostic Signature");
        }
    }

    /**
     * Runs on the calling thread and decodes every matching file in full before shrinking it, so
     * its cost grows with the number and size of files.
     */
    ArrayList<GalleryImageModel> getImage(long startDate, long endDate) {
        ArrayList<GalleryImageModel> imgLst = new ArrayList<>();
        if (type == diagnosticImage) {
            filePath = Utls.getDiagFilePath(this);
        } else if (type == equipmentImage) {
            filePath = Utls.getEqpmntImgFilePath(this);
        } else if (type == customerImage) {
            filePath = Utls.getCustomerImgFilePath(this);
        } else if (type == invoiceSignature) {
            filePath = InvoiceUtls.getInvoiceFilePath(this);
        } else if (type == diagnosticSignature) {
            filePath = Utls.getDiagSignaturePath(this);
        }

        // listFiles returns null when the folder is missing or is not a directory, which gives an
        // empty list instead of an exception.
        File allFiles[] = new File(filePath).listFiles();
        if (allFiles == null)
            return imgLst;

        // Oldest file first, so grid positions follow ascending modification time.
        Arrays.sort(allFiles, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                return Long.compare(o1.lastModified(), o2.lastModified());
            }
        });

        for (File file : allFiles) {
            long lastModified = file.lastModified();
            // Both bounds are exclusive: with startDate 1000 and endDate 2000, files stamped 1000
            // or 2000 are skipped and one stamped 1500 is kept.
            if (lastModified < endDate && lastModified > startDate) {
                Bitmap imageBitmap = null;

                // The whole image is decoded, then ThumbnailUtils scales and centre-crops it to 64
                // by 64 pixels for the grid cell.
                imageBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                Bitmap bitmap = ThumbnailUtils.extractThumbnail(imageBitmap, 64, 64);
                GalleryImageModel imgModel = new GalleryImageModel();
                imgModel.setBitmap(bitmap);
                imgModel.setImageName(file.getName());
                // The folder is stored apart from the name, and onItemClick rebuilds the path by
                // plain concatenation of the two.
                imgModel.setImagePath(filePath);
                imgLst.add(imgModel);
            }
        }
        return imgLst;
    }

    @Override
    public void onItemClick(View view, int position) {

        // In selection mode the view's own selected flag is the toggle state, and the name list is
        // kept in step with it; removing a name drops its first occurrence.
        if (isSelectionEnabled) {
            if (view.isSelected()) {
                view.setSelected(false);
                selectedImageList.remove(imageList.get(position).getImageName());
            } else {
                view.setSelected(true);
                selectedImageList.add(imageList.get(position).getImageName());
            }
        } else {
            // Outside selection mode the viewer dialog gets a one-item path list, start index 0
            // and the type.
            ArrayList<String> filescloudImages = new ArrayList();
            PhotoViewShareDeleteDialog photoViewShareDeleteDialog;
            filescloudImages.add(imageList.get(position).getImagePath() + imageList.get(position).getImageName());
            photoViewShareDeleteDialog = new PhotoViewShareDeleteDialog(this, filescloudImages, 0, true, type);
            photoViewShareDeleteDialog.show();
            photoViewShareDeleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
    }

    /**
     * Copies a file into a per-type folder under the app's external files directory and returns
     * the destination. A failed copy is only logged, and the returned File may not exist.
     */
    private File getTempFilePath(String filename, String path) {
        String sampleFullpath = path + filename;
        File guidePath = new File(sampleFullpath);
        String toPath = "";

        if (type == equipmentImage) {
            toPath = getExternalFilesDir(null).getAbsolutePath() + "/EquipmentImages/";
        } else if (type == customerImage) {
            toPath = getExternalFilesDir(null).getAbsolutePath() + "/CustomerImages/";
        } else if (type == diagnosticImage) {
            toPath = getExternalFilesDir(null).getAbsolutePath() + "/Diagnostic/";
        } else if (type == invoiceSignature) {
            toPath = getExternalFilesDir(null).getAbsolutePath() + "/Invoice/";
        } else if (type == diagnosticSignature) {
            toPath = getExternalFilesDir(null).getAbsolutePath() + "/signature/";
        }
        File toPathFolder = new File(toPath);
        if (!toPathFolder.exists())
            toPathFolder.mkdirs();
        File destination = new File(toPath + filename);
        try {
            // FileUtils.copyFile overwrites an existing destination with the same name, so
            // exporting again replaces the earlier copy.
            FileUtils.copyFile(guidePath, destination);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return destination;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSelect:
                // The button's tag decides which way it toggles; the tag, isSelectionEnabled and
                // the button text are changed together to stay in step.
                if (v.getTag().toString().equals("select")) {
                    relativeLayout3.setVisibility(View.VISIBLE);
                    isSelectionEnabled = true;
                    v.setTag("cancel");
                    btnSelect.setText("Cancel");
                    // Swapping in the same adapter with removeAndRecycleExistingViews set to true
                    // makes the grid rebind every cell.
                    rvImages.swapAdapter(adapter, true);
                } else {
                    relativeLayout3.setVisibility(View.GONE);
                    isSelectionEnabled = false;
                    v.setTag("select");
                    btnSelect.setText("Select");
                    adapter.updateSelection(true);
                    adapter.notifyDataSetChanged();
                }
                break;

            case R.id.llDelete:
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                // The count is taken when the dialog is built.
                alert.setTitle("Do you want to delete the selected " + selectedImageList.size() + " images");
                alert.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // continue with delete

                        for (String filename : selectedImageList)
                            deleteEquipImage(filePath + filename);

                        // The grid is rebuilt from disk rather than by removing items, so
                        // positions match the files that remain.
                        imageList = getImage(startDateTimeStamp, endDateTimeStamp);
                        adapter = new MyRecyclerViewAdapter(PhotoGalleryImagesActivity.this, imageList);
                        adapter.setClickListener(PhotoGalleryImagesActivity.this);
                        rvImages.swapAdapter(adapter, true);
                    }
                });
                alert.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // close dialog
                        dialog.dismiss();

                    }
                });
                alert.show();
                break;
            case R.id.llExport:
                Intent exportIntent = createShareIntent();
                // The send intent is started directly, without a chooser.
                startActivity(exportIntent);
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * Static helper that ignores a missing file and reports the delete result only on standard
     * output.
     */
    public static void deleteEquipImage(String filePath) {
        File fdelete = new File(filePath);
        if (fdelete.exists()) {
            if (fdelete.delete()) {
                System.out.println("file Deleted :" + filePath);
            } else {
                System.out.println("file not Deleted :" + filePath);
            }
        }
    }

    private Intent createShareIntent() {
        ArrayList<Uri> imagesListToSend = new ArrayList<>();
        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("image/*");
        for (String filename : selectedImageList) {
            // Each selected file is first copied into the per-type folder under the external files
            // directory, and the copy, not the source, is shared.
            File file = getTempFilePath(filename, filePath);
            // exists filters out copies that failed, because getTempFilePath returns the
            // destination either way; the authority must match a FileProvider declared in the
            // manifest whose paths cover the file, or getUriForFile throws
            // IllegalArgumentException.
            if (file.exists())
                imagesListToSend.add(FileProvider.getUriForFile(
                        this, "com.britevio.p3phoneapp.fileprovider", file));
        }
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imagesListToSend);
        return shareIntent;
    }
}

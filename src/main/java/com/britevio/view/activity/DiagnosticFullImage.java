/*
 * Shows diagnostic photos full screen in a ViewPager, opening at the position passed in the
 * launching intent. getData lists the folder from Utls.getDiagFilePath and keeps the .jpg files
 * whose names appear in the shared Temp.filename list. It decodes each one at reduced size into an
 * Upload_diagimage_model for the adapter. Both buttons return to the previous screen.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.britevio.control.util.Temp;
import com.britevio.model.structure.Upload_diagimage_model;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.view.adapter.Diag_image_fullscreen_adapter;

import java.io.File;
import java.util.ArrayList;

public class DiagnosticFullImage extends Activity implements View.OnClickListener {
    Button diag_photo_back,diag_photo_upload;
    private Diag_image_fullscreen_adapter adapter;
    /**
     * arr_diaimage is the list built for the pager; arr_diaimage1 refers to the shared
     * Temp.filename list of wanted names.
     */
    ArrayList<Upload_diagimage_model> arr_diaimage,arr_diaimage1;
    private ViewPager viewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnostic_full_image);
        viewPager = (ViewPager) findViewById(R.id.pager);

        diag_photo_back=(Button)findViewById(R.id.btn_diag_full_img_back);
        diag_photo_back.setOnClickListener(this);

        diag_photo_upload=(Button)findViewById(R.id.btn_diag_full_img_done);
        diag_photo_upload.setOnClickListener(this);

        Intent i = getIntent();
        // Indexes the list built by getData, whose order follows the directory listing; defaults
        // to the first page.
        int position = i.getIntExtra("position", 0);

        adapter = new Diag_image_fullscreen_adapter(DiagnosticFullImage.this, getData());

        viewPager.setAdapter(adapter);

        // displaying selected image first
        viewPager.setCurrentItem(position);
    }


    private ArrayList<Upload_diagimage_model> getData() {
        arr_diaimage = new ArrayList< Upload_diagimage_model >();
        // getData calls size on this list, so Temp.filename has to be set before this screen
        // opens.
        arr_diaimage1=Temp.filename;
        Log.i("full_file size", "" + arr_diaimage1.size());
        String root=Utls.getDiagFilePath(DiagnosticFullImage.this);

        File directory = new File( root);
        // listFiles returns null if the folder is missing or unreadable; an empty list is returned
        // then. The order follows the directory listing rather than Temp.filename.
        File[] files = directory.listFiles();
        if (files == null) {
            return arr_diaimage;
        }
        for (File file :files) {
            // A file whose name appears more than once in Temp.filename is decoded and added once
            // per occurrence.
            for (int i=0;i<arr_diaimage1.size();i++){
                if (file.isFile() && file.exists() && file.toString().endsWith(".jpg") && file.getName().toString().equals(arr_diaimage1.get(i).getImagename())){
                    Upload_diagimage_model image_upload_model1 = new Upload_diagimage_model();
                    // Every matching image is decoded up front, at a power-of-two reduction that
                    // brings both sides to 1024 pixels or less (the size the diagnostic photo
                    // screen saves), so several camera photos fit in memory together.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // This first pass only reads the image dimensions, without allocating pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.toString(), options);
                    // For a 4000x3000 photo, scale goes 1, 2, 4: at 2 the width is still 2000, and
                    // at 4 both 1000 and 750 fit, so it decodes at 1000x750.
                    int scale = 1;
                    while (options.outWidth / scale > 1024 || options.outHeight / scale > 1024) {
                        scale *= 2;
                    }
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = scale;
                    Bitmap myBitmap = BitmapFactory.decodeFile(file.toString(), options);
                    image_upload_model1.setImage(myBitmap);
                    image_upload_model1.setImagename(file.getName().toString());
                    Log.i("setImagename", file.toString());
                    arr_diaimage.add(image_upload_model1);

                }
            }




        }
        return arr_diaimage;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_diag_full_img_back:
                onBackPressed();
                break;
            // Done logs the current page and goes back exactly like the back button.
            case R.id.btn_diag_full_img_done:
                Log.i("position", "" + viewPager.getCurrentItem());
                onBackPressed();
                break;

        }

    }

}

/*
 * Lists image files that the server reports as not yet synchronized, lets the user pick some of
 * them, and uploads the picked files as one zip. On start, createRetrofitImageCheck posts the
 * dealer and technician IDs. processResponse keeps only the server records that have a matching
 * .jpg on disk, and the list shows one RecyclerView row per kept record. In each row, MyAdapter
 * fills up to three grids with thumbnails built by the getData methods. A long press in a grid
 * adds that image to image_file_to_uploads_ArrayList, the shared queue; the upload button zips the
 * queued files and posts them. On a "true" reply each image is marked as synced in its SQLite
 * table, the queue and record list are cleared, and the list is fetched again. Image types 1, 2
 * and 3 choose the diagnostic, equipment or customer folder, table and zip entry prefix
 * throughout.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.control.util.Toastyou;
import com.britevio.model.Interface.Diag_callback;
import com.britevio.model.structure.Non_Sync_FIles_Diagnostic_Data;
import com.britevio.model.structure.Non_Sync_Files_Master_Data;
import com.britevio.model.structure.Non_Sync_Files_Status_Data;
import com.britevio.model.structure.Non_Synced_File_Customer_Data;
import com.britevio.model.structure.Non_Synced_Files_Equipment_Data;
import com.britevio.model.structure.Upload_diagimage_model;
import com.britevio.model.structure.image_File_To_Upload;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.TabUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.photo.PhotoViewDialog;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Serves as click listener for its two buttons and as the Diag_callback receiver, so
 * ontaskcompleted can be called with a result list and a status string.
 */
public class DiagnosticPhotos extends Activity implements View.OnClickListener,Diag_callback {
    Button diag_photo_upload, diag_photo_back;
    private String TAG = "Diagnostic_photos";

    Context context;
    private GridView gridView, gridViewEquip, gridViewCustomerImage;
    LinearLayout customer_image_layout, diagnostic_image_layout, equipment_image_layout;

    private Diagnostic_photos_adapter customGridAdapter, equipAdapter, customerImageAdapter;
    /**
     * Each getData method points this at a fresh list and returns that list; an adapter built from
     * one call keeps its own reference, so a later call leaves grids already shown unchanged.
     */
    ArrayList<Upload_diagimage_model> arr_diaimage;
    /**
     * Upload queue shared by every grid adapter: long presses append to it, and it is emptied
     * after a successful upload or when ontaskcompleted gets a status other than "1". It is
     * created in onCreate, before either button can be pressed.
     */
    ArrayList<image_File_To_Upload> image_file_to_uploads_ArrayList;
    image_File_To_Upload image_file_to_upload;
     /**
      * Progress dialog for the upload only; createRetrofitImageCheck uses a local dialog of the
      * same name, so the two dialogs are dismissed independently.
      */
     ProgressDialog pdialog;
    /**
     * Server records kept by processResponse. They are only ever appended, so both reload paths
     * clear this list before calling createRetrofitImageCheck, which stops records from appearing
     * twice.
     */
    List<Non_Sync_Files_Master_Data> non_sync_files_master_data;
    RecyclerView recyclerView;
    MyAdapter myAdapter;
    /**
     * Created inside the diagnostic image folder; FileOutputStream truncates an existing file, so
     * each upload overwrites the previous zip.
     */
    public static final String UPLOAD_ZIP_FILE_NAME = "zippedFilesToUpload.zip";

    /**
     * The views and both lists must exist before createRetrofitImageCheck runs, because its
     * response callback appends to non_sync_files_master_data and sets the RecyclerView adapter.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnostic_photos);
        Log.i(TAG, "onCreate");
        context = this;
        TabUtls tab = new TabUtls(DiagnosticPhotos.this);
        tab.setTabs(R.id.welcome_tab11);
        tab.setDrawer1(true);

        diag_photo_upload = (Button) findViewById(R.id.btn_diag_img_upload);
        diag_photo_upload.setOnClickListener(this);
        diag_photo_back = (Button) findViewById(R.id.btn_diag_img_back);
        diag_photo_back.setOnClickListener(this);


        gridView = (GridView) findViewById(R.id.gridView_diagnostic);
        gridViewEquip = (GridView) findViewById(R.id.gridView_equipment_image);
        gridViewCustomerImage = (GridView) findViewById(R.id.gridView_customer_image);

        customer_image_layout = (LinearLayout) findViewById(R.id.customer_image_layout);
        diagnostic_image_layout = (LinearLayout) findViewById(R.id.diagnostic_image_layout);
        equipment_image_layout = (LinearLayout) findViewById(R.id.equipment_image_layout);
        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);

        non_sync_files_master_data=new ArrayList<>();
        image_file_to_uploads_ArrayList=new ArrayList<>();
        createRetrofitImageCheck();
    }

    /**
     * Builds thumbnails for the diagnostic records whose image name equals a .jpg file in the
     * diagnostic folder. Every file is compared with every record, so the result follows folder
     * listing order, and a name listed twice in the records gives two entries. Example: a folder
     * holding a.jpg, b.jpg and notes.txt with records b.jpg and c.jpg yields one entry, for b.jpg,
     * while notes.txt only reaches the log branch, once for each record.
     */
    private ArrayList<Upload_diagimage_model> getDiagData(List<Non_Sync_FIles_Diagnostic_Data> arr_diag) {
        arr_diaimage = new ArrayList<Upload_diagimage_model>();
        Log.i(TAG, "getData");
        File[] globalfiles = new File(Utls.getDiagFilePath(DiagnosticPhotos.this)).listFiles();
        for (File file1 : globalfiles) {
            for (int i = 0; i < arr_diag.size(); i++) {
                String ext = file1.toString();
                if (file1.isFile() && file1.exists() && ext.endsWith(".jpg")) {
                    if (file1.getName().toString().equals(arr_diag.get(i).getImagename())) {
                        Log.i(TAG + "file1 check file name", file1.getName().toString() + "==" + arr_diag.get(i).getImagename());
                        Upload_diagimage_model image = new Upload_diagimage_model();
                        image.setImagename(arr_diag.get(i).getImagename());
                        image.setRef_no(arr_diag.get(i).getRefno());
                        // Type 1 marks a diagnostic image; the tap handler and the upload code
                        // read it to pick the folder, and processUploadResponse reads it to pick
                        // the table.
                        image.setImageType(1);
                        // decodeFile loads the full image, then extractThumbnail scales and
                        // center-crops it to 64 by 64 pixels, so the grid only holds small
                        // bitmaps.
                        Bitmap ThumbImage = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file1.getAbsolutePath()), 64, 64);
                        image.setBitmap(ThumbImage);
                        arr_diaimage.add(image);
                    }
                } else {
                    Log.i(TAG + "file1 else case", file1.getName().toString() + ":" + i + arr_diag.get(i).getImagename());
                }

            }
        }
        Log.i(TAG + "getData size ", "" + arr_diaimage.size());
        return arr_diaimage;
    }

    /**
     * Same matching as getDiagData, but against the equipment folder and with type 2. The
     * reference number is set empty, so each equipment thumbnail shows a blank title in the grid.
     */
    private ArrayList<Upload_diagimage_model> getDataEquipment(List<Non_Synced_Files_Equipment_Data> arr_diag) {
        arr_diaimage = new ArrayList<Upload_diagimage_model>();
        Log.i(TAG, "getData");
        File[] globalfiles = new File(Utls.getEqpmntImgFilePath(DiagnosticPhotos.this)).listFiles();
        for (File file1 : globalfiles) {
            for (int i = 0; i < arr_diag.size(); i++) {
                String ext = file1.toString();
                if (file1.isFile() && file1.exists() && ext.endsWith(".jpg")) {
                    if (file1.getName().toString().equals(arr_diag.get(i).getImagename())) {
                        Log.i(TAG + "file1 check file name", file1.getName().toString() + "==" + arr_diag.get(i).getImagename());
                        Upload_diagimage_model image = new Upload_diagimage_model();
                        image.setImagename(arr_diag.get(i).getImagename());
                        image.setRef_no("");
                        image.setImageType(2);
                        Bitmap ThumbImage = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file1.getAbsolutePath()), 64, 64);
                        image.setBitmap(ThumbImage);
                        arr_diaimage.add(image);
                    }
                } else {
                    Log.i(TAG + "file1 else case", file1.getName().toString() + ":" + i + arr_diag.get(i).getImagename());
                }

            }
        }
        Log.i(TAG + "getData size ", "" + arr_diaimage.size());
        return arr_diaimage;
    }

    /**
     * Same matching once more, for the customer folder, with type 3 and an empty reference number.
     */
    private ArrayList<Upload_diagimage_model> getDataCustomerImage(List<Non_Synced_File_Customer_Data> arr_diag) {
        arr_diaimage = new ArrayList<Upload_diagimage_model>();
        Log.i(TAG, "getData");
        File[] globalfiles = new File(Utls.getCustomerImgFilePath(DiagnosticPhotos.this)).listFiles();
        for (File file1 : globalfiles) {
            for (int i = 0; i < arr_diag.size(); i++) {
                String ext = file1.toString();
                if (file1.isFile() && file1.exists() && ext.endsWith(".jpg")) {
                    if (file1.getName().toString().equals(arr_diag.get(i).getImagename())) {
                        Log.i(TAG + "file1 check file name", file1.getName().toString() + "==" + arr_diag.get(i).getImagename());
                        Upload_diagimage_model image = new Upload_diagimage_model();
                        image.setImagename(arr_diag.get(i).getImagename());
                        image.setRef_no("");
                        image.setImageType(3);
                        Bitmap ThumbImage = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file1.getAbsolutePath()), 64, 64);
                        image.setBitmap(ThumbImage);
                        arr_diaimage.add(image);
                    }
                } else {
                    Log.i(TAG + "file1 else case", file1.getName().toString() + ":" + i + arr_diag.get(i).getImagename());
                }

            }
        }
        Log.i(TAG + "getData size ", "" + arr_diaimage.size());
        return arr_diaimage;
    }

    /**
     * Runs the Utls login check each time the activity comes back from being stopped.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        Utls.checkTodayLogin(DiagnosticPhotos.this);
    }

    /**
     * The back button just delegates to onBackPressed. The upload button works only on the shared
     * queue built by long presses, never on what is visible in the grids.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_diag_img_back:
                onBackPressed();
                break;

            case R.id.btn_diag_img_upload:
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                // getActiveNetworkInfo gives null when no network is active; the alert is shown
                // and the method returns before the queue is touched, so nothing is zipped.
                if (netInfo == null) {
                    AlertDialog alertDialog = new AlertDialog.Builder(DiagnosticPhotos.this).create();
                    alertDialog.setMessage("Please connect to the internet and try again.");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();
                    return;
                }
                // A non-empty queue starts the upload. An empty queue, or a NullPointerException
                // raised while starting the upload, both end in the same 'Please select your
                // image' toast.
                try{
                    if(image_file_to_uploads_ArrayList.size()>0){
                        uploadfaild_diagimageFiles(image_file_to_uploads_ArrayList);
                    }else{
                        Toast.makeText(context,"Please select your image",Toast.LENGTH_SHORT).show();
                    }
                }catch(NullPointerException ex){
                    Toast.makeText(context,"Please select your image",Toast.LENGTH_SHORT).show();

                }

                break;


        }
    }

    /**
     * Status "1" with an empty list means nothing is left, so the 'no more images' popup is shown;
     * status "1" with results does nothing here. Any other status counts as a finished upload: it
     * toasts success, empties the queue and the record list, and reloads from the server, the same
     * way processUploadResponse ends on success.
     */
    @Override
    public void ontaskcompleted(ArrayList<JSONArray>arr_diag,String status) {
        Log.i(TAG+"ontaskcompleted",arr_diag.size()+":status"+status);
            if (status.equalsIgnoreCase("1")){
                if(arr_diag.size()<=0){
                    showpopUP();
                }
            }else{
                Toastyou.showToast(context,"Image successfully uploaded " );
                image_file_to_uploads_ArrayList.clear();
                non_sync_files_master_data.clear();
                createRetrofitImageCheck();
            }
    }

    /**
     * Zips every queued file into UPLOAD_ZIP_FILE_NAME and posts the zip as the multipart part
     * "file", together with the dealer ID. The progress dialog opened here is closed in both catch
     * blocks, in onError and after onNext. The reply is handled by processUploadResponse on the
     * main thread.
     */
    public void uploadfaild_diagimageFiles(final ArrayList<image_File_To_Upload> uploadArrayList) {
       pdialog= new ProgressDialog(context);
        pdialog.setMessage("Uploading image to server.Please wait...");
        pdialog.show();

        // Each folder path is joined to a file name by plain string concatenation, so the paths
        // from Utls must end with a separator for the names to resolve inside their folders.
        String filePath_diag   = Utls.getDiagFilePath(DiagnosticPhotos.this);
        String filePath_cust   = Utls.getCustomerImgFilePath(DiagnosticPhotos.this);
        String filePath_eqip   = Utls.getEqpmntImgFilePath(DiagnosticPhotos.this);

        try {
            BufferedInputStream  is = null;
            // The zip is always written to the diagnostic folder, whatever categories are queued.
            FileOutputStream is_dest=new FileOutputStream(filePath_diag+UPLOAD_ZIP_FILE_NAME);
            Log.i("is_dest",is_dest.toString());
            ZipOutputStream os = new ZipOutputStream(new BufferedOutputStream(is_dest));
            // One 1024-byte buffer is reused for every entry. count holds the number of bytes each
            // read returned and only that many are written, so a short final read never copies
            // leftover bytes from the previous read.
            byte data[] = new byte[1024];
            int count;
            // An item whose type is not 1, 2 or 3 gets no zip entry and is skipped without any
            // message.
            for (int i=0;i<uploadArrayList.size();i++) {

                String imagename = uploadArrayList.get(i).getImagename();
                int imageType = uploadArrayList.get(i).getImageType();
                // Only the bare name is wrapped in a File; its string form is appended to the
                // category folder path in the branches below.
                File uploadImages = new File(imagename);
                Log.i("is_file",uploadImages+"");
                if(imageType == 1){

                    FileInputStream is_diag   = new FileInputStream(filePath_diag+uploadImages);
                    is = new BufferedInputStream(is_diag, 1024);
                    // Entry name is prefixed with the image category
                    ZipEntry entry = new ZipEntry("diag_image"+"|"+imagename);
                    os.putNextEntry(entry);


                    while ((count = is.read(data, 0, 1024)) != -1) {
                        os.write(data, 0, count);
                    }

                }else if(imageType == 2){
                    // Same copy loop as the diagnostic branch; only the folder and entry prefix
                    // differ. The prefix keeps entries distinct when two categories hold the same
                    // file name, because ZipOutputStream rejects a duplicate entry name.
                    FileInputStream is_eqip   = new FileInputStream(filePath_eqip+uploadImages);
                    is = new BufferedInputStream(is_eqip, 1024);
                    ZipEntry entry1 = new ZipEntry("equipment_image"+"|"+imagename);
                    os.putNextEntry(entry1);


                    while ((count = is.read(data, 0, 1024)) != -1) {
                        os.write(data, 0, count);
                    }

                }else if(imageType == 3){
                    FileInputStream is_cust   = new FileInputStream(filePath_cust+uploadImages);
                    is = new BufferedInputStream(is_cust, 1024);
                    ZipEntry entry2 = new ZipEntry("customer_image"+"|"+imagename);
                    os.putNextEntry(entry2);


                    while ((count = is.read(data, 0, 1024)) != -1) {
                        os.write(data, 0, count);
                    }

                }

            }

            // Closing the zip stream writes the zip's central directory, so it has to happen
            // before the file is read back for the request below.
            is.close();
            os.close();

            File uploadThisSignatureForTechId = new File(filePath_diag+UPLOAD_ZIP_FILE_NAME);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://service.example/")
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(Util.getRetroObject())
                    .build();

            RetroAPIService retroStub = retrofit.create(RetroAPIService.class);

            // The whole zip becomes the body of one form part named "file", sent under the zip's
            // own file name.
            RequestBody fileToExcel = RequestBody.create(MediaType.parse("multipart/form-data"), uploadThisSignatureForTechId);
            // The request runs on an IO thread and its callbacks run on the main thread. That
            // matters because the callbacks dismiss the dialog, and processUploadResponse shows
            // toasts and rebuilds the list.
            retroStub.uploadNonSyncFile(MultipartBody.Part.createFormData("file", uploadThisSignatureForTechId.getName(), fileToExcel), Dealer.getInstance(this).getID())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request leaves the queue as it was, so the same selection
                            // can be uploaded again.
                            e.printStackTrace();
                            pdialog.dismiss();
                        }

                        @Override
                        public void onNext(String s) {
                            // The reply is processed before the dialog closes; the queue and the
                            // list are cleared only inside processUploadResponse, and only on
                            // success.
                            processUploadResponse(uploadArrayList,s);
                            pdialog.dismiss();
                        }
                    });

        } catch (ClientProtocolException ex) {
            // ClientProtocolException extends IOException, so it has to be caught first; both
            // handlers only close the dialog and log.
            pdialog.dismiss();
            ex.printStackTrace();
            Log.e(TAG, "file not uploaded");


        } catch (IOException ex) {
            // Also reached when a queued file cannot be opened. In that case no request is sent
            // and the zip on disk stays incomplete.
            pdialog.dismiss();
            ex.printStackTrace();
            Log.e(TAG, "file not uploaded");

        }
    }

    /**
     * Acts only when the reply equals "true", ignoring case; any other reply leaves the queue, the
     * records and the database as they were. On success each queued image gets WebSynchFlag set to
     * 1 in the table for its type, then the queue and the record list are emptied and the server
     * is asked again, so the list is rebuilt from the new reply.
     */
    private void processUploadResponse(ArrayList<image_File_To_Upload> uploadArrayList, String s) {
        if(s.equalsIgnoreCase("true")) {
            for (int i=0;i<uploadArrayList.size();i++) {
                String imagename = uploadArrayList.get(i).getImagename();
                int imageType = uploadArrayList.get(i).getImageType();

                if(imageType == 1){
                    //Diagnostic Table enter here for updating Sync status
                    ContentValues values = new ContentValues();
                    values.put("WebSynchFlag", 1);
                    SQLiteDatabase db = Utls.getDbObject(DiagnosticPhotos.this);
                    // The image name is passed as a bound argument, not written into the where
                    // clause, so names containing quotes still match. Every row with that name is
                    // updated, not just the first.
                    String selection = "ImageName=?";
                    String[] selectionArgs = {imagename};
                    int count = db.update(
                            "hvac_diag_image",
                            values,
                            selection,
                            selectionArgs);

                }else if(imageType == 2){
                    ContentValues values = new ContentValues();
                    values.put("WebSynchFlag", 1);
                    SQLiteDatabase db = Utls.getDbObject(DiagnosticPhotos.this);
                    String selection = "ImageName=?";
                    String[] selectionArgs = {imagename};
                    int count = db.update(
                            "hvac_diag_equipment_image",
                            values,
                            selection,
                            selectionArgs);
                }else if(imageType == 3){
                    ContentValues values = new ContentValues();
                    values.put("WebSynchFlag", 1);
                    SQLiteDatabase db = Utls.getDbObject(DiagnosticPhotos.this);
                    String selection = "ImageName=?";
                    String[] selectionArgs = {imagename};
                    int count = db.update(
                            "hvac_customer_image",
                            values,
                            selection,
                            selectionArgs);
                }

            }
            Toastyou.showToast(context, "Image successfully uploaded ");
            image_file_to_uploads_ArrayList.clear();
            non_sync_files_master_data.clear();
            createRetrofitImageCheck();
        }

    }

    /**
     * Shows the 'no more images' string resource; the OK button only closes the dialog.
     */
    private void showpopUP() {
        Log.i(TAG + "-", "showpopUP");
        AlertDialog alertDialog = new AlertDialog.Builder(DiagnosticPhotos.this).create();
        alertDialog.setMessage(getResources().getText(R.string.diag_nomore_image_upload));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * Grid adapter for one category of thumbnails. It reads from the list it was built with and
     * writes long-pressed items into the activity's shared upload queue.
     */
    public class Diagnostic_photos_adapter extends BaseAdapter {
        public ArrayList<Upload_diagimage_model> data = new ArrayList<Upload_diagimage_model>();
        public Context context;
        /**
         * Shared by all getView calls; each call sets it before use, so it only ever refers to the
         * row bound last.
         */
        public ViewHolder holder = null;
        /**
         * Grid positions that were long pressed, in the same order as the matching queue entries.
         */
        public ArrayList<Integer> pos;
        public Diagnostic_photos_adapter(Context context, ArrayList<Upload_diagimage_model> data) {
            this.context = context;
            this.data = data;
            pos = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View row, ViewGroup parent) {

            // A row is inflated only when the grid offers no recycled view; otherwise the
            // ViewHolder kept in the row's tag saves repeated findViewById lookups.
            if (row == null) {

                LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
                row = layoutInflater.inflate(R.layout.row_diagnostic_photos, parent, false);
                holder = new ViewHolder();
                holder.fram= (LinearLayout) row.findViewById(R.id.image_fram);
                holder.image = (ImageView) row.findViewById(R.id.image);
                holder.imageTitle = (TextView) row.findViewById(R.id.image_title);

                row.setTag(holder);

            } else {

                holder = (ViewHolder) row.getTag();
            }

            // Bitmap and title are set on every call, because a recycled row still shows the
            // values of the item it held before.
            holder.image.setImageBitmap(data.get(position).getBitmap());
            holder.imageTitle.setText(data.get(position).getRef_no());
            holder.image.setTag(position);

            // Listeners are attached again on each bind so that a recycled row uses the current
            // position, not the position it was created for.
            holder.fram.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ArrayList<String> arrayList_imagepath = new ArrayList<>();

                    // The type picks the folder the full-size image is read from; for an unknown
                    // type, PhotoViewDialog receives an empty path list.
                    int imageType = data.get(position).getImageType();
                    if(imageType == 1){
                        arrayList_imagepath.add(Utls.getDiagFilePath(DiagnosticPhotos.this) +data.get(position).getImagename() );
                    }else if(imageType == 2){
                        arrayList_imagepath.add(Utls.getEqpmntImgFilePath(DiagnosticPhotos.this) +data.get(position).getImagename() );
                    }else if(imageType == 3){
                        arrayList_imagepath.add(Utls.getCustomerImgFilePath(DiagnosticPhotos.this) +data.get(position).getImagename() );
                    }

                    PhotoViewDialog pvd = new PhotoViewDialog(DiagnosticPhotos.this, arrayList_imagepath, 0);
                    pvd.show();
                }
            });

            // Each long press appends the image to the shared upload list once. Pressing an image
            // that is already queued adds nothing. Returning true stops the short tap from also
            // firing.
            holder.fram.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Log.i("image_name_row",data.get(position).getImagename());
                    for (image_File_To_Upload queued : image_file_to_uploads_ArrayList) {
                        // An item counts as queued only when both its name and its type match, so
                        // files with the same name from two categories can both be queued.
                        if (data.get(position).getImagename().equals(queued.getImagename()) && queued.getImageType() == data.get(position).getImageType()) {
                            v.setSelected(true);
                            return true;
                        }
                    }
                    image_file_to_upload =new image_File_To_Upload();
                    image_file_to_upload.setImagename(data.get(position).getImagename());
                    image_file_to_upload.setImageType(data.get(position).getImageType());
                    image_file_to_uploads_ArrayList.add(image_file_to_upload);
                    pos.add(position);
                    Log.i("image_arr_size", image_file_to_uploads_ArrayList.size()+"");
                    v.setSelected(true);
                    Log.i("image_position", position+"");
                    return true;
                }
            });


            return row;

        }


        class ViewHolder {
            ImageView image;
            TextView imageTitle;
            LinearLayout fram;
        }

    }


    /**
     * One row per kept server record, read directly from non_sync_files_master_data, whose size is
     * the item count.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private String[] mDataset;

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the Views for a data item in a view holder
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView tvTitle;
            public GridView gridView,gridViewEquip,gridViewCustomerImage;
            LinearLayout diagnostic_image_layout,equipment_image_layout,customer_image_layout;
            public MyViewHolder(View v) {
                super(v);
                tvTitle = (TextView) v.findViewById(R.id.tvTitle);
                customer_image_layout = (LinearLayout) v.findViewById(R.id.customer_image_layout);
                diagnostic_image_layout = (LinearLayout) v.findViewById(R.id.diagnostic_image_layout);
                equipment_image_layout = (LinearLayout) v.findViewById(R.id.equipment_image_layout);
                gridView = (GridView) v.findViewById(R.id.gridView_diagnostic);
                gridViewEquip = (GridView) v.findViewById(R.id.gridView_equipment_image);
                gridViewCustomerImage = (GridView) v.findViewById(R.id.gridView_customer_image);
            }
        }

        // Create new views (invoked by the layout manager)
        @Override
        public MyAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.non_synced_files_list_item, parent, false);

            MyViewHolder vh = new MyViewHolder(v);
            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            holder.tvTitle.setText(non_sync_files_master_data.get(position).getCustomer()+" - "+non_sync_files_master_data.get(position).getLocation());

            // A category section is shown only when the record lists at least one image of that
            // kind, and hidden otherwise. Hiding it also clears a section that a recycled holder
            // left visible for its previous record. If none of the listed images is on disk, the
            // section still shows, with an empty grid.
            if (non_sync_files_master_data.get(position).getDiagnosticPhoto() != null && non_sync_files_master_data.get(position).getDiagnosticPhoto().size() > 0 ){
                // Each bind decodes the thumbnails again and builds a new adapter. The activity
                // field is overwritten each time, so it only refers to the grid bound last.
                ArrayList<Upload_diagimage_model> uploadArrayList=getDiagData(non_sync_files_master_data.get(position).getDiagnosticPhoto());
                customGridAdapter = new Diagnostic_photos_adapter(DiagnosticPhotos.this,uploadArrayList);
                customGridAdapter.notifyDataSetChanged();
                holder.gridView.setAdapter(customGridAdapter);
                holder.diagnostic_image_layout.setVisibility(View.VISIBLE);
            } else {
                holder.diagnostic_image_layout.setVisibility(View.GONE);
            }
            if (non_sync_files_master_data.get(position).getEquipmentPhoto()!= null && non_sync_files_master_data.get(position).getEquipmentPhoto().size()>0) {
                ArrayList<Upload_diagimage_model> uploadArrayList=getDataEquipment(non_sync_files_master_data.get(position).getEquipmentPhoto());
                equipAdapter = new Diagnostic_photos_adapter(DiagnosticPhotos.this,uploadArrayList);
                equipAdapter.notifyDataSetChanged();
                holder.gridViewEquip.setAdapter(equipAdapter);
                holder.equipment_image_layout.setVisibility(View.VISIBLE);
            } else {
                holder.equipment_image_layout.setVisibility(View.GONE);
            }
            if(non_sync_files_master_data.get(position).getCustomerPhoto()!=null  && non_sync_files_master_data.get(position).getCustomerPhoto().size()>0) {
                ArrayList<Upload_diagimage_model> uploadArrayList=getDataCustomerImage(non_sync_files_master_data.get(position).getCustomerPhoto());
                customerImageAdapter = new Diagnostic_photos_adapter(DiagnosticPhotos.this,uploadArrayList);
                customerImageAdapter.notifyDataSetChanged();
                holder.gridViewCustomerImage.setAdapter(customerImageAdapter);
                holder.customer_image_layout.setVisibility(View.VISIBLE);
            } else {

                holder.customer_image_layout.setVisibility(View.GONE);
            }





        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return non_sync_files_master_data.size();
        }
    }

    /**
     * Asks the server for files that are not yet synced, posting the dealer and technician IDs,
     * device type, time zone and a fixed version field as multipart form data. Results are
     * appended to non_sync_files_master_data, so every caller except onCreate clears that list
     * first. The local dialog stays up until the rebuilt list's first layout completes, and closes
     * at once on error or when the status is not 1.
     */
    public void createRetrofitImageCheck() {
        final ProgressDialog pdialog = new ProgressDialog(context);
        pdialog.setMessage("Please wait...");
        pdialog.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://service.example/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();

        RetroAPIService retroStub = retrofit.create(RetroAPIService.class);
        RequestBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("DealerID", "" + Dealer.getInstance(DiagnosticPhotos.this).getID())
                .addFormDataPart("technicianID", "" + Technician.getInstance(DiagnosticPhotos.this).getID())
                .addFormDataPart("deviceType", "android")
                .addFormDataPart("timeZone", Util.getTimeZone())
                .addFormDataPart("version", "16.2")
                .build();


        retroStub.checkNonSynchFiles(formBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Non_Sync_Files_Status_Data>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        pdialog.dismiss();
                    }

                    @Override
                    public void onNext(Non_Sync_Files_Status_Data non_sync_files_status_data) {
                        // Only status 1 carries records; any other status just closes the dialog
                        // and leaves the current list and adapter in place.
                        if (non_sync_files_status_data.getStatus() == 1) {
                            List<Non_Sync_Files_Master_Data> non_sync_files_master_datas= non_sync_files_status_data.getResponse();
                            processResponse(non_sync_files_master_datas);
                            Log.v("TEST_BEFORE", ":::" + non_sync_files_master_datas.size());
                            Log.v("TEST_AFTER", ":::" + non_sync_files_master_data.size());
                            // A new MyAdapter and layout manager are installed on each successful
                            // reply, which is what redraws the list after an upload. The anonymous
                            // manager overrides onLayoutCompleted only to dismiss the dialog once
                            // the rows are laid out.
                            recyclerView.setHasFixedSize(true);
                            myAdapter = new MyAdapter();
                            recyclerView.setAdapter(myAdapter);
                            recyclerView.setLayoutManager(new LinearLayoutManager(DiagnosticPhotos.this, LinearLayoutManager.VERTICAL, false) {
                                @Override
                                public void onLayoutCompleted(RecyclerView.State state) {
                                    super.onLayoutCompleted(state);
                                    pdialog.dismiss();
                                }
                            });
                        } else {
                            pdialog.dismiss();
                        }
                    }
                });

    }

    /**
     * Keeps a record when at least one of its categories has a matching .jpg on disk, testing
     * diagnostic first, then customer, then equipment. The else-if chain adds each record at most
     * once, even when several categories match. Example: a record whose diagnostic files are gone
     * but whose one customer image is on disk is kept by the second test.
     */
    public void processResponse(List<Non_Sync_Files_Master_Data> arrayListMasterData) {
        for (int i = 0; i < arrayListMasterData.size(); i++) {
            if (hasDiagImageExist(arrayListMasterData.get(i).getDiagnosticPhoto())) {
                non_sync_files_master_data.add(arrayListMasterData.get(i));
            } else if (hasCustomerImageExist(arrayListMasterData.get(i).getCustomerPhoto())) {
                non_sync_files_master_data.add(arrayListMasterData.get(i));
            } else if (hasEquipmentImageExist(arrayListMasterData.get(i).getEquipmentPhoto())) {
                non_sync_files_master_data.add(arrayListMasterData.get(i));
            }
        }
    }

    /**
     * Returns true at the first .jpg in the diagnostic folder whose name equals any listed image
     * name. It returns false for a null list or when no file matches.
     */
    public boolean hasDiagImageExist(List<Non_Sync_FIles_Diagnostic_Data> non_sync_fIles_diagnostic_data) {
        File[] globalfiles = new File(Utls.getDiagFilePath(DiagnosticPhotos.this)).listFiles();
        if (non_sync_fIles_diagnostic_data != null) {
            for (File file1 : globalfiles) {
                for (int i = 0; i < non_sync_fIles_diagnostic_data.size(); i++) {
                    if (file1.isFile() && file1.exists()) {
                        String ext = file1.toString();
                        if (ext.endsWith(".jpg")) {
                            if (file1.getName().toString().equals(non_sync_fIles_diagnostic_data.get(i).getImagename())) {
                               return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same test as hasDiagImageExist, run against the customer folder.
     */
    public boolean hasCustomerImageExist(List<Non_Synced_File_Customer_Data> non_sync_fIles_customer_data) {
        File[] globalfiles = new File(Utls.getCustomerImgFilePath(DiagnosticPhotos.this)).listFiles();
        if (non_sync_fIles_customer_data != null) {
            for (File file1 : globalfiles) {
                for (int i = 0; i < non_sync_fIles_customer_data.size(); i++) {
                    if (file1.isFile() && file1.exists()) {
                        String ext = file1.toString();
                        if (ext.endsWith(".jpg")) {
                                if (file1.getName().toString().equals(non_sync_fIles_customer_data.get(i).getImagename())) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same test as hasDiagImageExist, run against the equipment folder.
     */
    public boolean hasEquipmentImageExist(List<Non_Synced_Files_Equipment_Data> non_synced_files_equipment_data) {
        File[] globalfiles = new File(Utls.getEqpmntImgFilePath(DiagnosticPhotos.this)).listFiles();
        if (non_synced_files_equipment_data != null) {
            for (File file1 : globalfiles) {
                for (int i = 0; i < non_synced_files_equipment_data.size(); i++) {
                    if (file1.isFile() && file1.exists()) {
                        String ext = file1.toString();
                        if (ext.endsWith(".jpg")) {
                            if (file1.getName().toString().equals(non_synced_files_equipment_data.get(i).getImagename())) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }
}

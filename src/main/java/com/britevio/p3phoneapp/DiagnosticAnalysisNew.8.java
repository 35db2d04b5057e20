package com.britevio.p3phoneapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;
import com.britevio.model.Interface.DiagMultiSelectImageCallBack;
import com.britevio.model.structure.DiagnosticUploadMultipleImageData;
import com.britevio.p3phoneapp.model.Customer;
import com.britevio.p3phoneapp.model.DiagReport;
import com.britevio.p3phoneapp.model.Equipment;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.dialog.MailClass;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.dialog.TempDialog;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.UUID;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiagnosticAnalysisNew extends Activity implements SimpleCallback<Integer,String,Object>,
        DiagMultiSelectImageCallBack {

    Customer mCustomerObj = null;
    Equipment mEquipmentObj = null;
    DiagReport mReportEquipmentObj = null;
    private Dialog imgNotesAddDialogue;
    ArrayList<String> mImagePaths;

    private boolean isFromEdit;
    private String imageId;
    private ArrayList<DiagnosticUploadMultipleImageData> diagnosticUploadMultipleImageDataList;

    private void sendEmailToCustomer(){
        SQLiteDatabase db = Utls.getDbObject(this);
        String reportID = mReportEquipmentObj.getReportID();
        String sql = "SELECT DoNotEmail FROM Hvac_customer WHERE CustomerID = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(mCustomerObj.getCustomerID())});
        int customerInternetStatus = 0;
        // Missing customer row leaves the status at 0, which falls into the do-not-email branch.
        if (cursor.moveToNext()) {
            customerInternetStatus = cursor.getInt(cursor.getColumnIndex("DoNotEmail"));
        }
        cursor.close();
        sql = "SELECT ID,LastSyncDate,LocationID FROM hvac_diag_report WHERE CustomerID=? AND ReportID = ?";
        cursor = db.rawQuery(sql, new String[]{String.valueOf(mCustomerObj.getCustomerID()), String.valueOf(reportID)});
        String pid = "";
        String lastsynchdate = null;
        String locationUuid = "";
        // If several report rows match, the last one read wins; with none, pid and locationUuid
        // stay "" and lastsynchdate stays null.
        while(cursor.moveToNext()){
            pid  = cursor.getString(cursor.getColumnIndex("ID"));
            lastsynchdate = cursor.getString(cursor.getColumnIndex("LastSyncDate"));
            locationUuid = cursor.getString(cursor.getColumnIndex("LocationID"));
        }
        cursor.close();

        // LocationID is the uuid from the report row, so when no report matched this join finds
        // nothing and both PIDs stay 0.
        sql = "SELECT tb1.ID,tb2.ID AS LocationPID FROM Hvac_customer AS tb1 JOIN hvac_customer_location AS tb2 ON tb1.CustomerID=tb2.CustomerID AND tb1.CustomerID=? AND LocationID = ?";
        cursor = db.rawQuery(sql, new String[]{String.valueOf(mCustomerObj.getCustomerID()), String.valueOf(locationUuid)});
        int customerPID = 0;
        int locationPID = 0;
        while(cursor.moveToNext()){
            customerPID = cursor.getInt(cursor.getColumnIndex("ID"));
            locationPID = cursor.getInt(cursor.getColumnIndex("LocationPID"));
        }
        cursor.close();
        // Only DoNotEmail values 1 and 3 send mail; 0 (no customer row) and every other value show
        // the do-not-email alert instead.
        if(customerInternetStatus==1 || customerInternetStatus==3){
            MailClass mail = new MailClass(this, mCustomerObj.getCustomerID(), reportID, false, "diagnostic", lastsynchdate,pid,locationUuid,customerPID,locationPID,"",this);
            mail.SendMail(false,false);
        }
        else{
            TempDialog dialog = new TempDialog();
            dialog.alertDoNotEmail(this);
        }
    }

    public void emailToCustomerAction(String email) {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if(activeNetwork == null){
            AlertDialog alertDialog = new AlertDialog.Builder(DiagnosticAnalysisNew.this).create();
            alertDialog.setMessage("Please connect to internet in order to send an email.");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }
        else {
            if (mEquipmentObj.getEquipmentID() != null && !mEquipmentObj.getEquipmentID().equals("")) {
                new DownloadAsync(this).execute(email);
            }
        }
    }

    public int getActiveScheduleID(Context context, String CustomerID, String LocationID, int TechnicianID){
        // Returns 0 when no open appointment matches; because rows are newest first, the fallback
        // is the oldest open appointment.
        int scheduleID = 0;
        int todayScheduleID = 0;
        String query = "SELECT ScheduleID,IsArrived,InRoute,InProgress,date(ScheduleDate) as ScheduleDate," +
                "date('now','localtime' ) as todayDate " +
                "FROM hvac_inv_schedule WHERE LocationID = ? AND CustomerID = ? AND TechnicianID = ? AND IsComplete = 0 AND IsCancelled = 0 AND IsRescheduled = 0 ORDER BY ScheduleDate DESC";
        Cursor curObj = Utls.getDbObject(this).rawQuery(query, new String[]{String.valueOf(LocationID), String.valueOf(CustomerID), String.valueOf(TechnicianID)});
        Log.w("dgdsaf",curObj+"");
        while(curObj.moveToNext()){
            int InProgress = curObj.getInt(curObj.getColumnIndex("InProgress"));
            scheduleID = curObj.getInt(curObj.getColumnIndex("ScheduleID"));
            // Rows come newest ScheduleDate first, so the first active row returned is the newest
            // one that is in progress, arrived or en route.
            if(InProgress == 1
                    || curObj.getInt(curObj.getColumnIndex("IsArrived")) == 1
                    || curObj.getInt(curObj.getColumnIndex("InRoute")) == 1){
                // an appointment in progress, arrived or en route is taken at once
                curObj.close();
                return scheduleID;
            }
            // Both dates come from SQLite date(), as yyyy-MM-dd in local time, so a plain string
            // match tests "scheduled today"; a null ScheduleDate would throw here.
            if (curObj.getString(curObj.getColumnIndex("ScheduleDate")).equalsIgnoreCase(curObj.getString(curObj.getColumnIndex("todayDate")))){
                // Later rows overwrite this, so among today's rows the last one read is kept.
                todayScheduleID = scheduleID;
            }
        }
        curObj.close();
        // otherwise the last pending appointment for today, else the last one read
        return todayScheduleID != 0 ? todayScheduleID : scheduleID;
    }

    private void updateScheduleID(int activeScheduleID) {
        int ScheduleID = activeScheduleID;
        ContentValues upCVObj = new ContentValues();
        upCVObj.put("InProgress", 1);
        upCVObj.put("ProgressDate", InvoiceUtls.getCurrentDateTime());
        upCVObj.put("EditedDate", InvoiceUtls.getCurrentDateTime());
        int scheduleCategoryID = Utls.getScheduleStatusCategoryID(this,ScheduleID);
        // When the current status category is 2, the status id and its time are left as they are
        // and only the progress fields change.
        if(scheduleCategoryID != 2) {
            upCVObj.put("CurrentStatusID", InvoiceUtls.getScheduleStatusID(this,"InProgress"));
            upCVObj.put("CurrentStatusDateTime",InvoiceUtls.getCurrentDateTime());
        }
        // The InProgress = 0 guard makes this a one-time transition: a second call changes no row,
        // so r is 0 and no upload or sync flag change follows.
        int r = Utls.getDbObject(this).update("hvac_inv_schedule", upCVObj,
                "ScheduleID = '"+ScheduleID+"' AND InProgress = 0", null);
        // WebSynchFlag = 0 marks the row for a later sync when there is no connection; with a
        // connection the upload callbacks set the flag.
        if (r > 0) {
            if(Util.checkInternetConnectivity(this)){
                createRetrofitAppointmentUpload(ScheduleID);
            }else{
                ContentValues cv = new ContentValues();
                cv.put("WebSynchFlag",0);
                Utls.getDbObject(this).update("hvac_inv_schedule",cv,"ScheduleID = '"+ScheduleID+"'",null);
            }
        }
    }

    public void createRetrofitAppointmentUpload(final int ScheduleID) {
        final SessionHandler session = new SessionHandler(this,"appSettingsPreferences");
        final String apiToken = session.readString("apiToken");
        String timeZone = TimeZone.getDefault().getID();
        final SQLiteDatabase db = Utls.getDbObject(this);
        String tecnote = "";
        // A missing row or read error leaves the note as "", which is still sent.
        Cursor curObj = db.rawQuery("SELECT TechnicianNote FROM hvac_inv_schedule WHERE ScheduleID = "+ScheduleID, null);
        try {
            if (curObj.moveToNext()) {
                tecnote = curObj.getString(curObj.getColumnIndex("TechnicianNote"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        curObj.close();
        // Scalars is registered before Gson, so a String response body is passed through raw and
        // parsed as JSON in onNext.
        new Retrofit.Builder()
                .baseUrl("https://backend.example/mobile-api/api/v16.1Ph/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build()
                .create(RetroAPIService.class)
                .AppointmentStatusUpdate(com.britevio.ppp.model.singleton.Dealer.getInstance(this).getID(), com.britevio.ppp.model.singleton.Technician.getInstance(this).getID(), timeZone, ScheduleID, "InProgress", 1, "ProgressDate", InvoiceUtls.getCurrentDateTime(), tecnote, "android", 1, 0, "", InvoiceUtls.getScheduleStatusID(this, "InProgress"), 0, apiToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ContentValues cv = new ContentValues();
                        cv.put("WebSynchFlag",0);
                        db.update("hvac_inv_schedule",cv,"ScheduleID = '"+ScheduleID+"'",null);
                    }

                    @Override
                    public void onNext(String response) {

                        try {
                            JSONObject obj = new JSONObject(response);
                            // A response without "status" leaves the flag untouched; status 1
                            // means synced, any other value means unsynced.
                            if(obj.has("status")) {
                                ContentValues cv = new ContentValues();
                                if(obj.getInt("status") == 1) {
                                    cv.put("WebSynchFlag",1);
                                }
                                else{
                                    cv.put("WebSynchFlag",0);
                                }
                                db.update("hvac_inv_schedule",cv,"ScheduleID = '"+ScheduleID+"'",null);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void simpleCallBack(Integer msg, String callBackID, Object result) {
        if(callBackID.equalsIgnoreCase("uploadZip")){
            if(msg == 1 || msg==3) {
                // Assumes pdialog was shown before the upload started; if it was never set this
                // throws.
                pdialog.dismiss();
                Toast.makeText(this,"Image synchronized successfully",Toast.LENGTH_LONG).show();
                setImages();
            }
            else{
                pdialog.dismiss();
            }
        }
    }

    ProgressDialog pdialog;

    /**
     * In add mode the radio choice and note arguments are ignored; they only prefill the form when
     * isFromEdit is set.
     */
    public void createDialogueForAddingImageNotes(int radioButtonChecked, final String imageNote, final String ImageName) {
        imgNotesAddDialogue = new Dialog(this);
        imgNotesAddDialogue.getWindow().setBackgroundDrawableResource(R.drawable.border_upload_dialog);
        imgNotesAddDialogue.requestWindowFeature(Window.FEATURE_NO_TITLE);
        imgNotesAddDialogue.setCancelable(false);
        imgNotesAddDialogue.setContentView(R.layout.diagnostic_upload_image_notes_add_dialogue);

        final ImageView imgView = (ImageView) imgNotesAddDialogue.findViewById(R.id.added_image);
        final EditText NotesEditText = (EditText) imgNotesAddDialogue.findViewById(R.id.diag_photo_notes);
        final RadioGroup radioGroup = (RadioGroup) imgNotesAddDialogue.findViewById(R.id.diag_photo_radio_grp);

        ImageView imgNotesClose = (ImageView) imgNotesAddDialogue.findViewById(R.id.imgDiagUpldImgNotesClose);

        imgNotesClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                isFromEdit = false;
                imgNotesAddDialogue.cancel();

            }
        });

        // Tapping the preview only swaps the photo while editing; a newly added image cannot be
        // replaced from here.
        imgView.setOnClickListener(v -> {

            if (isFromEdit) {
              showCameraOrGalleryPickerPopUp();
            }
        });

        Button AddPhotoNotesButton = (Button) imgNotesAddDialogue.findViewById(R.id.diag_photo_notes_save_button);
        AddPhotoNotesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String imageNotes = NotesEditText.getText().toString();
                int selectedRadioButtonID = radioGroup.getCheckedRadioButtonId();
                // Relies on the layout having a radio button checked; with none, the id is -1,
                // findViewById returns null and reading the text throws.
                RadioButton selectedRadioButton = (RadioButton) imgNotesAddDialogue.findViewById(selectedRadioButtonID);
                String imageType = selectedRadioButton.getText().toString();

                // isFromEdit picks update or insert, then is cleared so the next dialog opens in
                // add mode.
                if (isFromEdit) {
                    upadateImageToDb(ImageName, imageNotes, imageType);
                } else {
                    saveImageToDB(ImageName, imageNotes, imageType);
                }

                isFromEdit = false;

                setImages();
                imgNotesAddDialogue.cancel();
            }
        });
        if (isFromEdit) {
            NotesEditText.setText(imageNote);
            if (radioButtonChecked == 1) {
                radioGroup.check(R.id.external);
            } else {
                radioGroup.check(R.id.internal);
            }
        }
        String outer_directory = Utls.getDiagFilePath(this);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 8 decodes at 1/8 of the width and height, so a 4000x3000 photo loads as
        // 500x375; the preview stays small in memory.
        options.inSampleSize = 8;
        Bitmap bitmap = BitmapFactory.decodeFile(outer_directory + ImageName, options);
        // Each call appends a path, so opening the dialog again for the same image adds a
        // duplicate entry.
        mImagePaths.add(outer_directory + ImageName);
        Log.d("root+ImageName", outer_directory + ImageName);
        imgView.setAdjustViewBounds(true);
        imgView.setImageBitmap(bitmap);
        imgView.setTag(ImageName);
        imgNotesAddDialogue.show();
    }

    /**
     * Reuses the views of the dialog built by createDialogueForAddingImageNotes, so that method
     * must have run first or imgNotesAddDialogue is null; this method neither builds nor shows the
     * dialog.
     */
    public void createDialogueForEditingImageNotes(final String ImageName) {

        final EditText NotesEditText = (EditText) imgNotesAddDialogue.findViewById(R.id.diag_photo_notes);
        final RadioGroup radioGroup = (RadioGroup) imgNotesAddDialogue.findViewById(R.id.diag_photo_radio_grp);
        ImageView imgNotesClose = (ImageView) imgNotesAddDialogue.findViewById(R.id.imgDiagUpldImgNotesClose);

        imgNotesClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                isFromEdit = false;

                imgNotesAddDialogue.cancel();

            }
        });

        Button AddPhotoNotesButton = (Button) imgNotesAddDialogue.findViewById(R.id.diag_photo_notes_save_button);
        AddPhotoNotesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String imageNotes = NotesEditText.getText().toString();
                int selectedRadioButtonID = radioGroup.getCheckedRadioButtonId();
                RadioButton selectedRadioButton = (RadioButton) imgNotesAddDialogue.findViewById(selectedRadioButtonID);
                String imageType = selectedRadioButton.getText().toString();

                upadateImageToDb(ImageName, imageNotes, imageType);
                setImages();
                isFromEdit = false;

                imgNotesAddDialogue.cancel();
            }
        });

        ImageView imgView = (ImageView) imgNotesAddDialogue.findViewById(R.id.added_image);
        String outer_directory = Utls.getDiagFilePath(this);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 8;
        Bitmap bitmap = BitmapFactory.decodeFile(outer_directory + ImageName, options);
        mImagePaths.add(outer_directory + ImageName);
        Log.d("root+ImageName", outer_directory + ImageName);
        imgView.setAdjustViewBounds(true);
        imgView.setImageBitmap(bitmap);
        imgView.setTag(ImageName);
    }

    public void showCameraOrGalleryPickerPopUp() {

        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.border_upload_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.diagnostic_upload_image_dialog);

        ImageView imgClose = (ImageView) dialog.findViewById(R.id.imgDiagUpldImgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final ImageView imgGal = (ImageView) dialog.findViewById(R.id.imgDiagImgFrmGallery);
        ImageView imgCam = (ImageView) dialog.findViewById(R.id.imgDiagImgFrmCamera);

        imgCam.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker closes either way; if permission has to be requested, the camera does
                // not open from this tap.
                boolean result = checkPermission();
                if (result) {
                    showCamera();
                } else {
                    requestPermission();
                }
                dialog.dismiss();
            }
        });

        imgGal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A fresh list for each gallery pick, so images from an earlier pick are not
                // carried over.
                diagnosticUploadMultipleImageDataList = new ArrayList<>();

                showFromGallery();
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Works on the image held in imageId; every change resets WebSynchFlag to 0 on the image and
     * its report so both are uploaded again.
     */
    public void upadateImageToDb(String fileName, String notes, String radioButtonChecked) {
        // Update image records
        String synchDate = InvoiceUtls.getCurrentDateTime();
        Integer pendingPID = 0;
        SQLiteDatabase db = this.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String ReportID = mReportEquipmentObj.getReportID();
        // Any label other than exactly "Internal" is stored as external.
        if (radioButtonChecked.equals("Internal")) {
            String sql = "UPDATE hvac_diag_image SET ImageName = ? ,EditedDate = ?, WebSynchFlag = 0, IsImgExternal = 0 WHERE ImageID = ?";
            db.execSQL(sql, new Object[]{String.valueOf(fileName), synchDate, String.valueOf(imageId)});
        } else {
            String sql = "UPDATE hvac_diag_image SET ImageName = ? ,EditedDate = ?, WebSynchFlag = 0, IsImgExternal = 1 WHERE ImageID = ?";
            db.execSQL(sql, new Object[]{String.valueOf(fileName), synchDate, String.valueOf(imageId)});
        }
        String sql = "UPDATE hvac_diag_report SET WebSynchFlag = 0,EditedDate = ? WHERE ReportID = ?";
        db.execSQL(sql, new Object[]{InvoiceUtls.getCurrentDateTime(), String.valueOf(ReportID)});
        String query = "SELECT * FROM hvac_diag_image_notes WHERE ImageRepUUID = ?";


        Cursor curObj = Utls.getDbObject(this).rawQuery(query, new String[]{String.valueOf(imageId)});

        //image notes
        if (curObj.getCount() > 0) {
            if (!notes.isEmpty()) {
                db.execSQL("UPDATE hvac_diag_image_notes SET ImageNotes = ?, EditedDate = ?, WebSyncFlag = 0 WHERE ImageRepUUID = ?",
                        new Object[]{notes, synchDate, String.valueOf(imageId)});
            } else {
                db.delete("hvac_diag_image_notes", "ImageRepUUID = ?", new String[]{String.valueOf(imageId)});
            }
        } else {
            if (!notes.isEmpty()) {
                String imgUUID = UUID.randomUUID().toString();
                ContentValues imgCV = new ContentValues();
                // The PID columns are left as "" and 0 until a sync fills them; rows are matched
                // by UUID.
                imgCV.put("ImgNotePID", "");
                imgCV.put("ImgNoteUUID", imgUUID);
                imgCV.put("DiagRepPID", pendingPID);
                imgCV.put("DiagRepUUID", ReportID);
                imgCV.put("ImageRepPID", pendingPID);
                imgCV.put("ImageRepUUID", imageId);
                imgCV.put("ImageNotes", notes);
                imgCV.put("CreatedDate", synchDate);
                imgCV.put("EditedDate", synchDate);
                db.insert("hvac_diag_image_notes", null, imgCV);
            }
        }

        curObj.close();
        // Only the handle opened here is closed; the cursor came from the Utls handle, which is
        // left open.
        db.close();
    }
}

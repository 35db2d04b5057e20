package com.britevio.p3phoneapp;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import com.britevio.model.Interface.DiagMultiSelectImageCallBack;
import com.britevio.model.structure.DiagnosticUploadMultipleImageData;
import com.britevio.p3phoneapp.model.Component;
import com.britevio.p3phoneapp.model.Customer;
import com.britevio.p3phoneapp.model.DiagReport;
import com.britevio.p3phoneapp.model.Technician;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.customviews.EditTextCustom;
import com.britevio.view.customviews.TextViewDrawer;
import com.britevio.view.dialog.AddDiagnosticMultipleImageDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

public class DiagnosticAnalysisNew extends Activity implements SimpleCallback<Integer, String, Object>, DiagMultiSelectImageCallBack {

    private RelativeLayout diagnoticDataRL;
    private LinearLayout equipmentHeaderLL;

    private LinearLayout eqpListContainer;
    private Uri fileUri; // file url to store image
    private File newFile;

    private ArrayList<DiagnosticUploadMultipleImageData> diagnosticUploadMultipleImageDataList;
    AddDiagnosticMultipleImageDialog addDiagnosticMultipleImageDialog;
    Customer mCustomerObj = null;
    DiagReport mReportEquipmentObj = null;
    private boolean mIsFromEdit = false;
    private int mCurrentSelectedEqpIndex = -1;
    EditTextCustom eqpNotesET;
    private SharedPreferences sharedPreferenceCustomer;
    private ArrayList<Component> mComponentArray;
    private boolean isFromEdit;

    private void presentReportComponent() {
        if (!mIsFromEdit) {
            Utls.setActiveReportID(DiagnosticAnalysisNew.this, mReportEquipmentObj.getReportID());
            if (mReportEquipmentObj.getGeneralNotes() != null) {
                eqpNotesET.setText(mReportEquipmentObj.getGeneralNotes());
            } else {
                eqpNotesET.setText("");
            }
        } else {
            Utls.setActiveReportID(DiagnosticAnalysisNew.this, mReportEquipmentObj.getReportID());
            if (mReportEquipmentObj.getGeneralNotes() != null) {
                eqpNotesET.setText(mReportEquipmentObj.getGeneralNotes());
            } else {
                eqpNotesET.setText("");
            }
        }

        final TableLayout table = (TableLayout) findViewById(R.id.diagnostics_components_table);
        table.setVisibility(TableLayout.VISIBLE);
        // Row 0 is the header row. It is kept and re-added so that rebuilding the table does not
        // lose the column titles.
        TableRow headerRow = (TableRow) table.getChildAt(0);
        table.removeAllViews();
        table.addView(headerRow);

        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (final Component component : mComponentArray) {
            final TableRow row = (TableRow) inflater.inflate(
                    R.layout.diagnostic_component_table_item, null);
            TextViewDrawer componentNameTV = (TextViewDrawer) row.findViewById(R.id.component_name_tv);
         final   EditTextCustom readingET= (EditTextCustom) row.findViewById(R.id.reading_et);
            final ImageView statusView =row
                    .findViewById(R.id.diagnostic_status_iv);
            final EditTextCustom componentNotesET= (EditTextCustom) row.findViewById(R.id.component_notes_et);
            componentNotesET.setText(component.getNotes());
            if (component.getHasRepair() == 1) {
                SpannableStringBuilder SS = new SpannableStringBuilder();
                SS.insert(0, component.getComponentName());
                SS.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        // getRepairID must hold a numeric string. A non-numeric value makes
                        // parseInt throw when the name is tapped.
                        goRepairView(Integer.parseInt(component.getRepairID()),componentNotesET.getText().toString());
                    }
                }, 0, component.getComponentName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.customer_notes_save_button));
                SS.setSpan(foregroundColorSpan, 0, component.getComponentName().length(), 0);

                componentNameTV.setText(SS);
                componentNameTV.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                componentNameTV.setText(component.getComponentName());
            }
            // Only "Detailed" components show the reading input and its label. For every other
            // type both are hidden, but the watcher is still attached to the hidden field.
            if(component.getDiagnosticType().equals("Detailed")){
                EditTextCustom compReadingET= (EditTextCustom) row.findViewById(R.id.reading_et);
                compReadingET.setText(component.getValueDescriptionInput());
                TextViewDrawer compReadingTV= (TextViewDrawer) row.findViewById(R.id.reading_tv);
                compReadingTV.setText(component.getValueDescription());
            }else{
                EditTextCustom compReadingET= (EditTextCustom) row.findViewById(R.id.reading_et);
                compReadingET.setVisibility(View.GONE);
                TextViewDrawer compReadingTV= (TextViewDrawer) row.findViewById(R.id.reading_tv);
                compReadingTV.setVisibility(View.GONE);
            }

            readingET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }
                @Override
                public void afterTextChanged(Editable editable) {
                    // Only non-empty text is saved, so clearing a reading field leaves the old
                    // value in the database. Single quotes are stored as double quotes.
                    if(!editable.toString().equals("")){
                        String reading = editable.toString().replaceAll("'","\"");
                        saveValueDescriptionInput(reading,Integer.toString(component.getCompID()),mReportEquipmentObj.getReportID());
                    }
                }
            });

            // The component is stored on the status view so that the status handlers can find
            // which component the icon belongs to.
            statusView.setTag(R.string.TagKeyDiagnosticStatus, component);

            /** Setting initial status image if any */
            setStatusImageInitial(statusView);

            /** On click to set image status */
            statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setStatusImageOnClick((ImageView) v);
                }
            });
            componentNotesET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Notes are trimmed before saving. Blank notes are never written, so erasing
                    // all text keeps the previous note.
                    if (!editable.toString().trim().equals("")) {
                        saveDiagComponentNotes(Integer.toString(component.getCompID()), component.getReportID(), editable.toString().trim().replaceAll("'", "\""), false);
                    }
                }
            });
            table.addView(row);
        }
    }
    private void goRepairView(Integer RepairID, String notes){
        String InvoiceId = InvoiceUtls.getInvoiceID(getApplicationContext());
        String Logid =  UUID.randomUUID().toString();
        LogUtils.saveTechnicianLog(this,"Diagnostic","Click-Diagnostic-ViewRepair","ID",""+RepairID,"hvac_repair",Logid);
        LogUtils.saveTechnicianLog(this,"Diagnostic","Click-Diagnostic-ViewRepair","InvoiceID",InvoiceId,"hvac_inv_invoice_master",Logid);
        SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);

        // RepairID is an Integer that comes from Integer.parseInt, so concatenating it into the
        // SQL can only insert digits.
        Cursor cursor = Utls.getDbObject(DiagnosticAnalysisNew.this).rawQuery("SELECT Repair_Category_ID,Name FROM repair WHERE ID=" + RepairID, null);

        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                Integer id_left = cursor.getInt(0);
                String name = cursor.getString(1);
                Cursor cursor1 = db.rawQuery("SELECT Background_Color FROM repair_category WHERE ID=" + id_left, null);
                cursor1.moveToFirst();
                String repairCategoryColor = cursor1.getString(cursor1.getColumnIndex("Background_Color"));
                // Only the last six characters of the stored colour are kept and then prefixed
                // with "#". For example, "#FF1A2B3C" yields "1A2B3C" and parses to "#1A2B3C",
                // dropping any alpha. A stored value shorter than six characters gives a negative
                // start index and throws.
                int colorCountFrom = repairCategoryColor.length() - 6;
                int colorCountTo = repairCategoryColor.length();
                String repairCategoryColorCode = repairCategoryColor.substring(colorCountFrom, colorCountTo);
                int color1 = Color.parseColor("#" + repairCategoryColorCode);
                cursor1.close();
                db.close();
                SharedPreferences.Editor spEditor=getApplicationContext().getSharedPreferences("Mypref", 0).edit();//0-private mode
                // These keys in "Mypref" form the hand-off to RepairCustomerView. The repair ID,
                // category ID, parsed colour and name must all be written before that activity is
                // started.
                spEditor.putInt("ID", RepairID);//Key/value pair
                spEditor.putInt("id_left",id_left);
                spEditor.putInt("color1", color1);
                spEditor.putString("name", name);
                spEditor.commit();//Saved
                Intent repairItent = new Intent(DiagnosticAnalysisNew.this, RepairCustomerView.class);
                repairItent.putExtra("isReport",1);
                repairItent.putExtra("DiagnosticNotes",notes);
                // Request code 2 is not handled in onActivityResult here, so the result of the
                // repair screen is ignored by this activity.
                startActivityForResult(repairItent,2);
                SharedPreferences.Editor eqpPosEditor = sharedPreferenceCustomer.edit();
                // The selected equipment index is written after the repair screen has been
                // launched. It is stored in the customer preferences so that it can be read back
                // when this screen returns.
                eqpPosEditor.putInt("EquipmentPos",mCurrentSelectedEqpIndex);
                eqpPosEditor.commit();
            }

        }
        cursor.close();
    }


    void saveDiagComponentNotes(String diagReportEquipID, String ReportID, String Notes, boolean isSaveAllNotes) {
        // When isSaveAllNotes is true this method writes nothing. Each save clears WebSynchFlag on
        // both the equipment row and its report, so both are picked up by the next sync.
        if (!isSaveAllNotes) {
            Utls.getDbObject(DiagnosticAnalysisNew.this).execSQL("UPDATE " + "hvac_diag_report_equipment" + " SET " + "Notes" + " = ?, WebSynchFlag = 0 WHERE compID = ? AND ReportID = ?", new Object[]{Notes, diagReportEquipID, ReportID});
            Utls.getDbObject(DiagnosticAnalysisNew.this).execSQL(" UPDATE " + "hvac_diag_report" + " SET " + "WebSynchFlag" + " = 0," + "EditedDate = ?" + " WHERE ReportID" + " = ?", new Object[]{InvoiceUtls.getCurrentDateTime(), ReportID});
        }
    }

    private void saveGeneralNotes(String note, String ReportID) {
        ContentValues cv = new ContentValues();
        cv.put("GeneralNotes", note);
        cv.put("WebSynchFlag", 0);
        cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
        cv.put("EditByID", com.britevio.ppp.model.singleton.Technician.getInstance(DiagnosticAnalysisNew.this).getID());
        cv.put("EditByUName", com.britevio.ppp.model.singleton.Technician.getInstance(DiagnosticAnalysisNew.this).getName());

        Utls.getDbObject(DiagnosticAnalysisNew.this).update("hvac_diag_report", cv, "ReportID = ?", new String[]{ReportID});
    }

    private void saveValueDescriptionInput(String ValueDescriptionInput,String compID, String ReportID) {

        String sql = "UPDATE hvac_diag_report_equipment SET ValueDescriptionInput = ?, WebSynchFlag = 0 WHERE CompID = ? AND ReportID = ?";
        Utls.getDbObject(DiagnosticAnalysisNew.this).execSQL(sql, new Object[]{ValueDescriptionInput, compID, ReportID});
            sql = "UPDATE hvac_diag_report SET WebSynchFlag = 0,EditedDate = ? WHERE ReportID = ?";
            Utls.getDbObject(DiagnosticAnalysisNew.this).execSQL(sql, new Object[]{InvoiceUtls.getCurrentDateTime(), ReportID});
    }

    /**
     * When no more equipment than hide table
     */
    private void showOrHideEqpTable(int i) {
        // A count of 0 hides the equipment header. Any other value clears previous rows before
        // showing it, so the list can be refilled without duplicates.
        if(i == 0) {
            equipmentHeaderLL.setVisibility(View.GONE);
        }
        else {
            if(eqpListContainer != null && eqpListContainer.getChildCount() > 0) {
                eqpListContainer.removeAllViews();
            }
            equipmentHeaderLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When selecting equipment checkbox in table than showing diagnostic data
     */
    private void showOrHideDiagnosticData(int i) {
        diagnoticDataRL.setVisibility(i == 0 ? View.GONE : View.VISIBLE);

    }

    // Start the camera by specifying capture picture intent
    private void showCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority string must match the FileProvider declared for this app, or getUriForFile
        // throws.
        fileUri = FileProvider.getUriForFile(DiagnosticAnalysisNew.this,
                "com.britevio.p3phoneapp.fileprovider", getOutputMediaFile());
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(takePictureIntent, 10);
    }

    //Start Gallery by specifying picture selection intent
    private void showFromGallery() {
        Intent pickImageIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickImageIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(pickImageIntent, 1234);
    }

    public Uri getOutputMediaFileUri() {
        return Uri.fromFile(getOutputMediaFile());
    }

    private File getOutputMediaFile() {
        // External sdcard location
        File mediaStorageDir = new File(
                getExternalFilesDir(null), "Diagnostic");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("Diagnostic Image", "Oops! Failed create "
                        + "Diagnostic Image" + " directory");
                // Returning null here makes FileProvider.getUriForFile in showCamera fail, because
                // it is given no file.
                return null;
            }
        }

        // Create a media file name
        String timeStamp = UUID.randomUUID().toString();

        newFile = new File(mediaStorageDir.getPath() + File.separator
                + timeStamp + ".jpg");
        return newFile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 10:
                if (resultCode == RESULT_OK) {
                    previewCapturedImage();
                }
                break;
            case 1234:
                if (resultCode == RESULT_OK) {
                    setActivityResultGallery(requestCode, resultCode, data);
                }
                break;
        }
    }

    private void previewCapturedImage() {
        try {

            // fileUri and newFile are set by showCamera through getOutputMediaFile. If the
            // activity was recreated while the camera was open, they are null and the
            // NullPointerException catch swallows the failure.
            Log.d("fileUri", fileUri.getPath());
            File file = new File(newFile.getAbsolutePath());
            String from = file.getParent();
            String to = Utls.getDiagFilePath(DiagnosticAnalysisNew.this);
            String filename = file.getName();
            Log.d("moveFile", from + "\n" + to + "\n" + filename);
            moveFile(from, to, filename);
            Bitmap originalImage = BitmapFactory.decodeFile(to + filename);
            // This scales to exactly 1024 wide by 768 high whatever the source's aspect ratio, so
            // non 4:3 photos are stretched. The argument order is height, then width.
            originalImage = getResizedBitmap(originalImage, 768, 1024);
            Utls.compressImage(originalImage, to, filename);
            if (isFromEdit) {
                createDialogueForEditingImageNotes(filename);
            } else {
                createDialogueForAddingImageNotes(0, "", filename);
            }
        } catch(NullPointerException e) {
            e.printStackTrace();
        }
    }

    private boolean moveFile(String inputPath, String outputPath, String fileNameString) {
        // Returns true even when copying or deleting fails, because the catch block only logs and
        // the method then falls through to the final return. Callers cannot tell a failed move
        // from a successful one.
        if(inputPath.toString().equals(outputPath.toString())) {
            return true;
        }
        InputStream in = null;
        OutputStream out = null;
        // File path contains file name also. so removing it
        if(inputPath.contains(fileNameString)) {
            // When the caller passes a full file path as inputPath, the trailing separator and
            // file name are stripped so that the open below does not add the name twice. For
            // example, "/a/Diagnostic/x.jpg" with name "x.jpg" becomes "/a/Diagnostic".
            inputPath = inputPath.replace(File.separator + fileNameString, "");
        }
        try {
            in = new FileInputStream(inputPath + File.separator + fileNameString);
            out = new FileOutputStream(outputPath + File.separator + fileNameString);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            in.close();
            in = null;

            // write the output file (You have now copied the file)
            out.close();
            out = null;

            // delete the original file
            new File(inputPath + fileNameString).delete();
        } catch (Exception e) {
            Log.v("Diag_Image_Exception", e.toString());
            e.printStackTrace();
        }
        return true;
    }

    public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        Bitmap bitmap = null;
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);
        // "RECREATE" THE NEW BITMAP
        bitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);

        return bitmap;
    }

    public void saveImageToDB(String imageName, String imageNoteTxt, String radioButton) {
        String currentTime = InvoiceUtls.getCurrentDateTime();
        // ImageSize is always stored as 0 here.
        Integer imageSize = 0;
        SQLiteDatabase db= openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        String diagnticRptID=mReportEquipmentObj.getReportID();
        String imgID=UUID.randomUUID().toString();
        ContentValues cv=new ContentValues();
        cv.put("ImageID",imgID);
        cv.put("ReportID",diagnticRptID);
        cv.put("ImageName",imageName);
        cv.put("ImageSize",imageSize);
        cv.put("TechnicianID",mCustomerObj.getTechnicianID());
        cv.put("WebSynchFlag",0);
        cv.put("EditedDate",currentTime);
        cv.put("CreatedDate",currentTime);
        // IsImgExternal is written only for "Internal". For any other value the column keeps its
        // table default.
        if(radioButton.equals("Internal"))
        {
            cv.put("IsImgExternal",0);
        }
        db.insert("hvac_diag_image",null,cv);

        db.execSQL("UPDATE hvac_diag_report SET EditedDate = ? WHERE ReportID = ?", new Object[]{InvoiceUtls.getCurrentDateTime(), diagnticRptID});

        // A note row is added only for non-empty text. It is linked to the image and the report by
        // their UUIDs, with the PID columns set to 0 or empty.
        if(!imageNoteTxt.isEmpty()) {
            String imgNoteID = UUID.randomUUID().toString();
            ContentValues imageNote = new ContentValues();
            imageNote.put("ImgNotePID", "");
            imageNote.put("ImgNoteUUID", imgNoteID);
            imageNote.put("DiagRepPID", 0);
            imageNote.put("DiagRepUUID", diagnticRptID);
            imageNote.put("ImageRepPID", 0);
            imageNote.put("ImageRepUUID", imgID);
            imageNote.put("ImageNotes", imageNoteTxt);
            imageNote.put("CreatedDate", currentTime);
            imageNote.put("EditedDate", currentTime);
            db.insert("hvac_diag_image_notes", null, imageNote);
        }
        db.close();
    }

    public void setActivityResultGallery(int requestCode, int resultCode, Intent data) {

        // File upload data
        String picturePath = "";
        // Projection
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        // Get whenever image picked
        if(data.getClipData() != null && !isFromEdit) {
            // Multi-select results arrive as ClipData. The multi-image dialog is used only when
            // not editing; in edit mode only the single URI from getDataString is used, even if
            // several images were picked.
            int count = data.getClipData().getItemCount();
            for(int i = 0; i < count; i++) {
                Uri uri = data.getClipData().getItemAt(i).getUri();
                Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                // When a URI has no row, its cursor is never closed here, because close is called
                // only inside this branch.
                if(cursor.moveToFirst()) {

                    // Get cursor column index
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

                    // Get uploaded file path in string
                    picturePath = cursor.getString(columnIndex);
                    cursor.close();

                    // Getting file and picture path
                    File fileImage = new File(picturePath);


                        // This is an integer division of a long, so sizes are truncated to whole
                        // KB before the float conversion. 5120 KB is the 5MB limit, and a file of
                        // exactly 5120 KB plus under 1 KB still passes.
                        float imageSize = fileImage.length() / 1024;
                        if (imageSize > 5120.0F) {
                            Toast
                                    .makeText(DiagnosticAnalysisNew.this,
                                            "File must be less than 5MB size.",
                                            Toast.LENGTH_LONG).show();
                        } else {

                            DiagnosticUploadMultipleImageData data1 = new DiagnosticUploadMultipleImageData();
                            data1.setFileName(fileImage.getName());
                            data1.setFilePath(picturePath);
                            // By default external
                            data1.setImageNote("");
                            data1.setExternal(true);
                            Bitmap bmImgThumpnail = BitmapFactory.decodeFile(fileImage.getAbsolutePath());
                            data1.setThumpnail(ThumbnailUtils.extractThumbnail(bmImgThumpnail, 64, 64));
                            // The list is a field and is never cleared in this method, so images
                            // from earlier picks stay in it and are shown again in the new dialog.
                            diagnosticUploadMultipleImageDataList.add(data1);
                        }

                }
            }
            // Any dialog already open is dismissed before a new one is built, so that two dialogs
            // never show over the same list.
            if(addDiagnosticMultipleImageDialog != null)
                addDiagnosticMultipleImageDialog.dismiss();
            if(diagnosticUploadMultipleImageDataList.size() > 0) {
                addDiagnosticMultipleImageDialog =
                        new AddDiagnosticMultipleImageDialog(DiagnosticAnalysisNew.this,
                                mReportEquipmentObj.getReportID(),
                                diagnosticUploadMultipleImageDataList, DiagnosticAnalysisNew.this);
                addDiagnosticMultipleImageDialog.show();
            }
        }
        else {
            // The single-image path depends on the picker returning a data string. The MediaStore
            // DATA column must also give a readable file path, otherwise new File(null) throws.
            Uri selectedImage = Uri.parse(data.getDataString());

            // Get the cursor
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();

            // Get cursor column index
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

            // Get uploaded file path in string
            picturePath = cursor.getString(columnIndex);
            cursor.close();

            // Getting file and picture path
            File fileImage = new File(picturePath);

            float imageSize = fileImage.length() / 1024;

            if (imageSize > 5120.0F) {
                Toast.makeText(DiagnosticAnalysisNew.this,
                        "File must be less than 5MB size.", Toast.LENGTH_LONG).show();
            } else {
                String from = fileImage.getPath();
                String to = Utls.getDiagFilePath(DiagnosticAnalysisNew.this);
                String filename = fileImage.getName();
                // The source is the picked file's own location, and moveFile deletes it after
                // copying. The picked image is moved out of its place, not copied.
                moveFile(from, to, filename);
                Bitmap bmImgThumpnail = BitmapFactory.decodeFile(to + filename);
                Utls.compressImage(bmImgThumpnail, to, filename);

                if (isFromEdit) {
                    createDialogueForEditingImageNotes(filename);
                } else {
                    createDialogueForAddingImageNotes(0, "", filename);
                }
                Log.d("moveFile", from + "\n" + to + "\n" + filename);
            }
        }

    }
}

package com.britevio.p3phoneapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.britevio.model.Interface.DiagMultiSelectImageCallBack;
import com.britevio.model.structure.DiagnosticUploadMultipleImageData;
import com.britevio.p3phoneapp.model.Checklist;
import com.britevio.p3phoneapp.model.Component;
import com.britevio.p3phoneapp.model.Customer;
import com.britevio.p3phoneapp.model.Dealer;
import com.britevio.p3phoneapp.model.DiagReport;
import com.britevio.p3phoneapp.model.Equipment;
import com.britevio.p3phoneapp.model.Location;
import com.britevio.p3phoneapp.model.Technician;
import com.britevio.photo.PhotoViewDialog;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.activity.CustomerDetailsNew;
import com.britevio.view.customviews.CircularImageView;
import com.britevio.view.customviews.EditTextCustom;
import com.britevio.view.dialog.AddDiagnosticMultipleImageDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

/*
 * Screen for the diagnostic analysis of a customer's systems and equipment.
 */
public class DiagnosticAnalysisNew extends Activity implements SimpleCallback<Integer, String, Object>, DiagMultiSelectImageCallBack {

    /**
     * Request codes used to tell activity results apart; each must stay distinct from the others.
     */
    public static final int CHOOSE_FROM_GALLERY_REQUEST_CODE = 1234;
    private static final int PERMISSION_REQUEST_CODE = 1;
    public static final int TAKE_PIC_REQUEST_CODE = 10;
    public static final int VIEW_REPAIR_REQUEST_CODE = 2;


    private long mIsUpdate;
    private boolean mIsCreateNew;
    private String mCustomerID;
    private String mLocationID;
    Customer mCustomerObj = null;
    Location mLocationObj = null;
    com.britevio.p3phoneapp.model.System mSystemObj = null;
    Equipment mEquipmentObj = null;
    Technician mTechnicianObj = null;
    Dealer mDealerObj = null;
    DiagReport mReportEquipmentObj = null;
    private ArrayList<com.britevio.p3phoneapp.model.System> mSystemArray = new ArrayList<>();
    private ArrayList<Equipment> mEquipmentArray;
    private ArrayList<DiagReport> mDiagRports;
    private SharedPreferences sharedPreferenceCustomer;
    private SharedPreferences sharedPreferencesDiagnostics;
    private ArrayList<Component> mComponentArray;
    private ArrayList<Checklist> mChecklistArray;
    private boolean mIsFromEdit = false;
    private String mScheduleID;
    private boolean mIsActiveDiagnostic = false;
    private ArrayList<String> mSelectedComponentArray = new ArrayList<>();
    private RelativeLayout diagnoticDataRL;
    private String mSelectedId;
    EditTextCustom eqpNotesET;
    private Dialog imgNotesAddDialogue;
    private Dialog equipmentAddDialog;
    /**
     * -1 means no technician has been set.
     */
    int TechnicianID = -1;
    ArrayList<com.britevio.p3phoneapp.model.System> hasChecklistShownList = new ArrayList<>();
    ArrayList<Pair<Path, Paint>> mSignature = new ArrayList<Pair<Path, Paint>>();
    boolean mSignatureFlag = false;
    int mSignatureImageWidth = 0;
    int mSignatureImageHeight = 0;
    ImageView llSignature;
    protected String mSelectedSystemID = "";
    /**
     * -1 means nothing is selected; the matching Eqp index uses the same convention.
     */
    private int mCurrentSelectedSystemIndex = -1;
    private int mCurrentSelectedEqpIndex = -1;
    LinearLayout signatureContainer;
    int selectedChecklist;
    String selectedChecklistName = "";
    private ArrayList<String> mDiagnosticStatusArray;
    /**
     * Target size for diagnostic photos, 1024 by 768 pixels, a 4:3 ratio.
     */
    public final int PHOTO_WIDTH = 1024;
    public final int PHOTO_HEIGHT = 768;
    ArrayList<Bitmap> mImageBitmaps = new ArrayList<Bitmap>();
    ArrayList<String> mImagePaths = new ArrayList<String>();
    private LinearLayout equipmentHeaderLL;
    LinearLayout diagImagesLL;
    protected String mSelectedEquipmentName;
    protected String mSelectedEquipmentType;

    String SignaturImgName = "";
    private String lastAddedEquipmentId = "";
    private String lastAddedSystemId = "";
    private String mReportID = "";
    private String mCallingActivity = "";
    /**
     * 0 when no ScheduleID extra was passed.
     */
    private int mScheduleId = 0;

    private String mActiveCustomerID;
    private String mActiveLocationID;
    private String mActiveSystemID;
    private String mActiveEquipmentID;
    private File newFile;
    private Uri fileUri;

    private LinearLayout eqpListContainer;
    private LinearLayout systemListContainer;
    AddDiagnosticMultipleImageDialog addDiagnosticMultipleImageDialog;

    LinearLayout currentLayout;
    private String imageId = "";
    private String imageName = "";
    private boolean isFromEdit = false;
    private ArrayList<com.britevio.p3phoneapp.model.System> systems;
    private ArrayList<DiagnosticUploadMultipleImageData> diagnosticUploadMultipleImageDataList;
    ProgressDialog pdialog = null;

    // Asks to delete the long-pressed photo and records the deletion in the delete log table
    View.OnLongClickListener picOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            Object tag = v.getTag();
            String tagText = tag != null ? tag.toString() : null;
            ImageView view = (ImageView) v;
            // Tints the pressed photo while the confirm dialog is open; both the Yes and No
            // handlers clear the tint again.
            view.setColorFilter(1996514969, PorterDuff.Mode.SRC_ATOP);
            view.invalidate();
            AlertDialog.Builder builder = new AlertDialog.Builder(DiagnosticAnalysisNew.this);
            String imageName = tagText;
            builder.setMessage("Do you want delete this photo?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SQLiteDatabase database = openOrCreateDatabase("hvac", 0, null);
                    database.delete("hvac_diag_image", "ImageID = ?", new String[]{String.valueOf(imageId)});
                    String deviceResponseID = UUID.randomUUID().toString();
                    String currentDateTime = InvoiceUtls.getCurrentDateTime();
                    // Each deletion gets a fresh UUID and the current time, and stores the image
                    // name as the primary value. Values are bound as parameters, so the name is
                    // never spliced into the SQL.
                    database.execSQL("INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES (?,'hvac_diag_image','ImageName',?,?)",
                            new Object[]{deviceResponseID, String.valueOf(imageName), String.valueOf(currentDateTime)});
                    // The database is closed before setImages() so that the photo strip reloads
                    // without the deleted row.
                    database.close();
                    setImages();
                    dialog.dismiss();
                    view.clearColorFilter();
                    view.invalidate();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    view.clearColorFilter();
                    view.invalidate();
                }
            });
            builder.show();
            return false;
        }
    };

    View.OnClickListener picOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every photo view must carry a tag, because getTag() is dereferenced directly. The
            // tag's hash tells PhotoViewDialog which entry of mImagePaths to open first.
            int hashCode = v.getTag().hashCode();
            new PhotoViewDialog(DiagnosticAnalysisNew.this, mImagePaths, hashCode).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diagnostic_analysis_summary);
        initViews();

        sharedPreferenceCustomer = getApplicationContext().getSharedPreferences("sharedPreferenceCustomer", MODE_PRIVATE);
        sharedPreferencesDiagnostics = getApplicationContext().getSharedPreferences("sharedPreferencesDiagnostics", MODE_PRIVATE);
        // With extras, the screen opens a known report ("ReportID") or starts a new one
        // ("IsNewDiagnostic"). Without extras, it resumes the report saved as "ActiveReportID", or
        // starts a new one if none is saved.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("isFromEdit")) {
                mIsFromEdit = getIntent().getExtras().getBoolean("isFromEdit");
            }
            // ReportID is checked first, so when both keys are present the existing report wins
            // and no new one is created.
            if (getIntent().getExtras().containsKey("ReportID")) {
                mReportID = getIntent().getExtras().getString("ReportID");
                populateDiagnosticData(getIntent().getExtras().getString("ReportID"), false);
            } else if (getIntent().getExtras().containsKey("IsNewDiagnostic")) {

                if (getIntent().getExtras().containsKey("ComingFrom")) {

                    // ComingFrom is only read on the new-diagnostic path; backToCustomerDetails()
                    // uses it to decide whether to just finish.
                    mCallingActivity = getIntent().getExtras().getString("ComingFrom");
                }

                populateDiagnosticData("", true);
            }
            if (getIntent().getExtras().containsKey("ScheduleID")){

                mScheduleId=getIntent().getExtras().getInt("ScheduleID");
            }
            // This flag is set after populateDiagnosticData has already run, which receives the
            // new/existing choice through its own parameter instead.
            if (getIntent().getExtras().containsKey("IsNewDiagnostic")) {
                mIsCreateNew = getIntent().getExtras().getBoolean("IsNewDiagnostic");
            }
        } else {
            // Reaching this branch means the screen was opened without extras, so it is treated as
            // resuming the active diagnostic.
            mIsActiveDiagnostic = true;
            if (sharedPreferenceCustomer.getString("ActiveReportID", null) != null) {
                // The cached IDs must be loaded before populateDiagnosticData, and the system list
                // that fills must exist before the restore loop below runs.
                getActiveDiagnosticData(sharedPreferenceCustomer.getString("ActiveReportID", null));
                populateDiagnosticData("", false);

                /* Restore the active system and equipment when the cached report matches the selected customer and location */
                if (mActiveCustomerID != null) {
                    // The saved system and equipment are restored only when the cached report
                    // belongs to the customer and location that are currently selected.
                    if (mActiveCustomerID.equals(mCustomerID) && mActiveLocationID.equals(mLocationID)) {
                        int systemArraySize = mSystemArray.size();
                        for (int systemIndex = 0; systemIndex < systemArraySize; systemIndex++) {
                            if (mSystemArray.get(systemIndex).getSystemID().equals(mActiveSystemID)) {
                                selectSystemAt(systemIndex);
                                int eqpArraySize = mEquipmentArray.size();
                                for (int eqpIndex = 0; eqpIndex < eqpArraySize; eqpIndex++) {
                                    if (mEquipmentArray.get(eqpIndex).getEquipmentID().equals(mActiveEquipmentID)) {
                                        // hasChecklistShownList is indexed by systemIndex, so it
                                        // must stay parallel to mSystemArray. The equipment is
                                        // marked as shown before it is selected.
                                        hasChecklistShownList.get(systemIndex).getHasEquipmentShown().put(mEquipmentArray.get(eqpIndex).getEquipmentID(), true);
                                        selectEquipmentAt(eqpIndex);
                                        break;
                                    }
                                }
                                // Only the first system with a matching ID is restored.
                                break;
                            }
                        }
                    }
                }
            } else {
                populateDiagnosticData("", true);
            }
        }
        // These Crashlytics keys are set after loading so they carry the resolved IDs. They can
        // still be null or empty if no customer or location was found.
        FirebaseCrashlytics.getInstance().setCustomKey("CustomerID", mCustomerID);
        FirebaseCrashlytics.getInstance().setCustomKey("LocationID", mLocationID);
        FirebaseCrashlytics.getInstance().setCustomKey("DiagnosticID", mReportID);
        FirebaseCrashlytics.getInstance().setCustomKey("DealerID", com.britevio.ppp.model.singleton.Dealer.getInstance(this).getID());
    }

    /**
     * Reads the customer, location, system and equipment IDs of one report. If several rows match,
     * the last one wins. If none match, the fields keep their previous values, which is null on
     * first use.
     */
    private void getActiveDiagnosticData(String activeReportID) {

        String eqpQry = "SELECT CustomerID, LocationID, SystemID, EquipmentID FROM hvac_diag_report WHERE ReportID = ?";
        Cursor cursor = Utls.getDbObject(this).rawQuery(eqpQry, new String[]{activeReportID});
        while (cursor.moveToNext()) {
            mActiveLocationID = cursor.getString(cursor.getColumnIndex("LocationID"));
            mActiveCustomerID = cursor.getString(cursor.getColumnIndex("CustomerID"));
            mActiveSystemID = cursor.getString(cursor.getColumnIndex("SystemID"));
            mActiveEquipmentID = cursor.getString(cursor.getColumnIndex("EquipmentID"));
        }
        cursor.close();
    }

    private void initViews() {
        TabUtls tabs = new TabUtls(this);
        tabs.setTabs(R.id.welcome_tab8);
        tabs.setDrawer1(true);
        equipmentHeaderLL = (LinearLayout) findViewById(R.id.eqp_header_layout_ll);
        diagnoticDataRL = (RelativeLayout) findViewById(R.id.diagnostic_data_layout);
        diagImagesLL = (LinearLayout) findViewById(R.id.images_hsv);
        llSignature = (ImageView) findViewById(R.id.llSignature);
        signatureContainer = (LinearLayout) findViewById(R.id.signature_image_continer_ll);
        eqpNotesET = (EditTextCustom) findViewById(R.id.eqp_notes_et);
        RelativeLayout addSystemRL = (RelativeLayout) findViewById(R.id.add_system_ll);
        addSystemRL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Requires a loaded customer and location. hideAllLayouts() hides this button when
                // either is missing.
                showSystemAddPopup(mCustomerObj.getCustomerID(), mLocationObj.getLocationID());
            }
        });
        RelativeLayout addEqpRL = (RelativeLayout) findViewById(R.id.add_eqp_ll);
        addEqpRL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showEquipmentAddPopup(mSelectedSystemID, true);
            }
        });
        ImageView ivTakePhoto = (ImageView) findViewById(R.id.ivTakeDiagPhoto);
        ivTakePhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showCameraOrGalleryPickerPopUp();
            }
        });

        // This local variable refers to the same view as the field of the same name.
        ImageView llSignature = (ImageView) findViewById(R.id.llSignature);
        llSignature.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                signatureDialog();
            }
        });

        Button editSystemBtn = (Button) findViewById(R.id.edit_sys_btn);
        editSystemBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showEquipmentAddPopup(mSystemObj.getSystemID(), false);
            }
        });
        eqpNotesET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            } @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Notes are saved on every edit, but only when the text differs from the stored
                // notes. While the stored notes are null, an empty field is not saved.
                if(mReportEquipmentObj!=null){
                    if(mReportEquipmentObj.getGeneralNotes()!=null) {

                        if (!mReportEquipmentObj.getGeneralNotes().equals(editable.toString())) {
                            saveGeneralNotes(editable.toString(), mReportEquipmentObj.getReportID());
                        }
                    }else   if (!editable.toString().equals("")) {
                        saveGeneralNotes(editable.toString(), mReportEquipmentObj.getReportID());
                    }
                }
            }
        });
        ImageView sendMailImageView = (ImageView) findViewById(R.id.send_mail_iv);
        sendMailImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendEmailToCustomer();

            }
        });

        Button btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backToCustomerDetails();

            }
        });
        CircularImageView rlMailSlider = (CircularImageView) findViewById(R.id.circularImageView1);
        rlMailSlider.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backToCustomerDetails();
            }
        });

        LinearLayout customerLabelContainer = (LinearLayout) findViewById(R.id.customer_info_label_container);
        customerLabelContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backToCustomerDetails();
            }
        });
        ImageView removeSign = (ImageView) findViewById(R.id.remove_signature_iv);
        removeSign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mReportEquipmentObj != null && mReportEquipmentObj.getReportID() != null) {
                    // Any failure while deleting the signature file is swallowed, so the database
                    // column below is still cleared.
                    try {
                        String getSigImgNameForDiagReportQry = "SELECT SignaturImgName from hvac_diag_report WHERE ReportID = ?";
                        Cursor getSigImgNameForDiagReportQryCursor = Utls.getDbObject(DiagnosticAnalysisNew.this).rawQuery(getSigImgNameForDiagReportQry, new String[]{mReportEquipmentObj.getReportID()});
                        if (getSigImgNameForDiagReportQryCursor.moveToFirst()) {
                            String fileName = getSigImgNameForDiagReportQryCursor.getString(0);
                            // Signature files live under the app's private data directory, in a
                            // "signature" folder, named by the SignaturImgName column.
                            String root = "data/data/" + DiagnosticAnalysisNew.this.getApplicationContext().getPackageName() + "/signature/";
                            File foledr = new File(root + fileName);
                            if (foledr.exists()) {
                                foledr.delete();
                            }

                        }

                        getSigImgNameForDiagReportQryCursor.close();
                    } catch (Exception e) {
                    }

                    // The column is set to an empty string rather than NULL, which matches the ""
                    // reset of SignaturImgName below.
                    String updateDiagReportWithSignImgName = "UPDATE hvac_diag_report SET SignaturImgName = ''" + "  WHERE " + "ReportID" + " = ?";
                    Utls.getDbObject(DiagnosticAnalysisNew.this).execSQL(updateDiagReportWithSignImgName, new Object[]{mReportEquipmentObj.getReportID()});


                    signatureContainer.removeAllViews();
                    SignaturImgName = "";
                }

            }
        });
    }

    protected void backToCustomerDetails() {

        // A screen opened from edit or from CustomerDetailsNew returns by finishing. Otherwise
        // CustomerDetailsNew is started first, so the user always lands there.
        if (mIsFromEdit) {
            finish();
        } else if (!mCallingActivity.equals("") && mCallingActivity.equals("CustomerDetailsNew")) {

            finish();
        } else {

            startActivity(new Intent(DiagnosticAnalysisNew.this, CustomerDetailsNew.class));
            finish();
        }
    }


    /**
     * Customer and location always come from Utls, never from ReportID. ReportID only drives the
     * header data, and is "" for new or resumed reports.
     */
    void populateDiagnosticData(String ReportID, boolean isCreateNew) {
        mCustomerID = Utls.getCustomerId(this);
        mCustomerObj = getCustomerObject(mCustomerID);
        mLocationID = Utls.getLocationId(this);
        mLocationObj = getLocationObject(mLocationID);

        // The customer check comes first, so only one alert is shown. The location alert appears
        // only when a customer was found.
        if ((mCustomerObj == null) || (mLocationObj == null)) {
            if (mCustomerObj == null) {

                Utls.alertEmpty(this, "No Customer selected !");
            } else if (mLocationObj == null) {
                Utls.alertEmpty(this, "No location selected !");
            }
            // When either object is missing, the customer, system, equipment and diagnostic areas
            // are hidden so nothing can act on null objects.
            hideAllLayouts();
        } else {
            getHeaderData(ReportID);
            getDiagnosticStatusArray();
            selectSystemEquipment();
        }
    }

    /**
     * Hides the parts of the screen that need a customer and a location.
     */
    private void hideAllLayouts() {
        ((LinearLayout) findViewById(R.id.customer_info_label_container)).setVisibility(View.GONE);
        ((RelativeLayout) findViewById(R.id.add_system_ll)).setVisibility(View.GONE);
        equipmentHeaderLL.setVisibility(View.GONE);
        diagnoticDataRL.setVisibility(View.GONE);
    }
}

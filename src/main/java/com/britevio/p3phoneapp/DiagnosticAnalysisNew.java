/*
 * Runs one diagnostic visit for the customer and location held in the app's preferences. It lists
 * that location's systems, lets the technician pick or add a system and its equipment and choose a
 * checklist, then creates or reopens a report row in the local SQLite database and shows its
 * components with status icons, readings and notes. Photos from the camera or gallery, their
 * notes, and a hand-drawn signature are kept as files plus rows linked to the report. Most methods
 * read shared fields (mSystemObj, mEquipmentObj, mReportEquipmentObj and the system and equipment
 * lists), so a system must be selected before equipment, and a report must be loaded before
 * images, signature or notes are touched. Every local edit sets WebSynchFlag to 0, and the email,
 * appointment and per-image sync paths go out through network services.
 */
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
import android.content.Context;
import android.view.LayoutInflater;
import com.britevio.control.util.DealerPriority;
import com.britevio.view.customviews.TextViewDrawer;
import android.content.ContentValues;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import com.britevio.view.customviews.CircularImageViewBorder;
import java.io.IOException;
import java.util.Collections;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import com.britevio.control.util.DropDownAdapter;
import com.britevio.ppp.Webservices.UpdateDiagnosticRefCount;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.widget.ImageButton;
import com.britevio.control.util.Temp;
import android.widget.EditText;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.dialog.MailClass;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.view.dialog.TempDialog;
import java.util.TimeZone;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.Manifest;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.britevio.ppp.DataBaseService.CustomerDataResponseUpdate;
import com.britevio.ppp.model.GetModelClass;
import com.britevio.ppp.model.GetZipFiles;
import java.util.concurrent.TimeUnit;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

/*
 * Screen for the diagnostic analysis of a customer's systems and equipment.
 */
public class DiagnosticAnalysisNew extends Activity implements SimpleCallback<Integer, String, Object>, DiagMultiSelectImageCallBack {

    /**
     * Request code for the gallery picker; onActivityResult routes results with this code to
     * setActivityResultGallery when the result is RESULT_OK.
     */
    public static final int CHOOSE_FROM_GALLERY_REQUEST_CODE = 1234;
    /**
     * Request code shared by requestPermission and onRequestPermissionsResult; both must use the
     * same value or a granted camera permission never leads to showCamera.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Request code for the camera intent; a RESULT_OK result with this code runs
     * previewCapturedImage, which reads the file recorded in newFile.
     */
    public static final int TAKE_PIC_REQUEST_CODE = 10;
    /**
     * Request code passed when opening the repair screen from a component name; onActivityResult
     * has no case for it.
     */
    public static final int VIEW_REPAIR_REQUEST_CODE = 2;


    /**
     * Holds the value returned by the last insert or update in saveSystem or saveEquipment; the
     * save handlers compare it with 0 to decide whether to show the failure toast.
     */
    private long mIsUpdate;
    /**
     * Copied from the IsNewDiagnostic extra and later passed as IsCreateNew to
     * showOrInsertDiagReport after a checklist is saved.
     */
    private boolean mIsCreateNew;
    /**
     * Customer ID read from Utls in populateDiagnosticData; also sent as a Crashlytics key and
     * used by the custom image sync.
     */
    private String mCustomerID;
    /**
     * Location ID read from Utls in populateDiagnosticData; paired with mCustomerID when restoring
     * an active report.
     */
    private String mLocationID;
    /**
     * Loaded by getCustomerObject, which also writes this field; stays null when no customer is
     * selected, and populateDiagnosticData then hides the screen.
     */
    Customer mCustomerObj = null;
    /**
     * Loaded by getLocationObject; its address fields are copied into each new report row and into
     * the delete-details text.
     */
    Location mLocationObj = null;
    /**
     * Currently selected system; set by selectSystemAt, saveSystem and the edit-mode header load,
     * and read when equipment or a report is created.
     */
    com.britevio.p3phoneapp.model.System mSystemObj = null;
    /**
     * Currently selected equipment; its ID, type and name drive the checklist popup, the report
     * lookup and the equipment detail labels.
     */
    Equipment mEquipmentObj = null;
    /**
     * Reloaded by getTechnicianData before a report is created; its ID, name, initials and
     * reference count go into the report row.
     */
    Technician mTechnicianObj = null;
    /**
     * Set by getDealerData; its default diagnostic column flag chooses which status new components
     * start with.
     */
    Dealer mDealerObj = null;
    /**
     * Report row of the selected equipment; fetchDiagReportEquipmentAndComponents only queries the
     * database when this is null, so callers reset it before reloading.
     */
    DiagReport mReportEquipmentObj = null;
    /**
     * Systems shown in the system strip; position i matches child i of systemListContainer, which
     * changeSystemSelectUI depends on.
     */
    private ArrayList<com.britevio.p3phoneapp.model.System> mSystemArray = new ArrayList<>();
    /**
     * Equipment of the selected system, in CreatedDate order; position i matches child i of
     * eqpListContainer.
     */
    private ArrayList<Equipment> mEquipmentArray;
    private ArrayList<DiagReport> mDiagRports;
    private SharedPreferences sharedPreferenceCustomer;
    private SharedPreferences sharedPreferencesDiagnostics;
    /**
     * Components of the current report, rebuilt on each fetch and turned into one table row each
     * by presentReportComponent.
     */
    private ArrayList<Component> mComponentArray;
    /**
     * Checklists for one equipment type, refilled each time the checklist popup opens.
     */
    private ArrayList<Checklist> mChecklistArray;
    /**
     * Taken from the isFromEdit extra; when true the add buttons are hidden, system and equipment
     * clicks are ignored, and the first system and equipment are opened automatically.
     */
    private boolean mIsFromEdit = false;
    /**
     * Holds a schedule ID as text; the integer schedule ID used when creating a report is kept in
     * mScheduleId.
     */
    private String mScheduleID;
    /**
     * True only when the activity starts with no extras; getEquipmentData then marks newly loaded
     * equipment as already shown so an existing report opens without the checklist popup.
     */
    private boolean mIsActiveDiagnostic = false;
    /**
     * CompPID values of the chosen checklist as strings; each becomes one bound parameter in the
     * component IN query of showOrInsertDiagReport.
     */
    private ArrayList<String> mSelectedComponentArray = new ArrayList<>();
    /**
     * Panel holding the diagnostic table, images and notes; shown or hidden through
     * showOrHideDiagnosticData.
     */
    private RelativeLayout diagnoticDataRL;
    private String mSelectedId;
    /**
     * General notes box for the current report; its watcher writes changes straight to
     * hvac_diag_report.
     */
    EditTextCustom eqpNotesET;
    /**
     * Photo notes dialog created by createDialogueForAddingImageNotes and reused by
     * createDialogueForEditingImageNotes, which expects it to exist already.
     */
    private Dialog imgNotesAddDialogue;
    // create new equipment dialog instance
    private Dialog equipmentAddDialog;
    int TechnicianID = -1;
    //Per system: which equipment has already had its checklist shown
    ArrayList<com.britevio.p3phoneapp.model.System> hasChecklistShownList = new ArrayList<>();
    //used for signature
    ArrayList<Pair<Path, Paint>> mSignature = new ArrayList<Pair<Path, Paint>>();
    /**
     * Set true when the signature dialog's Done button runs; together with a non-empty mSignature
     * it allows the signature file to be written.
     */
    boolean mSignatureFlag = false;
    //used for signature image width and height
    int mSignatureImageWidth = 0;
    int mSignatureImageHeight = 0;
    /**
     * Signature tap target; initViews finds the same view again into a local variable to attach
     * the click handler.
     */
    ImageView llSignature;
    /**
     * Empty until a system row is clicked; the row handler compares against it so clicking the
     * already selected system does nothing.
     */
    protected String mSelectedSystemID = "";
    /**
     * Index of the highlighted system row, -1 when none; changeSystemSelectUI uses it to restore
     * the colours of the previous row.
     */
    private int mCurrentSelectedSystemIndex = -1;
    /**
     * Index of the highlighted equipment row, -1 when none; reset whenever the equipment strip is
     * rebuilt so a stale index is not recoloured.
     */
    private int mCurrentSelectedEqpIndex = -1;
    /**
     * Holds the rendered signature image; cleared when the signature is removed or replaced.
     */
    LinearLayout signatureContainer;
    //ID
    int selectedChecklist;
    /**
     * Name of the checklist chosen in the popup radio list; stored in the report's ChecklistName
     * column.
     */
    String selectedChecklistName = "";
    /**
     * Status names from hvac_diag_status ordered by StatusID, trimmed; report creation and the
     * status cycle read indexes 0 to 3, so the table needs at least four rows.
     */
    private ArrayList<String> mDiagnosticStatusArray;
    public final int PHOTO_WIDTH = 1024;
    public final int PHOTO_HEIGHT = 768;
    ArrayList<Bitmap> mImageBitmaps = new ArrayList<Bitmap>();
    //image information
    ArrayList<String> mImagePaths = new ArrayList<String>();
    /**
     * Header over the equipment strip; showOrHideEqpTable toggles it and clears the strip when
     * showing it.
     */
    private LinearLayout equipmentHeaderLL;
    //Diagnostic Data
    LinearLayout diagImagesLL;
    /**
     * DisplayName of the type picked in the equipment dropdown; saved as EquipmentName when new
     * equipment is inserted.
     */
    protected String mSelectedEquipmentName;
    /**
     * EQTypeID string from the dropdown; reset to empty each time the equipment popup opens, and
     * adding equipment is refused while it is empty.
     */
    protected String mSelectedEquipmentType;

    /**
     * File name of the signature image inside the app's signature folder; empty means no
     * signature, and savesignature returns without writing in that case.
     */
    String SignaturImgName = "";
    /**
     * Set by saveEquipment when inserting; after the popup closes it is used to find and select
     * the new equipment.
     */
    private String lastAddedEquipmentId = "";
    /**
     * Set by saveSystem; presentSystems highlights the row with this ID once and then clears it so
     * later rebuilds do not highlight it again.
     */
    private String lastAddedSystemId = "";
    /**
     * ReportID extra when an existing report is opened; fetchDiagReportEquipmentAndComponents uses
     * it in edit mode instead of searching by equipment.
     */
    private String mReportID = "";
    /**
     * Value of the ComingFrom extra; backToCustomerDetails only finishes, without starting the
     * customer screen, when it equals CustomerDetailsNew.
     */
    private String mCallingActivity = "";
    /**
     * 0 when no ScheduleID extra was passed.
     */
    //Active schedule ID
    private int mScheduleId = 0;

    /**
     * Customer of the cached active report, read by getActiveDiagnosticData; stays null when no
     * report row matches.
     */
    private String mActiveCustomerID;
    /**
     * Location of the cached active report; compared with mLocationID before the active system and
     * equipment are restored.
     */
    private String mActiveLocationID;
    /**
     * System of the cached active report; onCreate selects the system row with this ID.
     */
    private String mActiveSystemID;
    /**
     * Equipment of the cached active report; onCreate selects and marks as shown the equipment
     * with this ID.
     */
    private String mActiveEquipmentID;
    /**
     * File the camera writes to, set by getOutputMediaFile before the intent starts and read again
     * by previewCapturedImage after it returns.
     */
    private File newFile;
    // file url to store image
    private Uri fileUri;

    //Equipment List Layout
    private LinearLayout eqpListContainer;
    /**
     * Horizontal list of system rows, rebuilt by presentSystems; its child order must match
     * mSystemArray.
     */
    private LinearLayout systemListContainer;
    /**
     * Multi-image dialog; any open one is dismissed before a new one is built from the accumulated
     * gallery list.
     */
    AddDiagnosticMultipleImageDialog addDiagnosticMultipleImageDialog;

    LinearLayout currentLayout;
    /**
     * ImageID chosen through the edit or delete icon of an image row; upadateImageToDb,
     * deleteImage and the long-press delete all act on this value after their dialogs close.
     */
    private String imageId = "";
    /**
     * File name of the image chosen for edit or delete; written into the delete log and the
     * delete-details text.
     */
    private String imageName = "";
    /**
     * Image-notes edit mode, separate from mIsFromEdit; set by the edit icon and reset when the
     * notes dialog is closed or saved, it decides whether a picked image updates the existing row
     * or inserts a new one.
     */
    private boolean isFromEdit = false;
    private ArrayList<com.britevio.p3phoneapp.model.System> systems;
    /**
     * Images gathered from one or more gallery multi-picks; replaced with an empty list when the
     * gallery option is chosen in the picker popup, and replaced by the dialog's list through
     * addMoreImageCallBack.
     */
    private ArrayList<DiagnosticUploadMultipleImageData> diagnosticUploadMultipleImageDataList;
    /**
     * Progress dialog of customImageSync; dismissed in simpleCallBack for the uploadZip callback
     * or in the request's onError.
     */
    ProgressDialog pdialog = null;

    // Asks to delete the long-pressed photo and records the deletion in the delete log table
    View.OnLongClickListener picOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // The tag text is used as the image name in the delete log, while the row removed is
            // the one whose ID is in the imageId field.
            Object tag = v.getTag();
            String tagText = tag != null ? tag.toString() : null;
            ImageView view = (ImageView) v;
            // Tints the pressed photo while the dialog is open; both buttons clear the filter and
            // redraw.
            view.setColorFilter(1996514969, PorterDuff.Mode.SRC_ATOP);
            view.invalidate();
            AlertDialog.Builder builder = new AlertDialog.Builder(DiagnosticAnalysisNew.this);
            String imageName = tagText;
            builder.setMessage("Do you want delete this photo?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens its own handle to the hvac database and closes it once the delete and
                    // the log insert are done.
                    SQLiteDatabase database = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
                    database.delete("hvac_diag_image", "ImageID = ?", new String[]{String.valueOf(imageId)});
                    String deviceResponseID = UUID.randomUUID().toString();
                    String currentDateTime = InvoiceUtls.getCurrentDateTime();
                    // Logs the removal in hvac_delete_tbl_log with a random DeviceResponseID, the
                    // table and field names, the image name and the time.
                    database.execSQL("INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES (?,'hvac_diag_image','ImageName',?,?)",
                            new Object[]{deviceResponseID, String.valueOf(imageName), String.valueOf(currentDateTime)});
                    database.close();
                    // Rebuilds the image table from the database so the removed row disappears.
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
            // Returns false, so the long press is reported as not consumed.
            return false;
        }
    };

    View.OnClickListener picOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the Integer position set in setImages and an Integer's hashCode is its
            // value, so tag 2 opens the viewer at mImagePaths index 2.
            int hashCode = v.getTag().hashCode();
            new PhotoViewDialog(DiagnosticAnalysisNew.this, mImagePaths, hashCode).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which looks up and wires every view by ID.
        setContentView(R.layout.diagnostic_analysis_summary);
        initViews();

        // Two app-wide preference files; the customer file holds the ActiveReportID key read below
        // and the EquipmentPos value written by goRepairView.
        sharedPreferenceCustomer = getApplicationContext().getSharedPreferences("sharedPreferenceCustomer", MODE_PRIVATE);
        sharedPreferencesDiagnostics = getApplicationContext().getSharedPreferences("sharedPreferencesDiagnostics", MODE_PRIVATE);
        // Three start modes: an existing report by ReportID, a new diagnostic by IsNewDiagnostic,
        // or no extras at all, which resumes the cached active report.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("isFromEdit")) {
                mIsFromEdit = getIntent().getExtras().getBoolean("isFromEdit");
            }
            if (getIntent().getExtras().containsKey("ReportID")) {
                // Stored before loading so the edit-mode fetch can query this exact report.
                mReportID = getIntent().getExtras().getString("ReportID");
                populateDiagnosticData(getIntent().getExtras().getString("ReportID"), false);
            } else if (getIntent().getExtras().containsKey("IsNewDiagnostic")) {

                if (getIntent().getExtras().containsKey("ComingFrom")) {

                    // Only recorded for new diagnostics; an existing report opened by ReportID
                    // keeps the empty default.
                    mCallingActivity = getIntent().getExtras().getString("ComingFrom");
                }

                // Empty ReportID makes getHeaderData load every system of the location.
                populateDiagnosticData("", true);
            }
            if (getIntent().getExtras().containsKey("ScheduleID")){

                // A schedule passed in here is used as is; when absent mScheduleId stays 0 and
                // showOrInsertDiagReport looks one up when a report is created.
                mScheduleId=getIntent().getExtras().getInt("ScheduleID");
            }
            if (getIntent().getExtras().containsKey("IsNewDiagnostic")) {
                // Read after populateDiagnosticData has already run; it is only needed later, when
                // a checklist is saved.
                mIsCreateNew = getIntent().getExtras().getBoolean("IsNewDiagnostic");
            }
        } else {
            // With no extras the screen treats the visit as an active diagnostic, which changes
            // how equipment is marked as shown.
            mIsActiveDiagnostic = true;
            if (sharedPreferenceCustomer.getString("ActiveReportID", null) != null) {
                // Fills the mActive* fields from the cached report before the systems are loaded.
                getActiveDiagnosticData(sharedPreferenceCustomer.getString("ActiveReportID", null));
                populateDiagnosticData("", false);

                /* Restore the active system and equipment when the cached report matches the selected customer and location */
                if (mActiveCustomerID != null) {
                    // The cached system and equipment are only restored when the cached report
                    // belongs to the customer and location selected now.
                    if (mActiveCustomerID.equals(mCustomerID) && mActiveLocationID.equals(mLocationID)) {
                        int systemArraySize = mSystemArray.size();
                        for (int systemIndex = 0; systemIndex < systemArraySize; systemIndex++) {
                            if (mSystemArray.get(systemIndex).getSystemID().equals(mActiveSystemID)) {
                                // Highlights the system and loads its equipment, so
                                // mEquipmentArray holds that system's list for the inner search.
                                selectSystemAt(systemIndex);
                                int eqpArraySize = mEquipmentArray.size();
                                for (int eqpIndex = 0; eqpIndex < eqpArraySize; eqpIndex++) {
                                    if (mEquipmentArray.get(eqpIndex).getEquipmentID().equals(mActiveEquipmentID)) {
                                        // Marks the equipment as shown first, so selectEquipmentAt
                                        // opens its report rather than the checklist popup.
                                        hasChecklistShownList.get(systemIndex).getHasEquipmentShown().put(mEquipmentArray.get(eqpIndex).getEquipmentID(), true);
                                        selectEquipmentAt(eqpIndex);
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            } else {
                populateDiagnosticData("", true);
            }
        }
        // Attaches the current IDs to crash reports; the keys are written after loading, so they
        // hold whatever the load produced.
        FirebaseCrashlytics.getInstance().setCustomKey("CustomerID", mCustomerID);
        FirebaseCrashlytics.getInstance().setCustomKey("LocationID", mLocationID);
        FirebaseCrashlytics.getInstance().setCustomKey("DiagnosticID", mReportID);
        FirebaseCrashlytics.getInstance().setCustomKey("DealerID", com.britevio.ppp.model.singleton.Dealer.getInstance(this).getID());
    }

    /**
     * Copies the customer, location, system and equipment of one report into the mActive* fields;
     * with several rows the last wins, with none the fields keep their earlier values.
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

    /**
     * Wires every button on the summary screen; the handlers read shared fields at click time, not
     * at wiring time.
     */
    private void initViews() {
        // Sets the tab bar with this screen's tab marked and the drawer enabled.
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
                // Uses the loaded customer and location; when either is missing
                // populateDiagnosticData hides this button.
                showSystemAddPopup(mCustomerObj.getCustomerID(), mLocationObj.getLocationID());
            }
        });
        RelativeLayout addEqpRL = (RelativeLayout) findViewById(R.id.add_eqp_ll);
        addEqpRL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the popup in add mode for the system currently clicked in the strip.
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

        // Finds the same view as the llSignature field into a local variable and attaches the
        // signature dialog to it.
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
                // Opens the equipment popup in edit mode, pre-filled from mEquipmentObj, with the
                // type row hidden.
                showEquipmentAddPopup(mSystemObj.getSystemID(), false);
            }
        });
        // Saves the general notes on every text change rather than through a save button.
        eqpNotesET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            } @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Writes only when the text differs from the cached notes; setText of unchanged
                // notes in presentReportComponent therefore causes no write. With null notes,
                // empty text is skipped, so opening a report without notes writes nothing.
                if(mReportEquipmentObj!=null){
                    if(mReportEquipmentObj.getGeneralNotes()!=null) {

                        if (!mReportEquipmentObj.getGeneralNotes().equals(editable.toString())) {
                            // The database is updated first, then the cache, so the next
                            // comparison uses the saved text.
                            saveGeneralNotes(editable.toString(), mReportEquipmentObj.getReportID());
                            mReportEquipmentObj.setGeneralNotes(editable.toString());
                        }
                    }else   if (!editable.toString().equals("")) {
                        saveGeneralNotes(editable.toString(), mReportEquipmentObj.getReportID());
                        mReportEquipmentObj.setGeneralNotes(editable.toString());
                    }
                }
            }
        });
        ImageView sendMailImageView = (ImageView) findViewById(R.id.send_mail_iv);
        sendMailImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds and sends the diagnostic email for the current report, subject to the
                // customer's DoNotEmail setting.
                sendEmailToCustomer();

            }
        });

        Button btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back button, the avatar and the customer label all leave through
                // backToCustomerDetails.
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
                // Works only while a report is loaded, because the file name and the row to clear
                // both come from that report.
                if (mReportEquipmentObj != null && mReportEquipmentObj.getReportID() != null) {
                    try {
                        // Reads the stored signature file name so the file can be deleted before
                        // the column is cleared.
                        String getSigImgNameForDiagReportQry = "SELECT SignaturImgName from hvac_diag_report WHERE ReportID = ?";
                        Cursor getSigImgNameForDiagReportQryCursor = Utls.getDbObject(DiagnosticAnalysisNew.this).rawQuery(getSigImgNameForDiagReportQry, new String[]{mReportEquipmentObj.getReportID()});
                        if (getSigImgNameForDiagReportQryCursor.moveToFirst()) {
                            String fileName = getSigImgNameForDiagReportQryCursor.getString(0);
                            // Same relative signature folder that setSignature and signatureDialog
                            // use.
                            String root = "data/data/" + DiagnosticAnalysisNew.this.getApplicationContext().getPackageName() + "/signature/";
                            File foledr = new File(root + fileName);
                            if (foledr.exists()) {
                                foledr.delete();
                            }

                        }

                        getSigImgNameForDiagReportQryCursor.close();
                    } catch (Exception e) {
                    }

                    // Sets the column to an empty string; setSignature's lookup of today's
                    // signature skips both null and empty names.
                    String updateDiagReportWithSignImgName = "UPDATE hvac_diag_report SET SignaturImgName = ''" + "  WHERE " + "ReportID" + " = ?";
                    Utls.getDbObject(DiagnosticAnalysisNew.this).execSQL(updateDiagReportWithSignImgName, new Object[]{mReportEquipmentObj.getReportID()});


                    // Removes the image from the screen and clears the name, so savesignature
                    // writes nothing and the next drawing gets a new file name.
                    signatureContainer.removeAllViews();
                    SignaturImgName = "";
                }

            }
        });
    }

    /**
     * Edit mode and a start from the customer details screen just finish, returning to the screen
     * below; any other start opens CustomerDetailsNew first.
     */
    protected void backToCustomerDetails() {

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
     * Resolves the selected customer and location; if either is missing it alerts and hides the
     * screen, otherwise it loads the header data, the status list and then the systems, in that
     * order.
     */
    void populateDiagnosticData(String ReportID, boolean isCreateNew) {
        mCustomerID = Utls.getCustomerId(this);
        mCustomerObj = getCustomerObject(mCustomerID);
        mLocationID = Utls.getLocationId(this);
        mLocationObj = getLocationObject(mLocationID);

        // Both getters return the field they fill, so null here means no such row was ever loaded.
        if ((mCustomerObj == null) || (mLocationObj == null)) {
            if (mCustomerObj == null) {

                Utls.alertEmpty(this, "No Customer selected !");
            } else if (mLocationObj == null) {
                Utls.alertEmpty(this, "No location selected !");
            }
            // Hides the customer label, the add-system button, the equipment header and the
            // diagnostic panel so nothing can act on missing data.
            hideAllLayouts();
        } else {
            // Must run before selectSystemEquipment, which decides from mSystemArray whether to
            // list systems or ask for a new one.
            getHeaderData(ReportID);
            // Loaded before any report can be created, because report creation reads status names
            // 0 to 3.
            getDiagnosticStatusArray();
            selectSystemEquipment();
        }
    }

    private void hideAllLayouts() {
        ((LinearLayout) findViewById(R.id.customer_info_label_container)).setVisibility(View.GONE);
        ((RelativeLayout) findViewById(R.id.add_system_ll)).setVisibility(View.GONE);
        equipmentHeaderLL.setVisibility(View.GONE);
        diagnoticDataRL.setVisibility(View.GONE);
    }


    /**
     * Without a ReportID it loads all systems of the location; with one, it loads that report's
     * equipment and, in edit mode, its system, so the strips show only the report's own items.
     */
    void getHeaderData(String ReportID) {

        if (ReportID == null || ReportID.equals("")) {
            // Skips the load when either ID is empty, leaving mSystemArray empty.
            if (!mCustomerID.equals("") && !mLocationID.equals("")) {
                getSystems(mCustomerID, mLocationID);
            }

        } else {
            mEquipmentArray = new ArrayList<>();

            String query = "SELECT tbl1.EquipmentID, tbl1.DeviceID, tbl1.CustomerID, tbl1.EQTypeID, tbl1.Make,"
                    + " tbl1.Model, tbl1.SerialNumber, tbl1.Description, tbl2.EQTypeName "
                    + "FROM hvac_diag_equipment AS tbl1 INNER JOIN hvac_diag_equipment_type AS tbl2 "
                    + "ON tbl1.EQTypeID = tbl2.EQTypeID "
                    + "WHERE tbl1.EquipmentID IN (SELECT EquipmentID FROM hvac_diag_report WHERE ReportID = ?)";
            // The INNER JOIN drops equipment whose type has no row in hvac_diag_equipment_type.
            Cursor eObj = Utls.getDbObject(this).rawQuery(query, new String[]{ReportID});
            eObj.moveToFirst();

            if (eObj.moveToFirst()) {
                while (!eObj.isAfterLast()) {
                    Equipment tempObj = new Equipment();
                    tempObj.setEquipmentID(eObj.getString(eObj.getColumnIndex("EquipmentID")));

                    // Replaces the partial object with the full equipment record, then puts back
                    // the type name that only the join provides.
                    tempObj = getEqpObject(tempObj.getEquipmentID());

                    tempObj.setEQTypeName(eObj.getString(eObj.getColumnIndex("EQTypeName")));
                    mEquipmentObj = tempObj;

                    mEquipmentArray.add(mEquipmentObj);
                    eObj.moveToNext();
                }
                eObj.close();
            }


            //Fetch System object

            mSystemArray = new ArrayList<com.britevio.p3phoneapp.model.System>();
            // Outside edit mode mSystemArray stays empty here, so selectSystemEquipment opens the
            // add-system popup and then loads the location's systems.
            if (mIsFromEdit) {
                String sysQuery = "SELECT * FROM hvac_diag_report WHERE ReportID = ?";
                Cursor cursor = Utls.getDbObject(this).rawQuery(sysQuery, new String[]{ReportID});
                cursor.moveToFirst();
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        com.britevio.p3phoneapp.model.System tempObj = new com.britevio.p3phoneapp.model.System();
                        tempObj.setSystemID(cursor.getString(cursor.getColumnIndex("SystemID")));
                        tempObj.setSystemName(cursor.getString(cursor.getColumnIndex("SystemName")));

                        // getSystemObject returns a fresh object, so the name from the report row
                        // is set again afterwards.
                        tempObj = getSystemObject(tempObj.getSystemID());
                        tempObj.setSystemName(cursor.getString(cursor.getColumnIndex("SystemName")));

                        // When the join found no equipment (or one without a type name), equipment
                        // is rebuilt from the report row, using its EquipmentName as both name and
                        // type name.
                        if (mEquipmentObj == null || mEquipmentObj.getEQTypeName().equals("")) {
                            Equipment tempEqObj = new Equipment();
                            tempEqObj.setEquipmentID(cursor.getString(cursor.getColumnIndex("EquipmentID")));

                            tempEqObj = getEqpObject(tempEqObj.getEquipmentID());

                            tempEqObj.setEQTypeName(cursor.getString(cursor.getColumnIndex("EquipmentName")));
                            tempEqObj.setEquipmentName(cursor.getString(cursor.getColumnIndex("EquipmentName")));
                            mEquipmentObj = tempEqObj;
                            mEquipmentArray.add(mEquipmentObj);
                        }
                        mSystemObj = tempObj;
                        mSystemArray.add(mSystemObj);

                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            }

        }
    }

    /**
     * Fills the customer header; the name shown is the one DealerPriority returns for the
     * customer, not FullName.
     */
    private void populateCustomerData() {
        if (mCustomerObj != null && mLocationObj != null) {
            ((TextViewDrawer) findViewById(R.id.customer_name_tv)).setText(mCustomerObj.getFullName());
            ((TextViewDrawer) findViewById(R.id.customer_name_tv)).setText(new DealerPriority(getApplicationContext()).getCustomerNamePriorityOrder(mCustomerObj.getCustomerID()));
            ((TextViewDrawer) findViewById(R.id.customer_address_1_tv)).setText(mLocationObj.getStreet1());
            // A blank second street line hides that label instead of leaving an empty row.
            if (mLocationObj.getStreet2().trim().isEmpty()) {
                ((TextViewDrawer) findViewById(R.id.customer_address_city_state)).setVisibility(View.GONE);
            } else {
                ((TextViewDrawer) findViewById(R.id.customer_address_city_state)).setText(mLocationObj.getStreet2());
            }
            ((TextViewDrawer) findViewById(R.id.customer_address_zip)).setText(mLocationObj.getCity() + ",  " + mLocationObj.getState() + " " + mLocationObj.getZip());

        }
        // Edit mode hides the add buttons, so a reopened report cannot gain systems or equipment
        // from here.
        if (mIsFromEdit) {
            ((RelativeLayout) findViewById(R.id.add_system_ll)).setVisibility(View.GONE);
            ((RelativeLayout) findViewById(R.id.add_eqp_ll)).setVisibility(View.GONE);
        }
    }

    /**
     * Writes into the mCustomerObj field and returns it; with an empty ID or no matching row the
     * earlier value, null on first use, is returned.
     */
    private Customer getCustomerObject(String customerID) {
        if (!customerID.equals("")) {
            String query = "SELECT * from Hvac_customer WHERE CustomerID = ?";
            Cursor custObj = Utls.getDbObject(this).rawQuery(query, new String[]{customerID});
            // The loop keeps the last matching row; CustomerID is expected to match one row.
            custObj.moveToFirst();

            if (custObj.moveToFirst()) {
                while (!custObj.isAfterLast()) {
                    mCustomerObj = new Customer();
                    mCustomerObj.setCustomerID(custObj.getString(custObj.getColumnIndex("CustomerID")));
                    mCustomerObj.setDeviceID(custObj.getString(custObj.getColumnIndex("DeviceID")));
                    mCustomerObj.setFirstName(custObj.getString(custObj.getColumnIndex("FirstName")));
                    mCustomerObj.setLastName(custObj.getString(custObj.getColumnIndex("LastName")));
                    mCustomerObj.setPhoneWork(custObj.getString(custObj.getColumnIndex("PhoneWork")));
                    mCustomerObj.setPhoneHome(custObj.getString(custObj.getColumnIndex("PhoneHome")));
                    mCustomerObj.setPhoneCell(custObj.getString(custObj.getColumnIndex("PhoneCell")));
                    mCustomerObj.setEmailWork(custObj.getString(custObj.getColumnIndex("EmailWork")));
                    mCustomerObj.setEmailPersonal(custObj.getString(custObj.getColumnIndex("EmailPersonal")));
                    mCustomerObj.setCompanyName(custObj.getString(custObj.getColumnIndex("CompanyName")));
                    mCustomerObj.setFullName(custObj.getString(custObj.getColumnIndex("FullName")));
                    mCustomerObj.setIsActive(custObj.getInt(custObj.getColumnIndex("IsActive")));
                    mCustomerObj.setWebSynchFlag(custObj.getInt(custObj.getColumnIndex("WebSynchFlag")));
                    mCustomerObj.setSyncStatus(custObj.getInt(custObj.getColumnIndex("SyncStatus")));
                    mCustomerObj.setTechnicianID(custObj.getInt(custObj.getColumnIndex("TechnicianID")));
                    mCustomerObj.setID(custObj.getInt(custObj.getColumnIndex("ID")));

                    custObj.moveToNext();
                }
                custObj.close();
            }
        }
        return mCustomerObj;
    }

    /**
     * Writes into the mLocationObj field and returns it; with an empty ID or no matching row the
     * earlier value is returned.
     */
    private Location getLocationObject(String locationID) {

        if (!locationID.equals("")) {
            String query2 = "SELECT * from hvac_customer_location WHERE LocationID = ?";
            Cursor locObj = Utls.getDbObject(this).rawQuery(query2, new String[]{locationID});
            locObj.moveToFirst();

            if (locObj.moveToFirst()) {
                while (!locObj.isAfterLast()) {
                    mLocationObj = new Location();
                    mLocationObj.setLocationID(locObj.getString(locObj.getColumnIndex("LocationID")));
                    mLocationObj.setCustomerID(locObj.getString(locObj.getColumnIndex("CustomerID")));
                    mLocationObj.setDeviceID(locObj.getString(locObj.getColumnIndex("DeviceID")));
                    mLocationObj.setLocationName(locObj.getString(locObj.getColumnIndex("LocationName")));
                    mLocationObj.setStreet1(locObj.getString(locObj.getColumnIndex("Street1")));
                    mLocationObj.setStreet2(locObj.getString(locObj.getColumnIndex("Street2")));
                    mLocationObj.setCity(locObj.getString(locObj.getColumnIndex("City")));
                    mLocationObj.setState(locObj.getString(locObj.getColumnIndex("State")));
                    mLocationObj.setZip(locObj.getString(locObj.getColumnIndex("Zip")));
                    mLocationObj.setPhone1(locObj.getString(locObj.getColumnIndex("Phone1")));
                    mLocationObj.setPhone2(locObj.getString(locObj.getColumnIndex("Phone2")));
                    mLocationObj.setPhone1(locObj.getString(locObj.getColumnIndex("SalesTaxCode")));
                    mLocationObj.setID(locObj.getInt(locObj.getColumnIndex("ID")));
                    mLocationObj.setIsPrimary(locObj.getInt(locObj.getColumnIndex("IsPrimary")));
                    mLocationObj.setIsBilling(locObj.getInt(locObj.getColumnIndex("IsBilling")));
                    // Copied into each new report's LastSyncDate column by showOrInsertDiagReport.
                    mLocationObj.setDiagnosticLastSyncDate(locObj.getString(locObj.getColumnIndex("DiagnosticLastSyncDate")));

                    locObj.moveToNext();
                }
                locObj.close();
            }
        }
        return mLocationObj;
    }

    /**
     * Always returns a new object; when no row matches its ID, name and description stay unset.
     */
    private com.britevio.p3phoneapp.model.System getSystemObject(String SystemID) {
        com.britevio.p3phoneapp.model.System tempObj = new com.britevio.p3phoneapp.model.System();
        String query3 = "SELECT * FROM hvac_diag_system WHERE SystemID = ?";
        Cursor sysObj = Utls.getDbObject(this).rawQuery(query3, new String[]{String.valueOf(SystemID)});

        if (sysObj.moveToFirst()) {
            tempObj.setSystemID(sysObj.getString(sysObj.getColumnIndex("SystemID")));
            tempObj.setSystemName(sysObj.getString(sysObj.getColumnIndex("SystemName")));
            tempObj.setDescription(sysObj.getString(sysObj.getColumnIndex("Description")));
        }
        sysObj.close();
        return tempObj;
    }

    /**
     * Always returns a new object; when no row matches, the fields stay unset and only the
     * create-new flag is false.
     */
    private Equipment getEqpObject(String equipmentID) {
        Equipment eqpObj = new Equipment();

        String query4 = "SELECT * FROM hvac_diag_equipment WHERE EquipmentID = ?";
        Cursor eObj = Utls.getDbObject(this).rawQuery(query4, new String[]{String.valueOf(equipmentID)});
        if (eObj.moveToFirst()) {
            while (!eObj.isAfterLast()) {
                eqpObj.setEquipmentID(eObj.getString(eObj.getColumnIndex("EquipmentID")));
                eqpObj.setDeviceID(eObj.getString(eObj.getColumnIndex("DeviceID")));
                eqpObj.setCustomerID(eObj.getString(eObj.getColumnIndex("CustomerID")));
                eqpObj.setSystemID(eObj.getString(eObj.getColumnIndex("SystemID")));
                eqpObj.setEQTypeID(eObj.getInt(eObj.getColumnIndex("EQTypeID")));
                eqpObj.setMake(eObj.getString(eObj.getColumnIndex("Make")));
                eqpObj.setModel(eObj.getString(eObj.getColumnIndex("Model")));
                eqpObj.setEquipmentName(eObj.getString(eObj.getColumnIndex("EquipmentName")));
                eqpObj.setSerialNumber(eObj.getString(eObj.getColumnIndex("SerialNumber")));
                // Marks the object as an existing record rather than one still to be created.
                eqpObj.setCreateNew(false);

                eObj.moveToNext();
            }
        }
        eObj.close();
        return eqpObj;
    }

    /**
     * Reads the technician table and keeps the last row; with no rows the returned object has only
     * default values.
     */
    private Technician getTechnicianData() {
        mTechnicianObj = new Technician();
        Cursor techObj = Utls.getDbObject(this).rawQuery("SELECT * FROM technician", null);

        // ID is set twice from the same column, both times with the same value.
        while (techObj.moveToNext()) {
            mTechnicianObj.setID(techObj.getInt(techObj.getColumnIndex("ID")));
            mTechnicianObj.setName(techObj.getString(techObj.getColumnIndex("Name")));
            mTechnicianObj.setPhone(techObj.getString(techObj.getColumnIndex("Phone")));
            mTechnicianObj.setEmail(techObj.getString(techObj.getColumnIndex("Email")));
            mTechnicianObj.setTechInitial(techObj.getString(techObj.getColumnIndex("TechInitial")));
            mTechnicianObj.setDiagRefCount(techObj.getInt(techObj.getColumnIndex("DiagRefCount")));
            mTechnicianObj.setID(techObj.getInt(techObj.getColumnIndex("ID")));
        }
        techObj.close();
        return mTechnicianObj;
    }

    /**
     * Keeps the dealer from the last row; with no rows mDealerObj keeps its earlier value.
     */
    private void getDealerData() {
        Cursor dealerObj = Utls.getDbObject(this).rawQuery("SELECT * FROM dealer", null);

        if (dealerObj.moveToFirst()) {
            while (!dealerObj.isAfterLast()) {
                mDealerObj = new Dealer();
                mDealerObj.setID(dealerObj.getInt(dealerObj.getColumnIndex("ID")));
                mDealerObj.setName(dealerObj.getString(dealerObj.getColumnIndex("Name")));
                mDealerObj.setPhone(dealerObj.getString(dealerObj.getColumnIndex("Phone")));
                mDealerObj.setEmail(dealerObj.getString(dealerObj.getColumnIndex("Email")));
                // Stored as a boolean: a column value of 1 is true, anything else false.
                mDealerObj.setDefaultDiagnosticColumn(dealerObj.getInt(dealerObj.getColumnIndex("DefaultDiagnosticColumn")) == 1);

                dealerObj.moveToNext();
            }
            dealerObj.close();
        }
    }

    /**
     * Rebuilds the status names in StatusID order; status checks compare against these trimmed
     * names.
     */
    void getDiagnosticStatusArray() {
        mDiagnosticStatusArray = new ArrayList<String>();
        String query2 = "SELECT StatusID, StatusName FROM hvac_diag_status ORDER BY StatusID";
        Cursor statusObj = Utls.getDbObject(this).rawQuery(query2, null);

        if (statusObj.getCount() != 0) {
            if (statusObj.moveToFirst())
                while (!statusObj.isAfterLast()) {
                    mDiagnosticStatusArray.add(statusObj.getString(statusObj.getColumnIndex("StatusName")).trim());
                    statusObj.moveToNext();
                }
            statusObj.close();
        }
    }

    /**
     * Shows the customer header, then either lists the loaded systems or, when none are loaded,
     * opens the add-system popup and lists the location's systems behind it.
     */
    void selectSystemEquipment() {
        populateCustomerData();
        // Both IDs come from rows loaded earlier, so this only skips when a row carried null IDs.
        if (mCustomerObj.getCustomerID() != null && mLocationObj.getLocationID() != null) {
            if (!mSystemArray.isEmpty()) {
                presentSystems();
            } else {
                showSystemAddPopup(mCustomerObj.getCustomerID(), mLocationObj.getLocationID());
                getSystems(mCustomerObj.getCustomerID(), mLocationObj.getLocationID());
                presentSystems();
            }
        }


    }

    /**
     * Rebuilds the system strip from mSystemArray in order, so child index equals array index.
     */
    private void presentSystems() {

        systemListContainer = ((LinearLayout) findViewById(R.id.child_system_hsv));
        if (systemListContainer.getChildCount() > 0)
            systemListContainer.removeAllViews();

        LayoutInflater linflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (mSystemArray.size() != 0) {
            for (int i = 0; i < mSystemArray.size(); i++) {
                final int systemIndex = i;
                final com.britevio.p3phoneapp.model.System sysObj = mSystemArray.get(systemIndex);

                View sysRow = linflater.inflate(R.layout.item_system_list, null);
                ((TextViewDrawer) sysRow.findViewById(R.id.system_name_tv_row)).setText(sysObj.getSystemName());
                systemListContainer.addView(sysRow);

                RelativeLayout rl = (RelativeLayout) sysRow.findViewById(R.id.sys_item_root_rl);
                // A system just saved is highlighted once and stored in preferences; clearing
                // lastAddedSystemId stops a later rebuild from highlighting it again.
                if (lastAddedSystemId.equals(sysObj.getSystemID())) {
                    lastAddedSystemId = "";
                    rl.setBackgroundColor(getResources().getColor(R.color.diagnostic_primary_color));
                    ((ImageView) rl.findViewById(R.id.system_selected_arrow_iv)).setVisibility(View.VISIBLE);
                    saveDiagSelectedSytemInPreference(sysObj.getSystemID());
                }


                rl.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // In edit mode the first system is chosen automatically and clicks are
                        // ignored.
                        if (!mIsFromEdit) {
                            // Ignore a click on the system that is already selected
                            if (!mSelectedSystemID.equals(mSystemArray.get(systemIndex).getSystemID())) {
                                mSelectedSystemID = mSystemArray.get(systemIndex).getSystemID();

                                try {
                                    // Remembers the chosen system in the SavedSystem preferences;
                                    // a failure here is logged and selection continues.
                                    saveDiagSelectedSytemInPreference(mSelectedSystemID);
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                                selectSystemAt(systemIndex);
                            }
                        }
                    }
                });

            }
        }


        // No system is selected after a rebuild, so the equipment header and diagnostic panel are
        // hidden until one is.
        showOrHideEqpTable(0);
        showOrHideDiagnosticData(0);


        // Edit mode opens the first system directly; a null pointer there is printed and ignored.
        if (mIsFromEdit)
            try {
                selectSystemAt(0);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
    }

    /**
     * Stores the system ID under SystemID in the SavedSystem file; commit writes synchronously.
     */
    private void saveDiagSelectedSytemInPreference(String id) {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("SavedSystem", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("SystemID", id);
        editor.commit();
    }

    /**
     * Highlights the system, loads its equipment and either lists it or, when there is none, opens
     * the add-equipment popup with the diagnostic panel hidden.
     */
    private void selectSystemAt(final int systemIndex) {
        // The equipment strip is about to be rebuilt, so the old equipment highlight index no
        // longer refers to a valid row.
        mCurrentSelectedEqpIndex = -1;

        changeSystemSelectUI(systemIndex);

        mSystemObj = mSystemArray.get(systemIndex);
        getEquipmentData(mSystemObj.getSystemID(), false);

        if (mEquipmentArray.isEmpty()) {
            showOrHideEqpTable(1);
            showOrHideDiagnosticData(0);
            showEquipmentAddPopup(mSystemObj.getSystemID(), true);
        } else {
            presentEquipments();
        }
    }

    /**
     * Highlights row systemIndex and restores the colours and arrow of the previous row. Example:
     * with row 1 selected, choosing 3 colours row 3 primary with its arrow, returns row 1 to the
     * secondary colour without an arrow, and stores 3; choosing the current row changes nothing.
     */
    private void changeSystemSelectUI(final int systemIndex) {
        RelativeLayout rl = (RelativeLayout) systemListContainer.getChildAt(systemIndex).findViewById(R.id.sys_item_root_rl);

        // No system highlighted yet
        if (mCurrentSelectedSystemIndex == -1) {

            mCurrentSelectedSystemIndex = systemIndex;
            rl.setBackgroundColor(getResources().getColor(R.color.diagnostic_primary_color));
            ((ImageView) rl.findViewById(R.id.system_selected_arrow_iv)).setVisibility(View.VISIBLE);

        } else if (mCurrentSelectedSystemIndex != systemIndex) {
            rl.setBackgroundColor(getResources().getColor(R.color.diagnostic_primary_color));
            ((ImageView) rl.findViewById(R.id.system_selected_arrow_iv)).setVisibility(View.VISIBLE);

            systemListContainer.getChildAt(mCurrentSelectedSystemIndex).findViewById(R.id.sys_item_root_rl).setBackgroundColor(getResources().getColor(R.color.diagnostic_secondary_color));
            ((ImageView) systemListContainer.getChildAt(mCurrentSelectedSystemIndex).findViewById(R.id.system_selected_arrow_iv)).setVisibility(View.GONE);
            mCurrentSelectedSystemIndex = systemIndex;
        }
    }

    /**
     * Loads and lists the equipment of a system without changing the highlight; with no equipment
     * it hides both panels instead of opening the add popup.
     */
    private void selectSystem(int sysIndex) {

        mSystemObj = mSystemArray.get(sysIndex);
        getEquipmentData(mSystemObj.getSystemID(),false);
        if (mEquipmentArray.isEmpty()) {
            showOrHideEqpTable(0);
            showOrHideDiagnosticData(0);
        } else {
            presentEquipments();
        }
    }


    /**
     * Hides the diagnostic panel and rebuilds the equipment strip from mEquipmentArray;
     * showOrHideEqpTable(1) already empties the strip, so the removal below is a second guard.
     */
    private void presentEquipments() {
        showOrHideDiagnosticData(0);
        showOrHideEqpTable(1);

        eqpListContainer = findViewById(R.id.child_eqp_hsv);
        if (eqpListContainer.getChildCount() > 0) {
            eqpListContainer.removeAllViews();
        }
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (mEquipmentArray.size() != 0) {
            for (int i = 0; i < mEquipmentArray.size(); i++) {
                final Equipment currentEqp = mEquipmentArray.get(i);
                final View eqpView = inflater.inflate(R.layout.item_eqp_list, null);
                TextViewDrawer v = eqpView.findViewById(R.id.eqp_name_tv);
                v.setText(currentEqp.getEQTypeName());
                CircularImageViewBorder iv = eqpView.findViewById(R.id.eqp_iv);
                iv.setBorderWidth(1);
                iv.setBorderColor(getResources().getColor(android.R.color.darker_gray));
                iv.invalidate();
                eqpListContainer.addView(eqpView);
                RelativeLayout rl = eqpView.findViewById(R.id.eqp_item_root_rl);
                // The row carries its Equipment object, though the click handler reads the array
                // by index.
                rl.setTag(currentEqp);
                final int equipmentIndex = i;
                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Edit mode opens the first equipment automatically and ignores clicks.
                        if (!mIsFromEdit) {

                            mEquipmentObj = mEquipmentArray.get(equipmentIndex);
                            selectEquipmentAt(equipmentIndex);

                        }

                    }
                });
            }


        }

        //Select Equipment Automatically If Edit
        if (mIsFromEdit) {
            //Select First Eqp
            mEquipmentObj = mEquipmentArray.get(0);
            // Opens the first equipment's report without the checklist popup, since a reopened
            // report already has its components.
            selectEqpFromEdit();
        }
    }

    /**
     * Clears the old equipment's images, hides the panel and highlights the row; callers show the
     * panel again once the report is loaded.
     */
    private void equipmentClick(int equipmentIndex) {
        diagImagesLL.removeAllViews();
        diagnoticDataRL.setVisibility(View.GONE);

        mEquipmentObj = mEquipmentArray.get(equipmentIndex);
        changeEquipmentUI(equipmentIndex);
    }

    /**
     * Marks row eqpIndex with a white background, primary text colour and check icon, and restores
     * the previous row to a primary background, white text and no icon; reselecting the same row
     * changes only the new row.
     */
    private void changeEquipmentUI(int eqpIndex) {
        // Relies on each equipment row being a direct child at its array index.
        final RelativeLayout currentERL = (RelativeLayout) eqpListContainer.getChildAt(eqpIndex);
        currentERL.setBackgroundColor(getResources().getColor(android.R.color.white));
        ImageView currentIEV = currentERL.findViewById(R.id.eqp_selected_iv);
        currentIEV.setVisibility(View.VISIBLE);
        TextViewDrawer currentTV = currentERL.findViewById(R.id.eqp_name_tv);
        currentTV.setTextColor(getResources().getColor(R.color.diagnostic_primary_color));
        if (mCurrentSelectedEqpIndex != -1 && mCurrentSelectedEqpIndex != eqpIndex) {
            RelativeLayout prevERL = (RelativeLayout) eqpListContainer.getChildAt(mCurrentSelectedEqpIndex);
            prevERL.setBackgroundColor(getResources().getColor(R.color.diagnostic_primary_color));
            TextViewDrawer prevTV = prevERL.findViewById(R.id.eqp_name_tv);
            prevTV.setTextColor(getResources().getColor(android.R.color.white));
            ImageView prevIEV = prevERL.findViewById(R.id.eqp_selected_iv);
            prevIEV.setVisibility(View.GONE);
        }
        mCurrentSelectedEqpIndex = eqpIndex;
    }

    /**
     * Outside edit mode, reloads the selected system's equipment for this customer in creation
     * order; edit mode keeps the report's equipment list untouched. aFromSetFalse is true only
     * after adding equipment, so the new item is marked not shown.
     */
    private void getEquipmentData(String sysID, boolean aFromSetFalse) {
      
        if (!mIsFromEdit) {
            String query = "SELECT tbl1.EquipmentID, tbl1.EquipmentName, tbl1.DeviceID, tbl1.CustomerID, tbl1.SystemID, tbl1.EQTypeID, tbl1.Make, tbl1.Model, tbl1.SerialNumber, tbl1.Description, tbl2.EQTypeName FROM hvac_diag_equipment AS tbl1 INNER JOIN hvac_diag_equipment_type AS tbl2 ON tbl1.EQTypeID = tbl2.EQTypeID WHERE tbl1.SystemID = ? AND tbl1.CustomerID = ? ORDER BY tbl1.CreatedDate ASC";

            mEquipmentArray = new ArrayList<>();
            // Find the index of the current system
            int index = -1;
            // Finds the position of mSystemObj in mSystemArray and uses it as the position in
            // hasChecklistShownList; both are filled in the same order by getSystems.
            for (int i = 0; i < mSystemArray.size(); i++) {
                if (mSystemArray.get(i).getSystemID().equals(mSystemObj.getSystemID())) {
                    index = i;
                }
            }

            Cursor cur = Utls.getDbObject(this).rawQuery(query, new String[]{String.valueOf(sysID), String.valueOf(mCustomerObj.getCustomerID())});

            if (cur.moveToFirst()) {
                while (!cur.isAfterLast()) {
                    Equipment equpment = new Equipment();
                    equpment.setEquipmentID(cur.getString(cur.getColumnIndex("EquipmentID")));
                    equpment.setDeviceID(cur.getString(cur.getColumnIndex("DeviceID")));
                    equpment.setCustomerID(cur.getString(cur.getColumnIndex("CustomerID")));
                    equpment.setSystemID(cur.getString(cur.getColumnIndex("SystemID")));
                    equpment.setEQTypeID(cur.getInt(cur.getColumnIndex("EQTypeID")));
                    equpment.setMake(cur.getString(cur.getColumnIndex("Make")));
                    equpment.setModel(cur.getString(cur.getColumnIndex("Model")));
                    equpment.setSerialNumber(cur.getString(cur.getColumnIndex("SerialNumber")));
                    equpment.setEQTypeName(cur.getString(cur.getColumnIndex("EQTypeName")));
                    // The displayed equipment name is the type name, not the stored EquipmentName.
                    equpment.setEquipmentName(cur.getString(cur.getColumnIndex("EQTypeName")));
                    equpment.setCreateNew(false);
                    // Only equipment not yet in the map is added: for an active diagnostic loaded
                    // normally it is marked shown, otherwise not shown, which later brings up the
                    // checklist popup.
                    if (!hasChecklistShownList.isEmpty()) {
                        if (index != -1) {
                            if (!hasChecklistShownList.get(index).getHasEquipmentShown().containsKey(equpment.getEquipmentID())) {
                                if (mIsActiveDiagnostic & !aFromSetFalse)
                                    hasChecklistShownList.get(index).getHasEquipmentShown().put(equpment.getEquipmentID(), true);
                                else
                                    hasChecklistShownList.get(index).getHasEquipmentShown().put(equpment.getEquipmentID(), false);
                            }
                        }
                    }

                    mEquipmentArray.add(equpment);
                    cur.moveToNext();
                }
            }
            cur.close();
        }
    }

    /**
     * Opens the first equipment of a reopened report: highlight, details, report and components,
     * images, then the report's own signature.
     */
    void selectEqpFromEdit() {
        equipmentClick(0);
        showOrHideDiagnosticData(1);
        showEquipmentDetails();
        // Clearing the cached report makes the fetch query this report from the database.
        mReportEquipmentObj = null;
        fetchDiagReportEquipmentAndComponents(mEquipmentObj.getEquipmentID(),mEquipmentObj.getEQTypeID(),mEquipmentObj.getEQTypeName());
        presentReportComponent();

        setImages();

        setSignature(true);
    }

    /**
     * Decides between the checklist popup and opening the report. Equipment missing from the shown
     * map, or mapped to false, gets the checklist; mapped to true it opens directly, except during
     * an active diagnostic with no open report, which also gets the checklist. If the system is
     * not in the list nothing happens.
     */
    void selectEquipmentAt(int index) {
        mEquipmentObj = mEquipmentArray.get(index);
        int currentSystemIndex = -1;
        //Set Current System Index
        for (int i = 0; i < hasChecklistShownList.size(); i++) {
            // Finds the system by ID; with duplicates the last match is used.
            if (hasChecklistShownList.get(i).getSystemID().equals(mSystemObj.getSystemID())) {
                currentSystemIndex = i;
            }
        }

        if (currentSystemIndex != -1 && hasChecklistShownList.get(currentSystemIndex).getHasEquipmentShown()!=null) {
            if (hasChecklistShownList.get(currentSystemIndex).getHasEquipmentShown().containsKey(mEquipmentObj.getEquipmentID())) {
                if (!hasChecklistShownList.get(currentSystemIndex).getHasEquipmentShown().get(mEquipmentObj.getEquipmentID())) {
                    showCheckListPopup(mEquipmentObj.getEQTypeID(), index);
                } else if (mIsActiveDiagnostic) {
                    // An active diagnostic may name equipment whose report no longer exists; then
                    // a checklist is chosen and a new report created.
                    if (!doesReportExist(mEquipmentObj.getEquipmentID())) {
                        showCheckListPopup(mEquipmentObj.getEQTypeID(), index);
                    } else {
                        equipmentClick(index);
                        showOrHideDiagnosticData(1);
                        showEquipmentDetails();
                        mReportEquipmentObj = null;
                        // Loads or creates the report, then builds the component table from it;
                        // images and signature need the report ID set here.
                        fetchDiagReportEquipmentAndComponents(mEquipmentObj.getEquipmentID(), mEquipmentObj.getEQTypeID(),mEquipmentObj.getEQTypeName());
                        presentReportComponent();
                        setImages();
                        setSignature(true);
                    }
                } else {
                    equipmentClick(index);
                    showOrHideDiagnosticData(1);
                    showEquipmentDetails();
                    mReportEquipmentObj = null;
                    fetchDiagReportEquipmentAndComponents(mEquipmentObj.getEquipmentID(), mEquipmentObj.getEQTypeID(),mEquipmentObj.getEQTypeName());
                    presentReportComponent();
                    setImages();
                    setSignature(true);
                }
            } else {
                showCheckListPopup(mEquipmentObj.getEQTypeID(), index);
            }
            // Runs whether or not the popup was shown, so the notes hint names the chosen
            // equipment.
            eqpNotesET.setHint("Notes for "+mEquipmentObj.getEquipmentName());
        }
    }

    /**
     * Thin wrapper kept as the single entry point for the checklist popup.
     */
    private void showCheckListPopup(int EQTypeID, int equipmentIndex) {
        showCheckListsDataInPopup(EQTypeID, equipmentIndex);
    }

    /**
     * True when an open report (tempstatus 1 or 2) exists for this equipment at the current
     * customer and location; new reports are inserted with tempstatus 2.
     */
    private boolean doesReportExist(String equipmentId) {

        String query="SELECT * from hvac_diag_report AS report LEFT JOIN hvac_diag_equipment AS equipment ON report.EquipmentID = equipment.EquipmentID LEFT JOIN hvac_diag_equipment_type AS type ON equipment.EQTypeID = type.EQTypeID where report.EquipmentID= ? and (report.tempstatus= 1 or report.tempstatus= 2)"+" AND report.CustomerID = ? AND report.LocationID = ?";

        Cursor cursor = Utls.getDbObject(this).rawQuery(query, new String[]{String.valueOf(equipmentId), String.valueOf(mCustomerObj.getCustomerID()), String.valueOf(mLocationObj.getLocationID())});
        if (cursor.getCount()>0) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }


    /**
     * With fromEdit false, finds the newest signature saved today for this customer and copies it
     * to a new file for the new report; with true, shows the report's own signature. When no row
     * matches, SignaturImgName keeps its earlier value.
     */
    private void setSignature(boolean fromEdit) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 8;

        File imgFile = null;

        String path = "data/data/" + getApplicationContext().getPackageName() + "/signature/";

        if (!fromEdit) {
            // Compares the local calendar date with the date part of CreatedDate, so only
            // signatures from today are reused.
            String signatureName = "SELECT SignaturImgName FROM hvac_diag_report WHERE CustomerID = ?" + " AND SignaturImgName IS NOT NULL and SignaturImgName != ''" + " AND strftime ('%Y-%m-%d',datetime('now','localtime')) = date(CreatedDate) ORDER BY CreatedDate DESC Limit 1";

            Cursor cur = Utls.getDbObject(this).rawQuery(signatureName, new String[]{String.valueOf(mCustomerObj.getCustomerID())});

            if (cur.moveToFirst()) {
                SignaturImgName = cur.getString(cur.getColumnIndex("SignaturImgName"));

            }
            cur.close();
        } else {
            // Requires mReportEquipmentObj to be loaded; every caller fetches the report first.
            if (mReportEquipmentObj.getReportID() != null) {
                String query = "SELECT SignaturImgName FROM hvac_diag_report WHERE ReportID=?";

                Cursor cur = Utls.getDbObject(this).rawQuery(query, new String[]{mReportEquipmentObj.getReportID()});
                if (cur.moveToFirst()) {
                    SignaturImgName = cur.getString(cur.getColumnIndex("SignaturImgName"));
                }
                cur.close();
            }
        }
        if (SignaturImgName != null && !SignaturImgName.equals("")) {

                File prevFile = new File(path + SignaturImgName);
                if (prevFile.exists()) {
                    try {
                        //A new report gets its own copy of today's signature
                        if (!fromEdit) {
                            String randomString1 = UUID.randomUUID().toString();
                            File newFile = new File(path + randomString1 + ".jpg");
                            // The copy's name replaces SignaturImgName, so savesignature then
                            // stores the copy rather than the earlier report's file.
                            SignaturImgName = randomString1 + ".jpg";
                            duplicateSIgnature(prevFile, newFile);
                            imgFile = newFile;
                        } else {
                            imgFile = prevFile;
                        }

                        Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                        ImageView img = new ImageView(DiagnosticAnalysisNew.this);
                        img.setAdjustViewBounds(true);
                        img.setPadding(1, 1, 1, 1);
                        img.setImageBitmap(bitmap);

                        // Replaces any image already shown for a previous equipment.
                        signatureContainer.removeAllViews();
                        signatureContainer.addView(img);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
        }
    }

    /**
     * With IsCreateNew true, inserts a new report and its component rows from the chosen
     * checklist, then loads them; otherwise it only reloads the current equipment's report.
     */
    void showOrInsertDiagReport(String EquipmentID,int EQTypeID,String EQTypeName,boolean IsCreateNew) {
        String query="";
        if (IsCreateNew) {
            // Reloaded so the reference count used below is the stored value.
            mTechnicianObj=getTechnicianData();
            //Set Schedule ID

            if (mScheduleId==0){

                // Picks a schedule for this customer, location and technician and marks it in
                // progress; the chosen ID then stays in mScheduleId for later reports.
                mScheduleId=getActiveScheduleID(this,mCustomerObj.getCustomerID(),mLocationObj.getLocationID(),mTechnicianObj.getID());

                updateScheduleID(mScheduleId);
            }else{
                updateScheduleID(mScheduleId);
            }

            getDealerData();

            // Example: initials "AB" with a stored count of 41 give "AB0042".
            String DiagRefNo = getDiagRefNo(mTechnicianObj.getTechInitial(), mTechnicianObj.getDiagRefCount());

            String randomReportId = UUID.randomUUID().toString();

            // Status headings are stored shifted: StatusHead0 gets status 3 and StatusHead1 to
            // StatusHead3 get statuses 0 to 2, matching the argument order below.
            String statusName3 = mDiagnosticStatusArray.get(3);
            String statusName0 = mDiagnosticStatusArray.get(0);
            String statusName1 = mDiagnosticStatusArray.get(1);
            String statusName2 = mDiagnosticStatusArray.get(2);

            // Thirty-one columns with thirty placeholders; tempstatus is the literal 2, which
            // doesReportExist and the report fetch both accept as an open report.
            query = " " + "INSERT INTO hvac_diag_report(ReportID, DeviceID, TechnicianID,TechnicianName, CustomerID, SystemID," + " SystemName, EquipmentID, EquipmentName,tempstatus,StatusHead0,StatusHead1,StatusHead2,StatusHead3,CreatedDate,EditedDate," + "DiagnosticRefNo,LocationID,SignaturImgName,Street1,Street2,City,State,Zip,ChecklistPID,ChecklistName,LastSyncDate,AddByID,AddByUName,EditByID,EditByUName)" + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, 2, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

            // Creation and edit times are taken separately but within the same moment.
            String currentDateTime1 = InvoiceUtls.getCurrentDateTime();
            String currentDateTime2 = InvoiceUtls.getCurrentDateTime();
            Object[] insertArgs = new Object[]{
                    randomReportId,
                    "",
                    String.valueOf(mTechnicianObj.getID()),
                    String.valueOf(mTechnicianObj.getName()),
                    String.valueOf(mCustomerObj.getCustomerID()),
                    String.valueOf(mSystemObj.getSystemID()),
                    String.valueOf(mSystemObj.getSystemName()),
                    String.valueOf(mEquipmentObj.getEquipmentID()),
                    String.valueOf(mEquipmentObj.getEquipmentName()),
                    String.valueOf(statusName3),
                    String.valueOf(statusName0),
                    String.valueOf(statusName1),
                    String.valueOf(statusName2),
                    String.valueOf(currentDateTime1),
                    String.valueOf(currentDateTime2),
                    String.valueOf(DiagRefNo),
                    String.valueOf(mLocationObj.getLocationID()),
                    String.valueOf(SignaturImgName),
                    String.valueOf(mLocationObj.getStreet1()),
                    String.valueOf(mLocationObj.getStreet2()),
                    String.valueOf(mLocationObj.getCity()),
                    String.valueOf(mLocationObj.getState()),
                    String.valueOf(mLocationObj.getZip()),
                    String.valueOf(selectedChecklist),
                    String.valueOf(selectedChecklistName),
                    String.valueOf(mLocationObj.getDiagnosticLastSyncDate()),
                    String.valueOf(com.britevio.ppp.model.singleton.Technician.getInstance(this).getID()),
                    String.valueOf(com.britevio.ppp.model.singleton.Technician.getInstance(this).getName()),
                    String.valueOf(com.britevio.ppp.model.singleton.Technician.getInstance(this).getID()),
                    String.valueOf(com.britevio.ppp.model.singleton.Technician.getInstance(this).getName())
            };

            // The report row exists before any component row is inserted with its ReportID.
            Utls.getDbObject(this).execSQL(query, insertArgs);

            //Update Ref Count in Technician
            updateTechnicianRefCount(mTechnicianObj.getDiagRefCount());

            String status;
            // New components start at status 0 when the dealer's default diagnostic column is off
            // and at status 3 when it is on.
            if (!mDealerObj.isDefaultDiagnosticColumn()) {
                status = mDiagnosticStatusArray.get(0);
            } else {
                status = mDiagnosticStatusArray.get(3);
            }

            //Insert Component
            query = "SELECT CompID,RepairID,ComponentName,DiagnosticType,ValueDescription from hvac_diag_component WHERE CompID IN ( "+
                    TextUtils.join(
                            ", ", Collections.nCopies(mSelectedComponentArray.size(), "?"))+
                    " )";

            // One placeholder per selected component ID; three IDs give "IN ( ?, ?, ? )". With no
            // selected components the list is empty, which SQLite accepts, and no component rows
            // are inserted.
            Cursor cur = Utls.getDbObject(this).rawQuery(query, mSelectedComponentArray.toArray(new String[0]));

            cur.moveToFirst();
            if (cur.moveToFirst()) {
                while (!cur.isAfterLast()) {
                    ContentValues reportComponentCValues = new ContentValues();
                    // Each component row gets its own random ID and an empty reading, and is tied
                    // to the new report ID.
                    reportComponentCValues.put("ID", UUID.randomUUID().toString());
                    reportComponentCValues.put("ReportID", randomReportId);
                    reportComponentCValues.put("DeviceID", "");
                    reportComponentCValues.put("CustomerID", mCustomerObj.getCustomerID());
                    reportComponentCValues.put("CompID", cur.getString(cur.getColumnIndex("CompID")));
                    reportComponentCValues.put("ComponentName", cur.getString(cur.getColumnIndex("ComponentName")));
                    reportComponentCValues.put("DiagnosticType", cur.getString(cur.getColumnIndex("DiagnosticType")));
                    reportComponentCValues.put("ValueDescription", cur.getString(cur.getColumnIndex("ValueDescription")));
                    reportComponentCValues.put("ValueDescriptionInput", "");

                    reportComponentCValues.put("StatusName", status);
                    reportComponentCValues.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                    Utls.getDbObject(this).insert("hvac_diag_report_equipment", null, reportComponentCValues);
                    cur.moveToNext();
                }
            }
            cur.close();
           
            // Cleared so the fetch queries the database and finds the new open report by its
            // equipment.
            mReportEquipmentObj=null;

            fetchDiagReportEquipmentAndComponents(mEquipmentObj.getEquipmentID(),mEquipmentObj.getEQTypeID(),mEquipmentObj.getEQTypeName());
            presentReportComponent();

        } else {
            
            // Existing report: only reload its data and redraw the component table.
            mReportEquipmentObj=null;
            fetchDiagReportEquipmentAndComponents(mEquipmentObj.getEquipmentID(),mEquipmentObj.getEQTypeID(),mEquipmentObj.getEQTypeName());

            presentReportComponent();

        }
    }


	/**
	 * Shows a non-cancellable list of checklists for the equipment type; saving requires a
	 * selection and then marks the equipment as shown, builds its report and loads images and
	 * signature.
	 */
	private void showCheckListsDataInPopup(int eQTypeID, final int eqpIndex) {
		mChecklistArray = new ArrayList<Checklist>();
		// The type ID is an int concatenated into the SQL, so only digits reach the query.
		Cursor c = Utls.getDbObject(DiagnosticAnalysisNew.this).rawQuery("SELECT ChecklistName,ID FROM hvac_diag_checklist WHERE EQTypeID = '"+eQTypeID+"'",null);
		if(c.moveToNext()) {
			while(!c.isAfterLast()) {
				Checklist checklist = new Checklist();
				checklist.setID(c.getInt(c.getColumnIndex("ID"))); 
				checklist.setChecklistName(c.getString(c.getColumnIndex("ChecklistName")));
				mChecklistArray.add(checklist);
				c.moveToNext();
			}
			c.close();
		}
		final Dialog checklistDialog = new Dialog(DiagnosticAnalysisNew.this);
		checklistDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		checklistDialog.setContentView(R.layout.checklist_popup);
		checklistDialog.setCancelable(false);	
		checklistDialog.setCanceledOnTouchOutside(false);	
		checklistDialog.show();
		// Reset on every opening so a choice made for earlier equipment cannot be saved again.
		selectedChecklist = -1;

		LinearLayout dismiss_popup_ll = (LinearLayout) checklistDialog.findViewById(R.id.dismiss_popup_ll);
		dismiss_popup_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing without saving leaves the equipment unmarked and without a report, so
				// the next click shows the popup again.
				if(checklistDialog.isShowing())
					checklistDialog.dismiss();
			}
		});

		TextViewDrawer save_equipment_tv = (TextViewDrawer)checklistDialog.findViewById(R.id.save_checklist_tv);
		save_equipment_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing happens until a radio button sets selectedChecklist.
				if(selectedChecklist != -1)
				{
					if(checklistDialog.isShowing())
					{
						checklistDialog.dismiss();
						int ckeckListPosition = -1;

						// Finds the entry of the current system in hasChecklistShownList; with
						// duplicates the last one is used.
						for (int i = 0; i < hasChecklistShownList.size(); i++) {
							if(hasChecklistShownList.get(i).getSystemID().equals(mSystemObj.getSystemID()))
							{
								ckeckListPosition = i;
							}
						}
						// remember that the checklist was shown for this equipment of the current system
						com.britevio.p3phoneapp.model.System tempSys2 = hasChecklistShownList.get(ckeckListPosition);
						// Once marked, later clicks open the report directly instead of this
						// popup.
						tempSys2.getHasEquipmentShown().put(mEquipmentObj.getEquipmentID(), true);

						// Order matters: getComponents fills mSelectedComponentArray before the
						// report insert reads it, and images and signature need the report loaded
						// by showOrInsertDiagReport.
						equipmentClick(eqpIndex);
						showEquipmentDetails();
						getComponents(selectedChecklist);
						showOrInsertDiagReport(mEquipmentObj.getEquipmentID(),mEquipmentObj.getEQTypeID(),mEquipmentObj.getEQTypeName(),mIsCreateNew); 
						showOrHideDiagnosticData(1);
						setImages();
						// Copies today's latest signature for the customer, and savesignature
						// stores its name on the new report.
						setSignature(false);
						savesignature();						
					}
				}
			}			
		});

		LinearLayout mRadioLayout = (LinearLayout)checklistDialog.findViewById(R.id.checklist_container_ll);
		TextView mRadioLayoutText = (TextView)checklistDialog.findViewById(R.id.checklist_warning_text_view);
		RadioGroup radio=new RadioGroup(this);
		for(final Checklist checklist :mChecklistArray){
			RadioButton rb=new RadioButton(this);

			// One-pixel-high layout used for the divider drawn after each radio button.
			final LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT,	1);

			rb.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			rb.setText(checklist.getChecklistName());
			rb.setGravity(Gravity.CENTER_VERTICAL);

			rb.setButtonDrawable(R.drawable.checklist_custom_radio_btn);
			rb.setBackgroundResource(R.drawable.checklist_item_background);
			// Below API 17 the padding includes space for the custom radio drawable.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
				rb.setPadding((int)getResources().getDimension(R.dimen._50dp), (int)getResources().getDimension(R.dimen._20dp), 0, (int)getResources().getDimension(R.dimen._20dp));
			else
				rb.setPadding(0, (int)getResources().getDimension(R.dimen._20dp), 0, (int)getResources().getDimension(R.dimen._20dp));

			rb.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Records the choice when the button is tapped; the dialog reads it only on
					// save.
					selectedChecklist = checklist.getID();
					selectedChecklistName = checklist.getChecklistName();
				}
			});

			View myView = new View(this);
			myView.setLayoutParams(params);
			myView.setBackgroundColor(Color.parseColor("#e5e5e5"));
			radio.setPadding(0, 0, 0, 0);
			radio.addView(rb);
			radio.addView(myView);
		}
		// With no checklists for the type, a warning shows and the save button is hidden, so the
		// popup can only be dismissed.
		if(mChecklistArray.isEmpty()){
			mRadioLayoutText.setVisibility(View.VISIBLE);
			TextViewDrawer save_equipment_tv_btn = (TextViewDrawer)checklistDialog.findViewById(R.id.save_checklist_tv);
			save_equipment_tv_btn.setVisibility(View.INVISIBLE);
		}
		mRadioLayout.addView(radio);		
	}

	/**
	 * Fills the make, model and serial labels from mEquipmentObj.
	 */
	protected void showEquipmentDetails() {
		((TextViewDrawer)findViewById(R.id.make_tv)).setText(mEquipmentObj.getMake());
		((TextViewDrawer)findViewById(R.id.model_tv)).setText(mEquipmentObj.getModel());
		((TextViewDrawer)findViewById(R.id.serial_number_tv)).setText(mEquipmentObj.getSerialNumber());
	}

	/**
	 * Loads the component IDs linked to a checklist into mSelectedComponentArray; with no rows the
	 * list stays empty.
	 */
	private void getComponents(int checklistPID) {
		mSelectedComponentArray = new ArrayList<String>();
		Cursor c = Utls.getDbObject(DiagnosticAnalysisNew.this).rawQuery("SELECT CompPID FROM hvac_diag_checklist_comp_relation WHERE ChecklistPID = '"+checklistPID+"'",null);
		if(c.moveToFirst()) {
			while(!c.isAfterLast()) {
				mSelectedComponentArray.add(c.getString(c.getColumnIndex("CompPID")));
				c.moveToNext();
			}
			c.close();
		}
	}

	/**
	 * Collects a system name and description; the name must be non-blank and unique for the
	 * customer location before saveSystem runs. The local dialog shadows the equipmentAddDialog
	 * field.
	 */
	void showSystemAddPopup(final String customerID, final String locationID) {
		final Dialog equipmentAddDialog = new Dialog(this);
		equipmentAddDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		equipmentAddDialog.setContentView(R.layout.add_system_popup);
		equipmentAddDialog.setCancelable(false);
		equipmentAddDialog.setCanceledOnTouchOutside(false);
		equipmentAddDialog.show();

		final EditTextCustom systemNameET = (EditTextCustom)equipmentAddDialog.findViewById(R.id.system_name_et);
		final EditTextCustom Description_et = (EditTextCustom)equipmentAddDialog.findViewById(R.id.description_et);
		TextViewDrawer save_equipment_tv = (TextViewDrawer)equipmentAddDialog.findViewById(R.id.save_system_tv);
		LinearLayout dismiss_popup_ll = (LinearLayout)equipmentAddDialog.findViewById(R.id.dismiss_popup_ll);

		save_equipment_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(systemNameET.getText().toString().trim().equals(""))
				{
					Utls.showNormalToast(DiagnosticAnalysisNew.this, "Please Provide System Name!");
				}
				else
				{
					Bundle b = new Bundle();
					b.putBoolean("editMode", false);
					b.putString("SystemID", "");
					b.putString("SystemName", systemNameET.getText().toString().trim());
					b.putString("CustomerID", customerID);
					b.putString("LocationID", locationID);
					// The bundle describes a new, not edited, system so the duplicate check
					// compares against every system at this location.
					if(InvoiceUtls.checkSystemNameExists(DiagnosticAnalysisNew.this,null,b))
					{
						Utls.alertEmpty(DiagnosticAnalysisNew.this, "You already have same system name against this customer location. Please provide new system name.");
					}
					else
					{
						// The description is saved untrimmed while the name is trimmed.
						mIsUpdate = saveSystem(systemNameET.getText().toString().trim(),Description_et.getText().toString());

						if(mIsUpdate==0)
							Utls.showNormalToast(DiagnosticAnalysisNew.this, "Unable to save equipment!");
						else {
							//reload all systems
							equipmentAddDialog.dismiss();
							// Reloads and redraws the systems, then opens the add-equipment popup
							// for the system just saved, which saveSystem put into mSystemObj.
							getSystems(mCustomerObj.getCustomerID(),mLocationObj.getLocationID());
							presentSystems();
							mCurrentSelectedEqpIndex = -1;
							// Stores the last list position as the selected index, without
							// highlighting any row.
							mCurrentSelectedSystemIndex = mSystemArray.size()-1;
							showOrHideEqpTable(1);
							showEquipmentAddPopup(mSystemObj.getSystemID(), true);
						}
					}				
				}
			}
		});

		dismiss_popup_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				equipmentAddDialog.dismiss();
			}
		});
	}

	/**
	 * Inserts a system with a new random ID, remembers it for highlighting, and loads it back into
	 * mSystemObj; returns the insert result.
	 */
	private long saveSystem(String systemName, String systemDescription) {
		mIsUpdate = 0;
		lastAddedSystemId = UUID.randomUUID().toString();
		ContentValues values = new ContentValues();
		values.put("Description", systemDescription);
		values.put("SystemName", systemName);
		values.put("SystemID", lastAddedSystemId);
		// SQLite column names are case-insensitive, so customerID writes the CustomerID column.
		values.put("customerID", mCustomerObj.getCustomerID());
		values.put("LocationID", mLocationObj.getLocationID());
		mIsUpdate = Utls.getDbObject(DiagnosticAnalysisNew.this).insert("hvac_diag_system", null, values);
		mSystemObj = getSystemObject(lastAddedSystemId);
		return mIsUpdate;
	}

	/**
	 * Rebuilds mSystemArray for a customer location, sorted by name ignoring case, and adds each
	 * system to hasChecklistShownList when it is not already there.
	 */
	private void getSystems(String customerID,String locationID) {
		mSystemArray = new ArrayList<com.britevio.p3phoneapp.model.System>();
		Cursor c = Utls.getDbObject(DiagnosticAnalysisNew.this).rawQuery("SELECT SystemID, SystemName FROM hvac_diag_system WHERE CustomerID = ? AND LocationID = ? ORDER BY SystemName COLLATE NOCASE",new String[]{String.valueOf(customerID), String.valueOf(locationID)});
		if(c.moveToFirst()) {
			while(!c.isAfterLast()) {
				com.britevio.p3phoneapp.model.System tempSys = new com.britevio.p3phoneapp.model.System();
				tempSys.setSystemID(c.getString(c.getColumnIndex("SystemID")));
				tempSys.setSystemName(c.getString(c.getColumnIndex("SystemName"))); 
				// Each system is read again in full so its description is loaded too.
				com.britevio.p3phoneapp.model.System tempSys2 = getSystemObject(tempSys.getSystemID());
				mSystemArray.add(tempSys2);
				c.moveToNext();
				if(!hasChecklistShownList.contains(tempSys2))
					hasChecklistShownList.add(tempSys2);
			}
			c.close();
		}
	}


	/**
	 * Builds the add or edit equipment popup and keeps it in the equipmentAddDialog field, which
	 * the type dropdown uses to update its views.
	 */
	void showEquipmentAddPopup(String systemId, final boolean isAddEquipment) {
		equipmentAddDialog = new Dialog(this) {
			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				// Keeps the keyboard closed when the popup opens.
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}
		};

		equipmentAddDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		equipmentAddDialog.setContentView(R.layout.add_equipment_popup);
		equipmentAddDialog.setCancelable(false);
		equipmentAddDialog.setCanceledOnTouchOutside(false);
		equipmentAddDialog.show();

		mSelectedEquipmentType = "";
		final EditTextCustom eqpMake_et = (EditTextCustom)equipmentAddDialog.findViewById(R.id.equipment_make_et);
		final EditTextCustom eqpModel_et = (EditTextCustom)equipmentAddDialog.findViewById(R.id.equipment_model_et);
		final EditTextCustom serialNo_et = (EditTextCustom)equipmentAddDialog.findViewById(R.id.equipment_serial_no_et);
		TextViewDrawer save_equipment_tv = (TextViewDrawer)equipmentAddDialog.findViewById(R.id.save_eqp_tv);
		final TextViewDrawer select_eqp_type_tv = (TextViewDrawer)equipmentAddDialog.findViewById(R.id.select_eqp_type_tv);
		LinearLayout dismiss_popup_ll = (LinearLayout)equipmentAddDialog.findViewById(R.id.dismiss_popup_ll);
		final LinearLayout eq_type_warning_msg_ll = (LinearLayout)equipmentAddDialog.findViewById(R.id.eq_type_warning_msg_ll);

		// Puts focus on the save button so no text field takes it and opens the keyboard.
		save_equipment_tv.requestFocus(); 
		
		// Edit mode pre-fills make, model and serial and hides the type row, so the type of
		// existing equipment cannot change here.
		if(!isAddEquipment)
		{
			TextViewDrawer add_eqp_label_tv = (TextViewDrawer)equipmentAddDialog.findViewById(R.id.add_eqp_label_tv);
			add_eqp_label_tv.setText("Edit Equipment");
			eqpMake_et.setText(mEquipmentObj.getMake());
			eqpModel_et.setText(mEquipmentObj.getModel());
			serialNo_et.setText(mEquipmentObj.getSerialNumber());
			LinearLayout eqp_type_ll = (LinearLayout) equipmentAddDialog.findViewById(R.id.eqp_type_ll);
			eqp_type_ll.setVisibility(View.GONE);
		}

		// Types are loaded once per popup and reused by every dropdown opening.
		final  ArrayList<JSONObject> eqpTypes = getEqpTypes();

		select_eqp_type_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showEqpSelectDropdown(DiagnosticAnalysisNew.this, null, select_eqp_type_tv, eqpTypes);
			}
		});
		
		save_equipment_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Adding needs a type; editing only rewrites make, model and serial.
				if(isAddEquipment && mSelectedEquipmentType.equals("")) {

					Utls.showNormalToast(DiagnosticAnalysisNew.this, "Please Select Equipment Type!");

				}
				else {
					lastAddedEquipmentId = "";
					mIsUpdate = saveEquipment(eqpMake_et.getText().toString(), eqpModel_et.getText().toString(), serialNo_et.getText().toString(), mSelectedEquipmentName, isAddEquipment);

					if(mIsUpdate==0)
						Utls.showNormalToast(DiagnosticAnalysisNew.this, "Unable to save equipment!");
					else {
						equipmentAddDialog.dismiss();

						// Edit: reload the saved equipment and refresh its labels; the strip is
						// not rebuilt.
						if(!isAddEquipment)
						{
							mEquipmentObj = getEqpObject(mEquipmentObj.getEquipmentID());
							showEquipmentDetails();
						}
						else
						{
							showOrHideDiagnosticData(0);
							// Reloads with aFromSetFalse true so the new equipment is marked not
							// shown, and selectEquipmentAt then shows its checklist popup.
							getEquipmentData(mSystemObj.getSystemID(), true);
							presentEquipments();
							mEquipmentObj = getEqpObject(lastAddedEquipmentId);
							int tempIndex = -1;
							// Finds the new equipment's index by ID so its row can be selected.
							for (int i = 0; i < mEquipmentArray.size(); i++) {							
								if(mEquipmentArray.get(i).getEquipmentID().equals(mEquipmentObj.getEquipmentID()))
								{
									tempIndex = i;									
								}
							}
							if(tempIndex!=-1)
								selectEquipmentAt(tempIndex);
						}					
					}				
				}
			}
		});

		dismiss_popup_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {				
				equipmentAddDialog.dismiss();
			}
		});		
	}



	/**
	 * Returns every equipment type as a JSON object with DisplayName and EQTypeID, sorted by name,
	 * for the dropdown adapter.
	 */
	private ArrayList<JSONObject> getEqpTypes() {
		
		ArrayList<JSONObject> eqps = new ArrayList<JSONObject>();
		
		Cursor c = Utls.getDbObject(this).rawQuery("SELECT EQTypeID,EQTypeName from hvac_diag_equipment_type ORDER BY EQTypeName", null);
		if(c.moveToFirst()) {
			while (!c.isAfterLast()) {
				JSONObject obj = new JSONObject();
				try {
					obj.put("DisplayName", c.getString(c.getColumnIndex("EQTypeName")));
					obj.put("EQTypeID", c.getString(c.getColumnIndex("EQTypeID")));
					
					
					eqps.add(obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				c.moveToNext();
			}
		}
		c.close();
		return eqps;
	}


    /**
     * Shows the type list below the tapped field, as wide as that field and 150dp tall; the point
     * argument is not used.
     */
    private void showEqpSelectDropdown(final Context mContext, Point p, final TextView textViewXY, ArrayList<JSONObject> paramDropdownArray) {

        int width = textViewXY.getWidth();
        int height = getResources().getDimensionPixelSize(R.dimen._150dp);

        final PopupWindow popup = new PopupWindow(mContext);
        LinearLayout layout = (LinearLayout) ((Activity) mContext).findViewById(R.id.popup);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout1 = inflater.inflate(R.layout.popup_layout, layout);
        final ListView mListView1 = (ListView) layout1.findViewById(R.id.list);
        mListView1.setAdapter(new DropDownAdapter(this, paramDropdownArray));
        final ArrayList<JSONObject> dropdownItems = paramDropdownArray;
        //Item Click for droopdown list view
        mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                JSONObject item = dropdownItems.get(position);
                // Both values are reset first, so a failed JSON read leaves no type selected.
                mSelectedEquipmentType = "";
                mSelectedEquipmentName = "";

                try {
                    mSelectedEquipmentType = item.getString("EQTypeID");

                    // The dialog's title and buttons are only updated while the popup is still
                    // open.
                    if (equipmentAddDialog != null && equipmentAddDialog.isShowing()) {
                        TextViewDrawer tv_heading = (TextViewDrawer) equipmentAddDialog.findViewById(R.id.select_eqp_type_tv);
                        tv_heading.setText(item.getString("DisplayName"));
                        mSelectedEquipmentName = item.getString("DisplayName");

                        String selectcheckListQry = "SELECT * from hvac_diag_checklist Where EQTypeID = ?";
                        Cursor checkListCursor = Utls.getDbObject(DiagnosticAnalysisNew.this).rawQuery(selectcheckListQry, new String[]{mSelectedEquipmentType});

                        // A type without any checklist shows a warning and hides the save button,
                        // so such equipment cannot be added.
                        if (checkListCursor.getCount() > 0) {
                            (equipmentAddDialog.findViewById(R.id.eq_type_warning_msg_ll)).setVisibility(View.GONE);
                            (equipmentAddDialog.findViewById(R.id.save_eqp_tv)).setVisibility(View.VISIBLE);
                        } else {
                            ((LinearLayout) equipmentAddDialog.findViewById(R.id.eq_type_warning_msg_ll)).setVisibility(View.VISIBLE);
                            ((TextView) equipmentAddDialog.findViewById(R.id.save_eqp_tv)).setVisibility(View.INVISIBLE);
                        }
                        checkListCursor.close();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                popup.dismiss();
            }
        });

        popup.setContentView(layout1);
        popup.setWidth(width);
        popup.setHeight(height);
        // Focusable with a background set, so the list takes touch and key input while open.
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popup.showAsDropDown(textViewXY);
    }

    /**
     * Writes make, model, serial and editor details; adding also sets a new ID, system, customer,
     * name, type and creator and inserts, while editing updates by mEquipmentObj's ID. Returns the
     * insert row ID or the updated row count.
     */
    private long saveEquipment(String make, String model, String serial, String name, boolean isCallFromAddEQP) {

        mIsUpdate = 0;
        ContentValues cv = new ContentValues();
        cv.put("Make", make);
        cv.put("Model", model);
        cv.put("SerialNumber", serial);
        cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
        // Zero marks the equipment as not yet synced.
        cv.put("WebSynchFlag", 0);

        //condition to check that equipment is add or edit
        if (isCallFromAddEQP) {
            String id = UUID.randomUUID().toString();
            // Remembered so the popup can select the new equipment after saving.
            lastAddedEquipmentId = id;
            cv.put("CustomerID", mCustomerObj.getCustomerID());
            cv.put("EquipmentID", id);
            cv.put("SystemID", mSystemObj.getSystemID());
            cv.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            cv.put("EquipmentName", mSelectedEquipmentName);
            cv.put("EQTypeID", mSelectedEquipmentType); // equipment type chosen in the dropdown
            cv.put("AddByID", com.britevio.ppp.model.singleton.Technician.getInstance(this).getID());
            cv.put("AddByUName", com.britevio.ppp.model.singleton.Technician.getInstance(this).getName());
        }
        cv.put("EditByID", com.britevio.ppp.model.singleton.Technician.getInstance(this).getID());
        cv.put("EditByUName", com.britevio.ppp.model.singleton.Technician.getInstance(this).getName());
        if (isCallFromAddEQP) { // call method for insert new record into equipment
            mIsUpdate = Utls.getDbObject(this).insert("hvac_diag_equipment", null, cv);
        } else { // call from edit equipment click
            mIsUpdate = Utls.getDbObject(this).update("hvac_diag_equipment", cv, "EquipmentID=?", new String[]{mEquipmentObj.getEquipmentID()});
        }
        // A change to equipment also marks the open report as not synced.
        if (mReportEquipmentObj != null && mReportEquipmentObj.getReportID() != null) {
            // mark the existing report for sync again
            ContentValues reportCV = new ContentValues();
            reportCV.put("WebSynchFlag", 0);
            Utls.getDbObject(DiagnosticAnalysisNew.this).update("hvac_diag_report", reportCV, "ReportID=?", new String[]{mReportEquipmentObj.getReportID()});
        }

        return mIsUpdate;
    }

    /*
    * Inserts a new image record for the current report.
    * */
    private void imageSelected() {
        // Creates an image row for the current report with a new ID and a random file name; it
        // writes no file.
        String id = UUID.randomUUID().toString();
        String imageName = UUID.randomUUID().toString() + ".jpg";
        String cureentDateTime = InvoiceUtls.getCurrentDateTime();
        ContentValues values = new ContentValues();
        values.put("ImageID", id);
        values.put("ReportID", mReportEquipmentObj.getReportID());
        values.put("ImageName", imageName);
        values.put("TechnicianID", mTechnicianObj.getID());
        values.put("EditedDate", cureentDateTime);
        values.put("CreatedDate", cureentDateTime);

        Utls.getDbObject(this).insert("hvac_diag_image", null, values);
    }

    /*
    * Get the diag reference number using the diag reference count and technician initials.
    *
    * */
    private String getDiagRefNo(String initials, int diagRefCount) {
        String refNo = "";
        // Increments only the local copy, so the stored count is unchanged here. Example: count 41
        // becomes 42.
        diagRefCount++;
        // Pads to four digits: 42 becomes "0042", while 12345 stays "12345".
        refNo = initials + String.format("%04d", diagRefCount);
        return refNo;
    }

    /*
        * Increments the diag ref count locally, sends the new count to the web and reloads the technician data.
        *
        * */
    private void updateTechnicianRefCount(int refCount) {
        // The UPDATE has no WHERE clause, so every technician row gets the new count.
        int updatedRefCount = refCount + 1;
        Utls.getDbObject(DiagnosticAnalysisNew.this).execSQL("UPDATE technician SET DiagRefCount = ?", new Object[]{String.valueOf(updatedRefCount)});
        // Sends the new count to the server when online, then reloads the technician so
        // mTechnicianObj holds it.
        updateDiagRefCount(DiagnosticAnalysisNew.this, updatedRefCount);
        mTechnicianObj = getTechnicianData();
    }

    /*
        * Update the diag ref count at WEB.
        * */
    public static void updateDiagRefCount(Context mContext, int refCount) {
        // Only sends when an active network exists; offline, nothing is queued here.
        ConnectivityManager cn = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // CHECK CONECTIVITY
        NetworkInfo nf = cn.getActiveNetworkInfo();
        if (nf != null) {
            new UpdateDiagnosticRefCount(mContext, refCount).update();

        }
    }

    // move the component to the next diagnostic status and mark the report for sync
    private void changeDiagStatus(String compID, String mReportID, String statusName) {
        // Finds statusName (the last match if repeated), moves to the next status and wraps.
        // Example with four statuses: current index 3 becomes 4, equal to the size, so status 0 is
        // stored; an unknown name gives -1, then 0.
        int index = -1;

        for (int i = 0; i < mDiagnosticStatusArray.size(); i++) {
            if (mDiagnosticStatusArray.get(i).equals(statusName)) {
                index = i;
            }
        }
        index++;
        String selectedStatus = index == mDiagnosticStatusArray.size() ? mDiagnosticStatusArray.get(0) : mDiagnosticStatusArray.get(index);
        String changeDiagStatusQry = "UPDATE hvac_diag_report_equipment SET StatusName = ?, WebSynchFlag = 0 WHERE ReportID = ? AND compID = ?";
        // Marks the component and its report as not synced and updates the report's edit time.
        Utls.getDbObject(this).execSQL(changeDiagStatusQry, new Object[]{selectedStatus, mReportID, compID});

        Utls.getDbObject(this).execSQL("UPDATE hvac_diag_report SET WebSynchFlag = 0, EditedDate = ? WHERE ReportID = ?", new Object[]{InvoiceUtls.getCurrentDateTime(), mReportID});

    }

    /**
     * Loads the report for the equipment when none is cached: in edit mode the report given by
     * mReportID, otherwise the most recently edited open report for this equipment at this
     * customer and location. If none exists a new one is created. It then loads the report's
     * components.
     */
    private void fetchDiagReportEquipmentAndComponents(String equipmentID, int EQTypeID, String EquipmentTypeName) {
        // fetch report details........
        mComponentArray = new ArrayList<Component>();
        mComponentArray.clear();

        if (mReportEquipmentObj == null) {
            String getEquipmentSql = "";
            Cursor equipCurSor;

            if (mIsFromEdit && !mReportID.isEmpty()) {
                getEquipmentSql = "SELECT * from hvac_diag_report AS report LEFT JOIN hvac_diag_equipment AS equipment ON report.EquipmentID = equipment.EquipmentID LEFT JOIN hvac_diag_equipment_type AS type ON equipment.EQTypeID = type.EQTypeID WHERE report.ReportID = ?";
                equipCurSor = Utls.getDbObject(this).rawQuery(getEquipmentSql, new String[]{mReportID});
            } else {
                // Only reports with tempstatus 1 or 2 and DataStatus not '1' count, and the newest
                // by EditedDate wins.
                getEquipmentSql = "SELECT * from hvac_diag_report AS report LEFT JOIN hvac_diag_equipment AS equipment ON report.EquipmentID = equipment.EquipmentID LEFT JOIN hvac_diag_equipment_type AS type ON equipment.EQTypeID = type.EQTypeID where report.EquipmentID= ? and (report.tempstatus= 1 or report.tempstatus= 2) AND report.CustomerID = ? AND report.DataStatus != '1' AND report.LocationID = ? " + "order by report.EditedDate desc limit 1";
                equipCurSor = Utls.getDbObject(this).rawQuery(getEquipmentSql, new String[]{mEquipmentObj.getEquipmentID(), mCustomerObj.getCustomerID(), mLocationObj.getLocationID()});
            }

            equipCurSor.moveToFirst();

            if (equipCurSor.moveToFirst()) {
                while (!equipCurSor.isAfterLast()) {
                    DiagReport mDiag = new DiagReport();
                    mDiag.setCustomerID(mCustomerObj.getCustomerID());
                    mDiag.setDescription(equipCurSor.getString(equipCurSor.getColumnIndex("Description")));
                    mDiag.setDeviceID(equipCurSor.getString(equipCurSor.getColumnIndex("DeviceID")));
                    // Type ID and name come from the arguments, not from the joined row.
                    mDiag.setEQTypeID(EQTypeID);
                    mDiag.setEquipmentName(equipCurSor.getString(equipCurSor.getColumnIndex("EquipmentName")));
                    mDiag.setEquipmentID(equipmentID);
                    mDiag.setEQTypeName(EquipmentTypeName);
                    mDiag.setMake(equipCurSor.getString(equipCurSor.getColumnIndex("Make")));
                    mDiag.setModel(equipCurSor.getString(equipCurSor.getColumnIndex("Model")));
                    mDiag.setReportID(equipCurSor.getString(equipCurSor.getColumnIndex("ReportID")));
                    mDiag.setSerialNumber(equipCurSor.getString(equipCurSor.getColumnIndex("SerialNumber")));
                    mDiag.setSystemID(equipCurSor.getString(equipCurSor.getColumnIndex("SystemID")));
                    mDiag.setGeneralNotes(equipCurSor.getString(equipCurSor.getColumnIndex("GeneralNotes")));
                    mReportEquipmentObj = mDiag;
                    equipCurSor.moveToNext();
                }
            } else {
                // Equipment has no report so generate new diagnostic report.
                showOrInsertDiagReport(equipmentID, EQTypeID, EquipmentTypeName,true);
            }

            equipCurSor.close();
        }


        // Lists the report's components, sorted by name ignoring case; hasRepair is 1 and RepairID
        // the repair's ID when the component links to a row in repair, otherwise both are 0.
        String mRelatedCompSql = "SELECT reportEquip.CompID, reportEquip.ComponentName, reportEquip.DiagnosticType, reportEquip.StatusName, reportEquip.ValueDescription, reportEquip.ValueDescriptionInput, reportEquip.Notes, " + "CASE WHEN repair.ID IS NULL THEN 0 ELSE 1 END AS hasRepair, " + "CASE WHEN repair.ID IS NULL THEN 0 ELSE repair.ID END AS RepairID " + "FROM hvac_diag_report_equipment AS reportEquip " + "LEFT JOIN hvac_diag_component AS component ON reportEquip.CompID = component.CompID " + "LEFT JOIN repair ON component.RepairID = repair.ID " + "WHERE reportEquip.ReportID = ? " + "ORDER BY reportEquip.ComponentName COLLATE NOCASE";

        // Requires a loaded report; its ID ties every component row to it.
        Cursor curSorObj = Utls.getDbObject(this).rawQuery(mRelatedCompSql, new String[]{mReportEquipmentObj.getReportID()});
        mComponentArray = new ArrayList<Component>();
        curSorObj.moveToFirst();
        if (curSorObj.moveToFirst()) {
            while (!curSorObj.isAfterLast()) {
                Component mComp = new Component();
                mComp.setCompID(curSorObj.getInt(curSorObj.getColumnIndex("CompID")));
                mComp.setComponentName(curSorObj.getString(curSorObj.getColumnIndex("ComponentName")));
                mComp.setDiagnosticType(curSorObj.getString(curSorObj.getColumnIndex("DiagnosticType")));
                mComp.setEQTypeID(mReportEquipmentObj.getEQTypeID());
                mComp.setRepairID(curSorObj.getString(curSorObj.getColumnIndex("RepairID")));
                mComp.setReportID(mReportEquipmentObj.getReportID());
                mComp.setStatus(curSorObj.getString(curSorObj.getColumnIndex("StatusName")));
                mComp.setValueDescription(curSorObj.getString(curSorObj.getColumnIndex("ValueDescription")));
                mComp.setValueDescriptionInput(curSorObj.getString(curSorObj.getColumnIndex("ValueDescriptionInput")));
                mComp.setHasRepair(curSorObj.getInt(curSorObj.getColumnIndex("hasRepair")));
                mComp.setNotes(curSorObj.getString(curSorObj.getColumnIndex("Notes")));
                mComponentArray.add(mComp);
                curSorObj.moveToNext();
            }
        }

        curSorObj.close();
    }

    //Set the diagnostic status image
    private void setStatusImageInitial(ImageView iv_status) {
        // Draws the icon for the component's stored status; when the status is not in the list (or
        // is null) neither the icon nor the status is changed.
        Component mComponent = (Component) iv_status.getTag(R.string.TagKeyDiagnosticStatus);
        String mCurrentStatus = mComponent.getStatus();
        if (mCurrentStatus != null && mDiagnosticStatusArray.contains(mCurrentStatus.trim())) {
            // The list check uses the trimmed status but indexOf uses it as stored, so a status
            // with spaces around it gets position -1 and falls to the not-checked icon with the
            // last status.
            int position = mDiagnosticStatusArray.indexOf(mCurrentStatus);
            //update the image based on the DiagnosticStatus position.
            if (mComponent.getStatus() == null) {
                iv_status.setImageDrawable(getResources().getDrawable(R.drawable.icon_status_not_checked));
                mComponent.setStatus(mDiagnosticStatusArray.get(mDiagnosticStatusArray.size() - 1));
            } else if (mComponent.getStatus().trim().isEmpty()) {
                iv_status.setImageDrawable(getResources().getDrawable(R.drawable.icon_status_not_checked));
                mComponent.setStatus(mDiagnosticStatusArray.get(mDiagnosticStatusArray.size() - 1));
            } else if (position == 0) {  // OK if position is 0.
                iv_status.setImageDrawable(getResources().getDrawable(R.drawable.icon_status_ok));
                mComponent.setStatus(mDiagnosticStatusArray.get(position));
            } else if (position == 1) { // Should Repair if position is 1.
                iv_status.setImageDrawable(getResources().getDrawable(R.drawable.icon_status_should_repair));
                mComponent.setStatus(mDiagnosticStatusArray.get(position));
            } else if (position == 2) {  // Must Repair if position is 2.
                iv_status.setImageDrawable(getResources().getDrawable(R.drawable.icon_status_must_repair));
                mComponent.setStatus(mDiagnosticStatusArray.get(position));
            } else if (position == 3) {  // Not Checked
                iv_status.setImageDrawable(getResources().getDrawable(R.drawable.icon_status_not_checked));
                mComponent.setStatus(mDiagnosticStatusArray.get(position));
            } else {
                iv_status.setImageDrawable(getResources().getDrawable(R.drawable.icon_status_not_checked));
                mComponent.setStatus(mDiagnosticStatusArray.get(mDiagnosticStatusArray.size() - 1));
            }
        }
        iv_status.setTag(R.string.TagKeyDiagnosticStatus, mComponent);
    }

    //Show selected diagnostic status image and store
    private void setStatusImageOnClick(ImageView iv_status) {
        // Moves the component one step through the cycle 0, 1, 2, 3 and back to 0, updates its
        // icon, and stores the same next step through changeDiagStatus. Example: status 1 becomes
        // status 2 with the must-repair icon.
        Component mComponent = (Component) iv_status.getTag(R.string.TagKeyDiagnosticStatus);

        String mCurrentStatus = mComponent.getStatus();

        // If the status is not in the list, icon and tag stay unchanged while changeDiagStatus,
        // finding no match, stores status 0.
        if (mDiagnosticStatusArray.contains(mCurrentStatus)) {
            int position = mDiagnosticStatusArray.indexOf(mCurrentStatus);
            //advance the image and status to the next DiagnosticStatus.
            if (mComponent.getStatus() == null) {
                iv_status.setImageDrawable(getResources().getDrawable(R.drawable.icon_status_not_checked));
                mComponent.setStatus(mDiagnosticStatusArray.get(mDiagnosticStatusArray.size() - 1));
            } else if (mComponent.getStatus().trim().isEmpty()) {
                iv_status.setImageDrawable(getResources().getDrawable(R.drawable.icon_status_not_checked));
                mComponent.setStatus(mDiagnosticStatusArray.get(mDiagnosticStatusArray.size() - 1));
            } else if (position == 0) {
                iv_status.setImageDrawable(getResources().getDrawable(R.drawable.icon_status_should_repair));
                mComponent.setStatus(mDiagnosticStatusArray.get(position + 1));
            } else if (position == 1) {
                iv_status.setImageDrawable(getResources().getDrawable(R.drawable.icon_status_must_repair));
                mComponent.setStatus(mDiagnosticStatusArray.get(position + 1));
            } else if (position == 2) {
                iv_status.setImageDrawable(getResources().getDrawable(R.drawable.icon_status_not_checked));
                mComponent.setStatus(mDiagnosticStatusArray.get(position + 1));
            } else if (position == 3) {
                iv_status.setImageDrawable(getResources().getDrawable(R.drawable.icon_status_ok));
                mComponent.setStatus(mDiagnosticStatusArray.get(0));
            } else {
                iv_status.setImageDrawable(getResources().getDrawable(R.drawable.icon_status_not_checked));
                mComponent.setStatus(mDiagnosticStatusArray.get(mDiagnosticStatusArray.size() - 1));


            }
        }
        iv_status.setTag(R.string.TagKeyDiagnosticStatus, mComponent);
        // Passes the old status; changeDiagStatus computes the same next status from it.
        changeDiagStatus("" + mComponent.getCompID(), mComponent.getReportID(), mCurrentStatus);
    }

    /**
     * Marks this report as the active one for later resumes and shows its general notes, then
     * rebuilds the component table below the kept header row.
     */
    private void presentReportComponent() {
        if (!mIsFromEdit) {
            Utls.setActiveReportID(DiagnosticAnalysisNew.this, mReportEquipmentObj.getReportID());
            if (mReportEquipmentObj.getGeneralNotes() != null) {
                // Setting the text fires the notes watcher, which skips the write because the text
                // equals the cached notes.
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
        // The header row is kept and put back after clearing the table.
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
            // A component with a linked repair shows its name as a link that opens the repair
            // screen with the component's current notes.
            if (component.getHasRepair() == 1) {
                SpannableStringBuilder SS = new SpannableStringBuilder();
                SS.insert(0, component.getComponentName());
                SS.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        // RepairID comes from the query as text and is parsed to an integer here.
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
            // Only Detailed components show the reading input and its description; others hide
            // both.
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

            // Saves each non-empty reading as typed, with single quotes replaced by double quotes,
            // so 5'6 is stored as 5"6. Clearing the field is not saved, so the last non-empty
            // reading stays in the database.
            readingET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }
                @Override
                public void afterTextChanged(Editable editable) {
                    if(!editable.toString().equals("")){
                        String reading = editable.toString().replaceAll("'","\"");
                        saveValueDescriptionInput(reading,Integer.toString(component.getCompID()),mReportEquipmentObj.getReportID());
                    }
                }
            });

            // The status icon carries its component so the status methods can read and update it.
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
            // Saves trimmed, non-blank notes with single quotes replaced by double quotes; blank
            // text is not saved.
            componentNotesET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (!editable.toString().trim().equals("")) {
                        saveDiagComponentNotes(Integer.toString(component.getCompID()), component.getReportID(), editable.toString().trim().replaceAll("'", "\""), false);
                    }
                }
            });
            table.addView(row);
        }
    }
    /**
     * Logs the click twice under one log ID, loads the repair and its category colour, stores them
     * in the Mypref preferences for the repair screen, and opens it with the notes.
     */
    private void goRepairView(Integer RepairID, String notes){
        String InvoiceId = InvoiceUtls.getInvoiceID(getApplicationContext());
        String Logid =  UUID.randomUUID().toString();
        LogUtils.saveTechnicianLog(this,"Diagnostic","Click-Diagnostic-ViewRepair","ID",""+RepairID,"hvac_repair",Logid);
        LogUtils.saveTechnicianLog(this,"Diagnostic","Click-Diagnostic-ViewRepair","InvoiceID",InvoiceId,"hvac_inv_invoice_master",Logid);
        // A separate database handle is used for the category query and closed after it.
        SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);

        Cursor cursor = Utls.getDbObject(DiagnosticAnalysisNew.this).rawQuery("SELECT Repair_Category_ID,Name FROM repair WHERE ID=" + RepairID, null);

        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                Integer id_left = cursor.getInt(0);
                String name = cursor.getString(1);
                Cursor cursor1 = db.rawQuery("SELECT Background_Color FROM repair_category WHERE ID=" + id_left, null);
                cursor1.moveToFirst();
                String repairCategoryColor = cursor1.getString(cursor1.getColumnIndex("Background_Color"));
                // Takes the last six characters as the hex colour; "#FF336699" gives "336699" and
                // parses as #336699.
                int colorCountFrom = repairCategoryColor.length() - 6;
                int colorCountTo = repairCategoryColor.length();
                String repairCategoryColorCode = repairCategoryColor.substring(colorCountFrom, colorCountTo);
                int color1 = Color.parseColor("#" + repairCategoryColorCode);
                cursor1.close();
                db.close();
                SharedPreferences.Editor spEditor=getApplicationContext().getSharedPreferences("Mypref", Context.MODE_PRIVATE).edit();
                spEditor.putInt("ID", RepairID);//Key/value pair
                spEditor.putInt("id_left",id_left);
                spEditor.putInt("color1", color1);
                spEditor.putString("name", name);
                spEditor.commit();//Saved
                Intent repairItent = new Intent(DiagnosticAnalysisNew.this, RepairCustomerView.class);
                repairItent.putExtra("isReport",1);
                repairItent.putExtra("DiagnosticNotes",notes);
                // VIEW_REPAIR_REQUEST_CODE is not handled in onActivityResult here, so the result of the
                // repair screen is ignored by this activity.
                startActivityForResult(repairItent,VIEW_REPAIR_REQUEST_CODE);
                // Saves the selected equipment index in the customer preferences.
                SharedPreferences.Editor eqpPosEditor = sharedPreferenceCustomer.edit();
                eqpPosEditor.putInt("EquipmentPos",mCurrentSelectedEqpIndex);
                eqpPosEditor.commit();
            }

        }
        cursor.close();
    }


    /**
     * Updates one component's notes and marks the component and report as not synced; callers here
     * always pass false for isSaveAllNotes, so the update always runs.
     */
    void saveDiagComponentNotes(String diagReportEquipID, String ReportID, String Notes, boolean isSaveAllNotes) {
        if (!isSaveAllNotes) {
            Utls.getDbObject(DiagnosticAnalysisNew.this).execSQL("UPDATE " + "hvac_diag_report_equipment" + " SET " + "Notes" + " = ?, WebSynchFlag = 0 WHERE compID = ? AND ReportID = ?", new Object[]{Notes, diagReportEquipID, ReportID});
            Utls.getDbObject(DiagnosticAnalysisNew.this).execSQL(" UPDATE " + "hvac_diag_report" + " SET " + "WebSynchFlag" + " = 0," + "EditedDate = ?" + " WHERE ReportID" + " = ?", new Object[]{InvoiceUtls.getCurrentDateTime(), ReportID});
        }
    }

    /**
     * Writes the general notes with the editor and time, and marks the report as not synced.
     */
    private void saveGeneralNotes(String note, String ReportID) {
        ContentValues cv = new ContentValues();
        cv.put("GeneralNotes", note);
        cv.put("WebSynchFlag", 0);
        cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
        cv.put("EditByID", com.britevio.ppp.model.singleton.Technician.getInstance(DiagnosticAnalysisNew.this).getID());
        cv.put("EditByUName", com.britevio.ppp.model.singleton.Technician.getInstance(DiagnosticAnalysisNew.this).getName());

        Utls.getDbObject(DiagnosticAnalysisNew.this).update("hvac_diag_report", cv, "ReportID = ?", new String[]{ReportID});
    }

    /**
     * Stores the reading for one component and marks both the component and its report as not
     * synced.
     */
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
        // 0 hides the equipment header; any other value clears the equipment strip and shows it,
        // so callers add rows only after calling this.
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
        // 0 hides the diagnostic panel; any other value shows it.
        diagnoticDataRL.setVisibility(i == 0 ? View.GONE : View.VISIBLE);

    }

    // Start the camera by specifying capture picture intent
    private void showCamera() {
        // The camera writes to a new file under the app's external Diagnostic folder, shared
        // through the app's FileProvider authority; newFile keeps its path for the result.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        fileUri = FileProvider.getUriForFile(DiagnosticAnalysisNew.this,
                "com.britevio.p3phoneapp.fileprovider", getOutputMediaFile());
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(takePictureIntent, TAKE_PIC_REQUEST_CODE);
    }

    //Start Gallery by specifying picture selection intent
    private void showFromGallery() {
        // Allows several images; results arrive as clip data or as a single data URI.
        Intent pickImageIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickImageIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(pickImageIntent, CHOOSE_FROM_GALLERY_REQUEST_CODE);
    }

    /**
     * Creates a new file name on each call and overwrites newFile.
     */
    public Uri getOutputMediaFileUri() {
        return Uri.fromFile(getOutputMediaFile());
    }

    /**
     * Returns a new UUID-named .jpg path in the Diagnostic folder without creating the file;
     * returns null when the folder cannot be made.
     */
    private File getOutputMediaFile() {
        // External sdcard location
        File mediaStorageDir = new File(
                getExternalFilesDir(null), "Diagnostic");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("Diagnostic Image", "Oops! Failed create "
                        + "Diagnostic Image" + " directory");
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

        // Only camera and gallery results are handled, and only with RESULT_OK; cancelled picks do
        // nothing.
        switch (requestCode) {
            case TAKE_PIC_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    previewCapturedImage();
                }
                break;
            case CHOOSE_FROM_GALLERY_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    setActivityResultGallery(requestCode, resultCode, data);
                }
                break;
        }
    }

    /**
     * Moves the photo into the diagnostic folder, scales it to 1024 by 768, recompresses it, then
     * opens the notes dialog; a null pointer anywhere is printed and the photo is left unsaved.
     */
    private void previewCapturedImage() {
        try {

            Log.d("fileUri", fileUri.getPath());
            File file = new File(newFile.getAbsolutePath());
            String from = file.getParent();
            String to = Utls.getDiagFilePath(DiagnosticAnalysisNew.this);
            String filename = file.getName();
            Log.d("moveFile", from + "\n" + to + "\n" + filename);
            moveFile(from, to, filename);
            Bitmap originalImage = BitmapFactory.decodeFile(to + filename);
            // The arguments are height then width, so the result is 1024 wide and 768 tall
            // whatever the source shape.
            originalImage = getResizedBitmap(originalImage, 768, 1024);
            Utls.compressImage(originalImage, to, filename);
            // In image edit mode the open notes dialog is reused for the new file; otherwise a
            // fresh add dialog opens.
            if (isFromEdit) {
                createDialogueForEditingImageNotes(filename);
            } else {
                createDialogueForAddingImageNotes(0, "", filename);
            }
        } catch(NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies a file into outputPath in 1KB chunks and then deletes the source; the same folder for
     * both returns at once. It always returns true, and copy errors are only logged.
     */
    private boolean moveFile(String inputPath, String outputPath, String fileNameString) {
        if(inputPath.toString().equals(outputPath.toString())) {
            return true;
        }
        InputStream in = null;
        OutputStream out = null;
        // File path contains file name also. so removing it
        if(inputPath.contains(fileNameString)) {
            // A full file path is cut back to its folder: "/sdcard/DCIM/a.jpg" with "a.jpg"
            // becomes "/sdcard/DCIM".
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

    /**
     * Scales width and height separately to the requested size. Example: 4000 by 3000 to width
     * 1024, height 768 uses 0.256 on both axes; 3000 by 4000 uses 0.341 and 0.192 and distorts.
     */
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

    /**
     * Inserts an image row for the current report and, when notes are given, a notes row linked by
     * image and report IDs; the report's edit time is updated too.
     */
    public void saveImageToDB(String imageName, String imageNoteTxt, String radioButton) {
        String currentTime = InvoiceUtls.getCurrentDateTime();
        Integer imageSize = 0;
        SQLiteDatabase db= openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        String diagnticRptID=mReportEquipmentObj.getReportID();
        String imgID=UUID.randomUUID().toString();
        ContentValues cv=new ContentValues();
        cv.put("ImageID",imgID);
        cv.put("ReportID",diagnticRptID);
        cv.put("ImageName",imageName);
        cv.put("ImageSize",imageSize);
        // The technician ID comes from the customer record, not from the logged-in technician.
        cv.put("TechnicianID",mCustomerObj.getTechnicianID());
        cv.put("WebSynchFlag",0);
        cv.put("EditedDate",currentTime);
        cv.put("CreatedDate",currentTime);
        // IsImgExternal is only written for Internal; any other choice leaves the column's
        // default.
        if(radioButton.equals("Internal"))
        {
            cv.put("IsImgExternal",0);
        }
        db.insert("hvac_diag_image",null,cv);

        db.execSQL("UPDATE hvac_diag_report SET EditedDate = ? WHERE ReportID = ?", new Object[]{InvoiceUtls.getCurrentDateTime(), diagnticRptID});

        if(!imageNoteTxt.isEmpty()) {
            String imgNoteID = UUID.randomUUID().toString();
            ContentValues imageNote = new ContentValues();
            imageNote.put("ImgNotePID", "");
            imageNote.put("ImgNoteUUID", imgNoteID);
            // Zero server IDs and an empty note PID mark the notes row as local only.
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

    /**
     * Several picked images in add mode are collected into the multi-image list and shown in its
     * dialog; a single pick, or any pick in image edit mode, is moved into the diagnostic folder
     * and opens the notes dialog.
     */
    public void setActivityResultGallery(int requestCode, int resultCode, Intent data) {

        // File upload data
        String picturePath = "";
        // Projection
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        // Get whenever image picked
        if(data.getClipData() != null && !isFromEdit) {
            int count = data.getClipData().getItemCount();
            for(int i = 0; i < count; i++) {
                Uri uri = data.getClipData().getItemAt(i).getUri();
                Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                // Images whose MediaStore DATA column is missing or null are skipped.
                if(cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(filePathColumn[0]) >= 0 && !cursor.isNull(cursor.getColumnIndex(filePathColumn[0]))) {

                    // Get cursor column index
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

                    // Get uploaded file path in string
                    picturePath = cursor.getString(columnIndex);
                    // The cursor is closed only when the row had a path; skipped picks leave it
                    // open.
                    cursor.close();

                    // Getting file and picture path
                    File fileImage = new File(picturePath);


                        // The size is converted to KB with integer division and compared with 5120
                        // KB. Example: 6,000,000 bytes gives 5859 KB and is rejected.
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
                            // Each picked image starts as external with empty notes; the dialog
                            // lets the user change these.
                            data1.setExternal(true);
                            Bitmap bmImgThumpnail = BitmapFactory.decodeFile(fileImage.getAbsolutePath());
                            // Decodes the full image and keeps only a 64 by 64 thumbnail for the
                            // list.
                            data1.setThumpnail(ThumbnailUtils.extractThumbnail(bmImgThumpnail, 64, 64));
                            diagnosticUploadMultipleImageDataList.add(data1);
                        }

                }
            }
            // Replaces any open multi-image dialog with one showing the whole accumulated list.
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
            // The single-image path depends on the picker returning a data string. Without a file
            // path in the MediaStore DATA column, the pick is ignored.
            Uri selectedImage = Uri.parse(data.getDataString());

            // Get the cursor
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            // A provider that returns no cursor ends the pick silently.
            if (cursor == null)
                return;
            cursor.moveToFirst();

            // Get cursor column index
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

            // Get uploaded file path in string
            picturePath = cursor.getCount() > 0 && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
            // A null path ends the pick silently.
            cursor.close();
            if (picturePath == null)
                return;

            // Getting file and picture path
            File fileImage = new File(picturePath);

            float imageSize = fileImage.length() / 1024;

            // Same 5 MB limit as the multi-pick path.
            if (imageSize > 5120.0F) {
                Toast.makeText(DiagnosticAnalysisNew.this,
                        "File must be less than 5MB size.", Toast.LENGTH_LONG).show();
            } else {
                // The full path is passed and moveFile cuts it back to the folder.
                String from = fileImage.getPath();
                String to = Utls.getDiagFilePath(DiagnosticAnalysisNew.this);
                String filename = fileImage.getName();
                moveFile(from, to, filename);
                Bitmap bmImgThumpnail = BitmapFactory.decodeFile(to + filename);
                // Recompresses the image in the diagnostic folder before the notes dialog shows
                // it.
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


	/**
	 * Rebuilds the image table for the current report, external images first, skipping rows
	 * without a name or file on disk, and refills mImagePaths so each row's tag is its index
	 * there.
	 */
	public void setImages() {
		if(mReportEquipmentObj != null){

			TableLayout mDiagCustomerNotesTable = (TableLayout) findViewById(R.id.tblCustomerNotes);
			View sepBar1 = findViewById(R.id.diag_img_notes_sep_bar2);
			View sepBar2 = findViewById(R.id.diag_img_notes_sep_bar1);

			TableRow headerRow = (TableRow) mDiagCustomerNotesTable.getChildAt(0);
			mDiagCustomerNotesTable.removeAllViews();
			mDiagCustomerNotesTable.addView(headerRow);
			// Cleared here and refilled only with files that exist, so tags stay aligned with
			// paths.
			mImagePaths.clear();

			diagImagesLL.removeAllViews();

			String rootAct = Utls.getDiagFilePath(this);
			
			// Sync icons only show once the report row has a positive ID.
			Boolean afterInitialSync = isCompletedDiagnosticFirstSync(mReportEquipmentObj.getReportID());
			
			/*Sort external images first*/
			String query = "Select tb1.*,  tb2.ImageNotes from hvac_diag_image tb1 left outer join hvac_diag_image_notes tb2 ON tb1.ImageID = tb2.ImageRepUUID WHERE ReportID=? ORDER BY tb1.IsImgExternal DESC";
			// The LEFT JOIN keeps images without notes; their ImageNotes is null.
			Log.d("query", query);
			Cursor cursor = Utls.getDbObject(this).rawQuery(query, new String[] { String.valueOf(mReportEquipmentObj.getReportID()) });
			if (cursor != null && cursor.moveToFirst()) {
				Log.d("count", cursor.getCount()+"");
				int i = 0;
				do {

					mDiagCustomerNotesTable.setVisibility(View.VISIBLE);
					sepBar1.setVisibility(View.VISIBLE);
					sepBar2.setVisibility(View.VISIBLE);

					String ImageNotes = cursor.getString(cursor.getColumnIndex("ImageNotes"));
					final String ImageName = cursor.getString(cursor.getColumnIndex("ImageName"));
					final int isImageInternal = cursor.getInt(cursor.getColumnIndex("IsImgExternal"));
					final String ImageId = cursor.getString(cursor.getColumnIndex("ImageID"));
					int syncStatus  = cursor.getInt(cursor.getColumnIndex("WebSynchFlag"));
					
					// In a do-while, continue jumps to moveToNext, so missing files are skipped
					// without consuming a tag index.
					if (ImageName == null || ImageName.equals("") || !(new File(rootAct + ImageName).exists())) {
						continue;
					} else {
						
						LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen._100dp), (int) getResources().getDimension(R.dimen._100dp));
						imageParam.gravity = Gravity.CENTER;
						imageParam.rightMargin = 10;

						Bitmap bm;
						BitmapFactory.Options bo;
						bo = new BitmapFactory.Options();
						// Decodes at one eighth of the width and height for the small preview.
						bo.inSampleSize = 8;

						bm = BitmapFactory.decodeFile(rootAct + ImageName, bo);
						mImagePaths.add(rootAct + ImageName);
						 
						Log.d("root+ImageName", rootAct + ImageName);
						
						LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						TableRow imageNotesRow = null; 
						// The last cursor row uses a separate row layout.
						if(cursor.isLast()){
							imageNotesRow = (TableRow) inflater.inflate(R.layout.diagnostic_upload_image_notes_table_row_last, null);
						}
						else{
							imageNotesRow = (TableRow) inflater.inflate(R.layout.diagnostic_upload_image_notes_table_row, null);
						}
						
						final ImageView diagnosticPhotoImageViewTemp = (ImageView) imageNotesRow.findViewById(R.id.ImageViewDiagnosticPhoto);
						final TextView imageNotesTextView = (TextView) imageNotesRow.findViewById(R.id.TextViewNote);
						final String finalImageNotes = ImageNotes;
						final ImageView editImageView = (ImageView) imageNotesRow.findViewById(R.id.ImageViewEdit);
						final ImageView deleteImageView = (ImageView) imageNotesRow.findViewById(R.id.ImageViewDelete);
						final ImageView syncImageView = (ImageView) imageNotesRow.findViewById(R.id.ImageViewSync);
						final ImageView internalOrExternalImageView = (ImageView) imageNotesRow.findViewById(R.id.ImageViewInternalOrExternal);
						final TextView internalOrExternalTextView = (TextView) imageNotesRow.findViewById(R.id.textViewInternalOrExternal);

						diagnosticPhotoImageViewTemp.setAdjustViewBounds(true);
						diagnosticPhotoImageViewTemp.setPadding(10, 10, 10, 10);
						diagnosticPhotoImageViewTemp.setImageBitmap(bm);
						// Position in mImagePaths, used by picOnClickListener to open the viewer
						// at this image.
						diagnosticPhotoImageViewTemp.setTag(i++);
						diagnosticPhotoImageViewTemp.setOnClickListener(picOnClickListener);											
						imageNotesTextView.setText(ImageNotes);
						

						// The variable holds IsImgExternal: 0 shows Internal, any other value
						// External.
						if(isImageInternal == 0){
							internalOrExternalImageView.setImageResource(R.drawable.internal);
							internalOrExternalTextView.setText("Internal");
						}
						else{
							internalOrExternalImageView.setImageResource(R.drawable.external);
							internalOrExternalTextView.setText("External");
						}
						
						// WebSynchFlag 1 shows a green sync icon; any other value shows red.
						if(afterInitialSync){
							if (syncStatus == 1) {
								syncImageView.setImageResource(R.drawable.icon_customer_detail_tblsync_green);
							} else { // should be 0 but any cases will be handled by this else part
								syncImageView.setImageResource(R.drawable.icon_customer_detail_tblsync_red);
							}
						}
						else {
							syncImageView.setVisibility(View.GONE);
						}
						

						
						// Posted so the line count is measured after the text view is laid out.
						imageNotesTextView.post(new Runnable() {
						    @Override
						    public void run() {
						    	// notes longer than five lines are cut and get a "Read More" link
						    	if(imageNotesTextView.getLineCount()>5){

						            final String originalString = imageNotesTextView.getText().toString();

						            int number_line = 5;
						            // Character offset where the fifth line ends; 14 characters
						            // are cut to make room for the 11-character "  Read More".
						            // Example: an end at 200 keeps 186 characters.
						            int text_length = imageNotesTextView.getLayout().getLineEnd(number_line-1);
						            if (text_length > 14) {

						                String originalString2 = imageNotesTextView.getText().toString().trim();
						                originalString2 = originalString2.substring(0, text_length-14);

						                SpannableStringBuilder spanstr = new SpannableStringBuilder();
						                spanstr.insert(0,originalString2 );
						                // The link covers exactly the 11 characters appended after
						                // the kept text.
						                spanstr.insert(originalString2.length(), "  Read More");
						                spanstr.setSpan(new ClickableSpan() {

						                          @Override
						                          public void onClick(View widget) {
						                              // Tapping Read More restores the full note saved
						                              // before truncation.
						                              imageNotesTextView.setText(originalString);
						                          }

						                          @Override
						                          public void updateDrawState(TextPaint ds) {
						                              super.updateDrawState(ds);
						                              ds.setUnderlineText(false);
						                          }
						                }, originalString2.length(), originalString2.length() + 11,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

						                spanstr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.customer_notes_save_button)),
						                                originalString2.length(), originalString2.length() + 11,0);
						                imageNotesTextView.setText(spanstr);
						                imageNotesTextView.setMovementMethod(LinkMovementMethod.getInstance());
						                } else {
						                	

						                // A note with many short lines is cut after its second
						                // line break. Example: "a\nb\nc" becomes "a\nb\n", because
						                // the first break turned into two characters and moved the
						                // found index one place right.
						                String str = imageNotesTextView.getText().toString();
						                // keep the text up to the second line break
						                int matchStart = str.replaceFirst("\n", "[]").indexOf("\n");
						                str = str.substring(0, matchStart);

						                SpannableStringBuilder spanstr = new SpannableStringBuilder();
						                spanstr.insert(0, str);
						                spanstr.insert(str.length(), "  Read More");
						                spanstr.setSpan(new ClickableSpan() {
						                  	@Override
						                  	public void onClick(View widget) {
						                  		imageNotesTextView.setText(originalString);
						                  	}
						                public void updateDrawState(TextPaint ds) {
						                      super.updateDrawState(ds);
						                      ds.setUnderlineText(false);
						                  }
						            }, str.length(), str.length() + 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						                spanstr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.customer_notes_save_button)),
						                str.length(), str.length() + 11,0);

						                imageNotesTextView.setText(spanstr);
						                imageNotesTextView.setMovementMethod(LinkMovementMethod.getInstance());

						                }
						            }
						    }
						});
						
						// Remembers the image and enters image edit mode, then reopens the notes
						// dialog with its notes and internal or external choice.
						editImageView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								imageId = ImageId;
								imageName = ImageName;
								isFromEdit = true;
								createDialogueForAddingImageNotes(isImageInternal, finalImageNotes, ImageName);
							}
						});
						
						// Sets the image to delete before confirming; deleteImage reads the
						// fields.
						deleteImageView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								imageId = ImageId;
								imageName = ImageName;
								deleteImage();
								
							}
						});
						
						// Sends this image's report data and zip to the server.
						syncImageView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View view) {
									customImageSync(ImageId);					
							}
						});
						
						mDiagCustomerNotesTable.addView(imageNotesRow);
					}
				} while (cursor.moveToNext());
			} else {
				// No image rows: hide the table and both separator bars.
				mDiagCustomerNotesTable.setVisibility(View.GONE);
				sepBar1.setVisibility(View.GONE);
				sepBar2.setVisibility(View.GONE);
			}
			cursor.close();
		}
	}
	
	
	// method used to delete images
	private void deleteImage(){
		// Asks for confirmation, then deletes the image and its notes, marks the report as not
		// synced, logs the deletion and saves its details.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Do you want delete this photo?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {

					SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
					String statement = null;
		    	  	
		    	  	String imageIDToDelete = imageId;
		    	  	
		    	  	String diagonosticReportID = mReportEquipmentObj.getReportID();

		    	  	// Notes are deleted and the report flagged only when exactly one image row was
		    	  	// removed; the log row is written in every case.
		    	  	int deleted = db.delete("hvac_diag_image", "ImageID = ?", new String[] { String.valueOf(imageIDToDelete) });
		    	  	if (deleted==1) {
						db.delete("hvac_diag_image_notes", "ImageRepUUID = ?", new String[] { String.valueOf(imageIDToDelete) });
						statement = "UPDATE hvac_diag_report SET WebSynchFlag = 0,EditedDate = ? " +
									"WHERE ReportID = ?";
						db.execSQL(statement, new Object[] { InvoiceUtls.getCurrentDateTime(), String.valueOf(diagonosticReportID) });
					}
		    	  	
		    	  	/****************Insert statement into delete log**************/
					
					String primaryID = UUID.randomUUID().toString();
					String dateTime = InvoiceUtls.getCurrentDateTime();
					
					statement = "INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName," +
								"FieldName,PrimaryID,DeletedDate) VALUES (?," +
								"'hvac_diag_image','ImageName',?,?)";
					db.execSQL(statement, new Object[] { primaryID, String.valueOf(imageName), dateTime });
					
					db.close();
					setImages();
					
					
					try{
							String locationName,mStreetAdr1,mStreetAdr2,mCity,mState,mZip;
							mStreetAdr1 = mLocationObj.getStreet1();
							mStreetAdr2 = mLocationObj.getStreet2();
							mCity= mLocationObj.getCity();
							mState = mLocationObj.getState();
							mZip = mLocationObj.getZip();
							// Builds a comma-separated address from the location for the
							// delete-details text.
							locationName = mStreetAdr1 + ", " + mStreetAdr2 + ", " +mCity + ", " + mState+ ", " + mZip;
							
						 String deletedDetails = "Deleted Diagnostic Image '"+imageName+"' <br> " +
								"Customer : '"+mCustomerObj.getFullName()+"' <br> " +
								"Location : '"+locationName+"'";
						
						Bundle deleteDetails = new Bundle();
						deleteDetails.putString("Category", "hvac_diag_image");
						deleteDetails.putString("DeletedPrimaryID", imageId);
						deleteDetails.putString("DeletedDetails", deletedDetails);
						
						// Any failure while saving the details is printed and ignored; the image
						// is already deleted.
						InvoiceUtls.saveDeleteDetails(DiagnosticAnalysisNew.this, deleteDetails);	
					}
					catch(Exception e){
						e.printStackTrace();
					}

							dialogInterface.dismiss();
						}
				});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		});
		builder.show();
	}
	
	 /**
	  * Opens a drawing dialog preloaded with the saved signature. Done renders the drawing on
	  * white, shows it, writes it as a JPEG in the signature folder, and stores its name on the
	  * report.
	  */
	 public void signatureDialog() {
		  
		 final Dialog dialog = new Dialog(this);
		
		 final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();	
		 lp.copyFrom(dialog.getWindow().getAttributes());
		 // The window size comes from dimension resources and is applied after show.
		 int dialogWindowWidth = getResources().getDimensionPixelSize(R.dimen._660dp); 
		 int dialogWindowHeight = getResources().getDimensionPixelSize(R.dimen._400dp); 
		 // set the width and height of the dialog 
		 lp.width = dialogWindowWidth; 
		 lp.height = dialogWindowHeight;
		
		 dialog.getWindow().setBackgroundDrawableResource(R.drawable.border_button);
		
		 lp.dimAmount = 0.8f;
		 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 dialog.setContentView(R.layout.diag_signature_dialog);
		 RelativeLayout rl = (RelativeLayout ) dialog.findViewById(R.id.rlS);
		 Button btndone = (Button) dialog.findViewById(R.id.btnDone);
		 final RelativeLayout.LayoutParams params;
		 final DrawingView dv;
		 dv = (DrawingView) dialog.findViewById(R.id.dvCustomerSignature);
		 // The layout's drawing view is replaced by a new one built in code, which receives the
		 // saved bitmap.
		 rl.removeView(dv);
		 params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		 final DrawingView custdv = new DrawingView(this.getApplicationContext(), null);
		 custdv.setLayoutParams(lp);
		 custdv.clear();
		 
		 if(!SignaturImgName.isEmpty()){
			 Log.i("mSignature", "NOT EMPO");
		 }else{
			 Log.i("mSignature", "empty");
		 }
		 String root = "data/data/"+ this.getApplicationContext().getPackageName() + "/signature/";
		 File file = new File(root+SignaturImgName);
		 if(file.isFile() && file.exists())
		 {
			 Log.d("path", root+SignaturImgName);
			 Bitmap bitmap=BitmapFactory.decodeFile(root+SignaturImgName);
			 // Draws the existing signature so new strokes are added to it.
			 custdv.drawBitmap(bitmap);
			 custdv.invalidate();
		 }
		 
		 rl.addView(custdv);
		 
		 ImageButton refreshclear = (ImageButton) dialog.findViewById(R.id.btnRefresh);
		 // Clears the drawing view on refresh.
		 refreshclear.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v1) {
				 custdv.clear();
			 }
		 });
		 btndone.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View clicked) {
				
			     mSignatureFlag = true;
			     mSignatureImageWidth  = custdv.getWidth();
			     mSignatureImageHeight = custdv.getHeight();
			     // The bitmap is the size of the drawing view, with a white background so the JPEG
			     // has no black areas.
			     Bitmap returnedBitmap = Bitmap.createBitmap(custdv.getWidth(), custdv.getHeight(), Bitmap.Config.ARGB_8888);
			     Canvas canvas = new Canvas(returnedBitmap);
			     canvas.drawColor(Color.WHITE);
			     Paint paint = new Paint();
			     if(custdv.bitmap!=null){
				     canvas.drawBitmap(custdv.bitmap, 0, 0, paint);
			     }
			     ArrayList<Pair<Path, Paint>> temppaths = custdv.getPaths();
			     // Shares the strokes with other code through Temp and keeps them in mSignature
			     // for the save check.
			     Temp.paths = temppaths;
			     mSignature = temppaths;
			    
			for (Pair<Path, Paint> p : temppaths) {	
			    canvas.drawPath(p.first, p.second);	    	
			    }
			ImageView v = new ImageView(getApplicationContext());
			v.setImageBitmap(returnedBitmap);
			
			signatureContainer.removeAllViews();
			signatureContainer.addView(v);
 ////////////////////////////////////////////////////
					
					if(mSignatureFlag && !mSignature.isEmpty())
					{
				    	 // The file is only written when new strokes exist; pressing Done on an
				    	 // unchanged loaded signature keeps the old file.
				    	 String root =  "data/data/"+ getApplicationContext().getPackageName() + "/";
				    	 String filename =   "signature";
				    	 File fl = new File(root + filename);
				    	 File file;
				    	 fl.mkdirs();

				    	 // Names of four characters or fewer count as missing and get a new UUID
				    	 // name; longer names are overwritten in place.
				    	 if (SignaturImgName==null || SignaturImgName.length()<4) {
				    	 	String imageName = UUID.randomUUID().toString();
				    	 	imageName = imageName +  ".jpg";
				    	 	SignaturImgName = imageName;
				    	 }


				    	 file = new File(fl, SignaturImgName);
				    	 //this check added to delete old file
				    	 if (file.exists()) {
				    		 // The old file is deleted before writing so it is fully replaced.
				    		 file.delete();
				    	 }	
				    	 try {
				    		 FileOutputStream out = new FileOutputStream(file);
				    		 returnedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				    		 out.flush();
				    		 out.close();
				    		 } catch (Exception exception) {
				    		 // A write failure clears the name, so savesignature then stores
				    		 // nothing.
				    		 SignaturImgName = "";
				    	 }
					}
				    
				     // Stores the signature name on the current report.
				     savesignature();
				     
								
				     dialog.dismiss();
			 	}
			 });
		 dialog.show();
		 // Size and dim settings are applied after show.
		 dialog.getWindow().setAttributes(lp);
		 dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
	
	/**
	 * Stores SignaturImgName on the current report and marks both the report and its signature as
	 * not synced; an empty name returns without writing.
	 */
	protected void savesignature() {
		if( SignaturImgName.equals("") ){
			 return;
		 }
				SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
				
				ContentValues cv = new ContentValues();
		
				cv.put("SignaturImgName", SignaturImgName);
				
				cv.put("WebSynchFlag", 0);
				cv.put("SignaturImgNameSyncStatus", 0);
				cv.put("EditByID", com.britevio.ppp.model.singleton.Technician.getInstance(this).getID());
				cv.put("EditByUName", com.britevio.ppp.model.singleton.Technician.getInstance(this).getName());
				
				db.update("hvac_diag_report", cv, "ReportID = ?", new String[] { String.valueOf(mReportEquipmentObj.getReportID()) });
				cv.clear();
				db.close();
	}

	/**
	 * Byte-for-byte copy in 1KB chunks; streams are closed only when no exception occurs.
	 */
	private void duplicateSIgnature(File signatureSource,File signatureDestination) throws IOException {
		  InputStream input = new FileInputStream(signatureSource);
		  OutputStream output = new FileOutputStream(signatureDestination);
		  byte[] buf = new byte[1024];
		  int bytesRead;
		  while ((bytesRead = input.read(buf)) > 0) {
		      output.write(buf, 0, bytesRead);
		  }	
		  input.close();
		  output.close();
	}

    /**
     * Looks up the customer's DoNotEmail value, the report's ID, sync date and location, and the
     * customer and location row IDs; values 1 or 3 send the mail, any other value shows the
     * do-not-email alert.
     */
    private void sendEmailToCustomer(){
        SQLiteDatabase db = Utls.getDbObject(this);
        String reportID = mReportEquipmentObj.getReportID();
        String sql = "SELECT DoNotEmail FROM Hvac_customer WHERE CustomerID = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(mCustomerObj.getCustomerID())});
        int customerInternetStatus = 0;
        if (cursor.moveToNext()) {
            customerInternetStatus = cursor.getInt(cursor.getColumnIndex("DoNotEmail"));
        }
        cursor.close();
        // With several matches the last row read wins; no match leaves the defaults.
        sql = "SELECT ID,LastSyncDate,LocationID FROM hvac_diag_report WHERE CustomerID=? AND ReportID = ?";
        cursor = db.rawQuery(sql, new String[]{String.valueOf(mCustomerObj.getCustomerID()), String.valueOf(reportID)});
        String pid = "";
        String lastsynchdate = null;
        String locationUuid = "";
        while(cursor.moveToNext()){
            pid  = cursor.getString(cursor.getColumnIndex("ID"));
            lastsynchdate = cursor.getString(cursor.getColumnIndex("LastSyncDate"));
            locationUuid = cursor.getString(cursor.getColumnIndex("LocationID"));
        }
        cursor.close();

        // Row IDs of the customer and of the report's location, passed on to the mail class.
        sql = "SELECT tb1.ID,tb2.ID AS LocationPID FROM Hvac_customer AS tb1 JOIN hvac_customer_location AS tb2 ON tb1.CustomerID=tb2.CustomerID AND tb1.CustomerID=? AND LocationID = ?";
        cursor = db.rawQuery(sql, new String[]{String.valueOf(mCustomerObj.getCustomerID()), String.valueOf(locationUuid)});
        int customerPID = 0;
        int locationPID = 0;
        while(cursor.moveToNext()){
            customerPID = cursor.getInt(cursor.getColumnIndex("ID"));
            locationPID = cursor.getInt(cursor.getColumnIndex("LocationPID"));
        }
        cursor.close();
        if(customerInternetStatus==1 || customerInternetStatus==3){
            MailClass mail = new MailClass(this, mCustomerObj.getCustomerID(), reportID, false, "diagnostic", lastsynchdate,pid,locationUuid,customerPID,locationPID,"",this);
            mail.SendMail(false,false);
        }
        else{
            TempDialog dialog = new TempDialog();
            dialog.alertDoNotEmail(this);
        }
    }

    /**
     * Without a network it asks the user to connect; otherwise, when equipment is selected, it
     * syncs and sends the report to the given address in the background.
     */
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

    /**
     * Returns the first pending schedule that is in progress, arrived or en route; otherwise
     * today's pending schedule; otherwise the last row read. Example with rows 12 (tomorrow), 9
     * (today), 7 (yesterday) and none active: 9. Without a today row: 7. With no rows: 0.
     */
    public int getActiveScheduleID(Context context, String CustomerID, String LocationID, int TechnicianID){
        int scheduleID = 0;
        int todayScheduleID = 0;
        String query = "SELECT ScheduleID,IsArrived,InRoute,InProgress,date(ScheduleDate) as ScheduleDate," +
                "date('now','localtime' ) as todayDate " +
                "FROM hvac_inv_schedule WHERE LocationID = ? AND CustomerID = ? AND TechnicianID = ? AND IsComplete = 0 AND IsCancelled = 0 AND IsRescheduled = 0 ORDER BY ScheduleDate DESC";
        Cursor curObj = Utls.getDbObject(this).rawQuery(query, new String[]{String.valueOf(LocationID), String.valueOf(CustomerID), String.valueOf(TechnicianID)});
        Log.w("dgdsaf",curObj+"");
        // Rows run from the latest ScheduleDate to the earliest.
        while(curObj.moveToNext()){
            int InProgress = curObj.getInt(curObj.getColumnIndex("InProgress"));
            scheduleID = curObj.getInt(curObj.getColumnIndex("ScheduleID"));
            if(InProgress == 1
                    || curObj.getInt(curObj.getColumnIndex("IsArrived")) == 1
                    || curObj.getInt(curObj.getColumnIndex("InRoute")) == 1){
                // an appointment in progress, arrived or en route is taken at once
                curObj.close();
                return scheduleID;
            }
            if (curObj.getString(curObj.getColumnIndex("ScheduleDate")).equalsIgnoreCase(curObj.getString(curObj.getColumnIndex("todayDate")))){
                todayScheduleID = scheduleID;
            }
        }
        curObj.close();
        // otherwise the last pending appointment for today, else the last one read
        return todayScheduleID != 0 ? todayScheduleID : scheduleID;
    }

    /**
     * Marks the schedule in progress with times, and sets its status unless its category is 2;
     * only when a row changed is it uploaded when online or flagged for sync when offline.
     */
    private void updateScheduleID(int activeScheduleID) {
        int ScheduleID = activeScheduleID;
        ContentValues upCVObj = new ContentValues();
        upCVObj.put("InProgress", 1);
        upCVObj.put("ProgressDate", InvoiceUtls.getCurrentDateTime());
        upCVObj.put("EditedDate", InvoiceUtls.getCurrentDateTime());
        int scheduleCategoryID = Utls.getScheduleStatusCategoryID(this,ScheduleID);
        if(scheduleCategoryID != 2) {
            upCVObj.put("CurrentStatusID", InvoiceUtls.getScheduleStatusID(this,"InProgress"));
            upCVObj.put("CurrentStatusDateTime",InvoiceUtls.getCurrentDateTime());
        }
        int r = Utls.getDbObject(this).update("hvac_inv_schedule", upCVObj,
                "ScheduleID = '"+ScheduleID+"' AND InProgress = 0", null);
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

    /**
     * Reads the technician note and posts the in-progress status on a background thread; a status
     * of 1 in the response marks the schedule as synced, any other status or an error marks it not
     * synced.
     */
    public void createRetrofitAppointmentUpload(final int ScheduleID) {
        final SessionHandler session = new SessionHandler(this,"appSettingsPreferences");
        final String apiToken = session.readString("apiToken");
        String timeZone = TimeZone.getDefault().getID();
        final SQLiteDatabase db = Utls.getDbObject(this);
        String tecnote = "";
        // ScheduleID is an int, so only digits reach the SQL text.
        Cursor curObj = db.rawQuery("SELECT TechnicianNote FROM hvac_inv_schedule WHERE ScheduleID = "+ScheduleID, null);
        try {
            if (curObj.moveToNext()) {
                tecnote = curObj.getString(curObj.getColumnIndex("TechnicianNote"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        curObj.close();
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

    /**
     * Handles the result of the image zip upload: a message value of 1 or 3 shows success and
     * redraws the images, any other value just closes the progress dialog.
     */
    @Override
    public void simpleCallBack(Integer msg, String callBackID, Object result) {
        if(callBackID.equalsIgnoreCase("uploadZip")){
            if(msg == 1 || msg==3) {
                pdialog.dismiss();
                Toast.makeText(this,"Image synchronized successfully",Toast.LENGTH_LONG).show();
                setImages();
            }
            else{
                pdialog.dismiss();
            }
        }
    }

    /**
     * Builds the photo notes dialog for a new or edited image; in image edit mode the notes and
     * the internal or external choice are pre-filled, and tapping the image opens the picker again
     * to replace it.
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

                // Closing leaves image edit mode so the next pick inserts a new image.
                isFromEdit = false;
                imgNotesAddDialogue.cancel();

            }
        });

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
                RadioButton selectedRadioButton = (RadioButton) imgNotesAddDialogue.findViewById(selectedRadioButtonID);
                // The label of the checked radio button, Internal or External, decides the
                // IsImgExternal value.
                String imageType = selectedRadioButton.getText().toString();

                // Edit updates the row in imageId with the current file name and notes; otherwise
                // a new row is inserted.
                if (isFromEdit) {
                    upadateImageToDb(ImageName, imageNotes, imageType);
                } else {
                    saveImageToDB(ImageName, imageNotes, imageType);
                }

                isFromEdit = false;

                // Redraws from the database, which also resets mImagePaths after the addition
                // below.
                setImages();
                imgNotesAddDialogue.cancel();
            }
        });
        if (isFromEdit) {
            NotesEditText.setText(imageNote);
            // 1 selects External, any other value Internal.
            if (radioButtonChecked == 1) {
                radioGroup.check(R.id.external);
            } else {
                radioGroup.check(R.id.internal);
            }
        }
        String outer_directory = Utls.getDiagFilePath(this);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 8;
        Bitmap bitmap = BitmapFactory.decodeFile(outer_directory + ImageName, options);
        mImagePaths.add(outer_directory + ImageName);
        Log.d("root+ImageName", outer_directory + ImageName);
        imgView.setAdjustViewBounds(true);
        imgView.setImageBitmap(bitmap);
        imgView.setTag(ImageName);
        imgNotesAddDialogue.show();
    }

    /**
     * Rebinds the already open notes dialog to a newly picked file for the image being edited; it
     * requires imgNotesAddDialogue from an earlier add dialog. Saving updates the existing row
     * with the new file name.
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

    /**
     * Offers camera or gallery; the camera asks for permission first, and the gallery starts a
     * new, empty multi-image list.
     */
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
                // Without permission the request is made and onRequestPermissionsResult opens the
                // camera once granted.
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
                diagnosticUploadMultipleImageDataList = new ArrayList<>();

                showFromGallery();
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Updates the image in imageId with the new file name and internal or external flag, marks it
     * and the report as not synced, then updates, deletes or inserts its notes row.
     */
    public void upadateImageToDb(String fileName, String notes, String radioButtonChecked) {
        // Update image records
        String synchDate = InvoiceUtls.getCurrentDateTime();
        Integer pendingPID = 0;
        SQLiteDatabase db = this.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String ReportID = mReportEquipmentObj.getReportID();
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
        db.close();
    }

    /**
     * True only when the camera permission is granted now.
     */
    private boolean checkPermission() {
        return (ContextCompat.checkSelfPermission(DiagnosticAnalysisNew.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }

    private void requestPermission() {
        // The request code must match the case in onRequestPermissionsResult, or the camera never
        // opens after a grant.
        ActivityCompat.requestPermissions(DiagnosticAnalysisNew.this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty result array means the request was interrupted and is ignored.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showCamera();
                }
                break;
        }
    }

    /**
     * Shows a blocking progress dialog, prepares the zip data and the report's JSON for one image,
     * posts the JSON and, once a response arrives, applies it locally and uploads the zip.
     */
    public void customImageSync(final String ImageID) {
        pdialog = new ProgressDialog(this);
        pdialog.setMessage("Image Synchronizing. Please wait...");
        pdialog.show();
        pdialog.setCancelable(false);

        GetModelClass gmc = new GetModelClass(this, mCustomerID, mLocationID, 0, 0, null, mReportID);

        String jsonArray = "";
        GetZipFiles files = null;
        // Errors preparing the data are printed, and the request is still sent with whatever JSON
        // was built, possibly empty.
        try {
            files = new GetZipFiles(this, "SingleReportSync", mLocationID, "DIAGNOSTIC_CUSTOM_SYNC", ImageID, DiagnosticAnalysisNew.this);
            files.createDataArrayForZip();
            jsonArray = gmc.getDiagReportCustomSync(true).toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        // set your desired log level

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .build();

        OkHttpClient httpClienttime = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.MINUTES)
                .writeTimeout(30, TimeUnit.MINUTES)
                .connectTimeout(30, TimeUnit.MINUTES)
                .addNetworkInterceptor(logging)
                .build();


        // Retrofit's builder keeps the last client given, so requests use the client with
        // 30-minute timeouts.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://backend.example/p3-app-api/api/v16.1Ph/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .client(httpClienttime)
                .build();
        RetroAPIService service = retrofit.create(RetroAPIService.class);
        final GetZipFiles finalZip = files;
        service.postCustomerListData(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonArray))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        pdialog.dismiss();
                    }

                    @Override
                    public void onNext(String response) {
                        try {
                            // The server response is applied to the local database before the zip
                            // upload starts; failures are printed.
                            processResponseDataUpload(response);

                            if (finalZip != null) {
                                finalZip.setCallbackData(null);
                                finalZip.uploadZip();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Passes the parsed response to CustomerDataResponseUpdate; text that is not valid JSON is
     * printed and ignored.
     */
    private void processResponseDataUpload(String responseString) {
        try {
            JSONObject client_data = new JSONObject(responseString);
            CustomerDataResponseUpdate updateObj = new CustomerDataResponseUpdate(client_data, DiagnosticAnalysisNew.this);
            updateObj.updatePPP();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the report row has a positive ID; the image table uses it to show sync icons.
     */
    private Boolean isCompletedDiagnosticFirstSync(String mReportID) {
        Boolean iscompletedFirstSync = false;
        String query = "SELECT ID FROM hvac_diag_report WHERE ReportID = ?";
        Cursor cursor = Utls.getDbObject(DiagnosticAnalysisNew.this).rawQuery(query, new String[]{String.valueOf(mReportID)});
        while (cursor.moveToNext()) {
            int ID = cursor.getInt(cursor.getColumnIndex("ID"));

            if (ID > 0) {
                iscompletedFirstSync = true;
            }
        }
        cursor.close();
        return iscompletedFirstSync;
    }

    /**
     * Key 1 keeps the dialog's list and opens the gallery to add more; key 2 redraws the images;
     * other keys do nothing.
     */
    @Override
    public void addMoreImageCallBack(ArrayList<DiagnosticUploadMultipleImageData> diagnosticUploadMultipleImageDataList, int keyId) {
        if (keyId == 1) {
            this.diagnosticUploadMultipleImageDataList = diagnosticUploadMultipleImageDataList;
            showFromGallery();

        } else if (keyId == 2) {
            setImages();

        }
    }

    /**
     * Syncs the delete log and this report's data, then sends the mail in the background;
     * callbacks from the sync report each step, and any failure status clears success for the
     * final toast.
     */
    private class DownloadAsync extends AsyncTask<String, String, String> implements SynchUtls.SynchCallback, View.OnClickListener {

        Context mContext;
        Dialog dialog;
        ProgressDialog progressDialog = null;

        TextView TextView1, TextView2, TextView3, TextView4, TextView5, TextView6, TextView7;
        Button btnDone, btnRetry;
        int type = 0;
        int status = 0;
        boolean success = true;

        public DownloadAsync(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A back press in this dialog does nothing, so it only closes through its buttons.
            dialog = new Dialog(mContext) {
                @Override
                public void onBackPressed() {
                }
            };
            int width = mContext.getResources().getDimensionPixelSize(R.dimen._500dp);
            int height = mContext.getResources().getDimensionPixelSize(R.dimen._250dp);


            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = width;
            lp.height = height;

            lp.dimAmount = 0.8f;

            dialog.setCanceledOnTouchOutside(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_synch);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.border_button);
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            TextView1 = (TextView) dialog.findViewById(R.id.TextView1);
            TextView2 = (TextView) dialog.findViewById(R.id.TextView2);
            TextView3 = (TextView) dialog.findViewById(R.id.TextView3);
            TextView4 = (TextView) dialog.findViewById(R.id.TextView4);
            TextView5 = (TextView) dialog.findViewById(R.id.TextView5);
            TextView6 = (TextView) dialog.findViewById(R.id.TextView6);
            TextView7 = (TextView) dialog.findViewById(R.id.TextView7);

            TextView1.setText("Synchronizing web and device");
            TextView2.setText("Synchronizing customer data.");
            TextView3.setText("Sending mail.");

            TextView4.setVisibility(View.GONE);
            TextView5.setVisibility(View.GONE);
            TextView6.setVisibility(View.GONE);
            TextView7.setVisibility(View.GONE);

            btnDone = (Button) dialog.findViewById(R.id.btnDone);
            btnRetry = (Button) dialog.findViewById(R.id.btnRetry);

            btnDone.setOnClickListener(this);
            btnRetry.setOnClickListener(this);

            // The progress dialog stays until onPostExecute runs.
            progressDialog = new ProgressDialog(DiagnosticAnalysisNew.this);
            progressDialog.setMessage("Sending Mail...");
            progressDialog.show();
        }

        String reTry;

        @Override
        protected String doInBackground(String... params) {

            String reportID = mReportEquipmentObj.getReportID();

            // Kept so Retry can send to the same address.
            reTry = params[0];

            Log.i("diag-Email", reTry);

            // The three calls run in order on the background thread, reporting progress to this
            // task through callback.
            SynchUtls sync = new SynchUtls(mContext, DownloadAsync.this, "Diagnostic");

            sync.synchDeleteLog();
            sync.synchReportParticularDataForMail(mCustomerObj.getCustomerID(), "diagnostic", reportID);
            sync.sendMail2("diagnostic", mCustomerObj.getCustomerID(), reportID, reTry);

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // success stays true unless a callback reported a failure status.
            if (success) {
                Toast.makeText(DiagnosticAnalysisNew.this, "Email sent successfully", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            } else {
                Toast.makeText(DiagnosticAnalysisNew.this, "Email sending failed", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * callback may come from the background thread; type and status are stored on the main
         * thread just before the UI update reads them.
         */
        @Override
        public void callback(final int action, final int status, String serialAndModelNo) {

            // Each report carries its own type and status into the Runnable, so a later callback
            // cannot overwrite them before an earlier update has been shown.
            DiagnosticAnalysisNew.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    DownloadAsync.this.type = action;
                    DownloadAsync.this.status = status;
                    progressUpdate();
                }
            });
        }

        /**
         * Type 0 updates the second line, type 5 the first and type 6 the third; each has one
         * status that shows a check mark and two that clear success.
         */
        public void progressUpdate() {
            switch (type) {
                case 0:
                    switch (status) {
                        case 7:
                            TextView2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_green_check_24x24, 0, 0, 0);

                            break;
                        case 3:
                            success = false;
                            break;
                        case 5:
                            success = false;
                            break;
                    }

                    break;
                case 5:
                    switch (status) {
                        case 7:
                            TextView1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_green_check_24x24, 0, 0, 0);

                            break;
                        case 3:
                            success = false;
                            break;
                        case 5:
                            success = false;
                            break;
                    }
                    break;
                case 6:
                    switch (status) {
                        case 9:
                            TextView3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_green_check_24x24, 0, 0, 0);

                            break;
                        case 3:
                            success = false;
                            break;
                        case 10:
                            success = false;
                            break;
                    }
                    break;
            }
        }

        @Override
        protected void onProgressUpdate(String... params) {
        }


        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btnDone:
                    dialog.dismiss();
                    break;
                // Retry starts a new task with the same address when online, otherwise closes and
                // asks the user to connect.
                case R.id.btnRetry:
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo netInfo = cm.getActiveNetworkInfo();
                    if (netInfo != null) {
                        dialog.dismiss();
                        new DownloadAsync(mContext).execute(reTry);
                    } else {
                        dialog.dismiss();

                        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
                        dialog.setMessage("Please connect to internet in order to synchronize with server..." + "");
                        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                    break;
            }
        }
    }
}

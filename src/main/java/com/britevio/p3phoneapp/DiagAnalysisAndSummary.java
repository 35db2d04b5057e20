/*
 * Runs a diagnostic screen where chained dialogs pick a customer, location and system, and each
 * equipment component is graded into one of four status columns in the "hvac" SQLite database.
 * Picking a system creates a report per equipment at tempStatus 1, with a row per component;
 * save() moves the selected reports to 2, and the resets turn 2 into 0 and delete rows still at 1.
 * The equipment, component and grid tables are rebuilt in that order, since lisReport reads
 * component rows by index. Shared state lives in fields such as CustomerID, ReportIDs,
 * SaveReportIDs and mSave, in SharedPreferences, and in the Bundle tags on table rows.
 */
package com.britevio.p3phoneapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import com.britevio.photo.PhotoViewDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import android.content.ContentValues;
import android.graphics.BitmapFactory;
import com.britevio.control.util.DealerPriority;
import com.britevio.ppp.activity.ScheduleAppointmentNew;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import com.britevio.ppp.activity.MainSyncActivity;
import android.view.LayoutInflater;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.widget.Toast;
import com.britevio.control.util.Temp;
import com.britevio.view.dialog.EmailInvoiceDialog;
import com.britevio.view.dialog.TempDialog;
import java.io.File;
import java.io.FileOutputStream;
import android.text.Editable;
import android.text.TextWatcher;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Matrix;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * The activity is the click listener for its buttons and the signature area. It is also the focus
 * listener that writes the general notes when that field loses focus, and the tab listener whose
 * onTabClick keeps the user on this tab while mSave is set.
 */
public class DiagAnalysisAndSummary extends Activity implements
        View.OnClickListener, View.OnFocusChangeListener, TabUtls.TabListener {
    /**
     * Set in onCreate from the dealer's Diagnostic_Type: DETAIL_DIAGNOSTIC (1) only for the exact
     * text "Detailed", otherwise SIMPLE_DIAGNOSTIC (0). The grid and the status dialog test its
     * lowest bit to decide whether a component takes a typed value.
     */
    int DealerDiagnosticType;
    int DealerID;
    /**
     * Left empty by onCreate and copied into every report and component row this screen creates.
     */
    String DeviceID;
    SharedPreferences sharedPreferenceCustomer;
    Bitmap bitmapSignature;
    /**
     * emailToCustomerAction sets this to 1 just before save(). save() then cancels its success
     * toast and puts the flag back to 0; the resets also clear it.
     */
    int isEmailPlusSave;
    boolean scroll = true;
    public final int PHOTO_WIDTH = 1024;
    public final int PHOTO_HEIGHT = 768;
    /**
     * Compared with the dealer's Diagnostic_Type text in onCreate; createTempReport(s) write the
     * same two words as each report's DiagnosticType.
     */
    public final String DIAG_SIMPLE = "Simple";
    public final String DIAG_DETAILED = "Detailed";
    /**
     * Request code for the camera launch in captureImage; onActivityResult previews the picture
     * only when the result is RESULT_OK.
     */
    public static final int TAKE_PIC_REQUEST_CODE = 10;
    /**
     * While isFromEdit is true and the current CustomerID equals this value, listEquipments shows
     * only the equipment in isEditedEquipmentID and hides the add and save-all buttons.
     */
    public static String isEditedCustomerID = null;
    public static String isEditedEquipmentID;
    DrawingView dvCustomerSignature;
    TextView tvValueDescription;
    EditText etValueDescription, etHVACSystemName, etMake, etModal,
            etSerialNumber, etDescription;
    TextView tvSystemName, tvSelectedEquipmentName;
    LinearLayout currentLayout, outer;
    EditText etGeneralNotes;
    Button btnSaveall, btnSave, btnReset, btnDone, btnAddEquipment;
    RelativeLayout rl;
    private Uri fileUri;
    ImageView ivEraser, btnEmailToCustomer, ivDisableScroll,
            ivRefresh;
    ImageView imageView1;
    ImageView ivTakeDiagPhoto;
    ScrollView scrollView;
    /**
     * Request codes passed to startActivityForResult and dispatched in onActivityResult. Codes 0
     * and 1 are also handled there; they are the callback values selectCustomerID passes when it
     * opens the add-customer screen.
     */
    public final static int ADD_SYSTEM_REQUEST_CODE = 3;
    public static final int ADD_EQUIPMENT_REQUEST_CODE = 4;
    public static final int VIEW_REPAIR_REQUEST_CODE = 2;
    Dialog dialogs;
    /**
     * Static, so its value outlives this activity instance. listEquipments clears it whenever the
     * edit condition does not hold, and the reset button and createNewDiagnostic also clear it.
     */
    public static boolean isFromEdit = false;
    Button reset;
    /**
     * onCreate stores either DETAIL_DIAGNOSTIC or SIMPLE_DIAGNOSTIC in DealerDiagnosticType. The
     * grid tests that value with a bitwise AND against 1, so 1 allows typed values and 0 does not.
     */
    public static final int DETAIL_DIAGNOSTIC = 1;
    public static final int DIAGNOSTIC = 1;
    public static final int COMP_DIAGNOSTIC = 1;
    public static final int DEALER_DIAGNOSTIC = 1;
    public static final int SIMPLE_DIAGNOSTIC = 0;

    /**
     * Each of these tables keeps a header row at index 0, which the list methods save and re-add,
     * so data rows start at index 1.
     */
    TableLayout tableEquipment, tableComponent, tableReport;
    TextView tvStatusZero, tvStatusOne, tvStatusTwo, tvStatusThree;
    /**
     * StatusPos stays 0 here; it is only copied into local Bundles built in the click handlers.
     */
    int StatusID = -1, StatusPos = 0;
    ArrayAdapter<String> adapter, equipmentTypeAdapter;
    /**
     * CustomerID, LocationID and SystemID use "-1" as the unset value. The checks throughout also
     * treat null and "" as unset, because the SharedPreferences defaults and checkAndResetLocation
     * yield "".
     */
    String CustomerID = "-1",
            CustomerName = "", text;
    int TechnicianID = -1;
    String TechnicianName = "";
    String SystemID = "-1", SystemName = "", LocationID = "-1";
    /**
     * Set to 1 by setReportStatusHeader when hvac_diag_status has no rows. changeCustomer then
     * does nothing, so no selection dialogs open over a screen whose grid is hidden.
     */
    int isShowDialog = 0;
    TextView headerText;
    TextView mesage_files;
    ListView lvStatusList, lvEquipmentType;
    /**
     * Paths and paints of the customer's signature. signatureDialog loads them from Temp.paths and
     * stores them there; once both refer to the same list, the resets' clear() empties Temp.paths
     * too.
     */
    ArrayList<Pair<Path, Paint>> mSignature = new ArrayList<Pair<Path, Paint>>();
    boolean mSignatureFlag = false;
    LinearLayout llSignature;
    /**
     * Size of the drawing view at the moment Done is pressed, used for the full-size bitmap before
     * it is scaled to 300 by 144.
     */
    int mSignatureImageWidth = 0, mSignatureImageHeight = 0;
    ImageButton welcome_tab1, welcome_tab2, welcome_tab3,
            welcome_tab4, welcome_tab5, welcome_tab6, welcome_tab7,
            welcome_tab8;
    String notes_temp = "";
    String EquipmentType = "";
    /**
     * These fields use -1 (and "-2" for lastSavedEquipmentID) to mean nothing is selected; the
     * three reset methods restore exactly these values.
     */
    String currentEquipmentID = "-1", lastSavedEquipmentID = "-2";
    int currentEQTypeID = -1, currentComponentID = -1;
    long EQTypeID = -1;
    int currentEquipmentPos = -1, currentComponentPos = -1,
            saveAndEquipmentPos = -1, nextEquipmentPos = -1;
    /**
     * True while the current diagnostic has unsaved changes. selectEquipmentAt sets it for reports
     * still at tempStatus 1, and every status tap sets it; save(), saveAll() and the resets clear
     * it. While it is true, tab changes and the repair view are refused, and the reset button
     * offers to save first.
     */
    boolean mSave = false;
    // Hashmap session variables
    HashMap<String, String> ReportIDs = new HashMap<String, String>();
    /**
     * ReportIDs of equipment the user has selected in this session, added by selectEquipmentAt
     * without duplicates. save() and saveAll() move only these reports to tempStatus 2, and the
     * save buttons refuse to run while the list is empty.
     */
    ArrayList<String> SaveReportIDs = new ArrayList<String>();
    /**
     * Maps ReportID to a Bundle holding tempStatus, CustomerID, SystemID and EquipmentID.
     * getTempReports fills it and nothing here clears it; selectEquipmentAt reads tempStatus from
     * it to decide mSave.
     */
    HashMap<String, Bundle> ReportDetails = new HashMap<String, Bundle>();
    /**
     * Report of the selected equipment; every status change also resets WebSynchFlag on this
     * report's row.
     */
    String cReportID = "";
    /**
     * Header text of the status column last tapped. openDialog's Done button compares it with the
     * four headers to choose which column to show, and writes it as StatusName.
     */
    public String mStatus;
    /**
     * File name of the saved signature image in the app's data/data/<package>/signature folder, or
     * "" when there is none. signatureDialog reuses any name of four or more characters, so the
     * old file is overwritten.
     */
    String SignaturImgName = "";
    LinearLayout llDiagImages;
    GridView gvDiagImages;
    String isEditedReportID = null;
    TextView tvGeneralNotesHeader;
    TextView tvGeneralNotesDescription;
    String EquipmentID = null;
    /**
     * True while the system dialog is meant to be showing; a return from the add-system screen
     * reopens the dialog only when this is false.
     */
    boolean isShowSystem = false;
    /**
     * Status name written into every component row created by createTempReport(s); computed once
     * in onCreate after the status headers are filled.
     */
    String defaultCheckedStatusName = null;
    LinearLayout signatureSectionLL;
    /**
     * Comes from the IsNewDiagnostic intent extra. createNewDiagnostic runs reset() while it is
     * still true, so reset takes its new-diagnostic branch, and then clears it.
     */
    boolean IsNewDiagnostic = false;
    /**
     * Set by changeCustomer when it has already opened the system dialog. The reset() that
     * createNewDiagnostic runs right after then skips opening a second one, and clears the flag
     * again.
     */
    boolean IsNewDiagnosticDialogShown = false;
    /**
     * Typed value for a detailed component, shared by all rows. lisReport overwrites it from each
     * component row it reads, openDialog loads it from the component's stored row, and the
     * simple-mode column taps write its current value back to the database.
     */
    String ValueDescriptionInput = "";

    // "Is the diagnostic complete?" dialog: Yes saves and resets, No only resets
    DialogInterface.OnClickListener saveAlertClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Yes and No both end with reset(), which deletes reports still at tempStatus 1 and
            // clears the equipment selection, so the notes, save and photo controls are hidden
            // again. Yes runs save() first, so the selected reports reach tempStatus 2 and survive
            // the reset. Cancel keeps everything, including mSave.
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    LogUtils.saveTechnicianLog(DiagAnalysisAndSummary.this, "Diagnostic",
                            "Click-Diagnostic-IsComplete-Save", "Yes/No/Cancel", "Yes", "User selection");
                    save();
                    reset();
                    dialog.dismiss();
                    hideOrShowSaveNotesAndCapture(0);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    LogUtils.saveTechnicianLog(DiagAnalysisAndSummary.this, "Diagnostic",
                            "Click-Diagnostic-IsComplete-Save", "Yes/No/Cancel", "No", "User selection");
                    reset();
                    dialog.dismiss();
                    hideOrShowSaveNotesAndCapture(0);
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    LogUtils.saveTechnicianLog(DiagAnalysisAndSummary.this, "Diagnostic",
                            "Click-Diagnostic-IsComplete-Save", "Yes/No/Cancel", "Cancel", "User selection");
                    dialog.dismiss();
                    break;
            }
        }
    };

    // "Start new" dialog: positive keeps the customer, negative picks a new one
    DialogInterface.OnClickListener resetAlertClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Positive clears the session through reset2(), which keeps CustomerID and LocationID,
            // then opens the first dialog still needed. That is the system list when a location is
            // known, the location list when only a customer is known, and the customer list
            // otherwise. Negative forgets the customer and location fields and returns to customer
            // selection; Neutral only closes the dialog.
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    btnAddEquipment.setVisibility(View.VISIBLE);
                    reset2();
                    // Lists equipment for the "-1" system that reset2 has just assigned, then
                    // calls selectEquipmentAt(-1), which selects no row and, when only the header
                    // is present, empties the component grid.
                    listEquipments("-1");
                    selectEquipmentAt(-1);
                    hideOrShowSaveNotesAndCapture(0);
                    LogUtils.saveTechnicianLog(DiagAnalysisAndSummary.this, "Diagnostic",
                            "Click-Diagnostic-StartNew", "Yes/No", "No", "User selection");
                    if (CustomerID != null && !CustomerID.equals("")
                            && !CustomerID.equals("-1")) {
                        if (LocationID != null && !LocationID.equals("")
                                && !LocationID.equals("-1")) {
                            Log.v("System Dialog From", "resetAlertClickListener");
                            selectSystemID();
                        } else {
                            selectLocation(CustomerID);
                        }
                    } else {
                        selectCustomerID(0);
                    }
                    dialog.dismiss();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    LogUtils.saveTechnicianLog(DiagAnalysisAndSummary.this, "Diagnostic",
                            "Click-Diagnostic-StartNew", "Yes/No", "Yes", "User selection");
                    // Only the fields are cleared here. The SharedPreferences values stay until
                    // the user picks a customer, which overwrites CustomerID there and blanks
                    // LocationID.
                    CustomerID = "-1";
                    LocationID = "-1";
                    headerText.setText("Diagnostics - Analysis & Summary");
                    selectCustomerID(0);
                    dialog.dismiss();
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    dialog.dismiss();
                    break;
            }
        }
    };

    ArrayList<Bitmap> mImageBitmaps = new ArrayList<Bitmap>();
    /**
     * Full paths of the thumbnails setImages shows, in display order. PhotoViewDialog receives
     * this list together with the tapped view's ID, which setImages sets from the cursor position.
     */
    ArrayList<String> mImagePaths = new ArrayList<String>();

    /**
     * Attached in onCreate only when some activity can handle ACTION_IMAGE_CAPTURE; otherwise the
     * photo icon is made unclickable.
     */
    View.OnClickListener mTakePicOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            captureImage();
        }
    };

    View.OnClickListener picOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            new PhotoViewDialog(DiagAnalysisAndSummary.this, mImagePaths, v.getId()).show();
        }
    };

    // Long press on a photo asks whether to delete it and logs the deletion
    View.OnLongClickListener picOnLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // The tag is the image file name set by setImages. A view without a tag gives null,
            // which String.valueOf turns into the text "null" for the queries below.
            Object tag = v.getTag();
            final String imageName = (tag != null) ? tag.toString() : null;
            final ImageView view = (ImageView) v;
            // Tints the pressed thumbnail while the question is open; both answers clear the tint
            // again.
            view.setColorFilter(0x77006699, PorterDuff.Mode.SRC_ATOP);
            view.invalidate();
            AlertDialog.Builder builder = new AlertDialog.Builder(DiagAnalysisAndSummary.this);
            builder.setMessage("Do you want delete this photo?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SQLiteDatabase database = openOrCreateDatabase("hvac",
                                    Context.MODE_PRIVATE, null);
                            // Deletes the rows for this file name under every report, because
                            // saveToDB and saveCommonAttachments store one row per open report for
                            // the same image. The file on disk is not touched here.
                            database.delete("hvac_diag_image", "ImageName = ?",
                                    new String[] { String.valueOf(imageName) });
                            // Writes one deletion record with a fresh ID, naming the table, the
                            // key field, the image name and the current time.
                            String deviceResponseID = UUID.randomUUID().toString();
                            String currentDateTime = InvoiceUtls.getCurrentDateTime();
                            database.execSQL(
                                    "INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES (?,'hvac_diag_image','ImageName',?,?)",
                                    new Object[] { deviceResponseID, String.valueOf(imageName),
                                            String.valueOf(currentDateTime) });
                            database.close();
                            // Rebuilds the thumbnails from the remaining rows, so the deleted
                            // photo disappears from the screen.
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
            // Returning true reports the long press as consumed, so no click follows.
            return true;
        }
    };

    /**
     * Builds the screen in a fixed order. Views come first, then the status headers, because
     * getDefaultCheckedStatus reads their texts. Then come the technician and dealer settings,
     * then changeCustomer, which restores or asks for the customer, and finally either a fresh
     * diagnostic or the equipment selected before.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diag_analysis_and_summary);
        headerText = (TextView) findViewById(R.id.headerText);
        headerText.setText("Diagnostics - Analysis & Summary");
        mesage_files = (TextView) findViewById(R.id.message_files);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogs = new Dialog(this);
        Utls.checkTodayLogin(this); // Check Today Login
        // The activity is passed as the tab listener; its onTabClick returns false while mSave is
        // set.
        TabUtls obj = new TabUtls(this, this);
        obj.setGradient(0xFF7F7F7F, 0xFF3F3F3F);
        obj.setTabs(R.id.welcome_tab7);
        obj.setDrawer1(true);

        mSignature.clear();
        sharedPreferenceCustomer = getApplicationContext()
                .getSharedPreferences("sharedPreferenceCustomer",
                        Context.MODE_PRIVATE);
        // One connection serves the technician and dealer reads below and is closed before
        // changeCustomer opens its own.
        SQLiteDatabase database = openOrCreateDatabase("hvac",
                Context.MODE_PRIVATE, null);

        outer = (LinearLayout) findViewById(R.id.outer);
        // Focus is parked on the outer layout so the notes field starts unfocused. Tapping the
        // outer layout moves focus back there, which makes etGeneralNotes lose focus and
        // onFocusChange write the notes to every listed report.
        outer.requestFocus();
        outer.setOnClickListener(this);
        outer.requestFocusFromTouch();
        llSignature = (LinearLayout) findViewById(R.id.llSignature);
        llSignature.setOnClickListener(this);

        tvSystemName = (TextView) findViewById(R.id.tvSystem);
        tvSelectedEquipmentName = (TextView) findViewById(R.id.tvEquipment);
        etGeneralNotes = (EditText) findViewById(R.id.etGeneralNotes);
        etGeneralNotes.setOnFocusChangeListener(this);
        etGeneralNotes.setFilters(new InputFilter[] { Utls.FILTER });
        tableEquipment = (TableLayout) findViewById(R.id.tableEquipment);
        tableComponent = (TableLayout) findViewById(R.id.tableComponent);
        tableReport = (TableLayout) findViewById(R.id.tableReport);
        // Child 0 of tableReport is the header row. Its four TextViews receive the status names,
        // and every stored StatusName is compared against their texts.
        TableRow headerRow = (TableRow) tableReport.getChildAt(0);
        tvStatusZero = (TextView) headerRow.findViewById(R.id.statusZero);
        tvStatusOne = (TextView) headerRow.findViewById(R.id.statusOne);
        tvStatusTwo = (TextView) headerRow.findViewById(R.id.statusTwo);
        tvStatusThree = (TextView) headerRow.findViewById(R.id.statusThree);

        btnSave = (Button) findViewById(R.id.btnSave1);
        btnSaveall = (Button) findViewById(R.id.btnSaveall);
        btnSave.setOnClickListener(this);
        btnSaveall.setOnClickListener(this);
        btnReset = (Button) findViewById(R.id.btnReset);
        btnReset.setOnClickListener(this);
        btnAddEquipment = (Button) findViewById(R.id.btnAddEquipment);
        btnAddEquipment.setOnClickListener(this);
        btnEmailToCustomer = (ImageView) findViewById(R.id.btnEmailToCustomer);
        btnEmailToCustomer.setOnClickListener(this);

        ivTakeDiagPhoto = (ImageView) findViewById(R.id.ivTakeDiagPhoto);
        ivTakeDiagPhoto.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
        // The camera icon gets a listener only when a camera activity is installed.
        setBtnListenerOrDisable(ivTakeDiagPhoto, mTakePicOnClickListener,
                MediaStore.ACTION_IMAGE_CAPTURE);
        llDiagImages = (LinearLayout) findViewById(R.id.llDiagImages);
        gvDiagImages = (GridView) findViewById(R.id.gvDiagImages);
        tvGeneralNotesHeader = (TextView) findViewById(R.id.textView2);
        signatureSectionLL = (LinearLayout) findViewById(R.id.signature_section_ll);
        tvGeneralNotesDescription = (TextView) findViewById(R.id.diag_notes_description_tv);

        // Must run before getDefaultCheckedStatus, which copies one of these header texts. An
        // empty status table also hides the grid here and sets isShowDialog.
        setReportStatusHeader();

        defaultCheckedStatusName = getDefaultCheckedStatus();
        DeviceID = "";

        // Get Technician ID and Name
        Cursor cursorTechnician = database.rawQuery(
                "SELECT ID, Name FROM technician", null);
        // Only the first technician row is read; with no rows TechnicianID stays -1 and the name
        // stays empty.
        if (cursorTechnician.getCount() != 0) {
            cursorTechnician.moveToFirst();
            TechnicianID = cursorTechnician.getInt(cursorTechnician
                    .getColumnIndex("ID"));
            TechnicianName = cursorTechnician.getString(cursorTechnician
                    .getColumnIndex("Name"));
        }

        // Get Dealer Diagnostic Type
        Cursor cursorDealer = database.rawQuery(
                "SELECT ID,Diagnostic_Type FROM dealer", null);
        if (cursorDealer.getCount() != 0) {
            cursorDealer.moveToFirst();
            DealerID = cursorDealer
                    .getInt(cursorDealer.getColumnIndex("ID"));
            // Column 1 is Diagnostic_Type, and null is treated as "". For example "Detailed" gives
            // 1, while "Simple", "" or null give 0.
            String tmp = cursorDealer.getString(1);
            tmp = (tmp == null) ? "" : tmp;
            DealerDiagnosticType = (tmp.equals(DIAG_DETAILED)) ? DETAIL_DIAGNOSTIC
                    : SIMPLE_DIAGNOSTIC;
        }
        database.close();

        Log.v("changeCustomer From", "onCreate");
        // Restores the customer and location from SharedPreferences, then either reopens their
        // open reports or starts the selection dialogs.
        changeCustomer();

        IsNewDiagnostic = getIntent().getBooleanExtra(
                "IsNewDiagnostic", false);

        if (IsNewDiagnostic) {
            createNewDiagnostic();
        } else {
            // Position of the equipment selected before, as stored by selectEquipmentAt and
            // goRepairView; -1 selects nothing.
            int getEquipmentPos = sharedPreferenceCustomer.getInt(
                    "EquipmentPos", -1);
            // In edit mode listEquipments shows only the edited equipment, so its row is position
            // 0.
            if (isFromEdit) {
                Log.v("onCreate if", "EquipmentPos = " + 0);
                getEquipmentPos = 0;
            }
            Log.v("onCreate", "EquipmentPos = " + getEquipmentPos);
            selectEquipmentAt(getEquipmentPos);
            setImages();
        }
        
        // This button opens DiagnosticAnalysisNew without passing any of this screen's state.
        Button btnNewDiag = (Button) findViewById(R.id.test_btn);

        btnNewDiag.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(DiagAnalysisAndSummary.this,DiagnosticAnalysisNew.class));
            }
        });

    }

    /**
     * Clears the stored location when no hvac_customer_location row links LocationID to
     * CustomerID, e.g. customer 12 with a LocationID that belongs to customer 7. The field becomes
     * "", and writing null removes the preference key.
     */
    public void checkAndResetLocation() {
        SQLiteDatabase database = openOrCreateDatabase("hvac",
                Context.MODE_PRIVATE, null);
        Cursor cursor = database
                .rawQuery(
                        "SELECT LocationID FROM hvac_customer_location WHERE LocationID = ? AND CustomerID = ?",
                        new String[] { String.valueOf(LocationID),
                                String.valueOf(CustomerID) });
        if (cursor == null || cursor.getCount() == 0) {
            SharedPreferences.Editor editor = sharedPreferenceCustomer.edit();
            editor.putString("LocationID", null);
            editor.commit();
            LocationID = "";
        }
        database.close();
    }

    /**
     * Restores the customer and location saved in SharedPreferences and rebuilds the screen for
     * them. With no open reports it clears the session and asks for a location or a system. With
     * open reports it reloads their system, notes and signature and lists their equipment. With no
     * customer it asks for one.
     */
    public void changeCustomer() {
        String tempCustomerID;
        String tempLocationID;

        CustomerID = sharedPreferenceCustomer.getString("CustomerID", "");
        LocationID = sharedPreferenceCustomer.getString("LocationID", "");
        Log.i("diag_LocationID", "LocationID: " + LocationID);
        checkAndResetLocation();
        // reset1() sets CustomerID and LocationID to "-1", so the checked values are kept here and
        // put back after it runs.
        tempCustomerID = CustomerID;
        tempLocationID = LocationID;
        Log.i("diag_LocationID", "LocationID after checkAndResetLocation: " + LocationID);

        if (isShowDialog == 0) {
            if (CustomerID != null
                    && !CustomerID.equals("")
                    && !CustomerID.equals("-1")) {

                // Also fills ReportDetails, which selectEquipmentAt uses to decide mSave.
                HashMap<String, String> hmReportsIDs = getTempReports(CustomerID);
                if (hmReportsIDs.isEmpty()) {
                    reset1();
                    CustomerID = tempCustomerID;
                    LocationID = tempLocationID;
                    setHeaderText(CustomerID);
                    Log.i("LocationID", "LocationID" + LocationID);
                    if (LocationID == null || LocationID.equals("") || LocationID.equals("-1")) {
                        selectLocation(CustomerID);
                    } else {
                        Log.v("System Dialog From", "changeCustomer");
                        IsNewDiagnosticDialogShown = true;
                        selectSystemID();
                    }
                } else {
                    SQLiteDatabase mDB = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
                    // The first open report supplies the system, notes and signature. The save
                    // paths copy notes and signature onto every open report, so the first one
                    // carries the same values as the rest.
                    Cursor c = mDB.rawQuery("SELECT ReportID, CustomerID, SystemID, SystemName, EquipmentID, GeneralNotes, SignaturImgName FROM hvac_diag_report WHERE CustomerID = ? AND LocationID = ? AND (tempStatus = 1 OR tempStatus = 2)",
                            new String[]{String.valueOf(CustomerID), String.valueOf(LocationID)});
                    if (c.moveToFirst()) {
                        SystemID = c.getString(c.getColumnIndex("SystemID"));
                        SystemName = c.getString(c.getColumnIndex("SystemName"));
                        tvSystemName.setText(SystemName);
                        CustomerID = c.getString(c.getColumnIndex("CustomerID"));
                        etGeneralNotes.setText(c.getString(c.getColumnIndex("GeneralNotes")));
                        SignaturImgName = c.getString(c.getColumnIndex("SignaturImgName"));

                        if (SignaturImgName != null && !SignaturImgName.equals("")) {
                            ImageView iv = new ImageView(getApplicationContext());
                            // This is the same folder signatureDialog writes to; the preview
                            // replaces whatever the signature area held.
                            Bitmap bitmap = BitmapFactory.decodeFile("data/data/"
                                    + getApplicationContext().getPackageName()
                                    + "/signature/" + SignaturImgName);
                            iv.setImageBitmap(bitmap);

                            llSignature.removeAllViews();
                            llSignature.addView(iv);
                        }
                        setHeaderText(CustomerID);
                    }
                    // LocationID is taken from the system's own row, overriding the value read
                    // from SharedPreferences.
                    c = mDB.rawQuery("SELECT LocationID FROM hvac_diag_system WHERE SystemID = ?",
                            new String[]{String.valueOf(SystemID)});
                    if (c.moveToFirst()) {
                        LocationID = c.getString(c.getColumnIndex("LocationID"));
                    }
                    mDB.close();
                    // Lists the equipment with the open report IDs, so existing reports are reused
                    // instead of new ones being created.
                    setViewTempReport(SystemID, CustomerID, hmReportsIDs);
                }
            } else {
                // No customer is stored, so everything is cleared and the customer picker opens
                // with callback 0.
                reset1();
                selectCustomerID(0);
            }
        }
    }

    /**
     * Shows the customer's display name in the header when a Hvac_customer row exists. The row
     * only confirms that the customer exists; the name itself comes from DealerPriority.
     */
    public void setHeaderText(String CustomerID) {
        SQLiteDatabase mDB = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        Cursor c = mDB.rawQuery(
                "SELECT CustomerID,FirstName,LastName,PhoneCell,PhoneHome,PhoneWork,EmailWork,EmailPersonal "
                        + "FROM Hvac_customer "
                        + "WHERE CustomerID = ?", new String[]{String.valueOf(CustomerID)});
        if (c.getCount() != 0) {
            c.moveToFirst();
            String FirstName = c.getString(c.getColumnIndex("FirstName"));
            String LastName = c.getString(c.getColumnIndex("LastName"));
            CustomerName = new DealerPriority(getApplicationContext()).getCustomerNamePriorityOrder(CustomerID);
            // The truncated copy in CustomerName is used in the reset prompts. For example, a
            // 35-character name becomes its first 30 characters plus "...", 33 in all; the header
            // gets the full name.
            if (CustomerName.length() > 30) {
                CustomerName = CustomerName.substring(0, 30) + "...";
            }
            headerText.setText("Diagnostics - Analysis & Summary - "
                    + new DealerPriority(getApplicationContext()).getCustomerNamePriorityOrder(CustomerID));
        }
        mDB.close();
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

   @Override
   protected void onStop() {
       super.onStop();
   }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Codes 0 and 1 come back from the add-customer screen opened by selectCustomerID, which
        // uses its callback value as the request code.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    Log.v("changeCustomer From", "onActivityResult");
                    // On RESULT_OK the customer is re-read from SharedPreferences; a cancel falls
                    // through to the next check and reopens the picker.
                    changeCustomer();
                }
                if (resultCode == RESULT_CANCELED) {
                    selectCustomerID(0);
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    // Callback 1 reopens the customer picker whatever the result.
                    selectCustomerID(1);
                }
                if (resultCode == RESULT_CANCELED) {
                    selectCustomerID(1);
                }
                break;
            // Back from the repair view. goRepairView stored the equipment position, so after the
            // state is rebuilt that equipment is selected again and the photos are reloaded.
            case VIEW_REPAIR_REQUEST_CODE:
                Log.v("changeCustomer From", "VIEW_REPAIR_REQUEST_CODE");
                changeCustomer();
                int pos = sharedPreferenceCustomer.getInt("EquipmentPos", -1);
                Log.v("EquipmentPos From", "VIEW_REPAIR_REQUEST_CODE," + pos);
                selectEquipmentAt(pos);
                setImages();
                break;
            case ADD_SYSTEM_REQUEST_CODE:
                // The add-system button clears isShowSystem before launching, so the system list
                // is shown again on return.
                if (!isShowSystem) {
                    Log.v("System Dialog From", "onActivityResult");
                    selectSystemID();
                }
                break;
            case ADD_EQUIPMENT_REQUEST_CODE:
                // Rebuilds after adding equipment. If the notes came back empty, the text captured
                // in notes_temp when the button was pressed is put back.
                changeCustomer();
                int selectedEqPos = sharedPreferenceCustomer.getInt("EquipmentPos", -1);
                Log.v("EquipmentPos From", "VIEW_REPAIR_REQUEST_CODE," + selectedEqPos);
                selectEquipmentAt(selectedEqPos);
                setImages();
                if (etGeneralNotes.getText().toString().length() == 0 && !notes_temp.trim().isEmpty()) {
                    etGeneralNotes.setText(notes_temp);
                }
                break;
            case TAKE_PIC_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    previewCapturedImage();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns EquipmentID mapped to ReportID for the open reports (tempStatus 1 or 2) of the given
     * customer at the current LocationID, and records each report's details in ReportDetails. If
     * two open reports share an EquipmentID, the later cursor row wins in the returned map.
     */
    public HashMap<String, String> getTempReports(String CustomerID) {

        String where1 = "";
        String where2 = "";
        String[] whereArgs = null;

        // With an empty CustomerID no filter is added, so the query returns the open reports of
        // every customer.
        if (!CustomerID.equals("") && !CustomerID.equals(null)) {
            where1 = " AND CustomerID = '" + CustomerID + "' AND SystemID IN (SELECT SystemID FROM hvac_diag_system WHERE LocationID = '" + LocationID + "')";
            where2 = " AND CustomerID = ? AND LocationID = ?";
            whereArgs = new String[]{CustomerID, String.valueOf(LocationID)};
        }

        HashMap<String, String> hmReportsIDs = new HashMap<>();
        hmReportsIDs.clear();

        SQLiteDatabase mDB = openOrCreateDatabase("hvac", MODE_PRIVATE, null);

        Cursor reportEquipmentCur = mDB.rawQuery("SELECT ReportID, CustomerID, SystemID, EquipmentID, tempStatus" +
                " FROM hvac_diag_report" +
                " WHERE (tempStatus = 1 OR tempStatus = 2)" + where2, whereArgs);
        if (reportEquipmentCur.getCount() != 0) {
            reportEquipmentCur.moveToFirst();
            do {
                String EquipmentID = reportEquipmentCur.getString(reportEquipmentCur.getColumnIndex("EquipmentID"));
                String ReportID = reportEquipmentCur.getString(reportEquipmentCur.getColumnIndex("ReportID"));
                Bundle bundle = new Bundle();
                bundle.putInt("tempStatus", reportEquipmentCur.getInt(reportEquipmentCur.getColumnIndex("tempStatus")));
                bundle.putString("CustomerID", reportEquipmentCur.getString(reportEquipmentCur.getColumnIndex("CustomerID")));
                bundle.putString("SystemID", reportEquipmentCur.getString(reportEquipmentCur.getColumnIndex("SystemID")));
                bundle.putString("EquipmentID", reportEquipmentCur.getString(reportEquipmentCur.getColumnIndex("EquipmentID")));
                hmReportsIDs.put(EquipmentID, ReportID);
                ReportDetails.put(ReportID, bundle);
            } while (reportEquipmentCur.moveToNext());
        }
        mDB.close();
        return hmReportsIDs;
    }

    /**
     * Builds the next reference from the technician's initials plus DiagRefCount + 1, padded to
     * four digits. For example, initials "AB" with count 41 give "AB0042", and count 12345 gives
     * "AB12346" because the padding never truncates. With no technician row it returns "1000". The
     * count is only read here; callers increment it after each insert.
     */
    public String getDiagnosticRefNo() {
        String diagnosticRefNo = "" + "" + 1000;

        SQLiteDatabase mDB = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        Cursor c = mDB.rawQuery("SELECT TechInitial, DiagRefCount FROM technician", null);
        if (c.getCount() != 0) {
            c.moveToFirst();
            diagnosticRefNo = c.getString(c.getColumnIndex("TechInitial")) + String.format("%04d", c.getInt(c.getColumnIndex("DiagRefCount")) + 1);
        }
        return diagnosticRefNo;
    }

    /**
     * Creates a fresh open report (tempStatus 1) for every equipment of the system and customer,
     * and returns EquipmentID mapped to the new ReportID. Each report gets a component row per
     * component of its type, set to defaultCheckedStatusName. All rows created in one call share
     * one CreatedDate.
     */
    public HashMap<String, String> createTempReports(final String SystemID, final String CustomerID) {
        HashMap<String, String> mapEquipment = new HashMap<>();
        Integer Zero = 0;

        SQLiteDatabase mDB = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        String CreatedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Calendar.getInstance().getTime());

        Cursor c = mDB.rawQuery("SELECT tbl1.EquipmentID, tbl1.EQTypeID, tbl2.EQTypeName " +
                "FROM hvac_diag_equipment AS tbl1 " +
                "INNER JOIN hvac_diag_equipment_type AS tbl2 ON tbl1.EQTypeID = tbl2.EQTypeID " +
                "WHERE tbl1.SystemID = ? AND tbl1.CustomerID = ?",
                new String[]{String.valueOf(SystemID), String.valueOf(CustomerID)});

        if (c.getCount() != 0) {
            c.moveToFirst();
            do {
                String ReportID = UUID.randomUUID().toString();
                mapEquipment.put(c.getString(c.getColumnIndex("EquipmentID")), ReportID);
                String diagnosticRefNo = getDiagnosticRefNo();
                ContentValues values = new ContentValues();
                values.put("ReportID", ReportID);
                values.put("DiagnosticRefNo", diagnosticRefNo);
                values.put("DeviceID", DeviceID);
                values.put("TechnicianID", TechnicianID);
                values.put("TechnicianName", TechnicianName);
                values.put("CustomerID", CustomerID);
                values.put("DiagnosticType", (DealerDiagnosticType == 0) ? "Simple" : "Detailed");
                values.put("SystemID", SystemID);
                values.put("SystemName", SystemName);
                values.put("EquipmentID", c.getString(c.getColumnIndex("EquipmentID")));
                values.put("EquipmentName", c.getString(c.getColumnIndex("EQTypeName")));
                values.put("GeneralNotes", "");
                values.put("SignaturImgName", "");
                values.put("EmailSentFlag", Zero);
                values.put("WebSynchFlag", Zero);
                // The current column headers are stored with the report, so it keeps the status
                // names it was graded with.
                values.put("StatusHead0", tvStatusZero.getText().toString());
                values.put("StatusHead1", tvStatusOne.getText().toString());
                values.put("StatusHead2", tvStatusTwo.getText().toString());
                values.put("StatusHead3", tvStatusThree.getText().toString());
                values.put("StatusFlag", Zero);
                values.put("CreatedDate", CreatedDate);

                String selectlocQuery;
                String[] locArgs;

                // With non-primary locations the selected location is used, otherwise the primary one
                Cursor curtmp = mDB.rawQuery("SELECT LocationID,Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE IsPrimary=0 AND CustomerID=?",
                        new String[]{String.valueOf(CustomerID)});
                // For example, a customer with any non-primary location gets the address of the
                // location chosen in the dialog, while a customer with only a primary location
                // gets that one. With no matching row the address fields are blank, LocationID is
                // left out and leadID stays null.
                if (curtmp.getCount() != 0) {
                    selectlocQuery = "SELECT LocationID,Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE LocationID=?";
                    locArgs = new String[]{String.valueOf(LocationID)};
                } else {
                    selectlocQuery = "SELECT LocationID,Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE IsPrimary=1 AND CustomerID=?";
                    locArgs = new String[]{String.valueOf(CustomerID)};
                }

                Cursor curLocations = mDB.rawQuery(selectlocQuery, locArgs);

                String leadID = null;
                if (curLocations.getCount() != 0 && curLocations.moveToFirst()) {
                    leadID = curLocations.getString(curLocations.getColumnIndex("LocationID"));
                    values.put("LocationID", leadID);
                    values.put("Street1", curLocations.getString(curLocations.getColumnIndex("Street1")));
                    values.put("Street2", curLocations.getString(curLocations.getColumnIndex("Street2")));
                    values.put("City", curLocations.getString(curLocations.getColumnIndex("City")));
                    values.put("State", curLocations.getString(curLocations.getColumnIndex("State")));
                    values.put("Zip", curLocations.getString(curLocations.getColumnIndex("Zip")));
                } else {
                    values.put("Street1", "");
                    values.put("Street2", "");
                    values.put("City", "");
                    values.put("State", "");
                    values.put("Zip", "");

                }
                values.put("tempStatus", 1);
                mDB.insert("hvac_diag_report", null, values);

                // The counter is bumped after each insert, so the next loop pass, and the next
                // call, get the following reference number.
                mDB.execSQL("UPDATE technician SET DiagRefCount = DiagRefCount + 1");

                values.clear();

                // One log ID ties together the three log entries for customer, report and
                // location.
                String tempLogId = UUID.randomUUID().toString();
                LogUtils.saveTechnicianLog(DiagAnalysisAndSummary.this, "Diagnostic", "Click-Diagnostic", "CustomerID", CustomerID, "Hvac_customer", tempLogId);
                LogUtils.saveTechnicianLog(DiagAnalysisAndSummary.this, "Diagnostic", "Click-Diagnostic", "ReportID", ReportID, "hvac_diag_report", tempLogId);
                LogUtils.saveTechnicianLog(DiagAnalysisAndSummary.this, "Diagnostic", "Click-Diagnostic", "LocationID", leadID, "hvac_customer_location", tempLogId);

                // Components are chosen by the equipment's type. Each gets a row in
                // hvac_diag_report_equipment, which the grid later reads by ReportID and row ID.
                Cursor componentCursor = mDB.rawQuery("SELECT CompID, ComponentName, DiagnosticType, RepairID, ValueDescription FROM hvac_diag_component WHERE EQTypeID = " + c.getString(c.getColumnIndex("EQTypeID")), null);
                if (componentCursor.moveToFirst()) {
                    do {
                        final String ID = UUID.randomUUID().toString();
                        values = new ContentValues();
                        values.put("ID", ID);
                        values.put("ReportID", ReportID);
                        values.put("DeviceID", DeviceID);
                        values.put("CustomerID", CustomerID);
                        values.put("CompID", componentCursor.getInt(componentCursor.getColumnIndex("CompID")));
                        values.put("ComponentName", componentCursor.getString(componentCursor.getColumnIndex("ComponentName")));
                        values.put("DiagnosticType", componentCursor.getString(componentCursor.getColumnIndex("DiagnosticType")));
                        values.put("ValueDescription", componentCursor.getString(componentCursor.getColumnIndex("ValueDescription")));
                        values.put("ValueDescriptionInput", "");
                        values.put("StatusName", defaultCheckedStatusName);
                        values.put("WebSynchFlag", Zero);
                        values.put("CreatedDate", CreatedDate);
                        mDB.insert("hvac_diag_report_equipment", null, values);
                        values.clear();
                    } while (componentCursor.moveToNext());
                }
                // Called once per equipment, with the location resolved above.
                ScheduleAppointmentNew.updateScheduleStatusOnDiagnosticStarted(DiagAnalysisAndSummary.this, CustomerID, leadID);
            } while (c.moveToNext());
        }
        mDB.close();
        return mapEquipment;
    }

    /**
     * Creates one open report for a single equipment of the current system and customer, plus its
     * component rows, and returns the new ReportID. listEquipments calls it for equipment that has
     * no entry in ReportIDs. Unlike createTempReports, it reads SystemID, SystemName and
     * CustomerID from the fields.
     */
    public String createTempReport(final String EquipmentID, final String EquipmentName, final int EQTypeID) {
        Integer Zero = 0;

        SQLiteDatabase mDB = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        String CreatedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Calendar.getInstance().getTime());

        String ReportID = UUID.randomUUID().toString();
        String diagnosticRefNo = getDiagnosticRefNo();
        ContentValues values = new ContentValues();
        values.put("ReportID", ReportID);
        values.put("DiagnosticRefNo", diagnosticRefNo);
        values.put("DeviceID", DeviceID);
        values.put("TechnicianID", TechnicianID);
        values.put("TechnicianName", TechnicianName);
        values.put("CustomerID", CustomerID);
        values.put("DiagnosticType", (DealerDiagnosticType == 0) ? "Simple" : "Detailed");
        values.put("SystemID", SystemID);
        values.put("SystemName", SystemName);
        values.put("EquipmentID", EquipmentID);
        values.put("EquipmentName", EquipmentName);
        values.put("GeneralNotes", "");
        values.put("SignaturImgName", "");
        values.put("EmailSentFlag", Zero);
        values.put("WebSynchFlag", Zero);
        values.put("StatusHead0", tvStatusZero.getText().toString());
        values.put("StatusHead1", tvStatusOne.getText().toString());
        values.put("StatusHead2", tvStatusTwo.getText().toString());
        values.put("StatusHead3", tvStatusThree.getText().toString());
        values.put("StatusFlag", Zero);
        values.put("CreatedDate", CreatedDate);

        String selectlocQuery;
        String[] locArgs;

        // With non-primary locations the selected location is used, otherwise the primary one
        Cursor curtmp = mDB.rawQuery("SELECT LocationID, Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE IsPrimary=0 AND CustomerID=?",
                new String[]{String.valueOf(CustomerID)});
        if (curtmp.getCount() != 0) {
            selectlocQuery = "SELECT LocationID, Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE LocationID=?";
            locArgs = new String[]{String.valueOf(LocationID)};
        } else {
            selectlocQuery = "SELECT LocationID, Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE IsPrimary=1 AND CustomerID=?";
            locArgs = new String[]{String.valueOf(CustomerID)};
        }

        Cursor curLocations = mDB.rawQuery(selectlocQuery, locArgs);

        String leadID = null;
        if (curLocations.getCount() != 0 && curLocations.moveToFirst()) {
            leadID = curLocations.getString(curLocations.getColumnIndex("LocationID"));
            values.put("LocationID", leadID);
            values.put("Street1", curLocations.getString(curLocations.getColumnIndex("Street1")));
            values.put("Street2", curLocations.getString(curLocations.getColumnIndex("Street2")));
            values.put("City", curLocations.getString(curLocations.getColumnIndex("City")));
            values.put("State", curLocations.getString(curLocations.getColumnIndex("State")));
            values.put("Zip", curLocations.getString(curLocations.getColumnIndex("Zip")));
        } else {
            values.put("Street1", "");
            values.put("Street2", "");
            values.put("City", "");
            values.put("State", "");
            values.put("Zip", "");

        }
        values.put("tempStatus", 1);


        mDB.insert("hvac_diag_report", null, values);

        // As in createTempReports, the reference counter moves on after the insert so the next
        // report gets a new number.
        mDB.execSQL("UPDATE technician SET DiagRefCount = DiagRefCount + 1");

        ScheduleAppointmentNew.updateScheduleStatusOnDiagnosticStarted(DiagAnalysisAndSummary.this, CustomerID, leadID);
        values.clear();

        String tempLogId = UUID.randomUUID().toString();
        LogUtils.saveTechnicianLog(DiagAnalysisAndSummary.this, "Diagnostic", "Click-Diagnostic", "CustomerID", CustomerID, "Hvac_customer", tempLogId);
        LogUtils.saveTechnicianLog(DiagAnalysisAndSummary.this, "Diagnostic", "Click-Diagnostic", "ReportID", ReportID, "hvac_diag_report", tempLogId);
        LogUtils.saveTechnicianLog(DiagAnalysisAndSummary.this, "Diagnostic", "Click-Diagnostic", "LocationID", leadID, "hvac_customer_location", tempLogId);


        Cursor componentCursor = mDB.rawQuery("SELECT CompID, ComponentName, DiagnosticType, RepairID, ValueDescription FROM hvac_diag_component WHERE EQTypeID = " + EQTypeID, null);
        if (componentCursor.moveToFirst()) {
            do {
                String ID = UUID.randomUUID().toString();
                values = new ContentValues();
                values.put("ID", ID);
                values.put("ReportID", ReportID);
                values.put("DeviceID", DeviceID);
                values.put("CustomerID", CustomerID);
                values.put("CompID", componentCursor.getInt(componentCursor.getColumnIndex("CompID")));
                values.put("ComponentName", componentCursor.getString(componentCursor.getColumnIndex("ComponentName")));
                values.put("DiagnosticType", componentCursor.getString(componentCursor.getColumnIndex("DiagnosticType")));
                values.put("ValueDescription", componentCursor.getString(componentCursor.getColumnIndex("ValueDescription")));
                values.put("ValueDescriptionInput", "");
                values.put("StatusName", defaultCheckedStatusName);
                values.put("WebSynchFlag", Zero);
                values.put("CreatedDate", CreatedDate);
                mDB.insert("hvac_diag_report_equipment", null, values);
                values.clear();
            } while (componentCursor.moveToNext());
        }
        mDB.close();
        return ReportID;
    }

	/**
	 * Installs the given EquipmentID-to-ReportID map, lists the system's equipment (creating
	 * reports only for equipment missing from the map) and leaves no equipment selected.
	 */
	public void setViewTempReport(String SystemID,String CustomerID,HashMap<String,String> ReportIDs){
		this.ReportIDs = ReportIDs;
		listEquipments(SystemID);
		selectEquipmentAt(-1);
	}
	
	// Opens the sync screen when the diagnostic status table is not fully loaded.
	public void checkSynchStatus(){
		SQLiteDatabase db = openOrCreateDatabase("hvac",SQLiteDatabase.OPEN_READWRITE,null);
		Cursor cur1 = db.rawQuery("SELECT StatusID, StatusName FROM hvac_diag_status", null);
		// Any row count other than three opens the sync screen, including an empty table.
		if(cur1.getCount()!=3){
			startActivity(new Intent(DiagAnalysisAndSummary.this,MainSyncActivity.class));
		}
		db.close();
	}
	
	/**
	 * Fills the four column headers from hvac_diag_status in StatusID order. The first three names
	 * go to columns One, Two and Three, and the fourth to column Zero; e.g. IDs 1 to 4 named A, B,
	 * C, D give headers D, A, B, C from column Zero to Three. With fewer rows the remaining
	 * headers keep their layout text. With none, the grid, reset and save are hidden and a message
	 * is shown.
	 */
	public void setReportStatusHeader(){
		
		SQLiteDatabase db = openOrCreateDatabase("hvac",SQLiteDatabase.OPEN_READWRITE,null);
		String sql1 = "SELECT StatusID, StatusName FROM hvac_diag_status ORDER BY StatusID";
		
		Cursor cur1 = db.rawQuery(sql1, null);
		if(cur1.getCount()!=0){
			if(cur1.moveToFirst()){
				tvStatusOne.setText(cur1.getString(cur1.getColumnIndex("StatusName")));
			}
			if(cur1.moveToNext()){
				tvStatusTwo.setText(cur1.getString(cur1.getColumnIndex("StatusName")));
			}
			if(cur1.moveToNext()){
				tvStatusThree.setText(cur1.getString(cur1.getColumnIndex("StatusName")));
			}
			if(cur1.moveToNext()){
				tvStatusZero.setText(cur1.getString(cur1.getColumnIndex("StatusName")));
			}
		}else{
			
			isShowDialog = 1;
			scrollView.setVisibility(View.GONE);
			btnReset.setVisibility(View.GONE);
			btnSave.setVisibility(View.GONE);
			mesage_files.setVisibility(View.VISIBLE);
		}
		db.close();
	}
	
		/**
		 * Returns the header text of column Zero when the dealer's DefaultDiagnosticColumn is 1,
		 * of column One for any other value, or null when there is no dealer row. The headers must
		 * already be filled.
		 */
		public String getDefaultCheckedStatus(){
			
			String statusname = null;
			SQLiteDatabase db = openOrCreateDatabase("hvac",SQLiteDatabase.OPEN_READWRITE,null);
			String sql1 = "SELECT DefaultDiagnosticColumn FROM dealer";
			
			Cursor cur1 = db.rawQuery(sql1, null);
			if(cur1!=null && cur1.moveToFirst()){
				if(cur1.getInt(cur1.getColumnIndex("DefaultDiagnosticColumn"))==1){
					statusname = tvStatusZero.getText().toString();
				}else{
					statusname = tvStatusOne.getText().toString();
				}
				
			}
			db.close();
			return statusname;
		}
	
	/**
	 * Shows the systems at LocationID, headed by the location's address. Picking one creates open
	 * reports for all its equipment and lists them. Back and the reset button return to location
	 * selection, and the add button opens the system editor with ADD_SYSTEM_REQUEST_CODE.
	 */
	public void selectSystemID() {
		isShowSystem = true;
		final ArrayList<String> systemName = new ArrayList<String>();
		final ArrayList<String> systemIds = new ArrayList<String>();
		SQLiteDatabase db = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
		String sql = "SELECT LocationID,Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE LocationID = ? ";
		Cursor cur = db.rawQuery(sql, new String[]{String.valueOf(LocationID)});
		String address = "";
		int countLocation=cur.getCount();
		if (countLocation != 0){
			if(cur.moveToFirst()){
				String Street1 = cur.getString(cur.getColumnIndex("Street1"));
				String Street2 = cur.getString(cur.getColumnIndex("Street2"));
				String city = cur.getString(cur.getColumnIndex("City"));
				String state = cur.getString(cur.getColumnIndex("State"));
				String zip = cur.getString(cur.getColumnIndex("Zip"));
				// A blank or null Street2 is left out, e.g. "1 Main St", "", "Springfield", "IL",
				// "62701" gives "1 Main St, Springfield, IL 62701".
				if(Street2!=null){
					String CheckStreet2Value = Street2.trim();
					if(CheckStreet2Value.equals("")){address=Street1+", "+city+", "+state+" "+zip;
					}else{address=Street1+", "+CheckStreet2Value+", "+city+", "+state+" "+zip;}
				}else{address=Street1+", "+city+", "+state+" "+zip;}
				address = address.trim();
				// Trailing separators from empty parts are removed. For example, an empty state
				// and zip leave "1 Main St, Springfield," after trim, which becomes "1 Main St,
				// Springfield".
				address=method(address);
			}
		}
		String sql1 = "SELECT SystemID, SystemName FROM hvac_diag_system WHERE LocationID = ?  ORDER BY SystemName";
		Cursor cur1 = db.rawQuery(sql1, new String[]{String.valueOf(LocationID)});
		if (cur1.getCount() != 0) {
			boolean next;
			cur1.moveToFirst();
			do {
				String id = cur1.getString(cur1.getColumnIndex("SystemID"));
				String name = cur1.getString(cur1.getColumnIndex("SystemName"));
				systemIds.add(id);
				systemName.add(name);
				next = cur1.moveToNext();
			} while (next);
		}
		db.close();
		// Back from the system list goes back to the location list.
		final Dialog dialog = new Dialog(DiagAnalysisAndSummary.this) {
			@Override
			public void onBackPressed() {
				super.onBackPressed();
				isShowSystem = false;
				selectLocation(CustomerID);
			}
		};
		dialog.setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.copyFrom(dialog.getWindow().getAttributes());

		int dialogWidth=getResources().getDimensionPixelSize(R.dimen._500dp);
		int dialogHeight=getResources().getDimensionPixelSize(R.dimen._450dp);

		layoutParams.width = dialogWidth;
		layoutParams.height = dialogHeight;
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.border_button);
		layoutParams.dimAmount = 0.8f;
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_select);
		TextView textView = (TextView) dialog.findViewById(android.R.id.text1);
		textView.setText("Location : "+address);
		textView.setVisibility(View.VISIBLE);
		textView.setTypeface(null, Typeface.BOLD);
		TextView title = (TextView)dialog.findViewById(R.id.titleDialog);
		title.setText("Select System");
		ListView listView = (ListView) dialog.findViewById(R.id.listView1);
		listView.setAdapter(new ArrayAdapter<String>(DiagAnalysisAndSummary.this,R.layout.dialog_customer_tv, systemName));
		reset = (Button) dialog.findViewById(R.id.reset);
		reset.setVisibility(View.VISIBLE);
		reset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				selectLocation(CustomerID);
				
			}
		});
		Button btnadd = (Button) dialog.findViewById(R.id.btnAdd);
		btnadd.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {

				Intent intent = new Intent(getApplicationContext(),
						DiagSystemEquipmentComponentDeatails.class);
				intent.putExtra("isReport", 1);
				intent.putExtra("CustomerID", CustomerID);
				isShowSystem = false;
				dialog.dismiss();
				// ADD_SYSTEM_REQUEST_CODE marks the return from adding a new system.
				startActivityForResult(intent, ADD_SYSTEM_REQUEST_CODE);

			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				// List positions match systemIds and systemName, both filled in the same cursor
				// order.
				String systemID = systemIds.get(i);
				SystemName = systemName.get(i);
				tvSystemName.setText(systemName.get(i));
				SystemID=systemID;
				dialog.dismiss();
				isShowSystem = false;
				
				// After the new reports are inserted, the map is re-read from the database. This
				// also picks up older open reports of this customer and location, and fills
				// ReportDetails so that selecting any of them sets mSave.
				createTempReports(SystemID,CustomerID);
				setViewTempReport(SystemID,CustomerID,getTempReports(CustomerID)); 
				hideOrShowSaveNotesAndCapture(0);
				
			}
		});
		// The activity's onBackPressed dismisses whichever dialog is stored here.
		dialogs = dialog;
		dialog.show();
		dialog.getWindow().setAttributes(layoutParams);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
	
								
	/**
	 * Rebuilds the equipment table for a system, keeping header row 0, and gives every listed
	 * equipment an open report, either reused from ReportIDs or newly created. Each row's Bundle
	 * tag carries position, EquipmentID, EQTypeID, EQTypeName and ReportID, and table child i+1
	 * holds position i.
	 */
	public void listEquipments(String SystemID) {
		TableRow rowHeader = (TableRow) tableEquipment.getChildAt(0);
		tableEquipment.removeAllViews();
		SQLiteDatabase db = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
		 String sql="";
		 String[] args;
		 // Edit mode shows only the edited equipment and hides adding and save-all. In any other
		 // case the edit state is cleared, so later listings show every equipment.
		 if(isFromEdit && CustomerID.equals(isEditedCustomerID)){
			 sql ="SELECT tbl1.EquipmentID, tbl1.EQTypeID, tbl2.EQTypeName FROM hvac_diag_equipment AS tbl1 INNER JOIN " +
					 "hvac_diag_equipment_type AS tbl2 ON tbl1.EQTypeID = tbl2.EQTypeID WHERE tbl1.SystemID = ?" +
					 " AND tbl1.CustomerID = ? AND tbl1.EquipmentID= ? ORDER BY tbl2.EQTypeName";
			 args = new String[]{String.valueOf(SystemID), String.valueOf(CustomerID), String.valueOf(isEditedEquipmentID)};
			 btnAddEquipment.setVisibility(View.GONE);
			 btnSaveall.setVisibility(View.GONE);
		}else{
			 isFromEdit = false;
			 isEditedEquipmentID ="";
				 sql ="SELECT tbl1.EquipmentID, tbl1.EQTypeID, tbl2.EQTypeName FROM hvac_diag_equipment AS tbl1 INNER JOIN " +
					 "hvac_diag_equipment_type AS tbl2 ON tbl1.EQTypeID = tbl2.EQTypeID WHERE tbl1.SystemID = ?" +
					 " AND tbl1.CustomerID = ? ORDER BY tbl2.EQTypeName";
			 args = new String[]{String.valueOf(SystemID), String.valueOf(CustomerID)};
			 btnAddEquipment.setVisibility(View.VISIBLE);
		}
		Cursor cur = db.rawQuery(sql, args);
		 
		tableEquipment.addView(rowHeader);
		if (cur.moveToFirst()) {
			do {
				String ID = cur.getString(cur.getColumnIndex("EquipmentID"));
				String Name = cur.getString(cur.getColumnIndex("EQTypeName"));
				int TypeID = cur.getInt(cur.getColumnIndex("EQTypeID"));
				
				// Reuse the equipment's temporary report or create one.
				String ReportID = "";
				if(!ReportIDs.containsKey(ID)){
					
					// The new report goes into the map, so a later listing in the same session
					// reuses it.
					ReportID = createTempReport(ID, Name, TypeID);
					ReportIDs.put(ID, ReportID);
				}else{
					
					ReportID = ReportIDs.get(ID);
				}
				// The row's position equals its cursor index; selectEquipmentAt adds 1 to reach
				// the table child because of the header row.
				int pos = cur.getPosition();
				
				Bundle bundle = new Bundle();
				bundle.putInt("EquipmentPos", pos);
				bundle.putString("EquipmentID", ID);
				bundle.putInt("EQTypeID", TypeID);
				bundle.putString("EQTypeName", Name);
				bundle.putString("ReportID", ReportID);
				
				
				TableRow row = new TableRow(this);
				row.setTag(bundle);
				row.setId(pos);
				row.setGravity(Gravity.CENTER_VERTICAL);
				row.setBackgroundResource(R.drawable.border_costbenefit);
				int minHeight = getResources().getDimensionPixelSize(R.dimen._50dp);
				
				row.setMinimumHeight(minHeight);
				row.setClickable(true);
				row.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				row.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						// The position read back from the tag goes to selectEquipmentAt, which
						// adds 1 to find this row.
						int pos = ((Bundle)((TableRow)v).getTag()).getInt("EquipmentPos", 0);
						selectEquipmentAt(pos);
					}
				});
				
				TextView TxtviewHeading = new TextView(this);
				TxtviewHeading.setId(cur.getInt(0) + 200);
				TxtviewHeading.setText(cur.getString(2));
				TxtviewHeading.setTextColor(Color.BLACK);
				TxtviewHeading.setGravity(Gravity.CENTER_VERTICAL);
				TxtviewHeading.setMaxLines(1);
				TxtviewHeading.setLayoutParams(new TableRow.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.MATCH_PARENT, 1));
				TxtviewHeading.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
				TxtviewHeading.getLayoutParams().height = LayoutParams.MATCH_PARENT;
				((TableRow.LayoutParams) TxtviewHeading.getLayoutParams()).weight = 1;
				((TableRow.LayoutParams) TxtviewHeading.getLayoutParams()).setMargins(10, 0, 0, 0);

				ImageView imageViewArrow = new ImageView(this);
				imageViewArrow.setId(cur.getInt(0) + 300);
				imageViewArrow.setImageResource(R.drawable.hvac_arrow);
				imageViewArrow.setLayoutParams(new TableRow.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
				imageViewArrow.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
				imageViewArrow.getLayoutParams().height = LayoutParams.MATCH_PARENT;
				((TableRow.LayoutParams) imageViewArrow.getLayoutParams())
						.setMargins(0, 0, 10, 0);
				row.addView(TxtviewHeading);
				row.addView(imageViewArrow);
				tableEquipment.addView(row);
				// In edit mode the edited equipment's position is stored, so onCreate or a later
				// reload selects it.
				if(isFromEdit){
					if(EquipmentID!=null && EquipmentID.equals(ID)){
					SharedPreferences.Editor editor = sharedPreferenceCustomer.edit();
					editor.putInt("EquipmentPos", pos);
	        		editor.commit();
					}
				}
			} while (cur.moveToNext());
		}
		db.close();
	}

	/**
	 * Rebuilds the component table for an equipment type and report. Each component must have a
	 * row in hvac_diag_report_equipment; a missing one is inserted with column One's status. The
	 * CompIDs then go to lisReport, which builds one grid row per component row in the same order.
	 */
	public void listComponents(int EQTypeID,String ReportID) {

		ArrayList<Integer> integers = new ArrayList<Integer>();
		SQLiteDatabase db = openOrCreateDatabase("hvac",SQLiteDatabase.OPEN_READWRITE, null);
		TableRow rowHeader = (TableRow) tableComponent.getChildAt(0);
		tableComponent.removeAllViews();
		// Components are sorted by name, and lisReport relies on this table's order, reading row
		// x+1 for the x-th grid row.
		String sql = "SELECT CompID, ComponentName, DiagnosticType, RepairID, ValueDescription" +
				" FROM hvac_diag_component WHERE EQTypeID = "+EQTypeID+" ORDER BY ComponentName";
		
		Cursor cur = db.rawQuery(sql, null);
		tableComponent.addView(rowHeader);
		if (cur.moveToFirst()) {
			do {
				final String SubReportID;
				
				int CompID = cur.getInt(cur.getColumnIndex("CompID"));
				
				String ComponentName = cur.getString(cur.getColumnIndex("ComponentName"));
				String DiagnosticType = cur.getString(cur.getColumnIndex("DiagnosticType"));
				String ValueDescription = cur.getString(cur.getColumnIndex("ValueDescription"));

				int RepairID = cur.getInt(cur.getColumnIndex("RepairID"));
				
				// An existing row's ID becomes SubReportID, the key every later status write uses.
				Cursor curReport = db.rawQuery("SELECT ID, ReportID, CompID FROM hvac_diag_report_equipment" +
						" WHERE ReportID = ? AND CompID = "+CompID, new String[]{String.valueOf(ReportID)});
				
				if(curReport.moveToFirst()){
					SubReportID = curReport.getString(curReport.getColumnIndex("ID"));
				}
				else{
					// No row yet for this component in the report: create one.
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);
					Calendar calendar = Calendar.getInstance();
					String CurrentTimeStamp = formatter.format(calendar.getTime());
					SubReportID = UUID.randomUUID().toString();
					
					ContentValues contentValues = new ContentValues();
					contentValues.put("ID", SubReportID);
					contentValues.put("ReportID", ReportID);
					contentValues.put("DeviceID", DeviceID);
					contentValues.put("CustomerID", CustomerID);
					contentValues.put("CompID", CompID);
					contentValues.put("ComponentName", ComponentName);
					contentValues.put("DiagnosticType", DiagnosticType);
					contentValues.put("ValueDescription", ValueDescription);
					contentValues.put("ValueDescriptionInput", "");
					// Rows created here start at column One's status, not at
					// defaultCheckedStatusName as in createTempReport(s).
					contentValues.put("StatusName", tvStatusOne.getText().toString());
					contentValues.put("WebSynchFlag", 0);
					contentValues.put("CreatedDate", CurrentTimeStamp);
					db.insert("hvac_diag_report_equipment", null, contentValues);
					contentValues.clear();
				}
				curReport.close();
				
				// Column 0 is CompID; lisReport only uses the size of this list.
				integers.add(cur.getInt(0));

				int pos = cur.getPosition();
				
				Bundle bundle = new Bundle();
				bundle.putInt("CompPos", pos);
				bundle.putInt("CompID", CompID);
				bundle.putString("ComponentName", ComponentName);
				bundle.putString("DiagnosticType", DiagnosticType);
				bundle.putString("ValueDescription", ValueDescription);
				bundle.putString("SubReportID", SubReportID);
				bundle.putInt("RepairID", RepairID);
				
				TableRow row = new TableRow(this);
				row.setId(pos);
				row.setTag(bundle);
				row.setGravity(Gravity.CENTER_VERTICAL);
				row.setBackgroundResource(R.drawable.border_costbenefit);
				int minHeight = getResources().getDimensionPixelSize(R.dimen._50dp);
				row.setMinimumHeight(minHeight);
				row.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

				TextView TxtviewHeading = new TextView(this);
				// Columns 1 and 2 of the query are ComponentName and DiagnosticType; the type is
				// kept as the tag.
				TxtviewHeading.setTag(cur.getString(2));
				TxtviewHeading.setId(pos + 200);
				TxtviewHeading.setText(cur.getString(1));
				TxtviewHeading.setTextColor(Color.BLACK);
				TxtviewHeading.setGravity(Gravity.CENTER_VERTICAL);
				TxtviewHeading.setMaxLines(1);
				TxtviewHeading.setLayoutParams(new TableRow.LayoutParams(
						LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT, 1));
				TxtviewHeading.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
				TxtviewHeading.getLayoutParams().height = LayoutParams.FILL_PARENT;
				((TableRow.LayoutParams) TxtviewHeading.getLayoutParams()).weight = 1;
				((TableRow.LayoutParams) TxtviewHeading.getLayoutParams()).setMargins(10, 0, 0, 0);
				
				ImageView ImageViewArrow = new ImageView(this);
				ImageViewArrow.setId(pos + 300);
				ImageViewArrow.setImageResource(R.drawable.hvac_arrow);
				ImageViewArrow.setLayoutParams(new TableRow.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
				ImageViewArrow.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
				ImageViewArrow.getLayoutParams().height = LayoutParams.FILL_PARENT;
				((TableRow.LayoutParams) ImageViewArrow.getLayoutParams())
						.setMargins(0, 0, 10, 0);
				row.addView(TxtviewHeading);
				row.addView(ImageViewArrow);
				tableComponent.addView(row);
			} while (cur.moveToNext());
		}
		cur.close();
		db.close();
		lisReport(integers,ReportID);

	}






	/**
	 * Rebuilds the status grid. For each component it inflates a four-column row, reads the stored
	 * StatusName and typed value, and shows icons only in the column whose header matches. Each
	 * column is then wired so a tap sets that status: detailed components open openDialog for a
	 * value, and simple ones are written at once.
	 */
	public void lisReport(ArrayList<Integer> al_reportID_category,String ReportID){
		SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		int ChildCount= al_reportID_category.size();
		// keep the header row, rebuild the rest
		TableRow hiddenTableRow = (TableRow) tableReport.getChildAt(0);
		tableReport.removeAllViews();
		tableReport.addView(hiddenTableRow);
		for(int x=0;x<ChildCount;x++){

			LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View row = inflater.inflate(R.layout.diag_report_row, null);
			RelativeLayout column0 = (RelativeLayout) row.findViewById(R.id.column0);
			RelativeLayout column1  = (RelativeLayout) row.findViewById(R.id.column1);
			RelativeLayout column2 = (RelativeLayout) row.findViewById(R.id.column2);
			RelativeLayout column3 = (RelativeLayout) row.findViewById(R.id.column3);

			// Relies on tableComponent already holding the same components in the same order, with
			// its header at index 0.
			TableRow child = (TableRow) tableComponent.getChildAt(x+1);

			final Bundle mBundle = (Bundle) child.getTag();


			String cSubReportID = mBundle.getString("SubReportID");
			// A missing SubReportID becomes "", which matches no row, so the component is shown
			// under column Zero.
			if(cSubReportID==null){
				cSubReportID="";
			}
			final int RepairID=mBundle.getInt("RepairID",-1);




			Cursor c = db.rawQuery("SELECT ID, ReportID, CompID, DiagnosticType, StatusName, ValueDescriptionInput,ValueDescription  FROM hvac_diag_report_equipment " +
					"WHERE ReportID = ? AND ID = ?", new String[]{String.valueOf(ReportID), cSubReportID});
			String sValue="",ValueDescription = "";
			boolean DetailDiagnostic = false;
			if (c.moveToFirst()){
				Log.i("tvStatusZero111",tvStatusZero.getText().toString());
				{
					// A component counts as detailed only when its type is not "Simple" and the
					// dealer's type has its lowest bit set. For example, a "Detailed" component is
					// detailed with dealer type 1 but not with dealer type 0.
					DetailDiagnostic = !c.getString(c.getColumnIndex("DiagnosticType")).equals("Simple");
					DetailDiagnostic = DetailDiagnostic & ((DealerDiagnosticType & 1)==1);
				}
				ValueDescription = c.getString(c.getColumnIndex("ValueDescription"));
				sValue = c.getString(c.getColumnIndex("StatusName"));
				ValueDescriptionInput = c.getString(c.getColumnIndex("ValueDescriptionInput"));
			}else{
				sValue = tvStatusZero.getText().toString();
			}
			c.close();

			Log.i("tvStatusZero",tvStatusZero.getText().toString());

			Log.i("StatusName","sss"+sValue);

			// Headers are compared by text, so a status renamed in hvac_diag_status leaves older
			// stored rows matching no column.
			if(sValue.equals(tvStatusZero.getText().toString())){

				ImageView ivcolumn1v = (ImageView) row.findViewById(R.id.ivcolumn1View);
				ImageView ivcolumn1s = (ImageView) row.findViewById(R.id.ivcolumn1Success);
				ivcolumn1v.setVisibility(View.GONE);
				ivcolumn1s.setVisibility(View.GONE);

				ImageView ivcolumn2v = (ImageView) row.findViewById(R.id.ivcolumn2View);
				ImageView ivcolumn2s = (ImageView) row.findViewById(R.id.ivcolumn2Success);
				ivcolumn2v.setVisibility(View.GONE);
				ivcolumn2s.setVisibility(View.GONE);

				ImageView ivcolumn3v = (ImageView) row.findViewById(R.id.ivcolumn3View);
				ImageView ivcolumn3s = (ImageView) row.findViewById(R.id.ivcolumn3Success);
				ivcolumn3v.setVisibility(View.GONE);
				ivcolumn3s.setVisibility(View.GONE);

				ImageView RepairView = (ImageView) column0.findViewById(R.id.ivcolumn0View);

				// Hides the repair icon unless an active, displayed repair exists for this
				// component.
				isRepair(RepairID, RepairView);
				RepairView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// With RepairID 0 the tap does nothing.
						if(RepairID!=0)
						{
							goRepairView(RepairID);
						}
					}
				});


				// Detailed components show the typed value followed by its unit text from
				// ValueDescription, e.g. "120" and "PSI" give "120 PSI". Simple components drop
				// the column's third child from the inflated row.
				if(DetailDiagnostic==true){
					TextView tv = (TextView) column0.findViewById(R.id.tvcolumn0PSI);
					if(!ValueDescriptionInput.equals("")){
						tv.setText(ValueDescriptionInput + " " + ValueDescription );
					}


				}else if(DetailDiagnostic==false){
					column0.removeViewAt(2);
				}
			}
			else if(sValue.equals(tvStatusOne.getText())){
				ImageView ivcolumn0v = (ImageView) row.findViewById(R.id.ivcolumn0View);
				ImageView ivcolumn0s = (ImageView) row.findViewById(R.id.ivcolumn0Success);
				ivcolumn0v.setVisibility(View.GONE);
				ivcolumn0s.setVisibility(View.GONE);

				ImageView ivcolumn2v = (ImageView) row.findViewById(R.id.ivcolumn2View);
				ImageView ivcolumn2s = (ImageView) row.findViewById(R.id.ivcolumn2Success);
				ivcolumn2v.setVisibility(View.GONE);
				ivcolumn2s.setVisibility(View.GONE);

				ImageView ivcolumn3v = (ImageView) row.findViewById(R.id.ivcolumn3View);
				ImageView ivcolumn3s = (ImageView) row.findViewById(R.id.ivcolumn3Success);
				ivcolumn3v.setVisibility(View.GONE);
				ivcolumn3s.setVisibility(View.GONE);

				ImageView RepairView = (ImageView) column1.findViewById(R.id.ivcolumn1View);
				isRepair(RepairID, RepairView);

				RepairView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if(RepairID!=0)
						{
							goRepairView(RepairID);
						}
					}
				});


				if(DetailDiagnostic==true){
					TextView tv = (TextView) column1.findViewById(R.id.tvcolumn1PSI);
					if(!ValueDescriptionInput.equals("")){
						tv.setText(ValueDescriptionInput + " " + ValueDescription );
					}

				}else if(DetailDiagnostic==false){
					column1.removeViewAt(2);
				}
			}
			else if(sValue.equals(tvStatusTwo.getText())){

				ImageView ivcolumn0v = (ImageView) row.findViewById(R.id.ivcolumn0View);
				ImageView ivcolumn0s = (ImageView) row.findViewById(R.id.ivcolumn0Success);
				ivcolumn0v.setVisibility(View.GONE);
				ivcolumn0s.setVisibility(View.GONE);

				ImageView ivcolumn1v = (ImageView) row.findViewById(R.id.ivcolumn1View);
				ImageView ivcolumn1s = (ImageView) row.findViewById(R.id.ivcolumn1Success);
				ivcolumn1v.setVisibility(View.GONE);
				ivcolumn1s.setVisibility(View.GONE);

				ImageView ivcolumn3v = (ImageView) row.findViewById(R.id.ivcolumn3View);
				ImageView ivcolumn3s = (ImageView) row.findViewById(R.id.ivcolumn3Success);
				ivcolumn3v.setVisibility(View.GONE);
				ivcolumn3s.setVisibility(View.GONE);

				ImageView RepairView = (ImageView) column2.findViewById(R.id.ivcolumn2View);

				isRepair(RepairID, RepairView);

				RepairView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if(RepairID!=0)
						{
							goRepairView(RepairID);
						}
					}
				});


				if(DetailDiagnostic==true){
					TextView tv = (TextView) column2.findViewById(R.id.tvcolumn2PSI);
					if(!ValueDescriptionInput.equals("")){
						tv.setText(ValueDescriptionInput + " " + ValueDescription );
					}

				}else if(DetailDiagnostic==false){
					column2.removeViewAt(2);
				}
			}
			else if(sValue.equals(tvStatusThree.getText())){

				ImageView ivcolumn0v = (ImageView) row.findViewById(R.id.ivcolumn0View);
				ImageView ivcolumn0s = (ImageView) row.findViewById(R.id.ivcolumn0Success);
				ivcolumn0v.setVisibility(View.GONE);
				ivcolumn0s.setVisibility(View.GONE);

				ImageView ivcolumn1v = (ImageView) row.findViewById(R.id.ivcolumn1View);
				ImageView ivcolumn1s = (ImageView) row.findViewById(R.id.ivcolumn1Success);
				ivcolumn1v.setVisibility(View.GONE);
				ivcolumn1s.setVisibility(View.GONE);

				ImageView ivcolumn2v = (ImageView) row.findViewById(R.id.ivcolumn2View);
				ImageView ivcolumn2s = (ImageView) row.findViewById(R.id.ivcolumn2Success);
				ivcolumn2v.setVisibility(View.GONE);
				ivcolumn2s.setVisibility(View.GONE);

				ImageView RepairView = (ImageView) column3.findViewById(R.id.ivcolumn3View);

				isRepair(RepairID, RepairView);

				RepairView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if(RepairID!=0)
						{
							goRepairView(RepairID);
						}
					}
				});

				if(DetailDiagnostic==true){
					TextView tv = (TextView) column3.findViewById(R.id.tvcolumn3PSI);
					if(!ValueDescriptionInput.equals("")){
						tv.setText(ValueDescriptionInput + " " + ValueDescription );
					}

				}else if(DetailDiagnostic==false){
					column3.removeViewAt(2);
				}
			}
			else{

				// A status matching none of the headers empties columns Zero, Two and Three and
				// leaves column One as inflated.
				column0.removeAllViews();
				column2.removeAllViews();
				column3.removeAllViews();
			}


			// Each column tap records that column's header as the new status and marks the
			// diagnostic unsaved. The four listeners differ only in the column whose header and
			// icons they use.
			column0.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					mSave=true;
					mStatus = tvStatusZero.getText().toString();
					currentComponentPos = mBundle.getInt("CompPos", 0);
					currentComponentID = mBundle.getInt("CompID", 0);

					String ComponentName = mBundle.getString("ComponentName");
					String DiagnosticType =  mBundle.getString("DiagnosticType") == null ? "Simple" :  mBundle.getString("DiagnosticType");
					boolean DetailDiagnostic2 = !DiagnosticType.equals("Simple");
					String SubReportID =  mBundle.getString("SubReportID") == null ? "" :  mBundle.getString("SubReportID");


					String ValueDescription1 = mBundle.getString("ValueDescription");

					// Same rule as when the row was built: detailed components open the value
					// dialog, which does the write on Done.
					DetailDiagnostic2 = DetailDiagnostic2 & ((DealerDiagnosticType & 1)==1);
					if(DetailDiagnostic2==true){
						Log.i("DiagnosticType","DETAIL_DIAGNOSTIC");

						openDialog(mBundle,row);

					}else if(DetailDiagnostic2==false){

						Log.i("DiagnosticType","SIMPLE_DIAGNOSTIC");
						ImageView ivcolumn1v = (ImageView) row.findViewById(R.id.ivcolumn1View);
						ImageView ivcolumn1s = (ImageView) row.findViewById(R.id.ivcolumn1Success);
						ivcolumn1v.setVisibility(View.GONE);
						ivcolumn1s.setVisibility(View.GONE);

						ImageView ivcolumn2v = (ImageView) row.findViewById(R.id.ivcolumn2View);
						ImageView ivcolumn2s = (ImageView) row.findViewById(R.id.ivcolumn2Success);
						ivcolumn2v.setVisibility(View.GONE);
						ivcolumn2s.setVisibility(View.GONE);

						ImageView ivcolumn3v = (ImageView) row.findViewById(R.id.ivcolumn3View);
						ImageView ivcolumn3s = (ImageView) row.findViewById(R.id.ivcolumn3Success);
						ivcolumn3v.setVisibility(View.GONE);
						ivcolumn3s.setVisibility(View.GONE);


						// In simple mode only this column's icons are shown, the repair link is
						// re-checked, and the status is stored.
						ImageView ivcolumn0v = (ImageView) row.findViewById(R.id.ivcolumn0View);
						ImageView ivcolumn0s = (ImageView) row.findViewById(R.id.ivcolumn0Success);
						ivcolumn0v.setVisibility(View.VISIBLE);
						ivcolumn0s.setVisibility(View.VISIBLE);



						Bundle bd = new Bundle();
						bd.putString("Status", mStatus);
						bd.putInt("StatusPos", StatusPos);

						Integer RepairID = mBundle.getInt("RepairID", 0);

						isRepair(RepairID, ivcolumn0v);
						ivcolumn0v.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								goRepairView(RepairID);

							}
						});



						if(DetailDiagnostic2==true){
							TextView tv = (TextView) row.findViewById(R.id.tvcolumn0PSI);
							if(!ValueDescriptionInput.equals("")){
								tv.setText(ValueDescriptionInput + " " + ValueDescription1 );
							}
						}

						// Writes the status, the current ValueDescriptionInput field and a cleared
						// WebSynchFlag to the component row, and clears WebSynchFlag on the
						// selected report.
						SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
						ContentValues cv1 = new ContentValues();
						cv1.put("ValueDescriptionInput", ValueDescriptionInput);
						cv1.put("StatusName", mStatus);
						cv1.put("WebSynchFlag", 0);
						db.update("hvac_diag_report_equipment", cv1, "ID = ?", new String[]{SubReportID});

						ContentValues cv2 = new ContentValues();
						cv2.put("WebSynchFlag", 0);
						db.update("hvac_diag_report", cv2, "ReportID = ?", new String[]{String.valueOf(cReportID)});
						db.close();
					}
				}
			});


			// Column One tap, with the same steps as column Zero but using column One's header and
			// icons.
			column1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mSave=true;
					mStatus = tvStatusOne.getText().toString();
					currentComponentPos = mBundle.getInt("CompPos", 0);
					currentComponentID = mBundle.getInt("CompID", 0);

					String ComponentName = mBundle.getString("ComponentName");
					String DiagnosticType =  mBundle.getString("DiagnosticType") == null ? "Simple" :  mBundle.getString("DiagnosticType");
					boolean DetailDiagnostic2 = !DiagnosticType.equals("Simple");
					String SubReportID =  mBundle.getString("SubReportID") == null ? "" :  mBundle.getString("SubReportID");


					String ValueDescription1 = mBundle.getString("ValueDescription");


					DetailDiagnostic2 = DetailDiagnostic2 & ((DealerDiagnosticType & 1)==1);
					if(DetailDiagnostic2==true){

						Log.i("DiagnosticType","DETAIL_DIAGNOSTIC");

						openDialog(mBundle,row);

					}else if(DetailDiagnostic2==false){

						ImageView ivcolumn0v = (ImageView) row.findViewById(R.id.ivcolumn0View);
						ImageView ivcolumn0s = (ImageView) row.findViewById(R.id.ivcolumn0Success);
						ivcolumn0v.setVisibility(View.GONE);
						ivcolumn0s.setVisibility(View.GONE);

						ImageView ivcolumn2v = (ImageView) row.findViewById(R.id.ivcolumn2View);
						ImageView ivcolumn2s = (ImageView) row.findViewById(R.id.ivcolumn2Success);
						ivcolumn2v.setVisibility(View.GONE);
						ivcolumn2s.setVisibility(View.GONE);

						ImageView ivcolumn3v = (ImageView) row.findViewById(R.id.ivcolumn3View);
						ImageView ivcolumn3s = (ImageView) row.findViewById(R.id.ivcolumn3Success);
						ivcolumn3v.setVisibility(View.GONE);
						ivcolumn3s.setVisibility(View.GONE);

						ImageView ivcolumn1v = (ImageView) row.findViewById(R.id.ivcolumn1View);
						ImageView ivcolumn1s = (ImageView) row.findViewById(R.id.ivcolumn1Success);
						ivcolumn1v.setVisibility(View.VISIBLE);
						ivcolumn1s.setVisibility(View.VISIBLE);

						Bundle bd = new Bundle();
						bd.putString("Status", mStatus);
						bd.putInt("StatusPos", StatusPos);

						Integer RepairID = mBundle.getInt("RepairID", 0);

						isRepair(RepairID, ivcolumn1v);
						ivcolumn1v.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								goRepairView(RepairID);

							}
						});


						if(DetailDiagnostic2==true){
							TextView tv = (TextView) row.findViewById(R.id.tvcolumn1PSI);
							if(!ValueDescriptionInput.equals("")){
								tv.setText(ValueDescriptionInput + " " + ValueDescription1 );
							}
						}

						SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

						ContentValues cv1 = new ContentValues();
						cv1.put("ValueDescriptionInput", ValueDescriptionInput);
						cv1.put("StatusName", mStatus);
						cv1.put("WebSynchFlag", 0);
						db.update("hvac_diag_report_equipment", cv1, "ID = ?", new String[]{SubReportID});

						ContentValues cv2 = new ContentValues();
						cv2.put("WebSynchFlag", 0);
						db.update("hvac_diag_report", cv2, "ReportID = ?", new String[]{String.valueOf(cReportID)});
						db.close();

					}
				}
			});
			// Column Two tap, with the same steps using column Two's header and icons.
			column2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mSave=true;
					mStatus = tvStatusTwo.getText().toString();
					currentComponentPos = mBundle.getInt("CompPos", 0);
					currentComponentID = mBundle.getInt("CompID", 0);

					String ComponentName = mBundle.getString("ComponentName");
					String DiagnosticType =  mBundle.getString("DiagnosticType") == null ? "Simple" :  mBundle.getString("DiagnosticType");
					boolean DetailDiagnostic2 = !DiagnosticType.equals("Simple");
					String SubReportID =  mBundle.getString("SubReportID") == null ? "" :  mBundle.getString("SubReportID");


					String ValueDescription1 = mBundle.getString("ValueDescription");


					DetailDiagnostic2 = DetailDiagnostic2 & ((DealerDiagnosticType & 1)==1);
					if(DetailDiagnostic2==true){

						Log.i("DiagnosticType","DETAIL_DIAGNOSTIC");

						openDialog(mBundle,row);

					}else if(DetailDiagnostic2==false){

						ImageView ivcolumn0v = (ImageView) row.findViewById(R.id.ivcolumn0View);
						ImageView ivcolumn0s = (ImageView) row.findViewById(R.id.ivcolumn0Success);
						ivcolumn0v.setVisibility(View.GONE);
						ivcolumn0s.setVisibility(View.GONE);

						ImageView ivcolumn1v = (ImageView) row.findViewById(R.id.ivcolumn1View);
						ImageView ivcolumn1s = (ImageView) row.findViewById(R.id.ivcolumn1Success);
						ivcolumn1v.setVisibility(View.GONE);
						ivcolumn1s.setVisibility(View.GONE);

						ImageView ivcolumn3v = (ImageView) row.findViewById(R.id.ivcolumn3View);
						ImageView ivcolumn3s = (ImageView) row.findViewById(R.id.ivcolumn3Success);
						ivcolumn3v.setVisibility(View.GONE);
						ivcolumn3s.setVisibility(View.GONE);

						ImageView ivcolumn2v = (ImageView) row.findViewById(R.id.ivcolumn2View);
						ImageView ivcolumn2s = (ImageView) row.findViewById(R.id.ivcolumn2Success);
						ivcolumn2v.setVisibility(View.VISIBLE);
						ivcolumn2s.setVisibility(View.VISIBLE);

						Bundle bd = new Bundle();
						bd.putString("Status", mStatus);
						bd.putInt("StatusPos", StatusPos);


						Integer RepairID = mBundle.getInt("RepairID", 0);

						isRepair(RepairID, ivcolumn2v);
						ivcolumn2v.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								goRepairView(RepairID);

							}
						});


						if(DetailDiagnostic2==true){
							TextView tv = (TextView) row.findViewById(R.id.tvcolumn2PSI);
							if(!ValueDescriptionInput.equals("")){
								tv.setText(ValueDescriptionInput + " " + ValueDescription1 );
							}
						}

						SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

						ContentValues cv1 = new ContentValues();
						cv1.put("ValueDescriptionInput", ValueDescriptionInput);
						cv1.put("StatusName", mStatus);
						cv1.put("WebSynchFlag", 0);
						db.update("hvac_diag_report_equipment", cv1, "ID = ?", new String[]{SubReportID});

						ContentValues cv2 = new ContentValues();
						cv2.put("WebSynchFlag", 0);
						db.update("hvac_diag_report", cv2, "ReportID = ?", new String[]{String.valueOf(cReportID)});
						db.close();
					}
				}
			});
			// Column Three tap, with the same steps using column Three's header and icons.
			column3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					mSave=true;
					mStatus = tvStatusThree.getText().toString();
					currentComponentPos = mBundle.getInt("CompPos", 0);
					currentComponentID = mBundle.getInt("CompID", 0);

					String ComponentName = mBundle.getString("ComponentName");
					String DiagnosticType =  mBundle.getString("DiagnosticType") == null ? "Simple" :  mBundle.getString("DiagnosticType");
					boolean DetailDiagnostic2 = !DiagnosticType.equals("Simple");
					String SubReportID =  mBundle.getString("SubReportID") == null ? "" :  mBundle.getString("SubReportID");


					String ValueDescription1 = mBundle.getString("ValueDescription");


					DetailDiagnostic2 = DetailDiagnostic2 & ((DealerDiagnosticType & 1)==1);
					if(DetailDiagnostic2==true){

						Log.i("DiagnosticType","DETAIL_DIAGNOSTIC");

						openDialog(mBundle,row);


					}else if(DetailDiagnostic2==false){

						ImageView ivcolumn0v = (ImageView) row.findViewById(R.id.ivcolumn0View);
						ImageView ivcolumn0s = (ImageView) row.findViewById(R.id.ivcolumn0Success);
						ivcolumn0v.setVisibility(View.GONE);
						ivcolumn0s.setVisibility(View.GONE);

						ImageView ivcolumn1v = (ImageView) row.findViewById(R.id.ivcolumn1View);
						ImageView ivcolumn1s = (ImageView) row.findViewById(R.id.ivcolumn1Success);
						ivcolumn1v.setVisibility(View.GONE);
						ivcolumn1s.setVisibility(View.GONE);

						ImageView ivcolumn2v = (ImageView) row.findViewById(R.id.ivcolumn2View);
						ImageView ivcolumn2s = (ImageView) row.findViewById(R.id.ivcolumn2Success);
						ivcolumn2v.setVisibility(View.GONE);
						ivcolumn2s.setVisibility(View.GONE);

						ImageView ivcolumn3v = (ImageView) row.findViewById(R.id.ivcolumn3View);
						ImageView ivcolumn3s = (ImageView) row.findViewById(R.id.ivcolumn3Success);
						ivcolumn3v.setVisibility(View.VISIBLE);
						ivcolumn3s.setVisibility(View.VISIBLE);

						Bundle bd = new Bundle();
						bd.putString("Status", mStatus);
						bd.putInt("StatusPos", StatusPos);

						Integer RepairID = mBundle.getInt("RepairID", 0);

						isRepair(RepairID, ivcolumn3v);
						ivcolumn3v.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								goRepairView(RepairID);

							}
						});

						if(DetailDiagnostic2==true){
							TextView tv = (TextView) row.findViewById(R.id.tvcolumn3PSI);
							if(!ValueDescriptionInput.equals("")){
								tv.setText(ValueDescriptionInput + " " + ValueDescription1 );
							}
						}

						SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

						ContentValues cv1 = new ContentValues();
						cv1.put("ValueDescriptionInput", ValueDescriptionInput);
						cv1.put("StatusName", mStatus);
						cv1.put("WebSynchFlag", 0);
						db.update("hvac_diag_report_equipment", cv1, "ID = ?", new String[]{SubReportID});

						ContentValues cv2 = new ContentValues();
						cv2.put("WebSynchFlag", 0);
						db.update("hvac_diag_report", cv2, "ReportID = ?", new String[]{String.valueOf(cReportID)});
						db.close();
					}
				}
			});



			// The inflated row is wrapped in a TableRow before being added under the grid header.
			TableRow tr2 = new TableRow(DiagAnalysisAndSummary.this);
			tr2.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
			tr2.addView(row);
			tableReport.addView(tr2);

		}
		db.close();
	}
	
	// Hides the repair link when the repair is not active or not shown for this dealer
	private void isRepair(final int RepairID, ImageView repaireView){
		SQLiteDatabase db;
		db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		 Cursor cur = db.rawQuery("SELECT ID FROM repair WHERE Active = 1 and DealerSpecific_isDisplay = 1 and ID=" + RepairID, null);
		 // No matching row hides the icon, which covers RepairID 0 unless a repair has that ID; a
		 // match leaves the icon's visibility unchanged.
		 if(cur.getCount() ==0) {
			 repaireView.setVisibility(View.GONE);
		 }
		cur.close();
		db.close();
}
	 
	 /**
	  * Opens the value dialog for a detailed component and shows the stored input with its unit
	  * text. On Done it shows only the column of mStatus, with the value and repair link. It then
	  * stores status and value on the component row and clears WebSynchFlag on that row and on the
	  * selected report.
	  */
	 private void openDialog( final Bundle bundle, final View view) {
			
		 currentComponentPos=bundle.getInt("CompPos", 0);
		 currentComponentID=bundle.getInt("CompID", 0);
			
			String ComponentName = bundle.getString("ComponentName");
			if(ComponentName == null)
				ComponentName="";
			String DiagType =bundle.getString("DiagnosticType");
			if(DiagType == null)
				DiagType ="Simple";
			// Value input is used only when both the component and the dealer use detailed diagnostics
			final int DiagnosticType = (DiagType.equals("Simple") ?0:1) & DealerDiagnosticType;
			final String SubReportID =bundle.getString("SubReportID")!=null?bundle.getString("SubReportID"):"";
			final String ValueDescription = bundle.getString("ValueDescription");
			
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			dialog.setContentView(R.layout.diag_detail_component_status_dialog);
			etValueDescription = (EditText) dialog.findViewById(R.id.etValueDescription);
			tvValueDescription = (TextView) dialog.findViewById(R.id.tvValueDescription);
			
			
			TextView tvStatus = (TextView) dialog.findViewById(R.id.tvStatus);
			tvStatus.setText(ComponentName);
			btnDone = (Button) dialog.findViewById(R.id.btnDone);
			
			SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
			
			Cursor cur = db.rawQuery("SELECT ValueDescriptionInput, StatusName,ValueDescription FROM hvac_diag_report_equipment" 
								+ " WHERE ID = ?", new String[]{SubReportID});
			if(cur.moveToFirst()) {
				// The field is refreshed from the database, so the dialog starts with the last
				// saved input.
				ValueDescriptionInput = cur.getString(cur.getColumnIndex("ValueDescriptionInput"));
				
			}
			cur.close();
		
			
			tvValueDescription.setText(ValueDescription);
			etValueDescription.setText(ValueDescriptionInput);
			
			btnDone.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle strValue = new Bundle();
					strValue.putString("Status", mStatus);
					strValue.putInt("StatusPos",StatusPos);
					// This local shadows the field, so Done leaves the shared
					// ValueDescriptionInput unchanged.
					String ValueDescriptionInput ="";
					// DiagnosticType is 1 only when both flags are set (1 & 1). Otherwise the
					// stored value becomes "", clearing any earlier input.
					if(DiagnosticType==1){
						ValueDescriptionInput = etValueDescription.getText().toString();
					}
					Log.i("mStatus", mStatus);
				
					// Show only the column of the chosen status
					if(mStatus.equals(tvStatusZero.getText().toString())){
						
						 ImageView ivcolumn1View=(ImageView)view.findViewById(R.id.ivcolumn1View);
						 ImageView ivcolumn1Success=(ImageView)view.findViewById(R.id.ivcolumn1Success);
						 TextView tvcolumn1PSI=(TextView)view.findViewById(R.id.tvcolumn1PSI);
						 ivcolumn1View.setVisibility(View.GONE);
						 ivcolumn1Success.setVisibility(View.GONE);
						 tvcolumn1PSI.setVisibility(View.GONE);
						 
						 ImageView ivcolumn2View=(ImageView)view.findViewById(R.id.ivcolumn2View);
						 ImageView ivcolumn2Success=(ImageView)view.findViewById(R.id.ivcolumn2Success);
						 TextView tvcolumn2PSI=(TextView)view.findViewById(R.id.tvcolumn2PSI);
						 ivcolumn2View.setVisibility(View.GONE);
						 ivcolumn2Success.setVisibility(View.GONE);
						 tvcolumn2PSI.setVisibility(View.GONE);
						 
						 ImageView ivcolumn3View=(ImageView)view.findViewById(R.id.ivcolumn3View);
						 ImageView ivcolumn3Success=(ImageView)view.findViewById(R.id.ivcolumn3Success);
						  TextView tvcolumn3PSI=(TextView)view.findViewById(R.id.tvcolumn3PSI);
						 ivcolumn3View.setVisibility(View.GONE);
						 ivcolumn3Success.setVisibility(View.GONE);
						 tvcolumn3PSI.setVisibility(View.GONE);
						 
							 ImageView ivcolumn0View=(ImageView)view.findViewById(R.id.ivcolumn0View);
							 ImageView ivcolumn0Success=(ImageView)view.findViewById(R.id.ivcolumn0Success);
							 TextView tvcolumn0PSI=(TextView)view.findViewById(R.id.tvcolumn0PSI);
							 ivcolumn0View.setVisibility(View.VISIBLE);
							 ivcolumn0Success.setVisibility(View.VISIBLE);
							 tvcolumn0PSI.setVisibility(View.VISIBLE);
							    final Integer RepID=bundle.getInt("RepairID", 0);
									isRepair(RepID, ivcolumn0View);	
							 ivcolumn0View.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										goRepairView(RepID);
									}
								});
							 // An empty value clears the column's text rather than showing the
							 // unit alone.
							 if(!ValueDescriptionInput.equals("")){
								 tvcolumn0PSI.setText(ValueDescriptionInput+" "+ValueDescription);
							 }else{
								 tvcolumn0PSI.setText("");
							 }
							 
							 
					}
					else if(mStatus.equals(tvStatusOne.getText())){
						
						 ImageView ivcolumn0View=(ImageView)view.findViewById(R.id.ivcolumn0View);
						 ImageView ivcolumn0Success=(ImageView)view.findViewById(R.id.ivcolumn0Success);
						 TextView tvcolumn0PSI=(TextView)view.findViewById(R.id.tvcolumn0PSI);
						 ivcolumn0View.setVisibility(View.GONE);
						 ivcolumn0Success.setVisibility(View.GONE);
						 tvcolumn0PSI.setVisibility(View.GONE);
						 
						 ImageView ivcolumn2View=(ImageView)view.findViewById(R.id.ivcolumn2View);
						 ImageView ivcolumn2Success=(ImageView)view.findViewById(R.id.ivcolumn2Success);
						 TextView tvcolumn2PSI=(TextView)view.findViewById(R.id.tvcolumn2PSI);
						 ivcolumn2View.setVisibility(View.GONE);
						 ivcolumn2Success.setVisibility(View.GONE);
						 tvcolumn2PSI.setVisibility(View.GONE);
						 
						 ImageView ivcolumn3View=(ImageView)view.findViewById(R.id.ivcolumn3View);
						 ImageView ivcolumn3Success=(ImageView)view.findViewById(R.id.ivcolumn3Success);
						  TextView tvcolumn3PSI=(TextView)view.findViewById(R.id.tvcolumn3PSI);
						 ivcolumn3View.setVisibility(View.GONE);
						 ivcolumn3Success.setVisibility(View.GONE);
						 tvcolumn3PSI.setVisibility(View.GONE);
						 
							 ImageView ivcolumn1View=(ImageView)view.findViewById(R.id.ivcolumn1View);
							 ImageView ivcolumn1Success=(ImageView)view.findViewById(R.id.ivcolumn1Success);
							 TextView tvcolumn1PSI=(TextView)view.findViewById(R.id.tvcolumn1PSI);
							 ivcolumn1View.setVisibility(View.VISIBLE);
							 ivcolumn1Success.setVisibility(View.VISIBLE);
							 tvcolumn1PSI.setVisibility(View.VISIBLE);
							    final Integer RepID=bundle.getInt("RepairID", 0);
									isRepair(RepID, ivcolumn1View);	
							 ivcolumn1View.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										goRepairView(RepID);
									}
								});
							 if(!ValueDescriptionInput.equals("")){
								 tvcolumn1PSI.setText(ValueDescriptionInput+" "+ValueDescription);
							 }else{
								 tvcolumn1PSI.setText("");
							 }
							 
							 
					}
					
					else if(mStatus.equals(tvStatusTwo.getText())){
						 ImageView ivcolumn0View=(ImageView)view.findViewById(R.id.ivcolumn0View);
						 ImageView ivcolumn0Success=(ImageView)view.findViewById(R.id.ivcolumn0Success);
						 TextView tvcolumn0PSI=(TextView)view.findViewById(R.id.tvcolumn0PSI);
						 ivcolumn0View.setVisibility(View.GONE);
						 ivcolumn0Success.setVisibility(View.GONE);
						 tvcolumn0PSI.setVisibility(View.GONE);
						 
						 ImageView ivcolumn1View=(ImageView)view.findViewById(R.id.ivcolumn1View);
						 ImageView ivcolumn1Success=(ImageView)view.findViewById(R.id.ivcolumn1Success);
						 TextView tvcolumn1PSI=(TextView)view.findViewById(R.id.tvcolumn1PSI);
						 ivcolumn1View.setVisibility(View.GONE);
						 ivcolumn1Success.setVisibility(View.GONE);
						 tvcolumn1PSI.setVisibility(View.GONE);
						 
						 ImageView ivcolumn3View=(ImageView)view.findViewById(R.id.ivcolumn3View);
						 ImageView ivcolumn3Success=(ImageView)view.findViewById(R.id.ivcolumn3Success);
						  TextView tvcolumn3PSI=(TextView)view.findViewById(R.id.tvcolumn3PSI);
						 ivcolumn3View.setVisibility(View.GONE);
						 ivcolumn3Success.setVisibility(View.GONE);
						 tvcolumn3PSI.setVisibility(View.GONE);
						 
							 ImageView ivcolumn2View=(ImageView)view.findViewById(R.id.ivcolumn2View);
							 ImageView ivcolumn2Success=(ImageView)view.findViewById(R.id.ivcolumn2Success);
							 TextView tvcolumn2PSI=(TextView)view.findViewById(R.id.tvcolumn2PSI);
							 ivcolumn2View.setVisibility(View.VISIBLE);
							 ivcolumn2Success.setVisibility(View.VISIBLE);
							 tvcolumn2PSI.setVisibility(View.VISIBLE);
							    final Integer RepID=bundle.getInt("RepairID", 0);
									isRepair(RepID, ivcolumn2View);	
							 ivcolumn2View.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										goRepairView(RepID);
									}
								});
							 if(!ValueDescriptionInput.equals("")){
								 tvcolumn2PSI.setText(ValueDescriptionInput+" "+ValueDescription);
							 }else{
								 tvcolumn2PSI.setText("");
							 }
							 
							 
					}
					
					else if(mStatus.equals(tvStatusThree.getText())){
						 
						 ImageView ivcolumn0View=(ImageView)view.findViewById(R.id.ivcolumn0View);
						 ImageView ivcolumn0Success=(ImageView)view.findViewById(R.id.ivcolumn0Success);
						 TextView tvcolumn0PSI=(TextView)view.findViewById(R.id.tvcolumn0PSI);
						 ivcolumn0View.setVisibility(View.GONE);
						 ivcolumn0Success.setVisibility(View.GONE);
						 tvcolumn0PSI.setVisibility(View.GONE);
						 
						 ImageView ivcolumn1View=(ImageView)view.findViewById(R.id.ivcolumn1View);
						 ImageView ivcolumn1Success=(ImageView)view.findViewById(R.id.ivcolumn1Success);
						 TextView tvcolumn1PSI=(TextView)view.findViewById(R.id.tvcolumn1PSI);
						 ivcolumn1View.setVisibility(View.GONE);
						 ivcolumn1Success.setVisibility(View.GONE);
						 tvcolumn1PSI.setVisibility(View.GONE);
						 
						 ImageView ivcolumn2View=(ImageView)view.findViewById(R.id.ivcolumn2View);
						 ImageView ivcolumn2Success=(ImageView)view.findViewById(R.id.ivcolumn2Success);
						 TextView tvcolumn2PSI=(TextView)view.findViewById(R.id.tvcolumn2PSI);
						 ivcolumn2View.setVisibility(View.GONE);
						 ivcolumn2Success.setVisibility(View.GONE);
						 tvcolumn2PSI.setVisibility(View.GONE);
						 
							 
							 ImageView ivcolumn3View=(ImageView)view.findViewById(R.id.ivcolumn3View);
							 ImageView ivcolumn3Success=(ImageView)view.findViewById(R.id.ivcolumn3Success);
							  TextView tvcolumn3PSI=(TextView)view.findViewById(R.id.tvcolumn3PSI);
							 ivcolumn3View.setVisibility(View.VISIBLE);
							 ivcolumn3Success.setVisibility(View.VISIBLE);
							 tvcolumn3PSI.setVisibility(View.VISIBLE);
							   final Integer RepID=bundle.getInt("RepairID", 0);
									isRepair(RepID, ivcolumn3View);	
							 ivcolumn3View.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										goRepairView(RepID);
									}
								});
							 if(!ValueDescriptionInput.equals("")){
								 tvcolumn3PSI.setText(ValueDescriptionInput+" "+ValueDescription);
							 }else{
								 tvcolumn3PSI.setText("");
							 }
							 
							 
					}
					
					
					
					
					
					// The status write happens whichever column matched, including when none did.
					SQLiteDatabase database = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
					ContentValues cv = new ContentValues();
					cv.put("ValueDescriptionInput", ValueDescriptionInput);
					cv.put("StatusName", mStatus);
					cv.put("WebSynchFlag", 0);
					database.update("hvac_diag_report_equipment", cv, "ID = ?", new String[]{SubReportID});
					ContentValues cvM = new ContentValues();
					cvM.put("WebSynchFlag", 0);
					database.update("hvac_diag_report", cvM, "ReportID = ?", new String[]{String.valueOf(cReportID)});
					dialog.dismiss();
				}
			});
			dialog.show();
			
		}
	 
	 /**
	  * Opens the repair screen for a component's repair, and is refused while mSave is set. Repair
	  * ID, category, category colour and name go into the "Mypref" preferences, and the current
	  * equipment position into the customer preferences. The screen starts with
	  * VIEW_REPAIR_REQUEST_CODE so onActivityResult reselects the equipment. An unknown RepairID
	  * launches nothing.
	  */
	 private void goRepairView(Integer RepairID){
		 if(mSave){
				Utls.alertEmpty(this, "Please save Diagnostic before moving on to another tab");	 
				return;
			}
		 final String InvoiceID =InvoiceUtls.getInvoiceID(getApplicationContext());
		 final String uid = UUID.randomUUID().toString();
		 String RepName;
		 Integer id_left;
		 LogUtils.saveTechnicianLog(this, "Diagnostic", "Click-Diagnostic-ViewRepair", "ID",""+RepairID ,"hvac_repair",uid);
				LogUtils.saveTechnicianLog(this, "Diagnostic", "Click-Diagnostic-ViewRepair", "InvoiceID",InvoiceID ,"hvac_inv_invoice_master",uid);
		 SQLiteDatabase db;
		 db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
			Cursor cur = db.rawQuery("SELECT Repair_Category_ID,Name FROM repair WHERE ID=" +RepairID, null);
			int color1;
			 if (cur.getCount() != 0 && cur.moveToFirst()) {
			id_left=cur.getInt(0);
			RepName=cur.getString(1);
			
			Cursor cur1 = db.rawQuery("SELECT Background_Color FROM repair_category WHERE ID=" +id_left, null);
			cur1.moveToFirst();
			// The stored text needs at least six characters; for example "FF12AB34" yields
			// "#12AB34", which parseColor reads as an opaque colour.
			String temp = cur1.getString(cur1.getColumnIndex("Background_Color"));
			// Use the last six hex digits of the stored colour
			color1 = Color.parseColor("#" + temp.substring(temp.length() - 6, temp.length()));
			db.close();
			final int RepID=RepairID;
			SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("Mypref", Context.MODE_PRIVATE); 
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("ID", RepID);
			editor.putInt("id_left", id_left);		
			editor.putInt("color1", color1);	
			editor.putString("name", RepName);	
			editor.commit();
			
			Intent intent = new Intent(this, RepairCustomerView.class);
			intent.putExtra("isReport", 1);		
			// VIEW_REPAIR_REQUEST_CODE identifies this launch when the result comes back.
			startActivityForResult(intent, VIEW_REPAIR_REQUEST_CODE);
			
			// Saved after the launch, so the return path can reselect this equipment.
			SharedPreferences.Editor editorCustomer = sharedPreferenceCustomer.edit();
			editorCustomer.putInt("EquipmentPos", currentEquipmentPos);
			editorCustomer.commit();
			
			}
			
			db.close();


		}

	@Override
    public boolean onTabClick(int index) {
        // Returning false while mSave is set keeps the user on this tab after the warning.
        if(mSave) {
            Utls.alertEmpty(this, "Please save Diagnostic before moving on to another tab");
        }
        return !mSave;
    }

	/**
	 * Shows a drawing dialog for the customer's signature. On Done the strokes are drawn on white
	 * and previewed in llSignature. If any strokes exist, the image is scaled to 300 by 144, saved
	 * as JPEG in the app's signature folder, and its name written to every listed report. No
	 * strokes, or a failed write, store an empty name.
	 */
	public void signatureDialog() {
		final Dialog signatureDialog = new Dialog(this);
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.copyFrom(signatureDialog.getWindow().getAttributes());
		int dialogWidth = this.getResources().getDimensionPixelSize(R.dimen._660dp);
		int dialogHeight = this.getResources().getDimensionPixelSize(R.dimen._400dp);
		layoutParams.width = dialogWidth;
		layoutParams.height = dialogHeight;
		signatureDialog.getWindow().setBackgroundDrawableResource(
				R.drawable.border_button);
		layoutParams.dimAmount = 0.8f;
		signatureDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		signatureDialog.setContentView(R.layout.diag_signature_dialog);

		RelativeLayout rl = (RelativeLayout) signatureDialog.findViewById(R.id.rlS);

		btnDone = (Button) signatureDialog.findViewById(R.id.btnDone);

		// remove the signature view from dialog
		DrawingView dv = (DrawingView) signatureDialog.findViewById(R.id.dvCustomerSignature);
		rl.removeView(dv);

		// add signature view into dialog
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// A fresh drawing view is made each time; when a signature name exists, its strokes are
		// restored from Temp.paths.
		dvCustomerSignature = new DrawingView(
				getApplicationContext(), null);
		dvCustomerSignature.setLayoutParams(rp);
		
		dvCustomerSignature.clear();
		// check if the image name exists if yes then load the corresponding
		// signature content
		if (!SignaturImgName.isEmpty()) {
			// Shares the list with Temp.paths rather than copying it.
			mSignature = Temp.paths;
			dvCustomerSignature.paths = mSignature;
			dvCustomerSignature.invalidate();
			Log.i("mSignature", "NOT EMPO");
		} else {
			Log.i("mSignature", "empty");
		}
		rl.addView(dvCustomerSignature);

		ImageButton btnRefresh = (ImageButton) signatureDialog
				.findViewById(R.id.btnRefresh);
		btnRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dvCustomerSignature.clear();
			}
		});

		btnDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSignatureFlag = true;
				mSignatureImageWidth = dvCustomerSignature.getWidth();
				mSignatureImageHeight = dvCustomerSignature.getHeight();

				Bitmap b = Bitmap
						.createBitmap(dvCustomerSignature.getWidth(),
								dvCustomerSignature.getHeight(),
								Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(b);
				// The preview is drawn on a white background before the strokes.
				c.drawColor(Color.WHITE);
				mSignature = dvCustomerSignature.getPaths();
				Temp.paths = mSignature;
				for (Pair<Path, Paint> pair : mSignature) {
					c.drawPath(pair.first, pair.second);
				}

				ImageView iv = new ImageView(DiagAnalysisAndSummary.this
						.getApplicationContext());
				iv.setImageBitmap(b);
				llSignature.removeAllViews();
				llSignature.addView(iv);

				// An empty path list stores "", so the reports lose their signature.
				if (mSignatureFlag && !mSignature.isEmpty()) {
					Bitmap bitmap = Bitmap.createBitmap(mSignatureImageWidth,
							mSignatureImageHeight, Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(bitmap);
					canvas.drawColor(Color.WHITE);
					for (Pair<Path, Paint> pair : mSignature) {
						canvas.drawPath(pair.first, pair.second);
					}

					// target dimensions
					Bitmap resizeBitmap = getResizedBitmap(bitmap, 144, 300);

					String dirPath = "data/data/"
							+ getApplicationContext().getPackageName() + "/";
					File dir = new File(dirPath + "signature");
					dir.mkdirs();
					// A name of four or more characters is kept, so re-signing replaces the old
					// file under the same name; otherwise a new random name is made.
					if (SignaturImgName == null || SignaturImgName.length() < 4)
						SignaturImgName = UUID.randomUUID() + ".jpg";
					File file = new File(dir, SignaturImgName);

					if (file.exists()) {
						file.delete();
					}

					try {
						FileOutputStream fos = new FileOutputStream(file);

						resizeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.flush();
						fos.close();
					} catch (Exception e) {
						SignaturImgName = "";
					}
				} else {
					SignaturImgName = "";
				}
				SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
				ContentValues values = new ContentValues();
				values.put("SignaturImgName", SignaturImgName);
				values.put("WebSynchFlag", 0);
				// update all reports with the newly saved image names.

				for (int i = 1; i < tableEquipment.getChildCount(); i++) {
					Bundle bundle = (Bundle) tableEquipment.getChildAt(i)
							.getTag();
					db.update("hvac_diag_report", values,
							"ReportID = ?",
							new String[] { String.valueOf(bundle.getString("ReportID")) });
				}
				values.clear();
				db.close();
				signatureDialog.dismiss();
			}
		});
		signatureDialog.show();
		signatureDialog.getWindow().setAttributes(layoutParams);
		signatureDialog.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);

	}

	@Override
	public void onClick(View v) {

		// Each action that needs equipment returns early when tableEquipment holds only its
		// header, that is, fewer than two children.
		switch (v.getId()) {

		case R.id.btnEmailToCustomer:
			if (tableEquipment.getChildCount() < 2)
				return;

			SQLiteDatabase dbb = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

			// The current equipment's report is the one mailed.
			String ReportID = ReportIDs.get(currentEquipmentID);
			int isDoNotEmail = 0;
			Cursor _cDoNotEmail = dbb
					.rawQuery(
							"SELECT DoNotEmail FROM Hvac_customer WHERE CustomerID = ?",
							new String[] { String.valueOf(CustomerID) });
			if (_cDoNotEmail.moveToNext()) {
				isDoNotEmail = _cDoNotEmail.getInt(_cDoNotEmail
						.getColumnIndex("DoNotEmail"));
			}
			_cDoNotEmail.close();
			dbb.close();

			// The email dialog opens only for DoNotEmail values 1 and 3; any other value shows
			// TempDialog's alert instead.
			if (isDoNotEmail == 1 || isDoNotEmail == 3) {

				// Notes, signature and photos are first copied across the open reports.
				saveCommonAttachments();
				final EmailInvoiceDialog dialog = new EmailInvoiceDialog(this,
						CustomerID, ReportID, false, "DiagAnalysis");
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface arg0) {
						String emailTo = dialog.Email;
						// Mail is sent only when the dialog's isCancel flag is set on dismiss, to
						// the address held in its Email field.
						if (dialog.isCancel)
							emailToCustomerAction(emailTo);
					}
				});
				dialog.show();
			} else {

				TempDialog td = new TempDialog();
				td.alertDoNotEmail(this);

			}

			break;

		case R.id.llSignature:
			signatureDialog();
			break;

		case R.id.btnSave1:
			if (tableEquipment.getChildCount() < 2)
				return;
			// Save writes the notes to every listed report and moves the selected ones to
			// tempStatus 2, then copies the shared attachments.
			nextEquipmentPos = -1;
			if (!SaveReportIDs.isEmpty()) {
				save();
				saveCommonAttachments();
			} else {
				alertEmpty("Select atleast one equipment.");
			}
			break;

		case R.id.btnSaveall:
			if (tableEquipment.getChildCount() < 2)
				return;
			nextEquipmentPos = -1;
			if (!SaveReportIDs.isEmpty()) {
				// saveAll runs the same per-report updates as save.
				saveAll();
				saveCommonAttachments();
			} else {
				alertEmpty("Select atleast one equipment.");
			}
			break;

		case R.id.btnAddEquipment:
			Intent intent1 = new Intent(this, EquipmentAddEdit.class);
			// The notes are kept so onActivityResult can restore them if the rebuild empties the
			// field.
			notes_temp = etGeneralNotes.getText().toString();

			intent1.putExtra("CustomerID", CustomerID);
			intent1.putExtra("LocationID", LocationID);
			intent1.putExtra("EquipmentID", EquipmentID);
			intent1.putExtra("SystemID", SystemID);
			intent1.putExtra("SystemName", SystemName);
			intent1.putExtra("editMode", false);
			startActivityForResult(intent1, ADD_EQUIPMENT_REQUEST_CODE);
			break;

		case R.id.outer:
			outer.requestFocus();
			break;

		case R.id.btnReset:

			nextEquipmentPos = currentEquipmentPos;

			if (tableEquipment.getChildCount() < 2) {
				reset();
				return;
			}

			// With unsaved changes the user is asked whether to save first. Otherwise the prompt
			// asks whether to start a new diagnostic, where "No" is the neutral button and only
			// closes the dialog.
			if (mSave) {
				isFromEdit = false;
				isEditedEquipmentID = "";
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(
						"Have you completed the diagnostic and would like to save report with "
								+ CustomerName + "?").setPositiveButton("Yes",
						saveAlertClickListener);
				builder.setNegativeButton("No", saveAlertClickListener);
				builder.setNeutralButton("Cancel", saveAlertClickListener);
				builder.show();
				break;
			} else {
				isFromEdit = false;
				isEditedEquipmentID = "";
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(
						"Do you want to start new diagnostic for "
								+ CustomerName + "?").setPositiveButton("Yes",
						resetAlertClickListener);
				builder.setNeutralButton("No", resetAlertClickListener);
				builder.show();
				break;
			}
		}
	}

	/**
	 * Sends the current report by mail. Without an active network it shows an alert. With unsaved
	 * changes it saves first, silencing the toast through isEmailPlusSave, and then starts
	 * DownloadAsync. With nothing selected it asks for a selection.
	 */
	public void emailToCustomerAction(String email) {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() == null) {
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setMessage("Please connect to internet in order to send an email.");
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			alertDialog.show();
		} else {
			if (tableEquipment.getChildCount() < 2)
				return;

			if (mSave) {
				isEmailPlusSave = 1;
				nextEquipmentPos = -1;
				save();
				new DownloadAsync(this).execute(email);
			} else if (SaveReportIDs.isEmpty()) {
				alertEmpty("Select atleast one equipment.");
			} else {
				new DownloadAsync(this).execute(email);
			}
		}
	}

	/**
	 * Selects the equipment at a position, where position p is table child p+1; e.g. 0 selects the
	 * first data row and -1 selects none. With only the header present the component grid is
	 * emptied, and an out-of-range position just hides the controls. Otherwise the row is
	 * highlighted, its position saved, its report added to SaveReportIDs, mSave updated and the
	 * components listed.
	 */
	public void selectEquipmentAt(int i) {
		String reportID = "";
		i += 1;
		Log.i("pos", i + "");
		int count = tableEquipment.getChildCount();
		if (count == 1) {
			listComponents(-1, "");
			return;
		}
		if (i < 1 || i >= count) {
			hideOrShowSaveNotesAndCapture(0);
			return;
		} else {
			hideOrShowSaveNotesAndCapture(1);
		}

		// Change the colour of previous selected one
		TableRow tr = null;

		// reset all
		for (int x = 1; x < count; x++) {
			TableRow tr_temp = (TableRow) tableEquipment.getChildAt(x);
			tr_temp.setBackgroundResource(R.drawable.border_costbenefit);
			ImageView image = (ImageView) tr_temp.getChildAt(1);
			image.setImageResource(R.drawable.hvac_arrow);
		}

		// set the selected one
		tr = (TableRow) tableEquipment.getChildAt(i);
		tr.setBackgroundColor(0xFF99CCFF);

		Bundle b = (Bundle) tr.getTag();
		currentEquipmentPos = b.getInt("EquipmentPos", 0);
		// Store the position for later use

		SharedPreferences.Editor edit = sharedPreferenceCustomer.edit();
		edit.putInt("EquipmentPos", currentEquipmentPos);
		edit.commit();

		currentEquipmentID = b.getString("EquipmentID");
		currentEquipmentID = currentEquipmentID == null ? "-1"
				: currentEquipmentID;

		String equipmentName = b.getString("EQTypeName");
		currentEquipmentID = currentEquipmentID == null ? "" : currentEquipmentID;
		currentEQTypeID = b.getInt("EQTypeID", 0);
		reportID = b.getString("ReportID");
		currentEquipmentID = currentEquipmentID == null ? "" : currentEquipmentID;
		cReportID = reportID;
		if (!SaveReportIDs.contains(cReportID)) {
			SaveReportIDs.add(cReportID);
		}

		Bundle bundle = ReportDetails.get(cReportID);
		// The ternary applies to the whole OR. mSave stays true once set, and otherwise becomes
		// true when the report has no cached details or is still at tempStatus 1; e.g. a report
		// restored at tempStatus 2 leaves it false.
		mSave = mSave || bundle == null || bundle.getInt("tempStatus") == 1 ? true
				: false;

		tvSelectedEquipmentName.setText(equipmentName);
		// change icon color
		ImageView image = (ImageView) tr.getChildAt(1);
		image.setImageResource(R.drawable.arrow_white);
		nextEquipmentPos = -1;
		listComponents(currentEQTypeID, reportID);

	}

	/**
	 * Type 0 hides the notes, save, photo, email and signature controls. Any other value shows
	 * them, except that edit mode keeps Save all hidden.
	 */
	private void hideOrShowSaveNotesAndCapture(int type) {
		if (type == 0) {

			etGeneralNotes.setVisibility(View.GONE);
			btnSave.setVisibility(View.GONE);
			btnSaveall.setVisibility(View.GONE);

			ivTakeDiagPhoto.setVisibility(View.GONE);
			gvDiagImages.setVisibility(View.GONE);

			tvGeneralNotesHeader.setVisibility(View.GONE);
			btnEmailToCustomer.setVisibility(View.GONE);
			signatureSectionLL.setVisibility(View.GONE);
			tvGeneralNotesDescription.setVisibility(View.GONE);

		} else {

			etGeneralNotes.setVisibility(View.VISIBLE);
			btnSave.setVisibility(View.VISIBLE);
			btnSaveall.setVisibility(View.VISIBLE);

			ivTakeDiagPhoto.setVisibility(View.VISIBLE);
			gvDiagImages.setVisibility(View.VISIBLE);

			tvGeneralNotesHeader.setVisibility(View.VISIBLE);
			btnEmailToCustomer.setVisibility(View.VISIBLE);
			signatureSectionLL.setVisibility(View.VISIBLE);
			tvGeneralNotesDescription.setVisibility(View.VISIBLE);

			if (isFromEdit)
				btnSaveall.setVisibility(View.GONE);

		}
	}

	/**
	 * Writes the current notes to every listed report. Only reports in SaveReportIDs also move to
	 * tempStatus 2 with WebSynchFlag 0; unselected ones stay at 1 and are deleted by the next
	 * reset. Every report goes to InvoiceUtls.insertDiagInvRelation, then the reference number is
	 * updated, mSave cleared, and a toast shown unless this save is part of sending mail.
	 */
	private void save() {
		SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		for (int x = 1; x < tableEquipment.getChildCount(); x++) {
			TableRow row = (TableRow) tableEquipment.getChildAt(x);
			Bundle bundle = (Bundle) row.getTag();
			String ReportID = bundle.getString("ReportID");
			Log.i("ReportID", "ReportID:" + ReportID);
			ContentValues values = new ContentValues();
			values.put("GeneralNotes", etGeneralNotes.getText().toString());

			if (SaveReportIDs.contains(ReportID)) {
				values.put("tempStatus", 2);
				values.put("WebSynchFlag", 0);
				String where = "ReportID = ?";
				db.update("hvac_diag_report", values, where,
						new String[] { ReportID });
				InvoiceUtls.insertDiagInvRelation(this, ReportID, LocationID);

			} else {
				String where = "ReportID = ?";
				db.update("hvac_diag_report", values, where,
						new String[] { ReportID });
				InvoiceUtls.insertDiagInvRelation(this, ReportID, LocationID);
			}

		}
		db.close();
		InvoiceUtls.updateDiagReferenceNo(this, null);

		Toast toast = Toast.makeText(getApplicationContext(),
				"Data Saved Successfully", Toast.LENGTH_LONG);
		toast.show();
		if (isEmailPlusSave == 1) {
			isEmailPlusSave = 0;
			toast.cancel();

		}
		// Clearing mSave lets the user change tabs and open repairs again.
		mSave = false;

	}

	/**
	 * Same updates as save(); selectCustomerID also calls it directly when the customer has no
	 * non-primary location.
	 */
	private void saveAll() {

		SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		Log.i("currentEquipmentPos", "currentEquipmentPos:"
				+ currentEquipmentPos);
		Log.i("isFromEdit", "isFromEdit:" + isFromEdit);
		Log.i("isEditedEquipmentID", "isEditedEquipmentID:" + isEditedReportID);
		for (int x = 1; x < tableEquipment.getChildCount(); x++) {
			TableRow row = (TableRow) tableEquipment.getChildAt(x);
			Bundle bundle = (Bundle) row.getTag();
			String ReportID = bundle.getString("ReportID");
			Log.i("ReportID", "ReportID:" + ReportID);
			ContentValues values = new ContentValues();
			values.put("GeneralNotes", etGeneralNotes.getText().toString());

			if (SaveReportIDs.contains(ReportID)) {
				values.put("tempStatus", 2);
				values.put("WebSynchFlag", 0);
				String where = "ReportID = ?";
				db.update("hvac_diag_report", values, where,
						new String[] { ReportID });
				InvoiceUtls.insertDiagInvRelation(this, ReportID, LocationID);

			} else {
				String where = "ReportID = ?";
				db.update("hvac_diag_report", values, where,
						new String[] { ReportID });
				InvoiceUtls.insertDiagInvRelation(this, ReportID, LocationID);
			}
		}
		db.close();
		InvoiceUtls.updateDiagReferenceNo(this, null);
		Toast toast = Toast.makeText(getApplicationContext(),
				"Data Saved Successfully", Toast.LENGTH_LONG);
		toast.show();
		if (isEmailPlusSave == 1) {
			isEmailPlusSave = 0;
			toast.cancel();

		}
		mSave = false;
	}
    
	  /**
	   * Ends the current diagnostic. It clears selection and signature state, sets the customer's
	   * saved reports (tempStatus 2) to 0, and deletes unsaved reports (tempStatus 1) with their
	   * images and component rows. It then empties the tables and asks for the next step.
	   * CustomerID and LocationID are kept.
	   */
	  private void reset(){
		  
		  mSignature.clear();
		  llSignature.removeAllViews();

		  SystemID="-1";
		  lastSavedEquipmentID="-2";
		  SystemID="-1";
		  currentEquipmentID="-1";
		  EquipmentType="";
		  currentEquipmentID="-1";
		  lastSavedEquipmentID="-2";
		  currentEQTypeID=-1;
		  currentComponentID=-1;
		  EQTypeID=-1;
		  currentEquipmentPos=-1;
		  currentComponentPos=-1;
		  saveAndEquipmentPos=-1;
		  nextEquipmentPos=-1;
		  mSave=false;
		  isEmailPlusSave=0;
		  SaveReportIDs.clear();
		  
		  etGeneralNotes.setText("");     
		  SignaturImgName="";
		  tvSystemName.setText("");
		  tvSelectedEquipmentName.setText("");
		  llDiagImages.removeAllViews();
		  
		  SharedPreferences.Editor SPEditor = sharedPreferenceCustomer.edit();
		  SPEditor.putInt("EquipmentPos",-1);
		  SPEditor.commit();
		  
		  SQLiteDatabase db = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);		  
		  // For example, for customer 12, reports saved in this session (2) become 0 and are no
		  // longer returned as open by getTempReports, while unsaved ones (1) are deleted below.
		  db.execSQL("UPDATE hvac_diag_report SET tempStatus = 0 WHERE tempStatus = 2 AND CustomerID = '"+CustomerID+"'");
		  // Images and component rows go first, because their subqueries find reports through
		  // tempStatus 1 rows that no longer exist once the reports are deleted.
		  db.execSQL("DELETE FROM hvac_diag_image WHERE ReportID IN (SELECT ReportID FROM hvac_diag_report WHERE tempStatus = 1 AND CustomerID = '"+CustomerID+"')");
		  db.execSQL("DELETE FROM hvac_diag_report_equipment WHERE ReportID IN (SELECT ReportID FROM hvac_diag_report WHERE tempStatus = 1 AND CustomerID = '"+CustomerID+"')");
		  db.execSQL("DELETE FROM hvac_diag_report WHERE tempStatus = 1 AND CustomerID = '"+CustomerID+"'");	  
		  db.close();
		  
		  // SystemID is "-1" now, so the equipment table is rebuilt without a system.
		  listEquipments(SystemID);
		  selectEquipmentAt(-1);
		  
		  // For a new diagnostic the first missing choice is asked for directly, skipping the
		  // system dialog if changeCustomer has just shown it. Otherwise a known customer gets the
		  // start-new prompt and an unknown one the customer picker.
		  if(IsNewDiagnostic) {
			  LogUtils.saveTechnicianLog(DiagAnalysisAndSummary.this, "Diagnostic", "Click-Diagnostic-StartNew", "Yes/No", "No", "User selection");
			  if(CustomerID==null || CustomerID.equals("") || CustomerID.equals("-1")){
				  selectCustomerID(0);
			  }else if(LocationID==null || LocationID.equals("") || LocationID.equals("-1")){
				  selectLocation(CustomerID);
			  }else{
				  if(!IsNewDiagnosticDialogShown) {

					  Log.v("System Dialog From","resetAlertClickListener");
					  selectSystemID();
				  }
					  IsNewDiagnosticDialogShown =false;
			  }
		  }else {
			  if (CustomerID == null || CustomerID.equals("") || CustomerID.equals("-1")) {
				  selectCustomerID(0);
			  } else {
				  AlertDialog.Builder builder = new AlertDialog.Builder(DiagAnalysisAndSummary.this);

				  builder.setMessage("Do you want to start new diagnostic for " + CustomerName + "?")
						  .setPositiveButton("Yes", resetAlertClickListener);
				  builder.setNegativeButton("No", resetAlertClickListener);
				  builder.show();
			  }
		  }
	  }
	
	  /**
	   * Like reset(), but also forgets the customer and location and resets the header; it neither
	   * relists equipment nor opens dialogs.
	   */
	  public void reset1(){
		  
		  mSignature.clear();
		  llSignature.removeAllViews();

		  CustomerID="-1";
		  LocationID="-1";
		  SystemID="-1";
		  lastSavedEquipmentID="-2";
		  CustomerID="-1";
		  SystemID="-1";
		  currentEquipmentID="-1";
		  EquipmentType="";
		  currentEquipmentID="-1";
		  lastSavedEquipmentID="-2";
		  currentEQTypeID=-1;
		  currentComponentID=-1;
		  EQTypeID=-1;
		  currentEquipmentPos=-1;
		  currentComponentPos=-1;
		  saveAndEquipmentPos=-1;
		  nextEquipmentPos=-1;
		  mSave=false;
		  isEmailPlusSave=0;
		  SaveReportIDs.clear();
		  
		  etGeneralNotes.setText("");    
		  SignaturImgName="";
		  headerText.setText("Diagnostics - Analysis & Summary");
		  tvSystemName.setText("");
		  tvSelectedEquipmentName.setText("");
		  llDiagImages.removeAllViews();
		  
		  SharedPreferences.Editor SPEditor = sharedPreferenceCustomer.edit();
		  SPEditor.putInt("EquipmentPos",-1);
		  SPEditor.commit();
		  
		  SQLiteDatabase db = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);		  
		  db.execSQL("UPDATE hvac_diag_report SET tempStatus = 0 WHERE tempStatus = 2 AND CustomerID = '"+CustomerID+"'");
		  db.execSQL("DELETE FROM hvac_diag_image WHERE ReportID IN (SELECT ReportID FROM hvac_diag_report WHERE tempStatus = 1 AND CustomerID = '"+CustomerID+"')");
		  db.execSQL("DELETE FROM hvac_diag_report_equipment WHERE ReportID IN (SELECT ReportID FROM hvac_diag_report WHERE tempStatus = 1 AND CustomerID = '"+CustomerID+"')");
		  db.execSQL("DELETE FROM hvac_diag_report WHERE tempStatus = 1 AND CustomerID = '"+CustomerID+"'");	  
		  db.close();

	  }
	  
	  /**
	   * Like reset(), but leaves CustomerID and LocationID alone and resets the header, without
	   * relisting or opening dialogs; resetAlertClickListener relists and chooses the next dialog
	   * itself.
	   */
	  public void reset2(){
		  
		  mSignature.clear();
		  llSignature.removeAllViews();
		  
		  lastSavedEquipmentID="-2";
		  SystemID="-1";
		  currentEquipmentID="-1";
		  EquipmentType="";
		  currentEquipmentID="-1";
		  lastSavedEquipmentID="-2";
		  currentEQTypeID=-1;
		  currentComponentID=-1;
		  EQTypeID=-1;
		  currentEquipmentPos=-1;
		  currentComponentPos=-1;
		  saveAndEquipmentPos=-1;
		  nextEquipmentPos=-1;
		  mSave=false;
		  isEmailPlusSave=0;
		  SaveReportIDs.clear();
		  
		  etGeneralNotes.setText("");     
		  SignaturImgName="";
		  headerText.setText("Diagnostics - Analysis & Summary");
		  tvSystemName.setText("");
		  tvSelectedEquipmentName.setText("");
		  llDiagImages.removeAllViews();
		  
		  SharedPreferences.Editor SPEditor = sharedPreferenceCustomer.edit();
		  SPEditor.putInt("EquipmentPos",-1);
		  SPEditor.commit();
		  
		  SQLiteDatabase db = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);		  
		  db.execSQL("UPDATE hvac_diag_report SET tempStatus = 0 WHERE tempStatus = 2 AND CustomerID = '"+CustomerID+"'");
		  db.execSQL("DELETE FROM hvac_diag_image WHERE ReportID IN (SELECT ReportID FROM hvac_diag_report WHERE tempStatus = 1 AND CustomerID = '"+CustomerID+"')");
		  db.execSQL("DELETE FROM hvac_diag_report_equipment WHERE ReportID IN (SELECT ReportID FROM hvac_diag_report WHERE tempStatus = 1 AND CustomerID = '"+CustomerID+"')");
		  db.execSQL("DELETE FROM hvac_diag_report WHERE tempStatus = 1 AND CustomerID = '"+CustomerID+"'");	  
		  db.close();

	  }
	  	  
	  /**
	   * Shows the message with a single OK button that closes it.
	   */
	  private void alertEmpty(String str){
			 AlertDialog alert =new AlertDialog.Builder(this).create();
		     alert.setMessage(str);
		     alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK",new DialogInterface.OnClickListener(){
                 public void onClick(DialogInterface dialog, int which) {
                	  	dialog.dismiss();
	               }
             });	
	    	 alert.show();   
		 }
	
	/**
	 * Shows a searchable customer picker whose list stays empty until text is typed. Picking a
	 * customer makes it active and blanks the stored location. Callback 0 then opens the location
	 * list; callback 1 opens it only when the customer has a non-primary location, and otherwise
	 * calls saveAll(). The add button opens CustomerAdd with the callback as request code.
	 */
	public void selectCustomerID(final int callback){		
		final ArrayList<String> items = new ArrayList<String>();
		final ArrayList<String> CustomerNames = new ArrayList<String>();
		final ArrayList<String> items_CustomerID = new ArrayList<String>();
	    
	    SQLiteDatabase db = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);		
		final Dialog dialog = new Dialog(DiagAnalysisAndSummary.this);
		
		// With callback 0, a touch outside does not close the dialog.
		if(callback == 0){
			dialog.setCanceledOnTouchOutside(false);
		}
		WindowManager.LayoutParams lp_latlong = new WindowManager.LayoutParams();
		lp_latlong.copyFrom(dialog.getWindow().getAttributes());
		 int Device_Width=getResources().getDimensionPixelSize(R.dimen._600dp);
         int Device_Height=getResources().getDimensionPixelSize(R.dimen._450dp);
		lp_latlong.width = Device_Width;
		lp_latlong.height = Device_Height;
	    dialog.getWindow().setBackgroundDrawableResource(R.drawable.border_button);
		lp_latlong.dimAmount=0.8f;			
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	 	dialog.setContentView(R.layout.dialog_customer_select);
	 	   
	 	TextView titleDialog = (TextView)dialog.findViewById(R.id.titleDialog);
	 	titleDialog.setText("Select Customer Name");
	 		 		 	
	 	final EditText etSearch = (EditText)dialog.findViewById(R.id.etSearch);
	 	final ListView listView = (ListView)dialog.findViewById(R.id.listView1);    
	 	final ArrayAdapter<String> adapter = new ArrayAdapter<String>(DiagAnalysisAndSummary.this, R.layout.dialog_customer_tv, items);	
	    listView.setAdapter(adapter);    
	    	
	    final Button reset = (Button)dialog.findViewById(R.id.reset);
	    reset.setText("Close");
	    reset.setVisibility(View.VISIBLE);
	    reset.setOnClickListener
	    (new View.OnClickListener() 
	    {
            public void onClick(View v) 
            {              		           			
                dialog.dismiss();
            }
        }); 
	    
	    Button btnAdd = (Button)dialog.findViewById(R.id.btnAdd);
	    btnAdd.setOnClickListener
	    (new View.OnClickListener() 
	    {
            public void onClick(View v) 
            {              	
            	Intent customerAdd = new Intent(getApplicationContext(), CustomerAdd.class);
 				customerAdd.putExtra("isReport", 1);
 				dialog.dismiss();	
 				startActivityForResult(customerAdd,callback);	
            }
        });	 		 	
	 			 	
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {					
													
				String selectedCustomerID = items_CustomerID.get(arg2);
				CustomerID = selectedCustomerID;
				SharedPreferences.Editor SPEditor = sharedPreferenceCustomer.edit();
			    SPEditor.putString("CustomerID", CustomerID);
			    // The location is blanked so the next step asks for one that belongs to this
			    // customer.
			    SPEditor.putString("LocationID", "");
			    SPEditor.commit();
				
				Utls.setActiveCustomer(DiagAnalysisAndSummary.this, CustomerID, false);
				headerText.setText("Diagnostics - Analysis & Summary - "+new DealerPriority(getApplicationContext()).getCustomerNamePriorityOrder(CustomerID));
				dialog.dismiss();
					
				if(callback == 1){	
					SQLiteDatabase db = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
					Cursor cntAll =db.rawQuery("SELECT Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE IsPrimary=0 AND "+"CustomerID='"+CustomerID+"'",null);
		    		
		    		if(cntAll.getCount()!=0)
		    		{
		    			db.close();
		    			selectLocation(CustomerID);	
		    		}else{
		    			db.close();
		    			saveAll();
		    		}
				}else if(callback == 0){	
					selectLocation(CustomerID);				
				}
			}
		});
	   	
		etSearch.addTextChangedListener(new TextWatcher() {			
			public void onTextChanged(CharSequence s, int start, int before,int count) {				
				performSearchCustomer(s.toString());
			}

			public void performSearchCustomer(String fText) {
				items.clear();
				CustomerNames.clear();
				items_CustomerID.clear();
				// Empty search text leaves the list empty.
				if(fText!=null && !fText.equals("")){
					SQLiteDatabase db = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);						    	
					String fName,lName,companyName,fullName,custID,emailPerson,emailWork;								
					String qry = "SELECT CustomerID,FirstName,LastName,FullName,CompanyName,PhoneCell,PhoneHome,PhoneWork,EmailWork,EmailPersonal FROM Hvac_customer WHERE IsDelete = 0 And (FirstName LIKE ? OR LastName LIKE ? OR FullName LIKE ? OR CompanyName LIKE ?)";
					
					// First and last names match as prefixes, full and company names anywhere in
					// the text. For example, "an" matches a first name starting with "An" and a
					// company name containing "an" in the middle.
					Cursor c = db.rawQuery(qry+" ORDER BY FirstName"+" ASC", new String[]{fText+"%", fText+"%", "%"+fText+"%", "%"+fText+"%"});
					int count = c.getCount();
					if(count!=0){
						c.moveToFirst();							
						do{ 
							custID = c.getString(c.getColumnIndex("CustomerID"));
							fName = c.getString(c.getColumnIndex("FirstName"));
							lName = c.getString(c.getColumnIndex("LastName"));
							fullName = c.getString(c.getColumnIndex("FirstName"));
							companyName= c.getString(c.getColumnIndex("CompanyName"));
							emailWork = c.getString(c.getColumnIndex("EmailWork"));
							emailPerson = c.getString(c.getColumnIndex("EmailPersonal"));
							
							if(emailPerson != null){
								emailPerson =  emailPerson.trim();
							}
							   
							if(emailWork != null){
								emailWork =  emailWork.trim();
							}
							
							// The second line shows the personal email, falling back to the work
							// email, or nothing.
							if(emailPerson == null || emailPerson.equals("")){
								
								if((emailWork != null && !emailWork.equals(""))){
									emailPerson = emailWork;
								}else{
									emailPerson = "";
								}
							}

							final String listData = new DealerPriority(getApplicationContext()).getCustomerNamePriorityOrder(custID)+"\n"+emailPerson;
							           
                        	items_CustomerID.add(custID);                   	
                        	items.add(listData); 
                        	CustomerNames.add(listData);
											
						}while(c.moveToNext());
						db.close();						
					}
				}
				adapter.notifyDataSetChanged();
			}

			public void afterTextChanged(Editable s) {}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
		});
		
		dialog.show();
		dialog.getWindow().setAttributes(lp_latlong);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
	}	
		
	/**
	 * Lists the customer's non-deleted, non-billing locations, sorted by street. Picking one
	 * stores it, opens the system list and calls selectEquipmentAt with saveAndEquipmentPos, which
	 * the resets set to -1, so no equipment is selected. Back or Close returns to the customer
	 * picker.
	 */
	public void selectLocation(final String CustomerID){			
		final ArrayList<String> items = new ArrayList<String>();
		final ArrayList<String> items_CustomerID = new ArrayList<String>();
	    
	    SQLiteDatabase db = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
		
		String qry = "SELECT LocationID,Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE isDelete=0 AND IsBilling = 0 AND "+"CustomerID='"+CustomerID+"' ORDER BY Street1 ASC";
		
		Cursor c = db.rawQuery(qry, null);			
		
		int count = c.getCount();	
		if(count!=0){
			c.moveToFirst();
			do{							
				String street1 = c.getString(c.getColumnIndex("Street1"));
				String street2 = c.getString(c.getColumnIndex("Street2"));
				
				String city = c.getString(c.getColumnIndex("City"));
				String state = c.getString(c.getColumnIndex("State"));
				String zip = c.getString(c.getColumnIndex("Zip"));
				
				String address = "";
				
				if(street2 != null){
					
					street2 = street2.trim();
					if(!street2.equals("")){
						address = street1+", "+street2+", "+city+", "+state+" "+zip;
					}else{
						address = street1+", "+city+", "+state+" "+zip;
					}
				}else{
					address = street1+", "+city+", "+state+" "+zip;
				}

				address = address.trim();
				address = method(address); 
					
				// This local shadows the LocationID field; the field is only set when a location
				// is picked.
				String LocationID = c.getString(c.getColumnIndex("LocationID"));
				
				items_CustomerID.add(LocationID);			
				items.add(address);	
								
			}while(c.moveToNext());
			db.close();				
		}		

		final Dialog dialog = new Dialog(this){

			@Override
			public void onBackPressed() {
				
				super.onBackPressed();
				
				selectCustomerID(0);
				
			}
			
		};
		WindowManager.LayoutParams lp_latlong = new WindowManager.LayoutParams();
		lp_latlong.copyFrom(dialog.getWindow().getAttributes());
		 int Device_Width=getResources().getDimensionPixelSize(R.dimen._500dp);
         int Device_Height=getResources().getDimensionPixelSize(R.dimen._450dp);
		lp_latlong.width = Device_Width;
		lp_latlong.height = Device_Height;
	    dialog.getWindow().setBackgroundDrawableResource(R.drawable.border_button);
		lp_latlong.dimAmount=0.8f;			
	
     	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
     	dialog.setContentView(R.layout.dialog_select);
     	
     	TextView titleDialog = (TextView)dialog.findViewById(R.id.titleDialog);
     	titleDialog.setText("Select Customer Location");
    	
    	final ListView listView = (ListView)dialog.findViewById(R.id.listView1);   	  
    	ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.dialog_customer_tv, items);
        listView.setAdapter(adapter);
        Button btnAdd = (Button)dialog.findViewById(R.id.btnAdd);
        btnAdd.setVisibility(View.INVISIBLE);
        
        Button reset = (Button)dialog.findViewById(R.id.reset);
	    reset.setVisibility(View.VISIBLE);
	    reset.setOnClickListener
	    (new View.OnClickListener() 
	    {
            public void onClick(View v) 
            {              		           			
                dialog.dismiss();
                selectCustomerID(0);
            }
        }); 	    
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {				
								
				String selectedLocationID = items_CustomerID.get(arg2);
				
				SharedPreferences.Editor SPEditor = sharedPreferenceCustomer.edit();
			    SPEditor.putString("LocationID", selectedLocationID);
			    SPEditor.commit();
			    LocationID = selectedLocationID;
			    dialog.dismiss();
			    
			    Log.v("System Dialog From","selectLocation");
            	selectSystemID();
                selectEquipmentAt(saveAndEquipmentPos);	
			}

		});		
		dialog.show();
		dialog.getWindow().setAttributes(lp_latlong);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
	}
	
	// Strips trailing commas and spaces, e.g. from an address with empty parts.
	public String method(String str) {

        // For example, "12 Oak Rd, , " loses its trailing space, comma, space and comma in turn
        // and returns "12 Oak Rd"; an empty or all-separator input returns "".
        while (str.length() > 0 && (str.charAt(str.length() - 1) == ',' || str.charAt(str.length() - 1) == ' ')) {
            str = str.substring(0, str.length() - 1);
        }

        return str;
    }

	@Override
	public void onBackPressed() {
		
		// Closes the dialog last stored in dialogs (the system list, or the empty Dialog made in
		// onCreate) before the normal back handling.
		dialogs.dismiss();
		
		super.onBackPressed();
		
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		switch (v.getId()) {
		case R.id.etGeneralNotes:
		{

			// Losing focus writes the notes to every listed report and marks each one unsynced, so
			// the notes are kept even without pressing save.
			if (!hasFocus) {
				SQLiteDatabase tsdb = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);

				ContentValues insertValues1 = new ContentValues();
				insertValues1.put("GeneralNotes", etGeneralNotes.getText().toString());
				insertValues1.put("WebSynchFlag", 0);
				
				for (int i = 1; i < tableEquipment.getChildCount(); i++) {

					TableRow equipmentRow = (TableRow) tableEquipment.getChildAt(i);
					Bundle rowData = (Bundle) equipmentRow.getTag();
					String reportid = rowData.getString("ReportID");
					
					tsdb.update("hvac_diag_report", insertValues1, "ReportID = '" + reportid + "'", null);

				}

				tsdb.close();
			}

		}

		}
		
	}

	/**
	 * Scales by separate width and height factors, so the aspect ratio is kept only when the
	 * source already matches it. For example, 600 by 288 becomes 300 by 144 with both factors 0.5,
	 * and 1000 by 1000 also becomes 300 by 144.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
				matrix, false);
		return resizedBitmap;
	}

	/**
	 * Rebuilds the thumbnail area from the distinct image names stored for the listed reports,
	 * three thumbnails per row. Names whose file is missing from the diagnostic folder are
	 * skipped.
	 */
	public void setImages() {
		mImagePaths.clear();
		llDiagImages.removeAllViews();
		int count = 0;
		String root = Utls.getDiagFilePath(this);
		String strReportIDs = "";
		for(int i=1; i<tableEquipment.getChildCount(); i++){
			String ReportID = ((Bundle)((TableRow)tableEquipment.getChildAt(i)).getTag()).getString("ReportID");
			// Builds a quoted list with single quotes doubled; e.g. IDs a and o'b give 'a','o''b'
			// once the trailing comma is dropped.
			strReportIDs += "'"+String.valueOf(ReportID).replace("'", "''")+"',";
		}
		if(strReportIDs.length()>1)
			strReportIDs = strReportIDs.substring(0, strReportIDs.length()-1);
		
		SQLiteDatabase sld = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
		String query = "SELECT DISTINCT ImageName FROM hvac_diag_image WHERE ReportID IN ("+strReportIDs+")";
		Log.d("query", query);
		Cursor cursor = sld.rawQuery(query, null);

		if (cursor != null && cursor.moveToFirst()) {
			Log.d("count", ""+cursor.getCount());
			do {
				String ImageName = cursor.getString(cursor
						.getColumnIndex("ImageName"));
				
				if(ImageName!=null && !ImageName.equals("") && new File(root+ImageName).exists()){
					LinearLayout.LayoutParams paramsImg = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					paramsImg.leftMargin = 5;
					paramsImg.bottomMargin = 5;
					paramsImg.height = 90;
					paramsImg.width = 90;
					
					BitmapFactory.Options opt = new BitmapFactory.Options();
					// Decoding at one eighth of each side keeps memory low; e.g. a 1024 by 768
					// photo loads as 128 by 96 for a 90-pixel thumbnail.
					opt.inSampleSize = 8;
					Bitmap bmp = BitmapFactory.decodeFile(root + ImageName, opt);
					
					mImagePaths.add(root + ImageName);
					
					Log.d("root+ImageName", root+ImageName);
					
					// three thumbnails per row
					if(count%3==0){
						currentLayout = new LinearLayout(this);
						currentLayout.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
						currentLayout.setOrientation(LinearLayout.HORIZONTAL);
						currentLayout.setGravity(Gravity.TOP | Gravity.LEFT);
						llDiagImages.addView(currentLayout);
						// The first thumbnail of each row has no left margin.
						paramsImg.leftMargin = 0;
					}
					
					ImageView iewImg = new ImageView(this);
					iewImg.setBackgroundResource(R.drawable.border_image);
					iewImg.setAdjustViewBounds(true);
					iewImg.setPadding(1, 1, 1, 1);
					iewImg.setImageBitmap(bmp);
					iewImg.setLayoutParams(paramsImg);
					// The ID is the cursor position, which picOnClickListener passes on to choose
					// the photo to open.
					iewImg.setId(cursor.getPosition());
					iewImg.setTag(ImageName);
					iewImg.setOnClickListener(picOnClickListener);
					iewImg.setOnLongClickListener(picOnLongClickListener);
	
					currentLayout.addView(iewImg);
					
					count++;
				}
			} while (cursor.moveToNext());
		}

		sld.close();
	}

	/**
	 * Adds one image row per listed report for the same file name, with size 0 and the current
	 * time, and marks each report unsynced. This is why the delete handler removes rows by name.
	 */
	public void saveToDB(String imageName) {
		String currentDate = InvoiceUtls.getCurrentDateTime();

		Integer imageSize = 0;
		
		SQLiteDatabase sld = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
		
		for(int i=1; i<tableEquipment.getChildCount(); i++){
			String ReportID = ((Bundle)((TableRow)tableEquipment.getChildAt(i)).getTag()).getString("ReportID");
			String ImageID = UUID.randomUUID().toString();
			
			ContentValues values = new ContentValues();
			values.put("ImageID", ImageID);
			values.put("ReportID", ReportID);
			values.put("ImageName", imageName);
			values.put("ImageSize", imageSize);
			values.put("TechnicianID", TechnicianID);
			values.put("WebSynchFlag", 0);
			values.put("EditedDate", currentDate);
			values.put("CreatedDate", currentDate);
	
			sld.insert("hvac_diag_image", null, values);
			sld.execSQL("UPDATE hvac_diag_report SET WebSynchFlag = 0"
					+ " WHERE ReportID = '"
					+ String.valueOf(ReportID).replace("'", "''") + "'");
		}
		
		sld.close();
	}

	private void captureImage() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		Uri outputUri = getOutputMediaFileUri();
		// If the folder cannot be made there is no file and no capture is started.
		if (outputUri == null) {
			return;
		}
		fileUri = outputUri;
		// The camera gets a content URI for the file; a file URI would throw when the intent
		// leaves the app.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,
				"com.britevio.p3phoneapp.fileprovider", new File(fileUri.getPath())));

		// TAKE_PIC_REQUEST_CODE marks the camera result.
		startActivityForResult(intent, TAKE_PIC_REQUEST_CODE);
	}

	/**
	 * fileUri is saved so it is still known if the activity is recreated before the camera result
	 * arrives.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("file_uri", fileUri);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		fileUri = savedInstanceState.getParcelable("file_uri");
	}

	/**
	 * Moves the captured file into the diagnostic folder, scales it to 1024 by 768 and has
	 * Utls.createImage write it. It then records the image for every listed report and redraws the
	 * thumbnails. A NullPointerException, such as from a null fileUri or an undecodable file, is
	 * logged and nothing is recorded.
	 */
	private void previewCapturedImage() {
		try {
			Log.d("fileUri", fileUri.getPath());

			File file = new File(fileUri.getPath());
			String from = file.getParent();
			String to = Utls.getDiagFilePath(DiagAnalysisAndSummary.this);
			String fileName = file.getName();
			
			Log.d("moveFile", from+"\n"+to+"\n"+fileName);
			moveFile(from, to, fileName);

			Bitmap bitmap = BitmapFactory.decodeFile(to+fileName);
			bitmap = getResizedBitmap(bitmap, 768, 1024);

			Utls.createImage(bitmap, to, fileName);

			saveToDB(fileName);
			setImages();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the folder cannot be made, which makes captureImage stop.
	 */
	public Uri getOutputMediaFileUri() {
		File mediaFile = getOutputMediaFile();
		return mediaFile == null ? null : Uri.fromFile(mediaFile);
	}

	/**
	 * Returns null when the folder cannot be made; captureImage then starts no camera.
	 */
	private File getOutputMediaFile() {
		File mediaStorageDir = new File(
				Environment.getExternalStorageDirectory(), "Diagnostic");

		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d("Diagnostic Image",
						"Oops! Failed create "
								+ "Diagnostic Image" + " directory");
				return null;
			}
		}

		// Each capture gets a random .jpg name in the external Diagnostic folder.
		String fileName = UUID.randomUUID().toString();

		File mediaFile = new File(mediaStorageDir.getPath() + File.separator
				+ fileName + ".jpg");

		return mediaFile;
	}

	/**
	 * Copies the file in 1 KB chunks and then deletes the source; equal folders skip the copy. It
	 * returns true in every case, including a failed copy, whose exception is only logged.
	 */
	private boolean moveFile(String inputPath, String outputPath,
			String fileName) {
		if (inputPath.toString().equals(outputPath.toString())) {
			return true;
		}

		InputStream in = null;
		OutputStream out = null;

		try {
			in = new FileInputStream(inputPath + File.separator + fileName);
			out = new FileOutputStream(outputPath + File.separator + fileName);

			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
			in.close();
			in = null;

			out.close();
			out = null;

			new File(inputPath + File.separator + fileName).delete();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * True when at least one activity resolves the action with the default category.
	 */
	public static boolean isIntentAvailable(Context context, String action) {
		final PackageManager packageManager = context.getPackageManager();
		final Intent intent = new Intent(action);
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}
	
	private void setBtnListenerOrDisable(View btn,
			Button.OnClickListener onClickListener, String intentName) {
		if (isIntentAvailable(DiagAnalysisAndSummary.this, intentName)) {
			btn.setOnClickListener(onClickListener);
		} else {
			btn.setClickable(false);
		}
	}
	
	/**
	 * Clears edit state and runs reset() while IsNewDiagnostic is still true, so reset follows its
	 * new-diagnostic branch. The flag is cleared afterwards, so later resets show the start-new
	 * prompt.
	 */
	private void createNewDiagnostic(){
		isFromEdit = false;
		isEditedEquipmentID="";
		btnAddEquipment.setVisibility(View.VISIBLE);
		reset();
		IsNewDiagnostic = false;
	}
	
	/**
	 * Sends the current report by mail in the background. A progress dialog shows while SynchUtls
	 * syncs the delete log and the report's data and sends the mail. SynchUtls reports progress
	 * through callback, and onPostExecute shows success or failure. The Retry button starts a new
	 * task for the same address.
	 */
	private class DownloadAsync extends AsyncTask<String, String, String>
			implements SynchUtls.SynchCallback, View.OnClickListener {
		Context mContext;
		ProgressDialog progressDialog = null;
		int type = 0;
		int status = 0;
		boolean success = true;

		public DownloadAsync(Context context) {
			super();
			mContext = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Back presses are ignored by this dialog.
			dialog = new Dialog(mContext) {
				@Override
				public void onBackPressed() {

				}
			};
			
			int w = mContext.getResources().getDimensionPixelSize(R.dimen._500dp);
			int h = mContext.getResources().getDimensionPixelSize(R.dimen._250dp);
			WindowManager.LayoutParams wm = new WindowManager.LayoutParams();
			wm.copyFrom(dialog.getWindow().getAttributes());
			wm.width = w;
			wm.height = h;
			wm.dimAmount = 0.8f;
			
			dialog.setCanceledOnTouchOutside(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_synch);
			dialog.getWindow().setBackgroundDrawableResource(
					R.drawable.border_button);
			dialog.getWindow().setAttributes(wm);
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

			progressDialog = new ProgressDialog(DiagAnalysisAndSummary.this);
			progressDialog.setMessage("Sending Mail...");
			progressDialog.show();
		}


		@Override
		protected String doInBackground(String... array) {
			// The report mailed is the one for currentEquipmentID at the moment the task runs.
			String ReportID = ReportIDs.get(currentEquipmentID);
			String mailId = array[0];
			// The address is kept so Retry can start a new task with it.
			reTry = mailId;
			
			Log.i("diag-Email", mailId);
			
			SynchUtls synchUtls = new SynchUtls(mContext, this, "Diagnostic");
			synchUtls.synchDeleteLog();
			synchUtls.synchReportParticularDataForMail(CustomerID, "diagnostic", ReportID);
			synchUtls.sendMail2("diagnostic", CustomerID, ReportID, mailId);
			
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			
		}

		@Override
		protected void onPostExecute(String result) {
			if(progressDialog!=null)
				progressDialog.dismiss();
			if (success) {
				Toast.makeText(DiagAnalysisAndSummary.this, "Email sent successfully", Toast.LENGTH_LONG).show();
				dialog.dismiss();
			} else
				Toast.makeText(DiagAnalysisAndSummary.this, "Email sending failed", Toast.LENGTH_LONG).show();
		}

		Dialog dialog;
		TextView TextView1, TextView2, TextView3, TextView4, TextView5,
				TextView6, TextView7;
		Button btnDone, btnRetry;
		String reTry;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnDone:
				dialog.dismiss();
				break;

			case R.id.btnRetry:
				// Retry needs an active network; without one the dialog closes and an alert
				// explains why.
				ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

				if (networkInfo == null) {
					dialog.dismiss();
					AlertDialog alert = new AlertDialog.Builder(mContext)
							.create();
					alert.setMessage("Please connect to internet in order to synchronize with server...");
					alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});

					alert.show();
				} else {
					dialog.dismiss();
					new DownloadAsync(mContext).execute(reTry);
				}

				break;
			}
		}

		@Override
		public void callback(final int type, final int status, String Message) {
			// Progress callbacks are moved to the UI thread because progressUpdate changes views.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DownloadAsync.this.type = type;
					DownloadAsync.this.status = status;
					progressUpdate();

				}
			});
		}

		/**
		 * Marks steps by type and status. Type 5 with status 7 ticks the first line, type 0 with
		 * status 7 the second, and type 6 with status 9 the third. Statuses 3 and 5 for types 5
		 * and 0, and statuses 3 and 10 for type 6, set success to false; nothing sets it back to
		 * true within one task.
		 */
		public void progressUpdate() {
			switch (type) {
			case 5:
				switch (status) {
				case 3:
					success = false;
					break;

				case 5:
					success = false;
					break;
				case 7:
					TextView1.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.icon_green_check_24x24,
							0, 0, 0);
					break;

				default:
					break;
				}
				
				break;

			case 6:
				switch (status) {
				case 3:
					success = false;
					break;

				case 10:
					success = false;
					break;
				case 9:
					TextView3.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.icon_green_check_24x24,
							0, 0, 0);
					break;

				default:
					break;
				}
				
				break;

			case 0:
				switch (status) {
				case 3:
					success = false;
					break;

				case 5:
					success = false;
					break;

				case 7:
					TextView2.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.icon_green_check_24x24,
							0, 0, 0);
					break;

				default:
					break;
				}

				break;
			}
		}
	}
	
	/**
	 * Makes all open reports (tempStatus 1 or 2) of the customer and location share notes,
	 * signature and photos. The notes field is copied to each, and the signature name with the
	 * latest SignaturImgNameModifiedDate is copied to all. Each image name found on any of them is
	 * added to every report that lacks it. Any exception stops the work silently.
	 */
	private void saveCommonAttachments(){
		try {
			SQLiteDatabase sld = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
			
			sld.execSQL("update hvac_diag_report set GeneralNotes=? WHERE (tempstatus = 2 OR tempstatus = 1) AND CustomerID = ? AND LocationID = ?", new String[]{etGeneralNotes.getText().toString(), CustomerID, LocationID});
			// ORDER BY with LIMIT 1 picks the most recently changed signature, so the loop body
			// runs at most once.
			Cursor cSignature = sld.rawQuery("SELECT SignaturImgName, ReportID FROM hvac_diag_report WHERE CustomerID = ? AND LocationID = ? AND (tempstatus = 1 OR tempstatus = 2) AND SignaturImgName IS NOT NULL AND SignaturImgName != '' ORDER BY SignaturImgNameModifiedDate DESC LIMIT 1", new String[]{CustomerID, LocationID});
			while(cSignature.moveToNext())
				sld.execSQL("update hvac_diag_report set SignaturImgName = ? WHERE (tempstatus = 2 OR tempstatus = 1) AND CustomerID = ? AND LocationID = ?", new String[]{cSignature.getString(cSignature.getColumnIndex("SignaturImgName")), CustomerID, LocationID});

			// give every open report of this location a row for each image shared among them
			Cursor cchild = sld.rawQuery("SELECT image.ImageName AS ImageName, image.ImageSize AS ImageSize, image.TechnicianID AS TechnicianID, report.ReportID AS ReportID, image.CreatedDate AS CreatedDate, image.EditedDate AS EditedDate FROM hvac_diag_image AS image LEFT JOIN hvac_diag_report AS report ON image.ReportID = report.ReportID WHERE (report.tempstatus = 2 OR report.tempstatus = 1) AND report.CustomerID = ? AND report.LocationID = ? GROUP BY ImageName", new String[]{CustomerID, LocationID});
			// For example, with open reports A and B and image x stored only for A, the count for
			// x and B is 0, so B gets a new row copying x's size, technician and dates.
			while (cchild.moveToNext()) {
				Cursor cch = sld.rawQuery("SELECT ReportID FROM hvac_diag_report WHERE (tempstatus = 2 OR tempstatus = 1) AND CustomerID = ? AND LocationID = ?", new String[]{CustomerID, LocationID});
				Log.w("jaba count", cch.getPosition() + "         "+ cch.getCount());
				while (cch.moveToNext()) {
					Log.w("jabaq", "" + cch.getPosition());
					Cursor c = sld.rawQuery("SELECT count(*) AS count FROM hvac_diag_image WHERE ImageName = ? AND ReportID = ? ", new String[]{cchild.getString(cchild.getColumnIndex("ImageName")), cch.getString(cch.getColumnIndex("ReportID"))});
					c.moveToFirst();
					Log.w("jabaq", "rr" + c.getCount() + "   " + c.getColumnCount());

					if(c!=null){
						try {
							if(c.getCount()>0 && c.getInt(c.getColumnIndex("count"))==0){
								Log.w("jabaq", "" + cch.getPosition());
								sld.execSQL("INSERT INTO hvac_diag_image" +
										"(ImageID, ReportID, ImageName, ImageSize, TechnicianID, WebSynchFlag, EditedDate, CreatedDate)" +
										" VALUES(?, ?, ?, ?,?, 0, ?, ?)", 
										new String[]{UUID.randomUUID().toString(), cch.getString(cch.getColumnIndex("ReportID")), cchild.getString(cchild.getColumnIndex("ImageName")), cchild.getString(cchild.getColumnIndex("ImageSize")), cchild.getString(cchild.getColumnIndex("TechnicianID")), cchild.getString(cchild.getColumnIndex("EditedDate")), cchild.getString(cchild.getColumnIndex("CreatedDate"))});
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					Log.w("jabaq", cchild.getPosition() + "              "+ cch.getPosition());
				}
			}
		} catch (Exception e) {}
	}
}

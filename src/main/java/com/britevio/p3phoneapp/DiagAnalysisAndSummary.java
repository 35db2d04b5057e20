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
import com.britevio.photo.PhotoViewDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * Diagnostics analysis and summary screen. It picks a customer, location, system and equipment,
 * records per-component status, notes, photos and a signature, and stores them in the local "hvac"
 * SQLite database.
 */
public class DiagAnalysisAndSummary extends Activity implements
        View.OnClickListener, View.OnFocusChangeListener, TabUtls.TabListener {
    int DealerDiagnosticType;
    int DealerID;
    String DeviceID;
    SharedPreferences sharedPreferenceCustomer;
    Bitmap bitmapSignature;
    int isEmailPlusSave;
    boolean scroll = true;
    public final int PHOTO_WIDTH = 1024;
    public final int PHOTO_HEIGHT = 768;
    public final String DIAG_SIMPLE = "Simple";
    public final String DIAG_DETAILED = "Detailed";
    public static final int TAKE_PIC_REQUEST_CODE = 10;
    /**
     * Static fields outlive this activity instance, so a value set by one screen is still seen by
     * the next instance in the same process until it is reassigned.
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
    public final static int ADD_SYSTEM_REQUEST_CODE = 3;
    public static final int ADD_EQUIPMENT_REQUEST_CODE = 4;
    public static final int VIEW_REPAIR_REQUEST_CODE = 2;
    Dialog dialogs;
    /**
     * Static, so it stays true across activity instances. While it is true, onCreate ignores the
     * saved equipment position and opens position 0.
     */
    public static boolean isFromEdit = false;
    Button reset;
    public static final int DETAIL_DIAGNOSTIC = 1;
    /**
     * DETAIL_DIAGNOSTIC, DIAGNOSTIC, COMP_DIAGNOSTIC and DEALER_DIAGNOSTIC all equal 1, so a
     * comparison against any of them cannot tell them apart. Only SIMPLE_DIAGNOSTIC (0) differs.
     */
    public static final int DIAGNOSTIC = 1;
    public static final int COMP_DIAGNOSTIC = 1;
    public static final int DEALER_DIAGNOSTIC = 1;
    public static final int SIMPLE_DIAGNOSTIC = 0;

    TableLayout tableEquipment, tableComponent, tableReport;
    TextView tvStatusZero, tvStatusOne, tvStatusTwo, tvStatusThree;
    /**
     * -1 means no status is chosen yet.
     */
    int StatusID = -1, StatusPos = 0;
    ArrayAdapter<String> adapter, equipmentTypeAdapter;
    String CustomerID = "-1",
            CustomerName = "", text;
    int TechnicianID = -1;
    String TechnicianName = "";
    String SystemID = "-1", SystemName = "", LocationID = "-1";
    int isShowDialog = 0;
    TextView headerText;
    TextView mesage_files;
    ListView lvStatusList, lvEquipmentType;
    ArrayList<Pair<Path, Paint>> mSignature = new ArrayList<Pair<Path, Paint>>();
    boolean mSignatureFlag = false;
    LinearLayout llSignature;
    int mSignatureImageWidth = 0, mSignatureImageHeight = 0;
    ImageButton welcome_tab1, welcome_tab2, welcome_tab3,
            welcome_tab4, welcome_tab5, welcome_tab6, welcome_tab7,
            welcome_tab8;
    String notes_temp = "";
    String EquipmentType = "";
    /**
     * The two start at different placeholders (-1 and -2), so before any save the current
     * equipment never equals the last saved one.
     */
    String currentEquipmentID = "-1", lastSavedEquipmentID = "-2";
    int currentEQTypeID = -1, currentComponentID = -1;
    long EQTypeID = -1;
    /**
     * -1 means no equipment or component is selected. selectEquipmentAt(-1) is used to clear the
     * selection.
     */
    int currentEquipmentPos = -1, currentComponentPos = -1,
            saveAndEquipmentPos = -1, nextEquipmentPos = -1;
    boolean mSave = false;
    HashMap<String, String> ReportIDs = new HashMap<String, String>();
    ArrayList<String> SaveReportIDs = new ArrayList<String>();
    HashMap<String, Bundle> ReportDetails = new HashMap<String, Bundle>();
    String cReportID = "";
    public String mStatus;
    String SignaturImgName = "";
    LinearLayout llDiagImages;
    GridView gvDiagImages;
    String isEditedReportID = null;
    TextView tvGeneralNotesHeader;
    TextView tvGeneralNotesDescription;
    String EquipmentID = null;
    boolean isShowSystem = false;
    String defaultCheckedStatusName = null;
    LinearLayout signatureSectionLL;
    boolean IsNewDiagnostic = false;
    boolean IsNewDiagnosticDialogShown = false;
    String ValueDescriptionInput = "";

    // "Is the diagnostic complete?" dialog: Yes saves and resets, No only resets
    DialogInterface.OnClickListener saveAlertClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    LogUtils.saveTechnicianLog(DiagAnalysisAndSummary.this, "Diagnostic",
                            "Click-Diagnostic-IsComplete-Save", "Yes/No/Cancel", "Yes", "User selection");
                    // The order matters. save() has to run before reset(), or the data it writes
                    // would already be cleared.
                    save();
                    reset();
                    dialog.dismiss();
                    hideOrShowSaveNotesAndCapture(0);
                    break;
                // "No" throws away the unsaved input but leaves the screen in the same state as
                // after a save.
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
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // Positive keeps the current customer and asks only for what is still missing.
                    // A valid location leads to system selection, a missing one to location
                    // selection, and no customer to customer selection.
                    btnAddEquipment.setVisibility(View.VISIBLE);
                    reset2();
                    listEquipments("-1");
                    selectEquipmentAt(-1);
                    hideOrShowSaveNotesAndCapture(0);
                    LogUtils.saveTechnicianLog(DiagAnalysisAndSummary.this, "Diagnostic",
                            "Click-Diagnostic-StartNew", "Yes/No", "No", "User selection");
                    // "-1" and "" both mean no customer is selected. The location check below uses
                    // the same rule.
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
                    // Both IDs are cleared before selectCustomerID, so the new customer starts
                    // without the old customer's location.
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
    ArrayList<String> mImagePaths = new ArrayList<String>();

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
            Object tag = v.getTag();
            // A view with no tag gives a null name. String.valueOf then turns it into the text
            // "null", and that text is used as the key for the delete and the log row.
            final String imageName = (tag != null) ? tag.toString() : null;
            final ImageView view = (ImageView) v;
            // The photo is tinted while the dialog is open. Both buttons remove the tint when they
            // close it.
            view.setColorFilter(0x77006699, PorterDuff.Mode.SRC_ATOP);
            view.invalidate();
            AlertDialog.Builder builder = new AlertDialog.Builder(DiagAnalysisAndSummary.this);
            builder.setMessage("Do you want delete this photo?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SQLiteDatabase database = openOrCreateDatabase("hvac",
                                    Context.MODE_PRIVATE, null);
                            // Each deletion is also written to hvac_delete_tbl_log under a fresh
                            // UUID, so the removal of the ImageName row can be matched up
                            // elsewhere.
                            database.delete("hvac_diag_image", "ImageName = ?",
                                    new String[] { String.valueOf(imageName) });
                            String deviceResponseID = UUID.randomUUID().toString();
                            String currentDateTime = InvoiceUtls.getCurrentDateTime();
                            database.execSQL(
                                    "INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES (?,'hvac_diag_image','ImageName',?,?)",
                                    new Object[] { deviceResponseID, String.valueOf(imageName),
                                            String.valueOf(currentDateTime) });
                            database.close();
                            // The grid is rebuilt from the database after the delete, so the
                            // removed photo disappears.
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
            // Returning false reports the long press as not consumed.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diag_analysis_and_summary);
        headerText = (TextView) findViewById(R.id.headerText);
        headerText.setText("Diagnostics - Analysis & Summary");
        mesage_files = (TextView) findViewById(R.id.message_files);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // The keyboard is kept hidden on entry, so the notes field does not open it straight away.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogs = new Dialog(this);
        Utls.checkTodayLogin(this); // Check Today Login
        TabUtls obj = new TabUtls(this, this);
        obj.setGradient(0xFF7F7F7F, 0xFF3F3F3F);
        obj.setTabs(R.id.welcome_tab7);
        obj.setDrawer1(true);

        mSignature.clear();
        sharedPreferenceCustomer = getApplicationContext()
                .getSharedPreferences("sharedPreferenceCustomer",
                        Context.MODE_PRIVATE);
        // This database handle is closed after the technician and dealer queries below. Every
        // later step opens its own handle.
        SQLiteDatabase database = openOrCreateDatabase("hvac",
                Context.MODE_PRIVATE, null);

        outer = (LinearLayout) findViewById(R.id.outer);
        // Focus goes to the outer layout, so no input field gets it first.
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
        // Row 0 of the report table is taken to be the header holding the four status column
        // labels.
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
        setBtnListenerOrDisable(ivTakeDiagPhoto, mTakePicOnClickListener,
                MediaStore.ACTION_IMAGE_CAPTURE);
        llDiagImages = (LinearLayout) findViewById(R.id.llDiagImages);
        gvDiagImages = (GridView) findViewById(R.id.gvDiagImages);
        tvGeneralNotesHeader = (TextView) findViewById(R.id.textView2);
        signatureSectionLL = (LinearLayout) findViewById(R.id.signature_section_ll);
        tvGeneralNotesDescription = (TextView) findViewById(R.id.diag_notes_description_tv);

        setReportStatusHeader();

        // The default status is read after the status header is set up.
        defaultCheckedStatusName = getDefaultCheckedStatus();
        DeviceID = "";

        // Get Technician ID and Name
        Cursor cursorTechnician = database.rawQuery(
                "SELECT ID, Name FROM technician", null);
        // Only the first technician row is used. If there are none, the ID stays -1 and the name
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
            // Column 1 is Diagnostic_Type, because of the order in the SELECT.
            String tmp = cursorDealer.getString(1);
            tmp = (tmp == null) ? "" : tmp;
            // Only the exact text "Detailed" selects detailed mode. A null, empty or any other
            // value falls back to simple.
            DealerDiagnosticType = (tmp.equals(DIAG_DETAILED)) ? DETAIL_DIAGNOSTIC
                    : SIMPLE_DIAGNOSTIC;
        }
        database.close();

        Log.v("changeCustomer From", "onCreate");
        // The customer is loaded before the new or resume branch below, because both branches
        // depend on it.
        changeCustomer();

        IsNewDiagnostic = getIntent().getBooleanExtra(
                "IsNewDiagnostic", false);

        // A new diagnostic comes from an intent extra. Otherwise the screen resumes at the
        // equipment position saved in preferences, where -1 means none.
        if (IsNewDiagnostic) {
            createNewDiagnostic();
        } else {
            int getEquipmentPos = sharedPreferenceCustomer.getInt(
                    "EquipmentPos", -1);
            if (isFromEdit) {
                Log.v("onCreate if", "EquipmentPos = " + 0);
                getEquipmentPos = 0;
            }
            Log.v("onCreate", "EquipmentPos = " + getEquipmentPos);
            selectEquipmentAt(getEquipmentPos);
            setImages();
        }
        
        Button btnNewDiag = (Button) findViewById(R.id.test_btn);

        btnNewDiag.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(DiagAnalysisAndSummary.this,DiagnosticAnalysisNew.class));
            }
        });

    }

    /**
     * If the stored LocationID does not belong to the current CustomerID, both the preference and
     * the field are cleared. The field becomes "" here, while other code uses "-1", and the checks
     * treat both as no location.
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
            // commit() writes synchronously, so the cleared value is stored before this method
            // returns.
            editor.commit();
            LocationID = "";
        }
        database.close();
    }
}

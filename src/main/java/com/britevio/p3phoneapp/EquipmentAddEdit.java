/*
 * Adds or edits one equipment record of a customer system in the local "hvac" SQLite database,
 * together with its tags and photos. setData reads the intent extras and, in edit mode, loads the
 * equipment row and its image rows, then loads tags as the tag permission string allows. Changes
 * are held in memory until save(): images in arrImagesMain and arrDeleteTemp, tags in tagRelArray,
 * newTagRelArray and deleteTagRelArray. save() then writes the row, deletes queued images and tag
 * relations (logging each in hvac_delete_tbl_log) and inserts new tag relations. New images picked
 * in edit mode are stored as soon as they arrive in onActivityResult rather than at save.
 * setImages rebuilds the photo grid from arrImagesMain after every change, and images with no
 * local file can be fetched by a web call whose progress comes back through simpleCallBack.
 */
package com.britevio.p3phoneapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.britevio.control.util.DropDownAdapter;
import com.britevio.model.Interface.EquipmentUploadImageListener;
import com.britevio.photo.PhotoViewDialog;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.Webservices.DownloadFiles;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.CustomerDetailsDownloadData.DownloadDataResponse;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.activity.EquipmentUploadImageDlg;
import com.britevio.view.customviews.tagView.TagObject;
import com.britevio.view.dialog.AddSystemEquipDialogNew;
import com.britevio.view.dialog.EquipmentTypeDialog;
import com.britevio.view.dialog.EquipmentUploadImageDialog;
import com.britevio.view.dialog.SystemSelectDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The activity is its own click, touch and focus listener, and each handler switches on the view
 * ID. It also receives progress from DownloadFiles through simpleCallBack.
 */
public class EquipmentAddEdit extends Activity implements View.OnClickListener, View.OnTouchListener, View.OnFocusChangeListener, SimpleCallback<Integer, String, Object> {

    /**
     * Request code for EquipmentUploadImageDlg. onActivityResult matches this value to pick up the
     * chosen images.
     */
    public static final int REQUEST_CODE_IMAGE_UPLOAD = 12345;
    Button btnBack, btnSave, btEquipmentImageDownload, imgEquipmentPhotoUpload;
    ImageView imgCustEqpmntSysCreateNewSys;
    TextView tvTitle, lvEquipmentType, tvSystemName;
    EditText etMake, etModel, etSerialNumber, etDescription, etInstallationDate, etWarrantyExpirationDate, etWarrantyDescription;
    /**
     * Stays -1 until a system or type dialog sets it on dismiss. In this class it is only logged
     * in save().
     */
    int itemPos = -1;
    /**
     * Type ID written into the equipment row. It stays 0 until setData loads it or the type dialog
     * returns one.
     */
    int EQTypeID = 0;
    /**
     * Table that EQTypeID belongs to. An empty value or "hvac_diag_equipment_type" means the
     * default type table, whose name comes from the join in setData.
     */
    String EQTypeTableName = "";
    /**
     * Values come from the intent extras. EquipmentID is null in add mode until save() assigns a
     * new UUID.
     */
    String CustomerID = null, SystemID = null, EquipmentID = null, LocationID, SystemName;
    /**
     * Local "ID" column of the equipment row, read in setData. It is sent with EquipmentID to the
     * image download service.
     */
    String EquipmentPID = "";
    boolean hasFilter = false, editMode = false;
    TableRow rowEquipmentType;
    ScrollView scrollView;
    GridLayout glTags;
    ImageView ivAddTag;
    /**
     * Active equipment tags, each a JSONObject with ID, DisplayName, Module and Color keys. The
     * add-tag popup offers these.
     */
    ArrayList<JSONObject> tagMasterList = new ArrayList<>();
    /**
     * Tags currently shown on the screen: the loaded relations plus tags added in this session,
     * minus removed ones.
     */
    ArrayList<TagObject> tagRelArray = new ArrayList<>();
    /**
     * Tags added in this session. save() inserts a relation row for each one.
     */
    ArrayList<TagObject> newTagRelArray = new ArrayList<>();
    /**
     * Removed tags. save() deletes their relation rows and logs each deletion.
     */
    ArrayList<TagObject> deleteTagRelArray = new ArrayList<>();
    EquipmentUploadImageDialog equipmentUploadImageDialog;
    /**
     * Four '0'/'1' flags read by index: index 1 allows removing tags, index 2 allows viewing
     * (loading) them and index 3 allows adding. "0000" keeps all off until setData reads the real
     * value.
     */
    String tagPermission = "0000";

    /**
     * Filled by saveToDB from the first row of the technician table. It keeps -1 if that table is
     * empty.
     */
    int TechnicianID = -1;

    //Equipment Image changes.
    ArrayList<JSONObject> arrImagesMain;

    /**
     * Images the user chose to delete. They are removed from the database and disk only when
     * save() runs.
     */
    ArrayList<JSONObject> arrDeleteTemp;
    /**
     * Holds the horizontal rows of thumbnails that setImages builds.
     */
    LinearLayout llEquipmentImages;
    /**
     * Row that is currently receiving thumbnails. setImages replaces it with a new row after every
     * sixth shown image.
     */
    LinearLayout currentLayout;
    /**
     * Maps an image web URL to its placeholder ImageView for images with no decodable local file.
     * It is rebuilt on each setImages call.
     */
    HashMap<String, ImageView> hashImagesToDownload;
    /**
     * True only for the one setImages call inside downloadEquipImageOnebyOne, so progress bars
     * show on placeholders only while a download is being started.
     */
    boolean startDownload;

    /**
     * Writes the picked date as zero-padded MM/dd/yyyy, the pattern save() parses back. For
     * example, monthOfYear 2 and dayOfMonth 7 give "03/07/" followed by the year.
     */
    DatePickerDialog.OnDateSetListener onInstallationDateSetListener = new DatePickerDialog.OnDateSetListener() {
                                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                                        String mon = "", date = "";
                                        // DatePicker months start at 0, so 1 is added before
                                        // padding. Month 9 becomes "10" and gets no leading zero.
                                        if ((monthOfYear + 1) < 10) {
                                            mon = "0" + (monthOfYear + 1);
                                        } else {
                                            mon = "" + (monthOfYear + 1);
                                        }

                                        if (dayOfMonth < 10) {
                                            date = "0" + dayOfMonth;
                                        } else {
                                            date = dayOfMonth + "";
                                        }
                                        etInstallationDate.setText("" + mon + "/" + date + "/" + year);
                                    }
                                };

    /**
     * Same MM/dd/yyyy formatting as the installation listener, but it fills the warranty
     * expiration field.
     */
    DatePickerDialog.OnDateSetListener onWarrantyExpirationDateSetListener = new DatePickerDialog.OnDateSetListener() {
                                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                                        String mon = "", date = "";
                                        if ((monthOfYear + 1) < 10) {
                                            mon = "0" + (monthOfYear + 1);
                                        } else {
                                            mon = "" + (monthOfYear + 1);
                                        }

                                        if (dayOfMonth < 10) {
                                            date = "0" + dayOfMonth;
                                        } else {
                                            date = dayOfMonth + "";
                                        }
                                        etWarrantyExpirationDate.setText("" + mon + "/" + date + "/" + year);
                                    }
                                };

    /**
     * Receives a batch of image JSON objects from the upload dialog, appends it to the shown
     * images and redraws the grid.
     */
    EquipmentUploadImageListener equipmentUploadImageListener = new EquipmentUploadImageListener() {

        //Equipment upload images
        @Override
        public void setEquipmentImages(ArrayList<JSONObject> arrImagesObj) {
            Log.i("EquipmentAddEdit", "image size: " + arrImagesObj.size());
            // Appending rather than replacing keeps images that were already loaded or picked.
            arrImagesMain.addAll(arrImagesObj);
            setImages(arrImagesMain);
        }
    };

    /**
     * Tapping a thumbnail opens PhotoViewDialog on that single image's ImageUri at index 0.
     * setImages attaches this only to thumbnails whose bitmap decoded.
     */
    View.OnClickListener imageUploadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the image's JSONObject, set in setImages.
            JSONObject jsonImg = (JSONObject) v.getTag();
            String ImageUri = null;
            try {
                String image_path = jsonImg.getString("ImageName");
                ImageUri = jsonImg.getString("ImageUri");
                Log.i("ImageUri", "ImageUri: " + ImageUri);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ArrayList<String> listImageUri = new ArrayList<String>();
            listImageUri.add(ImageUri);
            PhotoViewDialog dialogFragment = new PhotoViewDialog(EquipmentAddEdit.this, listImageUri, 0);
            dialogFragment.show();
        }
    };


    /**
     * Tints the image and asks whether to delete it. Images already stored in the database
     * ("Asset", or new ones in edit mode) are queued in arrDeleteTemp. Other new ones are just
     * dropped from the list.
     * Nothing is deleted from storage until save().
     */
    View.OnLongClickListener imageUploadLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(final View v) {

            // The long-click listener is attached only to the ImageView thumbnails in setImages,
            // so the cast matches.
            final ImageView view = (ImageView) v;

            //overlay with transparency of 0x77 (119)
            view.setColorFilter(0x77006699, PorterDuff.Mode.SRC_ATOP);
            // Redraws at once so the tint is visible while the confirmation dialog is open.
            view.invalidate();

            AlertDialog.Builder builder = new AlertDialog.Builder(EquipmentAddEdit.this);
            builder.setMessage("Do you want delete this photo?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Same JSONObject instance that is stored in arrImagesMain, so
                            // remove() below finds that exact element.
                            JSONObject jsonImg = (JSONObject) v.getTag();
                            try {
                                String check_techID = jsonImg.getString("ImageFrom");
                                if (check_techID.equals("Asset") || (editMode && check_techID.equals("Document"))) {
                                    arrDeleteTemp.add(jsonImg);
                                }
                                // JSONObject does not override equals, so removal matches this
                                // instance only. Another entry with the same content stays in the
                                // list.
                                arrImagesMain.remove(jsonImg);
                                // Rebuilds every thumbnail from the shortened list, which detaches
                                // this view. The filter cleared after this only affects the old
                                // view.
                                setImages(arrImagesMain);
                                dialog.dismiss();
                                view.clearColorFilter();
                                view.invalidate();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

            // Cancel only removes the tint and leaves both image lists unchanged.
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    view.clearColorFilter();
                    view.invalidate();
                }

            });

            AlertDialog alert11 = builder.create();
            alert11.show();
            // Returning true consumes the long press.
            return true;
        }
    };


    /**
     * Binds the views, wires the listeners and then calls setData. The order matters because
     * setData writes into the bound views and the image lists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.equipment_add_edit);
        Utls.checkTodayLogin(EquipmentAddEdit.this);
        TabUtls tu = new TabUtls(EquipmentAddEdit.this);
        tu.setGradient(0xff7f7f7f, 0xff3f3f3f);
        tu.setTabs(R.id.welcome_tab8);
        tu.setDrawer1(true);
        btnBack = (Button) findViewById(R.id.btnBack);
        btnSave = (Button) findViewById(R.id.btnSave);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        tvSystemName = (TextView) findViewById(R.id.tvSystemName);
        lvEquipmentType = (TextView) findViewById(R.id.lvEquipmentType);
        etMake = (EditText) findViewById(R.id.etMake);
        etModel = (EditText) findViewById(R.id.etModel);
        etSerialNumber = (EditText) findViewById(R.id.etSerialNumber);
        etDescription = (EditText) findViewById(R.id.etDescription);
        etInstallationDate = (EditText) findViewById(R.id.etInstallationDate);
        etWarrantyExpirationDate = (EditText) findViewById(R.id.etWarrantyExpirationDate);
        etWarrantyDescription = (EditText) findViewById(R.id.etWarrantyDescription);
        imgEquipmentPhotoUpload = (Button) findViewById(R.id.imgEquipmentPhotoUpload);
        imgCustEqpmntSysCreateNewSys = (ImageView) findViewById(R.id.imgCustEqpmntSysCreateNewSys);
        llEquipmentImages = (LinearLayout) findViewById(R.id.llEquipmentImages);

        // Both lists must exist before setData, because setEquipmentImages appends to
        // arrImagesMain and the long-click handler adds to arrDeleteTemp.
        arrImagesMain = new ArrayList<>();
        arrDeleteTemp = new ArrayList<>();
        btEquipmentImageDownload = findViewById(R.id.btEquipmentImageDownload);
        btEquipmentImageDownload.setOnClickListener(this);
        // Every editable field gets the same single input filter from Utls, including the two date
        // fields.
        etMake.setFilters(new InputFilter[]{Utls.FILTER});
        etModel.setFilters(new InputFilter[]{Utls.FILTER});
        etSerialNumber.setFilters(new InputFilter[]{Utls.FILTER});
        etDescription.setFilters(new InputFilter[]{Utls.FILTER});
        etInstallationDate.setFilters(new InputFilter[]{Utls.FILTER});
        etWarrantyExpirationDate.setFilters(new InputFilter[]{Utls.FILTER});
        etWarrantyDescription.setFilters(new InputFilter[]{Utls.FILTER});
        // The date fields open a picker on click and also on gaining focus (onFocusChange). The
        // first tap focuses the field and later taps click it, and both open the picker.
        etInstallationDate.setOnClickListener(this);
        etWarrantyExpirationDate.setOnClickListener(this);
        imgEquipmentPhotoUpload.setOnClickListener(this);
        imgCustEqpmntSysCreateNewSys.setOnClickListener(this);
        etInstallationDate.setOnFocusChangeListener(this);
        etWarrantyExpirationDate.setOnFocusChangeListener(this);
        rowEquipmentType = (TableRow) findViewById(R.id.rowEquipmentType);
        btnBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        // Together with onTouch, these touch listeners decide whether the scroll view may take
        // touch events from the type field.
        scrollView.setOnTouchListener(this);
        lvEquipmentType.setOnTouchListener(this);
        tvSystemName.setOnClickListener(this);
        lvEquipmentType.setOnClickListener(this);

        // Must run last, after every view reference used by setData and setImages has been
        // assigned.
        setData();

    }

    /**
     * Reads the extras and fills the form and images in edit mode, then sets up the tag row from
     * the permission flags. The tag setup runs even when there are no extras.
     */
    private void setData() {
        Intent intent = getIntent();
        // Without extras every ID stays at its default, the form stays empty and only the tag
        // setup below runs.
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            CustomerID = bundle.getString("CustomerID");
            SystemID = bundle.getString("SystemID");
            EquipmentID = bundle.getString("EquipmentID");
            editMode = bundle.getBoolean("editMode");
            LocationID = bundle.getString("LocationID");
            SystemName = bundle.getString("SystemName");

            // Attaches the record's IDs to later crash reports so a crash can be matched to the
            // record.
            FirebaseCrashlytics.getInstance().setCustomKey("CustomerID", CustomerID);
            FirebaseCrashlytics.getInstance().setCustomKey("LocationID", LocationID);
            FirebaseCrashlytics.getInstance().setCustomKey("SystemID", SystemID);
            FirebaseCrashlytics.getInstance().setCustomKey("EquipmentID", EquipmentID);
            FirebaseCrashlytics.getInstance().setCustomKey("DealerID", Dealer.getInstance(EquipmentAddEdit.this).getID());
            // SystemID "-1" means no system is chosen. The label is left empty, and save() then
            // refuses to save until a system is picked.
            if (SystemID.trim().equalsIgnoreCase("-1")) {
                tvSystemName.setText("");
            } else {
                tvSystemName.setText("" + SystemName);
            }
            if (editMode) {
                // Edit mode without an EquipmentID loads no row and no images, so the download
                // button is hidden.
                if (EquipmentID == null || EquipmentID.trim().equals("")) {
                    btEquipmentImageDownload.setVisibility(View.GONE);
                } else {
                    // Opens its own connection, which is closed after the cursor once the row is
                    // read.
                    SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
                    // The LEFT JOIN still returns the equipment row when its type is missing from
                    // the default type table. EQTypeName and HasFilter are then NULL.
                    Cursor c = db.rawQuery("SELECT  tb1.ID as EqID,tb1.EQTypeTableName,tb2.EQTypeName, tb2.HasFilter,tb1.EquipmentID, tb1.EQTypeID," +
                            " tb1.Make, tb1.Model, tb1.SerialNumber, tb1.Description," +
                            " tb1.InstallationDate, tb1.WarrantyExpirationDate, tb1.WarrantyDescription FROM hvac_diag_equipment as tb1 LEFT JOIN " +
                            "hvac_diag_equipment_type as tb2 ON tb1.EQTypeID = tb2.EQTypeID " +
                            "WHERE tb1.EquipmentID = ?", new String[]{EquipmentID});
                    // If no row matches, the form stays empty but images are still queried below.
                    if (c != null && c.moveToFirst()) {
                        EQTypeID = c.getInt(c.getColumnIndex("EQTypeID"));
                        EquipmentPID = c.getString(c.getColumnIndex("EqID"));
                        String EQTypeName = c.getString(c.getColumnIndex("EQTypeName"));
                        EQTypeTableName = c.getString(c.getColumnIndex("EQTypeTableName"));
                        // A SQL NULL and the literal text "null" both become an empty string, so
                        // the label and the table check below never see them.
                        if (EQTypeName == null) EQTypeName = "";
                        if (EQTypeName.equals("null")) EQTypeName = "";
                        if (EQTypeTableName == null) EQTypeTableName = "";
                        if (EQTypeTableName.equals("null")) EQTypeTableName = "";

                        // Types from other tables are looked up by name; the default table keeps the joined name
                        if (!EQTypeTableName.isEmpty() && !EQTypeTableName.equalsIgnoreCase("hvac_diag_equipment_type")) {
                            EQTypeName = InvoiceUtls.getEquipmentTypeName(this, EQTypeTableName, EQTypeID + "");
                        }

                        lvEquipmentType.setText(EQTypeName);
                        // A NULL HasFilter reads as 0 through getInt, so it becomes false.
                        hasFilter = c.getInt(c.getColumnIndex("HasFilter")) != 0;
                        String Make = c.getString(c.getColumnIndex("Make"));
                        String Model = c.getString(c.getColumnIndex("Model"));
                        String SerialNumber = c.getString(c.getColumnIndex("SerialNumber"));
                        String Description = c.getString(c.getColumnIndex("Description"));
                        String InstallationDate = c.getString(c.getColumnIndex("InstallationDate"));
                        String WarrantyExpirationDate = c.getString(c.getColumnIndex("WarrantyExpirationDate"));
                        String WarrantyDescription = c.getString(c.getColumnIndex("WarrantyDescription"));
                        // Stored SQL date-times are turned into MM/dd/yyyy for display. Blank
                        // values and the all-zero placeholder stamp skip the conversion.
                        if (InstallationDate != null && !InstallationDate.trim().equals("") && !InstallationDate.trim().equals("0000-00-00 00:00:00")) {
                            InstallationDate = Utls.formateDateFromSQL("MM/dd/yyyy", InstallationDate);
                        }
                        if (WarrantyExpirationDate != null && !WarrantyExpirationDate.trim().equals("") && !WarrantyExpirationDate.trim().equals("0000-00-00 00:00:00")) {
                            WarrantyExpirationDate = Utls.formateDateFromSQL("MM/dd/yyyy", WarrantyExpirationDate);
                        }
                        // The placeholder stamp and null become empty so the field shows nothing.
                        // save() converts whatever remains back to SQL form.
                        if (InstallationDate == null || InstallationDate.equals("0000-00-00 00:00:00"))
                            InstallationDate = "";
                        if (InstallationDate.equals("null")) InstallationDate = "";
                        if (WarrantyExpirationDate == null || WarrantyExpirationDate.equals("0000-00-00 00:00:00"))
                            WarrantyExpirationDate = "";
                        if (WarrantyExpirationDate.equals("null")) WarrantyExpirationDate = "";
                        if (SystemID.trim().equalsIgnoreCase("-1")) {
                            tvSystemName.setText("");
                        } else {
                            tvSystemName.setText("" + SystemName);
                        }
                        etMake.setText(Make);
                        etModel.setText(Model);
                        etSerialNumber.setText(SerialNumber);
                        etDescription.setText(Description);
                        etInstallationDate.setText(InstallationDate);
                        etWarrantyExpirationDate.setText(WarrantyExpirationDate);
                        etWarrantyDescription.setText(WarrantyDescription);
                    }
                    c.close();
                    db.close();
                    // Loads this equipment's image rows as "Asset" entries and draws the grid.
                    setEquipmentImages();
                }
            } else {
                // In add mode there is no stored record to download images for.
                btEquipmentImageDownload.setVisibility(View.GONE);
            }
        }

        // Read here so that both the tag loading below and the close buttons drawn later in
        // addTags use the same flags.
        tagPermission = InvoiceUtls.getTechTagPermission(this);
        glTags = findViewById(R.id.glTags);
        ivAddTag = findViewById(R.id.ivAddTag);

        //Loading Tags.
        if (String.valueOf(tagPermission.charAt(2)).equals("1")) {
            // Index 2 allowed viewing, so both tag queries run in the background and the attached
            // tags are drawn.
            loadTagData();
        } else {
            // Without view permission the whole tag row is hidden, and nothing is loaded.
            findViewById(R.id.trTags).setVisibility(View.GONE);
        }

        //Can Add.
        if (String.valueOf(tagPermission.charAt(3)).equals("1")) {
            // The popup is anchored under the tag grid and takes its width.
            ivAddTag.setOnClickListener(view -> showTagsPopup(glTags));
        } else {
            // Without add permission the add button is hidden. In add mode the whole row goes too,
            // while in edit mode it stays to show loaded tags.
            ivAddTag.setVisibility(View.GONE);
            if (!editMode)
                findViewById(R.id.trTags).setVisibility(View.GONE);
        }
    }

    /**
     * Runs both tag queries on the io scheduler and emits 1 and then 2, their return values. The
     * main-thread subscriber redraws tags only on 2.
     */
    private void loadTagData() {
        Observable.create(subscriber -> {
            try {
                // Runs first, so the master list used by the popup is filled before the attached
                // tags are drawn.
                subscriber.onNext(getTagMasterData());
                subscriber.onNext(getTagRelationData());
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((status) -> {
                    // Each emission is the Integer returned by one of the two query methods.
                    int value = Integer.parseInt(status.toString());
                    // Tags are drawn once the relation data has been loaded
                    if (value == 2) {
                        addTags(true, tagRelArray);
                    }
                });
    }

    /**
     * Rebuilds tagMasterList from active, non-deleted equipment tags, sorted by name without case.
     * Every column is copied into the JSON object under its column name, and NULL is stored as "".
     */
    private int getTagMasterData() {
        // A new list rather than clearing the old one, so calling this again does not duplicate
        // entries.
        tagMasterList = new ArrayList<>();
        Cursor cursor = Utls.getDbObject(this)
                .rawQuery("SELECT " +
                        "ID ," +
                        "TagName as DisplayName," +
                        "Module ," +
                        "Color " +
                        "FROM hvac_tags " +
                        "WHERE IsActive = 1 " +
                        "AND IsDeleted = 0 " +
                        "AND Module = 'equipment' " +
                        "ORDER BY TagName COLLATE NOCASE", null);
        int columnsCount = cursor.getColumnCount();
        while (cursor.moveToNext()) {
            JSONObject tagObj = new JSONObject();
            try {
                for (int i = 0; i < columnsCount; i++) {
                    String value = cursor.getString(i);
                    // The keys are the column names, so each object carries ID, DisplayName
                    // (aliased from TagName), Module and Color, which is what showTagsPopup reads.
                    tagObj.put(cursor.getColumnName(i), value == null ? "" : value);
                }
                tagMasterList.add(tagObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        // Value 1 tells the loadTagData subscriber that only the master list is ready.
        return 1;
    }

    /**
     * Loads the tags attached to this equipment. The join drops relations whose tag is inactive or
     * deleted.
     */
    private int getTagRelationData() {
        Cursor cursor = Utls.getDbObject(this).rawQuery("SELECT rel.TagID as TagID," +
                " rel.TagRelationID as TagRelUUID , TagName , Color " +
                "FROM hvac_tag_relation as rel " +
                "JOIN hvac_tags as tags ON rel.TagId = tags.ID AND tags.IsActive = 1 AND tags.IsDeleted = 0 " +
                "WHERE rel.ModulePrimaryUUID = ? " +
                "AND rel.Module = 'equipment'", new String[]{EquipmentID == null ? "" : EquipmentID});
        // Replacing the list means a reload reflects only what is in the database.
        tagRelArray = new ArrayList<>();
        while (cursor.moveToNext()) {
            String tagRelID = cursor.getString(cursor.getColumnIndexOrThrow("TagRelUUID"));
            String tagID = cursor.getString(cursor.getColumnIndexOrThrow("TagID"));
            String tagName = cursor.getString(cursor.getColumnIndexOrThrow("TagName"));
            String color = cursor.getString(cursor.getColumnIndexOrThrow("Color"));
            // The constructor takes name, color, tag ID and relation UUID in that order. The
            // relation UUID is what save() deletes by.
            TagObject tagObject = new TagObject(tagName, color, tagID, tagRelID);
            tagRelArray.add(tagObject);
        }
        cursor.close();
        // Value 2 triggers the first full draw of the attached tags.
        return 2;
    }

    /**
     * Removes, in place, the first entry whose "ID" equals tagID and returns the same list. For
     * example, IDs [3, 5, 9] with tagID "5" leave [3, 9]. An absent ID leaves the list unchanged.
     */
    private ArrayList<JSONObject> contains(ArrayList<JSONObject> tagList, String tagID) {
        try {
            for (int i = 0; i < tagList.size(); i++) {
                JSONObject tag = tagList.get(i);
                if (tag.getString("ID").equals(tagID)) {
                    tagList.remove(i);
                    break;
                }
            }
        } catch (Exception e) {
            // An entry without an "ID" key ends the scan there, so later entries are not checked.
            e.printStackTrace();
        }
        return tagList;
    }

    /**
     * Offers the master tags that are not yet attached. Picking one creates a tag with a new
     * relation UUID, shows it and queues it for insertion on save.
     */
    private void showTagsPopup(View anchor) {
        if (tagMasterList.size() > 0) {
            ArrayList<JSONObject> items = new ArrayList<>();
            if (tagRelArray.size() > 0) {
                // Copies the master list and then removes each attached tag's ID. For example,
                // master [A, B, C] with B attached offers [A, C].
                items.addAll(tagMasterList);
                for (TagObject tagObj : tagRelArray) {
                    items = contains(items, tagObj.getTagID());
                }
            } else {
                items.addAll(tagMasterList);
            }

            // Every active tag is already attached, so there is nothing to offer.
            if (items.size() == 0) {
                Toast.makeText(EquipmentAddEdit.this, "No Tags Available", Toast.LENGTH_SHORT).show();
                return;
            }
            anchor.setFocusable(true);
            // The popup gets the same width as the tag grid it drops down from.
            final int width = anchor.getWidth();
            PopupWindow popupWindow = new PopupWindow(EquipmentAddEdit.this);
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            LinearLayout layout = findViewById(R.id.popup);
            View popup = inflater.inflate(R.layout.popup_layout_esm, layout);
            popup.setBackgroundColor(Color.parseColor("#FFFFFF"));
            ListView listView = popup.findViewById(R.id.list);
            DropDownAdapter adapter = new DropDownAdapter(EquipmentAddEdit.this, items);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener((parent, view, position, id) -> {
                JSONObject item = adapter.getItem(position);
                try {
                    ArrayList<TagObject> tagObjects = new ArrayList<>();
                    // The random UUID becomes the TagRelationID. save() inserts the relation under
                    // it, and removing the chip before saving deletes by it.
                    tagObjects.add(new TagObject(item.getString("DisplayName"), item.getString("Color"),
                            item.getString("ID"), UUID.randomUUID().toString()));

                    // Adding to tagRelArray keeps this tag out of the next popup's choices.
                    tagRelArray.addAll(tagObjects);
                    // Appends one chip without clearing the grid, unlike the initial load.
                    addTags(false, tagObjects);
                    newTagRelArray.addAll(tagObjects);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                popupWindow.dismiss();
            });
            popupWindow.setContentView(popup);
            popupWindow.setWidth(width);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            // A background drawable, here fully transparent, together with setFocusable(true) lets
            // a touch outside the popup close it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.showAsDropDown(anchor);

        } else {
            Toast.makeText(EquipmentAddEdit.this, "No Tags Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inflates one chip per tag with the tag's color as its background and wires the close button
     * if removal is allowed. isInitialLoading first clears the grid so that a reload does not
     * duplicate chips.
     */
    private void addTags(boolean isInitialLoading, ArrayList<TagObject> tags) {
        if (isInitialLoading) {
            glTags.removeAllViews();
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        for (TagObject tagObj : tags) {
            String tagRelID = tagObj.getTagRelUUID();
            View child = inflater.inflate(R.layout.item_chip, null);
            TextView tvName = child.findViewById(R.id.tvName);
            // Color.parseColor throws IllegalArgumentException for an unparsable string, so tag
            // colors must be values such as "#RRGGBB".
            int mColor = Color.parseColor(tagObj.getTagColor());
            // mutate() gives this chip its own drawable state, so setting its color does not
            // recolor other chips inflated from the same background.
            GradientDrawable shape = (GradientDrawable) child.getBackground().mutate();
            shape.setColor(mColor);

            int color = child.getSolidColor();
            // Counting the perceptive luminance - human eye favors green color...
            double a = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;

            if (a > 0.5) {
                tvName.setTextColor(Color.BLACK);  // bright colors - black font
            } else {
                tvName.setTextColor(Color.WHITE);// dark colors - white font
            }

            // The chip's view tag is the tag name.
            child.setTag(tagObj.getTagName());
            tvName.setText(tagObj.getTagName());

            // This sets the final text color and overrides the luminance choice above. Only exact
            // "#FFFFFF" (any case) gets dark text, and every other color gets white text.
            if (tagObj.getTagColor().equalsIgnoreCase("#FFFFFF")) {
                TextView tvTagName = child.findViewById(R.id.tvName);
                tvTagName.setTextColor(Color.parseColor("#1F1F1F"));
            } else {
                TextView tvTagName = child.findViewById(R.id.tvName);
                tvTagName.setTextColor(Color.parseColor("#FFFFFF"));
            }

            //Can Remove.
            if (String.valueOf(tagPermission.charAt(1)).equals("1")) {
                // Removing a chip queues its relation for deletion and drops it from both
                // in-memory lists. The popup can then offer it again, and save() will not insert
                // it.
                child.findViewById(R.id.ivClose).setOnClickListener(view -> {
                    deleteTagRelArray.add(tagObj);
                    glTags.removeView(child);
                    tagRelArray.remove(tagObj);
                    newTagRelArray.remove(tagObj);
                });
            } else {
                // Without remove permission (index 1) the close icon is hidden, so the chip stays
                // until the screen closes.
                child.findViewById(R.id.ivClose).setVisibility(View.GONE);
            }

            glTags.addView(child);
        }
    }

    /**
     * Validates the system and type, writes the equipment row, processes queued image deletions,
     * stores new images in add mode and applies tag changes. It returns false only when validation
     * fails.
     */
    private boolean save() {
        SQLiteDatabase db;
        Log.i("pos", "" + itemPos);
        // An empty label means no system is selected. setData and both system dialogs blank it for
        // SystemID "-1".
        if (tvSystemName.getText().equals("")) {
            Utls.alertEmpty(this, "Please select a System");
            return false;
        }
        if (lvEquipmentType.getText().equals("")) {
            Utls.alertEmpty(this, "Please select Equipment Type");
            return false;
        }

        String Make = etMake.getText().toString().trim();
        String Model = etModel.getText().toString().trim();
        String SerialNumber = etSerialNumber.getText().toString().trim();
        String Description = etDescription.getText().toString().trim();
        String InstallationDate = etInstallationDate.getText().toString().trim();
        String WarrantyExpirationDate = etWarrantyExpirationDate.getText().toString().trim();
        String WarrantyDescription = etWarrantyDescription.getText().toString().trim();

        // Converts the MM/dd/yyyy display form back into the SQL form, the reverse of what setData
        // does.
        InstallationDate = Utls.formateDateSQL("MM/dd/yyyy", InstallationDate);
        WarrantyExpirationDate = Utls.formateDateSQL("MM/dd/yyyy", WarrantyExpirationDate);

        // One timestamp is used for EditedDate and, in add mode, CreatedDate, so both match.
        String strdatetime = InvoiceUtls.getCurrentDateTime();
        db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        ContentValues cv = new ContentValues();
        cv.put("CustomerID", CustomerID);
        cv.put("SystemID", SystemID);
        cv.put("EQTypeID", EQTypeID);
        cv.put("Make", Make);
        cv.put("Model", Model);
        cv.put("SerialNumber", SerialNumber);
        cv.put("Description", Description);
        // Status, SyncStatus and WebSynchFlag are set on insert and on update alike, so an edited
        // row carries the same flags as a new one.
        cv.put("Status", 1);
        cv.put("SyncStatus", 0);
        cv.put("InstallationDate", InstallationDate);
        cv.put("WarrantyExpirationDate", WarrantyExpirationDate);
        cv.put("WarrantyDescription", WarrantyDescription);
        cv.put("EditedDate", strdatetime);
        cv.put("WebSynchFlag", 0);
        if (!editMode) {
            // The new UUID must exist before the image and tag loops below, which store it as the
            // owning EquipmentID. The Save handler also returns it to the caller.
            EquipmentID = UUID.randomUUID().toString();
            cv.put("EquipmentID", EquipmentID);
            cv.put("CreatedDate", strdatetime);
            cv.put("AddByID", Technician.getInstance(this).getID());
            cv.put("AddByUName", Technician.getInstance(this).getName());
            cv.put("EditByID", Technician.getInstance(this).getID());
            cv.put("EditByUName", Technician.getInstance(this).getName());
            db.insert("hvac_diag_equipment", null, cv);
        } else {
            cv.put("EditByID", Technician.getInstance(this).getID());
            cv.put("EditByUName", Technician.getInstance(this).getName());
            // The update matches by EquipmentID and leaves CreatedDate and the AddBy columns
            // unchanged.
            db.update("hvac_diag_equipment", cv, "EquipmentID = ?", new String[]{EquipmentID});
        }
        cv.clear();

        // For each queued image: delete its row by ImageName, log the deletion, record deletion
        // details and delete the file. A JSON error skips only that image.
        for (int i = 0; i < arrDeleteTemp.size(); i++) {
            try {
                String strImgName = arrDeleteTemp.get(i).getString("ImageName");
                SQLiteDatabase db1 = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
                db1.delete("hvac_diag_equipment_image", "ImageName = ?", new String[]{strImgName});
                // Each deleted image gets its own log row with a fresh DeviceResponseID, keyed by
                // ImageName.
                db1.execSQL("INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES (?,?,?,?,?)",
                        new Object[]{UUID.randomUUID().toString(), "hvac_diag_equipment_image", "ImageName",
                                strImgName, InvoiceUtls.getCurrentDateTime()});
                db1.close();
                try {
                    // Only images loaded by setEquipmentImages carry "imageID". For other images
                    // this throws, and the inner catch skips the details record while the row and
                    // file are still deleted.
                    String strImageID = arrDeleteTemp.get(i).getString("imageID");
                    String strdeleteddetail = "Deleted Equipment Image '" + strImgName + "' <br> Customer : '"
                            + InvoiceUtls.getCustomerName(this, CustomerID)
                            + "' <br> Location : '"
                            + InvoiceUtls.getCustomerLocationNameJoin(this, LocationID)
                            + "'";
                    Bundle b = new Bundle();
                    b.putString("Category", "hvac_diag_equipment_image");
                    b.putString("DeletedPrimaryID", strImageID);
                    b.putString("DeletedDetails", strdeleteddetail);
                    InvoiceUtls.saveDeleteDetails(this, b);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("delete_file_path", Utls.getEqpmntImgFilePath(this) + strImgName);
                // The file path is the equipment image folder joined with ImageName, matching how
                // setEquipmentImages builds ImageUri.
                File file = new File(Utls.getEqpmntImgFilePath(this) + strImgName);
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // In add mode, picked "Document" images are copied and inserted here, after EquipmentID
        // exists. In edit mode they were already stored in onActivityResult, so nothing happens.
        for (int i = 0; i < arrImagesMain.size(); i++) {
            try {
                if (!editMode) {
                    if (arrImagesMain.get(i).getString("ImageFrom").equals("Document"))
                        saveEquipmentImages(Uri.parse(arrImagesMain.get(i).getString("ImageUri")), arrImagesMain.get(i).getString("ImageName"), arrImagesMain.get(i).getString("CustomFileName"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Each removed tag's relation row is deleted and logged with the relation UUID as
            // PrimaryID.
            for (TagObject tagObj : deleteTagRelArray) {
                db.delete("hvac_tag_relation", "TagRelationID = ?", new String[]{tagObj.getTagRelUUID()});
                String DeviceResponseID = UUID.randomUUID().toString();
                String TableName = "hvac_tag_relation";
                String FieldName = "TagRelationID";
                String DeletedDate = InvoiceUtls.getCurrentDateTime();
                db.execSQL("INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES (?,?,?,?,?)",
                        new Object[]{DeviceResponseID, TableName, FieldName, tagObj.getTagRelUUID(), DeletedDate});
            }
            // Each added tag is inserted against EquipmentID with module "equipment". A tag added
            // and then removed is no longer in this list.
            for (TagObject tagObj : newTagRelArray) {
                InvoiceUtls.addTagsToDB(this, tagObj.convertToJsonObject(), "0", EquipmentID, "equipment");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btEquipmentImageDownload:
                // Redraws with progress bars and then asks the server for this equipment's images.
                downloadEquipImageOnebyOne();
                break;

            case R.id.btnBack:
                // Back goes through onBackPressed, so it also returns SystemID with RESULT_OK.
                onBackPressed();
                break;

            case R.id.btnSave:
                // After a save the caller gets SystemID and EquipmentID, which is the new UUID in
                // add mode.
                if (save()) {
                    Toast.makeText(getApplicationContext(), "Data saved successfully", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    intent.putExtra("SystemID", SystemID);
                    intent.putExtra("EquipmentID", EquipmentID);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;

            case R.id.tvSystemName:
                // The selection is read from the dialog's public fields when it is dismissed.
                final SystemSelectDialog systemSelectDialog1 = new SystemSelectDialog(this, editMode, CustomerID, LocationID, SystemID);
                systemSelectDialog1.setOnDismissListener((DialogInterface dialog) -> {
                    itemPos = systemSelectDialog1.eqPos;
                    // SystemID is copied even when no name came back. The label and SystemName
                    // change only when a name is returned.
                    SystemID = systemSelectDialog1.SystemID;
                    if (systemSelectDialog1.SystemName != null && !systemSelectDialog1.SystemName.equals("")) {
                        if (SystemID.trim().equalsIgnoreCase("-1")) {
                            tvSystemName.setText("");
                        } else {
                            SystemName = systemSelectDialog1.SystemName;
                            tvSystemName.setText(SystemName);
                        }
                    }
                });
                systemSelectDialog1.show();
                break;

            case R.id.lvEquipmentType:
                // On dismiss the dialog's ID, name and filter flag replace the current type.
                // EQTypeTableName keeps its loaded value.
                final EquipmentTypeDialog EquipmentTypeDialog = new EquipmentTypeDialog(this, editMode, EQTypeID, EQTypeTableName);
                EquipmentTypeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        itemPos = EquipmentTypeDialog.eqPos;
                        EQTypeID = EquipmentTypeDialog.eqTypeID;
                        lvEquipmentType.setText(EquipmentTypeDialog.eqType);
                        hasFilter = EquipmentTypeDialog.hasFilter;
                    }
                });
                EquipmentTypeDialog.show();
                break;

            case R.id.etInstallationDate:
                // The picker always opens on today's date, whatever the field already holds.
                Calendar now = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(this,
                        R.style.datePickerStyle, onInstallationDateSetListener,
                        now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH));
                dialog.show();
                break;

            case R.id.etWarrantyExpirationDate:
                Calendar now1 = Calendar.getInstance();
                DatePickerDialog dialog1 = new DatePickerDialog(this,
                        R.style.datePickerStyle, onWarrantyExpirationDateSetListener,
                        now1.get(Calendar.YEAR), now1.get(Calendar.MONTH),
                        now1.get(Calendar.DAY_OF_MONTH));
                dialog1.show();
                break;
            case R.id.imgEquipmentPhotoUpload:
                // The picked images come back in onActivityResult under REQUEST_CODE_IMAGE_UPLOAD.
                Intent intent = new Intent(
                        EquipmentAddEdit.this,
                        EquipmentUploadImageDlg.class);
                startActivityForResult(intent,REQUEST_CODE_IMAGE_UPLOAD);
                break;
            case R.id.imgCustEqpmntSysCreateNewSys:
                // Creates a new system at this location. On dismiss the same ID and label handling
                // as system selection applies.
                final AddSystemEquipDialogNew addEditSystemDialog =
                        new AddSystemEquipDialogNew(this, LocationID, null);
                addEditSystemDialog.setOnDismissListener((DialogInterface dialog12) -> {
                    itemPos = addEditSystemDialog.eqPos;
                    SystemID = addEditSystemDialog.SystemID;
                    if (addEditSystemDialog.SystemName != null && !addEditSystemDialog.SystemName.equals("")) {
                        if (SystemID.trim().equalsIgnoreCase("-1")) {
                            tvSystemName.setText("");
                        } else {
                            SystemName = addEditSystemDialog.SystemName;
                            tvSystemName.setText(SystemName);
                        }
                    }
                });
                addEditSystemDialog.show();
                break;
        }
    }

    /**
     * Touching the type field stops the scroll view from taking the gesture, and touching the
     * scroll view gives it back. Returning false lets click and scroll handling continue.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.lvEquipmentType:
                scrollView.requestDisallowInterceptTouchEvent(true);
                break;

            case R.id.scrollView:
                scrollView.requestDisallowInterceptTouchEvent(false);
                break;
        }
        return false;
    }

    /**
     * Returns RESULT_OK with SystemID even when nothing was saved, so the caller gets the system
     * that may have changed through the dialogs.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("SystemID", SystemID);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Opens the same pickers as onClick when a date field gains focus. Losing focus does nothing.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus)
            return;

        switch (v.getId()) {

            case R.id.etInstallationDate:
                Calendar now = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(this,
                        R.style.datePickerStyle, onInstallationDateSetListener,
                        now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH));
                dialog.show();
                break;

            case R.id.etWarrantyExpirationDate:
                Calendar now1 = Calendar.getInstance();
                DatePickerDialog dialog1 = new DatePickerDialog(this,
                        R.style.datePickerStyle, onWarrantyExpirationDateSetListener,
                        now1.get(Calendar.YEAR), now1.get(Calendar.MONTH),
                        now1.get(Calendar.DAY_OF_MONTH));
                dialog1.show();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        // Each case below acts only on RESULT_OK, so a cancelled picker changes nothing.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //For Image Upload
            case EquipmentUploadImageDialog.TAKE_PIC_REQUEST_CODE:
                // Camera results are passed on to equipmentUploadImageDialog.
                if (resultCode == Activity.RESULT_OK) {
                    equipmentUploadImageDialog.setActivityResultCamera(requestCode, resultCode, data);
                }
                break;
            case EquipmentUploadImageDialog.RESULT_LOAD_IMG:
                if (resultCode == Activity.RESULT_OK) {
                    equipmentUploadImageDialog.setActivityResultGallery(requestCode, resultCode, data);
                }
                break;
            case REQUEST_CODE_IMAGE_UPLOAD:
                if(resultCode== Activity.RESULT_OK){
                    // The images come back as JSON strings under "arrStrImages". The upload
                    // activity's helper turns them into JSONObjects.
                    ArrayList<String> listImageObj = data.getStringArrayListExtra("arrStrImages");
                    Log.i("EquipmentAddEdit", "image size: " + listImageObj.size());

                    EquipmentUploadImageDlg dialogFragment = new EquipmentUploadImageDlg();
                    ArrayList<JSONObject> imageList =
                            dialogFragment.convertJsonStringArrayToObjectArray(listImageObj);
                    // New images are appended to the shown list and the grid is redrawn.
                    arrImagesMain.addAll(imageList);
                    setImages(arrImagesMain);
                    if (editMode) {
                        // In edit mode these images are copied and inserted immediately. save()
                        // skips "Document" images when editMode is true.
                        saveImageOnEditMode(imageList);
                    }

                }
        }
    }

    //downloadEquipImageOnebyOne
    private void downloadEquipImageOnebyOne() {
        // The flag is set only for this redraw, so placeholders show progress bars now, while
        // later redraws from simpleCallBack hide them.
        startDownload = true;
        setImages(arrImagesMain);
        startDownload = false;
        // Retrofit is built with the RxJava call adapter and Gson converter on the shared HTTP
        // client from Util.
        Retrofit retro = new Retrofit.Builder()
                .baseUrl("https://app-api.example/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();
        // The request carries the dealer and technician IDs, the platform "android", the time zone
        // and both equipment identifiers.
        retro.create(RetroAPIService.class)
                .downloadEquipmentImages(
                        Dealer.getInstance(EquipmentAddEdit.this).getID(),
                        Technician.getInstance(EquipmentAddEdit.this).getID(),
                        "android",
                        Util.getTimeZone(), EquipmentPID, EquipmentID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<DownloadDataResponse>() {
                               @Override
                               public void onCompleted() {

                               }

                               @Override
                               public void onError(Throwable e) {
                                   Toast.makeText(EquipmentAddEdit.this, "Error", Toast.LENGTH_LONG).show();
                               }

                               @Override
                               public void onNext(DownloadDataResponse resp) {
                                   // A null file list means nothing is downloaded and the progress
                                   // bars stay until the next redraw.
                                   if (resp.getFiles() != null) {
                                       // Passes this activity as the SimpleCallback, so download
                                       // progress comes back through simpleCallBack.
                                       DownloadFiles downloadFiles = new DownloadFiles(EquipmentAddEdit.this, resp.getFiles(), EquipmentAddEdit.this, "");
                                       downloadFiles.downloadFiles();
                                   }
                               }
                           }
                );
    }

    //Setting Images
    public void setImages(ArrayList<JSONObject> listImage) {
        // Builds a new placeholder map on each call. It replaces hashImagesToDownload at the end.
        HashMap<String, ImageView> imagesHash = new HashMap<>();
        llEquipmentImages.removeAllViews();
        int size = listImage.size();
        // i indexes the list, while j counts only thumbnails that are shown. For example, 8
        // entries with one blank ImageUri give a row of 6 and a row of 1.
        int j = 0;
        for (int i = 0; i < size; i++) {
            // Keys are read in order and the first missing key stops the reads. For example, a
            // missing "ImageWebURL" leaves webURL "" and check_techID 0.
            String image_path = null, ImageFrom = "", custom_name = "", webURL = "";
            int check_techID = 0;
            try {
                image_path = listImage.get(i).getString("ImageUri");
                ImageFrom = listImage.get(i).getString("ImageFrom");
                custom_name = listImage.get(i).getString("CustomFileName");
                webURL = listImage.get(i).getString("ImageWebURL");
                // TechnicianID is read only for "Asset" images. Other images keep 0 and pass the
                // long-press check below anyway.
                if (ImageFrom.equals("Asset")) {
                    check_techID = listImage.get(i).getInt("TechnicianID");
                }
                Log.i("EquipmentAddEdit", "image path: " + image_path);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            if (image_path != null && !image_path.equals("")) {

                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

                View child = inflater.inflate(R.layout.imageview_equip_add_edit, null);
                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // A 10-pixel left gap between thumbnails. The first thumbnail in a row gets 0
                // instead.
                layoutparams.leftMargin = 10;
                layoutparams.topMargin = (int) getResources().getDimension(R.dimen.equipment_add_edit_image_upload_img_margin);
                layoutparams.width = (int) getResources().getDimension(R.dimen.equipment_add_edit_image_upload_img_width);
                ImageView iv;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 8 decodes at one eighth of the width and height, so a 4000x3000
                // photo becomes 500x375.
                options.inSampleSize = 8;

                // decodeFile returns null when the file is missing or cannot be decoded, which
                // leads to the placeholder branch.
                Bitmap bmp = BitmapFactory.decodeFile(image_path, options);

                // Start a new row every 6 images
                if (j % 6 == 0) {
                    currentLayout = new LinearLayout(this);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    currentLayout.setLayoutParams(lp);
                    currentLayout.setOrientation(LinearLayout.HORIZONTAL);
                    currentLayout.setGravity(Gravity.TOP | Gravity.START);
                    llEquipmentImages.addView(currentLayout);
                    layoutparams.leftMargin = 0;
                }

                iv = (ImageView) child.findViewById(R.id.eqImage);
                ProgressBar progressBar = (ProgressBar) child.findViewById(R.id.progressBar3);

                TextView eqImageName = (TextView) child.findViewById(R.id.eqImageName);
                eqImageName.setText(custom_name);
                iv.setAdjustViewBounds(true);
                iv.setPadding(1, 1, 1, 1);
                // Placeholders get no viewer listener and are keyed by web URL, and they are
                // counted for the download button label.
                if (bmp == null) {
                    iv.setImageDrawable(getResources().getDrawable(R.drawable.img_placeholder_eqimage));
                    imagesHash.put(webURL, iv);

                    if (startDownload) {
                        progressBar.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                } else {
                    iv.setImageBitmap(bmp);
                    progressBar.setVisibility(View.GONE);
                    iv.setOnClickListener(imageUploadClickListener);
                }
                // The view ID is the list index i, not the shown position j.
                iv.setId(i);
                // The click, long-click and status methods read this JSONObject back from the view
                // tag.
                iv.setTag(listImage.get(i));
                int currentTechID = 0;
                // The current technician is the first row of the technician table, or 0 when the
                // table is empty. This query runs once per shown image.
                Cursor c = Utls.getDbObject(this).rawQuery("SELECT ID, Name FROM technician", null);
                if (c.getCount() != 0) {
                    c.moveToFirst();
                    currentTechID = c.getInt(c.getColumnIndex("ID"));
                }
                c.close();

                // Long-press delete is wired for every non-"Asset" image and for "Asset" images
                // added by the current technician. For example, TechnicianID 7 with current 7 can
                // be deleted, but 5 cannot.
                if (check_techID == currentTechID || !ImageFrom.equals("Asset"))
                    iv.setOnLongClickListener(imageUploadLongClickListener);

                child.setLayoutParams(layoutparams);
                currentLayout.addView(child);
                j++;
            }
        }

        // Uses the placeholder count as the number of images that still need downloading.
        setDownloadbutton(imagesHash.size());

        hashImagesToDownload = imagesHash;
    }

    /**
     * Labels the button with the count, so 1 gives "Download (1) More Image" and 3 gives "Download
     * (3) More Images". A count of 0 hides the button.
     */
    private void setDownloadbutton(int size) {
        if (size > 0) {
            String text = "Download (" + size + ") More Image";
            if (size > 1) {
                text += "s";
            }
            btEquipmentImageDownload.setText(text);
        } else {
            btEquipmentImageDownload.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the lower-cased extension with its dot, or null when there is no dot. For example,
     * "dir/photo.JPG?v=2" gives ".jpg", "a.png%20x" gives ".png" and "a.b/c" gives ".b".
     */
    private String fileExt(String url) {
        // The query string is cut off first so a dot inside it is not taken as the extension.
        if (url.indexOf("?") > -1) {
            url = url.substring(0, url.indexOf("?"));
        }

        if (url.lastIndexOf(".") == -1) {
            return null;
        } else {
            String ext = url.substring(url.lastIndexOf("."));

            if (ext.indexOf("%") > -1) {
                ext = ext.substring(0, ext.indexOf("%"));
            }

            if (ext.indexOf("/") > -1) {
                ext = ext.substring(0, ext.indexOf("/"));
            }

            return ext.toLowerCase();
        }
    }

    /**
     * Deletes every entry directly in the external "hvactemp" folder, then calls
     * FileUtils.copyFile from the parent folder of ImageUri to hvactemp/imageName. TempPath is
     * returned even when the copy throws.
     */
    private String getTempFilePath(String imageName, String ImageUri) {
        String SrcPath = new File(ImageUri).getParent().toString();
        File src = new File(SrcPath);
        String TempPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hvactemp/" + imageName;
        File dest = new File(TempPath);
        Log.e("parent directory", dest.getParent().toString());

        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hvactemp/");
        // Clearing only runs when the folder exists, and subfolders that are not empty are not
        // removed.
        if (file.isDirectory() == true) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                new File(file, children[i]).delete();
            }
        }
        try {
            FileUtils.copyFile(src, dest);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return TempPath;

    }

    /**
     * Copies the picked file into the equipment image folder under strCustomImageName,
     * recompresses it there and inserts its row. The callers pass ImageName as strCustomImageName
     * and CustomFileName as pathName.
     */
    private void saveEquipmentImages(Uri fileUri, String strCustomImageName, String pathName) {
        try {
            Log.d("fileUri", fileUri.getPath());
            File file = new File(fileUri.getPath());
            String SrcPath = file.getParent();
            String DestPath = Utls.getEqpmntImgFilePath(EquipmentAddEdit.this);
            String SrcFileName = file.getName();
            String DestFileName = strCustomImageName;
            Log.d("moveFile", SrcPath + "\n" + DestPath + "\n src file name: " + SrcFileName + "\n dest file name: " + DestFileName);

            // The file is copied, not moved, and the source stays in place.
            moveFile(SrcPath, DestPath, SrcFileName, DestFileName);
            // The copy is decoded at full size so Utls.compressImage can rewrite it at the same
            // path.
            Bitmap bitmap = BitmapFactory.decodeFile(DestPath + DestFileName);
            Utls.compressImage(bitmap, DestPath, DestFileName);
            saveToDB(DestFileName, pathName);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts one image row with a new UUID ImageID, the current technician, size 0 and matching
     * created and edited timestamps.
     */
    private void saveToDB(String fileName, String pathName) {
        String strdatetime = InvoiceUtls.getCurrentDateTime();
        SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);

        /**** get technician ID from technician_table ****/
        Cursor c = db.rawQuery("SELECT ID, Name FROM technician", null);
        // If the technician table is empty, TechnicianID keeps its previous value, which is -1 on
        // first use.
        if (c.getCount() != 0) {
            c.moveToFirst();
            TechnicianID = c.getInt(c.getColumnIndex("ID"));
        }
        c.close();

        String ImageID = UUID.randomUUID().toString();
        ContentValues cv = new ContentValues();
        cv.put("ImageID", ImageID);
        cv.put("EquipmentID", EquipmentID);
        cv.put("ImageName", fileName);
        cv.put("CustomFileName", pathName);
        cv.put("ImageSize", 0);
        cv.put("TechnicianID", TechnicianID);   // Taking Technician ID from "technician" table (just added above)
        cv.put("EditedDate", strdatetime);
        cv.put("CreatedDate", strdatetime);

        db.insert("hvac_diag_equipment_image", null, cv);
        db.close();
    }

    /**
     * Copies SrcFileName into DstDirectory as DestFileName in 1024-byte chunks. When both folders
     * are the same, nothing is copied. Each of its three returns gives true, including after an
     * exception.
     */
    private boolean moveFile(String SrcDirectory, String DstDirectory, String SrcFileName, String DestFileName) {
        if (SrcDirectory.toString().equals(DstDirectory.toString()))
            return true;

        InputStream in;
        OutputStream out;
        try {
            in = new FileInputStream(SrcDirectory + File.separator + SrcFileName);
            out = new FileOutputStream(DstDirectory + File.separator + DestFileName);

            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at the end of the stream, so the loop stops there.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Turns each image row of this equipment into an "Asset" JSONObject and appends it to
     * arrImagesMain before redrawing. The lower-case "imageID" key is what save() and
     * updateImageStatus read.
     */
    private void setEquipmentImages() {
        try {
            SQLiteDatabase db = Utls.getDbObject(this);
            Cursor cursor = db.rawQuery("SELECT * FROM hvac_diag_equipment_image where EquipmentID=?", new String[]{EquipmentID});
            while (cursor.moveToNext()) {
                JSONObject jsonImage = new JSONObject();
                String ImageName = cursor.getString(cursor.getColumnIndex("ImageName"));
                String ImageID = cursor.getString(cursor.getColumnIndex("ImageID"));
                String web_url = cursor.getString(cursor.getColumnIndex("ImageURL"));
                Log.e("ImageName", "imageName: " + ImageName);
                String custom_name = cursor.getString(cursor.getColumnIndex("CustomFileName"));
                int check_techID = cursor.getInt(cursor.getColumnIndex("TechnicianID"));
                jsonImage.put("imageID", ImageID);
                jsonImage.put("ImageName", ImageName);
                // ImageUri points at the expected local file. setImages shows a placeholder and
                // counts the image for download when that file is missing.
                jsonImage.put("ImageUri", Utls.getEqpmntImgFilePath(this) + ImageName);
                jsonImage.put("ImageFrom", "Asset");
                jsonImage.put("TechnicianID", check_techID);
                jsonImage.put("CustomFileName", custom_name);
                jsonImage.put("ImageWebURL", web_url);
                arrImagesMain.add(jsonImage);
            }
            cursor.close();
            setImages(arrImagesMain);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Response type 3 hides the download button (INVISIBLE keeps its space). Any other response
     * redraws the grid so that downloaded files replace their placeholders.
     */
    @Override
    public void simpleCallBack(Integer responseType, String Message, Object object) {
        if (responseType == 3) {
            btEquipmentImageDownload.setVisibility(View.INVISIBLE);
            return;
        }
        setImages(arrImagesMain);
    }

    /**
     * Decodes the file at one eighth scale. On success it marks the image as downloaded in the
     * database and enables the viewer. On failure it shows the placeholder.
     */
    private void loadImageFromDisk(ImageView iv, String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 8;
        Bitmap bmp = BitmapFactory.decodeFile(imagePath, options);
        if (bmp == null) {
            iv.setImageBitmap(bmp);
            iv.setImageDrawable(getResources().getDrawable(R.drawable.img_placeholder_eqimage));
        } else {
            iv.setImageBitmap(bmp);
            updateImageStatus(iv);
            iv.setOnClickListener(imageUploadClickListener);
        }
    }

    /**
     * Sets ImageDownloadStatus to 1 for the image whose "imageID" is in the view tag. A missing
     * key is only printed and changes nothing.
     */
    private void updateImageStatus(ImageView iv) {
        try {
            SQLiteDatabase db = Utls.getDbObject(this);
            JSONObject jsonImage = (JSONObject) iv.getTag();
            String imageID = jsonImage.getString("imageID");
            String query = "update hvac_diag_equipment_image set ImageDownloadStatus = 1 where ImageID=?";
            db.execSQL(query, new Object[]{imageID});
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the second child of the image's parent FrameLayout, which the code takes to be that
     * image's progress bar.
     */
    private void hideProgressAfterDownload(ImageView iv) {
        FrameLayout frameLayout = (FrameLayout) iv.getParent();
        frameLayout.getChildAt(1).setVisibility(View.GONE);
    }

    /**
     * For each "Document" image: copy and insert it, then set the equipment row's SyncStatus back
     * to 0. Other images are skipped, and a failure only skips that image.
     */
    public void saveImageOnEditMode(ArrayList<JSONObject> arrImages) {
        for (int i = 0; i < arrImages.size(); i++) {
            try {
                if (arrImages.get(i).getString("ImageFrom").equals("Document")) {
                    saveEquipmentImages(Uri.parse(arrImages.get(i).getString("ImageUri")),
                            arrImages.get(i).getString("ImageName"),arrImages.get(i).getString("CustomFileName"));
                    ContentValues cv1 = new ContentValues();
                    cv1.put("SyncStatus", 0);
                    SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
                    // Runs once per stored image, so a batch of three images sets the same flag
                    // three times.
                    db.update("hvac_diag_equipment", cv1, "EquipmentID = ?", new String[]{EquipmentID});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Displays one scheduled appointment from the local SQLite database and lets the technician act on
 * it: change status, edit notes, start diagnostics, invoices or proposals, open the customer, get
 * directions, manage schedule tags and browse fetched unfinished work, recommendations and
 * history. onCreate either reads the appointment locally or first downloads it through
 * ScheduleSync, whose result comes back in simpleCallBack. showApptDetails fills the customer,
 * location and syncTypeObj fields that the sync actions read, so it has to run before any sync
 * tap. A sync tap shows the row-sync dialog, uploads local rows, may upload a zip, downloads
 * refreshed rows, stores them and reloads the screen.
 */
package com.britevio.view.calender;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;

import com.britevio.control.util.DealerPriority;
import com.britevio.control.util.DropDownAdapter;
import com.britevio.control.util.ESMUtils;
import com.britevio.control.util.Toastyou;
import com.britevio.p3phoneapp.DiagnosticAnalysisNew;
import com.britevio.p3phoneapp.DiagnosticViewNewActivity;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.ScheduleAppointmentDetails;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.ViewCart;
import com.britevio.p3phoneapp.ViewInvoice;
import com.britevio.p3phoneapp.databinding.ActivityViewAppmtCalenderBinding;
import com.britevio.ppp.DataBaseService.CustomerDataResponseUpdate;
import com.britevio.ppp.DataBaseService.CustomerListDataInsert;
import com.britevio.ppp.Temp.SyncObjectForQuery;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.Webservices.DeleteLogSync;
import com.britevio.ppp.Webservices.DownloadFiles;
import com.britevio.ppp.Webservices.DownloadReportSync;
import com.britevio.ppp.dialog.AppointmentsNotesDialog;
import com.britevio.ppp.dialog.AppointmentsStatusDialog;
import com.britevio.ppp.dialog.ScheduleDirectionDialog;
import com.britevio.ppp.dialog.SelectDiagnosticDialog;
import com.britevio.ppp.dialog.SelectInvoiceDialog;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.CustomerDetailsDownloadData.DownloadDataResponse;
import com.britevio.ppp.model.GetModelClass;
import com.britevio.ppp.model.GetZipFiles;
import com.britevio.ppp.model.ServiceCall.ApptCalender;
import com.britevio.ppp.model.ServiceCall.History;
import com.britevio.ppp.model.ServiceCall.PreSurvey;
import com.britevio.ppp.model.ServiceCall.Question;
import com.britevio.ppp.model.ServiceCall.Recommendation;
import com.britevio.ppp.model.ServiceCall.UnfinishedBusinuess;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.activity.CustomerDetailsNew;
import com.britevio.view.activity.ServiceLocationMap;
import com.britevio.view.calender.adapter.ApptHistoryAdapter;
import com.britevio.view.calender.adapter.ApptInvoiceAdapter;
import com.britevio.view.calender.adapter.ApptPreSurveyAdapter;
import com.britevio.view.calender.adapter.OpenServiceCallAdapter;
import com.britevio.view.calender.adapter.RecommendationsAdapter;
import com.britevio.view.customviews.TextViewDrawer;
import com.britevio.view.customviews.tagView.TagObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Serves as the single click listener for every view wired in initUI. It is also handed as the
 * SimpleCallback into ScheduleSync, GetZipFiles, DownloadFiles and DownloadReportSync.
 * simpleCallBack tells their results apart by request code, so each helper's code string must
 * match a branch there.
 */
public class ViewAppmtCalenderActivity extends Activity implements View.OnClickListener, SimpleCallback<Integer, String, Object> {

    /**
     * Request code sent with the fine and coarse location permission request made from
     * showAddressDialog.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    int technicianID;
    /**
     * CusAddress is the one-line, comma-joined address used for the directions dialog and the map
     * screen. addrForMapWithoutStreet2 is the same address without Street2. showApptDetails sets
     * all of these from the schedule row, so they stay null if the schedule is not found locally.
     */
    String CusAddress, Latitude, Longitude, CustomerID, LocationID, CustomerName, InvoiceID,addrForMapWithoutStreet2;
    /**
     * CustomerPID and LocationPID stay 0 until showApptDetails finds the schedule row. The expand
     * methods treat both being 0 as "no customer and location loaded". SyncSatus is reset to 1 on
     * each load, and any category shown red sets it to 0, which turns the sync header red.
     */
    int CustomerPID = 0, LocationPID = 0, IsPrimary = 0, ScheduleID,SyncSatus, DataStatusCustomer;
    ActivityViewAppmtCalenderBinding binding;
    /**
     * These three stay null until fetchCustomerData gets a non-empty answer for their type. While
     * null, a tap on the section header fetches from the server. Once set, the tap only opens or
     * closes the cached section.
     */
    UnfinishedBusinuess unfinishedData = null;
    ArrayList<Recommendation> recommendation = null;
    History history = null;
    SharedPreferences sharedPreferenceCustomer;
    /**
     * Filled by getPreSurveyData on the first load. The adapter is built the first time the
     * section opens and is then reused.
     */
    ArrayList<PreSurvey> preSurveyArray = null;
    ApptPreSurveyAdapter preSurveyAdapter = null;
    /**
     * Holds per-report-type metadata: table name, column names for LocationID, DataStatus, PID and
     * the sync date columns. setSyncStatus, DownloadRefresh and getDataIDs look types up in it,
     * and showApptDetails assigns it on every load.
     */
    JSONObject syncTypeObj = null;
    /**
     * When true, getStatus shows the stored custom status name and a tap on the status button does
     * nothing.
     */
    boolean IsCallCompleted = false;
    /**
     * SQL condition chosen by the dealer's reschedule setting in showApptDetails. It is pasted
     * into the open-call counts so that the pending count and the open-call list use the same
     * filter.
     */
    String ShowReschCallInOpenListQuery;

    /**
     * Shared dialog used by every row sync. rowSync resets it to the busy state, dismissSyncDialog
     * shows completion, and failing steps reveal Done and Retry. Each failure gives Retry a new
     * listener.
     */
    Dialog dialogloader;
    TextViewDrawer dialogbtnDone;
    TextViewDrawer dialogbtnRetry;

    /**
     * rowSync acquires the partial wake lock while a sync runs. Done or dismissSyncDialog releases
     * it.
     */
    PowerManager pm;
    PowerManager.WakeLock wl;
    /**
     * Set from the upload response in processResponseDataUpload and sent with the following
     * download request, so a download reuses the value from the last successful upload.
     */
    private String lastUploadedDate;
    private TextView tv_sync_detail;
    TextView dialogHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Data binding inflates the layout; all view access in this class goes through binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_view_appmt_calender);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_right);

        // ScheduleID defaults to 0 when the extra is missing. A schedule lookup with 0 usually
        // finds no row, and the screen then stays empty.
        if (getIntent() != null) {
            ScheduleID = getIntent().getIntExtra("ScheduleID", 0);
            // A default of 2 means the appointment's data is already on the device, so a missing
            // extra skips the download step.
            DataStatusCustomer = getIntent().getIntExtra("DataStatusCustomer", 2);
            technicianID = getIntent().getIntExtra("technicianID", 0);

        }
        // This preference file stores the active CustomerID, LocationID and InvoiceID. The
        // diagnostic, invoice and customer actions below write these values before they open the
        // next screen.
        sharedPreferenceCustomer = getApplicationContext().getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);

        // initUI has to run first, because setDialog creates dialogloader and both branches below
        // call dialogloader.isShowing().
        initUI();

        // A value of 2 reads the appointment straight from the database. Any other value first
        // downloads it. simpleCallBack's "ScheduleSync" branch then loads the screen with the
        // pre-survey and dismisses pDialog, or closes the activity if the sync failed.
        if (DataStatusCustomer == 2) {
            fetchData(true);
        } else {
            // pDialog is only created on this path, and only the "ScheduleSync" callback dismisses
            // it.
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Loading Data. Please Wait..");
            if (!dialogloader.isShowing()) {
                pDialog.show();
            }
            pDialog.setCancelable(false);
            // The appointment is requested by ScheduleID. Completion is reported back to this
            // activity through simpleCallBack with the request code "ScheduleSync".
            new ScheduleSync(this, "", this).createRetrofitAppoinmentSync(0, ScheduleID);
        }
    }

    private void initUI() {
        // Every listener here points to onClick, which dispatches on the view id.
        binding.ivClose.setOnClickListener(this);
        binding.ivStartDiagnostic.setOnClickListener(this);
        binding.ivCreateESM.setOnClickListener(this);
        binding.ivStartInvoice.setOnClickListener(this);
        binding.ivViewCustomer.setOnClickListener(this);
        binding.ivEditNotes.setOnClickListener(this);
        binding.btnStatus.setOnClickListener(this);
        binding.rlPreQuest.setOnClickListener(this);
        binding.rlSyncStatus.setOnClickListener(this);
        binding.tvCustomerSync.setOnClickListener(this);
        binding.tvEquipmentSync.setOnClickListener(this);
        binding.tvServAgrSync.setOnClickListener(this);
        binding.tvInvSync.setOnClickListener(this);
        binding.tvDiagSync.setOnClickListener(this);
        binding.tvCusNotesSync.setOnClickListener(this);
        binding.tvApptSync.setOnClickListener(this);
        binding.tvCusInfoSync.setOnClickListener(this);
        binding.rlUnfinished.setOnClickListener(this);
        binding.rlRecommend.setOnClickListener(this);
        binding.rlHistory.setOnClickListener(this);
        binding.tvCustAddrs.setOnClickListener(this);
        // The name comes from the technicianID intent extra, not from the TechnicianID stored on
        // the schedule row.
        binding.tvTechnicianName.setText("Technician - " + InvoiceUtls.getTechName(this, "" + technicianID));
        // Builds the row-sync dialog before any code can call rowSync or check dialogloader.
        setDialog();
        // The permission string is read by position: index 1 allows removing tags, 2 allows
        // viewing them and 3 allows adding them. The checks below call charAt up to index 3, so
        // the string needs at least four characters.
        tagPermission = InvoiceUtls.getTechTagPermission(this);

        // This listener is replaced, or the button is hidden, by the add-permission check further
        // down.
        binding.ivAddTag.setOnClickListener(v -> {
            showTagsPopup(binding.glTags);
        });
        // Tag data is loaded here whatever the permissions are, and again below when viewing is
        // allowed. Each load replaces both tag lists and redraws the chips with clear set, so
        // chips are not duplicated.
        loadTagData();
        // tag permission flags: index 3 allows adding tags
        if (String.valueOf(tagPermission.charAt(3)).equals("1")) {
            // With add permission the popup listener is set again; without it the button is
            // removed from the layout.
            binding.ivAddTag.setOnClickListener(v -> showTagsPopup(binding.glTags));
        } else {
            binding.ivAddTag.setVisibility(View.GONE);
        }

        // index 2 allows viewing tags
        if (String.valueOf(tagPermission.charAt(2)).equals("1")) {
            // A second load; its result replaces the chips drawn by the first one.
            loadTagData();
        } else {
            // Without view permission both the label and the chip container are removed from the
            // layout.
            binding.tv5.setVisibility(View.GONE);

            binding.llTags.setVisibility(View.GONE);
        }
    }

    ArrayList<JSONObject> tagMasterList = new ArrayList<>();
    ArrayList<TagObject> tagRelArray = new ArrayList<>();
    ArrayList<TagObject> newTagRelArray = new ArrayList<>();
    ArrayList<TagObject> deleteTagRelArray = new ArrayList<>();
    String tagPermission = "0000";

    /**
     * Reads tag master and relation rows off the main thread. Each read emits its own marker (1
     * for master, 2 for relations), and the chips are redrawn only on 2, after both lists are
     * filled. Errors reach the error handler, which prints them.
     */
    private void loadTagData() {
        // Both queries run on the io scheduler and write the tag fields there. The chips are drawn
        // on the main thread after the second marker arrives.
        Observable.create((Subscriber<? super Integer> subscriber) -> {
            try {
                subscriber.onNext(getTagMasterData());
                subscriber.onNext(getTagRelationData());
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // Marker 1 is ignored so that nothing is drawn until the relation list is
                    // ready. addTags with clear set empties the container first.
                    if (data == 2) {
                        addTags(true, tagRelArray);
                    }
                }, Throwable::printStackTrace);

    }

    /**
     * Returns marker 1 for loadTagData. The list is replaced rather than cleared, so a reload
     * drops tags that became inactive or deleted.
     */
    private int getTagMasterData() {
        tagMasterList = new ArrayList<>();
        SQLiteDatabase dbObject = Utls.getDbObject(this);

        // Only active, non-deleted tags of the schedule module are read, sorted by name without
        // regard to case, so the popup lists them alphabetically. The TagName alias DisplayName is
        // the key the popup's click handler reads.
        String query = "SELECT ID ,TagName as DisplayName,Module ,Color FROM hvac_tags WHERE IsActive = 1 AND IsDeleted = 0 AND Module = 'schedule' ORDER BY TagName COLLATE NOCASE";

        // The query has no bind arguments because its filter values are fixed literals.
        Cursor cursor = dbObject.rawQuery(query, null);

        int columnCount = cursor.getColumnCount();
        while (cursor.moveToNext()) {
            JSONObject tagObj = new JSONObject();
            // Each column is stored as a string, with null turned into "". A row whose JSON write
            // fails is printed and left out; the other rows are still added.
            try {
                for (int i = 0; i < columnCount; i++) {
                    String str = cursor.getString(i);
                    tagObj.put(cursor.getColumnName(i), str != null ? str : "");
                }
                tagMasterList.add(tagObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        // The returned 1 is only a marker for the subscriber in loadTagData.
        return 1;
    }

    /**
     * Returns marker 2. The join drops relations whose tag is inactive or deleted, so those tags
     * neither show as chips nor block the tag from the add popup.
     */
    private int getTagRelationData() {
        SQLiteDatabase dbObject = Utls.getDbObject(this);

        String query = "SELECT rel.TagID as TagID, rel.TagRelationID as TagRelUUID , TagName , Color FROM hvac_tag_relation as rel JOIN hvac_tags as tags ON rel.TagId = tags.ID AND tags.IsActive = 1 AND tags.IsDeleted = 0 WHERE rel.ModulePrimaryID = ? AND rel.Module = 'schedule'";
        // ScheduleID is bound as a string parameter, not concatenated into the SQL.
        Cursor cursor = dbObject.rawQuery(query, new String[]{String.valueOf(ScheduleID)});

        // A new list replaces the old one. showTagsPopup and the chip close handlers see the
        // previous list until this assignment happens.
        tagRelArray = new ArrayList<>();
        while (cursor.moveToNext()) {
            String TagRelUUID = cursor.getString(cursor.getColumnIndexOrThrow("TagRelUUID"));
            String TagID = cursor.getString(cursor.getColumnIndexOrThrow("TagID"));
            String TagName = cursor.getString(cursor.getColumnIndexOrThrow("TagName"));
            String TagColor = cursor.getString(cursor.getColumnIndexOrThrow("Color"));
            // Argument order is name, color, tag ID, relation UUID. The popup builds its TagObject
            // in the same order.
            tagRelArray.add(new TagObject(TagName, TagColor, TagID, TagRelUUID));
        }

        cursor.close();
        return 2;
    }

    /**
     * Removes the first entry whose "ID" equals item and returns the same, modified list. Example:
     * IDs [3, 5, 7] with item "5" give [3, 7], and an item that is not present leaves the list
     * unchanged. An entry without an "ID" key stops the scan with the stack trace printed.
     */
    private ArrayList<JSONObject> contains(ArrayList<JSONObject> arr, String item) {
        try {
            for (int i = 0; i < arr.size(); i++) {
                // The comparison uses string equality, so IDs must match exactly as stored, for
                // example "5" and "05" differ.
                if (arr.get(i).getString("ID").equals(item)) {
                    arr.remove(i);
                    return arr;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return arr;
        }
        return arr;
    }

    /**
     * Offers only the master tags not yet attached to this schedule. Example: master IDs 1, 2 and
     * 3 with tag 2 attached show 1 and 3. If every tag is attached, or no master tags exist, a
     * toast appears instead of the popup.
     */
    private void showTagsPopup(View anchor) {
        // tagMasterList stays empty until loadTagData's background read finishes, so a tap before
        // then shows "No Tags Available".
        if (tagMasterList.size() > 0) {
            ArrayList<JSONObject> filteredTags = new ArrayList<>();

            // Both branches start from a full copy of the master list. Only the first branch
            // strips attached IDs, so tagMasterList itself is never reduced.
            if (tagRelArray.size() > 0) {
                filteredTags.addAll(tagMasterList);
                for (TagObject tagRelObj : tagRelArray) {
                    filteredTags = contains(filteredTags, tagRelObj.getTagID());
                }
            } else {
                filteredTags.addAll(tagMasterList);
            }
            if (filteredTags.size() == 0) {
                Toast.makeText(ViewAppmtCalenderActivity.this, "No Tags Available", Toast.LENGTH_SHORT).show();
                return;
            }
            anchor.setFocusable(true);
            // The popup takes the width of the tag grid it drops down from.
            int width = anchor.getWidth();
            PopupWindow popupWindow = new PopupWindow(ViewAppmtCalenderActivity.this);
            LinearLayout popupLayout = findViewById(R.id.popup);
            // The popup layout is inflated with the popup container as root when one is found.
            // popupView is the view that inflate returns.
            View popupView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_layout_esm, popupLayout);
            popupView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            ListView listView = popupView.findViewById(R.id.list);
            // Create the adapter and set it to the ListView
            DropDownAdapter adapter = new DropDownAdapter(ViewAppmtCalenderActivity.this, filteredTags);
            // DropDownAdapter shows the filtered JSON objects; getItem(position) in the click
            // handler returns the same object.
            listView.setAdapter(adapter);
            // Add the selected tag to the appointment
            listView.setOnItemClickListener((parent, view, position, id) -> {
                // A pick creates a relation with a fresh random UUID. It adds one chip without
                // clearing the others, records the relation in both in-memory lists and writes it
                // through addTagsToDB, with ScheduleID as both IDs and "schedule" as the module.
                JSONObject item = adapter.getItem(position);
                try {
                    ArrayList<TagObject> list = new ArrayList<>();
                    // A missing DisplayName, Color or ID key throws JSONException. The tag is then
                    // not added, but the popup still closes.
                    TagObject obj = new TagObject(item.getString("DisplayName"), item.getString("Color"), item.getString("ID"), UUID.randomUUID().toString());
                    list.add(obj);
                    tagRelArray.addAll(list);
                    addTags(false, list);
                    newTagRelArray.addAll(list);
                    InvoiceUtls.addTagsToDB(ViewAppmtCalenderActivity.this, obj.convertToJsonObject(), "" + ScheduleID, "" + ScheduleID, "schedule");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismissing after the try block closes the popup whether or not the add
                // succeeded.
                popupWindow.dismiss(); // Dismiss the popup window
            });
            popupWindow.setContentView(popupView);
            popupWindow.setWidth(width);
            popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            // A transparent background drawable lets the focusable popup close on an outside
            // touch.
            popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            popupWindow.showAsDropDown(anchor);
        } else {
            Toast.makeText(ViewAppmtCalenderActivity.this, "No Tags Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Draws one chip per TagObject into the tag grid. clear=true replaces every chip, which is
     * used after a full reload. clear=false appends, which is used for a single new tag. Each chip
     * gets its own background color and, if allowed, a close button that deletes the relation.
     */
    private void addTags(boolean clear, ArrayList<TagObject> tagsList) {
        if (clear) {
            binding.glTags.removeAllViews();
        }
        // The inflater is fetched once and reused for every chip in the loop.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (TagObject tagObj : tagsList) {
            String TagRelUUID = tagObj.getTagRelUUID();
            // Inflating without a parent leaves the chip detached until addView at the end of the
            // loop.
            View inflatedLayout = inflater.inflate(R.layout.item_chip, null);
            TextView chipTV = inflatedLayout.findViewById(R.id.tvName);

            // Color.parseColor throws IllegalArgumentException on a malformed color. A tag with
            // no color is stored as "" by getTagMasterData, and getTagColor gives it white.
            int color = Color.parseColor(tagObj.getTagColor());
            // mutate() gives this chip its own copy of the background, so setting its color does
            // not recolor other chips that share the drawable resource.
            GradientDrawable chipDrawable = (GradientDrawable) inflatedLayout.getBackground().mutate();
            chipDrawable.setColor(color);
            int solidColor = inflatedLayout.getSolidColor();
            // Rec. 601 luma from the view's solid color, scaled to 0–1. Example: white (255, 255,
            // 255) gives 1.0 and black text; black gives 0.0 and white text.
            double brightness = (0.299 * Color.red(solidColor) + 0.587 * Color.green(solidColor) + 0.114 * Color.blue(solidColor)) / 255;
            if (brightness > 0.5) {
                chipTV.setTextColor(Color.BLACK);
            } else {
                chipTV.setTextColor(Color.WHITE);
            }

            // The view tag holds the tag name, which identifies the chip by name.
            inflatedLayout.setTag(tagObj.getTagName());
            chipTV.setText(tagObj.getTagName());
            // This check runs after the brightness choice and overrides it. A color of exactly
            // "#FFFFFF" in any case gets dark #1F1F1F text, and every other color gets white text.
            if (tagObj.getTagColor().equalsIgnoreCase("#FFFFFF")) {
                ((TextView) inflatedLayout.findViewById(R.id.tvName)).setTextColor(android.graphics.Color.parseColor("#1F1F1F"));
            } else {
                ((TextView) inflatedLayout.findViewById(R.id.tvName)).setTextColor(android.graphics.Color.parseColor("#FFFFFF"));
            }

            // index 1 of the tag permission flags allows removing tags
            if (String.valueOf(tagPermission.charAt(1)).equals("1")) {
                // Removing a chip updates the screen, both in-memory lists and the database in one
                // tap. The relation row is deleted, and the deletion is written to
                // hvac_delete_tbl_log.
                inflatedLayout.findViewById(R.id.ivClose).setOnClickListener(v -> {
                    deleteTagRelArray.add(tagObj);
                    binding.glTags.removeView(inflatedLayout);
                    tagRelArray.remove(tagObj);
                    newTagRelArray.remove(tagObj);
                    // The relation row is matched by its relation UUID, so only this schedule's
                    // link is removed and the tag itself stays in hvac_tags.
                    Utls.getDbObject(ViewAppmtCalenderActivity.this).delete("hvac_tag_relation", "TagRelationID = ?", new String[]{tagObj.getTagRelUUID()});

                    // Each delete-log entry gets its own random UUID together with the current
                    // date-time from InvoiceUtls.
                    String dltUUID = UUID.randomUUID().toString();
                    String date = InvoiceUtls.getCurrentDateTime();
                    // The log row names the table, the key field and the deleted relation UUID, so
                    // the removal can later be matched to the same row elsewhere.
                    Utls.getDbObject(this).execSQL("INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES (?,'hvac_tag_relation','TagRelationID',?,?)", new Object[]{dltUUID, tagObj.getTagRelUUID(), date});
                });
            } else {
                // Without remove permission the close icon is hidden and the chip is read-only.
                inflatedLayout.findViewById(R.id.ivClose).setVisibility(View.GONE);
            }
            binding.glTags.addView(inflatedLayout);
        }
    }

    /**
     * Sets one category's sync icon. A positive webSyncFlag (rows not yet uploaded) gives red and
     * sets SyncSatus to 0, so the header also turns red. A flag of 0 runs a local count query and
     * shows green. Any other value gives yellow. The callers pass SQL count(*) results.
     */
    private void setSyncStatus(int locDataStatus, int webSyncFlag, TextView textViewDrawer, int cloudCount, String LocationID, String type) {

        if (webSyncFlag > 0) {
            SyncSatus = 0;
            textViewDrawer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sync_red, 0, 0, 0);
        } else if (webSyncFlag == 0) {
            // The count query is built from syncTypeObj, so a type missing from it leaves query
            // null.
            SQLiteDatabase dbObject = Utls.getDbObject(this);
            String query = null;
            Cursor cursorSubLoc = null;
            int count = 0;
            JSONObject syncTypeObject = new JSONObject();
            // "Other" adds up five tables for the location, each filtered by DataStatus != 0.
            // LocationID is bound five times, once per subquery, so the argument array has to keep
            // five entries.
            if (type.equalsIgnoreCase("Other")) {
                cursorSubLoc = dbObject.rawQuery("SELECT " +
                        "(SELECT count(*) AS count FROM hvac_location_contactinfo WHERE LocationID = ? AND DataStatus != 0) + " +
                        "(SELECT count(*) AS count FROM hvac_customer_image WHERE LocationID = ? AND DataStatus != 0) + " +
                        "(SELECT count(*) AS count FROM hvac_rvsr_cba_report WHERE LocationID = ? AND DataStatus != 0) + " +
                        "(SELECT count(*) AS count FROM hvac_rvsr_scorecard_report WHERE LocationID = ? AND DataStatus != 0) + " +
                        "(SELECT count(*) AS count FROM esm_proposal_master WHERE ServiceLocationID = ? AND DataStatus != 0) " +
                        "AS OtherInfoLocalCount;", new String[]{LocationID, LocationID, LocationID, LocationID, LocationID});

                // Get the count
                while (cursorSubLoc.moveToNext()) {
                    // The sum query returns one row, so the loop runs once and keeps that total.
                    count = cursorSubLoc.getInt(cursorSubLoc.getColumnIndex("OtherInfoLocalCount"));
                }
                cursorSubLoc.close();
            } else {
                try {
                    // Table and column names come from the type's entry in syncTypeObj, such as
                    // "Invoice" or "Notes".
                    syncTypeObject = syncTypeObj.getJSONObject(type);
                    // Open calls add ShowReschCallInOpenListQuery, so whether rescheduled calls
                    // count follows the same dealer setting as the pending count in
                    // showApptDetails.
                    if (type.equalsIgnoreCase("OpenCalls")) {
                        query = "SELECT Count(*) FROM " + syncTypeObject.getString("TableName") + " WHERE " + syncTypeObject.getString("LocationID") + " = ? AND " + syncTypeObject.getString("DataStatus") + " != 0 AND " + ShowReschCallInOpenListQuery;
                    } else {
                        query = "SELECT Count(*) FROM " + syncTypeObject.getString("TableName") + " WHERE " + syncTypeObject.getString("LocationID") + " = ? AND " + syncTypeObject.getString("DataStatus") + " != 0";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only LocationID is bound; the table and column names are already part of the
                // query text.
                Cursor cursorSubLoc1 = dbObject.rawQuery(query, new String[]{LocationID});

                // Get the count
                while (cursorSubLoc1.moveToNext()) {
                    // Column 0 is the single count(*) value.
                    count = cursorSubLoc1.getInt(0);
                }

                cursorSubLoc1.close();
            }
            if (count != cloudCount && locDataStatus != 2) {
                textViewDrawer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sync_green, 0, 0, 0);
            } else {
                textViewDrawer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sync_green, 0, 0, 0);
            }
        } else {
            // Yellow is reached only for a negative flag.
            textViewDrawer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sync_yellow, 0, 0, 0);
        }
    }

    /**
     * The main load. It resets the sync state, works out completion and the open-call filter, and
     * rebuilds syncTypeObj. One query joins the schedule to its customer and location and adds
     * pending-upload counts, and the results fill the labels, phones, status button, sync icons
     * and edit-permission visibility. Returns marker 1 for fetchData.
     */
    private Integer showApptDetails() {
        // Starts green; every category found red below lowers it to 0.
        SyncSatus = 1;
        IsCallCompleted = InvoiceUtls.checkIsGeneralAppointmentCompleted(this, ScheduleID);
        // Setting 1 counts rescheduled calls as open, giving "(IsComplete=0 AND IsCancelled=0)".
        // Any other value also excludes them with IsRescheduled=0.
        if (Dealer.getInstance(this).getShowReschCallInOpenList() == 1) {
            ShowReschCallInOpenListQuery = "(IsComplete=0 AND IsCancelled=0)";
        } else {
            ShowReschCallInOpenListQuery = "(IsComplete=0 AND IsCancelled=0 AND IsRescheduled=0)";
        }
        SQLiteDatabase dbObject;
        Cursor cursorCustLoc;
        SyncObjectForQuery syncObjForQuery = new SyncObjectForQuery();
        // Must be assigned before setSyncStatus runs below and before any sync tap reads it.
        syncTypeObj = syncObjForQuery.SyncObjectForQuery(this);
        // One row per schedule. The WebSynchFlag = 0 subqueries count rows not yet uploaded for
        // each category. The CloudCount columns come from the location row, and LocationDataStatus
        // turns a null status into 1. The equipment count comes from a join, so one unsynced
        // system with three equipment rows counts 3. Proposals use SynchStatus = 0, not
        // WebSynchFlag.
        String query = "SELECT DISTINCT customer.CustomerID,customer.ID AS CustomerPID,customer.FullName,customer.FirstName,customer.LastName,customer.PhoneCell,customer.PhoneHome" + ",customer.PhoneWork,customer.PhoneOther,customer.PrimaryPhoneType,customer.SecondaryPhoneType,customer.AlternativePhoneType,customer.OtherPhoneType, customer.PrimaryPhoneLabel , customer.SecondaryPhoneLabel" + ", customer.AlternativePhoneLabel , customer.OtherPhoneLabel, schedule.LocationID, location.IsPrimary, location.LocationName,location.Street1,location.Street2" + ",location.City,location.State, location.ID AS LocationPID,location.Zip,location.Latitude,location.Longitude,schedule.ScheduleID,schedule.Problem,schedule.ProblemDescription,schedule.TechnicianNote," + "schedule.LeadSource,schedule.ScheduleDate,schedule.IsSheduled,schedule.InRoute,schedule.RouteDate,schedule.InProgress,schedule.ProgressDate,schedule.IsComplete,schedule.CompletedDate" + ",schedule.IsArrived, schedule.ArrivedDate, schedule.IsRepair, schedule.RepairDate, schedule.IsBilling, schedule.BillingDate, schedule.ArrivalWindow" + ",schedule.TechnicianID, customer.WebSynchFlag AS CustomerWebSyncFlag" + ",location.NotesCloudCount AS NotesCloudCount, location.InvoiceCloudCount AS InvoiceCloudCount, location.DiagnosticCloudCount AS DiagnosticCloudCount" + ", location.OpenCallsCloudCount AS OpenCallsCloudCount, (location.ScoreCardCloudCount + location.CBACloudCount + location.ContactInfoCloudCount + location.CustomerImageCloudCount + location.ProposalCloudCount) AS OtherInfoCloudCount" + ",CASE WHEN location.DataStatus IS NULL THEN 1 ELSE location.DataStatus END AS LocationDataStatus" + ",(SELECT count(*) AS count FROM hvac_inv_invoice_master WHERE ServiceLocationID = schedule.LocationID AND WebSynchFlag = 0) AS InvoiceWebSyncFlagCount" + ",(SELECT count(*) AS count FROM hvac_diag_report WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) AS DiagnosticWebSyncFlagCount" + ",(SELECT count(*) AS count FROM hvac_diag_report tb1 inner join hvac_diag_image tb2 on tb1.ReportID = tb2.ReportID where tb1.LocationID = schedule.LocationID and tb2.WebSynchFlag = 0) AS DiagnosticWebSyncFlagCount1" + ",(SELECT count(*) AS count FROM hvac_inv_customer_service_agreement AS sa INNER JOIN hvac_diag_system AS system ON sa.SystemID = system.SystemID WHERE system.LocationID = schedule.LocationID AND sa.WebSynchFlag = 0) AS SAWebSyncFlagCount" + ",(SELECT count(*) AS count FROM hvac_diag_system AS system LEFT JOIN hvac_diag_equipment AS equipment ON system.SystemID = equipment.SystemID LEFT JOIN hvac_customer_filter_size as cusFilterSize ON cusFilterSize.SysID = system.SystemID WHERE system.LocationID = schedule.LocationID AND (system.WebSynchFlag = 0 OR equipment.WebSynchFlag = 0 OR cusFilterSize.WebSynchFlag = 0)) AS SystemEquipWebSyncFlagCount" + ",(SELECT count(*) AS count FROM hvac_customer_notes WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) AS NotesWebSyncFlagCount" + ",(SELECT count(*) AS count FROM hvac_inv_schedule WHERE LocationID = schedule.LocationID AND " + ShowReschCallInOpenListQuery + " AND WebSynchFlag = 0) AS ScheduleWebSyncFlagCount" + ",((SELECT count(*) AS count FROM hvac_location_contactinfo WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) + (SELECT count(*) AS count FROM hvac_customer_image WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) + (SELECT count(*) AS count FROM hvac_rvsr_cba_report WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) + (SELECT count(*) AS count FROM hvac_rvsr_scorecard_report WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) + (SELECT count(*) AS count FROM esm_proposal_master WHERE ServiceLocationID = schedule.LocationID AND SynchStatus = 0)) AS OtherWebSyncFlagCount " + " FROM hvac_inv_schedule schedule  INNER JOIN Hvac_customer customer ON customer.CustomerID = schedule.CustomerID" + "  INNER JOIN hvac_customer_location location ON schedule.LocationID = location.LocationID " + " WHERE schedule.ScheduleID = ?";
        dbObject = Utls.getDbObject(this);

        // The whole load depends on finding this one schedule. The statements that follow assume
        // the joined customer and location rows exist.
        cursorCustLoc = dbObject.rawQuery(query, new String[]{"" + ScheduleID});
        // If no row is found, the customer and location fields keep their previous values. The
        // cursor is still closed, and the header turns green because SyncSatus stays 1.
        if (cursorCustLoc != null && cursorCustLoc.moveToNext()) {
            // Every phone variable is filled from the cursor below; the "" starting values are
            // overwritten.
            String phoneCell = "", phoneHome = "", phoneWork = "", phoneOther = "", PrimaryPhoneType = "", SecondaryPhoneType = "", AlternativePhoneType = "", OtherPhoneType = "", PrimaryPhoneLabel = "", SecondaryPhoneLabel = "", AlternativePhoneLabel = "", OtherPhoneLabel = "";
            CustomerID = cursorCustLoc.getString(cursorCustLoc.getColumnIndex("CustomerID"));
            CustomerPID = cursorCustLoc.getInt(cursorCustLoc.getColumnIndex("CustomerPID"));
            LocationID = cursorCustLoc.getString(cursorCustLoc.getColumnIndex("LocationID"));
            LocationPID = cursorCustLoc.getInt(cursorCustLoc.getColumnIndex("LocationPID"));
            IsPrimary = cursorCustLoc.getInt(cursorCustLoc.getColumnIndex("IsPrimary"));
            binding.tvScType.setText(cursorCustLoc.getString(cursorCustLoc.getColumnIndex("Problem")));
            // A null arrival window becomes "", so the label ends in " - " with nothing after it.
            String arrivalWindow = cursorCustLoc.getString(cursorCustLoc.getColumnIndex("ArrivalWindow")) == null ? "" : cursorCustLoc.getString(cursorCustLoc.getColumnIndex("ArrivalWindow"));
            String ScheduleDate = cursorCustLoc.getString(cursorCustLoc.getColumnIndex("ScheduleDate"));
            // The date is shown in the pattern "MMMM d, yyyy", followed by " - " and the arrival
            // window.
            binding.tvScheduled.setText(InvoiceUtls.getFormatedDate(ScheduleDate, "", "MMMM d, yyyy") + " - " + arrivalWindow);
            // The shown name follows the dealer's name-priority order, while CustomerName keeps
            // FullName for the directions message.
            binding.tvCustName.setText(new DealerPriority(ViewAppmtCalenderActivity.this).getCustomerNamePriorityOrder(CustomerID));
            CustomerName = cursorCustLoc.getString(cursorCustLoc.getColumnIndex("FullName"));
            String CusAddress1 = cursorCustLoc.getString(cursorCustLoc.getColumnIndex("Street1"));
            String CusAddress2 = cursorCustLoc.getString(cursorCustLoc.getColumnIndex("Street2"));
            String CusAddress3 = cursorCustLoc.getString(cursorCustLoc.getColumnIndex("City"));
            String CusAddress4 = cursorCustLoc.getString(cursorCustLoc.getColumnIndex("State"));
            String CusAddress5 = cursorCustLoc.getString(cursorCustLoc.getColumnIndex("Zip"));
            String CusAddress_, addrForCusAddrLbl;
            // A blank or whitespace-only Street2 is left out of both address forms. The label puts
            // a line break after Street1 and joins State and Zip with a space; CusAddress joins
            // all parts with ", ".
            if (CusAddress2 != null && !CusAddress2.trim().equals("")) {
                CusAddress2 = CusAddress2.trim();
                // Example: "12 Oak St", "Unit 4", "Austin", "TX", "78701" give the label "12 Oak
                // St, \nUnit 4, Austin, TX 78701" and CusAddress "12 Oak St, Unit 4, Austin, TX,
                // 78701".
                CusAddress_ = CusAddress1 + ", \n" + CusAddress2 + ", " + CusAddress3 + ", " + CusAddress4 + "" + (" " + CusAddress5);
                CusAddress = CusAddress1 + ", " + CusAddress2 + ", " + CusAddress3 + ", " + CusAddress4 + ", " + CusAddress5;
            } else {
                // Example: with Street2 blank, "12 Oak St", "Austin", "TX", "78701" give "12 Oak
                // St,\nAustin, TX 78701".
                CusAddress_ = CusAddress1 + ",\n" + CusAddress3 + ", " + CusAddress4 + "" + (" " + CusAddress5);
                CusAddress = CusAddress1 + ", " + CusAddress3 + ", " + CusAddress4 + ", " + CusAddress5;
            }
            // Removes separators left by empty trailing parts. Example: with State and Zip empty,
            // "12 Oak St,\nAustin,  " is trimmed to "12 Oak St,\nAustin," and then to "12 Oak
            // St,\nAustin".
            CusAddress_ = trimTrailingSeparators(CusAddress_.trim());

            // The map address leaves out Street2 whether or not it is set. It is passed to
            // ScheduleDirectionDialog together with the full address.
            addrForMapWithoutStreet2 = CusAddress1 + ", " + CusAddress3 + ", " + CusAddress4 + ", " + CusAddress5;

            // Coordinates are kept as strings and passed on unchanged to the directions dialog or
            // the map screen.
            Latitude = cursorCustLoc.getString(cursorCustLoc.getColumnIndex("Latitude"));
            Longitude = cursorCustLoc.getString(cursorCustLoc.getColumnIndex("Longitude"));
            binding.tvCustAddrs.setText(CusAddress_);
            // Creating a spannable string to underline the text of customer address
            SpannableString spannableString = new SpannableString(CusAddress_);
            // The underline covers the whole address, which is tappable through tvCustAddrs.
            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
            // Replaces the plain text set just above with the underlined version of the same
            // string.
            binding.tvCustAddrs.setText(spannableString);

            phoneCell = cursorCustLoc.getString(cursorCustLoc.getColumnIndex("PhoneCell"));
            phoneHome = cursorCustLoc.getString(cursorCustLoc.getColumnIndex("PhoneHome"));
            phoneWork = cursorCustLoc.getString(cursorCustLoc.getColumnIndex("PhoneWork"));
            phoneOther = cursorCustLoc.getString(cursorCustLoc.getColumnIndex("PhoneOther"));

            PrimaryPhoneType = cursorCustLoc.getString(cursorCustLoc.getColumnIndex("PrimaryPhoneType"));
            SecondaryPhoneType = cursorCustLoc.getString(cursorCustLoc.getColumnIndex("SecondaryPhoneType"));
            AlternativePhoneType = cursorCustLoc.getString(cursorCustLoc.getColumnIndex("AlternativePhoneType"));
            OtherPhoneType = cursorCustLoc.getString(cursorCustLoc.getColumnIndex("OtherPhoneType"));

            PrimaryPhoneLabel = cursorCustLoc.getString(cursorCustLoc.getColumnIndex("PrimaryPhoneLabel"));
            SecondaryPhoneLabel = cursorCustLoc.getString(cursorCustLoc.getColumnIndex("SecondaryPhoneLabel"));
            AlternativePhoneLabel = cursorCustLoc.getString(cursorCustLoc.getColumnIndex("AlternativePhoneLabel"));
            OtherPhoneLabel = cursorCustLoc.getString(cursorCustLoc.getColumnIndex("OtherPhoneLabel"));

            // Labels gain a ", " prefix and types shrink to their first letter in parentheses.
            // Example: type "Cell" with label "Main" produce "(C) " and ", Main". isEmpty() is
            // called directly, so these columns must not be null.
            PrimaryPhoneLabel = PrimaryPhoneLabel.isEmpty() ? "" : ", " + PrimaryPhoneLabel;
            SecondaryPhoneLabel = SecondaryPhoneLabel.isEmpty() ? "" : ", " + SecondaryPhoneLabel;
            AlternativePhoneLabel = AlternativePhoneLabel.isEmpty() ? "" : ", " + AlternativePhoneLabel;
            OtherPhoneLabel = OtherPhoneLabel.isEmpty() ? "" : ", " + OtherPhoneLabel;

            PrimaryPhoneType = PrimaryPhoneType.isEmpty() ? "" : "(" + PrimaryPhoneType.charAt(0) + ") ";
            SecondaryPhoneType = SecondaryPhoneType.isEmpty() ? "" : "(" + SecondaryPhoneType.charAt(0) + ") ";
            AlternativePhoneType = AlternativePhoneType.isEmpty() ? "" : "(" + AlternativePhoneType.charAt(0) + ") ";
            OtherPhoneType = OtherPhoneType.isEmpty() ? "" : "(" + OtherPhoneType.charAt(0) + ") ";

            // When the dealer shows one phone, the first non-blank number is used, checked in the
            // order cell, home, work, other. Example: cell blank and home "555-0101" with type
            // "Home" give "(H) 555-0101" plus the home label.
            if (Dealer.getInstance(this).getIsDispAllPhone() == 0) {
                if (phoneCell != null && !phoneCell.trim().equals("")) {
                    phoneCell = PrimaryPhoneType + phoneCell + PrimaryPhoneLabel;
                } else if (phoneHome != null && !phoneHome.trim().equals("")) {
                    phoneCell = SecondaryPhoneType + phoneHome + SecondaryPhoneLabel;
                } else if (phoneWork != null && !phoneWork.trim().equals("")) {
                    phoneCell = AlternativePhoneType + phoneWork + AlternativePhoneLabel;
                } else if (phoneOther != null && !phoneOther.trim().equals("")) {
                    phoneCell = OtherPhoneType + phoneOther + OtherPhoneLabel;
                } else {
                    // No usable number leaves the phone label empty.
                    phoneCell = "";
                }
            } else {
                // Show-all mode lists each non-empty number on its own line and then appends the
                // location's contacts. Here emptiness is tested without trimming, so a number made
                // only of spaces still gets a line.
                try {
                    if (phoneCell != null && !phoneCell.isEmpty()) {
                        phoneCell = PrimaryPhoneType + phoneCell + PrimaryPhoneLabel + "\n";
                    } else {
                        phoneCell = "";
                    }
                    // The home, work and other lines are appended to whatever the cell step left,
                    // including "".
                    if (phoneHome != null && !phoneHome.isEmpty()) {
                        phoneCell += SecondaryPhoneType + phoneHome + SecondaryPhoneLabel + "\n";
                    }
                    if (phoneWork != null && !phoneWork.isEmpty()) {
                        phoneCell += AlternativePhoneType + phoneWork + AlternativePhoneLabel + "\n";
                    }

                    if (phoneOther != null && !phoneOther.isEmpty()) {
                        phoneCell += OtherPhoneType + phoneOther + OtherPhoneLabel;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Lists the non-archived contacts for this customer and location, with the person
                // type joined in for each contact.
                Cursor cusPhoneCursor = dbObject.rawQuery("SELECT hvac_location_contactinfo.ID,ContactInfoID,Name,Phone,Email,PersonType,PhoneType FROM hvac_location_contactinfo LEFT JOIN hvac_person_type AS type ON type.ID = CustomerTypeID WHERE CustomerID=? AND LocationID = ? AND IsArchived = 0 ", new String[]{CustomerID, LocationID});
                if (cusPhoneCursor.getCount() > 0) {
                    // The "other" line is written without a trailing newline, so one is added
                    // before the contacts only when that line exists.
                    if (phoneOther != null && !phoneOther.isEmpty()) {
                        // If Other phone is not empty, then only append a new line
                        phoneCell += "\n";
                    }
                    while (cusPhoneCursor.moveToNext()) {
                        String PersTypePhoneType = cusPhoneCursor.getString(cusPhoneCursor.getColumnIndex("PhoneType"));
                        // The contact's phone type is shortened to its first letter in
                        // parentheses, like the customer's own numbers.
                        PersTypePhoneType = PersTypePhoneType.isEmpty() ? "" : "(" + PersTypePhoneType.charAt(0) + ") ";
                        // Each contact line has the form "(type) phone, name" followed by a
                        // newline.
                        phoneCell = phoneCell + PersTypePhoneType + cusPhoneCursor.getString(cusPhoneCursor.getColumnIndex("Phone")) + ", " + cusPhoneCursor.getString(cusPhoneCursor.getColumnIndex("Name")) + "\n";
                    }
                    cusPhoneCursor.close();
                }
            }
            binding.tvCustPhone.setText(phoneCell);
            binding.tvScDesc.setText(cursorCustLoc.getString(cursorCustLoc.getColumnIndex("ProblemDescription")));
            binding.tvTecNotes.setText(cursorCustLoc.getString(cursorCustLoc.getColumnIndex("TechnicianNote")));

            // getStatus relies on IsCallCompleted, which was set at the top of this method.
            String status = getStatus(ScheduleID, ScheduleDate);
            binding.btnStatus.setText(status);
            // The customer row's own flag: 0 means not yet uploaded and shows red. For the
            // category counts below, a count above 0 shows red.
            int CustomerWebSyncFlag = cursorCustLoc.getInt(cursorCustLoc.getColumnIndex("CustomerWebSyncFlag"));

            // LocationDataStatus is passed to every setSyncStatus call as locDataStatus.
            int LocationDataStatus = cursorCustLoc.getInt(cursorCustLoc.getColumnIndex("LocationDataStatus"));
            int InvoiceWebSyncFlag = cursorCustLoc.getInt(cursorCustLoc.getColumnIndex("InvoiceWebSyncFlagCount"));
            int DiagnosticWebSyncFlag = cursorCustLoc.getInt(cursorCustLoc.getColumnIndex("DiagnosticWebSyncFlagCount"));
            // Unsynced images of the location's diagnostic reports are counted apart from the
            // reports and added in below.
            int DiagnosticWebSyncFlag1 = cursorCustLoc.getInt(cursorCustLoc.getColumnIndex("DiagnosticWebSyncFlagCount1"));
            int SAWebSyncFlag = cursorCustLoc.getInt(cursorCustLoc.getColumnIndex("SAWebSyncFlagCount"));
            int SystemEquipWebSyncFlag = cursorCustLoc.getInt(cursorCustLoc.getColumnIndex("SystemEquipWebSyncFlagCount"));
            int NotesWebSyncFlag = cursorCustLoc.getInt(cursorCustLoc.getColumnIndex("NotesWebSyncFlagCount"));
            int ScheduleWebSyncFlag = cursorCustLoc.getInt(cursorCustLoc.getColumnIndex("ScheduleWebSyncFlagCount"));
            int OtherWebSyncFlag = cursorCustLoc.getInt(cursorCustLoc.getColumnIndex("OtherWebSyncFlagCount"));
            // Example: 1 unsynced report and 2 unsynced images give a diagnostic pending count of
            // 3.
            DiagnosticWebSyncFlag = DiagnosticWebSyncFlag + DiagnosticWebSyncFlag1;
            // The cloud counts are the values stored on the location row, which
            // processDownloadDataResponse updates through updateCloudCount.
            int InvoiceCloudCount = cursorCustLoc.getInt(cursorCustLoc.getColumnIndex("InvoiceCloudCount"));
            int DiagnosticCloudCount = cursorCustLoc.getInt(cursorCustLoc.getColumnIndex("DiagnosticCloudCount"));
            int OpenCallsCloudCount = cursorCustLoc.getInt(cursorCustLoc.getColumnIndex("OpenCallsCloudCount"));
            int OtherInfoCloudCount = cursorCustLoc.getInt(cursorCustLoc.getColumnIndex("OtherInfoCloudCount"));
            int NotesCloudCount = cursorCustLoc.getInt(cursorCustLoc.getColumnIndex("NotesCloudCount"));

            // Customer, equipment and service agreement are colored here directly; the other five
            // categories go through setSyncStatus.
            if (CustomerWebSyncFlag == 0) {
                SyncSatus = 0;
                binding.tvCustomerSync.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sync_red, 0, 0, 0);
            } else {
                binding.tvCustomerSync.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sync_green, 0, 0, 0);
            }
            if (SystemEquipWebSyncFlag > 0) {
                SyncSatus = 0;
                binding.tvEquipmentSync.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sync_red, 0, 0, 0);
            } else {
                binding.tvEquipmentSync.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sync_green, 0, 0, 0);
            }
            if (SAWebSyncFlag > 0) {
                SyncSatus = 0;
                binding.tvServAgrSync.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sync_red, 0, 0, 0);
            } else {
                binding.tvServAgrSync.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sync_green, 0, 0, 0);
            }

            // Each call pairs a pending-upload count with its cloud count and type key. For
            // "Other", setSyncStatus adds up the five local tables itself.
            setSyncStatus(LocationDataStatus, InvoiceWebSyncFlag, binding.tvInvSync, InvoiceCloudCount, LocationID, "Invoice");
            setSyncStatus(LocationDataStatus, DiagnosticWebSyncFlag, binding.tvDiagSync, DiagnosticCloudCount, LocationID, "Diagnostic");
            setSyncStatus(LocationDataStatus, NotesWebSyncFlag, binding.tvCusNotesSync, NotesCloudCount, LocationID, "Notes");
            setSyncStatus(LocationDataStatus, ScheduleWebSyncFlag, binding.tvApptSync, OpenCallsCloudCount, LocationID, "OpenCalls");
            setSyncStatus(LocationDataStatus, OtherWebSyncFlag, binding.tvCusInfoSync, OtherInfoCloudCount, LocationID, "Other");

            // Actions are hidden when the appointment is the logged-in technician's and
            // own-schedule edit is off, or when it belongs to another technician and
            // multi-technician edit is off. Example: the same technician with
            // checkIsAllowTechScheduleEdit returning 0 loses the buttons.
            int TechnicianID = cursorCustLoc.getInt(cursorCustLoc.getColumnIndex("TechnicianID"));
            if ((TechnicianID == Technician.getInstance(this).getID() && InvoiceUtls.checkIsAllowTechScheduleEdit(this) == 0)
                    || (TechnicianID != Technician.getInstance(this).getID() && InvoiceUtls.checkIsAllowMultiTechScheduleEdit(this) == 0)) {
                // INVISIBLE keeps each control's space in the layout, so the header does not
                // shift.
                binding.btnStatus.setVisibility(View.INVISIBLE);
                binding.ivEditNotes.setVisibility(View.INVISIBLE);
                binding.ivViewCustomer.setVisibility(View.INVISIBLE);
                binding.ivStartInvoice.setVisibility(View.INVISIBLE);
                binding.ivStartDiagnostic.setVisibility(View.INVISIBLE);
                binding.ivCreateESM.setVisibility(View.INVISIBLE);
            }
        }
        cursorCustLoc.close();

        // The header color sums up the per-category icons: any red category makes it red.
        if (SyncSatus == 0) {
            binding.rlSyncStatus.setBackgroundColor(getResources().getColor(R.color.sync_red));
        } else {
            binding.rlSyncStatus.setBackgroundColor(getResources().getColor(R.color.sync_green));
        }
        // The return value is only the marker fetchData emits.
        return 1;
    }

    /**
     * Reloads the screen from the database. isLoadPreSurvey also rebuilds the pre-survey list,
     * which happens on the first load only; refreshes after syncs and returned results pass false.
     * Both scheduling calls use the main thread, so the queries and view updates run there.
     */
    private void fetchData(boolean isLoadPreSurvey) {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading Data. Please Wait..");
        // While the row-sync dialog is visible, the progress dialog is not shown, so the two
        // overlays do not stack; dismiss is still called on it later.
        if (!dialogloader.isShowing()) {
            dialog.show();
        }
        dialog.setCancelable(false);

        Observable
                .create((Subscriber<? super Integer> subscriber) -> {
                    try {
                        // showApptDetails runs before the pre-survey read, which needs nothing it
                        // sets.
                        subscriber.onNext(showApptDetails());
                        if (isLoadPreSurvey) {
                            subscriber.onNext(getPreSurveyData());
                        }
                        // Completion without an error dismisses the dialog through the
                        // next-handler, which has already run after the first marker.
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        // The dialog is dismissed here as well as in the subscription's error
                        // handler.
                        subscriber.onError(e);
                        dialog.dismiss();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(intx -> {
                    // The dialog is dismissed on the first marker, before the pre-survey marker
                    // arrives.
                    dialog.dismiss();
                }, throwable -> {
                    throwable.printStackTrace();
                    dialog.dismiss();
                });
    }

    /**
     * Turns the schedule flags into the status button label. A completed call shows its stored
     * custom status name. Otherwise arrived gives "Done?", in route gives "Arrived?", and anything
     * else gives "In-Route?". Example: IsArrived 1 and InRoute 1 give "Done?" because arrival is
     * checked first.
     */
    private String getStatus(int ScheduleID, String ScheduleDate) {
        SQLiteDatabase dbObject;
        Cursor cursorSubLoc;
        dbObject = Utls.getDbObject(this);
        // Only the three progress flags and the status ID are read. The ScheduleID parameter hides
        // the field of the same name but has the same value at the call site.
        String query = "SELECT InRoute,IsArrived,IsComplete,CurrentStatusID FROM hvac_inv_schedule WHERE ScheduleID =?";
        cursorSubLoc = dbObject.rawQuery(query, new String[]{"" + ScheduleID});
        String status = "";
        if (cursorSubLoc != null) {
            // No matching row returns "", which leaves the status button blank.
            if (cursorSubLoc.moveToFirst()) {
                int inRoute, isArrived;
                isArrived = cursorSubLoc.getInt(cursorSubLoc.getColumnIndex("IsArrived"));
                inRoute = cursorSubLoc.getInt(cursorSubLoc.getColumnIndex("InRoute"));
                String currentStatusID = cursorSubLoc.getString(cursorSubLoc.getColumnIndex("CurrentStatusID"));
                if (IsCallCompleted) {
                    status = getCurrentStatus(currentStatusID);
                } else if (isArrived == 1) {
                    // Each label is a question naming the next step, and changeStatus sends the
                    // label to the status dialog.
                    status = "Done?";
                } else if (inRoute == 1) {
                    status = "Arrived?";
                } else {
                    status = "In-Route?";
                }
            }
            cursorSubLoc.close();
        }
        return status;
    }

    /**
     * Looks up the dealer's custom name for a status ID. A missing row or a null name returns "".
     * This method opens the "hvac" database by name instead of going through Utls.getDbObject.
     */
    private String getCurrentStatus(String currentStatusID) {
        SQLiteDatabase dbObject = null;
        Cursor cursorSubLoc;

        dbObject = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
        // A null currentStatusID would be bound as a bind argument here.
        cursorSubLoc = dbObject.rawQuery("SELECT CustomStatusName FROM hvac_inv_schedule_status WHERE StatusID = ?", new String[]{currentStatusID});
        String status = "";
        if (cursorSubLoc != null) {
            if (cursorSubLoc.moveToFirst()) {
                String CustomStatusName = cursorSubLoc.getString(cursorSubLoc.getColumnIndex("CustomStatusName"));
                status = (CustomStatusName != null) ? CustomStatusName : "";

            }
            cursorSubLoc.close();
        }
        return status;
    }

    /**
     * Removes trailing commas and spaces one character at a time until another character is last.
     * Example: "A, B, , " becomes "A, B". An empty string, or one made only of separators, returns
     * "".
     */
    public String trimTrailingSeparators(String address) {
        // The length check stops the loop on an empty string before charAt is called.
        while (address.length() > 0 && (address.charAt(address.length() - 1) == ',' || address.charAt(address.length() - 1) == ' ')) {
            address = address.substring(0, address.length() - 1);
        }
        return address;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id of every control wired in initUI. Each sync row opens the
        // row-sync dialog through rowSync before its request starts, so the dialog and wake lock
        // are in place when callbacks arrive.
        switch (v.getId()) {
            case R.id.tvCustAddrs:
                showAddressDialog();
                break;
            case R.id.btnStatus:
                // A completed call's status button is read-only.
                if (!IsCallCompleted) {
                    changeStatus();
                }
                break;
            case R.id.ivClose:
                finish();
                break;
            case R.id.tvCustomerSync:
                // Customer sync skips DownloadRefresh and goes straight to upload with type
                // "Customer". After the upload, downloadData only marks the dialog as completed.
                rowSync("Synchronizing Customer");
                createRetrofitDataUploadTableSync("Customer", "", "", "", LocationID, CustomerID, CustomerPID, LocationPID, IsPrimary);
                break;
            case R.id.tvEquipmentSync:
                rowSync("Synchronizing All Equipment");
                // DownloadRefresh builds the sync dates and held IDs for the type and then starts
                // the same upload-then-download chain.
                DownloadRefresh("SystemEquipment", LocationID, null, CustomerID, CustomerPID, LocationPID, IsPrimary);
                break;
            case R.id.tvServAgrSync:
                rowSync("Synchronizing All Service Agreements");
                DownloadRefresh("ServiceAgreement", LocationID, null, CustomerID, CustomerPID, LocationPID, IsPrimary);
                break;
            case R.id.tvInvSync:
                rowSync("Synchronizing All Invoices, Equipment and Service Agreements");
                DownloadRefresh("Invoice", LocationID, null, CustomerID, CustomerPID, LocationPID, IsPrimary);
                break;
            case R.id.tvDiagSync:
                rowSync("Synchronizing All Diagnostics and Equipment");
                DownloadRefresh("Diagnostic", LocationID, null, CustomerID, CustomerPID, LocationPID, IsPrimary);
                break;
            case R.id.tvCusNotesSync:
                rowSync("Synchronizing All Notes");
                DownloadRefresh("Notes", LocationID, null, CustomerID, CustomerPID, LocationPID, IsPrimary);
                break;
            case R.id.tvApptSync:
                rowSync("Synchronizing All Open Appointments at this Location");
                DownloadRefresh("OpenCalls", LocationID, null, CustomerID, CustomerPID, LocationPID, IsPrimary);
                break;
            case R.id.tvCusInfoSync:
                rowSync("Synchronizing All Other Information at the Location");
                // "Others" is mapped to the type key "other_info" inside DownloadRefresh.
                DownloadRefresh("Others", LocationID, null, CustomerID, CustomerPID, LocationPID, IsPrimary);
                break;
            case R.id.rlSyncStatus:
                expandSyncStatus();
                break;
            case R.id.rlPreQuest:
                // The toggle works only once the pre-survey has been loaded and has at least one
                // category.
                if (preSurveyArray != null && preSurveyArray.size() > 0)
                    processPreSurvey(preSurveyArray);
                else
                    ESMUtils.Toaster(this, "No Data Availiable");
                break;
            case R.id.ivStartDiagnostic:
                startDiagnostics();
                break;
            case R.id.ivCreateESM:
                // Starts a proposal tied to this customer, location and schedule.
                ESMUtils.createProposalMasterWithCustomer(this, CustomerID, LocationID, ScheduleID);
                break;
            case R.id.ivStartInvoice:
                createInvoice();
                break;
            case R.id.ivViewCustomer:
                viewCustomer();
                break;
            case R.id.ivEditNotes:
                editNotes();
                break;
            case R.id.rlUnfinished:
                expandUnfinishedBusns();
                break;
            case R.id.rlRecommend:
                expandRecommendation();
                break;
            case R.id.rlHistory:
                expandHistory();
                break;
        }
    }

    /**
     * Opens the notes editor with request code 2 and Type 0. onActivityResult reloads the screen
     * whatever the result.
     */
    private void editNotes() {
        Intent intent = new Intent(getApplicationContext(), AppointmentsNotesDialog.class);
        intent.putExtra("ScheduleID", ScheduleID);
        intent.putExtra("Type", 0);
        startActivityForResult(intent, 2);
    }

    /**
     * Both location permissions have to be granted before an address tap does anything. The
     * dealer's driving-direction flag 1 opens the directions dialog with the full and map
     * addresses. Any other value opens the map screen with the one-line address and coordinates.
     * Without permission, the tap only sends the request.
     */
    private void showAddressDialog() {
        if (checkPermission()) {
            if (Dealer.getInstance(this).getDeviceEnblDrivDirection() == 1) {
                String warningMsg = "Click the address to get map/driving directions for " + CustomerName + ": " + CusAddress;
                new ScheduleDirectionDialog(this, this, CusAddress, Longitude, Latitude, ScheduleID, warningMsg, CustomerPID, LocationPID, addrForMapWithoutStreet2).show();
            } else {
                Intent intent = new Intent(this, ServiceLocationMap.class);
                intent.putExtra("city", CusAddress);
                intent.putExtra("Latitude", Latitude);
                intent.putExtra("Longitude", Longitude);
                startActivity(intent);
            }
        } else {
            requestPermission();
        }
    }

    /**
     * Asks for fine and coarse location together with PERMISSION_REQUEST_CODE.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_CODE);
    }

    /**
     * True only when both fine and coarse location are granted.
     */
    private boolean checkPermission() {
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The header's view tag holds the toggle state: null means collapsed, 1 means expanded.
     */
    private void expandSyncStatus() {
        if (binding.rlSyncStatus.getTag() == null) {
            binding.ivSyncStatus.setImageResource(R.drawable.ic_minimize_24_white);
            binding.llSyncContainer.setVisibility(View.VISIBLE);
            binding.rlSyncStatus.setTag(1);
        } else {
            binding.ivSyncStatus.setImageResource(R.drawable.ic_add_24_white);
            binding.llSyncContainer.setVisibility(View.GONE);
            binding.rlSyncStatus.setTag(null);
        }
    }

    /**
     * Opens the status dialog with request code 1. The current label, for example "Arrived?",
     * tells the dialog which step comes next, and onActivityResult reloads afterwards.
     */
    private void changeStatus() {
        Intent intent = new Intent(getApplicationContext(), AppointmentsStatusDialog.class);
        intent.putExtra("status", binding.btnStatus.getText().toString());
        intent.putExtra("ScheduleID", ScheduleID);
        intent.putExtra("CustomerID", CustomerID);
        intent.putExtra("LocationID", LocationID);
        startActivityForResult(intent, 1);
    }

    /**
     * Builds one PreSurvey per question category, with its questions and answers.
     * GROUP_CONCAT(NULLIF(Answer,'')) is NULL when every answer in the category is null or empty.
     * Example: answers "" and null mark the category "0", while "" and "Yes" mark it "1". With no
     * answered category, the header is greyed out.
     */
    private Integer getPreSurveyData() {
        SQLiteDatabase dbObject;
        // A new list is assigned on every call, so the first expand after a reload shows the
        // current rows.
        preSurveyArray = new ArrayList<>();
        boolean isContainValue = false;
        dbObject = Utls.getDbObject(this);
        // get presurvey category
        Cursor preSurveyCursor = dbObject.rawQuery("SELECT QuestionCategory,GROUP_CONCAT(NULLIF(Answer,'')) as AnswerCount FROM hvac_inv_presurvey_details WHERE ScheduleID='" + ScheduleID + "' GROUP BY QuestionCategory", null);
        // ScheduleID is an int, so the category query above adds it to the SQL text as digits.
        while (preSurveyCursor.moveToNext()) {
            PreSurvey PreSurveyObj = new PreSurvey();
            String QuestionCategory = preSurveyCursor.getString(preSurveyCursor.getColumnIndex("QuestionCategory"));
            String AnswerCount = preSurveyCursor.getString(preSurveyCursor.getColumnIndex("AnswerCount"));
            // AnswerCount is only a "0"/"1" flag and not a count: any non-null concatenation
            // becomes "1".
            AnswerCount = AnswerCount == null ? "0" : "1";
            PreSurveyObj.setAnswerCount(AnswerCount);
            if (AnswerCount.equalsIgnoreCase("1")) {
                isContainValue = true;
            }
            PreSurveyObj.setPresurveyCategoryName(QuestionCategory);

            //for preSurvey Question
            Cursor preSurveyQuestionCursor = dbObject.rawQuery("SELECT  Question,Answer  FROM hvac_inv_presurvey_details where QuestionCategory=? and ScheduleID=?", new String[]{String.valueOf(QuestionCategory), String.valueOf(ScheduleID)});
            // A second query per category loads that category's questions, binding the category
            // and ScheduleID.
            ArrayList<Question> questionArray = new ArrayList<>();
            while (preSurveyQuestionCursor.moveToNext()) {
                Question questionObj = new Question();
                questionObj.setPresurveyQuestionName(preSurveyQuestionCursor.getString(preSurveyQuestionCursor.getColumnIndex("Question")));
                questionObj.setAnswer(preSurveyQuestionCursor.getString(preSurveyQuestionCursor.getColumnIndex("Answer")));
                questionArray.add(questionObj);
            }
            PreSurveyObj.setQuestions(questionArray);
            preSurveyQuestionCursor.close();
            // Categories are added in the order that GROUP BY returns them.
            preSurveyArray.add(PreSurveyObj);
        }
        preSurveyCursor.close();
        // Only an all-empty survey greys the header; the section can still be opened while there
        // are categories.
        if (!isContainValue) {
            binding.rlPreQuest.setBackgroundColor(getResources().getColor(R.color.disabled));
        }
        return 1;
    }

    /**
     * Uses the header tag as a three-state flag: null means never opened, 1 means open, 2 means
     * closed. The adapter is built only on the first open. Example: null leads to build and open
     * (tag 1), then a tap closes (tag 2), and the next tap reopens without rebuilding.
     */
    private void processPreSurvey(ArrayList<PreSurvey> preSurveyArray) {
        // When the tag is null, the || stops before the (int) cast, so the cast only ever sees 1
        // or 2.
        if (binding.rlPreQuest.getTag() == null || (int) binding.rlPreQuest.getTag() == 2) {
            if (binding.rlPreQuest.getTag() == null) {
                preSurveyAdapter = new ApptPreSurveyAdapter(this, preSurveyArray, true, false);
                binding.rvPreSurvey.setAdapter(preSurveyAdapter);
            }
            binding.llPreQuestContainer.setVisibility(View.VISIBLE);
            binding.rlPreQuest.setTag(1);
            binding.ivExpPreQuest.setImageResource(R.drawable.ic_minimize_24_black);
        } else {
            binding.llPreQuestContainer.setVisibility(View.GONE);
            binding.ivExpPreQuest.setImageResource(R.drawable.ic_add_black);
            binding.rlPreQuest.setTag(2);
        }
    }

    /**
     * The first tap downloads; later taps only toggle. When the server returns no items,
     * unfinishedData stays null, so the next tap downloads again.
     */
    private void expandUnfinishedBusns() {
        if (unfinishedData == null) {
            // Both keys being 0 means showApptDetails never found the schedule, so there is
            // nothing to send.
            if (CustomerPID == 0 && LocationPID == 0) {
                ESMUtils.Toaster(this, "Please Select Customer and Location");
            } else {
                fetchCustomerData("unfinishedBusinuess");
            }
        } else {
            processUnfinishedBuis();
        }
    }

    /**
     * One endpoint serves three sections; type picks the part of the response that is read. A
     * non-empty answer appends the item count to the header, caches the data and opens the
     * section. An empty answer greys the header and shows a toast. On error, the progress dialog
     * is only dismissed.
     */
    private void fetchCustomerData(String type) {
        ProgressDialog progress = new ProgressDialog(ViewAppmtCalenderActivity.this);
        // The download dialog can be cancelled with back but not by touching outside it;
        // cancelling does not stop the request.
        progress.setCancelable(true);
        progress.setMessage(Html.fromHtml("Downloading data. Please wait..."));
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setProgress(0);
        progress.setCanceledOnTouchOutside(false);

        progress.show();
        // Retrofit turns the interface call into an RxJava Observable. The request runs on the io
        // scheduler, and the results are delivered on the main thread.
        new Retrofit.Builder()
                .baseUrl("https://api.fieldservice.example/app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build()
                .create(RetroAPIService.class)
                .getUnfinishedData(Dealer.getInstance(this).getID(), Technician.getInstance(this).getID(), "android", Util.getTimeZone(), "" + CustomerPID, "" + LocationPID, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ApptCalender>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed fetch leaves the cache field null, so the next tap tries again.
                        e.printStackTrace();
                        progress.dismiss();
                    }

                    @Override
                    public void onNext(ApptCalender obj) {
                        if (type.equalsIgnoreCase("unfinishedBusinuess")) {
                            // Example: 2 open invoices and 1 open call add " (3)" to the header.
                            int totalCount = obj.getUnfinishedBusinuess().getInvoice().getInvoiceData().size() + obj.getUnfinishedBusinuess().getOpencall().getOpenCallData().size();
                            if (totalCount != 0) {
                                // append adds to the existing label. It runs once per type because
                                // a cached result stops later fetches.
                                binding.tvUnfBuisLbl.append(" (" + totalCount + ")");
                                binding.rlUnfinished.setBackgroundResource(R.color.red);
                                unfinishedData = obj.getUnfinishedBusinuess();
                                processUnfinishedBuis();
                            } else {
                                binding.rlUnfinished.setBackgroundResource(R.color.disabled);
                                binding.tvUnfBuisLbl.setTextColor(getResources().getColor(R.color.black));
                                binding.ivExpUnfinish.setImageResource(R.drawable.ic_add_black);
                                ESMUtils.Toaster(ViewAppmtCalenderActivity.this, "No Data Availiable");
                            }
                        } else if (type.equalsIgnoreCase("recommendations")) {
                            // Any type other than "unfinishedBusinuess" and "recommendations" is
                            // handled as history in the final branch.
                            int recommendationCount = obj.getRecommendations().size();
                            if (recommendationCount != 0) {
                                binding.tvReccomdLbl.append(" (" + recommendationCount + ")");
                                binding.rlRecommend.setBackgroundResource(R.color.recommendation);
                                recommendation = obj.getRecommendations();
                                processRecommendation();
                            } else {
                                binding.rlRecommend.setBackgroundResource(R.color.disabled);
                                ESMUtils.Toaster(ViewAppmtCalenderActivity.this, "No Data Availiable");
                            }


                        } else {
                            // History counts past calls plus invoices, for example 4 + 2 give "
                            // (6)".
                            int historyCount = obj.getHistory().getPastCallData().size() + obj.getHistory().getInvoiceData().size();
                            if (historyCount != 0) {
                                binding.tvHistoryLbl.append(" (" + historyCount + ")");
                                binding.rlHistory.setBackgroundResource(R.color.pre_attmt);
                                history = obj.getHistory();
                                processHistory();
                            } else {
                                binding.rlHistory.setBackgroundResource(R.color.disabled);
                                binding.tvHistoryLbl.setTextColor(getResources().getColor(R.color.black));
                                binding.ivExpHistory.setImageResource(R.drawable.ic_add_black);
                                ESMUtils.Toaster(ViewAppmtCalenderActivity.this, "No Data Availiable");
                            }
                        }
                        // The dialog is dismissed only after the section is updated; if onNext
                        // throws, this line is skipped.
                        progress.dismiss();
                    }
                });
    }

    /**
     * The header tag null means closed. Opening builds new adapters from the cached data; closing
     * only hides the container and resets the tag.
     */
    private void processUnfinishedBuis() {
        if (binding.rlUnfinished.getTag() == null) {
            binding.llUnfinishedContainer.setVisibility(View.VISIBLE);
            binding.ivExpUnfinish.setImageResource(R.drawable.ic_minimize_24_white);
            binding.rlUnfinished.setTag(1);

            // The invoice adapter gets 1 here and 0 in processHistory, the only difference between
            // the two invoice lists.
            ApptInvoiceAdapter adapter = new ApptInvoiceAdapter(unfinishedData.getInvoice().getInvoiceData(), 1, this, true);
            binding.rvOpenInvoice.setAdapter(adapter);

            OpenServiceCallAdapter openServiceCallAdapter = new OpenServiceCallAdapter(unfinishedData.getOpencall().getOpenCallData(), this, true);
            binding.rvOpenServiceCall.setAdapter(openServiceCallAdapter);
        } else {
            binding.llUnfinishedContainer.setVisibility(View.GONE);
            binding.ivExpUnfinish.setImageResource(R.drawable.ic_add_24_white);
            binding.rlUnfinished.setTag(null);
        }

    }

    /**
     * Same fetch-or-toggle flow as unfinished business, using the recommendations cache.
     */
    private void expandRecommendation() {
        if (recommendation == null) {
            if (CustomerPID == 0 && LocationPID == 0) {
                ESMUtils.Toaster(this, "Please Select Customer and Location");
            } else {
                fetchCustomerData("recommendations");
            }
        } else {
            processRecommendation();
        }
    }

    /**
     * A new adapter is built from the cached list each time the section opens.
     */
    private void processRecommendation() {
        if (binding.rlRecommend.getTag() == null) {
            binding.llRecommendContainer.setVisibility(View.VISIBLE);
            binding.ivExpRecommend.setImageResource(R.drawable.ic_minimize_24_white);
            binding.rlRecommend.setTag(1);
            RecommendationsAdapter adapter = new RecommendationsAdapter(recommendation, this, 1);
            binding.rvRecommend.setAdapter(adapter);
        } else {
            binding.llRecommendContainer.setVisibility(View.GONE);
            binding.ivExpRecommend.setImageResource(R.drawable.ic_add_24_white);
            binding.rlRecommend.setTag(null);
        }
    }

    /**
     * Same fetch-or-toggle flow, using the history cache.
     */
    private void expandHistory() {
        if (history == null) {
            if (CustomerPID == 0 && LocationPID == 0) {
                ESMUtils.Toaster(this, "Please Select Customer and Location");
            } else {
                fetchCustomerData("history");
            }

        } else {
            processHistory();
        }
    }

    private void processHistory() {
        if (binding.rlHistory.getTag() == null) {
            binding.llHistoryContainer.setVisibility(View.VISIBLE);
            binding.ivExpHistory.setImageResource(R.drawable.ic_minimize_24_white);
            binding.rlHistory.setTag(1);

            // Past calls and completed invoices go into two separate lists.
            ApptHistoryAdapter adapter = new ApptHistoryAdapter(history.getPastCallData(), this, 1);
            binding.rvApptHistory.setAdapter(adapter);
            ApptInvoiceAdapter invoiceAdapter = new ApptInvoiceAdapter(history.getInvoiceData(), 0, this, true);
            binding.rvCompletedInv.setAdapter(invoiceAdapter);
        } else {
            binding.llHistoryContainer.setVisibility(View.GONE);
            binding.ivExpHistory.setImageResource(R.drawable.ic_add_24_white);
            binding.rlHistory.setTag(null);
        }
    }

    /**
     * If diagnostics already exist at the location, a dialog opens to pick one. Otherwise this
     * customer becomes active, the stored customer and location are updated and a new diagnostic
     * starts.
     */
    private void startDiagnostics() {

        if (InvoiceUtls.IsDiagnosticExistInLocation(this, CustomerID, LocationID)) {
            new SelectDiagnosticDialog(this, this, CustomerID, LocationID, ScheduleID).show();
        } else {
            // Switching to another customer clears the stored InvoiceID, so the next screen does
            // not pick up the previous customer's invoice.
            if (!CustomerID.equals(sharedPreferenceCustomer.getString("CustomerID", ""))) {
                Utls.setActiveCustomer(ViewAppmtCalenderActivity.this, CustomerID, false);

                SharedPreferences.Editor editor = sharedPreferenceCustomer.edit();
                editor.putString("InvoiceID", null);
                editor.commit();
            }
            // CustomerID and LocationID are written whether or not the customer changed.
            SharedPreferences.Editor editor = sharedPreferenceCustomer.edit();
            editor.putString("CustomerID", CustomerID);
            editor.putString("LocationID", LocationID);
            editor.commit();
            Utls.setActiveCustomer(ViewAppmtCalenderActivity.this, CustomerID, false);
            Intent intent = new Intent(ViewAppmtCalenderActivity.this, DiagnosticAnalysisNew.class);
            intent.putExtra("IsNewDiagnostic", true);
            // NEW_TASK allows the start from this activity context to use the same flag as the
            // other launches here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * The dealer's history-invoice setting is passed both to the existence check and to the
     * selection dialog, so both see the same set of invoices.
     */
    private void createInvoice() {
        int allowHistoryInvoiceEdit = Dealer.getInstance(this).getIsDowlinvAppmtSync();
        if (InvoiceUtls.IsInvoiceExistInLocation(this, CustomerID, LocationID, allowHistoryInvoiceEdit)) {
            new SelectInvoiceDialog(this, this, CustomerID, LocationID, 1, ScheduleID, allowHistoryInvoiceEdit).show();
        } else {
            // With no existing invoice, this customer is made active and LocationID is stored
            // before a new invoice is created.
            Utls.setActiveCustomer(ViewAppmtCalenderActivity.this, CustomerID, false);
            SharedPreferences.Editor editor = sharedPreferenceCustomer.edit();
            editor.putString("LocationID", LocationID);
            editor.commit();
            newInvoice(CustomerID);
        }
    }

    /**
     * Marks the invoice held in the InvoiceID field as complete, unless its IsComplete is already
     * 2, then creates and opens a new one. InvoiceID is null until an earlier call in this
     * activity sets it, and "InvoiceID = NULL" matches no row, so the first call changes nothing.
     */
    private void newInvoice(String CustomerID_NEW) {
        CustomerID = CustomerID_NEW;
        SharedPreferences sharedpreferences = getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();

        SQLiteDatabase dbObject = null;
        // This update opens the "hvac" database by name and closes it right after.
        dbObject = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
        dbObject.execSQL("UPDATE hvac_inv_invoice_master SET IsComplete = 1 WHERE IsComplete != 2 AND InvoiceID = ?", new Object[]{InvoiceID});
        dbObject.close();

        // InvoiceUtls.createInvoice returns the new invoice's ID, which is stored as the active
        // invoice before the cart opens.
        InvoiceID = InvoiceUtls.createInvoice(this, 0, "NEXT", 0);
        Log.i("ID", "InvoiceID" + InvoiceID);
        editor.putString("CustomerID", CustomerID);
        editor.putString("InvoiceID", InvoiceID);
        editor.commit();
        // The cart screen reads the customer and invoice from the preferences just committed.
        Intent viewCartIntent = new Intent(ViewAppmtCalenderActivity.this, ViewCart.class);
        viewCartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(viewCartIntent);
    }

    /**
     * Same active-customer handling as startDiagnostics. It then opens customer details with the
     * IDs and a flag marking the schedule as the source.
     */
    private void viewCustomer() {
        if (!CustomerID.equals(sharedPreferenceCustomer.getString("CustomerID", ""))) {
            Utls.setActiveCustomer(ViewAppmtCalenderActivity.this, CustomerID, false);
            SharedPreferences.Editor editor = sharedPreferenceCustomer.edit();
            editor.putString("InvoiceID", null);
            editor.commit();
        }
        SharedPreferences.Editor editor = sharedPreferenceCustomer.edit();
        editor.putString("CustomerID", CustomerID);
        editor.putString("LocationID", LocationID);
        editor.commit();
        Utls.setActiveCustomer(this, CustomerID, false);
        Intent Intent_CustDetails = new Intent(getApplicationContext(), CustomerDetailsNew.class);
        Intent_CustDetails.putExtra("isFromSchedule", 1);
        Intent_CustDetails.putExtra("LocationID", LocationID);
        Intent_CustDetails.putExtra("CustomerID", CustomerID);
        Intent_CustDetails.putExtra("IsNewDiagnostic", true);
        Intent_CustDetails.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent_CustDetails);
    }

    /**
     * Builds the request pieces for one report type: the server type key, lastSyncDate (usually
     * JSON of per-kind dates), the IDs already held (rows with DataStatus 2) keyed by type, and
     * for calls a ScheduleID-to-LastSyncDate map. It then starts the upload-then-download chain.
     * Types other than "Others" need an entry in syncTypeObj.
     */
    public void DownloadRefresh(String Reporttype, String LocationID, String billingLocationID, String CustomerID, int CustomerPID, int LocationPID, int IsPrimary) {
        // Stays "system_equipment" for SystemEquipment, which is the only branch that never
        // reassigns it.
        String type = "system_equipment";
        String lastSyncDate = "";
        // Shared by several branches to read the location's system and equipment sync dates as a
        // pair.
        String Query_SystemEquipment = "SELECT SystemLastSyncDate,EquipmentLastSyncDate FROM hvac_customer_location  WHERE LocationID = ?";
        // MIN over the location's stored notes gives the oldest note sync date. With no notes the
        // location's NotesLastSyncDate is used. Being an aggregate, it returns one row even when
        // nothing matches.
        String Query_CustomerNotes = "SELECT CASE WHEN MIN(notes.LastSyncDate) IS NULL THEN loc.NotesLastSyncDate ELSE MIN(notes.LastSyncDate) END AS LastSyncDate FROM hvac_customer_notes AS notes LEFT JOIN hvac_customer_location AS loc ON notes.LocationID = loc.LocationID WHERE notes.DataStatus != 0 AND notes.LocationID = ?";
        // Same oldest-date rule for invoices, matched on ServiceLocationID.
        String Query_Invoice = "SELECT CASE WHEN MIN(invoice.LastSyncDate) IS NULL THEN loc.InvoiceLastSyncDate ELSE MIN(invoice.LastSyncDate) END AS LastSyncDate FROM hvac_inv_invoice_master AS invoice LEFT JOIN hvac_customer_location AS loc ON invoice.ServiceLocationID = loc.LocationID WHERE invoice.DataStatus != 0 AND invoice.ServiceLocationID = ?";
        String Query_Diagnostic = "SELECT CASE WHEN MIN(diag.LastSyncDate) IS NULL THEN loc.DiagnosticLastSyncDate ELSE MIN(diag.LastSyncDate) END AS LastSyncDate FROM hvac_diag_report AS diag LEFT JOIN hvac_customer_location AS loc ON diag.LocationID = loc.LocationID WHERE diag.DataStatus != 0 AND diag.LocationID = ?";
        // Open calls here always exclude rescheduled ones, unlike ShowReschCallInOpenListQuery.
        // The location condition is appended in the OpenCalls branch.
        String Query_OpenCalls = "SELECT tb1.ScheduleID,tb1.LastSyncDate FROM hvac_inv_schedule as tb1 LEFT JOIN hvac_service_call_type  as tb2 ON tb1.ServiceCallTypeID = tb2.ID where (tb1.IsComplete=0 AND tb1.IsCancelled=0 AND tb1.IsRescheduled=0) AND tb1.CustomerID=?";
        // Leaves a parenthesis open; the PastCalls branch appends the location condition and
        // closes it with ")".
        String Query_PastCalls = "SELECT tb1.ScheduleID,tb1.LastSyncDate FROM hvac_inv_schedule as tb1 LEFT JOIN hvac_service_call_type  as tb2 ON ( tb1.ServiceCallTypeID=tb2.ID) where (tb1.IsComplete=1 OR tb1.IsCancelled=1 OR tb1.IsRescheduled=1) AND (tb1.CustomerID=?";
        // The "Full" queries list schedule IDs with DataStatus other than 1, without sync dates.
        String Query_OpenCallsFull = "SELECT tb1.ScheduleID FROM hvac_inv_schedule as tb1 LEFT JOIN hvac_service_call_type  as tb2 ON tb1.ServiceCallTypeID = tb2.ID where (tb1.IsComplete=0 AND tb1.IsCancelled=0 AND tb1.IsRescheduled=0) AND tb1.DataStatus != 1 AND tb1.CustomerID=?";
        String Query_PastCallsFull = "SELECT tb1.ScheduleID FROM hvac_inv_schedule as tb1 LEFT JOIN hvac_service_call_type  as tb2 ON ( tb1.ServiceCallTypeID=tb2.ID) where (tb1.IsComplete=1 OR tb1.IsCancelled=1 OR tb1.IsRescheduled=1) AND (tb1.DataStatus != 1 AND tb1.CustomerID=?";
        String query = null;
        Cursor cursorSubLoc;
        Cursor cursorSubLocFull;
        SQLiteDatabase dbObject = Utls.getDbObject(this);
        // Holds the type's syncTypeObj entry; set to null when the lookup fails.
        JSONObject jsonObj = null;
        // PIDs held on the device for the type; the call branches replace it with schedule IDs.
        JSONArray jsonArr = new JSONArray();
        // IDs of the records already held on the device, keyed by report type
        JSONObject jsonObj1 = new JSONObject();
        // ScheduleID -> LastSyncDate of the appointments at the location
        JSONObject jsonObj_1 = new JSONObject();
        // "Others" needs no syncTypeObj entry. It gathers five location sync dates under their
        // server keys and the held IDs of proposals, score cards and customer images. Example
        // result: lastSyncDate {"score_card":…, "equipment_proposal":…, "customer_files":…,
        // "contact_info":…, "cba":…}.
        if (Reporttype.equalsIgnoreCase("Others")) {
            type = "other_info";
            JSONObject jsonObj_ = new JSONObject();
            try {
                cursorSubLoc =
                        dbObject.rawQuery("SELECT ProposalLastSyncDate,CustomerImageLastSyncDate,ContactInfoLastSyncDate,CBALastSyncDate,ScoreCardLastSyncDate FROM hvac_customer_location  WHERE LocationID = ?", new String[]{LocationID});
                while (cursorSubLoc.moveToNext()) {
                    jsonObj_.put("score_card", cursorSubLoc.getString(cursorSubLoc.getColumnIndex("ScoreCardLastSyncDate")));
                    jsonObj_.put("equipment_proposal", cursorSubLoc.getString(cursorSubLoc.getColumnIndex("ProposalLastSyncDate")));
                    jsonObj_.put("customer_files", cursorSubLoc.getString(cursorSubLoc.getColumnIndex("CustomerImageLastSyncDate")));
                    jsonObj_.put("contact_info", cursorSubLoc.getString(cursorSubLoc.getColumnIndex("ContactInfoLastSyncDate")));
                    jsonObj_.put("cba", cursorSubLoc.getString(cursorSubLoc.getColumnIndex("CBALastSyncDate")));
                }
                // Contact info and CBA send dates only; no held-ID lists are sent for them.
                jsonObj1.put("equipment_proposal", getDataIDs("Proposal", LocationID, billingLocationID));
                jsonObj1.put("score_card", getDataIDs("ScoreCard", LocationID, billingLocationID));
                jsonObj1.put("customer_files", getDataIDs("CustomerImage", LocationID, billingLocationID));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If no location row exists, lastSyncDate becomes "{}".
            lastSyncDate = jsonObj_.toString();
        } else {
            try {
                // The type key, such as "Invoice" or "Notes", has to exist in syncTypeObj, or the
                // catch below clears jsonObj and type.
                jsonObj = syncTypeObj.getJSONObject(Reporttype);
                // SystemEquipment reads its dates from Query_SystemEquipment, so it needs no
                // location-specific date column.
                if (!Reporttype.equalsIgnoreCase("SystemEquipment")) {
                    query = "SELECT " + jsonObj.getString("LatestLocationSpecificSyncDate") + " FROM hvac_customer_location  WHERE LocationID = ?";
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A failed lookup sends the upload with type "" and an empty lastSyncDate.
                jsonObj = null;
                type = "";
            }
            if (jsonObj != null) {
                try {
                    if (Reporttype.equalsIgnoreCase("SystemEquipment")) {
                        // Sends the two dates as a pair, for example
                        // {"system_equipment":[systemDate, equipmentDate]}.
                        JSONArray jsonArr1 = new JSONArray();
                        cursorSubLoc = dbObject.rawQuery(Query_SystemEquipment, new String[]{LocationID});
                        while (cursorSubLoc.moveToNext()) {
                            JSONObject jsonObj2 = new JSONObject();
                            // Fixed indexes 0 and 1 keep the pair order, system first and
                            // equipment second.
                            jsonArr1.put(0, cursorSubLoc.getString(cursorSubLoc.getColumnIndex("SystemLastSyncDate")));
                            jsonArr1.put(1, cursorSubLoc.getString(cursorSubLoc.getColumnIndex("EquipmentLastSyncDate")));
                            jsonObj2.put("system_equipment", jsonArr1);
                            lastSyncDate = jsonObj2.toString();
                        }
                    } else {
                        // Reads the type's location-specific date column; the column name comes
                        // from syncTypeObj.
                        cursorSubLoc = dbObject.rawQuery(query, new String[]{LocationID});
                        while (cursorSubLoc.moveToNext()) {
                            // type is reset here; each branch below assigns its own server key.
                            type = "";
                            lastSyncDate = cursorSubLoc.getString(cursorSubLoc.getColumnIndex(jsonObj.getString("LatestLocationSpecificSyncDate")));
                        }
                        // Notes send [oldest stored note date or location note date,
                        // location-specific date] under "customer_notes".
                        if (Reporttype.equalsIgnoreCase("Notes")) {
                            type = "customer_notes";
                            JSONObject jsonObj2 = new JSONObject();
                            JSONArray jsonArr1 = new JSONArray();
                            cursorSubLoc = dbObject.rawQuery(Query_CustomerNotes, new String[]{LocationID});
                            while (cursorSubLoc.moveToNext()) {
                                jsonArr1.put(0, cursorSubLoc.getString(cursorSubLoc.getColumnIndex("LastSyncDate")));
                                jsonArr1.put(1, lastSyncDate);
                                jsonObj2.put("customer_notes", jsonArr1);
                                lastSyncDate = jsonObj2.toString();
                            }
                        } else if (Reporttype.equalsIgnoreCase("ServiceAgreement")) {
                            // Service agreements send their own date plus the system/equipment
                            // pair under "system_equipment".
                            type = "service_agreement";
                            JSONObject jsonObj2 = new JSONObject();
                            jsonObj2.put("service_agreement", lastSyncDate);
                            JSONArray jsonArr1 = new JSONArray();
                            cursorSubLoc = dbObject.rawQuery(Query_SystemEquipment, new String[]{LocationID});
                            while (cursorSubLoc.moveToNext()) {
                                jsonArr1.put(0, cursorSubLoc.getString(cursorSubLoc.getColumnIndex("SystemLastSyncDate")));
                                jsonArr1.put(1, cursorSubLoc.getString(cursorSubLoc.getColumnIndex("EquipmentLastSyncDate")));
                                jsonObj2.put("system_equipment", jsonArr1);
                            }
                            lastSyncDate = jsonObj2.toString();
                        } else if (Reporttype.equalsIgnoreCase("ContactInfo")) {
                            // ContactInfo, CBA and NonPPPCalls wrap the single location date under
                            // their server key.
                            type = "contact_info";
                            JSONObject jsonObj2 = new JSONObject();
                            jsonObj2.put("contact_info", lastSyncDate);
                            lastSyncDate = jsonObj2.toString();
                        } else if (Reporttype.equalsIgnoreCase("CBA")) {
                            type = "cba";
                            JSONObject jsonObj2 = new JSONObject();
                            jsonObj2.put("cba", lastSyncDate);
                            lastSyncDate = jsonObj2.toString();
                        } else if (Reporttype.equalsIgnoreCase("NonPPPCalls")) {
                            type = "nonp3_service_calls";
                            JSONObject jsonObj2 = new JSONObject();
                            jsonObj2.put("nonp3_service_calls", lastSyncDate);
                            lastSyncDate = jsonObj2.toString();
                        } else {
                            // Invoice, Diagnostic, OpenCalls, PastCalls, Proposal, CustomerImage,
                            // ScoreCard and any other type go through this branch. It first
                            // collects the PIDs of downloaded rows (DataStatus 2) for the customer
                            // and location. Example: rows with PIDs 10 and 12 give [10, 12].
                            type = "";
                            // IDs of the records already downloaded for this customer/location
                            String query2 = "SELECT " + jsonObj.getString("PID") + " FROM " + jsonObj.getString("TableName") + " WHERE CustomerID = ? AND DataStatus = 2";
                            // Arguments are collected in the same order as the placeholders added
                            // to query2.
                            ArrayList<String> query2Args = new ArrayList<>();
                            query2Args.add(CustomerID);
                            // An empty or null LocationID leaves the location filter out, so every
                            // location of the customer counts.
                            if (LocationID != null && !LocationID.equals("")) {
                                // With a billing location, rows at either location count; the
                                // placeholders and arguments grow together.
                                if (billingLocationID == null) {
                                    query2 = query2 + " AND " + jsonObj.getString("LocationID") + " = ?";
                                    query2Args.add(LocationID);
                                } else {
                                    query2 = query2 + " AND (" + jsonObj.getString("LocationID") + " = ? OR " + jsonObj.getString("LocationID") + " = ?)";
                                    query2Args.add(LocationID);
                                    query2Args.add(billingLocationID);
                                }
                            }
                            // The PID column and table names come from the type's syncTypeObj
                            // entry.
                            Cursor cursorPID = dbObject.rawQuery(query2, query2Args.toArray(new String[0]));
                            while (cursorPID.moveToNext()) {
                                // The cursor position is used as the index, so the array is filled
                                // densely from 0.
                                jsonArr.put(cursorPID.getPosition(), cursorPID.getInt(cursorPID.getColumnIndex(jsonObj.getString("PID"))));
                            }
                            cursorPID.close();

                            // Invoices send [oldest invoice date or location invoice date,
                            // location-specific date], plus the system/equipment pair and the
                            // service-agreement date. The invoice branch of
                            // processDownloadDataResponse updates those related dates when the
                            // response contains such rows.
                            if (Reporttype.equalsIgnoreCase("Invoice")) {
                                type = "invoice";
                                JSONObject jsonObj2 = new JSONObject();
                                JSONArray jsonArr1 = new JSONArray();
                                // The invoice query aliases its result as LastSyncDate, the column
                                // read here.
                                Cursor cursorInvoice = dbObject.rawQuery(Query_Invoice, new String[]{LocationID});
                                while (cursorInvoice.moveToNext()) {
                                    jsonArr1.put(0, cursorInvoice.getString(cursorInvoice.getColumnIndex("LastSyncDate")));
                                    jsonArr1.put(1, lastSyncDate);
                                    jsonObj2.put("invoice", jsonArr1);
                                }
                                JSONArray jsonArr2 = new JSONArray();
                                // SALastSyncDate is read together with the system and equipment
                                // dates.
                                cursorSubLoc =
                                        dbObject.rawQuery("SELECT SystemLastSyncDate,EquipmentLastSyncDate,SALastSyncDate FROM hvac_customer_location  WHERE LocationID = ?", new String[]{LocationID});
                                while (cursorSubLoc.moveToNext()) {
                                    jsonArr2.put(0, cursorSubLoc.getString(cursorSubLoc.getColumnIndex("SystemLastSyncDate")));
                                    jsonArr2.put(1, cursorSubLoc.getString(cursorSubLoc.getColumnIndex("EquipmentLastSyncDate")));
                                    jsonObj2.put("system_equipment", jsonArr2);
                                    jsonObj2.put("service_agreement", cursorSubLoc.getString(cursorSubLoc.getColumnIndex("SALastSyncDate")));
                                }
                                lastSyncDate = jsonObj2.toString();
                            } else if (Reporttype.equalsIgnoreCase("Diagnostic")) {
                                type = "diagnostic";
                                JSONObject jsonObj2 = new JSONObject();
                                // Same structure as invoices, without the service-agreement date.
                                JSONArray jsonArr1 = new JSONArray();
                                Cursor cursorDiagnostic = dbObject.rawQuery(Query_Diagnostic, new String[]{LocationID});
                                while (cursorDiagnostic.moveToNext()) {
                                    // The column name comes from the type's "LastSyncDate" entry
                                    // in syncTypeObj and has to match the query's LastSyncDate
                                    // alias.
                                    jsonArr1.put(0, cursorDiagnostic.getString(cursorDiagnostic.getColumnIndex(jsonObj.getString("LastSyncDate"))));
                                    jsonArr1.put(1, lastSyncDate);
                                    jsonObj2.put("diagnostic", jsonArr1);
                                }
                                JSONArray jsonArr2 = new JSONArray();
                                cursorSubLoc = dbObject.rawQuery(Query_SystemEquipment, new String[]{LocationID});
                                while (cursorSubLoc.moveToNext()) {
                                    jsonArr2.put(0, cursorSubLoc.getString(cursorSubLoc.getColumnIndex("SystemLastSyncDate")));
                                    jsonArr2.put(1, cursorSubLoc.getString(cursorSubLoc.getColumnIndex("EquipmentLastSyncDate")));
                                    jsonObj2.put("system_equipment", jsonArr2);
                                }
                                lastSyncDate = jsonObj2.toString();
                            } else if (Reporttype.equalsIgnoreCase("OpenCalls")) {
                                // Drops the PIDs gathered above; for calls the held IDs are
                                // schedule IDs. lastSyncDate stays the location's raw date and is
                                // not wrapped in JSON.
                                jsonArr = new JSONArray();
                                type = "open_appointment";
                                String[] openCallsArgs;
                                // The placeholders added to the query and the argument array are
                                // chosen by the same billing-location test, so their counts match.
                                if (billingLocationID != null) {
                                    Query_OpenCalls = Query_OpenCalls + " AND (tb1.LocationID = ? OR tb1.LocationID = ?)";
                                    openCallsArgs = new String[]{CustomerID, LocationID, billingLocationID};
                                } else {
                                    Query_OpenCalls = Query_OpenCalls + " AND tb1.LocationID = ?";
                                    openCallsArgs = new String[]{CustomerID, LocationID};
                                }
                                // Each open call adds an entry ScheduleID → LastSyncDate to the
                                // map sent as scheduleID.
                                Cursor cursorOpenCalls = dbObject.rawQuery(Query_OpenCalls, openCallsArgs);
                                if (cursorOpenCalls != null) {
                                    while (cursorOpenCalls.moveToNext()) {
                                        String ScheduleID = cursorOpenCalls.getString(cursorOpenCalls.getColumnIndex("ScheduleID"));
                                        String scheduleSyncDate = cursorOpenCalls.getString(cursorOpenCalls.getColumnIndex("LastSyncDate"));
                                        // A later duplicate ScheduleID would overwrite the earlier
                                        // entry in the map.
                                        jsonObj_1.put(ScheduleID, scheduleSyncDate);
                                    }
                                    cursorOpenCalls.close();
                                }

                                // Uses the same openCallsArgs as above, so the placeholders added
                                // here must match that array's length.
                                if (billingLocationID == null) {
                                    Query_OpenCallsFull = Query_OpenCallsFull + " AND tb1.LocationID = ?";
                                } else {
                                    Query_OpenCallsFull = Query_OpenCallsFull + " AND (tb1.LocationID = ? OR tb1.LocationID = ?)";
                                }
                                // The schedule IDs listed are those with DataStatus other than 1.
                                cursorSubLocFull = dbObject.rawQuery(Query_OpenCallsFull, openCallsArgs);

                                if (cursorSubLocFull != null) {
                                    while (cursorSubLocFull.moveToNext()) {
                                        // Schedule IDs are stored as strings, unlike the integer
                                        // PIDs of the other types.
                                        jsonArr.put(cursorSubLocFull.getPosition(), cursorSubLocFull.getString(cursorSubLocFull.getColumnIndex("ScheduleID")));
                                    }
                                    cursorSubLocFull.close();
                                }
                            } else if (Reporttype.equalsIgnoreCase("PastCalls")) {
                                // Same as open calls, for completed, cancelled or rescheduled
                                // calls.
                                jsonArr = new JSONArray();
                                type = "past_appointment";
                                String[] pastCallsArgs;
                                // The condition added here sits inside the parenthesis that
                                // Query_PastCalls left open.
                                if (billingLocationID == null) {
                                    Query_PastCalls = Query_PastCalls + " AND tb1.LocationID = ?";
                                    pastCallsArgs = new String[]{CustomerID, LocationID};
                                } else {
                                    Query_PastCalls = Query_PastCalls + " AND (tb1.LocationID = ? OR tb1.LocationID = ?)";
                                    pastCallsArgs = new String[]{CustomerID, LocationID, billingLocationID};
                                }

                                // The closing ")" is added at the call, finishing the
                                // "(tb1.CustomerID=? AND …" group.
                                Cursor cursorPastCalls = dbObject.rawQuery(Query_PastCalls + ")", pastCallsArgs);
                                if (cursorPastCalls != null) {
                                    while (cursorPastCalls.moveToNext()) {
                                        String ScheduleID = cursorPastCalls.getString(cursorPastCalls.getColumnIndex("ScheduleID"));
                                        String scheduleSyncDate = cursorPastCalls.getString(cursorPastCalls.getColumnIndex("LastSyncDate"));
                                        jsonObj_1.put(ScheduleID, scheduleSyncDate);
                                    }
                                    cursorPastCalls.close();
                                }

                                if (billingLocationID == null) {
                                    Query_PastCallsFull = Query_PastCallsFull + " AND tb1.LocationID = ?";
                                } else {
                                    Query_PastCallsFull = Query_PastCallsFull + " AND (tb1.LocationID = ? OR tb1.LocationID = ?)";
                                }
                                // The same closing parenthesis is added for the full-list query.
                                cursorSubLocFull = dbObject.rawQuery(Query_PastCallsFull + ")", pastCallsArgs);
                                if (cursorSubLocFull != null) {
                                    while (cursorSubLocFull.moveToNext()) {
                                        jsonArr.put(cursorSubLocFull.getPosition(), cursorSubLocFull.getString(cursorSubLocFull.getColumnIndex("ScheduleID")));
                                    }
                                    cursorSubLocFull.close();
                                }
                            } else if (Reporttype.equalsIgnoreCase("Proposal")) {
                                // Proposal, CustomerImage and ScoreCard keep the PID list and wrap
                                // the single date under their server key.
                                type = "equipment_proposal";
                                JSONObject jsonObj2 = new JSONObject();
                                jsonObj2.put("equipment_proposal", lastSyncDate);
                                lastSyncDate = jsonObj2.toString();
                            } else if (Reporttype.equalsIgnoreCase("CustomerImage")) {
                                type = "customer_files";
                                JSONObject jsonObj2 = new JSONObject();
                                jsonObj2.put("customer_files", lastSyncDate);
                                lastSyncDate = jsonObj2.toString();
                            } else if (Reporttype.equalsIgnoreCase("ScoreCard")) {
                                type = "score_card";
                                JSONObject jsonObj2 = new JSONObject();
                                jsonObj2.put("score_card", lastSyncDate);
                                lastSyncDate = jsonObj2.toString();
                            }
                        }
                    }

                    // Held IDs go under the server type key, or under "" when type was cleared.
                    jsonObj1.put(type, jsonArr);
                    // Closes the cursor variable as it was last assigned; cursors opened earlier
                    // in the branch were assigned to other variables or reassigned.
                    cursorSubLoc.close();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Single exit point: the upload runs even when some lookups above failed, using whatever
        // values they left.
        createRetrofitDataUploadTableSync(type, lastSyncDate, jsonObj1.toString(), jsonObj_1.toString(), LocationID, CustomerID, CustomerPID, LocationPID, IsPrimary);
    }

    /**
     * Returns the PIDs of rows already downloaded (DataStatus 2) for a report type, filtered by
     * the customer field and the location or locations. Uses the same query shape as
     * DownloadRefresh's default branch. A type missing from syncTypeObj returns an empty array.
     */
    public JSONArray getDataIDs(String Reporttype, String LocationID, String billingLocationID) {
        JSONArray jsonArrNull = new JSONArray();
        Cursor cursorSubLoc = null;
        String query2 = null;
        SQLiteDatabase dbObject = Utls.getDbObject(this);
        JSONObject jsonObj2 = new JSONObject();
        try {
            jsonObj2 = syncTypeObj.getJSONObject(Reporttype);

            // CustomerID here is the activity field, not a parameter.
            query2 = "SELECT " + jsonObj2.getString("PID") + " FROM " + jsonObj2.getString("TableName") + " WHERE CustomerID = ? AND DataStatus = 2";
            ArrayList<String> query2Args = new ArrayList<>();
            query2Args.add(CustomerID);
            if (LocationID != null && !LocationID.equals("")) {
                if (billingLocationID == null) {
                    query2 = query2 + " AND " + jsonObj2.getString("LocationID") + " = ?";
                    query2Args.add(LocationID);
                } else {
                    query2 = query2 + " AND (" + jsonObj2.getString("LocationID") + " = ? OR " + jsonObj2.getString("LocationID") + " = ?)";
                    query2Args.add(LocationID);
                    query2Args.add(billingLocationID);
                }
            }

            cursorSubLoc = dbObject.rawQuery(query2, query2Args.toArray(new String[0]));
            while (cursorSubLoc.moveToNext()) {
                // Positions from the cursor fill the array densely from index 0.
                jsonArrNull.put(cursorSubLoc.getPosition(), cursorSubLoc.getInt(cursorSubLoc.getColumnIndex(jsonObj2.getString("PID"))));
            }
            cursorSubLoc.close();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // After an error, the IDs read so far are returned.
        return jsonArrNull;
    }

    /**
     * Builds the row-sync dialog once. The overridden back press and
     * setCanceledOnTouchOutside(false) keep it open until Done or the completion timer closes it.
     * Done also releases the wake lock.
     */
    public void setDialog() {
        dialogloader = new Dialog(this) {
            @Override
            public void onBackPressed() {

            }
        };
        // The width is a fixed dimension resource, not a fraction of the screen.
        int screenWidth = getResources().getDimensionPixelSize(R.dimen._650dp);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();

        // Copying the current attributes first keeps the window's other settings while width,
        // height and dim are overridden.
        wmlp.copyFrom(dialogloader.getWindow().getAttributes());

        wmlp.width = screenWidth;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // A dim of 0.8 takes effect together with FLAG_DIM_BEHIND below.
        wmlp.dimAmount = 0.8f;

        dialogloader.setCanceledOnTouchOutside(false);
        dialogloader.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogloader.setContentView(R.layout.dialog_row_sync);
        dialogloader.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        dialogloader.getWindow().setAttributes(wmlp);
        dialogloader.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialogHeader = dialogloader.findViewById(R.id.dialogHeader);
        tv_sync_detail = dialogloader.findViewById(R.id.tv_sync_detail);

        // Retry has no listener until a failed step assigns one.
        dialogbtnDone = dialogloader.findViewById(R.id.btnDone);
        dialogbtnRetry = dialogloader.findViewById(R.id.btnRetry);
        dialogbtnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogloader.dismiss();
                if (wl != null) {
                    wl.release();
                }
            }
        });
    }

    /**
     * Puts the dialog back into its busy state (buttons hidden, spinner shown, header set from the
     * argument, detail "Synchronizing..") and shows it if hidden. It then acquires a new partial
     * wake lock with no timeout, released by Done or dismissSyncDialog.
     */
    public void rowSync(String customerName) {
        dialogbtnDone.setVisibility(View.INVISIBLE);
        dialogbtnRetry.setVisibility(View.INVISIBLE);
        ((ImageView) dialogloader.findViewById(R.id.sync_success_iv)).setVisibility(View.GONE);
        ((ProgressBar) dialogloader.findViewById(R.id.progressBar2)).setVisibility(View.VISIBLE);

        dialogHeader.setText(customerName);
        tv_sync_detail.setText("Synchronizing..");
        if (!dialogloader.isShowing()) {
            dialogloader.show();
        }
        //To prevent the device from sleeping
        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running with the screen off, so the sync chain can go
        // on.
        wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp::MyWakelockTag");
        wl.acquire();
    }

    /**
     * Runs the delete-log sync first and starts the upload from its callback. The upload JSON
     * comes from GetModelClass according to the report type, and some types also prepare a zip of
     * files. On success, the zip upload runs if there is a zip; otherwise downloadData runs. Retry
     * repeats the whole method, including the delete-log step.
     */
    public void createRetrofitDataUploadTableSync(final String Reporttype, final String LastSyncDate, final String fullDataIDs, final String scheduleID, final String LocationID, final String CustomerID, final int CustomerPID, final int LocationPID, final int IsPrimary) {
        // The upload starts only inside the DeleteLogSync callback, so logged deletions are sent
        // before the new data.
        new DeleteLogSync(this, this, "DeleteLog") {
            @Override
            public void callback() {
                super.callback();
                // GetModelClass reads the local rows of this customer and location for the chosen
                // type.
                GetModelClass modelObj = new GetModelClass(ViewAppmtCalenderActivity.this, CustomerID, LocationID, CustomerPID, LocationPID, null);
                String json = "";
                GetZipFiles getZipFilesObj = null;
                try {
                    // equalsIgnoreCase accepts both the lower-case keys from DownloadRefresh and
                    // "Customer". A type that matches no branch posts json as "".
                    if (Reporttype.equalsIgnoreCase("invoice")) {
                        getZipFilesObj = constructZip("TableReportSync", "invoice", LocationID);
                        json = modelObj.getInvoice(false).toString();
                    } else if (Reporttype.equalsIgnoreCase("diagnostic")) {
                        getZipFilesObj = constructZip("TableReportSync", "diagnostic", LocationID);
                        json = modelObj.getDiagReport(false).toString();
                    } else if (Reporttype.equalsIgnoreCase("score_card")) {
                        json = modelObj.getScoreCard().toString();
                    } else if (Reporttype.equalsIgnoreCase("customer_files")) {
                        getZipFilesObj = constructZip("TableReportSync", "customer_image", LocationID);
                        json = modelObj.getCustomerFiles().toString();
                    } else if (Reporttype.equalsIgnoreCase("customer_notes")) {
                        json = modelObj.getNotes().toString();
                    } else if (Reporttype.equalsIgnoreCase("contact_info")) {
                        json = modelObj.getContactIn().toString();
                    } else if (Reporttype.equalsIgnoreCase("equipment_proposal")) {
                        getZipFilesObj = constructZip("TableReportSync", "proposal", LocationID);
                        json = modelObj.getESM().toString();
                    } else if (Reporttype.equalsIgnoreCase("cba")) {
                        json = modelObj.getCBA().toString();
                    } else if (Reporttype.equalsIgnoreCase("service_agreement")) {
                        json = modelObj.getSA(false).toString();
                    } else if (Reporttype.equalsIgnoreCase("system_equipment")) {
                        getZipFilesObj = constructZip("TableReportSync", "equipment", LocationID);
                        json = modelObj.getSystemEquipment().toString();
                    } else if (Reporttype.equalsIgnoreCase("open_appointment")) {
                        json = modelObj.getAppointment().toString();
                    } else if (Reporttype.equalsIgnoreCase("other_info")) {
                        // "other_info" zips with sync type "Others" and no table type.
                        getZipFilesObj = constructZip("Others", null, LocationID);
                        json = modelObj.getOthers().toString();
                    } else if (Reporttype.equalsIgnoreCase("Customer")) {
                        // Customer sync sends only the customer object and never prepares a zip.
                        json = modelObj.getCust().toString();
                    } else if (Reporttype.equalsIgnoreCase(("LocationSync"))) {
                        json = modelObj.getPPP_ESMObject().toString();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A final copy is needed so the anonymous subscriber can use the zip object.
                final GetZipFiles finalGetZipFilesObj = getZipFilesObj;
                // Converter factories are tried in the order they were added, so the String
                // response is read by the scalars converter before Gson.
                new Retrofit.Builder()
                        .baseUrl("https://api.fieldservice.example/app-api/api/v16.1Ph/")
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(Util.getRetroObject())
                        .build()
                        .create(RetroAPIService.class)
                        .postCustomerListData(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<String>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                // A failed upload leaves the dialog open with Done and Retry
                                // shown.
                                dialogbtnDone.setVisibility(View.VISIBLE);
                                dialogbtnRetry.setVisibility(View.VISIBLE);

                                // Each failure installs a new Retry listener that replaces the one
                                // from any earlier failed step.
                                dialogbtnRetry.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Retry repeats the upload with the same captured
                                        // arguments.
                                        createRetrofitDataUploadTableSync(Reporttype, LastSyncDate, fullDataIDs, scheduleID, LocationID, CustomerID, CustomerPID, LocationPID, IsPrimary);
                                        dialogbtnDone.setVisibility(View.INVISIBLE);
                                        dialogbtnRetry.setVisibility(View.INVISIBLE);
                                    }
                                });
                            }

                            @Override
                            public void onNext(String responseBody) {
                                try {
                                    // The response is applied locally and lastUploadedDate is set
                                    // before the next step reads it.
                                    processResponseDataUpload(responseBody);
                                    // The bundle carries every value the download step needs, so
                                    // the zip callback can continue the chain without these
                                    // locals.
                                    Bundle bundle = createBundleForUpload(Reporttype, LastSyncDate, fullDataIDs, scheduleID, LocationID, CustomerID, CustomerPID, LocationPID, IsPrimary);
                                    // A zip is uploaded with the bundle attached.
                                    // handleUploadZipCallBack, reached through simpleCallBack with
                                    // "uploadZip", then continues to downloadData.
                                    if (finalGetZipFilesObj != null) {
                                        //Here the uploading of files will be executed.
                                        finalGetZipFilesObj.setCallbackData(bundle);
                                        finalGetZipFilesObj.uploadZip();
                                    } else {
                                        downloadData(bundle);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }.createJSONObjectAndStartSync();
    }

    /**
     * The zip object gets this activity as its callback, and its file list is built before it is
     * returned.
     */
    private GetZipFiles constructZip(String TableReportSync, String invoice, String LocationID) {
        GetZipFiles getZipFilesObj = new GetZipFiles(this, TableReportSync, LocationID, invoice, null, this);
        getZipFilesObj.createDataArrayForZip();
        return getZipFilesObj;
    }

    /**
     * Reads lastUploadedDate for the later download request and applies the server's reply to the
     * local tables through updatePPP and updateESM. If the key is missing, the JSONException skips
     * both updates and the previous lastUploadedDate is kept.
     */
    private void processResponseDataUpload(String responseBody) {
        try {
            JSONObject jsonObj = new JSONObject(responseBody);
            lastUploadedDate = jsonObj.getString("lastUploadedDate");
            // Both updates use the same parsed response object.
            final CustomerDataResponseUpdate customerDataResponseUpdateObj = new CustomerDataResponseUpdate(jsonObj, ViewAppmtCalenderActivity.this);
            customerDataResponseUpdateObj.updatePPP();
            customerDataResponseUpdateObj.updateESM();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unpacks the bundle built by createBundleForUpload; the key names have to match it.
     */
    private void downloadData(Bundle b) {
        String reportType = b.getString("reportType");
        String lastSyncDate = b.getString("lastSyncDate");
        String fullDataIDs = b.getString("fullDataIDs");
        String scheduleID = b.getString("scheduleID");
        String LocationID = b.getString("LocationID");
        String CustomerID = b.getString("CustomerID");
        int CustomerPID = b.getInt("CustomerPID");
        int LocationPID = b.getInt("LocationPID");
        int IsPrimary = b.getInt("IsPrimary");

        // A Customer sync ends after the upload, and the dialog is marked completed.
        if (reportType.equalsIgnoreCase("Customer")) {
            try {
                dismissSyncDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Every other type goes on to the download request with the values captured at upload
            // time.
            createRetrofitDownloadRefreshData(reportType, lastSyncDate, fullDataIDs, scheduleID, LocationID, CustomerID, CustomerPID, LocationPID, IsPrimary);
        }
    }

    private Bundle createBundleForUpload(String Reporttype, String LastSyncDate, String fullDataIDs, String scheduleID, String LocationID, String CustomerID, int CustomerPID, int LocationPID, int IsPrimary) {
        Bundle bundle = new Bundle();
        bundle.putString("reportType", Reporttype);
        bundle.putString("lastSyncDate", LastSyncDate);
        bundle.putString("fullDataIDs", fullDataIDs);
        bundle.putString("scheduleID", scheduleID);
        bundle.putString("LocationID", LocationID);
        bundle.putString("CustomerID", CustomerID);
        bundle.putInt("CustomerPID", CustomerPID);
        bundle.putInt("LocationPID", LocationPID);
        bundle.putInt("IsPrimary", IsPrimary);
        return bundle;
    }

    /**
     * Requests refreshed rows for one type. It sends dealer and technician IDs, customer and
     * location keys, type, sync dates, the device time zone, "android", the held IDs, the schedule
     * map and lastUploadedDate. Retry repeats only this download.
     */
    public void createRetrofitDownloadRefreshData(final String Reporttype, final String LastSyncDate_string, final String fullDataIDs, final String scheduleID, final String LocationID, final String CustomerID, final int CustomerPID, final int LocationPID, final int IsPrimary) {
        Date query_date = new Date();
        SimpleDateFormat Date_format = new SimpleDateFormat("yyyy-MM-dd ", Locale.US);
        final String Date_new = Date_format.format(query_date);
        final String LastSyncDate_string_new = Date_new + "00:00:00";
        final String Date_string = Date_new + "23:59:59";
        // The device's default zone ID, such as "America/Chicago", is sent as the time zone.
        final String timezone = TimeZone.getDefault().getID();
        final String identifier = "android";

        //Configurations for Retrofit Logging
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY level logs full request and response bodies through this request's own client.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient okClient = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .build();

        // Uses a client built just for this request rather than Util.getRetroObject().
        new Retrofit.Builder()
                .baseUrl("https://api.fieldservice.example/app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okClient)
                .build()
                .create(RetroAPIService.class)
                .getDownloadRefreshData(
                        Dealer.getInstance(ViewAppmtCalenderActivity.this).getID(),
                        Technician.getInstance(ViewAppmtCalenderActivity.this).getID(),
                        CustomerID,
                        LocationID,
                        IsPrimary,
                        CustomerPID,
                        LocationPID,
                        Reporttype,
                        LastSyncDate_string,
                        timezone,
                        identifier,
                        fullDataIDs,
                        scheduleID,
                        lastUploadedDate
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<DownloadDataResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable error) {
                        error.printStackTrace();
                        dialogbtnDone.setVisibility(View.VISIBLE);
                        dialogbtnRetry.setVisibility(View.VISIBLE);

                        // A download failure installs a Retry listener that repeats the download
                        // without a new upload.
                        dialogbtnRetry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The retried call reuses the captured arguments, including the
                                // lastUploadedDate field as it is at retry time.
                                createRetrofitDownloadRefreshData(Reporttype, LastSyncDate_string, fullDataIDs, scheduleID, LocationID, CustomerID, CustomerPID, LocationPID, IsPrimary);
                                dialogbtnDone.setVisibility(View.INVISIBLE);
                                dialogbtnRetry.setVisibility(View.INVISIBLE);
                            }
                        });
                    }

                    @Override
                    public void onNext(DownloadDataResponse response) {
                        // Storage and the reload happen in processDownloadDataResponse on the main
                        // thread.
                        processDownloadDataResponse(response, Reporttype, LocationID);
                    }
                });
    }

    /**
     * Stores a download for one report type. It inserts the rows, updates the location's cloud
     * counts, and moves the type's LastSyncDate column forward to the newest stored row's date. It
     * then recomputes the location status and either downloads files or reloads the screen.
     */
    public void processDownloadDataResponse(DownloadDataResponse response, String Reporttype, String LocationID) {
        CustomerListDataInsert customerListDataInsertObj = new CustomerListDataInsert(this, response);
        SQLiteDatabase dbObject = Utls.getDbObject(this);
        // LocationID appears twice, once for the subquery and once for the outer WHERE.
        Object[] locationArgs = new Object[]{LocationID, LocationID};
        if (Reporttype.equalsIgnoreCase("invoice")) {
            customerListDataInsertObj.insertInvoiceData();
            // Cloud counts are updated only when the response includes report counts.
            if (response.getReportCount() != null) {
                updateCloudCount(response, "InvoiceCloudCount", response.getReportCount().getInvoiceCloudCount());
            }

            // Example: stored invoices with sync dates t1 < t2 set the column to t2. With no
            // stored rows, MAX is NULL and the column keeps its value.
            dbObject.execSQL("UPDATE hvac_customer_location SET InvoiceLastSyncDate = (" +
                    " SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.InvoiceLastSyncDate ELSE MAX(LastSyncDate) END " +
                    "FROM hvac_inv_invoice_master " +
                    "WHERE ServiceLocationID = ? AND DataStatus != 0 " +
                    ") " +
                    "WHERE LocationID = ?", locationArgs);

            // Service agreement, equipment and system dates move only when the response contains
            // rows of that kind.
            if (response.getServiceAgreement() != null && !response.getServiceAgreement().isEmpty()) {
                dbObject.execSQL("UPDATE hvac_customer_location SET SALastSyncDate = (" +
                        "SELECT CASE WHEN MAX(tb1.LastSyncDate) IS NULL THEN hvac_customer_location.SALastSyncDate ELSE MAX(tb1.LastSyncDate) END " +
                        "FROM hvac_inv_customer_service_agreement AS tb1 LEFT JOIN hvac_diag_system AS tb2 ON tb1.SystemID = tb2.SystemID WHERE tb2.LocationID = ? AND tb1.DataStatus != 0 ) " +
                        "WHERE LocationID = ?", locationArgs);
            }
            // The equipment date is taken through the location's systems, because equipment rows
            // are matched to a location by SystemID.
            if (response.getEquipment() != null && !response.getEquipment().isEmpty()) {
                dbObject.execSQL("UPDATE hvac_customer_location SET EquipmentLastSyncDate = (" +
                        "SELECT CASE WHEN MAX(tb2.LastSyncDate) IS NULL THEN hvac_customer_location.EquipmentLastSyncDate ELSE MAX(tb2.LastSyncDate) END " +
                        "FROM hvac_diag_system AS tb1 LEFT JOIN hvac_diag_equipment AS tb2 ON tb2.SystemID = tb1.SystemID WHERE tb1.LocationID = ? AND tb2.DataStatus != 0) " +
                        "WHERE LocationID = ?", locationArgs);
            }
            // The system date comes straight from hvac_diag_system.
            if (response.getSystem() != null && !response.getSystem().isEmpty()) {
                dbObject.execSQL("UPDATE hvac_customer_location SET SystemLastSyncDate = (" +
                        " SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.SystemLastSyncDate ELSE MAX(LastSyncDate) END " +
                        "FROM hvac_diag_system " +
                        "WHERE LocationID = ? AND DataStatus != 0 " +
                        ") " +
                        "WHERE LocationID = ?", locationArgs);
            }
        } else if (Reporttype.equalsIgnoreCase("diagnostic")) {
            // Diagnostics update their own date and the equipment and system dates, but not the
            // service-agreement date.
            customerListDataInsertObj.insertDiagnosticData();
            if (response.getReportCount() != null) {
                updateCloudCount(response, "DiagnosticCloudCount", response.getReportCount().getDiagnosticCloudCount());
            }

            // Same keep-old-when-empty rule on the diagnostic reports.
            dbObject.execSQL("UPDATE hvac_customer_location SET DiagnosticLastSyncDate = (" +
                    "SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.DiagnosticLastSyncDate ELSE MAX(LastSyncDate) END " +
                    "FROM hvac_diag_report " +
                    "WHERE LocationID = ? AND DataStatus != 0) " +
                    "WHERE LocationID = ?", locationArgs);

            if (response.getEquipment() != null && !response.getEquipment().isEmpty()) {
                dbObject.execSQL("UPDATE hvac_customer_location SET EquipmentLastSyncDate = (" +
                        "SELECT CASE WHEN MAX(tb2.LastSyncDate) IS NULL THEN hvac_customer_location.EquipmentLastSyncDate ELSE MAX(tb2.LastSyncDate) END " +
                        "FROM hvac_diag_system AS tb1 LEFT JOIN hvac_diag_equipment AS tb2 ON tb2.SystemID = tb1.SystemID WHERE tb1.LocationID = ? AND tb2.DataStatus != 0) " +
                        "WHERE LocationID = ?", locationArgs);
            }
            if (response.getSystem() != null && !response.getSystem().isEmpty()) {
                dbObject.execSQL("UPDATE hvac_customer_location SET SystemLastSyncDate = (" +
                        " SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.SystemLastSyncDate ELSE MAX(LastSyncDate) END " +
                        "FROM hvac_diag_system " +
                        "WHERE LocationID = ? AND DataStatus != 0 " +
                        ") " +
                        "WHERE LocationID = ?", locationArgs);
            }
        } else if (Reporttype.equalsIgnoreCase("score_card")) {
            // Score card, customer files, notes, contact info, proposal and CBA each insert rows,
            // update one cloud count and move one date.
            customerListDataInsertObj.insertScoreCardData();
            if (response.getReportCount() != null) {
                updateCloudCount(response, "ScoreCardCloudCount", response.getReportCount().getScoreCardCloudCount());
            }
            dbObject.execSQL("UPDATE hvac_customer_location SET ScoreCardLastSyncDate = (" +
                    " SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.ScoreCardLastSyncDate ELSE MAX(LastSyncDate) END " +
                    "FROM hvac_rvsr_scorecard_report " +
                    "WHERE LocationID = ? AND DataStatus != 0 " +
                    ") " +
                    "WHERE LocationID = ?", locationArgs);
        } else if (Reporttype.equalsIgnoreCase("customer_files")) {
            // Files are inserted here; any file payload is downloaded at the end of the method.
            customerListDataInsertObj.insertCustomerFilesDownloadData();
            if (response.getReportCount() != null) {
                updateCloudCount(response, "CustomerImageCloudCount", response.getReportCount().getCustomerImageCloudCount());
            }
            dbObject.execSQL("UPDATE hvac_customer_location SET CustomerImageLastSyncDate = (" +
                    " SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.CustomerImageLastSyncDate ELSE MAX(LastSyncDate) END " +
                    "FROM hvac_customer_image " +
                    "WHERE LocationID = ? AND DataStatus != 0 " +
                    ") " +
                    "WHERE LocationID = ?", locationArgs);
        } else if (Reporttype.equalsIgnoreCase("customer_notes")) {
            // Notes use the same MAX-or-keep rule on hvac_customer_notes.
            customerListDataInsertObj.insertCustomerNotes();
            if (response.getReportCount() != null) {
                updateCloudCount(response, "NotesCloudCount", response.getReportCount().getNotesCloudCount());
            }
            dbObject.execSQL("UPDATE hvac_customer_location SET NotesLastSyncDate = (" +
                    "SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.NotesLastSyncDate ELSE MAX(LastSyncDate) END " +
                    "FROM hvac_customer_notes " +
                    "WHERE LocationID = ? AND DataStatus != 0) " +
                    "WHERE LocationID = ?", locationArgs);
        } else if (Reporttype.equalsIgnoreCase("contact_info")) {
            // Contact info updates ContactInfoCloudCount and its date.
            customerListDataInsertObj.insertLocationContactInfo();
            if (response.getReportCount() != null) {
                updateCloudCount(response, "ContactInfoCloudCount", response.getReportCount().getContactInfoCloudCount());
            }
            dbObject.execSQL("UPDATE hvac_customer_location SET ContactInfoLastSyncDate = (" +
                    "SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.ContactInfoLastSyncDate ELSE MAX(LastSyncDate) END " +
                    "FROM hvac_location_contactinfo " +
                    "WHERE LocationID = ? AND DataStatus != 0 " +
                    ") " +
                    "WHERE LocationID = ?", locationArgs);
        } else if (Reporttype.equalsIgnoreCase("equipment_proposal")) {
            // Proposals are matched on ServiceLocationID, like invoices.
            customerListDataInsertObj.insertProposalData();
            if (response.getReportCount() != null) {
                updateCloudCount(response, "ProposalCloudCount", response.getReportCount().getProposalCloudCount());
            }
            dbObject.execSQL("UPDATE hvac_customer_location SET ProposalLastSyncDate = (" +
                    " SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.ProposalLastSyncDate ELSE MAX(LastSyncDate) END " +
                    "FROM esm_proposal_master " +
                    "WHERE ServiceLocationID = ? AND DataStatus != 0 " +
                    ") " +
                    "WHERE LocationID = ?", locationArgs);
        } else if (Reporttype.equalsIgnoreCase("cba")) {
            // CBA updates CBACloudCount and CBALastSyncDate.
            customerListDataInsertObj.insertCBADownloadData();
            if (response.getReportCount() != null) {
                updateCloudCount(response, "CBACloudCount", response.getReportCount().getCBACloudCount());
            }
            dbObject.execSQL("UPDATE hvac_customer_location SET CBALastSyncDate = (" +
                    " SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.CBALastSyncDate ELSE MAX(LastSyncDate) END " +
                    "FROM hvac_rvsr_cba_report " +
                    "WHERE LocationID = ? AND DataStatus != 0 " +
                    ") " +
                    "WHERE LocationID = ?", locationArgs);
        } else if (Reporttype.equalsIgnoreCase("service_agreement")) {
            // The service-agreement date is taken through the location's systems. Equipment and
            // system dates move only when the response contains those rows.
            customerListDataInsertObj.insertServiceAgreementDownloadData();
            if (response.getReportCount() != null) {
                updateCloudCount(response, "SACloudCount", response.getReportCount().getSACloudCount());
            }
            // tb2.LocationID in the WHERE limits the left-joined agreements to those linked to a
            // system at this location.
            dbObject.execSQL("UPDATE hvac_customer_location SET SALastSyncDate = (" +
                    "SELECT CASE WHEN MAX(tb1.LastSyncDate) IS NULL THEN hvac_customer_location.SALastSyncDate ELSE MAX(tb1.LastSyncDate) END " +
                    "FROM hvac_inv_customer_service_agreement AS tb1 LEFT JOIN hvac_diag_system AS tb2 ON tb1.SystemID = tb2.SystemID " +
                    "WHERE tb2.LocationID = ? AND tb1.DataStatus != 0 ) " +
                    "WHERE LocationID = ?", locationArgs);
            if (response.getEquipment() != null && !response.getEquipment().isEmpty()) {
                dbObject.execSQL("UPDATE hvac_customer_location SET EquipmentLastSyncDate = (" +
                        "SELECT CASE WHEN MAX(tb2.LastSyncDate) IS NULL THEN hvac_customer_location.EquipmentLastSyncDate ELSE MAX(tb2.LastSyncDate) END " +
                        "FROM hvac_diag_system AS tb1 LEFT JOIN hvac_diag_equipment AS tb2 ON tb2.SystemID = tb1.SystemID " +
                        "WHERE tb1.LocationID = ? AND tb2.DataStatus != 0) " +
                        "WHERE LocationID = ?", locationArgs);
            }
            if (response.getSystem() != null && !response.getSystem().isEmpty()) {
                dbObject.execSQL("UPDATE hvac_customer_location SET SystemLastSyncDate = (" +
                        " SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.SystemLastSyncDate ELSE MAX(LastSyncDate) END " +
                        "FROM hvac_diag_system " +
                        "WHERE LocationID = ? AND DataStatus != 0 " +
                        ") WHERE LocationID = ?", locationArgs);
            }
        } else if (Reporttype.equalsIgnoreCase("system_equipment")) {
            // System equipment updates three cloud counts and both dates without conditions.
            customerListDataInsertObj.insertSystemEquipmentDownloadData();
            if (response.getReportCount() != null) {
                // Each call updates one column; three calls cover the combined, equipment and
                // system counts.
                updateCloudCount(response, "EquipmentSystemCloudCount", response.getReportCount().getEquipmentSystemCloudCount());
                updateCloudCount(response, "EquipmentCloudCount", response.getReportCount().getEquipmentCloudCount());
                updateCloudCount(response, "SystemCloudCount", response.getReportCount().getSystemCloudCount());
            }
            // The equipment date is moved before the system date; the two updates do not depend on
            // each other.
            dbObject.execSQL("UPDATE hvac_customer_location SET EquipmentLastSyncDate = (" +
                    "SELECT CASE WHEN MAX(tb2.LastSyncDate) IS NULL THEN hvac_customer_location.EquipmentLastSyncDate ELSE MAX(tb2.LastSyncDate) END " +
                    "FROM hvac_diag_system AS tb1 LEFT JOIN hvac_diag_equipment AS tb2 ON tb2.SystemID = tb1.SystemID " +
                    "WHERE tb1.LocationID = ? AND tb2.DataStatus != 0) " +
                    "WHERE LocationID = ?", locationArgs);

            dbObject.execSQL("UPDATE hvac_customer_location SET SystemLastSyncDate = (" +
                    " SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.SystemLastSyncDate ELSE MAX(LastSyncDate) END " +
                    "FROM hvac_diag_system " +
                    "WHERE LocationID = ? AND DataStatus != 0 " +
                    ") " +
                    "WHERE LocationID = ?", locationArgs);
        } else if (Reporttype.equalsIgnoreCase("open_appointment")) {
            // Open and past appointments share one insert method; the date updates below keep them
            // apart.
            customerListDataInsertObj.insertAppointment();
            // Like most branches, this one reads getReportCount() only after a null check.
            if (response.getReportCount() != null) {
                updateCloudCount(response, "OpenCallsCloudCount", response.getReportCount().getOpenCallsCloudCount());
            }
            // The open-call date covers calls neither completed nor cancelled; rescheduled calls
            // still count here.
            dbObject.execSQL("UPDATE hvac_customer_location SET OpenCallsLastSyncDate = ( " +
                    " SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.OpenCallsLastSyncDate ELSE MAX(LastSyncDate) END " +
                    "FROM hvac_inv_schedule " +
                    "WHERE LocationID = ? AND DataStatus != 0 AND IsComplete = 0 AND IsCancelled = 0 " +
                    ") " +
                    "WHERE LocationID = ?", locationArgs);
        } else if (Reporttype.equalsIgnoreCase("past_appointment")) {
            // Past calls share the appointment insert with open calls.
            customerListDataInsertObj.insertAppointment();
            if (response.getReportCount() != null) {
                updateCloudCount(response, "PastCallsCloudCount", response.getReportCount().getPastCallsCloudCount());
            }

            // The past-call date covers completed or cancelled calls.
            dbObject.execSQL("UPDATE hvac_customer_location SET PastCallsLastSyncDate = ( " +
                    " SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.PastCallsLastSyncDate ELSE MAX(LastSyncDate) END " +
                    "FROM hvac_inv_schedule " +
                    "WHERE LocationID = ? AND DataStatus != 0 AND (IsComplete = 1 OR IsCancelled = 1)" +
                    ") " +
                    "WHERE LocationID = ?", locationArgs);
        } else if (Reporttype.equalsIgnoreCase("nonp3_service_calls")) {
            // Non-PPP calls are stored in nonhvac_invoice_schedule and update NonPPPCloudCount.
            customerListDataInsertObj.insertNonPPPData();
            if (response.getReportCount() != null) {
                updateCloudCount(response, "NonPPPCloudCount", response.getReportCount().getNonPPPCloudCount());
            }

            dbObject.execSQL("UPDATE hvac_customer_location SET NonPPPLastSyncDate = ( " +
                    " SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.NonPPPLastSyncDate ELSE MAX(LastSyncDate) END " +
                    "FROM nonhvac_invoice_schedule " +
                    "WHERE LocationID = ? AND DataStatus != 0 " +
                    ") " +
                    "WHERE LocationID = ?", locationArgs);
        } else if (Reporttype.equalsIgnoreCase("other_info")) {
            // "other_info" inserts five kinds of rows. Their counts and dates are updated only
            // when the response has report counts.
            customerListDataInsertObj.insertOtherInfo();
            // Without report counts, none of the five dates move even though rows were inserted.
            if (response.getReportCount() != null) {
                //Proposal
                updateCloudCount(response, "ProposalCloudCount", response.getReportCount().getProposalCloudCount());
                // Each of the five kinds updates its cloud count and then its date.
                dbObject.execSQL("UPDATE hvac_customer_location SET ProposalLastSyncDate = (" +
                        " SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.ProposalLastSyncDate ELSE MAX(LastSyncDate) END " +
                        "FROM esm_proposal_master " +
                        "WHERE ServiceLocationID = ? AND DataStatus != 0 " +
                        ") " +
                        "WHERE LocationID = ?", locationArgs);


                //contact info
                updateCloudCount(response, "ContactInfoCloudCount", response.getReportCount().getContactInfoCloudCount());
                dbObject.execSQL("UPDATE hvac_customer_location SET ContactInfoLastSyncDate = (SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.ContactInfoLastSyncDate ELSE MAX(LastSyncDate) END FROM hvac_location_contactinfo WHERE LocationID = ? AND DataStatus != 0 ) WHERE LocationID = ?", locationArgs);

                //CustomerImage
                updateCloudCount(response, "CustomerImageCloudCount", response.getReportCount().getCustomerImageCloudCount());
                dbObject.execSQL("UPDATE hvac_customer_location SET CustomerImageLastSyncDate = ( " +
                        " SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.CustomerImageLastSyncDate ELSE MAX(LastSyncDate) END " +
                        "FROM hvac_customer_image " +
                        "WHERE LocationID = ? AND DataStatus != 0 " +
                        ") " +
                        "WHERE LocationID = ?", locationArgs);

                //Score Card
                updateCloudCount(response, "ScoreCardCloudCount", response.getReportCount().getScoreCardCloudCount());
                dbObject.execSQL("UPDATE hvac_customer_location SET ScoreCardLastSyncDate = ( " +
                        " SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.ScoreCardLastSyncDate ELSE MAX(LastSyncDate) END " +
                        "FROM hvac_rvsr_scorecard_report " +
                        "WHERE LocationID = ? AND DataStatus != 0 " +
                        ") " +
                        "WHERE LocationID = ?", locationArgs);

                //CBA
                updateCloudCount(response, "CBACloudCount", response.getReportCount().getCBACloudCount());
                dbObject.execSQL("UPDATE hvac_customer_location SET CBALastSyncDate = ( " +
                        " SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.CBALastSyncDate ELSE MAX(LastSyncDate) END " +
                        "FROM hvac_rvsr_cba_report " +
                        "WHERE LocationID = ? AND DataStatus != 0 " +
                        ") " +
                        "WHERE LocationID = ?", locationArgs);
            }
        }

        // This runs for every type. It sets the location's DataStatus to 2 when its local notes,
        // invoices and diagnostics (DataStatus != 0) match the stored cloud counts; otherwise the
        // status stays as it was. Example: notes 3/3, invoices 2/2 and diagnostics 0/0 give 2.
        dbObject.execSQL("UPDATE hvac_customer_location SET DataStatus = (CASE WHEN ( " +
                "(SELECT count(*) AS count FROM hvac_customer_notes WHERE LocationID = hvac_customer_location.LocationID AND DataStatus != 0) = hvac_customer_location.NotesCloudCount AND " +
                "(SELECT count(*) AS count FROM hvac_inv_invoice_master WHERE ServiceLocationID = hvac_customer_location.LocationID AND DataStatus != 0) = hvac_customer_location.InvoiceCloudCount AND " +
                "(SELECT count(*) AS count FROM hvac_diag_report WHERE LocationID = hvac_customer_location.LocationID AND DataStatus != 0) = hvac_customer_location.DiagnosticCloudCount " +
                ") THEN 2 ELSE hvac_customer_location.DataStatus END ) WHERE LocationID = ?", new Object[]{LocationID});

        // With files, DownloadFiles takes over. Its request code "from_appointment" makes
        // simpleCallBack reload the screen and close the dialog when it finishes.
        if (response.getFiles() != null) {
            new DownloadFiles(this, response.getFiles(), this, "from_appointment").downloadFiles();
        } else {
            try {
                // Without files, the screen reloads without the pre-survey and the dialog shows
                // completion.
                fetchData(false);
                dismissSyncDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes one cloud-count column on the location named in the response, which may differ from
     * this screen's LocationID. The column name comes from callers as a constant. getReportCount()
     * must not be null; every caller checks this first. Example: key "InvoiceCloudCount", value 4
     * sets that column to 4.
     */
    private void updateCloudCount(DownloadDataResponse response, String key, int value) {
        SQLiteDatabase dbObject = Utls.getDbObject(this);
        // LocationID is set to its own value along with the count column, in the same statement.
        SQLiteStatement preparedStatement = dbObject.compileStatement("UPDATE hvac_customer_location SET " +
                "LocationID=?," +
                /* key is a column name, which cannot be bound as a parameter */
                key + " = ? " +
                "WHERE LocationID=?");
        // The single update runs inside a transaction that is marked successful and ended right
        // after.
        dbObject.beginTransaction();
        preparedStatement.clearBindings();
        // Placeholders 1 and 3 get the same location ID, and placeholder 2 gets the count.
        preparedStatement.bindString(1, response.getReportCount().getLocationID());
        preparedStatement.bindLong(2, value);
        preparedStatement.bindString(3, response.getReportCount().getLocationID());
        preparedStatement.executeUpdateDelete();
        dbObject.setTransactionSuccessful();
        dbObject.endTransaction();
    }

    /**
     * Handles the zip upload result. Status 0 shows Done and Retry, and Retry rebuilds and uploads
     * the zip for the report type. Any other status with a bundle continues to downloadData. Any
     * other status with a null response does nothing further.
     */
    private void handleUploadZipCallBack(Integer status, Object response) {
        Bundle b = (Bundle) response;
        String reportType = b.getString("reportType");
        // On zip failure the dialog stays open with its buttons.
        if (status == 0) {
            dialogbtnDone.setVisibility(View.VISIBLE);
            dialogbtnRetry.setVisibility(View.VISIBLE);

            String LocationID = b.getString("LocationID");
            // Retry keeps the original bundle, so a successful retry reaches the same download
            // step.
            dialogbtnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogbtnDone.setVisibility(View.INVISIBLE);
                    dialogbtnRetry.setVisibility(View.INVISIBLE);

                    // Maps server type keys to zip table types, the same mapping used when the
                    // upload built its zip.
                    String syncType = "TableReportSync", tableType = null;
                    switch (reportType) {
                        case "invoice":
                            tableType = "invoice";
                            break;
                        case "diagnostic":
                            tableType = "diagnostic";
                            break;
                        case "equipment_proposal":
                            tableType = "proposal";
                            break;
                        case "customer_files":
                            tableType = "customer_image";
                            break;
                        case "system_equipment":
                            tableType = "equipment";
                            break;
                        // "other_info" uses the "Others" sync type with no table type, matching
                        // constructZip("Others", null, …).
                        case "other_info":
                            syncType = "Others";
                            break;
                        // Types without files get an empty sync type and no table type.
                        default:
                            syncType = "";
                            break;
                    }
                    // constructZip already builds the file list, and the next line builds it again
                    // before the upload.
                    GetZipFiles getZipFilesObj = constructZip(syncType, tableType, LocationID);
                    getZipFilesObj.createDataArrayForZip();
                    getZipFilesObj.setCallbackData((Bundle) response);
                    getZipFilesObj.uploadZip();
                }
            });
        } else if (response != null) {
            // A successful zip upload continues with the download step.
            downloadData(b);
        }
    }

    /**
     * Switches the dialog to its finished look and closes it 2000 ms later. The wake lock is
     * released at once, not when the dialog closes.
     */
    private void dismissSyncDialog() {
        // The null check also skips the wake-lock release if the dialog was never built.
        if (dialogloader != null) {
            ((ProgressBar) dialogloader.findViewById(R.id.progressBar2)).setVisibility(View.GONE);
            ((ImageView) dialogloader.findViewById(R.id.sync_success_iv)).setVisibility(View.VISIBLE);

            ((TextView) dialogloader.findViewById(R.id.tv_sync_detail)).setText("Completed");
            // new Handler() posts to the calling thread's Looper, which is the main thread for the
            // callers here.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialogloader != null) {
                        dialogloader.dismiss();
                    }
                }
            }, 2000L);
            // Releasing here and again from Done after the same acquire would release the lock
            // twice.
            if (wl != null) {
                wl.release();
            }
        }
    }

    /**
     * Opens the invoice if it is stored locally. Otherwise it downloads it through
     * DownloadReportSync with the location's system, equipment and service-agreement dates.
     * simpleCallBack's "invoice" branch then wraps the returned ID and calls this method again,
     * which now finds the invoice.
     */
    private void openInvoice(Bundle response) {

        // The bundle's InvoiceID is the invoice to open; the "invoice" callback's bundle carries
        // only this key.
        String InvoiceID = response.getString("InvoiceID");
        // The check uses the same InvoiceID that the download request sends as ReportId.
        if (InvoiceUtls.IsInvoiceExist(this, InvoiceID, true)) {
            Intent viewInvoiceIntent = new Intent(getApplicationContext(), ViewInvoice.class);
            viewInvoiceIntent.putExtra("InvoiceID", InvoiceID);
            startActivity(viewInvoiceIntent);
        } else {
            //give json object with invoice date
            String ID = response.getString("ID");
            // The dialog header shows the bundle's invoice number, and rowSync acquires the wake
            // lock.
            rowSync("Synchronizing Invoice #" + response.getString("InvoiceNo"));
            JSONObject jsonObj1 = new JSONObject();
            JSONArray jsonArr = new JSONArray();
            String query = "SELECT SystemLastSyncDate,EquipmentLastSyncDate,SALastSyncDate FROM hvac_customer_location  WHERE LocationID = ?";
            Cursor cursorSubLoc = Utls.getDbObject(this).rawQuery(query, new String[]{LocationID});
            while (cursorSubLoc.moveToNext()) {
                try {
                    jsonArr.put(0, cursorSubLoc.getString(cursorSubLoc.getColumnIndex("SystemLastSyncDate")));
                    jsonArr.put(1, cursorSubLoc.getString(cursorSubLoc.getColumnIndex("EquipmentLastSyncDate")));
                    // The invoice entry is a fixed constant instead of a stored sync date.
                    jsonObj1.put("invoice", "2012-09-13 00:00:00");
                    jsonObj1.put("system_equipment", jsonArr);
                    jsonObj1.put("service_agreement", cursorSubLoc.getString(cursorSubLoc.getColumnIndex("SALastSyncDate")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            cursorSubLoc.close();
            String LastSyncDate = jsonObj1.toString();
            // DownloadReportSync reads these keys; "Reporttype" and "ReportId" here differ from
            // the upload bundle's key names.
            Bundle b = new Bundle();
            b.putString("CustomerID", CustomerID);
            b.putString("LocationID", LocationID);
            b.putInt("CustomerPID", CustomerPID);
            b.putInt("LocationPID", LocationPID);
            b.putInt("IsPrimary", IsPrimary);
            b.putString("Reporttype", "invoice");
            b.putString("ID", ID);
            b.putString("ReportId", InvoiceID);
            b.putString("LastSyncDate", LastSyncDate);

            // This activity is handed in as the callback for the downloaded report.
            new DownloadReportSync(this, this).createRetrofitDownloadData(b);
        }
    }

    /**
     * Same flow as openInvoice for diagnostic reports. The "diagnostic" callback wraps the
     * downloaded ID under "DiagID" and calls this method again.
     */
    private void openDiagnostics(Bundle response) {
        // The report is identified by the bundle's "DiagID" key.
        String ReportID = response.getString("DiagID");
        if (InvoiceUtls.IsDiagnosticExist(this, ReportID, true)) {
            Intent viewDiagnosticIntent = new Intent(getApplicationContext(), DiagnosticViewNewActivity.class);
            viewDiagnosticIntent.putExtra("ReportID", ReportID);
            startActivity(viewDiagnosticIntent);
        } else {
            String ID = response.getString("ID");
            // The header shows the report's reference number from the bundle.
            rowSync("Synchronizing Diagnostic Report #" + response.getString("DiagnosticRefNo"));
            JSONObject jsonObj1 = new JSONObject();
            JSONArray jsonArr = new JSONArray();
            String query = "SELECT SystemLastSyncDate,EquipmentLastSyncDate FROM hvac_customer_location  WHERE LocationID = ?";
            Cursor cursorSubLoc = Utls.getDbObject(this).rawQuery(query, new String[]{LocationID});
            while (cursorSubLoc.moveToNext()) {
                try {
                    jsonArr.put(0, cursorSubLoc.getString(cursorSubLoc.getColumnIndex("SystemLastSyncDate")));
                    jsonArr.put(1, cursorSubLoc.getString(cursorSubLoc.getColumnIndex("EquipmentLastSyncDate")));
                    // Uses the same fixed constant as the invoice path, here for the diagnostic
                    // entry.
                    jsonObj1.put("diagnostic", "2012-09-13 00:00:00");
                    jsonObj1.put("system_equipment", jsonArr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            cursorSubLoc.close();
            String LastSyncDate = jsonObj1.toString();
            Bundle b = new Bundle();
            b.putString("CustomerID", CustomerID);
            b.putString("LocationID", LocationID);
            b.putInt("CustomerPID", CustomerPID);
            b.putInt("LocationPID", LocationPID);
            b.putInt("IsPrimary", IsPrimary);
            b.putString("Reporttype", "diagnostic");
            b.putString("ID", ID);
            b.putString("ReportId", ReportID);
            b.putString("LastSyncDate", LastSyncDate);
            // The result comes back through simpleCallBack with the report type as request code.
            new DownloadReportSync(this, this).createRetrofitDownloadData(b);
        }
    }

    /**
     * Opens an appointment of this customer. The customer has to be stored locally first, or a
     * toast asks for it. A stored schedule opens its details screen. A missing one is downloaded,
     * and the "open_appointment" callback calls this method again.
     */
    private void openSchedule(Bundle response) {
        if (InvoiceUtls.IsCustomerExists(this, CustomerID)) {
            String ID = response.getString("ID");
            // The bundle's "ID" is the schedule ID; the "open_appointment" callback supplies only
            // this key.
            if (InvoiceUtls.IsScheduleExist(this, ID, true)) {
                Intent in = new Intent(getApplicationContext(), ScheduleAppointmentDetails.class);
                // ID must be numeric, because Integer.parseInt is applied to it.
                in.putExtra("ScheduleID", Integer.parseInt(ID));
                // The details screen gets "40" as the isCompleted extra.
                in.putExtra("isCompleted", "40");
                startActivity(in);
            } else {
                // The service-call type name is shown in the sync header.
                String name = response.getString("ServiceCallType");
                String ReportID = response.getString("DiagnosticRefNo");
                rowSync("Synchronizing " + name);
                JSONArray jsonArr = new JSONArray();
                JSONObject jsonObj2 = new JSONObject();

                Bundle b = new Bundle();
                b.putString("CustomerID", CustomerID);
                b.putString("LocationID", LocationID);
                b.putInt("CustomerPID", CustomerPID);
                b.putInt("LocationPID", LocationPID);
                b.putInt("IsPrimary", IsPrimary);
                b.putString("Reporttype", "open_appointment");
                b.putString("ID", ID);
                b.putString("ReportId", ID);
                // An empty LastSyncDate is sent for a single-appointment download.
                b.putString("LastSyncDate", "");

                // Starts the download of the single appointment, with this activity as callback.
                new DownloadReportSync(this, this).createRetrofitDownloadData(b);

            }
        } else {
            // Without the customer row nothing is downloaded.
            Toastyou.showToast(this, "Please Download the Customer First");
        }

    }

    /**
     * Routes every helper result by request code. "uploadZip" continues the sync chain.
     * "from_appointment" reloads and closes the dialog. The View* codes open a record or fetch it.
     * The report-type codes wrap a downloaded ID and reopen it. "ScheduleSync" finishes the first
     * load.
     */
    @Override
    public void simpleCallBack(Integer status, String requestCode, Object response) {
        // Every callback is logged with its status and response, whatever the route.
        Log.e("simpleCallBack", "status: " + status + " requestCode: " + requestCode + " response: " + response);
        // Request codes are compared without regard to case.
        if (requestCode.equalsIgnoreCase("uploadZip")) {
            handleUploadZipCallBack(status, response);
        } else if (requestCode.equalsIgnoreCase("from_appointment")) {
            // After the file download, the screen reloads without the pre-survey and the dialog
            // shows completion.
            try {
                fetchData(false);
                dismissSyncDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode.equalsIgnoreCase("ViewInvoice")) {
            openInvoice((Bundle) response);
        } else if (requestCode.equalsIgnoreCase("ViewDiagnostics")) {
            openDiagnostics((Bundle) response);
        } else if (requestCode.equalsIgnoreCase("invoice")) {
            // The response's string form is taken as the downloaded invoice ID.
            Bundle bundle = new Bundle();
            bundle.putString("InvoiceID", response.toString());
            // The dialog is marked completed before the invoice is opened again.
            dismissSyncDialog();
            openInvoice(bundle);
        } else if (requestCode.equalsIgnoreCase("diagnostic")) {
            Bundle bundle = new Bundle();
            bundle.putString("DiagID", response.toString());
            dismissSyncDialog();
            openDiagnostics(bundle);
        } else if (requestCode.equalsIgnoreCase("ViewSchedule")) {
            openSchedule((Bundle) response);
        } else if (requestCode.equalsIgnoreCase("open_appointment")) {
            Bundle bundle = new Bundle();
            bundle.putString("ID", response.toString());
            dismissSyncDialog();
            openSchedule(bundle);
        } else if (requestCode.equalsIgnoreCase("ScheduleSync")) {
            // Status 1 means the appointment is now stored, so the full load including the
            // pre-survey runs.
            if (status == 1) {
                fetchData(true);
                pDialog.dismiss();
            } else {
                pDialog.dismiss();

                // Any other status closes the screen, because the appointment could not be loaded.
                finish();
            }
        }


    }

    /**
     * Set only when onCreate has to download the appointment first.
     */
    ProgressDialog pDialog;

    /**
     * Runs after the notes or status dialog returns, whatever the request or result code. It
     * reloads without the pre-survey, tells the calendar's static receiver about this schedule,
     * and may close the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads first, so the completion check below sees any status just saved.
        fetchData(false);
        try {
            // The calendar receiver is a static field and may be null; failures there are printed
            // and do not stop the rest of this method.
            if (ScheduleCalendarActivity.myReceiver != null) {
                ScheduleCalendarActivity.myReceiver.onReceive(ScheduleID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the technician shows only the latest appointment and this one is now complete, the
        // screen closes.
        if (Technician.getInstance(this).getIsDisplayLatestApptOnly() == 1 && InvoiceUtls.checkIsGeneralAppointmentCompleted(this, ScheduleID)) {
            finish();
        }

    }
}

/*
 * Shows one service-call appointment from the local SQLite data: its customer, address, phones,
 * problem, technician notes and status, plus pre-survey answers, tags, and the invoices and
 * diagnostics recorded for it. fetchData drives loading. It runs showApptDetails, optionally
 * getPreSurveyData, then getTagMasterData and getTagRelationData, in that order. Each emitted
 * result redraws the recent-activity list, and the code 2 from the last step draws the tag chips.
 * Ids read from the arguments and the schedule row are kept in fields and reused by the helpers
 * that open the customer, map, invoice, diagnostic and edit screens. The status button opens a
 * result-returning screen, and its result reloads everything except the pre-survey. Tag adds and
 * deletes go straight to the database while the in-memory tag lists are updated alongside.
 */
package com.britevio.phoneApp.Schedule;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;

import com.britevio.control.util.DealerPriority;
import com.britevio.control.util.DropDownAdapter;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentScheduleDetailsBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.Temp.SyncObjectForQuery;
import com.britevio.ppp.dialog.AppointmentsStatusDialog;
import com.britevio.ppp.model.ServiceCall.PreSurvey;
import com.britevio.ppp.model.ServiceCall.Question;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.activity.ServiceLocationMap;
import com.britevio.view.calender.adapter.ApptPreSurveyAdapter;
import com.britevio.view.customviews.tagView.TagObject;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements OnClickListener so that a single onClick handles, by view id, every button wired in
 * initUI.
 */
public class ScheduleDetailsFragment extends BaseFragment implements View.OnClickListener {
    FragmentScheduleDetailsBinding binding;
    /**
     * Ids of the schedule and, once showApptDetails has read its row, of the customer and
     * location. PrimaryScheduleID comes only from the arguments and is passed on to the status
     * screen. DoNotEmailFlag and IsPrimary are copied from the customer and location rows and
     * forwarded in navigation bundles.
     */
    int ScheduleID = 0, PrimaryScheduleID = 0, CustomerPID = 0, LocationPID = 0, DoNotEmailFlag = 0, IsPrimary = 0;
    /**
     * Filled by showApptDetails. CusAddress is the one-line address including street 2, and
     * addrForMapWithoutStreet2 leaves street 2 out. Latitude and Longitude keep the stored strings
     * for the map screens.
     */
    String CustomerID, CustomerName, LocationID, InvoiceID, CusAddress, addrForMapWithoutStreet2,
            Latitude, Longitude, ShowReschCallInOpenListQuery;
    /**
     * Set at the start of showApptDetails and read by getStatus, so it has to be refreshed before
     * any status lookup.
     */
    boolean IsCallCompleted = false;
    /**
     * When true, setViewOnly hides the status button, the action row and the notes edit icon.
     */
    boolean isViewOnly = false;
    /**
     * Stays null until getPreSurveyData runs; the pre-survey toggle in onClick checks for null and
     * empty before using it.
     */
    ArrayList<PreSurvey> preSurveyArray = null;
    ApptPreSurveyAdapter preSurveyAdapter = null;
    /**
     * Active, non-deleted schedule tags as JSON rows keyed ID, DisplayName, Module and Color. The
     * list is replaced on each load, and the popup filters a copy of it instead of changing it.
     */
    ArrayList<JSONObject> tagMasterList = new ArrayList<>();
    /**
     * Tags now attached to this schedule. The list is reloaded from the database, appended to when
     * a tag is picked, and shrunk when a chip is closed, so it also decides which tags the popup
     * leaves out.
     */
    ArrayList<TagObject> tagRelArray = new ArrayList<>();
    /**
     * Tags added during this screen's lifetime; the popup adds to it and a chip's close handler
     * removes from it.
     */
    ArrayList<TagObject> newTagRelArray = new ArrayList<>();
    /**
     * Tags whose chips were closed; their database rows are deleted at the same moment.
     */
    ArrayList<TagObject> deleteTagRelArray = new ArrayList<>();
    /**
     * Four '0'/'1' flags from InvoiceUtls.getTechTagPermission. This class reads index 1 to allow
     * deleting a tag, index 2 to show the tag section and index 3 to allow adding one. All flags
     * are off until fetchData replaces the value.
     */
    String tagPermission ="0000";
    public ScheduleDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Returns a fragment with an empty arguments bundle, so onCreate falls back to ScheduleID 0,
     * PrimaryScheduleID 0 and isViewOnly false.
     */
    public static ScheduleDetailsFragment newInstance(String param1, String param2) {
        ScheduleDetailsFragment fragment = new ScheduleDetailsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key gives 0 or false instead of an error.
        if (getArguments() != null) {
            ScheduleID = getArguments().getInt("ScheduleID", 0);
            PrimaryScheduleID = getArguments().getInt("PrimaryScheduleID", 0);
            isViewOnly = getArguments().getBoolean("isViewOnly", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned root
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_schedule_details, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUI runs here, not in onCreateView, because it needs the binding and the created
        // view.
        initUI();
    }

    private void initUI() {
        setTitle("Service Call");
        initBackButton();
        binding.rlPreQuest.setOnClickListener(this);
        binding.btnStatus.setOnClickListener(this);
        binding.btnCreateInvoice.setOnClickListener(this);
        binding.btnCreateDiagnostics.setOnClickListener(this);
        binding.ivScheduleOptions.setOnClickListener(this);
        binding.ivOptionsEdit.setOnClickListener(this);
        // fetchData replaces tagPermission synchronously before the load starts, so the add-tag
        // check below sees the technician's real flags, not the '0000' default.
        fetchData(true);
        // Index 3 is the add flag; without it the plus icon is removed instead of being left
        // without a handler.
        if (String.valueOf(tagPermission.charAt(3)).equals("1")) {
            binding.ivAddTag.setOnClickListener(view -> {
                showTagsPopup(binding.glTags);
            });
        } else {
            binding.ivAddTag.setVisibility(View.GONE);
        }
        // Applied last so that it hides controls after their listeners have been wired.
        if (isViewOnly) setViewOnly();
    }

    private void setViewOnly() {
        hideView(binding.btnStatus, binding.llScheduleActions, binding.ivOptionsEdit);
    }

    /**
     * Loads the screen's data. isForPreSurvey is true on first display and false after the status
     * screen returns, so the pre-survey block is not rebuilt then.
     */
    private void fetchData(boolean isForPreSurvey) {
        tagPermission = InvoiceUtls.getTechTagPermission(requireContext());
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading Data. Please Wait..");
        progressDialog.setCancelable(false);
        // Each step returns a code that is emitted in order: 1 for details, pre-survey and tag
        // master, and 2 for tag relations. Tag relations come last, so tagRelArray is filled by
        // the time the subscriber sees 2. An exception in any step skips the steps after it and
        // goes to onError.
        Observable<Integer> observable = Observable.create(subscriber -> {
            try {
                subscriber.onNext(showApptDetails());
                // Skipping the pre-survey leaves preSurveyArray and the header visibility as the
                // first load set them.
                if (isForPreSurvey) subscriber.onNext(getPreSurveyData());
                subscriber.onNext(getTagMasterData());
                subscriber.onNext(getTagRelationData());
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
                progressDialog.dismiss();
            }
        });

        // Both subscribeOn and observeOn use the main thread, so the queries and the view updates
        // made inside the steps run on the UI thread and can touch binding directly.
        observable.subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {

                    // The subscriber runs once per emitted code, so the tag section check and
                    // showRecentActivity repeat three or four times per load. Index 2 is the view
                    // flag. Only the emission carrying 2 draws chips, replacing any drawn before.
                    if (String.valueOf(tagPermission.charAt(2)).equals("1")) {
                        if ((int) result == 2) {
                            addTags(true, tagRelArray);
                        }
                    } else {
                        binding.tv5.setVisibility(View.GONE);
                        binding.llTags.setVisibility(View.GONE);
                    }
                    progressDialog.dismiss();
                    // showRecentActivity clears llRecentHistory first, so the repeated calls
                    // rebuild the list instead of duplicating rows.
                    showRecentActivity();
                }, throwable -> {
                    throwable.printStackTrace();
                    progressDialog.dismiss();
                });
    }

    /**
     * Copies every column of each tag row into a JSONObject under its column name or alias. SQL
     * NULL is stored as an empty string, so later getString calls on ID, DisplayName and Color
     * find their keys. A row whose put throws is printed and skipped. Returns 1 when done.
     */
    private int getTagMasterData() {
        tagMasterList = new ArrayList<>();
        String query = "SELECT ID ,TagName as DisplayName,Module ,Color FROM hvac_tags " +
                "WHERE IsActive = 1 AND IsDeleted = 0 AND Module = 'schedule' ORDER BY TagName COLLATE NOCASE";
        Cursor cursor = getDataBase().rawQuery(query, null);
        int columnCount = cursor.getColumnCount();
        while (cursor.moveToNext()) {
            JSONObject row = new JSONObject();
            try {
                for (int i = 0; i < columnCount; i++) { // Loop through all columns
                    String columnValue = cursor.getString(i);
                    if (columnValue == null) columnValue = "";
                    // The alias DisplayName is the key DropDownAdapter rows and the popup's click
                    // handler read.
                    row.put(cursor.getColumnName(i), columnValue);
                }
                tagMasterList.add(row);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return 1;
    }

    /**
     * Reads the tags linked to this schedule, joined with hvac_tags so that inactive or deleted
     * tags are left out even when a relation row still exists. Each TagObject keeps the relation's
     * UUID, which the chip's close handler uses to delete that one row. Returns 2, the code the
     * fetchData subscriber waits for before drawing chips.
     */
    private int getTagRelationData() {
        Cursor cursor = getDataBase().rawQuery("SELECT rel.TagID as TagID, " +
                        "rel.TagRelationID as TagRelUUID , TagName , Color " +
                        "FROM hvac_tag_relation as rel " +
                        "JOIN hvac_tags as tags ON rel.TagId = tags.ID AND tags.IsActive = 1 AND tags.IsDeleted = 0 " +
                        "WHERE rel.ModulePrimaryID = ? AND rel.Module = 'schedule'",
                new String[]{String.valueOf(ScheduleID)});
        tagRelArray = new ArrayList<>();
        while (cursor.moveToNext()) {
            String tagRelUUID = cursor.getString(cursor.getColumnIndexOrThrow("TagRelUUID"));
            String tagID = cursor.getString(cursor.getColumnIndexOrThrow("TagID"));
            String tagName = cursor.getString(cursor.getColumnIndexOrThrow("TagName"));
            String color = cursor.getString(cursor.getColumnIndexOrThrow("Color"));
            tagRelArray.add(new TagObject(tagName, color, tagID, tagRelUUID));
        }
        cursor.close();
        return 2;
    }

    /**
     * Removes from the passed list itself the first row whose ID equals tagID, then returns that
     * same list; at most one row goes per call. For example, IDs [3, 5, 7] with tagID 5 give [3,
     * 7], and a tagID with no match leaves the list unchanged. A row without an ID key makes
     * getString throw, which ends the scan and returns the list as it stands.
     */
    private ArrayList<JSONObject> contains(ArrayList<JSONObject> tagMasterList, String tagID) {
        try {
            for (int i = 0; i < tagMasterList.size(); i++) {
                JSONObject json = tagMasterList.get(i);
                String tagFromMaster = json.getString("ID");
                if (tagFromMaster.equals(tagID)) {
                    tagMasterList.remove(i);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tagMasterList;

    }

    /**
     * Offers a drop-down of master tags not yet on this schedule, anchored to v and as wide as it.
     */
    private void showTagsPopup(View v) {
        if (tagMasterList.size() > 0) {
            // A fresh list is filled so that contains only trims the copy, and tagMasterList keeps
            // every tag for later popups.
            ArrayList<JSONObject> deduplicatedTags = new ArrayList<>();
            if (tagRelArray.size() > 0) {
                deduplicatedTags.addAll(tagMasterList);
                for (TagObject tagObject : tagRelArray) {
                    deduplicatedTags = contains(deduplicatedTags, tagObject.getTagID());
                }
            } else {
                deduplicatedTags.addAll(tagMasterList);
            }

            // Every master tag is already attached, so there is nothing to offer.
            if (deduplicatedTags.size() == 0) {
                Toast.makeText(requireContext(), "No Tags Available", Toast.LENGTH_SHORT).show();
                return;
            }
            v.setFocusable(true);
            int width = v.getWidth();
            PopupWindow popupWindow = new PopupWindow(requireContext());

            LinearLayout viewGroup = (LinearLayout) requireActivity().findViewById(R.id.popup);
            LayoutInflater layoutInflater = (LayoutInflater)
                    requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View layout = layoutInflater.inflate(R.layout.popup_layout_esm, viewGroup);
            layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            ListView listView = layout.findViewById(R.id.list);

            // Rows are the JSON objects themselves, so getItem in the click handler returns the
            // picked tag's ID, DisplayName and Color.
            DropDownAdapter spinnerAdapter = new DropDownAdapter(requireContext(), deduplicatedTags);
            listView.setAdapter(spinnerAdapter);

            // Picking a row attaches that tag. It gets a fresh random UUID as its relation id and
            // is appended to tagRelArray, so the next popup excludes it. It is drawn as one more
            // chip without clearing the others, remembered in newTagRelArray, and written to the
            // database for this ScheduleID under module 'schedule'. An exception skips the steps
            // after it, is printed, and the popup still closes.
            listView.setOnItemClickListener((parent, view, position, id) -> {
                JSONObject object = spinnerAdapter.getItem(position);
                try {
                    ArrayList<TagObject> list = new ArrayList<>();
                    TagObject tagObject = new TagObject(
                            object.getString("DisplayName"),
                            object.getString("Color"),
                            object.getString("ID"),
                            UUID.randomUUID().toString()
                    );
                    list.add(tagObject);
                    // Added before the database write, so the chip and the lists already show the
                    // tag even if addTagsToDB throws.
                    tagRelArray.addAll(list);
                    addTags(false, list);
                    newTagRelArray.addAll(list);
                    InvoiceUtls.addTagsToDB(requireContext(),
                            tagObject.convertToJsonObject(),
                            "" + ScheduleID,
                            "",
                            "schedule"
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismiss the popup after handling the click
                popupWindow.dismiss();
            });

            popupWindow.setContentView(layout);
            // Width is the anchor width read above; height wraps the list.
            popupWindow.setWidth(width);
            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.showAsDropDown(v);
        } else {
            Toast.makeText(requireContext(), "No Tags Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Draws one chip per tag in glTags. With isForLoading true the grid is cleared first, as on
     * each full load; false appends, as after a popup pick.
     */
    private void addTags(boolean isForLoading, ArrayList<TagObject> tags) {
        if (isForLoading) binding.glTags.removeAllViews();
        LayoutInflater inflator = (LayoutInflater) requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (TagObject tagObject : tags) {
            // Captured per chip so the close handler deletes exactly this relation row even after
            // the lists change.
            String uuid = tagObject.getTagRelUUID();
            View tagView = inflator.inflate(R.layout.item_chip, null);
            TextView tvTagName = tagView.findViewById(R.id.tvName);
            // Color.parseColor throws IllegalArgumentException for a value it cannot parse, and
            // that stops the loop and leaves the remaining tags undrawn.
            int color = Color.parseColor(tagObject.getTagColor());
            // mutate gives this chip its own copy of the background, so setting its color does not
            // recolor other chips inflated from the same drawable.
            GradientDrawable drawable = (GradientDrawable) tagView.getBackground().mutate();
            drawable.setColor(color);
            int fillColor = tagView.getSolidColor();
            // Perceived brightness, weighting red, green and blue by 0.299, 0.587 and 0.114 and
            // scaling to 0..1. For example, pure yellow (255, 255, 0) gives (76.2 + 149.7 + 0) /
            // 255 ≈ 0.89, which is above 0.5 and picks black text.
            double whiteness = (0.299 * Color.red(fillColor) + 0.587 * Color.green(fillColor) + 0.114 * Color.blue(fillColor)) / 255;
            if (whiteness > 0.5) {
                tvTagName.setTextColor(Color.BLACK);
            } else {
                tvTagName.setTextColor(Color.WHITE);
            }
            tagView.setTag(tagObject.getTagName());
            tvTagName.setText(tagObject.getTagName());
            // This check sets the text color that is finally shown: near-black only for a pure
            // white tag, compared case-insensitively, and white for every other color.
            if (tagObject.getTagColor().equalsIgnoreCase("#FFFFFF")) {
                ((TextView) tagView.findViewById(R.id.tvName)).setTextColor(Color.parseColor("#1F1F1F"));
            } else {
                ((TextView) tagView.findViewById(R.id.tvName)).setTextColor(Color.parseColor("#FFFFFF"));
            }
            // Index 1 is the delete flag; without it the close icon is hidden.
            if (String.valueOf(tagPermission.charAt(1)).equals("1")) {
                // Closing a chip removes the tag from the view and the lists, deletes its
                // hvac_tag_relation row by the relation UUID captured above, and logs the
                // deletion.
                tagView.findViewById(R.id.ivClose).setOnClickListener(view -> {
                    deleteTagRelArray.add(tagObject);
                    binding.glTags.removeView(tagView);
                    tagRelArray.remove(tagObject);
                    newTagRelArray.remove(tagObject);
                    getDataBase().delete("hvac_tag_relation", "TagRelationID = ?", new String[]{uuid});
                    String uuid1 = java.util.UUID.randomUUID().toString();
                    String strdate = InvoiceUtls.getCurrentDateTime();
                    String insertSQL1 = "INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES " +
                            "(?,'hvac_tag_relation','TagRelationID',?,?)";
                    // The log row names the table, the key field and the deleted key value, under
                    // a new UUID and the current date-time from InvoiceUtls.
                    getDataBase().execSQL(insertSQL1, new Object[]{uuid1, uuid, strdate});
                });
            } else {
                tagView.findViewById(R.id.ivClose).setVisibility(View.GONE);
            }
            binding.glTags.addView(tagView);
        }
    }

    /**
     * Builds one PreSurvey per question category for this schedule, each holding its questions and
     * answers. The pre-survey header is shown only when at least one category has an answer.
     * Returns 1.
     */
    private Integer getPreSurveyData() {
        preSurveyArray = new ArrayList<>();
        // NULLIF turns empty answers into NULL and GROUP_CONCAT skips NULLs, so AnswerCount is
        // NULL exactly when every answer in the category is empty or NULL. For example, answers ''
        // and NULL give NULL and the flag '0', while answers '' and 'Yes' give 'Yes' and the flag
        // '1'.
        String query = "SELECT QuestionCategory,GROUP_CONCAT(NULLIF(Answer,'')) as AnswerCount FROM hvac_inv_presurvey_details " +
                "WHERE ScheduleID='" + ScheduleID + "' GROUP BY QuestionCategory";
        Cursor presurveycur = getDataBase().rawQuery(query, null);
        int count = 0;
        while (presurveycur.moveToNext()) {
            PreSurvey ps = new PreSurvey();
            String categoryname = presurveycur.getString(presurveycur.getColumnIndexOrThrow("QuestionCategory"));
            // Only whether the concatenation is NULL is kept, as '0' or '1'; the concatenated text
            // is not a count.
            String answerCount = presurveycur.getString(presurveycur.getColumnIndexOrThrow("AnswerCount")) == null ? "0" : "1";
            ps.setAnswerCount(answerCount);
            if (answerCount.equalsIgnoreCase("1")) {
                // One answered category is enough to keep the header visible.
                count = 1;
            }
            ps.setPresurveyCategoryName(categoryname);

            String query1 = "SELECT  Question,Answer  FROM hvac_inv_presurvey_details where " +
                    "QuestionCategory=? and ScheduleID=?";
            // A second query runs for each category row to fetch that category's questions, with
            // both values bound as parameters.
            Cursor cursor2 = getDataBase().rawQuery(query1, new String[]{String.valueOf(categoryname), "" + ScheduleID});
            ArrayList<Question> questionsarray = new ArrayList<>();
            while (cursor2.moveToNext()) {
                Question q = new Question();
                q.setPresurveyQuestionName(cursor2.getString(cursor2.getColumnIndexOrThrow("Question")));
                q.setAnswer(cursor2.getString(cursor2.getColumnIndexOrThrow("Answer")));
                questionsarray.add(q);
            }
            ps.setQuestions(questionsarray);
            cursor2.close();
            preSurveyArray.add(ps);
        }
        presurveycur.close();
        // Changes visibility from inside a fetchData step, which works because the steps run on
        // the main thread.
        if (count == 0) binding.rlPreQuest.setVisibility(View.GONE);
        else binding.rlPreQuest.setVisibility(View.VISIBLE);
        return 1;
    }

    /**
     * Loads the schedule joined with its customer and location, stores the ids that later
     * navigation needs, and fills the detail views and status button. When no row matches, the
     * fields and views keep their previous values. Returns 1.
     */
    private Integer showApptDetails() {

        // Has to run before getStatus below, which reads IsCallCompleted.
        IsCallCompleted = InvoiceUtls.checkIsGeneralAppointmentCompleted(getActivity(), ScheduleID);
        // With the dealer setting at 1, rescheduled calls count as open; otherwise the stored
        // filter also requires IsRescheduled=0.
        if (Dealer.getInstance(getActivity()).getShowReschCallInOpenList() == 1) {
            ShowReschCallInOpenListQuery = "(IsComplete=0 AND IsCancelled=0)";
        } else {
            ShowReschCallInOpenListQuery = "(IsComplete=0 AND IsCancelled=0 AND IsRescheduled=0)";
        }

        new SyncObjectForQuery();

        String query = "SELECT DISTINCT " +
                "customer.CustomerID," +
                "customer.DoNotEmail," +
                "customer.ID AS CustomerPID," +
                "customer.FullName," +
                "customer.FirstName," +
                "customer.LastName," +
                "customer.PhoneCell," +
                "customer.PhoneHome," +
                "customer.PhoneWork," +
                "customer.PhoneOther," +
                "customer.PrimaryPhoneType," +
                "customer.SecondaryPhoneType," +
                "customer.AlternativePhoneType," +
                "customer.OtherPhoneType," +
                "customer.PrimaryPhoneLabel ," +
                "customer.SecondaryPhoneLabel ," +
                "customer.AlternativePhoneLabel ," +
                "customer.OtherPhoneLabel," +
                "schedule.LocationID," +
                "location.IsPrimary," +
                "location.LocationName," +
                "location.Street1," +
                "location.Street2," +
                "location.City," +
                "location.State," +
                "location.ID AS LocationPID," +
                "location.Zip," +
                "location.Latitude," +
                "location.Longitude," +
                "schedule.ScheduleID," +
                "schedule.Problem," +
                "schedule.ProblemDescription," +
                "schedule.TechnicianNote," +
                "schedule.LeadSource," +
                "schedule.ScheduleDate," +
                "schedule.IsSheduled," +
                "schedule.InRoute," +
                "schedule.RouteDate," +
                "schedule.InProgress," +
                "schedule.ProgressDate," +
                "schedule.IsComplete," +
                "schedule.CompletedDate," +
                "schedule.IsArrived," +
                "schedule.ArrivedDate," +
                "schedule.IsRepair," +
                "schedule.RepairDate," +
                "schedule.IsBilling," +
                "schedule.BillingDate," +
                "schedule.ArrivalWindow," +
                "schedule.TechnicianID " +
                " FROM hvac_inv_schedule schedule " +
                " INNER JOIN Hvac_customer customer ON customer.CustomerID = schedule.CustomerID " +
                " INNER JOIN hvac_customer_location location ON schedule.LocationID = location.LocationID " +
                " WHERE schedule.ScheduleID = ?";
        // Only the first row is read. The INNER JOINs mean that a schedule whose customer or
        // location row is missing gives no row at all.
        Cursor cursor = getDataBase().rawQuery(query, new String[]{"" + ScheduleID});

        if (cursor.moveToNext()) {
            CustomerID = cursor.getString(cursor.getColumnIndexOrThrow("CustomerID"));
            DoNotEmailFlag = cursor.getInt(cursor.getColumnIndexOrThrow("DoNotEmail"));
            CustomerPID = cursor.getInt(cursor.getColumnIndexOrThrow("CustomerPID"));
            LocationID = cursor.getString(cursor.getColumnIndexOrThrow("LocationID"));
            LocationPID = cursor.getInt(cursor.getColumnIndexOrThrow("LocationPID"));
            IsPrimary = cursor.getInt(cursor.getColumnIndexOrThrow("IsPrimary"));

            binding.tvServiceCallType.setText(cursor.getString(cursor.getColumnIndexOrThrow("Problem")));
            String arrivalWindow = cursor.getString(cursor.getColumnIndexOrThrow("ArrivalWindow"));
            arrivalWindow = (arrivalWindow == null || arrivalWindow == null) ? "" : arrivalWindow;
            String apptTime = cursor.getString(cursor.getColumnIndexOrThrow("ScheduleDate"));
            binding.tvArrivalWindow.setText(arrivalWindow);
            // The shown name comes from DealerPriority by CustomerID, while CustomerName keeps the
            // row's FullName for the customer screen and the texted message.
            binding.tvCustomerName.setText(new DealerPriority(getActivity()).getCustomerNamePriorityOrder(CustomerID));
            CustomerName = cursor.getString(cursor.getColumnIndexOrThrow("FullName"));
            String street1 = cursor.getString(cursor.getColumnIndexOrThrow("Street1"));
            String street2 = cursor.getString(cursor.getColumnIndexOrThrow("Street2"));
            String city = cursor.getString(cursor.getColumnIndexOrThrow("City"));
            String state = cursor.getString(cursor.getColumnIndexOrThrow("State"));
            String zip = cursor.getString(cursor.getColumnIndexOrThrow("Zip"));
            String add1 = "";
            String add2 = "";
            // Street 2 is included only when it has non-blank text. With street1 '1 Main St',
            // blank street2, city 'Town', state 'ST' and zip '12345', add1 is '1 Main St,\nTown,
            // ST 12345' for display and add2 is '1 Main St, Town, ST, 12345' for maps and texts.
            if (street2 == null || street2.trim().equals("")) {
                add1 = street1 + ",\n" + city + ", " + state + " " + zip;
                add2 = street1 + ", " + city + ", " + state + ", " + zip;
            } else {
                street2 = street2.trim();
                add1 = street1 + ", \n" + street2 + ", " + city + ", " + state + " " + zip;
                add2 = street1 + ", " + street2 + ", " + city + ", " + state + ", " + zip;
            }
            // Strips commas and spaces left at the end, as happens when trailing parts are blank.
            add1 = trimTrailingSeparators(add1.trim());

            CusAddress = add2;
            // Kept separately for the driving-direction screen, which receives both address forms.
            addrForMapWithoutStreet2 = street1 + ", " + city + ", " + state + ", " + zip;
            Latitude = cursor.getString(cursor.getColumnIndexOrThrow("Latitude"));
            Longitude = cursor.getString(cursor.getColumnIndexOrThrow("Longitude"));

            binding.tvAddress.setText(add1);
            SpannableString SpanString = new SpannableString(add1);
            SpanString.setSpan(new UnderlineSpan(), 0, SpanString.length(), 0);

            String phoneNumber = "";
            String phoneCell = cursor.getString(cursor.getColumnIndexOrThrow("PhoneCell"));
            String phoneHome = cursor.getString(cursor.getColumnIndexOrThrow("PhoneHome"));
            String phoneWork = cursor.getString(cursor.getColumnIndexOrThrow("PhoneWork"));
            String phoneOther = cursor.getString(cursor.getColumnIndexOrThrow("PhoneOther"));
            String primaryPhoneType = cursor.getString(cursor.getColumnIndexOrThrow("PrimaryPhoneType"));
            String secondaryPhoneType = cursor.getString(cursor.getColumnIndexOrThrow("SecondaryPhoneType"));
            String alternativePhoneType = cursor.getString(cursor.getColumnIndexOrThrow("AlternativePhoneType"));
            String otherPhoneType = cursor.getString(cursor.getColumnIndexOrThrow("OtherPhoneType"));

            String primaryPhoneLabel = cursor.getString(cursor.getColumnIndexOrThrow("PrimaryPhoneLabel"));
            String secondaryPhoneLabel = cursor.getString(cursor.getColumnIndexOrThrow("SecondaryPhoneLabel"));
            String alternativePhoneLabel = cursor.getString(cursor.getColumnIndexOrThrow("AlternativePhoneLabel"));
            String otherPhoneLabel = cursor.getString(cursor.getColumnIndexOrThrow("OtherPhoneLabel"));
            // Labels become ', label' suffixes and types become their first letter in parentheses.
            // Type 'Mobile', number '555-0100' and label 'Office' render as '(M) 555-0100,
            // Office'.
            primaryPhoneLabel = primaryPhoneLabel.isEmpty() ? "" : ", " + primaryPhoneLabel;
            secondaryPhoneLabel = secondaryPhoneLabel.isEmpty() ? "" : ", " + secondaryPhoneLabel;
            alternativePhoneLabel = alternativePhoneLabel.isEmpty() ? "" : ", " + alternativePhoneLabel;
            otherPhoneLabel = otherPhoneLabel.isEmpty() ? "" : ", " + otherPhoneLabel;

            primaryPhoneType = primaryPhoneType.isEmpty() ? "" : "(" + (primaryPhoneType.charAt(0)) + ") ";
            secondaryPhoneType = secondaryPhoneType.isEmpty() ? "" : "(" + (secondaryPhoneType.charAt(0)) + ") ";
            alternativePhoneType = alternativePhoneType.isEmpty() ? "" : "(" + (alternativePhoneType.charAt(0)) + ") ";
            otherPhoneType = otherPhoneType.isEmpty() ? "" : "(" + (otherPhoneType.charAt(0)) + ") ";


            // With the dealer's IsDispAllPhone at 0, only the first non-blank number is shown,
            // checked in the order cell, home, work, other. Any other value lists every non-empty
            // number on its own line, followed by the location's contacts.
            if (Dealer.getInstance(getActivity()).getIsDispAllPhone() == 0) {
                if (phoneCell != null && !phoneCell.trim().equals("")) {
                    phoneNumber = primaryPhoneType + phoneCell + primaryPhoneLabel;
                } else if (phoneHome != null && !phoneHome.trim().equals("")) {
                    phoneNumber = secondaryPhoneType + phoneHome + secondaryPhoneLabel;
                } else if (phoneWork != null && !phoneWork.trim().equals("")) {
                    phoneNumber = alternativePhoneType + phoneWork + alternativePhoneLabel;
                } else if (phoneOther != null && !phoneOther.trim().equals("")) {
                    phoneNumber = otherPhoneType + phoneOther + otherPhoneLabel;
                }
            } else {
                try {
                    if (phoneCell != null && !phoneCell.isEmpty()) {
                        phoneNumber = primaryPhoneType + phoneCell + primaryPhoneLabel + "\n";
                    }
                    if (phoneHome != null && !phoneHome.isEmpty()) {
                        phoneNumber += secondaryPhoneType + phoneHome + secondaryPhoneLabel + "\n";
                    }
                    if (phoneWork != null && !phoneWork.isEmpty()) {
                        phoneNumber += alternativePhoneType + phoneWork + alternativePhoneLabel + "\n";
                    }
                    if (phoneOther != null && !phoneOther.isEmpty()) {
                        phoneNumber += otherPhoneType + phoneOther + otherPhoneLabel;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Location contacts for this customer and location that are not archived; each
                // shown line uses PhoneType, Phone and Name.
                String query2 = "SELECT hvac_location_contactinfo.ID," +
                        "ContactInfoID," +
                        "Name," +
                        "Phone," +
                        "Email," +
                        "PersonType," +
                        "PhoneType " +
                        "FROM hvac_location_contactinfo " +
                        "LEFT JOIN hvac_person_type AS type ON type.ID = CustomerTypeID " +
                        "WHERE CustomerID=? AND LocationID = ? AND IsArchived = 0 ";
                Cursor cursor2 = getDataBase().rawQuery(query2,
                        new String[]{String.valueOf(CustomerID), String.valueOf(LocationID)});

                if (cursor2.getCount() > 0) {
                    // The other-phone line is the only one written without a trailing newline, so
                    // one is added before the contacts only when that line was written.
                    if (phoneOther != null && !phoneOther.isEmpty())
                        phoneNumber += "\n";
                    while (cursor2.moveToNext()) {
                        String phoneType = cursor2.getString(cursor2.getColumnIndexOrThrow("PhoneType"));
                        phoneType = phoneType.isEmpty() ? "" : "(" + (phoneType.charAt(0)) + ") ";
                        // Each contact line reads '(type initial) phone, name' and ends with a
                        // newline.
                        phoneNumber += phoneType + cursor2.getString(cursor2.getColumnIndexOrThrow("Phone")) + ", " + cursor2.getString(cursor2.getColumnIndexOrThrow("Name")) + "\n";
                    }
                    cursor2.close();
                }
            }
            binding.tvCustPhone.setText(phoneNumber);

            binding.tvDescription.setText(cursor.getString(cursor.getColumnIndexOrThrow("ProblemDescription")));
            binding.tvTechNotes.setText(cursor.getString(cursor.getColumnIndexOrThrow("TechnicianNote")));

            // The raw status goes in the button's tag for changeStatus to pass on. Only the
            // visible label changes, showing 'START CALL' in place of 'In-Route?'.
            String status = getStatus(ScheduleID, apptTime);
            binding.btnStatus.setTag(status);
            status = status.equalsIgnoreCase("In-Route?") ? "START CALL" : status;
            binding.btnStatus.setText(status);

            // Runs after initUI set the listener; setOnClickListener makes a view clickable again,
            // so this order is what keeps a completed call's button from responding.
            if (IsCallCompleted) binding.btnStatus.setClickable(false);

        }
        cursor.close();
        return 1;
    }

    /**
     * Derives the next step for the technician from the schedule flags, checked in order: a
     * completed call gives its custom status name, arrived gives 'Done?', in route gives
     * 'Arrived?', and anything else gives 'In-Route?'. onClick and showApptDetails compare these
     * exact strings. Returns an empty string when the schedule row is missing.
     */
    private String getStatus(int scheduleId, String dateTime) {
        String currentStatus = "";
        Cursor cursor = getDataBase().rawQuery("SELECT InRoute,IsArrived,IsComplete,CurrentStatusID " +
                "FROM hvac_inv_schedule WHERE ScheduleID =?", new String[]{"" + scheduleId});
        // Completion takes priority, so a completed call shows its custom status even if IsArrived
        // or InRoute is still 1.
        if (cursor != null && cursor.moveToFirst()) {
            int inRoute = cursor.getInt(cursor.getColumnIndexOrThrow("InRoute"));
            int isArrived = cursor.getInt(cursor.getColumnIndexOrThrow("IsArrived"));
            String CurrentStatusID = cursor.getString(cursor.getColumnIndexOrThrow("CurrentStatusID"));
            if (IsCallCompleted) {
                currentStatus = getCurrentStatus(CurrentStatusID);
            } else if (isArrived == 1) {
                currentStatus = "Done?";
            } else if (inRoute == 1) {
                currentStatus = "Arrived?";
            } else {
                currentStatus = "In-Route?";
            }
            cursor.close();
        }
        return currentStatus;
    }

    /**
     * Looks up the custom display name for a status id; a missing row or a NULL name gives an
     * empty string.
     */
    private String getCurrentStatus(String CurrentStatusID) {
        String status = "";

        Cursor cursor = getDataBase().rawQuery("SELECT CustomStatusName " +
                "FROM hvac_inv_schedule_status WHERE StatusID = ?", new String[]{CurrentStatusID});
        if (cursor != null && cursor.moveToFirst()) {
            String customStatus = cursor.getString(cursor.getColumnIndexOrThrow("CustomStatusName"));
            status = customStatus == null ? "" : customStatus;
        }
        cursor.close();
        return status;
    }

    /**
     * Removes commas and spaces only from the end, one character per pass. For example, '12 Elm,
     * ,' becomes '12 Elm', and input made only of separators becomes ''.
     */
    public String trimTrailingSeparators(String str) {
        // Continue trimming until the string is empty or the last character is neither a comma nor a space
        while (!str.isEmpty() && (str.charAt(str.length() - 1) == ',' || str.charAt(str.length() - 1) == ' ')) {
            str = str.substring(0, str.length() - 1); // Remove the last character
        }
        return str;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCreateDiagnostics:
                // The status is read from the database on each tap. Before arrival the technician
                // must confirm, while 'Done?' or a completed status goes straight on.
                String status = getStatus(ScheduleID, "");
                if (status.equalsIgnoreCase("In-Route?") ||
                        status.equalsIgnoreCase("Arrived?")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    if (status.equalsIgnoreCase("In-Route?")) {
                        builder.setMessage("Warning - looks like you haven't indicated you are on the way to the call. Are you sure you want to create the Diagnostic now?");
                    } else if (status.equalsIgnoreCase("Arrived?")) {
                        builder.setMessage("Warning - looks like you haven't arrived at the call. Are you sure you want to create the Diagnostic now?");
                    }
                    builder.setPositiveButton("Yes", (dialog, which) -> {
                        createDiagnostics();
                    });
                    builder.setNegativeButton("No", (dialog, which) -> {
                        dialog.dismiss();
                    });
                    builder.show();
                } else {
                    createDiagnostics();
                }


                break;
            case R.id.btnCreateInvoice:
                // Same confirmation rule as for diagnostics, leading to the invoice flow.
                String status1 = getStatus(ScheduleID, "");
                if (status1.equalsIgnoreCase("In-Route?") ||
                        status1.equalsIgnoreCase("Arrived?")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    if (status1.equalsIgnoreCase("In-Route?")) {
                        builder.setMessage("Warning - looks like you haven't indicated you are on the way to the call. Are you sure you want to create the Invoice now?");
                    } else if (status1.equalsIgnoreCase("Arrived?")) {
                        builder.setMessage("Warning - looks like you haven't arrived at the call. Are you sure you want to create the Invoice now?");
                    }
                    builder.setPositiveButton("Yes", (dialog, which) -> {
                        CreateNewOrSelectInvoice();
                    });
                    builder.setNegativeButton("No", (dialog, which) -> {
                        dialog.dismiss();
                    });
                    builder.show();
                } else {
                    CreateNewOrSelectInvoice();
                }
                break;
            case R.id.btnStatus:
                changeStatus();
                break;
            case R.id.ivOptionsEdit:
                // Type 1 shows the notes edit menu and type 0 the schedule menu.
                showMainOptions(binding.ivOptionsEdit, 1);
                break;
            case R.id.ivScheduleOptions:
                showMainOptions(binding.ivScheduleOptions, 0);
                break;
            case R.id.rlPreQuest:
                // Toggles the pre-survey list only when categories were loaded.
                if (preSurveyArray != null && preSurveyArray.size() > 0) processPreSurvey(preSurveyArray);
                else showToast("No Data Availiable");
                break;
        }
    }

    /**
     * Builds a small vertical menu in code and shows it as a drop-down under v, shifted 100 px to
     * the left. Type 0 lists customer details and map, plus driving directions when the dealer
     * enables them, plus texting the address when that and the texting setting are both 1. Type 1
     * lists only editing the technician notes. Each item closes the popup before acting.
     */
    private void showMainOptions(View v, int type) {
        v.setFocusable(true);
        PopupWindow popupWindow = new PopupWindow(getActivity());
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(25, 10, 25, 10);
        linearLayout.setBackgroundResource(R.drawable.popup_layout_shade);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(params);
        params.setMargins(10, 10, 10, 10);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 5, 0, 5);
        if (type == 0) {
            TextView tvCust = new TextView(getActivity());
            tvCust.setTextSize(16);
            tvCust.setText("View Customer Details");
            tvCust.setLayoutParams(layoutParams);
            tvCust.setPadding(2, 5, 2, 5);
            linearLayout.addView(tvCust);

            tvCust.setOnClickListener(view -> {
                popupWindow.dismiss();
                gotoCustomer();
            });

            TextView tvMap = new TextView(getActivity());
            tvMap.setTextSize(16);
            tvMap.setText("View Map");
            tvMap.setLayoutParams(layoutParams);
            tvMap.setPadding(2, 5, 2, 5);
            linearLayout.addView(tvMap);

            tvMap.setOnClickListener(view -> {
                popupWindow.dismiss();
                openMapView();
            });
            setRegularFont(tvCust, tvMap);
            if (Dealer.getInstance(requireContext()).getDeviceEnblDrivDirection() == 1) {
                TextView textViewGetDriving = new TextView(getActivity());
                textViewGetDriving.setTextSize(16);
                textViewGetDriving.setText("Get Driving Direction");
                textViewGetDriving.setLayoutParams(layoutParams);
                textViewGetDriving.setPadding(2, 5, 2, 5);
                linearLayout.addView(textViewGetDriving);
                textViewGetDriving.setOnClickListener(view -> {
                    popupWindow.dismiss();
                    showDrivingDirection();
                });
                setRegularFont(textViewGetDriving);
            }
            // Texting the address needs both dealer settings at 1, so it appears only together
            // with the driving direction item.
            if (Dealer.getInstance(requireContext()).getDeviceEnblDrivDirection() == 1 &&
                    Dealer.getInstance(requireContext()).getEnableTechTextCustAddr() == 1) {
                TextView textViewGetDrivingq = new TextView(getActivity());
                textViewGetDrivingq.setTextSize(16);
                textViewGetDrivingq.setText("Text Address to Tech Cell");
                textViewGetDrivingq.setLayoutParams(layoutParams);
                textViewGetDrivingq.setPadding(2, 5, 2, 5);
                linearLayout.addView(textViewGetDrivingq);
                textViewGetDrivingq.setOnClickListener(view -> {
                    popupWindow.dismiss();
                    sendText();
                });
                setRegularFont(textViewGetDrivingq);
            }
        }
        if (type == 1) {
            TextView editTextSummary = new TextView(getActivity());
            editTextSummary.setTextSize(16);
            editTextSummary.setText("Edit Technician Notes");
            editTextSummary.setLayoutParams(layoutParams);
            editTextSummary.setPadding(2, 5, 2, 5);
            linearLayout.addView(editTextSummary);

            editTextSummary.setOnClickListener(view -> {
                popupWindow.dismiss();
                editSummary();
            });
            setRegularFont(editTextSummary);
        }
        popupWindow.setContentView(linearLayout);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(v, -100, 0, Gravity.CENTER);
        // Elevation is set after showing; PopupWindow applies it to the window already on screen.
        popupWindow.setElevation(10);
    }

    /**
     * Passes both address forms and the stored coordinate strings to the driving direction screen.
     */
    private void showDrivingDirection() {
        Bundle bundle = new Bundle();
        bundle.putString("Place", CusAddress);
        bundle.putString("Latitude", Latitude);
        bundle.putString("Longitude", Longitude);
        bundle.putString("PlaceWithoutStreet2", addrForMapWithoutStreet2);
        Navigation.findNavController(requireView())
                .navigate(R.id.action_scheduleDetailsFragment_to_scheduleDrivingDirectionFragment, bundle);
    }

    /**
     * Builds the message text from CustomerName and the one-line address, then opens the sending
     * screen with the schedule, customer and location keys.
     */
    private void sendText() {
        String msg = "Click the address to get map/driving directions for " + CustomerName + ": " + CusAddress;
        Bundle bundle = new Bundle();
        bundle.putInt("ScheduleID", ScheduleID);
        bundle.putString("msg", msg);
        bundle.putInt("CustomerPID", CustomerPID);
        bundle.putInt("LocationPID", LocationPID);
        Navigation.findNavController(requireView())
                .navigate(R.id.action_scheduleDetailsFragment_to_scheduleSentTechAddressFragment, bundle);
    }

    /**
     * Starts the map activity with the one-line address under the key 'city', plus the stored
     * coordinate strings.
     */
    private void openMapView() {
        Intent intent = new Intent(getActivity(), ServiceLocationMap.class);
        intent.putExtra("city", CusAddress);
        intent.putExtra("Latitude", Latitude);
        intent.putExtra("Longitude", Longitude);
        requireActivity().startActivity(intent);
    }

    /**
     * Sends the notes text currently shown on screen, not a fresh database read, to the edit
     * screen.
     */
    private void editSummary() {
        Bundle bundle = new Bundle();
        bundle.putInt("ScheduleID", ScheduleID);
        bundle.putString("TechnicianNote", binding.tvTechNotes.getText().toString());
        Navigation.findNavController(requireView())
                .navigate(R.id.action_scheduleDetailsFragment_to_scheduleEditSummaryFragment, bundle);
    }

    /**
     * Opens customer details for this schedule's customer and location, with locationCount passed
     * as the fixed value 1.
     */
    private void gotoCustomer() {
        Bundle bundle = new Bundle();
        bundle.putString("CustomerID", CustomerID);
        bundle.putInt("CustomerPID", CustomerPID);
        bundle.putString("CustomerName", CustomerName);
        bundle.putInt("DoNotEmailFlag", DoNotEmailFlag);
        bundle.putString("LocationID", LocationID);
        bundle.putInt("locationCount", 1);
        Navigation.findNavController(requireView())
                .navigate(R.id.action_scheduleDetailsFragment_to_customer_details, bundle);
    }

    /**
     * Records the active customer and location in the 'sharedPreferenceCustomer' preferences,
     * creates an invoice for this ScheduleID through InvoiceUtls, records its id there too, and
     * opens the invoice screen with the same ids. The same editor is reused, so the second apply
     * writes the invoice id alongside the earlier keys.
     */
    private void createInvoice() {
        SharedPreferences.Editor spEditor = getContext().getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE).edit();
        spEditor.putString("CustomerID", CustomerID);
        spEditor.putString("LocationID", LocationID);
        spEditor.apply();
        String invoiceID = InvoiceUtls.createInvoice(getContext(), 0, "NEXT", ScheduleID);
        spEditor.putString("InvoiceID", invoiceID);
        spEditor.apply();
        Bundle bundle = new Bundle();
        bundle.putString("CustomerID", CustomerID);
        bundle.putString("LocationID", LocationID);
        bundle.putString("InvoiceID", invoiceID);
        bundle.putInt("CustomerPID", CustomerPID);
        bundle.putInt("LocationPID", LocationPID);
        bundle.putInt("IsPrimary", IsPrimary);
        bundle.putInt("DoNotEmailFlag", DoNotEmailFlag);

        Navigation.findNavController(requireView())
                .navigate(R.id.action_scheduleDetailsFragment_to_invoiceViewFragment, bundle);

    }

    /**
     * Makes the same preference writes and navigation as createInvoice, but for an existing
     * invoice id, such as one tapped in the recent activity list.
     */
    private void editInvoice(String invoiceId) {

        SharedPreferences.Editor spEditor = getContext().getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE).edit();
        spEditor.putString("CustomerID", CustomerID);
        spEditor.putString("LocationID", LocationID);
        spEditor.apply();
        spEditor.putString("InvoiceID", invoiceId);
        spEditor.apply();
        Bundle bundle = new Bundle();
        bundle.putString("CustomerID", CustomerID);
        bundle.putString("LocationID", LocationID);
        bundle.putString("InvoiceID", invoiceId);
        bundle.putInt("CustomerPID", CustomerPID);
        bundle.putInt("LocationPID", LocationPID);
        bundle.putInt("IsPrimary", IsPrimary);
        bundle.putInt("DoNotEmailFlag", DoNotEmailFlag);

        Navigation.findNavController(requireView())
                .navigate(R.id.action_scheduleDetailsFragment_to_invoiceViewFragment, bundle);
    }

    /**
     * Marks this customer and location as active, then opens the diagnostic picker when the
     * location already has a diagnostic and the add screen otherwise. The bundle carries
     * fromSchedule as true.
     */
    private void createDiagnostics() {
        Bundle bundle = new Bundle();
        bundle.putString("CustomerID", CustomerID);
        bundle.putString("LocationID", LocationID);
        String billingLocationID = InvoiceUtls.getBillingLocationId(getContext(), CustomerID);
        bundle.putString("BillingLocationID", billingLocationID);
        bundle.putInt("CustomerPID", CustomerPID);
        bundle.putInt("LocationPID", LocationPID);
        bundle.putInt("IsPrimary", IsPrimary);
        bundle.putBoolean("fromSchedule", true);
        bundle.putInt("DoNotEmailFlag", DoNotEmailFlag);
        Utls.setActiveCustomerAndLocation(requireContext(), CustomerID, LocationID);

        if (InvoiceUtls.IsDiagnosticExistInLocation(getContext(), CustomerID, LocationID)) {
            Navigation.findNavController(requireView())
                    .navigate(R.id.action_scheduleDetailsFragment_to_selectDiagnosticFragment, bundle);
        } else {
            Navigation.findNavController(requireView())
                    .navigate(R.id.action_scheduleDetailsFragment_to_diagnosticAddFragment, bundle);
        }


    }

    /**
     * When InvoiceUtls, using the dealer's IsDowlinvAppmtSync setting, reports an invoice at this
     * customer and location, opens the invoice picker; otherwise it creates a new invoice right
     * away.
     */
    private void CreateNewOrSelectInvoice() {
        int IsDowlinvAppmtSync = Dealer.getInstance(requireContext()).getIsDowlinvAppmtSync();
        if (InvoiceUtls.IsInvoiceExistInLocation(getContext(), CustomerID, LocationID, IsDowlinvAppmtSync)) {
            // The ScheduleID sent to the picker is looked up by customer and location, not taken
            // from this fragment's field.
            int schduleid = InvoiceUtls.getScheduleID(getContext(), CustomerID, LocationID);

            Bundle bundle = new Bundle();
            bundle.putString("CustomerID", CustomerID);
            bundle.putString("LocationID", LocationID);

            bundle.putInt("CustomerPID", CustomerPID);
            bundle.putInt("LocationPID", LocationPID);
            bundle.putInt("IsPrimary", IsPrimary);
            bundle.putInt("DoNotEmailFlag", DoNotEmailFlag);
            bundle.putInt("IsFrom", 2);
            bundle.putInt("ScheduleID", schduleid);
            bundle.putInt("IsDowlinvAppmtSync", IsDowlinvAppmtSync);

            Utls.setActiveCustomerAndLocation(requireContext(), CustomerID, LocationID);
            Navigation.findNavController(requireView())
                    .navigate(R.id.action_scheduleDetailsFragment_to_selectInvoiceFragment, bundle);
        } else {
            createInvoice();
        }

    }

    /**
     * Opens the diagnostic edit screen for a report picked in the recent activity list, passing
     * its report id and reference number.
     */
    private void editDiagnostic(String reportID, String diagRefNo) {
        Bundle bundle = new Bundle();
        bundle.putString("CustomerID", CustomerID);
        bundle.putString("LocationID", LocationID);
        String billingLocationID = InvoiceUtls.getBillingLocationId(getContext(), CustomerID);
        bundle.putString("billingLocationID", billingLocationID);
        bundle.putInt("CustomerPID", CustomerPID);
        bundle.putInt("LocationPID", LocationPID);
        bundle.putInt("IsPrimary", IsPrimary);
        bundle.putInt("DoNotEmailFlag", DoNotEmailFlag);
        bundle.putString("ReportID", reportID);
        bundle.putString("DiagRefNo", diagRefNo);

        Navigation.findNavController(requireView())
                .navigate(R.id.action_scheduleDetailsFragment_to_diagnosticsEditFragment, bundle);
    }

    /**
     * Opens the status dialog activity with the raw status from the button tag and the schedule
     * ids; resultLauncher reloads the screen when it returns.
     */
    private void changeStatus() {
        Intent i = new Intent(getActivity(), AppointmentsStatusDialog.class);
        i.putExtra("status", binding.btnStatus.getTag().toString());
        i.putExtra("ScheduleID", ScheduleID);
        i.putExtra("PrimaryScheduleID", PrimaryScheduleID);
        i.putExtra("CustomerID", CustomerID);
        i.putExtra("LocationID", LocationID);
        resultLauncher.launch(i);
    }

    /**
     * The header's tag holds the toggle state: null means never opened, 1 expanded and 2
     * collapsed. The adapter is created only on the first open and reused afterwards.
     */
    private void processPreSurvey(ArrayList<PreSurvey> presurveyarray) {
        if (binding.rlPreQuest.getTag() == null || (int) binding.rlPreQuest.getTag() == 2) {
            if (binding.rlPreQuest.getTag() == null) {
                preSurveyAdapter = new ApptPreSurveyAdapter(getActivity(), presurveyarray, true, true);
                binding.rvPreSurvey.setAdapter(preSurveyAdapter);
            }
            binding.llPreQuestContainer.setVisibility(View.VISIBLE);
            binding.rlPreQuest.setTag(1);
            binding.ivExpPreQuest.setImageResource(R.drawable.ic_minimize_24_white);
        } else {
            binding.llPreQuestContainer.setVisibility(View.GONE);
            binding.ivExpPreQuest.setImageResource(R.drawable.ic_add_24_white);
            binding.rlPreQuest.setTag(2);
        }
    }

    /**
     * Rebuilds the recent activity list: this schedule's invoices, newest first, then the
     * diagnostic reports for this customer by the current technician created today or later.
     * Invoice rows open editInvoice and report rows open editDiagnostic.
     */
    private void showRecentActivity() {
        binding.llRecentHistory.removeAllViews();
        // Opens the database named 'hvac' directly instead of using getDataBase;
        // openOrCreateDatabase creates the file if it does not exist.
        SQLiteDatabase db = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String query = "SELECT ID,InvoiceID,InvoiceNo,BillingTerms,CreatedDate," +
                "TechnicianName,AddByUName,InvoiceStatus,PaymentMethod,Amount," +
                "DownPayment,EmailSendFlag,IsComplete,IsServiceAgreement,DataStatus," +
                "LastSyncDate FROM hvac_inv_invoice_master WHERE CustomerID=? AND ScheduleID=?";

        // Rows are filtered by both CustomerID and ScheduleID, so invoices from other calls for
        // the same customer are not listed.
        Cursor cursor = db.rawQuery(query + " ORDER BY CreatedDate DESC",
                new String[]{String.valueOf(CustomerID), "" + ScheduleID});

        while (cursor.moveToNext()) {
            ConstraintLayout constraintLayout = (ConstraintLayout) ((LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.schedule_invoice_list_item, null);
            TextView tvDiagNo = (TextView) constraintLayout.findViewById(R.id.tvDiagNo);
            tvDiagNo.setPaintFlags(tvDiagNo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            TextView tvGreen = (TextView) constraintLayout.findViewById(R.id.tvGreen);
            TextView tvRed = (TextView) constraintLayout.findViewById(R.id.tvRed);

            double amount = cursor.getDouble(cursor.getColumnIndexOrThrow("Amount"));
            // Amounts are formatted as US currency, so 1234.5 shows as '$1,234.50'.
            NumberFormat numberFormat = NumberFormat.getCurrencyInstance(Locale.US);
            String amountFormatted = numberFormat.format(amount);


            tvDiagNo.setText(cursor.getString(cursor.getColumnIndexOrThrow("InvoiceNo")));

            // The invoice id is kept on the view tag, so the click handler reads it from the view
            // instead of from the cursor, which is closed by then.
            tvDiagNo.setTag(cursor.getString(cursor.getColumnIndexOrThrow("InvoiceID")));

            tvGreen.setText(amountFormatted);
            tvRed.setText(cursor.getString(cursor.getColumnIndexOrThrow("InvoiceStatus")));


            tvDiagNo.setOnClickListener(v -> {
                editInvoice(v.getTag().toString());
            });
            binding.llRecentHistory.addView(constraintLayout);
        }
        cursor.close();

        // The LEFT JOIN yields one row per equipment item, and GROUP BY rep.ReportID folds them
        // back to one row per report, with the SUMs counting items in each status. A report with
        // no equipment still appears, with every count 0. WebSynchFlag is 1 only when the report's
        // own flag is set and either there is no signature image or its sync status is set.
        String cursor2_Query = "SELECT" +
                " rep.ID," +
                "rep.ReportID," +
                "rep.CreatedDate," +
                "TechnicianName," +
                "SystemName," +
                "EquipmentID," +
                "EquipmentName," +
                "ChecklistName," +
                "NoOfCompletedRepairs," +
                "EmailSentFlag," +
                "StatusFlag, " +
                "StatusHead1, " +
                "StatusHead2, " +
                "StatusHead3, " +
                "LocationID, " +
                "DiagnosticRefNo," +
                " ((CASE WHEN (SignaturImgName IS NULL OR SignaturImgName = '') THEN 1 ELSE SignaturImgNameSyncStatus END) AND rep.WebSynchFlag) AS WebSynchFlag," +
                " DataStatus," +
                " LastSyncDate," +
                "  SUM(CASE WHEN eq.StatusName = 'OK' THEN 1 ELSE 0 END) as GoodCount ," +
                "  SUM(CASE WHEN eq.StatusName = 'Must Repair' THEN 1 ELSE 0 END) as MustRepairCount" +
                " , SUM(CASE WHEN eq.StatusName = 'Should Repair' THEN 1 ELSE 0 END) as ShouldRepairCount" +
                " , SUM(CASE WHEN eq.StatusName = 'Not Checked' THEN 1 ELSE 0 END) as NotCheckedCount" +
                " FROM hvac_diag_report as rep LEFT JOIN hvac_diag_report_equipment as eq ON rep.ReportID = eq.ReportID " +
                "WHERE rep.CustomerID=?" + " AND TechnicianID = ?";
        ArrayList<String> cursor2_Args = new ArrayList<>();
        cursor2_Args.add(String.valueOf(CustomerID));
        // The second placeholder is the signed-in technician's id, so reports by other technicians
        // are excluded.
        cursor2_Args.add(String.valueOf(Technician.getInstance(getContext()).getID()));
        String location = LocationID;
        // The location filter is added only when LocationID is non-empty, and its argument is
        // appended in the same order as its placeholder.
        if (location != null && !location.equals("")) {
            cursor2_Query += " AND rep.LocationID = ?";
            cursor2_Args.add(LocationID);
        }
        // Keeps reports whose date part, as SQLite Date() returns it, is on or after
        // InvoiceUtls.getCurrentDate(), compared as text.
        cursor2_Query += " AND " + "Date(rep.CreatedDate) >= ?";
        cursor2_Args.add(String.valueOf(InvoiceUtls.getCurrentDate()));
        Cursor cursor2 = db.rawQuery(cursor2_Query + " GROUP BY rep.ReportID " + " ORDER BY rep.CreatedDate DESC",
                cursor2_Args.toArray(new String[0]));
        while (cursor2.moveToNext()) {
            ConstraintLayout constraintLayout = (ConstraintLayout) ((LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.schedule_diagnostic_list_item, null);
            TextView tvDiagNo = (TextView) constraintLayout.findViewById(R.id.tvDiagNo);

            tvDiagNo.setPaintFlags(tvDiagNo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            TextView tvGreen = (TextView) constraintLayout.findViewById(R.id.tvGreen);
            TextView tvRed = (TextView) constraintLayout.findViewById(R.id.tvRed);
            TextView tvYellow = (TextView) constraintLayout.findViewById(R.id.tvYellow);
            TextView tvGrey = (TextView) constraintLayout.findViewById(R.id.tvGrey);

            tvDiagNo.setText(cursor2.getString(cursor2.getColumnIndexOrThrow("DiagnosticRefNo")));

            tvGreen.setText(cursor2.getString(cursor2.getColumnIndexOrThrow("GoodCount")));
            tvRed.setText(cursor2.getString(cursor2.getColumnIndexOrThrow("MustRepairCount")));
            tvYellow.setText(cursor2.getString(cursor2.getColumnIndexOrThrow("ShouldRepairCount")));
            tvGrey.setText(cursor2.getString(cursor2.getColumnIndexOrThrow("NotCheckedCount")));

            // Two keyed tags are used because the click needs both the report id and the reference
            // number; View.setTag with a key requires a resource id.
            tvDiagNo.setTag(R.id.report_id_1, cursor2.getString(cursor2.getColumnIndexOrThrow("ReportID")));
            tvDiagNo.setTag(R.id.report_id_2, cursor2.getString(cursor2.getColumnIndexOrThrow("DiagnosticRefNo")));

            tvDiagNo.setOnClickListener(v -> {
                String reportID = v.getTag(R.id.report_id_1).toString();
                String diagRefNo = v.getTag(R.id.report_id_2).toString();
                editDiagnostic(reportID, diagRefNo);
            });
            binding.llRecentHistory.addView(constraintLayout);
        }
        cursor2.close();
    }

    /**
     * Registered as a field so the registration happens while the fragment is constructed, which
     * the Activity Result API requires before the fragment is created. Any result, including a
     * cancel, calls fetchData(false), which reloads details, tags and recent activity but not the
     * pre-survey.
     */
    ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                fetchData(false);
            }
    );
}

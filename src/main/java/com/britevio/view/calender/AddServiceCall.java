/*
 * Lets a technician create a service call appointment. The screen is seeded from the caller's
 * bundle and fills its server-backed drop-down lists from one request; on save it validates the
 * form and posts it to the server. A customer search and a location pick, both returned through
 * simpleCallBack, set the customer and location IDs. Those IDs gate the unfinished-business,
 * recommendation and history panels, which are fetched lazily and cached until the customer or
 * location changes. Tags come from the local hvac_tags table and are picked in a popup. A
 * successful save starts a schedule sync whose callback closes the activity, while linked
 * invoices, diagnostics and appointments open locally or are downloaded first under a row-sync
 * dialog.
 */
package com.britevio.view.calender;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.databinding.DataBindingUtil;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.control.util.ESMUtils;
import com.britevio.control.util.Toastyou;
import com.britevio.p3phoneapp.DiagnosticViewNewActivity;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.ScheduleAppointmentDetails;
import com.britevio.p3phoneapp.SessionHandler;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.ViewInvoice;
import com.britevio.p3phoneapp.databinding.AddServiceCallBinding;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.Webservices.DownloadReportSync;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.ServiceCall.ApptCalender;
import com.britevio.ppp.model.ServiceCall.ArrivalWindow;
import com.britevio.ppp.model.ServiceCall.DiagnosticFee;
import com.britevio.ppp.model.ServiceCall.History;
import com.britevio.ppp.model.ServiceCall.LeadSource;
import com.britevio.ppp.model.ServiceCall.OpenCallData;
import com.britevio.ppp.model.ServiceCall.PreSurvey;
import com.britevio.ppp.model.ServiceCall.Question;
import com.britevio.ppp.model.ServiceCall.Recommendation;
import com.britevio.ppp.model.ServiceCall.Response;
import com.britevio.ppp.model.ServiceCall.ScheduleAdd;
import com.britevio.ppp.model.ServiceCall.ServiceCallType;
import com.britevio.ppp.model.ServiceCall.Status;
import com.britevio.ppp.model.ServiceCall.UnfinishedBusinuess;
import com.britevio.ppp.model.custimerList.CustomerSearchResponse;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.calender.adapter.ApptHistoryAdapter;
import com.britevio.view.calender.adapter.ApptInvoiceAdapter;
import com.britevio.view.calender.adapter.ApptPreSurveyAdapter;
import com.britevio.view.calender.adapter.OpenServiceCallAdapter;
import com.britevio.view.calender.adapter.RecommendationsAdapter;
import com.britevio.view.customviews.TextViewDrawer;
import com.britevio.view.customviews.tagView.TagObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

import org.json.JSONArray;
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
 * Acts as the click listener for every form control, as the date-picker listener, and as the
 * SimpleCallback that the customer, location, download and schedule-sync helpers report back to
 * with a status and a string key.
 */
public class AddServiceCall extends Activity implements View.OnClickListener, SimpleCallback<Integer, String, Object>, DatePickerDialog.OnDateSetListener {

    /**
     * The ID and PID pairs are filled only by the CustomerSearch and SelectLocation callbacks.
     * Both members of each pair are posted on save, and the PIDs must be non-empty before any
     * customer panel can be fetched.
     */
    String CustomerID = "", LocationID = "", CustomerPID = "", LocationPID = "", selectedTechnicianID, timeSelected;
    /**
     * Copied from the chosen location's IsPrimary value and forwarded as IsPrimary in every
     * download bundle.
     */
    int IsPrimaryLocation = 0;
    /**
     * The five lists hold JSONObjects that DropDownAdapter displays; each entry has at least
     * DisplayName and ID, and the selected object is stored as the tag of its TextView so that
     * saveAppointment can read IDs from it.
     */
    ArrayList<JSONObject> scType = new ArrayList<>();
    ArrayList<JSONObject> scLeadSorce = new ArrayList<>();
    ArrayList<JSONObject> scStatus = new ArrayList<>();
    ArrayList<JSONObject> scArrival = new ArrayList<>();
    ArrayList<JSONObject> scDiagFee = new ArrayList<>();
    AddServiceCallBinding binding;
    /**
     * Caches for the three customer panels; null means not fetched yet, or fetched with zero rows,
     * so the next tap asks the server again. resetCustomerData sets them back to null.
     */
    UnfinishedBusinuess unfinishedData = null;
    ArrayList<Recommendation> recommendation = null;
    History history = null;
    ArrayList<PreSurvey> preSurvey = null;
    /**
     * Created only the first time the pre-survey panel opens; saveAppointment reads the answers
     * from it, so a null adapter means no answers are posted.
     */
    ApptPreSurveyAdapter preSurveyAdapter = null;

    /**
     * scheduleID starts at "0", may be replaced by the caller's bundle, is sent with the save
     * request and is returned to the caller on back or close. Message keeps the last server
     * message so the ScheduleSync callback can show it.
     */
    String Message, scheduleID = "0";
    /**
     * tagRelArray mirrors the chips now shown, newTagRelArray holds chips added on this screen
     * (only these are posted on save), and deleteTagRelArray records chips the user removed.
     */
    ArrayList<JSONObject> tagMasterList = new ArrayList<>();
    ArrayList<TagObject> tagRelArray = new ArrayList<>();
    ArrayList<TagObject> newTagRelArray = new ArrayList<>();
    ArrayList<TagObject> deleteTagRelArray = new ArrayList<>();
    /**
     * Read one character at a time: index 1 allows deleting a chip, index 2 reading tags and index
     * 3 adding them; a character other than '1' disables that action.
     */
    String tagPermission = "0000";

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must exist before the try block below, which writes the caller's values
        // straight into its views.
        binding = DataBindingUtil.setContentView(this, R.layout.add_service_call);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_right);

        // Any failure while reading the caller's bundle (a missing bundle, a missing key or bad
        // ScType JSON) is caught here, leaving the fields at their defaults; the date is then
        // filled from the current time below.
        try {
            if (getIntent() != null) {
                Bundle data = getIntent().getBundleExtra("scheduleData");
                scheduleID = data.getString("scheduleID");
                selectedTechnicianID = data.getString("selectedTechnicianID");
                timeSelected = data.getString("timeSelected");
                // ScType arrives as JSON text. Keeping the parsed object as the tag marks the
                // service call type as already selected, and processResponse later reads its
                // DiagFeeID to preselect a diagnostic fee.
                JSONObject SCTYPE = new JSONObject(data.getString("ScType"));
                binding.tvScType.setText(SCTYPE.getString("DisplayName"));
                binding.tvHour.setText(data.getString("hours"));
                binding.tvMinutes.setText(data.getString("minutes"));
                // The caller sends the date as yyyy-MM-dd, but the field shows MMM d, yyyy, which
                // is the pattern saveAppointment parses it back with.
                binding.tvScDate.setText(InvoiceUtls.getFormatedDate(data.getString("dateSelected"), "yyyy-MM-dd", "MMM d, yyyy"));
                binding.tvScType.setTag(SCTYPE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        binding.rlPreQuest.setOnClickListener(this);
        binding.rlUnfinished.setOnClickListener(this);
        binding.rlRecommend.setOnClickListener(this);
        binding.rlHistory.setOnClickListener(this);
        binding.ivClose.setOnClickListener(this);
        binding.btnBack.setOnClickListener(this);
        binding.btnSearch.setOnClickListener(this);
        binding.btnSave.setOnClickListener(this);
        binding.tvScDate.setOnClickListener(this);
        binding.tvScLocation.setOnClickListener(this);
        binding.tvScType.setOnClickListener(this);
        binding.tvMinutes.setOnClickListener(this);
        binding.tvHour.setOnClickListener(this);
        binding.tvScDiagFee.setOnClickListener(this);
        binding.tvScArrivalW.setOnClickListener(this);
        binding.tvScLeadSc.setOnClickListener(this);
        binding.tvScStatus.setOnClickListener(this);

        // Builds the row-sync dialog once, so rowSync and dismissSyncDialog() can later reuse its
        // views without null checks on the header or buttons.
        setDialog();

        // Falls back to today's date only when the bundle left the field empty.
        if (binding.tvScDate.getText().toString().isEmpty())
            binding.tvScDate.setText(InvoiceUtls.getFormatedDate(InvoiceUtls.getCurrentDateTime()));

        InvoiceUtls.setAsterisk(binding.tvSctLbl, binding.tvAwLbl, binding.tvDfLbl, binding.tvLsLbl, binding.tvStLbl, binding.tvDescLbl);

        // Starts the asynchronous load of the drop-down lists; until it returns, those popups find
        // empty lists and do not open.
        getServiceCallData();

        binding.tvTitle.setText("CREATE SERVICE CALL - " + InvoiceUtls.getTechName(this, selectedTechnicianID));

        // Tags
        tagPermission = InvoiceUtls.getTechTagPermission(this);
        // Nothing is added here; chips appear only through addTags after the user picks a tag.
        binding.glTags.removeAllViews();

        // With both checks together the tag row stays visible only when index 2 and index 3 are
        // both '1'. If either is '0', the else branches hide the add button, label and container.
        if (String.valueOf(tagPermission.charAt(2)).equals("1")) { // Read tag for tech
            loadTagData();
        } else {
            binding.ivAddTag.setVisibility(View.GONE);
            binding.tvTagLbl.setVisibility(View.GONE);
            binding.llTags.setVisibility(View.GONE);
        }

        if (String.valueOf(tagPermission.charAt(3)).equals("1")) { // Manage tag for tech
            binding.ivAddTag.setOnClickListener(view -> showTagsPopup(binding.glTags));
        } else {
            binding.ivAddTag.setVisibility(View.GONE);
            binding.tvTagLbl.setVisibility(View.GONE);
            binding.llTags.setVisibility(View.GONE);
        }
    }

    @SuppressLint("CheckResult")
    private void loadTagData() {
        // Runs the SQLite query on an IO thread. The emitted value is ignored, and its only effect
        // is the refilled tagMasterList, which showTagsPopup reads later.
        Observable.create(subscriber -> {
            try {
                subscriber.onNext(getTagMasterData());
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
        });
    }

    /**
     * Turns each active, not-deleted tag of the 'schedule' module into a JSONObject whose keys are
     * the selected column names, so TagName appears as DisplayName for DropDownAdapter. Results
     * are sorted case-insensitively by name.
     */
    private int getTagMasterData() {
        // A fresh list is assigned rather than cleared, so a popup built from the old list keeps
        // its own entries.
        tagMasterList = new ArrayList<>();
        SQLiteDatabase db = Utls.getDbObject(AddServiceCall.this);
        String query = "SELECT ID ,TagName as DisplayName,Module ,Color FROM hvac_tags WHERE IsActive = 1 AND IsDeleted = 0 AND Module = 'schedule' " +
                "ORDER BY TagName COLLATE NOCASE";
        Cursor cur = db.rawQuery(query, null);
        int noOfColumns = cur.getColumnCount();
        while (cur.moveToNext()) {
            JSONObject obj = new JSONObject();
            try {
                for (int i = 0; i < noOfColumns; i++) {
                    String key = cur.getColumnName(i);
                    String value = cur.getString(i);
                    // SQL NULLs become empty strings, so later getString calls on these keys find
                    // a value instead of throwing.
                    if (value == null) value = "";
                    obj.put(key, value);
                }
                tagMasterList.add(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cur.close();
        // The returned value only gives the Observable something to emit; callers do not use it.
        return 1;
    }

    // Removes the first entry whose ID matches the given tag ID
    private ArrayList<JSONObject> contains(ArrayList<JSONObject> tagMasterList, String tagID) {
        // The list passed in is changed in place and also returned. showTagsPopup passes its own
        // copy, so tagMasterList itself is never shortened.
        try {
            for (int i = 0; i < tagMasterList.size(); i++) {
                JSONObject jsonObject = tagMasterList.get(i);
                if (jsonObject.getString("ID").equals(tagID)) {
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
     * The popup offers master tags minus those already shown as chips. For example, with master
     * tags A, B and C and chip B present, the list offered is A and C; if every tag is already
     * used, a toast appears instead.
     */
    private void showTagsPopup(final View view) {
        if (tagMasterList.size() > 0) {
            ArrayList<JSONObject> popupTagList = new ArrayList<>();
            if (tagRelArray.size() > 0) {
                popupTagList.addAll(tagMasterList);
                for (TagObject tagOB : tagRelArray) {
                    popupTagList = contains(popupTagList, tagOB.getTagID());
                }
            } else {
                popupTagList.addAll(tagMasterList);
            }

            if (popupTagList.size() == 0) {
                Toast.makeText(this, "No Tags Available", Toast.LENGTH_SHORT).show();
                return;
            }

            // The popup is sized to the width of the tag container it drops down from.
            view.setFocusable(true);
            int width = view.getWidth();
            PopupWindow popup = new PopupWindow(this);
            LinearLayout viewGroup = (LinearLayout) findViewById(R.id.popup);
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = layoutInflater.inflate(R.layout.popup_layout_esm, viewGroup);
            layout.setBackgroundColor(Color.parseColor("#FFFFFF"));

            ListView dropListView = (ListView) layout.findViewById(R.id.list);
            DropDownAdapter dropdownAdapter = new DropDownAdapter(this, popupTagList);
            dropListView.setAdapter(dropdownAdapter);
            dropListView.setOnItemClickListener((arg0, arg1, pos, arg3) -> {
                JSONObject object = dropdownAdapter.getItem(pos);
                try {
                    ArrayList<TagObject> selectedTags = new ArrayList<>();
                    // Each pick gets a new random UUID as its relation ID, so picking the same tag
                    // again after deleting its chip yields a distinct TagObject.
                    selectedTags.add(new TagObject(object.getString("DisplayName"), object.getString("Color"), object.getString("ID"), UUID.randomUUID().toString()));
                    tagRelArray.addAll(selectedTags);
                    // false keeps existing chips and appends only the new one.
                    addTags(false, selectedTags);

                    // Added to the new list as well, because only newTagRelArray is posted by
                    // saveAppointment.
                    newTagRelArray.addAll(selectedTags);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                popup.dismiss();
            });

            popup.setContentView(layout);
            popup.setWidth(width);
            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.showAsDropDown(view);
        } else {
            Toast.makeText(this, "No Tags Available", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("SetTextI18n")
    private void addTags(boolean isAllTags, ArrayList<TagObject> tagArray) {
        if (isAllTags)
            binding.glTags.removeAllViews();

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (TagObject tagOB : tagArray) {
            String relTagID = tagOB.getTagRelUUID();

            View itemView = layoutInflater.inflate(R.layout.item_chip, null);
            TextView tvName = itemView.findViewById(R.id.tvName);
            // Color.parseColor throws on a malformed color string, and no catch exists here; the
            // popup's click handler catches it for tags picked there.
            int selectedColor = Color.parseColor(tagOB.getTagColor());
            // mutate() gives this chip its own drawable, so coloring one chip does not recolor
            // every chip that shares the same background resource.
            GradientDrawable gd = (GradientDrawable) itemView.getBackground().mutate();
            gd.setColor(selectedColor);
            int itemBGColor = itemView.getSolidColor();

            // Weighted luminance on a 0 to 1 scale: pure white gives 1.0 and black text, pure
            // black gives 0 and white text.
            double brightness = (Color.red(itemBGColor) * 0.299 + Color.green(itemBGColor) * 0.587 + Color.blue(itemBGColor) * 0.114) / 255;
            if (brightness > 0.5) {
                tvName.setTextColor(Color.BLACK);
            } else {
                tvName.setTextColor(Color.WHITE);
            }
            itemView.setTag(tagOB.getTagName());
            tvName.setText(tagOB.getTagName());

            // Runs after the brightness test, so this line decides the final text color: #1F1F1F
            // on a chip colored exactly #FFFFFF (compared case-insensitively), white on any other
            // color.
            if (tagOB.getTagColor().equalsIgnoreCase("#FFFFFF")) {
                ((TextView) itemView.findViewById(R.id.tvName)).setTextColor(Color.parseColor("#1F1F1F"));
            } else {
                ((TextView) itemView.findViewById(R.id.tvName)).setTextColor(Color.parseColor("#FFFFFF"));
            }

            // Removing a chip drops it from both the shown and new lists and records it in
            // deleteTagRelArray. A chip added and removed on this screen is therefore never
            // posted.
            if (String.valueOf(tagPermission.charAt(1)).equals("1")) { // Delete tag permission
                itemView.findViewById(R.id.ivClose).setOnClickListener(view -> {
                    deleteTagRelArray.add(tagOB);
                    binding.glTags.removeView(itemView);
                    tagRelArray.remove(tagOB);
                    newTagRelArray.remove(tagOB);
                });
            } else {
                itemView.findViewById(R.id.ivClose).setVisibility(View.GONE);
            }
            binding.glTags.addView(itemView);
        }
    }

    @SuppressLint("CheckResult")
    private void getServiceCallData() {
        // A non-empty dealer-specific label replaces the default PO caption; the caption text is
        // also posted on save.
        String poLbl = Dealer.getInstance(this).getPONumberLabel();
        if (!poLbl.isEmpty()) {
            binding.tvPoLabel.setText(poLbl);
        }
        // The user can cancel the spinner with back, but the request keeps running and
        // processResponse still fills the lists.
        ProgressDialog pd = new ProgressDialog(this);
        pd.setCancelable(true);
        pd.setMessage(Html.fromHtml("Downloading data. Please wait..."));
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setProgress(0);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://scheduler.example/app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();

        RetroAPIService service = retrofit.create(RetroAPIService.class);

        // The last argument is sent as an empty string.
        Observable<ScheduleAdd> call = service.getApptData(
                Dealer.getInstance(this).getID(),
                Technician.getInstance(this).getID(),
                "android",
                Util.getTimeZone(), "");

        Subscriber<ScheduleAdd> subscriber = new Subscriber<ScheduleAdd>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                pd.dismiss();
            }

            @Override
            public void onNext(ScheduleAdd obj) {
                processResponse(obj);
                pd.dismiss();
            }
        };

        // The network call runs on an IO thread and the subscriber runs on the main thread, so
        // processResponse may touch views directly.
        call.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void processResponse(ScheduleAdd obj) {
        try {
            for (ServiceCallType sct : obj.getServiceCallType()) {
                JSONObject json = new JSONObject();
                json.put("DisplayName", sct.getServiceCallType());
                json.put("ID", sct.getId());
                // Duration is kept in H:M form and split by the SCT popup into the hour and minute
                // fields.
                json.put("Duration", sct.getDuration());
                json.put("ScheduleStatusID", sct.getScheduleStatusID());
                json.put("DiagFeeID", sct.getDiagnosticFeeID());

                scType.add(json);
            }

            for (LeadSource ls : obj.getLeadSource()) {
                JSONObject json = new JSONObject();
                json.put("DisplayName", ls.getLeadSourceName());
                json.put("ID", ls.getLeadSourceID());

                scLeadSorce.add(json);
            }

            for (Status st : obj.getStatus()) {
                JSONObject json = new JSONObject();
                json.put("DisplayName", st.getCustomStatusName());
                json.put("ID", st.getStatusID());
                json.put("ScheduleStatus", st.getScheduleStatus());
                json.put("ScheduleStatusDate", st.getScheduleStatusDate());

                // The status whose ScheduleStatus equals "IsSheduled", compared
                // case-insensitively, is preselected. If several match, the last one wins.
                if (st.getScheduleStatus().equalsIgnoreCase("IsSheduled")) {
                    binding.tvScStatus.setText(st.getCustomStatusName());
                    binding.tvScStatus.setTag(json);
                }

                scStatus.add(json);
            }

            for (ArrivalWindow ar : obj.getArrivalWindow()) {
                JSONObject json = new JSONObject();
                json.put("DisplayName", ar.getWindowName());
                json.put("ID", ar.getID());
                json.put("ListOrder", ar.getListOrder());

                scArrival.add(json);
            }
            // The service call type from the caller's bundle supplies a DiagFeeID to match against
            // the fee list below.
            JSONObject prevObject = (JSONObject) binding.tvScType.getTag();

            // Each fee is selected if its ID equals the type's DiagFeeID or if it is flagged
            // default, so the last fee in list order passing either test is the one left shown.
            // For example, a matching fee followed by a default fee ends with the default shown.
            for (DiagnosticFee df : obj.getDiagnosticFee()) {
                JSONObject json = new JSONObject();
                // The label combines description and amount, such as "Standard - $89" for
                // description Standard and fee 89.
                json.put("DisplayName", df.getDescription() + " - $" + df.getDiagnosticFee());
                json.put("ID", df.getDiagnosticFeeID());
                json.put("PrefDiagFee", df.getPrefDiagFee());
                json.put("IsDefault", df.getIsDefault());
                json.put("DiagnosticFee", df.getDiagnosticFee());
                json.put("Description", df.getDescription());
                if (prevObject.has("DiagFeeID") && prevObject.getString("DiagFeeID").equals(df.getDiagnosticFeeID())) {
                    binding.tvScDiagFee.setText(json.getString("DisplayName"));
                    binding.tvScDiagFee.setTag(json);
                } else if (df.getIsDefault().equalsIgnoreCase("1")) {
                    binding.tvScDiagFee.setText(json.getString("DisplayName"));
                    binding.tvScDiagFee.setTag(json);
                }

                scDiagFee.add(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if(Dealer.getInstance(this).getIsAutoGenerateWONumber()==1){
            getWorkOrderNumber();}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("CheckResult")
    private void getWorkOrderNumber() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://scheduler.example/app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();

        RetroAPIService service = retrofit.create(RetroAPIService.class);

        Observable<String> call = service.getWorkOrderNumber(
                Dealer.getInstance(this).getID(),
                Technician.getInstance(this).getID(),
                "android",
                Util.getTimeZone());

        Subscriber<String> subscriber = new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(String res) {
                binding.etScPoNum.setText(res);
            }
        };

        call.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Durations can be picked only in quarter hours: 00, 15, 30 and 45.
     */
    private ArrayList<JSONObject> getMinutes() {
        ArrayList<JSONObject> minutes = new ArrayList<>();
        try {

            JSONObject minutesObj00 = new JSONObject();
            minutesObj00.put("DisplayName", "00");
            minutes.add(minutesObj00);

            JSONObject minutesObj15 = new JSONObject();
            minutesObj15.put("DisplayName", "15");
            minutes.add(minutesObj15);

            JSONObject minutesObj30 = new JSONObject();
            minutesObj30.put("DisplayName", "30");
            minutes.add(minutesObj30);

            JSONObject minutesObj45 = new JSONObject();
            minutesObj45.put("DisplayName", "45");
            minutes.add(minutesObj45);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return minutes;
    }

    /**
     * Builds 25 two-digit entries, "00" through "24", using %02d padding so 5 becomes "05".
     */
    private ArrayList<JSONObject> getHours() {
        ArrayList<JSONObject> hour = new ArrayList<>();
        try {
            for (int i = 0; i < 25; i++) {
                JSONObject json = new JSONObject();
                json.put("DisplayName", String.format("%02d", i));

                hour.add(json);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hour;
    }

    /**
     * Shows popupList as a drop-down under textview and stores the picked object as the view's
     * text and tag. Nothing happens for a null or empty list, for example before
     * getServiceCallData has returned. type selects extra behavior: "SCT" also fills duration,
     * status and fee, and "MIN" sizes the popup to its content.
     */
    private void showPopup(final Context context, String type, final TextView textview, ArrayList<JSONObject> popupList) {
        if (popupList != null && popupList.size() > 0) {
            textview.setFocusable(true);
            int width = textview.getWidth();
            // The arrow icon flips up while the list is open; the dismiss listener below flips it
            // back.
            textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);
            PopupWindow popup = new PopupWindow(context);
            LinearLayout viewGroup = (LinearLayout) ((Activity) context).findViewById(R.id.popup);
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = layoutInflater.inflate(R.layout.popup_layout_esm, viewGroup);
            ListView dropListView = (ListView) layout.findViewById(R.id.list);
            DropDownAdapter dropdownAdapter = new DropDownAdapter(context, popupList);
            dropListView.setAdapter(dropdownAdapter);

            dropListView.setAdapter(dropdownAdapter);

            dropListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0,
                                        View arg1, int pos, long arg3) {
                    JSONObject object = dropdownAdapter.getItem(pos);
                    try {
                        // Picking a service call type also applies its defaults. Duration "01:30"
                        // puts 01 in the hour field and 30 in the minute field; a status or fee ID
                        // of "0" means the type has no default, and the current choice is left
                        // alone.
                        if (type.equalsIgnoreCase("SCT")) {
                            String[] time = object.getString("Duration").split(":");
                            binding.tvHour.setText(time[0]);
                            binding.tvMinutes.setText(time[1]);

                            if (!object.getString("ScheduleStatusID").equalsIgnoreCase("0")) {
                                // getJsonObject returns an empty object when the ID is not in
                                // scStatus; the following getString then throws, the catch skips
                                // the rest, and the type text is not updated.
                                JSONObject json = getJsonObject("SCStatus", "ID", object.getString("ScheduleStatusID"));

                                binding.tvScStatus.setText(json.getString("DisplayName"));
                                binding.tvScStatus.setTag(json);
                            }

                            if (!object.getString("DiagFeeID").equalsIgnoreCase("0")) {
                                JSONObject json = getJsonObject("DiagFee", "ID", object.getString("DiagFeeID"));

                                binding.tvScDiagFee.setText(json.getString("DisplayName"));
                                binding.tvScDiagFee.setTag(json);
                            }
                        }

                        // Reached only when nothing above threw. A Duration without a colon raises
                        // ArrayIndexOutOfBoundsException, and the popup then closes with the field
                        // unchanged.
                        textview.setText(object.get("DisplayName").toString());
                        textview.setTag(object);

                    } catch (JSONException | ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                    popup.dismiss();
                }
            });

            popup.setContentView(layout);

            popup.setWidth(width);
            // The four-entry minute list fits its content; every other list is capped at a fixed
            // 200 pixels and scrolls.
            if (type.equalsIgnoreCase("MIN"))
                popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            else
                popup.setHeight(200);

            popup.setFocusable(true);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.showAsDropDown(textview);

            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Switching on view IDs requires every clickable view to be registered in onCreate;
        // unknown IDs fall to default and do nothing.
        switch (v.getId()) {
            case R.id.btnBack:
                // Result code 999 with the scheduleID lets the caller know the screen was left
                // without saving; the close icon below does the same.
                setResult(999, new Intent().putExtra("scheduleID", scheduleID));
                finish();
                break;

            case R.id.btnSave:
                // Saving needs a connection because the appointment is created on the server;
                // offline, only a toast is shown.
                if (Util.checkInternetConnectivity(this)) {
                    saveAppointment();
                } else {
                    ESMUtils.Toaster(this, "Please Connect to Internet!");
                }
                break;

            case R.id.btnSearch:
                searchCustomer();
                break;

            case R.id.ivClose:
                setResult(999, new Intent().putExtra("scheduleID", scheduleID));
                finish();
                break;

            case R.id.rlHistory:
                expandHistory();
                break;

            case R.id.rlPreQuest:
                expandPreSurvey();
                break;

            case R.id.rlRecommend:
                expandRecommendation();
                break;

            case R.id.rlUnfinished:
                expandUnfinishedBusns();
                break;

            case R.id.tvHour:
                // The hour and minute lists are rebuilt on each tap since they are small and
                // fixed.
                showPopup(this, "HR", binding.tvHour, getHours());
                break;

            case R.id.tvMinutes:
                showPopup(this, "MIN", binding.tvMinutes, getMinutes());
                break;

            case R.id.tvScArrivalW:
                showPopup(this, "SCAW", binding.tvScArrivalW, scArrival);
                break;

            case R.id.tvScDate:
                showCalender();
                break;

            case R.id.tvScDiagFee:
                showPopup(this, "SCDF", binding.tvScDiagFee, scDiagFee);
                break;

            case R.id.tvScLeadSc:
                showPopup(this, "SCLC", binding.tvScLeadSc, scLeadSorce);
                break;

            case R.id.tvScLocation:
                selectLocation();
                break;

            case R.id.tvScStatus:
                showPopup(this, "SCST", binding.tvScStatus, scStatus);
                break;

            case R.id.tvScType:
                showPopup(this, "SCT", binding.tvScType, scType);
                break;

            default:
                break;
        }
    }

    /**
     * Downloads the pre-survey only once; after that, taps just toggle the panel through
     * processPreSurvey. If the request fails, preSurvey stays null and the next tap tries again.
     */
    private void expandPreSurvey() {
        if (preSurvey == null) {
            ProgressDialog pd = new ProgressDialog(this);
            pd.setCancelable(true);
            pd.setMessage(Html.fromHtml("Downloading data. Please wait..."));
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setProgress(0);
            pd.setCanceledOnTouchOutside(false);
            pd.show();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://scheduler.example/app-api/api/v16.1Ph/")
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(Util.getRetroObject())
                    .build();

            RetroAPIService service = retrofit.create(RetroAPIService.class);

            Observable<ArrayList<PreSurvey>> call = service.getPreSurveyData(
                    Dealer.getInstance(this).getID(),
                    Technician.getInstance(this).getID(),
                    "android",
                    Util.getTimeZone());

            Subscriber<ArrayList<PreSurvey>> subscriber = new Subscriber<ArrayList<PreSurvey>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    pd.dismiss();
                }

                @Override
                public void onNext(ArrayList<PreSurvey> arr) {
                    preSurvey = arr;
                    processPreSurvey();
                    pd.dismiss();
                }
            };

            call.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(subscriber);
        } else {
            processPreSurvey();
        }
    }

    // Tag: null = never opened, 1 = expanded, 2 = collapsed
    private void processPreSurvey() {
        // Unlike the other panels this one uses tag 2 for collapsed, so the adapter built on the
        // first open, together with the answers typed into it, survives collapsing and reopening.
        if (binding.rlPreQuest.getTag() == null || (int) binding.rlPreQuest.getTag() == 2) {
            if (binding.rlPreQuest.getTag() == null) {
                preSurveyAdapter = new ApptPreSurveyAdapter(this, preSurvey, false, false);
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
     * Needs both customer and location PIDs, which the search and location callbacks set; cached
     * data skips the request.
     */
    private void expandUnfinishedBusns() {
        if (unfinishedData == null) {
            if (!CustomerPID.isEmpty() && !LocationPID.isEmpty()) {

                fetchCustomerData("unfinishedBusinuess");
            } else {
                ESMUtils.Toaster(this, "Please Select Customer and Location");
            }
        } else {
            processUnfinishedBuis();
        }
    }

    @SuppressLint("CheckResult")
    private void fetchCustomerData(String key) {
        ProgressDialog pd = new ProgressDialog(this);
        pd.setCancelable(true);
        pd.setMessage(Html.fromHtml("Downloading data. Please wait..."));
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setProgress(0);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://scheduler.example/app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();

        RetroAPIService service = retrofit.create(RetroAPIService.class);

        Observable<ApptCalender> call = service.getUnfinishedData(
                Dealer.getInstance(this).getID(),
                Technician.getInstance(this).getID(),
                "android",
                Util.getTimeZone(), CustomerPID, LocationPID, key);

        Subscriber<ApptCalender> subscriber = new Subscriber<ApptCalender>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                pd.dismiss();
            }

            @Override
            public void onNext(ApptCalender obj) {
                if (key.equalsIgnoreCase("unfinishedBusinuess")) {
                    int count = 0;
                    // The count adds invoices and open calls, so 2 invoices and 1 open call label
                    // the header " (3)".
                    count = obj.getUnfinishedBusinuess().getInvoice().getInvoiceData().size() + obj.getUnfinishedBusinuess().getOpencall().getOpenCallData().size();
                    if (count != 0) {
                        // append adds to the current label; resetCustomerData restores the plain
                        // label when the customer or location changes.
                        binding.tvUnfBuisLbl.append(" (" + count + ")");
                        binding.rlUnfinished.setBackgroundResource(R.color.red);
                        unfinishedData = obj.getUnfinishedBusinuess();
                        processUnfinishedBuis();
                    } else {
                        binding.rlUnfinished.setBackgroundResource(R.color.disabled);
                        binding.tvUnfBuisLbl.setTextColor(getResources().getColor(R.color.black));
                        binding.ivExpUnfinish.setImageResource(R.drawable.ic_add_black);
                        ESMUtils.Toaster(AddServiceCall.this, "No Data Availiable");
                    }
                } else if (key.equalsIgnoreCase("recommendations")) {
                    int count = 0;
                    count = obj.getRecommendations().size();
                    if (count != 0) {
                        binding.tvReccomdLbl.append(" (" + count + ")");
                        binding.rlRecommend.setBackgroundResource(R.color.recommendation);
                        recommendation = obj.getRecommendations();
                        processRecommendation();
                    } else {
                        binding.rlRecommend.setBackgroundResource(R.color.disabled);
                        ESMUtils.Toaster(AddServiceCall.this, "No Data Availiable");
                    }
                } else {
                    int count = 0;
                    // The history count adds past calls and completed invoices, in the same way as
                    // the unfinished count.
                    count = obj.getHistory().getPastCallData().size() + obj.getHistory().getInvoiceData().size();
                    if (count != 0) {
                        binding.tvHistoryLbl.append(" (" + count + ")");
                        binding.rlHistory.setBackgroundResource(R.color.pre_attmt);
                        history = obj.getHistory();
                        processHistory();
                    } else {
                        binding.rlHistory.setBackgroundResource(R.color.disabled);
                        binding.tvHistoryLbl.setTextColor(getResources().getColor(R.color.black));
                        binding.ivExpHistory.setImageResource(R.drawable.ic_add_black);
                        ESMUtils.Toaster(AddServiceCall.this, "No Data Availiable");
                    }
                }
                // Dismissed only after the panel has been built, so the spinner covers adapter
                // setup. On error onError dismisses it instead.
                pd.dismiss();
            }
        };

        call.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Tag null means collapsed and 1 means expanded. Adapters are rebuilt from unfinishedData on
     * each expansion, so this must only run once unfinishedData is set.
     */
    private void processUnfinishedBuis() {
        if (binding.rlUnfinished.getTag() == null) {
            binding.llUnfinishedContainer.setVisibility(View.VISIBLE);
            binding.ivExpUnfinish.setImageResource(R.drawable.ic_minimize_24_white);
            binding.rlUnfinished.setTag(1);
            ApptInvoiceAdapter up = new ApptInvoiceAdapter(unfinishedData.getInvoice().getInvoiceData(), 1, this, false);
            binding.rvOpenInvoice.setAdapter(up);

            OpenServiceCallAdapter os = new OpenServiceCallAdapter(unfinishedData.getOpencall().getOpenCallData(), AddServiceCall.this, false);
            binding.rvOpenServiceCall.setAdapter(os);

        } else {
            binding.llUnfinishedContainer.setVisibility(View.GONE);
            binding.ivExpUnfinish.setImageResource(R.drawable.ic_add_24_white);
            binding.rlUnfinished.setTag(null);
        }
    }

    private void expandRecommendation() {
        if (recommendation == null) {
            if (!CustomerPID.isEmpty() && !LocationPID.isEmpty()) {

                fetchCustomerData("recommendations");
            } else {
                ESMUtils.Toaster(this, "Please Select Customer and Location");
            }
        } else {
            processRecommendation();
        }
    }

    /**
     * Uses the same null or 1 tag toggle as the unfinished panel, with black icons to suit its
     * header color.
     */
    private void processRecommendation() {
        if (binding.rlRecommend.getTag() == null) {
            binding.llRecommendContainer.setVisibility(View.VISIBLE);
            binding.ivExpRecommend.setImageResource(R.drawable.ic_minimize_24_black);
            binding.rlRecommend.setTag(1);
            RecommendationsAdapter adapter = new RecommendationsAdapter(recommendation, this, 0);
            binding.rvRecommend.setAdapter(adapter);

        } else {
            binding.llRecommendContainer.setVisibility(View.GONE);
            binding.ivExpRecommend.setImageResource(R.drawable.ic_add_black);
            binding.rlRecommend.setTag(null);
        }
    }

    private void expandHistory() {
        if (history == null) {
            if (!CustomerPID.isEmpty() && !LocationPID.isEmpty()) {

                fetchCustomerData("history");
            } else {
                ESMUtils.Toaster(this, "Please Select Customer and Location");
            }
        } else {
            processHistory();
        }
    }

    /**
     * Builds two lists from the cached history: past calls and completed invoices. The second
     * argument 0 differs from the 1 used for open invoices.
     */
    private void processHistory() {
        if (binding.rlHistory.getTag() == null) {
            binding.llHistoryContainer.setVisibility(View.VISIBLE);
            binding.ivExpHistory.setImageResource(R.drawable.ic_minimize_24_white);
            binding.rlHistory.setTag(1);

            ApptHistoryAdapter his = new ApptHistoryAdapter(history.getPastCallData(), this, 0);
            binding.rvApptHistory.setAdapter(his);

            ApptInvoiceAdapter iv = new ApptInvoiceAdapter(history.getInvoiceData(), 0, this, false);
            binding.rvCompletedInv.setAdapter(iv);
        } else {
            binding.llHistoryContainer.setVisibility(View.GONE);
            binding.ivExpHistory.setImageResource(R.drawable.ic_add_24_white);
            binding.rlHistory.setTag(null);
        }
    }

    /**
     * The picker opens on today's date, not on the date already shown in the field.
     */
    private void showCalender() {
        Calendar calendar = Calendar.getInstance();
        final DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.datePickerStyle, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months are zero-based, so a March pick arrives as 2 and becomes "03"; a day
        // of 7 becomes "07", giving a yyyy-MM-dd 00:00:00 string for InvoiceUtls to reformat.
        ++monthOfYear;
        String date = InvoiceUtls.getFormatedDate(year + "-" + (monthOfYear < 10 ? "0" + monthOfYear : "" + monthOfYear) + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth) + " 00:00:00");

        binding.tvScDate.setText(date);
        Intent data = new Intent();
        data.putExtra("year", year);
        // The month is decremented back to its zero-based value for the result. setResult(100)
        // stands unless a later setResult, such as the back or close handlers, replaces it.
        data.putExtra("month", --monthOfYear);
        data.putExtra("day", dayOfMonth);
        setResult(100, data);
    }

    private void selectLocation() {
        // The customer tag is set only by the CustomerSearch callback, so typed text alone does
        // not allow picking a location.
        if (binding.etCustomer.getTag() == null) {
            Toast.makeText(this, "Please Select Customer", Toast.LENGTH_SHORT).show();
            return;
        }
        new SelectLocationDialog(this, CustomerPID, this, true);
    }

    private void searchCustomer() {
        String custName = binding.etCustomer.getText().toString();
        if (custName.isEmpty()) {
            Toast.makeText(this, "Please Enter Customer Name", Toast.LENGTH_SHORT).show();
            return;
        }
        ESMUtils.hideKeyBoard(this, binding.etCustomer);
        // The dialog reports the chosen customer through simpleCallBack with key "CustomerSearch".
        new SearchCustomerDialog(this, custName, this);
    }

    @Override
    public void simpleCallBack(Integer status, String key, Object object) {
        if (status == 1) {
            if (key.equalsIgnoreCase("CustomerSearch")) {
                CustomerSearchResponse tempObj = ((CustomerSearchResponse) object);
                CustomerPID = "" + tempObj.getID();
                CustomerID = "" + tempObj.getCustomerID();
                binding.etCustomer.setText(tempObj.getCustomerName());
                binding.etCustomer.setTag(tempObj);
                binding.etCustomer.clearFocus();

                // A new customer invalidates the old location, so its IDs and tag are cleared
                // before the location dialog opens by itself, and the cached panels of the
                // previous customer are dropped.
                binding.tvScLocation.setText("");
                LocationID = "";
                LocationPID = "";
                binding.tvScLocation.setTag("");
                binding.tvScLocation.requestFocus();
                new SelectLocationDialog(AddServiceCall.this, CustomerPID, this, false);
                resetCustomerData();
            } else if (key.equalsIgnoreCase("SelectLocation")) {
                JSONObject tempObj = (JSONObject) object;
                try {
                    LocationID = tempObj.getString("LocationID");
                    LocationPID = tempObj.getString("ID");
                    // getInt throws if IsPrimary is missing; the catch then stops here, leaving
                    // the location text, panels and notes unchanged.
                    IsPrimaryLocation = tempObj.getInt("IsPrimary");
                    binding.tvScLocation.setText(tempObj.getString("DisplayName"));
                    binding.tvScLocation.setTag(tempObj);
                    resetCustomerData();
                    // The technician notes are replaced by the location's stored notes, discarding
                    // any text typed earlier.
                    binding.etScNotes.setText(tempObj.getString("ServiceCallTechNotes"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (key.equalsIgnoreCase("OpenSC")) {
                // Copies an open service call into the form. The type, duration, arrival window,
                // status, lead source and description are overwritten in that order, and any
                // failure stops the copying at that step.
                OpenCallData tempObj = (OpenCallData) object;
                try {
                    binding.tvScType.setText(tempObj.getServiceCallType());

                    // This rebuilt type object has no ScheduleStatusID or DiagFeeID, so
                    // processResponse-style fee matching cannot use it; status and lead source are
                    // looked up separately below.
                    JSONObject ob = new JSONObject();
                    ob.put("DisplayName", tempObj.getServiceCallType());
                    ob.put("ID", tempObj.getServiceCallTypeID());
                    ob.put("Duration", tempObj.getDuration());

                    String[] time = tempObj.getDuration().split(":");
                    binding.tvHour.setText(time[0]);
                    binding.tvMinutes.setText(time[1]);

                    binding.tvScType.setTag(ob);

                    binding.tvScArrivalW.setText(tempObj.getArrivalWindow());
                    JSONObject arrObj = new JSONObject();
                    arrObj.put("DisplayName", tempObj.getArrivalWindow());
                    arrObj.put("ID", tempObj.getArrivalWindowID());
                    // ListOrder is fixed at 1 because the open call carries only the window's name
                    // and ID.
                    arrObj.put("ListOrder", 1);
                    binding.tvScArrivalW.setTag(arrObj);

                    JSONObject json = getJsonObject("SCStatus", "ID", "" + tempObj.getCurrentStatusID());
                    binding.tvScStatus.setText(json.getString("DisplayName"));
                    binding.tvScStatus.setTag(json);

                    json = getJsonObject("LeadSource", "ID", tempObj.getLeadSourceID());
                    binding.tvScLeadSc.setText(json.getString("DisplayName"));
                    binding.tvScLeadSc.setTag(json);

                    binding.etScDesc.setText(tempObj.getProblemDescription());

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs in finally, so the success toast appears even when copying stopped part
                    // way.
                    ESMUtils.Toaster(AddServiceCall.this, "Successfully added the call details to the Service Call Info section below.");
                }
            } else if (key.equalsIgnoreCase("OpenInv")) {
                ESMUtils.Toaster(AddServiceCall.this, "Information added to the Technician Notes");
                binding.etScNotes.setText(object.toString());
            } else if (key.equalsIgnoreCase("ScheduleSync")) {
                // Sent by ScheduleSync after a save: shows the server message as a success and
                // closes the screen two seconds later.
                dismissSyncDialog(1, Message);
            } else if (key.equalsIgnoreCase("ViewInvoice")) {
                Bundle b = (Bundle) object;
                openInvoice(b);
            } else if (key.equalsIgnoreCase("invoice")) {
                // "invoice", "diagnostic" and "open_appointment" arrive after a report download.
                // The row-sync dialog is closed, and the same open method runs again, checking for
                // the local copy once more.
                Bundle b = new Bundle();
                b.putString("InvoiceID", object.toString());
                dismissSyncDialog();
                openInvoice(b);
            } else if (key.equalsIgnoreCase("ViewDiagnostics")) {
                Bundle b = (Bundle) object;
                openDiagnostics(b);
            } else if (key.equalsIgnoreCase("diagnostic")) {
                Bundle b = new Bundle();
                b.putString("DiagID", object.toString());
                dismissSyncDialog();
                openDiagnostics(b);
            } else if (key.equalsIgnoreCase("ViewSchedule")) {
                Bundle b = (Bundle) object;
                openSchedule(b);
            } else if (key.equalsIgnoreCase("open_appointment")) {
                Bundle b = new Bundle();
                b.putString("ID", object.toString());
                dismissSyncDialog();
                openSchedule(b);
            }
        }
    }

    /**
     * Opens an invoice locally if both its customer and the invoice exist on the device. Otherwise
     * it starts a download whose completion calls back with key "invoice". With no local customer
     * it only shows a toast.
     */
    private void openInvoice(Bundle b) {
        boolean customerExists = InvoiceUtls.IsCustomerExists(AddServiceCall.this, CustomerID);

        if (customerExists) {
            String ID = b.getString("InvoiceID");
            boolean invoiceExist = InvoiceUtls.IsInvoiceExist(AddServiceCall.this, ID, true);
            if (invoiceExist) {

                Intent intent = new Intent(getApplicationContext(), ViewInvoice.class);
                intent.putExtra("InvoiceID", ID);
                startActivity(intent);
            } else {
                String pID = b.getString("ID");
                String invoiceNo = b.getString("InvoiceNo");

                String msg = "Synchronizing Invoice #" + invoiceNo;
                rowSync(msg);
                JSONArray systemarray = new JSONArray();
                JSONObject lastSync = new JSONObject();
                // The sync bundle sends the location's last sync dates as JSON. If no row matches
                // LocationID, lastSync stays an empty object, and if several match, the last row's
                // values win.
                String queryLastSync = "SELECT SystemLastSyncDate,EquipmentLastSyncDate,SALastSyncDate FROM hvac_customer_location  WHERE LocationID = ?";
                SQLiteDatabase db = Utls.getDbObject(AddServiceCall.this);
                Cursor cursor = db.rawQuery(queryLastSync, new String[]{LocationID});
                while (cursor.moveToNext()) {
                    try {
                        systemarray.put(0, cursor.getString(cursor.getColumnIndex("SystemLastSyncDate")));
                        systemarray.put(1, cursor.getString(cursor.getColumnIndex("EquipmentLastSyncDate")));
                        lastSync.put("invoice", "2012-09-13 00:00:00");
                        lastSync.put("system_equipment", systemarray);
                        lastSync.put("service_agreement", cursor.getString(cursor.getColumnIndex("SALastSyncDate")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                cursor.close();

                // md5 holds the plain JSON text built above; it is passed as LastSyncDate
                // unchanged.
                String md5 = lastSync.toString();


                Bundle bundle = new Bundle();
                bundle.putString("CustomerID", CustomerID);
                bundle.putString("LocationID", LocationID);
                // Integer.valueOf needs numeric PIDs; these are set by the customer and location
                // callbacks before the panels that lead here can open.
                bundle.putInt("CustomerPID", Integer.valueOf(CustomerPID));
                bundle.putInt("LocationPID", Integer.valueOf(LocationPID));
                bundle.putInt("IsPrimary", IsPrimaryLocation);
                bundle.putString("Reporttype", "invoice");
                bundle.putString("ID", pID);
                bundle.putString("ReportId", ID);
                bundle.putString("LastSyncDate", md5);
                new DownloadReportSync(AddServiceCall.this, this).createRetrofitDownloadData(bundle);
            }
        } else {
            Toastyou.showToast(AddServiceCall.this, "Please Download the Customer First");
        }
    }

    /**
     * Follows the same path as openInvoice for diagnostic reports: it views a local copy,
     * downloads the report when none exists, or shows a toast if the customer is not stored
     * locally.
     */
    private void openDiagnostics(Bundle b) {

        boolean customerExists = InvoiceUtls.IsCustomerExists(AddServiceCall.this, CustomerID);

        if (customerExists) {
            String ID = b.getString("DiagID");
            boolean diagnosticExist = InvoiceUtls.IsDiagnosticExist(AddServiceCall.this, ID, true);
            if (diagnosticExist) {

                Intent intent = new Intent(getApplicationContext(), DiagnosticViewNewActivity.class);
                intent.putExtra("ReportID", ID);
                startActivity(intent);
            } else {
                String pID = b.getString("ID");
                String diagnosticRefNo = b.getString("DiagnosticRefNo");

                String msg = "Synchronizing Diagnostic Report #" + diagnosticRefNo;
                rowSync(msg);
                JSONArray systemarray = new JSONArray();
                JSONObject lastSync = new JSONObject();
                // Diagnostics send only system and equipment dates; no service agreement date is
                // read.
                String queryLastSync = "SELECT SystemLastSyncDate,EquipmentLastSyncDate FROM hvac_customer_location  WHERE LocationID = ?";
                SQLiteDatabase db = Utls.getDbObject(AddServiceCall.this);
                Cursor cursor = db.rawQuery(queryLastSync, new String[]{LocationID});
                while (cursor.moveToNext()) {
                    try {
                        systemarray.put(0, cursor.getString(cursor.getColumnIndex("SystemLastSyncDate")));
                        systemarray.put(1, cursor.getString(cursor.getColumnIndex("EquipmentLastSyncDate")));
                        lastSync.put("diagnostic", "2012-09-13 00:00:00");
                        lastSync.put("system_equipment", systemarray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                cursor.close();

                String md5 = lastSync.toString();


                Bundle bundle = new Bundle();
                bundle.putString("CustomerID", CustomerID);
                bundle.putString("LocationID", LocationID);
                bundle.putInt("CustomerPID", Integer.valueOf(CustomerPID));
                bundle.putInt("LocationPID", Integer.valueOf(LocationPID));
                bundle.putInt("IsPrimary", IsPrimaryLocation);
                bundle.putString("Reporttype", "diagnostic");
                bundle.putString("ID", pID);
                bundle.putString("ReportId", ID);
                bundle.putString("LastSyncDate", md5);
                new DownloadReportSync(AddServiceCall.this, this).createRetrofitDownloadData(bundle);
            }
        } else {
            Toastyou.showToast(AddServiceCall.this, "Please Download the Customer First");
        }
    }

    /**
     * Opens a stored appointment in the details screen, or downloads it with an empty
     * LastSyncDate; the download reports back with key "open_appointment".
     */
    private void openSchedule(Bundle b) {
        boolean customerExists = InvoiceUtls.IsCustomerExists(AddServiceCall.this, CustomerID);

        if (customerExists) {
            String ID = b.getString("ID");
            boolean scheduleExist = InvoiceUtls.IsScheduleExist(AddServiceCall.this, ID, true);

            if (scheduleExist) {
                Intent mIntent = new Intent(getApplicationContext(), ScheduleAppointmentDetails.class);
                // ID must be numeric here because the details screen takes an int ScheduleID.
                mIntent.putExtra("ScheduleID", Integer.parseInt(ID));
                mIntent.putExtra("isCompleted", "40");
                startActivity(mIntent);

            } else {

                String serviceCallType = b.getString("ServiceCallType");
                String diagnosticRefNo = b.getString("DiagnosticRefNo");

                String msg = "Synchronizing " + serviceCallType;
                rowSync(msg);
                JSONArray systemarray = new JSONArray();
                JSONObject lastSync = new JSONObject();
                Bundle bundle = new Bundle();
                bundle.putString("CustomerID", CustomerID);
                bundle.putString("LocationID", LocationID);
                bundle.putInt("CustomerPID", Integer.valueOf(CustomerPID));
                bundle.putInt("LocationPID", Integer.valueOf(LocationPID));
                bundle.putInt("IsPrimary", IsPrimaryLocation);
                bundle.putString("Reporttype", "open_appointment");
                bundle.putString("ID", ID);
                bundle.putString("ReportId", ID);
                bundle.putString("LastSyncDate", "");
                new DownloadReportSync(AddServiceCall.this, this).createRetrofitDownloadData(bundle);
            }
        } else {
            Toastyou.showToast(AddServiceCall.this, "Please Download the Customer First");
        }
    }

    /**
     * These fields back the row-sync dialog used by report downloads, including the wake lock that
     * keeps the CPU running while a download is in progress.
     */
    Dialog dialogloader;
    PowerManager pm;
    PowerManager.WakeLock wl;
    TextView dialogHeader;
    private TextView tv_sync_detail;
    TextViewDrawer dialogbtnDone, dialogbtnRetry;

    public void setDialog() {
        // Back is swallowed so the user cannot leave the dialog while a download is running; Done
        // is the only way out.
        dialogloader = new Dialog(this) {
            @Override
            public void onBackPressed() {
                // back press is ignored
            }
        };

        // The dialog is a fixed 650dp wide, wraps its height and dims the screen behind it by 80
        // percent.
        int width = AddServiceCall.this.getResources().getDimensionPixelSize(R.dimen._650dp);
        WindowManager.LayoutParams paramForSet = new WindowManager.LayoutParams();
        paramForSet.copyFrom(dialogloader.getWindow().getAttributes());
        paramForSet.width = width;
        paramForSet.height = WindowManager.LayoutParams.WRAP_CONTENT;
        paramForSet.dimAmount = 0.8f;
        dialogloader.setCanceledOnTouchOutside(false);
        dialogloader.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogloader.setContentView(R.layout.dialog_row_sync);
        dialogloader.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        dialogloader.getWindow().setAttributes(paramForSet);
        dialogloader.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogHeader = dialogloader.findViewById(R.id.dialogHeader);
        tv_sync_detail = dialogloader.findViewById(R.id.tv_sync_detail);
        dialogbtnDone = dialogloader.findViewById(R.id.btnDone);
        dialogbtnRetry = dialogloader.findViewById(R.id.btnRetry);


        // Done releases the wake lock taken by rowSync, in addition to closing the dialog.
        dialogbtnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogloader.dismiss();
                if (wl != null)
                    wl.release();
            }
        });
    }

    /**
     * Resets the dialog to its in-progress state. It shows the dialog only if hidden and takes a
     * partial wake lock with no timeout, which is held until Done or dismissSyncDialog() releases
     * it.
     */
    public void rowSync(String msg) {
        dialogbtnDone.setVisibility(View.INVISIBLE);
        dialogbtnRetry.setVisibility(View.INVISIBLE);
        ((ImageView) dialogloader.findViewById(R.id.sync_success_iv)).setVisibility(View.GONE);
        ((ProgressBar) dialogloader.findViewById(R.id.progressBar2)).setVisibility(View.VISIBLE);
        dialogHeader.setText(msg);

        tv_sync_detail.setText("Synchronizing..");

        if (!dialogloader.isShowing())
            dialogloader.show();
        pm = (PowerManager) getSystemService(POWER_SERVICE);
        // Each call makes a new lock object and stores it in wl, so only the most recent lock is
        // the one released later.
        wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp::MyWakelockTag");
        wl.acquire();
    }

    /**
     * Switches the row-sync dialog to its completed look and closes it after 2000 ms. The wake
     * lock is released at once, not after the delay.
     */
    private void dismissSyncDialog() {

        if (dialogloader != null) {
            ((ProgressBar) dialogloader.findViewById(R.id.progressBar2)).setVisibility(View.GONE);
            ((ImageView) dialogloader.findViewById(R.id.sync_success_iv)).setVisibility(View.VISIBLE);
            ((TextView) dialogloader.findViewById(R.id.tv_sync_detail)).setText("Completed");

            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialogloader != null)
                        dialogloader.dismiss();
                }
            }, 2000);

            if (wl != null)
                wl.release();
        }

    }

    /**
     * Scans the list named by type ("LeadSource", "SCStatus" or "DiagFee") for the first entry
     * whose key value equals value, ignoring case. It returns that list's own object, or a new
     * empty object if nothing matches or the type is unknown.
     */
    private JSONObject getJsonObject(String type, String key, String value) {
        JSONObject json = new JSONObject();
        try {
            if (type.equalsIgnoreCase("LeadSource")) {
                for (JSONObject jsonObject : scLeadSorce) {
                    if (jsonObject.getString(key).equalsIgnoreCase(value)) {
                        json = jsonObject;
                        break;
                    }
                }
            } else if (type.equalsIgnoreCase("SCStatus")) {
                for (JSONObject jsonObject : scStatus) {
                    if (jsonObject.getString(key).equalsIgnoreCase(value)) {
                        json = jsonObject;
                        break;
                    }
                }
            } else if (type.equalsIgnoreCase("DiagFee")) {
                for (JSONObject jsonObject : scDiagFee) {
                    if (jsonObject.getString(key).equalsIgnoreCase(value)) {
                        json = jsonObject;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Called whenever the customer or location changes, because the cached panels belong to the
     * old pair. It nulls all three caches, collapses the panels, restores the plain labels and
     * puts back the active header colors that an empty fetch may have greyed out.
     */
    private void resetCustomerData() {

        unfinishedData = null;
        binding.llUnfinishedContainer.setVisibility(View.GONE);
        binding.ivExpUnfinish.setImageResource(R.drawable.ic_add_24_white);
        binding.tvUnfBuisLbl.setText(this.getResources().getString(R.string.unfinished));
        binding.tvUnfBuisLbl.setTextColor(this.getResources().getColor(R.color.white));
        binding.rlUnfinished.setTag(null);

        recommendation = null;
        binding.llRecommendContainer.setVisibility(View.GONE);
        binding.ivExpRecommend.setImageResource(R.drawable.ic_add_black);
        binding.tvReccomdLbl.setText(this.getResources().getString(R.string.recommendations));
        binding.rlRecommend.setTag(null);

        history = null;
        binding.llHistoryContainer.setVisibility(View.GONE);
        binding.ivExpHistory.setImageResource(R.drawable.ic_add_24_white);
        binding.tvHistoryLbl.setText(this.getResources().getString(R.string.history));
        binding.tvHistoryLbl.setTextColor(this.getResources().getColor(R.color.white));
        binding.rlHistory.setTag(null);

        binding.rlUnfinished.setBackgroundResource(R.color.red);
        binding.rlRecommend.setBackgroundResource(R.color.recommendation);
        binding.rlHistory.setBackgroundResource(R.color.pre_attmt);
    }

    @SuppressLint("CheckResult")
    private void saveAppointment() {
        try {
            // A null or empty ID is normalized to "0" before it is sent.
            scheduleID = scheduleID == null || scheduleID.equals("") ? "0" : scheduleID;

            String scDate = binding.tvScDate.getText().toString();
            CustomerSearchResponse custObj = (CustomerSearchResponse) binding.etCustomer.getTag();
            JSONObject locObj = (JSONObject) binding.tvScLocation.getTag();
            JSONObject serviceObj = (JSONObject) binding.tvScType.getTag();
            String hours = binding.tvHour.getText().toString();
            String minutes = binding.tvMinutes.getText().toString();
            JSONObject awObj = (JSONObject) binding.tvScArrivalW.getTag();
            JSONObject diagFeeObj = (JSONObject) binding.tvScDiagFee.getTag();
            JSONObject statusObj = (JSONObject) binding.tvScStatus.getTag();
            JSONObject leadObj = (JSONObject) binding.tvScLeadSc.getTag();
            String poNum = binding.etScPoNum.getText().toString();
            String poLbl = binding.tvPoLabel.getText().toString();
            String scDesc = binding.etScDesc.getText().toString();
            String notes = binding.etScNotes.getText().toString();

            JSONArray relTagID = new JSONArray();
            // Only tags added on this screen are posted, as a JSON array of tag IDs such as
            // ["4","9"].
            for (TagObject tagObject : newTagRelArray) {
                relTagID.put(tagObject.getTagID());
            }
            String postRelTagID = relTagID.toString();

            if (scDate.isEmpty())
                ESMUtils.Toaster(this, "Please Select Schedule Date");
            else if (custObj == null)
                ESMUtils.Toaster(this, "Please Select Customer");
            else if (locObj == null) {
                ESMUtils.Toaster(this, "Please Select Customer Location");
            } else if (serviceObj == null) {
                ESMUtils.Toaster(this, "Please Select Service Call Type");
            } else if (hours.isEmpty() || minutes.isEmpty()) {
                ESMUtils.Toaster(this, "Please Select Service Call Duration");
            } else if (hours.equalsIgnoreCase("00") && minutes.equalsIgnoreCase("00")) {
                ESMUtils.Toaster(this, "Schedule duration must be greater than zero or Service call type must be selected.");
            } else if (awObj == null) {
                ESMUtils.Toaster(this, "Please Select Arrival Window");
            } else if (diagFeeObj == null) {
                ESMUtils.Toaster(this, "Please Select Diagnostics Fee");
            } else if (statusObj == null) {
                ESMUtils.Toaster(this, "Please Select Status");
            } else if (leadObj == null) {
                ESMUtils.Toaster(this, "Please Select Lead Source");
            } else if (scDesc.isEmpty()) {
                ESMUtils.Toaster(this, "Please Enter Schedule Description");
            } else {
                // The shown date and the caller's timeSelected are joined and parsed with the MMM
                // d, yyyy H:m:s pattern. The result is also handed to handleResponse for the
                // follow-up sync.
                String combinedDate = Utls.formateDateSQL("MMM d, yyyy H:m:s", scDate + " " + timeSelected);
                showDialog();
                String serviceType = serviceObj.getString("ID");
                // Duration is sent as H:M:00, so hours 01 and minutes 30 become "01:30:00".
                String duration = hours + ":" + minutes + ":00";
                String leadSource = leadObj.getString("ID");
                String statusID = statusObj.getString("ID");
                String scheduleStatus = statusObj.getString("ScheduleStatus");
                String scheduleDate = statusObj.getString("ScheduleStatusDate");
                // Both the window's name and its ID are sent.
                String arrivalWindow = awObj.getString("DisplayName");
                String awID = awObj.getString("ID");
                String diagFreeID = diagFeeObj.getString("ID");

                JSONArray presurvey = new JSONArray();
                // Pre-survey answers are posted only when the panel was opened at least once;
                // otherwise the JSON array stays empty and is sent as "[]".
                if (preSurveyAdapter != null) {
                    for (PreSurvey ps : preSurveyAdapter.getData()) {
                        JSONObject sc = new JSONObject();
                        sc.put("PresurveyCategoryID", ps.getPresurveyCategoryID());
                        sc.put("PresurveyCategoryName", ps.getPresurveyCategoryName());
                        JSONArray questions = new JSONArray();
                        for (Question q : ps.getQuestions()) {
                            JSONObject qus = new JSONObject();
                            qus.put("PresurveyQuestionName", q.getPresurveyQuestionName());
                            qus.put("PresurveyQuestionType", q.getPresurveyQuestionType());
                            qus.put("PresurveyQuestionID", q.getPresurveyQuestionID());
                            qus.put("Answer", q.getAnswer());
                            qus.put("AnswerID", q.getAnswerID());
                            questions.put(qus);
                        }
                        sc.put("questions", questions);
                        presurvey.put(sc);
                    }
                }

                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://scheduler.example/app-api/api/v16.1Ph/")
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(Util.getRetroObject())
                        .build();

                RetroAPIService service = retrofit.create(RetroAPIService.class);

                Observable<Response> call = service.createScheduleCalender(
                        Dealer.getInstance(this).getID() + "",
                        Technician.getInstance(this).getID() + "",
                        "android",
                        Util.getTimeZone(),
                        scheduleID,
                        selectedTechnicianID,
                        CustomerPID,
                        CustomerID,
                        LocationPID,
                        LocationID,
                        serviceType,
                        duration,
                        leadSource,
                        combinedDate,
                        poNum,
                        poLbl,
                        scDesc,
                        notes,
                        statusID,
                        scheduleStatus,
                        scheduleDate,
                        arrivalWindow,
                        "",
                        diagFreeID,
                        awID,
                        presurvey.toString(),
                        postRelTagID,
                        new SessionHandler(AddServiceCall.this, "appSettingsPreferences").readString("apiToken"));
                // A transport error shows "Error" with the failure icon. Server-level outcomes are
                // left to handleResponse.
                Subscriber<Response> subscriber = new Subscriber<Response>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        dismissSyncDialog(0, "Error");
                    }

                    @Override
                    public void onNext(Response obj) {
                        handleResponse(obj, combinedDate);
                    }
                };

                call.observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(subscriber);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleResponse(Response obj, String scheduleDateTime) {
        // Status 1 means the server created the appointment. The screen then syncs that day's
        // schedule, and the ScheduleSync callback finishes the activity. Any other status shows
        // the server message and keeps the form open for correction.
        if (obj.getStatus().intValue() == 1) {
            Message = obj.getMessage();

            // The sync needs only the day, so the combined date-time is cut to yyyy-MM-dd.
            String convertedDate = InvoiceUtls.getFormatedDate(scheduleDateTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");

            ScheduleSync scheduleSync = new ScheduleSync(AddServiceCall.this, convertedDate, this);
            scheduleSync.createRetrofitAppoinmentSync(0, obj.getScheduleID());

        } else {
            Message = obj.getMessage();
            dismissSyncDialog(0, Message);
        }
    }

    Dialog dlgLoader;

    /**
     * The save dialog is built on first use and reused. Later calls reset its text and hide Done
     * and Retry before showing it again.
     */
    private void showDialog() {
        if (dlgLoader == null) {
            dlgLoader = new Dialog(this);

            int width = this.getResources().getDimensionPixelSize(R.dimen._650dp);
            WindowManager.LayoutParams paramForSet = new WindowManager.LayoutParams();
            paramForSet.copyFrom(dlgLoader.getWindow().getAttributes());
            paramForSet.width = width;
            paramForSet.height = WindowManager.LayoutParams.WRAP_CONTENT;
            paramForSet.dimAmount = 0.8f;
            dlgLoader.setCanceledOnTouchOutside(false);
            dlgLoader.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dlgLoader.setContentView(R.layout.dialog_row_sync);
            dlgLoader.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
            dlgLoader.getWindow().setAttributes(paramForSet);
            dlgLoader.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


            ((TextView) dlgLoader.findViewById(R.id.dialogHeader)).setText(getResources().getString(R.string.schedule_sync));
            ((TextView) dlgLoader.findViewById(R.id.tv_sync_detail)).setText("Synchronizing...");

            dlgLoader.findViewById(R.id.btnDone).setOnClickListener(v -> dlgLoader.dismiss());
            dlgLoader.findViewById(R.id.btnRetry).setOnClickListener(v -> {

            });
            dlgLoader.show();
        } else {
            ((TextView) dlgLoader.findViewById(R.id.tv_sync_detail)).setText("Synchronizing...");
            dlgLoader.findViewById(R.id.btnDone).setVisibility(View.GONE);
            dlgLoader.findViewById(R.id.btnRetry).setVisibility(View.GONE);
            dlgLoader.show();
        }
    }

    /**
     * Shows the outcome on the save dialog: isSync 0 shows the not-checked icon, 1 the success
     * icon. After 2000 ms the progress state is restored for the next save, the dialog closes, and
     * on success the activity finishes. Nothing happens once the activity is destroyed.
     */
    private void dismissSyncDialog(int isSync, String message) {
        if (dlgLoader != null && !AddServiceCall.this.isDestroyed()) {
            ((ProgressBar) dlgLoader.findViewById(R.id.progressBar2)).setVisibility(View.GONE);
            ((ImageView) dlgLoader.findViewById(R.id.sync_success_iv)).setVisibility(View.VISIBLE);
            if (isSync == 0)
                ((ImageView) dlgLoader.findViewById(R.id.sync_success_iv)).setImageResource(R.drawable.iconappmtnotchecked);
            else
                ((ImageView) dlgLoader.findViewById(R.id.sync_success_iv)).setImageResource(R.drawable.sync_success);

            ((TextView) dlgLoader.findViewById(R.id.tv_sync_detail)).setText(message);

            final Handler handler = new Handler();
            // The Handler is created on the thread running this method, which is the main thread
            // for every caller shown, so the delayed dismiss also runs there.
            handler.postDelayed(() -> {
                if (dlgLoader != null) {
                    ((ImageView) dlgLoader.findViewById(R.id.sync_success_iv)).setVisibility(View.GONE);
                    ((ProgressBar) dlgLoader.findViewById(R.id.progressBar2)).setVisibility(View.VISIBLE);
                    dlgLoader.dismiss();
                    if (isSync == 1)
                        finish();
                }
            }, 2000);
        }
    }
}

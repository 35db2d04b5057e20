/*
 * Provides the screen for creating a service call: it reads the chosen type, duration and date
 * from its arguments, loads dropdown options from the scheduling service, lets the user pick a
 * customer through a search screen and then a location, and sends the finished appointment. Most
 * option lists are held as JSONObject lists with DisplayName and ID keys, and each chosen option
 * is kept as the tag of its TextView, which saveAppointment later reads back. The customer panels
 * for unfinished business, recommendations and history are fetched on first expand and cached
 * until the customer changes. When the screen is opened from the open call list, it adds a time
 * slot row, which is refetched whenever the date or duration changes. After a successful save,
 * ScheduleSync runs and reports back through simpleCallBack, which closes the screen.
 */
package com.britevio.phoneApp.Schedule.Create;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.SessionHandler;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentAddServiceCallBinding;
import com.britevio.p3phoneapp.databinding.PopupLayoutSearchableBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.ServiceCall.ApptCalender;
import com.britevio.ppp.model.ServiceCall.ArrivalWindow;
import com.britevio.ppp.model.ServiceCall.CusArray;
import com.britevio.ppp.model.ServiceCall.DiagnosticFee;
import com.britevio.ppp.model.ServiceCall.History;
import com.britevio.ppp.model.ServiceCall.LeadSource;
import com.britevio.ppp.model.ServiceCall.Location;
import com.britevio.ppp.model.ServiceCall.PreSurvey;
import com.britevio.ppp.model.ServiceCall.Question;
import com.britevio.ppp.model.ServiceCall.Recommendation;
import com.britevio.ppp.model.ServiceCall.Response;
import com.britevio.ppp.model.ServiceCall.ScheduleAdd;
import com.britevio.ppp.model.ServiceCall.ServiceCallArrivalTime;
import com.britevio.ppp.model.ServiceCall.ServiceCallType;
import com.britevio.ppp.model.ServiceCall.Status;
import com.britevio.ppp.model.ServiceCall.UnfinishedBusinuess;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.adapter.CustomDropDownAdapter;
import com.britevio.view.calender.ScheduleSync;
import com.britevio.view.calender.adapter.ApptHistoryAdapter;
import com.britevio.view.calender.adapter.ApptInvoiceAdapter;
import com.britevio.view.calender.adapter.ApptPreSurveyAdapter;
import com.britevio.view.calender.adapter.OpenServiceCallAdapter;
import com.britevio.view.calender.adapter.RecommendationsAdapter;
import com.britevio.view.customviews.tagView.TagObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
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

public class AddServiceCallFragment extends BaseFragment implements View.OnClickListener, SimpleCallback<Integer, String, Object>, DatePickerDialog.OnDateSetListener {

    /**
     * Starts as an empty Bundle and is replaced by the fragment arguments in onCreate. initUI
     * reads the keys scheduleID, selectedTechnicianID, timeSelected, ScType, hours, minutes and
     * dateSelected from it, so a missing argument bundle leaves those fields at their defaults.
     */
    Bundle data = new Bundle();
    FragmentAddServiceCallBinding binding;
    /**
     * onCreate sets this only in the open call list flow, and initUI then overwrites it from data
     * with an empty-string default. saveAppointment sends the value as the technician the call is
     * booked for.
     */
    String selectedTechnicianID;
    /**
     * CustomerID is the customer key checked for emptiness before location lookup and saving. The
     * PID pair holds the row identifiers sent to the location and panel requests. An empty string
     * means no customer or location has been chosen yet.
     */
    String CustomerID = "";
    String LocationID = "";
    /**
     * Kept as a string even though the open call list passes an int. A missing int becomes "0",
     * which onClick and saveAppointment treat the same as no customer.
     */
    String CustomerPID = "";
    String LocationPID = "";
    String CustomerName = "";
    int IsPrimaryLocation = 0;

    /**
     * Options for the type, lead source, status, arrival window and diagnostic fee dropdowns.
     * processResponse fills them from one server response and clears them first, so a second
     * response replaces the entries rather than adding to them.
     */
    ArrayList<JSONObject> scType = new ArrayList<>();
    ArrayList<JSONObject> scLeadSorce = new ArrayList<>();
    ArrayList<JSONObject> scStatus = new ArrayList<>();
    ArrayList<JSONObject> scArrival = new ArrayList<>();
    ArrayList<JSONObject> scDiagFee = new ArrayList<>();
    /**
     * Locations of the current customer, built by convert. An empty list means the locations are
     * not loaded yet, so a tap on the location field fetches them instead of opening the popup.
     */
    ArrayList<JSONObject> cusLoc = new ArrayList<>();
    /**
     * The three cached panel results share one rule: null means not fetched for the current
     * customer. The expand methods test for null to choose between a network fetch and a simple
     * toggle, and resetCustomerData sets all three back to null when a different customer is
     * picked.
     */
    UnfinishedBusinuess unfinishedData = null;
    ArrayList<Recommendation> recommendation = null;
    History history = null;
    /**
     * preSurvey caches the questionnaire after the first fetch. The adapter is created only on the
     * first expand, and saveAppointment reads the answers from it. If the panel was never opened,
     * the adapter stays null and an empty question array is sent.
     */
    ArrayList<PreSurvey> preSurvey = null;
    ApptPreSurveyAdapter preSurveyAdapter = null;
    /**
     * scheduleID comes from the arguments and is sent as the schedule key, with an empty value
     * turned into "0" on save. Message keeps the server reply so that simpleCallBack can show it
     * after the sync finishes.
     */
    String scheduleID = "0", Message = "";
    /**
     * True only when the arguments carry fromOpenCallList. In that case the customer, location and
     * lead source come from the arguments, and the time slot row is shown and required.
     */
    boolean fromOpenCallList = false;
    /**
     * Filled by createRetrofitGetServiceCallArriveTime. Each entry has ID 0, a DisplayName and a
     * StartTime, and the list stays empty until a type, hour, minute or date change triggers a
     * fetch.
     */
    ArrayList<JSONObject> availiableTimeSlotes = new ArrayList<>();
    /**
     * timeSelected is the start time joined to the date on save. It comes from the arguments, or
     * from the StartTime of a picked slot plus ":00". LeadSourceID drives the default lead source
     * and is updated when a lead source is picked.
     */
    String timeSelected, LeadSourceID = "";

    /**
     * Dealer setting read in initUI. 0 preselects no lead source, 1 preselects the entry that
     * matches LeadSourceID, and any other value preselects the entry whose ID equals that number.
     */
    int NewSerCallDefLeadSourID = 0;
    /**
     * Active, non-deleted tags of the schedule module, loaded from the local database on a
     * background thread. Each entry has the keys ID, DisplayName, Module and Color.
     */
    ArrayList<JSONObject> tagMasterList = new ArrayList<>();
    /**
     * tagRelArray holds every chip currently shown. newTagRelArray holds only the tags added on
     * this screen, and it alone is sent on save. deleteTagRelArray collects the chips that were
     * removed.
     */
    ArrayList<TagObject> tagRelArray = new ArrayList<>();
    ArrayList<TagObject> newTagRelArray = new ArrayList<>();
    ArrayList<TagObject> deleteTagRelArray = new ArrayList<>();
    /**
     * Four-character flag string from the technician settings, read in initUI. Index 1 equal to
     * '1' shows each chip's close button. Indexes 2 and 3 must both be '1' for the tag section and
     * its add button to appear.
     */
    String tagPermission = "0000";
    /**
     * Both parameters are ignored. The fragment gets an empty argument bundle, so onCreate sets
     * data to it and leaves fromOpenCallList false.
     */
    public static AddServiceCallFragment newInstance(String param1, String param2) {
        AddServiceCallFragment fragment = new AddServiceCallFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, data stays the empty Bundle created at declaration, and every later
        // read falls back to its default.
        if (getArguments() != null) {
            data = getArguments();
            fromOpenCallList = getArguments().getBoolean("fromOpenCallList",false);
            if(fromOpenCallList){
                CustomerID = getArguments().getString("CustomerID","");
                LocationID = getArguments().getString("LocationID","");
                // The PIDs arrive as ints and are turned into strings by concatenation. For
                // example, a missing CustomerPID becomes "0", which later blocks the location
                // popup and the save with "Please Select Customer".
                CustomerPID = "" + getArguments().getInt("CustomerPID",0);
                LocationPID = "" + getArguments().getInt("LocationPID",0);
                CustomerName = getArguments().getString("CustomerName","");
                // Read without a default here, but initUI replaces it straight away from the same
                // bundle with an empty-string default.
                selectedTechnicianID = getArguments().getString("selectedTechnicianID");
                LeadSourceID = getArguments().getString("LeadSourceID","");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_add_service_call, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    private void initUI() {
        setTitle("Add Service Call Details");
        initBackButton();

        // Everything in this block depends on arguments. If ScType is not parsable JSON, the
        // constructor throws and the type, hour, minute and date fields below it stay blank. The
        // catch only logs this, and the rest of initUI still runs.
        try{

            // An empty default is allowed because saveAppointment rewrites an empty or null
            // scheduleID to "0" before sending.
            scheduleID = data.getString("scheduleID","");
            selectedTechnicianID = data.getString("selectedTechnicianID","");
            timeSelected = data.getString("timeSelected","");
            // Read here, before getServiceCallData starts, because processResponse uses it to
            // preselect a lead source when the options arrive.
            NewSerCallDefLeadSourID = Dealer.getInstance(requireContext()).getNewSerCallDefLeadSourID();

            // The open call list already supplies the customer, so the name is shown and its
            // locations are fetched. convert then selects the location whose LocationID was passed
            // in.
            if(fromOpenCallList){
                binding.etCustomer.setText(CustomerName);
                getCustomerLocations(CustomerPID);
            }

            // The service call type arrives as a JSON string. It is stored as the tag of tvScType,
            // where processResponse reads DiagFeeID to preselect a fee and saveAppointment reads
            // ID as the type sent to the server.
            JSONObject tag =  new JSONObject(data.getString("ScType"));
            binding.tvScType.setText(tag.getString("DisplayName"));
            binding.tvHour.setText(data.getString("hours"));
            binding.tvMinutes.setText(data.getString("minutes"));
            // Turns the argument date from year-month-day form into the short month-name form
            // shown in the field. saveAppointment later parses it back with the "MMM d, yyyy"
            // pattern.
            binding.tvScDate.setText(InvoiceUtls.getFormatedDate(data.getString("dateSelected"),"yyyy-MM-dd", "MMM d, yyyy"));
            binding.tvScType.setTag(tag);
        }
        catch (Exception e){
            e.printStackTrace();
        }


        binding.rlPreQuest.setOnClickListener(this);
        binding.rlUnfinished.setOnClickListener(this);
        binding.rlRecommend.setOnClickListener(this);
        binding.rlHistory.setOnClickListener(this);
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

        // The slot row exists only in the open call list flow. Its asterisk matches
        // saveAppointment, which demands a slot only when fromOpenCallList is true.
        if(fromOpenCallList){
            binding.tvTSLbl.setVisibility(View.VISIBLE);
            binding.tvScTimeSlot.setVisibility(View.VISIBLE);
            binding.tvTSLbl.setOnClickListener(this);
            binding.tvScTimeSlot.setOnClickListener(this);
            InvoiceUtls.setAsterisk(binding.tvTSLbl);
        }

        // The keyboard search action runs the same search as btnSearch. Returning true consumes
        // only that action, and every other action returns false.
        binding.etCustomer.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                searchCustomer();
                return true;
            }
            return false;
        });

        // Fallback when the block above left the date empty, for example when dateSelected was
        // missing or the ScType parse threw first.
        if (binding.tvScDate.getText().toString().isEmpty()) {
            binding.tvScDate.setText(InvoiceUtls.getFormatedDate(InvoiceUtls.getCurrentDateTime()));
        }
        InvoiceUtls.setAsterisk(binding.tvSctLbl, binding.tvAwLbl, binding.tvDfLbl, binding.tvLsLbl, binding.tvStLbl, binding.tvDescLbl);

        // The options request runs asynchronously. The back stack observer is registered right
        // away so that a customer chosen on the search screen is received when this screen comes
        // back.
        getServiceCallData();
        observeBackStackData();

        // The permission must be read before addTags, since addTags checks index 1 for each chip.
        // At this point tagRelArray is empty, so the call only clears glTags.
        tagPermission = InvoiceUtls.getTechTagPermission(requireContext());
        loadTagData();
        addTags(true, tagRelArray);

        // Adding tags needs both flags 2 and 3. Otherwise the label, the chip container and the
        // add button are all hidden, so no chip can be added on this screen.
        if(tagPermission.charAt(2) == '1' && tagPermission.charAt(3) == '1') {
            binding.ivAddTag.setOnClickListener(v -> {
                showTagsPopup(binding.glTags);
            });
        }else{
            binding.tvTagLbl.setVisibility(View.GONE);
            binding.llTags.setVisibility(View.GONE);
            binding.ivAddTag.setVisibility(View.GONE);
        }

    }


    /**
     * Runs getTagMasterData on the IO scheduler and observes on the main thread. The returned
     * value is not used: the result lives in the tagMasterList field, and showTagsPopup reads that
     * field when the add button is tapped.
     */
    private void loadTagData() {
        Observable.create(subscriber -> {
            try {
                subscriber.onNext(getTagMasterData());
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {

                });
    }

    /**
     * Copies each matching row into a JSONObject whose keys are the column names of the query, so
     * the DisplayName alias becomes the key the dropdown adapter displays. Null columns are stored
     * as "" so that later getString calls find a value. Always returns 1.
     */
    private int getTagMasterData() {

        // A new list is assigned rather than the old one being cleared, so a reader holding the
        // previous list is not changed while rows load.
        tagMasterList = new ArrayList<>();

        String query = "SELECT ID ,TagName as DisplayName,Module ,Color FROM hvac_tags WHERE IsActive = 1 AND IsDeleted = 0 AND Module = 'schedule' ORDER BY TagName COLLATE NOCASE" ;
        Cursor cursorTag = getDataBase().rawQuery(query, null);
        // The column count is read once, since every row of this query has the same four columns.
        int totalColumn2 = cursorTag.getColumnCount();
        while (cursorTag.moveToNext()) {
            JSONObject jsonObject = new JSONObject();
            try {
                for (int i = 0; i < totalColumn2; i++) {
                    String strColumn = cursorTag.getString(i);
                    if (strColumn == null) {
                        strColumn = "";
                    }
                    jsonObject.put(cursorTag.getColumnName(i), strColumn);
                }
                tagMasterList.add(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursorTag.close();
        return 1;
    }

    /**
     * Removes the first entry whose ID equals TagID and returns the same list object, so the
     * caller's list is changed in place. When nothing matches, the list comes back unchanged. A
     * JSONException ends the search early and returns the list as it is.
     */
    private ArrayList<JSONObject> contains(ArrayList<JSONObject> tagList, String TagID) {

        try {
            for (int i = 0; i < tagList.size(); i++) {
                if (tagList.get(i).getString("ID").equals(TagID)) {
                    tagList.remove(i);
                    return tagList;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tagList;
    }

    /**
     * Offers only the master tags not already attached. For example, with master tags A, B and C
     * and chip B shown, contains removes B and the popup lists A and C. When every tag is
     * attached, the toast appears instead of an empty popup.
     */
    private void showTagsPopup(View v) {

        if (tagMasterList.size() > 0) {
            // A new list is filled so that contains removes entries from the copy and
            // tagMasterList keeps every tag for later popups.
            ArrayList<JSONObject> dataList = new ArrayList<>();
            if (tagRelArray.size() > 0) {
                dataList.addAll(tagMasterList);
                for (TagObject tagObject : tagRelArray) {
                    dataList = contains(dataList, tagObject.getTagID());
                }
            } else {
                dataList.addAll(tagMasterList);
            }

            if(dataList.size() == 0) {
                Toast.makeText(requireContext(), "No Tags Available", Toast.LENGTH_SHORT).show();
                return;
            }

            v.setFocusable(true);
            // The popup takes the width of the anchor, here the tag grid, and its height wraps the
            // list.
            final int width = v.getWidth();
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            final PopupWindow dropdown = new PopupWindow(requireContext());

            LinearLayout viewGroup = requireActivity().findViewById(R.id.popup);
            LayoutInflater layoutInflater = (LayoutInflater) requireContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View layout = layoutInflater.inflate(R.layout.popup_layout_esm, viewGroup);
            layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            ListView list = layout.findViewById(R.id.list);
            DropDownAdapter adapter = new DropDownAdapter(requireContext(), dataList);
            list.setAdapter(adapter);

            // A picked tag becomes a TagObject with a fresh random UUID as its relation id. It
            // goes into tagRelArray, so the next popup excludes it; addTags with false appends its
            // chip without clearing the others; and newTagRelArray gets it so that the save sends
            // its ID.
            list.setOnItemClickListener((adapterView, view, i, l) -> {
                JSONObject tag = adapter.getItem(i);
                try {

                    ArrayList<TagObject> tempTags = new ArrayList<>();
                    tempTags.add(new TagObject(tag.getString("DisplayName"), tag.getString("Color"), tag.getString("ID"), UUID.randomUUID().toString()));
                    tagRelArray.addAll(tempTags);
                    addTags(false, tempTags);
                    newTagRelArray.addAll(tempTags);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                dropdown.dismiss();
            });

            dropdown.setContentView(layout);
            dropdown.setWidth(width);
            dropdown.setHeight(height);
            dropdown.setFocusable(true);
            dropdown.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dropdown.showAsDropDown(v);

        } else {
            Toast.makeText(requireContext(), "No Tags Available", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * isInitialLoad clears the grid first, so a full list can be redrawn. Otherwise the given tags
     * are appended after the existing chips. The parameter shadows the field of the same name, so
     * the close handler uses this.tagRelArray to reach the field.
     */
    private void addTags(boolean isInitialLoad, ArrayList<TagObject> tagRelArray) {
        if (isInitialLoad) {
            binding.glTags.removeAllViews();
        }
        LayoutInflater inflater = (LayoutInflater) requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (TagObject tagObject : tagRelArray) {
            tagObject.getTagRelUUID();
            View tagLayout = inflater.inflate(R.layout.item_chip, null);
            TextView tvName = tagLayout.findViewById(R.id.tvName);
            // Color.parseColor throws IllegalArgumentException for a string it cannot read, and
            // nothing here catches it, so the Color value from the database must be in a form such
            // as "#RRGGBB".
            int color = Color.parseColor(tagObject.getTagColor());
            // mutate gives this chip its own drawable state, so tinting it does not recolor other
            // chips that share the same background resource.
            GradientDrawable gradientDrawable = (GradientDrawable) tagLayout.getBackground().mutate();
            gradientDrawable.setColor(color);
            int backgroundColor = tagLayout.getSolidColor();
            // Weighted brightness on a 0 to 1 scale. For example, white (255, 255, 255) gives 1.0
            // and black text, while pure blue gives 0.114 and white text. The check on the tag's
            // color string further down then sets the text color again, and that later value is
            // the one that stays.
            double brightness = (0.299 * Color.red(backgroundColor)
                    + 0.587 * Color.green(backgroundColor)
                    + 0.114 * Color.blue(backgroundColor)) / 255;
            if (brightness > 0.5) {
                tvName.setTextColor(Color.BLACK);
            } else {
                tvName.setTextColor(Color.WHITE);
            }
            tagLayout.setTag(tagObject.getTagName());
            tvName.setText(tagObject.getTagName());
            // Only an exact "#FFFFFF" color, compared without regard to case, gets the dark text.
            // Every other tag color gets white text.
            if(tagObject.getTagColor().equalsIgnoreCase("#FFFFFF")){
                ((TextView) tagLayout.findViewById(R.id.tvName)).setTextColor(Color.parseColor("#1F1F1F"));
            }else{
                ((TextView) tagLayout.findViewById(R.id.tvName)).setTextColor(Color.parseColor("#FFFFFF"));
            }

            // With remove permission, a tap on the close icon drops the chip from the grid, from
            // tagRelArray and from newTagRelArray, and records it in deleteTagRelArray. Removing
            // it from tagRelArray makes the tag show up again in the add popup.
            if(String.valueOf(tagPermission.charAt(1)).equals("1")) {
                tagLayout.findViewById(R.id.ivClose).setOnClickListener(v -> {
                    deleteTagRelArray.add(tagObject);
                    binding.glTags.removeView(tagLayout);
                    this.tagRelArray.remove(tagObject);
                    newTagRelArray.remove(tagObject);
                });
            }else{
                tagLayout.findViewById(R.id.ivClose).setVisibility(View.GONE);
            }

            binding.glTags.addView(tagLayout);
        }
    }

    /**
     * Watches the "data" entry of this destination's SavedStateHandle, tied to the view lifecycle,
     * so it only fires while the view exists. Only bundles flagged FromSelectCustomer are handled.
     * The customer fields are replaced and the locations are fetched again. Any failure, such as
     * no nav controller being found, is logged and the screen works without this observer.
     */
    private void observeBackStackData() {
        try {
            Objects.requireNonNull(Navigation.findNavController(requireView()).getCurrentBackStackEntry())
                    .getSavedStateHandle()
                    .<Bundle>getLiveData("data")
                    .observe(getViewLifecycleOwner(), bundle -> {
                        if (bundle.getBoolean("FromSelectCustomer", false)) {
                            // The comparison runs before CustomerID is overwritten. Picking the
                            // same customer again keeps the loaded panels and location, while a
                            // different customer clears them through resetCustomerData.
                            if (!CustomerID.equals(bundle.getString("CustomerID",""))) {
                                resetCustomerData();
                            }
                            CustomerID = bundle.getString("CustomerID","");
                            // Here CustomerPID comes as a string, while onCreate reads it as an
                            // int. A bundle without it sets null, and the later isEmpty and
                            // equalsIgnoreCase checks need it non-null.
                            CustomerPID = bundle.getString("CustomerPID");
                            CustomerName = bundle.getString("CustomerName");
                            LeadSourceID = bundle.getString("LeadSourceID","");
                            binding.etCustomer.setText(CustomerName);
                            getCustomerLocations(CustomerPID);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Brings the panels and the location back to the state of a screen with no customer. The regex
     * strips a trailing count that fetchCustomerData appended, for example "History (3)" becomes
     * "History". Clearing the tags makes the next tap on a panel open it freshly.
     */
    private void resetCustomerData() {
        unfinishedData = null;
        recommendation = null;
        history = null;
        LocationID = "";
        LocationPID = "";
        binding.tvScLocation.setText("");
        binding.tvScLocation.setTag(null);
        binding.rlUnfinished.setTag(null);
        binding.llUnfinishedContainer.setVisibility(View.GONE);
        binding.ivExpUnfinish.setImageResource(R.drawable.ic_add_24_white);
        binding.tvUnfBuisLbl.setText(binding.tvUnfBuisLbl.getText().toString().replaceAll(" \\(\\d+\\)$", ""));
        binding.rlRecommend.setTag(null);
        binding.llRecommendContainer.setVisibility(View.GONE);
        binding.ivExpRecommend.setImageResource(R.drawable.ic_add_24_white);
        binding.tvReccomdLbl.setText(binding.tvReccomdLbl.getText().toString().replaceAll(" \\(\\d+\\)$", ""));
        binding.rlHistory.setTag(null);
        binding.llHistoryContainer.setVisibility(View.GONE);
        binding.ivExpHistory.setImageResource(R.drawable.ic_add_24_white);
        binding.tvHistoryLbl.setText(binding.tvHistoryLbl.getText().toString().replaceAll(" \\(\\d+\\)$", ""));
    }

    /**
     * Despite its name, the parameter receives CustomerPID from every caller shown. cusLoc is
     * emptied before the request, so a location tap during loading or after a failure starts
     * another fetch instead of showing stale locations.
     */
    public void getCustomerLocations(String CustomerID) {

        ProgressDialog progDLG = new ProgressDialog(getActivity());
        progDLG.setCancelable(true);
        progDLG.setMessage(Html.fromHtml("Fetching Customer Locations. Please wait..."));
        progDLG.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDLG.setProgress(0);
        progDLG.setCanceledOnTouchOutside(false);
        progDLG.show();

        cusLoc = new ArrayList<>();

        // A Retrofit client is built for each call. Work runs on the IO scheduler and results are
        // delivered on the main thread, so onNext can touch the views directly.
        new Retrofit.Builder().baseUrl("https://customers.example/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build()
                .create(RetroAPIService.class)
                .getCustomerLocData(Dealer.getInstance(getActivity()).getID(), "" + Technician.getInstance(getActivity()).getID(), CustomerID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CusArray>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the dialog closes and cusLoc stays empty, so the next
                        // location tap retries the request.
                        e.printStackTrace();
                        progDLG.dismiss();
                    }

                    @Override
                    public void onNext(CusArray response) {
                        progDLG.dismiss();
                        // convert both builds the option list and selects the default location as
                        // a side effect.
                        ArrayList<Location> temp = response.getLocation();
                        cusLoc = convert(temp);
                    }
                });

    }

    /**
     * Maps each Location to a JSON option: ID holds the row id that becomes LocationPID, and
     * LocationID holds the location key. An exception partway through stops the loop, and the
     * entries built so far are returned.
     */
    private ArrayList<JSONObject> convert(ArrayList<Location> temp) {

        ArrayList<JSONObject> list = new ArrayList<>();
        try{
            for (Location item : temp) {
                JSONObject json = new JSONObject();
                json.put("ID", item.getId());
                json.put("DisplayName", item.getLocationDetails());
                json.put("Description", item.getDescription());
                json.put("LocationID", item.getLocationID());
                json.put("IsPrimary", item.getIsPrimary());

                // In the normal flow the primary location is selected, or the only one when just
                // one exists. For example, with two locations where the second is primary, the
                // second is chosen. If several are primary, the last one wins, since the loop
                // keeps going after a match.
                if(!fromOpenCallList){
                    if (item.getIsPrimary() == 1 || temp.size() == 1) {
                        binding.tvScLocation.setText(item.getLocationDetails());
                        binding.tvScLocation.setTag(json);
                        LocationID = item.getLocationID();
                        LocationPID = item.getId();
                    }
                }else {
                    // In the open call list flow, only the location whose key matches the
                    // LocationID passed in is selected. With an empty LocationID nothing is
                    // preselected and the user must pick one.
                    if (!LocationID.isEmpty() && LocationID.equalsIgnoreCase(item.getLocationID())) {
                        binding.tvScLocation.setText(item.getLocationDetails());
                        binding.tvScLocation.setTag(json);
                        LocationID = item.getLocationID();
                        LocationPID = item.getId();
                    }
                }
                list.add(json);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Location picker with a search box. list is a copy that the filter rewrites, so
     * conditionList, which is cusLoc, keeps every location. Inside this method, binding is the
     * popup's own binding and shadows the fragment binding field.
     */
    private void showLocationPopup(TextView tv, ArrayList<JSONObject> conditionList) {

        if (conditionList.size() > 0) {
            ArrayList<JSONObject> list = new ArrayList<>(conditionList);

            tv.setFocusable(true);
            final int width = tv.getWidth();
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            final PopupWindow dropdown = new PopupWindow(requireActivity());
            // The arrow points up while the popup is open. The dismiss listener below sets it back
            // to down however the popup closes.
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);

            PopupLayoutSearchableBinding binding = DataBindingUtil.inflate(LayoutInflater.from(requireActivity()), R.layout.popup_layout_searchable, null, false);

            binding.getRoot().setBackgroundResource(R.drawable.popup_bg);
            CustomDropDownAdapter adapter = new CustomDropDownAdapter(requireActivity(),  list);
            binding.list.setAdapter(adapter);

            binding.etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The filter always starts again from the full conditionList. For example,
                    // typing "main" keeps every location whose DisplayName contains "main" in any
                    // case, and deleting all the text brings back the full list.
                    list.clear();
                    if (editable.length() > 0) {
                        list.addAll(search(conditionList, editable.toString()));
                    } else {
                        list.addAll(conditionList);
                    }

                    if (list.size() == 0) {
                        binding.tvNoResults.setVisibility(View.VISIBLE);
                    } else {
                        binding.tvNoResults.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                }
            });

            // A pick updates the field, its tag and both location keys together, so the save and
            // the panel requests use the same location.
            binding.list.setOnItemClickListener((adapterView, view, i, l) -> {
                JSONObject tag = adapter.getItem(i);

                try {
                    tv.setText(tag.get("DisplayName").toString());
                    tv.setTag(tag);
                    LocationID = tag.getString("LocationID");
                    LocationPID = tag.getString("ID");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                dropdown.dismiss();
            });

            dropdown.setContentView(binding.getRoot());
            dropdown.setWidth(width);
            dropdown.setHeight(height);
            dropdown.setFocusable(true);
            dropdown.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dropdown.showAsDropDown(tv);

            dropdown.setOnDismissListener(() -> tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0));

        }


    }

    /**
     * Matches by substring on lowercased DisplayName and pattern, keeping the original order. An
     * entry without DisplayName throws, and the matches found before it are returned.
     */
    private ArrayList<JSONObject> search(ArrayList<JSONObject> locations, String pattern) {
        ArrayList<JSONObject> searchedArraylist = new ArrayList<>();
        pattern = pattern.toLowerCase();

        try {
            for (JSONObject word : locations) {
                if (word.getString("DisplayName").toLowerCase().contains(pattern)) {
                    searchedArraylist.add(word);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return searchedArraylist;
    }

    /**
     * A dealer-specific PO label replaces the default label only when it is non-empty.
     * saveAppointment sends the shown label as POLbl.
     */
    private void getServiceCallData() {

        String PONumber = Dealer.getInstance(getActivity()).getPONumberLabel();
        if(!PONumber.isEmpty()){
            binding.tvPoLabel.setText(PONumber);
        }

        ProgressDialog progDLG = new ProgressDialog(getActivity());
        progDLG.setCancelable(true);
        progDLG.setMessage(Html.fromHtml("Downloading data. Please wait..."));
        progDLG.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDLG.setProgress(0);
        progDLG.setCanceledOnTouchOutside(false);
        progDLG.show();

        // One request returns the types, lead sources, statuses, arrival windows and diagnostic
        // fees. On failure the lists stay empty, and showPopup then opens nothing for those
        // fields.
        new Retrofit.Builder().baseUrl("https://api.scheduling.example/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build()
                .create(RetroAPIService.class)
                .getApptData(Dealer.getInstance(getActivity()).getID(), Technician.getInstance(getActivity()).getID(), "android", Util.getTimeZone(),"")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ScheduleAdd>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        progDLG.dismiss();
                    }

                    @Override
                    public void onNext(ScheduleAdd obj) {
                        // The options are processed before the dialog is dismissed, so the
                        // preselected values are already on screen when the spinner goes away.
                        processResponse(obj);
                        progDLG.dismiss();
                    }
                });
    }

    /**
     * Rebuilds every option list from the response and preselects the lead source, the status and
     * the diagnostic fee. All sections share one try, so an exception in one section skips the
     * sections after it. The work order number has its own try and is still requested.
     */
    private void processResponse(ScheduleAdd obj) {
        boolean isDefLeadSourSelected = false;
        scType.clear(); scLeadSorce.clear(); scStatus.clear(); scArrival.clear(); scDiagFee.clear();
        try{

            List<ServiceCallType> serType = obj.getServiceCallType();
            for (ServiceCallType type : serType) {
                JSONObject json = new JSONObject();
                json.put("DisplayName", type.getServiceCallType());
                json.put("ID", type.getId());
                json.put("Duration", type.getDuration());
                json.put("ScheduleStatusID", type.getScheduleStatusID());
                json.put("DiagFeeID", type.getDiagnosticFeeID());
                scType.add(json);
            }

            List<LeadSource> leadSource = obj.getLeadSource();
            for (LeadSource source : leadSource) {
                JSONObject json = new JSONObject();
                json.put("DisplayName", source.getLeadSourceName());
                json.put("ID", source.getLeadSourceID());

                // Runs only until the first match and only when a default is configured. With
                // setting 1, the entry whose ID equals LeadSourceID is chosen. Any other setting,
                // for example 7, chooses the entry whose ID is "7". LeadSourceID set later by a
                // customer search does not run this again.
                if(!isDefLeadSourSelected && NewSerCallDefLeadSourID != 0) {

                    if(NewSerCallDefLeadSourID == 1){
                        if(!LeadSourceID.isEmpty() &&
                                source.getLeadSourceID().equalsIgnoreCase(LeadSourceID)){
                            isDefLeadSourSelected = true;
                            binding.tvScLeadSc.setText(source.getLeadSourceName());
                            binding.tvScLeadSc.setTag(json);
                        }
                    }else{
                        if(source.getLeadSourceID().equalsIgnoreCase(""+NewSerCallDefLeadSourID)){
                            isDefLeadSourSelected = true;
                            binding.tvScLeadSc.setText(source.getLeadSourceName());
                            binding.tvScLeadSc.setTag(json);
                        }
                    }
                }

                scLeadSorce.add(json);
            }

            List<Status> status = obj.getStatus();
            for (Status statu : status) {
                JSONObject json = new JSONObject();
                json.put("DisplayName", statu.getCustomStatusName());
                json.put("ID", statu.getStatusID());
                json.put("ScheduleStatus", statu.getScheduleStatus());
                json.put("ScheduleStatusDate", statu.getScheduleStatusDate());

                // The status whose ScheduleStatus is "IsSheduled" is preselected. If several
                // entries match, the last one in the response stays selected.
                if(statu.getScheduleStatus().equalsIgnoreCase("IsSheduled")){
                    binding.tvScStatus.setText(statu.getCustomStatusName());
                    binding.tvScStatus.setTag(json);
                }

                scStatus.add(json);
            }

            List<ArrivalWindow> arrival = obj.getArrivalWindow();
            for (ArrivalWindow arr : arrival) {
                JSONObject json = new JSONObject();
                json.put("DisplayName", arr.getWindowName());
                json.put("ID", arr.getID());
                json.put("ListOrder", arr.getListOrder());
                scArrival.add(json);
            }

            // Holds the type parsed in initUI, or null if that parse failed. Each fee is tested
            // first against the type's DiagFeeID and then for IsDefault "1". Because the loop does
            // not stop, the last fee that passes either test is the one left on screen.
            JSONObject selectedScTypeTag = (JSONObject) binding.tvScType.getTag();
            List<DiagnosticFee> diagnostic = obj.getDiagnosticFee();
            for (DiagnosticFee fee : diagnostic) {
                JSONObject json = new JSONObject();
                // The label joins the description and the amount, so "Standard" with fee "89"
                // shows as "Standard - $89".
                json.put("DisplayName", fee.getDescription() + " - $" + fee.getDiagnosticFee());
                json.put("ID", fee.getDiagnosticFeeID());
                json.put("PrefDiagFee", fee.getPrefDiagFee());
                json.put("IsDefault", fee.getIsDefault());
                json.put("DiagnosticFee", fee.getDiagnosticFee());
                json.put("Description", fee.getDescription());


                if(selectedScTypeTag != null && selectedScTypeTag.has("DiagFeeID") && selectedScTypeTag.getString("DiagFeeID").equals(fee.getDiagnosticFeeID())) {
                    binding.tvScDiagFee.setText(json.getString("DisplayName"));
                    binding.tvScDiagFee.setTag(json);
                }
                else if (fee.getIsDefault().equalsIgnoreCase("1")) {
                    binding.tvScDiagFee.setText(json.getString("DisplayName"));
                    binding.tvScDiagFee.setTag(json);
                }

                scDiagFee.add(json);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        // Kept in its own try so that an exception while reading the options still lets the work
        // order number be fetched when the dealer has auto numbering on.
        try{
            int isAutoGenerateWONumber = Dealer.getInstance(getActivity()).getIsAutoGenerateWONumber();
            if (isAutoGenerateWONumber == 1) {
                getWorkOrderNumber();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * On success, the returned number is written into the PO number field, which saveAppointment
     * sends as PONumber. A failure is only logged and leaves the field as it was.
     */
    private void getWorkOrderNumber() {

        new Retrofit.Builder().baseUrl("https://api.scheduling.example/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build()
                .create(RetroAPIService.class)
                .getWorkOrderNumber(Dealer.getInstance(getActivity()).getID(), Technician.getInstance(getActivity()).getID(), "android", Util.getTimeZone())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(String response) {
                        binding.etScPoNum.setText(response);
                    }
                });
    }

    /**
     * Minutes are offered only in quarter hours. Together with getHours, these build the "HH:MM"
     * duration that the time slot request and the save use.
     */
    private ArrayList<JSONObject> getMinutes() {

        ArrayList<JSONObject> list = new ArrayList<>();
        try {

            JSONObject json00 = new JSONObject();
            json00.put("DisplayName", "00");
            list.add(json00);

            JSONObject json15 = new JSONObject();
            json15.put("DisplayName", "15");
            list.add(json15);

            JSONObject json30 = new JSONObject();
            json30.put("DisplayName", "30");
            list.add(json30);

            JSONObject json45 = new JSONObject();
            json45.put("DisplayName", "45");
            list.add(json45);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Builds 25 entries, "00" through "24". String.format with %02d pads single digits, so 5
     * becomes "05" and matches the two-digit form that the "00" and "00" check in saveAppointment
     * compares against.
     */
    private ArrayList<JSONObject> getHours() {

        ArrayList<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            try {
                JSONObject json = new JSONObject();
                json.put("DisplayName", String.format("%02d", i));
                list.add(json);
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }
        return list;
    }

    /**
     * The key strings given to showPopup decide what happens after a pick: SCT also fills the
     * duration, status and fee, SLOT sets timeSelected, SCLC sets LeadSourceID, and in the open
     * call list flow SCT, HR and MIN trigger a slot refetch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSearch:
                searchCustomer();
                break;

            case R.id.rlPreQuest:
                expandPreSurvey();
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

            case R.id.tvScType:
                showPopup("SCT", binding.tvScType, scType);
                break;

            case R.id.tvScLeadSc:
                showPopup("SCLC", binding.tvScLeadSc, scLeadSorce);
                break;

            case R.id.tvHour:
                showPopup("HR", binding.tvHour, getHours());
                break;

            case R.id.tvMinutes:
                showPopup("MIN", binding.tvMinutes, getMinutes());
                break;

            case R.id.tvScDate:
                showCalender();
                break;

            case R.id.tvScArrivalW:
                showPopup("SCAW", binding.tvScArrivalW, scArrival);
                break;

            case R.id.tvScDiagFee:
                showPopup("SCDF", binding.tvScDiagFee, scDiagFee);
                break;

            case R.id.tvScStatus:
                showPopup("SCST", binding.tvScStatus, scStatus);
                break;

            case R.id.btnSave:
                // The save is sent only while the device reports connectivity. Otherwise a toast
                // appears and nothing is validated.
                if(Util.checkInternetConnectivity(requireActivity())){
                    saveAppointment();
                }
                else{
                    showToast("Please Connect to Internet!");
                }
                break;

            case R.id.tvScTimeSlot:
                // Slots are loaded only after a type, hour, minute or date change in this flow, so
                // an empty list is answered with the same message as a missing type.
                if(binding.tvScType.getTag() == null || availiableTimeSlotes.isEmpty()){
                    showToast("Please Select Service Call Type");
                }else {
                    showPopup("SLOT", binding.tvScTimeSlot, availiableTimeSlotes);
                }
                break;

            case R.id.tvScLocation:
                // "0" is the value onCreate stores when the open call list passed no CustomerPID,
                // so it counts as no customer.
                if(CustomerID.isEmpty() || CustomerPID.equalsIgnoreCase("0")){
                    showToast("Please Select Customer");
                    return;
                }
                // When the locations are not loaded yet, this tap only starts the fetch. The popup
                // does not open on its own afterwards, so the user taps again once the data has
                // arrived.
                if(cusLoc.size() == 0){
                    getCustomerLocations(CustomerPID);
                }else {
                    showLocationPopup(binding.tvScLocation, cusLoc);
                }
                break;
        }
    }

    /**
     * The trimmed text is passed as searchText to the search screen. The chosen customer comes
     * back through the SavedStateHandle that observeBackStackData watches.
     */
    private void searchCustomer() {
        String searchStr = binding.etCustomer.getText().toString().trim();
        if (searchStr.isEmpty()) {
            showToast("Please Enter Customer Name");
        } else {
            ESMUtils.hideKeyBoard(getActivity(), binding.etCustomer);
            Bundle bundle = new Bundle();
            bundle.putString("searchText", searchStr);
            Navigation.findNavController(requireView()).navigate(R.id.action_addServiceCallFragment_to_searchCustomerFragment, bundle);
        }
    }

    /**
     * The questionnaire does not depend on the customer, so it is fetched once and kept. A failed
     * fetch leaves preSurvey null, and the next tap tries again.
     */
    private void expandPreSurvey() {
        if (preSurvey == null) {
            ProgressDialog progDLG = new ProgressDialog(getActivity());
            progDLG.setCancelable(true);
            progDLG.setMessage(Html.fromHtml("Downloading data. Please wait..."));
            progDLG.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDLG.setProgress(0);
            progDLG.setCanceledOnTouchOutside(false);
            progDLG.show();

            new Retrofit.Builder().baseUrl("https://api.scheduling.example/api/v16.1Ph/")
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(Util.getRetroObject())
                    .build()
                    .create(RetroAPIService.class)
                    .getPreSurveyData(Dealer.getInstance(getActivity()).getID(), Technician.getInstance(getActivity()).getID(), "android", Util.getTimeZone())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<ArrayList<PreSurvey>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            progDLG.dismiss();
                        }

                        @Override
                        public void onNext(ArrayList<PreSurvey> obj) {
                            preSurvey = obj;
                            processPreSurvey();
                            progDLG.dismiss();
                        }
                    });

        } else {
            processPreSurvey();
        }
    }

    /**
     * The tag has three states: null for never opened, 1 for open, and 2 for closed after being
     * opened. For example, the first tap builds the adapter and shows it, the second hides it, and
     * the third shows it again with the same adapter, so the answers typed so far are kept for the
     * save.
     */
    private void processPreSurvey() {
        if (binding.rlPreQuest.getTag() != null && (int) binding.rlPreQuest.getTag() != 2) {
            binding.llPreQuestContainer.setVisibility(View.GONE);
            binding.ivExpPreQuest.setImageResource(R.drawable.ic_add_24_white);
            binding.rlPreQuest.setTag(2);
        } else {
            if (binding.rlPreQuest.getTag() == null) {
                preSurveyAdapter = new ApptPreSurveyAdapter(getActivity(), preSurvey, false,false);
                binding.rvPreSurvey.setAdapter(preSurveyAdapter);
            }
            binding.llPreQuestContainer.setVisibility(View.VISIBLE);
            binding.rlPreQuest.setTag(1);
            binding.ivExpPreQuest.setImageResource(R.drawable.ic_minimize_24_white);
        }
    }

    /**
     * Both PIDs are needed because the panel request is keyed by customer and location. Once data
     * is cached, later taps only toggle the panel.
     */
    private void expandUnfinishedBusns() {
        if (unfinishedData == null) {
            if(CustomerPID.isEmpty() || LocationPID.isEmpty()){
                showToast("Please Select Customer and Location");
                return;
            }
            fetchCustomerData("unfinishedBusinuess");
        } else {
            processUnfinishedBuis();
        }
    }

    /**
     * One endpoint serves all three panels, and endParam selects the section:
     * "unfinishedBusinuess", "recommendations", or anything else for history. A non-zero count is
     * appended to the label and the data is cached and shown. A zero count greys the panel, leaves
     * the cache null, and shows a toast.
     */
    private void fetchCustomerData(String endParam) {
        ProgressDialog progDLG = new ProgressDialog(getActivity());
        progDLG.setCancelable(true);
        progDLG.setMessage(Html.fromHtml("Downloading data. Please wait..."));
        progDLG.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDLG.setProgress(0);
        progDLG.setCanceledOnTouchOutside(false);
        progDLG.show();

        new Retrofit.Builder().baseUrl("https://api.scheduling.example/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build()
                .create(RetroAPIService.class)
                .getUnfinishedData(Dealer.getInstance(getActivity()).getID(), Technician.getInstance(getActivity()).getID(), "android", Util.getTimeZone(),
                        CustomerPID, LocationPID, endParam)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ApptCalender>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        progDLG.dismiss();
                    }

                    @Override
                    public void onNext(ApptCalender obj) {

                        if(endParam.equalsIgnoreCase("unfinishedBusinuess")){
                            // Unfinished business counts open invoices plus open calls. For
                            // example, 2 invoices and 1 open call append " (3)" to the label.
                            int invCount = obj.getUnfinishedBusinuess().getInvoice().getInvoiceData().size() + obj.getUnfinishedBusinuess().getOpencall().getOpenCallData().size();
                            if(invCount != 0) {
                                binding.tvUnfBuisLbl.append(" (" + invCount + ")");
                                binding.rlUnfinished.setBackgroundResource(R.color.red);
                                unfinishedData = obj.getUnfinishedBusinuess();
                                processUnfinishedBuis();
                            } else{
                                binding.rlUnfinished.setBackgroundResource(R.color.disabled);
                                binding.tvUnfBuisLbl.setTextColor(getResources().getColor(R.color.black));
                                binding.ivExpUnfinish.setImageResource(R.drawable.ic_add_black);
                                showToast("No Data Availiable");
                            }
                        }else if(endParam.equalsIgnoreCase("recommendations")){
                            int recomCount = obj.getRecommendations().size();
                            if(recomCount != 0) {
                                // The count is appended each time data arrives. resetCustomerData
                                // strips only one trailing count, which covers a single fetch per
                                // customer.
                                binding.tvReccomdLbl.append(" (" + recomCount + ")");
                                binding.rlRecommend.setBackgroundResource(R.color.recommendation);
                                recommendation = obj.getRecommendations();
                                processRecommendation();
                            } else{
                                binding.rlRecommend.setBackgroundResource(R.color.disabled);
                                showToast("No Data Availiable");
                            }
                        }else{
                            // History counts past calls plus completed invoices. As with the other
                            // panels, zero keeps history null, so the next tap fetches again.
                            int histCount = obj.getHistory().getPastCallData().size() + obj.getHistory().getInvoiceData().size();
                            if(histCount != 0) {
                                binding.tvHistoryLbl.append(" (" + histCount + ")");
                                binding.rlHistory.setBackgroundResource(R.color.pre_attmt);
                                history = obj.getHistory();
                                processHistory();
                            } else{
                                binding.rlHistory.setBackgroundResource(R.color.disabled);
                                binding.tvHistoryLbl.setTextColor(getResources().getColor(R.color.black));
                                binding.ivExpHistory.setImageResource(R.drawable.ic_add_black);
                                showToast("No Data Availiable");
                            }
                        }
                        progDLG.dismiss();
                    }
                });

    }

    /**
     * Two-state toggle: a null tag opens the panel and tag 1 closes it again, back to null. The
     * adapters are created each time it opens, and they receive this fragment as their callback.
     */
    private void processUnfinishedBuis() {
        if (binding.rlUnfinished.getTag() == null) {
            binding.llUnfinishedContainer.setVisibility(View.VISIBLE);
            binding.ivExpUnfinish.setImageResource(R.drawable.ic_minimize_24_white);
            binding.rlUnfinished.setTag(1);

            // The second argument, 1, is what this adapter gets for open invoices; processHistory
            // passes 0 for completed ones.
            ApptInvoiceAdapter invAdapter = new ApptInvoiceAdapter(unfinishedData.getInvoice().getInvoiceData(), 1, this,false);
            binding.rvOpenInvoice.setAdapter(invAdapter);
            OpenServiceCallAdapter openSerAdapter = new OpenServiceCallAdapter(unfinishedData.getOpencall().getOpenCallData(), this,false);
            binding.rvOpenServiceCall.setAdapter(openSerAdapter);

        } else {
            binding.llUnfinishedContainer.setVisibility(View.GONE);
            binding.ivExpUnfinish.setImageResource(R.drawable.ic_add_24_white);
            binding.rlUnfinished.setTag(null);
        }
    }

    /**
     * Same guard and cache rule as expandUnfinishedBusns, applied to recommendations.
     */
    private void expandRecommendation() {
        if (recommendation == null ) {
            if(CustomerPID.isEmpty() || LocationPID.isEmpty()){
                showToast("Please Select Customer and Location");
                return;
            }
            fetchCustomerData("recommendations");
        } else {
            processRecommendation();
        }
    }

    /**
     * Same null and 1 toggle as processUnfinishedBuis, except that this panel uses the black icon
     * variants.
     */
    private void processRecommendation() {
        if (binding.rlRecommend.getTag() == null) {
            binding.llRecommendContainer.setVisibility(View.VISIBLE);

            binding.ivExpRecommend.setImageResource(R.drawable.ic_minimize_24_black);
            binding.rlRecommend.setTag(1);

            RecommendationsAdapter recommendAdapter = new RecommendationsAdapter(recommendation, this,0);
            binding.rvRecommend.setAdapter(recommendAdapter);
        } else {
            binding.llRecommendContainer.setVisibility(View.GONE);
            binding.ivExpRecommend.setImageResource(R.drawable.ic_add_black);
            binding.rlRecommend.setTag(null);
        }
    }

    /**
     * Same guard and cache rule as the other customer panels, applied to history.
     */
    private void expandHistory() {
        if (history == null ) {
            if(CustomerPID.isEmpty() || LocationPID.isEmpty()){
                showToast("Please Select Customer and Location");
                return;
            }
            fetchCustomerData("history");
        } else {
            processHistory();
        }
    }

    /**
     * Same toggle as the other panels. Past calls and completed invoices get separate adapters,
     * both built each time the panel opens.
     */
    private void processHistory() {
        if (binding.rlHistory.getTag() == null) {
            binding.llHistoryContainer.setVisibility(View.VISIBLE);
            binding.ivExpHistory.setImageResource(R.drawable.ic_minimize_24_white);
            binding.rlHistory.setTag(1);

            ApptHistoryAdapter histAdapter = new ApptHistoryAdapter(history.getPastCallData(), this,0);
            binding.rvApptHistory.setAdapter(histAdapter);
            ApptInvoiceAdapter invAdapter = new ApptInvoiceAdapter(history.getInvoiceData(), 0, this,false);
            binding.rvCompletedInv.setAdapter(invAdapter);
        } else {
            binding.llHistoryContainer.setVisibility(View.GONE);
            binding.ivExpHistory.setImageResource(R.drawable.ic_add_24_white);
            binding.rlHistory.setTag(null);
        }
    }

    /**
     * Generic dropdown used by every option field. A null or empty list opens nothing, which is
     * how options that failed to load show up. key selects the extra side effects run after a
     * pick.
     */
    private void showPopup(String key, TextView tv, ArrayList<JSONObject> conditionList) {

        if (conditionList != null && conditionList.size() > 0) {
            tv.setFocusable(true);
            final int width = tv.getWidth();
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            final PopupWindow dropdown = new PopupWindow(getActivity());
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);

            LinearLayout viewGroup = (LinearLayout) getActivity().findViewById(R.id.popup);
            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // popup_layout_esm provides the ListView, and DropDownAdapter displays each entry's
            // DisplayName.
            View layout = layoutInflater.inflate(R.layout.popup_layout_esm, viewGroup);

            ListView list = layout.findViewById(R.id.list);
            DropDownAdapter adapter = new DropDownAdapter(getActivity(), conditionList);
            list.setAdapter(adapter);

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View item, int itemIndex, long id) {
                    JSONObject tag = adapter.getItem(itemIndex);
                    try {
                        if(key.equalsIgnoreCase("SCT")) {
                            // Duration is read as "HH:MM", so it is split on ':' to fill the hour
                            // and minute fields. For example, "01:30" gives hour 01 and minute 30.
                            // A value without a colon throws on duratn[1], the catch below takes
                            // it, and the text and tag are then not updated.
                            String[] duratn = tag.getString("Duration").split(":");
                            binding.tvHour.setText(duratn[0]);
                            binding.tvMinutes.setText(duratn[1]);

                            // A type's ScheduleStatusID of "0" means no linked status. Otherwise
                            // the status is looked up in scStatus. If it is not found,
                            // getJsonObject returns an empty object, getString throws, and the
                            // catch skips the rest, so the type field text and tag stay unchanged
                            // even though the hour and minute were already set.
                            if(!tag.getString("ScheduleStatusID").equalsIgnoreCase("0")){
                                JSONObject statusObj = getJsonObject("SCStatus", "ID", tag.getString("ScheduleStatusID"));
                                binding.tvScStatus.setText(statusObj.getString("DisplayName"));
                                binding.tvScStatus.setTag(statusObj);
                            }

                            // The fee lookup works like the status lookup above, so a DiagFeeID
                            // missing from scDiagFee also skips the remaining steps of this pick.
                            if(!tag.getString("DiagFeeID").equalsIgnoreCase("0")){
                                JSONObject statusObj = getJsonObject("DiagFee", "ID", tag.getString("DiagFeeID"));
                                binding.tvScDiagFee.setText(statusObj.getString("DisplayName"));
                                binding.tvScDiagFee.setTag(statusObj);
                            }
                        }

                        // Every popup stores the whole chosen JSONObject as the field's tag.
                        // saveAppointment checks these tags for null to decide whether a field was
                        // filled in.
                        tv.setText(tag.get("DisplayName").toString());
                        tv.setTag(tag);

                        // A slot's StartTime gets seconds appended. For example, "09:30" becomes
                        // "09:30:00", which saveAppointment joins to the date.
                        if(key.equalsIgnoreCase("SLOT")) {
                            AddServiceCallFragment.this.timeSelected = tag.getString("StartTime") + ":00";
                        }

                        // Slots depend on the date and the duration, so in the open call list flow
                        // any change to these clears the chosen slot and loads new ones.
                        if(fromOpenCallList && (key.equalsIgnoreCase("SCT") || key.equalsIgnoreCase("HR") || key.equalsIgnoreCase("MIN"))){
                            binding.tvScTimeSlot.setText("");
                            binding.tvScTimeSlot.setTag(null);
                            createRetrofitGetServiceCallArriveTime();
                        }

                        if(key.equalsIgnoreCase("SCLC")) {
                            AddServiceCallFragment.this.LeadSourceID = tag.getString("ID");
                        }

                    } catch (JSONException | ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                    dropdown.dismiss();
                }
            });

            dropdown.setContentView(layout);
            dropdown.setWidth(width);
            dropdown.setHeight(height);
            dropdown.setFocusable(true);
            dropdown.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dropdown.showAsDropDown(tv);
            dropdown.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0);
                }
            });
        }
    }

    /**
     * The date field is turned into the SQL form, and hour and minute are joined as the duration.
     * For example, "01" and "30" give "01:30". The variable named selectedScType holds that
     * duration, not a type. The dialog closes on both completion and error.
     */
    private void createRetrofitGetServiceCallArriveTime() {

        String scDate = Utls.formateDateSQL("MMM d, yyyy", binding.tvScDate.getText().toString());
        String selectedScType = binding.tvHour.getText().toString() +":"+ binding.tvMinutes.getText().toString();
        ProgressDialog progDLG = new ProgressDialog(requireContext());
        progDLG.setCancelable(true);
        progDLG.setMessage(Html.fromHtml("Downloading Data.\nPlease wait..."));
        progDLG.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDLG.setProgress(0);

        progDLG.setCanceledOnTouchOutside(false);
        progDLG.show();

        new Retrofit.Builder().baseUrl("https://api.scheduling.example/api/v16.1Ph/")
                .client(Util.getRetroObject())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RetroAPIService.class)
                .sendServiceCallType(Dealer.getInstance(requireContext()).getID(), Technician.getInstance(requireContext()).getID(), "android", Util.getTimeZone(), scDate, selectedScType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<ServiceCallArrivalTime>>() {
                    @Override
                    public void onCompleted() {
                        progDLG.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        progDLG.dismiss();
                    }

                    @Override
                    public void onNext(List<ServiceCallArrivalTime> response) {
                        // A new list replaces the previous slots, so slots from an earlier date or
                        // duration cannot be picked after new ones arrive.
                        availiableTimeSlotes = new ArrayList<>();
                        for (int i = 0; i < response.size(); i++) {
                            try {
                                JSONObject json = new JSONObject();
                                // Slots have no server ID. The pick is identified by DisplayName
                                // and StartTime, and the save only checks that a slot tag exists.
                                json.put("ID", 0);
                                json.put("DisplayName", response.get(i).getOption());
                                json.put("StartTime", response.get(i).getStartTime());
                                availiableTimeSlotes.add(json);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Linear search of one option list, returning the first entry whose key matches the value
     * regardless of case. When nothing matches, or objectType is not one of the three names, it
     * returns a new empty JSONObject rather than null, so callers fail on their next getString
     * instead of on a null check.
     */
    private JSONObject getJsonObject(String objectType, String key, String value) {
        JSONObject json = new JSONObject();

        try{

            if(objectType.equalsIgnoreCase("LeadSource")){
                for (JSONObject item : scLeadSorce){
                    if(item.getString(key).equalsIgnoreCase(value)){
                        json = item;
                        break;
                    }
                }
            }else if(objectType.equalsIgnoreCase("SCStatus")){
                for (JSONObject item : scStatus){
                    if(item.getString(key).equalsIgnoreCase(value)){
                        json = item;
                        break;
                    }
                }
            }else if(objectType.equalsIgnoreCase("DiagFee")){
                for (JSONObject item : scDiagFee){
                    if(item.getString(key).equalsIgnoreCase(value)){
                        json = item;
                        break;
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return json;
    }

    /**
     * The picker always opens on today's date, not on the date already shown in the field.
     */
    private void showCalender() {
        Calendar c = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener listener = this;
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.datePickerStyle, listener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

        // DatePicker months start at 0, so 1 is added. Day and month are zero-padded, so month
        // index 2 and day 5 become "-03-05", followed by " 00:00:00".
        month = month + 1;
        String date = year + "-" + ((month < 10) ? "0" + month : month + "") + "-" + ((dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth + "") + " 00:00:00";
        date = InvoiceUtls.getFormatedDate(date);
        binding.tvScDate.setText(date);

        // A new date changes which slots are free, so the chosen slot is cleared and the list is
        // loaded again.
        if(fromOpenCallList){
            binding.tvScTimeSlot.setText("");
            binding.tvScTimeSlot.setTag(null);
            createRetrofitGetServiceCallArriveTime();
        }
    }

    /**
     * Checks the form in a fixed order and shows the toast for the first missing item only. When
     * all checks pass, it builds the request from the field tags and sends it. The whole body
     * shares one try, so a tag without an expected key, such as ScheduleStatus, ends the method
     * with only a log entry.
     */
    private void saveAppointment() {

        try {
            scheduleID = scheduleID == null || scheduleID.equals("") ? "0" : scheduleID;
            String scDate = binding.tvScDate.getText().toString(),
                    scType = null,
                    hour = binding.tvHour.getText().toString(),
                    minute = binding.tvMinutes.getText().toString(),
                    arrWindow = null,
                    scDuration = null,
                    scDesc = binding.etScDesc.getText().toString(),
                    scNotes = binding.etScNotes.getText().toString(),
                    scID = null,
                    customerID = null,
                    customerPID = null,
                    locationID = null,
                    locationPID = null,
                    leadSourceID = null,
                    statusID = null,
                    arrWindowID = null,
                    diagFeeID = null,
                    savedScStatus = null,
                    savedScStatusDate = null,
                    PONumber,
                    POLbl;

            JSONObject tagLocation = (JSONObject) binding.tvScLocation.getTag();
            JSONObject tagType = (JSONObject) binding.tvScType.getTag();
            JSONObject tagArrival = (JSONObject) binding.tvScArrivalW.getTag();
            JSONObject tagDiagFee = (JSONObject) binding.tvScDiagFee.getTag();
            JSONObject tagStatus = (JSONObject) binding.tvScStatus.getTag();
            JSONObject tagLeadSrc = (JSONObject) binding.tvScLeadSc.getTag();
            JSONObject tagSlotTimes = (JSONObject) binding.tvScTimeSlot.getTag();
            PONumber = binding.etScPoNum.getText().toString();
            POLbl = binding.tvPoLabel.getText().toString();

            // Only the tags added on this screen are sent, as a JSON array of IDs such as
            // ["4","9"]. Chips removed again before saving were already taken out of
            // newTagRelArray.
            JSONArray tagIDs = new JSONArray();
            for (TagObject tagObj : newTagRelArray) {
                tagIDs.put(tagObj.getTagID());
            }
            String strTagIDs = tagIDs.toString();

            if (scDate.isEmpty()) {
                showToast("Please Select Schedule Date");
            } else if (CustomerID.isEmpty() || CustomerPID.equalsIgnoreCase("0")) {
                showToast("Please Select Customer");
            } else if (tagLocation == null) {
                showToast("Please Select Customer Location");
            } else if (tagType == null) {
                showToast("Please Select Service Call Type");
            } else if (hour.isEmpty() || minute.isEmpty()) {
                showToast("Please Select Service Call Duration");
            } else if (hour.equalsIgnoreCase("00") && minute.equalsIgnoreCase("00")) {
                showToast("Schedule duration must be greater than zero or Service call type must be selected.");
            } else if (tagArrival == null) {
                showToast("Please Select Arrival Window");
            } else if (tagDiagFee == null) {
                showToast("Please Select Diagnostics Fee");
            }else if (tagStatus == null) {
                showToast("Please Select Status");
            }else if (tagLeadSrc == null) {
                showToast("Please Select Lead Source");
            } else if (scDesc.isEmpty()) {
                showToast("Please Enter Schedule Description");
            } else if (fromOpenCallList && tagSlotTimes == null) {
                showToast("Please Select Time Slot");
            } else {

                // Joins the shown date with timeSelected and parses the result with hour, minute
                // and second fields. An empty timeSelected, which happens when neither the
                // arguments nor a slot supplied one, leaves a string that does not match this
                // pattern.
                String date = Utls.formateDateSQL("MMM d, yyyy H:m:s", scDate + " " + timeSelected);

                scID  = scheduleID;
                scType = tagType.getString("ID");

                leadSourceID = tagLeadSrc.getString("ID");
                customerID = CustomerID;
                customerPID = CustomerPID;
                locationID = LocationID;
                locationPID = LocationPID;
                // The server duration adds seconds to the chosen fields. For example, "01" and
                // "30" become "01:30:00".
                scDuration = hour + ":" + minute + ":00";

                statusID = tagStatus.getString("ID");
                savedScStatus = tagStatus.getString("ScheduleStatus");
                savedScStatusDate = tagStatus.getString("ScheduleStatusDate");
                arrWindow = tagArrival.getString("DisplayName");
                arrWindowID = tagArrival.getString("ID");
                diagFeeID = tagDiagFee.getString("ID");

                // Answers are gathered only when the pre-survey panel was opened at least once.
                // Each category becomes an object with its ID, name and a questions array holding
                // each question's name, type, ID, answer and answer ID. Otherwise "[]" is sent.
                JSONArray tagMil = new JSONArray();
                if (preSurveyAdapter != null) {
                    for (PreSurvey data : preSurveyAdapter.getData()) {
                        JSONArray ques = new JSONArray();

                        for (Question mil : data.getQuestions()) {

                            JSONObject group = new JSONObject();
                            group.put("PresurveyQuestionName", mil.getPresurveyQuestionName());
                            group.put("PresurveyQuestionType", mil.getPresurveyQuestionType());
                            group.put("PresurveyQuestionID", mil.getPresurveyQuestionID());
                            group.put("Answer", mil.getAnswer());
                            group.put("AnswerID", mil.getAnswerID());

                            ques.put(group);
                        }

                        JSONObject group = new JSONObject();
                        group.put("PresurveyCategoryID", data.getPresurveyCategoryID());
                        group.put("PresurveyCategoryName", data.getPresurveyCategoryName());
                        group.put("questions", ques);

                        tagMil.put(group);
                    }
                }

                // Runs after all request values are read, so a missing field is caught before
                // the sync indicator is shown.
                rowSync(this.getResources().getString(R.string.schedule_sync));
                // The one field sent as a literal empty string sits between the arrival window
                // name and the fee ID. The last argument is the API token stored in the
                // "appSettingsPreferences" session store.
                new Retrofit.Builder().baseUrl("https://api.scheduling.example/api/v16.1Ph/")
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(Util.getRetroObject())
                        .build()
                        .create(RetroAPIService.class)
                        .createScheduleCalender("" + Dealer.getInstance(getActivity()).getID(),
                                "" + Technician.getInstance(getActivity()).getID(),
                                "android",
                                Util.getTimeZone(),
                                scID,
                                selectedTechnicianID,
                                customerPID,
                                customerID,
                                locationPID,
                                locationID,
                                scType,
                                scDuration,
                                leadSourceID,
                                date,
                                PONumber,
                                POLbl,
                                scDesc,
                                scNotes,
                                statusID,
                                savedScStatus,
                                savedScStatusDate,
                                arrWindow,
                                "",
                                diagFeeID,
                                arrWindowID,
                                tagMil.toString(), strTagIDs,
                                new SessionHandler(requireContext(), "appSettingsPreferences").readString("apiToken")
                        )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<Response>() {
                            @Override
                            public void onCompleted() {

                            }

                            // A transport failure closes the sync indicator with the text "Error".
                            // The fragment stays open, so the user can try again.
                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                dismissDialog(0, "Error");
                            }

                            @Override
                            public void onNext(Response obj) {
                                handleResponse(obj, date);

                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 1 means the server accepted the schedule. The message is kept, the saved date is cut
     * to its day part, and ScheduleSync runs for the returned schedule ID with this fragment as
     * callback. Any other status shows the server message and keeps the screen open.
     */
    private void handleResponse(Response obj, String date) {
        if (obj.getStatus() == 1) {
            Message = obj.getMessage();
            // Reverses the SQL form built in saveAppointment and keeps only year, month and day,
            // the day ScheduleSync refreshes.
            String appDate = InvoiceUtls.getFormatedDate(date, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
            new ScheduleSync(getActivity(), appDate, this).createRetrofitAppoinmentSync(0, obj.getScheduleID());
        } else {
            Message = obj.getMessage();
            dismissDialog(0, Message);
        }
    }

    /**
     * Acts only on the "ScheduleSync" request code that ScheduleSync reports with. It shows the
     * message kept in handleResponse and closes the screen, and callbacks from the panel adapters
     * with other codes are ignored here.
     */
    @Override
    public void simpleCallBack(Integer status, String requestCode, Object obj) {
        if (requestCode.equalsIgnoreCase("ScheduleSync")) {
            dismissDialog(1, Message);
            dismiss();
        }
    }
}

/*
 * Collects a subject, description, duration and phase code for a new service call at a date, time
 * and technician received as arguments. It then either submits the call or hands the values on to
 * a recurring-call screen. On view creation it reads the arguments, builds the scheduled timestamp
 * and downloads the phase codes. Tapping the hour, minute or phase-code field opens a dropdown,
 * and the chosen JSON entry becomes that field's text and tag. Save validates the inputs and calls
 * the create endpoint; on a status of 1 it starts a schedule sync and keeps the progress dialog
 * open until the sync reports back through simpleCallBack, which closes the screen.
 */
package com.britevio.phoneApp.Schedule.Create;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentGenericCallBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.ServiceCall.Phasecode;
import com.britevio.ppp.model.ServiceCall.Response;
import com.britevio.ppp.model.ServiceCall.ScheduleAdd;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.calender.ScheduleSync;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements SimpleCallback so that ScheduleSync can report back to this fragment once the new
 * appointment has been synced.
 */
public class GenericCallFragment extends BaseFragment implements View.OnClickListener, SimpleCallback<Integer,String,Object> {

    FragmentGenericCallBinding binding;
    /**
     * Holds the fragment arguments. The recurring path writes extra keys into this same Bundle and
     * passes it on as the next destination's arguments.
     */
    Bundle data;
    /**
     * Phase-code dropdown entries. The list is empty until the download returns, and showPopup
     * ignores an empty list.
     */
    ArrayList<JSONObject> phaseCode;
    /**
     * scheduleID and selectedTechnicianID start at "0", but initUI overwrites them with whatever
     * the arguments hold, including null for a missing key.
     */
    String scheduledDateTime, timeSelected, scheduleID ="0", selectedTechnicianID ="0", scheduleDate;
    /**
     * Shared between createGenericCall and the callbacks so that it can be dismissed on error, on
     * a failed status, or after the sync completes.
     */
    ProgressDialog progressDialog;
    /**
     * Server message kept by handleResponse so that simpleCallBack can show it after the sync
     * finishes.
     */
    String Message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null) {
            data=getArguments();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_generic_call,container,false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    private void initUI() {
        setTitle("Create Service Call");
        initBackButton();

        binding.btnSave.setOnClickListener(this);
        binding.tvMinutes.setOnClickListener(this);
        binding.tvHour.setOnClickListener(this);
        binding.tvPhaseCode.setOnClickListener(this);
        binding.btnRecurring.setOnClickListener(this);

        InvoiceUtls.setAsterisk(binding.tvSubLbl, binding.tvDescLbl, binding.tvDrtLbl, binding.tvPhaseLbl);

        // Expects the Bundle stored in onCreate to carry these keys.
        scheduleID=data.getString("scheduleID");
        selectedTechnicianID =data.getString("selectedTechnicianID");
        timeSelected=data.getString("timeSelected");
        scheduleDate=data.getString("dateSelected");
        // Joins the date and time strings with a space and passes them to Utls.formateDateSQL with
        // this pattern. The result is sent to the create endpoint and is later used to derive the
        // sync date.
        scheduledDateTime = Utls.formateDateSQL("yyyy-MM-dd HH:mm", scheduleDate + " " + timeSelected);

        getPhaseCodes();
    }

    private void getPhaseCodes() {
        // Fetches the phase-code list using the "phase_code" request type. The dialog is dismissed
        // on success or error, and onCompleted does nothing.
        ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(true);
        pDialog.setMessage(Html.fromHtml("Downloading data. Please wait..."));
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setProgress(0);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

        // Reset before the request so that a repeated load does not keep earlier entries.
        phaseCode = new ArrayList<>();

        RetroAPIService apiService = new Retrofit.Builder().baseUrl("https://service.example/app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build().create(RetroAPIService.class);


        // subscribeOn runs the request on the IO scheduler and observeOn delivers results on the
        // main thread, so processResponse can update the binding directly.
        apiService.getApptData(Dealer.getInstance(getActivity()).getID(),
                Technician.getInstance(getActivity()).getID(), "android", Util.getTimeZone(), "phase_code")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ScheduleAdd>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                    }

                    @Override
                    public void onNext(ScheduleAdd obj) {
                        processResponse(obj);
                        pDialog.dismiss();
                    }
                });
    }

    /**
     * Builds the phase-code dropdown entries as JSON with a "DisplayName" of "code - name". If an
     * entry's ID matches the server default, it is preselected by setting it as the view's tag.
     * Any failure stops the loop, and only the entries built so far are
     * kept.
     */
    private void processResponse(ScheduleAdd obj) {
        try {
            String defPCode=obj.getPhaseCode().getDefaultPhaseCode();
            for (Phasecode p:obj.getPhaseCode().getPhasecodes()) {
                JSONObject pc=new JSONObject();
                pc.put("DisplayName",p.getPhaseCode()+" - "+p.getPhaseName());
                pc.put("ID",p.getId());
                pc.put("PhaseCode",p.getPhaseCode());
                pc.put("QBClass",p.getQBClass());

                if (defPCode != null && defPCode.equalsIgnoreCase(p.getId())) {
                    binding.tvPhaseCode.setText(pc.getString("DisplayName"));
                    binding.tvPhaseCode.setTag(pc);
                }
                phaseCode.add(pc);
            }
        } catch (Exception e) {e.printStackTrace();}
    }


    @Override
    public void onClick(View v) {
        // Save and Recurring share one validation routine. The hour and minute lists are rebuilt
        // on every tap, while the phase-code list is the downloaded one.
        switch (v.getId()) {
            case R.id.btnRecurring:
                createGenericAppointment(true);
                break;
            case R.id.btnSave:
                createGenericAppointment(false);
                break;
            case R.id.tvMinutes:
                showPopup("MIN",binding.tvMinutes,getMinutes());
                break;
            case R.id.tvHour:
                showPopup("HR",binding.tvHour,getHours());
                break;
            case R.id.tvPhaseCode:
                showPopup("PC",binding.tvPhaseCode,phaseCode);
                break;
        }
    }

    /**
     * Validates in a fixed order and shows only the first failing message: subject, description,
     * both duration parts, nonzero duration, then phase code. The phase code is read from the view
     * tag set by processResponse or by the dropdown, not from the visible text.
     */
    private void createGenericAppointment(boolean recurring) {
        String sub=binding.etSubject.getText().toString();
        String des=binding.etDescription.getText().toString();
        String hrs=binding.tvHour.getText().toString();
        String min=binding.tvMinutes.getText().toString();
        JSONObject phaseCodeObj=(JSONObject) binding.tvPhaseCode.getTag();

        if (sub.isEmpty()) {
            showToast("Please Enter Subject");
        } else if (des.isEmpty()) {
            showToast("Please Enter Description");
        } else if (hrs.isEmpty() || min.isEmpty()) {
            showToast("Please Select Duration");
        } else if (hrs.equalsIgnoreCase("00") && min.equalsIgnoreCase("00")) {
            showToast("Duration must be greater than zero");
        } else if (phaseCodeObj==null) {
            showToast("Please Select Phase Code");
        } else {
            // For example, hours "02" and minutes "30" become "02:30".
            String duration = hrs + ":" + min;
            String phaseCodeID="";
            // If the tag has no ID, the exception is printed and an empty ID is sent.
            try {phaseCodeID=phaseCodeObj.getString("ID");} catch (JSONException e) {e.printStackTrace();}

            // A recurring call is not created here. The values are forwarded under these keys for
            // the next screen to use.
            if (recurring) {
                data.putString("scheduleDate", scheduleDate);
                data.putString("timeSelected", timeSelected);
                data.putString("selectedTechnicianID", selectedTechnicianID);
                data.putString("scheduleID", scheduleID);

                data.putString("durationHours",hrs);
                data.putString("durationMin",min);

                data.putString("subject",sub);
                data.putString("description",des);
                data.putString("phaseCodeId",phaseCodeID);

                Navigation.findNavController(requireView()).navigate(R.id.action_genericCallFragment_to_recurringGenericCallFragment,data);

            } else {
                // Connectivity is checked only on the direct-save path.
                if (Util.checkInternetConnectivity(getActivity()))
                    createGenericCall(sub,des,duration,phaseCodeID);
                else
                    showToast("Please Connect to Internet!");
            }
        }
    }

    /**
     * Offers minutes in quarter-hour steps from 00 to 45.
     */
    private ArrayList<JSONObject> getMinutes() {
        ArrayList<JSONObject> minutes = new ArrayList<>();
        try {
            JSONObject min1 = new JSONObject();
            min1.put("DisplayName", "00");
            minutes.add(min1);
            JSONObject min2 = new JSONObject();
            min2.put("DisplayName", "15");
            minutes.add(min2);
            JSONObject min3 = new JSONObject();
            min3.put("DisplayName", "30");
            minutes.add(min3);
            JSONObject min4 = new JSONObject();
            min4.put("DisplayName", "45");
            minutes.add(min4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return minutes;
    }

    private ArrayList<JSONObject> getHours() {
        ArrayList<JSONObject> hours = new ArrayList<>();
        try {
            // Produces 25 entries, "00" through "24", each zero-padded to two digits by the
            // format.
            for (int i = 0; i < 25; i++) {
                JSONObject hrs = new JSONObject();
                hrs.put("DisplayName", String.format("%02d",i));
                hours.add(hrs);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hours;
    }

    /**
     * Shows a dropdown under the tapped field, as wide as the field, filled from the given list;
     * the type argument is not read. Picking an item copies its DisplayName into the field and
     * stores the JSON object as the field's tag. The arrow icon points up while the popup is open
     * and switches back to down on dismiss.
     */
    private void showPopup(final String type, final TextView textview, ArrayList<JSONObject> list) {
        // Returns before any UI change, so tapping the phase code before the download has finished
        // does nothing.
        if (list == null || list.size() <= 0) {
            return;
        }

        textview.setFocusable(true);
        int popupWidth = textview.getWidth();
        textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);

        final PopupWindow popupWindow = new PopupWindow(getActivity());

        // Inflate the popup window layout
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) getActivity().findViewById(R.id.popup);
        View inflatedView = inflater.inflate(R.layout.popup_layout_esm, layout);
        ListView lv = (ListView) inflatedView.findViewById(R.id.list);
        DropDownAdapter adp = new DropDownAdapter(getActivity(), list);
        lv.setAdapter(adp);

        lv.setAdapter(adp);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject json = adp.getItem(position);
                try {
                    textview.setText(json.get("DisplayName").toString());
                    textview.setTag(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                popupWindow.dismiss();
            }
        });

        popupWindow.setContentView(inflatedView);

        // Set content width and height
        popupWindow.setWidth(popupWidth);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background drawable set, a focusable popup takes touches and is dismissed by an
        // outside touch or the back key.
        popupWindow.setFocusable(true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(textview);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0);
            }
        });
    }


    /**
     * Posts the new call with the dealer and technician IDs converted to strings, the values read
     * in initUI, and the validated inputs. Unlike the phase-code load, onNext does not dismiss the
     * dialog; handleResponse decides when it closes.
     */
    private void createGenericCall(String sub, String des, String duration, String phaseCodeID) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Scheduling Appointment. \nPlease wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(0);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        RetroAPIService apiService = new Retrofit.Builder().baseUrl("https://service.example/app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build().create(RetroAPIService.class);

        apiService.createGenericCall(
                        Dealer.getInstance(getActivity()).getID() + "",
                        Technician.getInstance(getActivity()).getID() + "",
                        "android",
                        Util.getTimeZone(),
                        scheduleID,
                        selectedTechnicianID,
                        phaseCodeID,
                        scheduledDateTime,
                        duration,
                        sub,
                        des)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Response>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                    @Override
                    public void onNext(Response obj) {
                        handleResponse(obj, scheduledDateTime);
                    }
                });
    }

    /**
     * A status of 1 counts as success. The scheduled time is reformatted to a date-only string,
     * and ScheduleSync runs for the returned schedule ID with this fragment as its callback. Any
     * other status closes the dialog and shows the server message in an alert.
     */
    private void handleResponse(Response obj,String scDate) {
        Message = obj.getMessage();
        if (obj.getStatus() == 1) {
            String date = InvoiceUtls.getFormatedDate(scDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
            ScheduleSync sync = new ScheduleSync(getActivity(), date, this);
            sync.createRetrofitAppoinmentSync(0, obj.getScheduleID());
        } else {
            progressDialog.dismiss();
            Utls.alertEmpty(getActivity(), Message);
        }
    }

    @Override
    public void simpleCallBack(Integer integer, String requestCode, Object object) {
        // Only a result of 1 for the "ScheduleSync" request closes the dialog and the screen. Any
        // other callback leaves the dialog showing.
        if (integer==1 && requestCode.equalsIgnoreCase("ScheduleSync")) {
            showToast(Message);
            progressDialog.dismiss();
            dismiss();
        }
    }
}

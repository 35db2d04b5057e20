/*
 * Lets the user pick a service call type and an hours/minutes duration, asks the server whether
 * that slot is free, and on success moves to the next screen. When the view is created, the
 * fragment downloads the type list and turns each type into a JSONObject. The dropdown popups show
 * these objects and store the chosen one in the TextView's text and tag. Submit validates the
 * choices and writes hours, minutes and ScType into the same data bundle that arrived as
 * arguments. The slot check then reads the earlier keys (dateSelected, timeSelected, scheduleID,
 * selectedTechnicianID) from that bundle, and a status of 1 navigates on with it.
 */
package com.britevio.phoneApp.Schedule.Create;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentServiceCallTypeBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.model.ServiceCall.Response;
import com.britevio.ppp.model.ServiceCall.ScheduleAdd;
import com.britevio.ppp.model.ServiceCall.ServiceCallType;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ServiceCallTypeFragment extends BaseFragment implements View.OnClickListener {

    FragmentServiceCallTypeBinding binding;
    /**
     * Starts empty and is replaced by the arguments in onCreate, so values put here by proceedNext
     * sit alongside the keys set by the previous screen and travel on with them in next().
     */
    Bundle data = new Bundle();
    /**
     * The type list load, then the slot check, in flight; onDestroyView unsubscribes it, so no
     * answer reaches a screen that is gone.
     */
    Subscription subscription;


    public ServiceCallTypeFragment() {

    }


    public static ServiceCallTypeFragment newInstance(String param1, String param2) {
        ServiceCallTypeFragment fragment = new ServiceCallTypeFragment();
        // An empty bundle, which onCreate then adopts as data.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the empty default is kept, so the puts and gets below never run on a
        // null bundle.
        if (getArguments() != null) {
            data = getArguments();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_service_call_type, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    @Override
    public void onDestroyView() {
        if (subscription != null) subscription.unsubscribe();
        super.onDestroyView();
    }

    private void initUI() {
        setTitle("Create Service Call");
        initBackButton();
        binding.tvScType.setOnClickListener(this);
        binding.tvMinutes.setOnClickListener(this);
        binding.tvHour.setOnClickListener(this);
        binding.btnSubmit.setOnClickListener(this);
        InvoiceUtls.setAsterisk(binding.tvLabel);
        // The list loads at once; until its answer arrives scType is null and tapping the type
        // field opens nothing, because showPopup skips null or empty lists.
        getServiceCallTypes();
    }
    /**
     * Dropdown source for the type field, rebuilt by processResponse; each entry has DisplayName,
     * ID, Duration and DiagFeeID.
     */
    ArrayList<JSONObject> scType;
    public void getServiceCallTypes() {
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        // Back can close the spinner but an outside tap cannot; closing it does not stop the
        // request, which still delivers to the subscriber.
        pDialog.setCancelable(true);
        pDialog.setMessage(Html.fromHtml("Downloading data. Please wait..."));
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setProgress(0);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        Retrofit retrofitCompanyInfo = new Retrofit.Builder()
                .baseUrl("https://api.example/p3-app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();
        RetroAPIService service = retrofitCompanyInfo.create(RetroAPIService.class);
        // Requests the service_call_type data for the current dealer and technician, with the
        // device time zone.
        Observable<ScheduleAdd> call = service.getApptData(Dealer.getInstance(getActivity()).getID(),
                Technician.getInstance(getActivity()).getID(),
                "android",
                Util.getTimeZone(), "service_call_type");
        // subscribeOn(io) keeps the network call off the main thread, and observeOn(mainThread)
        // lets the callbacks touch views and dismiss the dialog.
        subscription = call.
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).
                subscribe(new Subscriber<ScheduleAdd>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                        showToast("Unable to load Service Call Types. Please try again.");
                    }

                    @Override
                    public void onNext(ScheduleAdd obj) {
                        // The list is filled before the spinner closes; onError also dismisses it,
                        // so the spinner is gone on either outcome.
                        processResponse(obj);
                        pDialog.dismiss();
                    }
                });
    }

    /**
     * Builds a fresh list on every call rather than appending, so a second response replaces the
     * first; any exception is logged and leaves only the entries added before it.
     */
    private void processResponse(ScheduleAdd obj) {
        try {

            JSONObject jObj1;
            scType = new ArrayList<>();
            for (ServiceCallType sc : obj.getServiceCallType()) {
                jObj1 = new JSONObject();
                jObj1.put("DisplayName", sc.getServiceCallType());
                jObj1.put("ID", sc.getId());
                jObj1.put("Duration", sc.getDuration());
                jObj1.put("DiagFeeID", sc.getDiagnosticFeeID());
                scType.add(jObj1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The ids match the four views wired in initUI; the hour and minute lists are rebuilt on
        // every tap.
        switch (v.getId()) {
            case R.id.btnSubmit: {
                proceedNext();
                break;
            }
            case R.id.tvScType:
                showPopup("SCT", binding.tvScType, scType);
                break;
            case R.id.tvHour:
                showPopup("HR", binding.tvHour, getHours());
                break;
            case R.id.tvMinutes:
                showPopup("MIN", binding.tvMinutes, getMinutes());
                break;
        }
    }

    private void proceedNext() {
        // A type counts as chosen only once its tag is set, which happens only in the popup's item
        // click; both duration fields must also hold text.
        if (binding.tvScType.getTag() != null && !binding.tvHour.getText().toString().isEmpty()
        && !binding.tvMinutes.getText().toString().isEmpty()){
            String hours = binding.tvHour.getText().toString();
            String minutes = binding.tvMinutes.getText().toString();
            JSONObject scType = (JSONObject)binding.tvScType.getTag();
            // Only the exact pair "00" and "00" is refused; for example "00" hours with "15"
            // minutes passes.
            if (hours.equalsIgnoreCase("00") & minutes.equalsIgnoreCase("00")){
                showToast("Schedule duration must be greater than zero or Service call type must be selected.");
            } else {
                data.putString("hours", hours);
                data.putString("minutes", minutes);
                // Stored as JSON text, so the next screen must parse it back into an object.
                data.putString("ScType", scType.toString());
                // Called after the puts, because the check reads hours and minutes back out of
                // data.
                checkScheduleTimeAvailiability();
            }
        } else {
            showToast("Please Select Service Call Type");
        }
    }

    private void checkScheduleTimeAvailiability() {
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(true);
        pDialog.setMessage(Html.fromHtml("Checking Slot Availability. Please wait..."));
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setProgress(0);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        String hr = data.getString("hours");
        String min = data.getString("minutes");
        // For example "01" and "30" give "01:30".
        String duration = hr + ":" + min;
        // Date and time are joined with a space; a missing key is concatenated as the text "null".
        String dateTime = data.getString("dateSelected") + " " + data.getString("timeSelected");
        String scheduleId = data.getString("scheduleID");
        Retrofit retrofitCompanyInfo = new Retrofit.Builder()
                .baseUrl("https://api.example/p3-app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();
        RetroAPIService service = retrofitCompanyInfo.create(RetroAPIService.class);
        Observable<Response> call = service.checkSlotAvailiability(Dealer.getInstance(getActivity()).getID(),
                Technician.getInstance(getActivity()).getID(),
                "android",
                Util.getTimeZone(), duration, dateTime, data.getString("selectedTechnicianID") + "", scheduleId);
        subscription = call.
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).
                subscribe(new Subscriber<Response>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A failed check only closes the spinner, leaving the user on this screen
                        // to submit again.
                        pDialog.dismiss();
                    }

                    @Override
                    public void onNext(Response obj) {
                        pDialog.dismiss();
                        // Status 1 means the slot can be used; any other status shows the server's
                        // message and stays here.
                        if (obj.getStatus() == 1) {
                            next();
                        } else {
                            Util.showAlert(requireContext(), "Warning", obj.getMessage());
                        }
                    }
                });
    }

    private void next() {
        // Passes data on, now holding the incoming arguments plus hours, minutes and ScType.
        Navigation.findNavController(requireView()).navigate(R.id.action_serviceCallTypeFragment_to_addServiceCallFragment, data);
    }

    /**
     * Quarter-hour choices; the entries carry only DisplayName, so a minutes tag never holds an ID
     * or Duration.
     */
    private ArrayList<JSONObject> getMinutes() {
        ArrayList<JSONObject> array = new ArrayList<>();
        try {
            JSONObject j1 = new JSONObject();
            j1.put("DisplayName", "00");
            array.add(j1);

            JSONObject j2 = new JSONObject();
            j2.put("DisplayName", "15");
            array.add(j2);

            JSONObject j3 = new JSONObject();
            j3.put("DisplayName", "30");
            array.add(j3);

            JSONObject j4 = new JSONObject();
            j4.put("DisplayName", "45");
            array.add(j4);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    private ArrayList<JSONObject> getHours() {
        ArrayList<JSONObject> hours = new ArrayList<>();
        // Produces 25 entries, "00" through "24"; %02d pads single digits, for example 5 becomes
        // "05", which keeps the "00" comparison in proceedNext matching.
        for (int hour = 0; hour < 25; hour++) {
            try {
                JSONObject j = new JSONObject();
                String hr = String.format("%02d", hour);
                j.put("DisplayName", hr);
                hours.add(j);
            } catch (JSONException e) {
                e.printStackTrace();
                // On a put failure the list stops at the hours already added.
                break;
            }
        }
        return hours;
    }

    /**
     * Shows list as a dropdown under view with the same width, flipping the arrow icon up while
     * open and back down on dismiss; tag "SCT" marks the type field, whose choice also fills the
     * duration.
     */
    private void showPopup(String tag, TextView view, ArrayList<JSONObject> list) {
        if (list != null && list.size() > 0) {
            view.setFocusable(true);
            int popUpWidth = view.getWidth();
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);
            PopupWindow popUp = new PopupWindow(requireContext());
            // The cast requires the fragment's context to be an Activity.
            LinearLayout viewGroup = (LinearLayout) ((Activity) requireContext()).findViewById(R.id.popup);
            LayoutInflater layoutInflater = (LayoutInflater) requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View layout = layoutInflater.inflate(R.layout.popup_layout_esm, viewGroup);
            ListView listView = (ListView) layout.findViewById(R.id.list);
            DropDownAdapter adapter = new DropDownAdapter(requireContext(), list);
            listView.setAdapter(adapter);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener((parent, view1, position, id) -> {
                JSONObject j = adapter.getItem(position);
                try {
                    // Choosing a service call type also fills in its default duration
                    if (tag.equalsIgnoreCase("SCT")){
                        // Duration is expected as "H:M"; a value without a colon throws
                        // ArrayIndexOutOfBoundsException, which the catch below takes.
                        String[] temp = j.getString("Duration").split(":");
                        // For example a Duration of "1:30" puts "1" in the hour field and "30" in
                        // the minute field, overwriting any earlier choice there.
                        binding.tvHour.setText(temp[0]);
                        binding.tvMinutes.setText(temp[1]);
                    }
                    // Text and tag are set after the split, so when the split throws, the type is
                    // not selected either and proceedNext still reports it as missing.
                    view.setText(j.get("DisplayName").toString());
                    view.setTag(j);
                } catch (JSONException | ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                // Outside the try, so the popup closes even when the chosen entry could not be
                // applied.
                popUp.dismiss();
            });
            popUp.setContentView(layout);
            popUp.setWidth(popUpWidth);
            popUp.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popUp.setFocusable(true);
            // A transparent background, together with focusable, lets a tap outside close the
            // popup, which runs the dismiss listener below.
            popUp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popUp.showAsDropDown(view);
            // Registered after showing; the popup can only be dismissed by later user input, so
            // the listener is in place by then.
            popUp.setOnDismissListener(() -> {
                view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0);
            });
        }
    }
}

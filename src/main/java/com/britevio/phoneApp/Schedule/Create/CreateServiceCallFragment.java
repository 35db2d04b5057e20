/*
 * Lets the user choose a start time for a call on the date held in the arguments, checks that slot
 * with the server, and then opens either the service call screen or the generic call screen. Hour,
 * minute and AM/PM are text views. Each one opens a dropdown popup built from a small JSONObject
 * list, and the chosen item's DisplayName becomes the field text. Next turns the shown 12-hour
 * time into HH:mm:ss and sends it with the date, the ids and a fixed "01:00" duration. On success
 * the results go into the shared argument bundle, which is then handed to the chosen navigation
 * action.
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

import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentCreateServiceCallBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.model.ServiceCall.Response;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.calender.ScheduleSlotUnblockSync;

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

public class CreateServiceCallFragment extends BaseFragment implements View.OnClickListener {
    FragmentCreateServiceCallBinding binding;

    /**
     * When onCreate runs with arguments, this becomes the fragment's own arguments bundle rather
     * than a copy. Values written after a successful slot check therefore stay in the arguments
     * and travel with the navigation call.
     */
    Bundle Data = new Bundle();
    Boolean IsFromCreateCallButton;
    /**
     * Sent to the slot check as the current schedule id. It stays "0" until the arguments carry a
     * non-empty id or the server returns one.
     */
    String scheduleID = "0";
    /**
     * Kept so onDestroyView can cancel a slot check that is still running. Each new check replaces
     * the stored reference.
     */
    Subscription subscription;

    public CreateServiceCallFragment() {
        // Required empty public constructor
    }

    /**
     * Gives the fragment an empty but non-null arguments bundle, so onCreate falls back to
     * scheduleID "0" and IsFromCreateCallButton false.
     */
    public static CreateServiceCallFragment newInstance(String param1, String param2) {
        CreateServiceCallFragment fragment = new CreateServiceCallFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Data = getArguments();
            // An empty or missing id leaves the default "0" in place, so an empty string is never
            // sent as the schedule id.
            if(!Data.getString("scheduleID","").isEmpty())
                scheduleID = Data.getString("scheduleID","0");
            IsFromCreateCallButton = Data.getBoolean("IsFromCreateCallButton",false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_create_service_call, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi();
    }

    @Override
    public void onDestroyView() {
        // Stops the callback from dismissing dialogs, writing to the bundle or navigating after
        // the view and binding are gone.
        if (subscription != null) subscription.unsubscribe();
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvAmOrPm:
                showPopup("AMPM", binding.tvAmOrPm, getAmOrPM());
                break;
            case R.id.tvHour:
                showPopup("HR", binding.tvHour, getHours());
                break;
            case R.id.btnNext:
                next();
                break;
            case R.id.ivBack:
                dismiss();
                break;
            case R.id.tvMinutes:
                showPopup("MIN", binding.tvMinutes, getMinutes());
                break;

        }
    }

    private void next() {
        // Convert the selected 12-hour time to HH:mm:ss in 24-hour form
        String slot = "";

        // Hour "12" is kept as 12 whatever the AM/PM label, so 12 with 30 gives "12:30:00". PM
        // adds 12 to any other hour, so 03 PM with 15 gives "15:15:00". Otherwise the two-digit
        // text is used as is, so 09 AM with 45 gives "09:45:00".
        if (binding.tvHour.getText().toString().equalsIgnoreCase("12")) {
            slot = binding.tvHour.getText().toString() + ":" + binding.tvMinutes.getText().toString() + ":00";
        } else if (binding.tvAmOrPm.getText().toString().equals("PM")) {
            slot = (Integer.parseInt(binding.tvHour.getText().toString()) + 12) + ":" + binding.tvMinutes.getText().toString() + ":00";
        } else {
            slot = binding.tvHour.getText().toString() + ":" + binding.tvMinutes.getText().toString() + ":00";
        }
        checkScheduleTimeAvailiability(slot);
    }

    private void initUi() {
        setTitle("Create Service Call");
        initBackButton();
        binding.btnNext.setOnClickListener(this);
        binding.tvHour.setOnClickListener(this);
        binding.tvMinutes.setOnClickListener(this);
        binding.tvAmOrPm.setOnClickListener(this);

        try {
            // Sets the action bar back arrow to call ScheduleSlotUnblockSync with the schedule id
            // from the arguments (empty string if none) before closing. The try catches a missing
            // ivBack view so the rest of initUi still runs.
            binding.actionBar.findViewById(R.id.ivBack).setOnClickListener(v -> {
                new ScheduleSlotUnblockSync(getActivity(),Data.getString("scheduleID","")).createRetrofitUnblockSync();
                dismiss();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When opened for an existing slot, this fills the fields from the 24-hour "timeSelected"
        // argument. For example, "14:30:00" gives hour 14, shown as "02" with PM and minutes "30".
        // Hour 12 stays 12 and is labelled AM, which matches how next maps 12 back to 12. Hours
        // below 12 keep the layout's current AM/PM text and get a leading zero, so 9 becomes "09".
        if(!IsFromCreateCallButton){
            String timeSelected[] = Data.getString("timeSelected").split(":");
            int time = Integer.parseInt(timeSelected[0]);
            if(time == 12)
            {
                binding.tvAmOrPm.setText("AM");
            }
            else if(time > 12)
            {
                time = time - 12;
                binding.tvAmOrPm.setText("PM");
            }

            if(time < 10)
                binding.tvHour.setText("0"+time);
            else
                binding.tvHour.setText(time + "");
            binding.tvMinutes.setText(timeSelected[1]);
        }
    }

    private void redirectToServiceCallAdd() {

        // Each radio button is checked separately, and if neither is checked nothing happens. The
        // argument bundle, now holding the slot results, becomes the destination's arguments.
        if(binding.rbCreateSc.isChecked()) {
            Navigation.findNavController(requireView()).navigate(R.id.action_createServiceCallFragment_to_serviceCallTypeFragment,Data);
        }
        if(binding.rbCreateGc.isChecked()) {
            Navigation.findNavController(requireView()).navigate(R.id.action_createServiceCallFragment_to_genericCallFragment,Data);
        }
    }



    private void showPopup(String type, TextView textview, ArrayList<JSONObject> dropdownItems) {
        // A null or empty list opens nothing. While the popup is open it matches the field's width
        // and the field shows an up arrow; dismissing it in any way restores the down arrow.
        if(dropdownItems!=null && dropdownItems.size()>0) {
            textview.setFocusable(true);

            int width = textview.getWidth();
            textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);
            final PopupWindow popup = new PopupWindow(requireContext());
            LinearLayout viewGroup = ((Activity) requireContext()).findViewById(R.id.popup);
            LayoutInflater layoutInflater = (LayoutInflater) requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = layoutInflater.inflate(R.layout.popup_layout_esm, viewGroup);
            ListView listView = (ListView) layout.findViewById(R.id.list);
            DropDownAdapter dropdownAdapter = new DropDownAdapter(requireContext(), dropdownItems);
            listView.setAdapter(dropdownAdapter);
            listView.setAdapter(dropdownAdapter);
            listView.setOnItemClickListener((paramAdapterView, paramView, position, paramLong) -> {
                JSONObject jsonObject = dropdownAdapter.getItem(position);

                try {
                    // For type "SCT", the item's "Duration" string is also split on ":" to fill
                    // the hour and minute fields. For example, "01:30" fills "01" and "30".
                    if (type.equalsIgnoreCase("SCT")) {
                        String[] time = jsonObject.getString("Duration").split(":");
                        binding.tvHour.setText(time[0]);
                        binding.tvMinutes.setText(time[1]);
                    }


                    textview.setText(jsonObject.get("DisplayName").toString());
                    // The tag holds the whole JSONObject while the text holds only its
                    // DisplayName; next reads only the text.
                    textview.setTag(jsonObject);
                } catch (
                        JSONException e) {
                    e.printStackTrace();
                }
                popup.dismiss();

            });

            popup.setContentView(layout);
            popup.setWidth(width);
            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            popup.showAsDropDown(textview);
            popup.setOnDismissListener(() -> {
                textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0);
            });

        }
    }

    private ArrayList<JSONObject> getMinutes() {
        ArrayList<JSONObject> dropdownItems = new ArrayList<>();
        try {

            JSONObject object = new JSONObject();
            object.put("DisplayName", "00");
            dropdownItems.add(object);

            object = new JSONObject();
            object.put("DisplayName", "15");
            dropdownItems.add(object);

            object = new JSONObject();
            object.put("DisplayName", "30");
            dropdownItems.add(object);

            object = new JSONObject();
            object.put("DisplayName", "45");
            dropdownItems.add(object);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dropdownItems;
    }

    private ArrayList<JSONObject> getAmOrPM() {
        ArrayList<JSONObject> dropdownItems = new ArrayList<>();
        try {

            JSONObject object = new JSONObject();
            object.put("DisplayName", "AM");
            dropdownItems.add(object);

            object = new JSONObject();
            object.put("DisplayName", "PM");
            dropdownItems.add(object);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dropdownItems;
    }

    private ArrayList<JSONObject> getHours() {
        ArrayList<JSONObject> dropdownItems = new ArrayList<>();
        int count = 0;
        // PM offers "01" to "12", and any other label offers "01" to "11", padded with %02d. The
        // list is built when the hour field is tapped, so it follows the AM/PM text shown at that
        // moment.
        if (binding.tvAmOrPm.getText().toString().equals("PM")) {
            count = 13;
        } else {
            count = 12;
        }

        for (int i = 1; i < count; i++) {
            try {
                JSONObject object = new JSONObject();
                object.put("DisplayName", String.format("%02d", i));
                dropdownItems.add(object);
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }
        return dropdownItems;
    }


    private void checkScheduleTimeAvailiability(final String timeSelected) {
        // The back key can cancel this dialog but a touch outside cannot. Both onNext and onError
        // dismiss it.
        final ProgressDialog pDialog = new ProgressDialog(getContext());
        pDialog.setCancelable(true);
        pDialog.setMessage(Html.fromHtml("Checking Slot Availability. Please wait..."));
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setProgress(0);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        final String date = Data.getString("dateSelected");
        // Joins the "dateSelected" argument and the HH:mm:ss slot with a single space, for example
        // date + " 15:15:00".
        final String startTime = date + " " + timeSelected;
        final String DurationReceived = "01:00";
        String selectedTechnicianID = Data.getString("selectedTechnicianID");

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.service.example/p3-app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();

        RetroAPIService retroAPIService = retrofit.create(RetroAPIService.class);

        Observable<Response> observable;

        // Sends the dealer and technician singleton ids, platform "android", the time zone from
        // Util, the duration, the start time, the technician picked earlier and the current
        // scheduleID.
        observable = retroAPIService.checkSlotAvailiability(Dealer.getInstance(getContext()).getID(), Technician.getInstance(getContext()).getID(), "android", Util.getTimeZone(),"01:00", startTime,selectedTechnicianID,scheduleID);

        // The request runs on an io thread, and results arrive on the main thread, where the
        // dialog and views are touched.
        subscription = observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Response>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                    }

                    @Override
                    public void onNext(Response obj) {
                        pDialog.dismiss();
                        // Only status 1 continues. It stores the date, time, fixed duration and
                        // the server's schedule id in the bundle before navigating, so the next
                        // screen reads them from its arguments. Any other status shows the server
                        // message in an alert and stays on this screen.
                        if(obj.getStatus() == 1)
                        {
                            Data.putString("dateSelected",date);
                            Data.putString("timeSelected",timeSelected);
                            Data.putString("Duration", DurationReceived);
                            // The returned id is also kept in the field, so a later Next from this
                            // screen sends it instead of "0".
                            Data.putString("scheduleID", obj.getScheduleID() + "");
                            scheduleID = obj.getScheduleID() + "";
                            redirectToServiceCallAdd();
                        }
                        else
                        {
                            Util.showAlert(getContext(), "Warning", obj.getMessage());
                        }

                    }
                });
    }
}

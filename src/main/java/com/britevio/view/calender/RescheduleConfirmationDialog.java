/*
 * Shows a confirmation dialog for moving an appointment to a new date, time and technician, all
 * read from the caller's Bundle. The constructor loads the schedule's current arrival window,
 * duration and date from the local hvac_inv_schedule table, shows the dialog, then downloads the
 * arrival-window choices into scType for the drop-down. Submit sends the reschedule request, and
 * on status 1 it runs ScheduleSync with this dialog as its callback. That callback shows the
 * server message, reports status 1 to the caller and closes both dialogs; Close and Back report
 * status 0 instead.
 */
package com.britevio.view.calender;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.RescheduleConfirmationDialogBinding;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.ServiceCall.ArrivalWindow;
import com.britevio.ppp.model.ServiceCall.ScheduleAdd;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RescheduleConfirmationDialog extends Dialog implements View.OnClickListener , SimpleCallback<Integer,String,Object> {
    RescheduleConfirmationDialogBinding binding;
    Context ctx;
    SimpleCallback<Integer , String ,Object> simpleCallback;
    Activity activity;
    Bundle data;
    int scheduleId;
    /**
     * Read from the local schedule row and sent unchanged as the reschedule duration; stays null
     * if no row matches.
     */
    String duration;
    ProgressDialog pDialog ;
    /**
     * Server message saved on a successful reschedule and shown as a toast once the sync calls
     * back.
     */
    String msg ;
    /**
     * Set to 1 for a general appointment, which hides the arrival-window toggle and its label.
     */
    int isGeneric ;
    /**
     * Stored schedule date in "yyyy-MM-dd HH:mm:ss" form; next() turns it into the day to re-sync.
     */
    String scheduleDate ;
    /**
     * Drop-down items, each a JSONObject with "DisplayName" and "ID" keys; empty until the
     * download returns.
     */
    ArrayList<JSONObject> scType;

    /**
     * data must be non-null and should hold scheduleID, technicianID, dateSelected and
     * timeSelected; the dialog shows itself, so callers only construct it.
     */
    public RescheduleConfirmationDialog( Context context, Activity activity, SimpleCallback<Integer , String ,Object> simpleCallback, Bundle data) {
        super(context);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding= DataBindingUtil.inflate(LayoutInflater.from(context),R.layout.reschedule_confirmation_dialog,null,false);
        setContentView(binding.getRoot());
        this.ctx = context ;
        this.simpleCallback = simpleCallback ;
        this.activity = activity ;
        this.data = data;
        scheduleId = data.getInt("scheduleID",0);
        isGeneric = InvoiceUtls.checkIsGeneralAppointment(ctx , scheduleId );

        if (Util.isTablet(context)) {
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(getWindow().getAttributes());
            lp.width = context.getResources().getDimensionPixelSize(R.dimen._700dp);
            lp.dimAmount = 0.8f;
            getWindow().setAttributes(lp);

        } else {

            int width = ESMUtils.getDeviceWidth(activity);
            // Leaves 20 px on each side, so a 1080 px wide phone gets a 1040 px dialog.
            width = width - (20 * 2);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(getWindow().getAttributes());
            lp.width = width;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.dimAmount = 0.8f;
            getWindow().setAttributes(lp);
        }

        // Views are wired and filled before show(), and the arrival-window download starts only
        // once the dialog is on screen.
        initializeView();
        show();
        getArrivalWindow();
    }

    private void initializeView() {

        binding.ivClose.setOnClickListener(this);
        binding.btnBack.setOnClickListener(this);
        binding.btnSubmit.setOnClickListener(this);
        binding.tvArrivalWindow.setOnClickListener(this);
        InvoiceUtls.setAsterisk(binding.tvLabel);

        if(isGeneric == 1){
            binding.tbArrivalWindow.setVisibility(View.GONE);
            binding.tvLabel.setVisibility(View.GONE);
            binding.textView17.setText(getContext().getString(R.string.text_reschedule));
        }

        // INVISIBLE rather than GONE keeps the row's space, so the layout doesn't jump when
        // toggled.
        binding.tbArrivalWindow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if(b){
                    binding.tvArrivalWindow.setVisibility(View.VISIBLE);
                    binding.tvLabel.setVisibility(View.VISIBLE);
                }else{
                    binding.tvArrivalWindow.setVisibility(View.INVISIBLE);
                    binding.tvLabel.setVisibility(View.INVISIBLE);
                }

            }
        });


        binding.tvTitle.setText("Confirmation - "+ InvoiceUtls.getTechName(ctx , data.getInt("technicianID",0) + ""));

        setScheduleData();
    }

    private void setScheduleData() {

        // Only the last matching row's values are kept if several match; with no match the fields
        // keep their previous values.
        String query = "select ArrivalWindow,Duration,ScheduleDate from hvac_inv_schedule where  ScheduleID =  '" + scheduleId + "'";

        SQLiteDatabase db = Utls.getDbObject(activity);

        Cursor c = db.rawQuery(query, null);

        while (c.moveToNext()) {


            binding.tvArrivalWindow.setText(c.getString(c.getColumnIndex("ArrivalWindow")));
            // An empty tag marks the text as loaded rather than picked; a picked item replaces it
            // with the window ID.
            binding.tvArrivalWindow.setTag("");
            duration =c.getString(c.getColumnIndex("Duration"));
            scheduleDate = c.getString(c.getColumnIndex("ScheduleDate"));




        }
        c.close();

    }

    public void getArrivalWindow(){

        final ProgressDialog progressDialog = new ProgressDialog(ctx);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(Html.fromHtml("Downloading data. Please wait..."));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(0);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // Reset before the request, so until onNext runs the arrival-window tap opens no popup.
        scType = new ArrayList<>();
        RetroAPIService retroAPIService;
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://app-service.example/p3-app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();

        retroAPIService = retrofit.create(RetroAPIService.class);

        // Results are delivered on the main thread, so processResponse can fill scType without
        // locking.
        retroAPIService.getApptData( Dealer.getInstance(ctx).getID(),
                Technician.getInstance(ctx).getID(), "android",
                Util.getTimeZone(), "arrival_window")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ScheduleAdd>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        // On failure only the spinner is closed; scType stays empty and the
                        // drop-down never opens.
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onNext(ScheduleAdd obj) {

                        processResponse(obj);
                        progressDialog.dismiss();
                    }
                });


    }

    private void processResponse(ScheduleAdd obj) {

        try {

            JSONObject ob ;
            // A null list from the response throws here and is caught below, keeping any items
            // already added.
            for (ArrivalWindow sc : obj.getArrivalWindow()){
                ob = new JSONObject();
                ob.put("DisplayName", sc.getWindowName());
                ob.put("ID",sc.getID());
                scType.add(ob);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btnSubmit:
                proceedNext();
                break;

            case R.id.ivClose:
                // Close and Back both report status 0 so the caller knows nothing changed.
                simpleCallback.simpleCallBack(0,"RescheduleConfirmation",null);
                dismiss();
                break;




            case R.id.btnBack:
                simpleCallback.simpleCallBack(0,"RescheduleConfirmation",null);
                dismiss();
                break;


            case R.id.tvArrivalWindow:
                showPopup(ctx, "SCT", binding.tvArrivalWindow, scType);
                break;
        }

    }

    private void proceedNext() {

        // The tag check only fails when no schedule row was loaded and nothing was picked, since
        // setScheduleData stores an empty string.
        if(binding.tbArrivalWindow.isChecked()){

            // an arrival window must be selected
            if(binding.tvArrivalWindow.getTag() == null ){
                Toast.makeText(ctx,"Please Select Arrival Window",Toast.LENGTH_SHORT).show();
            }
            else{
                rescheduleAppointment();
            }


        }else{

            rescheduleAppointment();
        }

    }

    private void rescheduleAppointment() {

        pDialog = new ProgressDialog(ctx);
        pDialog.setCancelable(true);
        pDialog.setMessage(Html.fromHtml("Please wait..."));
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setProgress(0);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        // Joined as the dateSelected value, one space, then timeSelected, and sent as a single
        // field.
        String date_time = data.getString("dateSelected") +" " + data.getString("timeSelected") ;
        // Bundle.getInt without a default yields 0 when the key is missing.
        String schedule = data.getInt("scheduleID")+"";
        String technician = data.getInt("technicianID") +"";
        // A null tag, which can happen when the toggle is off and no schedule row was loaded, is
        // sent as an empty string, the same value setScheduleData stores.
        String arrivalWindow = binding.tvArrivalWindow.getTag() == null ? "" : binding.tvArrivalWindow.getTag().toString() ;
        // The visible window name is sent alongside its ID in arrivalWindow.
        String arrivalDisplay = binding.tvArrivalWindow.getText().toString() ;


        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://app-service.example/p3-app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();
        RetroAPIService   retroAPIService = retrofit.create(RetroAPIService.class);

        retroAPIService.appointmentReschedule(
                Dealer.getInstance(ctx).getID(),
                Technician.getInstance(ctx).getID(),
                "android",
                Util.getTimeZone(),
                duration,
                date_time,
                technician ,
                schedule ,
                arrivalWindow ,
                arrivalDisplay

        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<com.britevio.ppp.model.ServiceCall.Response>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // On a network error no message is shown and the dialog stays open so
                        // Submit can be tried again.
                        pDialog.dismiss();

                    }

                    @Override
                    public void onNext(com.britevio.ppp.model.ServiceCall.Response obj) {

                        // On success pDialog is left showing; simpleCallBack dismisses it after
                        // the sync finishes.
                        if( obj.getStatus() == 1){
                            next();
                            msg = obj.getMessage();
                        }
                        else{
                            // On a non-1 status the dialog stays open and the server's message
                            // explains the failure.
                            pDialog.dismiss();
                            Toast.makeText(ctx,obj.getMessage(),Toast.LENGTH_LONG).show();
                        }



                    }
                });

    }

    private void next() {

        // Keeps only the date part of the stored date-time, giving the day whose appointments are
        // re-synced.
        String date = InvoiceUtls.getFormatedDate(scheduleDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
        // Passing this makes simpleCallBack below run when the sync reports back.
        new ScheduleSync(ctx,date,this).createRetrofitAppoinmentSync(0,scheduleId);
    }


    /**
     * Does nothing for a null or empty list; context must be an Activity because the popup parent
     * is looked up through it.
     */
    private void showPopup(final Context context, String type, final TextView textview, ArrayList<JSONObject>  dropdownItems) {

        if (dropdownItems != null && dropdownItems.size() > 0) {

            textview.setFocusable(true);
            int width = textview.getWidth();

            // The arrow points up while the popup is open and is switched back by the dismiss
            // listener.
            textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);
            PopupWindow popupWindow = new PopupWindow(context);

            // inflate the custom popup layout
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout layout = (LinearLayout) ((Activity) context).findViewById(R.id.popup);
            View inflatedView = inflater.inflate(R.layout.popup_layout_esm, layout);
            ListView lv = (ListView) inflatedView.findViewById(R.id.list);

            DropDownAdapter adapter = new DropDownAdapter(context, dropdownItems);
            lv.setAdapter(adapter);

            lv.setAdapter(adapter);

            lv.setOnItemClickListener((parent, view, position, id) -> {

                JSONObject dataObj = adapter.getItem(position);

                try {
                    textview.setText(dataObj.get("DisplayName").toString());
                    // The ID goes into the tag, which rescheduleAppointment sends as the arrival
                    // window and proceedNext checks.
                    textview.setTag(dataObj.get("ID").toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                popupWindow.dismiss();
            });


            // set the custom layout
            popupWindow.setContentView(inflatedView);
            // set width
            popupWindow.setWidth(width);
            // set height
            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            // make the popup focusable
            popupWindow.setFocusable(true);
            // show the popup below the text view
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.showAsDropDown(textview);

            popupWindow.setOnDismissListener(() -> {

                textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0);

            });
        }
    }

    /**
     * Arguments are ignored; any callback from ScheduleSync is treated as completion of the
     * reschedule.
     */
    @Override
    public void simpleCallBack(Integer status, String requestCode, Object response) {

        Toast.makeText(ctx , msg ,Toast.LENGTH_SHORT).show();
        simpleCallback.simpleCallBack(1,"RescheduleConfirmation",null);
        dismiss();
        pDialog.dismiss();
    }
}

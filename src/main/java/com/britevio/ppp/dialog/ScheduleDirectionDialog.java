/*
 * Shows a dialog where a technician chooses what to do about a scheduled job. The choices are to
 * open the in-app location map, to text the customer address, or to start navigation in an
 * external maps app. The constructor stores the job data, wires the clicks and hides buttons
 * according to Dealer flags. The two panels llMain and llApplications are swapped to move between
 * the action list and the app picker. The chosen app lives in tvApplication's tag, which
 * setApplicationsArray sets to a default and the popup changes, and getDrivingDirection reads that
 * tag to build the launch intent.
 */
package com.britevio.ppp.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.p3phoneapp.R;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.view.activity.ServiceLocationMap;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleDirectionDialog extends Dialog implements
        android.view.View.OnClickListener {

    /**
     * Used for toasts, the popup and the SMS dialog; showPopup casts it to Activity, so it must be
     * one.
     */
    Context context;
    /**
     * place is the full address sent to Waze and the map activity; msg is only forwarded to
     * TechnicianSMSDialog.
     */
    String place, msg;
    /**
     * Coordinates are kept as strings; getDrivingDirection treats empty, "0", "0.0" or any value
     * parsing to zero as absent.
     */
    String latitude, longitude;
    Activity activity;
    private TextView tvApplication;
    private LinearLayout llApplications, llMain;
    /**
     * These IDs are only forwarded to TechnicianSMSDialog.
     */
    int ScheduleID;
    int CusPID;
    int locPID;
    /**
     * Holds the picker entries built by setApplicationsArray; showPopup does nothing while it is
     * empty.
     */
    ArrayList<JSONObject> dropdownItems;

    /**
     * Address used for both Google Maps URI forms in getDrivingDirection, with and without
     * coordinates.
     */
    String placeWithoutStreet2 = "";

    public ScheduleDirectionDialog(
            Context context, Activity activity, String place, String longitude, String latitude, int scheduleID, String msg, int custPID, int locPID, String placeWithoutStreet2) {
        super(context);
        // Window features must be requested before setContentView, or Android throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_schedule_direction);
        this.context = context;
        this.activity = activity;
        this.place = place;
        this.longitude = longitude;
        this.latitude = latitude;
        ScheduleID = scheduleID;
        CusPID = custPID;
        this.locPID = locPID;
        this.msg = msg;
        this.placeWithoutStreet2 = placeWithoutStreet2;

        findViewById(R.id.button12).setOnClickListener(this);
        findViewById(R.id.button13).setOnClickListener(this);
        findViewById(R.id.button15).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.btnNext).setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);

        llApplications = findViewById(R.id.llApplications);
        llMain = findViewById(R.id.llMain);
        tvApplication = findViewById(R.id.tvApplication);
        tvApplication.setOnClickListener(this);

        // Must run after tvApplication is looked up, because it writes the default tag onto that
        // view.
        setApplicationsArray();
        // A Dealer flag of 0 removes the directions button with GONE, while the text-address
        // button uses INVISIBLE and keeps its space in the layout.
        if (Dealer.getInstance(activity).getDeviceEnblDrivDirection() == 0)
            findViewById(R.id.button13).setVisibility(View.GONE);
        if (Dealer.getInstance(activity).getEnableTechTextCustAddr() == 0)
            findViewById(R.id.button15).setVisibility(View.INVISIBLE);
        // With scheduleID 0 the dialog opens directly on the app picker, and hiding Back leaves no
        // way to reach the main panel.
        if (scheduleID == 0) {
            llMain.setVisibility(View.GONE);
            llApplications.setVisibility(View.VISIBLE);
            findViewById(R.id.btnBack).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each entry is a JSONObject with a DisplayName key; the same strings are later compared in
     * getDrivingDirection, so changing one here needs the matching branch changed there.
     */
    private void setApplicationsArray() {

        dropdownItems = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("DisplayName", "Google Map");
            dropdownItems.add(jsonObject);
            // Default application
            tvApplication.setTag(jsonObject.get("DisplayName").toString());

            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("DisplayName", "Waze");
            dropdownItems.add(jsonObject2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.button12:
                openMapView();
                dismiss();
                break;
            case R.id.button13:
                // The visibility check makes repeated taps no-ops once the picker panel is
                // showing.
                if (llApplications.getVisibility() == View.GONE) {
                    llMain.setVisibility(View.GONE);
                    llApplications.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.button15:
                // The SMS dialog is shown with the same context and activity before this dialog
                // dismisses itself.
                TechnicianSMSDialog technicianSMSDialog = new TechnicianSMSDialog(context, activity, ScheduleID, msg, CusPID, locPID);
                technicianSMSDialog.show();
                dismiss();
                break;
            case R.id.btnNext:
                // getDrivingDirection dismisses the dialog on every path.
                getDrivingDirection();
                break;
            case R.id.btnBack:
                if (llMain.getVisibility() == View.GONE) {
                    llApplications.setVisibility(View.GONE);
                    llMain.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tvApplication:
                showPopup(context, tvApplication);
                break;
        }
    }

    /**
     * Builds a dropdown anchored under textview and as wide as it, flipping the arrow icon up
     * while open and back down on dismiss.
     */
    private void showPopup(final Context context, final TextView textview) {

        if (dropdownItems.size() > 0) {

            textview.setFocusable(true);
            // Read at click time, when the view is already laid out and has a real width.
            final int popupwidth = textview.getWidth();

            textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);


            final PopupWindow popup = new PopupWindow(context);
            // The cast requires the context to be an Activity.
            LinearLayout viewGroup = (LinearLayout) ((Activity) context).findViewById(R.id.popup);
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams") View layout = layoutInflater.inflate(R.layout.popup_layout_esm, viewGroup);
            ListView list = (ListView) layout.findViewById(R.id.list);
            final DropDownAdapter dropdownAdapter = new DropDownAdapter(context, dropdownItems);
            list.setAdapter(dropdownAdapter);
            list.setAdapter(dropdownAdapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Updating the tag as well as the text is what makes getDrivingDirection use
                    // the new choice.
                    JSONObject jsonObject = dropdownAdapter.getItem(position);
                    try {
                        textview.setText(jsonObject.get("DisplayName").toString());
                        textview.setTag(jsonObject.get("DisplayName").toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    popup.dismiss();
                }
            });

            popup.setContentView(layout);
            popup.setWidth(popupwidth);
            popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            // A focusable popup takes key input, and together with the background drawable it can
            // be dismissed by touching outside.
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.showAsDropDown(textview);

            // Registered after showing, but it still fires on any later dismiss, whether from an
            // item tap or an outside touch.
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0);
                }
            });
        }
    }

    /**
     * Hands the address and coordinate strings to ServiceLocationMap under the extra keys it
     * reads.
     */
    private void openMapView() {
        Intent intent = new Intent(activity, ServiceLocationMap.class);
        intent.putExtra("city", place);
        intent.putExtra("Latitude", latitude);
        intent.putExtra("Longitude", longitude);
        activity.startActivity(intent);
    }


    /**
     * Picks the app by comparing the tag case-insensitively, so a tag matching neither name
     * launches nothing; a null tag shows a toast instead.
     */
    private void getDrivingDirection() {

        if (tvApplication.getTag() != null) {

            if (tvApplication.getTag().toString().equalsIgnoreCase("Waze")) {

                try {

                    // Form encoding turns spaces into '+', so "12 Main St" becomes "12+Main+St".
                    String encodedQuery = URLEncoder.encode(place, "utf-8");
                    String url = "https://waze.com/ul?q=" + encodedQuery + "&navigate=yes";

                    Log.e("TAG", "waze link " + url);

                    Intent wazeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Restricting the intent to the app's package makes startActivity throw
                    // ActivityNotFoundException when the app is absent, which the catch below
                    // turns into a toast.
                    wazeIntent.setPackage("com.waze");
                    activity.startActivity(wazeIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(context, "To get driving directions, please install Waze application and try again.", Toast.LENGTH_LONG).show();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (tvApplication.getTag().toString().equalsIgnoreCase("Google Map")) {

                Uri gmmIntentUri ;

                try {

                    // The string checks come first so that an empty value short-circuits before
                    // parseDouble, which would throw on it; parseDouble then also covers forms
                    // such as "0.00". Non-numeric text throws NumberFormatException, the generic
                    // catch handles it, and nothing is launched.
                    if (latitude.equals("") || longitude.equals("")
                            || latitude.equals("0") || longitude.equals("0")
                            || latitude.equals("0.0") || longitude.equals("0.0")
                            || (Double.parseDouble(latitude) == 0.0)|| (Double.parseDouble(longitude) == 0.0)) {

                         // Without usable coordinates, a directions URL with only the destination
                         // address is used; Uri.encode writes spaces as %20.
                         gmmIntentUri = Uri.parse("https://www.google.com/maps/dir/?api=1&destination="  + Uri.encode(placeWithoutStreet2));

                    } else {
                        // For example, latitude "40.1" and longitude "-75.2" give
                        // geo:40.1,-75.2?q= followed by the encoded address.
                        gmmIntentUri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + Uri.encode(placeWithoutStreet2));

                    }

                    Intent intent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    intent.setPackage("com.google.android.apps.maps");
                    activity.startActivity(intent);

                }catch (ActivityNotFoundException ex) {
                    Toast.makeText(context, "To get driving directions, please install Google Map application and try again.", Toast.LENGTH_LONG).show();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        } else
            Toast.makeText(context, "Please Select any Application.", Toast.LENGTH_LONG).show();

        // Reached after every branch, including the failure toasts.
        dismiss();
    }
}

/*
 * Loads a customer's locations from the server and lets the user choose one from a searchable
 * drop-down, then returns it to the caller as a JSONObject. The constructor sets up the window and
 * click handlers but does not show the dialog; after the response, getCustomerLocations either
 * shows it or answers the caller straight away. Each location is converted to a JSONObject, and
 * the chosen one is held as the tag of tvLocation, which the submit button reads. The drop-down
 * filters a copy of the location list by display name as the user types.
 */
package com.britevio.view.calender;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.ApptSelectCustomerLocationBinding;
import com.britevio.p3phoneapp.databinding.PopupLayoutSearchableBinding;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.ServiceCall.CusArray;
import com.britevio.ppp.model.ServiceCall.Location;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.adapter.CustomDropDownAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectLocationDialog extends Dialog implements View.OnClickListener {

    ApptSelectCustomerLocationBinding binding;
    Context ctx;
    SimpleCallback<Integer, String, Object> addScCallback;
    /**
     * When true, the dialog is shown even if the customer has exactly one location.
     */
    boolean isFromSelectLocation;

    public SelectLocationDialog(Context context, String CustomerID, SimpleCallback<Integer, String, Object> callback, boolean isFromSelectLocation) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.appt_select_customer_location, null, false);
        setContentView(binding.getRoot());
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        // Width is 700 pixels; the transparent window background leaves the layout's own
        // background as the only one drawn.
        lp.width = 700;
        lp.dimAmount = 0.8f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ctx = context;
        addScCallback = callback;
        this.isFromSelectLocation = isFromSelectLocation;
        binding.ivClose.setOnClickListener(this);
        binding.btnBack.setOnClickListener(this);
        binding.btnSubmit.setOnClickListener(this);
        binding.tvLocation.setOnClickListener(this);

        // The request starts from the constructor, so constructing the dialog is all a caller does
        // to begin the flow.
        getCustomerLocations(CustomerID);
    }


    /**
     * Locations of the customer, loaded from the server
     *
     */
    ArrayList<JSONObject> cusLoc;

    public void getCustomerLocations(String CustomerID) {

        final ProgressDialog progressDialog = new ProgressDialog(ctx);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(Html.fromHtml("Downloading data. Please wait..."));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(0);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // Emptied before the request, so a tap on the location field while loading finds an empty
        // list and showPopup opens nothing.
        cusLoc = new ArrayList<>();

        Retrofit kmotionApiService = new Retrofit.Builder()
                .baseUrl("https://portal.example/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();

        RetroAPIService service = kmotionApiService.create(RetroAPIService.class);

        // Sends the dealer ID, the technician ID as a string and the customer ID; the response
        // wraps the location array.
        Observable<CusArray> call = service.getCustomerLocData(Dealer.getInstance(ctx).getID(),
                "" + Technician.getInstance(ctx).getID(), CustomerID);

        call.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CusArray>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // On a failure the dialog is never shown and the caller gets no callback;
                        // a toast tells the user to try again.
                        progressDialog.dismiss();
                        Toast.makeText(ctx, "Unable to load Customer Locations. Please try again.", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(CusArray response) {
                        progressDialog.dismiss();
                        ArrayList<Location> xn = response.getLocation();

                        // Besides replacing cusLoc, convert preselects the primary location on
                        // tvLocation.
                        cusLoc = convert(xn);

                        // if only one location is available and the dialog is not opened for choosing a location, pick it directly
                        if (xn.size() == 1 && !isFromSelectLocation) {
                            // The object sent is the same instance convert set as the tag of
                            // tvLocation, with keys ID, DisplayName, Description, LocationID,
                            // IsPrimary and ServiceCallTechNotes.
                            addScCallback.simpleCallBack(1, "SelectLocation", cusLoc.get(0));
                            dismiss();
                        } else {
                            // With zero or several locations, or when a choice is forced, the
                            // dialog is shown and the user confirms with submit.
                            show();
                        }
                    }
                });
    }

    private ArrayList<JSONObject> convert(ArrayList<Location> temp) {
        ArrayList<JSONObject> arrayList = new ArrayList<>();
        // Any exception stops the loop, but the objects already added are still returned.
        try {
            for (Location loc : temp) {
                JSONObject object = new JSONObject();
                object.put("ID", loc.getId());
                object.put("DisplayName", loc.getLocationDetails());
                object.put("Description", loc.getDescription());
                object.put("LocationID", loc.getLocationID());
                object.put("IsPrimary", loc.getIsPrimary());
                object.put("ServiceCallTechNotes", loc.getServiceCallTechNotes());

                // Preselects a location that is primary or the only one; when several are primary,
                // the last in list order wins because each match overwrites the text and tag.
                // Example: A with IsPrimary 0 and B with IsPrimary 1 leave B shown and tagged,
                // while two non-primary locations leave the tag null, so submit asks for a choice.
                if (loc.getIsPrimary() == 1 || temp.size() == 1) {
                    binding.tvLocation.setText(loc.getLocationDetails());
                    binding.tvLocation.setTag(object);
                }

                arrayList.add(object);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    //popup dialog
    private void showPopup(final Context context, String type, final TextView textview, ArrayList<JSONObject> dropdownValues) {
        // An empty list opens no popup, so a tap before loading finishes, or for a customer with
        // no locations, does nothing.
        if (dropdownValues.size() > 0) {
            // searchArray is the list instance handed to the adapter; filtering refills it in
            // place and then notifies the adapter, while dropdownValues keeps the full list for
            // every new search.
            final ArrayList<JSONObject> searchArray = new ArrayList<>(dropdownValues);
            textview.setFocusable(true);
            int width = textview.getWidth();
            // The arrow icon points up while the popup is open, and the dismiss listener below
            // turns it back down.
            textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);
            final PopupWindow popupWindow;
            // The context must be an Activity, or this cast throws.
            popupWindow = new PopupWindow((Activity) context);
            final PopupLayoutSearchableBinding bind = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.popup_layout_searchable, null, false);
            final CustomDropDownAdapter adapter = new CustomDropDownAdapter(context, searchArray);
            bind.list.setAdapter(adapter);
            bind.etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    searchArray.clear();
                    if (s.length() > 0) {
                        // Example: typing "main" keeps any location whose DisplayName contains
                        // "main" in any case, such as "12 Main St"; clearing the text restores the
                        // whole list.
                        searchArray.addAll(search(dropdownValues, s.toString()));
                    } else {
                        searchArray.addAll(dropdownValues);
                    }

                    if (searchArray.size() == 0) {
                        bind.tvNoResults.setVisibility(View.VISIBLE);
                    } else {
                        bind.tvNoResults.setVisibility(View.GONE);
                    }

                    adapter.notifyDataSetChanged();
                }
            });
            bind.list.setOnItemClickListener((parent, view, position, id) -> {
                JSONObject object = adapter.getItem(position);
                try {
                    textview.setText(object.get("DisplayName").toString());
                    // setCusLocation reads this tag on submit; the text is for display only.
                    textview.setTag(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                popupWindow.dismiss();
            });

            popupWindow.setContentView(bind.getRoot());
            // The popup takes the field's width as measured at the time of the tap.
            popupWindow.setWidth(width);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.showAsDropDown(textview);

            popupWindow.setOnDismissListener(() -> textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0));
        }
    }

    //popup dialog search
    private ArrayList<JSONObject> search(ArrayList<JSONObject> listItems, String constraint) {
        ArrayList<JSONObject> searchList = new ArrayList<>();
        // Matching is a case-insensitive substring test on DisplayName only.
        String needToSearch = constraint.toLowerCase();
        try {
            for (JSONObject vo : listItems) {
                if (vo.getString("DisplayName").toLowerCase().contains(needToSearch)) {
                    searchList.add(vo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return searchList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back and close both dismiss without calling the caller's callback.
            case R.id.btnBack:
                dismiss();
                break;
            case R.id.ivClose:
                dismiss();
                break;
            case R.id.tvLocation:
                showPopup(ctx, "CusLoc", binding.tvLocation, cusLoc);
                break;
            case R.id.btnSubmit:
                setCusLocation();
                break;
        }
    }

    private void setCusLocation() {
        // A null tag means no location was preselected or picked from the popup.
        if (binding.tvLocation.getTag() == null) {
            Toast.makeText(ctx, "Please select Customer Location", Toast.LENGTH_SHORT).show();
        } else {
            JSONObject object = (JSONObject) binding.tvLocation.getTag();
            // This uses the same type and request code as the single-location shortcut, so the
            // caller handles both paths alike.
            addScCallback.simpleCallBack(1, "SelectLocation", object);
            dismiss();
        }
    }
}

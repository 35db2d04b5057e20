/*
 * Lets the user pick Google Map or Waze from a dropdown and hands the destination from the
 * arguments to that app. setApplicationsArray builds the two options and presets the field's tag
 * to "Google Map", so Next works without opening the dropdown. Picking an item stores its
 * DisplayName as both text and tag. getDrivingDirection reads the tag and starts a view intent
 * limited to the chosen app's package. It shows a toast if that app cannot be started and closes
 * the fragment afterwards.
 */
package com.britevio.phoneApp.Schedule;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentScheduleDrivingDirectionBinding;
import com.britevio.phoneApp.BaseFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleDrivingDirectionFragment extends BaseFragment {
    ArrayList<JSONObject> dropdownItems = new ArrayList<>();
    /**
     * Full address sent to Waze. It is null if the arguments lack "Place".
     */
    String place = "";
    FragmentScheduleDrivingDirectionBinding binding;
    /**
     * Read from the "Latitude", "Longitude" and "PlaceWithoutStreet2" arguments in onCreate. Each
     * one is null when its key is absent or there are no arguments.
     */
    String latitude, longitude, placeWithoutStreet2;
    public ScheduleDrivingDirectionFragment() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            place = getArguments().getString("Place");
            longitude = getArguments().getString("Longitude");
            latitude = getArguments().getString("Latitude");
            placeWithoutStreet2 = getArguments().getString("PlaceWithoutStreet2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater,R.layout.fragment_schedule_driving_direction,container,false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    private void initUI() {
        setTitle("Driving Direction");
        initBackButton();
        setApplicationsArray();
        binding.tvApplication.setOnClickListener(view -> {
            showPopup(binding.tvApplication);
        });

        binding.btnNext.setOnClickListener(view -> getDrivingDirection());
        binding.btnBack.setOnClickListener(view -> dismiss());

    }

    private void getDrivingDirection() {

        if (binding.tvApplication.getTag() != null) {
            // The comparison ignores case but must otherwise match the DisplayName strings built
            // in setApplicationsArray, so renaming an option there needs the same change here.
            if (binding.tvApplication.getTag().toString().equalsIgnoreCase("Waze")) {
                try {
                    // URLEncoder uses form encoding, so spaces in the address become "+" in the q
                    // parameter; for example, "12 Main St" becomes "12+Main+St".
                    String url = "https://waze.com/ul?q=" + URLEncoder.encode(place, "utf-8") + "&navigate=yes";
                    Log.e("TAG", "waze link " + url);
                    Intent wazeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Limiting the intent to the Waze package means startActivity throws
                    // ActivityNotFoundException when Waze is absent, which leads to the install
                    // toast.
                    wazeIntent.setPackage("com.waze");
                    getActivity().startActivity(wazeIntent);

                } catch (ActivityNotFoundException ex) {
                    showToast("To get driving directions, please install Waze application and try again.");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            else if(binding.tvApplication.getTag().toString().equalsIgnoreCase("Google Map")){
                try{
                    // Fall back to an address search when no usable coordinates are present
                    Uri navigationIntentUri;
                    // The null and string checks run first so that null or "" never reaches
                    // Double.parseDouble; a non-numeric latitude still throws and lands in the generic catch
                    // below, so no navigation starts. Any zero coordinate counts as missing, e.g.
                    // "0.00" passes the string checks but parses to 0.
                    if(latitude == null || longitude == null || latitude.equals("") || longitude.equals("") || latitude.equals("0") || longitude.equals("0") || latitude.equals("0.0") || longitude.equals("0.0") || Double.parseDouble(latitude) == 0 || Double.parseDouble(longitude) == 0){
                        // Address-only case: the web directions URL with the encoded address as
                        // destination, opened in the Maps app because of the package set below.
                        navigationIntentUri = Uri.parse("https://www.google.com/maps/dir/?api=1&destination=" + Uri.encode(placeWithoutStreet2));
                    }
                    else {
                        // With coordinates, a geo: URI centres on latitude,longitude and queries
                        // the address there, for example "geo:40.7,-74.0?q=" plus the encoded
                        // address.
                        navigationIntentUri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + Uri.encode(placeWithoutStreet2));
                    }

                    Intent intent = new Intent(Intent.ACTION_VIEW,navigationIntentUri);

                    // Without the Maps app installed, startActivity throws
                    // ActivityNotFoundException and the long toast below is shown.
                    intent.setPackage("com.google.android.apps.maps");
                    getActivity().startActivity(intent);
                }
               catch(ActivityNotFoundException e) {
                   Toast.makeText(getActivity(), "To get driving directions, please install Google Map application and try again.", Toast.LENGTH_LONG)
                           .show();
               }
                catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }
        else {
            Toast.makeText(getActivity(), "Please Select any Application.", Toast.LENGTH_LONG)
                    .show();
        }
        // Runs after every branch, including the toasts for a missing app or no selection, so the
        // screen closes after each Next.
        dismiss();
    }

    private void setApplicationsArray() {
         // Reassigned rather than appended, so rebuilding it when the view is recreated keeps
         // exactly two options.
         dropdownItems = new ArrayList<>();
        try {
            JSONObject object = new JSONObject();
            object.put("DisplayName", "Google Map");
            dropdownItems.add(object);
            // Default selection: the tag is set but the text is not, so the field's label comes
            // from the layout until the user picks an item.
            binding.tvApplication.setTag("Google Map");
            object = new JSONObject();
            object.put("DisplayName", "Waze");
            dropdownItems.add(object);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each call builds a new PopupWindow. The field's arrow points up while the popup is open and
     * down again once it is dismissed.
     */
    private void showPopup(final TextView textview) {
        textview.setFocusable(true);

        int width = textview.getWidth();
        textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);
        final PopupWindow popup = new PopupWindow(getActivity());
        LinearLayout viewGroup = getActivity().findViewById(R.id.popup);
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.popup_layout_esm, viewGroup);
        ListView listView = (ListView) layout.findViewById(R.id.list);
        DropDownAdapter dropdownAdapter = new DropDownAdapter(getActivity(), dropdownItems);
        listView.setAdapter(dropdownAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int position, long paramLong) {
                JSONObject jsonObject = dropdownAdapter.getItem(position);

                try {

                    textview.setText(jsonObject.get("DisplayName").toString());
                    // Unlike the dropdown in CreateServiceCallFragment, the tag stores the
                    // DisplayName string, not the JSONObject, because getDrivingDirection compares
                    // the tag's text.
                    textview.setTag(jsonObject.get("DisplayName").toString());
                } catch (
                        JSONException e) {
                    e.printStackTrace();
                }
                popup.dismiss();

            }
        });

        popup.setContentView(layout);
        popup.setWidth(width);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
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

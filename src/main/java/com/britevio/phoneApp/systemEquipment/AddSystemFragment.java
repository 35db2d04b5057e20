/*
 * Lets a technician add a diagnostic system to a customer location, or edit one, stored as a row
 * in the local hvac_diag_system table. onCreate reads the customer, location and system IDs from
 * the arguments, and a non-empty SystemID switches the form to edit mode, where getData loads the
 * saved name and description. When the location picker is turned on, getLocation fills
 * locationArray with the customer's non-billing locations for the drop-down popup, and picking an
 * entry replaces LocationID, LocationPID and IsPrimary. saveSystem checks the name, rejects a
 * duplicate, inserts or updates the row and hands the system ID and name back through dismiss.
 */
package com.britevio.phoneApp.systemEquipment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import com.britevio.control.util.DropDownAdapter;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentAddSystemBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.model.singleton.Technician;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddSystemFragment extends BaseFragment implements View.OnClickListener {

    String CustomerID;
    String LocationID;
    /**
     * Filled by getLocationData and read by showLocations; tvLocation gets its click listener only
     * in the onViewCreated branch that also starts this load.
     */
    ArrayList<JSONObject> locationArray;
    String billingLocationID;
    /**
     * LocationPID and IsPrimary start from the arguments and are replaced when getLocationData
     * matches a location or the user picks one in the popup.
     */
    int CustomerPID = 0, LocationPID = 0, IsPrimary = 0;
    String SystemID;
    String SystemName;
    String Description;
    FragmentAddSystemBinding binding;
    boolean isEdit = false;
    boolean showLocationDropDown=false;

    boolean isFromDiagnosticsFee=false, isFromDiagnostics=false, isFromFilter=false;

    public AddSystemFragment() {
        // Required empty public constructor
    }

    /**
     * Attaches an empty argument Bundle, so onCreate's lookups fall back to their defaults:
     * SystemID becomes "" and the form opens in add mode.
     */
    public static AddSystemFragment newInstance(String param1, String param2) {
        AddSystemFragment fragment = new AddSystemFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            CustomerID = getArguments().getString("CustomerID");
            LocationID = getArguments().getString("LocationID");
            billingLocationID = getArguments().getString("billingLocationID");
            CustomerPID = getArguments().getInt("CustomerPID");
            LocationPID = getArguments().getInt("LocationPID");
            IsPrimary = getArguments().getInt("IsPrimary");
            // The "" default keeps the isEmpty check below from running on null when the caller
            // passes no SystemID.
            SystemID = getArguments().getString("SystemID", "");
            showLocationDropDown = getArguments().getBoolean("showLocationDropDown", false);
            isEdit = !SystemID.isEmpty();
            isFromDiagnostics = getArguments().getBoolean("isFromDiagnostics", false);
            isFromFilter = getArguments().getBoolean("isFromFilter", false);
            isFromDiagnosticsFee = getArguments().getBoolean("isFromDiagnosticsFee", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_add_system, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isEdit) {
            setTitle("Add New System");
        } else {
            setTitle("Edit New System");
        }
        initBackButton();

        // The location row is shown, loaded and made clickable only when the caller asks for it;
        // otherwise the LocationID from the arguments is used unchanged.
        if (showLocationDropDown) {
            showView(binding.locationTV, binding.tvLocation);
            getLocation();
            binding.tvLocation.setOnClickListener(this);
        } else {
            hideView(binding.locationTV, binding.tvLocation);
        }

        // Only edit mode reads the stored row; add mode starts with empty fields.
        if (isEdit) {
            getData();
        }
        binding.btnSubmit.setOnClickListener(this);
    }

    private void getLocation() {
        // Runs getLocationData on an io thread and ignores the emitted count on the main thread;
        // what matters are its side effects on locationArray, tvLocation and
        // LocationID/LocationPID. Errors only print a stack trace.
        Observable.create(subscriber -> {
            try {
                subscriber.onNext(getLocationData());
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {

                }, Throwable::printStackTrace);
    }

    /**
     * Rebuilds locationArray from the customer's locations with IsBilling = 0, sorted
     * case-insensitively by Street1, Street2, City and State, with one JSONObject per row holding
     * LocationID, DisplayName, ID and IsPrimary. Returns how many rows were added.
     */
    private Integer getLocationData() {
        String address = "";
        locationArray = new ArrayList<JSONObject>();
        String[] wherargs = {"" + CustomerID};
        Cursor cursor = getDataBase().rawQuery(" SELECT ID,LocationID,Street1,Street2,City,State,Zip,Description,IsPrimary " +
                " FROM hvac_customer_location WHERE  CustomerID = ? AND IsBilling = 0 " +
                " ORDER BY Street1 COLLATE NOCASE ,Street2 COLLATE NOCASE ,City COLLATE NOCASE ,State COLLATE NOCASE", wherargs);
        while (cursor.moveToNext()) {
            JSONObject json = new JSONObject();
            try {
                String street1 = cursor.getString(cursor.getColumnIndex("Street1"));
                String street2 = cursor.getString(cursor.getColumnIndex("Street2"));
                String city = cursor.getString(cursor.getColumnIndex("City"));
                String state = cursor.getString(cursor.getColumnIndex("State"));
                String zip = cursor.getString(cursor.getColumnIndex("Zip"));
                // Example: Street1 "A", Street2 "B", City "C", State "S", Zip "Z" gives "A, B, C,
                // S Z"; a null or whitespace-only Street2 gives "A, C, S Z".
                if (street2 != null) {
                    String _street = street2.trim();
                    if (!_street.equals("")) {
                        address = street1 + ", " + _street + ", "
                                + city + ", " + state + " " + zip;
                    } else {
                        address = street1 + ", "
                                + city + ", " + state + " " + zip;
                    }
                } else {
                    address = street1 + ", "
                            + city + ", " + state + " " + zip;
                }
                String disname = Utls.method(address.trim());
                json.put("LocationID", cursor.getString(cursor.getColumnIndex("LocationID")));
                json.put("DisplayName", disname);
                json.put("ID", cursor.getInt(cursor.getColumnIndex("ID")));
                json.put("IsPrimary", cursor.getInt(cursor.getColumnIndex("IsPrimary")));


                // Preselects the location passed in the arguments, comparing IDs without regard to
                // case, so the field shows its address before the user opens the popup.
                if (LocationID.equalsIgnoreCase(json.getString("LocationID"))) {
                    // This runs on the io thread, so the text is set on the main thread.
                    String name = json.getString("DisplayName");
                    binding.tvLocation.post(() -> binding.tvLocation.setText(name));
                    binding.tvLocation.setTag(json);
                    LocationID = json.getString("LocationID");
                    // getString returns the integer ID as text, which parseInt turns back into the
                    // int stored in LocationPID.
                    LocationPID = Integer.parseInt(json.getString("ID"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Added even when a lookup above threw, so the list keeps one entry per cursor row.
            locationArray.add(json);
        }
        cursor.close();
        return locationArray.size();
    }

    /**
     * Loads the stored row on an io thread, then sets the two EditTexts on the main thread, where
     * views must be touched.
     */
    private void getData() {
        Observable.create(subscriber -> {
            try {
                subscriber.onNext(fetchData());
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    binding.etSystemName.setText(SystemName);
                    binding.etDescription.setText(Description);
                }, Throwable::printStackTrace);
    }

    /**
     * Copies SystemName and Description from the first row with this SystemID; when no row
     * matches, both stay null. The returned 1 is ignored by the subscriber.
     */
    private Integer fetchData() {
        Cursor cursor = getDataBase().rawQuery("SELECT SystemID, SystemName, CustomerID, LocationID, Description FROM hvac_diag_system WHERE SystemID = ?",
                new String[]{SystemID});

        if (cursor.moveToNext()) {
            SystemName = cursor.getString(cursor.getColumnIndex("SystemName"));
            Description = cursor.getString(cursor.getColumnIndex("Description"));
        }
        cursor.close();
        return 1;
    }


    @Override
    public void onClick(View view) {
        // Handles the two listeners registered in onViewCreated: the submit button and the
        // location field.
        switch (view.getId()) {
            case R.id.btnSubmit:
                saveSystem();
                break;
            case R.id.tvLocation:
                showLocations(binding.tvLocation);
                break;

        }
    }

    /**
     * Does nothing when no locations were loaded. Otherwise it opens a popup list as wide as the
     * field below it, flips the arrow icon up while it is open and back down on dismiss. A tapped
     * entry sets the field text, LocationID, IsPrimary and LocationPID.
     */
    private void showLocations(TextView tvLocation) {
        if (locationArray.size() > 0) {
            tvLocation.setFocusable(true);
            int width = tvLocation.getWidth();
            tvLocation.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);
            // Refers to the same list as locationArray; no copy is made.
            ArrayList<JSONObject> localLocationArray = locationArray;
            PopupWindow popupWindow = new PopupWindow(getActivity());
            LinearLayout layout = getActivity().findViewById(R.id.popup);

            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View popupWindow1 = inflater.inflate(R.layout.popup_layout_esm, layout);


            ListView lw = popupWindow1.findViewById(R.id.list);
            DropDownAdapter adapter = new DropDownAdapter(getActivity(), localLocationArray);
            lw.setAdapter(adapter);
            lw.setOnItemClickListener((adapterView, view, i, l) -> {
                JSONObject json = adapter.getItem(i);
                try {
                    binding.tvLocation.setText(json.get("DisplayName").toString());
                    LocationID = json.getString("LocationID");
                    IsPrimary = json.getInt("IsPrimary");
                    LocationPID = json.getInt("ID");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Dismissed after the fields are set, even when reading the JSON failed.
                popupWindow.dismiss();
            });
            popupWindow.setContentView(popupWindow1);
            popupWindow.setWidth(width);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            popupWindow.showAsDropDown(tvLocation);

            popupWindow.setOnDismissListener(() -> {
                tvLocation.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_arrow_drop_down_black, 0);
            });


        }

    }

    /**
     * Stops with a toast on an empty name and with an alert when InvoiceUtls reports the name as a
     * duplicate. Otherwise it writes the row, updating by SystemID in edit mode or inserting under
     * a new UUID, then closes with the ID and name.
     */
    private void saveSystem() {
        String sn = binding.etSystemName.getText().toString();
        if (sn.isEmpty()) {
            showToast("System Name Cannot be Empty!");
            return;
        }
        Bundle bundle = new Bundle();
        // editMode and SystemID go to the duplicate check together with the name, customer and
        // location; in add mode SystemID is still the "" default.
        bundle.putBoolean("editMode", isEdit);
        bundle.putString("SystemID", SystemID);
        bundle.putString("SystemName", sn);
        bundle.putString("CustomerID", CustomerID);
        bundle.putString("LocationID", LocationID);

        if (InvoiceUtls.checkSystemNameExists(getActivity(), getDataBase(), bundle)) {
            Utls.alertEmpty(getActivity(),
                    "You already have same system name against this customer location. Please provide new system name.");
            return;
        }

        ContentValues values = new ContentValues();
        values.put("LocationID", LocationID);
        values.put("CustomerID", CustomerID);
        values.put("SystemName", sn);
        values.put("Description", binding.etDescription.getText().toString());
        // Both update and insert set Status to 1 and reset SyncStatus and WebSynchFlag to 0.
        values.put("Status", 1);
        values.put("SyncStatus", 0);
        values.put("WebSynchFlag", 0);
        values.put("EditedDate", InvoiceUtls.getCurrentDateTime());

        if (isEdit) {
            //update
            values.put("EditByID", Technician.getInstance(getActivity()).getID());
            values.put("EditByUName", Technician.getInstance(getActivity()).getName());

            getDataBase().update("hvac_diag_system", values, "SystemID = ?", new String[]{SystemID});
        } else {
            // The new UUID is stored in the field before the insert, so the result bundle below
            // carries the ID of the row just written.
            SystemID = UUID.randomUUID().toString();
            //insert
            values.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            values.put("SystemID", SystemID);
            values.put("AddByID", Technician.getInstance(getActivity()).getID());
            values.put("AddByUName", Technician.getInstance(getActivity()).getName());
            values.put("EditByID", Technician.getInstance(getActivity()).getID());
            values.put("EditByUName", Technician.getInstance(getActivity()).getName());

            getDataBase().insert("hvac_diag_system", null, values);
        }
        Bundle argument = new Bundle();
        argument.putBoolean("FromAddSystem", true);
        argument.putString("SystemID", SystemID);
        argument.putString("SystemName", sn);

        // FromAddSystem marks the result as coming from this form; SystemID and SystemName
        // identify the saved row.
        dismiss(argument);
    }

}

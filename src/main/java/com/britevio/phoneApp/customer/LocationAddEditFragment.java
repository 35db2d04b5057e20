/*
 * Adds a new location for a customer, or edits an existing one, in the local "hvac" SQLite
 * database. Once the view exists, the dealer row decides whether the address form uses Canadian
 * labels with a province picker or a free-text state. In edit mode the stored row then fills the
 * form. Two popup lists feed a province code into the state field and a sales tax code into the
 * sales tax view's tag, and save reads both back. save checks the fields in a fixed order, writes
 * the location row, sets WebSynchFlag to 0 on the customer row and navigates to customer details.
 */
package com.britevio.phoneApp.customer;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.britevio.p3phoneapp.LogUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.SelectProvinceSpinnerAdapter;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentLocationAddEditBinding;
import com.britevio.p3phoneapp.databinding.LayoutLocationAddEditBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.model.singleton.Technician;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks: onClick dispatches by view ID to save or to one of the two showPopup
 * overloads.
 */
public class LocationAddEditFragment extends BaseFragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    FragmentLocationAddEditBinding binding;
    LayoutLocationAddEditBinding bindingLocation;
    Point point;
    Bundle bundle;
    /**
     * Cache of the sales tax rows, filled from getTax the first time the sales tax popup opens;
     * while it is still empty, each later open queries again.
     */
    ArrayList<JSONObject> dropdownItems;


    String CustomerID, LocationID,customerName;
    /**
     * Set only by AddressFormat. It decides where save takes the state from, which labels the
     * alerts use and which zip rule isValidZip applies.
     */
    Boolean isCanadian = false;
    boolean isInsert;
    /**
     * Stays 0 unless the dealer row holds another value; when it is 1, save refuses an empty sales
     * tax code.
     */
    int customerPID,IsSalesTaxRequired = 0;
    /**
     * In Canadian mode this holds the picked province code, from the popup or the stored row;
     * otherwise save overwrites it from etState.
     */
    String state = "";

    public LocationAddEditFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment LocationAddEdit.
     */
    public static LocationAddEditFragment newInstance(String param1, String param2) {
        LocationAddEditFragment fragment = new LocationAddEditFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In edit mode CustomerID and LocationID together pick the row that setDataForUpdate loads
        // and save updates; in insert mode LocationID is replaced by a new UUID in save.
        if (getArguments() != null) {
        isInsert = getArguments().getBoolean("IsInsert",false);
        CustomerID = getArguments().getString("CustomerID","");
        LocationID = getArguments().getString("LocationID","");
        // getInt with no default yields 0 when the key is absent.
        customerPID = getArguments().getInt("CustomerPID");
        customerName = getArguments().getString("customerName","");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_location_add_edit, container, false
        );
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUi must run first because AddressFormat and setDataForUpdate write to
        // bindingLocation, which initUi assigns; loading the row last lets it fill the fields that
        // AddressFormat configured.
        initUi();
        AddressFormat();
        registerUi();
        if (!isInsert) {
            setDataForUpdate();
        }
    }

    /**
     * Builds the sales tax choices from active rows (TaxStatus = 1); each JSON object carries the
     * ID, the code that save stores, and a display label for the list.
     */
    static ArrayList<JSONObject> getTax(Context context) {
        ArrayList<JSONObject> list = new ArrayList<>();
        try {
            SQLiteDatabase database = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
            Cursor cursor = database.rawQuery("SELECT ID, TaxCode, TaxRate FROM hvac_sales_tax_master WHERE TaxStatus = 1 ", null);
            while (cursor.moveToNext()) {
                JSONObject object = new JSONObject();
                object.put("ID", cursor.getInt(cursor.getColumnIndex("ID")));
                object.put("SalesTaxCode", cursor.getString(cursor.getColumnIndex("TaxCode")));
                // A row with TaxCode "GST" and TaxRate 5 gives the label "GST - 5.0", because the
                // rate is read as a float.
                object.put("DisplayName", cursor.getString(cursor.getColumnIndex("TaxCode")) + " - " + cursor.getFloat(cursor.getColumnIndex("TaxRate")));
                list.add(object);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    private void AddressFormat() {
        SQLiteDatabase sqLiteDatabase = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        Cursor cursor = sqLiteDatabase.rawQuery("SELECT AddressFormat,IsSalesTaxRequired FROM dealer", null);
        // Only the first dealer row is read; with no row the form keeps its default labels,
        // isCanadian stays false and sales tax stays optional.
        if (cursor.moveToNext()) {
            String addressFormat = cursor.getString(cursor.getColumnIndex("AddressFormat"));
            IsSalesTaxRequired = cursor.getInt(cursor.getColumnIndex("IsSalesTaxRequired"));
            // The comparison ignores case, so "canada" also switches the form to Municipality,
            // Province and Postal Code and replaces the state text field with the province picker.
            if (addressFormat.equalsIgnoreCase("CANADA")) {
                bindingLocation.tvLocationCity.setText("Municipality");
                bindingLocation.tvLocationState.setText("Province");
                bindingLocation.tvLocationZip.setText("Postal Code");
                bindingLocation.etState.setVisibility(View.GONE);
                bindingLocation.tvsLocationState.setVisibility(View.VISIBLE);
                isCanadian = true;
            }

        }
        cursor.close();
        sqLiteDatabase.close();


    }

    private void initUi() {
        bindingLocation = binding.layout1;
        if (isInsert) {
            setTitle("Add Location");
        } else {
            setTitle("Edit Location");
        }
        dropdownItems = new ArrayList<>();
    }

    private void registerUi() {
        initBackButton();
        binding.btnSubmit.setOnClickListener(this);
        bindingLocation.tvsLocationState.setOnClickListener(this);
        bindingLocation.tvSalesTax.setOnClickListener(this);
    }

    /**
     * Province picker: shows a list from SelectProvinceSpinnerAdapter below the given view, and a
     * pick writes the province name to the view and its code to state.
     */
    private void showPopup(final Context context, Point p, final TextView textview) {
        int popupWidth = textview.getWidth();
        int popupHeight = getContext().getResources().getDimensionPixelSize(R.dimen._150dp);

        final PopupWindow popup = new PopupWindow(context);

        LinearLayout viewGroup = (LinearLayout) ((Activity) context).findViewById(R.id.popup);
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.popup_layout_province, viewGroup);
        final ListView dropdown = (ListView) layout.findViewById(R.id.list);

        dropdown.setAdapter(new SelectProvinceSpinnerAdapter(context));
        dropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String itemClicked = "";
                String code = "";
                try {
                    String result = dropdown.getItemAtPosition(position).toString();
                    // Each item's text is split on commas: part 0 becomes the code and part 1 the
                    // shown name, so "ON,Ontario" gives code "ON" and the text "Ontario".
                    String array[] = result.split(",");
                    itemClicked = array[1];
                    code = array[0];

                } catch (Exception e) {
                    e.printStackTrace();
                }
                textview.setTag(dropdown);

                if (textview.getId() == R.id.tvsLocationState) {
                    bindingLocation.tvsLocationState.setText(itemClicked);
                    bindingLocation.tvsLocationState.setTag(dropdown);
                    // The code, not the shown name, is kept, because save writes state into the
                    // State column.
                    state = code;

                }
                popup.dismiss();
            }
        });
        popup.setContentView(layout);
        popup.setWidth(popupWidth);
        popup.setHeight(popupHeight);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.showAsDropDown(textview);
    }

    private void setDataForUpdate() {
        SQLiteDatabase database = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String strQuery = "SELECT LocationID,LocationName,Street1,Street2,City,State,Zip,SalesTaxCode FROM hvac_customer_location WHERE CustomerID = ? AND LocationID = ?";

        Cursor cursor = database.rawQuery(strQuery, new String[]{CustomerID, LocationID});
        // Every matching row is copied into the form in turn, so if several match, the last one's
        // values remain.
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            do {
                String loc_id = cursor.getString(cursor.getColumnIndex("LocationID"));
                String loc_Name = cursor.getString(cursor.getColumnIndex("LocationName"));
                String street1 = cursor.getString(cursor.getColumnIndex("Street1"));
                String street2 = cursor.getString(cursor.getColumnIndex("Street2"));
                String s_city = cursor.getString(cursor.getColumnIndex("City"));
                String s_state = cursor.getString(cursor.getColumnIndex("State"));
                String s_zip = cursor.getString(cursor.getColumnIndex("Zip"));
                String selestaxcode = cursor.getString(cursor.getColumnIndex("SalesTaxCode"));

                bindingLocation.etLocationName.setText(loc_Name);
                bindingLocation.etStreet1.setText(street1);
                bindingLocation.etStreet2.setText(street2);
                bindingLocation.etCity.setText(s_city);
                bindingLocation.etState.setText(s_state);
                state = s_state;
                // The stored code is converted to a province name for the picker label.
                bindingLocation.tvsLocationState.setText(Utls.convertCanadianProvince(s_state));
                bindingLocation.tvSalesTax.setText(selestaxcode);
                // The tag, not the text, is what save reads, so an unchanged edit writes the same
                // code back.
                bindingLocation.tvSalesTax.setTag(selestaxcode);
                // When the stored state does not convert to a province, state is cleared, so a
                // Canadian save asks for a province to be picked; a non-Canadian save reads
                // etState instead.
                if (Utls.convertCanadianProvince(s_state).isEmpty()){
                    state = "";
                }
                bindingLocation.etZip.setText(s_zip);


            } while (cursor.moveToNext());
        }
        cursor.close();



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
               dismiss();
                break;
            case R.id.btnSubmit:
                save();
                break;
            case R.id.tvSalesTax:
                // The sales tax list uses the two-argument overload, which loads the tax rows
                // itself.
                showPopup(getContext(), bindingLocation.tvSalesTax);
                break;
            case R.id.tvsLocationState:
                // Where the province field sits on screen, as the location dialog records it
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                point = new Point(location[0], location[1]);
                showPopup(getContext(), point, bindingLocation.tvsLocationState);
                break;
        }
    }

    /**
     * Reads the form and checks it. On the first failure it shows an alert, focuses that field and
     * returns without writing. Only when every check passes does it write the row and navigate.
     */
    private void save() {
        String loc_Name = bindingLocation.etLocationName.getText().toString().trim();
        String s_street1 = bindingLocation.etStreet1.getText().toString().trim();
        String s_street2 = bindingLocation.etStreet2.getText().toString().trim();
        String s_city = bindingLocation.etCity.getText().toString().trim();
        // The tax code comes from the view's tag, which only the sales tax popup and
        // setDataForUpdate set, so typed or shown text is never stored.
        String selestaxcode = bindingLocation.tvSalesTax.getTag() != null ? bindingLocation.tvSalesTax.getTag().toString() : "";
        selestaxcode = selestaxcode == null ? "" : selestaxcode;

        // In Canadian mode state already holds the picked code and is left alone.
        if (!isCanadian) {
            state = bindingLocation.etState.getText().toString().trim();
        }


        String s_zip = bindingLocation.etZip.getText().toString().trim();

        // Checks run in this order: street 1, city, state, empty zip, zip format, then sales tax
        // when the dealer requires it.
        if (s_street1.equals("")) {
            alertEmpty("Street Address 1");
            bindingLocation.etStreet1.requestFocus();
        } else if (s_city.equals("")) {
            if (isCanadian)
                alertEmpty("Municipality");
            else
                alertEmpty("City");

            bindingLocation.etCity.requestFocus();
        } else if (state.trim().isEmpty()) {
            if (isCanadian) {
                alertEmpty("Province");
                bindingLocation.tvsLocationState.requestFocus();
            } else {
                alertEmpty("State");
                bindingLocation.etState.requestFocus();
            }
        } else if (s_zip.equals("")) {
            if (isCanadian)
                alertEmpty("the postal code in the following format - ANA NAN - where A is a letter and N a number . Please include a space in between the first and second sets of three characters.");
            else
                alertEmpty("5 or 9 digit Zip Code. There must be space between the first set of five characters and the second four.");
            bindingLocation.etZip.requestFocus();
        } else if (!isValidZip(isCanadian, s_zip)) {
            if (isCanadian) {
                alertEmpty("the postal code in the following format - ANA NAN - where A is a letter and N a number . Please include a space in between the first and second sets of three characters.");
                bindingLocation.etZip.requestFocus();
            } else {
                alertEmpty("5 or 9 digit Zip Code. There must be space between the first set of five characters and the second four.");
                bindingLocation.etZip.requestFocus();
            }
        } else if (IsSalesTaxRequired == 1 && selestaxcode.isEmpty()) {
            alertEmpty("Sales Tax");
            bindingLocation.tvSalesTax.requestFocus();
        } else {
            SQLiteDatabase appFolderDB = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
            // One timestamp in the device's default time zone serves both CreatedDate and
            // EditedDate, so a new row gets equal values in both.
            String currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());

            // An edit keeps the LocationID it was opened with, so its update targets the same row.
            if (isInsert)
                LocationID = UUID.randomUUID().toString();

            ContentValues cv = new ContentValues();
            // The same values serve insert and update. Only the insert adds CreatedDate, DataStatus
            // and the Add* fields.
            cv.put("LocationID", LocationID);
            cv.put("LocationName", loc_Name);
            cv.put("CustomerID", CustomerID);
            cv.put("DeviceID", "");
            cv.put("Street1", s_street1);
            cv.put("Street2", s_street2);
            cv.put("City", s_city);
            cv.put("State", state);
            cv.put("Zip", s_zip);
            if (isInsert)
                cv.put("CreatedDate", currentDate);
            cv.put("EditedDate", currentDate);
            // WebSynchFlag 0 is written on every save, insert or update.
            cv.put("WebSynchFlag", 0);
            cv.put("IsDelete", 0);
            cv.put("SalesTaxCode", selestaxcode);


            if (isInsert) {
                cv.put("DataStatus", 2);
                cv.put("AddByID", Technician.getInstance(getContext()).getID());
                cv.put("AddByUName", Technician.getInstance(getContext()).getName());
                cv.put("EditByID", Technician.getInstance(getContext()).getID());
                cv.put("EditByUName", Technician.getInstance(getContext()).getName());
                appFolderDB.insert("hvac_customer_location", null, cv);
                LogUtils.saveTechnicianLog(getContext(), "CustomerList", "Click-Add", "LocationID", LocationID, "hvac_customer_location");
            } else {
                cv.put("EditByID", Technician.getInstance(getContext()).getID());
                cv.put("EditByUName", Technician.getInstance(getContext()).getName());
                String whereCluase = "";
                String salesTaxCond = "";
                // Entered values are bound as arguments; the row is only updated when something changed
                ArrayList<String> whereArgs = new ArrayList<>();
                // The arguments must follow the placeholders: LocationID first, then name, street
                // 1, street 2, city, state and zip, then the tax code only when the extra
                // condition was added.
                whereArgs.add(LocationID);
                whereArgs.add(loc_Name);
                whereArgs.add(s_street1);
                whereArgs.add(s_street2);
                whereArgs.add(s_city);
                whereArgs.add(state);
                whereArgs.add(s_zip);
                // With no tax code chosen, the SalesTaxCode comparison and its argument are both
                // left out, keeping the placeholder and argument counts equal.
                if (!selestaxcode.isEmpty()) {
                    salesTaxCond = " OR IFNULL(SalesTaxCode, '') != ? ";
                    whereArgs.add(selestaxcode);
                }
                // The row is updated only when at least one entered field differs from the stored
                // one, so an unchanged save writes nothing. A field stored as NULL compares as
                // empty, as the form shows it, since a comparison with NULL is never true. Sales
                // tax only takes part when one is chosen.
                whereCluase = " AND (IFNULL(LocationName, '') != ? OR IFNULL(Street1, '') != ? OR IFNULL(Street2, '') != ? OR IFNULL(City, '') != ? OR IFNULL(State, '') != ? OR IFNULL(Zip, '') != ?" + salesTaxCond + ")";
                appFolderDB.update("hvac_customer_location", cv, "LocationID = ?" + whereCluase, whereArgs.toArray(new String[0]));
            }

            // The customer row gets WebSynchFlag 0 on each successful save, even when the guarded
            // update matched no row.
            ContentValues customerCV = new ContentValues();
            customerCV.put("WebSynchFlag", 0);
            appFolderDB.update("Hvac_customer", customerCV, "CustomerID = ?", new String[]{CustomerID});
            appFolderDB.close();
            // Customer details gets back the customer and location IDs along with
            // IsFromLocationEdit set to true.
            Bundle args = new Bundle();
            args.putString("CustomerID", CustomerID);
            args.putInt("CustomerPID", customerPID);
            args.putString("CustomerName",customerName);
            args.putString("LocationID",LocationID);
            args.putBoolean("IsFromLocationEdit", true);
            Navigation.findNavController(requireView()).navigate(R.id.action_locationAddEditFragment_to_customer_details,
                    args);
        }

    }

    /**
     * Checks the zip after the empty check in save. Canadian codes must match the pattern; any
     * other zip is judged by length alone.
     */
    static boolean isValidZip(boolean isCanadian, String s_zip) {

        if (isCanadian) {
            // "K1A 0B1" matches: letter, digit, letter, one space, digit, letter, digit. "K1A0B1"
            // fails because the space is missing.
            String regex = "^[a-zA-Z][0-9][a-zA-Z][ ][0-9][a-zA-Z][0-9]$";
            Pattern pattern = Pattern.compile(regex);

            // Match the given string with the pattern
            Matcher m = pattern.matcher(s_zip);
            return m.matches();
        } else {
            // A 5-character value such as "12345" or a 10-character one such as "12345 6789"
            // passes; the characters themselves are not checked.
            if (s_zip.length() == 5 || s_zip.length() == 10)
                return true;
            else
                return false;
        }

    }

    /**
     * Sales tax picker: lists the cached tax rows below the view, and a pick sets its text to the
     * display label and its tag to the code.
     */
    private void showPopup(final Context context, final TextView textview) {
        // The rows are loaded on the first open and then reused, so tax rows added later appear
        // only in a new fragment.
        if (dropdownItems.size() == 0) {
            dropdownItems = getTax(getContext());
        }
        // If there are still no active tax rows, no popup is shown and the view is left as it is.
        if (dropdownItems.size() > 0) {
            textview.setFocusable(true);
            int popupWidth = textview.getWidth();
            int popupHeight = context.getResources().getDimensionPixelSize(R.dimen._150dp);

            // The arrow points up while the list is open; the dismiss listener below turns it back
            // down.
            textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black,
                    0);
            final PopupWindow popup = new PopupWindow(context);
            LinearLayout viewGroup = (LinearLayout) ((Activity) context).findViewById(R.id.popup);
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = layoutInflater.inflate(R.layout.popup_layout_esm, viewGroup);
            final ListView dropdown = (ListView) layout.findViewById(R.id.list);
            DropDownAdapter adapter = new DropDownAdapter(context, dropdownItems);
            dropdown.setAdapter(adapter);

            dropdown.setAdapter(adapter);

            dropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The adapter's item is the JSONObject built in getTax, so both keys read here
                    // are present for rows that getTax built.
                    JSONObject object = adapter.getItem(position);
                    try {
                        textview.setText(object.get("DisplayName").toString());
                        String salesTaxCode = object.get("SalesTaxCode").toString();
                        // The tag holds the code that save stores, while the text shows the code
                        // with its rate.
                        textview.setTag(salesTaxCode);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    popup.dismiss();
                }
            });
            popup.setContentView(layout);
            popup.setWidth(popupWidth);
            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setHeight(popupHeight);
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.showAsDropDown(textview);
            // Runs when the list closes, whether an item was picked or not, so the arrow always
            // returns to its closed state.
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0);
                }
            });
        }

    }

}

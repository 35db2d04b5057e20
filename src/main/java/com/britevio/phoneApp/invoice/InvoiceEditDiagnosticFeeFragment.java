/*
 * Edits the diagnostic fee of one invoice, which is stored in a local SQLite database reached
 * through getDataBase. When the view is created, the screen shows the invoice's service location,
 * its stored fee and comments, and its system when one is set. The fee and system rows are then
 * looked up again so their text views carry the full JSONObject as a tag. Tapping a field queries
 * its table again and shows the rows in a popup, and a pick updates the text, the tag and the
 * matching ID field. Saving reads the tags and charges the regular or preferred fee, depending on
 * whether the system has a current service agreement, then updates the invoice row. A system added
 * on another screen comes back through the back stack's saved state and is selected.
 */
package com.britevio.phoneApp.invoice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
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
import androidx.lifecycle.LiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceEditDiagnosticBinding;
import com.britevio.phoneApp.BaseFragment;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the three drop-down fields, the save button and the
 * add-system icon; onClick dispatches by view id.
 */
public class InvoiceEditDiagnosticFeeFragment extends BaseFragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    FragmentInvoiceEditDiagnosticBinding binding;
    /**
     * Read from the CustomerID, LocationID and InvoiceID arguments in onCreate; locationId changes
     * when another location is picked.
     */
    String customerId;
    String locationId;
    String invoiceId;
    /**
     * IDs of the fee and system now chosen; setInitialData turns a NULL column into "", and ""
     * means nothing is chosen.
     */
    String DiagnosticFeeID;
    String SystemID;

    private String mParam1;
    private String mParam2;


    public static InvoiceEditDiagnosticFeeFragment newInstance(String param1, String param2) {
        InvoiceEditDiagnosticFeeFragment fragment = new InvoiceEditDiagnosticFeeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            customerId=getArguments().getString("CustomerID");
            locationId=getArguments().getString("LocationID");
            invoiceId=getArguments().getString("InvoiceID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding= DataBindingUtil.inflate(inflater, R.layout.fragment_invoice_edit_diagnostic, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: initUi shows the location, and setInitialData sets DiagnosticFeeID and
        // SystemID, which the fee and system lookups and the back-stack observer compare against.
        initUi();
        setInitialData();
        observeBackStackData();
    }

    private void observeBackStackData() {
        try {
            NavController navController = Navigation.findNavController(requireView());
            NavBackStackEntry navBackStackEntry = navController.getCurrentBackStackEntry();

            SavedStateHandle savedStateHandle = Objects.requireNonNull(navBackStackEntry).getSavedStateHandle();
            // Only a Bundle placed under "data" in this screen's own back stack entry reaches the
            // observer.
            LiveData<Bundle> liveData = savedStateHandle.getLiveData("data");
            liveData.observe(getViewLifecycleOwner(), bundle -> {
                // Bundles without FromAddSystem set are ignored; otherwise the new system's ID
                // replaces SystemID, and getSystemList runs only to select that row, with its list
                // dropped.
                if(bundle.getBoolean("FromAddSystem",false)){
                SystemID = bundle.getString("SystemID","");
                getSystemList();
                }
            });
        }catch (Exception e){
            // Any failure, such as no NavController or no current entry, is only printed, and the
            // screen works on without the observer.
            e.printStackTrace();
        }
    }


    private void initUi() {
        setTitle("Edit Diagnostic Fee");
        initBackButton();

        binding.textViewSelectSystem.setOnClickListener(this);
        binding.textViewServiceLoc.setOnClickListener(this);
        binding.buttonSave.setOnClickListener(this);
        binding.textViewUpdateDiagFee.setOnClickListener(this);
        binding.ivSystemAdd.setOnClickListener(this);

        // With true the query is limited to the invoice's own location, so this fills the service
        // location field and its tag from that row.
        getLocationList(true);
    }

    /**
     * Returns the current customer and location's systems, ordered by name ignoring case, each row
     * as a JSONObject of string values with NULL turned into "". When SystemID is not empty, it
     * also sets the system field's text and tag to the row whose SystemID matches it, ignoring
     * case.
     */
    public ArrayList<JSONObject> getSystemList() {
        ArrayList<JSONObject> list = new ArrayList<>();

        String query = "SELECT SystemID, SystemName AS DisplayName FROM hvac_diag_system WHERE CustomerID = ? AND LocationID = ?";
        query = query + " ORDER BY SystemName COLLATE NOCASE";

        Cursor cr = getDataBase().rawQuery(query, new String[]{String.valueOf(customerId), String.valueOf(locationId)});
        int totalColumn = cr.getColumnCount();

        while (cr.moveToNext()) {
            JSONObject rowObj = new JSONObject();
            try {
                for (int i = 0; i < totalColumn; i++) {
                    String retValue = cr.getString(i);
                    if (retValue == null) {
                        retValue = "";
                    }
                    rowObj.put(cr.getColumnName(i), retValue);
                }

                // A JSON error in one row is printed, and the partial row is still added to the
                // list.
                if (!SystemID.isEmpty() && rowObj.getString("SystemID").equalsIgnoreCase(SystemID)) {
                    binding.textViewSelectSystem.setText(rowObj.getString("DisplayName"));
                    binding.textViewSelectSystem.setTag(rowObj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            list.add(rowObj);
        }
        cr.close();
        return list;
    }

    public ArrayList<JSONObject> getLocationList(boolean isFromOnCreate) {
        ArrayList<JSONObject> list = new ArrayList<>();

        // DisplayName joins the non-empty address parts with ", "; a NULL part counts as empty.
        String query = "SELECT LocationID," + "(IFNULL(LocationName,'') ||(CASE WHEN (LocationName IS NULL OR LocationName ='')THEN '' ELSE ', ' END) || IFNULL(Street1,'') || (CASE WHEN (Street1 IS NULL OR Street1 ='')THEN '' ELSE ', ' END ) || IFNULL(Street2,'') ||  (CASE WHEN (Street2 IS NULL OR  Street2 = '') THEN '' ELSE ', '  END)  ||  IFNULL(City,'')|| (CASE WHEN (City IS NULL OR  City = '') THEN '' ELSE ', '  END) ||  IFNULL(State,'') ||(CASE WHEN (State IS NULL OR  State = '') THEN '' ELSE ', '  END) ||  IFNULL(Zip,'')) AS DisplayName FROM hvac_customer_location WHERE CustomerID = ? AND IsBilling =0";
        String[] args;

        // True restricts the rows to the current location; false lists every non-billing location
        // of the customer for the picker.
        if (isFromOnCreate) {
            query = query + " AND LocationID = ?";
            args = new String[]{String.valueOf(customerId), String.valueOf(locationId)};
        } else {
            args = new String[]{String.valueOf(customerId)};
        }
        query = query + " ORDER BY LocationName,Street1";
        Cursor cr = getDataBase().rawQuery(query, args);
        int totalColumn = cr.getColumnCount();
        while (cr.moveToNext()) {
            JSONObject rowObj = new JSONObject();
            for (int i = 0; i < totalColumn; i++) {

                try {

                    String retValue = cr.getString(i);
                    if (retValue == null) {
                        retValue = "";
                    }
                    rowObj.put(cr.getColumnName(i), retValue);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed column stops the row early; what was put so far is still added.
                    break;
                }
            }
            list.add(rowObj);
            // Each returned row overwrites the field, so with several matches the last in order
            // wins.
            if (isFromOnCreate) {
                binding.textViewServiceLoc.setText(cr.getString(cr.getColumnIndexOrThrow("DisplayName")));
                binding.textViewServiceLoc.setTag(rowObj);
            }
        }
        cr.close();
        return list;
    }

    /**
     * Returns every diagnostic fee row ordered by description, each with an added DisplayName, and
     * tags the fee field with the row whose DiagnosticFeeID matches DiagnosticFeeID, ignoring
     * case. Unlike the other lookups it is not filtered by customer or location.
     */
    private ArrayList<JSONObject> getDiagnosticFee() {
        ArrayList<JSONObject> list1 = new ArrayList<>();
        Cursor cr = getDataBase().rawQuery("SELECT DiagnosticFeeID, DiagnosticFee, Description, IsDefault, PrefDiagFee,EstTime,IsTaxable FROM hvac_inv_diagnostic_fee order by Description", null);
        int totalColumn = cr.getColumnCount();
        Log.d("Count", "" + cr.getCount());
        // The count check is needed because the do-while reads the first row before it tests for
        // more.
        if (cr.getCount() != 0) {
            cr.moveToFirst();
            do {
                // The amounts are read as float only to format DisplayName; the JSON row keeps the
                // stored text of each column.
                float regularFee = cr.getFloat(cr.getColumnIndexOrThrow("DiagnosticFee"));
                String description = cr.getString(cr.getColumnIndexOrThrow("Description"));
                String estTime = cr.getString(cr.getColumnIndexOrThrow("EstTime"));
                float prefFee = cr.getFloat(cr.getColumnIndexOrThrow("PrefDiagFee"));
                int isDefault = cr.getInt(cr.getColumnIndexOrThrow("IsDefault"));
                int isTaxable = cr.getInt(cr.getColumnIndexOrThrow("IsTaxable"));
                JSONObject rowObj = new JSONObject();
                try {
                    for (int i = 0; i < totalColumn; i++) {

                        String retValue = cr.getString(i);
                        if (retValue == null) {
                            retValue = "";
                        }
                        rowObj.put(cr.getColumnName(i), retValue);
                    }
                    // For a regular fee of 75, a preferred fee of 60 and the description Standard,
                    // DisplayName becomes "$75.00 (Regular), $60.00 (Preffered) - Standard".
                    rowObj.put("DisplayName", NumberFormat.getCurrencyInstance(Locale.US).format(regularFee) + " (Regular), " + NumberFormat.getCurrencyInstance(Locale.US).format(prefFee) + " (Preffered) - " + description);

                    list1.add(rowObj);

                    // Save reads this tag, so if the stored fee ID matches no row here, the field
                    // stays untagged and saving does nothing until a fee is picked.
                    if (!DiagnosticFeeID.isEmpty() && rowObj.getString("DiagnosticFeeID").equalsIgnoreCase(DiagnosticFeeID)) {
                        binding.textViewUpdateDiagFee.setTag(rowObj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } while (cr.moveToNext());
        }
        cr.close();
        return list1;
    }


    /**
     * Shows mArrayList as a drop-down under tvTextview and does nothing if the list is empty.
     * index says which field is being set: 0 is the system, which also updates SystemID; 1 is the
     * location, which also updates locationId and clears the system; 2 is the fee, which also
     * updates DiagnosticFeeID.
     */
    private void showEquipment(TextView tvTextview, ArrayList<JSONObject> mArrayList, int index) {
        final PopupWindow popupWindow;
        // inflate the layout of the popup window
        LayoutInflater inflater;
        if (mArrayList.size() > 0) {
            tvTextview.setFocusable(true);
            // The popup is as wide as the field it drops from; the arrow icon points up while it
            // is open and back down on dismiss.
            int popupWidth = tvTextview.getWidth();
            tvTextview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);

            popupWindow = new PopupWindow(getActivity());

            LinearLayout layout = getActivity().findViewById(R.id.popup);
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout1 = inflater.inflate(R.layout.popup_layout_esm, layout);
            ListView listViewQue = layout1.findViewById(R.id.list);

            DropDownAdapter adapter = new DropDownAdapter(getActivity(), mArrayList);
            listViewQue.setAdapter(adapter);

            // A pick sets both the text and the tag, since save reads the tag, not the text.
            listViewQue.setOnItemClickListener((parent, view, position, id) -> {
                JSONObject equipmentObject = adapter.getItem(position);
                try {
                    tvTextview.setText(equipmentObject.get("DisplayName").toString());
                    tvTextview.setTag(equipmentObject);
                    if (index == 0) {
                        SystemID = equipmentObject.get("SystemID").toString();
                    }else if(index==1){
                        // Systems are listed per customer and location, so the system is chosen again
                        locationId = equipmentObject.getString("LocationID");
                        SystemID = "";
                        binding.textViewSelectSystem.setText("");
                        binding.textViewSelectSystem.setTag(null);
                    }else if(index==2){
                        DiagnosticFeeID = equipmentObject.getString("DiagnosticFeeID");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // dismiss the popup window when item is tapped
                popupWindow.dismiss();
            });
            popupWindow.setContentView(layout1);
            popupWindow.setWidth(popupWidth);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            // make it outside touchable to dismiss the popup window
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.showAsDropDown(tvTextview);
            popupWindow.setOnDismissListener(() -> tvTextview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0));

        }
    }

    @Override
    public void onClick(View view) {
        // Each drop-down runs its query again when opened, so the lists reflect the current
        // locationId and any newly added system.
        switch (view.getId()) {
            case R.id.textViewSelectSystem:
                showEquipment(binding.textViewSelectSystem, getSystemList(), 0);
                break;
            case R.id.textViewServiceLoc:
                showEquipment(binding.textViewServiceLoc, getLocationList(false), 1);
                break;
            case R.id.buttonSave:
                save();
                break;
            case R.id.textViewUpdateDiagFee:
                showEquipment(binding.textViewUpdateDiagFee, getDiagnosticFee(), 2);
                break;
            case R.id.ivSystemAdd:
                addSystem();
                break;
        }
    }

    /**
     * Passes the current customer and location along with the isFromDiagnosticsFee flag; the
     * chosen system comes back through observeBackStackData.
     */
    private void addSystem() {
        Bundle bundle = new Bundle();
        bundle.putString("CustomerID", customerId);
        bundle.putString("LocationID", locationId);
        bundle.putBoolean("isFromDiagnosticsFee", true);
        NavController navController = Navigation.findNavController(requireView());
        navController.navigate(R.id.action_invoiceEditDiagnosticFeeFragment_to_addSystem, bundle);

    }

    /**
     * Does nothing unless a fee is tagged. With a tagged system that has a current service
     * agreement the preferred fee is charged, otherwise the regular one. For example, regular 75
     * and preferred 60 give 60 with an agreement, and 75 without one or with no system.
     */
    private void save() {
        String fee = "";

        if (binding.textViewUpdateDiagFee.getTag() != null) {
            try {
                JSONObject diaFeeObj = (JSONObject) binding.textViewUpdateDiagFee.getTag();

                JSONObject sysObject = (JSONObject) binding.textViewSelectSystem.getTag();
                // This local shadows the field, so DiagSystemID is taken from the tag; with no
                // system tag it is stored as "".
                String SystemID = "";
                if (binding.textViewSelectSystem.getTag() != null) {
                    SystemID = sysObject.getString("SystemID");
                    boolean isAgreementAvail = hasServiceAgreement(SystemID);
                    if (!isAgreementAvail)
                        fee = diaFeeObj.getString("DiagnosticFee");
                    else
                        fee = diaFeeObj.getString("PrefDiagFee");
                } else {
                    fee = diaFeeObj.getString("DiagnosticFee");
                }


                // Both fee amounts are kept beside the charged one, and setInitialData rebuilds
                // the display text from them and the label.
                ContentValues cv1 = new ContentValues();
                cv1.put("DiagnosticFeeID", diaFeeObj.getString("DiagnosticFeeID"));
                cv1.put("DiagnosticFee", fee);
                cv1.put("RegDiagFee", diaFeeObj.getString("DiagnosticFee"));
                cv1.put("PrefDiagFee", diaFeeObj.getString("PrefDiagFee"));
                cv1.put("EstTime", diaFeeObj.getString("EstTime"));
                cv1.put("DiagnoticFeeLabel", diaFeeObj.getString("Description"));
                cv1.put("DiagnosticFeeComments", binding.etCommentNotes.getText().toString());
                cv1.put("DiagSystemID", SystemID);
                cv1.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                cv1.put("IsDiagnosticFeeTaxable", diaFeeObj.getString("IsTaxable"));
                // WebSynchFlag is reset to 0 and EditedDate set to now on every save.
                cv1.put("WebSynchFlag", "0");
                getDataBase().update("hvac_inv_invoice_master", cv1, "InvoiceID=?", new String[]{String.valueOf(invoiceId)});


                // Reached only if the update and every getString above return without throwing; on
                // any error the error is printed and this call is skipped.
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the invoice row to seed the ID fields and the fee and comment text. The fee text is
     * built from the amounts stored on the invoice, not from the fee table, so it shows what was
     * saved even if the table has changed since.
     */
    private void setInitialData() {
        String query = "SELECT * FROM hvac_inv_invoice_master WHERE InvoiceID = ?";
        Cursor cursor = getDataBase().rawQuery(query, new String[]{String.valueOf(invoiceId)});

        // With no matching invoice nothing is set here.
        if (cursor.moveToFirst()) {
            DiagnosticFeeID = cursor.getString(cursor.getColumnIndexOrThrow("DiagnosticFeeID"));
            DiagnosticFeeID = DiagnosticFeeID == null ? "" : DiagnosticFeeID;
            SystemID = cursor.getString(cursor.getColumnIndexOrThrow("DiagSystemID"));
            SystemID = SystemID == null ? "" : SystemID;

            float regfee = cursor.getFloat(cursor.getColumnIndexOrThrow("RegDiagFee"));
            String description = cursor.getString(cursor.getColumnIndexOrThrow("DiagnoticFeeLabel"));
            float prefFee = cursor.getFloat(cursor.getColumnIndexOrThrow("PrefDiagFee"));

            binding.textViewUpdateDiagFee.setText(NumberFormat.getCurrencyInstance(Locale.US).format(regfee) + " (Regular), " + NumberFormat.getCurrencyInstance(Locale.US).format(prefFee) + " (Preffered) - " + description);

            binding.etCommentNotes.setText(cursor.getString(cursor.getColumnIndexOrThrow("DiagnosticFeeComments")));
        }
        cursor.close();
        // These calls run only to set the fee tag, and the system text and tag, for the stored
        // IDs; their lists are dropped.
        if (!DiagnosticFeeID.isEmpty()) {
            getDiagnosticFee();
        }
        if (!SystemID.isEmpty()) {
            getSystemList();
        }
    }

    /**
     * True when getServiceAgreementID returns a non-empty ID.
     */
    public boolean hasServiceAgreement(String systemId) {
        return !getServiceAgreementID(systemId).equals("");
    }
    /**
     * Looks for an agreement on the system that is in force today, with PeriodFrom to PeriodTo
     * inclusive by calendar date. It may be saved for the customer and neither cancelled nor
     * deleted, or sold in this invoice's cart as a Service Agreement item that was not declined.
     */
    public String getServiceAgreementID(String systemId) {
        String serviceAgreementID;
        String currentDate = InvoiceUtls.getCurrentDate();
        String query = "SELECT ServiceAgreementID FROM hvac_inv_customer_service_agreement"
                + " WHERE Date(PeriodFrom) <= Date('" + currentDate + "')"
                + " AND Date(PeriodTo) >= Date('" + currentDate + "')"
                + " AND SystemID = ? AND IsCancelled = 0 AND IsDeleted = 0 "
                + " UNION SELECT ServiceAgreementID FROM hvac_inv_invoice_cart"
                + " WHERE Date(PeriodFrom) <= Date('" + currentDate + "')"
                + " AND Date(PeriodTo) >= Date('" + currentDate + "')"
                + " AND SystemID = ? AND ItemType = 'Service Agreement' AND IsDeclined = 0"
                + " AND InvoiceID = ?";

        // The system ID is bound twice, once for each side of the UNION, then the invoice ID.
        Cursor cursor = getDataBase().rawQuery(query, new String[]{String.valueOf(systemId), String.valueOf(systemId), String.valueOf(invoiceId)});

        // Only the first row is used; with no row the result is "".
        serviceAgreementID = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow("ServiceAgreementID")) : "";
        cursor.close();

        return serviceAgreementID;
    }

}

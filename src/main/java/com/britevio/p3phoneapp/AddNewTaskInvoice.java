/*
 * Dialog that adds one custom task line to the open invoice's cart, backed by the local "hvac"
 * SQLite database. The constructor builds the form, loads the customer's service locations and the
 * systems at the chosen location, and proposes the next task ID from the invoice master. On save,
 * the input is checked and packed into a JSONObject. In fixed-price mode it goes straight to
 * addToCart; in calculated mode it first passes through InvoiceUtls.calculateOntheFlyRepairTask.
 * addToCart picks the line price from any active service agreement, inserts the cart row, stores
 * the new task counter on the invoice master and can link the row to a repair task and part. The
 * fields LocationID, SystemID and flagCount carry the current selection between the list builders,
 * the list click handlers and the save handler.
 */
package com.britevio.p3phoneapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.britevio.ppp.model.mainSync.repairTaskPartsPPP.Part;
import com.britevio.ppp.model.mainSync.repairTaskPartsPPP.Repair;
import com.britevio.ppp.model.mainSync.repairTaskPartsPPP.RepairCategory;
import com.britevio.ppp.model.mainSync.repairTaskPartsPPP.RepairTask;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.dialog.AddSystemInvoiceDialogNew;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dialog is its own click, touch and list item listener; each handler switches on the view ID
 * to tell its sources apart.
 */
class AddNewTaskInvoice extends Dialog implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    private TextView tvTitle, tvRegdoller;
    private TextView tvTaskID, tvCustomerDescription, tvSrviceAgreement, tvSAdoller, tvRegularPrice;
    private TextView imgCreateNewSys;
    EditText etTaskID, etCustomerDes, etServiceAgPrice, etRegularPrice, etQuantity;
    private ToggleButton tbPriceMethod, tbIsTaxable;
    Button btnCancel;
    ImageView ivSave;
    ListView lvLocationList, lvSystemList;
    ArrayAdapter<String> listAdapter;
    ScrollView scrollView;
    Context mContext;
    /**
     * LocationID and SystemID hold the current selection that setLocationList, setSystemList, the
     * click handlers and addToCart all read and write. InvoiceID is read once in the constructor
     * and keys every query and write against the open invoice.
     */
    String LocationID = "", SystemID = "", InvoiceID = "";
    /**
     * True while no system counts as chosen. The save handler refuses to go on while it is true;
     * setSystemList, onItemClick and the create-system callback set and clear it.
     */
    Boolean flagCount = true;
    /**
     * Set once the create-system dialog reports success, so that setSystemList checks the system's
     * row even when the location has several systems.
     */
    Boolean flagIsNew = false;
    /**
     * Written as a side effect of getServiceAgreementID and read by hasServiceAgreement; addToCart
     * uses a local variable of the same name instead.
     */
    String ServiceAgreementID = "";
    /**
     * Proposed in the constructor as invoice number plus next counter, then replaced on save by
     * whatever the task ID field holds.
     */
    String taskID = "";
    /**
     * Next task sequence number for this invoice; addToCart writes it back to the invoice master
     * so the following dialog proposes the number after it.
     */
    int TaskIDCount = 0;
    String InvoiceNo = "";
    SharedPreferences sharedPreferenceCustomer;
    int dismissViewID = R.id.btnCancel;
    ArrayList<String> listItems = new ArrayList<>();
    ArrayList<Bundle> listItemsDetails = new ArrayList<>();
    /**
     * Mirrors tbPriceMethod. When true, the two price inputs mean hours and total parts cost, and
     * saving goes through the calculation path with IsOnTheFly 1.
     */
    Boolean isCalculatedPrice = false;
    /**
     * Starts from the dealer default in the constructor, then follows the taxable toggle;
     * addToCart stores it as IsTaxable.
     */
    private Boolean isTaxable = true;
    int ID = 1;
    int defaultPos = -1;
    String SystemName = "";
    Bundle bundle = null;

    public AddNewTaskInvoice(Context context, int id, String locationID) {

        super(context);
        this.mContext = context;
        this.ID = id;
        this.LocationID = locationID;
        // Touches outside the window do not close the dialog, so a stray tap does not lose a
        // half-filled form.
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(R.drawable.border_button);
        // Must run before setContentView; Android rejects window feature requests once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//no header title
        setContentView(R.layout.dialog_invoice_add_new_task);
        int width = mContext.getResources().getDimensionPixelSize(R.dimen._550dp);
        int height = mContext.getResources().getDimensionPixelSize(R.dimen._400dp);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        // copyFrom keeps the window's other attributes while the width, height and dim amount
        // below are overridden.
        wmlp.copyFrom(getWindow().getAttributes());
        wmlp.width = width;
        wmlp.height = height;
        wmlp.dimAmount = 0.8f; //dim level
        getWindow().setAttributes(wmlp);
        // Only with FLAG_DIM_BEHIND set does the 0.8 dimAmount darken the screen behind the
        // dialog.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Supplies CustomerID, which both the location query and the system query filter by.
        sharedPreferenceCustomer = mContext.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        tvTaskID = (TextView) findViewById(R.id.tvTaskID);
        tvCustomerDescription = (TextView) findViewById(R.id.tvCustomerDescription);
        tvSrviceAgreement = (TextView) findViewById(R.id.tvSrviceAgreement);
        tvSAdoller = (TextView) findViewById(R.id.tvSAdoller);
        tvRegularPrice = (TextView) findViewById(R.id.tvRegularPrice);
        imgCreateNewSys = (TextView) findViewById(R.id.imgCreateNewSys);
        imgCreateNewSys.setOnClickListener(this);

        // A red asterisk appended to a label marks that field as required.
        tvTaskID.append(Html.fromHtml("<font color='red'>*</font> "));
        tvCustomerDescription.append(Html.fromHtml("<font color='red'>*</font> "));
        tvSrviceAgreement.append(Html.fromHtml("<font color='red'>*</font> "));
        tvRegularPrice.append(Html.fromHtml("<font color='red'>*</font> "));

        etTaskID = (EditText) findViewById(R.id.etTaskID);
        etCustomerDes = (EditText) findViewById(R.id.etCustomerDes);
        etServiceAgPrice = (EditText) findViewById(R.id.etServiceAgPrice);

        tbPriceMethod = (ToggleButton) findViewById(R.id.tbPriceMethod);
        tbPriceMethod.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Both price inputs are cleared on every switch, so a number typed under one
                // meaning (price) is not saved under the other (hours or parts cost).
                isCalculatedPrice = isChecked;
                if (isChecked) {
                    tvSrviceAgreement.setText("Hours");
                    etServiceAgPrice.setText("");
                    tvRegularPrice.setText("Total Parts Cost");
                    etRegularPrice.setText("");
                    // The dollar sign beside the first input is hidden while that input holds
                    // hours.
                    tvSAdoller.setVisibility(View.GONE);
                } else {
                    tvSrviceAgreement.setText("Service Agreement Price");
                    etServiceAgPrice.setText("");
                    tvRegularPrice.setText("Regular Price");
                    etRegularPrice.setText("");
                    tvSAdoller.setVisibility(View.VISIBLE);
                }
            }
        });

        tbIsTaxable = (ToggleButton) findViewById(R.id.tbIsTaxable);
        // A dealer default of 1 starts the toggle checked and the line taxable; any other value
        // starts it unchecked.
        if (Dealer.getInstance(context).getDefaultInvGreenBtnIsTaxable() == 1) {
            isTaxable = true;
            tbIsTaxable.setChecked(true);
        } else {
            tbIsTaxable.setChecked(false);
            isTaxable = false;
        }
        tbIsTaxable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                isTaxable = isChecked;
            }
        });

        //Service Agreement
        etServiceAgPrice.setFilters(new InputFilter[]{new DigitsKeyListener(java.lang.Boolean.TRUE, java.lang.Boolean.TRUE) {
            // At most 8 characters without a decimal point and at most 2 digits after it.
            int beforeDecimal = 8, afterDecimal = 2;

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The candidate is the current text with the typed text added at the end, whatever
                // the cursor position, and the limits are tested on that.
                String temp = etServiceAgPrice.getText() + source.toString();
                int len = temp.indexOf(".");
                if (temp.toString().indexOf(".") == -1) {
                    // No decimal point yet: more than eight characters is rejected, and returning
                    // "" drops the keystroke. Example: "12345678" plus "9" gives length 9, so the
                    // keystroke is rejected.
                    if (temp.length() > beforeDecimal) {
                        return "";
                    }
                } else {
                    // The fraction limit applies only when the edit lands after the decimal point.
                    // Example: "12.34" with "5" at dstart 5 gives a dot index of 2, which is below
                    // 5; the fraction "345" has 3 digits, so the keystroke is rejected. A fraction
                    // containing "-" passes this test.
                    if (len < dstart) {
                        String str = temp.substring(temp.indexOf(".") + 1);
                        if (str.length() > afterDecimal && !str.contains("-")) {
                            return "";
                        }
                    }
                }
                // Input that passes the length rules is still filtered by DigitsKeyListener with
                // sign and decimal enabled, which accepts only digits, a minus sign and a decimal
                // point under its own placement rules.
                return super.filter(source, start, end, dest, dstart, dend);
            }
        }});

        // Regular Price
        etRegularPrice = (EditText) findViewById(R.id.etRegularPrice);

        // Same length rules as the service agreement field, tested against this field's own text.
        etRegularPrice.setFilters(new InputFilter[]{new DigitsKeyListener(java.lang.Boolean.TRUE, java.lang.Boolean.TRUE) {
            int beforeDecimal = 8, afterDecimal = 2;

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String temp = etRegularPrice.getText() + source.toString();
                int len = temp.indexOf(".");
                if (temp.toString().indexOf(".") == -1) {
                    if (temp.length() > beforeDecimal) {
                        return "";
                    }
                } else {
                    if (len < dstart) {
                        String str = temp.substring(temp.indexOf(".") + 1);
                        if (str.length() > afterDecimal && !str.contains("-")) {
                            return "";
                        }
                    }
                }
                return super.filter(source, start, end, dest, dstart, dend);
            }
        }});

        etQuantity = (EditText) findViewById(R.id.etQuantity);

        // Sign disabled, so quantity accepts no minus sign; a decimal point is still allowed.
        etQuantity.setFilters(new InputFilter[]{new DigitsKeyListener(java.lang.Boolean.FALSE, java.lang.Boolean.TRUE) {

            int beforeDecimal = 8, afterDecimal = 2;

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {

                String temp = etQuantity.getText() + source.toString();

                // A lone "." on an empty field is replaced by "0." without going through
                // super.filter, so the quantity starts with a digit and can be parsed.
                if (temp.equals(".")) {
                    return "0.";
                } else if (temp.toString().indexOf(".") == -1) {
                    // no decimal point placed yet
                    if (temp.length() > beforeDecimal) {
                        return "";
                    }
                } else {

                    // Unlike the price filters, the two-digit fraction limit applies wherever the
                    // cursor is. Example: "1.25" plus "3" gives "1.253", whose fraction "253" is
                    // rejected.
                    temp = temp.substring(temp.indexOf(".") + 1);
                    if (temp.length() > afterDecimal) {
                        return "";
                    }
                }

                return super.filter(source, start, end, dest, dstart, dend);
            }
        }});

        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setVisibility(View.VISIBLE);
        ivSave = (ImageView) findViewById(R.id.ivSave);
        ivSave.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
        btnCancel.setOnClickListener(this);
        ivSave.setOnClickListener(this);

        scrollView = (ScrollView) findViewById(R.id.svDialog);
        // The scroll view and both lists report touches to onTouch, which decides whether the
        // outer scroll view or the touched list handles scrolling.
        scrollView.setOnTouchListener(this);
        lvLocationList = (ListView) findViewById(R.id.lvLocationList);
        lvLocationList.setOnItemClickListener(this);
        lvLocationList.setOnTouchListener(this);
        lvSystemList = (ListView) findViewById(R.id.lvSystemList);
        lvSystemList.setOnItemClickListener(this);
        lvSystemList.setOnTouchListener(this);

        // The starting system comes from InvoiceUtls, but a non-blank SystemID saved in the
        // SavedSystem preferences replaces it.
        SystemID = InvoiceUtls.getSystemID(mContext);
        // a system chosen in diagnostics takes precedence
        if (!getSelectedSystemFromDiagnostic().trim().isEmpty()) {
            SystemID = getSelectedSystemFromDiagnostic();
        }
        // Without a location, any remembered system is dropped, because the system list is
        // filtered by location.
        if (LocationID == null || LocationID.equals("")) {
            SystemID = "";
            LocationID = "";
        }
        Log.i("POS", "" + LocationID);
        // Order matters: setLocationList settles LocationID on a listed row, and setSystemList
        // then queries systems by that LocationID.
        setLocationList();
        setSystemList();
        SQLiteDatabase hvacDB = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        InvoiceID = InvoiceUtls.getInvoiceID(mContext);
        // Reads the invoice's current task counter and number to propose the next task ID.
        String queryCheckInvoiceStatus = "SELECT TaskIDCount,InvoiceNo FROM  hvac_inv_invoice_master  WHERE InvoiceID = ?";
        Cursor cursorCheckInvoiceStatus = hvacDB.rawQuery(queryCheckInvoiceStatus, new String[]{String.valueOf(InvoiceID)});
        if (cursorCheckInvoiceStatus.moveToFirst()) {
            TaskIDCount = cursorCheckInvoiceStatus.getInt(cursorCheckInvoiceStatus.getColumnIndex("TaskIDCount"));
            InvoiceNo = cursorCheckInvoiceStatus.getString(cursorCheckInvoiceStatus.getColumnIndex("InvoiceNo"));
            // Example: InvoiceNo "1042" with TaskIDCount 2 proposes task ID "1042-3" and keeps 3
            // for addToCart to store.
            TaskIDCount = TaskIDCount + 1;
            taskID = InvoiceNo + "-" + TaskIDCount;

        }
        // If the invoice has no master row, taskID stays "" and save stops with "Please provide
        // Task ID" unless the user types one.
        cursorCheckInvoiceStatus.close();
        etTaskID.setText(taskID);

    }

    /**
     * Reads the SystemID saved in the SavedSystem preferences through the application context, or
     * "" when none is saved.
     */
    public String getSelectedSystemFromDiagnostic() {
        String selectedsys = "";

        selectedsys = mContext.getApplicationContext().getSharedPreferences("SavedSystem", Context.MODE_PRIVATE).getString("SystemID", "");

        return selectedsys;
    }

    /**
     * Looks up the LocationID of one system in hvac_diag_system, returning "" when no row matches;
     * it closes its own cursor and database handle.
     */
    public String getLocationID(String SystemID) {
        String location = "";
        SQLiteDatabase hvacDB = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String query = "SELECT LocationID FROM hvac_diag_system WHERE SystemID = ?";
        Cursor cursor = hvacDB.rawQuery(query, new String[]{String.valueOf(SystemID)});
        if (cursor != null && cursor.moveToFirst()) {
            location = cursor.getString(cursor.getColumnIndex("LocationID"));
        }
        cursor.close();
        hvacDB.close();
        return location;
    }

    /**
     * Fills the location list with the customer's non-billing locations and settles LocationID on
     * one of the rows.
     */
    public void setLocationList() {
        // set Default Customer ID
        String CustomerID = sharedPreferenceCustomer.getString("CustomerID", "");
        SQLiteDatabase hvacDB = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        int itemPos = 0;

        // The address is joined in SQL from its non-empty parts with ", ". Example: name "Home",
        // Street1 "1 Main", an empty Street2, City "Springfield", State "IL" and Zip "62701" give
        // "Home, 1 Main, Springfield, IL, 62701".
        String query = "SELECT LocationID,(IFNULL(LocationName,'') ||(CASE WHEN (LocationName IS NULL OR LocationName ='')THEN '' ELSE ', ' END) || IFNULL(Street1,'') || (CASE WHEN (Street1 IS NULL OR Street1 ='')THEN '' ELSE ', ' END ) || IFNULL(Street2,'') ||  (CASE WHEN (Street2 IS NULL OR  Street2 = '') THEN '' ELSE ', '  END)  ||  IFNULL(City,'')|| (CASE WHEN (City IS NULL OR  City = '') THEN '' ELSE ', '  END) ||  IFNULL(State,'') ||(CASE WHEN (State IS NULL OR  State = '') THEN '' ELSE ', '  END) ||  IFNULL(Zip,'')) AS Address FROM hvac_customer_location"
                + " WHERE CustomerID = ? AND IsBilling =0";
        Cursor cursor = hvacDB.rawQuery(query + " ORDER BY LocationName,Street1", new String[]{CustomerID});
        Log.i("rowcount", cursor.getCount() + "");
        Adapter adapter = new Adapter(mContext, cursor);
        lvLocationList.setAdapter(adapter);
        // itemPos stays 0 when no LocationID is set, so the first row is checked and becomes the
        // current location.
        if (!LocationID.equals("")) {
            itemPos = adapter.getItemPosition(LocationID);
        }
        // Both branches check the same position and scroll to it.
        if (itemPos != -1)

        {
            lvLocationList.setItemChecked(itemPos, true);
            lvLocationList.smoothScrollToPosition(itemPos);
        } else {
            lvLocationList.setItemChecked(itemPos, true);
            lvLocationList.smoothScrollToPosition(itemPos);
        }
        // LocationID is replaced by the ID of the row at itemPos, so the system query that follows
        // uses a location taken from this list.
        LocationID = adapter.getItemID(itemPos);
        hvacDB.close();
    }

    /**
     * Fills the system list for the customer and current LocationID, checks a row when the choice
     * is clear, and keeps SystemID and flagCount in step with the list.
     */
    public void setSystemList() {

        // This local hides the field of the same name, so the position is worked out afresh on
        // each call.
        int defaultPos = -1;
        SQLiteDatabase hvacDB = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String CustomerID = sharedPreferenceCustomer.getString("CustomerID", "");

        String query = "SELECT SystemID, SystemName FROM hvac_diag_system WHERE CustomerID = ? AND LocationID = ?";
        Cursor cursor = hvacDB.rawQuery(query + " ORDER BY SystemName COLLATE NOCASE", new String[]{CustomerID, String.valueOf(LocationID)});
        Adapter adapter = new Adapter(mContext, cursor);
        lvSystemList.setAdapter(adapter);
        int count = cursor.getCount();
        // defaultPos stays -1 unless SystemID is set and the adapter finds it in this location's
        // list.
        if (!SystemID.equals("")) {
            defaultPos = adapter.getItemPosition(SystemID);
        }

        if (defaultPos != -1) {
            // A row is checked automatically only when the location has exactly one system or a
            // new system was just created; otherwise the user has to tap one.
            if (count == 1 || flagIsNew) {
                if (defaultPos != -1)
                {
                    lvSystemList.setItemChecked(defaultPos, true);
                }

                // With exactly one system, row 0 is checked and its ID replaces SystemID, even
                // when a remembered SystemID was not found in this list.
                if (count == 1) {
                    lvSystemList.setItemChecked(0, true);
                    flagCount = false;
                    defaultPos = 0;
                    SystemID = adapter.getItemID(0);
                }
                // After a system is created, the checked row counts as a selection, so save is not
                // blocked.
                if (flagIsNew) {
                    flagCount = false;
                }


            }
            lvLocationList.smoothScrollToPosition(defaultPos);
        } else {
            // Same selection rules for a SystemID that was not found; here defaultPos can only
            // become a position through the single-system case.
            if (count == 1 || flagIsNew) {
                if (defaultPos != -1)
                {
                    lvSystemList.setItemChecked(defaultPos, true);
                }

                if (count == 1) {
                    lvSystemList.setItemChecked(0, true);
                    flagCount = false;
                    defaultPos = 0;
                    SystemID = adapter.getItemID(0);
                }
                if (flagIsNew) {
                    flagCount = false;
                }


            }
            lvSystemList.smoothScrollToPosition(defaultPos);
        }
        // A found position supplies SystemID when none was held.
        if (defaultPos != -1 && SystemID == "") {
            SystemID = adapter.getItemID(defaultPos);
        }
        hvacDB.close();
        // no single system selected yet
        if (lvSystemList.getCheckedItemCount() != 1) {
            flagCount = true;
        }

    }

    @Override
    public void onClick(View v) {
        // Three buttons share this handler: create system, cancel and save.
        switch (v.getId()) {
            case R.id.imgCreateNewSys:
                // Opens the create-system dialog for the current location.
                final AddSystemInvoiceDialogNew addEditSystemDialog = new AddSystemInvoiceDialogNew(mContext, LocationID, null);
                addEditSystemDialog.setOnDismissListener(new OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {

                        // When the child dialog reports isDone, flagIsNew makes setSystemList
                        // check the new system's row and flagCount lets save go ahead.
                        if (addEditSystemDialog.isDone == true) {
                            flagIsNew = true;
                            flagCount = false;
                            SystemID = getSelectedSystemFromDiagnostic();
                        }
                        // SystemID is read again from the SavedSystem preferences whether or not a
                        // system was created, and the list is rebuilt around it.
                        SystemID = getSelectedSystemFromDiagnostic();
                        setSystemList();
                    }
                });
                addEditSystemDialog.show();
                break;

            case R.id.btnCancel:

                dismiss();
                break;
            case R.id.ivSave:
                String strCustomerDes, strPreferedPrice, strRegularPrice;
                float quantity = 0;

                strCustomerDes = etCustomerDes.getText().toString();
                strPreferedPrice = etServiceAgPrice.getText().toString();
                strRegularPrice = etRegularPrice.getText().toString();
                taskID = etTaskID.getText().toString();
                // Checks run in this order and stop at the first failure with an alert; the
                // wording for the two price fields follows the price method toggle.
                if (flagCount == true || SystemID.trim().isEmpty()) {
                    Utls.alertEmpty(mContext, "Please select System");
                } else if (strCustomerDes.equals("")) {
                    Utls.alertEmpty(mContext, "Please provide Customer Description");
                } else if (strPreferedPrice.equals("") && !isCalculatedPrice) {
                    Utls.alertEmpty(mContext, "Please provide Service Agreement Price");
                } else if (strPreferedPrice.equals("") && isCalculatedPrice) {
                    Utls.alertEmpty(mContext, "Please provide Hours");
                } else if (strRegularPrice.equals("") && !isCalculatedPrice) {
                    Utls.alertEmpty(mContext, "Please provide Regular Price");
                } else if (strRegularPrice.equals("") && isCalculatedPrice) {
                    Utls.alertEmpty(mContext, "Please provide Total Parts Cost");
                } else if (taskID.equals("")) {
                    Utls.alertEmpty(mContext, "Please provide Task ID");
                } else {


                    // The checked row is read before the quantity check; it supplies the system
                    // that is actually saved.
                    int selectedItem = lvSystemList.getCheckedItemPosition();
                    String strQuantity = etQuantity.getText().toString();
                    // A blank quantity leaves 0, which the next check treats as "do not save".
                    if (strQuantity != null && !strQuantity.trim().equals(""))
                        quantity = Float.parseFloat(strQuantity);

                    // A quantity of zero (blank, "0" or "0.") ends the save with no alert and
                    // leaves the dialog open.
                    if (quantity == 0) {
                        return;
                    }
                    Adapter adapter;
                    adapter = (Adapter) lvSystemList.getAdapter();
                    // The checked row takes precedence over SystemID and supplies SystemName; with
                    // no checked row, SystemName keeps its previous value, initially "".
                    if (selectedItem != -1 && lvSystemList.getCount() > 0) {
                        SystemID = adapter.getItemID(selectedItem);
                        SystemName = (String) adapter.getItem(selectedItem);
                    }
                    // Prices stay as the typed strings; addToCart turns them into numbers with
                    // getDouble. Quantity goes in as the parsed float.
                    JSONObject Data = new JSONObject();
                    try {
                        Data.put("SystemID", SystemID);
                        Data.put("SystemName", SystemName);
                        Data.put("TaskID", taskID);
                        Data.put("Description", strCustomerDes);
                        Data.put("ServiceAgreementPrice", strPreferedPrice);
                        Data.put("RegularPrice", strRegularPrice);
                        Data.put("Quantity", quantity);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Fixed price goes straight to the cart with IsOnTheFly 0; calculated price
                    // first asks whether to save the task to the library.
                    if (!isCalculatedPrice) {
                        addToCart(Data,0);
                    } else {
                        getCalculatedPrice(Data);
                    }
                }
                break;
        }
    }

    /**
     * Yes passes isSave 1 and No passes 0 to createRetroAPI, both with the same form data. If the
     * alert closes without either button, nothing is added.
     */
    private void getCalculatedPrice(final JSONObject Data) {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        alertDialog.setMessage("Do you want to save to library?");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                createRetroAPI(1, Data);
                dialog.dismiss();

            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                createRetroAPI(0, Data);
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void createRetroAPI(int isSave, JSONObject Data) {

        // addToCart reads keys such as TaskIDFK, RepairID, RepairTaskUUID and the part and labor
        // price breakdown, which the form JSON does not contain; on this path they can come only
        // from the object that replaces Data here.
        Data = InvoiceUtls.calculateOntheFlyRepairTask(mContext, Data, isSave, false);
        addToCart(Data,1);
    }

    /**
     * Upserts one repair_part row inside a transaction: it updates by ID, and inserts when no row
     * changed. Nothing is written when the ID is null.
     */
    private void insertRepairPart(Part repair_part_list) {
        SQLiteDatabase myDB = Utls.getDbObject(mContext);
        SQLiteStatement stmt_ins = myDB.compileStatement("INSERT INTO repair_part (ID,PartName,PartDescription,Labor_Hours,Active,Actual_Labor_Hours,"
                + "DealerSpecific_Preferred_Price,DealerSpecific_Regular_Price,DealerSpecific_Premium_Price,DealerSpecific_UseCalculatedPrice,WebEditedDate,"
                + "Regular_PartPrice,Premium_PartPrice,Preferred_PartPrice,Regular_LaborPrice,Premium_LaborPrice,Preferred_LaborPrice,"
                + "Regular_PartMarkupPrice,Premium_PartMarkupPrice,Preferred_PartMarkupPrice,Regular_LaborMarkupPrice,Premium_LaborMarkupPrice,"
                + "Preferred_LaborMarkupPrice,SyncStatus) VALUES (?,?,?,?,?,?,?,?,?,?,"
                + "?,?,?,?,?,?,?,?,?,?,"
                + "?,?,?,?);");


        SQLiteStatement stmt_update = myDB.compileStatement("UPDATE repair_part SET ID=?,PartName=?,PartDescription=?,Labor_Hours=?,Active=?,Actual_Labor_Hours=?,"
                + "DealerSpecific_Preferred_Price=?,DealerSpecific_Regular_Price=?,DealerSpecific_Premium_Price=?,DealerSpecific_UseCalculatedPrice=?,WebEditedDate=?,"
                + "Regular_PartPrice=?,Premium_PartPrice=?,Preferred_PartPrice=?,Regular_LaborPrice=?,Premium_LaborPrice=?,Preferred_LaborPrice=?,"
                + "Regular_PartMarkupPrice=?,Premium_PartMarkupPrice=?,Preferred_PartMarkupPrice=?,Regular_LaborMarkupPrice=?,Premium_LaborMarkupPrice=?,"
                + "Preferred_LaborMarkupPrice=? WHERE ID=?;");


        myDB.beginTransaction();


        // The statements are prepared for every call, but run only when the part has an ID.
        if (null != repair_part_list.getID()) {

            //try updating first
            stmt_update.clearBindings();

            stmt_update.bindLong(1, repair_part_list.getID());
            stmt_update.bindString(2, repair_part_list.getPartName());
            stmt_update.bindString(3, repair_part_list.getPartDescription());
            stmt_update.bindDouble(4, repair_part_list.getLaborHours());
            stmt_update.bindLong(5, repair_part_list.getActive());
            stmt_update.bindDouble(6, repair_part_list.getActualLaborHours());
            stmt_update.bindDouble(7, repair_part_list.getDealerSpecificPreferredPrice());
            stmt_update.bindDouble(8, repair_part_list.getDealerSpecificRegularPrice());
            stmt_update.bindDouble(9, repair_part_list.getDealerSpecificPremiumPrice());
            stmt_update.bindLong(10, repair_part_list.getDealerSpecificUseCalculatedPrice());
            stmt_update.bindString(11, repair_part_list.getWebEditedDate());
            stmt_update.bindDouble(12, repair_part_list.getRegularPartPrice());
            stmt_update.bindDouble(13, repair_part_list.getPremiumPartPrice());
            stmt_update.bindDouble(14, repair_part_list.getPreferredPartPrice());
            stmt_update.bindDouble(15, repair_part_list.getRegularLaborPrice());
            stmt_update.bindDouble(16, repair_part_list.getPremiumLaborPrice());
            stmt_update.bindDouble(17, repair_part_list.getPreferredLaborPrice());
            stmt_update.bindDouble(18, repair_part_list.getRegularPartMarkupPrice());
            stmt_update.bindDouble(19, repair_part_list.getPremiumPartMarkupPrice());
            stmt_update.bindDouble(20, repair_part_list.getPreferredPartMarkupPrice());
            stmt_update.bindDouble(21, repair_part_list.getRegularLaborMarkupPrice());
            stmt_update.bindDouble(22, repair_part_list.getPremiumLaborMarkupPrice());
            stmt_update.bindDouble(23, repair_part_list.getPreferredLaborMarkupPrice());
            //where
            stmt_update.bindLong(24, repair_part_list.getID());


            // executeUpdateDelete returns the number of rows changed; 0 means no row with this ID
            // exists yet.
            int is_Update = stmt_update.executeUpdateDelete();
            if (is_Update < 1) {
                //update was not successful - insert row

                stmt_ins.clearBindings();
                stmt_ins.bindLong(1, repair_part_list.getID());
                stmt_ins.bindString(2, repair_part_list.getPartName());
                stmt_ins.bindString(3, repair_part_list.getPartDescription());
                stmt_ins.bindDouble(4, repair_part_list.getLaborHours());
                stmt_ins.bindLong(5, repair_part_list.getActive());
                stmt_ins.bindDouble(6, repair_part_list.getActualLaborHours());
                stmt_ins.bindDouble(7, repair_part_list.getDealerSpecificPreferredPrice());
                stmt_ins.bindDouble(8, repair_part_list.getDealerSpecificRegularPrice());
                stmt_ins.bindDouble(9, repair_part_list.getDealerSpecificPremiumPrice());
                stmt_ins.bindLong(10, repair_part_list.getDealerSpecificUseCalculatedPrice());
                stmt_ins.bindString(11, repair_part_list.getWebEditedDate());
                stmt_ins.bindDouble(12, repair_part_list.getRegularPartPrice());
                stmt_ins.bindDouble(13, repair_part_list.getPremiumPartPrice());
                stmt_ins.bindDouble(14, repair_part_list.getPreferredPartPrice());
                stmt_ins.bindDouble(15, repair_part_list.getRegularLaborPrice());
                stmt_ins.bindDouble(16, repair_part_list.getPremiumLaborPrice());
                stmt_ins.bindDouble(17, repair_part_list.getPreferredLaborPrice());
                stmt_ins.bindDouble(18, repair_part_list.getRegularPartMarkupPrice());
                stmt_ins.bindDouble(19, repair_part_list.getPremiumPartMarkupPrice());
                stmt_ins.bindDouble(20, repair_part_list.getPreferredPartMarkupPrice());
                stmt_ins.bindDouble(21, repair_part_list.getRegularLaborMarkupPrice());
                stmt_ins.bindDouble(22, repair_part_list.getPremiumLaborMarkupPrice());
                stmt_ins.bindDouble(23, repair_part_list.getPreferredLaborMarkupPrice());
                //sync status
                stmt_ins.bindLong(24, 1L);

                stmt_ins.execute();
            }

        }
        // Marking the transaction successful before endTransaction commits it; without this call
        // endTransaction rolls the writes back.
        myDB.setTransactionSuccessful();
        myDB.endTransaction();


        //close
        myDB.close();
    }

    /**
     * Upserts one repair_category row by ID, with the same update-then-insert pattern and
     * SyncStatus 1 on new rows.
     */
    private void insertRepairCategory(RepairCategory repair_category_list) {

        SQLiteDatabase myDB = Utls.getDbObject(mContext);
        SQLiteStatement stmt_ins = myDB.compileStatement("INSERT INTO repair_category (ID,Name," +
                "Background_Color,ListOrder,Active," +
                "Icon_File_Name,Icon_File_Size,Icon_File_Type," +
                "Icon_FileLastUpdatedDateTime,WebEditedDate,SyncStatus) VALUES (?,?,?,?,?,?,?,?,?,?,?);");

        SQLiteStatement stmt_update = myDB.compileStatement("UPDATE repair_category SET ID=?,Name=?,Background_Color=?,ListOrder=?," +
                "Active=?,Icon_File_Name=?,"
                + "Icon_File_Size=?,Icon_File_Type=?,Icon_FileLastUpdatedDateTime=?,WebEditedDate=? " +
                "WHERE ID=?");

        myDB.beginTransaction();


        if (null != repair_category_list.getID()) {

            //try updating first
            stmt_update.clearBindings();
            stmt_update.bindLong(1, repair_category_list.getID());
            stmt_update.bindString(2, repair_category_list.getName());
            stmt_update.bindString(3, repair_category_list.getBackgroundColor());
            stmt_update.bindLong(4, repair_category_list.getListOrder());
            stmt_update.bindLong(5, repair_category_list.getActive());
            stmt_update.bindString(6, repair_category_list.getIconFileName());
            stmt_update.bindString(7, repair_category_list.getIconFileSize());
            stmt_update.bindString(8, repair_category_list.getIconFileType());
            stmt_update.bindString(9, repair_category_list.getIconFileLastUpdatedDateTime());
            //where
            stmt_update.bindLong(11, repair_category_list.getID());

            int is_Update = stmt_update.executeUpdateDelete();
            // Logs the category ID with the number of rows the update changed, which shows whether
            // the insert path ran.
            Log.d("repair_category", "id=" + repair_category_list.getID() + "    is_update=" + is_Update);
            if (is_Update < 1) {
                //update was not successful - insert row
                stmt_ins.clearBindings();
                stmt_ins.bindLong(1, repair_category_list.getID());
                stmt_ins.bindString(2, repair_category_list.getName());
                stmt_ins.bindString(3, repair_category_list.getBackgroundColor());
                stmt_ins.bindLong(4, repair_category_list.getListOrder());
                stmt_ins.bindLong(5, repair_category_list.getActive());
                stmt_ins.bindString(6, repair_category_list.getIconFileName());
                stmt_ins.bindString(7, repair_category_list.getIconFileSize());
                stmt_ins.bindString(8, repair_category_list.getIconFileType());
                stmt_ins.bindString(9, repair_category_list.getIconFileLastUpdatedDateTime());

                //sync status
                stmt_ins.bindLong(11, 1L);

                stmt_ins.execute();
            }


        }

        // Commits the single upsert before the handle is closed.
        myDB.setTransactionSuccessful();
        myDB.endTransaction();


        //close
        myDB.close();

    }

    /**
     * Upserts one repair_task row by ID: it updates first and inserts with SyncStatus 1 when no
     * row changed; a null ID writes nothing.
     */
    private void insertRepairTask(RepairTask repair_task_list) {

        SQLiteDatabase myDB = Utls.getDbObject(mContext);
        SQLiteStatement stmt_ins = myDB.compileStatement("INSERT INTO repair_task (ID,Repair_ID," +
                "Task_ID,Name,Labor_Hours," +
                "Active,Actual_Labor_Hours,Customer_Description," +
                "Technical_Description,DealerSpecific_Preferred_Price,DealerSpecific_Regular_Price," +
                "DealerSpecific_Premium_Price,DealerSpecific_IsDisplay,DealerSpecific_UseCalculatedPrice," +
                "WebEditedDate,Regular_PartPrice,Premium_PartPrice," +
                "Preferred_PartPrice,Regular_LaborPrice,Premium_LaborPrice," +
                "Preferred_LaborPrice,Regular_PartMarkupPrice,Premium_PartMarkupPrice," +
                "Preferred_PartMarkupPrice,Regular_LaborMarkupPrice,Premium_LaborMarkupPrice," +
                "Preferred_LaborMarkupPrice,IsFilterProgram,SyncStatus) VALUES (?,?,?,?,?,?,?,?,?,?," +
                "?,?,?,?,?,?,?,?,?,?,"
                + "?,?,?,?,?,?,?,?,?);");

        SQLiteStatement stmt_update = myDB.compileStatement("UPDATE repair_task SET ID=?,Repair_ID=?,Task_ID=?," +
                "Name=?,Labor_Hours=?,Active=?," +
                "Actual_Labor_Hours=?,Customer_Description=?,Technical_Description=?," +
                "DealerSpecific_Preferred_Price=?,DealerSpecific_Regular_Price=?,DealerSpecific_Premium_Price=?," +
                "DealerSpecific_IsDisplay=?,DealerSpecific_UseCalculatedPrice=?,WebEditedDate=?," +
                "Regular_PartPrice=?,Premium_PartPrice=?,Preferred_PartPrice=?," +
                "Regular_LaborPrice=?,Premium_LaborPrice=?,Preferred_LaborPrice=?," +
                "Regular_PartMarkupPrice=?,Premium_PartMarkupPrice=?,Preferred_PartMarkupPrice=?," +
                "Regular_LaborMarkupPrice=?,Premium_LaborMarkupPrice=?,Preferred_LaborMarkupPrice=?," +
                "IsFilterProgram=? " +
                "WHERE ID=?;");

        myDB.beginTransaction();


        if (null != repair_task_list.getID()) {
            //try updating first
            stmt_update.clearBindings();
            stmt_update.bindLong(1, repair_task_list.getID());
            stmt_update.bindLong(2, repair_task_list.getRepairID());
            stmt_update.bindString(3, repair_task_list.getTaskID());
            stmt_update.bindString(4, repair_task_list.getName());
            stmt_update.bindDouble(5, repair_task_list.getLaborHours());
            stmt_update.bindLong(6, repair_task_list.getActive());
            stmt_update.bindDouble(7, repair_task_list.getActualLaborHours());
            stmt_update.bindString(8, repair_task_list.getCustomerDescription());
            stmt_update.bindString(9, repair_task_list.getTechnicalDescription());
            stmt_update.bindDouble(10, repair_task_list.getDealerSpecificPreferredPrice());
            stmt_update.bindDouble(11, repair_task_list.getDealerSpecificRegularPrice());
            stmt_update.bindDouble(12, repair_task_list.getDealerSpecificPremiumPrice());
            stmt_update.bindLong(13, repair_task_list.getDealerSpecificIsDisplay());
            stmt_update.bindLong(14, repair_task_list.getDealerSpecificUseCalculatedPrice());
            stmt_update.bindString(15, repair_task_list.getWebEditedDate());
            stmt_update.bindDouble(16, repair_task_list.getRegularPartPrice());
            stmt_update.bindDouble(17, repair_task_list.getPremiumPartPrice());
            stmt_update.bindDouble(18, repair_task_list.getPreferredPartPrice());
            stmt_update.bindDouble(19, repair_task_list.getRegularLaborPrice());
            stmt_update.bindDouble(20, repair_task_list.getPremiumLaborPrice());
            stmt_update.bindDouble(21, repair_task_list.getPreferredLaborPrice());
            stmt_update.bindDouble(22, repair_task_list.getRegularPartMarkupPrice());
            stmt_update.bindDouble(23, repair_task_list.getPremiumPartMarkupPrice());
            stmt_update.bindDouble(24, repair_task_list.getPreferredPartMarkupPrice());
            stmt_update.bindDouble(25, repair_task_list.getRegularLaborMarkupPrice());
            stmt_update.bindDouble(26, repair_task_list.getPremiumLaborMarkupPrice());
            stmt_update.bindDouble(27, repair_task_list.getPreferredLaborMarkupPrice());
            stmt_update.bindLong(28, repair_task_list.getIsFilterProgram());
            stmt_update.bindLong(29, repair_task_list.getID());

            // Rows changed by the update; below 1 means the task is new locally.
            int is_Update = stmt_update.executeUpdateDelete();
            if (is_Update < 1) {
                //update was not successful - insert row
                stmt_ins.clearBindings();
                stmt_ins.bindLong(1, repair_task_list.getID());
                stmt_ins.bindLong(2, repair_task_list.getRepairID());
                stmt_ins.bindString(3, repair_task_list.getTaskID());
                stmt_ins.bindString(4, repair_task_list.getName());
                stmt_ins.bindDouble(5, repair_task_list.getLaborHours());
                stmt_ins.bindLong(6, repair_task_list.getActive());
                stmt_ins.bindDouble(7, repair_task_list.getActualLaborHours());
                stmt_ins.bindString(8, repair_task_list.getCustomerDescription());
                stmt_ins.bindString(9, repair_task_list.getTechnicalDescription());
                stmt_ins.bindDouble(10, repair_task_list.getDealerSpecificPreferredPrice());
                stmt_ins.bindDouble(11, repair_task_list.getDealerSpecificRegularPrice());
                stmt_ins.bindDouble(12, repair_task_list.getDealerSpecificPremiumPrice());
                stmt_ins.bindLong(13, repair_task_list.getDealerSpecificIsDisplay());
                stmt_ins.bindLong(14, repair_task_list.getDealerSpecificUseCalculatedPrice());
                stmt_ins.bindString(15, repair_task_list.getWebEditedDate());
                stmt_ins.bindDouble(16, repair_task_list.getRegularPartPrice());
                stmt_ins.bindDouble(17, repair_task_list.getPremiumPartPrice());
                stmt_ins.bindDouble(18, repair_task_list.getPreferredPartPrice());
                stmt_ins.bindDouble(19, repair_task_list.getRegularLaborPrice());
                stmt_ins.bindDouble(20, repair_task_list.getPremiumLaborPrice());
                stmt_ins.bindDouble(21, repair_task_list.getPreferredLaborPrice());
                stmt_ins.bindDouble(22, repair_task_list.getRegularPartMarkupPrice());
                stmt_ins.bindDouble(23, repair_task_list.getPremiumPartMarkupPrice());
                stmt_ins.bindDouble(24, repair_task_list.getPreferredPartMarkupPrice());
                stmt_ins.bindDouble(25, repair_task_list.getRegularLaborMarkupPrice());
                stmt_ins.bindDouble(26, repair_task_list.getPremiumLaborMarkupPrice());
                stmt_ins.bindDouble(27, repair_task_list.getPreferredLaborMarkupPrice());
                stmt_ins.bindLong(28, repair_task_list.getIsFilterProgram());
                //sync status
                stmt_ins.bindLong(29, 1L);

                stmt_ins.execute();
            }

        }
        // Commits the single upsert before the handle is closed.
        myDB.setTransactionSuccessful();
        myDB.endTransaction();


        //close
        myDB.close();

    }

    /**
     * Upserts one repair row by ID, with the same update-then-insert pattern and SyncStatus 1 on
     * new rows.
     */
    private void insertRepairData(Repair repair_list) {

        SQLiteDatabase myDB = Utls.getDbObject(mContext);
        SQLiteStatement stmt_ins = myDB.compileStatement("INSERT INTO repair (ID,Repair_Category_ID," +
                "Name,Description,IsPreventable," +
                "Repair_Image,Active,ListOrder," +
                "DealerSpecific_isDisplay,Repair_Image_FileSize,Repair_Image_FileType," +
                "Repair_Image_WebLastUpdatedDateTime,WebEditedDate,SyncStatus) VALUES (?,?,?,?,?" +
                ",?,?,?,?,?,"
                + "?,?,?,?);");

        SQLiteStatement stmt_update = myDB.compileStatement("UPDATE repair SET ID=?,Repair_Category_ID=?," +
                "Name=?,Description=?,IsPreventable=?," +
                "Repair_Image=?,Active=?,ListOrder=?," +
                "DealerSpecific_isDisplay=?,Repair_Image_FileSize=?,Repair_Image_FileType=?," +
                "Repair_Image_WebLastUpdatedDateTime=?,WebEditedDate=? " +
                "WHERE ID=?;");


        myDB.beginTransaction();

        if (null != repair_list.getID()) {
            //try updating first
            stmt_update.clearBindings();
            stmt_update.bindLong(1, repair_list.getID());
            stmt_update.bindLong(2, repair_list.getRepairCategoryID());
            stmt_update.bindString(3, repair_list.getName());
            stmt_update.bindString(4, repair_list.getDescription());
            stmt_update.bindLong(5, repair_list.getIsPreventable());
            stmt_update.bindString(6, repair_list.getRepairImage());
            stmt_update.bindLong(7, repair_list.getActive());

            stmt_update.bindString(10, repair_list.getRepairImageFileSize());
            stmt_update.bindString(11, repair_list.getRepairImageFileType());
            stmt_update.bindString(12, repair_list.getRepair_Image_LastUpdatedDateTime());

            //where
            stmt_update.bindLong(14, repair_list.getID());


            // The result is logged together with the ID before deciding whether to insert.
            int is_Update = stmt_update.executeUpdateDelete();
            Log.d("repair", "id=" + repair_list.getID() + "    is_update=" + is_Update);
            if (is_Update < 1) {
                //field was not found - insert field
                stmt_ins.clearBindings();
                stmt_ins.bindLong(1, repair_list.getID());
                stmt_ins.bindLong(2, repair_list.getRepairCategoryID());
                stmt_ins.bindString(3, repair_list.getName());
                stmt_ins.bindString(4, repair_list.getDescription());
                stmt_ins.bindLong(5, repair_list.getIsPreventable());
                stmt_ins.bindString(6, repair_list.getRepairImage());
                stmt_ins.bindLong(7, repair_list.getActive());

                stmt_ins.bindString(10, repair_list.getRepairImageFileSize());
                stmt_ins.bindString(11, repair_list.getRepairImageFileType());
                stmt_ins.bindString(12, repair_list.getRepair_Image_LastUpdatedDateTime());
                //sync status
                stmt_ins.bindLong(14, 1L);

                stmt_ins.execute();
            }


        }

        // Commits the single upsert before the handle is closed.
        myDB.setTransactionSuccessful();
        myDB.endTransaction();


        //close
        myDB.close();

    }

    @SuppressLint("SimpleDateFormat")
    private void addToCart(JSONObject Data,int IsOnTheFly) {
        int RepairID = 0, UseCalculatedPrice = 0;
        String RepairName = "", TaskIDFK = "0", Quantity = "",TaskUniqueID = "",PartUniqueID = "";
        Double ServiceAgreementPrice = 0.0, RegularPrice = 0.0,Premium_Price = 0.0;
        // Each get throws JSONException on a missing key and abandons the rest of the block. On
        // the fixed-price path Data has no TaskIDFK, so reading stops after Quantity, and the
        // premium price, calculated-price flag, RepairID and RepairName keep their defaults.
        try {
            ServiceAgreementPrice = Data.getDouble("ServiceAgreementPrice");
            RegularPrice = Data.getDouble("RegularPrice");
            Quantity = Data.getString("Quantity");
            TaskIDFK = Data.getString("TaskIDFK");
            Premium_Price = Data.getDouble("PremiumPrice");
            UseCalculatedPrice = Data.getInt("UseCalculatedPrice");
            RepairID = Data.getInt("RepairID");
            RepairName = Data.getString("RepairName");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Kept in a separate try so that missing UUIDs leave empty strings, which skip the
        // relation insert, without touching the values read above.
        try {
            TaskUniqueID = Data.getString("RepairTaskUUID");
            PartUniqueID = Data.getString("RepairPartUUID");
        } catch (Exception e) {
            e.printStackTrace();
        }

        double Preferred_PartPrice = 0.0, Regular_PartPrice = 0.0, Premium_PartPrice = 0.0, Preferred_LaborPrice = 0.0, Regular_LaborPrice = 0.0, Premium_LaborPrice = 0.0, Regular_PartMarkupPrice = 0.0, Premium_PartMarkupPrice = 0.0, Preferred_PartMarkupPrice = 0.0, Regular_LaborMarkupPrice = 0.0, Premium_LaborMarkupPrice = 0.0, Preferred_LaborMarkupPrice = 0.0;
        // One missing key also leaves every later breakdown value at 0.0, because the block stops
        // at the first failure.
        try {
            Preferred_PartPrice = Data.getDouble("Preferred_PartPrice");
            Regular_PartPrice = Data.getDouble("Regular_PartPrice");
            Premium_PartPrice = Data.getDouble("Premium_PartPrice");
            Preferred_LaborPrice = Data.getDouble("Preferred_LaborPrice");
            Regular_LaborPrice = Data.getDouble("Regular_LaborPrice");
            Premium_LaborPrice = Data.getDouble("Premium_LaborPrice");
            Regular_PartMarkupPrice = Data.getDouble("Regular_PartMarkupPrice");
            Premium_PartMarkupPrice = Data.getDouble("Premium_PartMarkupPrice");
            Preferred_PartMarkupPrice = Data.getDouble("Preferred_PartMarkupPrice");
            Regular_LaborMarkupPrice = Data.getDouble("Regular_LaborMarkupPrice");
            Premium_LaborMarkupPrice = Data.getDouble("Premium_LaborMarkupPrice");
            Preferred_LaborMarkupPrice = Data.getDouble("Preferred_LaborMarkupPrice");

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // An empty foreign key is stored as "0", like the default used when the key is missing.
        if (TaskIDFK.equals("")) {
            TaskIDFK = "0";
        }
        // Both default to "0"; a missing LaborHrs skips the PartCost read as well.
        String LaborHrs = "0", PartCost = "0";
        try {
            LaborHrs = Data.getString("LaborHrs");
            PartCost = Data.getString("PartCost");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String description = etCustomerDes.getText().toString();
        // The random CartID also becomes CartUUID in the relation row below.
        String CartID = UUID.randomUUID().toString();
        // The creation stamp uses the device's local time zone; the same value becomes the
        // master's EditedDate.
        String createdDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());

        SQLiteDatabase hvacDB = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // This local hides the field; it is "" when the system has no agreement active today.
        String ServiceAgreementID = getServiceAgreementID(SystemID);
        Double Price = 0.0;
        Double SA_PreferredPrice = 0.0;
        int IsDiscApplied = 0;
        float DiscPerc = 0;
        String PID = "0";
        // Fixed price: an active agreement bills the service agreement price, otherwise the
        // regular price is billed and SA_PreferredPrice stays 0.
        if (IsOnTheFly == 0) {
            if (!ServiceAgreementID.equals("")) {
                Price = ServiceAgreementPrice;
                SA_PreferredPrice = Price;
            } else {
                Price = RegularPrice;
            }
        } else {
            // Calculated price with an active agreement: the line records the agreement's discount
            // percent and PID and is flagged as discounted.
            if (!ServiceAgreementID.equals("")) {
                DiscPerc = InvoiceUtls.getDiscountPerc(ServiceAgreementID, mContext);
                PID = InvoiceUtls.getServiceAgreementPID(mContext, ServiceAgreementID);
                IsDiscApplied = 1;
                // Discount the regular price when the agreement rate differs from the dealer default rate
                if (DiscPerc != Float.valueOf(Dealer.getInstance(mContext).getDiscountRate())
                        && (UseCalculatedPrice == 1 || Dealer.getInstance(mContext).getApplySADiscOnUseSysPriceNo() == 1)) {
                    Price = RegularPrice - ((RegularPrice * DiscPerc) / 100);
                } else {
                    Price = ServiceAgreementPrice;
                }
                SA_PreferredPrice = Price;
            } else {
                // Calculated price without an agreement bills the regular price but still records
                // the service agreement price as SA_PreferredPrice.
                Price = RegularPrice;
                SA_PreferredPrice = ServiceAgreementPrice;
            }
        }
        // A missing or zero premium price falls back to the billed price.
        if (Premium_Price == 0D) {
            Premium_Price = Price;
        }
        ContentValues con = new ContentValues();
        con.put("CartID", CartID);
        con.put("ServiceAgreementID", ServiceAgreementID);
        con.put("InvoiceID", InvoiceID);
        con.put("BundleID", "0");
        con.put("SystemID", SystemID);
        con.put("SystemName", SystemName);
        con.put("PeriodFrom", "");
        con.put("PeriodTo", "");
        con.put("TaskID", taskID);
        con.put("RepairID", RepairID);
        con.put("RepairName", RepairName);
        con.put("TaskIDFK", TaskIDFK);
        con.put("Years", 0);
        // PreferredPrice always holds the entered service agreement value; Price holds the amount
        // actually billed.
        con.put("PreferredPrice", ServiceAgreementPrice);
        con.put("SA_PreferredPrice", SA_PreferredPrice);
        con.put("RegularPrice", RegularPrice);
        con.put("PremiumPrice", Premium_Price);
        con.put("Preferred_PartPrice", Preferred_PartPrice);
        con.put("Regular_PartPrice", Regular_PartPrice);
        con.put("Premium_PartPrice", Premium_PartPrice);

        con.put("Preferred_LaborPrice", Preferred_LaborPrice);
        con.put("Regular_LaborPrice", Regular_LaborPrice);
        con.put("Premium_LaborPrice", Premium_LaborPrice);
        con.put("Regular_PartMarkupPrice", Regular_PartMarkupPrice);
        con.put("Premium_PartMarkupPrice", Premium_PartMarkupPrice);
        con.put("Preferred_PartMarkupPrice", Preferred_PartMarkupPrice);
        con.put("Regular_LaborMarkupPrice", Regular_LaborMarkupPrice);
        con.put("Premium_LaborMarkupPrice", Premium_LaborMarkupPrice);
        con.put("Preferred_LaborMarkupPrice", Preferred_LaborMarkupPrice);

        con.put("Price", Price);
        con.put("Quantity", Quantity);
        // PartQty is filled only for calculated lines, with the same quantity as the line.
        if (IsOnTheFly == 1) {
            con.put("PartQty", Quantity);
        }
        con.put("Description", description);
        con.put("DealerSpecific_UseCalculatedPrice", UseCalculatedPrice);
        con.put("ItemType", "Item");
        con.put("CreatedDate", createdDate);
        con.put("AddByID", Technician.getInstance(mContext).getID());
        con.put("AddByUName", Technician.getInstance(mContext).getName());
        con.put("EditByID", Technician.getInstance(mContext).getID());
        con.put("EditByUName", Technician.getInstance(mContext).getName());
        // Appends the line after the invoice's last one. Example: a highest CartListOrder of 4
        // gives 5.
        con.put("CartListOrder", InvoiceUtls.getMaxCartListOrder(mContext, InvoiceID) + 1);
        con.put("LaborHrs", LaborHrs);
        con.put("PartCost", PartCost);
        // The Boolean is stored as 1 or 0.
        con.put("IsTaxable", isTaxable);
        con.put("IsDiscApplied", IsDiscApplied);
        con.put("DiscPerc", DiscPerc);
        con.put("ServAgrMasterPID", PID);
        con.put("IsOnTheFly", IsOnTheFly);
        hvacDB.insert("hvac_inv_invoice_cart", null, con);
        // Marks the invoice as edited and not yet synced, and stores the counter used in this task
        // ID. Example: a stored count of 2 became 3 in the constructor, so the next dialog
        // proposes suffix 4.
        String queryUpdate = "UPDATE hvac_inv_invoice_master SET EditedDate = ?, WebSynchFlag = 0 , TaskIDCount = ?"
                + "  WHERE InvoiceID = ?";
        hvacDB.execSQL(queryUpdate, new Object[]{createdDate, String.valueOf(TaskIDCount), String.valueOf(InvoiceID)});
        // A relation row is written only when Data carried a RepairTaskUUID.
        if (!TaskUniqueID.isEmpty()) {
            con.clear();

            con.put("RepairTaskUUID", TaskUniqueID);
            con.put("RepairPartUUID", PartUniqueID);
            con.put("InvoiceUUID", InvoiceID);
            con.put("CartUUID", CartID);

            hvacDB.insert("hvac_repair_task_part_invoice_relation", "", con);
        }
        // The invoice status is rechecked only when the new line adds a positive amount.
        if (Price > 0) {
            InvoiceUtls.ChangeInvoiceStatusIfCompleteAndPaid(mContext, InvoiceID);
        }

        hvacDB.close();
        dismiss();

    }

    /**
     * True when getServiceAgreementID finds an agreement active today; it also leaves that ID in
     * the ServiceAgreementID field.
     */
    public boolean hasServiceAgreement(String SystemID) {
        ServiceAgreementID = getServiceAgreementID(SystemID);
        return !(ServiceAgreementID.equals(""));
    }

    /**
     * Returns the ServiceAgreementID covering today for the system, or "". It checks two sources:
     * customer agreements that are not cancelled or deleted, and service agreement items on this
     * invoice's cart that are not declined.
     */
    public String getServiceAgreementID(String SystemID) {
        ServiceAgreementID = "";
        String today = InvoiceUtls.getCurrentDate();
        SQLiteDatabase hvacDB = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String queryAddedAgreement = "SELECT ServiceAgreementID FROM hvac_inv_customer_service_agreement WHERE Date(PeriodFrom) <= Date(?) AND "
                + "Date(PeriodTo) >= Date(?) AND SystemID = ?"
                + " AND IsCancelled = 0 AND IsDeleted = 0  UNION SELECT ServiceAgreementID FROM hvac_inv_invoice_cart WHERE Date(PeriodFrom) <= "
                + "Date(?) AND Date(PeriodTo) >= Date(?) AND SystemID = ?"
                + " AND ItemType = 'Service Agreement' AND IsDeclined = 0 AND InvoiceID = ?";
        String todayArg = String.valueOf(today);
        String systemArg = String.valueOf(SystemID);
        Cursor cursorServiceAgreement = hvacDB.rawQuery(queryAddedAgreement,
                new String[]{todayArg, todayArg, systemArg, todayArg, todayArg, systemArg, String.valueOf(InvoiceID)});
        // Several matches are possible through the UNION; only the first row returned is used.
        if (cursorServiceAgreement.moveToFirst()) {
            this.ServiceAgreementID = cursorServiceAgreement.getString(cursorServiceAgreement.getColumnIndex("ServiceAgreementID"));
        }
        cursorServiceAgreement.close();
        hvacDB.close();
        return ServiceAgreementID;
    }


    /**
     * Touching either list stops the outer scroll view from taking the gesture, and touching the
     * scroll view gives it back.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        switch (parent.getId()) {
            case R.id.lvLocationList:
                scrollView.requestDisallowInterceptTouchEvent(true);
                break;
            case R.id.lvSystemList:
                scrollView.requestDisallowInterceptTouchEvent(true);
                break;
            case R.id.svDialog:
                scrollView.requestDisallowInterceptTouchEvent(false);
                break;
        }

    }

    /**
     * Same mapping as onItemSelected, with one more entry for a service agreement list ID.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        switch (parent.getId()) {
            case R.id.lvLocationList:
                scrollView.requestDisallowInterceptTouchEvent(true);
                break;
            case R.id.lvServiceAgreementList:
                scrollView.requestDisallowInterceptTouchEvent(true);
                break;
            case R.id.lvSystemList:
                scrollView.requestDisallowInterceptTouchEvent(true);
                break;
            case R.id.svDialog:
                scrollView.requestDisallowInterceptTouchEvent(false);
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        switch (parent.getId()) {
            case R.id.lvLocationList:
                // LocationID must change before setSystemList, which queries by it. SystemID is
                // kept, so when that system is not at the new location, no row is checked unless
                // the location has a single system.
                LocationID = ((Adapter) lvLocationList.getAdapter()).getItemID(pos);
                setSystemList();
                break;

            case R.id.lvSystemList:
                Adapter adapter;
                adapter = (Adapter) lvSystemList.getAdapter();
                SystemID = adapter.getItemID(pos);
                // An empty ID from the adapter leaves the system unchosen; any other ID allows
                // saving.
                if (SystemID == "") {
                    flagCount = true;
                } else {
                    flagCount = false;
                }
                break;

        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The lists sit inside the scroll view; requestDisallowInterceptTouchEvent(true) lets a
        // touched list scroll itself instead of the whole form.
        switch (v.getId()) {
            case R.id.lvLocationList:
                scrollView.requestDisallowInterceptTouchEvent(true);
                break;
            case R.id.lvSystemList:
                scrollView.requestDisallowInterceptTouchEvent(true);
                break;
            case R.id.svDialog:
                scrollView.requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Returning false leaves the touch unconsumed, so list item clicks and normal scrolling
        // still happen.
        return false;
    }

}

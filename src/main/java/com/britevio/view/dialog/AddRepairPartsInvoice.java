/*
 * Dialog that lets a technician search the active parts in the local "hvac" SQLite database and
 * add one to the current invoice's cart, tied to a customer location, a system and an optional
 * bundle. The constructor resolves the starting invoice, system and location IDs, then finds the
 * views, wires listeners and fills the location, system and bundle lists in that order, since each
 * step uses what the previous one set. The search button runs setTaskList, which builds a paged
 * results table. Each row's cart icon checks system and quantity, calls addToCart to write the
 * cart row, then closes the dialog.
 */
package com.britevio.view.dialog;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.britevio.p3phoneapp.Adapter;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.LogUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.adapter.AddNewRepairInvoiceListAdapter;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.UUID;

/**
 * The dialog is its own listener: it handles button clicks, touches on the nested lists, item
 * clicks on the location and system lists, and text changes in the search box.
 */
public class AddRepairPartsInvoice extends Dialog implements
        android.view.View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, TextWatcher {

    /**
     * Rebuilt as a new TableLayout at the start of every onClick, so setTaskList always fills a
     * fresh table; setTaskList relies on this having been set before it runs.
     */
    TableLayout table;
    Context tempContext;
    SharedPreferences sharedPreferenceCustomer;
    TextView tvErrorMsg, tvPages;
    Button bttnCancel;
    EditText edCommentNotes, edQuantity;
    Button bttnSearch;
    TextView imgCustEqpmntSysCreateNewSys;
    /**
     * Selection state shared by the list builders and addToCart; an empty string means nothing is
     * chosen.
     */
    String SystemID = "", InvoiceID = "", LocationID = "";
    /**
     * flagCount true means no usable system is selected and the cart icon refuses to add.
     * flagIsNew is set after a system was created from this dialog, so setSystemList checks it
     * even when the location has several systems.
     */
    Boolean flagCount = true, flagIsNew = false;
    AddNewRepairInvoiceListAdapter adapter;
    ListView lvLocationList, lvSystemList, repairTaskList, lvBundleList;
    LinearLayout lytRepairTask;
    ScrollView scrollView;
    ImageView btnNext, btnPrevious;
    RelativeLayout rlPagination;
    /**
     * Zero-based index of the results page that setTaskList shows, turned into a LIMIT offset.
     */
    int mPage = 0;
    final int NUMBER_RECORDS_IN_PAGE = 20;
    EditText edSearchBox, edNewBundle;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Any edit to the search box hides the "too short" error that the search button shows.
     */
    @Override
    public void afterTextChanged(Editable s) {
        tvErrorMsg.setVisibility(View.GONE);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Reads the invoice and system the rest of the app is working on, then builds the UI; setUI
     * must run before setregisterUI, which attaches listeners to the views it found.
     */
    public AddRepairPartsInvoice(Context context, String mLocationID) {
        super(context);
        setCanceledOnTouchOutside(false);
        tempContext = context;
        // The window gets a fixed pixel size from dimension resources and dims the screen behind
        // it to 80%, so it appears as a modal panel.
        getWindow().setBackgroundDrawableResource(R.drawable.border_button);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.addrepairpartsinvoice);
        int Width = tempContext.getResources()
                .getDimensionPixelSize(R.dimen.Add_Repair_Invoice_width);
        int Height = tempContext.getResources()
                .getDimensionPixelSize(R.dimen.Add_Repair_Invoice_height);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getWindow().getAttributes());
        params.width = Width;
        params.height = Height;
        params.dimAmount = 0.80f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        sharedPreferenceCustomer = tempContext.getSharedPreferences(
                "sharedPreferenceCustomer", Context.MODE_PRIVATE);
        InvoiceID = InvoiceUtls.getInvoiceID(tempContext);
        SystemID = InvoiceUtls.getSystemID(tempContext);
        // A non-blank system saved under "SavedSystem" wins over the invoice's system, so a system
        // picked elsewhere is preselected here.
        if (!getSelectedSystemFromDiagnostic().trim().isEmpty()) {
            SystemID = getSelectedSystemFromDiagnostic();
        }

        LocationID = mLocationID;
        // With no location there is no valid system either, so both are cleared; setLocationList
        // then checks the first location row and takes its ID.
        if (LocationID == null || LocationID.equals("")) {
            //need to reset systemID to blank as well.
            SystemID = "";
            LocationID = "";
        }

        // setLocationList must run before setSystemList, because the system query filters on the
        // LocationID it leaves behind.
        setUI();
        setregisterUI();
        setLocationList();
        setSystemList();
        setBundleList();

    }

    /**
     * Returns the SystemID stored in the "SavedSystem" preferences, or "" when none was saved;
     * also read back after the new-system dialog closes.
     */
    private String getSelectedSystemFromDiagnostic() {
        SharedPreferences savedSystemPref = this.tempContext.getApplicationContext().getSharedPreferences(
                "SavedSystem", Context.MODE_PRIVATE);

        return savedSystemPref.getString("SystemID", "");
    }

    /**
     * The three lists and the scroll view get touch listeners so onTouch can switch the outer
     * scroll view's interception on and off.
     */
    private void setregisterUI() {
        bttnSearch.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        lvLocationList.setOnTouchListener(this);
        lvLocationList.setOnItemClickListener(this);
        lvSystemList.setOnTouchListener(this);
        lvSystemList.setOnItemClickListener(this);
        imgCustEqpmntSysCreateNewSys.setOnClickListener(this);
        bttnCancel.setOnClickListener(this);
        lvBundleList.setOnItemClickListener(this);
        lvBundleList.setOnTouchListener(this);
        scrollView.setOnTouchListener(this);
        edSearchBox.addTextChangedListener(this);

    }

    /**
     * Finds every view from the dialog layout and limits what the quantity field accepts.
     */
    private void setUI() {
        scrollView = findViewById(R.id.svDialog_addrepairParts);
        bttnCancel = findViewById(R.id.btnCancel_addRepairParts);
        bttnSearch = findViewById(R.id.bttnSearchPart);
        edNewBundle = findViewById(R.id.etNewBundleParts);
        edCommentNotes = findViewById(R.id.etCommentNotesParts);
        edQuantity = findViewById(R.id.etQuantityParts);
        tvErrorMsg = findViewById(R.id.tvErrorMsgParts);
        tvPages = findViewById(R.id.tvPages);
        btnNext = findViewById(R.id.btnNext);
        btnPrevious = findViewById(R.id.btnPrevious);
        rlPagination = findViewById(R.id.rlPagination);
        imgCustEqpmntSysCreateNewSys = findViewById(R.id.imgCustEqpmntSysCreateNewSys);
        repairTaskList = findViewById(R.id.repairPartsList);
        lytRepairTask = findViewById(R.id.lytRepairParts);
        edSearchBox = findViewById(R.id.edSearchBoxPart);
        lvLocationList = findViewById(R.id.lvLocationListParts);
        lvSystemList = findViewById(R.id.lvSystemListParts);
        lvBundleList = findViewById(R.id.lvBundleListParts);

        // Accepts unsigned decimals with at most 8 characters before a decimal point and 2 after
        // it.
        edQuantity.setFilters(new InputFilter[]{
                new DigitsKeyListener(Boolean.FALSE, Boolean.TRUE) {
                    int beforeDecimal = 8, afterDecimal = 2;

                    @Override
                    public CharSequence filter(CharSequence source, int start, int end,
                                               Spanned dest, int dstart, int dend) {
                        // The check uses the field's whole current text plus the typed characters,
                        // not the cursor position. Example: text "12.34" plus typed "5" gives
                        // "12.345"; three digits after the point, so the "5" is rejected by
                        // returning "".
                        String temp = "" + edQuantity.getText() + source;
                        if (temp.equals(".")) {
                            // A lone "." typed into an empty field is replaced by "0." so the
                            // value always starts with a digit.
                            return "0.";
                        } else if (temp.toString().indexOf(".") == -1) {
                            if (temp.length() > beforeDecimal) {
                                return "";
                            }
                        } else {
                            temp = temp.substring(temp.indexOf(".") + 1);
                            if (temp.length() > afterDecimal) {
                                return "";
                            }
                        }
                        // Inside the limits, the DigitsKeyListener filter still removes characters
                        // other than digits and the decimal point.
                        return super.filter(source, start, end, dest, dstart, dend);
                    }

                }
        });
    }


    /**
     * Clicks on the bundle list reach the default branch; the bundle is read later from the list's
     * checked position in addToCart.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        switch (parent.getId()) {
            case R.id.lvLocationListParts:
                // Picking a location reloads the system list for it; SystemID is kept, so it is
                // only checked again if that system also belongs to the new location.
                LocationID = ((Adapter) parent.getAdapter())
                        .getItemID(position);
                setSystemList();
                break;

            case R.id.lvSystemListParts:
                SystemID = ((Adapter) parent.getAdapter())
                        .getItemID(position);
                // An empty ID from the adapter leaves flagCount true, which keeps the cart icon
                // blocked until a real system is picked.
                if (SystemID == "") {
                    flagCount = true;
                } else {
                    flagCount = false;
                }
                break;

            default:
                break;
        }

    }


    /**
     * Touching one of the inner lists stops the outer ScrollView from taking the gesture, so the
     * list scrolls itself; touching the ScrollView gives it back.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        super.onTouchEvent(event);
        switch (v.getId()) {

            case R.id.lvPriceList:
                scrollView.requestDisallowInterceptTouchEvent(true);
                break;
            case R.id.svDialog_addrepairParts:
                scrollView.requestDisallowInterceptTouchEvent(false);
                break;

            case R.id.lvLocationListParts:
                scrollView.requestDisallowInterceptTouchEvent(true);
                break;

            case R.id.lvSystemListParts:
                scrollView.requestDisallowInterceptTouchEvent(true);
                break;

            case R.id.lvBundleListParts:
                scrollView.requestDisallowInterceptTouchEvent(true);
                break;


        }

        // Returning false leaves the event unconsumed, so the touched view still handles scrolling
        // and item clicks normally.
        return false;
    }

    @Override
    public void onClick(View v) {

        table = new TableLayout(tempContext);
        switch (v.getId()) {

            case R.id.btnCancel_addRepairParts:
                this.dismiss();
                break;
            // Previous and Next move one page and rerun the query with whatever is in the search
            // box now, scrolling back to the top of the dialog.
            case R.id.btnPrevious:
                mPage--;
                scrollView.fullScroll(ScrollView.FOCUS_UP);
                edSearchBox.requestFocus();
                setTaskList(edSearchBox.getText().toString());
                break;
            case R.id.btnNext:
                mPage++;
                scrollView.fullScroll(ScrollView.FOCUS_UP);
                edSearchBox.requestFocus();
                setTaskList(edSearchBox.getText().toString());
                break;
            case R.id.bttnSearchPart:

                // Searches need at least 3 characters; shorter input shows the error text, which
                // afterTextChanged hides again on the next edit.
                if (edSearchBox.getText().toString().equals("")
                        || edSearchBox.getText().toString().equals(null) || edSearchBox.getText().length() < 3) {
                    tvErrorMsg.setVisibility(View.VISIBLE);
                } else {
                    // A new search always starts at the first page.
                    mPage = 0;
                    setTaskList(edSearchBox.getText().toString());
                }
                break;

            case R.id.imgCustEqpmntSysCreateNewSys:
                // Opens the dialog that creates a system for the current location; the system list
                // is refreshed only once that dialog closes.
                AddSystemInvoiceDialogNew addEditSystemDialog = new AddSystemInvoiceDialogNew(
                        tempContext, LocationID, null);
                addEditSystemDialog.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // When the child dialog reports success, flagIsNew makes setSystemList
                        // check the new system even among several, and flagCount is cleared so a
                        // part can be added at once.
                        if (addEditSystemDialog.isDone) {
                            flagIsNew = true;
                            flagCount = false;
                            SystemID = getSelectedSystemFromDiagnostic();
                        }

                        // Runs whether or not the child dialog finished, so SystemID always ends
                        // up as the value saved under "SavedSystem" before the list is rebuilt.
                        SystemID = getSelectedSystemFromDiagnostic();
                        setSystemList();
                    }
                });
                addEditSystemDialog.show();
                break;

            default:
                break;
        }


    }

    /**
     * Returns the LocationID of the system with the given ID, or "" when no such system row
     * exists.
     */
    public String getLocationID(String SystemID) {
        String LocationID = "";
        String sqlQuery = "SELECT LocationID FROM hvac_diag_system WHERE SystemID = '"
                + SystemID + "'";
        SQLiteDatabase database = tempContext.openOrCreateDatabase(
                "hvac", Context.MODE_PRIVATE, null);
        Cursor cursor = database.rawQuery(sqlQuery, null);

        if (cursor != null && cursor.moveToFirst()) {
            LocationID = cursor.getString(cursor
                    .getColumnIndex("LocationID"));
        }
        cursor.close();
        database.close();
        return LocationID;
    }

    /**
     * Fills the location list with the current customer's locations, excluding rows where
     * IsBilling is non-zero, then checks and scrolls to the selected one and stores its ID in
     * LocationID.
     */
    public void setLocationList() {
        ListView listView = null;
        Adapter adapter = null;
        listView = lvLocationList;
        int itemPosition = -1;
        SQLiteDatabase database = tempContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        // Joins the address parts, adding ", " after each one that is non-empty. Example: name
        // "Home", street "5 Oak", no Street2, city "Reno", state "NV", zip "89501" gives "Home, 5
        // Oak, Reno, NV, 89501"; an empty zip leaves a trailing ", ".
        String sqlQuery = "SELECT LocationID,(IFNULL(LocationName,'') ||(CASE WHEN (LocationName IS NULL OR LocationName ='')THEN '' ELSE ', ' END ) || IFNULL(Street1,'') || (CASE WHEN (Street1 IS NULL OR Street1 ='')THEN '' ELSE ', ' END ) || "
                + " IFNULL(Street2,'') ||(CASE WHEN (Street2 IS NULL OR  Street2 = '') THEN '' ELSE ', '  END)||  "
                + "\tIFNULL(City,'') ||  (CASE WHEN (City IS NULL OR  City = '') THEN '' ELSE ', '  END) ||   IFNULL(State,'') ||(CASE WHEN (State IS NULL OR  State = '') THEN '' ELSE ', '  END) ||  IFNULL(Zip,'')) "
                + "\tAS Address FROM hvac_customer_location WHERE CustomerID = '"
                + sharedPreferenceCustomer.getString("CustomerID", "")
                + "' AND IsBilling =0";

        sqlQuery = sqlQuery + " ORDER BY LocationName,Street1";

        Cursor cursor = database.rawQuery(sqlQuery, null);

        adapter = new Adapter(tempContext, cursor);
        listView.setAdapter(adapter);

        // A known LocationID is looked up in the adapter, which yields -1 when absent; with none,
        // row 0 is used.
        if (!LocationID.equals("")) {
            itemPosition = adapter.getItemPosition(LocationID);
        } else {
            itemPosition = 0;
        }

        if (itemPosition != -1) {
            listView.setItemChecked(itemPosition, true);
            listView.smoothScrollToPosition(itemPosition);
        } else {
            listView.setItemChecked(itemPosition, true);
            listView.smoothScrollToPosition(itemPosition);
        }

        // LocationID is overwritten with the ID of the row that was just checked, so the system
        // query sees the list's selection.
        LocationID = adapter.getItemID(itemPosition);

        database.close();

    }

    /**
     * Fills the system list for the current customer and LocationID, sorted by name ignoring case,
     * and decides which row, if any, counts as the selected system.
     */
    public void setSystemList() {
        ListView listView = null;
        Adapter adapter = null;
        listView = lvSystemList;
        int itemPosition = -1;
        int selectedPosition = 0;
        SQLiteDatabase database = tempContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        String sqlQuery = "SELECT SystemID, SystemName FROM hvac_diag_system WHERE CustomerID = '"
                + sharedPreferenceCustomer.getString("CustomerID", "")
                + "' AND LocationID = '" + LocationID + "'";
        sqlQuery = sqlQuery + " ORDER BY SystemName COLLATE NOCASE";
        Cursor cursor = database.rawQuery(sqlQuery, null);

        adapter = new Adapter(tempContext, cursor);
        listView.setAdapter(adapter);

        int systemCount = cursor.getCount();
        // An empty or unmatched SystemID leaves itemPosition at -1.
        if (!SystemID.equals("")) {
            itemPosition = adapter.getItemPosition(SystemID);
        } else {
            itemPosition = -1;
        }

        // A matching system is checked only when it is the location's single system or was just
        // created. Example: three systems with the match at row 2 and flagIsNew false leave
        // nothing checked; the list only scrolls to row 2 and flagCount ends up true.
        if (itemPosition != -1) {
            if (systemCount == 1 || flagIsNew) {
                if (itemPosition != -1) {
                    listView.setItemChecked(itemPosition, true);
                }
                // With exactly one system, row 0 is checked and its ID becomes SystemID, so
                // selectedPosition stays 0.
                if (systemCount == 1) {
                    listView.setItemChecked(0, true);
                    flagCount = false;
                    SystemID = adapter.getItemID(0);
                } else {
                    selectedPosition = itemPosition;
                }

                if (flagIsNew) {
                    flagCount = false;
                }
                itemPosition = selectedPosition;
            }
            listView.smoothScrollToPosition(itemPosition);
        } else {
            // No match: a location with one system still gets it checked automatically; otherwise
            // itemPosition stays -1 and nothing is checked.
            if (systemCount == 1 || flagIsNew) {
                if (itemPosition != -1) {
                    listView.setItemChecked(itemPosition, true);
                }
                if (systemCount == 1) {
                    listView.setItemChecked(0, true);
                    flagCount = false;
                    SystemID = adapter.getItemID(0);
                } else {
                    selectedPosition = itemPosition;
                }

                if (flagIsNew) {
                    flagCount = false;
                }
                itemPosition = selectedPosition;
            }
            listView.smoothScrollToPosition(itemPosition);
        }

        if ((itemPosition != -1) && SystemID == "")
            SystemID = adapter.getItemID(itemPosition);
        database.close();
        // Unless exactly one row ends up checked, flagCount is set, so the cart icon asks the user
        // to pick a system.
        if (listView.getCheckedItemCount() != 1) {
            flagCount = true;
        }

    }

    /**
     * Fills the bundle list with the bundles of the current invoice, but only when that invoice
     * belongs to the current customer. Otherwise no adapter is set, and addToCart then files the
     * part as a plain part with BundleID "0".
     */
    public void setBundleList() {
        SQLiteDatabase database = tempContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String sqlQuery = "SELECT InvoiceID FROM hvac_inv_invoice_master WHERE CustomerID = '"
                + sharedPreferenceCustomer.getString("CustomerID", "") + "' AND InvoiceID = '" + InvoiceID + "'";
        Cursor cursor = database.rawQuery(sqlQuery, null);

        if (cursor.moveToFirst()) {
            sqlQuery = "SELECT BundleID, BundleName FROM hvac_inv_bundle WHERE InvoiceID = '"
                    + cursor.getString(cursor.getColumnIndex("InvoiceID"))
                    + "' ORDER BY BundleName";

            Cursor bundleCursor = database.rawQuery(sqlQuery, null);
            Adapter adapter = new Adapter(tempContext, bundleCursor);
            lvBundleList.setAdapter(adapter);
        }
        cursor.close();
        database.close();
    }

    /**
     * Rebuilds the results table for parts whose name or description contains the text, one page
     * at a time. The table created in onClick replaces the child at index 1 of lytRepairTask, so
     * that layout must already hold at least two children.
     */
    public void setTaskList(String repairParts) {
        Log.i("setTaskList", "setTaskList");
        lytRepairTask.removeViewAt(1);

        table.setBackgroundColor(0xFFDEDEDE);
        table.setPadding(1, 1, 1, 1);
        // Columns 2 to 5 may shrink and column 1, the price, may stretch to fit the dialog width.
        table.setColumnShrinkable(5, true);
        table.setColumnShrinkable(4, true);
        table.setColumnShrinkable(3, true);
        table.setColumnShrinkable(2, true);
        table.setColumnStretchable(1, true);
        lytRepairTask.setVisibility(View.VISIBLE);
        lytRepairTask.addView(table, 1);
        lytRepairTask.setPadding(0, 0, 20, 0);
        int padding = tempContext.getResources().getDimensionPixelSize(R.dimen._8dp);

        SQLiteDatabase database = tempContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // Reads the invoice ID again for this query only, so the green cart marks follow the
        // invoice the app currently holds rather than the field.
        String InvoiceID = InvoiceUtls.getInvoiceID(tempContext);

        table.removeAllViews();
        // Header row of three cells on dark grey: part name, price and an empty cell above the
        // cart icons.
        TableRow datarow = new TableRow(tempContext);
        datarow.setBackgroundColor(0xFF848484);
        TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT);
        rowParams.bottomMargin = 1;
        datarow.setLayoutParams(rowParams);
        TableRow.LayoutParams cellParams = new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.MATCH_PARENT);

        TextView txt1 = new TextView(tempContext);
        txt1.setWidth(tempContext.getResources().getDimensionPixelSize(R.dimen._620dp));
        txt1.setPadding(padding, 0, 0, 0);
        txt1.setTypeface(null, Typeface.BOLD);
        txt1.setTextColor(0xFFFFFFFF);
        txt1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (float) tempContext.getResources().getDimensionPixelSize(R.dimen.repair_customer_view_tblcustomitem_tv_text));
        txt1.setText("Part Name/ Description");
        txt1.setLayoutParams(cellParams);
        txt1.setGravity(Gravity.CENTER_VERTICAL);
        datarow.addView(txt1);

        TextView txt2 = new TextView(tempContext);
        txt2.setTextColor(0xFFFFFFFF);
        txt2.setTypeface(null, Typeface.BOLD);
        txt2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (float) tempContext.getResources().getDimensionPixelSize(R.dimen.repair_customer_view_tblcustomitem_tv_text));
        txt2.setText("Price");
        txt2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        txt2.setLayoutParams(cellParams);
        txt2.setWidth(tempContext.getResources().getDimensionPixelSize(R.dimen._80dp));
        txt2.setPadding(0, 0, padding, 0);
        datarow.addView(txt2);

        TextView txt3 = new TextView(tempContext);
        txt3.setPadding(padding, padding, padding, padding);
        txt3.setTextColor(0xFFFFFFFF);
        txt3.setTypeface(null, Typeface.BOLD);
        txt3.setText("");
        txt3.setLayoutParams(cellParams);
        txt3.setGravity(Gravity.CENTER_VERTICAL);
        datarow.addView(txt3);
        table.addView(datarow);

        if (repairParts != null) {
            // Single quotes are doubled so a search like "o'ring" stays inside the SQL string
            // literal.
            repairParts = repairParts.replace("'", "''");
        }

        // The WHERE clause reads as Active = 1 AND (PartName LIKE OR PartDescription LIKE), so
        // only active parts are listed.
        String sqlQuery = "SELECT ID, PartName, PartDescription, DealerSpecific_Regular_Price FROM repair_part WHERE Active = 1 and (PartName Like '%" + repairParts + "%' OR PartDescription Like '%" + repairParts + "%') order by ID";
        Log.d("SQL", sqlQuery);
        // The first query only counts matches to decide whether paging is needed; the rows are
        // fetched by the second query below.
        Cursor cursorRemove = database.rawQuery(sqlQuery, null);
        int count = cursorRemove.getCount();
        cursorRemove.close();

        int pages = 1;
        // Paging applies only above 20 matches. Example: 45 matches give 45/20 = 2 pages plus 1
        // for the remainder 5, so 3 pages; with mPage 1 the query gets "LIMIT 20,20" and the label
        // reads "2/3".
        if (count > NUMBER_RECORDS_IN_PAGE) {
            String limit = " LIMIT " + (mPage * NUMBER_RECORDS_IN_PAGE) + "," + NUMBER_RECORDS_IN_PAGE;

            sqlQuery += limit;
            pages = count / NUMBER_RECORDS_IN_PAGE;
            if (count % NUMBER_RECORDS_IN_PAGE != 0) {
                pages++;
            }
            tvPages.setText((mPage + 1) + "/" + pages);

            //Need to handle pagination layouts
            rlPagination.setVisibility(View.VISIBLE);

            //handle next button UI
            if (pages == mPage + 1) {
                btnNext.setImageResource(R.drawable.ic_navigate_next_24_inactive);
                btnNext.setEnabled(false);
            } else {
                btnNext.setImageResource(R.drawable.ic_navigate_next_active_24);
                btnNext.setEnabled(true);
            }
            //handle prev button UI
            if (mPage == 0) {
                btnPrevious.setImageResource(R.drawable.ic_navigate_before_24_inactive);
                btnPrevious.setEnabled(false);
            } else {
                btnPrevious.setImageResource(R.drawable.ic_navigate_before_active);
                btnPrevious.setEnabled(true);
            }

        } else {
            //never show pagination control if all items fit in one page
            rlPagination.setVisibility(View.GONE);
        }

        cursorRemove = database.rawQuery(sqlQuery, null);

        if (cursorRemove != null && cursorRemove.moveToFirst()) {
            do {
                final int ID = cursorRemove.getInt(cursorRemove.getColumnIndex("ID"));
                final String PartName = cursorRemove.getString(cursorRemove.getColumnIndex("PartName"));
                Log.i("PartName", "PartName" + PartName);
                final String Customer_Description = cursorRemove.getString(cursorRemove.getColumnIndex("PartDescription"));
                // The price is read as a float from the column, so a null
                // DealerSpecific_Regular_Price is shown as 0.
                float taskPricingRegular = cursorRemove.getFloat(cursorRemove.getColumnIndex("DealerSpecific_Regular_Price"));

                // Data rows get a 1-pixel bottom margin except the last, so the table's grey
                // background shows through as separator lines.
                TableRow row = new TableRow(tempContext);
                row.setBackgroundColor(0x00FFFFFF);
                if (!cursorRemove.isLast()) {
                    TableLayout.LayoutParams params = new TableLayout.LayoutParams(
                            TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.WRAP_CONTENT);

                    params.bottomMargin = 1;
                    row.setLayoutParams(params);
                }

                TableRow.LayoutParams params = new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.MATCH_PARENT);
                params.leftMargin = 1;

                TextView tv1 = new TextView(tempContext);
                tv1.setBackgroundColor(Color.WHITE);
                tv1.setPadding(padding, 0, 0, 0);
                tv1.setTypeface(null, Typeface.NORMAL);
                tv1.setTextColor(0xFF333333);
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        (float) tempContext.getResources().getDimensionPixelSize(R.dimen.repair_customer_view_tblcustomitem_tv_text));
                // Marker words stored in the part name are turned back into characters before
                // display.
                tv1.setText(findAndReplace(PartName));
                tv1.setLayoutParams(params);
                tv1.setGravity(Gravity.CENTER_VERTICAL);
                row.addView(tv1);

                TextView tv2 = new TextView(tempContext);
                tv2.setBackgroundColor(Color.WHITE);
                tv2.setTextColor(0xFF333333);
                tv2.setTypeface(null, Typeface.NORMAL);
                tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        (float) tempContext.getResources().getDimensionPixelSize(R.dimen.repair_customer_view_tblcustomitem_tv_text));
                // Prices are shown in US dollar format, e.g. 12.5 becomes "$12.50".
                NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
                tv2.setText(format.format(taskPricingRegular));
                tv2.setLayoutParams(params);
                tv2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                tv2.setWidth(tempContext.getResources().getDimensionPixelSize(R.dimen._80dp));
                tv2.setPadding(padding, 0, padding, 0);
                row.addView(tv2);

                TableRow.LayoutParams cartParams = new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.MATCH_PARENT);
                cartParams.leftMargin = 1;

                ImageView iv = new ImageView(tempContext);
                iv.setPadding(padding, padding, padding, padding);
                iv.setBackgroundColor(Color.WHITE);
                iv.setLayoutParams(cartParams);
                iv.setImageResource(R.drawable.repair_view_add_to_cart_22x22);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //a part can only be added once a system is selected
                        if (flagCount || SystemID.trim().isEmpty()) {
                            Utls.alertEmpty(tempContext, "Please select System");
                        } else {
                            String quantityText = edQuantity.getText().toString().trim();
                            // A quantity such as "0" or "0." parses to zero and is rejected here,
                            // before addToCart runs.
                            if (quantityText.isEmpty() || Float.parseFloat(quantityText) == 0) {
                                Utls.alertEmpty(tempContext, "Please enter Quantity");
                                return;
                            }
                            addToCart(ID, PartName, Customer_Description);
                            // The dialog closes after addToCart returns.
                            dismiss();
                        }
                    }
                });

                // The icon turns green when the current invoice already has a non-declined cart
                // row for this part, matched through TaskIDFK.
                sqlQuery = "SELECT CartID From hvac_inv_invoice_cart WHERE InvoiceID = '"
                        + InvoiceID + "' AND TaskIDFK = '" + ID + "' " +
                        "AND IsDeclined = 0";

                Cursor cartCursor = database.rawQuery(sqlQuery, null);
                if (cartCursor != null && cartCursor.getCount() > 0) {
                    iv.setImageResource(R.drawable.repair_view_add_to_cart_22x22_green);
                }
                cartCursor.close();
                row.addView(iv);
                table.addView(row);

            } while (cursorRemove.moveToNext());
        }
        // No matches at all shows an alert and hides the result area instead of an empty table.
        if (cursorRemove.getCount() == 0) {
            //no matching repair part, so hide the result table again
            TempDialog tempDialog = new TempDialog();
            tempDialog.alertNoRepairPart(tempContext);
            table.removeAllViews();
            lytRepairTask.setVisibility(View.GONE);
        }
        cursorRemove.close();
        database.close();
    }

    /**
     * True when getServiceAgreementID finds an agreement for the system today.
     */
    public boolean hasServiceAgreement(String SystemID) {
        String ServiceAgreementID = getServiceAgreementID(SystemID);
        Log.d("ServiceAgreementID", ServiceAgreementID + "---");
        if (!ServiceAgreementID.equals(""))
            return true;
        else
            return false;
    }

    /**
     * Looks for an agreement valid today for the system, either a saved one that is neither
     * cancelled nor deleted, or a non-declined "Service Agreement" item in the current invoice's
     * cart. Returns the first row's ID, or "" when neither exists.
     */
    public String getServiceAgreementID(String SystemID) {

        String ServiceAgreementID = "";
        String CurrentDate = InvoiceUtls.getCurrentDate();

        String sqlQuery = "SELECT ServiceAgreementID "
                + "FROM hvac_inv_customer_service_agreement "
                + "WHERE "
                + "Date(PeriodFrom) <= Date('"
                + CurrentDate
                + "') "
                + "AND "
                + "Date(PeriodTo) >= "
                + "Date('"
                + CurrentDate
                + "') "
                + "AND SystemID = '"
                + SystemID
                + "'  AND IsCancelled = 0 AND IsDeleted = 0 "
                + " "
                + "UNION "
                + "SELECT ServiceAgreementID "
                + "FROM hvac_inv_invoice_cart "
                + "WHERE "
                + "Date(PeriodFrom) <= Date('"
                + CurrentDate
                + "') "
                + "AND "
                + "Date(PeriodTo) >= "
                + "Date('"
                + CurrentDate
                + "') "
                + "AND SystemID = '"
                + SystemID
                + "' AND ItemType = 'Service Agreement' "
                + "AND IsDeclined = 0 AND InvoiceID = '" + InvoiceID + "'";

        SQLiteDatabase database = tempContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor = database.rawQuery(sqlQuery, null);

        if (cursor.moveToFirst()) {
            ServiceAgreementID = cursor.getString(cursor
                    .getColumnIndex("ServiceAgreementID"));
        }

        cursor.close();
        database.close();
        return ServiceAgreementID;
    }

    /**
     * Writes one cart row for the part into the current invoice, creating the invoice and a new
     * bundle first when needed, then marks the invoice as edited and unsynced.
     */
    public void addToCart(final int ID, final String PartName, final String Description) {
        Integer temp = 0;
        SQLiteDatabase database = tempContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        float preferredPrice = 0;
        float regularPrice = 0;
        float premiumPrice = 0;

        float preferredPartPrice = 0;
        float regularPartPrice = 0;
        float premiumPartPrice = 0;

        float preferredLaborPrice = 0;
        float regularLaborPrice = 0;
        float premiumLaborPrice = 0;

        float preferredPartMarkup = 0;
        float regularPartMarkup = 0;
        float premiumPartMarkup = 0;

        float preferredLaborMarkup = 0;
        float regularLaborMarkup = 0;
        float premiumLaborMarkup = 0;

        float Price = 0;

        float quantity = 0;
        String repairName = null;
        String description = null;
        String Comments = "";

        int useCalculatedPrice = 0;

        // Reads every price, part, labor and markup column of the part so all three price tiers
        // are copied into the cart row.
        String sqlQuery = "Select PartName,PartDescription,DealerSpecific_Preferred_Price,DealerSpecific_Regular_Price,DealerSpecific_Premium_Price,Regular_PartPrice, Premium_PartPrice, Preferred_PartPrice, Regular_PartMarkupPrice, " +
                "Premium_PartMarkupPrice, Preferred_PartMarkupPrice,Regular_LaborMarkupPrice,Premium_LaborMarkupPrice,Preferred_LaborMarkupPrice, Regular_LaborPrice, Premium_LaborPrice, Preferred_LaborPrice," +
                " DealerSpecific_UseCalculatedPrice from repair_part where ID='" + ID + "'";
        Cursor cursor = database.rawQuery(sqlQuery, null);

        if (cursor.moveToFirst()) {
            repairName = cursor.getString(cursor.getColumnIndex("PartName"));
            description = cursor.getString(cursor.getColumnIndex("PartDescription"));

            preferredPrice = cursor.getFloat(cursor.getColumnIndex("DealerSpecific_Preferred_Price"));
            regularPrice = cursor.getFloat(cursor.getColumnIndex("DealerSpecific_Regular_Price"));
            premiumPrice = cursor.getFloat(cursor.getColumnIndex("DealerSpecific_Premium_Price"));
            useCalculatedPrice = cursor.getInt(cursor.getColumnIndex("DealerSpecific_UseCalculatedPrice"));

            preferredPartPrice = cursor.getFloat(cursor.getColumnIndex("Preferred_PartPrice"));
            regularPartPrice = cursor.getFloat(cursor.getColumnIndex("Regular_PartPrice"));
            premiumPartPrice = cursor.getFloat(cursor.getColumnIndex("Premium_PartPrice"));

            preferredLaborPrice = cursor.getFloat(cursor.getColumnIndex("Preferred_LaborPrice"));
            regularLaborPrice = cursor.getFloat(cursor.getColumnIndex("Regular_LaborPrice"));
            premiumLaborPrice = cursor.getFloat(cursor.getColumnIndex("Premium_LaborPrice"));

            regularPartMarkup = cursor.getFloat(cursor.getColumnIndex("Regular_PartMarkupPrice"));
            premiumPartMarkup = cursor.getFloat(cursor.getColumnIndex("Premium_PartMarkupPrice"));
            preferredPartMarkup = cursor.getFloat(cursor.getColumnIndex("Preferred_PartMarkupPrice"));

            regularLaborMarkup = cursor.getFloat(cursor.getColumnIndex("Regular_LaborMarkupPrice"));
            premiumLaborMarkup = cursor.getFloat(cursor.getColumnIndex("Premium_LaborMarkupPrice"));
            preferredLaborMarkup = cursor.getFloat(cursor.getColumnIndex("Preferred_LaborMarkupPrice"));
        }

        cursor.close();
        Log.i("taxAmounts3", "" + useCalculatedPrice);

        String AddedDate = InvoiceUtls.getCurrentDateTime();
        String quantityStr = edQuantity.getText().toString();
        if (quantityStr != null && !quantityStr.trim().equals("")) {
            quantity = Float.parseFloat(quantityStr);
        }

        //don't allow part to be added if quantity is 0
        if (quantity == 0) {
            return;
        }

        String CartID = UUID.randomUUID().toString();
        String BundleID = "";
        boolean addAndNew = false;

        // Without an invoice, a new one is created and the diagnostic, invoice and proposal
        // counters are updated; the field keeps the new ID for later adds.
        if (InvoiceID == null || InvoiceID.equals("")) {

            InvoiceID = InvoiceUtls.createInvoice(tempContext, 1, "NEXT", 0);
            InvoiceUtls.updateDiagAndInvoiceCount(tempContext);
            InvoiceUtls.updateInvoiceProposalCounter(tempContext);
        }

        // A typed bundle name creates a new bundle whose ID is the same UUID as the cart row.
        // Otherwise the bundle checked in the list is used; no adapter or an empty ID gives
        // BundleID "0", a plain part.
        String bundleName = edNewBundle.getText().toString();
        if (bundleName.equals("")) {
            addAndNew = true;
            Adapter adapter = (Adapter) lvBundleList.getAdapter();
            if (adapter != null) {
                BundleID = adapter
                        .getItemID(lvBundleList
                                .getCheckedItemPosition());
            } else {
                BundleID = "0";
            }

            if (BundleID.equals("")) {
                BundleID = "0";
                addAndNew = false;
            }
        } else {
            BundleID = CartID;
            ContentValues newBundleValues = new ContentValues();
            newBundleValues.put("BundleID", BundleID);
            newBundleValues.put("InvoiceID", InvoiceID);
            newBundleValues.put("BundleName", bundleName);
            newBundleValues.put("EditedDate", AddedDate);
            newBundleValues.put("CreatedDate", AddedDate);
            newBundleValues.put("WebSynchFlag", temp);
            database.insert("hvac_inv_bundle", null, newBundleValues);
        }
        // This local SystemID shadows the field: the system stored on the cart row is the one
        // checked in the list, or "" if none is checked.
        String SystemID = "";
        String SystemName = "";
        Adapter adapter = (Adapter) lvSystemList.getAdapter();
        if (adapter != null && adapter.getCount() != 0) {
            int itemPosition = lvSystemList
                    .getCheckedItemPosition();

            if (itemPosition != -1) {
                SystemID = adapter.getItemID(itemPosition);
                SystemName = (String) adapter
                        .getItem(itemPosition);

            }
        }
        Comments = edCommentNotes.getText().toString();
        String serviceAgreementID = getServiceAgreementID(SystemID);
        boolean isNonAgreement;
        // Systems under an agreement pay the preferred price, others the regular one. Example:
        // regular 100 and preferred 85 give Price 85 with an agreement, 100 without.
        if (serviceAgreementID.equals("")) {
            isNonAgreement = true;
        } else {
            isNonAgreement = false;
        }
        if (isNonAgreement) {
            Price = regularPrice;
        } else {
            Price = preferredPrice;
        }

        // One shared log_id groups the five technician log entries written for this single add.
        String log_id = UUID.randomUUID().toString();
        LogUtils.saveTechnicianLog(tempContext, "Repair", "Click-Cart-Invoice", "InvoiceID", InvoiceID, "hvac_inv_invoice_master", log_id);
        LogUtils.saveTechnicianLog(tempContext, "Repair", "Click-Cart-Location", "LocationID", LocationID, "hvac_customer_location", log_id);
        LogUtils.saveTechnicianLog(tempContext, "Repair", "Click-Cart-System", "SystemID", SystemID, "hvac_diag_system", log_id);
        LogUtils.saveTechnicianLog(tempContext, "Repair", "Click-Cart-CartItem", "CartID", CartID, "hvac_inv_invoice_cart", log_id);
        LogUtils.saveTechnicianLog(tempContext, "Repair", "Click-Cart", "ID", ID + "", "hvac_repair_task", log_id);

        ContentValues cartValues = new ContentValues();
        cartValues.put("CartID", CartID);
        cartValues.put("InvoiceID", InvoiceID);
        cartValues.put("BundleID", BundleID);
        // BundleID "0" marks a plain part; any other value files the row as a bundle item.
        if (BundleID.equals("0")) {
            cartValues.put("ItemType", "Part");
        } else {
            cartValues.put("ItemType", "Bundle");
        }
        cartValues.put("TaskIDFK", ID);
        cartValues.put("RepairName", repairName);
        cartValues.put("Description", description);
        cartValues.put("SystemID", SystemID);
        cartValues.put("SystemName", SystemName);

        cartValues.put("PreferredPrice", Utls.roundOffNumber(preferredPrice));
        cartValues.put("RegularPrice", Utls.roundOffNumber(regularPrice));
        cartValues.put("PremiumPrice", Utls.roundOffNumber(premiumPrice));

        cartValues.put("Preferred_PartPrice", Utls.roundOffNumber(preferredPartPrice));
        cartValues.put("Regular_PartPrice", Utls.roundOffNumber(regularPartPrice));
        cartValues.put("Premium_PartPrice", Utls.roundOffNumber(premiumPartPrice));

        cartValues.put("Preferred_LaborPrice", Utls.roundOffNumber(preferredLaborPrice));
        cartValues.put("Regular_LaborPrice", Utls.roundOffNumber(regularLaborPrice));
        cartValues.put("Premium_LaborPrice", Utls.roundOffNumber(premiumLaborPrice));

        cartValues.put("Regular_PartMarkupPrice", Utls.roundOffNumber(regularPartMarkup));
        cartValues.put("Premium_PartMarkupPrice", Utls.roundOffNumber(premiumPartMarkup));
        cartValues.put("Preferred_PartMarkupPrice", Utls.roundOffNumber(preferredPartMarkup));

        cartValues.put("Regular_LaborMarkupPrice", Utls.roundOffNumber(regularLaborMarkup));
        cartValues.put("Premium_LaborMarkupPrice", Utls.roundOffNumber(premiumLaborMarkup));
        cartValues.put("Preferred_LaborMarkupPrice", Utls.roundOffNumber(preferredLaborMarkup));
        cartValues.put("DealerSpecific_UseCalculatedPrice", (float) useCalculatedPrice);
        Log.i("taxAmounts5.1", "" + (float) useCalculatedPrice);

        cartValues.put("Price", Utls.roundOffNumber(Price));
        cartValues.put("Comments", Comments);
        cartValues.put("IsDeclined", temp);
        cartValues.put("DeclinedText", "");
        cartValues.put("ServiceAgreementID", serviceAgreementID);
        cartValues.put("PeriodFrom", "");
        cartValues.put("PeriodTo", "");
        cartValues.put("Years", temp);
        cartValues.put("CreatedDate", AddedDate);
        cartValues.put("Quantity", quantity);

        cartValues.put("SA_PreferredPrice", Utls.roundOffNumber(preferredPrice));
        cartValues.put("AddByID", Technician.getInstance(tempContext).getID());
        cartValues.put("AddByUName", Technician.getInstance(tempContext).getName());
        cartValues.put("EditByID", Technician.getInstance(tempContext).getID());
        cartValues.put("EditByUName", Technician.getInstance(tempContext).getName());

        // Items joining an existing bundle take their order from that bundle; new-bundle and plain
        // items go after the invoice's highest CartListOrder.
        if (addAndNew) {
            cartValues.put("CartListOrder", InvoiceUtls.getBundleCartListOrder(
                    tempContext, BundleID));
        } else {
            cartValues.put("CartListOrder", InvoiceUtls
                    .getMaxCartListOrder(tempContext, InvoiceID) + 1);
        }

        Log.d("AddToCart", cartValues.toString());

        SharedPreferences sharedPreference = tempContext.getSharedPreferences(
                "sharedPreferenceCustomer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreference.edit();
        // The chosen system is saved under "SystemID" in the customer preferences before the cart
        // row is inserted.
        editor.putString("SystemID", SystemID);
        editor.commit();
        database.insert("hvac_inv_invoice_cart", null, cartValues);

        int updateFlag = 0;
        // Marks the invoice edited now, resets WebSynchFlag to 0 so it is picked up for syncing,
        // and records whether an agreement applied.
        database.execSQL("UPDATE hvac_inv_invoice_master SET " + "EditedDate" + " = '" + AddedDate + "', " + "WebSynchFlag" + " = " + updateFlag
                + ", " + "IsServiceAgreement" + " = '" + (isNonAgreement == true ? "0" : "1") + "' " + "WHERE " + "InvoiceID" + " = '" + InvoiceID + "'");

        // Only a positive price can change the invoice's completion and payment status.
        if (Price > 0) {
            InvoiceUtls.ChangeInvoiceStatusIfCompleteAndPaid(tempContext, InvoiceID);
        }
    }

    /**
     * Turns marker words in stored text back into characters: line-break markers become "\r\n" and
     * then "<br>", and slash, single-quote and ampersand markers become "/", "'" and "&".
     */
    private String findAndReplace(String string) {

        if (string.isEmpty()) {
            return string;
        }
        String reply_break = " replacebreak ";
        String break_str2 = "\r\n";
        String break_str3 = " replacebreak";
        // The form with trailing space is replaced first, so both " marker " and " marker"
        // collapse to the same character without leaving a stray space.
        string = string.replace(reply_break, break_str2);
        string = string.replace(break_str3, break_str2);
        string = string.replace(break_str2, "<br>");

        String rs_slash = " replaceforwardslash ";
        String rs_Slash_str2 = "/";
        String rs_slash3 = " replaceforwardslash";
        string = string.replace(rs_slash, rs_Slash_str2);
        string = string.replace(rs_slash3, rs_Slash_str2);

        String sglq_str1 = " replacesinglequote ";
        String sglq_str2 = "'";
        String sglq_str3 = " replacesinglequote";
        string = string.replace(sglq_str1, sglq_str2);
        string = string.replace(sglq_str3, sglq_str2);

        String amp_str1 = " replaceambersand ";
        String amp_str2 = "&";
        String amp_str3 = " replaceambersand";

        string = string.replace(amp_str1, amp_str2);
        string = string.replace(amp_str3, amp_str2);
        return string;
    }

}

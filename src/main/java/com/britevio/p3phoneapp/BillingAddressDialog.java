/*
 * Shows a dialog for picking or typing a customer's billing address and saving it to the local
 * SQLite database "hvac". The constructor loads the customer's saved locations into a list, checks
 * the row whose LocationID matches the one passed in, and then AddressFormat decides whether
 * Canadian labels and a province popup replace the state field. On save, the checked list row is
 * used when every text field is empty; otherwise the typed fields are validated. The address is
 * then written to the customer's billing location rows and to the current invoice. Callers read
 * isDone and getBundle after the dialog is dismissed to learn whether and what was saved.
 */
package com.britevio.p3phoneapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * The dialog is its own click listener for cancel, save and the province field, and its own touch
 * listener for the outer scroll view and the address list.
 */
class BillingAddressDialog extends Dialog implements View.OnClickListener,
        View.OnTouchListener{
    Context mContext;
    /**
     * Display strings for the list. Entry i matches the Bundle at index i in locations, because
     * the constructor loop appends one to each list in the same step.
     */
    ArrayList<String> items = new ArrayList<String>();
    ArrayList<Bundle> locations = new ArrayList<Bundle>();
    EditText etStreetAddress1, etStreetAddress2, etCity, etState, etZip;
    ScrollView scrollView;
    ListView lvAddress;
    TextView tvState, tvsState, tvCity, tvZip;
    ImageView ivSave;
    ArrayAdapter<String> adapter;
    Bundle bundle;

    /**
     * Set only by AddressFormat. It selects the labels, whether State comes from etState or the
     * province popup, and which rule isValidZip applies.
     */
    Boolean isCanadian = false;
    /**
     * For Canadian dealers this holds the province code chosen in the popup. Otherwise each save
     * overwrites it from etState. showPopup, onClick and saveOld all share it.
     */
    String State = "";
    /**
     * Location given by the caller. It chooses the row to pre-check and is written into the result
     * Bundle by onClick.
     */
    String LocationID = "";
    /**
     * Index of the list row to check. It stays 0, the first row, when no loaded LocationID equals
     * the one passed in.
     */
    int pos = 0;
    /**
     * Set to true just before a successful save dismisses the dialog. Cancel leaves it false.
     */
    boolean isDone = false;

    /**
     * Popup width in pixels. It is 200 until the first layout pass of tvsState replaces it with
     * that view's width.
     */
    int popUpWidth = 200;
    PopupWindow popup;
    /**
     * Screen position of tvsState, recorded when the window focus changes. The province popup
     * opens only after this is set.
     */
    Point p;

    public BillingAddressDialog(Context context, String LocationID){
        super(context);
        mContext = context;

        this.LocationID = LocationID;

        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(R.drawable.border_button);
        // Window features must be requested before setContentView adds content, or Android throws,
        // so this call precedes the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_billing_address);

        // The window is sized from dimension resources and dims what lies behind it. Copying the
        // current attributes first keeps the other window settings.
        int width = mContext.getResources().getDimensionPixelSize(R.dimen._700dp);
        int height = mContext.getResources().getDimensionPixelSize(R.dimen._450dp);

        WindowManager.LayoutParams WMLP = new WindowManager.LayoutParams();
        WMLP.copyFrom(getWindow().getAttributes());
        WMLP.width = width;
        WMLP.height = height;
        WMLP.dimAmount = 0.8f;
        getWindow().setAttributes(WMLP);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // The customer id stored under CustomerID in this preference file decides whose locations
        // are listed.
        SharedPreferences preferences = context.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        String CustomerID = preferences.getString("CustomerID", "");

        SQLiteDatabase database = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor = database.rawQuery("SELECT LocationID,LocationName,Street1,Street2," +
                "City,State,Zip FROM hvac_customer_location WHERE CustomerID = ?" +
                " ORDER BY LocationName,Street1", new String[] { String.valueOf(CustomerID) });
        // An empty result skips the loop, which leaves items empty and pos at 0.
        if (cursor.getCount() != 0){
            cursor.moveToFirst();
            do {
                String dbLocationID = cursor.getString(cursor.getColumnIndex("LocationID"));
                String LocationName = cursor.getString(cursor.getColumnIndex("LocationName"));
                String Street1 = cursor.getString(cursor.getColumnIndex("Street1"));
                String Street2 = cursor.getString(cursor.getColumnIndex("Street2"));
                String City = cursor.getString(cursor.getColumnIndex("City"));
                // This local shadows the field State, so loading locations never changes the
                // field.
                String State = cursor.getString(cursor.getColumnIndex("State"));
                String Zip = cursor.getString(cursor.getColumnIndex("Zip"));

                Bundle bundle = new Bundle();
                bundle.putString("LocationID", dbLocationID);
                bundle.putString("LocationName", LocationName);
                bundle.putString("Street1", Street1);
                bundle.putString("Street2", Street2);
                bundle.putString("City", City);
                bundle.putString("State", State);
                bundle.putString("Zip", Zip);

                // Example: LocationName "Shop", Street1 "1 Main St", blank Street2, City "Town",
                // State "ST", Zip "12345" gives "Shop, 1 Main St, Town, ST 12345". A Street2 of
                // only spaces is treated as blank.
                String LocationName1 = "";
                if ((LocationName != null) && (!LocationName.equals("")))
                    LocationName1 = LocationName + ", ";

                String address = "";
                if ((Street2 != null) && (!Street2.trim().equals("")))
                    address = LocationName1 + Street1 + ", " + Street2.trim() +
                            ", " + City + ", " + State + " " + Zip;
                else
                    address = LocationName1 + Street1 + ", " + City + ", " + State +
                            " " + Zip;
                Log.i("LocationID", LocationID + "---" + dbLocationID);
                items.add(address);
                locations.add(bundle);
                // The cursor position equals this row's index in items and locations, because
                // exactly one entry is added per row.
                if (dbLocationID.equals(LocationID))
                    pos = cursor.getPosition();
            }while (cursor.moveToNext());
        }

        // Every value is copied into strings and bundles first, so the cursor and database can
        // close before the views are wired.
        cursor.close();
        database.close();

        scrollView = (ScrollView) findViewById(R.id.svDialog);
        lvAddress = (ListView) findViewById(R.id.lvAddress);
        adapter = new ArrayAdapter<String>(context, R.layout.dialog_cart_tv, items);
        lvAddress.setAdapter(adapter);
        // The checked row is what save falls back to when all the text fields are empty.
        lvAddress.setItemChecked(pos, true);

        etStreetAddress1 = (EditText) findViewById(R.id.etStreetAddress1);
        etStreetAddress2 = (EditText) findViewById(R.id.etStreetAddress2);
        etCity = (EditText) findViewById(R.id.etCity);
        etState = (EditText) findViewById(R.id.etState);
        etZip = (EditText) findViewById(R.id.etZip);

        tvsState = (TextView) findViewById(R.id.tvsState);
        // Each layout of tvsState stores its width, so the province popup opens as wide as the
        // field it drops down from.
        tvsState.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int width = right - left;
                popUpWidth = width;
                Log.w("WIDTH", "" + popUpWidth);
            }
        });

        // etZip gets no filter. Its content is checked only on save by isValidZip.
        etStreetAddress1.setFilters(new InputFilter[] { Utls.FILTER });
        etStreetAddress2.setFilters(new InputFilter[] { Utls.FILTER });
        etCity.setFilters(new InputFilter[] { Utls.FILTER });
        etState.setFilters(new InputFilter[] { Utls.FILTER });

        Button button = (Button) findViewById(R.id.btnCancel);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(this);

        tvCity = (TextView) findViewById(R.id.tvCity);
        tvState = (TextView) findViewById(R.id.tvState);
        tvZip = (TextView) findViewById(R.id.tvZip);

        ivSave = (ImageView) findViewById(R.id.ivSave);
        ivSave.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
        ivSave.setOnClickListener(this);
        // Touches on the scroll view and on the list both go to onTouch, which decides which of
        // them scrolls.
        scrollView.setOnTouchListener(this);
        lvAddress.setOnTouchListener(this);
        tvsState.setOnClickListener(this);

        // This must run after tvCity, tvState, tvZip, etState and tvsState are looked up, because
        // it changes their text and visibility.
        AddressFormat();
    }

    /**
     * Reads only the first dealer row. If its AddressFormat equals CANADA, ignoring case, the
     * labels become Municipality, Province and Postal Code, and the typed state field is swapped
     * for the tappable tvsState. Any other value, or no dealer row, keeps the default labels.
     */
    private void AddressFormat() {
        SQLiteDatabase database = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor = database.rawQuery("SELECT AddressFormat FROM dealer", null);
        if (cursor.moveToNext()){
            if (cursor.getString(cursor.getColumnIndex("AddressFormat")).equalsIgnoreCase("CANADA")){
                tvCity.setText("Municipality");
                tvState.setText("Province");
                tvZip.setText("Postal Code");
                etState.setVisibility(View.INVISIBLE);
                tvsState.setVisibility(View.VISIBLE);
                isCanadian = true;
            }
        }
        cursor.close();
        database.close();
    }

    /**
     * Builds a fresh drop-down list of provinces under TVSpinner each time it is called. The
     * context must be an Activity, because the popup's parent group is looked up in that
     * activity's views.
     */
    private void showPopup(final Context mContext, Point p, final TextView TVSpinner) {
        int popUpWidth1 = popUpWidth;
        int popUpHeight = getContext().
                getResources().getDimensionPixelSize(R.dimen._150dp);

        LinearLayout viewGroup = (LinearLayout) ((Activity) mContext)
                .findViewById(R.id.popup);
        final PopupWindow popup = new PopupWindow(mContext);
        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.popup_layout_province, viewGroup);

        final ListView dropdown = (ListView) layout
                .findViewById(R.id.list);
        dropdown.setAdapter(new SelectProvinceSpinnerAdapter(mContext));
        dropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                String Province = "";
                String ProvinceName = "";

                try {
                    // Each item's text is split on commas. For an item "code,name", code goes to
                    // State and name is shown in tvsState. An item without a comma throws on
                    // province[1], so both strings stay empty and the field is cleared.
                    String province[] = dropdown.getItemAtPosition(position)
                            .toString().split(",");
                    ProvinceName = province[1];
                    Province = province[0];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                TVSpinner.setTag(dropdown);

                // Only the tvsState anchor updates the field State, so the choice takes effect on
                // the next save.
                if (TVSpinner.getId() == R.id.tvsState){
                    tvsState.setText(ProvinceName);
                    tvsState.setTag(dropdown);
                    State = Province;
                }
                popup.dismiss();
            }
        });
        popup.setContentView(layout);
        popup.setWidth(popUpWidth1);
        popup.setHeight(popUpHeight);
        // Being focusable and having a background lets the popup take focus and close when the
        // user touches outside it.
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        popup.showAsDropDown(TVSpinner);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        int[] location = new int[2];
        tvsState.getLocationOnScreen(location);
        p = new Point();
        p.x = location[0];
        p.y = location[1];
    }

    public boolean isDone(){
        return isDone;
    }

    /**
     * Null until a save succeeds. After that it holds Street1, Street2, City, State, Zip and
     * LocationID.
     */
    public Bundle getBundle(){
        return bundle;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnCancel:
                dismiss();
                break;
            case R.id.tvsState:
                // Taps before the window has focus are ignored, because the position is still
                // unknown.
                if (p != null)
                    showPopup(mContext, p, tvsState);
                break;
            case R.id.ivSave:
                String Street1 = etStreetAddress1.getText().toString();
                String Street2 = etStreetAddress2.getText().toString();
                String City = etCity.getText().toString();
                // In Canadian mode State keeps the popup choice. Once a province has been picked,
                // the all-empty test below fails, so the typed-address path runs.
                if (!isCanadian)
                    State = etState.getText().toString();
                String Zip = etZip.getText().toString();
                String InvoiceID = InvoiceUtls.getInvoiceID(mContext);
                String CustomerID = InvoiceUtls.getCustomerID(mContext);
                String now = InvoiceUtls.getCurrentDateTime();
                ContentValues contentValues = new ContentValues();
                // When all five fields are empty, the checked list row is saved as the billing
                // address.
                if (Street1.equals("") && Street2.equals("") && City.equals("")
                        && State.equals("") && Zip.equals("")){
                    int selected = lvAddress.getCheckedItemPosition();
                    // getCheckedItemPosition gives a negative value when no row is checked. An
                    // empty list fails the upper bound.
                    if (selected < 0 || selected >= locations.size()){
                        Utls.alertEmpty(mContext, "Please provide Street Address 1");
                        return;
                    }
                    // This Bundle is the same object stored in locations, so replacing its
                    // LocationID with the caller's also changes that list entry.
                    bundle = locations.get(selected);
                    bundle.putString("LocationID", LocationID);
                }else {
                    // Checks run in a fixed order: Street1, City, State, Zip present, then Zip
                    // format. Only the first failure is reported.
                    if (Street1.equals("")){
                        Utls.alertEmpty(mContext, "Please provide Street Address 1");
                        return;
                    }else if (City.equals("")){
                        if (isCanadian){
                            Utls.alertEmpty(mContext, "Please provide Municipality");
                        }else {
                            Utls.alertEmpty(mContext, "Please provide City");
                        }
                        return;
                    }else if (State.equals("")){
                        if (isCanadian){
                            Utls.alertEmpty(mContext, "Please provide Province");
                        }else {
                            Utls.alertEmpty(mContext, "Please provide State");
                        }
                        return;
                    }else if (Zip.equals("")){
                        if (isCanadian){
                            Utls.alertEmpty(mContext, "Please provide the postal code in the following" +
                                    " format - ANA NAN - where A is a letter and N a number . Please " +
                                    "include a space in between the first and second sets of three characters.");
                        }else {
                            Utls.alertEmpty(mContext, "Please provide 5 or 9 digit Zip Code. " +
                                    "There must be space between the first set of five characters " +
                                    "and the second four.");
                        }
                        return;
                    }else if (!isValidZip(Zip)){
                        if (isCanadian){
                            Utls.alertEmpty(mContext, "Please provide the postal code in the following" +
                                    " format - ANA NAN - where A is a letter and N a number . Please " +
                                    "include a space in between the first and second sets of three characters.");
                        }else {
                            Utls.alertEmpty(mContext, "Please provide 5 or 9 digit Zip Code. " +
                                    "There must be space between the first set of five characters " +
                                    "and the second four.");
                        }
                        return;
                    } else {
                        // A new Bundle is built here, so entries in locations stay unchanged on
                        // this path.
                        bundle = new Bundle();
                        bundle.putString("LocationID", LocationID);
                        bundle.putString("Street1", Street1);
                        bundle.putString("Street2", Street2);
                        bundle.putString("City", City);
                        bundle.putString("State", State);
                        bundle.putString("Zip", Zip);
                    }
                }
                contentValues.put("Street1", bundle.getString("Street1"));
                contentValues.put("Street2", bundle.getString("Street2"));
                contentValues.put("City", bundle.getString("City"));
                contentValues.put("State", bundle.getString("State"));
                contentValues.put("Zip", bundle.getString("Zip"));
                contentValues.put("EditedDate", now);
                contentValues.put("IsDelete", 0);
                contentValues.put("IsPrimary", 0);

                SQLiteDatabase db = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
                // Every location row of this customer whose IsBilling is '1' gets the new address.
                // Those rows are also marked not deleted and not primary.
                db.update("hvac_customer_location", contentValues, "CustomerID = ? AND IsBilling = '1'",
                        new String[] { String.valueOf(CustomerID) });

                // A WebSynchFlag of 0 on the customer marks it as changed locally.
                db.execSQL("UPDATE Hvac_customer SET WebSynchFlag = 0 WHERE CustomerID = ?",
                        new Object[] { String.valueOf(CustomerID) });

                // The values are cleared and reused for the invoice row. The invoice gets the
                // address fields but no LocationID on this path.
                contentValues.clear();
                contentValues.put("Street1", bundle.getString("Street1"));
                contentValues.put("Street2", bundle.getString("Street2"));
                contentValues.put("City", bundle.getString("City"));
                contentValues.put("State", bundle.getString("State"));
                contentValues.put("Zip", bundle.getString("Zip"));
                contentValues.put("EditedDate", now);
                contentValues.put("WebSynchFlag", 0);

                db.update("hvac_inv_invoice_master", contentValues, "InvoiceID = ?",
                        new String[] { String.valueOf(InvoiceID) });
                db.close();
                // The flag is set before dismiss, so a listener that runs on dismiss already sees
                // the save as done.
                isDone = true;
                dismiss();
                break;
        }
    }

    /**
     * Canadian codes must match letter-digit-letter, one space, digit-letter-digit: "K1A 0B1"
     * passes, while "K1A0B1" fails because the space is missing. For other formats only the length
     * counts, so "12345" (5) and "12345-6789" (10) pass and "1234" fails.
     */
    private boolean isValidZip(String code){
        if (isCanadian){
            return Pattern.compile("^[a-zA-Z][0-9][a-zA-Z][ ][0-9][a-zA-Z][0-9]$").matcher(code).matches();
        }else {
            // 5-digit zip, or zip+4 with a separator
            return code.length() == 5 || code.length() == 10;
        }
    }

    /**
     * Another save routine that reads the same fields and runs the same checks as onClick. With
     * all fields empty, it copies the checked row, including its LocationID, onto the invoice
     * only. With typed fields, it inserts a new location row under a random UUID, marks the
     * customer changed, points the invoice at the new row, and fills bundle. Like onClick, it sets
     * isDone and dismisses after writing.
     */
    public void saveOld(){
        String Street1 = etStreetAddress1.getText().toString();
        String Street2 = etStreetAddress2.getText().toString();
        String City = etCity.getText().toString();
        if (!isCanadian)
            State = etState.getText().toString();
        String Zip = etZip.getText().toString();
        SQLiteDatabase db = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String InvoiceID = InvoiceUtls.getInvoiceID(mContext);
        if (Street1.equals("") && Street2.equals("") && City.equals("")
                && State.equals("") && Zip.equals("")){
            int selected = lvAddress.getCheckedItemPosition();
            // Unlike onClick, this reads the checked row without a range check.
            bundle = locations.get(selected);
            ContentValues contentValues = new ContentValues();
            contentValues.put("LocationID", bundle.getString("LocationID"));
            contentValues.put("Street1", bundle.getString("Street1"));
            contentValues.put("Street2", bundle.getString("Street2"));
            contentValues.put("City", bundle.getString("City"));
            contentValues.put("State", bundle.getString("State"));
            contentValues.put("Zip", bundle.getString("Zip"));
            contentValues.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            contentValues.put("WebSynchFlag", 0);
            db.update("hvac_inv_invoice_master", contentValues, "InvoiceID = ?",
                    new String[] { String.valueOf(InvoiceID) });
        }else {
            if (Street1.equals("")){
                Utls.alertEmpty(mContext, "Please provide Street Address 1");
                return;
            }else if (City.equals("")){
                if (isCanadian){
                    Utls.alertEmpty(mContext, "Please provide Municipality");
                }else {
                    Utls.alertEmpty(mContext, "Please provide City");
                }
                return;
            }else if (State.equals("")){
                if (isCanadian){
                    Utls.alertEmpty(mContext, "Please provide Province");
                }else {
                    Utls.alertEmpty(mContext, "Please provide State");
                }
                return;
            }else if (Zip.equals("")){
                if (isCanadian){
                    Utls.alertEmpty(mContext, "Please provide the postal code in the following" +
                            " format - ANA NAN - where A is a letter and N a number . Please " +
                            "include a space in between the first and second sets of three characters.");
                }else {
                    Utls.alertEmpty(mContext, "Please provide 5 or 9 digit Zip Code. " +
                            "There must be space between the first set of five characters " +
                            "and the second four.");
                }
                return;
            }else if (!isValidZip(Zip)){
                if (isCanadian){
                    Utls.alertEmpty(mContext, "Please provide the postal code in the following" +
                            " format - ANA NAN - where A is a letter and N a number . Please " +
                            "include a space in between the first and second sets of three characters.");
                }else {
                    Utls.alertEmpty(mContext, "Please provide 5 or 9 digit Zip Code. " +
                            "There must be space between the first set of five characters " +
                            "and the second four.");
                }
                return;
            }else {
                // A random UUID serves as the new LocationID, shared by the location row, the
                // invoice and the returned Bundle.
                String primaryKey = UUID.randomUUID().toString();
                String CustomerID = InvoiceUtls.getCustomerID(mContext);
                String now = InvoiceUtls.getCurrentDateTime();
                ContentValues cv = new ContentValues();
                cv.put("LocationID", primaryKey);
                cv.put("CustomerID", CustomerID);
                cv.put("Street1", Street1);
                cv.put("Street2", Street2);
                cv.put("City", City);
                cv.put("State", State);
                cv.put("Zip", Zip);
                cv.put("CreatedDate", now);
                cv.put("EditedDate", now);
                cv.put("IsPrimary", 0);
                cv.put("IsDelete", 0);
                // IsBilling is not set on the inserted row, so the onClick update, which targets
                // IsBilling '1', does not touch it.
                db.insert("hvac_customer_location", null, cv);
                db.execSQL("UPDATE Hvac_customer SET WebSynchFlag = 0 WHERE CustomerID = ?",
                        new Object[] { String.valueOf(CustomerID) });
                cv.clear();
                cv.put("LocationID", primaryKey);
                cv.put("Street1", Street1);
                cv.put("Street2", Street2);
                cv.put("City", City);
                cv.put("State", State);
                cv.put("Zip", Zip);
                cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                cv.put("WebSynchFlag", 0);
                db.update("hvac_inv_invoice_master", cv, "InvoiceID = ?",
                        new String[] { String.valueOf(InvoiceID) });
                bundle = new Bundle();
                bundle.putString("LocationID", primaryKey);
                bundle.putString("Street1", Street1);
                bundle.putString("Street2", Street2);
                bundle.putString("City", City);
                bundle.putString("State", State);
                bundle.putString("Zip", Zip);
            }
        }
        db.close();
        isDone = true;
        dismiss();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Let the address list scroll on its own inside the outer scroll view
        switch (view.getId()){
            // Returning false below lets the list still handle the touch as a scroll or item
            // click.
            case R.id.lvAddress:
                scrollView.requestDisallowInterceptTouchEvent(true);
                break;
            // Touches on the outer area hand interception back, so the scroll view can scroll
            // again after the list was touched.
            case R.id.svDialog:
                scrollView.requestDisallowInterceptTouchEvent(false);
                break;
        }
        return false;
    }
}

/*
 * Modal dialog that adds a location to a customer or edits an existing one in the local "hvac"
 * SQLite table hvac_customer_location. The constructor builds the window, binds views, reads the
 * dealer row to pick US or Canadian address handling and whether sales tax is mandatory, and
 * prefills the fields in edit mode. The province and sales-tax popups write their choices into the
 * shared state field and the tag of tvSalesTaxValue, and save() reads both back. save() validates,
 * inserts or conditionally updates the row, then clears WebSynchFlag on the parent customer.
 */
package com.britevio.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.britevio.control.util.DropDownAdapter;
import com.britevio.p3phoneapp.LogUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.SelectProvinceSpinnerAdapter;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.model.singleton.Dealer;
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
 * Acts as its own click listener, so one onClick switch routes the back, save, province and
 * sales-tax views.
 */
public class AddLocation extends Dialog implements View.OnClickListener{

    /**
     * Free-text inputs; etLocationState is used for US addresses and hidden for Canadian ones,
     * where tvsLocationState takes its place.
     */
    EditText etLocationName,etLocationStrtAddr1,etLocationStrtAddr2,etLocationCity,
                   etLocationState,etLocationZip;

    /**
     * Labels that AddressFormat relabels as Municipality, Province and Postal Code for Canadian
     * dealers.
     */
    TextView tvLocationCity,tvLocationState,tvLocationZip;

    ImageView ivSave;
    Button back;
    TextView title;

    /**
     * Set in AddressFormat when the dealer's AddressFormat is CANADA; it selects the province
     * popup, the Canadian alert texts and the postal-code regex in isValidZip.
     */
    Boolean isCanadian = false;
    /**
     * Copied from the dealer row; 1 shows the sales-tax asterisk and makes a tax code mandatory in
     * save(), and it stays 0 when the dealer table is empty.
     */
    int IsSalesTaxRequired = 0;

    /**
     * True creates a new row under a fresh UUID; false edits the row matched by CustomerID and
     * LocationID.
     */
    boolean isInsert;
    /**
     * Public so the caller can read it after dismissal; after an insert it holds the UUID
     * generated in save().
     */
    public String LocationID;
    String CustomerID;
    TextView tvSalesTaxValue;
    /**
     * The order of steps matters: requestWindowFeature must precede setContentView, the layout
     * must be set before initUi looks views up, and initUi must run before AddressFormat and
     * setDataForUpdate touch those views.
     */
    public AddLocation(final Context context,String CustomerID, String LocationID, boolean isInsert){
        super(context);
        mContext = context;
        this.CustomerID=CustomerID;
        this.LocationID=LocationID;
        this.isInsert=isInsert;
        // Attaches the customer, location and dealer IDs to any crash reports that follow.
        FirebaseCrashlytics.getInstance().setCustomKey("CustomerID", CustomerID);
        FirebaseCrashlytics.getInstance().setCustomKey("LocationID", LocationID);
        FirebaseCrashlytics.getInstance().setCustomKey("DealerID", Dealer.getInstance(mContext).getID());
        this.setCanceledOnTouchOutside(false);

        getWindow().setBackgroundDrawableResource(R.drawable.border_button);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.add_location);
        try {
            // Keeps the soft keyboard closed when the dialog opens; any failure here is ignored.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        } catch (Exception e) { }

        // The window gets a fixed pixel size from dimension resources; copying the current
        // attributes first keeps the other window settings.
        int dWidth = context.getResources().getDimensionPixelSize(R.dimen.add_location_dialog_width);
        int dHeight = context.getResources().getDimensionPixelSize(R.dimen.add_location_dialog_height);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());

        lp.width = dWidth;
        lp.height = dHeight;
        // dimAmount only takes effect together with FLAG_DIM_BEHIND, which is added below.
        lp.dimAmount = 0.8f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        initUi();
        AddressFormat();
        registerUi();
        // Runs after AddressFormat, so the prefilled values land in fields that already have their
        // US or Canadian visibility.
        if(!isInsert){
            setDataForUpdate();
        }
    }

    /**
     * Loads active sales-tax rows (TaxStatus = 1) as JSON objects with ID, SalesTaxCode and
     * DisplayName. DisplayName joins code and rate, e.g. code "GST" with rate 5.0 gives "GST -
     * 5.0". Any exception is printed, and the rows read so far are returned, so the list may be
     * empty.
     */
    private ArrayList<JSONObject> getTax() {
        ArrayList<JSONObject> spinnerlist = new ArrayList<JSONObject>();
        try {
            SQLiteDatabase dB = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
            Cursor C2 = null;
            C2 = dB.rawQuery("SELECT ID, TaxCode, TaxRate FROM hvac_sales_tax_master WHERE TaxStatus = 1 " , null);

            while (C2.moveToNext()) {
                JSONObject jobj2 = new JSONObject();
                jobj2.put("ID",C2.getInt(C2.getColumnIndex("ID")));
                jobj2.put("SalesTaxCode",C2.getString(C2.getColumnIndex("TaxCode")));
                jobj2.put("DisplayName",(C2.getString(C2.getColumnIndex("TaxCode")))+" - "+C2.getFloat(C2.getColumnIndex("TaxRate")));
                spinnerlist.add(jobj2);
            }
            C2.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spinnerlist;
    }


    /**
     * Reads only the first dealer row. An AddressFormat of "canada" in any letter case switches
     * the labels and swaps the state EditText for the province picker. With no dealer row the US
     * layout stays and sales tax is optional.
     */
    private void AddressFormat(){
        SQLiteDatabase db=mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor C = db.rawQuery("SELECT AddressFormat,IsSalesTaxRequired FROM dealer", null);
        if(C.moveToNext()){
            String AddressFormat = C.getString(C.getColumnIndex("AddressFormat"));
            IsSalesTaxRequired = C.getInt(C.getColumnIndex("IsSalesTaxRequired"));
            if(AddressFormat.equalsIgnoreCase("CANADA")){
                tvLocationCity.setText("Municipality");
                tvLocationState.setText("Province");
                tvLocationZip.setText("Postal Code");
                etLocationState.setVisibility(View.GONE);
                tvsLocationState.setVisibility(View.VISIBLE);
                isCanadian=true;
            }
        }

        C.close();
        db.close();

        // The asterisk marks the same rule that save() enforces when IsSalesTaxRequired is 1.
        if(IsSalesTaxRequired == 1){
            TextView tvAsteriskSalesTax = findViewById(R.id.TextView12);
            tvAsteriskSalesTax.setVisibility(View.VISIBLE);
        }
    }

    private void initUi(){
        back=(Button)findViewById(R.id.back);
        title=(TextView)findViewById(R.id.title);
        // Insert mode keeps the title from the layout; only edit mode replaces it.
        if(!isInsert){
            title.setText("Edit Location");
        }
        etLocationName = (EditText) findViewById(R.id.etLocationName);
        etLocationStrtAddr1 = (EditText) findViewById(R.id.etLocationStrtAddr1);
        etLocationStrtAddr2 = (EditText) findViewById(R.id.etLocationStrtAddr2);
        etLocationCity = (EditText) findViewById(R.id.etLocationCity);
        etLocationState = (EditText) findViewById(R.id.etLocationState);
        etLocationZip = (EditText) findViewById(R.id.etLocationZip);

        ivSave=(ImageView)findViewById(R.id.ivSave);

        tvLocationCity = (TextView) findViewById(R.id.tvLocationCity);
        tvLocationState = (TextView) findViewById(R.id.tvLocationState);
        tvLocationZip = (TextView) findViewById(R.id.tvLocationZip);
        tvsLocationState =  findViewById(R.id.tvsLocationState);
        tvSalesTaxValue =  findViewById(R.id.tvSalesTaxValue);
        tvSalesTaxValue.setOnClickListener(this);

        // Starts empty, so the first sales-tax popup loads the rows from the database.
        dropdownItems = new ArrayList<JSONObject>();

        // Records the province field's width after each layout so the province popup matches it;
        // until the first layout pass the default of 200 px is used.
        tvsLocationState.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                popUpWidth = right-left;
                Log.w("WIDTH",""+popUpWidth);
            }
        });
    }

    private void registerUi(){
        back.setOnClickListener(this);
        ivSave.setOnClickListener(this);
        tvsLocationState.setOnClickListener(this);
    }

    /**
     * state holds the code saved in the State column: the popup key for Canadian dealers, and the
     * text of etLocationState, copied in save(), for US dealers.
     */
    int popUpWidth = 200 ;
    String state = "";
    /**
     * Province picker. Each list item is split at the comma, the second part is shown and the
     * first is kept in state, e.g. "ON,Ontario" shows Ontario and stores "ON". An item without a
     * comma throws before either is set, so the field is blanked and state is cleared.
     */
    private void showPopup(final Context context, Point p,final TextView textview) {
        int popupWidth  = popUpWidth;
        int popupHeight = getContext().getResources().getDimensionPixelSize(R.dimen._150dp);

        final PopupWindow popup = new PopupWindow(context);
        // The cast requires this dialog to have been built with an Activity context.
        LinearLayout viewGroup = (LinearLayout) ((Activity) context).findViewById(R.id.popup);
        LayoutInflater layoutInflater = (LayoutInflater) context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.popup_layout_province, viewGroup);
        final ListView lv = (ListView) view.findViewById(R.id.list);
        lv.setAdapter(new SelectProvinceSpinnerAdapter(context));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String key = "";
                String value = "";
                try {
                    // Items are "key,name" pairs
                    String nameWithKey = lv.getItemAtPosition(position).toString();
                    String[] Array = nameWithKey.split(",");
                    value = Array[1];
                    key = Array[0];
                }catch (Exception e){
                    e.printStackTrace();
                }
                textview.setTag(lv);
                // Only the province field updates state; other text views get just the tag.
                if(textview.getId() == R.id.tvsLocationState) {
                    tvsLocationState.setText(value);
                    tvsLocationState.setTag(lv);
                    state = key;
                }
                popup.dismiss();
            }
        });
        popup.setContentView(view);
        popup.setWidth(popupWidth);
        popup.setHeight(popupHeight);
        // Being focusable with a background lets the popup take touches on the list and close when
        // the user touches outside it.
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.showAsDropDown(textview);
    }

    /**
     * Screen position of the province field, first set on a window focus change; until then taps
     * on the province field do nothing.
     */
    Point p;
    TextView tvsLocationState;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Remember the on-screen position of the province field
        int[] location = new int[2];
        tvsLocationState.getLocationOnScreen(location);

        p = new Point();
        p.x = location[0];
        p.y = location[1];
    }

    Context mContext;

    /**
     * Loads the row matching both IDs into the fields; if several rows matched, the last one would
     * win. The stored tax code is placed in the tag, so save() keeps it unless a new tax is
     * picked. state is cleared when convertCanadianProvince returns empty text, so a Canadian save
     * then asks for the province again.
     */
    private void setDataForUpdate(){
        SQLiteDatabase db=mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor C = db.rawQuery("SELECT LocationID,LocationName,Street1,Street2,City,State,Zip,SalesTaxCode FROM hvac_customer_location WHERE CustomerID=? AND LocationID=?",new String[]{CustomerID, LocationID});
        if(C.getCount() != 0){
            C.moveToFirst();
            do{
                String LocationID=C.getString(C.getColumnIndex("LocationID"));
                String LocationName=C.getString(C.getColumnIndex("LocationName"));
                String Street1=C.getString(C.getColumnIndex("Street1"));
                String Street2=C.getString(C.getColumnIndex("Street2"));
                String City=C.getString(C.getColumnIndex("City"));
                String State=C.getString(C.getColumnIndex("State"));
                String Zip=C.getString(C.getColumnIndex("Zip"));
                String SalesTaxCode=C.getString(C.getColumnIndex("SalesTaxCode"));

                etLocationName.setText(LocationName);
                etLocationStrtAddr1.setText(Street1);
                etLocationStrtAddr2.setText(Street2);
                etLocationCity.setText(City);
                etLocationState.setText(State);

                state = State;
                tvsLocationState.setText(Utls.convertCanadianProvince(State));
                tvSalesTaxValue.setText(SalesTaxCode);
                tvSalesTaxValue.setTag(SalesTaxCode);
                if(Utls.convertCanadianProvince(State).isEmpty()){
                    state = "";
                }
                etLocationZip.setText(Zip);
            }while(C.moveToNext());
        }
        C.close();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.back:
                dismiss();
                break;

            case R.id.ivSave:
                save();
                break;

            case R.id.tvSalesTaxValue:
                // Opens the sales-tax picker; the two-argument showPopup overload is the tax list,
                // and the three-argument one is the province list.
                showPopup(mContext, tvSalesTaxValue);
                break;

            case R.id.tvsLocationState:
                // p is null until onWindowFocusChanged has run, and the province popup is not
                // offered before then.
                if(p!=null){
                    showPopup(mContext,p,tvsLocationState);
                }
            default:
                break;
        }
    }

    private ArrayList<JSONObject> dropdownItems;
    PopupWindow popup;
    /**
     * Validation stops at the first failure, shows an alert and focuses the field. The checks run
     * in this order: street 1, city, state, empty zip, zip format, then sales tax when required.
     * Location name and street 2 may be empty. Only input that passes every check is written and
     * closes the dialog.
     */
    private void save(){
        String LocationName=etLocationName.getText().toString().trim();
        String Street1=etLocationStrtAddr1.getText().toString().trim();
        String Street2=etLocationStrtAddr2.getText().toString().trim();
        String City=etLocationCity.getText().toString().trim();

        String SalesTaxCode = "";
        // The tag holds the chosen or stored tax code; without one the code is empty.
        if(tvSalesTaxValue.getTag() != null){
            SalesTaxCode = tvSalesTaxValue.getTag().toString();
        }

        if(SalesTaxCode == null) {
            SalesTaxCode = "";
        }
        // Canadian dealers keep the popup key in state; US dealers take the typed state.
        if(!isCanadian) {
            state = etLocationState.getText().toString().trim();
        }
        String Zip=etLocationZip.getText().toString().trim();
        if(Street1.equals("")){
            alertEmpty("Street Address 1");
            etLocationStrtAddr1.requestFocus();
        }else if(City.equals("")){
            if(isCanadian){
                alertEmpty("Municipality");
            }else {
                alertEmpty("City");
            }
            etLocationCity.requestFocus();
        }else if(state.trim().isEmpty()){
            if(isCanadian){
                alertEmpty("Province");
                tvsLocationState.requestFocus();
            }else {
                alertEmpty("State");
                etLocationState.requestFocus();
            }
        }else if(Zip.equals("")){
            if(isCanadian){
                alertEmpty("the postal code in the following format - ANA NAN - where A is a letter and N a number . Please include a space in between the first and second sets of three characters.");
            }else {
                alertEmpty("5 or 9 digit Zip Code. There must be space between the first set of five characters and the second four.");
            }
            etLocationZip.requestFocus();
        }else if(!isValidZip(Zip)){
            if(isCanadian){
                alertEmpty("the postal code in the following format - ANA NAN - where A is a letter and N a number . Please include a space in between the first and second sets of three characters.");
                etLocationZip.requestFocus();
            }else {
                alertEmpty("5 or 9 digit Zip Code. There must be space between the first set of five characters and the second four.");
                etLocationZip.requestFocus();
            }
        }else if(IsSalesTaxRequired == 1 && SalesTaxCode.isEmpty()){
            alertEmpty("Sales Tax");
            tvSalesTaxValue.requestFocus();
        }
        else{
            SQLiteDatabase db=mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
            // Timestamp in the device's local time zone, used for EditedDate and, on insert,
            // CreatedDate.
            String DateCreated = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());

            if(isInsert){
                // The generated UUID replaces the field, so the caller can read the new location's
                // ID.
                LocationID= UUID.randomUUID().toString();
            }

            ContentValues cv=new ContentValues();
            cv.put("LocationID", LocationID);
            cv.put("LocationName", LocationName);
            cv.put("CustomerID", CustomerID);
            cv.put("DeviceID", "");
            cv.put("Street1", Street1);
            cv.put("Street2", Street2);
            cv.put("City", City);
            cv.put("State", state);
            cv.put("Zip", Zip);
            if(isInsert){
                cv.put("CreatedDate", DateCreated);
            }
            cv.put("EditedDate", DateCreated);
            // WebSynchFlag 0 marks the row as not yet synchronised.
            cv.put("WebSynchFlag", 0);
            cv.put("IsDelete", 0);
            cv.put("SalesTaxCode", SalesTaxCode);
            if(isInsert){
                // New rows get DataStatus 2 and record the technician as both creator and last
                // editor.
                cv.put("DataStatus", 2);
                cv.put("AddByID",Technician.getInstance(mContext).getID());
                cv.put("AddByUName",Technician.getInstance(mContext).getName());
                cv.put("EditByID",Technician.getInstance(mContext).getID());
                cv.put("EditByUName",Technician.getInstance(mContext).getName());
                db.insert("hvac_customer_location", null, cv);
                LogUtils.saveTechnicianLog(mContext,"CustomerList","Click-Add","LocationID",LocationID,"hvac_customer_location");
            }else{
                cv.put("EditByID",Technician.getInstance(mContext).getID());
                cv.put("EditByUName",Technician.getInstance(mContext).getName());
                // Only update when at least one field actually changed; a NULL field compares as empty
                String where = " AND (IFNULL(LocationName, '') != ? OR IFNULL(Street1, '') != ? OR IFNULL(Street2, '') != ? OR IFNULL(City, '') != ? OR IFNULL(State, '') != ? OR IFNULL(Zip, '') != ?";
                String[] whereArgs;
                // The order of whereArgs must follow the placeholders: LocationID, the six
                // compared fields, then the tax code only when the tax clause is added. If nothing
                // changed, e.g. no field edited and no tax code set, zero rows match and
                // EditedDate and WebSynchFlag keep their old values.
                if(!SalesTaxCode.isEmpty()){
                    where += " OR IFNULL(SalesTaxCode, '') != ? ";
                    whereArgs = new String[]{LocationID, LocationName, Street1, Street2, City, state, Zip, SalesTaxCode};
                }else{
                    whereArgs = new String[]{LocationID, LocationName, Street1, Street2, City, state, Zip};
                }
                where += ")";
                db.update("hvac_customer_location", cv, "LocationID = ?"+where, whereArgs);
            }

            // Resets the parent customer's sync flag after every successful save, even when the
            // conditional update touched no rows.
            ContentValues cv1=new ContentValues();
            cv1.put("WebSynchFlag", 0);
            db.update("Hvac_customer", cv1, "CustomerID=?", new String[]{CustomerID});

            db.close();
            dismiss();

        }
    }

    /**
     * Canadian codes must be letter-digit-letter, space, digit-letter-digit, so "A1B 2C3" passes
     * and "A1B2C3" fails. US zips are checked by length alone: 5 or 10 characters pass, so "12345"
     * and "12345 6789" pass whatever the characters are.
     */
    private boolean isValidZip(String zip){
        if(isCanadian) {
            String regex = "^[a-zA-Z][0-9][a-zA-Z][ ][0-9][a-zA-Z][0-9]$";
            CharSequence inputStr = zip;
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(inputStr);
            if (matcher.matches() ) {
                return true;
            } else {
                return false;
            }
        }else{
            int l =zip.length();
            if(l == 5 || l == 10){
                return true ;
            }else{
                return false;
            }
        }
    }

    /**
     * Prefixes the text with "Please provide", so alertEmpty("City") shows "Please provide City";
     * the zip format messages are shown through the same prefix.
     */
    private void alertEmpty(String field){
        AlertDialog alert = new AlertDialog.Builder(mContext)
                .create();
        alert.setMessage("Please provide "+field);
        alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alert.show();
    }
    /**
     * Sales-tax picker. The tax rows are queried only while the cached list is empty, and no popup
     * opens when there are no active taxes. The arrow turns up while the list is open. A pick
     * shows DisplayName and stores SalesTaxCode in the tag, which save() reads.
     */
    private void showPopup(final Context context,final TextView textview) {
        if(dropdownItems.size() == 0) {
            dropdownItems = getTax();
        }
        if (dropdownItems.size() > 0){
            textview.setFocusable(true);
            // The popup is as wide as the tapped field.
            int popupWidth  = textview.getWidth();
            int popupHeight = context.getResources().getDimensionPixelSize(R.dimen._150dp);
            textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);
            final PopupWindow popup = new PopupWindow(context);
            LinearLayout viewGroup = (LinearLayout) ((Activity) context).findViewById(R.id.popup);
            LayoutInflater layoutInflater = (LayoutInflater) context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.popup_layout_esm, viewGroup);
            final ListView lv = (ListView) view.findViewById(R.id.list);

            final DropDownAdapter customAdapter1 = new DropDownAdapter(mContext, dropdownItems);
            lv.setAdapter(customAdapter1);
            lv.setAdapter(customAdapter1);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    JSONObject jData = customAdapter1.getItem(position);
                    try {
                        textview.setText(jData.get("DisplayName").toString());
                        String SalesTaxCode=jData.get("SalesTaxCode").toString();
                        textview.setTag(SalesTaxCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    popup.dismiss();
                }
            });
            popup.setContentView(view);
            popup.setWidth(popupWidth);
            popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            // This later call sets the fixed 150dp height, replacing the WRAP_CONTENT set just
            // before.
            popup.setHeight(popupHeight);
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.showAsDropDown(textview);

            // Restores the down arrow however the popup closes, whether by a pick or by an outside
            // touch.
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0);
                }
            });
        }
    }
}

/*
 * Lets the user pick one of a customer's non-billing locations from a list and reports that choice
 * to the caller. The constructor builds the whole dialog. It reads the customer's locations from
 * the local hvac SQLite database into three lists that share one index, fills the ListView and
 * preselects a row. Clicking a row only refreshes the description text through getDesc. The filter
 * button copies the checked row's Bundle into selectedLocation and sets isDone before dismissing,
 * so callers read isDone() and getLocation() once the dialog closes.
 */
package com.britevio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;

import java.util.ArrayList;

public class CustomerLocationFilterDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener {

    Context mContext;

    ListView lvLocationList;

    ScrollView scrollView;

    Button btnfilter, btnCancel;

    /**
     * items, LocationIDs and Locations are filled together in one loop, so index i means the same
     * location in all three and matches ListView position i.
     */
    ArrayList<String> items = new ArrayList<>();
    ArrayList<String> LocationIDs = new ArrayList<>();
    ArrayList<Bundle> Locations = new ArrayList<>();
    /**
     * Stays null until the filter button confirms a valid row; cancelling leaves it null.
     */
    Bundle selectedLocation = null;
    ArrayAdapter<String> mAdapter;

    /**
     * The ID whose Description getDesc looks up; it starts empty and changes to the passed ID or
     * to each clicked row's ID.
     */
    String LocationId= "";

    /**
     * Holds the checked position at the end of construction and is overwritten with the confirmed
     * row when filtering.
     */
    int poschecked;

    TextView tvDescription;

    public boolean isDone = false;


    public CustomerLocationFilterDialog(Context context, String CustomerID,String LocationIDpassed) {
        super(context);

        mContext = context;

        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(R.drawable.border_button);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_customer_filter_location);
        int dialogWidth = mContext.getResources().getDimensionPixelSize(R.dimen._500dp);
        int dialogHeight = mContext.getResources().getDimensionPixelSize(R.dimen._400dp);

        android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.width = dialogWidth;
        lp.height = dialogHeight;
        lp.dimAmount = 0.8f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        btnfilter = findViewById(R.id.btnFilter);
        btnfilter.setOnClickListener(this);
        btnfilter.setOnTouchListener(this);
        btnCancel = findViewById(R.id.btnCancel);
        tvDescription = findViewById(R.id.tvDescription);
        btnCancel.setOnClickListener(this);
        btnCancel.setOnTouchListener(this);
        lvLocationList = findViewById(R.id.lvLocationList);
        lvLocationList.setOnItemClickListener(this);
        lvLocationList.setOnTouchListener(this);

        SQLiteDatabase db = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // Rows flagged IsBilling are left out, and the rest are sorted case-insensitively by
        // Street1, Street2, City, then State, which is the order the list shows.
        String query = "SELECT LocationID,Street1,Street2,City,State,Zip,Description FROM hvac_customer_location WHERE  CustomerID = ? AND IsBilling = 0 ORDER BY Street1 COLLATE NOCASE ,Street2 COLLATE NOCASE ,City COLLATE NOCASE ,State COLLATE NOCASE";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(CustomerID)});
        if (cursor != null && cursor.moveToFirst()) {

            do {
                String LocationID = cursor.getString(cursor.getColumnIndex("LocationID"));
                String Street1 = cursor.getString(cursor.getColumnIndex("Street1"));
                String Street2 = cursor.getString(cursor.getColumnIndex("Street2"));
                String City = cursor.getString(cursor.getColumnIndex("City"));
                String State = cursor.getString(cursor.getColumnIndex("State"));
                String Zip = cursor.getString(cursor.getColumnIndex("Zip"));

                Bundle mBundle = new Bundle();
                mBundle.putString("LocationID", LocationID);
                mBundle.putString("Street1", Street1);
                mBundle.putString("Street2", Street2);
                mBundle.putString("City", City);
                mBundle.putString("State", State);
                mBundle.putString("Zip", Zip);

                // Street2 is included only when it is non-null and not blank after trimming:
                // Street1 "A", Street2 "  ", City "C", State "S", Zip "Z" gives "A, C, S Z", while
                // Street2 "B" gives "A, B, C, S Z".
                String address = "";
                if (Street2 != null) {
                    String temp = Street2.trim();
                    if (temp.equals("")) {
                        address = Street1 + ", " + City + ", " + State + " " + Zip;
                    } else {
                        address = Street1 + ", " + temp + ", " + City + ", " + State + " " + Zip;
                    }
                } else {
                    address = Street1 + ", " + City + ", " + State + " " + Zip;
                }
                String temp = address.trim();
                // The trimmed text goes through Utls.method, and that result is both stored under
                // "Address" and shown in the list.
                address = Utls.method(temp);

                mBundle.putString("Address", address);
                mBundle.putString("CustomerID",CustomerID);
                Locations.add(mBundle);
                LocationIDs.add(LocationID);
                items.add(address);
            } while (cursor.moveToNext());
            cursor.close();
            db.close();
        }

        lvLocationList = findViewById(R.id.lvLocationList);
        mAdapter = new ArrayAdapter<>(mContext, R.layout.dialog_cart_tv, items);
        lvLocationList.setAdapter(mAdapter);

        // With a passed location ID, its description is shown and its row is checked and scrolled
        // to; otherwise the first row is checked and getDesc runs with the empty LocationId.
        if(LocationIDpassed!=null&&!LocationIDpassed.isEmpty())
        {
            LocationId = LocationIDpassed;
            tvDescription.setText(getDesc());
            int pos = LocationIDs.indexOf(LocationIDpassed);
            lvLocationList.setItemChecked(pos, true);
            lvLocationList.smoothScrollToPosition(pos);
        }
        else
        {
            tvDescription.setText(getDesc());
            lvLocationList.setItemChecked(0, true);
        }

        // This scroll to the top runs in both branches, after any scroll to the preselected row.
        lvLocationList.smoothScrollToPosition(0);
        lvLocationList.setOnItemClickListener(this);
        poschecked = lvLocationList.getCheckedItemPosition();
    }
    /**
     * Runs a fresh query for the current LocationId on every call and returns "" when no row
     * matches.
     */
    public String getDesc(){
        SQLiteDatabase db = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String query = "SELECT Description FROM hvac_customer_location WHERE  LocationID = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(LocationId)});
        String Desc="";
        if (cursor != null && cursor.moveToFirst()) {
            Desc = cursor.getString(cursor.getColumnIndex("Description"));
        }
        cursor.close();
        return Desc;
    }
    public boolean isDone() {
        return isDone;
    }

    public Bundle getLocation() {
        return selectedLocation;
    }

    /**
     * Tapping a row changes only the shown description; nothing reaches the caller until the
     * filter button is pressed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LocationId = Locations.get(position).getString("LocationID");
        tvDescription.setText(getDesc());
    }

    @Override
    public void onClick(View v) {

        int i = v.getId();
        if (i == R.id.btnCancel) {
            dismiss();

        } else if (i == R.id.btnFilter) {
            // The checked position is read here rather than the last clicked one, and anything
            // outside Locations, such as -1 when no row is checked, makes the button do nothing.
            int checkedposition = lvLocationList.getCheckedItemPosition();
            if (checkedposition < 0 || checkedposition >= Locations.size()) {
                return;
            }
            poschecked = checkedposition;
            selectedLocation = Locations.get(poschecked);
            // isDone is set before dismiss so it is already true when dismissal runs.
            isDone = true;
            dismiss();
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}

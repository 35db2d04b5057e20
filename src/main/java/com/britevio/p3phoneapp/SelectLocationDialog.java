/*
 * Shows a customer's non-deleted, non-billing locations from the local "hvac" database, ordered by
 * Street1, as one-line addresses. Tapping an entry stores that location's Bundle, marks the dialog
 * done and dismisses it. Cancel dismisses without a choice. Callers read isDone() and
 * getLocation() once the dialog closes.
 */
package com.britevio.p3phoneapp;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

class SelectLocationDialog extends Dialog implements View.OnClickListener,AdapterView.OnItemClickListener {
    TextView titleDialog;
    ListView lvLocationList;
    ArrayAdapter<String> mAdapter;
    /**
     * items, LocationIDs and Locations are filled together for each row, so the same index refers
     * to one location in all three; list positions map straight into Locations.
     */
    ArrayList<String> items=new ArrayList<>();
    ArrayList<String> LocationIDs=new ArrayList<>();
    ArrayList<Bundle> Locations=new ArrayList<>();
    Bundle selectedLocation=null;
    boolean isDone=false;
    Context mContext;
    Button btnAdd;

    public boolean isDone() {
        return isDone;
    }

    /**
     * Returns null unless a list entry was tapped.
     */
    public Bundle getLocation() {
        return selectedLocation;
    }

    public SelectLocationDialog(Context context,String CustomerID) {
        super(context);
        mContext=context;
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(R.drawable.border_button);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select);
        int widthLp = mContext.getResources().getDimensionPixelSize(R.dimen._500dp);
        int heightLp = mContext.getResources().getDimensionPixelSize(R.dimen._450dp);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.width = widthLp;
        lp.height = heightLp;
        lp.dimAmount = 0.8f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        SQLiteDatabase db=mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor c=db.rawQuery("SELECT LocationID,Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE " +
                "isDelete = 0 AND IsBilling = 0 AND CustomerID = ? ORDER BY Street1 ASC",new String[]{String.valueOf(CustomerID)});
        if(c!=null && c.moveToFirst()){
            do{
                String loc_id = c.getString(c.getColumnIndex("LocationID"));
                String str1 = c.getString(c.getColumnIndex("Street1"));
                String str2 = c.getString(c.getColumnIndex("Street2"));
                String city = c.getString(c.getColumnIndex("City"));
                String state = c.getString(c.getColumnIndex("State"));
                String zip = c.getString(c.getColumnIndex("Zip"));
                Bundle data=new Bundle();
                data.putString("LocationID",loc_id);
                data.putString("Street1",str1);
                data.putString("Street2",str2);
                data.putString("City",city);
                data.putString("State",state);
                data.putString("Zip",zip);
                // Street2 is included only when it is non-null and not blank after trimming. With
                // Street1 S1, city C, state ST and zip Z, the result is "S1, C, ST Z".
                String tempStr = "";
                if(str2!=null) {
                    str2 = str2.trim();
                    if(!str2.equals(""))
                        tempStr = str1+", "+str2+", "+city+", "+state+" "+zip;
                    else
                        tempStr = str1+", "+city+", "+state+" "+zip;
                } else {
                    tempStr = str1+", "+city+", "+state+" "+zip;
                }
                tempStr = tempStr.trim();
                tempStr = Utls.method(tempStr);
                // The built address is stored in the Bundle under "Address" alongside the raw
                // fields.
                data.putString("Address",tempStr);
                Locations.add(data);
                LocationIDs.add(loc_id);
                items.add(tempStr);
            }while(c.moveToNext());
            db.close();
        }
        c.close();
        TextView title=(TextView)findViewById(R.id.titleDialog);
        title.setText("Select Customer Location");
        lvLocationList=(ListView)findViewById(R.id.listView1);
        mAdapter=new ArrayAdapter<>(mContext,R.layout.dialog_customer_tv,items);
        lvLocationList.setAdapter(mAdapter);
        lvLocationList.setOnItemClickListener(this);
        btnAdd=(Button)findViewById(R.id.btnAdd);
        // The add button from the shared layout is hidden, and the reset button is relabelled as
        // Cancel for this dialog.
        btnAdd.setVisibility(View.INVISIBLE);
        Button btnCancel=(Button)findViewById(R.id.reset);
        btnCancel.setText("Cancel");
        btnCancel.setVisibility(View.VISIBLE);
        btnCancel.setOnClickListener(this);
    }

    /**
     * The position indexes Locations directly because the adapter was built from the matching
     * items list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        selectedLocation=Locations.get(pos);
        isDone=true;
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Only the relabelled reset button uses this listener; closing this way leaves isDone
        // false and the location null.
        switch(v.getId()) {
            case R.id.reset:
                dismiss();
                break;
        }
    }

}

/*
 * Shows a modal list of a customer's service locations from the local "hvac" database, leaving out
 * deleted and billing ones, and lets the user pick one after confirming that sales tax will be
 * recalculated. The constructor loads the rows into three parallel lists that share one index per
 * location: a display string, an ID and a Bundle. Because of this, a tapped list position points
 * straight at the matching Bundle. After the dialog closes, the caller should read isDone() and
 * call getLocation() only when isDone() is true.
 */
package com.britevio.p3phoneapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

class SelectServiceLocationDialog extends Dialog implements View.OnClickListener,AdapterView.OnItemClickListener
{
	/**
	 * Display strings that back the adapter; index i here matches index i in LocationIDs and
	 * Locations.
	 */
	ArrayList <String> items = new ArrayList<String>();
	ArrayList <String> LocationIDs = new ArrayList<String>();
	/**
	 * One Bundle per row, holding every selected column plus the composed "Address"; getLocation
	 * returns one of these.
	 */
	ArrayList <Bundle> Locations = new ArrayList<Bundle>();
	ListView lvLocationList;
	Button btnAdd;
	Context mContext;
	/**
	 * Becomes true only when the user answers Yes in the confirmation; Cancel, back or No leave it
	 * false.
	 */
	boolean isDone=false;
	/**
	 * Set on every list tap, before the user confirms, so it can be non-null while isDone is still
	 * false.
	 */
	Bundle selectedLocation = null;
	ArrayAdapter <String> mAdapter;
	TextView titleDialog;

	public SelectServiceLocationDialog(Context context,String CustomerID)
	{
		super(context);
		mContext = context;
		setCanceledOnTouchOutside(false);
		getWindow().setBackgroundDrawableResource(R.drawable.border_button);
		
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select);
        
        int width = mContext.getResources().getDimensionPixelSize(R.dimen._500dp);
	  	int height = mContext.getResources().getDimensionPixelSize(R.dimen._450dp);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// Copies the current attributes so that only the size and dimming change; 0.8 darkens the
		// screen behind strongly.
		params.copyFrom(getWindow().getAttributes());
	    params.width = width;
	    params.height = height;
	    params.dimAmount = 0.8f;
		getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        
        SQLiteDatabase database = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // Sorts by location name, then by street; the customer ID is bound as a query parameter.
        Cursor cursor = database.rawQuery("SELECT LocationID,LocationName,Street1,Street2,City,State,Zip,SalesTaxCode FROM hvac_customer_location " +
                				"WHERE isDelete = 0 AND IsBilling = 0 AND CustomerID = ? ORDER BY LocationName,Street1 ASC", new String[]{String.valueOf(CustomerID)});
    	if (cursor != null && cursor.moveToFirst())
    	{
    		do
    		{
    			String LocationID 	 = cursor.getString(cursor.getColumnIndex("LocationID"));
                String LocationName  = cursor.getString(cursor.getColumnIndex("LocationName"));
                String Street1 		 = cursor.getString(cursor.getColumnIndex("Street1"));
                String Street2 		 = cursor.getString(cursor.getColumnIndex("Street2"));
                String City 		 = cursor.getString(cursor.getColumnIndex("City"));
                String State 		 = cursor.getString(cursor.getColumnIndex("State"));
                String Zip 			 = cursor.getString(cursor.getColumnIndex("Zip"));
                String SalesTaxCode  = cursor.getString(cursor.getColumnIndex("SalesTaxCode"));
                
                Bundle b = new Bundle();
                b.putString("LocationID",LocationID);
                b.putString("LocationName",LocationName);
                b.putString("Street1",Street1);
                b.putString("Street2",Street2);
                b.putString("City",City);
                b.putString("State",State);
                b.putString("Zip",Zip);
                b.putString("SalesTaxCode",SalesTaxCode);
                
                // Builds "Name, Street1, [Street2, ]City, State Zip", adding the name prefix only
                // when the name is non-empty. For example, with name N and a Street2 of only
                // spaces, Street2 trims to empty and the result is "N, S1, C, ST Z".
                String addressSource = "";
    			if (LocationName != null && !LocationName.equals(""))
    			{
    				addressSource = LocationName+", ";
    			}
    			if (Street2 != null)
    			{
    				// Trimming first makes a whitespace-only Street2 count as absent, so no empty
    				// ", ," segment appears.
    				Street2=Street2.trim();
    				if (!Street2.equals(""))
    					addressSource += Street1+", " + Street2+ ", " + City+ ", " + State+" "+Zip;
    				else
    					addressSource += Street1+", " +  City+ ", " + State+" "+Zip;
    			}
    			else
    				addressSource += Street1+", " +  City+ ", " + State+" "+Zip;
    			
    			// The processed string is both stored under "Address" and shown, so the list text
    			// and the returned Bundle always match.
    			addressSource = Utls.method(addressSource.trim());
    			b.putString("Address",addressSource);
                Locations.add(b);
    			LocationIDs.add(LocationID);
    			items.add(addressSource);
    		}while(cursor.moveToNext());
    		database.close();
    	}
    	cursor.close();
        
        ((TextView) findViewById(R.id.titleDialog)).setText("Select Customer Location");
        
        lvLocationList = (ListView) findViewById(R.id.listView1);
        // The adapter wraps items, so the rows appear in query order and their positions line up
        // with Locations.
        mAdapter = new ArrayAdapter<String>(mContext,R.layout.dialog_customer_tv,items);
		lvLocationList.setAdapter(mAdapter);
		lvLocationList.setOnItemClickListener(this);
		
		btnAdd = (Button) findViewById(R.id.btnAdd);
		// INVISIBLE rather than GONE, so the unused add button still keeps its layout space.
		btnAdd.setVisibility(View.INVISIBLE);
		
		Button reset = (Button) findViewById(R.id.reset);
		// The shared layout's reset button is relabelled Cancel; it closes the dialog without
		// setting isDone.
		reset.setText("Cancel");
		reset.setVisibility(View.VISIBLE);
		reset.setOnClickListener(this);
	}
	
	public boolean isDone()
	{
		return isDone;
	}
	
	public Bundle getLocation()
	{
		return selectedLocation;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long rowId)
	{
		// items and Locations were filled in step, so pos selects the Bundle for the tapped row.
		selectedLocation = Locations.get(pos);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("On change of service location your current Sales Tax Code will reset and invoice will be recalculated based on the new service location tax code. Do you wish to proceed?")
		.setPositiveButton("Yes", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				isDone=true;
                dialog.dismiss();
				// Closing this dialog as well hands control back to the caller with isDone true
				// and the chosen Bundle set.
				dismiss();
			}
          })
		 .setNegativeButton("No", new DialogInterface.OnClickListener() {
	            // Empty on purpose: the alert closes itself, the location list stays open for
	            // another choice, and selectedLocation keeps the tapped row.
	            public void onClick(DialogInterface dialog, int id)
	            {
	            }
	          });

		builder.show();
	}

	@Override
	public void onClick(View view)
	{
		if (view.getId() == R.id.reset)
			dismiss();
	}
}

/*
 * Shows a dialog that lists one customer's non-billing locations from the local "hvac" database,
 * with "All Locations" fixed at position 0. On open, it checks the location given by the caller.
 * Pressing Filter stores the chosen location's Bundle (or null for all) and sets the done flag;
 * Cancel only closes the dialog. After dismissal, the caller reads isDone() and getLocation().
 */
package com.britevio.p3phoneapp;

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

import java.util.ArrayList;

class SelectFilterLocationDialog extends Dialog implements View.OnClickListener,AdapterView.OnItemClickListener,View.OnTouchListener{
		
		ScrollView scrollView;

		/**
		 * Display rows, offset by one from Locations and LocationIDs because of the header row;
		 * list position p maps to index p-1.
		 */
		ArrayList<String> items = new ArrayList<String>();
		ArrayList<String> LocationIDs =  new ArrayList<String>();
		ArrayList<Bundle> Locations =  new ArrayList<Bundle>();
		
		/**
		 * Set only by the Filter button. It stays null when "All Locations" is chosen or no
		 * location is checked.
		 */
		Bundle selectedLocation = null;
		String LocationId = null;

		int poschecked;
		/**
		 * True only after Filter is pressed, so the caller can tell a confirmed choice from a
		 * cancel.
		 */
		boolean isDone = false;

		ListView lvLocationList;
		ArrayAdapter<String> mAdapter;
		
		Context mContext;
		Button btnfilter,btnCancel;
		
		public SelectFilterLocationDialog(Context context, String CustomerID,String LocationIDpassed) {
			super(context);
			this.mContext = context;
			this.setCanceledOnTouchOutside(false);
			this.getWindow().setBackgroundDrawableResource(R.drawable.border_button);	
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.setContentView(R.layout.dialog_customer_filter_location);

			int width = mContext.getResources().getDimensionPixelSize(R.dimen._500dp);
			int height = mContext.getResources().getDimensionPixelSize(R.dimen._350dp);

			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.copyFrom(getWindow().getAttributes());
			
			params.width = width;
			params.height = height;
			params.dimAmount = 0.8f;					
			
			getWindow().setAttributes(params);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			
			btnfilter = (Button)findViewById(R.id.btnFilter);
			btnfilter.setOnClickListener(this);
			btnfilter.setOnTouchListener(this);
			
			btnCancel = (Button)findViewById(R.id.btnCancel);
			btnCancel.setOnClickListener(this);
			btnCancel.setOnTouchListener(this);
			
			lvLocationList = (ListView)findViewById(R.id.lvLocationList);
			lvLocationList.setOnItemClickListener(this);
			lvLocationList.setOnTouchListener(this);

			SQLiteDatabase mDatabase = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
			
			// Added before any rows are read, so the header always sits at position 0, even for a
			// customer with no locations.
			items.add("All Locations");
			
			// Rows marked IsBilling '1' are excluded, and the rest are sorted by Street1.
			Cursor mCursor = mDatabase.rawQuery("SELECT LocationID,Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE  CustomerID = ? AND IsBilling != '1'  ORDER BY Street1 ASC",new String[]{String.valueOf(CustomerID)});
			
			if(mCursor != null && mCursor.moveToFirst()){
			
				do{ 
					String LocationID = mCursor.getString(mCursor.getColumnIndex("LocationID"));
					String Street1 = mCursor.getString(mCursor.getColumnIndex("Street1"));
					String Street2= mCursor.getString(mCursor.getColumnIndex("Street2"));
					String City = mCursor.getString(mCursor.getColumnIndex("City"));
					String State = mCursor.getString(mCursor.getColumnIndex("State"));
					String Zip = mCursor.getString(mCursor.getColumnIndex("Zip"));
						
					// The Bundle holds the raw address fields and, later, the formatted Address
					// and the CustomerID, so the caller gets the whole record from getLocation().
					Bundle bLocations = new Bundle();
					
					bLocations.putString("LocationID", LocationID);
					bLocations.putString("Street1", Street1);
					bLocations.putString("Street2", Street2);
					bLocations.putString("City", City);
					bLocations.putString("State", State);
					bLocations.putString("Zip", Zip);
					
					
					String location;
					
					// Street2 is added only when it is non-blank after trimming. For example,
					// Street1 "12 Main St", Street2 "  ", City "Dover", State "DE" and Zip "19901"
					// give "12 Main St, Dover, DE 19901".
					if(Street2!=null){
						String street2trimmed = Street2.trim();
						if(!street2trimmed.equals("")){ 
							 location= Street1+", "+street2trimmed+", "+City+", "+State+" "+Zip;
						}else{
							 location= Street1+", "+City+", "+State+" "+Zip;
						}
					}else{
						location= Street1+", "+City+", "+State+" "+Zip;
					}
					// The result of Utls.method is used both as the displayed row and as the
					// stored Address, so the two always match.
					String Location = Utls.method(location.trim());
	
					bLocations.putString("Address", Location);
					bLocations.putString("CustomerID", CustomerID);
					
					Locations.add(bLocations);
					LocationIDs.add(LocationID);
					items.add(Location);
	
					}while(mCursor.moveToNext());
				
				mDatabase.close();
			}
			mCursor.close();
			lvLocationList = (ListView)findViewById(R.id.lvLocationList);
			mAdapter =new ArrayAdapter<String>(mContext,R.layout.dialog_cart_tv,items);
			lvLocationList.setAdapter(mAdapter);
			
			// Adds 1 to skip the header. An ID not in the list gives indexOf -1, so pos is 0 and
			// "All Locations" is checked instead.
			if(LocationIDpassed!=null && LocationIDpassed!=""){
				int pos = LocationIDs.indexOf(LocationIDpassed)+1;
				lvLocationList.setItemChecked(pos, true);
				lvLocationList.smoothScrollToPosition(pos);
			}else{
				lvLocationList.setItemChecked(0, true);
			}
			lvLocationList.smoothScrollToPosition(0);
			lvLocationList.setOnItemClickListener(this);
			
			// Records the starting choice. onClick reads the position again when Filter is
			// pressed.
			poschecked = lvLocationList.getCheckedItemPosition();
			
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
					return false;
		}
		
		public boolean isDone() {
			return isDone;
		}
		
		/**
		 * Returns the Bundle chosen on Filter, or null for all locations. It is meaningful only
		 * when isDone() is true.
		 */
		public Bundle getLocation() {
			return selectedLocation;
		}

		
		public void onClick(View v)
			{
	             switch(v.getId()){
				        
	             	case R.id.btnCancel:
							
	             		this.dismiss();	
	             		break;
				    			    	
				    case R.id.btnFilter:
				    	
				    	// The checked position is read when Filter is pressed, so it reflects the
				    	// user's last tap. For example, position 3 gives Locations.get(2).
				    	poschecked = lvLocationList.getCheckedItemPosition();
				    	
				    	// Position 0 is "All Locations"; the rest map to Locations shifted by one.
				    	if(poschecked > 0){
							
				    		poschecked = poschecked -1;
				    		selectedLocation = Locations.get(poschecked);
				    	
						}else{
							
							selectedLocation = null;
						}
				    	
						isDone = true;	
						this.dismiss();
				    		    			    	
				    	break;
	            
	             }	
			}
	
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		


		}
	
}

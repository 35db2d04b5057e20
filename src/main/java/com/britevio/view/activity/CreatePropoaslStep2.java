/*
 * Runs step 2 of the proposal wizard, where the user picks a brand for the current proposal from a
 * drop-down filled from the local SQLite data. onCreate sets up the tab bar and heading and wires
 * the brand field. It then preloads the saved brand when the proposal is being edited, and loads
 * the brand list. The chosen brand is kept in the brand field's tag as a JSONObject with "ID" and
 * "DisplayName"; the popup writes it and setNext reads it to save BrandID before opening step 3.
 * Going back always reopens step 1 in edit mode.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.TabUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.view.customviews.TextViewDrawer;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CreatePropoaslStep2 extends Activity {
	TextView tv_SelectBrand ;
	Point anchorPoint;
	/**
	 * Holds the brand rows as JSON objects with ID and DisplayName; fetchBrand fills it and the
	 * popup indexes it directly by row position.
	 */
	ArrayList<JSONObject> dropdownItems;
	/**
	 * Popup width in pixels, which stays 200 only until the brand field's first layout replaces
	 * it.
	 */
	private int popUpWidth = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ESMUtils.setAnimation(getIntent(), CreatePropoaslStep2.this);
		setContentView(R.layout.activity_create_propoasl_step2);
		setMenu();
		setHeading();
		initUi();
		registerUi();
		// setEditData runs before fetchBrand, so if no brands are found, fetchBrand clears the tag
		// set here and shows the no-options text.
		if (isEditMode())
			setEditData();
		fetchBrand();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Utls.checkTodayLogin(this);
	}

	/**
	 * Edit mode is true if the caller passed IsEdit, or if the stored proposal row already has a
	 * BrandID other than "0"; any exception gives false.
	 */
	private boolean isEditMode() {
		try {
			if (getIntent().getBooleanExtra("IsEdit", false))
				return true;
			SQLiteDatabase db = ESMUtils.getDB(this);
			Cursor rs = db.rawQuery("Select BrandID from esm_proposal_master where ProposalID='"
					+ ESMUtils.getProposalID(this) + "'", null);
			if (rs.moveToNext()) {
				if (!rs.getString(rs.getColumnIndex("BrandID")).equals("0"))
					return true;
			}
			rs.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}


	private void setMenu() {
		TabUtls tabUtls = new TabUtls(this);
		tabUtls.setGradient(0xFF7F7F7F, 0xFF3F3F3F);
		tabUtls.setTabs(R.id.welcome_tab8);
		tabUtls.setDrawer1(false);
	}

	private void initUi() {
		TextViewDrawer headerTextView = (TextViewDrawer) findViewById(androidx.media.R.id.title);
		headerTextView.setText("Create Proposal");

	    tv_SelectBrand =(TextView)findViewById(R.id.tv_SelectBrand);
	    tv_SelectBrand.addOnLayoutChangeListener( new View.OnLayoutChangeListener() {
	    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
	    // Keeps the popup as wide as the field; for example, left 40 and right 680 give 640
	    // pixels.
	    popUpWidth = right - left;
	    Log.w("WIDTH", "" + popUpWidth);
	    }
	    });
	    // A null tag means no brand has been chosen, and setNext checks for that before moving on.
	    tv_SelectBrand.setTag(null);
	}

	private void registerUi() 
	{		
		tv_SelectBrand.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) {	
				// anchorPoint is set only in onWindowFocusChanged, so taps made before the first
				// focus change do nothing.
				if (anchorPoint != null)
				  showPopup(CreatePropoaslStep2.this, anchorPoint);	
			}
		});
	}

	
	private void setHeading() {	
		TextViewDrawer step_No_Txtview = (TextViewDrawer) findViewById(R.id.tvStepCount);
		step_No_Txtview.setText("2");
		TextViewDrawer step_Heading_Txtview = (TextViewDrawer) findViewById(R.id.tvStepHeading);
		step_Heading_Txtview.setText("Select Brand ");
		ImageView stepInfo = (ImageView) findViewById(R.id.imgStepHelp);
		stepInfo.setVisibility(View.GONE);

	}
	
	private void fetchBrand() {	
		String strItemType = ESMUtils.getIsSysOrEquipment(this);
		String strItemTypeID= ESMUtils.getSysOrEquipmentTypeID(this);
   
		String query = "";
		// Type "1" lists brands related to any equipment of the chosen equipment type. Any other
		// value lists brands of non-deleted predefined complete systems of that type. Both queries
		// bind the type ID as their single parameter and sort by brand name.
		if (strItemType.equals("1")) {
        	query = "select ID, BrandName from esm_brand Where ID IN "+
        			" (SELECT BrandID from esm_brand_equipment_relation Where EquipmentID IN("+
					"Select ID from esm_equipment_data Where EquipmentTypeID=?))";
        }
        else {
        	query = "select ID, BrandName from esm_brand Where ID IN " +
        			" (Select BrandID from esm_complete_system_pre_defined Where CSTypeID=? AND IsDeleted = 0)";
        }
		query +=" order by BrandName";
		SQLiteDatabase database = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
		Cursor rs =database.rawQuery(query, new String[]{strItemTypeID});
		dropdownItems = new ArrayList<JSONObject>();
          // With no rows, the field shows a notice and its tag is cleared, so setNext cannot go
          // on.
          if(rs.getCount()>0){	
			while (rs.moveToNext()) 
			{
			    try {
			    	JSONObject jsonEquipment = new JSONObject();
	                jsonEquipment.put("ID", rs.getString(rs.getColumnIndex("ID")));
	                jsonEquipment.put("DisplayName", rs.getString(rs.getColumnIndex("BrandName")));
	                dropdownItems.add(jsonEquipment);
				} catch (Exception e) {

				// A row that fails is skipped, and the remaining rows are still added.
				e.printStackTrace();
				}
			}
          }
         else {
        	    tv_SelectBrand.setTag(null);
        		tv_SelectBrand.setText("No Options Availiable");
          }
          
          
        rs.close();
	}
	


	/**
	 * Puts the proposal's saved brand into the field's text and tag, in the same JSON shape the
	 * popup uses, so setNext works without a new pick.
	 */
	private void setEditData() {
		try {
			SQLiteDatabase db = ESMUtils.getDB(this);
			Cursor rs = db
					.rawQuery(
							"select BrandID, (select BrandName from esm_brand where ID=esm_proposal_master.BrandID) as BrandName "
									+ " from esm_proposal_master where ProposalID='"
									+ ESMUtils.getProposalID(this)
									+ "' order by  BrandName",
							null);
			if (rs.moveToNext()) {

				String BrandID   = rs.getString(rs.getColumnIndex("BrandID"));
				String BrandName = rs.getString(rs.getColumnIndex("BrandName"));
				tv_SelectBrand.setText(BrandName);
				JSONObject data = new JSONObject();
				data.put("ID", BrandID);
				data.put("DisplayName", BrandName);
				tv_SelectBrand.setTag(data);
			}

			rs.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.create_propoasl_step2, menu);
		return true;
	}


	public void setNext(View v) 
	{
		// The tag holds the JSON set either by the popup or by setEditData.
		JSONObject jsonObject = (JSONObject) tv_SelectBrand.getTag();
		if(jsonObject==null)
		{
		   Toast.makeText(getApplicationContext(), "Please select a brand", Toast.LENGTH_SHORT).show();
		}
		else
		{
			ContentValues cv = new ContentValues();

			SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
			SharedPreferences pref = getSharedPreferences("ESM", MODE_PRIVATE);
			String ProposalID = pref.getString("ProposalID", null);
			ESMUtils.updateCurrentStep(this, 2, ProposalID);
			// BrandID stays "0" if the tag has no readable ID.
			String DisplayName,BrandID="0" ;
			
			try 
			{				
				DisplayName=jsonObject.getString("DisplayName");
				BrandID=jsonObject.getString("ID");					
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
	
			cv.put("BrandID", BrandID);
			// SynchStatus is reset to 0 each time a brand is saved.
			cv.put("SynchStatus", 0);
			db.update("esm_proposal_master", cv, "ProposalID='" + ProposalID +"'", null); 
			
			// This screen finishes before step 3 starts, so it is not left on the back stack, and
			// step 3 gets the whole brand JSON as text in the "BrandID" extra.
			finish();
			Intent i=new Intent(this, CreateProposalStep3.class);
			i.putExtra("BrandID", jsonObject.toString());
			startActivity(i);

		}

	}

	public void setPrevious(View v) {
		// onBackPressed is overridden below, so this also reopens step 1.
		onBackPressed();
		ESMUtils.setAnimationPrevious(CreatePropoaslStep2.this);
	
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Records the brand field's screen position on every focus change, and that position is what
	 * enables taps on the field.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
	     int[] location = new int[2];
	     TextView button = (TextView) findViewById(R.id.tv_SelectBrand);
	     button.getLocationOnScreen(location);
	     //Initialize the Point with x, and y positions
	     anchorPoint = new Point();
	     anchorPoint.x = location[0];  
	     anchorPoint.y = location[1];   
	}

	// The method that displays the popup.
	private void showPopup(final Context context, Point p) {
		// Height comes from a fixed dimension resource, while width follows the field's measured
		// width.
		int popupWidth = popUpWidth;
		int popupHeight = getResources().getDimensionPixelSize(R.dimen._150dp);
		// Creating the PopupWindow
		final PopupWindow popup = new PopupWindow(context);
		// Inflate the popup_layout.xml
		LinearLayout viewGroup = (LinearLayout) ((Activity) context)
				.findViewById(R.id.popup);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.popup_layout, viewGroup);

		ListView list = (ListView) layout.findViewById(R.id.list);
		list.setAdapter(new DropDownAdapter(CreatePropoaslStep2.this, dropdownItems));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The position maps straight into dropdownItems, the same list the adapter was
				// given.
				JSONObject selectedObj   = dropdownItems.get(position);
				String DisplayName="";
				try {
					 DisplayName = selectedObj.getString("DisplayName");
					 
				} catch (JSONException e) {
					e.printStackTrace();
				}
					// The tag is set even if DisplayName could not be read, in which case the text
					// is left empty.
					tv_SelectBrand.setTag(selectedObj);
					tv_SelectBrand.setText(DisplayName);
					popup.dismiss();

			}
		});

		// Displaying the popup as a drop-down below the brand field.
		popup.setContentView(layout);
		popup.setWidth(popupWidth);
		popup.setHeight(popupHeight);
		popup.setFocusable(true);
		// Clear the default translucent background
		popup.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		// The popup is anchored to the brand field itself, so it opens just below it.
		popup.showAsDropDown(tv_SelectBrand); 
	}

	@Override
	public void onBackPressed() {
		// Finishes and starts step 1 with isEdit set to true, instead of the default back
		// behavior.
		finish();
		Intent intent = new Intent(this, CreateProposalStep1.class);
		intent.putExtra("isEdit", true);
		startActivity(intent);
	}
}

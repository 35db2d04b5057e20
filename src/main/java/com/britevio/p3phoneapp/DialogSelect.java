/*
 * A picker dialog that lists string maps, lets the user check one row and hands back the checked
 * row through getItem once Done dismisses it. The constructor stores the type code, rows, display
 * key and location descriptions, then init sizes and dims the window, wires the buttons, picks a
 * title from the type and fills the list through setList. Callers read getItem after dismissal; it
 * stays null when the list was empty or no row was checked. For the location type only, tapping a
 * row shows that row's description under the list.
 */
package com.britevio.p3phoneapp;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

class DialogSelect extends Dialog implements android.view.View.OnClickListener, AdapterView.OnItemClickListener
{
	/**
	 * Type codes passed as type: they choose the title in init, and LOCATION alone also shows the
	 * bottom container and enables descriptions in onItemClick.
	 */
	public static final int LOCATION = 0;
	public static final int SCT =1;
	public static final int STATUS =2;
	public static final int LEADSOURCE = 3;
	public static final int ARRIVAL_WINDOW = 4;
	public static final int SCHEDULED_TIME = 5;
	public static final int BILLING_TERMS = 6;
	public static final int SALES_TAX = 7;
	Button btnDone, btnSearch;
	LinearLayout llSearch;
	TextView dialogTitle, tvDescription;
	ListView listView;
	EditText etSearch;
	int mType = 0;
	String mKey = "";
	/**
	 * Row picked with Done; null until Done runs with a checked row.
	 */
	HashMap<String,String> item=null;
	ArrayList<HashMap<String,String>> mItems;
	Context mContext;
	
	/**
	 * Read only for LOCATION, by the tapped row's position, so it must have an entry for every row
	 * of mItems.
	 */
	ArrayList<String> LocationDesc;
		
	public DialogSelect(Context context, int type, ArrayList<HashMap<String,String>> items, String key, ArrayList<String> locationDesc)
	{
		super(context);
		mContext = context;
		mType = type;
		mItems = items;
		mKey = key;
		LocationDesc = locationDesc;
		init();
	}
	
	public void init()
	{
		getWindow().setBackgroundDrawableResource(R.drawable.border_button);
        // Android requires window features to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_customer_list);
        
        int dialogWidth = mContext.getResources().getDimensionPixelSize(R.dimen._600dp);
        int dialogHeight = mContext.getResources().getDimensionPixelSize(R.dimen._450dp);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		
		// Copying the current attributes keeps everything but width, height and dim amount, which
		// come from dimension resources in pixels.
		lp.copyFrom(getWindow().getAttributes());
		lp.width = dialogWidth;
		lp.height = dialogHeight;
		lp.dimAmount=0.8f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        llSearch = (LinearLayout)findViewById(R.id.llSearch);
        
        // The search row is hidden here, so the search field gets no input in this dialog.
        llSearch.setVisibility(View.GONE);
        
        
        btnDone = (Button)findViewById(R.id.btnDone);
        btnDone.setOnClickListener(this);
        btnDone.setVisibility(View.VISIBLE);
        
        btnSearch = (Button)findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(this);
        btnSearch.setVisibility(View.VISIBLE);
        
        dialogTitle = (TextView) findViewById(R.id.dialogTitle);
        
        tvDescription = (TextView) findViewById(R.id.tvDescription);
        
        etSearch = (EditText)findViewById(R.id.etSearch);
        
        listView = (ListView)findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        
        LinearLayout llBottomContainer = (LinearLayout)findViewById(R.id.btm_container);
        
        // A type outside the eight codes keeps the layout's default title.
        switch(mType)
        {
		case LOCATION:			
			dialogTitle.setText("Select Location");
			llBottomContainer.setVisibility(View.VISIBLE);
			break;
		case SCT:
			dialogTitle.setText("Select Service Call Type");
			break;
		case STATUS:
			dialogTitle.setText("Select Status");
			break;
		case LEADSOURCE:
			dialogTitle.setText("Select Lead Source");
			break;
		case ARRIVAL_WINDOW:
			dialogTitle.setText("Select Arrival Window");
			break;
		case SCHEDULED_TIME:
			dialogTitle.setText("Select Scheduled Time");
			break;
		case BILLING_TERMS:
			dialogTitle.setText("Select Billing Terms");
			break;
		case SALES_TAX:
			dialogTitle.setText("Select Sales Tax");
			break;
        }
		
        setList();
	}
	
	public void setList()
	{
				
		// The adapter is built from the current mItems and mKey, so new rows show only after
		// setList runs again.
		HashMapArrayAdapter listAdapter = new HashMapArrayAdapter(mContext, mItems, mKey);
		
		listView.setAdapter(listAdapter);
	}
	
	public HashMap<String,String> getItem()
	{
		return item;
	}
	
	
	@Override
	public void onClick(View v) 
	{
		int id = v.getId();
		switch (id) 
		{
		case R.id.btnDone:
			// An empty list closes the dialog and leaves item null.
			if(listView.getCount() == 0) 
			{
				dismiss();
			}
			else
			{
				// getCheckedItemPosition gives -1 when no row is checked, and also when the list
				// is not in single-choice mode.
				int selectedItem = listView.getCheckedItemPosition();
				if(selectedItem == -1)
					dismiss();
				else
				{
					HashMapArrayAdapter adapter = (HashMapArrayAdapter) listView.getAdapter();
					// The adapter returns Object, so the row is cast back to the map type it was
					// built from.
					item = (HashMap<String, String>) adapter.getItem(selectedItem);
					dismiss();
				}
			}
			break;

		case R.id.btnSearch:
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long arg3)
	{
		switch (mType)
		{
			case LOCATION:
				// A description stored as the text "null" (any case) clears the label instead of
				// showing that word.
				if(!LocationDesc.get(pos).equalsIgnoreCase("null"))
					tvDescription.setText(LocationDesc.get(pos));
				else
					tvDescription.setText("");
				break;
		}
	}
}

/*
 * Shows a slide-up, dialog-style screen for adding an option, with a JSON item list, a save button
 * and two ways to close. onCreate runs initUi and then registerUi, which makes this activity the
 * click and touch handler for the outer container, the close icon and both buttons. Tapping a row
 * returns it as a JSON string in the "result" extra with RESULT_OK. Save returns RESULT_OK with
 * the launching intent, while close, the close icon or a touch outside backs out with a slide-down
 * animation.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.britevio.p3phoneapp.R;
import com.britevio.view.adapter.CreateProposalOptionAdapter;
import com.britevio.view.customviews.TextViewDrawer;

import java.util.ArrayList;

import org.json.JSONObject;

public class CreateCustomProposalAddOptionDialogue extends Activity implements  View.OnTouchListener, View.OnClickListener {
	LinearLayout containerOutside;
	String EquipmentTypeID,BrandID;
	ImageView imgPropClose;
	Button saveButton,closeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_custom_proposal_add_option_dialogue);
		initUi();
		registerUi();
		overridePendingTransition(R.anim.bottom_to_top, R.anim.no_change);
	}

	private void registerUi() {
		containerOutside.setOnTouchListener(this);
		imgPropClose.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	private void initUi() {
		containerOutside = (LinearLayout) findViewById(R.id.containerOutside);
		imgPropClose = (ImageView) findViewById(R.id.imgSearchEquipClose);
		saveButton = (Button)findViewById(R.id.save_button);
		closeButton = (Button)findViewById(R.id.close_button);

		// "DialogFor" decides which branch runs and is passed to the adapter as the item type.
		String strItemType= getIntent().getStringExtra("DialogFor");
		
		try {
			ArrayList<JSONObject> itemList = new ArrayList<JSONObject>();
			
			if(strItemType.equalsIgnoreCase("Equipment")){
			
			}
			else if(strItemType.equalsIgnoreCase("Model")){
			
			}

			
			TextViewDrawer warningText= (TextViewDrawer) findViewById(R.id.tv_warning_text_step5_popup);
			 // The warning is shown only when the adapter receives no items.
			 if(itemList.isEmpty()){
				 warningText.setVisibility(View.VISIBLE);
			 }
			 else 
				 warningText.setVisibility(View.GONE);
					 
			ListView lvItems = (ListView) findViewById(R.id.lvItems);
			CreateProposalOptionAdapter adapter = new CreateProposalOptionAdapter(
					CreateCustomProposalAddOptionDialogue.this, itemList,strItemType);
			lvItems.setAdapter(adapter);
			
			lvItems.setOnItemClickListener(new ListView.OnItemClickListener() 
			{
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
				  // This reuses the launching intent, so its original extras are returned
				  // alongside the chosen row.
				  Intent intent = getIntent();
			       intent.putExtra("result", ((JSONObject) parent.getItemAtPosition(position)).toString());
			       setResult(RESULT_OK, intent);	
			       finish();
			       overridePendingTransition(R.anim.no_change,R.anim.top_to_bottom);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		onBackPressed();
		overridePendingTransition(R.anim.no_change,R.anim.top_to_bottom);
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_button:
			// Save returns the launching intent as it is, and this path adds no "result" extra.
			setResult(RESULT_OK, getIntent());	
			finish();
			overridePendingTransition(R.anim.no_change,R.anim.top_to_bottom);
		    break;

		// The close button and the close icon share one path, with the same exit animation as a
		// touch outside.
		case R.id.close_button:
		case R.id.imgSearchEquipClose:
			onBackPressed();
			overridePendingTransition(R.anim.no_change,R.anim.top_to_bottom);
		    break;
		}
	}
}

/*
 * Shows a slide-up, dialog-style screen for browsing equipment, built the same way as the add
 * screens. initUi fills a ListView of JSON items through the shared adapter, and registerUi wires
 * the outer container and the close icon to this activity. Tapping a row returns it as a JSON
 * string in the "result" extra with RESULT_OK. Because the add equipment screen launches this one
 * with result forwarding, that result reaches whoever started the add screen. The close icon or
 * any touch outside backs out with a slide-down animation.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.britevio.p3phoneapp.R;
import com.britevio.view.adapter.CreateProposalOptionAdapter;
import com.britevio.view.customviews.TextViewDrawer;

import java.util.ArrayList;

import org.json.JSONObject;

public class CreateCustomProposalBrowseEquipmentDialogue extends Activity implements  View.OnClickListener,  View.OnTouchListener {
	LinearLayout containerOutside;
	ImageView imgPropClose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_custom_proposal_browse_equipment_dialogue);
		initUi();
		registerUi();
		overridePendingTransition(R.anim.bottom_to_top, R.anim.no_change);
	}

	private void registerUi() {
		containerOutside.setOnTouchListener(this);
		imgPropClose.setOnClickListener(this);
	}

	private void initUi() {
		containerOutside = (LinearLayout) findViewById(R.id.containerOutside);
		imgPropClose = (ImageView) findViewById(R.id.imgSearchEquipClose);

		// Null when started from the add equipment dialogue, so the comparisons below are written
		// to accept a null type.
		String strItemType= getIntent().getStringExtra("DialogFor");
		
		try {
			ArrayList<JSONObject> itemList = new ArrayList<JSONObject>();
			
			if("Equipment".equalsIgnoreCase(strItemType)){
			
			}
			else if("Model".equalsIgnoreCase(strItemType)){
			
			}

			
			TextViewDrawer warningText= (TextViewDrawer) findViewById(R.id.tv_warning_text_step5_popup);
			 // The warning is visible exactly when the item list is empty.
			 if(itemList.isEmpty()){
				 warningText.setVisibility(View.VISIBLE);
			 }
			 else 
				 warningText.setVisibility(View.GONE);
					 
			ListView lvItems = (ListView) findViewById(R.id.lvItems);
			CreateProposalOptionAdapter adapter = new CreateProposalOptionAdapter(
					CreateCustomProposalBrowseEquipmentDialogue.this, itemList,strItemType);
			lvItems.setAdapter(adapter);
			
			lvItems.setOnItemClickListener(new ListView.OnItemClickListener() 
			{
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
				  // This reuses the incoming intent, so any extras it carried are returned
				  // together with "result".
				  Intent intent = getIntent();
			       intent.putExtra("result", ((JSONObject) parent.getItemAtPosition(position)).toString());
			       setResult(RESULT_OK, intent);	
			       finish();
			       // Called after finish so that the slide-down animation applies to this exit.
			       overridePendingTransition(R.anim.no_change,R.anim.top_to_bottom);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgSearchEquipClose:
			onBackPressed();
			overridePendingTransition(R.anim.no_change,R.anim.top_to_bottom);
		    break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		onBackPressed();
		overridePendingTransition(R.anim.no_change,R.anim.top_to_bottom);
		// Returning false leaves the touch unconsumed after the screen has already started
		// closing.
		return false;
	}
}

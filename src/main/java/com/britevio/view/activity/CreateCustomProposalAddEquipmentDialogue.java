/*
 * Shows a slide-up, dialog-style screen for adding equipment: it lists JSON items in a ListView
 * and returns the tapped one to the caller. onCreate inflates the layout, initUi finds the views
 * and builds the list, and registerUi makes this activity the click and touch handler. A tapped
 * row goes back as a JSON string in the "result" extra with RESULT_OK. The browse button hands off
 * to the browse screen instead, and the close icon or a touch on the outer container backs out
 * with a slide-down animation.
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

public class CreateCustomProposalAddEquipmentDialogue extends Activity implements  View.OnClickListener,  View.OnTouchListener {
	LinearLayout containerOutside;
	ImageView imgPropClose;
	Button browseModelButton,searchModelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_custom_proposal_add_equipment_dialogue);
		initUi();
		registerUi();
		// Called after setContentView so that this screen slides up on entry while the screen
		// underneath stays still.
		overridePendingTransition(R.anim.bottom_to_top, R.anim.no_change);
	}

	private void registerUi() {
		containerOutside.setOnTouchListener(this);
		imgPropClose.setOnClickListener(this);
		browseModelButton.setOnClickListener(this);
		searchModelButton.setOnClickListener(this);
	}

	private void initUi() {
		containerOutside = (LinearLayout) findViewById(R.id.containerOutside);
		imgPropClose = (ImageView) findViewById(R.id.imgSearchEquipClose);
		browseModelButton = (Button)findViewById(R.id.browse_model_button);
		searchModelButton = (Button)findViewById(R.id.search_model_button);

		// The "DialogFor" extra picks which branch runs below and is also passed to the adapter as
		// the item type.
		String strItemType= getIntent().getStringExtra("DialogFor");
		
		try {
			ArrayList<JSONObject> itemList = new ArrayList<JSONObject>();
			
			if(strItemType.equalsIgnoreCase("Equipment")){
			
			}
			else if(strItemType.equalsIgnoreCase("Model")){
			
			}

			
			TextViewDrawer warningText= (TextViewDrawer) findViewById(R.id.tv_warning_text_step5_popup);
			 // The warning is visible exactly when the list given to the adapter is empty, and
			 // hidden otherwise.
			 if(itemList.isEmpty()){
				 warningText.setVisibility(View.VISIBLE);
			 }
			 else 
				 warningText.setVisibility(View.GONE);
					 
			ListView lvItems = (ListView) findViewById(R.id.lvItems);
			CreateProposalOptionAdapter adapter = new CreateProposalOptionAdapter(
					CreateCustomProposalAddEquipmentDialogue.this, itemList,strItemType);
			lvItems.setAdapter(adapter);
			
			lvItems.setOnItemClickListener(new ListView.OnItemClickListener() 
			{
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
				  // This reuses the launching intent, so any extras the caller passed in come back
				  // along with "result".
				  Intent intent = getIntent();
			       intent.putExtra("result", ((JSONObject) parent.getItemAtPosition(position)).toString());
			       setResult(RESULT_OK, intent);	
			       finish();
			       // Called after finish so that the slide-down animation applies to this screen's
			       // exit.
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
		// Any touch on the outer container closes the screen, and returning false leaves the touch
		// event unconsumed.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.browse_model_button:
			// Hands off to the browse screen and closes this one; the browse screen's result is
			// forwarded to the caller on this path.
			startActivity(new Intent(CreateCustomProposalAddEquipmentDialogue.this, CreateCustomProposalBrowseEquipmentDialogue.class)
					.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
			finish();
		    break;

		case R.id.imgSearchEquipClose:
			onBackPressed();
			overridePendingTransition(R.anim.no_change,R.anim.top_to_bottom);
		    break;
		}
	}
}

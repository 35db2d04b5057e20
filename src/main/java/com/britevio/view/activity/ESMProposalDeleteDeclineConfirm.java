/*
 * Asks whether the item named by the "ItemName" and "itemType" extras should be deleted or
 * declined, then opens the matching screen. Both choices forward this activity's extras unchanged,
 * the decline intent also carries Action=Decline, and this screen finishes so it is not left on
 * the back stack. The close icon and any touch outside the panel leave without a choice.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.content.Context;

import com.britevio.p3phoneapp.R;
import com.britevio.view.customviews.TextViewDrawer;

public class ESMProposalDeleteDeclineConfirm extends Activity implements
		View.OnClickListener, View.OnTouchListener {
	LinearLayout container, containerOutside;
	ImageView imgPropClose;
	TextViewDrawer tvExpandTitle, tvExpandTitle1, tvExpandTitle2;
	String proposalID, opnID, pkg, itemName, itemType, mID;
	SharedPreferences sharedPreferencesESM, appSettingsPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.esm_proposal_delete_decline_confirm);
		sharedPreferencesESM = getSharedPreferences("ESM", Context.MODE_PRIVATE);
		proposalID = sharedPreferencesESM.getString("ProposalID", null);
		// The extra is read under the key "optinID", so callers must use that exact spelling.
		opnID = getIntent().getStringExtra("optinID");
		pkg = getIntent().getStringExtra("pkg");
		mID = getIntent().getStringExtra("mID");
		itemName = getIntent().getStringExtra("ItemName");
		itemType = getIntent().getStringExtra("itemType");
		initUi();
		registerUi();
		overridePendingTransition(R.anim.bottom_to_top, R.anim.no_change);
	}

	private void initUi() {
		container = (LinearLayout) findViewById(R.id.container);
		containerOutside = (LinearLayout) findViewById(R.id.containerOutside);
		imgPropClose = (ImageView) findViewById(R.id.imgSearchEquipClose);
		tvExpandTitle1 = (TextViewDrawer) findViewById(R.id.tvExpandTitle1);
		tvExpandTitle2 = (TextViewDrawer) findViewById(R.id.tvExpandTitle2);

		tvExpandTitle = (TextViewDrawer) findViewById(R.id.tvExpandTitle);
		// The title is built from the extras; if either one is missing, string concatenation shows
		// the word null in its place.
		tvExpandTitle.setText("Do you want to Delete or Decline " + itemType
				+ " \"" + itemName + "\" ?");
		tvExpandTitle1.setText("Delete");
		tvExpandTitle2.setText("Decline");
		// Half the screen height plus 50 pixels; on a 1920-pixel display that is 1010.
		int height = getScreenHeight() / 2 + 50;
		LinearLayout.LayoutParams containerLayoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height);
		container.setLayoutParams(containerLayoutParam);
	}

	private void registerUi() {
		containerOutside.setOnTouchListener(this);
		imgPropClose.setOnClickListener(this);
		tvExpandTitle1.setOnClickListener(this);
		tvExpandTitle2.setOnClickListener(this);
	}

	private int getScreenHeight() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics.heightPixels;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.no_change, R.anim.top_to_bottom);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvExpandTitle1:
			// delete
			Intent intentDelete = new Intent(getApplicationContext(), ESMProposalPriceListEquipmentDelete.class);
			// Forwards every received extra, including optinID, pkg, mID, ItemName and itemType,
			// so the delete screen gets the same item data.
			intentDelete.putExtras(getIntent().getExtras());
			startActivity(intentDelete);
			// Calling finish after startActivity removes the confirmation, so going back from the
			// next screen skips it.
			finish();
			break;
		case R.id.tvExpandTitle2:
			// Decline
			Intent intent = new Intent(getApplicationContext(), ESMProposalPriceListEquipmentDecline.class);
			intent.putExtras(getIntent().getExtras());
			intent.putExtra("Action", "Decline");
			startActivity(intent);
			finish();
			break;
		case R.id.imgSearchEquipClose:
			onBackPressed();
			break;
		case R.id.containerOutside:
			onBackPressed();
			break;
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.containerOutside:
			onBackPressed();
			break;
		}
		// Returns false so the touch is not consumed; any touch event on the outside area closes
		// the panel.
		return false;
	}
}

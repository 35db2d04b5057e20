/*
 * Shows a two-button landing screen that opens either the Scorecard page or the cost-benefit flow.
 * It sends the user to LoginActivity when the stored last login date is not today. The date check
 * runs on creation and again on each restart, so coming back to this screen on a later day also
 * forces a login. Creating the screen also wipes the CostBnefitAnalysis preferences.
 */
package com.britevio.p3phoneapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.britevio.ppp.activity.LoginActivity;

import java.util.Calendar;

public class RepairVsReplaceLandingPage extends Activity implements
		View.OnClickListener {

	ImageButton left, right;

	@Override
	protected void onRestart() {
		super.onRestart();
		checkTodayLogin();
	}

	private void checkTodayLogin() {
		TestAdapter app = new TestAdapter(this);
		app.createDatabase();
		app.open();
		Cursor c = app.getConfig();
		String strDate = c.getString(c.getColumnIndex("LastLoginDate"));
		app.close();
		Calendar cr = Calendar.getInstance();

		int loginYear = cr.get(Calendar.YEAR);
		// Builds month/day/year with no zero padding, adding 1 because Calendar months count from
		// 0 (index 2 becomes 3); the stored LastLoginDate must use this exact text, or every check
		// fails and reopens login.
		String LoginDate = "" + (cr.get(Calendar.MONTH) + 1) + "/"
				+ cr.get(Calendar.DAY_OF_MONTH) + "/" + loginYear;

		if (!strDate.equals(LoginDate)) {
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			startActivity(i);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repair_replace_landingpage);
		checkTodayLogin();
		TabUtls tab = new TabUtls(this);

		tab.setGradient(0xff7f7f7f, 0xff3f3f3f);
		tab.setTabs(R.id.welcome_tab6);
		tab.setDrawer1(true);

		left = (ImageButton) findViewById(R.id.left);

		right = (ImageButton) findViewById(R.id.right);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		// Cleared on every creation so each visit starts with empty cost-benefit values.
		SharedPreferences cost1 = getApplicationContext()
				.getSharedPreferences("CostBnefitAnalysis",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor cost1Edit = cost1.edit();
		cost1Edit.clear();
		cost1Edit.commit();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			callPage(Scorecard.class);
			break;
		case R.id.right:
			callPage(CostBenefitAnalysis1.class);
			break;
		default:
			break;
		}

	}

	private void callPage(Class<?> c) {
		Intent page = new Intent(getApplicationContext(), c);
		startActivity(page);

	}

}

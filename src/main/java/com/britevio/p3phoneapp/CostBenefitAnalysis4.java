/*
 * Collects three estimates for the cost-benefit analysis: the cost of a new system, the expected
 * energy savings and an inflation rate. Each value is read from the "CostBnefitAnalysis"
 * preferences in onCreate and shown rounded. Each of three boxes opens the same alertDropdown with
 * its own choices and a code of 1, 2 or 3. That code picks the dialog's question and the
 * preference key that the Done handler writes. The text field is cleared each time a dialog opens
 * and is set when the user taps a row.
 */
package com.britevio.p3phoneapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britevio.control.util.DealerPriority;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class CostBenefitAnalysis4 extends Activity implements View.OnClickListener{
	
	ImageView proceed_to_step5,back;
	TextView desc1, title;
	RelativeLayout firstbox,lastbox,center;
	TextView answer_first,answer_third,answer_second;
	SharedPreferences pref;
	@Override
	protected void onRestart() {
		super.onRestart();
		Utls.checkTodayLogin(this);
	}
	/**
	 * Label of the row tapped in the open dialog, shared between its item listener and its Done
	 * listener.
	 */
	String text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cost_benefit_analysis_4);
		TabUtls tabUtls = new TabUtls(this);
		tabUtls.setGradient(-8421505,-12632257);
		tabUtls.setTabs(R.id.welcome_tab6);
		tabUtls.setDrawer1(true);
		Utls.checkTodayLogin(this);
		title = (TextView) findViewById(R.id.title);
		// Must come after title is found, since setTitle appends the customer name to it.
		setTitle();
		proceed_to_step5 = (ImageView) findViewById(R.id.proceed_to_step5);
		back = (ImageView) findViewById(R.id.back);
		desc1 = (TextView) findViewById(R.id.desc1);
		firstbox = (RelativeLayout) findViewById(R.id.firstbox);
		center = (RelativeLayout) findViewById(R.id.center);
		lastbox = (RelativeLayout) findViewById(R.id.lastbox);
		answer_first = (TextView) findViewById(R.id.answer_first);
		answer_second = (TextView) findViewById(R.id.answer_second);
		answer_third = (TextView) findViewById(R.id.answer_third);
		
		pref = getApplicationContext().getSharedPreferences("CostBnefitAnalysis",Context.MODE_PRIVATE);
		// Each estimate defaults to 0 when it has not been chosen yet, so a first visit shows
		// "$0", "0%" and "0%".
		Float cost = pref.getFloat("EstimatedCost", 0);
		Float energy = pref.getFloat("EstimatedEnergySavings", 0);
		Float inflation = pref.getFloat("EstimatedInflationRate", 0);
		// The rounded cost gets US grouping commas, so 12500.0 is shown as "$12,500".
		answer_first.setText("$"+NumberFormat.getNumberInstance(Locale.US).format(Math.round(cost)));
		// Percentages are rounded to whole numbers with no grouping; a stored 2.6 would show as
		// "3%".
		answer_second.setText(Math.round(energy)+"%");
		answer_third.setText(Math.round(inflation)+"%");
		
		desc1.setText("While a new HVAC system is more efficient, there is an investment that must be made to have the new system properly installed.  The cost of a new system can vary greatly based on its SEER rating.\n\nThe SEER rating is simply an efficiency rating assigned to the unit.  HVAC systems with a high SEER rating generally cost more to install, but due to the higher efficiency, they use less energy and therefore cost less to operate year after year.  Over the life the equipment the annual savings from the decreased energy usage can often times be many times greater than the incremental cost of moving to a higher SEER unit.\n\nPlease discuss the anticipated energy savings from a newer HVAC system and the cost to install it with your HVAC technician.  Enter the values below.\n\nLastly, please provide an estimated rate of inflation, currently at 2-3%.  This factor will be used when calculating the cost to install the new HVAC system in the future.");
		
		proceed_to_step5.setOnClickListener(this);
		back.setOnClickListener(this);
		firstbox.setOnClickListener(this);
		center.setOnClickListener(this);
		lastbox.setOnClickListener(this);
	}
	/**
	 * Adds " - " and the customer name to the title only when a CustomerID is stored.
	 */
	private void setTitle() {
		String custID = getApplicationContext().getSharedPreferences("sharedPreferenceCustomer",
				Context.MODE_PRIVATE).getString("CustomerID", null);
		
		if (custID!=null) {
			title.append(" - "+new DealerPriority(getApplicationContext()).getCustomerNamePriorityOrder(custID));
		}
	}

	@Override
	public void onClick(View v) {
		
		ArrayList<String> al = new ArrayList<String>();
		switch (v.getId()) {
		case R.id.proceed_to_step5:
			Intent i = new Intent(getApplicationContext(), CostBenefitAnalysis5.class);
			startActivity(i);
			
			break;
		case R.id.firstbox:
			al.clear();
			// Builds 41 choices from $0 to $20,000 in steps of 500.
			for (int i1 = 0; i1 <= 20000; i1=i1+500) {
				al.add("$"+NumberFormat.getNumberInstance(Locale.US).format(i1));
			}
			
			alertDropdown(al, answer_first, 1);
			break;
		case R.id.center:
			al.clear();
			// Builds six choices: 0%, 10%, 20%, 30%, 40% and 50%.
			for (int i1 = 0; i1 <= 50; i1=i1+10) {
				al.add(i1+"%");
			}
			alertDropdown(al, answer_second, 2);
			break;
			
		case R.id.lastbox:
			al.clear();
			// Builds 16 choices from 0% to 15% in steps of one.
			for (int i1 = 0; i1 <= 15; i1++) {
				al.add(i1+"%");
			}
			alertDropdown(al, answer_third, 3);
			break;
		case R.id.back:
			onBackPressed();
			break;
		default:
			break;

		}
	}
	
	TextView questionName;
	ListView listView;
	Button btnDone;
	ArrayAdapter<String> adapter;
	
	/**
	 * i selects both the question shown and the key saved: 1 is EstimatedCost, 2 is
	 * EstimatedEnergySavings and 3 is EstimatedInflationRate.
	 */
	private void alertDropdown(ArrayList<String> al, final TextView answer, final int i){
		
		// a selection from an earlier dropdown must not be applied to this one
		text = null;
		
		final Dialog dialog=new Dialog(this);
		
		WindowManager.LayoutParams lp=new WindowManager.LayoutParams();
		// Copies the window's existing attributes so that only the size and dim amount are
		// overridden.
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width=this.getResources().getDimensionPixelSize(R.dimen.scorecard_dialog_width);
		lp.height=this.getResources().getDimensionPixelSize(R.dimen.scorecard_dialog_height);
		
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.border_button);
		lp.dimAmount=(float) 0.80;
		// Must come before setContentView, as Android rejects feature requests after content is
		// set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_dialog);
		listView=(ListView)dialog.findViewById(R.id.listView1);
		btnDone = (Button) dialog.findViewById(R.id.btnDone);
		questionName = (TextView) dialog.findViewById(R.id.questionName);
		// Each code passed from onClick matches exactly one of these three checks.
		if (i==1) {
			questionName.setText("Estimated Cost of New System?");
		}
		if (i==2) {
			questionName.setText("Estimated Energy Savings?");
		}
		if (i==3) {
			questionName.setText("Estimated inflation rate?");
		}
		adapter=new ArrayAdapter<String>(this,android.R.layout.simple_list_item_checked,al);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				CheckedTextView ct = (CheckedTextView) arg1.findViewById(android.R.id.text1);
				text = ct.getText().toString();
			}
		});
		
		btnDone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// text is non-null only if a row was tapped after this dialog opened; otherwise
				// Done just closes the dialog.
				if (text!="" && text!=null) {
					answer.setText(text);
					SharedPreferences.Editor editor = pref.edit();
					if (i==1) {
						// Strips "$" and the grouping commas, so "$12,500" is stored as 12500.0.
						editor.putFloat("EstimatedCost", Float.parseFloat(text.replace("$", "").replace(",", "")));
					}
					if (i==2) {
						// Strips "%", so "20%" is stored as 20.0, a percentage rather than a
						// fraction.
						editor.putFloat("EstimatedEnergySavings", Float.parseFloat(text.replace("%", "")));
					}
					if (i==3) {
						editor.putFloat("EstimatedInflationRate", Float.parseFloat(text.replace("%", "")));
					}
					// A single commit writes whichever one key was set and finishes before the
					// dialog closes.
					editor.commit();
				}
				dialog.dismiss();
			}
		});
		
		dialog.show();
		// Width, height and dim are applied to the window only after it is shown.
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
}

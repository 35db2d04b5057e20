/*
 * Shows the step of a repair-or-replace questionnaire that asks for the current annual heating and
 * cooling cost. onCreate reads the stored cost from the "CostBnefitAnalysis" preferences and shows
 * it, and onClick either moves to CostBenefitAnalysis4, goes back, or opens alertDropdown with
 * dollar choices. The dialog's list listener records the tapped label in the text field, and its
 * Done handler parses that label and saves the number under the same key. Because the text field
 * is shared, the item listener must run before Done for a new value to be saved.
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

public class CostBenefitAnalysis3 extends Activity implements View.OnClickListener{
	
	ImageView proceed_to_step4,back;
	TextView desc1, title;
	RelativeLayout firstbox;
	TextView answer_first,answer_second;
	RelativeLayout center;
	SharedPreferences pref;
	/**
	 * Runs the login check again whenever the activity comes back from being stopped, matching the
	 * check onCreate makes on first start.
	 */
	protected void onRestart() {
		super.onRestart();
		Utls.checkTodayLogin(this);
	}
	/**
	 * Holds the label of the last tapped dialog row; it is a field so the item listener and the
	 * Done listener, both anonymous classes, can share it.
	 */
	String text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cost_benefit_analysis3);
		TabUtls tabUtls = new TabUtls(this);
		tabUtls.setGradient(-8421505,-12632257);
		tabUtls.setTabs(R.id.welcome_tab6);
		tabUtls.setDrawer1(true);
		Utls.checkTodayLogin(this);
		title = (TextView) findViewById(R.id.title);
		// Must run after title is looked up, because setTitle appends to that view.
		setTitle();
		back = (ImageView) findViewById(R.id.back);
		proceed_to_step4 = (ImageView) findViewById(R.id.proceed_to_step4);
		desc1 = (TextView) findViewById(R.id.desc1);
		firstbox = (RelativeLayout) findViewById(R.id.firstbox);
		
		answer_first = (TextView) findViewById(R.id.answer_first);
		
		// CostBenefitAnalysis4 opens the same preferences file name and keeps its answers there
		// under other keys.
		pref = getApplicationContext().getSharedPreferences("CostBnefitAnalysis",Context.MODE_PRIVATE);
		// Falls back to 0 when nothing has been stored yet, so a first visit shows "$0".
		Float cEnergyCost = pref.getFloat("CurrentAnnualEnergyCost", 0);
		// Math.round drops the fraction and the US format adds grouping commas, so 1620.4 is shown
		// as "$1,620".
		answer_first.setText("$"+NumberFormat.getNumberInstance(Locale.US).format(Math.round(cEnergyCost)));
		
		desc1.setText("One of the main advantages of new HVAC systems is that they are more energy efficient.  This means lower monthly energy bills.  Therefore, another important factor in our repair or replace decision is to compare the current monthly energy bill to the anticipated bill.  Since energy bills fluctuate greatly on a monthly basis, let's keep it simple and look at the annual cost to heat and cool your home.\n\nHeating and cooling your home uses more energy and costs more money than any other system in your home -- typically making up about 54% of your utility bill, according the US Department of Energy website.  Therefore, add up the last 12 months of energy bills and multiply that number by 0.54.\n\nThis will give you the amount of money spent on heating and cooling your home for the year.\n\nFor example, if the total energy bill was $3,000 for the past 12 months, then roughly $1,620 was spent on heating and cooling.  Enter the value closest to the calculation below.");
		
		proceed_to_step4.setOnClickListener(this);
		back.setOnClickListener(this);
		firstbox.setOnClickListener(this);
	}

	/**
	 * Appends " - " and the customer name from DealerPriority to the title from the layout; with
	 * no stored CustomerID the title is left as it is.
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
		case R.id.proceed_to_step4:
			Intent i = new Intent(getApplicationContext(), CostBenefitAnalysis4.class);
			startActivity(i);
			
			break;
		case R.id.firstbox:
			al.clear();
			// Builds 21 choices from $0 to $5,000 in steps of 250; for example, 1250 becomes
			// "$1,250".
			for (int i1 = 0; i1 <= 5000; i1=i1+250) {
				al.add("$"+NumberFormat.getNumberInstance(Locale.US).format(i1));
			}
			
			alertDropdown(al, answer_first, 1);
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
	 * Opens a dialog listing al; on Done the chosen label is shown in answer and its numeric value
	 * is stored as CurrentAnnualEnergyCost, and the dialog closes in every case.
	 */
	private void alertDropdown(ArrayList<String> al, final TextView answer, final int i){
		
		final Dialog dialog=new Dialog(this);
		
		WindowManager.LayoutParams lp=new WindowManager.LayoutParams();
		// Starts from the window's current attributes so that only the width, height and dim
		// amount are changed.
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width=this.getResources().getDimensionPixelSize(R.dimen.scorecard_dialog_width);
		lp.height=this.getResources().getDimensionPixelSize(R.dimen.scorecard_dialog_height);
		
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.border_button);
		lp.dimAmount=(float) 0.80;
		// Android requires window features to be requested before setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_dialog);
		listView=(ListView)dialog.findViewById(R.id.listView1);
		btnDone = (Button) dialog.findViewById(R.id.btnDone);
		questionName = (TextView) dialog.findViewById(R.id.questionName);
		questionName.setText("Current Annual Energy Cost from Equipment?");
		
		adapter=new ArrayAdapter<String>(this,android.R.layout.simple_list_item_checked,al);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				// Takes the label of the tapped row from the checked-item layout's text view.
				CheckedTextView ct = (CheckedTextView) arg1.findViewById(android.R.id.text1);
				text = ct.getText().toString();
			}
		});
		
		btnDone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (text!="" && text!=null) {
					answer.setText(text);
					// Removes "$" and "," before parsing, so "$1,250" is stored as 1250.0; every
					// label built in onClick parses this way.
					Float value = Float.parseFloat(text.replace("$", "").replace(",", ""));
					SharedPreferences.Editor editor = pref.edit();
					editor.putFloat("CurrentAnnualEnergyCost", value);
					// commit writes synchronously, so the value is saved before the user can move
					// on to the next step.
					editor.commit();
				}
				dialog.dismiss();
			}
		});
		
		dialog.show();
		// The size and dim settings are applied to the window after it is shown.
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
}

/*
 * Step one of a cost-benefit analysis: the user gives the expected remaining life of the current
 * system. The value is kept as a float under CurrentSystemLife in the CostBnefitAnalysis
 * preferences, which step two also uses. onCreate shows the stored value. Tapping the answer box
 * opens a checked-list dialog of 0 to 15 years, and Done parses and saves the choice. The proceed
 * button opens step two. The login check runs on both create and restart.
 */
package com.britevio.p3phoneapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.content.Context;

import com.britevio.control.util.DealerPriority;

import java.util.ArrayList;

public class CostBenefitAnalysis1 extends Activity implements View.OnClickListener {

    TextView title,desc1, answer_first,questionName;
    RelativeLayout firstbox;
    ImageButton proceed_to_step2;
    ArrayAdapter<String> adapter;
    /**
     * Last selected list label. It outlives each dialog because it is never cleared.
     */
    String text;
    ListView listView;
    Button btnDone;
    GradientDrawable gd;
    /**
     * The analysis preferences file, read in onCreate and written by the dialog's Done button.
     */
    SharedPreferences pref;

    @Override
    protected void onRestart() {

        super.onRestart();

        // Runs the daily login check again when the user returns to this screen from another
        // activity.
        Utls.checkTodayLogin(CostBenefitAnalysis1.this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.cost_benefit_analysis_1);

        //setup the tabs
        TabUtls tabs = new TabUtls(CostBenefitAnalysis1.this);
        // Colours are ARGB: two opaque greys for the tab gradient.
        tabs.setGradient(0xFF7F7F7F, 0xFF3F3F3F);

        tabs.setTabs(R.id.welcome_tab6);
        tabs.setDrawer1(true);
        Utls.checkTodayLogin(CostBenefitAnalysis1.this);

        title = (TextView)findViewById(R.id.title);
        setTitle();
        desc1 = (TextView)findViewById(R.id.desc1);
        answer_first= (TextView)findViewById(R.id.answer_first);
        proceed_to_step2 = (ImageButton)findViewById(R.id.proceed_to_step2);
        firstbox = (RelativeLayout)findViewById(R.id.firstbox);
        pref = getApplicationContext().getSharedPreferences("CostBnefitAnalysis", Context.MODE_PRIVATE);
        // Defaults to 0, so a fresh analysis shows "0 Years". Math.round turns the stored float
        // into a whole number, so 12.0 shows as "12 Years".
        Float res = pref.getFloat("CurrentSystemLife", 0);
        answer_first.setText(Math.round(res) +" "+"Years");

        firstbox.setOnClickListener(this);
        proceed_to_step2.setOnClickListener(this);

        desc1.setText( "ASHRAE data shows that the average HVAC system is expected to last between 15 and 20 years, with an average being 18 years.  There are several factors that can influence how long your current system may last.  For example, HVAC systems that have been regularly maintained tend to last longer.  Climate can also play a factor - HVAC systems along the coast or in the south tend to be replaced more frequently than HVAC systems that are inland or in lower cooling degree areas.\n" +
                "\n" +
                "Given the current age of your equipment, discuss with your HVAC technician the impact the factors above and others may have on how much longer you think your system will last.  Enter your best guess into the field below.");
    }

    /**
     * Appends " - " and the customer name to the layout's title text, and leaves the title
     * unchanged when no CustomerID is stored.
     */
    private void setTitle() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        String CustomerID = pref.getString("CustomerID", null);

        //get the customer name
        if (CustomerID != null) {
            DealerPriority dp = new DealerPriority(getApplicationContext());
            String Name = dp.getCustomerNamePriorityOrder(CustomerID);
            title.append(" - " + Name);
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.proceed_to_step2) {
            startActivity(new Intent(getApplicationContext(),CostBenefitAnalysis2.class));

        }else if (id == R.id.firstbox) {
            final ArrayList<String> items= new ArrayList<String>();
            // A new dialog and adapter are built on every tap, so no list state carries over
            // between openings.
            final Dialog dialog = new Dialog(CostBenefitAnalysis1.this);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = getResources().getDimensionPixelSize(R.dimen.scorecard_dialog_width);
            lp.height = getResources().getDimensionPixelSize(R.dimen.scorecard_dialog_height);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.border_button);
            lp.dimAmount=0.8f;
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_dialog);

            questionName = (TextView)dialog.findViewById(R.id.questionName);
            questionName.setText("How long do you think the current system will last?");
            listView = (ListView)dialog.findViewById(R.id.listView1);
            btnDone = (Button)dialog.findViewById(R.id.btnDone);
            // The bound is inclusive, giving 16 entries from "0 Years" to "15 Years".
            for (int i =0;i <=15;i++)
            {
                String loc = i+" "+"Years";
                items.add(loc);
            }
            adapter = new ArrayAdapter<String>(CostBenefitAnalysis1.this,android.R.layout.simple_list_item_checked, items);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, final View view,
                                        int position, long id) {
                    // android.R.id.text1 is the text view inside the built-in
                    // simple_list_item_checked row.
                    final TextView item = (TextView)(CheckedTextView)view.findViewById(android.R.id.text1);
                    // text is not reset when the dialog opens, so pressing Done without tapping a
                    // row saves the previous selection again.
                    text=item.getText().toString();

                }

            });

            btnDone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (text != "" && text != null) {
                        answer_first.setText(text);
                        // Removing " Years" leaves just the number, so "7 Years" parses to 7.0.
                        Float ans = Float.parseFloat(text.replace(" Years", ""));
                        SharedPreferences.Editor edit = pref.edit();
                        edit.putFloat("CurrentSystemLife", ans);
                        // commit() writes synchronously, so the value is saved before the dialog
                        // closes.
                        edit.commit();


                    }
                    dialog.dismiss();
                }
            });

            dialog.show();

            // The size and dim settings are applied after show().
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }
}

/*
 * Step two of the cost-benefit analysis: two dollar estimates, today's repair cost and the
 * expected spend on repairs until replacement. Both are floats in the same CostBnefitAnalysis
 * preferences as step one, under TodaysRepairCost and FutureRepairCost. Both answer boxes open
 * alertDropdown with the same $0 to $2,000 list. Its index argument, 1 or 2, picks the question
 * text and the preference key. Proceed opens step three and back returns to step one.
 */
package com.britevio.p3phoneapp;

import android.app.Activity;
import android.app.Dialog;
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
import android.content.Context;

import com.britevio.control.util.DealerPriority;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class CostBenefitAnalysis2 extends Activity implements View.OnClickListener {

    TextView title,desc1,answer_first,answer_second,questionName;
    RelativeLayout center;
    RelativeLayout firstbox;
    ImageView proceed_to_step3, back;
    ArrayAdapter<String> adapter;
    /**
     * One selection holder for both questions, cleared in alertDropdown each time a dialog opens.
     */
    String text;
    ListView listView;
    Button btnDone;
    SharedPreferences pref;

    @Override
    protected void onRestart() {

        super.onRestart();

        Utls.checkTodayLogin(CostBenefitAnalysis2.this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.cost_benefit_analysis_2);

        //setup the tabs
        TabUtls tabs = new TabUtls(CostBenefitAnalysis2.this);
        tabs.setGradient(0xFF7F7F7F, 0xFF3F3F3F);

        tabs.setTabs(R.id.welcome_tab6);
        tabs.setDrawer1(true);
        Utls.checkTodayLogin(CostBenefitAnalysis2.this);

        title = (TextView)findViewById(R.id.title);
        setTitle();
        proceed_to_step3 = (ImageView)findViewById(R.id.proceed_to_step3);
        back = (ImageView)findViewById(R.id.back);
        desc1 = (TextView)findViewById(R.id.desc1);
        firstbox = (RelativeLayout)findViewById(R.id.firstbox);
        center = (RelativeLayout)findViewById(R.id.center);
        answer_first= (TextView)findViewById(R.id.answer_first);
        answer_second= (TextView)findViewById(R.id.answer_second);
        pref = getApplicationContext().getSharedPreferences("CostBnefitAnalysis", Context.MODE_PRIVATE);
        // Both default to 0, shown as "$0". US grouping adds commas after rounding, so 1500.0
        // shows as "$1,500".
        Float Todaysrepair = pref.getFloat("TodaysRepairCost", 0);
        Float Futurerepair = pref.getFloat("FutureRepairCost", 0);
        answer_first.setText("$"+NumberFormat.getNumberInstance(Locale.US).format(Math.round(Todaysrepair)));
        answer_second.setText("$"+NumberFormat.getNumberInstance(Locale.US).format(Math.round(Futurerepair)));

        desc1.setText("Another factor in determining whether it makes financial sense to repair a system or replace it is the cost and frequency of repairs.  If it is anticipated that your system will have frequent repairs and, or the cost of a repair is high, it might be a better decision to replace the system and not throw good money after bad.\n" +
                "\n" +
                "As a result, please answer the two questions below.  The first question asks the total cost of the repairs being recommended by the technician today.  The technician should have provided an estimate or better yet, should have shown you the exact cost from their flat rate price book.\n" +
                "\n" +
                "The second question asks you to estimate the total cost of repairs between now and when you will have to replace your system.   According to the Home Comfort Advisor, across the country, the average cost of an AC repair is $396 and the average cost of a furnace repair is $341.\n" +
                "\n" +
                "Please note, the cost of R22 has more than tripled since 2010 as the government has severely limited its production as part of an overall strategy to move the industry to the more environmentally friendly R410A refrigerant.  Many industry experts expect the cost of R22 to continue to rise making everyday repairs to R22 system more and more expensive.\n" +
                "\n" +
                "Discuss with your HVAC technician which repairs might be more likely in the system based on the current condition of your HVAC system.");

        proceed_to_step3.setOnClickListener(this);
        back.setOnClickListener(this);
        firstbox.setOnClickListener(this);
        center.setOnClickListener(this);
    }
    /**
     * Same title logic as step one: the customer name is appended only when a CustomerID is
     * stored.
     */
    private void setTitle() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        String CustomerID = pref.getString("CustomerID", null);

        //get the customer name
        if (CustomerID != null) {
            DealerPriority dp = new DealerPriority(getApplicationContext());
            String Name = dp.getCustomerNamePriorityOrder(CustomerID);
            title.append(" - "+ Name);
        }
    }
    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.proceed_to_step3) {
            startActivity(new Intent(getApplicationContext(),CostBenefitAnalysis3.class));

        }
        else if (id == R.id.back) {
            onBackPressed();


        }
        else if (id == R.id.firstbox) {
            final ArrayList<String> items= new ArrayList<String>();
            // Inclusive steps of 50 give 41 entries, "$0" through "$2,000"; for example, i = 1000
            // becomes "$1,000".
            for (int i =0;i <= 2000;i=i+50)
            {
                String loc = "$"+NumberFormat.getNumberInstance(Locale.US).format(i);
                items.add(loc);
            }
            // Index 1 ties this dialog to the first answer and the TodaysRepairCost key.
            alertDropdown(items, answer_first,1);

        }
        else if (id == R.id.center) {
            final ArrayList<String> items= new ArrayList<String>();
            for (int i =0;i <= 2000;i=i+50)
            {
                String loc = "$"+NumberFormat.getNumberInstance(Locale.US).format(i);
                items.add(loc);
            }
            // Index 2 ties this dialog to the second answer and the FutureRepairCost key.
            alertDropdown(items, answer_second,2);

        }
    }

    /**
     * Builds and shows a checked-list dialog over items. On Done it writes the chosen label into
     * answer and stores its number under the key chosen by i.
     */
    private void alertDropdown(final ArrayList<String> items, final TextView answer ,final int i) {


        final Dialog dialog = new Dialog(CostBenefitAnalysis2.this);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = getResources().getDimensionPixelSize(R.dimen.scorecard_dialog_width);
        lp.height = getResources().getDimensionPixelSize(R.dimen.scorecard_dialog_height);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.border_button);
        lp.dimAmount=0.8f;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog);

        listView = (ListView)dialog.findViewById(R.id.listView1);
        btnDone = (Button)dialog.findViewById(R.id.btnDone);
        questionName = (TextView)dialog.findViewById(R.id.questionName);
        // With an index other than 1 or 2, the question label keeps its layout text.
        if (i == 1) {
            questionName.setText("What is the cost of today's repair?");

        }
        if (i == 2) {
            questionName.setText("How much are you willing to spend on repairs until the system is replaced?");
        }
        // The adapter and list are fields, overwritten by each dialog that opens.
        adapter = new ArrayAdapter<String>(CostBenefitAnalysis2.this,android.R.layout.simple_list_item_checked, items);
        listView.setAdapter(adapter);
        text = null;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                final TextView item = (TextView)(CheckedTextView)view.findViewById(android.R.id.text1);
                // text is one field shared by both questions. It is cleared each time a dialog
                // opens, so Done without a new selection saves nothing.
                text=item.getText().toString();

            }

        });

        btnDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (text != "" && text != null) {
                    answer.setText(text);
                    // The labels use US formatting, so removing "$" and "," leaves a plain number;
                    // "$1,250" becomes 1250.0.
                    Float ans = Float.parseFloat(text.replace("$", "").replace(",", ""));
                    SharedPreferences.Editor edit = pref.edit();
                    // Any index other than 1 writes FutureRepairCost.
                    if (i == 1) {
                        edit.putFloat("TodaysRepairCost", ans);
                    }
                    else {
                        edit.putFloat("FutureRepairCost", ans);
                    }
                    edit.commit();
                }
                dialog.dismiss();
            }
        });

        // As in step one, window size and dimming are set after show().
        dialog.show();

        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


    }
}

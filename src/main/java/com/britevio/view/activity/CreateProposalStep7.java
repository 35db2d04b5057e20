/*
 * Shows step 7 of proposal creation, where the user enters how many people and how many hours an
 * installation needs, and keeps a total-hours field up to date. onCreate builds the tab header and
 * heading and attaches the text watchers through registerUi. It disables both inputs when the
 * dealer does not allow labor-hour updates, then fills the fields from the esm_proposal_master row
 * whose ProposalID is stored in the "ESM" shared preferences. setNext checks both fields, writes
 * them to the proposal master and options tables, clears the edited-option preference and opens
 * step 8, while back navigation reopens step 6.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.TabUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.view.customviews.TextViewDrawer;

import java.text.DecimalFormat;

public class CreateProposalStep7 extends Activity {

    EditText edNumPeopleNeeded;
    EditText edNumHoursNeeded;
    /**
     * Shows people times hours as a whole number; it is written by both text watchers and by
     * setInitialData.
     */
    TextView edTotalHoursNeeded;
    Point point;

    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        ESMUtils.setAnimation(getIntent(), this);
        setContentView(R.layout.activity_create_proposal_step7);

        TabUtls tabUtls=new TabUtls(this);
        tabUtls.setGradient(-8421505, -12632257);
        tabUtls.setTabs(R.id.welcome_tab8);
        tabUtls.setDrawer1(false);
        setHeading();
        TextViewDrawer tvDrawer1 = (TextViewDrawer)findViewById(androidx.media.R.id.title);
        tvDrawer1.setText("Create Proposal");
        edNumPeopleNeeded = (EditText) findViewById(R.id.edNumPeopleNeeded);
        edNumHoursNeeded = (EditText) findViewById(R.id.edNumHoursNeeded);
        edTotalHoursNeeded = (EditText) findViewById(R.id.edTotalHoursNeeded);
        // The soft keyboard is hidden only if some view already has focus here, since a window
        // token is needed to hide it.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // The watchers are attached before setInitialData fills the fields, so the initial setText
        // calls also fire them and recompute the total.
        registerUi();
        // A dealer value of 0 disables manual entry, so the fields show only the stored values;
        // the watchers and setNext still run.
        if(Dealer.getInstance(this).getAllowLaborHourUpdate() == 0){
            edNumPeopleNeeded.setEnabled(false);
            edNumHoursNeeded.setEnabled(false);
        }
        setInitialData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Utls.checkTodayLogin(this);
    }

    private void registerUi() {
        edNumPeopleNeeded.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty people field leaves the total as it was. A blank hours field counts as
                // 0, so the total drops to 0 until hours are entered, and an unparseable hours
                // value leaves the total unchanged. Example: 3 people and 2.5 hours give 7.5,
                // shown as 7 because the cast truncates.
                if (!s.toString().trim().equals("")) {
                    int persons = Integer.parseInt(s.toString());
                    String strHours = edNumHoursNeeded.getText().toString().trim();
                    float hours = 0;
                    if (!strHours.equals("")) {
                        try {
                            hours = Float.parseFloat(strHours);
                        } catch (NumberFormatException e) {
                            return;
                        }
                    }
                    float total = persons * hours;
                    edTotalHoursNeeded.setText("" + (int) total);
                }
            }
        });

        edNumHoursNeeded.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This mirrors the people watcher, but a blank people field defaults to 1 here, so
                // typing 8 hours with no people shows a total of 8.
                if (!s.toString().trim().equals("")) {
                    float hours;
                    try {
                        hours = Float.parseFloat(s.toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    String strPersons = edNumPeopleNeeded.getText().toString().trim();
                    int persons = 1;
                    if (!strPersons.equals(""))
                        persons = Integer.parseInt(strPersons);
                    float total = hours * persons;
                    edTotalHoursNeeded.setText("" + (int) total);
                }
            }
        });
    }

    private void setHeading() {
        TextViewDrawer tvStepCount = (TextViewDrawer) findViewById(R.id.tvStepCount);
        tvStepCount.setText("7");
        TextViewDrawer tvStepHeading = (TextViewDrawer) findViewById(R.id.tvStepHeading);
        tvStepHeading.setText("Hours Needed for Installation ");
        ImageView imgStepHelp = (ImageView) findViewById(R.id.imgStepHelp);
        imgStepHelp.setVisibility(View.GONE);
    }

    /**
     * Both fields must be non-empty. The first empty one gets a toast and focus, and nothing is
     * saved.
     */
    public void setNext(View view) {
        String strPersons = edNumPeopleNeeded.getText().toString().trim();
        String strHours = edNumHoursNeeded.getText().toString().trim();

        if (strPersons.equals("")) {
            Toast.makeText(getApplicationContext(), "People needed for installation cannot be empty", Toast.LENGTH_SHORT).show();
            edNumPeopleNeeded.requestFocus();
            return;
        }
        if (strHours.equals("")) {
            Toast.makeText(getApplicationContext(), "Hours needed for installation cannot be empty", Toast.LENGTH_SHORT).show();
            edNumHoursNeeded.requestFocus();
            return;
        }
        SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        SharedPreferences settings = getSharedPreferences("ESM", Context.MODE_PRIVATE);
        String proposalID = settings.getString("ProposalID", null);

        ESMUtils.updateCurrentStep(this, 7, proposalID);

        // The trimmed strings are stored as typed, and SynchStatus is reset to 0 in both tables.
        ContentValues esmProposalMasterValues = new ContentValues();
        esmProposalMasterValues.put("NoOfPeopleNeeded", strPersons);
        esmProposalMasterValues.put("NoOfHrsNeeded", strHours);
        esmProposalMasterValues.put("SynchStatus", 0);
        db.update("esm_proposal_master",esmProposalMasterValues, "ProposalID=?", new String[]{String.valueOf(proposalID)});

        ContentValues optionsValues = new ContentValues();
        optionsValues.put("NoOfCrew", strPersons);
        optionsValues.put("NoHrsInstnCrew", strHours);
        optionsValues.put("SynchStatus", 0);
        // The update matches every options row with this ProposalID, so all of the proposal's
        // options get the same crew size and hours.
        db.update("esm_proposal_options",optionsValues, "ProposalID=?", new String[]{String.valueOf(proposalID)});
        db.close();


        // This activity is finished before step 8 starts, so it does not remain beneath it. commit
        // writes the removal of EditedOptionID synchronously before the new screen opens.
        finish();
        Intent intent = new Intent(this, CreateProposalStep8.class);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove("EditedOptionID");
        editor.commit();
        startActivity(intent);
    }

    public void setPrevious(View view) {

        onBackPressed();
    }

    /**
     * Returns ProposalLastStep for the given proposal, reading only the first matching row; it
     * returns 0 when no row matches or the query throws.
     */
    private int getProposalLastStep(String proposalGUID) {
        int step = 0;
        try {
            Cursor cursorProposalLastStep = ESMUtils.getDB(this)
                    .rawQuery(
                            "select ProposalLastStep from esm_proposal_master where ProposalID = ?",
                            new String[]{proposalGUID});

            if (cursorProposalLastStep.moveToNext()) {
                step = cursorProposalLastStep.getInt(0);
            }

            cursorProposalLastStep.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return step;

    }

    /**
     * True only when the launching intent carries IsEdit set to true; a missing extra or any
     * exception gives false.
     */
    private boolean IsEdit() {
        try {
            if (getIntent().getBooleanExtra("IsEdit", false))
                return true;
            else
                return false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Back always opens step 6 with isEdit set. Because this activity is finished first, it is not
     * left on the stack.
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent intent = new Intent(this, CreateProposalStep6.class);
        intent.putExtra("isEdit", true);
        startActivity(intent);
    }

    /**
     * For a temporary proposal, the "Create Proposal" title set in onCreate is replaced with the
     * template-editing text.
     */
    private void checkIsTemporaryProposal(String ProposalID) {
        if (ESMUtils.isIsTemporaryProposal(this, ProposalID)) {
            TextView tvTitle = (TextView) findViewById(androidx.media.R.id.title);
            tvTitle.setText("Edit Proposal Template");
        }
    }

    private void setInitialData() {
        try {
            float NoOfHrsNeeded = 0;
            int NoOfPeopleNeeded = 0;
            SQLiteDatabase db = openOrCreateDatabase("hvac",
                    Context.MODE_PRIVATE, null);
            SharedPreferences settings = getSharedPreferences("ESM",
                    Context.MODE_PRIVATE);
            String propposalID = settings.getString("ProposalID", null);

            checkIsTemporaryProposal(propposalID);

            Cursor cr = db
                    .rawQuery(
                            "select NoOfHrsNeeded, NoOfPeopleNeeded from esm_proposal_master where ProposalID=?",
                            new String[]{String.valueOf(propposalID)});
            // If several rows match, the loop keeps the last one. With no match both values stay
            // 0, so the fields show 0. Any exception is printed and the fields keep their layout
            // content.
            while (cr.moveToNext()) {
                NoOfPeopleNeeded = cr.getInt(cr
                        .getColumnIndex("NoOfPeopleNeeded"));
                NoOfHrsNeeded = cr
                        .getFloat(cr.getColumnIndex("NoOfHrsNeeded"));
            }
            cr.close();

            edNumPeopleNeeded.setText("" + NoOfPeopleNeeded);
            // Whole-number hours are shown without a decimal point, so 4.0 becomes "4" while 2.5
            // stays "2.5". The total is truncated: 2.5 hours times 3 people shows 7.
            edNumHoursNeeded.setText(NoOfHrsNeeded == (int) NoOfHrsNeeded
                    ? "" + (int) NoOfHrsNeeded : "" + NoOfHrsNeeded);
            edTotalHoursNeeded.setText("" + (int) (NoOfHrsNeeded * NoOfPeopleNeeded));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getTwoDecimalNumber(Float ckNoTax) {
        try {
            DecimalFormat df = new DecimalFormat("#.##");
            String input = df.format(ckNoTax);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ckNoTax + "";
    }
}

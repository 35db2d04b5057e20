/*
 * Shows and edits the installation labour for one proposal equipment row in the local "hvac"
 * SQLite database. The constructor sets up the window, makes the inputs read-only when the dealer
 * does not allow labour-hour updates, then calls setData. setData loads the row and picks a mode
 * from EqInstallerType: people and hours with a live total, or a single subcontract labour cost.
 * Text watchers keep the total in step while typing. Submit checks the fields for the loaded mode,
 * writes them with SynchStatus 0, reports 1 and TAG to the callback and dismisses.
 */
package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.view.customviews.DecimalDigitsInputFilter;

public class EsmNoOfPeopleDialog extends Dialog implements View.OnClickListener {

    private Context ctx;
    private Activity activity;
    String ProposalID = "";
    String PropEqID = "";

    private EditText tvNoOfPeople,tvNoOfHours,edSubLaborCost;
    private TextView tvTotalNoOfHours,tvHoursTitle;
    private LinearLayout ll1,ll2,ll3,llSubLabour;

    private SimpleCallback<Integer, String, Object> simpleCallback;

    /**
     * Loaded by setData from the equipment row. 0 selects the people-and-hours mode and any other
     * value the subcontract-cost mode, and save branches on the same value, so it writes the mode
     * that was shown.
     */
    private int EqInstallerType=0;
    String TAG = "NoOfPeoplesNeeded";

    public EsmNoOfPeopleDialog(Context context, Activity activity, SimpleCallback<Integer, String, Object> simpleCallback,String PropEqID ) {

        super(context);
        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.esm_number_of_people_dialog);
        this.PropEqID = PropEqID;
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        // Copies the current attributes so only height and dim change; dimAmount 0.8 only takes
        // effect because FLAG_DIM_BEHIND is added below.
        wmlp.copyFrom(getWindow().getAttributes());
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.dimAmount = 0.8f;
        this.getWindow().setAttributes(wmlp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        this.ctx = context;
        this.activity = activity;
        this.simpleCallback = simpleCallback;
        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);

        TextView tvCustUnderline = findViewById(R.id.tvHoursTitle);
        tvCustUnderline.setPaintFlags(tvCustUnderline.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        tvNoOfPeople = findViewById(R.id.tvNoOfPeople);
        tvNoOfHours = findViewById(R.id.tvNoOfHours);
        edSubLaborCost = findViewById(R.id.edSubLaborCost);
        edSubLaborCost.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(7,2)});
        tvTotalNoOfHours = findViewById(R.id.tvTotalNoOfHours);
        tvHoursTitle = findViewById(R.id.tvHoursTitle);
        ll1 = findViewById(R.id.ll1);
        ll2 = findViewById(R.id.ll2);
        ll3 = findViewById(R.id.ll3);
        llSubLabour = findViewById(R.id.llSubLabour);

        // When the dealer flag is 0 the three inputs are disabled, but submit stays active and
        // saves the loaded values unchanged.
        if(Dealer.getInstance(context).getAllowLaborHourUpdate() == 0){
            tvNoOfPeople.setEnabled(false);
            tvNoOfHours.setEnabled(false);
            edSubLaborCost.setEnabled(false);
        }

        // Runs last because it fills and wires the views found above.
        setData();
    }

    private void setData(){

        // Kept in the field so save can pass the same ID to updateSynchStatusMaster.
        ProposalID = ESMUtils.getProposalID(activity);
        SQLiteDatabase db1 = ctx.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor=db1.rawQuery("select NoOfHrsNeeded, NoOfPeopleNeeded,EqInstallerType,SubLaborCost from esm_proposal_equipment where ProposalID=? AND PropEqID=?",
                new String[]{ProposalID,PropEqID});

        int NoOfPeople=0;
        int NoOfHours=0;
        String SubLaborCost="";
        // If several rows match, the last one's values remain; if none match, people and hours
        // stay 0, the installer type stays 0 and the cost stays empty.
        while (cursor.moveToNext()){
            NoOfPeople = cursor.getInt(cursor.getColumnIndex("NoOfPeopleNeeded"));
            NoOfHours = cursor.getInt(cursor.getColumnIndex("NoOfHrsNeeded"));
            EqInstallerType = cursor.getInt(cursor.getColumnIndex("EqInstallerType"));
            SubLaborCost = cursor.getString(cursor.getColumnIndex("SubLaborCost"));
        }
        cursor.close();

        if(EqInstallerType == 0){
            tvNoOfPeople.setText(""+NoOfPeople);
            // Puts the cursor after the loaded number so typing appends to it.
            tvNoOfPeople.setSelection(String.valueOf(NoOfPeople).length());
            tvNoOfHours.setText(""+NoOfHours);
            tvNoOfHours.setSelection(String.valueOf(NoOfHours).length());
            // For example, 3 people and 8 hours show a total of 24.
            tvTotalNoOfHours.setText(""+NoOfPeople*NoOfHours);
        }else{
            // Cost mode hides the three rows and shows the cost row; the hours title is INVISIBLE
            // rather than GONE, so it still takes its space.
            ll1.setVisibility(View.GONE);
            ll2.setVisibility(View.GONE);
            ll3.setVisibility(View.GONE);
            tvHoursTitle.setVisibility(View.INVISIBLE);
            llSubLabour.setVisibility(View.VISIBLE);
            edSubLaborCost.setText(SubLaborCost);
        }

        // Watchers are added after the initial setText calls, so loading the values does not fire
        // them.
        tvNoOfPeople.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(!charSequence.toString().trim().equals("")){
                    try {
                    // Parses the untrimmed text, so input with spaces or a value too large for an
                    // int leaves the previous total on screen.
                    int people = Integer.parseInt(charSequence.toString());
                    String Hours = tvNoOfHours.getText().toString().trim();
                    // Blank hours count as 0, so the total shows 0; otherwise the product is
                    // truncated, e.g. 4 people × "2.3" hours = 9.2, shown as 9.
                    float hours=0;
                    if(!Hours.equals("")){
                        hours = Float.parseFloat(Hours);
                    }
                    int total = (int) (people * hours);
                    tvTotalNoOfHours.setText(total+"");
                    } catch (NumberFormatException e) {
                        // Text that is not yet a number leaves the previous total on screen.
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        tvNoOfHours.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(!charSequence.toString().trim().equals("")){
                    try {
                    float hours = Float.parseFloat(charSequence.toString());
                    String People = tvNoOfPeople.getText().toString().trim();
                    // Blank people count as 1, so the total shows the hours truncated, e.g. "7.5"
                    // gives 7.
                    int NoOfPeople =1;
                    if(!People.equals("")){
                        NoOfPeople = Integer.parseInt(People);
                    }
                    int total = (int) (NoOfPeople * hours);
                    tvTotalNoOfHours.setText(total+"");
                    } catch (NumberFormatException e) {
                        // Text that is not yet a number leaves the previous total on screen.
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    public void onClick(View view) {

        // Back and close dismiss without saving and without calling the callback.
        switch (view.getId()) {
            case R.id.btnBack:
                this.dismiss();
                break;
            case R.id.ivClose:
                this.dismiss();
                break;
            case R.id.btnSubmit:
                save();
                break;
        }
    }

    private void save(){
        SQLiteDatabase db = ctx.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        if(EqInstallerType == 0){
            String NoOfPeopleNeeded = tvNoOfPeople.getText().toString();
            String NoOfHrsNeeded = tvNoOfHours.getText().toString();

            // Only emptiness is checked; both values are stored exactly as typed, with no trim or
            // parse.
            if(NoOfPeopleNeeded.isEmpty()){
                Toast.makeText(ctx, "Please Enter Number Of People Needed", Toast.LENGTH_LONG).show();
            }else if(NoOfHrsNeeded.isEmpty()){
                Toast.makeText(ctx, "Please Enter Number Of Hours Required", Toast.LENGTH_LONG).show();
            }else {
                ContentValues cv = new ContentValues();
                cv.put("NoOfPeopleNeeded",NoOfPeopleNeeded);
                cv.put("NoOfHrsNeeded",NoOfHrsNeeded);
                cv.put("SynchStatus",0);
                // The update matches PropEqID alone, so every row with that ID is changed, not
                // only the one loaded with ProposalID.
                db.update("esm_proposal_equipment", cv,"PropEqID= ?",new String[]{PropEqID});
                ESMUtils.updateSynchStatusMaster(activity,ProposalID);
                db.close();
                ESMUtils.Toaster(ctx,"Saved Successfully");
                // No data is passed; the caller can only tell this dialog apart by the TAG string.
                simpleCallback.simpleCallBack(1, TAG, null);
                this.dismiss();
            }
        }else{
            // The cost is trimmed before the empty check, unlike the people and hours text.
            String SubLaborCost = edSubLaborCost.getText().toString().trim();
            if(SubLaborCost.equals("")){
                Toast.makeText(ctx, "Please Enter Price", Toast.LENGTH_SHORT).show();
                edSubLaborCost.requestFocus();
            }else{
                ContentValues cv = new ContentValues();
                cv.put("SubLaborCost",SubLaborCost);
                cv.put("SynchStatus",0);
                db.update("esm_proposal_equipment", cv,"PropEqID= ?",new String[]{PropEqID});
                ESMUtils.updateSynchStatusMaster(activity,ProposalID);
                db.close();
                ESMUtils.Toaster(ctx,"Saved Successfully");
                simpleCallback.simpleCallBack(1, TAG, null);
                this.dismiss();
            }
        }

    }
}

/*
 * Lets the user view and save the installation labor for one equipment row of the current proposal
 * in the local "hvac" SQLite database. onCreateView reads the ids from the arguments, binds the
 * views, attaches the watchers and the save listener, then loads the row. The loaded
 * EqInstallerType decides whether the people, hours and total fields or the single sub-labor cost
 * field are shown, and save() uses the same value to pick which columns to write. The proposal id
 * is read from the "ESM" shared preferences each time it is needed. After each successful update,
 * insertMaterialVisitData adds a materials visit row for the option, equipment and category if
 * none exists.
 */
package com.britevio.view.customviews;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.model.singleton.Dealer;

import java.util.UUID;

public class ESMCustomProposalHoursNeededFragment extends Fragment {
    private EditText edNumPeopleNeeded,edNumHoursNeeded,edTotalHoursNeeded,edSubLaborCost;
    /**
     * Read from the fragment arguments in onCreateView, so each instance keeps its own ids.
     */
    private String equipmentID,optionID,categoryID,equipmentTypeID;
    /**
     * Starts at 0 and is replaced by the value read in setInitialData; if that load finds no row
     * or fails before reading it, the value stays 0, so the people and hours form is shown and
     * saved.
     */
    private int EqInstallerType=0;
    private Button saveButton;
    private TextView tv_sep1,tv_sep2,tv_sep3,tv_sep4;


    /**
     * Stores the ids in the fragment arguments, so a fragment rebuilt by the system keeps them.
     */
    public static ESMCustomProposalHoursNeededFragment newInstance(String categoryid,String eqID,String eqTypeID,String optID) {
        ESMCustomProposalHoursNeededFragment fragmentFirst = new ESMCustomProposalHoursNeededFragment();
        Bundle args=new Bundle();
        args.putString("categoryID",categoryid);
        args.putString("equipmentID",eqID);
        args.putString("optionID",optID);
        args.putString("equipmentTypeID",eqTypeID);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    private String title;
    private int page;


    // Inflate the view for the fragment based on layout XML
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Arguments set by newInstance are read here; without them the ids stay null, and
        // String.valueOf turns a null id into the text "null" when it is bound in the queries.
        if(getArguments()!=null){
            categoryID=getArguments().getString("categoryID");
            equipmentID=getArguments().getString("equipmentID");
            optionID=getArguments().getString("optionID");
            equipmentTypeID=getArguments().getString("equipmentTypeID");
        }
        View view = inflater.inflate(R.layout.esm_custom_proposal_hours_needed_fragment, container, false);
        edNumPeopleNeeded=(EditText)view.findViewById(R.id.edNumPeopleNeeded);
        edNumHoursNeeded=(EditText)view.findViewById(R.id.edNumHoursNeeded);
        edTotalHoursNeeded=(EditText)view.findViewById(R.id.edTotalHoursNeeded);
        edSubLaborCost=(EditText)view.findViewById(R.id.edSubLaborCost);
        saveButton=(Button)view.findViewById(R.id.save_button);
        tv_sep1=(TextView)view.findViewById(R.id.tv_sep1);
        tv_sep2=(TextView)view.findViewById(R.id.tv_sep2);
        tv_sep3=(TextView)view.findViewById(R.id.tv_sep3);
        tv_sep4=(TextView)view.findViewById(R.id.tv_sep4);

        // The watchers are attached before the fields are filled, so the setText calls in
        // setInitialData already fire them. With 3 people and 2.5 hours stored, the people watcher
        // first writes a total of 0 because hours is still empty, the hours watcher then writes 7,
        // and setInitialData writes 7 again.
        registerUi();
        setInitialData();

        // When the dealer flag is 0, the three inputs are made read-only after loading, so the
        // stored values still display; the total field is not part of this block.
        if(Dealer.getInstance(getActivity()).getAllowLaborHourUpdate()==0){
            edNumPeopleNeeded.setEnabled(false);
            edNumHoursNeeded.setEnabled(false);
            edSubLaborCost.setEnabled(false);
        }
        return view;
    }
    private void setInitialData() {
        int numPeopleNeeded=0;
        float numHoursNeeded=0;
        String subLaborCost="";
        try {
            SQLiteDatabase db=getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
            // If several rows match, the loop keeps the last one; with none, the form shows 0, 0
            // and 0 and the cost stays empty.
            Cursor cursor=db.rawQuery("select NoOfHrsNeeded, NoOfPeopleNeeded,EqInstallerType,SubLaborCost from esm_proposal_equipment where ProposalID=?" +
                    " AND PropEqID=?", new String[]{String.valueOf(getActivity().getSharedPreferences("ESM", Context.MODE_PRIVATE).getString("ProposalID", null)), String.valueOf(equipmentID)});
            while(cursor.moveToNext()){
                numPeopleNeeded=cursor.getInt(cursor.getColumnIndex("NoOfPeopleNeeded"));
                numHoursNeeded=cursor.getFloat(cursor.getColumnIndex("NoOfHrsNeeded"));
                EqInstallerType=cursor.getInt(cursor.getColumnIndex("EqInstallerType"));
                subLaborCost=cursor.getString(cursor.getColumnIndex("SubLaborCost"));
            }
            cursor.close();

            if(EqInstallerType==0){
                edNumPeopleNeeded.setText(numPeopleNeeded+"");
                // Whole hours drop the fraction, so 4.0 shows as "4", while 2.5 stays "2.5".
                edNumHoursNeeded.setText((numHoursNeeded%1==0)?((int)numHoursNeeded)+"":numHoursNeeded+"");
                // The total is truncated to an int, so 3 people at 2.5 hours shows 7, not 7.5.
                edTotalHoursNeeded.setText(((int)(numPeopleNeeded*numHoursNeeded))+"");
            }else{
                // Any non-zero installer type hides the people, hours and total fields with their
                // separators and shows only the sub-labor cost and its separator.
                edNumPeopleNeeded.setVisibility(View.GONE);
                edNumHoursNeeded.setVisibility(View.GONE);
                edTotalHoursNeeded.setVisibility(View.GONE);
                edSubLaborCost.setVisibility(View.VISIBLE);
                tv_sep1.setVisibility(View.GONE);
                tv_sep2.setVisibility(View.GONE);
                tv_sep3.setVisibility(View.GONE);
                tv_sep4.setVisibility(View.VISIBLE);
                edSubLaborCost.setText(subLaborCost);
            }

        } catch (Exception e) {
            // Any failure during the load only prints the trace and leaves the fields as far as
            // they had been filled.
            e.printStackTrace();
        }
    }


    private void registerUi() {
        edNumPeopleNeeded.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The people count must parse as an int. Text that does not, such as a count too
                // large for an int, leaves the total as it is.
                if(!charSequence.toString().trim().equals("")){
                    int num;
                    try {
                        num=Integer.parseInt(charSequence.toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Empty hours count as 0 here, so typing the people count before the hours
                    // gives a total of 0.
                    String hoursText=edNumHoursNeeded.getText().toString().trim();
                    float hours;
                    hours=(hoursText.equals(""))?0:Float.parseFloat(hoursText);

                    float result=num*hours;
                    edTotalHoursNeeded.setText(((int)result)+"");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edNumHoursNeeded.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs only for non-empty text, so clearing a field leaves the last total on
                // screen.
                if(!charSequence.toString().trim().equals("")){
                    float hours;
                    String peopleText=edNumPeopleNeeded.getText().toString().trim();
                    int people;
                    try {
                        hours=Float.parseFloat(charSequence.toString());
                        // An empty people count is taken as 1 here, unlike the 0 used for empty
                        // hours above, so 5 hours with no people gives a total of 5; a bad number
                        // in either field returns without changing the total.
                        people=(peopleText.equals(""))?1:Integer.parseInt(peopleText);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    float result=hours*people;
                    edTotalHoursNeeded.setText(((int)result)+"");

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        saveButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                save();

            }
        });
    }
    public void save(){
        // Branches on the installer type loaded in setInitialData, so the columns written match
        // the fields that were shown.
        if(EqInstallerType==0){
            String numPeopleNeeded=edNumPeopleNeeded.getText().toString().trim();
            String numHoursNeeded=edNumHoursNeeded.getText().toString().trim();
            // People is checked before hours, so only the first empty field gets the message and
            // focus, and nothing is written.
            if(numPeopleNeeded.equals("")){
                Toast.makeText(getActivity(), "People needed for installation cannot be empty", Toast.LENGTH_SHORT).show();
                edNumPeopleNeeded.requestFocus();
            }else if(numHoursNeeded.equals("")){
                Toast.makeText(getActivity(), "Hours needed for installation cannot be empty", Toast.LENGTH_SHORT).show();
                edNumHoursNeeded.requestFocus();
            }else{
                SQLiteDatabase db=getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
                String ProposalID=getActivity().getSharedPreferences("ESM", Context.MODE_PRIVATE).getString("ProposalID", null);
                ContentValues cv=new ContentValues();
                // The trimmed texts are stored as typed; the total is only shown and is never
                // written.
                cv.put("NoOfPeopleNeeded", numPeopleNeeded);
                cv.put("NoOfHrsNeeded", numHoursNeeded);
                // Both branches set SynchStatus to 0 alongside the changed values.
                cv.put("SynchStatus", 0);
                db.update("esm_proposal_equipment",cv,"ProposalID=? AND PropEqID=?",new String[]{String.valueOf(ProposalID), String.valueOf(equipmentID)});
                db.close();
                // Runs after the update, and the Saved message follows whether or not the update
                // matched a row.
                insertMaterialVisitData();
                Toast.makeText(getActivity(), "Saved", Toast.LENGTH_SHORT).show();
            }

      }else{
            // Only the sub-labor cost is written in this branch; the people and hours columns are
            // left as stored.
            String txtsubLaborCost=edSubLaborCost.getText().toString().trim();
            if(txtsubLaborCost.equals("")){
                Toast.makeText(getActivity(), "Price cannot be empty", Toast.LENGTH_SHORT).show();
                edSubLaborCost.requestFocus();
            }else{
                SQLiteDatabase db=getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
                String ProposalID=getActivity().getSharedPreferences("ESM", Context.MODE_PRIVATE).getString("ProposalID", null);
                ContentValues cv=new ContentValues();
                cv.put("SubLaborCost", txtsubLaborCost);
                cv.put("SynchStatus", 0);
                db.update("esm_proposal_equipment",cv,"ProposalID=? AND PropEqID=?",new String[]{String.valueOf(ProposalID), String.valueOf(equipmentID)});
                db.close();
                insertMaterialVisitData();
                Toast.makeText(getActivity(), "Saved", Toast.LENGTH_SHORT).show();
            }
        }

   }
    /**
     * Makes sure a visit row exists for this option, equipment and category. It inserts one with a
     * new random UUID only when the lookup finds none, so later saves with the same non-null ids
     * find that row and add nothing.
     */
    public void insertMaterialVisitData() {
        SQLiteDatabase db=getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor=db.rawQuery("Select * from esm_proposal_materials_visits where OptionID=? AND PropEqID=? AND CategoryID=?",
                new String[]{String.valueOf(optionID), String.valueOf(equipmentID), String.valueOf(categoryID)});
        Log.v("Count","="+cursor.getCount());
        if(cursor.getCount()==0){
            String materialVisitID = UUID.randomUUID().toString();
            ContentValues cv=new ContentValues();

            cv.put("VisitID",materialVisitID);
            cv.put("OptionID",optionID);
            // The proposal id here comes from ESMUtils.getProposalID, not from the "ESM"
            // preference read in save.
            cv.put("ProposalID", ESMUtils.getProposalID(getActivity()));
            cv.put("DealerID",Utls.getDealerID(getActivity()));
            cv.put("CategoryID",categoryID);
            cv.put("IsActive",1);
            cv.put("PropEqID",equipmentID);
            cv.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            cv.put("EditedDate",InvoiceUtls.getCurrentDateTime());
            cv.put("SynchStatus",0);
            db.insert("esm_proposal_materials_visits", null, cv);
        }
        cursor.close();

    }
}

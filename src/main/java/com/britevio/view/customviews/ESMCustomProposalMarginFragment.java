/*
 * Lets the user view, step and save the gross margin percent for one equipment row of the current
 * proposal in the local "hvac" database. onCreate reads the ids from the arguments, and
 * onCreateView binds the views, loads the stored margin and then wires the plus, minus and save
 * controls. The step size for plus and minus is fixed once from the loaded value and shared
 * through isDecimal. Saving writes the margin text to the equipment row and then adds a materials
 * visit row for the option, equipment and category when none exists.
 */
package com.britevio.view.customviews;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputFilter;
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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.UUID;

public class ESMCustomProposalMarginFragment extends Fragment {

    private EditText edtMargin;

    private String equipmentID,optionID,categoryID;
    private TextView plusButton,minusButton;
    private Button saveButton;
    //Set the initial "isDecimal" to false
    boolean isDecimal=false;



    public static ESMCustomProposalMarginFragment newInstance(String categoryID, String eqID, String optID) {
        ESMCustomProposalMarginFragment fragmentFirst = new ESMCustomProposalMarginFragment();

        Bundle args = new Bundle();
        // The key is "EquipmentID" with a capital E, and onCreate reads it back under the same
        // key.
        args.putString("EquipmentID", eqID);
        args.putString("optionID", optID);
        args.putString("categoryID",categoryID);
        fragmentFirst.setArguments(args);

        return fragmentFirst;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // Reads the arguments without a null check, so the fragment must be built through
       // newInstance.
       optionID=getArguments().getString("optionID");
        equipmentID=getArguments().getString("EquipmentID");
        categoryID=getArguments().getString("categoryID");

    }
    // Inflate the view for the fragment based on layout XML
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.esm_custom_proposal_margin_fragment, container, false);
         edtMargin=(EditText)view.findViewById(R.id.edtCpMargin);
        edtMargin.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(5,2) });
        plusButton=(TextView) view.findViewById(R.id.tvCpPlusMargin);
        minusButton=(TextView)view.findViewById(R.id.tvCpMinusMargin);
        saveButton=(Button)view.findViewById(R.id.save_button);
        // The margin is loaded before registerUI runs, so isDecimal is already set when the plus
        // and minus listeners read it.
        setInitialData();
        registerUI();

        return view;
    }

    private void setInitialData() {
        String margin="";
        try {
            SQLiteDatabase db=getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
            Cursor cursor=db.rawQuery("select GrossMarginPer from esm_proposal_equipment where ProposalID=?" +
                    " AND PropEqID=?", new String[]{String.valueOf(getActivity().getSharedPreferences("ESM", Context.MODE_PRIVATE).getString("ProposalID", null)), String.valueOf(equipmentID)});
            // With several matching rows the last one wins; with none, the field is set to an
            // empty string and isDecimal stays false.
            while(cursor.moveToNext()){
                margin=cursor.getString(cursor.getColumnIndex("GrossMarginPer"));
                // isDecimal is true when the stored margin is a whole number such as 25, which
                // makes the buttons step by 1; a value like 25.5 makes it false and the step 0.01.
                // A null or non-numeric margin throws here, the catch prints the trace, and the
                // field never gets the stored value.
                isDecimal=((Float.parseFloat(margin))%1==0);

            }

            cursor.close();

            edtMargin.setText(margin);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void registerUI(){
        plusButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
             String marginText=edtMargin.getText().toString();
             // An empty field is set to 0 instead of being stepped.
             if(!marginText.isEmpty()){
                 float margin=Float.parseFloat(edtMargin.getText().toString());
                 // The step comes from isDecimal, which is fixed at load time: 25 becomes 26, 25.5
                 // becomes 25.51, and editing the text later does not change the step.
                 margin= margin+(isDecimal?((float)(1)):((float)(0.01)));
                 // Locale.US keeps a dot as the decimal separator, so the result parses again with
                 // Float.parseFloat; the pattern rounds to two places and drops trailing zeros, so
                 // 26.0 shows as "26".
                 DecimalFormat df = new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.US));
                 edtMargin.setText(df.format(margin)+"");
                 // Moves the cursor to the end of the new text.
                 edtMargin.setSelection(edtMargin.getText().toString().length());
            }else{
                 edtMargin.setText(0+"");
                 edtMargin.setSelection(edtMargin.getText().toString().length());
             }
           }

        });

        minusButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
              String marginText=edtMargin.getText().toString();
             if(!marginText.isEmpty()){
                 float margin=Float.parseFloat(edtMargin.getText().toString());
                 // The step is subtracted only when the margin is at least that step, so 0.5 with
                 // a step of 1 stays 0.5 and a non-negative margin never goes below zero through
                 // this button.
                 margin=(isDecimal?(margin>=((float)(1))?margin-((float)(1)):margin):((margin)>=((float)(0.01))?(margin)-((float)(0.01)):margin));
                 DecimalFormat df = new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.US));
                 edtMargin.setText(df.format(margin)+"");
                 edtMargin.setSelection(edtMargin.getText().toString().length());
            }else{
                 edtMargin.setText(0+"");
                 edtMargin.setSelection(edtMargin.getText().toString().length());
             }
            }

        });
        // When the dealer flag is 0, both buttons and the text field are disabled, while the save
        // button stays enabled.
        if(Dealer.getInstance(getActivity()).getIsAllowMarginChange()==0){
            plusButton.setEnabled(false);
            minusButton.setEnabled(false);
            edtMargin.setEnabled(false);
        }
        saveButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                save();
            }
        });

    }
    public void save(){
        String margin=edtMargin.getText().toString().trim();
        // Only an empty margin is rejected; the trimmed text is stored as typed.
        if(margin.equals("")){
            Toast.makeText(getActivity(), "Margin cannot be empty", Toast.LENGTH_SHORT).show();
        }else{
            SQLiteDatabase db=getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
            String ProposalID=getActivity().getSharedPreferences("ESM", Context.MODE_PRIVATE).getString("ProposalID", null);
            ContentValues cv=new ContentValues();
            cv.put("GrossMarginPer", margin);
            cv.put("SynchStatus", 0);
            // Updates the row chosen by the proposal id from the "ESM" preferences and the
            // equipment id; the saved message is shown even if no row matched.
            db.update("esm_proposal_equipment",cv,"ProposalID=? AND PropEqID=?",new String[]{String.valueOf(ProposalID), String.valueOf(equipmentID)});
            db.close();
            insertMaterialVisitData();
            Toast.makeText(getActivity(), "Margin Saved", Toast.LENGTH_SHORT).show();
        }
    }
    public void insertMaterialVisitData() {
        SQLiteDatabase db=getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor=db.rawQuery("Select * from esm_proposal_materials_visits where OptionID=? AND PropEqID=? AND CategoryID=?",
                new String[]{String.valueOf(optionID), String.valueOf(equipmentID), String.valueOf(categoryID)});
        Log.v("Count","="+cursor.getCount());
        // A visit row with a new UUID is inserted only when none exists for this option, equipment
        // and category, so repeated saves with the same non-null ids add nothing more.
        if(cursor.getCount()==0){
            String materialVisitID = UUID.randomUUID().toString();
            ContentValues cv=new ContentValues();

            cv.put("VisitID",materialVisitID);
            cv.put("OptionID",optionID);
            cv.put("ProposalID", ESMUtils.getProposalID(getActivity()));
            cv.put("DealerID", Utls.getDealerID(getActivity()));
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

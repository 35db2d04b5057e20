/*
 * Lists the predefined variants of one complete system that match a chosen tonnage and airflow,
 * lets the user pick one, and holds that pick for the caller. The constructor sets up the views,
 * fills the three column headings from the system's type, then queries the local database and
 * binds the rows to an adapter. Nothing is sent back through a callback; the caller reads isDone()
 * and getResult() after the dialog closes. Next records the selected row only when the adapter has
 * a selection, while Back and the close icon just dismiss.
 */
package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.adapter.ESMCompleteSystemSearchAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

public class CompleteSystemOptionDialog extends Dialog  {

	String optionID;
    /**
     * Set only by Next, so it stays false when the user leaves through Back or the close icon.
     */
    boolean isDone = false;
    Boolean isFirstEquipment;
    boolean isEquipment;
    /**
     * Holds the row picked on Next; it is null until then.
     */
    JSONObject jsonObjectSelected;
    LinearLayout rlsearchresults;
    private ImageView iv_close;
    ListView lvsearchResults;
    Button buttonNext,buttonBack;
    Boolean isEdit=false;
    private TextView textViewM, textViewEquip;
    private EditText EditTextSearchModel;
    ESMCompleteSystemSearchAdapter csAdapetr;
    ArrayList<JSONObject> arrItem;
    private TextView tvSelectEquip;
    SimpleCallback<Integer, String, Object> simpleCallback;


    private Context context1;
    private Activity activity;

	/**
	 * refId is the predefined complete system ID, and it drives both the headings and the variant
	 * query. Any of the three JSON objects may be null, and getOptionsData handles each such case.
	 */
	public CompleteSystemOptionDialog(Context context, Activity activity,String refId,JSONObject jsonObjectEqpTyp,JSONObject jsonObjectTonnage,JSONObject jsonObjectAirFlow) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.complete_system_option_dialog);
		this.context1 = context;
		this.activity = activity;
		initUI();
        setHeading(refId);

		arrItem = getOptionsData(refId,jsonObjectEqpTyp,jsonObjectTonnage,jsonObjectAirFlow);
        // With no matching rows no adapter is created, which leaves the list empty and csAdapetr
        // null; Next handles that case.
        if(arrItem.size()>0) {
            csAdapetr = new ESMCompleteSystemSearchAdapter(activity, arrItem,false);
            lvsearchResults.setAdapter(csAdapetr);
            lvsearchResults.setNestedScrollingEnabled(true);
        }
	}
	
	private void initUI() {
		iv_close = findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                dismiss();
			}
		});

		buttonNext = findViewById(R.id.buttonNext);
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // no adapter exists when the query returned no options
                if (csAdapetr == null || csAdapetr.itemId == -1) {
                    Toast.makeText(activity, "Please select any Option", Toast.LENGTH_SHORT).show();
                } else {
                    isDone = true;
                    jsonObjectSelected = new JSONObject();
                    // itemId is the selected list position, so getItem returns that row's
                    // JSONObject as built in getOptionsData, replacing the fresh object made just
                    // above.
                    jsonObjectSelected = (JSONObject) csAdapetr.getItem(csAdapetr.itemId);
                    dismiss();
                }

            }
        });

        buttonBack = findViewById(R.id.buttonBack);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


		lvsearchResults = (ListView) findViewById(R.id.lvsearchResults);
        rlsearchresults = (LinearLayout) findViewById(R.id.rlsearchresults);
		
	}


    /**
     * Returns the row chosen with Next, or null if the dialog closed any other way.
     */
    public JSONObject getResult(){
        return jsonObjectSelected;
    }

    /**
     * True only after Next was pressed with a selected row.
     */
    public boolean isDone() {
        return isDone;
    }

    /**
     * Builds one JSONObject per variant row of complteteSysID. The defaults are tonnage 0, all
     * airflow IDs 0 and airflow required. The tonnage object supplies CapacityHigh, which is
     * matched exactly against Tonnage; the airflow object supplies the three IDs; and the
     * equipment type object says whether airflow applies. Any exception is printed, and the rows
     * gathered so far are returned.
     */
    private ArrayList<JSONObject> getOptionsData(String complteteSysID,JSONObject jsonObjectEqpTyp,JSONObject jsonObjectTonnage,JSONObject jsonObjectAirFlow) {
		ArrayList<JSONObject> arrOption = new ArrayList<>();
        String capacaityHigh = "0";
        String airflow1 = "0", airflow2 = "0", airflow3="0";
        String isAirflowAvailable = "1";
        // getString throws when a key is missing, which skips everything below and returns the
        // empty list.
        try {
            if (jsonObjectTonnage !=null) {
                capacaityHigh = jsonObjectTonnage.getString("CapacityHigh");
                String capacaitylow = jsonObjectTonnage.getString("CapacityLow");
                String capacaityType = jsonObjectTonnage.getString("CapacityType");
            }
            if (jsonObjectAirFlow != null) {
                airflow1 = jsonObjectAirFlow.getString("AirflowID1");
                airflow2 = jsonObjectAirFlow.getString("AirflowID2");
                airflow3 = jsonObjectAirFlow.getString("AirflowID3");
            }

            if(jsonObjectEqpTyp!=null){
                isAirflowAvailable = jsonObjectEqpTyp.getString("IsAirflowAvailable");
                String capacityType = jsonObjectEqpTyp.getString("CapacityType");
            }

            // If airflow applies but none was chosen, the user is told and no query runs. This
            // also covers the case where no equipment type was given, since the default is 1.
            if(isAirflowAvailable.equals("1") && jsonObjectAirFlow == null){
                Toast.makeText(activity,"Please select Airflow",Toast.LENGTH_SHORT).show();
                return arrOption;
            }

            try {
                SQLiteDatabase sqLiteDatabase = ESMUtils.getDB(activity);
                // Both placeholders are bound to the same ID: the first names the system for
                // ProposalTitle, and the second filters variants by CompleteSysID. When airflow
                // does not apply, this base query is used as is.
                String query = "SELECT ID,EFTaxCredit,GrossMarginPer,AirflowID1 ,AirflowID2 ,AirflowID3,(Select AirflowName from esm_airflow_config where ID=AirflowID1) as AirflowName1,(Select AirflowName from esm_airflow_config where ID=AirflowID2) as AirflowName2,(Select AirflowName from esm_airflow_config where ID=AirflowID3) as AirflowName3,(Select CompleteSysName from esm_complete_system_pre_defined where ID=?) as ProposalTitle,Cost,Dimensions,AHRINo,SEER, EER,IsSEER2, SEER2, EER2, HSPF2, CoolingCapacity,Tonnage,SysOrEquipmentName FROM esm_complete_system_variant WHERE CompleteSysID = ?";
                if(isAirflowAvailable.equals("1")) {
                    // When all three IDs are 0, only variants whose airflow columns are all '0'
                    // match, for example an airflow object with IDs 0, 0 and 0.
                    if (airflow1.equals("0") && airflow2.equals("0") && airflow3.equals("0")) {
                        query = "SELECT ID,EFTaxCredit,GrossMarginPer,AirflowID1 ,AirflowID2 ,AirflowID3,(Select AirflowName from esm_airflow_config where ID=AirflowID1) as AirflowName1,(Select AirflowName from esm_airflow_config where ID=AirflowID2) as AirflowName2,(Select AirflowName from esm_airflow_config where ID=AirflowID3) as AirflowName3,(Select CompleteSysName from esm_complete_system_pre_defined where ID=?) as ProposalTitle,Cost,Dimensions,AHRINo,SEER, EER,IsSEER2, SEER2, EER2, HSPF2, CoolingCapacity,Tonnage,SysOrEquipmentName FROM esm_complete_system_variant WHERE CompleteSysID = ? and AirflowID1='" + airflow1 + "' and  AirflowID2='" + airflow2 + "' and AirflowID3='" + airflow3 + "'";
                    } else {
                        // Otherwise each nonzero ID adds an OR term, so a variant matches if any
                        // chosen ID sits in its own slot. For example, IDs 5, 0 and 7 give and (
                        // AirflowID1='5' or AirflowID3='7' ).
                        boolean isValue = false;
                        String airflowQuery = " and ( ";
                        if(!airflow1.equals("0")) {
                            airflowQuery += " AirflowID1='" + airflow1 + "' or";
                            isValue = true;
                        }
                        if (!airflow2.equals("0"))  {
                            airflowQuery += " AirflowID2='" + airflow2 + "' or";
                            isValue = true;
                        }
                        if( !airflow3.equals("0")) {
                            airflowQuery += " AirflowID3='" + airflow3 + "' or";
                            isValue = true;
                        }
                        if(isValue){
                            // drop the trailing "or" and close the group
                            airflowQuery = airflowQuery.substring(0, airflowQuery.length() - 2) + ") ";
                            query = "SELECT ID,EFTaxCredit,GrossMarginPer,AirflowID1 ,AirflowID2 ,AirflowID3,(Select AirflowName from esm_airflow_config where ID=AirflowID1) as AirflowName1,(Select AirflowName from esm_airflow_config where ID=AirflowID2) as AirflowName2,(Select AirflowName from esm_airflow_config where ID=AirflowID3) as AirflowName3,(Select CompleteSysName from esm_complete_system_pre_defined where ID=?) as ProposalTitle,Cost,Dimensions,AHRINo,SEER, EER,IsSEER2, SEER2, EER2, HSPF2, CoolingCapacity,Tonnage,SysOrEquipmentName FROM esm_complete_system_variant WHERE CompleteSysID = ?"+airflowQuery;
                        }
                    }
                }
                // Tonnage is appended unquoted in every case, so with no tonnage object only
                // variants with Tonnage 0 match.
                query += " and Tonnage=" + capacaityHigh;
                Log.i("single_ioption",query+"--"+complteteSysID);
                Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{complteteSysID, complteteSysID});
                // Column values are copied as strings except IsSEER2, which is read as an int;
                // GrossMarginPer is stored under DfltGrossMarginPer.
                while (cursor.moveToNext()) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ProposalTitle", cursor.getString(cursor.getColumnIndex("ProposalTitle")));
                    jsonObject.put("ID", cursor.getString(cursor.getColumnIndex("ID")));
                    jsonObject.put("AHRINo", cursor.getString(cursor.getColumnIndex("AHRINo")));
                    jsonObject.put("SEER", cursor.getString(cursor.getColumnIndex("SEER")));
                    jsonObject.put("EER", cursor.getString(cursor.getColumnIndex("EER")));
                    jsonObject.put("IsSEER2", cursor.getInt(cursor.getColumnIndex("IsSEER2")));
                    jsonObject.put("SEER2", cursor.getString(cursor.getColumnIndex("SEER2")));
                    jsonObject.put("EER2", cursor.getString(cursor.getColumnIndex("EER2")));
                    jsonObject.put("HSPF2", cursor.getString(cursor.getColumnIndex("HSPF2")));
                    jsonObject.put("Cost", cursor.getString(cursor.getColumnIndex("Cost")));
                    jsonObject.put("Dimensions", cursor.getString(cursor.getColumnIndex("Dimensions")));
                    jsonObject.put("CoolingCapacity", cursor.getString(cursor.getColumnIndex("CoolingCapacity")));
                    jsonObject.put("Tonnage", cursor.getString(cursor.getColumnIndex("Tonnage")));
                    jsonObject.put("DfltGrossMarginPer", cursor.getString(cursor.getColumnIndex("GrossMarginPer")));
                    jsonObject.put("EFTaxCredit", cursor.getString(cursor.getColumnIndex("EFTaxCredit")));

                    jsonObject.put("AirflowID1", cursor.getString(cursor.getColumnIndex("AirflowID1")));
                    jsonObject.put("AirflowID2", cursor.getString(cursor.getColumnIndex("AirflowID2")));
                    jsonObject.put("AirflowID3", cursor.getString(cursor.getColumnIndex("AirflowID3")));

                    // A missing airflow ID finds no name in esm_airflow_config, so the name comes
                    // back null and is stored as an empty string.
                    String airflow1Name = cursor.getString(cursor.getColumnIndex("AirflowName1"));
                    if (airflow1Name == null) airflow1Name = "";
                    jsonObject.put("AirflowName1", airflow1Name);
                    String airflow2Name = cursor.getString(cursor.getColumnIndex("AirflowName2"));
                    if (airflow2Name == null) airflow2Name = "";
                    jsonObject.put("AirflowName2", airflow2Name);
                    String airflow3Name = cursor.getString(cursor.getColumnIndex("AirflowName3"));
                    if (airflow3Name == null) airflow3Name = "";
                    jsonObject.put("AirflowName3", airflow3Name);


                    // SysOrEquipmentName holds pipe-separated parts, which are stored as Equip1,
                    // Equip2 and so on. The -1 limit keeps trailing empty parts, so A|B| yields
                    // Equip1 A, Equip2 B and an empty Equip3.
                    String combinationID = cursor.getString(cursor.getColumnIndex("SysOrEquipmentName"));
                    String[] ids = combinationID.split("\\|", -1);
                    for (int i = 0; i < ids.length; i++) {
                        String name = "Equip" + (i + 1);
                        String ioID = ids[i];

                        if (ioID != null) {
                            jsonObject.put(name, ioID);
                        } else {
                            jsonObject.put(name, "");
                        }
                    }
                    // IsSpecific is set to 1 on every row built here.
                    jsonObject.put("IsSpecific",1);
                    arrOption.add(jsonObject);
                }
                cursor.close();
            
            } catch (Exception e) {
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
		return arrOption;
	}
    /**
     * Fills the three column headings from the system's type: Equip1 is the outdoor model type,
     * Equip2 the indoor and Equip3 the furnace, and each is blank when its type ID is 0. Errors
     * are ignored, and the headings then keep their layout text.
     */
    private void setHeading(String optionId) {

        try {
            SQLiteDatabase sqLiteDatabase = ESMUtils.getDB(activity);
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT CASE WHEN type.IndoorModelTypeID = 0 THEN '' ELSE (SELECT EqTypenName FROM esm_equipment_type WHERE ID = type.IndoorModelTypeID) END AS Equip2head, CASE WHEN type.OutdoorModelTypeID = 0 THEN '' ELSE (SELECT EqTypenName FROM esm_equipment_type WHERE ID = type.OutdoorModelTypeID) END AS Equip1head, CASE WHEN type.FurnaceModelTypeID = 0 THEN '' ELSE (SELECT EqTypenName FROM esm_equipment_type WHERE ID = type.FurnaceModelTypeID) END AS Equip3head FROM esm_complete_system_pre_defined AS predefined LEFT JOIN esm_complete_system_type AS type ON type.ID = predefined.CSTypeID WHERE predefined.ID = ?", new String[]{optionId});
            // Only the first row is used; with no matching predefined system the headings are left
            // as they are.
            if (cursor.moveToFirst()) {

                ((TextView) findViewById(R.id.tvEQTYPE1Header)).setText(cursor.getString(cursor.getColumnIndex("Equip1head")));
                ((TextView) findViewById(R.id.tvEQTYPE2Header)).setText(cursor.getString(cursor.getColumnIndex("Equip2head")));
                ((TextView) findViewById(R.id.tvEQTYPE3Header)).setText(cursor.getString(cursor.getColumnIndex("Equip3head")));
            }
            cursor.close();
        }catch (Exception e){

        }



    }

}

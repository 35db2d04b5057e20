package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.britevio.control.util.ESMUtils;

import java.util.ArrayList;
import org.json.JSONObject;

public class BrowseEquipmentDialogNewWay extends Dialog implements View.OnClickListener {
    private TextView tvSelectEquip, tvSelectCapacity, tvSelectSeries;
	ArrayList<String> list;

    private Activity activity;
	
	    /**
	     * Builds one JSON object per system variant of the given complete system, filtered by the
	     * airflow and capacity chosen in the three selector tags. Returns an empty list when
	     * airflow is required but not chosen, or when any step throws.
	     */
	    private ArrayList<JSONObject> getOptionsDataForDisplayIfOne(String CompleteSysVariantID,int isSpecific){
		ArrayList<JSONObject> optionsDataList = new ArrayList<JSONObject>();
		JSONObject equipJO = null;
		JSONObject seriesJO = null;
		JSONObject capacityJO = null;
		String cs_capacity_type = "0";
		String cs_capacity_low = "0";
		String cs_capacity_high = "0";
		String filter_od = "0";
		String filter_is = "0";
		String filter_if = "0";
		String availability = "1";
		try {
			equipJO = (JSONObject) this.tvSelectEquip.getTag();
			capacityJO = (JSONObject) this.tvSelectCapacity.getTag();
			seriesJO = (JSONObject) this.tvSelectSeries.getTag();
			if (capacityJO!=null) {
				cs_capacity_high = capacityJO.getString("CapacityHigh");
				cs_capacity_low = capacityJO.getString("CapacityLow");
				cs_capacity_type = capacityJO.getString("CapacityType");
			}
			if(seriesJO!=null){
				filter_od = seriesJO.getString("AirflowID1");
				filter_is = seriesJO.getString("AirflowID2");
				filter_if = seriesJO.getString("AirflowID3");
				Log.i("single_ioption", filter_od+filter_is+filter_if);
				
			}
			if(equipJO!=null){
				availability = equipJO.getString("IsAirflowAvailable");
				// The equipment's CapacityType replaces the one from the capacity tag, so the
				// equipment tag wins when both are set.
				cs_capacity_type = equipJO.getString("CapacityType");
				Log.i("single_ioption", filter_od+filter_is+filter_if);
				
			}
				
			// An equipment tag with IsAirflowAvailable "1" requires a series. The default "1" has
			// the same effect when no equipment is chosen. In either case a toast is shown and the
			// empty list is returned.
			if(availability.equals("1") && seriesJO == null){
				Toast.makeText(activity, "Please select Airflow" , Toast.LENGTH_SHORT).show();
				return optionsDataList;
			}				
			try {
			    SQLiteDatabase database = ESMUtils.getDB(activity);
			    
			    String selection;
			    selection = "SELECT ID,EFTaxCredit,GrossMarginPer,AirflowID1 ,AirflowID2 ,AirflowID3" +
						",(Select AirflowName from esm_airflow_config where ID=AirflowID1) as AirflowName1" +
						",(Select AirflowName from esm_airflow_config where ID=AirflowID2) as AirflowName2" +
						",(Select AirflowName from esm_airflow_config where ID=AirflowID3) as AirflowName3" +
						",(Select CompleteSysName from esm_complete_system_pre_defined where ID=?" +
						" AND IsDeleted = 0) as ProposalTitle"		
						+",Cost,Dimensions,AHRINo,SEER, EER,IsSEER2, SEER2, EER2, HSPF2, " +
						"CoolingCapacity,Tonnage" +
						",SysOrEquipmentName FROM esm_complete_system_variant WHERE CompleteSysID = ?";
	
					// When airflow is not available, the base query is kept and airflow is not
					// filtered at all.
					if(availability.equals("1")){
	
					    // All three IDs are "0" when no series tag exists. This branch then asks
					    // for rows whose airflow IDs are all '0'.
					    if(filter_od.equals("0") && filter_is.equals("0") && filter_if.equals("0")){
		
	                selection = "SELECT ID,EFTaxCredit,GrossMarginPer,AirflowID1 ,AirflowID2 ,AirflowID3" +
			    		",(Select AirflowName from esm_airflow_config where ID=AirflowID1) as AirflowName1" +
			    		",(Select AirflowName from esm_airflow_config where ID=AirflowID2) as AirflowName2" +
			    		",(Select AirflowName from esm_airflow_config where ID=AirflowID3) as AirflowName3" +
			    		",(Select CompleteSysName from esm_complete_system_pre_defined where ID=?" +
			    		" AND IsDeleted = 0) as ProposalTitle,Cost,Dimensions,AHRINo,SEER, " +
			    		"EER,IsSEER2, SEER2, EER2, HSPF2, CoolingCapacity,Tonnage" +
			    		",SysOrEquipmentName FROM esm_complete_system_variant WHERE CompleteSysID = ? " +
			    		"and AirflowID1='"+filter_od+"' and  AirflowID2='"+filter_is+"' and " +
			    		"AirflowID3='"+filter_if+"'";
		    
					}else{
						// match any of the selected airflows
						selection = " and ( ";
						int filters_added = 0;
						if(!filter_od.equals("0")){
						    selection = selection + " AirflowID1="+"'"+filter_od+"'"+" or";	
						    filters_added++;
						}
						if(!filter_is.equals("0")){
						    selection = selection + " AirflowID2"+"="+"'"+filter_is+"'"+" or";	
						    filters_added++;
						}
						if(!filter_if.equals("0")){
						    selection = selection + " AirflowID3="+"'"+filter_if+"'"+ " or" ;	
						    filters_added++;
						}
						
						// If no airflow was picked, selection is left as the bare " and ( "
						// fragment. This happens only when all three IDs are "0", and that case is
						// taken by the exact-match branch above.
						if(filters_added!=0){
						    // drop the trailing "or"
						    String substr = selection.substring(0, (selection.length()-2));
						    selection = substr + ") ";
		    
						selection = "SELECT ID,EFTaxCredit,GrossMarginPer,AirflowID1 ,AirflowID2 ,AirflowID3" +
				    		",(Select AirflowName from esm_airflow_config where ID=AirflowID1) as AirflowName1" +
				    		",(Select AirflowName from esm_airflow_config where ID=AirflowID2) as AirflowName2" +
				    		",(Select AirflowName from esm_airflow_config where ID=AirflowID3) as AirflowName3" +
				    		",(Select CompleteSysName from esm_complete_system_pre_defined where ID=?" +
				    		" AND IsDeleted = 0) as ProposalTitle,Cost,Dimensions,AHRINo,SEER," +
				    		" EER,IsSEER2, SEER2, EER2, HSPF2, CoolingCapacity,Tonnage" +
				    		",SysOrEquipmentName FROM esm_complete_system_variant WHERE CompleteSysID = ?" +
				    		selection;
						}
					}
					}

				// Appended after every branch, so each query ends with this Tonnage filter. It
				// uses CapacityHigh only; with no capacity tag it stays "0".
				selection = selection + " and Tonnage=" + cs_capacity_high;
				Log.i("single_ioption", selection+"--"+CompleteSysVariantID);
			    Cursor cursor =
				database.rawQuery(selection,new String[]{CompleteSysVariantID,CompleteSysVariantID});
			    
				while (cursor.moveToNext()) {
				    JSONObject opt = new JSONObject();
				    opt.put("ProposalTitle", cursor.getString(cursor.getColumnIndex("ProposalTitle")));
				    opt.put("ID", cursor.getString(cursor.getColumnIndex("ID")));
				    opt.put("AHRINo", cursor.getString(cursor.getColumnIndex("AHRINo")));
				    opt.put("SEER", cursor.getString(cursor.getColumnIndex("SEER")));
					opt.put("EER",cursor.getString(cursor.getColumnIndex("EER")));
					int nIsSEER2 = cursor.getInt(cursor.getColumnIndex("IsSEER2"));
					opt.put("IsSEER2",nIsSEER2);
					opt.put("SEER2",cursor.getDouble(cursor.getColumnIndex("SEER2")));
					opt.put("EER2",cursor.getDouble(cursor.getColumnIndex("EER2")));
					opt.put("HSPF2",cursor.getDouble(cursor.getColumnIndex("HSPF2")));
				    opt.put("Cost", cursor.getString(cursor.getColumnIndex("Cost")));
				    opt.put("Dimensions", cursor.getString(cursor.getColumnIndex("Dimensions")));
				    opt.put("CoolingCapacity", cursor.getString(cursor.getColumnIndex("CoolingCapacity")));
				    opt.put("EFTaxCredit", cursor.getString(cursor.getColumnIndex("EFTaxCredit")));
				    opt.put("DfltGrossMarginPer", cursor.getString(cursor.getColumnIndex("GrossMarginPer")));
				    opt.put("AirflowID1", cursor.getString(cursor.getColumnIndex("AirflowID1")));
				    opt.put("AirflowID2", cursor.getString(cursor.getColumnIndex("AirflowID2")));
				    opt.put("AirflowID3", cursor.getString(cursor.getColumnIndex("AirflowID3")));
				    
				    String airflow_name_1 = cursor.getString(cursor.getColumnIndex("AirflowName1"));
					// A missing airflow config row gives a null subquery result. It is stored as
					// "" so the key is always present.
					airflow_name_1 = (airflow_name_1==null)? "":airflow_name_1;
					opt.put("AirflowName1", airflow_name_1);
				    
				    String airflow_name_2 = cursor.getString(cursor.getColumnIndex("AirflowName2"));
					airflow_name_2 = (airflow_name_2==null)? "":airflow_name_2;
					opt.put("AirflowName2", airflow_name_2);
				    
					String airflow_name_3 = cursor.getString(cursor.getColumnIndex("AirflowName3"));
					airflow_name_3 = (airflow_name_3==null)? "":airflow_name_3;
					opt.put("AirflowName3", airflow_name_3);
					
					String SysOrEquipmentName = cursor.getString(cursor
									.getColumnIndex("SysOrEquipmentName"));

					// The -1 limit keeps trailing empty fields, so every '|' slot yields an EquipN
					// key. For example, "A||" gives Equip1="A", Equip2="", Equip3="".
					String _datas[] = SysOrEquipmentName.split("\\|", -1);
					for (int i = 0; i < _datas.length; i++) {

					    int equip_no = i + 1;
					    String JSON_key = "Equip" + equip_no;
					    // split never yields null elements, so this else branch is never taken. A
					    // null SysOrEquipmentName throws before this point, and the outer catch
					    // then drops any remaining rows.
					    if (_datas[i] != null) {
							opt.put(JSON_key, _datas[i]);
					    } else {
							opt.put(JSON_key, "");
					    }
					}
					// IsSpecific is copied unchanged onto every option so callers can tell which
					// path produced it.
					opt.put("IsSpecific",isSpecific);
					optionsDataList.add(opt);
				}
				// The cursor is not closed if a row throws, because the exception skips this line.
				cursor.close();
			} catch (Exception e) {
			    e.printStackTrace();
			}
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return optionsDataList;
	    }

}

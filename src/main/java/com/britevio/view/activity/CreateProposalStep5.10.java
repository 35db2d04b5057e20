package com.britevio.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

public class CreateProposalStep5 extends Activity
{
    /**
     * Returns "outdoor|indoor|furnace" model numbers for one variant, or "" if the variant is not
     * found or on any error. In SQLite, if any subquery is NULL, the whole concatenation is NULL.
     */
    private String getModelNames(String VarientID)
	{
		String ModelName = "";		
		try
		{
			SQLiteDatabase myDatabase = ESMUtils.getDB(CreateProposalStep5.this);			
			// The outdoor model comes from esm_equipment_data, while indoor and furnace come from
			// esm_model.
			String qry_System = "select (select ModelNo from esm_equipment_data where ID=esm_complete_system_variant.OutdoorEquipmentID)"
			+ " || '|' ||"
			+ " (select ModelNo from esm_model where ID=esm_complete_system_variant.IndoorEquipmentID)"
			+ " || '|' " 
			+ " ||"
			+ " (select ModelNo from esm_model where ID=esm_complete_system_variant.FurnaceEquipmentID)"
			+ " as ModelNumber" 
			+ " from esm_complete_system_variant where ID=?";

			Log.i("ModelName","query: "+qry_System);
			
			Cursor cursor_System = myDatabase.rawQuery(qry_System, new String[] { String.valueOf(VarientID) });
			if (cursor_System.moveToNext())
			{
				ModelName = cursor_System.getString(cursor_System.getColumnIndex("ModelNumber"));
			}
			
			cursor_System.close();
			myDatabase.close();
		}
		catch(Exception e)
		{			
		}		
		return ModelName;
	}    
    
	/**
	 * Copies the named price-book PDF into hvactemp and returns the destination path. The path is
	 * returned even if the copy fails and only a stack trace is printed.
	 */
	private String getTempFilePath(String BrandPricePDF) 
	{
		File file;
		file = new File(Utls.getEsmBrandPriceBookPdfPath(CreateProposalStep5.this) + BrandPricePDF);
		Log.i("WhyUsPdf", "Source: " + file);

		if (file.exists()) {
			Log.i("WhyUsPdf", "Source exists");
		}

		// The name is trimmed for the destination but not for the source path.
		String localTempFilePath = getExternalFilesDir(null).getAbsolutePath() + "/hvactemp/" + BrandPricePDF.trim();


		File destinationTempFile = new File(localTempFilePath);
		Log.e("parent directory", "" + destinationTempFile.getParent());

		// empty the temp folder before copying the new file in
		File tempFolder = new File(getExternalFilesDir(null).getAbsolutePath() + "/hvactemp/");
		// Clearing the folder leaves only the newly copied file, so earlier copies do not pile up.
		// list() can return null, so this relies on the folder being readable.
		if (tempFolder.isDirectory()) {
			String[] children = tempFolder.list();
			for (int i = 0; i < children.length; i++) {
				new File(tempFolder, children[i]).delete();
			}
		}

		try {
			FileUtils.copyFile(file, destinationTempFile);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return localTempFilePath;
	}
	
	//This is used for getting the Extension of File 
	private String fileExt(String url) 
	{ 
		if (url.indexOf("?") > -1) 
		{ 
			url = url.substring(0, url.indexOf("?")); 
		} 
		
		if (url.lastIndexOf(".") == -1)
		{ 
			return null; 
		}
		else
		{
			String ext = url.substring(url.lastIndexOf("."));
			if (ext.indexOf("%") > -1) {
				ext = ext.substring(0, ext.indexOf("%"));
			} 
			if (ext.indexOf("/") > -1) {
				ext = ext.substring(0, ext.indexOf("/"));
			} 
			return ext.toLowerCase();
		}
	}
			
	/**
	 * Builds the same extras the option dialog would receive and runs its equipment lookup
	 * directly. Returns an empty list on a missing airflow or on any error.
	 */
	private ArrayList<JSONObject> getEquipmentDataForDisplayIfOne(View view)
	{
		ArrayList<JSONObject> elist = new ArrayList<JSONObject>();
		try
		{			
			// Tags are read from siblings under the clicked view's parent, so the view must sit in
			// the same row layout as these TextViews.
			JSONObject brandInfo = (JSONObject) ((View) view.getParent()).	findViewById(R.id.tvCpBrand).getTag();
			Log.i("equip_count json_inside", brandInfo.toString());
			JSONObject system_equip = (JSONObject) ((View) view.getParent()).findViewById(R.id.tvCpType).getTag();

			JSONObject equipmentType = (JSONObject) ((View) view.getParent()).findViewById(R.id.tvCpEquipmentType).getTag();
			
			JSONObject model = (JSONObject) ((View) view.getParent()).findViewById(R.id.tvCpModel).getTag();

		    JSONObject modelTonnage = (JSONObject) ((View) view.getParent()).findViewById(R.id.tvCpTonnage).getTag();
		    JSONObject modelAirflow = (JSONObject) ((View) view.getParent()).findViewById(R.id.tvCpAirflow).getTag();
		    // Each value keeps this default when its tag is absent. s_system_equip defaults to "1"
		    // and airflow defaults to available.
		    String BrandId = "0", EquipmentTypeID = "0", ModelID = "0", maxTonnage = "0",
							minTonnage = "0", s_system_equip = "1", CapacityType = "",mIsAirflowAvailable="1"; 
			String AirflowID1 = "0", AirflowID2 = "0", AirflowID3 = "0";
			
			if(brandInfo != null)
				BrandId = brandInfo.getString("ID");
			
			if(equipmentType != null)
			{
				EquipmentTypeID = equipmentType.getString("ID");
				mIsAirflowAvailable = equipmentType.getString("IsAirflowAvailable");
				CapacityType = equipmentType.getString("CapacityType");
			}
			
			if(model != null)
				ModelID = model.getString("ID");
			
			if(modelTonnage != null)
			{
				maxTonnage = modelTonnage.getString("CapacityHigh");
				minTonnage = modelTonnage.getString("CapacityLow");
				// The tonnage tag's CapacityType overrides the one from the equipment type,
				// because this block runs after that one.
				CapacityType = modelTonnage.getString("CapacityType");
			}
			
			if(modelAirflow != null)
			{
				AirflowID1 = modelAirflow.getString("AirflowID1");
				AirflowID2 = modelAirflow.getString("AirflowID2");
				AirflowID3 = modelAirflow.getString("AirflowID3");
			}
				
		

			if(system_equip != null)
				s_system_equip = system_equip.getString("ID");
			
			// When the equipment type allows airflow, nothing is looked up until an airflow is
			// chosen. A toast is shown and an empty list is returned.
			if(mIsAirflowAvailable.equals("1") && modelAirflow == null)
			{
				Toast.makeText(getApplicationContext(), "Please select Airflow",Toast.LENGTH_SHORT).show();				
			}
			else
			{
				Intent getcylintent = new Intent(CreateProposalStep5.this,
				CreateProposalOptionDialog.class);
				getcylintent.putExtra("DialogFor", "Equipment");
				getcylintent.putExtra("BrandID", BrandId);
				getcylintent.putExtra("IsSysOrEquipment", s_system_equip);
				getcylintent.putExtra("EquipmentTypeID", EquipmentTypeID);
				getcylintent.putExtra("ModelID", ModelID);
				getcylintent.putExtra("CapacityHigh", maxTonnage);
				getcylintent.putExtra("CapacityLow", minTonnage);				
				getcylintent.putExtra("CapacityType", CapacityType);
				getcylintent.putExtra("AirflowID1", AirflowID1);
				getcylintent.putExtra("AirflowID2", AirflowID2);
				getcylintent.putExtra("AirflowID3", AirflowID3);
				getcylintent.putExtra("IsAirflowAvailable", mIsAirflowAvailable);			
				
				CreateProposalOptionDialog u = new CreateProposalOptionDialog();
				elist = u.getEQuipmentSimply(CreateProposalStep5.this,getcylintent);								
			}			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return elist;
	}
	
	/**
	 * Lists the complete-system variants of systemId that match the tagged tonnage and airflow.
	 * Each row is a JSONObject with a gross margin filled in.
	 */
	private ArrayList<JSONObject> getOptionsDataForDisplayIfOne(View view, String systemId)
	{	
		ArrayList<JSONObject> slist = new ArrayList<JSONObject>();		
		String tonn="0",mIsAirflowAvailable="1";
		String airflow_id1="0",airflow_id2="0",airflow_id3="0";
		try
		{
			JSONObject equipmentType = (JSONObject) view.findViewById(R.id.tvCpEquipmentType).getTag();

		    JSONObject modelTonnage = (JSONObject) view.findViewById(R.id.tvCpTonnage).getTag();
		    
		    JSONObject modelAirflow = (JSONObject) view.findViewById(R.id.tvCpAirflow).getTag();
		    		    	
		    if(modelTonnage != null)
			{
		    	tonn = modelTonnage.getString("CapacityHigh");
		    	String CapacityLow = modelTonnage.getString("CapacityLow");
		    	String CapacityType = modelTonnage.getString("CapacityType");
			}
		    
		  
		    if(modelAirflow != null)
			{
		    	airflow_id1 = modelAirflow.getString("AirflowID1");
		    	airflow_id2 = modelAirflow.getString("AirflowID2");
		    	airflow_id3 = modelAirflow.getString("AirflowID3");
		    	Log.i("single_ioption",airflow_id1+airflow_id2+airflow_id3 );
			}
		    
			if(equipmentType != null)
			{
				mIsAirflowAvailable = equipmentType.getString("IsAirflowAvailable");
				String CapacityType = equipmentType.getString("CapacityType");
				Log.i("single_ioption",airflow_id1+airflow_id2+airflow_id3 );
			}
		
			// Same rule as for equipment: when airflow is available and none is chosen, a toast is
			// shown and slist stays empty.
			if(mIsAirflowAvailable.equals("1") && modelAirflow == null)
			{
				Toast.makeText(getApplicationContext(), "Please select Airflow",Toast.LENGTH_SHORT).show();				
			}
			else
			{
								

				SQLiteDatabase myDatabase = ESMUtils.getDB(CreateProposalStep5.this);
	
				String qry = "SELECT "
				+ "ID,GrossMarginPer,(Select CompleteSysName from esm_complete_system_pre_defined where ID=?) as ProposalTitle,"
				+ "(Select CSTypeID from esm_complete_system_pre_defined where ID=?) as CSTypeID,"
				+ "Cost,Dimensions,AHRINo,SEER, EER,"
				+ "IsSEER2,SEER2,EER2,"
				+ "CoolingCapacity, "
				+ "(SELECT ModelNo FROM esm_equipment_data WHERE ID = OutdoorEquipmentID) AS Equip1, "
				+ "(SELECT ModelNo FROM esm_equipment_data WHERE ID = IndoorEquipmentID) AS Equip2, "
				+ "(SELECT ModelNo FROM esm_equipment_data WHERE ID = FurnaceEquipmentID) AS Equip3 "
				+ "FROM esm_complete_system_variant WHERE CompleteSysID = ?";
				
				
				
				 if(mIsAirflowAvailable.equals("1"))
				 {
					 // With airflow available but all three IDs at "0", only variants whose three
					 // airflow columns are all '0' match.
					 if(airflow_id1.equals("0") && airflow_id2.equals("0") && airflow_id3.equals("0"))
					 {
						 
						 qry = "SELECT "
						+ "ID,GrossMarginPer,(Select CompleteSysName from esm_complete_system_pre_defined where ID=?) as ProposalTitle,"
						+ "(Select CSTypeID from esm_complete_system_pre_defined where ID=?) as CSTypeID,"
						+ "Cost,Dimensions,AHRINo,SEER, EER,"
						+ "IsSEER2,SEER2,EER2,"
						+ "CoolingCapacity, "
						+ "(SELECT ModelNo FROM esm_equipment_data WHERE ID = OutdoorEquipmentID) AS Equip1, "
						+ "(SELECT ModelNo FROM esm_equipment_data WHERE ID = IndoorEquipmentID) AS Equip2, "
						+ "(SELECT ModelNo FROM esm_equipment_data WHERE ID = FurnaceEquipmentID) AS Equip3 "
						+ "FROM esm_complete_system_variant WHERE CompleteSysID = ?" +
						" and AirflowID1='"+airflow_id1+"' and  AirflowID2='"+airflow_id2+"' and AirflowID3='"+airflow_id3+"'" ;
					 }	
					 else
					 {
						 // match any of the selected airflows
						 String qry_where = " and ( ";
						 boolean andbool = false;
						 
						 if(!airflow_id1.equals("0"))
						 {
							 qry_where += " AirflowID1='"+airflow_id1+"' or";
							 andbool = true;
						 }
						 
						 if(!airflow_id2.equals("0"))
						 {
							 qry_where += " AirflowID2='"+airflow_id2+"' or";
							 andbool = true;
						 }						 
						 
						 if(!airflow_id3.equals("0"))
						 {
							 qry_where += " AirflowID3='"+airflow_id3+"' or";
							 andbool = true;
						 }
					 
						 // If no airflow ID is set, the base query is kept, so no empty "and ( )"
						 // clause is ever appended.
						 if(andbool)
						 {
							 // Drops the trailing "or" of the last clause added. For example, "
							 // and (  AirflowID2='5' or" becomes " and (  AirflowID2='5' " before
							 // ") " closes it.
							 qry_where = qry_where.substring(0, qry_where.length() - 2 );
							 qry_where += ") ";
							 
							 qry = "SELECT "
						+ "ID,GrossMarginPer,(Select CompleteSysName from esm_complete_system_pre_defined where ID=?) as ProposalTitle,"
						+ "(Select CSTypeID from esm_complete_system_pre_defined where ID=?) as CSTypeID,"
						+ "Cost,Dimensions,AHRINo,SEER, EER,"
						+ "IsSEER2,SEER2,EER2,"
						+ "CoolingCapacity, "
						+ "(SELECT ModelNo FROM esm_equipment_data WHERE ID = OutdoorEquipmentID) AS Equip1, "
						+ "(SELECT ModelNo FROM esm_equipment_data WHERE ID = IndoorEquipmentID) AS Equip2, "
						+ "(SELECT ModelNo FROM esm_equipment_data WHERE ID = FurnaceEquipmentID) AS Equip3 "
						+ "FROM esm_complete_system_variant WHERE CompleteSysID = ?" +qry_where;
						 }						
					 }					 
				 }
				

				// The tonnage filter is appended last, so it applies after whichever airflow
				// clause was chosen. If no tonnage is tagged, tonn stays "0" and only variants
				// with Tonnage=0 match.
				qry = qry+" and Tonnage="+tonn;
				Log.i("single_ioption", qry+"--"+systemId);
				
				// The same systemId binds all three placeholders: the two ProposalTitle/CSTypeID
				// subqueries and CompleteSysID. Any added "?" must come with another bound
				// argument in the same position.
				Cursor cursor = myDatabase.rawQuery(qry, new String[] { systemId, systemId, systemId });				

				while (cursor.moveToNext()) 
				{
					JSONObject data = new JSONObject();
					data.put("ProposalTitle", cursor.getString(cursor.getColumnIndex("ProposalTitle")));
					data.put("ID", cursor.getString(cursor.getColumnIndex("ID")));// variant
					data.put("AHRINo", cursor.getString(cursor.getColumnIndex("AHRINo")));
					data.put("SEER",cursor.getString(cursor.getColumnIndex("SEER")));
					data.put("EER",cursor.getString(cursor.getColumnIndex("EER")));
					data.put("IsSEER2",cursor.getInt(cursor.getColumnIndex("IsSEER2")));
					data.put("SEER2",cursor.getString(cursor.getColumnIndex("SEER2")));
					data.put("EER2",cursor.getString(cursor.getColumnIndex("EER2")));	
					data.put("Cost",cursor.getString(cursor.getColumnIndex("Cost")));
					data.put("Dimensions",cursor.getString(cursor.getColumnIndex("Dimensions")));
					data.put("CoolingCapacity",cursor.getString(cursor.getColumnIndex("CoolingCapacity")));
	
					// Missing equipment is stored as "" so every row has Equip1..Equip3 as
					// strings.
					if (!cursor.isNull(cursor.getColumnIndex("Equip1")))
						data.put("Equip1", cursor.getString(cursor.getColumnIndex("Equip1")));
					else
						data.put("Equip1", "");
	
					if (!cursor.isNull(cursor.getColumnIndex("Equip2")))
						data.put("Equip2", cursor.getString(cursor.getColumnIndex("Equip2")));
					else
						data.put("Equip2", "");
	
					if (!cursor.isNull(cursor.getColumnIndex("Equip3")))
						data.put("Equip3", cursor.getString(cursor.getColumnIndex("Equip3")));
					else
						data.put("Equip3", "");
	
					data.put("IsSpecific", 1);
					
					// a margin of -1 means: use the default margin of the system type
					String softgrossmar="";			
					softgrossmar=cursor.getString(cursor.getColumnIndex("GrossMarginPer"));
					// The string comparison needs GrossMarginPer to be non-null. A null value
					// throws here, and the outer catch ends the loop with the rows collected so
					// far.
					if(!softgrossmar.equals("-1"))
						data.put("DfltGrossMarginPer",cursor.getString(cursor.getColumnIndex("GrossMarginPer")));
					else
					{
						data.put("DfltGrossMarginPer", ESMUtils.getMaginFromEqType(CreateProposalStep5.this, cursor.getString(cursor.getColumnIndex("CSTypeID")), false));
					}
					
					slist.add(data);
				}
				cursor.close();				
			}			
		}catch (Exception e) {
			e.printStackTrace();
		}

		return slist;
	}			
}

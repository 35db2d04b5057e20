package com.britevio.view.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.view.adapter.DropDown;
import com.britevio.view.customviews.TextViewDrawer;
import java.util.ArrayList;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateProposalStep5 extends Activity {

	int optionTitleWidth = 200;

	static int PriceTagLength = 3;
	TextViewDrawer tvNumOptions;
	protected int popUpWidth = 200;

	String ProposalID = null;
	boolean isMajorChange;

	/**
	 * Any column that differs sets isMajorChange to true, but nothing here sets it back to false,
	 * so one difference stays flagged until the field is reset elsewhere. The cursor must already
	 * be positioned on the stored row.
	 */
	private void checkForMajor(Cursor check_cursor, ContentValues cv) {
		if (!check_cursor.getString(check_cursor.getColumnIndex("BrandID"))
				.equals(cv.getAsString("BrandID"))) {
			isMajorChange = true;
		}
		if (!check_cursor.getString(
				check_cursor.getColumnIndex("IsSysOrEquipment")).equals(
				cv.getAsString("IsSysOrEquipment"))) {
			isMajorChange = true;
		}
		if (!check_cursor.getString(
				check_cursor.getColumnIndex("SysOrEquipmentTypeID")).equals(
				cv.getAsString("SysOrEquipmentTypeID"))) {
			isMajorChange = true;
		}
		if (!check_cursor.getString(
				check_cursor.getColumnIndex("SysOrEquipmentID")).equals(
				cv.getAsString("SysOrEquipmentID"))) {
			isMajorChange = true;
		}
		if (!check_cursor.getString(
				check_cursor.getColumnIndex("ModelNumber")).equals(
				cv.getAsString("ModelNumber"))) {
			isMajorChange = true;
		}
		if (!check_cursor.getString(check_cursor.getColumnIndex("ModelID"))
				.equals(cv.getAsString("ModelID"))) {
			isMajorChange = true;
		}
		if (!check_cursor.getString(
				check_cursor.getColumnIndex("CapacityType")).equals(
				cv.getAsString("CapacityType"))) {
			isMajorChange = true;
		}
		if (!check_cursor.getString(check_cursor.getColumnIndex("IsSpecific"))
				.equals(cv.getAsString("IsSpecific"))) {
			isMajorChange = true;
		}
	}

	@SuppressWarnings("resource")
	private void insertRebate(JSONObject jsonObjectRebate) {
		try {
			SQLiteDatabase hvac = ESMUtils.getDB(this);
			String ProposalID = jsonObjectRebate.getString("ProposalID");
			String OptionID = jsonObjectRebate.getString("OptionID");
			String IsSysorEquipment = jsonObjectRebate
					.getString("IsSysOrEquipment");
			String BrandID = jsonObjectRebate.getString("BrandID");
			String ModelID = jsonObjectRebate.getString("ModelID");
			String PerflevelValue = jsonObjectRebate
					.getString("PerflevelValue");
			String DealerID = jsonObjectRebate.getString("DealerID");
			String TechnicianID = jsonObjectRebate.getString("TechnicianID");
			String EquipmentTypeID = jsonObjectRebate
					.getString("EquipmentTypeID");
			String EquipmentTypeName = jsonObjectRebate
					.getString("EqupmentTypeName");

			// Each existing rebate row is written to the delete log before the bulk delete below,
			// because its PropRebateID can no longer be read once the row is gone.
			Cursor existing_cursor = hvac
					.rawQuery("Select PropRebateID from esm_proposal_option_rebate  where  ProposalID =? AND ProposalOptionID =?",
							new String[] { ProposalID, OptionID });
			// log every rebate that is about to be removed so the deletion can be synced
			while (existing_cursor.moveToNext()) {
				String strPropRebateID = existing_cursor.getString(existing_cursor
								.getColumnIndex("PropRebateID"));
				Bundle b=new Bundle();
				b.putString(
						"FieldName1", "ProposalID");
						b.putString(
								"PrimaryID1", ProposalID);
						b.putString(
								"FieldName2", "ProposalOptionID");
						b.putString(
								"PrimaryID2", OptionID);
						b.putString(
								"FieldName3", "PropRebateID");
						b.putString(
								"PrimaryID3", strPropRebateID);
				ESMUtils.insertToEsmDeleteLog(this, "esm_proposal_option_rebate",b );
				
			}
			existing_cursor.close();
			
			// This removes all rebates for this proposal and option, so the loop below rebuilds
			// the list from scratch rather than merging with old rows.
			hvac.delete(
					"esm_proposal_option_rebate",
					"ProposalID = ? AND ProposalOptionID = ?",
					new String[] { ProposalID, OptionID });

			// Only active rebates for the same brand, model and system or equipment flag qualify,
			// and only when today's date falls between StartDate and EndDate. A rebate also
			// qualifies when its PerflevelValueNew is at or below the option's level.
			Cursor rebate_cursor = hvac
					.rawQuery(
							"select RebateName,Description,BrandID,ModelID,Perflevel,PerflevelValueNew,StartDate,EndDate,DiscAmount as Amount  from esm_rebate where BrandID=?"
									+ " and ModelID=?"
									+ " and PerflevelValueNew<=?"
									+ " and IsSysOrEquipment = ?"
									+ "  and IsActive='1' and ?"
									+ " between Date(StartDate) and Date(EndDate)",
							new String[] { BrandID, ModelID, PerflevelValue,
									IsSysorEquipment,
									InvoiceUtls.getCurrentDate() });
			while (rebate_cursor.moveToNext()) {
				String RebateName = rebate_cursor.getString(rebate_cursor
						.getColumnIndex("RebateName"));
				String RebateDesc = rebate_cursor.getString(rebate_cursor
						.getColumnIndex("Description"));
				String RebatePerflevel = rebate_cursor.getString(rebate_cursor
						.getColumnIndex("Perflevel"));
				String RebateBrandID = rebate_cursor.getString(rebate_cursor
						.getColumnIndex("BrandID"));
				String RebateModelID = rebate_cursor.getString(rebate_cursor
						.getColumnIndex("ModelID"));
				String RebatePerflevelValueNew = rebate_cursor
						.getString(rebate_cursor
								.getColumnIndex("PerflevelValueNew"));
				String RebateStartDate = rebate_cursor.getString(rebate_cursor
						.getColumnIndex("StartDate"));
				String RebateEndDate = rebate_cursor.getString(rebate_cursor
						.getColumnIndex("EndDate"));
				String RebateDiscAmount = rebate_cursor.getString(rebate_cursor
						.getColumnIndex("Amount"));
				// Each copied rebate gets a fresh random ID, so running this again for the same
				// option produces new IDs rather than reusing the deleted ones.
				String propRebateID = UUID.randomUUID().toString();

				ContentValues values = new ContentValues();
				values.put("DealerID", DealerID);
				values.put("TechnicianID", TechnicianID);
				values.put("RebateName", RebateName);
				values.put("RebateDesc", RebateDesc);
				values.put("RebateBrandID", RebateBrandID);
				values.put("RebateModelID", RebateModelID);
				values.put("RebatePerflevel", RebatePerflevel);
				values.put("RebatePerflevelValueNew", RebatePerflevelValueNew);
				values.put("RebateStartDate", RebateStartDate);
				values.put("RebateEndDate", RebateEndDate);
				values.put("RebateDiscAmount", RebateDiscAmount);
				values.put("ProposalID", ProposalID);
				values.put("ProposalOptionID", OptionID);
				values.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
				values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
				// A SynchStatus of 0 marks the row as not yet synced.
				values.put("SynchStatus", 0);
				values.put("PropRebateID", propRebateID);
				values.put("EquipmentTypeID", EquipmentTypeID);
				values.put("EqupmentTypeName", EquipmentTypeName);
				values.put("IsSysOrEquipment", IsSysorEquipment);

				hvac.insert("esm_proposal_option_rebate", null, values);
			}
			rebate_cursor.close();
		} catch (Exception exp) {
			exp.printStackTrace();
		}

	}

	/**
	 * This returns false both when the option is absent and when the lookup throws, so callers
	 * cannot tell the two apart.
	 */
	private boolean isOptionExist(String optionID2) {
		boolean bOption = false;
		try {
			SQLiteDatabase db = ESMUtils.getDB(this);
			String ProposalID = ESMUtils.getProposalID(this);
			String query = "Select OptionID from esm_proposal_options where ProposalID=?"
					+ " and  OptionID=?";
			Log.i("database", "query: " + query);
			Cursor cursor = db.rawQuery(query, new String[] { ProposalID,
					optionID2 });
			if (cursor.moveToNext()) {
				bOption = true;
			}

			cursor.close();
		} catch (Exception eec) {
		}

		return bOption;
	}

	/**
	 * The query is run exactly as given with no bound arguments, and only its first row is used.
	 * This returns null when there is no row or when any read fails.
	 */
	private JSONObject getMoreData(SQLiteDatabase db, String query,
			boolean isModel) {
		try {
			Cursor cursor = db.rawQuery(query, null);
			if (cursor.moveToNext()) {
				JSONObject jsonObject = new JSONObject();
				String CustomerDesc = cursor.getString(cursor
						.getColumnIndex("CustomerDesc"));
				String TechnicalDesc = cursor.getString(cursor
						.getColumnIndex("TechnicalDesc"));
				String Features = cursor.getString(cursor
						.getColumnIndex("Features"));
				String Benefits = cursor.getString(cursor
						.getColumnIndex("Benefits"));
				String Warranty = cursor.getString(cursor
						.getColumnIndex("Warranty"));
				String Brochures = cursor.getString(cursor
						.getColumnIndex("Brochures"));
				String Thumb = cursor.getString(cursor
						.getColumnIndex("ThumbImage"));
				String ProposalTitle = "";
				// Model queries do not select ProposalTitle, so it is read only when isModel is
				// false. Otherwise it stays "".
				if (!isModel) {
					ProposalTitle = cursor.getString(cursor
							.getColumnIndex("ProposalTitle"));
				}
				// A failure while reading EER, SEER or CoolingCapacity is caught here so the
				// descriptive fields are still returned.
				try {
					String EER = cursor.getString(cursor.getColumnIndex("EER"));
					String SEER = cursor.getString(cursor
							.getColumnIndex("SEER"));
					String CoolingCapacity = cursor.getString(cursor
							.getColumnIndex("CoolingCapacity"));
				} catch (Exception cccc) {
					cccc.printStackTrace();
				}
				jsonObject.put("ProposalTitle", ProposalTitle);
				jsonObject.put("CustomerDesc", CustomerDesc);
				jsonObject.put("TechnicalDesc", TechnicalDesc);
				jsonObject.put("Features", Features);
				jsonObject.put("Benefits", Benefits);
				jsonObject.put("Warranty", Warranty);
				jsonObject.put("Brochures", Brochures);
				jsonObject.put("ThumbImage", Thumb);
				cursor.close();
				return jsonObject;
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	private void showPopup(final Context context) {
		int popupWidth = popUpWidth;
		int popupHeight = getResources().getDimensionPixelSize(
				R.dimen._150dp);
		// Create a new popup window
		final PopupWindow iStatePopup = new PopupWindow(context);

		// creating the adapter for the itemList
		ArrayList<String> itemList = new ArrayList<String>();
		// These are the only option counts offered, from 1 to 7, matching the seven package name
		// columns read in getPackage.
		itemList.add("1");
		itemList.add("2");
		itemList.add("3");
		itemList.add("4");
		itemList.add("5");
		itemList.add("6");
		itemList.add("7");

		// Inflate the popup_layout as xml
		LinearLayout viewGroup = (LinearLayout) ((Activity) context)
				.findViewById(R.id.popup);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.popup_layout, viewGroup);

		ListView list = (ListView) layout.findViewById(R.id.list);

		list.setAdapter(new DropDown(this, itemList));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long arg3) {

				// The items are the strings added above, so parsing cannot fail for these choices.
				int Number = Integer.parseInt(adapter.getItemAtPosition(
						position).toString().trim());
				tvNumOptions.setText(Number + "");
				JSONObject jsonObject = new JSONObject();
				try {
					// PriceTagLength is static, so the chosen count is shared by every instance of
					// this activity.
					PriceTagLength = Number;
					jsonObject.put("numCols", Number);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The tag carries the count as numCols, and it is set before showOptionView runs.
				tvNumOptions.setTag(jsonObject);
				showOptionView();
				hideOption();
				iStatePopup.dismiss();
			}

		});

		// Set content view
		iStatePopup.setContentView(layout);
		iStatePopup.setWidth(popupWidth);
		iStatePopup.setHeight(popupHeight);
		iStatePopup.setFocusable(true);

		// Clear the default translucent background
		iStatePopup.setBackgroundDrawable(new ColorDrawable(0));

		// Display the popup below the option count view
		iStatePopup.showAsDropDown(tvNumOptions);
	}

	/**
	 * Half of the screen width left after a 20 px margin and the title column. For example, a 1080
	 * px screen with a 200 px title gives (1080 - 20 - 200) / 2 = 430.
	 */
	private int getOptionWidth() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		int widthContainer = (width - 20 - optionTitleWidth) / 2;
		Log.i("width", "optionTitleWidth: " + optionTitleWidth
				+ " widthContainer: " + widthContainer);
		return widthContainer;
	}

	/**
	 * This returns the OptionID at the zero-based position optionIdx. It returns null when
	 * ProposalID is unset, when fewer than optionIdx + 1 options exist, or on error. The query has
	 * no ORDER BY, so the position follows whatever row order SQLite returns.
	 */
	private String getPreviousOptionIDs(int optionIdx) {
		try {
			if(ProposalID==null){
				return null;
			}
			SQLiteDatabase db = openOrCreateDatabase("hvac",
					Context.MODE_PRIVATE, null);
			String query1 = "select OptionID from esm_proposal_options where ProposalID = ?";
			Cursor cursor = db.rawQuery(query1, new String[] { ProposalID });
			// For example, an optionIdx of 2 needs at least 3 stored options.
			if (cursor.getCount() >= optionIdx + 1) {
				cursor.moveToPosition(optionIdx);
				String id = cursor.getString(0);
				cursor.close();
				return id;
			}
			cursor.close();
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		return null;
	}

	private ArrayList<JSONObject> getPackage() {
		// The displayed option count is placed directly into the SQL text, so it must be a plain
		// number.
		String optionNum = tvNumOptions.getText().toString().trim();
		SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE,
				null);
		String query = "select * from esm_proposal_package_name where OptionNo="
				+ optionNum;
		Cursor cursor = db.rawQuery(query, null);
		ArrayList<JSONObject> packageNames = new ArrayList<JSONObject>();
		Log.i("package", "query: " + query + " cursor: " + cursor.getCount());
		// When no row matches, seven blank names are returned so callers always get one entry per
		// possible option.
		if (cursor.getCount() == 0) {
			// add seven empty entries when no package names are stored
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("PackageName", "");
				packageNames.add(jsonObject);

				jsonObject = new JSONObject();
				jsonObject.put("PackageName", "");
				packageNames.add(jsonObject);

				jsonObject = new JSONObject();
				jsonObject.put("PackageName", "");
				packageNames.add(jsonObject);

				jsonObject = new JSONObject();
				jsonObject.put("PackageName", "");
				packageNames.add(jsonObject);

				jsonObject = new JSONObject();
				jsonObject.put("PackageName", "");
				packageNames.add(jsonObject);

				jsonObject = new JSONObject();
				jsonObject.put("PackageName", "");
				packageNames.add(jsonObject);

				jsonObject = new JSONObject();
				jsonObject.put("PackageName", "");
				packageNames.add(jsonObject);

			} catch (Exception exp) {
				exp.printStackTrace();
			}

		}
		// Each matching row adds seven entries, one per PackageName column, so several matching
		// rows give a list longer than seven.
		while (cursor.moveToNext()) {
			try {
				String packageName1 = cursor.getString(cursor
						.getColumnIndex("PackageName1"));
				// Null and empty names are both stored as "", so callers never receive null.
				if (packageName1 == null || packageName1.equals("")) {
					packageName1 = "";
				}
				String packageName2 = cursor.getString(cursor
						.getColumnIndex("PackageName2"));
				if (packageName2 == null || packageName2.equals("")) {
					packageName2 = "";
				}

				String packageName3 = cursor.getString(cursor
						.getColumnIndex("PackageName3"));
				if (packageName3 == null || packageName3.equals("")) {
					packageName3 = "";
				}

				String packageName4 = cursor.getString(cursor
						.getColumnIndex("PackageName4"));
				if (packageName4 == null || packageName4.equals("")) {
					packageName4 = "";
				}

				String packageName5 = cursor.getString(cursor
						.getColumnIndex("PackageName5"));
				if (packageName5 == null || packageName5.equals("")) {
					packageName5 = "";
				}

				String packageName6 = cursor.getString(cursor
						.getColumnIndex("PackageName6"));
				if (packageName6 == null || packageName6.equals("")) {
					packageName6 = "";
				}

				String packageName7 = cursor.getString(cursor
						.getColumnIndex("PackageName7"));
				if (packageName7 == null || packageName7.equals("")) {
					packageName7 = "";
				}
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("PackageName", packageName1);
				packageNames.add(jsonObject);

				jsonObject = new JSONObject();
				jsonObject.put("PackageName", packageName2);
				packageNames.add(jsonObject);

				jsonObject = new JSONObject();
				jsonObject.put("PackageName", packageName3);
				packageNames.add(jsonObject);

				jsonObject = new JSONObject();
				jsonObject.put("PackageName", packageName4);
				packageNames.add(jsonObject);

				jsonObject = new JSONObject();
				jsonObject.put("PackageName", packageName5);
				packageNames.add(jsonObject);

				jsonObject = new JSONObject();
				jsonObject.put("PackageName", packageName6);
				packageNames.add(jsonObject);

				jsonObject = new JSONObject();
				jsonObject.put("PackageName", packageName7);
				packageNames.add(jsonObject);

				Log.i("package", "PackageName1: " + packageName1
						+ " PackageName2: " + packageName2 + " PackageName3: "
						+ packageName3 + " PackageName4: " + packageName4
						+ " PackageName5: " + packageName5 + " PackageName6: "
						+ packageName6 + " PackageName7: " + packageName7);
			} catch (Exception exp) {
				exp.printStackTrace();
			}

		}
		cursor.close();
		// This method opens its own database handle and closes it before returning.
		db.close();
		return packageNames;
	}

}

package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowseEquipmentDialogNewWay extends Dialog implements
		View.OnClickListener {
	private Activity activity;

	Boolean isEdit = false;


	// ____________panels___________
	private TextView tvSelectEquip, tvSelectBrand, tvSelectModel,
			tvSelectSeries, tvSelectOption;
	private TextView textViewModel, textViewOption;

	Boolean isEquipment;


	private ArrayList<JSONObject> airFlowList;
	HashMap<String, ArrayList<String>> attributesHashMap;
	ArrayList<String> list;


	private Context context1;

	private void setAirFlowValues(ArrayList<JSONObject> dropdownItems1,
								  final LinearLayout llAttributesList, final TextView textview,
								  final Dialog attributeDialog) {
		// Rows are rebuilt from scratch on each call so repeated calls do not stack checkboxes.
		llAttributesList.removeAllViews();
		for (final JSONObject data : dropdownItems1) {
			CheckBox checkBox = new CheckBox(context1);
			checkBox.setLayoutParams(new RadioGroup.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 70));
			try {
				checkBox.setText(data.getString("DisplayName"));
				// A null airFlowList only skips the initial checked state; the listener below
				// still uses it.
				if (airFlowList != null) {
					checkBox.setChecked(contains(airFlowList, data));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			checkBox.setGravity(Gravity.CENTER_VERTICAL);
			checkBox.setButtonDrawable(R.drawable.checklist_custom_radio_btn);

			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
										   boolean isChecked) {
					try {
						// The contains check keeps the same airflow from being added twice; any
						// other change, including a checked item already present, goes through
						// remove.
						if (isChecked && !contains(airFlowList, data)) {
							airFlowList.add(data);
						} else {
							airFlowList = remove(airFlowList, data);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});

			llAttributesList.addView(checkBox);

			// A one-pixel light divider follows every checkbox, including the last.
			View view = new View(context1);
			view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
			view.setBackgroundColor(Color.parseColor("#F0F0F0"));
			llAttributesList.addView(view);
		}
	}

	/**
	 * shows one row per attribute of the given equipment type
	 */
	private void showAttributes(String eqTypeID) {
		LinearLayout llAttributes = findViewById(
				R.id.llAttributes);
		llAttributes.setVisibility(View.VISIBLE);
		llAttributes.removeAllViews();
		// Clearing the map drops all earlier attribute selections whenever the equipment type
		// changes.
		attributesHashMap.clear();

		SQLiteDatabase mydatabase = activity.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		// get equipment attributes from hvac_equipment_attributes table
		Cursor c = mydatabase.rawQuery("SELECT tb1.ID,tb1.AttributeName,tb1.IsSingleSelection FROM hvac_equipment_attributes as tb1 LEFT JOIN esm_equipment_type_attribute_relation as tb2 ON tb1.ID=tb2.AttribID WHERE tb1.Status == 1 AND tb2.EquipTypeID=?",
				new String[]{eqTypeID});
		// With no rows the container is still made visible but left empty.
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				final String ID = c.getString(c.getColumnIndex("ID"));
				final String AttributeName = c.getString(c.getColumnIndex("AttributeName"));
				final String IsSingleSelection = c.getString(c.getColumnIndex("IsSingleSelection"));

				// inflate layout as attribute View
				final View viewAttribute = ((LayoutInflater) activity.getApplicationContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.item_attribute_new_way_prop_row, null);

				TextView tvLabel = viewAttribute.findViewById(R.id.tvAttributeTitle);
				tvLabel.setText(AttributeName + "");

				final TextView value = viewAttribute.findViewById(R.id.tvAttributeValues);
				// Values are read from the database on each click, so the popup reflects the
				// current selections in attributesHashMap.
				value.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// show attributes based on layout clicks
						showPopupAttributes(activity, value,
								getAttributeValue(ID, AttributeName), "attribute", ID, AttributeName, IsSingleSelection);

					}
				});

				// get each linearlayout attributes and add it to container
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, 8, 0, 0);
				viewAttribute.setLayoutParams(layoutParams);
				llAttributes.addView(viewAttribute);

			}
		}
		// The cursor is closed before the database so no open cursor outlives its connection.
		c.close();
		mydatabase.close();
	}

	/**
	 * retrieves attribute values based on attribute
	 *
	 * @param ID            of attribute
	 * @param AttributeName of attribute
	 * @return attribute values
	 */
	private ArrayList<JSONObject> getAttributeValue(String ID, String AttributeName) {
		final ArrayList<JSONObject> pairsArray = new ArrayList<JSONObject>();
		ArrayList<String> selectedAttribValues = new ArrayList<String>();

		// check if any values already selected for ID
		if (attributesHashMap.containsKey(ID)) {
			selectedAttribValues = attributesHashMap.get(ID);
		}
		try {
			SQLiteDatabase mydatabase = activity.openOrCreateDatabase("hvac",
					Context.MODE_PRIVATE, null);
			// if tonnage is attribute, sort it numerically
			String query = (AttributeName.equalsIgnoreCase("Tonnage")) ?
					"SELECT ID,Value,AttributeID FROM hvac_equipment_attribute_values WHERE AttributeID=? " +
							" ORDER BY CAST( SUBSTR( Value, 1, INSTR( Value,  't') -2 ) AS SIGNED )" :
					"SELECT ID,Value,AttributeID FROM hvac_equipment_attribute_values WHERE AttributeID=? ";
			Cursor c = mydatabase.rawQuery(query, new String[]{ID});
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("ID", c.getString(c.getColumnIndex("ID")));
					jsonObject.put("DisplayName", c.getString(c.getColumnIndex("Value")));
					jsonObject.put("AttributeID", c.getString(c.getColumnIndex("AttributeID")));
					// if the retrieved ID is already in selected attributes
					// arraylist then mark it true
					if (selectedAttribValues.contains(c.getString(c
							.getColumnIndex("ID")))) {
						jsonObject.put("IsSelected", true);
					} else {
						jsonObject.put("IsSelected", false);
					}
					pairsArray.add(jsonObject);
				}
			}
			c.close();
			mydatabase.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return pairsArray;
	}

	/*============== show airflow LIST ===============*/
	private void showPopupAIrFlow(final Context context,
								  final TextView textview,
								  final ArrayList<JSONObject> dropdownItems) {

		// An empty list shows no popup and leaves the arrow icon unchanged.
		if (dropdownItems.size() > 0) {
			textview.setFocusable(true);
			// The popup is sized to the width of the text view it drops down from.
			int popWidth = textview.getWidth();
			textview.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.ic_arrow_drop_up_black, 0);
			final PopupWindow popup = new PopupWindow(context);
			LinearLayout layout = (LinearLayout) ((Activity) context)
					.findViewById(R.id.popup);
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View viewInfo = layoutInflater.inflate(R.layout.popup_layout_esm,
					layout);

			ListView list = (ListView) viewInfo.findViewById(R.id.list);
			final DropDownAdapter adapter = new DropDownAdapter(context1, dropdownItems);
			list.setAdapter(adapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
										final int position, long rowId) {
					tvSelectModel.setVisibility(View.VISIBLE);
					textViewModel.setVisibility(View.VISIBLE);
					if (textViewOption.getVisibility() == View.GONE) {
						tvSelectOption.setVisibility(View.INVISIBLE);
						textViewOption.setVisibility(View.INVISIBLE);
					}
					try {
						// single jsonobject of the selected airflow
						JSONObject jsonObjectTag = new JSONObject();
						jsonObjectTag.put("AirflowID1", "0");
						jsonObjectTag.put("AirflowName1", "");
						jsonObjectTag.put("AirflowID2", "0");
						jsonObjectTag.put("AirflowName2", "");
						jsonObjectTag.put("AirflowID3", "0");
						jsonObjectTag.put("AirflowName3", "");
						// retrieve selected object from arraylist
						JSONObject selectedObject = (JSONObject) dropdownItems.get(position);
						String displayName = "", id = "";
						int airflowID = 0;
						try {
							displayName = selectedObject.getString("DisplayName");
							id = selectedObject.getString("ID");
							airflowID = Integer.parseInt(id);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						try {
							// put selection=true in arraylist of object
							selectedObject.put("IsSelected", true);
							// Only IDs 1 to 3 fill a slot; 0, any other number, or an ID that
							// failed to parse leave the defaults in place.
							switch (airflowID) {
								case 0:
									//just pass empty value
									break;
								case 1:
									jsonObjectTag.put("AirflowID1", id);
									jsonObjectTag.put("AirflowName1", displayName);
									break;
								case 2:
									jsonObjectTag.put("AirflowID2", id);
									jsonObjectTag.put("AirflowName2", displayName);
									break;
								case 3:
									jsonObjectTag.put("AirflowID3", id);
									jsonObjectTag.put("AirflowName3", displayName);
									break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						adapter.notifyDataSetChanged();
						Log.i("airflow", "jsonObjectTag: " + jsonObjectTag);
						String airflowName = ESMUtils.getAirflowString(jsonObjectTag);

						textview.setText(airflowName);
						// The tag keeps the slot object so later code can read the chosen airflow
						// from the text view.
						textview.setTag(jsonObjectTag);
						popup.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			popup.setContentView(viewInfo);
			popup.setWidth(popWidth);
			popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popup.setFocusable(true);
			popup.setBackgroundDrawable(new ColorDrawable(
					Color.TRANSPARENT));
			popup.showAsDropDown(textview);
			// Dismissal by any means, item pick or outside touch, restores the drop-down arrow set
			// when the popup opened.
			popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					textview.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.ic_arrow_drop_down_black, 0);
				}
			});

		}
	}


	/*-----------retrieves brand from sqlite db----------*/
	private ArrayList<JSONObject> getBrandArray(String eqTypeId) {
		ArrayList<JSONObject> pairsArray = new ArrayList<>();

		JSONObject jsonObjectTag;
		// get selected equipment type ID
		String localEqTypeId = "";
		if (tvSelectEquip.getTag() != null) {
			jsonObjectTag = (JSONObject) tvSelectEquip.getTag();
			try {
				localEqTypeId = jsonObjectTag.getString("ID");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			SQLiteDatabase mydatabase = context1.openOrCreateDatabase("hvac",
					Context.MODE_PRIVATE, null);
			String query;
			if (isEquipment) {
				query = "SELECT ID, BrandName from esm_brand Where ID IN "
						+ "(SELECT BrandID from esm_brand_equipment_relation Where EquipmentID IN"
						+ "(Select tb1.ID from esm_equipment_data as tb1 ";
				// one join per selected attribute, its values OR-ed together
				ArrayList<String> queryValList = new ArrayList<>();
				if (!attributesHashMap.isEmpty()) {
					int count = 1;
					for (String attributeValue : attributesHashMap.keySet()) {
						query += " LEFT JOIN hvac_attributes_equipment_relation as tbl" + count + " ON tb1.ID = tbl" + count + ".EquipRefID ";
						ArrayList<String> eachAttribValList = attributesHashMap.get(attributeValue);
						for (int i = 0; i < eachAttribValList.size(); i++) {
							// A list with one value must open and close its parenthesis in the
							// same fragment, so this case is checked before the first-only and
							// last-only cases.
							if (i == 0 && i == eachAttribValList.size() - 1) {
								queryValList.add(" (tbl" + count + ".AttribValID =" + eachAttribValList.get(i) + ") AND ");
							} else if (i == 0) {
								queryValList.add(" (tbl" + count + ".AttribValID =" + eachAttribValList.get(i));
							} else if (i == eachAttribValList.size() - 1) {
								queryValList.add(" OR tbl" + count + ".AttribValID =" + eachAttribValList.get(i) + ") AND ");
							} else {
								queryValList.add(" OR tbl" + count + ".AttribValID =" + eachAttribValList.get(i));
							}
						}
						count = count + 1;
					}
				} else {
					query += " WHERE ";
				}
				// Every fragment ends with "AND", so the caller must always append a final
				// condition; here it is EquipmentTypeID=?, which closes both nested subqueries.
				if (queryValList.size() > 0) {
					query += " WHERE ";
					for (String item : queryValList) {
						query += item;
					}
				}
				query += " EquipmentTypeID=?))";
			} else {
				query = "SELECT ID, BrandName from esm_brand Where ID IN "
						+ "(Select BrandID from esm_complete_system_pre_defined as tb1 "
						+ "LEFT JOIN hvac_attributes_equipment_relation as tb2 ON tb1.ID = tb2.EquipRefID "
						+ "Where CSTypeID=? AND IsDeleted = 0)";
			}
			query += " order by BrandName";
			Log.e("Query", "Brand: " + query);
			// The single placeholder is bound to the ID from the equipment tag, not to the
			// eqTypeId argument; in the other branch it binds CSTypeID.
			Cursor c = mydatabase.rawQuery(query, new String[]{localEqTypeId});
			JSONObject object;
			while (c.moveToNext()) {
				try {
					object = new JSONObject();
					object.put("ID", c.getInt(c.getColumnIndex("ID")));
					object.put("DisplayName", c.getString(c.getColumnIndex("BrandName")));
					// In edit mode the tag is overwritten per row, so after the loop it holds the
					// last brand in BrandName order.
					if (isEdit) {
						try {
							tvSelectBrand.setTag(object);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					pairsArray.add(object);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			c.close();
		}
		return pairsArray;
	}


	/*------------for retrieving series from sqlite-------------*/
	private ArrayList<JSONObject> getSeries(String ModelId) {
		ArrayList<JSONObject> pairsArray = new ArrayList<>();
		int iBrandId = 0;
		int iEqTypeId = 0;
		// Both brand and equipment tags are needed; if either is missing the method returns an
		// empty list without querying.
		if (tvSelectBrand.getTag() != null && tvSelectEquip.getTag() != null) {
			JSONObject tagJSON = (JSONObject) tvSelectBrand.getTag();
			JSONObject tagJSONEqu = (JSONObject) tvSelectEquip.getTag();
			try {
				iBrandId = tagJSON.getInt("ID");
				iEqTypeId = tagJSONEqu.getInt("ID");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			SQLiteDatabase mydatabase = context1.openOrCreateDatabase("hvac",
					Context.MODE_PRIVATE, null);
			ArrayList<String> queryValList = new ArrayList<String>();
			String query;
			// Same fragment scheme as getBrandArray: one JOIN alias relN per attribute, values
			// OR-ed inside parentheses, each group ending in "AND" that the model conditions below
			// complete.
			if (!attributesHashMap.isEmpty()) {
				query = "SELECT model.ID,ModelName,Features,CustomerDesc,Benefits,Warranty,Accreditations,Brochures,ThumbImage,TechnicalDesc FROM esm_model as model "
						+ " JOIN esm_brand_equipment_relation as eqBrandRel on model.ID = eqBrandRel.ModelID ";
				int count = 1;
				for (String attributeValue : attributesHashMap.keySet()) {
					query += " JOIN hvac_attributes_equipment_relation as rel"
							+ count
							+ " ON rel"
							+ count
							+ ".EquipRefID = eqBrandRel.EquipmentID ";
					ArrayList<String> eachAttribValList = attributesHashMap
							.get(attributeValue);
					for (int i = 0; i < eachAttribValList.size(); i++) {
						if (i == 0 && i == eachAttribValList.size() - 1) {
							queryValList.add(" (rel" + count
									+ ".AttribValID ="
									+ eachAttribValList.get(i) + ") AND ");
						} else if (i == 0) {
							queryValList.add(" (rel" + count
									+ ".AttribValID ="
									+ eachAttribValList.get(i));
						} else if (i == eachAttribValList.size() - 1) {
							queryValList.add(" OR rel" + count
									+ ".AttribValID ="
									+ eachAttribValList.get(i) + ") AND ");
						} else {
							queryValList.add(" OR rel" + count
									+ ".AttribValID ="
									+ eachAttribValList.get(i));
						}
					}
					count = count + 1;
				}
			} else {
				query = "SELECT model.ID,ModelName,Features,CustomerDesc,Benefits,Warranty,Accreditations,Brochures,ThumbImage,TechnicalDesc FROM esm_model as model "
						+ " WHERE ";
			}
			if (queryValList.size() > 0) {
				query += " WHERE ";
				for (String item : queryValList) {
					query += item;
				}
			}
			query += " model.BrandID=" + iBrandId + " AND model.EqTypeID="
					+ iEqTypeId + " AND model.IsDeleted=0 ";
			// A null ModelId lists every matching model; a given one narrows the result to that
			// single model.
			if (ModelId != null) {
				query = query + " AND model.ID=" + ModelId;
			}
			// GROUP BY removes duplicate rows that the attribute joins produce when one model
			// matches several relation rows.
			query += " GROUP BY model.ID ORDER BY ModelName COLLATE NOCASE";
			Log.e("Query", "Series: " + query);
			Cursor c = mydatabase.rawQuery(query, null);
			// An empty result shows a toast and returns an empty list; callers get no other
			// signal.
			if (c.getCount() == 0) {
				Toast.makeText(context1, "No Series Found!", Toast.LENGTH_SHORT).show();
			} else {
				while (c.moveToNext()) {
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("ID", c.getString(c.getColumnIndex("ID")));
						// Null columns become empty strings so each object always has every key.
						jsonObject.put("DisplayName", c.getString(c.getColumnIndex("ModelName")) != null ? c.getString(c.getColumnIndex("ModelName")) : "");
						jsonObject.put("Features", c.getString(c.getColumnIndex("Features")) != null ? c.getString(c.getColumnIndex("Features")) : "");
						jsonObject.put("Benefits", c.getString(c.getColumnIndex("Benefits")) != null ? c.getString(c.getColumnIndex("Benefits")) : "");
						jsonObject.put("Warranty", c.getString(c.getColumnIndex("Warranty")) != null ? c.getString(c.getColumnIndex("Warranty")) : "");
						jsonObject.put("Accreditations", c.getString(c.getColumnIndex("Accreditations")) != null ? c.getString(c.getColumnIndex("Accreditations")) : "");
						jsonObject.put("Brochures", c.getString(c.getColumnIndex("Brochures")) != null ? c.getString(c.getColumnIndex("Brochures")) : "");
						jsonObject.put("ThumbImage", c.getString(c.getColumnIndex("ThumbImage")) != null ? c.getString(c.getColumnIndex("ThumbImage")) : "");
						jsonObject.put("CustomerDesc", c.getString(c.getColumnIndex("CustomerDesc")) != null ? c.getString(c.getColumnIndex("CustomerDesc")) : "");
						jsonObject.put("TechnicalDesc", c.getString(c.getColumnIndex("TechnicalDesc")) != null ? c.getString(c.getColumnIndex("TechnicalDesc")) : "");
						// As with brands, in edit mode the series tag ends up as the last row
						// returned.
						if (isEdit) {
							try {
								tvSelectSeries.setTag(jsonObject);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						pairsArray.add(jsonObject);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			c.close();
		}
		return pairsArray;
	}

	/**
	 * retrieves capacityType of the selected equipment
	 *
	 * @return capacityType
	 */
	private String getCapacityType() {
		String capacityType = "";
		try {
			JSONObject jsonObjectTag;
			// Without an equipment tag, or when it lacks CapacityType, the result is an empty
			// string.
			if (tvSelectEquip.getTag() != null) {
				jsonObjectTag = (JSONObject) tvSelectEquip.getTag();
				try {
					capacityType = jsonObjectTag.getString("CapacityType");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.i("CapacityType", "CapacityType: " + capacityType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return capacityType;
	}

}

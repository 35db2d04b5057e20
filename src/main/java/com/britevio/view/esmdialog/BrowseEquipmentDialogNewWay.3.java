package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowseEquipmentDialogNewWay extends Dialog implements
		View.OnClickListener {
	private Context context1;
	private TextView tvSelectEquip, tvSelectBrand, tvSelectCapacity,
			tvSelectModel, tvSelectSeries, tvSelectOption, tvCapacityHeader;
	Boolean isEdit = false;

	private TextView textViewBrand, textViewSeries, textViewModel, textViewOption, textViewFuelSource, textViewTankType;
	private TextView tv_Selectfuelsource, tv_SelectTankType;
	ArrayList<String> list;

	HashMap<String, ArrayList<String>> attributesHashMap;

	Boolean isEquipment;
	private ArrayList<JSONObject> airFlowList;

	String  completeSysID="";

	private ArrayList<JSONObject> getEquipArray(String ID) {
		String query = "";
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		if (isEquipment) {
			query = "Select ID, EqTypenName as TypeName, IsGasAvailable, IsAirflowAvailable, CapacityType,DfltGrossMarginPer,ThumbImage,DfltNoHrsInstnCrew,DfltNoOfCrew,EqInstallerType,SubLaborCost from esm_equipment_type where IsActive=1 ";
			// Only types that have at least one model or predefined system that is not deleted are
			// listed, so a type with no choices under it never appears.
			query += " AND ID IN (SELECT DISTINCT(EqTypeID) FROM esm_model WHERE IsDeleted = 0) ";
		} else {
			query = "Select ID, CSTypeName as TypeName, IsGasAvailable, IsAirflowAvailable, CapacityType,DfltGrossMarginPer,DfltNoHrsInstnCrew,DfltNoOfCrew,EqInstallerType,SubLaborCost from esm_complete_system_type where IsActive=1 ";
			query += " AND ID IN (SELECT DISTINCT(CSTypeID) FROM esm_complete_system_pre_defined WHERE IsDeleted = 0) ";
		}

		// The ID is added straight into the SQL text, so it has to be a numeric string. A null ID
		// returns every active type.
		if (ID != null) {
			query += " AND ID=" + ID;
		}

		if (isEquipment == true) {
			query += " order by EqTypenName Collate NOCASE";
		} else {
			query += " order by CSTypeName Collate NOCASE";
		}


		SQLiteDatabase db = null;
		// The database is opened and closed on each call. The cursor is closed before the
		// database.
		db = context1.openOrCreateDatabase("hvac", 0, null);
		Cursor c = db.rawQuery(query, null);

		while (c.moveToNext()) {
			int id = c.getInt(c.getColumnIndex("ID"));
			String name = c.getString(c.getColumnIndex("TypeName"));
			int IsGasAvailable = c.getInt(c.getColumnIndex("IsGasAvailable"));
			String IsAirflowAvailable = c.getString(c
					.getColumnIndex("IsAirflowAvailable"));
			String CapacityType = c.getString(c.getColumnIndex("CapacityType"));
			String DfltGrossMarginPer = c.getString(c
					.getColumnIndex("DfltGrossMarginPer"));
			String NoHrsInstnCrew = c.getString(c
					.getColumnIndex("DfltNoHrsInstnCrew"));
			String NoOfCrew = c.getString(c
					.getColumnIndex("DfltNoOfCrew"));
			String EqInstallerType = c.getString(c
					.getColumnIndex("EqInstallerType"));
			String SubLaborCost = c.getString(c
					.getColumnIndex("SubLaborCost"));
			String thumbImage = "";
			// Only the equipment table has a ThumbImage column. For complete systems it stays
			// empty.
			if (isEquipment)
				thumbImage = c.getString(c.getColumnIndex("ThumbImage"));
			try {
				JSONObject object = new JSONObject();
				object.put("ID", id);
				object.put("DisplayName", name);
				object.put("ThumbImage", thumbImage);
				object.put("IsGasAvailable", IsGasAvailable);
				object.put("IsAirflowAvailable", IsAirflowAvailable);
				object.put("CapacityType", CapacityType);
				object.put("DfltGrossMarginPer", DfltGrossMarginPer);

				object.put("DfltNoHrsInstnCrew", NoHrsInstnCrew);
				object.put("DfltNoOfCrew", NoOfCrew);
				object.put("EqInstallerType", EqInstallerType);
				object.put("SubLaborCost", SubLaborCost);


				// In edit mode each row is set as the tag in turn, so the equip field ends up
				// tagged with the last row read. It is usually called with an ID, which gives a
				// single row.
				if (isEdit) {
					try {
						tvSelectEquip.setTag(object);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				list.add(object);
			} catch (JSONException e) {

			}
		}
		c.close();
		db.close();
		return list;
	}

	private void showPopupEqp(final Context context, final TextView textview,
							  ArrayList<JSONObject> dropdownItems, final String type) {
		// An empty list opens no popup, and the arrow icon on the field is left as it was.
		if (dropdownItems.size() > 0) {
			textview.setFocusable(true);
			int width = textview.getWidth();
			textview.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.ic_arrow_drop_up_black, 0);
			final PopupWindow popup = new PopupWindow(context);
			// Inflating into the activity's popup layout attaches the view to that parent. The
			// inflated view is then used as the popup content.
			final LinearLayout layout = (LinearLayout) ((Activity) context)
					.findViewById(R.id.popup);
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			final View popupView = inflater.inflate(R.layout.popup_layout_esm, layout);
			final ListView listView = (ListView) popupView.findViewById(R.id.list);

			/**
			 * adding Data to listview to the adapter.
			 **/
			final DropDownAdapter dropdownAdapter = new DropDownAdapter(context1,
					dropdownItems);
			listView.setAdapter(dropdownAdapter);
			listView.setAdapter(dropdownAdapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View arg1,
										int position, long arg3) {
					JSONObject item = (JSONObject) dropdownAdapter.getItem(position);

					try {
						textview.setText(item.get("DisplayName").toString());
						textview.setTag(item);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					popup.dismiss();
					if (type.equalsIgnoreCase("equip")) {
						airFlowList = new ArrayList<>();
						try {
							if(isEquipment) {
								showAttributes(item.get("ID").toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (textViewBrand.getVisibility() == View.INVISIBLE) {
							textViewBrand.setVisibility(View.VISIBLE);
							tvSelectBrand.setVisibility(View.VISIBLE);
						}
						// The fuel-source and tank-type rows apply only to the "tank size"
						// capacity type, and the capacity header then reads "Size". Their rows
						// only become visible again once a capacity is picked.
						if (!getCapacityType().equalsIgnoreCase("tank size")) {
							textViewFuelSource.setVisibility(View.GONE);
							tv_Selectfuelsource.setVisibility(View.GONE);
							textViewTankType.setVisibility(View.GONE);
							tv_SelectTankType.setVisibility(View.GONE);
							tvCapacityHeader.setText("Capacity");
						}else {
							tvCapacityHeader.setText("Size");
						}
						// A new equipment type voids every choice below it. Brand, capacity,
						// series, model and option are all blanked so that no stale tag from the
						// old type stays behind.
						tvSelectBrand.setText("");
						tvSelectBrand.setTag(null);
						tvSelectCapacity.setText("");
						tvSelectCapacity.setTag(null);
						tvSelectModel.setText("");
						tvSelectModel.setTag(null);
						tvSelectSeries.setText("");
						tvSelectSeries.setTag(null);
						tvSelectOption.setText("");
						tvSelectOption.setTag(null);
					} else if (type.equalsIgnoreCase("brand")) {
						if (isEquipment) {
							// Equipment goes from brand straight to series, so the capacity row is
							// hidden. Complete systems reveal the capacity row.
							if (tvSelectSeries.getVisibility() == View.INVISIBLE) {
								tvSelectSeries.setVisibility(View.VISIBLE);
								textViewSeries.setVisibility(View.VISIBLE);
								findViewById(R.id.textViewCapacity).setVisibility(
										View.GONE);
								tvSelectCapacity.setVisibility(View.GONE);
							}
						} else {
							if (tvSelectCapacity.getVisibility() == View.INVISIBLE) {
								findViewById(R.id.textViewCapacity).setVisibility(
										View.VISIBLE);
								tvSelectCapacity.setVisibility(View.VISIBLE);
							}
						}

						// A new brand leaves the capacity as it is, but clears the model, series
						// and option that hang under it.
						tvSelectModel.setText("");
						tvSelectModel.setTag(null);
						tvSelectSeries.setText("");
						tvSelectSeries.setTag(null);
						tvSelectOption.setText("");
						tvSelectOption.setTag(null);
					} else if (type.equalsIgnoreCase("cap")) {
						airFlowList = new ArrayList<>();
						if (tvSelectSeries.getVisibility() == View.INVISIBLE) {
							tvSelectSeries.setVisibility(View.VISIBLE);
							textViewSeries.setVisibility(View.VISIBLE);
						}
						if (getCapacityType().equalsIgnoreCase("tank size")) {
							textViewFuelSource.setVisibility(View.VISIBLE);
							tv_Selectfuelsource.setVisibility(View.VISIBLE);
							textViewTankType.setVisibility(View.VISIBLE);
							tv_SelectTankType.setVisibility(View.VISIBLE);
						} else {
							textViewFuelSource.setVisibility(View.GONE);
							tv_Selectfuelsource.setVisibility(View.GONE);
							textViewTankType.setVisibility(View.GONE);
							tv_SelectTankType.setVisibility(View.GONE);
						}
						tvSelectModel.setText("");
						tvSelectModel.setTag(null);
						tvSelectSeries.setText("");
						tvSelectSeries.setTag(null);
						tvSelectOption.setText("");
						tvSelectOption.setTag(null);
					} else if (type.equalsIgnoreCase("series")) {
						if (tvSelectModel.getVisibility() == View.INVISIBLE) {
							tvSelectModel.setVisibility(View.VISIBLE);
							textViewModel.setVisibility(View.VISIBLE);
						}
						// A new series clears only the model. The option is left as it is.
						tvSelectModel.setText("");
						tvSelectModel.setTag(null);
					} else if (type.equalsIgnoreCase("model")) {
						// selecting a model needs no follow-up
					} else if (type.equalsIgnoreCase("csEquip")) {
						tvSelectOption.setVisibility(View.VISIBLE);
						textViewOption.setVisibility(View.VISIBLE);
						try {
							// completeSysID is set before the IsSpecific lookup, so it holds this
							// system's ID even if that lookup throws.
							completeSysID = item.getString("ID");
							// For a specific system, the option is filled in only when exactly one
							// option row comes back. With none or several, the option field stays
							// as it was and must be picked by hand.
							if (item.getString("IsSpecific").equals("1")) {
								ArrayList<JSONObject> arrayList = getOptionsDataForDisplayIfOne(item.getString("ID"), 1);
								if (arrayList.size() == 1){
									JSONObject obj = arrayList.get(0);
									tvSelectOption.setText(obj.getString("AHRINo")+"/"+obj.getString("SEER"));
									tvSelectOption.setTag(obj);
								}
							} else {
								// For a non-specific system the first row is stored as the tag,
								// and the field shows "NA" in place of its AHRI number and SEER.
								ArrayList<JSONObject> arrayList = getOptionsDataForDisplayIfOne(item.getString("ID"), 0);
								if (arrayList.size() > 0){
									tvSelectOption.setText("NA");
									JSONObject obj = arrayList.get(0);
									tvSelectOption.setTag(obj);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}
			});
			popup.setContentView(popupView);

			// The popup matches the field's width as measured now, so the field must already be
			// laid out.
			popup.setWidth(width);
			popup.setHeight(LayoutParams.WRAP_CONTENT);
			popup.setFocusable(true);
			popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popup.showAsDropDown(textview);

			// When the popup is dismissed, whether by a selection or by tapping outside, the arrow
			// is turned back down.
			popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					textview.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.ic_arrow_drop_down_black, 0);
				}
			});
		}

	}

	private void showPopupAttributes(final Context context,
									 final TextView textview, ArrayList<JSONObject> dropdownItems,
									 final String type, final String attributeID,
									 final String AttributeName, final String IsSingleSelection) {
		if (dropdownItems.size() > 0) {
			textview.setFocusable(true);
			int width = textview.getWidth();
			textview.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.ic_arrow_drop_up_black, 0);
			final PopupWindow popup = new PopupWindow(context);
			final LinearLayout layout = (LinearLayout) ((Activity) context)
					.findViewById(R.id.popup);
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			final View popupView = inflater.inflate(R.layout.popup_layout_esm, layout);
			final ListView listView = (ListView) popupView.findViewById(R.id.list);

			/**
			 * adding Data to listview to the adapter.
			 **/
			final DropDownAdapter dropdownAdapter = new DropDownAdapter(context1,
					dropdownItems);
			listView.setAdapter(dropdownAdapter);
			listView.setAdapter(dropdownAdapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View arg1,
										int position, long arg3) {
					JSONObject item = (JSONObject) dropdownAdapter.getItem(position);
					// If the item has no ID, the empty string is stored as the selection.
					String id = "";
					try {
						item.getString("DisplayName");
						id = item.getString("ID");
						item.getBoolean("IsSelected");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					ArrayList<String> list = new ArrayList<>();
					list.add(id);

					// One click replaces this attribute's whole selection with a single id. Any
					// brand, model or series picked under the old attribute value is cleared
					// below.
					attributesHashMap.put(attributeID, list);
					textview.setText(ESMUtils.getAttributeString(context1, list));
					tvSelectBrand.setText("");
					tvSelectBrand.setTag(null);
					tvSelectModel.setText("");
					tvSelectModel.setTag(null);
					tvSelectSeries.setText("");
					tvSelectSeries.setTag(null);
					popup.dismiss();

				}
			});
			popup.setContentView(popupView);

			popup.setWidth(width);
			popup.setHeight(LayoutParams.WRAP_CONTENT);
			popup.setFocusable(true);
			popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popup.showAsDropDown(textview);

			popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					textview.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.ic_arrow_drop_down_black, 0);
				}
			});
		}

	}

	/**
	 * Builds one checkbox per item, with a thin divider after each. A box starts checked when its
	 * ID is in the shared list field, which must be non-null before any box is checked.
	 */
	private void setValues(ArrayList<JSONObject> dropdownItems,
						   final LinearLayout llAttributesList, final TextView textview,
						   final String IsSingleSelection, final Dialog attributeDialog) {
		// Existing rows are removed first so that calling this again does not add duplicate
		// checkboxes.
		llAttributesList.removeAllViews();
		for (final JSONObject data : dropdownItems) {

			CheckBox radio = new CheckBox(context1);
			RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(
					LayoutParams.MATCH_PARENT, 70);
			radio.setLayoutParams(rprms);
			try {
				radio.setText(data.getString("DisplayName"));
				String id = data.getString("ID");
				if (list != null)
					radio.setChecked(list.contains(id));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			radio.setGravity(Gravity.CENTER_VERTICAL);
			radio.setButtonDrawable(R.drawable.checklist_custom_radio_btn);
			radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
											 boolean isChecked) {
					String id = "";
					String attributeID = "";
					try {
						id = data.getString("ID");
						attributeID = data.getString("AttributeID");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Adding the id and then, for single selection, clearing and re-adding it
					// leaves the list holding only that id. Unchecking any box removes its id, and
					// a remove of an absent id leaves the list unchanged.
					if (isChecked && list.contains(id) == false) {
						list.add(id);

						if (IsSingleSelection.equalsIgnoreCase("1")) {
							list.clear();
							list.add(id);

							// The list was just given one id, so it is never empty here and the
							// remove branch below is not reached.
							if (list.size() > 0) {
								// The same list object that the checkboxes read is stored in the
								// map, so later check changes also change the entry saved for this
								// attribute.
								attributesHashMap.put(attributeID, list);
							} else
								attributesHashMap.remove(attributeID);

							textview.setText(ESMUtils.getAttributeString(
									context1, list));
							tvSelectBrand.setText("");
							tvSelectBrand.setTag(null);
							tvSelectModel.setText("");
							tvSelectModel.setTag(null);
							tvSelectSeries.setText("");
							tvSelectSeries.setTag(null);
							attributeDialog.dismiss();
						}
					} else {
						list.remove(id);
					}
				}
			});
			llAttributesList.addView(radio);

			View view = new View(context1);
			// -1 is MATCH_PARENT. The divider is 1 pixel high.
			LinearLayout.LayoutParams lprms = new LinearLayout.LayoutParams(-1, 1);
			view.setLayoutParams(lprms);

			view.setBackgroundColor(Color.parseColor("#F0F0F0"));
			llAttributesList.addView(view);
		}
	}

}

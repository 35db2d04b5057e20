/*
 * Shows the materials of one category and equipment type as a two-column list of checkable rows,
 * lets the user tick rows and edit quantities, and writes the choices to the local "hvac" SQLite
 * database when Save is pressed. newInstance packs the ids and a row width into arguments,
 * onCreate reads them back along with the current proposal id, onCreateView builds an empty
 * scrolling container, and onResume rebuilds every row from a query that joins materials with any
 * saved proposal materials and add-ons. Two lists, shared by the row click listeners, the quantity
 * watchers and the Save button, record the checked rows and the saved ids to delete. save then
 * updates or inserts the checked rows, deletes the unchecked ones with a log entry, and records
 * one visit row per option, equipment and category.
 */
package com.britevio.view.customviews;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.PPPFlatRateApplication;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.model.singleton.Technician;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ESMCustomProposalEquipmentCommonFragment4 extends Fragment {

	/**
	 * These fields belong to each instance; their values come from the arguments passed to
	 * newInstance and are read in onCreate.
	 */
	private int width;
	/**
	 * proposalID is the exception to the comment above: onCreate reads it from ESMUtils for the
	 * hosting activity, not from the arguments, and it filters both the material query and every
	 * save.
	 */
	private String categoryID, categoryName, equipmentID,
	equipmentTypeID, optionID, proposalID;
	/**
	 * Root layout built by createView; getCategoryDetails empties and refills it, so createView
	 * must have run before onResume.
	 */
	LinearLayout linearLayoutContainer;
	/**
	 * One JSONObject per checked row. The same object is also the tag of the row and of its
	 * quantity field, so the click listener's remove and the text watcher's indexOf find it;
	 * org.json's JSONObject keeps Object's equals, so these lookups match by reference.
	 */
	ArrayList<JSONObject> arraySelectedCategories = new ArrayList<JSONObject>();
	/**
	 * PropMatID strings of rows unchecked since the last rebuild; getCategoryDetails clears both
	 * lists, and save reads them without clearing them.
	 */
	ArrayList<String> arrayDeletedCategories = new ArrayList<String>();
	/**
	 * Created anew by setLocationHelpToolTip on every info-icon click and read by
	 * showLocationHelpToolTip, so the set call must come before the show call.
	 */
	PopupWindow popupWindowLocHelp;

	/**
	 * The bundle keys here must match the ones onCreate reads; for example, an option id passed as
	 * OptionID is stored under "optionID" and ends up in the optionID field.
	 */
	public static ESMCustomProposalEquipmentCommonFragment4 newInstance(
			String CategoryID, String CategoryName, String EquipmentID,
			String EquipmentTypeID, String OptionID, int Width) {
		ESMCustomProposalEquipmentCommonFragment4 eSMCustomProposalEquipmentCommonFragment = new ESMCustomProposalEquipmentCommonFragment4();
		Bundle bundle = new Bundle();
		bundle.putString("categoryID", CategoryID);
		bundle.putString("categoryName", CategoryName);
		bundle.putString("equipmentID", EquipmentID);
		bundle.putString("equipmentTypeID", EquipmentTypeID);
		bundle.putString("optionID", OptionID);
		bundle.putInt("width", Width);
		eSMCustomProposalEquipmentCommonFragment.setArguments(bundle);
		return eSMCustomProposalEquipmentCommonFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// getArguments() is dereferenced without a check, so the fragment has to be built through
		// newInstance or given an equivalent bundle.
		categoryID = getArguments().getString("categoryID");
		categoryName = getArguments().getString("categoryName");
		equipmentID = getArguments().getString("equipmentID");
		optionID = getArguments().getString("optionID");
		equipmentTypeID = getArguments().getString("equipmentTypeID");
		width = getArguments().getInt("width");
		// The proposal id is read once per creation; a proposal change in the activity is seen
		// only by a newly created fragment, although save also re-reads it for the columns it
		// inserts.
		proposalID = ESMUtils.getProposalID(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.esm_custom_proposal_equipment_common_fragment,
				container, false);
		// createView's scroll view is what the fragment shows, and building it also assigns
		// linearLayoutContainer, which onResume needs.
		view = createView();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is rebuilt on every resume, and because the shared lists are cleared first, any
		// unsaved ticks and quantity edits are replaced by what the database holds.
		getCategoryDetails();
	}

	/**
	 * Wraps a vertical, padded LinearLayout in a NestedScrollView so a long material list scrolls.
	 * Both views use the same MATCH_PARENT by WRAP_CONTENT params object.
	 */
	public View createView() {
		NestedScrollView mainScrollView = new NestedScrollView(
				PPPFlatRateApplication.context);
		linearLayoutContainer = new LinearLayout(
				PPPFlatRateApplication.context);
		LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		linearLayoutContainer.setLayoutParams(params);
		mainScrollView.setLayoutParams(params);
		int padding = PPPFlatRateApplication.context.getResources()
				.getDimensionPixelOffset(R.dimen.p_10);
		linearLayoutContainer.setPadding(padding, padding, padding, padding);

		linearLayoutContainer.setOrientation(LinearLayout.VERTICAL);
		mainScrollView.addView(linearLayoutContainer);
		return mainScrollView;
	}

	/* renders view based on category id */
	private void getCategoryDetails() {
		
		// Clearing is needed because onResume can run many times; without it rows would be added
		// twice and stale selections or deletions would be saved.
		linearLayoutContainer.removeAllViews();
		arraySelectedCategories.clear();
		arrayDeletedCategories.clear();

		LayoutInflater inflater = (LayoutInflater) PPPFlatRateApplication.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		SQLiteDatabase database = PPPFlatRateApplication.context
				.openOrCreateDatabase("hvac",
						Context.MODE_PRIVATE, null);
		int count = 0;

		// Counts the saved materials for this option, category and equipment. When the count is
		// zero, the PropMatID column is ignored below and every row is treated as unsaved.
		String QUERY_COUNT_PROPOSAL_MATERIALS = "select count(*) as Count FROM esm_proposal_materials where ProposalOptionID = ?"
				+ " and MaterialGroupID = ?"
				+ " and PropEqID = ?";
		Cursor cursorCount = database.rawQuery(
				QUERY_COUNT_PROPOSAL_MATERIALS, new String[] {
						String.valueOf(optionID), String.valueOf(categoryID),
						String.valueOf(equipmentID) });
		// With no result row, count stays 0.
		if (cursorCount.getCount() > 0 && cursorCount.moveToFirst()) {
			count = cursorCount.getInt(cursorCount.getColumnIndex("Count"));
		}
		cursorCount.close();

		// The left join keeps every material of this category and equipment type. Where a saved
		// proposal material matches this proposal, option and equipment, it supplies PropMatID
		// (otherwise 0) and the saved quantity (otherwise the material's Qty). isSelected is 1
		// when the join found a PropMatPID, and isInfo is 1 when an add-on exists for this option
		// or for no option.
		String QUERY = "select ifnull(promat.PropMatID,0) as PropMatID,mat.MatID as ID, mat.MaterialName as MaterialName, mat.EqTypeID as equipmentType, mat.Qty as Qty,mat.UnitCost as Cost, mat.isPreSelected AS isSelected1,mat.MfgPartNo,mat.WholesalePartNo, mat.IsSysOrEquipment,mat.IsCostOrPrice, IFNULL(promat.Quantity,mat.Qty) as qty,"
				+ "case when promat.PropMatPID is not null then 1 else 0 end as isSelected,"
				+ "case when addons.MaterialID is not null then 1 else 0 end as isInfo"
				+ " from esm_material as mat left join esm_proposal_materials as promat on mat.MatID = promat.MaterialID and (promat.ProposalID is null or promat.ProposalID = ?"
				+ ") and(promat.ProposalOptionID is null or promat.ProposalOptionID = ?"
				+ ") and (promat.PropEqID is null or promat.PropEqID = ?"
				+ ")"
				+ " left join esm_proposal_add_ons as addons on mat.MatID = addons.MaterialID"
				+ " and (addons.OptionID = ?"
				+ " or addons.OptionID is null)"
				+ " where mat.MatCatID = ?"
				+ " and mat.EqTypeID = ?"
				+ " and mat.IsSysOrEquipment = 1"
				+ " order by mat.MaterialName";

		/* Parent Container for Child Column Containers */
		LinearLayout containerLayout = new LinearLayout(PPPFlatRateApplication.context);
		// Holds a single horizontal row whose two vertical children are the left and right columns
		// filled below.
		containerLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		containerLayout.setOrientation(LinearLayout.VERTICAL);

		LayoutParams paramsContainerChild = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		/* Row holding the two columns side by side */
		LinearLayout rowLayout = new LinearLayout(PPPFlatRateApplication.context);
		rowLayout.setLayoutParams(paramsContainerChild);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		/* Left Column Container */
		LinearLayout leftColumnLayout = new LinearLayout(PPPFlatRateApplication.context);
		leftColumnLayout.setLayoutParams(paramsContainerChild);
		leftColumnLayout.setOrientation(LinearLayout.VERTICAL);
		/* Right Column Container */
		LinearLayout rightColumnLayout = new LinearLayout(PPPFlatRateApplication.context);
		rightColumnLayout.setLayoutParams(paramsContainerChild);
		rightColumnLayout.setOrientation(LinearLayout.VERTICAL);

		rowLayout.addView(leftColumnLayout);
		rowLayout.addView(rightColumnLayout);
		containerLayout.addView(rowLayout);

		// The argument order follows the six placeholders: proposal, option and equipment for the
		// materials join, option again for the add-ons join, then category and equipment type for
		// the where clause.
		Cursor cursor = database.rawQuery(QUERY, new String[] {
				String.valueOf(proposalID), String.valueOf(optionID),
				String.valueOf(equipmentID), String.valueOf(optionID),
				String.valueOf(categoryID), String.valueOf(equipmentTypeID) });

		// With no matching materials nothing is added, so neither the row container nor a Save
		// button appears.
		if (cursor.getCount() > 0) {
			int loopCount = 0;
			while (cursor.moveToNext()) {
				String CatID = categoryID;
				String CatName = categoryName;
				String ID = cursor.getString(cursor.getColumnIndex("ID"));
				String MaterialName = cursor.getString(cursor
						.getColumnIndex("MaterialName"));
				String Quantity = cursor.getString(cursor
						.getColumnIndex("Qty"));
				String Cost = cursor.getString(cursor.getColumnIndex("Cost"));
				String isSelected = cursor.getString(cursor
						.getColumnIndex("isSelected"));
				cursor.getString(cursor.getColumnIndex("IsSysOrEquipment"));
				
				int isInfo = cursor.getInt(cursor.getColumnIndex("isInfo"));

				final String finalCatID =CatID;
				final String finalCatName = CatName;
				final int IsCostOrPrice = cursor.getInt(cursor
						.getColumnIndex("IsCostOrPrice"));
				String proposalMatUUID = "";
				String qty = "";
				Boolean boolSelectedCategories = false;

				// Example: with count 3, a row whose PropMatID is "0" stays unsaved, while a row
				// with a stored UUID is marked saved and takes its quantity from the saved row;
				// with count 0 every row stays unsaved.
				if (count > 0) {
					proposalMatUUID = cursor.getString(cursor
							.getColumnIndex("PropMatID"));
					if (!proposalMatUUID.equals("0")) {
						boolSelectedCategories = true;
						qty = cursor.getString(cursor.getColumnIndex("qty"));
					}
				}

				try {
					/* First half of the rows goes to the left column, the rest to the right */
					final double mid = Math.ceil(cursor.getCount() / 2.0);
					final LinearLayout columnLayout = loopCount < mid?leftColumnLayout : rightColumnLayout;
					LinearLayout esmcpStep8MaterialChkbox    = (LinearLayout) inflater
							.inflate(
									R.layout.esm_cp_step8_material_chkbox,
									columnLayout, false);
					// The heading is shown only on the first row of each column. The int loopCount
					// is compared to the double mid, so in the 5-row case the right column's
					// heading appears at loopCount 3.
					if(loopCount == 0 || (loopCount ==  mid)){
						esmcpStep8MaterialChkbox.findViewById(R.id.llHeading).setVisibility(View.VISIBLE);
					}
					else
						esmcpStep8MaterialChkbox.findViewById(R.id.llHeading).setVisibility(View.GONE);

					// Every row gets the width passed to newInstance, plus 15dp margins on both
					// sides.
					LayoutParams param = new LinearLayout.LayoutParams(width,
							LayoutParams.WRAP_CONTENT);
					param.rightMargin = PPPFlatRateApplication.context
							.getResources().getDimensionPixelSize(
							R.dimen._15dp);

					param.leftMargin = PPPFlatRateApplication.context
							.getResources().getDimensionPixelSize(
							R.dimen._15dp);
					esmcpStep8MaterialChkbox 
							.setLayoutParams(param);
					
					
					final LinearLayout llCheckBox = (LinearLayout) esmcpStep8MaterialChkbox 
							.findViewById(R.id.llCheckBox);
					final TextViewDrawer tvText = (TextViewDrawer) esmcpStep8MaterialChkbox 
							.findViewById(R.id.cpTextView);

					final ImageView ivImg = (ImageView) esmcpStep8MaterialChkbox 
							.findViewById(R.id.cpImageView);
					ImageView ivInfoIcon = (ImageView) esmcpStep8MaterialChkbox 
							.findViewById(R.id.info_icon);
					
					// Only add-on materials turn the info icon visible; otherwise it keeps the
					// visibility it was inflated with.
					if (isInfo == 1) {
						ivInfoIcon.setVisibility(View.VISIBLE);
					}
					
					// Each click builds a fresh popup and then positions it above the tapped icon.
					ivInfoIcon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							setLocationHelpToolTip();
							showLocationHelpToolTip(view);
						}
					});

					final View cpView = esmcpStep8MaterialChkbox 
							.findViewById(R.id.cpView);
					final EditText edQty = (EditText) esmcpStep8MaterialChkbox 
							.findViewById(R.id.edCpQuantity);

					// Final copies let the anonymous listeners below capture this row's values.
					final String proposalMatUUID_Selected = proposalMatUUID;
					final String Quantity_Default = Quantity;
					final String ID_Select = ID;
					final String MaterialName_Select = MaterialName;

					// A row starts checked when it was saved or when isSelected is 1. Its quantity
					// shows the saved qty when a PropMatID was read, and the material's default
					// Qty otherwise.
					if (!boolSelectedCategories && !isSelected.equals("1")) {
						tvText.setTextColor(Color.BLACK);
						edQty.setText("");
						ivImg.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(
								R.drawable.ic_not_checked));
						cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(
								R.color.gray));
						llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.cp_check_button));
						ivImg.setTag(false);
					} else {
						tvText.setTextColor(Color.parseColor("#5BAA3D"));
						
						if (!proposalMatUUID_Selected.isEmpty()) {
							edQty.setText(qty);
						} else {
							edQty.setText(Quantity_Default);
						}

						ivImg.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(
								R.drawable.ic_checked));
						cpView.setBackgroundColor(PPPFlatRateApplication.context
								.getResources()
								.getColor(
										R.color.esm_cp_border_green));
						llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));

						ivImg.setTag(true);
						// The object carries what insertOrUpdateMaterialData reads.
						// ProposalMatUUID is the saved PropMatID, which makes save update that
						// row, or an empty string, for which the lookup finds no row and save
						// inserts a new one.
						JSONObject jsonobj = new JSONObject();
						jsonobj.put("MaterialID", ID_Select);
						jsonobj.put("MaterialName", MaterialName_Select);
						jsonobj.put("Cost", Cost);
						jsonobj.put("IsCostOrPrice", IsCostOrPrice);
						if (proposalMatUUID_Selected.isEmpty()) {
							jsonobj.put("ProposalMatUUID", "");
							jsonobj.put("Quantity", Quantity_Default);
						} else {
							jsonobj.put("ProposalMatUUID",
									proposalMatUUID_Selected);
							jsonobj.put("Quantity", qty);
						}
						// Putting one object on both tags lets the click listener and the text
						// watcher change the very entry held in arraySelectedCategories.
						esmcpStep8MaterialChkbox.setTag(jsonobj);
						edQty.setTag(jsonobj);
						arraySelectedCategories.add(jsonobj);
					}
					tvText.setText(MaterialName);
					// Each rebuild inflates new rows, so each quantity field gets exactly one
					// watcher.
					edQty.addTextChangedListener(new MyTextWatcher(edQty));
					final String proposalMatUUID_Old = proposalMatUUID;
					// The listener toggles a row, using the Boolean tag on its image, which is set
					// on both initial paths, as the checked state.
					esmcpStep8MaterialChkbox.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								JSONObject jsonobj = null;
								TextViewDrawer tv = (TextViewDrawer) v
										.findViewById(R.id.cpTextView);
								ImageView iv = (ImageView) v
										.findViewById(R.id.cpImageView);
								EditText ed = (EditText) v
										.findViewById(R.id.edCpQuantity);
								if (iv.getTag().equals(true)) {
									// Uncheck
									tv.setTextColor(Color.BLACK);
									iv.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_not_checked));
									cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.gray));
									llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.cp_check_button));

									ed.setText("");
									iv.setTag(false);
									// This is the object stored when the row was checked, whether
									// at build time or by an earlier click, so remove drops that
									// same list entry.
									jsonobj = (JSONObject) v.getTag();
									arraySelectedCategories.remove(jsonobj);
									// The row's current PropMatID is queued for deletion even
									// when the row was never saved; a "0" or empty
									// id then deletes nothing, and only ids that really remove a
									// row get a delete log entry.
									arrayDeletedCategories
											.add(jsonobj.getString("ProposalMatUUID"));
								} else {
									// Check
									jsonobj = new JSONObject();
									// A fresh check always gets an empty ProposalMatUUID and the
									// material's default quantity, so save inserts a new row. If a
									// saved row is unchecked and then checked again, its old id
									// stays queued for deletion while a new row is inserted in its
									// place.
									jsonobj.put("MaterialID", ID_Select);
									jsonobj.put("MaterialName",
											MaterialName_Select);
									jsonobj.put("Cost", Cost);
									jsonobj.put("Quantity", Quantity);
									jsonobj.put("IsCostOrPrice",
											IsCostOrPrice);
									jsonobj.put("ProposalMatUUID", "");

									tv.setTextColor(Color
											.parseColor("#5BAA3D"));
									iv.setImageDrawable(PPPFlatRateApplication.context.getResources()
											.getDrawable(
													R.drawable.ic_checked));
									cpView.setBackgroundColor(PPPFlatRateApplication.context
											.getResources()
											.getColor(
													R.color.esm_cp_border_green));
									llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));

									// Setting the quantity fires the row's watcher; the new object
									// is already in the tag but is only added to the list
									// afterwards, so the watcher's indexOf misses it, and the
									// object keeps the Quantity put above.
									ed.setText(Quantity);
									v.setTag(jsonobj);
									ed.setTag(jsonobj);
									iv.setTag(true);
									arraySelectedCategories.add(jsonobj);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

					
					// Rows are added in cursor order, so the columns list materials
					// alphabetically, top to bottom.
					columnLayout.addView(esmcpStep8MaterialChkbox );

					// The Save button follows the last row, in that row's column. With 2 or more
					// rows that is the right column; for example, with 2 rows mid is 1.0 and the
					// last row, at loopCount 1, goes right.
					if (cursor.isLast()) {
						final FragmentActivity activity = getActivity();
						Button btnSave = new Button(activity);
						btnSave.setText("Save");
						btnSave.setTextColor(Color.WHITE);
						// setBackground exists only from API 16, so older devices keep the default
						// button background.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							Drawable sd = getResources().getDrawable(
									R.drawable.rounded_blue_bg);
							btnSave.setBackground(sd);
						}
						btnSave.setPadding(20, 8, 20, 8);
						ViewGroup.LayoutParams prams = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						btnSave.setLayoutParams(prams);
						columnLayout.addView(btnSave);
						android.widget.LinearLayout.LayoutParams buttonPrams = new android.widget.LinearLayout.LayoutParams(
								android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
								android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
						buttonPrams.gravity = Gravity.RIGHT;
						buttonPrams.setMargins(
								0,
								20,
								PPPFlatRateApplication.context.getResources()
										.getDimensionPixelSize(
												R.dimen._15dp), 0);
						// These LinearLayout params replace the plain ViewGroup ones set above and
						// right-align the button with a 20px top margin and a 15dp right margin.
						btnSave.setLayoutParams(buttonPrams);

						btnSave.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ArrayList<JSONObject> dataAdded = new ArrayList<JSONObject>();
								ArrayList<String> dataDeleted = new ArrayList<String>();
								// The save works on the fragment's own lists, not copies;
								// saved entries stay in arraySelectedCategories so later edits
								// are saved again.
								dataAdded = arraySelectedCategories;
								dataDeleted = arrayDeletedCategories;
								// finalCatID and finalCatName hold the fragment's own category id
								// and name, captured through the last row's locals.
								save(finalCatID, finalCatName, dataAdded,
										dataDeleted);

							}
						});
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				loopCount++;
			}
			linearLayoutContainer.addView(containerLayout);
		}
		cursor.close();
	}

	/* returns half of the display width */
	@SuppressWarnings("deprecation")
	private int getLayoutWidth() {
		return getActivity().getWindowManager().getDefaultDisplay().getWidth() / 2;
	}

	/**
	 * Copies each typed quantity into the JSON entry of a checked row, so Save writes the edited
	 * value.
	 */
	class MyTextWatcher implements TextWatcher {
		private EditText mEditText;

		public MyTextWatcher(EditText e) {
			mEditText = e;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			try {
				// Blank text is skipped, so the setText("") done on uncheck never overwrites a
				// stored quantity.
				if (!s.toString().trim().equals("")) {
					JSONObject Obj = (JSONObject) mEditText.getTag();
					// indexOf returns -1 for a row that was never checked (its tag is null) or
					// whose entry was removed on uncheck, so edits there are ignored.
					int idx = arraySelectedCategories.indexOf(Obj);
					if (idx >= 0) {
						JSONObject MaterialItem = arraySelectedCategories
								.get(idx);
						try {
							String qty = s.toString().trim();
							if (qty.length() == 0)
								qty = "0";
							// MaterialItem and Obj are the same object, so both keys land on the
							// entry that insertOrUpdateMaterialData reads Quantity from.
							MaterialItem.put("Quantity", qty);
							Obj.put("QuantityDefault", qty);

							arraySelectedCategories.set(idx, MaterialItem);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	/**
	 * Writes in a fixed order: inserts and updates, then deletes, then the visit row, then a
	 * toast. A JSONException stops the insert loop at that entry, but deletes and the visit row
	 * still run.
	 */
	public void save(String catID, String catName,
			ArrayList<JSONObject> dataAdded, ArrayList<String> dataDeleted) {
		// Insert to local DB table esm_proposal_materials
		try {
			insertOrUpdateMaterialData(catID, catName, dataAdded);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		deleteMaterialData(catID, dataDeleted);
		insertMaterialVisitData(catID);
		Toast.makeText(getActivity(), "Materials Saved", Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Adds a visit row only when none exists yet for this option, equipment and category, so
	 * repeated saves keep one row. The lookup uses the categoryID field while the insert uses the
	 * parameter; from Save both hold the same id.
	 */
	public void insertMaterialVisitData(String CategoryID) {
		SQLiteDatabase mDBConnection = getActivity().openOrCreateDatabase(
				"hvac", Context.MODE_PRIVATE, null);
		Cursor materialVisitCursor = mDBConnection
				.rawQuery(
						"Select * from esm_proposal_materials_visits where OptionID=?"
								+ " AND PropEqID=?"
								+ " AND CategoryID=?", new String[] {
								String.valueOf(optionID),
								String.valueOf(equipmentID),
								String.valueOf(categoryID) });

		Log.v("Count", "=" + materialVisitCursor.getCount());
		if (materialVisitCursor.getCount() == 0) {

			String gUUID = UUID.randomUUID().toString();

			ContentValues values = new ContentValues();
			values.put("VisitID", gUUID);
			values.put("OptionID", optionID);
			values.put("ProposalID", ESMUtils.getProposalID(getActivity()));
			values.put("DealerID", Utls.getDealerID(getActivity()));
			values.put("CategoryID", CategoryID);
			values.put("IsActive", 1);
			values.put("PropEqID", equipmentID);
			values.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
			values.put("EditedDate", InvoiceUtls.getCurrentDateTime());

			mDBConnection.insert("esm_proposal_materials_visits", null, values);

		}

		materialVisitCursor.close();
	}

	/**
	 * For each entry, looks up its ProposalMatUUID within the current proposal. If a row is found,
	 * it updates name, cost, quantity and SynchStatus 0; otherwise it inserts a full row under a
	 * new UUID.
	 */
	public void insertOrUpdateMaterialData(String categoryID,
			String categoryName, ArrayList<JSONObject> dataAdded)
			throws JSONException {
		SQLiteDatabase mDBConnection = getActivity().openOrCreateDatabase(
				"hvac", Context.MODE_PRIVATE, null);
		Cursor cursor;
		String TABLE_NAME = "esm_proposal_materials";

		for (int i = 0; i < dataAdded.size(); i++) {
			JSONObject jsonobj = dataAdded.get(i);
			ContentValues values = new ContentValues();
			values.put("MaterialName", jsonobj.getString("MaterialName"));
			values.put("Cost", jsonobj.getString("Cost"));
			values.put("Quantity", jsonobj.getString("Quantity"));
			Integer iAddedNew = 0;
			values.put("SynchStatus", iAddedNew);
			// An empty string or "0" matches no PropMatID here, which sends the entry to the
			// insert branch.
			String strProposalMatUUID = jsonobj.getString("ProposalMatUUID");
			cursor = mDBConnection
					.rawQuery(
							"Select PropMatID from "
									+ TABLE_NAME
									+ " where ProposalID=?"
									+ " and PropMatID=?",
							new String[] { String.valueOf(proposalID),
									strProposalMatUUID });
			if (cursor.moveToNext()) {
				mDBConnection.update(TABLE_NAME, values,
						"ProposalID=? and " + "PropMatID=?",
						new String[] { String.valueOf(proposalID),
								strProposalMatUUID });
			} else {
				String newPropMatID = UUID.randomUUID().toString();
				values.put("PropMatID", newPropMatID);
				// Writing the new id back into the shared entry makes a second Save update this
				// row instead of inserting a duplicate.
				jsonobj.put("ProposalMatUUID", newPropMatID);
				values.put("DealerID", Utls.getDealerID(getActivity()));
				values.put("TechnicianID", Technician
						.getInstance(getActivity()).getID());
				values.put("ProposalID", ESMUtils.getProposalID(getActivity()));
				values.put("ProposalOptionID", optionID);
				values.put("EquipmentTypeID", equipmentTypeID);
				values.put("EqupmentTypeName", "");
				values.put("MaterialGroupID", categoryID);
				values.put("MaterialGroupName", categoryName);
				values.put("MaterialID", jsonobj.getString("MaterialID"));
				// Each new row copies the category's OrderNo, which getOrderNo returns as 0 when
				// the category is not found.
				values.put("OrderNo", getOrderNo(categoryID));
				values.put("IsAddedNew", iAddedNew);
				values.put("EditedDateForSync",
						InvoiceUtls.getCurrentDateTime());
				values.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
				values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
				values.put("PropEqID", equipmentID);
				values.put("IsSysOrEquipment", 1);

				values.put("IsCostOrPrice", jsonobj.getInt("IsCostOrPrice"));

				mDBConnection.insert(TABLE_NAME, null, values);
				Log.i("optionid", "material insert");
			}
			cursor.close();
		}

		mDBConnection.close();
	}

	/**
	 * Returns the OrderNo of the first esm_material_category row whose ID equals the given id, or
	 * 0 when there is none.
	 */
	private int getOrderNo(String categoryID) {
		SQLiteDatabase db = getActivity()
				.openOrCreateDatabase("hvac",
						Context.MODE_PRIVATE, null);
		Cursor cursor = db
				.rawQuery(
						"SELECT OrderNo from esm_material_category WHERE ID="
								+ categoryID, null);
		int OrderNo = 0;
		if (cursor.moveToNext()) {
			OrderNo = cursor.getInt(cursor.getColumnIndex("OrderNo"));
		}
		cursor.close();
		return OrderNo;

	}

	/**
	 * Deletes each queued PropMatID within the current proposal. Because the list survives a save,
	 * pressing Save again retries the same ids, which then delete zero rows and write no log
	 * entries.
	 */
	public void deleteMaterialData(String categoryID,
			ArrayList<String> dataDeleted) {
		String PrimaryID = "";
		String TABLE_NAME = "esm_proposal_materials";
		String FIELD_NAME = "PropMatID";
		SQLiteDatabase mDBConnection = getActivity().openOrCreateDatabase(
				"hvac", Context.MODE_PRIVATE, null);

		for (int i = 0; i < dataDeleted.size(); i++) {
			int rowCount = mDBConnection.delete(TABLE_NAME, "ProposalID = ?"
					+ " AND " + FIELD_NAME + " = ?", new String[] {
					proposalID, dataDeleted.get(i) });
			// The log row records the table, key column and id of the deleted row.
			if (rowCount == 1) {
				String DeviceResponseID = UUID.randomUUID().toString();
				PrimaryID = dataDeleted.get(i);
				String TableName = TABLE_NAME;
				String FieldName = FIELD_NAME;
				String DeletedDate = InvoiceUtls.getCurrentDateTime();
				String strSQLInsertDeleteTable = "INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES (?,?,?,?,?)";
				mDBConnection.execSQL(strSQLInsertDeleteTable, new Object[] {
						DeviceResponseID, TableName, FieldName, PrimaryID,
						DeletedDate });
			}

		}

		mDBConnection.close();

	}

	/**
	 * Builds the tooltip popup with the material help text. Focusable and outside-touchable
	 * settings together with a transparent background let a tap outside dismiss it.
	 */
	private void setLocationHelpToolTip() {
		popupWindowLocHelp = new PopupWindow(getActivity());
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.customer_details_popup, null, false);

		TextView tvCustHelpTooltip = (TextView) view
				.findViewById(R.id.tvCustHelpTooltip);
		tvCustHelpTooltip.setText(getResources().getString(
				R.string.material_tooltip));
		view.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.cust_dtls_loc_pop));
		popupWindowLocHelp.setContentView(view);

		// Set Height and Width Properties of the pop up.
		popupWindowLocHelp.setHeight(LayoutParams.WRAP_CONTENT);
		int width = getResources().getDimensionPixelSize(
				R.dimen.customer_details_pop_up_width);
		popupWindowLocHelp.setWidth(width);

		popupWindowLocHelp.setOutsideTouchable(true);
		popupWindowLocHelp.setFocusable(true);
		popupWindowLocHelp.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));

	}

	/**
	 * Places the popup above the icon, with the popup's right edge at the icon's right edge plus
	 * the row padding.
	 */
	private void showLocationHelpToolTip(View actionView) {
		int[] location = new int[2];

		actionView.getLocationOnScreen(location);

		int popupWidth = getResources().getDimensionPixelSize(
				R.dimen.customer_details_pop_up_width);
		// Example: icon at x=600, icon width 40, popup width 300, padding 10 gives x = 600 - 300 +
		// 40 + 10 = 350.
		int x = location[0] - popupWidth + actionView.getMeasuredWidth()
				+ getResources().getDimensionPixelSize(R.dimen.customer_details_table_row_padding);
		int popupHeight = popupWindowLocHelp.getContentView()
				.getMeasuredHeight();
		if (popupHeight == 0) {
			// not measured yet, fall back to the fixed height
			popupHeight = getResources().getDimensionPixelSize(
					R.dimen.material_pop_up_height);
		}
		// Example: icon top at 900 with a 200px popup height gives y = 700, just above the icon.
		int y = location[1] - popupHeight;

		popupWindowLocHelp.showAtLocation(actionView, Gravity.TOP
				| Gravity.LEFT, x, y);
	}

}

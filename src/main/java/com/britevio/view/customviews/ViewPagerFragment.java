/*
 * Builds one page of a category pager for choosing materials, where the page number read from the
 * fragment arguments indexes arrCat. Every page except the last lists each equipment type's
 * materials as tappable check items in two columns. Toggling an item flips its IsChecked flag and
 * moves the JSON object between the selected and deleted lists given to the constructor, and
 * MyTextWatcher copies typed quantities into the selected entry. The last page is a form for
 * custom materials: saves add to or update arrNewMaterials, and setNewMaterialList redraws the
 * table of those entries after every save, edit or delete. The lists are changed in place, so a
 * caller holding the same lists sees every change.
 */
package com.britevio.view.customviews;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewPagerFragment extends Fragment {

	/**
	 * Categories shown one per page; each entry holds ID, CategoryName and an "eqipmentType" array
	 * whose items carry a "material" array.
	 */
	ArrayList<JSONObject> arrCat;
	/**
	 * Materials currently checked; only materials whose IsDeclined is "0" are added or removed
	 * here, and MyTextWatcher updates quantities only for entries in this list.
	 */
	ArrayList<JSONObject> arrSelectedCategories;
	/**
	 * Custom materials entered on the last page; each one is a JSON object built by the save
	 * handler and listed by setNewMaterialList.
	 */
	ArrayList<JSONObject> arrNewMaterials;
	/**
	 * Materials the user unchecked, again limited to those with IsDeclined "0"; re-checking an
	 * item takes it back out.
	 */
	ArrayList<JSONObject> arrDeletedCategories;
	/**
	 * Used as an Activity by the database and display-metrics helpers, so it must come from the
	 * hosting activity.
	 */
	Context context;

	/**
	 * Sets no fields, so the lists that getView reads come only from the four-list constructor.
	 */
	public ViewPagerFragment() { }

	public ViewPagerFragment(ArrayList<JSONObject> arrCat, ArrayList<JSONObject> addedarr, ArrayList<JSONObject> arrNewMaterials, ArrayList<JSONObject> deleteArr) {
		this.arrCat = arrCat;
		this.arrNewMaterials = arrNewMaterials;
		this.arrSelectedCategories = addedarr;
		this.arrDeletedCategories = deleteArr;
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The fragment is attached by the time this runs, so the activity is available here for
		// all the view-building methods below.
		context = getActivity();

		// The arguments must hold an int "position" within arrCat's range, or the lookup in
		// getView fails.
		int position = getArguments().getInt("position");
		View rootView = getView(position);
		return rootView;
	}

	/**
	 * Returns a padded vertical layout whose content depends on position: the custom-material form
	 * for the last index, otherwise check items grouped by equipment type.
	 */
	private View getView(int position)
	{
		JSONObject jsonObjectEachCat = arrCat.get(position);

		// These defaults stay if ID or CategoryName is missing; the values are only logged.
		String materialCatId = "0";
		String catName = "";
		try
		{
			materialCatId = jsonObjectEachCat.getString("ID");
			catName = jsonObjectEachCat.getString("CategoryName");
		} catch (JSONException e) { e.printStackTrace(); }
		Log.i("query", "materialCatId: " + materialCatId + " catName: " + catName + " position: " + position + " ");
		LinearLayout mainLayout = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		mainLayout.setLayoutParams(params);
		int pad = context.getResources().getDimensionPixelOffset(R.dimen.p_10);
		mainLayout.setPadding(pad, pad, pad, pad);
		mainLayout.setOrientation(LinearLayout.VERTICAL);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The last category slot is reserved for the custom-material form, so its own materials
		// are never drawn as check items.
		if(position == arrCat.size() - 1)
		{
			final LinearLayout linearLayoutMaterialNew = (LinearLayout) inflater.inflate(R.layout.esm_cp_step8_new_material, null);
			LinearLayout llAddNew = (LinearLayout)linearLayoutMaterialNew.findViewById(R.id.llAddNew);
			// The add-new block gets half the screen width, e.g. 540 px on a 1080 px wide display.
			int width = getDeviceWidth()/2;
			LinearLayout.LayoutParams paramsAddNew = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
			llAddNew.setLayoutParams(paramsAddNew);

			mainLayout.addView(linearLayoutMaterialNew);

			final EditText edMaterialNewDesc = (EditText) linearLayoutMaterialNew.findViewById(R.id.edMaterialNewDesc);
			final EditText edMaterialNewCost = (EditText) linearLayoutMaterialNew.findViewById(R.id.edMaterialNewCost);
			final EditText edMaterialNewQuantity = (EditText) linearLayoutMaterialNew.findViewById(R.id.edMaterialNewQuantity);
			final ImageView imageViewSave = (ImageView) linearLayoutMaterialNew.findViewById(R.id.imgSave);
			// A null tag means the next save creates a new entry; the edit button in
			// setNewMaterialList sets the tag to the object being edited.
			imageViewSave.setTag(null);
			// Draws the table of custom materials already in arrNewMaterials before any save
			// happens.
			setNewMaterialList(linearLayoutMaterialNew, imageViewSave);
			imageViewSave.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try
					{
						String desc = edMaterialNewDesc.getText().toString().trim();
						String cost = edMaterialNewCost.getText().toString().trim();
						String quantity = edMaterialNewQuantity.getText().toString().trim();
						// Fields are checked in the order description, cost, quantity, and only
						// the first empty one gets a message and focus. Contents are not checked
						// to be numeric.
						if(desc.equals("")) {
							Toast.makeText(context, "Description should not be empty", Toast.LENGTH_SHORT).show();
							edMaterialNewDesc.requestFocus();
						} else if(cost.equals("")) {
							Toast.makeText(context, "Cost should not be empty", Toast.LENGTH_SHORT).show();
							edMaterialNewCost.requestFocus();
						} else if(quantity.equals("")) {
							Toast.makeText(context, "Quantity should not be empty", Toast.LENGTH_SHORT).show();
							edMaterialNewQuantity.requestFocus();
						} else {
							JSONObject jsonObjetcJobMaterial = new JSONObject();
							String formattedDate = InvoiceUtls.getCurrentDateTime();
							String formattedDate3 = InvoiceUtls.getCurrentDateTime();
							String formattedDate2 = InvoiceUtls.getCurrentDateTime();
							// Every custom material is filed under the category whose name is
							// "miscellaneous", matched case-insensitively. If no row matches, the
							// group ID stays "0".
							SQLiteDatabase db = ESMUtils.getDB((Activity) context);
							Cursor cursor = db.rawQuery("Select ID from esm_material_category where lower(CategoryName)='miscellaneous'", null);
							String id = "0";
							if(cursor.moveToNext())
							{
								id = cursor.getString(cursor.getColumnIndex("ID"));
							}
							cursor.close();
							db.close();

							// New entry: a random PropMatID gives it an identity, MaterialID "0"
							// marks it as not from the catalogue, and IsAddedNew is "1".
							if (imageViewSave.getTag() == null) {
								jsonObjetcJobMaterial.put("IsChecked", false);
								jsonObjetcJobMaterial.put("PropMatID", UUID.randomUUID().toString());
								jsonObjetcJobMaterial.put("MaterialID", "0");
								jsonObjetcJobMaterial.put("MaterialName", desc);
								jsonObjetcJobMaterial.put("EquipmentTypeID", "");
								jsonObjetcJobMaterial.put("EquipmentTypeName", "");
								jsonObjetcJobMaterial.put("MaterialGroupID", id);
								jsonObjetcJobMaterial.put("MaterialGroupName", "Miscellaneous");
								jsonObjetcJobMaterial.put("Quantity", quantity);
								jsonObjetcJobMaterial.put("Cost", cost);
								jsonObjetcJobMaterial.put("IsAddedNew", "1");
								jsonObjetcJobMaterial.put("EditedDateForSync", formattedDate2);
								jsonObjetcJobMaterial.put("CreatedDate", formattedDate);
								jsonObjetcJobMaterial.put("EditedDate", formattedDate3);
								arrNewMaterials.add(jsonObjetcJobMaterial);
							} else {

								// The tag is the very object stored in arrNewMaterials, because
								// setNewMaterialList tags the edit button with the list element.
								JSONObject jso = (JSONObject) imageViewSave.getTag();

								int indexOfRemovedItem = -1;
								// The lookup runs before the fields are rewritten. If the entry
								// was deleted while being edited, the result is -1.
								indexOfRemovedItem = arrNewMaterials.indexOf(jso);

								jso.put("IsChecked", false);
								jso.put("MaterialID", "0");
								jso.put("MaterialName", desc);
								jso.put("EquipmentTypeID", "0");
								jso.put("EquipmentTypeName", "");
								jso.put("MaterialGroupID", id);
								jso.put("MaterialGroupName", "Miscellaneous");
								jso.put("Quantity", quantity);
								jso.put("Cost", cost);
								jso.put("IsAddedNew", "1");
								jso.put("EditedDateForSync", formattedDate2);
								jso.put("CreatedDate", formattedDate);
								jso.put("EditedDate", formattedDate3);

								// jso is still the same object, so this finds the same index as
								// before. When the result is negative, meaning the entry was
								// deleted during the edit, it is added back to the list.
								int indexofAlreadyPresentObject = arrNewMaterials.indexOf(jso);

								if (indexofAlreadyPresentObject < 0)
								{
									arrNewMaterials.add(jso);
								}
								else
								{
									// The edited entry keeps its place in the list but gets a
									// fresh PropMatID.
									jso.put("PropMatID", UUID.randomUUID().toString());
									arrNewMaterials.set(indexOfRemovedItem, jso);
								}
							}

							// Resets the form for the next entry, with quantity defaulting to "1".
							// Clearing the tag makes the next save create a new entry, and the
							// table is then redrawn.
							edMaterialNewCost.setText("");
							edMaterialNewDesc.setText("");
							edMaterialNewQuantity.setText("1");
							edMaterialNewDesc.requestFocus();
							imageViewSave.setTag(null);
							setNewMaterialList(linearLayoutMaterialNew, imageViewSave);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		else
		{
			// If the category has no "eqipmentType" array, this stays empty and the page shows
			// only padding.
			JSONArray jsonArrEqiptype = new JSONArray();
			try {
				jsonArrEqiptype = jsonObjectEachCat.getJSONArray("eqipmentType");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			int equiptypeLength = jsonArrEqiptype.length();

			SQLiteDatabase db = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
			for (int i = 0; i < equiptypeLength; i++)
			{
				JSONObject jsonObjectMaterialType = new JSONObject();
				try {
					jsonObjectMaterialType = jsonArrEqiptype.getJSONObject(i);
				} catch (JSONException e) { e.printStackTrace(); }
				String equipmentTypeName = "", equipmentTypeId ="";
				try {
					equipmentTypeName = jsonObjectMaterialType.getString("EquipmentTypeName");
					equipmentTypeId = jsonObjectMaterialType.getString("EquipmentTypeID");
				} catch (JSONException e) { e.printStackTrace(); }

				JSONArray jsonArrmaterials = new JSONArray();
				try {
					jsonArrmaterials = jsonObjectMaterialType.getJSONArray("material");
				} catch (JSONException e) { e.printStackTrace(); }
				int materialsLength = jsonArrmaterials.length();

				// Equipment types without materials are skipped entirely, heading included.
				if(materialsLength > 0)
				{
					LinearLayout linearLayoutEquipmentType = new LinearLayout(context);
					LinearLayout.LayoutParams paramstv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					linearLayoutEquipmentType.setLayoutParams(paramstv);
					linearLayoutEquipmentType.setOrientation(LinearLayout.VERTICAL);

					TextViewDrawer textViewDrawerEquipType = (TextViewDrawer) inflater.inflate(R.layout.esm_cp_step8_eqptype_tv, null);
					textViewDrawerEquipType.setText(equipmentTypeName);
					linearLayoutEquipmentType.addView(textViewDrawerEquipType);

					LinearLayout.LayoutParams paramsMain1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					LinearLayout linearLayout = new LinearLayout(context);
					linearLayout.setLayoutParams(paramsMain1);
					linearLayout.setOrientation(LinearLayout.HORIZONTAL);

					// linearLayout1 is the left column and linearLayout2 the right one, placed
					// side by side inside a horizontal row.
					LinearLayout linearLayout1 = new LinearLayout(context);
					linearLayout1.setLayoutParams(paramsMain1);
					linearLayout1.setOrientation(LinearLayout.VERTICAL);

					LinearLayout linearLayout2 = new LinearLayout(context);
					linearLayout2.setLayoutParams(paramsMain1);
					linearLayout2.setOrientation(LinearLayout.VERTICAL);

					linearLayout.addView(linearLayout1);
					linearLayout.addView(linearLayout2);

					linearLayoutEquipmentType.addView(linearLayout);

					for (int j = 0; j < materialsLength; j++)
					{
						try
						{
							final JSONObject jsonObjectMaterial = jsonArrmaterials.getJSONObject(j);
							String materialName = jsonObjectMaterial.getString("MaterialName");

							// first half of the materials goes to the left column, the rest to the right
							LinearLayout checkboxItem;
							// For 5 materials, ceil(5/2.0) = 3, so items 0, 1 and 2 go left and
							// items 3 and 4 go right.
							if (j < Math.ceil((double)materialsLength / 2.0))
							{
								checkboxItem = (LinearLayout) inflater.inflate(R.layout.esm_cp_step8_material_chkbox, linearLayout1, false);
							} else
							{
								checkboxItem = (LinearLayout) inflater.inflate(R.layout.esm_cp_step8_material_chkbox, linearLayout2, false);
							}

							// A heading shows on the first item of each column, which is j = 0 and
							// j = 3 for 5 materials. With a single material, ceil(0.5) = 1, so
							// only j = 0 gets a heading and the right column stays empty.
							if(j == 0 || j == Math.ceil((double)jsonArrmaterials.length() / 2.0))
							{
								checkboxItem.findViewById(R.id.llHeading).setVisibility(View.VISIBLE);
							} else {
								checkboxItem.findViewById(R.id.llHeading).setVisibility(View.GONE);
							}
							// Each item is (screen width − 300) / 2 pixels wide, e.g. 390 px on a
							// 1080 px screen, with 15dp margins on both sides.
							int width = getLayoutWidth();
							LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
							params1.rightMargin = context.getResources().getDimensionPixelSize(R.dimen._15dp);
							params1.leftMargin = context.getResources().getDimensionPixelSize(R.dimen._15dp);
							checkboxItem.setLayoutParams(params1);

							LinearLayout checkbox = checkboxItem.findViewById(R.id.llCheckBox);
							// If IsChecked or isPreSelected is missing, the exception is caught
							// below before addView runs, so that material is left off the page.
							boolean isChecked = jsonObjectMaterial.getBoolean("IsChecked");
							String isPreSelected = jsonObjectMaterial.getString("isPreSelected");
							final TextViewDrawer txtView = checkboxItem.findViewById(R.id.cpTextView);
							final ImageView img = checkboxItem.findViewById(R.id.cpImageView);
							final View viewBorder = checkboxItem.findViewById(R.id.cpView);
							final EditText edCpQuantity = checkboxItem.findViewById(R.id.edCpQuantity);
							// The tag lets MyTextWatcher find the material behind this quantity
							// box.
							edCpQuantity.setTag(jsonObjectMaterial);

							// A material shows as checked if its flag is set or if isPreSelected
							// is "1". Checked items are green and filled with QuantityDefault;
							// unchecked ones are grey and empty.
							if (isChecked || isPreSelected.equals("1"))
							{

								txtView.setTextColor(Color.parseColor("#5BAA3D"));
								edCpQuantity.setText(jsonObjectMaterial.getString("QuantityDefault"));
								img.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_checked));
								viewBorder.setBackgroundColor(context.getResources().getColor(R.color.esm_cp_border_green));
								checkbox.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));
							}
							else
							{
								txtView.setTextColor(Color.BLACK);
								edCpQuantity.setText("");
								img.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_not_checked));
								viewBorder.setBackgroundColor(context.getResources().getColor(R.color.gray));
								checkbox.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cp_check_button));
							}

							txtView.setText(materialName);

							// The watcher is attached after the initial text is set, so filling
							// the box while building the page does not trigger it.
							edCpQuantity.addTextChangedListener(new MyTextWatcher(edCpQuantity));
							checkboxItem.setTag(jsonObjectMaterial);

							checkboxItem.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v1) {
									try
									{
										// The state is read from the tag when clicked, not from
										// the values seen at build time, so repeated taps toggle
										// correctly.
										JSONObject jsonObjectMaterial = (JSONObject) v1.getTag();
										boolean isChecked = jsonObjectMaterial.getBoolean("IsChecked");
										String isDeclined = jsonObjectMaterial.getString("IsDeclined");
										Log.i("IsDeclined", "IsDeclined: " + isDeclined);
										final TextViewDrawer txtView = v1.findViewById(R.id.cpTextView);
										final ImageView img = v1.findViewById(R.id.cpImageView);
										final EditText edCpQuantity = v1.findViewById(R.id.edCpQuantity);
										if (isChecked)
										{
											jsonObjectMaterial.put("IsChecked", false);
											// isPreSelected is cleared so a checked look is not
											// forced back when the page is rebuilt. Clearing the
											// quantity text does not touch the stored Quantity,
											// because the watcher ignores empty text.
											jsonObjectMaterial.put("isPreSelected", 0);
											txtView.setTextColor(Color.BLACK);
											img.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_not_checked));
											viewBorder.setBackgroundColor(context.getResources().getColor(R.color.gray));
											checkbox.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cp_check_button));
											edCpQuantity.setText("");
											v1.setTag(jsonObjectMaterial);
											// Materials whose IsDeclined is not "0" only change
											// their look and flag; they are never moved between
											// the two lists.
											if(isDeclined.equals("0")) {
												arrSelectedCategories.remove(jsonObjectMaterial);
												arrDeletedCategories.add(jsonObjectMaterial);
												Log.i("IsDeclined", "removed deleteArr: " + arrDeletedCategories.size() + " addedarr: " + arrSelectedCategories.size());
											}
										}
										else
										{
											jsonObjectMaterial.put("IsChecked", true);
											txtView.setTextColor(Color.parseColor("#5BAA3D"));
											img.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_checked));
											viewBorder.setBackgroundColor(context.getResources().getColor(R.color.esm_cp_border_green));
											checkbox.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));
											String quantity = jsonObjectMaterial.getString("QuantityDefault");
											// This setText fires the watcher before the object is
											// added at the next step, so that call finds no entry
											// and does nothing.
											edCpQuantity.setText(quantity);
											v1.setTag(jsonObjectMaterial);
											if(isDeclined.equals("0")) {
												arrSelectedCategories.add(jsonObjectMaterial);
												arrDeletedCategories.remove(jsonObjectMaterial);
												Log.i("IsDeclined", "added deleteArr: " + arrDeletedCategories.size() + " addedarr: " + arrSelectedCategories.size());
											}
											Log.i("selectedItems", "Quantity: " + quantity);
										}
										Log.i("selectedItems", "count: " + arrSelectedCategories.size());
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});

							// This is the same column split as the inflate step, since
							// jsonArrmaterials.length() equals materialsLength.
							if (j < Math.ceil((double)jsonArrmaterials.length() / 2.0))
							{
								linearLayout1.addView(checkboxItem);
							} else {
								linearLayout2.addView(checkboxItem);
							}
						} catch (Exception e) { e.printStackTrace(); }
					} //endfor materials

					mainLayout.addView(linearLayoutEquipmentType);
				} //endif

			} //end for equipmentType
			db.close();
		}    // end else

		return mainLayout;
	}

	/**
	 * Returns true when the current proposal already has a material with this name, compared in
	 * lower case. Any database or lookup error returns false.
	 */
	private boolean isMaterialFound(String materialName)
	{
		boolean isFound = false;
		try
		{
			SQLiteDatabase db = ESMUtils.getDB((Activity) context);
			String proposalId = ESMUtils.getProposalID((Activity) context);
			Cursor cursor = db.rawQuery("Select MaterialName from esm_proposal_materials where lower(MaterialName)=? and ProposalID=?", new String[] { materialName.toLowerCase(), proposalId });
			if (cursor.moveToNext())
			{
				isFound = true;
			}
			cursor.close();
			db.close();
		} catch (Exception e) { e.printStackTrace(); }
		return isFound;
	}

	/**
	 * Rebuilds the custom-material table from arrNewMaterials. When the list is empty, the heading
	 * and table are hidden instead. Each row's edit and delete buttons are tagged with the list
	 * element itself.
	 */
	private void setNewMaterialList(final LinearLayout linearLayoutMaterialNew, final ImageView imgSave) {
		TableLayout tableForType1 = (TableLayout) linearLayoutMaterialNew.findViewById(R.id.cpJobSpecCost);
		final TextViewDrawer tvNewJobSpecificCost = (TextViewDrawer) linearLayoutMaterialNew.findViewById(R.id.tvNewJobSpecificCost);

		// Old rows are removed first so each redraw shows every entry exactly once.
		tableForType1.removeAllViews();

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (arrNewMaterials.size() > 0)
		{
			tvNewJobSpecificCost.setVisibility(View.VISIBLE);
			tableForType1.setVisibility(View.VISIBLE);
			for (int i = 0; i < arrNewMaterials.size(); i++) {
				try
				{
					TableRow trItem = (TableRow) inflater.inflate(R.layout.esm_cp_step8_job_spec_item, null);
					TextViewDrawer tvDescription = (TextViewDrawer) trItem.findViewById(R.id.tvDescription);
					TextViewDrawer tvCost = (TextViewDrawer) trItem.findViewById(R.id.tvCost);
					ImageView imgEdit = (ImageView) trItem.findViewById(R.id.imgEdit);
					final ImageView imgDelete = (ImageView) trItem.findViewById(R.id.imgDelete);

					final JSONObject jsonObjetcJobMaterial = arrNewMaterials.get(i);
					String matDescription = jsonObjetcJobMaterial.getString("MaterialName");
					String matCost = jsonObjetcJobMaterial.getString("Cost");

					tvDescription.setText(matDescription);
					// Cost is shown through the shared price formatter, not as the raw string
					// typed in.
					tvCost.setText(ESMUtils.formatPrice(matCost) + "");
					imgEdit.setTag(jsonObjetcJobMaterial);
					imgDelete.setTag(jsonObjetcJobMaterial);
					imgDelete.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							try {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

								// set dialog message
								alertDialogBuilder.setMessage("Are you sure you want to delete?")
										.setPositiveButton("Yes",
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int id) {
														// if this button is clicked, delete

														JSONObject jsonObjectMaterial = (JSONObject) v.getTag();
														// The entry is removed only after the user confirms,
														// and the table is then redrawn from the shorter
														// list.
														arrNewMaterials.remove(jsonObjectMaterial);
														setNewMaterialList(linearLayoutMaterialNew, imgSave);
													}
												});

								alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int id)
									{
										// if this button is clicked, just close the dialog box and do nothing
										dialog.dismiss();
									}
								});

								AlertDialog alertDialog = alertDialogBuilder.create();                                            // create alert dialog

								alertDialog.show();     // show it

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});

					imgEdit.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try
							{
								Log.i("edit", "edit clicked");
								// Copies the entry into the form and tags the save button with it,
								// so the next save rewrites this object in place instead of
								// creating a new one.
								final JSONObject jso = (JSONObject) v.getTag();

								String desc = jso.getString("MaterialName");
								String cost = jso.getString("Cost");
								String quantity = jso.getString("Quantity");

								// The form's fields are found through the parent layout, which is
								// mainLayout in getView.
								LinearLayout linearLayoutMain = (LinearLayout) linearLayoutMaterialNew.getParent();
								final EditText edMaterialNewDesc = (EditText) linearLayoutMain.findViewById(R.id.edMaterialNewDesc);
								final EditText edMaterialNewCost = (EditText) linearLayoutMain.findViewById(R.id.edMaterialNewCost);
								final EditText edMaterialNewQuantity = (EditText) linearLayoutMain.findViewById(R.id.edMaterialNewQuantity);
								edMaterialNewDesc.setText(desc);
								edMaterialNewCost.setText(cost);
								edMaterialNewQuantity.setText(quantity);
								imgSave.setTag(jso);
								setNewMaterialList(linearLayoutMaterialNew, imgSave);
							} catch (Exception e) { e.printStackTrace(); }
						}
					});

					tableForType1.addView(trItem);
					// Adds a separator view after each row.
					View view = inflater.inflate(R.layout.border_white_horizontal, tableForType1, false);
					tableForType1.addView(view);
				} catch (Exception e) { e.printStackTrace(); }
			}
		} else {
			tvNewJobSpecificCost.setVisibility(View.GONE);
			tableForType1.setVisibility(View.GONE);
		}
	}

	/**
	 * For a 1080 px wide display, this returns (1080 − 300) / 2 = 390 px per check item, so two
	 * items fit side by side with room for margins.
	 */
	private int getLayoutWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int layoutWidth = (dm.widthPixels - 300) / 2;
		return layoutWidth;
	}

	private int getDeviceWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * Keeps the typed quantity of a checked material in its JSON object, so re-checking the item
	 * or reading arrSelectedCategories shows the latest value.
	 */
	class MyTextWatcher implements TextWatcher {

		private EditText mEditText;

		public MyTextWatcher(EditText e) {
			mEditText = e;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			try
			{
				// Empty or blank text is ignored, so clearing the box on uncheck leaves the stored
				// quantity unchanged.
				if (s.toString().trim().equals("")) return;

				JSONObject jsonObjectMaterial = (JSONObject) mEditText.getTag();
				// Only materials already in arrSelectedCategories are updated. Typing in an
				// unchecked item changes nothing.
				int index = arrSelectedCategories.indexOf(jsonObjectMaterial);
				if (index >= 0)
				{
					JSONObject jsonObjectMaterialNew = arrSelectedCategories.get(index);
					try
					{
						Log.i("Quantity", jsonObjectMaterialNew.getString("Quantity"));
						String quantity = s.toString().trim();
						if (quantity.length() == 0) quantity = "0";
						jsonObjectMaterialNew.put("Quantity", quantity);
						// QuantityDefault is updated too, because the checked view and the click
						// handler refill the box from it.
						jsonObjectMaterial.put("QuantityDefault", quantity);
						arrSelectedCategories.set(index, jsonObjectMaterialNew);
					} catch (JSONException e) { e.printStackTrace(); }
				}
			} catch (Exception e) { e.printStackTrace(); }
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

}

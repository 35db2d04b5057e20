/*
 * Shows one material category of a proposal option's equipment as a two-column list of checkable
 * rows read from the local "hvac" SQLite database, and saves the choices back to it. newInstance
 * packs the IDs and row width into arguments, onCreate reads them, onCreateView builds an empty
 * scroll container, and every onResume rebuilds the rows from the database. Rows share state
 * through two lists: arraySelectedCategories holds one JSON object per checked row, which the
 * quantity watcher edits in place, and arrayDeletedCategories holds saved PropMatIDs of rows
 * unchecked since the last rebuild. The Save button passes both lists to save, which inserts or
 * updates rows, then deletes, then records a visit row.
 */
package com.britevio.view.customviews;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

/**
 * Fragment listing the system/equipment materials of one category as two columns of checkable
 * rows, with a Save button that writes the choices to the local "hvac" database.
 */
public class ESMCustomProposalEquipmentCommonFragment3 extends Fragment {
	/**
	 * Set from the arguments in onCreate; categoryID, optionID and equipmentID together pick which
	 * saved proposal rows the list and the visit record belong to.
	 */
	private String categoryID;
	private String optionID;
	private String equipmentID;
	/**
	 * Not an argument: taken from ESMUtils.getProposalID in onCreate and used to scope the join,
	 * the update lookup and the deletes.
	 */
	private String proposalID;
	private String categoryName;
	private String equipmentTypeID;
	/**
	 * Stored in the arguments Bundle by newInstance and read back in onCreate, so a re-created
	 * fragment keeps it.
	 */
	private int width;
	
	/**
	 * Replaced with a new window on each info-icon tap by setLocationHelpToolTip, which must run
	 * before showLocationHelpToolTip reads its content view.
	 */
	PopupWindow popupWindowLocHelp;
	
	/**
	 * Packs the IDs and width into the arguments that onCreate reads back. Width
	 * becomes the pixel width of every material row.
	 */
	public static  ESMCustomProposalEquipmentCommonFragment3 newInstance( String category_ID, String category_Name,String equipment_ID, String equipmentType_ID, String option_ID, int Width){
	    ESMCustomProposalEquipmentCommonFragment3 esmCustomProposalEquipmentCommonFragment1 = new ESMCustomProposalEquipmentCommonFragment3();
	    Bundle args = new Bundle();
	    args.putString("categoryID", category_ID);
	    args.putString("categoryName", category_Name);
	    args.putString("equipmentID", equipment_ID);
	    args.putString("equipmentTypeID", equipmentType_ID);
	    args.putString("optionID", option_ID);
	    args.putInt("width", Width);
	    esmCustomProposalEquipmentCommonFragment1.setArguments(args);
	    return esmCustomProposalEquipmentCommonFragment1;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);

	}

	/**
	 * Expects the fragment to come from newInstance; with no arguments Bundle, getArguments()
	 * returns null and the reads below throw.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState); 
	    categoryID = getArguments().getString("categoryID");
	    categoryName = getArguments().getString("categoryName");
	    equipmentID = getArguments().getString("equipmentID");
	    optionID = getArguments().getString("optionID");
	    equipmentTypeID = getArguments().getString("equipmentTypeID");
	    width = getArguments().getInt("width");
	    // Read from the hosting activity at creation time, so it reflects whatever proposal the
	    // activity holds then.
	    proposalID =  ESMUtils.getProposalID(getActivity());}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    inflater.inflate(R.layout.esm_custom_proposal_equipment_common_fragment, container, false);
	    // The returned hierarchy is built in code by createView, which also assigns
	    // linearLayoutContainer; getCategoryDetails in onResume needs that field, and the fragment
	    // lifecycle creates the view before the first resume.
	    return createView();
	}
	/**
	 * Receives the whole material list as one child and is emptied at the start of each rebuild.
	 */
	LinearLayout linearLayoutContainer;
	/**
	 * Checked rows, one JSON object each. The same instance is the tag of the row and of its
	 * quantity field, and since JSONObject does not override equals, remove and indexOf match by
	 * identity.
	 */
	ArrayList<JSONObject> arraySelectedCategories = new ArrayList<JSONObject>();
	/**
	 * PropMatIDs queued for deletion on Save; entries are added only by unchecking a row, and each
	 * rebuild clears the list.
	 */
	ArrayList<String> arrayDeletedCategories = new ArrayList<String>();	
	
	@Override
	public void onResume() {
		super.onResume();	
		// Rebuilding here discards any unsaved checks, quantity edits and queued deletions
		// whenever the fragment resumes.
		getCategoryDetails();		
	}
	
	/**
	 * Uses the application context for both views and gives the container p_10 padding on all
	 * sides; the content grows vertically and scrolls.
	 */
	public View createView() {
		NestedScrollView nestedScrollView = new NestedScrollView(PPPFlatRateApplication.context);
		linearLayoutContainer = new LinearLayout(PPPFlatRateApplication.context);

		LinearLayout.LayoutParams lpLinearLayoutContainer = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lpLinearLayoutContainer.gravity = Gravity.CENTER_HORIZONTAL;
		linearLayoutContainer.setLayoutParams(lpLinearLayoutContainer);
		nestedScrollView.setLayoutParams(lpLinearLayoutContainer);
		int paddingValueContainer = PPPFlatRateApplication.context.getResources().getDimensionPixelOffset(R.dimen.p_10);
		linearLayoutContainer.setPadding(paddingValueContainer, paddingValueContainer, paddingValueContainer, paddingValueContainer);
		linearLayoutContainer.setOrientation(LinearLayout.VERTICAL);
		nestedScrollView.addView(linearLayoutContainer);
		return nestedScrollView;
	}

	/**
	 * Rebuilds the list in three steps: count saved rows for this option, category and equipment,
	 * query every matching material with its saved state, then inflate one row per material into
	 * the two columns and wire its click, quantity and info handlers.
	 */
	private void getCategoryDetails() {		
	    // Clearing both lists here keeps them in step with the rows about to be built; JSON
	    // objects tied to the previous rows are dropped.
	    linearLayoutContainer.removeAllViews();
	    arraySelectedCategories.clear();
	    arrayDeletedCategories.clear();
	    LayoutInflater inflater = (LayoutInflater) PPPFlatRateApplication.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // Opened with the application context; every method here uses the same database name.
	    SQLiteDatabase db = PPPFlatRateApplication.context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
	    // Only used as a flag below: when zero, no PropMatID is read and every row falls back to
	    // the material defaults.
	    String qryStr = "select count(*) as Count FROM esm_proposal_materials where ProposalOptionID = '"+optionID+"' and MaterialGroupID = '"+ categoryID + "' and PropEqID = '"+equipmentID+"'";
	    Cursor curCheckBoxes = db.rawQuery(qryStr, null);
	    int count = 0;
	    if (curCheckBoxes.getCount() > 0) {
	        if (curCheckBoxes.moveToFirst()) {
	            count = curCheckBoxes.getInt(curCheckBoxes.getColumnIndex("Count"));
	        }
	    }
	    curCheckBoxes.close();

	    // Lists each material of this category and equipment type with IsSysOrEquipment = 1,
	    // sorted by name, left-joined to saved proposal rows for this proposal, option and
	    // equipment. PropMatID becomes 0 when no saved row matched, isSelected is 1 when a saved
	    // row's PropMatPID is present, and isInfo is 1 when an add-on row exists for this option
	    // or for no option.
	    String qryStr2 = "select ifnull(promat.PropMatID,0) as PropMatID,mat.MatID as ID, " +
	            "mat.MaterialName as MaterialName, " +
	            "mat.EqTypeID as equipmentType, " +
	            "mat.Qty as Qty," +
	            "mat.UnitCost as Cost, " +
	            "mat.isPreSelected AS isSelected1,mat.MfgPartNo,mat.WholesalePartNo, " +
	            "mat.IsSysOrEquipment," +
	            "mat.IsCostOrPrice, " +
	            "IFNULL(promat.Quantity,mat.Qty) as qty," +
	            "case when promat.PropMatPID is not null then 1 else 0 end as isSelected," +
	            "case when addons.MaterialID is not null then 1 else 0 end as isInfo " +
	            "from esm_material as mat " +
	            "left join esm_proposal_materials as promat on mat.MatID = promat.MaterialID " +
	            "and (promat.ProposalID is null or promat.ProposalID = '" + proposalID + "') and(promat.ProposalOptionID is null or promat.ProposalOptionID = '" + optionID + "') and (promat.PropEqID is null or promat.PropEqID = '" + equipmentID + "') " +
	            "left join esm_proposal_add_ons as addons on mat.MatID = addons.MaterialID and (addons.OptionID = '" + optionID + "' or addons.OptionID is null) " +
	            "where mat.MatCatID = '" + categoryID + "' and mat.EqTypeID = '" + equipmentTypeID + "' and mat.IsSysOrEquipment = 1 order by mat.MaterialName";

	    // One vertical parent holding a single horizontal row of two vertical columns; the parent
	    // is added to the container only if the query returned rows.
	    LinearLayout parent = new LinearLayout(PPPFlatRateApplication.context);
	    parent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		parent.setOrientation(LinearLayout.VERTICAL);

	    LinearLayout.LayoutParams lprSubLinearLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    LinearLayout row = new LinearLayout(PPPFlatRateApplication.context);
	    row.setLayoutParams(lprSubLinearLayout);
	    row.setOrientation(LinearLayout.HORIZONTAL);

	    LinearLayout leftColumn = new LinearLayout(PPPFlatRateApplication.context);
	    leftColumn.setLayoutParams(lprSubLinearLayout);
	    leftColumn.setOrientation(LinearLayout.VERTICAL);

	    LinearLayout rightColumn = new LinearLayout(PPPFlatRateApplication.context);
	    rightColumn.setLayoutParams(lprSubLinearLayout);
	    rightColumn.setOrientation(LinearLayout.VERTICAL);

	    row.addView(leftColumn);
	    row.addView(rightColumn);

	    parent.addView(row);

	    Cursor curCheckBoxes2 = db.rawQuery(qryStr2, null);
	    // With no materials, nothing is added and no Save button appears.
	    if (curCheckBoxes2.getCount() > 0) {
	        int index = 0;
	        while (curCheckBoxes2.moveToNext()) {
	            String sCategoryID = categoryID;
	            String sCategoryName = categoryName;
	            String sID = curCheckBoxes2.getString(curCheckBoxes2.getColumnIndex("ID"));
	            String sName = curCheckBoxes2.getString(curCheckBoxes2.getColumnIndex("MaterialName"));
	            String sQuantity = curCheckBoxes2.getString(curCheckBoxes2.getColumnIndex("Qty"));
	            String sAmount = curCheckBoxes2.getString(curCheckBoxes2.getColumnIndex("Cost"));
	            String isSelected = curCheckBoxes2.getString(curCheckBoxes2.getColumnIndex("isSelected"));
	            String isSysOrEquipment = curCheckBoxes2.getString(curCheckBoxes2.getColumnIndex("IsSysOrEquipment"));
	            int isInfo = curCheckBoxes2.getInt(curCheckBoxes2.getColumnIndex("isInfo"));
	            String finalCatID = sCategoryID;
	            int isCostOrPrice = curCheckBoxes2.getInt(curCheckBoxes2.getColumnIndex("IsCostOrPrice"));
	            Boolean isChecked = false;
	            // Despite its name, this ends up holding the value read through the column name
	            // "qty", which is shown as the row's quantity and stored as its Quantity.
	            String proposalMatUUID = "";
	            String PropMatID="";
	            // PropMatID stays empty when no saved rows exist at all; otherwise it is the saved
	            // ID or "0", and only a value other than "0" marks the row as checked.
	            if (count > 0) {
	                PropMatID = curCheckBoxes2.getString(curCheckBoxes2.getColumnIndex("PropMatID"));
	                if (!PropMatID.equals("0")) {
	                    isChecked = true;
						proposalMatUUID = curCheckBoxes2.getString(curCheckBoxes2.getColumnIndex("qty"));
	                }
	            }

	            try {
	                // First half of the rows goes into the left column, the rest into the right one
	                LinearLayout llParentLayout;
	                // The split point is recomputed from the cursor count on every row; with a
	                // single material it is 1, so the right column stays empty.
	                if (index < (int) Math.ceil((double) curCheckBoxes2.getCount() / 2)) {
	                    llParentLayout = leftColumn;
	                } else {
	                    llParentLayout = rightColumn;
	                }

	                LinearLayout materialLayout = (LinearLayout) inflater.inflate(R.layout.esm_cp_step8_material_chkbox, llParentLayout, false);
	                // Shows the heading on the first row of each column. With 5 materials, ceil(5
	                // / 2) is 3, so indices 0 to 2 go left and 3 and 4 go right, and headings
	                // appear at indices 0 and 3.
	                if (index == 0 || index == Math.ceil((double) curCheckBoxes2.getCount() / 2)) {
	                    View headerView = materialLayout.findViewById(R.id.llHeading);
	                    headerView.setVisibility(View.VISIBLE);
	                } else {
	                    View headerView = materialLayout.findViewById(R.id.llHeading);
	                    headerView.setVisibility(View.GONE);
	                }

	                // Every row gets the width passed to newInstance, plus 15dp margins on
	                // each side.
	                LinearLayout.LayoutParams subLinearlprLayout = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
	                subLinearlprLayout.rightMargin = PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp);
	                subLinearlprLayout.leftMargin = PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp);
	                materialLayout.setLayoutParams(subLinearlprLayout);
	                LinearLayout llCheckBox = (LinearLayout) materialLayout.findViewById(R.id.llCheckBox);
	                TextViewDrawer tvMaterial = (TextViewDrawer) materialLayout.findViewById(R.id.cpTextView);
	                ImageView imgMaterial = (ImageView) materialLayout.findViewById(R.id.cpImageView);
	                ImageView infoIcon = (ImageView) materialLayout.findViewById(R.id.info_icon);
	                EditText edMaterialQuantity = (EditText) materialLayout.findViewById(R.id.edCpQuantity);
	                // The icon listener is attached to every row, but only rows with isInfo 1 show
	                // an icon to tap.
	                if (isInfo == 1)
	                    infoIcon.setVisibility(View.VISIBLE);
	                // Each tap builds a fresh popup and then positions it above the tapped icon.
	                infoIcon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							setLocationHelpToolTip();
							showLocationHelpToolTip(v);
						}
					});
	                View cpView = materialLayout.findViewById(R.id.cpView);

	                // A row starts checked when it has a saved PropMatID or the query reports
	                // isSelected 1; the Boolean tag on the check image is what the click handler
	                // later reads as the current state.
	                if (!isChecked && !isSelected.equals("1")) {
	                    tvMaterial.setTextColor(Color.BLACK);
	                    edMaterialQuantity.setText("");
	                    imgMaterial.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_not_checked));
	                    cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.gray));
	                    llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.cp_check_button));
	                    imgMaterial.setTag(false);
	                } else {
	                    tvMaterial.setTextColor(Color.parseColor("#5BAA3D"));
						// A non-empty PropMatID means saved rows were counted, so the saved
						// quantity is shown; otherwise the material's default Qty is used.
						if (!PropMatID.isEmpty()) {
							edMaterialQuantity.setText(proposalMatUUID);
						}else {
							edMaterialQuantity.setText(sQuantity);
						}
	                    imgMaterial.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_checked));
	                    cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.esm_cp_border_green));
	                    llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));
	                    imgMaterial.setTag(true);

	                    // Carries the fields insertOrUpdateMaterialData reads; an empty
	                    // ProposalMatUUID makes Save insert a new row, and a saved ID makes it
	                    // update that row.
	                    JSONObject jObj = new JSONObject();
	                    jObj.put("MaterialID", sID);
	                    jObj.put("MaterialName", sName);
	                    jObj.put("Cost", sAmount);
	                    jObj.put("IsCostOrPrice", isCostOrPrice);
						if (PropMatID.isEmpty()){
							jObj.put("ProposalMatUUID", "");
							jObj.put("Quantity", sQuantity);
						}else {
							jObj.put("ProposalMatUUID", PropMatID);
							jObj.put("Quantity", proposalMatUUID);
						}
	                   
	                    materialLayout.setTag(jObj);
	                    edMaterialQuantity.setTag(jObj);
	                    arraySelectedCategories.add(jObj);
	                }

	                tvMaterial.setText(sName);
	                // The text set above is assigned before this watcher is attached, so the
	                // initial quantity does not pass through it.
	                edMaterialQuantity.addTextChangedListener(new MyTextWatcher(edMaterialQuantity));
	                String finalCatName = sCategoryName;
	                String finalsID = sID;
	                String finalsName = sName;
	                String finalsAmount = sAmount;
	                String finalsQuantity = sQuantity;
	                int finalIsCostOrPrice = isCostOrPrice;
	                // Fallback for the queued ID if the row's object lacks ProposalMatUUID; every
	                // object built in this method sets that key.
	                String finalProposalMatUUID = PropMatID;
	                materialLayout.setOnClickListener(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                        try {
	                            JSONObject jObj = new JSONObject();
	                            TextViewDrawer tvMaterial = (TextViewDrawer) v.findViewById(R.id.cpTextView);
	                            ImageView checkMaterialImg = (ImageView) v.findViewById(R.id.cpImageView);
	                            EditText edMaterialQuantity = (EditText) v.findViewById(R.id.edCpQuantity);
	                            // Unchecking removes the row's current JSON from the selection and
	                            // queues the row's saved PropMatID for deletion on Save.
	                            if (checkMaterialImg.getTag().equals(true)) {
	                                tvMaterial.setTextColor(Color.BLACK);
	                                checkMaterialImg.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_not_checked));
	                                cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.gray));
	                                llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.cp_check_button));
	                                edMaterialQuantity.setText("");
	                                checkMaterialImg.setTag(false);
	                                // Unchecking a row checked in this session queues an empty ID.
	                                // After a Save, insertOrUpdateMaterialData has written the new
	                                // PropMatID into this same object, so that ID is queued
	                                // instead.
	                                arraySelectedCategories.remove(v.getTag());
	                                arrayDeletedCategories.add(((JSONObject) v.getTag()).optString("ProposalMatUUID", finalProposalMatUUID));
	                            } else {
	                                // Re-checking builds a new object with an empty
	                                // ProposalMatUUID and the default quantity. A saved row that
	                                // was unchecked and then checked again is therefore inserted
	                                // as a new row on Save, while its old ID stays queued for
	                                // deletion.
	                                jObj.put("MaterialID", finalsID);
	                                jObj.put("MaterialName", finalsName);
	                                jObj.put("Cost", finalsAmount);
	                                jObj.put("Quantity", finalsQuantity);
	                                jObj.put("IsCostOrPrice", finalIsCostOrPrice);
	                                jObj.put("ProposalMatUUID", "");

	                                tvMaterial.setTextColor(Color.parseColor("#5BAA3D"));
	                                checkMaterialImg.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_checked));
	                                cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.esm_cp_border_green));
	                                llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));
	                                // Set before the new object is tagged and added, so the
	                                // watcher finds the old tag missing from the list and leaves
	                                // the new object's Quantity at finalsQuantity.
	                                edMaterialQuantity.setText(finalsQuantity);
	                                v.setTag(jObj);
	                                edMaterialQuantity.setTag(jObj);
	                                checkMaterialImg.setTag(true);
	                                arraySelectedCategories.add(jObj);
	                            }
	                        } catch (Exception e) {
	                            e.printStackTrace();
	                        }
	                    }
	                });

	                llParentLayout.addView(materialLayout);
	                // The Save button follows the last row in whichever column holds it: the right
	                // column when there are two or more materials, the left column when there is
	                // one.
	                if (curCheckBoxes2.isLast()) {
	                    FragmentActivity activity = getActivity();
	                    Button customButton = new Button(activity);
	                    customButton.setText("Save");
	                    customButton.setTextColor(Color.WHITE);
	                    // Below API 16 the button keeps the platform's default background.
	                    if (Build.VERSION.SDK_INT >= 16) {
	                        customButton.setBackground(getResources().getDrawable(R.drawable.rounded_blue_bg));
	                    }
	                    customButton.setPadding(20, 8, 20, 8);
	                    customButton.setLayoutParams(new ViewGroup.LayoutParams(
	                            ViewGroup.LayoutParams.WRAP_CONTENT,
	                            ViewGroup.LayoutParams.WRAP_CONTENT
	                    ));
	                    llParentLayout.addView(customButton);
	                    LinearLayout.LayoutParams saveLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	                    saveLayout.gravity = Gravity.RIGHT;
	                    saveLayout.setMargins(0, 20, PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp), 0);
	                    customButton.setLayoutParams(saveLayout);
	                    customButton.setOnClickListener(new View.OnClickListener() {
	                        @Override
	                        public void onClick(View v) {
	                            // These are the live field lists, not copies, so save works on the
	                            // current selection, and its ProposalMatUUID write-backs stay in
	                            // them for later clicks. The lists are not cleared here, so a
	                            // second Save updates every selected row again and retries each
	                            // queued delete.
	                            ArrayList<JSONObject> arylstTemp = new ArrayList<JSONObject>();
	                            ArrayList<String> arylstTempDeleted = new ArrayList<String>();
	                            arylstTemp = arraySelectedCategories;
	                            arylstTempDeleted = arrayDeletedCategories;
	                            // finalCatID and finalCatName are the fragment's categoryID and
	                            // categoryName, captured for the listener.
	                            save(finalCatID, finalCatName, arylstTemp, arylstTempDeleted);
	                        }
	                    });
	                }
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	            index++;
	        }
	        linearLayoutContainer.addView(parent);
	    }
	    curCheckBoxes2.close();
	}


	 	
	/**
	 * Half the default display's width in pixels, e.g. 540 for a display 1080 pixels wide.
	 */
	private int getLayoutWidth() {
		return getActivity().getWindowManager().getDefaultDisplay().getWidth() / 2;
	}

	/**
	 * Copies typed quantities into the selected row's JSON object, so Save stores what the user
	 * entered.
	 */
	class MyTextWatcher implements TextWatcher {
		private EditText edQuantity;		
		public MyTextWatcher(EditText edQuantity) {			
			this.edQuantity = edQuantity;			
		}
	
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
	
		public void onTextChanged(CharSequence s, int start, int before, int count) {			
			try{
				// Blank input is ignored, so clearing the field keeps the last quantity in the
				// object.
				if (!s.toString().trim().equals("")){
					JSONObject jObject = (JSONObject)edQuantity.getTag();
					// Only checked rows are in the list. For an unchecked row the tag is null or
					// an object already removed, so the index is -1 and typing changes nothing.
					int index = arraySelectedCategories.indexOf(jObject);
					if (index >= 0) {
						jObject = arraySelectedCategories.get(index);
						
						try {
							String editValue = s.toString().trim();							
							if (editValue.length() == 0) {
								editValue = "0";								
							}
							jObject.put("Quantity",editValue);
							
							// The list entry was found by identity with this tag, so both puts
							// land on one object, and set stores it back at the same index.
							jObject = (JSONObject)edQuantity.getTag();
							jObject.put("QuantityDefault", editValue);
							arraySelectedCategories.set(index, jObject);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
		}
	
		public void afterTextChanged(Editable s) {
		}
	}

	/**
	 * Runs inserts and updates first, so a re-checked saved row gets its new row before the old
	 * one is deleted. A JSONException stops the remaining inserts, but deletions, the visit record
	 * and the toast still run.
	 */
	public void save(String catID, String catName, ArrayList<JSONObject> selectedMaterials, ArrayList<String> deletedMaterials) {
		try {
			insertOrUpdateMaterialData(catID, catName, selectedMaterials);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		deleteMaterialData(catID, deletedMaterials);
		insertMaterialVisitData(catID);
		Toast.makeText(getActivity(), "Materials Saved", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Adds one visit row per option, equipment and category, only if none exists yet. The lookup
	 * uses the fragment's fields, while the insert stores catID, which is categoryID in the Save
	 * path.
	 */
	public void insertMaterialVisitData(String catID) {
		FragmentActivity ac = getActivity();
		SQLiteDatabase db = ac.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		String qry1 = "Select * from esm_proposal_materials_visits where OptionID='"+optionID+"'" + " AND PropEqID='"+equipmentID+"'" + "AND CategoryID='"+categoryID+"'";
		Cursor categoryCheckBoxCursor = db.rawQuery(qry1, null);
		Log.v("Count","="+categoryCheckBoxCursor.getCount());
		if (categoryCheckBoxCursor.getCount() == 0) {
			String visitID = UUID.randomUUID().toString();
			ContentValues contentValues = new ContentValues();
			contentValues.put("VisitID", visitID);
			contentValues.put("OptionID", optionID);
			contentValues.put("ProposalID", ESMUtils.getProposalID(getActivity()));
			contentValues.put("DealerID", Utls.getDealerID(getActivity()));
			contentValues.put("CategoryID", catID);
			contentValues.put("IsActive", 1);
			contentValues.put("PropEqID", equipmentID);
			contentValues.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
			contentValues.put("EditedDate", InvoiceUtls.getCurrentDateTime());
			
			db.insert("esm_proposal_materials_visits", null, contentValues);
		}
		categoryCheckBoxCursor.close();
	}

	/**
	 * Updates the row whose PropMatID matches. Otherwise it inserts a new row with a fresh UUID.
	 * An inserted row's PropMatID is written back to its entry, so a second Save updates it.
	 */
	public void insertOrUpdateMaterialData(String categoryID, String categoryName, ArrayList<JSONObject> selectedMaterial) throws JSONException {
		FragmentActivity activity = getActivity();
		SQLiteDatabase db = activity.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		for (int i = 0; i < selectedMaterial.size(); i++) {
			JSONObject jObject = selectedMaterial.get(i);
			ContentValues materialValues = new ContentValues();
			materialValues.put("MaterialName", jObject.getString("MaterialName"));
			materialValues.put("Cost", jObject.getString("Cost"));
			materialValues.put("Quantity", jObject.getString("Quantity"));
			int synchStatus=0;
			materialValues.put("SynchStatus", synchStatus);
			String proposalMatUUID = jObject.getString("ProposalMatUUID");
			// An empty or unknown ProposalMatUUID finds no row here, which leads to the insert
			// branch.
			Cursor cursor = db.rawQuery("Select PropMatID from esm_proposal_materials where ProposalID='"+proposalID+ "' and PropMatID='"+proposalMatUUID+"'",null);
			if (cursor.moveToNext()) {
				// Only name, cost, quantity and SynchStatus 0 are written; the row keeps its other
				// columns.
				db.update("esm_proposal_materials", materialValues, "ProposalID='"+proposalID+"'" + " and PropMatID='"+proposalMatUUID+"'", null);
			} else {
				String newPropMatID = UUID.randomUUID().toString();
				materialValues.put("PropMatID", newPropMatID);
				materialValues.put("DealerID", Utls.getDealerID(getActivity()));
				materialValues.put("TechnicianID", Technician.getInstance(getActivity()).getID());
				materialValues.put("ProposalID", ESMUtils.getProposalID(getActivity()));
				materialValues.put("ProposalOptionID", optionID);
				materialValues.put("EquipmentTypeID", equipmentTypeID);
				materialValues.put("EqupmentTypeName", "");
				materialValues.put("MaterialGroupID", categoryID);
				materialValues.put("MaterialGroupName", categoryName);
				materialValues.put("MaterialID", jObject.getString("MaterialID"));
				// Looked up once for each inserted material; it is 0 when the category has no
				// matching row.
				int order = getOrderNo(categoryID);
				materialValues.put("OrderNo", order);
				materialValues.put("IsAddedNew", synchStatus);
				materialValues.put("EditedDateForSync", InvoiceUtls.getCurrentDateTime());
				materialValues.put("CreatedDate",InvoiceUtls.getCurrentDateTime());
				materialValues.put("EditedDate",InvoiceUtls.getCurrentDateTime());
				materialValues.put("PropEqID", equipmentID);
				materialValues.put("IsSysOrEquipment", 1);
				materialValues.put("IsCostOrPrice", jObject.getInt("IsCostOrPrice"));

				db.insert("esm_proposal_materials", null, materialValues);
				// Written into the object held by the selection list, so the next Save takes the
				// update branch for it.
				jObject.put("ProposalMatUUID", newPropMatID);
				Log.i("optionid", "material insert");
			}
			cursor.close();
		}
		// Closed here, so deleteMaterialData opens its own handle.
		db.close();
	}

	/**
	 * Reads the category's OrderNo. categoryID2 is placed into the query unquoted, so it must be a
	 * literal SQLite can compare with ID; the method returns 0 when no row matches.
	 */
	private int getOrderNo(String categoryID2) {
		FragmentActivity activity = getActivity();
		SQLiteDatabase db = activity.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		String sellingOptionQry = "SELECT OrderNo from esm_material_category WHERE ID=" + categoryID2;

		Cursor categoryCur = db.rawQuery(sellingOptionQry, null);
		int orderNo = 0;
		if (categoryCur.moveToNext()) {
			orderNo = categoryCur.getInt(categoryCur
					.getColumnIndex("OrderNo"));
		}
		categoryCur.close();
		return orderNo;
	}

	/**
	 * Deletes each queued PropMatID for this proposal using bound arguments and records each
	 * removal in hvac_delete_tbl_log.
	 */
	public void deleteMaterialData(String categoryID, ArrayList<String> deletedMaterial) {

		FragmentActivity activity = getActivity();

		SQLiteDatabase db = activity.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

		for (int i = 0; i < deletedMaterial.size(); i++) {

			int isDeleted = db.delete("esm_proposal_materials",

					"ProposalID =? AND PropMatID = ?",

					new String[]{proposalID,deletedMaterial.get(i)});

			// A log row is written only when exactly one row was removed. An empty or already
			// deleted ID deletes 0 rows and logs nothing, so a retried delete on a second Save
			// adds no duplicate log entry.
			if(isDeleted == 1){

				String id =  UUID.randomUUID().toString();

				String currentDate =  InvoiceUtls.getCurrentDateTime();

				db.execSQL("INSERT INTO hvac_delete_tbl_log" +

						" (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES ('"+id+"',"+

						"'esm_proposal_materials',"+

						"'PropMatID',"+

						"'"+deletedMaterial.get(i)+"',"+

						"'"+currentDate+"')");

			}

		}
		db.close();
	}

	/**
	 * Builds the popup without showing it: it holds the material tooltip text at width
	 * customer_details_pop_up_width, and a touch outside it dismisses it.
	 */
	private void setLocationHelpToolTip() {
		popupWindowLocHelp = new PopupWindow(getActivity());
		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		View popupView = layoutInflater.inflate(R.layout.customer_details_popup, null, false);
		TextView tvNote = (TextView) popupView.findViewById(R.id.tvCustHelpTooltip);
		tvNote.setText(getResources().getString(R.string.material_tooltip));

		popupView.setBackgroundDrawable(getResources().getDrawable(R.drawable.cust_dtls_loc_pop));
		popupWindowLocHelp.setContentView(popupView);
		popupWindowLocHelp.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		int popupWidth = getResources().getDimensionPixelSize(R.dimen.customer_details_pop_up_width);
		popupWindowLocHelp.setWidth(popupWidth);
		popupWindowLocHelp.setOutsideTouchable(true);
		popupWindowLocHelp.setFocusable(true);
		popupWindowLocHelp.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	}

	/**
	 * Places the popup's top-left corner so that the popup sits above the icon with its right edge
	 * near the icon's right edge. Example: an icon at x 900 with measured width 48, a popup width
	 * of 600 and padding of 10 give x = 900 - 600 + 48 + 10 = 358.
	 */
	private void showLocationHelpToolTip(View view) {
		int layoutXPosition;
		int layoutYPosition;
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int popupWidth = getResources().getDimensionPixelSize(R.dimen.customer_details_pop_up_width);


		layoutXPosition = (location[0] - popupWidth) + (view.getMeasuredWidth()) +
				getResources().getDimensionPixelSize(R.dimen.customer_details_table_row_padding);
		// setLocationHelpToolTip inflates a new, unmeasured view on each tap, so the height read
		// here is 0 and material_pop_up_height is used instead; e.g. an icon at y 800 with a
		// fallback of 200 gives y 600.
		int popHeight = popupWindowLocHelp.getContentView().getMeasuredHeight();
		if(popHeight == 0) {
			popHeight = getResources().getDimensionPixelSize(R.dimen.material_pop_up_height);
		}
		layoutYPosition = location[1] - popHeight;

		popupWindowLocHelp.showAtLocation(view, Gravity.TOP | Gravity.LEFT, layoutXPosition, layoutYPosition);

	}

}

/*
 * Shows the catalogue materials of one category and equipment type as tickable rows for a proposal
 * option and a piece of equipment, and saves the ticked set to the local "hvac" SQLite database.
 * Each resume runs getCategoryDetails, which joins the catalogue with the saved proposal
 * materials, splits the rows into two columns and pre-ticks the saved ones. Ticking and unticking
 * fill two shared lists: JSON rows to write, and saved PropMatIDs to remove. MyTextWatcher writes
 * edited quantities into those same JSON objects. The Save button passes copies of both lists to
 * save, which inserts or updates rows, deletes rows, records a visit and then rebuilds the screen.
 */
package com.britevio.view.customviews;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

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
 * Must be created through newInstance, because onCreate reads every id and the width from the
 * argument bundle without a null check.
 */
public class ESMCustomProposalEquipmentCommonFragment1 extends Fragment {
	
	/**
	 * The row width, read from the arguments in onCreate, so a recreated fragment keeps it.
	 */
	private int width;
	
	/**
	 * Replaced by a new window on every info-icon click, then positioned by
	 * showLocationHelpToolTip.
	 */
	PopupWindow popupWindowLocHelp;
	
	/**
	 * JSON rows that Save will write. Each object is also set as the tag of its row view and its
	 * quantity field, so the click listener and MyTextWatcher find and change the very object held
	 * in this list.
	 */
	ArrayList<JSONObject> arraySelectedCategories = new ArrayList<>();
	/**
	 * PropMatIDs of rows unticked since the last load. Save deletes them from
	 * esm_proposal_materials.
	 */
	ArrayList<String> arrayDeletedCategories = new ArrayList<>();
	
	/**
	 * Root of the rows. getCategoryDetails empties and refills it on every resume and after every
	 * save.
	 */
	LinearLayout linearLayoutContainer;
	
	/**
	 * Read from ESMUtils in onCreate. It scopes the join, the update match and the deletes to the
	 * current proposal.
	 */
	private String proposalID;
	private String equipmentID;
	private String categoryID;
	private String categoryName;
	private String equipmentTypeID;
	private String optionID;

	
	/**
	 * The bundle keys written here must match the keys onCreate reads back.
	 */
	public static ESMCustomProposalEquipmentCommonFragment1 newInstance(String CategoryID, String CategoryName, String EquipmentID, String EquipmentTypeID, String OptionID, int width) {
        ESMCustomProposalEquipmentCommonFragment1 esmEquipmentSelectionFragment = new ESMCustomProposalEquipmentCommonFragment1();
        Bundle args = new Bundle();
        
		args.putString("categoryID", CategoryID);
		args.putString("categoryName", CategoryName);
		args.putString("equipmentID", EquipmentID);
		args.putString("equipmentTypeID", EquipmentTypeID);
		args.putString("optionID", OptionID);

		args.putInt("width", width);

		esmEquipmentSelectionFragment.setArguments(args);
		return esmEquipmentSelectionFragment;
	}

	@Override 
	public void onActivityCreated(Bundle savedInstanceState) {
	      super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		categoryID = getArguments().getString("categoryID");
	    categoryName = getArguments().getString("categoryName");
	    equipmentID = getArguments().getString("equipmentID");
	    optionID = getArguments().getString("optionID");
	    equipmentTypeID = getArguments().getString("equipmentTypeID");
	    width = getArguments().getInt("width");
	    
	    // Read here rather than passed in, so it follows whatever proposal the activity holds when
	    // the fragment is created.
	    proposalID = ESMUtils.getProposalID(getActivity());

	    
	}
	
	/**
	 * The screen is built in code by createView and filled later in onResume.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		inflater.inflate(R.layout.esm_custom_proposal_equipment_common_fragment,container, false);
		return createView();
	}
	
	/**
	 * Reloading on each resume keeps the ticks and quantities in step with the database after
	 * returning from another screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getCategoryDetails();
	}   
	
	/**
	 * Sets linearLayoutContainer, which getCategoryDetails needs. The lifecycle runs onCreateView
	 * before onResume, so the container exists when the rows are built.
	 */
	public View createView() {
		NestedScrollView scrollView = new  NestedScrollView(PPPFlatRateApplication.context);
		
		linearLayoutContainer = new LinearLayout(PPPFlatRateApplication.context);
		
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;		
		linearLayoutContainer.setLayoutParams(layoutParams);		
		
		scrollView.setLayoutParams(layoutParams);
		
		int padding = PPPFlatRateApplication.context.getResources().getDimensionPixelOffset(R.dimen.p_10);
		linearLayoutContainer.setPadding(padding,padding,padding,padding);
		
		
		linearLayoutContainer.setOrientation(LinearLayout.VERTICAL);
		
		scrollView.addView(linearLayoutContainer);
		return scrollView;		
	}
	
	private void getCategoryDetails()
	{			
		// Clearing the views and both lists first stops a rebuild after Save from duplicating rows
		// or keeping stale selections.
		linearLayoutContainer.removeAllViews();
		arraySelectedCategories.clear();
		arrayDeletedCategories.clear();
		LayoutInflater inflater = (LayoutInflater) PPPFlatRateApplication.context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		Context context = PPPFlatRateApplication.context;
		Context c = PPPFlatRateApplication.context;
		SQLiteDatabase db = context.openOrCreateDatabase("hvac",PPPFlatRateApplication.context.MODE_PRIVATE, null);
		 
		 int selectedCount=0;
		 // Counts saved materials for this option, category and equipment. When the count is zero,
		 // no PropMatID is read, so every row is ticked only by the query's isSelected flag.
		 Cursor cCategoryCount = db.rawQuery("select count(*) as Count FROM esm_proposal_materials where ProposalOptionID = '" + optionID + "' and MaterialGroupID = '" + categoryID + "' and PropEqID = '" + equipmentID + "'", null);
		 if (cCategoryCount.getCount() > 0) {
		        if (cCategoryCount.moveToFirst()) {
		        	selectedCount = cCategoryCount.getInt(cCategoryCount.getColumnIndex("Count"));
		        }
		 }
		 cCategoryCount.close();
		
		// Every catalogue material of this category and equipment type with IsSysOrEquipment = 1
		// is left-joined with this proposal's saved rows. PropMatID becomes 0 when nothing is
		// saved, qty prefers the saved quantity over the catalogue one, and isInfo is 1 when an
		// add-on entry exists for this option or for no option. Rows are sorted by name.
		String six = "select ifnull(promat.PropMatID,0) as PropMatID,mat.MatID as ID, mat.MaterialName as MaterialName, mat.EqTypeID as equipmentType, mat.Qty as Qty,mat.UnitCost as Cost, mat.isPreSelected AS isSelected1,mat.MfgPartNo,mat.WholesalePartNo, mat.IsSysOrEquipment,mat.IsCostOrPrice, IFNULL(promat.Quantity,mat.Qty) as qty,case when promat.PropMatPID is not null then 1 else 0 end as isSelected,case when addons.MaterialID is not null then 1 else 0 end as isInfo "
				+" from esm_material as mat "
                +" left join esm_proposal_materials as promat on mat.MatID = promat.MaterialID and (promat.ProposalID is null or promat.ProposalID = '" + proposalID + "') and(promat.ProposalOptionID is null or promat.ProposalOptionID = '" + optionID + "') and (promat.PropEqID is null or promat.PropEqID = '" + equipmentID + "') "
                +" left join esm_proposal_add_ons as addons on mat.MatID = addons.MaterialID and (addons.OptionID = '" + optionID + "' or addons.OptionID is null) " 
		        +" where mat.MatCatID = '" + categoryID + "' and mat.EqTypeID = '" + equipmentTypeID + "'"
                +" and mat.IsSysOrEquipment = 1"
                +" order by mat.MaterialName";       
				 	        
		Context localContext = PPPFlatRateApplication.context;
		// Layout is a vertical wrapper holding one horizontal row with two vertical columns, a
		// left one and a right one.
		final LinearLayout mainParentLinearLayout = new LinearLayout(localContext);		
		
		LayoutParams mainParentParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		mainParentLinearLayout.setLayoutParams(mainParentParams);
		mainParentLinearLayout.setOrientation(LinearLayout.VERTICAL);		
		
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);				
		
		Context context1 = PPPFlatRateApplication.context;
		LinearLayout parentLinearLayout = new LinearLayout(context1);
		parentLinearLayout.setLayoutParams(layoutParams);
		parentLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		Context context2 = PPPFlatRateApplication.context;		
		LinearLayout linearLayoutHeaderLeft = new LinearLayout(context2);		
		
		linearLayoutHeaderLeft.setLayoutParams(layoutParams);
		linearLayoutHeaderLeft.setOrientation(LinearLayout.VERTICAL);
		
		Context context3 = PPPFlatRateApplication.context;			
		LinearLayout linearLayoutHeaderRight = new LinearLayout(context3);
		
		linearLayoutHeaderRight.setLayoutParams(layoutParams);
		linearLayoutHeaderRight.setOrientation(LinearLayout.VERTICAL);
		
		
		parentLinearLayout.addView(linearLayoutHeaderLeft);
		parentLinearLayout.addView(linearLayoutHeaderRight);
		
		mainParentLinearLayout.addView(parentLinearLayout);	
		
		  Cursor cSix = db.rawQuery(six, null);
	        // With no matching materials nothing is added to the container, so the screen stays
	        // empty and has no Save button.
	        if (cSix.getCount() > 0) {
	        	int count = 0;
	        	Boolean isChecked;
	            while (cSix.moveToNext()) {
	            	String categoryId = categoryID;
	            	String CatName = categoryName;
	            	
	            	String materialID = cSix.getString(cSix.getColumnIndex("ID"));
	            	String MaterialName = cSix.getString(cSix.getColumnIndex("MaterialName"));
	            	final String Qty = cSix.getString(cSix.getColumnIndex("Qty"));	
	            	final String Cost = cSix.getString(cSix.getColumnIndex("Cost"));
	            	String isSelected = cSix.getString(cSix.getColumnIndex("isSelected"));	            
	            	String IsSysOrEquipment =cSix.getString(cSix.getColumnIndex("IsSysOrEquipment"));
	            	int isInfo = cSix.getInt(cSix.getColumnIndex("isInfo"));
	            	final String CatID = categoryId;
	            	int IsCostOrPrice =cSix.getInt(cSix.getColumnIndex("IsCostOrPrice"));
	            	
	            	String propMatID="";
	            	String quantity="";
	            	// A row counts as saved only when saved rows exist and its joined PropMatID is
	            	// not the "0" that ifnull gives. Its saved quantity is then used.
	            	if (selectedCount > 0) {
	            		
	            		propMatID = cSix.getString(cSix.getColumnIndex("PropMatID"));
	            		
	            		if(!propMatID.equals("0")){
	            			isChecked = true;
	            			quantity = cSix.getString(cSix.getColumnIndex("qty"));
	            		}
	            		else {
		            		isChecked = false;	            			            			
	            		}
	            		
		            }
	            	else {
	            		isChecked = false;                
	                }
	            	try {
	            	
	            	// First half of the materials goes to the left column, the rest to the right
	            	double parentHalfCount= Math.ceil(cSix.getCount()/2.0);
	            	LinearLayout linearLayoutHeaderHorizontal ;
	            	
	            	// For example, with 5 materials ceil(2.5) = 3, so rows 0 to 2 go left and rows
	            	// 3 and 4 go right.
	            	if((double)count < parentHalfCount)
	            		linearLayoutHeaderHorizontal = linearLayoutHeaderLeft;
	            	else 
	            		linearLayoutHeaderHorizontal =linearLayoutHeaderRight;
	            	LinearLayout gridView =(LinearLayout)inflater.inflate(R.layout.esm_cp_step8_material_chkbox, linearLayoutHeaderHorizontal, false);
	            	
	            	// The heading shows on the first row of each column. With 1 material ceil(0.5)
	            	// = 1, so only row 0 gets a heading.
	            	if(count == 0 || (double)count == Math.ceil(cSix.getCount()/2.0))
	            	{
	            		View linearLayoutHeading = gridView.findViewById(R.id.llHeading);
	            		linearLayoutHeading.setVisibility(View.VISIBLE);
	            	}
	            	else {
	            		View linearLayoutHeading = gridView.findViewById(R.id.llHeading);
	            		linearLayoutHeading.setVisibility(View.GONE);
	            	}

	            	
	            	// Each row uses the width passed to newInstance, with a 15dp margin on
	            	// both sides.
	            	LayoutParams layoutParamsForTable = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
	            	layoutParamsForTable.rightMargin = PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp);            	
	            	layoutParamsForTable.leftMargin = PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp);           	
	            	gridView.setLayoutParams(layoutParamsForTable);	
	            	
	            	LinearLayout llCheckBox = (LinearLayout)gridView.findViewById(R.id.llCheckBox);					
					TextViewDrawer txtview = (TextViewDrawer)gridView.findViewById(R.id.cpTextView);
					ImageView imageView=(ImageView)gridView.findViewById(R.id.cpImageView);
					ImageView infoIcon=(ImageView)gridView.findViewById(R.id.info_icon);

					// The icon is shown only for materials that have an add-on entry. The listener
					// is attached to every row, but it can be reached only where the icon is
					// visible.
					if(isInfo == 1){
						infoIcon.setVisibility(View.VISIBLE);
					}

					infoIcon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							setLocationHelpToolTip();
							showLocationHelpToolTip(v);
						}
					});
					
					View cpView = gridView.findViewById(R.id.cpView);
					EditText quantityEdit = (EditText)gridView.findViewById(R.id.edCpQuantity);
					
					// A row is ticked if it was saved before. The catalogue's preselected
					// materials were saved when the equipment was added.
					// Ticked rows go into the selected list at once, so pressing Save without
					// touching them still stores them.
					if(isChecked ||isSelected.equals("1")){							
						txtview.setTextColor(Color.parseColor("#5BAA3D"));
						
						// propMatID stays empty when nothing was saved for this category, and then
						// the catalogue quantity is used.
						if(!propMatID.isEmpty()){
							quantityEdit.setText(quantity);
						}else {
							quantityEdit.setText(Qty);
						}
									
						imageView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_checked));
    					cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.esm_cp_border_green));
    					llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));
						imageView.setTag(true);

    					// An empty ProposalMatUUID makes insertOrUpdateMaterialData insert a new
    					// row. A saved id makes it update that row.
    					JSONObject selectObj = new JSONObject();
						selectObj.put("MaterialID", materialID);
						selectObj.put("MaterialName", MaterialName);
						selectObj.put("Cost", Cost);
						selectObj.put("IsCostOrPrice", IsCostOrPrice);
						if(propMatID.isEmpty()) {
							selectObj.put("ProposalMatUUID", "");
							selectObj.put("Quantity", Qty);
						}
						else {
							selectObj.put("ProposalMatUUID", propMatID);
							selectObj.put("Quantity", quantity);
						}
						
						gridView.setTag(selectObj);
						quantityEdit.setTag(selectObj);
						arraySelectedCategories.add(selectObj);
					}
					else {
						txtview.setTextColor(Color.BLACK);
						quantityEdit.setText("");
						imageView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_not_checked));
    					cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.gray));
    					llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.cp_check_button));
						imageView.setTag(false);
					}
							
					
					txtview.setText(MaterialName);
					
					// finalPropMatID is the id loaded when the screen was built, and finalquant is
					// the catalogue quantity, not the saved one.
					final String finalCatID = CatID;
					final String finalPropMatID = propMatID;
					final String finalquant = Qty;

					// The watcher is attached after the initial setText, so filling the field
					// during the build does not touch the JSON objects.
					quantityEdit.addTextChangedListener(new MyTextWatcher(quantityEdit));
									
					final String finalmaterialID = materialID;
					final String finalMaterialName = MaterialName;
					final String finalCost = Cost;
					final String finalCatName = CatName;
					final int finalIsCostOrPrice = IsCostOrPrice;
					// The image view's Boolean tag holds the tick state. Each click flips it and
					// updates the lists.
					gridView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								
								JSONObject selectObj = new JSONObject();
								TextViewDrawer txtview = (TextViewDrawer)v.findViewById(R.id.cpTextView);
								ImageView imageView=(ImageView)v.findViewById(R.id.cpImageView);
								
								EditText quantityEdit = (EditText)v.findViewById(R.id.edCpQuantity);
								
								// Unticking removes the row's tagged object and queues the loaded
								// PropMatID for deletion. The field is cleared afterwards, but
								// MyTextWatcher ignores blank text, so the removed object is left
								// alone.
								if(imageView.getTag().equals(true)){
									txtview.setTextColor(Color.BLACK);
									imageView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_not_checked));
									cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.gray));
	                				llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.cp_check_button));
									quantityEdit.setText("");
									imageView.setTag(false);
									arraySelectedCategories.remove(v.getTag());
									arrayDeletedCategories.add(finalPropMatID);
								}
								else{
									// Re-ticking builds a fresh object with an empty UUID and the
									// catalogue quantity. If the row was saved, its old id is
									// still queued for deletion, so Save deletes the old row and
									// inserts a new one.
									selectObj.put("MaterialID", finalmaterialID);
									selectObj.put("MaterialName", finalMaterialName);
									selectObj.put("Cost", finalCost);
									selectObj.put("Quantity", finalquant);
									selectObj.put("IsCostOrPrice", finalIsCostOrPrice);
									selectObj.put("ProposalMatUUID", "");
									txtview.setTextColor(Color.parseColor("#5BAA3D"));
									imageView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_checked));
									cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.esm_cp_border_green));
									llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));
			                		// setText runs before the new object is tagged and added, so
			                		// the watcher call it triggers finds nothing in the list. The
			                		// new object already holds Qty.
			                		quantityEdit.setText(Qty);
			                		v.setTag(selectObj);
			                		quantityEdit.setTag(selectObj);
			                		imageView.setTag(true);
									arraySelectedCategories.add(selectObj);
								}
								
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
	            	linearLayoutHeaderHorizontal.addView(gridView);
	            	
	            	// The Save button goes under the last row, in whichever column holds it: the
	            	// left column for 1 material, the right column for 5.
	            	if(cSix.isLast()){
	            		Activity activity = getActivity();
	            		
	        		    android.widget.Button btnSave = new android.widget.Button(activity);    			     			    
	        		    btnSave.setText("Save");
	        		    btnSave.setTextColor(Color.WHITE);
	        		    // View.setBackground exists only from API 16, so older devices keep the
	        		    // default button background.
	        		    if (android.os.Build.VERSION.SDK_INT >= 16)
	        		    	 btnSave.setBackground(getResources().getDrawable(R.drawable.rounded_blue_bg));
	        		    btnSave.setPadding(20,8, 20, 8);
	        			btnSave.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
	        			
	        			linearLayoutHeaderHorizontal.addView(btnSave);
	        			
	        			LayoutParams paramsaveBtn = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);	        			
						paramsaveBtn.gravity = Gravity.RIGHT;

	        			paramsaveBtn.setMargins(0, 20, PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp), 0);
	        			btnSave.setLayoutParams(paramsaveBtn);      			

	        			btnSave.setOnClickListener(new View.OnClickListener() {
	        				
	        			    @Override
	        			    public void onClick(View v) {
	        			    	// save's callees clear the member lists, so copies are passed to
	        			    	// keep the saved data separate from them.
	        			    	final ArrayList<JSONObject> selectedEqummonCatList = new ArrayList<JSONObject>();
								final ArrayList<String> deletedEqummonCatList = new ArrayList<String>();
								
								
								selectedEqummonCatList.addAll(arraySelectedCategories);
								deletedEqummonCatList.addAll(arrayDeletedCategories);

								save(finalCatID,finalCatName, selectedEqummonCatList, deletedEqummonCatList);
	        			    }

	        			});

	            	}

					} catch (Exception e) {
						e.printStackTrace();
					}
	            	count = count + 1;
	            	
	            }
	            linearLayoutContainer.addView(mainParentLinearLayout);
	        }
	        cSix.close();
	}

	private int getLayoutWidth(){
		int width = getActivity().getWindowManager().getDefaultDisplay().getWidth()/2;
		return width;
	}
	
	/**
	 * Steps run in this order: write selected rows, delete unticked rows, record a visit, show a
	 * toast, then rebuild from the database. A JSONException stops the writes, but the deletes and
	 * the rebuild still run.
	 */
	public void save(String CatID,String CatName, ArrayList<JSONObject> selectedEqummonCatList, ArrayList<String> deletedEqummonCatList){				
		try {
			insertOrUpdateMaterialData(CatID,CatName, selectedEqummonCatList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		deleteMaterialData(CatID,deletedEqummonCatList);
        insertMaterialVisitData(CatID);
        Toast.makeText(getActivity(), "Materials Saved", Toast.LENGTH_SHORT).show();
        getCategoryDetails();
	}
	/**
	 * Adds at most one visit row per option, equipment and category. When a row already exists,
	 * nothing is written. It is called with categoryID, so the lookup and the insert use the same
	 * category.
	 */
	public void insertMaterialVisitData(String categoryId){
        SQLiteDatabase db = getActivity().openOrCreateDatabase("hvac",getActivity().MODE_PRIVATE, null);

        Cursor cursorVisitData= db.rawQuery("Select * from esm_proposal_materials_visits where OptionID='" + optionID + "' AND PropEqID='" + equipmentID + "'AND CategoryID='" + categoryID + "'", null);
		Log.v("Count","="+cursorVisitData.getCount());
        if (cursorVisitData.getCount() == 0) {
            String visitID = UUID.randomUUID().toString();
            ContentValues values = new ContentValues();
            values.put("VisitID", visitID);
            values.put("OptionID", optionID);
            values.put("ProposalID", ESMUtils.getProposalID(getActivity()));
            values.put("DealerID", Utls.getDealerID(getActivity()));
            values.put("CategoryID", categoryId);
            values.put("IsActive", 1);

            values.put("PropEqID", equipmentID);
            values.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            values.put("EditedDate", InvoiceUtls.getCurrentDateTime());

            db.insert("esm_proposal_materials_visits", null, values);

        }
        cursorVisitData.close();
    }
	
	/**
	 * For each object, a saved row in this proposal whose PropMatID equals ProposalMatUUID is
	 * updated with name, cost, quantity and SynchStatus. Otherwise a full row with a new UUID is
	 * inserted. The member list is cleared at the end.
	 */
	public void insertOrUpdateMaterialData(String CatID,String CatName, ArrayList<JSONObject> selectedEqumonList)  throws JSONException {			
	    Integer  synchStatus =0;
    	SQLiteDatabase db = getActivity().openOrCreateDatabase("hvac",getActivity().MODE_PRIVATE, null);
    	for(int i=0; i< selectedEqumonList.size();i++){
    		JSONObject obj = selectedEqumonList.get(i);
    		ContentValues values = new ContentValues();
    			values.put("MaterialName", obj.getString("MaterialName"));
    		    values.put("Cost", obj.getString("Cost"));
    		    values.put("Quantity", obj.getString("Quantity"));
    		    values.put("SynchStatus", synchStatus);
    		    
    		    String propMatUUID = obj.getString("ProposalMatUUID");
	    		Cursor cPropMatAvailable = db.rawQuery("Select PropMatID from esm_proposal_materials where ProposalID='" +proposalID +"' and PropMatID='" + propMatUUID +"'", null);
			
				// An empty UUID would need a saved PropMatID of "" to match, so newly ticked rows
				// take the insert branch.
				if(cPropMatAvailable.moveToNext()){
				   	db.update("esm_proposal_materials",values, "ProposalID='" +proposalID +"' and PropMatID='" + propMatUUID +"'",null);

					}
					else{
			        values.put("PropMatID", java.util.UUID.randomUUID().toString());
			        values.put("DealerID", Utls.getDealerID(getActivity()));
			        values.put("TechnicianID", Technician.getInstance(getActivity()).getID());
			        values.put("ProposalID", ESMUtils.getProposalID(getActivity()));
			        values.put("ProposalOptionID", optionID);
			        values.put("EquipmentTypeID", equipmentTypeID);
			        
			        values.put("EqupmentTypeName", "");
			        values.put("MaterialGroupID", CatID);
			        values.put("MaterialGroupName", CatName);			        
			        values.put("MaterialID", obj.getString("MaterialID"));
			        // The row takes its category's OrderNo, or 0 when the category is not found.
			        values.put("OrderNo", getOrderNo(CatID));
					values.put("IsAddedNew", synchStatus);

					values.put("EditedDateForSync", InvoiceUtls.getCurrentDateTime());
			        values.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
			        values.put("EditedDate", InvoiceUtls.getCurrentDateTime());			     
			        values.put("PropEqID", equipmentID);
			        values.put("IsSysOrEquipment", 1);
					values.put("IsCostOrPrice", obj.getInt("IsCostOrPrice"));

					db.insert("esm_proposal_materials",null,values);
					Log.i("optionid", "material insert");
				}
				cPropMatAvailable.close();
    	}
    	
		db.close();
		arraySelectedCategories.clear();
	}

	/**
	 * Reads OrderNo of the category whose ID equals catID. It returns 0 when no row matches.
	 */
	private int getOrderNo(String catID) {
		SQLiteDatabase db = getActivity().openOrCreateDatabase("hvac", getActivity().MODE_PRIVATE, null);
		Cursor cursor = db.rawQuery("SELECT OrderNo from esm_material_category WHERE ID="+catID, null);
		int orderNo = 0;
		if (cursor.moveToNext())
			orderNo = cursor.getInt(cursor.getColumnIndex("OrderNo"));

		cursor.close();
		return orderNo;
	}

	/**
	 * Removes each queued PropMatID within this proposal, using bound arguments.
	 */
	public void deleteMaterialData(String CatID, ArrayList<String> deletedEqummonList) {
		SQLiteDatabase db = getActivity().openOrCreateDatabase("hvac",getActivity().MODE_PRIVATE, null);
        for( int i= 0;i<deletedEqummonList.size();i++)
        {
        	int result=db.delete("esm_proposal_materials", "ProposalID = ? AND PropMatID = ?",  new String[]{proposalID, deletedEqummonList.get(i)});
        	// A deletion is logged in hvac_delete_tbl_log only when exactly one row was removed,
        	// so an id that matched nothing leaves no log entry.
        	if(result == 1){
	           	String logId = java.util.UUID.randomUUID().toString();
	           	String dateTime = InvoiceUtls.getCurrentDateTime();
	           	db.execSQL("INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES ('" + logId + "','esm_proposal_materials','PropMatID','" + deletedEqummonList.get(i) + "','" + dateTime + "')");

        	}
        }
		db.close();
	}
	
	/**
	 * Copies typed quantities into the JSON object tagged on its field, as long as that object is
	 * still in the selected list.
	 */
	class MyTextWatcher implements TextWatcher {
		private EditText mEditText;

		public MyTextWatcher(EditText editText) {
			mEditText = editText;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			try {
				if (!s.toString().trim().equals("")) {
					JSONObject obj = (JSONObject) mEditText.getTag();
					int index = arraySelectedCategories.indexOf(obj);
					// A negative index means the row was unticked or never ticked, so the edit is
					// not recorded.
					if (index >= 0) {
						obj = arraySelectedCategories.get(index);
						try {
							
							String quantity = s.toString().trim();
							if(quantity.length()==0)
								quantity = "0";
							obj.put("Quantity", quantity);
							
							obj.put("QuantityDefault", quantity);
							
		        			arraySelectedCategories.set(index, obj);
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
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}
	//code for info icon start
	private void setLocationHelpToolTip() {
		// A new focusable, outside-touchable window with a transparent background, so a tap
		// outside it closes it.
		popupWindowLocHelp = new PopupWindow(getActivity());
		View customView = getActivity().getLayoutInflater().inflate(R.layout.customer_details_popup,
				null, false);
		TextView text = (TextView) customView
				.findViewById(R.id.tvCustHelpTooltip);
		text.setText(getResources().getString(R.string.material_tooltip));
		customView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.cust_dtls_loc_pop));
		popupWindowLocHelp.setContentView(customView);
		popupWindowLocHelp.setHeight(LayoutParams.WRAP_CONTENT);
		int layoutwidth = getResources().getDimensionPixelSize(
				R.dimen.customer_details_pop_up_width);
		popupWindowLocHelp.setWidth(layoutwidth);
		popupWindowLocHelp.setOutsideTouchable(true);
		popupWindowLocHelp.setFocusable(true);
		popupWindowLocHelp.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));

	}

	/**
	 * The tooltip's right edge lines up with the icon's right edge plus the row padding. For
	 * example, an icon at x 900 that is 40 wide, a popup 300 wide and padding 10 give x = 650.
	 */
	private void showLocationHelpToolTip(View helpButton) {
		int[] location = new int[2];
		helpButton.getLocationOnScreen(location);
		int x = location[0]
				- getResources().getDimensionPixelSize(
				R.dimen.customer_details_pop_up_width)
				+ helpButton.getMeasuredWidth()
				+ getResources().getDimensionPixelSize(
				R.dimen.customer_details_table_row_padding);
		int height = popupWindowLocHelp.getContentView()
				.getMeasuredHeight();
		// The new content view has not been measured yet, so its height is 0 and a fixed popup
		// height is used instead, placing the tooltip just above the icon.
		if (height == 0)
			height = getResources().getDimensionPixelSize(
					R.dimen.material_pop_up_height);
		int y = location[1] - height;
		popupWindowLocHelp.showAtLocation(helpButton, Gravity.TOP | Gravity.LEFT,
				x, y);

	}

}

/*
 * Builds the pages of a ViewPager from a list of category JSON objects, one page per entry. Every
 * page except the last lists the category's equipment types, each with its materials as tappable
 * tiles in two columns; tapping a tile flips its "IsChecked" flag and moves the same JSONObject
 * between the selected and deleted lists, and a per-tile quantity field writes typed values back
 * into that object. The last page is a form that adds or edits custom materials in
 * arrNewMaterials, filed under the "miscellaneous" category read from the database.
 * setNewMaterialList redraws the list of added materials, and the tag on imgSave carries the entry
 * being edited, with null meaning the next save adds a new one. The constructor keeps the caller's
 * list references, so all these changes are visible to the caller.
 */
package com.britevio.view.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.view.customviews.TextViewDrawer;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialPagerAdapterNew extends PagerAdapter {
Context context;
/**
 * One entry per page; getView treats the final entry as the add-material form whatever it
 * contains, so it must be present for that page to appear.
 */
ArrayList<JSONObject> arrCat;
/**
 * Holds the ticked material objects themselves, not copies; lookups use indexOf, which for
 * JSONObject compares references, so the click handler and the watcher must pass the very objects
 * stored in the pages' tags.
 */
ArrayList<JSONObject> arrSelectedCategories;
ArrayList<JSONObject> arrNewMaterials;
ArrayList<JSONObject> arrDeletedCategories;

	/**
	 * Stores the caller's lists without copying, so every add, remove and put made by the page
	 * listeners is seen by the caller.
	 */
	public MaterialPagerAdapterNew(Context context,
			ArrayList<JSONObject> arrCategories,
			ArrayList<JSONObject> arrSelectedCategories,
			ArrayList<JSONObject> arrNewMaterials,
			ArrayList<JSONObject> arrDeletedCategories) {
		this.arrCat=arrCategories;
		this.arrNewMaterials=arrNewMaterials;
		this.context=context;
		this.arrSelectedCategories=arrSelectedCategories;
		this.arrDeletedCategories=arrDeletedCategories;
	}

	@Override
	public int getCount() {
	
		// The count includes the form page, so with three categories plus the form entry,
		// positions 0 to 2 show materials and 3 shows the form.
		return arrCat.size();
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A fresh view is built on every call, so a page scrolled back into range is redrawn from
		// the JSON flags, which is what keeps tick state across page destruction.
		View view = getView(position);
		container.addView(view);
		return view;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	@Override
	public boolean isViewFromObject(View v, Object obj) {
		// Matching by identity works because instantiateItem returns the page view itself as the
		// key.
		return v == obj;
	}
	
	
	private View getView(int pos) {
		
			JSONObject jCategory=arrCat.get(pos);
			// These reads only confirm the keys exist; the values are discarded and a missing key
			// is just logged.
			try {
				jCategory.getString("ID");
				jCategory.getString("CategoryName");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			LinearLayout ll =new LinearLayout(context);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			p.gravity=1;
			
			ll.setLayoutParams(p);
			int size10 = context.getResources().getDimensionPixelOffset(R.dimen.p_10);
			ll.setPadding(size10, size10, size10, size10);	
			ll.setOrientation(LinearLayout.VERTICAL);
			
				LayoutInflater l = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// the last page holds the form for adding new materials
			if(pos==(arrCat.size()-1)){
				
					// The save-button area is forced to half of whats_inc_width, matching the
					// width used for the material tiles.
					final LinearLayout llNew=(LinearLayout) l.inflate(R.layout.esm_cp_step8_new_material, null);
					final LinearLayout llAddNew=(LinearLayout) llNew.findViewById(R.id.llAddNew);
					int btnWidth=context.getResources().getDimensionPixelSize(R.dimen.whats_inc_width)/2;
					llAddNew.setLayoutParams(new LinearLayout.LayoutParams(btnWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
					ll.addView(llNew);
					final EditText edMaterialNewDesc = (EditText) llNew.findViewById(R.id.edMaterialNewDesc);
					final EditText edMaterialNewCost = (EditText) llNew.findViewById(R.id.edMaterialNewCost);
					final EditText edMaterialNewQuantity = (EditText) llNew.findViewById(R.id.edMaterialNewQuantity);
					final ImageView imgSave = (ImageView)llNew.findViewById(R.id.imgSave);
					
					// A null tag means the next save appends a new entry; imgEdit puts an existing
					// entry here to switch the form to update mode.
					imgSave.setTag(null);
					
					setNewMaterialList(llNew,imgSave);
					
					imgSave.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							try {
								String materialName = edMaterialNewDesc
										.getText().toString().trim();
								String cost = edMaterialNewCost.getText()
										.toString().trim();
								String quantity = edMaterialNewQuantity.getText()
										.toString().trim();
								// Fields are checked in order and only the first empty one is
								// reported and focused; values are trimmed but not parsed, so cost
								// and quantity are stored as strings.
								if (materialName.equals("")) {
									Toast.makeText(
											context,
											"Description should not be empty",
											Toast.LENGTH_SHORT).show();
									edMaterialNewDesc.requestFocus();
								} else if (cost.equals("")) {
									Toast.makeText(context,
											"Cost should not be empty",
											Toast.LENGTH_SHORT).show();
									edMaterialNewCost.requestFocus();
								} else if (quantity.equals("")) {
									Toast.makeText(context,
											"Quantity should not be empty",
											Toast.LENGTH_SHORT).show();
									edMaterialNewQuantity.requestFocus();
								} else {
									JSONObject jMaterial = new JSONObject();
									boolean isNewMaterialFound = false;
									
									String createdDate=InvoiceUtls.getCurrentDateTime();
									String editedDate=InvoiceUtls.getCurrentDateTime();
									String editedDateForSync=InvoiceUtls.getCurrentDateTime();
									
									// Fallbacks used when no category row named "miscellaneous"
									// exists.
									String groupID="0",orderNo="-1";
									SQLiteDatabase db=ESMUtils.getDB((Activity) context);
									// The name match is case-insensitive and only the first
									// returned row is used.
									Cursor c=db.rawQuery("Select ID,OrderNo from esm_material_category where lower(CategoryName)='miscellaneous'", null);
									if(c.moveToNext()){
										groupID=c.getString(c.getColumnIndex("ID"));
										orderNo=c.getString(c.getColumnIndex("OrderNo"));
									}
									c.close();
									db.close();
									
									if (imgSave.getTag() == null) {
										jMaterial = new JSONObject();
										jMaterial.put("IsChecked", false);
										// Each added entry gets a random PropMatID, so two entries
										// with identical text are still distinct.
										jMaterial.put("PropMatID",UUID.randomUUID().toString());
										jMaterial.put("MaterialID", "0");
										jMaterial.put("MaterialName",materialName);
										jMaterial.put("EquipmentTypeID","");
										jMaterial.put("EquipmentTypeName","");
										jMaterial.put("MaterialGroupID",groupID);
										jMaterial.put("OrderNo",orderNo);
										jMaterial.put("MaterialGroupName","Miscellaneous");
										jMaterial.put("Quantity", quantity);
										jMaterial.put("Cost", cost);
										jMaterial.put("IsAddedNew", "1");
										jMaterial.put("EditedDateForSync",editedDateForSync);
										jMaterial.put("CreatedDate",createdDate);
										jMaterial.put("EditedDate",editedDate);
										jMaterial.put("IsSysOrEquipment",0);
										arrNewMaterials.add(jMaterial);
									} else {
										// The tag is the same object that imgEdit read from
										// arrNewMaterials, so the puts below change the list entry
										// in place.
										JSONObject jMaterialTemp = (JSONObject) imgSave
												.getTag();

										// The index is taken before the puts; since lookup is by
										// reference, changing keys does not change it.
										int idx = arrNewMaterials
												.indexOf(jMaterialTemp);

										jMaterialTemp.put("IsChecked", false);
										jMaterialTemp.put("MaterialID", "0");
										jMaterialTemp.put("MaterialName",materialName);
										jMaterialTemp.put("EquipmentTypeID","0");
										jMaterialTemp.put("EquipmentTypeName","");
										jMaterialTemp.put("MaterialGroupID",groupID);
										jMaterialTemp.put("OrderNo",orderNo);
										jMaterialTemp.put("MaterialGroupName","Miscellaneous");
										jMaterialTemp.put("Quantity", quantity);
										jMaterialTemp.put("Cost", cost);
										jMaterialTemp.put("IsAddedNew", "1");
										jMaterialTemp.put("EditedDateForSync",editedDateForSync);
										jMaterialTemp.put("CreatedDate",createdDate);
										jMaterialTemp.put("EditedDate",editedDate);
										jMaterialTemp.put("IsSysOrEquipment",0);
										
										// True only when the edited object is no longer in the
										// list, for example after it was deleted while loaded in
										// the form; it is then appended again instead of replaced.
										isNewMaterialFound = (arrNewMaterials
												.indexOf(jMaterialTemp) < 0);

										if (isNewMaterialFound) {
											arrNewMaterials.add(jMaterialTemp);
										} else {
											jMaterialTemp.put("PropMatID",UUID.randomUUID().toString());
											arrNewMaterials.set(idx,jMaterialTemp);
										}
									}
									// The form is reset with quantity "1", the tag is cleared so
									// the next save adds a new entry, and the list is redrawn to
									// show the change.
									edMaterialNewCost.setText("");
									edMaterialNewDesc.setText("");
									edMaterialNewQuantity.setText("1");
									edMaterialNewDesc.requestFocus();
									imgSave.setTag(null);
									setNewMaterialList(llNew,imgSave);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						
						}
					});
				
			}else{
			
			// The key is read as "eqipmentType" exactly; when it is missing the array stays empty
			// and the page shows only its padding.
			JSONArray jEquipmentTypes=new JSONArray();
			try {
				jEquipmentTypes=jCategory.getJSONArray("eqipmentType");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			int eqptSize=jEquipmentTypes.length();
			
			
			SQLiteDatabase db=context.openOrCreateDatabase("hvac", context.MODE_PRIVATE, null);
		for (int j = 0; j < eqptSize; j++) {
			JSONObject jEqpType=new JSONObject();
			try {
				jEqpType=jEquipmentTypes.getJSONObject(j);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// A missing name leaves the section header blank but the materials are still listed.
			String eqpTypeName="";
			try {
				eqpTypeName = jEqpType.getString("EquipmentTypeName");
				jEqpType.getString("EquipmentTypeID");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			JSONArray jMaterial=new JSONArray();
			
			try {
				jMaterial = jEqpType.getJSONArray("material");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Equipment types with no materials get no header or section at all.
			if (jMaterial.length() > 0) {
				
				LinearLayout llEquipmentType =new LinearLayout(context);
				LinearLayout.LayoutParams pType = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				
				llEquipmentType.setLayoutParams(pType);
				llEquipmentType.setOrientation(LinearLayout.VERTICAL);
				
				TextViewDrawer tvView=(TextViewDrawer)l.inflate(R.layout.esm_cp_step8_eqptype_tv, null);
				tvView.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen.fs_14));
				tvView.setText(eqpTypeName);
				llEquipmentType.addView(tvView);
				
				LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				
				// llHor places two vertical columns side by side, and the loop below fills them.
				LinearLayout llHor =new LinearLayout(context);
				
				llHor.setLayoutParams(p1);
				llHor.setOrientation(LinearLayout.HORIZONTAL);
				
				LinearLayout llLeft =new LinearLayout(context);
				
				llLeft.setLayoutParams(p1);
				llLeft.setOrientation(LinearLayout.VERTICAL);
				
				LinearLayout llRight =new LinearLayout(context);
				
				llRight.setLayoutParams(p1);
				llRight.setOrientation(LinearLayout.VERTICAL);
				
				llHor.addView(llLeft);
				llHor.addView(llRight);
				
				llEquipmentType.addView(llHor);
		
				for (int k = 0; k < jMaterial.length(); k++) {
					try{
						JSONObject jTempMat = jMaterial.getJSONObject(k);
					
						String matName = jTempMat.getString("MaterialName");
					
						// first half of the materials goes to the left column, the rest to the right
						LinearLayout llColumn;
						// With 5 materials, ceil(5/2) is 3, so k = 0 to 2 go left and 3 to 4 go
						// right; with 4 materials the split is 2 and 2.
						if (k < Math.ceil((double) jMaterial.length() / 2)) {
							llColumn = llLeft;
						} else {
							llColumn = llRight;
						}
						// The column is passed only so the inflated root gets matching layout
						// params; it is attached later at the end of this iteration.
						LinearLayout llT =(LinearLayout)l.inflate(R.layout.esm_cp_material_checkbox_new, llColumn, false);				
						
						p1 = new LinearLayout.LayoutParams(
								getLayoutWidth(),
								LinearLayout.LayoutParams.WRAP_CONTENT);
				
						p1.rightMargin =context.getResources().getDimensionPixelSize(R.dimen._15dp);
						
						llT.setLayoutParams(p1);
						final LinearLayout llCheckBox=(LinearLayout)llT.findViewById(R.id.llCheckBox);
						
						// A missing "IsChecked", "isPreSelected" or "QuantityDefault" throws
						// before the tile is added, so the catch below drops that material from
						// the page.
						boolean isCheckedMaterial=jTempMat.getBoolean("IsChecked");
						String isPreSelected=jTempMat.getString("isPreSelected");
						final TextViewDrawer tv=(TextViewDrawer)llT.findViewById(R.id.cpTextView);
						final ImageView imgCP=(ImageView)llT.findViewById(R.id.cpImageView);
						final View cpView=llT.findViewById(R.id.cpView);
						final EditText edQuantity=(EditText)llT.findViewById(R.id.edCpQuantity);
						// The tag lets MyTextWatcher find the material object behind this quantity
						// field.
						edQuantity.setTag(jTempMat);
						// A tile with "isPreSelected" "1" is drawn ticked even when "IsChecked" is
						// false; its first tap then takes the tick branch, so it stays green, sets
						// "IsChecked" true and joins the selected list.
						if(isCheckedMaterial||isPreSelected.equals("1")){
							tv.setTextColor(Color.parseColor("#5BAA3D"));
							edQuantity.setText(jTempMat.getString("QuantityDefault"));
							imgCP.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_checked));
							cpView.setBackgroundColor(context.getResources().getColor(R.color.esm_cp_border_green));
							llCheckBox.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));
						}else{
							tv.setTextColor(Color.BLACK);
							edQuantity.setText("");
							imgCP.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_not_checked));
							cpView.setBackgroundColor(context.getResources().getColor(R.color.gray));
							llCheckBox.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cp_check_button));
						}
						tv.setText(matName);
					
						edQuantity.addTextChangedListener(new MyTextWatcher(edQuantity));
						
						// The click handler reads all state from this tag rather than from the
						// widgets' look.
						llT.setTag(jTempMat);
						llT.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								try{
								JSONObject jTemp=(JSONObject)v.getTag();
								
								boolean isChecked=	jTemp.getBoolean("IsChecked");
								// Only materials whose "IsDeclined" is "0" move between the
								// selected and deleted lists; others only change flags and look.
								String isDeleted=jTemp.getString("IsDeclined");
								final TextViewDrawer tv=(TextViewDrawer)v.findViewById(R.id.cpTextView);
								final ImageView imgCP=(ImageView)v.findViewById(R.id.cpImageView);
								final EditText edQuantity=(EditText)v.findViewById(R.id.edCpQuantity);
								
								if(isChecked){
									jTemp.put("IsChecked", false);
									// Stored as the number 0, which getString later reads back as
									// "0", so a rebuilt page no longer draws the tile ticked.
									jTemp.put("isPreSelected", 0);
									tv.setTextColor(Color.BLACK);
									imgCP.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_not_checked));
									cpView.setBackgroundColor(context.getResources().getColor(R.color.gray));
									// Clearing the field fires the watcher, which ignores empty
									// text and so leaves the stored quantity as it was.
									edQuantity.setText("");
									llCheckBox.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cp_check_button));
									
									v.setTag(jTemp);
									if(isDeleted.equals("0")){
										arrSelectedCategories.remove(jTemp);
										arrDeletedCategories.add(jTemp);
									}
								}else{
									jTemp.put("IsChecked", true);
									tv.setTextColor(Color.parseColor("#5BAA3D"));
									imgCP.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_checked));
									cpView.setBackgroundColor(context.getResources().getColor(R.color.esm_cp_border_green));
									llCheckBox.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));
									// This setText fires the watcher before the object is added to
									// the selected list below, so the watcher updates it only if
									// it was already in that list.
									edQuantity.setText(jTemp.getString("QuantityDefault"));
									v.setTag(jTemp);
									
									if(isDeleted.equals("0")){
										arrSelectedCategories.add(jTemp);
										arrDeletedCategories.remove(jTemp);
									}
								}
								
								}catch(Exception e){
									e.printStackTrace();
								}
							}
						});
						
						llColumn.addView(llT);
									
						
					}catch(Exception e){
						e.printStackTrace();
					}
				
				}				
				
				ll.addView(llEquipmentType);
			
			}
				
		}
			db.close();
		
		}
		
	
		return ll;
	}
	
	
	/**
	 * Case-insensitive check of whether a material name is already stored for the current
	 * proposal; any exception, including a database error, yields false.
	 */
	private boolean isMaterialFound(final String matName){
		boolean isMatFound=false;
		try{
			SQLiteDatabase db = ESMUtils
					.getDB((Activity) context);
			String proposalID = ESMUtils.getProposalID((Activity) context);
			final Cursor c=db.rawQuery("Select MaterialName from esm_proposal_materials where lower(MaterialName)=? and ProposalID=?",
					new String[]{matName.toLowerCase(), String.valueOf(proposalID)});
			isMatFound=c.moveToNext();
			c.close();
			db.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return isMatFound;
	}
    /**
     * Half of whats_inc_width minus p_20; for example, 600 px and 20 px give 300 - 20 = 280 px per
     * tile.
     */
    private int getLayoutWidth() {

		int w = (context.getResources()
				.getDimensionPixelSize(R.dimen.whats_inc_width) / 2)
				- context.getResources().getDimensionPixelSize(R.dimen.p_20);
		return w;
	}
	
    /**
     * Casts the context to Activity, so this throws ClassCastException for any other context.
     */
    private int getDeviceWidth() {

    	DisplayMetrics displaymetrics = new DisplayMetrics(); 
    	((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		
		return displaymetrics.widthPixels;
		
	}

    /**
     * One watcher per quantity field; it writes typed quantities into the material object held in
     * that field's tag.
     */
    class MyTextWatcher implements TextWatcher {

        private EditText mEditText;

        public MyTextWatcher(EditText e) {
            mEditText = e;
        }

        @Override
        public void afterTextChanged(Editable s) { }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        	try{
        		// Blank or whitespace-only input is ignored, so clearing a field keeps the last
        		// stored quantity.
        		if(!s.toString().trim().equals("")){
        		JSONObject jTemp=(JSONObject)mEditText.getTag();
        		int idx=arrSelectedCategories.indexOf(jTemp);
        		
        		// Typing into an unticked tile changes nothing, because only objects found in the
        		// selected list are updated.
        		if(idx>=0){
        			JSONObject jQuantity =arrSelectedCategories.get(idx);
        			try {
							String quantity=s.toString().trim();
							if(quantity.length()==0){
								quantity="0";
							}
							
							// jQuantity and jTemp are the same object, so both keys land on it;
							// keeping "QuantityDefault" equal to "Quantity" makes a rebuilt page
							// show the typed value.
							jQuantity.put("Quantity",quantity );
							jTemp.put("QuantityDefault",quantity);
							arrSelectedCategories.set(idx, jQuantity);
						} catch (JSONException e) {
							e.printStackTrace();
						}
        		}
        		}
        	}catch(Exception e){
        		e.printStackTrace();
        	}
        }
    }
    
    
    /**
     * Rebuilds the added-materials table from scratch on each call and is called after every save,
     * delete and edit on the form page.
     */
    private void setNewMaterialList(final LinearLayout llNew,final ImageView imgSave){
    	TableLayout llJobSpecCost = (TableLayout) llNew.findViewById(R.id.cpJobSpecCost);	
		TextViewDrawer tvJobSpecificCost=(TextViewDrawer)llNew.findViewById(R.id.tvNewJobSpecificCost);
		llJobSpecCost.removeAllViews();
		
		LayoutInflater l=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// With no added materials the header and the table are hidden instead of drawn empty.
		if(arrNewMaterials.size()>0){
			tvJobSpecificCost.setVisibility(View.VISIBLE);
			llJobSpecCost.setVisibility(View.VISIBLE);
			
			for (int j = 0; j < arrNewMaterials.size(); j++) {
			try{
				TableRow row = (TableRow) l.inflate(R.layout.esm_cp_step8_job_spec_item, null);
				
				TextViewDrawer tvDescription=(TextViewDrawer)row.findViewById(R.id.tvDescription);
				TextViewDrawer tvCost=(TextViewDrawer)row.findViewById(R.id.tvCost);
				ImageView imgEdit=(ImageView)row.findViewById(R.id.imgEdit);
				ImageView imgDelete=(ImageView)row.findViewById(R.id.imgDelete);
				
				JSONObject jSpecCost=arrNewMaterials.get(j);
				String description=jSpecCost.getString("MaterialName");
				String cost=jSpecCost.getString("Cost");
				tvDescription.setText(description);
				tvCost.setText(""+ESMUtils.formatPrice(cost));
			
				// Both buttons carry the list entry itself, so delete and edit act on exactly that
				// object.
				imgEdit.setTag(jSpecCost);
				imgDelete.setTag(jSpecCost);
				
				imgDelete.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(final View v) {
						try{
						AlertDialog.Builder builder = new AlertDialog.Builder(
								context);

						builder.setMessage("Are you sure you want to delete?")
								.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {

											public void onClick(
													DialogInterface dialog,
													int id) {
												// Removal is by reference; if this entry is also
												// loaded in the form, imgSave still holds it and the
												// next save appends it again.
												JSONObject jTempMaterial=(JSONObject)v.getTag();
												
												arrNewMaterials.remove(jTempMaterial);
												setNewMaterialList(llNew,imgSave);
											}
										});

						builder.setNegativeButton(
								"No",
								new DialogInterface.OnClickListener() {

									public void onClick(
											DialogInterface dialog, int id) {
										dialog.dismiss();
									}
								});
						builder.show();
					
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				});
				
				
				
				
				imgEdit.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						try{
							JSONObject jMaterialTemp=(JSONObject)v.getTag();
							String materialName=jMaterialTemp.getString("MaterialName");
							String cost=jMaterialTemp.getString("Cost");
							String quantity=jMaterialTemp.getString("Quantity");
							
							// The fields are found through llNew's parent, the page container,
							// then filled from the entry; tagging imgSave switches the next save
							// to update mode.
							LinearLayout llParent=(LinearLayout)llNew.getParent();
							final EditText edMaterialNewDesc = (EditText) llParent.findViewById(R.id.edMaterialNewDesc);
							final EditText edMaterialNewCost = (EditText) llParent.findViewById(R.id.edMaterialNewCost);
							final EditText edMaterialNewQuantity = (EditText) llParent.findViewById(R.id.edMaterialNewQuantity);
							
							edMaterialNewDesc.setText(materialName);
							edMaterialNewCost.setText(cost);
							edMaterialNewQuantity.setText(quantity);
							
							imgSave.setTag(jMaterialTemp);
							setNewMaterialList(llNew,imgSave);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				});
				llJobSpecCost.addView(row);
				
				View llBorderWhite = l.inflate(
						R.layout.border_white_horizontal, llJobSpecCost, false);
				
				// Each row is followed by its own white divider, so the table alternates row and
				// divider.
				llJobSpecCost.addView(llBorderWhite);
				
			}catch(Exception e){
				e.printStackTrace();
			}
			}
		}else{
			tvJobSpecificCost.setVisibility(View.GONE);
			llJobSpecCost.setVisibility(View.GONE);
		}
		
		
		
    }

}

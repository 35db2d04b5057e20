package com.britevio.view.activity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.TabUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.view.customviews.TextViewDrawer;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateProposalStep5 extends Activity{
	
	TextViewDrawer tvNumOptions;
	LinearLayout llMainLayout;
	
	LinearLayout llContainer;
	int optionTitleWidth = 200;

	
	LinearLayout llOptionContainer;
	protected int popUpWidth=200;
	
	public static final int ACTIVITY_REQUEST_CODE = 1234;
	public static final int ACTIVITY_REQUEST_CODE_OPTIONS = 3333;
	static int PriceTagLength = 3;

	TextView textViewSelected = null;
	TextView tvAirflowAffected = null;

	String ProposalID = null;
	boolean IsTemporaryProposal=false;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ESMUtils.setAnimation(getIntent(), this);
		setContentView(R.layout.activity_create_proposal_step5);
		
		initUi();
		// The dealer margin flag has to be loaded before setOptionView, because setTitle reads it
		// to decide whether to add the Margin heading.
		checkIsAllowMarginChange();
		setHeading();
		setOptionView();
		registerUi();
		// ProposalID is set by IsEdit. checkIsTemporaryProposal relies on that, so it has to run
		// after IsEdit.
		if(IsEdit())
		setEditData();
		
		setBackBtn(IsBackEnabled());
		hideOption();
		
		checkIsTemporaryProposal();
	}
	
	private void checkIsTemporaryProposal() {
		// Temporary proposals are template edits. They hide the previous-step arrow and change the
		// screen title.
		IsTemporaryProposal=ESMUtils.isIsTemporaryProposal(this, ProposalID);
		if(IsTemporaryProposal){
			findViewById(R.id.ivPrevious).setVisibility(View.INVISIBLE);
			((TextView)findViewById(androidx.media.R.id.title)).setText("Edit Proposal Template");
		}
		
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Utls.checkTodayLogin(this);
	}
	
	int IsAllowMarginChange;
	private void checkIsAllowMarginChange() {
		SQLiteDatabase db = ESMUtils.getDB(this);
		Cursor c = db.rawQuery("select IsAllowMarginChange from dealer ", null);
		// If the dealer table has several rows, the last one wins. If it is empty, the field stays
		// at 0, which hides the margin row.
		while(c.moveToNext()){
			IsAllowMarginChange =c.getInt(0);
		}
		c.close();
		db.close();
	}
	
	private void initUi() {
		
		TabUtls tabUtls = new TabUtls(this);
		tabUtls.setGradient(0xFF7F7F7F, 0xFF3F3F3F);
		tabUtls.setTabs(R.id.welcome_tab8);
		tabUtls.setDrawer1(false);
		 
		llContainer = (LinearLayout) findViewById(R.id.container);
		llMainLayout = (LinearLayout) findViewById(R.id.llMainLayout);
		
		llMainLayout.setVisibility(View.GONE);
		
		tvNumOptions = (TextViewDrawer) findViewById(R.id.tvNumOption);
		
		tvNumOptions.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
					int oldRight, int oldBottom) {
				
				// This tracks the rendered width of the count view so the popup opened from it can
				// match that width.
				popUpWidth=right-left;
				Log.w("WIDTH", ""+popUpWidth);
			}
		});
		
		((TextViewDrawer)findViewById(androidx.media.R.id.title)).setText("Create Proposal");
		
		
		optionTitleWidth = getResources().getDimensionPixelSize(R.dimen.m_200);
		
		arrOption = new ArrayList<JSONObject>();
	}

	private void setHeading() {
	
		((TextViewDrawer)findViewById(R.id.tvStepCount)).setText("5");
		((TextViewDrawer)findViewById(R.id.tvStepHeading)).setText("Select Number of Options to Show Customer ");
		((ImageView)findViewById(R.id.imgStepHelp)).setVisibility(View.GONE);
	}
	
	private void registerUi() {
		
		tvNumOptions.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPopup(CreateProposalStep5.this);
			}
		});
	}
	boolean isMajorChange;
	private boolean IsEdit() {
		try {
			if (getIntent().getBooleanExtra("IsEdit",false)) {
				ProposalID = ESMUtils.getProposalID(this);
				return true;
			}
			
			// When the intent does not mark this as an edit, the proposal still counts as an edit
			// if it already has stored options. ProposalID is assigned inside the query string as
			// a side effect.
			Cursor c = ESMUtils.getDB(this).rawQuery(
					"Select OptionID from esm_proposal_options where ProposalID='"
							+ (ProposalID = ESMUtils.getProposalID(this)) + "'", null);
			// This early return skips c.close(), so the cursor stays open whenever rows exist.
			if (c.moveToNext()) {
				return true;
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	private boolean IsBackEnabled() {
		if (getIntent().getBooleanExtra("enableBack",false)) {
			return true;
		}
		return false;
	}
	private void setBackBtn(boolean isShow) {
		Button btnBack = (Button) findViewById(R.id.btnBack);
		if(isShow){
			btnBack.setVisibility(View.VISIBLE);
			btnBack.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The back button saves the current options instead of simply finishing.
					saveOption(v);
				}
			});
			
		}else{
			btnBack.setVisibility(View.INVISIBLE);
		}
	}
	
	private void showOptionView(){
		llMainLayout.setVisibility(View.VISIBLE);
		
		setOptionData();
	}
	
	
	
	private void setTitle() {
		llContainer.removeAllViews();
		LinearLayout mainTitle = new LinearLayout(this);
		mainTitle.setOrientation(LinearLayout.VERTICAL);
		// The title column uses a fixed width from R.dimen.m_200. It is built from scratch on each
		// call because the container is cleared first.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(optionTitleWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, getResources()
				.getDimensionPixelSize(R.dimen.m_9), 0, 0);
		mainTitle.setLayoutParams(params);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TextViewDrawer tvPrice = (TextViewDrawer) inflater.inflate( R.layout.cp_step5_option_title, mainTitle, false);
		tvPrice.setText("Package");
		mainTitle.addView(tvPrice);
		TextViewDrawer tvTitle = (TextViewDrawer) inflater.inflate( R.layout.cp_step5_option_title, mainTitle, false);
		tvTitle.setText("Type");
		mainTitle.addView(tvTitle);
		TextViewDrawer tvTitleEqpType = (TextViewDrawer) inflater.inflate( R.layout.cp_step5_option_title, mainTitle, false);
		tvTitleEqpType.setText("Equipment Type");
		mainTitle.addView(tvTitleEqpType);
		TextViewDrawer tvBrand = (TextViewDrawer) inflater.inflate( R.layout.cp_step5_option_title, mainTitle, false);
		tvBrand.setText("Brand");
		mainTitle.addView(tvBrand);
		TextViewDrawer tvFuelType = (TextViewDrawer) inflater.inflate( R.layout.cp_step5_option_title, mainTitle, false);
		tvFuelType.setText("Fuel Source");
		mainTitle.addView(tvFuelType);
		TextViewDrawer tvTankType = (TextViewDrawer) inflater.inflate( R.layout.cp_step5_option_title, mainTitle, false);
		tvTankType.setText("Tank Type");
		mainTitle.addView(tvTankType);
		TextViewDrawer tvTonnage = (TextViewDrawer) inflater.inflate( R.layout.cp_step5_option_title, mainTitle, false);
		tvTonnage.setText("Capacity/Size");
		mainTitle.addView(tvTonnage);
		TextViewDrawer tvAirflow = (TextViewDrawer) inflater.inflate( R.layout.cp_step5_option_title, mainTitle, false);
		tvAirflow.setText("Airflow");
		mainTitle.addView(tvAirflow);		
		TextViewDrawer tvSeries = (TextViewDrawer) inflater.inflate( R.layout.cp_step5_option_title, mainTitle, false);
		tvSeries.setText("Series");
		mainTitle.addView(tvSeries);
		TextViewDrawer tvModel = (TextViewDrawer) inflater.inflate( R.layout.cp_step5_option_title, mainTitle, false);
		tvModel.setText("Model");
		mainTitle.addView(tvModel);
		
		TextViewDrawer tvOption = (TextViewDrawer) inflater.inflate( R.layout.cp_step5_option_title, mainTitle, false);
		tvOption.setText("Options");
		mainTitle.addView(tvOption);
		TextViewDrawer tvSeerAfu = (TextViewDrawer) inflater.inflate( R.layout.cp_step5_option_title, mainTitle, false);
		tvSeerAfu.setText("SEER/SEER2/AFU");
		mainTitle.addView(tvSeerAfu);	
		if(IsAllowMarginChange==1){
			TextViewDrawer tvMargin = (TextViewDrawer) inflater.inflate( R.layout.cp_step5_option_title, mainTitle, false);
			tvMargin.setText("Margin");
			mainTitle.addView(tvMargin);
		}
		llContainer.addView(mainTitle);

	}
	
	private void setOptionView() {
		// setTitle clears llContainer, so the scroll view must be added after it. Otherwise the
		// scroll view would be removed again.
		setTitle();
		
		HorizontalScrollView horizontalScrollView = new HorizontalScrollView(
				CreateProposalStep5.this);
		horizontalScrollView.setHorizontalScrollBarEnabled(false);
		
		llOptionContainer = new LinearLayout(CreateProposalStep5.this);
		llOptionContainer.setOrientation(LinearLayout.HORIZONTAL);
		
		
		horizontalScrollView.addView(llOptionContainer);
		llContainer.addView(horizontalScrollView);
	}

	ArrayList<JSONObject> arrOption;

	String[] arrStar1to3 = {"5","4","3"}; 
	String[] arrStar4 = {"5","4.5","3.5","3"};
	String[] arrStar5 = {"5","4.5","4","3.5","3"};
	String[] arrStar6 = {"5","4.75","4.25","3.75","3.25","3"};
	String[] arrStar7 = {"5","4.75","4.25","4","3.75","3.5","3"};
	
	private void setOptionData() {
		try {
			// arrOption is rebuilt from scratch on every call, so cachedOptionCount is always 0.
			// Every column is refilled from getDefaultOptions rather than from earlier choices.
			arrOption = new ArrayList<JSONObject>();
			
			int currentOptionCount = llOptionContainer.getChildCount();
			int insertedOptionCount = getEditData().size();
			// This throws NumberFormatException if the count text is empty or not a number. The
			// catch below then logs it and leaves the option columns as they were.
			int selectedOptionCount = Integer.parseInt(tvNumOptions.getText().toString().trim());
			int cachedOptionCount = arrOption.size();

			for (int i = 0; i < selectedOptionCount; i++) {
				
				arrOption.add(getDefaultOptions(i));
			}
			
		
			Log.i("prop", "currentOptionCount: "+ currentOptionCount 
					+" \n insertedOptionCount: "+ insertedOptionCount
					+" \nselectedOptionCount: "+ selectedOptionCount
					+" \ncachedOptionCount: "+ cachedOptionCount );
			
			setOptionItemViews();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	private void setOptionItemViews() {

		LayoutInflater inflater =(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				getOptionWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);

		llMainLayout.setVisibility(View.VISIBLE);
		
		// clear old view
		llOptionContainer.removeAllViews();
		JSONObject jsonObject = null;
		String optionID = "";
		String OptsOrEquFlag="";
		int size = arrOption.size();
		
		// Each JSON section is read inside its own try, so a missing or malformed key only leaves
		// that one cell unset. The rest of the column still renders.
		for (int i = 0; i < arrOption.size(); i++) {
			jsonObject = arrOption.get(i);
			
			LinearLayout llItems=(LinearLayout) inflater.inflate(R.layout.esm_create_proposal_step5_tbl_column, llOptionContainer, false);
			llItems.setLayoutParams(params);
			// set option ID to view tag
			try {
				optionID = jsonObject.getString("OptionID");
			} catch (Exception e) {
				e.printStackTrace();
				optionID = "";
			}
			llItems.setTag(optionID);
			
			// SetPackage
			String packageName = null;
			try {
				packageName = jsonObject.getString("Package");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// The star array is chosen by the column count. With 1 to 3 columns it reads from
			// arrStar1to3, and with 4 to 7 columns it reads from the array of that size, so the
			// entry at i always exists. With more than 7 columns every column gets an empty
			// rating.
			setPackage(llItems,packageName,(size<=3?arrStar1to3[i]:size==4?arrStar4[i]:size==5?arrStar5[i]:size==6?arrStar6[i]:size==7?arrStar7[i]:""),optionID);

			try {
				JSONObject objType = jsonObject.getJSONObject("Type");
				setType(llItems, objType);
				
				OptsOrEquFlag = objType.getString("IsSysOrEquipment");
			} catch (JSONException e) {
				OptsOrEquFlag = "";
				e.printStackTrace();
			}
			
			try {
				JSONObject objEquipmentType = jsonObject.getJSONObject("EquipmentType");
				// Any IsAirflowAvailable value other than "1" marks airflow as NA.
				// setEquipmentType still runs afterwards.
				if(!objEquipmentType.getString("IsAirflowAvailable").equals("1")){
					TextView tvCpAirflow = (TextView) llItems.findViewById(R.id.tvCpAirflow);
					tvCpAirflow.setText("NA");
				}
				setEquipmentType(llItems, objEquipmentType);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try {
				JSONObject objBrand = jsonObject.getJSONObject("Brand");
				setBrand(llItems, objBrand);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// Fuel source and tank type apply only when IsSysOrEquipment is "1". A missing Type
			// counts as "" and so shows NA.
			if(OptsOrEquFlag.equalsIgnoreCase("1")){
				try {
					JSONObject objFuel = jsonObject.getJSONObject("fuelsource");
					setFuelSource(llItems, objFuel);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				try {
					JSONObject objTank = jsonObject.getJSONObject("tankType");
					setTankType(llItems, objTank);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
					TextView tvCpFuel = (TextView) llItems.findViewById(R.id.tvCpFuelSource);
					tvCpFuel.setText("NA");
					TextView tvCptank = (TextView) llItems.findViewById(R.id.tvCpTankType);
					tvCptank.setText("NA");
			}
			
			try {
				JSONObject objtonage = jsonObject.getJSONObject("Capacity");
				setTonnage(llItems, objtonage);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try{
				String marginV = jsonObject.getString("DfltGrossMarginPer");
				setDfltGrossMarginPer(llItems, marginV);
			}catch(Exception e){
				e.printStackTrace();
			}
			
			try {
				JSONObject objAirflow = jsonObject.getJSONObject("Airflow");
				setAirFlow(llItems, objAirflow);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JSONObject objEquipment;
			try {
				objEquipment = jsonObject.getJSONObject("Equipment");
				objEquipment = objEquipment.getBoolean("IsSet") ? objEquipment
						: null;
				setEquipment(llItems, objEquipment);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				JSONObject objOption = jsonObject.getJSONObject("Option");
				if(objOption.getBoolean("IsSet"))
				setOptions(llItems, objOption);
				else
				setOptions(llItems, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			String seerAfu = "";
			try {
				seerAfu = jsonObject.getString("SEEROrAFU");
			} catch (JSONException e) {
				e.printStackTrace();
				seerAfu = "";
			}
			setSeerAfu(llItems, seerAfu);
			
			try {
				JSONObject jsonObjectModel = jsonObject.getJSONObject("Model");
				Log.i("model", "jsonObjectModel: "+jsonObjectModel);
				
				// When no model is stored, this tries to fill one in automatically. It only does
				// so for equipment-only types (IsSysOrEquipment "0") where exactly one equipment
				// matches. Any other case passes a null model.
				if(!jsonObjectModel.getBoolean("IsSet")){
					// This reads the tag that setEquipmentType stored on the equipment-type cell.
					// It therefore has to run after setEquipmentType has been called for this
					// column.
					JSONObject tvTypeJsonObject = (JSONObject) llItems
					.findViewById(R.id.tvCpEquipmentType).getTag();
					TextViewDrawer tvEquipment = (TextViewDrawer) llItems.findViewById(R.id.tvCpEquipment);
					
					
					if(tvTypeJsonObject.getString("IsSysOrEquipment").equals("0")){
						ArrayList<JSONObject> arrEquip = getEquipmentDataForDisplayIfOne(tvEquipment);
						Log.i("equip_count", ""+arrEquip.size());
						if(arrEquip.size() == 1){
							Object object = arrEquip.get(0);
							JSONObject jsonEquip = (JSONObject)object;
							Log.i("equip_count json", "" + jsonEquip.toString());
							setEquipment(((View)tvEquipment.getParent()), jsonEquip);
							
							if(tvTypeJsonObject.getString("IsSysOrEquipment").equals("0")){
								// Only specific equipment looks up options. If that lookup yields
								// exactly one option, its SEER2 is used when IsSEER2 is 1 and its
								// SEER otherwise, and the option's margin is copied too. If there
								// are zero or several options, the option is cleared and SEER is
								// set to "0".
								if(jsonEquip.getString("IsSpecific").equals("1")){
									// if specific
									ArrayList<JSONObject> arrOption = getOptionsDataForDisplayIfOne((View)tvEquipment.getParent(), jsonEquip.getString("ID"));
									Log.i("option_count","" + arrOption.size());
									if(arrOption.size() == 1){
										Log.i("option_count json", ""+ arrOption.get(0).toString());
										setOptions(((View)tvEquipment.getParent()), arrOption.get(0));
										
										if(arrOption.get(0).getInt("IsSEER2")==1)
											setSeerAfu(((View)tvEquipment.getParent()), arrOption.get(0).getString("SEER2"));
										else 
											setSeerAfu(((View)tvEquipment.getParent()), arrOption.get(0).getString("SEER"));
										setDfltGrossMarginPer(((View)tvEquipment.getParent()),arrOption.get(0).getString("DfltGrossMarginPer"));
									}else{
										setOptions(((View)tvEquipment.getParent()), null);
										setSeerAfu(((View)tvEquipment.getParent()), "0");
									}
									
								}else{
									setOptions(((View)tvEquipment.getParent()), null);
									setSeerAfuResult(jsonEquip,tvEquipment);
								}
							}else{
								setSeerAfuResult(jsonEquip, tvEquipment);
							}
						}else{
							//if not single, the model stays unset
							jsonObjectModel = null;
						}
					}else{
						jsonObjectModel = null;
					}
				}
				setModel(llItems, jsonObjectModel);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// The margin row is hidden when the dealer flag is 0. This matches setTitle, which
			// only adds the Margin heading when the flag is 1.
			if(IsAllowMarginChange==0)
			hideMargin(llItems);
			
			llOptionContainer.addView(llItems);
		}
		
	}

}

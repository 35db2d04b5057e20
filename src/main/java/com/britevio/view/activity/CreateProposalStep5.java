/*
 * Runs step five of building a proposal: the user picks how many options (1 to 7) to offer and
 * fills one column per option with type, equipment type, brand, capacity, airflow, series, model,
 * option, SEER/SEER2/AFU and margin. Each field keeps its current choice as a JSONObject in its
 * view tag, and picking a field resets the fields that depend on it, so the tags form a chain that
 * later pickers and saveOption read. Defaults come from the proposal master row for new options,
 * or from saved esm_proposal_options rows when editing. Pick lists come from local SQLite tables,
 * popups and two dialog activities whose results return through onActivityResult by way of
 * textViewSelected. saveOption validates every column, inserts or updates the option rows with
 * their rebates, deletes and logs rows for options no longer shown, and then moves to step six or
 * back.
 */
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
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.webkit.MimeTypeMap;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import com.britevio.view.customviews.EditTextCustom;
import java.io.File;
import android.text.InputFilter;
import com.britevio.view.customviews.DecimalDigitsInputFilter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import android.widget.EditText;
import java.util.Locale;
import java.util.UUID;
import android.content.ContentValues;
import android.content.SharedPreferences;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.ppp.model.singleton.Dealer;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import com.britevio.view.adapter.DropDown;
import android.graphics.Color;
import com.britevio.control.util.DropDownAdapter;
import java.io.IOException;
import org.apache.commons.io.FileUtils;

/**
 * Every pick field in an option column stores its selection as a JSONObject tag. Click handlers
 * find sibling fields with getParent() and findViewById, so the parent of each field has to
 * contain all the fields of its column. A null tag means nothing is chosen, and most pickers
 * refuse to open, or show a Toast, until the fields they depend on have non-null tags.
 */
public class CreateProposalStep5 extends Activity{
	
	/**
	 * Option-count selector. Its text is the chosen count as a number string, which setOptionData
	 * and getPackage parse or query with. Its tag is a JSONObject with key numCols; saveOption
	 * refuses to save while the tag is null and reads numCols as the number of columns.
	 */
	TextViewDrawer tvNumOptions;
	/**
	 * Wrapper around the option table; initUi hides it and setOptionItemViews shows it once
	 * columns exist.
	 */
	LinearLayout llMainLayout;
	
	/**
	 * Holds the table: child 0 is the title column built by setTitle and child 1 is the
	 * HorizontalScrollView added by setOptionView. hideOption, hideShowTitleOption and saveOption
	 * reach the columns through these child indexes, so the order of the addView calls matters.
	 */
	LinearLayout llContainer;
	/**
	 * Pixel width of the title column. initUi replaces the 200 with the m_200 dimension before
	 * setTitle or getOptionWidth read it.
	 */
	int optionTitleWidth = 200;

	
	/**
	 * Horizontal row inside the scroll view, holding one inflated column per option in option
	 * order; setOptionItemViews clears and refills it.
	 */
	LinearLayout llOptionContainer;
	/**
	 * Width of the option-count popup, kept equal to the width of tvNumOptions by the layout
	 * listener in initUi; 200 is used only if the popup opens before the first layout pass.
	 */
	protected int popUpWidth=200;
	
	/**
	 * Request code shared by the series dialog (setModel) and the model dialog (setEquipment).
	 * onActivityResult tells them apart by the ResultFrom value in the returned JSON, not by this
	 * code.
	 */
	public static final int ACTIVITY_REQUEST_CODE = 1234;
	/**
	 * Request code for the options popup started from setOptions; its result sets the option tag,
	 * the rating field and the option label.
	 */
	public static final int ACTIVITY_REQUEST_CODE_OPTIONS = 3333;
	/**
	 * Static, so one value is shared by every instance of this activity and outlives each of them;
	 * setEditData and the count popup set it to the option count.
	 */
	static int PriceTagLength = 3;

	/**
	 * Field whose option dialog was opened last. Both dialog launches use ACTIVITY_REQUEST_CODE, so
	 * this is the only record of which field the result belongs to.
	 */
	TextView textViewSelected = null;
	TextView tvAirflowAffected = null;

	/**
	 * ID of the proposal being edited, set as a side effect of IsEdit. getPreviousOptionIDs
	 * returns null while it is null, so IsEdit has to run before columns are built from defaults.
	 */
	String ProposalID = null;
	/**
	 * True when ESMUtils reports the proposal as temporary; the previous arrow is then hidden and
	 * the screen title changes.
	 */
	boolean IsTemporaryProposal=false;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ESMUtils.setAnimation(getIntent(), this);
		setContentView(R.layout.activity_create_proposal_step5);
		
		initUi();
		checkIsAllowMarginChange();
		setHeading();
		setOptionView();
		registerUi();
		if(IsEdit())
		setEditData();
		
		setBackBtn(IsBackEnabled());
		hideOption();
		
		checkIsTemporaryProposal();
	}
	
	/**
	 * Runs last in onCreate because it passes ProposalID, which IsEdit assigns.
	 */
	private void checkIsTemporaryProposal() {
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
	
	/**
	 * Dealer flag read from the dealer table: 1 shows the Margin title and each column's margin
	 * row, 0 hides them through hideMargin. It stays 0 when the table has no rows.
	 */
	int IsAllowMarginChange;
	/**
	 * Reads IsAllowMarginChange from every dealer row; with several rows, the last one read wins.
	 */
	private void checkIsAllowMarginChange() {
		SQLiteDatabase db = ESMUtils.getDB(this);
		Cursor c = db.rawQuery("select IsAllowMarginChange from dealer ", null);
		while(c.moveToNext()){
			IsAllowMarginChange =c.getInt(0);
		}
		c.close();
		db.close();
	}
	
	/**
	 * Sets up the tab bar and finds the fixed views. The option table stays hidden until a count
	 * is chosen, and arrOption starts as an empty list so later code never finds it null.
	 */
	private void initUi() {
		
		TabUtls tabUtls = new TabUtls(this);
		tabUtls.setGradient(0xFF7F7F7F, 0xFF3F3F3F);
		tabUtls.setTabs(R.id.welcome_tab8);
		tabUtls.setDrawer1(false);
		 
		llContainer = (LinearLayout) findViewById(R.id.container);
		llMainLayout = (LinearLayout) findViewById(R.id.llMainLayout);
		
		llMainLayout.setVisibility(View.GONE);
		
		tvNumOptions = (TextViewDrawer) findViewById(R.id.tvNumOption);
		
		// Keeps popUpWidth equal to the laid-out width of the count view, so the count popup opens
		// exactly as wide as the field it drops from; for example, left 40 and right 440 give 400
		// px.
		tvNumOptions.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
					int oldRight, int oldBottom) {
				
				popUpWidth=right-left;
				Log.w("WIDTH", ""+popUpWidth);
			}
		});
		
		((TextViewDrawer)findViewById(androidx.media.R.id.title)).setText("Create Proposal");
		
		
		// Replaces the field default with the m_200 dimension in pixels for this device.
		optionTitleWidth = getResources().getDimensionPixelSize(R.dimen.m_200);
		
		arrOption = new ArrayList<JSONObject>();
	}

	/**
	 * Fills the shared step header: step number 5 and its heading, with the help icon hidden.
	 */
	private void setHeading() {
	
		((TextViewDrawer)findViewById(R.id.tvStepCount)).setText("5");
		((TextViewDrawer)findViewById(R.id.tvStepHeading)).setText("Select Number of Options to Show Customer ");
		((ImageView)findViewById(R.id.imgStepHelp)).setVisibility(View.GONE);
	}
	
	/**
	 * Tapping the count field opens the 1 to 7 popup from showPopup(Context).
	 */
	private void registerUi() {
		
		tvNumOptions.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPopup(CreateProposalStep5.this);
			}
		});
	}
	/**
	 * Set to true when an option is new or when checkForMajor finds a changed key column; nothing
	 * in this class sets it back to false. When true, saveOption clears EditedOptionID, records
	 * the proposal step and refreshes the crew defaults on the master row.
	 */
	boolean isMajorChange;
	/**
	 * Returns true when the IsEdit extra is set or when the current proposal already has rows in
	 * esm_proposal_options. Either path stores the proposal ID in ProposalID. Any exception yields
	 * false.
	 */
	private boolean IsEdit() {
		try {
			if (getIntent().getBooleanExtra("IsEdit",false)) {
				ProposalID = ESMUtils.getProposalID(this);
				return true;
			}
			
			// The assignment inside the string concatenation sets ProposalID even when no rows
			// match and false is returned.
			Cursor c = ESMUtils.getDB(this).rawQuery(
					"Select OptionID from esm_proposal_options where ProposalID='"
							+ (ProposalID = ESMUtils.getProposalID(this)) + "'", null);
			if (c.moveToNext()) {
				return true;
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * True only when the launching Intent carries enableBack set to true. It decides both the back
	 * button's visibility and where saveOption navigates afterwards.
	 */
	private boolean IsBackEnabled() {
		if (getIntent().getBooleanExtra("enableBack",false)) {
			return true;
		}
		return false;
	}
	/**
	 * When shown, the back button runs saveOption with itself as the view. At the end, saveOption
	 * compares that view's ID with btnBack to return to the previous screen instead of opening
	 * step six when nothing major changed.
	 */
	private void setBackBtn(boolean isShow) {
		Button btnBack = (Button) findViewById(R.id.btnBack);
		if(isShow){
			btnBack.setVisibility(View.VISIBLE);
			btnBack.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					saveOption(v);
				}
			});
			
		}else{
			btnBack.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Shows the table and rebuilds the columns from defaults for the newly chosen count; only the
	 * count popup calls it.
	 */
	private void showOptionView(){
		llMainLayout.setVisibility(View.VISIBLE);
		
		setOptionData();
	}
	
	
	
	/**
	 * Builds the title column with one label per row. hideShowTitleOption finds the Options label
	 * by its position 10 (Package is 0), so adding or moving a label changes that index.
	 */
	private void setTitle() {
		llContainer.removeAllViews();
		LinearLayout mainTitle = new LinearLayout(this);
		mainTitle.setOrientation(LinearLayout.VERTICAL);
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
		// The Margin label is added only when margin editing is allowed, matching hideMargin,
		// which hides the margin row in each column.
		if(IsAllowMarginChange==1){
			TextViewDrawer tvMargin = (TextViewDrawer) inflater.inflate( R.layout.cp_step5_option_title, mainTitle, false);
			tvMargin.setText("Margin");
			mainTitle.addView(tvMargin);
		}
		llContainer.addView(mainTitle);

	}
	
	/**
	 * Builds llContainer as the title column at index 0 and a horizontal scroll view at index 1.
	 * The scroll view's only child is llOptionContainer, so the columns added later scroll while
	 * the titles stay fixed.
	 */
	private void setOptionView() {
		setTitle();
		
		HorizontalScrollView horizontalScrollView = new HorizontalScrollView(
				CreateProposalStep5.this);
		horizontalScrollView.setHorizontalScrollBarEnabled(false);
		
		llOptionContainer = new LinearLayout(CreateProposalStep5.this);
		llOptionContainer.setOrientation(LinearLayout.HORIZONTAL);
		
		
		horizontalScrollView.addView(llOptionContainer);
		llContainer.addView(horizontalScrollView);
	}

	/**
	 * Option JSON objects behind the columns, one per column in display order; setOptionItemViews
	 * renders exactly this list.
	 */
	ArrayList<JSONObject> arrOption;

	/**
	 * Star ratings given to columns by position, chosen by column count. Up to 3 columns use
	 * arrStar1to3; 4 to 7 columns use the array of that length. For 5 columns the ratings are 5,
	 * 4.5, 4, 3.5 and 3.
	 */
	String[] arrStar1to3 = {"5","4","3"}; 
	String[] arrStar4 = {"5","4.5","3.5","3"};
	String[] arrStar5 = {"5","4.5","4","3.5","3"};
	String[] arrStar6 = {"5","4.75","4.25","3.75","3.25","3"};
	String[] arrStar7 = {"5","4.75","4.25","4","3.75","3.5","3"};
	
	/**
	 * Replaces arrOption with one default option per chosen count, each from getDefaultOptions,
	 * and redraws the columns. A non-numeric count text throws NumberFormatException. That is
	 * caught after arrOption was cleared but before the redraw, so the visible columns stay as
	 * they were.
	 */
	private void setOptionData() {
		try {
			arrOption = new ArrayList<JSONObject>();
			
			// These four counts only feed the log line below; the column count actually used is
			// selectedOptionCount.
			int currentOptionCount = llOptionContainer.getChildCount();
			int insertedOptionCount = getEditData().size();
			int selectedOptionCount = Integer.parseInt(tvNumOptions.getText().toString().trim());
			int cachedOptionCount = arrOption.size();

			// Position i is passed so getDefaultOptions can reuse the i-th saved OptionID and the
			// i-th package name.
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
	
	
	/**
	 * Rebuilds llOptionContainer from arrOption. For each option it inflates a column and fills
	 * fields in dependency order: package, type, equipment type, brand, fuel and tank, capacity,
	 * margin, airflow, model, option, rating and series. Later setters read tags set by earlier
	 * ones: setBrand reads the equipment type tag and setModel reads the type tag. Each JSON part
	 * sits in its own try, so a missing key only leaves that field at its default.
	 */
	private void setOptionItemViews() {

		LayoutInflater inflater =(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Every column gets the same width from getOptionWidth, so about two columns fit beside
		// the title column.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				getOptionWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);

		llMainLayout.setVisibility(View.VISIBLE);
		
		// clear old view
		llOptionContainer.removeAllViews();
		JSONObject jsonObject = null;
		String optionID = "";
		String OptsOrEquFlag="";
		int size = arrOption.size();
		
		// size and the loop bound are the same list size; size picks one star array for all
		// columns.
		for (int i = 0; i < arrOption.size(); i++) {
			jsonObject = arrOption.get(i);
			
			LinearLayout llItems=(LinearLayout) inflater.inflate(R.layout.esm_create_proposal_step5_tbl_column, llOptionContainer, false);
			llItems.setLayoutParams(params);
			// set option ID to view tag
			try {
				// The column view is tagged with the OptionID, or with an empty string when the
				// option has none.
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
			// Rating for this column by count and position. For example, the fourth column of 6
			// gets arrStar6[3] = "3.75". A count above 7 would give an empty rating, but the count
			// popup only offers 1 to 7.
			setPackage(llItems,packageName,(size<=3?arrStar1to3[i]:size==4?arrStar4[i]:size==5?arrStar5[i]:size==6?arrStar6[i]:size==7?arrStar7[i]:""),optionID);

			try {
				JSONObject objType = jsonObject.getJSONObject("Type");
				setType(llItems, objType);
				
				// IsSysOrEquipment of the type: "1" fills fuel source and tank type from the
				// option. Any other value, or a missing key, shows NA for both.
				OptsOrEquFlag = objType.getString("IsSysOrEquipment");
			} catch (JSONException e) {
				OptsOrEquFlag = "";
				e.printStackTrace();
			}
			
			try {
				JSONObject objEquipmentType = jsonObject.getJSONObject("EquipmentType");
				// Airflow is set to NA before setAirFlow runs further down, because setAirFlow
				// leaves an NA field's text untouched and its click then does nothing.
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
				// Margin default for the column. A missing key skips the call, so the plus and
				// minus buttons of a new column get no listeners.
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
				// An Equipment part whose IsSet is false counts as no choice, so the field shows
				// Select Model and gets a null tag.
				objEquipment = objEquipment.getBoolean("IsSet") ? objEquipment
						: null;
				setEquipment(llItems, objEquipment);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				JSONObject objOption = jsonObject.getJSONObject("Option");
				// Same rule for the option: IsSet false means setOptions gets null and shows its
				// placeholder text.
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
				// For a new option (Model IsSet false) of a complete system, the code tries to
				// fill the column on its own. It asks CreateProposalOptionDialog for the matching
				// models and, if exactly one fits, selects it. If that system is specific and
				// exactly one variant fits, it also selects the option, its SEER or SEER2 and its
				// margin. For individual equipment, or when the match is not unique, the series is
				// left unset.
				JSONObject jsonObjectModel = jsonObject.getJSONObject("Model");
				Log.i("model", "jsonObjectModel: "+jsonObjectModel);
				
				if(!jsonObjectModel.getBoolean("IsSet")){
					// The equipment type's IsSysOrEquipment decides the branch; "0" is the
					// complete-system case.
					JSONObject tvTypeJsonObject = (JSONObject) llItems
					.findViewById(R.id.tvCpEquipmentType).getTag();
					TextViewDrawer tvEquipment = (TextViewDrawer) llItems.findViewById(R.id.tvCpEquipment);
					
					
					if(tvTypeJsonObject.getString("IsSysOrEquipment").equals("0")){
						// Returns an empty list, after a Toast, when airflow is required but not
						// yet chosen.
						ArrayList<JSONObject> arrEquip = getEquipmentDataForDisplayIfOne(tvEquipment);
						Log.i("equip_count", ""+arrEquip.size());
						if(arrEquip.size() == 1){
							Object object = arrEquip.get(0);
							JSONObject jsonEquip = (JSONObject)object;
							Log.i("equip_count json", "" + jsonEquip.toString());
							// tvEquipment's parent is this column, the same view that the other
							// setters receive as llItems.
							setEquipment(((View)tvEquipment.getParent()), jsonEquip);
							
							if(tvTypeJsonObject.getString("IsSysOrEquipment").equals("0")){
								if(jsonEquip.getString("IsSpecific").equals("1")){
									// if specific
									ArrayList<JSONObject> arrOption = getOptionsDataForDisplayIfOne((View)tvEquipment.getParent(), jsonEquip.getString("ID"));
									Log.i("option_count","" + arrOption.size());
									if(arrOption.size() == 1){
										Log.i("option_count json", ""+ arrOption.get(0).toString());
										setOptions(((View)tvEquipment.getParent()), arrOption.get(0));
										
										// IsSEER2 equal to 1 makes SEER2 the displayed rating;
										// otherwise SEER is shown.
										if(arrOption.get(0).getInt("IsSEER2")==1)
											setSeerAfu(((View)tvEquipment.getParent()), arrOption.get(0).getString("SEER2"));
										else 
											setSeerAfu(((View)tvEquipment.getParent()), arrOption.get(0).getString("SEER"));
										setDfltGrossMarginPer(((View)tvEquipment.getParent()),arrOption.get(0).getString("DfltGrossMarginPer"));
									}else{
										// With no matching variant, or more than one, the option
										// stays unset and the rating goes back to 0.
										setOptions(((View)tvEquipment.getParent()), null);
										setSeerAfu(((View)tvEquipment.getParent()), "0");
									}
									
								}else{
									// A non-specific system has no option choice; setSeerAfuResult
									// reads its rating directly from the variant referenced by
									// IDRef.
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
						// Individual equipment needs a series picked by hand, so setModel gets
						// null and shows Select Series.
						jsonObjectModel = null;
					}
				}
				// For a complete system whose Model object is still unset, setModel first shows
				// its DisplayName and then overwrites it with NA, because the type ID is not "1".
				setModel(llItems, jsonObjectModel);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// The margin row is hidden in each column when the dealer disallows margin changes;
			// setTitle already left out the title label.
			if(IsAllowMarginChange==0)
			hideMargin(llItems);
			
			// Columns are added in arrOption order, and saveOption relies on that order when it
			// reads children by index.
			llOptionContainer.addView(llItems);
		}
		
	}

    /**
     * Hides the margin container in one column. The field stays in the view tree, so saveOption
     * can still read its text.
     */
    private void hideMargin(LinearLayout llItems){
        LinearLayout llItem = (LinearLayout) llItems.findViewById(R.id.ll_container_margin_step5);
        llItem.setVisibility(View.GONE);
    }


    /**
     * Shows or hides one column's Options row.
     */
    private void hideShowOptionRow(LinearLayout llItems, int visibility){
        TextViewDrawer tvItem = (TextViewDrawer)llItems.findViewById(R.id.tvCpOption);
        tvItem.setVisibility(visibility);
    }

    /**
     * Toggles the Options title label, found as child 10 of the title column: Package 0, Type 1,
     * Equipment Type 2, Brand 3, Fuel Source 4, Tank Type 5, Capacity/Size 6, Airflow 7, Series 8,
     * Model 9, Options 10.
     */
    private void hideShowTitleOption(int visibility){
        LinearLayout ll = (LinearLayout) llContainer.getChildAt(0);
        ll.getChildAt(10).setVisibility(visibility);
    }
    /**
     * Shows the Options row in every column and in the title column when at least one column's
     * type tag has ID "0" (Complete System), and hides it everywhere otherwise. With no columns
     * the row is hidden. It runs after each rebuild and after each type pick, because one column's
     * type affects all columns.
     */
    private void hideOption(){
        HorizontalScrollView scrolldata = (HorizontalScrollView) this.llContainer.getChildAt(1);
        LinearLayout llScrollRows = (LinearLayout) scrolldata.getChildAt(0);
        int childCount = llScrollRows.getChildCount();
        Log.i("isCompl children", "" + childCount);
        boolean isCompl = false;
        for (int i = 0; i < childCount; i++) {
            LinearLayout candidate = (LinearLayout) llScrollRows.getChildAt(i);
            JSONObject JobType = null;
            try {
                // The type tag's ID is "0" for Complete System and "1" for Individual Equipment,
                // as set from setType's list.
                JobType = (JSONObject) ((TextView) candidate.findViewById(R.id.tvCpType)).getTag();
                String Id = JobType.getString("ID");
                if (Id.equalsIgnoreCase("0")) {
                    isCompl = true;
                    Log.i("isCompl", "true   " + i);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (isCompl) {
            for (int i = 0; i < childCount; i++) {
                LinearLayout llItem = (LinearLayout) llScrollRows.getChildAt(i);
                hideShowOptionRow(llItem,View.VISIBLE);
                Log.i("isCompl",isCompl+"Show  "+i);
            }
            hideShowTitleOption(View.VISIBLE);
        }else {
            for (int i = 0; i < childCount; i++) {
                LinearLayout llItem = (LinearLayout) llScrollRows.getChildAt(i);
                hideShowOptionRow(llItem,View.GONE);
                Log.i("isCompl",isCompl+"hide   "+i);
            }
            hideShowTitleOption(View.GONE);
        }

    }

    /**
     * Hides the column's price-book button, then shows it only when the brand's esm_brand row has
     * a non-blank PriceBookPDF file name, which becomes the button's tag. Tapping the button opens
     * that file from the brand price-book folder that Utls reports. Each call replaces the
     * button's click listener.
     */
    private void setPriceBookPdf(View row, JSONObject jOb) {
        final TextViewDrawer view = (TextViewDrawer) row.findViewById(R.id.btn_view_price_book_step5);
        view.setVisibility(View.INVISIBLE);
        try {
            SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
            String brandId = jOb.getString("ID");
            Cursor ParentSelect = db.rawQuery("select PriceBookPDF from esm_brand WHERE ID=?", new String[]{brandId});
            while (ParentSelect.moveToNext()) {
                String rowCount = ParentSelect.getString(ParentSelect.getColumnIndex("PriceBookPDF"));
                // With several rows for the ID, any non-blank name makes the button visible, and
                // the last one read is kept.
                if (!rowCount.trim().isEmpty()) {
                    view.setTag(rowCount);
                    view.setVisibility(View.VISIBLE);
                }
            }
            ParentSelect.close();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (view.getTag().toString() != null) {
                            if (view.getTag().toString().trim().length() > 0) {
                                // Above Android 10 (API 29, Build.VERSION_CODES.Q), the PDF opens
                                // in the in-app WebviewForPDF screen, which receives its name and
                                // full path. On Android 10 and below it is copied to a temp file
                                // and handed to another app.
                                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                    String path = Utls.getEsmBrandPriceBookPdfPath(CreateProposalStep5.this) + view.getTag().toString();
                                    Intent intent = new Intent(CreateProposalStep5.this, WebviewForPDF.class);
                                    intent.putExtra("File_Name", view.getTag().toString());
                                    intent.putExtra("File_Path", path);
                                    startActivity(intent);
                                }
                                else {
                                    // Copies the PDF into the app's hvactemp folder and opens it
                                    // through a FileProvider content URI. The MIME type comes from
                                    // the file extension: for example, "Book.PDF" gives ".pdf",
                                    // then "pdf", then application/pdf.
                                    MimeTypeMap myMime = MimeTypeMap.getSingleton();
                                    Intent newIntent = new Intent(Intent.ACTION_VIEW);
                                    String fullFileName = getTempFilePath(view.getTag().toString());
                                    String mimeType = myMime.getMimeTypeFromExtension(fileExt(fullFileName).substring(1));
                                    Log.e("uploadfile", fullFileName + " ext: " + fileExt(fullFileName).substring(1));
                                    newIntent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(),"com.britevio.p3phoneapp.fileprovider", new File(fullFileName)), mimeType);
                                    // Utls.grandReadUriPermission receives the Intent and the URI
                                    // for the copied file.
                                    Utls.grandReadUriPermission(CreateProposalStep5.this,newIntent,FileProvider.getUriForFile(getApplicationContext(),"com.britevio.p3phoneapp.fileprovider", new File(fullFileName)));

                                    File fileNew = new File(fullFileName);
                                    // Checks the copied file; if getTempFilePath could not copy
                                    // it, a Toast appears instead of the Intent.
                                    if (fileNew.exists()) {
                                        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        try {
                                            startActivity(newIntent);
                                        } catch (ActivityNotFoundException e) {
                                            // Reached when no installed app accepts ACTION_VIEW
                                            // for this MIME type; a dialog explains this and
                                            // closes on Ok.
                                            AlertDialog.Builder builder = new AlertDialog.Builder(CreateProposalStep5.this);
                                            builder.setMessage("No supporting application available in your device to open/view this file.")
                                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            try {
                                                                dialog.dismiss();
                                                            } catch (Exception ex) {
                                                                ex.printStackTrace();
                                                            }
                                                        }
                                                    });
                                            builder.show();
                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Price Book PDF not found.", Toast.LENGTH_LONG).show();
                                    }
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Price Book PDF not found.", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Price Book PDF not found.", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows the package name and tags the field with the column's StarRate and OptionID;
     * saveOption reads both from this tag when it writes the option row.
     */
    private void setPackage(View v, String Package, String StarRate, String OptionID) {
        try {
            EditTextCustom etPackage = (EditTextCustom)v.findViewById(R.id.edCpPackage);
            JSONObject json = new JSONObject();

            try {
                json.put("StarRate", "" + StarRate);
                json.put("OptionID", OptionID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            etPackage.setTag(json);
            etPackage.setText(Package);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Shows the brand and, when one is given, sets up its price-book button. The click listener is
     * attached only if the current equipment type has at least one brand. Otherwise the field
     * reads No Brands Availiable when a type is set, or Select Brand when none is.
     */
    private void setBrand(final View v1, JSONObject jOb) {
        try {
            final TextViewDrawer tvBrand = (TextViewDrawer) v1.findViewById(R.id.tvCpBrand);
            final View tvEquipmentType = v1.findViewById(R.id.tvCpEquipmentType);
            JSONObject jType = (JSONObject) tvEquipmentType.getTag();
            String DisplayName = "";
            if (jOb != null) {
                DisplayName = jOb.getString("DisplayName");
                tvBrand.setText(DisplayName);
                setPriceBookPdf(v1, jOb);
            } else {
                tvBrand.setText("Select Brand");
            }
            tvBrand.setTag(jOb);
            // getBrands runs here only to decide whether the field becomes clickable. The listener
            // runs it again on each tap, so the list reflects the type chosen at that moment.
            ArrayList<JSONObject> brands = getBrands(jType, DisplayName);
            if (brands.size() > 0) {
                tvBrand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JSONObject jType = (JSONObject) tvEquipmentType.getTag();
                        String dname = "";
                        try {
                            // The current brand name is read from the tag so getBrands can mark it
                            // IsSelected in the list; with no brand the name stays empty and
                            // nothing is marked.
                            dname = ((JSONObject)tvBrand.getTag()).getString("DisplayName");
                        }catch (Exception emm){
                            emm.printStackTrace();
                        }
                        if (jType!=null){
                            showPopup(CreateProposalStep5.this,getBrands(jType, dname), tvBrand);
                        }else{
                            Toast.makeText(CreateProposalStep5.this,"Please Select Equipment type",Toast.LENGTH_LONG).show();
                        }

                    }
                });
            } else if(jType!=null){
                tvBrand.setText("No Brands Availiable");
            }else {
                tvBrand.setText("Select Brand");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lists brands that have products for the given type JSON, sorted by BrandName.
     * IsSysOrEquipment "1" takes brands linked to equipment data of that equipment type. Anything
     * else takes brands of non-deleted predefined complete systems of that system type. Each entry
     * has ID and DisplayName, plus IsSelected when its name equals DisplayName.
     */
    private ArrayList<JSONObject> getBrands(JSONObject jOb, String DisplayName) {
        String IsSysOrEquipment = "";
        String id = "";
        try {
            // A null or incomplete type JSON leaves both values empty, which selects the
            // complete-system query with an empty ID.
            IsSysOrEquipment = jOb.getString("IsSysOrEquipment");
            id = jOb.getString("ID");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String query;
        if (IsSysOrEquipment.equals("1")) {
            query = "select ID, BrandName from esm_brand Where ID IN " +
                    "(" +
                    "SELECT BrandID from esm_brand_equipment_relation Where EquipmentID IN(Select ID from esm_equipment_data Where EquipmentTypeID=?)" +
                    ")";
        } else {
            query = "select ID, BrandName from esm_brand Where ID IN " +
                    "(" +
                    "Select BrandID from esm_complete_system_pre_defined Where CSTypeID=? AND IsDeleted = 0" +
                    ")";
        }
        query += " order by BrandName";
        Cursor ParentSelect = db.rawQuery(query, new String[]{id});
        ArrayList<JSONObject> ary = new ArrayList<JSONObject>();
        while (ParentSelect.moveToNext()) {
            try {
                String $ID = ParentSelect.getString(ParentSelect.getColumnIndex("ID"));
                String $BrandName = ParentSelect.getString(ParentSelect.getColumnIndex("BrandName"));
                JSONObject json = new JSONObject();
                json.put("ID", $ID);
                json.put("DisplayName", $BrandName);

                if ((DisplayName.equals($BrandName))) {
                    json.put("IsSelected", true);
                }
                ary.add(json);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        ParentSelect.close();
        // The database handle opened above is closed before returning.
        db.close();
        return ary;
    }

    /**
     * Loads the proposal's saved options into arrOption and draws them. The count field is set to
     * the number of saved rows and tagged with numCols, which lets saveOption run without a count
     * being picked first.
     */
    private void setEditData() {
        try {
            ArrayList<JSONObject> arr = getEditData();
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            HorizontalScrollView scrollView = new HorizontalScrollView(CreateProposalStep5.this);
            scrollView.setHorizontalScrollBarEnabled(false);

            LinearLayout ll_options = new LinearLayout(this);
            ll_options.setOrientation(LinearLayout.HORIZONTAL);

            int priceTagCount = 0;
            try {
                priceTagCount = arr.size();
                // A proposal with no saved rows sets the count to 0 and draws no columns.
                tvNumOptions.setText(priceTagCount+"");
                JSONObject json = new JSONObject();
                try {
                    PriceTagLength = priceTagCount;
                    json.put("numCols", priceTagCount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                tvNumOptions.setTag(json);

            } catch (Exception ee) {
                ee.printStackTrace();
            }
            arrOption = new ArrayList<>();
            // Copies all saved rows in the order the query returned them.
            for (int cols = 0; cols < priceTagCount; cols++) {
                Log.i("prop", "outside insertedOptionCount <" + cols);
                arrOption.add(arr.get(cols));
            }
            setOptionItemViews();
        } catch (Exception ex) {

        }
    }

    /**
     * Reads every esm_proposal_options row of the current proposal and rebuilds the JSON shape
     * that getDefaultOptions produces: Brand, Type, EquipmentType, Capacity, Airflow, Model,
     * Equipment, Option, fuelsource, tankType and flat fields. Model, Equipment and Option are
     * marked IsSet true, so setOptionItemViews shows them as chosen. Any failure stops the reading
     * and returns the rows built so far.
     */
    private ArrayList<JSONObject> getEditData() {
        ArrayList<JSONObject> arr = new ArrayList<>();
        try {
            SQLiteDatabase db = ESMUtils.getDB(this);
            String query = "Select * from esm_proposal_options where ProposalID=?";
            Cursor ocursor = db.rawQuery(query, new String[]{String.valueOf(ESMUtils.getProposalID(CreateProposalStep5.this))});
            while (ocursor.moveToNext()) {
                String OptionID = ocursor.getString(ocursor.getColumnIndex("OptionID"));
                String Package = ocursor.getString(ocursor.getColumnIndex("Package"));
                String BrandID = ocursor.getString(ocursor.getColumnIndex("BrandID"));
                String BrandName = ocursor.getString(ocursor.getColumnIndex("BrandName"));

                String IsSysOrEquipmentTypeID = ocursor.getString(ocursor.getColumnIndex("IsSysOrEquipment"));
                String SysOrEquipmentTypeID = ocursor.getString(ocursor.getColumnIndex("SysOrEquipmentTypeID"));
                String SysOrEquipmentTypeName = ocursor.getString(ocursor.getColumnIndex("SysOrEquipmentTypeName"));
                String IsGasAvailFurnace = ocursor.getString(ocursor.getColumnIndex("IsGasAvailFurnace"));

                String AirflowID1 = ocursor.getString(ocursor.getColumnIndex("AirflowID1"));
                String AirflowID2 = ocursor.getString(ocursor.getColumnIndex("AirflowID2"));
                String AirflowID3 = ocursor.getString(ocursor.getColumnIndex("AirflowID3"));
                String AirflowName1 = ocursor.getString(ocursor.getColumnIndex("AirflowName1"));
                String AirflowName2 = ocursor.getString(ocursor.getColumnIndex("AirflowName2"));
                String AirflowName3 = ocursor.getString(ocursor.getColumnIndex("AirflowName3"));
                String IsAirflowAvailable = ocursor.getString(ocursor.getColumnIndex("IsAirflowAvailable"));

                String CapacityType = ocursor.getString(ocursor.getColumnIndex("CapacityType"));
                String CapacityHigh = ocursor.getString(ocursor.getColumnIndex("CapacityHigh"));
                String CapacityLow = ocursor.getString(ocursor.getColumnIndex("CapacityLow"));
                String ModelID = ocursor.getString(ocursor.getColumnIndex("ModelID"));
                String ModelNameNew = ocursor.getString(ocursor.getColumnIndex("ModelNameNew"));
                String SysOrEquipmentID = ocursor.getString(ocursor.getColumnIndex("SysOrEquipmentID"));
                String SysOrEquipmentName = ocursor.getString(ocursor.getColumnIndex("SysOrEquipmentName"));
                String ModelNumber = ocursor.getString(ocursor.getColumnIndex("ModelNumber"));
                String SEEROrAFU = ocursor.getString(ocursor.getColumnIndex("SEEROrAFU"));
                String ProposalTitle = ocursor.getString(ocursor.getColumnIndex("ProposalTitle"));
                String AHRINo = ocursor.getString(ocursor.getColumnIndex("AHRINo"));
                String EquipOrCompSysCost = ocursor.getString(ocursor.getColumnIndex("EquipOrCompSysCost"));
                String Dimensions = ocursor.getString(ocursor.getColumnIndex("Dimensions"));
                String CoolingCapacity = ocursor.getString(ocursor.getColumnIndex("CoolingCapacity"));
                String SEER = ocursor.getString(ocursor.getColumnIndex("SEER"));
                String EER = ocursor.getString(ocursor.getColumnIndex("EER"));
                String CompSysVariantID = ocursor.getString(ocursor.getColumnIndex("CompSysVariantID"));
                String IsSpecific = ocursor.getString(ocursor.getColumnIndex("IsSpecific"));
                String FuelSource = ocursor.getString(ocursor.getColumnIndex("FuelSource"));
                String TankType = ocursor.getString(ocursor.getColumnIndex("TankType"));
                String TankSize = ocursor.getString(ocursor.getColumnIndex("TankSize"));
                String CompEquipmentTypes = ocursor.getString(ocursor.getColumnIndex("CompEquipmentTypes"));
                Log.i("CompEquipmentTypes", "CompEquipmentTypes: "+CompEquipmentTypes);
                JSONObject oBrand = new JSONObject();
                oBrand.put("ID", BrandID);
                oBrand.put("DisplayName", BrandName);

                JSONObject oType = new JSONObject();
                oType.put("IsSysOrEquipment", IsSysOrEquipmentTypeID);
                String dname = "";
                // IsSysOrEquipment "1" is shown as Individual Equipment and anything else as
                // Complete System, the same labels setType offers.
                if (IsSysOrEquipmentTypeID.equals("1")) {
                    dname = "Individual Equipment";
                } else {
                    dname = "Complete System";
                }
                // The type's ID equals its IsSysOrEquipment value, matching the IDs "0" and "1"
                // used by setType.
                oType.put("ID", IsSysOrEquipmentTypeID);
                oType.put("DisplayName", dname);

                JSONObject oEquipmentType = new JSONObject();
                oEquipmentType.put("ID", SysOrEquipmentTypeID);
                oEquipmentType.put("DisplayName", SysOrEquipmentTypeName);
                oEquipmentType.put("IsAirflowAvailable", IsAirflowAvailable);
                oEquipmentType.put("IsGasAvailable", IsGasAvailFurnace);
                oEquipmentType.put("IsSysOrEquipment", IsSysOrEquipmentTypeID);
                oEquipmentType.put("CapacityType", CapacityType);
                String GrossMarginPer = ocursor.getString(ocursor.getColumnIndex("GrossMarginPer"));

                JSONObject oCapacity = new JSONObject();
                String DisplayName = "";
                // Rebuilds the capacity label from the stored range. Tonnage with CapacityHigh
                // "2.50" gives "2.50 Tons" and "0.75" gives "3/4 Ton". A tank size with Low 23 and
                // High 36 gives "23 – 36 gal", and Low "0" with High 23 gives "Less than 23 gal".
                if (CapacityType.equalsIgnoreCase("tonnage")) {
                    DisplayName = CapacityHigh + " Tons";
                    if (CapacityHigh.equalsIgnoreCase("0.75")) {
                        DisplayName = "3/4 Ton";
                    }

                } else if (CapacityType.equalsIgnoreCase("tank size")) {
                    if (CapacityHigh.equals("10000")) {
                        DisplayName = CapacityHigh + "+ gal";
                    } else {
                        DisplayName = (CapacityLow.equalsIgnoreCase("0")) ? "Less than " + CapacityHigh + " gal" : (CapacityLow + " – " + CapacityHigh + " gal");

                    }
                    oCapacity.put("DisplayName", DisplayName);

                } else {
                    // Any other capacity type is labelled as input rating: Low 41 and High 60 give
                    // "41 – 60 MBTUH". CapacityHigh 10000 marks the open band and gives "10000+
                    // MBTUH"; tank size uses the same 10000 rule with gal.
                    if (CapacityHigh.equals("10000")) {
                        DisplayName = CapacityHigh + "+ MBTUH";
                    } else {
                        DisplayName = (CapacityLow + " – " + CapacityHigh + " MBTUH");

                    }
                    oCapacity.put("DisplayName", DisplayName);

                }
                // Put once more after the branches so the tonnage case, which does not set the
                // label inside its branch, also carries it.
                oCapacity.put("DisplayName", DisplayName);
                oCapacity.put("CapacityType", CapacityType);
                oCapacity.put("CapacityHigh", CapacityHigh);
                oCapacity.put("CapacityLow", CapacityLow);

                JSONObject oFuelSource = new JSONObject();
                oFuelSource.put("DisplayName", FuelSource);
                JSONObject oTankType = new JSONObject();
                oTankType.put("DisplayName", TankType);

                JSONObject oAirflow = new JSONObject();
                oAirflow.put("AirflowID1", AirflowID1);
                oAirflow.put("AirflowID2", AirflowID2);
                oAirflow.put("AirflowID3", AirflowID3);

                oAirflow.put("AirflowName1", AirflowName1);
                oAirflow.put("AirflowName2", AirflowName2);
                oAirflow.put("AirflowName3", AirflowName3);
                // Joined label of the airflow names whose IDs are not "0"; see getAirflowString.
                oAirflow.put("DisplayName", getAirflowString(oAirflow));


                // Saved models keep IsSet true, so the auto-selection in setOptionItemViews does
                // not run for saved options.
                JSONObject oModel = new JSONObject();
                oModel.put("ID", ModelID);
                oModel.put("DisplayName", ModelNameNew);
                oModel.put("IsSet", true);

                JSONObject oEquipment = new JSONObject();
                oEquipment.put("ID", SysOrEquipmentID);
                oEquipment.put("DisplayName", ModelNumber);

                oEquipment.put("AHRINo", AHRINo);
                oEquipment.put("ProposalTitle", ProposalTitle);
                oEquipment.put("Cost", EquipOrCompSysCost);
                oEquipment.put("Dimension", Dimensions);
                oEquipment.put("CompEquipmentTypes", CompEquipmentTypes);
                oEquipment.put("ModelName", ModelNameNew);
                oEquipment.put("SysOrEquipmentName", SysOrEquipmentName);
                oEquipment.put("IsSpecific", IsSpecific);
                oEquipment.put("IsSet", true);
                // TankSize is kept on the equipment part because saveOption reads it from the
                // Equipment tag.
                oEquipment.put("TankSize", TankSize);

                // Rebuilt option with the saved variant, ratings and cost. Equip1 to Equip3 start
                // empty and are filled below from the stored name list.
                JSONObject oOption = new JSONObject();
                oOption.put("ID", CompSysVariantID);

                oOption.put("SEER", SEER);

                oOption.put("AHRINo", AHRINo);
                oOption.put("ProposalTitle", ProposalTitle);
                oOption.put("EER", EER);
                oOption.put("CoolingCapacity", CoolingCapacity);
                oOption.put("IsSpecific", IsSpecific);
                oOption.put("Cost", EquipOrCompSysCost);
                oOption.put("Dimensions", Dimensions);


                oOption.put("Equip1", "");
                oOption.put("Equip2", "");
                oOption.put("Equip3", "");

                oOption.put("IsSet", true);
                // Only rows with IsSysOrEquipment "1" and a non-empty SysOrEquipmentName are
                // split. The -1 limit keeps empty parts, so "A||C" fills Equip1 with A, Equip2
                // with an empty string and Equip3 with C.
                if (IsSysOrEquipmentTypeID.equals("1") && !(SysOrEquipmentName == null) && !SysOrEquipmentName.isEmpty()) {
                    // equipment names are stored pipe-separated
                    String[] carray = SysOrEquipmentName.split("\\|", -1);
                    if (carray.length > 0) {
                        if (!(carray[0] == null)) {
                            oOption.put("Equip1", carray[0]);
                        }
                    }
                    if (carray.length > 1) {
                        if (!(carray[1] == null)) {
                            oOption.put("Equip2", carray[1]);
                        }
                    }
                    if (carray.length > 2) {
                        if (!(carray[2] == null)) {
                            oOption.put("Equip3", carray[2]);
                        }
                    }
                }
                JSONObject jOb = new JSONObject();
                jOb.put("OptionID", OptionID);
                jOb.put("Package", Package);
                jOb.put("Brand", oBrand);
                jOb.put("Type", oType);
                jOb.put("EquipmentType", oEquipmentType);
                jOb.put("Capacity", oCapacity);
                jOb.put("Airflow", oAirflow);
                jOb.put("Model", oModel);
                jOb.put("Equipment", oEquipment);
                jOb.put("SEEROrAFU", SEEROrAFU);
                // DfltGrossMarginPer carries the saved GrossMarginPer, so the margin field shows
                // the value last stored.
                jOb.put("DfltGrossMarginPer", GrossMarginPer);

                jOb.put("Option", oOption);
                jOb.put("fuelsource", oFuelSource);
                jOb.put("tankType", oTankType);
                arr.add(jOb);
            }
            ocursor.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return arr;
    }


    /**
     * Puts the margin into the margin field and wires the plus and minus buttons. A whole-number
     * margin steps by 1 and a fractional one by 0.01: 12 becomes 13, then 14, while 12.5 becomes
     * 12.51. An empty or non-numeric value makes parseFloat throw before the listeners are
     * attached, so the buttons keep whatever listeners an earlier call set, or none on a new
     * column.
     */
    private void setDfltGrossMarginPer(View v, String dfltGrossMarginPer)
    {
        try
        {
            boolean isDecimal;
            final EditTextCustom edtMargin = (EditTextCustom) v.findViewById(R.id.edtCpMargin);
            edtMargin.setFilters(new InputFilter[]{ new DecimalDigitsInputFilter(5, 2)});
            edtMargin.setText(dfltGrossMarginPer);
            // whole-number defaults step by 1, fractional ones by 0.01
            float decimalPart = Float.parseFloat(dfltGrossMarginPer) % 1;
            // The float remainder by 1 is 0 for "12" and 0.5 for "12.5"; the flag named isDecimal
            // is true in the whole-number case.
            if (decimalPart == 0)
            {
                isDecimal = true;
            }
            else
            {
                isDecimal = false;
            }
            TextViewDrawer tvPlusMargin = (TextViewDrawer) v.findViewById(R.id.tvCpPlusMargin);
            tvPlusMargin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For both buttons, an empty field is set to "0" instead of being stepped.
                    if(!edtMargin.getText().toString().isEmpty())
                    {
                        float MarginPer = Float.parseFloat(edtMargin.getText().toString());
                        if(isDecimal)
                            MarginPer = MarginPer + 1;
                        else
                            MarginPer = MarginPer + (float) .01;
                        // Formats with at most two decimals and US symbols, so 13.0 shows as "13"
                        // and the separator stays a dot for the next parseFloat.
                        DecimalFormat f = new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.US));
                        edtMargin.setText(""+f.format(MarginPer));
                        edtMargin.setSelection(edtMargin.getText().toString().length());
                    }
                    else {
                        edtMargin.setText("0");
                        edtMargin.setSelection(edtMargin.getText().toString().length());
                    }
                }
            });

            TextViewDrawer tvMinusMargin = (TextViewDrawer) v.findViewById(R.id.tvCpMinusMargin);
            tvMinusMargin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!edtMargin.getText().toString().isEmpty())
                    {
                        float MarginPer = Float.parseFloat(edtMargin.getText().toString());

                        if(isDecimal)
                        {
                            // Minus leaves a value smaller than the step unchanged; for example,
                            // 0.5 with step 1 stays 0.5, so the margin does not turn negative this
                            // way.
                            if(MarginPer >= 1)
                                MarginPer = MarginPer - 1;
                        }
                        else if(MarginPer >= .01f)
                            MarginPer = MarginPer - (float) .01;


                        DecimalFormat f = new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.US));
                        edtMargin.setText(""+f.format(MarginPer));
                        edtMargin.setSelection(edtMargin.getText().toString().length());
                    }
                    else {
                        edtMargin.setText("0");
                        edtMargin.setSelection(edtMargin.getText().toString().length());
                    }
                }
            });
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows the type's name and offers exactly two choices: ID "0" Complete System and ID "1"
     * Individual Equipment. A pick goes through showPopup, which resets every dependent field of
     * the column.
     */
    private void setType(final View v, final JSONObject jsDflt)
    {
        try
        {
            final TextViewDrawer tvType = (TextViewDrawer) v.findViewById(R.id.tvCpType);
            if (jsDflt != null)
            {
                tvType.setText(jsDflt.getString("DisplayName"));
            }
            else
            {
                tvType.setText("Select Type");
            }
            tvType.setTag(jsDflt);
            tvType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    try {

                        // The tag read here is the current choice and is used only to mark
                        // IsSelected.
                        JSONObject jsTag = (JSONObject) paramView.getTag();
                        String tvVal = "";
                        if (jsTag != null)
                        {
                            try
                            {
                                tvVal = jsTag.getString("DisplayName");
                            } catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        ArrayList<JSONObject> arrList = new ArrayList<>();


                        JSONObject jsComplete = new JSONObject();
                        jsComplete.put("ID", "0");
                        jsComplete.put("DisplayName", "Complete System");
                        if(tvVal.equals("Complete System"))
                            jsComplete.put("IsSelected", true);

                        arrList.add(jsComplete);


                        JSONObject jsEquipment = new JSONObject();
                        jsEquipment.put("ID", "1");
                        jsEquipment.put("DisplayName", "Individual Equipment");
                        if(tvVal.equals("Individual Equipment"))
                            jsEquipment.put("IsSelected", true);

                        arrList.add(jsEquipment);

                        showPopup(CreateProposalStep5.this, arrList, tvType);



                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows the equipment type and, on tap, lists active types of the kind chosen in the Type
     * field. Individual equipment lists equipment types with at least one non-deleted model.
     * Complete systems list system types with at least one non-deleted predefined system. Both are
     * sorted by name without regard to case. Tapping before a type is chosen shows a Toast.
     */
    private void setEquipmentType(final View v, final JSONObject jsEquipmentType)
    {
        try
        {
            final TextViewDrawer tvEquipmentType = (TextViewDrawer) v.findViewById(R.id.tvCpEquipmentType);
            //set default equipment type
            if(jsEquipmentType != null)
            {
                tvEquipmentType.setText(jsEquipmentType.getString("DisplayName"));
            }
            else
            {
                tvEquipmentType.setText("Select Equipment Type");
            }
            tvEquipmentType.setTag(jsEquipmentType);
            tvEquipmentType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    try {

                        View parent = (View) paramView.getParent();

                        View tvType = parent.findViewById(R.id.tvCpType);

                        JSONObject jsTag = (JSONObject) tvType.getTag();
                        if(jsTag != null)
                        {
                            String isEquipment = jsTag.getString("ID");

                            String query = "";
                            // The Type field's ID "1" means individual equipment; any other ID
                            // queries complete-system types.
                            if(isEquipment.equals("1"))
                            {
                                query = "Select ID, EqTypenName as TypeName, IsGasAvailable, IsAirflowAvailable, " +
                                        "CapacityType,DfltGrossMarginPer from esm_equipment_type where IsActive=1 " +
                                        " AND ID IN (SELECT DISTINCT(EqTypeID) FROM esm_model WHERE IsDeleted = 0) "
                                        + " order by EqTypenName Collate NOCASE ";
                            }
                            else
                            {
                                query = "Select ID, CSTypeName as TypeName, IsGasAvailable, IsAirflowAvailable, " +
                                        "CapacityType,DfltGrossMarginPer from esm_complete_system_type where IsActive=1 " +
                                        " AND ID IN (SELECT DISTINCT(CSTypeID) FROM esm_complete_system_pre_defined WHERE IsDeleted = 0) "
                                        + " order by CSTypeName Collate NOCASE ";
                            }

                            JSONObject jsTag1 = (JSONObject) paramView.getTag();
                            String tvVal = "";
                            if (jsTag1 != null)
                            {
                                tvVal = jsTag1.getString("DisplayName");
                            }



                            SQLiteDatabase db = ESMUtils.getDB(CreateProposalStep5.this);
                            Cursor cursor = db.rawQuery(query, null);

                            ArrayList<JSONObject> arrList = new ArrayList<>();


                            JSONObject jsTemp;
                            while (cursor.moveToNext())
                            {
                                String id = cursor.getString(cursor.getColumnIndex("ID"));
                                String name = cursor.getString(cursor.getColumnIndex("TypeName"));

                                String isGas = cursor.getString(cursor.getColumnIndex("IsGasAvailable"));
                                String isAir = cursor.getString(cursor.getColumnIndex("IsAirflowAvailable"));
                                String capacityType = cursor.getString(cursor.getColumnIndex("CapacityType"));
                                String dfltGrossMarginPer = cursor.getString(cursor.getColumnIndex("DfltGrossMarginPer"));


                                jsTemp = new JSONObject();
                                jsTemp.put("ID", id);
                                jsTemp.put("DisplayName", name);
                                jsTemp.put("IsGasAvailable", isGas);
                                // Each entry copies the Type ID as IsSysOrEquipment, which
                                // getBrands, getTonnage and the dialogs later read from this
                                // field's tag.
                                jsTemp.put("IsSysOrEquipment", isEquipment);
                                jsTemp.put("IsAirflowAvailable", isAir);
                                if(tvVal.equals(name))
                                    jsTemp.put("IsSelected", true);

                                jsTemp.put("CapacityType", capacityType);
                                // The type's default margin travels with the entry so showPopup
                                // can load it into the margin field after the pick.
                                jsTemp.put("DfltGrossMarginPer", dfltGrossMarginPer);



                                arrList.add(jsTemp);
                            }
                            cursor.close();
                            db.close();

                            showPopup(CreateProposalStep5.this, arrList, (TextView) paramView);
                        }
                        else
                        {
                            Toast.makeText(CreateProposalStep5.this, "Please select Type", Toast.LENGTH_SHORT).show();
                        }



                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows the capacity and, on tap, builds the range list that fits the equipment type's
     * CapacityType: tonnage, input rating or tank size. Brand is checked first, then equipment
     * type. An unknown capacity type still opens a popup, with an empty list.
     */
    private void setTonnage(final View v, final JSONObject jsDfltTonnage)
    {
        try
        {
            final TextView tvTonnage = (TextView) v.findViewById(R.id.tvCpTonnage);
            //set default tonnage
            if(jsDfltTonnage != null)
            {
                tvTonnage.setText(jsDfltTonnage.getString("DisplayName"));
            }
            else
            {
                tvTonnage.setText("Select Tonnage");
            }
            tvTonnage.setTag(jsDfltTonnage);

            tvTonnage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    try {

                        View parent = (View) paramView.getParent();

                        View tvEquipmentType = parent.findViewById(R.id.tvCpEquipmentType);

                        JSONObject jsEquipType = (JSONObject) tvEquipmentType.getTag();

                        JSONObject jsBrand = (JSONObject) parent.findViewById(R.id.tvCpBrand).getTag();

                        if(jsBrand == null)
                        {
                            Toast.makeText(CreateProposalStep5.this, "Please select Brand", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if(jsEquipType != null)
                        {
                            String val = "";
                            JSONObject jsTag = (JSONObject) paramView.getTag();
                            if (jsTag != null)
                            {
                                try
                                {
                                    val = jsTag.getString("DisplayName");
                                }
                                catch (Exception e)
                                {
                                }
                            }

                            String capacityType = jsEquipType.getString("CapacityType");
                            ArrayList<JSONObject> arrList = new ArrayList<>();

                            if(capacityType.equalsIgnoreCase("tonnage"))
                            {
                                arrList = getTonnage(v);
                            }
                            else if(capacityType.equalsIgnoreCase("input rating"))
                            {
                                arrList = getInputRating(v);
                            }
                            else if(capacityType.equalsIgnoreCase("tank size"))
                            {
                                arrList = getTankSize(v);
                            }
                            showPopup(CreateProposalStep5.this, arrList, (TextView) paramView);
                        }
                        else
                        {
                            Toast.makeText(CreateProposalStep5.this, "Please select Equipment Type", Toast.LENGTH_SHORT).show();
                        }



                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Lists tank-size bands for the chosen equipment type and brand, built from the distinct
     * TankSize values of linked equipment data in ascending order. Each size adds a band entry,
     * marked IsSelected when its label equals the current capacity label.
     */
    private ArrayList<JSONObject> getTankSize(View v)
    {
        View tvEquipmentType = v.findViewById(R.id.tvCpEquipmentType);

        JSONObject jsEquipType = (JSONObject) tvEquipmentType.getTag();

        JSONObject jsBrand = (JSONObject) v.findViewById(R.id.tvCpBrand).getTag();

        JSONObject jsTonnage = (JSONObject) v.findViewById(R.id.tvCpTonnage).getTag();
        String val = "";
        String eqTypeID = "";
        String brandID = "";
        try {
            eqTypeID = jsEquipType.getString("ID");
            brandID = jsBrand.getString("ID");
            val = jsTonnage.getString("DisplayName");
        } catch (Exception e) {
            e.printStackTrace();
        }


        SQLiteDatabase db = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE  , null);

        ArrayList<JSONObject> arrList = new ArrayList<>();

        String query = "SELECT DISTINCT(TankSize) as TankSize From esm_equipment_data tb1 WHERE tb1.EquipmentTypeID=?" +
                " AND tb1.ID IN (SELECT EquipmentID From esm_brand_equipment_relation tb1 WHERE" +
                " tb1.BrandID=?) ORDER BY TankSize";

        ArrayList<Float> arrTemp = new ArrayList<>();
        Cursor cursor = db.rawQuery(query, new String[]{eqTypeID, brandID});

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                float tonnage = cursor.getFloat(cursor.getColumnIndex("TankSize"));
                arrTemp.add(tonnage);
            }
        }
        cursor.close();
        db.close();

        JSONObject jsTemp = new JSONObject();

        try
        {
            for (float tnge : arrTemp)
            {
                // Bands are tested in this order: under 23, 23 to 36, 36 to 46, 46 to 56, over 56.
                // A boundary value goes to the first band that includes it, so 36 gives "23 – 36
                // gal" and 46 gives "36 – 46 gal". 60 gives "56+ gal", with CapacityHigh 10000 as
                // the open end.
                if(tnge < 23)
                {
                    jsTemp = new JSONObject();
                    jsTemp.put("DisplayName", "Less than 23 gal");
                    jsTemp.put("CapacityType", "tank size");
                    jsTemp.put("CapacityHigh", "23");
                    jsTemp.put("CapacityLow", "0");
                    if(val.equals(jsTemp.getString("DisplayName")))
                        jsTemp.put("IsSelected", true);

                    arrList.add(jsTemp);
                }
                else if((tnge >= 23) && (tnge <= 36))
                {
                    jsTemp = new JSONObject();
                    jsTemp.put("DisplayName", "23 – 36 gal");
                    jsTemp.put("CapacityType", "tank size");
                    jsTemp.put("CapacityHigh", "36");
                    jsTemp.put("CapacityLow", "23");
                    if(val.equals(jsTemp.getString("DisplayName")))
                        jsTemp.put("IsSelected", true);

                    arrList.add(jsTemp);
                }
                else if((tnge >= 36) && (tnge <= 46))
                {
                    jsTemp = new JSONObject();
                    jsTemp.put("DisplayName", "36 – 46 gal");
                    jsTemp.put("CapacityType", "tank size");
                    jsTemp.put("CapacityHigh", "46");
                    jsTemp.put("CapacityLow", "36");
                    if(val.equals(jsTemp.getString("DisplayName")))
                        jsTemp.put("IsSelected", true);

                    arrList.add(jsTemp);
                }
                else if((tnge >= 46) && (tnge <= 56))
                {
                    jsTemp = new JSONObject();
                    jsTemp.put("DisplayName", "46 – 56 gal");
                    jsTemp.put("CapacityType", "tank size");
                    jsTemp.put("CapacityHigh", "56");
                    jsTemp.put("CapacityLow", "46");
                    if(val.equals(jsTemp.getString("DisplayName")))
                        jsTemp.put("IsSelected", true);

                    arrList.add(jsTemp);
                }

                else if(tnge > 56)
                {
                    jsTemp = new JSONObject();
                    jsTemp.put("DisplayName", "56+ gal");
                    jsTemp.put("CapacityType", "tank size");
                    jsTemp.put("CapacityHigh", "10000");
                    jsTemp.put("CapacityLow", "56");
                    if(val.equals(jsTemp.getString("DisplayName")))
                        jsTemp.put("IsSelected", true);

                    arrList.add(jsTemp);
                }


            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }


        return arrList;
    }

    /**
     * Lists input-rating bands for the chosen equipment type and brand. Individual equipment reads
     * InputRating from linked equipment data, while complete systems read it from variants of
     * predefined systems of that type and brand. Ratings are read as integers, and each band is
     * added once.
     */
    private ArrayList<JSONObject> getInputRating(View v)
    {
        View tvEquipmentType = v.findViewById(R.id.tvCpEquipmentType);

        JSONObject jsEquipType = (JSONObject) tvEquipmentType.getTag();

        JSONObject jsBrand = (JSONObject) v.findViewById(R.id.tvCpBrand).getTag();

        JSONObject jsTonnage = (JSONObject) v.findViewById(R.id.tvCpTonnage).getTag();
        String val = "";
        String isSysOrEquipment = "";
        String eqTypeID = "";
        String brandID = "";
        try {
            //isSysOrEquipment = 1 for equipements
            isSysOrEquipment = jsEquipType.getString("IsSysOrEquipment");
            eqTypeID = jsEquipType.getString("ID");
            brandID = jsBrand.getString("ID");
            val = jsTonnage.getString("DisplayName");
        } catch (Exception e) {
            e.printStackTrace();
        }


        SQLiteDatabase db = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE  , null);

        ArrayList<JSONObject> arrList = new ArrayList<>();

        String query = "SELECT DISTINCT(InputRating) as InputRating From esm_equipment_data tb1 WHERE tb1.EquipmentTypeID=?" +
                " AND tb1.ID IN (SELECT EquipmentID From esm_brand_equipment_relation tb1 WHERE" +
                " tb1.BrandID=?) ORDER BY InputRating";
        if(!isSysOrEquipment.equals("1"))
        {
            query = "SELECT DISTINCT(InputRating) as InputRating From esm_complete_system_variant tb1 WHERE tb1.CompleteSysID" +
                    " IN (SELECT ID from esm_complete_system_pre_defined WHERE" +
                    " CSTypeID=? AND BrandID=?) ORDER BY InputRating";
        }

        ArrayList<Integer> arrTemp = new ArrayList<>();
        Cursor cursor = db.rawQuery(query, new String[]{eqTypeID, brandID});

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                int tonnage = cursor.getInt(cursor.getColumnIndex("InputRating"));
                arrTemp.add(tonnage);
            }
        }
        cursor.close();
        db.close();

        JSONObject jsTemp = new JSONObject();

        try
        {
            // Bands in MBTUH are 0–40, 41–60, 61–80, 81–100, 101–125 and above 125. For example,
            // 75 gives "61 – 80 MBTUH", and 130 gives "125+ MBTUH" with CapacityHigh 10000 and
            // CapacityLow 126. A negative rating matches no band.
            for (int tnge : arrTemp)
            {
                if(tnge >= 0 && (tnge <= 40))
                {
                    jsTemp = new JSONObject();
                    jsTemp.put("DisplayName", "0 – 40 MBTUH");
                    jsTemp.put("CapacityType", "input rating");
                    jsTemp.put("CapacityHigh", "40");
                    jsTemp.put("CapacityLow", "0");
                    // contains compares labels, so ratings 45 and 55 add the 41–60 band only once.
                    if(!contains(arrList, jsTemp))
                        arrList.add(jsTemp);
                }
                else if((tnge >= 41) && (tnge <= 60))
                {
                    jsTemp = new JSONObject();
                    jsTemp.put("DisplayName", "41 – 60 MBTUH");
                    jsTemp.put("CapacityType", "input rating");
                    jsTemp.put("CapacityHigh", "60");
                    jsTemp.put("CapacityLow", "41");
                    if(!contains(arrList, jsTemp))
                        arrList.add(jsTemp);
                }
                else if((tnge >= 61) && (tnge <= 80))
                {
                    jsTemp = new JSONObject();
                    jsTemp.put("DisplayName", "61 – 80 MBTUH");
                    jsTemp.put("CapacityType", "input rating");
                    jsTemp.put("CapacityHigh", "80");
                    jsTemp.put("CapacityLow", "61");
                    if(!contains(arrList, jsTemp))
                        arrList.add(jsTemp);
                }
                else if((tnge >= 81) && (tnge <= 100))
                {
                    jsTemp = new JSONObject();
                    jsTemp.put("DisplayName", "81 – 100 MBTUH");
                    jsTemp.put("CapacityType", "input rating");
                    jsTemp.put("CapacityHigh", "100");
                    jsTemp.put("CapacityLow", "81");
                    if(!contains(arrList, jsTemp))
                        arrList.add(jsTemp);
                }
                else if((tnge >= 101) && (tnge <= 125))
                {
                    jsTemp = new JSONObject();
                    jsTemp.put("DisplayName", "101 – 125 MBTUH");
                    jsTemp.put("CapacityType", "input rating");
                    jsTemp.put("CapacityHigh", "125");
                    jsTemp.put("CapacityLow", "101");
                    if(!contains(arrList, jsTemp))
                        arrList.add(jsTemp);
                }
                else if(tnge > 125)
                {
                    jsTemp = new JSONObject();
                    jsTemp.put("DisplayName", "125+ MBTUH");
                    jsTemp.put("CapacityType", "input rating");
                    jsTemp.put("CapacityHigh", "10000");
                    jsTemp.put("CapacityLow", "126");
                    if(!contains(arrList, jsTemp))
                        arrList.add(jsTemp);
                }

            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return arrList;
    }
    /**
     * True when an entry already has the same DisplayName; it throws if an entry lacks that key.
     */
    private boolean contains(ArrayList<JSONObject> arrayList, JSONObject jsCurTon) throws JSONException
    {
        for (JSONObject jsTon : arrayList)
        {
            if (jsTon.getString("DisplayName").equals(jsCurTon.getString("DisplayName")))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Lists tonnage choices for the chosen equipment type and brand. Individual equipment reads
     * CapacityHigh of linked equipment data, converts it to tons and rounds up to the next listed
     * size. Complete systems read variant Tonnage and match it exactly against the listed sizes,
     * dropping any other value.
     */
    private ArrayList<JSONObject> getTonnage(View view) {
        JSONObject jsonObject1 = (JSONObject) view.findViewById(R.id.tvCpEquipmentType).getTag();
        JSONObject jsonObject2 = (JSONObject) view.findViewById(R.id.tvCpBrand).getTag();
        JSONObject jsonObject3 = (JSONObject) view.findViewById(R.id.tvCpTonnage).getTag();

        String IsSysOrEquipment = "";
        String tvBaEquipmentType = "";
        String tvCpBrand = ""; // brand
        // The reads run in order inside one try. A null equipment-type tag leaves IsSysOrEquipment
        // empty and selects the complete-system query. The tonnage tag is read last, so a null
        // there changes nothing already read.
        try {
            IsSysOrEquipment = jsonObject1.getString("IsSysOrEquipment");
            tvBaEquipmentType = jsonObject1.getString("ID");


            tvCpBrand = jsonObject2.getString("ID");

            jsonObject3.getString("DisplayName");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        String query = "";

        ArrayList<JSONObject> jsonObjectArrayList = new ArrayList<>();

        ArrayList<String> tonnages = new ArrayList<>();
        ArrayList<Float> sysTonnages = new ArrayList<>();

        if (IsSysOrEquipment.equals("1"))
            query = "SELECT DISTINCT(CapacityHigh) as CapacityHigh From esm_equipment_data tb1 WHERE tb1.EquipmentTypeID=" +
                    "? AND tb1.ID IN (SELECT EquipmentID From esm_brand_equipment_relation tb1 WHERE " +
                    "tb1.BrandID=?) ORDER BY CapacityHigh";
        else
            query = "SELECT DISTINCT(Tonnage) as Tonnage From esm_complete_system_variant tb1 WHERE " +
                    "tb1.CompleteSysID IN (SELECT ID from esm_complete_system_pre_defined WHERE CSTypeID=? AND " +
                    "BrandID=?) ORDER BY Tonnage";
        Cursor c = db.rawQuery(query, new String[]{tvBaEquipmentType, tvCpBrand});

        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                // CapacityHigh divided by 12000 gives tons: 36000 becomes 3.0 and 42000 becomes
                // 3.5.
                if (IsSysOrEquipment.equals("1")) {
                    //  capacity in BTU converted to tons
                    float tmpPrice = c.getFloat(c.getColumnIndex("CapacityHigh")) / 12000;
                    sysTonnages.add(tmpPrice);
                } else {
                    //  Tonnage
                    tonnages.add(c.getFloat(c.getColumnIndex("Tonnage")) + "");
                }
            }
        }
        c.close();
        db.close();

        if (IsSysOrEquipment.equals("1")) {
            JSONObject tmpJson = new JSONObject();
            try {
                for (Float tmpTon: sysTonnages) {
                    // Each value goes to the first size it does not exceed: 2.2 tons shows as "2.5
                    // Tons" and 0.4 as "1/2 Ton". Values above 25 or below 0 add nothing, and
                    // contains keeps one entry per label.
                    if ((tmpTon >= 0 && tmpTon <= .5)) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "1/2 Ton");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "0.50");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > .5) && tmpTon <= .75) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "3/4 Ton");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "0.75");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > .75) && tmpTon <= 1) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "1 Ton");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "1.00");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > 1) && tmpTon <= 1.25) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "1.25 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "1.25");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > 1.25) && tmpTon <= 1.5) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "1.5 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "1.50");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > 1.5) && tmpTon <= 2) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "2 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "2.00");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > 2) && tmpTon <= 2.5) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "2.5 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "2.50");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > 2.5) && tmpTon <= 3) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "3 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "3");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > 3) && tmpTon <= 3.5) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "3.5 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "3.50");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > 3.5) && tmpTon <= 4) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "4 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "4.00");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > 4) && tmpTon <= 5) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "5 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "5.00");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > 5) && tmpTon <= 6) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "6 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "6.00");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > 6) && tmpTon <= 6.5) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "6.5 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "6.50");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > 6.5) && tmpTon <= 7.5) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "7.5 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "7.50");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > 7.5) && tmpTon <= 8.5) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "8.5 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "8.50");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > 7.5) && tmpTon <= 10) {
                        // Reached for values above 8.5 and up to 10, since the branch before takes
                        // 7.5 to 8.5; for example, 9.2 shows as "10 Tons".
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "10 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "10.00");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > 10) && tmpTon <= 12) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "12 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "12.00");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > 12) && tmpTon <= 12.5) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "12.5 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "12.50");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > 12.5) && tmpTon <= 15) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "15 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "15.00");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > 15) && tmpTon <= 17.5) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "17.5 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "17.50");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > 17.5) && tmpTon <= 20) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "20 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "20.00");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if ((tmpTon > 20) && tmpTon <= 25) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "25 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "25.00");
                        tmpJson.put("CapacityLow", "0");

                        if (!contains(jsonObjectArrayList, tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // Tonnage arrives as a float turned into a string, so 3 becomes "3.0" and 0.5 becomes
            // "0.5", the forms compared below. A value such as 2.75 matches no size and is
            // dropped.
            JSONObject tmpJson = new JSONObject();
            try {
                for (String tmpTon : tonnages) {
                    if (tmpTon.equalsIgnoreCase("0.5")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "1/2 Ton");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "0.50");
                        tmpJson.put("CapacityLow", "0");

                        // ArrayList.contains relies on JSONObject.equals, which org.json does not
                        // override, so a fresh object is never found. The query's DISTINCT is what
                        // keeps each tonnage, and so each label, to one entry.
                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("0.75")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "3/4 Ton");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "0.75");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("1.0")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "1 Ton");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "1.00");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("1.25")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "1.25 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "1.25");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("1.5")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "1.5 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "1.50");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("2.0")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "2 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "2.00");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("2.5")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "2.5 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "2.50");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("3.0")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "3 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "3");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("3.5")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "3.5 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "3.50");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("4.0")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "4 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "4.00");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("5.0")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "5 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "5.00");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("6.0")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "6 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "6.00");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("6.5")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "6.5 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "6.50");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("7.5")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "7.5 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "7.50");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("8.5")) {
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "8.5 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "8.50");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("10.0")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "10 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "10.00");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("12.0")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "12 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "12.00");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("12.5")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "12.5 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "12.50");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("15.0")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "15 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "15.00");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("17.5")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "17.5 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "17.50");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("20.0")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "20 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "20.00");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    } else if (tmpTon.equalsIgnoreCase("25.0")) {
                        //  create tonnage object
                        tmpJson = new JSONObject();
                        tmpJson.put("DisplayName", "25 Tons");
                        tmpJson.put("CapacityType", "tonnage");
                        tmpJson.put("CapacityHigh", "25.00");
                        tmpJson.put("CapacityLow", "0");

                        if (!jsonObjectArrayList.contains(tmpJson))
                            jsonObjectArrayList.add(tmpJson);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return jsonObjectArrayList;
    }

    /**
     * Shows the fuel source and, on tap, offers Electric, Gas and Propane, but only when the
     * equipment type's CapacityType is tank size; for other types the tap does nothing. With no
     * equipment type, a Toast asks for one.
     */
    private void setFuelSource(View v, JSONObject item){
        try {
            final TextView tvCpEquipment = (TextView) v.findViewById(R.id.tvCpFuelSource);
                if (item != null) {
                    tvCpEquipment.setText(item.getString("DisplayName"));
                } else {
                    tvCpEquipment.setText("Select Fuel Source");
                }

                tvCpEquipment.setTag(item);
                tvCpEquipment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            String fuelsource ;
                            String capacity_type ="";
                            JSONObject equip_type_object = null;
                            TextView tv = (TextView) ((View) v.getParent()).findViewById(R.id.tvCpEquipmentType);
                            equip_type_object = (JSONObject) tv.getTag();
                            if(equip_type_object != null) {

                                JSONObject tag = (JSONObject) v.getTag();
                                fuelsource="";
                                // A null tag leaves the current name empty, so nothing is marked
                                // selected.
                                try {
                                    fuelsource = tag.getString("DisplayName");
                                }catch (Exception e){}
                                try {
                                    capacity_type = equip_type_object.getString("CapacityType");
                                }catch (JSONException je){
                                    je.printStackTrace();
                                }
                                ArrayList<JSONObject> itemsList = new ArrayList<>();
                                if(capacity_type.equalsIgnoreCase("tank size")){
                                    JSONObject item = new JSONObject();
                                    item.put("DisplayName", "Electric");
                                    if (fuelsource.equals(item.getString("DisplayName")))
                                        item.put("IsSelected", true);
                                    itemsList.add(item);

                                    item = new JSONObject();
                                    item.put("DisplayName", "Gas");
                                    if (fuelsource.equals(item.getString("DisplayName")))
                                        item.put("IsSelected", true);
                                    itemsList.add(item);

                                    item = new JSONObject();
                                    item.put("DisplayName", "Propane");
                                    if (fuelsource.equals(item.getString("DisplayName")))
                                        item.put("IsSelected", true);
                                    itemsList.add(item);

                                    showPopup(CreateProposalStep5.this, itemsList,(TextView) v);
                                }
                            } else {
                                Toast.makeText(CreateProposalStep5.this,"Please select Equipment Type",Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Shows the tank type and, on tap, offers Tank and Tankless when the equipment type's capacity
     * type is tank size; other capacity types ignore the tap, as with the fuel source.
     */
    private void setTankType(View v, JSONObject item){
        try {
            final TextView tvCpEquipment = (TextView) v.findViewById(R.id.tvCpTankType);
            if (item != null) {
                tvCpEquipment.setText(item.getString("DisplayName"));
            } else {
                tvCpEquipment.setText("Select Tank Type");
            }
            tvCpEquipment.setTag(item);
            tvCpEquipment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        String tank_type;
                        String capacity_type ="";
                        JSONObject equip_type_object = null;
                        TextView tv = (TextView) ((View) v.getParent()).findViewById(R.id.tvCpEquipmentType);
                        equip_type_object = (JSONObject) tv.getTag();
                        if(equip_type_object != null) {
                            JSONObject tag = (JSONObject) v.getTag();
                            tank_type="";
                            try {
                                tank_type = tag.getString("DisplayName");
                                capacity_type = equip_type_object.getString("CapacityType");
                            }catch (Exception e){}

                            ArrayList<JSONObject> itemsList = new ArrayList<>();
                            if(capacity_type.equalsIgnoreCase("tank size")){
                                JSONObject item = new JSONObject();
                                item.put("DisplayName", "Tank");
                                if (tank_type.equals(item.getString("DisplayName")))
                                    item.put("IsSelected", true);
                                itemsList.add(item);

                                item = new JSONObject();
                                item.put("DisplayName", "Tankless");
                                if (tank_type.equals(item.getString("DisplayName")))
                                    item.put("IsSelected", true);
                                itemsList.add(item);

                                showPopup(CreateProposalStep5.this, itemsList,(TextView) v);
                            }

                        } else {
                            Toast.makeText(CreateProposalStep5.this,"Please select Equipment Type",Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the airflow label and, on tap, lists the airflow configurations used by the chosen
     * type and brand in a multi-select popup. A field whose text is NA, as set for equipment types
     * without airflow, keeps its text and ignores taps, though its tag is still replaced.
     */
    private void setAirFlow(final View v1, JSONObject item){
        try {
            final TextViewDrawer tvCpEquipment = (TextViewDrawer) v1.findViewById(R.id.tvCpAirflow);
            if (tvCpEquipment.getText().toString().trim().equals("NA")) {

            } else {
                if (item != null) {
                    tvCpEquipment.setText(item.getString("DisplayName"));
                } else {

                    tvCpEquipment.setText("Select Airflow");
                }
            }
            tvCpEquipment.setTag(item);
            tvCpEquipment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (tvCpEquipment.getText().toString().trim().equals("NA")) {

                        } else {
                            JSONObject tag = (JSONObject) v.getTag();
                            String airflow_name1 = "";
                            String airflow_name2 = "";
                            String airflow_name3 = "";
                            // A null tag means no airflow is chosen; all three names stay empty
                            // and no item is marked.
                            if (tag != null) {
                                airflow_name1 = tag.getString("AirflowName1");
                                airflow_name2 = tag.getString("AirflowName2");
                                airflow_name3 = tag.getString("AirflowName3");
                            }
                            TextView TextViewEqptType = (TextView) v1.findViewById(R.id.tvCpEquipmentType);
                            JSONObject equip_type_object = (JSONObject) TextViewEqptType.getTag();
                            TextView TextViewBrand = (TextView) v1.findViewById(R.id.tvCpBrand);
                            JSONObject brand_object = (JSONObject) TextViewBrand.getTag();
                            TextView tvTonnage = (TextView) v1.findViewById(R.id.tvCpTonnage);
                            JSONObject tonnage_object = (JSONObject) tvTonnage.getTag();
                            String equip_brand_id = "";
                            String equip_id = "";
                            String is_equip = "";

                            try {
                                is_equip = equip_type_object.getString("IsSysOrEquipment");
                                equip_id = equip_type_object.getString("ID");
                                equip_brand_id = brand_object.getString("ID");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            SQLiteDatabase db = ESMUtils.getDB(CreateProposalStep5.this);
                            ArrayList<JSONObject> itemsList = new ArrayList<>();
                            String sql = "";
                            // Collects airflow configs whose ID appears in slot 1, 2 or 3 of any
                            // matching record, ordered by name. Individual equipment looks in
                            // equipment data linked to the brand, and complete systems look in
                            // variants of predefined systems of that type and brand.
                            if (is_equip.equals("1"))
                                sql = "SELECT ID, AirflowName from esm_airflow_config WHERE ID IN (SELECT AirFlowID1 From esm_equipment_data tb1 WHERE tb1.EquipmentTypeID=? AND tb1.ID IN (SELECT EquipmentID From esm_brand_equipment_relation tb1 WHERE tb1.BrandID=?)) OR ID IN (SELECT AirFlowID2 From esm_equipment_data tb1 WHERE tb1.EquipmentTypeID=? AND tb1.ID IN (SELECT EquipmentID From esm_brand_equipment_relation tb1 WHERE tb1.BrandID=?))OR ID IN (SELECT AirFlowID3 From esm_equipment_data tb1 WHERE tb1.EquipmentTypeID=? AND tb1.ID IN (SELECT EquipmentID From esm_brand_equipment_relation tb1 WHERE tb1.BrandID=?)) Order By AirflowName";
                            else
                                sql = "SELECT ID, AirflowName from esm_airflow_config WHERE ID IN (SELECT AirFlowID1 From esm_complete_system_variant tb1 WHERE tb1.CompleteSysID IN (SELECT ID from esm_complete_system_pre_defined WHERE CSTypeID=? AND BrandID=?)) OR ID IN (SELECT AirFlowID2 From esm_complete_system_variant tb1 WHERE tb1.CompleteSysID IN (SELECT ID from esm_complete_system_pre_defined WHERE CSTypeID=? AND BrandID=?))OR ID IN (SELECT AirFlowID3 From esm_complete_system_variant tb1 WHERE tb1.CompleteSysID IN (SELECT ID from esm_complete_system_pre_defined WHERE CSTypeID=? AND BrandID=?)) Order By AirflowName";

                            // The type and brand IDs are bound three times, one pair per slot
                            // subquery, in placeholder order.
                            Cursor cursor = db.rawQuery(sql, new String[]{equip_id, equip_brand_id, equip_id, equip_brand_id, equip_id, equip_brand_id});
                            while (cursor.moveToNext()) {
                                String id;
                                String airflowname;
                                id = cursor.getString(cursor.getColumnIndex("ID"));
                                airflowname = cursor.getString(cursor.getColumnIndex("AirflowName"));
                                JSONObject item = new JSONObject();
                                item.put("ID", id);
                                item.put("DisplayName", airflowname);
                                // An item is preselected when its name equals any of the three
                                // stored names.
                                if (airflowname.equals(airflow_name1) || airflowname.equals(airflow_name2) || airflowname.equals(airflow_name3))
                                    item.put("IsSelected", true);
                                else
                                    item.put("IsSelected", false);

                                itemsList.add(item);
                            }
                            cursor.close();
                            db.close();
                            showPopupAirFlow(CreateProposalStep5.this, (TextView) v, itemsList);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Loads the rating of a chosen model or variant into the column's SEER/AFU field, using the
     * row ID from the item's IDRef. For Type "1", a gas-capable equipment type reads AFUE from
     * esm_equipment_data; otherwise it reads SEER2High or SEERHigh depending on IsSEER2. Other
     * types read SEER2 or SEER from esm_complete_system_variant. With no matching row, the field
     * shows "0".
     */
    private void setSeerAfuResult(JSONObject item, TextView v){
        try{

            String _id = item.getString("IDRef");


            // The field passed in belongs to a column, so its parent is the column holding the
            // type and rating views.
            View view = (View) v.getParent();
            SQLiteDatabase db = ESMUtils.getDB(CreateProposalStep5.this);
            TextView textViewType = (TextView) view.findViewById(R.id.tvCpType);
            JSONObject type_object = (JSONObject) textViewType.getTag();
            String system_equip_id = type_object.getString("ID");
            TextView TextViewEqptType = (TextView) view.findViewById(R.id.tvCpEquipmentType);
            JSONObject equip_type_object = (JSONObject) TextViewEqptType.getTag();
            String IsGasAvailable = equip_type_object.getString("IsGasAvailable");
            String sql = "";
            if(system_equip_id.equals("1")){
                if(IsGasAvailable.equals("1")){
                    sql="Select AFUE as SeerAfu from esm_equipment_data where ID=?";
                }else{
                    sql="Select CASE WHEN IsSEER2 IS 1 THEN SEER2High ELSE SEERHigh END AS SeerAfu from esm_equipment_data where ID=?";

                }
            }else{
                sql="Select CASE WHEN IsSEER2 IS 1 THEN SEER2 ELSE SEER END AS SeerAfu  from esm_complete_system_variant where ID=?";
            }
            Log.i("query",sql);

            Cursor cursor = db.rawQuery(sql, new String[]{_id});
            String seer_afu_valud = "0";
            if (cursor.moveToNext()) {
                seer_afu_valud = cursor.getString(cursor.getColumnIndex("SeerAfu"));
            }
            cursor.close();
            db.close();

            EditText seer_afu = (EditText) view.findViewById(R.id.edCpSeerAfu);
            seer_afu.setText(""+seer_afu_valud);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the series choice. For Type "1", a tap opens CreateProposalOptionDialog in Model mode;
     * for any other type the field shows NA and this call adds no listener. Before opening the
     * dialog it checks that airflow is chosen when the equipment type needs one and, for tank-size
     * types, that tank type and fuel source are filled.
     */
    private void setModel(final View v, JSONObject item){
        try {
            final TextViewDrawer tvCpEquipment = (TextViewDrawer) v.findViewById(R.id.tvCpModel);
            if (item != null) {
                tvCpEquipment.setText(item.getString("DisplayName"));
            } else {
                tvCpEquipment.setText("Select Series");
            }
            tvCpEquipment.setTag(item);
            TextView textViewType = (TextView) v.findViewById(R.id.tvCpType);
            JSONObject type_object = (JSONObject) textViewType.getTag();

            // A null type tag throws here and is caught, so the series field keeps the text set
            // above and gets no listener.
            String system_equip_id = type_object.getString("ID");
            String system_equip_name = type_object.getString("DisplayName");
            Log.i("complete_system_id", "ID: "+ system_equip_id + " DisplayName: "+ system_equip_name );
            if (system_equip_id.equals("1")) {
                tvCpEquipment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            JSONObject equip_type_object = null;
                            String is_equip = "";
                            TextView TextViewEqptType = (TextView) ((View) v.getParent()).findViewById(R.id.tvCpEquipmentType);
                            equip_type_object = (JSONObject) TextViewEqptType.getTag();
                            is_equip = equip_type_object.getString("IsSysOrEquipment");
                            if(is_equip.equals("1")) {
                                JSONObject equipTypeObject = (JSONObject) ((View) v.getParent()).findViewById(R.id.tvCpEquipmentType).getTag();
                                JSONObject tonnageObject = (JSONObject) ((View) v.getParent()).findViewById(R.id.tvCpTonnage).getTag();
                                JSONObject airflowObject = (JSONObject) ((View) v.getParent()).findViewById(R.id.tvCpAirflow).getTag();
                                // Fuel source and tank type are read from the field text, not from
                                // tags. After a tank-size equipment type is picked, showPopup sets
                                // both texts to empty, so the checks below catch a value not yet
                                // picked; for other types they read NA.
                                String fuelSource = "";
                                fuelSource = ((TextView) ((View) v.getParent()).findViewById(R.id.tvCpFuelSource)).getText().toString();
                                String tankType = "";
                                tankType = ((TextView) ((View) v.getParent()).findViewById(R.id.tvCpTankType)).getText().toString();


                                String capacity_high =  "0";
                                String capacity_low =  "0";
                                String capacity_type =  "";
                                try {
                                    if(tonnageObject != null){
                                        capacity_high = tonnageObject.getString("CapacityHigh");
                                        capacity_low = tonnageObject.getString("CapacityLow");
                                        capacity_type = tonnageObject.getString("CapacityType");
                                    }
                                    String AirflowID1 = "0";
                                    String AirflowID2 = "0";
                                    String AirflowID3 = "0";
                                    if(airflowObject != null){
                                        AirflowID1 = airflowObject.getString("AirflowID1");
                                        AirflowID2 = airflowObject.getString("AirflowID2");
                                        AirflowID3 = airflowObject.getString("AirflowID3");
                                    }
                                    String is_airflow_avail = "1";
                                    if(equipTypeObject != null){
                                        // fails early if the equipment type carries no ID
                                        equipTypeObject.getString("ID");
                                        is_airflow_avail = equipTypeObject.getString("IsAirflowAvailable");
                                        capacity_type = equipTypeObject.getString("CapacityType");
                                    }
                                    if(is_airflow_avail.equals("1") && airflowObject == null ){
                                        Toast.makeText(getApplicationContext(), "Please select Airflow",Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    // The equipment type's CapacityType, read just above, replaces
                                    // the one taken from the capacity tag.
                                    if(capacity_type.equalsIgnoreCase("tank size")){
                                        if(tankType == null || tankType.isEmpty()){
                                            Toast.makeText(getApplicationContext(), "Please select Tank Type",Toast.LENGTH_SHORT).show();
                                            return;
                                        } else if(fuelSource == null || fuelSource.isEmpty()){
                                            Toast.makeText(getApplicationContext(), "Please select Fuel Source",Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }

                                    TextView textViewEquipType = (TextView) ((View) v.getParent()).findViewById(R.id.tvCpEquipmentType);
                                    JSONObject equip_object = (JSONObject) textViewEquipType.getTag();
                                    String equipment_type_id = equip_object.getString("ID");

                                    TextView brand = (TextView) ((View) v.getParent()).findViewById(R.id.tvCpBrand);
                                    JSONObject brand_object = (JSONObject) brand.getTag();
                                    String equipment_brand_id = brand_object.getString("ID");

                                    // Records the series field so onActivityResult knows where to
                                    // put the dialog's result.
                                    textViewSelected = tvCpEquipment;

                                    // The extras carry every filter the dialog needs; missing
                                    // capacity or airflow tags are sent as "0".
                                    Intent intent = new Intent(CreateProposalStep5.this, CreateProposalOptionDialog.class);
                                    intent.putExtra("DialogFor", "Model");
                                    intent.putExtra("EquipmentTypeID", equipment_type_id);
                                    intent.putExtra("BrandID", equipment_brand_id);
                                    intent.putExtra("IsSysOrEquipment", is_equip);
                                    intent.putExtra("CapacityHigh", capacity_high);
                                    intent.putExtra("CapacityLow", capacity_low);
                                    intent.putExtra("CapacityType", capacity_type);
                                    intent.putExtra("AirflowID1", AirflowID1);
                                    intent.putExtra("AirflowID2", AirflowID2);
                                    intent.putExtra("AirflowID3", AirflowID3);
                                    intent.putExtra("IsAirflowAvailable", is_airflow_avail);
                                    intent.putExtra("FuelSource", fuelSource);
                                    intent.putExtra("TankType", tankType);
                                    startActivityForResult(intent, ACTIVITY_REQUEST_CODE);

                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                tvCpEquipment.setText("NA");
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Shows the model choice. A tap gathers the column's brand, type, equipment type, series,
     * capacity and airflow, requires airflow when the equipment type has it, and opens
     * CreateProposalOptionDialog in Equipment mode. Unset fields are sent as "0", and a missing
     * type as "1".
     */
    private void setEquipment(View v, JSONObject item){
        try {

            final TextViewDrawer tvCpEquipment = (TextViewDrawer) v.findViewById(R.id.tvCpEquipment);
            if (item != null) {
                tvCpEquipment.setText(item.getString("DisplayName"));
            } else {
                tvCpEquipment.setText("Select Model");
            }

            tvCpEquipment.setTag(item);
            if(item!=null)
                Log.i("equip inside setequip",item.toString());
            tvCpEquipment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        JSONObject brandObject = (JSONObject) ((View) v.getParent()).findViewById(R.id.tvCpBrand).getTag();
                        JSONObject systemObject = (JSONObject) ((View) v.getParent()).findViewById(R.id.tvCpType).getTag();
                        JSONObject equipTypeObject = (JSONObject) ((View) v.getParent()).findViewById(R.id.tvCpEquipmentType).getTag();
                        JSONObject ModelObject = (JSONObject) ((View) v.getParent()).findViewById(R.id.tvCpModel).getTag();
                        JSONObject tonnageObject = (JSONObject) ((View) v.getParent()).findViewById(R.id.tvCpTonnage).getTag();
                        JSONObject airflowObject = (JSONObject) ((View) v.getParent()).findViewById(R.id.tvCpAirflow).getTag();

                        String brandId = "0";
                        String systemId = "1";
                        String equipmentId = "0";
                        String IsAirflowAvailable = "1";
                        String CapacityType = "";
                        String ModelID = "0";
                        String capacity_high =  "0";
                        String capacity_low =  "0";

                        String AirflowID1 = "0";
                        String AirflowID2 = "0";
                        String AirflowID3 = "0";

                        if(brandObject != null){
                            brandId = brandObject.getString("ID");
                        }
                        if(equipTypeObject != null){
                            equipmentId = equipTypeObject.getString("ID");
                            IsAirflowAvailable = equipTypeObject.getString("IsAirflowAvailable");
                            CapacityType = equipTypeObject.getString("CapacityType");

                        }
                        if(ModelObject != null){
                            ModelID = ModelObject.getString("ID");
                        }
                        if(tonnageObject != null){
                            capacity_high = tonnageObject.getString("CapacityHigh");
                            capacity_low = tonnageObject.getString("CapacityLow");
                            // When a capacity is chosen, its CapacityType replaces the one from
                            // the equipment type.
                            CapacityType = tonnageObject.getString("CapacityType");

                        }
                        if(airflowObject != null){
                            AirflowID1 = airflowObject.getString("AirflowID1");
                            AirflowID2 = airflowObject.getString("AirflowID2");
                            AirflowID3 = airflowObject.getString("AirflowID3");
                        }
                        if(systemObject != null){
                            systemId = systemObject.getString("ID");
                        }
                        if(IsAirflowAvailable.equals("1") && airflowObject == null ){
                            Toast.makeText(getApplicationContext(), "Please select Airflow",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Records the model field for onActivityResult before the dialog starts.
                        textViewSelected=tvCpEquipment;
                        Intent intent = new Intent(CreateProposalStep5.this, CreateProposalOptionDialog.class);
                        intent.putExtra("DialogFor", "Equipment");
                        intent.putExtra("BrandID", brandId);
                        intent.putExtra("IsSysOrEquipment", systemId);
                        intent.putExtra("EquipmentTypeID", equipmentId);
                        intent.putExtra("ModelID", ModelID);
                        intent.putExtra("CapacityHigh", capacity_high);
                        intent.putExtra("CapacityLow", capacity_low);
                        intent.putExtra("CapacityType", CapacityType);
                        intent.putExtra("AirflowID1", AirflowID1);
                        intent.putExtra("AirflowID2", AirflowID2);
                        intent.putExtra("AirflowID3", AirflowID3);
                        intent.putExtra("IsAirflowAvailable", IsAirflowAvailable);
                        startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

	/**
	 * Sets the option field's text, tag and tap handler. With no option, a Complete System type
	 * shows Select Option, or NA when the chosen system is not specific; Individual Equipment
	 * shows NA, and no type shows Select Option. With an option, the label is AHRINo/SEER, or NA
	 * for a non-specific system.
	 */
	private void setOptions(View v, final JSONObject selectedOption) {
		try {

			final TextViewDrawer tvOptions = (TextViewDrawer) v
					.findViewById(R.id.tvCpOption);

			// brand holds the Type field's tag, while equipment and sysType both hold the model
			// field's tag.
			JSONObject brand = (JSONObject) v.findViewById(R.id.tvCpType)
					.getTag();
			final JSONObject equipment = (JSONObject) v.findViewById(R.id.tvCpEquipment)
					.getTag();
			final JSONObject sysType = (JSONObject) v.findViewById(R.id.tvCpEquipment)
					.getTag();

			if (selectedOption == null) {
				if (brand != null) {
					if (brand.getString("DisplayName").equalsIgnoreCase(
							"Complete System")) {
						tvOptions.setText("Select Option");
						if ((equipment != null && equipment
								.getString("IsSpecific").equals("0"))) {
							tvOptions.setText("NA");
						}
					} else {
						tvOptions.setText("NA");
					}
				} else {
					tvOptions.setText("Select Option");
				}
			} else {

				// If the model field has no tag, the text from an earlier call is left as it was.
				if (sysType != null) {
					if (sysType.getString("IsSpecific").equals("0")) {
						tvOptions.setText("NA");
					} else {
						tvOptions.setText(selectedOption.getString("AHRINo")
								+ "/" + selectedOption.getString("SEER"));
					}
				}
			}

			// The tag is replaced even when the text stays the same, so saveOption sees exactly
			// selectedOption.
			tvOptions.setTag(selectedOption);

			tvOptions.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// On tap, collects the capacity and airflow filters, then requires airflow
						// when the equipment type has it, and an equipment type at all. It then
						// opens CreateProposalStep5_options_popup for the model, passing
						// SELECTED_ID so the current option can be marked. A field reading NA
						// ignores the tap, and a missing model shows a Toast.
						String capacityType = "";
						String tonnageHigh = "0", tonnageLow = "0";
						JSONObject equipmentType = (JSONObject) ((View) v
								.getParent()).findViewById(
								R.id.tvCpEquipmentType).getTag();

						JSONObject tonobj = (JSONObject) ((View) v.getParent())
								.findViewById(R.id.tvCpTonnage).getTag();

						JSONObject airflowobj = (JSONObject) ((View) v
								.getParent()).findViewById(R.id.tvCpAirflow)
								.getTag();

						// Selected capacity range and type
						if (tonobj != null) {
							tonnageHigh = tonobj.getString("CapacityHigh");
							tonnageLow = tonobj.getString("CapacityLow");
							capacityType = tonobj.getString("CapacityType");
						}

						String airflow1 = "0", airflow2 = "0", airflow3 = "0";

						if (airflowobj != null) {
							airflow1 = airflowobj.getString("AirflowID1");
							airflow2 = airflowobj.getString("AirflowID2");
							airflow3 = airflowobj.getString("AirflowID3");
						}

						String isAvailable = "1";

						if (equipmentType != null) {
							// fails when the type has no ID
							equipmentType.getString("ID");
							isAvailable = equipmentType
									.getString("IsAirflowAvailable");
							capacityType = equipmentType
									.getString("CapacityType");
						}

						if (isAvailable.equals("1") && airflowobj == null) {
							Toast.makeText(getApplicationContext(),
									"Please select Airflow", Toast.LENGTH_SHORT)
									.show();
							return;
						}

						// stops here when no equipment type is selected
						JSONObject obj = (JSONObject) ((View) v.getParent())
								.findViewById(R.id.tvCpEquipmentType).getTag();
						obj.getString("ID");
						if (!((TextViewDrawer) v).getText().toString()
								.equals("NA")) {
							// equipment is the model tag captured when setOptions last ran, not
							// read again at tap time.
							if (equipment != null) {
								// Records which option view started the popup before it is
								// launched with ACTIVITY_REQUEST_CODE_OPTIONS.
								textViewSelected = tvOptions;
								Intent intent = new Intent(
										CreateProposalStep5.this,
										CreateProposalStep5_options_popup.class);
								try {
									intent.putExtra("ID",
											equipment.getString("ID"));
									if (selectedOption != null)
										intent.putExtra("SELECTED_ID",
												selectedOption.getString("ID"));
								} catch (JSONException e) {
									e.printStackTrace();
								}

								intent.putExtra("CapacityHigh", tonnageHigh);
								intent.putExtra("CapacityLow", tonnageLow);
								intent.putExtra("CapacityType", capacityType);
								intent.putExtra("AirflowID1", airflow1);
								intent.putExtra("AirflowID2", airflow2);
								intent.putExtra("AirflowID3", airflow3);
								intent.putExtra("IsAirflowAvailable",
										isAvailable);

								startActivityForResult(intent, ACTIVITY_REQUEST_CODE_OPTIONS);
							} else {
								Toast.makeText(CreateProposalStep5.this,
										"Please select Model", Toast.LENGTH_LONG).show();
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the rating text into the column's SEER/AFU field; a null becomes the text "null".
	 */
	private void setSeerAfu(View v, String option) {
		try {
			EditTextCustom editTextCustom = (EditTextCustom) v
					.findViewById(R.id.edCpSeerAfu);
			editTextCustom.setText("" + option);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Joins the names of airflow slots whose ID is not "0" with commas. Slots 1 and 3 give "X, Z".
	 * Slot 1 alone gives "X, ", which the trim step turns into "X". No slots give an empty string,
	 * which becomes Select Airflow. A missing key is caught, and whatever was built so far is
	 * returned.
	 */
	private String getAirflowString(JSONObject airflow) {
		String airflowString = "";
		try {
			String airflowID1 = airflow.getString("AirflowID1");
			String airflowID2 = airflow.getString("AirflowID2");
			String airflowID3 = airflow.getString("AirflowID3");
			String airflowName1 = airflow.getString("AirflowName1");
			String airflowName2 = airflow.getString("AirflowName2");
			String airflowName3 = airflow.getString("AirflowName3");

			if (!airflowID1.equals("0")) {
				airflowString = airflowName1 + ", ";
			} else {
				airflowString = "";
			}
			if (!airflowID2.equals("0")) {
				airflowString = airflowString + airflowName2 + ", ";
			}
			if (!airflowID3.equals("0")) {
				airflowString = airflowString + airflowName3;
			}

			Log.i("airflow", "airFlowString: " + airflowString
					+ "  indexof , : " + airflowString.lastIndexOf(",")
					+ " length: " + airflowString.length());

			// drop a trailing ", "
			if (airflowString.lastIndexOf(",") == airflowString.length() - 2) {
				airflowString = airflowString.substring(0,
						airflowString.length() - 2);
			}
			if (airflowString.trim().length() == 0) {
				airflowString = "Select Airflow";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return airflowString;
	}

	/**
	 * Builds the default JSON for option column pos from the proposal master row. Brand, type,
	 * equipment type, capacity, airflow, fuel source, tank type and margin come from the row and
	 * its lookups, while model, equipment and option start unset with IsSet false. With no master
	 * row, or on an error, the returned object is empty or partly filled.
	 */
	private JSONObject getDefaultOptions(int pos) {
		JSONObject pack = new JSONObject();
		try {

			// isGas/FuelSource/SystemTypeID/Capacity/Airflow
			Cursor cursor1 = ESMUtils.getDB(this)
					.rawQuery(
							"Select BrandID,FuelSource,TankType, "
									+ " (Select BrandName from esm_brand where ID=esm_proposal_master.BrandID) as BrandName, "
									+ " IsGasAvailable,  "
									+ " IsSysOrEquipment,SysOrEquipmentTypeID," +
									" CASE WHEN IsSysOrEquipment=1 THEN " +
									" (select EqTypenName from esm_equipment_type where ID=esm_proposal_master.SysOrEquipmentTypeID) " +
									" ELSE (select CSTypeName from esm_complete_system_type where ID=esm_proposal_master.SysOrEquipmentTypeID) " +
									" END  as SystemName," +

									" CASE WHEN IsSysOrEquipment = 1 THEN ( SELECT DfltGrossMarginPer FROM esm_equipment_type "
									+ " WHERE ID = esm_proposal_master.SysOrEquipmentTypeID ) ELSE ( SELECT DfltGrossMarginPer FROM "
									+ " esm_complete_system_type WHERE ID = esm_proposal_master.SysOrEquipmentTypeID" +
									" ) END AS DfltGrossMarginPer,"
									+ "CASE WHEN IsSysOrEquipment=1 THEN "
									+ "(select IsAirflowAvailable from esm_equipment_type where "
									+ "ID=esm_proposal_master.SysOrEquipmentTypeID) "
									+ "ELSE (select IsAirflowAvailable from esm_complete_system_type where "
									+ "ID=esm_proposal_master.SysOrEquipmentTypeID) "
									+ "END as IsAirflowAvailable ,CapacityType, CapacityHigh, CapacityLow, "
									+ "AirflowID1, AirflowID2, AirflowID3,  "
									+ "(select AirflowName from esm_airflow_config where "
									+ "ID=esm_proposal_master.AirflowID1) as AirflowName1 ,  (select "
									+ "AirflowName from esm_airflow_config where "
									+ "ID=esm_proposal_master.AirflowID2) "
									+ "AirflowName2, (select AirflowName from "
									+ "esm_airflow_config where "
									+ "ID=esm_proposal_master.AirflowID3) as "
									+ "AirflowName3 from esm_proposal_master where "
									+ "ProposalID=?",
							new String[] { String.valueOf(ESMUtils.getProposalID(this)) });
			// Only the first master row of the proposal is used.
			if (cursor1.moveToNext()) {

				String BrandID = cursor1
						.getString(cursor1.getColumnIndex("BrandID"));
				String BrandName = cursor1.getString(cursor1
						.getColumnIndex("BrandName"));
				String IsSysOrEquipment = cursor1.getString(cursor1
						.getColumnIndex("IsSysOrEquipment"));
				String SysOrEquipmentTypeID = cursor1.getString(cursor1
						.getColumnIndex("SysOrEquipmentTypeID"));
				String SystemName = cursor1.getString(cursor1
						.getColumnIndex("SystemName"));
				String IsAirflowAvailable = cursor1.getString(cursor1
						.getColumnIndex("IsAirflowAvailable"));
				String CapacityType = cursor1.getString(cursor1
						.getColumnIndex("CapacityType"));
				String CapacityHigh = cursor1.getString(cursor1
						.getColumnIndex("CapacityHigh"));
				String CapacityLow = cursor1.getString(cursor1
						.getColumnIndex("CapacityLow"));
				String AirflowID1 = cursor1.getString(cursor1
						.getColumnIndex("AirflowID1"));
				String AirflowID2 = cursor1.getString(cursor1
						.getColumnIndex("AirflowID2"));
				String AirflowID3 = cursor1.getString(cursor1
						.getColumnIndex("AirflowID3"));
				String AirflowName1 = cursor1.getString(cursor1
						.getColumnIndex("AirflowName1"));
				String AirflowName2 = cursor1.getString(cursor1
						.getColumnIndex("AirflowName2"));
				String AirflowName3 = cursor1.getString(cursor1
						.getColumnIndex("AirflowName3"));
				String IsGasAvailable = cursor1.getString(cursor1
						.getColumnIndex("IsGasAvailable"));
				String FuelSource = cursor1.getString(cursor1
						.getColumnIndex("FuelSource"));
				String Tanktype = cursor1.getString(cursor1
						.getColumnIndex("TankType"));

				String DfltGrossMarginPer = cursor1.getString(cursor1
						.getColumnIndex("DfltGrossMarginPer"));



				JSONObject selectedBrand = new JSONObject();
				selectedBrand.put("ID", BrandID);
				selectedBrand.put("DisplayName", BrandName);

				JSONObject selectedTYPE = new JSONObject();
				selectedTYPE.put("IsSysOrEquipment", IsSysOrEquipment);
				String selectedType = IsSysOrEquipment.equals("1") ? "Individual Equipment"
						: "Complete System";
				selectedTYPE.put("ID", IsSysOrEquipment);
				selectedTYPE.put("DisplayName", selectedType);

				JSONObject selectedEquipmentType = new JSONObject();
				selectedEquipmentType.put("ID", SysOrEquipmentTypeID);
				selectedEquipmentType.put("DisplayName", SystemName);
				selectedEquipmentType.put("IsAirflowAvailable",
						IsAirflowAvailable);
				selectedEquipmentType.put("IsGasAvailable", IsGasAvailable);
				selectedEquipmentType.put("IsSysOrEquipment", IsSysOrEquipment);
				selectedEquipmentType.put("CapacityType", CapacityType);

				JSONObject selectedCapacity = new JSONObject();
				String DisplayName = "";
				// Capacity label from the master row: tonnage "3" gives "3 Tons", "0.5" or "0.50"
				// gives "1/2 Ton", input rating Low 61 and High 80 gives "61 – 80 MBTUH", and tank
				// size High 10000 gives "10000+ gal".
				if (CapacityType.equalsIgnoreCase("tonnage")) {
					DisplayName = CapacityHigh + " Tons";
					if (CapacityHigh.equalsIgnoreCase("0.75")) {
						DisplayName = "3/4 Ton";
					} else if (CapacityHigh.equalsIgnoreCase("0.50")
							|| CapacityHigh.equalsIgnoreCase("0.5")) {
						DisplayName = "1/2 Ton";
					}
				} else if (CapacityType.equalsIgnoreCase("input rating")) {
					if (CapacityHigh.equals("10000")) {
						DisplayName = CapacityHigh + "+ MBTUH";
					} else {
						DisplayName = CapacityLow + " \u2013 " + CapacityHigh + " MBTUH";
					}

					selectedCapacity.put("DisplayName", DisplayName);

				} else if (CapacityType.equalsIgnoreCase("tank size")) {
					DisplayName = "";
					if (CapacityHigh.equals("10000")) {
						DisplayName = CapacityHigh + "+ gal";
					} else if (CapacityLow.equalsIgnoreCase("0")) {
						DisplayName = "Less than " + CapacityHigh
								+ " gal";
					} else {
						DisplayName = CapacityLow + " \u2013 " + CapacityHigh + " gal";
					}

					selectedCapacity.put("DisplayName", DisplayName);
				}
				selectedCapacity.put("DisplayName", DisplayName);
				selectedCapacity.put("CapacityType", CapacityType);
				selectedCapacity.put("CapacityHigh", CapacityHigh);
				selectedCapacity.put("CapacityLow", CapacityLow);

				JSONObject selectedAirflow = new JSONObject();
				selectedAirflow.put("AirflowID1", AirflowID1);
				selectedAirflow.put("AirflowID2", AirflowID2);
				selectedAirflow.put("AirflowID3", AirflowID3);

				// Missing airflow names, whether SQL NULL or the text "null", become empty, so
				// labels and later name comparisons never show null.
				if (AirflowName1 == null || AirflowName1.equals("null"))
					AirflowName1 = "";
				selectedAirflow.put("AirflowName1", AirflowName1);

				if (AirflowName2 == null || AirflowName2.equals("null"))
					AirflowName2 = "";
				selectedAirflow.put("AirflowName2", AirflowName2);

				if (AirflowName3 == null || AirflowName3.equals("null"))
					AirflowName3 = "";
				selectedAirflow.put("AirflowName3", AirflowName3);

				DisplayName = getAirflowString(selectedAirflow);
				selectedAirflow.put("DisplayName", DisplayName);

				// Complete systems get "SA" as the unset series name, which setModel then replaces
				// with NA.
				JSONObject Model = new JSONObject();
				String modelDisplayName = "";
				if (!IsSysOrEquipment.equals("1"))
					modelDisplayName = "SA";
				Model.put("ID", "");
				Model.put("DisplayName", modelDisplayName);
				Model.put("IsSet", false);

				JSONObject Equipment = new JSONObject();
				Equipment.put("ID", "");
				Equipment.put("DisplayName", "");
				Equipment.put("AHRINo", "");
				Equipment.put("ProposalTitle", "");
				Equipment.put("Cost", "");
				Equipment.put("Dimension", "");
				Equipment.put("IsSet", false);

				JSONObject FuelSourceObj = new JSONObject();
				FuelSourceObj.put("DisplayName", FuelSource);

				JSONObject TankTypeObj = new JSONObject();
				TankTypeObj.put("DisplayName", Tanktype);


				JSONObject Option = new JSONObject();
				Option.put("ID", "");
				Option.put("SEER", "");
				Option.put("AHRINo", "");
				Option.put("ProposalTitle", "");
				Option.put("EER", "");
				Option.put("CoolingCapacity", "");
				// IsSpecific is the number 0 here, while saved options hold it as a string.
				Option.put("IsSpecific", 0);
				Option.put("Cost", "");
				Option.put("Dimensions", "");
				Option.put("Equip1", "");
				Option.put("Equip2", "");
				Option.put("Equip3", "");
				Option.put("IsSet", false);

				// Reuses the ID of the saved option at the same position, so saveOption updates
				// that row instead of inserting another one, and its cleanup does not delete it.
				// Without one, a new UUID is used.
				String optionID = getPreviousOptionIDs(pos);

				// Package name for this position from getPackage, which returns seven empty names
				// when none are stored, enough for positions 0 to 6.
				JSONObject temp = getPackage().get(pos);
				String packName = temp.getString("PackageName");

				Log.i("prop", "packageName: " + packName);
				if (optionID == null)
					pack.put("OptionID", UUID.randomUUID().toString());
				else
					pack.put("OptionID", optionID);
				pack.put("Package", packName);

				pack.put("Brand", selectedBrand);

				pack.put("Type", selectedTYPE);
				pack.put("EquipmentType", selectedEquipmentType);
				pack.put("Capacity", selectedCapacity);
				pack.put("Airflow", selectedAirflow);
				pack.put("Model", Model);
				pack.put("Equipment", Equipment);
				pack.put("SEEROrAFU", "0");
				// Flat copies of the values sit next to the nested parts. setOptionItemViews reads
				// the nested parts plus OptionID, Package, SEEROrAFU and DfltGrossMarginPer.
				pack.put("BrandID", BrandID);
				pack.put("BrandName", BrandName);
				pack.put("IsSysOrEquipment", IsSysOrEquipment);
				pack.put("SysOrEquipmentTypeID", SysOrEquipmentTypeID);
				pack.put("SystemName", SystemName);
				pack.put("IsAirflowAvailable", IsAirflowAvailable);
				pack.put("CapacityType", CapacityType);
				pack.put("CapacityHigh", CapacityHigh);
				pack.put("CapacityLow", CapacityLow);
				pack.put("AirflowID1", AirflowID1);
				pack.put("AirflowID2", AirflowID2);
				pack.put("AirflowID3", AirflowID3);
				pack.put("AirflowName1", "" + AirflowName1);
				pack.put("AirflowName2", "" + AirflowName2);
				pack.put("AirflowName3", "" + AirflowName3);
				pack.put("IsGasAvailable", IsGasAvailable);
				pack.put("DfltGrossMarginPer", DfltGrossMarginPer);
				pack.put("Option", Option);
				pack.put("fuelsource", FuelSourceObj);
				pack.put("tankType", TankTypeObj);

			}
			cursor1.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pack;
	}


	/**
	 * Writes all columns to the database and then navigates. For each of numCols columns in order,
	 * it validates the fields and stops with a Toast at the first missing one. Otherwise it
	 * inserts or updates the esm_proposal_options row, rebuilds its rebates and removes materials
	 * that no longer match. Columns before a failing one are already written when it stops. After
	 * the loop, options, rebates and materials whose option is not among the saved columns are
	 * deleted, and each deletion is logged through ESMUtils.insertToEsmDeleteLog.
	 */
	private void saveOption(View v) {
		try {
			// The count tag is set by the count popup or by setEditData; without it nothing is
			// saved.
			JSONObject jsonObjectNumber = (JSONObject) tvNumOptions.getTag();
			if (jsonObjectNumber == null) {
				Toast.makeText(getApplicationContext(),
						"Please Select Number of Options", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// The loop reads this many children of the option row, so numCols has to match the
			// columns shown.
			int childCount = jsonObjectNumber.getInt("numCols");
			SQLiteDatabase dB = ESMUtils.getDB(CreateProposalStep5.this);
			String proposalID = ESMUtils
					.getProposalID(CreateProposalStep5.this);
			// Only the first technician row supplies TechnicianID; an empty table leaves an empty
			// string.
			Cursor t = dB.rawQuery(
					"select ID, Name, ProposalPrefix, ProposalStarting from technician", null);
			String technicianID = "";
			if (t.moveToNext()) {
				technicianID = t.getString(t.getColumnIndex("ID"));
			}
			t.close();
			// Likewise, the first dealer row supplies DealerID.
			Cursor d = dB.rawQuery("select ID, Name from dealer ",
					null);
			String dealerID = "";
			if (d.moveToNext()) {
				dealerID = d.getString(d.getColumnIndex("ID"));
			}

			d.close();
			// Columns are reached through llContainer's child 1, the scroll view, and its only
			// child, the option row.
			HorizontalScrollView s = (HorizontalScrollView) llContainer.getChildAt(1);
			LinearLayout ll = (LinearLayout) s.getChildAt(0);
			String optionString = "", sysTypeString = "", equipTypeString = "";

			for (int i = 0; i < childCount; i++) {
                View llMainView = ll.getChildAt(i);

                EditText edCpPackage_ = (EditText) llMainView
                        .findViewById(R.id.edCpPackage);

                TextView tvCpBrand = (TextView) llMainView
                        .findViewById(R.id.tvCpBrand);
                TextView tvCpType = (TextView) llMainView
                        .findViewById(R.id.tvCpType);
                TextView tvCpEquipmentType = (TextView) llMainView
                        .findViewById(R.id.tvCpEquipmentType);
                TextView tvCpTonnage = (TextView) llMainView
                        .findViewById(R.id.tvCpTonnage);
				TextView tvCpAirflow = (TextView) llMainView
						.findViewById(R.id.tvCpAirflow);
                TextView tvCpModel = (TextView) llMainView
                        .findViewById(R.id.tvCpModel);
                TextView tvCpEquipment = (TextView) llMainView
                        .findViewById(R.id.tvCpEquipment);
                EditText edCpSeerAfu = (EditText) llMainView
                        .findViewById(R.id.edCpSeerAfu);
                TextView tvCpOption = (TextView) llMainView
                        .findViewById(R.id.tvCpOption);

                EditText edtMargin = (EditText) llMainView
                        .findViewById(R.id.edtCpMargin);

                // The typed rating and margin are read as text; later, the margin replaces the
                // type default only when it is not empty.
                String seerAfu = edCpSeerAfu.getText().toString().trim();
                String margin = edtMargin.getText().toString().trim();
                Log.i("SeerAfu  Margin", "SeerAfu: " + seerAfu + "  Margin: " + margin);


				JSONObject jsonObjectPackage = (JSONObject) edCpPackage_.getTag();

				JSONObject jsonObjectBrand = (JSONObject) tvCpBrand.getTag();

				JSONObject jsonObjectType = (JSONObject) tvCpType.getTag();

				JSONObject jsonObjectEquipmentType = (JSONObject) tvCpEquipmentType
						.getTag();

				JSONObject jsonObjectTonnage = (JSONObject) tvCpTonnage
						.getTag();
				JSONObject jsonObjectAirflow = (JSONObject) tvCpAirflow
						.getTag();
				JSONObject jsonObjectModel = (JSONObject) tvCpModel.getTag();

				JSONObject jsonObjectEquipment = (JSONObject) tvCpEquipment
						.getTag();

				JSONObject jsonObjectOption = (JSONObject) tvCpOption.getTag();

                TextView tvCpFuelsource = (TextView) llMainView
                        .findViewById(R.id.tvCpFuelSource);
                TextView tvCpTanktype = (TextView) llMainView
                        .findViewById(R.id.tvCpTankType);

                // Type ID "1" is individual equipment and "0" is complete system.
                String equipmentTypeId = jsonObjectType.getString("ID");
                // Checks run in this order: package text, brand, type, equipment type, then series
                // for Type "1", model, and option for a specific complete system. The first
                // failure shows a Toast and ends saveOption.
                if (!edCpPackage_.getText().toString().trim().equals("")) {
                    if (jsonObjectBrand != null) {
                        if (jsonObjectType != null) {
                            if (jsonObjectEquipmentType != null) {

                                boolean isSystem = equipmentTypeId.equals("1");

                                if (isSystem && jsonObjectModel == null) {
                                    Toast.makeText(CreateProposalStep5.this,
                                            "Please select Series", Toast.LENGTH_LONG)
                                            .show();
                                    return;
                                } else if (jsonObjectEquipment == null) {
                                    Toast.makeText(CreateProposalStep5.this,
                                            "Please select Model", Toast.LENGTH_LONG)
                                            .show();
                                    return;
                                }else if(equipmentTypeId.equals("0") && jsonObjectOption == null && jsonObjectEquipment.getString("IsSpecific").equals("1"))
								{
									Toast.makeText(CreateProposalStep5.this,"Please select Option", Toast.LENGTH_LONG)
									.show();
									return;
								} else {
            if (margin.length() < 0) {

        Toast.makeText(CreateProposalStep5.this,"Please enter Margin", Toast.LENGTH_LONG)
        .show();


    } else
                                        {
												// StarRate and OptionID come from the package
												// field's tag set in setPackage.
												String starRate = jsonObjectPackage.getString("StarRate");

												String optionID = jsonObjectPackage
														.getString("OptionID");
												// Collects quoted IDs for the cleanup after the
												// loop; two columns give ", 'a', 'b'".
												optionString += ", '" + optionID
														+ "'";
												String brandID = jsonObjectBrand
														.getString("ID");
												String brand = jsonObjectBrand
														.getString("DisplayName");

												String equipmentType = jsonObjectEquipmentType
														.getString("ID");
												Log.w("jabangi","typeid insert ="+ equipmentType);
												String eqTypeEquipment = jsonObjectEquipmentType
														.getString("DisplayName");

												String isAirflowAvailable = jsonObjectEquipmentType
														.getString("IsAirflowAvailable");

												String airflowID1 = "0";
												String airflowID2 = "0";
												String airflowID3 = "0";

												String airflowName1 = "";
												String airflowName2 = "";
												String airflowName3 = "";

												// An NA airflow saves "0" IDs and empty names;
												// otherwise the airflow tag supplies all six values.
												if (!tvCpAirflow.getText().equals("NA"))
												{
													airflowID1 = jsonObjectAirflow
															.getString("AirflowID1");
													airflowID2 = jsonObjectAirflow
															.getString("AirflowID2");
													airflowID3 = jsonObjectAirflow
															.getString("AirflowID3");

													airflowName1 = jsonObjectAirflow
															.getString("AirflowName1");
													airflowName2 = jsonObjectAirflow
															.getString("AirflowName2");
													airflowName3 = jsonObjectAirflow
															.getString("AirflowName3");
												}

												String capacityType = jsonObjectTonnage
														.getString("CapacityType");
												String highCapacity = jsonObjectTonnage
														.getString("CapacityHigh");
												String lowCapactiy = jsonObjectTonnage
														.getString("CapacityLow");

												// Without a series, ModelID "0" and an empty name
												// are stored, which is the complete-system case.
												String modelID = "0";
												String modelName = "";
												if (jsonObjectModel != null) {
													modelID = jsonObjectModel
															.getString("ID");
													modelName = jsonObjectModel
															.getString("DisplayName");
												}
												String sysOrEquipmentId = jsonObjectEquipment
														.getString("ID");
												String modelNumber = jsonObjectEquipment
														.getString("DisplayName");
												String cost = jsonObjectEquipment
														.getString("Cost");
												String ProposalTitle = jsonObjectEquipment
														.getString("ProposalTitle");
												String Dimension = jsonObjectEquipment
														.getString("Dimension");
												String AHRINo = jsonObjectEquipment
														.getString("AHRINo");
												String TankSize = jsonObjectEquipment
														.getString("TankSize");

												// Row values for esm_proposal_options. SynchStatus 0
												// and fresh created and edited dates are written on
												// every save.
												ContentValues cv = new ContentValues();
												cv.put("OptionID", optionID);
												cv.put("ProposalID", proposalID);
												cv.put("DealerID", dealerID);
												cv.put("TechnicianID",
														technicianID);
												cv.put("Package",
														edCpPackage_.getText()
																.toString()
																.trim());
												cv.put("BrandID", brandID);
												cv.put("BrandName", brand);

												cv.put("IsSysOrEquipment", equipmentTypeId);

												cv.put("SysOrEquipmentTypeID",
														equipmentType);
												cv.put("SysOrEquipmentTypeName",
														eqTypeEquipment);
												cv.put("IsAirflowAvailable",
														isAirflowAvailable);

												cv.put("AirflowID1", airflowID1);
												cv.put("AirflowID2", airflowID2);
												cv.put("AirflowID3", airflowID3);

												cv.put("AirflowName1", airflowName1);
												cv.put("AirflowName2", airflowName2);
												cv.put("AirflowName3", airflowName3);

												cv.put("CapacityType",
														capacityType);

												cv.put("CapacityHigh", highCapacity);
												cv.put("CapacityLow", lowCapactiy);
												cv.put("ModelID", modelID);
												cv.put("ModelNameNew", modelName);

												cv.put("SysOrEquipmentID",
														sysOrEquipmentId);
												cv.put("ModelNumber", modelNumber);
												cv.put("SEEROrAFU", seerAfu);
												cv.put("StarRate", starRate);
												cv.put("AHRINo", AHRINo);
												cv.put("EquipOrCompSysCost", cost);
												cv.put("ProposalTitle",
														ProposalTitle);
												cv.put("Dimensions", Dimension);

												cv.put("SynchStatus", 0);
												cv.put("CreatedDate", InvoiceUtls
														.getCurrentDateTime());
												cv.put("EditedDate", InvoiceUtls
														.getCurrentDateTime());
                                                // Fuel source and tank type are stored as shown, so
                                                // NA or an empty string is saved for non-tank types.
                                                cv.put("FuelSource",tvCpFuelsource.getText().toString());
                                                cv.put("TankType",tvCpTanktype.getText().toString());
                                                cv.put("TankSize",TankSize);

												// Loads description fields for the proposal.
												// Individual equipment reads esm_model for the
												// series, and complete systems read the predefined
												// system joined with the variant whose Tonnage
												// equals CapacityHigh. getMoreData returns null when
												// no row matches, and these columns are then left
												// out.
												JSONObject jQuery = null;
												if (equipmentTypeId.equals("1")) {
													String query = "Select CustomerDesc,TechnicalDesc, Features, Benefits, Warranty, Brochures, ThumbImage from esm_model where ID='"
															+ modelID + "'";
													jQuery = getMoreData(dB,
															query, true);
													// getMoreData gives an empty title for models, so
													// the model's own title is put in before being
													// copied into the row.
													jQuery.put("ProposalTitle",
															ProposalTitle);

												} else {
													String query = "SELECT tbl1.CustomerDesc,tbl1.TechnicalDesc, tbl1.Features, tbl1.Benefits, tbl1.Warranty, tbl1.Brochures, tbl1.ThumbImage, tbl1.CompleteSysName as ProposalTitle, tbl2.EER, tbl2.SEER, tbl2.CoolingCapacity FROM esm_complete_system_variant tbl2 LEFT JOIN esm_complete_system_pre_defined tbl1 ON tbl2.CompleteSysID = tbl1.ID WHERE tbl2.CompleteSysID ='"
															+ sysOrEquipmentId
															+ "' AND tbl2.Tonnage = '"
															+ highCapacity
															+ "'";
													jQuery = getMoreData(dB,
															query, false);

												}
												if (jQuery != null) {
													cv.put("Features",
															jQuery.getString("Features"));
													cv.put("ProposalTitle",
															""
																	+ jQuery.getString("ProposalTitle"));
													cv.put("Benefits",
															jQuery.getString("Benefits"));
													cv.put("Warranty",
															jQuery.getString("Warranty"));
													cv.put("Brochures",
															jQuery.getString("Brochures"));
													cv.put("ProposalDesc",
															jQuery.getString("CustomerDesc"));
													cv.put("ProposalPicture",
															jQuery.getString("ThumbImage"));

													cv.put("TechnicalDesc",
															jQuery.getString("TechnicalDesc"));
												}

												// A chosen option replaces AHRINo and cost taken
												// from the model, and adds the variant ID and its
												// ratings, including SEER2 and EER2.
												if(jsonObjectOption != null){
													Log.i("optionJSon2",""+jsonObjectOption.toString());
													cv.put("CompSysVariantID",jsonObjectOption.getString("ID"));
													cv.put("EER",
															jsonObjectOption.getString("EER"));
													cv.put("SEER",
															jsonObjectOption.getString("SEER"));
													cv.put("CoolingCapacity",
															jsonObjectOption
																	.getString("CoolingCapacity"));
													cv.put("AHRINo", "" + jsonObjectOption.getString("AHRINo"));
													cv.put("AHRINo", "" + jsonObjectOption.getString("AHRINo"));
													cv.put("EquipOrCompSysCost", ""+jsonObjectOption.getString("Cost"));
													cv.put("IsSEER2",jsonObjectOption.getString("IsSEER2"));
													cv.put("EER2", jsonObjectOption.getString("EER2"));
													cv.put("SEER2", jsonObjectOption.getString("SEER2"));
												}
												else
												{
													try
													{

														// Without an option, a non-specific complete system
														// stores the variant ID from the model's IDRef; a
														// missing key is caught and the column is left out.
														if(jsonObjectEquipment.getString("IsSysOrEquipment").equalsIgnoreCase("0") && jsonObjectEquipment.getString("IsSpecific").equalsIgnoreCase("0"))
														{
															String IDRef = jsonObjectEquipment.getString("IDRef");
															cv.put("CompSysVariantID",IDRef);
														}
													}
													catch (Exception ex){
														ex.printStackTrace();
													}

												}
												// IsSpecific is written before checkForMajor runs,
												// because it is one of the compared columns.
												cv.put("IsSpecific", jsonObjectEquipment.getString("IsSpecific"));

												// Accreditation image names joined with '|', for the
												// series (Type "1") or the predefined system (Type
												// "0"); empty when there are none.
												String Accreditations = "";
												Cursor c = dB
														.rawQuery(
																"select GROUP_CONCAT(tbl1.ImageName,'|') as Accreditations from esm_accreditations tbl1 JOIN esm_accreditations_relation tbl2 on tbl1.ID=tbl2.AccreditationID where  PrimaryID='"
                                                                                    + ((equipmentTypeId.equals("1")) ? modelID
                                                                                    : sysOrEquipmentId)
																		+ "' and GroupName='"+((equipmentTypeId.equals("1")) ? "model" : "complete system")+"' ", null);
												if (c.moveToNext()) {
													Accreditations = c.getString(c
															.getColumnIndex("Accreditations"));
												}
												c.close();
												cv.put("Accreditations",
														Accreditations);
                                                // Crew size, crew hours, margin, installer type and
                                                // subcontract labor cost come from the equipment or
                                                // complete-system type. If any of the three defaults
                                                // is -1, all three are taken from the dealer row
                                                // instead: a type with crew 2, hours -1 and margin
                                                // 30 stores the dealer's crew, hours and margin.
                                                if (equipmentTypeId.equals("1")) {

                                                    Cursor c_sys = dB
                                                            .rawQuery(
                                                                    "Select CASE WHEN (DfltNoOfCrew = -1 OR DfltNoHrsInstnCrew = -1 OR DfltGrossMarginPer = -1) THEN (select DfltNoOfCrew from dealer)  ELSE DfltNoOfCrew END AS DfltNoOfCrew, CASE WHEN (DfltNoOfCrew = -1 OR DfltNoHrsInstnCrew = -1 OR DfltGrossMarginPer = -1) THEN  (select DfltNoHrsInstnCrew from dealer)  ELSE DfltNoHrsInstnCrew END AS DfltNoHrsInstnCrew, CASE WHEN (DfltNoOfCrew = -1 OR DfltNoHrsInstnCrew = -1 OR DfltGrossMarginPer = -1) THEN (select DfltGrossMarginPer from dealer) ELSE DfltGrossMarginPer END AS DfltGrossMarginPer,EqInstallerType,SubLaborCost from esm_equipment_type where ID='"
                                                                            + equipmentType
                                                                            + "'", null);
                                                    if (c_sys.moveToNext()) {
                                                        float DfltNoOfCrew = c_sys
                                                                .getFloat(c_sys
                                                                        .getColumnIndex("DfltNoOfCrew"));
                                                        float DfltNoHrsInstnCrew = c_sys
                                                                .getFloat(c_sys
                                                                        .getColumnIndex("DfltNoHrsInstnCrew"));
                                                        float DfltGrossMarginPer = c_sys
                                                                .getFloat(c_sys
                                                                        .getColumnIndex("DfltGrossMarginPer"));

                                                        int EqInstallerType = c_sys
                                                                .getInt(c_sys
                                                                        .getColumnIndex("EqInstallerType"));

                                                        float SubLaborCost = c_sys
                                                                .getFloat(c_sys
                                                                        .getColumnIndex("SubLaborCost"));
                                                        cv.put("NoOfCrew",
                                                                DfltNoOfCrew);
                                                        cv.put("NoHrsInstnCrew",
                                                                DfltNoHrsInstnCrew);
                                                        cv.put("GrossMarginPer",
                                                                DfltGrossMarginPer);
                                                        cv.put("EqInstallerType",
                                                                EqInstallerType);
                                                        cv.put("SubLaborCost",
                                                                SubLaborCost);
                                                        cv.put("SynchStatus",
                                                                0);

                                                    }
                                                    c_sys.close();
                                                } else {
                                                    Cursor c1 = dB
                                                            .rawQuery(
                                                                    "select CASE WHEN (DfltNoOfCrew = -1 OR DfltNoHrsInstnCrew = -1 OR DfltGrossMarginPer = -1) THEN (select DfltNoOfCrew from dealer)  ELSE DfltNoOfCrew END AS DfltNoOfCrew, CASE WHEN (DfltNoOfCrew = -1 OR DfltNoHrsInstnCrew = -1 OR DfltGrossMarginPer = -1) THEN  (select DfltNoHrsInstnCrew from dealer)  ELSE DfltNoHrsInstnCrew END AS DfltNoHrsInstnCrew, CASE WHEN (DfltNoOfCrew = -1 OR DfltNoHrsInstnCrew = -1 OR DfltGrossMarginPer = -1) THEN (select DfltGrossMarginPer from dealer) ELSE DfltGrossMarginPer END AS DfltGrossMarginPer,EqInstallerType,SubLaborCost from esm_complete_system_type  where ID='"
                                                                            + equipmentType
                                                                            + "'", null);
                                                    if (c1.moveToNext()) {
                                                        float DfltNoOfCrew = c1
                                                                .getFloat(c1
                                                                        .getColumnIndex("DfltNoOfCrew"));
                                                        float DfltNoHrsInstnCrew = c1
                                                                .getFloat(c1
                                                                        .getColumnIndex("DfltNoHrsInstnCrew"));
                                                        float DfltGrossMarginPer = c1
                                                                .getFloat(c1
                                                                        .getColumnIndex("DfltGrossMarginPer"));

                                                        int EqInstallerType = c1
                                                                .getInt(c1
                                                                        .getColumnIndex("EqInstallerType"));
                                                        float SubLaborCost = c1
                                                                .getFloat(c1
                                                                        .getColumnIndex("SubLaborCost"));
                                                        cv.put("NoOfCrew",
                                                                DfltNoOfCrew);
                                                        cv.put("NoHrsInstnCrew",
                                                                DfltNoHrsInstnCrew);
                                                        cv.put("GrossMarginPer",
                                                                DfltGrossMarginPer);
                                                        cv.put("EqInstallerType",
                                                                EqInstallerType);
                                                        cv.put("SubLaborCost",
                                                                SubLaborCost);
                                                        cv.put("SynchStatus",
                                                                0);

                                                        Log.i("complete_system",
                                                                "DfltNoOfCrew: "+DfltNoOfCrew+" DfltNoHrsInstnCrew: "+DfltNoHrsInstnCrew+
                                                                        " DfltGrossMarginPer: "+DfltGrossMarginPer);

                                                    }
                                                    c1.close();
                                                }

                                                // A typed margin replaces the default margin just
                                                // set from the type.
                                                if(!margin.isEmpty()){
                                                    cv.put("GrossMarginPer", margin);
                                                }

												// Input for the rebate lookup. ModelID is the series
												// ID for Type "1" and the predefined system ID
												// otherwise, and the typed rating is the performance
												// value compared against rebates.
												JSONObject jsonObjectRebate = new JSONObject();
												jsonObjectRebate.put(
														"ProposalID", proposalID);
												jsonObjectRebate
														.put("OptionID", optionID);
												jsonObjectRebate.put("BrandID",
														brandID);
												jsonObjectRebate
														.put("IsSysOrEquipment",
																equipmentTypeId);
												if (equipmentTypeId.equals("1"))
													jsonObjectRebate.put(
															"ModelID", modelID);
												else
													jsonObjectRebate
															.put("ModelID",
																	sysOrEquipmentId);

                                                jsonObjectRebate.put(
                                                        "PerflevelValue",
                                                        seerAfu);
												jsonObjectRebate.put(
														"DealerID", dealerID);
												jsonObjectRebate.put(
														"TechnicianID",
														technicianID);
												jsonObjectRebate
														.put("EquipmentTypeID",
																equipmentType);
												jsonObjectRebate
														.put("EqupmentTypeName",
																eqTypeEquipment);
												jsonObjectRebate
														.put("EligibleTaxCredit",
																1);

												insertRebate(jsonObjectRebate);


												// Complete systems also store the equipment types,
												// the series name and the model name list from the
												// model's tag.
												if (equipmentTypeId.equals("0")) {
													String compEquip = jsonObjectEquipment.getString("CompEquipmentTypes");
													Log.i("CompEquipmentTypes","CompEquipmentTypes: "+compEquip);
													cv.put("CompEquipmentTypes",compEquip);

													Log.w("CompEquipmentTypes",i+"---"+jsonObjectEquipment.toString());

													String seriesNameNew = jsonObjectEquipment.getString("ModelName");
                                                    Log.i("CompEquipmentTypes","SeriesNames: "+seriesNameNew);
													cv.put("ModelNameNew",seriesNameNew);

													String sysOrEquipmentName = jsonObjectEquipment.getString("SysOrEquipmentName");
													Log.i("CompEquipmentTypes","modelNames: "+sysOrEquipmentName);


													cv.put("SysOrEquipmentName",sysOrEquipmentName);
													try
													{
														// without a name, build one from the option's equipment list
														if(jsonObjectOption != null && sysOrEquipmentName.isEmpty()){
															// Joins Equip1 to Equip3 with '|', skipping empty
															// ones: "A", "" and "C" give "A|C". The result is
															// stored only for specific systems.
															String  modelNames = jsonObjectOption.getString("Equip1");
															if(!jsonObjectOption.getString("Equip2").trim().isEmpty())
															{
																modelNames = modelNames+"|"+jsonObjectOption.getString("Equip2");
															}
															if(!jsonObjectOption.getString("Equip3").isEmpty())
															{
																modelNames = modelNames+"|"+jsonObjectOption.getString("Equip3");
															}
															if(jsonObjectEquipment.getString("IsSpecific").equals("1")){
																cv.put("SysOrEquipmentName",modelNames);
															}

														}
													}
													catch (Exception ex){
														ex.printStackTrace();
													}
												}


                                                // Individual equipment also stores the
                                                // ProposalCapacityHigh of the chosen equipment row,
                                                // or an empty string when there is none.
                                                if (equipmentTypeId.equals("1")) {
                                                    Cursor c_sys_cap = dB
                                                            .rawQuery(
                                                                    "Select ProposalCapacityHigh from esm_equipment_data where ID='"
                                                                            + sysOrEquipmentId
                                                                            + "'", null);
                                                    String proposalCapacity = "";
                                                    if (c_sys_cap.moveToNext()) {
                                                        proposalCapacity = c_sys_cap.getString(c_sys_cap.getColumnIndex("ProposalCapacityHigh"));

                                                    }
                                                    c_sys_cap.close();
                                                    cv.put("ProposalCapacityHigh", proposalCapacity);
                                                }

                                                // An existing row is updated after checkForMajor
                                                // compares it with the new values; a new row is
                                                // inserted and always counts as a major change.
                                                if (isOptionExist(optionID)) {

                                                    try {
                                                        String query_major = "Select * from esm_proposal_options where  OptionID = ? AND ProposalID= ? ";
                                                        String arr[] = {optionID,proposalID};
                                                        Cursor cursor_new = dB.rawQuery(query_major,arr);

                                                        if (cursor_new != null)
                                                        {
                                                            if (cursor_new.getCount() > 0)
                                                            {
                                                                cursor_new.moveToFirst();

                                                                // Marks a major change when brand, type, equipment
                                                                // type, model, model number, series, capacity type
                                                                // or IsSpecific differ from the stored row.
                                                                checkForMajor(cursor_new, cv);
                                                            }
                                                            else
                                                            {
                                                                isMajorChange = true;

                                                            }
                                                        }
                                                        else
                                                        {
                                                            isMajorChange = true;

                                                        }

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    Log.i("database","Update");
                                                    dB.update("esm_proposal_options", cv,
                                                            "OptionID='" + optionID
                                                                    + "' and ProposalID='" + proposalID
                                                                    + "'", null);

                                                } else {

                                                    Log.i("database","insert");
                                                    isMajorChange = true;

                                                    // next option letter after the stored counter
                                                    char counter;
                                                    // The proposal's option counter holds the last
                                                    // letter used, and the next letter is taken, or 'A'
                                                    // when none is stored; a counter of "B" gives 'C'.
                                                    if (ESMUtils.getOptionCounter(
                                                            CreateProposalStep5.this,
                                                            ESMUtils.getProposalID(
                                                                    CreateProposalStep5.this)).isEmpty()) {
                                                        counter = 'A';
                                                    } else {
                                                        counter = ESMUtils.getOptionCounter(
                                                                CreateProposalStep5.this,
                                                                ESMUtils.getProposalID(
                                                                        CreateProposalStep5.this))
                                                                .charAt(0);
                                                        counter = ++counter;
                                                    }

                                                    // ProposalNumber is the proposal's number followed
                                                    // by that letter: number 1005 and 'C' give "1005C".
                                                    cv.put("ProposalNumber",
                                                            ESMUtils.getProposalNumber(
                                                                    CreateProposalStep5.this,
                                                                    ESMUtils.getProposalID(
                                                                            CreateProposalStep5.this))
                                                                    + counter);
                                                    // New rows copy the dealer's current rate settings
                                                    // from the Dealer singleton; updates leave the
                                                    // stored rates as they were at insert time.
                                                    cv.put("InstGroupBaseRatePerHour",
                                                            Dealer.getInstance(
                                                                    CreateProposalStep5.this)
                                                                    .getInstGroupBaseRatePerHour());
                                                    cv.put("ESMSalesTaxRate", Dealer.getInstance(
                                                            CreateProposalStep5.this)
                                                            .getESMSalesTaxRate());
                                                    cv.put("WarrantyReserveRate",
                                                            Dealer.getInstance(
                                                                    CreateProposalStep5.this)
                                                                    .getWarrantyReserveRate());
                                                    cv.put("ListPriceMarkupPer",
                                                            Dealer.getInstance(
                                                                    CreateProposalStep5.this)
                                                                    .getListPriceMarkupPer());

                                                    dB.insert(
                                                            "esm_proposal_options",
                                                            null, cv);

                                                    ESMUtils.setAcceptExpirydate(CreateProposalStep5.this, dB, optionID,"");
                                                    ContentValues cv_count = new ContentValues();
                                                    cv_count.put(
                                                            "OptionCounter",
                                                            "" + counter);
                                                    // Stores the letter just used, so the next new
                                                    // option gets the following one.
                                                    dB.update(
                                                            "esm_proposal_master",
                                                            cv_count,
                                                            "ProposalID=?",
                                                            new String[]{ESMUtils
                                                                    .getProposalID(CreateProposalStep5.this)});

                                                }

												Log.i("database", "major change"+isMajorChange);

												// A major change clears EditedOptionID in the ESM
												// preferences.
												if (isMajorChange) {
													SharedPreferences.Editor Editor = getSharedPreferences("ESM", Context.MODE_PRIVATE).edit();
													Editor.putString("EditedOptionID", null);
													Editor.commit();
												}

												if (equipmentTypeId.equals("1")) {
                                                    sysTypeString += ", "
                                                            + equipmentType;
                                                } else {
                                                    equipTypeString += ","
                                                            + equipmentType;
                                                }


                                                // drop materials that no longer match the option's equipment
                                                boolean delete_option = false;
                                                // Materials of this option that have IsAddedNew = 0
                                                // and belong to another kind or equipment type than
                                                // the saved one are logged for sync and deleted. If
                                                // any were deleted, OptionLastStep is set to 5 for
                                                // this option.
                                                Cursor c_option_delete = dB.rawQuery("SELECT PropMatID FROM esm_proposal_materials WHERE ProposalID = ? AND ProposalOptionID = ? AND IsAddedNew = 0 AND (IsSysOrEquipment != ? OR EquipmentTypeID != ?)",new String[]{proposalID, optionID, equipmentTypeId, equipmentType});
                                                while (c_option_delete.moveToNext()){

                                                    String PropMatID = c_option_delete.getString(
                                                            c_option_delete.getColumnIndex("PropMatID"));
                                                    Bundle columns = new Bundle();
                                                    columns.putString("FieldName1", "PropMatID");
                                                    columns.putString("PrimaryID1", PropMatID);

                                                    ESMUtils.insertToEsmDeleteLog(CreateProposalStep5.this, "esm_proposal_materials", columns);
                                                    long delete = dB.delete("esm_proposal_materials",
                                                            "PropMatID=?", new String[] { PropMatID });
                                                    Log.i("database","queryDeleteMaterial: matid"+PropMatID+" delete: "+delete);
                                                    delete_option = true;
                                                }
                                                c_option_delete.close();
                                                if(delete_option){
                                                    ContentValues cv_update = new ContentValues();
                                                    cv_update.put("OptionLastStep", "5");
                                                    dB.update("esm_proposal_options",cv_update,"OptionID = ?",new String[]{optionID});
                                                }

                                                // Step 5 is recorded as the proposal's current step
                                                // when back navigation is off, or when it is on and
                                                // a major change happened.
                                                if ( !IsBackEnabled())
                                                {
                                                    ESMUtils.updateCurrentStep(
                                                            CreateProposalStep5.this,
                                                            5, proposalID);
                                                    Log.w("jaba", "update step   5");
                                                }
                                                else if(isMajorChange)
                                                {
                                                    ESMUtils.updateCurrentStep(
                                                            CreateProposalStep5.this,
                                                            5, proposalID);
                                                    Log.w("jaba", "update step major  5");
                                                }

									}

								}

							} else {
								Toast.makeText(CreateProposalStep5.this,
										"Please select Equipment Type",
										Toast.LENGTH_LONG).show();
								return;
							}

						} else {
							Toast.makeText(CreateProposalStep5.this,
									"Please select Type", Toast.LENGTH_LONG)
									.show();
							return;
						}

					} else {
						Toast.makeText(CreateProposalStep5.this,
								"Please select brand", Toast.LENGTH_LONG)
								.show();
						return;
					}

				} else {
					Toast.makeText(CreateProposalStep5.this,
							"Package should not be empty", Toast.LENGTH_LONG)
							.show();
					return;
				}
			}

            // remove options, rebates and materials that are no longer on the screen
            optionString = "("+optionString.trim().substring(1,optionString.length())+")";

            // optionString now has SQL list form: ", 'a', 'b'" became "( 'a', 'b')". Options of
            // this proposal outside the list are logged to the delete log before the delete below.
            Cursor cursor_option = dB.rawQuery("Select OptionID from esm_proposal_options " +
                    "where  ProposalID = '"+proposalID+"' AND OptionID NOT IN "+ optionString,null);

            while (cursor_option.moveToNext()){

                String OptionID = cursor_option.getString(cursor_option.getColumnIndex("OptionID"));

                Bundle columns = new Bundle();
                columns.putString("FieldName1", "ProposalID");
                columns.putString("PrimaryID1", proposalID);
                columns.putString("FieldName2", "OptionID");
                columns.putString("PrimaryID2", OptionID);

                ESMUtils.insertToEsmDeleteLog(CreateProposalStep5.this, "esm_proposal_options", columns);

                Log.i("sync", "OptionID: " + OptionID);
            }

            cursor_option.close();

            // The delete uses the same condition as the query above it.
            String queryDeleteOption = "delete from esm_proposal_options where  ProposalID = '"+proposalID+"' AND OptionID NOT IN "+ optionString;
            long delete = dB.delete("esm_proposal_options",
                    "ProposalID = '"+proposalID+"' AND OptionID NOT IN "
                            + optionString, null);

            Log.i("database","queryDeleteOption: "+queryDeleteOption+" delete: "+delete);

            // Rebates of removed options are logged and then deleted in the same way.
            Cursor cursor_rebate = dB.rawQuery("Select ProposalOptionID, PropRebateID from esm_proposal_option_rebate" +
                    "  where  ProposalID = '"+proposalID+"' AND ProposalOptionID NOT IN "+ optionString,null);

            while (cursor_rebate.moveToNext()){

                String ProposalOptionID = cursor_rebate.getString(cursor_rebate.getColumnIndex("ProposalOptionID"));
                String PropRebateID = cursor_rebate.getString(cursor_rebate.getColumnIndex("PropRebateID"));

                Bundle columns = new Bundle();
                columns.putString("FieldName1", "ProposalID");
                columns.putString("PrimaryID1", proposalID);
                columns.putString("FieldName2", "ProposalOptionID");
                columns.putString("PrimaryID2", ProposalOptionID);
                columns.putString("FieldName3", "PropRebateID");
                columns.putString("PrimaryID3", PropRebateID);

                ESMUtils.insertToEsmDeleteLog(CreateProposalStep5.this, "esm_proposal_option_rebate", columns);

                Log.i("sync", "PropRebateID: " + PropRebateID+" ProposalOptionID: "+ProposalOptionID);
            }

            cursor_rebate.close();
            cursor_option.close();

            String queryDeleteRebate = "delete  from esm_proposal_option_rebate  where  ProposalID = '"+proposalID+"' AND ProposalOptionID NOT IN "+ optionString;
            long delete1 = dB.delete("esm_proposal_option_rebate",
                    "ProposalID = '"+proposalID+"' AND ProposalOptionID NOT IN "
                            + optionString, null);

            Log.i("database","queryDeleteRebate: "+queryDeleteRebate+" delete: "+delete1);

						if(sysTypeString.length()>0){
							sysTypeString = "("+sysTypeString.trim().substring(1,sysTypeString.length())+")";
						}

            if(equipTypeString.length()>0){
                equipTypeString = "("+equipTypeString.trim().substring(1,equipTypeString.length())+")";
            }

            // Materials of removed options are logged and deleted one by one.
            Cursor c1 = dB.rawQuery("SELECT PropMatID FROM esm_proposal_materials WHERE ProposalID = '"
                    + proposalID + "' AND ProposalOptionID NOT IN " + optionString, null);
            while (c1.moveToNext()){

                String PropMatID = c1.getString(
						c1.getColumnIndex("PropMatID"));
                Bundle columns = new Bundle();
                columns.putString("FieldName1", "PropMatID");
                columns.putString("PrimaryID1", PropMatID);

                ESMUtils.insertToEsmDeleteLog(CreateProposalStep5.this, "esm_proposal_materials", columns);
                dB.delete("esm_proposal_materials",
						"PropMatID=?", new String[] { PropMatID });

            }
            c1.close();

			// Returns one row per distinct pair of type and equipment type among the proposal's
			// saved options.
			Cursor c_opt_check = dB
					.rawQuery(
							"Select SysOrEquipmentTypeID, IsSysOrEquipment from esm_proposal_options where ProposalID='"
									+ proposalID
									+ "' group by IsSysOrEquipment, SysOrEquipmentTypeID",
							null);

            if (isMajorChange) {
                // When all saved options share one type and equipment type, the crew and hours
                // defaults come from that type, falling back to the dealer when any default is -1.
                if (c_opt_check.getCount() == 1) {
                    // just one option
                    if (c_opt_check.moveToNext()) {
                        String isSysOrEquipment = c_opt_check.getString(c_opt_check.getColumnIndex("IsSysOrEquipment"));
                        boolean is_sys = isSysOrEquipment.equals("1");
                        String SysOrEquipmentTypeID = c_opt_check.getString(c_opt_check.getColumnIndex("SysOrEquipmentTypeID"));

                        Cursor c_sys = dB
                                .rawQuery(
                                        (is_sys) ? "Select CASE WHEN (DfltNoOfCrew = -1 OR DfltNoHrsInstnCrew = -1 OR DfltGrossMarginPer = -1) THEN (select DfltNoOfCrew from dealer)  ELSE DfltNoOfCrew END AS DfltNoOfCrew, CASE WHEN (DfltNoOfCrew = -1 OR DfltNoHrsInstnCrew = -1 OR DfltGrossMarginPer = -1) THEN  (select DfltNoHrsInstnCrew from dealer)  ELSE DfltNoHrsInstnCrew END AS DfltNoHrsInstnCrew, CASE WHEN (DfltNoOfCrew = -1 OR DfltNoHrsInstnCrew = -1 OR DfltGrossMarginPer = -1) THEN (select DfltGrossMarginPer from dealer) ELSE DfltGrossMarginPer END AS DfltGrossMarginPer from esm_equipment_type where ID='"
                                                + SysOrEquipmentTypeID
                                                + "'"
                                                : "Select CASE WHEN (DfltNoOfCrew = -1 OR DfltNoHrsInstnCrew = -1 OR DfltGrossMarginPer = -1) THEN (select DfltNoOfCrew from dealer)  ELSE DfltNoOfCrew END AS DfltNoOfCrew, CASE WHEN (DfltNoOfCrew = -1 OR DfltNoHrsInstnCrew = -1 OR DfltGrossMarginPer = -1) THEN  (select DfltNoHrsInstnCrew from dealer)  ELSE DfltNoHrsInstnCrew END AS DfltNoHrsInstnCrew, CASE WHEN (DfltNoOfCrew = -1 OR DfltNoHrsInstnCrew = -1 OR DfltGrossMarginPer = -1) THEN (select DfltGrossMarginPer from dealer) ELSE DfltGrossMarginPer END AS DfltGrossMarginPer from esm_complete_system_type where ID='"
                                                        + SysOrEquipmentTypeID
                                                        + "'", null);
                        if (c_sys.moveToNext()) {
                            float DfltNoOfCrew = c_sys.getFloat(c_sys
                                    .getColumnIndex("DfltNoOfCrew"));
                            float DfltNoHrsInstnCrew = c_sys
                                    .getFloat(c_sys
                                            .getColumnIndex("DfltNoHrsInstnCrew"));
                            float DfltGrossMarginPer = c_sys
                                    .getFloat(c_sys
                                            .getColumnIndex("DfltGrossMarginPer"));
                            ContentValues cv_master = new ContentValues();
                            cv_master.put("NoOfPeopleNeeded",
                                    DfltNoOfCrew);
                            cv_master.put("NoOfHrsNeeded",
                                    DfltNoHrsInstnCrew);
                            cv_master.put("NoOfHrsNeeded",
                                    DfltNoHrsInstnCrew);
                            cv_master.put("SynchStatus", 0);
                            dB.update("esm_proposal_master", cv_master,
                                    "ProposalID='" + proposalID + "'", null);

                        }
                        c_sys.close();
                    }

                } else {
                    // pick dealer defaults

                    Cursor cd = dB
                            .rawQuery(
                                    "select DfltNoOfCrew, DfltNoHrsInstnCrew, DfltGrossMarginPer from dealer", null);
                    // With mixed types, crew and hours come straight from the dealer row.
                    if (cd.moveToNext()) {
                        float DfltNoOfCrew = cd.getFloat(cd
                                .getColumnIndex("DfltNoOfCrew"));
                        float DfltNoHrsInstnCrew = cd.getFloat(cd
                                .getColumnIndex("DfltNoHrsInstnCrew"));
                        float DfltGrossMarginPer = cd.getFloat(cd
                                .getColumnIndex("DfltGrossMarginPer"));
                        ContentValues cv_master = new ContentValues();
                        cv_master.put("NoOfPeopleNeeded", DfltNoOfCrew);
                        cv_master.put("NoOfHrsNeeded", DfltNoHrsInstnCrew);
                        cv_master.put("SynchStatus", 0);
                        dB.update("esm_proposal_master", cv_master,
                                "ProposalID='"
                                        + proposalID + "'", null);
                    }
                    cd.close();

                }
            }

            c_opt_check.close();
            // The activity finishes before the next screen starts. With back enabled and no major
            // change, the back button finishes and calls ESMUtils.setAnimationPrevious, while the
            // next button opens step six. In every other case, EditedOptionID is removed and step
            // six opens.
            finish();
            if (IsBackEnabled()) {
                if(isMajorChange){
                    SharedPreferences.Editor Editor = getSharedPreferences("ESM", Context.MODE_PRIVATE).edit();
                    Editor.remove("EditedOptionID");
                    Editor.commit();
                    startActivity(new Intent(CreateProposalStep5.this,CreateProposalStep6.class));

                }else {

                    if (v.getId() == R.id.btnBack) {
                        finish();
                        ESMUtils.setAnimationPrevious(CreateProposalStep5.this);
                    } else {

                        SharedPreferences.Editor Editor = getSharedPreferences("ESM", Context.MODE_PRIVATE).edit();
                        Editor.remove("EditedOptionID");
                        Editor.commit();
                        startActivity(new Intent(CreateProposalStep5.this,CreateProposalStep6.class));
                    }
                }

            }
            else {
                SharedPreferences.Editor Editor = getSharedPreferences("ESM", Context.MODE_PRIVATE).edit();
                Editor.remove("EditedOptionID");
                Editor.commit();
                startActivity(new Intent(CreateProposalStep5.this,CreateProposalStep6.class));
            }

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Sets isMajorChange when any of eight key columns in the stored row differs from the value
	 * about to be written; it never clears the flag. Margin, package, rating and airflow are not
	 * among the compared columns.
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

	/**
	 * Replaces the rebates of one option. Each existing rebate is written to the delete log, and
	 * then all of them are deleted. Then every active rebate for the same brand, model and kind is
	 * copied in with a new PropRebateID, provided its PerflevelValueNew does not exceed the
	 * option's rating and its date range includes today.
	 */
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
			
			hvac.delete(
					"esm_proposal_option_rebate",
					"ProposalID = ? AND ProposalOptionID = ?",
					new String[] { ProposalID, OptionID });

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
				// Each copied rebate gets a fresh random ID.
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
	 * True only when the current proposal has a row with this OptionID. Any error returns false,
	 * which leads saveOption to insert.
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
		} catch (Exception e) {
		}

		return bOption;
	}

	/**
	 * Runs the given description query and returns its first row as JSON with ProposalTitle,
	 * CustomerDesc, TechnicalDesc, Features, Benefits, Warranty, Brochures and ThumbImage, or null
	 * when there is no row or a read fails. For model queries (isModel true), ProposalTitle stays
	 * empty because that query has no such column.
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
				if (!isModel) {
					ProposalTitle = cursor.getString(cursor
							.getColumnIndex("ProposalTitle"));
				}
				try {
					String EER = cursor.getString(cursor.getColumnIndex("EER"));
					String SEER = cursor.getString(cursor
							.getColumnIndex("SEER"));
					String CoolingCapacity = cursor.getString(cursor
							.getColumnIndex("CoolingCapacity"));
				} catch (Exception e) {
					e.printStackTrace();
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

	/**
	 * Opens the option-count drop-down under tvNumOptions, as wide as that field and _150dp tall,
	 * offering 1 to 7. A pick sets the field's text and numCols tag and rebuilds all columns from
	 * defaults, discarding unsaved edits. The Options row is then updated.
	 */
	private void showPopup(final Context context) {
		int popupWidth = popUpWidth;
		int popupHeight = getResources().getDimensionPixelSize(
				R.dimen._150dp);
		// Create a new popup window
		final PopupWindow iStatePopup = new PopupWindow(context);

		// creating the adapter for the itemList
		ArrayList<String> itemList = new ArrayList<String>();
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

				int Number = Integer.parseInt(adapter.getItemAtPosition(
						position).toString().trim());
				tvNumOptions.setText(Number + "");
				JSONObject jsonObject = new JSONObject();
				try {
					// PriceTagLength follows the chosen count.
					PriceTagLength = Number;
					jsonObject.put("numCols", Number);
				} catch (JSONException e) {
					e.printStackTrace();
				}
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
	 * Half of the screen width left after a 20 px margin and the title column: a 1080 px screen
	 * with a 200 px title gives (1080 - 20 - 200) / 2 = 430 px per column.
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
	 * Returns the OptionID at position optionIdx among the proposal's saved options. It returns
	 * null when ProposalID is null, when there are fewer rows, or when the query fails; with three
	 * saved options, index 3 returns null. The query has no ORDER BY, so positions follow the
	 * order SQLite returns.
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

	/**
	 * Returns package names for the chosen count from esm_proposal_package_name. Each matching row
	 * adds seven entries, PackageName1 to PackageName7, with nulls turned into empty strings, and
	 * no row gives seven empty names.
	 */
	private ArrayList<JSONObject> getPackage() {
		String optionNum = tvNumOptions.getText().toString().trim();
		SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE,
				null);
		String query = "select * from esm_proposal_package_name where OptionNo="
				+ optionNum;
		Cursor cursor = db.rawQuery(query, null);
		ArrayList<JSONObject> packageNames = new ArrayList<JSONObject>();
		Log.i("package", "query: " + query + " cursor: " + cursor.getCount());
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
		// With several matching rows the list grows by seven per row, and callers reach only the
		// first seven.
		while (cursor.moveToNext()) {
			try {
				String packageName1 = cursor.getString(cursor
						.getColumnIndex("PackageName1"));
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
		db.close();
		return packageNames;
	}

    /**
     * Multi-select airflow drop-down under the airflow field. Each tap toggles the item, writes or
     * clears its slot in the field's airflow tag, relabels the field and closes the popup. It then
     * resets the column's model, option and rating, since those were picked for the old airflow.
     */
    private void showPopupAirFlow(final Context context, final TextView textView, final ArrayList<JSONObject> arrayList) {
        // _15dp narrower than a column, so the popup fits within it.
        int w = getOptionWidth() - getResources().getDimensionPixelSize(R.dimen._15dp);
        int h = getResources().getDimensionPixelSize(R.dimen._150dp);
        final PopupWindow popup = new PopupWindow(context);
        LinearLayout layoutView = (LinearLayout) ((Activity) context).findViewById(R.id.popup);
        View view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.popup_layout, layoutView);
        ListView listView = (ListView) view.findViewById(R.id.list);
        // Several airflows can be held at once, one per slot.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        final DropDownAdapter dropDownAdapter = new DropDownAdapter(this, arrayList);
        listView.setAdapter(dropDownAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, int index, long id) {
                try {
                    // A field with no airflow yet starts with all three slots empty and IDs "0".
                    JSONObject jSONObjectTag = (JSONObject) textView.getTag();
                    if (jSONObjectTag == null) {
                        jSONObjectTag = new JSONObject();
                        jSONObjectTag.put("AirflowID1", "0");
                        jSONObjectTag.put("AirflowName1", "");
                        jSONObjectTag.put("AirflowID2", "0");
                        jSONObjectTag.put("AirflowName2", "");
                        jSONObjectTag.put("AirflowID3", "0");
                        jSONObjectTag.put("AirflowName3", "");
                    }
                    JSONObject json = arrayList.get(index);
                    String name = "";
                    String airflowId = "";
                    int airflowSlot = 0;
                    boolean isSelected = false;
                    try {
                        name = json.getString("DisplayName");
                        airflowId = json.getString("ID");
                        // The config ID itself is the slot number. An ID other than 1, 2 or 3 only
                        // flips IsSelected and leaves the tag unchanged. A non-numeric ID throws,
                        // which the outer catch logs, so the tag update is skipped.
                        airflowSlot = Integer.parseInt(airflowId);
                        isSelected = json.getBoolean("IsSelected");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The airflow ID (1..3) selects which slot of the tag is toggled
                    if (isSelected) {
                        itemView.setBackgroundColor(Color.TRANSPARENT);
                        try {
                            json.put("IsSelected", false);
                            switch (airflowSlot) {
                                case 1:
                                    jSONObjectTag.put("AirflowID1", "0");
                                    jSONObjectTag.put("AirflowName1", "");
                                    break;
                                case 2:
                                    jSONObjectTag.put("AirflowID2", "0");
                                    jSONObjectTag.put("AirflowName2", "");
                                    break;
                                case 3:
                                    jSONObjectTag.put("AirflowID3", "0");
                                    jSONObjectTag.put("AirflowName3", "");
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        itemView.setBackgroundColor(Color.parseColor("#B1D4EC"));
                        try {
                            json.put("IsSelected", true);
                            switch (airflowSlot) {
                                case 1:
                                    jSONObjectTag.put("AirflowID1", airflowId);
                                    jSONObjectTag.put("AirflowName1", name);
                                    break;
                                case 2:
                                    jSONObjectTag.put("AirflowID2", airflowId);
                                    jSONObjectTag.put("AirflowName2", name);
                                    break;
                                case 3:
                                    jSONObjectTag.put("AirflowID3", airflowId);
                                    jSONObjectTag.put("AirflowName3", name);
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    dropDownAdapter.notifyDataSetChanged();
                    Log.i("airflow", "jsonObjectTag: " + jSONObjectTag);
                    textView.setText(getAirflowString(jSONObjectTag));
                    textView.setTag(jSONObjectTag);
                    popup.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // These resets run even when the update above failed.
                setEquipment((View) textView.getParent(), null);
                setOptions((View) textView.getParent(), null);
                setSeerAfu((View) textView.getParent(), "0");
            }
        });
        popup.setContentView(view);
        popup.setWidth(w);
        popup.setHeight(h);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.showAsDropDown(textView);
    }

    /**
     * Generic single-choice drop-down for a column field. It does nothing for an empty brand list
     * but opens for other fields even when their list is empty. A pick sets the field's tag and
     * text, clears the fields that depend on it as listed per field below, and closes the popup.
     */
    private void showPopup(final Context context, final ArrayList<JSONObject> arrayList, final TextView tvDisp) {
        if (arrayList.size() != 0 || tvDisp.getId() != R.id.tvCpBrand) {
            int w = getOptionWidth() - getResources().getDimensionPixelSize(R.dimen._15dp);
            int h = getResources().getDimensionPixelSize(R.dimen._150dp);
            final PopupWindow popup = new PopupWindow(context);
            LinearLayout layoutView = (LinearLayout) ((Activity) context).findViewById(R.id.popup);
            View view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.popup_layout, layoutView);
            ListView listView = (ListView) view.findViewById(R.id.list);
            listView.setAdapter(new DropDownAdapter(this, arrayList));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                    View parentView;
                    JSONObject json = (JSONObject) adapterView.getItemAtPosition(index);
                    tvDisp.setTag(json);
                    try {
                        String name = json.getString("DisplayName");
                        tvDisp.setText(name);
                        parentView = (View) tvDisp.getParent();
                        switch (tvDisp.getId()) {
                            // New type: everything after it is reset, the margin goes empty, and
                            // the Options row visibility is recomputed across all columns.
                            case R.id.tvCpType:
                                setEquipmentType(parentView, null);
                                setModel(parentView, null);
                                setEquipment(parentView, null);
                                setBrand(parentView, null);
                                setSeerAfu(parentView, "0");
                                setAirFlow(parentView, null);
                                setDfltGrossMarginPer(parentView, "");
                                setOptions(parentView, null);
                                hideOption();
                                break;
                            // New brand: capacity, airflow, series, model, option and rating are
                            // reset, and the price-book button follows the new brand.
                            case R.id.tvCpBrand:
                                setModel(parentView, null);
                                setEquipment(parentView, null);
                                setTonnage(parentView, null);
                                setSeerAfu(parentView, "0");
                                setAirFlow(parentView, null);
                                setPriceBookPdf(parentView, json);
                                setOptions(parentView, null);
                                break;
                            // Series picked from this popup: model and rating are reset and the
                            // margin comes from the series entry.
                            case R.id.tvCpModel:
                                setEquipment(parentView, null);
                                setSeerAfu(parentView, "0");
                                setDfltGrossMarginPer(parentView, json.getString("DfltGrossMarginPer"));
                                break;
                            case R.id.tvCpTonnage:
                                setEquipment(parentView, null);
                                setSeerAfu(parentView, "0");
                                setOptions(parentView, null);
                                break;
                            case R.id.tvCpAirflow:
                                setEquipment(parentView, null);
                                setSeerAfu(parentView, "0");
                                setOptions(parentView, null);
                                break;
                            // New equipment type: capacity, series, model, airflow and brand are
                            // reset, and the airflow text becomes NA when the type has no airflow.
                            // The capacity, fuel and tank placeholders follow CapacityType: tank
                            // size leaves fuel and tank empty so setModel's checks require them,
                            // while other types show NA. The type's default margin is then loaded.
                            case R.id.tvCpEquipmentType:
                                String IsAirflowAvailable = json.getString("IsAirflowAvailable");
                                String CapacityType = json.getString("CapacityType");
                                setTonnage(parentView, null);
                                setModel(parentView, null);
                                setEquipment(parentView, null);
                                setAirFlow(parentView, null);
                                setBrand(parentView, null);
                                Log.i("IsAirflowAvailable", "IsAirflowAvailable: " + IsAirflowAvailable);
                                if (IsAirflowAvailable.equals("0")) {
                                    ((TextView) parentView.findViewById(R.id.tvCpAirflow)).setText("NA");
                                } else {
                                    TextView textViewTemp = (TextView) parentView.findViewById(R.id.tvCpAirflow);
                                    JSONObject jSONObjectTag = (JSONObject) textViewTemp.getTag();
                                    if (jSONObjectTag != null) {
                                        textViewTemp.setText(getAirflowString(jSONObjectTag));
                                    } else {
                                        textViewTemp.setText("Select Airflow");
                                    }
                                }
                                if (CapacityType.equalsIgnoreCase("tonnage")) {
                                    ((TextView) parentView.findViewById(R.id.tvCpTonnage)).setText("Select Tonnage");
                                    ((TextView) parentView.findViewById(R.id.tvCpFuelSource)).setText("NA");
                                    ((TextView) parentView.findViewById(R.id.tvCpTankType)).setText("NA");
                                } else if (CapacityType.equalsIgnoreCase("tank size")) {
                                    ((TextView) parentView.findViewById(R.id.tvCpTonnage)).setText("Select Size");
                                    ((TextView) parentView.findViewById(R.id.tvCpFuelSource)).setText("");
                                    ((TextView) parentView.findViewById(R.id.tvCpTankType)).setText("");
                                } else {
                                    ((TextView) parentView.findViewById(R.id.tvCpTonnage)).setText("Select Input Rating");
                                    ((TextView) parentView.findViewById(R.id.tvCpFuelSource)).setText("NA");
                                    ((TextView) parentView.findViewById(R.id.tvCpTankType)).setText("NA");
                                }
                                setSeerAfu(parentView, "0");
                                setDfltGrossMarginPer(parentView, json.getString("DfltGrossMarginPer"));
                                setOptions(parentView, null);
                                break;
                            // A tank type or fuel source change resets series, model, option and
                            // rating.
                            case R.id.tvCpTankType:
                                setModel(parentView, null);
                                setEquipment(parentView, null);
                                setSeerAfu(parentView, "0");
                                setOptions(parentView, null);
                                break;
                            case R.id.tvCpFuelSource:
                                setModel(parentView, null);
                                setEquipment(parentView, null);
                                setSeerAfu(parentView, "0");
                                setOptions(parentView, null);
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    popup.dismiss();
                }
            });
            popup.setContentView(view);
            popup.setWidth(w);
            popup.setHeight(h);
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new ColorDrawable(0));
            popup.showAsDropDown(tvDisp);
        }
    }

    /**
     * Receives dialog results for the field stored in textViewSelected. For ACTIVITY_REQUEST_CODE,
     * the JSON result becomes the field's tag and text. After a model pick (ResultFrom Equipment),
     * the rating and option are filled from that model; after a series pick, the code tries to
     * select the only matching model and option. A cancelled result changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ACTIVITY_REQUEST_CODE returns an equipment or system pick. The non-short-circuit &
        // evaluates both sides, which makes no difference here.
        boolean isEquipmentPick = requestCode == ACTIVITY_REQUEST_CODE & (resultCode == RESULT_OK);
        JSONObject jSONObject;
        if (isEquipmentPick) {
            // The dialog returns its choice as a JSON string in the result extra.
            String jSONObjectStr = data.getStringExtra("result");
            try {
                jSONObject = new JSONObject(jSONObjectStr);
                // textViewSelected must still point at the field that opened the dialog; both
                // dialogs set it just before they start.
                textViewSelected.setTag(jSONObject);
                textViewSelected.setText(jSONObject.getString("DisplayName"));
                String ResultFrom = jSONObject.getString("ResultFrom");
                String IsSysOrEquipment = jSONObject.getString("IsSysOrEquipment");
                String ID = jSONObject.getString("ID");
                // Model picked: a specific complete system ("0") looks for its only variant, and
                // other complete systems read the rating through setSeerAfuResult. Individual
                // equipment also reads its rating that way and loads its margin.
                if (ResultFrom.equals("Equipment")) {
                    if (IsSysOrEquipment.equals("0")) {
                        if (jSONObject.getString("IsSpecific").equals("1")) {
                            ArrayList<JSONObject> OptionsDataIfOne = getOptionsDataForDisplayIfOne((View) textViewSelected.getParent(), ID);
                            if (OptionsDataIfOne.size() == 1) {
                                setOptions((View) textViewSelected.getParent(), OptionsDataIfOne.get(0));
                                if (OptionsDataIfOne.get(0).getInt("IsSEER2") == 1) {
                                    setSeerAfu((View) textViewSelected.getParent(), OptionsDataIfOne.get(0).getString("SEER2"));
                                } else {
                                    setSeerAfu((View) textViewSelected.getParent(), OptionsDataIfOne.get(0).getString("SEER"));
                                }
                                setDfltGrossMarginPer((View) textViewSelected.getParent(), OptionsDataIfOne.get(0).getString("DfltGrossMarginPer"));
                            } else {
                                setOptions((View) textViewSelected.getParent(), null);
                                setSeerAfu((View) textViewSelected.getParent(), "0");
                            }
                        } else {
                            setOptions((View) textViewSelected.getParent(), null);
                            setSeerAfuResult(jSONObject, textViewSelected);
                        }
                    } else {
                        Log.i("equip_count equip", "" + jSONObject.toString());
                        setSeerAfuResult(jSONObject, textViewSelected);
                        setDfltGrossMarginPer((View) textViewSelected.getParent(), jSONObject.getString("DfltGrossMarginPer"));
                    }
                } else {
                    // Series picked: if exactly one model matches the new filters it is selected
                    // and handled as above; otherwise model, rating and option are cleared.
                    ArrayList<JSONObject> aList = getEquipmentDataForDisplayIfOne(textViewSelected);
                    Log.i("equip_count", "" + aList.size());
                    if (aList.size() == 1) {
                        JSONObject jSONObject2 = aList.get(0);
                        Log.i("equip_count json", "" + jSONObject2.toString());
                        setEquipment((View) textViewSelected.getParent(), jSONObject2);
                        if (IsSysOrEquipment.equals("0")) {
                            if (jSONObject2.getString("IsSpecific").equals("1")) {
                                ArrayList<JSONObject> OptionsDataIfOne2 = getOptionsDataForDisplayIfOne((View) textViewSelected.getParent(), ID);
                                if (OptionsDataIfOne2.size() == 1) {
                                    setOptions((View) textViewSelected.getParent(), OptionsDataIfOne2.get(0));
                                    if (OptionsDataIfOne2.get(0).getInt("IsSEER2") == 1) {
                                        setSeerAfu((View) textViewSelected.getParent(), OptionsDataIfOne2.get(0).getString("SEER2"));
                                    } else {
                                        setSeerAfu((View) textViewSelected.getParent(), OptionsDataIfOne2.get(0).getString("SEER"));
                                    }
                                    setDfltGrossMarginPer((View) textViewSelected.getParent(), OptionsDataIfOne2.get(0).getString("DfltGrossMarginPer"));
                                } else {
                                    setOptions((View) textViewSelected.getParent(), null);
                                    setSeerAfu((View) textViewSelected.getParent(), "0");
                                }
                            } else {
                                setOptions((View) textViewSelected.getParent(), null);
                                setSeerAfuResult(jSONObject2, textViewSelected);
                            }
                        } else {
                            setSeerAfuResult(jSONObject2, textViewSelected);
                            setDfltGrossMarginPer((View) textViewSelected.getParent(), jSONObject2.getString("DfltGrossMarginPer"));
                        }
                    } else {
                        setEquipment((View) textViewSelected.getParent(), null);
                        setSeerAfu((View) textViewSelected.getParent(), "0");
                        setOptions((View) textViewSelected.getParent(), null);
                    }
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            return;
        }
        // ACTIVITY_REQUEST_CODE_OPTIONS returns an option pick; the label shows as AHRINo/rating,
        // for example "12345/16.0" with SEER 16.0.
        boolean isOptionPick = requestCode == ACTIVITY_REQUEST_CODE_OPTIONS & (resultCode == RESULT_OK);
        if (isOptionPick) {
            String jsonObjectStr = data.getStringExtra("result");
            try {
                // setOptions sets the tag and label first; the label is then rewritten with SEER2
                // when IsSEER2 is 1.
                jSONObject = new JSONObject(jsonObjectStr);
                textViewSelected.setTag(jSONObject);
                Log.i("optionJSon2", jSONObject.toString());
                setOptions((View) textViewSelected.getParent(), jSONObject);
                if (jSONObject.getInt("IsSEER2") == 1) {
                    setSeerAfu((View) textViewSelected.getParent(), jSONObject.getString("SEER2"));
                    textViewSelected.setText(jSONObject.getString("AHRINo") + "/" + jSONObject.getString("SEER2"));
                } else {
                    setSeerAfu((View) textViewSelected.getParent(), jSONObject.getString("SEER"));
                    textViewSelected.setText(jSONObject.getString("AHRINo") + "/" + jSONObject.getString("SEER"));
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }

    /**
     * Back leaves this step without saving and opens step four with isEdit set.
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent intent = new Intent(this, CreateProposalStep4.class);
        intent.putExtra("isEdit", true);
        startActivity(intent);
    }

    /**
     * Click-handler entry that saves all columns; the view passed on is compared with btnBack only
     * at the end of saveOption.
     */
    public void setNext(View view) {
        saveOption(view);
    }

    /**
     * Click-handler entry that behaves like the back key.
     */
    public void setPrevious(View view) {
        onBackPressed();
    }

    /**
     * Returns the outdoor, indoor and furnace equipment type names of a predefined system, joined
     * with '|'. In SQLite a NULL part makes the whole concatenation NULL, so a system missing any
     * of the three yields null. Errors return an empty string.
     */
    private String getCompleteSystemTypeNames(String ID) {
        String eqName = "";
        try {
            SQLiteDatabase db = ESMUtils.getDB(this);
            String getSystemTypeName = "select (select EqTypenName from esm_equipment_type where ID=esm_complete_system_pre_defined.OutdoorEqTypeID) || '|' || (select EqTypenName from esm_equipment_type where ID=esm_complete_system_pre_defined.IndoorEqTypeID) || '|'  || (select EqTypenName from esm_equipment_type where ID=esm_complete_system_pre_defined.FurnaceEqTypeID) as EqTypenName from esm_complete_system_pre_defined where ID=?";
            Log.i("EqTypenName", "query: " + getSystemTypeName);
            Cursor c = db.rawQuery(getSystemTypeName, new String[]{ID});
            if (c.moveToNext()) {
                eqName = c.getString(c.getColumnIndex("EqTypenName"));
            }
            c.close();
            db.close();
        } catch (Exception e) {
        }
        return eqName;
    }

    /**
     * Same as getCompleteSystemTypeNames, but for the three series names of a predefined system.
     */
    private String getSeriesNames(String ID) {
        String eqName = "";
        try {
            SQLiteDatabase db = ESMUtils.getDB(this);
            String getSystemTypeName = "select (select ModelName from esm_model where ID=esm_complete_system_pre_defined.OutdoorModelID) || '|' || (select ModelName from esm_model where ID=esm_complete_system_pre_defined.IndoorModelID) || '|'  || (select ModelName from esm_model where ID=esm_complete_system_pre_defined.FurnaceModelID) as ModelName from esm_complete_system_pre_defined where ID=?";
            Log.i("ModelName", "query: " + getSystemTypeName);
            Cursor c = db.rawQuery(getSystemTypeName, new String[]{ID});
            if (c.moveToNext()) {
                eqName = c.getString(c.getColumnIndex("ModelName"));
            }
            c.close();
            db.close();
        } catch (Exception e) {
        }
        return eqName;
    }

    /**
     * Same for the three model numbers of a variant: the outdoor one comes from
     * esm_equipment_data, and the indoor and furnace ones from esm_model.
     */
    private String getModelNames(String VarientID)
	{
		String ModelName = "";		
		try
		{
			SQLiteDatabase myDatabase = ESMUtils.getDB(CreateProposalStep5.this);			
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
	 * Copies a price-book PDF from the brand folder into the app's external hvactemp folder and
	 * returns the copy's path. Every file already in hvactemp is deleted first, so only the latest
	 * PDF stays there. A failed copy is logged and the path is still returned, which is why the
	 * caller checks that the file exists.
	 */
	private String getTempFilePath(String BrandPricePDF) 
	{
		File file;
		file = new File(Utls.getEsmBrandPriceBookPdfPath(CreateProposalStep5.this) + BrandPricePDF);
		Log.i("WhyUsPdf", "Source: " + file);

		if (file.exists()) {
			Log.i("WhyUsPdf", "Source exists");
		}

		String localTempFilePath = getExternalFilesDir(null).getAbsolutePath() + "/hvactemp/" + BrandPricePDF.trim();


		File destinationTempFile = new File(localTempFilePath);
		Log.e("parent directory", "" + destinationTempFile.getParent());

		// empty the temp folder before copying the new file in
		File tempFolder = new File(getExternalFilesDir(null).getAbsolutePath() + "/hvactemp/");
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
		// Returns the extension with its dot, lower-cased, after cutting any query string:
		// "a/b.PDF?x=1" gives ".pdf" and "b.pdf%20" gives ".pdf". Without a dot it returns null.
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
	 * Asks a new CreateProposalOptionDialog instance, through getEQuipmentSimply, for the models
	 * matching the column's brand, type, equipment type, series, capacity and airflow. The filters
	 * travel in an Intent that is never started. The given view belongs to a column, so its parent
	 * is the column. When airflow is required but not chosen it shows a Toast and returns an empty
	 * list; errors also return an empty list.
	 */
	private ArrayList<JSONObject> getEquipmentDataForDisplayIfOne(View view)
	{
		ArrayList<JSONObject> elist = new ArrayList<JSONObject>();
		try
		{			
			JSONObject brandInfo = (JSONObject) ((View) view.getParent()).	findViewById(R.id.tvCpBrand).getTag();
			Log.i("equip_count json_inside", brandInfo.toString());
			JSONObject system_equip = (JSONObject) ((View) view.getParent()).findViewById(R.id.tvCpType).getTag();

			JSONObject equipmentType = (JSONObject) ((View) view.getParent()).findViewById(R.id.tvCpEquipmentType).getTag();
			
			JSONObject model = (JSONObject) ((View) view.getParent()).findViewById(R.id.tvCpModel).getTag();

		    JSONObject modelTonnage = (JSONObject) ((View) view.getParent()).findViewById(R.id.tvCpTonnage).getTag();
		    JSONObject modelAirflow = (JSONObject) ((View) view.getParent()).findViewById(R.id.tvCpAirflow).getTag();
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
				// A chosen capacity's CapacityType replaces the equipment type's.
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
	 * Lists the variants of one complete system (systemId) that match the column's tonnage and
	 * airflow. Each is returned as option JSON with ratings, cost, the three model numbers and a
	 * margin. When airflow is required but not chosen, it shows a Toast and returns an empty list.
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
					 // When airflow is required but all slots are "0", only variants whose three
					 // slot IDs are all "0" match. Otherwise a variant matches when any chosen
					 // slot ID equals its own in that slot; slots 1 and 3 set to 4 and 7 add " and
					 // (  AirflowID1='4' or AirflowID3='7' ) ". Types without airflow get no
					 // airflow filter.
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
					 
						 if(andbool)
						 {
							 // Removes the trailing "or" left by the last added clause before
							 // closing the bracket.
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
				

				// The capacity filter is appended last; without a tonnage choice it becomes
				// Tonnage=0.
				qry = qry+" and Tonnage="+tonn;
				Log.i("single_ioption", qry+"--"+systemId);
				
				// systemId fills all three placeholders: the title subquery, the CSTypeID subquery
				// and CompleteSysID.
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
	
					// Every variant found here is marked as specific.
					data.put("IsSpecific", 1);
					
					// a margin of -1 means: use the default margin of the system type
					String softgrossmar="";			
					softgrossmar=cursor.getString(cursor.getColumnIndex("GrossMarginPer"));
					// A GrossMarginPer of 28 is used as it is, while -1 takes the system type's
					// default from CSTypeID through ESMUtils.getMaginFromEqType.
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

/*
 * Runs step 8 of the proposal wizard, where the user picks which materials go into the proposal's
 * options. On create, initUi reads the current ProposalID from the "ESM" preferences and starts
 * LoadData. LoadData's background work in getArrCategory builds one tab per material category,
 * fills the shared lists and works out the container height. setData then adds the tabs and hands
 * those lists to MaterialPagerAdapter. setNext and the optional back button both call
 * saveMaterials, which turns arrSelectedCategories, arrNewMaterials and arrDeletedCategories into
 * inserts, updates and deletes on esm_proposal_materials and resets SynchStatus to 0 on the rows
 * it touches. When the "EditedOptionID" preference is set, saving and the custom-material query
 * cover only that option, as does the equipment query in edit mode; otherwise every option of the
 * proposal is covered.
 */
package com.britevio.view.activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.TabUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.view.adapter.MaterialPagerAdapter;
import com.britevio.view.customviews.TextViewDrawer;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tabs in mTabHost only label the categories; the material lists themselves are pages of the
 * ViewPager, kept in step with the tabs by the listeners set in initUi.
 */
public class CreateProposalStep8 extends FragmentActivity {
	/**
	 * Created in setData once loading finishes; it receives the same list objects this activity
	 * later reads in saveMaterials, so the user's choices reach the save through these shared
	 * lists.
	 */
	MaterialPagerAdapter adapter;

	/**
	 * Material objects currently chosen; cleared and refilled by getArrCategory, given to the
	 * adapter, and filtered per option by getMaterialByEquipmentTypeID when saving. Being public
	 * static, it can be reached from other classes.
	 */
	public static ArrayList<JSONObject> arrSelectedCategories;
	/**
	 * Entries carrying EquipmentTypeID, MaterialGroupID and MaterialID; each one makes
	 * saveMaterials delete the matching saved rows and log them to the delete log.
	 */
	public static ArrayList<JSONObject> arrDeletedCategories;
	/**
	 * Custom materials (IsAddedNew=1) loaded from the database, one per distinct name and cost;
	 * saveMaterials writes them back for each option after clearing the old custom rows.
	 */
	ArrayList<JSONObject> arrNewMaterials;
	TabHost mTabHost;
	ViewPager pager;
	/**
	 * One JSON object per category tab (ID, CategoryName, eqipmentType array), followed by a final
	 * "New" tab; its size decides how many tabs setData adds.
	 */
	ArrayList<JSONObject> arrCat;
	boolean isEditMode = false;
	/**
	 * Cached connection handed out by getDB.
	 */
	private SQLiteDatabase database;
	ImageView imgTabLeft;
	ImageView imgTabRight;
	int totalCount = 0;
	/**
	 * Height applied to the category container in setData; getArrCategory recomputes it from the
	 * material counts, with 1000 as its floor.
	 */
	int height = 1000;
	/**
	 * Filled by getProposalLastStep; stays 0 when no master row is found.
	 */
	private int proposalLastStep = 0;
	String ProposalID;
	/**
	 * Computed in initUi before loading starts; when true outside edit mode, getArrCategory
	 * restores saved quantities and check marks.
	 */
	private boolean isStep8Completed;
	boolean response = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ESMUtils.setAnimation(getIntent(), this);
		// The static lists are recreated per activity instance, so choices held by an earlier
		// instance do not leak into this one; they must exist before initUi starts the background
		// load that fills them.
		CreateProposalStep8.arrSelectedCategories = new ArrayList<JSONObject>();
		arrDeletedCategories = new ArrayList<JSONObject>();
		arrNewMaterials = new ArrayList<JSONObject>();
		setContentView(R.layout.create_proposal_step8);
		((TextViewDrawer) findViewById(androidx.media.R.id.title)).setText("Create Proposal");
		// initUi starts loading asynchronously, so the tabs and adapter appear only after LoadData
		// finishes.
		initUi();
		// isEditMode is set after loading has started; the loading code reads isEdit() directly
		// instead of this field.
		if(isEdit()){
			isEditMode =true;
		}
		// The caller decides through the "enableBack" extra whether the on-screen back button is
		// shown; default false hides it.
		boolean s = getIntent().getBooleanExtra("enableBack",false);
		setBackBtn(s);
	}

	/**
	 * Reads the proposal's ProposalLastStep into proposalLastStep; with no matching row the field
	 * keeps its value, and any database error is only printed.
	 */
	private void getProposalLastStep() {
		try {
			SQLiteDatabase db = ESMUtils.getDB(this);
			Cursor cursor = db.rawQuery("select ProposalLastStep from esm_proposal_master where ProposalID = ?", new String[]{ProposalID});
			if(cursor.moveToNext()){
				proposalLastStep = cursor.getInt(0);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each time the user returns to this screen, the daily login check is repeated.
	 */
	protected void onRestart() {
		super.onRestart();
		Utls.checkTodayLogin(this);
	};

	/**
	 * Fixed heading for this step: number 8, its title text, and the help icon hidden.
	 */
	private void setHeading(){
		((TextViewDrawer) findViewById(R.id.tvStepCount)).setText("8");
		((TextViewDrawer) findViewById(R.id.tvStepHeading)).setText("Select What's Included in Proposal ");
		((ImageView) findViewById(R.id.imgStepHelp)).setVisibility(View.GONE);
	}

	/**
	 * When shown, the back button saves before leaving; saveMaterials gets the back button as its
	 * view, which makes it skip updateCurrentStep so going back does not advance the recorded
	 * step.
	 */
	private void setBackBtn(boolean s) {
		final Button btnBack = (Button) findViewById(R.id.btnBack);
		if(s){
			btnBack.setVisibility(View.VISIBLE);
			btnBack.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Saving must happen before finish so the selections held in the shared lists
					// are written while the activity still has them.
					saveMaterials(v);
					finish();
					ESMUtils.setAnimationPrevious(CreateProposalStep8.this);
				}

			});
		}else {
			// INVISIBLE, not GONE, so the button still keeps its space in the layout.
			btnBack.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Logs every saved material of the current proposal as "group - name", numbered from 1.
	 */
	private void showAllMAterials(){
		SQLiteDatabase mDb  = getDB();
		Cursor cursor = mDb.rawQuery("select * from esm_proposal_materials where ProposalID=?", new String[]{ProposalID});
		int i = 1;
		while (cursor.moveToNext()) {
			Log.i("Step8_material -" + i, cursor.getString(cursor.getColumnIndex("MaterialGroupName")) +" - "
					+  cursor.getString(cursor.getColumnIndex("MaterialName")));
			i ++;
		}
		cursor.close();
	}



	/**
	 * Sets up the step header, reads ProposalID, and links TabHost and ViewPager. ProposalID must
	 * be read before isStep8Completed and LoadData, since both query with it; it is null if the
	 * preference was never stored.
	 */
	private void initUi() {
		{
			TabUtls tab = new TabUtls(this);
			tab.setGradient(0xFF7f7f7f, 0xFF3f3f3f);
			tab.setTabs(R.id.welcome_tab8);
			tab.setDrawer1(false);
		}
		setHeading();
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();
		pager = (ViewPager) findViewById(R.id.pager);

		imgTabLeft = (ImageView) findViewById(R.id.imgTabLeft);
		imgTabRight = (ImageView) findViewById(R.id.imgTabRight);
		ProposalID = getSharedPreferences("ESM", Context.MODE_PRIVATE).getString("ProposalID", null);
		checkIsTemporaryProposal(ProposalID);
		isStep8Completed = isStep8Completed();
		// Runs getArrCategory off the UI thread; the tabs and pager adapter are added later by
		// dataListener.
		new LoadData(dataListener).execute();

		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			// Keeps the pager on the page matching the selected tab; the inequality check stops
			// this listener and the pager listener from setting each other back and forth.
			public void onTabChanged(String tabId) {
				if (pager.getCurrentItem() != mTabHost.getCurrentTab())
					pager.setCurrentItem(mTabHost.getCurrentTab());

			}
		});

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int arg0) {
				// Only a real difference updates the tab, which breaks the feedback loop with the
				// tab listener above.
				if (mTabHost.getCurrentTab() != arg0) {
					mTabHost.setCurrentTab(arg0);
					final HorizontalScrollView tabHostScrollView = (HorizontalScrollView) findViewById(R.id.tabHostScrollView);
					// Posted so the scroll runs after the tab change has been handled and the tab
					// views hold their widths.
					tabHostScrollView.post(new Runnable() {
							@Override           public void run() {
							// Scroll offset is the sum of widths of the TabHost children before
							// the current one; with widths 120, 100 and 140 and the third
							// selected, s = 220.
							int s = 0;
							View tab = mTabHost.getChildAt(mTabHost.getCurrentTab());
							int child = mTabHost.getChildCount();
							for (int i = 0; i < child; i++) {
								View child2 = mTabHost.getChildAt(i);
								if(child2==tab){
									break;
								}
								s = s + (child2.getWidth());
							}
							tabHostScrollView.scrollTo(s,0);
						}
					} );

				}

			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// Both start at the first position; tabs added later by setData begin from there.
		mTabHost.setCurrentTab(0);
		pager.setCurrentItem(0);

	}
	/**
	 * Runs on the UI thread after loading: sizes the container, adds one tab per arrCat entry in
	 * order so tab i matches pager page i, then builds the adapter from arrCat and the three
	 * shared lists.
	 */
	LoadDataListener dataListener = new LoadDataListener() {

		public void setData() {
			LinearLayout layout = (LinearLayout) findViewById(R.id.llCpCatContainer);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
			// height comes from getArrCategory, which has finished by the time this runs.
			params.height = height;
			layout.setLayoutParams(params);

			for (int i = 0, j = 1; i < arrCat.size(); i++) {
				try {
					// Tags run tab_test1, tab_test2, …; j only advances after a successful
					// setupTab, so a category whose name cannot be read leaves no gap in the
					// numbering.
					setupTab(new TextView(CreateProposalStep8.this), "tab_test" + j, arrCat.get(i).getString("CategoryName"), j);
					j++;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			Log.w("step8_setadapter", "arrSelectedCategories size - "+ arrSelectedCategories.size());
			adapter = new MaterialPagerAdapter(CreateProposalStep8.this, arrCat, arrSelectedCategories, arrNewMaterials, arrDeletedCategories);
			pager.setAdapter(adapter);
		}
	};



	/**
	 * Adds one tab whose indicator is an inflated label; the content factory just returns the
	 * given bare TextView, since the visible material list comes from the pager.
	 */
	private void setupTab(final View view, final String tag, final String tabText, final int contentId) {
		View tabView = createTabView(mTabHost.getContext(), tabText);
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag).setIndicator(tabView).setContent(new TabHost.TabContentFactory() {
			public View createTabContent(String tag) {
				return view;
			}
		});
		mTabHost.addTab(tabSpec);

	}

	/**
	 * Switches the title to the template wording when ESMUtils reports the proposal as temporary.
	 */
	private void checkIsTemporaryProposal(String ProposalID) {
		boolean isTemporaryProposal = ESMUtils.isIsTemporaryProposal(this, ProposalID);
		if(isTemporaryProposal){
			TextView titleTextView = (TextView) findViewById(androidx.media.R.id.title);
			titleTextView.setText("Edit Proposal Template");
		}
	}

	/**
	 * Inflates the tab background layout without a parent and sets its label text.
	 */
	private static View createTabView(final Context context, final String text) {
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(text);
		return view;
	}

	/**
	 * Saves, closes this step and opens step 9, then raises OptionLastStep to at least 8 for every
	 * option of the proposal; MAX keeps a higher value, so 10 stays 10 while 5 becomes 8.
	 */
	public void setNext(View v) {
		Log.w("step8_save_mat", "arrSelectedCategories size" + arrSelectedCategories.size());
		// Called with a view other than the back button, so saveMaterials also records step 8
		// through updateCurrentStep.
		saveMaterials(v);
		this.finish();
		Intent intentNext = new Intent(this, CreateProposalStep9.class);
		startActivity(intentNext);
		try {
			SQLiteDatabase db = ESMUtils.getDB(this);
			db.execSQL("UPDATE esm_proposal_options SET OptionLastStep = MAX(OptionLastStep,  8) WHERE ProposalID = ?",
					new Object[]{ProposalID});
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the selections in four phases whose order matters: selected catalogue materials per
	 * option, removal of old custom rows, re-insertion of the current custom list, then deletion
	 * of materials the user removed. Errors inside single items are printed and skipped; an error
	 * elsewhere ends the save early.
	 */
	private void saveMaterials(View v) {
		try {
			SQLiteDatabase db = ESMUtils.getDB(CreateProposalStep8.this);
			// ProposalID here comes from ESMUtils and shadows the field of the same name.
			String ProposalID = ESMUtils.getProposalID(CreateProposalStep8.this);
			SharedPreferences prefs = getSharedPreferences("ESM", Context.MODE_PRIVATE);
			String EditedOptionID = prefs.getString("EditedOptionID", null);
			// Picks the options to fill: all options of the proposal, or only the edited one when
			// "EditedOptionID" is set.
			String q = "Select OptionID, IsSysOrEquipment, SysOrEquipmentTypeID from esm_proposal_options where ProposalID='"+ProposalID+"'";
			if(EditedOptionID!=null){
				q = q+" and OptionID='"+EditedOptionID+"'";
			}
			Cursor cursor = db.rawQuery(q, null);
			while (cursor.moveToNext()) {
				String OptionID = cursor.getString(cursor.getColumnIndex("OptionID"));
				String IsSysOrEquipment =  cursor.getString(cursor.getColumnIndex("IsSysOrEquipment"));
				String SysOrEquipmentTypeID =  cursor.getString(cursor.getColumnIndex("SysOrEquipmentTypeID"));
				// Matches on the option's type ID and its system-or-equipment flag, so each option
				// receives only the chosen materials that belong to its own type.
				ArrayList<JSONObject> arrMaterialbyEquipmentTypeID = getMaterialByEquipmentTypeID(SysOrEquipmentTypeID, IsSysOrEquipment);
				if(arrMaterialbyEquipmentTypeID!=null){
					for (int i = 0; i < arrMaterialbyEquipmentTypeID.size(); i++) {
						JSONObject jsonObject = arrMaterialbyEquipmentTypeID.get(i);
						insertIntoMaterialTbl(db, jsonObject, OptionID);
					}
				}
				// Every option visited is marked unsynced, even if no material matched it.
				ContentValues cv = new ContentValues();
				cv.put("SynchStatus", 0);
				db.update("esm_proposal_options", cv,  "ProposalID='"+ProposalID + "' and OptionID='"+OptionID+"'", null);
			}
			cursor.close();
			/* delete newly added materials*/  {
				// Custom rows are removed here so that phase three can write back exactly what
				// arrNewMaterials holds; a custom material the user dropped from that list is
				// thereby gone. Declined rows (IsDeclined=1) are left in place.
				String editOption = prefs.getString("EditedOptionID", null);
				if(editOption==null){
					cursor = db.rawQuery("Select PropMatID from esm_proposal_materials where ProposalID='"+ProposalID+"' and IsAddedNew=1 and IsDeclined=0", null);
					while (cursor.moveToNext()) {
						String PropMatID = cursor.getString(cursor.getColumnIndex("PropMatID"));
						Bundle bundle1 = new Bundle();
						bundle1.putString("FieldName1", "ProposalID");
						bundle1.putString("PrimaryID1", ProposalID);
						bundle1.putString("FieldName2", "PropMatID");
						bundle1.putString("PrimaryID2", PropMatID);
						// Each removed row is first recorded in the delete log with its key
						// fields, before the bulk delete below.
						ESMUtils.insertToEsmDeleteLog(this, "esm_proposal_materials", bundle1);
						Log.i("Step8_delet", "PropMatID: "+PropMatID);
					}
					cursor.close();
					db.delete("esm_proposal_materials", "ProposalID='"+ProposalID+"' and IsAddedNew=1 and IsDeclined=0", null);
				}else{
					// Same removal, limited to the edited option, with the option ID added as a
					// third key field in the log entry.
					cursor = db.rawQuery("Select PropMatID from esm_proposal_materials where ProposalID='"+ProposalID+"' and ProposalOptionID='"+EditedOptionID+"' and IsAddedNew=1 and IsDeclined=0", null);
					while (cursor.moveToNext()) {
						String PropMatID = cursor.getString(cursor.getColumnIndex("PropMatID"));
						Bundle bundle1 = new Bundle();
						bundle1.putString("FieldName1", "ProposalID");
						bundle1.putString("PrimaryID1", ProposalID);
						bundle1.putString("FieldName2", "ProposalOptionID");
						bundle1.putString("PrimaryID2", EditedOptionID);
						bundle1.putString("FieldName3", "PropMatID");
						bundle1.putString("PrimaryID3", PropMatID);
						ESMUtils.insertToEsmDeleteLog(this, "esm_proposal_materials", bundle1);
					}
					cursor.close();
					db.delete("esm_proposal_materials", "ProposalID='"+ProposalID+"' and ProposalOptionID='"+EditedOptionID+"' and IsAddedNew=1 and IsDeclined=0", null);
				} }

			/* insert newly created materials */{
				// Each custom material is written once per target option: every option of the
				// proposal, or only the edited one.
				for (int i = 0; i < arrNewMaterials.size(); i++) {
					String query =null;
					EditedOptionID = prefs.getString("EditedOptionID", null);
					if(EditedOptionID==null){
						query = "select OptionID from esm_proposal_options where ProposalID='"+ProposalID+"'";
					}else{
						query = "select OptionID from esm_proposal_options where ProposalID='"+ProposalID+"' and OptionID='"+EditedOptionID+"'";
					}
					cursor = db.rawQuery(query, null);
					while (cursor.moveToNext()) {
						try {
							JSONObject jsonObject = arrNewMaterials.get(i);
							String PropMatID = jsonObject.getString("PropMatID");
							String ProposalOptionID1 = cursor.getString(cursor.getColumnIndex("OptionID"));

							// If this PropMatID no longer exists under this option, as after the
							// phase-two delete, a fresh UUID is used, so each option gets its own
							// row instead of sharing one ID.
							Cursor cursor2 = db.rawQuery("select count(*) from esm_proposal_materials where  PropMatID='"+PropMatID+"' and ProposalOptionID='"+ProposalOptionID1+"' and ProposalID='"+ProposalID+"'", null);
							if(cursor2.moveToNext()){
								if(cursor2.getInt(0)==0){
									PropMatID=UUID.randomUUID().toString();
								}
							}
							cursor2.close();
							String editedDatForSync = jsonObject.getString("EditedDateForSync");
							String createdDate = jsonObject.getString("CreatedDate");
							String editedDate = jsonObject.getString("EditedDate");
							String mEquipmentTypeID = jsonObject.getString("EquipmentTypeID");
							String mEqupmentTypeName = jsonObject.getString("EquipmentTypeName");
							String mMaterialGroupID = jsonObject.getString("MaterialGroupID");
							String mMaterialGroupName = jsonObject.getString("MaterialGroupName");
							String mOrderNo = jsonObject.getString("OrderNo");
							String mMaterialID = jsonObject.getString("MaterialID");
							String mMaterialName = jsonObject.getString("MaterialName");
							ContentValues values = new ContentValues();
							String Cost = jsonObject.getString("Cost");
							String Quantity = jsonObject.getString("Quantity");
							String IsSysOrEquipment =  jsonObject.getString("IsSysOrEquipment");
							String IsCostOrPrice =  jsonObject.getString("IsCostOrPrice");

							values.put("MaterialName",mMaterialName);
							values.put("Cost",Cost);
							values.put("Quantity",Quantity);
							values.put("SynchStatus", 0);
							// Existence is checked across the whole proposal by PropMatID: a match
							// only has its name, cost, quantity and sync status updated, otherwise
							// a full row is inserted with IsAddedNew=1.
							Cursor cursor1 = db.rawQuery("Select PropMatID from esm_proposal_materials where ProposalID='"+ProposalID+"' and PropMatID='"+PropMatID+"'", null);
							if(cursor1.moveToNext()){
								db.update("esm_proposal_materials", values, "ProposalID='"+ProposalID + "' and PropMatID='"+PropMatID+"'", null);
							}else{
								values.put("PropMatID", PropMatID);
								// Dealer and technician IDs are the first rows of their tables, or
								// "" when none are found.
								values.put("DealerID", getDealerID(db));
								values.put("TechnicianID", getTechnicianID(db));
								values.put("ProposalID", ProposalID);

								values.put("ProposalOptionID", ProposalOptionID1);
								values.put("EquipmentTypeID", mEquipmentTypeID);
								values.put("EqupmentTypeName", mEqupmentTypeName);
								values.put("MaterialGroupID", mMaterialGroupID);
								values.put("MaterialGroupName", mMaterialGroupName);
								values.put("MaterialID", mMaterialID);
								values.put("OrderNo", mOrderNo);
								values.put("IsAddedNew", "1");
								values.put("EditedDateForSync", editedDatForSync);
								values.put("CreatedDate", createdDate);
								values.put("EditedDate", editedDate);
								values.put("IsSysOrEquipment", IsSysOrEquipment);
								values.put("IsCostOrPrice", IsCostOrPrice);

								db.insert("esm_proposal_materials", null, values);
							}
							cursor1.close();
							// The option that received the material is marked unsynced as well.
							ContentValues cv = new ContentValues();
							cv.put("SynchStatus",0);
							db.update("esm_proposal_options", cv,  "ProposalID='"+ProposalID + "' and OptionID='"+ProposalOptionID1+"'", null);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					cursor.close();
				} }
            /* delete Materials */ {
				// Every entry in arrDeletedCategories removes matching saved rows; an entry
				// missing any of the five read keys throws and is skipped by the catch.
				for (int i = 0; i < arrDeletedCategories.size(); i++) {
					String EquipmentTypeID, MaterialGroupID, MaterialID;
					try {
						JSONObject jsonObject = arrDeletedCategories.get(i);
						EquipmentTypeID = jsonObject.getString("EquipmentTypeID");
						// Values read and discarded; the read still throws if the name key is
						// absent, which skips the entry.
						jsonObject.getString("EquipmentTypeName");
						MaterialGroupID = jsonObject.getString("MaterialGroupID");
						jsonObject.getString("MaterialGroupName");
						MaterialID = jsonObject.getString("MaterialID");
						EditedOptionID = prefs.getString("EditedOptionID", null);
						Cursor cursor2 ;
						// Without an edited option the match spans every option of the proposal,
						// so each logged row carries its own ProposalOptionID taken from the
						// cursor.
						if(EditedOptionID==null){
							cursor2 = db.rawQuery("Select PropMatID, ProposalOptionID from esm_proposal_materials where ProposalID='"+ProposalID+"' and EquipmentTypeID='"+EquipmentTypeID+"' and MaterialGroupID='"+MaterialGroupID+"'"
									+"and MaterialID='"+MaterialID+"'", null);
							while (cursor2.moveToNext()) {
								String PropMatID = cursor2.getString(cursor2.getColumnIndex("PropMatID"));
								Bundle bundle1 = new Bundle();
								bundle1.putString("FieldName1", "ProposalID");
								bundle1.putString("PrimaryID1", ProposalID);
								bundle1.putString("FieldName2", "ProposalOptionID");
								bundle1.putString("PrimaryID2", cursor2.getString(cursor2.getColumnIndex("ProposalOptionID")));
								bundle1.putString("FieldName3", "PropMatID");
								bundle1.putString("PrimaryID3", PropMatID);
								ESMUtils.insertToEsmDeleteLog(this, "esm_proposal_materials", bundle1);
							}
							cursor2.close();
							db.delete("esm_proposal_materials", "ProposalID='"+ProposalID + "' and EquipmentTypeID='"+EquipmentTypeID+"' and MaterialGroupID='"+MaterialGroupID+"'"
									+"and MaterialID='"+MaterialID+"'", null);
						}else{
							// With an edited option, only that option's rows are logged and
							// removed.
							cursor2 = db.rawQuery("Select PropMatID from esm_proposal_materials where ProposalID='"+ProposalID+"' and ProposalOptionID='"+EditedOptionID+"' and EquipmentTypeID='"+EquipmentTypeID+"' and MaterialGroupID='"+MaterialGroupID+"'"
									+"and MaterialID='"+MaterialID+"'", null);
							while (cursor2.moveToNext()) {
								String PropMatID = cursor2.getString(cursor2.getColumnIndex("PropMatID"));
								Bundle bundle1 = new Bundle();
								bundle1.putString("FieldName1", "ProposalID");
								bundle1.putString("PrimaryID1", ProposalID);
								bundle1.putString("FieldName2", "ProposalOptionID");
								bundle1.putString("PrimaryID2", EditedOptionID);
								bundle1.putString("FieldName3", "PropMatID");
								bundle1.putString("PrimaryID3", PropMatID);
								ESMUtils.insertToEsmDeleteLog(this, "esm_proposal_materials", bundle1);
							}
							cursor2.close();
							db.delete("esm_proposal_materials", "ProposalID='"+ProposalID + "' and ProposalOptionID='"+EditedOptionID+"' and EquipmentTypeID='"+EquipmentTypeID+"' and MaterialGroupID='"+MaterialGroupID+"'"
									+"and MaterialID='"+MaterialID+"'", null);
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					} } }
			// The proposal master is marked unsynced last, after all material changes.
			ContentValues cv = new ContentValues();
			cv.put("SynchStatus", 0);
			db.update("esm_proposal_master", cv, "ProposalID='"+ProposalID + "'", null);
			db.close();
			// Going back through btnBack saves without advancing the recorded current step.
			if(v.getId() != R.id.btnBack)
			ESMUtils.updateCurrentStep(this, 8,ProposalID);
		} catch (Exception e) {
			e.printStackTrace();
		}


	}
    /**
     * Upsert keyed on proposal, option, equipment type, group and material. An existing row only
     * has quantity, edited date, order number and sync status refreshed, and IsDeclined set back
     * to 0; otherwise a complete row is inserted under a new UUID.
     */
    private void insertIntoMaterialTbl(SQLiteDatabase db, JSONObject jsonObject, String optionID) {
        try {
			String PropMatID = UUID.randomUUID().toString();
			String mDealerID = getDealerID(db);
			String mTechnicianID = getTechnicianID(db);
			String udID = ESMUtils.getProposalID(CreateProposalStep8.this);
			String equipmentTypeID = jsonObject.getString("EquipmentTypeID");
			String equipmentTypeName = jsonObject.getString("EquipmentTypeName");
			String MaterialGroupID = jsonObject.getString("MaterialGroupID");
			String MaterialGroupName = jsonObject.getString("MaterialGroupName");
			String mMaterialID = jsonObject.getString("MaterialID");
			String mMaterialName = jsonObject.getString("MaterialName");
			String IsAddedNew = jsonObject.getString("IsAddedNew") ;
			String mCost = jsonObject.getString("Cost");
			String Quantity = jsonObject.getString("Quantity");
			String OrderNo = jsonObject.getString("OrderNo");
			String mCreatedDate = jsonObject.getString("CreatedDate");
			String mEditedDate = jsonObject.getString("EditedDate");
			String IsSysOrEquipment = jsonObject.getString("IsSysOrEquipment");
			String IsCostOrPrice = jsonObject.getString("IsCostOrPrice");
			// These columns are shared by the update and the insert; the insert adds the
			// identifying and descriptive columns below.
			ContentValues values = new ContentValues();
			values.put("Quantity", Quantity );
			values.put("EditedDate", mEditedDate);
			values.put("SynchStatus", "0");
			// A previously declined row that the user selects again becomes active once more.
			values.put("IsDeclined", 0);
			values.put("OrderNo", OrderNo);

			Cursor cursor = db.rawQuery("Select PropMatID from esm_proposal_materials where ProposalID='"+udID+"' and ProposalOptionID='"+optionID+"' and EquipmentTypeID='"+equipmentTypeID+"'"
					+" and MaterialGroupID='"+MaterialGroupID+"' and MaterialID='"+mMaterialID+"'", null);
			if(cursor.moveToNext()){
				db.update("esm_proposal_materials", values, "ProposalID='"+udID+"' and ProposalOptionID='"+optionID+"' and EquipmentTypeID='"+equipmentTypeID+"'"
						+" and MaterialGroupID='"+MaterialGroupID+"' and MaterialID='"+mMaterialID+"'", null);
				Log.i("Step8","update material "+ mMaterialID );
			}else{
				values.put("PropMatID", PropMatID);
				values.put("DealerID", mDealerID);
				values.put("TechnicianID", mTechnicianID);
				values.put("ProposalID", udID);
				values.put("ProposalOptionID", optionID);
				values.put("EquipmentTypeID", equipmentTypeID);
				values.put("EqupmentTypeName", equipmentTypeName);
				values.put("MaterialGroupID", MaterialGroupID);
				values.put("MaterialGroupName", MaterialGroupName);
				values.put("MaterialID", mMaterialID);
				values.put("MaterialName", mMaterialName);
				values.put("IsAddedNew", IsAddedNew);
				values.put("Cost", mCost);
				values.put("IsSysOrEquipment", IsSysOrEquipment);
				values.put("IsCostOrPrice", IsCostOrPrice);
				values.put("CreatedDate", mCreatedDate);
				db.insert("esm_proposal_materials", null, values);
				Log.i("Step8", "insert material "+ mMaterialID);
			}
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	/**
	 * Returns the ID from the first row the query yields, or "" when the table is empty or the
	 * query fails; the query has no ordering.
	 */
	private String getTechnicianID(SQLiteDatabase db) {
		String mTechnicianID = "";
		try {
			Cursor q1 = db.rawQuery("select ID, Name from technician ", null);
			while (q1.moveToNext()) {
				mTechnicianID = q1.getString(q1.getColumnIndex("ID"));
				break;
			}
			q1.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mTechnicianID;
	}

	/**
	 * Same approach as getTechnicianID, applied to the dealer table.
	 */
	private String getDealerID(SQLiteDatabase db) {
		String mDealerID = "";
		try {

			Cursor q1 = db.rawQuery("select ID, Name from dealer ", null);
			while (q1.moveToNext()) {
				mDealerID = q1.getString(q1.getColumnIndex("ID"));
				break;
			}
			q1.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mDealerID;
	}

	/**
	 * Returns the chosen materials whose EquipmentTypeID and IsSysOrEquipment strings equal the
	 * given ones; for type "12" and flag "1", an object with "12" and "0" is left out. The result
	 * is never null, and an exception partway through returns what was collected up to that point.
	 */
	private ArrayList<JSONObject> getMaterialByEquipmentTypeID(String equipmentTypeID,  String IsSysOrEquipment) {
	    ArrayList<JSONObject> mArr = new ArrayList<JSONObject>();
		try {
			Log.w("step8_save_mat", "arrSelectedCategories size" + arrSelectedCategories.size());
			for (int i = 0; i < arrSelectedCategories.size(); i++) {
				JSONObject selectedObject = arrSelectedCategories.get(i);
				String mEquipmentTypeID = selectedObject.getString("EquipmentTypeID");
				String mIsSysOrEquipment = selectedObject.getString("IsSysOrEquipment");

				if(mEquipmentTypeID.equals(equipmentTypeID) && mIsSysOrEquipment.equals(IsSysOrEquipment)){
					mArr.add(selectedObject);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mArr;
	}


	/**
	 * Entry point for the previous button; behaves exactly like the system back key.
	 */
	public void setPrevious(View v) {
		onBackPressed();
	}

	/**
	 * Leaves without saving, unlike the on-screen back button, and reopens step 7 with the
	 * "isEdit" extra set; super is not called, and finish plus the new activity replace its
	 * behaviour.
	 */
	@Override
	public void onBackPressed() {

		finish();
		Intent intentNext = new Intent(this, CreateProposalStep7.class);
		intentNext.putExtra("isEdit", true);
		startActivity(intentNext);
	}

	/**
	 * Runs on the LoadData background thread. It builds one tab object per category in OrderNo
	 * order, each listing the proposal's equipment types that have catalogue materials in that
	 * category, marks which materials are preselected, appends a "New" tab, loads custom materials
	 * and sets height.
	 */
	private ArrayList<JSONObject> getArrCategory() {
		// Fresh custom list and an emptied selection list, so a reload starts from the database
		// alone.
		arrNewMaterials = new ArrayList<JSONObject>();
		CreateProposalStep8.arrSelectedCategories.clear();
		ArrayList<JSONObject> array = new ArrayList<JSONObject>();
		// Opens its own connection to "hvac" instead of using getDB.
		SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		SharedPreferences prefs = getSharedPreferences("ESM", Context.MODE_PRIVATE);
		ProposalID = prefs.getString("ProposalID", null);
		String optionID = prefs.getString("EditedOptionID", null);
		// Largest number of materials under one equipment type, or of custom rows, used for the
		// height below.
		int maxEquipmentCount = 0;
		// equipment types found for the most recently processed category
		int equipTypeCount = 0;
		// Categories come in OrderNo order, which fixes the tab order.
		Cursor cursor = db.rawQuery("select ID, CategoryName,OrderNo from esm_material_category order by OrderNo", null);
		JSONObject tabObject ;
		while (cursor.moveToNext()) {
			try {
				tabObject = new JSONObject();
				String catID = cursor.getString(cursor.getColumnIndex("ID"));
				String catName = cursor.getString(cursor.getColumnIndex("CategoryName"));
				String OrderNo = cursor.getString(cursor.getColumnIndex("OrderNo"));
				tabObject.put("ID", catID);
				tabObject.put("CategoryName", catName);

				String q = "";
				// The union lists complete-system options (flag 0, joined to
				// esm_complete_system_type) and individual-equipment options (flag 1, joined to
				// esm_equipment_type). It groups them per type, joins their option IDs with '|',
				// and sorts by name. Outside edit mode or with no edited option, all options of
				// the proposal are included.
				if(!isEdit() || optionID==null) {
					q = "SELECT * FROM ( SELECT complete.ID as equipType, complete.CSTypeName as name, option.IsSysOrEquipment, GROUP_CONCAT(option.OptionID, '|') AS OptionIDs FROM esm_proposal_options AS option "
							+ "LEFT JOIN esm_complete_system_type as complete ON option.SysOrEquipmentTypeID = complete.ID "
							+ "WHERE option.ProposalID = '" + ProposalID + "' AND option.IsSysOrEquipment = 0 GROUP BY complete.ID "
							+ "UNION ALL "
							+ "SELECT equipment.ID as equipType, equipment.EqTypenName as name, option.IsSysOrEquipment, GROUP_CONCAT(option.OptionID, '|') AS OptionIDs FROM esm_proposal_options AS option "
							+ "LEFT JOIN esm_equipment_type as equipment ON option.SysOrEquipmentTypeID = equipment.ID "
							+ "WHERE option.ProposalID = '" + ProposalID + "' AND option.IsSysOrEquipment = 1 GROUP BY equipment.ID) AS completeAndIndividual "
							+ "ORDER BY name";
				}else{
					// Same union, restricted to the edited option.
					q = "SELECT * FROM ( SELECT complete.ID as equipType, complete.CSTypeName as name, option.IsSysOrEquipment, GROUP_CONCAT(option.OptionID, '|') AS OptionIDs FROM esm_proposal_options AS option "
							+ "LEFT JOIN esm_complete_system_type as complete ON option.SysOrEquipmentTypeID = complete.ID "
							+ "WHERE option.ProposalID = '" + ProposalID + "' AND option.OptionID = '" + optionID + "' AND option.IsSysOrEquipment = 0 GROUP BY complete.ID "
							+ "UNION ALL "
							+ "SELECT equipment.ID as equipType, equipment.EqTypenName as name, option.IsSysOrEquipment, GROUP_CONCAT(option.OptionID, '|') AS OptionIDs FROM esm_proposal_options AS option "
							+ "LEFT JOIN esm_equipment_type as equipment ON option.SysOrEquipmentTypeID = equipment.ID "
							+ "WHERE option.ProposalID = '" + ProposalID + "' AND option.OptionID = '" + optionID + "' AND option.IsSysOrEquipment = 1 GROUP BY equipment.ID) AS completeAndIndividual "
							+ "ORDER BY name";
				}
				Cursor cursor1 = db.rawQuery(q, null);
				JSONArray equipmentArray = new JSONArray();
				equipTypeCount = 0;
				while (cursor1.moveToNext()) {
					equipTypeCount++;
					try {
						JSONObject equipmentObject = new JSONObject();
						String optionIDs = cursor1.getString(cursor1.getColumnIndex("OptionIDs"));
						String equipTypeID = cursor1.getString(cursor1.getColumnIndex("equipType"));
						String IsSysOrEquipment = cursor1.getString(cursor1.getColumnIndex("IsSysOrEquipment"));
						String equipmentTypeName = "";
						String query = "";
						// Flag "0" means the type's name lives in esm_complete_system_type, under
						// CSTypeName aliased to EqTypenName so both branches read the same column.
						if(IsSysOrEquipment.equals("0")){
							query = "Select ID, CSTypeName AS EqTypenName from esm_complete_system_type where ID='" + equipTypeID + "'";
						}else {
							query = "Select ID, EqTypenName from esm_equipment_type where ID='" + equipTypeID + "'";
						}
						Cursor localCursor = db.rawQuery(query, null);
						if(localCursor.moveToNext()) {
							equipmentTypeName = localCursor.getString(localCursor.getColumnIndex("EqTypenName"));
						}
						localCursor.close();
						equipmentObject.put("EquipmentTypeID", equipTypeID);
						equipmentObject.put("EquipmentTypeName", equipmentTypeName);

						// Catalogue materials of this category for this equipment type and flag,
						// sorted by name; the quantity, cost and preselect flag read here are
						// defaults that may be replaced below.
						Cursor materialCursor = db.rawQuery("select MatID as ID, MaterialName as MaterialName, Qty as Quantity, UnitCost as Cost , "
								+ "isPreSelected as isPreSelected, IsSysOrEquipment as IsSysOrEquipment,IsCostOrPrice from esm_material "
								+ "where MatCatID="+catID+
								" and EqTypeID="+equipTypeID + " " +
								"AND IsSysOrEquipment = '" + IsSysOrEquipment + "' order by MaterialName", null);
						int materialCount = materialCursor.getCount();
						// An equipment type with no materials in this category is not added to the
						// tab.
						if(materialCount>0){
							JSONArray materialArray = new JSONArray();
							int i2 = 0;
							while (materialCursor.moveToNext()) {
								i2++;
								String mID = materialCursor.getString(materialCursor.getColumnIndex("ID"));
								String mMaterialName = materialCursor.getString(materialCursor.getColumnIndex("MaterialName"));
								String mQuantity = materialCursor.getString(materialCursor.getColumnIndex("Quantity"));
								String mCost = materialCursor.getString(materialCursor.getColumnIndex("Cost"));
								String isPreSelected = materialCursor.getString(materialCursor.getColumnIndex("isPreSelected"));
								String IsSysOrEquipment1 = materialCursor.getString(materialCursor.getColumnIndex("IsSysOrEquipment"));
								String IsCostOrPrice = materialCursor.getString(materialCursor.getColumnIndex("IsCostOrPrice"));

								// Timestamps taken at load time; saveMaterials later writes them
								// into new rows.
								String CreatedDate = InvoiceUtls.getCurrentDateTime();
								String EditedDate = InvoiceUtls.getCurrentDateTime();
								String EditedDateForSync = InvoiceUtls.getCurrentDateTime();
								JSONObject materialObject = new JSONObject();
								materialObject.put("IsChecked", false);
								materialObject.put("MaterialID", mID);
								materialObject.put("MaterialName", mMaterialName);
								materialObject.put("EquipmentTypeID", equipTypeID);
								materialObject.put("EquipmentTypeName", ""+equipmentTypeName);
								materialObject.put("MaterialGroupID", catID);
								materialObject.put("MaterialGroupName", catName);
								materialObject.put("OrderNo", OrderNo);
								materialObject.put("Quantity", mQuantity);
								materialObject.put("QuantityDefault", mQuantity);
								materialObject.put("Cost", mCost);
								materialObject.put("isPreSelected", isPreSelected);
								materialObject.put("IsAddedNew", 0);
								materialObject.put("IsDeclined", "0");
								materialObject.put("EditedDateForSync", EditedDateForSync);
								materialObject.put("CreatedDate", CreatedDate);
								materialObject.put("EditedDate", EditedDate);
								materialObject.put("IsSysOrEquipment", IsSysOrEquipment1);
								materialObject.put("IsCostOrPrice", IsCostOrPrice);

								// Outside edit mode, saved rows are consulted only once some
								// option has reached step 8; before that, the catalogue's
								// isPreSelected value stands.
								if (!isEdit()) {
									if (isStep8Completed) {
										Log.i("STEP8", "isStep8Completed--TRUE");
										// Quantity is taken from the saved rows of the proposal,
										// NULL read as 0; when several rows match, the last one
										// read wins.
										Cursor cursor2 = db.rawQuery("SELECT CASE WHEN Quantity IS NULL THEN 0 ELSE Quantity END FROM esm_proposal_materials WHERE MaterialID = ? AND MaterialGroupID = ? AND EquipmentTypeID = ?  AND IsSysOrEquipment = ?  AND ProposalID = ?", new String[]{mID, catID, equipTypeID, IsSysOrEquipment1, ProposalID});
										while (cursor2.moveToNext()) {
											materialObject.put("Quantity", cursor2.getString(0));
											materialObject.put("QuantityDefault", cursor2.getString(0));
										}
										cursor2.close();
										// The material counts as chosen when any option in this
										// type group has a saved row for it.
										boolean isChecked = checkMaterialExistForSpecificOption(optionIDs, mID, catID, equipTypeID, IsSysOrEquipment1, true);
										if (isChecked) {
											materialObject.put("isPreSelected", "1");
											materialObject.put("IsChecked", true);
										} else {
											materialObject.put("isPreSelected", "0");
										}
									}
								}else{
									// In edit mode, the optionID preference is passed both as the
									// edited ID and as the option, so the count covers
									// non-declined rows of that option, or of the whole proposal
									// when the preference is unset.
									if(checkMaterialExistForEditProposal(mID, catID, equipTypeID, IsSysOrEquipment1,true, optionID, optionID ) ) {
										Log.i("STEP8", "checkMaterialExistForEditProposal--TRUE");
										materialObject.put("isPreSelected", "1");
										materialObject.put("IsChecked", true);

										// Saved quantity comes from the edited option's row when
										// there is one, otherwise from any row of the proposal.
										if(optionID!=null) {
											Cursor cursor2 = db.rawQuery("SELECT CASE WHEN Quantity IS NULL THEN 0 ELSE Quantity END FROM esm_proposal_materials WHERE MaterialID = ? AND MaterialGroupID = ? AND EquipmentTypeID = ? AND IsSysOrEquipment = ? AND ProposalOptionID = ?", new String[]{mID, catID, equipTypeID, IsSysOrEquipment1, optionID});
											while (cursor2.moveToNext()) {
												materialObject.put("Quantity", cursor2.getString(0));
												materialObject.put("QuantityDefault", cursor2.getString(0));
											}
											cursor2.close();
										}else{
											Cursor cursor2 = db.rawQuery("SELECT CASE WHEN Quantity IS NULL THEN 0 ELSE Quantity END FROM esm_proposal_materials WHERE MaterialID = ? AND MaterialGroupID = ? AND EquipmentTypeID = ? AND IsSysOrEquipment = ? AND ProposalID = ?", new String[]{mID,  catID, equipTypeID, IsSysOrEquipment1, ProposalID});
											while (cursor2.moveToNext()) {
												materialObject.put("Quantity", cursor2.getString(0));
												materialObject.put("QuantityDefault", cursor2.getString(0));
											}
											cursor2.close();
										}
										arrSelectedCategories.add(materialObject);
									} else {
										materialObject.put("isPreSelected", "0");
									}
								}
								// Every material ending with isPreSelected "1", whether by
								// catalogue default or by the checks above, goes into the
								// selection list.
								if(materialObject.getString("isPreSelected").equals("1")){
									arrSelectedCategories.add(materialObject);
								}
								materialArray.put(materialObject);
							}
							// Tracks the largest material count of one equipment type, e.g. 4 then
							// 7 then 5 leaves 7.
							maxEquipmentCount = maxEquipmentCount<i2?i2:maxEquipmentCount;
							equipmentObject.put("material", materialArray);
							equipmentArray.put(equipmentObject);
						}
						materialCursor.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				cursor1.close();
				// The key spelling "eqipmentType" is what consumers of arrCat must read.
				tabObject.put("eqipmentType", equipmentArray);
				array.add(tabObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		cursor.close();

		// The "New" tab is always added last, with ID 0 and no equipment array.
		try {
			JSONObject tabObject1 = new JSONObject();
			tabObject1.put("ID", 0);
			tabObject1.put("CategoryName", "New");
			array.add(tabObject1);

			// Custom materials are the proposal's non-declined rows flagged IsAddedNew=1, narrowed
			// to the edited option when one is set.
			String query = "select PropMatID, MaterialName,MaterialID,EquipmentTypeID,EqupmentTypeName,MaterialGroupID,MaterialGroupName," +
					"OrderNo,Quantity,Cost,EditedDateForSync,IsSysOrEquipment,CreatedDate,EditedDate,IsCostOrPrice  from esm_proposal_materials " +
					"where ProposalID='" + ProposalID + "' and IsAddedNew=1 and IsDeclined=0";
			SharedPreferences prefs1 = getSharedPreferences("ESM", Context.MODE_PRIVATE);
			String EdiyOptionId = prefs1.getString("EditedOptionID", null);
			if (EdiyOptionId != null) {
				query = query + " and ProposalOptionID='" + EdiyOptionId + "'";
			}
			Cursor cursor1 = db.rawQuery(query, null);
			int i1 = 0;
			while (cursor1.moveToNext()) {
				i1 ++;
				JSONObject object = new JSONObject();
				object.put("IsChecked", false);
				object.put("PropMatID", cursor1.getString(cursor1.getColumnIndex("PropMatID")));
				object.put("MaterialID", cursor1.getString(cursor1.getColumnIndex("MaterialID")));
				object.put("MaterialName", cursor1.getString(cursor1.getColumnIndex("MaterialName")));
				object.put("EquipmentTypeID", cursor1.getString(cursor1.getColumnIndex("EquipmentTypeID")));
				object.put("EquipmentTypeName", cursor1.getString(cursor1.getColumnIndex("EqupmentTypeName")));
				object.put("MaterialGroupID", cursor1.getString(cursor1.getColumnIndex("MaterialGroupID")));
				object.put("MaterialGroupName", cursor1.getString(cursor1.getColumnIndex("MaterialGroupName")));
				object.put("OrderNo", cursor1.getString(cursor1.getColumnIndex("OrderNo")));
				object.put("Quantity", cursor1.getString(cursor1.getColumnIndex("Quantity")));
				object.put("Cost", cursor1.getString(cursor1.getColumnIndex("Cost")));
				object.put("IsAddedNew", 1);
				object.put("EditedDateForSync", cursor1.getString(cursor1.getColumnIndex("EditedDateForSync")));
				object.put("CreatedDate", cursor1.getString(cursor1.getColumnIndex("CreatedDate")));
				object.put("EditedDate", cursor1.getString(cursor1.getColumnIndex("EditedDate")));
				object.put("IsSysOrEquipment", cursor1.getString(cursor1.getColumnIndex("IsSysOrEquipment")));
				object.put("IsCostOrPrice", cursor1.getString(cursor1.getColumnIndex("IsCostOrPrice")));

				// Rows with the same name and cost as one already collected are skipped, so a
				// custom material saved under two options, e.g. "Filter" at cost "25", appears
				// once; saveMaterials then writes it back to each option.
				boolean isNewItemAdded = isNewItemAdded(cursor1.getString(cursor1.getColumnIndex("MaterialName")), cursor1.getString(cursor1.getColumnIndex("Cost")));
				if (!isNewItemAdded) {
					object.put("IsAddedNew", 1);
					arrNewMaterials.add(object);
				}
			}
			cursor1.close();
			// i1 counts every custom row read, including the skipped duplicates.
			maxEquipmentCount = maxEquipmentCount < i1 ? i1 : maxEquipmentCount;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Example: at most 6 materials under one type and 3 types in the last category give
		// (6+3)*150 = 1350; values 2 and 1 give 450, raised to the 1000 floor.
		height = (maxEquipmentCount+equipTypeCount)*150;
		height = height < 1000 ? 1000 : height;

		return array;
	}

	/**
	 * Edit mode comes only from the "IsEdit" intent extra and defaults to false.
	 */
	private boolean isEdit() {
		return getIntent().getBooleanExtra("IsEdit", false);
	}

	/**
	 * Linear scan of arrNewMaterials for an entry with equal name and cost; null entries and
	 * entries that fail to read are passed over.
	 */
	private boolean isNewItemAdded(String mMaterialName, String mCost) {
		for (int i = 0; i < arrNewMaterials.size(); i++) {
			try {
				JSONObject object = arrNewMaterials.get(i);
				if (object == null) {
					continue;
				}
				String name = object.getString("MaterialName");
				String cost = object.getString("Cost");
				if (name.equals(mMaterialName) && cost.equals(mCost)) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}


	/**
	 * Counts saved rows for this material. With isDeclined true, declined rows are excluded when
	 * editedProposalId is set or optionID is null. The other paths count every row.
	 */
	private boolean checkMaterialExistForEditProposal(String mID, String catID, String materialType, String IsSysOrEquipment, boolean isDeclined, String editedProposalId, String optionID) {
		Cursor cursor;
		int count;
		// From getArrCategory, its only caller here, both IDs are the same value and isDeclined is
		// true, so only the first branch (option given) and the optionID==null branch are reached.
		if(editedProposalId!= null){
			if(isDeclined) {
				cursor = getDB().rawQuery("SELECT COUNT(*) AS Count FROM " +
						"esm_proposal_materials WHERE MaterialID = ? AND MaterialGroupID = ? AND " +
						"EquipmentTypeID = ? AND ProposalID = ? AND ProposalOptionID = ? AND IsDeclined = 0 AND IsSysOrEquipment = ?", new String[]{mID, catID, materialType, ProposalID, optionID, IsSysOrEquipment});
				// A COUNT(*) query yields exactly one row, so moveToFirst always lands on a value
				// here.
				cursor.moveToFirst();
				count = cursor.getInt(0);
				cursor.close();
			}else{
				cursor = getDB().rawQuery("SELECT COUNT(*) AS Count FROM " +
						"esm_proposal_materials WHERE MaterialID = ? AND MaterialGroupID = ? AND EquipmentTypeID = ? AND " +
						"ProposalID = ? AND ProposalOptionID = ? AND IsSysOrEquipment = ?", new String[]{mID, catID, materialType, ProposalID, optionID, IsSysOrEquipment});
				cursor.moveToFirst();
				count = cursor.getInt(0);
				cursor.close();
			}
		}	else	{
			if(optionID == null) {
				cursor = getDB().rawQuery("SELECT COUNT(*) AS Count FROM " +
						"esm_proposal_materials  WHERE MaterialID = ? AND MaterialGroupID = ? AND EquipmentTypeID  = ? AND " +
						"ProposalID = ?  AND IsSysOrEquipment = ?" + (isDeclined ? " AND IsDeclined = 0" : ""), new String[]{mID, catID, materialType, ProposalID, IsSysOrEquipment});
				cursor.moveToFirst();
				count = cursor.getInt(0);
				cursor.close();
			} else {
				cursor = getDB().rawQuery("SELECT COUNT(*) AS Count FROM " +
						"esm_proposal_materials WHERE MaterialID = ? AND MaterialGroupID = ? AND EquipmentTypeID = ? AND " +
						"ProposalID = ? AND ProposalOptionID = ? AND IsSysOrEquipment = ?", new String[]{mID, catID, materialType, ProposalID, optionID, IsSysOrEquipment});
				cursor.moveToFirst();
				count = cursor.getInt(0);
				cursor.close();
			} }
		// Any count of one or more means the material is already saved.
		return count != 0;
	}

	/**
	 * Returns true when at least one option of the proposal has OptionLastStep of 8 or more; for
	 * options at steps 5 and 9 the result is true. With no options, GROUP_CONCAT yields NULL and
	 * the result is false.
	 */
	private boolean isStep8Completed() {
		Log.i("STEP8", "inside isStep8Completed");
		boolean isStepCompleted = false;
		SQLiteDatabase db = getDB();

		// The aggregate yields one row holding all option IDs joined by '|'.
		Cursor cursor = db.rawQuery("select GROUP_CONCAT(OptionID,'|') AS OptionIDs from esm_proposal_options where ProposalID = ?", new String[]{ProposalID});
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String allOptionIDs = cursor.getString(0);
				if (allOptionIDs == null) break;
				// A limit of -1 keeps empty segments, so every piece is looked up as an option ID.
				String[] optionIDsArray = allOptionIDs.split("\\|", -1);
				for (String optionID : optionIDsArray) {


					Log.w("Step8 inside for", optionID);

					// SQLite matches table names case-insensitively, so this reads
					// esm_proposal_options.
					Cursor cursor1 = getDB().rawQuery("SELECT OptionLastStep FROM esm_proposal_Options WHERE OptionID = ?", new String[]{optionID});
				while (cursor1.moveToNext()) {
					Log.w("Step8", allOptionIDs+ "-OptionLastStep-" + cursor1.getInt(0));
					// The first qualifying option sets the flag; the inner break only ends this
					// option's cursor loop.
					if (cursor1.getInt(0) >= 8) {
						isStepCompleted = true;
						break;
					}
				}
				cursor1.close();
				}
				// Only the single aggregate row is processed.
				break;
			}
		}

		cursor.close();
		return isStepCompleted;
	}

	/**
	 * check if material exists for a specific option if yes return true else return false
	 */
	private boolean checkMaterialExistForSpecificOption(String allOptionIDs, String mID, String catID, String equipTypeID, String IsSysOrEquipment, boolean isDeclined) {
		// Option IDs come as the '|'-joined string built by the equipment query in getArrCategory.
		String[] optionIDsArray = allOptionIDs.split("\\|", -1);
		boolean isChecked = false;
		// Queries option by option and stops at the first saved row; with "A|B" and a row only
		// under B, two queries run and the result is true.
		for (String optionID : optionIDsArray) {
			Cursor cursor = getDB().rawQuery("SELECT COUNT(*) AS Count FROM " +
					"esm_proposal_materials WHERE MaterialID = ? AND MaterialGroupID = ? AND EquipmentTypeID = ? AND " +
					"ProposalID = ? AND ProposalOptionID = ? AND IsSysOrEquipment = ?", new String[]{mID, catID, equipTypeID, ProposalID, optionID, IsSysOrEquipment});
			cursor.moveToFirst();
			// Rows are counted for the option whatever their IsDeclined value.
			if (cursor.getInt(0) > 0) {
				isChecked = true;
				break;
			}
			cursor.close();
		}

		return isChecked;
	}

	/**
	 * Callback run on the UI thread once LoadData has finished filling arrCat.
	 */
	interface LoadDataListener {
		public void setData();
	}
	/**
	 * Loads the category data in the background behind a modal progress dialog, then hands off to
	 * the listener on the UI thread.
	 */
	class LoadData extends AsyncTask<String, String, String> {
		ProgressDialog dialog;
		LoadDataListener mListener;

		/**
		 * The dialog is created here but only shown in onPreExecute.
		 */
		public LoadData(LoadDataListener  listener) {
			mListener = listener;
			dialog = new ProgressDialog(CreateProposalStep8.this);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the user cannot leave the dialog before the data is ready.
			dialog.setCancelable(false);
			dialog.setMessage("Loading...");
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Assigns arrCat before onPostExecute runs, so setData can read it.
			arrCat = getArrCategory();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// Called after the dialog is dismissed; builds the tabs and the pager adapter.
			mListener.setData();
		}
	}
	/**
	 * Opens the "hvac" database on first use and opens it again when the cached handle has been
	 * closed.
	 */
	private SQLiteDatabase getDB(){
		if(database==null){
			database = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		}
		// Covers the case where the cached handle has been closed, so callers get an open handle.
		if(!database.isOpen()){
			database = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		}
		return database;
	}
}

/*
 * Runs step one of proposal creation, where the user either picks a saved template or starts from
 * scratch. Starting from scratch means choosing Individual Equipment, Complete System or Custom
 * Proposal plus a specific type, and the choice is written to the current proposal row in the
 * local hvac SQLite database before the next step activity opens. Each dropdown TextView opens a
 * PopupWindow list of JSONObjects, and the chosen JSONObject becomes that view's tag; setNext
 * reads those tags, not the visible text. onCreate must build the views before setEditData
 * restores a saved selection into them. Choosing a template copies its master row, options and
 * materials into the proposal, and can reprice them from current master data.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.TabUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.view.customviews.TextViewDrawer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateProposalStep1 extends Activity {

	/**
	 * Two-button group choosing between the template panel and the start-from-scratch panel; its
	 * checked id drives both the panel visibility set in registerUi and the branch taken in
	 * setNext.
	 */
	RadioGroup selectOptions;
	/**
	 * Dropdown fields; each holds the selected item's JSONObject as its tag, with null meaning
	 * nothing chosen yet, which setNext checks before saving anything.
	 */
	TextView tv_SelectTemplate, tv_SelectOption, tv_SelectEquipment,
			tv_SelectSystem;
	PopupWindow popup;
	/**
	 * Null until the first onWindowFocusChanged call; every dropdown click handler does nothing
	 * while it is null, so taps before the window has had a focus change are ignored.
	 */
	Point anchorPoint;
	/**
	 * Rebuilt by each dropdown click and handed to showPopup, so it holds the items of the most
	 * recently opened list.
	 */
	ArrayList<JSONObject> dropdownItems;
	/**
	 * Row holding the furnace toggle; shown only when the selected equipment or system type has
	 * IsGasAvailable equal to 1, or when a restored proposal has it set.
	 */
	RelativeLayout rl_HasFurnace;

	/**
	 * Only toggleHasFurnaceIndv is read when saving; its checked state becomes the proposal's
	 * IsGasAvailable value of 1 or 0.
	 */
	ToggleButton toggleHasFurnaceMix, toggleHasFurnaceIndv;
	boolean isSelectFurnace = false;
	/**
	 * Popup width in pixels; starts at 200 and is overwritten by the layout listeners in initUi
	 * with the width of whichever dropdown field was laid out most recently.
	 */
	int popUpWidth = 200;
	int isTemplateLatestPrice = 0;// 1: use current master prices instead of the template's stored ones

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_proposal_step1);
		// The "IsEdit" extra only selects the backward transition animation here; setEditData
		// reads its own extra to decide whether to reload saved data.
		Boolean isEdit = getIntent().getBooleanExtra("IsEdit", false);
		if (isEdit) {
			ESMUtils.setAnimationPrevious(CreateProposalStep1.this);
		}
		// Order matters: initUi must find the views before registerUi attaches listeners, and both
		// must run before setEditData checks the radio button and sets tags, so the checked-change
		// listener fires and switches the visible panel.
		setMenu();
		setHeading();
		initUi();
		registerUi();
		setEditData();

		// Read once per creation; a value of 1 makes setNext check template equipment availability
		// and makes createProposalFromTemplate reprice options and materials from master data.
		isTemplateLatestPrice = Dealer.getInstance(CreateProposalStep1.this)
				.getIsTemplateLatestPrice();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-checks the login each time the activity comes back after being stopped.
		Utls.checkTodayLogin(CreateProposalStep1.this);

	}

	/**
	 * Copies the database file found under the device data directory to temp/hvac on external
	 * storage, but only when external storage reports it is writable. The copy is one channel
	 * transfer of the whole file, and any failure, such as a missing source file or missing temp
	 * folder, is shown as a long toast instead of being thrown.
	 */
	public void saveDB() {
		try {
			File sd = Environment.getExternalStorageDirectory();
			File data = Environment.getDataDirectory();

			if (sd.canWrite()) {
				String currentDBPath = "//data//"
						+ "com.example.ppp_hvacflatrate"
						+ "//databases//" + "hvac";
				String backupDBPath = "temp/hvac";
				File currentDB = new File(data, currentDBPath);
				File backupDB = new File(sd, backupDBPath);

				@SuppressWarnings("resource")
				FileChannel src = new FileInputStream(currentDB).getChannel();
				@SuppressWarnings("resource")
				FileChannel dst = new FileOutputStream(backupDB).getChannel();
				// The FileOutputStream, opened without append, has already truncated any earlier
				// backup, so the result is exactly the source bytes from position 0.
				dst.transferFrom(src, 0, src.size());
				src.close();
				dst.close();
			}
		} catch (Exception e) {

			Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG)
					.show();

		}
	}

	/**
	 * Decides whether to prefill the form: always when the isEdit extra is true, otherwise only
	 * when the stored proposal already has a type ID other than "0", so a new proposal shows an
	 * empty form while a returning one shows its saved choice. Any exception from the query or the
	 * reload is only printed.
	 */
	private void setEditData() {

		try {
			Boolean isEdit = getIntent().getBooleanExtra("isEdit", false);
			if (isEdit) {
				setData();
			} else {
				SQLiteDatabase mydatabase = ESMUtils
						.getDB(CreateProposalStep1.this);
				String proposalID = ESMUtils
						.getProposalID(CreateProposalStep1.this);
				String query = "Select SysOrEquipmentTypeID from esm_proposal_master where ProposalID='"
						+ proposalID + "'";
				Cursor cursor = mydatabase.rawQuery(query, null);
				if (cursor.moveToNext()) {
					final String SysOrEquipTypeID = cursor.getString(cursor
							.getColumnIndex("SysOrEquipmentTypeID"));
					// An ID of "0" skips the reload, leaving the dropdowns at their default empty
					// state.
					if (!SysOrEquipTypeID.equals("0")) {
						setData();
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Restores a saved start-from-scratch selection into the views: it reads the proposal row,
	 * resolves the type's display name, and rebuilds the JSONObject tags that setNext expects to
	 * find on the option and sub-selection fields.
	 */
	private void setData() {
		try {
			String proposalID1 = ESMUtils.getProposalID(CreateProposalStep1.this);
			SQLiteDatabase mydatabase = ESMUtils.getDB(CreateProposalStep1.this);
			// The CASE picks the lookup table per row, the equipment type table when
			// IsSysOrEquipment is 1 and the complete system type table otherwise, so one query
			// returns SystemName for either kind.
			String query = "select IsSysOrEquipment, SysOrEquipmentTypeID, IsGasAvailable, NoOfPeopleNeeded, NoOfHrsNeeded, CASE WHEN IsSysOrEquipment=1 THEN (select EqTypenName from esm_equipment_type where ID=esm_proposal_master.SysOrEquipmentTypeID) ELSE (select CSTypeName from esm_complete_system_type where ID=esm_proposal_master.SysOrEquipmentTypeID) END  as SystemName from esm_proposal_master where ProposalID='"
					+ proposalID1 + "'";
			Cursor cursor = mydatabase.rawQuery(query, null);
			JSONObject jsonObj, jsonObj1;
			if (cursor.moveToNext()) {
				// Checking this button fires the group's listener, which shows the
				// start-from-scratch panel and hides the template panel.
				selectOptions.check(R.id.rd_btn_start_from_scratch);
				final int IsSysOrEquipment = cursor.getInt(cursor
						.getColumnIndex("IsSysOrEquipment"));
				String SysOrEquipTypeID = cursor.getString(cursor
						.getColumnIndex("SysOrEquipmentTypeID"));
				final int IsGasAvailable = cursor.getInt(cursor
						.getColumnIndex("IsGasAvailable"));
				final String SysOrEquipTypeName = cursor.getString(cursor
						.getColumnIndex("SystemName"));
				// The rebuilt tag carries only ID, DisplayName, crew and hours, with no
				// DfltGrossMarginPer or IsGasAvailable; in setNext the read of DfltGrossMarginPer
				// therefore throws after ID, name, crew and hours are assigned, and those four
				// values are what get saved.
				jsonObj1 = new JSONObject();
				jsonObj1.put("ID", SysOrEquipTypeID);
				jsonObj1.put("DisplayName", SysOrEquipTypeName);
				jsonObj1.put("DfltNoOfCrew", cursor.getString(cursor
						.getColumnIndex("NoOfPeopleNeeded")));
				jsonObj1.put("DfltNoHrsInstnCrew", cursor.getString(cursor
						.getColumnIndex("NoOfHrsNeeded")));
				jsonObj = new JSONObject();
				// Option IDs mirror the dropdown values, 1 for Individual Equipment and 0 for
				// Complete System; here they are ints while the dropdown stores strings, which
				// does not matter because setNext and showPopup branch on DisplayName only.
				if (IsSysOrEquipment == 1) {
					tv_SelectOption.setText("Individual Equipment");
					jsonObj.put("ID", 1);
					jsonObj.put("DisplayName", "Individual Equipment");
					tv_SelectEquipment.setText(SysOrEquipTypeName);
					tv_SelectEquipment.setVisibility(View.VISIBLE);
					tv_SelectEquipment.setTag(jsonObj1);
					tv_SelectSystem.setVisibility(View.GONE);
				} else {
					tv_SelectOption.setText("Complete System");
					jsonObj.put("ID", 0);
					jsonObj.put("DisplayName", "Complete System");
					tv_SelectSystem.setText(SysOrEquipTypeName);
					tv_SelectSystem.setVisibility(View.VISIBLE);
					tv_SelectSystem.setTag(jsonObj1);
					tv_SelectEquipment.setVisibility(View.GONE);
				}
				tv_SelectOption.setTag(jsonObj);
				// The furnace row and toggle are restored from IsGasAvailable, so a saved 1
				// reappears as a visible, checked toggle and anything else as a hidden, unchecked
				// one.
				if (IsGasAvailable == 1) {
					rl_HasFurnace.setVisibility(View.VISIBLE);
					toggleHasFurnaceIndv.setChecked(true);
				} else {
					toggleHasFurnaceIndv.setChecked(false);
					rl_HasFurnace.setVisibility(View.GONE);
				}
			}
			cursor.close();
			mydatabase.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setMenu() {
		TabUtls tu = new TabUtls(CreateProposalStep1.this);
		tu.setGradient(0xff7f7f7f, 0xff3f3f3f);
		tu.setTabs(R.id.welcome_tab8);
		tu.setDrawer1(false);
	}

	/**
	 * Looks up the views and gives each dropdown field a layout listener that copies its laid-out
	 * width into popUpWidth, so a popup opened later matches that width; for example a field laid
	 * out from left 40 to right 680 gives a popup 640 pixels wide.
	 */
	private void initUi() {
		selectOptions = (RadioGroup) findViewById(R.id.rg_SelectOptions);
		tv_SelectTemplate = (TextView) findViewById(R.id.tv_SelectTemplate);
		tv_SelectTemplate
				.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
					@Override
					public void onLayoutChange(View view, int left, int top,
							int right, int bottom, int oldLeft, int oldTop,
							int oldRight, int oldBottom) {
						popUpWidth = right - left;
						Log.w("WIDTH", "" + popUpWidth);
					}
				});
		tv_SelectOption = (TextView) findViewById(R.id.tv_SelectOption);
		tv_SelectOption
				.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
					@Override
					public void onLayoutChange(View view, int left, int top,
							int right, int bottom, int oldLeft, int oldTop,
							int oldRight, int oldBottom) {
						popUpWidth = right - left;
						Log.w("WIDTH", "" + popUpWidth);
					}
				});
		// Tags start as null so setNext can tell that nothing has been chosen yet.
		tv_SelectOption.setTag(null);
		tv_SelectEquipment = (TextView) findViewById(R.id.tv_SelectEquipment);
		tv_SelectEquipment
				.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
					@Override
					public void onLayoutChange(View view, int left, int top,
							int right, int bottom, int oldLeft, int oldTop,
							int oldRight, int oldBottom) {
						popUpWidth = right - left;
						Log.w("WIDTH", "" + popUpWidth);
					}
				});
		tv_SelectEquipment.setTag(null);
		tv_SelectSystem = (TextView) findViewById(R.id.tv_SelectSystem);
		tv_SelectSystem
				.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
					@Override
					public void onLayoutChange(View view, int left, int top,
							int right, int bottom, int oldLeft, int oldTop,
							int oldRight, int oldBottom) {
						popUpWidth = right - left;
						Log.w("WIDTH", "" + popUpWidth);
					}
				});
		tv_SelectSystem.setTag(null);
		toggleHasFurnaceMix = (ToggleButton) findViewById(R.id.toggleHasFurnaceMix);
		toggleHasFurnaceIndv = (ToggleButton) findViewById(R.id.toggleHasFurnaceIndv);
		rl_HasFurnace = (RelativeLayout) findViewById(R.id.rl_HasFurnace);
		TextViewDrawer title = (TextViewDrawer) findViewById(androidx.media.R.id.title);
		title.setText("Create Proposal");
	}

	/**
	 * Wires the radio group to switch panels and gives each dropdown field a click handler that
	 * builds its item list and opens showPopup; each handler first requires anchorPoint to be set.
	 */
	private void registerUi() {
		selectOptions
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup radioGroup,
							int checkedid) {
						int radioId = checkedid;
						RadioButton radioButton = (RadioButton) radioGroup
								.findViewById(radioId);

						// A cleared group reports -1, and findViewById then returns null, so both
						// cases return early instead of toggling panels.
						if (radioButton == null || checkedid <= -1)
							return;
						// The branch depends on the button's label text, so a change to the
						// "Select Template" label in the layout changes which panel is shown; the
						// selected button's label is drawn white and the other black.
						if (radioButton.getText().equals("Select Template")) {
							RadioButton rb;
							rb = (RadioButton) findViewById(R.id.rd_btn_Template);
							rb.setTextColor(Color.WHITE);
							rb = (RadioButton) findViewById(R.id.rd_btn_start_from_scratch);
							rb.setTextColor(Color.BLACK);
							LinearLayout linearLayout1 = (LinearLayout) findViewById(R.id.rl_SelectTemplate);
							LinearLayout linearLayout2 = (LinearLayout) findViewById(R.id.rl_StartFromScratch);
							View view_SelectTemplate = findViewById(R.id.view_SelectTemplate);
							linearLayout1.setVisibility(View.VISIBLE);
							linearLayout2.setVisibility(View.GONE);
						} else {
							RadioButton rb;
							rb = (RadioButton) findViewById(R.id.rd_btn_Template);
							rb.setTextColor(Color.BLACK);
							rb = (RadioButton) findViewById(R.id.rd_btn_start_from_scratch);
							rb.setTextColor(Color.WHITE);
							LinearLayout linearLayout1 = (LinearLayout) findViewById(R.id.rl_SelectTemplate);
							LinearLayout linearLayout2 = (LinearLayout) findViewById(R.id.rl_StartFromScratch);
							linearLayout2.setVisibility(View.VISIBLE);
							linearLayout1.setVisibility(View.GONE);
						}
					}
				});
		tv_SelectTemplate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (anchorPoint != null) {
					// Templates are listed by name ignoring case; each item keeps only ID and
					// DisplayName, which is all setNext needs to copy a template.
					dropdownItems = new ArrayList<JSONObject>();
					try {

						SQLiteDatabase myDB = CreateProposalStep1.this
								.openOrCreateDatabase("hvac",
										Context.MODE_PRIVATE, null);
						String query = "select TemplateID, TemplateName from esm_template_master  order by TemplateName COLLATE NOCASE";
						Cursor cu = myDB.rawQuery(query, null);
						while (cu.moveToNext()) {
							String TemplateName = cu.getString(cu
									.getColumnIndex("TemplateName"));
							String TemplateID = cu.getString(cu
									.getColumnIndex("TemplateID"));
							JSONObject oj = new JSONObject();
							oj.put("ID", TemplateID);
							oj.put("DisplayName", TemplateName);
							dropdownItems.add(oj);
						}
						cu.close();
						myDB.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The popup opens even if the query failed, showing whatever items were read
					// before the exception, or an empty list.
					showPopup(CreateProposalStep1.this, anchorPoint,
							tv_SelectTemplate, dropdownItems);
				}
			}
		});
		tv_SelectOption.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (anchorPoint != null) {
					try {
						dropdownItems = new ArrayList<JSONObject>();
						// A fixed three-item list; setNext and showPopup recognise the choice by
						// its DisplayName text, so these strings must stay identical to the ones
						// compared there.
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("ID", "1");
						jsonObject.put("DisplayName", "Individual Equipment");
						dropdownItems.add(jsonObject);

						jsonObject = new JSONObject();
						jsonObject.put("ID", "0");
						jsonObject.put("DisplayName", "Complete System");
						dropdownItems.add(jsonObject);
						jsonObject = new JSONObject();
						jsonObject.put("ID", "2");
						jsonObject.put("DisplayName", "Custom Proposal");
						dropdownItems.add(jsonObject);
						showPopup(CreateProposalStep1.this, anchorPoint,
								tv_SelectOption, dropdownItems);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		tv_SelectEquipment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (anchorPoint != null) {
					try {
						SQLiteDatabase myDB = CreateProposalStep1.this
								.openOrCreateDatabase("hvac",
										Context.MODE_PRIVATE, null);

						// only equipment types that still have models
						String no_model = " AND ID IN (SELECT DISTINCT(EqTypeID) FROM esm_model WHERE IsDeleted = 0) ";
						// Lists active types that still have a non-deleted model. When any of a
						// type's three defaults is -1, all three are taken from the dealer table,
						// not just the missing one; for example a type with crew 2 and hours -1
						// yields the dealer's crew, hours and margin, ignoring the 2.
						String query = "select ID, EqTypenName, IsGasAvailable, CASE WHEN (DfltNoOfCrew = -1 OR DfltNoHrsInstnCrew = -1 OR DfltGrossMarginPer = -1) THEN (select DfltNoOfCrew from dealer)  ELSE DfltNoOfCrew END AS DfltNoOfCrew, CASE WHEN (DfltNoOfCrew = -1 OR DfltNoHrsInstnCrew = -1 OR DfltGrossMarginPer = -1) THEN  (select DfltNoHrsInstnCrew from dealer)  ELSE DfltNoHrsInstnCrew END AS DfltNoHrsInstnCrew, CASE WHEN (DfltNoOfCrew = -1 OR DfltNoHrsInstnCrew = -1 OR DfltGrossMarginPer = -1) THEN (select DfltGrossMarginPer from dealer) ELSE DfltGrossMarginPer END AS DfltGrossMarginPer from esm_equipment_type where IsActive=1 "
								+ no_model
								+ " order by EqTypenName Collate NOCASE ";
						Cursor cu = myDB.rawQuery(query, null);
						dropdownItems = new ArrayList<JSONObject>();
						JSONObject jsonObject;
						while (cu.moveToNext()) {
							String EqTypenName = cu.getString(cu
									.getColumnIndex("EqTypenName"));
							String ID = cu.getString(cu.getColumnIndex("ID"));

							// Defaults go into the item as floats, which setNext reads back with
							// getDouble; IsGasAvailable as an int drives the furnace row in
							// showPopup.
							float DfltNoOfCrew = cu.getFloat(cu
									.getColumnIndex("DfltNoOfCrew"));
							float DfltNoHrsInstnCrew = cu.getFloat(cu
									.getColumnIndex("DfltNoHrsInstnCrew"));
							float DfltGrossMarginPer = cu.getFloat(cu
									.getColumnIndex("DfltGrossMarginPer"));
							int intIsGasAvailable = cu.getInt(cu
									.getColumnIndex("IsGasAvailable"));

							Log.i("equipmenthours", "equipment type table:=> DfltNoOfCrew: " + DfltNoOfCrew
									+ " DfltNoHrsInstnCrew: "
									+ DfltNoHrsInstnCrew);
							jsonObject = new JSONObject();
							jsonObject.put("ID", ID);
							jsonObject.put("DisplayName", EqTypenName);
							jsonObject.put("DfltNoOfCrew", DfltNoOfCrew);
							jsonObject.put("DfltNoHrsInstnCrew",
									DfltNoHrsInstnCrew);
							jsonObject.put("DfltGrossMarginPer",
									DfltGrossMarginPer);
							jsonObject.put("IsGasAvailable", intIsGasAvailable);
							dropdownItems.add(jsonObject);
						}
						cu.close();
						myDB.close();
						showPopup(CreateProposalStep1.this, anchorPoint,
								tv_SelectEquipment, dropdownItems);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		tv_SelectSystem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (anchorPoint != null) {
					try {
						dropdownItems = new ArrayList<JSONObject>();
						SQLiteDatabase myDB = CreateProposalStep1.this
								.openOrCreateDatabase("hvac",
										Context.MODE_PRIVATE, null);
						// only system types that still have predefined systems
						String no_model = " AND ID IN (SELECT DISTINCT(CSTypeID) FROM esm_complete_system_pre_defined WHERE IsDeleted = 0) ";
						// Same -1 fallback rule as the equipment query, over complete system types
						// that are active and have at least one non-deleted predefined system.
						String query = "select ID, CSTypeName, IsGasAvailable, CapacityType, "
								+ "CASE WHEN (DfltNoOfCrew = -1 OR DfltNoHrsInstnCrew = -1 OR DfltGrossMarginPer = -1) THEN (select DfltNoOfCrew from dealer)  ELSE DfltNoOfCrew END AS DfltNoOfCrew, "
								+ "CASE WHEN (DfltNoOfCrew = -1 OR DfltNoHrsInstnCrew = -1 OR DfltGrossMarginPer = -1) THEN  (select DfltNoHrsInstnCrew from dealer)  ELSE DfltNoHrsInstnCrew END AS DfltNoHrsInstnCrew, "
								+ "CASE WHEN (DfltNoOfCrew = -1 OR DfltNoHrsInstnCrew = -1 OR DfltGrossMarginPer = -1) THEN (select DfltGrossMarginPer from dealer) ELSE DfltGrossMarginPer END AS DfltGrossMarginPer " +
								" from esm_complete_system_type where IsActive=1 "
								+ no_model
								+ " order by CSTypeName Collate NOCASE ";
						Cursor cu = myDB.rawQuery(query, null);

						while (cu.moveToNext()) {
							JSONObject jsonObject = new JSONObject();
							// Values here are stored as strings; prefixing with an empty string
							// turns a NULL column into the text "null", and showPopup's getInt on
							// IsGasAvailable relies on JSONObject converting a numeric string such
							// as "1".
							jsonObject.put("ID",
									cu.getString(cu.getColumnIndex("ID")));
							jsonObject.put("DisplayName", cu.getString(cu
									.getColumnIndex("CSTypeName")));
							jsonObject.put("IsGasAvailable", cu.getString(cu
									.getColumnIndex("IsGasAvailable")));
							jsonObject.put("DfltNoOfCrew",""+cu
									.getString(cu.getColumnIndex("DfltNoOfCrew")));
							jsonObject.put("DfltNoHrsInstnCrew", ""+cu.getString(cu
									.getColumnIndex("DfltNoHrsInstnCrew")));
							jsonObject.put("DfltGrossMarginPer",""+cu.getString(cu
									.getColumnIndex("DfltGrossMarginPer")));
							Log.i("capacityType","CapacityType: "+cu.getString(cu.getColumnIndex("CapacityType")));
							dropdownItems.add(jsonObject);
						}
						cu.close();
						showPopup(CreateProposalStep1.this, anchorPoint,
								tv_SelectSystem, dropdownItems);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

	}

	/**
	 * Called whenever the option type changes, so a furnace choice made for an earlier equipment
	 * or system does not carry into the new selection.
	 */
	private void resetGasFurnace() {
		rl_HasFurnace.setVisibility(View.GONE);
		toggleHasFurnaceIndv.setChecked(false);
	}

	/**
	 * Fills the shared step header with step number 1 and its heading, and reveals the help icon.
	 */
	private void setHeading() {
		TextViewDrawer tvStepHeading, tvStepCount;
		tvStepCount = (TextViewDrawer) findViewById(R.id.tvStepCount);
		tvStepCount.setText("1");
		tvStepHeading = (TextViewDrawer) findViewById(R.id.tvStepHeading);
		tvStepHeading.setText("Select Template or Start from Scratch ");
		ImageView imgStepHelp = (ImageView) findViewById(R.id.imgStepHelp);
		imgStepHelp.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.create_proposal_step1, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is consumed without doing anything.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Called on next button click , and move to next screen
	 * 
	 * @param v
	 */
	public void setNext(View v) {
		// The checked radio button picks the path: template copy, start from scratch, or, when
		// neither is checked, a prompt.
		int selectedId = selectOptions.getCheckedRadioButtonId();
		@SuppressWarnings("unused")
		Intent i = null;
		switch (selectedId) {
			case R.id.rd_btn_Template :
				JSONObject obj = null;
				String TemplateName = null;
				if (tv_SelectTemplate.getTag() != null) {
					try {
						obj = (JSONObject) tv_SelectTemplate.getTag();
						String tv_SelectTemplate_ID = obj.getString("ID");
						TemplateName = obj.getString("DisplayName");
						// With latest pricing on, a template whose equipment is no longer
						// available is refused with a toast, and the break leaves the user on this
						// screen with nothing written.
						if (isTemplateLatestPrice == 1) {
							boolean isEquipmentAvailableinOldTemplate = ESMUtils
									.checkIfEquipmentAvailableInOldTemplate(
											CreateProposalStep1.this,
											tv_SelectTemplate_ID);
							if (!isEquipmentAvailableinOldTemplate) {
								Toast.makeText(getApplicationContext(),
										"Equipment selected as part of template is no longer available",
										Toast.LENGTH_SHORT).show();
								break;
							}
						}
						// finish and the step 10 navigation come after this try, so they run both
						// when the copy completes and when an exception is caught and printed.
						createProposalFromTemplate(tv_SelectTemplate_ID);
					} catch (Exception e) {
						e.printStackTrace();
					}
					finish();
					i = new Intent(CreateProposalStep1.this,
							CreateProposalStep10.class);
					startActivity(i);

				} else {
					Toast.makeText(getApplicationContext(),
							"Please Select Template", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case R.id.rd_btn_start_from_scratch :
				obj = null;
				obj = (JSONObject) tv_SelectOption.getTag();
				// The option tag stays null until an item is picked from the type dropdown or
				// restored by setData.
				if (obj == null) {
					Toast.makeText(getApplicationContext(),
							"Please select type", Toast.LENGTH_SHORT).show();
				} else {
					ContentValues cv = new ContentValues();
					SQLiteDatabase myDB = CreateProposalStep1.this
							.openOrCreateDatabase("hvac",
									Context.MODE_PRIVATE, null);
					// The current proposal is identified by the ProposalID string in the ESM
					// preferences; every update below targets that row.
					SharedPreferences sharedPreferences = getSharedPreferences(
							"ESM", Context.MODE_PRIVATE);
					String proposalID = sharedPreferences.getString(
							"ProposalID", null);
					// The current step is recorded as 1 before the sub-selection is validated, so
					// it is written even when the user is then asked to choose an option.
					ESMUtils
							.updateCurrentStep(CreateProposalStep1.this, 1, proposalID);
					// TemplateName is reused to hold the chosen type's display name, and the
					// branches below compare it against the fixed dropdown labels.
					TemplateName = "";
					try {
						TemplateName = obj.getString("DisplayName");
						String id = obj.getString("ID");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					float DfltNoOfCrew = 0, DfltNoHrsInstnCrew = 0;
					String personHour = "0";
					if (TemplateName.equals("Individual Equipment")) {
						// The sub-selection must be chosen too; without it the method returns
						// before touching the proposal row.
						obj = (JSONObject) tv_SelectEquipment.getTag();
						if (obj == null) {
							Toast.makeText(getApplicationContext(),
									"Please select option", Toast.LENGTH_SHORT)
									.show();
							return;
						}
						String id1 = "0";
						try {
							id1 = obj.getString("ID");
							TemplateName = obj.getString("DisplayName");
							// getDouble accepts both the floats put by the equipment dropdown and
							// the numeric strings rebuilt by setData; a key missing from the tag
							// throws and leaves the remaining values at their defaults of 0 or
							// "0".
							DfltNoOfCrew = (float) obj.getDouble("DfltNoOfCrew");
							DfltNoHrsInstnCrew = (float) obj.getDouble("DfltNoHrsInstnCrew");
							double DfltGrossMarginPer = obj.getDouble("DfltGrossMarginPer");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// Writes the equipment choice with IsSysOrEquipment 1, the type's crew and
						// hours, and IsGasAvailable from the toggle; SynchStatus is set to 0 on
						// every write of this row.
						cv.put("IsSysOrEquipment", 1);
						cv.put("NoOfPeopleNeeded", DfltNoOfCrew);
						cv.put("NoOfHrsNeeded", DfltNoHrsInstnCrew);
						cv.put("SysOrEquipmentTypeID", id1);
						final boolean isFurnaceSelected = toggleHasFurnaceIndv
								.isChecked();
						Log.i("IsGasAvailFurnace", "IsGasAvailFurnace: "
								+ isFurnaceSelected);
						if (isFurnaceSelected) {
							cv.put("IsGasAvailable", 1);
						} else {
							cv.put("IsGasAvailable", 0);
						}
						cv.put("SynchStatus", 0);

						long d = myDB.update("esm_proposal_master", cv,
								"ProposalID='" + proposalID + "'", null);
						finish();
						i = new Intent(CreateProposalStep1.this,
								CreatePropoaslStep2.class);
						startActivity(i);
					} else if (TemplateName.equals("Custom Proposal")) {
						int BrandId = getBrandId(proposalID);
						// When the proposal already carries a nonzero BrandID, its options and
						// materials are deleted, and brand, option count, option counter,
						// customer, billing and service fields are blanked before the custom flag
						// is set.
						if (BrandId != 0) {
							resetProposal(proposalID);
							cv.put("BrandID", 0);
							cv.put("NoOfOptions", 0);
							cv.put("OptionCounter", "");
							cv.put("CusPID", 0);
							cv.put("CustomerID", "");
							cv.put("CustomerName", "");
							cv.put("BillingLocPID", 0);
							cv.put("BillingLocationID", "");
							cv.put("ServLocPID", 0);
							cv.put("ServiceLocationID", "");
							cv.put("CusPhoneNo", "");
							cv.put("CusEmailAddress", "");
							cv.put("BillingLocName", "");
							cv.put("BillingAddress1", "");
							cv.put("BillingAddress2", "");
							cv.put("BillingCity", "");
							cv.put("BillingState", "");
							cv.put("BillingZip", "");
							cv.put("ServiceLocName", "");
							cv.put("ServiceAddress1", "");
							cv.put("ServiceAddress2", "");
							cv.put("ServiceCity", "");
							cv.put("ServiceState", "");
							cv.put("ServiceZip", "");
						}
						cv.put("IsCustomProposal", 1);
						long d = myDB.update("esm_proposal_master", cv,
								"ProposalID='" + proposalID + "'", null);
						// Unlike the other branches this one does not finish the activity, so
						// going back from the custom screen returns here; the step is recorded as
						// 2 before starting it.
						i = new Intent(CreateProposalStep1.this,
								CreateCompleteSystemCustomProposalStep2.class);
						ESMUtils.updateCurrentStep(CreateProposalStep1.this, 2, proposalID);
						startActivity(i);
					} else {
						// The remaining case is Complete System; its tag holds strings, which are
						// written to the row as they are.
						obj = (JSONObject) tv_SelectSystem.getTag();
						if (obj == null) {
							Toast.makeText(getApplicationContext(),
									"Please select option", Toast.LENGTH_SHORT)
									.show();
							return;
						}
						String id1 = "";
						String DfltNoOfCrewNew = "0";
						try {
							id1 = obj.getString("ID");
							TemplateName = obj.getString("DisplayName");
							DfltNoOfCrewNew = obj.getString("DfltNoOfCrew");
							personHour = obj.getString("DfltNoHrsInstnCrew");
							obj.getString("DfltGrossMarginPer");

						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Same write as the equipment branch but with IsSysOrEquipment 0 and the
						// crew and hour strings taken from the system tag.
						cv.put("IsSysOrEquipment", 0);
						cv.put("SysOrEquipmentTypeID", id1);
						cv.put("NoOfPeopleNeeded", DfltNoOfCrewNew);
						cv.put("NoOfHrsNeeded", personHour);
						final boolean isFurnaceSelected = toggleHasFurnaceIndv.isChecked();
						Log.i("IsGasAvailFurnace", "IsGasAvailFurnace: "
								+ isFurnaceSelected);
						if (isFurnaceSelected) {
							cv.put("IsGasAvailable", 1);
						} else {
							cv.put("IsGasAvailable", 0);
						}
						cv.put("SynchStatus", 0);
						long d = myDB.update("esm_proposal_master", cv,
								"ProposalID='" + proposalID + "'", null);
						finish();
						i = new Intent(CreateProposalStep1.this,
								CreatePropoaslStep2.class);
						startActivity(i);
					}
				}
				break;
			// Reached when no radio button is checked, which reports an id of -1.
			default :
				Toast.makeText(getApplicationContext(),
						"Please select option", Toast.LENGTH_SHORT).show();
				break;
		}
	}

	/**
	 * Deletes the proposal's options and their materials and logs each
	 * deletion
	 */
	private void resetProposal(String proposalID) {
		// All deletes share one timestamp taken before the loop; each delete gets its own row in
		// hvac_delete_tbl_log with a fresh UUID, so a proposal with 2 options produces 4 deletes
		// and 4 log rows.
		SQLiteDatabase myDB = CreateProposalStep1.this.openOrCreateDatabase(
				"hvac", Context.MODE_PRIVATE, null);
		String currDateTime = InvoiceUtls.getCurrentDateTime();
		ContentValues contentValues = new ContentValues();
		Cursor cursorProposalOption = myDB.rawQuery(
				"SELECT OptionID from esm_proposal_options where ProposalID='"
						+ proposalID + "'", null);
		if (cursorProposalOption.getCount() > 0) {
			while (cursorProposalOption.moveToNext()) {
				String OptionId = cursorProposalOption
						.getString(cursorProposalOption
								.getColumnIndex("OptionID"));
				myDB.delete("esm_proposal_options", "OptionID=?",
						new String[]{OptionId});

				contentValues.clear();
				contentValues.put("DeviceResponseID", UUID.randomUUID()
						.toString());
				contentValues.put("TableName", "esm_proposal_options");
				contentValues.put("FieldName", "OptionID");
				contentValues.put("PrimaryID", OptionId);
				contentValues.put("DeletedDate", currDateTime);
				myDB.insert("hvac_delete_tbl_log", null, contentValues);

				// Materials are removed by their ProposalOptionID right after their option, so
				// none are left pointing at a deleted option.
				myDB.delete("esm_proposal_materials", "ProposalOptionID=?",
						new String[]{OptionId});

				contentValues.clear();
				contentValues.put("DeviceResponseID", UUID.randomUUID()
						.toString());
				contentValues.put("TableName", "esm_proposal_materials");
				contentValues.put("FieldName", "ProposalOptionID");
				contentValues.put("PrimaryID", OptionId);
				contentValues.put("DeletedDate", currDateTime);
				myDB.insert("hvac_delete_tbl_log", null, contentValues);
			}
		}
		cursorProposalOption.close();
		myDB.close();
	}

	/**
	 * Returns the proposal's BrandID, or 0 when no row matches the ID; setNext takes 0 to mean
	 * there is nothing to reset.
	 */
	private int getBrandId(String proposalID) {
		int BrandId = 0;
		SQLiteDatabase myDB = CreateProposalStep1.this.openOrCreateDatabase(
				"hvac", Context.MODE_PRIVATE, null);
		Cursor cursor1 = myDB
				.rawQuery(
						"SELECT BrandID from esm_proposal_master where ProposalID='"
								+ proposalID + "'", null);
		if (cursor1.getCount() > 0 && cursor1.moveToNext()) {
			BrandId = cursor1.getInt(cursor1.getColumnIndex("BrandID"));
		}
		cursor1.close();
		myDB.close();
		return BrandId;
	}

	/**
	 * Called on Previous button click , and move to previous screen
	 * 
	 * @param v
	 */
	public void setPrevious(View v) {
		// Delegates to the back handling, so the previous button behaves like the system back key.
		onBackPressed();
	}

	/** Shows a dropdown list of the given items below the text view */
	private void showPopup(final Context context, Point p,
			final TextView textview, ArrayList<JSONObject> dropdownItems) {
		int popUpHeight;
		// The width is captured when the popup opens, from the latest layout listener value, and
		// the height comes from a fixed dimension resource.
		int popUpWidth1 = popUpWidth;
		popUpHeight = context.getResources().getDimensionPixelSize(
				R.dimen._150dp);
		// A new local PopupWindow is made per call; the listener below dismisses this local one.
		PopupWindow popup = new PopupWindow(context);
		LinearLayout layout = (LinearLayout) ((Activity) context)
				.findViewById(R.id.popup);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout1 = inflater.inflate(R.layout.popup_layout,
				layout);
		ListView listView = (ListView) layout1.findViewById(R.id.list);
		DropDownAdapter dropdownAdapter = new DropDownAdapter(
				CreateProposalStep1.this, dropdownItems);
		listView.setAdapter(dropdownAdapter);
		// The item listener stores the clicked item as the anchor field's tag, then adjusts the
		// dependent fields according to which dropdown opened the popup.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				JSONObject obj = dropdownItems.get(position);
				String TemplateName = "";
				try {
					TemplateName = obj.getString("DisplayName");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				textview.setTag(obj);
				switch (textview.getId()) {
					case R.id.tv_SelectTemplate :
						tv_SelectTemplate.setText(TemplateName);
						tv_SelectTemplate.setTag(obj);
						break;
					case R.id.tv_SelectOption :
						try {

							tv_SelectOption.setText(TemplateName.toString());
							// Changing the type clears the sub-selection tag and shows the hint
							// text, so setNext demands a new equipment or system choice; Custom
							// Proposal hides both sub-dropdowns.
							if (TemplateName.equals("Individual Equipment")) {
								tv_SelectEquipment
										.setVisibility(android.view.View.VISIBLE);
								tv_SelectEquipment.setTag(null);
								tv_SelectEquipment.setText("Select Option Below");
								tv_SelectSystem
										.setVisibility(android.view.View.GONE);
							} else if (TemplateName.equals("Complete System")) {

								tv_SelectSystem
										.setVisibility(android.view.View.VISIBLE);
								tv_SelectSystem
										.setVisibility(android.view.View.VISIBLE);
								tv_SelectSystem.setTag(null);
								tv_SelectSystem.setText("Select Option Below");
								tv_SelectEquipment.setVisibility(View.GONE);
							} else if (TemplateName.equals("Custom Proposal")) {
								tv_SelectSystem
										.setVisibility(android.view.View.GONE);
								tv_SelectEquipment
										.setVisibility(android.view.View.GONE);
							}
							// Runs on every type change, including choosing the same type again.
							resetGasFurnace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case R.id.tv_SelectEquipment :
						try {
							tv_SelectEquipment = (TextView) findViewById(R.id.tv_SelectEquipment);
							tv_SelectEquipment.setText(TemplateName.toString());
							// The furnace row follows the chosen type's IsGasAvailable: 1 shows
							// it, any other value hides it; the toggle's checked state is left
							// unchanged here.
							final int IsGasAvailable = obj.getInt("IsGasAvailable");
							if (IsGasAvailable == 1) {
								rl_HasFurnace.setVisibility(View.VISIBLE);
							} else {
								rl_HasFurnace.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case R.id.tv_SelectSystem :
						try {
							tv_SelectSystem = (TextView) findViewById(R.id.tv_SelectSystem);
							tv_SelectSystem.setText(TemplateName.toString());
							// The system item stores IsGasAvailable as a string; getInt converts a
							// numeric string, and a non-numeric one throws, which is caught and
							// leaves the row as it was.
							final int IsGasAvailable = obj.getInt("IsGasAvailable");
							if (IsGasAvailable == 1) {
								rl_HasFurnace.setVisibility(View.VISIBLE);
							} else {
								rl_HasFurnace.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
				}
				popup.dismiss();
			}

		});
		popup.setContentView(layout1);
		popup.setWidth(popUpWidth1);
		popup.setHeight(popUpHeight);
		// Being focusable with a background drawable set lets a touch outside the popup or the
		// back key dismiss it.
		popup.setFocusable(true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Placement comes from the tapped field itself, with the list dropping directly below it.
		popup.showAsDropDown(textview);
	}

	/**
	 * @see android.app.Activity#onWindowFocusChanged(boolean)
	 * @param hasFocus
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Each getLocationOnScreen call overwrites the same array, so anchorPoint ends up holding
		// the equipment field's position; callers only test it for null. It is recomputed on every
		// focus change, gained or lost.
		int[] location = new int[2];
		TextView button = (TextView) findViewById(R.id.tv_SelectTemplate);
		TextView button1 = (TextView) findViewById(R.id.tv_SelectOption);
		TextView button2 = (TextView) findViewById(R.id.tv_SelectEquipment);
		button.getLocationOnScreen(location);
		button1.getLocationOnScreen(location);
		button2.getLocationOnScreen(location);
		anchorPoint = new Point();
		anchorPoint.x = location[0];
		anchorPoint.y = location[1];
		return;
	}

	/**
	 * Create an proposal from template object
	 */
	private void createProposalFromTemplate(String templateID) {
		// Copies the template into the proposal named in the ESM preferences: first the master
		// fields onto the proposal row, then each template option as a new option row, then that
		// option's materials. Options and materials are skipped or repriced according to
		// isTemplateLatestPrice.
		SQLiteDatabase myDB = this.openOrCreateDatabase("hvac",
				Context.MODE_PRIVATE, null);
		SharedPreferences sharedPreferences = getSharedPreferences("ESM",
				Context.MODE_PRIVATE);
		String strProposalId = sharedPreferences.getString("ProposalID", null);
		Log.i("sharedPreferences", "ProposalID: "
				+ sharedPreferences.getString("ProposalID", null));

		Cursor cu = myDB.rawQuery(
				"select * from esm_template_master where TemplateID='"
						+ templateID + "'", null);
		ContentValues cv = new ContentValues();
		// Every matching template row overwrites the proposal's fields, so with one row per
		// TemplateID this is a single update; SynchStatus is set to 0.
		while (cu.moveToNext()) {
			cv.put("IsSysOrEquipment",
					cu.getString(cu.getColumnIndex("IsSysOrEquipment")));
			cv.put("SysOrEquipmentTypeID",
					cu.getString(cu.getColumnIndex("SysOrEquipmentTypeID")));
			cv.put("BrandID", cu.getString(cu.getColumnIndex("BrandID")));
			cv.put("CapacityType",
					cu.getString(cu.getColumnIndex("CapacityType")));
			cv.put("CapacityHigh",
					cu.getString(cu.getColumnIndex("CapacityHigh")));
			cv.put("CapacityLow",
					cu.getString(cu.getColumnIndex("CapacityLow")));
			cv.put("IsGasAvailable",
					cu.getString(cu.getColumnIndex("IsGasAvailable")));
			cv.put("AirflowID1",
					cu.getString(cu.getColumnIndex("AirflowID1")));
			cv.put("AirflowID2",
					cu.getString(cu.getColumnIndex("AirflowID2")));
			cv.put("AirflowID3",
					cu.getString(cu.getColumnIndex("AirflowID3")));
			cv.put("NoOfOptions",
					cu.getString(cu.getColumnIndex("NoOfOptions")));
			cv.put("IsDimensionsAcceptable",
					cu.getString(cu.getColumnIndex("IsDimensionsAcceptable")));
			cv.put("NoOfPeopleNeeded",
					cu.getString(cu.getColumnIndex("NoOfPeopleNeeded")));
			cv.put("NoOfHrsNeeded",
					cu.getString(cu.getColumnIndex("NoOfHrsNeeded")));
			cv.put("FuelSource",
					cu.getString(cu.getColumnIndex("FuelSource")));
			cv.put("SynchStatus", 0);
			myDB.update("esm_proposal_master", cv, "ProposalID='"
					+ strProposalId + "'", null);
		}
		cu.close();
		Cursor cursorProposalOption = myDB
				.rawQuery(
						"select * from esm_template_options where TemplateID='"
								+ templateID + "'", null);
		while (cursorProposalOption.moveToNext()) {
			float equipmentCostMasterdata = 0;
			// With latest pricing, the price lookup uses SysOrEquipmentID for individual
			// equipment, where IsSysOrEquipment is 1, and CompSysVariantID for complete systems.
			if (isTemplateLatestPrice == 1) {
				int IsSysOrEquipment = cursorProposalOption
						.getInt(cursorProposalOption
								.getColumnIndex("IsSysOrEquipment"));
				String SysOrEquipmentID = (IsSysOrEquipment == 1)
						? cursorProposalOption.getString(cursorProposalOption
								.getColumnIndex("SysOrEquipmentID"))
						: cursorProposalOption.getString(cursorProposalOption
								.getColumnIndex("CompSysVariantID"));
				equipmentCostMasterdata = ESMUtils.getEquipmentPriceMasterData(
						CreateProposalStep1.this, SysOrEquipmentID, 0,
						IsSysOrEquipment);
			}

			// -1 means the equipment no longer has a price, so the option is skipped
			if (isTemplateLatestPrice == 0 || equipmentCostMasterdata != -1) {
				// Each kept option gets a new OptionID, so copying the same template twice yields
				// independent option rows.
				ContentValues cv1 = new ContentValues();
				String OptionId = UUID.randomUUID().toString();
				Log.i("cursorProposalOption", "cursorProposalOption: "
						+ cursorProposalOption.getCount());
				cv1.put("OptionID", OptionId);
				cv1.put("DealerID", cursorProposalOption
						.getString(cursorProposalOption
								.getColumnIndex("DealerID")));
				cv1.put("TechnicianID", cursorProposalOption
						.getString(cursorProposalOption
								.getColumnIndex("TechnicianID")));
				cv1.put("ProposalID", strProposalId);
				cv1.put("Package", cursorProposalOption
						.getString(cursorProposalOption.getColumnIndex("Package")));
				cv1.put("BrandID", cursorProposalOption
						.getString(cursorProposalOption.getColumnIndex("BrandID")));
				cv1.put("BrandName", cursorProposalOption
						.getString(cursorProposalOption.getColumnIndex("BrandName")));
				cv1.put("IsSysOrEquipment", cursorProposalOption
						.getString(cursorProposalOption.getColumnIndex("IsSysOrEquipment")));
				cv1.put("SysOrEquipmentTypeID", cursorProposalOption
						.getString(cursorProposalOption.getColumnIndex("SysOrEquipmentTypeID")));
				cv1.put("SysOrEquipmentTypeName", cursorProposalOption
						.getString(cursorProposalOption.getColumnIndex("SysOrEquipmentTypeName")));
				cv1.put("IsGasAvailFurnace", cursorProposalOption.getString(
						cursorProposalOption.getColumnIndex("IsGasAvailFurnace")));
				cv1.put("GrossMarginPer", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("GrossMarginPer")));
				cv1.put("NoHrsInstnCrew", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("NoHrsInstnCrew")));
				cv1.put("NoOfCrew", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("NoOfCrew")));
				cv1.put("IsAirflowAvailable", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("IsAirflowAvailable")));
				cv1.put("AirflowID1", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("AirflowID1")));
				cv1.put("AirflowID2", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("AirflowID2")));
				cv1.put("AirflowID3", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("AirflowID3")));
				cv1.put("AirflowName1", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("AirflowName1")));
				cv1.put("AirflowName2", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("AirflowName2")));
				cv1.put("AirflowName3", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("AirflowName3")));
				cv1.put("CapacityType", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("CapacityType")));
				cv1.put("CapacityHigh", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("CapacityHigh")));
				cv1.put("CapacityLow", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("CapacityLow")));
				cv1.put("ModelID", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("ModelID")));
				cv1.put("ModelNameNew", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("ModelNameNew")));
				cv1.put("ProposalCapacityHigh",
						cursorProposalOption.getString(cursorProposalOption.getColumnIndex("ProposalCapacityHigh")));
				cv1.put("EER", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("EER")));
				cv1.put("SEER", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("SEER")));
				cv1.put("CoolingCapacity", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("CoolingCapacity")));
				cv1.put("SysOrEquipmentID", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("SysOrEquipmentID")));
				cv1.put("SysOrEquipmentName", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("SysOrEquipmentName")));
				cv1.put("ModelNumber", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("ModelNumber")));
				cv1.put("CompEquipmentTypes", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("CompEquipmentTypes")));
				cv1.put("CompSysVariantID", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("CompSysVariantID")));
				cv1.put("AHRINo", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("AHRINo")));
				cv1.put("Features", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("Features")));
				cv1.put("Benefits", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("Benefits")));
				cv1.put("Warranty", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("Warranty")));
				cv1.put("Accreditations", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("Accreditations")));
				cv1.put("Brochures", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("Brochures")));
				cv1.put("SEEROrAFU", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("SEEROrAFU")));
				cv1.put("Dimensions", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("Dimensions")));
				cv1.put("StarRate", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("StarRate")));
				cv1.put("ProposalPicture", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("ProposalPicture")));
				cv1.put("ProposalDesc", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("ProposalDesc")));
				cv1.put("ProposalTitle", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("ProposalTitle")));
				cv1.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
				cv1.put("EditedDate", InvoiceUtls.getCurrentDateTime());
				cv1.put("FuelSource", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("FuelSource")));
				cv1.put("TankType", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("TankType")));
				cv1.put("TankSize", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("TankSize")));
				cv1.put("EqInstallerType", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("EqInstallerType")));
				cv1.put("SubLaborCost", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("SubLaborCost")));
				cv1.put("IsSpecific", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("IsSpecific")));
				cv1.put("TechnicalDesc", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("TechnicalDesc")));
				// The cost comes from the master price when repricing, otherwise from the
				// template's stored cost.
				if (isTemplateLatestPrice == 1) {
					cv1.put("EquipOrCompSysCost", equipmentCostMasterdata);
				} else {
					cv1.put("EquipOrCompSysCost", cursorProposalOption.getFloat(cursorProposalOption
									.getColumnIndex("EquipOrCompSysCost")));
				}
				cv1.put("SynchStatus", 0);
				char alphabetName;
				String optionIdTemplate = cursorProposalOption
						.getString(cursorProposalOption
								.getColumnIndex("OptionID"));
				Log.i("check", "optionIdTemplate: " + optionIdTemplate);
				// The option letter comes from the proposal's current OptionCounter: empty gives
				// 'A', otherwise the character after its first one, so a counter of "B" gives 'C'
				// and ProposalNumber becomes the proposal number followed by C.
				String optionCounter = ESMUtils.getOptionCounter(
						CreateProposalStep1.this,
						ESMUtils.getProposalID(CreateProposalStep1.this));
				if (optionCounter.isEmpty()) {
					alphabetName = 'A';
				} else {
					char optionAlphabet = ESMUtils
							.getOptionCounter(CreateProposalStep1.this,
									ESMUtils.getProposalID(CreateProposalStep1.this))
							.charAt(0);
					alphabetName = (char) (optionAlphabet + 1);
				}
				String proposalNumber = ESMUtils.getProposalNumber(
						CreateProposalStep1.this,
						ESMUtils.getProposalID(CreateProposalStep1.this));
				cv1.put("ProposalNumber", proposalNumber + alphabetName);
				// Dealer rates are copied as they are now, so later changes to dealer settings do
				// not alter this option.
				cv1.put("InstGroupBaseRatePerHour", Dealer
						.getInstance(CreateProposalStep1.this)
						.getInstGroupBaseRatePerHour());
				cv1.put("ESMSalesTaxRate", Dealer
						.getInstance(CreateProposalStep1.this)
						.getESMSalesTaxRate());
				cv1.put("WarrantyReserveRate", Dealer
						.getInstance(CreateProposalStep1.this)
						.getWarrantyReserveRate());
				cv1.put("ListPriceMarkupPer", Dealer
						.getInstance(CreateProposalStep1.this)
						.getListPriceMarkupPer());
				cv1.put("IsSEER2", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("IsSEER2")));
				cv1.put("SEER2", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("SEER2")));
				cv1.put("EER2", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("EER2")));
				myDB.insert("esm_proposal_options", null, cv1);
				ContentValues cvOptionCount = new ContentValues();
				// Writing the letter back inside the loop is what makes the next option read it
				// and take the following letter; done after the loop, every option would get the
				// same letter.
				cvOptionCount.put("OptionCounter", alphabetName + "");
				myDB.update("esm_proposal_master", cvOptionCount,
						"ProposalID=?", new String[]{strProposalId});
				// Rebates and the acceptance expiry are set up for the new OptionId once its
				// option row exists.
				ESMUtils.insertRebateTemplate(
						CreateProposalStep1.this,
						strProposalId,
						OptionId,
						"",
						cursorProposalOption.getString(cursorProposalOption
								.getColumnIndex("BrandID")),
						cursorProposalOption.getString(cursorProposalOption
								.getColumnIndex("SysOrEquipmentID")),
						cursorProposalOption.getString(cursorProposalOption
								.getColumnIndex("ModelID")),
						cursorProposalOption.getDouble(cursorProposalOption
								.getColumnIndex("SEEROrAFU")),
						cursorProposalOption.getString(cursorProposalOption
								.getColumnIndex("SysOrEquipmentTypeID")),
						cursorProposalOption.getString(cursorProposalOption
								.getColumnIndex("SysOrEquipmentTypeName")),
						cursorProposalOption.getString(cursorProposalOption
								.getColumnIndex("IsSysOrEquipment")));
				ESMUtils.setAcceptExpirydate(CreateProposalStep1.this, myDB,
						OptionId, "");
				Cursor cursorProposalMaterial;
				// With latest pricing, materials are LEFT JOINed to the master material table on
				// material, group, equipment type and IsSysOrEquipment; an unmatched material
				// keeps its row but gets NULL master cost columns, which are then written as its
				// cost.
				if (isTemplateLatestPrice == 1) {
					cursorProposalMaterial = myDB
							.rawQuery(
									"select tbl1.*,tbl2.IsCostOrPrice as IsCostOrPriceMaster,tbl2.UnitCost as CostMaster  from esm_template_materials as tbl1 LEFT JOIN esm_material as tbl2 ON ( tbl1.MaterialID = tbl2.MatID AND tbl1.MaterialGroupID = tbl2.MatCatID AND tbl1.EquipmentTypeID = tbl2.EqTypeID AND tbl1.IsSysOrEquipment = tbl2.IsSysOrEquipment )  where tbl1.TemplateID='"
											+ templateID
											+ "' and tbl1.OptionID='"
											+ optionIdTemplate + "'", null);
				} else {
					cursorProposalMaterial = myDB.rawQuery(
							"select * from esm_template_materials "
									+ "where TemplateID='" + templateID
									+ "' and OptionID='" + optionIdTemplate
									+ "' ", null);
				}

				while (cursorProposalMaterial.moveToNext()) {

					ContentValues cvProp = new ContentValues();
					String PropMatID = UUID.randomUUID().toString();
					cvProp.put("PropMatID", PropMatID);
					cvProp.put(
							"DealerID",
							cursorProposalMaterial.getString(cursorProposalMaterial
									.getColumnIndex("DealerID")));
					cvProp.put(
							"TechnicianID",
							cursorProposalMaterial.getString(cursorProposalMaterial
									.getColumnIndex("TechnicianID")));
					cvProp.put("ProposalID", strProposalId);
					// Each copied material points to the new OptionId, linking it to the option
					// just inserted, and gets its own PropMatID.
					cvProp.put("ProposalOptionID", OptionId);
					cvProp.put(
							"EquipmentTypeID",
							cursorProposalMaterial.getString(cursorProposalMaterial
									.getColumnIndex("EquipmentTypeID")));
					cvProp.put(
							"EqupmentTypeName",
							cursorProposalMaterial.getString(cursorProposalMaterial
									.getColumnIndex("EqupmentTypeName")));
					cvProp.put(
							"MaterialGroupID",
							cursorProposalMaterial.getString(cursorProposalMaterial
									.getColumnIndex("MaterialGroupID")));
					cvProp.put(
							"MaterialGroupName",
							cursorProposalMaterial.getString(cursorProposalMaterial
									.getColumnIndex("MaterialGroupName")));
					cvProp.put(
							"MaterialID",
							cursorProposalMaterial.getString(cursorProposalMaterial
									.getColumnIndex("MaterialID")));
					cvProp.put(
							"OrderNo",
							cursorProposalMaterial.getString(cursorProposalMaterial
									.getColumnIndex("OrderNo")));
					cvProp.put(
							"IsSysOrEquipment",
							cursorProposalMaterial.getString(cursorProposalMaterial
									.getColumnIndex("IsSysOrEquipment")));
					cvProp.put(
							"MaterialName",
							cursorProposalMaterial.getString(cursorProposalMaterial
									.getColumnIndex("MaterialName")));
					cvProp.put(
							"Description",
							cursorProposalMaterial.getString(cursorProposalMaterial
									.getColumnIndex("Description")));
					cvProp.put(
							"IsAddedNew",
							cursorProposalMaterial.getString(cursorProposalMaterial
									.getColumnIndex("IsAddedNew")));
					cvProp.put(
							"IsDeclined",
							cursorProposalMaterial.getString(cursorProposalMaterial
									.getColumnIndex("IsDeclined")));
					cvProp.put(
							"Quantity",
							cursorProposalMaterial.getString(cursorProposalMaterial
									.getColumnIndex("Quantity")));
					if (isTemplateLatestPrice == 1) {
						cvProp.put("IsCostOrPrice", cursorProposalMaterial
								.getString(cursorProposalMaterial
										.getColumnIndex("IsCostOrPriceMaster")));
						cvProp.put("Cost", cursorProposalMaterial
								.getString(cursorProposalMaterial
										.getColumnIndex("CostMaster")));
					} else {
						cvProp.put(
								"IsCostOrPrice",
								cursorProposalMaterial.getString(cursorProposalMaterial
										.getColumnIndex("IsCostOrPrice")));
						cvProp.put(
								"Cost",
								cursorProposalMaterial.getString(cursorProposalMaterial
										.getColumnIndex("Cost")));
					}

					cvProp.put("SynchStatus", 0);
					cvProp.put("CreatedDate",
							InvoiceUtls.getCurrentDateTime());
					cvProp.put("EditedDate",
							InvoiceUtls.getCurrentDateTime());
					myDB.insert("esm_proposal_materials", null, cvProp);
				}
				cursorProposalMaterial.close();
			}
		}
		myDB.close();
		cursorProposalOption.close();
	}
}

/*
 * Shows and edits a proposal's post-installation checklist, its free-text note and its attached
 * photos, all stored in the local "hvac" SQLite database. On create it loads the proposal note,
 * the checklist items and the stored photo rows into fields and builds the rows and the photo grid
 * from them. Toggling rows and adding or removing photos only changes that in-memory state. Save
 * then writes the note, rewrites the photo rows and files, and inserts, updates or deletes
 * checklist rows by comparing the views against the loaded snapshot. The proposal and option IDs
 * come from the "ESM" shared preferences.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.TabUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.photo.PhotoViewDialog;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.customviews.EditTextCustom;
import com.britevio.view.customviews.TextViewDrawer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallationCheckList extends Activity {

	// varibles for checkcklist
	private LayoutInflater inflater;

	/**
	 * Working checklist state keyed by ChecklistID; the row toggles rewrite each entry's
	 * isSelected to "0" or "1".
	 */
	private LinkedHashMap<String, JSONObject> hash_checklist_main;
	/**
	 * Snapshot of the checklist exactly as loaded, holding separate JSONObjects, so save can tell
	 * an existing row from a newly checked one and spot changed notes.
	 */
	private LinkedHashMap<String, JSONObject> hash_checklist_main_db;

	/**
	 * Both IDs are filled lazily from shared preferences by their getters; read them through
	 * getProposalID and getOptionID, not directly.
	 */
	private String PROPOSAL_ID;
	private String OPTION_ID;
	
	/**
	 * Proposal-level note field; getNotes fills it and saveNotes writes it back only when it
	 * differs from notes_proposal.
	 */
	private EditTextCustom edt_notes;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_installation_checklist);
		try {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		} catch (Exception e) {
		}

		TabUtls tabsUtls = new TabUtls(this);

		tabsUtls.setGradient(0xFF7F7F7F, 0xFF3F3F3F);

		tabsUtls.setTabs(R.id.welcome_tab6);
		tabsUtls.setDrawer1(false);

		TextViewDrawer header_text = (TextViewDrawer) findViewById(R.id.title);
		header_text.setText("Installation Details");

		// The image lists must exist before setEquipmentImages and onActivityResult append to them
		// and before the long-click handler adds to arrDeleteTemp.
		arrImagesMain = new ArrayList<JSONObject>();
		arrDeleteTemp = new ArrayList<JSONObject>();
		
		hash_checklist_main = new LinkedHashMap<String, JSONObject>();
		hash_checklist_main_db = new LinkedHashMap<String, JSONObject>();
		
		// Order matters: initUI binds edt_notes, which getNotes fills, and getDataCheckList must
		// fill the maps before addChecklist turns them into rows.
		initUI();
		addPicture();
		getDataCheckList();
		addChecklist();
		setEquipmentImages();
		getNotes();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		Utls.checkTodayLogin(this);
	}
	

	private void initUI() {
		
		edt_notes = (EditTextCustom)findViewById(R.id.edt_notes_installation_checklist);
		
		LinearLayout ll_save = (LinearLayout) findViewById(R.id.ll_save_installation_checklist);

		ll_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Note first, then photos, then the checklist pass, which reads the row views, so
				// that pass runs before finish tears the screen down.
				saveNotes();
				InstallationCheckList.this.save();

				retreiveNoteValueOnSave();

				ESMUtils.showSuccessToast(InstallationCheckList.this,
						"Saved successfully");

				finish();
			}
		});

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TextViewDrawer btn_email_installation_checklist = (TextViewDrawer) findViewById(R.id.btn_email_installation_checklist);
		btn_email_installation_checklist.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The email screen gets only the proposal ID plus a "PostCheckList" type marker;
				// no checklist or photo data is passed.
				Intent intent = new Intent(InstallationCheckList.this, ESMProposalOptionEmail.class);
				intent.putExtra("ProposalID", getProposalID());
				intent.putExtra("Type", "PostCheckList");
				startActivity(intent);
			}
		});
	}
	
	private void getNotes(){
		try {
			SQLiteDatabase dB = getDB();
			// The CASE maps a NULL note to '', so notes_proposal is never set to null here; with
			// several matching rows the last one wins.
			Cursor cur = dB.rawQuery("SELECT CASE WHEN master.PostCheckListNote  IS NULL THEN '' ELSE master.PostCheckListNote END AS Notes  FROM esm_proposal_master AS master WHERE master.ProposalID=?",new String[] { getProposalID() });
			while(cur.moveToNext()){
				notes_proposal = cur.getString(0);
				edt_notes.setText(notes_proposal);
			}
			cur.close();
		} catch (Exception e) {
		}
		
	}
	
	private void saveNotes(){
		try {
			String notes = edt_notes.getText().toString();
			// Skips the write when the text equals the loaded note, so an untouched note keeps its
			// sync state; an edit resets SynchStatus to 0 and stamps the editing technician.
			if(!notes_proposal.equals(notes))
			{
				ContentValues cV = new ContentValues();
				cV.put("PostCheckListNote", edt_notes.getText().toString());
				cV.put("SynchStatus", 0);
				cV.put("EditedDate", ESMUtils.getCurrentDate());
				cV.put("EditByID", Technician.getInstance(this).getID());
				cV.put("EditByUName", Technician.getInstance(this).getName());
	
				getDB().update("esm_proposal_master", cV, "ProposalID=?",
						new String[] { getProposalID() });
			}
		} catch (Exception e) {
		}
		
	}

	private String getProposalID() {
		// Read once and cached; if the key is absent the field stays null and preferences are read
		// again on each call.
		if (PROPOSAL_ID == null) {
			SharedPreferences prefs = getSharedPreferences("ESM",
					Context.MODE_PRIVATE);
			PROPOSAL_ID = prefs.getString("ProposalID", null);
		}
		return PROPOSAL_ID;
	}

	private String getOptionID() {
		if (OPTION_ID == null) {
			SharedPreferences prefs = getSharedPreferences("ESM",
					Context.MODE_PRIVATE);
			OPTION_ID = prefs.getString("OptionID", null);
		}
		return OPTION_ID;
	}
	
	
	/**
	 * Note as loaded by getNotes; starts as "" so an empty field with no stored note is treated as
	 * unchanged.
	 */
	String notes_proposal = "";
	
	
	
	/*
	 * below code related to the checlklist
	 */

	private void getDataCheckList() {
		
		try {
			// The first SELECT gives master items not yet attached to this proposal with
			// isSelected 0; the second gives the proposal's saved items with their own Name and
			// Notes and isSelected 1. For example, master items 1, 2 and 3 with only 2 saved yield
			// 2 first, then 1 and 3.
			String selectQuery = "SELECT Name, Notes, ID AS ChecklistID, 0 AS isSelected FROM `esm_post_checklist` WHERE ID NOT IN (SELECT ChecklistID FROM esm_proposal_post_checklist WHERE ProposalID = ?"
					+ ")  "
					+ "UNION "
					+ "SELECT Name, Notes, ChecklistID,  1 AS isSelected FROM esm_proposal_post_checklist WHERE ProposalID = ?"
					+ " ORDER BY IsSelected DESC";

			// The same proposal ID fills both placeholders, one in the NOT IN subquery and one in
			// the second SELECT.
			String proposalID = String.valueOf(getProposalID());
			SQLiteDatabase database = getDB();
			Cursor cursor = database.rawQuery(selectQuery, new String[] { proposalID, proposalID });

			while (cursor.moveToNext()) {

				// Two separate objects per row: the toggles mutate the first, and the copy in the
				// snapshot keeps the loaded values for the save-time comparison.
				JSONObject jsonObject = new JSONObject();
				JSONObject jsonObject_db = new JSONObject();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					jsonObject.put(cursor.getColumnName(i),
							cursor.getString(i));
					jsonObject_db.put(cursor.getColumnName(i),
							cursor.getString(i));
				}

				// LinkedHashMap keeps the query's selected-first order, which becomes the display
				// order of the rows.
				hash_checklist_main.put(jsonObject.getString("ChecklistID"),
						jsonObject);
				hash_checklist_main_db.put(
						jsonObject_db.getString("ChecklistID"), jsonObject_db);

			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void addChecklist() {
		LinearLayout ll_checklist_contiainer = (LinearLayout) findViewById(R.id.ll_container_installation_checklist);

		for (Map.Entry<String, JSONObject> pair : hash_checklist_main
				.entrySet()) {
			// Passing the current child count as the index appends each row, so the rows match the
			// map order.
			addRowChecklist(ll_checklist_contiainer,
					ll_checklist_contiainer.getChildCount(), pair);
		}
	}

	private void addRowChecklist(LinearLayout ll_checklist_container, int index,
			Map.Entry pair) {
		// The code depends on the row layout's child positions: child 0 is the checkbox strip
		// holding an icon, a clickable view and the label, and child 1 wraps the notes EditText.
		// retreiveNoteValueOnSave reads the same positions.
		LinearLayout rootview = (LinearLayout) getInflater().inflate(
				R.layout.esm_installation_checklist_ll_row, null);

		LinearLayout ll_checkbox_tv = (LinearLayout) rootview.getChildAt(0);

		LinearLayout ll_edittext = (LinearLayout) rootview.getChildAt(1);

		final ImageView imageView_uncheck_checklist = (ImageView) ll_checkbox_tv
				.getChildAt(0);

		final View btn_uncheck_click = ll_checkbox_tv.getChildAt(1);

		final TextViewDrawer tv = (TextViewDrawer) ll_checkbox_tv.getChildAt(2);

		final EditTextCustom edt = (EditTextCustom) ll_edittext.getChildAt(0);

		final JSONObject jsonObject = (JSONObject) pair.getValue();
		try {
			// Values come from cursor.getString, so the SQL constants arrive as the strings "0" or
			// "1".
			if (jsonObject.getString("isSelected").equalsIgnoreCase("0")) {
				imageView_uncheck_checklist
						.setImageResource(R.drawable.ic_not_checked);
				ll_checkbox_tv
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.cp_check_button));
				btn_uncheck_click.setBackgroundColor(getResources().getColor(
						R.color.gray));

				// Falls back to an upper-case NAME key if Name is missing.
				try {
					tv.setText(jsonObject.getString("Name"));
				} catch (Exception e) {
					tv.setText(jsonObject.getString("NAME"));
				}

				tv.setTextColor(getResources().getColor(R.color.gray));
				edt.setText(jsonObject.optString("Notes"));
				edt.setEnabled(false);
				// The EditText tag carries the ChecklistID and the icon tag carries the selection
				// as "0" or "1"; the save pass reads both from the views rather than from the
				// maps.
				edt.setTag(jsonObject.getString("ChecklistID"));
				imageView_uncheck_checklist.setTag("0");
			} else {
				imageView_uncheck_checklist.setImageResource(R.drawable.ic_checked);
				ll_checkbox_tv.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.cp_check_button_green));
				btn_uncheck_click.setBackgroundColor(getResources().getColor(
						R.color.light_green));

				try {
					tv.setText(jsonObject.getString("Name"));
				} catch (Exception e) {
					tv.setText(jsonObject.getString("NAME"));
				}

				tv.setTextColor(getResources().getColor(R.color.light_green));
				edt.setText(jsonObject.optString("Notes"));
				edt.setEnabled(true);
				edt.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
						| InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				edt.setTag(jsonObject.getString("ChecklistID"));
				imageView_uncheck_checklist.setTag("1");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		imageView_uncheck_checklist.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips between the two looks and updates the icon tag and the working map;
				// unchecking only disables the notes field, so its text survives a recheck.
				if (imageView_uncheck_checklist.getTag().toString()
						.equalsIgnoreCase("1")) {
					imageView_uncheck_checklist
							.setImageResource(R.drawable.ic_not_checked);
					ll_checkbox_tv
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.cp_check_button));
					btn_uncheck_click.setBackgroundColor(getResources()
							.getColor(R.color.gray));
					tv.setTextColor(getResources().getColor(R.color.gray));
					edt.setEnabled(false);
					imageView_uncheck_checklist.setTag("0");
					try {
						String key = jsonObject.getString("ChecklistID");
						// jsonObject is the same instance already held in hash_checklist_main, so
						// the put replaces the value under an existing key and keeps its position.
						jsonObject.remove("isSelected");
						jsonObject.put("isSelected", "0");
						hash_checklist_main.put(key, jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					imageView_uncheck_checklist
							.setImageResource(R.drawable.ic_checked);
					ll_checkbox_tv
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.cp_check_button_green));
					btn_uncheck_click.setBackgroundColor(getResources()
							.getColor(R.color.light_green));
					tv.setTextColor(getResources()
							.getColor(R.color.light_green));
					edt.setEnabled(true);
					edt.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
							| InputType.TYPE_TEXT_FLAG_MULTI_LINE);
					imageView_uncheck_checklist.setTag("1");
					try {
						String key = jsonObject.getString("ChecklistID");
						jsonObject.remove("isSelected");
						jsonObject.put("isSelected", "1");
						hash_checklist_main.put(key, jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		});

		ll_checklist_container.addView(rootview, index);
	}

	private void retreiveNoteValueOnSave() {
		LinearLayout ll_checklist_contiainer = (LinearLayout) findViewById(R.id.ll_container_installation_checklist);
		// Walks every checklist row view and compares its tag and notes against the loaded
		// snapshot to decide on an insert, an update or a delete.
		int count_child = ll_checklist_contiainer.getChildCount();
		
		int technician_id = 0;
		String dealer_id = "";
		SQLiteDatabase database = openOrCreateDatabase("hvac",
				Context.MODE_PRIVATE, null);
		Cursor cur = null;
		
		// Takes the first technician row's ID, or 0 if the table is empty, and the first dealer
		// ID, or "" if none, for stamping new and updated rows.
		cur = database.rawQuery("SELECT ID, Name FROM technician", null);
		if (cur.getCount() != 0) {
			cur.moveToFirst();
			technician_id = cur.getInt(cur.getColumnIndex("ID"));
		}
		cur.close();
		
		cur = database.rawQuery("select ID from dealer ", null);
		if (cur.moveToNext()) {
			dealer_id = cur.getString(cur.getColumnIndex("ID"));
		}
		cur.close();
		
		for (int i = 0; i < count_child; i++) {
			LinearLayout rootview = (LinearLayout) ll_checklist_contiainer
					.getChildAt(i);
			LinearLayout root_checkbox = (LinearLayout) rootview.getChildAt(0);

			LinearLayout ll_edittext = (LinearLayout) rootview.getChildAt(1);

			// Each checkbox strip is given TableRow layout params with a 50dp height during the
			// save pass.
			TableRow.LayoutParams tableRow = new TableRow.LayoutParams(
					LayoutParams.MATCH_PARENT,
					getResources().getDimensionPixelSize(R.dimen._50dp));
			root_checkbox.setLayoutParams(tableRow);

			ImageView imageView_uncheck_checklist = (ImageView) root_checkbox
					.getChildAt(0);
			TextViewDrawer tv = (TextViewDrawer)root_checkbox
					.getChildAt(2);
			EditTextCustom edt = (EditTextCustom) ll_edittext.getChildAt(0);
			Logger("notes tag --"
			 + imageView_uncheck_checklist.getTag().toString());
			// Cases for a checked row: loaded as selected with changed notes means update; loaded
			// as selected with the same notes means nothing; loaded as unselected means insert.
			// For example, item 2, saved earlier with "ok" and now "ok, sealed", is updated, and
			// newly checked item 3 is inserted.
			if (imageView_uncheck_checklist.getTag().toString()
					.equalsIgnoreCase("1")) {
				try {
					String key = edt.getTag().toString();
					String notes = edt.getText().toString();
					if (hash_checklist_main_db.containsKey(key)) {

						try {
							Logger("notes isselected--"
									+ hash_checklist_main_db.get(key).get(
											"isSelected"));
							// The snapshot holds the loaded value, not the toggled one, so it
							// still reflects what is in the table.
							if (hash_checklist_main_db.get(key).get("isSelected").equals("1")) {
								String oldvalue = hash_checklist_main_db.get(key).optString("Notes");
								// Only the notes are compared; the label text written as Name is
								// not part of the check.
								if (!oldvalue.equals(notes)) {
									String dateTime = InvoiceUtls.getCurrentDateTime();
									ContentValues contentValues = new ContentValues();
									contentValues.put("ProposalID", getProposalID());
									contentValues.put("ChecklistID", edt.getTag().toString());
									contentValues.put("Name", tv.getText().toString());
									contentValues.put("Notes", edt.getText().toString());
									contentValues.put("TechnicianID", technician_id);
									contentValues.put("DealerID", dealer_id);
									contentValues.put("CreatedDate", dateTime);
									contentValues.put("EditedDate", dateTime);
									contentValues.put("SynchStatus", 0);
									// The key is the ProposalID plus ChecklistID pair, and the
									// stored PropCheckListID is left unchanged.
									getDB().update("esm_proposal_post_checklist", contentValues,
											"ProposalID=? AND ChecklistID=?",
											new String[] { getProposalID(), edt.getTag().toString() });
									// After each write the proposal master row and its option are
									// flagged for sync.
									ESMUtils.updateSynchStatusMaster(this,getProposalID());
									ESMUtils.updateSynchStatusOption(this,getProposalID(),getOptionID());
									Logger("notes -" + key + "    found update");
								} else {
									Logger("notes -" + key + "     equal nothing");
								}
							} else {
								// loaded as unselected and checked now: create the row
								String dateTime = InvoiceUtls.getCurrentDateTime();
								ContentValues contentValues = new ContentValues();
								contentValues.put("ProposalID", getProposalID());
								contentValues.put("ChecklistID", edt.getTag().toString());
								contentValues.put("Name", tv.getText().toString());
								contentValues.put("Notes", edt.getText().toString());
								// A new random PropCheckListID is generated only on insert.
								contentValues.put("PropCheckListID", UUID.randomUUID().toString());
								contentValues.put("TechnicianID", technician_id);
								contentValues.put("DealerID", dealer_id);
								contentValues.put("CreatedDate", dateTime);
								contentValues.put("EditedDate", dateTime);
								contentValues.put("SynchStatus", 0);
								getDB().insert("esm_proposal_post_checklist", null,
										contentValues);

								ESMUtils.updateSynchStatusMaster(this,getProposalID());
								ESMUtils.updateSynchStatusOption(this,getProposalID(),getOptionID());

								Logger("notes -" + key + "     not found insert");
							}
						} catch (Exception e) {
						}
					
					} else {
						
						// Reached when the ChecklistID is absent from the snapshot; it inserts the
						// row in the same way as a newly checked one.
						try {
							String dateTime = InvoiceUtls.getCurrentDateTime();
							ContentValues contentValues = new ContentValues();
							contentValues.put("ProposalID", getProposalID());
							contentValues.put("ChecklistID", edt.getTag().toString());
							contentValues.put("Name", tv.getText().toString());
							contentValues.put("Notes", edt.getText().toString());
							contentValues.put("PropCheckListID", UUID.randomUUID().toString());
							contentValues.put("TechnicianID", technician_id);
							contentValues.put("DealerID", dealer_id);
							contentValues.put("CreatedDate", dateTime);
							contentValues.put("EditedDate", dateTime);
							contentValues.put("SynchStatus", 0);
							getDB().insert("esm_proposal_post_checklist", null,
									contentValues);
							
							ESMUtils.updateSynchStatusMaster(this,getProposalID());
							ESMUtils.updateSynchStatusOption(this,getProposalID(),getOptionID());
							
							Logger("notes -" + key + "     not found insert");
						} catch (Exception e) {
						}
					
					}

				} catch (Exception e) {
				}

			} else {
				try {
					// Runs for every unchecked row, whether or not a row was stored before; the
					// delete then simply matches nothing, but the delete-log entry below is still
					// written.
					getDB().delete(
							"esm_proposal_post_checklist",
							"ProposalID=? AND ChecklistID=?",
							new String[] { getProposalID(),
									edt.getTag().toString() });
					Logger("notes isselected--"
							+ hash_checklist_main_db.get(edt.getTag().toString()).get("isSelected"));
					Logger("notes -" + edt.getTag().toString()
							+ "     not found delete");
					// The delete log gets the two-column key as numbered FieldName and PrimaryID
					// pairs.
					Bundle data = new Bundle();
					data.putString("FieldName1", "ProposalID");
					data.putString("PrimaryID1", getProposalID());
					data.putString("FieldName2", "ChecklistID");
					data.putString("PrimaryID2", edt.getTag().toString());
					ESMUtils.insertToEsmDeleteLog(this,
							"esm_proposal_post_checklist", data);
				} catch (Exception e) {
				}
			}
			
		}
	}

	private void addPicture() {
		TextViewDrawer tv_take_photo = (TextViewDrawer)findViewById(R.id.tv_take_photo_installation_checklist);
		tv_take_photo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both the camera and the gallery buttons open the same upload dialog with the
				// same request code, so onActivityResult handles them alike.
				Intent intent = new Intent(InstallationCheckList.this,
						InstallationCheclistUploadImageDlg.class);
				startActivityForResult(intent, REQUEST_CODE_IMAGE_UPLOAD);
			}
		});
		
		TextViewDrawer tv_from_gallery = (TextViewDrawer) findViewById(R.id.tv_from_gallery_installation_checklist);
		tv_from_gallery.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(InstallationCheckList.this,
						InstallationCheclistUploadImageDlg.class);
				startActivityForResult(intent, REQUEST_CODE_IMAGE_UPLOAD);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// REQUEST_CODE_IMAGE_UPLOAD is the code used by both photo buttons in addPicture.
		if (requestCode == REQUEST_CODE_IMAGE_UPLOAD && resultCode == RESULT_OK) {
			// With RESULT_OK the dialog returns a list of JSON strings under "arrStrImages"; the
			// new images are only appended in memory and reach the database on Save.
			ArrayList<String> arrimages = data.getStringArrayListExtra("arrStrImages");
			Log.i("EquipmentAddEdit", "image size: " + arrimages.size());
			EquipmentUploadImageDlg ue = new EquipmentUploadImageDlg();
			// Reuses the equipment dialog's converter to turn each JSON string into a JSONObject.
			ArrayList<JSONObject> objimages = ue.convertJsonStringArrayToObjectArray(arrimages);
			arrImagesMain.addAll(objimages);
			setImages(arrImagesMain);
		}
	}
	

	private void setEquipmentImages() {

		try {
			String db_path = "hvac";
			SQLiteDatabase db = openOrCreateDatabase(db_path,
					Context.MODE_PRIVATE, null);
			// Stored photos are marked ImageFrom "Asset", which is what lets a long-press delete
			// queue their files for removal on save.
			String query = "SELECT * FROM esm_proposal_post_checklist_files where ProposalID=?";
			Cursor c = db.rawQuery(query, new String[] { String.valueOf(getProposalID()) });
			while (c.moveToNext()) {
				JSONObject obj = new JSONObject();
				String imageName = c.getString(c.getColumnIndex("filename"));
				Log.e("ImageName", "imageName: " + imageName);
				String filename = c.getString(c.getColumnIndex("customfilename"));
				obj.put("ImageName", imageName);
				// The full path is built from the equipment image directory plus the stored
				// filename.
				obj.put("ImageUri", Utls.getEsmEquipmentPath(this) + imageName);
				Logger("path from db             "
						+ Utls.getEsmEquipmentPath(this) + imageName);
				obj.put("ImageFrom", "Asset");
				obj.put("CustomFileName", filename);
				// SynchStatus is kept so save can tell whether a removed photo needs a delete-log
				// entry.
				obj.put("SynchStatus",
						c.getInt(c.getColumnIndex("SynchStatus")));
				arrImagesMain.add(obj);
			}
			c.close();
			db.close();

			setImages(arrImagesMain);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	OnLongClickListener imageUploadLongClickListener = new OnLongClickListener() {
		@Override
		public boolean onLongClick(final View v) {
			final ImageView view = (ImageView) v;
			// The tint marks the pressed photo while the dialog is open; both buttons clear it
			// again.
			view.setColorFilter(0x77006699, PorterDuff.Mode.SRC_ATOP);
			view.invalidate();
			AlertDialog.Builder builder = new AlertDialog.Builder(
					InstallationCheckList.this);
			builder.setMessage("Do you want delete this photo?")
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									JSONObject json = (JSONObject) v.getTag();

									try {
										if (json.getString("ImageFrom")
												.equals("Asset")) {
											// Only stored photos are queued for file and log
											// cleanup; a photo added in this session is just
											// dropped from the list.
											arrDeleteTemp.add(json);
										}
										// The tag holds the same object that is in arrImagesMain,
										// so this removes that entry before the grid is rebuilt.
										arrImagesMain.remove(json);
										setImages(arrImagesMain);
										dialog.dismiss();
										view.clearColorFilter();
										view.invalidate();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
			builder.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
							view.clearColorFilter();
							view.invalidate();
						}
					});
			builder.show();

			// Returning true consumes the long press.
			return true;

		}
	};

	OnClickListener imageUploadClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Opens a single-image viewer on this photo's path.
			JSONObject json = (JSONObject) v.getTag();
			String path = null;
			try {
				// The result is discarded; a missing ImageName throws before path is read, leaving
				// path null.
				json.getString("ImageName");
				path = json.getString("ImageUri");
				Log.i("ImageUri", "ImageUri: " + path);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ArrayList<String> arrstrimages = new ArrayList<String>();
			arrstrimages.add(path);
			PhotoViewDialog dialog = new PhotoViewDialog(
					InstallationCheckList.this, arrstrimages, 0);			
			dialog.show();
		}
	};

	/**
	 * arrImagesMain holds every photo currently shown; arrDeleteTemp holds stored photos removed
	 * this session, whose files save deletes.
	 */
	ArrayList<JSONObject> arrImagesMain, arrDeleteTemp;
	LinearLayout ll_image_container, currentLayout;
	/**
	 * Request code shared by both photo buttons and checked in onActivityResult.
	 */
	public static final int REQUEST_CODE_IMAGE_UPLOAD = 1234;

	public void setImages(ArrayList<JSONObject> arr) {
		// Rebuilds the whole grid from the list on every change instead of adding or removing
		// single views.
		get_ll_imagecontainer().removeAllViews();
		for (int i = 0; i < arr.size(); i++) {
			String path = null;
			String fileName = "";
			try {
				path = arr.get(i).getString("ImageUri");
				String imageFrom = arr.get(i).getString("ImageFrom");
				fileName = arr.get(i).getString("CustomFileName");
				Log.i("EquipmentAddEdit", "image path: " + path);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if (path != null && !path.equals("")) {
				Options options = new Options();
				// inSampleSize 8 decodes at one eighth of each side, so a 4000x3000 photo becomes
				// a 500x375 thumbnail.
				options.inSampleSize = 8;

				Logger("      bitmap image path     " + path);

				Bitmap bitmap = BitmapFactory.decodeFile(path, options);
				// A new horizontal row starts at every fourth list index; six photos give indices
				// 0 to 3 in the first row and 4 to 5 in the second.
				if (i % 4 == 0) {
					currentLayout = new LinearLayout(this);
					currentLayout.setOrientation(LinearLayout.HORIZONTAL);
					currentLayout.setGravity(Gravity.TOP | Gravity.LEFT);

					get_ll_imagecontainer().addView(currentLayout);
					Logger("inside mode");
				}
				LinearLayout rootView = (LinearLayout) getInflater().inflate(
						R.layout.row_image_installation_checklist, null);
				final ImageView img = (ImageView) rootView.getChildAt(0);
				img.setBackgroundResource(R.drawable.border_image);
				img.setAdjustViewBounds(true);
				img.setImageBitmap(bitmap);
				// The view ID is the list index; the click handlers work from the tag rather than
				// the ID.
				img.setId(i);
				img.setScaleType(ScaleType.FIT_XY);
				// The tag links the thumbnail back to its JSON entry for the click and long-click
				// handlers.
				img.setTag(arr.get(i));
				img.setOnClickListener(imageUploadClickListener);
				img.setOnLongClickListener(imageUploadLongClickListener);
				TextViewDrawer textView = (TextViewDrawer) rootView.getChildAt(1);
				textView.setText("");

				try {
					// The caption is the custom name without its extension, so "roof.jpg" shows
					// "roof"; a name with no dot throws here and the caption stays empty.
					textView.setText(fileName.substring(0, fileName.lastIndexOf('.')));
				} catch (Exception e) {
				}
				currentLayout.addView(rootView);
			}
		}
	}

	private LinearLayout get_ll_imagecontainer() {
		if (ll_image_container == null)
			ll_image_container = (LinearLayout) findViewById(R.id.ll_container_images);
		return ll_image_container;
	}

	private SQLiteDatabase dB_;

	/**
	 * Lazily opens the shared handle and reopens it if it has been closed.
	 */
	private SQLiteDatabase getDB() {

		if (dB_ == null)
			dB_ = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		if (!dB_.isOpen())
			dB_ = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

		return dB_;
	}

	private LayoutInflater getInflater() {
		if (inflater == null)
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater;
	}

	private void Logger(String str) {
		Log.w("jabangi", str);
	}

	private void Toaster(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}


	private boolean save() {
		// Clears up the stored photos removed this session: a delete-log entry only for those with
		// SynchStatus 1, then removal of the file from the equipment directory.
		for (int i = 0; i < arrDeleteTemp.size(); i++) {
			String filename = "";
			try {
				filename = arrDeleteTemp.get(i).getString("ImageName");
				int synchStatus = arrDeleteTemp.get(i).getInt("SynchStatus");
				if(synchStatus == 1)
				{
					Bundle data = new Bundle();
					data.putString("FieldName1", "filename");
					data.putString("PrimaryID1", filename);
					ESMUtils.insertToEsmDeleteLog(this,
							"esm_proposal_post_checklist_files", data);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A photo whose ImageName or SynchStatus cannot be read is skipped entirely, so
				// its file is not deleted.
				continue;
			}
			try {
				Log.e("delete_file_path", Utls.getEsmEquipmentPath(this) + filename);
				new File(Utls.getEsmEquipmentPath(this) + filename).delete();
			} catch (Exception e) {
			}
		}

		try {

			// Always runs after the deletions, even when the list is empty, so the table is
			// rewritten to match arrImagesMain.
			addImageToDataBase();

		} catch (Exception e) {
		}
		// The result is always true and the caller ignores it.
		return true;
	}

	private void addImageToDataBase() 
	{
		// Replaces rather than merges: all file rows for the proposal are deleted and one row is
		// inserted per photo in arrImagesMain, each with SynchStatus 0 and one shared timestamp.
		String where = "ProposalID=?";
		SQLiteDatabase database = getDB();
		database.delete("esm_proposal_post_checklist_files", where, new String[] { getProposalID() });
		int synchstatus = 0;

		try {
			int count = arrImagesMain.size();
			String datetime = InvoiceUtls.getCurrentDateTime();
			for (int i = 0; i < count; i++) {
				String filename = arrImagesMain.get(i).getString("ImageName");

				ContentValues contentValues_ = new ContentValues();
				contentValues_.put("PropPID", "0");
				contentValues_.put("ProposalID", getProposalID());

				contentValues_.put("filename", filename);
				contentValues_.put("customfilename", arrImagesMain.get(i).getString("CustomFileName"));
				contentValues_.put("EditedDateForSync", datetime);
				contentValues_.put("CreatedDate", datetime);
				contentValues_.put("EditedDate", datetime);
				contentValues_.put("SynchStatus", synchstatus);

				// The file ID is the filename without its extension, so "a1b2.jpg" gives "a1b2"; a
				// name with no dot throws, and the outer catch then ends the loop for the
				// remaining photos.
				int indexOfDot = filename.lastIndexOf(".");
				filename = filename.substring(0, indexOfDot);
				Logger("filename" + filename);
				contentValues_.put("PropCheckListFileID", filename);
				database.insert("esm_proposal_post_checklist_files", null,
						contentValues_);
				// Sync flags are raised once per inserted photo.
				ESMUtils.updateSynchStatusMaster(this,getProposalID());
				ESMUtils.updateSynchStatusOption(this,getProposalID(),getOptionID());
				
				try {
					Uri uri = Uri.parse(arrImagesMain.get(i).getString("ImageUri"));
					Logger("after insert    " + uri);
					// Copies the photo into the equipment directory under its ImageName; stored
					// photos already live there, so moveFile returns early for them.
					saveEquipmentImages(
							Uri.parse(arrImagesMain.get(i).getString("ImageUri")),
							arrImagesMain.get(i).getString("ImageName"),
							arrImagesMain.get(i).getString("CustomFileName"));
				} catch (Exception e) {
				}

			}

		} catch (Exception e) {
		}

	}

	private void saveEquipmentImages(Uri uri, String fileName, String CustomFileName) {

		try {
			Log.d("fileUri", uri.getPath());
			// Splits the URI path into parent directory and file name for moveFile; only a
			// NullPointerException is caught here.
			File f = new File(uri.getPath());
			String srcPath = f.getParent();
			String dstPath = Utls.getEsmEquipmentPath(this);
			String srcName = f.getName();
			String dstName = fileName;
			Log.d("moveFile", srcPath + "\n" + dstPath + "\n src file name: " + srcName + "\n dest file name: " + dstName);
			moveFile(srcPath, dstPath, srcName, dstName);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	private boolean moveFile(String srcDirectory, String dstDirectory, String srcFileName, String destFileName) {
		Logger(srcDirectory + "                 " + dstDirectory + "            " + srcFileName + "                         " + destFileName);

		// Trailing slashes are stripped so "/x/img/" and "/x/img" compare as the same directory.
		if (srcDirectory.endsWith("/"))
			srcDirectory = srcDirectory.substring(0, srcDirectory.length() - 1);
		if (dstDirectory.endsWith("/"))
			dstDirectory = dstDirectory.substring(0, dstDirectory.length() - 1);

		Logger("after substring");
		Logger(srcDirectory + "   " + dstDirectory + "      " + srcFileName + "      " + destFileName);
		// The same directory, compared case-insensitively, means no copy at all, even if the two
		// file names differ.
		if (srcDirectory.toString().equalsIgnoreCase(dstDirectory.toString())) {

			return true;
		}
		try {
			InputStream in = new FileInputStream(srcDirectory + File.separator + srcFileName);
			OutputStream out = new FileOutputStream(dstDirectory + File.separator + destFileName);

			// Copies in 1 KB chunks; the source file is left in place.
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
			in.close();
			in = null;
			out.close();
			out = null;

		} // try ends
		catch (Exception e) {
			e.printStackTrace();
		}// catch ends

		// Returns true whether or not the copy succeeded, since exceptions are only printed.
		return true;

	}
}

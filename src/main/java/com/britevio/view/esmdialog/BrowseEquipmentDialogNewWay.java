/*
 * Guides the user through a chain of pop-up pickers (type, brand, capacity, series or air flow,
 * model or system, option) and saves the result as a proposal equipment row. Each pick is kept as
 * a JSONObject tag on its TextView, and each lookup reads the earlier tags to build SQL against
 * the local "hvac" database, narrowed by attribute value IDs held in attributesHashMap. Picking a
 * type, brand or capacity clears the later picks. isEquipment switches the steps between
 * single-equipment and complete-system tables. Next checks the texts, then processNext saves on an
 * io thread and reports through simpleCallback on the main thread.
 */
package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.ppp.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import com.britevio.control.util.DropDownAdapter;
import android.view.ViewGroup;
import android.content.ContentValues;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import java.util.UUID;

/**
 * Acts as the click listener for every selector, button and the close icon wired in initUI;
 * attribute rows get their own listeners in showAttributes.
 */
public class BrowseEquipmentDialogNewWay extends Dialog implements
		View.OnClickListener {
	/**
	 * context1 opens the "hvac" database, shows toasts and hosts popups; showPopupEqp casts the
	 * context it is given to Activity, so the context passed in here must be an Activity.
	 */
	private Context context1;
	/**
	 * Handed to ESMUtils helpers and the follow-on dialogs, and used by showAttributes and
	 * getAttributeValue to open the database.
	 */
	private Activity activity;
	// ____________panels___________
	private TextView tvSelectEquip, textViewEquip;
	private TextView tvSelectBrand, textViewBrand;
	private TextView tvSelectCapacity, tvCapacityHeader;
	private TextView tvSelectSeries, textViewSeries;
	private TextView tvSelectModel, textViewModel;
	private TextView textViewTankType, textViewFuelSource;
	private TextView tv_SelectTankType, tv_Selectfuelsource;
	private TextView tvSelectOption, textViewOption;
	private Button buttonNext, buttonBack;
	private ImageView iv_close;
	private TextView tvSystemTitle;
	/**
	 * isFirstEquipment makes processNext create a new option first and makes the save methods set
	 * the option title; isEquipment picks single-equipment over complete-system tables. isEdit
	 * starts false; when true, each lookup sets every row it reads as the selector's tag (so the
	 * last row stays) and the save methods update instead of insert.
	 */
	Boolean isFirstEquipment, isEquipment, isEdit = false;
	/**
	 * Receives (1, "Browse", null) after each successful save, and is passed on to the Back and
	 * price-override dialogs.
	 */
	SimpleCallback<Integer, String, Object> simpleCallback;
	/**
	 * The option that equipment is saved against when this is not the first equipment.
	 */
	String optionID;
	/**
	 * proposalID is read from the "ESM" preferences and used only for the final sync-status
	 * update; completeSysID holds the ID of the last picked complete system and is handed to
	 * CompleteSystemOptionDialog.
	 */
	String proposalID = "", completeSysID = "";
	/**
	 * Maps an attribute ID to the value IDs picked for it. Filled by the attribute pickers,
	 * emptied whenever a type's attribute rows are rebuilt, and read by the brand, series,
	 * tonnage, input-rating and model queries, where each key becomes its own join or IN subquery.
	 */
	HashMap<String, ArrayList<String>> attributesHashMap;
	private ArrayList<ArrayList<JSONObject>> attributesArray;
	ArrayList<String> list;
	/**
	 * Air-flow rows ticked in setAirFlowValues; recreated empty whenever a type or capacity is
	 * picked. Rows are matched by DisplayName rather than by identity.
	 */
	private ArrayList<JSONObject> airFlowList;

	/**
	 * Stores the mode flags, callback and target option, then reads the proposal ID before
	 * building the UI.
	 */
	public BrowseEquipmentDialogNewWay(Context context, Activity activity,
			boolean isFirstEquipment, boolean isEquipment,
			SimpleCallback<Integer, String, Object> simpleCallback,
			String optionID) {
		super(context);
		// A window feature must be requested before any content is set, or Android throws, so this
		// call precedes setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.browse_equipment_dialog_new_way);
		this.context1 = context;
		this.activity = activity;
		this.isFirstEquipment = isFirstEquipment;
		this.isEquipment = isEquipment;
		this.simpleCallback = simpleCallback;
		this.optionID = optionID;
		SharedPreferences preference = context1.getSharedPreferences("ESM",
				Context.MODE_PRIVATE);
		// Stays null when no proposal ID has been stored under that key.
		proposalID = preference.getString("ProposalID", null);
		// Runs after setContentView so the findViewById calls inside it find the layout's views.
		initUI();
	}

	/**
	 * Looks up each selector and label, registers this dialog as their click listener, and
	 * retitles the labels when the dialog is in complete-system mode.
	 */
	private void initUI() {
		tvSelectEquip = (TextView) findViewById(R.id.tvSelectEquip);
		tvSelectEquip.setOnClickListener(this);
		textViewEquip = (TextView) findViewById(R.id.textViewEquip);
		tvSelectBrand = (TextView) findViewById(R.id.tvSelectBrand);
		tvSelectBrand.setOnClickListener(this);
		textViewBrand = (TextView) findViewById(R.id.textViewBrand);
		tvSelectCapacity = (TextView) findViewById(R.id.tvSelectCapacity);
		tvSelectCapacity.setOnClickListener(this);
		tvCapacityHeader = (TextView) findViewById(R.id.textViewCapacity);
		tvSelectSeries = (TextView) findViewById(R.id.tvSelectSeries);
		tvSelectSeries.setOnClickListener(this);
		textViewSeries = (TextView) findViewById(R.id.textViewSeries);
		tvSelectModel = (TextView) findViewById(R.id.tvSelectModel);
		tvSelectModel.setOnClickListener(this);
		textViewModel = (TextView) findViewById(R.id.textViewModel);
		tv_Selectfuelsource = (TextView) findViewById(R.id.tv_Selectfuelsource);
		tv_Selectfuelsource.setOnClickListener(this);
		tv_SelectTankType = (TextView) findViewById(R.id.tv_SelectTankType);
		tv_SelectTankType.setOnClickListener(this);
		textViewFuelSource = (TextView) findViewById(R.id.textViewFuelSource);
		textViewTankType = (TextView) findViewById(R.id.textViewTankType);
		tvSelectOption = (TextView) findViewById(R.id.tvSelectOption);
		tvSelectOption.setOnClickListener(this);
		textViewOption = (TextView) findViewById(R.id.textViewOption);
		buttonNext = (Button) findViewById(R.id.buttonNext);
		buttonNext.setOnClickListener(this);
		buttonBack = (Button) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);
		iv_close = (ImageView) findViewById(R.id.iv_close);
		iv_close.setOnClickListener(this);
		tvSystemTitle = (TextView) findViewById(R.id.tvSystemTitle);

		// In complete-system mode the Series slot picks an air flow and the Model slot picks a
		// predefined system, so the labels and title change to match.
		if (!isEquipment) {
			textViewEquip.setText("Complete System");
			textViewSeries.setText("Air Flow");
			textViewModel.setText("Equipment");
			tvSystemTitle.setText("Add Complete System");
		}
		// Both maps start empty, so the first queries carry no attribute filter.
		attributesArray = new ArrayList<ArrayList<JSONObject>>();
		attributesHashMap = new HashMap<String, ArrayList<String>>();
	}

	/**
	 * Routes each click by view ID; most cases fetch rows for the clicked selector and open a
	 * drop-down, which shows nothing when the list is empty.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		// Back closes this dialog and reopens AddEquipmentDialog with the same mode, callback,
		// first-equipment flag and option ID.
		case R.id.buttonBack:
			dismiss();
			new AddEquipmentDialog(context1, activity, isEquipment, simpleCallback,
					isFirstEquipment, optionID).show();
			break;
		case R.id.buttonNext:
			saveEquip();
			break;
		case R.id.iv_close:
			dismiss();
			break;
		case R.id.tvSelectBrand:
			// The brand list needs a picked type; without one getBrandArray returns an empty list
			// and no popup appears.
			showPopupEqp(context1, tvSelectBrand, getBrandArray(null), "brand");
			break;
		case R.id.tvSelectCapacity:
			// The capacity list follows the picked type's CapacityType: tonnage, input rating or
			// tank size. With no type picked getCapacityType gives "", no branch matches and
			// nothing opens.
			if (getCapacityType().equalsIgnoreCase("tonnage")) {
				showPopupEqp(context1, tvSelectCapacity, getTonnage(), "cap");
			} else if (getCapacityType().equalsIgnoreCase("input rating")) {
				showPopupEqp(context1, tvSelectCapacity,
						getInputRating(-1, 0, 0), "cap");
			} else if (getCapacityType().equalsIgnoreCase("tank size")) {
				showPopupEqp(context1, tvSelectCapacity, getTankSize(-1, 0, 0),
						"cap");
			}
			break;
		case R.id.tvSelectEquip:
			showPopupEqp(context1, tvSelectEquip, getEquipArray(null), "equip");
			break;
		// Equipment mode lists models of the picked series; complete-system mode lists predefined
		// systems matching the picked type, brand, capacity and air flow.
		case R.id.tvSelectModel:
			if (isEquipment)
				showPopupEqp(context1, tvSelectModel, getModelArray(null),
						"model");
			else
				showPopupEqp(context1, tvSelectModel,
						getCompleteSyatemEquipmentData(null), "csEquip");
			break;
		case R.id.tvSelectOption:
			// The option dialog gets the type, capacity and air-flow tags plus completeSysID, and
			// its result is read when it closes.
			final CompleteSystemOptionDialog completeSystemOptionDialog = new CompleteSystemOptionDialog(
					context1, activity, completeSysID,
					(JSONObject) tvSelectEquip.getTag(),
					(JSONObject) tvSelectCapacity.getTag(),
					(JSONObject) tvSelectSeries.getTag());
			completeSystemOptionDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							// Only a confirmed pick changes the option: it shows as AHRINo/SEER,
							// so AHRINo "A1" and SEER "16" show "A1/16", and the object becomes
							// the tag. A missing key leaves both text and tag as they were.
							if (completeSystemOptionDialog.isDone) {
								JSONObject jsonObject = completeSystemOptionDialog
										.getResult();
								try {
									tvSelectOption.setText(jsonObject
											.getString("AHRINo")
											+ "/"
											+ jsonObject.getString("SEER"));
									tvSelectOption.setTag(jsonObject);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});
			completeSystemOptionDialog.show();

			break;
		case R.id.tvSelectSeries:
			// Each list is fetched once for the size test and again for the popup; nothing opens
			// when it is empty. Equipment mode uses getSeries; complete-system mode uses
			// getAirFlowArray and the air-flow popup.
			if (isEquipment) {
				if (getSeries(null).size() > 0)
					showPopupEqp(context1, tvSelectSeries, getSeries(null),
							"series");
			} else {
				if (getAirFlowArray(null).size() > 0)
					showPopupAIrFlow(context1, tvSelectSeries,
							getAirFlowArray(null));
			}

			break;
		// Tank type and fuel source lists depend on the picked type and brand, and their selectors
		// are only shown for tank-size types.
		case R.id.tv_SelectTankType:
			showPopupEqp(context1, tv_SelectTankType, getTankType(), "tank");
			break;
		case R.id.tv_Selectfuelsource:
			showPopupEqp(context1, tv_Selectfuelsource, getFuelSource(), "fuel");
			break;
		default:
			break;
		}
	}


	/**
	 * Checks the picks in screen order and shows a toast for the first gap; it tests the selector
	 * texts, not their tags. Capacity and Option are required only in complete-system mode. When
	 * every check passes it saves on a background thread.
	 */
	private void saveEquip() {
		if (tvSelectEquip.getText().toString().isEmpty())
			Toast.makeText(context1, "Select Equipment Type",
					Toast.LENGTH_SHORT).show();
		else if (tvSelectBrand.getText().toString().isEmpty())
			Toast.makeText(context1, "Select Brand", Toast.LENGTH_SHORT).show();
		else if (tvSelectCapacity.getText().toString().isEmpty() && !isEquipment)
			Toast.makeText(context1, "Select Capacity", Toast.LENGTH_SHORT)
					.show();
		else if (tvSelectSeries.getText().toString().isEmpty())
			Toast.makeText(context1, "Select Series", Toast.LENGTH_SHORT)
					.show();
		else if (tvSelectModel.getText().toString().isEmpty())
			Toast.makeText(context1, "Select Model", Toast.LENGTH_SHORT).show();
		else if (!isEquipment && tvSelectOption.getText().toString().isEmpty())
			Toast.makeText(context1, "Select Option", Toast.LENGTH_SHORT)
					.show();
		else {
			// Next is disabled to stop a second save while the first runs; only a failed save
			// enables it again, as on success the dialog is dismissed.
			buttonNext.setEnabled(false);

			// The progress dialog is made non-cancelable so it stays up until the save reports
			// success or error.
			final ProgressDialog pDialog = new ProgressDialog(context1);
			pDialog.setMessage("Saving Data. Please Wait..");
			pDialog.show();
			pDialog.setCancelable(false);

			// processNext runs on an io thread and its float result (1 for a new option, 2 for
			// added equipment) arrives on the main thread, where toasts and dialogs can be shown.
			Observable.create(new Observable.OnSubscribe<Float>() {
				@Override
				public void call(Subscriber<? super Float> observer) {
					try {
						observer.onNext(processNext());
						observer.onCompleted();
					} catch (Exception e) {
						// On error the progress dialog is dismissed here as well as in the
						// subscriber's error handler.
						observer.onError(e);
						pDialog.dismiss();
					}
				}
			}).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<Float>() {
						@Override
						public void call(Float val) {
							pDialog.dismiss();
							// For result 2 the price-override dialog opens only when ESMUtils
							// reports that the target option has an overridden price.
							if (val == 1) {
								ESMUtils.Toaster(context1,
										"Option Added Successfully");
							}
							if (val == 2) {
								ESMUtils.Toaster(context1,
										"Equipment Added Successfully");
								if (ESMUtils.isPriceOverridedInOption(
										context1, optionID)) {
									EsmPriceOverrideConfirmatonDialog dialog = new EsmPriceOverrideConfirmatonDialog(
											context1, activity,
											simpleCallback, optionID);
									dialog.show();
								}
							}
							// The callback fires after any successful save, whichever value came
							// back.
							simpleCallback.simpleCallBack(1, "Browse", null);
						}
					}, new Action1<Throwable>() {
						// On error the progress dialog closes and Next is enabled again so the
						// user can retry; the exception is logged.
						@Override
						public void call(Throwable throwable) {
							pDialog.dismiss();
							buttonNext.setEnabled(true);
							Log.e("BrowseEquipmentDialog", "processNext failed", throwable);
						}
					});
		}
	}

	/**
	 * Reads the five selector tags and saves them. A first equipment gets a new option from
	 * ESMUtils and is saved against it, returning 1; otherwise it is saved against optionID and 2
	 * is returned. The dialog is dismissed after the save.
	 */
	private float processNext() {
		Float retType = 0f;
		JSONObject jsonObjectEquip = (JSONObject) tvSelectEquip.getTag();
		JSONObject jsonObjectBrand = (JSONObject) tvSelectBrand.getTag();
		JSONObject jsonObjectCapacity = (JSONObject) tvSelectCapacity.getTag();
		JSONObject jsonObjectSeries = (JSONObject) tvSelectSeries.getTag();
		JSONObject jsonObjectModel = (JSONObject) tvSelectModel.getTag();
		if (isFirstEquipment == true) {
			retType = 1f;
			// the first equipment needs a new option to attach to
			String newOptionID = ESMUtils.insertOptionDataNewWay(activity);
			// An empty option ID skips both the save and the dismiss, but 1 is still returned.
			if (!newOptionID.isEmpty()) {
				// In complete-system mode the Model slot holds the picked system row and goes in
				// as saveDataCs's series argument, while the option tag supplies the ratings; the
				// Series slot's air-flow tag is not passed.
				if (isEquipment)
					saveData(jsonObjectEquip, jsonObjectBrand,
							jsonObjectCapacity, jsonObjectSeries,
							jsonObjectModel, newOptionID);
				else
					saveDataCs(jsonObjectEquip, jsonObjectBrand,
							jsonObjectCapacity, jsonObjectModel,
							(JSONObject) tvSelectOption.getTag(), newOptionID);
				dismiss();
			}

		} else {
			retType = 2f;
			if (isEquipment)
				saveData(jsonObjectEquip, jsonObjectBrand, jsonObjectCapacity,
						jsonObjectSeries, jsonObjectModel, optionID);
			else
				saveDataCs(jsonObjectEquip, jsonObjectBrand,
						jsonObjectCapacity, jsonObjectModel,
						(JSONObject) tvSelectOption.getTag(), optionID);
			dismiss();
		}
		return retType;
	}

    /**
     * Lists models (equipment data rows) for the picked type, brand and series, each as a
     * JSONObject with the keys saveData reads. The SELECT adds the type's CapacityType and the
     * three airflow names through subqueries, and attribute filters join the attribute relation
     * once per key. Returns an empty list when brand, type or series is missing.
     */
    private ArrayList<JSONObject> getModelArray(String EquipmentID) {
        // The toast warns when no series is picked but does not stop the method; the guard below
        // then returns an empty list.
        if (tvSelectSeries.getTag() == null) {
            Toast.makeText(context1, "Select Series", Toast.LENGTH_SHORT)
                    .show();
        }



        ArrayList<JSONObject> modelList = new ArrayList<JSONObject>();
        if (tvSelectBrand.getTag() != null && tvSelectEquip.getTag() != null
                && tvSelectSeries.getTag() != null) {
            JSONObject objBrandSelected = (JSONObject) tvSelectBrand.getTag();
            JSONObject objEquipSelected = (JSONObject) tvSelectEquip.getTag();
            JSONObject objSelectedSeries = (JSONObject) tvSelectSeries.getTag();
            JSONObject objCapSelected = (JSONObject) tvSelectCapacity.getTag();

            // IDs stay 0 when a tag lacks "ID", and 0 matches no rows.
            int brandId = 0, equipmentId = 0, seriesId = 0;
            try {
                brandId = objBrandSelected.getInt("ID");
                equipmentId = objEquipSelected.getInt("ID");
                seriesId = objSelectedSeries.getInt("ID");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String modelQuery = "SELECT *,(Select CapacityType from esm_equipment_type " +
                    "where ID=tb1.EquipmentTypeID) as CapacityType,(Select AirflowName from esm_airflow_config " +
                    "where ID=AirflowID1) as AirflowName1,(Select AirflowName from esm_airflow_config " +
                    "where ID=AirflowID2) as AirflowName2,(Select AirflowName from esm_airflow_config " +
                    "where ID=AirflowID3) as AirflowName3 FROM esm_equipment_data as tb1 JOIN esm_brand_equipment_relation " +
                    "as tb2 ON tb1.ID=tb2.EquipmentID ";

            ArrayList<String> whereClause = new ArrayList<>();
            if (!attributesHashMap.isEmpty()) {
                // n numbers the relation alias per attribute in the map's iteration order, so
                // {a:[5,7]} adds "JOIN ... rel1" with the conditions " (rel1.AttribValID =5" and "
                // OR rel1.AttribValID =7) AND ".
                int n = 1;
                for (String key : attributesHashMap.keySet()) {
                    modelQuery += " JOIN hvac_attributes_equipment_relation as rel"
                            +n+" ON rel"+n+".EquipRefID = tb2.EquipmentID ";
                    ArrayList<String> vals = attributesHashMap.get(key);
                    for (int i = 0; i < vals.size(); i++) {
                        // The four branches open the group on the first value, close it with ")
                        // AND " on the last, and do both for a single value, so each attribute's
                        // values are OR-ed inside parentheses and the groups are AND-ed.
                        if (i == 0 && i == vals.size() - 1) {
                            whereClause.add(" (rel" + n + ".AttribValID ="
                                    + vals.get(i) + ") AND ");
                        } else if (i == 0) {
                            whereClause.add(" (rel" + n + ".AttribValID ="
                                    + vals.get(i));
                        } else if (i == vals.size() - 1) {
                            whereClause.add(" OR rel" + n + ".AttribValID ="
                                    + vals.get(i) + ") AND ");
                        } else {
                            whereClause.add(" OR rel" + n + ".AttribValID ="
                                    + vals.get(i));
                        }
                    }
                    n++;
                }
            } else {
                // Without attributes the query is rebuilt to end in WHERE, so the type test below
                // follows directly.
                modelQuery = "SELECT *,(Select CapacityType from esm_equipment_type " +
                        "where ID=tb1.EquipmentTypeID) as CapacityType,(Select AirflowName from esm_airflow_config " +
                        "where ID=AirflowID1) as AirflowName1,(Select AirflowName from esm_airflow_config " +
                        "where ID=AirflowID2) as AirflowName2,(Select AirflowName from esm_airflow_config " +
                        "where ID=AirflowID3) as AirflowName3 FROM esm_equipment_data as tb1 JOIN esm_brand_equipment_relation as tb2 ON tb1.ID=tb2.EquipmentID ";
                modelQuery += " WHERE ";
            }

            // The last group ends in "AND", which the type, brand and series tests below complete.
            if (whereClause.size() > 0) {
                modelQuery += " WHERE ";
                for (String s : whereClause) {
                    modelQuery += s;
                }
            }

            // The series ID is matched against the brand relation's ModelID column.
            modelQuery = modelQuery + " tb1.EquipmentTypeID=" + equipmentId
                    + " AND tb2.BrandID=" + brandId

                    + " AND tb2.ModelID=" + seriesId;

            if (EquipmentID != null) {
                modelQuery = modelQuery + " AND EquipmentID=" + EquipmentID;
            }

            // GROUP BY EquipmentID folds the extra rows the attribute joins produce when one model
            // matches several values of an attribute.
            modelQuery = modelQuery + " GROUP BY EquipmentID ORDER BY ModelNo COLLATE NOCASE";
            SQLiteDatabase sd = context1.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
            Log.e("Query", "Model: "+modelQuery);
            Cursor c;
            c = sd.rawQuery(modelQuery, null);

// check if it is empty or not.
            if (c.getCount() == 0) {
                Toast.makeText(context1, "No Model Found!", Toast.LENGTH_SHORT).show();
            } else {
                // loop through.
                while (c.moveToNext()) {
                    try {
                        JSONObject objModel = new JSONObject();
                        objModel.put("ID", c.getInt(c.getColumnIndex("EquipmentID")));
                        objModel.put("DisplayName", c.getString(c.getColumnIndex("ModelNo")));
                        objModel.put("Dimensions", c.getString(c.getColumnIndex("Dimension")));
                        objModel.put("Cost", c.getString(c.getColumnIndex("Cost")));
                        objModel.put("ProposalCapacityHigh", c.getString(c.getColumnIndex("ProposalCapacityHigh")));
                        objModel.put("CapacityHigh", c.getString(c.getColumnIndex("CapacityHigh")));
                        objModel.put("CapacityLow", c.getString(c.getColumnIndex("CapacityLow")));
                        objModel.put("AirflowID1", c.getString(c.getColumnIndex("AirflowID1")));
                        objModel.put("AirflowID2", c.getString(c.getColumnIndex("AirflowID2")));
                        objModel.put("AirflowID3", c.getString(c.getColumnIndex("AirflowID3")));
                        objModel.put("TankSize", c.getString(c.getColumnIndex("TankSize")));
                        objModel.put("DfltGrossMarginPer", c.getString(c.getColumnIndex("GrossMarginPer")));
                        objModel.put("EligibleTaxCredit", c.getInt(c.getColumnIndex("EligibleTaxCredit")));
                        // CapacityType is normalised: "tonnage" becomes "Tonnage", "input rating"
                        // becomes "Input Rating", "tank size" stays lower case, anything else
                        // becomes "". A null value throws here and the catch below drops the row.
                        String capacityType = c.getString(c.getColumnIndex(
                                "CapacityType"));
                        if (capacityType.equalsIgnoreCase("tonnage")) {
                            objModel.put("CapacityType", "Tonnage");
                        } else if (capacityType.equalsIgnoreCase("tank size")) {
                            objModel.put("CapacityType", "tank size");
                        } else if (capacityType.equalsIgnoreCase("input rating")) {
                            objModel.put("CapacityType", "Input Rating");
                        } else {
                            objModel.put("CapacityType", "");
                        }
                        objModel.put("EERHigh", c.getDouble(c.getColumnIndex("EERHigh")));
                        objModel.put("SEERHigh", c.getDouble(c.getColumnIndex("SEERHigh")));
                        objModel.put("AFUE", c.getDouble(c.getColumnIndex("AFUE")));
                        objModel.put("IsSEER2", c.getInt(c.getColumnIndex("IsSEER2")));
                        objModel.put("SEER2High", c.getDouble(c.getColumnIndex("SEER2High")));
                        objModel.put("SEER2Low", c.getDouble(c.getColumnIndex("SEER2Low")));

                        // Add Proposal and AHRICertRefNo
                        String AHRICertRefNo = c.getString(c.getColumnIndex("AHRICertRefNo"));
                        // Nulls become "" because org.json's put removes a key when given null,
                        // and saveData's getString would then throw on that key.
                        objModel.put("AHRICertRefNo", ((AHRICertRefNo == null) ? "" : AHRICertRefNo));
                        String ahri1 = c.getString(c.getColumnIndex("AirflowName1"));
                        objModel.put("AirflowName1", ((ahri1 == null) ? "" : ahri1));
                        String ahri2 = c.getString(c.getColumnIndex("AirflowName2"));
                        objModel.put("AirflowName2", ((ahri2 == null) ? "" : ahri2));
                        String ahri3 = c.getString(c.getColumnIndex("AirflowName3"));
                        objModel.put("AirflowName3", ((ahri3 == null) ? "" : ahri3));
                        objModel.put("ProposalTitle", c.getString(c.getColumnIndex("ProposalTitle")));

                        // In edit mode every row is set as the model tag in turn, so the last row
                        // read stays selected.
                        if (isEdit) {
                            try {
                                tvSelectModel.setTag(objModel);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        modelList.add(objModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            c.close();
        }
        return modelList;
    }




    /**
     * Lists predefined complete systems for the picked system type, brand, capacity and air flow,
     * one object per system, with its descriptive fields plus cost, AHRI number and dimensions
     * taken from a matching variant. Returns an empty list when type, brand or capacity is missing
     * or when any step throws.
     */
    public ArrayList<JSONObject> getCompleteSyatemEquipmentData(
            String EquipmentID) {
        ArrayList<JSONObject> modelList = new ArrayList<JSONObject>();
        try {
            SQLiteDatabase sd = ESMUtils.getDB(activity);
            Cursor c;
            if (tvSelectBrand.getTag() != null && tvSelectEquip.getTag() != null
                    && tvSelectCapacity.getTag() != null) {
                JSONObject objBrandSelected = (JSONObject) tvSelectBrand
                        .getTag();
                JSONObject objEquipSelected = (JSONObject) tvSelectEquip
                        .getTag();
                JSONObject objCapSelected = (JSONObject) tvSelectCapacity
                        .getTag();


                // The air-flow tag may be null; reading from it then throws a
                // NullPointerException, which the outer catch turns into an empty list.
                JSONObject objSeriesSelected = (JSONObject) tvSelectSeries
                        .getTag();
                // Values kept if the reads below fail: air flow 1 only, and an empty capacity.
                String airflowID1 = "1", airflowID2 = "0", airflowID3 = "0";
                String cap = "";
                try {
                    // DisplayName and CapacityType are read only to require them; if either is
                    // missing, the capacity and air-flow reads below are skipped.
                    objCapSelected.getString("DisplayName");
                    objCapSelected.getString("CapacityType");

                    cap = objCapSelected.getString("CapacityHigh");

                    airflowID1 = objSeriesSelected.getString("AirflowID1");
                    airflowID2 = objSeriesSelected.getString("AirflowID2");
                    airflowID3 = objSeriesSelected.getString("AirflowID3");


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                int brandID = 0, CompSysType = 0;
                try {

                    brandID = objBrandSelected.getInt("ID");
                    CompSysType = objEquipSelected.getInt("ID");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String modelquery = "Select tbl2.ID,tbl2.Features,tbl2.CustomerDesc,tbl2.Brochures,tbl2.Warranty,tbl2.Benefits,tbl2.ThumbImage" +
                        ", tbl2.IsSpecific,tbl1.ID as IDRef, tbl2.CompleteSysName as DisplayName, " +
                        "tbl1.Cost, tbl1.AHRINo as AHRINo, tbl1.Dimensions as Dimension, tbl1.ProposalTitle," +
                        "tbl1.SysOrEquipmentName,tbl2.ModelName,tbl2.TechnicalDesc " +
                        "from esm_complete_system_variant as" +
                        "\ttbl1 JOIN esm_complete_system_pre_defined as tbl2 ON" +
                        " tbl1.CompleteSysID=tbl2.ID  where tbl2.CSTypeID='"
                        + CompSysType + "' and tbl2.BrandID='" + brandID
                        + "' AND IsDeleted = 0 ";
                String whereclase = " and";
                boolean flag1 = false, flag2 = false, flag3 = false;

                // All three IDs zero means no air flow, so only variants whose three airflow
                // columns are all zero match.
                if (airflowID1.equals("0") && airflowID2.equals("0")
                        && airflowID3.equals("0")) {
                    whereclase += " tbl1.AirflowID1='" + airflowID1
                            + "' and  tbl1.AirflowID2='" + airflowID2
                            + "' and tbl1.AirflowID3='" + airflowID3 + "'";
                    modelquery += whereclase;
                } else {
                    // match any of the series' non-zero airflow IDs
                    whereclase += " ( ";
                    // Example: IDs 1, 0, 3 build " and ( tbl1.AirflowID1='1' or
                    // tbl1.AirflowID3='3' or"; the substring below drops the final "or" and closes
                    // the group.
                    if (!airflowID1.equals("0")) {
                        whereclase += " tbl1.AirflowID1='" + airflowID1
                                + "' or";
                        flag1 = true;
                    }
                    if (!airflowID2.equals("0")) {
                        whereclase += " tbl1.AirflowID2='" + airflowID2
                                + "' or";
                        flag2 = true;
                    }
                    if (!airflowID3.equals("0")) {
                        whereclase += " tbl1.AirflowID3='" + airflowID3
                                + "' or";
                        flag3 = true;
                    }

                    // This branch runs only when at least one ID is non-zero, so at least one flag
                    // is set here.
                    if (flag1 || flag2 || flag3) {
                        whereclase = whereclase.substring(0,
                                whereclase.length() - 2)
                                + ") ";
                        modelquery += whereclase;
                    }
                }
                // cap is the capacity's CapacityHigh text, such as "2.50", compared with the
                // variant's Tonnage; GROUP BY tbl2.ID returns one row per system.
                modelquery += " and Tonnage="+cap+" group by tbl2.ID order by CompleteSysName";
                Log.i("query", "query: " + modelquery);
                c = sd.rawQuery(modelquery, null);
                // moveToFirst then isAfterLast handles an empty cursor: the loop body never runs.
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    String ID = c.getString(c.getColumnIndex("ID"));
                    String IDRef = c.getString(c.getColumnIndex("IDRef"));
                    String DisplayName = c.getString(c.getColumnIndex(
                            "DisplayName"));
                    String AHRINo = c.getString(c.getColumnIndex(
                            "AHRINo"));
                    String Dimensions = c.getString(c.getColumnIndex("Dimension"));
                    String isSpecific = c.getString(c.getColumnIndex("IsSpecific"));
                    Log.i("Dimension", "Dimension: " + Dimensions);
                    // Cost stays "0" only if its read throws; ProposalTitle is taken from the
                    // DisplayName alias, which is the system name.
                    String Cost = "0";
                    String ProposalTitle;
                    try {
                        Cost = c.getString(c.getColumnIndex("Cost"));
                        ProposalTitle = c.getString(c.getColumnIndex("DisplayName"));
                    } catch (Exception e) {
                        ProposalTitle = "";
                    }

                    JSONObject objModel = new JSONObject();
                    objModel.put("ID", ID);
                    objModel.put("IDRef", IDRef);
                    objModel.put("DisplayName", DisplayName);
                    objModel.put("Dimensions", Dimensions);
                    objModel.put("Cost", Cost);
                    objModel.put("ProposalTitle", ProposalTitle);
                    objModel.put("AHRINo", AHRINo);
                    objModel.put("ResultFrom", "Equipment");
                    objModel.put("IsSpecific", isSpecific);
                    objModel.put("TankSize", "0");


                    // Both null and the text "null" count as missing and become "".
                    String equipmentNames = ESMUtils.getCompleteSystemTypeNames(ID, activity);
                    if (equipmentNames == null || equipmentNames.equals("null"))
                        equipmentNames = "";

                    objModel.put("CompEquipmentTypes", equipmentNames);

                    String modelName = c.getString(c.getColumnIndex("ModelName"));
                    if (modelName == null || modelName.equals("null")) {
                        modelName = "";
                    }
                    objModel.put("ModelName", modelName);

                    String sysOrEquipmentName = c.getString(c.getColumnIndex("SysOrEquipmentName"));
                    if (sysOrEquipmentName == null || sysOrEquipmentName.equals("null")) {
                        sysOrEquipmentName = "";
                    }
                    objModel.put("SysOrEquipmentName", sysOrEquipmentName);

                    String features = c.getString(c.getColumnIndex("Features"));
                    if (features == null) {
                        features = "";
                    }
                    objModel.put("Features", features);

                    String benefits = c.getString(c.getColumnIndex("Benefits"));
                    if (benefits == null) {
                        benefits = "";
                    }
                    objModel.put("Benefits", benefits);

                    String warranty = c.getString(c.getColumnIndex("Warranty"));
                    if (warranty == null) {
                        warranty = "";
                    }
                    objModel.put("Warranty", warranty);

                    String brochures = c.getString(c.getColumnIndex("Brochures"));
                    if (brochures == null) {
                        brochures = "";
                    }
                    objModel.put("Brochures", brochures);

                    String thumbImage = c.getString(c.getColumnIndex("ThumbImage"));
                    if (thumbImage == null) {
                        thumbImage = "";
                    }
                    objModel.put("ThumbImage", thumbImage);

                    String customerDesc = c.getString(c.getColumnIndex("CustomerDesc"));
                    if (customerDesc == null) {
                        customerDesc = "";
                    }
                    objModel.put("CustomerDesc", customerDesc);

                    String technicalDesc = c.getString(c.getColumnIndex("TechnicalDesc"));
                    if (technicalDesc == null) {
                        technicalDesc = "";
                    }
                    objModel.put("TechnicalDesc", technicalDesc);

                    modelList.add(objModel);
                    c.moveToNext();
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modelList;
    }

	/**
	 * Lists active equipment types, or complete-system types, that have at least one non-deleted
	 * model or predefined system, ordered by name ignoring case. Each object carries the defaults
	 * saveData and saveDataCs read later; a non-null ID narrows the list to one type.
	 */
	private ArrayList<JSONObject> getEquipArray(String ID) {
		String query = "";
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		if (isEquipment) {
			query = "Select ID, EqTypenName as TypeName, IsGasAvailable, IsAirflowAvailable, CapacityType,DfltGrossMarginPer,ThumbImage,DfltNoHrsInstnCrew,DfltNoOfCrew,EqInstallerType,SubLaborCost from esm_equipment_type where IsActive=1 ";
			query += " AND ID IN (SELECT DISTINCT(EqTypeID) FROM esm_model WHERE IsDeleted = 0) ";
		} else {
			query = "Select ID, CSTypeName as TypeName, IsGasAvailable, IsAirflowAvailable, CapacityType,DfltGrossMarginPer,DfltNoHrsInstnCrew,DfltNoOfCrew,EqInstallerType,SubLaborCost from esm_complete_system_type where IsActive=1 ";
			query += " AND ID IN (SELECT DISTINCT(CSTypeID) FROM esm_complete_system_pre_defined WHERE IsDeleted = 0) ";
		}

		if (ID != null) {
			query += " AND ID=" + ID;
		}

		if (isEquipment == true) {
			query += " order by EqTypenName Collate NOCASE";
		} else {
			query += " order by CSTypeName Collate NOCASE";
		}


		SQLiteDatabase db = null;
		db = context1.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		Cursor c = db.rawQuery(query, null);

		while (c.moveToNext()) {
			int id = c.getInt(c.getColumnIndex("ID"));
			String name = c.getString(c.getColumnIndex("TypeName"));
			int IsGasAvailable = c.getInt(c.getColumnIndex("IsGasAvailable"));
			String IsAirflowAvailable = c.getString(c
					.getColumnIndex("IsAirflowAvailable"));
			String CapacityType = c.getString(c.getColumnIndex("CapacityType"));
			String DfltGrossMarginPer = c.getString(c
					.getColumnIndex("DfltGrossMarginPer"));
			String NoHrsInstnCrew = c.getString(c
					.getColumnIndex("DfltNoHrsInstnCrew"));
			String NoOfCrew = c.getString(c
					.getColumnIndex("DfltNoOfCrew"));
			String EqInstallerType = c.getString(c
					.getColumnIndex("EqInstallerType"));
			String SubLaborCost = c.getString(c
					.getColumnIndex("SubLaborCost"));
			// Only the equipment-type query selects ThumbImage, so complete-system rows keep ""
			// instead of reading a column the cursor lacks.
			String thumbImage = "";
			if (isEquipment)
				thumbImage = c.getString(c.getColumnIndex("ThumbImage"));
			try {
				JSONObject object = new JSONObject();
				object.put("ID", id);
				object.put("DisplayName", name);
				object.put("ThumbImage", thumbImage);
				object.put("IsGasAvailable", IsGasAvailable);
				object.put("IsAirflowAvailable", IsAirflowAvailable);
				object.put("CapacityType", CapacityType);
				object.put("DfltGrossMarginPer", DfltGrossMarginPer);

				object.put("DfltNoHrsInstnCrew", NoHrsInstnCrew);
				object.put("DfltNoOfCrew", NoOfCrew);
				object.put("EqInstallerType", EqInstallerType);
				object.put("SubLaborCost", SubLaborCost);


				// In edit mode each row becomes the type tag, leaving the last row read.
				if (isEdit) {
					try {
						tvSelectEquip.setTag(object);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// A row whose JSON build fails is left out of the list.
				list.add(object);
			} catch (JSONException e) {

			}
		}
		// Cursor and database are closed once all rows are read.
		c.close();
		db.close();
		return list;
	}

	/**
	 * Opens a drop-down under textview listing dropdownItems, as wide as the textview, with its
	 * arrow icon turned up while open. A pick sets the text to DisplayName and the tag to the row,
	 * closes the popup, then runs the follow-up for type, which reveals the next selector and
	 * clears picks that depend on this one. An empty list opens nothing.
	 */
	private void showPopupEqp(final Context context, final TextView textview,
							  ArrayList<JSONObject> dropdownItems, final String type) {
		if (dropdownItems.size() > 0) {
			textview.setFocusable(true);
			int width = textview.getWidth();
			textview.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.ic_arrow_drop_up_black, 0);
			final PopupWindow popup = new PopupWindow(context);
			// The given context is cast to Activity to find the popup container, so callers must
			// pass an Activity.
			final LinearLayout layout = (LinearLayout) ((Activity) context)
					.findViewById(R.id.popup);
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			final View popupView = inflater.inflate(R.layout.popup_layout_esm, layout);
			final ListView listView = (ListView) popupView.findViewById(R.id.list);

			/**
			 * adding Data to listview to the adapter.
			 **/
			final DropDownAdapter dropdownAdapter = new DropDownAdapter(context1,
					dropdownItems);
			listView.setAdapter(dropdownAdapter);
			listView.setAdapter(dropdownAdapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View arg1,
										int position, long arg3) {
					// Text and tag are set before the follow-up code, because getCapacityType and
					// later queries read the new tag.
					JSONObject item = dropdownAdapter.getItem(position);

					try {
						textview.setText(item.get("DisplayName").toString());
						textview.setTag(item);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					popup.dismiss();
					// A new type resets the air-flow picks, rebuilds the attribute rows in
					// equipment mode, shows Brand, labels capacity "Size" for tank-size types, and
					// clears brand, capacity, series, model and option.
					if (type.equalsIgnoreCase("equip")) {
						airFlowList = new ArrayList<>();
						try {
							if(isEquipment) {
								showAttributes(item.get("ID").toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (textViewBrand.getVisibility() == View.INVISIBLE) {
							textViewBrand.setVisibility(View.VISIBLE);
							tvSelectBrand.setVisibility(View.VISIBLE);
						}
						// For other types fuel source and tank type are hidden; for tank-size
						// types their visibility is left as it was until a capacity is picked.
						if (!getCapacityType().equalsIgnoreCase("tank size")) {
							textViewFuelSource.setVisibility(View.GONE);
							tv_Selectfuelsource.setVisibility(View.GONE);
							textViewTankType.setVisibility(View.GONE);
							tv_SelectTankType.setVisibility(View.GONE);
							tvCapacityHeader.setText("Capacity");
						}else {
							tvCapacityHeader.setText("Size");
						}
						tvSelectBrand.setText("");
						tvSelectBrand.setTag(null);
						tvSelectCapacity.setText("");
						tvSelectCapacity.setTag(null);
						tvSelectModel.setText("");
						tvSelectModel.setTag(null);
						tvSelectSeries.setText("");
						tvSelectSeries.setTag(null);
						tvSelectOption.setText("");
						tvSelectOption.setTag(null);
					} else if (type.equalsIgnoreCase("brand")) {
						if (isEquipment) {
							if (tvSelectSeries.getVisibility() == View.INVISIBLE) {
								tvSelectSeries.setVisibility(View.VISIBLE);
								textViewSeries.setVisibility(View.VISIBLE);
								findViewById(R.id.textViewCapacity).setVisibility(
										View.GONE);
								tvSelectCapacity.setVisibility(View.GONE);
							}
						} else {
							if (tvSelectCapacity.getVisibility() == View.INVISIBLE) {
								findViewById(R.id.textViewCapacity).setVisibility(
										View.VISIBLE);
								tvSelectCapacity.setVisibility(View.VISIBLE);
							}
						}

						tvSelectModel.setText("");
						tvSelectModel.setTag(null);
						tvSelectSeries.setText("");
						tvSelectSeries.setTag(null);
						tvSelectOption.setText("");
						tvSelectOption.setTag(null);
					} else if (type.equalsIgnoreCase("cap")) {
						airFlowList = new ArrayList<>();
						if (tvSelectSeries.getVisibility() == View.INVISIBLE) {
							tvSelectSeries.setVisibility(View.VISIBLE);
							textViewSeries.setVisibility(View.VISIBLE);
						}
						if (getCapacityType().equalsIgnoreCase("tank size")) {
							textViewFuelSource.setVisibility(View.VISIBLE);
							tv_Selectfuelsource.setVisibility(View.VISIBLE);
							textViewTankType.setVisibility(View.VISIBLE);
							tv_SelectTankType.setVisibility(View.VISIBLE);
						} else {
							textViewFuelSource.setVisibility(View.GONE);
							tv_Selectfuelsource.setVisibility(View.GONE);
							textViewTankType.setVisibility(View.GONE);
							tv_SelectTankType.setVisibility(View.GONE);
						}
						tvSelectModel.setText("");
						tvSelectModel.setTag(null);
						tvSelectSeries.setText("");
						tvSelectSeries.setTag(null);
						tvSelectOption.setText("");
						tvSelectOption.setTag(null);
					} else if (type.equalsIgnoreCase("series")) {
						if (tvSelectModel.getVisibility() == View.INVISIBLE) {
							tvSelectModel.setVisibility(View.VISIBLE);
							textViewModel.setVisibility(View.VISIBLE);
						}
						tvSelectModel.setText("");
						tvSelectModel.setTag(null);
					} else if (type.equalsIgnoreCase("model")) {
						// selecting a model needs no follow-up
					} else if (type.equalsIgnoreCase("csEquip")) {
						tvSelectOption.setVisibility(View.VISIBLE);
						textViewOption.setVisibility(View.VISIBLE);
						try {
							completeSysID = item.getString("ID");
							if (item.getString("IsSpecific").equals("1")) {
								ArrayList<JSONObject> arrayList = getOptionsDataForDisplayIfOne(item.getString("ID"), 1);
								if (arrayList.size() == 1){
									JSONObject obj = arrayList.get(0);
									tvSelectOption.setText(obj.getString("AHRINo")+"/"+obj.getString("SEER"));
									tvSelectOption.setTag(obj);
								}
							} else {
								ArrayList<JSONObject> arrayList = getOptionsDataForDisplayIfOne(item.getString("ID"), 0);
								if (arrayList.size() > 0){
									tvSelectOption.setText("NA");
									JSONObject obj = arrayList.get(0);
									tvSelectOption.setTag(obj);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}
			});
			// Focusable plus a background drawable lets a touch outside close the popup;
			// showAsDropDown anchors it under the selector.
			popup.setContentView(popupView);

			popup.setWidth(width);
			popup.setHeight(LayoutParams.WRAP_CONTENT);
			popup.setFocusable(true);
			popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popup.showAsDropDown(textview);

			// Closing, by pick or by an outside touch, turns the arrow icon back down.
			popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					textview.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.ic_arrow_drop_down_black, 0);
				}
			});
		}

	}

	/**
	 * Single-pick drop-down for one attribute: the picked value ID replaces any values stored for
	 * attributeID, the label shows the text ESMUtils.getAttributeString builds from it, and brand,
	 * series and model are cleared because their lists depend on attribute filters.
	 */
	private void showPopupAttributes(final Context context,
									 final TextView textview, ArrayList<JSONObject> dropdownItems,
									 final String type, final String attributeID,
									 final String AttributeName, final String IsSingleSelection) {
		if (dropdownItems.size() > 0) {
			textview.setFocusable(true);
			int width = textview.getWidth();
			textview.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.ic_arrow_drop_up_black, 0);
			final PopupWindow popup = new PopupWindow(context);
			final LinearLayout layout = (LinearLayout) ((Activity) context)
					.findViewById(R.id.popup);
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			final View popupView = inflater.inflate(R.layout.popup_layout_esm, layout);
			final ListView listView = (ListView) popupView.findViewById(R.id.list);

			/**
			 * adding Data to listview to the adapter.
			 **/
			final DropDownAdapter dropdownAdapter = new DropDownAdapter(context1,
					dropdownItems);
			listView.setAdapter(dropdownAdapter);
			listView.setAdapter(dropdownAdapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View arg1,
										int position, long arg3) {
					JSONObject item = dropdownAdapter.getItem(position);
					// id stays "" if the row lacks DisplayName or ID; IsSelected is read only as a
					// check.
					String id = "";
					try {
						item.getString("DisplayName");
						id = item.getString("ID");
						item.getBoolean("IsSelected");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					ArrayList<String> list = new ArrayList<>();
					list.add(id);

					// put replaces the earlier list for this attribute, so only the newest value
					// filters the queries.
					attributesHashMap.put(attributeID, list);
					textview.setText(ESMUtils.getAttributeString(context1, list));
					tvSelectBrand.setText("");
					tvSelectBrand.setTag(null);
					tvSelectModel.setText("");
					tvSelectModel.setTag(null);
					tvSelectSeries.setText("");
					tvSelectSeries.setTag(null);
					popup.dismiss();

				}
			});
			popup.setContentView(popupView);

			popup.setWidth(width);
			popup.setHeight(LayoutParams.WRAP_CONTENT);
			popup.setFocusable(true);
			popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popup.showAsDropDown(textview);

			popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					textview.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.ic_arrow_drop_down_black, 0);
				}
			});
		}

	}

	/**
	 * Fills llAttributesList with one check box and one divider per value, ticking those whose ID
	 * is in the list field. Checking adds the ID; for single-selection attributes the list is cut
	 * to that ID, stored in attributesHashMap, shown in textview, dependent picks are cleared and
	 * attributeDialog closes. Unchecking removes the ID.
	 */
	private void setValues(ArrayList<JSONObject> dropdownItems,
						   final LinearLayout llAttributesList, final TextView textview,
						   final String IsSingleSelection, final Dialog attributeDialog) {
		// Old rows are removed first so repeated calls do not stack rows.
		llAttributesList.removeAllViews();
		for (final JSONObject data : dropdownItems) {

			CheckBox radio = new CheckBox(context1);
			RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(
					LayoutParams.MATCH_PARENT, 70);
			radio.setLayoutParams(rprms);
			try {
				radio.setText(data.getString("DisplayName"));
				String id = data.getString("ID");
				if (list != null)
					radio.setChecked(list.contains(id));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			radio.setGravity(Gravity.CENTER_VERTICAL);
			radio.setButtonDrawable(R.drawable.checklist_custom_radio_btn);
			radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
											 boolean isChecked) {
					String id = "";
					String attributeID = "";
					try {
						id = data.getString("ID");
						attributeID = data.getString("AttributeID");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// In multi-selection mode only the list changes here; attributesHashMap sees
					// the change only if it holds this same list object.
					if (isChecked && list.contains(id) == false) {
						list.add(id);

						// Single selection keeps just the new ID: a list [3] becomes [3, 7] after
						// checking 7, then [7].
						if (IsSingleSelection.equalsIgnoreCase("1")) {
							list.clear();
							list.add(id);

							if (list.size() > 0) {
								attributesHashMap.put(attributeID, list);
							} else
								attributesHashMap.remove(attributeID);

							textview.setText(ESMUtils.getAttributeString(
									context1, list));
							tvSelectBrand.setText("");
							tvSelectBrand.setTag(null);
							tvSelectModel.setText("");
							tvSelectModel.setTag(null);
							tvSelectSeries.setText("");
							tvSelectSeries.setTag(null);
							attributeDialog.dismiss();
						}
					} else {
						list.remove(id);
					}
				}
			});
			llAttributesList.addView(radio);

			// A one-pixel grey divider follows each row.
			View view = new View(context1);
			LinearLayout.LayoutParams lprms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
			view.setLayoutParams(lprms);

			view.setBackgroundColor(Color.parseColor("#F0F0F0"));
			llAttributesList.addView(view);
		}
	}

	/**
	 * Builds one check box per air flow, ticked when airFlowList already holds a row with the same
	 * DisplayName; checking adds the row and unchecking removes rows with that name.
	 */
	private void setAirFlowValues(ArrayList<JSONObject> dropdownItems1,
								  final LinearLayout llAttributesList, final TextView textview,
								  final Dialog attributeDialog) {
		llAttributesList.removeAllViews();
		for (final JSONObject data : dropdownItems1) {
			CheckBox checkBox = new CheckBox(context1);
			checkBox.setLayoutParams(new RadioGroup.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 70));
			try {
				checkBox.setText(data.getString("DisplayName"));
				if (airFlowList != null) {
					// airFlowList is null before any type or capacity pick, so the tick is skipped
					// then.
					checkBox.setChecked(contains(airFlowList, data));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			checkBox.setGravity(Gravity.CENTER_VERTICAL);
			checkBox.setButtonDrawable(R.drawable.checklist_custom_radio_btn);

			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
										   boolean isChecked) {
					try {
						if (isChecked && !contains(airFlowList, data)) {
							airFlowList.add(data);
						} else {
							airFlowList = remove(airFlowList, data);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});

			llAttributesList.addView(checkBox);

			View view = new View(context1);
			view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
			view.setBackgroundColor(Color.parseColor("#F0F0F0"));
			llAttributesList.addView(view);
		}
	}

	/**
	 * shows one row per attribute of the given equipment type
	 */
	private void showAttributes(String eqTypeID) {
		// Rebuilds the attribute rows for the type and empties attributesHashMap, so filters from
		// a previous type never reach the new type's queries.
		LinearLayout llAttributes = findViewById(
				R.id.llAttributes);
		llAttributes.setVisibility(View.VISIBLE);
		llAttributes.removeAllViews();
		attributesHashMap.clear();

		// Opened through activity and closed at the end; the bound eqTypeID keeps only attributes
		// linked to the type through tb2, and only those with Status 1.
		SQLiteDatabase mydatabase = activity.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		// get equipment attributes from hvac_equipment_attributes table
		Cursor c = mydatabase.rawQuery("SELECT tb1.ID,tb1.AttributeName,tb1.IsSingleSelection FROM hvac_equipment_attributes as tb1 LEFT JOIN esm_equipment_type_attribute_relation as tb2 ON tb1.ID=tb2.AttribID WHERE tb1.Status == 1 AND tb2.EquipTypeID=?",
				new String[]{eqTypeID});
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				// ID, name and selection flag are final so the row's click listener can use them.
				final String ID = c.getString(c.getColumnIndex("ID"));
				final String AttributeName = c.getString(c.getColumnIndex("AttributeName"));
				final String IsSingleSelection = c.getString(c.getColumnIndex("IsSingleSelection"));

				// inflate layout as attribute View
				final View viewAttribute = ((LayoutInflater) activity.getApplicationContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.item_attribute_new_way_prop_row, null);

				TextView tvLabel = viewAttribute.findViewById(R.id.tvAttributeTitle);
				tvLabel.setText(AttributeName + "");

				final TextView value = viewAttribute.findViewById(R.id.tvAttributeValues);
				// Values are fetched at click time, so their IsSelected flags reflect the current
				// attributesHashMap.
				value.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// show attributes based on layout clicks
						showPopupAttributes(activity, value,
								getAttributeValue(ID, AttributeName), "attribute", ID, AttributeName, IsSingleSelection);

					}
				});

				// get each linearlayout attributes and add it to container
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Margins are in pixels: an 8-pixel gap above each row.
				layoutParams.setMargins(0, 8, 0, 0);
				viewAttribute.setLayoutParams(layoutParams);
				llAttributes.addView(viewAttribute);

			}
		}
		c.close();
		mydatabase.close();
	}

	/**
	 * retrieves attribute values based on attribute
	 *
	 * @param ID            of attribute
	 * @param AttributeName of attribute
	 * @return attribute values
	 */
	private ArrayList<JSONObject> getAttributeValue(String ID, String AttributeName) {
		// Values already chosen for this attribute are looked up in attributesHashMap so each
		// row's IsSelected can be set.
		final ArrayList<JSONObject> pairsArray = new ArrayList<JSONObject>();
		ArrayList<String> selectedAttribValues = new ArrayList<String>();

		// check if any values already selected for ID
		if (attributesHashMap.containsKey(ID)) {
			selectedAttribValues = attributesHashMap.get(ID);
		}
		try {
			SQLiteDatabase mydatabase = activity.openOrCreateDatabase("hvac",
					Context.MODE_PRIVATE, null);
			// if tonnage is attribute, sort it numerically
			String query = (AttributeName.equalsIgnoreCase("Tonnage")) ?
					"SELECT ID,Value,AttributeID FROM hvac_equipment_attribute_values WHERE AttributeID=? " +
							" ORDER BY CAST( SUBSTR( Value, 1, INSTR( Value,  't') -2 ) AS SIGNED )" :
					"SELECT ID,Value,AttributeID FROM hvac_equipment_attribute_values WHERE AttributeID=? ";
			// For Tonnage, the number before the unit is cut out and cast for sorting: in "2 tons"
			// the 't' is at position 3, so SUBSTR keeps 3 - 2 = 1 character, "2". Other attributes
			// have no ORDER BY.
			Cursor c = mydatabase.rawQuery(query, new String[]{ID});
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("ID", c.getString(c.getColumnIndex("ID")));
					jsonObject.put("DisplayName", c.getString(c.getColumnIndex("Value")));
					jsonObject.put("AttributeID", c.getString(c.getColumnIndex("AttributeID")));
					// if the retrieved ID is already in selected attributes
					// arraylist then mark it true
					if (selectedAttribValues.contains(c.getString(c
							.getColumnIndex("ID")))) {
						jsonObject.put("IsSelected", true);
					} else {
						jsonObject.put("IsSelected", false);
					}
					pairsArray.add(jsonObject);
				}
			}
			c.close();
			mydatabase.close();

		} catch (Exception e) {
			// Any failure returns the values gathered so far.
			e.printStackTrace();
		}
		return pairsArray;
	}

	/*============== show airflow LIST ===============*/
	private void showPopupAIrFlow(final Context context,
								  final TextView textview,
								  final ArrayList<JSONObject> dropdownItems) {

		// Single-pick air-flow drop-down for complete-system mode. The tag built on a pick holds
		// three slots, all "0" and "", and the row's ID chooses the slot: ID 2 named N sets
		// AirflowID2 "2" and AirflowName2 N. IDs outside 1 to 3 leave every slot zero, which the
		// system and option queries treat as no air flow.
		if (dropdownItems.size() > 0) {
			textview.setFocusable(true);
			int popWidth = textview.getWidth();
			textview.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.ic_arrow_drop_up_black, 0);
			final PopupWindow popup = new PopupWindow(context);
			LinearLayout layout = (LinearLayout) ((Activity) context)
					.findViewById(R.id.popup);
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View viewInfo = layoutInflater.inflate(R.layout.popup_layout_esm,
					layout);

			ListView list = (ListView) viewInfo.findViewById(R.id.list);
			final DropDownAdapter adapter = new DropDownAdapter(context1, dropdownItems);
			list.setAdapter(adapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
										final int position, long rowId) {
					// A pick reveals the Equipment selector; Option is made INVISIBLE only if it
					// was GONE, so a visible Option stays visible.
					tvSelectModel.setVisibility(View.VISIBLE);
					textViewModel.setVisibility(View.VISIBLE);
					if (textViewOption.getVisibility() == View.GONE) {
						tvSelectOption.setVisibility(View.INVISIBLE);
						textViewOption.setVisibility(View.INVISIBLE);
					}
					try {
						// single jsonobject of the selected airflow
						JSONObject jsonObjectTag = new JSONObject();
						jsonObjectTag.put("AirflowID1", "0");
						jsonObjectTag.put("AirflowName1", "");
						jsonObjectTag.put("AirflowID2", "0");
						jsonObjectTag.put("AirflowName2", "");
						jsonObjectTag.put("AirflowID3", "0");
						jsonObjectTag.put("AirflowName3", "");
						// retrieve selected object from arraylist
						JSONObject selectedObject = dropdownItems.get(position);
						String displayName = "", id = "";
						int airflowID = 0;
						try {
							displayName = selectedObject.getString("DisplayName");
							id = selectedObject.getString("ID");
							// The ID text is parsed to choose the slot; a missing key leaves 0.
							airflowID = Integer.parseInt(id);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						try {
							// put selection=true in arraylist of object
							selectedObject.put("IsSelected", true);
							switch (airflowID) {
								case 0:
									//just pass empty value
									break;
								case 1:
									jsonObjectTag.put("AirflowID1", id);
									jsonObjectTag.put("AirflowName1", displayName);
									break;
								case 2:
									jsonObjectTag.put("AirflowID2", id);
									jsonObjectTag.put("AirflowName2", displayName);
									break;
								case 3:
									jsonObjectTag.put("AirflowID3", id);
									jsonObjectTag.put("AirflowName3", displayName);
									break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						adapter.notifyDataSetChanged();
						Log.i("airflow", "jsonObjectTag: " + jsonObjectTag);
						// The label comes from ESMUtils.getAirflowString applied to the tag; text
						// and tag are set together.
						String airflowName = ESMUtils.getAirflowString(jsonObjectTag);

						textview.setText(airflowName);
						textview.setTag(jsonObjectTag);
						popup.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			popup.setContentView(viewInfo);
			popup.setWidth(popWidth);
			popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popup.setFocusable(true);
			popup.setBackgroundDrawable(new ColorDrawable(
					Color.TRANSPARENT));
			popup.showAsDropDown(textview);
			popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					textview.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.ic_arrow_drop_down_black, 0);
				}
			});

		}
	}


	/*-----------retrieves brand from sqlite db----------*/
	private ArrayList<JSONObject> getBrandArray(String eqTypeId) {
		// Returns brands for the picked type, or an empty list when no type is picked. Equipment
		// mode lists brands linked to equipment data of the type, each attribute adding a LEFT
		// JOIN alias tblN whose values are OR-ed, with groups AND-ed; complete-system mode lists
		// brands of non-deleted predefined systems of the type. The type ID is bound to the one
		// placeholder.
		ArrayList<JSONObject> pairsArray = new ArrayList<>();

		JSONObject jsonObjectTag;
		// get selected equipment type ID
		String localEqTypeId = "";
		if (tvSelectEquip.getTag() != null) {
			jsonObjectTag = (JSONObject) tvSelectEquip.getTag();
			try {
				localEqTypeId = jsonObjectTag.getString("ID");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			SQLiteDatabase mydatabase = context1.openOrCreateDatabase("hvac",
					Context.MODE_PRIVATE, null);
			String query;
			if (isEquipment) {
				query = "SELECT ID, BrandName from esm_brand Where ID IN "
						+ "(SELECT BrandID from esm_brand_equipment_relation Where EquipmentID IN"
						+ "(Select tb1.ID from esm_equipment_data as tb1 ";
				// one join per selected attribute, its values OR-ed together
				ArrayList<String> queryValList = new ArrayList<>();
				if (!attributesHashMap.isEmpty()) {
					// Example: {4:[10,11]} adds "LEFT JOIN ... tbl1" with " (tbl1.AttribValID =10"
					// and " OR tbl1.AttribValID =11) AND ", and the closing " EquipmentTypeID=?))"
					// completes the last AND.
					int count = 1;
					for (String attributeValue : attributesHashMap.keySet()) {
						query += " LEFT JOIN hvac_attributes_equipment_relation as tbl" + count + " ON tb1.ID = tbl" + count + ".EquipRefID ";
						ArrayList<String> eachAttribValList = attributesHashMap.get(attributeValue);
						for (int i = 0; i < eachAttribValList.size(); i++) {
							if (i == 0 && i == eachAttribValList.size() - 1) {
								queryValList.add(" (tbl" + count + ".AttribValID =" + eachAttribValList.get(i) + ") AND ");
							} else if (i == 0) {
								queryValList.add(" (tbl" + count + ".AttribValID =" + eachAttribValList.get(i));
							} else if (i == eachAttribValList.size() - 1) {
								queryValList.add(" OR tbl" + count + ".AttribValID =" + eachAttribValList.get(i) + ") AND ");
							} else {
								queryValList.add(" OR tbl" + count + ".AttribValID =" + eachAttribValList.get(i));
							}
						}
						count = count + 1;
					}
				} else {
					// Without attributes WHERE is added at once so the type test follows directly.
					query += " WHERE ";
				}
				if (queryValList.size() > 0) {
					query += " WHERE ";
					for (String item : queryValList) {
						query += item;
					}
				}
				// The two closing parentheses end both IN subqueries.
				query += " EquipmentTypeID=?))";
			} else {
				// The attribute relation join here adds no condition, so attribute picks do not
				// narrow complete-system brands.
				query = "SELECT ID, BrandName from esm_brand Where ID IN "
						+ "(Select BrandID from esm_complete_system_pre_defined as tb1 "
						+ "LEFT JOIN hvac_attributes_equipment_relation as tb2 ON tb1.ID = tb2.EquipRefID "
						+ "Where CSTypeID=? AND IsDeleted = 0)";
			}
			query += " order by BrandName";
			Log.e("Query", "Brand: " + query);
			Cursor c = mydatabase.rawQuery(query, new String[]{localEqTypeId});
			JSONObject object;
			while (c.moveToNext()) {
				try {
					object = new JSONObject();
					object.put("ID", c.getInt(c.getColumnIndex("ID")));
					object.put("DisplayName", c.getString(c.getColumnIndex("BrandName")));
					// In edit mode the last brand row read becomes the tag.
					if (isEdit) {
						try {
							tvSelectBrand.setTag(object);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					pairsArray.add(object);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			c.close();
		}
		return pairsArray;
	}


	/*------------for retrieving series from sqlite-------------*/
	private ArrayList<JSONObject> getSeries(String ModelId) {
		// Returns non-deleted series (esm_model rows) for the picked brand and type, with the
		// descriptive text saveData stores, or an empty list when either is missing. Attributes
		// join through the brand relation's ModelID to the attribute relation, one rel alias per
		// key, with values OR-ed and keys AND-ed; ModelId narrows the result to one series.
		ArrayList<JSONObject> pairsArray = new ArrayList<>();
		int iBrandId = 0;
		int iEqTypeId = 0;
		if (tvSelectBrand.getTag() != null && tvSelectEquip.getTag() != null) {
			JSONObject tagJSON = (JSONObject) tvSelectBrand.getTag();
			JSONObject tagJSONEqu = (JSONObject) tvSelectEquip.getTag();
			try {
				iBrandId = tagJSON.getInt("ID");
				iEqTypeId = tagJSONEqu.getInt("ID");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			SQLiteDatabase mydatabase = context1.openOrCreateDatabase("hvac",
					Context.MODE_PRIVATE, null);
			ArrayList<String> queryValList = new ArrayList<String>();
			String query;
			if (!attributesHashMap.isEmpty()) {
				query = "SELECT model.ID,ModelName,Features,CustomerDesc,Benefits,Warranty,Accreditations,Brochures,ThumbImage,TechnicalDesc FROM esm_model as model "
						+ " JOIN esm_brand_equipment_relation as eqBrandRel on model.ID = eqBrandRel.ModelID ";
				int count = 1;
				for (String attributeValue : attributesHashMap.keySet()) {
					query += " JOIN hvac_attributes_equipment_relation as rel"
							+ count
							+ " ON rel"
							+ count
							+ ".EquipRefID = eqBrandRel.EquipmentID ";
					ArrayList<String> eachAttribValList = attributesHashMap
							.get(attributeValue);
					for (int i = 0; i < eachAttribValList.size(); i++) {
						if (i == 0 && i == eachAttribValList.size() - 1) {
							queryValList.add(" (rel" + count
									+ ".AttribValID ="
									+ eachAttribValList.get(i) + ") AND ");
						} else if (i == 0) {
							queryValList.add(" (rel" + count
									+ ".AttribValID ="
									+ eachAttribValList.get(i));
						} else if (i == eachAttribValList.size() - 1) {
							queryValList.add(" OR rel" + count
									+ ".AttribValID ="
									+ eachAttribValList.get(i) + ") AND ");
						} else {
							queryValList.add(" OR rel" + count
									+ ".AttribValID ="
									+ eachAttribValList.get(i));
						}
					}
					count = count + 1;
				}
			} else {
				// Without attributes no join is needed, and the query ends in WHERE so the brand
				// and type tests follow.
				query = "SELECT model.ID,ModelName,Features,CustomerDesc,Benefits,Warranty,Accreditations,Brochures,ThumbImage,TechnicalDesc FROM esm_model as model "
						+ " WHERE ";
			}
			if (queryValList.size() > 0) {
				query += " WHERE ";
				for (String item : queryValList) {
					query += item;
				}
			}
			query += " model.BrandID=" + iBrandId + " AND model.EqTypeID="
					+ iEqTypeId + " AND model.IsDeleted=0 ";
			if (ModelId != null) {
				query = query + " AND model.ID=" + ModelId;
			}
			// GROUP BY model.ID folds the duplicates produced when several equipment rows of one
			// series match the joins.
			query += " GROUP BY model.ID ORDER BY ModelName COLLATE NOCASE";
			Log.e("Query", "Series: " + query);
			Cursor c = mydatabase.rawQuery(query, null);
			// An empty result shows "No Series Found!" and returns an empty list.
			if (c.getCount() == 0) {
				Toast.makeText(context1, "No Series Found!", Toast.LENGTH_SHORT).show();
			} else {
				while (c.moveToNext()) {
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("ID", c.getString(c.getColumnIndex("ID")));
						// Each column is read twice, once for the null test and once for the
						// value; nulls become "" because put with null would remove the key.
						jsonObject.put("DisplayName", c.getString(c.getColumnIndex("ModelName")) != null ? c.getString(c.getColumnIndex("ModelName")) : "");
						jsonObject.put("Features", c.getString(c.getColumnIndex("Features")) != null ? c.getString(c.getColumnIndex("Features")) : "");
						jsonObject.put("Benefits", c.getString(c.getColumnIndex("Benefits")) != null ? c.getString(c.getColumnIndex("Benefits")) : "");
						jsonObject.put("Warranty", c.getString(c.getColumnIndex("Warranty")) != null ? c.getString(c.getColumnIndex("Warranty")) : "");
						jsonObject.put("Accreditations", c.getString(c.getColumnIndex("Accreditations")) != null ? c.getString(c.getColumnIndex("Accreditations")) : "");
						jsonObject.put("Brochures", c.getString(c.getColumnIndex("Brochures")) != null ? c.getString(c.getColumnIndex("Brochures")) : "");
						jsonObject.put("ThumbImage", c.getString(c.getColumnIndex("ThumbImage")) != null ? c.getString(c.getColumnIndex("ThumbImage")) : "");
						jsonObject.put("CustomerDesc", c.getString(c.getColumnIndex("CustomerDesc")) != null ? c.getString(c.getColumnIndex("CustomerDesc")) : "");
						jsonObject.put("TechnicalDesc", c.getString(c.getColumnIndex("TechnicalDesc")) != null ? c.getString(c.getColumnIndex("TechnicalDesc")) : "");
						if (isEdit) {
							try {
								tvSelectSeries.setTag(jsonObject);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						pairsArray.add(jsonObject);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			c.close();
		}
		return pairsArray;
	}

	/**
	 * retrieves capacityType of the selected equipment
	 *
	 * @return capacityType
	 */
	private String getCapacityType() {
		// Returns "" when no type is picked or its tag lacks CapacityType; callers compare the
		// result ignoring case.
		String capacityType = "";
		try {
			JSONObject jsonObjectTag;
			if (tvSelectEquip.getTag() != null) {
				jsonObjectTag = (JSONObject) tvSelectEquip.getTag();
				try {
					capacityType = jsonObjectTag.getString("CapacityType");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.i("CapacityType", "CapacityType: " + capacityType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return capacityType;
	}


    /**
     * Builds tonnage choices for the picked type and brand, or an empty list without both.
     * Equipment mode reads distinct CapacityHigh values, filtered by attributes, converts them to
     * tons and maps each to a fixed bucket; complete-system mode reads distinct variant Tonnage
     * values and keeps only listed ones. Each choice carries DisplayName, CapacityType "tonnage",
     * CapacityHigh as text and CapacityLow "0".
     */
    private ArrayList<JSONObject> getTonnage() {
        ArrayList<JSONObject> ton = new ArrayList<>();
        if (tvSelectBrand.getTag() != null && tvSelectEquip.getTag() != null) {
            JSONObject tvBrandValue = (JSONObject) tvSelectBrand.getTag();
            JSONObject tvEquipValue = (JSONObject) tvSelectEquip.getTag();
            String tvBrandValueID = "";
            String tvEquipValueID = "";
            try {
                tvBrandValueID = tvBrandValue.getString("ID");
                tvEquipValueID = tvEquipValue.getString("ID");
            } catch (JSONException e) {
                e.printStackTrace();
            }


            String tStr;
            ArrayList<String> ston = new ArrayList<>();
            ArrayList<Float> fton = new ArrayList<>();
            SQLiteDatabase mydatabase = context1.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

            if (isEquipment) {
                tStr = "SELECT DISTINCT(CapacityHigh) as CapacityHigh From esm_equipment_data tb1 WHERE tb1.EquipmentTypeID=? AND tb1.ID IN (" +
                        "SELECT EquipmentID From esm_brand_equipment_relation as tb2 ";
                // Each attribute key adds one IN subquery of its ORed values followed by " AND ",
                // so each key is matched by its own relation row. The trailing AND is consumed by
                // the "tb2.BrandID=?" appended after the loop. Example: {a:[5,7], b:[9]} gives
                // "tb2.EquipmentID IN (SELECT EquipRefID ... WHERE rel.AttribValID =5 OR
                // rel.AttribValID =7) AND tb2.EquipmentID IN (... rel.AttribValID =9) AND
                // tb2.BrandID=?".
                if (!attributesHashMap.isEmpty()) {
                    tStr += " WHERE ";
                    for (String h : attributesHashMap.keySet()) {

                        ArrayList<String> attributeVal = attributesHashMap.get(h);
                        for (int z = 0; z < attributeVal.size(); z++) {
                            if (z == 0 && z == attributeVal.size() - 1) {
                                tStr += " tb2.EquipmentID IN (SELECT EquipRefID FROM hvac_attributes_equipment_relation AS rel WHERE rel.AttribValID =" + attributeVal.get(z) + ") ";
                            } else if (z == 0) {
                                tStr += " tb2.EquipmentID IN (SELECT EquipRefID FROM hvac_attributes_equipment_relation AS rel WHERE rel.AttribValID =" + attributeVal.get(z);
                            } else if (z == attributeVal.size() - 1) {
                                tStr += " OR rel.AttribValID =" + attributeVal.get(z) + ") ";
                            } else {
                                tStr += " OR rel.AttribValID =" + attributeVal.get(z);
                            }
                        }
                        tStr += " AND ";
                    }
                } else {
                    tStr += " WHERE ";
                }

                tStr += " tb2.BrandID=?) ORDER BY CapacityHigh";
            } else {
                tStr = "SELECT DISTINCT(Tonnage) as Tonnage From esm_complete_system_variant tb1 " +
                        "WHERE tb1.CompleteSysID IN (SELECT ID from esm_complete_system_pre_defined WHERE CSTypeID=? AND BrandID=? AND IsDeleted = 0) ORDER BY Tonnage";
            }

            // Both query shapes bind the type first and the brand second, matching their
            // placeholder order.
            Cursor cursor = mydatabase.rawQuery(tStr, new String[]{tvEquipValueID, tvBrandValueID});

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    if (isEquipment) {
                        // capacity is stored in BTU/h; 12000 BTU/h make one ton
                        fton.add(cursor.getFloat(cursor.getColumnIndex("CapacityHigh")) / 12000);
                    } else {
                        ston.add("" + cursor.getFloat(cursor.getColumnIndex("Tonnage")));
                    }
                }
            }
            cursor.close();
            mydatabase.close();
            // The query returns values in ascending order, so the buckets are added in ascending
            // order too.
            if (isEquipment) {
                JSONObject tonnageObject = new JSONObject();
                try {
                    for (Float tonnageVal : fton) {
                        // Each value goes to the smallest bucket at or above it: 30000 BTU/h is
                        // 2.5 and gives "2.5 Tons", 28000 (about 2.33) also gives "2.5 Tons", and
                        // 36000 gives "3 Tons" with CapacityHigh "3". contains keeps one object
                        // per bucket, and values above 10 tons add nothing.
                        if (tonnageVal >= 0.0 && tonnageVal <= 0.5) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "1/2 Ton");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "0.50");
                            tonnageObject.put("CapacityLow", "0");

                            if (!contains(ton,tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        } else if (tonnageVal > 0.5 && tonnageVal <= 0.75) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "3/4 Ton");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "0.75");
                            tonnageObject.put("CapacityLow", "0");

                            if (!contains(ton,tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        } else if ((tonnageVal > 0.75 && tonnageVal <= 1.0)) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "1 Ton");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "1.00");
                            tonnageObject.put("CapacityLow", "0");

                            if (!contains(ton,tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        } else if ((tonnageVal > 1.00 && tonnageVal <= 1.25)) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "1.25 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "1.25");
                            tonnageObject.put("CapacityLow", "0");

                            if (!contains(ton,tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        } else if ((tonnageVal > 1.25 && tonnageVal <= 1.5)) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "1.5 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "1.50");
                            tonnageObject.put("CapacityLow", "0");

                            if (!contains(ton,tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        } else if ((tonnageVal > 1.5 && tonnageVal <= 2.0)) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "2 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "2.00");
                            tonnageObject.put("CapacityLow", "0");

                            if (!contains(ton,tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        } else if ((tonnageVal > 2.0 && tonnageVal <= 2.5)) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "2.5 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "2.50");
                            tonnageObject.put("CapacityLow", "0");

                            if (!contains(ton,tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        } else if ((tonnageVal > 2.5 && tonnageVal <= 3.0)) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "3 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "3");
                            tonnageObject.put("CapacityLow", "0");

                            if (!contains(ton,tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        } else if ((tonnageVal > 3.0 && tonnageVal <= 3.5)) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "3.5 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "3.50");
                            tonnageObject.put("CapacityLow", "0");

                            if (!contains(ton,tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        } else if ((tonnageVal > 3.5 && tonnageVal <= 4.0)) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "4 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "4.00");
                            tonnageObject.put("CapacityLow", "0");

                            if (!contains(ton,tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        } else if ((tonnageVal > 4.0 && tonnageVal <= 5.0)) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "5 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "5.00");
                            tonnageObject.put("CapacityLow", "0");

                            if (!contains(ton,tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        } else if ((tonnageVal > 5.0 && tonnageVal <= 7.5)) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "7.5 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "7.50");
                            tonnageObject.put("CapacityLow", "0");

                            if (!contains(ton,tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        } else if ((tonnageVal > 7.5 && tonnageVal <= 10.0)) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "10 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "10.00");
                            tonnageObject.put("CapacityLow", "0");

                            if (!contains(ton,tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Each float was turned into text with Java's float formatting, so 3 reads "3.0"
                // and 2.5 reads "2.5"; only the exact strings below match, and any other tonnage
                // such as 2.75 is dropped.
                JSONObject tonnageObject = new JSONObject();
                try {
                    for (String s2 : ston) {

                        if (s2.equalsIgnoreCase("0.5")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "1/2 Ton");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "0.50");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("0.75")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "3/4 Ton");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "0.75");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("1.0")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "1 Ton");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "1.00");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("1.25")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "1.25 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "1.25");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("1.5")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "1.5 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "1.50");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("2.0")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "2 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "2.00");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("2.5")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "2.5 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "2.50");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("3.0")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "3 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "3");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("3.5")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "3.5 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "3.50");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("4.0")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "4 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "4.00");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("5.0")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "5 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "5.00");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("6.0")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "6 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "6.00");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("6.5")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "6.5 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "6.50");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("7.5")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "7.5 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "7.50");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("8.5")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "8.5 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "8.50");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("10.0")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "10 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "10.00");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("12.0")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "12 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "12.00");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("12.5")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "12.5 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "12.50");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("15.0")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "15 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "15.00");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("17.5")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "17.5 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "17.50");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("20.0")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "20 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "20.00");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                        if (s2.equalsIgnoreCase("25.0")) {
                            tonnageObject = new JSONObject();
                            tonnageObject.put("DisplayName", "25 Tons");
                            tonnageObject.put("CapacityType", "tonnage");
                            tonnageObject.put("CapacityHigh", "25.00");
                            tonnageObject.put("CapacityLow", "0");

                            if (!ton.contains(tonnageObject)) {
                                ton.add(tonnageObject);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return ton;
    }

    /**
     * Lists air-flow configurations used by any of the three airflow columns of data for the
     * picked type and brand, ordered by name, or an empty list without both. Equipment mode reads
     * esm_equipment_data; complete-system mode reads variants of non-deleted predefined systems,
     * with an optional LIKE on the name. Rows whose name equals one in the current air-flow tag
     * are marked IsSelected.
     */
    private ArrayList<JSONObject> getAirFlowArray(String Key) {
        SQLiteDatabase database = null;
        ArrayList<JSONObject> list = new ArrayList<>();
        if (tvSelectEquip.getTag() != null && tvSelectBrand.getTag() != null) {
            database = context1.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
            JSONObject jsonBrand = (JSONObject) tvSelectBrand.getTag();
            JSONObject jsonEquip = (JSONObject) tvSelectEquip.getTag();
            String BrandID = "", EquipmentID = "";
            try {
                BrandID = jsonBrand.getString("ID");
                EquipmentID = jsonEquip.getString("ID");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String AirflowName1 = "", AirflowName2 = "", AirflowName3 = "";
            JSONObject jsonSeries = (JSONObject) tvSelectSeries.getTag();
            if (jsonSeries != null) {
                try {
                    AirflowName1 = jsonSeries.getString("AirflowName1");
                    AirflowName2 = jsonSeries.getString("AirflowName2");
                    AirflowName3 = jsonSeries.getString("AirflowName3");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Each of the three subqueries binds type then brand, giving six arguments in that
            // order.
            String[] selectionArgs = new String[]{EquipmentID, BrandID, EquipmentID, BrandID, EquipmentID, BrandID};
            // A seventh argument exists only for the complete-system LIKE query: Key "ab" binds
            // "%ab%".
            if (!isEquipment && Key != null) {
                // the search key is bound to the LIKE placeholder
                selectionArgs = new String[]{EquipmentID, BrandID, EquipmentID, BrandID, EquipmentID, BrandID, "%" + Key + "%"};
            }

            Cursor cursor = database.rawQuery(isEquipment ?
                            "SELECT ID, AirflowName from esm_airflow_config WHERE ID IN (SELECT AirFlowID1 From esm_equipment_data tb1 WHERE tb1.EquipmentTypeID=? AND tb1.ID IN (SELECT EquipmentID From esm_brand_equipment_relation tb1 WHERE tb1.BrandID=?)) OR ID IN (SELECT AirFlowID2 From esm_equipment_data tb1 WHERE tb1.EquipmentTypeID=? AND tb1.ID IN (SELECT EquipmentID From esm_brand_equipment_relation tb1 WHERE tb1.BrandID=?))OR ID IN (SELECT AirFlowID3 From esm_equipment_data tb1 WHERE tb1.EquipmentTypeID=? AND tb1.ID IN (SELECT EquipmentID From esm_brand_equipment_relation tb1 WHERE tb1.BrandID=?)) Order By AirflowName"
                    : ((Key != null) ?
                    "SELECT ID, AirflowName from esm_airflow_config WHERE ID IN (SELECT AirFlowID1 From esm_complete_system_variant tb1 WHERE tb1.CompleteSysID IN (SELECT ID from esm_complete_system_pre_defined WHERE CSTypeID=? AND BrandID=? AND IsDeleted = 0)) OR ID IN (SELECT AirFlowID2 From esm_complete_system_variant tb1 WHERE tb1.CompleteSysID IN (SELECT ID from esm_complete_system_pre_defined WHERE CSTypeID=? AND BrandID=? AND IsDeleted = 0)) OR ID IN (SELECT AirFlowID3 From esm_complete_system_variant tb1 WHERE tb1.CompleteSysID IN (SELECT ID from esm_complete_system_pre_defined WHERE CSTypeID=? AND BrandID=? AND IsDeleted = 0))  AND AirflowName Like ? "
                    : "SELECT ID, AirflowName from esm_airflow_config WHERE ID IN (SELECT AirFlowID1 From esm_complete_system_variant tb1 WHERE tb1.CompleteSysID IN (SELECT ID from esm_complete_system_pre_defined WHERE CSTypeID=? AND BrandID=? AND IsDeleted = 0)) OR ID IN (SELECT AirFlowID2 From esm_complete_system_variant tb1 WHERE tb1.CompleteSysID IN (SELECT ID from esm_complete_system_pre_defined WHERE CSTypeID=? AND BrandID=? AND IsDeleted = 0)) OR ID IN (SELECT AirFlowID3 From esm_complete_system_variant tb1 WHERE tb1.CompleteSysID IN (SELECT ID from esm_complete_system_pre_defined WHERE CSTypeID=? AND BrandID=? AND IsDeleted = 0)) ") + " Order By AirflowName",
                    selectionArgs);
            while (cursor.moveToNext()) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ID", cursor.getInt(cursor.getColumnIndex("ID")));
                    String airflowName = cursor.getString(cursor.getColumnIndex("AirflowName"));
                    jsonObject.put("DisplayName",airflowName);

                    // A null name throws here and the catch drops that row.
                    if (airflowName.equals(AirflowName1)||airflowName.equals(AirflowName2)||airflowName.equals(AirflowName3))
                        jsonObject.put("IsSelected", true);
                    else
                        jsonObject.put("IsSelected", false);

                    list.add(jsonObject);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            cursor.close();
        }

        return list;
    }

    /**
     * Builds input-rating ranges for the picked type and brand, or an empty list without both.
     * Distinct InputRating values, read as integers and filtered by attributes in equipment mode,
     * are mapped to fixed MBTUH ranges with one object per range. Each object carries DisplayName,
     * CapacityType "input rating" and the range bounds as text.
     */
    private ArrayList<JSONObject> getInputRating(int MBTUH, int CapacityHigh, int CapacityLow) {

        ArrayList<JSONObject> list = new ArrayList<>();

        if (tvSelectBrand.getTag() != null && tvSelectEquip.getTag() != null) {
            SQLiteDatabase database = null;
            JSONObject jsonBrand = (JSONObject) tvSelectBrand.getTag();
            JSONObject jsonEquip = (JSONObject) tvSelectEquip.getTag();
            String BrandID = "", EquipmentID = "";
            try {
                BrandID = jsonBrand.getString("ID");
                EquipmentID = jsonEquip.getString("ID");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            database = context1.openOrCreateDatabase("hvac", Context.MODE_PRIVATE,
                    null);

            ArrayList<Integer> sqlList = new ArrayList<>();
            Cursor cursor;

            // The complete-system query is used as written, with CSTypeID and BrandID bound; the
            // equipment query is rebuilt in the branch below.
            String            query       = isEquipment?"SELECT DISTINCT(InputRating) as InputRating From esm_equipment_data tb1 WHERE tb1.EquipmentTypeID=? " +
                    "AND tb1.ID IN (SELECT EquipmentID From esm_brand_equipment_relation as tb2 "
                    :"SELECT DISTINCT(InputRating) as InputRating From esm_complete_system_variant tb1 WHERE tb1.CompleteSysID IN (SELECT ID from esm_complete_system_pre_defined WHERE CSTypeID=? AND BrandID=? AND IsDeleted = 0) ORDER BY InputRating"
        ;
            if(isEquipment){

                // Each attribute gives one IN subquery of value IDs joined by OR, so each
                // attribute is matched by its own relation row. Every group is followed by
                // " AND ", and the brand condition appended after the loop completes the last
                // AND. For example, colour {3,5} and size {9} give "tb2.EquipmentID IN (SELECT
                // EquipRefID ... WHERE rel.AttribValID =3 OR rel.AttribValID =5) AND
                // tb2.EquipmentID IN (... rel.AttribValID =9) AND tb2.BrandID=?".
                if(!attributesHashMap.isEmpty())
                {
                     query=          "SELECT DISTINCT(InputRating) as InputRating From esm_equipment_data tb1 WHERE tb1.EquipmentTypeID=? " +
                             "AND tb1.ID IN (SELECT EquipmentID From esm_brand_equipment_relation as tb2 "
                             + " WHERE ";
                    // each attribute adds a group of OR-ed value IDs, groups are joined with AND
                    for (String attributeName :
                            attributesHashMap.keySet()) {
                        ArrayList<String> attributeValues = attributesHashMap.get(attributeName);
                        for (int i = 0; i < attributeValues.size(); i++) {
                            if (i == 0 &&  i == attributeValues.size() - 1) {
                                query += " tb2.EquipmentID IN (SELECT EquipRefID FROM hvac_attributes_equipment_relation AS rel WHERE rel.AttribValID =" + attributeValues.get(i) + ") ";
                            } else if (i == 0) {
                                query += " tb2.EquipmentID IN (SELECT EquipRefID FROM hvac_attributes_equipment_relation AS rel WHERE rel.AttribValID =" + attributeValues.get(i);
                            } else if (i == attributeValues.size() - 1) {
                                query += " OR rel.AttribValID =" + attributeValues.get(i) + ") ";
                            } else {
                                query += " OR rel.AttribValID =" + attributeValues.get(i);
                            }

                        }
                        query+=" AND ";
                    }

                }
                else
                {
                    query=   "SELECT DISTINCT(InputRating) as InputRating From esm_equipment_data tb1 WHERE tb1.EquipmentTypeID=? " +
                            "AND tb1.ID IN (SELECT EquipmentID From esm_brand_equipment_relation as tb2 "
                            + " WHERE ";

                }
                // The brand test completes the last " AND " or follows the bare WHERE, then closes
                // the IN subquery.
                query+= " tb2.BrandID=?) ORDER BY InputRating";
            }
            // Both queries bind the type first and the brand second.
            cursor = database.rawQuery(
                    query,
                    new String[]{EquipmentID, BrandID});

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    sqlList.add(cursor.getInt(cursor.getColumnIndex("InputRating")));
                }

            }
            cursor.close();
            database.close();
            JSONObject jObj = new JSONObject();
            try {

                for (Integer arr : sqlList) {

                    // Example: 75 falls in 61 to 80 and adds "61 – 80 MBTUH" with CapacityLow "61"
                    // and CapacityHigh "80"; 130 adds "125+ MBTUH" with bounds 126 and 10000.
                    // Negative values add nothing, and contains keeps one object per range.
                    if (arr >= 0 && arr <= 40) {
                        JSONObject jObj1 = new JSONObject();
                        jObj1.put("DisplayName", "0 \u2013 40 MBTUH");
                        jObj1.put("CapacityType", "input rating");
                        jObj1.put("CapacityHigh", "40");
                        jObj1.put("CapacityLow", "0");
                        if (!contains(list,jObj1))
                        {
                            list.add(jObj1);
                        }
                    }

                    if (arr >= 41 && arr <= 60) {
                        JSONObject jObj1 = new JSONObject();
                        jObj1.put("DisplayName", "41 \u2013 60 MBTUH");
                        jObj1.put("CapacityType", "input rating");
                        jObj1.put("CapacityHigh", "60");
                        jObj1.put("CapacityLow", "41");
                        if (!contains(list,jObj1))
                        {
                            list.add(jObj1);
                        }
                    }

                    if (arr >= 61 && arr <= 80) {
                        JSONObject jObj1 = new JSONObject();
                        jObj1.put("DisplayName", "61 \u2013 80 MBTUH");
                        jObj1.put("CapacityType", "input rating");
                        jObj1.put("CapacityHigh", "80");
                        jObj1.put("CapacityLow", "61");
                        if (!contains(list,jObj1))
                        {
                            list.add(jObj1);
                        }
                    }
                    if (arr >= 81 && arr <= 100) {
                        JSONObject jObj1 = new JSONObject();
                        jObj1.put("DisplayName", "81 \u2013 100 MBTUH");
                        jObj1.put("CapacityType", "input rating");
                        jObj1.put("CapacityHigh", "100");
                        jObj1.put("CapacityLow", "81");
                        if (!contains(list,jObj1))
                        {
                            list.add(jObj1);
                        }
                    }
                    if (arr >= 101 && arr <= 125) {
                        JSONObject jObj1 = new JSONObject();
                        jObj1.put("DisplayName", "101 \u2013 125 MBTUH");
                        jObj1.put("CapacityType", "input rating");
                        jObj1.put("CapacityHigh", "125");
                        jObj1.put("CapacityLow", "101");
                        if (!contains(list,jObj1))
                        {
                            list.add(jObj1);
                        }
                    }
                    if (arr > 125) {
                        JSONObject jObj1 = new JSONObject();
                        jObj1.put("DisplayName", "125+ MBTUH");
                        jObj1.put("CapacityType", "input rating");
                        jObj1.put("CapacityHigh", "10000");
                        jObj1.put("CapacityLow", "126");
                        if (!contains(list,jObj1))
                        {
                            list.add(jObj1);
                        }
                    }



                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }
    /**
     * True when any element has the same DisplayName; other keys are ignored. Throws if either
     * object lacks DisplayName.
     */
    private boolean contains(ArrayList<JSONObject> list,JSONObject jsonObject) throws JSONException {
        for (JSONObject obj:list) {

            if(obj.getString("DisplayName").equals(jsonObject.getString("DisplayName")))
                return true;

        }
        return false;
    }
    /**
     * Removes elements whose DisplayName matches, changing the given list in place, and returns
     * that same list.
     */
    private ArrayList<JSONObject> remove(ArrayList<JSONObject> list,JSONObject jsonObject) throws JSONException {
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).getString("DisplayName").equals(jsonObject.getString("DisplayName")))
                list.remove(i);
        }
        return  list;
    }

    /**
     * Builds tank-size ranges in gallons for the picked type and brand, without attribute filters.
     * Distinct TankSize values are read as integers and mapped to ranges, one object per range.
     */
    private ArrayList<JSONObject> getTankSize(int size, int CapacityHigh, int CapacityLow) {
        SQLiteDatabase database;
        ArrayList<JSONObject> list = new ArrayList<>();
        if (tvSelectBrand.getTag() != null && tvSelectEquip.getTag() != null) {
            JSONObject jsonBrand = (JSONObject) tvSelectBrand.getTag();
            JSONObject jsonEquip = (JSONObject) tvSelectEquip.getTag();
            String BrandID = "", EquipmentID = "";
            try {
                BrandID = jsonBrand.getString("ID");
                EquipmentID = jsonEquip.getString("ID");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            database = context1.openOrCreateDatabase("hvac", Context.MODE_PRIVATE,
                    null);

            ArrayList<Integer> sqlList = new ArrayList<>();
            Cursor cursor = database.rawQuery(
                    "SELECT DISTINCT(TankSize) as TankSize From esm_equipment_data tb1 WHERE tb1.EquipmentTypeID=? " +
                            "AND tb1.ID IN (SELECT EquipmentID From esm_brand_equipment_relation tb1 WHERE tb1.BrandID=?) ORDER BY TankSize",
                    new String[]{EquipmentID, BrandID});

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    sqlList.add(cursor.getInt(cursor.getColumnIndex("TankSize")));

                }

            }
            cursor.close();
            database.close();
            JSONObject jObj = new JSONObject();
            try {

                for (Integer val : sqlList) {
                    // The range tests share their end points, so a boundary value joins two
                    // ranges: 23 adds both "Less than 23 gal" and "23 – 36 gal", while 40 adds
                    // only "36 – 46 gal". Values over 56 add "56+ gal" with CapacityHigh "1000".
                    if (val >= 0 && val <= 23) {
                        JSONObject jObj1 = new JSONObject();
                        jObj1.put("DisplayName", "Less than 23 gal");
                        jObj1.put("CapacityType", "tank size");
                        jObj1.put("CapacityHigh", "23");
                        jObj1.put("CapacityLow", "0");
                        if (!contains(list,jObj1))
                        {
                            list.add(jObj1);
                        }
                    }
                    if (val >= 23 && val <= 36) {
                        JSONObject jObj1 = new JSONObject();
                        jObj1.put("DisplayName", "23 \u2013 36 gal");
                        jObj1.put("CapacityType", "tank size");
                        jObj1.put("CapacityHigh", "36");
                        jObj1.put("CapacityLow", "23");
                        if (!contains(list,jObj1))
                        {
                            list.add(jObj1);
                        }
                    }
                    if (val >= 36 && val <= 46) {
                        JSONObject jObj1 = new JSONObject();
                        jObj1.put("DisplayName", "36 \u2013 46 gal");
                        jObj1.put("CapacityType", "tank size");
                        jObj1.put("CapacityHigh", "46");
                        jObj1.put("CapacityLow", "36");
                        if (!contains(list,jObj1))
                        {
                            list.add(jObj1);
                        }
                    }
                    if (val >= 46 && val <= 56) {
                        JSONObject jObj1 = new JSONObject();
                        jObj1.put("DisplayName", "46 \u2013 56 gal");
                        jObj1.put("CapacityType", "tank size");
                        jObj1.put("CapacityHigh", "56");
                        jObj1.put("CapacityLow", "46");
                        if (!contains(list,jObj1))
                        {
                            list.add(jObj1);
                        }
                    }

                    if (val > 56) {
                        JSONObject jObj1 = new JSONObject();
                        jObj1.put("DisplayName", "56+ gal");
                        jObj1.put("CapacityType", "tank size");
                        jObj1.put("CapacityHigh", "1000");
                        jObj1.put("CapacityLow", "56");
                        if (!contains(list,jObj1))
                        {
                            list.add(jObj1);
                        }
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;

    }

    //for fuel source list
    public ArrayList<JSONObject> getFuelSource() {

        // Maps the distinct fuel sources of the picked type and brand to fixed entries, matched
        // ignoring case: Electric with ID 0, Gas with ID 1, Propane with ID 2. Other values are
        // dropped, duplicate names are kept out, and the list is empty without both picks.
        SQLiteDatabase database;
        ArrayList<JSONObject> list = new ArrayList<>();

        if (tvSelectBrand.getTag() != null && tvSelectEquip.getTag() != null) {
            JSONObject jsonBrand = (JSONObject) tvSelectBrand.getTag();
            JSONObject jsonEquip = (JSONObject) tvSelectEquip.getTag();

            String BrandID = "", EquipmentID = "";

            try {
                BrandID = jsonBrand.getString("ID");
                EquipmentID = jsonEquip.getString("ID");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            database = context1.openOrCreateDatabase("hvac", Context.MODE_PRIVATE,
                    null);
            ArrayList<String> sqlList = new ArrayList<>();
            Cursor cursor = database.rawQuery(
                    "SELECT DISTINCT(FuelSource) as FuelSource From esm_equipment_data tb1 WHERE tb1.EquipmentTypeID=? " +
                            "AND tb1.ID IN (SELECT EquipmentID From esm_brand_equipment_relation tb1 WHERE tb1.BrandID=?) ORDER BY FuelSource",
                    new String[]{EquipmentID, BrandID});

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    sqlList.add(cursor.getString(cursor.getColumnIndex("FuelSource")));
                }
            }

            cursor.close();
            database.close();

            JSONObject jObj = new JSONObject();
            try {

                for (String val : sqlList) {

                    // A null FuelSource throws here; the catch ends the loop and keeps the entries
                    // built so far.
                    if (val.equalsIgnoreCase("Electric")) {
                        JSONObject jObj1 = new JSONObject();
                        jObj1.put("ID", 0);
                        jObj1.put("DisplayName", "Electric");
                        if (!contains(list, jObj1)){
                            list.add(jObj1);
                        }
                    }

                    if (val.equalsIgnoreCase("Gas")) {
                        JSONObject jObj1 = new JSONObject();
                        jObj1.put("ID", 1);
                        jObj1.put("DisplayName", "Gas");
                        if (!contains(list, jObj1)) {
                            list.add(jObj1);
                        }
                    }


                    if (val.equalsIgnoreCase("Propane")) {
                        JSONObject jObj1 = new JSONObject();
                        jObj1.put("ID", 2);
                        jObj1.put("DisplayName", "Propane");
                        if (!contains(list, jObj1)) {
                            list.add(jObj1);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;

    }

    //for tank type list
    public ArrayList<JSONObject> getTankType() {

        // Maps the distinct tank types of the picked type and brand to Tank (ID 0) and Tankless
        // (ID 1), matched ignoring case; other values are dropped, and the list is empty without
        // both picks.
        SQLiteDatabase database;
        ArrayList<JSONObject> list = new ArrayList<>();

        if (tvSelectBrand.getTag() != null && tvSelectEquip.getTag() != null) {
            JSONObject jsonBrand = (JSONObject) tvSelectBrand.getTag();
            JSONObject jsonEquip = (JSONObject) tvSelectEquip.getTag();

            String BrandID = "", EquipmentID = "";

            try {
                BrandID = jsonBrand.getString("ID");
                EquipmentID = jsonEquip.getString("ID");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            database = context1.openOrCreateDatabase("hvac", Context.MODE_PRIVATE,
                    null);
            ArrayList<String> sqlList = new ArrayList<>();
            Cursor cursor = database.rawQuery(
                    "SELECT DISTINCT(TankType) as TankType From esm_equipment_data tb1 WHERE tb1.EquipmentTypeID=? " +
                            "AND tb1.ID IN (SELECT EquipmentID From esm_brand_equipment_relation tb1 WHERE tb1.BrandID=?) ORDER BY TankType",
                    new String[]{EquipmentID, BrandID});

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    sqlList.add(cursor.getString(cursor.getColumnIndex("TankType")));
                }
            }
            cursor.close();
            database.close();

            JSONObject jObj = new JSONObject();
            try {

                for (String val : sqlList) {

                    if (val.equalsIgnoreCase("Tank")) {
                        JSONObject jObj1 = new JSONObject();
                        jObj1.put("ID", 0);
                        jObj1.put("DisplayName", "Tank");
                        list.add(jObj1);
                    }

                    if (val.equalsIgnoreCase("Tankless")) {
                        JSONObject jObj1 = new JSONObject();
                        jObj1.put("ID", 1);
                        jObj1.put("DisplayName", "Tankless");
                        list.add(jObj1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return list;
    }
	
	    /**
	     * Returns the variants of the given predefined system that fit the picked air flow and
	     * tonnage, as option objects with ratings, cost, airflow names and Equip1, Equip2 and so
	     * on, each tagged with isSpecific. The system ID is bound twice: once for the
	     * ProposalTitle subquery and once for CompleteSysID.
	     */
	    private ArrayList<JSONObject> getOptionsDataForDisplayIfOne(String CompleteSysVariantID,int isSpecific){
		ArrayList<JSONObject> optionsDataList = new ArrayList<JSONObject>();
		JSONObject equipJO = null;
		JSONObject seriesJO = null;
		JSONObject capacityJO = null;
		// Starting values: capacity "0", no air flow, and air flow required ("1").
		String cs_capacity_type = "0";
		String cs_capacity_low = "0";
		String cs_capacity_high = "0";
		String filter_od = "0";
		String filter_is = "0";
		String filter_if = "0";
		String availability = "1";
		try {
			equipJO = (JSONObject) this.tvSelectEquip.getTag();
			capacityJO = (JSONObject) this.tvSelectCapacity.getTag();
			seriesJO = (JSONObject) this.tvSelectSeries.getTag();
			if (capacityJO!=null) {
				cs_capacity_high = capacityJO.getString("CapacityHigh");
				cs_capacity_low = capacityJO.getString("CapacityLow");
				cs_capacity_type = capacityJO.getString("CapacityType");
			}
			if(seriesJO!=null){
				filter_od = seriesJO.getString("AirflowID1");
				filter_is = seriesJO.getString("AirflowID2");
				filter_if = seriesJO.getString("AirflowID3");
				Log.i("single_ioption", filter_od+filter_is+filter_if);
				
			}
			// The type's CapacityType overrides the capacity tag's, and its IsAirflowAvailable
			// decides whether air-flow filters apply.
			if(equipJO!=null){
				availability = equipJO.getString("IsAirflowAvailable");
				cs_capacity_type = equipJO.getString("CapacityType");
				Log.i("single_ioption", filter_od+filter_is+filter_if);
				
			}
				
			// Air flow is required but none is picked: a toast, an empty list, and no query run.
			if(availability.equals("1") && seriesJO == null){
				Toast.makeText(activity, "Please select Airflow" , Toast.LENGTH_SHORT).show();
				return optionsDataList;
			}				
			try {
			    SQLiteDatabase database = ESMUtils.getDB(activity);
			    
			    String selection;
			    selection = "SELECT ID,EFTaxCredit,GrossMarginPer,AirflowID1 ,AirflowID2 ,AirflowID3" +
						",(Select AirflowName from esm_airflow_config where ID=AirflowID1) as AirflowName1" +
						",(Select AirflowName from esm_airflow_config where ID=AirflowID2) as AirflowName2" +
						",(Select AirflowName from esm_airflow_config where ID=AirflowID3) as AirflowName3" +
						",(Select CompleteSysName from esm_complete_system_pre_defined where ID=?" +
						" AND IsDeleted = 0) as ProposalTitle"		
						+",Cost,Dimensions,AHRINo,SEER, EER,IsSEER2, SEER2, EER2, HSPF2, " +
						"CoolingCapacity,Tonnage" +
						",SysOrEquipmentName FROM esm_complete_system_variant WHERE CompleteSysID = ?";
	
					// When air flow is not available the base query stands with no airflow test.
					if(availability.equals("1")){
	
					    // All IDs zero matches only variants whose three airflow columns are all
					    // zero.
					    if(filter_od.equals("0") && filter_is.equals("0") && filter_if.equals("0")){
		
	                selection = "SELECT ID,EFTaxCredit,GrossMarginPer,AirflowID1 ,AirflowID2 ,AirflowID3" +
			    		",(Select AirflowName from esm_airflow_config where ID=AirflowID1) as AirflowName1" +
			    		",(Select AirflowName from esm_airflow_config where ID=AirflowID2) as AirflowName2" +
			    		",(Select AirflowName from esm_airflow_config where ID=AirflowID3) as AirflowName3" +
			    		",(Select CompleteSysName from esm_complete_system_pre_defined where ID=?" +
			    		" AND IsDeleted = 0) as ProposalTitle,Cost,Dimensions,AHRINo,SEER, " +
			    		"EER,IsSEER2, SEER2, EER2, HSPF2, CoolingCapacity,Tonnage" +
			    		",SysOrEquipmentName FROM esm_complete_system_variant WHERE CompleteSysID = ? " +
			    		"and AirflowID1='"+filter_od+"' and  AirflowID2='"+filter_is+"' and " +
			    		"AirflowID3='"+filter_if+"'";
		    
					}else{
						// match any of the selected airflows
						selection = " and ( ";
						// Example: IDs 1, 0, 3 build " and ( AirflowID1='1' or AirflowID3='3' or";
						// the trailing "or" is cut and ")" added before the clause is appended to
						// the base query.
						int filters_added = 0;
						if(!filter_od.equals("0")){
						    selection = selection + " AirflowID1="+"'"+filter_od+"'"+" or";	
						    filters_added++;
						}
						if(!filter_is.equals("0")){
						    selection = selection + " AirflowID2"+"="+"'"+filter_is+"'"+" or";	
						    filters_added++;
						}
						if(!filter_if.equals("0")){
						    selection = selection + " AirflowID3="+"'"+filter_if+"'"+ " or" ;	
						    filters_added++;
						}
						
						if(filters_added!=0){
						    // drop the trailing "or"
						    String substr = selection.substring(0, (selection.length()-2));
						    selection = substr + ") ";
		    
						selection = "SELECT ID,EFTaxCredit,GrossMarginPer,AirflowID1 ,AirflowID2 ,AirflowID3" +
				    		",(Select AirflowName from esm_airflow_config where ID=AirflowID1) as AirflowName1" +
				    		",(Select AirflowName from esm_airflow_config where ID=AirflowID2) as AirflowName2" +
				    		",(Select AirflowName from esm_airflow_config where ID=AirflowID3) as AirflowName3" +
				    		",(Select CompleteSysName from esm_complete_system_pre_defined where ID=?" +
				    		" AND IsDeleted = 0) as ProposalTitle,Cost,Dimensions,AHRINo,SEER," +
				    		" EER,IsSEER2, SEER2, EER2, HSPF2, CoolingCapacity,Tonnage" +
				    		",SysOrEquipmentName FROM esm_complete_system_variant WHERE CompleteSysID = ?" +
				    		selection;
						}
					}
					}

				// Tonnage is compared with the capacity's CapacityHigh text, such as "2.50"; with
				// no capacity tag it is "0".
				selection = selection + " and Tonnage=" + cs_capacity_high;
				Log.i("single_ioption", selection+"--"+CompleteSysVariantID);
			    Cursor cursor =
				database.rawQuery(selection,new String[]{CompleteSysVariantID,CompleteSysVariantID});
			    
				while (cursor.moveToNext()) {
				    JSONObject opt = new JSONObject();
				    opt.put("ProposalTitle", cursor.getString(cursor.getColumnIndex("ProposalTitle")));
				    opt.put("ID", cursor.getString(cursor.getColumnIndex("ID")));
				    opt.put("AHRINo", cursor.getString(cursor.getColumnIndex("AHRINo")));
				    opt.put("SEER", cursor.getString(cursor.getColumnIndex("SEER")));
					opt.put("EER",cursor.getString(cursor.getColumnIndex("EER")));
					int nIsSEER2 = cursor.getInt(cursor.getColumnIndex("IsSEER2"));
					opt.put("IsSEER2",nIsSEER2);
					opt.put("SEER2",cursor.getDouble(cursor.getColumnIndex("SEER2")));
					opt.put("EER2",cursor.getDouble(cursor.getColumnIndex("EER2")));
					opt.put("HSPF2",cursor.getDouble(cursor.getColumnIndex("HSPF2")));
				    opt.put("Cost", cursor.getString(cursor.getColumnIndex("Cost")));
				    opt.put("Dimensions", cursor.getString(cursor.getColumnIndex("Dimensions")));
				    opt.put("CoolingCapacity", cursor.getString(cursor.getColumnIndex("CoolingCapacity")));
				    opt.put("EFTaxCredit", cursor.getString(cursor.getColumnIndex("EFTaxCredit")));
				    opt.put("DfltGrossMarginPer", cursor.getString(cursor.getColumnIndex("GrossMarginPer")));
				    opt.put("AirflowID1", cursor.getString(cursor.getColumnIndex("AirflowID1")));
				    opt.put("AirflowID2", cursor.getString(cursor.getColumnIndex("AirflowID2")));
				    opt.put("AirflowID3", cursor.getString(cursor.getColumnIndex("AirflowID3")));
				    
				    String airflow_name_1 = cursor.getString(cursor.getColumnIndex("AirflowName1"));
					airflow_name_1 = (airflow_name_1==null)? "":airflow_name_1;
					opt.put("AirflowName1", airflow_name_1);
				    
				    String airflow_name_2 = cursor.getString(cursor.getColumnIndex("AirflowName2"));
					airflow_name_2 = (airflow_name_2==null)? "":airflow_name_2;
					opt.put("AirflowName2", airflow_name_2);
				    
					String airflow_name_3 = cursor.getString(cursor.getColumnIndex("AirflowName3"));
					airflow_name_3 = (airflow_name_3==null)? "":airflow_name_3;
					opt.put("AirflowName3", airflow_name_3);
					
					String SysOrEquipmentName = cursor.getString(cursor
									.getColumnIndex("SysOrEquipmentName"));

					// The "|"-separated names become Equip1, Equip2 and so on; the -1 limit keeps
					// trailing empty parts, so "A|B|" gives Equip1 "A", Equip2 "B" and Equip3 "".
					String _datas[] = SysOrEquipmentName.split("\\|", -1);
					for (int i = 0; i < _datas.length; i++) {

					    int equip_no = i + 1;
					    String JSON_key = "Equip" + equip_no;
					    if (_datas[i] != null) {
							opt.put(JSON_key, _datas[i]);
					    } else {
							opt.put(JSON_key, "");
					    }
					}
					opt.put("IsSpecific",isSpecific);
					optionsDataList.add(opt);
				}
				cursor.close();
			} catch (Exception e) {
			    // A failure inside the query keeps the options built so far.
			    e.printStackTrace();
			}
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return optionsDataList;
	    }

    /**
     * Saves one single-equipment pick: reads the type, brand, series and model tags into columns,
     * copies currently valid matching rebates into esm_proposal_option_rebate, then inserts the
     * esm_proposal_equipment row, or updates it in edit mode. A fresh UUID links the rebates to
     * the row and is returned. Each tag is read in its own try, so a missing key leaves the later
     * fields of that tag at their empty defaults.
     */
    String saveData(JSONObject jsonObjectEquip, JSONObject jsonObjectBrand, JSONObject jsonObjectCapacity, JSONObject jsonObjectSeries,
                            JSONObject jsonObjectModel, String ProposalOptionID) {

        // The rows get the proposal ID from ESMUtils, while the sync update at the end uses the
        // one read from preferences.
        String proposalID = ESMUtils.getProposalID(activity);
        String propEqID = UUID.randomUUID().toString();
        SQLiteDatabase db;
        int equipmentTypeID = 0, equipmentID = 0, dealerID, technicianID;
        String equipmentTypeName = "", brandID = "", brandname = "", capacityHigh = "", capacityLow = "", capacityType = "", equipmentDesc = "", equipmentPicture = "",
                seriesID = "", seriesName = "", features = "",
                benefits = "", warranty = "", certifications = "", brochures = "", dallasTech = "", modelNumber = "", dimentions = "", AHRICertRefNo = "", cost = "", coolingCapacity = "",
                isAirflowAvailable = "", airflowID1 = "", airflowID2 = "", airflowID3 = "", airflowName1 = "", airflowName2 = "", airflowName3 = "",
                noOfPeopleNeeded = "", noOfHrsNeeded = "", grossMarginPer = "", eqInstallerType = "",
                subLaborCost = "", tankSize = "", proposalCapacityHigh = "", proposalTitle = "";
        // Dealer and technician IDs come from their singletons and are stamped on both the rebates
        // and the equipment row.
        dealerID = Dealer.getInstance(activity).getID();
        technicianID = Technician.getInstance(activity).getID();
        int isGasAvailable = 0, isSEER2 = 0;
        Double seer2 = 0.0, seerHigh = 0.0, TOE, seerOrAfu = 0.0;
        try {
            equipmentTypeID = jsonObjectEquip.getInt("ID");
            equipmentTypeName = jsonObjectEquip.getString("DisplayName");
            isAirflowAvailable = jsonObjectEquip.getString("IsAirflowAvailable");
            isGasAvailable = jsonObjectEquip.getInt("IsGasAvailable");
            grossMarginPer = jsonObjectEquip.getString("DfltGrossMarginPer");
            noOfHrsNeeded = jsonObjectEquip.getString("DfltNoHrsInstnCrew");
            noOfPeopleNeeded = jsonObjectEquip.getString("DfltNoOfCrew");
            eqInstallerType = jsonObjectEquip.getString("EqInstallerType");
            subLaborCost = jsonObjectEquip.getString("SubLaborCost");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            brandID = jsonObjectBrand.getString("ID");
            brandname = jsonObjectBrand.getString("DisplayName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            seriesID = jsonObjectSeries.getString("ID");
            seriesName = jsonObjectSeries.getString("DisplayName");
            equipmentPicture = jsonObjectSeries.getString("ThumbImage");
            features = jsonObjectSeries.getString("Features");
            benefits = jsonObjectSeries.getString("Benefits");
            warranty = jsonObjectSeries.getString("Warranty");
            equipmentDesc = jsonObjectSeries.getString("CustomerDesc");
            // A missing Accreditations value stays empty and parsing goes on
            try {
                certifications = jsonObjectSeries.getString("Accreditations");
            } catch (JSONException e) {
            }
            brochures = jsonObjectSeries.getString("Brochures");
            dallasTech = jsonObjectSeries.getString("TechnicalDesc");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            equipmentID = jsonObjectModel.getInt("ID");
            modelNumber = jsonObjectModel.getString("DisplayName");
            dimentions = jsonObjectModel.getString("Dimensions");
            cost = jsonObjectModel.getString("Cost");
            proposalCapacityHigh = jsonObjectModel.getString("ProposalCapacityHigh");
            capacityHigh = jsonObjectModel.getString("CapacityHigh");
            capacityLow = jsonObjectModel.getString("CapacityLow");
            airflowID1 = jsonObjectModel.getString("AirflowID1");
            airflowID2 = jsonObjectModel.getString("AirflowID2");
            airflowID3 = jsonObjectModel.getString("AirflowID3");
            isSEER2 = jsonObjectModel.getInt("IsSEER2");
            seer2 = jsonObjectModel.getDouble("SEER2High");
            // Only required to be present; the values are not stored
            jsonObjectModel.getDouble("SEER2Low");
            jsonObjectModel.getDouble("EERHigh");
            seerHigh = jsonObjectModel.getDouble("SEERHigh");
            TOE = jsonObjectModel.getDouble("AFUE");
            airflowName1 = jsonObjectModel.getString("AirflowName1");
            airflowName2 = jsonObjectModel.getString("AirflowName2");
            airflowName3 = jsonObjectModel.getString("AirflowName3");
            AHRICertRefNo = jsonObjectModel.getString("AHRICertRefNo");
            capacityType = jsonObjectModel.getString("CapacityType");
            jsonObjectModel.getInt("EligibleTaxCredit");
            tankSize = jsonObjectModel.getString("TankSize");
            proposalTitle = jsonObjectModel.getString("ProposalTitle");
            // A model margin other than "-1" overrides the type default: a type margin of 30 with
            // model "-1" keeps 30, with model "25" saves 25.
            grossMarginPer = !jsonObjectModel.getString("DfltGrossMarginPer").equals("-1") ? jsonObjectModel.getString("DfltGrossMarginPer") : grossMarginPer;
            // seerOrAfu is the efficiency rebates are tested against: AFUE for gas-capable types,
            // else SEER2High when IsSEER2 is set, else SEERHigh. A non-gas model with IsSEER2 1
            // and SEER2High 15.2 uses 15.2.
            if (isGasAvailable == 1) {
                seerOrAfu = TOE;
            } else {
                if (isSEER2 == 0)
                    seerOrAfu = seerHigh;
                else
                    seerOrAfu = seer2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            db = context1.openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
            db.delete("esm_proposal_option_rebate", " PropEqID='" + propEqID + "'", null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Rebates must be active, for single equipment (IsSysOrEquipment 1), match the brand and
        // series, have PerflevelValueNew at or below seerOrAfu, and include today's date between
        // their start and end dates.
        String selectquery = "select RebateName,Description,BrandID,ModelID,Perflevel,PerflevelValueNew,StartDate,EndDate,DiscAmount as Amount " +
                " from esm_rebate where BrandID=? and ModelID=? and PerflevelValueNew<=?" +
                " and IsSysOrEquipment = 1  and IsActive='1' and ? between Date(StartDate) and Date(EndDate)";
        db = ESMUtils.getDB(activity);
        Log.e("TAG", "Rebate :" + selectquery);
        Cursor c = db.rawQuery(selectquery, new String[]{brandID, seriesID, String.valueOf(seerOrAfu), "" + InvoiceUtls.getCurrentDate()});
        while (c.moveToNext()) {
            String rebateName = c.getString(c.getColumnIndex("RebateName"));
            String desc = c.getString(c.getColumnIndex("Description"));
            String Perflevel = c.getString(c.getColumnIndex("Perflevel"));
            // brandID is overwritten from the rebate row; the query filter makes it equal to the
            // bound brand.
            brandID = c.getString(c.getColumnIndex("BrandID"));
            String modelID = c.getString(c.getColumnIndex("ModelID"));
            String PerflevelValueNew = c.getString(c.getColumnIndex("PerflevelValueNew"));
            String startDate = c.getString(c.getColumnIndex("StartDate"));
            String endDate = c.getString(c.getColumnIndex("EndDate"));
            String amount = c.getString(c.getColumnIndex("Amount"));
            // Each copied rebate gets its own UUID plus the shared PropEqID.
            String PropRebateID = UUID.randomUUID().toString();

            ContentValues cv = new ContentValues();
            cv.put("DealerID", dealerID);
            cv.put("TechnicianID", technicianID);
            cv.put("RebateName", rebateName);
            cv.put("RebateDesc", desc);
            cv.put("RebateBrandID", brandID);
            cv.put("RebateModelID", modelID);
            cv.put("RebatePerflevel", Perflevel);
            cv.put("RebatePerflevelValueNew", PerflevelValueNew);
            cv.put("RebateStartDate", startDate);
            cv.put("RebateEndDate", endDate);
            cv.put("RebateDiscAmount", amount);
            cv.put("ProposalID", proposalID);
            cv.put("ProposalOptionID", ProposalOptionID);
            cv.put("PropEqID", propEqID);
            cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            cv.put("SynchStatus", 0);
            cv.put("PropRebateID", PropRebateID);
            cv.put("EquipmentTypeID", equipmentTypeID);
            cv.put("EqupmentTypeName", equipmentTypeName);
            cv.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            cv.put("IsSysOrEquipment", 1);

            db.insert("esm_proposal_option_rebate", null, cv);

        }
        c.close();

        db = context1.openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
        ContentValues cv = new ContentValues();
        cv.put("ProposalID", proposalID);
        cv.put("ProposalOptionID", ProposalOptionID);
        cv.put("PropEqID", propEqID);
        cv.put("DealerID", dealerID);
        cv.put("TechnicianID", technicianID);
        cv.put("EquipmentTypeID", equipmentTypeID);
        cv.put("EquipmentID", equipmentID);
        cv.put("EquipmentTypeName", equipmentTypeName);
        cv.put("BrandID", brandID);
        cv.put("BrandName", brandname);
        cv.put("CapacityType", capacityType);
        cv.put("CapacityHigh", capacityHigh);
        cv.put("CapacityLow", capacityLow);
        cv.put("EquipmentPicture", equipmentPicture);
        cv.put("IsAirflowAvailable", isAirflowAvailable);
        cv.put("SeriesID", seriesID);
        cv.put("SeriesName", seriesName);
        cv.put("Features", features);
        cv.put("Benefits", benefits);
        cv.put("Warranty", warranty);
        cv.put("Accreditations", certifications);
        cv.put("Brochures", brochures);
        cv.put("ModelNumber", modelNumber);
        cv.put("Dimensions", dimentions);
        cv.put("Cost", cost);
        cv.put("ProposalCapacityHigh", proposalCapacityHigh);
        cv.put("CapacityHigh", capacityHigh);
        cv.put("CapacityLow", capacityLow);
        cv.put("AirflowID1", airflowID1);
        cv.put("AirflowID2", airflowID2);
        cv.put("AirflowID3", airflowID3);
        cv.put("AirflowName1", airflowName1);
        cv.put("AirflowName2", airflowName2);
        cv.put("AirflowName3", airflowName3);
        cv.put("AHRINo", AHRICertRefNo);
        // SEER, EER and EER2 are saved empty for single equipment; the efficiency goes into SEER2
        // and SEEROrAFU.
        cv.put("SEER", "");
        cv.put("EER", "");
        cv.put("IsSEER2", isSEER2);
        cv.put("SEER2", seer2);
        cv.put("EER2", "");
        cv.put("CoolingCapacity", coolingCapacity);
        cv.put("SEEROrAFU", seerOrAfu);
        cv.put("NoOfPeopleNeeded", noOfPeopleNeeded);
        cv.put("NoOfHrsNeeded", noOfHrsNeeded);
        cv.put("GrossMarginPer", grossMarginPer);
        cv.put("EquipmentDesc", equipmentDesc);
        cv.put("SynchStatus", 0);
        cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
        // Tank type and fuel source come from the selector texts in lower case, and are empty when
        // not picked.
        cv.put("TankType", tv_SelectTankType.getText().toString().toLowerCase());
        cv.put("FuelSource", tv_Selectfuelsource.getText().toString().toLowerCase());
        cv.put("TankSize", tankSize);
        cv.put("EqInstallerType", eqInstallerType);
        cv.put("SubLaborCost", subLaborCost);
        cv.put("TechnicalDesc", dallasTech);
        if (isEdit) {
            db.update("esm_proposal_equipment", cv, " PropEqID='" + propEqID + "'", null);
        } else {
            // New rows also get CreatedDate, a call to ESMUtils.saveDefaultMaterials with the
            // option, type and PropEqID, and, for the first equipment, ESMUtils.addProposalTitle
            // with the model's ProposalTitle.
            cv.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            db.insert("esm_proposal_equipment", null, cv);
            ESMUtils.saveDefaultMaterials(activity, ProposalOptionID, equipmentTypeID + "", propEqID, 1);

            try {
                if (isFirstEquipment) {
                    ESMUtils.addProposalTitle(activity, proposalTitle, ProposalOptionID);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Marks the proposal for sync after the equipment is written.
        ESMUtils.updateSynchStatusMaster(activity, this.proposalID);
        return propEqID;
    }


    /**
     * Saves a complete-system pick: the type, brand and capacity tags, the picked system row (in
     * the series parameter) and the option variant. Rebates for systems (IsSysOrEquipment 0) whose
     * level is at or below the option's SEER are copied, then one esm_proposal_equipment row is
     * inserted or, in edit mode, updated. Returns the new PropEqId.
     */
    String saveDataCs(JSONObject jsonObjectEquip, JSONObject jsonObjectBrand, JSONObject jsonObjectCapacity, JSONObject jsonObjectSeries, JSONObject jsonObjectOption, String optionID) {
        String ProposalID = ESMUtils.getProposalID(activity);
        String propEqId = UUID.randomUUID().toString();
        int dealerId = Dealer.getInstance(activity).getID();
        int technicianId = Technician.getInstance(activity).getID();

        String EquipmentTypeName = "", IsAirflow = "", NoHrsInstnCrew = "",
                DfltNoOfCrew = "", eqInstallerType = "", SubLaborCost = "", DfltGrossMarginPer = "";
        int EquipmentTypeID = 0;
        try {
            EquipmentTypeID = jsonObjectEquip.getInt("ID");
            EquipmentTypeName = jsonObjectEquip.getString("DisplayName");
            IsAirflow = jsonObjectEquip.getString("IsAirflowAvailable");
            int isGasAvilable = jsonObjectEquip.getInt("IsGasAvailable");
            DfltGrossMarginPer = jsonObjectEquip.getString("DfltGrossMarginPer");
            NoHrsInstnCrew = jsonObjectEquip.getString("DfltNoHrsInstnCrew");
            DfltNoOfCrew = jsonObjectEquip.getString("DfltNoOfCrew");
            eqInstallerType = jsonObjectEquip.getString("EqInstallerType");
            SubLaborCost = jsonObjectEquip.getString("SubLaborCost");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String BrandID = "";
        String BrandName = "";
        try {
            BrandID = jsonObjectBrand.getString("ID");
            BrandName = jsonObjectBrand.getString("DisplayName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String CapacityType = "";
        String CapacityHigh = "";
        String CapacityLow = "";
        try {
            CapacityType = jsonObjectCapacity.getString("CapacityType");
            CapacityHigh = jsonObjectCapacity.getString("CapacityHigh");
            CapacityLow = jsonObjectCapacity.getString("CapacityLow");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String SeriesID = "";
        String SeriesName = "";
        String EquipmentPicture = "";

        String Features = "";
        String Benefits = "";
        String Warranty = "";
        String CustomerDesc = "";
        String Accreditations = "";
        String Brochures = "";
        String CompEquipmentTypes = "";
        String SysOrEquipmentName = "";
        String ModelName = "";
        String IsSpecific = "";
        String TechnicalDesc = "";
        try {
            SeriesID = jsonObjectSeries.getString("ID");
            SeriesName = jsonObjectSeries.getString("DisplayName");
            EquipmentPicture = jsonObjectSeries.getString("ThumbImage");
            Features = jsonObjectSeries.getString("Features");
            Benefits = jsonObjectSeries.getString("Benefits");
            Warranty = jsonObjectSeries.getString("Warranty");
            CustomerDesc = jsonObjectSeries.getString("CustomerDesc");
            // A missing Accreditations value is ignored
            try {
                Accreditations = jsonObjectSeries.getString("Accreditations");
            } catch (JSONException ignored) {
            }
            Brochures = jsonObjectSeries.getString("Brochures");
            IsSpecific = jsonObjectSeries.getString("IsSpecific");
            CompEquipmentTypes = jsonObjectSeries.getString("CompEquipmentTypes");
            SysOrEquipmentName = jsonObjectSeries.getString("SysOrEquipmentName");
            ModelName = jsonObjectSeries.getString("ModelName");
            TechnicalDesc = jsonObjectSeries.getString("TechnicalDesc");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Double SEER = 0.0;
        Double EER = 0.0;
        Double SEERorAFU = 0.0;
        Double HSPF = 0.0;
        Double SEERO2 = 0.0;
        Double EER2 = 0.0;
        Double HSPF2 = 0.0;
        String AHRINo = "";

        String ProposalCapacityHigh = "";


        String Dimensions = "";
        String Cost = "";
        String TankSize = "";
        int IsSEER2 = 0;
        String AirflowID1 = "";
        String AirflowID2 = "";
        String AirflowID3 = "";
        String AirflowName1 = "";
        String AirflowName2 = "";
        String AirflowName3 = "";
        String CoolingCapacity = "";


        int ID = 0;

        try {
            // The option variant's ID is saved as EquipmentID, and ModelNumber is saved empty; the
            // nested tries let ratings be missing without skipping the other fields.
            ID = jsonObjectOption.getInt("ID");
            Dimensions = jsonObjectOption.getString("Dimensions");
            Cost = jsonObjectOption.getString("Cost");


            // SEER and EER stay 0.0 when missing or not numeric.
            try {
                SEER = jsonObjectOption.getDouble("SEER");
                EER = jsonObjectOption.getDouble("EER");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                IsSEER2 = jsonObjectOption.getInt("IsSEER2");
                SEERO2 = jsonObjectOption.getDouble("SEER2");
                EER2 = jsonObjectOption.getDouble("EER2");
                HSPF2 = jsonObjectOption.getDouble("HSPF2");

            } catch (Exception e) {
                e.printStackTrace();
            }


            AHRINo = jsonObjectOption.getString("AHRINo");


            // The option's margin overrides the type default unless it is "-1".
            if (!jsonObjectOption.getString("DfltGrossMarginPer").equals("-1")) {
                DfltGrossMarginPer = jsonObjectOption.getString("DfltGrossMarginPer");
            }
            int eftaxCredit = jsonObjectOption.getInt("EFTaxCredit");
            try {
                // Options built by getOptionsDataForDisplayIfOne have no TankSize or
                // ProposalCapacityHigh, so both stay "" for them.
                TankSize = jsonObjectOption.getString("TankSize");
                ProposalCapacityHigh = jsonObjectOption.getString("ProposalCapacityHigh");

            } catch (Exception e) {
                e.printStackTrace();
            }

            AirflowID1 = jsonObjectOption.getString("AirflowID1");
            AirflowID2 = jsonObjectOption.getString("AirflowID2");
            AirflowID3 = jsonObjectOption.getString("AirflowID3");
            AirflowName1 = jsonObjectOption.getString("AirflowName1");
            AirflowName2 = jsonObjectOption.getString("AirflowName2");
            AirflowName3 = jsonObjectOption.getString("AirflowName3");
            CoolingCapacity = jsonObjectOption.getString("CoolingCapacity");

            // Complete systems are tested against rebates by SEER alone.
            SEERorAFU = SEER;

        } catch (JSONException e) {
            e.printStackTrace();
        }


        try {
            SQLiteDatabase databaseOnEquip = context1.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
            databaseOnEquip.delete("esm_proposal_option_rebate", " PropEqID='" + propEqId + "'", null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Copy the rebates currently valid for this brand and series into the proposal
        String query_rebate = "select RebateName,Description,BrandID,ModelID,Perflevel,PerflevelValueNew,StartDate,EndDate,DiscAmount as Amount  from esm_rebate where BrandID=? and " +
                "ModelID=? and PerflevelValueNew<=? and IsSysOrEquipment = 0  and IsActive='1' and ? " +
                "between Date(StartDate) and Date(EndDate)";
        // The rebate query and inserts use the database from ESMUtils.getDB, and the equipment row
        // uses the "hvac" database opened below.
        SQLiteDatabase database = ESMUtils.getDB(activity);
        Cursor cursor = database.rawQuery(query_rebate, new String[]{BrandID, SeriesID, String.valueOf(SEERorAFU),
                String.valueOf(InvoiceUtls.getCurrentDate())});
        while (cursor.moveToNext()) {
            String RebateName = cursor.getString(cursor.getColumnIndex("RebateName"));
            String RebateDesc = cursor.getString(cursor.getColumnIndex("Description"));

            String RebatePerflevel = cursor.getString(cursor.getColumnIndex("Perflevel"));
            BrandID = cursor.getString(cursor.getColumnIndex("BrandID"));
            String RebateModelID = cursor.getString(cursor.getColumnIndex("ModelID"));
            String RebatePerflevelValueNew = cursor.getString(cursor.getColumnIndex("PerflevelValueNew"));
            String RebateStartDate = cursor.getString(cursor.getColumnIndex("StartDate"));
            String RebateEndDate = cursor.getString(cursor.getColumnIndex("EndDate"));
            String RebateDiscAmount = cursor.getString(cursor.getColumnIndex("Amount"));
            String PropRebateID = UUID.randomUUID().toString();

            ContentValues contentValues = new ContentValues();
            contentValues.put("DealerID", dealerId);
            contentValues.put("TechnicianID", technicianId);
            contentValues.put("RebateName", RebateName);
            contentValues.put("RebateDesc", RebateDesc);
            contentValues.put("RebateBrandID", BrandID);
            contentValues.put("RebateModelID", RebateModelID);
            contentValues.put("RebatePerflevel", RebatePerflevel);
            contentValues.put("RebatePerflevelValueNew", RebatePerflevelValueNew);
            contentValues.put("RebateStartDate", RebateStartDate);
            contentValues.put("RebateEndDate", RebateEndDate);
            contentValues.put("RebateDiscAmount", RebateDiscAmount);
            contentValues.put("ProposalID", ProposalID);
            contentValues.put("ProposalOptionID", optionID);
            contentValues.put("PropEqID", propEqId);
            contentValues.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            contentValues.put("SynchStatus", 0);
            contentValues.put("PropRebateID", PropRebateID);
            contentValues.put("EquipmentTypeID", EquipmentTypeID);
            contentValues.put("EqupmentTypeName", EquipmentTypeName);
            contentValues.put("CreatedDate", InvoiceUtls.getCurrentDateTime());

            contentValues.put("IsSysOrEquipment", 0);

            database.insert("esm_proposal_option_rebate", null, contentValues);

        }
        cursor.close();

        SQLiteDatabase databaseOnEquip = context1.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        ContentValues contentValues = new ContentValues();
        contentValues.put("ProposalID", ProposalID);
        contentValues.put("ProposalOptionID", optionID);
        contentValues.put("PropEqID", propEqId);
        contentValues.put("DealerID", dealerId);
        contentValues.put("TechnicianID", technicianId);
        contentValues.put("EquipmentTypeID", EquipmentTypeID);
        contentValues.put("EquipmentID", ID);
        contentValues.put("EquipmentTypeName", EquipmentTypeName);
        contentValues.put("BrandID", BrandID);
        contentValues.put("BrandName", BrandName);
        contentValues.put("CapacityType", CapacityType);
        contentValues.put("EquipmentPicture", EquipmentPicture);
        contentValues.put("IsAirflowAvailable", IsAirflow);
        contentValues.put("SeriesID", SeriesID);
        contentValues.put("SeriesName", SeriesName);
        contentValues.put("Features", Features);
        contentValues.put("Benefits", Benefits);
        contentValues.put("Warranty", Warranty);
        contentValues.put("Accreditations", Accreditations);
        contentValues.put("Brochures", Brochures);
        contentValues.put("ModelNumber", "");
        contentValues.put("Dimensions", Dimensions);
        contentValues.put("Cost", Cost);
        contentValues.put("ProposalCapacityHigh", ProposalCapacityHigh);
        contentValues.put("CapacityHigh", CapacityHigh);
        contentValues.put("CapacityLow", CapacityLow);

        contentValues.put("AirflowID1", AirflowID1);
        contentValues.put("AirflowID2", AirflowID2);
        contentValues.put("AirflowID3", AirflowID3);
        contentValues.put("AirflowName1", AirflowName1);
        contentValues.put("AirflowName2", AirflowName2);
        contentValues.put("AirflowName3", AirflowName3);

        contentValues.put("AHRINo", AHRINo);
        contentValues.put("SEER", SEER);
        contentValues.put("EER", EER);
        contentValues.put("IsSEER2", IsSEER2);
        contentValues.put("SEER2", SEERO2);
        contentValues.put("EER2", EER2);

        contentValues.put("CoolingCapacity", CoolingCapacity);


        contentValues.put("SEEROrAFU", SEERorAFU);
        contentValues.put("NoOfPeopleNeeded", DfltNoOfCrew);
        contentValues.put("NoOfHrsNeeded", NoHrsInstnCrew);
        contentValues.put("GrossMarginPer", DfltGrossMarginPer);
        contentValues.put("EquipmentDesc", CustomerDesc);
        contentValues.put("SynchStatus", 0);
        contentValues.put("EditedDate", InvoiceUtls.getCurrentDateTime());

        contentValues.put("TankType", tv_SelectTankType.getText().toString().toLowerCase());
        contentValues.put("FuelSource", tv_Selectfuelsource.getText().toString().toLowerCase());
        contentValues.put("TankSize", TankSize);
        // Complete-system rows are marked IsSysOrEquipment 0 and also store the system's equipment
        // types, names and IsSpecific flag.
        contentValues.put("IsSysOrEquipment", 0);
        contentValues.put("EqInstallerType", eqInstallerType);
        contentValues.put("SubLaborCost", SubLaborCost);
        contentValues.put("CompEquipmentTypes", CompEquipmentTypes);
        contentValues.put("SysOrEquipmentName", SysOrEquipmentName);
        contentValues.put("ModelName", ModelName);
        contentValues.put("IsSpecific", IsSpecific);
        contentValues.put("TechnicalDesc", TechnicalDesc);

        if (isEdit) {
            databaseOnEquip.update("esm_proposal_equipment", contentValues, " PropEqID='" + propEqId + "'", null);
        } else {
            // New rows get CreatedDate, a saveDefaultMaterials call with last argument 0, and for
            // the first equipment the system name as the option title.
            contentValues.put("CreatedDate", InvoiceUtls.getCurrentDateTime());

            databaseOnEquip.insert("esm_proposal_equipment", null, contentValues);

            ESMUtils.saveDefaultMaterials(activity, optionID, EquipmentTypeID + "", propEqId,0);
            try {
                if (isFirstEquipment) {
                    ESMUtils.addProposalTitle(activity, SeriesName, optionID);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Uses the proposal ID read from preferences, as saveData does.
        ESMUtils.updateSynchStatusMaster(activity, proposalID);
        return propEqId;
    }

}

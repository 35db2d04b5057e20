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

/**
 * Dialog for picking equipment (or a complete system when isEquipment is false) step by step; each
 * chosen row's JSONObject is kept as the tag of its selector TextView and read back on save.
 */
public class BrowseEquipmentDialogNewWay extends Dialog implements
		View.OnClickListener {
	private Context context1;
	private Activity activity;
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
	 * Only isEdit gets a default; isFirstEquipment and isEquipment are always set by the
	 * constructor before initUI runs.
	 */
	Boolean isFirstEquipment, isEquipment, isEdit = false;
	SimpleCallback<Integer, String, Object> simpleCallback;
	String optionID;
	String proposalID = "", completeSysID = "";
	HashMap<String, ArrayList<String>> attributesHashMap;
	private ArrayList<ArrayList<JSONObject>> attributesArray;
	ArrayList<String> list;
	private ArrayList<JSONObject> airFlowList;

	public BrowseEquipmentDialogNewWay(Context context, Activity activity,
			boolean isFirstEquipment, boolean isEquipment,
			SimpleCallback<Integer, String, Object> simpleCallback,
			String optionID) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.browse_equipment_dialog_new_way);
		this.context1 = context;
		this.activity = activity;
		this.isFirstEquipment = isFirstEquipment;
		this.isEquipment = isEquipment;
		this.simpleCallback = simpleCallback;
		this.optionID = optionID;
		// proposalID may be null when the "ESM" preferences hold no "ProposalID".
		SharedPreferences preference = context1.getSharedPreferences("ESM",
				Context.MODE_PRIVATE);
		proposalID = preference.getString("ProposalID", null);
		// initUI must follow the field assignments because it reads isEquipment to relabel the
		// headers.
		initUI();
	}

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

		// In complete-system mode the series row selects air flow and the model row selects
		// equipment, so the labels are swapped here.
		if (!isEquipment) {
			textViewEquip.setText("Complete System");
			textViewSeries.setText("Air Flow");
			textViewModel.setText("Equipment");
			tvSystemTitle.setText("Add Complete System");
		}
		attributesArray = new ArrayList<ArrayList<JSONObject>>();
		attributesHashMap = new HashMap<String, ArrayList<String>>();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.buttonBack:
			// Back closes this dialog and reopens AddEquipmentDialog with the same arguments, so
			// the caller's callback and option stay attached.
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
			showPopupEqp(context1, tvSelectBrand, getBrandArray(null), "brand");
			break;
		case R.id.tvSelectCapacity:
			// getCapacityType is called up to three times per click; a type other than these three
			// shows no popup.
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
		case R.id.tvSelectModel:
			if (isEquipment)
				showPopupEqp(context1, tvSelectModel, getModelArray(null),
						"model");
			else
				showPopupEqp(context1, tvSelectModel,
						getCompleteSyatemEquipmentData(null), "csEquip");
			break;
		// The option dialog receives the current tags of equip, capacity and series, which are
		// null if those rows were never chosen.
		case R.id.tvSelectOption:
			final CompleteSystemOptionDialog completeSystemOptionDialog = new CompleteSystemOptionDialog(
					context1, activity, completeSysID,
					(JSONObject) tvSelectEquip.getTag(),
					(JSONObject) tvSelectCapacity.getTag(),
					(JSONObject) tvSelectSeries.getTag());
			completeSystemOptionDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							// Only a dialog closed with isDone set updates the option row; a JSON
							// result missing "AHRINo" or "SEER" leaves the row unchanged and only
							// logs.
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
			if (isEquipment) {
				// No popup is shown when the list is empty, so the row stays blank and saving is
				// blocked by the "Select Series" check.
				if (getSeries(null).size() > 0)
					showPopupEqp(context1, tvSelectSeries, getSeries(null),
							"series");
			} else {
				if (getAirFlowArray(null).size() > 0)
					showPopupAIrFlow(context1, tvSelectSeries,
							getAirFlowArray(null));
			}

			break;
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


	private void saveEquip() {
		// Checks run in screen order and only the first missing field is reported; capacity is
		// required only for complete systems, and option only for them too.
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
			// Next is disabled to stop a second save while the first runs; it is never re-enabled
			// here, so on success the dialog is expected to be dismissed.
			buttonNext.setEnabled(false);

			final ProgressDialog pDialog = new ProgressDialog(context1);
			pDialog.setMessage("Saving Data. Please Wait..");
			pDialog.show();
			pDialog.setCancelable(false);

			// processNext runs on the io scheduler; the result is handled on the main thread.
			Observable.create(new Observable.OnSubscribe<Float>() {
				@Override
				public void call(Subscriber<? super Float> observer) {
					try {
						observer.onNext(processNext());
						observer.onCompleted();
					} catch (Exception e) {
						// On error the progress dialog is dismissed here, since the subscriber
						// given to subscribe only handles onNext.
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
							// 1 means a new option was created for the first equipment, 2 means
							// equipment was added to the existing optionID.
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
							// The caller is notified with code 1 and "Browse" after every
							// successful result, including a first-equipment save whose option
							// insert returned empty.
							simpleCallback.simpleCallBack(1, "Browse", null);
						}
					});
		}
	}

	/**
	 * Returns 1 or 2 for the caller's toast; runs off the main thread and reads the view tags
	 * directly.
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
			if (!newOptionID.isEmpty()) {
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

}

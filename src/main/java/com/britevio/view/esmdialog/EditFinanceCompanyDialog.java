/*
 * Lets the user choose a finance company, then one of its programs, then one of that program's
 * options for one proposal option, and writes the choice back to that option's
 * esm_proposal_options row in the local "hvac" SQLite database. Each current choice lives as a
 * JSONObject in the tag of its TextView. The constructor fills the three tags from the stored row,
 * and each dropdown is loaded by a query filtered on the parent tag's ID. Choosing a new company
 * clears program and option, and choosing a new program clears option. On Next, saveData copies
 * the three tags into the row, then the dialog either opens a price-override confirmation or calls
 * back with (1, "FinanceEdit", null).
 */
package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.ppp.interfaces.SimpleCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EditFinanceCompanyDialog extends Dialog implements
		View.OnClickListener {
	Context context;
	Activity activity;
	SimpleCallback<Integer, String, Object> simpleCallback;
	SQLiteDatabase dBFinance;
	String optionID;
	String proposalID;
	TextView tvSelectFinanceCompany, tvSelectFinanceProgram,
			tvSelectFinanceOption;

	public EditFinanceCompanyDialog(Context context, Activity activity,
			SimpleCallback<Integer, String, Object> simpleCallback,
			String optionID, String proposalID) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edit_finance_company_dialog);

		this.context = context;
		this.activity = activity;
		this.simpleCallback = simpleCallback;
		this.optionID = optionID;
		this.proposalID = proposalID;

		// Opened once and shared by the initial load, the three dropdown queries and the update in
		// saveData.
		dBFinance = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE,
				null);
		// Must run before getFinanceDetails, which writes into the TextViews looked up here;
		// otherwise those fields would still be null.
		initUI();
		try {
			getFinanceDetails();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void initUI() {
		findViewById(R.id.buttonNext).setOnClickListener(this);
		findViewById(R.id.iv_close).setOnClickListener(this);
		findViewById(R.id.buttonBack).setOnClickListener(this);

		tvSelectFinanceCompany = (TextView) findViewById(R.id.tvSelectFinanceCompany);
		tvSelectFinanceCompany.setOnClickListener(this);
		tvSelectFinanceOption = (TextView) findViewById(R.id.tvSelectFinanceOption);
		tvSelectFinanceOption.setOnClickListener(this);
		tvSelectFinanceProgram = (TextView) findViewById(R.id.tvSelectFinanceProgram);
		tvSelectFinanceProgram.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvSelectFinanceCompany:
			try {
				showPopup(context, tvSelectFinanceCompany,
						getFinanceCompanyData(), "company");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.tvSelectFinanceOption:
			try {
				// The program tag is set either by getFinanceDetails or by a dropdown click; it is
				// null after a company change clears it, so the option list can't be opened until
				// a program is chosen again.
				if (tvSelectFinanceProgram.getTag() != null) {
					JSONObject financeProgramTag = (JSONObject) tvSelectFinanceProgram
							.getTag();
					String programId = financeProgramTag.getString("ID");
					showPopup(context, tvSelectFinanceOption,
							getFinanceOptionData(programId), "option");
				} else {
					Toast.makeText(context, "Please Select Finance Program",
							Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.tvSelectFinanceProgram:
			try {
				// Same gate one level up: the program list is filtered by the chosen company's ID.
				if (tvSelectFinanceCompany.getTag() != null) {
					JSONObject financeCompanyTag = (JSONObject) tvSelectFinanceCompany
							.getTag();
					String companyId = financeCompanyTag.getString("ID");
					showPopup(context, tvSelectFinanceProgram,
							getFinanceProgramData(companyId), "program");
				} else {
					Toast.makeText(context, "Please Select Finance Company",
							Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.buttonBack:
			dismiss();
			break;

		case R.id.buttonNext:
			// saveData returns false when a tag is missing, when a JSON read fails or when no row
			// matched, and in each of those cases the dialog stays open.
			if (saveData()) {
				ESMUtils.Toaster(context, "Saved Successfully");
				// The confirmation dialog receives the same callback; when it opens, this dialog
				// does not call back itself.
				if (ESMUtils.isPriceOverridedInOption(context, optionID)) {
					new EsmPriceOverrideConfirmatonDialog(context, activity,
							simpleCallback, optionID).show();

				} else {
					simpleCallback.simpleCallBack(1, "FinanceEdit", null);
				}
				dismiss();
			}
			break;
		case R.id.iv_close:
			dismiss();
			break;
		}
	}

	/**
	 * Shows dropdownItems in a popup as wide as the anchor TextView and swaps its arrow to "up"
	 * until the popup closes. ifFrom ("company", "program" or "option") decides which dependent
	 * selections a click clears. The context must be an Activity, because it is cast to find the
	 * popup container.
	 */
	private void showPopup(final Context context, final TextView textview,
			ArrayList<JSONObject> dropdownItems, final String ifFrom) {
		int width = textview.getWidth();
		textview.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.ic_arrow_drop_up_black, 0);
		PopupWindow popup = new PopupWindow(context);

		LinearLayout viewGroup = (LinearLayout) ((Activity) context)
				.findViewById(R.id.popup);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater
				.inflate(R.layout.popup_layout_esm, viewGroup);

		ListView listView = (ListView) layout.findViewById(R.id.list);
		final DropDownAdapter dropdownAdapter = new DropDownAdapter(
				this.context, dropdownItems);
		listView.setAdapter(dropdownAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each item is one JSONObject built by getFinanceCompanyData,
				// getFinanceProgramData or getFinanceOptionData, so its keys match what saveData
				// reads.
				JSONObject clickItem = dropdownAdapter.getItem(position);
				try {
					textview.setText(clickItem.get("DisplayName").toString());
					// Storing the whole object as the tag keeps the ID and extra fields, such as
					// FinanceTerm, available to saveData and to the child queries.
					textview.setTag(clickItem);
					// Changing a parent selection clears the dependent selections
					if (ifFrom.equalsIgnoreCase("company")) {
						tvSelectFinanceProgram.setText("");
						tvSelectFinanceProgram.setTag(null);

						tvSelectFinanceOption.setText("");
						tvSelectFinanceOption.setTag(null);
					} else if (ifFrom.equalsIgnoreCase("program")) {
						tvSelectFinanceOption.setText("");
						tvSelectFinanceOption.setTag(null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Dismissing here also fires the dismiss listener below, which restores the "down"
				// arrow.
				popup.dismiss();
			}
		});

		popup.setContentView(layout);
		// Set content width and height
		popup.setWidth(width);
		popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// Closes the popup window when touch outside of it - when looses focus
		popup.setFocusable(true);
		// Removes default black background
		popup.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		// The listener is attached after showing, but it only runs when the popup is dismissed, so
		// it still takes effect.
		popup.showAsDropDown(textview);
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				textview.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.ic_arrow_drop_down_black, 0);
			}
		});
	}

	/**
	 * Loads the saved finance choice for optionID, matching on OptionID alone, and rebuilds the
	 * three tags with the same keys that the dropdown lists use. Because the keys match, saveData
	 * treats a loaded choice and a newly picked one alike. If no row matches, the tags stay null
	 * and Next will refuse to save.
	 */
	private void getFinanceDetails() throws JSONException {
		Cursor cursor = dBFinance
				.rawQuery(
						"SELECT * FROM esm_proposal_options WHERE OptionID=?",
						new String[] { String.valueOf(optionID) });
		if (cursor.getCount() != 0) {
			// Only the first matching row is used.
			if (cursor.moveToNext()) {
				tvSelectFinanceCompany.setText(cursor.getString(cursor
						.getColumnIndex("FinanceCompName")));
				JSONObject companyJsonObject = new JSONObject();
				// FinanceType is stored here as a string but as an int in getFinanceCompanyData.
				// saveData keeps a null value and reads any other with getInt, which converts a
				// numeric string but throws JSONException on a non-numeric value.
				companyJsonObject.put("DisplayName", cursor.getString(cursor
						.getColumnIndex("FinanceCompName")));
				companyJsonObject.put("ID",
						cursor.getString(cursor.getColumnIndex("FinanceCompID")));
				companyJsonObject.put("FinanceType", cursor.getString(cursor
						.getColumnIndex("FinanceType")));
				tvSelectFinanceCompany.setTag(companyJsonObject);

				tvSelectFinanceProgram.setText(cursor.getString(cursor
						.getColumnIndex("FinanceProgName")));
				JSONObject programJsonObject = new JSONObject();
				programJsonObject.put("DisplayName", cursor.getString(cursor
						.getColumnIndex("FinanceProgName")));
				programJsonObject.put("ID",
						cursor.getString(cursor.getColumnIndex("FinanceProgID")));
				tvSelectFinanceProgram.setTag(programJsonObject);

				tvSelectFinanceOption.setText(cursor.getString(cursor
						.getColumnIndex("FinanceOptionName")));
				JSONObject optionJsonObject = new JSONObject();
				optionJsonObject.put("DisplayName", cursor.getString(cursor
						.getColumnIndex("FinanceOptionName")));
				optionJsonObject.put("ID", cursor.getString(cursor
						.getColumnIndex("FinanceOptionID")));
				optionJsonObject
						.put("FinanceTerm", cursor.getString(cursor
								.getColumnIndex("FinanceTerm")));
				optionJsonObject.put(
						"FinanceProductCode",
						cursor.getString(cursor
								.getColumnIndex("FinanceProductCode")));
				optionJsonObject.put("FinanceInterestRate", cursor
						.getString(cursor
								.getColumnIndex("FinanceInterestRate")));
				optionJsonObject.put("FinanceMthlyPaymtCalc", cursor
						.getString(cursor
								.getColumnIndex("FinanceMthlyPaymtCalc")));
				optionJsonObject
						.put("FinanceDealerCost", cursor.getString(cursor
								.getColumnIndex("FinanceDealerCost")));
				tvSelectFinanceOption.setTag(optionJsonObject);
			}
		}
		cursor.close();
	}

	/**
	 * Lists only companies with IsActive=1. FinanceType is read as an int here, unlike the string
	 * form used in getFinanceDetails.
	 */
	private ArrayList<JSONObject> getFinanceCompanyData()
			throws JSONException {
		Cursor cursor = dBFinance
				.rawQuery(
						"SELECT * FROM esm_financing_company WHERE IsActive=1",
						null);
		ArrayList<JSONObject> jsonObjectArrayList = new ArrayList<>();
		while (cursor.moveToNext()) {
			JSONObject jsonObject = new JSONObject();
			String displayName = cursor.getString(cursor
					.getColumnIndex("CompanyName"));
			String id = cursor.getString(cursor.getColumnIndex("ID"));
			int financeType = cursor.getInt(cursor
					.getColumnIndex("FinanceType"));

			jsonObject.put("DisplayName", displayName);
			jsonObject.put("ID", id);
			jsonObject.put("FinanceType", financeType);
			jsonObjectArrayList.add(jsonObject);
		}
		cursor.close();

		return jsonObjectArrayList;
	}

	/**
	 * Returns active programs whose CompID equals the chosen company's ID. The ID is bound as a
	 * query argument rather than concatenated.
	 */
	private ArrayList<JSONObject> getFinanceProgramData(String companyID)
			throws JSONException {
		Cursor cursor = dBFinance
				.rawQuery(
						"SELECT * FROM esm_financing_program WHERE CompID=? and IsActive=1",
						new String[] { String.valueOf(companyID) });
		ArrayList<JSONObject> jsonObjectArrayList = new ArrayList<>();
		while (cursor.moveToNext()) {
			JSONObject jsonObject = new JSONObject();
			String displayName = cursor.getString(cursor
					.getColumnIndex("ProgramName"));
			String id = cursor.getString(cursor.getColumnIndex("ID"));
			jsonObject.put("DisplayName", displayName);
			jsonObject.put("ID", id);
			jsonObjectArrayList.add(jsonObject);
		}
		cursor.close();

		return jsonObjectArrayList;
	}

	/**
	 * Renames the option columns Term, ProductCode, InterestRate, MthlyPaymtCalc and DealerCost to
	 * the Finance* keys, which are also the esm_proposal_options column names that saveData writes
	 * them back to.
	 */
	private ArrayList<JSONObject> getFinanceOptionData(String programID)
			throws JSONException {
		Cursor cursor = dBFinance
				.rawQuery(
						"SELECT * FROM esm_financing_option WHERE ProgramID=? and IsActive=1",
						new String[] { String.valueOf(programID) });
		ArrayList<JSONObject> jsonObjectArrayList = new ArrayList<>();
		while (cursor.moveToNext()) {
			JSONObject jsonObject = new JSONObject();
			String displayName = cursor.getString(cursor
					.getColumnIndex("OptionName"));
			String id = cursor.getString(cursor.getColumnIndex("ID"));
			jsonObject.put("DisplayName", displayName);
			jsonObject.put("ID", id);
			jsonObject.put("FinanceTerm",
					cursor.getString(cursor.getColumnIndex("Term")));
			jsonObject.put("FinanceProductCode",
					cursor.getString(cursor.getColumnIndex("ProductCode")));
			jsonObject.put("FinanceInterestRate",
					cursor.getString(cursor.getColumnIndex("InterestRate")));
			jsonObject.put("FinanceMthlyPaymtCalc",
					cursor.getString(cursor.getColumnIndex("MthlyPaymtCalc")));
			jsonObject.put("FinanceDealerCost",
					cursor.getString(cursor.getColumnIndex("DealerCost")));
			jsonObjectArrayList.add(jsonObject);
		}
		cursor.close();

		return jsonObjectArrayList;
	}

	private boolean saveData() {
		try {
			// All three tags are required; the toast text names the program whichever tag is
			// missing.
			if (tvSelectFinanceCompany.getTag() != null
					&& tvSelectFinanceProgram.getTag() != null
					&& tvSelectFinanceOption.getTag() != null) {
				JSONObject financeComp = (JSONObject) tvSelectFinanceCompany
						.getTag();
				JSONObject financeProg = (JSONObject) tvSelectFinanceProgram
						.getTag();
				JSONObject financeOpt = (JSONObject) tvSelectFinanceOption
						.getTag();

				ContentValues cvFinanceUpdate = new ContentValues();
				cvFinanceUpdate.put("FinanceCompID", optNullable(financeComp, "ID"));
				cvFinanceUpdate.put("FinanceCompName",
						optNullable(financeComp, "DisplayName"));
				// Written as an Integer rather than a string. For example, a tag from the dropdown
				// holding 2, or one loaded as "2", both store the integer 2.
				cvFinanceUpdate.put("FinanceType", financeComp.isNull("FinanceType") ? null
						: Integer.valueOf(financeComp.getInt("FinanceType")));
				cvFinanceUpdate.put("FinanceProgID", optNullable(financeProg, "ID"));
				cvFinanceUpdate.put("FinanceProgName",
						optNullable(financeProg, "DisplayName"));
				cvFinanceUpdate.put("FinanceOptionID", optNullable(financeOpt, "ID"));
				cvFinanceUpdate.put("FinanceOptionName",
						optNullable(financeOpt, "DisplayName"));
				cvFinanceUpdate.put("FinanceTerm",
						optNullable(financeOpt, "FinanceTerm"));
				cvFinanceUpdate.put("FinanceProductCode",
						optNullable(financeOpt, "FinanceProductCode"));
				cvFinanceUpdate.put("FinanceInterestRate",
						optNullable(financeOpt, "FinanceInterestRate"));
				cvFinanceUpdate.put("FinanceMthlyPaymtCalc",
						optNullable(financeOpt, "FinanceMthlyPaymtCalc"));
				cvFinanceUpdate.put("FinanceDealerCost",
						optNullable(financeOpt, "FinanceDealerCost"));
				// Matches on both ProposalID and OptionID and returns the number of rows changed.
				int update = dBFinance.update("esm_proposal_options",
						cvFinanceUpdate, "ProposalID = ? AND OptionID = ?",
						new String[] { proposalID, optionID });

				// The sync flags for the proposal and the option are updated only when a row
				// actually changed. With zero rows the method returns false without a toast.
				if (update > 0) {
					ESMUtils.updateSynchStatusMaster(activity, proposalID);
					ESMUtils.updateSynchStatusOption(activity, proposalID,
							optionID);
					return true;
				}
			} else {
				Toast.makeText(context, "Please Select Finance Program",
						Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Gives null for an absent key or a JSON null, so the column receives SQL NULL instead of the
	 * text "null". Any other value is turned into text, e.g. {"ID": 7} gives "7". JSONObject.put
	 * with a null value removes the key, so null cursor columns end up here as absent keys.
	 */
	private static String optNullable(JSONObject jsonObject, String key) {
		return jsonObject.isNull(key) ? null : jsonObject.optString(key);
	}
}

/*
 * Lets a technician pick an equipment type and enter make, model and serial number, then inserts a
 * new row into hvac_diag_equipment. On view creation, loadData reads the equipment types with
 * their checklist counts on an IO thread into equipmentArray. Tapping tvEquipment opens a
 * drop-down of that list, and a chosen type with checklists is recorded in EquipmentName, EQTypeID
 * and the tag of tvEquipment. Submitting checks that tag, writes the row with a fresh UUID as
 * EquipmentID and closes the screen, passing the new ID back in a bundle.
 */
package com.britevio.phoneApp.diagnostics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentAddEquipmentBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.model.singleton.Technician;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddEquipmentFragment extends BaseFragment implements View.OnClickListener {

	FragmentAddEquipmentBinding binding;

	/**
	 * SystemID and CustomerID are replaced from the fragment arguments in onCreate when arguments
	 * exist, and they tie the inserted equipment row to its system and customer.
	 */
	String SystemID = "";
	String CustomerID = "";
	/**
	 * EQTypeID and EquipmentName are set only when a type with at least one checklist is picked in
	 * showEquipment, and saveEquipment writes them into the new row.
	 */
	String EQTypeID = "";
	String EquipmentName = "";
	String EquipmentID = "";


	//Display list data
	ArrayList<JSONObject> equipmentArray = new ArrayList<>();
	boolean isFromDiagnostics = false;

	// Required empty public constructor
	public AddEquipmentFragment() {
	}

	public static AddEquipmentFragment newInstance(String param1, String param2) {
		AddEquipmentFragment fragment = new AddEquipmentFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			SystemID = getArguments().getString("SystemID");
			CustomerID = getArguments().getString("CustomerID");
			isFromDiagnostics = getArguments().getBoolean("isFromDiagnostics",false);
		}
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState
	) {
		// Inflate the layout for this fragment
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_add_equipment, container, false);
		return binding.getRoot();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitle("Add Equipment");
		initBackButton();
		loadData();
		initUI();
	}

	private void saveEquipment() {
		// The tag is non-null only after a type with checklists was chosen. A visible warning
		// means the last pick had none, so that case gets the more specific message.
		if(binding.tvEquipment.getTag()==null && binding.tvWarning.isShown()){
			showToast("Please select Equipment Type with active checklist");
		}else if(binding.tvEquipment.getTag()==null){
			showToast("Please select Equipment Type");
		}else {
			ContentValues contentValues = new ContentValues();
			contentValues.put("Make", binding.etMake.getText().toString());
			contentValues.put("Model",binding.etModel.getText().toString());
			contentValues.put("SerialNumber",binding.etSerialNumber.getText().toString());
			contentValues.put("CreatedDate",InvoiceUtls.getCurrentDateTime());
			contentValues.put("EditedDate",InvoiceUtls.getCurrentDateTime());
			contentValues.put("EquipmentName",EquipmentName);
			contentValues.put("WebSynchFlag",0);
			// A new random ID is made on each save, so every accepted submit inserts a distinct
			// row. The same ID is handed back to the caller below.
			EquipmentID = UUID.randomUUID().toString();
			contentValues.put("CustomerID", CustomerID);
			contentValues.put("EquipmentID", EquipmentID);
			contentValues.put("SystemID", SystemID);
			contentValues.put("EQTypeID", EQTypeID);
			contentValues.put("AddByID", Technician.getInstance(getActivity()).getID());
			contentValues.put("AddByUName", Technician.getInstance(getActivity()).getName());
			contentValues.put("EditByID", Technician.getInstance(getActivity()).getID());
			contentValues.put("EditByUName", Technician.getInstance(getActivity()).getName());
			getDataBase().insert("hvac_diag_equipment",null,contentValues);


			// The caller receives FromAddEquipment=true and the new EquipmentID through dismiss.
			Bundle bundle = new Bundle();
			bundle.putBoolean("FromAddEquipment",true);
			bundle.putString("EquipmentID",EquipmentID);
			dismiss(bundle);
		}
	}

	private void initUI() {
		binding.tvEquipment.setOnClickListener(this);
		binding.btnSubmit.setOnClickListener(this);
	}

	private void loadData() {
		// The query runs on an IO scheduler and the emitted value is ignored. Its real effect is
		// the refilled equipmentArray, and errors are only printed.
		Observable.create(subscriber -> {

			try {
				subscriber.onNext(loadEquipment());

				subscriber.onCompleted();

			} catch (Exception e) {
				subscriber.onError(e);
			}
		})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe((i) -> {
				}, Throwable::printStackTrace);
	}

	private Integer loadEquipment() {
		equipmentArray = new ArrayList<>();
		// LEFT JOIN keeps types with no checklist rows, giving them CheckListCount 0, and GROUP BY
		// yields one row per type sorted by name. DisplayName and CheckListCount are the keys
		// showEquipment reads.
		String query = "SELECT type.EQTypeID,EQTypeName as DisplayName,count(checklist.ID) as CheckListCount FROM hvac_diag_equipment_type as type LEFT JOIN hvac_diag_checklist as checklist ON type.EQTypeID = checklist.EQTypeID  WHERE Status = 1  GROUP BY type.EQTypeID ORDER BY EQTypeName ";


		Cursor cursor = getDataBase().rawQuery(query, null);
		int noOfColumn = cursor.getColumnCount();
		while (cursor.moveToNext()) {
			//move untill table end
			JSONObject dataObj = new JSONObject();

			for (int i = 0; i < noOfColumn; i++) {
				try {
					// Every column is stored as a string, with SQL NULL turned into an empty
					// string, so counts arrive as text such as "0" or "3".
					String value = cursor.getString(i) != null ? cursor.getString(i) : "";
					dataObj.put(cursor.getColumnName(i), value);
				} catch (Exception ex) {
					ex.printStackTrace();
					// When one column fails, the remaining columns of that row are skipped, but
					// the partial object is still added to the list.
					break;
				}
			}
			equipmentArray.add(dataObj);
		}

		cursor.close();
		closeDataBase();


		return 2;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btnSubmit:
				saveEquipment();
				break;
			case R.id.tvEquipment:
				showEquipment(binding.tvEquipment);
				break;


		}
	}
	private void showEquipment(TextView etFieldName) {
		// With an empty list, whether because the load has not finished or because no types
		// matched, a tap does nothing.
		if (equipmentArray.size() > 0) {
			etFieldName.setFocusable(true);
			int width = etFieldName.getWidth();
			etFieldName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);
			ArrayList<JSONObject> jArray = equipmentArray;

			final PopupWindow pw = new PopupWindow(getActivity());
			LinearLayout viewGroup = getActivity().findViewById(R.id.popup);
			LayoutInflater layoutInflater
					= (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View inflatedView = layoutInflater.inflate(R.layout.popup_layout_esm, viewGroup);

			ListView mListView = inflatedView.findViewById(R.id.list);
			final DropDownAdapter dropDownAdapter = new DropDownAdapter(getActivity(), jArray);
			mListView.setAdapter(dropDownAdapter);

			mListView.setOnItemClickListener((parent, view1, position, id) -> {
				JSONObject alObj = dropDownAdapter.getItem(position);
				try {
					// Clearing the tag first means a pick with no checklist leaves the field
					// untagged, so saveEquipment refuses it even if an earlier pick was valid.
					etFieldName.setTag(null);
					etFieldName.setText(alObj.get("DisplayName").toString());
					// Example: a type with CheckListCount "0" shows its name but only reveals
					// tvWarning. A count of "2" stores the name and ID, tags the field and hides
					// the warning.
					if(!alObj.getString("CheckListCount").equalsIgnoreCase("0")){
						EquipmentName = alObj.get("DisplayName").toString();
						etFieldName.setTag(alObj);
						EQTypeID = alObj.getString("EQTypeID");
						hideView(binding.tvWarning);
					}else{
						showView(binding.tvWarning);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				pw.dismiss();
			});

			pw.setContentView(inflatedView);
			pw.setWidth(width);
			pw.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			pw.setFocusable(true);
			pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			pw.showAsDropDown(etFieldName);
			// The arrow icon is turned up on opening and set back down here, whether the popup
			// closes through a pick or a tap outside.
			pw.setOnDismissListener(() -> {
				etFieldName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0);
			});
		}
	}

}

/*
 * Shows the systems stored in hvac_diag_system for one customer and location as a list sorted by
 * name without regard to case, so the user can check one. In edit mode the passed SystemID starts
 * checked, and hasFilter is read from that row. Done copies the checked row's Bundle values into
 * the public SystemID and SystemName, and its position into eqPos, for the caller to read after
 * dismissal; Cancel leaves them unchanged.
 */
package com.britevio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.britevio.p3phoneapp.R;
import com.britevio.view.adapter.SystemSelectAdapter;

public class SystemSelectDialog extends Dialog implements View.OnClickListener,
		View.OnTouchListener, AdapterView.OnItemClickListener, View.OnFocusChangeListener {
	Context context;
	ListView lvSystem;
	Button done, cancel;
	String CustomerID = null, LocationID = null;
	public String SystemID = null;
	public String SystemName = null;

	String EquipmentID = null;
	boolean editMode = false;
	public int eqPos;
	public String eqType;

	public boolean hasFilter;

	public SystemSelectDialog(Context context, boolean editMode,
			String mCustomerID, String mLocationID, String mSystemID) {
		super(context);
		this.setCanceledOnTouchOutside(false);
		this.getWindow().setBackgroundDrawableResource(R.drawable.border_button);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.system_select_dialog);
		this.editMode = editMode;
		this.context = context;
		this.CustomerID = mCustomerID;
		this.LocationID = mLocationID;
		this.SystemID = mSystemID;

		// setUI must run first, because the other two calls use the views it looks up.
		setUI();
		setregisterUI();
		setSystem();
	}

	private void setregisterUI() {
		lvSystem.setOnItemClickListener(this);
		done.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	private void setUI() {
		lvSystem=(ListView)findViewById(R.id.listSystem);
		done=(Button)findViewById(R.id.btnSystemDone);
		cancel=(Button)findViewById(R.id.btnCancel);
	}

	private void setSystem() {

		SQLiteDatabase mDb = context.openOrCreateDatabase("hvac",
				Context.MODE_PRIVATE, null);

		String query = "SELECT SystemID, SystemName, Status FROM hvac_diag_system WHERE CustomerID = ? AND LocationID = ? ORDER BY SystemName COLLATE NOCASE";

		// String.valueOf turns a null ID into the text "null", so the query then matches only rows
		// that store that text.
		Cursor cursor = mDb.rawQuery(query, new String[] { String.valueOf(CustomerID), String.valueOf(LocationID) });

		SystemSelectAdapter systemAdap = new SystemSelectAdapter(context, cursor,
				R.layout.dialog_cart_tv, R.id.checkedText);

		lvSystem.setAdapter(systemAdap);


		mDb.close();

		if (editMode == true) {
			int pos = 0;
			lvSystem.getAdapter();
			// The adapter maps the SystemID to its row index, which is then checked and used for
			// the filter lookup.
			pos = systemAdap.getItemPosition(SystemID);
			Log.e("positionsys", String.valueOf(pos));
			lvSystem.setItemChecked(pos, true);
			
			hasFilter = systemAdap.hasFilter(pos);

		}

	}

	public boolean onTouch(View v, MotionEvent event) {

		return false;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancel:
			this.dismiss();
			break;

		case R.id.btnSystemDone:

			try {
				// With nothing checked the position is -1, getItemAtPosition returns null and the
				// resulting exception is caught, so SystemID and SystemName keep their earlier
				// values.
				eqPos = lvSystem.getCheckedItemPosition();
				Bundle bundle = (Bundle) lvSystem.getItemAtPosition(eqPos);

				SystemID = bundle.getString("SystemID");
				SystemName = bundle.getString("SystemName");

			} catch (Exception e) {
				e.printStackTrace();
			}

			
			this.dismiss();

			break;
		}
	}

	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {


	}
	public void onFocusChange(View v, boolean hasFocus) {

	}

}

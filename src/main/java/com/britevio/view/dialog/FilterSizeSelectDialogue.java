/*
 * Shows a single-choice list of filter sizes read from the hvac_filter_size_master table in the
 * local "hvac" database, and in edit mode pre-checks the row matching the given id. When Done is
 * pressed, the checked row's Bundle fills the public FilterSizeId, FilterSizeName and
 * FilterSizeUUID fields, which hold the choice after the dialog closes.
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.britevio.p3phoneapp.R;
import com.britevio.view.adapter.FilterSizeSelectAdapter;

public class FilterSizeSelectDialogue extends Dialog implements
		View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, View.OnFocusChangeListener {

	Button done, cancel;
	ListView lvSystem;
	TextView title;
	public int pos;
	boolean editMode = false;
	/**
	 * Cancel leaves these unchanged; Done overwrites them only when a row is checked.
	 */
	public String FilterSizeId=null,FilterSizeName="",FilterSizeUUID="";
	Context context;
	public boolean hasFilter;

	public FilterSizeSelectDialogue(Context context,boolean editmode, String FilterSizeID) {
		super(context);
		// Outside touches do not close the dialog, but Back still can, since the dialog stays
		// cancelable.
		this.setCanceledOnTouchOutside(false);
		this.getWindow().setBackgroundDrawableResource(
				R.drawable.border_button);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.system_select_dialog);
		this.context = context;
		editMode = editmode;
		this.FilterSizeId = FilterSizeID; 
		setUI();
		setregisterUI();
		setSystem();
	}

	private void setUI() {
		lvSystem = (ListView) findViewById(R.id.listSystem);
		done = (Button) findViewById(R.id.btnSystemDone);
		cancel = (Button) findViewById(R.id.btnCancel);
		title = (TextView) findViewById(R.id.tvSystemTitle);
		title.setText("Select Filter Size");

	}

	private void setregisterUI() {
		lvSystem.setOnItemClickListener(this);
		done.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	private void setSystem() {
		SQLiteDatabase db = context.openOrCreateDatabase("hvac",
				Context.MODE_PRIVATE, null);
		String SQuery = "SELECT FilterSizeID, FilterSizeName,FilterSizeUUID FROM hvac_filter_size_master";

		Cursor c = db.rawQuery(SQuery, null);
		FilterSizeSelectAdapter adapter = new FilterSizeSelectAdapter(
				context, c, R.layout.dialog_cart_tv, R.id.checkedText);
		lvSystem.setAdapter(adapter);
		db.close();
		if (editMode) {
			ListAdapter adpt = lvSystem.getAdapter();
			// The adapter maps the stored id to a row index, and that row is checked so Done
			// returns it unchanged if the user picks nothing new.
			int position = adapter.getItemPosition(FilterSizeId);
			Log.e("positionfiltersize", String.valueOf(position));
			lvSystem.setItemChecked(position, true);
			hasFilter = adapter.hasFilter(position);
			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancel:
			this.dismiss();
			break;
		case R.id.btnSystemDone:
			try {
				// With nothing checked this is -1, getItemAtPosition returns null, and the
				// getString call throws; the catch below keeps the old field values and the dialog
				// still dismisses.
				pos = lvSystem.getCheckedItemPosition();
				Bundle slectedSupplier = (Bundle) lvSystem
						.getItemAtPosition(pos);
				FilterSizeId = slectedSupplier.getString("FilterSizeID");
				FilterSizeName = slectedSupplier.getString("FilterSizeName");
				FilterSizeUUID = slectedSupplier.getString("FilterSizeUUID");
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Row taps need no handling; the checked row is read only when Done is pressed.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch event unconsumed.
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}
}

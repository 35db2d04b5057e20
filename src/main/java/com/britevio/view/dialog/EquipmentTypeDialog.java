/*
 * Shows a single-choice list of equipment types in a dialog, read from one of three tables chosen
 * by EQTypeTableName. Tapping a row updates hasFilter, and in edit mode the row matching eqTypeID
 * is checked when the dialog opens. On Done, the checked position, its id and its item are copied
 * into the public fields eqPos, eqTypeID and eqType before the dialog closes.
 */
package com.britevio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.britevio.p3phoneapp.DiagEQTypeAdapter;
import com.britevio.p3phoneapp.R;

public class EquipmentTypeDialog extends Dialog implements View.OnClickListener,View.OnTouchListener, AdapterView.OnItemClickListener, View.OnFocusChangeListener {
    ListView lvEquipmentType;
    Button done;
    public int eqPos, eqTypeID;
    public String eqType;
    public boolean hasFilter;
    String CustomerID = null, SystemID = null, EquipmentID = null;
    boolean editMode = false;
    Context context;
    public String EQTypeTableName;

    public EquipmentTypeDialog(Context context, boolean editmode, int eqTypeID,String EQTypeTableName) {
        super(context);
        this.setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(R.drawable.border_button);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.equipmenttypedialog);
        this.editMode = editmode;
        this.context = context;
        this.eqTypeID = eqTypeID;
        this.EQTypeTableName = EQTypeTableName;

        setUI();
        setregisterUI();
        setEquipmentType();

    }

    private void setregisterUI() {
        lvEquipmentType.setOnItemClickListener(this);
        done.setOnClickListener(this);
    }

    private void setUI() {
        lvEquipmentType = (ListView) findViewById(R.id.listEquipmentType);
        done = (Button) findViewById(R.id.btnEquipmentDone);
    }

    private void setEquipmentType() {
        SQLiteDatabase myDB = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String query = "";
        // An empty name or hvac_diag_equipment_type reads the table with a real HasFilter column;
        // "esm_equipment_type" reads that table; any other name reads esm_complete_system_type.
        if (EQTypeTableName.isEmpty() || EQTypeTableName.equalsIgnoreCase("hvac_diag_equipment_type")) {
            query = "SELECT EQTypeID, EQTypeName, HasFilter FROM hvac_diag_equipment_type ORDER BY EQTypeName";
        } else {
            if(EQTypeTableName.equalsIgnoreCase("esm_equipment_type")){
                // These queries select a constant 0 as the third column, so every query yields the
                // same three-column shape for the adapter.
                query = "SELECT ID, EqTypenName, 0 FROM esm_equipment_type ORDER BY EqTypenName";
            }else{
                query = "SELECT ID, CSTypeName, 0 FROM esm_complete_system_type ORDER BY CSTypeName";
            }

        }
        Cursor cursor = myDB.rawQuery(query, null);
        DiagEQTypeAdapter adapter = new DiagEQTypeAdapter(context, cursor, R.layout.dialog_cart_tv, R.id.checkedText);
        lvEquipmentType.setAdapter(adapter);
        myDB.close();
        // The adapter maps the stored type id back to a list position so that row shows as checked
        // and hasFilter matches it.
        if (editMode) {
            lvEquipmentType.getAdapter();
            int pos = adapter.getItemPosition(eqTypeID);
            lvEquipmentType.setItemChecked(pos, true);
            hasFilter = adapter.hasFilter(pos);
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btnEquipmentDone) {
            // getCheckedItemPosition returns ListView.INVALID_POSITION when no row is checked.
            eqPos = lvEquipmentType.getCheckedItemPosition();
            eqTypeID = (int) lvEquipmentType.getItemIdAtPosition(eqPos);
            eqType = (String) lvEquipmentType.getItemAtPosition(eqPos);
            dismiss();

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DiagEQTypeAdapter adapter = (DiagEQTypeAdapter) parent.getAdapter();
        // Recomputed on every tap, so hasFilter always reflects the most recently tapped row.
        hasFilter = adapter.hasFilter(position);
        Log.i("hasFilter", hasFilter + "");
    }
}

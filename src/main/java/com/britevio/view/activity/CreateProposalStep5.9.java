package com.britevio.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateProposalStep5 extends Activity {
    TextView textViewSelected = null;

    /**
     * Shows a multi-select airflow list under textView; every click toggles one item and dismisses
     * the popup, so each reopen changes one airflow.
     */
    private void showPopupAirFlow(final Context context, final TextView textView, final ArrayList<JSONObject> arrayList) {
        int w = getOptionWidth() - getResources().getDimensionPixelSize(R.dimen._15dp);
        int h = getResources().getDimensionPixelSize(R.dimen._150dp);
        final PopupWindow popup = new PopupWindow(context);
        LinearLayout layoutView = (LinearLayout) ((Activity) context).findViewById(R.id.popup);
        View view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.popup_layout, layoutView);
        ListView listView = (ListView) view.findViewById(R.id.list);
        // Choice mode 2 is multiple choice; several airflows can be held at once, one per slot.
        listView.setChoiceMode(2);
        final DropDownAdapter dropDownAdapter = new DropDownAdapter(this, arrayList);
        listView.setAdapter(dropDownAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, int index, long id) {
                try {
                    // The tag holds all three airflow slots as ID/name pairs; a null tag means
                    // nothing was chosen yet, so it starts with every ID "0" and every name empty.
                    JSONObject jSONObjectTag = (JSONObject) textView.getTag();
                    if (jSONObjectTag == null) {
                        jSONObjectTag = new JSONObject();
                        jSONObjectTag.put("AirflowID1", "0");
                        jSONObjectTag.put("AirflowName1", "");
                        jSONObjectTag.put("AirflowID2", "0");
                        jSONObjectTag.put("AirflowName2", "");
                        jSONObjectTag.put("AirflowID3", "0");
                        jSONObjectTag.put("AirflowName3", "");
                    }
                    JSONObject json = arrayList.get(index);
                    // Fields missing from the item are logged and skipped: airflowSlot stays 0,
                    // matching no slot case, so only the highlight and IsSelected flag change
                    // while the tag is left as it was.
                    String name = "";
                    String airflowId = "";
                    int airflowSlot = 0;
                    boolean isSelected = false;
                    try {
                        name = json.getString("DisplayName");
                        airflowId = json.getString("ID");
                        airflowSlot = Integer.parseInt(airflowId);
                        isSelected = json.getBoolean("IsSelected");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The airflow ID (1..3) selects which slot of the tag is toggled
                    if (isSelected) {
                        itemView.setBackgroundColor(0);
                        try {
                            json.put("IsSelected", false);
                            switch (airflowSlot) {
                                case 1:
                                    jSONObjectTag.put("AirflowID1", "0");
                                    jSONObjectTag.put("AirflowName1", "");
                                    break;
                                case 2:
                                    jSONObjectTag.put("AirflowID2", "0");
                                    jSONObjectTag.put("AirflowName2", "");
                                    break;
                                case 3:
                                    jSONObjectTag.put("AirflowID3", "0");
                                    jSONObjectTag.put("AirflowName3", "");
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        itemView.setBackgroundColor(Color.parseColor("#B1D4EC"));
                        try {
                            json.put("IsSelected", true);
                            switch (airflowSlot) {
                                case 1:
                                    jSONObjectTag.put("AirflowID1", airflowId);
                                    jSONObjectTag.put("AirflowName1", name);
                                    break;
                                case 2:
                                    jSONObjectTag.put("AirflowID2", airflowId);
                                    jSONObjectTag.put("AirflowName2", name);
                                    break;
                                case 3:
                                    jSONObjectTag.put("AirflowID3", airflowId);
                                    jSONObjectTag.put("AirflowName3", name);
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The JSON items were changed in place, so the adapter must redraw to match
                    // their new IsSelected values.
                    dropDownAdapter.notifyDataSetChanged();
                    Log.i("airflow", "jsonObjectTag: " + jSONObjectTag);
                    textView.setText(getAirflowString(jSONObjectTag));
                    // The tag is written back after the text so the next click, here or in
                    // showPopup's equipment-type branch, reads the updated slots.
                    textView.setTag(jSONObjectTag);
                    popup.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // These resets run even when the click handling above threw, so any airflow click
                // clears equipment, options and the SEER/AFUE value that depend on it.
                setEquipment((View) textView.getParent(), null);
                setOptions((View) textView.getParent(), null);
                setSeerAfu((View) textView.getParent(), "0");
            }
        });
        popup.setContentView(view);
        popup.setWidth(w);
        popup.setHeight(h);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.showAsDropDown(textView);
    }

    /**
     * Shows a single-select list under tvDisp; picking an item stores its JSON as the tag, shows
     * its DisplayName and clears the fields that depend on the changed one.
     */
    private void showPopup(final Context context, final ArrayList<JSONObject> arrayList, final TextView tvDisp) {
        // Only an empty brand list is suppressed; an empty list for any other field still opens an
        // empty popup.
        if (arrayList.size() != 0 || tvDisp.getId() != R.id.tvCpBrand) {
            int w = getOptionWidth() - getResources().getDimensionPixelSize(R.dimen._15dp);
            int h = getResources().getDimensionPixelSize(R.dimen._150dp);
            final PopupWindow popup = new PopupWindow(context);
            LinearLayout layoutView = (LinearLayout) ((Activity) context).findViewById(R.id.popup);
            View view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.popup_layout, layoutView);
            ListView listView = (ListView) view.findViewById(R.id.list);
            listView.setAdapter(new DropDownAdapter(this, arrayList));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                    View parentView;
                    // The item comes from the adapter rather than arrayList, so the tag is the
                    // same JSON object that was listed.
                    JSONObject json = (JSONObject) adapterView.getItemAtPosition(index);
                    tvDisp.setTag(json);
                    try {
                        String name = json.getString("DisplayName");
                        tvDisp.setText(name);
                        parentView = (View) tvDisp.getParent();
                        // Each case clears only the fields downstream of the changed selection;
                        // any JSON field missing in the item stops the chain at that point, and
                        // the popup is still dismissed.
                        switch (tvDisp.getId()) {
                            case R.id.tvCpType:
                                setEquipmentType(parentView, null);
                                setModel(parentView, null);
                                setEquipment(parentView, null);
                                setBrand(parentView, null);
                                setSeerAfu(parentView, "0");
                                setAirFlow(parentView, null);
                                setDfltGrossMarginPer(parentView, "");
                                setOptions(parentView, null);
                                hideOption();
                                break;
                            case R.id.tvCpBrand:
                                setModel(parentView, null);
                                setEquipment(parentView, null);
                                setTonnage(parentView, null);
                                setSeerAfu(parentView, "0");
                                setAirFlow(parentView, null);
                                // A new brand passes its own JSON, unlike the other resets, which
                                // pass null.
                                setPriceBookPdf(parentView, json);
                                setOptions(parentView, null);
                                break;
                            case R.id.tvCpModel:
                                setEquipment(parentView, null);
                                setSeerAfu(parentView, "0");
                                setDfltGrossMarginPer(parentView, json.getString("DfltGrossMarginPer"));
                                break;
                            case R.id.tvCpTonnage:
                                setEquipment(parentView, null);
                                setSeerAfu(parentView, "0");
                                setOptions(parentView, null);
                                break;
                            case R.id.tvCpAirflow:
                                setEquipment(parentView, null);
                                setSeerAfu(parentView, "0");
                                setOptions(parentView, null);
                                break;
                            case R.id.tvCpEquipmentType:
                                // Both fields are read before any reset, so a missing field leaves
                                // the form unchanged apart from the new type text and tag.
                                String IsAirflowAvailable = json.getString("IsAirflowAvailable");
                                String CapacityType = json.getString("CapacityType");
                                setTonnage(parentView, null);
                                setModel(parentView, null);
                                setEquipment(parentView, null);
                                setAirFlow(parentView, null);
                                setBrand(parentView, null);
                                Log.i("IsAirflowAvailable", "IsAirflowAvailable: " + IsAirflowAvailable);
                                // "0" marks equipment with no airflow; otherwise any earlier
                                // airflow tag is shown again, because setAirFlow above may not
                                // have cleared the tag.
                                if (IsAirflowAvailable.equals("0")) {
                                    ((TextView) parentView.findViewById(R.id.tvCpAirflow)).setText("NA");
                                } else {
                                    TextView textViewTemp = (TextView) parentView.findViewById(R.id.tvCpAirflow);
                                    JSONObject jSONObjectTag = (JSONObject) textViewTemp.getTag();
                                    if (jSONObjectTag != null) {
                                        textViewTemp.setText(getAirflowString(jSONObjectTag));
                                    } else {
                                        textViewTemp.setText("Select Airflow");
                                    }
                                }
                                // CapacityType controls the capacity prompt: "tank size" leaves
                                // fuel source and tank type blank for entry, while tonnage and any
                                // other value show "NA" for them.
                                if (CapacityType.equalsIgnoreCase("tonnage")) {
                                    ((TextView) parentView.findViewById(R.id.tvCpTonnage)).setText("Select Tonnage");
                                    ((TextView) parentView.findViewById(R.id.tvCpFuelSource)).setText("NA");
                                    ((TextView) parentView.findViewById(R.id.tvCpTankType)).setText("NA");
                                } else if (CapacityType.equalsIgnoreCase("tank size")) {
                                    ((TextView) parentView.findViewById(R.id.tvCpTonnage)).setText("Select Size");
                                    ((TextView) parentView.findViewById(R.id.tvCpFuelSource)).setText("");
                                    ((TextView) parentView.findViewById(R.id.tvCpTankType)).setText("");
                                } else {
                                    ((TextView) parentView.findViewById(R.id.tvCpTonnage)).setText("Select Input Rating");
                                    ((TextView) parentView.findViewById(R.id.tvCpFuelSource)).setText("NA");
                                    ((TextView) parentView.findViewById(R.id.tvCpTankType)).setText("NA");
                                }
                                setSeerAfu(parentView, "0");
                                setDfltGrossMarginPer(parentView, json.getString("DfltGrossMarginPer"));
                                setOptions(parentView, null);
                                break;
                            case R.id.tvCpTankType:
                                setModel(parentView, null);
                                setEquipment(parentView, null);
                                setSeerAfu(parentView, "0");
                                setOptions(parentView, null);
                                break;
                            case R.id.tvCpFuelSource:
                                setModel(parentView, null);
                                setEquipment(parentView, null);
                                setSeerAfu(parentView, "0");
                                setOptions(parentView, null);
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    popup.dismiss();
                }
            });
            popup.setContentView(view);
            popup.setWidth(w);
            popup.setHeight(h);
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new ColorDrawable(0));
            popup.showAsDropDown(tvDisp);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1234 returns an equipment or system pick; -1 is Activity.RESULT_OK. The
        // non-short-circuit & evaluates both sides, which makes no difference here.
        boolean z = requestCode == 1234 & (resultCode == -1);
        JSONObject jSONObject;
        if (z) {
            // Both branches assume textViewSelected was set before the picker started and that
            // data is non-null on RESULT_OK.
            String jSONObjectStr = data.getStringExtra("result");
            try {
                jSONObject = new JSONObject(jSONObjectStr);
                textViewSelected.setTag(jSONObject);
                textViewSelected.setText(jSONObject.getString("DisplayName"));
                String ResultFrom = jSONObject.getString("ResultFrom");
                String IsSysOrEquipment = jSONObject.getString("IsSysOrEquipment");
                String ID = jSONObject.getString("ID");
                // For equipment results, IsSysOrEquipment "0" with IsSpecific "1" fills options
                // and SEER only when exactly one option matches; for zero or several, the user
                // must pick, so options clear and SEER resets to "0".
                if (ResultFrom.equals("Equipment")) {
                    if (IsSysOrEquipment.equals("0")) {
                        if (jSONObject.getString("IsSpecific").equals("1")) {
                            ArrayList<JSONObject> OptionsDataIfOne = getOptionsDataForDisplayIfOne((View) textViewSelected.getParent(), ID);
                            if (OptionsDataIfOne.size() == 1) {
                                setOptions((View) textViewSelected.getParent(), (JSONObject) OptionsDataIfOne.get(0));
                                // IsSEER2 == 1 chooses the SEER2 rating over SEER; the same rule
                                // applies in every branch below.
                                if (((JSONObject) OptionsDataIfOne.get(0)).getInt("IsSEER2") == 1) {
                                    setSeerAfu((View) textViewSelected.getParent(), ((JSONObject) OptionsDataIfOne.get(0)).getString("SEER2"));
                                } else {
                                    setSeerAfu((View) textViewSelected.getParent(), ((JSONObject) OptionsDataIfOne.get(0)).getString("SEER"));
                                }
                                setDfltGrossMarginPer((View) textViewSelected.getParent(), ((JSONObject) OptionsDataIfOne.get(0)).getString("DfltGrossMarginPer"));
                            } else {
                                setOptions((View) textViewSelected.getParent(), null);
                                setSeerAfu((View) textViewSelected.getParent(), "0");
                            }
                        } else {
                            setOptions((View) textViewSelected.getParent(), null);
                            setSeerAfuResult(jSONObject, textViewSelected);
                        }
                    } else {
                        Log.i("equip_count equip", "" + jSONObject.toString());
                        setSeerAfuResult(jSONObject, textViewSelected);
                        setDfltGrossMarginPer((View) textViewSelected.getParent(), jSONObject.getString("DfltGrossMarginPer"));
                    }
                } else {
                    ArrayList<JSONObject> aList = getEquipmentDataForDisplayIfOne(textViewSelected);
                    Log.i("equip_count", "" + aList.size());
                    if (aList.size() == 1) {
                        JSONObject jSONObject2 = (JSONObject) aList.get(0);
                        Log.i("equip_count json", "" + jSONObject2.toString());
                        setEquipment((View) textViewSelected.getParent(), jSONObject2);
                        if (IsSysOrEquipment.equals("0")) {
                            if (jSONObject2.getString("IsSpecific").equals("1")) {
                                ArrayList<JSONObject> OptionsDataIfOne2 = getOptionsDataForDisplayIfOne((View) textViewSelected.getParent(), ID);
                                if (OptionsDataIfOne2.size() == 1) {
                                    setOptions((View) textViewSelected.getParent(), (JSONObject) OptionsDataIfOne2.get(0));
                                    if (((JSONObject) OptionsDataIfOne2.get(0)).getInt("IsSEER2") == 1) {
                                        setSeerAfu((View) textViewSelected.getParent(), ((JSONObject) OptionsDataIfOne2.get(0)).getString("SEER2"));
                                    } else {
                                        setSeerAfu((View) textViewSelected.getParent(), ((JSONObject) OptionsDataIfOne2.get(0)).getString("SEER"));
                                    }
                                    setDfltGrossMarginPer((View) textViewSelected.getParent(), ((JSONObject) OptionsDataIfOne2.get(0)).getString("DfltGrossMarginPer"));
                                } else {
                                    setOptions((View) textViewSelected.getParent(), null);
                                    setSeerAfu((View) textViewSelected.getParent(), "0");
                                }
                            } else {
                                setOptions((View) textViewSelected.getParent(), null);
                                setSeerAfuResult(jSONObject2, textViewSelected);
                            }
                        } else {
                            setSeerAfuResult(jSONObject2, textViewSelected);
                            setDfltGrossMarginPer((View) textViewSelected.getParent(), jSONObject2.getString("DfltGrossMarginPer"));
                        }
                    } else {
                        setEquipment((View) textViewSelected.getParent(), null);
                        setSeerAfu((View) textViewSelected.getParent(), "0");
                        setOptions((View) textViewSelected.getParent(), null);
                    }
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            return;
        }
        // Request 3333 returns an option pick; the label shows as AHRINo/rating, for example
        // "12345/16.0" with SEER 16.0.
        boolean val = requestCode == 3333 & (resultCode == -1);
        if (val) {
            String jsonObjectStr = data.getStringExtra("result");
            try {
                jSONObject = new JSONObject(jsonObjectStr);
                textViewSelected.setTag(jSONObject);
                Log.i("optionJSon2", jSONObject.toString());
                setOptions((View) textViewSelected.getParent(), jSONObject);
                if (jSONObject.getInt("IsSEER2") == 1) {
                    setSeerAfu((View) textViewSelected.getParent(), jSONObject.getString("SEER2"));
                    textViewSelected.setText(jSONObject.getString("AHRINo") + "/" + jSONObject.getString("SEER2"));
                } else {
                    setSeerAfu((View) textViewSelected.getParent(), jSONObject.getString("SEER"));
                    textViewSelected.setText(jSONObject.getString("AHRINo") + "/" + jSONObject.getString("SEER"));
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }

    /**
     * Step 4 is restarted with isEdit true rather than just popping back, so it reopens in edit
     * mode.
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent intent = new Intent(this, CreateProposalStep4.class);
        intent.putExtra("isEdit", true);
        startActivity(intent);
    }

    public void setNext(View view) {
        saveOption(view);
    }

    public void setPrevious(View view) {
        onBackPressed();
    }

    /**
     * Returns the outdoor, indoor and furnace type names joined by '|', for example "A|B|C"; in
     * SQLite || gives NULL if any part is NULL, and any failure returns "".
     */
    private String getCompleteSystemTypeNames(String ID) {
        String eqName = "";
        try {
            SQLiteDatabase db = ESMUtils.getDB(this);
            String getSystemTypeName = "select (select EqTypenName from esm_equipment_type where ID=esm_complete_system_pre_defined.OutdoorEqTypeID) || '|' || (select EqTypenName from esm_equipment_type where ID=esm_complete_system_pre_defined.IndoorEqTypeID) || '|'  || (select EqTypenName from esm_equipment_type where ID=esm_complete_system_pre_defined.FurnaceEqTypeID) as EqTypenName from esm_complete_system_pre_defined where ID=?";
            Log.i("EqTypenName", "query: " + getSystemTypeName);
            Cursor c = db.rawQuery(getSystemTypeName, new String[]{ID});
            if (c.moveToNext()) {
                eqName = c.getString(c.getColumnIndex("EqTypenName"));
            }
            c.close();
            db.close();
        } catch (Exception e) {
        }
        return eqName;
    }

    /**
     * Same shape as getCompleteSystemTypeNames but with model names; returns "" on no row or on
     * failure.
     */
    private String getSeriesNames(String ID) {
        String eqName = "";
        try {
            SQLiteDatabase db = ESMUtils.getDB(this);
            String getSystemTypeName = "select (select ModelName from esm_model where ID=esm_complete_system_pre_defined.OutdoorModelID) || '|' || (select ModelName from esm_model where ID=esm_complete_system_pre_defined.IndoorModelID) || '|'  || (select ModelName from esm_model where ID=esm_complete_system_pre_defined.FurnaceModelID) as ModelName from esm_complete_system_pre_defined where ID=?";
            Log.i("ModelName", "query: " + getSystemTypeName);
            Cursor c = db.rawQuery(getSystemTypeName, new String[]{ID});
            if (c.moveToNext()) {
                eqName = c.getString(c.getColumnIndex("ModelName"));
            }
            c.close();
            db.close();
        } catch (Exception e) {
        }
        return eqName;
    }
}

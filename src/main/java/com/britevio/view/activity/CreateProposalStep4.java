/*
 * Runs step four of a proposal wizard, which asks for either up to three airflow options or a fuel
 * source and tank type, or skips straight to step five. onCreate wires the views, then setAirFlow
 * reads the proposal row in the local SQLite database and decides which section to show and what
 * saved values to preload. registerUi attaches click handlers that build option lists and open
 * anchored drop-down popups. The airflow choice lives as a JSONObject in the airflow TextView's
 * tag, with keys AirflowID1..3 and AirflowName1..3, where "0" marks an empty slot; the popup edits
 * that tag and setNext writes it to esm_proposal_master. Next goes to step five, and back goes to
 * step three.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.control.util.ESMUtils;
import org.json.JSONArray;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.TabUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.view.customviews.TextViewDrawer;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateProposalStep4 extends Activity {
    RelativeLayout rl_tank_type;
    RelativeLayout rl_fuel_source;
    RelativeLayout rl_airflow;
    TextView tv_SelectAirflow, tv_Selectfuelsource, tv_SelecttankType;
    /**
     * Airflow slots loaded from the proposal row by setAirFlow. The same instance is put into the
     * airflow TextView's tag, so the popup's in-place edits to that tag are what setNext later
     * reads from here.
     */
    JSONObject jsonObjectAirFlow;
    TextView tv_SelectAirflowNA;


    /**
     * On-screen position of the airflow TextView, set in onWindowFocusChanged. Every click handler
     * returns early while this is null, so no popup can open before the window first gets a focus
     * change.
     */
    Point screenPoint;

    /**
     * Width in pixels for both popups. It stays 200 until a layout pass of the airflow or
     * fuel-source TextView overwrites it with that view's width; whichever of the two was laid out
     * last wins.
     */
    protected int popUpWidth = 200;
    ArrayList<JSONObject> arrAirflow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ESMUtils.setAnimation(getIntent(), this);
        setContentView(R.layout.activity_create_proposal_step4);
        setMenu();
        setHeading();
        initUi();
        setAirFlow();
        registerUi();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        Utls.checkTodayLogin(this);
    }

    private void setMenu() {
        // A failure while building the tabs is printed and ignored, so the rest of onCreate still
        // runs.
        try {
            TabUtls utls = new TabUtls(this);
            utls.setGradient(0xff7F7F7F, 0xff3F3F3F); // (start Colour, end Colour)
            utls.setTabs(R.id.welcome_tab8);
            utls.setDrawer1(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setHeading() {
        TextViewDrawer tvStepCount = (TextViewDrawer) findViewById(R.id.tvStepCount);
        tvStepCount.setText("4");
        TextViewDrawer tvStepHeading = (TextViewDrawer) findViewById(R.id.tvStepHeading);
        tvStepHeading.setText("Select Airflow ");

        ImageView ivHelp = (ImageView) findViewById(R.id.imgStepHelp);
        ivHelp.setVisibility(View.GONE);
    }

    private void initUi() {
        TextViewDrawer tvTitle = (TextViewDrawer) findViewById(androidx.media.R.id.title);
        tvTitle.setText("Create Proposal");

        tv_SelectAirflow = (TextView) findViewById(R.id.tv_SelectAirflow);

        // Keeps popUpWidth equal to the laid-out width of this TextView; for example left 40 and
        // right 680 give a 640 px popup.
        tv_SelectAirflow.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                popUpWidth = right - left;
                Log.w("WIDTH", "" + popUpWidth);
            }

        });
        tv_SelectAirflowNA = (TextView) findViewById(R.id.tv_SelectAirflowNA);
        // A null tag means nothing is chosen yet; setAirFlow later replaces the airflow tag with
        // the saved slots.
        tv_SelectAirflow.setTag(null);
        tv_Selectfuelsource = (TextView) findViewById(R.id.tv_Selectfuelsource);
        tv_Selectfuelsource.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                popUpWidth = right - left;
                Log.w("WIDTH", "" + popUpWidth);
            }
        });
        tv_Selectfuelsource.setTag(null);
        tv_SelecttankType = (TextView) findViewById(R.id.tv_SelecttankType);
        tv_SelecttankType.setTag(null);

        rl_tank_type = (RelativeLayout) findViewById(R.id.rl_tank_type);
        rl_fuel_source = (RelativeLayout) findViewById(R.id.rl_fuel_source);
        rl_airflow = (RelativeLayout) findViewById(R.id.rl_airflow);

    }

    /**
     * The three proposal values are read once here and captured by the click handlers, so a later
     * change to them is not seen until the activity is recreated.
     */
    private void registerUi() {


        final String IsSysOrEquipment = ESMUtils.getIsSysOrEquipment(this);
        final String BrandID = ESMUtils.getBrandID(this);
        final String SysOrEquipmentTypeID = ESMUtils.getSysOrEquipmentTypeID(this);

        tv_SelectAirflow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    if (screenPoint == null)
                        return;

                    // The names already held in the tag are used below to pre-mark the matching
                    // rows as selected.
                    JSONObject jsonObjectTag = (JSONObject) tv_SelectAirflow.getTag();
                    String AirflowName1 = "", AirflowName2 = "", AirflowName3 = "";
                    if (jsonObjectTag != null) {
                        AirflowName1 = jsonObjectTag.getString("AirflowName1");
                        AirflowName2 = jsonObjectTag.getString("AirflowName2");
                        AirflowName3 = jsonObjectTag.getString("AirflowName3");
                    }

                    // Local list, separate from the field of the same name; it is rebuilt on every
                    // click.
                    ArrayList<JSONObject> arrAirflow = new ArrayList<>();
                    String strAirflowSQL = "";
                    // "1" means the proposal is for equipment: the airflow IDs come from equipment
                    // rows of this type linked to the brand. Otherwise they come from variants of
                    // non-deleted predefined complete systems of this type and brand. In both
                    // cases an ID found in any of the three AirFlowID columns is listed once,
                    // ordered by name.
                    if (IsSysOrEquipment.equals("1")) {
                        strAirflowSQL = "SELECT ID, AirflowName from esm_airflow_config WHERE ID IN (SELECT AirFlowID1 From esm_equipment_data tb1 WHERE tb1.EquipmentTypeID=? AND tb1.ID IN (SELECT EquipmentID From esm_brand_equipment_relation tb1 WHERE tb1.BrandID=?)) " +
                                "OR ID IN (SELECT AirFlowID2 From esm_equipment_data tb1 WHERE tb1.EquipmentTypeID=? AND tb1.ID IN (SELECT EquipmentID From esm_brand_equipment_relation tb1 WHERE tb1.BrandID=?))" +
                                "OR ID IN (SELECT AirFlowID3 From esm_equipment_data tb1 WHERE tb1.EquipmentTypeID=? AND tb1.ID IN (SELECT EquipmentID From esm_brand_equipment_relation tb1 WHERE tb1.BrandID=?)) Order By AirflowName";
                    } else {
                        strAirflowSQL = "SELECT ID, AirflowName from esm_airflow_config WHERE ID IN (SELECT AirFlowID1 From esm_complete_system_variant tb1 WHERE tb1.CompleteSysID IN (SELECT ID from esm_complete_system_pre_defined WHERE CSTypeID=? AND BrandID=? AND IsDeleted = 0)) " +
                                "OR ID IN (SELECT AirFlowID2 From esm_complete_system_variant tb1 WHERE tb1.CompleteSysID IN (SELECT ID from esm_complete_system_pre_defined WHERE CSTypeID=? AND BrandID=? AND IsDeleted = 0))" +
                                "OR ID IN (SELECT AirFlowID3 From esm_complete_system_variant tb1 WHERE tb1.CompleteSysID IN (SELECT ID from esm_complete_system_pre_defined WHERE CSTypeID=? AND BrandID=? AND IsDeleted = 0)) Order By AirflowName";
                    }
                    SQLiteDatabase db = ESMUtils.getDB(CreateProposalStep4.this);
                    // The type and brand pair is repeated three times because each of the three
                    // subqueries has its own two placeholders.
                    Cursor cursor = db.rawQuery(strAirflowSQL, new String[]{SysOrEquipmentTypeID, BrandID
                            , SysOrEquipmentTypeID, BrandID, SysOrEquipmentTypeID, BrandID});
                    while (cursor.moveToNext()) {
                        String strID = cursor.getString(cursor.getColumnIndex("ID"));
                        String strDisplayName = cursor.getString(cursor.getColumnIndex("AirflowName"));

                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("ID", strID);
                        jsonObj.put("DisplayName", strDisplayName);

                        // Selection is matched by display name, not ID, so every row whose name
                        // equals one of the three stored names is marked.
                        if (strDisplayName.equals(AirflowName1)
                                || strDisplayName.equals(AirflowName2)
                                || strDisplayName.equals(AirflowName3))
                            jsonObj.put("IsSelected", true);
                        else
                            jsonObj.put("IsSelected", false);
                        arrAirflow.add(jsonObj);
                    }
                    cursor.close();
                    db.close();

                    // The popup edits tv_SelectAirflow's tag and text in place; any exception
                    // above ends the click silently with no popup.
                    showPopupAirFlow(CreateProposalStep4.this, tv_SelectAirflow, arrAirflow);
                } catch (Exception e) {
                }

            }
        });

        tv_Selectfuelsource.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (screenPoint == null)
                        return;

                    JSONObject jsonObjectTag = (JSONObject) tv_SelectAirflow.getTag();
                    if (jsonObjectTag != null) {
                        jsonObjectTag.getString("DisplayName");
                    }

                    ArrayList<JSONObject> arr = new ArrayList<>();


                    // Each option is a JSONObject with ID and DisplayName, the shape
                    // showPopupCommon reads.
                    JSONObject jsonObj0 = new JSONObject();
                    jsonObj0.put("ID", 0);
                    jsonObj0.put("DisplayName", "Electric");

                    JSONObject jsonObj1 = new JSONObject();
                    jsonObj1.put("ID", 1);
                    jsonObj1.put("DisplayName", "Gas");

                    JSONObject jsonObj2 = new JSONObject();
                    jsonObj2.put("ID", 1);
                    jsonObj2.put("DisplayName", "Propane");

                    // The list is passed on in insertion order: Gas, Electric, Propane.
                    arr.add(jsonObj1);
                    arr.add(jsonObj0);
                    arr.add(jsonObj2);


                    // Choosing here only changes the TextView's text; setNext saves that text as
                    // the fuel source.
                    showPopupCommon(CreateProposalStep4.this, tv_Selectfuelsource, arr);
                } catch (Exception e) {
                }

            }
        });

        tv_SelecttankType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (screenPoint == null)
                        return;

                    JSONObject jsonObjectTag = (JSONObject) tv_SelecttankType.getTag();
                    if (jsonObjectTag != null) {
                        jsonObjectTag.getString("DisplayName");
                    }

                    ArrayList<JSONObject> arr = new ArrayList<>();


                    // Same option shape as the fuel list, passed on as Tank then Tankless.
                    JSONObject jsonObj1 = new JSONObject();
                    jsonObj1.put("ID", 0);
                    jsonObj1.put("DisplayName", "Tank");

                    JSONObject jsonObj2 = new JSONObject();
                    jsonObj2.put("ID", 1);
                    jsonObj2.put("DisplayName", "Tankless");


                    arr.add(jsonObj1);
                    arr.add(jsonObj2);


                    showPopupCommon(CreateProposalStep4.this, tv_SelecttankType, arr);
                } catch (Exception e) {
                }

            }
        });

    }

    /**
     * Picks one of three outcomes: airflow section, fuel source and tank type section, or leaving
     * this step entirely.
     */
    private void setAirFlow() {
        if (isAirflowAvailable()) {
            rl_airflow.setVisibility(View.VISIBLE);
            rl_fuel_source.setVisibility(View.GONE);
            rl_tank_type.setVisibility(View.GONE);
            tv_SelectAirflow.setVisibility(View.VISIBLE);
            tv_SelectAirflowNA.setVisibility(View.GONE);

            // If getAirFlow fails it returns null; getAirflowString then catches the exception and
            // returns an empty string, and the tag becomes null.
            jsonObjectAirFlow = getAirFlow();
            String strAirflowName = getAirflowString(jsonObjectAirFlow);
            tv_SelectAirflow.setText(strAirflowName);
            tv_SelectAirflow.setTag(jsonObjectAirFlow);
        } else {
            // The capacity type is compared ignoring case, so "Tank Size" also selects the fuel
            // source and tank type section.
            String strtanksize = ESMUtils.getCapacityType(this);
            if (strtanksize.equalsIgnoreCase("tank size")) {
                // Only in edit mode are the saved fuel source and tank type loaded into the
                // TextViews; a new proposal keeps the layout's texts.
                if (getIntent().getBooleanExtra("isEdit", false))
                    setTankTypeAndFuelSource();
                rl_airflow.setVisibility(View.GONE);
                rl_fuel_source.setVisibility(View.VISIBLE);
                rl_tank_type.setVisibility(View.VISIBLE);
                tv_SelectAirflow.setVisibility(View.GONE);
                tv_SelectAirflowNA.setVisibility(View.GONE);

                TextViewDrawer tvStepHeading = (TextViewDrawer) findViewById(R.id.tvStepHeading);
                tvStepHeading.setText("Select Fuel Source & Tank Type");
            } else {
                // Nothing to ask on this step: in edit mode onBackPressed moves to step three,
                // otherwise this activity closes and step five opens.
                if (getIntent().getBooleanExtra("isEdit", false))
                    onBackPressed();
                else {
                    finish();
                    Intent intent = new Intent(this, CreateProposalStep5.class);
                    startActivity(intent);
                }

            }


        }
    }

    /**
     * Reads IsAirflowAvailable from the equipment type table when the proposal's IsSysOrEquipment
     * is 1, else from the complete system type table. Returns true only for the value 1 on the
     * first row; no matching proposal row, or any exception, gives false.
     */
    private boolean isAirflowAvailable() {
        try {
            SQLiteDatabase db = ESMUtils.getDB(this);
            Cursor c = db.rawQuery("Select " +
                    "CASE WHEN IsSysOrEquipment=1 " +
                    "THEN (Select IsAirflowAvailable from esm_equipment_type  where ID=esm_proposal_master.SysOrEquipmentTypeID) " +
                    "ELSE (Select IsAirflowAvailable from esm_complete_system_type  where ID=esm_proposal_master.SysOrEquipmentTypeID)  " +
                    "END as IsAirflowAvailable from esm_proposal_master where ProposalID='" + ESMUtils.getProposalID(this) + "'", null);
            // The loop body returns on the first row, so at most one row is read.
            while (c.moveToNext()) {
                int IsAirflowAvailable = c.getInt(c.getColumnIndex("IsAirflowAvailable"));
                Log.i("IsAirflowAvailable", "IsAirflowAvailable: " + IsAirflowAvailable);
                c.close();
                db.close();
                return IsAirflowAvailable == 1;
            }
            c.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.create_proposal_step4, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed by returning true but triggers nothing else; other items
        // go to the default handling.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Called on every focus gain and loss; each call replaces screenPoint with the airflow
        // TextView's current screen position. Only its being non-null is checked elsewhere.
        int[] location = new int[2];
        TextView button = (TextView) findViewById(R.id.tv_SelectAirflow);

// Get the x, y location and store it in the location[] array
// location[0] = x, location[1] = y.
        button.getLocationOnScreen(location);

//Initialize the Point with x, and y positions
        screenPoint = new Point();
        screenPoint.x = location[0];
        screenPoint.y = location[1];
    }

    /**
     * Takes a View so it can serve as a click handler. The branch depends on which section
     * setAirFlow made visible, and both branches write to the proposal row whose ID is stored
     * under ProposalID in the ESM preferences.
     */
    public void setNext(View v) {
        JSONObject jsonObject = (JSONObject) tv_SelectAirflow.getTag();

        SQLiteDatabase db = openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        SharedPreferences pref = getSharedPreferences(
                "ESM", MODE_PRIVATE);
        String strProposalID = pref.getString(
                "ProposalID", null);

        if (tv_SelectAirflow.getVisibility() == View.VISIBLE) {

            ContentValues cv = new ContentValues();
            // Only the airflow branch records step 4 as the current step of the proposal.
            ESMUtils.updateCurrentStep(this, 4, strProposalID);

            try {
                JSONArray jsonArrayAirFlowID = new JSONArray();
                // getString also turns the int IDs that getAirFlow stores into text, so both
                // loaded and popup-edited slots are written as strings such as "0".
                cv.put("AirflowID1", jsonObjectAirFlow.getString("AirflowID1"));
                cv.put("AirflowID2", jsonObjectAirFlow.getString("AirflowID2"));
                cv.put("AirflowID3", jsonObjectAirFlow.getString("AirflowID3"));

                cv.put("SynchStatus", 0);

                db.update("esm_proposal_master", cv, "ProposalID='" + strProposalID + "'", null);

                // The row is updated before this activity finishes and step five starts; a JSON
                // error skips the update and navigation alike.
                CreateProposalStep4.this.finish();
                Intent intent = new Intent(this, CreateProposalStep5.class);
                // BrandID and Tonnage are passed through unchanged from the intent that opened
                // this step.
                intent.putExtra("BrandID", getIntent().getStringExtra("BrandID"));
                intent.putExtra("Tonnage", getIntent().getStringExtra("Tonnage"));
                // The array is never filled, so step five always receives "[]".
                intent.putExtra("JsonArrayAirFlowID", jsonArrayAirFlowID.toString());
                CreateProposalStep4.this.startActivity(intent);
            } catch (Exception e) {
            }
        } else {
            // The visible texts are saved as they stand, whatever the two TextViews hold at this
            // moment.
            ContentValues cv = new ContentValues();
            cv.put("FuelSource", tv_Selectfuelsource.getText().toString());
            cv.put("TankType", tv_SelecttankType.getText().toString());
            cv.put("SynchStatus", 0);
            db.update("esm_proposal_master", cv, "ProposalID='" + strProposalID + "'", null);
            CreateProposalStep4.this.finish();
            // As in the airflow branch, step five receives an empty array here.
            JSONArray jsonArrayAirFlowID = new JSONArray();
            Intent intent = new Intent(this, CreateProposalStep5.class);
            intent.putExtra("BrandID", getIntent().getStringExtra("BrandID"));
            intent.putExtra("Tonnage", getIntent().getStringExtra("Tonnage"));
            intent.putExtra("JsonArrayAirFlowID", jsonArrayAirFlowID.toString());
            CreateProposalStep4.this.startActivity(intent);
        }


    }

    public void setPrevious(View v) {
        // Same path as the back key: this activity ends and step three opens in edit mode.
        onBackPressed();

    }

    /**
     * Shows a list of airflow rows below tv; each tap toggles one row, adds or clears its slot in
     * tv's tag, rewrites tv's label from the tag and closes the popup, so each opening changes one
     * selection.
     */
    private void showPopupAirFlow(final Context context,
                                  final TextView tv, final ArrayList<JSONObject> arrDropDownData) {
        int width = popUpWidth;
        int height = getResources().getDimensionPixelSize(R.dimen._150dp);

        final PopupWindow pw = new PopupWindow(context);
        LinearLayout viewGroup = (LinearLayout) ((Activity) context)
                .findViewById(R.id.popup);
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null parent, inflate attaches the layout to that parent and returns the
        // parent; with a null parent it returns the new layout's root.
        View layout = layoutInflater.inflate(R.layout.popup_layout, viewGroup);

        ListView list = (ListView) layout.findViewById(R.id.list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        final DropDownAdapter adapter = new DropDownAdapter(CreateProposalStep4.this, arrDropDownData);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {

                    JSONObject jsonObjectTag = (JSONObject) tv.getTag();
                    // Without a tag, start from three empty slots, the same shape getAirFlow
                    // builds.
                    if (jsonObjectTag == null) {
                        jsonObjectTag = new JSONObject();
                        jsonObjectTag.put("AirflowID1", "0");
                        jsonObjectTag.put("AirflowName1", "");

                        jsonObjectTag.put("AirflowID2", "0");
                        jsonObjectTag.put("AirflowName2", "");

                        jsonObjectTag.put("AirflowID3", "0");
                        jsonObjectTag.put("AirflowName3", "");
                    }
                    JSONObject data = arrDropDownData.get(position);

                    String strDisplayName = "";
                    String strID = "";
                    int airflowNo = 0;
                    boolean blnIsSelected = false;

                    try {
                        strDisplayName = data.getString("DisplayName");
                        strID = data.getString("ID");
                        // The row's ID doubles as the slot number for IDs 1, 2 and 3. Any
                        // other ID takes the first free slot, and is cleared from the slot that
                        // holds it. With all three slots taken it leaves the tag unchanged.
                        airflowNo = Integer.parseInt(strID);
                        blnIsSelected = data.getBoolean("IsSelected");
                        // Worked example: slot IDs are "0", "12", "0". Tapping unselected row 7
                        // scans slots 3, 2, 1 for "0", and the last match, slot 1, wins. Tapping
                        // selected row 12 finds "12" in slot 2 and clears it there.
                        if (airflowNo < 1 || airflowNo > 3) {
                            for (int slot = 3; slot >= 1; slot--) {
                                if (jsonObjectTag.getString("AirflowID" + slot).equals(blnIsSelected ? strID : "0"))
                                    airflowNo = slot;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The row's flag is flipped; a slot number outside 1 to 3 matches no case
                    // below, so only the flag and background change.
                    if (blnIsSelected) {
                        view.setBackgroundColor(Color.TRANSPARENT);

                        try {
                            data.put("IsSelected", false);
                            switch (airflowNo) {
                                case 1:
                                    jsonObjectTag.put("AirflowID1", "0");
                                    jsonObjectTag.put("AirflowName1", "");
                                    break;
                                case 2:
                                    jsonObjectTag.put("AirflowID2", "0");
                                    jsonObjectTag.put("AirflowName2", "");
                                    break;
                                case 3:
                                    jsonObjectTag.put("AirflowID3", "0");
                                    jsonObjectTag.put("AirflowName3", "");
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        view.setBackgroundColor(Color
                                .parseColor("#B1D4EC"));
                        try {
                            data.put("IsSelected", true);
                            switch (airflowNo) {
                                case 1:
                                    jsonObjectTag.put("AirflowID1", strID);
                                    jsonObjectTag.put("AirflowName1", strDisplayName);
                                    break;
                                case 2:
                                    jsonObjectTag.put("AirflowID2", strID);
                                    jsonObjectTag.put("AirflowName2", strDisplayName);
                                    break;
                                case 3:
                                    jsonObjectTag.put("AirflowID3", strID);
                                    jsonObjectTag.put("AirflowName3", strDisplayName);
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The label is rebuilt from the edited tag, and the tag is stored back before
                    // the popup closes.
                    adapter.notifyDataSetChanged();
                    Log.i("airflow", "jsonObjectTag: " + jsonObjectTag);
                    String strAirflowstirng = getAirflowString(jsonObjectTag);
                    tv.setText(strAirflowstirng);
                    tv.setTag(jsonObjectTag);
                    pw.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        pw.setContentView(layout);
        pw.setWidth(width);
        pw.setHeight(height);
        // Focusable so the popup receives input, such as the back key that dismisses it.
        pw.setFocusable(true);
        pw.setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        // Anchored under tv and sized to popUpWidth by 150dp.
        pw.showAsDropDown(tv);
    }

    /**
     * Single-choice variant of the airflow popup: a tap only copies the row's DisplayName into
     * tv's text and closes the popup; tv's tag is left as it was.
     */
    private void showPopupCommon(final Context context,
                                 final TextView tv, final ArrayList<JSONObject> arrDropDownData) {
        int width = popUpWidth;
        int height = getResources().getDimensionPixelSize(R.dimen._150dp);

        final PopupWindow pw = new PopupWindow(context);
        LinearLayout viewGroup = (LinearLayout) ((Activity) context)
                .findViewById(R.id.popup);
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.popup_layout, viewGroup);

        ListView list = (ListView) layout.findViewById(R.id.list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        final DropDownAdapter adapter = new DropDownAdapter(CreateProposalStep4.this, arrDropDownData);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {

                    // A row missing DisplayName or ID prints the error, leaves tv's text
                    // unchanged, and still closes the popup.
                    JSONObject data = arrDropDownData.get(position);

                    try {
                        String strDisplayName = data.getString("DisplayName");
                        data.getString("ID");
                        tv.setText(strDisplayName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    adapter.notifyDataSetChanged();
                    pw.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        pw.setContentView(layout);
        pw.setWidth(width);
        pw.setHeight(height);
        pw.setFocusable(true);
        pw.setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        pw.showAsDropDown(tv);
    }

    /**
     * Joins the names of the non-empty slots with ", ". Example: IDs 5, 0, 9 with names A, "", C
     * give "A, C"; IDs 5, 0, 0 give "A, " and the trailing two characters are cut to "A". With all
     * three IDs "0" the text is empty and becomes "Select Airflow".
     */
    private String getAirflowString(JSONObject jsonObjectAirflow) {
        String strAirFlowName = "";
        try {
            String strAirflowID1 = jsonObjectAirflow.getString("AirflowID1");
            String strAirflowID2 = jsonObjectAirflow.getString("AirflowID2");
            String strAirflowID3 = jsonObjectAirflow.getString("AirflowID3");

            String strAirflowName1 = jsonObjectAirflow.getString("AirflowName1");
            String strAirflowName2 = jsonObjectAirflow.getString("AirflowName2");
            String strAirflowName3 = jsonObjectAirflow.getString("AirflowName3");

            // A slot counts as empty only when its ID text is exactly "0"; the name is not
            // checked.
            if (!strAirflowID1.equals("0"))
                strAirFlowName += strAirflowName1 + ", ";
            if (!strAirflowID2.equals("0"))
                strAirFlowName += strAirflowName2 + ", ";
            if (!strAirflowID3.equals("0"))
                strAirFlowName += strAirflowName3;
            Log.i("airflow", "airFlowString: " + strAirFlowName + "  indexof , : " +
                    strAirFlowName.lastIndexOf(",") + " length: " + strAirFlowName.length());
            // Removes a trailing ", " left when slot 3 is empty, by checking that the last comma
            // is the second-last character.
            if (strAirFlowName.lastIndexOf(",") == strAirFlowName.length() - 2)
                strAirFlowName = strAirFlowName.substring(0, strAirFlowName.length() - 2);
            if (strAirFlowName.trim().length() == 0)
                strAirFlowName = "Select Airflow";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strAirFlowName;
    }

    /**
     * Starts from three empty slots and, if the proposal row exists, overwrites them with its
     * three IDs as ints and their names from esm_airflow_config. An ID with no config row gives
     * the name text "null", since a null string concatenated with "" becomes "null". Returns null
     * only if an exception is thrown.
     */
    private JSONObject getAirFlow() {
        try {
            JSONObject jsonObjAirFlow = new JSONObject();
            jsonObjAirFlow.put("AirflowID1", "0");
            jsonObjAirFlow.put("AirflowID2", "0");
            jsonObjAirFlow.put("AirflowID3", "0");

            String strAirflowName1 = "", strAirflowName2 = "", strAirflowName3 = "";

            jsonObjAirFlow.put("AirflowName1", strAirflowName1);
            jsonObjAirFlow.put("AirflowName2", strAirflowName2);
            jsonObjAirFlow.put("AirflowName3", strAirflowName3);

            SQLiteDatabase db = ESMUtils.getDB(this);
            Cursor c = db.rawQuery("Select AirflowID1,AirflowID2,AirflowID3, " +
                    "(select AirflowName from esm_airflow_config where ID=esm_proposal_master.AirflowID1) as AirflowName1 , " +
                    "(select AirflowName from esm_airflow_config where ID=esm_proposal_master.AirflowID2) AirflowName2, " +
                    "(select AirflowName from esm_airflow_config where ID=esm_proposal_master.AirflowID3) as AirflowName3 " +
                    "from esm_proposal_master where ProposalID='" + ESMUtils.getProposalID(this) + "'", null);
            // Only the first matching proposal row is used; with no row the empty slots are
            // returned.
            if (c.moveToNext()) {
                int AirflowID1 = c.getInt(c.getColumnIndex("AirflowID1"));
                int AirflowID2 = c.getInt(c.getColumnIndex("AirflowID2"));
                int AirflowID3 = c.getInt(c.getColumnIndex("AirflowID3"));

                strAirflowName1 = c.getString(c.getColumnIndex("AirflowName1"));
                strAirflowName2 = c.getString(c.getColumnIndex("AirflowName2"));
                strAirflowName3 = c.getString(c.getColumnIndex("AirflowName3"));

                jsonObjAirFlow.put("AirflowID1", AirflowID1);
                jsonObjAirFlow.put("AirflowID2", AirflowID2);
                jsonObjAirFlow.put("AirflowID3", AirflowID3);

                jsonObjAirFlow.put("AirflowName1", "" + strAirflowName1);
                jsonObjAirFlow.put("AirflowName2", "" + strAirflowName2);
                jsonObjAirFlow.put("AirflowName3", "" + strAirflowName3);
            }
            c.close();
            db.close();
            return jsonObjAirFlow;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the saved fuel source and tank type texts into their TextViews; setAirFlow calls it
     * only in edit mode.
     */
    private void setTankTypeAndFuelSource() {
        SQLiteDatabase db = ESMUtils.getDB(this);
        Cursor c = db.rawQuery("Select FuelSource,TankType from esm_proposal_master where ProposalID='" + ESMUtils.getProposalID(this) + "'", null);
        if (c.moveToNext()) {
            tv_Selectfuelsource.setText(c.getString(c.getColumnIndex("FuelSource")));
            tv_SelecttankType.setText(c.getString(c.getColumnIndex("TankType")));
        }
        c.close();
        db.close();
    }

    /**
     * Joins the DisplayName of each entry in the arrAirflow field with ", ", for example "A" and
     * "B" give "A, B". An empty list clears the airflow tag and shows "Select Airflow".
     */
    private void setAirflowLabel() {
        String strValue = "";
        if (arrAirflow.size() > 0) {
            for (int i = 0; i < arrAirflow.size(); i++) {
                JSONObject jsonObject = arrAirflow.get(i);
                try {
                    if (i < arrAirflow.size() - 1)
                        strValue += jsonObject.getString("DisplayName") + ", ";
                    else
                        strValue += jsonObject.getString("DisplayName");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            tv_SelectAirflow.setTag(null);
            strValue = "Select Airflow";
        }
        tv_SelectAirflow.setText(strValue);
    }

    /**
     * Does not call the default back handling: it closes this activity and opens step three with
     * isEdit set, so back always leads to the previous wizard step in edit mode. setAirFlow and
     * setPrevious use this same path.
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent intent = new Intent(this, CreateProposalStep3.class);
        intent.putExtra("isEdit", true);
        startActivity(intent);
    }
}

/*
 * Shows a popup list of incentives for the current proposal and saves the ticked ones to the local
 * "hvac" SQLite database. The "Incentive" intent extra is parsed as an array of arrays of
 * incentive objects, and one row with a tick image is inflated for each object. Rows with
 * isSelected equal to 1 start ticked and in arrJobject, and each tap on a tick adds or removes
 * that row's object. OK clears esm_proposal_incentives and inserts one row per selected object,
 * stamped with the proposal, dealer, technician and the creation time. Cancel, the close image and
 * a touch outside the panel dismiss the popup without saving.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.JSONObject.JSONArray;
import com.britevio.p3phoneapp.JSONObject.JSONObject;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.view.customviews.TextViewDrawer;

import java.util.ArrayList;
import java.util.UUID;

public class ESMProposalIncentive extends Activity implements OnClickListener, OnTouchListener {
    String dealerID, technicianID;
    LinearLayout container, containerOutside, lytPropInstvtypeRow;
    Point p;
    String TAG = "ESMProposalIncentive";
    LayoutInflater inflater;
    TextViewDrawer tvPropInstvtype1, tvPropInstvtype2;
    // BUTTONS
    Button btPropInstvOk, btPropInstvCancel;
    // IMAGE VIEW
    ImageView imgPropInstvClose;
    // SELECTION FLAG
    int flag = 0; // is used to identify incentive value inside of database
    /**
     * Computed once when the activity instance is created, and used for all three timestamp
     * columns of every row inserted on OK.
     */
    String tdayDate = InvoiceUtls.getCurrentDateTime();

    /**
     * Holds the selected incentive objects: filled while rows load, changed by tick clicks, and
     * read by the OK handler.
     */
    ArrayList<JSONObject> arrJobject;
    SharedPreferences appSettingsPreferences,sharedPreferencesESM;

    String incentive, proposalID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // READ THE SAVED VALUES
        appSettingsPreferences = getApplicationContext().getSharedPreferences("appSettingsPreferences", Context.MODE_PRIVATE);
        sharedPreferencesESM = getSharedPreferences("ESM", Context.MODE_PRIVATE);
        // May be null when no ProposalID is stored, in which case String.valueOf in the insert
        // writes the text "null".
        proposalID = sharedPreferencesESM.getString("ProposalID", null);

        dealerID = appSettingsPreferences.getString("DealerID", "");
        technicianID = appSettingsPreferences.getString("TechnicianID", "");

        // initUi calls toString on this value, so the activity expects the extra to be present.
        incentive = getIntent().getStringExtra("Incentive");
        super.onCreate(savedInstanceState);
        // The layout must be set before initUi looks up views and inflates rows into
        // linearLayout1, and registerUi afterwards attaches listeners to the views that initUi
        // found.
        setContentView(R.layout.esm_proposal_incentive);
        // LAYOUT INFLATER
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // INITIALISE AN ARRAY LIST
        arrJobject = new ArrayList<JSONObject>();
        // INITIALISE THE UI
        initUi();
        // INVOKING METHOD TO REGISTER UI
        registerUi();
        // TRANSITION
        overridePendingTransition(R.anim.bottom_to_top, R.anim.no_change);

    }


    @Override
    protected void onRestart() {
        // CHECK THE LOGIN
        super.onRestart();
        Utls.checkTodayLogin(this);
    }

    // INITIALISING THE UI
    private void initUi() {

        Log.i(TAG + "incentive", incentive.toString());
        // Each inner array holds objects carrying IncentiveName and isSelected for display, plus
        // the IncentiveID, IncentiveExpDate, EquipmentTypeID, EquipmentTypeName and IncentiveValue
        // fields that the OK handler reads.
        JSONArray
                jarrIncentive = new JSONArray(incentive.toString());
        Log.i(TAG + "incentive--", "" + jarrIncentive.toString());

        // CONTAINER LAYOUT VIEWS
        container = (LinearLayout) findViewById(R.id.container);
        containerOutside = (LinearLayout) findViewById(R.id.containerOutside);
        // L A Y O U T
        lytPropInstvtypeRow = (LinearLayout) findViewById(R.id.lytPropInstvtypeRow);
        // IMAGE VIEWS
        imgPropInstvClose = (ImageView) findViewById(R.id.imgPropInstvClose);
        // BUTTONS
        btPropInstvOk = (Button) findViewById(R.id.btPropInstvOk);
        btPropInstvCancel = (Button) findViewById(R.id.btPropInstvCancel);
        // TO ACQUIRE THE LIGHT TYPEFACE
        Typeface tfPropRobotoLight = null;
        // If the font asset cannot be loaded, the error is logged and tfPropRobotoLight stays
        // null, yet it is still passed to every row.
        try {
            tfPropRobotoLight = Typeface.createFromAsset(getAssets(), "ProximaNova-Light.ttf");
        } catch (Exception e) {
            Log.e("Could not get typeface: ", "" + e.getMessage());
        }
        // LAYOUT FOR CREATING ROWS
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout1);
        // Clears any existing children so the list holds only the rows built below.
        linearLayout.removeAllViews();

        // Rows are flattened in order; for example, [[a, b], [c]] produces three rows a, b, c in
        // one list.
        for (int i = 0; i < jarrIncentive.length(); i++) {
            for (int j = 0; j < jarrIncentive.getJSONArray(i).length(); j++) {
                // The parent is given so the row gets its layout params, but attachToRoot is
                // false; the row is added explicitly at the end of the loop.
                View viewClass = inflater.inflate(R.layout.esm_proposal_incentive_row, linearLayout, false);
                tvPropInstvtype1 = (TextViewDrawer) viewClass.findViewById(R.id.tvPropInstvtype1);
                final ImageView imgPropInstvTick1 = (ImageView) viewClass.findViewById(R.id.imgPropInstvTick1);
                // LIGHT TYPEFACE
                tvPropInstvtype1.setTypeface(tfPropRobotoLight);
                //  appending text
                tvPropInstvtype1.setText(jarrIncentive.getJSONArray(i).getJSONObject(j).getString("IncentiveName"));
                // checking incentive if active or inactive
                flag = jarrIncentive.getJSONArray(i).getJSONObject(j).getInt("isSelected");
                // Any value other than 1 leaves the tick with the image the row layout defines and
                // keeps the object out of arrJobject.
                if (flag == 1) {
                    imgPropInstvTick1.setImageResource(R.drawable.img_esm_proposal_incentive_active);
                    flag = 1;
                    arrJobject.add(jarrIncentive.getJSONArray(i).getJSONObject(j));
                }
                // setting tag of an active image
                imgPropInstvTick1.setTag(jarrIncentive.getJSONArray(i).getJSONObject(j));
                // setting onclick listener
                imgPropInstvTick1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        JSONObject jsonObj = (JSONObject) v.getTag();
                        // flag is a single field shared by all rows and by the load loop. Each
                        // click checks whether this row's object is already in arrJobject to
                        // decide between add and remove.
                        if (!arrJobject.contains(jsonObj)) {
                            imgPropInstvTick1.setImageResource(R.drawable.img_esm_proposal_incentive_active);
                            flag = 1;
                            arrJobject.add(jsonObj);
                        } else {
                            imgPropInstvTick1.setImageResource(R.drawable.img_esm_proposal_incentive_inactive);
                            flag = 0;
                            arrJobject.remove(jsonObj);
                        }
                    }
                });
                // adding view to linear layout
                linearLayout.addView(viewClass);
            }
        }
        // LOG THE NUMBER OF ROWS
        Log.i("" + TAG, "" + linearLayout.getChildCount());
        // SETTING THE HEIGHT OF THE CHILD
        int lessheight = 50;
        // The container height is half the screen plus 50 pixels; for example, a 1920-pixel-high
        // screen gives 960 + 50 = 1010.
        int height = ((getScreenHeight() / 2) + lessheight);
        // SETTING LAYOUT PARAMS
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        container.setLayoutParams(params);

    }

    // REGISTERING UI
    private void registerUi() {
        // ON TOUCH LISTENER
        containerOutside.setOnTouchListener(this);
        // ONCLICK LISTENER
        imgPropInstvClose.setOnClickListener(this);
        btPropInstvOk.setOnClickListener(this);
        btPropInstvCancel.setOnClickListener(this);

    }

    // TO FIND THE SCREEN HEIGHT IN PIXELS
    private int getScreenHeight() {
        int sceenYHeight = 0;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        sceenYHeight = dm.heightPixels;

        return sceenYHeight;
    }

    // BACK PRESSED METHOD
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // TO PERFORM TRANSITION ACTIONS
        overridePendingTransition(R.anim.no_change, R.anim.top_to_bottom);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btPropInstvCancel:
                onBackPressed();
                break;
            case R.id.btPropInstvOk:
                // Opens the app's "hvac" database, creating the file if it does not exist.
                SQLiteDatabase sqlDB = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
                // Deletes every row in the table, whatever proposal it belongs to, so after OK the
                // table holds exactly the current selection; an empty selection leaves it empty.
                sqlDB.execSQL("DELETE  FROM esm_proposal_incentives");
                for (int i = 0; i < arrJobject.size(); i++) {
                    JSONObject jObject = arrJobject.get(i);
                    // The insert has no column list, so the values map by position to the table's
                    // column order. That order is the IncentiveID, a fresh random UUID, the
                    // dealer, the technician, a literal '0', the proposal, the name, the expiry,
                    // the equipment type ID and name, the value, three copies of tdayDate and a
                    // final literal 0.
                    sqlDB.execSQL("INSERT INTO esm_proposal_incentives VALUES(?, ?,  ?, ?, '0', ?, ?, ?, ?, ?, ?, ?, ?, ?,0)",
                            new Object[]{jObject.getString("IncentiveID"), UUID.randomUUID().toString(), dealerID, technicianID, String.valueOf(proposalID), jObject.getString("IncentiveName"), jObject.getString("IncentiveExpDate"), jObject.getString("EquipmentTypeID"), jObject.getString("EquipmentTypeName"), jObject.getString("IncentiveValue"), String.valueOf(tdayDate), String.valueOf(tdayDate), String.valueOf(tdayDate)});
                }
                // CLOSING DATABASE
                sqlDB.close();

                // Closes the popup only after the database has been closed.
                onBackPressed();
                break;
            case R.id.containerOutside:
                onBackPressed();
                break;
            case R.id.imgPropInstvClose:
                onBackPressed();
                break;

            default:
                break;
        }

    }

    /**
     * Touch listeners run before the view's own click handling, so a touch on containerOutside
     * dismisses the popup here. Returning false leaves the event unconsumed for the view's normal
     * handling, which includes the containerOutside case in onClick.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (v.getId()) {
            case R.id.containerOutside:
                // CLOSE ON OUTSIDE TOUCH
                onBackPressed();
                break;
        }
        return false;
    }
}

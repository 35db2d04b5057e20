/*
 * Shows a bottom sheet that asks whether to apply an action (taken from the launching intent) to
 * one material, add-on, discount or rebate of a proposal option, or to that material in every
 * option, and then writes the choice to the local "hvac" SQLite database. onCreate reads the
 * proposal ID from the "ESM" preferences and the item keys from the intent. initUi then builds the
 * prompt and button labels from those values, and registerUi wires the buttons. onClick updates
 * IsDeclined, EditedDate and SynchStatus on the matching rows and calls the ESMUtils sync helpers.
 * For materials whose option has a price override, the sheet stays open and shows
 * EsmPriceOverrideConfirmatonDialog, which closes it through simpleCallBack.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.customviews.TextViewDrawer;
import com.britevio.view.esmdialog.EsmPriceOverrideConfirmatonDialog;

public class ESMProposalPriceListEquipmentDecline extends Activity implements View.OnClickListener, View.OnTouchListener, SimpleCallback<Integer, String, Object> {
    LinearLayout container, containerOutside;
    ImageView imgPropClose;
    SharedPreferences sharedPreferencesESM, appSettingsPreferences;
    TextViewDrawer tvExpandTitle, tvExpandTitle1, tvExpandTitle2;
    /**
     * action is shown in every label and decides the stored flag: "Decline" in any letter case
     * stores IsDeclined 1, and any other value, such as "Accept", stores 0. The same activity
     * therefore also undoes a decline.
     */
    String action, itemType, isAddOn;
    /**
     * The meaning of mID depends on itemType. It matches MaterialID for materials and add-ons,
     * PropDiscID for discounts and PropRebateID for rebates.
     */
    String mID;
    String proposalID, opnID, pkg, itemName, matName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esm_proposal_pricelist_equipment_delete);
        sharedPreferencesESM = getSharedPreferences("ESM", MODE_PRIVATE);
        // The proposal ID comes from shared preferences, not from the intent, so it reflects
        // whichever proposal was last stored there. It is null if the key was never written.
        proposalID = sharedPreferencesESM.getString("ProposalID", null);
        opnID = getIntent().getStringExtra("optinID");
        pkg = getIntent().getStringExtra("pkg");
        mID = getIntent().getStringExtra("mID");
        itemName = getIntent().getStringExtra("ItemName");
        matName = getIntent().getStringExtra("matName");
        action = getIntent().getStringExtra("Action");
        itemType = getIntent().getStringExtra("itemType");
        isAddOn = getIntent().getStringExtra("isAddOn");

        // initUi must run before registerUi, because registerUi attaches listeners to the views
        // that initUi looks up.
        initUi();
        registerUi();
        overridePendingTransition(R.anim.bottom_to_top, R.anim.no_change);
    }

    private void initUi() {
        container = (LinearLayout) findViewById(R.id.container);
        containerOutside = (LinearLayout) findViewById(R.id.containerOutside);
        imgPropClose = (ImageView) findViewById(R.id.imgSearchEquipClose);
        tvExpandTitle1 = (TextViewDrawer) findViewById(R.id.tvExpandTitle1);
        tvExpandTitle2 = (TextViewDrawer) findViewById(R.id.tvExpandTitle2);
        tvExpandTitle = (TextViewDrawer) findViewById(R.id.tvExpandTitle);
        // Both itemType and isAddOn are dereferenced without a check, so the launching intent must
        // supply them. Only a non-add-on material keeps the second "For All" button. Add-ons,
        // discounts and rebates get a single button.
        if (itemType.equalsIgnoreCase("Material")) {
            tvExpandTitle.setText("" + action + " " + "\"" + itemName + "\" for the selected option (" + pkg + ") or Decline for all options?");
            tvExpandTitle1.setText(action + " " + "For " + pkg + "" + "  Only");
            tvExpandTitle2.setText(action + " " + "For All");
            if (isAddOn.equals("1")) {
                tvExpandTitle.setText("" + action + " " + "\"" + itemName + "\" for " + " all options?");
                tvExpandTitle1.setText(action);
                tvExpandTitle2.setVisibility(View.GONE);
            }
        } else {
            tvExpandTitle.setText("" + action + " " + "\"" + itemName + "\" for option (" + pkg + ") ?");
            tvExpandTitle1.setText(action);
            tvExpandTitle2.setVisibility(View.GONE);
        }

        int heightScreen = getScreenHeight();

        // The sheet is half the screen height plus 50 pixels. For example, a 1920 px tall display
        // gives 960 + 50 = 1010 px.
        int sizeMaxHeight = (heightScreen / 2) + 50;
        LinearLayout.LayoutParams paramsEdit = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sizeMaxHeight);
        container.setLayoutParams(paramsEdit);
    }

    private void registerUi() {
        containerOutside.setOnTouchListener(this);
        imgPropClose.setOnClickListener(this);
        tvExpandTitle1.setOnClickListener(this);
        tvExpandTitle2.setOnClickListener(this);
    }

    private int getScreenHeight() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        return height;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-down exit animation after the activity finishes, which mirrors the
        // slide-up used in onCreate.
        overridePendingTransition(R.anim.no_change, R.anim.top_to_bottom);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.containerOutside:
                onBackPressed();
                break;
            case R.id.imgSearchEquipClose:
                onBackPressed();
                break;
            case R.id.tvExpandTitle1:

                // Single-target path. Each branch builds the same three columns and only the table
                // and the WHERE keys differ. The database is opened per click and closed before
                // the dialog or finish step.
                SQLiteDatabase db = openOrCreateDatabase("hvac",
                        MODE_PRIVATE, null);

                ContentValues initialValues = new ContentValues();
                if (itemType.equalsIgnoreCase("Material")) {

                    if (action.equalsIgnoreCase("Decline")) {
                        initialValues.put("IsDeclined", 1);
                    } else {
                        initialValues.put("IsDeclined", 0);
                    }
                    initialValues.put("EditedDate",
                            ESMUtils.getCurrentDate());
                    initialValues.put("SynchStatus", 0);
                    // Add-on rows are matched by MaterialID and ProposalID only, so the flag
                    // changes the add-on for the whole proposal. For that reason no option-level
                    // sync helper is called here.
                    if (isAddOn.equals("1")) {
                        db.update("esm_proposal_add_ons", initialValues, "MaterialID = ? AND ProposalID = ?", new String[]{mID, proposalID});
                        ESMUtils.updateSynchStatusMaster(this, proposalID);

                    } else {
                        // Regular materials also match on ProposalOptionID and MaterialName, so
                        // only the selected option's row changes. The option sync helper is then
                        // called with that option ID.
                        db.update("esm_proposal_materials", initialValues,
                                "ProposalOptionID = ? AND MaterialID = ? AND ProposalID = ? AND MaterialName = ?",
                                new String[]{opnID, mID, proposalID, matName});
                        ESMUtils.updateSynchStatusMaster(this, proposalID);
                        ESMUtils.updateSynchStatusOption(this, proposalID, opnID);
                    }

                } else if (itemType.equalsIgnoreCase("Discount")) {
                    if (action.equalsIgnoreCase("Decline")) {
                        initialValues.put("IsDeclined", 1);
                    } else {
                        initialValues.put("IsDeclined", 0);
                    }
                    initialValues.put("EditedDate",
                            ESMUtils.getCurrentDate());
                    initialValues.put("SynchStatus", 0);

                    // Discount rows are keyed by OptionID and PropDiscID with no ProposalID
                    // condition, unlike the material and rebate updates.
                    db.update("esm_proposal_option_discount", initialValues,
                            "OptionID = ? AND PropDiscID = ? ",
                            new String[]{opnID, mID});
                    ESMUtils.updateSynchStatusMaster(this, proposalID);
                    ESMUtils.updateSynchStatusOption(this, proposalID, opnID);

                } else if (itemType.equalsIgnoreCase("Rebate")) {
                    if (action.equalsIgnoreCase("Decline")) {
                        initialValues.put("IsDeclined", 1);
                    } else {
                        initialValues.put("IsDeclined", 0);
                    }
                    initialValues.put("EditedDate",
                            ESMUtils.getCurrentDate());
                    initialValues.put("SynchStatus", 0);
                    // Rebate rows need all three keys, with mID matched against PropRebateID.
                    db.update("esm_proposal_option_rebate", initialValues,
                            "ProposalOptionID = ? AND ProposalID = ? AND  PropRebateID = ?",
                            new String[]{opnID, proposalID, mID});

                    ESMUtils.updateSynchStatusMaster(this, proposalID);
                    ESMUtils.updateSynchStatusOption(this, proposalID, opnID);

                }
                db.close();

                // The override check always uses the selected option's ID. Discounts and rebates
                // skip the dialog and close at once.
                if (ESMUtils.isPriceOverridedInOption(this, opnID) && itemType.equalsIgnoreCase("Material")) {
                    new EsmPriceOverrideConfirmatonDialog(this, this, this, opnID).show();
                } else {
                    finish();
                }
                break;
            case R.id.tvExpandTitle2:
                // Applies the action to this material in every option of the proposal
                SQLiteDatabase db1 = openOrCreateDatabase("hvac",
                        MODE_PRIVATE, null);
                // "For All" path. It updates every esm_proposal_materials row of this proposal
                // with the same MaterialID and MaterialName, whatever option it belongs to.
                ContentValues initialValue = new ContentValues();
                if (action.equalsIgnoreCase("Decline")) {
                    initialValue.put("IsDeclined", 1

                    );
                } else {
                    initialValue.put("IsDeclined", 0

                    );
                }
                initialValue.put("EditedDate",
                        ESMUtils.getCurrentDate()

                );
                initialValue.put("SynchStatus", 0

                );
                db1.update("esm_proposal_materials", initialValue,
                        "MaterialID = ? AND ProposalID = ? AND MaterialName = ?",
                        new String[]{mID, proposalID, matName});
                try {
                    // The rows are re-read after the update to learn which options hold the
                    // material, so that each of them gets its own option sync call. The WHERE keys
                    // are not among the updated columns, so the same rows are found.
                    Cursor sql = db1
                            .rawQuery(
                                    "select ProposalOptionID from esm_proposal_materials where MaterialID = ? AND ProposalID = ? AND MaterialName = ?",
                                    new String[]{mID, proposalID, matName});

                    while (sql.moveToNext()) {
                        ESMUtils.updateSynchStatusOption(this, proposalID, sql.getString(0));
                    }
                    sql.close();
                    ESMUtils.updateSynchStatusMaster(this, proposalID);

                } catch (Exception e) {
                    // A failure while reading or syncing is only logged. The database is still
                    // closed below, and the sheet still proceeds to the dialog or finish.
                    e.printStackTrace();
                }
                db1.close();

                if (ESMUtils.isPriceOverridedInOption(this, opnID) && itemType.equalsIgnoreCase("Material")) {
                    new EsmPriceOverrideConfirmatonDialog(this, this, this, opnID).show();
                } else {
                    finish();
                }

                break;

            default:
                break;
        }

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.containerOutside:
                onBackPressed();
                break;
        }
        // Returning false leaves the touch unconsumed, so the outside container does not swallow
        // the event after starting the close.
        return false;

    }

    @Override
    public void simpleCallBack(Integer status, String did, Object value) {
        // The override dialog reports back here. Only status 1 closes the sheet, and any other
        // status leaves it open for another choice.
        if (status == 1) {
            finish();
        }
    }
}

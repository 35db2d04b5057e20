/*
 * Shows a bottom sheet that confirms deleting a material, add-on, discount or rebate from a
 * proposal option, or deleting a material from every option, in the local "hvac" SQLite database.
 * onCreate gathers the proposal ID from the "ESM" preferences and the item keys from the intent,
 * and initUi builds the prompt from them. onClick removes the matching rows and records each
 * removal through ESMUtils.insertToEsmDeleteLog, using a Bundle of field-name and key pairs. For
 * materials whose option has a price override, EsmPriceOverrideConfirmatonDialog is shown, and its
 * callback closes the sheet.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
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

public class ESMProposalPriceListEquipmentDelete extends Activity implements View.OnClickListener, View.OnTouchListener, SimpleCallback<Integer, String, Object> {
    LinearLayout container, containerOutside;
    ImageView imgPropClose;
    SharedPreferences sharedPreferencesESM, appSettingsPreferences;
    TextViewDrawer tvExpandTitle, tvExpandTitle1, tvExpandTitle2;
    /**
     * There is no action field here, because every label and query is a delete. itemType selects
     * the table, and isAddOn "1" redirects materials to the add-on table.
     */
    String itemType, isAddOn;
    String mID;
    String proposalID, opnID, pkg, itemName, matName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esm_proposal_pricelist_equipment_delete);
        sharedPreferencesESM = getSharedPreferences("ESM", MODE_PRIVATE);
        // The proposal ID is read from shared preferences rather than the intent. It is null if it
        // was never stored.
        proposalID = sharedPreferencesESM.getString("ProposalID", null);
        opnID = getIntent().getStringExtra("optinID");
        pkg = getIntent().getStringExtra("pkg");
        mID = getIntent().getStringExtra("mID");
        itemName = getIntent().getStringExtra("ItemName");
        matName = getIntent().getStringExtra("matName");
        itemType = getIntent().getStringExtra("itemType");
        isAddOn = getIntent().getStringExtra("isAddOn");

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
        // itemType and isAddOn are dereferenced unchecked, so the intent must carry both. For a
        // non-add-on material, tvExpandTitle2 stays visible with the label it has in the layout,
        // since no text is set for it here.
        if (itemType.equalsIgnoreCase("Material")) {
            tvExpandTitle.setText("Delete " + "\"" + itemName + "\" for the selected option (" + pkg + ") or Delete for all options?");
            tvExpandTitle1.setText("Delete " + "For " + pkg + "" + "  Only");
            if (isAddOn.equals("1")) {
                tvExpandTitle.setText("Delete " + "\"" + itemName + "\" for the all options?");
                tvExpandTitle1.setText("Delete");
                tvExpandTitle2.setVisibility(View.GONE);
            }
        } else {
            // Discounts and rebates include the type in the prompt. For example, itemType "Rebate"
            // and itemName "Spring" give: Delete Rebate "Spring" for option (pkg) ?
            tvExpandTitle.setText("Delete " + itemType + " " + "\"" + itemName + "\" for option (" + pkg + ") ?");
            tvExpandTitle1.setText("Delete");
            tvExpandTitle2.setVisibility(View.GONE);
        }

        int heightScreen = getScreenHeight();

        // The height is half the screen plus 50 pixels. For example, a 1280 px display gives 640 +
        // 50 = 690 px.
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
                // Single-target path. The database stays open through every delete and log call
                // and is closed before the dialog or finish step.
                SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
                if (itemType.equalsIgnoreCase("Material")) {
                    if (isAddOn.equals("1")) {
                        // Add-ons are found by ProposalID and MaterialID only, so every matching
                        // add-on of the proposal is removed, not just one option's.
                        String selectQuery = "Select PropAddOnID FROM esm_proposal_add_ons"
                                + " WHERE ProposalID = ? AND MaterialID = ?";
                        Cursor cursor = db.rawQuery(selectQuery,
                                new String[]{String.valueOf(proposalID), String.valueOf(mID)});
                        // Each row is deleted by its own primary key, PropAddOnID, rather than by
                        // the broader lookup keys, so that the log entry can name exactly the row
                        // removed.
                        while (cursor.moveToNext()) {
                            String deleteQuery = "DELETE FROM esm_proposal_add_ons"
                                    + " WHERE ProposalID = ? AND PropAddOnID = ?";
                            db.execSQL(deleteQuery, new Object[]{String.valueOf(proposalID),
                                    String.valueOf(cursor.getString(cursor.getColumnIndex("PropAddOnID")))});
                            // The delete log receives numbered pairs. FieldNameN names a key
                            // column and PrimaryIDN holds its value, together identifying the
                            // deleted row.
                            Bundle bundle = new Bundle();
                            bundle.putString("FieldName1", "ProposalID");
                            bundle.putString("PrimaryID1", proposalID);
                            bundle.putString("FieldName2", "PropAddOnID");
                            bundle.putString("PrimaryID2", cursor.getString(cursor.getColumnIndex("PropAddOnID")));
                            ESMUtils.insertToEsmDeleteLog(this, "esm_proposal_add_ons", bundle);
                        }
                        cursor.close();
                    } else {
                        // Material rows are looked up in the selected option by MaterialID and
                        // MaterialName. Each found PropMatID is then deleted and logged with
                        // ProposalOptionID as the first key.
                        String selectQuery = "Select PropMatID FROM esm_proposal_materials"
                                + " WHERE ProposalOptionID = ? AND MaterialID = ? AND MaterialName = ?";
                        Cursor cursor = db.rawQuery(selectQuery,
                                new String[]{String.valueOf(opnID), String.valueOf(mID), String.valueOf(matName)});
                        while (cursor.moveToNext()) {
                            String deleteQuery = "DELETE FROM esm_proposal_materials"
                                    + " WHERE ProposalOptionID = ? AND PropMatID = ?";
                            db.execSQL(deleteQuery, new Object[]{String.valueOf(opnID),
                                    String.valueOf(cursor.getString(cursor.getColumnIndex("PropMatID")))});
                            Bundle bundle = new Bundle();
                            bundle.putString("FieldName1", "ProposalOptionID");
                            bundle.putString("PrimaryID1", opnID);
                            bundle.putString("FieldName2", "PropMatID");
                            bundle.putString("PrimaryID2", cursor.getString(cursor.getColumnIndex("PropMatID")));
                            ESMUtils.insertToEsmDeleteLog(this, "esm_proposal_materials", bundle);
                        }
                        cursor.close();
                    }
                } else if (itemType.equalsIgnoreCase("Discount")) {
                    // Discounts are deleted directly by OptionID and PropDiscID, with mID as the
                    // discount ID and no lookup query. One log entry is written with those two
                    // keys.
                    String deleteQuery = "DELETE FROM esm_proposal_option_discount"
                            + " WHERE OptionID = ? AND PropDiscID = ?";
                    db.execSQL(deleteQuery, new Object[]{String.valueOf(opnID), String.valueOf(mID)});
                    Log.w("msg ", "discount deleted");
                    Bundle bundle = new Bundle();
                    bundle.putString("FieldName1", "OptionID");
                    bundle.putString("PrimaryID1", opnID);
                    bundle.putString("FieldName2", "PropDiscID");
                    bundle.putString("PrimaryID2", mID);
                    ESMUtils.insertToEsmDeleteLog(this, "esm_proposal_option_discount", bundle);

                } else if (itemType.equalsIgnoreCase("Rebate")) {
                    String deleteQuery = "DELETE FROM esm_proposal_option_rebate"
                            + " WHERE ProposalOptionID = ? AND ProposalID = ? AND PropRebateID = ?";
                    db.execSQL(deleteQuery,
                            new Object[]{String.valueOf(opnID), String.valueOf(proposalID), String.valueOf(mID)});
                    Log.w("msg ", "rebate deleted");
                    // Rebates log three key pairs, ProposalID, ProposalOptionID and PropRebateID,
                    // matching the three conditions of the delete.
                    Bundle bundle = new Bundle();
                    bundle.putString("FieldName1", "ProposalID");
                    bundle.putString("PrimaryID1", proposalID);
                    bundle.putString("FieldName2", "ProposalOptionID");
                    bundle.putString("PrimaryID2", opnID);
                    bundle.putString("FieldName3", "PropRebateID");
                    bundle.putString("PrimaryID3", mID);
                    ESMUtils.insertToEsmDeleteLog(this, "esm_proposal_option_rebate", bundle);
                }
                db.close();

                // Only materials can trigger the override dialog, and the check uses the selected
                // option's ID. Everything else finishes immediately.
                if (ESMUtils.isPriceOverridedInOption(this, opnID) && itemType.equalsIgnoreCase("Material")) {
                    new EsmPriceOverrideConfirmatonDialog(this, this, this, opnID).show();
                } else {
                    finish();
                }
                break;
            case R.id.tvExpandTitle2:
                // Deletes this material from every option of the proposal
                SQLiteDatabase db1 = openOrCreateDatabase("hvac",
                        MODE_PRIVATE, null);
                // "For All" path. It collects every esm_proposal_materials row of this proposal
                // with the same MaterialID and MaterialName across all options.
                String selectQuery1 = "Select PropMatID FROM esm_proposal_materials"
                        + " WHERE ProposalID = ? AND MaterialID = ? AND MaterialName = ?";
                Cursor cursor1 = db1.rawQuery(selectQuery1,
                        new String[]{String.valueOf(proposalID), String.valueOf(mID), String.valueOf(matName)});

                // Each row is deleted by ProposalID and PropMatID. Its log entry uses ProposalID
                // as the first key, whereas the single-option path uses ProposalOptionID.
                while (cursor1.moveToNext()) {
                    String deleteQuery = "DELETE FROM esm_proposal_materials"
                            + " WHERE ProposalID = ? AND PropMatID = ?";
                    db1.execSQL(deleteQuery, new Object[]{String.valueOf(proposalID),
                            String.valueOf(cursor1.getString(cursor1.getColumnIndex("PropMatID")))});
                    Bundle bundle = new Bundle();
                    bundle.putString("FieldName1", "ProposalID");
                    bundle.putString("PrimaryID1", proposalID);
                    bundle.putString("FieldName2", "PropMatID");
                    bundle.putString("PrimaryID2", cursor1.getString(cursor1.getColumnIndex("PropMatID")));
                    ESMUtils.insertToEsmDeleteLog(this, "esm_proposal_materials", bundle);
                }
                cursor1.close();
                db1.close();

                // The override check still looks only at the option the sheet was opened for, even
                // though rows in other options were deleted too.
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
        // Returning false leaves the touch event unconsumed after the close has begun.
        return false;

    }

    @Override
    public void simpleCallBack(Integer status, String did, Object value) {
        // Status 1 from the override dialog closes the sheet. Other values keep it open, and the
        // deletions already made remain.
        if (status == 1) {
            finish();
        }
    }
}

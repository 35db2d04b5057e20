package com.britevio.view.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.JSONObject.JSONArray;
import com.britevio.p3phoneapp.JSONObject.JSONObject;
import com.britevio.p3phoneapp.R;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.customviews.TextViewDrawer;

public class ESMCompareProposalNewWayActivity extends Activity implements View.OnClickListener, SimpleCallback<Integer,String, Object> {

    String TAG = "ESMCreateProposal";
    String customerID, proposalID;
    int IsAccept = 0;
    int customerPID = 0;
    private SQLiteDatabase dB_;

    public enum REFRESH_POSITION{
        WHATS_INCLUDED,EQUIPMENT_SUMMARY,FINANCE_EDIT,DISCOUNT,FEATURES,EMPTY
    }

    /**
     * The state starts as EMPTY, so no expanded view is rebuilt until one is chosen.
     */
    private REFRESH_POSITION refresh_state= REFRESH_POSITION.EMPTY;

    LinearLayout esmProposalSave;
    LayoutInflater inflater;
    TableRow rowPrice,rowIncluded,rowEqmnt,rowFeatures;
    View llPricetagCollapse;

    int isPropOrTemp = 0;

    /**
     * This shows the features column for each price-tag option, with the features row as the only
     * expanded row. The features row is cleared first so repeated calls do not stack columns. Any
     * JSON or view error aborts the rest of the build, leaving the columns that were already
     * added.
     */
    private void setPricetagFeaturesExpanded(JSONArray arrPriceTag) {
        try {
            findViewById(R.id.row_crt_prop_pricetag_price).setVisibility(View.VISIBLE);
            findViewById(R.id.row_crt_prop_pricetag_eqpmnt_summary).setVisibility(View.VISIBLE);
            findViewById(R.id.row_crt_prop_pricetag_features).setVisibility(View.VISIBLE);
            findViewById(R.id.row_crt_prop_pricetag_included).setVisibility(View.GONE);
            findViewById(R.id.row_crt_prop_pricetag_email).setVisibility(View.GONE);
            findViewById(R.id.llPricetagCollapse).setVisibility(View.VISIBLE);
            rowPrice.setVisibility(View.GONE);
            rowEqmnt.setVisibility(View.GONE);
            rowFeatures.setVisibility(View.VISIBLE);
            rowIncluded.setVisibility(View.GONE);
            rowFeatures.removeAllViews();

            for(int i=0;i<arrPriceTag.length();i++)
            {
                JSONObject json = arrPriceTag.getJSONObject(i);
                JSONArray features = json.getJSONArray("Features");
                Log.i(TAG, "Features-" + features);
                // The view is inflated against rowPrice with attachToRoot false, so it gets
                // parent-style layout params. rowPrice is a TableRow, whose params extend
                // LinearLayout.LayoutParams, which makes the rightMargin cast below work.
                LinearLayout crtPropPriceTagExpandedViewLayout = (LinearLayout) inflater.inflate(R.layout.esm_pricetag_menu_features_expanded, rowPrice, false);
                View viewDividerVerical=crtPropPriceTagExpandedViewLayout.findViewById(R.id.viewDividerVerical);
                // Every column except the last shows a vertical divider. The last one hides its
                // divider, and stays INVISIBLE so it keeps its space, and gets a right margin
                // instead.
                if(i<arrPriceTag.length()-1)
                    viewDividerVerical.setVisibility(View.VISIBLE);
                else {
                    viewDividerVerical.setVisibility(View.INVISIBLE);
                    ((LinearLayout.LayoutParams) crtPropPriceTagExpandedViewLayout.getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_expand_row_margin_right);
                }
                final TableLayout priceTagMenuCol1Table = (TableLayout) crtPropPriceTagExpandedViewLayout.findViewById(R.id.tblPricetagExpnd);
                priceTagMenuCol1Table.removeAllViews();
                TableRow crtPropPriceTagMenuExpandRow = (TableRow) inflater.inflate(R.layout.esm_pricetag_menu_features_expanded_row, priceTagMenuCol1Table, false);
                TextViewDrawer tvExpandCol11 = (TextViewDrawer) crtPropPriceTagMenuExpandRow.findViewById(R.id.tvExpandCol1);
                ImageView ivPricetagMenuSelect1 = (ImageView) crtPropPriceTagMenuExpandRow.findViewById(R.id.imgExpandTick);
                ivPricetagMenuSelect1.setVisibility(View.GONE);
                // One params object with span 2 is shared by every text cell in this column, so a
                // change to it affects all rows.
                TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT);
                params.span = 2;
                for (int feat = 0; feat < features.length(); feat++) {
                    TableRow crtPropPriceTagMenuExpandRow1 = (TableRow) inflater.inflate(R.layout.esm_pricetag_menu_features_expanded_row, priceTagMenuCol1Table, false);
                    TextViewDrawer tvExpandCol1 = (TextViewDrawer) crtPropPriceTagMenuExpandRow1.findViewById(R.id.tvExpandCol1);
                    ImageView ivPricetagMenuSelect = (ImageView) crtPropPriceTagMenuExpandRow1.findViewById(R.id.imgExpandTick);
                    ivPricetagMenuSelect.setVisibility(View.GONE);
                    tvExpandCol1.setLayoutParams(params);
                    tvExpandCol1.setText(features.getJSONObject(feat).getString("FeaturesHead"));
                    String separatorexpandRow = "|";
                    priceTagMenuCol1Table.setPadding(0, 4, 0, 0);
                    String heading = features.getJSONObject(feat).getString("ExpandMenu3FeaturesList");
                    // This split has no -1 limit, so trailing empty entries are dropped. An empty
                    // string still yields one empty entry, which the isEmpty check below skips.
                    String[] headingArray = heading.split("\\" + separatorexpandRow);
                    // The heading row and its divider are added only when the feature has a list.
                    // This keeps headings with nothing under them out of the column.
                    if (!heading.isEmpty())
                    {
                        priceTagMenuCol1Table.addView(crtPropPriceTagMenuExpandRow1);
                        addLine(priceTagMenuCol1Table);
                    }
                    for (int inner = 0; inner < headingArray.length; inner++) {
                        Log.i(TAG, "ExpandMenu3FeaturesList:" + headingArray[inner]);
                            if (!headingArray[inner].isEmpty())
                            {
                                TableRow crtPropPriceTagMenuExpandRow11 = (TableRow) inflater.inflate(R.layout.esm_pricetag_menu_features_expanded_row, priceTagMenuCol1Table, false);
                                TextViewDrawer tvExpandCol111 = (TextViewDrawer) crtPropPriceTagMenuExpandRow11.findViewById(R.id.tvExpandCol1);
                                ImageView ivPricetagMenuSelect11 = (ImageView) crtPropPriceTagMenuExpandRow11.findViewById(R.id.imgExpandTick);
                                tvExpandCol111.setLayoutParams(params);
                                tvExpandCol111.setText(headingArray[inner]);
                                // The first list entry gets extra top padding to separate it from
                                // the heading line.
                                if (inner == 0)
                                    crtPropPriceTagMenuExpandRow11.setPadding(0, 24, 0, 4);
                                priceTagMenuCol1Table.addView(crtPropPriceTagMenuExpandRow11);
                            }
                    }

                }

                setPricetagWidth(crtPropPriceTagExpandedViewLayout,true);
                rowFeatures.addView(crtPropPriceTagExpandedViewLayout);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * This shows the included-items column for each option, with the included row as the only
     * expanded row. The included row is cleared before rebuilding. A missing key in any option
     * stops the build at that point.
     */
    private void setPricetagIncludedExpanded(JSONArray arrPriceTag) {
        try {
            findViewById(R.id.row_crt_prop_pricetag_price).setVisibility(View.VISIBLE);
            findViewById(R.id.row_crt_prop_pricetag_eqpmnt_summary).setVisibility(View.VISIBLE);
            findViewById(R.id.row_crt_prop_pricetag_features).setVisibility(View.VISIBLE);
            findViewById(R.id.row_crt_prop_pricetag_included).setVisibility(View.VISIBLE);
            findViewById(R.id.row_crt_prop_pricetag_email).setVisibility(View.GONE);
            findViewById(R.id.llPricetagCollapse).setVisibility(View.VISIBLE);
            rowPrice.setVisibility(View.GONE);
            rowEqmnt.setVisibility(View.GONE);
            rowFeatures.setVisibility(View.GONE);
            rowIncluded.setVisibility(View.VISIBLE);
            rowIncluded.removeAllViews();

            for(int i=0;i<arrPriceTag.length();i++)
            {
                JSONObject json = arrPriceTag.getJSONObject(i);
                // These values are final because the click listeners created below capture them.
                final String optID = json.getString("optionID");
                final String pkg = json.getString("Title");
                JSONArray whatisincluded = json.getJSONArray("Whatisincluded");
                Log.i(TAG, "Whatisincluded" + whatisincluded.toString());
                LinearLayout crtPropPriceTagExpandedViewLayout = (LinearLayout) inflater.inflate(R.layout.esm_pricetag_menu_included_expanded, rowPrice, false);
                View viewDividerVerical=crtPropPriceTagExpandedViewLayout.findViewById(R.id.viewDividerVerical);
                if(i<arrPriceTag.length()-1)
                    viewDividerVerical.setVisibility(View.VISIBLE);
                else{
                    viewDividerVerical.setVisibility(View.INVISIBLE);
                    ((LinearLayout.LayoutParams) crtPropPriceTagExpandedViewLayout.getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_expand_row_margin_right);
                }
                final TableLayout priceTagMenuCol1Table = (TableLayout) crtPropPriceTagExpandedViewLayout.findViewById(R.id.tblPricetagExpnd);
                priceTagMenuCol1Table.removeAllViews();

                TableRow crtPropPriceTagMenuExpandRow = (TableRow) inflater.inflate(R.layout.esm_pricetag_menu_included_expanded_row, priceTagMenuCol1Table, false);
                TextViewDrawer tvExpandCol11 = (TextViewDrawer) crtPropPriceTagMenuExpandRow.findViewById(R.id.tvExpandCol1);
                final TextViewDrawer tvExpandDeclinedLabel = (TextViewDrawer) crtPropPriceTagMenuExpandRow.findViewById(R.id.tvExpandDeclinedLabel);
                ImageView ivPricetagMenuSelect1 = (ImageView) crtPropPriceTagMenuExpandRow.findViewById(R.id.imgExpandTick);
                ImageView ivPricetagMenuDecline = (ImageView) crtPropPriceTagMenuExpandRow.findViewById(R.id.imgExpandClose);
                tvExpandDeclinedLabel.setVisibility(View.GONE);
                ivPricetagMenuSelect1.setVisibility(View.GONE);
                ivPricetagMenuDecline.setVisibility(View.GONE);

                // Span 1 leaves room in the row for the tick, close and declined-label cells.
                TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT);
                params.span = 1;

                for (int inclu = 0; inclu < whatisincluded.length(); inclu++) {

                    // The equipment-name row, with its divider, comes before the subtitle, and
                    // only when isDisplayEquipmentName is 1.
                    if(whatisincluded.getJSONObject(inclu).getInt("isDisplayEquipmentName")==1) {
                        TableRow crtPropPriceTagMenuExpandRow1 = (TableRow) inflater.inflate(R.layout.esm_pricetag_menu_included_expanded_row, priceTagMenuCol1Table, false);
                        TextViewDrawer tvExpandCol1 = (TextViewDrawer) crtPropPriceTagMenuExpandRow1.findViewById(R.id.tvExpandCol1);
                        ImageView ivPricetagMenuSelect = (ImageView) crtPropPriceTagMenuExpandRow1.findViewById(R.id.imgExpandTick);
                        ImageView ivPricetagMenuDecline1 = (ImageView) crtPropPriceTagMenuExpandRow1.findViewById(R.id.imgExpandClose);
                        final TextViewDrawer tvExpandDeclinedLabel11 = (TextViewDrawer) crtPropPriceTagMenuExpandRow1.findViewById(R.id.tvExpandDeclinedLabel);
                        tvExpandDeclinedLabel11.setVisibility(View.GONE);
                        ivPricetagMenuSelect.setVisibility(View.GONE);
                        ivPricetagMenuDecline1.setVisibility(View.GONE);
                        crtPropPriceTagMenuExpandRow1.findViewById(R.id.dividerEqName).setVisibility(View.VISIBLE);
                        tvExpandCol1.setText(whatisincluded.getJSONObject(inclu).getString("ExpandMenu4SeriesNameModelNumber"));
                        priceTagMenuCol1Table.addView(crtPropPriceTagMenuExpandRow1);
                        // Repair-task entries without a subtitle show only the equipment name
                        if(whatisincluded.getJSONObject(inclu).getInt("IsRepairTaskIncluded")==1
                                && (whatisincluded.getJSONObject(inclu).getString("ExpandMenu4SubTitle")==null || whatisincluded.getJSONObject(inclu).getString("ExpandMenu4SubTitle").isEmpty()))
                            continue;
                    }
                    TableRow crtPropPriceTagMenuExpandRow1 = (TableRow) inflater.inflate(R.layout.esm_pricetag_menu_included_expanded_row, priceTagMenuCol1Table, false);
                    TextViewDrawer tvExpandCol1 = (TextViewDrawer) crtPropPriceTagMenuExpandRow1.findViewById(R.id.tvExpandCol1);
                    ImageView ivPricetagMenuSelect = (ImageView) crtPropPriceTagMenuExpandRow1.findViewById(R.id.imgExpandTick);
                    ImageView ivPricetagMenuDecline1 = (ImageView) crtPropPriceTagMenuExpandRow1.findViewById(R.id.imgExpandClose);
                    final TextViewDrawer tvExpandDeclinedLabel11 = (TextViewDrawer) crtPropPriceTagMenuExpandRow1.findViewById(R.id.tvExpandDeclinedLabel);
                    tvExpandDeclinedLabel11.setVisibility(View.GONE);
                    ivPricetagMenuSelect.setVisibility(View.GONE);
                    ivPricetagMenuDecline1.setVisibility(View.GONE);
                    tvExpandCol1.setText(whatisincluded.getJSONObject(inclu).getString("ExpandMenu4SubTitle"));
                    priceTagMenuCol1Table.addView(crtPropPriceTagMenuExpandRow1);
                    String separatorexpandRow = "|";
                    String whatsincluded = whatisincluded.getJSONObject(inclu).getString("ExpandMenu4SubIncluded");
                    String matIDs = whatisincluded.getJSONObject(inclu).getString("ExpandMenu4MaterialIDs");
                    String decline = whatisincluded.getJSONObject(inclu).getString("ExpandMenu4IsDeclined");
                    Log.w("debug_dev", whatsincluded + matIDs + decline);
                    String itemName = whatisincluded.getJSONObject(inclu).getString("ExpandMenu4MatNameReference");
                    String isAddOn = whatisincluded.getJSONObject(inclu).getString("ExpandMenu4IsAddOn");
                    // The -1 limit keeps trailing empty entries, so the lists stay aligned by
                    // position. For example, "A||" splits into three entries, not one. The "\\"
                    // escape is needed because a bare "|" is regex alternation and would split
                    // between every character.
                    String matIDsArray[] = matIDs.split("\\" + separatorexpandRow, -1);
                    String whatsincludedarray[] = whatsincluded.split("\\" + separatorexpandRow, -1);
                    String declinearray[] = decline.split("\\" + separatorexpandRow, -1);
                    String itemNameArray[] = itemName.split("\\" + separatorexpandRow, -1);
                    for (int inner = 0; inner < whatsincludedarray.length; inner++) {
                        TableRow crtPropPriceTagMenuExpandRow11 = (TableRow) inflater.inflate(R.layout.esm_pricetag_menu_included_expanded_row, priceTagMenuCol1Table, false);
                        TextViewDrawer tvExpandCol111 = (TextViewDrawer) crtPropPriceTagMenuExpandRow11.findViewById(R.id.tvExpandCol1);
                        ImageView ivPricetagMenuSelect11 = (ImageView) crtPropPriceTagMenuExpandRow11.findViewById(R.id.imgExpandTick);
                        ImageView ivPricetagMenuDecline11 = (ImageView) crtPropPriceTagMenuExpandRow11.findViewById(R.id.imgExpandClose);
                        // Each included item becomes its own row. The material ID, declined flag
                        // and name are read at the same index, so the four pipe lists must hold
                        // the same number of entries or the lookups throw.
                        final TextViewDrawer tvExpandDeclinedLabel111 = (TextViewDrawer) crtPropPriceTagMenuExpandRow11.findViewById(R.id.tvExpandDeclinedLabel);
                        tvExpandCol111.setText(whatsincludedarray[inner]);
                        final String matID=matIDsArray[inner];
                        final String itemNames=whatsincludedarray[inner];
                        final String decline1 = declinearray[inner];
                        final String mat_name = itemNameArray[inner];
                        // A declined item ("1") shows the plus icon and the declined label. Any
                        // other value shows the close icon with no label.
                        if(decline1.equals("1"))
                        {
                            ivPricetagMenuDecline11.setImageDrawable(getResources().getDrawable(R.drawable.icon_plus));
                            tvExpandDeclinedLabel111.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            ivPricetagMenuDecline11.setImageDrawable(getResources().getDrawable(R.drawable.esm_pricetag_close));
                            tvExpandDeclinedLabel111.setVisibility(View.GONE);
                        }
                        // Once the proposal is accepted, the decline and re-add control is hidden,
                        // so items can no longer change.
                        if(IsAccept==1){ivPricetagMenuDecline11.setVisibility(View.GONE);}

                        ivPricetagMenuDecline11.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Only "0" opens the delete/decline confirmation. Every other
                                // value, including "1", opens the re-add screen with Action
                                // "Recart".
                                if(decline1.equals("0")) {
                                    Intent intent = new Intent(getApplicationContext(), ESMProposalDeleteDeclineConfirm.class);
                                    // The extra key is spelled "optinID". The receiving screens
                                    // read it by that exact string.
                                    intent.putExtra("optinID", optID);
                                    intent.putExtra("pkg", pkg);
                                    intent.putExtra("mID", matID);
                                    intent.putExtra("ItemName", itemNames);
                                    intent.putExtra("itemType", "Material");
                                    intent.putExtra("matName",mat_name);
                                    intent.putExtra("isAddOn",isAddOn);
                                    startActivity(intent);
                                }
                                else {
                                    Intent intent = new Intent(getApplicationContext(), ESMProposalPriceListEquipmentDecline.class);
                                    intent.putExtra("optinID", optID);
                                    intent.putExtra("pkg", pkg);
                                    intent.putExtra("mID", matID);
                                    intent.putExtra("ItemName", itemNames);
                                    intent.putExtra("itemType", "Material");
                                    intent.putExtra("matName",mat_name);
                                    intent.putExtra("Action","Recart");
                                    intent.putExtra("isAddOn",isAddOn);
                                    startActivity(intent);
                                }
                            }
                        });

                        priceTagMenuCol1Table.addView(crtPropPriceTagMenuExpandRow11);

                    }

                }
                setPricetagWidth(crtPropPriceTagExpandedViewLayout,true);
                rowIncluded.addView(crtPropPriceTagExpandedViewLayout);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * This returns to the collapsed summary: all menu rows visible, all expanded rows hidden. The
     * email row is shown only when isPropOrTemp is 0, and otherwise keeps its current visibility.
     * The state goes back to EMPTY so refreshView does not rebuild an expanded view.
     */
    private void collapseExpandedView()
    {
        try {
            findViewById(R.id.row_crt_prop_pricetag_price).setVisibility(View.VISIBLE);
            findViewById(R.id.row_crt_prop_pricetag_eqpmnt_summary).setVisibility(View.VISIBLE);
            findViewById(R.id.row_crt_prop_pricetag_features).setVisibility(View.VISIBLE);
            findViewById(R.id.row_crt_prop_pricetag_included).setVisibility(View.VISIBLE);
            if(isPropOrTemp == 0)
                findViewById(R.id.row_crt_prop_pricetag_email).setVisibility(View.VISIBLE);
            findViewById(R.id.llPricetagCollapse).setVisibility(View.GONE);
            rowPrice.setVisibility(View.GONE);
            rowEqmnt.setVisibility(View.GONE);
            rowFeatures.setVisibility(View.GONE);
            rowIncluded.setVisibility(View.GONE);
            rowPrice.removeAllViews();
            // Resetting this means a later refreshView skips both switch branches.
            refresh_state=REFRESH_POSITION.EMPTY;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG+"onResume","Called");
        loadDataOnObservable();
        setCustomerData();
    }

    /**
     * For the selected option, this saves its amount to the proposal and logs a change when it
     * differs from the stored amount. It then rebuilds whichever expanded view refresh_state
     * names.
     */
    private void refreshView(final JSONArray arrayWhatsIncluded)
    {
        Log.i(TAG+"inside ","Whats Included");
        try {
            int size = arrayWhatsIncluded.length();

            for (int i = 0; i < size; i++) {
                JSONObject json = arrayWhatsIncluded.getJSONObject(i);
                String isSelected = json.getString("isSelected");
                String optID = json.getString("optionID");
                int optionPID = json.getInt("OptionPID");
                // Currency formatting is stripped before parsing. For example, "$1,234.50" becomes
                // "1234.50".
                String proposalAmount = json.getString("prop_amount").replace("$","").replace(",","");
                if (isSelected.equalsIgnoreCase("1")) {
                    float previousAmount = Float.parseFloat(proposalAmount);
                    float currentAmount = ESMUtils.getEsmProposalAmount(this, proposalID);
                    // The activity log is written only when the amount actually changed. The
                    // proposal row is updated either way.
                    if (previousAmount != currentAmount) {
                        ESMUtils.updateEsmUserActivityLog(this, customerID, customerPID, optID, optionPID, proposalID, proposalAmount, currentAmount + "");
                    }
                    ContentValues cv = new ContentValues();
                    cv.put("ProposalAmount", proposalAmount);
                    // The row is saved with SynchStatus 0 each time its amount is written.
                    cv.put("SynchStatus", Integer.valueOf(0));
                    int rows = getDB().update("esm_proposal_master", cv, "ProposalID=?", new String[]{proposalID});
                    Log.i(TAG + "inside1 ", "updated rows--" + rows);
                }
                else
                {
                    Log.i(TAG+"inside2 ",proposalAmount);
                }
            }
        }
        catch(Exception ex) {
            Log.i(TAG+"inside3 ","crash - not found");
        }
        // Only WHATS_INCLUDED and DISCOUNT rebuild anything. The other states leave the screen as
        // it is.
        switch (refresh_state)
        {


            case WHATS_INCLUDED:
            {
                Log.i(TAG+"onResume","Whats Included");
                setPricetagIncludedExpanded(arrayWhatsIncluded);
            }
            break;

            case DISCOUNT:
            {
                Log.i(TAG+"onResume","discount");
                setPriceLabels(arrayWhatsIncluded);
            }
            break;

        }
    }
    /**
     * Child 0 of the save button is taken as its bar, so the layout must keep that child first.
     */
    private void changeViewButtonColor(int viewBackColor, int viewBarBackColor) {
        esmProposalSave.setBackgroundColor(viewBackColor);
        esmProposalSave.getChildAt(0).setBackgroundColor(viewBarBackColor);
    }
    /**
     * The connection is opened lazily and reopened if it has been closed, so callers always get an
     * open database.
     */
    private SQLiteDatabase getDB()
    {
        if (dB_==null)
        {
            dB_ = this.openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        }
        if (!dB_.isOpen())
        {
            dB_ = this.openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        }
        return dB_;
    }

    /**
     * This draws one dot per option and highlights the one at position. position must be within 0
     * to length-1. An empty array throws on the highlight line.
     */
    private void setUiPageViewController(LinearLayout layoutController,final JSONArray jsonOptionsArray,int position) {

        layoutController.removeAllViews();
        int dotsCount = jsonOptionsArray.length();
        ImageView[] dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.non_selected_item_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
            );

            params.setMargins(4, 0, 4, 0);

            layoutController.addView(dots[i], params);
        }
        // Only the current dot is swapped to the selected drawable. The others keep the unselected
        // one set above.
        dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selected_item_dot));
    }

    /**
     * This defaults to true when the dealer table has no row. Only the first row's flag is read,
     * and only 0 turns the cash discount off.
     */
    private boolean checkIsDisplayCashDiscInProposal() {

        SQLiteDatabase db = this.openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        Cursor cu=db.rawQuery("SELECT IsDisplayCashDiscInProposal FROM dealer",null);
        boolean result = true;

        if (cu.getCount() > 0 && cu.moveToFirst()) {
            int isDisplayCashDisc =cu.getInt(0);
            if(isDisplayCashDisc==0) {
                result = false;
            }
        }
        cu.close();
        db.close();
        return result;
    }

    /**
     * This opens the financing page for the finance company of the selected option, provided that
     * company is active. No match shows a prompt to select an option.
     */
    private void ApplyFinance()
    {
        try {
            SQLiteDatabase db = this.openOrCreateDatabase("hvac", MODE_PRIVATE, null);
            // If more than one option is selected, SQLite uses the first FinanceCompID the
            // subquery returns.
            Cursor cu = db.rawQuery("SELECT CompURL,IsAPIAvailable FROM esm_financing_company WHERE ID = (SELECT FinanceCompID FROM esm_proposal_options WHERE IsSelected=1 AND ProposalID = ?) AND IsActive=1", new String[]{proposalID});

            if(cu.getCount()!=0) {
                if (cu.moveToNext()) {
                    String url;
                    // A company with an API gets a URL built from customer and proposal details.
                    // Otherwise the stored CompURL is opened as-is.
                    if (cu.getInt(cu.getColumnIndex("IsAPIAvailable")) == 1)
                        url = ESMUtils.getFinanceDetails(this, "https://finance-portal.example/p3/get-greensky-view", customerID, proposalID);
                    else
                        url = cu.getString(cu.getColumnIndex("CompURL"));
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
            }
            else
            {
                Toast.makeText(getApplicationContext(), "Please Select any Option", Toast.LENGTH_SHORT).show();
            }

            cu.close();
            db.close();
            }
        catch(Exception ex)
        {
            Toast.makeText(getApplicationContext(),"Invalid URL",Toast.LENGTH_SHORT).show();
        }
    }
}

package com.britevio.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.JSONObject.JSONArray;
import com.britevio.p3phoneapp.JSONObject.JSONObject;
import com.britevio.p3phoneapp.R;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.customviews.TextViewDrawer;
import com.britevio.view.esmdialog.EsmEditDiscRebate;

/**
 * Screen that lays out proposal options side by side. It also reloads its data when a rebate edit
 * dialog reports success.
 */
public class ESMCompareProposalNewWayActivity extends Activity implements
		View.OnClickListener, SimpleCallback<Integer, String, Object> {


    LayoutInflater inflater;
    TableRow rowPrice, rowEqmnt, rowIncluded, rowFeatures;
    /**
     * When this is 1 the proposal counts as accepted, and the decline and edit controls on rebate
     * rows are hidden.
     */
    int IsAccept = 0;
    String proposalID;


    // Adds one row per rebate and returns the sum of the rebates that are not declined.
    private float calculateRebate(TableLayout tblPricetagExpnd,
                                  JSONObject jsonObjectData, final String optionId,
                                  final String package_name) {

        float rebateTotal = 0;

        JSONArray jsonArray = jsonObjectData.getJSONArray("Rebates");

        for (int i = 0; i < jsonArray.length(); i++) {


            TableRow tr_expand = (TableRow) inflater.inflate(
                    R.layout.esm_pricetag_menu_price_expanded_item_row,
                    tblPricetagExpnd, false);


            TextViewDrawer tvLabel = (TextViewDrawer) tr_expand
                    .findViewById(R.id.tvExpandPriceLabel);

            TextViewDrawer tvValue = (TextViewDrawer) tr_expand
                    .findViewById(R.id.tvExpandPriceAmount);

            ImageView iv_close = (ImageView) tr_expand
                    .findViewById(R.id.imgExpandPriceClose);

            TextViewDrawer tvDecliedLabel = (TextViewDrawer) tr_expand
                    .findViewById(R.id.tvExpandDeclinedLabel);

            ImageView imgeEdit = (ImageView) tr_expand
                    .findViewById(R.id.imgExpandPriceEdit);

            iv_close.setVisibility(View.VISIBLE);
            imgeEdit.setVisibility(View.VISIBLE);

            // Both icons are made visible first and then hidden when the proposal is accepted.
            // Every row starts in a known state, whatever the inflated layout sets.
            if (IsAccept == 1) {
                iv_close.setVisibility(View.INVISIBLE);
                imgeEdit.setVisibility(View.INVISIBLE);
            }

            // These values are final because the click listeners below capture them. Each row's
            // listeners act on that rebate's own values as read when the row was built.
            final String isDeclined = jsonArray.getJSONObject(i).getString(
                    "IsDeclined");

            final String reb_name = jsonArray.getJSONObject(i).getString(
                    "RebateName");
            final String rebate_id = jsonArray.getJSONObject(i).getString(
                    "PropRebateID");

            tvLabel.setText(reb_name);

            // The amount is cast to float, so it matches the precision of the running total and of
            // the "Amount" string passed to the edit dialog.
            float finalTemp_rebate =  (float) jsonArray.getJSONObject(i)
                    .getDouble("RebateDiscAmount");

            tvValue.setText("-" + ESMUtils.formatPrice("" +
                    finalTemp_rebate) + " ");

            // The row is added before its declined state is applied. The icon and label changes
            // below still show, because they act on the same row object.
            tblPricetagExpnd.addView(tr_expand);
            // Only the exact string "1" marks a rebate as declined. Any other value is shown as
            // active and counted in the total.
            if (isDeclined.equals("1")) {
                iv_close.setImageDrawable(getResources().getDrawable(
                        R.drawable.icon_plus));

                tvDecliedLabel.setVisibility(View.VISIBLE);

            } else {

                // The cast keeps the sum in float. Rounding error can build up over many rebates.
                rebateTotal = (float) (rebateTotal + finalTemp_rebate);
                iv_close.setImageDrawable(getResources().getDrawable(
                        R.drawable.esm_pricetag_close));

                tvDecliedLabel.setVisibility(View.GONE);
            }

            iv_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The branch is chosen from the IsDeclined value captured when the row was
                    // built. An active rebate ("0") opens the delete/decline confirmation. Any
                    // other value opens the decline screen with Action "Recart" to put it back.
                    if (isDeclined.equals("0")) {
                        Intent intent = new Intent(getApplicationContext(),
                                ESMProposalDeleteDeclineConfirm.class);
                        intent.putExtra("optinID", optionId);
                        intent.putExtra("pkg", package_name);
                        intent.putExtra("mID", rebate_id);
                        intent.putExtra("ItemName", reb_name);
                        intent.putExtra("itemType", "Rebate");
                        intent.putExtra("matName", "");
                        intent.putExtra("isAddOn", "0");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getApplicationContext(),
                                ESMProposalPriceListEquipmentDecline.class);
                        intent.putExtra("optinID", optionId);
                        intent.putExtra("pkg", package_name);
                        intent.putExtra("mID", rebate_id);
                        intent.putExtra("ItemName", reb_name);
                        intent.putExtra("itemType", "Rebate");
                        intent.putExtra("matName", "");
                        intent.putExtra("Action", "Recart");
                        intent.putExtra("isAddOn", "0");
                        startActivity(intent);
                    }
                }
            });

            // Opens the edit dialog for this rebate. This activity is passed both as the context
            // and as the callback target.
            imgeEdit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Bundle extras = new Bundle();
                    extras.putString("OptionID", optionId);
                    extras.putString("ProposalID", proposalID);
                    extras.putString("primaryID", rebate_id);
                    extras.putString("Title", "Edit Rebate");
                    extras.putString("isFixed", "1");
                    extras.putString("Label", reb_name);
                    // The amount goes to the dialog as the text of the float, for example "125.5".
                    extras.putString("Amount", "" + finalTemp_rebate);

                    EsmEditDiscRebate discRe = new EsmEditDiscRebate(
                            ESMCompareProposalNewWayActivity.this,
                            ESMCompareProposalNewWayActivity.this, true, extras);
                    discRe.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {

                            // The data is reloaded only when the dialog's success flag is 1 at
                            // dismissal, so a cancelled edit leaves the screen as it is. That flag
                            // is a static on the dialog class, shared by all instances.
                            if (EsmEditDiscRebate.success == 1) {
                                // The refresh position is set before the reload starts, so the
                                // reload can tell that it came from a discount edit.
                                refresh_state = REFRESH_POSITION.DISCOUNT;
                                loadDataOnObservable();
                            }


                        }
                    });
                    discRe.show();
                }
            });


        }

        return rebateTotal;
    }

    /**
     * Puts a price row at the top of the table, not the bottom. A caller that adds several rows
     * this way sees them in reverse call order. The pos argument is not used. This overload swaps
     * in the cash and finance labels but not the cash discount label.
     */
    private void createRowPrice(TableLayout tblPricetagExpnd,
                                String description, String cost,int pos) {

        TableRow tr_expand = (TableRow) inflater.inflate(
                R.layout.esm_pricetag_menu_price_expanded_item_row,
                tblPricetagExpnd, false);


        TextViewDrawer tvLabel = (TextViewDrawer) tr_expand
                .findViewById(R.id.tvExpandPriceLabel);

        TextViewDrawer tvValue = (TextViewDrawer) tr_expand
                .findViewById(R.id.tvExpandPriceAmount);

        ImageView iv_close = (ImageView) tr_expand
                .findViewById(R.id.imgExpandPriceClose);

        // Price rows have no decline action. INVISIBLE keeps the icon's space so the columns stay
        // aligned with rebate rows.
        iv_close.setVisibility(View.INVISIBLE);
        Bundle bdl = ESMUtils.getProposalCustomLabels(
                this, proposalID);
        String cash_custom_label = bdl
                .getString("CashPriceCustomLabel");
        String finance_custom_label = bdl
                .getString("FinancePriceCustomLabel");
        // Falls back to the default wording when the proposal has no custom label or an empty one.
        // Either way the replace below leaves the text unchanged.
        if (cash_custom_label == null
                || cash_custom_label.equals("")) {

            cash_custom_label = "Cash Price";
        }
        if (finance_custom_label == null
                || finance_custom_label.equals("")) {

            finance_custom_label = "Financed Price";
        }
        // Only exact, case-sensitive matches of the default phrases are replaced. A description
        // that does not contain them is shown as given.
        String ndesc = description.replace("Cash Price", cash_custom_label);
        ndesc = ndesc.replace("Financed Price", finance_custom_label);
        tvLabel.setText(ndesc + ":");
        tvValue.setText(cost + " ");

        tblPricetagExpnd.addView(tr_expand,0);

    }

    /**
     * Appends a price row at the bottom, with all three default labels replaced by the proposal's
     * custom labels where those are set.
     */
    private void createRowPrice(TableLayout tblPricetagExpnd,
                                String description, String cost) {

        TableRow tr_expand = (TableRow) inflater.inflate(
                R.layout.esm_pricetag_menu_price_expanded_item_row,
                tblPricetagExpnd, false);


        TextViewDrawer tvLabel = (TextViewDrawer) tr_expand
                .findViewById(R.id.tvExpandPriceLabel);

        TextViewDrawer tvValue = (TextViewDrawer) tr_expand
                .findViewById(R.id.tvExpandPriceAmount);

        ImageView iv_close = (ImageView) tr_expand
                .findViewById(R.id.imgExpandPriceClose);

        iv_close.setVisibility(View.INVISIBLE);
        Bundle bdl = ESMUtils.getProposalCustomLabels(
                this, proposalID);
        String cash_custom_label = bdl
                .getString("CashPriceCustomLabel");
        String finance_custom_label = bdl
                .getString("FinancePriceCustomLabel");
        String discount_custom_label = bdl
                .getString("CashDiscountCustomLabel");
        if (cash_custom_label == null
                || cash_custom_label.equals("")) {

            cash_custom_label = "Cash Price";
        }
        if (finance_custom_label == null
                || finance_custom_label.equals("")) {

            finance_custom_label = "Financed Price";
        }

        if (discount_custom_label == null
                || discount_custom_label.equals("")) {

            discount_custom_label = "Cash Discount";
        }
        // The replacements run in order: cash price, then financed price, then cash discount. If a
        // custom label contains a later default phrase, the later replace rewrites it too.
        String ndesc = description.replace("Cash Price", cash_custom_label);
        ndesc = ndesc.replace("Financed Price", finance_custom_label);
        ndesc = ndesc.replace("Cash Discount", discount_custom_label);

        // "Cost Breakdown" serves as a section heading, so it gets no trailing colon. The match
        // ignores case.
        if (!ndesc.equalsIgnoreCase("Cost Breakdown")) {
            ndesc = ndesc + ":";
        }

        tvLabel.setText(ndesc);
        tvValue.setText(cost + " ");

        tblPricetagExpnd.addView(tr_expand);

    }

    /**
     * Adds a 1px white separator line across the full table width.
     */
    private void addLine(TableLayout tblExpand) {
        View line = new View(this);
        line.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1));
        line.setBackgroundColor(Color
                .parseColor("#FFFFFF"));
        line.setPadding(0, 0, 0, 5);
        tblExpand.addView(line);
    }

    /**
     * Adds a 2px empty gap, used after the separator that follows each component heading.
     */
    private void addSpacing(TableLayout tblExpand) {
        View spacing = new View(this);
        spacing.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 2));
        spacing.setPadding(0, 5, 0, 5);
        tblExpand.addView(spacing);
    }

    /**
     * Builds the equipment summary: one column per price tag entry, each listing its components,
     * their warranties and its incentives. Any exception, such as a missing JSON key, ends the
     * loop. Columns already added stay on screen and the rest are skipped.
     */
    private void setPricetagEqpmntExpanded(JSONArray arrPriceTag) {

        try {
            findViewById(R.id.row_crt_prop_pricetag_price)
                    .setVisibility(View.VISIBLE);
            findViewById(R.id.row_crt_prop_pricetag_eqpmnt_summary)
                    .setVisibility(View.VISIBLE);
            findViewById(R.id.row_crt_prop_pricetag_features)
                    .setVisibility(View.GONE);
            findViewById(R.id.row_crt_prop_pricetag_included)
                    .setVisibility(View.GONE);
            findViewById(R.id.row_crt_prop_pricetag_email)
                    .setVisibility(View.GONE);

            findViewById(R.id.llPricetagCollapse).setVisibility(
                    View.VISIBLE);

            rowPrice.setVisibility(View.GONE);
            rowEqmnt.setVisibility(View.VISIBLE);
            rowFeatures.setVisibility(View.GONE);
            rowIncluded.setVisibility(View.GONE);

            // Clears the old columns first, so calling this again does not add them twice.
            rowEqmnt.removeAllViews();

            for (int i = 0; i < arrPriceTag.length(); i++) {

                final JSONObject jobj_params = arrPriceTag.getJSONObject(i);

                JSONArray arrQuo = jobj_params.getJSONArray("Equipment");

                JSONArray arrIncentive = jobj_params
                        .getJSONArray("Incentives");

                LinearLayout llExp = (LinearLayout) inflater.inflate(
                        R.layout.esm_pricetag_menu_eqpmnt_expanded1, rowPrice,
                        false);
                View vDividerV = llExp.findViewById(R.id.viewDividerVerical);
                // Every column except the last gets a vertical divider on its right. The last one
                // gets a right margin instead.
                if (i < arrPriceTag.length() - 1) {
                    vDividerV.setVisibility(View.VISIBLE);
                } else {
                    vDividerV.setVisibility(View.INVISIBLE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llExp.getLayoutParams();
                    layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_expand_row_margin_right);

                }
                View vDividerH = llExp
                        .findViewById(R.id.viewDividerHorizontal);
                vDividerH.setVisibility(View.GONE);

                TableLayout tblExpand1 = (TableLayout) llExp
                        .findViewById(R.id.tblPricetagExpnd1);
                tblExpand1.removeAllViews();

                TableRow trExpand1Row1 = (TableRow) inflater
                        .inflate(R.layout.esm_pricetag_menu_eqpmnt_expanded1row1,
                                tblExpand1, false);
                TextViewDrawer tvCol1 = (TextViewDrawer) trExpand1Row1
                        .findViewById(R.id.tvExpandCol1);

                TextViewDrawer tvCol2 = (TextViewDrawer) trExpand1Row1
                        .findViewById(R.id.tvExpandCol2);
                ImageView imgClose = (ImageView) trExpand1Row1
                        .findViewById(R.id.imgExpandClose);
                TableRow.LayoutParams param = new TableRow.LayoutParams(
                        TableRow.LayoutParams.WRAP_CONTENT,
                        TableRow.LayoutParams.WRAP_CONTENT);
                // The header row's first cell spans all three columns. Its other cells are hidden.
                param.span = 3;
                tvCol1.setLayoutParams(param);
                tvCol2.setVisibility(View.GONE);
                imgClose.setVisibility(View.GONE);
                for (int j = 0; j < arrQuo.length(); j++) {

                    TableRow rowspac = (TableRow) inflater.inflate(
                            R.layout.esm_compare_textview, tblExpand1, false);

                    TextViewDrawer tvheading = (TextViewDrawer) rowspac
                            .findViewById(R.id.tvExpandCol1);

                    // This default heading is always replaced in the branches below. It is set
                    // first so the heading row can be added before the component type is known.
                    tvheading.setText("Component - Equipment");

                    tvheading.setPadding(0, 0, 0, 5);

                    // The first component sits closer to the column top than the ones after it.
                    if (j == 0) {
                        rowspac.setPadding(0, 4, 0, 0);
                    } else {
                        rowspac.setPadding(0, 10, 0, 0);
                    }
                    tvheading.setTypeface(tvheading.getTypeface(), Typeface.BOLD);
                    tblExpand1.addView(rowspac);
                    addLine(tblExpand1);
                    addSpacing(tblExpand1);

                    final JSONObject jobj_temp = arrQuo.getJSONObject(j);
                    Log.e("TAG JSONObject", "jobj_temp : "+jobj_temp.toString());

                    // The repair flag is checked before the equipment flag. A component with both
                    // set is shown as a repair.
                    if (jobj_temp.getInt("ExpandMenu2IsRepairTaskIncluded") == 1) {

                        tvheading.setText("Component - Repair");

                        TableRow rowspac1 = (TableRow) inflater.inflate(
                                R.layout.esm_compare_textview3, tblExpand1, false);

                        TextViewDrawer tvColheading = (TextViewDrawer) rowspac1
                                .findViewById(R.id.tvExpandCol1);

                        TextViewDrawer tvColtext = (TextViewDrawer) rowspac1
                                .findViewById(R.id.tvExpandCol2);

                        tvColheading.setText(jobj_temp
                                .getString("ExpandMenu2EquipmentModelName"));

                        tvColheading.setGravity(Gravity.START);

                        tvColtext.setText(jobj_temp
                                .getString("ExpandMenu2EquipmentModelNo")
                                + " "
                                + jobj_temp.getString("ExpandMenu2EquipmentDesc"));

                        tvColtext.setPadding(0, 0, 5, 0);

                        tvColtext.setGravity(Gravity.END);

                        rowspac1.setPadding(0, 10, 5, 0);

                        tblExpand1.addView(rowspac1);

                    } else if (jobj_temp.getInt("ExpandMenu2IsSysOrEquipment") == 1) {
                        // -----------Equipment----------------------------

                        tvheading.setText("Component - Equipment");

                        TableRow rowspac1 = (TableRow) inflater.inflate(
                                R.layout.esm_compare_textview3, tblExpand1, false);

                        TextViewDrawer tvColheading = (TextViewDrawer) rowspac1
                                .findViewById(R.id.tvExpandCol1);

                        TextViewDrawer tvColtext = (TextViewDrawer) rowspac1
                                .findViewById(R.id.tvExpandCol2);

                        tvColheading.setText(jobj_temp
                                .getString("ExpandMenu2EquipmentType"));

                        tvColheading.setGravity(Gravity.START);
                        tvColtext.setText(jobj_temp
                                .getString("ExpandMenu2EquipmentModelName")
                                + " "
                                + jobj_temp
                                .getString("ExpandMenu2EquipmentModelNo"));

                        tvColtext.setGravity(Gravity.END);

                        tvColtext.setPadding(0, 0, 5, 0);
                        rowspac1.setPadding(0, 10, 0, 0);

                        tblExpand1.addView(rowspac1);

                    } else {
                        // ----------------Complete System -------------------
                        tvheading.setText("Component - Complete System");

                        // The limit -1 keeps trailing empty parts, so the three lists stay aligned
                        // by position even when the last entries are blank.
                        String arrDescr[] = jobj_temp.getString("ExpandMenu2CompEquipmentTypes").split("\\|", -1);
                        String arrModelNo[] = jobj_temp.getString("ExpandMenu2EquipmentModelName").split("\\|", -1);
                        String arrSysEqpName[] = jobj_temp.getString("ExpandMenu2SysOrEquipmentName").split("\\|", -1);

                        if (jobj_temp.getString("IsSpecific").equals("1")) {

                            // The description list sets the row count. If the model or name list
                            // is shorter, the missing entries show as empty text.
                            for (int k = 0; k < arrDescr.length; k++) {

                                TableRow rowspac1 = (TableRow) inflater.inflate(
                                        R.layout.esm_compare_textview3, tblExpand1, false);

                                TextViewDrawer tvColheading = (TextViewDrawer) rowspac1
                                        .findViewById(R.id.tvExpandCol1);

                                TextViewDrawer tvColtext = (TextViewDrawer) rowspac1
                                        .findViewById(R.id.tvExpandCol2);

                                tvColtext.setPadding(0, 0, 5, 0);
                                try {
                                    String descr = arrDescr.length > k ? arrDescr[k] : "";
                                    String modelNo = arrModelNo.length > k ? arrModelNo[k] : "";
                                    String sysEqpName = arrSysEqpName.length > k ? arrSysEqpName[k] : "";

                                    tvColheading.setText(descr);
                                    tvColheading.setGravity(Gravity.START);
                                    tvColtext.setText(modelNo + " " + sysEqpName);
                                    tvColtext.setGravity(Gravity.END);
                                } catch (Exception e) {
                                }

                                rowspac1.setPadding(0, 10, 0, 0);

                                tblExpand1.addView(rowspac1);

                            }

                        } else {
                            TableRow rowspac1 = (TableRow) inflater.inflate(
                                    R.layout.esm_compare_textview, tblExpand1, false);

                            TextViewDrawer tvColheading = (TextViewDrawer) rowspac1
                                    .findViewById(R.id.tvExpandCol1);

                            String descr = jobj_temp
                                    .getString("TechnicalDesc");

                            // If the technical description is empty, it is looked up by series.
                            // The null check is repeated after the lookup because that result may
                            // also be null.
                            descr = descr == null ? "" : descr;

                            if (descr.isEmpty()) {

                                descr = ESMUtils
                                        .getTechnicalDesc(
                                                jobj_temp
                                                        .getString("SeriesID"),
                                                ESMCompareProposalNewWayActivity.this);

                            }

                            descr = descr == null ? "" : descr;
                            tvColheading.setText(descr);

                            rowspac1.setPadding(0, 10, 0, 0);
                            tblExpand1.addView(rowspac1);
                        }
                    }
                    // ---------------Add Warranty -------------
                    if (jobj_temp.getInt("ExpandMenu2IsRepairTaskIncluded") == 0) {
                        TableRow rowspac1 = (TableRow) inflater.inflate(
                                R.layout.esm_compare_textview, tblExpand1, false);

                        TextViewDrawer tvColheading = (TextViewDrawer) rowspac1
                                .findViewById(R.id.tvExpandCol1);
                        SpannableString underlinedString = new SpannableString(
                                "Warranty :");

                        tvColheading.setTypeface(tvColheading.getTypeface(), Typeface.BOLD);
                        tvColheading.setText(underlinedString);
                        rowspac1.setPadding(0, 5, 0, 5);
                        tblExpand1.addView(rowspac1);

                        // Without a limit, split drops trailing empty parts. A value made only of
                        // separators gives no rows. An empty value gives one blank row.
                        String arrWarranty[] = jobj_temp
                                .getString("ExpandMenu2Warranty").split("\\|");
                        if (arrWarranty.length == 0) {

                        } else {
                            for (int k = 0; k < arrWarranty.length; k++) {
                                TableRow rowspac11 = (TableRow) inflater.inflate(
                                        R.layout.esm_compare_textview, tblExpand1, false);

                                TextViewDrawer tvColheading1 = (TextViewDrawer) rowspac11
                                        .findViewById(R.id.tvExpandCol1);

                                tvColheading1.setText(arrWarranty[k]);
                                tblExpand1.addView(rowspac11);
                            }
                        }
                    }
                }
                // ----------------- Incentive --------------
                if (arrIncentive.length() == 0) {

                } else {
                    TableLayout tblExpand3 = (TableLayout) llExp
                            .findViewById(R.id.tblPricetagExpnd3);
                    tblExpand3.removeAllViews();
                    TableRow trExpand3Row3 = (TableRow) inflater
                            .inflate(
                                    R.layout.esm_pricetag_menu_eqpmnt_expanded1row3,
                                    tblExpand1, false);
                    TextViewDrawer tvCol1Row3 = (TextViewDrawer) trExpand3Row3
                            .findViewById(R.id.tvExpandCol1);

                    ImageView imgTick = (ImageView) trExpand3Row3
                            .findViewById(R.id.imgExpandTick);
                    tvCol1Row3.setText("Incentives:");
                    TableRow.LayoutParams param1 = new TableRow.LayoutParams(
                            TableRow.LayoutParams.WRAP_CONTENT,
                            TableRow.LayoutParams.WRAP_CONTENT);
                    // The "Incentives:" header spans two columns, and its tick icon is hidden.
                    param1.span = 2;
                    tvCol1Row3.setLayoutParams(param1);
                    imgTick.setVisibility(View.GONE);
                    tblExpand3.addView(trExpand3Row3);
                    for (int j = 0; j < arrIncentive.length(); j++) {

                        TableRow trExpand3Row2 = (TableRow) inflater
                                .inflate(
                                        R.layout.esm_pricetag_menu_eqpmnt_expanded1row2,
                                        tblExpand1, false);

                        TextViewDrawer tvCol1 = (TextViewDrawer) trExpand3Row2
                                .findViewById(R.id.tvExpandCol1);
                        ImageView tvCol2 = (ImageView) trExpand3Row2
                                .findViewById(R.id.imgExpandTick);

                        final JSONObject jobj_temp = arrIncentive
                                .getJSONObject(j);
                        tvCol1.setText(jobj_temp
                                .getString("IncentiveName"));

                        tblExpand3.addView(trExpand3Row2);
                    }

                }

                // The width is set before the column is added to the row.
                setPricetagWidth(llExp, true);

                rowEqmnt.addView(llExp);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the reload which part of the screen triggered it. EMPTY means no particular part.
     */
    public enum REFRESH_POSITION {
        WHATS_INCLUDED,
        EQUIPMENT_SUMMARY,
        FINANCE_EDIT,
        DISCOUNT,
        FEATURES,
        EMPTY
    }
    private REFRESH_POSITION refresh_state = REFRESH_POSITION.EMPTY;
}

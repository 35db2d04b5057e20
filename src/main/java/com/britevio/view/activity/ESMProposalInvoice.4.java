package com.britevio.view.activity;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.SynchUtls;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.customviews.TextViewDrawer;
import java.text.DecimalFormat;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ESMProposalInvoice extends Activity implements SynchUtls.SynchCallback, SimpleCallback<Integer, String, Object> {

    int is_finance_applicable;
    float finance_factor;
    float cashPrice;
    private float sales_price;
    private void setTvDealerEmail(String email) {
        ((TextViewDrawer) findViewById(R.id.tv_email_dealer_proposal_invoice_esm)).setText(email);

    }

    private void setTvDealerWeb(String web) {
        // Empty or null values leave the view's existing text in place rather than clearing it.
        if(null != web && web.length() > 0) {
            ((TextViewDrawer) findViewById(R.id.tv_website_dealer_proposal_invoice_esm)).setText(web);
        }
    }

    private void setTvWhyUs(String whyus) {

        if(null != whyus && whyus.length() > 0) {
            ((TextViewDrawer) findViewById(R.id.tv_whyus_proposal_invoice)).setText(whyus);
        }

    }

    private void setIvDealerImage(String image){
        try {

            // The logo file name is resolved against the app's private data folder. Any failure
            // leaves the logo view unchanged.
            String PATH = "data/data/" + getApplicationContext().getPackageName() + "/";


            Drawable d = Drawable.createFromPath(PATH + image);

            ((ImageView) findViewById(R.id.iv_dealer_logo_proposal_invoice_esm)).setImageDrawable(d);
        } catch (Exception e) {
        }
    }

    private void setTvProposal(String option_name) {
        try {
            ((TextViewDrawer) findViewById(R.id.tv_optionname_proposal_invoice)).setText("PROPOSAL" + " (" + (option_name.toUpperCase(Locale.getDefault())) + ") ");
        }catch(Exception e) {

        }
    }

    private void setTvTitle(String title) {
        ((TextViewDrawer) findViewById(R.id.tv_seervalue_proposal_invoice)).setText(title);
    }

    private void setTvAddress(String address, String city, String state, String zip) {
        ((TextViewDrawer) findViewById(R.id.tv_address_proposal_invoice_esm)).setText(address + ", " + city + ", " + state + " " + zip);
        ((TextViewDrawer) findViewById(R.id.tv_address_footer_proposal_invoice)).setText(address + ", " + city + ", " + state + " " + zip);
    }

    private void setTvPhone(String phone) {
        ((TextViewDrawer) findViewById(R.id.tv_phone_proposal_invoice_esm)).setText("Phone: " + phone);
    }

    private void setTvEmail(String email) {
        ((TextViewDrawer) findViewById(R.id.tv_email_proposal_invoice_esm)).setText("Email: " + email);
    }

    private void setTvDate(String date) {
        try {
            ((TextViewDrawer) findViewById(R.id.tv_date_proposal_invoice_esm)).setText(formatDate(date, "MMMM dd, yyyy"));
        }catch(Exception e) {

        }
    }

    private void setTvProposalNumber(String ProposalNumber) {
        try {
            ((TextViewDrawer) findViewById(R.id.tv_pronum_proposal_invoice_esm)).setText(ProposalNumber);
        }catch(Exception e) {

        }
    }

    private void setTvCustomerName(String name) {
        ((TextViewDrawer) findViewById(R.id.tv_customer_proposal_invoice_esm)).setText(name);
    }

    private void setExpDate(String date) {
        // The expiry row is hidden only for an empty string or a zero date. A null date is not
        // caught here and goes on to formatDate.
        if (null != date && (date.isEmpty() || date.contains("0000-00-00"))) {
            ((TextViewDrawer) findViewById(R.id.tvExpLabel)).setVisibility(View.GONE);
            ((TextViewDrawer) findViewById(R.id.tv_exp_date_proposal_invoice_esm)).setVisibility(View.GONE);
        }
        else {
            ((TextViewDrawer) findViewById(R.id.tv_exp_date_proposal_invoice_esm)).setText("" + formatDate(date, "MMMM dd, yyyy"));
        }
    }

    private void setStarCount(float rate) {

        LinearLayout ll_stars = (LinearLayout) findViewById(R.id.ll_stars_proposal_invoice_esm);
        // Cleared first so that a repeat call replaces the stars instead of appending to the
        // previous set.
        ll_stars.removeAllViews();
        // The rating is split into whole stars, a fractional part and empty stars. For rate 3.5: x
        // = 3 full stars, y = 0.5 gives one half star, z = (int)1.5 = 1 empty star, five icons in
        // all.
        float y = rate % 1;
        int x = (int) rate;
        // z truncates 5 - rate, so the partly filled star is not counted again as empty. For rate
        // 3.75, z = (int)1.25 = 1, and 3 full + 1 three-quarter + 1 empty = 5.
        int z = (int) (5 - rate);

        for (int i = 0; i < x; i++) {
            ImageView iv = new ImageView(ESMProposalInvoice.this.getApplicationContext());
            iv.setImageDrawable(getResources().getDrawable(R.drawable.star4));
            ll_stars.addView(iv);
        }

        if (y > 0) {
            // Only exact quarters get a partial icon. A fraction such as 0.3 passes y > 0 but
            // matches none of these, so no icon is added for it and the row shows four stars. The
            // float compares are exact for 0.25, 0.5 and 0.75 because those are binary fractions.
            if (y == 0.25) {
                ImageView iv =new ImageView(ESMProposalInvoice.this.getApplicationContext());
                iv.setImageDrawable(getResources().getDrawable(R.drawable.star1));
                ll_stars.addView(iv);
            } else if (y == 0.5) {
                ImageView iv =new ImageView(ESMProposalInvoice.this.getApplicationContext());
                iv.setImageDrawable(getResources().getDrawable(R.drawable.star2));
                ll_stars.addView(iv);
            }

            if (y == 0.75) {
                ImageView iv =new ImageView(ESMProposalInvoice.this.getApplicationContext());
                iv.setImageDrawable(getResources().getDrawable(R.drawable.star3));
                ll_stars.addView(iv);
            }

        }
        if (z > 0) {
            for (int i = 0; i < z; i++) {
                ImageView iv =new ImageView(ESMProposalInvoice.this.getApplicationContext());
                iv.setImageDrawable(getResources().getDrawable(R.drawable.star0));
                ll_stars.addView(iv);
            }
        }
    }

    /**
     * With financing applicable and the proposal setting returning non-zero, the figure shown is a
     * monthly payment, finance_factor * sales_price. For factor 0.02 and price 5000 that is 100
     * and the text reads as 100 per month. With a factor of 0 or below, the full sales price is
     * shown instead. In every other case the cash price is shown. Whenever no monthly figure is
     * shown, the finance description is hidden.
     */
    private void setTvEmiValue() {

        try {
            if (is_finance_applicable==1 && ESMUtils.checkIsDisplayCashDiscInProposal(this, getProposalID())!=0) {
                if (finance_factor > 0) {
                    float y = finance_factor * sales_price;
                    String curr_financecost = "" + y;
                    try {
                        // "#.##" keeps at most two decimals and drops trailing zeros, e.g. 100.456
                        // gives "100.46" and 100.0 gives "100". If formatting fails, the raw float
                        // string from above is kept.
                        DecimalFormat df = new DecimalFormat("#.##");
                        curr_financecost = df.format(y);
                    } catch (Exception e) {

                    }

                    ((TextViewDrawer) findViewById(R.id.tv_emi_proposal_invoice_esm)).setText(ESMUtils.formatPrice(curr_financecost) + "/month");

                } else {
                    ((TextViewDrawer) findViewById(R.id.tv_emi_proposal_invoice_esm)).setText(ESMUtils.formatPrice(sales_price + ""));
                    ((TextViewDrawer) findViewById(R.id.tv_finance_desc_invoice_proposal_esm)).setVisibility(View.GONE);

                }

            }else {
                ((TextViewDrawer) findViewById(R.id.tv_emi_proposal_invoice_esm)).setText(ESMUtils.formatPrice(cashPrice + ""));
                ((TextViewDrawer) findViewById(R.id.tv_finance_desc_invoice_proposal_esm)).setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    private void setTvDescription(String description) {
        ((TextViewDrawer) findViewById(R.id.tv_proposal_desc_proposal_invoice_esm)).setText(description);
    }

    private void getDataModelDetails() {
        JSONArray arrEquip = new JSONArray();
        // Each ? is bound in the order it appears in the SQL: ProposalID, ProposalID, OptionID for
        // the add-on subquery of EquipMaterialAmount, the same three for NonMarkupMaterialPrice,
        // then ProposalID and OptionID for the outer WHERE. Adding or moving a placeholder means
        // reordering this array to match.
        Cursor cursor = getDB().rawQuery("SELECT " +
                "options.EER," +
                "options.EER2," +
                "options.SysOrEquipmentID," +
                "options.TechnicalDesc," +
                "options.SEER," +
                "options.SEER2," +
                "options.IsSEER2," +
                "options.CoolingCapacity," +
                "options.CapacityHigh," +
                "options.IsSpecific," +
                "CASE WHEN options.ModelNameNew IS NULL THEN '' ELSE options.ModelNameNew END AS ModelName, " +
                "CASE WHEN options.CompEquipmentTypes IS NULL THEN '' ELSE options.CompEquipmentTypes END AS CompEquipmentTypes, " +
                "CASE WHEN options.SysOrEquipmentName IS NULL THEN '' ELSE options.SysOrEquipmentName END AS SysOrEquipmentName, " +
                "options.IsSysOrEquipment, " +
                "options.FinanceDealerCost AS FinancingCost, " +
                "options.FinanceMthlyPaymtCalc AS FinancingFactor, " +
                "CASE WHEN options.Features IS NULL THEN '' ELSE options.Features END AS Features, " +
                "CASE WHEN options.Warranty IS NULL THEN '' ELSE options.Warranty END AS Warranty, " +
                "CASE WHEN options.AHRINo IS NULL THEN '' ELSE options.AHRINo END AS AHRICertRefNo, " +
                "options.SysOrEquipmentTypeID AS EquipmentTypeID, " +
                "options.ModelNumber AS ModelNo, " +
                "(options.EquipOrCompSysCost + " +
                "CASE WHEN SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 1 THEN 0 ELSE material.Cost END) * material.Quantity) IS NULL THEN 0 ELSE SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 1 THEN 0 ELSE material.Cost END) * material.Quantity) END + " +
                "( SELECT CASE WHEN (SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 1 THEN 0 ELSE Cost END) ) IS NULL) THEN 0 ELSE SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 1 THEN 0 ELSE Cost END) ) END FROM esm_proposal_add_ons " +
                "WHERE ProposalID = ? " +
                "AND MaterialID NOT IN ( " +
                "SELECT MaterialID FROM esm_proposal_materials WHERE ProposalID = ? AND ProposalOptionID = ? AND IsDeclined = 0) " +
                "AND MaterialID != 0 " +
                ") " +
                ") AS EquipMaterialAmount, " +

                " (CASE WHEN SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 0 THEN 0 ELSE material.Cost END) * material.Quantity) IS NULL THEN 0 ELSE " +
                " SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 0 THEN 0 ELSE material.Cost END) * material.Quantity) END   +" +
                "( SELECT CASE WHEN (SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 0 THEN 0 ELSE Cost END) ) IS NULL) THEN 0 " +
                "ELSE SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 0 THEN 0 ELSE Cost END) ) END FROM esm_proposal_add_ons " +
                "WHERE ProposalID = ? " +
                "AND MaterialID NOT IN ( " +
                "SELECT MaterialID FROM esm_proposal_materials WHERE ProposalID = ? AND ProposalOptionID = ? AND IsDeclined = 0) " +
                "AND MaterialID != 0 " +
                ") " +
                ") AS NonMarkupMaterialPrice," +
                "options.SysOrEquipmentTypeName AS EquipmentTypeName," +
                "options.FinanceType" +
                " FROM " +
                "esm_proposal_options AS options " +
                "LEFT JOIN esm_proposal_materials AS material ON " +
                "material.ProposalOptionID = options.OptionID " +
                "WHERE options.ProposalID = ? AND options.OptionID = ? " +
                "GROUP BY material.ProposalOptionID ",
                new String[]{
                        getProposalID(), getProposalID(), getOptionID(),
                        getProposalID(), getProposalID(), getOptionID(),
                        getProposalID(), getOptionID()
                });


        // All three model rows are hidden up front. setTvFeatures below makes the first
        // description row visible again for each result row.
        setEquipmentCount(0);

        // The query filters on a single OptionID and groups by material.ProposalOptionID, so at
        // most one row is expected here. Each row overwrites the features text and adds one entry
        // to arrEquip.
        while (cursor.moveToNext()) {

            try {
                setTvFeatures(cursor.getString(cursor.getColumnIndex("Features")));
            } catch (Exception e) {

            }
            JSONObject obj = new JSONObject();
            try {
                obj.put("SysOrEquipmentID", cursor.getString(cursor.getColumnIndex("SysOrEquipmentID")));
                obj.put("EquipmentTypeID", cursor.getString(cursor.getColumnIndex("EquipmentTypeID")));
                // Prices are stored as strings built from the float value, e.g. "1234.5".
                // Consumers of arrEquip have to parse them back.
                obj.put("EquipMaterialAmount", "" + cursor.getFloat(cursor.getColumnIndex("EquipMaterialAmount")));
                obj.put("NonMarkupMaterialPrice", "" + cursor.getFloat(cursor.getColumnIndex("NonMarkupMaterialPrice")));
                obj.put("FinancingCost", "" + cursor.getFloat(cursor.getColumnIndex("FinancingCost")));
                obj.put("FinancingFactor", "" + cursor.getFloat(cursor.getColumnIndex("FinancingFactor")));
                obj.put("FinanceType", "" + cursor.getInt(cursor.getColumnIndex("FinanceType")));
                obj.put("EquipmentTypeName", cursor.getString(cursor.getColumnIndex("EquipmentTypeName")));

                obj.put("ModelName", cursor.getString(cursor.getColumnIndex("ModelName")));
                obj.put("ModelNo", cursor.getString(cursor.getColumnIndex("ModelNo")));
                obj.put("CompEquipmentTypes", cursor.getString(cursor.getColumnIndex("CompEquipmentTypes")));
                obj.put("SysOrEquipmentName", cursor.getString(cursor.getColumnIndex("SysOrEquipmentName")));
                obj.put("IsSysOrEquipment", cursor.getInt(cursor.getColumnIndex("IsSysOrEquipment")));
                obj.put("IsSpecific", cursor.getInt(cursor.getColumnIndex("IsSpecific")));

                // Each optional column gets its own try, so a failure on one of them does not skip
                // the fields after it. A failure in the block above aborts the rest of this
                // object, yet it is still added below.
                try {
                    obj.put("AHRICertRefNo", cursor.getString(cursor.getColumnIndex("AHRICertRefNo")));
                } catch (Exception e) {

                }
                try {
                    obj.put("EER", cursor.getDouble(cursor.getColumnIndex("EER")));

                } catch (Exception e) {

                }

                try {
                    obj.put("EER2", cursor.getDouble(cursor.getColumnIndex("EER2")));

                } catch (Exception e) {

                }

                try {
                    obj.put("SEER", cursor.getDouble(cursor.getColumnIndex("SEER")));

                } catch (Exception e) {

                }

                try {
                    obj.put("SEER2", cursor.getDouble(cursor.getColumnIndex("SEER2")));

                } catch (Exception e) {

                }

                try {
                    obj.put("IsSEER2", cursor.getInt(cursor.getColumnIndex("IsSEER2")));

                } catch (Exception e) {

                }
                try {

                    obj.put("CoolingCapacity", cursor.getDouble(cursor.getColumnIndex("CoolingCapacity")));

                } catch (Exception e) {

                }
                try {
                    obj.put("CapacityHigh", cursor.getDouble(cursor.getColumnIndex("CapacityHigh")));

                } catch (Exception e) {

                }

                try {
                    obj.put("TechnicalDesc", cursor.getString(cursor.getColumnIndex("TechnicalDesc")));

                } catch (Exception e) {

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            arrEquip.put(obj);

            setEquipmentSummary_Equipments(obj);

        }
        cursor.close();
        // Incentive rows are appended after the equipment rows that setEquipmentSummary_Equipments
        // has added, because they are placed at the table's current child count. Calling this
        // before the loop would put them first.
        addIncentive();
        setPriceData(arrEquip);

    }

    private void addIncentive()
    {
        TableLayout tbl_l_equip = (TableLayout) findViewById(R.id.tbll_equipment_proposal_invoice_esm);
        try {

            Cursor c = getDB().rawQuery(
                    "SELECT CASE WHEN IncentiveName IS NULL THEN '' ELSE IncentiveName END AS IncentiveName," +
                            " CASE WHEN IncentiveValue IS NULL THEN '' ELSE IncentiveValue END AS IncentiveValue" +
                            " FROM esm_proposal_incentives WHERE esm_proposal_incentives.ProposalID =?"
                    , new String[]{getProposalID()});

            if (c.getCount()>0)
            {
                // The heading depends on the total row count. If every row has an empty name, the
                // heading is still shown but has no rows under it.
                createTableRowBoldHeading(tbl_l_equip, tbl_l_equip.getChildCount(), "Incentives");
            }
            while (c.moveToNext()) {
                // Rows whose name is empty are skipped. The SQL already maps a NULL name to '' so
                // isNull never matches here.
                if(!c.isNull(0) && c.getString(0).length() > 0) {
                    createTableRowCategoryWithOutFile(tbl_l_equip, tbl_l_equip.getChildCount(), c.getString(0), c.getString(1));
                }
            }


            c.close();
        }catch (Exception e)
        {

        }


    }

    /**
     * The conditions cascade, so a total of 1 hides rows 2 and 3 and a total of 0 hides all three.
     * A total of 3 or more hides none.
     */
    private void setEquipmentCount(int total) {
        if (total < 3) {
            ((TextViewDrawer) findViewById(R.id.tv_model_brand3_proposal_invoice_esm)).setVisibility(View.GONE);
            ((TextViewDrawer) findViewById(R.id.tv_model_desc3_proposal_invoice_esm)).setVisibility(View.GONE);

        }
        if (total < 2) {
            ((TextViewDrawer) findViewById(R.id.tv_model_brand2_proposal_invoice_esm)).setVisibility(View.GONE);
            ((TextViewDrawer) findViewById(R.id.tv_model_desc2_proposal_invoice_esm)).setVisibility(View.GONE);

        }
        if (total < 1) {
            ((TextViewDrawer) findViewById(R.id.tv_model_brand1_proposal_invoice_esm)).setVisibility(View.GONE);
            ((TextViewDrawer) findViewById(R.id.tv_model_desc1_proposal_invoice_esm)).setVisibility(View.GONE);

        }
    }

    private void setTvFeatures(String features) {

        try {
            ((TextViewDrawer) findViewById(R.id.tv_model_desc1_proposal_invoice_esm)).setVisibility(View.VISIBLE);
            ((TextViewDrawer) findViewById(R.id.tv_model_desc1_proposal_invoice_esm)).setText(features.replace("|", "\n"));
        } catch (Exception e) {

        }
    }

    /**
     * pos is zero based and only 0 to 2 are handled. Any other position is ignored, matching the
     * three model rows in the layout.
     */
    private void setTvModelDesc(int pos, String model_name, String model_number, String description) {
        switch (pos) {
            case 0:
                ((TextViewDrawer) findViewById(R.id.tv_model_brand1_proposal_invoice_esm)).setText(model_name + " " + model_number);

                try {
                    ((TextViewDrawer) findViewById(R.id.tv_model_desc1_proposal_invoice_esm)).setText(description.replace("|", "\n"));
                } catch (Exception e) {

                }
                break;
            case 1:
                ((TextViewDrawer) findViewById(R.id.tv_model_brand2_proposal_invoice_esm)).setText(model_name + " " + model_number);

                try {
                    ((TextViewDrawer) findViewById(R.id.tv_model_desc2_proposal_invoice_esm)).setText(description.replace("|", "\n"));
                } catch (Exception e) {

                }
                break;
            case 2:
                ((TextViewDrawer) findViewById(R.id.tv_model_brand3_proposal_invoice_esm)).setText(model_name + " " + model_number);

                try {
                    ((TextViewDrawer) findViewById(R.id.tv_model_desc3_proposal_invoice_esm)).setText(description.replace("|", "\n"));
                } catch (Exception e) {

                }
                break;
        }


    }



}

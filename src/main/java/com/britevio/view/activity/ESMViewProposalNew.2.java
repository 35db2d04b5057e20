package com.britevio.view.activity;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.SynchUtls;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.customviews.EditTextCustom;
import com.britevio.view.customviews.TextViewDrawer;
import java.text.NumberFormat;
import org.json.JSONException;
import org.json.JSONObject;

public class ESMViewProposalNew extends Activity implements SynchUtls.SynchCallback,
        SimpleCallback<Integer, String, Object> {
    private JSONObject jobj_;
    String OptionID;
    LinearLayout ll_payment_container, ll_sub_container, btn_financing;
    private String CUSTOMER_ID;
    private String SERVICE_LOCATION_ID;
    RelativeLayout rl_signature_container;
    String Addons = "";
    TextViewDrawer btn_accept;
    TextViewDrawer btnCompare;
    EditTextCustom edt_notes;
    int is_finance_applicable;
    float proposal_amount;
    String techID = "";
    String proposalNumber;
    RelativeLayout rl_payment_history;

    private void getDataProposalMaster() {

        Cursor c;

        // The four arguments bind in this order: ProposalID and OptionID for the subquery, then
        // ProposalID and OptionID for the outer WHERE. Reordering the SQL means reordering this
        // array.
        c = getDB()
                .rawQuery(
                        "SELECT master.ProposalNumber,option.PropExpDate,master.CustomerID,master.ServiceLocationID,"
                                + " option.ProposalNotes,master.CustomerName AS CustomerName, option.IsSysOrEquipment,option.ProposalCapacityHigh,option.CapacityType,master.ProposalAmount,"
                                + " master.CusEmailAddress, master.CusPhoneNo, master.IsAccept, master.TechnicianID, master.TechnicianName,master.DealerID, master.ServiceZip,"
                                + " master.ServiceState, master.ServiceCity, CASE WHEN master.ServiceAddress2 IS NULL OR master.ServiceAddress2 = '' THEN master.ServiceAddress1 ELSE coalesce(master.ServiceAddress1, master.ServiceAddress2) END AS ServiceAddress,"
                                + " option.SEEROrAFU, option.OptionID, option.BrandID, option.ModelID, option.Package,"
                                + " option.StarRate,option.IsSpecific,"
                                + " CASE WHEN option.ProposalDesc IS NULL THEN '' ELSE option.ProposalDesc END AS ProposalDesc,"
                                + " CASE WHEN option.ProposalPicture IS NULL THEN '' ELSE option.ProposalPicture END AS ProposalPicture,"
                                + " CASE WHEN option.Brochures IS NULL THEN '' ELSE option.Brochures END AS Brochures,"
                                + " CASE WHEN option.Accreditations IS NULL THEN '' ELSE option.Accreditations END AS Accreditations,"
                                + " CASE WHEN option.Warranty IS NULL THEN '' ELSE option.Warranty END AS Warranty,"
                                + " option.EditedDate, option.ProposalTitle,"
                                + " rtrim(GROUP_CONCAT(COALESCE(Addone.MaterialName, ''), '|'), '|') AS Addons FROM esm_proposal_master AS master"
                                + " LEFT JOIN esm_proposal_options AS option ON option.ProposalID = master.ProposalID"
                                + " LEFT JOIN esm_proposal_add_ons AS Addone ON master.ProposalID = Addone.ProposalID AND"
                                + " Addone.MaterialID NOT IN ("
                                + " SELECT MaterialID FROM esm_proposal_materials WHERE ProposalID = ? AND ProposalOptionID = ? AND IsDeclined = 0" + " )"
                                + " AND Addone.MaterialID != 0"
                                + " WHERE master.ProposalID = ? AND option.OptionID = ?",
                        new String[]{getProposalID(), getOptionID(),
                                getProposalID(), getOptionID()});
        // Each field group has its own try block, so one missing column or null value does not
        // stop the remaining fields from loading.
        while (c.moveToNext()) {

            try {
                CUSTOMER_ID = c.getString(c.getColumnIndex("CustomerID"));
                SERVICE_LOCATION_ID = c.getString(c.getColumnIndex("ServiceLocationID"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                jobj_.put("RebateBrandID", c.getString(c.getColumnIndex("BrandID")));
                jobj_.put("RebateModelID", c.getString(c.getColumnIndex("ModelID")));
                jobj_.put("RebatePerflevel", c.getString(c.getColumnIndex("SEEROrAFU")));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            try {
                // The Addons value is only stored here. It is shown through setTvAddOns.
                Addons = c.getString(c.getColumnIndex("Addons"));
            } catch (Exception e) {
            }
            try {
                int accept = c.getInt(c.getColumnIndex("IsAccept"));
                Logger("accept   " + accept);
                boolean isAccepted;
                // Only the value 1 counts as accepted. Any other value, including 0, leaves the
                // proposal in the not-accepted layout.
                if (accept == 1)
                    isAccepted = true;
                else
                    isAccepted = false;
                // The comparison button is updated before the bottom container, and both use the
                // same IsAccept value.
                setComparisonButtonVisibility(accept);
                setBottomContainerVisibility(isAccepted);
            } catch (Exception e) {
            }

            try {
                setTvAddress(c.getString(c.getColumnIndex("ServiceAddress")),
                        c.getString(c.getColumnIndex("ServiceCity")),
                        c.getString(c.getColumnIndex("ServiceState")),
                        c.getString(c.getColumnIndex("ServiceZip")));
                setTvPhone(c.getString(c.getColumnIndex("CusPhoneNo")));
                setTvEmail(c.getString(c.getColumnIndex("CusEmailAddress")));
                setTvDate(c.getString(c.getColumnIndex("EditedDate")));
                setTvProposalNumber(ESMUtils.getProposalNumberFromOption(
                        ESMViewProposalNew.this, OptionID));
                proposalNumber=c.getString(c.getColumnIndex("ProposalNumber"));
                setTvCustomerName(c.getString(c.getColumnIndex("CustomerName")));
                setExpDate(c.getString(c.getColumnIndex("PropExpDate")));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                techID = c.getString(c.getColumnIndex("TechnicianID"));
                getTechnicianData(c.getString(c.getColumnIndex("TechnicianID")),
                        c.getString(c.getColumnIndex("DealerID")),
                        c.getString(c.getColumnIndex("TechnicianName")));
            } catch (Exception e) {
            }
            try {
                proposal_amount = c.getFloat(c.getColumnIndex("ProposalAmount"));
                Logger("marlo h      " + proposal_amount);
            } catch (Exception e) {
            }
            try {
                edt_notes.setText(c.getString(c.getColumnIndex("ProposalNotes")));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                TextViewDrawer tv_disclaimer = (TextViewDrawer) findViewById(R.id.tv_disclaimer_invoice_esm);
                // The disclaimer appears only for system or equipment options that have a non-zero
                // high capacity. Every other case hides it.
                if (c.getInt(c.getColumnIndex("IsSysOrEquipment")) == 1) {

                    if (c.getInt(c.getColumnIndex("ProposalCapacityHigh")) != 0) {
                        tv_disclaimer.setVisibility(View.VISIBLE);

                        // With the tonnage type the capacity is read as an int. For any other type
                        // it is read as a float, so fractional values keep their decimals.
                        if (c.getString(c.getColumnIndex("CapacityType"))
                                .equalsIgnoreCase("tonnage")) {
                            int tonnage = c.getInt(c
                                    .getColumnIndex("ProposalCapacityHigh"));
                            // NumberFormat uses the default locale's grouping. For example, 36000
                            // becomes "36,000" in a US locale.
                            tv_disclaimer.setText("* - Max rated capacity "
                                    + NumberFormat.getInstance().format(tonnage)
                                    + " BTU. ");
                        } else {
                            float mbtu = c.getFloat(c
                                    .getColumnIndex("ProposalCapacityHigh"));
                            tv_disclaimer.setText("* - Max rated capacity "
                                    + NumberFormat.getInstance().format(mbtu)
                                    + " MBTU. ");
                        }
                    } else {
                        tv_disclaimer.setVisibility(View.GONE);
                    }
                } else
                    tv_disclaimer.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The cursor is closed only after the loop. Nothing inside the loop returns early.
        c.close();
    }

    /**
     * Fills the add-ons text and shows the customer preference header only when there is real
     * add-on text. Null, blank, the literal string "null", and any exception all leave the header
     * INVISIBLE rather than GONE.
     */
    private void setTvAddOns(String addons) {
        try {
            TextViewDrawer tv_desc = (TextViewDrawer) findViewById(R.id.tv_addons_proposal_invoice_esm);
            // The text is cleared first so that a hidden header never sits beside text from an
            // earlier call.
            tv_desc.setText("");
            if (addons != null) {
                if (addons.trim().length() > 0) {

                    // This catches the text "null" that can come through as a string, not just a
                    // Java null.
                    if (addons.equalsIgnoreCase("null")) {
                        Logger("addon1 invisible");

                        ((TextViewDrawer) findViewById(R.id.tv_cust_pref_head_prop_invoice))
                                .setVisibility(View.INVISIBLE);
                    } else {
                        Logger("addon2 visible");
                        ((TextViewDrawer) findViewById(R.id.tv_cust_pref_head_prop_invoice))
                                .setVisibility(View.VISIBLE);

                        // Each '|'-separated name goes on its own line. For example,
                        // "Filter|Thermostat" is shown as two lines.
                        tv_desc.setText(addons.replace("|", "\n"));

                    }

                } else {
                    Logger("addon3 invisible");
                    ((TextViewDrawer) findViewById(R.id.tv_cust_pref_head_prop_invoice))
                            .setVisibility(View.INVISIBLE);
                }

            } else {
                Logger("addon4 invisible");
                ((TextViewDrawer) findViewById(R.id.tv_cust_pref_head_prop_invoice))
                        .setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            Logger("addon5 invisible");
            ((TextViewDrawer) findViewById(R.id.tv_cust_pref_head_prop_invoice))
                    .setVisibility(View.INVISIBLE);
        }
    }

    /**
     * An accepted proposal hides the accept button and may show payment, signature and financing.
     * A not-accepted proposal shows only the accept button. Both paths hide the sub container and
     * reset the payment history tag to "close".
     */
    private void setBottomContainerVisibility(boolean isAccepted) {
        Logger("accept inside   " + isAccepted);
        if (isAccepted) {
            btn_accept.setVisibility(View.GONE);
            if (isPaymentDone()) {
                ll_payment_container.setVisibility(View.VISIBLE);
            } else
                ll_payment_container.setVisibility(View.GONE);

            // This is overwritten just below depending on whether this option is selected. The
            // later check decides the final state.
            rl_signature_container.setVisibility(View.VISIBLE);
            ll_sub_container.setVisibility(View.GONE);
            rl_payment_history.setTag("close");

            if (!ESMUtils.isOptionSelected(ESMViewProposalNew.this,
                    getOptionID())) {

                rl_signature_container.setVisibility(View.GONE);

            } else {
                rl_signature_container.setVisibility(View.VISIBLE);

            }
            // Financing is hidden when it is not applicable, or when the cash-discount display
            // check returns 0. Otherwise its visibility is left unchanged here.
            if (is_finance_applicable != 0) {

                if (ESMUtils.checkIsDisplayCashDiscInProposal(
                        ESMViewProposalNew.this, getProposalID()) == 0) {
                    btn_financing.setVisibility(View.GONE);
                }
            } else {
                btn_financing.setVisibility(View.GONE);
            }
        } else {
            btn_accept.setVisibility(View.VISIBLE);
            ll_payment_container.setVisibility(View.GONE);
            rl_signature_container.setVisibility(View.GONE);
            ll_sub_container.setVisibility(View.GONE);
            rl_payment_history.setTag("close");
        }
    }

    /**
     * An accepted proposal only changes the label and leaves the button's visibility as it was. A
     * not-accepted proposal also forces the button visible.
     */
    private void setComparisonButtonVisibility(int isaccept) {

        if (isaccept == 1) {
            btnCompare.setText("Proposal Options");
        } else {
            btnCompare.setText("Compare Proposal");
            btnCompare.setVisibility(View.VISIBLE);
        }
    }


}

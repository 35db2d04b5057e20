/*
 * Shows one proposal from the local SQLite database "hvac", picked by the ProposalID saved in the
 * "ESM" shared preferences. onResume rebuilds the whole screen in a fixed order: getProposalData
 * fills the views and the jobj map, getDealerData hides the gross-margin fields if needed,
 * calculatePrice works out the displayed price and monthly payment, and addNotes lists the notes.
 * Taps on edit icons open EditProposalPopupActivity, prefilled from jobj. When that screen closes,
 * onResume runs again and picks up the changes. The sync button uploads the proposal through
 * SyncESMProposal, whose callback repeats the same reload on success.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.SynchUtls;
import com.britevio.p3phoneapp.TabUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.Webservices.SyncESMProposal;
import com.britevio.view.customviews.TextViewDrawer;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Acts as the click listener for every edit icon and button registered in registerUIEvents. It
 * also acts as the SynchCallback that SyncESMProposal reports upload results to.
 */
public class ESMEditProposal extends Activity implements View.OnClickListener, SynchUtls.SynchCallback {

    /**
     * Stored proposal total from the master row. calculatePrice compares it with the computed cash
     * price to decide which of two prices to show.
     */
    float ProposalAmount;
    private SQLiteDatabase db;
    private LayoutInflater inflater;
    /**
     * Holds every column of the proposal query as a string, keyed by column name or alias; onClick
     * reads it to prefill popups. The query names ProposalAmount and CustomerID twice, so the
     * later column of each pair replaces the earlier entry. On Android, putting a null value
     * removes the key, so columns that are NULL end up absent and getValueFromJobj returns "" for
     * them.
     */
    private JSONObject jobj;
    /**
     * Cached on first use from shared preferences; stays null, and is re-read on every call, while
     * no ProposalID has been saved.
     */
    private String PROPOSAL_ID;
    private String CUSTOMER_ID;
    /**
     * Despite its name, this caches the OptionID of the selected option. onResume clears it so
     * that a change of selected option is picked up.
     */
    private String OPTION_NAME;
    private String proposalNumber;
    /**
     * Starts at 1, so stars are drawn unless the dealer row says otherwise; getIsDisplayStar
     * overwrites it on each proposal load.
     */
    int IsDisplayStar = 1;

    /**
     * Sets up the layout, tabs, title and click listeners once. Loading data is left to onResume,
     * so the screen also refreshes after returning from any popup or other screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esm_edit_proposal);
        TabUtls tabUtls = new TabUtls(this);
        tabUtls.setGradient(0xff7f7f7f, 0xff3f3f3f);
        tabUtls.setTabs(R.id.welcome_tab6);
        tabUtls.setDrawer1(false);
        ((TextViewDrawer) findViewById(androidx.media.R.id.title)).setText("View Proposal");
        registerUIEvents();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the activity comes back from the stopped state, before onResume, so the login
        // check happens ahead of the data reload.
        Utls.checkTodayLogin(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Forces getOptionID to query again, because a popup may have changed which option is
        // selected. CUSTOMER_ID is not cleared here; getProposalData overwrites it instead.
        OPTION_NAME = null;
        getProposalData();
        getDealerData();
        // getOptionID throws when no option row has IsSelected=1. The catch keeps addNotes running
        // even when pricing cannot be computed.
        try {
            calculatePrice();
        } catch (Exception e) {
            e.printStackTrace();
        }
        addNotes();


    }

    /**
     * Reads the first dealer row. IsShowGrossMargin = 0 makes both gross-margin views INVISIBLE,
     * which keeps their layout space. With an empty dealer table, getInt throws, the exception is
     * caught, and the views are left as they are.
     */
    private void getDealerData() {

        try {
            Cursor cursor = getDB().rawQuery("SELECT  IsShowGrossMargin  FROM dealer", null);
            cursor.moveToFirst();
            if (cursor.getInt(0) == 0) {
                (findViewById(R.id.tv_gm_text_edit_proposal_esm)).setVisibility(View.INVISIBLE);
                (findViewById(R.id.tv_gm_edit_proposal_esm)).setVisibility(View.INVISIBLE);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Reads the "ProposalID" key that other screens, and setSharedPrefrence here, write into the
     * "ESM" preferences file.
     */
    private String getProposalID() {
        if (PROPOSAL_ID == null) {
            SharedPreferences prefs = getSharedPreferences("ESM", MODE_PRIVATE);
            PROPOSAL_ID = prefs.getString("ProposalID", null);
        }
        return PROPOSAL_ID;
    }

    /**
     * Returns the first option flagged IsSelected=1 for the proposal. With no such row,
     * cursor.getString throws, so callers that must not fail wrap this call in try blocks.
     */
    private String getOptionID() {
        if (OPTION_NAME == null) {
            Cursor cursor = getDB().rawQuery("select OptionID from esm_proposal_options WHERE ProposalID=? AND IsSelected=1", new String[]{getProposalID()});
            cursor.moveToFirst();
            OPTION_NAME = cursor.getString(0);
            cursor.close();
        }
        return OPTION_NAME;
    }

    /**
     * Queries the master row only when CUSTOMER_ID is still null; getProposalData normally fills
     * it first.
     */
    private String getCustomerID() {
        if (CUSTOMER_ID == null) {
            Cursor cursor = getDB().rawQuery("select CustomerID from esm_proposal_master WHERE ProposalID=?", new String[]{getProposalID()});
            cursor.moveToFirst();
            CUSTOMER_ID = cursor.getString(0);
            cursor.close();
        }
        return CUSTOMER_ID;
    }

    /**
     * Runs one query for the master row, its selected option and its customer. The LEFT JOINs mean
     * a missing option or customer yields NULL columns instead of no row. jobj is recreated each
     * time, so values from a previous load do not linger.
     */
    private void getProposalData() {
        jobj = new JSONObject();
        Cursor cursor = getDB().rawQuery("SELECT master.ProposalNumber,master.ProposalAmount, master.ProposalDate, master.DesiredInstDate, master.NextFollowupDate, master.CustomerID," +
						"master.CustomerName, master.BillingAddress1, master.BillingAddress2, master.BillingCity, master.BillingState, " +
						"master.BillingZip, master.ProposalStatus, master.ServiceAddress1, master.ServiceAddress2, master.ServiceCity, " +
						"master.ServiceState, master.ServiceZip, options.BrandName, master.ProposalAmount, customer.PhoneWork, " +
						"customer.PhoneHome, customer.PhoneCell, customer.EmailWork," +
						" customer.EmailPersonal, customer.CustomerID, options.FinanceMthlyPaymtCalc as FinanceFactor," +
						"options.Package, options.StarRate, options.ProposalDesc, options.PropExpDate, options.ProposalTitle," +
						" options.OptionID, options.ModelNameNew AS ModelName, options.ProposalPicture,  options.GrossMarginPer," +
                        "options.IsSpecific,options.IsSysOrEquipment," +
                        "CASE WHEN options.FinanceTerm IS NULL THEN 0 ELSE options.FinanceTerm END AS FinanceTerm " +
						"FROM esm_proposal_master AS master " +
						"LEFT JOIN esm_proposal_options AS options ON master.ProposalID = options.ProposalID AND options.IsSelected = '1' " +
						"LEFT JOIN Hvac_customer AS customer ON master.CustomerID = customer.CustomerID  " +
						"WHERE master.ProposalID = ?", new String[]{getProposalID()});

        // One row is expected. If several options were flagged selected, every row is processed
        // and the last one wins in both the views and jobj.
        while (cursor.moveToNext()) {
            for (int empCol = 0; empCol < cursor.getColumnCount(); empCol++) {


                try {
                    // Each column is logged and copied into jobj as text, so numeric columns
                    // become their string form. A failure on one column skips only that column.
                    Logger(cursor.getColumnName(empCol) + "--" + cursor.getString(empCol));
                    jobj.put(cursor.getColumnName(empCol), cursor.getString(empCol));
                } catch (Exception e) {

                }
            }

            // Must be set before setTvProposalNumberEdit below, which shows it for proposals older
            // than version 9.
            proposalNumber = cursor.getString(cursor.getColumnIndex("ProposalNumber"));


            setTvProposalDate(cursor.getString(cursor.getColumnIndex("ProposalDate")));
            setTvTargetInstallationDate(cursor.getString(cursor.getColumnIndex("DesiredInstDate")));
            setTvNextFollowDate(cursor.getString(cursor.getColumnIndex("NextFollowupDate")));
            setTvCustomer(cursor.getString(cursor.getColumnIndex("CustomerName")));
            setTvEmail(cursor.getString(cursor.getColumnIndex("EmailWork")), cursor.getString(cursor.getColumnIndex("EmailPersonal")));
            setTvInstallationAddress(cursor.getString(cursor.getColumnIndex("ServiceAddress1")), cursor.getString(cursor.getColumnIndex("ServiceAddress2")), cursor.getString(cursor.getColumnIndex("ServiceCity")), cursor.getString(cursor.getColumnIndex("ServiceState")), cursor.getString(cursor.getColumnIndex("ServiceZip")));
            setTvBillingAddress(cursor.getString(cursor.getColumnIndex("BillingAddress1")), cursor.getString(cursor.getColumnIndex("BillingAddress2")), cursor.getString(cursor.getColumnIndex("BillingCity")), cursor.getString(cursor.getColumnIndex("BillingState")), cursor.getString(cursor.getColumnIndex("BillingZip")));
            setTvprposalStatus(cursor.getString(cursor.getColumnIndex("ProposalStatus")));
            setTvPhone(cursor.getString(cursor.getColumnIndex("PhoneHome")), cursor.getString(cursor.getColumnIndex("PhoneWork")), cursor.getString(cursor.getColumnIndex("PhoneCell")));
            setTvProposalOptionName(cursor.getString(cursor.getColumnIndex("Package")));
            // The illustration note and the model text both depend on the same pair of flags; see
            // setTvIllustration and setTvModel.
            setTvIllustration(cursor.getInt(cursor.getColumnIndex("IsSysOrEquipment")), cursor.getInt(cursor.getColumnIndex("IsSpecific")));
            setTvProposalNumberEdit();


            setExpDate(cursor.getString(cursor.getColumnIndex("PropExpDate")));
            try {
                // ProposalAmount appears twice in the select list, but both copies come from the
                // master row, so either index gives the same value.
                ProposalAmount=cursor.getFloat(cursor.getColumnIndex("ProposalAmount"));
                // Caches the customer so getCustomerID does not need its own query.
                CUSTOMER_ID = cursor.getString(cursor.getColumnIndex("CustomerID"));
            } catch (Exception e) {

            }
            setTvBrand(cursor.getString(cursor.getColumnIndex("BrandName")));
            setTvModel(cursor.getString(cursor.getColumnIndex("ModelName")), cursor.getInt(cursor.getColumnIndex("IsSysOrEquipment")), cursor.getInt(cursor.getColumnIndex("IsSpecific")));
            setTvModelDesc(cursor.getString(cursor.getColumnIndex("ProposalDesc")));
            // Re-reads the dealer flag on every row. When stars are disabled, the star row is left
            // untouched rather than cleared.
            getIsDisplayStar();
            if(IsDisplayStar==1){

            // StarRate is expected in 0..5 in quarter steps; see setStarCount.
            setStarCount(cursor.getFloat(cursor.getColumnIndex("StarRate")));
            }

            // Each of these last fields is set in its own try block, so one missing or bad value
            // does not stop the ones after it.
            try {
                setTvGM(cursor.getString(cursor.getColumnIndex("GrossMarginPer")));
            } catch (Exception e) {

            }

            try {
                setIvOptionImage(cursor.getString(cursor.getColumnIndex("ProposalPicture")));
            } catch (Exception e) {

            }
            try {
                setTvSeer(cursor.getString(cursor.getColumnIndex("ProposalTitle")));
            } catch (Exception e) {
            }
        }
        cursor.close();
    }




    /**
     * Shows the date when the value is null, or is non-empty and does not contain the all-zero
     * date; otherwise both the icon and the text are GONE. A null value takes the shown branch,
     * and formatDate turns it into "", so only the label appears. In the shown branch the icon is
     * INVISIBLE, so it still takes space.
     */
    private void setExpDate(String Date) {
        if (Date == null || !Date.isEmpty() && !Date.contains("0000-00-00")) {
            ((ImageView) findViewById(R.id.iv_proposal_exp_date)).setVisibility(View.INVISIBLE);
            ((TextViewDrawer) findViewById(R.id.tv_proposal_exp_date)).setText(Html.fromHtml("<b>Expiration Date: </b> "+formatDate(Date, "MMMM dd, yyyy")));
        } else {
            ((ImageView) findViewById(R.id.iv_proposal_exp_date)).setVisibility(View.GONE);
            ((TextViewDrawer) findViewById(R.id.tv_proposal_exp_date)).setVisibility(View.GONE);
        }

    }
    /**
     * Opens and closes its own handle to "hvac" instead of using getDB. If the dealer table is
     * empty, the field keeps its previous value.
     */
    private int getIsDisplayStar() {
        SQLiteDatabase database = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        Cursor cursor = database.rawQuery("SELECT IsDisplayStar FROM dealer;",null);
        if (cursor.moveToNext()&&cursor.getCount() > 0) {
            IsDisplayStar  = cursor.getInt(cursor.getColumnIndex("IsDisplayStar"));
        }

        cursor.close();
        database.close();
        Log.i("IsDisplayStar", IsDisplayStar+"");
        return IsDisplayStar;


    }
    /**
     * Opened lazily once and shared by every query in the activity except getIsDisplayStar.
     */
    private SQLiteDatabase getDB() {
        if (db == null) {
            db = this.openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        }
        return db;
    }

    /**
     * For proposals at version 9 or above, the number comes from the selected option through
     * ESMUtils; older proposals show the master ProposalNumber read in getProposalData.
     */
    private void setTvProposalNumberEdit() {
        if (ESMUtils.IsVersionNumberIs_9_Above(this,getProposalID())){
        ((TextViewDrawer) findViewById(R.id.tv_proposal_date_edit_proposalnum_esm)).setText(Html.fromHtml("<b>Proposal #: </b> " + ESMUtils.getProposalNumberFromOption(this,getOptionID())));
        } else {
             ((TextViewDrawer) findViewById(R.id.tv_proposal_date_edit_proposalnum_esm)).setText(Html.fromHtml("<b>Proposal #: </b> " + proposalNumber));

        }
    }

    /**
     * formatDate returns "" for a missing or unparseable value, so only the bold label is shown
     * then.
     */
    private void setTvProposalDate(String date) {
        ((TextViewDrawer) findViewById(R.id.tv_proposal_date_edit_proposal_esm)).setText(Html.fromHtml("<b>Proposal Date: </b> " + formatDate(date, "MMMM dd, yyyy")));
    }

    private void setTvTargetInstallationDate(String date) {
        ((TextViewDrawer) findViewById(R.id.tv_targeted_installed_date_edit_proposal_esm)).setText(Html.fromHtml("<b>Target Installation Date: </b> " + formatDate(date, "MMMM dd, yyyy")));
    }

    private void setTvNextFollowDate(String date) {
        ((TextViewDrawer) findViewById(R.id.tv_next_followupdate_edit_proposal_esm)).setText(Html.fromHtml("<b>Next Follow Up Date: </b> " + formatDate(date, "MMMM dd, yyyy")));
    }

    private void setTvCustomer(String customerName) {
        ((TextViewDrawer) findViewById(R.id.tv_customer_edit_proposal_esm)).setText(Html.fromHtml("<b>Customer: </b> " + customerName));
    }

    private void setTvBillingAddress(String... billingAddress) {
        StringBuilder builder = new StringBuilder();
        builder.append("<b>Billing Address </b> <br>");
        if (billingAddress[0] != null) {
            builder.append(billingAddress[0]);
            builder.append(", ");
        }
        if (billingAddress[1] != null && billingAddress[1].length() > 0) {
            builder.append(billingAddress[1]);

            builder.append(", ");
        }
        if (billingAddress[2] != null) {
            builder.append(billingAddress[2]);
            builder.append(", ");
        }
        if (billingAddress[3] != null) {
            builder.append(billingAddress[3]);
            builder.append(" ");
        }
        if (billingAddress[4] != null) {
            builder.append(billingAddress[4]);
        }
        ((TextViewDrawer) findViewById(R.id.tv_billing_address_edit_proposal_esm)).setText(Html.fromHtml(builder.toString()));
    }

    private void setTvprposalStatus(String proposalStatus) {
        ((TextViewDrawer) findViewById(R.id.tv_proposalstatus_edit_proposal_esm)).setText(Html.fromHtml("<b>Proposal Status: </b>" + proposalStatus));

    }

    /**
     * Same layout rules as setTvBillingAddress, applied to the service address columns.
     */
    private void setTvInstallationAddress(String... installationAddress) {
        StringBuilder builder = new StringBuilder();
        builder.append("<b>Installation Address </b> <br>");
        if (installationAddress[0] != null) {
            builder.append(installationAddress[0]);
            builder.append(", ");
        }
        if (installationAddress[1] != null && installationAddress[1].length() > 0) {
            builder.append(installationAddress[1]);

            builder.append(", ");
        }
        if (installationAddress[2] != null) {
            builder.append(installationAddress[2]);
            builder.append(", ");
        }
        if (installationAddress[3] != null) {
            builder.append(installationAddress[3]);
            builder.append(" ");
        }
        if (installationAddress[4] != null) {
            builder.append(installationAddress[4]);
        }
        ((TextViewDrawer) findViewById(R.id.tv_installationaddress_edit_proposal_esm)).setText(Html.fromHtml(builder.toString()));
    }

    /**
     * Arguments are home, work and cell, shown under the labels Home, Work and Personal. Example:
     * H, W, C gives "Home: H, Work: W", a line break, then "Personal: C". When work is null, no
     * break is added, so Personal follows Home on the same line. When work is an empty string, a
     * break is added anyway.
     */
    private void setTvPhone(String... phone) {
        StringBuilder builder = new StringBuilder();
        if (phone[0] != null && phone[0].length() > 0) {
            builder.append("<b>Home: </b>");
            builder.append(phone[0]);
        }
        if (phone[1] != null) {
            if (phone[1].length() > 0) {
                if (phone[0] != null && phone[0].length() > 0) {
                    builder.append(", ");
                }
                builder.append("<b> Work: </b>");
                builder.append(phone[1]);
                if (phone[2] != null && phone[2].length() > 0) {
                    builder.append("<br>");
                }
            } else {
                builder.append("<br>");
            }
        }
        if (phone[2] != null && phone[2].length() > 0) {
            builder.append("<b> Personal: </b>");
            builder.append(phone[2]);

        }
        ((TextViewDrawer) findViewById(R.id.tv_phone_numbers_edit_proposal_esm)).setText(Html.fromHtml(builder.toString()));
    }

    /**
     * The illustration note is visible only when both IsSysOrEquipment and IsSpecific are 0; any
     * other combination hides it.
     */
    private void setTvIllustration(int IsSysOrEquipment, int IsSpecific) {
        try {
            TextViewDrawer tvIllusstr = (TextViewDrawer) findViewById(R.id.tv_for_illustration_edit_proposal);
            if (IsSysOrEquipment == 0 && IsSpecific == 0) {
                tvIllusstr.setVisibility(View.VISIBLE);
            } else {
                tvIllusstr.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulls become "" so the word "null" never appears. The work address is on the first line and
     * the personal address on the second.
     */
    private void setTvEmail(String emailWork, String emailPersonal) {
        if (emailWork == null) {
            emailWork = "";
        }
        if (emailPersonal == null) {
            emailPersonal = "";
        }

        ((TextViewDrawer) findViewById(R.id.tv_email_edit_proposal_esm)).setText(Html.fromHtml("<b>Email: </b>" + emailWork + "<br>" + emailPersonal));

    }

    /**
     * Shows the package name in parentheses. A null value gives a single space, which replaces any
     * text from an earlier load.
     */
    private void setTvProposalOptionName(String proposal) {
        if (proposal != null)
            ((TextViewDrawer) findViewById(R.id.tv_option_edit_proposal_esm)).setText("(" + proposal + ")");
        else ((TextViewDrawer) findViewById(R.id.tv_option_edit_proposal_esm)).setText(" ");
    }

    private void setTvSeer(final String proposalTitle) {
        TextViewDrawer tv = (TextViewDrawer) findViewById(R.id.tv_seer_edit_proposal_esm);
        if (proposalTitle == null) {
            tv.setText("");
        } else {
            tv.setText(proposalTitle);
        }
    }

    private void setTvBrand(String brand) {
        ((TextViewDrawer) findViewById(R.id.tv_brand_text_edit_proposal_esm)).setText(brand);

    }

    /**
     * Callers pass strings they have already run through ESMUtils.formatPrice; this method runs
     * the string through it again before display.
     */
    private void setTvPrice(String tv_price) {
        ((TextViewDrawer) findViewById(R.id.tv_price_text_edit_proposal_esm)).setText(ESMUtils.formatPrice(tv_price));

    }

    /**
     * Model names use "|" as a separator, and each one becomes a blank-line gap; e.g. "M1|M2"
     * shows M1 and M2 as separate paragraphs. Text appears only for a system or equipment option,
     * or a specific one. A null name throws inside the try block, and the existing text stays.
     */
    private void setTvModel(String modelName, int IsSysOrEquipment, int IsSpecific) {
        {

            try {
                if (IsSysOrEquipment == 1 || (IsSysOrEquipment == 0 && IsSpecific == 1))
                    ((TextViewDrawer) findViewById(R.id.tv_model_text_edit_proposal_esm)).setText(modelName.replace("|", "\n\n"));
                else ((TextViewDrawer) findViewById(R.id.tv_model_text_edit_proposal_esm)).setText("");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void setTvGM(String gm) {
        ((TextViewDrawer) findViewById(R.id.tv_gm_text_edit_proposal_esm)).setText(gm + "%");
    }

    private void setTvModelDesc(String modelDesc) {
        ((TextViewDrawer) findViewById(R.id.tv_proposal_desc_edit_proposal_esm)).setText(modelDesc);

    }

    /**
     * Always clears and rebuilds the row. Example: 3.5 gives 3 full stars (star4), one half star
     * (star2) and (int)(5-3.5)=1 empty star, 5 in all. Only fractions of exactly .25, .5 and .75
     * add a partial star; these compare exactly because all three are exact in float. Any other
     * fraction adds none, so the row then has 4 icons. Counts above 5 give a negative remainder,
     * so no empty stars are drawn.
     */
    private void setStarCount(float count) {
        LinearLayout ll_stars = (LinearLayout) findViewById(R.id.ll_stars_proposal_invoice_esm);
        ll_stars.removeAllViews();
        float decStar = count % 1.0f;
        int fullStar = (int) count;
        int remainingStar = (int) (5.0f - count);

        for (int i = 0; i < fullStar; i++) {
            ImageView iv = new ImageView(getApplicationContext());
            iv.setImageDrawable(getResources().getDrawable(R.drawable.star4));
            ll_stars.addView(iv);
        }
        if (decStar > 0f) {
            if (decStar == 0.25) {

                ImageView iv = new ImageView(getApplicationContext());
                iv.setImageDrawable(getResources().getDrawable(R.drawable.star1));
                ll_stars.addView(iv);
            } else if (decStar == 0.5) {

                ImageView iv = new ImageView(getApplicationContext());
                iv.setImageDrawable(getResources().getDrawable(R.drawable.star2));
                ll_stars.addView(iv);
            }
            if (decStar == 0.75) {

                ImageView iv = new ImageView(getApplicationContext());
                iv.setImageDrawable(getResources().getDrawable(R.drawable.star3));
                ll_stars.addView(iv);
            }
        }

        if (remainingStar > 0) {
            for (int i = 0; i < remainingStar; i++) {
                ImageView iv = new ImageView(getApplicationContext());
                iv.setImageDrawable(getResources().getDrawable(R.drawable.star0));
                ll_stars.addView(iv);
            }
        }
    }

    /**
     * The stored value is a file name relative to the equipment folder from
     * Utls.getEsmEquipmentPath. The default proposal drawable is used when the value is empty or
     * the file is not found.
     */
    private void setIvOptionImage(String image_path) {
        try {
            ImageView iv = (ImageView) findViewById(R.id.iv_option_pic_edit_proposal_esm);
            if (image_path != null && !image_path.isEmpty()) {
                File file = new File(Utls.getEsmEquipmentPath(this) + image_path);
                if (file.exists()) {
                    iv.setImageDrawable(BitmapDrawable.createFromPath(file.getPath()));
                } else {
                    iv.setImageDrawable(getResources().getDrawable(R.drawable.proposal));

                }
            } else {

                iv.setImageDrawable(getResources().getDrawable(R.drawable.proposal));

            }

        } catch (Exception e) {
        }


    }


    /**
     * Rebuilds the list from scratch on each call, so repeated resumes do not duplicate rows.
     * Notes come newest first by CreatedDate and show their follow-up date as MM/dd/yyyy; the
     * column name FolllowUpDate is used exactly as the table spells it.
     */
    private void addNotes() {
        try {

            LinearLayout ll_notes = (LinearLayout) findViewById(R.id.ll_notes_edit_proposal_esm);
            ll_notes.removeAllViews();
            Cursor cursor = getDB().rawQuery("select * from esm_proposal_notes WHERE ProposalID = ? ORDER BY  esm_proposal_notes.CreatedDate DESC"
                    , new String[]{getProposalID()});
            while (cursor.moveToNext()) {
                addRowNote(ll_notes, formatDate(cursor.getString(cursor.getColumnIndex("FolllowUpDate")), "MM/dd/yyyy"), cursor.getString(cursor.getColumnIndex("Notes")));
            }
            cursor.close();
        } catch (Exception e) {

        }
    }

    /**
     * Relies on the row layout having TextViewDrawer children at positions 0 (date) and 2 (text).
     * Passing the current child count as the index appends the row, which keeps the cursor order.
     */
    private void addRowNote(LinearLayout ll_notes, String follow_date, String notes) {
        LinearLayout row = (LinearLayout) getInflater().inflate(R.layout.esm_ll_notes_edit_proposal, null);
        ((TextViewDrawer) (row.getChildAt(0))).setText(follow_date);
        ((TextViewDrawer) (row.getChildAt(2))).setText(notes);
        ll_notes.addView(row, ll_notes.getChildCount());
    }

    private LayoutInflater getInflater() {
        if (inflater == null) {
            inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        }
        return inflater;
    }

    /**
     * The icons and buttons registered with "this" are all handled by onClick below. Back, sync
     * and proposal status have their own listeners.
     */
    private void registerUIEvents() {
        (findViewById(R.id.iv_email_edit_proposal_esm)).setOnClickListener(this);
        (findViewById(R.id.iv_phone_numbers_edit_proposal_esm)).setOnClickListener(this);
        (findViewById(R.id.btn_add_notes_edit_proposal_esm)).setOnClickListener(this);
        (findViewById(R.id.iv_customer_edit_proposal_esm)).setOnClickListener(this);
        (findViewById(R.id.iv_installationaddress_edit_proposal_esm)).setOnClickListener(this);
        (findViewById(R.id.iv_billing_address_edit_proposal_esm)).setOnClickListener(this);
        (findViewById(R.id.iv_targeted_installed_date_edit_proposal_esm)).setOnClickListener(this);
        (findViewById(R.id.iv_next_followupdate_edit_proposal_esm)).setOnClickListener(this);
        (findViewById(R.id.iv_proposal_date_edit_proposal_esm)).setOnClickListener(this);
        (findViewById(R.id.btn_checklist_edit_proposal_esm)).setOnClickListener(this);
        (findViewById(R.id.btn_material_order_edit_proposal_esm)).setOnClickListener(this);
        (findViewById(R.id.btn_email_edit_proposal_esm)).setOnClickListener(this);
        (findViewById(R.id.btn_view_proposal_edit_proposal_esm)).setOnClickListener(this);

        {
            // The title icon is shown and made clickable only when ESMUtils reports the dealer
            // setting as 1; otherwise it keeps its visibility from the layout and has no listener.
            if (ESMUtils.getIsAllowTechChgPropTitle(this) == 1) {
                (findViewById(R.id.iv_proposal_title_edit_proposal_esm)).setVisibility(View.VISIBLE);
                (findViewById(R.id.iv_proposal_title_edit_proposal_esm)).setOnClickListener(this);

            }
        }



        ((Button) findViewById(R.id.btnBack)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });
        ((Button) findViewById(R.id.btnSynch)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                syncProposal();

            }
        });

        (findViewById(R.id.iv_proposalstatus_edit_proposal_esm)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Blocks status changes on a WON proposal, compared ignoring case, unless the
                // dealer allows changing an accepted status. getValueFromJobj returns "" rather
                // than null, so equalsIgnoreCase cannot fail here.
                if ((ESMUtils.getIsAllowChngPropAccptStatus(ESMEditProposal.this)==0) &&(getValueFromJobj("ProposalStatus").equalsIgnoreCase("WON"))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ESMEditProposal.this);
                    builder
                            .setTitle("Warning")
                            .setMessage("You can't change the proposal status once proposal is accepted.")
                            .setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.dismiss();
                                        }
                                    }
                            );
                    builder.show();
                } else {
                    // Opens the status popup with the ids and the current status, and slides it up
                    // from the bottom.
                    Intent intent = new Intent(ESMEditProposal.this, EditProposalPopupActivity.class);
                    intent.putExtra("ProposalID", getProposalID());
                    intent.putExtra("popup", 0);
                    intent.putExtra("OptionID", getOptionID());
                    intent.putExtra("ProposalStatus", getValueFromJobj("ProposalStatus"));
                    startActivity(intent);
                    overridePendingTransition(R.anim.bottom_to_top, R.anim.no_change);
                }

            }
        });
    }

    /**
     * Every branch uses the same ProposalID. The four buttons first save the ids to preferences,
     * start their own screen and return. The icon cases set a "popup" code and their prefill
     * extras, then break to the shared start with the slide-up animation. Unknown views fall to
     * code 0.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, EditProposalPopupActivity.class);
        intent.putExtra("ProposalID", getProposalID());
        switch (v.getId()) {
            case R.id.btn_material_order_edit_proposal_esm:
                try {
                    // Saves both ids so the next screen can read them from the "ESM" preferences.
                    // The try block lets the screen open even when getOptionID throws for want of
                    // a selected option.
                    setSharedPrefrence(getProposalID(), getOptionID());
                } catch (Exception e) {
                }

                startActivity(new Intent(this, ESM_MaterialLIst.class));
                return;

            case R.id.btn_checklist_edit_proposal_esm:
                try {
                    setSharedPrefrence(getProposalID(), getOptionID());
                } catch (Exception e) {
                }
                startActivity(new Intent(this, InstallationCheckList.class));
                return;



            case R.id.btn_email_edit_proposal_esm:

                try {
                    setSharedPrefrence(getProposalID(), getOptionID());
                } catch (Exception e) {
                }


                // The email screen also gets the ProposalID and a Type of "Proposal" as extras.
                Intent intent2 = new Intent(this, ESMProposalOptionEmail.class);

                intent2.putExtra("ProposalID", getProposalID());
                intent2.putExtra("Type", "Proposal");

                startActivity(intent2);

                return;
            case R.id.btn_view_proposal_edit_proposal_esm:

                Intent intent1 = new Intent(this, ESMProposalInvoice.class);

                try {
                    setSharedPrefrence(getProposalID(), getOptionID());
                } catch (Exception e) {
                }

                // Opens the invoice view with its back control enabled.
                intent1.putExtra("enable_back", true);
                startActivity(intent1);

                return;
            case R.id.iv_next_followupdate_edit_proposal_esm:
                intent.putExtra("popup", 8);
                // Dates are passed to the popup already in display form, or as "" when the stored
                // value cannot be parsed.
                intent.putExtra("NextFollowupDate", formatDate(getValueFromJobj("NextFollowupDate"), "MMMM dd, yyyy"));
                break;

            case R.id.iv_email_edit_proposal_esm:
                intent.putExtra("popup", 1);
                intent.putExtra("EmailWork", getValueFromJobj("EmailWork"));
                intent.putExtra("EmailPersonal", getValueFromJobj("EmailPersonal"));
                intent.putExtra("CustomerID", getValueFromJobj("CustomerID"));
                break;


            case R.id.iv_proposal_title_edit_proposal_esm:
                intent.putExtra("popup", 10);
                intent.putExtra("ProposalTitle", getValueFromJobj("ProposalTitle"));
                // The OptionID here comes from jobj, i.e. from the last proposal load, not from
                // getOptionID.
                intent.putExtra("OptionID", getValueFromJobj("OptionID"));
                break;
            case R.id.btn_add_notes_edit_proposal_esm:
                intent.putExtra("popup", 5);
                break;
            case R.id.iv_phone_numbers_edit_proposal_esm:
                intent.putExtra("popup", 2);
                intent.putExtra("PhoneWork", getValueFromJobj("PhoneWork"));
                intent.putExtra("PhoneHome", getValueFromJobj("PhoneHome"));
                intent.putExtra("PhoneCell", getValueFromJobj("PhoneCell"));
                intent.putExtra("CustomerID", getValueFromJobj("CustomerID"));
                break;
            case R.id.iv_customer_edit_proposal_esm:
                intent.putExtra("popup", 4);
                intent.putExtra("customerName", getValueFromJobj("CustomerName"));
                break;
            case R.id.iv_installationaddress_edit_proposal_esm:
                intent.putExtra("popup", 3);
                intent.putExtra("ServiceAddress1", getValueFromJobj("ServiceAddress1"));
                intent.putExtra("ServiceAddress2", getValueFromJobj("ServiceAddress2"));
                intent.putExtra("ServiceCity", getValueFromJobj("ServiceCity"));
                intent.putExtra("ServiceState", getValueFromJobj("ServiceState"));
                intent.putExtra("ServiceZip", getValueFromJobj("ServiceZip"));
                break;
            case R.id.iv_billing_address_edit_proposal_esm:
                intent.putExtra("popup", 6);
                intent.putExtra("BillingAddress1", getValueFromJobj("BillingAddress1"));
                intent.putExtra("BillingAddress2", getValueFromJobj("BillingAddress2"));
                intent.putExtra("BillingCity", getValueFromJobj("BillingCity"));
                intent.putExtra("BillingState", getValueFromJobj("BillingState"));
                intent.putExtra("BillingZip", getValueFromJobj("BillingZip"));
                break;
            case R.id.iv_targeted_installed_date_edit_proposal_esm:
                intent.putExtra("popup", 7);
                intent.putExtra("DesiredInstDate", formatDate(getValueFromJobj("DesiredInstDate"), "MMMM dd, yyyy"));
                break;

            case R.id.iv_proposal_date_edit_proposal_esm:
                intent.putExtra("popup", 9);
                intent.putExtra("ProposalDate", formatDate(getValueFromJobj("ProposalDate"), "MMMM dd, yyyy"));

                break;

            default:
                intent.putExtra("popup", 0);
                break;
        }

        startActivity(intent);
        overridePendingTransition(R.anim.bottom_to_top, R.anim.no_change);
    }


    /**
     * Every column value of the proposal query, and every jobj lookup, is written to the log at
     * warning level under this fixed tag.
     */
    private void Logger(String message) {
        Log.w("jabwwa", message);
    }

    /**
     * Returns "" for a missing key, including columns that were NULL and so never stored.
     */
    private String getValueFromJobj(String columnName) {
        String x = "";
        try {
            x = jobj.getString(columnName);
        } catch (Exception e) {
        }
        Logger("jaba--" + x);
        return x;
    }

    /**
     * Expects stored values like "yyyy-MM-dd hh:mm:ss". A date-only string or null fails to parse,
     * and date2 stays null. Formatting null then throws, so the result is "". The output pattern
     * uses the device's default locale, so month names follow the device language.
     */
    private String formatDate(String date, String format) {
        DateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);
        DateFormat outputFormatter = new SimpleDateFormat(format);
        Date date2 = null;
        try {
            date2 = inputFormatter.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String output = "";
        try {
            output = outputFormatter.format(date2);
        } catch (Exception e) {
        }

        return output;

    }

    /**
     * commit() writes the file synchronously, so the screen started right after this call reads
     * the new values.
     */
    private void setSharedPrefrence(String pid, String optionID) {
        SharedPreferences.Editor editor = getSharedPreferences("ESM", MODE_PRIVATE).edit();
        editor.putString("OptionID", optionID);
        editor.putString("ProposalID", pid);
        editor.commit();

    }

    /**
     * Reads three master flags (finance, tax, rounding), each defaulting to 0 if the query fails.
     * It then loads the selected option's cost totals and the master cost settings.
     * calculateListPrice turns them into a list price, discounts, financing and tax are applied,
     * and the result is written to the price and payment views. PROPOSAL_ID is used directly, so
     * getProposalID must already have filled it; getProposalData does this earlier in onResume.
     */
    private void calculatePrice() {


        int IsFinanceApplicable=0;
        int IsApplyTax=0;
        int IsRound=0;
        try {
            Cursor cursor = getDB().rawQuery("SELECT  IsFinanceApplicable,IsApplyTaxESM,IsRoundESMFinalPrice  FROM esm_proposal_master where ProposalID = ?", new String[]{PROPOSAL_ID});
            cursor.moveToFirst();
            IsFinanceApplicable = cursor.getInt(cursor.getColumnIndex("IsFinanceApplicable"));
            IsApplyTax = cursor.getInt(cursor.getColumnIndex("IsApplyTaxESM"));
            IsRound = cursor.getInt(cursor.getColumnIndex("IsRoundESMFinalPrice"));
            cursor.close();
        }

        catch(Exception e){
            e.printStackTrace();
        }
        Logger("tt1");
        // EquipMaterialAmount is the option's equipment or system cost plus cost × quantity of
        // non-declined materials with IsCostOrPrice = 0. It also adds non-declined add-ons with a
        // nonzero MaterialID that are not already non-declined materials of the option.
        // NonMarkupMaterialPrice sums the same sources for IsCostOrPrice = 1. Empty sums become 0.
        // Example: cost 1000, material 50 × 2 (flag 0), add-on 30 × 1 (flag 1) gives 1100 and 30.
        // The seven bind values follow the placeholder order: proposal, proposal, option, then
        // again, then proposal.
        Cursor cursorOption = getDB().rawQuery("SELECT options.FinanceDealerCost AS FinancingCost, options.FinanceMthlyPaymtCalc AS FinancingFactor,options.FinanceType," +
				"(options.EquipOrCompSysCost + " +
				"CASE WHEN (SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 1 THEN 0 ELSE material.Cost END) * material.Quantity) IS NULL)" +
				" THEN 0 ELSE SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 1 THEN 0 ELSE material.Cost END) * material.Quantity) END + " +
				"( SELECT CASE WHEN (SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 1 THEN 0 ELSE Cost END) ) IS NULL) THEN 0 ELSE SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 1 THEN 0 ELSE Cost END) ) END" +
				" FROM esm_proposal_add_ons WHERE ProposalID = ? AND MaterialID NOT IN ( SELECT MaterialID FROM esm_proposal_materials WHERE ProposalID = ? AND ProposalOptionID = ? AND IsDeclined = 0) " +
				"AND MaterialID != 0 ) ) AS EquipMaterialAmount, (CASE WHEN SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 0 " +
				"THEN 0 ELSE material.Cost END) * material.Quantity) IS NULL THEN 0 ELSE  SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 0 THEN 0 ELSE material.Cost END) * material.Quantity) END " +
				" + (SELECT CASE WHEN (SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 0 THEN 0 ELSE Cost END) ) IS NULL) THEN 0 ELSE SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 0 THEN 0 ELSE " +
				"Cost END) ) END FROM esm_proposal_add_ons WHERE ProposalID = ? AND MaterialID NOT IN ( SELECT MaterialID FROM esm_proposal_materials WHERE ProposalID = ? AND" +
				" ProposalOptionID = ? AND IsDeclined = 0) AND MaterialID != 0 )) AS NonMarkupMaterialPrice " +
				" FROM esm_proposal_options AS options LEFT JOIN esm_proposal_materials AS material ON material.ProposalOptionID = options.OptionID WHERE options.ProposalID = ? AND options.IsSelected = '1' GROUP BY material.ProposalOptionID",
                new String[]{getProposalID(), getProposalID(), getOptionID(), getProposalID(), getProposalID(), getOptionID(), getProposalID()});
        // Set to 1 once tax has been added in the discount-first branch, so the cash branch
        // further down does not add it a second time.
        int isApplyTaxAlreadyAd=0;
        Logger("tt1" + cursorOption.getCount());
        while (cursorOption.moveToNext()) {


            float EquipMaterialAmount = cursorOption.getFloat(cursorOption.getColumnIndex("EquipMaterialAmount"));
			float NonMarkupMaterialPrice = cursorOption.getFloat(cursorOption.getColumnIndex("NonMarkupMaterialPrice"));


            float FinancingCost = cursorOption.getFloat(cursorOption.getColumnIndex("FinancingCost"));
            float FinanceFactor = cursorOption.getFloat(cursorOption.getColumnIndex("FinancingFactor"));
            int IsFinanceCostOrPer = cursorOption.getInt(cursorOption.getColumnIndex("FinanceType"));

            // Joins the master cost settings with the selected option's margin and labor fields;
            // calculateListPrice reads these columns by name.
            Cursor cEquCost = getDB().rawQuery("SELECT (master.NoOfPeopleNeeded * master.NoOfHrsNeeded) AS total_crew_hours, master.InstGroupBaseRatePerHour AS hourlyRate, master.ESMSalesTaxRate, master.WarrantyReserveRate, master.ListPriceMarkupPer, options.GrossMarginPer,master.ApplyMarginToInstalCost,options.EqInstallerType,options.SubLaborCost FROM esm_proposal_master AS master " +
                            "LEFT JOIN esm_proposal_options AS options ON options.OptionID = ? " +
                            "WHERE master.ProposalID = ?",
                    new String[]{getOptionID(), getProposalID()});
            Logger("tt5" + cEquCost.getCount());
            while (cEquCost.moveToNext()) {
                Logger("tt2");
                float ListPrice = calculateListPrice(cEquCost, EquipMaterialAmount,NonMarkupMaterialPrice);
                // For version 11 and above with ApplyDiscRebateTo = 1, rebates and discounts are
                // taken off the list price before financing. Tax is added on the result, rounded
                // when IsRound is 1. Example: list 2000, rebate 100 and a 10% discount (200) gives
                // 1700; 8% tax then gives 1836. With no discount and tax off, nothing changes.
                if (ESMUtils.IsVersion11OrAbove(this, getProposalID()) && ESMUtils.getApplyDiscRebateTo(this, getProposalID()) == 1) {
                    float DiscPrice = getDataRebate() + getDataDiscount(ListPrice);
                    if (DiscPrice > 0 || IsApplyTax==1) {
                        ListPrice -= DiscPrice;
                        try {
                            Bundle bundle = ESMUtils.getProposalSalesTax(this, PROPOSAL_ID);
                            int SalesTaxPID=bundle.getInt("SalesTaxPID");
                            float SalesTaxRate=bundle.getFloat("SalesTaxRate");
                            if (SalesTaxPID != 0 && IsApplyTax==1) {
                                ListPrice+=SalesTaxRate/100*ListPrice;
                                if (IsRound == 1) {
                                    ListPrice = Math.round(ListPrice);
                                }
                                isApplyTaxAlreadyAd=1;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }




                // The financed branch runs only when financing applies to the proposal and the
                // cash-discount display mode from ESMUtils is nonzero; otherwise the cash-only
                // branch below runs.
                if (IsFinanceApplicable == 1 && ESMUtils.checkIsDisplayCashDiscInProposal(this, PROPOSAL_ID) != 0) {

                    // setPriceDetails adds the financing cost, and for other versions or settings
                    // it also takes discounts off the financed price.
                    float price = setPriceDetails(ListPrice, FinancingCost, IsFinanceCostOrPer);
                    // Tax in this branch is only for ApplyDiscRebateTo = 0, which excludes the
                    // branch above that sets isApplyTaxAlreadyAd, so tax is added at most once.
                    if (ESMUtils.IsVersion11OrAbove(this, getProposalID()) && ESMUtils.getApplyDiscRebateTo(this, getProposalID()) == 0 && IsApplyTax==1) {
                        try {
                            Bundle bundle = ESMUtils.getProposalSalesTax(this, PROPOSAL_ID);
                            int SalesTaxPID=bundle.getInt("SalesTaxPID");
                            float SalesTaxRate=bundle.getFloat("SalesTaxRate");
                            if (SalesTaxPID != 0) {
                                price += ESMUtils.formatPriceRound("" + (SalesTaxRate / 100) * price);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // i is the financed price and u the cash price, i minus the financing cost.
                    // With fixed-cost type (1), cost 100 and i 1836, u is 1736; with a 5% cost, u
                    // is 1836 - 91.80 = 1744.20.
                    float i = ESMUtils.formatPriceRound("" + price);
                    float u = ESMUtils.formatPriceRound("" + (i - ESMUtils
                            .formatPriceRound("" + (IsFinanceCostOrPer == 1 ? FinancingCost : (FinancingCost / 100) * i))));
                    if (IsRound == 1) {
                        i = Math.round(i);
                        u = Math.round(u);

                    }
                    try {
                        // Mode 2 shows the financed price. Mode 1, on version 9.01 and above,
                        // shows the cash price only when it equals the stored ProposalAmount
                        // exactly, and otherwise the financed price. Any other case shows the cash
                        // price.
                        if (ESMUtils.checkIsDisplayCashDiscInProposal(this, PROPOSAL_ID) == 2) {
                            setTvPrice(ESMUtils.formatPrice("" + i));
                        } else if (ESMUtils.checkIsDisplayCashDiscInProposal(this, PROPOSAL_ID) == 1 && ESMUtils.IsVersionNumberIs_901_Above(this, PROPOSAL_ID)) {
                            if(ProposalAmount==u){
                            setTvPrice(ESMUtils.formatPrice("" + u));
                        	}else{
                            setTvPrice(ESMUtils.formatPrice("" + i));
                           }
                        } else {
                            setTvPrice(ESMUtils.formatPrice("" + u));
                        }
                    } catch (Exception e) {
                    }
                    // The monthly payment is the financed price times FinanceFactor; e.g. 1836 ×
                    // 0.02 shows 36.72/month. Without a factor the monthly label is hidden, and
                    // the payment view shows the financed price instead.
                    if (FinanceFactor > 0) {
                        String emi = ("" + (i * FinanceFactor));
                        try {
                            Logger("tt3");
                            emi = ESMUtils.formatPriceWithoutDollar(emi);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ((TextViewDrawer) findViewById(R.id.tv_emi_edit_proposal_esm)).setText((ESMUtils.formatPrice(emi) + "/month"));
                    } else {
                        ((TextViewDrawer) findViewById(R.id.tv_emi_text_edit_proposal)).setVisibility(View.GONE);


                        ((TextViewDrawer) findViewById(R.id.tv_emi_edit_proposal_esm)).setText(ESMUtils.formatPrice("" + i));


                    }

                } else {


                    ((TextViewDrawer) findViewById(R.id.tv_emi_edit_proposal_esm)).setVisibility(View.VISIBLE);
                    ((TextViewDrawer) findViewById(R.id.tv_emi_text_edit_proposal)).setVisibility(View.GONE);

                    // Discounts come off here unless the version is 11 or above and
                    // ApplyDiscRebateTo is 1, in which case they were already taken off above.
                    float DiscountPrice = getDataRebate() + getDataDiscount(ListPrice);
                    if ((DiscountPrice != 0) && (!ESMUtils.IsVersion11OrAbove(this, getProposalID()) || ESMUtils.getApplyDiscRebateTo(this, getProposalID()) != 1)) {
                        ListPrice -= DiscountPrice;
                    }
                    // Rounds to currency before tax so the tax amount is computed on the displayed
                    // figure. Tax is added only on version 11 and above, with IsApplyTax set and
                    // no tax added earlier.
                    float price = ESMUtils.formatPriceRound("" + ListPrice);
                    if (ESMUtils.IsVersion11OrAbove(this, getProposalID()) && IsApplyTax==1 && isApplyTaxAlreadyAd==0) {
                        try {
                            Bundle bundle = ESMUtils.getProposalSalesTax(this, PROPOSAL_ID);
                            int SalesTaxPID=bundle.getInt("SalesTaxPID");
                            float SalesTaxRate=bundle.getFloat("SalesTaxRate");
                            if (SalesTaxPID != 0) {
                                price += ESMUtils.formatPriceRound("" + (SalesTaxRate / 100) * price);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        if (IsRound == 1) {
                            price = Math.round(price);
                        }


                        // In the cash-only case, both the price view and the payment view show the
                        // same final figure.
                        setTvPrice(ESMUtils.formatPrice("" + price));
                        ((TextViewDrawer) findViewById(R.id.tv_emi_edit_proposal_esm)).setText(ESMUtils.formatPrice("" + price));
                    } catch (Exception e) {
                    }
                }
            }


        }
        cursorOption.close();
    }

    /**
     * A fixed-cost type (1) adds the financing cost. Otherwise the price is grossed up so that the
     * percentage fee taken from the result equals the added amount: 1000 / (1 - 0.05) = 1052.63,
     * and 5% of that is 52.63. Percentage discounts are then computed on the financed price.
     * Returns 0 if any step throws.
     */
    private float setPriceDetails(float ListPrice, float FinancingCost, int IsFinanceCostOrPer) {
        float price = 0;
        if (IsFinanceCostOrPer == 1) {
            price = ListPrice + FinancingCost;
        } else {
            price = ListPrice / (1 - (FinancingCost / 100));
        }
        try {
            float DiscountPrice = 0;
            if (!ESMUtils.IsVersion11OrAbove(this, getProposalID()) || ESMUtils.getApplyDiscRebateTo(this, getProposalID()) != 1) {
                DiscountPrice = getDataRebate() + getDataDiscount(price);
                if (DiscountPrice != 0)
                    price -= DiscountPrice;
            }
            return price;
        } catch (Exception e) {

        }


        return 0;
    }


    /**
     * Sums the non-declined discounts of the selected option. Type "fixed" (any case) adds its
     * amount; any other type is taken as a percentage of the given price. Example: fixed 50 plus
     * 10% of 1000 gives 150. If a row throws partway through, the sum gathered so far is returned.
     */
    private float getDataDiscount( float ListPrice) {
        float DiscountPrice = 0;
        try {
            Cursor cursor = getDB().rawQuery("SELECT DiscType, DiscDesc, CASE WHEN DiscAmount IS NULL THEN 0 ELSE DiscAmount END AS DiscAmount FROM esm_proposal_option_discount WHERE OptionID =?"
                    + " AND IsDeclined = 0", new String[]{getOptionID()});
            while (cursor.moveToNext()) {
                DiscountPrice += cursor.getString(cursor.getColumnIndex("DiscType")).equalsIgnoreCase("fixed") ? cursor.getFloat(cursor.getColumnIndex("DiscAmount")) : (cursor.getFloat(cursor.getColumnIndex("DiscAmount")) / 100.0f) * ListPrice;
            }
            cursor.close();
            return DiscountPrice;
        } catch (Exception e) {

        }
        return DiscountPrice;
    }

    /**
     * Sums the non-declined rebate amounts of the selected option, with NULL amounts counted as 0;
     * no percentage rebates exist here.
     */
    private float getDataRebate() {
        float DiscountPrice = 0;
        try {
            Cursor cursor = getDB().rawQuery("SELECT RebateName, CASE WHEN RebateDiscAmount IS NULL THEN 0 ELSE RebateDiscAmount END AS RebateDiscAmount FROM esm_proposal_option_rebate WHERE " +
                    "ProposalOptionID=? AND IsDeclined = 0 ", new String[]{getOptionID()});
            while (cursor.moveToNext()) {
                DiscountPrice += cursor.getFloat(cursor.getColumnIndex("RebateDiscAmount"));
            }
            cursor.close();
            return DiscountPrice;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DiscountPrice;
    }

	/**
	 * Labor is crew hours × hourly rate for installer type 0, and otherwise SubLaborCost. Tax is
	 * applied to materials, then the gross margin, reserve and markup are each applied as a
	 * divisor. Example: materials 1100 with 8% tax gives 1188; labor 16 h × 50 = 800; margin 30%;
	 * non-markup 30; reserve 2%; markup 10%. With ApplyMarginToInstalCost 1: (1188+800)/0.7 =
	 * 2840, +30 = 2870, /0.98/0.9 = 3253.97. With 0: 1188/0.7 + 30 + 800 = 2527.14, giving
	 * 2865.24.
	 */
	private float calculateListPrice(Cursor cEquCost,  float EquipMaterialAmount,float NonMarkupMaterialPrice) {

        int ApplyMarginToInstalCost=cEquCost.getInt(cEquCost.getColumnIndex("ApplyMarginToInstalCost"));
        float crewHours = cEquCost.getFloat(cEquCost.getColumnIndex("total_crew_hours"));
        float hourlyRate = cEquCost.getFloat(cEquCost.getColumnIndex("hourlyRate"));
        int isInstaller=cEquCost.getInt(cEquCost.getColumnIndex("EqInstallerType"));
        float subLabor=cEquCost.getFloat(cEquCost.getColumnIndex("SubLaborCost"));
        if(isInstaller==0){
        	subLabor=crewHours*hourlyRate;
        }
        float TaxRate = cEquCost.getFloat(cEquCost.getColumnIndex("ESMSalesTaxRate"));
        float ReserveRate = cEquCost.getFloat(cEquCost.getColumnIndex("WarrantyReserveRate"));
        float ListPriceMarkupPer = cEquCost.getFloat(cEquCost.getColumnIndex("ListPriceMarkupPer"));
        float GMPer = cEquCost.getFloat(cEquCost.getColumnIndex("GrossMarginPer"));

        float EquipMaterialAmountWithTax = EquipMaterialAmount + ((TaxRate * EquipMaterialAmount) / 100);
         if(ApplyMarginToInstalCost==1)
        	EquipMaterialAmountWithTax+=subLabor;
        float EquipAmount = EquipMaterialAmountWithTax / (1 - (GMPer / 100));
        EquipAmount+=NonMarkupMaterialPrice;
        if(ApplyMarginToInstalCost==0)
        	EquipAmount=EquipAmount+subLabor;
        return (((EquipAmount / (1 - (ReserveRate / 100))) / (1 - (ListPriceMarkupPer / 100))));
    }

    /**
     * No active network means no upload. The dialog's OK button closes the screen, because the
     * proposal is already stored locally. Otherwise SyncESMProposal gets this activity as both
     * context and callback.
     */
    private void syncProposal() {
        if (((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo() == null) {


            AlertDialog alert11 = new AlertDialog.Builder(ESMEditProposal.this).create();

            alert11.setMessage("Proposal Saved. Please connect to internet in order to synchronize invoice to web.");
            alert11.setButton(DialogInterface.BUTTON_POSITIVE,
                    "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.dismiss();
                            finish();


                        }
                    });

            alert11.show();
        } else {
            new SyncESMProposal(getProposalID(), this, this).createRetrofitDataUploadTableSync();
        }
    }

    /**
     * The result can arrive off the main thread, so all UI work is posted with runOnUiThread. The
     * pair TYPE 9 / STATUS 7 is treated as success and reloads everything in the same order as
     * onResume. The pairs 9/3 and 0/3 show failure toasts, and any other pair is only logged.
     */
    @Override
    public void callback(final int TYPE, final int STATUS, String SYNCHID) {
        Log.w("status", TYPE + "----" + STATUS);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TYPE == 9 && STATUS == 7) {

                    Toast toast = Toast.makeText(ESMEditProposal.this, "Proposal synchronized successfully", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    getProposalData();
                    getDealerData();
                    try {
                        calculatePrice();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    addNotes();
                } else if (TYPE == 9 && STATUS == 3) {
                    Toast.makeText(ESMEditProposal.this, "Proposal synchronizaton failed", Toast.LENGTH_LONG).show();

                } else if (TYPE == 0 && STATUS == 3) {
                    Toast.makeText(ESMEditProposal.this, "Proposal synchronizaton failed \n Connection to server failed", Toast.LENGTH_LONG).show();

                }
            }
        });

    }




    private void showTitleDlg(String customerID) {

    }


}

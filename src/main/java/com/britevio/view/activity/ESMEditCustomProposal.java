/*
 * Shows one proposal stored in the local "hvac" SQLite database and works out the price it
 * displays. The proposal ID comes from the "ESM" shared preferences. onResume loads the master row
 * joined to its selected option and customer, then fills the labels, equipment, stars and notes.
 * It then runs calculatePrice, which relies on the PROPOSAL_ID field that getProposalData fills
 * first. Every row value is also kept in jobj, so onClick can pass it to EditProposalPopupActivity
 * under a numeric popup code, and getListPrice sets the finance fields that calculatePrice and
 * setPriceDetails read afterwards.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
 * Serves as the click listener for most of its own views, and as the SynchUtls.SynchCallback that
 * SyncESMProposal reports to after an upload started by syncProposal.
 */
public class ESMEditCustomProposal extends Activity implements OnClickListener, SynchUtls.SynchCallback {
    /**
     * Connection opened on first use by getDB and reused by most queries here; getEquipmentData
     * and getIsDisplayStar open their own connections instead.
     */
    private SQLiteDatabase database;
    /**
     * Holds every column of the latest row read by getProposalData, stored as strings under their
     * column names; getValueFromJobj reads it to fill popup extras and the status check.
     */
    private JSONObject jobj;
    /**
     * Lazily cached IDs. OPTION_NAME holds the selected option's OptionID, not a name, and is
     * cleared on each onResume; PROPOSAL_ID and CUSTOMER_ID keep their value once set.
     */
    private String PROPOSAL_ID, OPTION_NAME, CUSTOMER_ID;
    /**
     * Dealer flag refreshed by getIsDisplayStar. Stars are drawn only when it is 1, and it keeps
     * its last value when the dealer table has no row.
     */
    int IsDisplayStar = 1;
    /**
     * Overwritten by calculateListPrice for each equipment row, so after getListPrice it holds the
     * last row's factor; calculatePrice shows a monthly payment in its financing branch only when
     * it is above 0.
     */
    float finance_factor;
    /**
     * A value of 1 treats financing_cost as a dollar amount added to the price; any other value
     * treats it as a percentage, both in setPriceDetails and in calculatePrice.
     */
    int financeType = 0;
    /**
     * Saved proposal amount from the master row. calculatePrice compares it with exact float
     * equality against the computed cash price to choose which price to show.
     */
    float ProposalAmount;
    /**
     * Dealer financing cost of the selected option, set by getListPrice before calculatePrice
     * passes it to setPriceDetails.
     */
    float financing_cost;
    /**
     * Sets up the tab bar and title and registers listeners only. The proposal data is loaded in
     * onResume, which runs after this and again on every return to the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esmedit_custom_proposal);
        TabUtls tabUtls = new TabUtls(this);
        tabUtls.setGradient(0xFF7F7F7F, 0xFF3F3F3F);
        tabUtls.setTabs(R.id.welcome_tab6);
        tabUtls.setDrawer1(false);
        TextViewDrawer tv = (TextViewDrawer)findViewById(R.id.title);
        tv.setText("View Proposal");
        registerUIEvents();


    }
    /**
     * Utls.checkTodayLogin runs only when the activity comes back from being stopped, not on first
     * creation.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Utls.checkTodayLogin(this);
    }
    /**
     * Loads in a fixed order: proposal row first, because it fills PROPOSAL_ID and jobj; then
     * dealer settings, price and notes, which depend on those.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the cached option ID makes getOptionID query the selected option again, so a
        // selection changed while the screen was away is picked up; the proposal ID is not
        // cleared.
        OPTION_NAME = null;
        getProposalData();
        getDealerData();
        // calculatePrice is wrapped because several of its queries are unguarded. A failure leaves
        // the price labels as they were, and addNotes still runs.
        try {
            calculatePrice();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        addNotes();
    }

    /**
     * Hides both gross margin labels when the dealer's IsShowGrossMargin is 0; any other value
     * leaves them as the layout defines them.
     */
    private void getDealerData(){
        try{
            String query = "SELECT  IsShowGrossMargin  FROM dealer";
            Cursor cursor = getDB().rawQuery(query, null);
            // An empty dealer table makes getInt throw. The exception is printed and both labels
            // stay visible.
            cursor.moveToFirst();
            int isDisplay = cursor.getInt(0);
            // INVISIBLE rather than GONE keeps the labels' space in the layout.
            if(isDisplay==0){
                ((TextViewDrawer) findViewById(R.id.tv_gm_edit_proposal_esm)).setVisibility(View.INVISIBLE);
                ((TextViewDrawer) findViewById(R.id.tv_gm_text_edit_proposal_esm)).setVisibility(View.INVISIBLE);
            }
            cursor.close();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Reads "ProposalID" from the "ESM" preferences and caches it. When the key is absent it
     * returns null, and because the cache stays null the next call reads the preferences again.
     */
    private String getProposalID(){
        if(PROPOSAL_ID == null){
            final SharedPreferences settings = this.getSharedPreferences("ESM", Context.MODE_PRIVATE);
            PROPOSAL_ID = settings.getString("ProposalID", null);
        }
        return PROPOSAL_ID;
    }
    /**
     * Returns the OptionID of the first option of the proposal with IsSelected=1. With no such
     * option, moveToFirst fails and getString throws, which is why several callers wrap it in try
     * blocks.
     */
    private String getOptionID(){
        if(OPTION_NAME == null){
            String query = "select OptionID from esm_proposal_options WHERE ProposalID=? AND IsSelected=1";
            Cursor cursor = getDB().rawQuery(query,new String[]{getProposalID()});
            cursor.moveToFirst();
            OPTION_NAME = cursor.getString(0);
            cursor.close();
        }
        return OPTION_NAME;
    }
    /**
     * Looks up the proposal's CustomerID only while CUSTOMER_ID is unset; getProposalData normally
     * sets it first, in which case no query runs.
     */
    private String getCustomerID(){
        if(CUSTOMER_ID == null){
            String query = "select CustomerID from esm_proposal_master WHERE ProposalID=?";
            Cursor cursor = getDB().rawQuery(query,new String[]{getProposalID()});
            cursor.moveToFirst();
            CUSTOMER_ID = cursor.getString(0);
            cursor.close();

        }
        return CUSTOMER_ID;
    }

    /**
     * Rebuilds jobj from scratch, then copies the proposal, selected option and customer into the
     * screen's labels, stars and equipment views.
     */
    private void getProposalData() {
       jobj = new JSONObject();
        // LEFT JOINs keep the master row even with no selected option or no customer; the option
        // and customer columns then come back null. The select list repeats ProposalAmount and
        // CustomerID, and FinanceTerm is forced to 0 when null.
        String query = "SELECT master.ProposalNumber,master.ProposalAmount, master.ProposalDate, master.DesiredInstDate, " +
                "master.NextFollowupDate, master.CustomerID,master.CustomerName, master.BillingAddress1, " +
                "master.BillingAddress2, master.BillingCity, master.BillingState, master.BillingZip, master.ProposalStatus, " +
                "master.ServiceAddress1, master.ServiceAddress2, master.ServiceCity, master.ServiceState, master.ServiceZip, " +
                "options.BrandName, master.ProposalAmount, " +
                "customer.PhoneWork, customer.PhoneHome, customer.PhoneCell, customer.EmailWork, customer.EmailPersonal," +
                " customer.CustomerID, options.FinanceMthlyPaymtCalc as FinanceFactor," +
                "options.Package, options.StarRate, options.ProposalDesc, options.ProposalTitle, " +
                "options.OptionID, options.ModelNameNew AS ModelName, options.ProposalPicture, options.PropExpDate, " +
                " options.GrossMarginPer,options.IsSpecific,options.IsSysOrEquipment," +
                "CASE WHEN options.FinanceTerm IS NULL THEN 0 ELSE options.FinanceTerm END AS FinanceTerm " +
                "FROM esm_proposal_master AS master " +
                "LEFT JOIN esm_proposal_options AS options ON master.ProposalID = options.ProposalID AND options.IsSelected = '1' " +
                "LEFT JOIN Hvac_customer AS customer ON master.CustomerID = customer.CustomerID  WHERE master.ProposalID = ?";
        Cursor cursor = getDB().rawQuery(query, new String[]{getProposalID()});
        // Normally one row for one ProposalID; if several options are marked selected, each row
        // redraws the same views and the last one stays on screen.
        while (cursor.moveToNext()) {
            for(int a=0;a<cursor.getColumnCount();a++){
                try {
                    Logger(cursor.getColumnName(a)+"--"+cursor.getString(a));
                    // Columns are stored in select order, so of two columns with the same name the
                    // later one wins. JSONObject.put with a null value removes the key, so a
                    // missing customer leaves no CustomerID entry and getValueFromJobj then
                    // returns an empty string.
                    jobj.put(cursor.getColumnName(a),cursor.getString(a));
                }catch (Exception ex){

                }
            }

            // Each setter below formats one label from this row. Date setters show an empty date
            // after their caption when the stored text does not parse.
            setTvProposalNumberEdit(cursor.getString(cursor.getColumnIndex("ProposalNumber")));
            setTvProposalDate(cursor.getString(cursor.getColumnIndex("ProposalDate")));
            setTvTargetInstallationDate(cursor.getString(cursor.getColumnIndex("DesiredInstDate")));
            setTvNextFollowDate(cursor.getString(cursor.getColumnIndex("NextFollowupDate")));
            setTvCustomer(cursor.getString(cursor.getColumnIndex("CustomerName")));
            setTvEmail(cursor.getString(cursor.getColumnIndex("EmailWork")),cursor.getString(cursor.getColumnIndex("EmailPersonal")));
            setTvInstallationAddress(cursor.getString(cursor.getColumnIndex("ServiceAddress1")),cursor.getString(cursor.getColumnIndex("ServiceAddress2")),
                    cursor.getString(cursor.getColumnIndex("ServiceCity")),cursor.getString(cursor.getColumnIndex("ServiceState")),
                    cursor.getString(cursor.getColumnIndex("ServiceZip")));
            setTvBillingAddress(cursor.getString(cursor.getColumnIndex("BillingAddress1")),cursor.getString(cursor.getColumnIndex("BillingAddress2")),
                    cursor.getString(cursor.getColumnIndex("BillingCity")),cursor.getString(cursor.getColumnIndex("BillingState")),
                    cursor.getString(cursor.getColumnIndex("BillingZip")));
            setTvprposalStatus(cursor.getString(cursor.getColumnIndex("ProposalStatus")));
            setTvPhone(cursor.getString(cursor.getColumnIndex("PhoneHome")),cursor.getString(cursor.getColumnIndex("PhoneWork")),cursor.getString(cursor.getColumnIndex("PhoneCell")));
            setTvProposalOptionName(cursor.getString(cursor.getColumnIndex("Package")));
            setTvIllustration(cursor.getInt(cursor.getColumnIndex("IsSysOrEquipment")),cursor.getInt(cursor.getColumnIndex("IsSpecific")));
            setExpDate(cursor.getString(cursor.getColumnIndex("PropExpDate")));
            try{
                // Read inside a try so that an unreadable column leaves ProposalAmount and
                // CUSTOMER_ID unchanged instead of aborting the rest of the row.
                ProposalAmount = cursor.getFloat(cursor.getColumnIndex("ProposalAmount"));
                CUSTOMER_ID= cursor.getString(cursor.getColumnIndex("CustomerID"));
            }catch (Exception d){

            }

            // The dealer flag is read again for every row before deciding whether to draw
            // StarRate.
            getIsDisplayStar();
            if(IsDisplayStar == 1) {
                setStarCount(cursor.getFloat(cursor.getColumnIndex("StarRate")));
            }
            try{
            setTvSeer(cursor.getString(cursor.getColumnIndex("ProposalTitle")));
            }catch (Exception ex){

            }
            // Equipment for the selected option fills the brand, description, model, gross margin
            // and picture. Failures there are printed and do not stop the loading.
            try {
                getEquipmentData();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
               }
        cursor.close();
    }



    /**
     * Loads every equipment row of the selected option. Each row writes the same views, so with
     * several rows the last row's values are what remain on screen.
     */
    public void getEquipmentData(){
        final String query_equip = "Select EquipmentDesc,IsRepairTaskIncluded,BrandName,GrossMarginPer,PropEqID,SeriesName,ModelNumber,EquipmentPicture,Features,Warranty,EquipmentTypeName,Brochures from esm_proposal_equipment where ProposalOptionID=?";
        // Queries through a connection opened here rather than getDB's. getOptionID throws before
        // the query when no option is selected, and getProposalData catches that.
        Cursor cr1 = openOrCreateDatabase("hvac",Context.MODE_PRIVATE, null).rawQuery(query_equip,new String[]{String.valueOf(getOptionID())});
        if(cr1.getCount()>0){
            while (cr1.moveToNext()){
               String SeriesName = (cr1.getString(cr1.getColumnIndex("SeriesName")));
               String ModelNumber = (cr1.getString(cr1.getColumnIndex("ModelNumber")));
                setTvBrand(cr1.getString(cr1.getColumnIndex("BrandName")));
                setTvModelDesc(cr1.getString(cr1.getColumnIndex("EquipmentDesc")));
                // Passing 1 and 1 always takes setTvModel's first branch, so SeriesName is shown
                // with each "|" turned into a blank line: "A|B" becomes A, an empty line, then B.
                setTvModel(cr1.getString(cr1.getColumnIndex("SeriesName")), 1,1);
                try{
                // Wrapped because setTvGM is not guarded; the label shows the stored value
                // followed by a percent sign.
                setTvGM(cr1.getString(cr1.getColumnIndex("GrossMarginPer")));
                }catch (Exception ex){

                }
                try{
                    setIvOptionImage(cr1.getString(cr1.getColumnIndex("EquipmentPicture")),cr1.getString(cr1.getColumnIndex("IsRepairTaskIncluded")));
                }catch (Exception ef){
                }

            }
        }
        cr1.close();
    }

    /**
     * Opens its own connection, reads the first dealer row's IsDisplayStar into the field, closes
     * the connection and returns the field.
     */
    private int getIsDisplayStar(){
        SQLiteDatabase db_dealer = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        final String query_getdealer = "SELECT IsDisplayStar FROM dealer;";
        Cursor cur_dealer = db_dealer.rawQuery(query_getdealer, null);
        // moveToNext on an empty cursor is false, so with no dealer row IsDisplayStar keeps its
        // current value, which is 1 by default.
        if (cur_dealer.moveToNext() && cur_dealer.getCount() > 0) {
            IsDisplayStar = cur_dealer.getInt(cur_dealer.getColumnIndex("IsDisplayStar"));
        }
        cur_dealer.close();
        db_dealer.close();
        Log.i("IsDisplayStar",""+IsDisplayStar);
        return  IsDisplayStar;
    }

    /**
     * Opens the "hvac" database once and returns the same connection afterwards.
     */
    private SQLiteDatabase getDB(){
        if(null==database){
            database = openOrCreateDatabase("hvac", Context.MODE_PRIVATE,null);
        }
        return database;
    }

    /**
     * Shows "Proposal #:" followed by the number that ESMUtils.getProposalNumberFromOption gives
     * for the selected option. If that lookup or getOptionID throws, the error is printed and the
     * label keeps its previous text.
     */
    private void setTvProposalNumberEdit(String propsalNum){
        TextViewDrawer tv = (TextViewDrawer)findViewById(R.id.tv_proposal_date_edit_proposalnum_esm);
        try {
            tv.setText(Html.fromHtml("<b>Proposal #: </b> "+ESMUtils.getProposalNumberFromOption(this,getOptionID())));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * All three date labels go through formatDate with a long month name; an unparsable or null
     * stored value leaves only the bold caption.
     */
    private void setTvProposalDate(String pdate){
        TextViewDrawer tv = (TextViewDrawer)findViewById(R.id.tv_proposal_date_edit_proposal_esm);
        tv.setText(Html.fromHtml("<b>Proposal Date: </b> "+formatDate(pdate, "MMMM dd, yyyy")));
    }

    private void setTvTargetInstallationDate(String ptargetdate){
        TextViewDrawer tv = (TextViewDrawer)findViewById(R.id.tv_targeted_installed_date_edit_proposal_esm);
        tv.setText(Html.fromHtml("<b>Target Installation Date: </b> "+formatDate(ptargetdate,"MMMM dd, yyyy")));
    }

    private void setTvNextFollowDate(String pnexdate){
        TextViewDrawer tv = (TextViewDrawer)findViewById(R.id.tv_next_followupdate_edit_proposal_esm);
        tv.setText(Html.fromHtml("<b>Next Follow Up Date: </b> " +formatDate(pnexdate,"MMMM dd, yyyy")));
    }



    /**
     * The name is inserted into HTML as it is, so a null name appears as the text null.
     */
    private void setTvCustomer(String customerName){
        TextViewDrawer tv = (TextViewDrawer)findViewById(R.id.tv_customer_edit_proposal_esm);
        tv.setText(Html.fromHtml("<b>Customer: </b> "+customerName));
    }

    /**
     * Joins the non-null parts after a bold caption and a line break, and also skips add2 when it
     * is empty. With parts A1, A2, C, S and Z the text reads "A1, A2, C, S Z"; an empty add1 still
     * contributes a leading comma.
     */
    private void setTvBillingAddress(String add1,String add2, String city, String state,String zip){
        StringBuilder sb = new StringBuilder();
        sb.append("<b>Billing Address </b> <br>");
        if(null!=add1){sb.append(add1);sb.append(", ");}
        if(null!=add2&&add2.length()>0){sb.append(add2);sb.append(", ");}
        if(null!=city){sb.append(city);sb.append(", ");}
        if(null!=state){sb.append(state);sb.append(" ");}
        if(null!=zip){sb.append(zip);}
        TextViewDrawer tv = (TextViewDrawer)findViewById(R.id.tv_billing_address_edit_proposal_esm);
        tv.setText(Html.fromHtml(sb.toString()));
    }

    /**
     * String concatenation turns a null status into the text null after the caption.
     */
    private void setTvprposalStatus(String status){
        TextViewDrawer tv = (TextViewDrawer)findViewById(R.id.tv_proposalstatus_edit_proposal_esm);
        tv.setText(Html.fromHtml("<b>Proposal Status: </b>"+status));
    }

    /**
     * Uses the same joining rules as the billing address, but writes to the installation address
     * label.
     */
    private void setTvInstallationAddress(String add1, String add2, String city, String state, String zip){
        StringBuilder sb = new StringBuilder();
        sb.append("<b>Installation Address </b> <br>");
        if(null!=add1){sb.append(add1);sb.append(", ");}
        if(null!=add2&&add2.length()>0){sb.append(add2);sb.append(", ");}
        if(null!=city){sb.append(city);sb.append(", ");}
        if(null!=state){sb.append(state);sb.append(" ");}
        if(null!=zip){sb.append(zip);}
        TextViewDrawer tv = (TextViewDrawer)findViewById(R.id.tv_installationaddress_edit_proposal_esm);
        tv.setText(Html.fromHtml(sb.toString()));
    }

    /**
     * With home H, work W and cell C the result is "Home: H, Work: W" on one line and "Personal:
     * C" on the next. Home and cell appear only when non-empty.
     */
    private void setTvPhone(String home, String work, String cell){
        StringBuilder sb = new StringBuilder();
        if(null!=home&&home.length()>0){
            sb.append("<b>Home: </b>");
            sb.append(home);
        }
        // A work number that is not null but is empty still adds a line break. A null work number
        // adds nothing, so home and personal then run together on one line.
        if(null!=work) {
            if( work.length()>0){
                if(null!=home&&home.length()>0) {
                    sb.append(", ");
                }
                    sb.append("<b> Work: </b>");
                    sb.append(work);
                if(null!=cell&&cell.length()>0){
                    sb.append("<br>");
                }
                }else {
                sb.append("<br>");
            }
        }
        if(null!=cell&&cell.length()>0){
            sb.append("<b> Personal: </b>");
            sb.append(cell);
        }
        TextViewDrawer tv = (TextViewDrawer)findViewById(R.id.tv_phone_numbers_edit_proposal_esm);
        tv.setText(Html.fromHtml(sb.toString()));
    }

    private void setExpDate(String date){
        // A null date is not hidden. It falls through to the else branch, where formatDate returns
        // an empty string and only the caption appears. Empty dates and dates containing the
        // all-zero date are hidden completely.
        if( null != date && (date.isEmpty() || date.contains("0000-00-00"))){
            ((ImageView)findViewById(R.id.iv_proposal_exp_date)).setVisibility(View.GONE);
            ((TextViewDrawer)findViewById(R.id.tv_proposal_exp_date)).setVisibility(View.GONE);
        }else{
        ((ImageView)findViewById(R.id.iv_proposal_exp_date)).setVisibility(View.INVISIBLE);
        // The icon is set to INVISIBLE, so it keeps its space while the formatted expiration date
        // is shown.
        TextViewDrawer tv = (TextViewDrawer)findViewById(R.id.tv_proposal_exp_date);
        tv.setText(Html.fromHtml("<b>Expiration Date: </b> "+formatDate(date,"MMMM dd, yyyy")));}
    }
    /**
     * The illustration note is shown only when both flags are 0; any other combination hides it,
     * and a missing view is caught and printed.
     */
    private void setTvIllustration(int IsSysOrEquip,int IsSpecific){
       try{
           TextViewDrawer tv =(TextViewDrawer) findViewById(R.id.tv_for_illustration_edit_proposal);
           if(IsSysOrEquip == 0 && IsSpecific == 0){
               tv.setVisibility(View.VISIBLE);
           }else{
               tv.setVisibility(View.GONE);
           }
       }catch (Exception ex){
           ex.printStackTrace();
       }
    }


    /**
     * Null addresses become empty strings, so the label always has the caption and a line break;
     * work W with no personal address gives "Email: W" followed by an empty line.
     */
    private void setTvEmail(String emailWork, String emailPersonal){
        if(emailWork==null){emailWork="";}
        if(emailPersonal==null){emailPersonal="";}
        TextViewDrawer tv = (TextViewDrawer)findViewById(R.id.tv_email_edit_proposal_esm);
        tv.setText(Html.fromHtml("<b>Email: </b>"+emailWork+"<br>"+emailPersonal));
    }

    /**
     * Wraps the option's package name in parentheses. With no selected option the name is null and
     * the label is set to a single space.
     */
    private void setTvProposalOptionName(String optionName){
        if(optionName!= null){
            ((TextViewDrawer)findViewById(R.id.tv_option_edit_proposal_esm)).setText("("+optionName+")");
        }else{
            ((TextViewDrawer)findViewById(R.id.tv_option_edit_proposal_esm)).setText(" ");
        }
    }
    /**
     * Shows the option's ProposalTitle, or clears the label when the title is null.
     */
    private void setTvSeer(String txt){
        if(txt == null){
            ((TextViewDrawer)findViewById(R.id.tv_seer_edit_proposal_esm)).setText("");
        }
        else{
            ((TextViewDrawer)findViewById(R.id.tv_seer_edit_proposal_esm)).setText(txt);
        }
    }

    private void setTvBrand(String brand) {
        ((TextViewDrawer)findViewById(R.id.tv_brand_text_edit_proposal_esm)).setText(brand);
    }

    /**
     * Runs ESMUtils.formatPrice on the given string before setting it on the price label.
     */
    private void setTvPrice(String sb) {
        ((TextViewDrawer)findViewById(R.id.tv_price_text_edit_proposal_esm)).setText(ESMUtils.formatPrice(sb));
    }

    /**
     * Shows the text with each "|" replaced by two newlines when IsSysOrEquip is 1, or when it is
     * 0 and IsSpecific is 1; otherwise the label is cleared. A null text throws inside the try and
     * is only printed.
     */
    private void setTvModel(String sb,int IsSysOrEquip,int IsSpecific) {
        try {
            if (IsSysOrEquip == 1 || (IsSysOrEquip == 0 && IsSpecific == 1)) {
                ((TextViewDrawer) findViewById(R.id.tv_model_text_edit_proposal_esm)).setText(sb.replace("|", "\n\n"));
            }else{
                ((TextViewDrawer) findViewById(R.id.tv_model_text_edit_proposal_esm)).setText("");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * String concatenation makes a null value show as "null%".
     */
    private void setTvGM(String gm) {
        ((TextViewDrawer)findViewById(R.id.tv_gm_text_edit_proposal_esm)).setText(gm+"%");
    }

    private void setTvModelDesc(String desc) {
        ((TextViewDrawer)findViewById(R.id.tv_proposal_desc_edit_proposal_esm)).setText(desc);
    }

    /**
     * Draws five star icons for a rating: full stars, at most one partial star for an exact
     * quarter, then empty stars. Views are removed first, so repeated calls do not stack icons.
     */
    private void setStarCount(float count) {
        LinearLayout star_layout = (LinearLayout)findViewById(R.id.ll_stars_proposal_invoice_esm);
        star_layout.removeAllViews();
        // Float remainder. Exact .25, .5 and .75 each select a partial star image; other fractions
        // such as 0.3 add no partial icon at all.
        float fraction = count%1.0f;
        int nextCount = 5;
        int stars = (int)count;
        // The cast rounds down, so 3.5 gives (int)1.5 = 1 empty star and five icons in all, while
        // 3.3 gives 3 full, no partial and 1 empty, four icons. Ratings above 5 make this
        // negative, so no empty stars are drawn.
        int emptyStars = (int)(nextCount - count);
        for(int i=0;i<stars;i++){
            ImageView iv=new ImageView(getApplicationContext());
            iv.setImageDrawable(getResources().getDrawable(R.drawable.star4));
            star_layout.addView(iv);
        }
        if(fraction>0){
            if(fraction ==.25){
                ImageView iv=new ImageView(getApplicationContext());
                iv.setImageDrawable(getResources().getDrawable(R.drawable.star1));
                star_layout.addView(iv);
            }else if(fraction==.5){
                ImageView iv=new ImageView(getApplicationContext());
                iv.setImageDrawable(getResources().getDrawable(R.drawable.star2));
                star_layout.addView(iv);
            }
            if(fraction==.75){
                ImageView iv=new ImageView(getApplicationContext());
                iv.setImageDrawable(getResources().getDrawable(R.drawable.star3));
                star_layout.addView(iv);
            }
        }
        if(emptyStars>0){
            for(int i=0;i<emptyStars;i++){
                ImageView iv=new ImageView(getApplicationContext());
                iv.setImageDrawable(getResources().getDrawable(R.drawable.star0));
                star_layout.addView(iv);
            }
        }
    }

    /**
     * Loads the equipment picture from local storage into the option image, falling back to the
     * proposal drawable. Any exception is swallowed and the image stays as it was.
     */
    private void setIvOptionImage(String imagefile,String IsRepairTaskIncluded) {
    try{
        ImageView imOptionImage = (ImageView) findViewById(R.id.iv_option_pic_edit_proposal_esm);
        File dapicsf = null;
        if(imagefile!=null && !imagefile.isEmpty()) {
            // The string "0" means the picture lives under the ESM equipment folder; any other
            // value looks for it directly under the app's data directory. A null flag throws and
            // is swallowed below.
            if(IsRepairTaskIncluded.equals("0")){
                dapicsf= new File(Utls.getEsmEquipmentPath(this)+imagefile);
            }else{
                dapicsf = new File("data/data/" + getApplicationContext().getPackageName() + "/" + imagefile);
            }
            // A missing file falls back to the default proposal drawable, as does a null or empty
            // file name.
            if (dapicsf.exists()) {
                imOptionImage.setImageDrawable(BitmapDrawable.createFromPath(dapicsf.getPath()));
            }else{
                imOptionImage.setImageDrawable(getResources().getDrawable(R.drawable.proposal));
            }
        }else {
            imOptionImage.setImageDrawable(getResources().getDrawable(R.drawable.proposal));
        }
    }catch (Exception e){

    }
    }

    /**
     * Rebuilds the notes list for the proposal. Any failure stops the loop silently and leaves the
     * rows added so far in place.
     */
    private void addNotes(){
        try{

            LinearLayout ll_notes = (LinearLayout)findViewById(R.id.ll_notes_edit_proposal_esm);
            // Cleared first so that each onResume or successful sync rebuilds the list instead of
            // appending duplicate rows.
            ll_notes.removeAllViews();
            // Newest first by CreatedDate. Each row shows its FolllowUpDate as MM/dd/yyyy, or an
            // empty date when the value does not parse.
            String query = "select * from esm_proposal_notes WHERE ProposalID = ? ORDER BY  esm_proposal_notes.CreatedDate DESC";
            Cursor cursor = getDB().rawQuery(query,new String[]{getProposalID()});
            while(cursor.moveToNext()){
                addRowNote(ll_notes, formatDate(cursor.getString(cursor.getColumnIndex("FolllowUpDate")),"MM/dd/yyyy"), cursor.getString(cursor.getColumnIndex("Notes")));
            }
            cursor.close();
        }catch (Exception e){

        }
    }


    /**
     * Relies on the inflated note row having text views at child index 0 for the date and index 2
     * for the note. Appending at the end keeps the query's newest-first order.
     */
    private void addRowNote(LinearLayout vParent, String date, String note) {
        LinearLayout rl = (LinearLayout) getInflater().inflate(R.layout.esm_ll_notes_edit_proposal, null);
        TextViewDrawer et_notes_date = (TextViewDrawer)rl.getChildAt(0);
        et_notes_date.setText(date);
        TextViewDrawer et_note_desc = (TextViewDrawer)rl.getChildAt(2);
        et_note_desc.setText(note);
        vParent.addView(rl, vParent.getChildCount());
    }

    private LayoutInflater inflater;
    /**
     * Fetches the system LayoutInflater once and reuses it for every note row.
     */
    private LayoutInflater getInflater(){
        if(null==inflater){
            inflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }
        return inflater;
    }

    /**
     * Routes most icons and buttons to onClick(View). The back, sync and status views get their
     * own listeners.
     */
    private void registerUIEvents() {
        ((ImageView)findViewById(R.id.iv_email_edit_proposal_esm)).setOnClickListener(this);
        ((ImageView)findViewById(R.id.iv_phone_numbers_edit_proposal_esm)).setOnClickListener(this);
        ((TextViewDrawer)findViewById(R.id.btn_add_notes_edit_proposal_esm)).setOnClickListener(this);
        ((ImageView)findViewById(R.id.iv_customer_edit_proposal_esm)).setOnClickListener(this);
        ((ImageView)findViewById(R.id.iv_installationaddress_edit_proposal_esm)).setOnClickListener(this);
        ((ImageView)findViewById(R.id.iv_billing_address_edit_proposal_esm)).setOnClickListener(this);
        ((ImageView)findViewById(R.id.iv_targeted_installed_date_edit_proposal_esm)).setOnClickListener(this);
        ((ImageView)findViewById(R.id.iv_next_followupdate_edit_proposal_esm)).setOnClickListener(this);
        ((ImageView)findViewById(R.id.iv_proposal_date_edit_proposal_esm)).setOnClickListener(this);
        ((TextViewDrawer)findViewById(R.id.btn_checklist_edit_proposal_esm)).setOnClickListener(this);
        ((TextViewDrawer)findViewById(R.id.btn_material_order_edit_proposal_esm)).setOnClickListener(this);
        ((TextViewDrawer)findViewById(R.id.btn_email_edit_proposal_esm)).setOnClickListener(this);
        ((TextViewDrawer)findViewById(R.id.btn_view_proposal_edit_proposal_esm)).setOnClickListener(this);
        // The title edit icon is made visible and clickable only when the dealer setting returns
        // 1; otherwise it keeps its layout visibility and has no listener.
        if(ESMUtils.getIsAllowTechChgPropTitle(this)==1){
            ((ImageView)findViewById(R.id.iv_proposal_title_edit_proposal_esm)).setVisibility(View.VISIBLE);
            ((ImageView)findViewById(R.id.iv_proposal_title_edit_proposal_esm)).setOnClickListener(this);
        }
        ((Button)findViewById(R.id.btnBack)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        ((Button)findViewById(R.id.btnSynch)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Starts an upload of this proposal; the outcome is reported through callback.
                syncProposal();
            }
        });

        ((ImageView)findViewById(R.id.iv_proposalstatus_edit_proposal_esm)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Status changes are blocked only when the setting forbids changing an accepted
                // status and the loaded status is WON, compared ignoring case. getValueFromJobj
                // returns an empty string for a missing status, so the check then fails and the
                // popup opens.
                if(ESMUtils.getIsAllowChngPropAccptStatus(ESMEditCustomProposal.this)== 0 &&getValueFromJobj("ProposalStatus").equalsIgnoreCase("WON") ) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ESMEditCustomProposal.this);
                    builder.setTitle("Warning");
                    builder.setMessage("You can't change the proposal status once proposal is accepted.");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }else {
                    // Popup code 0 is the status editor. It receives the proposal ID, the selected
                    // OptionID and the current status text.
                    Intent i = new Intent(ESMEditCustomProposal.this, EditProposalPopupActivity.class);
                    i.putExtra("ProposalID", getProposalID());
                    i.putExtra("popup", 0);
                    i.putExtra("OptionID", getOptionID());
                    i.putExtra("ProposalStatus", getValueFromJobj("ProposalStatus"));
                    startActivity(i);
                    overridePendingTransition(R.anim.bottom_to_top, R.anim.no_change);
                }
            }
        });
    }

    /**
     * Handles the shared click listener in two passes: full-screen actions first, then the edit
     * popups keyed by view ID.
     */
    @Override
    public void onClick(View view) {
        Intent i;
        // The first switch handles the four screens that follow the "ESM" preferences: it stores
        // the IDs and returns. getOptionID throws when no option is selected; the catch then skips
        // the store, but the screen still opens.
        switch (view.getId()){
            case R.id.btn_checklist_edit_proposal_esm:
                try {
                setSharedPrefrence(getProposalID(),getOptionID());
                }catch (Exception ef){

                }
                startActivity(new Intent(this,InstallationCheckList.class));
                return;
            case R.id.btn_email_edit_proposal_esm:
                try {
                    setSharedPrefrence(getProposalID(),getOptionID());
                }catch (Exception ef){

                }
                i = new Intent(this,ESMProposalOptionEmail.class);
                i.putExtra("ProposalID",getProposalID());
                i.putExtra("Type","Proposal");
                startActivity(i);
                return;
            case R.id.btn_material_order_edit_proposal_esm:
                try {
                    setSharedPrefrence(getProposalID(),getOptionID());
                }catch (Exception ef){

                }
                startActivity(new Intent(this,ESM_CustomMaterialList.class));
                return;
            case R.id.btn_view_proposal_edit_proposal_esm:
                Intent intent1 = new Intent(this,ESMViewProposalNew.class);
                try {
                    setSharedPrefrence(getProposalID(),getOptionID());
                }catch (Exception ef){

                }
                intent1.putExtra("enable_back",true);
                startActivity(intent1);
                return;
        }
        // All remaining views open EditProposalPopupActivity. The popup extra selects the editor:
        // 1 email, 2 phones, 3 installation address, 4 customer, 5 notes, 6 billing address, 7
        // target date, 8 follow-up date, 9 proposal date and 10 title.
        i = new Intent(this,EditProposalPopupActivity.class);
        i.putExtra("ProposalID",getProposalID());
        switch (view.getId()){
            case R.id.iv_email_edit_proposal_esm:
                i.putExtra("popup", 1);
                i.putExtra("EmailWork",getValueFromJobj("EmailWork"));
                i.putExtra("EmailPersonal",getValueFromJobj("EmailPersonal"));
                i.putExtra("CustomerID",getValueFromJobj("CustomerID"));
                break;
            case R.id.iv_phone_numbers_edit_proposal_esm:
                i.putExtra("popup", 2);
                i.putExtra("PhoneWork",getValueFromJobj("PhoneWork"));
                i.putExtra("PhoneHome",getValueFromJobj("PhoneHome"));
                i.putExtra("PhoneCell",getValueFromJobj("PhoneCell"));
                i.putExtra("CustomerID",getValueFromJobj("CustomerID"));
                break;
            case R.id.btn_add_notes_edit_proposal_esm:
                i.putExtra("popup", 5);
                break;
            case R.id.iv_customer_edit_proposal_esm:
                i.putExtra("popup", 4);
                i.putExtra("customerName",getValueFromJobj("CustomerName"));
                break;
            case R.id.iv_installationaddress_edit_proposal_esm:
                i.putExtra("popup", 3);
                i.putExtra("ServiceAddress1",getValueFromJobj("ServiceAddress1"));
                i.putExtra("ServiceAddress2",getValueFromJobj("ServiceAddress2"));
                i.putExtra("ServiceCity",getValueFromJobj("ServiceCity"));
                i.putExtra("ServiceState",getValueFromJobj("ServiceState"));
                i.putExtra("ServiceZip",getValueFromJobj("ServiceZip"));
                break;
            case R.id.iv_billing_address_edit_proposal_esm:
                i.putExtra("popup", 6);
                i.putExtra("BillingAddress1",getValueFromJobj("BillingAddress1"));
                i.putExtra("BillingAddress2",getValueFromJobj("BillingAddress2"));
                i.putExtra("BillingCity",getValueFromJobj("BillingCity"));
                i.putExtra("BillingState",getValueFromJobj("BillingState"));
                i.putExtra("BillingZip",getValueFromJobj("BillingZip"));
                break;
            case R.id.iv_targeted_installed_date_edit_proposal_esm:
                i.putExtra("popup", 7);
                // Dates are passed already reformatted with a long month name, or as an empty
                // string when the stored value does not parse.
                i.putExtra("DesiredInstDate",formatDate(getValueFromJobj("DesiredInstDate"),"MMMM dd, yyyy"));
                break;
            case R.id.iv_next_followupdate_edit_proposal_esm:
                i.putExtra("popup", 8);
                i.putExtra("NextFollowupDate",formatDate(getValueFromJobj("NextFollowupDate"),"MMMM dd, yyyy"));
                break;
            case R.id.iv_proposal_date_edit_proposal_esm:
                i.putExtra("popup", 9);
                i.putExtra("ProposalDate",formatDate(getValueFromJobj("ProposalDate"),"MMMM dd, yyyy"));
                break;
            case R.id.iv_proposal_title_edit_proposal_esm:
                i.putExtra("popup", 10);
                i.putExtra("ProposalTitle",getValueFromJobj("ProposalTitle"));
                i.putExtra("OptionID",getValueFromJobj("OptionID"));
                break;

            // Any registered view without its own case opens popup 0.
            default:
                i.putExtra("popup", 0);
                break;
        }
        startActivity(i);
        // Every popup slides in from the bottom while this screen stays put.
        overridePendingTransition(R.anim.bottom_to_top, R.anim.no_change);
    }
    /**
     * Writes to the warning log under a fixed tag; getProposalData and getValueFromJobj use it to
     * log every value they read.
     */
    private void Logger(String a){
        Log.w("jabwwa",a);
    }

    /**
     * Returns the cached value for a column name, or an empty string when the key is absent or
     * jobj has not been built yet, so callers never receive null.
     */
    private String getValueFromJobj(String key){
        String s = "";
        try{
            s =jobj.getString(key);
        }catch (Exception ex){

        }
        Logger("jaba--"+s);
        return s;
    }

    /**
     * Reformats a stored timestamp string into the given pattern. Any failure yields an empty
     * string instead of an exception.
     */
    private String formatDate(String date,String formatterstring) {
        // Stored dates must be year-month-day followed by a 12-hour time with seconds. A date-only
        // value, a null, or any other shape fails to parse and leaves d null.
        DateFormat parser = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss",Locale.ENGLISH);
        // The output uses the device's default locale, so month names follow the device language,
        // while parsing is fixed to English.
        DateFormat formatter = new SimpleDateFormat(formatterstring);
        Date d = null;
        try {
            d = parser.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String formattedDate = "";
        try {
            // Formatting a null date throws here, so an unparsable input ends up returning the
            // empty string.
            formattedDate = formatter.format(d);
        } catch (Exception e) {

        }

        return formattedDate;
    }

    /**
     * Stores the proposal and option IDs in the "ESM" preferences for the screens that onClick
     * starts next.
     */
    private void setSharedPrefrence(String ProposalID,String OptionID){
        SharedPreferences prefs_esm = getSharedPreferences("ESM", Context.MODE_PRIVATE);
        SharedPreferences.Editor Ed = prefs_esm.edit();
        Ed.putString("OptionID",OptionID);
        Ed.putString("ProposalID", ProposalID);
        // commit writes synchronously, so the values are stored before the following startActivity
        // call runs.
        Ed.commit();
    }


    /**
     * Works out the price and the monthly-payment text. It either rebuilds the price from
     * equipment, discounts, rebates, financing and tax, or uses the option's stored override
     * prices. It needs PROPOSAL_ID to be set already.
     */
    private void calculatePrice() {
        final String query = "SELECT  IsPriceOverrided,ListPrice,CashDiscount,CashPrice,FinanceMthlyPaymtCalc AS FinancingFactor FROM esm_proposal_options where ProposalID = ? AND IsSelected=1";
        int isallowChangeQty = 0;
        int IsRoundESMFinalPrice= 0;
        int IsApplyTaxESM =0;
        try {
            final String query_msd = "SELECT  IsFinanceApplicable,IsApplyTaxESM,IsRoundESMFinalPrice  FROM esm_proposal_master where ProposalID = ?";
            // Binds the PROPOSAL_ID field directly, so getProposalData must have run first to fill
            // it. A missing row makes the getters throw, and all three flags stay at 0.
            Cursor cursor_msd = getDB().rawQuery(query_msd, new String[]{PROPOSAL_ID});
            cursor_msd.moveToFirst();
            // IsFinanceApplicable is stored in isallowChangeQty. Together with the cash-discount
            // display setting, it decides whether the financing branch runs.
            isallowChangeQty = cursor_msd.getInt(cursor_msd.getColumnIndex("IsFinanceApplicable"));
            IsApplyTaxESM = cursor_msd.getInt(cursor_msd.getColumnIndex("IsApplyTaxESM"));
            IsRoundESMFinalPrice = cursor_msd.getInt(cursor_msd.getColumnIndex("IsRoundESMFinalPrice"));
            cursor_msd.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        int IsPriceOverrided = 0;
        float listPrice = 0,cashDiscount = 0,cashPrice = 0,financingFactor = 0;
        Cursor pCursor = getDB().rawQuery(query, new String[]{PROPOSAL_ID});
        // With no selected option, the stored prices and the factor all stay 0.
        if(pCursor.moveToFirst()) {
            IsPriceOverrided = pCursor.getInt(pCursor.getColumnIndex("IsPriceOverrided"));
            listPrice = pCursor.getFloat(pCursor.getColumnIndex("ListPrice"));
            cashDiscount = pCursor.getFloat(pCursor.getColumnIndex("CashDiscount"));
            cashPrice = pCursor.getFloat(pCursor.getColumnIndex("CashPrice"));
            financingFactor = pCursor.getFloat(pCursor.getColumnIndex("FinancingFactor"));
        }
        pCursor.close();

        // A value of 0 means the price is rebuilt from equipment, labor, materials, discounts and
        // tax; any other value shows the stored ListPrice and CashPrice as they are.
        if (IsPriceOverrided == 0) {

            // getListPrice also sets financing_cost, finance_factor and financeType from the
            // equipment rows, and the steps below rely on them.
            float list_price = ESMUtils.formatPriceRound("" + getListPrice());
            float componentDiscRebate = 0;
            boolean isTaxInList = false;
            if (ESMUtils.IsVersion11OrAbove(this, getProposalID())) {
                int applyDiscRebate = ESMUtils.getApplyDiscRebateTo(this, getProposalID());
                if (applyDiscRebate == 1) {
                    componentDiscRebate = getDataRebate() + getDataDiscount(list_price);
                    // Discounts are taken off here whenever they exist. Tax is added only when
                    // IsApplyTaxESM is 1 and the proposal has a sales tax ID.
                    if (IsApplyTaxESM == 1 || componentDiscRebate > 0) {
                        // With a list price of 1000, rebates of 100 and a 10 percent discount,
                        // componentDiscRebate is 100 + 100 = 200, giving 800; a 5 percent tax
                        // below then makes 840.
                        list_price = list_price - componentDiscRebate;

                        try {
                            Bundle bndl = ESMUtils.getProposalSalesTax(this, PROPOSAL_ID);
                            int pid = bndl.getInt("SalesTaxPID");
                            float rate = bndl.getFloat("SalesTaxRate");
                            // Tax is added to the discounted price, and with rounding on a taxed
                            // price of 840.40 becomes 840. isTaxInList stops the non-financing
                            // branch from adding tax a second time.
                            if (IsApplyTaxESM == 1 && pid != 0) {
                                list_price += (rate / 100) * list_price;
                                if (IsRoundESMFinalPrice == 1)
                                    list_price = Math.round(list_price);
                                isTaxInList = true;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }


                    }
                }
            }
            // The financing branch runs only when financing applies to the proposal and the
            // cash-discount display setting is not 0.
            if (isallowChangeQty == 1 && ESMUtils.checkIsDisplayCashDiscInProposal(this, PROPOSAL_ID) != 0) {
                // setPriceDetails grosses the price up for the dealer financing cost: 840 at 5
                // percent becomes 884.21. It also subtracts discounts when they were not already
                // taken off above.
                float fin_cost = setPriceDetails(list_price, financing_cost);

                if (ESMUtils.IsVersion11OrAbove(this, getProposalID())) {
                    int applyDiscRebate = ESMUtils.getApplyDiscRebateTo(this, getProposalID());
                    // When discounts are applied to the financed price (apply-to 0), tax is
                    // computed on the financed amount instead, rounded by formatPriceRound before
                    // being added.
                    if (applyDiscRebate == 0) {
                        if (IsApplyTaxESM == 1) {
                            try {
                                Bundle bndl = ESMUtils.getProposalSalesTax(this, PROPOSAL_ID);
                                int pid = bndl.getInt("SalesTaxPID");
                                float rate = bndl.getFloat("SalesTaxRate");
                                if (pid != 0) {
                                    fin_cost += ESMUtils.formatPriceRound(""+(rate / 100) * fin_cost);
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }


                // listPrice1: financed price, list_price1: financed price less the dealer finance cost
                float listPrice1 = ESMUtils.formatPriceRound("" + fin_cost);

                // Takes the dealer cost back out: a fixed amount when financeType is 1, otherwise
                // a percentage of the financed price. Continuing the example, 5 percent of 884.21
                // is 44.21, leaving list_price1 at 840.00.
                float tempDiscount = ESMUtils.formatPriceRound(""+((financeType == 1) ? (financing_cost) : (financing_cost / 100) * listPrice1));
                float list_price1 = ESMUtils.formatPriceRound("" + (listPrice1 - tempDiscount));
                // With rounding on, the financed price, the dealer cost and the cash price are
                // each rounded to whole numbers.
                if(IsRoundESMFinalPrice==1){
                    listPrice1 = Math.round(listPrice1);
                    tempDiscount =Math.round(tempDiscount);
                    list_price1 = Math.round(list_price1);
                }
                try {
                    // Display setting 2 shows the financed price. Setting 1, on version 9.01 or
                    // above, shows the cash price only when it equals the saved amount. Any other
                    // case shows the cash price.
                    if (ESMUtils.checkIsDisplayCashDiscInProposal(this, PROPOSAL_ID) == 2) {
                        setTvPrice( ESMUtils.formatPrice("" + listPrice1));
                    }else if (ESMUtils.checkIsDisplayCashDiscInProposal(this, PROPOSAL_ID) == 1 && ESMUtils.IsVersionNumberIs_901_Above(this,PROPOSAL_ID)) {
                        // Exact float comparison against the saved ProposalAmount; any difference,
                        // however small, shows the financed price instead.
                        if(ProposalAmount == list_price1){
                            setTvPrice( ESMUtils.formatPrice("" + list_price1));
                        }else{
                            setTvPrice( ESMUtils.formatPrice("" + listPrice1));
                        }
                    }else{
                        setTvPrice( ESMUtils.formatPrice("" + list_price1));
                    }

                } catch (Exception e) {

                }
                // finance_factor comes from the last equipment row read by getListPrice, while the
                // multiplier is the option-level financingFactor read at the top; 884.21 times
                // 0.02 shows about 17.68/month.
                if (finance_factor > 0) {
                    String str = "" + (listPrice1 * financingFactor);
                    try {
                        Logger("tt3");
                        str = ESMUtils.formatPriceWithoutDollar(str);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    ((TextViewDrawer) findViewById(R.id.tv_emi_edit_proposal_esm)).setText(ESMUtils.formatPrice(str) + "/month");
                }else {
                    ((TextViewDrawer) findViewById(R.id.tv_emi_text_edit_proposal)).setVisibility(View.GONE);
                    // Without a factor, the monthly caption is hidden and the value label shows
                    // the financed price when the display setting is not 0, or the cash price
                    // otherwise.
                    if (ESMUtils.checkIsDisplayCashDiscInProposal(this, PROPOSAL_ID) != 0)
                        ((TextViewDrawer) findViewById(R.id.tv_emi_edit_proposal_esm)).setText(ESMUtils.formatPrice("" + listPrice1));
                    else
                        ((TextViewDrawer) findViewById(R.id.tv_emi_edit_proposal_esm)).setText(ESMUtils.formatPrice("" + list_price1));
                }
            } else {
                ((TextViewDrawer) findViewById(R.id.tv_emi_edit_proposal_esm)).setVisibility(View.VISIBLE);
                ((TextViewDrawer) findViewById(R.id.tv_emi_text_edit_proposal)).setVisibility(View.GONE);

                // No financing: discounts and rebates are computed again against the rounded list
                // price, and percentage discounts use that price.
                float componentDiscRebate1 = getDataRebate() + getDataDiscount(list_price);
                // Discounts are subtracted here only when they were not already removed from
                // list_price, that is, on versions below 11 or when apply-to is not 1.
                float list_price1 = ESMUtils.formatPriceRound("" + (componentDiscRebate1 == 0 ? list_price : (ESMUtils.IsVersion11OrAbove(this, getProposalID()) && ESMUtils.getApplyDiscRebateTo(this, getProposalID()) == 1 ? list_price : list_price - componentDiscRebate1)));
                if (ESMUtils.IsVersion11OrAbove(this, getProposalID())) {
                    // Tax is added here only on version 11 or above, and only if the discount step
                    // above did not already include it; 1000 at 5 percent with a non-zero
                    // SalesTaxPID becomes 1050.
                    if (IsApplyTaxESM == 1 && !isTaxInList) {
                        try {
                            Bundle bndl = ESMUtils.getProposalSalesTax(this, PROPOSAL_ID);
                            int pid = bndl.getInt("SalesTaxPID");
                            float rate = bndl.getFloat("SalesTaxRate");
                            if (pid != 0) {
                                list_price1 = list_price1 + ESMUtils.formatPriceRound(""+((rate / 100) * list_price1));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                try {
                    // Rounding happens after tax, so the shown price and the value label hold the
                    // same whole number.
                    if(IsRoundESMFinalPrice==1) {
                        list_price1 = Math.round(list_price1);
                    }
                    setTvPrice( ESMUtils.formatPrice("" + list_price1));
                    ((TextViewDrawer) findViewById(R.id.tv_emi_edit_proposal_esm)).setText(ESMUtils.formatPrice("" + list_price1));

                } catch (Exception e) {

                }
            }

        } else {
            // Override path: the stored prices are used as they are, and with rounding on each is
            // rounded to a whole number first.
            if(IsRoundESMFinalPrice==1){
                listPrice = Math.round(listPrice);
                cashDiscount = Math.round(cashDiscount);
                cashPrice = Math.round(cashPrice);
            }
            // Uses the same display rules as the financing branch, but with the stored list and
            // cash prices; the cash price is chosen only on an exact match with ProposalAmount.
            if (ESMUtils.checkIsDisplayCashDiscInProposal(this, PROPOSAL_ID) == 2) {
                setTvPrice( ESMUtils.formatPrice("" + listPrice));
            }else if (ESMUtils.checkIsDisplayCashDiscInProposal(this, PROPOSAL_ID) == 1 && ESMUtils.IsVersionNumberIs_901_Above(this,PROPOSAL_ID)) {
                if(ProposalAmount == cashPrice){
                    setTvPrice(ESMUtils.formatPrice("" + cashPrice));
                }else{
                    setTvPrice( ESMUtils.formatPrice("" + listPrice));
                }
            }else{
                setTvPrice( ESMUtils.formatPrice("" + cashPrice));
            }
            // A non-zero display setting shows listPrice times the option's factor per month when
            // the factor is positive, or the list price alone otherwise; setting 0 shows the cash
            // price with no monthly caption.
            if (ESMUtils.checkIsDisplayCashDiscInProposal(this, PROPOSAL_ID) != 0) {
                String str = "" + (listPrice * financingFactor);
                try {
                    Logger("tt3");
                    str = ESMUtils.formatPriceWithoutDollar(str);
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (financingFactor > 0) {
                    ((TextViewDrawer) findViewById(R.id.tv_emi_edit_proposal_esm)).setText(ESMUtils.formatPrice(str) + "/month");
                }else {
                    ((TextViewDrawer) findViewById(R.id.tv_emi_text_edit_proposal)).setVisibility(View.GONE);
                    ((TextViewDrawer) findViewById(R.id.tv_emi_edit_proposal_esm)).setText(ESMUtils.formatPrice("" + listPrice));
                }

            } else {
                ((TextViewDrawer) findViewById(R.id.tv_emi_text_edit_proposal)).setVisibility(View.GONE);
                ((TextViewDrawer) findViewById(R.id.tv_emi_edit_proposal_esm)).setText(ESMUtils.formatPrice("" + cashPrice));
            }
        }

    }

    /**
     * With financeType 1 the cost is added: 840 + 50 = 890. Otherwise the price is divided by one
     * minus the percentage: 840 / 0.95 = 884.21. A cost of 100 percent divides by zero, which for
     * floats gives Infinity rather than an exception.
     */
    private float setPriceDetails(float final_price, float fin_cost) {
        float fin_cost1= 0;
        try {
            float price = (financeType == 1) ?   final_price + fin_cost : final_price / (1 - (fin_cost / 100));
            // Discounts and rebates come off the grossed-up price only when calculatePrice has not
            // already removed them, that is below version 11 or when apply-to is not 1; percentage
            // discounts are then a share of the grossed-up price.
            if (!ESMUtils.IsVersion11OrAbove(this, getProposalID())
                    || ESMUtils.getApplyDiscRebateTo(this, getProposalID()) != 1) {
                float addedvalue= getDataRebate() + getDataDiscount(price);
                if (addedvalue != 0) {
                    price = price - addedvalue;
                }
            }
            fin_cost1 = price;

        }catch (Exception e){

        }
        // Any exception makes the method return 0.
        return fin_cost1;
    }

    /**
     * Sums the non-declined discounts of the selected option, with null amounts counted as 0. A
     * fixed 50 plus 10 percent of 1000 gives 150. A null DiscType throws, and the catch returns
     * the sum gathered so far.
     */
    private float getDataDiscount(float list_price) {
        float price = 0f;
        try{
            final String query = "SELECT DiscType, DiscDesc, CASE WHEN DiscAmount IS NULL THEN 0 ELSE DiscAmount END AS DiscAmount FROM esm_proposal_option_discount WHERE OptionID =? AND IsDeclined = 0";
            Cursor cursor = getDB().rawQuery(query, new String[]{String.valueOf(getOptionID())});
            while (cursor.moveToNext()) {
                String discType = cursor.getString(cursor.getColumnIndex("DiscType"));
                if (discType.equalsIgnoreCase("fixed")) {
                    // fixed discounts count as they are, others are a percentage of the list price
                    price += cursor.getFloat(cursor.getColumnIndex("DiscAmount"));
                } else {
                    float val = cursor.getFloat(cursor.getColumnIndex("DiscAmount")) / 100;
                    price += val * list_price;
                }
            }
            cursor.close();
        }catch (Exception ex){
        }
        return price;
    }

    /**
     * Adds up the non-declined rebate amounts of the selected option, counting null amounts as 0.
     * A failure, such as no selected option, returns whatever was summed before it.
     */
    private float getDataRebate() {
        float price= 0;
        try {
            String query_rebate = "SELECT RebateName, CASE WHEN RebateDiscAmount IS NULL THEN 0 ELSE RebateDiscAmount END AS RebateDiscAmount FROM esm_proposal_option_rebate WHERE ProposalOptionID=? AND IsDeclined = 0 ";
            Cursor curRebate = getDB().rawQuery(query_rebate, new String[]{getOptionID()});
            while (curRebate.moveToNext()) {
                price = price + curRebate.getFloat(curRebate.getColumnIndex("RebateDiscAmount"));
            }
            curRebate.close();
        }catch (Exception e){
            e.printStackTrace();
        }

        return price ;
    }

    /**
     * Uploads the proposal when a network is active; otherwise it tells the user and closes the
     * screen.
     */
    private void syncProposal() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // With no active network, the dialog's OK button both dismisses it and finishes the
        // activity, and nothing is uploaded.
        if (conMgr.getActiveNetworkInfo() == null) {
            AlertDialog alert2 = new AlertDialog.Builder(ESMEditCustomProposal.this).create();
            alert2.setMessage("Proposal Saved. Please connect to internet in order to synchronize invoice to web.");
            alert2.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            alert2.show();

        } else {

            // Passes this activity as both the context and the callback; the result arrives in
            // callback.
            SyncESMProposal synchrnizationManager = new SyncESMProposal(getProposalID(), this,this);
            synchrnizationManager.createRetrofitDataUploadTableSync();
        }


    }
    @Override
    public void callback(final int type, final int status, String url) {
        Log.w("status",type+"----"+status);

        // UI work is posted with runOnUiThread so that the callback may be invoked from a
        // background thread.
        runOnUiThread(new Runnable() {
            public void run() {
                        // Type 9 with status 7 is success: the screen reloads as in onResume, but
                        // without clearing the cached option ID. Type 9 or 0 with status 3 shows a
                        // failure message, and other combinations only reach the log.
                        if(type == 9 && status == 7){
                            Toast.makeText(ESMEditCustomProposal.this, "Proposal synchronized successfully", Toast.LENGTH_LONG).show();
                            getProposalData();
                            getDealerData();
                            try {
                                calculatePrice();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            addNotes();
                        }else if(type == 9 && status == 3 ){
                            Toast.makeText(ESMEditCustomProposal.this, "Proposal synchronizaton failed", Toast.LENGTH_LONG).show();
                        }else if(type== 0 && status == 3){
                            Toast.makeText(ESMEditCustomProposal.this, "Proposal synchronizaton failed \n Connection to server failed", Toast.LENGTH_LONG).show();
                        }


            }
        });

    }
    /**
     * Sums calculateListPrice over the equipment rows of the selected option. A query failure
     * returns whatever was summed so far, which is 0 if nothing was.
     */
    private float getListPrice() {
        float list_price = 0f;
        try {
            // Per equipment row, EquipMaterialAmount is the equipment cost plus non-declined
            // markup materials (IsCostOrPrice 0) times quantity. It also adds matching add-ons
            // whose MaterialID is non-zero and not among the option's non-declined materials.
            // NonMarkupMaterialPrice sums the IsCostOrPrice 1 items. The add-on subqueries do not
            // depend on the row, so their total enters every row.
            final String query = "SELECT (Select InstGroupBaseRatePerHour from esm_proposal_master WHERE ProposalID=?) as hourlyRate, " +
                    " (Select ESMSalesTaxRate from esm_proposal_master WHERE ProposalID=?) as ESMSalesTaxRate, " +
                    "(Select WarrantyReserveRate from esm_proposal_master WHERE ProposalID=?) as WarrantyReserveRate, " +
                    "(Select ListPriceMarkupPer from esm_proposal_master WHERE ProposalID=?) as ListPriceMarkupPer, " +
                    "(Select ApplyMarginToInstalCost from esm_proposal_master WHERE ProposalID=?) as ApplyMarginToInstalCost, " +
                    "(equipment.NoOfPeopleNeeded * equipment.NoOfHrsNeeded) AS total_crew_hours, equipment.EqInstallerType as EqInstallerType, equipment.SubLaborCost as SubLaborCost," +
                    " equipment.GrossMarginPer as GrossMarginPer, equipment.IsRepairTaskIncluded as IsRepairTaskIncluded, " +
                    "options.FinanceDealerCost AS FinancingCost, options.FinanceMthlyPaymtCalc AS FinancingFactor, options.FinanceType, " +
                    "equipment.RepairTaskQty, (equipment.Cost + CASE WHEN SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 1 THEN 0 ELSE material.Cost END) * material.Quantity) IS NULL THEN 0 ELSE SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 1 THEN 0 ELSE material.Cost END) * material.Quantity) END + " +
                    " (SELECT CASE WHEN (SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 1 THEN 0 ELSE Cost END) ) IS NULL) THEN 0 ELSE SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 1 THEN 0 ELSE Cost END) ) END " +
                    " FROM esm_proposal_add_ons WHERE OptionID = ? AND MaterialID NOT IN ( SELECT MaterialID FROM esm_proposal_materials " +
                    " WHERE ProposalID = ? AND ProposalOptionID = ? AND IsDeclined = 0) AND MaterialID != 0 ) ) " +
                    "AS EquipMaterialAmount, " +
                    " (CASE WHEN SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 0 THEN 0 ELSE material.Cost END) * material.Quantity) IS NULL THEN 0 ELSE " +
                    " SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 0 THEN 0 ELSE material.Cost END) * material.Quantity) END + " +
                    "(SELECT CASE WHEN (SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 0 THEN 0 ELSE Cost END) ) IS NULL) THEN 0 ELSE SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 0 THEN 0 ELSE Cost END) ) END " +
                    " FROM esm_proposal_add_ons WHERE OptionID = ? AND MaterialID NOT IN ( SELECT MaterialID FROM esm_proposal_materials " +
                    " WHERE ProposalID = ? AND ProposalOptionID = ? AND IsDeclined = 0) AND MaterialID != 0 )) " +
                    " AS NonMarkupMaterialPrice " +
                    "FROM esm_proposal_options AS options JOIN esm_proposal_equipment as equipment ON options.OptionID=equipment.ProposalOptionID LEFT JOIN esm_proposal_materials AS material " +
                    "ON material.PropEqID = equipment.PropEqID WHERE options.ProposalID = ? AND options.IsSelected = '1' GROUP BY equipment.PropEqID";
            // The twelve placeholders are bound in text order: five ProposalIDs for the master
            // subqueries, then OptionID, ProposalID and OptionID for each add-on subquery, then
            // the outer ProposalID. Any change to the query must keep this list in step.
            Cursor cursorEqupmentCost = getDB().rawQuery(query, new String[]{getProposalID(),getProposalID(),
                    getProposalID(),getProposalID(),getProposalID(),getOptionID(),getProposalID(),getOptionID(),getOptionID(),
                    getProposalID(),getOptionID(),getProposalID()});
            while (cursorEqupmentCost.moveToNext()) {
                list_price += calculateListPrice(cursorEqupmentCost);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list_price;
    }

    /**
     * Returns one equipment row's list price. Costs with tax and markup materials get the gross
     * margin, and the rest is then grossed up for warranty reserve and list markup.
     */
    private float calculateListPrice(Cursor cursorEqupmentCost) {
        // These three fields are overwritten by every row, so the last equipment row decides them.
        financing_cost = cursorEqupmentCost.getFloat(cursorEqupmentCost.getColumnIndex("FinancingCost"));
        finance_factor = cursorEqupmentCost.getFloat(cursorEqupmentCost.getColumnIndex("FinancingFactor"));
        financeType = cursorEqupmentCost.getInt(cursorEqupmentCost.getColumnIndex("FinanceType"));
        int ApplyMarginToInstalCost = cursorEqupmentCost.getInt(cursorEqupmentCost.getColumnIndex("ApplyMarginToInstalCost"));
        float EquipMaterialAmount = cursorEqupmentCost.getFloat(cursorEqupmentCost.getColumnIndex("EquipMaterialAmount"));
        float nonMarkuMaterial = cursorEqupmentCost.getFloat(cursorEqupmentCost.getColumnIndex("NonMarkupMaterialPrice"));
        float total_crew_hours = cursorEqupmentCost.getFloat(cursorEqupmentCost.getColumnIndex("total_crew_hours"));
        float hourly_rate = cursorEqupmentCost.getFloat(cursorEqupmentCost.getColumnIndex("hourlyRate"));
        int EqInstallerType = cursorEqupmentCost.getInt(cursorEqupmentCost.getColumnIndex("EqInstallerType"));
        float SubLaborCost = cursorEqupmentCost.getFloat(cursorEqupmentCost.getColumnIndex("SubLaborCost"));
        // Installer type 0 prices labor from crew hours: 2 people times 4 hours is 8, and at a
        // rate of 50 that gives 400. Other types use the stored SubLaborCost.
        if (EqInstallerType == 0) {
            SubLaborCost = total_crew_hours * hourly_rate;
        }
        float ESMSalesTaxRate = cursorEqupmentCost.getFloat(cursorEqupmentCost.getColumnIndex("ESMSalesTaxRate"));
        float WarrantyReserveRate = cursorEqupmentCost.getFloat(cursorEqupmentCost.getColumnIndex("WarrantyReserveRate"));
        float ListPriceMarkupPer = cursorEqupmentCost.getFloat(cursorEqupmentCost.getColumnIndex("ListPriceMarkupPer"));
        float GrossMarginPer = cursorEqupmentCost.getFloat(cursorEqupmentCost.getColumnIndex("GrossMarginPer"));
        int IsRepairTaskIncluded = cursorEqupmentCost.getInt(cursorEqupmentCost.getColumnIndex("IsRepairTaskIncluded"));
        float RepairTaskQty = cursorEqupmentCost.getFloat(cursorEqupmentCost.getColumnIndex("RepairTaskQty"));
        // Repair-task rows take the amount times the quantity and skip tax, margin, warranty and
        // markup.
        if (IsRepairTaskIncluded == 1) {
            return EquipMaterialAmount * RepairTaskQty;
        } else {
            float listPrice;
            // With an amount of 1000 and an 8 percent rate this gives 1080; adding labor of 200
            // when the margin applies to install cost gives 1280.
            listPrice = EquipMaterialAmount + ((EquipMaterialAmount * ESMSalesTaxRate)/100);

            if (ApplyMarginToInstalCost == 1) {
                listPrice += SubLaborCost;
            }
            // Margin, warranty reserve and markup are each applied by dividing by one minus the
            // rate: 1280 at 20 percent gives 1600. A rate of 100 divides by zero.
            listPrice = listPrice / (1 - (GrossMarginPer / 100));
            // Non-markup materials are added after the margin, so they carry no gross margin but
            // still receive warranty reserve and markup below; 1600 + 100 = 1700.
            listPrice += nonMarkuMaterial;

            // Labor added here, after the margin, carries no gross margin but still gets warranty
            // reserve and markup.
            if (ApplyMarginToInstalCost == 0) {
                listPrice += SubLaborCost;
            }

            // Continuing the example, a 2 percent warranty reserve gives 1700 / 0.98 = 1734.69,
            // and a markup of 0 leaves that unchanged.
            listPrice = listPrice / (1 - (WarrantyReserveRate / 100));

            listPrice = listPrice / (1 - (ListPriceMarkupPer / 100));

            return listPrice;
        }
    }
}

/*
 * Builds a side-by-side comparison of the options of one proposal from the local hvac SQLite
 * database, using the proposal and customer IDs held in shared preferences, and lets the user
 * select, price, edit, view and email each option. setPriceTag reads each option row into one JSON
 * object holding its equipment, features, incentives, materials, discounts, rebates and computed
 * list price. It then passes the array to the set* builders, which add one column per option to
 * each TableRow of the layout. setPriceLabels and its three pricing helpers turn the list price
 * into financed, discount, tax and cash rows and write prop_amount and the Description3 texts back
 * into the same objects, so they must run before setDescription3 and refreshView read them. Shared
 * fields carry the proposal flags loaded by checkActiveService, the selected optionID, the tax
 * totals and refresh_state, which onResume uses to reopen the expanded section after rebuilding.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.JSONObject.JSONArray;
import com.britevio.p3phoneapp.JSONObject.JSONObject;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.TabUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.view.customviews.TextViewDrawer;
import com.britevio.view.dialog.TempDialog;
import com.britevio.view.esmdialog.EsmEditDiscRebate;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Owns the whole comparison screen; its fields are the state shared by setPriceTag, the row
 * builders and the click listeners created inside them. Each builder clears the TableRow it fills
 * before adding one view per option, so setPriceTag can run again from listeners and onResume
 * without stacking columns.
 */
public class ESMCompareProposalNew extends Activity {

    /**
     * Tag passed to Log; several calls append a suffix such as "Incentive" or "onResume" to it.
     */
    String TAG = "ESMCreateProposal";
    /**
     * The "ESM" file supplies ProposalID and receives OptionID and EditedOptionID for the screens
     * started from here; the customer file supplies CustomerID.
     */
    SharedPreferences sharedPreferencesESM,appSettingsPreferences;
    /**
     * Pixel width of one option column, recomputed by calculatePriceTagWidth every time
     * setPricetagWidth runs, so the current display metrics are used on each build.
     */
    int widthPricetag;
    int numPriceTags;

    /**
     * Rows holding the expanded content of the price, equipment, features and included sections;
     * each setPricetag*Expanded method makes one of them visible and hides the other three, and
     * collapseExpandedView hides all four.
     */
    TableRow rowPrice, rowEqmnt, rowFeatures, rowIncluded;

    /**
     * Read from preferences in onCreate; every query and intent in the class is keyed on
     * proposalID, and an absent preference leaves the empty-string default, which is passed to the
     * queries unchanged.
     */
    String customerID, proposalID;
    String jStringequipmentTypeID;
    /**
     * Incentive lists for the equipment-summary rows. setPriceTag replaces it with a fresh array
     * on each summary row and adds that row's list, so after a build it holds the one list from
     * the last summary row of the last option read. The incentive button sends its JSON text; it
     * stays null until a summary row has been read.
     */
    JSONArray mainOuterjArrayIncentive;
    /**
     * Connection cached by getDB; methods that open their own local db variable close that one and
     * leave this field alone.
     */
    private SQLiteDatabase db;
    /**
     * Assigned in initUi before setPriceTag runs; every builder inflates its column views through
     * it with attachToRoot false and adds them explicitly afterwards.
     */
    LayoutInflater inflater;
    /**
     * Scratch holder used by setPricetagWidth; it points at the params of whichever view is being
     * sized.
     */
    LinearLayout.LayoutParams layoutParams;
    /**
     * Running sum of the per-equipment prices of the option being built in setPriceTag; reset to
     * zero for each option and stored as ExpandMenu1PriceList.
     */
    float listPrice;
    /**
     * Selected option ID, with "0" meaning none. setExpandMenuEmail assigns it for the option
     * whose isSelected is 1, the tick listener assigns it on selection, and the view button stops
     * with a toast while it is still "0".
     */
    String optionID = "0";
    ScrollView scrESMCreateProposal;
    /**
     * ProposalAmount last written by the tick listener: prop_amount with "$" and "," removed, so
     * "$2,215.74" becomes "2215.74".
     */
    String amount = "";

    /**
     * Flags loaded by checkActiveService from esm_proposal_master, with 1 meaning on. IsAccept 1
     * makes the screen read-only: the builders hide edit, close and add controls and show the
     * accepted container instead of the selection tick.
     */
    int isFinanceApplicable_ = 0;
    int IsAccept = 0;
    /**
     * Set true by setExpandMenuEmail when a built option has isSelected 1; onCreate reads it to
     * colour the view button, and nothing in the class sets it back to false.
     */
    boolean found_isselected;
    /**
     * Control that collapses an expanded section; initUi wires it to collapseExpandedView and each
     * expand method makes it visible.
     */
    View llPricetagCollapse;

    /**
     * Bottom action buttons; btm_container holds them and is hidden once the proposal is accepted.
     */
    LinearLayout esmProposalApplyForFinance, esmProposalApplyForIncentive, esmProposalSave, esmEmailAllOptions,  btm_container;
    /**
     * Section to reopen after the next setPriceTag. Header taps and successful discount or rebate
     * edits set it, collapseExpandedView resets it to EMPTY, and refreshView acts on it.
     */
    private REFRESH_POSITION refresh_state = REFRESH_POSITION.EMPTY;

    /**
     * Dealer setting read by getIsDisplayStar before each column's stars are drawn; 1 draws them,
     * and the default of 1 holds when the dealer table has no row.
     */
    int IsDisplayStar = 1;

    //Tax Calculation

    float subTotal = 0, taxAmount = 0, TaxRate = 0;
    /**
     * Tax state shared across methods. The pricing helpers set TaxRate, SalesTaxDesc and taxAmount
     * from ESMUtils.getProposalSalesTax, setPriceDetailsVer11 sets subTotal, and the cost
     * breakdown in setPriceLabels reads them back. Because they are fields, they keep the previous
     * option's values until they are reassigned.
     */
    String SalesTaxDesc = "";
    /**
     * IsApplyTaxESM 1 adds sales-tax rows to the price breakdown; IsRoundESMFinalPrice 1 passes
     * the displayed final amounts through Math.round, so 1857.5 becomes 1858.
     */
    int IsApplyTaxESM = 0;
    int IsRoundESMFinalPrice = 0;

    /**
     * Values refreshView switches on after a rebuild: WHATS_INCLUDED reopens the included section
     * and DISCOUNT rebuilds the price rows; every other value falls to the default branch and
     * reopens nothing.
     */
    public enum REFRESH_POSITION {
        WHATS_INCLUDED,
        EQUIPMENT_SUMMARY,
        FINANCE_EDIT,
        DISCOUNT,
        FEATURES,
        EMPTY

    }

    /**
     * Reads the IDs first so the crash-report keys set next carry them, then inflates the layout,
     * builds the screen through initUi and loads the proposal flags. initUi must come before
     * checkActiveService, which uses the button views initUi finds. onResume, which follows
     * onCreate, calls setPriceTag again once the flags are loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sharedPreferencesESM = getSharedPreferences("ESM", Context.MODE_PRIVATE);
        appSettingsPreferences = getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        proposalID = sharedPreferencesESM.getString("ProposalID", "");
        customerID = appSettingsPreferences.getString("CustomerID", "");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esmcompare_proposal_new);
        // Attaching the customer, proposal and dealer IDs as Crashlytics custom keys makes any
        // later crash report show which proposal was open.
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCustomKey("CustomerID", customerID);
        crashlytics.setCustomKey("ProposalID", proposalID);
        crashlytics.setCustomKey("DealerID", Dealer.getInstance(this).getID());

        initUi();
        checkActiveService();

        // found_isselected was set while initUi built the option columns; the active colour marks
        // the view button as usable, and grey marks that no option is selected yet.
        if(found_isselected){
            changeViewButtonColor(this.getResources().getColor(R.color.esm_button_bg), this.getResources().getColor(R.color.esm_button_left_bg));
        }
        else{
            changeViewButtonColor(this.getResources().getColor(R.color.esm_proposal_save_btn_grey_bg), this.getResources().getColor(R.color.esm_proposal_save_btn_grey_left));
        }

        // The layout's own back button follows the same path as the system back key.
        Button btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }



    /**
     * Loads the finance, accept, tax and rounding flags of the proposal. When no master row
     * exists, the flags keep their defaults and neither the finance button nor the bottom
     * container changes visibility.
     */
    private void checkActiveService() {
        // Opens its own connection and closes it at the end, independent of the cached field
        // behind getDB.
        SQLiteDatabase db = this.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor c = db.rawQuery("SELECT IsFinanceApplicable,IsAccept,IsApplyTaxESM,IsRoundESMFinalPrice FROM esm_proposal_master where ProposalID = ?", new String[]{proposalID});
        if (c.moveToNext()) {
            isFinanceApplicable_ = c.getInt(c.getColumnIndex("IsFinanceApplicable"));
            IsApplyTaxESM = c.getInt(c.getColumnIndex("IsApplyTaxESM"));
            IsRoundESMFinalPrice = c.getInt(c.getColumnIndex("IsRoundESMFinalPrice"));

            // INVISIBLE rather than GONE keeps the button's space. The finance button is hidden
            // when finance is off or when ESMUtils.checkIsDisplayCashDiscInProposal returns 0.
            if (isFinanceApplicable_ == 0 || ESMUtils.checkIsDisplayCashDiscInProposal(ESMCompareProposalNew.this,proposalID) == 0)
                esmProposalApplyForFinance.setVisibility(View.INVISIBLE);

             // An accepted proposal (IsAccept 1) renames the title and hides the bottom actions;
             // any other value shows them.
             IsAccept = c.getInt(c.getColumnIndex("IsAccept"));
            if (IsAccept == 1) {
                TextViewDrawer tvtitle = (TextViewDrawer) findViewById(R.id.title);
                tvtitle.setText("Proposal Options");
                btm_container.setVisibility(View.INVISIBLE);
            } else {
                btm_container.setVisibility(View.VISIBLE);
            }
        }
        c.close();
        db.close();
    }

    /**
     * A new launch intent re-runs the whole setup: onCreate(null) re-reads the IDs from
     * preferences, inflates a fresh layout and rebuilds every column. setIntent is not called, so
     * getIntent in onBackPressed still returns the intent that first started the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        onCreate(null);
    }

    /**
     * When the activity was launched from the creation steps (isFromStep extra true), back returns
     * to CreateProposalStep11 in edit mode and clears EditedOptionID; otherwise it only finishes.
     */
    @Override
    public void onBackPressed() {
        boolean isFromStep = getIntent().getBooleanExtra("isFromStep", false);
        if (isFromStep) {
            finish();
            Intent intent = new Intent(ESMCompareProposalNew.this, CreateProposalStep11.class);
            intent.putExtra("isEdit", true);
            startActivity(intent);
            try {

                SharedPreferences.Editor editor = sharedPreferencesESM.edit();

                // putString with null removes the key, so the option marked for editing by the
                // title links is forgotten.
                editor.putString("EditedOptionID", null);

                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            finish();
        }
    }

    /**
     * Sets the title, prepares the inflater, builds the option columns through setPriceTag, then
     * finds the row and button views and attaches their listeners. The inflater has to be assigned
     * before setPriceTag, since every column builder inflates through it.
     */
    private void initUi() {
        TabUtls tabUtls = new TabUtls(this);
        tabUtls.setGradient(0xFF7F7F7F, 0xFF3F3F3F);
        tabUtls.setTabs(R.id.welcome_tab6);
        tabUtls.setDrawer1(false);
        TextViewDrawer tvTitle = (TextViewDrawer) findViewById(R.id.title);
        tvTitle.setText("Create Proposal");

        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        setPriceTag();
        rowPrice = (TableRow) findViewById(R.id.row_crt_prop_pricetag_price_expanded);
        rowEqmnt = (TableRow) findViewById(R.id.row_crt_prop_pricetag_eqpmnt_expanded);
        rowFeatures = (TableRow) findViewById(R.id.row_crt_prop_pricetag_features_expanded);
        rowIncluded = (TableRow) findViewById(R.id.row_crt_prop_pricetag_included_expanded);
        scrESMCreateProposal = (ScrollView) findViewById(R.id.scrESMCreateProposal);
        llPricetagCollapse = findViewById(R.id.llPricetagCollapse);

        esmProposalApplyForIncentive = (LinearLayout) findViewById(R.id.esmProposalApplyForIncentive);
        esmProposalApplyForFinance = (LinearLayout) findViewById(R.id.esmProposalApplyForFinance);
        esmEmailAllOptions = (LinearLayout) findViewById(R.id.esm_email_all_option);
        btm_container = (LinearLayout) findViewById(R.id.btm_container);

        esmProposalSave = (LinearLayout) findViewById(R.id.esmProposalSave);

        llPricetagCollapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseExpandedView();
            }

        });

        // Opens the financing page of the selected option's finance company in whatever app
        // handles ACTION_VIEW.
        esmProposalApplyForFinance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SQLiteDatabase db = ESMCompareProposalNew.this.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
                    // The subquery takes the FinanceCompID of the option marked IsSelected=1, and
                    // only an active company row matches. If no row matches, because nothing is
                    // selected or the company is inactive, the selection toast is shown instead.
                    Cursor cFinancing = db.rawQuery("SELECT CompURL,IsAPIAvailable FROM esm_financing_company WHERE ID = (SELECT FinanceCompID FROM esm_proposal_options WHERE IsSelected=1 AND ProposalID = ?) AND IsActive=1", new String[]{proposalID});
                    if (cFinancing.getCount() != 0) {
                        String url = "";

                        if (cFinancing.moveToNext()) {
                            // IsAPIAvailable 1 asks ESMUtils.getFinanceDetails for a URL built
                            // from the service endpoint and the customer and proposal IDs;
                            // otherwise the company's stored CompURL is opened as it is.
                            if (cFinancing.getInt(cFinancing.getColumnIndex("IsAPIAvailable")) == 1) {
                                url = ESMUtils.getFinanceDetails(ESMCompareProposalNew.this, "https://proposals.example/app/get-greensky-view", customerID, proposalID);
                            } else {
                                url = cFinancing.getString(cFinancing.getColumnIndex("CompURL"));
                            }

                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                            browserIntent.setData(Uri.parse(url));
                            startActivity(browserIntent);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Select any Option", Toast.LENGTH_SHORT).show();
                    }
                    cFinancing.close();
                    db.close();
                } catch (Exception e) {
                    // Any exception in the handler, such as no app being able to open the URL,
                    // ends in the Invalid URL toast.
                    Toast.makeText(getApplicationContext(), "Invalid URL", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Sends the JSON text of mainOuterjArrayIncentive to ESMProposalIncentive. While that
        // field is still null, toString throws and the exception is only printed, so nothing
        // opens.
        esmProposalApplyForIncentive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(ESMCompareProposalNew.this.getApplicationContext(), ESMProposalIncentive.class);
                    intent.putExtra("Incentive", mainOuterjArrayIncentive.toString());
                    Log.i(TAG + "Incentive", mainOuterjArrayIncentive.toString());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Opens the full view of the selected option; an optionID still at "0" means no option is
        // selected, so only a toast is shown.
        esmProposalSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionID.equals("0")) {
                    Toast.makeText(ESMCompareProposalNew.this, "Please select a proposal first to view the proposal", Toast.LENGTH_SHORT).show();
                } else {
                    
                    // When ESMUtils.isCustomProposal returns 0, ESMUtils.updateCurrentStepFinal
                    // runs before leaving, as it does for the per-column View and selected
                    // buttons.
                    if (ESMUtils.isCustomProposal(ESMCompareProposalNew.this,proposalID)==0)
                    {
                        ESMUtils.updateCurrentStepFinal(ESMCompareProposalNew.this,proposalID);
                    }

                    //To Pass OptionID
                    SharedPreferences sp = getSharedPreferences("ESM", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("OptionID", optionID);
                    // commit writes synchronously, so OptionID is stored before ESMViewProposalNew
                    // is started.
                    editor.commit();

                    Intent intent = new Intent(ESMCompareProposalNew.this.getApplicationContext(), ESMViewProposalNew.class);
                    startActivity(intent);
                }
            }
        });

        // Emails every option at once: isAllOption 1 with an empty OptionID. The per-column email
        // action instead passes 0 and one option ID.
        esmEmailAllOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ESMCompareProposalNew.this, ESMProposalOptionEmail.class);
                intent.putExtra("ProposalID", proposalID);
                intent.putExtra("Type", "Proposal");
                intent.putExtra("isAllOption", 1);
                intent.putExtra("OptionID", "");
                startActivity(intent);
            }
        });

    }

    /**
     * Splits the screen width into three equal columns after subtracting the outer margin on both
     * sides and two gaps of twice the tag margin each. With a width of 1080 px, an outer margin of
     * 20 and a tag margin of 10: 1080 - (40 + 40) = 1000, and 1000 / 3 = 333 px per column, the
     * integer division dropping the remainder.
     */
    private void calculatePriceTagWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        int marginWidth = 2 * getResources().getDimensionPixelSize(R.dimen.esm_prposal_margin_left_right) + 4 * (getResources().getDimensionPixelSize(R.dimen.esm_price_tag_margin_left));
        width -= marginWidth;
        widthPricetag = width / 3;
    }

    /**
     * Gives a column view the computed width, no left margin, and a right margin of twice the tag
     * margin unless it is the last column, which gets none. With a tag margin of 10 px, three
     * columns use two gaps of 20 px, the same 4 × margin that calculatePriceTagWidth subtracts.
     * The view must already carry LinearLayout.LayoutParams, or the cast throws.
     */
    private void setPricetagWidth(View view, boolean isLast) {
        
        calculatePriceTagWidth();
        layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = widthPricetag;
        int margin = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_margin_left);
        layoutParams.leftMargin = 0;
        if (isLast) layoutParams.rightMargin = 0;
        else layoutParams.rightMargin = margin * 2;
        margin = 0;
        layoutParams.leftMargin = margin;
        Log.e("Proposal", "widthPricetag: " + widthPricetag);
        view.setLayoutParams(layoutParams);

    }

    /**
     * Rebuilds all option data from the database and redraws every column. Each row of the
     * master/options join becomes one JSON object, filled by separate queries for equipment,
     * features, price, equipment summary with incentives, what's included, proposal incentives,
     * discounts and rebates. The finished array then goes to the builders in a fixed order. This
     * method runs from initUi, onResume, the tick listener and the discount or rebate edit
     * dialogs.
     */
    private void setPriceTag() {

        listPrice = 0;
        // FinancialType holds the FinanceType of the option row being read; it is stored in the
        // option's object only when that option has at least one priced equipment row.
        int FinancialType=0;

        // This local connection serves every query below except the what's-included equipment
        // lookup, which goes through getDB.
        SQLiteDatabase db = this.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // The LEFT JOIN from the master row keeps one result row even when the proposal has no
        // options, with all option columns null. ORDER BY StarRate DESC makes the highest-rated
        // option the leftmost column, and FinanceTerm is turned into an empty string in SQL when
        // NULL.
        String query = "SELECT master.ApplyMarginToInstalCost,option.OptionID,option.ProposalNumber, option.ProposalTitle, option.BrandID, option.ModelID, option.SEEROrAFU, option.Package, option.StarRate, option.IsSelected, CASE WHEN option.FinanceTerm IS NULL THEN '' ELSE option.FinanceTerm END AS FinanceTerm, option.FinanceMthlyPaymtCalc As FinancingFactor, option.FinanceDealerCost As FinancingCost, option.ModelNameNew AS ModelName, option.IsSysOrEquipment,option.IsSpecific,option.FinanceType FROM esm_proposal_master AS master LEFT JOIN esm_proposal_options AS option ON option.ProposalID = master.ProposalID WHERE master.ProposalID = ? ORDER BY option.StarRate DESC";
        Cursor cursorProposalMaster = db.rawQuery(query, new String[] { proposalID });

        JSONArray arrdata = new JSONArray();
        Log.i(TAG, "cursorProposalMaster-" + cursorProposalMaster.getCount());
        while (cursorProposalMaster.moveToNext()) {

            // Reset for each option so that each column's ExpandMenu1PriceList holds only its own
            // equipment total.
            listPrice=0;
            JSONObject jobjdata = new JSONObject();

            // This local optionID shadows the selected-option field of the same name inside the
            // loop; the null test skips the single all-null row the LEFT JOIN returns for a
            // proposal without options.
            String optionID = cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("OptionID"));
            if (optionID == null) continue;
            String title = cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("ProposalNumber"));

            String package_name = cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("Package"));
            if (package_name == null) package_name = "";
            String name = cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("ProposalTitle"));

            // StarRate becomes a string such as "3.5"; setPricetagHead parses it back with
            // getDouble to draw the stars.
            float rating = cursorProposalMaster.getFloat(cursorProposalMaster.getColumnIndex("StarRate"));
            String s_rating = rating + "";
            double dFinancingCost = cursorProposalMaster.getDouble(cursorProposalMaster.getColumnIndex("FinancingCost"));
            double dFinancingFactor = cursorProposalMaster.getDouble(cursorProposalMaster.getColumnIndex("FinancingFactor"));
            FinancialType=cursorProposalMaster.getInt(cursorProposalMaster.getColumnIndex("FinanceType"));

            String isSelected = cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("IsSelected"));

            String isSpecific = cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("IsSpecific"));


            // ApplyMarginToInstalCost of the master row: 1 folds labor into the gross-margin step
            // of the price formula below, while 0 adds labor after that step.
            int isMarginApplied = cursorProposalMaster.getInt(cursorProposalMaster.getColumnIndex("ApplyMarginToInstalCost"));


            // Flags are stored as strings; later code compares isSelected, IsSpecific and
            // IsSysOrEquipment with "1" or "0", and setExpandMenuEmail reads isSelected back with
            // getInt.
            jobjdata.put("optionID", optionID);
            jobjdata.put("isSelected", isSelected);
            jobjdata.put("IsSpecific", isSpecific);
            jobjdata.put("IsSysOrEquipment", cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("IsSysOrEquipment")));
            jobjdata.put("ProposalNumber", title);

            String image = "", description1 = "", description2Main = "", warranty = "";
            //for description1 and description2main both equipment and series name
            JSONArray equipDetails = new JSONArray();
            JSONArray features = new JSONArray();

            // One row per equipment of the option. The option-level keys ImageUrl, Accreditation,
            // Description2Main and Warranty are overwritten on every row, so the last equipment
            // row's values remain. The per-equipment values go into EquipmentDetails for the image
            // carousel and into Features.
            Cursor cursorEqupment = db.rawQuery("SELECT * FROM esm_proposal_equipment WHERE ProposalOptionID =?", new String[]{optionID});
            while (cursorEqupment.moveToNext()) {

                //Image url
                image = cursorEqupment.getString(cursorEqupment.getColumnIndex("EquipmentPicture"));
                warranty = cursorEqupment.getString(cursorEqupment.getColumnIndex("Warranty"));
                String accreditation = cursorEqupment.getString(cursorEqupment.getColumnIndex("Accreditations"));

                //Description1 - Series, used as the features heading
                description1 = cursorEqupment.getString(cursorEqupment.getColumnIndex("SeriesName"));

                //Description2Main - Series
                description2Main = cursorEqupment.getString(cursorEqupment.getColumnIndex("SeriesName"));

                String equipmentDESC = cursorEqupment.getString(cursorEqupment.getColumnIndex("EquipmentDesc"));

                String materialFeatures = cursorEqupment.getString(cursorEqupment.getColumnIndex("Features"));
                if (materialFeatures == null) materialFeatures = "";

                if (image == null) image = "";
                jobjdata.put("ImageUrl", image);
                // A missing accreditation list, stored as SQL NULL or as the text "null", becomes
                // an empty string, which setImage treats as no accreditation images.
                if (accreditation == null || accreditation.equals("null")) accreditation = "";
                jobjdata.put("Accreditation", accreditation);
                // Description1 is written as an empty string; the series name becomes the feature
                // heading below instead.
                jobjdata.put("Description1", "");
                jobjdata.put("Description2Main", description2Main);
                jobjdata.put("Warranty", warranty);

                JSONObject jobjEquipDetail = new JSONObject();
                jobjEquipDetail.put("ImageUrl", image);
                jobjEquipDetail.put("Description2Main", description2Main);
                jobjEquipDetail.put("equipmentDESC", equipmentDESC);
                equipDetails.put(jobjEquipDetail);

                // One features entry per equipment: FeaturesHead is the series name, and
                // ExpandMenu3FeaturesList is the pipe-separated list that
                // setPricetagFeaturesExpanded splits into rows. A NULL list is stored as an empty
                // string.
                JSONObject jobjFeatures= new JSONObject();
                jobjFeatures.put("FeaturesHead", description1);
                Log.i(TAG, materialFeatures);
                if (!materialFeatures.equals("")) {
                    jobjFeatures.put("ExpandMenu3FeaturesList", materialFeatures);
                } else {
                    jobjFeatures.put("ExpandMenu3FeaturesList", "");
                }
                features.put(jobjFeatures);
            }
            cursorEqupment.close();


            String SysOrEquipmentTypeID="";
            String EquipmentTypeName="";

            //Price list of each equipment of the option, with materials and add-ons
            String query1="SELECT options.InstGroupBaseRatePerHour as hourlyRate,  " +
                    " options.ESMSalesTaxRate  as ESMSalesTaxRate, " +
                    " options.WarrantyReserveRate as WarrantyReserveRate, " +
                    " options.ListPriceMarkupPer  as ListPriceMarkupPer, " +
                    " (equipment.NoOfPeopleNeeded * equipment.NoOfHrsNeeded) AS total_crew_hours," +
                    " equipment.EqInstallerType as EqInstallerType," +
                    " equipment.SubLaborCost as SubLaborCost, " +
                    " equipment.GrossMarginPer as GrossMarginPer," +
                    " options.FinanceDealerCost AS FinancingCost," +
                    " options.FinanceMthlyPaymtCalc AS FinancingFactor," +
                    " (equipment.Cost + CASE WHEN SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 1 THEN 0 ELSE material.Cost END) * material.Quantity) IS NULL THEN 0 " +
                    " ELSE SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 1 THEN 0 ELSE material.Cost END) * material.Quantity) END + " +
                    " (SELECT CASE WHEN (SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 1 THEN 0 ELSE Cost END) ) IS NULL) THEN 0 " +
                    " ELSE SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 1 THEN 0 ELSE Cost END) ) END " +
                    " FROM esm_proposal_add_ons WHERE OptionID = ? AND MaterialID NOT IN ( SELECT MaterialID FROM esm_proposal_materials " +
                    " WHERE ProposalID = ? AND ProposalOptionID = ? AND IsDeclined = 0) AND MaterialID != 0 ) ) AS EquipMaterialAmount, " +
                    " (CASE WHEN SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 0 THEN 0 ELSE material.Cost END) * material.Quantity) IS NULL THEN 0 " +
                    " ELSE " +
                    " SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 0 THEN 0 ELSE material.Cost END) * material.Quantity) END " +
                    " + (SELECT CASE WHEN (SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 0 THEN 0 ELSE Cost END) ) IS NULL) THEN 0 " +
                    " ELSE SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 0 THEN 0 ELSE Cost END) ) END " +
                    " FROM esm_proposal_add_ons WHERE OptionID = ? AND MaterialID NOT IN ( SELECT MaterialID FROM esm_proposal_materials " +
                    " WHERE ProposalID = ? AND ProposalOptionID = ? AND IsDeclined = 0) AND MaterialID != 0 )) " +
                    " AS NonMarkupMaterialPrice" +
                    " FROM esm_proposal_options AS options JOIN esm_proposal_equipment as equipment " +
                    " ON options.OptionID=equipment.ProposalOptionID" +
                    " LEFT JOIN esm_proposal_materials AS material " +
                    " ON material.PropEqID = equipment.PropEqID " +
                    " WHERE options.ProposalID = ? and options.OptionID = ?" +
                    " GROUP BY equipment.PropEqID ";

            // Bind values in placeholder order: the first add-on subquery takes OptionID,
            // ProposalID and ProposalOptionID, the second takes the same three, and the outer
            // WHERE takes ProposalID and OptionID. Reordering the subqueries or adding a
            // placeholder requires changing this array to match.
            String[] query2=new String[]{optionID,proposalID,optionID,optionID,proposalID,optionID,proposalID,optionID};

            // Returns one row per equipment (GROUP BY PropEqID). EquipMaterialAmount is the
            // equipment cost plus quantity × cost of the non-declined IsCostOrPrice 0 materials
            // and of the option's IsCostOrPrice 0 add-ons that are not also undeclined materials.
            // NonMarkupMaterialPrice sums the same sources with IsCostOrPrice 1. Each CASE ... IS
            // NULL guard turns an empty SUM into 0, and add-ons with MaterialID 0 are left out.
            Cursor cursorEqupmentPriceList  = db.rawQuery(query1,query2);

            // Turns each equipment's cost into a selling price and adds it to listPrice. With cost
            // 1000, ESMSalesTaxRate 5, 2 people × 4 hours at 50 per hour of in-house labor,
            // ApplyMarginToInstalCost 1, GrossMarginPer 30, NonMarkupMaterialPrice 100,
            // WarrantyReserveRate 2 and ListPriceMarkupPer 0: 1000 becomes 1050 with tax, + 400
            // labor = 1450, / 0.70 = 2071.43, + 100 = 2171.43, / 0.98 = 2215.74, / 1.00 = 2215.74.
            while(cursorEqupmentPriceList.moveToNext()){

                float totalOfInstallerPrice_ver11=0,EquipMaterialAmount_ver11=0;
                float totalCrewHours = 0;
                float hourlyRate = 0.0f;
                int EqInstallerType=0;
                float SubLaborCost = 0;
                float gross_margin_percent_ver11=0;
                float ESMSalesTaxRate=0;
                float WarrantyReserveRate=0;
                float ListPriceMarkupPer_ver11=0;
                float NonMarkupMaterialPrice=0;

                EquipMaterialAmount_ver11=cursorEqupmentPriceList.getFloat(cursorEqupmentPriceList.getColumnIndex("EquipMaterialAmount"));
                totalCrewHours = cursorEqupmentPriceList.getFloat(cursorEqupmentPriceList.getColumnIndex("total_crew_hours"));
                hourlyRate = cursorEqupmentPriceList.getFloat(cursorEqupmentPriceList.getColumnIndex("hourlyRate"));
                EqInstallerType = cursorEqupmentPriceList.getInt(cursorEqupmentPriceList.getColumnIndex("EqInstallerType"));
                SubLaborCost = cursorEqupmentPriceList.getFloat(cursorEqupmentPriceList.getColumnIndex("SubLaborCost"));

                // Crew labor is people × hours × the option's hourly rate. EqInstallerType 0
                // replaces SubLaborCost with that figure; any other type keeps the stored
                // subcontract labor cost.
                totalOfInstallerPrice_ver11=totalCrewHours*hourlyRate;
                if (EqInstallerType==0) {
                    SubLaborCost=totalOfInstallerPrice_ver11;
                }

                ESMSalesTaxRate = cursorEqupmentPriceList.getFloat(cursorEqupmentPriceList.getColumnIndex("ESMSalesTaxRate"));
                WarrantyReserveRate = cursorEqupmentPriceList.getFloat(cursorEqupmentPriceList.getColumnIndex("WarrantyReserveRate"));
                ListPriceMarkupPer_ver11 = cursorEqupmentPriceList.getFloat(cursorEqupmentPriceList.getColumnIndex("ListPriceMarkupPer"));
                gross_margin_percent_ver11 = cursorEqupmentPriceList.getFloat(cursorEqupmentPriceList.getColumnIndex("GrossMarginPer"));
                NonMarkupMaterialPrice = cursorEqupmentPriceList.getFloat(cursorEqupmentPriceList.getColumnIndex("NonMarkupMaterialPrice"));

                // Installation cost goes into the margin only when the proposal applies margin to it
                EquipMaterialAmount_ver11+=(ESMSalesTaxRate*EquipMaterialAmount_ver11)/100;
                if (isMarginApplied==1){
                    EquipMaterialAmount_ver11 += SubLaborCost;
                }

                // Dividing by (1 - margin/100) sets the price so the margin is that share of the
                // selling price: 1450 at 30% gives 2071.43, of which 621.43 is 30%. Each divisor
                // here and below stays positive only while its percentage is below 100.
                EquipMaterialAmount_ver11=EquipMaterialAmount_ver11/(1-gross_margin_percent_ver11/100);

                // Non-markup materials are added after the gross-margin step, so they carry no
                // margin but still pass through the warranty-reserve and list-price markup
                // divisions.
                EquipMaterialAmount_ver11+=NonMarkupMaterialPrice;

                // Labor added here, when margin is not applied to installation, skips the margin
                // division but still goes through the two divisions below.
                if (isMarginApplied==0){
                    EquipMaterialAmount_ver11 += SubLaborCost;
                }

                // Warranty reserve and list-price markup are applied the same way as the margin,
                // as shares of the resulting price: 2171.43 / (1 - 2/100) = 2215.74.
                EquipMaterialAmount_ver11=EquipMaterialAmount_ver11/(1-WarrantyReserveRate/100);

                EquipMaterialAmount_ver11=EquipMaterialAmount_ver11/(1-ListPriceMarkupPer_ver11/100);

                // These three keys are written only inside this loop, so an option with no priced
                // equipment row lacks them; setPriceLabels' getDouble on them then throws, ending
                // that method through its catch.
                jobjdata.put("FinancingCost", dFinancingCost);
                jobjdata.put("FinanceFactor", dFinancingFactor);
                jobjdata.put("FinanceType", FinancialType);
                Log.w("jaggu finanace2       ",dFinancingCost+"            "+dFinancingFactor);

                // Proposals whose ESMUtils.getProposalVerNo exceeds 9.04 round each equipment
                // price through ESMUtils.formatPriceRound before summing; the others sum the
                // unrounded floats.
                if(ESMUtils.getProposalVerNo(this,proposalID) > 9.04f) {
                    EquipMaterialAmount_ver11 = ESMUtils.formatPriceRound(EquipMaterialAmount_ver11+"");
                }

                listPrice+=EquipMaterialAmount_ver11;
                Log.i("jithin","listPrice-"+listPrice);

            }
            cursorEqupmentPriceList.close();

            //Equipment summary and the incentives available for each equipment
            Cursor cursorEquipmentSummary = db.rawQuery("SELECT CASE WHEN equipment.SeriesName IS NULL THEN '' ELSE equipment.SeriesName END AS ModelName,CASE WHEN equipment.Warranty IS NULL THEN '' ELSE equipment.Warranty END AS Warranty, CASE WHEN equipment.Features IS NULL THEN '' ELSE equipment.Features END AS Features, CASE WHEN options.SysOrEquipmentName IS NULL THEN '' ELSE options.SysOrEquipmentName END AS SysOrEquipmentName, options.IsSysOrEquipment,options.SysOrEquipmentTypeID, equipment.EquipmentTypeID, CASE WHEN options.CompEquipmentTypes IS NULL THEN '' ELSE options.CompEquipmentTypes END AS CompEquipmentTypes, CASE WHEN equipment.Warranty IS NULL THEN '' ELSE equipment.Warranty END AS Warranty, options.FinanceInterestRate, options.FinanceDealerCost, equipment.AHRINo AS AHRICertRefNo, CASE WHEN equipment.ModelNumber IS NULL THEN '' ELSE equipment.ModelNumber END AS ModelNo, equipment.EquipmentTypeName FROM esm_proposal_options AS options  LEFT JOIN esm_proposal_equipment AS equipment ON equipment.ProposalOptionID = options.OptionID WHERE options.ProposalID = ? AND options.OptionID = ?", new String[]{proposalID, optionID});
            // The summary query is a LEFT JOIN from the option, so an option without equipment
            // still yields one row whose equipment columns are NULL or the CASE defaults. Each row
            // becomes one ExpandMenu2 entry. CompEquipmentTypes and SysOrEquipmentName are stored
            // as empty strings, which decides how setPricetagEqpmntExpanded splits them.
            JSONArray arrEquipmentSummary = new JSONArray();
            Log.i(TAG, "cursorEqupmentPriceList-" + cursorEquipmentSummary.getCount());
            while (cursorEquipmentSummary.moveToNext()) {
                // A new array is created per summary row, so only the last row's incentive list
                // survives in the field after the loop.
                mainOuterjArrayIncentive = new JSONArray();
                JSONObject objEquipment = new JSONObject();
                objEquipment.put("ExpandMenu2EquipmentType", cursorEquipmentSummary.getString(cursorEquipmentSummary.getColumnIndex("EquipmentTypeName")));
                objEquipment.put("ExpandMenu2EquipmentModelName", cursorEquipmentSummary.getString(cursorEquipmentSummary.getColumnIndex("ModelName")));
                objEquipment.put("ExpandMenu2EquipmentModelNo", cursorEquipmentSummary.getString(cursorEquipmentSummary.getColumnIndex("ModelNo")));
                objEquipment.put("ExpandMenu2CompEquipmentTypes", "");
                objEquipment.put("ExpandMenu2SysOrEquipmentName", "");
                objEquipment.put("ExpandMenu2IsSysOrEquipment", cursorEquipmentSummary.getInt(cursorEquipmentSummary.getColumnIndex("IsSysOrEquipment")));
                objEquipment.put("ExpandMenu2Warranty", cursorEquipmentSummary.getString(cursorEquipmentSummary.getColumnIndex("Warranty")));
                arrEquipmentSummary.put(objEquipment);

                SysOrEquipmentTypeID = cursorEquipmentSummary.getString(cursorEquipmentSummary.getColumnIndex("SysOrEquipmentTypeID"));
                EquipmentTypeName = cursorEquipmentSummary.getString(cursorEquipmentSummary.getColumnIndex("EquipmentTypeName"));

                // Lists every incentive whose expiry date is today or later, with isSelected 1
                // where esm_proposal_incentives already links it to this proposal. The query does
                // not depend on the summary row, so each row yields the same incentives, each
                // tagged with the EquipmentTypeName of the current row.
                Cursor cursorIncentives = db.rawQuery("SELECT incentive.ID, incentive.IncentiveName,incentive.IncentiveExpDate, incentive.IncentiveValue, incentive.EquipmentTypeID, CASE WHEN  (incentive.EquipmentTypeID != 0) THEN 'equip' ELSE 'common' END AS incentiveType, CASE WHEN (propIncentive.IncentivePID IS NULL) THEN 0 ELSE 1 END AS isSelected FROM esm_incentives AS incentive LEFT JOIN esm_proposal_incentives AS propIncentive ON (incentive.ID = propIncentive.IncentivePID AND  propIncentive.ProposalID = ?) WHERE date(incentive.IncentiveExpDate) >=date('now')", new String[]{proposalID});
                JSONArray arrIncentives = new JSONArray();
                while (cursorIncentives.moveToNext()) {
                    JSONObject objIncentive = new JSONObject();
                    objIncentive.put("IncentiveID", cursorIncentives.getString(cursorIncentives.getColumnIndex("ID")));
                    objIncentive.put("IncentiveName", cursorIncentives.getString(cursorIncentives.getColumnIndex("IncentiveName")));
                    objIncentive.put("IncentiveExpDate", cursorIncentives.getString(cursorIncentives.getColumnIndex("IncentiveExpDate")));
                    objIncentive.put("EquipmentTypeID", cursorIncentives.getString(cursorIncentives.getColumnIndex("EquipmentTypeID")));
                    objIncentive.put("isSelected", cursorIncentives.getString(cursorIncentives.getColumnIndex("isSelected")));
                    objIncentive.put("EquipmentTypeName", EquipmentTypeName);
                    objIncentive.put("IncentiveValue", cursorIncentives.getString(cursorIncentives.getColumnIndex("IncentiveValue")));
                    arrIncentives.put(objIncentive);
                }
                mainOuterjArrayIncentive.put(arrIncentives);
                cursorIncentives.close();
                Log.i("check", "equipmentTypeID: " + SysOrEquipmentTypeID + " proposalID: " + proposalID);
            }
            cursorEquipmentSummary.close();

            //What's included: materials grouped per equipment, followed by customer preference add-ons
            String queryTest = "SELECT * FROM (" +
                    "SELECT '0' AS IsAddOn, GROUP_CONCAT(tblMaterialWithoutDuplicates.Names,'|') AS Names, GROUP_CONCAT(tblMaterialWithoutDuplicates.MaterialNames,'|') AS MaterialNames, GROUP_CONCAT(tblMaterialWithoutDuplicates.MaterialIDs,'|') AS MaterialIDs, MaterialGroupName, MaterialGroupID, GROUP_CONCAT(tblMaterialWithoutDuplicates.IsDeclined,'|') AS IsDeclined " +
                    "FROM (SELECT CASE WHEN (SUM(Quantity)) = 1 THEN MaterialName ELSE MaterialName || ' ('|| SUM(Quantity)||')' END AS MaterialNames, MaterialName AS Names, MaterialID AS MaterialIDs, CASE WHEN IsAddedNew = 1 THEN 'Miscellaneous'  ELSE MaterialGroupName END AS MaterialGroupName, IsDeclined, MaterialGroupID, CASE WHEN OrderNo = -1 THEN 100 ELSE OrderNo END AS OrderNo FROM esm_proposal_materials " +
                    "WHERE PropEqID = ? AND MaterialID NOT IN (SELECT MaterialID FROM esm_proposal_add_ons WHERE ProposalID = ? AND ProposalOptionID = ? AND IsDeclined = 0) GROUP BY MaterialGroupID,MaterialID,MaterialName ORDER BY MaterialName COLLATE NOCASE) AS tblMaterialWithoutDuplicates " +
                    "GROUP BY MaterialGroupName " +
                    "ORDER BY OrderNo) AS orderedMaterial " +

                    "UNION ALL SELECT '1' AS IsAddOn, GROUP_CONCAT(MaterialName, '|') AS Names, GROUP_CONCAT(CASE WHEN ( Qty) = 1 THEN MaterialName ELSE MaterialName || ' ('|| (Qty)||')' END, '|') AS MaterialNames, " +
                    "GROUP_CONCAT(MaterialID, '|') AS MaterialIDs, 'Customer Preferences' AS MaterialGroupName, '0' AS MaterialGroupID, GROUP_CONCAT(IsDeclined,'|') AS IsDeclined FROM esm_proposal_add_ons WHERE ProposalID = ? AND OptionID = ? " +
                    "  AND MaterialID != 0 " +
                    "GROUP BY ProposalID";

            String propEqID = "";
            String seriesName = "";
            String modelNumber = "";
            // Equipment of the option, read through the cached getDB connection; each piece of
            // equipment contributes its own material groups to the included list.
            Cursor cursorEquipment = getDB().rawQuery("SELECT PropEqID,SeriesName,ModelNumber FROM esm_proposal_equipment WHERE ProposalOptionID=? and ProposalID=?", new String[]{optionID,proposalID});
            JSONArray arrWhatIsIncluded = new JSONArray();
            while (cursorEquipment.moveToNext() && cursorEquipment.getCount() > 0) {
                propEqID = cursorEquipment.getString(cursorEquipment.getColumnIndex("PropEqID"));
                seriesName = cursorEquipment.getString(cursorEquipment.getColumnIndex("SeriesName"));
                modelNumber = cursorEquipment.getString(cursorEquipment.getColumnIndex("ModelNumber"));
                String name_ref="";
                // Binds propEqID, ProposalID and OptionID for the materials part, then ProposalID
                // and OptionID for the add-on part. The materials part gives one row per material
                // group of this equipment: names joined with '|', "Name (3)" when the summed
                // quantity is not 1, IsAddedNew items grouped as Miscellaneous, undeclined add-ons
                // left out. The add-on part gives one Customer Preferences row, absent when there
                // are no add-ons; it ignores the equipment, so it follows every equipment's
                // groups.
                Cursor cursorCustomPreferenceMaterialList = db.rawQuery(queryTest, new String[]{propEqID, proposalID, optionID,proposalID,optionID});
                // Only the first group of each equipment shows the equipment name
                int isDisplayEquipmentName = 1;
                while (cursorCustomPreferenceMaterialList.moveToNext()) {
                    // Groups arrive in OrderNo order, with -1 mapped to 100 so that unordered
                    // groups sort after the numbered ones below 100.
                    JSONObject objWhatIsIncluded = new JSONObject();
                    if (isDisplayEquipmentName == 1) {
                        objWhatIsIncluded.put("isDisplayEquipmentName", 1);
                        isDisplayEquipmentName = 0;
                    } else {
                        objWhatIsIncluded.put("isDisplayEquipmentName", 0);
                    }
                    objWhatIsIncluded.put("ExpandMenu4SeriesNameModelNumber", seriesName + " " + modelNumber);
                    objWhatIsIncluded.put("ExpandMenu4SubTitle", cursorCustomPreferenceMaterialList.getString(cursorCustomPreferenceMaterialList.getColumnIndex("MaterialGroupName")));
                    objWhatIsIncluded.put("ExpandMenu4SubIncluded", cursorCustomPreferenceMaterialList.getString(cursorCustomPreferenceMaterialList.getColumnIndex("MaterialNames")));
                    objWhatIsIncluded.put("ExpandMenu4MaterialIDs", cursorCustomPreferenceMaterialList.getString(cursorCustomPreferenceMaterialList.getColumnIndex("MaterialIDs")));
                    objWhatIsIncluded.put("ExpandMenu4IsDeclined", cursorCustomPreferenceMaterialList.getString(cursorCustomPreferenceMaterialList.getColumnIndex("IsDeclined")));

                    // Names, the plain names without the quantity suffix, may be NULL and is then
                    // stored as an empty string; setPricetagIncludedExpanded passes its pieces on
                    // as the material name of each item.
                    if (!cursorCustomPreferenceMaterialList.isNull(cursorCustomPreferenceMaterialList.getColumnIndex("Names"))) {
                        name_ref = cursorCustomPreferenceMaterialList.getString(cursorCustomPreferenceMaterialList.getColumnIndex("Names"));
                        objWhatIsIncluded.put("ExpandMenu4MatNameReference", name_ref);
                    }else{
                        objWhatIsIncluded.put("ExpandMenu4MatNameReference", "");
                    }

                    objWhatIsIncluded.put("ExpandMenu4IsAddOn", cursorCustomPreferenceMaterialList.getString(cursorCustomPreferenceMaterialList.getColumnIndex("IsAddOn")));

                    arrWhatIsIncluded.put(objWhatIsIncluded);
                }
                cursorCustomPreferenceMaterialList.close();
            }
            cursorEquipment.close();



            Log.i("jith", arrWhatIsIncluded.toString());


            jobjdata.put("Whatisincluded", arrWhatIsIncluded);

            //for setting incentive list query start.
            String queryIncentiveList = "SELECT IncentiveName, IncentiveValue FROM esm_proposal_incentives WHERE ProposalID = ?";
            // Incentives attached to the proposal as a whole, so every option column receives the
            // same list; setPricetagEqpmntExpanded shows their names.
            Cursor cursorIncentiveList = db.rawQuery(queryIncentiveList, new String[]{proposalID});
            JSONArray arrIncentiveList = new JSONArray();
            while (cursorIncentiveList.moveToNext()) {
                JSONObject objIncentiveList = new JSONObject();
                objIncentiveList.put("IncentiveName", cursorIncentiveList.getString(cursorIncentiveList.getColumnIndex("IncentiveName")));
                objIncentiveList.put("IncentiveValue", cursorIncentiveList.getString(cursorIncentiveList.getColumnIndex("IncentiveValue")));
                arrIncentiveList.put(objIncentiveList);
            }
            cursorIncentiveList.close();

            jobjdata.put("Incentives", arrIncentiveList);
            //for setting incentive list query end.

            jobjdata.put("Equipment", arrEquipmentSummary);
            jobjdata.put("Features", features);
            jobjdata.put("EquipmentDetails", equipDetails);

            //for discount start
            String queryDiscount = "SELECT PropDiscID,DiscType, DiscDesc,IsDeclined, " +
                    "CASE WHEN DiscAmount IS NULL THEN 0 ELSE DiscAmount END AS DiscAmount " +
                    "FROM esm_proposal_option_discount " +
                    "WHERE OptionID= ?";

            // A NULL DiscAmount becomes 0 in SQL. The stored amount is either a fixed amount or a
            // percentage, told apart by DiscType when calculateDiscount prices it.
            Cursor cursorDiscount = db.rawQuery(queryDiscount, new String[]{optionID});
            JSONArray arrDiscount = new JSONArray();
            float temp_discount=0;
            while (cursorDiscount.moveToNext()) {
                JSONObject objDiscount = new JSONObject();
                objDiscount.put("DiscType", cursorDiscount.getString(cursorDiscount.getColumnIndex("DiscType")));
                objDiscount.put("DiscDesc", cursorDiscount.getString(cursorDiscount.getColumnIndex("DiscDesc")));
                objDiscount.put("PropDiscID", cursorDiscount.getString(cursorDiscount.getColumnIndex("PropDiscID")));
                objDiscount.put("DiscAmount", cursorDiscount.getFloat(cursorDiscount.getColumnIndex("DiscAmount")) + "");
                objDiscount.put("IsDeclined", cursorDiscount.getString(cursorDiscount.getColumnIndex("IsDeclined")));
                // This total adds the stored amounts as they are, percentages and declined rows
                // included, so it only tells whether any discount or rebate carries a non-zero
                // amount. calculateDiscount and calculateRebate compute the amounts actually
                // subtracted.
                temp_discount = temp_discount + cursorDiscount.getFloat(cursorDiscount.getColumnIndex("DiscAmount"));
                arrDiscount.put(objDiscount);
            }
            cursorDiscount.close();

            jobjdata.put("Discounts", arrDiscount);
            //for discount end

            //for rebates start
            String strRebates = "SELECT PropRebateID,RebateName,IsDeclined, " +
                    "CASE WHEN RebateDiscAmount IS NULL THEN 0 ELSE RebateDiscAmount END AS RebateDiscAmount " +
                    "FROM esm_proposal_option_rebate " +
                    "WHERE ProposalOptionID = ? AND ProposalID = ?";

            // Rebates are fixed amounts, filtered by option and proposal; NULL amounts become 0 in
            // SQL.
            Cursor cursorRebates = db.rawQuery(strRebates, new String[]{optionID, proposalID});
            JSONArray arrRebates = new JSONArray();
            float temp_rebate=0;
            while (cursorRebates.moveToNext()) {
                JSONObject ojbRebate = new JSONObject();
                ojbRebate.put("RebateName", cursorRebates.getString(cursorRebates.getColumnIndex("RebateName")));
                ojbRebate.put("PropRebateID", cursorRebates.getString(cursorRebates.getColumnIndex("PropRebateID")));
                ojbRebate.put("RebateDiscAmount", cursorRebates.getFloat(cursorRebates.getColumnIndex("RebateDiscAmount")) + "");
                ojbRebate.put("IsDeclined", cursorRebates.getString(cursorRebates.getColumnIndex("IsDeclined")));
                temp_rebate+= cursorRebates.getFloat(cursorRebates.getColumnIndex("RebateDiscAmount"));
                arrRebates.put(ojbRebate);
            }
            cursorRebates.close();

            jobjdata.put("Rebates", arrRebates);
            //for rebates end

            temp_discount+=temp_rebate;
            // TotalDiscounts is this raw flag total; the pricing helpers branch on whether it is
            // zero, and setPriceLabels on whether it is above zero.
            if(temp_discount==0){
                jobjdata.put("IsDiscountRebate",false);
                jobjdata.put("TotalDiscounts",temp_discount);
            }
            else {
                jobjdata.put("IsDiscountRebate", true);
                jobjdata.put("TotalDiscounts",temp_discount);
            }

            jobjdata.put("Title", package_name);
            jobjdata.put("ProposalName", name);
            jobjdata.put("Rating", s_rating);

            // Description2Sub is the fixed suffix " Ton", shown under the image next to the series
            // name.
            description2Main = " Ton";
            jobjdata.put("Description2Sub", description2Main);

            jobjdata.put("ExpandMenu1Title", "Price");
            // Icons are stored as drawable resource IDs and resolved with getDrawable by the
            // header builders.
            jobjdata.put("ExpandMenu1Icon", R.drawable.esm_pricetag_dollar);
            jobjdata.put("ExpandMenu1PriceList", listPrice);

            jobjdata.put("ExpandMenu2Title", "Equipment Summary");
            jobjdata.put("ExpandMenu2Icon", R.drawable.esm_pricetag_equipment_summary);

            jobjdata.put("ExpandMenu3Title", "Features");
            jobjdata.put("ExpandMenu3Icon", R.drawable.esm_pricetag_features);

            jobjdata.put("ExpandMenu4Title", "What's included");
            jobjdata.put("ExpandMenu4Icon", R.drawable.esm_pricetag_included);
            jobjdata.put("optionID", optionID);

            arrdata.put(jobjdata);
        }
        cursorProposalMaster.close();

        // numPriceTags records how many option columns were built for this proposal. A proposal
        // with no options still yields one cursor row, because of the LEFT JOIN, with a null
        // OptionID, and that row builds no column.
        numPriceTags = arrdata.length();

        // Builder order matters. setExpandMenuPrice runs setPriceLabels, which writes prop_amount
        // and the Description3 keys into each object, so it must precede setDescription3 and
        // refreshView. setExpandMenuEmail records the selected option in optionID and
        // found_isselected.
        setPricetagHead(arrdata);
        setPriceTagDescription(arrdata);
        setImage(arrdata);
        setExpandMenuPrice(arrdata);
        setDescription3(arrdata, isFinanceApplicable_);
        setExpandMenuEquipmentSummary(arrdata);
        setExpandMenuFeatures(arrdata);
        setExpandMenuIncluded(arrdata);
        setExpandMenuEmail(arrdata);
        refreshView(arrdata);
    }

    /**
     * Draws the package title and the star rating at the top of each column. Any exception ends
     * the loop in the catch, so later columns of this row are not added.
     */
    private void setPricetagHead(JSONArray arrdata) {
        try {
            TableRow tblRowHead = (TableRow) findViewById(R.id.row_crt_prop_pricetag_head);
            tblRowHead.removeAllViews();
            LinearLayout lllPricetagHead = null;
            TextViewDrawer tv;
            LinearLayout llPricetagHeadStar=null;
            for (int i = 0; i < arrdata.length(); i++) {
                JSONObject jobjdata = arrdata.getJSONObject(i);
                lllPricetagHead = (LinearLayout) inflater.inflate(R.layout.esm_crt_prop_pricetag_head, tblRowHead, false);
                setPricetagWidth(lllPricetagHead, i == arrdata.length() - 1);
                tv = (TextViewDrawer) lllPricetagHead.findViewById(R.id.tvPriceTagHead);
                llPricetagHeadStar=(LinearLayout) lllPricetagHead.findViewById(R.id.llPricetagHeadStar);
                tv.setText(jobjdata.getString("Title"));
                llPricetagHeadStar.removeAllViews();

                // Queries the dealer table once per column to refresh IsDisplayStar; the rating is
                // drawn only while it is 1.
                getIsDisplayStar();
                if(IsDisplayStar==1) {
                setStarCount((float) jobjdata.getDouble("Rating"), llPricetagHeadStar);}
                tblRowHead.addView(lllPricetagHead);
            }
        } catch (Exception excp) {
            excp.printStackTrace();
        }
    }
    /**
     * Draws five star images for ratings 0 to 5: whole stars, one partial star for a fraction of
     * exactly .25, .5 or .75, then (int)(5 - count) empty stars. 3.5 gives 3 full, a half and 1
     * empty; 4 gives 4 full and 1 empty. A fraction such as .3 matches no partial image, so 3.3
     * draws 3 full and 1 empty, four images in all. The three fractions are exact in binary, so
     * the == tests hold for them.
     */
    private void setStarCount(float count, LinearLayout li){
        Log.w("star0",""+count);
        float fraction=count%1;
        int stars = (int)count;
        int stars2 = (int) (5-count) ;
        ImageView imgStar=null;
        for(int p=0; p<stars; p++){
            Log.w("star1",""+count);
            imgStar=new ImageView(getApplicationContext());
            imgStar.setImageDrawable(getResources().getDrawable(R.drawable.star4));
            li.addView(imgStar);

        }

        if(fraction>0){
            Log.w("star2",""+count);
            if(fraction==.25) {

                imgStar=new ImageView(getApplicationContext());
                imgStar.setImageDrawable(getResources().getDrawable(R.drawable.star1));
                li.addView(imgStar);
            }else if(fraction==.5) {
                imgStar=new ImageView(getApplicationContext());
                imgStar.setImageDrawable(getResources().getDrawable(R.drawable.star2));
                li.addView(imgStar);
            }
            if(fraction==.75) {
                imgStar=new ImageView(getApplicationContext());
                imgStar.setImageDrawable(getResources().getDrawable(R.drawable.star3));
                li.addView(imgStar);
            }


        }
        if(stars2>0){
            for(int q=0; q<stars2; q++){
                imgStar=new ImageView(getApplicationContext());
                imgStar.setImageDrawable(getResources().getDrawable(R.drawable.star0));
                li.addView(imgStar);
            }
        }
        Log.w("star3",""+count);

    }
    /**
     * Fills the detail row of each column with the proposal title and number. The whole row stops
     * at the first exception, which is caught and printed.
     */
    private void setPriceTagDescription(JSONArray arrdata) {
        try {
            TableRow tblRowHead = (TableRow) findViewById(R.id.row_crt_prop_pricetag_detail);
            tblRowHead.removeAllViews();
            RelativeLayout rllPricetagHead = null;
            TextView proposal_text,proposal_number;

            for (int i = 0; i < arrdata.length(); i++) {
                JSONObject jobjdata = arrdata.getJSONObject(i);
                rllPricetagHead = (RelativeLayout) inflater.inflate(R.layout.esm_crt_prop_pricetag_detail, tblRowHead, false);
                proposal_text = rllPricetagHead.findViewById(R.id.textView1);
                proposal_text.setVisibility(View.VISIBLE);
                proposal_text.setText(jobjdata.getString("ProposalName"));

                proposal_number = rllPricetagHead.findViewById(R.id.proposal_number);
                proposal_number.setText(jobjdata.getString("ProposalNumber"));

                setPricetagWidth(rllPricetagHead, i == arrdata.length() - 1);
                tblRowHead.addView(rllPricetagHead);
            }
        } catch (Exception excp) {
            excp.printStackTrace();
        }
    }

    /**
     * Shows one equipment entry of the carousel: its description and series text, plus the picture
     * from the folder given by Utls.getEsmEquipmentPath. When the file is absent, the proposal
     * drawable is shown instead.
     */
    private void changeEquipment(TextView equipment, TextView series, TextView warranty, ImageView equipment_image, JSONObject jObj) {
        equipment.setText(jObj.getString("equipmentDESC"));
        series.setText(jObj.getString("Description2Main"));
        File file = new File(Utls.getEsmEquipmentPath(ESMCompareProposalNew.this) + jObj.getString("ImageUrl"));
        if (file.exists()) {
            Drawable d = BitmapDrawable.createFromPath(file.getPath());
            equipment_image.setImageDrawable(d);
        } else {
            equipment_image.setImageDrawable(getResources().getDrawable(R.drawable.proposal));
        }
    }

    /**
     * Builds the image, description and sub-description rows together, one column per option,
     * because the equipment carousel in each image column drives the description texts of the same
     * column. The three rows are cleared first, and a failure for any option ends the loop through
     * the catch.
     */
    private void setImage(final JSONArray arrdata) {
        try {
            TableRow tableRowImage = (TableRow) findViewById(R.id.row_crt_prop_pricetag_image);
            tableRowImage.removeAllViews();
            TableRow tableRowDescription1 = (TableRow) findViewById(R.id.row_crt_prop_pricetag_description1);
            tableRowDescription1.removeAllViews();
            TableRow tableRowDescription2 = (TableRow) findViewById(R.id.row_crt_prop_pricetag_description2);
            tableRowDescription2.removeAllViews();

            for (int i = 0; i < arrdata.length(); i++) {

                final JSONObject jobjdata = arrdata.getJSONObject(i);
                final LinearLayout lllPricetagImage = (LinearLayout) inflater.inflate(R.layout.esm_crt_prop_pricetag_image_new, tableRowImage, false);
                calculatePriceTagWidth();

                final LinearLayout pager_indicator = (LinearLayout) lllPricetagImage.findViewById(R.id.viewPagerCountDots);
                final ImageView equipment_image = lllPricetagImage.findViewById(R.id.esm_crt_prop_pricetag_image);
                final TextViewDrawer tvPricetagDescr1 = (TextViewDrawer) inflater.inflate(R.layout.esm_crt_prop_pricetag_description1,tableRowDescription1, false);
                View vwPricetagDescr2 = inflater.inflate(R.layout.esm_crt_prop_pricetag_description2, tableRowDescription2, false);
                final TextViewDrawer tvPricetagDescr21 = (TextViewDrawer) vwPricetagDescr2.findViewById(R.id.tvPricetagDescr21);
                final TextViewDrawer tvPricetagDescr22 = (TextViewDrawer) vwPricetagDescr2.findViewById(R.id.tvPricetagDescr22);


                final ImageView left_navigation = lllPricetagImage.findViewById(R.id.prev);
                final ImageView right_navigation = lllPricetagImage.findViewById(R.id.next);

                // EquipmentDetails has one entry per equipment; with a single entry both arrows
                // are hidden. An empty array makes setUiPageViewController and getJSONObject(0)
                // throw, so the catch ends the whole row build.
                final JSONArray arrEquip = jobjdata.getJSONArray("EquipmentDetails");
                if (arrEquip.length() == 1) {
                    left_navigation.setVisibility(View.INVISIBLE);
                    right_navigation.setVisibility(View.INVISIBLE);
                }

                setUiPageViewController(pager_indicator, arrEquip, 0);
                JSONObject jObj = arrEquip.getJSONObject(0);
                // Both arrows carry the entry currently shown as their tag. The listeners find its
                // index with equals, move from there, and then retag both arrows with the new
                // entry.
                right_navigation.setTag(jObj);
                left_navigation.setTag(jObj);
                right_navigation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Moves to the next entry unless the current one is the last; at the last
                        // entry the click does nothing.
                        int size = arrEquip.length();
                        for (int i = 0; i < arrEquip.length(); i++) {
                            if (right_navigation.getTag().equals(arrEquip.getJSONObject(i))) {
                                if (i < size - 1) {
                                    changeEquipment(tvPricetagDescr1, tvPricetagDescr21, tvPricetagDescr22, equipment_image, arrEquip.getJSONObject(i + 1));
                                    setUiPageViewController(pager_indicator, arrEquip, i + 1);
                                    right_navigation.setTag(arrEquip.getJSONObject(i + 1));
                                    left_navigation.setTag(arrEquip.getJSONObject(i + 1));
                                    break;
                                }
                            }
                        }
                    }
                });
                left_navigation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // First shows entry 0, then, when the current index is above 0, shows and
                        // tags entry i - 1. At index 0 the display stays on entry 0 and the dots
                        // do not change.
                        changeEquipment(tvPricetagDescr1, tvPricetagDescr21, tvPricetagDescr22, equipment_image, arrEquip.getJSONObject(0));
                        for (int i = 0; i < arrEquip.length(); i++) {
                            if (left_navigation.getTag().equals(arrEquip.getJSONObject(i))) {
                                if (i > 0) {
                                    changeEquipment(tvPricetagDescr1, tvPricetagDescr21, tvPricetagDescr22, equipment_image, arrEquip.getJSONObject(i - 1));
                                    setUiPageViewController(pager_indicator, arrEquip, i - 1);
                                    right_navigation.setTag(arrEquip.getJSONObject(i - 1));
                                    left_navigation.setTag(arrEquip.getJSONObject(i - 1));
                                    break;
                                }
                            }
                        }
                    }
                });
                TextViewDrawer tvForIllustration = (TextViewDrawer) lllPricetagImage.findViewById(R.id.tv_for_illustration_compare);

                final LinearLayout lyt_esm_crt_prop_pricetag_image_accreditation = (LinearLayout) lllPricetagImage.findViewById(R.id.lyt_esm_crt_prop_pricetag_image_accreditation);
                // Pictures are looked up by file name under Utls.getEsmEquipmentPath; an empty
                // name or a missing file shows the proposal drawable.
                if (jobjdata.getString("ImageUrl").isEmpty()) {
                    Drawable d = getResources().getDrawable(R.drawable.proposal);
                    equipment_image.setImageDrawable(d);
                }
                else
                {
                    File fe_img = new File(Utls.getEsmEquipmentPath(ESMCompareProposalNew.this) + jObj.getString("ImageUrl"));
                    if (fe_img.exists()) {
                        Drawable d = BitmapDrawable.createFromPath(fe_img.getPath());
                        equipment_image.setImageDrawable(d);
                    } else {
                        equipment_image.setImageDrawable(getResources().getDrawable(R.drawable.proposal));
                    }
                }

                Log.i("ImageUrl", "accreditation jithin-" + jobjdata.getString("Accreditation"));
                // System options that are not specific (IsSysOrEquipment "0" and IsSpecific "0")
                // show the illustration label instead of accreditation logos. Otherwise each
                // pipe-separated Accreditation name loads an image from the proposal folder, and
                // names without a file are skipped.
                if ((jobjdata.getString("IsSysOrEquipment").equals("0")) && (jobjdata.getString("IsSpecific").equals("0"))) {
                    tvForIllustration.setVisibility(View.VISIBLE);
                } else {
                    tvForIllustration.setVisibility(View.INVISIBLE);
                    if (jobjdata.getString("Accreditation").isEmpty()) {
                        lyt_esm_crt_prop_pricetag_image_accreditation.setVisibility(View.INVISIBLE);
                        Log.i("ImageUrl", "accArray-INVISIBLE");
                    } else {
                        String[] accArray = jobjdata.getString("Accreditation").split("\\|");
                        lyt_esm_crt_prop_pricetag_image_accreditation.removeAllViews();
                        LinearLayout layoutImages = new LinearLayout(getApplicationContext());
                        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);

                        params3.gravity = Gravity.CENTER_HORIZONTAL;
                        layoutImages.setLayoutParams(params3);

                        Resources r = getResources();

                        // Logo views are 30 dp squares; the 60 dp maximum and the 0 dp margin are
                        // converted to pixels for the current screen density in the same way.
                        int maxImageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, r.getDisplayMetrics());
                        int minImageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, r.getDisplayMetrics());
                        int imgMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, r.getDisplayMetrics());
                        for (int k = 0; k < accArray.length; k++) {
                            Log.i("ImageUrl", "accArray-" + accArray[k]);
                            ImageView imageView = new ImageView(this);
                            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                                    minImageHeight,
                                    minImageHeight);

                            params2.setMargins(imgMargin, 0, imgMargin, imgMargin);
                            imageView.setLayoutParams(params2);
                            imageView.setMaxHeight(maxImageHeight);
                            imageView.setMinimumHeight(minImageHeight);
                            imageView.setMaxWidth(maxImageHeight);
                            imageView.setMinimumHeight(minImageHeight);

                            File file = new File(Utls.getEsmProposalPath(ESMCompareProposalNew.this) + accArray[k]);
                            if (file.exists()) {
                                Drawable d = BitmapDrawable.createFromPath(file.getPath());
                                imageView.setImageDrawable(d);
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                layoutImages.addView(imageView);
                            }
                        }
                        lyt_esm_crt_prop_pricetag_image_accreditation.addView(layoutImages);
                    }
                }

                setPricetagWidth(lllPricetagImage, i == arrdata.length() - 1);
                tableRowImage.addView(lllPricetagImage);

                setPricetagWidth(tvPricetagDescr1, i == arrdata.length() - 1);
                // The first equipment entry seeds the description texts; the arrows later replace
                // them through changeEquipment.
                tvPricetagDescr1.setText(jObj.getString("equipmentDESC"));
                tableRowDescription1.addView(tvPricetagDescr1);

                setPricetagWidth(equipment_image, i == arrdata.length() - 1);

                tvPricetagDescr21.setText(jObj.getString("Description2Main"));
                tvPricetagDescr22.setText(jobjdata.getString("Description2Sub"));
                tableRowDescription2.addView(vwPricetagDescr2);
                setPricetagWidth(vwPricetagDescr2, i == arrdata.length() - 1);
            }
        } catch (Exception excp) {
            excp.printStackTrace();
        }
    }


    /**
     * Fills the first description row from each option's Description1, which setPriceTag writes as
     * an empty string.
     */
    private void setDescription1(JSONArray arrdata) {
        try {
            TableRow tblRowHead = (TableRow) findViewById(R.id.row_crt_prop_pricetag_description1);
            tblRowHead.removeAllViews();
            TextViewDrawer tvPricetagDescr1 = null;
            for (int i = 0; i < arrdata.length(); i++) {
                JSONObject jobjdata = arrdata.getJSONObject(i);
                tvPricetagDescr1 = (TextViewDrawer) inflater.inflate(R.layout.esm_crt_prop_pricetag_description1, tblRowHead, false);
                setPricetagWidth(tvPricetagDescr1, i == arrdata.length() - 1);
                tvPricetagDescr1.setText(jobjdata.getString("Description1"));
                tblRowHead.addView(tvPricetagDescr1);
            }
        } catch (Exception excp) {
            excp.printStackTrace();
        }
    }

    /**
     * Fills the second description row from Description2Main and Description2Sub. setImage builds
     * the same row with the first equipment's series name instead.
     */
    private void setDescription2(JSONArray arrdata) {
        try {
            TableRow tblRowHead = (TableRow) findViewById(R.id.row_crt_prop_pricetag_description2);
            tblRowHead.removeAllViews();
            View vwPricetagDescr2 = null;
            TextViewDrawer tvPricetagDescr21, tvPricetagDescr22;
            for (int i = 0; i < arrdata.length(); i++) {
                JSONObject jobjdata = arrdata.getJSONObject(i);
                vwPricetagDescr2 = inflater.inflate(R.layout.esm_crt_prop_pricetag_description2, tblRowHead, false);
                setPricetagWidth(vwPricetagDescr2, i == arrdata.length() - 1);
                tvPricetagDescr21 = (TextViewDrawer) vwPricetagDescr2.findViewById(R.id.tvPricetagDescr21);
                tvPricetagDescr22 = (TextViewDrawer) vwPricetagDescr2.findViewById(R.id.tvPricetagDescr22);
                tvPricetagDescr21.setText(jobjdata.getString("Description2Main"));
                tvPricetagDescr22.setText(jobjdata.getString("Description2Sub"));
                tblRowHead.addView(vwPricetagDescr2);
            }
        } catch (Exception excp) {
            excp.printStackTrace();
        }
    }

    /**
     * Shows each option's headline price, either the monthly payment or the cash amount, as
     * setPriceLabels left it in the Description3 keys. When those keys are missing, the inner
     * catch keeps the layout's texts. The finance edit icon is visible only when finance applies,
     * ESMUtils.checkIsDisplayCashDiscInProposal is not 0 and the proposal is not accepted.
     */
    private void setDescription3(JSONArray arrdata, int isFinanceApplicable) {
        try {

            TableRow tblRowHead = (TableRow) findViewById(R.id.row_crt_prop_pricetag_description3);
            tblRowHead.removeAllViews();
            View vwPricetagDescr3 = null;
            TextViewDrawer tvPricetagDescr3Price, tvPricetagDescr3PricePer, tvPricetagDescr3Descr;
            ImageView imgOptionFinanceEdit = null;
            for (int i = 0; i < arrdata.length(); i++) {
                final JSONObject jobjdataData = arrdata.getJSONObject(i);
                vwPricetagDescr3 = inflater.inflate(R.layout.esm_crt_prop_pricetag_description3, tblRowHead, false);
                setPricetagWidth(vwPricetagDescr3, i == arrdata.length() - 1);
                tvPricetagDescr3Price = (TextViewDrawer) vwPricetagDescr3.findViewById(R.id.tvPricetagDescr3Price);
                tvPricetagDescr3PricePer = (TextViewDrawer) vwPricetagDescr3.findViewById(R.id.tvPricetagDescr3PricePer);
                tvPricetagDescr3Descr = (TextViewDrawer) vwPricetagDescr3.findViewById(R.id.tvPricetagDescr3Descr);
                imgOptionFinanceEdit = (ImageView) vwPricetagDescr3.findViewById(R.id.imgOptionFinanceEdit);
                try {
                    tvPricetagDescr3Price.setText(jobjdataData.getString("Description3Price"));
                    tvPricetagDescr3PricePer.setText(jobjdataData.getString("Description3PricePer"));
                    tvPricetagDescr3Descr.setText(jobjdataData.getString("Description3Description"));
                } catch (Exception e) {

                }


                if (isFinanceApplicable == 1) {
                    if (ESMUtils.checkIsDisplayCashDiscInProposal(ESMCompareProposalNew.this,proposalID) == 0) {
                        imgOptionFinanceEdit.setVisibility(View.INVISIBLE);
                    }
                    else{
                        imgOptionFinanceEdit.setVisibility(View.VISIBLE);
                    }

                } else {
                    imgOptionFinanceEdit.setVisibility(View.INVISIBLE);
                }
                if (IsAccept == 1)
                    imgOptionFinanceEdit.setVisibility(View.INVISIBLE);

                // Opens ESMProposalOptionFinanceEdit for this column's option, passing its ID as
                // optionId.
                imgOptionFinanceEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), ESMProposalOptionFinanceEdit.class);
                        intent.putExtra("optionId", jobjdataData.getString("optionID"));
                        startActivity(intent);

                    }
                });
                tblRowHead.addView(vwPricetagDescr3);

            }
        } catch (Exception excp) {
            excp.printStackTrace();
        }
    }

    /**
     * Builds the Price header cell of each column, then the price breakdown. Tapping the header
     * row opens the price section, rebuilds its labels and records DISCOUNT so that a later
     * rebuild reopens it. The last column shows the expand image and no divider.
     */
    private void setExpandMenuPrice(final JSONArray arrdata) {
        try {
            TableRow tblRowHead = (TableRow) findViewById(R.id.row_crt_prop_pricetag_price);
            tblRowHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setPricetagPriceExpanded();
                    setPriceLabels(arrdata);
                    refresh_state = REFRESH_POSITION.DISCOUNT;
                }
            });

            tblRowHead.removeAllViews();
            View vwHead = null;
            TextViewDrawer tvExpandTitle=null;
            ImageView imgExpndIcon=null, imgExpndImg=null;
            for (int i = 0; i < arrdata.length(); i++) {
                final JSONObject jobjdata = arrdata.getJSONObject(i);
                vwHead = inflater.inflate(R.layout.esm_crt_pricetag_expnd_head, tblRowHead, false);
                tvExpandTitle = (TextViewDrawer) vwHead.findViewById(R.id.tvExpandTitle);
                imgExpndIcon = (ImageView) vwHead.findViewById(R.id.imgExpndIcon);
                imgExpndImg = (ImageView) vwHead.findViewById(R.id.imgExpndImg);
                final View vwDivider = vwHead.findViewById(R.id.viewDividerVerical);
                tvExpandTitle.setText(new String(jobjdata.getString("ExpandMenu1Title")));
                imgExpndIcon.setImageDrawable(getResources().getDrawable(jobjdata.getInt("ExpandMenu1Icon")));
                if (i >= arrdata.length() - 1) {
                    imgExpndImg.setVisibility(View.VISIBLE);
                    vwDivider.setVisibility(View.INVISIBLE);
                    LinearLayout.LayoutParams lllPricetagHeadParams = (LinearLayout.LayoutParams) vwHead.getLayoutParams();
                    if (arrdata.length() == 1) {
                        int margin = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_expand_row_margin_right);
                        lllPricetagHeadParams.rightMargin = margin;
                    } else {
                        int margin = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_expand_row_margin_right);
                        lllPricetagHeadParams.rightMargin = margin;
                    }
                } else {
                    imgExpndImg.setVisibility(View.INVISIBLE);
                    vwDivider.setVisibility(View.VISIBLE);
                }
                tblRowHead.addView(vwHead);
            }
            // setPriceLabels runs even while the section is collapsed, because it computes
            // prop_amount and the Description3 texts that later builders and refreshView read.
            setPriceLabels(arrdata);
        } catch (Exception excp) {
            excp.printStackTrace();
        }
    }

    /**
     * Builds the Equipment Summary header of each column, and tapping the row expands the summary.
     * Before acceptance, the title is underlined and opens the option in
     * CreateCompleteSystemCustomProposalStep2 for editing.
     */
    private void setExpandMenuEquipmentSummary(final JSONArray arrdata) {
        try {
            TableRow tblRowHead = (TableRow) findViewById(R.id.row_crt_prop_pricetag_eqpmnt_summary);
            tblRowHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setPricetagEqpmntExpanded(arrdata);
                    refresh_state = REFRESH_POSITION.EQUIPMENT_SUMMARY;
                }
            });
            tblRowHead.removeAllViews();
            View vwHead = null;
            TextViewDrawer tvExpandTitle=null;
            ImageView imgExpndIcon=null, imgExpndImg=null;
            for (int i = 0; i < arrdata.length(); i++) {
                final JSONObject jobjdata = arrdata.getJSONObject(i);
                final String optID=jobjdata.getString("optionID");
                vwHead = inflater.inflate(R.layout.esm_crt_pricetag_expnd_head, tblRowHead, false);
                tvExpandTitle = (TextViewDrawer) vwHead.findViewById(R.id.tvExpandTitle);
                imgExpndIcon = (ImageView) vwHead.findViewById(R.id.imgExpndIcon);
                imgExpndImg = (ImageView) vwHead.findViewById(R.id.imgExpndImg);
                final View vwDivider = vwHead.findViewById(R.id.viewDividerVerical);

                String string = new String(jobjdata.getString("ExpandMenu2Title"));
                SpannableString content = new SpannableString(string);
                tvExpandTitle.setText(content);

                // Only before acceptance is the title underlined and clickable; accepted proposals
                // keep the plain text set above and get no listener.
                if (IsAccept == 0) {
                    content = new SpannableString(string);
                    content.setSpan(new UnderlineSpan(), 0, string.length(), 0);
                    tvExpandTitle.setText(content);
                    tvExpandTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            // EditedOptionID names the option being edited; onBackPressed removes
                            // it when returning to the creation steps.
                            SharedPreferences.Editor editor = sharedPreferencesESM.edit();
                            editor.putString("EditedOptionID", jobjdata.getString("optionID"));

                            editor.commit();

                            Intent intent = new Intent(ESMCompareProposalNew.this, CreateCompleteSystemCustomProposalStep2.class);
                            intent.putExtra("IsEdit", true);
                            intent.putExtra("enableBack", true);
                            intent.putExtra("ProposalID", proposalID);
                            intent.putExtra("isFromCompareProposal", true);
                            intent.putExtra("optionID", optID);
                            startActivity(intent);
                        }
                    });
                }
                imgExpndIcon.setImageDrawable(getResources().getDrawable(jobjdata.getInt("ExpandMenu2Icon")));
                if (i >= arrdata.length() - 1) {
                    imgExpndImg.setVisibility(View.VISIBLE);
                    vwDivider.setVisibility(View.INVISIBLE);
                    LinearLayout.LayoutParams lllPricetagHeadParams = (LinearLayout.LayoutParams) vwHead.getLayoutParams();
                    if (arrdata.length() == 1) {
                        int margin = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_expand_row_margin_right);
                        lllPricetagHeadParams.rightMargin = margin;
                    } else {
                        int margin = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_expand_row_margin_right);
                        lllPricetagHeadParams.rightMargin = margin;
                    }
                } else {
                    imgExpndImg.setVisibility(View.INVISIBLE);
                    vwDivider.setVisibility(View.VISIBLE);
                }
                tblRowHead.addView(vwHead);

            }

        } catch (Exception excp) {
            excp.printStackTrace();
        }
    }

    /**
     * Builds the Features header of each column; tapping the row expands the feature lists and
     * records FEATURES.
     */
    private void setExpandMenuFeatures(final JSONArray arrdata) {
        try {
            TableRow tblRowHead = (TableRow) findViewById(R.id.row_crt_prop_pricetag_features);
            tblRowHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setPricetagFeaturesExpanded(arrdata);
                    refresh_state = REFRESH_POSITION.FEATURES;

                }

            });
            tblRowHead.removeAllViews();
            View vwHead = null;
            TextViewDrawer tvExpandTitle=null;
            ImageView imgExpndIcon=null, imgExpndImg=null;
            for (int i = 0; i < arrdata.length(); i++) {
                JSONObject jobjdata = arrdata.getJSONObject(i);
                vwHead = inflater.inflate(R.layout.esm_crt_pricetag_expnd_head, tblRowHead, false);
                tvExpandTitle = (TextViewDrawer) vwHead.findViewById(R.id.tvExpandTitle);
                imgExpndIcon = (ImageView) vwHead.findViewById(R.id.imgExpndIcon);
                imgExpndImg = (ImageView) vwHead.findViewById(R.id.imgExpndImg);
                final View vwDivider = vwHead.findViewById(R.id.viewDividerVerical);
                tvExpandTitle.setText(new String(jobjdata.getString("ExpandMenu3Title")));
                imgExpndIcon.setImageDrawable(getResources().getDrawable(jobjdata.getInt("ExpandMenu3Icon")));
                if (i >= arrdata.length() - 1) {
                    imgExpndImg.setVisibility(View.VISIBLE);
                    vwDivider.setVisibility(View.INVISIBLE);
                    LinearLayout.LayoutParams lllPricetagHeadParams = (LinearLayout.LayoutParams) vwHead.getLayoutParams();
                    if (arrdata.length() == 1) {
                        int margin = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_expand_row_margin_right);
                        lllPricetagHeadParams.rightMargin = margin;
                    } else {
                        int margin = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_expand_row_margin_right);
                        lllPricetagHeadParams.rightMargin = margin;
                    }
                } else {
                    imgExpndImg.setVisibility(View.INVISIBLE);
                    vwDivider.setVisibility(View.VISIBLE);
                }
                tblRowHead.addView(vwHead);
            }
        } catch (Exception excp) {
            excp.printStackTrace();
        }
    }

    /**
     * Builds the What's included header of each column; tapping the row expands the material
     * lists. Before acceptance, the underlined title opens the option for editing with IsFrom set
     * to ESMCreateProposal and both spellings of the edit extra.
     */
    private void setExpandMenuIncluded(final JSONArray arrdata) {
        try {
            TableRow tblRowHead = (TableRow) findViewById(R.id.row_crt_prop_pricetag_included);
            tblRowHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setPricetagIncludedExpanded(arrdata);
                    refresh_state = REFRESH_POSITION.WHATS_INCLUDED;

                }
            });
            tblRowHead.removeAllViews();
            View vwHead = null;
            TextViewDrawer tvExpandTitle=null;
            ImageView imgExpndIcon=null, imgExpndImg=null;
            for (int i = 0; i < arrdata.length(); i++) {
                final JSONObject jobjdata = arrdata.getJSONObject(i);

                final String optID=jobjdata.getString("optionID");

                vwHead = inflater.inflate(R.layout.esm_crt_pricetag_expnd_head, tblRowHead, false);
                tvExpandTitle = (TextViewDrawer) vwHead.findViewById(R.id.tvExpandTitle);
                imgExpndIcon = (ImageView) vwHead.findViewById(R.id.imgExpndIcon);
                imgExpndImg = (ImageView) vwHead.findViewById(R.id.imgExpndImg);
                final View vwDivider = vwHead.findViewById(R.id.viewDividerVerical);
                String string = new String(jobjdata.getString("ExpandMenu4Title"));
                if (IsAccept == 0) {
                    SpannableString content = new SpannableString(string);
                    content.setSpan(new UnderlineSpan(), 0, string.length(), 0);
                    tvExpandTitle.setText(content);
                    tvExpandTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            SharedPreferences.Editor editor = sharedPreferencesESM.edit();
                            editor.putString("EditedOptionID", jobjdata.getString("optionID"));

                            editor.commit();
                            Intent intent = new Intent(ESMCompareProposalNew.this, CreateCompleteSystemCustomProposalStep2.class);
                            intent.putExtra("IsFrom", "ESMCreateProposal");
                            intent.putExtra("IsEdit", true);
                            intent.putExtra("isEdit", true);
                            intent.putExtra("enableBack", true);
                            intent.putExtra("isFromCompareProposal", true);
                            intent.putExtra("optionID", optID);

                            startActivity(intent);
                        }
                    });
                }

                imgExpndIcon.setImageDrawable(getResources().getDrawable(jobjdata.getInt("ExpandMenu4Icon")));
                if (i >= arrdata.length() - 1) {
                    imgExpndImg.setVisibility(View.VISIBLE);
                    vwDivider.setVisibility(View.INVISIBLE);
                    LinearLayout.LayoutParams lllPricetagHeadParams = (LinearLayout.LayoutParams) vwHead.getLayoutParams();
                    if (arrdata.length() == 1) {
                        int margin = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_expand_row_margin_right);
                        lllPricetagHeadParams.rightMargin = margin;
                    } else {
                        int margin = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_expand_row_margin_right);
                        lllPricetagHeadParams.rightMargin = margin;
                    }
                } else {
                    imgExpndImg.setVisibility(View.INVISIBLE);
                    vwDivider.setVisibility(View.VISIBLE);
                }
                tblRowHead.addView(vwHead);

            }
        } catch (Exception excp) {
            excp.printStackTrace();
        }
    }

    /**
     * Builds the bottom cell of each column: a selection tick before acceptance, or the accepted
     * container after it, plus the View, Email and selected-button actions. While building it
     * records the selected option in optionID and found_isselected.
     */
    private void setExpandMenuEmail(JSONArray arrdata) {
        try {
            TableRow tblRowHead = (TableRow) findViewById(R.id.row_crt_prop_pricetag_email);
            tblRowHead.removeAllViews();
            View vwHead = null;
            LinearLayout acceptedContainer=null;
            TextViewDrawer tvSelectedEmail=null, tvSelectedView=null, tvSelectedBtn=null;
            for (int i = 0; i < arrdata.length(); i++) {
                final JSONObject jobjdata = arrdata.getJSONObject(i);
                final String optID=jobjdata.getString("optionID");
                int isOptionSelected=jobjdata.getInt("isSelected");
                vwHead = inflater.inflate(R.layout.esm_create_proposal_email_row, tblRowHead, false);
                setPricetagWidth(vwHead, i == arrdata.length() - 1);
                acceptedContainer = (LinearLayout) vwHead.findViewById(R.id.acceptedContainer);
                final ImageView imgSelctedOption = (ImageView) vwHead.findViewById(R.id.imgSelctedOption);
                tvSelectedEmail = (TextViewDrawer) vwHead.findViewById(R.id.tvSelectedEmail);
                tvSelectedView = (TextViewDrawer) vwHead.findViewById(R.id.tvSelectedView);
                tvSelectedBtn = (TextViewDrawer) vwHead.findViewById(R.id.tvSelectedBtn);

                // Accepted proposals show the accepted container in place of the selection tick,
                // so the selection cannot be changed from this cell.
                if (IsAccept == 1) {
                    acceptedContainer.setVisibility(View.VISIBLE);
                    imgSelctedOption.setVisibility(View.GONE);
                } else {
                    acceptedContainer.setVisibility(View.GONE);
                    imgSelctedOption.setVisibility(View.VISIBLE);
                }
                // View and the selected button do the same thing: mark the step final for
                // non-custom proposals, store this column's OptionID and open ESMViewProposalNew.
                tvSelectedView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (ESMUtils.isCustomProposal(ESMCompareProposalNew.this,proposalID)==0)
                        {
                            ESMUtils.updateCurrentStepFinal(ESMCompareProposalNew.this,proposalID);
                        }

                        //To Pass OptionID
                        SharedPreferences sp = getSharedPreferences("ESM", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor=sp.edit();
                        editor.putString("OptionID", optID);
                        editor.commit();
                        Intent intent = new Intent(ESMCompareProposalNew.this.getApplicationContext(), ESMViewProposalNew.class);
                        startActivity(intent);
                    }
                });

                tvSelectedBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (ESMUtils.isCustomProposal(ESMCompareProposalNew.this,proposalID)==0)
                        {
                            ESMUtils.updateCurrentStepFinal(ESMCompareProposalNew.this,proposalID);
                        }

                        //To Pass OptionID
                        SharedPreferences sp = getSharedPreferences("ESM", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor=sp.edit();
                        editor.putString("OptionID", optID);
                        editor.commit();
                        Intent intent = new Intent(ESMCompareProposalNew.this.getApplicationContext(), ESMViewProposalNew.class);
                        startActivity(intent);
                    }
                });


                // The selected option gets the green tick and only the selected button; its ID
                // becomes the activity's optionID, which the bottom view button uses. The other
                // options get a white tick with View and Email.
                if(isOptionSelected==1){
                    imgSelctedOption.setImageResource(R.drawable.esm_rounded_tick_green);
                    found_isselected=true;
                    optionID= optID;

                    tvSelectedBtn.setVisibility(View.VISIBLE);
                    tvSelectedEmail.setVisibility(View.GONE);
                    tvSelectedView.setVisibility(View.GONE);

                }else{
                    tvSelectedBtn.setVisibility(View.GONE);
                    tvSelectedEmail.setVisibility(View.VISIBLE);
                    tvSelectedView.setVisibility(View.VISIBLE);

                    imgSelctedOption.setImageResource(R.drawable.esm_rounded_tick_white);
                }


                // Reads the customer's DoNotEmail value. Values 1 and 3 open
                // ESMProposalOptionEmail for this one option; any other value, including 0 when no
                // customer row exists, shows TempDialog.alertDoNotEmail.
                tvSelectedEmail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
                        Cursor cCustomer = db.rawQuery("SELECT DoNotEmail FROM Hvac_customer WHERE CustomerID = ?", new String[]{customerID});
                        int notEmail = 0;
                        if (cCustomer.moveToNext())
                            notEmail = cCustomer.getInt(cCustomer.getColumnIndex("DoNotEmail"));

                        cCustomer.close();
                        db.close();

                        if (notEmail==1 || notEmail==3){
                            SharedPreferences sp = getSharedPreferences("ESM", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor=sp.edit();
                            editor.putString("OptionID", optID);
                            editor.commit();
                            Intent intent = new Intent(ESMCompareProposalNew.this.getApplicationContext(), ESMProposalOptionEmail.class);
                            intent.putExtra("ProposalID", proposalID);
                            intent.putExtra("Type", "Proposal");
                            intent.putExtra("isAllOption", 0);
                            intent.putExtra("OptionID", optID);
                            startActivity(intent);
                        }else{
                            new TempDialog().alertDoNotEmail(ESMCompareProposalNew.this);
                        }
                    }
                });

                // Selects an option: it marks this option IsSelected 1 and every other option of
                // the proposal 0, sets the proposal Open with probability 1, flags all its options
                // for sync, stores the option's prop_amount as ProposalAmount and then rebuilds
                // the whole screen.
                imgSelctedOption.setOnClickListener(new View.OnClickListener() {
                    @Override

                    public void onClick(View view) {

                        SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

                        // The CASE gives 1 only to the tapped option; the WHERE limits the update
                        // to this proposal, so other proposals keep their IsSelected values.
                        db.execSQL("UPDATE esm_proposal_options SET IsSelected=" +
                                "CASE WHEN ProposalID=? AND OptionID != ? THEN 0 " +
                                "WHEN ProposalID=? AND OptionID = ? THEN 1 " +
                                "ELSE 0 END where ProposalID=?", new Object[]{proposalID, optID, proposalID, optID, proposalID});

                        db.execSQL("UPDATE esm_proposal_master SET ProposalStatus='Open', ProposalProbability=1 WHERE ProposalID = ?", new Object[]{proposalID});
                        try {

                            // SynchStatus 0 and a fresh EditedDate on every option of the proposal
                            // mark them as changed. A failure here is ignored, and the master
                            // update still runs.
                            ContentValues cv = new ContentValues();
                            cv.put("SynchStatus", 0);
                            cv.put("EditedDate", ESMUtils.getCurrentDate());
                            String whereClause = "ProposalID = ?";
                            db.update("esm_proposal_options", cv, whereClause, new String[]{proposalID});
                        } catch (Exception e) {

                        }

                        SharedPreferences sp = getSharedPreferences("ESM", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("OptionID", optID);
                        editor.commit();

                        imgSelctedOption.setImageResource(R.drawable.esm_rounded_tick_green);
                        Log.i(TAG + " setExpandMenuEmail", "optionID-" + optID + "\nProposalID-" + "");

                        // prop_amount was written by setPriceLabels during the last build; "$" and
                        // "," are stripped so the column holds a plain number.
                        amount= jobjdata.getString("prop_amount").replace("$","").replace(",","");
                        Log.w("jaba saving amount", amount);
                        ContentValues cv = new ContentValues();
                        cv.put("ProposalAmount", amount);
                        cv.put("SynchStatus",0);
                        cv.put("EditedDate", ESMUtils.getCurrentDate());
                        String whereClause = "ProposalID = ?";
                        int rows = db.update("esm_proposal_master", cv, whereClause, new String[]{proposalID});
                        db.close();

                        Log.w("jaba saving amount", rows+"");
                        optionID = optID;

                        changeViewButtonColor(getResources().getColor(R.color.esm_button_bg), getResources().getColor(R.color.esm_button_left_bg));
                        // setPriceTag rebuilds every column so the ticks, buttons and headline
                        // prices reflect the new selection, and the refreshView at the end of that
                        // build writes ProposalAmount again from the selected option.
                        setPriceTag();
                    }
                });
                tblRowHead.addView(vwHead);
            }

        } catch (Exception excp) {
            excp.printStackTrace();
        }
    }

    /**
     * Opens the price section: the price header stays, the other section headers and the email row
     * are hidden, and the collapse control appears.
     */
    private void setPricetagPriceExpanded() {
        try {
            findViewById(R.id.row_crt_prop_pricetag_price).setVisibility(View.VISIBLE);
            findViewById(R.id.row_crt_prop_pricetag_eqpmnt_summary).setVisibility(View.GONE);
            findViewById(R.id.row_crt_prop_pricetag_features).setVisibility(View.GONE);
            findViewById(R.id.row_crt_prop_pricetag_included).setVisibility(View.GONE);
            findViewById(R.id.row_crt_prop_pricetag_email).setVisibility(View.GONE);
            findViewById(R.id.llPricetagCollapse).setVisibility(View.VISIBLE);

            rowPrice.setVisibility(View.VISIBLE);
            rowEqmnt.setVisibility(View.GONE);
            rowFeatures.setVisibility(View.GONE);
            rowIncluded.setVisibility(View.GONE);

        } catch (Exception excp) {}
    }


    /**
     * Rebuilds the expanded price column of every option. For each option it picks a pricing
     * helper by proposal version and ESMUtils.getApplyDiscRebateTo, lets it add rows and write
     * prop_amount, adds the add-price row, appends the cost breakdown on the Ver11 path, and
     * derives the Description3 headline texts. The helper's return value, stored as
     * ExpandMenu1PriceSales, is the base for the monthly payment.
     */
    private void setPriceLabels(JSONArray arrdata) {

        float prop_amt=0;
        TextViewDrawer tvExpandPriceLabel, tvExpandPriceAmount;
        ImageView imgExpandPriceClose;
        try {
            rowPrice.removeAllViews();
            for (int i = 0; i < arrdata.length(); i++) {
                final JSONObject jobjdata = arrdata.getJSONObject(i);
                final String optionID = jobjdata.getString("optionID");

                final String package_name = jobjdata.getString("Title");
                LinearLayout lllPricetagPriceExpanded = (LinearLayout) inflater.inflate(R.layout.esm_pricetag_menu_price_expanded, rowPrice, false);

                final View vwDivider = lllPricetagPriceExpanded.findViewById(R.id.viewDividerVerical);
                if (i >= arrdata.length() - 1) {
                    vwDivider.setVisibility(View.INVISIBLE);
                    LinearLayout.LayoutParams lllPricetagHeadParams = (LinearLayout.LayoutParams) lllPricetagPriceExpanded.getLayoutParams();
                    if (arrdata.length() == 1) {
                        int margin = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_expand_row_margin_right);
                        lllPricetagHeadParams.rightMargin = margin;
                    } else {
                        int margin = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_expand_row_margin_right);
                        lllPricetagHeadParams.rightMargin = margin;
                    }
                } else {
                    vwDivider.setVisibility(View.VISIBLE);
                }
                final TableLayout tblPricetagExpnd = (TableLayout) lllPricetagPriceExpanded.findViewById(R.id.tblPricetagExpnd);
                tblPricetagExpnd.removeAllViews();
                TableRow tblRowPricetagExpnd = (TableRow) inflater.inflate(R.layout.esm_pricetag_menu_price_expanded_item_row, tblPricetagExpnd, false);
                tvExpandPriceLabel = (TextViewDrawer) tblRowPricetagExpnd.findViewById(R.id.tvExpandPriceLabel);
                tvExpandPriceAmount = (TextViewDrawer) tblRowPricetagExpnd.findViewById(R.id.tvExpandPriceAmount);
                imgExpandPriceClose = (ImageView) tblRowPricetagExpnd.findViewById(R.id.imgExpandPriceClose);
                imgExpandPriceClose.setVisibility(View.INVISIBLE);


                // Row holding the add-price button, which opens ESMProposalPriceListPriceAdd for
                // the option; it is added after the helper's rows and hidden once the proposal is
                // accepted.
                TableRow tblRowAddEquip = (TableRow) inflater.inflate(R.layout.esm_pricetag_menu_price_expanded_item_row, tblPricetagExpnd, false);
                tblRowAddEquip.removeAllViews();
                ImageView imgProposalOptionPriceAdd = new ImageView(getApplicationContext());
                imgProposalOptionPriceAdd.setImageDrawable(getResources().getDrawable(R.drawable.esm_pricetag_add));
                imgExpandPriceClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(getApplicationContext(), "on going", Toast.LENGTH_SHORT).show();
                    }
                });
                imgProposalOptionPriceAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(getApplicationContext(), ESMProposalPriceListPriceAdd.class);
                        intent.putExtra("optionID", jobjdata.getString("optionID"));
                        startActivity(intent);
                    }
                });
                imgProposalOptionPriceAdd.setScaleType(ImageView.ScaleType.FIT_START);
                tblRowAddEquip.addView(imgProposalOptionPriceAdd);

                rowPrice.addView(lllPricetagPriceExpanded);

                //to hide add button when accepted
                if (IsAccept == 1) {
                    imgProposalOptionPriceAdd.setVisibility(View.GONE);
                }
                // TotalDiscounts is the raw flag total from setPriceTag, used here only as zero
                // versus above zero.
                float TotalDiscounts=(float) jobjdata.getDouble("TotalDiscounts");

                String optID=jobjdata.getString("optionID");
                float list_price = (float) jobjdata.getDouble("ExpandMenu1PriceList");
                float Discount = (float) jobjdata.getDouble("TotalDiscounts");
                float Financing_cost = (float) jobjdata.getDouble("FinancingCost");
                int fin_Type= jobjdata.getInt("FinanceType");
                // When ESMUtils.IsVersion11OrAbove is true, setPriceDetailsVer11 is used if
                // ESMUtils.getApplyDiscRebateTo returns 1 and
                // setPriceDetailsIfTaxRebateAppliedFinance otherwise; when it is false,
                // setPriceDetails is used.
                if (ESMUtils.IsVersion11OrAbove(this,proposalID)) {
                    if(ESMUtils.getApplyDiscRebateTo(this,proposalID)==1)
                        prop_amt = setPriceDetailsVer11(tblPricetagExpnd, list_price, Discount,Financing_cost,jobjdata,optID,package_name,fin_Type);
                    else
                        prop_amt = setPriceDetailsIfTaxRebateAppliedFinance(tblPricetagExpnd, list_price, Discount,Financing_cost,jobjdata,optID,package_name,fin_Type);
                    jobjdata.put("ExpandMenu1PriceSales", prop_amt);
                }
                else
                {
                    prop_amt = setPriceDetails(tblPricetagExpnd, list_price, Discount,Financing_cost,jobjdata,optID,package_name,fin_Type);
                    jobjdata.put("ExpandMenu1PriceSales", prop_amt);
                }

                tblPricetagExpnd.addView(tblRowAddEquip);

                // Cost breakdown for the setPriceDetailsVer11 path, shown when tax applies or
                // discounts exist. It lists Sub Total from subTotal, the discount and rebate rows
                // priced on the list price, Sub Total again after subtracting them when tax
                // applies, the sales-tax row, and Cash Price = subTotal + taxAmount. With list
                // 2000, a 10% discount (200) and a 100 rebate, subTotal becomes 1700; a taxAmount
                // of 85 gives 1785.
                if (ESMUtils.IsVersion11OrAbove(this,proposalID)) {
                    if(ESMUtils.getApplyDiscRebateTo(this,proposalID)==1) {
                        if (IsApplyTaxESM == 1 || TotalDiscounts > 0) {
                            createRowPrice(tblPricetagExpnd, "Cost Breakdown", "");
                            addLine(tblPricetagExpnd);
                            createRowPrice(tblPricetagExpnd, "Sub Total", ESMUtils.formatPrice(subTotal + ""));

                            if (TotalDiscounts > 0) {
                                float tempDisc = calculateDiscount(tblPricetagExpnd, jobjdata, (float) jobjdata.getDouble("ExpandMenu1PriceList"), optionID, package_name);
                                float tempRebate = calculateRebate(tblPricetagExpnd, jobjdata, optionID, package_name);
                                subTotal -= (tempDisc + tempRebate);
                                if (IsApplyTaxESM == 1)
                                    createRowPrice(tblPricetagExpnd, "Sub Total", ESMUtils.formatPrice(subTotal + ""));
                            }

                            if (IsApplyTaxESM == 1) {

                                String labelS = "";
                                labelS = "Sales Tax";
                                if (!SalesTaxDesc.isEmpty())
                                    labelS = "Sales Tax - " + SalesTaxDesc;

                                createRowPrice(tblPricetagExpnd, labelS, ESMUtils.formatPrice(taxAmount + ""));
                            }
                            addLine(tblPricetagExpnd);

                            float cashPrice = subTotal + taxAmount;
                            if(IsRoundESMFinalPrice==1)
                            {
                                cashPrice = Math.round(cashPrice);
                            }
                            createRowPrice(tblPricetagExpnd, "Cash Price", ESMUtils.formatPrice(cashPrice + ""));
                            addLine(tblPricetagExpnd);
                        }
                    }
                }

                // A monthly payment is shown when finance applies, the option has a positive
                // FinanceFactor and the cash-discount display value is not 0. It is the helper
                // result × the factor, formatted with at most two decimals, so 2100 × 0.015 =
                // 31.5. Otherwise the headline is the option's prop_amount, with no period and no
                // note.
                if (isFinanceApplicable_==1 && (float) jobjdata.getDouble("FinanceFactor")>0 && ESMUtils.checkIsDisplayCashDiscInProposal(this,proposalID)!=0) {
                    float price = prop_amt * (float) jobjdata.getDouble("FinanceFactor");
                    Log.w("jaggu finanace4    ",jobjdata.getDouble("FinanceFactor")+"");
                    String priceDFormat= price+"";

                    try{
                        DecimalFormat format = new DecimalFormat("#.##");
                        priceDFormat = format.format(price);
                    }catch (Exception e){}

                    jobjdata.put("Description3Price", ESMUtils.formatPrice(priceDFormat + ""));
                    jobjdata.put("Description3PricePer", "/month");
                    jobjdata.put("Description3Description", "Estimated monthly payment for qualified buyers.");
                } else {
                    jobjdata.put("Description3Price", jobjdata.getString("prop_amount"));
                    jobjdata.put("Description3PricePer", "");
                    jobjdata.put("Description3Description", "");
                }
                // Every expanded price column is sized as a last column, with no right margin.
                setPricetagWidth(lllPricetagPriceExpanded, true);
            }


        } catch (Exception excp) {
            excp.printStackTrace();
        }
    }

    /**
     * Price rows when ESMUtils.IsVersion11OrAbove is false. Without finance, it lists discounts
     * and rebates on the raw list price and returns 0. With finance, it grosses the list price up
     * to a financed price, shows discounts, financed price, cash discount and cash price, and
     * returns the financed price after discounts. ESMUtils.IsVersionNumberNew selects the branch
     * that follows the cash-discount display value; otherwise every row is shown.
     */
    private  float setPriceDetails(TableLayout tblPricetagExpnd, float list_price,float Discount,float Financing_cost,JSONObject jobjdata, String optionID,String package_name,int fin_Type)
    {
        float tempDiscVer11,tempRebateVer11;
        float TotalDiscounts=Discount,list_price_ver13;

        // Rows come out as List Price, inserted at the top by the four-argument createRowPrice,
        // then the discount and rebate rows, then Cash Price; with no discounts, Cash Price alone
        // sits at the top. With list 2000, a fixed 150 discount and a 50 rebate, Cash Price is
        // 1800.
        if(isFinanceApplicable_!=1)
        {
            try {
                tempDiscVer11=calculateDiscount(tblPricetagExpnd,jobjdata,list_price,optionID,package_name);
                tempRebateVer11=calculateRebate(tblPricetagExpnd,jobjdata,optionID,package_name);
            } catch (Exception e) {
                return 0;
            }

            if(IsRoundESMFinalPrice == 1){
                list_price = Math.round(list_price);
            }
            float tempDiscount = tempDiscVer11+tempRebateVer11;
            try {
                if(tempDiscount==0)
                {
                    createRowPrice(tblPricetagExpnd, "Cash Price", ESMUtils.formatPrice(list_price+""), 0);
                    jobjdata.put("prop_amount", ESMUtils.formatPrice(list_price+""));
                }
                else
                {
                    createRowPrice(tblPricetagExpnd, "List Price", ESMUtils.formatPrice(list_price+""), 0);
                    float tempDiscountPrice = list_price - tempDiscount;
                    if(IsRoundESMFinalPrice==1)
                        tempDiscountPrice = Math.round(tempDiscountPrice);
                    createRowPrice(tblPricetagExpnd, "Cash Price", ESMUtils.formatPrice(tempDiscountPrice+""));
                    jobjdata.put("prop_amount", ESMUtils.formatPrice(tempDiscountPrice+""));
                }
            } catch (Exception e) {}
            return 0;
        }

        try {
            if (ESMUtils.IsVersionNumberNew(this,proposalID)) {

                // Financed price: FinanceType 1 adds the dealer cost as a fixed amount, and any
                // other type grosses up by the percentage. So list 1900 at 5% gives 1900 / 0.95 =
                // 2000, and a fixed 150 gives 2050. Percentage discounts are then priced on this
                // financed figure.
                if (fin_Type==1)
                    list_price_ver13=ESMUtils.formatPriceRound(list_price+Financing_cost+"");
                else
                    list_price_ver13=ESMUtils.formatPriceRound   ( (list_price/(1-Financing_cost / 100.0f))+ "");
                Log.w("JAGGU ","list pric     "+list_price_ver13);

                tempDiscVer11=calculateDiscount(tblPricetagExpnd,jobjdata,list_price_ver13,optionID,package_name);
                tempRebateVer11=calculateRebate(tblPricetagExpnd,jobjdata,optionID,package_name);
                // Display value 1 shows financed price, cash discount and cash price; 2 shows the
                // financed price only; 0 shows the cash price only. prop_amount is the financed
                // price unless the value is 0, in which case it is the cash price.
                int Isdisplay= ESMUtils.checkIsDisplayCashDiscInProposal(this,proposalID);

                if(TotalDiscounts==0) {
                    if(IsRoundESMFinalPrice==1)
                        list_price_ver13 = Math.round(list_price_ver13);
                    if (Isdisplay == 1 || Isdisplay == 2)
                        createRowPrice(tblPricetagExpnd, "Financed Price", ESMUtils.formatPrice(list_price_ver13+""), 0);

                    // The cash discount equals the financing charge: fixed for type 1, otherwise
                    // the percentage of the financed price. So 5% of 2000 = 100, and the cash
                    // price returns to 1900.
                    float financing = Financing_cost;
                    if (fin_Type!=1)
                    {
                        financing = Financing_cost/100.0f* list_price_ver13;
                    }

                    try {
                        float discount_ver13=ESMUtils.formatPriceRound(financing+"");
                        float cashdiscount = list_price_ver13 - discount_ver13;

                        if(IsRoundESMFinalPrice==1)
                        {
                            discount_ver13 = Math.round(discount_ver13);
                            cashdiscount=Math.round(cashdiscount);
                        }

                        if (Isdisplay == 1)
                        {
                            createRowPrice(tblPricetagExpnd, "Cash Discount", "-" + ESMUtils.formatPrice(discount_ver13 + ""));
                            createRowPrice(tblPricetagExpnd, "Cash Price", ESMUtils.formatPrice(cashdiscount+""));
                        }
                        else if (Isdisplay == 0)
                        {
                            createRowPrice(tblPricetagExpnd, "Cash Price", ESMUtils.formatPrice(cashdiscount+""));
                        }

                        if (Isdisplay != 0)
                            jobjdata.put("prop_amount", ESMUtils.formatPrice(list_price_ver13+""));
                        else
                            jobjdata.put("prop_amount", ESMUtils.formatPrice(cashdiscount+""));
                    } catch (Exception e) {}
                    return list_price_ver13;
                }

                // With discounts, list_price_ver13 becomes the financed price minus discounts and
                // rebates. For display values 1 and 2, when ESMUtils.IsVersionNumberIs_906_Above
                // is true, the charge is the percentage of that net figure; otherwise it is the
                // percentage of the financed price minus rebates only. With 2000 financed, a 100
                // discount, a 50 rebate and 5%: net 1850, charge 92.5, cash = 1950 - 92.5 - 100 =
                // 1757.5; the other rule charges 97.5 and gives 1752.5.
                float list_price_first=list_price_ver13;
                list_price_ver13=list_price_first-(tempRebateVer11+tempDiscVer11);

                float list_price_cal_ver13, discount_ver13, cashdiscount;
                if (Isdisplay != 0) {
                    float list_price_rebated = list_price_first - tempRebateVer11;
                    try {
                        if (ESMUtils.IsVersionNumberIs_906_Above(this,proposalID)) {
                            if (fin_Type!=1)
                                Financing_cost = Financing_cost/100.0f* list_price_ver13;
                        } else if (fin_Type!=1) {
                            Financing_cost = Financing_cost/100.0f* list_price_rebated;
                        }
                        list_price_cal_ver13 = ESMUtils.formatPriceRound(list_price_ver13+"");
                        discount_ver13=ESMUtils.formatPriceRound(Financing_cost+"");
                        cashdiscount = list_price_rebated - discount_ver13 - tempDiscVer11;
                        if(IsRoundESMFinalPrice==1)
                        {
                            discount_ver13 = Math.round(discount_ver13);
                            cashdiscount=Math.round(cashdiscount);
                        }
                        createRowPrice(tblPricetagExpnd, "List Price", ESMUtils.formatPrice(list_price_first+""), 0);
                    } catch (Exception e) {
                        return list_price_ver13;
                    }
                } else {
                    // Display value 0 shows the financed price less the charge as List Price. With
                    // the 906 rule that is 2000 - 92.5 = 1907.5, and then cash = 1907.5 - 150 =
                    // 1757.5. The other rule charges 5% of the full 2000, giving 1900 and cash
                    // 1750.
                    float list_price_financed;
                    try {
                        if (ESMUtils.IsVersionNumberIs_906_Above(this,proposalID)) {
                            if (fin_Type!=1)
                                Financing_cost = Financing_cost/100.0f* list_price_ver13;
                        } else if (fin_Type!=1) {
                            Financing_cost = Financing_cost/100.0f* list_price_first;
                        }
                        list_price_cal_ver13 = ESMUtils.formatPriceRound(list_price_ver13+"");
                        discount_ver13=ESMUtils.formatPriceRound(Financing_cost+"");
                        list_price_financed = list_price_first - discount_ver13;
                    } catch (Exception e) {
                        return list_price_ver13;
                    }
                    try {
                        if(IsRoundESMFinalPrice==1)
                            discount_ver13 = Math.round(discount_ver13);
                        createRowPrice(tblPricetagExpnd, "List Price", ESMUtils.formatPrice(list_price_financed+""), 0);
                        cashdiscount = list_price_financed - (tempRebateVer11+tempDiscVer11);
                        if(IsRoundESMFinalPrice==1)
                            cashdiscount=Math.round(cashdiscount);
                    } catch (Exception e) {
                        return list_price_ver13;
                    }
                }

                // These rows are appended after List Price and the discount rows: Financed Price
                // (net of discounts) for values 1 and 2, then Cash Discount and Cash Price for
                // value 1, or Cash Price alone for value 0.
                try {
                    if (Isdisplay == 1 || Isdisplay == 2)
                        createRowPrice(tblPricetagExpnd, "Financed Price", ESMUtils.formatPrice(list_price_cal_ver13+""));

                    if (Isdisplay == 1)
                    {
                        createRowPrice(tblPricetagExpnd, "Cash Discount", "-" + ESMUtils.formatPrice(discount_ver13 + ""));
                        createRowPrice(tblPricetagExpnd, "Cash Price", ESMUtils.formatPrice(cashdiscount+""));
                    }
                    else if (Isdisplay == 0)
                    {
                        createRowPrice(tblPricetagExpnd, "Cash Price", ESMUtils.formatPrice(cashdiscount+""));
                    }

                    if (Isdisplay != 0)
                        jobjdata.put("prop_amount", ESMUtils.formatPrice(list_price_cal_ver13+""));
                    else
                        jobjdata.put("prop_amount", ESMUtils.formatPrice(cashdiscount+""));
                } catch (Exception e) {}
                return list_price_ver13;
            }

            // When ESMUtils.IsVersionNumberNew is false, Financed Price, Cash Discount and Cash
            // Price are always shown regardless of the display value, and prop_amount is always
            // the cash price.
            if (fin_Type==1)
                list_price_ver13=ESMUtils.formatPriceRound(list_price+Financing_cost+"");
            else
                list_price_ver13=ESMUtils.formatPriceRound   ( (list_price/(1-Financing_cost / 100.0f))+ "");
            Log.w("JAGGU ","list pric     "+list_price_ver13);

            tempDiscVer11=calculateDiscount(tblPricetagExpnd,jobjdata,list_price_ver13,optionID,package_name);
            tempRebateVer11=calculateRebate(tblPricetagExpnd,jobjdata,optionID,package_name);

            if(TotalDiscounts==0) {
                if(IsRoundESMFinalPrice==1)
                    list_price_ver13 = Math.round(list_price_ver13);

                createRowPrice(tblPricetagExpnd, "Financed Price", ESMUtils.formatPrice(list_price_ver13+""), 0);
                float financing = Financing_cost;
                if (fin_Type!=1)
                {
                    financing = Financing_cost/100.0f* list_price_ver13;
                }

                try {
                    float discount_ver13=ESMUtils.formatPriceRound(financing+"");
                    float cashdiscount = list_price_ver13 - discount_ver13;

                    if(IsRoundESMFinalPrice==1)
                    {
                        discount_ver13 = Math.round(discount_ver13);
                        cashdiscount=Math.round(cashdiscount);
                    }

                    createRowPrice(tblPricetagExpnd, "Cash Discount", "-" + ESMUtils.formatPrice(discount_ver13 + ""));
                    createRowPrice(tblPricetagExpnd, "Cash Price", ESMUtils.formatPrice(cashdiscount+""));

                    jobjdata.put("prop_amount", ESMUtils.formatPrice(cashdiscount+""));
                } catch (Exception e) {}
                return list_price_ver13;
            }

            // With discounts, the gross financed price is shown as List Price and the net figure
            // as Financed Price, and the charge is taken on the net figure: 2000 less 150 = 1850,
            // 5% = 92.5, cash 1757.5.
            createRowPrice(tblPricetagExpnd, "List Price", ESMUtils.formatPrice(list_price_ver13+""), 0);

            list_price_ver13=list_price_ver13-(tempRebateVer11+tempDiscVer11);

            if(IsRoundESMFinalPrice==1)
                list_price_ver13 = Math.round(list_price_ver13);

            createRowPrice(tblPricetagExpnd, "Financed Price", ESMUtils.formatPrice(list_price_ver13+""));

            float financing = Financing_cost;
            if (fin_Type!=1)
            {
                financing = Financing_cost/100.0f* list_price_ver13;
            }

            try {
                float list_price_cal_ver13 = ESMUtils.formatPriceRound(list_price_ver13+"");
                float discount_ver13=ESMUtils.formatPriceRound(financing+"");
                float cashdiscount = list_price_cal_ver13 - discount_ver13;

                if(IsRoundESMFinalPrice==1)
                {
                    discount_ver13 = Math.round(discount_ver13);
                    cashdiscount=Math.round(cashdiscount);
                }

                createRowPrice(tblPricetagExpnd, "Cash Discount", "-" + ESMUtils.formatPrice(discount_ver13 + ""));
                createRowPrice(tblPricetagExpnd, "Cash Price", ESMUtils.formatPrice(cashdiscount+""));

                jobjdata.put("prop_amount", ESMUtils.formatPrice(cashdiscount+""));
            } catch (Exception e) {}
            return list_price_ver13;

        }catch (Exception e){
            // An exception outside the inner guards returns 0, which setPriceLabels stores and
            // uses as the payment base.
            return 0;
        }
    }

    /**
     * Price rows when ESMUtils.IsVersion11OrAbove is true and ESMUtils.getApplyDiscRebateTo is not
     * 1. Sales tax is computed on the amount after discounts and rebates, and the financing charge
     * is computed on the taxed amount.
     */
    private  float setPriceDetailsIfTaxRebateAppliedFinance(TableLayout tblPricetagExpnd, float list_price,float Discount,float Financing_cost,JSONObject jobjdata, String optionID,String package_name,int fin_Type)
    {
        float TotalDiscounts=Discount;

        int Isdisplay= ESMUtils.checkIsDisplayCashDiscInProposal(this,proposalID);

        try {
            // Cash path, used when finance does not apply or the display value is 0: list price
            // less discounts and rebates, then optional tax and optional rounding. List 2000 with
            // a 200 discount and 6% tax gives 1800, tax 108, Cash Price 1908. This path returns 0.
            if(isFinanceApplicable_!=1 || Isdisplay==0)
            {
                float tempDiscount = calculateDiscount(tblPricetagExpnd, jobjdata, list_price, optionID, package_name)
                        + calculateRebate(tblPricetagExpnd, jobjdata, optionID, package_name);

                if (tempDiscount != 0) {
                    createRowPrice(tblPricetagExpnd, "List Price", ESMUtils.formatPrice(list_price+""), 0);
                    list_price -= tempDiscount;
                }

                float list_price_cal = ESMUtils.formatPriceRound(list_price+"");

                if (IsApplyTaxESM == 1) {
                    if (tempDiscount == 0)
                        createRowPrice(tblPricetagExpnd, "List Price", ESMUtils.formatPrice(list_price_cal+""), 0);
                    else
                        createRowPrice(tblPricetagExpnd, "Sub Total", ESMUtils.formatPrice(list_price_cal+""));

                    try {
                        // ESMUtils.getProposalSalesTax supplies the tax row ID, rate and
                        // description. The rate is applied only when SalesTaxPID is above 0;
                        // otherwise taxAmount is not recomputed here.
                        Bundle bundle= ESMUtils.getProposalSalesTax(this,proposalID);
                        int SalesTaxPID= bundle.getInt("SalesTaxPID");
                        TaxRate= bundle.getFloat("SalesTaxRate");
                        SalesTaxDesc = bundle.getString("SalesTaxDesc");

                        if (SalesTaxPID>0)
                            taxAmount = TaxRate / 100.0f * list_price_cal;

                        taxAmount=ESMUtils.formatPriceRound(taxAmount+"");
                    }catch (Exception e){e.printStackTrace();}

                    String labelS="";
                    labelS = "Sales Tax";
                    if (!SalesTaxDesc.isEmpty())
                        labelS = "Sales Tax - "+SalesTaxDesc;

                    createRowPrice(tblPricetagExpnd, labelS, ESMUtils.formatPrice(taxAmount+""));
                    list_price_cal+=taxAmount;
                }
                if(IsRoundESMFinalPrice==1)
                    list_price_cal = Math.round(list_price_cal);

                createRowPrice(tblPricetagExpnd, "Cash Price", ESMUtils.formatPrice(list_price_cal+""));
                jobjdata.put("prop_amount", ESMUtils.formatPrice(list_price_cal+""));
                return 0;
            }
        }catch (Exception e){
            return 0;
        }

        try {
            float tempDiscVer11,tempRebateVer11;

            float list_price_ver13 = 0;
            // The same gross-up as in setPriceDetails: the fixed cost is added for FinanceType 1,
            // otherwise list / (1 - percent/100), and the result passes through
            // ESMUtils.formatPriceRound.
            if (fin_Type==1)
                list_price_ver13=ESMUtils.formatPriceRound(list_price+Financing_cost+"");
            else
                list_price_ver13=ESMUtils.formatPriceRound   ( (list_price/(1-Financing_cost / 100.0f))+ "");
            Log.w("JAGGU ","list pric     "+list_price);

            tempDiscVer11=calculateDiscount(tblPricetagExpnd,jobjdata,list_price_ver13,optionID,package_name);
            tempRebateVer11=calculateRebate(tblPricetagExpnd,jobjdata,optionID,package_name);

            // With no discounts and tax on, the gross financed price is shown as List Price and
            // then taxed: 2000 at 5% gives 100, so 2100. The charge is then taken on the taxed
            // amount, 5% of 2100 = 105, giving cash 1995.
            if(TotalDiscounts==0) {
                if (IsApplyTaxESM == 1) {
                    createRowPrice(tblPricetagExpnd, "List Price", ESMUtils.formatPrice(list_price_ver13 + ""), 0);

                    try {
                        Bundle bundle= ESMUtils.getProposalSalesTax(this,proposalID);
                        int SalesTaxPID= bundle.getInt("SalesTaxPID");
                        TaxRate= bundle.getFloat("SalesTaxRate");
                        SalesTaxDesc = bundle.getString("SalesTaxDesc");

                        if (SalesTaxPID>0)
                            taxAmount = TaxRate / 100.0f * list_price_ver13;

                        taxAmount=ESMUtils.formatPriceRound(taxAmount+"");
                    }catch (Exception e){e.printStackTrace();}

                    String labelS="";
                    labelS = "Sales Tax";
                    if (!SalesTaxDesc.isEmpty())
                        labelS = "Sales Tax - "+SalesTaxDesc;

                    createRowPrice(tblPricetagExpnd, labelS, ESMUtils.formatPrice(taxAmount+""));
                    list_price_ver13+=taxAmount;
                }
                if (Isdisplay == 1 || Isdisplay == 2)
                {
                    if(IsRoundESMFinalPrice==1)
                        list_price_ver13 = Math.round(list_price_ver13);
                    createRowPrice(tblPricetagExpnd, "Financed Price", ESMUtils.formatPrice(list_price_ver13+""));
                }

                float financing = Financing_cost;
                if (fin_Type!=1)
                {
                    financing = Financing_cost/100.0f* list_price_ver13;
                }

                try {
                    float discount_ver13=ESMUtils.formatPriceRound(financing+"");
                    if(IsRoundESMFinalPrice==1)
                    {
                        discount_ver13 = Math.round(discount_ver13);
                    }

                    float cashdiscount = list_price_ver13 - discount_ver13;

                    if(IsRoundESMFinalPrice==1)
                    {
                        cashdiscount=Math.round(cashdiscount);
                    }

                    if (Isdisplay == 1)
                    {
                        createRowPrice(tblPricetagExpnd, "Cash Discount", "-" + ESMUtils.formatPrice(discount_ver13 + ""));
                        createRowPrice(tblPricetagExpnd, "Cash Price", ESMUtils.formatPrice(cashdiscount+""));
                    }
                    else if (Isdisplay == 0)
                    {
                        createRowPrice(tblPricetagExpnd, "Cash Price", ESMUtils.formatPrice(cashdiscount+""));
                    }

                    if(Isdisplay != 0)
                        jobjdata.put("prop_amount", ESMUtils.formatPrice(list_price_ver13+""));
                    else
                        jobjdata.put("prop_amount", ESMUtils.formatPrice(cashdiscount + ""));
                }catch (Exception e){}
                return list_price_ver13;
            }

            // With discounts, Sub Total is the financed price less discounts and rebates; tax is
            // added on it, then the charge is taken on the taxed total. 2000 less 100 = 1900, 5%
            // tax 95 gives 1995, and a 5% charge of 99.75 gives cash 1895.25. List Price is
            // inserted at the top after the others, so it sits above the discount rows.
            float subtotal = list_price_ver13-(tempRebateVer11+tempDiscVer11);

            if(IsApplyTaxESM==1)
            {
                createRowPrice(tblPricetagExpnd, "Sub Total", ESMUtils.formatPrice(subtotal + ""));

                try {
                    Bundle bundle= ESMUtils.getProposalSalesTax(this,proposalID);
                    int SalesTaxPID= bundle.getInt("SalesTaxPID");
                    TaxRate= bundle.getFloat("SalesTaxRate");
                    SalesTaxDesc = bundle.getString("SalesTaxDesc");

                    if (SalesTaxPID>0)
                        taxAmount = TaxRate / 100.0f * subtotal;

                    taxAmount=ESMUtils.formatPriceRound(taxAmount+"");
                }catch (Exception e){e.printStackTrace();}

                String labelS="";
                labelS = "Sales Tax";
                if (!SalesTaxDesc.isEmpty())
                    labelS = "Sales Tax - "+SalesTaxDesc;

                createRowPrice(tblPricetagExpnd, labelS, ESMUtils.formatPrice(taxAmount+""));
                subtotal+=taxAmount;
            }

            float list_price_cal_ver13 = ESMUtils.formatPriceRound(subtotal+"");
            if(IsRoundESMFinalPrice==1)
            {
                list_price_cal_ver13 = Math.round(list_price_cal_ver13);
            }

            float financing;
            if (fin_Type==1)
            {
                financing = Financing_cost;
            }
            else
            {
                financing = Financing_cost/100.0f* list_price_cal_ver13;
            }

            try {
                float discount_ver13=ESMUtils.formatPriceRound(financing+"");
                if(IsRoundESMFinalPrice==1)
                {
                    discount_ver13 = Math.round(discount_ver13);
                }

                float cashdiscount = list_price_cal_ver13 - discount_ver13;

                if(IsRoundESMFinalPrice==1) {
                    cashdiscount = Math.round(cashdiscount);
                }

                createRowPrice(tblPricetagExpnd, "List Price", ESMUtils.formatPrice(list_price_ver13+""), 0);

                if (Isdisplay == 1 || Isdisplay == 2)
                {
                    createRowPrice(tblPricetagExpnd, "Financed Price", ESMUtils.formatPrice(list_price_cal_ver13+""));
                }

                if (Isdisplay == 1)
                {
                    createRowPrice(tblPricetagExpnd, "Cash Discount", "-" + ESMUtils.formatPrice(discount_ver13 + ""));
                    createRowPrice(tblPricetagExpnd, "Cash Price", ESMUtils.formatPrice(cashdiscount+""));
                }
                else if (Isdisplay == 0)
                {
                    createRowPrice(tblPricetagExpnd, "Cash Price", ESMUtils.formatPrice(cashdiscount+""));
                }

                if(Isdisplay != 0)
                    jobjdata.put("prop_amount", ESMUtils.formatPrice(list_price_cal_ver13+""));
                else
                    jobjdata.put("prop_amount", ESMUtils.formatPrice(cashdiscount + ""));
            }catch (Exception e){}

            // Returns the taxed, discounted financed total, which setPriceLabels multiplies for
            // the monthly payment.
            return list_price_cal_ver13;

        }catch (Exception e){
            return 0;
        }
    }


    /**
     * Price rows when discounts and rebates go through ESMUtils.calculateRebateDiscount: the list
     * price is reduced and taxed first, then grossed up for financing. The discount rows and Sub
     * Total lines are drawn later by the cost breakdown in setPriceLabels, so this method draws
     * only the financed and cash rows. It returns the financed price, or 0 when finance does not
     * apply.
     */
    private  float setPriceDetailsVer11(TableLayout tblPricetagExpnd, float list_price,float Discount,float Financing_cost,JSONObject jobjdata, String optionID,String package_name,int fin_Type)
    {

        float tempDiscVer11,prop_amt_sale=0;
        float list_price_cal = list_price;



        // With tax or discounts, subTotal keeps the undiscounted list price for the breakdown. Tax
        // is the rate times the discounted amount when SalesTaxPID is above 0, and 0 when tax is
        // off. List 2000 with 300 off and 5% tax: 1700 + 85 = 1785.
        if(IsApplyTaxESM==1 || Discount>0) {
            tempDiscVer11 = ESMUtils.calculateRebateDiscount(jobjdata,list_price_cal);
            subTotal=list_price_cal;
            list_price_cal -= tempDiscVer11 ;
            try {
                Bundle bundle= ESMUtils.getProposalSalesTax(this,proposalID);
                int SalesTaxPID= bundle.getInt("SalesTaxPID");
                TaxRate= bundle.getFloat("SalesTaxRate");
                SalesTaxDesc = bundle.getString("SalesTaxDesc");

                if (SalesTaxPID>0 && IsApplyTaxESM==1)
                    taxAmount = TaxRate / 100.0f * list_price_cal;
                else if (IsApplyTaxESM==0)
                    taxAmount = 0;

                taxAmount=ESMUtils.formatPriceRound(taxAmount+"");

                list_price_cal +=taxAmount;
                if(IsRoundESMFinalPrice==1)
                {
                    list_price_cal = Math.round(list_price_cal);
                }
            }catch (Exception e){e.printStackTrace();}
        }

        float list_price_ver13 = 0;
        int Isdisplay;
        float financing;

        try {

            if (isFinanceApplicable_ != 1) {

                if(IsRoundESMFinalPrice==1)
                {
                    list_price_cal = Math.round(list_price_cal);
                }

                // Without finance, Cash Price is drawn here only when there is neither tax nor
                // discount; otherwise the breakdown in setPriceLabels draws it.
                if (IsApplyTaxESM == 0 && Discount==0)
                    createRowPrice(tblPricetagExpnd, "Cash Price", ESMUtils.formatPrice(list_price_cal + ""), 0);
                jobjdata.put("prop_amount", ESMUtils.formatPrice(list_price_cal + ""));
                return  prop_amt_sale;

            }

            // Gross-up of the taxed amount: 1785 / 0.95 = 1878.95 before
            // ESMUtils.formatPriceRound, or 1785 plus the cost for FinanceType 1.
            if (fin_Type==1)
                list_price_ver13=list_price_cal+Financing_cost;
            else
                list_price_ver13 = list_price_cal / (1 - Financing_cost / 100.0f);

            list_price_ver13 = ESMUtils.formatPriceRound(list_price_ver13+"");

            Log.w("JAGGU ", "list pric     " + list_price_ver13);
            Isdisplay = ESMUtils.checkIsDisplayCashDiscInProposal(this, proposalID);

            if (Isdisplay == 1 || Isdisplay == 2) {
                if(IsRoundESMFinalPrice==1)
                    list_price_ver13 = Math.round(list_price_ver13);
                createRowPrice(tblPricetagExpnd, "Financed Price",ESMUtils.formatPrice( list_price_ver13 + ""), 0);
            }

            // The charge is the fixed cost, or the percentage of the financed price: 5% of 1878.95
            // is 93.95, which brings the cash price back to 1785.
            financing = Financing_cost;
            if (fin_Type!=1) {
                financing = Financing_cost / 100.0f * list_price_ver13;
            }
        }catch (Exception e){
            return prop_amt_sale;
        }

        try {
            float discount_ver13 = ESMUtils.formatPriceRound(financing + "");
            float cashdiscount = list_price_ver13 - discount_ver13;

            if (IsRoundESMFinalPrice == 1) {
                discount_ver13 = Math.round(discount_ver13);
                cashdiscount = Math.round(cashdiscount);
            }

            // Value 1 draws Cash Discount and Cash Price. Value 0 draws Cash Price only when there
            // is no tax and no discount, since the breakdown covers the other case. Value 2 draws
            // neither.
            if(Isdisplay==1) {

                createRowPrice(tblPricetagExpnd, "Cash Discount", "-" + ESMUtils.formatPrice(discount_ver13 + ""));
                createRowPrice(tblPricetagExpnd, "Cash Price", ESMUtils.formatPrice(cashdiscount + ""));
            }
            else if(Isdisplay==0) {
                if(IsApplyTaxESM==0 && Discount==0)
                createRowPrice(tblPricetagExpnd, "Cash Price", ESMUtils.formatPrice(cashdiscount+""));
            }

            if(Isdisplay!=0)
                jobjdata.put("prop_amount", ESMUtils.formatPrice(list_price_ver13+""));
            else
                jobjdata.put("prop_amount", ESMUtils.formatPrice(cashdiscount + ""));

        }catch (Exception e){        }
        return list_price_ver13;

    }

    /**
     * Adds one row per discount to the price table and returns the sum of the undeclined amounts.
     * Percentage discounts are priced on the listprice argument, so 10 on 2000 shows and counts
     * 200; fixed ones use the stored amount. Declined rows show the declined label and a plus icon
     * and are left out of the sum.
     */
    private  float calculateDiscount(TableLayout tblPricetagExpnd,final JSONObject jobjdata,float listprice,final String optionID,final String package_name)
    {
        float temp_discount=0;
        int isFixed=0;
        JSONArray arrDiscount= jobjdata.getJSONArray("Discounts");
        for (int j = 0; j < arrDiscount.length(); j++) {

            TableRow tblRowPricetagExpnd = (TableRow) inflater.inflate(R.layout.esm_pricetag_menu_price_expanded_item_row, tblPricetagExpnd, false);
            TextViewDrawer tvExpandPriceLabel =  (TextViewDrawer) tblRowPricetagExpnd.findViewById(R.id.tvExpandPriceLabel);
            TextViewDrawer tvExpandPriceAmount=  (TextViewDrawer) tblRowPricetagExpnd.findViewById(R.id.tvExpandPriceAmount);
            TextViewDrawer tvExpandDeclinedLabel =  (TextViewDrawer) tblRowPricetagExpnd.findViewById(R.id.tvExpandDeclinedLabel);
            ImageView imgExpandPriceClose = (ImageView) tblRowPricetagExpnd.findViewById(R.id.imgExpandPriceClose);
            ImageView imgExpandPriceEdit = (ImageView) tblRowPricetagExpnd.findViewById(R.id.imgExpandPriceEdit);
            imgExpandPriceClose.setVisibility(View.VISIBLE);

            final String isDeclined = arrDiscount.getJSONObject(j).getString("IsDeclined");

            if (isDeclined.equalsIgnoreCase("0"))
            {
                // The edit icon is shown only for undeclined discounts.
                imgExpandPriceEdit.setVisibility(View.VISIBLE);
            }

            // Accepted proposals hide both icons, which makes the discounts read-only.
            if (IsAccept == 1) {
                imgExpandPriceClose.setVisibility(View.INVISIBLE);
                imgExpandPriceEdit.setVisibility(View.INVISIBLE);
            }
            final String disc_name = arrDiscount.getJSONObject(j).getString("DiscDesc");
            final String disc_id = arrDiscount.getJSONObject(j).getString("PropDiscID");


            tvExpandPriceLabel.setText(disc_name);
            int temp = 0;
            float discountAmount = (float) arrDiscount.getJSONObject(j).getDouble("DiscAmount");
            final float finalDiscountAmount = (float)arrDiscount.getJSONObject(j).getDouble("DiscAmount");

            if (arrDiscount.getJSONObject(j).getString("DiscType").equalsIgnoreCase("fixed"))
                temp = 1;
            else
                discountAmount = (discountAmount / 100) * listprice;

            tvExpandPriceAmount.setText("-" + ESMUtils.formatPrice( discountAmount+"") + " ");

            isFixed=temp;

            tblPricetagExpnd.addView(tblRowPricetagExpnd);

            if (isDeclined.equals("1")) {
                tvExpandDeclinedLabel.setVisibility(View.VISIBLE);
                imgExpandPriceClose.setImageDrawable(getResources().getDrawable(R.drawable.icon_plus));
            }
            else
            {
                temp_discount =temp_discount + discountAmount;
                tvExpandDeclinedLabel.setVisibility(View.GONE);
                imgExpandPriceClose.setImageDrawable(getResources().getDrawable(R.drawable.esm_pricetag_close));
            }
            // Close on an active discount opens ESMProposalDeleteDeclineConfirm; on a declined one
            // it opens ESMProposalPriceListEquipmentDecline with Action Recart. In both, the
            // option extra key is spelled optinID.
            imgExpandPriceClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isDeclined.equals("0")) {
                        Intent intent = new Intent(getApplicationContext(), ESMProposalDeleteDeclineConfirm.class);
                        intent.putExtra("optinID",optionID);
                        intent.putExtra("pkg",package_name);
                        intent.putExtra("mID", disc_id);
                        intent.putExtra("ItemName",disc_name);
                        intent.putExtra("itemType","Discount");
                        intent.putExtra("matName","");
                        intent.putExtra("isAddOn", "0");
                        startActivity(intent);
                    }
                    else {
                        Intent intent = new Intent(getApplicationContext(), ESMProposalPriceListEquipmentDecline.class);
                        intent.putExtra("optinID",optionID);
                        intent.putExtra("pkg",package_name);
                        intent.putExtra("mID", disc_id);
                        intent.putExtra("ItemName",disc_name);
                        intent.putExtra("itemType","Discount");
                        intent.putExtra("matName","");
                        intent.putExtra("Action","Recart");
                        intent.putExtra("isAddOn", "0");
                        startActivity(intent);
                    }
                }
            });

            // The edit dialog gets isFixed "1" for fixed and "0" for percentage discounts, along
            // with the stored amount rather than the priced one, so a 10% discount is edited as
            // 10.
            final String finalIsFixed=isFixed+"";
            imgExpandPriceEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle=new Bundle();
                    bundle.putString("OptionID",optionID);
                    bundle.putString("ProposalID",proposalID);
                    bundle.putString("Title","Edit Discount");
                    bundle.putString("isFixed",finalIsFixed);
                    bundle.putString("Label",disc_name);
                    bundle.putString("Amount",finalDiscountAmount+"");
                    bundle.putString("primaryID",disc_id);

                    EsmEditDiscRebate esmEditDiscRebate = new EsmEditDiscRebate(ESMCompareProposalNew.this,ESMCompareProposalNew.this,false,bundle);
                    esmEditDiscRebate.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // EsmEditDiscRebate.success is a static flag read after the dialog
                            // closes; 1 records DISCOUNT and rebuilds everything, so refreshView
                            // reopens the price section with the new amounts.
                            if(EsmEditDiscRebate.success==1){
                                refresh_state = REFRESH_POSITION.DISCOUNT;
                                setPriceTag();
                            }
                        }
                    });
                    esmEditDiscRebate.show();
                }
            });
        }
        return temp_discount;
    }

    /**
     * Rebates are always fixed amounts: each row shows its stored amount, declined rows are
     * labelled and excluded, and the returned sum covers only the undeclined ones. The edit dialog
     * gets isFixed "1" and true as its third argument, where calculateDiscount passes false.
     */
    private  float calculateRebate(TableLayout tblPricetagExpnd, final JSONObject jobjdata, final String optionID, final String package_name)
    {
        float temp_rebate=0;
        JSONArray arrRebates= jobjdata.getJSONArray("Rebates");



        for (int j = 0; j < arrRebates.length(); j++) {

            TableRow tblRowPricetagExpnd = (TableRow) inflater.inflate(R.layout.esm_pricetag_menu_price_expanded_item_row, tblPricetagExpnd, false);
            TextViewDrawer tvExpandPriceLabel =  (TextViewDrawer) tblRowPricetagExpnd.findViewById(R.id.tvExpandPriceLabel);
            TextViewDrawer tvExpandPriceAmount=  (TextViewDrawer) tblRowPricetagExpnd.findViewById(R.id.tvExpandPriceAmount);
            ImageView imgExpandPriceClose =  (ImageView) tblRowPricetagExpnd.findViewById(R.id.imgExpandPriceClose);
            ImageView imgExpandPriceEdit =  (ImageView) tblRowPricetagExpnd.findViewById(R.id.imgExpandPriceEdit);
            TextViewDrawer tvExpandDeclinedLabel =  (TextViewDrawer) tblRowPricetagExpnd.findViewById(R.id.tvExpandDeclinedLabel);

            imgExpandPriceClose.setVisibility(View.VISIBLE);
            imgExpandPriceEdit.setVisibility(View.VISIBLE);

            if (IsAccept == 1) {
                imgExpandPriceClose.setVisibility(View.INVISIBLE);
                imgExpandPriceEdit.setVisibility(View.INVISIBLE);

            }

            final String isDeclined = arrRebates.getJSONObject(j).getString("IsDeclined");
            final String reb_name = arrRebates.getJSONObject(j).getString("RebateName");
            final String rebate_id = arrRebates.getJSONObject(j).getString("PropRebateID");


            tvExpandPriceLabel.setText(reb_name);

            final float finalTemp_rebate= (float)arrRebates.getJSONObject(j).getDouble("RebateDiscAmount");
            tvExpandPriceAmount.setText("-" + ESMUtils.formatPrice( finalTemp_rebate+"") + " ");
            tblPricetagExpnd.addView(tblRowPricetagExpnd);

            if (isDeclined.equals("1")) {
                tvExpandDeclinedLabel.setVisibility(View.VISIBLE);
                imgExpandPriceClose.setImageDrawable(getResources().getDrawable(R.drawable.icon_plus));
            }
            else
            {
                temp_rebate =temp_rebate + finalTemp_rebate;
                tvExpandDeclinedLabel.setVisibility(View.GONE);
                imgExpandPriceClose.setImageDrawable(getResources().getDrawable(R.drawable.esm_pricetag_close));
            }

            imgExpandPriceClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isDeclined.equals("0")) {
                        Intent intent = new Intent(getApplicationContext(), ESMProposalDeleteDeclineConfirm.class);
                        intent.putExtra("optinID",optionID);
                        intent.putExtra("pkg",package_name);
                        intent.putExtra("mID", rebate_id);
                        intent.putExtra("ItemName",reb_name);
                        intent.putExtra("itemType","Rebate");
                        intent.putExtra("matName","");
                        intent.putExtra("isAddOn", "0");
                        startActivity(intent);
                    }
                    else {
                        Intent intent = new Intent(getApplicationContext(), ESMProposalPriceListEquipmentDecline.class);
                        intent.putExtra("optinID",optionID);
                        intent.putExtra("pkg",package_name);
                        intent.putExtra("mID", rebate_id);
                        intent.putExtra("ItemName",reb_name);
                        intent.putExtra("itemType","Rebate");
                        intent.putExtra("matName","");
                        intent.putExtra("Action","Recart");
                        intent.putExtra("isAddOn", "0");
                        startActivity(intent);
                    }
                }
            });

            imgExpandPriceEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle=new Bundle();
                    bundle.putString("OptionID",optionID);
                    bundle.putString("ProposalID",proposalID);
                    bundle.putString("primaryID",rebate_id);
                    bundle.putString("Title","Edit Rebate");
                    bundle.putString("isFixed","1");
                    bundle.putString("Label",reb_name);
                    bundle.putString("Amount",finalTemp_rebate+"");



                    EsmEditDiscRebate esmEditDiscRebate = new EsmEditDiscRebate(ESMCompareProposalNew.this,ESMCompareProposalNew.this,true,bundle);
                    esmEditDiscRebate.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if(EsmEditDiscRebate.success==1){
                                refresh_state = REFRESH_POSITION.DISCOUNT;
                                setPriceTag();
                            }
                        }
                    });
                    esmEditDiscRebate.show();
                }
            });

        }


        return temp_rebate;


    }

    /**
     * Adds a price row at the top of the table; index 0 puts it above every row added before,
     * which is how List Price and Financed Price end up above the discount rows drawn earlier.
     * Cash Price and Financed Price in the label are replaced by the proposal's custom labels when
     * those are set, and a colon is always appended.
     */
    private void createRowPrice( TableLayout tblPricetagExpnd, String label, String amount,int pos)
    {
        TableRow tblRowPricetagExpnd = (TableRow) inflater.inflate(R.layout.esm_pricetag_menu_price_expanded_item_row, tblPricetagExpnd, false);
        TextViewDrawer tvExpandPriceLabel =  tblRowPricetagExpnd.findViewById(R.id.tvExpandPriceLabel);
        TextViewDrawer tvExpandPriceAmount =  tblRowPricetagExpnd.findViewById(R.id.tvExpandPriceAmount);
        ImageView imgExpandPriceClose = tblRowPricetagExpnd.findViewById(R.id.imgExpandPriceClose);
        imgExpandPriceClose.setVisibility(View.INVISIBLE);
        Bundle customLabels =ESMUtils.getProposalCustomLabels(this,proposalID);
        String CashPriceCustomLabel=customLabels.getString("CashPriceCustomLabel");
        if(CashPriceCustomLabel==null || CashPriceCustomLabel.equals("")) CashPriceCustomLabel="Cash Price";

        String FinancePriceCustomLabel=customLabels.getString("FinancePriceCustomLabel");
        if(FinancePriceCustomLabel==null || FinancePriceCustomLabel.equals("")) FinancePriceCustomLabel="Financed Price";

        label = label.replace("Cash Price", CashPriceCustomLabel);
        label = label.replace("Financed Price", FinancePriceCustomLabel);

        tvExpandPriceLabel.setText(label+":");
        tvExpandPriceAmount.setText(amount + " ");
        tblPricetagExpnd.addView(tblRowPricetagExpnd,0);
    }

    /**
     * Appends a price row at the bottom. The proposal's custom labels, fetched on every call,
     * replace Cash Price, Financed Price and Cash Discount wherever those words appear, so "Sales
     * Tax - County" is left alone. Every label except Cost Breakdown gets a colon.
     */
    private void createRowPrice( TableLayout tblPricetagExpnd, String label, String amount)
    {
        TableRow tblRowPricetagExpnd = (TableRow) inflater.inflate(R.layout.esm_pricetag_menu_price_expanded_item_row, tblPricetagExpnd, false);
        TextViewDrawer tvExpandPriceLabel =  tblRowPricetagExpnd.findViewById(R.id.tvExpandPriceLabel);
        TextViewDrawer tvExpandPriceAmount =  tblRowPricetagExpnd.findViewById(R.id.tvExpandPriceAmount);
        ImageView imgExpandPriceClose = tblRowPricetagExpnd.findViewById(R.id.imgExpandPriceClose);
        imgExpandPriceClose.setVisibility(View.INVISIBLE);

        Bundle customLabels =ESMUtils.getProposalCustomLabels(this,proposalID);
        String CashPriceCustomLabel=customLabels.getString("CashPriceCustomLabel");
        if(CashPriceCustomLabel==null || CashPriceCustomLabel.equals("")) CashPriceCustomLabel="Cash Price";

        String FinancePriceCustomLabel=customLabels.getString("FinancePriceCustomLabel");
        if(FinancePriceCustomLabel==null || FinancePriceCustomLabel.equals("")) FinancePriceCustomLabel="Financed Price";

        String CashDiscountCustomLabel=customLabels.getString("CashDiscountCustomLabel");
        if(CashDiscountCustomLabel==null || CashDiscountCustomLabel.equals("")) CashDiscountCustomLabel="Cash Discount";

        label = label.replace("Cash Price", CashPriceCustomLabel);
        label = label.replace("Financed Price", FinancePriceCustomLabel);
        label = label.replace("Cash Discount", CashDiscountCustomLabel);
        if(!label.equalsIgnoreCase("Cost Breakdown"))
            label = label +":";

        tvExpandPriceLabel.setText(label);
        tvExpandPriceAmount.setText(amount + " ");
        tblPricetagExpnd.addView(tblRowPricetagExpnd);
    }
    /**
     * Appends a one-pixel white separator across the price table.
     */
    private void addLine(TableLayout tblPricetagExpnd)
    {
        View view = new View(this);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        view.setBackgroundColor(Color.parseColor("#FFFFFF"));
        tblPricetagExpnd.addView(view);
    }

    /**
     * Opens the equipment section: the price and equipment headers stay, and the features,
     * included and email rows are hidden. Each column gets three tables: equipment lines,
     * equipment warranties and, when the proposal has incentives, their names.
     */
    private void setPricetagEqpmntExpanded(JSONArray arrdata) {
        try {
            findViewById(R.id.row_crt_prop_pricetag_price).setVisibility(View.VISIBLE);
            findViewById(R.id.row_crt_prop_pricetag_eqpmnt_summary).setVisibility(View.VISIBLE);
            findViewById(R.id.row_crt_prop_pricetag_features).setVisibility(View.GONE);
            findViewById(R.id.row_crt_prop_pricetag_included).setVisibility(View.GONE);
            findViewById(R.id.row_crt_prop_pricetag_email).setVisibility(View.GONE);
            findViewById(R.id.llPricetagCollapse).setVisibility(View.VISIBLE);
            rowPrice.setVisibility(View.GONE);
            rowEqmnt.setVisibility(View.VISIBLE);
            rowFeatures.setVisibility(View.GONE);
            rowIncluded.setVisibility(View.GONE);
            rowEqmnt.removeAllViews();

            View vwDivider =null;

            for (int i = 0; i < arrdata.length(); i++) {
                TableLayout tblPricetagExpnd;
                final JSONObject jobjdata = arrdata.getJSONObject(i);
                JSONArray arrEquip = jobjdata.getJSONArray("Equipment");
                JSONArray arrIncentive;
                arrIncentive = jobjdata.getJSONArray("Incentives");

                Log.i(TAG, "Equipment-" + arrEquip);

                LinearLayout lllPricetagEqpmntExpanded1 = (LinearLayout) inflater.inflate(R.layout.esm_pricetag_menu_eqpmnt_expanded1, rowPrice, false);
                vwDivider = lllPricetagEqpmntExpanded1.findViewById(R.id.viewDividerVerical);
                if (i >= arrdata.length() - 1) {
                    vwDivider.setVisibility(View.INVISIBLE);
                    LinearLayout.LayoutParams lllPricetagHeadParams = (LinearLayout.LayoutParams) lllPricetagEqpmntExpanded1.getLayoutParams();
                    if (arrdata.length() == 1) {
                        int margin = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_expand_row_margin_right);
                        lllPricetagHeadParams.rightMargin = margin;
                    } else {
                        int margin = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_expand_row_margin_right);
                        lllPricetagHeadParams.rightMargin = margin;
                    }
                } else {
                    vwDivider.setVisibility(View.VISIBLE);
                }

                tblPricetagExpnd = (TableLayout) lllPricetagEqpmntExpanded1.findViewById(R.id.tblPricetagExpnd1);
                tblPricetagExpnd.removeAllViews();

                TableRow tblRowPricetagExpnd = (TableRow) inflater.inflate(R.layout.esm_pricetag_menu_eqpmnt_expanded1row1, tblPricetagExpnd, false);
                TextViewDrawer tvExpandCol1 = (TextViewDrawer) tblRowPricetagExpnd.findViewById(R.id.tvExpandCol1);
                TextViewDrawer tvExpandCol2 = (TextViewDrawer) tblRowPricetagExpnd.findViewById(R.id.tvExpandCol2);
                ImageView imgExpandPriceClose = (ImageView) tblRowPricetagExpnd.findViewById(R.id.imgExpandClose);
                String string = new String("Equipment");
                SpannableString content = new SpannableString(string);
                content.setSpan(new UnderlineSpan(), 0, string.length(), 0);
                tvExpandCol1.setText(content);
                TableRow.LayoutParams params = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // The Equipment heading spans three columns of the table layout.
                params.span = 3;
                tvExpandCol1.setLayoutParams(params);

                tvExpandCol2.setVisibility(View.GONE);
                imgExpandPriceClose.setVisibility(View.GONE);
                tblPricetagExpnd.addView(tblRowPricetagExpnd);

                for (int j = 0; j < arrEquip.length(); j++) {
                    JSONObject jObj = arrEquip.getJSONObject(j);

                    String[] type_array;
                    String[] equipment_description_array;
                    String[] sys_or_eq_array;

                    // System entries (IsSysOrEquipment 1) show one line with type, model name and
                    // model number. Other entries split pipe lists and draw one line per element
                    // of CompEquipmentTypes.
                    if (jObj.getInt("ExpandMenu2IsSysOrEquipment") == 1) {
                        tblRowPricetagExpnd = (TableRow) inflater.inflate(R.layout.esm_pricetag_menu_eqpmnt_expanded1row1, tblPricetagExpnd, false);
                        tvExpandCol1 = (TextViewDrawer) tblRowPricetagExpnd.findViewById(R.id.tvExpandCol1);
                        tvExpandCol2 = (TextViewDrawer) tblRowPricetagExpnd.findViewById(R.id.tvExpandCol2);
                        imgExpandPriceClose = (ImageView) tblRowPricetagExpnd.findViewById(R.id.imgExpandClose);
                        imgExpandPriceClose.setVisibility(View.GONE);
                        tvExpandCol1.setText(jObj.getString("ExpandMenu2EquipmentType") + ":");
                        tvExpandCol2.setText(jObj.getString("ExpandMenu2EquipmentModelName") + " "+jObj.getString("ExpandMenu2EquipmentModelNo"));
                        tblPricetagExpnd.addView(tblRowPricetagExpnd);
                    } else {
                        // setPriceTag stores CompEquipmentTypes as an empty string, and split with
                        // limit -1 turns it into one empty element. So this loop draws a single
                        // line: blank for non-specific options, otherwise the first model-name
                        // element and the first system-name element.
                        type_array = jObj.getString("ExpandMenu2CompEquipmentTypes").split("\\|", -1);
                        equipment_description_array = jObj.getString("ExpandMenu2EquipmentModelName").split("\\|", -1);
                        sys_or_eq_array = jObj.getString("ExpandMenu2SysOrEquipmentName").split("\\|", -1);
                        for (int k = 0; k < type_array.length; k++) {
                            tblRowPricetagExpnd = (TableRow) inflater.inflate(R.layout.esm_pricetag_menu_eqpmnt_expanded1row1, tblPricetagExpnd, false);
                            tvExpandCol1 = (TextViewDrawer) tblRowPricetagExpnd.findViewById(R.id.tvExpandCol1);
                            tvExpandCol2 = (TextViewDrawer) tblRowPricetagExpnd.findViewById(R.id.tvExpandCol2);
                            imgExpandPriceClose = (ImageView) tblRowPricetagExpnd.findViewById(R.id.imgExpandClose);
                            imgExpandPriceClose.setVisibility(View.GONE);
                            String type = "";
                            String equip_desc = "";
                            if(type_array.length>k)
                                type = type_array[k];

                            if(equipment_description_array.length>k)
                                equip_desc = equipment_description_array[k];

                            String sys_eq="";
                            if(sys_or_eq_array.length>k)
                                sys_eq = sys_or_eq_array[k];

                            try {
                                tvExpandCol1.setText(type + " ");
                                if(jobjdata.getString("IsSpecific").equals("0")) {
                                    tvExpandCol2.setText("          ");
                                }
                                else{
                                    tvExpandCol2.setText(equip_desc + " " + sys_eq);
                                }

                            }catch (Exception e) {

                            }
                            tblPricetagExpnd.addView(tblRowPricetagExpnd);
                        }
                    }

                }


                tblPricetagExpnd = (TableLayout) lllPricetagEqpmntExpanded1.findViewById(R.id.tblPricetagExpnd2);
                tblPricetagExpnd.removeAllViews();
                TableRow tblRowPricetagExpnd1 = (TableRow) inflater.inflate(R.layout.esm_pricetag_menu_eqpmnt_expanded1row2, tblPricetagExpnd, false);
                TextViewDrawer tvExpandCol11 = (TextViewDrawer) tblRowPricetagExpnd1.findViewById(R.id.tvExpandCol1);
                ImageView imgExpandTick1 = (ImageView) tblRowPricetagExpnd1.findViewById(R.id.imgExpandTick);
                String string1 = new String("Equipment Warranty");
                SpannableString content1 = new SpannableString(string1);
                content1.setSpan(new UnderlineSpan(), 0, string1.length(), 0);
                tvExpandCol11.setText(content1);
                tvExpandCol11.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                tvExpandCol11.setPadding(0, 0, 0, 5);
                imgExpandTick1.setVisibility(View.GONE);
                tblPricetagExpnd.addView(tblRowPricetagExpnd1);
                for (int j = 0; j < arrEquip.length(); j++) {
                    JSONObject jObj = arrEquip.getJSONObject(j);
                    // Splitting an empty string returns one empty element, never an empty array,
                    // so every equipment adds its name line followed by its warranty lines, each
                    // indented by 20 px.
                    String[] warranty_array = jObj.getString("ExpandMenu2Warranty").split("\\|");

                    if (warranty_array.length != 0) {
                        final TableRow equipmentInflator = (TableRow) inflater.inflate(R.layout.esm_equipment_warranty_expanded, tblPricetagExpnd, false);
                        TextView tvEquipment = (TextView) equipmentInflator.findViewById(R.id.tvEquipment);
                        tvEquipment.setText(jObj.getString("ExpandMenu2EquipmentModelName") + " " + jObj.getString("ExpandMenu2EquipmentModelNo"));

                        tblPricetagExpnd.addView(equipmentInflator);

                        for (int k = 0; k < warranty_array.length; k++) {
                            tblRowPricetagExpnd = (TableRow) inflater.inflate(R.layout.esm_pricetag_menu_eqpmnt_expanded1row2, tblPricetagExpnd, false);
                            tvExpandCol1 = (TextViewDrawer) tblRowPricetagExpnd.findViewById(R.id.tvExpandCol1);
                            imgExpandPriceClose = (ImageView) tblRowPricetagExpnd.findViewById(R.id.imgExpandTick);
                            imgExpandPriceClose.setVisibility(View.GONE);
                            tvExpandCol1.setPadding(20, 0, 0, 0);
                            tvExpandCol1.setText(warranty_array[k]);
                            tblPricetagExpnd.addView(tblRowPricetagExpnd);
                        }

                    }
                }

                //Added for incentives

                if (arrIncentive.length() != 0) {
                    // Incentives of the proposal, the same for every column, listed under an
                    // Incentives heading only when any exist.
                    tblPricetagExpnd = (TableLayout) lllPricetagEqpmntExpanded1.findViewById(R.id.tblPricetagExpnd3);
                    tblPricetagExpnd.removeAllViews();
                    TableRow tblRowPricetagExpnd3 = (TableRow) inflater.inflate(R.layout.esm_pricetag_menu_eqpmnt_expanded1row3, tblPricetagExpnd, false);
                    TextViewDrawer tvExpandCol13 = (TextViewDrawer) tblRowPricetagExpnd3.findViewById(R.id.tvExpandCol1);
                    ImageView imgExpandTick3 = (ImageView) tblRowPricetagExpnd3.findViewById(R.id.imgExpandTick);
                    tvExpandCol13.setText("Incentives:");
                    TableRow.LayoutParams params3 = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params3.span = 2;
                    tvExpandCol13.setLayoutParams(params3);
                    imgExpandTick3.setVisibility(View.GONE);
                    tblPricetagExpnd.addView(tblRowPricetagExpnd3);
                    for (int j = 0; j < arrIncentive.length(); j++) {
                        tblRowPricetagExpnd1 = (TableRow) inflater.inflate(R.layout.esm_pricetag_menu_eqpmnt_expanded1row2, tblPricetagExpnd, false);
                        tvExpandCol11 = (TextViewDrawer) tblRowPricetagExpnd1.findViewById(R.id.tvExpandCol1);
                        imgExpandTick1 = (ImageView) tblRowPricetagExpnd1.findViewById(R.id.imgExpandTick);
                        tvExpandCol11.setText(arrIncentive.getJSONObject(j).getString("IncentiveName"));
                        tblPricetagExpnd.addView(tblRowPricetagExpnd1);
                    }
                }


                setPricetagWidth(lllPricetagEqpmntExpanded1, true);
                rowEqmnt.addView(lllPricetagEqpmntExpanded1);


            }
        } catch (Exception excp) {
            excp.printStackTrace();
        }
    }

    /**
     * Opens the features section and lists, for each equipment, its heading followed by one row
     * per '|' element of its feature list; an empty list yields one empty row.
     */
    private void setPricetagFeaturesExpanded(JSONArray arrdata) {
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

            View vwDivider;

            for (int i = 0; i < arrdata.length(); i++) {
                JSONObject jobjdata = arrdata.getJSONObject(i);
                JSONArray arrEquip = jobjdata.getJSONArray("Features");

                Log.i(TAG, "Features-" + arrEquip);

                LinearLayout lllPricetagFeatureExpanded1 = (LinearLayout) inflater.inflate(R.layout.esm_pricetag_menu_features_expanded, rowPrice, false);
                vwDivider = lllPricetagFeatureExpanded1.findViewById(R.id.viewDividerVerical);

                if (i >= arrdata.length() - 1) {
                    vwDivider.setVisibility(View.INVISIBLE);
                    LinearLayout.LayoutParams lllPricetagHeadParams = (LinearLayout.LayoutParams) lllPricetagFeatureExpanded1.getLayoutParams();
                    if (arrdata.length() == 1) {
                        int margin = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_expand_row_margin_right);
                        lllPricetagHeadParams.rightMargin = margin;
                    } else {
                        int margin = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_expand_row_margin_right);
                        lllPricetagHeadParams.rightMargin = margin;
                    }
                } else {
                    vwDivider.setVisibility(View.VISIBLE);
                }

                TableLayout tblPricetagExpnd = (TableLayout) lllPricetagFeatureExpanded1.findViewById(R.id.tblPricetagExpnd);
                tblPricetagExpnd.removeAllViews();

                TableRow tblRowPricetagExpnd = (TableRow) inflater.inflate(R.layout.esm_pricetag_menu_features_expanded_row, tblPricetagExpnd, false);
                TextViewDrawer tvExpandCol1 = (TextViewDrawer) tblRowPricetagExpnd.findViewById(R.id.tvExpandCol1);
                ImageView imgExpandTick = (ImageView) tblRowPricetagExpnd.findViewById(R.id.imgExpandTick);
                imgExpandTick.setVisibility(View.GONE);

                TableRow.LayoutParams params = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.span = 2;

                for (int j = 0; j < arrEquip.length(); j++) {
                    tblRowPricetagExpnd = (TableRow) inflater.inflate(R.layout.esm_pricetag_menu_features_expanded_row, tblPricetagExpnd, false);
                    tvExpandCol1 = (TextViewDrawer) tblRowPricetagExpnd.findViewById(R.id.tvExpandCol1);
                    imgExpandTick = (ImageView) tblRowPricetagExpnd.findViewById(R.id.imgExpandTick);
                    imgExpandTick.setVisibility(View.GONE);
                    tvExpandCol1.setLayoutParams(params);
                    tvExpandCol1.setText(arrEquip.getJSONObject(j).getString("FeaturesHead"));
                    tblPricetagExpnd.addView(tblRowPricetagExpnd);

                    String features = arrEquip.getJSONObject(j).getString("ExpandMenu3FeaturesList");

                    String[] features_array = features.split("\\|");

                    for (int k = 0; k < features_array.length; k++) {
                        Log.i(TAG, "ExpandMenu3FeaturesList:" + features_array[k]);
                        tblRowPricetagExpnd = (TableRow) inflater.inflate(R.layout.esm_pricetag_menu_features_expanded_row, tblPricetagExpnd, false);
                        tvExpandCol1 = (TextViewDrawer) tblRowPricetagExpnd.findViewById(R.id.tvExpandCol1);
                        imgExpandTick = (ImageView) tblRowPricetagExpnd.findViewById(R.id.imgExpandTick);
                        tvExpandCol1.setLayoutParams(params);
                        tvExpandCol1.setText(features_array[k]);
                        tblPricetagExpnd.addView(tblRowPricetagExpnd);
                    }

                }

                setPricetagWidth(lllPricetagFeatureExpanded1, true);
                rowFeatures.addView(lllPricetagFeatureExpanded1);


            }
        } catch (Exception excp) {
            excp.printStackTrace();
        }
    }

    /**
     * Opens the included section and lists, per option, the material groups of each equipment: a
     * divider row with series and model before the first group of each equipment, then the group
     * title, then one row per material.
     */
    private void setPricetagIncludedExpanded(JSONArray arrdata) {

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

            View vwDivider;
            for (int i = 0; i < arrdata.length(); i++) {
                JSONObject jobjdata = arrdata.getJSONObject(i);
                final String optionID = jobjdata.getString("optionID");
                final String package_name = jobjdata.getString("Title");
                JSONArray arrEquip = jobjdata.getJSONArray("Whatisincluded");

                Log.i(TAG, "Whatisincluded" + arrEquip.toString());

                LinearLayout lllPricetagIncludedExpanded1 = (LinearLayout) inflater.inflate(R.layout.esm_pricetag_menu_included_expanded, rowPrice, false);
                vwDivider = lllPricetagIncludedExpanded1.findViewById(R.id.viewDividerVerical);

                if (i >= arrdata.length() - 1) {
                    vwDivider.setVisibility(View.INVISIBLE);
                    LinearLayout.LayoutParams lllPricetagHeadParams = (LinearLayout.LayoutParams) lllPricetagIncludedExpanded1.getLayoutParams();
                    if (arrdata.length() == 1) {
                        int margin = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_expand_row_margin_right);
                        lllPricetagHeadParams.rightMargin = margin;
                    } else {
                        int margin = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_expand_row_margin_right);
                        lllPricetagHeadParams.rightMargin = margin;
                    }
                } else {
                    vwDivider.setVisibility(View.VISIBLE);
                }

                final TableLayout tblPricetagExpnd = (TableLayout) lllPricetagIncludedExpanded1.findViewById(R.id.tblPricetagExpnd);
                tblPricetagExpnd.removeAllViews();

                TableRow tblRowPricetagExpnd = (TableRow) inflater.inflate(R.layout.esm_pricetag_menu_included_expanded_row, tblPricetagExpnd, false);
                TextViewDrawer tvExpandCol1 = (TextViewDrawer) tblRowPricetagExpnd.findViewById(R.id.tvExpandCol1);
                TextViewDrawer tvExpandDeclineLbl = (TextViewDrawer) tblRowPricetagExpnd.findViewById(R.id.tvExpandDeclinedLabel);

                ImageView imgExpandTickHeader = (ImageView) tblRowPricetagExpnd.findViewById(R.id.imgExpandTick);
                ImageView imgExpCloseImg = (ImageView) tblRowPricetagExpnd.findViewById(R.id.imgExpandClose);

                tvExpandDeclineLbl.setVisibility(View.GONE);
                imgExpandTickHeader.setVisibility(View.GONE);
                imgExpCloseImg.setVisibility(View.GONE);

                TableRow.LayoutParams params = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.span = 1;

                for (int j = 0; j < arrEquip.length(); j++) {
                    final String isAddOn_String;

                    // setPriceTag set isDisplayEquipmentName on the first group of each equipment,
                    // so the series-and-model divider row appears once per equipment.
                    if(arrEquip.getJSONObject(j).getInt("isDisplayEquipmentName")==1)
                    {
                        tblRowPricetagExpnd = (TableRow) inflater.inflate(R.layout.esm_pricetag_menu_included_expanded_row, tblPricetagExpnd, false);
                        tvExpandCol1 = (TextViewDrawer) tblRowPricetagExpnd.findViewById(R.id.tvExpandCol1);
                        imgExpandTickHeader = (ImageView) tblRowPricetagExpnd.findViewById(R.id.imgExpandTick);
                        imgExpCloseImg = (ImageView) tblRowPricetagExpnd.findViewById(R.id.imgExpandClose);
                        tvExpandDeclineLbl = (TextViewDrawer)tblRowPricetagExpnd.findViewById(R.id.tvExpandDeclinedLabel);
                        tvExpandDeclineLbl.setVisibility(View.GONE);
                        imgExpandTickHeader.setVisibility(View.GONE);
                        imgExpCloseImg.setVisibility(View.GONE);
                        tblRowPricetagExpnd.findViewById(R.id.dividerEqName).setVisibility(View.VISIBLE);
                        tvExpandCol1.setText(arrEquip.getJSONObject(j).getString("ExpandMenu4SeriesNameModelNumber"));
                        tblPricetagExpnd.addView(tblRowPricetagExpnd);

                    }

                    tblRowPricetagExpnd = (TableRow) inflater.inflate(R.layout.esm_pricetag_menu_included_expanded_row, tblPricetagExpnd, false);
                    tvExpandCol1 = (TextViewDrawer) tblRowPricetagExpnd.findViewById(R.id.tvExpandCol1);
                    imgExpandTickHeader = (ImageView) tblRowPricetagExpnd.findViewById(R.id.imgExpandTick);
                    imgExpCloseImg = (ImageView) tblRowPricetagExpnd.findViewById(R.id.imgExpandClose);
                    tvExpandDeclineLbl = (TextViewDrawer) tblRowPricetagExpnd.findViewById(R.id.tvExpandDeclinedLabel);

                    tvExpandDeclineLbl.setVisibility(View.GONE);
                    imgExpandTickHeader.setVisibility(View.GONE);
                    imgExpCloseImg.setVisibility(View.GONE);
                    tvExpandCol1.setText(arrEquip.getJSONObject(j).getString("ExpandMenu4SubTitle"));
                    tblPricetagExpnd.addView(tblRowPricetagExpnd);

                    String pickUpListName = arrEquip.getJSONObject(j).getString("ExpandMenu4SubIncluded");
                    String matName_ids= arrEquip.getJSONObject(j).getString("ExpandMenu4MaterialIDs");
                    String is_declined= arrEquip.getJSONObject(j).getString("ExpandMenu4IsDeclined");
                    Log.w("jaggu",pickUpListName+matName_ids+is_declined);
                    final String mat_name = arrEquip.getJSONObject(j).getString("ExpandMenu4MatNameReference");
                    isAddOn_String = arrEquip.getJSONObject(j).getString("ExpandMenu4IsAddOn");

                    // The four pipe lists come from the same GROUP_CONCAT group and are read with
                    // the same index; split with -1 keeps empty elements so positions stay
                    // aligned. An index beyond the end of a shorter list throws, and the catch
                    // ends the build.
                    String[] names_array = matName_ids.split("\\|",-1);
                    String[] items_array=pickUpListName.split("\\|",-1);
                    String[] declineStatus_array = is_declined.split("\\|",-1);
                    String[] mat_name_array = mat_name.split("\\|",-1);

                    for (int k = 0; k < items_array.length; k++) {
                        tblRowPricetagExpnd = (TableRow) inflater.inflate(R.layout.esm_pricetag_menu_included_expanded_row, tblPricetagExpnd, false);
                        tvExpandCol1 = (TextViewDrawer) tblRowPricetagExpnd.findViewById(R.id.tvExpandCol1);
                        imgExpandTickHeader = (ImageView) tblRowPricetagExpnd.findViewById(R.id.imgExpandTick);
                        imgExpCloseImg = (ImageView) tblRowPricetagExpnd.findViewById(R.id.imgExpandClose);
                        tvExpandDeclineLbl = (TextViewDrawer)tblRowPricetagExpnd.findViewById(R.id.tvExpandDeclinedLabel);
                        tvExpandCol1.setText(items_array[k]);


                        final String matID2 = names_array[k];
                        final String itemName = items_array[k];
                        final String decline = declineStatus_array[k];

                        // mat_name_array holds the plain names without the quantity suffix and is
                        // passed as matName; isAddOn_String is passed as isAddOn.
                        final String isAddOn_String_Compare = mat_name_array[k];

                        // A declined material shows the plus icon and the declined label, and its
                        // close action opens the re-add screen with Action Recart; accepted
                        // proposals hide the icon entirely.
                        if(decline.equals("1"))
                        {
                            imgExpCloseImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_plus));
                            tvExpandDeclineLbl.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            imgExpCloseImg.setImageDrawable(getResources().getDrawable(R.drawable.esm_pricetag_close));
                            tvExpandDeclineLbl.setVisibility(View.GONE);
                        }
                        if(IsAccept==1)
                            imgExpCloseImg.setVisibility(View.GONE);
                        imgExpCloseImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (decline.equals("0")) {
                                    Intent intent = new Intent(getApplicationContext(), ESMProposalDeleteDeclineConfirm.class);
                                    intent.putExtra("optinID",optionID);
                                    intent.putExtra("pkg",package_name);
                                    intent.putExtra("mID", matID2);
                                    intent.putExtra("ItemName",itemName);
                                    intent.putExtra("itemType","Material");
                                    intent.putExtra("matName",isAddOn_String_Compare);
                                    intent.putExtra("isAddOn", isAddOn_String);
                                    startActivity(intent);
                                }else {
                                    Intent intent = new Intent(getApplicationContext(), ESMProposalPriceListEquipmentDecline.class);
                                    intent.putExtra("optinID",optionID);
                                    intent.putExtra("pkg",package_name);
                                    intent.putExtra("mID", matID2);
                                    intent.putExtra("ItemName",itemName);
                                    intent.putExtra("itemType","Material");
                                    intent.putExtra("matName",isAddOn_String_Compare);
                                    intent.putExtra("Action","Recart");
                                    intent.putExtra("isAddOn", isAddOn_String);
                                    startActivity(intent);
                                }
                            }
                        });
                        tblPricetagExpnd.addView(tblRowPricetagExpnd);
                    }
                }


                setPricetagWidth(lllPricetagIncludedExpanded1, true);
                rowIncluded.addView(lllPricetagIncludedExpanded1);
            }
        } catch (Exception excp) {
            excp.printStackTrace();
        }
    }

    /**
     * Shows all section headers and the email row, hides every expanded row and the collapse
     * control, clears the price content and resets refresh_state so the next rebuild reopens
     * nothing.
     */
    private void collapseExpandedView() {
        try {
            findViewById(R.id.row_crt_prop_pricetag_price).setVisibility(View.VISIBLE);
            findViewById(R.id.row_crt_prop_pricetag_eqpmnt_summary).setVisibility(View.VISIBLE);
            findViewById(R.id.row_crt_prop_pricetag_features).setVisibility(View.VISIBLE);
            findViewById(R.id.row_crt_prop_pricetag_included).setVisibility(View.VISIBLE);
            findViewById(R.id.row_crt_prop_pricetag_email).setVisibility(View.VISIBLE);
            findViewById(R.id.llPricetagCollapse).setVisibility(View.GONE);
            rowPrice.setVisibility(View.GONE);
            rowEqmnt.setVisibility(View.GONE);
            rowFeatures.setVisibility(View.GONE);
            rowIncluded.setVisibility(View.GONE);
            rowPrice.removeAllViews();
            refresh_state = REFRESH_POSITION.EMPTY;
        } catch (Exception excp) {
            excp.printStackTrace();
        }
    }

    /**
     * Runs after onCreate and each time the activity returns to the foreground, for example after
     * a screen started from here closes. It rebuilds everything from the database so changes made
     * there appear, and refreshView then reopens the section recorded in refresh_state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG + "onResume", "Called");
        setPriceTag();

    }
    /**
     * Saves the selected option's prop_amount, stripped of "$" and ",", as the proposal's
     * ProposalAmount with SynchStatus 0, through the cached getDB connection, and then reopens the
     * recorded section. A missing prop_amount throws and is logged, and the switch still runs.
     */
    private void refreshView(JSONArray arrdata) {
        Log.i(TAG + "inside ", "Whats Included");
        try {
            for (int i = 0; i < arrdata.length(); i++) {
                JSONObject jobjdata = arrdata.getJSONObject(i);
                // isSelected is the string stored from the options query; only "1" writes the
                // amount.
                if (jobjdata.getString("isSelected").equalsIgnoreCase("1")) {

                    String amount = jobjdata.getString("prop_amount").replace("$","").replace(",","");
                    Log.i(TAG + "inside1 ", amount);

                    ContentValues cv = new ContentValues();
                    cv.put("ProposalAmount", amount);
                    cv.put("SynchStatus", 0);
                    String whereClause = "ProposalID = ?";
                    int rows = getDB().update("esm_proposal_master", cv, whereClause, new String[]{proposalID});
                    Log.i(TAG + "inside1 ", "updated rows--" + rows);
                }
                else
                {
                    String amount=jobjdata.getString("prop_amount").replace("$","").replace(",","");
                    Log.i(TAG + "inside2 ", amount);
                }
            }
        }catch (Exception e)
        {
            Log.i(TAG + "inside3 ", "crash - not found");
        }

        // Runs after the new arrays are built, so the reopened section shows fresh data;
        // EQUIPMENT_SUMMARY and FEATURES are recorded by their taps but fall to the default
        // branch.
        switch (refresh_state) {
            case WHATS_INCLUDED:
                Log.i(TAG + "onResume", "Whats Included");
                setPricetagIncludedExpanded(arrdata);
                break;
            case DISCOUNT:
                Log.i(TAG + "onResume", "discount");
                setPriceLabels(arrdata);
                break;
            default:
                break;
        }
    }

    //view button color change
    private void changeViewButtonColor(int color_background, int color_left_bar){
        // The first child of the view button is its left bar, which is coloured separately.
        esmProposalSave.setBackgroundColor(color_background);
        esmProposalSave.getChildAt(0).setBackgroundColor(color_left_bar);
    }
    /**
     * Opens the database on first use and again after any close, so callers always receive an open
     * connection.
     */
    private SQLiteDatabase getDB() {
        if (db == null) {
            db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        }
        if (!db.isOpen()) {
            db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        }
        return db;
    }

    /**
     * Draws one dot per equipment entry with the entry at position highlighted. position must be
     * below the entry count, and an empty list throws at dots[position].
     */
    private void setUiPageViewController(LinearLayout pager_indicator, JSONArray arEquiplist, int position) {
        pager_indicator.removeAllViews();

        int dotsCount = arEquiplist.length();
        ImageView[] dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.non_selected_item_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(4, 0, 4, 0);

            pager_indicator.addView(dots[i], params);
        }
        dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selected_item_dot));
    }

    /**
     * Reads IsDisplayCashDiscInProposal from the first dealer row: 0 gives false, while any other
     * value or an empty table gives true.
     */
    private boolean checkIsDisplayCashDiscInProposal() {
        SQLiteDatabase db = ESMCompareProposalNew.this.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cDealer = db.rawQuery("SELECT IsDisplayCashDiscInProposal FROM dealer", null);
        boolean isDisplayInProposal = true;
        if (cDealer.getCount() > 0)
            if (cDealer.moveToFirst())
                if (cDealer.getInt(0) == 0)
                    isDisplayInProposal = false;
        cDealer.close();
        db.close();
        return isDisplayInProposal;
    }
    /**
     * Stores the first dealer row's IsDisplayStar in the field and returns it; with no row, the
     * field keeps its previous value, which starts at 1.
     */
    private int getIsDisplayStar(){
        SQLiteDatabase db = ESMCompareProposalNew.this.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor=db.rawQuery("SELECT IsDisplayStar FROM dealer;", null);
        if(cursor.moveToNext() && cursor.getCount()>0) {
            IsDisplayStar = cursor.getInt(cursor.getColumnIndex("IsDisplayStar"));
        }
        cursor.close();
        db.close();
        Log.i("IsDisplayStar",IsDisplayStar+"");
        return IsDisplayStar;
    }
}

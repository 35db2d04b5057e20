package com.britevio.view.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * The activity loads the proposal and customer IDs once in onCreate and rebuilds every column from
 * the database on each onResume, so edits made on the screens it opens appear when the user
 * returns. Most per-proposal state lives in fields that several methods read and write, so the
 * order in which setPriceTag calls its helpers matters.
 */
public class ESMCreateProposal extends Activity {

    String TAG = ESMCreateProposal.class.getSimpleName();
    /**
     * Collapse control that is visible only while a detail panel is open; tapping it calls
     * collapseExpandedView, which hides all four detail rows again.
     */
    View llPricetagCollapse;
    /**
     * Detail rows that sit under the four expandable headers. The set...Expanded methods make
     * exactly one of them VISIBLE and hide the other three, and collapseExpandedView hides all of
     * them.
     */
    TableRow rowPrice, rowEqmnt, rowFeatures, rowIncluded;

    LinearLayout esmProposalApplyForIncentive;
    LinearLayout esmProposalApplyForFinance;
    LinearLayout esmProposalSave;
    LinearLayout.LayoutParams layoutParams;
    /**
     * Incentive lists handed to the incentive screen as JSON text. setPriceTag replaces it for
     * every equipment row it reads, so after a build it holds only the list made for the last
     * equipment row processed, and it is null until the first such row is read.
     */
    JSONArray mainOuterjArrayIncentive;

    /**
     * Connection cached by getDB and used by refreshView; every other method opens and closes its
     * own handle with openOrCreateDatabase.
     */
    private SQLiteDatabase database;
    ScrollView scrESMCreateProposal;
    /**
     * Pixel width of one price-tag column, recomputed by calculatePriceTagWidth each time
     * setPricetagWidth runs.
     */
    int widthPricetag;
    String proposalID;
    LayoutInflater inflater;
    /**
     * The text "0" means no option is selected. setExpandMenuEmail sets it to the ID of the option
     * whose isSelected is 1, the tick handler sets it to the tapped option, and the save button
     * refuses to continue while it is still "0".
     */
    String optionID = "0";
    SharedPreferences sharedPreferencesESM;
    /**
     * Amount last written to esm_proposal_master.ProposalAmount by the tick handler, taken from
     * prop_amount with "$" and "," removed.
     */
    String amount = "";
    /**
     * Number of columns built by the last setPriceTag call.
     */
    int numPriceTags;
    /**
     * Set to true by setExpandMenuEmail when any option has isSelected 1; onCreate reads it to
     * paint the save button in its active colors instead of grey.
     */
    boolean found_isselected;
    LinearLayout esmEmailAllOptions;
    SharedPreferences appSettingsPreferences;

    /**
     * 1 when financing applies to this proposal, as loaded by checkActiveService. It selects the
     * financed price paths, the monthly payment text, the finance button and the finance edit
     * icon.
     */
    int isFinanceApplicable_=0;
    /**
     * 1 once the proposal is accepted. Then the bottom bar is hidden, titles are not made
     * tappable, and the decline, edit and add icons are hidden.
     */
    int IsAccept=0;
    String customerID;
    LinearLayout btm_container;
    /**
     * Names the detail panel to reopen after a rebuild; refreshView acts on WHATS_INCLUDED and
     * DISCOUNT, and every other value leaves the panels as they are.
     */
    public enum REFRESH_POSITION {WHATS_INCLUDED,EQUIPMENT_SUMMARY,FINANCE_EDIT,DISCOUNT,FEATURES,EMPTY}
    /**
     * Starts as EMPTY, is set by the header taps and by successful edit dialogs, and
     * collapseExpandedView resets it to EMPTY.
     */
    private REFRESH_POSITION refresh_state = REFRESH_POSITION.EMPTY;
    /**
     * Dealer flag read by getIsDisplayStar; when the dealer table has no row it keeps its last
     * value, which starts at 1, so stars are drawn by default.
     */
    int IsDisplayStar = 1;
    String jStringequipmentTypeID;

    /**
     * Working values of the version-11 price path. setPriceDetailsVer11 sets subTotal and
     * taxAmount for one option and setPriceLabels prints the cost breakdown from them right
     * afterwards, so they describe only the option most recently priced. The tax paths also store
     * TaxRate and SalesTaxDesc here for the sales tax label.
     */
    float subTotal=0,taxAmount=0,TaxRate=0;
    String SalesTaxDesc="";
    /**
     * Proposal flags from esm_proposal_master: add sales tax to the displayed prices, and round
     * final displayed amounts to the nearest whole number with Math.round.
     */
    int IsApplyTaxESM=0,IsRoundESMFinalPrice=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Missing preference values default to the empty string, which is then bound as the
        // ProposalID or CustomerID parameter of every query.
        sharedPreferencesESM = getSharedPreferences("ESM", MODE_PRIVATE);
        appSettingsPreferences = getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        proposalID = sharedPreferencesESM.getString("ProposalID", "");
        customerID=appSettingsPreferences.getString("CustomerID", "");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.esm_crt_proposal);

        // Custom keys attach the customer, proposal and dealer IDs to any crash report sent
        // through Crashlytics.
        FirebaseCrashlytics.getInstance().setCustomKey("CustomerID", customerID);
        FirebaseCrashlytics.getInstance().setCustomKey("ProposalID", proposalID);
        FirebaseCrashlytics.getInstance().setCustomKey("DealerID",
                Dealer.getInstance(ESMCreateProposal.this).getID());

        // initUi builds the columns once before checkActiveService loads the proposal flags, so
        // that first build runs with the field defaults. onResume, which follows onCreate, builds
        // them again with the loaded flags.
        initUi();
        // Must follow initUi because it changes the visibility of esmProposalApplyForFinance and
        // btm_container, which initUi looks up.
        checkActiveService();
        // found_isselected was filled in by setExpandMenuEmail during the build, so the save
        // button is shown active only when some option is already selected.
        if (found_isselected) {
            changeViewButtonColor(getResources().getColor(R.color.esm_button_bg),
                    getResources().getColor(R.color.esm_button_left_bg));
        } else {
            changeViewButtonColor(getResources().getColor(R.color.esm_proposal_save_btn_grey_bg),
                    getResources().getColor(R.color.esm_proposal_save_btn_grey_left));
        }

        // The on-screen back button behaves exactly like the system back key, including the return
        // to the step-11 screen.
        Button back = (Button) findViewById(R.id.btnBack);
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ESMCreateProposal.this.onBackPressed();
            }
        });
    }



    /**
     * Reads IsFinanceApplicable, IsAccept, IsApplyTaxESM and IsRoundESMFinalPrice for the proposal
     * into fields and adjusts the finance button, the title and the bottom bar. When no master row
     * matches, every flag keeps its current value and the views are not changed.
     */
    private void checkActiveService() {
        Cursor cursor = null;
        SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String q = "SELECT IsFinanceApplicable,IsAccept,IsApplyTaxESM,IsRoundESMFinalPrice FROM esm_proposal_master where ProposalID = ?";
        cursor = db.rawQuery(q, new String[]{proposalID});
        if (cursor.moveToNext()) {
            isFinanceApplicable_ = cursor.getInt(cursor.getColumnIndex("IsFinanceApplicable"));
            IsApplyTaxESM = cursor.getInt(cursor.getColumnIndex("IsApplyTaxESM"));
            IsRoundESMFinalPrice = cursor.getInt(cursor.getColumnIndex("IsRoundESMFinalPrice"));
                // The finance button is hidden when the proposal is not financed or when ESMUtils
                // reports the cash-discount display setting as 0; setDescription3 uses the same
                // two checks for the finance edit icon.
                if(isFinanceApplicable_ == 0 || ESMUtils.checkIsDisplayCashDiscInProposal(ESMCreateProposal.this, proposalID)==0)
                {
                    esmProposalApplyForFinance.setVisibility(View.INVISIBLE);
                }
            IsAccept = cursor.getInt(cursor.getColumnIndex("IsAccept"));
            // For an accepted proposal the title changes and the bottom bar becomes INVISIBLE,
            // which keeps its space in the layout; otherwise the bar is made VISIBLE again, which
            // matters when onCreate runs a second time from onNewIntent.
            if(IsAccept==1)
            {
                TextViewDrawer sub_title = (TextViewDrawer) findViewById(R.id.title);
                sub_title.setText("Proposal Options");
                btm_container.setVisibility(View.INVISIBLE);
            }else{
                btm_container.setVisibility(View.VISIBLE);
            }


        }
        cursor.close();
        db.close();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onCreate(null);
    }

    @Override
    public void onBackPressed() {
        // When opened with isFromStep set, back returns to CreateProposalStep11 in edit mode
        // instead of to the previous screen.
        boolean isFromStep = getIntent().getBooleanExtra("isFromStep", false);
        if (isFromStep) {
            finish();
            Intent i = new Intent(ESMCreateProposal.this, CreateProposalStep11.class);
            i.putExtra("isEdit", true);
            startActivity(i);
            try {
                SharedPreferences sharedPref = sharedPreferencesESM;
                Editor editor = sharedPref.edit();
                // Passing null to putString removes the key, which clears the EditedOptionID that
                // the equipment and what's-included title taps store.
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
     * Sets up the tab bar and title, builds the columns through setPriceTag, looks up the row and
     * button views and attaches the click handlers. The handlers read proposalID, customerID and
     * optionID at tap time, so they see values changed after this method returns.
     */
    private void initUi() {

        TabUtls tabUtls = new TabUtls(ESMCreateProposal.this);
        tabUtls.setGradient(0xFF7F7F7F, 0xFF3F3F3F);
        tabUtls.setTabs(R.id.welcome_tab6);
        tabUtls.setDrawer1(false);

        TextViewDrawer tvSubTitle=(TextViewDrawer)findViewById(R.id.title);
        tvSubTitle.setText("Create Proposal");
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Runs before the rowPrice, rowEqmnt, rowFeatures and rowIncluded lookups that follow; the
        // later rebuild from onResume runs with all of them assigned.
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

        // Tapping the collapse control closes whichever detail panel is open and returns to the
        // header-only view.
        llPricetagCollapse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseExpandedView();
            }
        });

        // Opens the financing page of the selected option's finance company in an app that handles
        // ACTION_VIEW.
        esmProposalApplyForFinance.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    String url="";
                    // The subquery takes the FinanceCompID of the option with IsSelected 1, and
                    // only an active company qualifies. With no selected option or no active
                    // company the cursor is empty and the user is asked to select one.
                    SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
                    Cursor c = db.rawQuery("SELECT CompURL,IsAPIAvailable FROM esm_financing_company WHERE ID = " +
                            "(SELECT FinanceCompID FROM esm_proposal_options WHERE IsSelected=1 AND ProposalID = ?) AND IsActive=1",
                            new String[]{proposalID});
                    if (c.getCount() != 0) {
                        if (c.moveToNext()) {
                            url=c.getString(c.getColumnIndex("CompURL"));
                            // When the company has an API, ESMUtils.getFinanceDetails is asked for
                            // a URL for this customer and proposal, and its result replaces the
                            // stored CompURL.
                            if(c.getInt(c.getColumnIndex("IsAPIAvailable"))==1){
                                url= ESMUtils.getFinanceDetails(ESMCreateProposal.this,
                                        "https://vendor.example/p3/get-greensky-view",
                                        customerID,
                                        proposalID
                                        );
                            }

                            // A URL that cannot be parsed or that no installed app can open
                            // throws, and the catch below shows "Invalid URL".
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            startActivity(i);
                        }
                    } else {

                        Toast.makeText(getApplicationContext(), "Please Select any Option",
                                Toast.LENGTH_SHORT).show();
                    }
                    c.close();
                    db.close();
                }catch(Exception e){

                    Toast.makeText(getApplicationContext(), "Invalid URL",
                            Toast.LENGTH_SHORT).show();
                }


            }
        });

        esmProposalApplyForIncentive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The incentive screen receives all incentive lists as one JSON string. While
                    // mainOuterjArrayIncentive is null, toString throws, the catch prints the
                    // trace and nothing opens.
                    Intent i = new Intent(getApplicationContext(), ESMProposalIncentive.class);
                    i.putExtra("Incentive", mainOuterjArrayIncentive.toString());
                    Log.i(TAG+"Incentive", mainOuterjArrayIncentive.toString());
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        esmProposalSave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // "0" is the no-selection value of optionID, so the invoice cannot be opened until
                // an option has been selected.
                if (optionID.equals("0")) {
                    Toast.makeText(ESMCreateProposal.this, "Please select a proposal first to view the proposal", Toast.LENGTH_SHORT).show();
                } else {
                    // Marks the proposal's step as final through ESMUtils, stores the chosen
                    // option for the invoice screen and finishes, so back from the invoice does
                    // not return here.
                    ESMUtils.updateCurrentStepFinal(ESMCreateProposal.this, proposalID);

                    SharedPreferences sharedPref = getSharedPreferences("ESM", MODE_PRIVATE);
                    Editor editor = sharedPref.edit();
                    editor.putString("OptionID", optionID);
                    editor.commit();
                    startActivity(new Intent(getApplicationContext(),
                            ESMProposalInvoice.class));
                    finish();
                }
            }

        });
        esmEmailAllOptions.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Emailing all options passes isAllOption 1 and an empty OptionID, unlike the
                // per-column email button, which passes 0 and the option's ID.
                Intent in = new Intent(ESMCreateProposal.this, ESMProposalOptionEmail.class);
                in.putExtra("ProposalID", proposalID);
                in.putExtra("Type", "Proposal");
                in.putExtra("isAllOption", 1);
                in.putExtra("OptionID", "");
                startActivity(in);

            }
        });
    }

    /**
     * Splits the screen width into three equal columns after subtracting both outer margins and
     * four price-tag margins, two for each gap between three columns. For example, a 1080-pixel
     * screen with a 20-pixel outer margin and a 10-pixel tag margin gives (1080 − (40 + 40)) / 3 =
     * 333 pixels, and integer division drops any remainder.
     */
    private void calculatePriceTagWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        final int h = metrics.heightPixels;
        final int w = metrics.widthPixels;

        final int margin_from_screen_to_pricetag = getResources().getDimensionPixelSize(R.dimen.esm_prposal_margin_left_right) * 2;
        final int margin_between_pricetags = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_margin_left) * 4;

        widthPricetag = (w - (margin_from_screen_to_pricetag + margin_between_pricetags)) / 3;
    }

    /**
     * List price of the option currently being built in setPriceTag. It is reset to 0 for each
     * option, so an option whose equipment query returns no row keeps 0 as its list price.
     */
    float listPrice = 0.0f;

    /**
     * Builds one JSONObject per option from the database and then refills every row of the screen.
     * It is called from initUi, onResume, the option tick handler and the discount and rebate edit
     * dialogs, and each call opens its own hvac database handle.
     */
    private void setPriceTag() {

        listPrice = 0.0f;
        SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // The LEFT JOIN from the master row means a proposal without options still yields one row
        // whose OptionID is null, which the loop skips. Options come out highest StarRate first,
        // which fixes their left-to-right column order, and the CASE expressions turn null texts
        // into empty strings.
        Cursor cursorProposalMaster = db.rawQuery("SELECT " +
                "option.OptionID," +
                "option.SysOrEquipmentID," +
                "option.ProposalNumber, " +
                "option.BrandID," +
                "option.CapacityHigh, " +
                "CASE WHEN option.ProposalPicture IS NULL THEN '' ELSE option.ProposalPicture END AS ProposalPicture, " +
                "option.ModelID, " +
                "option.SEEROrAFU, " +
                "option.Package, " +
                "option.StarRate, " +
                "CASE WHEN option.ProposalDesc IS NULL THEN '' ELSE option.ProposalDesc END AS ProposalDesc, " +
                "option.IsSelected, " +

                "CASE WHEN option.FinanceTerm IS NULL THEN '' ELSE option.FinanceTerm END AS FinanceTerm, " +
                "option.FinanceMthlyPaymtCalc As FinancingFactor, " +
                "option.FinanceDealerCost As FinancingCost," +
                "option.FinanceType, " +
                "option.Accreditations, " +
                "option.Features, " +
                "option.Warranty, " +
                "option.ModelNameNew AS ModelName, " +
                "option.IsSysOrEquipment," +
                "option.IsSpecific," +
                "option.TechnicalDesc," +
                "CASE WHEN option.ProposalTitle IS NULL THEN '' ELSE option.ProposalTitle END AS ProposalTitle " +

                "FROM esm_proposal_master AS master " +
                "LEFT JOIN esm_proposal_options AS option ON option.ProposalID = master.ProposalID " +
                "WHERE master.ProposalID = ? " +
                "ORDER BY option.StarRate DESC", new String[]{proposalID});
        JSONArray arrPriceTag = new JSONArray();
        Log.i(TAG, "cursorProposalMaster-" + cursorProposalMaster.getCount());
        while (cursorProposalMaster.moveToNext()) {
            // Starts every option at 0 so that the price of one option never carries over into the
            // next.
            listPrice = 0.0f;
            JSONObject jsonObject = new JSONObject();

            String optionID = cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("OptionID"));
            // Skips the single null row produced by a proposal that has no options.
            if (optionID == null) continue;
            String SysOrEquipmentID = cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("SysOrEquipmentID"));
            String ProposalNumber = cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("ProposalNumber"));
            String Package = cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("Package"));
            Package = Package != null ? Package : "";
            // The rating is stored as float text such as "4.5"; setPricetagHead reads it back with
            // getDouble to draw the stars.
            String StarRate = "" + cursorProposalMaster.getFloat(cursorProposalMaster.getColumnIndex("StarRate"));
            String ProposalDesc = cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("ProposalDesc"));
            double FinancingCost = cursorProposalMaster.getDouble(cursorProposalMaster.getColumnIndex("FinancingCost"));
            double FinancingFactor = cursorProposalMaster.getDouble(cursorProposalMaster.getColumnIndex("FinancingFactor"));
            int FinanceType = cursorProposalMaster.getInt(cursorProposalMaster.getColumnIndex("FinanceType"));
            Log.w("alex finanace       ",FinancingCost + "            "+FinancingFactor);
            String ModelName = cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("ModelName"));
            String isSelected = cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("IsSelected"));
            String proposalPicture = cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("ProposalPicture"));
            String IsSpecific = cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("IsSpecific"));
            Log.i(TAG + "_proposalPicture", "proposalPicture-" + proposalPicture);
            String accreditations = cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("Accreditations"));
            Log.i(TAG + "Accreditations", "Accreditations-" + accreditations);
            String Warranty = cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("Warranty"));
            Log.i(TAG + "warranty", "warranty-" + Warranty);
            String equipTechnicalDesc = cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("TechnicalDesc"));
            String Features = cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("Features"));
            Features = Features != null ? Features : "";
            //Title
            String ProposalTitle = cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("ProposalTitle"));
            Log.i(TAG + "_ProposalTitle", "ProposalTitle-" + ProposalTitle);

            // Each key put here is read later by the set... methods under the same name, so
            // renaming a key means changing its readers too.
            jsonObject.put("optionID", optionID);
            jsonObject.put("SysOrEquipmentID", SysOrEquipmentID);
            jsonObject.put("ProposalNumber", ProposalNumber);
            jsonObject.put("isSelected", isSelected);
            jsonObject.put("Warranty",Warranty);
            jsonObject.put("TechnicalDesc",equipTechnicalDesc);
            jsonObject.put("IsSpecific",IsSpecific);
            jsonObject.put("IsSysOrEquipment",cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("IsSysOrEquipment")));
            jsonObject.put("CapacityHigh",cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("CapacityHigh")));

            // One row for the option, because WHERE fixes the option and GROUP BY merges its
            // materials. EquipMaterialAmount is the option's EquipOrCompSysCost plus the
            // quantity-weighted Cost of its non-declined materials with IsCostOrPrice 0, plus the
            // same for proposal add-ons whose MaterialID is non-zero and not an active material of
            // this option. NonMarkupMaterialPrice sums the IsCostOrPrice 1 items the same way. The
            // eight bound values follow the placeholders: proposal, proposal, option for each
            // subquery, then proposal and option for the WHERE clause.
            Cursor cursorEqupmentPriceList = db.rawQuery(
                    "SELECT " +
                            "CASE WHEN options.ModelNameNew IS NULL THEN '' ELSE options.ModelNameNew END AS ModelName," +
                            "CASE WHEN options.Features IS NULL THEN '' ELSE options.Features END AS Features," +
                            "CASE WHEN options.SysOrEquipmentName IS NULL THEN '' ELSE options.SysOrEquipmentName END AS SysOrEquipmentName," +
                            "options.IsSysOrEquipment," +
                            "options.SysOrEquipmentTypeID," +
                            "CASE WHEN options.CompEquipmentTypes IS NULL THEN '' ELSE options.CompEquipmentTypes END AS CompEquipmentTypes," +
                            "CASE WHEN options.Warranty IS NULL THEN '' ELSE options.Warranty END AS Warranty,"+
                            "options.FinanceInterestRate," +
                            "options.FinanceDealerCost," +
                            "options.AHRINo AS AHRICertRefNo," +
                            "CASE WHEN options.ModelNumber IS NULL THEN '' ELSE options.ModelNumber END AS ModelNo," +
                            "(options.EquipOrCompSysCost + CASE WHEN (SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 1 THEN 0 ELSE material.Cost END) * material.Quantity) IS NULL) THEN 0 ELSE SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 1 THEN 0 ELSE material.Cost END) * material.Quantity) END + ( SELECT CASE WHEN (SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 1 THEN 0 ELSE Cost END) ) IS NULL) THEN 0 ELSE SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 1 THEN 0 ELSE Cost END) ) END FROM esm_proposal_add_ons WHERE ProposalID = ? AND MaterialID NOT IN ( SELECT MaterialID FROM esm_proposal_materials WHERE ProposalID = ? AND ProposalOptionID = ? AND IsDeclined = 0) AND MaterialID != 0 ) ) AS EquipMaterialAmount, " +
                            "(CASE WHEN SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 0 THEN 0 ELSE material.Cost END) * material.Quantity) IS NULL THEN 0 ELSE  SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 0 THEN 0 ELSE material.Cost END) * material.Quantity) END  + (SELECT CASE WHEN (SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 0 THEN 0 ELSE Cost END) ) IS NULL) THEN 0 ELSE SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 0 THEN 0 ELSE Cost END) ) END FROM esm_proposal_add_ons WHERE ProposalID = ? AND MaterialID NOT IN ( SELECT MaterialID FROM esm_proposal_materials WHERE ProposalID = ? AND ProposalOptionID = ? AND IsDeclined = 0) AND MaterialID != 0 )) AS NonMarkupMaterialPrice, " +
                            "options.SysOrEquipmentTypeName "
                            + "FROM esm_proposal_options AS options  "
                            + "LEFT JOIN esm_proposal_materials AS material ON material.ProposalOptionID = options.OptionID "
                            + "WHERE options.ProposalID = ? AND options.OptionID = ? GROUP BY material.ProposalOptionID ",
                    new String[]{proposalID, proposalID, optionID, proposalID, proposalID, optionID, proposalID, optionID});
            JSONArray arrayEquipment = new JSONArray();
            JSONArray arrayFeatures = new JSONArray();
            Log.i(TAG, "cursorEqupmentPriceList-" + cursorEqupmentPriceList.getCount());
            while (cursorEqupmentPriceList.moveToNext()) {
                // A fresh outer array for each equipment row, filled with that row's incentive
                // list below.
                mainOuterjArrayIncentive = new JSONArray();
                // The marked-up cost base: it gets sales tax and gross margin applied below, while
                // NonMarkupMaterialPrice is added only after the margin.
                float sumOfMatrlsCost = cursorEqupmentPriceList.getFloat(cursorEqupmentPriceList.getColumnIndex("EquipMaterialAmount"));
                Log.i(TAG, "sumOfMatrlsCost-" + sumOfMatrlsCost);
                float NonMarkupMaterialPrice = cursorEqupmentPriceList.getFloat(cursorEqupmentPriceList.getColumnIndex("NonMarkupMaterialPrice"));

                JSONObject jObjEquipPriceList = new JSONObject();
                jObjEquipPriceList.put("ExpandMenu2EquipmentType", cursorEqupmentPriceList.getString(cursorEqupmentPriceList.getColumnIndex("SysOrEquipmentTypeName")));
                Log.i(TAG, "EqTypenName-" + cursorEqupmentPriceList.getString(cursorEqupmentPriceList.getColumnIndex("SysOrEquipmentTypeName")));
                jObjEquipPriceList.put("ExpandMenu2EquipmentModelName", cursorEqupmentPriceList.getString(cursorEqupmentPriceList.getColumnIndex("ModelName")));
                Log.i(TAG, "ModelName-" + cursorEqupmentPriceList.getString(cursorEqupmentPriceList.getColumnIndex("ModelName")));
                jObjEquipPriceList.put("ExpandMenu2EquipmentModelNo", cursorEqupmentPriceList.getString(cursorEqupmentPriceList.getColumnIndex("ModelNo")));
                Log.i(TAG, "ModelNumber-" + cursorEqupmentPriceList.getString(cursorEqupmentPriceList.getColumnIndex("ModelNo")));
                jObjEquipPriceList.put("ExpandMenu2CompEquipmentTypes", cursorEqupmentPriceList.getString(cursorEqupmentPriceList.getColumnIndex("CompEquipmentTypes")));
                Log.i(TAG, "CompEquipmentTypes-" + cursorEqupmentPriceList.getString(cursorEqupmentPriceList.getColumnIndex("CompEquipmentTypes")));
                jObjEquipPriceList.put("ExpandMenu2SysOrEquipmentName", cursorEqupmentPriceList.getString(cursorEqupmentPriceList.getColumnIndex("SysOrEquipmentName")));
                Log.i(TAG, "SysOrEquipmentName-" + cursorEqupmentPriceList.getString(cursorEqupmentPriceList.getColumnIndex("SysOrEquipmentName")));
                jObjEquipPriceList.put("ExpandMenu2IsSysOrEquipment", cursorEqupmentPriceList.getInt(cursorEqupmentPriceList.getColumnIndex("IsSysOrEquipment")));
                Log.i(TAG, "IsSysOrEquipment-" + cursorEqupmentPriceList.getString(cursorEqupmentPriceList.getColumnIndex("IsSysOrEquipment")));
                arrayEquipment.put(jObjEquipPriceList);
                String equipmentTypeID = cursorEqupmentPriceList.getString(cursorEqupmentPriceList.getColumnIndex("SysOrEquipmentTypeID"));
                String equipmentTypeName=cursorEqupmentPriceList.getString(cursorEqupmentPriceList.getColumnIndex("SysOrEquipmentTypeName"));
                Log.i(TAG, "equipmentTypeID-" + equipmentTypeID);
                // Lists every incentive whose expiry date is today or later, not only those for
                // this equipment type. incentiveType is 'equip' when the incentive names an
                // equipment type and 'common' otherwise, and isSelected is 1 when the proposal has
                // a matching esm_proposal_incentives row.
                String selectIncentiveQuery = "SELECT " +
                        "incentive.ID, " +
                        "incentive.IncentiveName," +
                        "incentive.IncentiveExpDate, " +
                        "incentive.IncentiveValue, " +
                        "incentive.EquipmentTypeID, " +
                        "CASE WHEN " +
                        " (incentive.EquipmentTypeID != 0)" +
                        " THEN 'equip' " +
                        "ELSE 'common' END AS incentiveType, " +
                        "CASE WHEN " +
                        "(propIncentive.IncentivePID IS NULL)" +
                        " THEN 0 ELSE 1 END AS isSelected " +
                        "FROM esm_incentives AS incentive " +
                        "LEFT JOIN esm_proposal_incentives AS propIncentive " +
                        "ON (incentive.ID = propIncentive.IncentivePID AND " +
                        " propIncentive.ProposalID = ?) " +
                        "WHERE date(incentive.IncentiveExpDate) >=date('now')";

                Cursor incentiveListCursor = db.rawQuery(selectIncentiveQuery, new
                        String[]{proposalID});
                JSONArray arrayIncentive = new JSONArray();
                while (incentiveListCursor.moveToNext()) {
                    JSONObject jIncentive = new JSONObject();
                    jIncentive.put("IncentiveID", incentiveListCursor.getString(incentiveListCursor.getColumnIndex("ID")));
                    jIncentive.put("IncentiveName", incentiveListCursor.getString(incentiveListCursor.getColumnIndex("IncentiveName")));
                    jIncentive.put("IncentiveExpDate", incentiveListCursor.getString(incentiveListCursor.getColumnIndex("IncentiveExpDate")));
                    jIncentive.put("EquipmentTypeID", incentiveListCursor.getString(incentiveListCursor.getColumnIndex("EquipmentTypeID")));
                    jIncentive.put("isSelected", incentiveListCursor.getString(incentiveListCursor.getColumnIndex("isSelected")));
                    // Every incentive in the list is labelled with the current equipment row's
                    // type name, whatever its own EquipmentTypeID is.
                    jIncentive.put("EquipmentTypeName",equipmentTypeName);
                    jIncentive.put("IncentiveValue",incentiveListCursor.getString(incentiveListCursor.getColumnIndex("IncentiveValue")));

                    arrayIncentive.put(jIncentive);
                }
                mainOuterjArrayIncentive.put(arrayIncentive);
                incentiveListCursor.close();
                JSONObject jObjEquipFeatures = new JSONObject();
                // The head joins the option's ModelName and this row's ModelNo without a
                // separator.
                jObjEquipFeatures.put("FeaturesHead", ModelName + "" + cursorEqupmentPriceList.getString(cursorEqupmentPriceList.getColumnIndex("ModelNo")));
                Log.i(TAG, Features);
                // Features was replaced by "" when null, so both branches store the same text.
                if (!Features.equals("")) {
                    jObjEquipFeatures.put("ExpandMenu3FeaturesList", Features);
                } else {
                    jObjEquipFeatures.put("ExpandMenu3FeaturesList", "");
                }
                arrayFeatures.put(jObjEquipFeatures);
                Log.i(TAG, "Features" + arrayFeatures);


                Log.i("check", "equipmentTypeID: " + equipmentTypeID + " proposalID: " + proposalID);

                // Crew hours are NoOfPeopleNeeded × NoOfHrsNeeded from the master row, and the
                // option's rates arrive through a LEFT JOIN on the bound OptionID. Placeholders
                // bind the option first and then the proposal.
                Cursor totalCrewHrsCursor = db.rawQuery("SELECT (master.NoOfPeopleNeeded * master.NoOfHrsNeeded) AS total_crew_hours, options.InstGroupBaseRatePerHour AS hourlyRate, options.ESMSalesTaxRate, options.WarrantyReserveRate, options.ListPriceMarkupPer, options.GrossMarginPer,master.ApplyMarginToInstalCost," +
                        "options.EqInstallerType,options.SubLaborCost " +
                        "FROM esm_proposal_master AS master " +
                        "LEFT JOIN esm_proposal_options AS options ON options.OptionID=? " +
                        "WHERE master.ProposalID = ? ", new String[]{optionID,proposalID});
                if (totalCrewHrsCursor.moveToNext()) {
                    int ApplyMarginToInstalCost = totalCrewHrsCursor.getInt(totalCrewHrsCursor.getColumnIndex("ApplyMarginToInstalCost"));
                    float totalCrewHours = totalCrewHrsCursor.getFloat(totalCrewHrsCursor.getColumnIndex("total_crew_hours"));
                    Log.i(TAG, "totalCrewHours-" + totalCrewHours);
                    float hourlyRate = totalCrewHrsCursor.getFloat(totalCrewHrsCursor.getColumnIndex("hourlyRate"));
                    int EqInstallerType = totalCrewHrsCursor.getInt(totalCrewHrsCursor.getColumnIndex("EqInstallerType"));
                    float SubLaborCost = totalCrewHrsCursor.getFloat(totalCrewHrsCursor.getColumnIndex("SubLaborCost"));
                    // With EqInstallerType 0, labor is the hourly rate times crew hours, for
                    // example 2 people × 8 hours = 16 hours at 75 gives 1200; any other type keeps
                    // the stored SubLaborCost.
                    if(EqInstallerType==0){
                        SubLaborCost =hourlyRate*totalCrewHours;
                    }

                     float salesTaxRate = totalCrewHrsCursor.getFloat(totalCrewHrsCursor.getColumnIndex("ESMSalesTaxRate"));
                    Log.i(TAG, "salesTaxRate-" + salesTaxRate);
                    float warantyRate = totalCrewHrsCursor.getFloat(totalCrewHrsCursor.getColumnIndex("WarrantyReserveRate"));
                    Log.i(TAG, "warantyRate-" + warantyRate);
                    float listPriceMarkup = totalCrewHrsCursor.getFloat(totalCrewHrsCursor.getColumnIndex("ListPriceMarkupPer"));
                    Log.i(TAG, "listPriceMarkup-" + listPriceMarkup);
                    float gossMargin = totalCrewHrsCursor.getFloat(totalCrewHrsCursor.getColumnIndex("GrossMarginPer"));
                    Log.i(TAG, "grossMargin-" + gossMargin);
                    // Sales tax applies only to the marked-up material cost: 6% of 1000 is 60.
                    float salesTaxCost = (salesTaxRate * sumOfMatrlsCost) / 100;
                    Log.i(TAG, "salesTaxCost-" + salesTaxCost);

                    float totalCost=sumOfMatrlsCost + salesTaxCost;
                    // ApplyMarginToInstalCost decides where labor enters: with 1 it is part of the
                    // cost that gets the gross margin, with 0 it is added after the margin.
                    if(ApplyMarginToInstalCost==1){
                        totalCost+=SubLaborCost;
                    }

                    Log.i(TAG, "totalCost-" + totalCost);
                    // Gross margin is taken on price, not added to cost: cost 1050 at 30% margin
                    // gives 1050 / 0.7 = 1500. A rate of 100 makes the divisor 0 and the float
                    // result Infinity, and the same holds for the warranty and markup rates below.
                    float basePrice = totalCost / (1 - (gossMargin / 100));
                    Log.i(TAG, "basePrice-" + basePrice);
                    float priceBeforeReserve=basePrice+ NonMarkupMaterialPrice;
                    if(ApplyMarginToInstalCost==0){
                        priceBeforeReserve+=SubLaborCost;
                    }
                    // The warranty reserve is grossed up the same way: continuing the example,
                    // 1500 plus 100 of non-markup items gives 1600, and 1600 / 0.98 = 1632.65 at a
                    // 2% reserve.
                    float minPrice = priceBeforeReserve / (1 - (warantyRate / 100));
                    Log.i(TAG, "minPrice-" + minPrice);
                    Log.i(TAG, "warantyReserve-" + (minPrice - priceBeforeReserve));
                    // The list-price markup is grossed up last: 1632.65 / 0.9 = 1814.06 at a 10%
                    // markup.
                    listPrice = minPrice / (1 - (listPriceMarkup / 100));
                    // The financing keys are stored only when this cursor returns a row;
                    // setPriceLabels reads them back for every column.
                    jsonObject.put("FinancingCost",FinancingCost);
                    jsonObject.put("FinanceFactor",FinancingFactor);
                    jsonObject.put("FinanceType",FinanceType);
                    Log.w("alex finanace2       ",FinancingCost + "            "+FinancingFactor);
                        // Proposals whose version number from ESMUtils is above 9.04 get their
                        // list price rounded through ESMUtils.formatPriceRound.
                        double proposalVersion=ESMUtils.getProposalVerNo(ESMCreateProposal.this, proposalID);
                        if (proposalVersion > 9.04f) {

                            listPrice = ESMUtils.formatPriceRound(listPrice + "");
                        }
                    Log.i("robin", "listPrice-" + listPrice);

                }
                totalCrewHrsCursor.close();
            }
            cursorEqupmentPriceList.close();
            jsonObject.put("Equipment", arrayEquipment);
            Log.i(TAG, "Equipment-" + arrayEquipment);
            jsonObject.put("Features", arrayFeatures);
            Log.i(TAG, "Features-" + arrayFeatures);

            // All discount rows of the option are read, declined ones included, with a null
            // DiscAmount read as 0.
            Cursor cursorDiscounts = db.rawQuery("SELECT PropDiscID,DiscType, DiscDesc,IsDeclined, "
                            + "CASE WHEN DiscAmount IS NULL THEN 0 ELSE DiscAmount END AS DiscAmount "
                            + "FROM esm_proposal_option_discount WHERE OptionID= ?"
                    , new String[]{optionID});
            JSONArray discountArray = new JSONArray();
            float sumOfDiscount = 0;
            while (cursorDiscounts.moveToNext()) {
                JSONObject JObjDiscounts = new JSONObject();
                JObjDiscounts.put("DiscType", cursorDiscounts.getString(cursorDiscounts.getColumnIndex("DiscType")));
                JObjDiscounts.put("DiscDesc", cursorDiscounts.getString(cursorDiscounts.getColumnIndex("DiscDesc")));
                JObjDiscounts.put("PropDiscID", cursorDiscounts.getString(cursorDiscounts.getColumnIndex("PropDiscID")));
                JObjDiscounts.put("DiscAmount", "" + cursorDiscounts.getFloat(cursorDiscounts.getColumnIndex("DiscAmount")));
                JObjDiscounts.put("IsDeclined", cursorDiscounts.getString(cursorDiscounts.getColumnIndex("IsDeclined")));
                // The raw DiscAmount is added whatever the DiscType or IsDeclined value, so a 5%
                // discount and a fixed 200 discount add up to 205 here; calculateDiscount works
                // out the applied amounts separately.
                sumOfDiscount += cursorDiscounts.getFloat(cursorDiscounts.getColumnIndex("DiscAmount"));
                discountArray.put(JObjDiscounts);
            }
            cursorDiscounts.close();
            jsonObject.put("Discounts", discountArray);
            // Rebates are filtered by both the option and the proposal, with a null amount read as
            // 0.
            Cursor cursorRebate = db.rawQuery("SELECT "
                            + " PropRebateID,RebateName,IsDeclined, CASE WHEN RebateDiscAmount IS NULL THEN 0 "
                            + "ELSE RebateDiscAmount END AS RebateDiscAmount "
                            + "FROM esm_proposal_option_rebate  WHERE ProposalOptionID = ? AND ProposalID = ?",
                    new String[]{optionID, proposalID});
            JSONArray rebateArray = new JSONArray();
            float sumOfRebates = 0;
            while (cursorRebate.moveToNext()) {
                JSONObject JObjRebate = new JSONObject();
                JObjRebate.put("RebateName", cursorRebate.getString(cursorRebate.getColumnIndex("RebateName")));
                JObjRebate.put("PropRebateID", cursorRebate.getString(cursorRebate.getColumnIndex("PropRebateID")));
                JObjRebate.put("RebateDiscAmount", "" + cursorRebate.getFloat(cursorRebate.getColumnIndex("RebateDiscAmount")));
                JObjRebate.put("IsDeclined", cursorRebate.getString(cursorRebate.getColumnIndex("IsDeclined")));
                sumOfRebates += cursorRebate.getFloat(cursorRebate.getColumnIndex("RebateDiscAmount"));
                Log.i("robin", "RebateName-" + cursorRebate.getString(cursorRebate.getColumnIndex("RebateName")) + "\n" +
                        "RebateDiscAmount" + cursorRebate.getString(cursorRebate.getColumnIndex("RebateDiscAmount")) + "\n" +
                        "sumOfRebates-" + sumOfRebates);
                rebateArray.put(JObjRebate);
            }
            cursorRebate.close();
            jsonObject.put("Rebates", rebateArray);

            // TotalDiscounts is the raw sum of discount and rebate amounts; the price methods
            // compare it with 0 to choose between their no-discount and discount layouts.
            float sumOfDiscountRebate = sumOfDiscount + sumOfRebates;
            if (sumOfDiscountRebate == 0) {
                jsonObject.put("IsDiscountRebate", false);
                jsonObject.put("TotalDiscounts", sumOfDiscountRebate);
            } else {
                jsonObject.put("IsDiscountRebate", true);
                jsonObject.put("TotalDiscounts", sumOfDiscountRebate);
            }
            // First part: per material group, the option's materials that are not also an active
            // add-on of the option, with quantities summed per material; a label gets " (n)" when
            // the total is not 1, so two of one filter read "Filter (2)". Items with IsAddedNew 1
            // go under Miscellaneous, and OrderNo -1 sorts as 100, after lower order numbers.
            // GROUP_CONCAT joins names, labels, IDs and declined flags with "|" in matching order.
            // The UNION adds one "Customer Preferences" group of the proposal's add-ons, marked
            // with IsAddOn '1'.
            Cursor cursorWhatIsIncluded = db.rawQuery("SELECT * FROM ( " +
                    "SELECT '0' AS IsAddOn, " +
                    "GROUP_CONCAT(tblMaterialWithoutDuplicates.Names, '|') AS MatName, " +
                    "GROUP_CONCAT(tblMaterialWithoutDuplicates.MaterialNames, '|') AS MaterialNames, " +
                    "GROUP_CONCAT(tblMaterialWithoutDuplicates.MaterialIDs, '|') AS MaterialIDs, " +
                    "MaterialGroupName, " +
                    "MaterialGroupID, " +
                    "GROUP_CONCAT(tblMaterialWithoutDuplicates.IsDeclined, '|') AS IsDeclined " +
                    "FROM ( " +
                    "SELECT CASE WHEN (SUM(Quantity) ) = 1 THEN MaterialName ELSE MaterialName || ' (' || SUM(Quantity) || ')' END AS MaterialNames, "
                    + "MaterialName AS Names,  "
                    + "MaterialID AS MaterialIDs, " +
                    "CASE WHEN IsAddedNew = 1 THEN 'Miscellaneous' ELSE MaterialGroupName END AS MaterialGroupName, "
                    + "IsDeclined, "
                    + "MaterialGroupID, " +
                    "CASE WHEN OrderNo = - 1 THEN 100 ELSE OrderNo END AS OrderNo " +
                    "FROM esm_proposal_materials " +
                    "WHERE ProposalOptionID = ? AND MaterialID NOT IN ( " +
                    "SELECT MaterialID " +
                    "FROM esm_proposal_add_ons " +
                    "WHERE ProposalID = ? AND ProposalOptionID = ? AND IsDeclined = 0) " +
                    " GROUP BY MaterialGroupID, MaterialID, MaterialName ORDER BY MaterialName COLLATE NOCASE  " +
                    ") AS tblMaterialWithoutDuplicates " +
                    "GROUP BY MaterialGroupName " +
                    "ORDER BY OrderNo ) AS orderedMaterial " +
                    "UNION ALL " +
                    "SELECT '1' AS IsAddOn , " +
                    "GROUP_CONCAT(MaterialName, '|') AS Names, " +
                    "GROUP_CONCAT(CASE WHEN (Qty) = 1 THEN MaterialName ELSE MaterialName || ' (' || (Qty) || ')' END, '|') AS MaterialNames, "
                    + "GROUP_CONCAT(MaterialID, '|') AS MaterialIDs, " +
                    "'Customer Preferences' AS MaterialGroupName,  '0' AS MaterialGroupID, "
                    + "GROUP_CONCAT(IsDeclined, '|') AS IsDeclined "
                    + "FROM esm_proposal_add_ons WHERE ProposalID = ?  AND MaterialID != 0 "
                    + "GROUP BY ProposalID "
                    , new String[]{optionID, proposalID, optionID, proposalID});
            jsonObject.put("Title", Package);
            jsonObject.put("Rating", StarRate);
            jsonObject.put("ImageUrl", proposalPicture == null ? "" : proposalPicture);
            // Missing accreditations and the literal text "null" both become "", which setImage
            // treats as having no logos.
            jsonObject.put("Accreditation", accreditations == null ? "" : (accreditations.equals("null") ? "" : accreditations));
            jsonObject.put("Description1", ProposalDesc == null ? "" : ProposalDesc);
            jsonObject.put("Description2Main", ProposalTitle);

            // The sub line is always " Ton"; setDescription2 puts the capacity number into the
            // main line.
            jsonObject.put("Description2Sub", " Ton");


            // Titles and drawable resource IDs for the four expandable headers; the header methods
            // read the IDs back with getInt.
            jsonObject.put("ExpandMenu1Title", "Price");
            jsonObject.put("ExpandMenu1Icon", R.drawable.esm_pricetag_dollar);
            // The computed list price, which is the starting point of every price breakdown in
            // setPriceLabels.
            jsonObject.put("ExpandMenu1PriceList", listPrice);
            jsonObject.put("ExpandMenu2Title", "Equipment Summary");
            jsonObject.put("ExpandMenu2Icon", R.drawable.esm_pricetag_equipment_summary);
            jsonObject.put("ExpandMenu3Title", "Features");
            jsonObject.put("ExpandMenu3Icon", R.drawable.esm_pricetag_features);
            jsonObject.put("ExpandMenu4Title", "What's included");
            jsonObject.put("ExpandMenu4Icon", R.drawable.esm_pricetag_included);
            jsonObject.put("optionID", optionID);


            JSONArray arrayWhatIsIncluded = new JSONArray();
            while (cursorWhatIsIncluded.moveToNext()) {
                JSONObject jsonWhatisIncluded = new JSONObject();
                jsonWhatisIncluded.put("ExpandMenu4SubTitle", cursorWhatIsIncluded.getString(cursorWhatIsIncluded.getColumnIndex("MaterialGroupName")));
                jsonWhatisIncluded.put("ExpandMenu4SubIncluded", cursorWhatIsIncluded.getString(cursorWhatIsIncluded.getColumnIndex("MaterialNames")));
                jsonWhatisIncluded.put("ExpandMenu4MaterialIDs", cursorWhatIsIncluded.getString(cursorWhatIsIncluded.getColumnIndex("MaterialIDs")));
                jsonWhatisIncluded.put("ExpandMenu4IsDeclined", cursorWhatIsIncluded.getString(cursorWhatIsIncluded.getColumnIndex("IsDeclined")));
                // A null MatName becomes "", so setPricetagIncludedExpanded can always split it.
                if (cursorWhatIsIncluded.isNull(cursorWhatIsIncluded.getColumnIndex("MatName"))) {
                    jsonWhatisIncluded.put("ExpandMenu4MatNameReference", "");
                } else {
                    jsonWhatisIncluded.put("ExpandMenu4MatNameReference", cursorWhatIsIncluded.getString(cursorWhatIsIncluded.getColumnIndex("MatName")));
                }
                jsonWhatisIncluded.put("ExpandMenu4IsAddOn", cursorWhatIsIncluded.getString(cursorWhatIsIncluded.getColumnIndex("IsAddOn")));
                arrayWhatIsIncluded.put(jsonWhatisIncluded);

            }

            cursorWhatIsIncluded.close();

            Log.i("robin", arrayWhatIsIncluded.toString());
            jsonObject.put("Whatisincluded", arrayWhatIsIncluded);
            // Incentives attached to the proposal as a whole, so every option column shows the
            // same list.
            String query = "SELECT IncentiveName, IncentiveValue FROM esm_proposal_incentives WHERE " +
                    "ProposalID = ?";
            Cursor c = db.rawQuery(query, new String[]{proposalID});
            JSONArray arrIncentives = new JSONArray();
            while (c.moveToNext()) {
                JSONObject jIncentive = new JSONObject();
                jIncentive.put("IncentiveName", c.getString(c.getColumnIndex("IncentiveName")));
                jIncentive.put("IncentiveValue", c.getString(c.getColumnIndex("IncentiveValue")));
                arrIncentives.put(jIncentive);
            }
            c.close();
            jsonObject.put("Incentives", arrIncentives);
            arrPriceTag.put(jsonObject);


        }

        cursorProposalMaster.close();

        numPriceTags = arrPriceTag.length();

        // Order matters: setExpandMenuPrice runs setPriceLabels, which stores the Description3
        // keys read by setDescription3 and the prop_amount read by the tick handler in
        // setExpandMenuEmail and by refreshView.
        setPricetagHead(arrPriceTag);
        setPriceTagDescription(arrPriceTag);
        setImage(arrPriceTag);
        setDescription1(arrPriceTag);
        setDescription2(arrPriceTag);
        setExpandMenuPrice(arrPriceTag);
        setDescription3(arrPriceTag, isFinanceApplicable_);
        setExpandMenuEquipmentSummary(arrPriceTag);
        setExpandMenuFeatures(arrPriceTag);
        setExpandMenuIncluded(arrPriceTag);
        setExpandMenuEmail(arrPriceTag);

        refreshView(arrPriceTag);

    }

    /**
     * Applies the shared column width and a right margin of twice the tag margin, or 0 for the
     * last column, so three columns plus two gaps fill the screen width minus the outer margins.
     * The expanded panels and setPriceLabels pass true for every column, which gives each of those
     * columns a zero right margin.
     */
    private void setPricetagWidth(View priceTagHead, boolean isLast) {
        calculatePriceTagWidth();

        layoutParams = (LinearLayout.LayoutParams) priceTagHead.getLayoutParams();
        layoutParams.width = widthPricetag;
        layoutParams.leftMargin = 0;

        int rightMargin = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_margin_left) * 2;
        if (isLast) {
            layoutParams.rightMargin = 0;
        } else {
            layoutParams.rightMargin = rightMargin;
        }
        layoutParams.leftMargin = 0;
        Log.e("Proposal", "widthPricetag: " + widthPricetag );
        priceTagHead.setLayoutParams(layoutParams);
    }

    /**
     * Fills the head row with each option's package title and, when the dealer allows it, its star
     * rating.
     */
    private void setPricetagHead(JSONArray arrPriceTag) {
        try {

            TableRow rowPriceTagHead = (TableRow) findViewById(R.id.row_crt_prop_pricetag_head);
            rowPriceTagHead.removeAllViews();

            for (int i = 0; i < arrPriceTag.length(); i++) {
                JSONObject jsonObject = arrPriceTag.getJSONObject(i);
                LinearLayout priceTagHead = (LinearLayout) inflater.inflate(R.layout.esm_crt_prop_pricetag_head, rowPriceTagHead, false);
                setPricetagWidth(priceTagHead, i == arrPriceTag.length() - 1);

                TextViewDrawer tvPriceTagHead = (TextViewDrawer) priceTagHead.findViewById(R.id.tvPriceTagHead);
                LinearLayout llPricetagHeadStar = (LinearLayout) priceTagHead.findViewById(R.id.llPricetagHeadStar);

                tvPriceTagHead.setText(jsonObject.getString("Title"));

                llPricetagHeadStar.removeAllViews();
                // Re-reads the dealer flag from the database once per column before deciding
                // whether to draw stars.
                getIsDisplayStar();
                if (IsDisplayStar == 1){
                    setStarCount((float) jsonObject.getDouble("Rating"), llPricetagHeadStar);
                }

                rowPriceTagHead.addView(priceTagHead);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getIsDisplayStar() {
        SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        Cursor c1 = db.rawQuery("SELECT IsDisplayStar FROM dealer;", null);

        if (c1.moveToNext() && c1.getCount() > 0) {
            IsDisplayStar = c1.getInt(c1.getColumnIndex("IsDisplayStar"));
        }
        c1.close();
        db.close();
        Log.i("IsDisplayStar", IsDisplayStar+"");

        return IsDisplayStar;
    }

    /**
     * Draws full stars for the whole part, one partial star for a .25, .5 or .75 fraction, and
     * empty stars for the rest of five. For 3.5 that is three full stars, one half star and
     * (int)(5 − 3.5) = 1 empty star.
     */
    private void setStarCount(float rating, LinearLayout llPricetagHeadStar) {
        Log.w("star0", rating + "");
        float decimalPart = rating % 1;
        int integerPart = (int) rating;
        int blackstar = (int) (5f - rating);
        for (int i = 0; i < integerPart; i++) {
            Log.w("star1", rating + "");
            ImageView image = new ImageView(getApplicationContext());
            image.setImageDrawable(getResources().getDrawable(R.drawable.star4));
            llPricetagHeadStar.addView(image);
        }
        if (decimalPart > 0) {
            Log.w("star2", rating + "");
            // The fraction is compared exactly, so a rating such as 3.3 gets no partial star and
            // shows only four images in all.
            if (decimalPart == 0.25) {
                ImageView image = new ImageView(getApplicationContext());
                image.setImageDrawable(getResources().getDrawable(R.drawable.star1));
                llPricetagHeadStar.addView(image);
            } else if (decimalPart == 0.5) {
                ImageView image = new ImageView(getApplicationContext());
                image.setImageDrawable(getResources().getDrawable(R.drawable.star2));
                llPricetagHeadStar.addView(image);
            }
            if (decimalPart == 0.75) {
                ImageView image = new ImageView(getApplicationContext());
                image.setImageDrawable(getResources().getDrawable(R.drawable.star3));
                llPricetagHeadStar.addView(image);
            }
        }

        // A rating above 5 makes blackstar negative, so no empty stars are added.
        if (blackstar > 0) {
            for (int i = 0; i < blackstar; i++) {
                ImageView image = new ImageView(getApplicationContext());
                image.setImageDrawable(getResources().getDrawable(R.drawable.star0));
                llPricetagHeadStar.addView(image);
            }
        }


        Log.w("star3", rating + "");
    }

    /**
     * Fills the proposal-number row only when ESMUtils reports a version of 9 or above; otherwise
     * the row keeps its visibility from the layout.
     */
    private void setPriceTagDescription(JSONArray arrPriceTag) {
        try {
            if (ESMUtils.IsVersionNumberIs_9_Above(ESMCreateProposal.this, proposalID))
            {
                TableRow row = (TableRow) findViewById(R.id.row_crt_prop_pricetag_detail);
                row.setVisibility(View.VISIBLE);

                row.removeAllViews();


                for (int i = 0; i < arrPriceTag.length(); i++) {
                    JSONObject jsonObject = arrPriceTag.getJSONObject(i);
                    RelativeLayout detail = (RelativeLayout) inflater.
                            inflate(R.layout.esm_crt_prop_pricetag_detail, row, false);
                    LinearLayout detail_ll = (LinearLayout) detail.findViewById(R.id.detail_ll);
                    // Padding values are raw pixels, not density-independent units.
                    detail_ll.setPadding(0, 6, 0, 0);
                    TextView proposal_number = (TextView) detail.findViewById(R.id.proposal_number);

                    proposal_number.setText(jsonObject.getString("ProposalNumber"));

                    setPricetagWidth(detail, i == arrPriceTag.length() - 1);
                    row.addView(detail);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the option's picture from the equipment folder, falling back to the built-in proposal
     * drawable when ImageUrl is empty or the file does not exist, and below it either the
     * illustration label or the accreditation logos.
     */
    private void setImage(JSONArray arrPriceTag) {
        try {
            TableRow row = (TableRow) findViewById(R.id.row_crt_prop_pricetag_image);
            row.removeAllViews();

            for (int i = 0; i < arrPriceTag.length(); i++) {
                JSONObject jsonObject = arrPriceTag.getJSONObject(i);
                LinearLayout image = (LinearLayout) inflater.
                        inflate(R.layout.esm_crt_prop_pricetag_image, row, false);
                calculatePriceTagWidth();
                ImageView esmCrtPropPricetagImage = (ImageView) image.findViewById(R.id.esm_crt_prop_pricetag_image);
                TextViewDrawer tv_for_illustration = (TextViewDrawer) image.findViewById(R.id.tv_for_illustration_compare);
                LinearLayout lyt_esm_crt_prop_pricetag_image_accreditation = (LinearLayout) image.findViewById(R.id.lyt_esm_crt_prop_pricetag_image_accreditation);
                if (jsonObject.getString("ImageUrl").isEmpty()) {
                    esmCrtPropPricetagImage.setImageDrawable(getResources().getDrawable(R.drawable.proposal));
                } else {
                    File file = new File(Utls.getEsmEquipmentPath(ESMCreateProposal.this) + jsonObject.getString("ImageUrl"));
                    if (file.exists()) {
                        Drawable drawable = BitmapDrawable.createFromPath(file.getPath());
                        esmCrtPropPricetagImage.setImageDrawable(drawable);
                    } else {
                        esmCrtPropPricetagImage.setImageDrawable(getResources().getDrawable(R.drawable.proposal));
                    }
                }
                Log.i("ImageUrl", "accreditation robin-" + jsonObject.getString("Accreditation"));
                // When an option is neither a system nor specific, the illustration label is shown
                // and its accreditation area is left unchanged; otherwise the label is hidden and
                // the accreditation logos are drawn.
                if(jsonObject.getString("IsSysOrEquipment").equals("0") && jsonObject.getString("IsSpecific").equals("0")){
                    tv_for_illustration.setVisibility(View.VISIBLE);
                }else{
                    tv_for_illustration.setVisibility(View.INVISIBLE);
                    if (jsonObject.getString("Accreditation").isEmpty()) {
                        lyt_esm_crt_prop_pricetag_image_accreditation.setVisibility(View.INVISIBLE);
                        Log.i("ImageUrl", "accArray-" + "INVISIBLE");
                    } else {
                        // Accreditations hold "|"-separated file names under the proposal folder;
                        // names with no matching file are skipped without showing a placeholder.
                        String[] accArray = jsonObject.getString("Accreditation").split("\\|");
                        lyt_esm_crt_prop_pricetag_image_accreditation.removeAllViews();
                        LinearLayout parentOfImages = new LinearLayout(getApplicationContext());
                        LinearLayout.LayoutParams parentOfImagesParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        parentOfImagesParam.gravity = Gravity.CENTER_HORIZONTAL;
                        parentOfImages.setLayoutParams(parentOfImagesParam);
                        Resources r = getResources();
                        int maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, r.getDisplayMetrics());
                        int minHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, r.getDisplayMetrics());
                        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, r.getDisplayMetrics());
                        for (int j = 0; j < accArray.length; j++) {
                            Log.i("ImageUrl", "accArray-" + accArray[j]);

                            ImageView imageViewAccreditation = new ImageView(this);

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // Each logo is a 30 dp square, with its maximum height and width
                            // capped at 60 dp.
                            params.width = minHeight;
                            params.height = minHeight;

                            params.setMargins(margin, 0, margin, margin);
                            imageViewAccreditation.setLayoutParams(params);
                            imageViewAccreditation.setMaxHeight(maxHeight);
                            imageViewAccreditation.setMinimumHeight(minHeight);
                            imageViewAccreditation.setMaxWidth(maxHeight);
                            imageViewAccreditation.setMinimumHeight(minHeight);

                            File f = new File(Utls.getEsmProposalPath(ESMCreateProposal.this) + accArray[j]);
                            if (f.exists()) {
                                Drawable dr = BitmapDrawable.createFromPath(f.getPath());
                                imageViewAccreditation.setImageDrawable(dr);
                                imageViewAccreditation.setScaleType(ScaleType.CENTER_CROP);
                                parentOfImages.addView(imageViewAccreditation);
                            }
                        }
                        lyt_esm_crt_prop_pricetag_image_accreditation.addView(parentOfImages);
                    }
                }
                setPricetagWidth(image, i == arrPriceTag.length() - 1);

                row.addView(image);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One description text per option column, set to Description1 from the option's ProposalDesc.
     */
    private void setDescription1(JSONArray arrPriceTag) {
        try {
            TableRow llDetail = (TableRow) findViewById(R.id.row_crt_prop_pricetag_description1);
            llDetail.removeAllViews();

            for (int i = 0; i < arrPriceTag.length(); i++) {
                JSONObject jsonObject = arrPriceTag.getJSONObject(i);
                TextViewDrawer tvDescription = (TextViewDrawer) inflater.
                        inflate(R.layout.esm_crt_prop_pricetag_description1, llDetail, false);


                setPricetagWidth(tvDescription, i == arrPriceTag.length() - 1);
                tvDescription.setText(jsonObject.getString("Description1"));
                llDetail.addView(tvDescription);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the second description line. System options show their title as it is; other options
     * put their capacity in front, so a CapacityHigh of 2.5 gives "2.5 Ton " plus the title and
     * 3.0 gives "3 Ton". Locale.US keeps "." as the decimal sign, and a capacity of 0 adds
     * nothing.
     */
    private void setDescription2(JSONArray arrPriceTag) {
        try {
            TableRow row = (TableRow) findViewById(R.id.row_crt_prop_pricetag_description2);
            row.removeAllViews();

            for (int i = 0; i < arrPriceTag.length(); i++) {
                JSONObject jsonObject = arrPriceTag.getJSONObject(i);
                View model = inflater.inflate(R.layout.esm_crt_prop_pricetag_description2, row, false);
                setPricetagWidth(model, i == arrPriceTag.length() - 1);
                TextViewDrawer tvPricetagDescr21 = (TextViewDrawer) model.findViewById(R.id.tvPricetagDescr21);
                TextViewDrawer tvPricetagDescr22 = (TextViewDrawer) model.findViewById(R.id.tvPricetagDescr22);
                if (jsonObject.getInt("IsSysOrEquipment") == 1) {
                    tvPricetagDescr21.setText(jsonObject.getString("Description2Main"));
                } else {
                    DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.US);
                    DecimalFormat df = new DecimalFormat("#.##########", otherSymbols);
                    double capacityValue = jsonObject.getDouble("CapacityHigh");
                    String description2 = jsonObject.getString("Description2Main");
                    if (capacityValue != 0) {
                        description2 = df.format(capacityValue) + " Ton" + " " + description2;
                    }
                    tvPricetagDescr21.setText(description2);
                }
                tvPricetagDescr22.setText(jsonObject.getString("Description2Sub"));
                row.addView(model);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the price or monthly payment that setPriceLabels stored under the Description3 keys.
     * If a key is missing, the inner catch leaves that text as the layout set it.
     */
    private void setDescription3(JSONArray arrPriceTag, int isFinanceApplicable_) {
        try {
            final TableRow row = (TableRow) findViewById(R.id.row_crt_prop_pricetag_description3);
            row.removeAllViews();

            for (int i = 0; i < arrPriceTag.length(); i++) {
                final JSONObject jsonObjectData = arrPriceTag.getJSONObject(i);
                View model = inflater.inflate(R.layout.esm_crt_prop_pricetag_description3, row, false);
                setPricetagWidth(model, i == arrPriceTag.length() - 1);
                TextViewDrawer tvPricetagDescr3Price = (TextViewDrawer) model.findViewById(R.id.tvPricetagDescr3Price);
                TextViewDrawer tvPricetagDescr3PricePer = (TextViewDrawer) model.findViewById(R.id.tvPricetagDescr3PricePer);
                TextViewDrawer tvPricetagDescr3Descr = (TextViewDrawer) model.findViewById(R.id.tvPricetagDescr3Descr);
                ImageView imgCreateProposalPricetagEdit = (ImageView) model.findViewById(R.id.imgOptionFinanceEdit);

                try {
                    tvPricetagDescr3Price.setText(jsonObjectData.getString("Description3Price"));
                    tvPricetagDescr3PricePer.setText(jsonObjectData.getString("Description3PricePer"));
                    tvPricetagDescr3Descr.setText(jsonObjectData.getString("Description3Description"));
                } catch (Exception e) {

                }
                // The finance edit icon shows only for financed proposals whose cash-discount
                // display setting is not 0, and an accepted proposal hides it in every case.
                if (isFinanceApplicable_ == 1 && ESMUtils.checkIsDisplayCashDiscInProposal(ESMCreateProposal.this, proposalID)!=0) {
                    imgCreateProposalPricetagEdit.setVisibility(View.VISIBLE);
                } else {
                    imgCreateProposalPricetagEdit.setVisibility(View.INVISIBLE);
                }

                if(IsAccept==1){
                    imgCreateProposalPricetagEdit.setVisibility(View.INVISIBLE);
                }

                imgCreateProposalPricetagEdit.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens the finance edit screen for this column's option; the edited
                        // values appear after the onResume rebuild.
                        Intent financeEdit = new Intent(
                                getApplicationContext(),
                                ESMProposalOptionFinanceEdit.class);
                        financeEdit.putExtra("optionId", jsonObjectData.getString("optionID"));
                        startActivity(financeEdit);
                    }
                });
                row.addView(model);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the price header row, wires it to open the price panel, and then computes every
     * column's prices through setPriceLabels even while the panel is closed, because later steps
     * read the stored amounts.
     */
    private void setExpandMenuPrice(final JSONArray arrPriceTag) {
        try {
            TableRow row = (TableRow) findViewById(R.id.row_crt_prop_pricetag_price);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setPricetagPriceExpanded();
                    setPriceLabels(arrPriceTag);
                    // Records the price panel so that rebuilds reopen it through refreshView.
                    refresh_state = REFRESH_POSITION.DISCOUNT;
                }
            });
            row.removeAllViews();


            for (int i = 0; i < arrPriceTag.length(); i++) {
                JSONObject jsonObject = arrPriceTag.getJSONObject(i);
                View model = inflater.inflate(R.layout.esm_crt_pricetag_expnd_head, row, false);
                TextViewDrawer tvExpandTitle = (TextViewDrawer) model.findViewById(R.id.tvExpandTitle);
                ImageView imgExpndIcon = (ImageView) model.findViewById(R.id.imgExpndIcon);
                ImageView imgExpndImg = (ImageView) model.findViewById(R.id.imgExpndImg);
                View viewDividerVerical = model.findViewById(R.id.viewDividerVerical);

                tvExpandTitle.setText(new String(jsonObject.getString("ExpandMenu1Title")));
                imgExpndIcon.setImageDrawable(getResources().getDrawable(jsonObject.getInt("ExpandMenu1Icon")));

                // Only the last column shows the expand image and drops the divider, with its own
                // right margin.
                if (i < arrPriceTag.length() - 1) {
                    imgExpndImg.setVisibility(View.INVISIBLE);
                    viewDividerVerical.setVisibility(View.VISIBLE);
                } else {
                    imgExpndImg.setVisibility(View.VISIBLE);
                    viewDividerVerical.setVisibility(View.INVISIBLE);
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) model.getLayoutParams();
                    param.rightMargin = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_expand_row_margin_right);
                }
                row.addView(model);
            }
            setPriceLabels(arrPriceTag);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the equipment header row; tapping the row opens the equipment panel.
     */
    private void setExpandMenuEquipmentSummary(final JSONArray arrPriceTag) {
        try {
            TableRow llExpandMenuEqpmnt = (TableRow) findViewById(R.id.row_crt_prop_pricetag_eqpmnt_summary);
            llExpandMenuEqpmnt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setPricetagEqpmntExpanded(arrPriceTag);
                    refresh_state = REFRESH_POSITION.EQUIPMENT_SUMMARY;
                }
            });
            llExpandMenuEqpmnt.removeAllViews();

            for (int i = 0; i < arrPriceTag.length(); i++) {
                final JSONObject jsonObjectData = arrPriceTag.getJSONObject(i);
                View model = inflater.inflate(R.layout.esm_crt_pricetag_expnd_head, llExpandMenuEqpmnt, false);
                TextViewDrawer tvExpandTitle = (TextViewDrawer) model.findViewById(R.id.tvExpandTitle);
                ImageView imgExpndIcon = (ImageView) model.findViewById(R.id.imgExpndIcon);
                ImageView imgExpndImg = (ImageView) model.findViewById(R.id.imgExpndImg);
                View viewDividerVerical = model.findViewById(R.id.viewDividerVerical);
                String equipment_title = new String(jsonObjectData.getString("ExpandMenu2Title"));
                SpannableString equipment_title_span = new SpannableString(equipment_title);
                tvExpandTitle.setText(equipment_title_span);


                // While the proposal is not accepted, the underlined title opens the step-5
                // equipment editor for this column's option, which is remembered in preferences as
                // EditedOptionID. Taps on the title go to this listener rather than to the row.
                if (IsAccept == 0) {
                    equipment_title_span.setSpan(new UnderlineSpan(), 0, equipment_title.length(), 0);
                    tvExpandTitle.setText(equipment_title_span);
                    tvExpandTitle.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferences sharedPref = sharedPreferencesESM;
                            Editor editor = sharedPref.edit();
                            editor.putString("EditedOptionID", jsonObjectData.getString("optionID"));
                            editor.commit();
                            Intent i = new Intent(ESMCreateProposal.this, CreateProposalStep5.class);
                            i.putExtra("IsEdit", true);
                            i.putExtra("enableBack", true);
                            i.putExtra("ProposalID",proposalID);
                            startActivity(i);
                        }
                    });
                }

                imgExpndIcon.setImageDrawable(getResources().getDrawable(jsonObjectData.getInt("ExpandMenu2Icon")));

                if (i < arrPriceTag.length() - 1) {
                    imgExpndImg.setVisibility(View.INVISIBLE);
                    viewDividerVerical.setVisibility(View.VISIBLE);
                } else {
                    imgExpndImg.setVisibility(View.VISIBLE);
                    viewDividerVerical.setVisibility(View.INVISIBLE);
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) model.getLayoutParams();
                    param.rightMargin = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_expand_row_margin_right);
                }
                llExpandMenuEqpmnt.addView(model);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the features header row; tapping the row opens the features panel.
     */
    private void setExpandMenuFeatures(final JSONArray arrPriceTag) {
        try {
            TableRow llExpandMenuFeatures = (TableRow) findViewById(R.id.row_crt_prop_pricetag_features);
            llExpandMenuFeatures.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setPricetagFeaturesExpanded(arrPriceTag);
                    refresh_state = REFRESH_POSITION.FEATURES;
                }
            });
            llExpandMenuFeatures.removeAllViews();

            for (int i = 0; i < arrPriceTag.length(); i++) {
                JSONObject jsonObject = arrPriceTag.getJSONObject(i);
                View model = inflater.inflate(R.layout.esm_crt_pricetag_expnd_head, llExpandMenuFeatures, false);
                TextViewDrawer tvExpandTitle = (TextViewDrawer) model.findViewById(R.id.tvExpandTitle);
                ImageView imgExpndIcon = (ImageView) model.findViewById(R.id.imgExpndIcon);
                ImageView imgExpndImg = (ImageView) model.findViewById(R.id.imgExpndImg);
                View viewDividerVerical = model.findViewById(R.id.viewDividerVerical);

                tvExpandTitle.setText(new String(jsonObject.getString("ExpandMenu3Title")));
                imgExpndIcon.setImageDrawable(getResources().getDrawable(jsonObject.getInt("ExpandMenu3Icon")));

                if (i < arrPriceTag.length() - 1) {
                    imgExpndImg.setVisibility(View.INVISIBLE);
                    viewDividerVerical.setVisibility(View.VISIBLE);
                } else {
                    imgExpndImg.setVisibility(View.VISIBLE);
                    viewDividerVerical.setVisibility(View.INVISIBLE);
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) model.getLayoutParams();
                    param.rightMargin = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_expand_row_margin_right);
                }
                llExpandMenuFeatures.addView(model);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the what's-included header row; tapping the row opens that panel.
     */
    private void setExpandMenuIncluded(final JSONArray arrPriceTag) {
        try {
            TableRow llExpandMenuIncluded = (TableRow) findViewById(R.id.row_crt_prop_pricetag_included);
            llExpandMenuIncluded.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setPricetagIncludedExpanded(arrPriceTag);
                    refresh_state = REFRESH_POSITION.WHATS_INCLUDED;

                }
            });
            llExpandMenuIncluded.removeAllViews();

            for (int i = 0; i < arrPriceTag.length(); i++) {
                final JSONObject jsonObjectData = arrPriceTag.getJSONObject(i);
                View model = inflater.inflate(R.layout.esm_crt_pricetag_expnd_head, llExpandMenuIncluded, false);
                TextViewDrawer tvExpandTitle = (TextViewDrawer) model.findViewById(R.id.tvExpandTitle);
                ImageView imgExpndIcon = (ImageView) model.findViewById(R.id.imgExpndIcon);
                ImageView imgExpndImg = (ImageView) model.findViewById(R.id.imgExpndImg);
                View viewDividerVerical = model.findViewById(R.id.viewDividerVerical);

                String titleString = new String(jsonObjectData.getString("ExpandMenu4Title"));
                // While not accepted, the underlined title opens the step-8 material editor for
                // this option; both spellings of the edit extra are sent.
                if (IsAccept == 0) {
                    SpannableString equipment_title_span = new SpannableString(titleString);
                    equipment_title_span.setSpan(new UnderlineSpan(), 0, titleString.length(), 0);
                    tvExpandTitle.setText(equipment_title_span);
                    tvExpandTitle.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            SharedPreferences sharedPref = sharedPreferencesESM;
                            Editor editor = sharedPref.edit();
                            editor.putString("EditedOptionID", jsonObjectData.getString("optionID"));
                            editor.commit();
                            Intent i = new Intent(ESMCreateProposal.this, CreateProposalStep8.class);
                            i.putExtra("IsFrom", "ESMCreateProposal");
                            i.putExtra("IsEdit", true);
                            i.putExtra("isEdit", true);
                            i.putExtra("enableBack", true);
                            startActivity(i);

                        }
                    });
                }
                imgExpndIcon.setImageDrawable(getResources().getDrawable(jsonObjectData.getInt("ExpandMenu4Icon")));

                if (i < arrPriceTag.length() - 1) {
                    imgExpndImg.setVisibility(View.INVISIBLE);
                    viewDividerVerical.setVisibility(View.VISIBLE);
                } else {
                    imgExpndImg.setVisibility(View.VISIBLE);
                    viewDividerVerical.setVisibility(View.INVISIBLE);
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) model.getLayoutParams();
                    param.rightMargin = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_expand_row_margin_right);
                }
                llExpandMenuIncluded.addView(model);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds each column's action row: a selection tick, or an accepted marker, plus view, email
     * or select buttons that differ for the selected option.
     */
    private void setExpandMenuEmail(JSONArray arrPriceTag) {
        try {
            TableRow llExpandMenuEmail = (TableRow) findViewById(R.id.row_crt_prop_pricetag_email);
            llExpandMenuEmail.removeAllViews();

            for (int i = 0; i < arrPriceTag.length(); i++) {
                JSONObject jsonObjectData = arrPriceTag.getJSONObject(i);
                final String optID = jsonObjectData.getString("optionID");
                final int isSelected = jsonObjectData.getInt("isSelected");

                View model = inflater.inflate(R.layout.esm_create_proposal_email_row, llExpandMenuEmail, false);
                setPricetagWidth(model, i == arrPriceTag.length() - 1);

                LinearLayout acceptedContainer = (LinearLayout) model.findViewById(R.id.acceptedContainer);
                TextViewDrawer tvSelectedEmail = (TextViewDrawer) model.findViewById(R.id.tvSelectedEmail);
                ImageView imgSelctedOption = (ImageView) model.findViewById(R.id.imgSelctedOption);
                TextViewDrawer tvSelectedView = (TextViewDrawer) model.findViewById(R.id.tvSelectedView);
                TextViewDrawer tvSelectedBtn = (TextViewDrawer) model.findViewById(R.id.tvSelectedBtn);


                // An accepted proposal shows its accepted marker in place of the selection tick.
                if(IsAccept==1){
                    acceptedContainer.setVisibility(View.VISIBLE);
                    imgSelctedOption.setVisibility(View.GONE);
                }else{
                    acceptedContainer.setVisibility(View.GONE);
                    imgSelctedOption.setVisibility(View.VISIBLE);
                }
                tvSelectedView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both the view and the select button mark the proposal's step as final,
                        // but only when ESMUtils reports it is not a custom proposal, and then
                        // open the invoice for this column's option.
                        if(ESMUtils.isCustomProposal(ESMCreateProposal.this,proposalID)==0)
                            ESMUtils.updateCurrentStepFinal(ESMCreateProposal.this, proposalID);

                        SharedPreferences sharedPref = getSharedPreferences("ESM", MODE_PRIVATE);
                        Editor editor = sharedPref.edit();
                        editor.putString("OptionID", optID);
                        editor.commit();
                        startActivity(new Intent(getApplicationContext(),
                                ESMProposalInvoice.class));
                    }
                });

                tvSelectedBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(ESMUtils.isCustomProposal(ESMCreateProposal.this,proposalID)==0)
                            ESMUtils.updateCurrentStepFinal(ESMCreateProposal.this, proposalID);
                        SharedPreferences sharedPref = getSharedPreferences("ESM", MODE_PRIVATE);
                        Editor editor = sharedPref.edit();
                        editor.putString("OptionID", optID);
                        editor.commit();
                        startActivity(new Intent(getApplicationContext(),
                                ESMProposalInvoice.class));
                    }
                });

                // The selected option gets a green tick and the select button; the others keep the
                // email and view buttons. optionID ends up holding the selected option for the
                // save button.
                if (isSelected == 1) {
                    imgSelctedOption.setImageResource(R.drawable.esm_rounded_tick_green);
                    found_isselected = true;
                    optionID = optID;
                    tvSelectedBtn.setVisibility(View.VISIBLE);
                    tvSelectedEmail.setVisibility(View.GONE);
                    tvSelectedView.setVisibility(View.GONE);
                } else {
                    tvSelectedBtn.setVisibility(View.GONE);
                    tvSelectedEmail.setVisibility(View.VISIBLE);
                    tvSelectedView.setVisibility(View.VISIBLE);
                    imgSelctedOption.setImageResource(R.drawable.esm_rounded_tick_white);
                }
                tvSelectedEmail.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int doNotEmail = 0;
                        Cursor checkEmail = null;
                        SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
                        String customerLastsyncId = "select DoNotEmail FROM Hvac_customer WHERE CustomerID = ?";
                        checkEmail = db.rawQuery(customerLastsyncId, new String[]{customerID});
                        if (checkEmail.moveToNext()) {
                            doNotEmail = checkEmail.getInt(checkEmail.getColumnIndex("DoNotEmail"));
                        }
                        checkEmail.close();
                        db.close();
                        // Emailing goes ahead only when the customer's DoNotEmail is 1 or 3; any
                        // other value, including the default 0 when no customer row is found,
                        // shows TempDialog's alert instead.
                        if (doNotEmail != 1 && doNotEmail != 3) {
                            new TempDialog().alertDoNotEmail(ESMCreateProposal.this);
                        } else {
                            SharedPreferences sharedPref = getSharedPreferences("ESM", MODE_PRIVATE);
                            Editor editor = sharedPref.edit();
                            editor.putString("OptionID", optID);
                            editor.commit();

                            Intent intent = new Intent(getApplicationContext(), ESMProposalOptionEmail.class);
                            intent.putExtra("ProposalID", proposalID);
                            intent.putExtra("Type", "Proposal");
                            intent.putExtra("isAllOption", 0);
                            intent.putExtra("OptionID", optID);
                            startActivity(intent);
                        }
                    }
                });
                imgSelctedOption.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The CASE sets IsSelected to 1 for the tapped option and 0 for every
                        // other option of the proposal, so at most one option stays selected.
                        SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
                        db.execSQL("UPDATE esm_proposal_options SET IsSelected= CASE WHEN ProposalID=? AND OptionID != ? THEN 0 WHEN ProposalID=? AND OptionID = ? THEN 1 ELSE 0 END where ProposalID=?",
                                new Object[]{proposalID, optID, proposalID, optID, proposalID});
                        // Selecting an option also sets the proposal's status to Open and its
                        // probability to 1.
                        db.execSQL("UPDATE esm_proposal_master SET ProposalStatus='Open', ProposalProbability=1 WHERE ProposalID = ?",
                                new Object[]{proposalID});
                        try {
                            int syncStatus = 0;
                            ContentValues values = new ContentValues();
                            values.put("SynchStatus", Integer.valueOf(syncStatus));
                            values.put("EditedDate", ESMUtils.getCurrentDate());
                            // Marks every option of the proposal as unsynced with a new edit date;
                            // a failure here is ignored.
                            db.update("esm_proposal_options", values, "ProposalID = ?", new String[]{proposalID});
                        } catch (Exception e) {

                        }

                        SharedPreferences sharedPref = getSharedPreferences("ESM", MODE_PRIVATE);
                        Editor editor = sharedPref.edit();
                        editor.putString("OptionID", optID);
                        editor.commit();
                        imgSelctedOption.setImageResource(R.drawable.esm_rounded_tick_green);

                        Log.i(TAG + " setExpandMenuEmail", "optionID-" + optID + "\nProposalID-");
                        // The stored amount is the option's displayed prop_amount with "$" and ","
                        // removed, so "$12,345.00" would be saved as "12345.00".
                        amount = jsonObjectData.getString("prop_amount").replace("$", "").replace(",", "");
                        Log.w("max saving amount",amount);
                        ContentValues values = new ContentValues();
                        values.put("ProposalAmount", amount);
                        int syncStatus = 0;
                        values.put("SynchStatus", Integer.valueOf(syncStatus));
                        values.put("EditedDate", ESMUtils.getCurrentDate());
                        int updateProposalAmnt = db.update("esm_proposal_master", values, "ProposalID = ?", new String[]{proposalID});

                        db.close();
                        Log.w("max saving amount",updateProposalAmnt+"");
                        optionID = optID;
                        changeViewButtonColor(getResources().getColor(R.color.esm_button_bg),
                                getResources().getColor(R.color.esm_button_left_bg));
                        // Rebuilds all columns so the ticks, buttons and stored amounts reflect
                        // the new selection.
                        setPriceTag();
                    }
                });

                llExpandMenuEmail.addView(model);


            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the price panel: only the price header and its detail row stay visible, and the
     * collapse control appears.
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


        } catch (Exception e) {
        }
    }

    /**
     * Builds one price column per option and stores its results in the option's JSONObject:
     * prop_amount as text, ExpandMenu1PriceSales as a number, and the Description3 keys. Which
     * breakdown runs depends on the proposal version and on ESMUtils.getApplyDiscRebateTo. Each
     * column's rows are added to its table as they are computed.
     */
    private void setPriceLabels(JSONArray arrPriceTag) {
        try {
            rowPrice.removeAllViews();

            for (int i = 0; i < arrPriceTag.length(); i++) {
                final JSONObject jsonObjectData = arrPriceTag.getJSONObject(i);
                String optionId = jsonObjectData.getString("optionID");
                String packageName = jsonObjectData.getString("Title");

                LinearLayout llExpndPricetag = (LinearLayout) inflater.inflate(R.layout.esm_pricetag_menu_price_expanded, rowPrice, false);


                View viewDividerVerical = llExpndPricetag.findViewById(R.id.viewDividerVerical);
                if (i < arrPriceTag.length() - 1) {
                    viewDividerVerical.setVisibility(View.VISIBLE);
                } else {
                    viewDividerVerical.setVisibility(View.INVISIBLE);
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) llExpndPricetag.getLayoutParams();
                    param.rightMargin = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_expand_row_margin_right);
                }

                TableLayout tblPricetagExpnd = (TableLayout) llExpndPricetag.findViewById(R.id.tblPricetagExpnd);
                tblPricetagExpnd.removeAllViews();

                TableRow model = (TableRow) inflater.
                        inflate(R.layout.esm_pricetag_menu_price_expanded_item_row, tblPricetagExpnd, false);
                TextViewDrawer tvExpandPriceLabel = (TextViewDrawer) model.findViewById(R.id.tvExpandPriceLabel);
                TextViewDrawer tvExpandPriceAmount = (TextViewDrawer) model.findViewById(R.id.tvExpandPriceAmount);
                ImageView imgExpandPriceClose = (ImageView) model.findViewById(R.id.imgExpandPriceClose);
                imgExpandPriceClose.setVisibility(View.INVISIBLE);


                // The add-on row is emptied and holds only the add button, which opens the
                // price-add screen for this option; it is appended after the price rows.
                final TableRow addOn = (TableRow) inflater.
                        inflate(R.layout.esm_pricetag_menu_price_expanded_item_row, tblPricetagExpnd, false);
                addOn.removeAllViews();
                ImageView imgBtnAdd = new ImageView(getApplicationContext());
                imgBtnAdd.setImageDrawable(getResources().getDrawable(R.drawable.esm_pricetag_add));

                imgExpandPriceClose.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(getApplicationContext(), "on going", Toast.LENGTH_SHORT).show();
                    }
                });
                imgBtnAdd.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), ESMProposalPriceListPriceAdd.class);
                        intent.putExtra("optionID", jsonObjectData.getString("optionID"));
                        startActivity(intent);
                    }
                });
                imgBtnAdd.setScaleType(ScaleType.FIT_START);
                addOn.addView(imgBtnAdd);

                rowPrice.addView(llExpndPricetag);
                if (IsAccept == 1) {
                    imgBtnAdd.setVisibility(View.GONE);
                }

                //Getting sub total, Tax, and cash price.
                float discounts=(float) jsonObjectData.getDouble("TotalDiscounts");
                float prop_amount=0f;
                // Proposals of version 11 and above use setPriceDetailsVer11 when discounts and
                // rebates are applied by that setting, and otherwise the tax-aware financing
                // method; older proposals use setPriceDetails.
                if(ESMUtils.IsVersion11OrAbove(ESMCreateProposal.this,proposalID))
                {
                    if(ESMUtils.getApplyDiscRebateTo(ESMCreateProposal.this,proposalID)==1) {
                        float list_price=(float) jsonObjectData.getDouble("ExpandMenu1PriceList");
                        float jotaro_discounts=(float) jsonObjectData.getDouble("TotalDiscounts");
                        float  finance=(float) jsonObjectData.getDouble("FinancingCost");
                        int FinanceType = jsonObjectData.getInt("FinanceType");
                        prop_amount=setPriceDetailsVer11(tblPricetagExpnd, list_price, jotaro_discounts, finance, jsonObjectData, optionId, packageName, FinanceType);
                    }else{
                        prop_amount=setPriceDetailsIfTaxRebateAppliedFinance(tblPricetagExpnd, (float) jsonObjectData.getDouble("ExpandMenu1PriceList"),
                                (float) jsonObjectData.getDouble("TotalDiscounts"), (float) jsonObjectData.getDouble("FinancingCost"),
                                jsonObjectData, optionId, packageName, jsonObjectData.getInt("FinanceType"));
                    }
                    jsonObjectData.put("ExpandMenu1PriceSales", prop_amount);
                }else{
                    prop_amount=setPriceDetails(tblPricetagExpnd, (float) jsonObjectData.getDouble("ExpandMenu1PriceList"),
                            (float) jsonObjectData.getDouble("TotalDiscounts"), (float) jsonObjectData.getDouble("FinancingCost"),
                            jsonObjectData, optionId, packageName, jsonObjectData.getInt("FinanceType"));
                    jsonObjectData.put("ExpandMenu1PriceSales", prop_amount);

                }


                tblPricetagExpnd.addView(addOn);

                // Subtotal, tax, and cash price breakdown
                if(ESMUtils.IsVersion11OrAbove(ESMCreateProposal.this,proposalID)) {
                    // Uses the same condition as the block at the top of setPriceDetailsVer11, so
                    // subTotal and taxAmount were set for this option just before.
                    if((ESMUtils.getApplyDiscRebateTo(ESMCreateProposal.this,proposalID)==1) &&
                            (IsApplyTaxESM==1 || discounts>0)){
                        createRowPrice(tblPricetagExpnd, "Cost Breakdown", "");
                        addLine(tblPricetagExpnd);
                        createRowPrice(tblPricetagExpnd, "Sub Total",ESMUtils.formatPrice(subTotal + ""));

                        if(discounts>0) {
                            //Discount and rebates
                            float PriceList = (float) jsonObjectData.getDouble("ExpandMenu1PriceList");
                            float  D = calculateDiscount(tblPricetagExpnd, jsonObjectData, PriceList, optionId, packageName);
                            float  R = calculateRebate(tblPricetagExpnd, jsonObjectData, optionId, packageName);
                            // Sub total after the applied discounts and rebates: 10000 less a 500
                            // discount and a 200 rebate leaves 9300.
                            subTotal = subTotal-(D+R);
                            if(IsApplyTaxESM==1) createRowPrice(tblPricetagExpnd, "Sub Total",ESMUtils.formatPrice(subTotal + ""));
                        }
                        if(IsApplyTaxESM==1) {
                            String taxtitle="Sales Tax";
                            if(!SalesTaxDesc.isEmpty()){
                                taxtitle="Sales Tax - "+SalesTaxDesc;
                            }
                            createRowPrice(tblPricetagExpnd, taxtitle, ESMUtils.formatPrice(taxAmount + ""));
                        }
                        addLine(tblPricetagExpnd);
                        // The cash price adds the tax computed in setPriceDetailsVer11, so 9300
                        // plus 744 of tax gives 10044, rounded to a whole number when the proposal
                        // asks for it.
                        float cash_price_ver11=subTotal + taxAmount;
                        if(IsRoundESMFinalPrice==1){
                            cash_price_ver11= Math.round(cash_price_ver11);
                        }
                        createRowPrice(tblPricetagExpnd, "Cash Price",ESMUtils.formatPrice(cash_price_ver11 + ""));
                        addLine(tblPricetagExpnd);
                    }
                }

                // Financed proposals with a positive FinanceFactor and a cash-discount display
                // setting other than 0 show a monthly payment: the returned price times the
                // factor, so 10000 × 0.015 gives 150, formatted with at most two decimals.
                if (isFinanceApplicable_ == 1 && (float)jsonObjectData.getDouble("FinanceFactor")>0 && ESMUtils.checkIsDisplayCashDiscInProposal(ESMCreateProposal.this, proposalID)!=0 )
                {
                    float Monthly_price = prop_amount * (float) jsonObjectData.getDouble("FinanceFactor");
                    Log.w("alex finanace4    ",jsonObjectData.getDouble("FinanceFactor") + "");
                    String mnthly_price_rounded=Monthly_price+"";
                    try {
                        DecimalFormat df = new DecimalFormat("#.##");
                        mnthly_price_rounded=df.format(Monthly_price);
                    }catch(Exception e){
                    }
                    jsonObjectData.put("Description3Price", ESMUtils.formatPrice(mnthly_price_rounded));
                    jsonObjectData.put("Description3PricePer", "/month");
                    jsonObjectData.put("Description3Description", "Estimated monthly payment for qualified buyers.");

                }
                else{
                    // Without a monthly payment the column shows the option's displayed price with
                    // no suffix.
                    jsonObjectData.put("Description3Price", jsonObjectData.getString("prop_amount"));
                    jsonObjectData.put("Description3PricePer", "");
                    jsonObjectData.put("Description3Description", "");
                }
                setPricetagWidth(llExpndPricetag, true);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Price breakdown for proposals below version 11. It adds discount and rebate rows first, then
     * inserts the headline rows above them at position 0 and appends the final rows. It returns
     * the financed amount for monthly payments, 0 when financing does not apply, and 0 when
     * anything throws.
     */
    private float setPriceDetails(TableLayout tblPricetagExpnd, float pList, float totalDiscounts,
                                  float finance, JSONObject jsonObjectData, String optionId, String packageName, int fi_type) {
        try
        {
            if (isFinanceApplicable_ != 1) {
                float D = calculateDiscount(tblPricetagExpnd, jsonObjectData, pList, optionId, packageName);
                float R = calculateRebate(tblPricetagExpnd, jsonObjectData, optionId, packageName);
                float finalPrice = D + R;
                // When no discount or rebate applies, a single Cash Price row at the top shows the
                // list price.
                if (finalPrice == 0) {
                    if (IsRoundESMFinalPrice == 1) {
                        pList = (float) Math.round(pList);
                    }
                    createRowPrice(tblPricetagExpnd, "Cash Price", ESMUtils.formatPrice(pList + ""), 0);
                    jsonObjectData.put("prop_amount", ESMUtils.formatPrice(pList + ""));
                } else {
                    // Position 0 puts List Price above the discount and rebate rows already added
                    // by calculateDiscount and calculateRebate; the cash price is the list price
                    // minus the applied total.
                    createRowPrice(tblPricetagExpnd, "List Price", ESMUtils.formatPrice(pList + ""), 0);
                    float prop_amount0 = pList - finalPrice;
                    if (IsRoundESMFinalPrice == 1) {
                        prop_amount0 = (float) Math.round(prop_amount0);
                    }
                    createRowPrice(tblPricetagExpnd, "Cash Price", ESMUtils.formatPrice(prop_amount0 + ""));
                    jsonObjectData.put("prop_amount", ESMUtils.formatPrice(prop_amount0 + ""));
                }
                return 0;
            }

            boolean isVersionNew = ESMUtils.IsVersionNumberNew(ESMCreateProposal.this, proposalID);
            // Financed price: fixed dealer cost is added, a percentage cost is grossed up
            float List_price;
            // A fixed dealer cost is added to the price, while a percentage cost is grossed up:
            // 9000 at 10% becomes 9000 / 0.9 = 10000.
            if (fi_type == 1) {
                List_price = pList + finance;
            } else {
                List_price = pList / (1 - (finance / 100));
            }
            List_price = ESMUtils.formatPriceRound(List_price + "");
            Log.w("ALEX ", "list pric     " + List_price);
            // Percentage discounts are taken from the financed list price, not from the price
            // before financing.
            float D = calculateDiscount(tblPricetagExpnd, jsonObjectData, List_price, optionId, packageName);
            float R = calculateRebate(tblPricetagExpnd, jsonObjectData, optionId, packageName);

            if (isVersionNew) {
                int isDisplayCashDisc = ESMUtils.checkIsDisplayCashDiscInProposal(ESMCreateProposal.this, proposalID);
                if (totalDiscounts == 0) {
                    if (IsRoundESMFinalPrice == 1) {
                        List_price = (float) Math.round(List_price);
                    }
                    // Display setting 1 shows the financed price, cash discount and cash price; 2
                    // shows only the financed price; 0 shows only the cash price.
                    if (isDisplayCashDisc == 1 || isDisplayCashDisc == 2) {
                        createRowPrice(tblPricetagExpnd, "Financed Price", ESMUtils.formatPrice(List_price + ""), 0);
                    }
                    float FinanceValue;
                    if (fi_type == 1) {
                        FinanceValue = finance;
                    } else {
                        // A percentage cost is taken back from the financed price: 10% of 10000 is
                        // 1000, leaving a cash price of 9000.
                        FinanceValue = ((finance / 100) * List_price);
                    }
                    try {
                        FinanceValue = ESMUtils.formatPriceRound(FinanceValue + "");
                        float cash_price = List_price - FinanceValue;
                        if (IsRoundESMFinalPrice == 1) {
                            FinanceValue = (float) Math.round(FinanceValue);
                            cash_price = (float) Math.round(cash_price);
                        }
                        if (isDisplayCashDisc == 1) {
                            createRowPrice(tblPricetagExpnd, "Cash Discount", "-" + ESMUtils.formatPrice(FinanceValue + ""));
                            createRowPrice(tblPricetagExpnd, "Cash Price", ESMUtils.formatPrice(cash_price + ""));
                        } else if (isDisplayCashDisc == 0) {
                            createRowPrice(tblPricetagExpnd, "Cash Price", ESMUtils.formatPrice(cash_price + ""));
                        }
                        // The stored amount is the financed price unless the display setting is 0,
                        // in which case it is the cash price.
                        if (isDisplayCashDisc != 0) {
                            jsonObjectData.put("prop_amount", ESMUtils.formatPrice(List_price + ""));
                        } else {
                            jsonObjectData.put("prop_amount", ESMUtils.formatPrice(cash_price + ""));
                        }
                    } catch (Exception e) {

                    }
                    return List_price;
                }

                // The financed amount after discounts and rebates: 10000 − (500 + 200) = 9300, and
                // this is the value returned.
                float prop_amount0 = List_price - (R + D);
                try {
                    float D0 = finance;
                    float financedPrice;
                    float cash_price;
                    if (isDisplayCashDisc != 0) {
                        float priceAfterRebate = List_price - R;
                        // From version 9.06 a percentage cash discount is taken from the
                        // discounted amount, 10% of 9300 = 930; earlier versions take it from the
                        // price after rebates, 10% of 9800 = 980.
                        if (ESMUtils.IsVersionNumberIs_906_Above(ESMCreateProposal.this, proposalID)) {
                            if (fi_type != 1) {
                                D0 = (D0 / 100) * prop_amount0;
                            }
                        } else if (fi_type != 1) {
                            D0 = (D0 / 100) * priceAfterRebate;
                        }
                        financedPrice = ESMUtils.formatPriceRound(prop_amount0 + "");
                        D0 = ESMUtils.formatPriceRound(D0 + "");
                        // Cash price equals the price after rebates less the cash discount and the
                        // discounts: 9800 − 930 − 500 = 8370.
                        cash_price = priceAfterRebate - D0 - D;
                        if (IsRoundESMFinalPrice == 1) {
                            financedPrice = (float) Math.round(financedPrice);
                            D0 = (float) Math.round(D0);
                            cash_price = (float) Math.round(cash_price);
                        }
                        createRowPrice(tblPricetagExpnd, "List Price", ESMUtils.formatPrice(List_price + ""), 0);
                    } else {
                        // With display setting 0, the cash discount is taken off the list price
                        // itself, 10000 − 930 shows as a List Price of 9070, and the discounts and
                        // rebates then give 9070 − 700 = 8370.
                        if (ESMUtils.IsVersionNumberIs_906_Above(ESMCreateProposal.this, proposalID)) {
                            if (fi_type != 1) {
                                D0 = (D0 / 100) * prop_amount0;
                            }
                        } else if (fi_type != 1) {
                            D0 = (D0 / 100) * List_price;
                        }
                        financedPrice = ESMUtils.formatPriceRound(prop_amount0 + "");
                        D0 = ESMUtils.formatPriceRound(D0 + "");
                        float listAfterCashDisc = List_price - D0;
                        if (IsRoundESMFinalPrice == 1) {
                            financedPrice = (float) Math.round(financedPrice);
                            D0 = (float) Math.round(D0);
                        }
                        createRowPrice(tblPricetagExpnd, "List Price", ESMUtils.formatPrice(listAfterCashDisc + ""), 0);
                        cash_price = listAfterCashDisc - (R + D);
                        if (IsRoundESMFinalPrice == 1) {
                            cash_price = (float) Math.round(cash_price);
                        }
                    }
                    if (isDisplayCashDisc == 1 || isDisplayCashDisc == 2) {
                        createRowPrice(tblPricetagExpnd, "Financed Price", ESMUtils.formatPrice(financedPrice + ""));
                    }
                    if (isDisplayCashDisc == 1) {
                        createRowPrice(tblPricetagExpnd, "Cash Discount", "-" + ESMUtils.formatPrice(D0 + ""));
                        createRowPrice(tblPricetagExpnd, "Cash Price", ESMUtils.formatPrice(cash_price + ""));
                    } else if (isDisplayCashDisc == 0) {
                        createRowPrice(tblPricetagExpnd, "Cash Price", ESMUtils.formatPrice(cash_price + ""));
                    }
                    if (isDisplayCashDisc != 0) {
                        jsonObjectData.put("prop_amount", ESMUtils.formatPrice(financedPrice + ""));
                    } else {
                        jsonObjectData.put("prop_amount", ESMUtils.formatPrice(cash_price + ""));
                    }
                } catch (Exception e) {

                }
                return prop_amount0;
            }

            // Older versions without discounts show the financed price, the cash discount and the
            // cash price, and store the cash price.
            if (totalDiscounts == 0) {
                if (IsRoundESMFinalPrice == 1) {
                    List_price = (float) Math.round(List_price);
                }
                createRowPrice(tblPricetagExpnd, "Financed Price", ESMUtils.formatPrice(List_price + ""), 0);
                float FinanceValue;
                if (fi_type == 1) {
                    FinanceValue = finance;
                } else {
                    FinanceValue = ((finance / 100) * List_price);
                }
                try {
                    FinanceValue = ESMUtils.formatPriceRound(FinanceValue + "");
                    float cash_price = List_price - FinanceValue;
                    if (IsRoundESMFinalPrice == 1) {
                        FinanceValue = (float) Math.round(FinanceValue);
                        cash_price = (float) Math.round(cash_price);
                    }
                    createRowPrice(tblPricetagExpnd, "Cash Discount", "-" + ESMUtils.formatPrice(FinanceValue + ""));
                    createRowPrice(tblPricetagExpnd, "Cash Price", ESMUtils.formatPrice(cash_price + ""));
                    jsonObjectData.put("prop_amount", ESMUtils.formatPrice(cash_price + ""));
                } catch (Exception e) {

                }
                return List_price;
            }

            // Older versions with discounts: List Price at the top, the financed price after
            // discounts, then a cash discount taken from that financed price; 9300 at 10% gives a
            // cash price of 8370.
            createRowPrice(tblPricetagExpnd, "List Price", ESMUtils.formatPrice(List_price + ""), 0);

            List_price = List_price - (R + D);
            if (IsRoundESMFinalPrice == 1) {
                List_price = (float) Math.round(List_price);
            }
            createRowPrice(tblPricetagExpnd, "Financed Price", ESMUtils.formatPrice(List_price + ""));

            float FinanceValue;
            if (fi_type == 1) {
                FinanceValue = finance;
            } else {
                FinanceValue = ((finance / 100) * List_price);
            }
            try {
                float roundedPrice = ESMUtils.formatPriceRound(List_price + "");
                FinanceValue = ESMUtils.formatPriceRound(FinanceValue+"");
                float cash_price = roundedPrice - FinanceValue;
                if (IsRoundESMFinalPrice == 1) {
                    FinanceValue = (float) Math.round(FinanceValue);
                    cash_price = (float)Math.round(cash_price);
                }
                createRowPrice(tblPricetagExpnd, "Cash Discount", "-" + ESMUtils.formatPrice(FinanceValue + ""));
                createRowPrice(tblPricetagExpnd, "Cash Price", ESMUtils.formatPrice(cash_price + ""));
                jsonObjectData.put("prop_amount", ESMUtils.formatPrice(cash_price + ""));
            } catch (Exception e) {

            }
            return List_price;

        }catch(Exception e){
            return 0;
        }
    }

    /**
     * Price breakdown for version 11 and above when discounts and rebates are not applied through
     * the other setting. Sales tax enters after discounts and rebates and before the cash discount
     * is worked out. It returns the financed amount, or 0 without financing or on any error.
     */
    private float setPriceDetailsIfTaxRebateAppliedFinance(TableLayout tblPricetagExpnd, float pList, float totalDiscounts, float finance, JSONObject jsonObjectData, String optionId, String packageName, int jint_financetype_) {
        int isDisplayCashDisc = ESMUtils.checkIsDisplayCashDiscInProposal(ESMCreateProposal.this, proposalID);

        try {
            // Without a displayed cash discount: discounts, tax, then cash price
            if (isFinanceApplicable_ != 1 || isDisplayCashDisc == 0) {
                float D = calculateDiscount(tblPricetagExpnd, jsonObjectData, pList, optionId, packageName);
                float R = calculateRebate(tblPricetagExpnd, jsonObjectData, optionId, packageName);
                float discountTotal = D + R;
                if (discountTotal != 0) {
                    createRowPrice(tblPricetagExpnd, "List Price", ESMUtils.formatPrice(pList + ""), 0);
                    pList = pList - discountTotal;
                }
                float listPrice = ESMUtils.formatPriceRound("" + pList);
                // Without discounts, the List Price row is inserted at the top; with them, a Sub
                // Total row follows the discount rows.
                if (IsApplyTaxESM == 1) {
                    if (discountTotal == 0) {
                        createRowPrice(tblPricetagExpnd, "List Price", ESMUtils.formatPrice(listPrice + ""), 0);
                    } else {
                        createRowPrice(tblPricetagExpnd, "Sub Total", ESMUtils.formatPrice(listPrice + ""));
                    }
                    try {
                        int taxPid = 0;
                        Bundle salesBundle = ESMUtils.getProposalSalesTax(ESMCreateProposal.this, proposalID);
                        taxPid = salesBundle.getInt("SalesTaxPID");
                        TaxRate = salesBundle.getFloat("SalesTaxRate");
                        SalesTaxDesc = salesBundle.getString("SalesTaxDesc");
                        // The tax is worked out from the rate only when the proposal's tax record
                        // ID from ESMUtils is positive.
                        if (taxPid > 0)
                            taxAmount = (TaxRate / 100) * listPrice;
                        taxAmount = ESMUtils.formatPriceRound(taxAmount + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String taxtitle = "Sales Tax";
                    if (!SalesTaxDesc.isEmpty()) {
                        taxtitle = "Sales Tax - " + SalesTaxDesc;
                    }
                    createRowPrice(tblPricetagExpnd, taxtitle, ESMUtils.formatPrice(taxAmount + ""));
                    listPrice = listPrice + taxAmount;
                }
                if (IsRoundESMFinalPrice == 1) {
                    listPrice = (float) Math.round(listPrice);
                }
                createRowPrice(tblPricetagExpnd, "Cash Price", ESMUtils.formatPrice(listPrice + ""));
                jsonObjectData.put("prop_amount", ESMUtils.formatPrice(listPrice + ""));
                return 0;
            }

            // The financed price is built by the same gross-up rule as in setPriceDetails, before
            // discounts and tax.
            float listPrice;
            if (jint_financetype_==1) {
                listPrice = pList + finance;
            }else{//percentage
                listPrice = pList / (1-(finance/100));
            }
            listPrice = ESMUtils.formatPriceRound(listPrice + "");
            Log.w("ALEX ", "list pric     " + pList);
            float D = calculateDiscount(tblPricetagExpnd, jsonObjectData, listPrice, optionId, packageName);
            float R = calculateRebate(tblPricetagExpnd, jsonObjectData, optionId, packageName);

            if (totalDiscounts == 0) {
                // Without discounts, tax is added to the financed price, so a percentage cash
                // discount is taken from the taxed amount: 10000 plus 800 of tax is 10800, and 10%
                // of that is 1080.
                if(IsApplyTaxESM==1) {

                    createRowPrice(tblPricetagExpnd, "List Price", ESMUtils.formatPrice(listPrice + ""), 0);

                    try {
                        int taxPid = 0;
                        Bundle salesBundle = ESMUtils.getProposalSalesTax(ESMCreateProposal.this, proposalID);
                        taxPid = salesBundle.getInt("SalesTaxPID");
                        TaxRate = salesBundle.getFloat("SalesTaxRate");
                        SalesTaxDesc = salesBundle.getString("SalesTaxDesc");
                        if (taxPid > 0)
                            taxAmount = (TaxRate / 100) * listPrice;
                        taxAmount = ESMUtils.formatPriceRound(taxAmount + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String taxtitle="Sales Tax";
                    if(!SalesTaxDesc.isEmpty()){
                        taxtitle="Sales Tax - "+SalesTaxDesc;
                    }

                    createRowPrice(tblPricetagExpnd, taxtitle, ESMUtils.formatPrice(taxAmount + ""));

                    listPrice = listPrice + taxAmount;
                }

                if (isDisplayCashDisc == 1 || isDisplayCashDisc == 2) {
                    if(IsRoundESMFinalPrice==1){
                        listPrice = (float) Math.round(listPrice);
                    }
                    createRowPrice(tblPricetagExpnd, "Financed Price", ESMUtils.formatPrice(listPrice + ""));
                }

                float FinanceValue = 0;

                if (jint_financetype_==1) {
                    FinanceValue = finance;
                }else{//percentage
                    FinanceValue = ((finance/100)*listPrice);
                }
                try {
                    FinanceValue = ESMUtils.formatPriceRound(FinanceValue +"");
                    if(IsRoundESMFinalPrice==1){
                        FinanceValue = (float) Math.round(FinanceValue);
                    }
                    float cash_price = listPrice - FinanceValue ;
                    if(IsRoundESMFinalPrice==1){
                        cash_price = (float) Math.round(cash_price);
                    }
                    if (isDisplayCashDisc == 1) {
                        createRowPrice(
                                tblPricetagExpnd,
                                "Cash Discount",
                                "-" + ESMUtils.formatPrice(FinanceValue + ""));
                        createRowPrice(tblPricetagExpnd, "Cash Price", ESMUtils.formatPrice(cash_price + ""));
                    } else if (isDisplayCashDisc == 0) {

                        createRowPrice(tblPricetagExpnd, "Cash Price", ESMUtils.formatPrice(cash_price + ""));
                    }
                    if (isDisplayCashDisc != 0) {

                        jsonObjectData.put("prop_amount", ESMUtils.formatPrice(listPrice + ""));
                    }else{
                        jsonObjectData.put("prop_amount", ESMUtils.formatPrice(cash_price + ""));
                    }
                } catch (Exception e) {

                }
                return listPrice;
            }

            // Discounts and rebates, then tax, on the financed price
            float subTotalPrice = listPrice - (R + D);
            if(IsApplyTaxESM==1) {
                createRowPrice(tblPricetagExpnd, "Sub Total", ESMUtils.formatPrice(subTotalPrice + ""));
                try {
                    int taxPid = 0;
                    Bundle salesBundle = ESMUtils.getProposalSalesTax(ESMCreateProposal.this, proposalID);
                    taxPid = salesBundle.getInt("SalesTaxPID");
                    TaxRate = salesBundle.getFloat("SalesTaxRate");
                    SalesTaxDesc = salesBundle.getString("SalesTaxDesc");
                    if (taxPid > 0)
                        taxAmount = (TaxRate / 100) * subTotalPrice;
                    taxAmount = ESMUtils.formatPriceRound(taxAmount + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String taxtitle="Sales Tax";
                if(!SalesTaxDesc.isEmpty()){
                    taxtitle="Sales Tax - "+SalesTaxDesc;
                }
                createRowPrice(tblPricetagExpnd, taxtitle, ESMUtils.formatPrice(taxAmount + ""));

                subTotalPrice=subTotalPrice+taxAmount;
            }
            float financedPrice = ESMUtils.formatPriceRound(subTotalPrice + "");
            if(IsRoundESMFinalPrice==1){
                financedPrice = (float) Math.round(financedPrice);
            }

            float FinanceValue = 0;

            if (jint_financetype_==1) {
                FinanceValue = finance;
            }else{//percentage
                FinanceValue = ((finance/100)*financedPrice);
            }
            try {
                FinanceValue = ESMUtils.formatPriceRound(FinanceValue+"");
                if(IsRoundESMFinalPrice==1){
                    FinanceValue = (float) Math.round(FinanceValue);
                }
                float cash_price = financedPrice - FinanceValue;
                if(IsRoundESMFinalPrice==1){
                    cash_price = (float) Math.round(cash_price);
                }
                // List Price is inserted at the top, above the discount, sub total and tax rows
                // already added.
                createRowPrice(tblPricetagExpnd, "List Price", ESMUtils.formatPrice(listPrice + ""), 0);

                if (isDisplayCashDisc == 1 || isDisplayCashDisc == 2) {

                    createRowPrice(tblPricetagExpnd, "Financed Price", ESMUtils.formatPrice(financedPrice + ""));
                }
                if (isDisplayCashDisc == 1) {
                    createRowPrice(
                            tblPricetagExpnd,
                            "Cash Discount",
                            "-" + ESMUtils.formatPrice(FinanceValue + ""));

                    createRowPrice(tblPricetagExpnd, "Cash Price", ESMUtils.formatPrice(cash_price + ""));
                } else if (isDisplayCashDisc == 0) {

                    createRowPrice(tblPricetagExpnd, "Cash Price", ESMUtils.formatPrice(cash_price + ""));
                }
                if (isDisplayCashDisc != 0) {

                    jsonObjectData.put("prop_amount", ESMUtils.formatPrice(financedPrice + ""));
                }else{
                    jsonObjectData.put("prop_amount", ESMUtils.formatPrice(cash_price + ""));
                }

            } catch (Exception e) {
            }
            return financedPrice;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Version-11 pricing used when discounts and rebates are applied by that setting. It subtracts
     * ESMUtils.calculateRebateDiscount and adds tax before financing and leaves the discount rows
     * and cost breakdown to setPriceLabels. It returns the financed price, or 0 without financing
     * or when the main block throws.
     */
    private float setPriceDetailsVer11(TableLayout tblPricetagExpnd, float pList, float totalDiscounts, float finance, JSONObject jsonObjectData, String optionId, String packageName, int jint_financetype_) {
        float prop_amount0 = 0;

        // The block runs only when there is tax or a discount, the same condition setPriceLabels
        // uses to print the cost breakdown; subTotal keeps the price before discounts for that
        // breakdown.
        if(IsApplyTaxESM==1 || totalDiscounts>0 ){
            float r_disc = ESMUtils.calculateRebateDiscount(jsonObjectData,pList);
            subTotal=pList;
            pList=pList-r_disc;
            try {
                int taxPid = 0;
                Bundle salesBundle = ESMUtils.getProposalSalesTax(ESMCreateProposal.this, proposalID);
                taxPid = salesBundle.getInt("SalesTaxPID");
                TaxRate = salesBundle.getFloat("SalesTaxRate");
                SalesTaxDesc = salesBundle.getString("SalesTaxDesc");
                // With tax off, taxAmount is forced to 0 so the breakdown shows no tax from an
                // earlier option.
                if (IsApplyTaxESM != 1)
                    taxAmount = 0;
                else if (taxPid > 0)
                    taxAmount = (TaxRate / 100) * pList;
                taxAmount = ESMUtils.formatPriceRound(taxAmount + "");
                pList=pList+taxAmount;
                if (IsRoundESMFinalPrice == 1) {
                    pList = (float) Math.round(pList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        float listPrice;
        int isDisplayCashDisc;
        float FinanceValue;
        try {
            if (isFinanceApplicable_ != 1) {
                if (IsRoundESMFinalPrice == 1) {
                    pList = (float) Math.round(pList);
                }
                // The Cash Price row is added here only when no cost breakdown will follow;
                // otherwise setPriceLabels prints the cash price itself.
                if(IsApplyTaxESM==0 && totalDiscounts==0) createRowPrice(tblPricetagExpnd, "Cash Price", ESMUtils.formatPrice(pList + ""), 0);

                jsonObjectData.put("prop_amount", ESMUtils.formatPrice(pList + ""));
                return prop_amount0;
            }

            // Financing is grossed up from the price after discounts and tax, using the same fixed
            // or percentage rule as the other methods.
            if (jint_financetype_ == 1) {
                listPrice = pList + finance;
            } else {
                listPrice = pList / (1 - (finance / 100));
            }
            listPrice = ESMUtils.formatPriceRound(listPrice + "");
            Log.w("ALEX ", "list pric     " + listPrice);

            isDisplayCashDisc = ESMUtils.checkIsDisplayCashDiscInProposal(ESMCreateProposal.this, proposalID);
            if (IsRoundESMFinalPrice == 1) {
                listPrice = (float) Math.round(listPrice);
            }
            if(isDisplayCashDisc ==1 || isDisplayCashDisc ==2){
                createRowPrice(tblPricetagExpnd, "Financed Price", ESMUtils.formatPrice(listPrice + ""), 0);
            }

            if (jint_financetype_ == 1) {
                FinanceValue = finance;
            } else {//percentage
                FinanceValue = ((finance / 100) * listPrice);
            }
        } catch (Exception e) {
            return prop_amount0;
        }

        try {
            FinanceValue = ESMUtils.formatPriceRound(FinanceValue + "");
            float cash_price = listPrice - FinanceValue;
            if (IsRoundESMFinalPrice == 1) {
                FinanceValue = (float) Math.round(FinanceValue);
                cash_price = (float) Math.round(cash_price);
            }

            // Display setting 1 adds the cash discount and cash price; setting 0 adds the cash
            // price only when no cost breakdown follows.
            if (isDisplayCashDisc == 1) {
                createRowPrice(
                        tblPricetagExpnd,
                        "Cash Discount",
                        "-" + ESMUtils.formatPrice(FinanceValue + ""));
                createRowPrice(tblPricetagExpnd, "Cash Price", ESMUtils.formatPrice(cash_price + ""));
            } else if (isDisplayCashDisc == 0 && IsApplyTaxESM==0 && totalDiscounts==0) {

                createRowPrice(tblPricetagExpnd, "Cash Price", ESMUtils.formatPrice(cash_price + ""));
            }
            if (isDisplayCashDisc != 0) {

                jsonObjectData.put("prop_amount", ESMUtils.formatPrice(listPrice + ""));
            } else {
                jsonObjectData.put("prop_amount", ESMUtils.formatPrice(cash_price + ""));
            }
        } catch (Exception e) {
        }

        prop_amount0=listPrice;
        return prop_amount0;
    }

    /**
     * Adds one row per discount of the option and returns the total of the discounts that are not
     * declined. Declined discounts are still listed, with a plus icon and a declined label, so
     * they can be added back.
     */
    private float calculateDiscount(TableLayout tblPricetagExpnd, JSONObject jsonObjectData, final float List_price, final String optionId, final String packageName) {
        float D = 0;
        JSONArray jsonArrayDiscount = jsonObjectData.getJSONArray("Discounts");
        for (int j = 0; j < jsonArrayDiscount.length(); j++) {
            final TableRow modelChild = (TableRow) inflater.
                    inflate(R.layout.esm_pricetag_menu_price_expanded_item_row, tblPricetagExpnd, false);
            TextViewDrawer tvExpandPriceLabel = (TextViewDrawer) modelChild.findViewById(R.id.tvExpandPriceLabel);
            TextViewDrawer tvExpandPriceAmount = (TextViewDrawer) modelChild.findViewById(R.id.tvExpandPriceAmount);
            TextViewDrawer tvExpandDeclinedLabel = (TextViewDrawer) modelChild.findViewById(R.id.tvExpandDeclinedLabel);
            final ImageView imgExpandPriceClose = (ImageView) modelChild.findViewById(R.id.imgExpandPriceClose);
            ImageView imgExpandPriceEdit = (ImageView) modelChild.findViewById(R.id.imgExpandPriceEdit);

            imgExpandPriceClose.setVisibility(View.VISIBLE);
            final String isDeclined = jsonArrayDiscount.getJSONObject(j).getString("IsDeclined");
            // The edit icon is made visible only for discounts that are not declined; an accepted
            // proposal hides both icons.
            if(isDeclined.equalsIgnoreCase("0")){
                imgExpandPriceEdit.setVisibility(View.VISIBLE);
            }
            if(IsAccept==1){
                imgExpandPriceClose.setVisibility(View.INVISIBLE);
                imgExpandPriceEdit.setVisibility(View.INVISIBLE);
            }

            final String disc_name = jsonArrayDiscount.getJSONObject(j).getString("DiscDesc");
            final String disc_id = jsonArrayDiscount.getJSONObject(j).getString("PropDiscID");
            tvExpandPriceLabel.setText(disc_name);


            String finalIsFixed = "0";

            float temp_disc = (float)jsonArrayDiscount.getJSONObject(j).getDouble("DiscAmount");
            float finalDisc = (float)jsonArrayDiscount.getJSONObject(j).getDouble("DiscAmount");

            // A "fixed" discount is used as it is; any other type is a percentage of the price
            // passed in, so 5 on a 10000 list price takes off 500.
            if (jsonArrayDiscount.getJSONObject(j).getString("DiscType").equalsIgnoreCase("fixed")) {
                finalIsFixed = "1";
            } else {
                temp_disc = (temp_disc / 100) * List_price;
            }

            tvExpandPriceAmount.setText("-" + ESMUtils.formatPrice(temp_disc + "") + " ");
            tblPricetagExpnd.addView(modelChild);
            if (isDeclined.equals("1")) {
                imgExpandPriceClose.setImageDrawable(getResources().getDrawable(R.drawable.icon_plus));
                tvExpandDeclinedLabel.setVisibility(View.VISIBLE);
            } else {
                D += temp_disc;
                imgExpandPriceClose.setImageDrawable(getResources().getDrawable(R.drawable.esm_pricetag_close));
                tvExpandDeclinedLabel.setVisibility(View.GONE);
            }
            // For an active discount the close icon opens the decline confirmation; for a declined
            // one it opens the screen that adds it back, with Action "Recart".
            imgExpandPriceClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isDeclined.equals("0")) {
                        Intent intentDeclineDiscount = new Intent(getApplicationContext(),
                                ESMProposalDeleteDeclineConfirm.class);
                        intentDeclineDiscount.putExtra("optinID", optionId);
                        intentDeclineDiscount.putExtra("pkg", packageName);
                        intentDeclineDiscount.putExtra("mID", disc_id);
                        intentDeclineDiscount.putExtra("ItemName", disc_name);
                        intentDeclineDiscount.putExtra("itemType", "Discount");
                        intentDeclineDiscount.putExtra("matName", "");
                        intentDeclineDiscount.putExtra("isAddOn", "0");
                        startActivity(intentDeclineDiscount);
                    }else{
                        Intent reCartOnce = new Intent(getApplicationContext(),
                                ESMProposalPriceListEquipmentDecline.class);
                        reCartOnce.putExtra("optinID", optionId);
                        reCartOnce.putExtra("pkg", packageName);
                        reCartOnce.putExtra("mID", disc_id);
                        reCartOnce.putExtra("ItemName", disc_name);
                        reCartOnce.putExtra("itemType", "Discount");
                        reCartOnce.putExtra("matName", "");
                        reCartOnce.putExtra("Action", "Recart");
                        reCartOnce.putExtra("isAddOn", "0");
                        startActivity(reCartOnce);
                    }
                }
            });
            final String finalIsFixed1 = finalIsFixed;
            // The edit dialog receives the stored amount, still a percentage for percentage
            // discounts, together with the isFixed flag.
            imgExpandPriceEdit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle data=new Bundle();
                    data.putString("OptionID",optionId);
                    data.putString("ProposalID",proposalID);
                    data.putString("Title", "Edit Discount");
                    data.putString("isFixed", finalIsFixed1);
                    data.putString("Label", disc_name);
                    data.putString("Amount", ""+finalDisc);
                    data.putString("primaryID", disc_id);

                    EsmEditDiscRebate dialogEdit = new EsmEditDiscRebate(ESMCreateProposal.this, ESMCreateProposal.this, false,data);
                    dialogEdit.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // A rebuild runs only when the dialog's static success flag is 1, and
                            // the price panel is then reopened through refresh_state.
                            if (EsmEditDiscRebate.success == 1) {
                                refresh_state=REFRESH_POSITION.DISCOUNT;
                                setPriceTag();
                            }
                        }

                    });
                    dialogEdit.show();
                }
            });
        }
        return D;
    }

    /**
     * Adds one row per rebate of the option and returns the total of the rebates that are not
     * declined. Rebates are always fixed amounts and, unlike discounts, keep their edit icon when
     * declined.
     */
    private float calculateRebate(TableLayout tblPricetagExpnd, JSONObject jsonObjectData, final String optionId, final String packageName) {
        float rebateTotal = 0;
        JSONArray jsonArrayRebate = jsonObjectData.getJSONArray("Rebates");
        for (int j = 0; j < jsonArrayRebate.length(); j++) {
            final TableRow modelChild = (TableRow) inflater.
                    inflate(R.layout.esm_pricetag_menu_price_expanded_item_row, tblPricetagExpnd, false);
            TextViewDrawer tvExpandPriceLabel = (TextViewDrawer) modelChild.findViewById(R.id.tvExpandPriceLabel);
            TextViewDrawer tvExpandPriceAmount = (TextViewDrawer) modelChild.findViewById(R.id.tvExpandPriceAmount);
            final ImageView imgExpandPriceClose = (ImageView) modelChild.findViewById(R.id.imgExpandPriceClose);
            ImageView imgExpandPriceEdit = (ImageView) modelChild.findViewById(R.id.imgExpandPriceEdit);
            TextViewDrawer tvExpandDeclinedLabel = (TextViewDrawer) modelChild.findViewById(R.id.tvExpandDeclinedLabel);
            imgExpandPriceClose.setVisibility(View.VISIBLE);
            imgExpandPriceEdit.setVisibility(View.VISIBLE);
            if(IsAccept==1){
                imgExpandPriceClose.setVisibility(View.INVISIBLE);
                imgExpandPriceEdit.setVisibility(View.INVISIBLE);
            }
            final String isDeclined = jsonArrayRebate.getJSONObject(j).getString("IsDeclined");
            final String reb_name = jsonArrayRebate.getJSONObject(j).getString("RebateName");
            final String rebate_id = jsonArrayRebate.getJSONObject(j).getString("PropRebateID");
            tvExpandPriceLabel.setText(reb_name);

            final float finalTemp_rebate = (float)jsonArrayRebate.getJSONObject(j).getDouble("RebateDiscAmount");
            float temp_rebate = finalTemp_rebate;

            tvExpandPriceAmount.setText("-" + ESMUtils.formatPrice(temp_rebate + "") + " ");
            tblPricetagExpnd.addView(modelChild);
            if (isDeclined.equals("1")) {
                imgExpandPriceClose.setImageDrawable(getResources().getDrawable(R.drawable.icon_plus));
                tvExpandDeclinedLabel.setVisibility(View.VISIBLE);
            } else {
                rebateTotal += temp_rebate;
                imgExpandPriceClose.setImageDrawable(getResources().getDrawable(R.drawable.esm_pricetag_close));
                tvExpandDeclinedLabel.setVisibility(View.GONE);
            }
            imgExpandPriceClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isDeclined.equals("0")) {
                        Intent intentDeclineDiscount = new Intent(getApplicationContext(),
                                ESMProposalDeleteDeclineConfirm.class);
                        intentDeclineDiscount.putExtra("optinID", optionId);
                        intentDeclineDiscount.putExtra("pkg", packageName);
                        intentDeclineDiscount.putExtra("mID", rebate_id);
                        intentDeclineDiscount.putExtra("ItemName", reb_name);
                        intentDeclineDiscount.putExtra("itemType", "Rebate");
                        intentDeclineDiscount.putExtra("matName", "");
                        intentDeclineDiscount.putExtra("isAddOn", "0");
                        startActivity(intentDeclineDiscount);
                    }else{
                        Intent reCartOnce = new Intent(getApplicationContext(),
                                ESMProposalPriceListEquipmentDecline.class);
                        reCartOnce.putExtra("optinID", optionId);
                        reCartOnce.putExtra("pkg", packageName);
                        reCartOnce.putExtra("mID", rebate_id);
                        reCartOnce.putExtra("ItemName", reb_name);
                        reCartOnce.putExtra("itemType", "Rebate");
                        reCartOnce.putExtra("matName", "");
                        reCartOnce.putExtra("Action", "Recart");
                        reCartOnce.putExtra("isAddOn", "0");
                        startActivity(reCartOnce);
                    }
                }
            });
            imgExpandPriceEdit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle data=new Bundle();
                    data.putString("OptionID",optionId);
                    data.putString("ProposalID",proposalID);
                    data.putString("primaryID", rebate_id);
                    data.putString("Title", "Edit Rebate");
                    // Rebates are always edited as fixed amounts.
                    data.putString("isFixed", "1");
                    data.putString("Label", reb_name);
                    data.putString("Amount", ""+finalTemp_rebate);

                    EsmEditDiscRebate dialogEdit = new EsmEditDiscRebate(ESMCreateProposal.this, ESMCreateProposal.this,true,data);
                    dialogEdit.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (EsmEditDiscRebate.success == 1) {
                                refresh_state=REFRESH_POSITION.DISCOUNT;
                                setPriceTag();
                            }
                        }

                    });
                    dialogEdit.show();
                }
            });

        }
        return rebateTotal;
    }

    /**
     * Adds a label and amount row at the given position; position 0 lets the price methods put
     * headline rows above the discount and rebate rows that were added first. The proposal's
     * custom labels replace "Cash Price" and "Financed Price" inside the key, while "Cash
     * Discount" is left as it is.
     */
    private void createRowPrice(TableLayout tblPricetagExpnd, String key, String value, int position) {
        TableRow model = (TableRow) inflater.
                inflate(R.layout.esm_pricetag_menu_price_expanded_item_row, tblPricetagExpnd, false);
        TextViewDrawer tvExpandPriceLabel = (TextViewDrawer) model.findViewById(R.id.tvExpandPriceLabel);
        TextViewDrawer tvExpandPriceAmount = (TextViewDrawer) model.findViewById(R.id.tvExpandPriceAmount);
        ImageView imgExpandPriceClose = (ImageView) model.findViewById(R.id.imgExpandPriceClose);
        imgExpandPriceClose.setVisibility(View.INVISIBLE);

        String cashPrice = "Cash Price";
        String financePrice = "Financed Price";
        /*creating logic if user wants to change the financed price and cash price name*/
        Bundle b = ESMUtils.getProposalCustomLabels(ESMCreateProposal.this, proposalID);
        String CashPriceCustomLabel = b.getString("CashPriceCustomLabel");
        if(CashPriceCustomLabel == null || CashPriceCustomLabel.equals("")){
            cashPrice = "Cash Price";
        }else{
            cashPrice = CashPriceCustomLabel;
        }

        String FinancePriceCustomLabel = b.getString("FinancePriceCustomLabel");
        if(FinancePriceCustomLabel == null || FinancePriceCustomLabel.equals("")){
            financePrice = "Financed Price";
        }else{
            financePrice = FinancePriceCustomLabel;
        }

        key = key.replace("Cash Price", cashPrice).replace("Financed Price", financePrice);

        tvExpandPriceLabel.setText(key + ":");
        tvExpandPriceAmount.setText(value + " ");
        tblPricetagExpnd.addView(model, position);
    }

    /**
     * Appends a label and amount row at the end of the table. Besides the price names it also
     * replaces "Cash Discount" with its custom label, and the "Cost Breakdown" heading is shown
     * without a colon.
     */
    private void createRowPrice(TableLayout tblPricetagExpnd, String key, String value) {
        TableRow model = (TableRow) inflater.
                inflate(R.layout.esm_pricetag_menu_price_expanded_item_row, tblPricetagExpnd, false);
        TextViewDrawer tvExpandPriceLabel = (TextViewDrawer) model.findViewById(R.id.tvExpandPriceLabel);
        TextViewDrawer tvExpandPriceAmount = (TextViewDrawer) model.findViewById(R.id.tvExpandPriceAmount);
        ImageView imgExpandPriceClose = (ImageView) model.findViewById(R.id.imgExpandPriceClose);
        imgExpandPriceClose.setVisibility(View.INVISIBLE);

        String cashPrice = "Cash Price";
        String financePrice = "Financed Price";
        String cash_disc = "Cash Discount";
        /*creating logic if user wants to change the financed price and cash price name*/
        Bundle b = ESMUtils.getProposalCustomLabels(ESMCreateProposal.this, proposalID);
        String CashPriceCustomLabel = b.getString("CashPriceCustomLabel");
        if(CashPriceCustomLabel == null || CashPriceCustomLabel.equals("")){
            cashPrice = "Cash Price";
        }else{
            cashPrice = CashPriceCustomLabel;
        }

        String FinancePriceCustomLabel = b.getString("FinancePriceCustomLabel");
        if(FinancePriceCustomLabel == null || FinancePriceCustomLabel.equals("")){
            financePrice = "Financed Price";
        }else{
            financePrice = FinancePriceCustomLabel;
        }
        String CashDiscountCustomLabel = b.getString("CashDiscountCustomLabel");
        if(CashDiscountCustomLabel == null || CashDiscountCustomLabel.equals("")){
            cash_disc = "Cash Discount";
        }else {
            cash_disc = CashDiscountCustomLabel;
        }

        key = key.replace("Cash Price", cashPrice).replace("Financed Price", financePrice).replace("Cash Discount", cash_disc);
        if(key.equalsIgnoreCase("Cost Breakdown")){
            tvExpandPriceLabel.setText(key);
        }else {
            tvExpandPriceLabel.setText(key + ":");
        }
        tvExpandPriceAmount.setText(value + " ");
        tblPricetagExpnd.addView(model);
    }

    /**
     * Adds a one-pixel white divider between groups of price rows.
     */
    private void addLine(TableLayout tblPricetagExpnd){
        View viewLine=new View(ESMCreateProposal.this);
        viewLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1));
        viewLine.setBackgroundColor(Color.parseColor("#FFFFFF"));
        tblPricetagExpnd.addView(viewLine);
    }

    /**
     * Opens the equipment panel and fills one column per option with its equipment list,
     * warranties and the proposal's incentives.
     */
    private void setPricetagEqpmntExpanded(JSONArray arrPriceTag) {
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

            for (int i = 0; i < arrPriceTag.length(); i++) {
                JSONObject jsonObject = arrPriceTag.getJSONObject(i);
                // String.split never returns an empty array, so an empty Warranty still gives one
                // empty entry and the warranty header below is always added.
                String[] warrtyArray = jsonObject.getString("Warranty").split("\\|");
                JSONArray eqmntArray = jsonObject.getJSONArray("Equipment");
                JSONArray incentivesArray = jsonObject.getJSONArray("Incentives");
                //Null checking
                String SysOrEquipmentID=jsonObject.getString("SysOrEquipmentID");
                String technicalDesc=jsonObject.getString("TechnicalDesc");
                if(technicalDesc==null) technicalDesc="";
                Log.i(TAG, "Equipment-" + eqmntArray);

                // The parent passed to inflate only supplies layout parameters; the view is added
                // to rowEqmnt below.
                LinearLayout llExpndPricetag = (LinearLayout) inflater.inflate(R.layout.esm_pricetag_menu_eqpmnt_expanded1, rowPrice, false);


                View viewDividerVerical = llExpndPricetag.findViewById(R.id.viewDividerVerical);
                if (i < arrPriceTag.length() - 1) {
                    viewDividerVerical.setVisibility(View.VISIBLE);
                } else {
                    viewDividerVerical.setVisibility(View.INVISIBLE);
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) llExpndPricetag.getLayoutParams();
                    param.rightMargin = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_expand_row_margin_right);
                }

                TableLayout tbl1 = (TableLayout) llExpndPricetag.findViewById(R.id.tblPricetagExpnd1);

                tbl1.removeAllViews();
                TableRow row1a = (TableRow) inflater.
                        inflate(R.layout.esm_pricetag_menu_eqpmnt_expanded1row1, tbl1, false);
                TextViewDrawer tvExpandCol1 = (TextViewDrawer) row1a.findViewById(R.id.tvExpandCol1);
                TextViewDrawer tvExpandCol2 = (TextViewDrawer) row1a.findViewById(R.id.tvExpandCol2);
                ImageView imgExpandClose1 = (ImageView) row1a.findViewById(R.id.imgExpandClose);

                tvExpandCol1.setText("Equipment");
                TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                        TableRow.LayoutParams.WRAP_CONTENT);
                // The "Equipment" heading spans three table columns.
                params.span = 3;
                tvExpandCol1.setLayoutParams(params);

                tvExpandCol2.setVisibility(View.GONE);
                imgExpandClose1.setVisibility(View.GONE);

                tbl1.addView(row1a);

                for (int j = 0; j < eqmntArray.length(); j++) {

                    JSONObject jsonObject_eqmntArray = eqmntArray.getJSONObject(j);
                    int equipmentList_IsSysOrEquipment = 0;
                    equipmentList_IsSysOrEquipment = jsonObject_eqmntArray.getInt("ExpandMenu2IsSysOrEquipment");
                    // A system row is shown as its type followed by its model name and number.
                    if (equipmentList_IsSysOrEquipment == 1) {
                        TableRow row1 = (TableRow) inflater.
                                inflate(R.layout.esm_pricetag_menu_eqpmnt_expanded1row1, tbl1, false);
                        TextViewDrawer tvExpandCol11 = (TextViewDrawer) row1.findViewById(R.id.tvExpandCol1);
                        TextViewDrawer tvExpandCol21 = (TextViewDrawer) row1.findViewById(R.id.tvExpandCol2);
                        ImageView imgExpandClose11 = (ImageView) row1.findViewById(R.id.imgExpandClose);

                        imgExpandClose11.setVisibility(View.GONE);

                        tvExpandCol11.setText(jsonObject_eqmntArray.getString("ExpandMenu2EquipmentType") + ":");
                        tvExpandCol21.setText(jsonObject_eqmntArray.getString("ExpandMenu2EquipmentModelName") + "" + jsonObject_eqmntArray.getString("ExpandMenu2EquipmentModelNo"));
                        tbl1.addView(row1);
                    } else {
                        // Splitting with limit -1 keeps trailing empty entries, so index k lines
                        // up across the three arrays, and the length checks give "" when one array
                        // is shorter.
                        String[] ExpandMenu2CompEquipmentTypes = jsonObject_eqmntArray.getString("ExpandMenu2CompEquipmentTypes").split("\\|", -1);
                        String[] ExpandMenu2EquipmentModelNumbers = jsonObject_eqmntArray.getString("ExpandMenu2EquipmentModelName").split("\\|", -1);
                        String[] ExpandMenu2CompOrEquipmentNames = jsonObject_eqmntArray.getString("ExpandMenu2SysOrEquipmentName").split("\\|", -1);

                        // Non-specific systems show only the technical description
                        if(!jsonObject.getString("IsSpecific").equals("1")) {
                            TableRow row2 = (TableRow) inflater.
                                    inflate(R.layout.esm_pricetag_menu_eqpmnt_expanded1row2, tbl1, false);
                            TextViewDrawer tvExpandCol13 = (TextViewDrawer) row2.findViewById(R.id.tvExpandCol1);

                            if(technicalDesc.isEmpty()){
                                // When the option has no stored technical description, ESMUtils
                                // looks one up by the option's SysOrEquipmentID.
                                technicalDesc=ESMUtils.getTechnicalDesc(SysOrEquipmentID,ESMCreateProposal.this);
                            }
                            if(technicalDesc==null) technicalDesc="";
                            tvExpandCol13.setText(technicalDesc);

                            ImageView imgExpandTick13 = (ImageView) row2.findViewById(R.id.imgExpandTick);
                            imgExpandTick13.setVisibility(View.GONE);

                            tbl1.addView(row2);
                            continue;
                        }

                        // One row per component type with its model name and component name.
                        for (int k = 0; k < ExpandMenu2CompEquipmentTypes.length; k++) {
                            TableRow row3 = (TableRow) inflater.
                                    inflate(R.layout.esm_pricetag_menu_eqpmnt_expanded1row1, tbl1, false);
                            TextViewDrawer tvExpandCol111 = (TextViewDrawer) row3.findViewById(R.id.tvExpandCol1);
                            TextViewDrawer tvExpandCol211 = (TextViewDrawer) row3.findViewById(R.id.tvExpandCol2);
                            ImageView imgExpandClose111 = (ImageView) row3.findViewById(R.id.imgExpandClose);

                            imgExpandClose111.setVisibility(View.GONE);

                            String CompEquipmentType = null;
                            String equipmentModelNumber = null;
                            String CompOrEquipmentName = null;
                            CompEquipmentType = ExpandMenu2CompEquipmentTypes.length > k ? ExpandMenu2CompEquipmentTypes[k] : "";
                            equipmentModelNumber = ExpandMenu2EquipmentModelNumbers.length > k ? ExpandMenu2EquipmentModelNumbers[k] : "";
                            CompOrEquipmentName = ExpandMenu2CompOrEquipmentNames.length > k ? ExpandMenu2CompOrEquipmentNames[k] : "";

                            try {
                                tvExpandCol111.setText(CompEquipmentType + " ");
                                if(jsonObject.getString("IsSpecific").equals("0"))
                                    tvExpandCol211.setText("          ");
                                else
                                    tvExpandCol211.setText(equipmentModelNumber + " " + CompOrEquipmentName);
                            } catch (Exception e) {

                            }
                            tbl1.addView(row3);
                        }
                    }
                }

                // Warranties go into the second table, with one row per "|"-separated entry under
                // a heading.
                if (warrtyArray.length != 0) {
                    TableLayout tbl2 = (TableLayout) llExpndPricetag.findViewById(R.id.tblPricetagExpnd2);
                    tbl2.removeAllViews();

                    TableRow row2a = (TableRow) inflater.
                            inflate(R.layout.esm_pricetag_menu_eqpmnt_expanded1row2, tbl1, false);
                    TextViewDrawer tvExpandCol12 = (TextViewDrawer) row2a.findViewById(R.id.tvExpandCol1);
                    ImageView imgExpandTick12 = (ImageView) row2a.findViewById(R.id.imgExpandTick);

                    tvExpandCol12.setText("Warranties:");
                    TableRow.LayoutParams params2 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                            TableRow.LayoutParams.WRAP_CONTENT);
                    params2.span = 1;
                    tvExpandCol12.setLayoutParams(params2);

                    imgExpandTick12.setVisibility(View.GONE);

                    tbl2.addView(row2a);

                    for (int k = 0; k < warrtyArray.length; k++) {
                        TableRow row2b = (TableRow) inflater.
                                inflate(R.layout.esm_pricetag_menu_eqpmnt_expanded1row2, tbl1, false);
                        TextViewDrawer tvExpandCol122 = (TextViewDrawer) row2b.findViewById(R.id.tvExpandCol1);
                        ImageView imgExpandTick122 = (ImageView) row2b.findViewById(R.id.imgExpandTick);

                        tvExpandCol122.setText(warrtyArray[k]);

                        tbl2.addView(row2b);

                    }
                }

                // Incentives go into the third table and are the same for every option, since they
                // belong to the proposal.
                if (incentivesArray.length() != 0) {
                    TableLayout tbl3 = (TableLayout) llExpndPricetag.findViewById(R.id.tblPricetagExpnd3);
                    tbl3.removeAllViews();

                    TableRow row3a = (TableRow) inflater.
                            inflate(R.layout.esm_pricetag_menu_eqpmnt_expanded1row3, tbl1, false);
                    TextViewDrawer tvExpandCol13 = (TextViewDrawer) row3a.findViewById(R.id.tvExpandCol1);
                    ImageView imgExpandTick13 = (ImageView) row3a.findViewById(R.id.imgExpandTick);

                    tvExpandCol13.setText("Incentives:");
                    TableRow.LayoutParams params3 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                            TableRow.LayoutParams.WRAP_CONTENT);
                    params3.span = 2;
                    tvExpandCol13.setLayoutParams(params3);

                    imgExpandTick13.setVisibility(View.GONE);

                    tbl3.addView(row3a);

                    for (int k = 0; k < incentivesArray.length(); k++) {
                        TableRow row3b = (TableRow) inflater.
                                inflate(R.layout.esm_pricetag_menu_eqpmnt_expanded1row2, tbl1, false);
                        TextViewDrawer tvExpandCol123 = (TextViewDrawer) row3b.findViewById(R.id.tvExpandCol1);
                        ImageView imgExpandTick123 = (ImageView) row3b.findViewById(R.id.imgExpandTick);

                        tvExpandCol123.setText(incentivesArray.getJSONObject(k).getString("IncentiveName"));

                        tbl3.addView(row3b);
                    }
                }

                setPricetagWidth(llExpndPricetag, true);
                rowEqmnt.addView(llExpndPricetag);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the features panel: for each option, a head row with model name and number per
     * equipment row, followed by one row per "|"-separated feature.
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

            for (int i = 0; i < arrPriceTag.length(); i++) {
                JSONArray arrFeatureList = arrPriceTag.getJSONObject(i).getJSONArray("Features");

                Log.i(TAG, "Features-" + arrFeatureList);

                LinearLayout llExpndPricetag = (LinearLayout) inflater.inflate(R.layout.esm_pricetag_menu_features_expanded, rowPrice, false);


                View viewDividerVerical = llExpndPricetag.findViewById(R.id.viewDividerVerical);
                if (i < arrPriceTag.length() - 1) {
                    viewDividerVerical.setVisibility(View.VISIBLE);
                } else {
                    viewDividerVerical.setVisibility(View.INVISIBLE);
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) llExpndPricetag.getLayoutParams();
                    param.rightMargin = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_expand_row_margin_right);
                }

                TableLayout tbl1 = (TableLayout) llExpndPricetag.findViewById(R.id.tblPricetagExpnd);
                tbl1.removeAllViews();

                TableRow row1a = (TableRow) inflater.
                        inflate(R.layout.esm_pricetag_menu_features_expanded_row, tbl1, false);
                TextViewDrawer tvExpandCol1 = (TextViewDrawer) row1a.findViewById(R.id.tvExpandCol1);
                ImageView imgExpandTick1 = (ImageView) row1a.findViewById(R.id.imgExpandTick);
                imgExpandTick1.setVisibility(View.GONE);

                // One layout parameter object spanning two columns is shared by every feature row
                // in the column.
                TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                        TableRow.LayoutParams.WRAP_CONTENT);
                params.span = 2;

                for (int k = 0; k < arrFeatureList.length(); k++) {
                    TableRow row1b = (TableRow) inflater.
                            inflate(R.layout.esm_pricetag_menu_features_expanded_row, tbl1, false);
                    TextViewDrawer tvExpandCol11 = (TextViewDrawer) row1b.findViewById(R.id.tvExpandCol1);
                    ImageView imgExpandTick11 = (ImageView) row1b.findViewById(R.id.imgExpandTick);

                    imgExpandTick11.setVisibility(View.GONE);
                    tvExpandCol11.setLayoutParams(params);

                    tvExpandCol11.setText(arrFeatureList.getJSONObject(k).getString("FeaturesHead"));

                    tbl1.addView(row1b);
                    String[] features_features = arrFeatureList.getJSONObject(k).getString("ExpandMenu3FeaturesList").split("\\|");

                    for(int f=0;f<features_features.length;f++){


                    Log.i(TAG, "ExpandMenu3FeaturesList:" + features_features[f]);
                        TableRow row1c = (TableRow) inflater.
                                inflate(R.layout.esm_pricetag_menu_features_expanded_row, tbl1, false);
                        TextViewDrawer tvExpandCol12 = (TextViewDrawer) row1c.findViewById(R.id.tvExpandCol1);
                        ImageView imgExpandTick12 = (ImageView) row1c.findViewById(R.id.imgExpandTick);

                        tvExpandCol12.setLayoutParams(params);

                        tvExpandCol12.setText(features_features[f]);
                        tbl1.addView(row1c);
                    }

                }

                setPricetagWidth(llExpndPricetag, true);
                rowFeatures.addView(llExpndPricetag);

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the what's-included panel: for each option, one heading row per material group
     * followed by one row per included item, each with a decline or add-back icon.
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

            for (int i = 0; i < arrPriceTag.length(); i++) {
                JSONObject jObjTemp = arrPriceTag.getJSONObject(i);
                final String optID = jObjTemp.getString("optionID");
                final String pkg = jObjTemp.getString("Title");
                JSONArray arrWhatIsIncluded = jObjTemp.getJSONArray("Whatisincluded");
                Log.i(TAG, "Whatisincluded" + arrWhatIsIncluded.toString());

                LinearLayout llExpndPricetag = (LinearLayout) inflater.inflate(R.layout.esm_pricetag_menu_included_expanded, rowPrice, false);


                View viewDividerVerical = llExpndPricetag.findViewById(R.id.viewDividerVerical);
                if (i < arrPriceTag.length() - 1) {
                    viewDividerVerical.setVisibility(View.VISIBLE);
                } else {
                    viewDividerVerical.setVisibility(View.INVISIBLE);
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) llExpndPricetag.getLayoutParams();
                    param.rightMargin = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_expand_row_margin_right);
                }

                TableLayout tbl1 = (TableLayout) llExpndPricetag.findViewById(R.id.tblPricetagExpnd);
                tbl1.removeAllViews();

                TableRow row1a = (TableRow) inflater.
                        inflate(R.layout.esm_pricetag_menu_included_expanded_row, tbl1, false);
                TextViewDrawer tvExpandCol1 = (TextViewDrawer) row1a.findViewById(R.id.tvExpandCol1);
                TextViewDrawer tvExpandDeclinedLabel = (TextViewDrawer) row1a.findViewById(R.id.tvExpandDeclinedLabel);
                ImageView imgExpandTick1 = (ImageView) row1a.findViewById(R.id.imgExpandTick);
                ImageView imgExpandClose1 = (ImageView) row1a.findViewById(R.id.imgExpandClose);

                tvExpandDeclinedLabel.setVisibility(View.GONE);
                imgExpandTick1.setVisibility(View.GONE);
                imgExpandClose1.setVisibility(View.GONE);

                TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                        TableRow.LayoutParams.WRAP_CONTENT);
                params.span = 1;

                for (int k = 0; k < arrWhatIsIncluded.length(); k++) {
                    TableRow row1b = (TableRow) inflater.
                            inflate(R.layout.esm_pricetag_menu_included_expanded_row, tbl1, false);
                    TextViewDrawer tvExpandCol11 = (TextViewDrawer) row1b.findViewById(R.id.tvExpandCol1);
                    ImageView imgExpandTick11 = (ImageView) row1b.findViewById(R.id.imgExpandTick);
                    ImageView imgExpandClose11 = (ImageView) row1b.findViewById(R.id.imgExpandClose);
                    TextViewDrawer tvExpandDeclinedLabel1 = (TextViewDrawer) row1b.findViewById(R.id.tvExpandDeclinedLabel);

                    tvExpandDeclinedLabel1.setVisibility(View.GONE);
                    imgExpandTick11.setVisibility(View.GONE);
                    imgExpandClose11.setVisibility(View.GONE);
                    tvExpandCol11.setText(arrWhatIsIncluded.getJSONObject(k).getString("ExpandMenu4SubTitle"));

                    tbl1.addView(row1b);

                    String subIncluded = arrWhatIsIncluded.getJSONObject(k).getString("ExpandMenu4SubIncluded");
                    final String matIDs = arrWhatIsIncluded.getJSONObject(k).getString("ExpandMenu4MaterialIDs");
                    String IsDeclined = arrWhatIsIncluded.getJSONObject(k).getString("ExpandMenu4IsDeclined");

                    Log.w("alex",subIncluded + matIDs + IsDeclined);

                    final String mat_name = arrWhatIsIncluded.getJSONObject(k).getString("ExpandMenu4MatNameReference");
                    final String isAddOn = arrWhatIsIncluded.getJSONObject(k).getString("ExpandMenu4IsAddOn");

                    // Splitting with limit -1 keeps empty entries, so the item labels, IDs,
                    // declined flags and plain names from GROUP_CONCAT stay aligned by index.
                    final String[] sArrMaterialIDs=matIDs.split("\\|", -1);
                    final String[] sArrmWhatIsIncluded=subIncluded.split("\\|", -1);
                    final String[] sArrIsDeclined=IsDeclined.split("\\|", -1);
                    final String[] sArrMatNameReference=mat_name.split("\\|", -1);

                    TableRow row1c;
                    TextViewDrawer tvExpandCol12;
                    ImageView imgExpandTick12;
                    ImageView imgExpandClose12;
                    TextViewDrawer tvExpandDeclinedLabe2;
                    for(int s=0;s<sArrmWhatIsIncluded.length;s++){
                        row1c = (TableRow) inflater.
                                inflate(R.layout.esm_pricetag_menu_included_expanded_row, tbl1, false);
                        tvExpandCol12 = (TextViewDrawer) row1c.findViewById(R.id.tvExpandCol1);
                        imgExpandTick12 = (ImageView) row1c.findViewById(R.id.imgExpandTick);
                        imgExpandClose12 = (ImageView) row1c.findViewById(R.id.imgExpandClose);
                        tvExpandDeclinedLabe2 = (TextViewDrawer) row1c.findViewById(R.id.tvExpandDeclinedLabel);

                        tvExpandCol12.setText(sArrmWhatIsIncluded[s]);

                        final String matId2=sArrMaterialIDs[s];
                        final String itemName=sArrmWhatIsIncluded[s];
                        final String decline = sArrIsDeclined[s];

                        final String mat_name2 = sArrMatNameReference[s];


                        // Declined items show a plus icon and the declined label; an accepted
                        // proposal hides the icon altogether.
                        if(decline.equals("1")){
                            imgExpandClose12.setImageDrawable(getResources().getDrawable(R.drawable.icon_plus));
                            tvExpandDeclinedLabe2.setVisibility(View.VISIBLE);
                        }else {
                            imgExpandClose12.setImageDrawable(getResources().getDrawable(R.drawable.esm_pricetag_close));
                            tvExpandDeclinedLabe2.setVisibility(View.GONE);
                        }

                        if(IsAccept==1){
                            imgExpandClose12.setVisibility(View.GONE);
                        }
                        // The icon opens the decline confirmation for an active item, or the
                        // add-back screen with Action "Recart" for a declined one, passing whether
                        // the item is a customer add-on.
                        imgExpandClose12.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(decline.equals("0")) {
                                    Intent intentDeclineMaterial = new Intent(getApplicationContext(),
                                            ESMProposalDeleteDeclineConfirm.class);
                                    intentDeclineMaterial.putExtra("optinID", optID);
                                    intentDeclineMaterial.putExtra("pkg", pkg);
                                    intentDeclineMaterial.putExtra("mID", matId2);
                                    intentDeclineMaterial.putExtra("ItemName", itemName);
                                    intentDeclineMaterial.putExtra("itemType", "Material");
                                    intentDeclineMaterial.putExtra("matName", mat_name2);
                                    intentDeclineMaterial.putExtra("isAddOn", isAddOn);
                                    startActivity(intentDeclineMaterial);
                                }else{
                                    Intent intent = new Intent(getApplicationContext(),
                                            ESMProposalPriceListEquipmentDecline.class);
                                    intent.putExtra("optinID", optID);
                                    intent.putExtra("pkg", pkg);
                                    intent.putExtra("mID", matId2);
                                    intent.putExtra("ItemName", itemName);
                                    intent.putExtra("itemType", "Material");
                                    intent.putExtra("matName", mat_name2);
                                    intent.putExtra("Action", "Recart");
                                    intent.putExtra("isAddOn", isAddOn);
                                    startActivity(intent);
                                }
                            }
                        });
                        tbl1.addView(row1c);
                    }
                }

                setPricetagWidth(llExpndPricetag, true);
                rowIncluded.addView(llExpndPricetag);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns to the header-only view: all header rows and the action row are shown, the detail
     * rows are hidden, and refresh_state goes back to EMPTY so rebuilds do not reopen a panel.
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds every column whenever the screen returns to the foreground, so changes made on the
     * edit, decline and add screens appear.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG + "onResume", "Called");
        setPriceTag();
    }

    /**
     * Saves the selected option's displayed amount as the proposal amount and then reopens the
     * panel named by refresh_state. If reading prop_amount throws, the loop stops and the catch
     * only logs it.
     */
    private void refreshView(JSONArray arrPriceTag) {
        Log.i(TAG + "inside ", "Whats Included");

        try {

            for (int i = 0; i < arrPriceTag.length(); i++) {
                JSONObject jsonObjectData = arrPriceTag.getJSONObject(i);
                // Only the option with isSelected "1" writes ProposalAmount and clears
                // SynchStatus; other options are only logged.
                if(jsonObjectData.getString("isSelected").equalsIgnoreCase("1")) {
                    String temp_amt=jsonObjectData.getString("prop_amount").replace("$", "").replace(",", "");
                    Log.i(TAG + "inside1 ", temp_amt+"");
                    ContentValues cv = new ContentValues();
                    cv.put("ProposalAmount", temp_amt);
                    cv.put("SynchStatus", 0);
                    SQLiteDatabase proposal_db = getDB();
                    int updateProposalAmnt = proposal_db.update("esm_proposal_master",
                            cv,
                            "ProposalID=?", new String[]{proposalID});
                    Log.i(TAG + "inside1 ", "updated rows--" + updateProposalAmnt);
                }else{
                    String temp_amt=jsonObjectData.getString("prop_amount").replace("$", "").replace(",", "");
                    Log.i(TAG + "inside2 ", temp_amt+"");
                }
            }

        } catch (Exception e) {
            Log.i(TAG + "inside3 ", "crash - not found");
        }
        // Only the what's-included and price panels are rebuilt here; the equipment and features
        // panels are left as they are.
        switch (refresh_state){
            case WHATS_INCLUDED:
                Log.i(TAG + "onResume", "Whats Included");
                setPricetagIncludedExpanded(arrPriceTag);
                break;

            case DISCOUNT:
                Log.i(TAG + "onResume", "discount");
                setPriceLabels(arrPriceTag);
                break;

            default:
                break;
        }
    }

    /**
     * Colors the save button and its first child, the left bar; the layout must keep that bar as
     * child 0.
     */
    private void changeViewButtonColor(int color_background, int color_left_bar) {
        esmProposalSave.setBackgroundColor(color_background);
        esmProposalSave.getChildAt(0).setBackgroundColor(color_left_bar);
    }

    /**
     * Opens the hvac database on first use, reuses it afterwards, and opens it again if it has
     * been closed.
     */
    private SQLiteDatabase getDB(){
        if(database == null){
            database = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        }
        if(!database.isOpen()){
            database = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        }
        return database;
    }
}

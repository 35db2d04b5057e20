package com.britevio.view.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.JSONObject.JSONArray;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.TabUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.Temp.LicenceType;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.customviews.TextViewDrawer;
import com.britevio.view.esmdialog.CreateOptionDialog;
import com.britevio.view.esmdialog.EsmProposalSettingsDialog;
import com.britevio.view.esmdialog.SelectTemplateDialog;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import android.content.Context;
import android.util.Log;
import com.britevio.p3phoneapp.JSONObject.JSONObject;
import android.graphics.drawable.BitmapDrawable;
import android.widget.RelativeLayout;
import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import androidx.core.widget.NestedScrollView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View.OnClickListener;
import com.britevio.view.esmdialog.EditFinanceCompanyDialog;
import android.content.ContentValues;
import android.widget.TableLayout;
import com.britevio.view.dialog.TempDialog;
import android.content.DialogInterface;
import com.britevio.view.esmdialog.EsmEditDiscRebate;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import com.britevio.view.esmdialog.DeleteComponentDialog;
import com.britevio.view.esmdialog.ESMEditCustomerSurvey;
import com.britevio.view.esmdialog.EditDescriptionDialog;
import com.britevio.view.esmdialog.EditFeatureDialog;
import com.britevio.view.esmdialog.EditProposalTitleLabel;
import com.britevio.view.esmdialog.EditWhatsIncludedDialog;
import com.britevio.view.esmdialog.EsmEditEquipmentSummary;
import com.britevio.view.esmdialog.EsmEditMarginDialog;
import com.britevio.view.esmdialog.EsmEditPriceDialog;
import com.britevio.view.esmdialog.EsmEditProposalDialog;
import com.britevio.view.esmdialog.EsmNoOfPeopleDialog;
import com.britevio.view.esmdialog.SaveAsMatchupDialog;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.graphics.Paint;
import android.os.Build;
import android.webkit.MimeTypeMap;
import androidx.core.content.FileProvider;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.view.esmdialog.ESMEditInstallationDate;
import com.britevio.view.esmdialog.EditEsmSalesTax;
import com.britevio.view.esmdialog.EsmSaveAsTemplate;
import com.britevio.view.esmdialog.SelectCustomerDialog;
import java.io.IOException;
import org.apache.commons.io.FileUtils;

/**
 * Acts as the click listener for the fixed controls wired in initUi and as the SimpleCallback
 * handed to every edit dialog. A dialog reports its change through simpleCallBack, and the screen
 * reloads its data in place instead of being restarted.
 */
public class ESMCompareProposalNewWayActivity extends Activity implements View.OnClickListener, SimpleCallback<Integer, String, Object> {
    String TAG = "ESMCreateProposal";
    /**
     * Holds ProposalID, the OptionID handed to the view and email screens, and EditedOptionID,
     * which onBackPressed clears. Several click handlers reopen the same "ESM" file by name rather
     * than through this field, so both routes reach the same stored values.
     */
    SharedPreferences sharedPreferencesESM;
    /**
     * Customer preference file. onCreate reads CustomerID from it, and the customer-name click
     * writes CustomerID and LocationID into it before opening the customer screen.
     */
    SharedPreferences appSettingsPreferences;
    LayoutInflater inflater;
    /**
     * Detail rows shown under the four expandable headers. Each expand method makes one of them
     * visible and hides the other three, and collapseExpandedView hides all four.
     */
    TableRow rowPrice, rowEqmnt, rowFeatures, rowIncluded;
    LinearLayout.LayoutParams layoutParams;
    View llPricetagCollapse;
    /**
     * Pixel width of one option column. It is recomputed by calculatePriceTagWidth before each
     * use, so every inflated column in every table row gets the same width and the columns line up
     * vertically.
     */
    int widthPricetag;
    /**
     * Number of option objects built by the last setPriceTag run.
     */
    int numPriceTags;
    LinearLayout btm_container, esmProposalSave;
    Button btCreateNewOption, btStartFromScratch, btStartFromTemplate;
    /**
     * Running list price of the option currently being built in setPriceTag. It is reset to zero
     * for each option and summed over that option's equipment rows.
     */
    float listPrice;
    String proposalID;
    /**
     * Option that the save button opens. "0" means no option has been selected yet, and the save
     * button then shows a toast instead of opening the view screen. setExpandMenuEmail sets it
     * from the option whose IsSelected is 1, and tapping a tick sets it too.
     */
    String optionID = "0";
    /**
     * Price text of the tapped option with the dollar sign and commas removed before it is written
     * to ProposalAmount. For example, "$10,526.32" becomes "10526.32".
     */
    String amount = "";
    /**
     * Incentive lists passed as JSON text to the incentive screen. setPriceTag replaces the array
     * for every equipment row it reads, so after a load it holds the array built for the last
     * equipment row of the last option.
     */
    JSONArray mainOuterjArrayIncentive;
    /**
     * Set once any option is found selected while the email row is built. It decides whether the
     * save button is painted in the active colours or the grey ones.
     */
    boolean found_isselected;
    /**
     * IsFinanceApplicable of the proposal master, read in checkActiveService. A value of 1 enables
     * financed pricing, the finance edit icon and the finance popup entry; any other value keeps
     * the price panel to cash figures.
     */
    int isFinanceApplicable_ = 0;
    String jStringequipmentTypeID;
    /**
     * IsAccept of the proposal master. When it is 1 the proposal has been accepted, and the screen
     * hides the controls that edit options, discounts, rebates and materials.
     */
    int IsAccept = 0;
    TextView tvProposalNumber, tvCustomerName, tvPhoneWork, tvPhoneCell, tvPhoneOffice, tvPhoneOther, tvEmailHome, tvEmailWork, tvServiceLocation;
    ImageView ivProposalThreeDot, ivSettings;
    /**
     * CusPID of the proposal master. setCustomerData reads it, and refreshView passes it with an
     * amount change to the user activity log.
     */
    int customerPID = 0;
    /**
     * Shared database handle returned by getDB. Other methods open and close their own handles to
     * the same database.
     */
    private SQLiteDatabase dB_;
    /**
     * Which expanded panel refreshView rebuilds after a reload. The header taps set it, the
     * discount and rebate edit dialogs set it to DISCOUNT on success, and collapseExpandedView
     * resets it to EMPTY.
     */
    private REFRESH_POSITION refresh_state = REFRESH_POSITION.EMPTY;
    LinearLayout esmProposalApplyForIncentive, esmProposalApplyForFinance, esmEmailAllOptions;
    /**
     * Working values of the price calculation. setPriceDetails sets subTotal, TaxRate and
     * taxAmount for the option it is pricing, and setPriceLabels reads them right after to draw
     * that same option's cost breakdown, so the two calls must stay back to back for each option.
     */
    float subTotal = 0, taxAmount = 0, TaxRate = 0;
    /**
     * Sales tax description from the last ESMUtils.getProposalSalesTax call. It is appended to the
     * Sales Tax label and handed to the sales tax dialog.
     */
    String SalesTaxDesc = "";
    String customerID;
    /**
     * Proposal master flags read in checkActiveService. IsApplyTaxESM adds sales tax to the
     * prices, and IsRoundESMFinalPrice rounds prices to whole units with Math.round. IsDisplayStar
     * is refreshed from ESMUtils.getIsDisplayStar before the stars are drawn.
     */
    int IsApplyTaxESM = 0, IsRoundESMFinalPrice = 0, IsDisplayStar = 1;
    /**
     * 0 for a customer proposal, 1 for a template, and any other value for a matchup, as the
     * titles set in initUi show. Templates and matchups hide customer data, the email row and
     * several popup entries.
     */
    int isPropOrTemp = 0;
    /**
     * When 1, the equipment of a multi-equipment option is shown as a vertical list instead of a
     * one-at-a-time carousel. The value is seeded from the dealer setting and replaced by the
     * proposal settings dialog through simpleCallBack.
     */
    int DisplayEquipmentsAsListInProp = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The preference reads run before super.onCreate because proposalID and customerID are
        // needed for the step update and the crash report keys. None of these reads touches a
        // view.
        sharedPreferencesESM = getSharedPreferences("ESM", MODE_PRIVATE);
        appSettingsPreferences = getSharedPreferences("sharedPreferenceCustomer", MODE_PRIVATE);
        proposalID = sharedPreferencesESM.getString("ProposalID", "");
        DisplayEquipmentsAsListInProp = Dealer.getInstance(this).getDisplayEquipmentsAsListInProp();
        // Records step 1 as the proposal's current step each time the screen is created.
        ESMUtils.updateCurrentStep(this, 1, proposalID);
        customerID = appSettingsPreferences.getString("CustomerID", "");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esmcompare_proposal_new_way);
        // Tags later crash reports with the customer, proposal and dealer in use. setCustomerData
        // sets the customer key again once the proposal's own customer is known.
        FirebaseCrashlytics.getInstance().setCustomKey("CustomerID", customerID);
        FirebaseCrashlytics.getInstance().setCustomKey("ProposalID", proposalID);
        FirebaseCrashlytics.getInstance().setCustomKey("DealerID", Dealer.getInstance(this).getID());
        // Must be known before initUi, which hides the customer fields and changes the title for
        // templates and matchups.
        isPropOrTemp = ESMUtils.isTemplateOrMatchup(this, proposalID);
        initUi();
        // Runs after initUi because it changes the visibility of views that initUi looks up. The
        // option data itself is loaded later, by onResume.
        checkActiveService();
        Button btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 returns a chosen customer and service location. If no proposal exists
        // yet, a master row is created first so the customer has a row to be written into. The
        // header is refreshed only when that write reports success.
        if (resultCode == RESULT_OK && requestCode == 100) {
            String customerID = data.getStringExtra("customerID");
            String locationID = data.getStringExtra("LocationID");
            if (proposalID == null || proposalID.isEmpty()) {
                proposalID = ESMUtils.createProposalMaster(this, 0);
            }
            if (ESMUtils.updateCustomerDataInProposalMaster(this, proposalID, customerID, locationID)) {
                setCustomerData();
            }
        }
    }

    /**
     * Expanded panel to restore after a reload. refreshView acts only on WHATS_INCLUDED and
     * DISCOUNT; the other values cause no rebuild there.
     */
    public enum REFRESH_POSITION {
        WHATS_INCLUDED, EQUIPMENT_SUMMARY, FINANCE_EDIT, DISCOUNT, FEATURES, EMPTY
    }

    @Override
    public void simpleCallBack(Integer i, String from, Object obj) {
        // Re-reads ProposalID first, because a dialog may have created or switched the proposal
        // and stored the new ID in the "ESM" preferences.
        refreshProposal();
        // Only a result code of 1 triggers work. The from tag names the reporting dialog and picks
        // which parts are refreshed; any unnamed source falls through to a full reload of the
        // columns.
        if (i == 1) {
            if(from.equalsIgnoreCase("CustomerSelect")){
                setCustomerData();
                loadDataOnObservable();
            } else if(from.equalsIgnoreCase("ProposalSettings")){
                try {
                    // The proposal settings dialog passes the new list-display setting as obj. If
                    // it cannot be parsed as an integer (or obj is null), the old value stays and
                    // the refresh still runs.
                    DisplayEquipmentsAsListInProp = Integer.parseInt(obj.toString());
                } catch (Exception e){
                    e.printStackTrace();
                }
                // Customer info is re-evaluated here because the same settings dialog can change
                // whether customer details are shown.
                displayCusInfo();
                setCustomerData();
                loadDataOnObservable();
            } else if(from.equalsIgnoreCase("EditProposal")){
                // Proposal edits and repair or invoice searches change options, so the columns are
                // rebuilt before the header is refreshed.
                loadDataOnObservable();
                setCustomerData();
            } else if (from.equalsIgnoreCase("BrowseRepair") || from.equalsIgnoreCase("SearchRepair") || from.equalsIgnoreCase("SearchInvoice")) {
                loadDataOnObservable();
                setCustomerData();
            } else if (from.equalsIgnoreCase("RefreshCustomer")){
                // A customer refresh reloads only the header; prices and columns are left as they
                // are.
                setCustomerData();
            } else
                loadDataOnObservable();
        }
    }

    /**
     * Shows or hides the customer contact block according to the technician display flag, for
     * proposals only. Templates and matchups keep the state that initUi set. Any exception leaves
     * the views unchanged.
     */
    private void displayCusInfo(){
        try {
            // Resets Technician.mTechnician before calling getInstance, so the flag is taken from
            // whatever instance getInstance supplies now rather than from one held since before
            // the settings dialog.
            Technician.mTechnician = null;
            if(isPropOrTemp == 0){
                if(Technician.getInstance(this).getIsDispCustInProp() == 1){
                    findViewById(R.id.llCusInfo).setVisibility(View.VISIBLE);
                    findViewById(R.id.llCusEmail).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.llCusInfo).setVisibility(View.GONE);
                    findViewById(R.id.llCusEmail).setVisibility(View.GONE);
                }
            }
        } catch (Exception e){ e.printStackTrace(); }
    }

    /**
     * Re-reads ProposalID from the "ESM" preferences, which dialogs and other screens update. An
     * empty string comes back when none is stored.
     */
    private void refreshProposal() {
        proposalID = sharedPreferencesESM.getString("ProposalID", "");
    }

    /**
     * Loads the proposal master flags that gate finance, tax, rounding and editing, then shows or
     * hides controls to match. With no master row for proposalID, none of the flags change and the
     * bottom bar keeps its current visibility.
     */
    private void checkActiveService() {
        SQLiteDatabase database = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        // Bound parameter query; an empty proposalID matches no row.
        Cursor cursor = database.rawQuery("SELECT IsFinanceApplicable,IsAccept,IsApplyTaxESM,IsRoundESMFinalPrice FROM esm_proposal_master where ProposalID = ?", new String[]{proposalID});
        if (cursor.moveToNext()) {
            isFinanceApplicable_ = cursor.getInt(cursor.getColumnIndex("IsFinanceApplicable"));
            IsApplyTaxESM = cursor.getInt(cursor.getColumnIndex("IsApplyTaxESM"));
            IsRoundESMFinalPrice = cursor.getInt(cursor.getColumnIndex("IsRoundESMFinalPrice"));
            // The apply-for-finance button is hidden when the proposal is cash only or when the
            // dealer display setting for this proposal is 0. Nothing here makes it visible again,
            // so it stays hidden until the views are set up afresh.
            if (isFinanceApplicable_ == 0 || ESMUtils.checkIsDisplayCashDiscInProposal(this, proposalID) == 0) {
                esmProposalApplyForFinance.setVisibility(View.INVISIBLE);
            }
            IsAccept = cursor.getInt(cursor.getColumnIndex("IsAccept"));
            // An accepted proposal is read-only. The title changes, and the bottom bar, menu,
            // settings, new-option button and blank placeholder column are hidden.
            if (IsAccept == 1) {
                TextViewDrawer textView = findViewById(androidx.media.R.id.title);
                textView.setText("Proposal Options");
                btm_container.setVisibility(View.INVISIBLE);
                ivProposalThreeDot.setVisibility(View.INVISIBLE);
                ivSettings.setVisibility(View.INVISIBLE);
                btCreateNewOption.setVisibility(View.INVISIBLE);
                findViewById(R.id.layoutProposalBlank).setVisibility(View.GONE);
            } else {
                // For an open proposal the bottom bar is shown here; setPriceTag can still hide it
                // when there are no options.
                btm_container.setVisibility(View.VISIBLE);
            }
        }
        cursor.close();
        database.close();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reruns onCreate, so the preferences are re-read and the views are looked up
        // and configured again for whatever proposal is now stored.
        onCreate(null);
    }

    @Override
    public void onBackPressed() {
        // When the screen was reached from the step flow, it returns to CreateProposalStep11 in
        // edit mode and then writes a null EditedOptionID into the "ESM" preferences. Otherwise
        // the screen just closes.
        if (getIntent().getBooleanExtra("isFromStep", false)) {
            finish();
            Intent intent = new Intent(this, CreateProposalStep11.class);
            intent.putExtra("isEdit", true);
            startActivity(intent);
            try {
                SharedPreferences sharedPreferences = sharedPreferencesESM;
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString("EditedOptionID", null);
                edit.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            finish();
    }

    /**
     * Looks up and wires every fixed control and sizes the blank placeholder column. For templates
     * and matchups it then swaps the proposal and customer headers for the template name and hides
     * the email row, bottom bar and template button. It must run after setContentView and before
     * any method that touches these fields.
     */
    private void initUi() {
        TabUtls tabUtls = new TabUtls(this);
        tabUtls.setGradient(0xFF7F7F7F, 0xFF3F3F3F);
        tabUtls.setTabs(R.id.welcome_tab6);
        tabUtls.setDrawer1(false);
        TextViewDrawer textView = findViewById(androidx.media.R.id.title);
        textView.setText("Create Proposal");
        //********* Default Need For Inflating Layout
        inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        rowPrice = findViewById(R.id.row_crt_prop_pricetag_price_expanded);
        rowEqmnt = findViewById(R.id.row_crt_prop_pricetag_eqpmnt_expanded);
        rowFeatures = findViewById(R.id.row_crt_prop_pricetag_features_expanded);
        rowIncluded = findViewById(R.id.row_crt_prop_pricetag_included_expanded);
        llPricetagCollapse = findViewById(R.id.llPricetagCollapse);
        llPricetagCollapse.setOnClickListener(this);
        esmProposalApplyForIncentive = findViewById(R.id.esmProposalApplyForIncentive);
        esmProposalApplyForIncentive.setOnClickListener(this);
        esmProposalApplyForFinance = findViewById(R.id.esmProposalApplyForFinance);
        esmProposalApplyForFinance.setOnClickListener(this);
        esmEmailAllOptions = findViewById(R.id.esm_email_all_option);
        esmEmailAllOptions.setOnClickListener(this);
        btm_container = findViewById(R.id.btm_container);
        esmProposalSave = findViewById(R.id.esmProposalSave);
        esmProposalSave.setOnClickListener(this);
        // button4 starts a new option from scratch and button3 starts one from a template. Both
        // are refused once the proposal has 7 options.
        btStartFromScratch = findViewById(R.id.button4);
        btStartFromScratch.setOnClickListener(this);
        btStartFromTemplate = findViewById(R.id.button3);
        btStartFromTemplate.setOnClickListener(this);
        // imageView14 opens the proposal menu and imageView16 opens the proposal settings dialog.
        // Both start visible; checkActiveService hides them for accepted proposals.
        ivProposalThreeDot = findViewById(R.id.imageView14);
        ivProposalThreeDot.setVisibility(View.VISIBLE);
        ivSettings = findViewById(R.id.imageView16);
        ivSettings.setVisibility(View.VISIBLE);
        ivProposalThreeDot.setOnClickListener(this);
        ivSettings.setOnClickListener(this);
        tvProposalNumber = findViewById(R.id.tvProposalNumber);
        tvCustomerName = findViewById(R.id.tvCustomerName);
        // The name is clickable, but the handler acts only when setCustomerData has stored a
        // customer tag on it.
        tvCustomerName.setOnClickListener(this);
        tvServiceLocation = findViewById(R.id.tvServiceLocation);
        btCreateNewOption = findViewById(R.id.btCreateNewOption);
        btCreateNewOption.setOnClickListener(this);
        tvPhoneWork = findViewById(R.id.tvPhoneWork);
        tvPhoneCell = findViewById(R.id.tvPhoneCell);
        tvPhoneOffice = findViewById(R.id.tvPhoneOffice);
        tvPhoneOther = findViewById(R.id.tvPhoneOther);
        tvEmailHome = findViewById(R.id.tvEmailHome);
        tvEmailWork = findViewById(R.id.tvEmailWork);
        View bottomPricetag = findViewById(R.id.layoutProposalBlank);
        // ****  Calculate Pricetag Width For one Price
        calculatePriceTagWidth();
        // The placeholder column is treated as the last column, so it gets no right margin.
        setPricetagWidth(bottomPricetag, true);

        // Any non-zero value means a template or matchup. These show the template name instead of
        // proposal number, customer and service location.
        if (isPropOrTemp != 0) {
            tvProposalNumber.setVisibility(View.GONE);
            findViewById(R.id.textView22).setVisibility(View.GONE);

            tvCustomerName.setVisibility(View.GONE);
            findViewById(R.id.textView24).setVisibility(View.GONE);

            tvServiceLocation.setVisibility(View.GONE);
            findViewById(R.id.textView26).setVisibility(View.GONE);

            findViewById(R.id.tvTemplateName).setVisibility(View.VISIBLE);
            findViewById(R.id.textView27).setVisibility(View.VISIBLE);


            // isPropOrTemp 1 is a template. Other non-zero values are matchups, which also lose
            // the blank placeholder column.
            if (isPropOrTemp == 1) {
                TextViewDrawer textView1 = findViewById(androidx.media.R.id.title);
                textView1.setText("Edit Template");
            } else {
                TextViewDrawer textView1 = findViewById(androidx.media.R.id.title);
                textView1.setText("Edit Matchup");
                findViewById(R.id.layoutProposalBlank).setVisibility(View.GONE);
            }
            // Templates and matchups have no selection and email row, no bottom bar and no
            // start-from-template button.
            findViewById(R.id.row_crt_prop_pricetag_email).setVisibility(View.GONE);
            btm_container.setVisibility(View.GONE);
            btStartFromTemplate.setVisibility(View.GONE);
        }
        // Runs last, so the customer block visibility uses the isPropOrTemp value set in onCreate.
        displayCusInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The save button opens the chosen option only when an option is selected and the
            // proposal has a customer. For non-custom proposals the step is first marked final.
            // The option is passed to the view screen through the "ESM" OptionID preference, not
            // through the intent.
            case R.id.esmProposalSave:
                if (optionID.equals("0")) {
                    Toast.makeText(this, "Please select a proposal first to view the proposal", Toast.LENGTH_SHORT).show();
                } else {
                    if (ESMUtils.isCustomerInProposal(this, proposalID)) {
                        if (ESMUtils.isCustomProposal(this, proposalID) == 0) {
                            ESMUtils.updateCurrentStepFinal(this, proposalID);
                        }
                        // Commits synchronously, so the view screen reads the new OptionID when it
                        // starts.
                        SharedPreferences sharedPreferences = getSharedPreferences("ESM", MODE_PRIVATE);
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.putString("OptionID", optionID);
                        edit.commit();
                        Intent intent = new Intent(getApplicationContext(), ESMViewProposalNew.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, "Please Select Customer", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            // Emails all options together. The email screen gets isAllOption 1 and an empty
            // OptionID, and a proposal without a customer only gets a toast.
            case R.id.esm_email_all_option: {
                if (ESMUtils.isCustomerInProposal(this, proposalID)) {
                    Intent intent = new Intent(this, ESMProposalOptionEmail.class);
                    intent.putExtra("ProposalID", proposalID);
                    intent.putExtra("Type", "Proposal");
                    intent.putExtra("isAllOption", 1);
                    intent.putExtra("OptionID", "");
                    startActivity(intent);
                } else
                    Toast.makeText(this, "Please Select Customer", Toast.LENGTH_LONG).show();
            }
            break;
            case R.id.imageView14:
                showPopupProposalOption(this, view);
                break;
            case R.id.imageView16:
                // The settings dialog receives the proposal type and the current list setting, and
                // it reports back as ProposalSettings.
                EsmProposalSettingsDialog dialog = new EsmProposalSettingsDialog(this, this, this, isPropOrTemp, DisplayEquipmentsAsListInProp);
                dialog.show();
                break;
            case R.id.btCreateNewOption:
                // Options are capped at 7 per proposal. The count is read from the database on
                // each tap, so options added from other dialogs are included.
                if (ESMUtils.getOptionCount(this, proposalID) >= 7)
                    Util.showAlert(this, "", "You already created 7 proposal options and the maximum number of options per proposal is 7.");
                else {
                    // The true flag and empty ID ask CreateOptionDialog for a new option. The
                    // popup's add-component entry instead passes false and an existing option ID.
                    CreateOptionDialog cod = new CreateOptionDialog(this, this, this, true, "");
                    cod.show();
                }
                break;
            case R.id.button3:
                if (ESMUtils.getOptionCount(this, proposalID) >= 7) {
                    Util.showAlert(this, "", "You already created 7 proposal options and the maximum number of options per proposal is 7.");
                } else {
                    SelectTemplateDialog dialog1 = new SelectTemplateDialog(this, this, this);
                    dialog1.show();
                }
                break;
            case R.id.button4:
                if (ESMUtils.getOptionCount(this, proposalID) >= 7)
                    Util.showAlert(this, "", "You already created 7 proposal options and the maximum number of options per proposal is 7.");
                else {
                    CreateOptionDialog cod = new CreateOptionDialog(this, this, this, true, "");
                    cod.show();
                }
                break;
            case R.id.llPricetagCollapse:
                // The collapse bar closes whichever detail panel is open.
                collapseExpandedView();
                break;
            case R.id.esmProposalApplyForIncentive:
                // Passes the incentive arrays as JSON text. If no data has been loaded yet the
                // field is still null, the call throws, the exception is only printed, and nothing
                // opens.
                try {
                    Intent intent = new Intent(getApplicationContext(), ESMProposalIncentive.class);
                    intent.putExtra("Incentive", mainOuterjArrayIncentive.toString());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.esmProposalApplyForFinance:
                // Finance application requires a customer on the proposal.
                if (ESMUtils.isCustomerInProposal(this, proposalID)) {
                    ApplyFinance();
                } else
                    Toast.makeText(this, "Please Select Customer", Toast.LENGTH_LONG).show();
                break;
            case R.id.tvCustomerName:
                // Only non-ESM licences can jump to the customer. The tag is set by
                // setCustomerData only when a customer name exists, so a proposal without a
                // customer does nothing here. The customer and location are stored as the active
                // customer before CustomerDetailsNew opens.
                if(Dealer.getInstance(this).getLicenceType() != LicenceType.ESM) {
                    if (tvCustomerName.getTag() != null) {
                        String locationId = tvServiceLocation.getTag() != null ? tvServiceLocation.getTag().toString() : "";
                        String customerId = tvCustomerName.getTag().toString();

                        SharedPreferences sharedPreferences = getSharedPreferences("sharedPreferenceCustomer", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("CustomerID", customerId);
                        editor.putString("LocationID", locationId);

                        editor.apply();

                        Utls.setActiveCustomer(ESMCompareProposalNewWayActivity.this, customerId, false);

                        Intent intent = new Intent(getApplicationContext(), CustomerDetailsNew.class);
                        intent.putExtra("LocationID", locationId);
                        intent.putExtra("CustomerID", customerId);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * Computes widthPricetag from the current display metrics so that three option columns fit
     * across the screen.
     */
    private void calculatePriceTagWidth() {
        // ***** For Display The Price Tag Inside Price View
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int heightpixel = metrics.heightPixels;
        int widthpixel = metrics.widthPixels;
        // Removes the two outer margins and four column gaps, then shares the rest among three
        // columns. For example, a 1080 px wide screen with a 16 px side margin and an 8 px column
        // margin gives 1080 - (32 + 32) = 1016, so each column is 1016 / 3 = 338 px after integer
        // division.
        int temp_width = widthpixel - ((getResources().getDimensionPixelSize(R.dimen.esm_prposal_margin_left_right) * 2) + (getResources().getDimensionPixelSize(R.dimen.esm_price_tag_margin_left) * 4));
        this.widthPricetag = temp_width / 3;
    }

    /**
     * Refreshes the proposal ID and master flags, then rebuilds every column through setPriceTag
     * while a progress dialog that cannot be cancelled is shown. Both subscribeOn and observeOn
     * use the main thread, so the database queries and the view building all run on the UI thread,
     * which setPriceTag needs because it edits views directly.
     */
    private void loadDataOnObservable() {
        refreshProposal();
        checkActiveService();
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please Wait. Loading...");
        pDialog.show();
        pDialog.setCancelable(false);
        Observable.create(new Observable.OnSubscribe<Float>() {
            @Override
            public void call(Subscriber<? super Float> subscriber) {
                try {
                    // The argument is returned unchanged; only completion matters to the
                    // subscriber.
                    float i = setPriceTag(1);
                    subscriber.onNext(i);
                    subscriber.onCompleted();
                } catch (Exception ex) {
                    // The dialog is also dismissed here, after the error has been passed on to
                    // the subscriber's error handler.
                    subscriber.onError(ex);
                    if (pDialog != null)
                        pDialog.dismiss();
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Float>() {
                    @Override
                    public void call(Float value) {
                        // By the time this runs, setPriceTag has already finished rebuilding the
                        // views, since everything runs synchronously on the main thread.
                        if (pDialog != null)
                            pDialog.dismiss();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        if (pDialog != null)
                            pDialog.dismiss();
                    }
                });
    }

	/**
	 * Builds one JSON object per option of the proposal, highest star rating first, then passes
	 * the whole array to every column builder. Each object gathers option pricing flags, equipment
	 * details, feature and summary lists, discounts, rebates, what's-included groups and proposal
	 * incentives; setPriceLabels later adds prop_amount and the Description3 fields. Returns
	 * returnVal unchanged.
	 */
	private float setPriceTag(float returnVal) {
		int optionCount = ESMUtils.getOptionCount(ESMCompareProposalNewWayActivity.this, proposalID);
		// For proposals with at least one option, the bottom bar is shown while the proposal is
		// not accepted, and the new-option button appears once more than two options exist.
		// Otherwise the bottom bar is hidden.
		if (optionCount > 0 && isPropOrTemp == 0) {

			if (IsAccept == 0)
				btm_container.setVisibility(View.VISIBLE);
			if (optionCount > 2)
				btCreateNewOption.setVisibility(View.VISIBLE);

		} else {
			btm_container.setVisibility(View.GONE);
		}
		listPrice = 0;
		SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE,
				null);

		// One row per option joined with its master; a NULL FinanceTerm becomes ''. ORDER BY
		// StarRate DESC fixes the left-to-right column order used by every row of the screen.
		Cursor cursorProposalMaster = db
				.rawQuery(
						"SELECT master.ApplyMarginToInstalCost,option.OptionID,option.OptionPID,option.IsPriceOverrided,option.ListPrice,option.CashDiscount,option.CashPrice,option.ProposalNumber, option.ProposalTitle, option.BrandID, option.ModelID, option.SEEROrAFU, option.Package, option.StarRate, option.IsSelected, CASE WHEN option.FinanceTerm IS NULL THEN '' ELSE option.FinanceTerm END AS FinanceTerm, option.FinanceMthlyPaymtCalc As FinancingFactor, option.FinanceDealerCost As FinancingCost, option.ModelNameNew AS ModelName, option.IsSysOrEquipment,option.IsSpecific,option.FinanceType FROM esm_proposal_master AS master JOIN esm_proposal_options AS option ON option.ProposalID = master.ProposalID WHERE master.ProposalID = ? ORDER BY option.StarRate DESC",
						new String[] { proposalID });
		JSONArray proposalArray = new JSONArray();
		Log.i(TAG, "cursorProposalMaster-" + cursorProposalMaster.getCount());
		while (cursorProposalMaster.moveToNext()) {
			// listPrice is reset for each option, so it carries only that option's equipment sum
			// into ExpandMenu1PriceList.
			listPrice = 0;
			JSONObject jProposalList = new JSONObject();
			// OptionID is the key for every per-option query below.
			String equipmentOptionID = cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("OptionID"));
			String packageNumber = cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("ProposalNumber"));
			String packageName = cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("Package"));
			if (packageName == null)
				packageName = "";

			String proposalName = cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("ProposalTitle"));
			// StarRate is stored as the text of a float, such as "3.5", which setPricetagHead
			// reads back with getDouble.
			String starRate = "" + cursorProposalMaster.getFloat(cursorProposalMaster.getColumnIndex("StarRate"));
			double FinancingCost = cursorProposalMaster.getDouble(cursorProposalMaster.getColumnIndex("FinancingCost"));
			double FinancingFactor = cursorProposalMaster.getDouble(cursorProposalMaster.getColumnIndex("FinancingFactor"));
			// FinanceType 1 means a fixed finance cost and any other value a percentage, as the
			// pricing methods use it.
			int financeType = cursorProposalMaster.getInt(cursorProposalMaster.getColumnIndex("FinanceType"));
			String isSelected = cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("IsSelected"));
			String isSpecific = cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("IsSpecific"));
			// Per-proposal switch that decides whether labor is marked up together with materials;
			// see the price formula below.
			int applyMarginToInstnCost = cursorProposalMaster.getInt(cursorProposalMaster.getColumnIndex("ApplyMarginToInstalCost"));

			jProposalList.put("optionID", equipmentOptionID);
			jProposalList.put("OptionPID", cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("OptionPID")));
			jProposalList.put("isSelected", isSelected);
			jProposalList.put("IsSpecific", isSpecific);
			jProposalList.put("IsSysOrEquipment", cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("IsSysOrEquipment")));

			jProposalList.put("ProposalNumber", packageNumber);
			// The override flag and the stored list, cash discount and cash prices are kept so
			// setPriceLabels can show hand-entered prices instead of computed ones.
			jProposalList.put("IsPriceOverrided", cursorProposalMaster.getInt(cursorProposalMaster.getColumnIndex("IsPriceOverrided")));
			jProposalList.put("ListPriceOverRided", cursorProposalMaster.getFloat(cursorProposalMaster.getColumnIndex("ListPrice")));
			jProposalList.put("CashDiscountOverRided", cursorProposalMaster.getFloat(cursorProposalMaster.getColumnIndex("CashDiscount")));
			jProposalList.put("CashPriceOverRided", cursorProposalMaster.getFloat(cursorProposalMaster.getColumnIndex("CashPrice")));

			JSONArray equipmentDetailsArray = new JSONArray();
			JSONArray expand3array = new JSONArray();
			// Reads every equipment of the option. Option-level keys such as ImageUrl and
			// Accreditation are overwritten on each row, so they end up holding the last
			// equipment's values, while EquipmentDetails and the feature list keep one entry per
			// equipment.
			Cursor innerCursor = db.rawQuery("SELECT * FROM esm_proposal_equipment WHERE ProposalOptionID =?", new String[] { equipmentOptionID });
			while (innerCursor.moveToNext()) {

				String equipmentPicture = innerCursor.getString(innerCursor.getColumnIndex("EquipmentPicture"));
				String warranty = innerCursor.getString(innerCursor.getColumnIndex("Warranty"));
				String accreditation = innerCursor.getString(innerCursor.getColumnIndex("Accreditations"));
				String model_name = innerCursor.getString(innerCursor.getColumnIndex("SeriesName"));
				String model_name_main = innerCursor.getString(innerCursor.getColumnIndex("SeriesName"));
				String equipmentDESC = innerCursor.getString(innerCursor.getColumnIndex("EquipmentDesc"));
				String features = innerCursor.getString(innerCursor.getColumnIndex("Features"));
				if (features == null)
					features = "";
				String isRepairTaskIncluded = innerCursor.getString(innerCursor.getColumnIndex("IsRepairTaskIncluded"));
				String technicalDesc = innerCursor.getString(innerCursor.getColumnIndex("TechnicalDesc"));
				if (technicalDesc == null)
					technicalDesc = "";
				String brandID = innerCursor.getString(innerCursor.getColumnIndex("BrandID"));
				String capacityHigh = innerCursor.getString(innerCursor.getColumnIndex("CapacityHigh"));
				String IsSysOrEquipment = innerCursor.getString(innerCursor.getColumnIndex("IsSysOrEquipment"));
				String isSpecific_ = innerCursor.getString(innerCursor.getColumnIndex("IsSpecific"));
				// A missing brand becomes "0", so the price book lookup always receives a value.
				if (brandID == null || brandID.isEmpty()) {
					brandID = "0";
				}

				if (equipmentPicture == null)
					equipmentPicture = "";

				jProposalList.put("ImageUrl", equipmentPicture);
				jProposalList.put("IsRepairTaskIncluded", isRepairTaskIncluded);
				// The literal text "null" is treated like a missing value, because the
				// accreditation list is later split on '|' into image file names.
				if (accreditation == null || accreditation.equals("null")) {
					accreditation = "";
				}
				jProposalList.put("Accreditation", accreditation);
				jProposalList.put("Description1", "");
				jProposalList.put("Description2Main", model_name_main);
				jProposalList.put("Warranty", warranty);

				JSONObject equipDataObj = new JSONObject();
				// PropEqID identifies the equipment. The carousel copies it into the option's
				// currentEquipmentId, which the popup's edit dialogs use.
				equipDataObj.put("EquipUUID", innerCursor.getString(innerCursor.getColumnIndex("PropEqID")));// equipment id

				equipDataObj.put("ImageUrl", equipmentPicture);
				equipDataObj.put("Description2Main", model_name_main);
				equipDataObj.put("equipmentDESC", equipmentDESC);
				equipDataObj.put("IsRepairTaskIncluded", isRepairTaskIncluded);
				equipDataObj.put("BrandID", brandID);
				equipDataObj.put("CapacityHigh", capacityHigh);
				equipDataObj.put("IsSysOrEquipment", IsSysOrEquipment);
				equipDataObj.put("TechnicalDesc", technicalDesc);
				equipDataObj.put("IsSpecific", isSpecific_);

				equipDataObj.put("Accreditation", accreditation);
				equipmentDetailsArray.put(equipDataObj);

				// One features entry per equipment: the series name as heading and the
				// '|'-separated feature list, which is empty when there are none.
				JSONObject expand3SubObject = new JSONObject();
				expand3SubObject.put("FeaturesHead", model_name);
				Log.i(TAG, features);
				if (!features.equals(""))
					expand3SubObject.put("ExpandMenu3FeaturesList", features);
				else
					expand3SubObject.put("ExpandMenu3FeaturesList", "");
				expand3SubObject.put("ExpandMenu3IsRepairTaskIncluded", isRepairTaskIncluded);
				expand3array.put(expand3SubObject);
			}
			// Closed before the price query reuses the same db handle.
			innerCursor.close();
			// For each equipment, EquipMaterialAmount is the equipment cost plus cost times
			// quantity of materials that are neither declined nor flagged IsCostOrPrice, plus the
			// option's add-ons whose material is not already an active material.
			// NonMarkupMaterialPrice sums the same sources but only the items flagged
			// IsCostOrPrice. For example, a cost of 2000 with 3 materials at 50 gives 2150. GROUP
			// BY PropEqID yields one row per equipment.
			Cursor cursorEqupmentPrice = db
					.rawQuery(
							"SELECT options.InstGroupBaseRatePerHour as hourlyRate,  options.ESMSalesTaxRate  as ESMSalesTaxRate, options.WarrantyReserveRate as WarrantyReserveRate, options.ListPriceMarkupPer  as ListPriceMarkupPer, (equipment.NoOfPeopleNeeded * equipment.NoOfHrsNeeded) AS total_crew_hours, equipment.EqInstallerType as EqInstallerType, equipment.SubLaborCost as SubLaborCost, equipment.GrossMarginPer as GrossMarginPer, equipment.IsRepairTaskIncluded as IsRepairTaskIncluded, options.FinanceDealerCost AS FinancingCost, options.FinanceMthlyPaymtCalc AS FinancingFactor, equipment.RepairTaskQty, (equipment.Cost + CASE WHEN SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 1 THEN 0 ELSE material.Cost END) * material.Quantity) IS NULL THEN 0 ELSE SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 1 THEN 0 ELSE material.Cost END) * material.Quantity) END +  (SELECT CASE WHEN (SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 1 THEN 0 ELSE Cost END) ) IS NULL) THEN 0 ELSE SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 1 THEN 0 ELSE Cost END) ) END  FROM esm_proposal_add_ons WHERE OptionID = ? AND MaterialID NOT IN ( SELECT MaterialID FROM esm_proposal_materials  WHERE ProposalID = ? AND ProposalOptionID = ? AND IsDeclined = 0) AND MaterialID != 0 ) ) AS EquipMaterialAmount,  (CASE WHEN SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 0 THEN 0 ELSE material.Cost END) * material.Quantity) IS NULL THEN 0 ELSE  SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 0 THEN 0 ELSE material.Cost END) * material.Quantity) END + (SELECT CASE WHEN (SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 0 THEN 0 ELSE Cost END) ) IS NULL) THEN 0 ELSE SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 0 THEN 0 ELSE Cost END) ) END  FROM esm_proposal_add_ons WHERE OptionID = ? AND MaterialID NOT IN ( SELECT MaterialID FROM esm_proposal_materials  WHERE ProposalID = ? AND ProposalOptionID = ? AND IsDeclined = 0) AND MaterialID != 0 ))  AS NonMarkupMaterialPrice FROM esm_proposal_options AS options JOIN esm_proposal_equipment as equipment ON options.OptionID=equipment.ProposalOptionID LEFT JOIN esm_proposal_materials AS material ON material.PropEqID = equipment.PropEqID WHERE options.ProposalID = ? and options.OptionID = ? GROUP BY equipment.PropEqID",
							new String[] { equipmentOptionID, proposalID, equipmentOptionID, equipmentOptionID, proposalID, equipmentOptionID, proposalID, equipmentOptionID });

			while (cursorEqupmentPrice.moveToNext()) {
				float EquipMaterialAmount = cursorEqupmentPrice.getFloat(cursorEqupmentPrice.getColumnIndex("EquipMaterialAmount"));
				float total_crew_hours = cursorEqupmentPrice.getFloat(cursorEqupmentPrice.getColumnIndex("total_crew_hours"));
				float hourlyRate = cursorEqupmentPrice.getFloat(cursorEqupmentPrice.getColumnIndex("hourlyRate"));
				int equipInstallerType = cursorEqupmentPrice.getInt(cursorEqupmentPrice.getColumnIndex("EqInstallerType"));
				float subLaborCost = cursorEqupmentPrice.getFloat(cursorEqupmentPrice.getColumnIndex("SubLaborCost"));
				// Installer type 0 prices labor from the option's hourly rate times people times
				// hours. For example, 75 per hour with 2 people for 4 hours gives 75 × 8 = 600.
				// Any other installer type keeps the stored SubLaborCost.
				if (equipInstallerType == 0)
					subLaborCost = (hourlyRate * total_crew_hours);
				// Tax rate used when marking up equipment cost. The sales tax on the final price
				// comes separately, from ESMUtils.getProposalSalesTax.
				float TaxRate = cursorEqupmentPrice.getFloat(cursorEqupmentPrice.getColumnIndex("ESMSalesTaxRate"));
				float WarrantyReserveRate = cursorEqupmentPrice.getFloat(cursorEqupmentPrice.getColumnIndex("WarrantyReserveRate"));
				float ListPriceMarkupPer = cursorEqupmentPrice.getFloat(cursorEqupmentPrice.getColumnIndex("ListPriceMarkupPer"));
				float GrossMarginPer = cursorEqupmentPrice.getFloat(cursorEqupmentPrice.getColumnIndex("GrossMarginPer"));
				float NonMarkupMaterialPrice = cursorEqupmentPrice.getFloat(cursorEqupmentPrice.getColumnIndex("NonMarkupMaterialPrice"));
				int isRepairTaskIncluded_repairOnly = cursorEqupmentPrice.getInt(cursorEqupmentPrice.getColumnIndex("IsRepairTaskIncluded"));
				float repairTaskQty = cursorEqupmentPrice.getFloat(cursorEqupmentPrice.getColumnIndex("RepairTaskQty"));
				// Repair-only equipment is priced as amount times quantity, with no tax, margin or
				// markup. For example, 150 × 2 = 300.
				if (isRepairTaskIncluded_repairOnly == 1) {
					// The finance values are copied into the option object from every equipment
					// row; they are the same option-level values each time.
					jProposalList.put("FinancingCost", FinancingCost);
					jProposalList.put("FinanceFactor", FinancingFactor);
					jProposalList.put("FinanceType", financeType);
					listPrice += ESMUtils.formatPriceRound("" + (EquipMaterialAmount * repairTaskQty));
				} else {
					// cost plus tax, then gross margin, warranty reserve and list price markup
					float EquTax = EquipMaterialAmount + (EquipMaterialAmount * TaxRate) / 100;
					// ApplyMarginToInstalCost 1 puts labor inside the gross margin. With 0, labor
					// is added after the margin, so it is not marked up by GrossMarginPer but is
					// still grossed up by the warranty reserve and the list price markup.
					if (applyMarginToInstnCost == 1)
						EquTax = EquTax + subLaborCost;
					// Worked example: material 1000 with 8 percent tax gives 1080, and labor 200
					// inside the margin makes 1280. A 20 percent gross margin gives 1280 / 0.8 =
					// 1600, plus 50 of non-markup material = 1650. A 2 percent warranty reserve
					// gives 1650 / 0.98 ≈ 1683.67, and a 0 percent markup leaves that value. A
					// rate of 100 makes a divisor zero and the float result infinite.
					float MarginPlus = EquTax / (1 - (GrossMarginPer / 100)) + NonMarkupMaterialPrice;
					if (applyMarginToInstnCost == 0)
						MarginPlus = MarginPlus + subLaborCost;
					float WarrentReserve = MarginPlus / (1 - (WarrantyReserveRate / 100));
					float MarkupPlus = (WarrentReserve / (1 - (ListPriceMarkupPer / 100)));
					jProposalList.put("FinancingCost", FinancingCost);
					jProposalList.put("FinanceFactor", FinancingFactor);
					jProposalList.put("FinanceType", financeType);
					// Each equipment result is rounded through ESMUtils.formatPriceRound before it
					// is added, so the option's list price is a sum of rounded per-equipment
					// prices.
					float temp = ESMUtils.formatPriceRound("" + MarkupPlus);
					listPrice += temp;
					Log.i("tracer", "listPrice-" + listPrice);
				}

			}
			cursorEqupmentPrice.close();
			// Second pass over the option's equipment, for the summary panel. The LEFT JOIN
			// returns one row with NULL equipment columns when the option has no equipment, and
			// the CASE expressions turn most of those into ''.
			Cursor cursorEqupmentPriceList = db.rawQuery(
					"SELECT CASE WHEN equipment.SeriesName IS NULL THEN '' ELSE equipment.SeriesName END AS SeriesName,CASE WHEN equipment.ModelName IS NULL THEN '' ELSE equipment.ModelName END AS ModelName,CASE WHEN equipment.Warranty IS NULL THEN '' ELSE equipment.Warranty END AS Warranty, CASE WHEN equipment.Features IS NULL THEN '' ELSE equipment.Features END AS Features, CASE WHEN equipment.SysOrEquipmentName IS NULL THEN '' ELSE equipment.SysOrEquipmentName END AS SysOrEquipmentName, equipment.IsSysOrEquipment, equipment.IsRepairTaskIncluded, equipment.EquipmentDesc,options.SysOrEquipmentTypeID, equipment.EquipmentTypeID, CASE WHEN equipment.CompEquipmentTypes IS NULL THEN '' ELSE equipment.CompEquipmentTypes END AS CompEquipmentTypes, CASE WHEN equipment.Warranty IS NULL THEN '' ELSE equipment.Warranty END AS Warranty, options.FinanceInterestRate, options.FinanceDealerCost, equipment.AHRINo AS AHRICertRefNo, CASE WHEN equipment.ModelNumber IS NULL THEN '' ELSE equipment.ModelNumber END AS ModelNo, equipment.EquipmentTypeName,equipment.IsSpecific,equipment.SeriesID,equipment.TechnicalDesc FROM esm_proposal_options AS options  LEFT JOIN esm_proposal_equipment AS equipment ON equipment.ProposalOptionID = options.OptionID WHERE options.ProposalID = ? AND options.OptionID = ?",
					new String[] { proposalID, equipmentOptionID });
			JSONArray subOptionJarray = new JSONArray();
			Log.i(TAG, "cursorEqupmentPriceList-" + cursorEqupmentPriceList.getCount());
			while (cursorEqupmentPriceList.moveToNext()) {
				// Replaced for every equipment row; see the note on the field.
				mainOuterjArrayIncentive = new JSONArray();
				JSONObject subOptionJObj = new JSONObject();
				subOptionJObj.put("ExpandMenu2EquipmentType", cursorEqupmentPriceList.getString(cursorEqupmentPriceList.getColumnIndex("EquipmentTypeName")));
				int isSystem = cursorEqupmentPriceList.getInt(cursorEqupmentPriceList.getColumnIndex("IsSysOrEquipment"));
				// IsSysOrEquipment 1 shows the series name; otherwise the model name is shown.
				if (isSystem == 1)
					subOptionJObj.put("ExpandMenu2EquipmentModelName", cursorEqupmentPriceList.getString(cursorEqupmentPriceList.getColumnIndex("SeriesName")));
				else
					subOptionJObj.put("ExpandMenu2EquipmentModelName", cursorEqupmentPriceList.getString(cursorEqupmentPriceList.getColumnIndex("ModelName")));
				subOptionJObj.put("ExpandMenu2EquipmentModelNo", cursorEqupmentPriceList.getString(cursorEqupmentPriceList.getColumnIndex("ModelNo")));
				subOptionJObj.put("ExpandMenu2CompEquipmentTypes", cursorEqupmentPriceList.getString(cursorEqupmentPriceList.getColumnIndex("CompEquipmentTypes")));
				subOptionJObj.put("ExpandMenu2SysOrEquipmentName", cursorEqupmentPriceList.getString(cursorEqupmentPriceList.getColumnIndex("SysOrEquipmentName")));
				subOptionJObj.put("ExpandMenu2IsSysOrEquipment", cursorEqupmentPriceList.getInt(cursorEqupmentPriceList.getColumnIndex("IsSysOrEquipment")));
				subOptionJObj.put("ExpandMenu2IsRepairTaskIncluded", cursorEqupmentPriceList.getInt(cursorEqupmentPriceList.getColumnIndex("IsRepairTaskIncluded")));

				subOptionJObj.put("ExpandMenu2EquipmentDesc", cursorEqupmentPriceList.getString(cursorEqupmentPriceList.getColumnIndex("EquipmentDesc")));

				subOptionJObj.put("ExpandMenu2Warranty", cursorEqupmentPriceList.getString(cursorEqupmentPriceList.getColumnIndex("Warranty")));
				subOptionJObj.put("IsSpecific", cursorEqupmentPriceList.getString(cursorEqupmentPriceList.getColumnIndex("IsSpecific")));
				subOptionJObj.put("SeriesID", cursorEqupmentPriceList.getString(cursorEqupmentPriceList.getColumnIndex("SeriesID")));
				subOptionJObj.put("TechnicalDesc", cursorEqupmentPriceList.getString(cursorEqupmentPriceList.getColumnIndex("TechnicalDesc")));

				subOptionJarray.put(subOptionJObj);

				String sysOrEquipmentTypeId = cursorEqupmentPriceList.getString(cursorEqupmentPriceList.getColumnIndex("SysOrEquipmentTypeID"));
				String equipmentTypeName = cursorEqupmentPriceList.getString(cursorEqupmentPriceList.getColumnIndex("EquipmentTypeName"));
				// Lists every incentive whose expiry date is today or later, with isSelected 1
				// when the proposal has linked it. incentiveType is 'equip' for incentives tied to
				// an equipment type and 'common' otherwise.
				Cursor cursorIncentives = db
						.rawQuery(
								"SELECT incentive.ID, incentive.IncentiveName,incentive.IncentiveExpDate, incentive.IncentiveValue, incentive.EquipmentTypeID, CASE WHEN  (incentive.EquipmentTypeID != 0) THEN 'equip' ELSE 'common' END AS incentiveType, CASE WHEN (propIncentive.IncentivePID IS NULL) THEN 0 ELSE 1 END AS isSelected FROM esm_incentives AS incentive LEFT JOIN esm_proposal_incentives AS propIncentive ON (incentive.ID = propIncentive.IncentivePID AND  propIncentive.ProposalID = ?) WHERE date(incentive.IncentiveExpDate) >=date('now')", new String[] { proposalID });
				JSONArray jarrayIncentivecomp = new JSONArray();

				while (cursorIncentives.moveToNext()) {
					JSONObject jobjIncentivecompchild = new JSONObject();

					jobjIncentivecompchild.put("IncentiveID", cursorIncentives.getString(cursorIncentives.getColumnIndex("ID")));
					jobjIncentivecompchild.put("IncentiveName", cursorIncentives.getString(cursorIncentives.getColumnIndex("IncentiveName")));
					jobjIncentivecompchild.put("IncentiveExpDate", cursorIncentives.getString(cursorIncentives.getColumnIndex("IncentiveExpDate")));
					jobjIncentivecompchild.put("EquipmentTypeID", cursorIncentives.getString(cursorIncentives.getColumnIndex("EquipmentTypeID")));
					jobjIncentivecompchild.put("isSelected", cursorIncentives.getString(cursorIncentives.getColumnIndex("isSelected")));
					jobjIncentivecompchild.put("EquipmentTypeName", equipmentTypeName);
					jobjIncentivecompchild.put("IncentiveValue", cursorIncentives.getString(cursorIncentives.getColumnIndex("IncentiveValue")));
					jarrayIncentivecomp.put(jobjIncentivecompchild);
				}
				// One incentive list per equipment row of this option.
				mainOuterjArrayIncentive.put(jarrayIncentivecomp);
				cursorIncentives.close();

				Log.i("check", "equipmentTypeID: " + sysOrEquipmentTypeId + " proposalID: " + proposalID);

			}
			cursorEqupmentPriceList.close();

			jProposalList.put("Equipment", subOptionJarray);
			jProposalList.put("Features", expand3array);
			jProposalList.put("EquipmentDetails", equipmentDetailsArray);
			// Sums DiscAmount as stored, whether the discount is fixed or a percentage and whether
			// it is declined. Together with the rebates it therefore acts only as a flag for
			// whether any discount or rebate exists; calculateDiscount computes the real amounts.
			float totalAmount = 0;
			// just discount
			String sql1 = "SELECT PropDiscID,DiscType, DiscDesc,IsDeclined, CASE WHEN DiscAmount IS NULL THEN 0 ELSE DiscAmount END AS DiscAmount FROM esm_proposal_option_discount WHERE OptionID= ?";
			Cursor mCursor1 = db.rawQuery(sql1, new String[] { equipmentOptionID });
			JSONArray outerArray1 = new JSONArray();
			while (mCursor1.moveToNext()) {
				JSONObject jCustPref1 = new JSONObject();
				jCustPref1.put("DiscType", mCursor1.getString(mCursor1.getColumnIndex("DiscType")));
				jCustPref1.put("DiscDesc", mCursor1.getString(mCursor1.getColumnIndex("DiscDesc")));
				jCustPref1.put("PropDiscID", mCursor1.getString(mCursor1.getColumnIndex("PropDiscID")));
				jCustPref1.put("DiscAmount", mCursor1.getFloat(mCursor1.getColumnIndex("DiscAmount")) + "");
				jCustPref1.put("IsDeclined", mCursor1.getString(mCursor1.getColumnIndex("IsDeclined")));
				totalAmount += mCursor1.getFloat(mCursor1.getColumnIndex("DiscAmount"));
				outerArray1.put(jCustPref1);
			}
			mCursor1.close();
			jProposalList.put("Discounts", outerArray1);

			// just rebates
			Cursor mCursor2 = db
					.rawQuery(
							"SELECT PropRebateID,RebateName,IsDeclined, CASE WHEN RebateDiscAmount IS NULL THEN 0 ELSE RebateDiscAmount END AS RebateDiscAmount FROM esm_proposal_option_rebate WHERE ProposalOptionID = ? AND ProposalID = ?",
							new String[] { equipmentOptionID, proposalID });
			JSONArray outerArray2 = new JSONArray();
			float totalRebate = 0;
			while (mCursor2.moveToNext()) {
				JSONObject jCustPref2 = new JSONObject();
				jCustPref2.put("RebateName", mCursor2.getString(mCursor2.getColumnIndex("RebateName")));
				jCustPref2.put("PropRebateID", mCursor2.getString(mCursor2.getColumnIndex("PropRebateID")));
				jCustPref2.put("RebateDiscAmount", mCursor2.getFloat(mCursor2.getColumnIndex("RebateDiscAmount")) + "");
				jCustPref2.put("IsDeclined", mCursor2.getString(mCursor2.getColumnIndex("IsDeclined")));
				outerArray2.put(jCustPref2);
				totalRebate += mCursor2.getFloat(mCursor2.getColumnIndex("RebateDiscAmount"));
			}
			mCursor2.close();
			jProposalList.put("Rebates", outerArray2);
			// TotalDiscounts of 0 means there are no discount or rebate rows at all; the pricing
			// methods use it to pick their layout.
			float totalDiscounts = totalAmount + totalRebate;
			if (totalDiscounts == 0) {
				jProposalList.put("IsDiscountRebate", false);
				jProposalList.put("TotalDiscounts", totalDiscounts);
			} else {
				jProposalList.put("IsDiscountRebate", true);
				jProposalList.put("TotalDiscounts", totalDiscounts);
			}

			// Title is the package name shown in the heading row and passed to the decline
			// screens.
			jProposalList.put("Title", packageName);
			jProposalList.put("ProposalName", proposalName);
			jProposalList.put("Rating", starRate);
			// Constant unit suffix shown under the capacity line.
			jProposalList.put("Description2Sub", " " + "Ton");
			jProposalList.put("ExpandMenu1Title", "Price");
			// Drawable resource IDs are stored as ints and read back with getInt by the header
			// builders.
			jProposalList.put("ExpandMenu1Icon", R.drawable.esm_pricetag_dollar);
			jProposalList.put("ExpandMenu1PriceList", listPrice);
			jProposalList.put("ExpandMenu2Title", "Summary");
			jProposalList.put("ExpandMenu2Icon", R.drawable.esm_pricetag_equipment_summary);
			jProposalList.put("ExpandMenu3Title", "Features");
			jProposalList.put("ExpandMenu3Icon", R.drawable.esm_pricetag_features);
			jProposalList.put("ExpandMenu4Title", "What's included");
			jProposalList.put("ExpandMenu4Icon", R.drawable.esm_pricetag_included);
			jProposalList.put("optionID", equipmentOptionID);
			// Blank until setImage picks the first equipment of the option.
			jProposalList.put("currentEquipmentId", "");
			jProposalList.put("BrandID", "");

			// what's included: material groups of each equipment plus customer add-ons
			Cursor cursorIncludedEquipment = getDB()
					.rawQuery(
							"SELECT PropEqID,SeriesName,ModelNumber,IsRepairTaskIncluded,RepairTaskQty FROM esm_proposal_equipment WHERE ProposalOptionID=? and ProposalID=?",
							new String[] { equipmentOptionID, proposalID });
			// Uses the shared getDB handle; one equipment at a time feeds the materials query
			// below.
			JSONArray whatIsIncludedArray = new JSONArray();
			while (cursorIncludedEquipment.moveToNext() && cursorIncludedEquipment.getCount() > 0) {
				String propEqID = cursorIncludedEquipment.getString(cursorIncludedEquipment.getColumnIndex("PropEqID"));
				String seriesName = cursorIncludedEquipment.getString(cursorIncludedEquipment.getColumnIndex("SeriesName"));
				String modelNumber = cursorIncludedEquipment.getString(cursorIncludedEquipment.getColumnIndex("ModelNumber"));
				int isRepairTask = cursorIncludedEquipment.getInt(cursorIncludedEquipment.getColumnIndex("IsRepairTaskIncluded"));
				String repairQty = cursorIncludedEquipment.getString(cursorIncludedEquipment.getColumnIndex("RepairTaskQty"));
				// For one equipment, materials not overridden by an active add-on are grouped by
				// material group (new items go to 'Miscellaneous'), and names within a group are
				// joined with '|'. A quantity other than 1 is shown as 'Name (n)', and groups are
				// ordered by OrderNo with -1 sorted last as 100. UNION ALL adds one 'Customer
				// Preferences' row of the option's add-ons; it does not depend on the equipment,
				// so it is repeated for each equipment.
				Cursor cursorMaterials = db
						.rawQuery(
								"SELECT * FROM (SELECT '0' AS IsAddOn, GROUP_CONCAT(tblMaterialWithoutDuplicates.Names,'|') AS Names, GROUP_CONCAT(tblMaterialWithoutDuplicates.MaterialNames,'|') AS MaterialNames, GROUP_CONCAT(tblMaterialWithoutDuplicates.MaterialIDs,'|') AS MaterialIDs, MaterialGroupName, MaterialGroupID, GROUP_CONCAT(tblMaterialWithoutDuplicates.IsDeclined,'|') AS IsDeclined FROM (SELECT CASE WHEN (SUM(Quantity)) = 1 THEN MaterialName ELSE MaterialName || ' ('|| SUM(Quantity)||')' END AS MaterialNames, MaterialName AS Names, MaterialID AS MaterialIDs, CASE WHEN IsAddedNew = 1 THEN 'Miscellaneous'  ELSE MaterialGroupName END AS MaterialGroupName, IsDeclined, MaterialGroupID, CASE WHEN OrderNo = -1 THEN 100 ELSE OrderNo END AS OrderNo FROM esm_proposal_materials WHERE PropEqID = ? AND MaterialID NOT IN (SELECT MaterialID FROM esm_proposal_add_ons WHERE ProposalID = ? AND ProposalOptionID = ? AND IsDeclined = 0) GROUP BY MaterialGroupID,MaterialID,MaterialName ORDER BY MaterialName COLLATE NOCASE) AS tblMaterialWithoutDuplicates GROUP BY MaterialGroupName ORDER BY OrderNo) AS orderedMaterial UNION ALL SELECT '1' AS IsAddOn, GROUP_CONCAT(MaterialName, '|') AS Names, GROUP_CONCAT(CASE WHEN ( Qty) = 1 THEN MaterialName ELSE MaterialName || ' ('|| (Qty)||')' END, '|') AS MaterialNames, GROUP_CONCAT(MaterialID, '|') AS MaterialIDs, 'Customer Preferences' AS MaterialGroupName, '0' AS MaterialGroupID, GROUP_CONCAT(IsDeclined,'|') AS IsDeclined FROM esm_proposal_add_ons WHERE ProposalID = ? AND OptionID = ?  AND MaterialID != 0 GROUP BY ProposalID",
								new String[] { propEqID, proposalID, equipmentOptionID, proposalID, equipmentOptionID });
				// the equipment name is shown only on its first row
				boolean isFirstRow = true;
				while (cursorMaterials.moveToNext()) {
					JSONObject includedObj = new JSONObject();
					if (isFirstRow) {
						includedObj.put("isDisplayEquipmentName", 1);
						isFirstRow = false;
					} else {
						includedObj.put("isDisplayEquipmentName", 0);
					}
					// Repair tasks append their quantity to the name line, for example 'Coil 123
					// (2)'.
					if (isRepairTask == 1)
						includedObj.put("ExpandMenu4SeriesNameModelNumber", seriesName + " " + modelNumber + " (" + repairQty + ")");
					else
						includedObj.put("ExpandMenu4SeriesNameModelNumber", seriesName + " " + modelNumber);
					includedObj.put("ExpandMenu4SubTitle", cursorMaterials.getString(cursorMaterials.getColumnIndex("MaterialGroupName")));
					includedObj.put("ExpandMenu4SubIncluded", cursorMaterials.getString(cursorMaterials.getColumnIndex("MaterialNames")));
					includedObj.put("ExpandMenu4MaterialIDs", cursorMaterials.getString(cursorMaterials.getColumnIndex("MaterialIDs")));
					includedObj.put("ExpandMenu4IsDeclined", cursorMaterials.getString(cursorMaterials.getColumnIndex("IsDeclined")));
					// Names holds the plain names without quantity suffixes, used when a material
					// is declined or re-added.
					if (cursorMaterials.isNull(cursorMaterials.getColumnIndex("Names")))
						includedObj.put("ExpandMenu4MatNameReference", "");
					else
						includedObj.put("ExpandMenu4MatNameReference", cursorMaterials.getString(cursorMaterials.getColumnIndex("Names")));
					includedObj.put("ExpandMenu4IsAddOn", cursorMaterials.getString(cursorMaterials.getColumnIndex("IsAddOn")));
					includedObj.put("IsRepairTaskIncluded", isRepairTask);
					whatIsIncludedArray.put(includedObj);
				}
				// A repair task with no material rows still gets one entry, so its name shows in
				// the what's-included panel.
				if (isRepairTask == 1 && cursorMaterials.getCount() == 0) {
					JSONObject includedObj = new JSONObject();
					includedObj.put("isDisplayEquipmentName", 1);
					includedObj.put("ExpandMenu4SeriesNameModelNumber", seriesName + " " + modelNumber + " (" + repairQty + ")");
					includedObj.put("ExpandMenu4SubTitle", "");
					includedObj.put("ExpandMenu4SubIncluded", "");
					includedObj.put("ExpandMenu4MaterialIDs", "");
					includedObj.put("ExpandMenu4IsDeclined", "");
					includedObj.put("ExpandMenu4MatNameReference", "");
					includedObj.put("ExpandMenu4IsAddOn", "");
					includedObj.put("IsRepairTaskIncluded", isRepairTask);
					whatIsIncludedArray.put(includedObj);
				}
				cursorMaterials.close();
			}
			cursorIncludedEquipment.close();
			Log.i("trace", whatIsIncludedArray.toString());
			jProposalList.put("Whatisincluded", whatIsIncludedArray);

			// Incentives linked to the proposal; the same list is attached to every option.
			Cursor cursorPropIncentives = db.rawQuery("SELECT IncentiveName, IncentiveValue FROM esm_proposal_incentives WHERE ProposalID = ?",
					new String[] { proposalID });
			JSONArray incentivesArray = new JSONArray();
			while (cursorPropIncentives.moveToNext()) {
				JSONObject incentiveObj = new JSONObject();
				incentiveObj.put("IncentiveName", cursorPropIncentives.getString(cursorPropIncentives.getColumnIndex("IncentiveName")));
				incentiveObj.put("IncentiveValue", cursorPropIncentives.getString(cursorPropIncentives.getColumnIndex("IncentiveValue")));
				incentivesArray.put(incentiveObj);
			}
			cursorPropIncentives.close();
			jProposalList.put("Incentives", incentivesArray);
			proposalArray.put(jProposalList);
		}

		cursorProposalMaster.close();
		// The builders below run in this order because setExpandMenuPrice, through setPriceLabels,
		// writes prop_amount and the Description3 fields. setDescription3, the email row's tick
		// handler and refreshView read those fields afterwards.
		numPriceTags = proposalArray.length();
		setPricetagHead(proposalArray);
		setPriceTagDescription(proposalArray);
		setImage(proposalArray);
		setExpandMenuPrice(proposalArray);
		setDescription3(proposalArray, isFinanceApplicable_);
		setExpandMenuEquipmentSummary(proposalArray);
		setExpandMenuFeatures(proposalArray);
		setExpandMenuIncluded(proposalArray);
		// The selection and email row exists only for customer proposals.
		if (isPropOrTemp == 0)
			setExpandMenuEmail(proposalArray);
		refreshView(proposalArray);

		return returnVal;
	}

    /**
     * Gives a column view the shared width. The last column gets no right margin and every other
     * column gets twice the column margin as a gap. The view's params must be LinearLayout params;
     * views inflated into a TableRow qualify because TableRow params extend them.
     */
    private void setPricetagWidth(View v, boolean latestItem) {
        calculatePriceTagWidth();
        layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();

        layoutParams.width = widthPricetag;
        layoutParams.leftMargin = 0;

        int marginRight = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_margin_left) * 2;

        if (latestItem)
            layoutParams.rightMargin = 0;
        else
            layoutParams.rightMargin = marginRight;

        layoutParams.leftMargin = 0;

        Log.e("Proposal", "widthPricetag: " + widthPricetag);

        v.setLayoutParams(layoutParams);
    }

    private void setPricetagHead(JSONArray arrPriceTag) {
        try {
            // Each builder clears its row first, so repeated reloads do not stack extra columns.
            TableRow row = (TableRow) findViewById(R.id.row_crt_prop_pricetag_head);
            row.removeAllViews();
            JSONObject jsonObject;
            TextViewDrawer tvPriceTag;
            LinearLayout v;
            LinearLayout llStar;

            // Any JSON or cast error stops this loop, leaves the columns added so far, and is only
            // printed.
            for (int i = 0; i < arrPriceTag.length(); i++) {
                jsonObject = arrPriceTag.getJSONObject(i);

                v = (LinearLayout) inflater.inflate(R.layout.esm_crt_prop_pricetag_head, row, false);
                setPricetagWidth(v, i == arrPriceTag.length() - 1);

                tvPriceTag = (TextViewDrawer) v.findViewById(R.id.tvPriceTagHead);
                llStar = (LinearLayout) v.findViewById(R.id.llPricetagHeadStar);

                tvPriceTag.setText(jsonObject.getString("Title"));
                llStar.removeAllViews();
                // Re-read for every column from ESMUtils, so a changed setting shows on the next
                // reload.
                IsDisplayStar = ESMUtils.getIsDisplayStar(this);

                if (IsDisplayStar == 1)
                    setStarCount((float) jsonObject.getDouble("Rating"), llStar);

                row.addView(v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    // star4 is a full star, star0 an empty one, star1..star3 quarter steps of a partial star
    private void setStarCount(float rate, LinearLayout ll) {
        // For example, rate 3.5 gives three full stars, a half star (star2) and (int)(5 - 3.5) = 1
        // empty star, five in all; rate 4 gives four full stars and one empty. Only fractions of
        // exactly .25, .5 and .75 add a partial star.
        Log.w("star0", rate + "");

        float istar = rate;
        float fractionalPart = 0;

        fractionalPart = istar % 1f;
        istar = (int) istar;

        int countStar4 = (int) istar;
        int countStar0 = (int) (5 - rate);

        for (int i = 0; i < countStar4; i++) {
            Log.w("star1", rate + "");
            ImageView iv = new ImageView(getApplicationContext());
            iv.setImageDrawable(getResources().getDrawable(R.drawable.star4));
            ll.addView(iv);
        }

        if (fractionalPart > 0) {
            Log.w("star2", rate + "");
            ImageView iv;
            if (fractionalPart == 0.25) {
                iv = new ImageView(getApplicationContext());
                iv.setImageDrawable(getResources().getDrawable(R.drawable.star1));
                ll.addView(iv);
            } else if (fractionalPart == 0.5) {
                iv = new ImageView(getApplicationContext());
                iv.setImageDrawable(getResources().getDrawable(R.drawable.star2));
                ll.addView(iv);
            }
            if (fractionalPart == 0.75) {
                iv = new ImageView(getApplicationContext());
                iv.setImageDrawable(getResources().getDrawable(R.drawable.star3));
                ll.addView(iv);
            }
        }

        if (countStar0 > 0) {
            for (int j = 0; j < countStar0; j++) {
                ImageView iv = new ImageView(getApplicationContext());
                iv.setImageDrawable(getResources().getDrawable(R.drawable.star0));
                ll.addView(iv);
            }
        }
        Log.w("star3", rate + "");
    }

    /**
     * Rebuilds the row under the headings. Proposals show each option's title and number, while
     * templates and matchups hide textView2. The option menu dot is made visible while the
     * proposal is not accepted; it opens showPopupOption with modelCount 0, the option-level menu.
     */
    private void setPriceTagDescription(JSONArray array) {
        try {
            TableRow row = (TableRow) findViewById(R.id.row_crt_prop_pricetag_detail);
            row.removeAllViews();

            RelativeLayout v;
            TextView tvPriceTag;

            for (int i = 0; i < array.length(); i++) {
                final JSONObject jsonObjectData = array.getJSONObject(i);

                v = (RelativeLayout) inflater.inflate(R.layout.esm_crt_prop_pricetag_detail, row, false);

                if (isPropOrTemp == 0) {
                    tvPriceTag = (TextView) v.findViewById(R.id.textView1);
                    tvPriceTag.setVisibility(View.VISIBLE);
                    tvPriceTag.setText(jsonObjectData.getString("ProposalName"));
                    tvPriceTag = (TextView) v.findViewById(R.id.proposal_number);
                    tvPriceTag.setText(jsonObjectData.getString("ProposalNumber"));
                } else {
                    View vTmp = v.findViewById(R.id.textView2);
                    vTmp.setVisibility(View.INVISIBLE);
                }
                if (IsAccept == 0) {
                    View vTmp = v.findViewById(R.id.iv_option_dot);
                    vTmp.setVisibility(View.VISIBLE);
                }
                v.findViewById(R.id.iv_option_dot).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View aV) {
                        showPopupOption(ESMCompareProposalNewWayActivity.this, aV, jsonObjectData.getString("optionID"), jsonObjectData, 0);
                    }
                });

                setPricetagWidth(v, i == array.length() - 1);

                row.addView(v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows one equipment of an option in its carousel: description, then either the series name
     * (systems) or capacity and name, then the image. It also records the equipment's ID and brand
     * as the option's currentEquipmentId and BrandID, which the popup actions read, so the popup
     * targets the equipment on screen.
     */
    private void changeEquipment(TextView textViewEquipment, TextView textViewDescription2Main, TextView textViewTotalCapacity, ImageView imageView, JSONObject jsonOptionObject, JSONObject jsonObjectOption) {
        textViewEquipment.setText(jsonOptionObject.getString("equipmentDESC"));
        if (jsonOptionObject.getInt("IsSysOrEquipment") == 1) {
            textViewDescription2Main.setText(jsonOptionObject.getString("Description2Main"));
        } else {
            // US symbols force a dot as the decimal separator, and the pattern drops trailing
            // zeros. A capacity of 2.5 gives "2.5 Ton ...", 3.0 gives "3 Ton ...", and a capacity
            // of 0 shows the name alone.
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
            DecimalFormat formatter = new DecimalFormat("#.##########", symbols);
            double capacityTwo = jsonOptionObject.getDouble("CapacityHigh");
            String capacityMain = jsonOptionObject.getString("Description2Main");
            if (capacityTwo != 0)
                capacityMain = formatter.format(capacityTwo) + " Ton " + capacityMain;
            textViewDescription2Main.setText(capacityMain);
        }
        jsonObjectOption.put("currentEquipmentId", jsonOptionObject.getString("EquipUUID"));
        jsonObjectOption.put("BrandID", jsonOptionObject.getString("BrandID"));
        File file = null;
        // equipment images live in the equipment folder, repair task images in the app's data folder
        if (jsonOptionObject.getString("IsRepairTaskIncluded").equals("0"))
            file = new File(Utls.getEsmEquipmentPath(this) + jsonOptionObject.getString("ImageUrl"));
        else
            file = new File("data/data/" + getApplicationContext().getPackageName() + "/" + jsonOptionObject.getString("ImageUrl"));
        // A missing image file falls back to the default proposal drawable.
        if (file.exists())
            imageView.setImageDrawable(BitmapDrawable.createFromPath(file.getPath()));
        else
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.proposal));
    }

    /**
     * Rebuilds the image row and the two description rows under it. An option with one equipment,
     * or any option when the list setting is off, gets a carousel card with previous and next
     * arrows and page dots; otherwise its equipment is shown as a vertical list. When list mode is
     * on and a list column is built, the scroll view gets a fixed height of at least 300 px.
     */
    private void setImage(final JSONArray arrPriceTag) {
        try {
            TableRow row_image = (TableRow) findViewById(R.id.row_crt_prop_pricetag_image);
            row_image.removeAllViews();

            TableRow row_desc1 = (TableRow) findViewById(R.id.row_crt_prop_pricetag_description1);
            row_desc1.removeAllViews();

            TableRow row_desc2 = (TableRow) findViewById(R.id.row_crt_prop_pricetag_description2);
            row_desc2.removeAllViews();

            NestedScrollView nestedScrollView=(NestedScrollView)findViewById(R.id.nestedScrollView);
            boolean isSingleRow=true;
            // isSingleRow stays true only when every option has two or more equipment. A
            // single-equipment option makes the list columns add blank description cells, so the
            // rows stay aligned with the carousel columns.
            if(DisplayEquipmentsAsListInProp==1){
                for(int i=0;i<arrPriceTag.length();i++){
                    JSONObject jsonObject=arrPriceTag.getJSONObject(i);
                    JSONArray jsonArrayETL = jsonObject.getJSONArray("EquipmentDetails");
                    if(jsonArrayETL.length()<2){
                        isSingleRow=false;
                    }
                }
            }
            // Minimum scroll height; it grows to the tallest measured carousel column. getHeight
            // returns the sizes from the rows' previous layout pass.
            int grandTotalMeasured=300;
            int isListView=0;


            for (int i = 0; i < arrPriceTag.length(); i++) {

                JSONObject jsonObject = arrPriceTag.getJSONObject(i);
                JSONArray jsonArrayETL = jsonObject.getJSONArray("EquipmentDetails");

                if (jsonArrayETL.length() == 1 ||DisplayEquipmentsAsListInProp == 0) {
                    // Carousel mode lets the scroll view wrap its content; list mode may fix its
                    // height once all columns are built.
                    nestedScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                    LinearLayout pricetag_item = (LinearLayout) inflater.inflate(R.layout.esm_crt_prop_pricetag_image_new, row_image, false);
                    calculatePriceTagWidth();
                    final LinearLayout viewPagerCountDots = (LinearLayout) pricetag_item.findViewById(R.id.viewPagerCountDots);

                    final ImageView pricetag_item_image = (ImageView) pricetag_item.findViewById(R.id.esm_crt_prop_pricetag_image);
                    final TextViewDrawer pricetag_item_description1 = (TextViewDrawer) inflater.inflate(R.layout.esm_crt_prop_pricetag_description1, row_desc1, false);
                    final View pricetag_item_description2 = inflater.inflate(R.layout.esm_crt_prop_pricetag_description2, row_desc2, false);
                    final TextViewDrawer pricetag_item_description21 = (TextViewDrawer) pricetag_item_description2.findViewById(R.id.tvPricetagDescr21);
                    final TextViewDrawer pricetag_item_description22 = (TextViewDrawer) pricetag_item_description2.findViewById(R.id.tvPricetagDescr22);
                    final ImageView prev_btn = (ImageView) pricetag_item.findViewById(R.id.prev);
                    final ImageView next_btn = (ImageView) pricetag_item.findViewById(R.id.next);
                    final JSONObject jsonObjectData = jsonObject;
                    final JSONArray jsonArray = jsonObject.getJSONArray("EquipmentDetails");
                    // A single equipment needs no arrows. They are made invisible but still take
                    // their space in the layout.
                    if (jsonArray.length() == 1) {
                        next_btn.setVisibility(View.INVISIBLE);
                        prev_btn.setVisibility(View.INVISIBLE);
                    }
                    // Starts with the first dot highlighted.
                    setUiPageViewController(viewPagerCountDots, jsonArray, 0);
                    final JSONObject jsonEqDetails = jsonArray.getJSONObject(0);

                    // Both arrows carry the equipment object currently shown as their tag. The
                    // handlers find its index in the array to move one step.
                    next_btn.setTag(jsonEqDetails);
                    prev_btn.setTag(jsonEqDetails);

                    // Next locates the shown entry and, if it is not the last, shows the following
                    // one, moves the dot and retags both arrows. For example, with three entries
                    // showing index 1, a tap shows index 2; at index 2 nothing changes.
                    next_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int viewpagerSelectedPosition = 0;
                            int lastIndex = jsonArray.length() - 1;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                if (next_btn.getTag().equals(jsonArray.getJSONObject(i))) {
                                    viewpagerSelectedPosition = i + 1;
                                    if (viewpagerSelectedPosition < lastIndex + 1) {
                                        changeEquipment(pricetag_item_description1, pricetag_item_description21, pricetag_item_description22, pricetag_item_image, jsonArray.getJSONObject(viewpagerSelectedPosition), jsonObjectData);
                                        setUiPageViewController(viewPagerCountDots, jsonArray, viewpagerSelectedPosition);
                                        next_btn.setTag(jsonArray.getJSONObject(viewpagerSelectedPosition));
                                        prev_btn.setTag(jsonArray.getJSONObject(viewpagerSelectedPosition));
                                    }
                                    break;
                                }
                            }
                        }
                    });

                    // Previous first redraws entry 0, then, if the shown entry is not the first,
                    // redraws the one before it and retags. At index 0 the card stays on entry 0
                    // and the tags keep pointing at it.
                    prev_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int viewpagerSelectedPosition = 0;
                            changeEquipment(pricetag_item_description1, pricetag_item_description21, pricetag_item_description22, pricetag_item_image, jsonArray.getJSONObject(0), jsonObjectData);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                if (prev_btn.getTag().equals(jsonArray.getJSONObject(i))) {
                                    viewpagerSelectedPosition = i - 1;
                                    if (viewpagerSelectedPosition > -1) {
                                        changeEquipment(pricetag_item_description1, pricetag_item_description21, pricetag_item_description22, pricetag_item_image, jsonArray.getJSONObject(viewpagerSelectedPosition), jsonObjectData);
                                        setUiPageViewController(viewPagerCountDots, jsonArray, viewpagerSelectedPosition);
                                        next_btn.setTag(jsonArray.getJSONObject(viewpagerSelectedPosition));
                                        prev_btn.setTag(jsonArray.getJSONObject(viewpagerSelectedPosition));
                                    }
                                    break;
                                }
                            }
                        }
                    });

                    TextViewDrawer forIllustration = (TextViewDrawer) pricetag_item.findViewById(R.id.tv_for_illustration_compare);
                    LinearLayout lytAccreditation = (LinearLayout) pricetag_item.findViewById(R.id.lyt_esm_crt_prop_pricetag_image_accreditation);
                    // An empty option-level ImageUrl (the last equipment's picture) shows the
                    // default image. Otherwise the first equipment's file is looked up by its
                    // type.
                    if (jsonObjectData.getString("ImageUrl").isEmpty()) {
                        @SuppressLint("UseCompatLoadingForDrawables")
                        Drawable drawable = getResources().getDrawable(R.drawable.proposal);
                        pricetag_item_image.setImageDrawable(drawable);
                    } else {
                        File imgFile = null;
                        if (jsonEqDetails.getString("IsRepairTaskIncluded").equals("0"))
                            imgFile = new File(Utls.getEsmEquipmentPath(this) + jsonEqDetails.getString("ImageUrl"));
                        else
                            imgFile = new File("data/data/" + getApplicationContext().getPackageName() + "/" + jsonEqDetails.getString("ImageUrl"));

                        if (imgFile.exists()) {
                            pricetag_item_image.setImageDrawable(BitmapDrawable.createFromPath(imgFile.getPath()));
                        } else {
                            pricetag_item_image.setImageDrawable(getResources().getDrawable(R.drawable.proposal));
                        }
                    }

                    Log.i("ImageUrl", "accreditation tomas-" + jsonObjectData.getString("Accreditation"));
                    // Equipment that is neither a system nor specific gets the for-illustration
                    // note and no accreditation icons. All other equipment hides the note and
                    // shows its accreditation icons.
                    if (jsonObjectData.getString("IsSysOrEquipment").equals("0") && jsonObjectData.getString("IsSpecific").equals("0")) {
                        forIllustration.setVisibility(View.VISIBLE);
                    } else {
                        forIllustration.setVisibility(View.INVISIBLE);

                        if (jsonObjectData.getString("Accreditation").isEmpty()) {
                            lytAccreditation.setVisibility(View.INVISIBLE);
                            Log.i("ImageUrl", "accArray-INVISIBLE");
                        } else {
                            // Accreditation is a '|'-separated list of image file names in the ESM
                            // proposal folder. Each file that exists becomes a 30 dp
                            // centre-cropped icon, and missing files are skipped.
                            String[] accArray = jsonObjectData.getString("Accreditation").split("\\|");

                            lytAccreditation.removeAllViews();
                            LinearLayout lytAccreditations = new LinearLayout(getApplicationContext());
                            LinearLayout.LayoutParams prms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            prms.gravity = Gravity.CENTER_HORIZONTAL;
                            lytAccreditations.setLayoutParams(prms);

                            int dimensionInDp = 60; // size in dp (in dip) as per your requirement
                            final int dimensionIconSizeInDp=30;
                            int dimensionMarginInDp = 0;
                            // Converts dp to pixels with the display density; for example, 30 dp
                            // at density 2.0 is 60 px.
                            final int dimensionInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimensionInDp, getResources().getDisplayMetrics());
                            final int dimensionIconSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimensionIconSizeInDp, getResources().getDisplayMetrics());
                            final int dimensionMarginInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimensionMarginInDp, getResources().getDisplayMetrics());
                            for (int j = 0; j < accArray.length; j++) {
                                Log.i("ImageUrl", "accArray-" + accArray[j]);

                                ImageView imageViewIconsAds = new ImageView(this);
                                LinearLayout.LayoutParams lprms = new LinearLayout.LayoutParams(dimensionIconSizePx, dimensionIconSizePx);
                                lprms.setMargins(dimensionMarginInPx, 0, dimensionMarginInPx, dimensionMarginInPx);
                                imageViewIconsAds.setLayoutParams(lprms);
                                imageViewIconsAds.setMaxHeight(dimensionInPx);
                                imageViewIconsAds.setMinimumHeight(dimensionIconSizePx);
                                imageViewIconsAds.setMaxWidth(dimensionInPx);
                                imageViewIconsAds.setMinimumHeight(dimensionIconSizePx);
                                File imgFileAcc = new File(Utls.getEsmProposalPath(this) + accArray[j]);
                                if (imgFileAcc.exists()) {
                                    imageViewIconsAds.setImageDrawable(BitmapDrawable.createFromPath(imgFileAcc.getPath()));
                                    imageViewIconsAds.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    lytAccreditations.addView(imageViewIconsAds);
                                }
                            }
                            lytAccreditation.addView(lytAccreditations);
                        }
                    }

                    // The image card and the two description cells are sized separately because
                    // each sits in its own table row. Only the last option's views lose their
                    // right margin.
                    setPricetagWidth(pricetag_item, i == (arrPriceTag.length() - 1) ? true : false);
                    row_image.addView(pricetag_item);
                    // Heights read here feed the tallest-column check below.
                    int total = row_image.getHeight();

                    setPricetagWidth(pricetag_item_description1, i == (arrPriceTag.length() - 1) ? true : false);
                    pricetag_item_description1.setText(jsonEqDetails.getString("equipmentDESC"));

                    row_desc1.addView(pricetag_item_description1);

                    setPricetagWidth(pricetag_item_image, i == (arrPriceTag.length() - 1) ? true : false);

                    int total1 = row_desc1.getHeight();

                    // Same capacity formatting as changeEquipment, applied to the first equipment.
                    if (jsonEqDetails.getInt("IsSysOrEquipment") == 1) {
                        pricetag_item_description21.setText(jsonEqDetails.getString("Description2Main"));
                    } else {
                        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US); //to force dot instead of comma.
                        DecimalFormat decimalFormat = new DecimalFormat("#.##########", symbols);
                        double qnty = jsonEqDetails.getDouble("CapacityHigh");
                        String desc21 = jsonEqDetails.getString("Description2Main");
                        if (qnty != 0)
                            desc21 = decimalFormat.format(qnty) + " Ton " + desc21;

                        pricetag_item_description21.setText(desc21);
                    }

                    pricetag_item_description22.setText(jsonObjectData.getString("Description2Sub"));

                    // Starts the option on its first equipment, so popup actions target it until
                    // the arrows change it.
                    jsonObjectData.put("currentEquipmentId", jsonEqDetails.getString("EquipUUID"));
                    jsonObjectData.put("BrandID", jsonEqDetails.getString("BrandID"));

                    row_desc2.addView(pricetag_item_description2);
                    int total2 = row_desc2.getHeight();

                    setPricetagWidth(pricetag_item_description2, i == (arrPriceTag.length() - 1) ? true : false);
                    // Tracks the tallest carousel column as the sum of the three row heights.
                    int totalMeasured = total + total1 + total2;
                    if (totalMeasured > grandTotalMeasured) {
                        grandTotalMeasured = totalMeasured;
                    }
                }else{
                    // List branch: one inflated row per equipment, each with its own menu that
                    // opens showPopupOption with modelCount 1 and that equipment object, so
                    // equipment-level edits target that row's equipment.
                    isListView=1;
                    LinearLayout linearLaySubtrade = new LinearLayout(this);
                    linearLaySubtrade.setOrientation(LinearLayout.VERTICAL);
                    linearLaySubtrade.removeAllViews();
                    calculatePriceTagWidth();
                    JSONArray jsonArrayETL2 = jsonObject.getJSONArray("EquipmentDetails");
                    for (int j = 0; j < jsonArrayETL2.length(); j++) {
                        JSONObject jsonObjectETL2 = jsonArrayETL2.getJSONObject(j);
                        View exclListView = inflater.inflate(R.layout.esm_crt_prop_equipment_list_view, linearLaySubtrade, false);
                        TextView tvEquipmentName = exclListView.findViewById(R.id.tvEquipmentName);
                        TextView tvEquipmentDesc = exclListView.findViewById(R.id.tvEquipmentDesc);
                        TextView tvIllustration = exclListView.findViewById(R.id.tvIllustrationPurpose);
                        ImageView ivOptions = exclListView.findViewById(R.id.ivOptions);
                        ImageView esmCrtPropPricetagImage = exclListView.findViewById(R.id.ivEquipmentImage);
                        LinearLayout lyAccreditation = exclListView.findViewById(R.id.llAccreditation);
                        // Each equipment object gets its own ID as currentEquipmentId, since the
                        // popup reads that key from the object passed to it.
                        jsonObjectETL2.put("currentEquipmentId", jsonObjectETL2.getString("EquipUUID"));
                        ivOptions.setOnClickListener(view -> {
                            showPopupOption(this, ivOptions, jsonObject.getString("optionID"), jsonObjectETL2, 1);
                        });
                        tvEquipmentName.setText(jsonObjectETL2.getString("Description2Main"));
                        tvEquipmentDesc.setText(jsonObjectETL2.getString("equipmentDESC"));
                        // Same image rules as the carousel, applied per equipment: an empty name
                        // gives the default drawable, an existing file is loaded by type, and
                        // anything else falls back to the default.
                        if(jsonObjectETL2.getString("ImageUrl").isEmpty()){
                            @SuppressLint("UseCompatLoadingForDrawables")
                            Drawable drawable = getResources().getDrawable(R.drawable.proposal);
                            esmCrtPropPricetagImage.setImageDrawable(drawable);
                        }else{
                            File imgFile = null;
                            if (jsonObjectETL2.getString("IsRepairTaskIncluded").equals("0"))
                                imgFile = new File(Utls.getEsmEquipmentPath(this) + jsonObjectETL2.getString("ImageUrl"));
                            else
                                imgFile = new File("data/data/" + getApplicationContext().getPackageName() + "/" + jsonObjectETL2.getString("ImageUrl"));
                            if(imgFile.exists()){
                                esmCrtPropPricetagImage.setImageDrawable(BitmapDrawable.createFromPath(imgFile.getPath()));
                            }else{
                                @SuppressLint("UseCompatLoadingForDrawables")
                                Drawable drawable = getResources().getDrawable(R.drawable.proposal);
                                esmCrtPropPricetagImage.setImageDrawable(drawable);
                            }
                        }
                        // Same illustration and accreditation rule as the carousel, applied per
                        // equipment row.
                        if (jsonObjectETL2.getString("IsSysOrEquipment").equals("0") && jsonObjectETL2.getString("IsSpecific").equals("0")) {
                            tvIllustration.setVisibility(View.VISIBLE);
                        } else {
                            tvIllustration.setVisibility(View.INVISIBLE);
                            if (jsonObjectETL2.getString("Accreditation").isEmpty()) {
                                lyAccreditation.setVisibility(View.INVISIBLE);
                            } else {
                                String[] accArray = jsonObjectETL2.getString("Accreditation").split("\\|");
                                lyAccreditation.removeAllViews();
                                LinearLayout lytAccreditations = new LinearLayout(getApplicationContext());
                                LinearLayout.LayoutParams prms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                prms.gravity = Gravity.CENTER_HORIZONTAL;
                                lytAccreditations.setLayoutParams(prms);
                                int dimensionInDp = 60; // size in dp (in dip) as per your requirement
                                final int dimensionIconSizeInDp = 30;
                                int dimensionMarginInDp = 0;
                                final int dimensionInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimensionInDp, getResources().getDisplayMetrics());
                                final int dimensionIconSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimensionIconSizeInDp, getResources().getDisplayMetrics());
                                final int dimensionMarginInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimensionMarginInDp, getResources().getDisplayMetrics());
                                for (int l = 0; l < accArray.length; l++) {
                                    Log.i("ImageUrl", "accArray-" + accArray[l]);

                                    ImageView imageViewIconsAds = new ImageView(this);
                                    LinearLayout.LayoutParams lprms = new LinearLayout.LayoutParams(dimensionIconSizePx, dimensionIconSizePx);
                                    lprms.setMargins(dimensionMarginInPx, 0, dimensionMarginInPx, dimensionMarginInPx);
                                    imageViewIconsAds.setLayoutParams(lprms);
                                    imageViewIconsAds.setMaxHeight(dimensionInPx);
                                    imageViewIconsAds.setMinimumHeight(dimensionIconSizePx);
                                    imageViewIconsAds.setMaxWidth(dimensionInPx);
                                    imageViewIconsAds.setMinimumHeight(dimensionIconSizePx);
                                    File imgFileAcc = new File(Utls.getEsmProposalPath(this) + accArray[l]);
                                    if (imgFileAcc.exists()) {
                                        imageViewIconsAds.setImageDrawable(BitmapDrawable.createFromPath(imgFileAcc.getPath()));
                                        imageViewIconsAds.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        lytAccreditations.addView(imageViewIconsAds);
                                    }
                                }
                                lyAccreditation.addView(lytAccreditations);
                            }
                        }
                        // List rows are always given the non-last margin.
                        setPricetagWidth(exclListView, false);
                        linearLaySubtrade.addView(exclListView);
                    }
                    // The whole vertical list forms one cell of the image row.
                    row_image.addView(linearLaySubtrade);
                    // Blank, background-coloured cells in the two description rows keep this
                    // column aligned with carousel columns that have description text.
                    if(!isSingleRow){
                        TextViewDrawer forIllustration = (TextViewDrawer) inflater.inflate(R.layout.esm_crt_prop_pricetag_description1, row_desc1, false);
                        forIllustration.setText("");
                        forIllustration.setBackgroundColor(this.getResources().getColor(R.color.esm_proposal_pricetag_bg));
                        setPricetagWidth(forIllustration, false);
                        row_desc1.addView(forIllustration);
                        final View pricetag_item_description2 = inflater.inflate(R.layout.esm_crt_prop_pricetag_description2, row_desc2, false);
                        pricetag_item_description2.setBackgroundColor(this.getResources().getColor(R.color.esm_proposal_pricetag_bg));
                        final TextViewDrawer pricetag_item_description21 = (TextViewDrawer) pricetag_item_description2.findViewById(R.id.tvPricetagDescr21);
                        final TextViewDrawer pricetag_item_description22 = (TextViewDrawer) pricetag_item_description2.findViewById(R.id.tvPricetagDescr22);
                        pricetag_item_description21.setText("");
                        pricetag_item_description22.setText("");
                        setPricetagWidth(pricetag_item_description2, false);
                        row_desc2.addView(pricetag_item_description2);
                    }


                }
            }

            // Applied only after all columns are built, and only when at least one list column was
            // built.
            if(DisplayEquipmentsAsListInProp == 1 && isListView==1) {
                nestedScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, grandTotalMeasured));
            }
        } catch (Exception e) {
            // Any failure stops building the remaining columns and is only printed.
            e.printStackTrace();
        }
    }

    /**
     * Fills the first description row with each option's Description1 text, which setPriceTag
     * stores as an empty string.
     */
    private void setDescription1(JSONArray arrPriceTag) {
        try {
            TableRow row = (TableRow) findViewById(R.id.row_crt_prop_pricetag_description1);
            row.removeAllViews();

            for (int i = 0; i < arrPriceTag.length(); i++) {
                JSONObject jsonObject = arrPriceTag.getJSONObject(i);
                TextViewDrawer priceTagDescription = (TextViewDrawer) inflater.inflate(R.layout.esm_crt_prop_pricetag_description1, row, false);

                setPricetagWidth(priceTagDescription, i == (arrPriceTag.length() - 1) ? true : false);
                priceTagDescription.setText(jsonObject.getString("Description1"));
                row.addView(priceTagDescription);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the second description row with each option's Description2Main and the constant Ton
     * suffix.
     */
    private void setDescription2(JSONArray arrPriceTag) {
        try {
            TableRow row = (TableRow) findViewById(R.id.row_crt_prop_pricetag_description2);
            row.removeAllViews();

            for (int i = 0; i < arrPriceTag.length(); i++) {
                JSONObject jsonObject = arrPriceTag.getJSONObject(i);
                View priceTagDescription = inflater.inflate(R.layout.esm_crt_prop_pricetag_description2, row, false);
                setPricetagWidth(priceTagDescription, i == (arrPriceTag.length() - 1) ? true : false);
                TextViewDrawer priceTagDescription21 = (TextViewDrawer) priceTagDescription.findViewById(R.id.tvPricetagDescr21);
                TextViewDrawer priceTagDescription22 = (TextViewDrawer) priceTagDescription.findViewById(R.id.tvPricetagDescr22);
                priceTagDescription21.setText(jsonObject.getString("Description2Main"));
                priceTagDescription22.setText(jsonObject.getString("Description2Sub"));
                row.addView(priceTagDescription);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

/**
 * Builds the price line under each option from Description3Price, Description3PricePer and
 * Description3Description, which setPriceLabels stored; if a key is missing, the inner catch
 * leaves those texts blank. The finance edit icon shows only when finance applies, the dealer's
 * display setting is not 0 and the proposal is not accepted.
 */
private void setDescription3(final JSONArray arrPriceTag, int isFinanceApplicable) {
	try {
		final TableRow row = (TableRow) findViewById(R.id.row_crt_prop_pricetag_description3);
		row.removeAllViews();
		for (int i = 0; i < arrPriceTag.length(); i++) {
			final JSONObject jsonObjectData = arrPriceTag.getJSONObject(i);
			View view = inflater.inflate(R.layout.esm_crt_prop_pricetag_description3, row, false);
			setPricetagWidth(view, i == arrPriceTag.length() - 1);

			TextViewDrawer priceView = (TextViewDrawer) view.findViewById(R.id.tvPricetagDescr3Price);
			TextViewDrawer pricePerView = (TextViewDrawer) view.findViewById(R.id.tvPricetagDescr3PricePer);
			TextViewDrawer descrView = (TextViewDrawer) view.findViewById(R.id.tvPricetagDescr3Descr);
			final ImageView editIcon = (ImageView) view.findViewById(R.id.imgOptionFinanceEdit);
			try {
				priceView.setText(jsonObjectData.getString("Description3Price"));
				pricePerView.setText(jsonObjectData.getString("Description3PricePer"));
				descrView.setText(jsonObjectData.getString("Description3Description"));
			} catch (Exception ex) {}
			
			if(isFinanceApplicable == 1 && ESMUtils.checkIsDisplayCashDiscInProposal(this, proposalID) != 0){
				editIcon.setVisibility(View.VISIBLE);
			}else{
				editIcon.setVisibility(View.INVISIBLE);
			}
			
			if(IsAccept == 1)
				editIcon.setVisibility(View.INVISIBLE);
			
			editIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the finance company dialog for this option; the dialog reports back
					// through simpleCallBack.
					new EditFinanceCompanyDialog(ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, jsonObjectData.getString("optionID"), proposalID).show();
				}
			});
			row.addView(view);
		}
	}
	
	catch (Exception e) {
		e.printStackTrace();
	}
}

/**
 * Builds the Price header for each option and makes the whole row a toggle. A null tag expands the
 * price panel, sets refresh_state to DISCOUNT and tags the row; the next tap clears the tag and
 * collapses.
 */
private void setExpandMenuPrice(final JSONArray arrPriceTag) {
	try {
		final TableRow row = (TableRow) findViewById(R.id.row_crt_prop_pricetag_price);
		row.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(row.getTag() == null){
					setPricetagPriceExpanded();
					setPriceLabels(arrPriceTag);
					refresh_state = REFRESH_POSITION.DISCOUNT;
					row.setTag("1");
				}else{
					row.setTag(null);
					collapseExpandedView();
				}
			}
		});
		
		row.removeAllViews();
	for (int i = 0; i < arrPriceTag.length(); i++) {
		final JSONObject jsonObject = arrPriceTag.getJSONObject(i);
		View view = inflater.inflate(R.layout.esm_crt_pricetag_expnd_head, row, false);
		
		TextViewDrawer titleView = (TextViewDrawer) view.findViewById(R.id.tvExpandTitle);
		ImageView iconView = (ImageView) view.findViewById(R.id.imgExpndIcon);
		ImageView arrowView = (ImageView) view.findViewById(R.id.imgExpndImg);
		View devider = view.findViewById(R.id.viewDividerVerical);
		
		titleView.setText(new String(jsonObject.getString("ExpandMenu1Title")));
		iconView.setImageDrawable(getResources().getDrawable(jsonObject.getInt("ExpandMenu1Icon")));
		// Only the last column shows the expand arrow and loses the vertical divider. It also
		// takes the expand-row right margin.
		if(i < arrPriceTag.length() - 1){
			arrowView.setVisibility(View.INVISIBLE);
			devider.setVisibility(View.VISIBLE);
		}else{
			arrowView.setVisibility(View.VISIBLE);
			devider.setVisibility(View.INVISIBLE);
			
			android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) view.getLayoutParams();
			lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_expand_row_margin_right);
		}
		
		row.addView(view);
	}
	
	// Computes prices even while the panel is collapsed, because this call writes prop_amount and
	// the Description3 fields that the later builders and refreshView read. The labels go into
	// rowPrice, which stays hidden until expanded.
	setPriceLabels(arrPriceTag);
	
	
	} catch (Exception e) {
		e.printStackTrace();
	}
}

/**
 * Same toggle pattern for the Summary row: expanding builds the equipment summary panel and
 * records EQUIPMENT_SUMMARY. While the proposal is not accepted, the title is underlined.
 */
private void setExpandMenuEquipmentSummary(final JSONArray arrPriceTag) {
	try {
		final TableRow row = (TableRow) findViewById(R.id.row_crt_prop_pricetag_eqpmnt_summary);
		row.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(row.getTag() == null){
					setPricetagEqpmntExpanded(arrPriceTag);
					refresh_state = REFRESH_POSITION.EQUIPMENT_SUMMARY;
					row.setTag("1");
				}else{
					row.setTag(null);
					collapseExpandedView();
				}
			}
		});
		
		row.removeAllViews();
	for (int i = 0; i < arrPriceTag.length(); i++) {
		final JSONObject jsonObject = arrPriceTag.getJSONObject(i);
		jsonObject.getString("optionID");
		View view = inflater.inflate(R.layout.esm_crt_pricetag_expnd_head, row, false);
		
		TextViewDrawer titleView = (TextViewDrawer) view.findViewById(R.id.tvExpandTitle);
		ImageView iconView = (ImageView) view.findViewById(R.id.imgExpndIcon);
		ImageView arrowView = (ImageView) view.findViewById(R.id.imgExpndImg);
		View devider = view.findViewById(R.id.viewDividerVerical);
		String text = new String(jsonObject.getString("ExpandMenu2Title"));
		SpannableString spanString = new SpannableString(text);
		titleView.setText(spanString);
		if(IsAccept == 0){
			spanString.setSpan(new UnderlineSpan(), 0, text.length(), 0);
			titleView.setText(spanString);
			titleView.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View v) {
				}
			});
		}
		iconView.setImageDrawable(getResources().getDrawable(jsonObject.getInt("ExpandMenu2Icon")));
		if(i < arrPriceTag.length() - 1){
			arrowView.setVisibility(View.INVISIBLE);
			devider.setVisibility(View.VISIBLE);
		}else{
			arrowView.setVisibility(View.VISIBLE);
			devider.setVisibility(View.INVISIBLE);
			
			android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) view.getLayoutParams();
			lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_expand_row_margin_right);
		}
		
		row.addView(view);
	}
	
	} catch (Exception e) {
		e.printStackTrace();
	}
}

/**
 * Same toggle pattern for the Features row: expanding builds the features panel and records
 * FEATURES.
 */
private void setExpandMenuFeatures(final JSONArray arrPriceTag) {
	try {
		final TableRow row = (TableRow) findViewById(R.id.row_crt_prop_pricetag_features);
		row.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(row.getTag() == null){
					setPricetagFeaturesExpanded(arrPriceTag);
					refresh_state = REFRESH_POSITION.FEATURES;
					row.setTag("1");
				}else{
					row.setTag(null);
					collapseExpandedView();
				}
			}
		});
		
		row.removeAllViews();
	for (int i = 0; i < arrPriceTag.length(); i++) {
		final JSONObject jsonObject = arrPriceTag.getJSONObject(i);
		View view = inflater.inflate(R.layout.esm_crt_pricetag_expnd_head, row, false);
		
		TextViewDrawer titleView = (TextViewDrawer) view.findViewById(R.id.tvExpandTitle);
		ImageView iconView = (ImageView) view.findViewById(R.id.imgExpndIcon);
		ImageView arrowView = (ImageView) view.findViewById(R.id.imgExpndImg);
		View devider = view.findViewById(R.id.viewDividerVerical);
		
		titleView.setText(new String(jsonObject.getString("ExpandMenu3Title")));
		iconView.setImageDrawable(getResources().getDrawable(jsonObject.getInt("ExpandMenu3Icon")));
		if(i < arrPriceTag.length() - 1){
			arrowView.setVisibility(View.INVISIBLE);
			devider.setVisibility(View.VISIBLE);
		}else{
			arrowView.setVisibility(View.VISIBLE);
			devider.setVisibility(View.INVISIBLE);
			
			android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) view.getLayoutParams();
			lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_expand_row_margin_right);
		}
		
		row.addView(view);
	}
	
	} catch (Exception e) {
		e.printStackTrace();
	}
}

/**
 * Same toggle pattern for the What's included row: expanding builds the included panel and records
 * WHATS_INCLUDED, so a reload after a material is declined reopens it.
 */
private void setExpandMenuIncluded(final JSONArray arrPriceTag) {
	try {
		final TableRow row = (TableRow) findViewById(R.id.row_crt_prop_pricetag_included);
		row.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(row.getTag() == null){
					setPricetagIncludedExpanded(arrPriceTag);
					refresh_state = REFRESH_POSITION.WHATS_INCLUDED;
					row.setTag("1");
				}else{
					row.setTag(null);
					collapseExpandedView();
				}
			}
		});
		
		row.removeAllViews();
	for (int i = 0; i < arrPriceTag.length(); i++) {
		final JSONObject jsonObject = arrPriceTag.getJSONObject(i);
		jsonObject.getString("optionID");
		View view = inflater.inflate(R.layout.esm_crt_pricetag_expnd_head, row, false);
		
		TextViewDrawer titleView = (TextViewDrawer) view.findViewById(R.id.tvExpandTitle);
		ImageView iconView = (ImageView) view.findViewById(R.id.imgExpndIcon);
		ImageView arrowView = (ImageView) view.findViewById(R.id.imgExpndImg);
		View devider = view.findViewById(R.id.viewDividerVerical);
		final String text = new String(jsonObject.getString("ExpandMenu4Title"));
		titleView.setText(text);
		if(IsAccept == 0){
			SpannableString spanString = new SpannableString(text);
			spanString.setSpan(new UnderlineSpan(), 0, text.length(), 0);
		     
			titleView.setText(spanString);
			titleView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
		iconView.setImageDrawable(getResources().getDrawable(jsonObject.getInt("ExpandMenu4Icon")));
		if(i < arrPriceTag.length() - 1){
			arrowView.setVisibility(View.INVISIBLE);
			devider.setVisibility(View.VISIBLE);
		}else{
			arrowView.setVisibility(View.VISIBLE);
			devider.setVisibility(View.INVISIBLE);
			
			android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) view.getLayoutParams();
			lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_expand_row_margin_right);
		}
		
		row.addView(view);
	}
	
	} catch (Exception e) {
		e.printStackTrace();
	}
}

    /**
     * Builds the bottom row of each option. Before acceptance it has a selection tick plus either
     * View and Email links (unselected) or a single button (selected); after acceptance an
     * accepted badge replaces the tick. It also sets optionID and found_isselected from the option
     * marked IsSelected and colours the save button accordingly.
     */
    private void setExpandMenuEmail(final JSONArray arrPriceTag) {
        try {
            TableRow tblRowEmail = (TableRow) findViewById(R.id.row_crt_prop_pricetag_email);
            tblRowEmail.removeAllViews();
            for (int i = 0; i < arrPriceTag.length(); i++) {

                final JSONObject jsonObjectData = arrPriceTag.getJSONObject(i);
                final String optID = jsonObjectData.getString("optionID");
                // isSelected is read as an int here although it was stored from the cursor as
                // text, so the column must hold a number.
                int selected = jsonObjectData.getInt("isSelected");

                View viewEmail = inflater.inflate(R.layout.esm_create_proposal_email_row, tblRowEmail, false);
                setPricetagWidth(viewEmail, i == arrPriceTag.length() - 1);

                LinearLayout acceptedLayout = (LinearLayout) viewEmail.findViewById(R.id.acceptedContainer);
                ImageView imgSelctedOption = (ImageView) viewEmail.findViewById(R.id.imgSelctedOption);
                final TextViewDrawer textViewDrawerEmail = (TextViewDrawer) viewEmail.findViewById(R.id.tvSelectedEmail);
                TextViewDrawer textViewDrawerView = (TextViewDrawer) viewEmail.findViewById(R.id.tvSelectedView);
                TextViewDrawer textViewDrawerBtn = (TextViewDrawer) viewEmail.findViewById(R.id.tvSelectedBtn);

                if (IsAccept == 1) {
                    acceptedLayout.setVisibility(View.VISIBLE);
                    imgSelctedOption.setVisibility(View.GONE);
                } else {
                    acceptedLayout.setVisibility(View.GONE);
                    imgSelctedOption.setVisibility(View.VISIBLE);
                }

                // View, and the selected option's button, both open the view screen for this
                // option, passing it through the "ESM" OptionID preference. Non-custom proposals
                // are first marked at the final step.
                textViewDrawerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ESMUtils.isCustomProposal(ESMCompareProposalNewWayActivity.this, proposalID) == 0)
                            ESMUtils.updateCurrentStepFinal(ESMCompareProposalNewWayActivity.this, proposalID);

                        getSharedPreferences("ESM", Context.MODE_PRIVATE).edit().putString("OptionID", optID).commit();
                        startActivity(new Intent(getApplicationContext(), ESMViewProposalNew.class));
                    }
                });

                textViewDrawerBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ESMUtils.isCustomProposal(ESMCompareProposalNewWayActivity.this, proposalID) == 0)
                            ESMUtils.updateCurrentStepFinal(ESMCompareProposalNewWayActivity.this, proposalID);

                        getSharedPreferences("ESM", Context.MODE_PRIVATE).edit().putString("OptionID", optID).commit();
                        startActivity(new Intent(getApplicationContext(), ESMViewProposalNew.class));
                    }
                });

                if (selected == 1) {
                    imgSelctedOption.setImageResource(R.drawable.esm_rounded_tick_green);
                    found_isselected = true;
                    optionID = optID;
                    textViewDrawerBtn.setVisibility(View.VISIBLE);
                    textViewDrawerEmail.setVisibility(View.GONE);
                    textViewDrawerView.setVisibility(View.GONE);
                } else {
                    textViewDrawerBtn.setVisibility(View.GONE);
                    textViewDrawerEmail.setVisibility(View.VISIBLE);
                    textViewDrawerView.setVisibility(View.VISIBLE);
                    imgSelctedOption.setImageResource(R.drawable.esm_rounded_tick_white);
                }

                // The Email link checks the customer's DoNotEmail flag before opening the
                // single-option email screen with isAllOption 0.
                textViewDrawerEmail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Reads the customer's DoNotEmail flag. With no matching customer row it
                        // stays 0, which leads to the do-not-email alert.
                        SQLiteDatabase db = openOrCreateDatabase(
                                "hvac", MODE_PRIVATE, null);

                        int doNotEmail = 0;
                        String selectmailQuery = "SELECT DoNotEmail FROM Hvac_customer WHERE CustomerID = ?";

                        Cursor cursorEmail = db.rawQuery(selectmailQuery, new String[]{String.valueOf(customerID)});
                        if (cursorEmail.moveToNext()) {
                            doNotEmail = cursorEmail.getInt(cursorEmail
                                    .getColumnIndex("DoNotEmail"));
                        }
                        cursorEmail.close();
                        db.close();
                        // only customers flagged 1 or 3 may receive the proposal by e-mail
                        if (doNotEmail == 1 || doNotEmail == 3) {
                            getSharedPreferences("ESM", Context.MODE_PRIVATE).edit().putString("OptionID", optID).commit();
                            Intent intent = new Intent(getApplicationContext(), ESMProposalOptionEmail.class);
                            intent.putExtra("ProposalID", proposalID);
                            intent.putExtra("Type", "Proposal");
                            intent.putExtra("isAllOption", 0);
                            intent.putExtra("OptionID", optID);
                            startActivity(intent);
                        } else {
                            new TempDialog()
                                    .alertDoNotEmail(ESMCompareProposalNewWayActivity.this);
                        }

                    }
                });

                // Tapping the tick makes this option the selected one. The master is set to Open
                // with probability 1, every option is flagged unsynced, and the option's shown
                // price is stored as ProposalAmount. A full reload follows to redraw ticks and
                // buttons.
                imgSelctedOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
                        String proposalIdArg = String.valueOf(proposalID);
                        String optionIdArg = String.valueOf(optID);
                        // mark only the tapped option of this proposal as selected
                        db.execSQL("UPDATE esm_proposal_options SET IsSelected= CASE " +
                                "WHEN ProposalID=? AND OptionID != ? THEN 0 " +
                                "WHEN ProposalID=? AND OptionID = ? THEN 1 " +
                                "ELSE 0 " +
                                "END where ProposalID=?",
                                new Object[]{proposalIdArg, optionIdArg, proposalIdArg, optionIdArg, proposalIdArg});
                        db.execSQL("UPDATE esm_proposal_master SET "
                                + "ProposalStatus='Open'," +
                                "ProposalProbability=1" + " WHERE ProposalID = ?", new Object[]{proposalIdArg});

                        // Marks every option of the proposal unsynced with the current edit date.
                        // Failures here are ignored and the remaining updates still run.
                        try {
                            ContentValues updateSyncStatus = new ContentValues();
                            updateSyncStatus.put("SynchStatus", 0);
                            updateSyncStatus.put("EditedDate", ESMUtils.getCurrentDate());
                            db.update("esm_proposal_options", updateSyncStatus, "ProposalID = ?", new String[]{proposalIdArg});
                        }catch (Exception e)
                        {

                        }
                        // The selected option is also stored as OptionID for the view and email
                        // screens.
                        getSharedPreferences("ESM", Context.MODE_PRIVATE).edit().putString("OptionID", optID).commit();

                        imgSelctedOption.setImageResource(R.drawable.esm_rounded_tick_green);

                        Log.i(TAG + " setExpandMenuEmail", "optionID-" + optID + "\nProposalID-");
                        // prop_amount is the formatted price written by setPriceLabels; stripping
                        // "$" and "," leaves a plain number.
                        amount = jsonObjectData.getString("prop_amount");
                        amount=amount.replace("$","");
                        amount=amount.replace(",","");
                        Log.w("tomo saving amount",""+amount);
                        ContentValues values = new ContentValues();
                        values.put("ProposalAmount", amount);
                        values.put("SynchStatus", 0);
                        values.put("EditedDate", ESMUtils.getCurrentDate());
                        // ProposalAmount and the sync flag are written on the master together with
                        // the current edit date.
                        int isAmountSaved = db.update("esm_proposal_master", values, "ProposalID = ?", new String[]{proposalIdArg});
                        db.close();
                        Log.w("tomo saving amount",""+isAmountSaved);
                        // Updates the screen's selection at once, so the save button opens this
                        // option even before the reload finishes.
                        optionID = optID;
                        changeViewButtonColor(getResources().getColor(R.color.esm_button_bg), getResources().getColor(R.color.esm_button_left_bg));
                        loadDataOnObservable();
                    }
                });

                tblRowEmail.addView(viewEmail);
            }
            if (found_isselected == true)
                changeViewButtonColor(getResources().getColor(R.color.esm_button_bg), getResources().getColor(R.color.esm_button_left_bg));
            else
                changeViewButtonColor(getResources().getColor(R.color.esm_proposal_save_btn_grey_bg), getResources().getColor(R.color.esm_proposal_save_btn_grey_left));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the price panel. Only the Price header stays visible, the headers below it and the
     * email row are hidden, the collapse bar appears, and rowPrice is the only detail row shown.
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
     * Sets the price labels.
     *
     * @param arrPriceTag the proposal options to show prices for
     */
    @SuppressWarnings("deprecation")
    private void setPriceLabels(final JSONArray arrPriceTag) {
        // For each option, inflates a price column into rowPrice and fills its table through one
        // of three pricing methods, storing the result as ExpandMenu1PriceSales. It then adds the
        // add button and, on the rebate-first path, a cost breakdown. Finally it derives the
        // monthly payment line, or copies prop_amount into the Description3 fields.
        try {
            rowPrice.removeAllViews();
            for (int i = 0; i < arrPriceTag.length(); i++) {
                final JSONObject jsonObjectData = arrPriceTag.getJSONObject(i);
                final String optionId = jsonObjectData.getString("optionID");
                String packageName = jsonObjectData.getString("Title");

                LinearLayout containerLayout = (LinearLayout) inflater.inflate(R.layout.esm_pricetag_menu_price_expanded, rowPrice, false);
                View viewDivider = containerLayout.findViewById(R.id.viewDividerVerical);
                if (i < arrPriceTag.length() - 1) {
                    viewDivider.setVisibility(View.VISIBLE);
                } else {
                    viewDivider.setVisibility(View.INVISIBLE);
                    ((LinearLayout.LayoutParams) containerLayout.getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_expand_row_margin_right);
                }

                TableLayout tblPricetagExpnd = (TableLayout) containerLayout.findViewById(R.id.tblPricetagExpnd);
                tblPricetagExpnd.removeAllViews();

                TableRow rowPriceLabel = (TableRow) inflater.inflate(R.layout.esm_pricetag_menu_price_expanded_item_row, tblPricetagExpnd, false);

                TextViewDrawer tvExpandPriceLabel = (TextViewDrawer) rowPriceLabel.findViewById(R.id.tvExpandPriceLabel);
                TextViewDrawer tvExpandPriceAmount = (TextViewDrawer) rowPriceLabel.findViewById(R.id.tvExpandPriceAmount);
                ImageView imgExpandPriceClose = (ImageView) rowPriceLabel.findViewById(R.id.imgExpandPriceClose);

                // The close icon of this template row is hidden; the row itself is not added to
                // the table.
                imgExpandPriceClose.setVisibility(View.INVISIBLE);

                // A separate row that holds only the add icon; its inflated children are removed
                // first.
                TableRow rowPriceadd = (TableRow) inflater.inflate(R.layout.esm_pricetag_menu_price_expanded_item_row, tblPricetagExpnd, false);
                rowPriceadd.removeAllViews();
                ImageView imgAdd = new ImageView(getApplicationContext());
                imgAdd.setImageDrawable(getResources().getDrawable(R.drawable.esm_pricetag_add));

                imgExpandPriceClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(getApplicationContext(), "on going", Toast.LENGTH_SHORT).show();
                    }
                });
                // The add icon opens the screen for adding a price item to this option. It is
                // hidden once the proposal is accepted.
                imgAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), ESMProposalPriceListPriceAdd.class);
                        intent.putExtra("optionID", jsonObjectData.getString("optionID"));
                        startActivity(intent);
                    }
                });
                imgAdd.setScaleType(ImageView.ScaleType.FIT_START);
                rowPriceadd.addView(imgAdd);
                rowPrice.addView(containerLayout);
                if (IsAccept == 1)
                    imgAdd.setVisibility(View.GONE);
                // finalPrice feeds the monthly payment below; it stays 0 on the cash-only paths.
                float finalPrice = 0;

                float totalDiscounts = (float) jsonObjectData.getDouble("TotalDiscounts");
                // Overridden options show the prices stored on the option instead of computed
                // ones.
                if (jsonObjectData.getInt("IsPriceOverrided") == 1) {
                    float ExpandMenu1PriceList = (float) jsonObjectData.getDouble("ListPriceOverRided");
                    float TotalDiscounts = (float) jsonObjectData.getDouble("CashDiscountOverRided");
                    float ExpandMenu1PriceSales = (float) jsonObjectData.getDouble("CashPriceOverRided");
                    float ExpandMenu1PriceList1 = (float) jsonObjectData.getDouble("ExpandMenu1PriceList");
                    float ExpandMenu1PriceSales1 = (float) jsonObjectData.getDouble("TotalDiscounts");
                    float FinancingCost = (float) jsonObjectData.getDouble("FinancingCost");
                    finalPrice = setOverridedPriceDetails(tblPricetagExpnd, ExpandMenu1PriceList, TotalDiscounts, ExpandMenu1PriceSales, ExpandMenu1PriceList1, ExpandMenu1PriceSales1, FinancingCost, jsonObjectData, optionId, packageName);
                    // Kept on the option object, which the option menu passes to the price edit
                    // dialog.
                    jsonObjectData.put("ExpandMenu1PriceSales", finalPrice);
                } else {
                    float ExpandMenu1PriceList = (float) jsonObjectData.getDouble("ExpandMenu1PriceList");
                    float ExpandMenu1PriceSales = (float) jsonObjectData.getDouble("TotalDiscounts");
                    float FinanceCost = (float) jsonObjectData.getDouble("FinancingCost");
                    int financeType = jsonObjectData.getInt("FinanceType");

                    // ApplyDiscRebateTo 1 uses setPriceDetails, which applies rebates and tax to
                    // the list price before financing. Any other value uses the method that
                    // finances first and then subtracts discounts and rebates.
                    if (ESMUtils.getApplyDiscRebateTo(this, proposalID) == 1)
                        finalPrice = setPriceDetails(tblPricetagExpnd, ExpandMenu1PriceList, ExpandMenu1PriceSales, FinanceCost, jsonObjectData, optionId, packageName, financeType);
                    else
                        finalPrice = setPriceDetailsIfTaxRebateAppliedFinance(tblPricetagExpnd, ExpandMenu1PriceList, ExpandMenu1PriceSales, FinanceCost, jsonObjectData, optionId, packageName, financeType);

                    jsonObjectData.put("ExpandMenu1PriceSales", finalPrice);
                }
                tblPricetagExpnd.addView(rowPriceadd);
                // The cost breakdown follows only on the non-overridden, ApplyDiscRebateTo 1 path,
                // and only when tax or a discount or rebate exists. It relies on the subTotal,
                // taxAmount and SalesTaxDesc that setPriceDetails just set for this option.
                if (jsonObjectData.getInt("IsPriceOverrided") == 0 && ESMUtils.getApplyDiscRebateTo(this, proposalID) == 1) {

                    if (IsApplyTaxESM == 1 || totalDiscounts > 0) {

                        createRowPrice(tblPricetagExpnd, "Cost Breakdown", "");
                        addLine(tblPricetagExpnd);

                        createRowPrice(tblPricetagExpnd, "Sub Total", ESMUtils.formatPrice("" + subTotal));

                        if (totalDiscounts > 0) {
                            // Percentage discounts are taken of the option's list price. For
                            // example, subTotal 10000 with a 10 percent discount (1000) and a 500
                            // rebate gives a new subTotal of 8500.
                            float DSumOfEquipmentDiscount = calculateDiscount(tblPricetagExpnd, jsonObjectData, (float) jsonObjectData.getDouble("ExpandMenu1PriceList"), optionId, packageName);
                            float SumOfRebate = calculateRebate(tblPricetagExpnd, jsonObjectData, optionId, packageName);

                            subTotal = subTotal - (DSumOfEquipmentDiscount + SumOfRebate);

                            if (IsApplyTaxESM == 1) {
                                createRowPrice(tblPricetagExpnd, "Sub Total", ESMUtils.formatPrice("" + subTotal));
                            }

                        }

                        if (IsApplyTaxESM == 1) {
                            String taxDesc = "Sales Tax";
                            // A stored tax description is appended to the label, as in 'Sales Tax
                            // - ' followed by the description.
                            if (!SalesTaxDesc.isEmpty()) {
                                taxDesc = "Sales Tax - " + SalesTaxDesc;
                            }

                            createRowPrice(tblPricetagExpnd, taxDesc, ESMUtils.formatPrice("" + taxAmount));
                        }

                        addLine(tblPricetagExpnd);
                        // For example, a subtotal of 8500 plus tax of 595 gives a cash price of
                        // 9095, rounded to a whole number when IsRoundESMFinalPrice is 1.
                        float fNetTotal = subTotal + taxAmount;
                        if (IsRoundESMFinalPrice == 1)
                            fNetTotal = Math.round(fNetTotal);
                        createRowPrice(tblPricetagExpnd, "Cash Price", ESMUtils.formatPrice("" + fNetTotal));
                        addLine(tblPricetagExpnd);
                    }
                }

                // Monthly payment is the final price times FinanceFactor, formatted to at most two
                // decimals; for example, 10526.32 × 0.015 = 157.89 per month. Without finance,
                // with a factor of 0, or with a dealer display setting of 0, the price line shows
                // prop_amount alone.
                if (isFinanceApplicable_ == 1 && (float) jsonObjectData.getDouble("FinanceFactor") > 0 && ESMUtils.checkIsDisplayCashDiscInProposal(this, proposalID) != 0) {
                    float fFinalMultiplyFactor = finalPrice * (float) jsonObjectData.getDouble("FinanceFactor");
                    Log.w("rafe finanace4    ", "" + jsonObjectData.getDouble("FinanceFactor"));
                    String strMultiplyFactor = "" + fFinalMultiplyFactor;

                    try {
                        DecimalFormat df = new DecimalFormat("#.##");
                        strMultiplyFactor = df.format(fFinalMultiplyFactor);
                    } catch (Exception e) {

                    }

                    jsonObjectData.put("Description3Price", ESMUtils.formatPrice(strMultiplyFactor));
                    jsonObjectData.put("Description3PricePer", "/month");
                    jsonObjectData.put("Description3Description", "Estimated monthly payment for qualified buyers.");
                } else {
                    jsonObjectData.put("Description3Price", jsonObjectData.getString("prop_amount"));
                    jsonObjectData.put("Description3PricePer", "");
                    jsonObjectData.put("Description3Description", "");
                }
                // Price columns are sized as last, so none has a right gap; the last column has
                // the expand-row margin instead.
                setPricetagWidth(containerLayout, true);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Prices one option when ApplyDiscRebateTo is 1: rebates and tax act on the list price first,
     * then the finance markup is added. It adds the visible price rows and stores prop_amount,
     * which is the financed price when the dealer setting is 1 or 2 and the cash price when it is
     * 0. Returns the financed price, or 0 for cash-only proposals.
     */
    private float setPriceDetails(TableLayout parent, float list_price, float discounts, float financing_cost, JSONObject jsonObjectData, String optionId, String package_name, int financeType) {

        float finalreturn = 0;
        if(IsApplyTaxESM == 1||discounts > 0) {//tax or discounts present: rebate and tax are applied to the list price
            // subTotal keeps the list price before rebates for the breakdown, while list_price
            // continues with whatever ESMUtils.calculateRebateDiscount returns removed. For
            // example, 10000 with a returned 500 continues as 9500.
            float totalRebate = ESMUtils.calculateRebateDiscount(jsonObjectData, list_price);//Rebate
            subTotal = list_price;
            list_price -= totalRebate;


            //ESM proposal tax implementation
            try {
                Bundle taxBundle = ESMUtils.getProposalSalesTax(this, proposalID);
                int SalesTaxPID = taxBundle.getInt("SalesTaxPID");
                TaxRate = taxBundle.getFloat("SalesTaxRate");
                SalesTaxDesc = taxBundle.getString("SalesTaxDesc");
                // Tax applies when a tax record exists (SalesTaxPID above 0) and tax is on. For
                // example, 7 percent of 9500 is 665, giving 10165.
                if (SalesTaxPID > 0 && IsApplyTaxESM == 1)//Tax Calculation
                    taxAmount = (TaxRate /100) * list_price;
                else if (IsApplyTaxESM == 0)
                    taxAmount = 0;
                taxAmount = ESMUtils.formatPriceRound(taxAmount+"");
                // The tax is rounded through formatPriceRound before it is added, so the shown tax
                // and the total agree.
                list_price += taxAmount;
                if(IsRoundESMFinalPrice == 1)
                    list_price = Math.round(list_price);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        float f_price;
        int DispCashFin;
        try {
            // Cash-only proposals stop here. The single Cash Price row is added only when neither
            // tax nor discounts exist, because otherwise setPriceLabels draws the breakdown that
            // ends in the cash price. 0 is returned, so no monthly payment is shown.
            if (isFinanceApplicable_ != 1) {//Cash only
                if (IsRoundESMFinalPrice == 1)
                    list_price = Math.round(list_price);

                if(IsApplyTaxESM == 0 && discounts == 0) {
                    createRowPrice(parent, "Cash Price", ESMUtils.formatPrice(list_price + ""), 0);
                }
                jsonObjectData.put("prop_amount", ESMUtils.formatPrice(list_price + ""));
                return finalreturn;
            }
            // financeType 1 adds a fixed finance cost; otherwise the cost is a percentage taken
            // out of the financed price. For example, 10000 at 5 percent gives 10000 / 0.95 ≈
            // 10526.32, while a fixed cost of 300 gives 10300.
            f_price = ESMUtils.formatPriceRound(((financeType == 1) ? list_price + financing_cost : list_price / (1 - ((financing_cost / 100)))) + "");
            Log.w("PRICING ", "list pric     " + f_price);
            // Dealer display setting from ESMUtils: 1 shows the financed price, cash discount and
            // cash price; 2 shows the financed price only; 0 shows the cash price only.
            DispCashFin = ESMUtils.checkIsDisplayCashDiscInProposal(this, proposalID);

            if (IsRoundESMFinalPrice == 1)
                f_price = Math.round(f_price);

            // The financed row is inserted at the top of the table.
            if (DispCashFin == 1 || DispCashFin == 2) {
                createRowPrice(parent, "Financed Price", ESMUtils.formatPrice(f_price + ""), 0);
            }
            // Converts a percentage cost into the amount contained in the financed price. For
            // example, 5 percent of 10526.32 is 526.32, so the cash price comes back to 10000.
            financing_cost = (financeType == 1) ? financing_cost : (financing_cost / 100) * f_price;
        } catch (Exception ex)
        {
            // If pricing fails before f_price is set, 0 is returned and no prop_amount is stored.
            return finalreturn;
        }

        try {
            financing_cost = ESMUtils.formatPriceRound(financing_cost + "");
            if (IsRoundESMFinalPrice == 1)
                financing_cost = Math.round(financing_cost);
            float cash_price = f_price - financing_cost;
            if (IsRoundESMFinalPrice == 1)
                cash_price = Math.round(cash_price);
            // With setting 0, a cash row is added only when tax and discounts are both absent,
            // because otherwise setPriceLabels adds the breakdown that ends in the cash price.
            if (DispCashFin == 1) {
                createRowPrice(parent, "Cash Discount", "-" + ESMUtils.formatPrice(financing_cost + ""));
                createRowPrice(parent, "Cash Price", ESMUtils.formatPrice(cash_price + ""));
            } else if (DispCashFin == 0 && IsApplyTaxESM == 0 && discounts == 0) {
                createRowPrice(parent, "Cash Price", ESMUtils.formatPrice(cash_price + ""));
            }
            if (DispCashFin != 0) {
                jsonObjectData.put("prop_amount", ESMUtils.formatPrice(f_price + ""));
            }
            else {
                jsonObjectData.put("prop_amount", ESMUtils.formatPrice(cash_price + ""));
            }
        } catch (Exception ex)
        {

        }

        finalreturn = f_price;
        return finalreturn;

    }

    /**
     * Prices one option when discounts and rebates are applied after the finance markup. With
     * finance on and a dealer display setting other than 0, the list price is first marked up for
     * financing, then discounts and rebates are drawn and subtracted, tax is added, and the
     * finance cost is split out again as the cash discount. Otherwise a cash calculation runs.
     * Returns the financed or net price, or 0 on the cash path.
     */
    private float setPriceDetailsIfTaxRebateAppliedFinance(TableLayout parent, float list_price, float discounts, float financing_cost, JSONObject jsonObjectData, String optionId, String package_name, int financeType) {

        int DispCashFin = ESMUtils.checkIsDisplayCashDiscInProposal(this, proposalID);
        try {
            if (isFinanceApplicable_ == 1&&(!(DispCashFin == 0))) {
                float f_price = ESMUtils.formatPriceRound(((financeType == 1) ? list_price + financing_cost : list_price / (1 - ((financing_cost / 100)))) + "");
                Log.w("PRICING ", "list pric     " + list_price);
                // Discount and rebate rows are added to the table now, before the summary rows.
                // Rows created with the four-argument createRowPrice are later inserted at the
                // top, above them.
                float totalDiscount = calculateDiscount(parent, jsonObjectData, f_price, optionId, package_name);//Discount
                float totalRebate = calculateRebate(parent, jsonObjectData, optionId, package_name);//Rebate
                // discounts is the raw TotalDiscounts flag from setPriceTag; zero means there are
                // no discount or rebate rows.
                if (discounts == 0) {//No Discounts available

                    if(IsApplyTaxESM == 1) {//Sales tax applies

                        // Inserted at the top of the table.
                        createRowPrice(parent, "List Price", ESMUtils.formatPrice(f_price + ""), 0);
                        //ESM proposal tax implementation
                        try {
                            Bundle taxBundle = ESMUtils.getProposalSalesTax(this, proposalID);
                            int SalesTaxPID = taxBundle.getInt("SalesTaxPID");
                            TaxRate = taxBundle.getFloat("SalesTaxRate");
                            SalesTaxDesc = taxBundle.getString("SalesTaxDesc");
                            // TaxRate and SalesTaxDesc are refreshed here too, for the sales tax
                            // dialog.
                            if (SalesTaxPID > 0)//Tax Calculation
                                taxAmount = (TaxRate / 100) * f_price;
                            taxAmount = ESMUtils.formatPriceRound(taxAmount + "");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        createRowPrice(parent, (!SalesTaxDesc.isEmpty()) ? "Sales Tax" + " - " + SalesTaxDesc : "Sales Tax", ESMUtils.formatPrice(taxAmount + ""));
                        f_price += taxAmount;
                    }

                    if (DispCashFin == 1 || DispCashFin == 2) {
                        if (IsRoundESMFinalPrice == 1)
                            f_price = Math.round(f_price);
                        createRowPrice(parent, "Financed Price", ESMUtils.formatPrice(f_price + ""));
                    }

                    // Example without discounts: f_price 10526.32 at 5 percent gives a cash
                    // discount of 526.32 and a cash price of 10000.00.
                    financing_cost = (financeType == 1) ? financing_cost : (financing_cost / 100) * f_price;

                    try {
                        float cash_discount = ESMUtils.formatPriceRound(financing_cost + "");
                        float cash_price = f_price - cash_discount;
                        if (IsRoundESMFinalPrice == 1) {
                            cash_discount = Math.round(cash_discount);
                            cash_price = Math.round(cash_price);
                        }
                        if (DispCashFin == 1) {
                            createRowPrice(parent, "Cash Discount", "-" + ESMUtils.formatPrice(cash_discount + ""));
                            createRowPrice(parent, "Cash Price", ESMUtils.formatPrice(cash_price + ""));
                        } else if (DispCashFin == 0) {
                            createRowPrice(parent, "Cash Price", ESMUtils.formatPrice(cash_price + ""));
                        }
                        // prop_amount takes the financed price unless the dealer shows cash only.
                        if (DispCashFin != 0)
                            jsonObjectData.put("prop_amount", ESMUtils.formatPrice(f_price + ""));
                        else
                            jsonObjectData.put("prop_amount", ESMUtils.formatPrice(cash_price + ""));
                    } catch (Exception ex) {

                    }
                    return f_price;
                } else // Discounts available
                {
                    // Example with discounts: f_price 10526.32, minus a 10 percent discount taken
                    // of the financed price (1052.63) and a 500 rebate, gives a net 8973.69. That
                    // net becomes the financed price, and the finance cost is recomputed on it.
                    float netPrice = f_price - (totalRebate + totalDiscount);
                    if(IsApplyTaxESM == 1) {//Sales tax applies
                        createRowPrice(parent, "Sub Total", ESMUtils.formatPrice(netPrice + ""));
                        //ESM proposal tax implementation
                        try {
                            Bundle taxBundle = ESMUtils.getProposalSalesTax(this, proposalID);
                            int SalesTaxPID = taxBundle.getInt("SalesTaxPID");
                            TaxRate = taxBundle.getFloat("SalesTaxRate");
                            SalesTaxDesc = taxBundle.getString("SalesTaxDesc");
                            if (SalesTaxPID > 0)//Tax Calculation
                                taxAmount = (TaxRate / 100) * netPrice;
                            taxAmount = ESMUtils.formatPriceRound(taxAmount + "");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        createRowPrice(parent, (!SalesTaxDesc.isEmpty()) ? "Sales Tax" + " - " + SalesTaxDesc : "Sales Tax", ESMUtils.formatPrice(taxAmount + ""));
                        netPrice += taxAmount;
                    }

                    // The net price is rounded before the finance cost is derived from it.
                    netPrice = ESMUtils.formatPriceRound(netPrice + "");//Financed Price
                    if (IsRoundESMFinalPrice == 1)
                        netPrice = Math.round(netPrice);
                    financing_cost = (financeType == 1) ? financing_cost : (financing_cost / 100) * netPrice;

                    try {
                        financing_cost = ESMUtils.formatPriceRound(financing_cost+"");
                        if (IsRoundESMFinalPrice == 1)
                            financing_cost = Math.round(financing_cost);

                        float cash_price = netPrice - financing_cost;
                        if (IsRoundESMFinalPrice == 1)
                            cash_price = Math.round(cash_price);

                        // List Price goes to the top, so it appears above the discount and rebate
                        // rows added earlier.
                        createRowPrice(parent, "List Price", ESMUtils.formatPrice(f_price + ""), 0);
                        if (DispCashFin == 1 || DispCashFin == 2) {
                            createRowPrice(parent, "Financed Price", ESMUtils.formatPrice(netPrice + ""));
                        }
                        if (DispCashFin == 1) {
                            //The finance cost is shown as the cash discount
                            createRowPrice(parent, "Cash Discount", "-" + ESMUtils.formatPrice(financing_cost + ""));
                            createRowPrice(parent, "Cash Price", ESMUtils.formatPrice(cash_price + ""));
                        } else if (DispCashFin == 0) {
                            createRowPrice(parent, "Cash Price", ESMUtils.formatPrice(cash_price + ""));
                        }
                        if (DispCashFin != 0)
                            jsonObjectData.put("prop_amount", ESMUtils.formatPrice(netPrice + ""));
                        else
                            jsonObjectData.put("prop_amount", ESMUtils.formatPrice(cash_price + ""));
                    } catch (Exception ex) {

                    }

                    return netPrice;
                }
            } else//Else of cash calculation
            {
                // Cash path: percentage discounts are taken of the list price without finance
                // markup. For example, 10000 with a 10 percent discount and a 500 rebate gives
                // 8500; 7 percent tax adds 595, for a cash price of 9095.
                float totalDiscount = calculateDiscount(parent, jsonObjectData, list_price, optionId, package_name)
                        + calculateRebate(parent, jsonObjectData, optionId, package_name);//Discount and rebate
                // List Price is inserted at the top only when something is subtracted. Without
                // discounts and without tax no list row appears, only the cash price.
                if (totalDiscount != 0)
                {
                    createRowPrice(parent, "List Price", ESMUtils.formatPrice(list_price + ""), 0);
                    list_price -= totalDiscount;
                }
                list_price = ESMUtils.formatPriceRound(list_price + "");
                if(IsApplyTaxESM == 1) {

                    if (totalDiscount == 0) {//Without discounts
                        createRowPrice(parent, "List Price", ESMUtils.formatPrice(list_price + ""), 0);
                    } else {//If discounts are available
                        createRowPrice(parent, "Sub Total", ESMUtils.formatPrice(list_price + ""));
                    }
                    //ESM proposal tax implementation
                    try {
                        Bundle taxBundle = ESMUtils.getProposalSalesTax(this, proposalID);
                        int SalesTaxPID = taxBundle.getInt("SalesTaxPID");
                        TaxRate = taxBundle.getFloat("SalesTaxRate");
                        SalesTaxDesc = taxBundle.getString("SalesTaxDesc");
                        if (SalesTaxPID > 0)//Tax Calculation
                            taxAmount = (TaxRate / 100) * list_price;
                        taxAmount = ESMUtils.formatPriceRound(taxAmount + "");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    createRowPrice(parent, (!SalesTaxDesc.isEmpty()) ? "Sales Tax" + " - " + SalesTaxDesc : "Sales Tax", ESMUtils.formatPrice(taxAmount + ""));
                    list_price += taxAmount;
                }
                    if (IsRoundESMFinalPrice == 1)
                        list_price = Math.round(list_price);
                    // On the cash path prop_amount becomes the cash price, and the method returns
                    // 0.
                    createRowPrice(parent, "Cash Price", ESMUtils.formatPrice(list_price + ""));
                    jsonObjectData.put("prop_amount", ESMUtils.formatPrice(list_price + ""));
            }
        }
        catch (Exception ex)
        {

        }
        return 0;
    }


    /**
     * Shows the hand-entered prices of an overridden option; the first three parameters carry the
     * stored financed price, cash discount and cash price. Cash-only proposals show the cash price
     * and return 0. Otherwise the dealer setting picks cash only (0), financed plus discount plus
     * cash (1) or financed only (2), and the stored financed price is returned.
     */
    private float setOverridedPriceDetails(TableLayout parent, float overridedFinancePrice, float overridedCashDiscount, float overridedCashPrice,float list_price, float discounts, float financing_cost, JSONObject jsonObjectData, String optionId, String package_name)
    {
        float lGet = 0;
        int DispCashFin;
        try{
            if (isFinanceApplicable_ != 1) {
                createRowPrice(parent, "Cash Price", ESMUtils.formatPrice(overridedCashPrice + ""), 0);
                jsonObjectData.put("prop_amount", ESMUtils.formatPrice(overridedCashPrice + ""));
                return lGet;
            }
            float listPrice = ESMUtils.formatPriceRound((list_price / (1 - ((financing_cost / 100)))) + "");

            DispCashFin = ESMUtils.checkIsDisplayCashDiscInProposal(this, proposalID);
        }catch (Exception s) {
            lGet = 0.0F;
            return lGet;
        }
        try{
            if (DispCashFin == 0)
            {
                createRowPrice(parent, "Cash Price", ESMUtils.formatPrice(overridedCashPrice + ""));
                jsonObjectData.put("prop_amount", ESMUtils.formatPrice(overridedCashPrice + ""));
            }
            else if ((DispCashFin == 1))
            {
                // Without discounts the financed row is inserted at the top; with discounts it is
                // appended at the end.
                if(discounts == 0) {
                    createRowPrice(parent, "Financed Price", ESMUtils.formatPrice(overridedFinancePrice+""),0);
                }else
                {
                    createRowPrice(parent, "Financed Price", ESMUtils.formatPrice(overridedFinancePrice+""));
                }
                createRowPrice(parent, "Cash Discount", "-"+ESMUtils.formatPrice(overridedCashDiscount+""));
                createRowPrice(parent, "Cash Price", ESMUtils.formatPrice(overridedCashPrice+""));
                jsonObjectData.put("prop_amount", ESMUtils.formatPrice(overridedFinancePrice + ""));
            }
            else if ((DispCashFin == 2))
            {
                if(discounts == 0) {
                    createRowPrice(parent, "Financed Price", ESMUtils.formatPrice(overridedFinancePrice+""),0);
                }else
                {
                    createRowPrice(parent, "Financed Price", ESMUtils.formatPrice(overridedFinancePrice+""));
                }
                jsonObjectData.put("prop_amount", ESMUtils.formatPrice(overridedFinancePrice + ""));
            }
        }catch (Exception s) {
        }
        lGet = overridedFinancePrice;
        return lGet;
    }

    /**
     * Adds one row per discount of the option and returns the sum of the discounts that are not
     * declined. Fixed discounts use their stored amount, and percentage discounts are taken of
     * listprice, so 10 percent of 10000 is 1000. Declined rows stay visible with a plus icon and a
     * declined label but are not counted.
     */
    private float calculateDiscount(final TableLayout tblPricetagExpnd, JSONObject jsonObjectData, float listprice, final String optionId, final String package_name) {
        JSONArray declinedArray = jsonObjectData.getJSONArray("Discounts");
        float totalDiscount = 0;
        for (int di = 0; di < declinedArray.length(); di++) {

            final TableRow feature_row = (TableRow) inflater.inflate(R.layout.esm_pricetag_menu_price_expanded_item_row, tblPricetagExpnd, false);

            final TextViewDrawer tvLabel = (TextViewDrawer) feature_row.findViewById(R.id.tvExpandPriceLabel);
            TextViewDrawer tvAmount = (TextViewDrawer) feature_row.findViewById(R.id.tvExpandPriceAmount);
            TextViewDrawer tvDeclinedLabel = (TextViewDrawer) feature_row.findViewById(R.id.tvExpandDeclinedLabel);
            ImageView close_img = (ImageView) feature_row.findViewById(R.id.imgExpandPriceClose);
            ImageView edit_img = (ImageView) feature_row.findViewById(R.id.imgExpandPriceEdit);

            close_img.setVisibility(View.VISIBLE);
            final String isDeclined = declinedArray.getJSONObject(di).getString("IsDeclined");
            // Only discounts that are not declined show the edit icon.
            if (isDeclined.equalsIgnoreCase("0"))
                edit_img.setVisibility(View.VISIBLE);
            // Accepted proposals hide both the remove and the edit icons.
            if(IsAccept ==  1)
            {
                close_img.setVisibility(View.INVISIBLE);
                edit_img.setVisibility(View.INVISIBLE);
            }
            final String disc_name = declinedArray.getJSONObject(di).getString("DiscDesc");
            final String disc_id = declinedArray.getJSONObject(di).getString("PropDiscID");
            tvLabel.setText(disc_name);
            float amount = (float) declinedArray.getJSONObject(di).getDouble("DiscAmount");

            String isFixed = "0";
            final float finalAmount_1 = (float) declinedArray.getJSONObject(di).getDouble("DiscAmount");

            if (declinedArray.getJSONObject(di).getString("DiscType").equalsIgnoreCase("fixed")) {
                isFixed = "1";
            } else
                amount = (amount / 100) * listprice;

            tvAmount.setText("-" + ESMUtils.formatPrice(amount + "") + " ");
            tblPricetagExpnd.addView(feature_row);

            if (isDeclined.equals("1")) {
                close_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_plus));
                tvDeclinedLabel.setVisibility(View.VISIBLE);
            } else {
                totalDiscount += amount;
                close_img.setImageDrawable(getResources().getDrawable(R.drawable.esm_pricetag_close));
                tvDeclinedLabel.setVisibility(View.GONE);
            }
            // For an active discount, the close icon opens the delete or decline confirmation. For
            // a declined one it opens the re-add screen with Action Recart. Both screens receive
            // the option, the package title and the discount ID.
            close_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isDeclined.equals("0")) {
                        Intent i = new Intent(getApplicationContext(), ESMProposalDeleteDeclineConfirm.class);
                        i.putExtra("optinID", optionId);
                        i.putExtra("pkg", package_name);
                        i.putExtra("mID", disc_id);
                        i.putExtra("ItemName", disc_name);
                        i.putExtra("itemType", "Discount");
                        i.putExtra("matName", "");
                        i.putExtra("isAddOn", "0");
                        startActivity(i);
                    } else {
                        Intent i = new Intent(getApplicationContext(), ESMProposalPriceListEquipmentDecline.class);
                        i.putExtra("optinID", optionId);
                        i.putExtra("pkg", package_name);
                        i.putExtra("mID", disc_id);
                        i.putExtra("ItemName", disc_name);
                        i.putExtra("itemType", "Discount");
                        i.putExtra("matName", "");
                        i.putExtra("Action", "Recart");
                        i.putExtra("isAddOn", "0");
                        startActivity(i);
                    }

                }
            });
            final String finalIsFixed1 = isFixed;
            // The edit dialog receives the raw stored amount (the percentage itself for percentage
            // discounts) and whether the discount is fixed. A successful edit sets DISCOUNT and
            // reloads, so refreshView redraws the price panel.
            edit_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("OptionID", optionId);
                    b.putString("ProposalID", proposalID);
                    b.putString("Title", "Edit Discount");
                    b.putString("isFixed", finalIsFixed1);
                    b.putString("Label", disc_name);
                    b.putString("Amount", finalAmount_1 + "");
                    b.putString("primaryID", disc_id);

                    EsmEditDiscRebate esmautoremove = new EsmEditDiscRebate(ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, false, b);
                    esmautoremove.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (EsmEditDiscRebate.success == 1) {
                                refresh_state = REFRESH_POSITION.DISCOUNT;
                                loadDataOnObservable();
                            }
                        }
                    });
                    esmautoremove.show();

                }
            });


        }
        return totalDiscount;
    }


    // Adds one row per rebate and returns the sum of the rebates that are not declined.
    private float calculateRebate(TableLayout tblPricetagExpnd,
                                  JSONObject jsonObjectData, final String optionId,
                                  final String package_name) {

        // Rebates are always fixed amounts, so the stored value is shown and summed as it is, and
        // the edit dialog is told isFixed "1".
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
            // Unlike discounts, rebates show the edit icon whether or not they are declined, until
            // the proposal is accepted.
            imgeEdit.setVisibility(View.VISIBLE);

            if (IsAccept == 1) {
                iv_close.setVisibility(View.INVISIBLE);
                imgeEdit.setVisibility(View.INVISIBLE);
            }

            final String isDeclined = jsonArray.getJSONObject(i).getString(
                    "IsDeclined");

            final String reb_name = jsonArray.getJSONObject(i).getString(
                    "RebateName");
            final String rebate_id = jsonArray.getJSONObject(i).getString(
                    "PropRebateID");

            tvLabel.setText(reb_name);

            float finalTemp_rebate =  (float) jsonArray.getJSONObject(i)
                    .getDouble("RebateDiscAmount");

            tvValue.setText("-" + ESMUtils.formatPrice("" +
                    finalTemp_rebate) + " ");

            tblPricetagExpnd.addView(tr_expand);
            if (isDeclined.equals("1")) {
                iv_close.setImageDrawable(getResources().getDrawable(
                        R.drawable.icon_plus));

                tvDecliedLabel.setVisibility(View.VISIBLE);

            } else {

                rebateTotal = rebateTotal + finalTemp_rebate;
                iv_close.setImageDrawable(getResources().getDrawable(
                        R.drawable.esm_pricetag_close));

                tvDecliedLabel.setVisibility(View.GONE);
            }

            iv_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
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
                    extras.putString("Amount", "" + finalTemp_rebate);

                    EsmEditDiscRebate discRe = new EsmEditDiscRebate(
                            ESMCompareProposalNewWayActivity.this,
                            ESMCompareProposalNewWayActivity.this, true, extras);
                    discRe.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {

                            // A successful rebate edit records DISCOUNT and reloads, so the price
                            // panel is rebuilt open.
                            if (EsmEditDiscRebate.success == 1) {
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
     * Inserts its row at the top of the table instead of appending it. Callers use it for rows
     * that must appear above discount and rebate rows added earlier.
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

        iv_close.setVisibility(View.INVISIBLE);
        // Dealer custom labels replace the standard Cash Price and Financed Price wording; empty
        // or missing labels keep the standard text. For example, a cash label 'Pay Today' turns
        // 'Cash Price' into 'Pay Today:'.
        Bundle bdl = ESMUtils.getProposalCustomLabels(
                this, proposalID);
        String cash_custom_label = bdl
                .getString("CashPriceCustomLabel");
        String finance_custom_label = bdl
                .getString("FinancePriceCustomLabel");
        if (cash_custom_label == null
                || cash_custom_label.equals("")) {

            cash_custom_label = "Cash Price";
        }
        if (finance_custom_label == null
                || finance_custom_label.equals("")) {

            finance_custom_label = "Financed Price";
        }
        String ndesc = description.replace("Cash Price", cash_custom_label);
        ndesc = ndesc.replace("Financed Price", finance_custom_label);
        tvLabel.setText(ndesc + ":");
        tvValue.setText(cost + " ");

        tblPricetagExpnd.addView(tr_expand,0);

    }

    /**
     * Appends a label and amount row. Besides the cash and financed labels, it also replaces 'Cash
     * Discount' with the dealer's label, and it leaves the colon off the 'Cost Breakdown' heading.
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
        String ndesc = description.replace("Cash Price", cash_custom_label);
        ndesc = ndesc.replace("Financed Price", finance_custom_label);
        ndesc = ndesc.replace("Cash Discount", discount_custom_label);

        if (!ndesc.equalsIgnoreCase("Cost Breakdown")) {
            ndesc = ndesc + ":";
        }

        tvLabel.setText(ndesc);
        tvValue.setText(cost + " ");

        tblPricetagExpnd.addView(tr_expand);

    }

    /**
     * Adds a 1 px white separator across the table.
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
     * Adds an empty 2 px spacer across the table.
     */
    private void addSpacing(TableLayout tblExpand) {
        View spacing = new View(this);
        spacing.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 2));
        spacing.setPadding(0, 5, 0, 5);
        tblExpand.addView(spacing);
    }

    /**
     * Opens the Summary panel, with the Price and Summary headers still visible. For each option a
     * column lists its components by kind, warranty lines for non-repair components, and the
     * proposal's incentives.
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

            rowEqmnt.removeAllViews();

            for (int i = 0; i < arrPriceTag.length(); i++) {

                final JSONObject jobj_params = arrPriceTag.getJSONObject(i);

                JSONArray arrQuo = jobj_params.getJSONArray("Equipment");

                JSONArray arrIncentive = jobj_params
                        .getJSONArray("Incentives");

                // Inflated against rowPrice only for its layout params; the column is added to
                // rowEqmnt.
                LinearLayout llExp = (LinearLayout) inflater.inflate(
                        R.layout.esm_pricetag_menu_eqpmnt_expanded1, rowPrice,
                        false);
                View vDividerV = llExp.findViewById(R.id.viewDividerVerical);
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
                param.span = 3;
                tvCol1.setLayoutParams(param);
                tvCol2.setVisibility(View.GONE);
                imgClose.setVisibility(View.GONE);
                for (int j = 0; j < arrQuo.length(); j++) {

                    TableRow rowspac = (TableRow) inflater.inflate(
                            R.layout.esm_compare_textview, tblExpand1, false);

                    TextViewDrawer tvheading = (TextViewDrawer) rowspac
                            .findViewById(R.id.tvExpandCol1);

                    // The heading defaults to Equipment and is replaced below according to the
                    // component's kind.
                    tvheading.setText("Component - Equipment");

                    tvheading.setPadding(0, 0, 0, 5);

                    // The first component gets less top padding than the following ones.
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

                    // Repair components show the model name on the left and the model number plus
                    // description on the right.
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

                        // The lists are split with limit -1 so trailing empty entries are kept;
                        // for example, 'Coil|Furnace|' gives three entries. The index guards below
                        // fill any missing entries with ''.
                        String arrDescr[] = jobj_temp.getString("ExpandMenu2CompEquipmentTypes").split("\\|", -1);
                        String arrModelNo[] = jobj_temp.getString("ExpandMenu2EquipmentModelName").split("\\|", -1);
                        String arrSysEqpName[] = jobj_temp.getString("ExpandMenu2SysOrEquipmentName").split("\\|", -1);

                        // IsSpecific '1' lists each component type with its model and equipment
                        // name. Otherwise the technical description is shown, falling back to
                        // ESMUtils.getTechnicalDesc for the series when the stored text is empty.
                        if (jobj_temp.getString("IsSpecific").equals("1")) {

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

                        // Warranty text is '|'-separated and gives one line per entry; repair
                        // components skip this section.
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
                    // Incentives come from the proposal, so every column shows the same list.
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
                    param1.span = 2;
                    tvCol1Row3.setLayoutParams(param1);
                    imgTick.setVisibility(View.GONE);
                    tblExpand3.addView(trExpand3Row3);
                    for (int j = 0; j < arrIncentive.length(); j++) {

                        TableRow trExpand3Row2 = (TableRow) inflater
                                .inflate(
                                        R.layout.esm_pricetag_menu_eqpmnt_expanded1row2,
                                        tblExpand1, false);

                        TextViewDrawer tvCol1Row2 = (TextViewDrawer) trExpand3Row2
                                .findViewById(R.id.tvExpandCol1);
                        ImageView tvCol2Row2 = (ImageView) trExpand3Row2
                                .findViewById(R.id.imgExpandTick);

                        final JSONObject jobj_temp = arrIncentive
                                .getJSONObject(j);
                        tvCol1Row2.setText(jobj_temp
                                .getString("IncentiveName"));

                        tblExpand3.addView(trExpand3Row2);
                    }

                }

                // Every summary column is sized as last, so none gets a right gap; the last column
                // has the expand-row margin set above instead.
                setPricetagWidth(llExp, true);

                rowEqmnt.addView(llExp);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the Features panel, with the headers down to Features still visible. Each option
     * column lists, per equipment, the series name followed by its features split on '|'.
     * Equipment with an empty feature list adds no heading, and empty entries between separators
     * are skipped.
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
                LinearLayout crtPropPriceTagExpandedViewLayout = (LinearLayout) inflater.inflate(R.layout.esm_pricetag_menu_features_expanded, rowPrice, false);
                View viewDividerVerical=crtPropPriceTagExpandedViewLayout.findViewById(R.id.viewDividerVerical);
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
                    // Splits on the escaped '|', so 'Quiet|Efficient' gives two feature rows.
                    String[] headingArray = heading.split("\\" + separatorexpandRow);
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
                                // The first feature of each list gets extra top padding to
                                // separate it from its heading.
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
     * Opens the What's included panel, with all four headers visible. Each column lists equipment
     * names, material group titles and one row per material, with a remove or re-add icon on each
     * material.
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

                TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT);
                params.span = 1;

                for (int inclu = 0; inclu < whatisincluded.length(); inclu++) {

                    // isDisplayEquipmentName 1 marks the first group of each equipment, which gets
                    // a name row with a divider above its groups.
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
                    // The four '|'-joined lists come from the same GROUP_CONCAT groups, so entry i
                    // of each belongs to the same material. Splitting with -1 keeps empty entries,
                    // so the indices stay aligned.
                    String matIDsArray[] = matIDs.split("\\" + separatorexpandRow, -1);
                    String whatsincludedarray[] = whatsincluded.split("\\" + separatorexpandRow, -1);
                    String declinearray[] = decline.split("\\" + separatorexpandRow, -1);
                    String itemNameArray[] = itemName.split("\\" + separatorexpandRow, -1);
                    for (int inner = 0; inner < whatsincludedarray.length; inner++) {
                        TableRow crtPropPriceTagMenuExpandRow11 = (TableRow) inflater.inflate(R.layout.esm_pricetag_menu_included_expanded_row, priceTagMenuCol1Table, false);
                        TextViewDrawer tvExpandCol111 = (TextViewDrawer) crtPropPriceTagMenuExpandRow11.findViewById(R.id.tvExpandCol1);
                        ImageView ivPricetagMenuSelect11 = (ImageView) crtPropPriceTagMenuExpandRow11.findViewById(R.id.imgExpandTick);
                        ImageView ivPricetagMenuDecline11 = (ImageView) crtPropPriceTagMenuExpandRow11.findViewById(R.id.imgExpandClose);
                        final TextViewDrawer tvExpandDeclinedLabel111 = (TextViewDrawer) crtPropPriceTagMenuExpandRow11.findViewById(R.id.tvExpandDeclinedLabel);
                        tvExpandCol111.setText(whatsincludedarray[inner]);
                        final String matID=matIDsArray[inner];
                        final String itemNames=whatsincludedarray[inner];
                        final String decline1 = declinearray[inner];
                        final String mat_name = itemNameArray[inner];
                        // Declined materials show a plus icon and the declined label; accepted
                        // proposals hide the icon.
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
                        if(IsAccept==1){ivPricetagMenuDecline11.setVisibility(View.GONE);}

                        // Active materials open the delete or decline confirmation, and declined
                        // ones open the re-add screen with Action Recart. isAddOn tells those
                        // screens whether the material is a customer add-on ('1') or an equipment
                        // material ('0').
                        ivPricetagMenuDecline11.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(decline1.equals("0")) {
                                    Intent intent = new Intent(getApplicationContext(), ESMProposalDeleteDeclineConfirm.class);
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
     * Restores the collapsed layout: all four headers visible, the email row only for proposals,
     * and the detail rows hidden. The price labels are removed and refresh_state goes back to
     * EMPTY.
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
            // setPriceLabels rebuilds the price labels on the next expand or reload.
            rowPrice.removeAllViews();
            refresh_state=REFRESH_POSITION.EMPTY;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG+"onResume","Called");
        // The data load lives here rather than in onCreate, so every return from another screen,
        // such as the decline or price-add screens, recomputes prices and the customer header from
        // the database.
        loadDataOnObservable();
        setCustomerData();
    }

    /**
     * After each rebuild, stores the selected option's shown price as the proposal amount and logs
     * any change from the previously stored amount. It then restores the panel recorded in
     * refresh_state.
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
                // Any exception in this loop is only logged, and the panel restore below still
                // runs.
                String proposalAmount = json.getString("prop_amount").replace("$","").replace(",","");
                if (isSelected.equalsIgnoreCase("1")) {
                    // Float.parseFloat needs plain digits, which is why '$' and ',' were stripped.
                    float previousAmount = Float.parseFloat(proposalAmount);
                    float currentAmount = ESMUtils.getEsmProposalAmount(this, proposalID);
                    // An activity log entry is written only when the amount differs from the
                    // stored one. ProposalAmount is written and marked unsynced in either case.
                    if (previousAmount != currentAmount) {
                        ESMUtils.updateEsmUserActivityLog(this, customerID, customerPID, optID, optionPID, proposalID, proposalAmount, currentAmount + "");
                    }
                    ContentValues cv = new ContentValues();
                    cv.put("ProposalAmount", proposalAmount);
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
        // WHATS_INCLUDED redraws the included panel. DISCOUNT redraws the price labels into
        // rowPrice, which keeps the visibility it had before the reload.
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
     * Colours the save button and its first child, which serves as its side bar.
     */
    private void changeViewButtonColor(int viewBackColor, int viewBarBackColor) {
        esmProposalSave.setBackgroundColor(viewBackColor);
        esmProposalSave.getChildAt(0).setBackgroundColor(viewBarBackColor);
    }
    /**
     * Returns the cached handle, opening the database again when it was never opened or has since
     * been closed.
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
     * Draws one dot per equipment entry and highlights the dot at position, which must be less
     * than the number of entries.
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
        dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selected_item_dot));
    }

    /**
     * Reads IsDisplayCashDiscInProposal from the dealer table's first row. Returns false only when
     * that value is 0, and true when the table is empty.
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
     * Opens the finance application of the selected option's active finance company in a viewer
     * app. When the company has an API, the address comes from ESMUtils.getFinanceDetails with the
     * customer and proposal; otherwise the company's stored address is used. No match asks the
     * user to select an option, and any exception, including no app to open the address, shows the
     * invalid URL toast.
     */
    private void ApplyFinance()
    {
        try {
            SQLiteDatabase db = this.openOrCreateDatabase("hvac", MODE_PRIVATE, null);
            // The subquery picks the finance company of the option marked IsSelected; only active
            // companies match.
            Cursor cu = db.rawQuery("SELECT CompURL,IsAPIAvailable FROM esm_financing_company WHERE ID = (SELECT FinanceCompID FROM esm_proposal_options WHERE IsSelected=1 AND ProposalID = ?) AND IsActive=1", new String[]{proposalID});

            if(cu.getCount()!=0) {
                if (cu.moveToNext()) {
                    String url;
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

    /**
     * Shows the popup menu for a proposal option and wires each of its entries
     * to the matching edit, email or survey action.
     */
    private void showPopupOption(final Context context, View textview, String optionUUID, JSONObject jsonObject, int modelCount) {

        textview.setFocusable(true);
        PopupWindow popup = new PopupWindow(context);
        View view;

        LinearLayout layout = findViewById(R.id.popup);

        LayoutInflater layoutInflater = (LayoutInflater)
                context.getSystemService(LAYOUT_INFLATER_SERVICE);

        view = layoutInflater.inflate(R.layout.compare_proposal_new_way_option_popup, layout);
        popup.setContentView(view);

        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The popup is shown before the entries are hidden; the visibility changes below apply to
        // the content already on screen.
        popup.showAsDropDown(textview, 0, 0, Gravity.CENTER);
        popup.setElevation(10);
        // modelCount 0 is the option-level menu and 1 the equipment-row menu of list mode. In list
        // mode the option menu drops the component entries, and the equipment menu drops the
        // option and add or delete component entries.
        if (DisplayEquipmentsAsListInProp == 1 && modelCount == 0) {
            view.findViewById(R.id.llComponent).setVisibility(View.GONE);
        }
        if (DisplayEquipmentsAsListInProp == 1 && modelCount == 1) {
            view.findViewById(R.id.llPropOption).setVisibility(View.GONE);
            view.findViewById(R.id.llPropComponentAddDelete).setVisibility(View.GONE);
        }
        // Entries are also hidden for cash-only proposals, templates and matchups, dealers that
        // disallow title changes, price overrides or margin changes, and repair-only options,
        // which get no survey.
        if (isFinanceApplicable_ == 0) {
            view.findViewById(R.id.llEditFinancePricing).setVisibility(View.GONE);
        }
        if (isPropOrTemp != 0) {
            view.findViewById(R.id.EditOptionNumber).setVisibility(View.GONE);
            view.findViewById(R.id.llProposalTitle).setVisibility(View.GONE);
            view.findViewById(R.id.llSaveAsMatchup).setVisibility(View.GONE);
            view.findViewById(R.id.llEmailProposal).setVisibility(View.GONE);
        }
        if (ESMUtils.getIsAllowTechChgPropTitle(this) == 0) {
            view.findViewById(R.id.llProposalTitle).setVisibility(View.GONE);
        }
        if (Dealer.getInstance(this).getIsTechORideESMPrice() == 0) {
            view.findViewById(R.id.llEditPrice).setVisibility(View.GONE);
        }
        if (ESMUtils.isRepairOnlyOption(this, optionUUID)) {
            view.findViewById(R.id.llSurvey).setVisibility(View.GONE);
        }
        if (Dealer.getInstance(context).getIsAllowMarginChange() == 0) {
            view.findViewById(R.id.llEditMargin).setVisibility(View.GONE);
        }
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        view.findViewById(R.id.EditOptionNumber).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new EsmEditProposalDialog(ESMCompareProposalNewWayActivity.this,
                        ESMCompareProposalNewWayActivity.this,
                        ESMCompareProposalNewWayActivity.this,
                        false,
                        optionUUID, isPropOrTemp
                ).show();
                popup.dismiss();
            }
        });
        view.findViewById(R.id.llEditFinancePricing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EditFinanceCompanyDialog(ESMCompareProposalNewWayActivity.this,
                        ESMCompareProposalNewWayActivity.this,
                        ESMCompareProposalNewWayActivity.this,
                        optionUUID, proposalID).show();
                popup.dismiss();
            }
        });
        view.findViewById(R.id.llSaveAsMatchup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SaveAsMatchupDialog(ESMCompareProposalNewWayActivity.this,
                        ESMCompareProposalNewWayActivity.this,
                        ESMCompareProposalNewWayActivity.this,
                        optionUUID, proposalID).show();
                popup.dismiss();
            }
        });
        view.findViewById(R.id.llProposalLabel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EditProposalTitleLabel(ESMCompareProposalNewWayActivity.this,
                        ESMCompareProposalNewWayActivity.this,
                        ESMCompareProposalNewWayActivity.this,
                        optionUUID, proposalID, true).show();
                popup.dismiss();
            }
        });
        view.findViewById(R.id.llProposalTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EditProposalTitleLabel(ESMCompareProposalNewWayActivity.this,
                        ESMCompareProposalNewWayActivity.this,
                        ESMCompareProposalNewWayActivity.this,
                        optionUUID, proposalID, false).show();

                popup.dismiss();
            }
        });
        view.findViewById(R.id.llDescription).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Equipment-level dialogs receive currentEquipmentId from the JSON object, which
                // is either the carousel's shown equipment or the list row's own equipment.
                new EditDescriptionDialog(ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, optionUUID, proposalID, jsonObject.getString("currentEquipmentId"), true).show();
                popup.dismiss();
            }
        });
        view.findViewById(R.id.llEquipmentTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EditDescriptionDialog(ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, optionUUID, proposalID, jsonObject.getString("currentEquipmentId"), false).show();
                popup.dismiss();
            }
        });
        view.findViewById(R.id.llEditPrice).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                new EsmEditPriceDialog(ESMCompareProposalNewWayActivity.this,
                        ESMCompareProposalNewWayActivity.this,
                        ESMCompareProposalNewWayActivity.this,
                        optionUUID, proposalID, jsonObject
                        , IsRoundESMFinalPrice).show();
                popup.dismiss();
            }
        });
        view.findViewById(R.id.llEmailProposal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ESMUtils.isCustomerInProposal(ESMCompareProposalNewWayActivity.this, proposalID)) {
                    Intent intent = new Intent(ESMCompareProposalNewWayActivity.this, ESMProposalOptionEmail.class);
                    intent.putExtra("ProposalID", proposalID);
                    intent.putExtra("Type", "Proposal");
                    intent.putExtra("OptionID", optionUUID);
                    intent.putExtra("compareEmailPdf", true);
                    startActivity(intent);
                } else {
                    Toast.makeText(ESMCompareProposalNewWayActivity.this, "Please Select Customer", Toast.LENGTH_LONG).show();
                }
                popup.dismiss();
            }
        });
        view.findViewById(R.id.llFeature).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EditFeatureDialog(ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, optionUUID, proposalID, jsonObject.getString("currentEquipmentId")).show();
                popup.dismiss();
            }
        });
        view.findViewById(R.id.llWhatsIncluded).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EditWhatsIncludedDialog(ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, optionUUID, proposalID, jsonObject.getString("currentEquipmentId")).show();
                popup.dismiss();
            }
        });
        view.findViewById(R.id.llEditEqSummary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EsmEditEquipmentSummary(ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, optionUUID, proposalID, jsonObject.getString("currentEquipmentId")).show();
                popup.dismiss();
            }
        });
        view.findViewById(R.id.llAddComponent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CreateOptionDialog(ESMCompareProposalNewWayActivity.this,
                        ESMCompareProposalNewWayActivity.this,
                        ESMCompareProposalNewWayActivity.this,
                        false, optionUUID).show();
                popup.dismiss();
            }
        });
        view.findViewById(R.id.llDeleteComponent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DeleteComponentDialog(ESMCompareProposalNewWayActivity.this,
                        ESMCompareProposalNewWayActivity.this,
                        ESMCompareProposalNewWayActivity.this,
                        optionUUID, proposalID
                ).show();
                popup.dismiss();
            }
        });
        view.findViewById(R.id.llEditHoursOfInstallation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EsmNoOfPeopleDialog(ESMCompareProposalNewWayActivity.this,
                        ESMCompareProposalNewWayActivity.this,
                        ESMCompareProposalNewWayActivity.this,
                        jsonObject.getString("currentEquipmentId")
                ).show();
                popup.dismiss();
            }
        });
        view.findViewById(R.id.llEditMargin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EsmEditMarginDialog(ESMCompareProposalNewWayActivity.this,
                        ESMCompareProposalNewWayActivity.this,
                        ESMCompareProposalNewWayActivity.this,
                        jsonObject.getString("currentEquipmentId")
                ).show();
                popup.dismiss();
            }
        });
        view.findViewById(R.id.llPriceBook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The price book is looked up by the BrandID recorded for the shown equipment.
                    // An empty ID or '0' finds no brand and shows the no-price-book toast.
                    showPriceBookPdf(jsonObject.getString("BrandID"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                popup.dismiss();
            }
        });

        view.findViewById(R.id.llSurvey).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ESMEditCustomerSurvey(ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, optionUUID, proposalID).show();
                popup.dismiss();
            }
        });
    }




    /**
     * Shows the proposal-wide menu and hides entries that do not apply. Proposals with no options
     * lose the template, edit, tax and compare-email entries. Templates and matchups lose the
     * customer, date, edit, template and email entries and gain the rename entry. A single option
     * hides the compare email, and sales tax editing requires tax to be on.
     */
    private void showPopupProposalOption(final Context context, final View anchorView) {
        anchorView.setFocusable(true);

        final PopupWindow popup = new PopupWindow(context);

        LinearLayout viewGroup = findViewById(R.id.popup);
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.compare_proposal_new_way_proposal_popup, viewGroup);


        popup.setContentView(layout);

        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The offset of -170 shifts the menu left of the anchor icon.
        popup.showAsDropDown(anchorView, -170, 0, Gravity.CENTER);
        popup.setElevation(10);

        // The desired-install-date row is shown if a date is already stored or a customer is
        // linked. customerID is set by setCustomerData and may be null when no customer is stored.
        if (!ESMUtils.getDesiredInstDate(this, proposalID).isEmpty() || (customerID != null && !customerID.isEmpty()))
            layout.findViewById(R.id.llDesiredInstDate).setVisibility(View.VISIBLE);

        if(ESMUtils.getOptionCount(this,proposalID)==0)
        {
            layout.findViewById(R.id.llSaveAsTemplate).setVisibility(View.GONE);
            layout.findViewById(R.id.llEditProposal).setVisibility(View.GONE);
            layout.findViewById(R.id.llEditSalesTax).setVisibility(View.GONE);
            layout.findViewById(R.id.llEmailCompareProposal).setVisibility(View.GONE);
        }

        if(isPropOrTemp!=0){

            layout.findViewById(R.id.llDesiredInstDate).setVisibility(View.GONE);
            layout.findViewById(R.id.llSelectCustomer).setVisibility(View.GONE);
            layout.findViewById(R.id.llEditProposal).setVisibility(View.GONE);
            layout.findViewById(R.id.llSaveAsTemplate).setVisibility(View.GONE);
            layout.findViewById(R.id.llEmailCompareProposal).setVisibility(View.GONE);
            if(IsApplyTaxESM==0)
                layout.findViewById(R.id.llEditSalesTax).setVisibility(View.GONE);
            layout.findViewById(R.id.llEditTempMatchName).setVisibility(View.VISIBLE);

            if(isPropOrTemp==1)
                ((TextView)layout.findViewById(R.id.tvTempMatchTitle)).setText("Edit Template Name");
            else
                ((TextView)layout.findViewById(R.id.tvTempMatchTitle)).setText("Edit Matchup Name");
        }

        if(ESMUtils.getOptionCount(this,proposalID)==1)
        {
            layout.findViewById(R.id.llEmailCompareProposal).setVisibility(View.GONE);
        }


        if(IsApplyTaxESM==0)
            layout.findViewById(R.id.llEditSalesTax).setVisibility(View.GONE);

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });


        layout.findViewById(R.id.llSelectCustomer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The customer cannot be switched when the proposal already has a customer and
                // customer-specific repairs, because those prices depend on that customer's
                // agreement status; the alert explains this.
                if (ESMUtils.isCustomerInProposal(ESMCompareProposalNewWayActivity.this, proposalID) && ESMUtils.checkIfRepairInTemplate(ESMCompareProposalNewWayActivity.this,proposalID)) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(ESMCompareProposalNewWayActivity.this);
                    builder.setMessage("You cannot switch customers because there are customer specific repairs and pricing based on their service agreement status. So if you want to switch, you have to remove the customer specific repairs from the proposal.")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                    builder.show();

                } else {
                    new SelectCustomerDialog(ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this).show();

                }
                popup.dismiss();
            }
        });


        layout.findViewById(R.id.llSaveAsTemplate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EsmSaveAsTemplate(ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this).show();
                popup.dismiss();
            }
        });

        layout.findViewById(R.id.llEditProposal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing the proposal and renaming a template or matchup open the same dialog;
                // from tells it which kind is being edited.
                int from = isPropOrTemp;
                new EsmEditProposalDialog(ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, true,"",from).show();
                popup.dismiss();
            }
        });

        layout.findViewById(R.id.llEditSalesTax).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sales tax dialog starts from the last description and rate loaded during
                // pricing. TaxRate is a float, so a rate of 7 is passed as '7.0'.
                String taxDesc = SalesTaxDesc;
                String taxRate = TaxRate + "";
                new EditEsmSalesTax(ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, taxDesc, taxRate).show();
                popup.dismiss();
            }
        });

        layout.findViewById(R.id.llEmailCompareProposal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ESMUtils.isCustomerInProposal(ESMCompareProposalNewWayActivity.this, proposalID)) {
                    Intent intent = new Intent(ESMCompareProposalNewWayActivity.this, ESMProposalOptionEmail.class);
                    intent.putExtra("ProposalID", proposalID);
                    intent.putExtra("Type", "Proposal");
                    intent.putExtra("isAllOption", 1);
                    intent.putExtra("OptionID", "");
                    intent.putExtra("compareEmailPdf", true);
                    startActivity(intent);

                } else {
                    Toast.makeText(ESMCompareProposalNewWayActivity.this, "Please Select Customer", Toast.LENGTH_LONG).show();

                }
                popup.dismiss();
            }

        });

        layout.findViewById(R.id.llEditTempMatchName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int from = isPropOrTemp;
                new EsmEditProposalDialog(ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, true,"",from).show();
                popup.dismiss();
            }
        });

        layout.findViewById(R.id.llDesiredInstDate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ESMEditInstallationDate(ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this).show();
                popup.dismiss();
            }
        });


    }

    /**
     * Fills the header from the proposal master: proposal number, template name, customer name
     * (underlined and linked for non-ESM licences), service address, and the customer's phones and
     * emails. It also updates customerID and customerPID, which other handlers read. With no
     * master row nothing changes.
     */
    private void setCustomerData() {
        // Before a proposal exists, the number handed in through the intent is shown.
        if (proposalID.isEmpty())
            tvProposalNumber.setText(getIntent().getStringExtra("ProposalNumber"));
        SQLiteDatabase checkDB = openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        Cursor crs = checkDB.rawQuery("SELECT TemplateName,ProposalNumber,CustomerName,CustomerID,CusPID,ServiceLocationID,ServiceAddress1,ServiceAddress2,ServiceCity,ServiceState,ServiceZip FROM esm_proposal_master where ProposalID = ?", new String[]{proposalID});
        if (crs.moveToNext()) {
            customerID = crs.getString(crs.getColumnIndex("CustomerID"));
            customerPID = crs.getInt(crs.getColumnIndex("CusPID"));
            String proposalNumber = crs.getString(crs.getColumnIndex("ProposalNumber"));
            tvProposalNumber.setText(proposalNumber);
            ((TextView) findViewById(R.id.tvTemplateName)).setText(crs.getString(crs.getColumnIndex("TemplateName")));
            String customerName = crs.getString(crs.getColumnIndex("CustomerName"));
            String serviceLocationID = crs.getString(crs.getColumnIndex("ServiceLocationID"));
            String address1 = crs.getString(crs.getColumnIndex("ServiceAddress1"));
            String address2 = crs.getString(crs.getColumnIndex("ServiceAddress2"));
            String city = crs.getString(crs.getColumnIndex("ServiceCity"));
            String state = crs.getString(crs.getColumnIndex("ServiceState"));
            String zip = crs.getString(crs.getColumnIndex("ServiceZip"));

            FirebaseCrashlytics.getInstance().setCustomKey("CustomerID",customerID);
            FirebaseCrashlytics.getInstance().setCustomKey("LocationID",serviceLocationID);


            if (customerName != null && !customerName.isEmpty()) {
                tvCustomerName.setText(customerName);
                // The customer ID tag is what enables the customer-name click handler.
                tvCustomerName.setTag(crs.getString(crs.getColumnIndex("CustomerID")));
                if (Dealer.getInstance(this).getLicenceType() != LicenceType.ESM) {
                    tvCustomerName.setPaintFlags(tvCustomerName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                }
            }

            String serviceAddress = "";
            // The address reads 'a1, a2, city, state zip' when a second line exists, else 'a1,
            // city, state zip', for example '12 Oak St, Springfield, IL 62701'. Without a first
            // line the address stays empty and no location tag is set.
            if (address1 != null && !address1.isEmpty()) {
                tvServiceLocation.setTag(crs.getString(crs.getColumnIndex("ServiceLocationID")));
                if (address2 != null && !address2.isEmpty())
                    serviceAddress = address1 + ", " + address2 + ", " + city + ", " + state + " " + zip;
                else
                    serviceAddress = address1 + ", " + city + ", " + state + " " + zip;
            }

            tvServiceLocation.setText(Utls.method(serviceAddress.trim()));
            Bundle customerDetails = null;
            try {
                // Any exception from the details lookup or the fields below leaves the contact
                // views as they were.
                customerDetails = InvoiceUtls.getCustomerDetails(this, customerID);
                String PhoneCell = customerDetails.getString("PhoneCell");
                String PhoneHome = customerDetails.getString("PhoneHome");
                String PhoneWork = customerDetails.getString("PhoneWork");
                String PhoneOther = customerDetails.getString("PhoneOther");
                String EmailWork = customerDetails.getString("EmailWork");
                String EmailPersonal = customerDetails.getString("EmailPersonal");
                String primaryPhoneType = customerDetails.getString("PrimaryPhoneType");
                String secondaryPhoneType = customerDetails.getString("SecondaryPhoneType");
                String alternativePhoneType = customerDetails.getString("AlternativePhoneType");
                String otherPhoneType = customerDetails.getString("OtherPhoneType");
                String primaryEmailType = customerDetails.getString("PrimaryEmailType");
                String secondaryEmailType = customerDetails.getString("SecondaryEmailType");


                String workPhoneTypeHeading = "";
                String cellPhoneTypeHeading = "";
                String officePhoneTypeHeading = "";
                String otherPhoneTypeHeading = "";
                String emailHomeTypeHeading = "";
                String emailWorkTypeHeading = "";


                // Each heading is the first letter of the stored type in parentheses, so 'Mobile'
                // gives '(M) '. An empty type adds no heading.
                if (!primaryPhoneType.isEmpty())
                    workPhoneTypeHeading = "(" + primaryPhoneType.charAt(0) + ") ";
                if (!secondaryPhoneType.isEmpty())
                    cellPhoneTypeHeading = "(" + secondaryPhoneType.charAt(0) + ") ";
                if (!alternativePhoneType.isEmpty())
                    officePhoneTypeHeading = "(" + alternativePhoneType.charAt(0) + ") ";
                if (!otherPhoneType.isEmpty())
                    otherPhoneTypeHeading = "(" + otherPhoneType.charAt(0) + ") ";
                if (!primaryEmailType.isEmpty())
                    emailHomeTypeHeading = "(" + primaryEmailType.charAt(0) + ") ";
                if (!secondaryEmailType.isEmpty())
                    emailWorkTypeHeading = "(" + secondaryEmailType.charAt(0) + ") ";


                // Each number is paired with the type of the same rank: PhoneCell with the primary
                // type in tvPhoneWork, PhoneHome with the secondary in tvPhoneCell, PhoneWork with
                // the alternative in tvPhoneOffice, and PhoneOther with the other type. Empty
                // values hide their view.
                if (!PhoneCell.isEmpty()) {
                    tvPhoneWork.setVisibility(View.VISIBLE);
                    tvPhoneWork.setText(workPhoneTypeHeading + PhoneCell);
                } else {
                    tvPhoneWork.setVisibility(View.GONE);
                }
                if (!PhoneHome.isEmpty()) {
                    tvPhoneCell.setVisibility(View.VISIBLE);
                    tvPhoneCell.setText(cellPhoneTypeHeading + PhoneHome);
                } else {
                    tvPhoneCell.setVisibility(View.GONE);
                }
                if (!PhoneWork.isEmpty()) {
                    tvPhoneOffice.setVisibility(View.VISIBLE);
                    tvPhoneOffice.setText(officePhoneTypeHeading + PhoneWork);
                } else {
                    tvPhoneOffice.setVisibility(View.GONE);
                }
                if (!PhoneOther.isEmpty()) {
                    tvPhoneOther.setVisibility(View.VISIBLE);
                    tvPhoneOther.setText(otherPhoneTypeHeading + PhoneOther);
                } else {
                    tvPhoneOther.setVisibility(View.GONE);
                }
                if (!EmailPersonal.isEmpty()) {
                    tvEmailHome.setVisibility(View.VISIBLE);
                    tvEmailHome.setText(emailHomeTypeHeading + EmailPersonal);
                } else {
                    tvEmailHome.setVisibility(View.GONE);
                }
                if (!EmailWork.isEmpty()) {
                    tvEmailWork.setVisibility(View.VISIBLE);
                    tvEmailWork.setText(emailWorkTypeHeading + EmailWork);
                } else {
                    tvEmailWork.setVisibility(View.GONE);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        crs.close();
        checkDB.close();
    }

    /**
     * Shows the brand price book PDF for the given brand ID. Above Android 10, the in-app
     * WebviewForPDF screen opens the file from the price book folder. Older versions copy it to a
     * temp folder and hand it to an external viewer through a FileProvider URI with read
     * permission. A brand with no PDF, a missing file, or no viewer app each produce a message
     * instead.
     */
    private void showPriceBookPdf(String componentID) {
        try {
            SQLiteDatabase checkDB = openOrCreateDatabase("hvac",
                    SQLiteDatabase.OPEN_READWRITE, null);
            Cursor cursor = checkDB.rawQuery("select PriceBookPDF from esm_brand WHERE ID=?", new String[]{componentID});
            if (cursor.moveToNext()) {
                String pdf = cursor.getString(cursor.getColumnIndex("PriceBookPDF"));
                if (!pdf.isEmpty()) {
                    // Build.VERSION_CODES.Q is Android 10, so the in-app viewer is used on Android
                    // 11 and later.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        String pdfPath = Utls.getEsmBrandPriceBookPdfPath(this) + pdf;
                        Intent intent = new Intent(this,
                                WebviewForPDF.class);
                        intent.putExtra("File_Name", pdf);
                        intent.putExtra("File_Path", pdfPath);
                        startActivity(intent);

                    } else {
                        MimeTypeMap mime = MimeTypeMap.getSingleton();
                        Intent newIntent = new Intent(Intent.ACTION_VIEW);
                        String pdfPath = getTempFilePath(pdf);
                        // fileExt returns the extension with its dot, for example '.pdf', and
                        // substring(1) drops the dot for the MIME lookup.
                        String mimeType = mime.getMimeTypeFromExtension(fileExt(pdfPath).substring(1));

                        newIntent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), "com.britevio.p3phoneapp.fileprovider", new File(pdfPath)), mimeType);
                        Utls.grandReadUriPermission(this, newIntent, FileProvider.getUriForFile(getApplicationContext(), "com.britevio.p3phoneapp.fileprovider", new File(pdfPath)));

                        // The existence check follows the URI and permission setup; a missing file
                        // shows the toast and nothing is started.
                        if (!new File(pdfPath).exists()) {
                            Toast.makeText(getApplicationContext(), "There is no price book available for this Component.", Toast.LENGTH_LONG).show();
                        } else {
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                startActivity(newIntent);
                            } catch (ActivityNotFoundException e) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setMessage("No supporting application available in your device to open/view this file.")
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                try {
                                                    dialog.dismiss();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                builder.show();
                            }
                        }

                    }

                } else {
                    Toast.makeText(getApplicationContext(), "There is no price book available for this Component.", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "There is no price book available for this Component.", Toast.LENGTH_LONG).show();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Copies the price book into external files/hvactemp after deleting every file already there,
     * so the folder holds only the latest copy. A failed copy is only printed and the destination
     * path is still returned, so the caller's exists check then reports no price book.
     */
    private String getTempFilePath(String pdfName) {
        String pdfPath = Utls.getEsmBrandPriceBookPdfPath(this) + pdfName;
        File source = new File(pdfPath);
        Log.i("WhyUsPdf", "Source: " + source);
        if (source.exists()) {
            Log.i("WhyUsPdf", "Source exists");
        }

        // The destination is external files/hvactemp/ followed by the trimmed PDF name.
        String destinationPath = getExternalFilesDir(null).getAbsolutePath() + "/hvactemp/" + pdfName.trim();
        File destination = new File(destinationPath);
        Log.e("parent directory", destination.getParent().toString());
        File fdelete = new File(getExternalFilesDir(null).getAbsolutePath() + "/hvactemp/");
        if (fdelete.isDirectory()) {
            String[] files = fdelete.list();
            for (int i = 0; i < files.length; i++) {
                File myFile = new File(fdelete, files[i]);
                myFile.delete();
            }

        }

        try {
            FileUtils.copyFile(source, destination);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return destinationPath;
    }

    /**
     * To get the file extension from url
     *
     * @param url: file url
     * @return file extension
     */
    private String fileExt(String url) {
        // For example, '/books/Catalog.PDF?v=2' becomes '.pdf'. Anything after '%' or '/' in the
        // extension is cut, and a path without a dot returns null.
        if (url.indexOf("?") > -1) {
            url = url.substring(0, url.indexOf("?"));
        }
        if (url.lastIndexOf(".") == -1) {
            return null;
        } else {
            String ext = url.substring(url.lastIndexOf("."));
            if (ext.indexOf("%") > -1) {
                ext = ext.substring(0, ext.indexOf("%"));
            }
            if (ext.indexOf("/") > -1) {
                ext = ext.substring(0, ext.indexOf("/"));
            }
            return ext.toLowerCase();

        }
    }
}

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

public class ESMCompareProposalNewWayActivity extends Activity implements View.OnClickListener, SimpleCallback<Integer, String, Object> {
    String TAG = "ESMCreateProposal";
    SharedPreferences sharedPreferencesESM;
    SharedPreferences appSettingsPreferences;
    LayoutInflater inflater;
    TableRow rowPrice, rowEqmnt, rowFeatures, rowIncluded;
    LinearLayout.LayoutParams layoutParams;
    View llPricetagCollapse;
    int widthPricetag;
    int numPriceTags;
    LinearLayout btm_container, esmProposalSave;
    Button btCreateNewOption, btStartFromScratch, btStartFromTemplate;
    float listPrice;
    String proposalID;
    String optionID = "0";
    String amount = "";
    JSONArray mainOuterjArrayIncentive;
    boolean found_isselected;
    int isFinanceApplicable_ = 0;
    String jStringequipmentTypeID;
    int IsAccept = 0;
    TextView tvProposalNumber, tvCustomerName, tvPhoneWork, tvPhoneCell, tvPhoneOffice, tvPhoneOther, tvEmailHome, tvEmailWork, tvServiceLocation;
    ImageView ivProposalThreeDot, ivSettings;
    int customerPID = 0;
    private SQLiteDatabase dB_;
    private REFRESH_POSITION refresh_state = REFRESH_POSITION.EMPTY;
    LinearLayout esmProposalApplyForIncentive, esmProposalApplyForFinance, esmEmailAllOptions;
    float subTotal = 0, taxAmount = 0, TaxRate = 0;
    String SalesTaxDesc = "";
    String customerID;
    int IsApplyTaxESM = 0, IsRoundESMFinalPrice = 0, IsDisplayStar = 1;
    int isPropOrTemp = 0;
    int DisplayEquipmentsAsListInProp = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sharedPreferencesESM = getSharedPreferences("ESM", MODE_PRIVATE);
        appSettingsPreferences = getSharedPreferences("sharedPreferenceCustomer", MODE_PRIVATE);
        proposalID = sharedPreferencesESM.getString("ProposalID", "");
        DisplayEquipmentsAsListInProp = Dealer.getInstance(this).getDisplayEquipmentsAsListInProp();
        ESMUtils.updateCurrentStep(this, 1, proposalID);
        customerID = appSettingsPreferences.getString("CustomerID", "");
        // Preferences are read and the current step is recorded before super.onCreate and
        // setContentView; none of these touch views, so the order does not matter to them, but
        // anything added here that calls findViewById would fail before the layout is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esmcompare_proposal_new_way);
        FirebaseCrashlytics.getInstance().setCustomKey("CustomerID", customerID);
        FirebaseCrashlytics.getInstance().setCustomKey("ProposalID", proposalID);
        FirebaseCrashlytics.getInstance().setCustomKey("DealerID", Dealer.getInstance(this).getID());
        // Must be set before initUi, which hides the customer, proposal number and location rows
        // and changes the title whenever this value is not 0 (1 is treated as a template, any
        // other non-zero value as a matchup).
        isPropOrTemp = ESMUtils.isTemplateOrMatchup(this, proposalID);
        initUi();
        // Runs after initUi because it changes the visibility of views that initUi looks up (the
        // finance button, the bottom container, the menu icons).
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
        // Request code 100 is the only result handled here; a cancelled result or any other
        // request code is ignored.
        if (resultCode == RESULT_OK && requestCode == 100) {
            String customerID = data.getStringExtra("customerID");
            String locationID = data.getStringExtra("LocationID");
            // When no proposal exists yet, a new proposal master row is created first so that the
            // customer and location have a row to attach to.
            if (proposalID == null || proposalID.isEmpty()) {
                proposalID = ESMUtils.createProposalMaster(this, 0);
            }
            // The customer header is refreshed only when the update reports success; otherwise the
            // screen keeps showing the old customer.
            if (ESMUtils.updateCustomerDataInProposalMaster(this, proposalID, customerID, locationID)) {
                setCustomerData();
            }
        }
    }

    public enum REFRESH_POSITION {
        WHATS_INCLUDED, EQUIPMENT_SUMMARY, FINANCE_EDIT, DISCOUNT, FEATURES, EMPTY
    }

    @Override
    public void simpleCallBack(Integer i, String from, Object obj) {
        // The proposal ID is re-read before any branch runs, because a dialog may have created or
        // switched the proposal in the shared preferences.
        refreshProposal();
        // Only a callback code of 1 causes a reload; any other code still refreshes the proposal
        // ID but changes nothing on screen.
        if (i == 1) {
            if(from.equalsIgnoreCase("CustomerSelect")){
                setCustomerData();
                loadDataOnObservable();
            } else if(from.equalsIgnoreCase("ProposalSettings")){
                try {
                    // A value that cannot be parsed leaves the previous display setting in place
                    // and the refresh still goes ahead.
                    DisplayEquipmentsAsListInProp = Integer.parseInt(obj.toString());
                } catch (Exception e){
                    e.printStackTrace();
                }
                // Customer info visibility is recomputed here because the settings dialog may have
                // changed the technician flag read inside.
                displayCusInfo();
                setCustomerData();
                loadDataOnObservable();
            } else if(from.equalsIgnoreCase("EditProposal")){
                loadDataOnObservable();
                setCustomerData();
            } else if (from.equalsIgnoreCase("BrowseRepair") || from.equalsIgnoreCase("SearchRepair") || from.equalsIgnoreCase("SearchInvoice")) {
                loadDataOnObservable();
                setCustomerData();
            } else if (from.equalsIgnoreCase("RefreshCustomer")){
                setCustomerData();
            } else
                loadDataOnObservable();
        }
    }

    private void displayCusInfo(){
        try {
            // Clearing the cached technician forces getInstance to load it again, so a setting
            // just changed in the settings dialog is picked up rather than a stale copy.
            Technician.mTechnician = null;
            // Templates and matchups (any value other than 0) never show the customer blocks, so
            // their visibility is left alone.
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

    private void refreshProposal() {
        proposalID = sharedPreferencesESM.getString("ProposalID", "");
    }

    private void checkActiveService() {
        SQLiteDatabase database = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        Cursor cursor = database.rawQuery("SELECT IsFinanceApplicable,IsAccept,IsApplyTaxESM,IsRoundESMFinalPrice FROM esm_proposal_master where ProposalID = ?", new String[]{proposalID});
        // With no row for this proposal, every flag keeps its previous value and no visibility is
        // changed.
        if (cursor.moveToNext()) {
            isFinanceApplicable_ = cursor.getInt(cursor.getColumnIndex("IsFinanceApplicable"));
            IsApplyTaxESM = cursor.getInt(cursor.getColumnIndex("IsApplyTaxESM"));
            IsRoundESMFinalPrice = cursor.getInt(cursor.getColumnIndex("IsRoundESMFinalPrice"));
            // The finance button is hidden when financing does not apply or when the cash discount
            // display check returns 0; it is never made visible again here.
            if (isFinanceApplicable_ == 0 || ESMUtils.checkIsDisplayCashDiscInProposal(this, proposalID) == 0) {
                esmProposalApplyForFinance.setVisibility(View.INVISIBLE);
            }
            IsAccept = cursor.getInt(cursor.getColumnIndex("IsAccept"));
            // An accepted proposal (IsAccept 1) becomes read-only on screen: editing, settings,
            // new-option and blank-price-tag controls are hidden.
            if (IsAccept == 1) {
                TextViewDrawer textView = findViewById(androidx.media.R.id.title);
                textView.setText("Proposal Options");
                btm_container.setVisibility(View.INVISIBLE);
                ivProposalThreeDot.setVisibility(View.INVISIBLE);
                ivSettings.setVisibility(View.INVISIBLE);
                btCreateNewOption.setVisibility(View.INVISIBLE);
                findViewById(R.id.layoutProposalBlank).setVisibility(View.GONE);
            } else {
                btm_container.setVisibility(View.VISIBLE);
            }
        }
        cursor.close();
        database.close();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-running onCreate re-reads the proposal and customer from preferences and rebuilds
        // every view reference and listener, so a new intent shows the proposal that is current
        // now, not the one the activity first opened with.
        onCreate(null);
    }

    @Override
    public void onBackPressed() {
        // When this screen was opened from the step flow, Back returns to step 11 in edit mode
        // rather than only closing this screen.
        if (getIntent().getBooleanExtra("isFromStep", false)) {
            finish();
            Intent intent = new Intent(this, CreateProposalStep11.class);
            intent.putExtra("isEdit", true);
            startActivity(intent);
            try {
                SharedPreferences sharedPreferences = sharedPreferencesESM;
                SharedPreferences.Editor edit = sharedPreferences.edit();
                // Clears any option that was marked as being edited, so step 11 does not reopen
                // it.
                edit.putString("EditedOptionID", null);
                // commit writes synchronously, so the value is stored before the next screen reads
                // it.
                edit.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            finish();
    }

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
        btStartFromScratch = findViewById(R.id.button4);
        btStartFromScratch.setOnClickListener(this);
        btStartFromTemplate = findViewById(R.id.button3);
        btStartFromTemplate.setOnClickListener(this);
        ivProposalThreeDot = findViewById(R.id.imageView14);
        ivProposalThreeDot.setVisibility(View.VISIBLE);
        ivSettings = findViewById(R.id.imageView16);
        ivSettings.setVisibility(View.VISIBLE);
        ivProposalThreeDot.setOnClickListener(this);
        ivSettings.setOnClickListener(this);
        tvProposalNumber = findViewById(R.id.tvProposalNumber);
        tvCustomerName = findViewById(R.id.tvCustomerName);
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
        // The width has to be calculated first; the blank price tag is sized from widthPricetag.
        setPricetagWidth(bottomPricetag, true);

        if (isPropOrTemp != 0) {
            tvProposalNumber.setVisibility(View.GONE);
            findViewById(R.id.textView22).setVisibility(View.GONE);

            tvCustomerName.setVisibility(View.GONE);
            findViewById(R.id.textView24).setVisibility(View.GONE);

            tvServiceLocation.setVisibility(View.GONE);
            findViewById(R.id.textView26).setVisibility(View.GONE);

            findViewById(R.id.tvTemplateName).setVisibility(View.VISIBLE);
            findViewById(R.id.textView27).setVisibility(View.VISIBLE);


            if (isPropOrTemp == 1) {
                TextViewDrawer textView1 = findViewById(androidx.media.R.id.title);
                textView1.setText("Edit Template");
            } else {
                TextViewDrawer textView1 = findViewById(androidx.media.R.id.title);
                textView1.setText("Edit Matchup");
                findViewById(R.id.layoutProposalBlank).setVisibility(View.GONE);
            }
            findViewById(R.id.row_crt_prop_pricetag_email).setVisibility(View.GONE);
            btm_container.setVisibility(View.GONE);
            btStartFromTemplate.setVisibility(View.GONE);
        }
        displayCusInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.esmProposalSave:
                // "0" is the initial value, meaning no option has been chosen yet.
                if (optionID.equals("0")) {
                    Toast.makeText(this, "Please select a proposal first to view the proposal", Toast.LENGTH_SHORT).show();
                } else {
                    if (ESMUtils.isCustomerInProposal(this, proposalID)) {
                        if (ESMUtils.isCustomProposal(this, proposalID) == 0) {
                            // Only proposals for which isCustomProposal returns 0 are advanced to
                            // the final step before viewing.
                            ESMUtils.updateCurrentStepFinal(this, proposalID);
                        }
                        SharedPreferences sharedPreferences = getSharedPreferences("ESM", MODE_PRIVATE);
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        // The viewing screen reads the chosen option from the ESM preferences, so
                        // it must be stored before that screen starts.
                        edit.putString("OptionID", optionID);
                        edit.commit();
                        Intent intent = new Intent(getApplicationContext(), ESMViewProposalNew.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, "Please Select Customer", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.esm_email_all_option: {
                if (ESMUtils.isCustomerInProposal(this, proposalID)) {
                    Intent intent = new Intent(this, ESMProposalOptionEmail.class);
                    intent.putExtra("ProposalID", proposalID);
                    intent.putExtra("Type", "Proposal");
                    intent.putExtra("isAllOption", 1);
                    // An empty OptionID together with isAllOption 1 requests every option of the
                    // proposal.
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
                EsmProposalSettingsDialog dialog = new EsmProposalSettingsDialog(this, this, this, isPropOrTemp, DisplayEquipmentsAsListInProp);
                dialog.show();
                break;
            case R.id.btCreateNewOption:
                // A proposal holds at most 7 options; the same check also guards the template and
                // start-from-scratch buttons.
                if (ESMUtils.getOptionCount(this, proposalID) >= 7)
                    Util.showAlert(this, "", "You already created 7 proposal options and the maximum number of options per proposal is 7.");
                else {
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
                collapseExpandedView();
                break;
            case R.id.esmProposalApplyForIncentive:
                try {
                    Intent intent = new Intent(getApplicationContext(), ESMProposalIncentive.class);
                    // If the incentive array has not been loaded yet, toString throws; the
                    // exception is caught and nothing opens.
                    intent.putExtra("Incentive", mainOuterjArrayIncentive.toString());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.esmProposalApplyForFinance:
                if (ESMUtils.isCustomerInProposal(this, proposalID)) {
                    ApplyFinance();
                } else
                    Toast.makeText(this, "Please Select Customer", Toast.LENGTH_LONG).show();
                break;
            case R.id.tvCustomerName:
                // Opening customer details is not done for the ESM licence type.
                if(Dealer.getInstance(this).getLicenceType() != LicenceType.ESM) {
                    // The tag is set only once customer data is loaded; the location tag is
                    // expected to be set along with it.
                    if (tvCustomerName.getTag() != null) {
                        String locationId = tvServiceLocation.getTag().toString();
                        String customerId = tvCustomerName.getTag().toString();

                        SharedPreferences sharedPreferences = getSharedPreferences("sharedPreferenceCustomer", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("CustomerID", customerId);
                        editor.putString("LocationID", locationId);

                        // apply saves in the background, but the in-memory values can be read
                        // right away by the next screen.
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

    private void calculatePriceTagWidth() {
        // ***** For Display The Price Tag Inside Price View
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int heightpixel = metrics.heightPixels;
        int widthpixel = metrics.widthPixels;
        // Screen width minus two outer margins and four price-tag margins, split into three
        // columns. For example, 1080 px wide with 16 px outer margins and 8 px tag margins gives
        // 1080 - (32 + 32) = 1016, and 1016 / 3 = 338 px per tag.
        int temp_width = widthpixel - ((getResources().getDimensionPixelSize(R.dimen.esm_prposal_margin_left_right) * 2) + (getResources().getDimensionPixelSize(R.dimen.esm_price_tag_margin_left) * 4));
        this.widthPricetag = temp_width / 3;
    }

    private void loadDataOnObservable() {
        refreshProposal();
        // Flags such as IsAccept are reloaded before drawing so price tags match the current
        // proposal state.
        checkActiveService();
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please Wait. Loading...");
        pDialog.show();
        // The dialog cannot be cancelled, so the user cannot interact while tags are being
        // rebuilt.
        pDialog.setCancelable(false);
        // Subscribing and observing both happen on the main thread, because setPriceTag builds
        // views; the work is therefore synchronous on the UI thread.
        Observable.create(new Observable.OnSubscribe<Float>() {
            @Override
            public void call(Subscriber<? super Float> subscriber) {
                try {
                    float i = setPriceTag(1);
                    subscriber.onNext(i);
                    subscriber.onCompleted();
                } catch (Exception ex) {
                    // The dialog is dismissed here because the subscriber only handles onNext; it
                    // has no error handler.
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
                        if (pDialog != null)
                            pDialog.dismiss();
                    }
                });
    }
}
